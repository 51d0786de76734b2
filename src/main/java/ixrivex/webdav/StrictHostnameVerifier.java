package ixrivex.webdav;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSession;

/**
 * No host name passes on this verifier's word alone. HttpsURLConnection asks it only when its own
 * check of the name against the server certificate has failed.
 */
final class StrictHostnameVerifier implements HostnameVerifier
{
	/**
	 * Always return false, so a name that does not match the certificate is refused.
	 */
	public final boolean verify(String hostname, SSLSession session)
	{
		return false;
	}
}
