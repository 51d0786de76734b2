/*
 * Fetches one remote file over a separate HttpURLConnection from openConnection, either into a
 * local file with progress and cancel, or fully into memory as an ImageIcon. The constructor does
 * not connect; the first getContentLength or getResponseCode call sends the GET. Both readers
 * return early without reading when the status is not 200.
 */
package ixrivex.webdav;

import java.io.BufferedOutputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;

import javax.swing.ImageIcon;

public final class Transfer extends Connection
{
	private boolean cancelled = false;
	private HttpURLConnection connection;

	public Transfer(String path) throws IOException
	{
			this.connection = Connection.openConnection(path);
	}

	public final boolean download(File file, TaskListener listener) throws IOException
	{
		long current = 0;
		// This is -1 when the server sends no length.
		long length = this.connection.getContentLength();

		if (this.connection.getResponseCode() != HttpURLConnection.HTTP_OK)
		{
			return false;
		}
		byte [] buffer = new byte[1000];

		InputStream reader = this.connection.getInputStream();
		OutputStream writer = new BufferedOutputStream(new FileOutputStream(file));

		// The file and the connection are closed however the download ends.
		try
		{
			do
			{
				int read;
				if ((read = reader.read(buffer)) > 0)
				{
					writer.write(buffer, 0, read);
					current += read;
					// For example, 250 of 1000 bytes reports 25.
					listener.onProgress(current * 100 / length);
				}
				// A stream that ends before the announced length is a failed download.
				else if (read < 0 && current < length)
				{
					throw new EOFException("Connection closed after " + current + " of " + length + " bytes");
				}
			}
			while (current < length && !this.cancelled);
		}
		finally
		{
			writer.close();
			this.connection.disconnect();
		}

		// A cancelled download removes the partly written file, yet the method still returns true.
		if (this.cancelled)
		{
			file.delete();
		}

		return true;
	}

	public final void cancel()
	{
		// The flag is checked once per loop pass, so download stops after the buffer being
		// written.
		this.cancelled = true;
	}

	public final ImageIcon readImage() throws IOException
	{
		int offset = 0;
		int length = this.connection.getContentLength();
		
		if(this.connection.getResponseCode() != HttpURLConnection.HTTP_OK)
		{
			return null;
		}
		// The buffer is sized from Content-Length, and the loop keeps reading until it is full or
		// read returns -1.
		byte [] buffer = new byte[length];
		
		InputStream reader = this.connection.getInputStream();

		int read;
		do
		{
			read = reader.read(buffer, offset, length);
			offset += read;
			length -= read;
		}
		while (length > 0 && read >= 0);

		this.connection.disconnect();

		return new ImageIcon(buffer);
	}

	public final String getResponseMessage() throws IOException
	{
		// Returns the status text of the GET, e.g. "Not Found".
		return connection.getResponseMessage();
	}
}
