package desktop;

import desktop.filelist.FileEntry;

import java.io.File;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Maps a path to a FileEntry by pattern. Entries are tried in insertion order and the first match
 * wins.
 */
public final class FileTypeRegistry {
    private Vector types = new Vector(100);

    private FileTypeRegistry() {
        // The second argument is passed to FileEntry unchanged. Any entry added must keep the
        // ordering intent of the list.
        types.add( new FileEntry( "*.jpg", 13));
        types.add( new FileEntry( "*.jpeg", 13));
        types.add( new FileEntry( "*.gif", 13));
        types.add( new FileEntry( "*.png", 13));
        types.add( new FileEntry( "*.bmp", 13));
        types.add( new FileEntry( "*.tif", 13));

        types.add( new FileEntry( "*.avi", 1));
        types.add( new FileEntry( "*.mpg", 1));
        types.add( new FileEntry( "*.mpeg", 1));
        types.add( new FileEntry( "*.mkv", 1));
        types.add( new FileEntry( "*.mp4", 1));
        types.add( new FileEntry( "*.rm", 1));
        types.add( new FileEntry( "*.flv", 1));
        types.add( new FileEntry( "*.wmv", 1));

        types.add( new FileEntry( "*.zip", 4));
        types.add( new FileEntry( "*.gz", 4));
        types.add( new FileEntry( "*.rar", 4));
        types.add( new FileEntry( "*.bz2", 4));

        types.add( new FileEntry( "*.pdf", 5));
        types.add( new FileEntry( "*.doc", 5));
        types.add( new FileEntry( "*.odt", 5));
        types.add( new FileEntry( "*.rtf", 5));

        types.add( new FileEntry( "*.htm", 6));
        types.add( new FileEntry( "*.html", 6));
        types.add( new FileEntry( "*.shtml", 6));

        types.add( new FileEntry( "*.xls", 7));

        types.add( new FileEntry( "*.txt", 8));

        types.add( new FileEntry( "*.log", 9));
        types.add( new FileEntry( "*.exe", 10));
        types.add( new FileEntry( "*.src", 10));
        types.add( new FileEntry( "*.bat", 10));
        types.add( new FileEntry( "*.pif", 10));
        types.add( new FileEntry( "*.com", 10));
        types.add( new FileEntry( "*.sh", 10));
        types.add( new FileEntry( "*.lnk", 12));

        types.add( new FileEntry( "*.hlp", 11));
        types.add( new FileEntry( "*.chm", 11));

        types.add( new FileEntry( "*.mp3", 2));
        types.add( new FileEntry( "*.wav", 2));
        types.add( new FileEntry( "*.ogg", 2));
        types.add( new FileEntry( "*.aac", 2));

        // Folder patterns come after all extensions, so a file inside Camera/ still matches its
        // extension first.
        types.add( new FileEntry( "*/Camera/*", 34));
        types.add( new FileEntry( "*/Videos/*", 36));
        types.add( new FileEntry( "*/Images/*", 32));
        types.add( new FileEntry( "*/Sounds/*", 33));
        types.add( new FileEntry( "*/.videos/*", 36));
        types.add( new FileEntry( "*/.images/*", 32));
        types.add( new FileEntry( "*/.sounds/*", 33));
        types.add( new FileEntry( "*/.documents/*", 35));
        types.add( new FileEntry( "*/DCIM/*", 34));
        // Catch-all for any folder path. It must stay after the named folders or it would shadow
        // them.
        types.add( new FileEntry( "*/", 31));

        // These path patterns are reached only when no extension or folder entry above matched.
        types.add( new FileEntry( "*bin/*", 10));
        types.add( new FileEntry( "*README", 11));
        types.add( new FileEntry( "*info*", 11));
        types.add( new FileEntry( "*/etc/*", 8));
        types.add( new FileEntry( "*/log/*", 9));
    }
    //------------------------------------------------------------------------
    // Public
    //------------------------------------------------------------------------
    public final FileEntry findFileType( String path) {
		if( path == null || path.length() == 0) {
			return null;
		}

        // Patterns are matched against the lower-cased path, so "Photo.JPG" matches "*.jpg".
        String lower = path.toLowerCase();
        FileEntry fentry;
		for( Enumeration e = types.elements(); e.hasMoreElements();) {
			if( (fentry = (FileEntry) e.nextElement()).matches( lower)) {
				// A folder entry only counts when the original path ends in '/'. Otherwise the
				// scan goes on to later entries.
				if( fentry.isFolder()) {
					if( path.endsWith( "/")) {
						return fentry;
					}
					continue;
				}
				return fentry;
			}
		}

		// unknown file, match by extension
		String name = new File( lower).getName();

		int index = name.lastIndexOf( '.');
		if( index > 0) {
			name = name.substring( index);
		}
		else if( index == 0) {
			name = name.substring( 1);
		}

		return new FileEntry( '*'+ name, 0);
	}

	//------------------------------------------------------------------------
	// Singleton
	//------------------------------------------------------------------------
	public static final FileTypeRegistry instance = new FileTypeRegistry();
}
