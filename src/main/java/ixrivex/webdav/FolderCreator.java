/*
 * Sends MKCOL for one path on the shared socket under the writer and reader locks. Only a status
 * line with " 201 " counts as created; otherwise getMessage returns the server line and the path.
 */
package ixrivex.webdav;

import java.io.IOException;

public final class FolderCreator extends Connection
{
	private StringBuilder message;
	
	public FolderCreator(String path) throws IOException
	{
		String line;

		synchronized (writer)
		{
			synchronized (reader)
			{
				Connection.sendRequest("MKCOL", path);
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
			message.append("Server message=").append(line).append("\r\n");
		}
		message.append("File=").append(path).append("\r\n");
	}

	public final String getMessage()
	{
		return message == null ? null : message.toString();
	}
}
