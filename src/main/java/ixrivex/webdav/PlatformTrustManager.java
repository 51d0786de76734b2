/*
 * Implements X509TrustManager by handing the accepted-issuer list and both chain checks to the
 * platform's default trust manager. That manager is built once per instance when the field is
 * initialised. If the factory cannot be created or initialised, the constructor fails with an
 * IllegalStateException that wraps the security exception.
 */
package ixrivex.webdav;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * Checks every certificate chain against the platform's default trust store, as the platform's own
 * trust manager does.
 */

final class PlatformTrustManager implements X509TrustManager
{
	private final X509TrustManager platform = platformManager();

	private static X509TrustManager platformManager()
	{
		try
		{
			TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			// A null KeyStore makes the factory load the platform's default trust store rather
			// than a caller-supplied one.
			factory.init((KeyStore) null);
			return (X509TrustManager) factory.getTrustManagers()[0];
		}
		catch (GeneralSecurityException ex)
		{
			throw new IllegalStateException(ex);
		}
	}

	public final X509Certificate[] getAcceptedIssuers()
	{
		return platform.getAcceptedIssuers();
	}

	public final void checkClientTrusted(X509Certificate[] certs, String authType) throws CertificateException
	{
		platform.checkClientTrusted(certs, authType);
	}

	public final void checkServerTrusted(X509Certificate[] certs, String authType) throws CertificateException
	{
		platform.checkServerTrusted(certs, authType);
	}
}
