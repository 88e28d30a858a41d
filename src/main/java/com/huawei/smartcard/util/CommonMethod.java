/*
 * Collects static helpers for a smart-card sign-on client. They write and remove a per-user Java
 * policy file, parse X.509 certificates, and pull the subject alternative name or first DN value
 * from them. Other helpers handle Base64, random strings and URL prefixes, and post key/value
 * pairs as a JSON body through an SSL HTTP client. Localized messages come from a Properties
 * bundle loaded once into a static field, with the language chosen by XSmartCardSSO; many failure
 * paths show an AlertForm with such a message. OS detection is cached in XSmartCardSSO and shared
 * by driver loading, which fills XSmartCardSSO's driver Properties, and by log-path selection.
 */
package com.huawei.smartcard.util;

import com.huawei.smartcard.sso.XSmartCardSSO;
import com.sun.awt.AWTUtilities;

import java.io.ByteArrayInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.List;
import java.util.Locale;
import java.util.Properties;
import java.util.Random;
import java.util.prefs.Preferences;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.util.EntityUtils;
import org.apache.log4j.Logger;

import sun.misc.BASE64Decoder;
import sun.misc.BASE64Encoder;

public class CommonMethod {

	private static Logger log = LogUtils.getLogger(CommonMethod.class);
	
	/**
	 * Stays null until the first getTextbyLanType call or setLanguagei18Pro. After that the same
	 * bundle is reused, so a later change of XSmartCardSSO's language type does not switch
	 * languages.
	 */
	private static Properties languagei18Pro = null;
	
	/**
	 * Replaces, not appends to, the .java.policy file in the user's home directory with a single
	 * grant block for this class's code source. Returns true once the text is written. A
	 * FileNotFoundException or SecurityException shows a localized alert and returns false.
	 */
	public static boolean writeAppletPolicyFile() {
		String fs = System.getProperties().getProperty("file.separator");
		String userPath = System.getProperty("user.home");
		String fileName = userPath + fs + ".java.policy";
		StringBuilder sb = new StringBuilder("");
		PrintWriter out = null;
		try {
			StringBuilder myPermission = new StringBuilder("");
			// only the applet's own code base gets the permission
			myPermission.append("grant codeBase \"" + CommonMethod.class.getProtectionDomain().getCodeSource().getLocation()
					+ "\" { \n");
			myPermission.append("permission java.security.AllPermission; \n");
			myPermission.append("};");

			String strPermission = myPermission.toString();

			// Autoflush on this PrintWriter only reacts to println, printf and format, not print.
			// The text reaches the file when close in the finally block flushes it.
			out = new PrintWriter(new DataOutputStream(new FileOutputStream(
					new File(fileName), false)), true);

			out.print(strPermission);
			
			sb.append("Successfully write security file, file position: "
					+ fileName);
		} catch (FileNotFoundException e) {
			sb.append("Can not found file");
			log.debug("Can not found file " + e.getMessage());
			
			XSmartCardSSO.setAlertForm(new AlertForm(getTextbyLanType("init_plugin_permission_error")));
			XSmartCardSSO.getAlertForm().setVisible(true);
			return false;
		} catch (SecurityException se) {
			sb.append("Security error" + se.getMessage());
			log.debug("Security error" + se.getMessage());
			
			XSmartCardSSO.setAlertForm(new AlertForm(getTextbyLanType("init_plugin_permission_error")));
			XSmartCardSSO.getAlertForm().setVisible(true);
			return false;
		} finally {
			if (out != null) {
				out.close();
			}
		}

		log.debug(sb.toString());
		return true;
	}

	/**
	 * Targets the same home-directory path that writeAppletPolicyFile builds. If there is no such
	 * regular file, it returns true. Otherwise it returns the result of File.delete, which is
	 * false when deletion fails or throws.
	 */
	public static boolean deleteAppletPolicyFile() {
		String fs = System.getProperties().getProperty("file.separator");
		String userPath = System.getProperty("user.home");
		String fileName = userPath + fs + ".java.policy";
		File file = new File(fileName);

		boolean flag = false;
		if (file.isFile() && file.exists()) {
			try {
				flag = file.delete();
				log.debug("Delete java plugins policy file, remove applet policy OK");
				return flag;
			} catch (SecurityException se) {
				log.debug("Security error " + se.getMessage()
						+ ", remove applet policy Failed");
				return flag;
			} catch (Exception e) {
				log.debug("deleteAppletPolicyFile exception " + e.getMessage());
				return flag;
			}
		} else {
			log.debug("java plugins policy file not exist, remove applet policy OK");
			return true;
		}

	}

