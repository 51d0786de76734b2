package desktop;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

public final class AppStorage {
    private static ResourceBundle bundle;
    public static String baseDir;

    static {
        // Always ends with a separator, so file names can be appended directly.
        baseDir = System.getProperty( "user.home")+ File.separatorChar+ ".multidrive"+ File.separatorChar;
        try {
            bundle = ResourceBundle.getBundle( "desktop.resources.desktop", Locale.US);
        }
        catch( MissingResourceException e) {
            bundle = ResourceBundle.getBundle( "desktop.resources.desktop", Locale.US);
        }
    }

    //------------------------------------------------------------------------
    // Public
    //------------------------------------------------------------------------
	public static String translate( String s) {
		// A missing key falls back to the key itself with underscores as spaces, e.g. "Open_file"
		// gives "Open file". Missing ".tip" keys give null, so there is no tooltip.
		try {
			return bundle.getString( s);
		} catch( MissingResourceException mre) {
			if( s.endsWith( ".tip")) {
				return null;
			}
			return s.replace( '_', ' ');
		}
	}

    /**
     * Returns null both when the file does not exist and when reading or casting fails for any
     * reason. The file is closed in either case.
     */
    public static Serializable load( String name) {
		File f;
		if( (f = new File( baseDir, name)).exists()) {
			try( FileInputStream file = new FileInputStream( f)) {
				ObjectInputStream in = new ObjectInputStream( file);

				Object obj = in.readObject();
				in.close();

				return (Serializable) obj;
			} catch( Exception e) {
				return null;
			}
		}
		return null;
	}

	/**
	 * Overwrites any existing file. A write failure is printed and not passed to the caller; the
	 * file is closed in either case.
	 */
	public static void save( String name, Serializable obj) {
		File f = new File( baseDir, name);
		// The folder may not exist yet on a first run.
		f.getParentFile().mkdirs();
		try( FileOutputStream file = new FileOutputStream( f)) {
			ObjectOutputStream oos = new ObjectOutputStream( file);

			oos.writeObject( obj);
			oos.close();
		}
		catch( IOException ioe) {
			ioe.printStackTrace();
		}
	}
}
