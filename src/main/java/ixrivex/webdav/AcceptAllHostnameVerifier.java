package ixrivex.webdav;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSession;

/**
 * Every host name passes, whatever certificate the session holds.
 */
final class AcceptAllHostnameVerifier implements HostnameVerifier
{
	/**
	 * Always return true, indicating that the host name is an acceptable match
	 * with the server's authentication scheme.
	 */
	public final boolean verify(String hostname, SSLSession session)
	{
		return true;
	}
}
