/*
 * Read-only file whose single-byte read throws EOFException at the end instead of returning -1.
 */
package desktop.ui;

import java.io.EOFException;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;

public final class CaseFile extends RandomAccessFile
{
    private boolean caseSensitive = true;

    public CaseFile( File aName, boolean aCaseSensitive)
        throws FileNotFoundException
    {
        super( aName, "r");
        caseSensitive = aCaseSensitive;
    }

    public final int read()
        throws IOException
    {
        int c = super.read();
        if( c < 0)
            throw new EOFException();
        if( !caseSensitive)
            c = Character.toLowerCase(( char) c);
        return( c);
    }
}
