/*
 * Keeps one process-wide WebDAV endpoint (protocol, host, port), an ID cookie, Basic credentials
 * and a single raw socket in static fields shared by every subclass. One of the init overloads
 * must run first: it fills these fields and opens the socket. After that, sendRequest writes a
 * hand-built request head on the socket, and callers read the status line and call skipHeaders
 * while holding the writer and reader locks. checkConnection and reconnect replace the socket when
 * it is found closed, and openConnection builds a separate HttpURLConnection that carries the same
 * cookie and authorization.
 */
package ixrivex.webdav;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Base64;

import javax.net.SocketFactory;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLParameters;
import javax.net.ssl.SSLSocket;
import javax.swing.JApplet;

/**
 * Shared connection state and raw socket used by the file operations.
 *
 */

public class Connection
{
	/**
	 * Only the exact value "http" gives a plain socket in connect; any other protocol is opened
	 * with TLS and defaults to port 443 in setUrl.
	 */
	private static String protocol = "http";
	private static String host;
	private static int port;

	private static Socket socket;
	public static BufferedReader reader;
	public static OutputStream writer;

	/**
	 * Both stay null unless a Cookie or Aut parameter is given; a null value leaves its header out
	 * of every request.
	 */
	private static String cookie = null;
	private static String auth = null;
	public static String path = "/";
	/** Taken before reader by every task that reads a whole answer off the shared socket. */
	public static final Object lock = new Object();

	/**
	 * Any failure, checked or not, leaves this method unchecked through rethrow, so both init
	 * overloads and reconnect can fail with IOException without declaring it.
	 */
	private static void connect()
	{
		try
		{
			if(protocol.equals("http"))
			{
				Connection.socket = SocketFactory.getDefault().createSocket(Connection.host, Connection.port);
			} else
			{
				Connection.socket = HttpsURLConnection.getDefaultSSLSocketFactory().createSocket(Connection.host, Connection.port);
				SSLParameters parameters = ((SSLSocket)Connection.socket).getSSLParameters();
				// Setting the HTTPS identification algorithm makes the handshake check the
				// certificate against the host name. The handshake is started here, so TLS
				// failures surface at connect time rather than at the first write.
				parameters.setEndpointIdentificationAlgorithm("HTTPS");
				((SSLSocket)Connection.socket).setSSLParameters(parameters);
				((SSLSocket)Connection.socket).startHandshake();
			}

			// This 14 s read timeout is the value checkConnection restores after its 1 ms probe.
			Connection.socket.setSoTimeout(14000);
			Connection.socket.setReceiveBufferSize(8192);
			Connection.socket.setSendBufferSize(8192);

			// A BufferedReader is needed for the mark/reset in checkConnection; reader and writer
			// are new objects after each connect.
			Connection.reader = new BufferedReader(new InputStreamReader(Connection.socket.getInputStream(), "UTF-8"));
			Connection.writer = Connection.socket.getOutputStream();
		}
		catch (Throwable ex)
		{
			throw Connection.rethrow(ex);
		}
	}

	private static void setUrl(URL url)
	{
		Connection.protocol = url.getProtocol();
		Connection.host = url.getHost();
		Connection.port = url.getPort();
		
		if (Connection.port == -1)
		{
			if (Connection.protocol.equals("http"))
			{
				Connection.port = 80;
			}
			else
			{
				Connection.port = 443;
			}
		}
	}

	public static void init(JApplet app)
	{
		Connection.setUrl(app.getCodeBase());

		// ID cookie
		Connection.cookie = app.getParameter("Cookie");

		// BASIC Authorization
		Connection.auth = app.getParameter("Aut");
		if (Connection.auth != null)
		{
			try
			{
				// The raw "user:password" text becomes the Basic token, e.g. "a:b" gives "YTpi".
				Connection.auth = Base64.getEncoder().encodeToString(Connection.auth.getBytes("ASCII"));
			}
			catch (UnsupportedEncodingException ex)
			{
				ex.printStackTrace();
			}
		}

		// default path
		Connection.path = app.getParameter("Path");
		if (Connection.path == null)
		{
			Connection.path = "/";
		}

		Connection.connect();
	}

	public static void init(String[] args)
	{
		try
		{
			// Each argument is "Name=value"; the name is matched by prefix and the value starts
			// one character after it, e.g. "Path=/docs" gives substring(5) = "/docs". A repeated
			// name overwrites the earlier value.
			for (int i = 0; i < args.length; i++)
			{
				String param = args[i];
				if (param.startsWith("URL"))
				{
					Connection.setUrl(new URL(param.substring(4)));
				}

				else if (param.startsWith("Cookie"))
				{
					Connection.cookie = param.substring(7);
				}

				else if (param.startsWith("Aut"))
				{
					try
					{
						Connection.auth = Base64.getEncoder().encodeToString(param.substring(4).getBytes("ASCII"));
					}
					catch (UnsupportedEncodingException ex)
					{
						ex.printStackTrace();
					}
				}

				else if (param.startsWith("Path"))
				{
					Connection.path = param.substring(5);
				}
			}

			if (Connection.path == null)
			{
				Connection.path = "/";
			}
			Connection.connect();
		}
		catch (Throwable ex)
		{
			throw Connection.rethrow(ex);
		}
	}

