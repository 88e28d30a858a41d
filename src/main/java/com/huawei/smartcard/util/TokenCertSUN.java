/*
 * Mutable holder bundling an X.509 certificate with a sun.security.pkcs11 PKCS11 wrapper object, a
 * numeric slot ID and a string certificate ID. The constructor sets all four values, and each
 * field has a plain getter and setter.
 */
package com.huawei.smartcard.util;

import java.security.cert.X509Certificate;

import sun.security.pkcs11.wrapper.PKCS11;

public class TokenCertSUN {

	private PKCS11 pkcs11Obj;

	private X509Certificate x509Cert;

	private long slotID;

	private String certID;

	/**
	 * Stores the arguments as given, with no null checks or copies.
	 */
	public TokenCertSUN(PKCS11 pkcs11, X509Certificate x509Cert, long slotID,
			String certID) {
		this.pkcs11Obj = pkcs11;
		this.x509Cert = x509Cert;
		this.slotID = slotID;
		this.certID = certID;
	}

	public PKCS11 getPkcs11Obj() {
		return pkcs11Obj;
	}

	public void setPkcs11Obj(PKCS11 pkcs11Obj) {
		this.pkcs11Obj = pkcs11Obj;
	}

	public X509Certificate getX509Cert() {
		return x509Cert;
	}

	public void setX509Cert(X509Certificate x509Cert) {
		this.x509Cert = x509Cert;
	}

	public long getSlotID() {
		return slotID;
	}

	public void setSlotID(long slotID) {
		this.slotID = slotID;
	}

	public String getCertID() {
		return certID;
	}

	public void setCertID(String certID) {
		this.certID = certID;
	}

}
