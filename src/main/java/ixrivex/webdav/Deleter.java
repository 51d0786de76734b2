/*
 * Sends one DELETE on the shared socket, holding writer then reader so no other task's request or
 * answer interleaves, and reads only the status line and headers. Success leaves message null;
 * otherwise getMessage returns the status line and the path. A read timeout records the exception
 * text and reopens the socket.
 */
package ixrivex.webdav;

import java.io.IOException;
import java.net.SocketTimeoutException;

public final class Deleter extends Connection
{
	private StringBuilder message;

	public Deleter(String path) throws IOException
	{
		try
		{
			String line;

			synchronized (writer)
			{
				synchronized (reader)
				{
					Connection.sendRequest("DELETE", path);
					line = reader.readLine();
					Connection.skipHeaders();
				}
			}

			// Only a status line containing " 200 " counts as done, e.g. "HTTP/1.1 200 OK".
			if (line != null && line.contains(" 200 "))
			{
				return;
			}

			message = new StringBuilder(80);
			if (line != null)
			{
				message.append("Server message=").append(line).append("\r\n");
			}
			message.append("File=").append(path).append("\r\n");
		}
		
		// network error: the message says so, and the socket is reopened
		catch (SocketTimeoutException ex)
		{
			message = new StringBuilder(80).append(ex).append("\r\n").append("File=").append(path).append("\r\n");
			try
			{
				// A timed-out answer may still arrive later, so the socket is replaced to keep it
				// from being read as the answer to the next request.
				Connection.reconnect();
			}
			catch (IOException exe)
			{
				System.err.println(exe);
			}
		}
	}

	public final String getMessage()
	{
		return message == null ? null : message.toString();
	}
}