	/**
	 * CertificateFactory accepts DER or PEM-encoded input. Any CertificateException yields null,
	 * so callers must check for null rather than catch.
	 */
	public static X509Certificate generateCertificate(byte[] certValue) {
		try {
			InputStream is = new ByteArrayInputStream(certValue);
			CertificateFactory cf = CertificateFactory.getInstance("X.509");
			return (X509Certificate) cf.generateCertificate(is);
		} catch (CertificateException ce) {
			return null;
		}
	}

	/**
	 * The length is Constants.TWENTY plus nextInt(31), so it ranges from that constant up to 30
	 * more. For example, a draw of 7 gives the constant plus 7 characters. Each character is
	 * picked uniformly from the 62 letters and digits by SecureRandom.
	 */
	public static String generateRandomString() {
		char[] charStore = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789"
				.toCharArray();

		Random ran = new SecureRandom();
		int len = ran.nextInt(31) + Constants.TWENTY;
		StringBuilder sb = new StringBuilder();
		int ranIndex = 0;
		for (int i = 0; i < len; i++) {
			ranIndex = ran.nextInt(charStore.length);
			sb.append(charStore[ranIndex]);
		}
		return sb.toString();
	}
	
	/**
	 * Null input gives null. The sun.misc encoder is a MIME-style encoder and inserts line breaks
	 * into long output.
	 */
	public static String getBASE64(byte[] bArr) {
		if (bArr == null) {
			return null;
		}
		return (new BASE64Encoder()).encode(bArr);
	}
	
	/**
	 * Null input and any decoding failure both return null, so a caller cannot tell bad text from
	 * absent text.
	 */
	public static byte[] getFromBASE64(String s) {
		if (s == null) {
			return null;
		}
		BASE64Decoder decoder = new BASE64Decoder();
		try {
			return decoder.decodeBuffer(s);
		} catch (Exception e) {
			return null;
		}
	}
	
	/**
	 * Serializes paraList through convertKeyValueListToJSON and posts it as a UTF-8 JSON body,
	 * returning the response body as text. It returns "" when the client cannot be built, on any
	 * caught exception, or when the response has no entity. paraList must not be null, because the
	 * JSON conversion runs before the try block.
	 */
	public static String sendSSLPostRequest(String reqURL, List<KeyValue> paraList) {
		String responseContent = "";
		SSLHttpConnector sslHttpConnector = new SSLHttpConnector();

		HttpClient httpclient = sslHttpConnector.initClient();
		
		if(null == httpclient) {
			log.error("Init HttpClient for ssl error! ");
			return responseContent;
		}
		
		HttpPost httpPost = new HttpPost(reqURL);
		
		String jsonStr = convertKeyValueListToJSON(paraList);
		
		try {
			StringEntity myEntity = new StringEntity(jsonStr, "utf-8");
			httpPost.addHeader("Content-Type", "application/json");
			httpPost.setEntity(myEntity);

			HttpResponse response = httpclient.execute(httpPost);

			HttpEntity entity = response.getEntity();
			if (null != entity) {
				responseContent = EntityUtils.toString(entity, "UTF-8");
				EntityUtils.consume(entity);
			}

		} catch (UnsupportedEncodingException e) {
			log.error("UnsupportedEncodingException " + e.getMessage());
		} catch (ClientProtocolException e) {
			log.debug("ClientProtocolException " + e.getMessage());
		} catch (IOException e) {
			log.debug("IOException " + e.getMessage());
		} finally {
			try {
				// Each call builds its own client, so shutting down its connection manager here
				// releases that call's connections. Nothing reuses the client afterwards.
				httpclient.getConnectionManager().shutdown();
			} catch (Exception e2) {
				log.error("Can not shutdown the httpclient " + e2.getMessage());
			}
		}
		return responseContent;
	}

