/*
 * Keeps the visited folders in order, the last entry being the current folder, and keeps the
 * parent and back buttons in step. push appends a new path or moves a known one to the end; goBack
 * drops the last entry and sets skipNext so the next push only refreshes the buttons. Entries
 * match by path alone, as Location.equals compares only paths.
 */
package desktop.browser;

import desktop.BaseActionListener;

import java.io.File;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JComponent;

/**
 * Class that act as the navigator between files and folders in the File Browser
 */
public final class History {

    private boolean skipNext = false;
    Vector entries;
    private JComponent parentButton, backButton;
    private BaseActionListener browser;

    public History(BaseActionListener pb, JComponent parentB, JComponent backB, int size) {
        browser = pb;
        parentButton = parentB;
        backButton = backB;
        // size is only the initial capacity; nothing here caps the list.
        entries = new Vector(size);
    }

    public final Enumeration iterator() {
        return new HistoryIterator(this);
    }

    private boolean canGoBack() {
        if (entries.size() > 1) {
            return true;
        }
        return false;
    }

    private void updateButtons() {
        int l;
        String t = browser.getLocation().path;
        // Paths longer than three characters enable it and shorter than two disable it; for two or
        // three it depends on File.getParent, so "/a" gets parent "/" and is enabled.
        parentButton.setEnabled((l = t.length()) > 3 ? true : (l < 2 ? false : new File(t).getParent() != null));
        backButton.setEnabled(canGoBack());
        if (canGoBack()) {
            backButton.setToolTipText(((Location) entries.get(entries.size() - 2)).path);
        }
    }

    /**
     * A stored entry for the parent path is reused so its scroll position returns; otherwise a new
     * one starts at 0. Paths under two characters and roots map to "/", so "/home/u" yields
     * "/home" and "/" yields "/".
     */
    public final Location getParent() {
        String current = browser.getLocation().path;
        if (current.length() < 2) {
            current = "/";
        } else {
            current = (new File(current)).getParent();
            if (current == null) {
                current = "/";
            }
        }
        for (int i = 0; i < entries.size(); i++) {
            Location l = (Location) entries.get(i);
            if (l.path.equals(current)) {
                return l;
            }
        }
        return new Location(current, 0);
    }

    /**
     * The current folder, the last entry, is removed and the new last entry is returned. With
     * nothing to go back to, null is returned and nothing changes.
     */
    public final Location goBack() {
        if (!canGoBack()) {
            return null;
        }
        skipNext = true;
        entries.remove(entries.size() - 1);
        updateButtons();
        return (Location) entries.lastElement();
    }

    // push the current folder
    public final void push(Location path) {
        if (skipNext) {
            skipNext = false;
        } else {
            // A revisited path moves the stored entry, with its scroll position, to the end
            // instead of adding the passed object.
            int idx = entries.indexOf(path);
            if (idx < 0) {
                entries.add(path);
            } else {
                Object o = entries.get(idx);
                entries.remove(idx);
                entries.add(o);
            }
        }
        updateButtons();
    }

    /**
     * Unknown paths are ignored.
     */
    public final void updateEntry(Location path) {
        int idx = entries.indexOf(path);
        if (idx >= 0) {
            Location h = (Location) entries.get(idx);
            h.scrollPos = path.scrollPos;
        }
    }
}
