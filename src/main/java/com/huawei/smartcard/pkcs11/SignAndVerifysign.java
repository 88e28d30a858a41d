/*
 * Signs a string on a token with the private key whose CKA_ID equals a given ID and returns the
 * signature in Base64. Each sign call opens its own session, logs in with the PIN, searches
 * private keys, and digests the text with SHA-1 on the token. It then places the digest after a
 * fixed 15-byte prefix and signs with CKM_RSA_PKCS. The finally block always logs out and closes
 * what was opened, and any failure yields an empty string.
 */
package com.huawei.smartcard.pkcs11;

import com.huawei.smartcard.util.Constants;
import com.huawei.smartcard.util.LogUtils;

import org.apache.log4j.Logger;

import sun.misc.BASE64Encoder;
import sun.security.pkcs11.wrapper.CK_ATTRIBUTE;
import sun.security.pkcs11.wrapper.CK_MECHANISM;
import sun.security.pkcs11.wrapper.PKCS11;
import sun.security.pkcs11.wrapper.PKCS11Constants;
import sun.security.pkcs11.wrapper.PKCS11Exception;

public class SignAndVerifysign {

	private static Logger log = LogUtils.getLogger(SignAndVerifysign.class);

	/**
	 * supports PKCS11 API function
	 */
	private PKCS11 p11;

	/**
	 * The ID of a connected slot
	 */
	private long slotId;

	/**
	 * Session identifier
	 */
	private long hSession;

	public SignAndVerifysign(PKCS11 p11, long slotId)
	{
		this.p11 = p11;
		this.slotId = slotId;
	}

	public String sign(String ukeyPin, String certID, String plain)
	{
		// The flags record how far setup got, so the finally block logs out only after a
		// successful login and closes only an opened session.
		boolean bLogin = false;

		boolean bSession = false;

		//声明返回结果
		String signRes = "";

		//对要摘要数据的byte[]形式的长度编码结果：数据摘要35字节，其中开头15字节为PKCS1填充数据
		byte bSigned[] = new byte[Constants.THIRTY_FIVE];
		// The 35-byte block is the 15 bytes of bPad at offsets 0–14 followed by the 20-byte SHA-1
		// digest at offsets 15–34. CKM_RSA_PKCS signs this block as given, without hashing it
		// again.
		byte bPad[] = { 0x30, 0x21, 0x30, 0x09, 0x06, 0x05, 0x2B, 0x0E, 0x03, 0x02, 0x1A, 0x05, 0x00, 0x04, 0x14 };
		System.arraycopy(bPad, 0, bSigned, 0, Constants.FIFTEEN);

		//用SHA1摘要算法对字符串进行摘要
		byte bSha1[] = new byte[Constants.TWENTY];

		//字符串转换为byte[]形式
		byte bPlain[] = plain.getBytes();

		//字节长度
		int plainLen = bPlain.length;

		//对要签名的数据串进行摘要：首先声明摘要算法
		CK_MECHANISM digestMechan = new CK_MECHANISM(PKCS11Constants.CKM_SHA_1);

		//数据摘要
		digestMechan.mechanism = PKCS11Constants.CKM_SHA_1;

		//参数为空
		digestMechan.pParameter = null;

		//签名算法
		CK_MECHANISM mechanism = new CK_MECHANISM(PKCS11Constants.CKM_RSA_PKCS);
		mechanism.mechanism = PKCS11Constants.CKM_RSA_PKCS;
		mechanism.pParameter = null;

		int index = -1;

		boolean bFindKey = false;

		//获取私钥的template
		CK_ATTRIBUTE[] pPrivateKeyTemp = new CK_ATTRIBUTE[2];
		pPrivateKeyTemp[0] = new CK_ATTRIBUTE(PKCS11Constants.CKA_CLASS, PKCS11Constants.CKO_PRIVATE_KEY);
		pPrivateKeyTemp[1] = new CK_ATTRIBUTE(PKCS11Constants.CKA_TOKEN, true);

		byte[] pID = new byte[Constants.FIFTY];

		try
		{

			//输出session
			hSession = p11.C_OpenSession(slotId, PKCS11Constants.CKF_SERIAL_SESSION | PKCS11Constants.CKF_RW_SESSION, null, null);
			bSession = true;

			//进行用户登录
			p11.C_Login(hSession, PKCS11Constants.CKU_USER, ukeyPin.toCharArray());

			//用户登录之后置本地变量值为true
			bLogin = true;

			//查找私钥对象
			p11.C_FindObjectsInit(hSession, pPrivateKeyTemp);

			//输出私钥对象
			long[] pPrivateKeyHandle = p11.C_FindObjects(hSession, Constants.SIX);

			//结束枚举
			p11.C_FindObjectsFinal(hSession);

			// Each key's CKA_ID, decoded with the default charset, must equal certID exactly.
			// getCert builds its map keys in the same way, so a key taken from that map selects
			// the matching private key.
			for (int i = 0; i < pPrivateKeyHandle.length; i++)
			{
				//获取certID
				CK_ATTRIBUTE[] pTemplate = new CK_ATTRIBUTE[1];
				pTemplate[0] = new CK_ATTRIBUTE(PKCS11Constants.CKA_ID, pID);

				p11.C_GetAttributeValue(hSession, pPrivateKeyHandle[i], pTemplate);

				String strTemp = new String(pTemplate[0].getByteArray());

				if (strTemp.compareTo(certID) == 0)
				{
					index = i;
					bFindKey = true;
					break;
				}
			}//end for i

			// When no ID matches, signing is skipped and the empty string is returned without an
			// error.
			if (bFindKey)
			{
				//进行摘要
				p11.C_DigestSingle(hSession, digestMechan, bPlain, 0, plainLen, bSha1, 0, Constants.TWENTY);

				//字节拷贝
				System.arraycopy(bSha1, 0, bSigned, Constants.FIFTEEN, Constants.TWENTY);

				//签名
				p11.C_SignInit(hSession, mechanism, pPrivateKeyHandle[index]);

				//返回签名数据
				byte bSignRes[] = p11.C_Sign(hSession, bSigned);

				//Base64编码
				BASE64Encoder base64 = new BASE64Encoder();

				signRes = base64.encode(bSignRes);
			}
		}
		catch (Exception e)
		{
			// Any exception, such as a rejected PIN at C_Login, lands here and leaves signRes
			// empty.
			log.error("Sign exception, " + e.getMessage());
		}
		finally
		{
			if (bLogin)
			{
				try
				{
					// Logout and close errors are only logged and do not change the returned
					// value.
					p11.C_Logout(hSession);
				}
				catch (PKCS11Exception e)
				{
					log.error("Logout Smartcard error! " + e.getMessage());
				}//end try p11
			}

			//关闭session
			if (bSession)
			{
				try
				{
					p11.C_CloseSession(hSession);
				}
				catch (PKCS11Exception e)
				{
					log.error("Close session error! " + e.getMessage());
				}
			}
		}

		return signRes;

	}
}