	/**
	 * Returns true when the array itself is null or when any argument is null, empty or whitespace
	 * only. It returns false only when every argument has non-blank text. For example, ("a", " ")
	 * gives true, ("a", "b") gives false, and a call with no arguments gives false.
	 */
	public  static boolean checkAllStringNull(String ...params) {
		
		if(null == params) {
			return true;
		}
		
		for(String param:params) {
			if(null == param || param.trim().isEmpty()) {
				
			return true;
			}
		}
		
		return false;
	}
	
	/**
	 * Returns "" for a null certificate, a certificate without the extension, or extension bytes
	 * that contain no tag character. Otherwise it keeps everything after the first tag character
	 * as UTF-8 text. It then drops leading characters until the first letter, digit or character
	 * counted by isChinese.
	 */
	public static String getSubjectAlternativeNameFromCert(X509Certificate cert) {
		
		if(cert == null) {
			return "";
		}
		
		String san = "";
		
		try {
			// 2.5.29.17 is the subjectAltName extension; the name follows the UTF8String tag (0x0C)
			byte[] b = cert.getExtensionValue("2.5.29.17");
			if (b == null) {
				return san;
			}
			String str = new String(b, "utf-8");
			int index = str.indexOf(12);
			if (index == -1) {
				return san;
			}
			san = str.substring(index + 1, str.length());
			
			san = cutFromLetterNumberOrChinese(san);
			
		} catch (UnsupportedEncodingException e) {
			log.error("Error " + e.getMessage());
		}

		return san;
	}
	
	/**
	 * Returns the text between the first '=' and the first ',', whatever attribute comes first.
	 * For example, "CN=user1,O=org" gives "user1". "CN=user1" has no comma and gives "". Blank
	 * input, or a comma before the first '=', also gives "".
	 */
	public static String getFirstCN(String strDN)
	{
		String cn = "";
		
		if(checkAllStringNull(strDN)) {
			return cn;
		}
		
		int start = strDN.indexOf("=");
		int end = strDN.indexOf(",");
		
		if(start == -1 || end == -1 || start >= end) {
			return cn;
		}
		
		cn = strDN.substring(start+1, end);
		return cn;
	}
	
	/**
	 * Loads the Chinese bundle when the language type equals "zh", and the English bundle for any
	 * other value, including null. It loads only while no bundle is set. A missing or blank key
	 * falls back to the "unknown_error" entry.
	 */
	public static String getTextbyLanType(String key) {
		
		if(null == getLanguagei18Pro()) {
			if("zh".equals(XSmartCardSSO.getLanguageType())) {
				String i18jurl = "/com/huawei/smartcard/config/language_zh.properties";
				InputStream inLan = CommonMethod.class
						.getResourceAsStream(i18jurl);
				
				languagei18Pro = new Properties();
				
				try {
					languagei18Pro.load(inLan);
				} catch (IOException e) {
					log.error("Init languagei18Pro error " + e.getMessage() + ", langType: " +XSmartCardSSO.getLanguageType());
				} finally {
					try {
						inLan.close();
					} catch (IOException e) {
						log.error("Close inputstream for language_ch error! "
								+ e.getMessage());
					}
				}
			} else {
				String i18jurl = "/com/huawei/smartcard/config/language_en.properties";
				InputStream inLan = CommonMethod.class
						.getResourceAsStream(i18jurl);
				
				languagei18Pro = new Properties();
				
				try {
					languagei18Pro.load(inLan);
				} catch (IOException e) {
					log.error("Init languagei18Pro error " + e.getMessage() + ", langType: " +XSmartCardSSO.getLanguageType());
				} finally {
					try {
						inLan.close();
					} catch (IOException e) {
						log.error("Close inputstream for languag_en error! "
								+ e.getMessage());
					}
				}
			}
		}

		String text = languagei18Pro.getProperty(key);

		if (CommonMethod.checkAllStringNull(text)) {
			return languagei18Pro.getProperty("unknown_error");
		}

		return text;
	}
	
