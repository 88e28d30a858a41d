/*
 * Reads the certificates stored on a token slot and returns them as X.509 objects keyed by their
 * CKA_ID. The constructor opens a read-write session and runs the object search once, caching the
 * handles in pCertHandle. getCert reads each cached handle's value and ID and parses the value.
 * close ends the session, so calls go constructor, getCert, close.
 */
package com.huawei.smartcard.pkcs11;

import com.huawei.smartcard.util.Constants;
import com.huawei.smartcard.util.LogUtils;

import java.io.ByteArrayInputStream;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;

import sun.security.pkcs11.wrapper.CK_ATTRIBUTE;
import sun.security.pkcs11.wrapper.PKCS11;
import sun.security.pkcs11.wrapper.PKCS11Constants;
import sun.security.pkcs11.wrapper.PKCS11Exception;

public class GetCertInfoByPKCS11 {

	private static Logger log = LogUtils.getLogger(GetCertInfoByPKCS11.class);

	/**
	 * Supports PKCS11 API function
	 */
	private PKCS11 p11;

	/**
	 * The ID of a connected slot.
	 */
	private long slotId;

	/**
	 * Session identifier
	 */
	private long hSession;

	/**
	 * A cert handle list
	 */
	private long[] pCertHandle;

	/**
	 * Throws if the session cannot be opened; a failed search does not throw but leaves
	 * pCertHandle null.
	 */
	public GetCertInfoByPKCS11(PKCS11 p11, long slotId) throws PKCS11Exception
	{
		this.p11 = p11;
		this.slotId = slotId;

		//输出session
		hSession = p11.C_OpenSession(slotId, PKCS11Constants.CKF_SERIAL_SESSION | PKCS11Constants.CKF_RW_SESSION, null, null);

		log.debug("hseesion is: " + Long.toString(hSession));

		//获取对象handle
		pCertHandle = getCertHandle();

		if (pCertHandle != null)
		{
			log.debug("pCertHandle length is: " + pCertHandle.length);
		}
		else
		{
			log.debug("pCertHandle length is: 0");
		}

	}


	/**
	 * Get certificate handle
	 *
	 */
	private long[] getCertHandle()
	{
		long[] pCertHandleTmp = null;

		// Matches only token-resident objects of class certificate, so session objects are not
		// returned.
		CK_ATTRIBUTE[] pCertTemp = new CK_ATTRIBUTE[2];
		pCertTemp[0] = new CK_ATTRIBUTE(PKCS11Constants.CKA_CLASS, PKCS11Constants.CKO_CERTIFICATE);
		pCertTemp[1] = new CK_ATTRIBUTE(PKCS11Constants.CKA_TOKEN, true);

		// A failure in the search is logged and swallowed, so null is returned and getCert yields
		// an empty map. A single C_FindObjects call fetches at most Constants.NINE handles.
		try
		{
			//查找对象
			p11.C_FindObjectsInit(hSession, pCertTemp);

			//输出对象
			pCertHandleTmp = p11.C_FindObjects(hSession, Constants.NINE);

			//结束枚举
			p11.C_FindObjectsFinal(hSession);
		}
		catch (Exception e)
		{
			log.error("Find cert objects error! " + e.getMessage());
		}

		return pCertHandleTmp;

	}

	/**
	 * get All cert
	 * @return map
	 */

	public Map<String, X509Certificate> getCert()
	{
		//声明返回结果
		Map<String, X509Certificate> mapX509 = new HashMap<String, X509Certificate>();

		CertificateFactory cf = null;

		try
		{
			cf = CertificateFactory.getInstance("X509");
		}
		catch (CertificateException e)
		{
			log.error("Generate CertificateFactory for X509 error! " + e.getMessage());

			return mapX509;
		}//end try cf

		// Null here means the search in the constructor failed.
		if (pCertHandle == null)
		{
			return mapX509;
		}

		for (int i = 0; i < pCertHandle.length; i++)
		{
			//获取ASN1编码的证书内容
			byte[] pValue = new byte[Constants.FIVE_THOUSAND];
			byte[] pID = new byte[Constants.FIFTY];
			CK_ATTRIBUTE[] pTemplate = new CK_ATTRIBUTE[2];
			// Fresh buffers per handle: the value buffer of Constants.FIVE_THOUSAND bytes receives
			// the encoded certificate and the Constants.FIFTY-byte buffer the CKA_ID.
			pTemplate[0] = new CK_ATTRIBUTE(PKCS11Constants.CKA_VALUE, pValue);
			pTemplate[1] = new CK_ATTRIBUTE(PKCS11Constants.CKA_ID, pID);

			try
			{
				log.debug("pCertHandle" + i + " is: " + Long.toString(pCertHandle[i]));

				p11.C_GetAttributeValue(hSession, pCertHandle[i], pTemplate);
			}
			catch (PKCS11Exception e)
			{
				log.error("Get attributevalue error!");

				// A handle whose attributes cannot be read is skipped, and the remaining handles
				// are still processed.
				continue;
			}//end try

			//指定字节输入流
			ByteArrayInputStream byteIn = new ByteArrayInputStream(pTemplate[0].getByteArray());

			X509Certificate cert = null;

			// The ID bytes become the key through the platform default charset, so two
			// certificates with the same ID keep only the later one; a parse failure leaves that
			// certificate out.
			try
			{
				//获取证书
				cert = (X509Certificate) cf.generateCertificate(byteIn);

				//获取certID
				String certID = new String(pTemplate[1].getByteArray());

				//添加到map集合
				mapX509.put(certID, cert);
			}
			catch (CertificateException e)
			{
				log.error("Get X509 cert from byte array error! " + e.getMessage());
			}
		}//end for i

		return mapX509;
	}//end getCert

	/**
	 * Close the session
	 */
	public void close()
	{
		try
		{
			// Errors are only logged, so the caller cannot tell whether the session closed.
			p11.C_CloseSession(hSession);
		}
		catch (PKCS11Exception e)
		{
			log.error("Close session error! " + e.getMessage());
		}
	}

}
