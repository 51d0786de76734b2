/*
 * Loads PNG icons from the class path by name and keeps them in a map, so repeated requests for
 * one name return the same ImageIcon object. The constructor is private, so the shared instance is
 * the only way to reach it.
 */
package desktop;

import java.net.URL;
import java.util.HashMap;

import javax.swing.ImageIcon;

public final class IconCache {
    private HashMap cache = new HashMap(300);

    private IconCache(){
    }

    //------------------------------------------------------------------------
    // Public
    //------------------------------------------------------------------------
    public final ImageIcon getIcon( String ref) {
        Object o;
		if( (o = cache.get(ref)) != null) {
			return (ImageIcon) o;
		}

		URL u;
		// The relative name resolves against this class's package, so "add" is looked up as
		// desktop/resources/images/add.png.
		if( (u = IconCache.class.getResource( "resources/images/"+ ref+ ".png")) != null) {
			ImageIcon ii = new ImageIcon( u);

			cache.put( ref, ii);
			return ii;
		}
		else {
			System.out.println( "Icon not found="+ ref);
		}
		// missing icons are cached as well, so the lookup is not repeated
		cache.put( ref, null);
		return null;
	}

	//------------------------------------------------------------------------
	// Singleton
	//------------------------------------------------------------------------
	public static final IconCache instance = new IconCache();
}
