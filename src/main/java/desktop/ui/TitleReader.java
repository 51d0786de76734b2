/*
 * Finds the text of the first title element in an HTML file. readTitle scans for '<' followed by
 * the letters "title" in any case, then collects characters up to the next '<'. TitleReaderFile
 * stores every character it reads into lastChar, and the loops rely on that. Reaching the end of
 * the file gives a result with position -1 and a null title.
 */
package desktop.ui;

import java.io.EOFException;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * Reads the title of an HTML file; reads until lastChar is '<'.
 */
public final class TitleReader
{
	private RandomAccessFile file;

	/**
	 * Package-visible so that TitleReaderFile can set it on every read.
	 */
	char lastChar;
	
	public TitleReader( File aName, String aMode) 
		throws FileNotFoundException
	{
		file = new TitleReaderFile( this, aName, aMode);
	}

	public final void close()
		throws IOException
	{
		file.close();
	}
	
	/**
	 *  @return A TitleResult structure.
	 */
	public final TitleResult readTitle()
		throws IOException
	{
		char sign[] = { 't', 'i', 't', 'l', 'e' };
		int actual = 0;
		try
		{
			while( ( actual < 5) && ( lastChar != '>'))
			{	
				// read() also stores the character in lastChar
				while( '<' != file.read());
				for( actual = 0; actual < 5; actual++)
					if( Character.toLowerCase( file.read()) != sign[ actual])
						break;
				// After the five letters, one more character, normally the closing '>', is skipped
				// so the title starts right after it.
				if( actual == 5)
					file.read();
			}
			// File offset where the title text begins.
			long start = file.getFilePointer();
			StringBuffer title = new StringBuffer( 60);
			// Each character that is not '<' is taken from lastChar; for example
			// "<TITLE>Home</title>" yields "Home".
			while( file.read() != '<')
				title.append( lastChar);
			return( new TitleResult( start, title.toString()));
		}
		catch( EOFException e)
		{
			return( new TitleResult( -1, null));
		}
	}
}