	/**
	 * Counts as Chinese anything in the three CJK ideograph blocks, and also anything in general
	 * punctuation, CJK symbols and punctuation, or halfwidth and fullwidth forms. So an em dash or
	 * a fullwidth comma returns true. A lone surrogate char from a supplementary ideograph falls
	 * in none of these blocks and returns false.
	 */
	public static boolean isChinese(char c) {
		Character.UnicodeBlock ub = Character.UnicodeBlock.of(c);
		boolean flag1 = false;
		boolean flag2 = false;

		if (ub == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS
				|| ub == Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS
				|| ub == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A) {
			flag1 = true;
		} else {
			flag1 = false;
		}

		if (ub == Character.UnicodeBlock.GENERAL_PUNCTUATION
				|| ub == Character.UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION
				|| ub == Character.UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS) {
			flag2 = true;
		} else {
			flag2 = false;
		}

		if (flag1 || flag2) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Character.isLetterOrDigit accepts letters and digits of every script, so isChinese adds only
	 * the punctuation and symbol blocks beyond it.
	 */
	public static boolean isLetterNumberOrChinese(char c) {
		if (Character.isLetterOrDigit(c) || isChinese(c)) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Returns the suffix starting at the first letter, digit or isChinese character. For example,
	 * "--ab" gives "ab". If no character qualifies, i ends at s.length() and the result is "". s
	 * must not be null.
	 */
	public static String cutFromLetterNumberOrChinese(String s) {
		int i = 0;
		for (i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if (isLetterNumberOrChinese(c)) {
				break;
			}
		}
		return s.substring(i);
	}
	
	public static String getURLbyIPandPort(String url) {
		if(checkAllStringNull(url)) {
			return "";
		}
		int theDoubleSlash = url.indexOf( "//" );
		int theSlashAfterPort = url.indexOf( "/", theDoubleSlash+2);
		if (theSlashAfterPort == -1) {
			return url;
		}
		String ipAndPort = url.substring(0, theSlashAfterPort);
		
		return ipAndPort;
	}
	
	public static OSType getOSType() {
		
		// Lower-casing with Locale.ENGLISH keeps the match independent of the default locale, such
		// as the Turkish dotless i. Any OS name without "windows" or "linux" maps to UNKNOWN.
		String osName = System.getProperty("os.name").toLowerCase(Locale.ENGLISH);

		if (osName.indexOf("windows") != -1) {
			return OSType.WINDOWS;
		}

		else if (osName.indexOf("linux") != -1) {
			return OSType.LINUX;
		}

		return OSType.UNKNOWN;
	}
	
	/**
	 * Rebuilds XSmartCardSSO's driver Properties as driver0, driver1 and so on. For example, path
	 * "a.dll;b.dll" gives driver0=a.dll and driver1=b.dll, while "a;;b" also stores an empty
	 * driver1. On Windows, an empty path falls back to the semicolon list in a system preferences
	 * node. On Linux, an empty path falls back to a properties file under the path appender.
	 * UNKNOWN shows an alert and returns false.
	 */
	public static boolean loadPkcs11DriverInfo(String path) {
		
		boolean flag = false;
		
		// The OS type is detected only once and then cached in XSmartCardSSO, shared with
		// getLogPathByOSType.
		if(XSmartCardSSO.getOsType() == null) {
			XSmartCardSSO.setOsType(getOSType());
		}
		
		if(OSType.WINDOWS.equals(XSmartCardSSO.getOsType())) {
			
			XSmartCardSSO.setScDriverInfoPro(new Properties());
			
			if(!checkAllStringNull(path)) {
				String[] pkcs11Arr = path.split(";");

				for(int i = 0; i< pkcs11Arr.length; i++) {
					XSmartCardSSO.getScDriverInfoPro().put("driver"+i, pkcs11Arr[i]);
				}
			}
			
			if(XSmartCardSSO.getScDriverInfoPro().isEmpty()) 
			{
				// On Windows the system preferences root is backed by the registry. A blank or
				// missing value there shows an alert and returns false.
				Preferences pre = Preferences.systemRoot().node(Constants.PKCS11_ITEM_PATH_WINDOWS);
				String pkcs11Str = pre.get(Constants.PKCS11_REG_NODE_NAME_WINDOWS, "");

				if (checkAllStringNull(pkcs11Str)) {
					log.error("Init pkcs11 driver info error!");
					
					XSmartCardSSO.setAlertForm(new AlertForm(getTextbyLanType("init_smartcard_driver_config_error")));
					XSmartCardSSO.getAlertForm().setVisible(true);
					return false;
				}

				String[] pkcs11Arr = pkcs11Str.split(";");

				XSmartCardSSO.setScDriverInfoPro(new Properties());

				for (int i = 0; i < pkcs11Arr.length; i++) {
					XSmartCardSSO.getScDriverInfoPro().put("driver" + i, pkcs11Arr[i]);
				}
			}
			
			log.debug("Init scDriverInfoPro for windows OK");
			flag = true;
			} else if(OSType.LINUX.equals(XSmartCardSSO.getOsType())) {
			
				log.debug("path = " + path);
			
				XSmartCardSSO.setScDriverInfoPro(new Properties());
			
				if(!checkAllStringNull(path)) {
					String[] pkcs11Arr = path.split(";");
	
					for(int i = 0; i< pkcs11Arr.length; i++) {
						XSmartCardSSO.getScDriverInfoPro().put("driver"+i, pkcs11Arr[i]);
					}
				}
				
				log.debug("getScDriverInfoPro.size() = "+XSmartCardSSO.getScDriverInfoPro().size());
				if(XSmartCardSSO.getScDriverInfoPro().isEmpty())
				{
					log.debug("checkAllStringNull(XSmartCardSSO.getPathAppender()) = " + checkAllStringNull(XSmartCardSSO.getPathAppender()));
					// When no path appender is set, it defaults to the java.home property.
					// System.getProperty can throw SecurityException, which the catch turns into
					// an alert and a false return.
					if(checkAllStringNull(XSmartCardSSO.getPathAppender())) {
						try {
							XSmartCardSSO.setPathAppender(System.getProperty("java.home"));
							log.debug("Init logPathAppender for linux OK, it is " + XSmartCardSSO.getPathAppender());
						} catch (Exception e3) {
							XSmartCardSSO.setPathAppender("");
							log.error("Init logPathAppender for linux ERROR!" + e3.getMessage());
							
							XSmartCardSSO.setAlertForm(new AlertForm(getTextbyLanType("init_path_appender_error")));
							XSmartCardSSO.getAlertForm().setVisible(true);
							return false;
						}
					}
					
					InputStream inputStream = null;
					
					log.debug(XSmartCardSSO.getPathAppender() + System.getProperties().getProperty("file.separator") + Constants.SMARTCARD_DRIVER_FILENAME_LINUX);
					
					try {
						// A missing or unreadable driver file lands in the catch below and returns
						// false. This file is consulted only when the path argument produced no
						// entries.
						inputStream = new FileInputStream(XSmartCardSSO.getPathAppender() + System.getProperties().getProperty("file.separator") + Constants.SMARTCARD_DRIVER_FILENAME_LINUX);
						XSmartCardSSO.setScDriverInfoPro(new Properties());
						XSmartCardSSO.getScDriverInfoPro().load(inputStream);
						
						if(XSmartCardSSO.getScDriverInfoPro().isEmpty()) 
						{
							String[] pkcs11Arr = checkAllStringNull(path) ? new String[0] : path.split(";");

							XSmartCardSSO.setScDriverInfoPro(new Properties());

							for (int i = 0; i < pkcs11Arr.length; i++) {
								XSmartCardSSO.getScDriverInfoPro().put("driver" + i, pkcs11Arr[i]);
							}
						}
						
						log.debug("Init scDriverInfoPro for linux OK");
						flag = true;
					} catch (Exception e2) {
						log.error("Init pkcs11 driver info for linux error!" + e2.getMessage());
						return false;
					}  finally {
						if (inputStream != null) {
							try {
								inputStream.close();
							} catch (IOException e1) {
								log.debug("Close inputstream from SmartDriverFile error in linux, " + e1.getMessage());
							}
						}
					}
				} else
				{
					flag = true;
				}

		} else if(OSType.UNKNOWN.equals(XSmartCardSSO.getOsType())) {
			log.error("Init pkcs11 driver info error! Can not get OSType");
			
			XSmartCardSSO.setAlertForm(new AlertForm(getTextbyLanType("can_not_get_ostype")));
			XSmartCardSSO.getAlertForm().setVisible(true);
			
		}
		
		return flag;
	}
	
	/**
	 * Uses the same cached OS type as loadPkcs11DriverInfo. An UNKNOWN OS shows an alert and
	 * returns "".
	 */
	public static String getLogPathByOSType() {
		
		if (XSmartCardSSO.getOsType() == null) {
			XSmartCardSSO.setOsType(getOSType());
		}
		
		if (OSType.WINDOWS.equals(XSmartCardSSO.getOsType())) {
			return Constants.LOG_PATH_WINDOWS;
		} else if (OSType.LINUX.equals(XSmartCardSSO.getOsType())) {
			return Constants.LOG_PATH_LINUX;
		} else if (OSType.UNKNOWN.equals(XSmartCardSSO.getOsType())) {
			log.error("Get log path by os type error! Can not get OSType");
			XSmartCardSSO.setAlertForm(new AlertForm(getTextbyLanType("can_not_get_ostype")));
			XSmartCardSSO.getAlertForm().setVisible(true);
			return "";
		}

		return "";
	}
	
	/**
	 * Builds a flat JSON object in which every value is a JSON string, with commas only between
	 * pairs. An empty list gives "{}". For example, pairs (a,1) and (b,x"y) give
	 * {"a":"1","b":"x\"y"}. Duplicate keys are written as they come, and kvList must not be null.
	 */
	public static String convertKeyValueListToJSON(List<KeyValue> kvList) {
		
		StringBuilder sb = new StringBuilder();
		
		sb.append("{");
		
		for (int i = 0; i < kvList.size(); i++) {
			if (i != kvList.size() - 1) {
				sb.append("\"").append(escapeJson(kvList.get(i).getKey())).append("\":").append("\"")
						.append(escapeJson(kvList.get(i).getValue())).append("\",");
			} else {
				sb.append("\"").append(escapeJson(kvList.get(i).getKey())).append("\":").append("\"")
						.append(escapeJson(kvList.get(i).getValue())).append("\"");
			}
		}
		
		sb.append("}");

		return sb.toString();
	}
	
	// Escapes backslashes and quotes so a value cannot break out of its JSON string
	private static String escapeJson(Object value) {
		// Backslashes are doubled before quotes are escaped so that the backslash added for a
		// quote is not doubled again. Traced on a"b, this order gives a\"b; the reverse order
		// would give a\\"b, which ends the string early. A null value becomes the text "null".
		return String.valueOf(value).replace("\\", "\\\\").replace("\"", "\\\"");
	}
	
	/**
	 * Disposes any earlier waiting form first, so XSmartCardSSO holds at most one live form. The
	 * new form is shown at half opacity.
	 */
	public static void showWaitingForm() {
		if(XSmartCardSSO.getWaitingForm() != null) {
			XSmartCardSSO.getWaitingForm().dispose();
		}
		
		XSmartCardSSO.setWaitingForm(new WaitingForm());
		AWTUtilities.setWindowOpacity(XSmartCardSSO.getWaitingForm(), 0.5F);
		XSmartCardSSO.getWaitingForm().setVisible(true);
	}
	
	/**
	 * Disposes the form but leaves the reference in XSmartCardSSO. The next showWaitingForm
	 * disposes it again and replaces it.
	 */
	public static void removeWaitingForm() {
		if (XSmartCardSSO.getWaitingForm() != null) {
			XSmartCardSSO.getWaitingForm().dispose();
		}
	}

	public static Properties getLanguagei18Pro() {
		return languagei18Pro;
	}

	/**
	 * Setting a bundle before the first lookup skips resource loading entirely. Setting null makes
	 * the next getTextbyLanType load the bundle again.
	 */
	public static void setLanguagei18Pro(Properties languagei18Pro) {
		CommonMethod.languagei18Pro = languagei18Pro;
	}
	
}
