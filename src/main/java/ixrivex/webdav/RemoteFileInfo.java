/*
 * Sends PROPFIND and reads the reply as plain lines with no HTTP status line. An empty first line
 * means the file is absent; otherwise the reply gives size, modification time in seconds and href,
 * in that order. A null first line means the stream ended and is reported as an IOException.
 */
package ixrivex.webdav;

import java.io.IOException;

public final class RemoteFileInfo extends Connection
{
	private boolean exists;
	private long lastModified;
	private long size;
	private String href;
	
	public RemoteFileInfo(String path) throws IOException
	{
		synchronized (writer)
		{
			synchronized (reader)
			{
				Connection.sendRequest("PROPFIND", path);

				String line;
				if ((line = Connection.reader.readLine()) == null)
				{
					throw new IOException("Network or server error");
				}
				this.exists = !line.isEmpty();

				if (this.exists)
				{
					this.size = Long.parseLong(line);
					// Seconds are turned into milliseconds, e.g. 1500 becomes 1500000.
					this.lastModified = Long.parseLong(Connection.reader.readLine()) * 1000;
					this.href = Connection.reader.readLine();
				}
			}
		}
	}

	public final boolean exists()
	{
		return this.exists;
	}

	public final long getSize()
	{
		return this.size;
	}

	public final long getLastModified()
	{
		return this.lastModified;
	}
	
	public final String getHref()
	{
		return this.href;
	}

	public final boolean isNotTempFolder()
	{
		return !this.href.equals("/_t/");
	}
}
