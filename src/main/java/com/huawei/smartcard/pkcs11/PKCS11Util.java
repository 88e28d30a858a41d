/*
 * Loads a PKCS#11 driver through the JDK's internal wrapper, logging any failure and returning
 * null instead.
 */
package com.huawei.smartcard.pkcs11;

import com.huawei.smartcard.util.LogUtils;

import org.apache.log4j.Logger;

import sun.security.pkcs11.wrapper.PKCS11;

public class PKCS11Util {

	private static Logger log = LogUtils.getLogger(PKCS11Util.class);

	/**
	 * Load a PKCS11 driver, null when it can not be loaded
	 */
	public static PKCS11 getP11Instance(String driverFilePath)
	{
		try
		{
			return PKCS11.getInstance(driverFilePath, "C_GetFunctionList", null, false);
		}
		catch (Exception e)
		{
			// Callers must test for null; only the exception message, not the stack trace, is
			// logged.
			log.error("Load pkcs11 driver " + driverFilePath + " error! " + e.getMessage());
			return null;
		}
	}
}
