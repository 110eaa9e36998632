/*
 * Wraps the platform's default X.509 trust manager and forwards every client check, server check
 * and accepted-issuer query to it, adding no trust rules of its own.
 */
package cn.mividor.gyyxsdk.utils;

import java.io.IOException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * 自签名证书管理器
 */
public class GyyxX509TrustManager implements X509TrustManager {
	X509TrustManager sunJSSEX509TrustManager;

	public GyyxX509TrustManager() throws KeyStoreException,
			NoSuchAlgorithmException, CertificateException, IOException {

		// 创建TrustManager

		TrustManagerFactory tmf = TrustManagerFactory
				.getInstance("X509");

		// A null KeyStore makes the factory load the system's default trusted certificates.
		tmf.init((KeyStore) null);

		TrustManager tms[] = tmf.getTrustManagers();
		// The first X509TrustManager found is kept, and the loop stops there.
		for (int i = 0; i < tms.length; i++) {
			if (tms[i] instanceof X509TrustManager) {
				sunJSSEX509TrustManager = (X509TrustManager) tms[i];
				return;
			}
		}
	}

	@Override
	public void checkClientTrusted(X509Certificate[] chain, String authType)
			throws CertificateException {
		sunJSSEX509TrustManager.checkClientTrusted(chain, authType);
	}

	@Override
	public void checkServerTrusted(X509Certificate[] chain, String authType)
			throws CertificateException {

		sunJSSEX509TrustManager.checkServerTrusted(chain, authType);
	}

	@Override
	public X509Certificate[] getAcceptedIssuers() {
		return sunJSSEX509TrustManager.getAcceptedIssuers();
	}
}
