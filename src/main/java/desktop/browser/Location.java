package desktop.browser;

/**
 * Store the filename and the vertical scroll position of every folder we added
 * to our navigator
 */
public final class Location {

    /**
     * Equality uses only the path, so history lookups ignore the scroll position.
     */
    public String path;
    public int scrollPos;

    public Location(String p, int i) {
        path = p;
        scrollPos = i;
    }

    @Override
    public final boolean equals(Object o) {
        return path.equals(((Location) o).path);
    }
}
