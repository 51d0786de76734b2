/*
 * Sends MOVE with a Destination header on the shared socket and treats only a " 201 " status as
 * success. On failure, getMessage returns the raw status line and the source path.
 */
package ixrivex.webdav;

import java.io.IOException;

public final class Mover extends Connection
{
	private StringBuilder message;

	public Mover(String from, String to) throws IOException
	{
		String line;

		synchronized (writer)
		{
			synchronized (reader)
			{
				Connection.sendRequest("MOVE", from, "Destination: " + to);
				line = reader.readLine();
				Connection.skipHeaders();
			}
		}

		if (line != null && line.contains(" 201 "))
		{
			return;
		}

		message = new StringBuilder(80);
		if (line != null)
		{
			message.append(line).append("\r\n");
		}
		message.append("File=").append(from).append("\r\n");
	}

	public final String getMessage()
	{
		return message == null ? null : message.toString();
	}
}
