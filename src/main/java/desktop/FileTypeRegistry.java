/*
 * Resolves a path to a FileType by testing it against an ordered list of pattern entries, with a
 * fallback type built from the file's extension. The constructor fills the list once for the
 * shared instance, and findFileType walks it in order, so the first entry whose matches accepts
 * the path decides the result. An entry that reports isFolder is taken only for paths ending in
 * '/'. When nothing matches, a new FileType is returned with a pattern made from the extension and
 * 0 as its second argument, and it is not added to the list.
 */
package desktop;

import desktop.filelist.FileType;

import java.io.File;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Maps a path to a FileType by pattern. Entries are tried in insertion order and the first match
 * wins.
 */
public final class FileTypeRegistry {
    /**
     * The capacity is only a hint; entries are added in the constructor and nothing in this class
     * changes them afterwards.
     */
    private Vector types = new Vector(100);

    private FileTypeRegistry() {
        // The second argument is passed to FileType unchanged. Any entry added must keep the
        // ordering intent of the list.
        types.add( new FileType( "*.jpg", 13));
        types.add( new FileType( "*.jpeg", 13));
        types.add( new FileType( "*.gif", 13));
        types.add( new FileType( "*.png", 13));
        types.add( new FileType( "*.bmp", 13));
        types.add( new FileType( "*.tif", 13));

        types.add( new FileType( "*.avi", 1));
        types.add( new FileType( "*.mpg", 1));
        types.add( new FileType( "*.mpeg", 1));
        types.add( new FileType( "*.mkv", 1));
        types.add( new FileType( "*.mp4", 1));
        types.add( new FileType( "*.rm", 1));
        types.add( new FileType( "*.flv", 1));
        types.add( new FileType( "*.wmv", 1));

        types.add( new FileType( "*.zip", 4));
        types.add( new FileType( "*.gz", 4));
        types.add( new FileType( "*.rar", 4));
        types.add( new FileType( "*.bz2", 4));

        types.add( new FileType( "*.pdf", 5));
        types.add( new FileType( "*.doc", 5));
        types.add( new FileType( "*.odt", 5));
        types.add( new FileType( "*.rtf", 5));

        types.add( new FileType( "*.htm", 6));
        types.add( new FileType( "*.html", 6));
        types.add( new FileType( "*.shtml", 6));

        types.add( new FileType( "*.xls", 7));

        types.add( new FileType( "*.txt", 8));

        types.add( new FileType( "*.log", 9));
        types.add( new FileType( "*.exe", 10));
        types.add( new FileType( "*.src", 10));
        types.add( new FileType( "*.bat", 10));
        types.add( new FileType( "*.pif", 10));
        types.add( new FileType( "*.com", 10));
        types.add( new FileType( "*.sh", 10));
        types.add( new FileType( "*.lnk", 12));

        types.add( new FileType( "*.hlp", 11));
        types.add( new FileType( "*.chm", 11));

        types.add( new FileType( "*.mp3", 2));
        types.add( new FileType( "*.wav", 2));
        types.add( new FileType( "*.ogg", 2));
        types.add( new FileType( "*.aac", 2));

        // Folder and name patterns come after all extension entries, so when an extension entry
        // also accepts a path, the extension entry is returned first.
        types.add( new FileType( "*/Camera/*", 34));
        types.add( new FileType( "*/Videos/*", 36));
        types.add( new FileType( "*/Images/*", 32));
        types.add( new FileType( "*/Sounds/*", 33));
        types.add( new FileType( "*/.videos/*", 36));
        types.add( new FileType( "*/.images/*", 32));
        types.add( new FileType( "*/.sounds/*", 33));
        types.add( new FileType( "*/.documents/*", 35));
        types.add( new FileType( "*/DCIM/*", 34));
        types.add( new FileType( "*/", 31));

        types.add( new FileType( "*bin/*", 10));
        types.add( new FileType( "*README", 11));
        types.add( new FileType( "*info*", 11));
        types.add( new FileType( "*/etc/*", 8));
        types.add( new FileType( "*/log/*", 9));
    }
    //------------------------------------------------------------------------
    // Public
    //------------------------------------------------------------------------
    public final FileType findFileType( String path) {
		// Null or empty input yields null rather than a fallback type.
		if( path == null || path.length() == 0) {
			return null;
		}

        // Entries are tested against the lower-cased path, but the trailing '/' check below uses
        // the original path.
        String lower = path.toLowerCase();
        FileType type;
		for( Enumeration e = types.elements(); e.hasMoreElements();) {
			if( (type = (FileType) e.nextElement()).matches( lower)) {
				// A folder entry that matches a path without a trailing '/' is skipped, and the
				// loop goes on to later entries.
				if( type.isFolder()) {
					if( path.endsWith( "/")) {
						return type;
					}
					continue;
				}
				return type;
			}
		}

		// unknown file, match by extension
		String name = new File( lower).getName();

		// For example, "Photo.ABC" gives ".abc" and the pattern "*.abc"; ".profile", with its dot
		// at index 0, gives "profile" and "*profile"; "Makefile" keeps the whole name and gives
		// "*makefile".
		int index = name.lastIndexOf( '.');
		if( index > 0) {
			name = name.substring( index);
		}
		else if( index == 0) {
			name = name.substring( 1);
		}

		return new FileType( '*'+ name, 0);
	}

	//------------------------------------------------------------------------
	// Singleton
	//------------------------------------------------------------------------
	public static final FileTypeRegistry instance = new FileTypeRegistry();
}
