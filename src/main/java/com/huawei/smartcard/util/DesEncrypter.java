/*
 * Encrypts UTF-8 text with DES under a fixed built-in key, returning Base64 ciphertext or an empty
 * string on failure.
 */
package com.huawei.smartcard.util;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.apache.log4j.Logger;

public class DesEncrypter {

	private static Logger log = LogUtils.getLogger(DesEncrypter.class);

	// DES key shared with WI
	private static final byte[] DES_KEY = "hwScSso8".getBytes();

	public String encrypt(String str) {
		try {
			Cipher cipher = Cipher.getInstance("DES");
			// DES takes exactly 8 key bytes, which the eight ASCII characters of the key literal
			// supply.
			cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(DES_KEY, "DES"));
			return CommonMethod.getBASE64(cipher.doFinal(str.getBytes("UTF-8")));
		} catch (Exception e) {
			log.error("DES encrypt error " + e.getMessage());
			return "";
		}
	}
}
