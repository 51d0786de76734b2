/*
 * Walks history entries from the second newest to the oldest, skipping the current folder at the
 * end; index starts at the last position and is decremented before each read.
 */
package desktop.browser;

import java.util.Enumeration;

final class HistoryIterator implements Enumeration {

    private int index;
    private History history;

    HistoryIterator(History h) {
        history = h;
        index = h.entries.size() - 1;
    }

    public final boolean hasMoreElements() {
        if (index > 0) {
            return true;
        }
        return false;
    }

    public final Object nextElement() {
        synchronized (history) {
            return history.entries.get(--index);
        }
    }
}
