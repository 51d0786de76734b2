/*
 * Tests the local filter's parts: wildcard and name patterns, the size, time and content rules
 * held in a FilterSet, the word-list panel, and the composite filter used for listings. Files come
 * from a temporary folder with text written by the file helper. A rule takes effect after its
 * enabled flag is set and reset() is called. The time checks move a file's modification time
 * relative to the clock, so each assertion depends on the values set just before it.
 */
package desktop.filter;

import static org.junit.Assert.*;

import desktop.ui.NameFilter;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.GregorianCalendar;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The rules behind the local filter (job 13) and the file chooser's patterns.
 */
public class FilterRulesTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * A fresh WildcardPattern is built for each call, so case sensitivity never carries over from
     * one check to the next.
     */
    private static boolean wildcard(String pattern, boolean caseSensitive, String name) {
        WildcardPattern p = new WildcardPattern();
        p.setPattern(pattern);
        p.setCaseSensitive(caseSensitive);
        return p.matches(name);
    }

    private File file(String name, String text) throws Exception {
        File f = folder.newFile(name);
        Files.write(f.toPath(), text.getBytes("UTF-8"));
        return f;
    }

    @Test
    public void wildcardPatternMatchesLiteralsQuestionMarksAndStars() {
        // Without case sensitivity *.TXT matches a.txt; with it, the same pair fails.
        assertTrue(wildcard("*.TXT", false, "a.txt"));
        assertFalse(wildcard("*.TXT", true, "a.txt"));
        assertTrue(wildcard("song.mp3", false, "song.mp3"));
        assertFalse(wildcard("song.mp3", false, "song.mp4"));
        // ? takes exactly one character, so a?c refuses ac, and ???* needs at least three
        // characters.
        assertTrue(wildcard("a?c", false, "abc"));
        assertFalse(wildcard("a?c", false, "ac"));
        assertFalse(wildcard("???*", false, "ab"));
        assertTrue(wildcard("a*b*c", false, "axbyc"));
        assertTrue(wildcard("img*", false, "img_01.jpg"));
        // The star must give characters back. In *aa against aaa, a star that takes two leaves one
        // a and fails; a star that takes one passes.
        assertTrue(wildcard("*aa", false, "aaa"));
        // The pattern has to reach the end of the name, so a.jpg.txt is refused although it
        // contains .jpg.
        assertFalse(wildcard("*.jpg", false, "a.jpg.txt"));
        assertTrue(wildcard("*", false, "anything"));
    }

    @Test
    public void nameFilterModes() {
        // NameFilter also ignores case. A pattern without a star must equal the whole name, so
        // exact refuses exactly.
        assertTrue(new NameFilter("*.TXT").matches("a.txt"));
        assertFalse(new NameFilter("*.txt").matches("a.txt.bak"));
        assertTrue(new NameFilter("read*").matches("readme"));
        assertTrue(new NameFilter("*me*").matches("readme.md"));
        assertTrue(new NameFilter("exact").matches("exact"));
        assertFalse(new NameFilter("exact").matches("exactly"));
        // A lone * matches even the empty name.
        assertTrue(new NameFilter("*").matches(""));
    }

    @Test
    public void filterSetSizeRulesAndTheirInversion() throws Exception {
        // A file of 5 bytes, compared below against size texts of 10 and 5.
        File small = file("small", "12345");
        FilterSet contains = new FilterSet();
        // The same rule accepts the file in a plain FilterSet and refuses it in a FileFilterSetup,
        // which reverses the result.
        FilterSet notContains = new FileFilterSetup();
        for (FilterSet set : Arrays.asList(contains, notContains)) {
            // Each set gets its own SizeFilter whose first argument is the size text, enabled and
            // reset before use.
            set.sizeRule = new SizeFilter("10", 0, 0);
            set.sizeRule.enabled = true;
            set.sizeRule.reset();
        }
        assertTrue(contains.accepts(small));
        assertFalse(notContains.accepts(small));
        // Mode 1 turns the comparison against 10 the other way, and the 5-byte file is refused.
        contains.sizeRule.mode = 1;
        contains.sizeRule.reset();
        assertFalse(contains.accepts(small));
        // With size text 5 and mode 2, the same file passes again.
        contains.sizeRule = new SizeFilter("5", 2, 0);
        contains.sizeRule.enabled = true;
        contains.sizeRule.reset();
        assertTrue(contains.accepts(small));
        // The third argument picks the unit. With 1, the text 2.9 gives 2969, which is 2.9 × 1024
        // = 2969.6 with the fraction dropped.
        SizeFilter kb = new SizeFilter("2.9", 0, 1);
        kb.reset();
        assertEquals(2969, kb.getValue());
    }

    @Test
    public void timeRuleOlderThanAndSameUnit() throws Exception {
        File f = file("dated", "x");
        FilterSet set = new FilterSet();
        // With mode 0, unit index 2 and text 1, a file modified three days ago passes and one
        // modified now is refused.
        set.attributeRule.enabled = true;
        set.attributeRule.mode = 0;
        set.attributeRule.selectedIndex = 2;
        set.attributeRule.text = "1";
        set.attributeRule.reset();
        f.setLastModified(System.currentTimeMillis() - 3 * 86400000L);
        assertTrue(set.accepts(f));
        f.setLastModified(System.currentTimeMillis());
        assertFalse(set.accepts(f));
        // 12 of the unit at index 3 reaches back further than three days, so the three-day-old
        // file is now refused.
        set.attributeRule.selectedIndex = 3;
        set.attributeRule.text = "12";
        set.attributeRule.reset();
        f.setLastModified(System.currentTimeMillis() - 3 * 86400000L);
        assertFalse(set.accepts(f));
        set.attributeRule.selectedIndex = 2;

        f.setLastModified(System.currentTimeMillis());
        // Mode 1 with 0 is the same-unit case: a file modified now passes, and one modified two
        // days ago does not.
        set.attributeRule.mode = 1;
        set.attributeRule.text = "0";
        set.attributeRule.reset();
        assertTrue(set.accepts(f));
        f.setLastModified(System.currentTimeMillis() - 2 * 86400000L);
        assertFalse(set.accepts(f));

        // truncateCalendar drops the fields below the selected unit. Index 2 clears the time of
        // day and keeps the date. Index 4, applied to the already-cut value, keeps only the year.
        Calendar c = new GregorianCalendar(2020, 5, 17, 13, 45, 30);
        set.attributeRule.truncateCalendar(c);
        assertEquals(new GregorianCalendar(2020, 5, 17, 0, 0, 0).getTime(), c.getTime());
        set.attributeRule.selectedIndex = 4;
        set.attributeRule.truncateCalendar(c);
        assertEquals(new GregorianCalendar(2020, 0, 1, 0, 0, 0).getTime(), c.getTime());
    }

    @Test
    public void contentFilterScansForAnyWord() throws Exception {
        // With no words set yet, the text file matches. Words are first compared without regard to
        // case.
        File text = file("text.txt", "The Quick brown fox");
        ContentFilter filter = new ContentFilter();
        filter.setRunning(true);
        assertTrue(filter.matches(text));
        filter.setWords(Collections.enumeration(Arrays.asList("quick")));
        assertTrue(filter.matches(text));
        filter.setCaseSensitive(true);
        assertFalse(filter.matches(text));
        filter.setWords(Collections.enumeration(Arrays.asList("Quick")));
        assertTrue(filter.matches(text));
        filter.setWords(Collections.enumeration(Arrays.asList("lazy")));
        assertFalse(filter.matches(text));

        // The end of the file ends one word's search; the next word is looked for from the start.
        File deep = file("deep.txt", "only deep here");
        // The file matches when any listed word is found, so bravo then deep matches and bravo
        // then lazy does not.
        filter.setWords(Collections.enumeration(Arrays.asList("bravo", "deep")));
        filter.setRestartScan(false);
        assertTrue(filter.matches(deep));
        filter.setWords(Collections.enumeration(Arrays.asList("bravo", "lazy")));
        assertFalse(filter.matches(deep));

        // A failed partial match goes back; case sensitivity switched off keeps the words.
        File prefix = file("prefix.txt", "xaaab");
        filter.setCaseSensitive(true);
        // In xaaab, matching aab from the first a gets aa and then fails on the third a. The scan
        // must restart one character later to find aab; resuming after the failed a would miss it.
        filter.setWords(Collections.enumeration(Arrays.asList("aab")));
        assertTrue(filter.matches(prefix));
        filter.setCaseSensitive(false);
        assertTrue(filter.matches(prefix));
        // The clone gets its own word list: giving the copy zzz leaves the original still matching
        // aab.
        ContentFilter copy = (ContentFilter) filter.clone();
        copy.setWords(Collections.enumeration(Arrays.asList("zzz")));
        assertTrue(filter.matches(prefix));

        // Tags are scanned as text: a missing first word leaves the next one to be looked for.
        ByteArrayOutputStream ogg = new ByteArrayOutputStream();
        ogg.write(new byte[109]);
        // The comment length field is 11, the length of TITLE=xaaab. The filter fails on zzz and
        // then finds aab inside the tag text.
        ogg.write(new byte[] { 1, 0, 0, 0, 'v', 1, 0, 0, 0, 11, 0, 0, 0 });
        ogg.write("TITLE=xaaab".getBytes("ISO-8859-1"));
        File tags = folder.newFile("tags.ogg");
        Files.write(tags.toPath(), ogg.toByteArray());
        filter.setWords(Collections.enumeration(Arrays.asList("zzz", "aab")));
        assertTrue(filter.matches(tags));
    }

    @Test
    public void wordListRemovesTheSelectedWordsAndOffDisablesIt() throws Exception {
        ContentFilter words = new ContentFilter();
        words.enabled = true;
        FilterListPanel panel = new FilterListPanel(words);
        // Each validate call adds its word to the panel's list, as the final word list shows.
        for (String word : new String[] { "one", "two", "three", "four" }) panel.validate(word);
        panel.list.setSelectedIndices(new int[] { 0, 2 });
        // The remove button is kept in the private field cancelButton, so it is reached by
        // reflection and clicked with rows 0 and 2 selected.
        java.lang.reflect.Field remove = FilterListPanel.class.getDeclaredField("cancelButton");
        remove.setAccessible(true);
        ((javax.swing.JButton) remove.get(panel)).doClick();
        // confirm writes the panel's list back into the filter, so one and three are gone from it.
        panel.confirm();
        assertEquals(Arrays.asList("two", "four"), Collections.list(words.getWords()));
        // Clearing the selection also switches the list off.
        panel.clearSelection();
        assertFalse(panel.list.isEnabled());
    }

    @Test
    public void compositeFilterPassesFoldersAndHonoursHiddenFiles() throws Exception {
        File dir = folder.newFolder("sub");
        File txt = file("a.txt", "a");
        File jpg = file("b.jpg", "b");
        File hidden = file(".hidden", "h");
        // A new composite filter accepts the jpg before any pattern is set.
        CompositeFileFilter filter = new CompositeFileFilter();
        assertTrue(filter.accept(jpg));
        filter.nameFilter.setPattern("*.txt");
        // refresh applies the changed pattern and reports true here.
        assertTrue(filter.refresh());
        assertTrue(filter.accept(txt));
        assertFalse(filter.accept(jpg));
        // The folder passes although its name does not fit *.txt, while .hidden is refused.
        assertTrue(filter.accept(dir));
        assertFalse(filter.accept(hidden));
        filter.nameFilter.setPattern("*");
        filter.refresh();
        // With * the hidden file passes, so hidden files show until setShowHidden(false) turns
        // them off.
        assertTrue(filter.accept(hidden));
        filter.setShowHidden(false);
        assertFalse(filter.accept(hidden));
        filter.basicFilters.sizeRule.enabled = true;
        // Setting the size rule's enabled flag is enough for hasActiveRules, even without reset.
        assertTrue(filter.hasActiveRules());
    }
}
