/*
 * Holds a list of path strings built from an array of files and renders them as one string. The
 * public constructor fills the list through addFiles and addPath, which drop a "file:" prefix and
 * skip blank paths, and toString, equals and clone all work on that same list.
 */
package desktop;

import java.io.File;
import java.util.Enumeration;
import java.util.Vector;

public final class FileSelection implements Cloneable {
    private Vector paths = new Vector(4);

    protected FileSelection() {
    }
    
    public FileSelection( File [] files) {
        addFiles( files);
    }

    //------------------------------------------------------------------------
    // Private
    //------------------------------------------------------------------------
    private void addFiles( File [] files) {
        // Clears the list first, so it holds only the paths of the given array.
        paths.removeAllElements();
        for ( int i= 0; i< files.length; i++) {
			addPath( files[ i].getPath());
		}
    }

    private void addPath( String path) {
		if( path.startsWith( "file:")) {
			// For example, "file:tmp/a" becomes "tmp/a" here and "/tmp/a" below, while "file:"
			// alone becomes empty and is dropped by the blank check.
			path = path.substring( 5);

			// make sure the path starts with '/'; a bare prefix leaves a blank path
			if( path.length() > 0 && path.charAt( 0) != '/') {
				path = '/' + path;
			}
        }
		if( path.trim().length() > 0) {
			paths.add( path);
		}
	}

    //------------------------------------------------------------------------
    // Public
    //------------------------------------------------------------------------
    @Override
    public final boolean equals( Object obj) {
		return paths.equals( ((FileSelection)obj).paths);
	}

	@Override
	public final String toString() {
		if( paths.isEmpty()) {
			return "";
		}

		if( paths.size() > 1) {
			StringBuffer sb = new StringBuffer( 200);
			// Quoted paths are joined with no separator, so the paths /a and /b give "/a""/b".
			for( Enumeration e = paths.elements(); e.hasMoreElements();) {
				sb.append( '"');
				sb.append(  (String) e.nextElement());
				sb.append( '"');
			}
			return sb.toString();
		}
		return (String) paths.get(0);
	}

	@Override
	public final synchronized Object clone() {
		FileSelection fs;
		try {
			fs = (FileSelection)super.clone();
		} catch( CloneNotSupportedException e) {
			return null;
		}

		// Copies the vector so that adding to or clearing the clone's list leaves this one
		// untouched; the String elements themselves are shared.
		fs.paths = (Vector) paths.clone();
		return fs;
	}
}