	public static void reconnect() throws IOException
	{
		Connection.socket.close();
		Connection.connect();
	}

	/**
	 * Broken pipe check/fix. A connection that the server has closed or reset shows only when it is
	 * read, so a read of at most a millisecond looks for the end of the stream; a character that is
	 * there is put back.
	 * @throws IOException 
	 */

	public static void checkConnection() throws IOException
	{
		// The socket flags alone miss a peer that has closed its end. Reading one character with a
		// 1 ms timeout does: -1 means end of stream, a timeout means the link is idle but alive,
		// and any other IOException counts as broken. The 14 s timeout is restored only when the
		// socket is kept, since reconnect sets it on the new socket anyway.
		boolean broken = Connection.socket.isInputShutdown() || Connection.socket.isOutputShutdown();
		synchronized (Connection.reader)
		{
			try
			{
				Connection.socket.setSoTimeout(1);
				Connection.reader.mark(8);
				broken |= Connection.reader.read() < 0;
				Connection.reader.reset();
			}
			catch (SocketTimeoutException ex)
			{
			}
			catch (IOException ex)
			{
				broken = true;
			}
			finally
			{
				if (!broken)
				{
					Connection.socket.setSoTimeout(14000);
				}
			}
		}
		if (broken)
		{
			Connection.reconnect();
		}
	}

	private static String encodePath(String path) throws UnsupportedEncodingException
	{
		// For example, "/a b/c+d" encodes to "%2Fa+b%2Fc%2Bd", and the two replacements turn it
		// into "/a%20b/c%2Bd", keeping the slashes and using %20 for spaces.
		return URLEncoder.encode(path, "UTF-8").replace("%2F", "/").replace("+", "%20");
	}

	/**
	 * Send HTTP request for single file manipulation (list, move, delete etc.)
	 *
	 * @param	request	HTTP method
	 * @param	path	Remote file path
	 * @throws	IOException	Network error
	 */
	public static void sendRequest(String request, String path, String header, long length) throws IOException
	{
		// For PROPFIND, header is appended to the request target instead of being sent as a header
		// line. A Content-Length line appears only when length is positive, and the caller must
		// then write exactly that many body bytes itself.
		StringBuilder buffer = new StringBuilder(60);
		buffer.append(request).append(" ").append(Connection.encodePath(path));

		if (header != null && request.equals("PROPFIND"))
		{
			buffer.append(header);
			header = null;
		}

		buffer.append(" HTTP/1.1\r\n");
		buffer.append("Host: ").append(Connection.host).append(":").append(Connection.port).append("\r\n");

		if (Connection.cookie != null)
		{
			buffer.append("Cookie: ID=").append(Connection.cookie).append("\r\n");
		}

		if (header != null)
		{
			buffer.append(header).append("\r\n");
		}

		if (length > 0)
		{
			buffer.append("Content-Length: ").append(length).append("\r\n");
		}

		if (Connection.auth != null)
		{
			buffer.append("Authorization: Basic ").append(Connection.auth).append("\r\n");
		}

		buffer.append("User-Agent: mc").append("\r\n");
		buffer.append("\r\n");

		Connection.writer.write(buffer.toString().getBytes("UTF-8"));
		Connection.writer.flush();
	}

	public static void sendRequest(String request, String path, String header) throws IOException
	{
		Connection.sendRequest(request, path, header, 0);
	}

	public static void sendRequest(String request, String path) throws IOException
	{
		Connection.sendRequest(request, path, null, 0);
	}
	
	/* Read and discard the response header lines up to the empty line.
	 */
	public static synchronized void skipHeaders() throws IOException
	{
		// Stops at the first empty line or at end of stream, leaving any body unread for the
		// caller's next readLine.
		String line;
		while ((line = Connection.reader.readLine()) != null && !line.isEmpty());
	}

	public static HttpURLConnection openConnection(String path) throws IOException
	{
		// Each call builds a new, not yet connected HttpURLConnection with 9 s timeouts and
		// caching off. It does not use the shared socket.
		URL url = new URL(Connection.protocol, Connection.host, Connection.port, Connection.encodePath(path));
		HttpURLConnection connection = (HttpURLConnection)url.openConnection();
		connection.setConnectTimeout(9000);
		connection.setReadTimeout(9000);
		connection.setUseCaches(false);

		if(Connection.cookie != null)
		{
			connection.addRequestProperty("Cookie", "ID=" + Connection.cookie);
		}

		if(Connection.auth != null)
		{
			connection.addRequestProperty("Authorization", "Basic " + Connection.auth);
		}

		return connection;
	}

	/* Rethrow any throwable, including checked exceptions, without declaring it.
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
	{
		// T is inferred as RuntimeException at the call site, so a checked exception passes
		// without a throws clause, and the return type lets callers write throw rethrow(ex).
		throw (T) thrown;
	}
}
