/*
 * Static access to a desktop.ui.History stored under "dirh". lastDirectory returns the first
 * stored path that still exists, else the user.home property; a non-String entry raises
 * ClassCastException, which clears the whole list before falling back.
 */
package desktop.browser;

import desktop.ui.History;

import java.io.File;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Persistent list of recently used directories
 */
public final class RecentDirs {

    private static final History store = new History("dirh", 10, null);

    public static String lastDirectory() {
        try {
            Enumeration<?> e = store.getItems().elements();
            while (e.hasMoreElements()) {
                String path = (String) e.nextElement();
                if ((new File(path)).exists()) {
                    return path;
                }
            }
        } catch (ClassCastException e) {
            store.getItems().clear();
        }
        return System.getProperty("user.home");
    }

    public static void addDirectory(String path) {
        store.addEntry(path);
    }

    public static Vector getDirectories() {
        return store.getItems();
    }

    public static void saveDirectories() {
        store.save("dirh");
    }
}
