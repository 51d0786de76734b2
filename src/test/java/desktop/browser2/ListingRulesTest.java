/*
 * Tests three things: how FilterState turns its name, size and time rules into the listing query
 * string, how FileEntry reads its size and time lines from a reader, and how FileTableModel sorts
 * rows and keeps the selection in view. Entries are built from short newline-separated texts
 * through the lines helper. Each test creates its own objects, so no state passes between them.
 */
package desktop.browser2;

import static org.junit.Assert.*;

import java.io.BufferedReader;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import javax.swing.JScrollBar;
import javax.swing.JTable;

import org.junit.Test;

/**
 * The server pane's listing query (job 12) and the parsing of listing lines (job 4).
 */
public class ListingRulesTest {
    private static BufferedReader lines(String text) {
        return new BufferedReader(new StringReader(text));
    }

    @Test
    public void filterStateQuery() {
        FilterState state = new FilterState();
        // A fresh state gives no query at all, and enabling the name rule while it has no pattern
        // still gives none.
        assertNull(state.toQuery());
        state.nameRule.enabled = true;
        assertNull(state.toQuery());
        state.nameRule.setPattern("*.jpg");
        state.nameRule.setCaseSensitive(true);
        state.primarySizeRule.enabled = true;
        state.primarySizeRule.reset();
        state.secondarySizeRule.enabled = true;
        state.secondarySizeRule.reset();
        state.timeRule.enabled = true;
        state.timeRule.reset();
        // The reset time rule's date is January 1st of the previous year, so the expected text is
        // built from the clock at run time. The "&to==" part shows the time operator is "=" in the
        // default mode.
        int lastYear = Calendar.getInstance().get(Calendar.YEAR) - 1;
        assertEquals("?p=*.jpg&s=1&s1=1048576&s1o=<&s2=3145728&s2o=>&t=" + lastYear + "0101000&to==&tu=4&r=1",
                state.toQuery());
        // Mode 0 switches the time operator to "<" after reset.
        state.timeRule.mode = 0;
        state.timeRule.reset();
        assertTrue(state.toQuery().contains("&to=<&r=1"));
        state.nameRule.setPattern("*");
        // A pattern of just * drops the p= part but keeps the separator after "?", so the query
        // starts with "?&".
        assertTrue(state.toQuery().startsWith("?&s1="));
    }

    @Test
    public void listingLinesBecomeEntries() throws Exception {
        // A path ending in / makes a folder entry whose single line is seconds, kept as
        // milliseconds: 1700000000 becomes 1700000000000.
        FileEntry folder = new FileEntry("/a/b/", lines("1700000000\n"));
        assertTrue(folder.isDirectory());
        assertEquals("b", folder.getName());
        assertEquals("/a/", folder.getParentPath());
        assertEquals("/a/b/", folder.getPath());
        assertEquals(1700000000000L, folder.getModified().getTime());
        assertEquals("<DIR>", folder.getAttributes().toString());

        // A file's lines are size, seconds and a blank line. The constructor consumes exactly
        // those three, which is why the next read returns "next".
        BufferedReader reader = lines("1234\n1600000000\n\nnext\n");
        FileEntry file = new FileEntry(reader, "/a/song.tar.gz");
        assertEquals("next", reader.readLine());
        assertFalse(file.isDirectory());
        // Only the last dot splits name and extension: song.tar.gz gives song.tar and gz.
        assertEquals("song.tar", file.getName());
        assertEquals("gz", file.getExtension());
        assertEquals("/a/song.tar.gz", file.getPath());
        assertEquals(1234L, (long) file.getAttributes().bytes);
        assertEquals(1600000000000L, file.getModified().getTime());

        FileEntry dotted = new FileEntry(lines("1\n1\n\n"), "/.profile");
        // A name whose only dot is the first character has no extension and keeps the dot in its
        // display name.
        assertEquals(".profile", dotted.getDisplayName());
        assertEquals("", dotted.getExtension());
        // Renaming rewrites the path under the same parent, /, and changes the type the entry
        // reports.
        dotted.setName("renamed.txt");
        assertEquals("/renamed.txt", dotted.getPath());
        assertEquals(8, dotted.getType());
    }

    /**
     * Reads column 0 of each model row as a FileEntry, in model order.
     */
    private static List<String> rowNames(FileTableModel model) {
        List<String> names = new ArrayList<>();
        for (int row = 0; row < model.getRowCount(); row++) names.add(((FileEntry) model.getValueAt(row, 0)).getDisplayName());
        return names;
    }

    /** Job 4: a sort by size orders equal sizes by name, and keeps the selected row in view. */
    @Test
    public void sortBreaksTiesByNameAndScrollsToTheSelectedRow() throws Exception {
        FileTableModel model = new FileTableModel();
        JTable table = new JTable(model);
        JScrollBar bar = new JScrollBar();
        bar.setMaximum(10000);
        model.attach(table, bar);
        model.setSortColumn(0, false);
        ArrayList<FileEntry> files = new ArrayList<>();
        // Each item is a size digit, a space and a name. The digit becomes the size line, so three
        // files each share sizes 3, 7 and 9.
        for (String row : "3 i,7 a,3 c,7 g,9 b,9 f,7 h,9 d,3 e".split(",")) {
            files.add(new FileEntry(lines(row.substring(0, 1) + "\n1\n\n"), "/" + row.substring(2)));
        }
        model.setRows(new ArrayList<>(), files);
        // Ascending by size gives the groups 3, 7, 9, and names sort within each group: c e i,
        // then a g h, then b d f.
        model.sort(2, false);
        assertEquals(Arrays.asList("c", "e", "i", "a", "g", "h", "b", "d", "f"), rowNames(model));
        table.setRowHeight(0, 48);
        // The selected row 5 holds h. After the descending sort, h sits at row 3, and the
        // selection follows it there.
        table.setRowSelectionInterval(5, 5);
        model.sort(2, true);
        assertEquals(Arrays.asList("f", "d", "b", "h", "g", "a", "i", "e", "c"), rowNames(model));
        assertEquals(3, table.getSelectedRow());
        // The scroll bar ends at 48, the height given to row 0 above.
        assertEquals(48, bar.getValue());
    }
}
