package ixrivex;

import static ixrivex.Fixture.*;
import static org.junit.Assert.*;

import desktop.AppStorage;

import java.io.File;
import java.net.ServerSocket;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

import org.junit.Test;

/**
 * Job 2: MultiDriveApplet hosted by the applet-host stand-in from stubs/.
 */
public class AppletTest {
    @Test(timeout = 60000)
    public void job02_appletHostShowsBothPanesAndStopSavesState() throws Exception {
        Fixture.start();
        // A server that cannot be reached gives the load error; start and stop still run.
        int closed;
        // Binding port 0 and closing it at once leaves a port number with no listener, so
        // connecting to it is refused.
        try (ServerSocket probe = new ServerSocket(0)) {
            closed = probe.getLocalPort();
        }
        AtomicReference<Throwable> failure = new AtomicReference<>();
        // main runs on its own thread so this thread can find and click OK on the error box while
        // main is still showing it.
        Thread unreachable = new Thread(() -> {
            try {
                Class.forName("AppletHost").getMethod("main", String[].class).invoke(null,
                        (Object) new String[] { "URL=http://127.0.0.1:" + closed + "/" });
            } catch (Throwable ex) {
                failure.set(ex);
            }
        });
        unreachable.start();
        // The error box is recognised by a message containing "Connect".
        waitFor("load error", () -> find(JOptionPane.class, o -> String.valueOf(o.getMessage()).contains("Connect")) != null);
        click("OK");
        unreachable.join(20000);
        // Any throwable from main is kept in failure and fails the test here.
        assertNull(failure.get());
        JFrame failed = find(JFrame.class, f -> f.getContentPane().getComponentCount() > 0
                && f.getContentPane().getComponent(0) instanceof MultiDriveApplet);
        // stop runs on the event thread and leaves a dirh file. That file is deleted so the second
        // run's saved state can be detected.
        edt(((MultiDriveApplet) failed.getContentPane().getComponent(0))::stop);
        edt(failed::dispose);
        assertTrue(new File(AppStorage.baseDir, "dirh").delete());

        write(new File(served, "inbox/note.txt"), "n");
        Class.forName("AppletHost").getMethod("main", String[].class).invoke(null,
                (Object) new String[] { url(), "Path=/inbox/", "Cookie=app", "Aut=guest:pw" });
        assertNotNull(MultiDriveApplet.serverPane);
        waitFor("server pane", () -> names(MultiDriveApplet.serverPane.controller.table).equals(Arrays.asList("note.txt")));
        assertTrue(log().contains("PROPFIND /inbox/ cookie=ID=app user=guest"));
        assertTrue(MultiDriveApplet.desktopPane.isAncestorOf(MultiDriveApplet.clientPane));
        // The server pane is placed above the client pane on the desktop.
        assertTrue(MultiDriveApplet.serverPane.getY() < MultiDriveApplet.clientPane.getY());
        waitFor("local pane", () -> !names(MultiDriveApplet.clientPane.panel.table).isEmpty());
        JFrame host = find(JFrame.class, f -> f.getContentPane().getComponentCount() > 0
                && f.getContentPane().getComponent(0) instanceof MultiDriveApplet);
        // Disposing the host window saves the state, and both dirh and mark must then exist.
        edt(host::dispose);
        waitFor("state saved", () -> new File(AppStorage.baseDir, "dirh").isFile() && new File(AppStorage.baseDir, "mark").isFile());
    }
}
