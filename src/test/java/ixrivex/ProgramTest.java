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
import javax.swing.JInternalFrame;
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
    @Rule
    public Timeout timeout = Timeout.seconds(60);
    static SharedContentPanel server;
    static FileBrowserPanel local;
    static File docs, localDir;

    @BeforeClass
    public static void startProgram() throws Exception {
        Fixture.start();
        docs = new File(served, "docs");
        write(new File(docs, "a.txt"), "hello");
        write(new File(docs, "sub/inner.txt"), "in");
        BufferedImage image = new BufferedImage(64, 32, BufferedImage.TYPE_INT_RGB);
        ImageIO.write(image, "png", new File(docs, "pic.png"));
        write(new File(served, "b.log"), "log");
        localDir = new File(home, "local");
        write(new File(localDir, "one.txt"), "one");
        write(new File(localDir, "two.txt"), "two-two");
        write(new File(localDir, "dir/x.txt"), "x");
        new File(localDir, "dir/deep").mkdirs();

        MultiDriveApplet.main(new String[] { url(), "Path=/docs/", "Cookie=c00kie", "Aut=tester:secret" });
        server = MultiDriveApplet.localPane.controller;
        local = MultiDriveApplet.remotePane.panel;
        waitFor("server listing", () -> names(server.table).contains("a.txt"));
    }

    static void openServer(String path, String expected) throws Exception {
        edt(() -> server.navigateTo(path));
        waitFor(path + " listed", () -> server.getMenu().path.equals(path) && names(server.table).contains(expected));
    }

    static void openLocal(File dir, String... expected) throws Exception {
        edt(() -> {
            if (new File(local.getMenu().path).equals(dir)) local.reload();
            else local.selectPath(dir.getPath());
        });
        waitFor(dir + " listed " + local.getMenu().path + names(local.table), () -> new File(local.getMenu().path).equals(dir)
                && names(local.table).containsAll(Arrays.asList(expected)));
    }

    static void key(JTable table, int code) throws Exception {
        // Without waiting: some keys open a modal frame.
        later(() -> table.dispatchEvent(new KeyEvent(table, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, code, KeyEvent.CHAR_UNDEFINED)));
    }

    static void doubleClick(JTable table, String name) throws Exception {
        select(table, name);
        edt(() -> {
            Rectangle r = table.getCellRect(table.getSelectedRow(), 0, true);
            table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(),
                    InputEvent.BUTTON1_MASK, r.x + 2, r.y + 2, 2, false, MouseEvent.BUTTON1));
        });
    }

    static void clickHeader(JTable table, int column) throws Exception {
        edt(() -> {
            Rectangle r = table.getTableHeader().getHeaderRect(column);
            table.getTableHeader().dispatchEvent(new MouseEvent(table.getTableHeader(), MouseEvent.MOUSE_CLICKED,
                    System.currentTimeMillis(), InputEvent.BUTTON1_MASK, r.x + 2, r.y + 2, 1, false, MouseEvent.BUTTON1));
        });
    }

    /** Types into the text field of the open input frame and presses its OK button. */
    static void answerInput(String text) throws Exception {
        waitFor("input frame", () -> find(desktop.ui.TextInputFrame.class, f -> true) != null);
        desktop.ui.TextInputFrame frame = find(desktop.ui.TextInputFrame.class, f -> true);
        edt(() -> find(JTextField.class, f -> frame.isAncestorOf(f)).setText(text));
        later(frame::confirm);
    }

    @Test
    public void job01_startOpensServerPaneAboveLocalPane() throws Exception {
        MainWindow window = find(MainWindow.class, w -> true);
        assertNotNull(window);
        assertTrue(MultiDriveApplet.localPane.getY() < MultiDriveApplet.remotePane.getY());
        assertTrue(MultiDriveApplet.localPane.getTitle().endsWith(")/docs/"));
        waitFor("local listing", () -> names(local.table).contains("local"));
    }

    @Test
    public void job03_everyRequestCarriesCookieAndCredentials() throws Exception {
        File target = new File(home, "fetched.txt");
        assertTrue(new Transfer("/docs/a.txt").download(target, p -> { }));
        assertEquals("hello", read(target));
        assertEquals("/docs/", Connection.path);
        for (String line : log().split("\n")) {
            if (!line.startsWith("Serving")) assertTrue(line, line.endsWith(" cookie=ID=c00kie user=tester"));
        }
        assertTrue(log().contains("GET /docs/a.txt cookie"));
    }

    @Test
    public void job04_browseServer() throws Exception {
        assertEquals(Arrays.asList("sub", "a.txt", "pic.png"), names(server.table));
        assertEquals("txt", server.table.getValueAt(1, 1));
        assertEquals("5B", server.table.getValueAt(1, 2).toString());
        select(server.table, "sub");
        key(server.table, KeyEvent.VK_ENTER);
        waitFor("sub opened", () -> names(server.table).equals(Arrays.asList("inner.txt")));
        key(server.table, KeyEvent.VK_BACK_SPACE);
        waitFor("parent opened", () -> names(server.table).contains("a.txt"));
        key(server.table, KeyEvent.VK_RIGHT);
        waitFor("back to sub", () -> server.getMenu().path.equals("/docs/sub/") && names(server.table).contains("inner.txt"));
        doubleClick(server.table, "inner.txt"); // a file opens nothing here but a download
        AbstractButton[] nav = (AbstractButton[]) field(field(server, "toolBar"), "navButtons");
        edt(nav[1]::doClick);
        waitFor("root", () -> names(server.table).containsAll(Arrays.asList("docs", "b.log")));
        doubleClick(server.table, "docs");
        waitFor("docs by double-click", () -> names(server.table).contains("pic.png"));
        clickHeader(server.table, 0);
        waitFor("reversed", () -> names(server.table).equals(Arrays.asList("sub", "pic.png", "a.txt")));
        clickHeader(server.table, 0);
        waitFor("ascending", () -> names(server.table).equals(Arrays.asList("sub", "a.txt", "pic.png")));
    }

    @Test
    public void job05_browseLocalFolders() throws Exception {
        openLocal(localDir, "dir", "one.txt", "two.txt");
        assertTrue(((Vector<?>) desktop.browser.RecentDirs.getDirectories()).contains(localDir.getPath()));
        select(local.table, "dir");
        int row = local.table.getSelectedRow();
        edt(() -> local.table.editCellAt(row, local.table.convertColumnIndexToView(2)));
        assertEquals("1B", onEdt(() -> local.table.getValueAt(row, local.table.convertColumnIndexToView(2)).toString()));
        assertEquals("1 file 1 folder", onEdt(() -> local.table.getValueAt(row, local.table.convertColumnIndexToView(4))));
        edt(() -> local.table.getCellEditor().cancelCellEditing());
        edt(() -> local.table.editCellAt(row, local.table.convertColumnIndexToView(4)));
        JMenu menu = onEdt(() -> ((JMenuBar) local.table.getEditorComponent()).getMenu(0));
        edt(() -> menu.setSelected(true));
        JMenu deep = onEdt(() -> (JMenu) menu.getMenuComponent(0));
        assertEquals("deep", deep.getText());
        edt(() -> deep.dispatchEvent(new MouseEvent(deep, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, 1, 1, 1, false)));
        waitFor("deep opened", () -> local.getMenu().path.endsWith("deep"));
        key(local.table, KeyEvent.VK_BACK_SPACE);
        waitFor("parent", () -> names(local.table).contains("x.txt"));
        AbstractButton[] buttons = (AbstractButton[]) field(field(local, "navBar"), "buttons");
        edt(buttons[1]::doClick);
        waitFor("home", () -> new File(local.getMenu().path).equals(home) && names(local.table).contains("local"));
        doubleClick(local.table, "local");
        waitFor("double-click opens", () -> names(local.table).contains("one.txt"));
        clickHeader(local.table, 2);
        clickHeader(local.table, 2);
        waitFor("size descending", () -> names(local.table).equals(Arrays.asList("dir", "two.txt", "one.txt")));
        clickHeader(local.table, 0);
    }

    @Test
    public void job06_serverFileOperations() throws Exception {
        openServer("/docs/", "a.txt");
        edt(() -> ((desktop.browser2.NavigationToolBar) field(server, "toolBar")).promptNewFolder());
        answerInput("made");
        waitFor("folder made", () -> new File(docs, "made").isDirectory() && names(server.table).contains("made"));
        assertTrue(log().contains("MKCOL /docs/made"));

        popup(server.table, "a.txt", "Rename");
        edt(() -> {
            ((JTextField) server.table.getEditorComponent()).setText("renamed.txt");
            server.table.getCellEditor().stopCellEditing();
        });
        assertTrue(new File(docs, "renamed.txt").isFile());
        assertTrue(names(server.table).contains("renamed.txt"));

        popup(server.table, "renamed.txt", "Delete");
        waitFor("file deleted", () -> !new File(docs, "renamed.txt").exists() && !names(server.table).contains("renamed.txt"));
        popup(server.table, "made", "Delete");
        click("Yes");
        waitFor("folder deleted", () -> !new File(docs, "made").exists());

        write(new File(docs, "c.txt"), "c");
        write(new File(docs, "d.txt"), "d");
        openServer("/docs/", "d.txt");
        select(server.table, "c.txt", "d.txt");
        key(server.table, KeyEvent.VK_F8);
        click("Yes");
        waitFor("selection deleted", () -> !new File(docs, "c.txt").exists() && !new File(docs, "d.txt").exists()
                && !names(server.table).contains("c.txt"));
        assertTrue(log().contains("DELETE /docs/d.txt"));

        openServer("/", "b.log");
        edt(() -> ((desktop.browser2.NavigationToolBar) field(server, "toolBar")).promptNewFolder());
        answerInput("b.log");
        waitFor("failure shown", () -> find(javax.swing.JOptionPane.class, o -> String.valueOf(o.getMessage()).contains("409")) != null);
        click("OK");
    }

    @Test
    public void job07_localFileOperations() throws Exception {
        openLocal(localDir, "one.txt");
        edt(() -> ((desktop.browser.Toolbar) field(local, "navBar")).promptNewFolder());
        answerInput("fresh");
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
        select(local.table, "fresh");
        key(local.table, KeyEvent.VK_F8);
        click("Yes");
        waitFor("selection deleted", () -> !new File(localDir, "fresh").exists() && !names(local.table).contains("fresh"));
    }

    /** Picks an item of the row's right-click menu, with the row selected as the menu does. */
    static void popup(JTable table, String row, String item) throws Exception {
        select(table, row);
        for (java.awt.event.MouseListener listener : table.getMouseListeners()) {
            if (listener instanceof desktop.menu.PopupMenuHandler) {
                javax.swing.JPopupMenu menu = (javax.swing.JPopupMenu) field(listener, "popupMenu");
                for (java.awt.Component c : menu.getComponents()) {
                    if (c instanceof AbstractButton && item.equals(((AbstractButton) c).getText())) {
                        later(((AbstractButton) c)::doClick);
                        return;
                    }
                }
            }
        }
        fail("no menu item " + item);
    }
}
