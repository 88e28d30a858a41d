/*
 * Hands out log4j loggers built from one shared Properties set, loaded lazily on the first
 * getLogger call from the bundled log4j.properties, with the file appender path replaced by the
 * OS-specific log directory. Load or path failures open an AlertForm through XSmartCardSSO rather
 * than throwing.
 */
package com.huawei.smartcard.util;

import com.huawei.smartcard.sso.XSmartCardSSO;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import org.apache.log4j.Logger;
import org.apache.log4j.PropertyConfigurator;

public class LogUtils {
	private static Properties propertyLog4j = null;
	
	public static Logger getLogger(Class clas){
		if(null == getPropertyLog4j()){
			String log4jurl = "/com/huawei/smartcard/config/log4j.properties";
			InputStream inLog4j = LogUtils.class.getResourceAsStream(log4jurl);
			
			//If can not find the log4j.properties, it will show the error message,and  continue going.
			propertyLog4j = new Properties();
			try {
				// A missing resource gives a null stream, which load rejects with
				// NullPointerException; that is caught like an IOException and the empty
				// Properties stays cached.
				propertyLog4j.load(inLog4j);
			} catch (IOException | NullPointerException e) {
				XSmartCardSSO.setAlertForm(new AlertForm(CommonMethod.getTextbyLanType(Constants.INIT_LOG4J_ERROR_LOAD_LOG4J_CONFIG_ERROR)));
				XSmartCardSSO.getAlertForm().setVisible(true);
			}finally{
				if(inLog4j != null){
					try {
						inLog4j.close();
					} catch (IOException e) {
						inLog4j = null;
					}
				}
			}
			
			//Set log file path
			String logPath = CommonMethod.getLogPathByOSType();
			if (CommonMethod.checkAllStringNull(logPath)) {
				XSmartCardSSO.setAlertForm(new AlertForm(CommonMethod.getTextbyLanType(
						Constants.INIT_LOG4J_ERROR_GET_LOG_PATH_ERROR)));
				XSmartCardSSO.getAlertForm().setVisible(true);
			}
			
			propertyLog4j.setProperty(Constants.LOG_PATH_KEY_LOG4J, logPath
					+ Constants.LOG_FILE_NAME);
		}
		
		// Runs on every call, not just the first, so each new logger reapplies the cached
		// configuration.
		PropertyConfigurator.configure(propertyLog4j);
		return Logger.getLogger(clas);
	}
	
	public static Properties getPropertyLog4j() {
		return propertyLog4j;
	}
	
	/**
	 * Passing null makes the next getLogger call reload the resource.
	 */
	public static void setPropertyLog4j(Properties propertyLog4j) {
		LogUtils.propertyLog4j = propertyLog4j;
	}
}
