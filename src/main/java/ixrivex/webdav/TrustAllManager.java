package ixrivex.webdav;

import java.security.cert.X509Certificate;

import javax.net.ssl.X509TrustManager;

/**
 * Accepts every certificate without any validation.
 * Not recommended and insecure.
 */

final class TrustAllManager implements X509TrustManager
{
	public final X509Certificate[] getAcceptedIssuers()
	{
		return null;
	}

	public final void checkClientTrusted(X509Certificate[] certs, String authType)
	{
	}

	public final void checkServerTrusted(X509Certificate[] certs, String authType)
	{
	}
}
