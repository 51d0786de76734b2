/*
 * Checks four pieces of the client with JUnit 4. The task table's row order, updates and removals
 * are checked through its listeners. The connection's reconnect, its Host header and a cut-short
 * download are checked against a loopback ServerSocket that plays the server step by step.
 * Download destinations must stay inside a temporary folder, and the navigation history's back
 * list, parent, button states and tooltip are checked.
 */
package ixrivex;

import static org.junit.Assert.*;

import desktop.BaseActionListener;
import desktop.browser.History;
import desktop.browser.Location;
import desktop.browser2.FileEntry;
import ixrivex.webdav.Connection;
import ixrivex.webdav.Transfer;

import java.awt.event.ActionEvent;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.List;

import javax.swing.JButton;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The transfer queue (jobs 8, 9), download paths and the navigation history (jobs 4, 5).
 */
public class TaskRulesTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * A path ending in "/" gives a folder entry built from the path alone; any other path gives a
     * file entry that FileEntry reads from the fixed lines of a StringReader.
     */
    private static DownloadTask task(String dir, String path) throws Exception {
        FileEntry entry = path.endsWith("/") ? new FileEntry(path)
                : new FileEntry(new BufferedReader(new StringReader("1\n1\n\n")), path);
        return new DownloadTask(null, dir, entry);
    }

    @Test
    public void taskTableListsRunningThenQueued() throws Exception {
        TaskTableModel model = new TaskTableModel();
        DownloadTask file1 = task("/l", "/r/one.txt"), file2 = task("/l", "/r/two.txt");
        // Both share the folder path "/r/dir/" but are separate objects, so the table must match
        // them by something other than identity.
        DownloadTask dir = task("/l", "/r/dir/"), inner = task("/l", "/r/dir/");
        model.enqueue(file1);
        model.addIfNotRunning(dir);
        // The second folder task with the same path is expected to add no row, which is why the
        // count below is 3 and not 4.
        model.addIfNotRunning(inner);
        model.enqueue(file2);
        assertEquals(3, model.getRowCount());
        // The folder is added after file1 but is expected on row 0, so addIfNotRunning rows come
        // ahead of enqueued ones, and enqueued rows keep their order.
        assertSame(dir, model.getValueAt(0, 0));
        assertSame(file1, model.getValueAt(1, 0));
        assertSame(file2, model.getValueAt(2, 0));
        assertTrue(model.containsName("two.txt"));
        List<Integer> updated = new ArrayList<>();
        // Records each event's first row, so updateRow on dir and file2 must report rows 0 and 2.
        model.addTableModelListener(e -> updated.add(e.getFirstRow()));
        model.updateRow(dir);
        model.updateRow(file2);
        assertEquals(Arrays.asList(0, 2), updated);
        model.remove(file1);
        // Removing row 1 moves file2 up from row 2.
        assertSame(file2, model.getValueAt(1, 0));
        model.remove(dir);
        model.remove(file2);
        assertTrue(model.isEmpty());
    }

    /**
     * Job 3 against a server that names its Host, closes the kept-alive socket and cuts a download
     * short.
     */
    @Test(timeout = 20000)
    public void connectionReconnectsAfterTheServerClosesAndStopsAShortDownload() throws Exception {
        // Port 0 takes a free port; the server stays on loopback, and the backlog of 5 holds the
        // client's connects until each accept.
        try (ServerSocket server = new ServerSocket(0, 5, InetAddress.getLoopbackAddress())) {
            int port = server.getLocalPort();
            Connection.init(new String[] { "URL=http://127.0.0.1:" + port + "/" });
            // Accepts the socket that init has opened and closes it at once, so the client's
            // kept-alive socket is already dead when it is next used.
            server.accept().close();
            Connection.checkConnection();
            // This accept only returns if checkConnection opened a fresh socket.
            try (Socket again = server.accept()) {
                Connection.sendRequest("MKCOL", "/new");
                BufferedReader request = new BufferedReader(new InputStreamReader(again.getInputStream(), "UTF-8"));
                assertEquals("MKCOL /new HTTP/1.1", request.readLine());
                assertEquals("Host: 127.0.0.1:" + port, request.readLine());
            }

            // Reads the request up to its blank line, then announces 100 bytes but sends only the
            // 10 of "ten bytes!". Try-with-resources then closes the socket, so the client's
            // stream ends early.
            Thread cut = new Thread(() -> {
                try (Socket s = server.accept()) {
                    BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), "UTF-8"));
                    while (!in.readLine().isEmpty());
                    s.getOutputStream().write("HTTP/1.1 200 OK\r\nContent-Length: 100\r\n\r\nten bytes!".getBytes("UTF-8"));
                } catch (IOException ex) {
                    // An exception here only ends this thread; the test's result rests on whether
                    // download throws.
                    throw new RuntimeException(ex);
                }
            });
            cut.start();
            try {
                // Must throw IOException because fewer bytes arrived than Content-Length
                // announced; the progress callback is ignored.
                new Transfer("/short.bin").download(folder.newFile("short.bin"), p -> { });
                fail("a download cut short counted as done");
            } catch (IOException expected) {
            }
        }
    }

    @Test
    public void downloadPathStaysInsideTheFolder() throws Exception {
        String dir = folder.getRoot().getPath();
        // The destination is the chosen folder joined with the entry's last name.
        assertEquals(dir + "/a.txt", task(dir, "/r/a.txt").getDestPath());
        // The parent name is tried both as a folder entry and as a file entry; either must raise
        // IllegalArgumentException instead of a path outside the folder.
        for (String name : new String[] { "/r/../", "/r/.." }) {
            try {
                task(dir, name).getDestPath();
                fail(name + " left the folder");
            } catch (IllegalArgumentException expected) {
            }
        }
    }

    @Test
    public void historyGoesBackAndToTheParent() {
        // A one-element array lets the anonymous listener return a location that the test keeps
        // changing.
        final Location[] current = { new Location("/", 0) };
        BaseActionListener browser = new BaseActionListener() {
            public Location getLocation() { return current[0]; }
            public void actionPerformed(ActionEvent e) { }
        };
        JButton parent = new JButton(), back = new JButton();
        History history = new History(browser, parent, back, 8);
        for (String path : new String[] { "/", "/a", "/a/b" }) {
            // The current location is set before push, as a browser would after opening a folder.
            current[0] = new Location(path, 0);
            history.push(current[0]);
        }
        assertTrue(parent.isEnabled());
        assertTrue(back.isEnabled());
        assertEquals("/a", back.getToolTipText());
        List<String> listed = new ArrayList<>();
        // The back list is enumerated newest first and leaves out the current "/a/b".
        for (Enumeration<?> e = history.iterator(); e.hasMoreElements();) listed.add(((Location) e.nextElement()).path);
        assertEquals(java.util.Arrays.asList("/a", "/"), listed);

        Location a = history.getParent();
        assertEquals("/a", a.path);
        Location previous = history.goBack();
        // goBack must return the very object getParent gave, so the parent of "/a/b" is the
        // history's own "/a" entry.
        assertSame(a, previous);
        current[0] = previous;
        history.push(previous);
        assertEquals("/", history.getParent().path);
        current[0] = new Location("/", 0);
        history.push(current[0]);
        // At "/" the parent button is off, yet getParent still answers "/".
        assertFalse(parent.isEnabled());
        assertEquals("/", history.getParent().path);

        // Back returns to the folder it left, again after that folder is opened a second time.
        History visits = new History(browser, parent, back, 8);
        // A null step goes back instead of opening a folder: /sub, /sub/deep, back to /sub,
        // /sub/deep again, then back to /sub.
        for (String path : new String[] { "/sub", "/sub/deep", null, "/sub/deep", null }) {
            current[0] = path == null ? visits.goBack() : new Location(path, 0);
            assertNotNull(current[0]);
            visits.push(current[0]);
        }
        assertEquals("/sub", current[0].path);
        // /sub was the first visit, so nothing is left to go back to.
        assertNull(visits.goBack());
        current[0] = new Location("/other", 0);
        visits.push(current[0]);
        assertEquals("/sub", visits.goBack().path);
    }
}
