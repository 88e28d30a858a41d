/*
 * Central store of static final constants: lookup keys passed to CommonMethod.getTextbyLanType for
 * localized dialog and error text, a server service path, Windows and Linux log and driver
 * locations, a log4j property name and a log file name, layout sizes, integers named after their
 * own values, and a sequence of byte values. Every member is a compile-time constant, so the
 * compiler copies its value into each class that uses it, and a changed value only takes effect
 * once those classes are recompiled too.
 */
package com.huawei.smartcard.util;

public class Constants {
	//FileDialog text
	public static final String CERTIFICATE_TABLE = "certificate_table";
	public static final String SELECT_CERTIFICATE = "please_select_certificate_from_below";
	public static final String NO = "No.";
	public static final String CERTIFICATE_USER = "certificate_user";
	public static final String CONFIRM = "confirm";
	public static final String CANCEL = "cancel";
	/**
	 * Each text value is a lookup key, not the shown text; PINForm passes the literals "PIN",
	 * "please_input_your_PIN_code" and "confirm" directly, so editing these constants alone does
	 * not change what that dialog looks up.
	 */
	public static final String PIN = "PIN";
	public static final String INPUT_PIN = "please_input_your_PIN_code";
	public static final String CERTIFICATE_ISSUER = "certificate_issuer";
	
	//log4j initial fail text
	public static final String INIT_LOG4J_ERROR = "init_log4j_error";
	/**
	 * Shown by LogUtils when the bundled log4j.properties cannot be read; LogUtils still goes on
	 * to set the log path and configure log4j with whatever properties it has.
	 */
	public static final String INIT_LOG4J_ERROR_LOAD_LOG4J_CONFIG_ERROR = "init_log4j_error_load_log4j_config_error";
	/**
	 * Shown by LogUtils when CommonMethod.checkAllStringNull reports the OS-specific log directory
	 * as missing.
	 */
	public static final String INIT_LOG4J_ERROR_GET_LOG_PATH_ERROR = "init_log4j_error_get_log_path_error";
	
	//laf fail text
	public static final String INIT_SWING_BEAUTY_ERROR = "init_swing_bueaty_error";

	//log appender fail text
	public static final String INIT_PATH_APPENDER_ERROR = "init_path_appender_error";
	
	//plugin permission fail text
	public static final String INIT_PLUGIN_PERMISSION_ERROR = "init_plugin_permission_error";
	
	//initial smartcard driver info fail
	public static final String INIT_SMARTCARD_DRIVER_CONFIG_ERROR = "init_smartcard_driver_config_error";
	
	//listSmartCardTerminals fail
	public static final String LIST_SMARTCARD_TERMINALS_ERROR = "list_smartcard_terminals_error";
	
	//no smartcard has been insert
	public static final String NO_SMARTCARD_HAS_BEEN_INSERT = "no_smartcard_has_been_insert";
	
	//no certificate could be used
	public static final String NO_CERTIFICATE_COULD_BE_USED = "no_certificate_could_be_used";
	
	//WARNING
	public static final String WARNING = "warning";
	
	//SIGNATURE_ERROR_CHECK_PIN
	public static final String SIGNATURE_ERROR_CHECK_PIN = "siganture_error_check_PIN";
	
	//JSESSIONID_IS_NULL
	public static final String JSESSIONID_IS_NULL = "jsessionid_is_null";
	
	//SCSSO_LOGIN_FAILED
	public static final String SCSSO_LOGIN_FAILED = "scsso_login_failed";
	
	//CAN_NOT_GET_OSTYPE
	public static final String CAN_NOT_GET_OSTYPE = "can_not_get_ostype";
	
	//OPERATE_SMARTCARD_ERROR
	public static final String OPERATE_SMARTCARD_ERROR = "operate_smartcard_error";
	
	//JS_EXCEPTION
	public static final String JS_EXCEPTION = "js_exception";
	
	//PLEASE_SELECT_CERT
	public static final String PLEASE_SELECT_YOUR_CERT = "please_select_your_cert";
	
	//GET_CERT_BY_STRING_ERROR
	public static final String GET_CERT_BY_STRING_ERROR = "get_cert_by_string_error";
	
	//UNKNOWN_ERROR
	public static final String UNKNOWN_ERROR = "unknown_error";
	
	//server paths
	public static final String SERVICE_URL_SMARTCARD_SSO = "/services/login/loginWISCSSO";
	
	//Windows path
	public final static String PKCS11_ITEM_PATH_WINDOWS = "/scssoplugin";
	public final static String PKCS11_REG_NODE_NAME_WINDOWS = "scdriverpath";
	/**
	 * Log directories end in a slash because LogUtils appends LOG_FILE_NAME with no separator, so
	 * "C:/hdplog/" gives "C:/hdplog/SmartCardLog.log".
	 */
	public final static String LOG_PATH_WINDOWS = "C:/hdplog/";
	
	//Linux path
	public final static String LOG_PATH_LINUX = "/var/log/hdplog/";
	/**
	 * Names the log4j 1.x property that sets the File of the appender called R; LogUtils
	 * overwrites it, so the appender in log4j.properties must keep the name R for this log path to
	 * apply.
	 */
	public final static String LOG_PATH_KEY_LOG4J = "log4j.appender.R.File";
	public final static String LOG_FILE_NAME = "SmartCardLog.log";
	
	//linux properties filename
	public final static String SMARTCARD_DRIVER_FILENAME_LINUX = "SmartCardDriverInfo.properties";
	
	//default button size
	public final static int DEFAULT_BUTTON_WIDTH = 100;
	public final static int DEFAULT_BUTTON_HEIGHT = 50;
	
	/**
	 * Plain numbers named after their values; ONE_HUNDRED, for one, moves the PIN dialog 100
	 * pixels below screen centre in PINForm.
	 */
	public final static int NINE = 9;
	public final static int FIVE_THOUSAND = 5000;
	public final static int FIFTY = 50;
	public final static int SIXTEEN = 16;
	public final static int THIRTY_FIVE = 35;
	public final static int FIFTEEN = 15;
	public final static int TWENTY = 20;
	public final static int SIX = 6;
	public final static int TWO = 2;
	public final static int THREE = 3;
	public final static int EIGHTY = 80;
	public final static int THIRTY = 30;
	public final static int ONE_HUNDRED = 100;
	
	public final static double ZERO_POINT_FIVE = 0.5;
	
	public final static double WAITING_FORM_OPACITY = 0.4;
	
	/**
	 * Fifteen byte values kept in the order of their numeric suffixes; each literal lies between 0
	 * and 48, inside the byte range, so no cast is needed.
	 */
	public final static byte INSERT1 = 48;
	public final static byte INSERT2 = 33;
	public final static byte INSERT3 = 48;
	public final static byte INSERT4 = 9;
	public final static byte INSERT5 = 6;
	public final static byte INSERT6 = 5;
	public final static byte INSERT7 = 43;
	public final static byte INSERT8 = 14;
	public final static byte INSERT9 = 3;
	public final static byte INSERT10 = 2;
	public final static byte INSERT11 = 26;
	public final static byte INSERT12 = 5;
	public final static byte INSERT13 = 0;
	public final static byte INSERT14 = 4;
	public final static byte INSERT15 = 20;
}
