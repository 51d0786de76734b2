package ixrivex.webdav;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;

public final class Uploader extends Connection
{
	private boolean cancelled = false;
	private HttpURLConnection connection = null;
	private StringBuilder errors;
	private TaskListener listener;

	public Uploader(TaskListener listener)
	{
		super();
		this.listener = listener;
	}

	/* Send upload request to the server and write local file to the output stream.
	 * When upload is complete this method reads the server response
	 * @return	true	Upload completed successfully
	 *			false	Upload aborted or failed
	 */
	public final boolean upload(File file, String path) throws IOException
	{
		long upload = 0;
		long length = file.length();
		byte[] buffer = new byte[1000];
		FileInputStream reader = new FileInputStream(file);
		OutputStream writer;
		String line;
		
		synchronized (Connection.writer)
		{
			synchronized (Connection.reader)
			{
				// small files
				if (length < 400000)
				{
					this.connection = Connection.openConnection(path);
					this.connection.setRequestMethod("PUT");
					this.connection.setRequestProperty("User-Agent", "mc");
					this.connection.setDoOutput(true);
					this.connection.addRequestProperty("Content-Length", Long.toString(file.length()));
					this.connection.connect();
					writer = this.connection.getOutputStream();
				}

				// big files, on the shared socket; a connection left from an earlier small file is
				// dropped, so the answer below is read from the socket
				else
				{
					this.connection = null;
					Connection.sendRequest("PUT", path, null, length);
					writer = Connection.writer;
				}

				int read;
				// An empty file never enters the loop, so the progress division by zero length
				// cannot happen. The local file is closed however the loop ends.
				try
				{
					while ((read = reader.read(buffer)) > 0 && !this.cancelled)
					{
						// upload buffer to server
						writer.write(buffer, 0, read);
						writer.flush();
						upload += read;

						// report progress
						listener.onProgress(upload * 100 / length);
					}
				}
				finally
				{
					reader.close();
				}

				// The socket request announced the full length, so after a cancel the socket is
				// reopened to drop the incomplete body.
				if (this.cancelled && this.connection == null)
				{
					Connection.reconnect();
					return false;
				}

				// Plain Socket
				if (this.connection == null)
				{
					line = Connection.reader.readLine();
					Connection.skipHeaders();
				}

				// HttpUrlConnection: the answer is read before the connection is closed
				else
				{
					boolean created = this.connection.getResponseCode() == HttpURLConnection.HTTP_CREATED;
					this.connection.disconnect();
					return created;
				}
			}
		}

		if (line != null && line.contains(" 201 "))
		{
			return true;
		}

		// A failed socket upload also reopens the socket before the error text is built.
		Connection.reconnect();

		this.errors = new StringBuilder(80);
		if (line != null)
		{
			this.errors.append(line).append("\r\n");
		}
		this.errors.append("File=").append(file.getAbsolutePath()).append("\r\n");
		return false;
	}

	public final String getMessage() throws IOException
	{
		// For the HttpURLConnection path this is the server's response message; for the socket
		// path it is the error text, or null after success.
		return this.connection == null ? (this.errors != null ? this.errors.toString() : null) : this.connection.getResponseMessage();
	}

	public final void cancel()
	{
		this.cancelled = true;
	}

	public final boolean isCancelled()
	{
		return this.cancelled;
	}
}
