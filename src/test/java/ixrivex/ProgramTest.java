/*
 * Drives the whole desktop program through its Swing components, the way a user would, and checks
 * the effects on disk, on the server's request log and in the tables. startProgram lays out files
 * under the served root and under home, then starts the program once and keeps its server pane and
 * local pane in static fields. Every job* test then works on those panes and on files left by
 * earlier jobs: show.txt written in job10 is used again in job12 and job18, and settings changed
 * in job19 are read back in zjob01. The helpers below the fixture setup turn clicks, keys and
 * popup menus into events dispatched straight to the components, then poll with waitFor until the
 * program has finished the work on its own threads.
 */
package ixrivex;

import static ixrivex.Fixture.*;
import static org.junit.Assert.*;

import desktop.AppStorage;
import desktop.browser.FileBrowserPanel;
import desktop.browser.OptionsPanel;
import desktop.browser2.FileEntry;
import desktop.browser2.SettingsMenuBar;
import desktop.browser2.SharedContentPanel;
import ixrivex.webdav.Connection;
import ixrivex.webdav.Transfer;

import java.awt.Color;
import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import javax.imageio.ImageIO;
import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.text.JTextComponent;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.Timeout;
import org.junit.runners.MethodSorters;

/**
 * The jobs of the program as a user runs them: MultiDriveApplet.main against the stand-in server.
 * The tests share one program run and go in name order.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ProgramTest {
    /**
     * Each test gets at most sixty seconds, so a waitFor whose condition never comes true fails
     * that test rather than hanging the run.
     */
    @Rule
    public Timeout timeout = Timeout.seconds(60);
    /**
     * The server pane's controller, taken once from the running program and shared by all tests.
     */
    static SharedContentPanel server;
    /**
     * The local file pane, shared the same way; job19 hides it inside one method with a local
     * variable of the same name.
     */
    static FileBrowserPanel local;
    /**
     * docs is the served /docs/ folder, the one the program opens first; localDir is the local
     * working folder under home.
     */
    static File docs, localDir;

    /**
     * Builds the served tree (/docs/a.txt, /docs/sub/inner.txt, /docs/pic.png, /b.log) and the
     * local tree (one.txt, two.txt, dir/x.txt, empty dir/deep) before the program starts, so its
     * first listings already contain them.
     */
    @BeforeClass
    public static void startProgram() throws Exception {
        // Must run first: served and home are only usable after Fixture.start().
        Fixture.start();
        docs = new File(served, "docs");
        write(new File(docs, "a.txt"), "hello");
        write(new File(docs, "sub/inner.txt"), "in");
        // A 64x32 PNG so the server pane has an image to preview in job17.
        BufferedImage image = new BufferedImage(64, 32, BufferedImage.TYPE_INT_RGB);
        ImageIO.write(image, "png", new File(docs, "pic.png"));
        write(new File(served, "b.log"), "log");
        localDir = new File(home, "local");
        write(new File(localDir, "one.txt"), "one");
        // two.txt holds seven bytes and one.txt three, so sorting by size in job05 gives a known
        // order.
        write(new File(localDir, "two.txt"), "two-two");
        write(new File(localDir, "dir/x.txt"), "x");
        // An empty folder, so dir holds exactly one file and one folder, giving the "1 file 1
        // folder" description in job05.
        new File(localDir, "dir/deep").mkdirs();

        // The arguments give the server URL, the start path /docs/, a cookie value and
        // user:password; job03 checks that each request carries the cookie as ID=c00kie and the
        // user tester.
        MultiDriveApplet.main(new String[] { url(), "Path=/docs/", "Cookie=c00kie", "Aut=tester:secret" });
        // The panes are read only after main returns, from the program's static fields.
        server = MultiDriveApplet.serverPane.controller;
        local = MultiDriveApplet.clientPane.panel;
        // Blocks until the first server listing has arrived, so job01 starts with a filled table.
        waitFor("server listing", () -> names(server.table).contains("a.txt"));
    }

    /**
     * Opens a server path and waits until the listing really is the new one, not a table left over
     * from before.
     */
    static void openServer(String path, String expected) throws Exception {
        edt(() -> server.navigateTo(path));
        // All three conditions are needed: the path changes before the listing is loaded, and a
        // stale table could still hold the expected name, so the loader thread must also have
        // ended.
        waitFor(path + " listed", () -> server.getLocation().path.equals(path) && !((Thread) field(server, "loader")).isAlive()
                && names(server.table).contains(expected));
    }

    /**
     * Opens a local folder and waits until every expected name is listed; with no names given, as
     * in job09, containsAll of an empty list is true and only the path and loader are checked.
     */
    static void openLocal(File dir, String... expected) throws Exception {
        edt(() -> {
            // When the pane already shows dir it is reloaded instead, so the check sees files
            // written since that folder was last listed.
            if (new File(local.getLocation().path).equals(dir)) local.reload();
            else local.selectPath(dir.getPath());
        });
        // Compares File objects rather than strings, so the path is matched as a file path.
        waitFor(dir + " listed", () -> new File(local.getLocation().path).equals(dir) && !((Thread) field(local, "loader")).isAlive()
                && names(local.table).containsAll(Arrays.asList(expected)));
    }

    /**
     * Sends a single KEY_PRESSED with no modifiers and no character, which is what the tables' key
     * handling is tested on here.
     */
    static void key(JTable table, int code) throws Exception {
        // Without waiting: some keys open a modal frame.
        later(() -> table.dispatchEvent(new KeyEvent(table, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, code, KeyEvent.CHAR_UNDEFINED)));
    }

    /**
     * Selects the named row, then sends a two-click MOUSE_CLICKED to its first cell.
     */
    static void doubleClick(JTable table, String name) throws Exception {
        select(table, name);
        edt(() -> {
            // The point sits two pixels inside the cell's top left corner, so it hits that row and
            // not a border.
            Rectangle r = table.getCellRect(table.getSelectedRow(), 0, true);
            // The click count of 2 in the event is what makes it a double-click; no real mouse is
            // moved.
            table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(),
                    InputEvent.BUTTON1_MASK, r.x + 2, r.y + 2, 2, false, MouseEvent.BUTTON1));
        });
    }

    /**
     * Sends one left click to a column's header, which the tables use to change the sort; two
     * clicks on the same column reverse it.
     */
    static void clickHeader(JTable table, int column) throws Exception {
        edt(() -> {
            // Takes a view column index, so after columns are moved this names the column shown at
            // that place.
            Rectangle r = table.getTableHeader().getHeaderRect(column);
            table.getTableHeader().dispatchEvent(new MouseEvent(table.getTableHeader(), MouseEvent.MOUSE_CLICKED,
                    System.currentTimeMillis(), InputEvent.BUTTON1_MASK, r.x + 2, r.y + 2, 1, false, MouseEvent.BUTTON1));
        });
    }

    /** Types into the text field of the open input frame and presses its OK button. */
    static void answerInput(String text) throws Exception {
        // The frame is created by the program on its own, so the test polls until it exists before
        // reaching into it.
        waitFor("input frame", () -> find(desktop.ui.TextInputFrame.class, f -> true) != null);
        desktop.ui.TextInputFrame frame = find(desktop.ui.TextInputFrame.class, f -> true);
        // The text field is found among the components inside this frame only, not any text field
        // of the program.
        edt(() -> find(JTextField.class, f -> frame.isAncestorOf(f)).setText(text));
        // Run with later, as key does, without waiting for the confirmation to finish.
        later(frame::confirm);
    }

    /**
     * The window layout right after start: server pane on top, its title ending in the start path,
     * and the local pane listing home, which holds the local folder.
     */
    @Test
    public void job01_startOpensServerPaneAboveLocalPane() throws Exception {
        MainWindow window = find(MainWindow.class, w -> true);
        assertNotNull(window);
        assertTrue(MultiDriveApplet.serverPane.getY() < MultiDriveApplet.clientPane.getY());
        // The title ends with ")/docs/", the Path argument given to main.
        assertTrue(MultiDriveApplet.serverPane.getTitle().endsWith(")/docs/"));
        waitFor("local listing", () -> names(local.table).contains("local"));
    }

    /**
     * A download made with the program's own Transfer class, checked through the server's request
     * log.
     */
    @Test
    public void job03_everyRequestCarriesCookieAndCredentials() throws Exception {
        File target = new File(home, "fetched.txt");
        // The progress callback does nothing; download returns whether the copy succeeded.
        assertTrue(new Transfer("/docs/a.txt").download(target, p -> { }));
        assertEquals("hello", read(target));
        // Connection.path keeps the start path given as Path=/docs/.
        assertEquals("/docs/", Connection.path);
        for (String line : log().split("\n")) {
            // Lines starting with "Serving" are skipped; every other logged request must end with
            // the cookie and the user, including those made by the panes since start.
            if (!line.startsWith("Serving")) assertTrue(line, line.endsWith(" cookie=ID=c00kie user=tester"));
        }
        assertTrue(log().contains("GET /docs/a.txt cookie"));
    }

    /**
     * Browsing the server by keys, buttons, double-click and header clicks, then history restoring
     * a scroll position.
     */
    @Test
    public void job04_browseServer() throws Exception {
        // Folders come first, then files by name: sub, a.txt, pic.png.
        assertEquals(Arrays.asList("sub", "a.txt", "pic.png"), names(server.table));
        assertEquals("txt", onEdt(() -> server.table.getValueAt(1, 1)));
        // Column 2 shows the size of a.txt, which holds "hello", so 5 bytes gives "5B".
        assertEquals("5B", onEdt(() -> server.table.getValueAt(1, 2).toString()));
        select(server.table, "sub");
        key(server.table, KeyEvent.VK_ENTER);
        waitFor("sub opened", () -> names(server.table).equals(Arrays.asList("inner.txt")));
        // Backspace opens the parent of /docs/sub/.
        key(server.table, KeyEvent.VK_BACK_SPACE);
        waitFor("parent opened", () -> server.getLocation().path.equals("/docs/") && names(server.table).contains("a.txt"));
        // Right goes to the location visited just before the current one: from /docs/ that is
        // /docs/sub/, the folder left by Backspace.
        key(server.table, KeyEvent.VK_RIGHT);
        waitFor("back to sub", () -> server.getLocation().path.equals("/docs/sub/") && names(server.table).contains("inner.txt"));
        doubleClick(server.table, "inner.txt"); // a file opens nothing here but a download
        // The toolbar's navigation buttons are read by reflection; button 1 opens the root, which
        // lists docs and b.log.
        AbstractButton[] nav = (AbstractButton[]) field(field(server, "toolBar"), "navButtons");
        edt(nav[1]::doClick);
        waitFor("root", () -> names(server.table).containsAll(Arrays.asList("docs", "b.log")));
        doubleClick(server.table, "docs");
        waitFor("docs by double-click", () -> names(server.table).contains("pic.png"));
        // Clicking the name column once reverses the name order of the files while sub stays
        // first: sub, pic.png, a.txt.
        clickHeader(server.table, 0);
        waitFor("reversed", () -> names(server.table).equals(Arrays.asList("sub", "pic.png", "a.txt")));
        clickHeader(server.table, 0);
        waitFor("ascending", () -> names(server.table).equals(Arrays.asList("sub", "a.txt", "pic.png")));

        // Back to a long folder puts its scroll position back.
        for (int i = 0; i < 80; i++) write(new File(served, "long/f" + i + ".txt"), "");
        // Eighty files make the listing long enough to scroll; f79.txt is the last one written.
        openServer("/long/", "f79.txt");
        javax.swing.JScrollBar bar = ((javax.swing.JScrollPane) field(server, "scrollPane")).getVerticalScrollBar();
        // Scrolls to the end; the value read next must be above zero, or the check that it comes
        // back would prove nothing.
        edt(() -> bar.setValue(bar.getMaximum()));
        int scrolled = onEdt(bar::getValue);
        assertTrue(scrolled > 0);
        openServer("/docs/sub/", "inner.txt");
        // Right goes back to /long/, the location before /docs/sub/, and the saved scroll value
        // must be set again once the listing is in.
        key(server.table, KeyEvent.VK_RIGHT);
        waitFor("scroll restored", () -> server.getLocation().path.equals("/long/") && names(server.table).contains("f79.txt")
                && onEdt(bar::getValue) == scrolled);
    }

    /**
     * Browsing local folders: recent folders, the size and description columns, the folder menu in
     * the description cell, Backspace, the home button, double-click and size sorting.
     */
    @Test
    public void job05_browseLocalFolders() throws Exception {
        openLocal(localDir, "dir", "one.txt", "two.txt");
        // Opening the folder adds its path to the recent folders list.
        assertTrue(((Vector<?>) desktop.browser.RecentDirs.getDirectories()).contains(localDir.getPath()));
        select(local.table, "dir");
        int row = local.table.getSelectedRow();
        // Editing the size cell of dir shows its total, the one byte of x.txt, so "1B".
        edt(() -> local.table.editCellAt(row, local.table.convertColumnIndexToView(2)));
        assertEquals("1B", onEdt(() -> local.table.getValueAt(row, local.table.convertColumnIndexToView(2)).toString()));
        // The description of dir counts its contents: x.txt and deep give "1 file 1 folder".
        assertEquals("1 file 1 folder", onEdt(() -> local.table.getValueAt(row, local.table.convertColumnIndexToView(4))));
        edt(() -> local.table.getCellEditor().cancelCellEditing());
        // The editor of the description cell is a menu bar; its first menu lists the subfolders,
        // here only deep.
        edt(() -> local.table.editCellAt(row, local.table.convertColumnIndexToView(4)));
        JMenu menu = onEdt(() -> ((JMenuBar) local.table.getEditorComponent()).getMenu(0));
        edt(() -> menu.setSelected(true));
        JMenu deep = onEdt(() -> (JMenu) menu.getMenuComponent(0));
        assertEquals("deep", deep.getText());
        // A MOUSE_CLICKED on the submenu opens that folder in the pane.
        edt(() -> deep.dispatchEvent(new MouseEvent(deep, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, 1, 1, 1, false)));
        waitFor("deep opened", () -> local.getLocation().path.endsWith("deep"));
        key(local.table, KeyEvent.VK_BACK_SPACE);
        waitFor("parent", () -> names(local.table).contains("x.txt"));
        // The local nav bar's buttons come from reflection; button 1 leads to home.
        AbstractButton[] buttons = (AbstractButton[]) field(field(local, "navBar"), "buttons");
        edt(buttons[1]::doClick);
        waitFor("home", () -> new File(local.getLocation().path).equals(home) && names(local.table).contains("local"));
        doubleClick(local.table, "local");
        waitFor("double-click opens", () -> names(local.table).contains("one.txt"));
        // Two clicks on the size column give size descending: dir first, then two.txt with 7
        // bytes, then one.txt with 3.
        clickHeader(local.table, 2);
        clickHeader(local.table, 2);
        waitFor("size descending", () -> names(local.table).equals(Arrays.asList("dir", "two.txt", "one.txt")));
        // Sorts by name again, so later jobs see names in name order until job19 sorts by size.
        clickHeader(local.table, 0);
    }

    /**
     * Server file jobs: new folder, rename, delete with and without a question, multi-delete with
     * F8, and a failed request shown to the user.
     */
    @Test
    public void job06_serverFileOperations() throws Exception {
        openServer("/docs/", "a.txt");
        edt(() -> ((desktop.browser2.NavigationToolBar) field(server, "toolBar")).promptNewFolder());
        answerInput("made");
        // The folder must exist on disk and in the table, and the log must show the MKCOL request.
        waitFor("folder made", () -> new File(docs, "made").isDirectory() && names(server.table).contains("made"));
        assertTrue(log().contains("MKCOL /docs/made"));

        popup(server.table, "a.txt", "Rename");
        // The rename popup leaves the name cell in edit mode; setting the editor's text and
        // stopping editing commits the new name.
        edt(() -> {
            ((JTextField) server.table.getEditorComponent()).setText("renamed.txt");
            server.table.getCellEditor().stopCellEditing();
        });
        assertTrue(new File(docs, "renamed.txt").isFile());
        assertTrue(names(server.table).contains("renamed.txt"));

        // Deleting this single file is not confirmed: the test waits for it to vanish without
        // pressing any button.
        popup(server.table, "renamed.txt", "Delete");
        waitFor("file deleted", () -> !new File(docs, "renamed.txt").exists() && !names(server.table).contains("renamed.txt"));
        popup(server.table, "made", "Rename");
        edt(() -> {
            ((JTextField) server.table.getEditorComponent()).setText("remade");
            server.table.getCellEditor().stopCellEditing();
        });
        assertTrue(new File(docs, "remade").isDirectory());
        doubleClick(server.table, "remade");
        waitFor("renamed folder opened", () -> server.getLocation().path.equals("/docs/remade/"));
        openServer("/docs/", "remade");
        popup(server.table, "remade", "Delete");
        // Deleting a folder asks first; closing the question's internal frame by its default close
        // action must leave the folder in place.
        waitFor("asked", () -> find(javax.swing.JOptionPane.class, o -> true) != null);
        edt(() -> ((javax.swing.JInternalFrame) javax.swing.SwingUtilities.getAncestorOfClass(javax.swing.JInternalFrame.class,
                find(javax.swing.JOptionPane.class, o -> true))).doDefaultCloseAction());
        assertTrue(onEdt(() -> new File(docs, "remade").isDirectory()));
        // A right-click below the rows, where no menu opens, comes between the refused and the
        // confirmed delete.
        rightClickBelowRows(server.table);
        popup(server.table, "remade", "Delete");
        click("Yes");
        waitFor("folder deleted", () -> !new File(docs, "remade").exists());

        write(new File(docs, "c.txt"), "c");
        write(new File(docs, "d.txt"), "d");
        openServer("/docs/", "d.txt");
        // Two rows are selected and F8 deletes both after one Yes; the log shows a DELETE for
        // d.txt.
        select(server.table, "c.txt", "d.txt");
        key(server.table, KeyEvent.VK_F8);
        click("Yes");
        waitFor("selection deleted", () -> !new File(docs, "c.txt").exists() && !new File(docs, "d.txt").exists()
                && !names(server.table).contains("c.txt"));
        assertTrue(log().contains("DELETE /docs/d.txt"));

        openServer("/", "b.log");
        edt(() -> ((desktop.browser2.NavigationToolBar) field(server, "toolBar")).promptNewFolder());
        // A folder named like the existing file /b.log cannot be made; the server answers 409 and
        // the program shows that code in a message.
        answerInput("b.log");
        waitFor("failure shown", () -> find(javax.swing.JOptionPane.class, o -> String.valueOf(o.getMessage()).contains("409")) != null);
        click("OK");
    }

    /**
     * The local counterparts of job06, plus a delete that must not follow a symbolic link out of
     * the deleted folder.
     */
    @Test
    public void job07_localFileOperations() throws Exception {
        openLocal(localDir, "one.txt");
        edt(() -> ((desktop.browser.Toolbar) field(local, "navBar")).promptNewFolder());
        answerInput("fresh");
        // The folder appears in the table before its existence on disk is checked.
        waitFor("folder made", () -> names(local.table).contains("fresh"));
        assertTrue(new File(localDir, "fresh").isDirectory());
        write(new File(localDir, "old.txt"), "o");
        openLocal(localDir, "old.txt");
        popup(local.table, "old.txt", "Rename");
        edt(() -> {
            ((JTextField) local.table.getEditorComponent()).setText("new.txt");
            local.table.getCellEditor().stopCellEditing();
        });
        assertTrue(new File(localDir, "new.txt").isFile());
        popup(local.table, "new.txt", "Delete");
        waitFor("deleted", () -> !new File(localDir, "new.txt").exists() && !names(local.table).contains("new.txt"));
        File outside = write(new File(home, "outside/keep.txt"), "keep");
        // The link inside fresh points to home/outside; deleting fresh must remove the link but
        // keep outside/keep.txt.
        java.nio.file.Files.createSymbolicLink(new File(localDir, "fresh/link").toPath(), outside.getParentFile().toPath());
        select(local.table, "fresh");
        key(local.table, KeyEvent.VK_F8);
        click("Yes");
        waitFor("selection deleted", () -> !new File(localDir, "fresh").exists() && !names(local.table).contains("fresh"));
        assertTrue(outside.isFile());
        // Right-click below the rows on the local table, where no menu opens.
        rightClickBelowRows(local.table);
    }

    /**
     * Uploads from the local pane to the open server folder: a folder tree and a large file, the
     * file exists question with its answers, and a cancel in the middle of a selection.
     */
    @Test
    public void job08_uploadSelectionIntoServerFolder() throws Exception {
        openServer("/docs/", "sub");
        // Half a megabyte with a 7 in its last byte, so a copy cut short or padded fails the byte
        // check.
        byte[] big = new byte[500000];
        big[499999] = 7;
        java.nio.file.Files.write(new File(localDir, "big.bin").toPath(), big);
        openLocal(localDir, "one.txt", "big.bin");
        select(local.table, "dir", "one.txt", "big.bin");
        waitFor("copy enabled", () -> local.copyButton.isEnabled());
        later(local.copyButton::doClick);
        // The upload copies dir recursively, including its empty folder deep, and both files with
        // their full lengths.
        waitFor("uploaded", () -> new File(docs, "dir/x.txt").isFile() && new File(docs, "dir/deep").isDirectory()
                && new File(docs, "one.txt").length() == 3 && new File(docs, "big.bin").length() == big.length);
        assertArrayEquals(big, java.nio.file.Files.readAllBytes(new File(docs, "big.bin").toPath()));
        // After the upload the server pane lists the new items without a manual reload.
        waitFor("server pane reloaded", () -> names(server.table).containsAll(Arrays.asList("dir", "one.txt", "big.bin")));

        // The default mode asks about existing files, which the rest of this job relies on.
        assertTrue(OptionsPanel.askExistingItem.isSelected());
        write(new File(localDir, "one.txt"), "ONE!");
        select(local.table, "one.txt");
        waitFor("copy enabled", () -> local.copyButton.isEnabled());
        later(local.copyButton::doClick);
        waitFor("file exists dialog", () -> find(desktop.ui.FileExistsDialog.class, d -> true) != null);
        // Apply to all files is ticked before Overwrite, so one answer covers the rest of the
        // selection.
        edt(() -> find(javax.swing.JCheckBox.class, b -> "Apply to all files".equals(b.getText())).setSelected(true));
        click("Overwrite");
        waitFor("overwritten", () -> read(new File(docs, "one.txt")).equals("ONE!"));

        // Overwrite after Skip replaces that file.
        waitFor("frame closed", () -> local.uploader == null);
        write(new File(docs, "one.txt"), "server one");
        write(new File(docs, "two.txt"), "server two");
        select(local.table, "one.txt", "two.txt");
        waitFor("copy enabled", () -> local.copyButton.isEnabled());
        later(local.copyButton::doClick);
        // Skip leaves the server's one.txt as "server one"; Overwrite on the next question
        // replaces two.txt with the local "two-two".
        answerExists("one.txt", "Skip");
        answerExists("two.txt", "Overwrite");
        waitFor("second overwritten", () -> read(new File(docs, "two.txt")).equals("two-two"));
        assertEquals("server one", read(new File(docs, "one.txt")));

        // Cancel while the second file is sent: nothing after it starts, and the frame closes.
        File many = new File(home, "many-big");
        many.mkdirs();
        // Six files with c2.bin at sixty million bytes and the rest at one million, so c2 takes
        // long enough to cancel while it is sent.
        for (int i = 1; i <= 6; i++) java.nio.file.Files.write(new File(many, "c" + i + ".bin").toPath(), new byte[i == 2 ? 60000000 : 1000000]);
        openLocal(many, "c6.bin");
        select(local.table, "c1.bin", "c2.bin", "c3.bin", "c4.bin", "c5.bin", "c6.bin");
        waitFor("copy enabled", () -> local.copyButton.isEnabled());
        later(local.copyButton::doClick);
        // The PROPFIND for c2.bin shows that its turn has begun.
        waitFor("second started", () -> log().contains("PROPFIND /docs/c2.bin"));
        click("Cancel");
        waitFor("frame closed", () -> find(UploadDialog.class, d -> true) == null);
        // The cancelled file is removed from the server with a DELETE.
        waitFor("second removed", () -> log().contains("DELETE /docs/c2.bin"));
        // Gives any later upload a second to show up before asserting that none of c2 to c6 was
        // sent or left on disk.
        Thread.sleep(1000);
        for (int i = 2; i <= 6; i++) assertFalse("c" + i, log().contains("PUT /docs/c" + i) || new File(docs, "c" + i + ".bin").exists());
        // c1.bin, the one file sent, is removed from the served docs.
        new File(docs, "c1.bin").delete();
    }

    /** Waits for the "File exists" frame about this file and presses the button. */
    static void answerExists(String name, String button) throws Exception {
        // A question is matched by the file name followed by CRLF in its text area.
        waitFor("asked about " + name, () -> find(javax.swing.JTextArea.class, t -> t.getText().contains(name + "\r\n")) != null);
        click(button);
        // Waits for that text to go, so the next call does not press a button on the same
        // question.
        waitFor("answered", () -> find(javax.swing.JTextArea.class, t -> t.getText().contains(name + "\r\n")) == null);
    }

    /**
     * Downloads from the server pane to the local pane, then the file exists question for
     * downloads.
     */
    @Test
    public void job09_downloadSelectionIntoLocalFolder() throws Exception {
        File down = new File(home, "down");
        down.mkdirs();
        // No names are expected: down is empty when opened.
        openLocal(down);
        openServer("/docs/", "pic.png");
        select(server.table, "sub", "pic.png");
        later(server.copyButton::doClick);
        // The folder sub comes down with its file, and the image arrives with the length it has on
        // the server.
        waitFor("downloaded", () -> new File(down, "sub/inner.txt").isFile() && new File(down, "pic.png").length() == new File(docs, "pic.png").length());
        assertEquals("in", read(new File(down, "sub/inner.txt")));
        waitFor("local pane reloaded", () -> names(local.table).containsAll(Arrays.asList("sub", "pic.png")));

        // Overwrite after Skip replaces that file.
        assertTrue(SettingsMenuBar.askExistingItem.isSelected());
        // The downloader field must be cleared before the next copy starts.
        waitFor("frame closed", () -> field(server, "downloader") == null);
        write(new File(down, "one.txt"), "local one");
        write(new File(down, "pic.png"), "local pic");
        select(server.table, "one.txt", "pic.png");
        later(server.copyButton::doClick);
        // The server's one.txt holds "server one" from job08, so the question must read "Source:
        // size=10,".
        long sourceSize = new File(docs, "one.txt").length();
        waitFor("source size", () -> find(javax.swing.JTextArea.class, t -> t.getText().contains("Source: size=" + sourceSize + ",")) != null);
        // Skip keeps the local "local one"; Overwrite then replaces the local pic.png with the
        // server's image.
        answerExists("one.txt", "Skip");
        answerExists("pic.png", "Overwrite");
        waitFor("second overwritten", () -> new File(down, "pic.png").length() == new File(docs, "pic.png").length());
        assertEquals("local one", read(new File(down, "one.txt")));
    }

    /**
     * A double-click on a server file saves it to a temporary file in the system temp folder.
     */
    @Test
    public void job10_openServerFileDownloadsItToATemporaryFile() throws Exception {
        write(new File(docs, "show.txt"), "shown");
        openServer("/docs/", "show.txt");
        File tmp = new File(System.getProperty("java.io.tmpdir"));
        doubleClick(server.table, "show.txt");
        waitFor("temporary copy", () -> {
            // Any temp file named show*.txt with the content "shown" counts, since the program
            // picks the exact name.
            File[] copies = tmp.listFiles((d, n) -> n.startsWith("show") && n.endsWith(".txt"));
            for (File f : copies) if (read(f).equals("shown")) return true;
            return false;
        });
    }

    /**
     * The pane hands over the selected row's file; a double-click on a folder opens it.
     */
    @Test
    public void job11_openLocalFileHandsTheSelectedFileOver() throws Exception {
        openLocal(localDir, "dir", "two.txt");
        select(local.table, "two.txt");
        assertEquals(new File(localDir, "two.txt"), local.getSelectedNode().file);
        doubleClick(local.table, "dir");
        waitFor("folder opened", () -> names(local.table).contains("x.txt"));
    }

    /**
     * The server pane's filter is sent as the listing query, and its button is yellow while it is
     * on.
     */
    @Test
    public void job12_serverFilterIsSentAsTheListingQuery() throws Exception {
        openServer("/docs/", "pic.png");
        AbstractButton filterButton = (AbstractButton) field(field(server, "toolBar"), "filterButton");
        Color plain = filterButton.getBackground();
        later(filterButton::doClick);
        waitFor("filter frame", () -> find(desktop.browser2.FilterFrame.class, f -> true) != null);
        desktop.browser2.FilterFrame frame = find(desktop.browser2.FilterFrame.class, f -> true);
        // The uppercase pattern *.TXT still lists show.txt, while pic.png goes and the folder sub
        // stays.
        edt(() -> ((JComboBox) field(frame, "fileBox")).setSelectedItem("*.TXT"));
        click("Apply");
        waitFor("filtered", () -> names(server.table).contains("show.txt") && !names(server.table).contains("pic.png"));
        assertTrue(names(server.table).contains("sub"));
        // The pattern goes into the PROPFIND as ?p=*.TXT.
        assertTrue(log().contains("PROPFIND /docs/?p=*.TXT cookie"));
        assertEquals(Color.yellow, filterButton.getBackground());
        later(filterButton::doClick);
        // Off then Apply lists everything again and gives the button back its earlier colour.
        click("Off");
        click("Apply");
        waitFor("unfiltered", () -> names(server.table).contains("pic.png"));
        assertEquals(plain, filterButton.getBackground());
    }

    /**
     * The local filter with subfolders lists matching files of the whole tree in one flat table,
     * and Off stops a running scan.
     */
    @Test
    public void job13_localFilterListsMatchingFilesOfAllSubfolders() throws Exception {
        openLocal(localDir, "one.txt");
        AbstractButton[] buttons = (AbstractButton[]) field(field(local, "navBar"), "buttons");
        // Button 3 of the local nav bar opens the filter dialog.
        later(buttons[3]::doClick);
        waitFor("filter dialog", () -> find(desktop.filter.FilterDialog.class, f -> true) != null);
        desktop.filter.FilterDialog dialog = find(desktop.filter.FilterDialog.class, f -> true);
        edt(() -> {
            ((JComboBox) field(dialog, "fileField")).setSelectedItem("*.txt");
            ((javax.swing.JCheckBox) field(dialog, "subdirBox")).setSelected(true);
        });
        click("Apply");
        // one.txt and two.txt come from localDir and x.txt from dir, all in one list without
        // folders.
        waitFor("flat listing", () -> names(local.table).equals(Arrays.asList("one.txt", "two.txt", "x.txt")));
        assertEquals(Color.yellow, buttons[3].getBackground());
        click("Off");
        click("Apply");
        waitFor("unfiltered", () -> names(local.table).containsAll(Arrays.asList("dir", "big.bin")));

        // Off while a scan is paused ends it there, and it leaves the table alone.
        File many = new File(home, "many");
        // A hundred folders of twenty files each, 2000 in all, so the scan runs long enough to be
        // stopped.
        for (int d = 0; d < 100; d++) for (int f = 0; f < 20; f++) write(new File(many, "d" + d + "/f" + f + ".txt"), "");
        openLocal(many, "d0", "d99");
        edt(() -> {
            ((JComboBox) field(dialog, "dirField")).setSelectedItem(many.getPath());
            ((JComboBox) field(dialog, "fileField")).setSelectedItem("*.txt");
            ((javax.swing.JCheckBox) field(dialog, "subdirBox")).setSelected(true);
            // Both clicks run in the same task, one right after the other, with nothing else run
            // between them.
            AbstractButton apply = find(AbstractButton.class, b -> "Apply".equals(b.getText()));
            apply.doClick(0);
            apply.doClick(0);
        });
        // The scan thread is taken before Off is pressed, so the test can wait for that very
        // thread.
        Thread scan = (Thread) field(local, "loader");
        click("Off");
        // Waits at most twenty seconds; the thread must have ended and the table must still show
        // the unfiltered listing with d0.
        scan.join(20000);
        assertFalse(scan.isAlive());
        assertTrue(names(local.table).contains("d0"));
        click("Apply");
        // Off then Apply lists many in full, and the loader must be done before the dialog is
        // hidden.
        waitFor("unfiltered again", () -> names(local.table).contains("d99") && !((Thread) field(local, "loader")).isAlive());
        click("Hide");
    }

    /**
     * Synchronizing a local folder with /docs/sub/: a refused size, a one-way sync that mirrors, a
     * two-way sync, and a one-way sync the other way after swapping sides.
     */
    @Test
    public void job14_synchronizeFolders() throws Exception {
        File source = new File(home, "syncsrc");
        write(new File(source, "s1.txt"), "new");
        write(new File(source, "sd/s3.txt"), "s3");
        File target = new File(docs, "sub");
        // The target copy of s1.txt gets a fixed modification time; after the one-way sync it must
        // hold the source's "new".
        write(new File(target, "s1.txt"), "old").setLastModified(946684800000L);
        openLocal(source, "s1.txt");
        openServer("/docs/sub/", "inner.txt");
        // Menu 1 of the server pane's menu bar holds the sync command as its first item.
        JMenu syncMenu = onEdt(() -> (JMenu) ((JMenuBar) field(server, "menuBar")).getMenu(1));
        later(((AbstractButton) syncMenu.getMenuComponent(0))::doClick);
        waitFor("sync frame", () -> find(desktop.sync.SyncFrame.class, f -> true) != null);
        desktop.sync.SyncFrame syncFrame = find(desktop.sync.SyncFrame.class, f -> true);
        edt(() -> {
            find(javax.swing.JCheckBox.class, b -> "Smaller than ".equals(b.getText())).setSelected(true);
            ((JTextField) field(syncFrame, "sizeField")).setText("six");
        });
        click("Synchronize");
        waitFor("size refused", () -> find(javax.swing.JOptionPane.class, o -> String.valueOf(o.getMessage()).contains("six")) != null);
        click("OK");
        // After the refusal the frame's cursor is back to the default one.
        assertEquals(FileBrowserPanel.DEFAULT_CURSOR, onEdt(syncFrame::getCursor));
        edt(() -> find(javax.swing.JCheckBox.class, b -> "Smaller than ".equals(b.getText())).setSelected(false));
        click("Synchronize");
        // One-way: sd/s3.txt is copied, inner.txt is removed from the target because the source
        // lacks it, and s1.txt is overwritten.
        waitFor("asymmetric sync", () -> new File(target, "sd/s3.txt").isFile() && !new File(target, "inner.txt").exists()
                && read(new File(target, "s1.txt")).equals("new"));

        write(new File(target, "srv.txt"), "server only");
        write(new File(source, "local2.txt"), "local only");
        edt(() -> find(javax.swing.JCheckBox.class, b -> "Asymmetric".equals(b.getText())).setSelected(false));
        click("Synchronize");
        // Two-way: each side gets the file only the other side had, and s1.txt stays.
        waitFor("both ways", () -> new File(source, "srv.txt").isFile() && new File(target, "local2.txt").isFile());
        assertTrue(new File(target, "s1.txt").isFile());

        write(new File(source, "extra.txt"), "local extra");
        desktop.sync.SyncFrame frame = find(desktop.sync.SyncFrame.class, f -> true);
        edt(() -> {
            ((AbstractButton) field(frame, "swapButton")).doClick();
            find(javax.swing.JCheckBox.class, b -> "Asymmetric".equals(b.getText())).setSelected(true);
        });
        write(new File(target, "srv2.txt"), "to local");
        click("Synchronize");
        waitFor("server to local", () -> new File(source, "srv2.txt").isFile() && !new File(source, "extra.txt").exists());
        assertTrue(new File(source, "sd/s3.txt").isFile());
        click("Close");
    }

    /**
     * Adding bookmarks from the menu and from a row's popup, opening one, and deleting one in the
     * editor.
     */
    @Test
    public void job15_bookmarks() throws Exception {
        openLocal(localDir, "dir");
        // The first item of the bookmarks menu bookmarks the current folder.
        later(((AbstractButton) local.bookmarksMenu.getMenuComponent(0))::doClick);
        // The menu has three items before the bookmarks, so the first bookmark is item 3 and
        // brings the count to 4.
        waitFor("bookmark added", () -> local.bookmarksMenu.getItemCount() == 4);
        assertEquals(localDir.getPath(), local.bookmarksMenu.getItem(3).getText());
        popup(local.table, "dir", "Bookmark");
        waitFor("folder bookmarked", () -> local.bookmarksMenu.getItemCount() == 5);
        // Item 4 is the bookmark of dir, so opening it lists x.txt.
        later(local.bookmarksMenu.getItem(4)::doClick);
        waitFor("bookmark opened", () -> names(local.table).contains("x.txt"));
        later(local.bookmarksMenu.getItem(1)::doClick);
        waitFor("editor", () -> find(desktop.bookmarks.EditBookmarksFrame.class, f -> true) != null);
        // The editor's table is found by its class's simple name.
        JTable table = find(JTable.class, t -> t.getClass().getSimpleName().equals("BookmarkTable"));
        List<Integer> deleted = new java.util.ArrayList<>();
        // Each model event's first row is recorded to see which row the click removed.
        edt(() -> table.getModel().addTableModelListener(e -> deleted.add(e.getFirstRow())));
        edt(() -> {
            Rectangle r = table.getCellRect(1, 1, true);
            // One click in column 1 of row 1 deletes that bookmark, the one for dir; the menu goes
            // back to 4 items and the model reports row 1.
            table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, r.x + 2, r.y + 2, 1, false));
        });
        assertEquals(4, local.bookmarksMenu.getItemCount());
        assertEquals(Arrays.asList(1), deleted);
        click("Close");
    }

    /**
     * The description column shows an HTML page's title and the tags of an MP3 and an Ogg file.
     */
    @Test
    public void job16_descriptionsOfHtmlMp3AndOgg() throws Exception {
        File media = new File(home, "media");
        write(new File(media, "page.html"), "<html><head><title>Page Title</title></head></html>");
        java.io.ByteArrayOutputStream mp3 = new java.io.ByteArrayOutputStream();
        // The MP3 begins with its tag header; the frames follow it.
        mp3.write(new byte[] { 'I', 'D', '3', 3, 0, 0, 0, 0, 0, 60 });
        for (String[] f : new String[][] { { "TIT2", "Song" }, { "TPE1", "Singer" }, { "TALB", "Album" }, { "TCON", "Rock" } }) {
            mp3.write(f[0].getBytes("ISO-8859-1"));
            // Each frame has its four-letter id, then seven bytes whose fourth holds the text
            // length plus one, then the text; for "Song" that byte is 5.
            mp3.write(new byte[] { 0, 0, 0, (byte) (f[1].length() + 1), 0, 0, 0 });
            mp3.write(f[1].getBytes("ISO-8859-1"));
        }
        java.nio.file.Files.write(new File(media, "song.mp3").toPath(), mp3.toByteArray());
        java.io.ByteArrayOutputStream ogg = new java.io.ByteArrayOutputStream();
        // The Ogg content is built from zero bytes, then each comment with its length in the first
        // of four bytes, "TITLE=Tune" being 10.
        ogg.write(new byte[109]);
        ogg.write(new byte[] { 2, 0, 0, 0, 'v', 'v', 2, 0, 0, 0 });
        for (String c : new String[] { "TITLE=Tune", "ARTIST=Band" }) {
            ogg.write(new byte[] { (byte) c.length(), 0, 0, 0 });
            ogg.write(c.getBytes("ISO-8859-1"));
        }
        java.nio.file.Files.write(new File(media, "tune.ogg").toPath(), ogg.toByteArray());
        openLocal(media, "song.mp3", "tune.ogg", "page.html");
        int column = local.table.convertColumnIndexToView(4);
        List<String> names = names(local.table);
        assertEquals("Page Title", onEdt(() -> local.table.getValueAt(names.indexOf("page.html"), column)));
        assertEquals("Song Singer Album Rock", onEdt(() -> local.table.getValueAt(names.indexOf("song.mp3"), column)));
        // Only title and artist are given, so the album and genre read "No album" and "No genre".
        assertEquals("Tune Band No album No genre", onEdt(() -> local.table.getValueAt(names.indexOf("tune.ogg"), column)));
    }

    /**
     * Image thumbnails on both panes and the server setting that turns them off and on.
     */
    @Test
    public void job17_imagePreviewsOnBothPanes() throws Exception {
        File pics = new File(home, "pics");
        pics.mkdirs();
        ImageIO.write(new BufferedImage(96, 64, BufferedImage.TYPE_INT_RGB), "png", new File(pics, "p.png"));
        openLocal(pics, "p.png");
        desktop.files.FileNode node = onEdt(() -> (desktop.files.FileNode) local.table.getValueAt(0, local.table.convertColumnIndexToView(0)));
        // The 96x64 image's icon is 48 pixels high, and its description gives its size.
        waitFor("local thumbnail", () -> onEdt(() -> node.getIcon().getIconHeight() == 48));
        assertEquals("96x64", node.getDescription());

        openServer("/docs/", "pic.png");
        int picRow = names(server.table).indexOf("pic.png");
        FileEntry pic = onEdt(() -> (FileEntry) server.table.getValueAt(picRow, server.table.convertColumnIndexToView(0)));
        // The server's 64x32 pic.png also gets a 48-pixel-high icon, filled in once the image has
        // been loaded.
        waitFor("server thumbnail", () -> pic.getIcon() != null && pic.getIcon().getIconHeight() == 48);
        later(SettingsMenuBar.showImagesItem::doClick);
        // Turning images off sends a PROPFIND with ?i=0, and on again one with ?i=1.
        waitFor("images off", () -> log().contains("PROPFIND ?i=0"));
        later(SettingsMenuBar.showImagesItem::doClick);
        waitFor("images on", () -> log().contains("PROPFIND ?i=1"));
    }

    /**
     * The copy button's label counts the selection and names the other pane as the target.
     */
    @Test
    public void job18_copyButtonLabels() throws Exception {
        openServer("/docs/", "show.txt");
        openLocal(localDir, "one.txt", "two.txt");
        select(local.table, "one.txt", "two.txt");
        // one.txt holds "ONE!" from job08 and two.txt "two-two", so 4 plus 7 bytes gives "Copy 2
        // file 11B".
        waitFor("local label", () -> local.copyButton.getText().equals("Copy 2 file 11B to " + MultiDriveApplet.serverPane.getTitle()));
        // Deselecting the last row resets the label; a count ended by opening a folder changes nothing.
        edt(() -> local.table.changeSelection(names(local.table).indexOf("two.txt"), 0, true, false));
        // The toggle flag in changeSelection deselects each row; with none left the label is
        // "Copy" and the button is off.
        edt(() -> local.table.changeSelection(names(local.table).indexOf("one.txt"), 0, true, false));
        waitFor("reset label", () -> local.copyButton.getText().equals("Copy") && !local.copyButton.isEnabled());
        edt(() -> {
            local.table.changeSelection(names(local.table).indexOf("dir"), 0, false, false);
            ((Thread) field(local, "refreshThread")).join();
            local.openCurrent();
        });
        waitFor("folder opened", () -> names(local.table).contains("x.txt"));
        edt(() -> assertFalse(local.copyButton.isEnabled()));
        assertEquals("Copy", local.copyButton.getText());
        select(server.table, "sub", "show.txt");
        // The server label counts the folder sub and the file show.txt as "1 file 1 folder".
        assertEquals("Copy 1 file 1 folder to " + MultiDriveApplet.clientPane.getTitle(), server.copyButton.getText());
    }

    /**
     * Settings menus of both panes, then their save commands, checked by loading the saved
     * objects.
     */
    @Test
    public void job19_settingsMenusAndSaveSettings() throws Exception {
        later(OptionsPanel.updateItem::doClick);
        // Choosing update mode clears the ask mode, so only one copy mode is selected at a time.
        waitFor("one copy mode", () -> OptionsPanel.updateItem.isSelected() && !OptionsPanel.askExistingItem.isSelected());
        later(SettingsMenuBar.skipItem::doClick);
        waitFor("one server copy mode", () -> SettingsMenuBar.skipItem.isSelected() && !SettingsMenuBar.askExistingItem.isSelected());
        write(new File(localDir, ".hidden"), "h");
        openLocal(localDir, ".hidden");
        later(OptionsPanel.showHiddenItem::doClick);
        // Turning hidden files off drops .hidden from the listing while the other files stay.
        waitFor("hidden files gone", () -> !names(local.table).contains(".hidden") && names(local.table).contains("one.txt"));
        clickHeader(local.table, 2);
        JMenu localSettings = onEdt(() -> ((JMenuBar) field(local, "menuBar")).getMenu(0));
        // The last item of each settings menu saves that pane's settings.
        later(((AbstractButton) localSettings.getMenuComponent(localSettings.getMenuComponentCount() - 1))::doClick);
        JMenu serverSettings = onEdt(() -> ((JMenuBar) field(server, "menuBar")).getMenu(0));
        later(((AbstractButton) serverSettings.getMenuComponent(serverSettings.getMenuComponentCount() - 1))::doClick);
        waitFor("saved", () -> new File(AppStorage.baseDir, "fb").isFile() && new File(AppStorage.baseDir, "sb").isFile());
        // From here on, local is the loaded settings object, not the local pane.
        Object local = AppStorage.load("fb");
        // The sort column saved is 2, set by the header click just above.
        assertEquals(2, field(local, "sortColumn"));
        assertEquals(true, field(local, "updateFiles"));
        assertEquals(false, field(local, "showHidden"));
        assertEquals(true, field(AppStorage.load("sb"), "skipExistingFiles"));
    }

    /**
     * Each pane's help menu is menu 2; its first item shows a message.
     */
    @Test
    public void job20_helpMenus() throws Exception {
        JMenu help = onEdt(() -> ((JMenuBar) field(server, "menuBar")).getMenu(2));
        later(((AbstractButton) help.getMenuComponent(0))::doClick);
        waitFor("help shown", () -> find(javax.swing.JOptionPane.class, o -> true) != null);
        click("OK");
        JMenu localHelp = onEdt(() -> ((JMenuBar) field(local, "menuBar")).getMenu(2));
        later(((AbstractButton) localHelp.getMenuComponent(0))::doClick);
        waitFor("local help shown", () -> find(javax.swing.JOptionPane.class, o -> String.valueOf(o.getMessage()).contains("description column")) != null);
        click("OK");
    }

    /**
     * The right-click menus of the filter dialog's text fields: copy, cut and paste, and Browse,
     * which fills the folder field from a file chooser.
     */
    @Test
    public void job21_textFieldMenus() throws Exception {
        later(((AbstractButton[]) field(field(local, "navBar"), "buttons"))[3]::doClick);
        waitFor("filter dialog", () -> find(desktop.filter.FilterDialog.class, f -> true) != null);
        desktop.filter.FilterDialog dialog = find(desktop.filter.FilterDialog.class, f -> true);
        JTextComponent file = ((desktop.ui.HistoryComboBox) field(dialog, "fileField")).getTextComponent();
        JTextComponent dir = ((desktop.ui.HistoryComboBox) field(dialog, "dirField")).getTextComponent();
        edt(() -> { file.setText("abc"); file.selectAll(); });
        // Copy with "abc" selected, then Cut empties the field, then Paste puts "abc" back from
        // the clipboard.
        menuItem(file, "Copy");
        menuItem(file, "Cut");
        waitFor("cut", () -> file.getText().isEmpty());
        menuItem(file, "Paste");
        waitFor("pasted", () -> file.getText().equals("abc"));
        menuItem(dir, "Browse");
        waitFor("chooser", () -> find(javax.swing.JFileChooser.class, c -> true) != null);
        javax.swing.JFileChooser chooser = find(javax.swing.JFileChooser.class, c -> true);
        // Choosing localDir in the chooser puts its path into the folder field.
        edt(() -> { chooser.setSelectedFile(localDir); chooser.approveSelection(); });
        waitFor("chosen", () -> dir.getText().equals(localDir.getPath()));
        click("Hide");
    }

    /**
     * Named with a z so name order runs it after all job tests; closing the window saves its
     * state, and new frames built afterwards read it back.
     */
    @Test
    public void zjob01_closingSavesStateForTheNextStart() throws Exception {
        MainWindow window = find(MainWindow.class, w -> true);
        Rectangle bounds = window.getBounds();
        edt(window::dispose);
        // The window's bounds are saved under "m" when it is disposed.
        assertEquals(bounds, AppStorage.load("m"));
        // The folder history "dirh", read with room for ten entries, holds localDir.
        assertTrue(new desktop.ui.History("dirh", 10, null).getItems().contains(localDir.getPath()));
        // The saved bookmarks hold localDir, the one left after job15 deleted the other.
        assertTrue(((Vector<?>) AppStorage.load("mark")).contains(localDir.getPath()));
        // The next start builds its panes from what was saved.
        desktop.browser.BrowserFrame nextLocal = onEdt(desktop.browser.BrowserFrame::new);
        // The new local frame sorts by column 2, as saved by job19.
        assertEquals(2, ((desktop.filetable.SortableTableModel) nextLocal.panel.table.getModel()).getSortColumn());
        assertTrue(OptionsPanel.updateItem.isSelected());
        assertFalse(OptionsPanel.showHiddenItem.isSelected());
        // Three fixed items plus one bookmark.
        assertEquals(1, nextLocal.panel.bookmarksMenu.getItemCount() - 3);
        onEdt(desktop.browser2.BrowserFrame::new);
        // Building the new server frame restores the skip mode chosen in job19.
        assertTrue(SettingsMenuBar.skipItem.isSelected());
    }

    /** Clicks an item of the component's right-click menu, with the component as its invoker. */
    static void menuItem(javax.swing.JComponent owner, String item) throws Exception {
        // Looks at the component's mouse listeners for the popup menu handler and takes the
        // handler's own menu, without showing it.
        for (java.awt.event.MouseListener listener : owner.getMouseListeners()) {
            if (listener instanceof desktop.menu.PopupMenuHandler) {
                javax.swing.JPopupMenu menu = (javax.swing.JPopupMenu) field(listener, "popupMenu");
                for (java.awt.Component c : menu.getComponents()) {
                    if (c instanceof AbstractButton && item.equals(((AbstractButton) c).getText())) {
                        // The invoker is set first, since the item's action works on the component
                        // that invoked the menu.
                        edt(() -> menu.setInvoker(owner));
                        later(((AbstractButton) c)::doClick);
                        // Only the first item with this text is clicked.
                        return;
                    }
                }
            }
        }
        // Reached when no handler has an item with this text.
        fail("no menu item " + item);
    }

    /** Presses the right button on the table, this far below the top of the row's cell. */
    static void rightClick(JTable table, int row, int below) throws Exception {
        // Sends a right-button press with the popup flag set, which is what opens a table's menu.
        edt(() -> {
            Rectangle r = table.getCellRect(row, 0, true);
            // The point is two pixels from the row's left edge and below pixels down from its top.
            table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(),
                    InputEvent.BUTTON3_MASK, r.x + 2, r.y + below, 1, true, MouseEvent.BUTTON3));
        });
    }

    /** Right-clicks below the last row, where no menu opens. */
    static void rightClickBelowRows(JTable table) throws Exception {
        // With an empty table last is -1; the rectangle then comes from a row that does not exist.
        int last = onEdt(() -> table.getRowCount() - 1);
        // The click lands eight pixels below the last row: a row 16 pixels high gives an offset of
        // 24 from its top.
        rightClick(table, last, onEdt(() -> table.getCellRect(last, 0, true).height) + 8);
    }

    /** Right-clicks the row, which selects it and readies its menu, then picks the item. */
    static void popup(JTable table, String row, String item) throws Exception {
        // Selecting first makes the row known, so the right-click can be sent to its cell.
        select(table, row);
        // Two pixels below the row's top keeps the click inside that row.
        rightClick(table, onEdt(table::getSelectedRow), 2);
        menuItem(table, item);
    }
}
