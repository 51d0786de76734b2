/*
 * RandomAccessFile whose single-byte read throws EOFException at the end, and stores each
 * character it reads into its TitleReader's lastChar.
 */
package desktop.ui;

import java.io.EOFException;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;

final class TitleReaderFile extends RandomAccessFile
{
	private TitleReader reader;

	TitleReaderFile( TitleReader aReader, File aName, String aMode) 
		throws FileNotFoundException
	{
		super( aName, aMode);
		reader = aReader;
	}

	public final int read()
		throws IOException
	{
		int c = super.read();
		if( c < 0)
			throw new EOFException();
		reader.lastChar = ( char)c;
		return( c);
	}
}
