/*
 * Builds an Apache HttpClient whose HTTPS connections use the JVM's default SSL context, returning
 * null if that context cannot be obtained.
 */
package com.huawei.smartcard.util;

import java.security.NoSuchAlgorithmException;

import javax.net.ssl.SSLContext;

import org.apache.http.client.HttpClient;
import org.apache.http.conn.ssl.SSLConnectionSocketFactory;
import org.apache.http.impl.client.HttpClients;
import org.apache.log4j.Logger;

public class SSLHttpConnector {

	private static Logger log = LogUtils.getLogger(SSLHttpConnector.class);

	// HTTPS client with the JVM's own trust (javax.net.ssl.trustStore)
	public HttpClient initClient() {
		try {
			// Each call builds a separate client with its own connection handling, so callers
			// should reuse the result.
			SSLConnectionSocketFactory sslsf = new SSLConnectionSocketFactory(SSLContext.getDefault());
			return HttpClients.custom().setSSLSocketFactory(sslsf).build();
		} catch (NoSuchAlgorithmException e) {
			log.error("Init SSL context error! " + e.getMessage());
			// A null client is the only failure signal callers receive.
			return null;
		}
	}
}
