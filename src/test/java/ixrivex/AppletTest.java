package ixrivex;

import static ixrivex.Fixture.*;
import static org.junit.Assert.*;

import desktop.AppStorage;

import java.io.File;
import java.util.Arrays;

import javax.swing.JFrame;

import org.junit.Test;

/**
 * Job 2: MultiDriveApplet hosted by the applet-host stand-in from stubs/.
 */
public class AppletTest {
    @Test(timeout = 60000)
    public void job02_appletHostShowsBothPanesAndStopSavesState() throws Exception {
        Fixture.start();
        write(new File(served, "inbox/note.txt"), "n");
        Class.forName("AppletHost").getMethod("main", String[].class).invoke(null,
                (Object) new String[] { url(), "Path=/inbox/", "Cookie=app", "Aut=guest:pw" });
        assertNotNull(MultiDriveApplet.localPane);
        waitFor("server pane", () -> names(MultiDriveApplet.localPane.controller.table).equals(Arrays.asList("note.txt")));
        assertTrue(log().contains("PROPFIND /inbox/ cookie=ID=app user=guest"));
        assertTrue(MultiDriveApplet.desktopPane.isAncestorOf(MultiDriveApplet.remotePane));
        assertTrue(MultiDriveApplet.localPane.getY() < MultiDriveApplet.remotePane.getY());
        waitFor("local pane", () -> !names(MultiDriveApplet.remotePane.panel.table).isEmpty());
        JFrame host = find(JFrame.class, f -> f.getContentPane().getComponentCount() > 0
                && f.getContentPane().getComponent(0) instanceof MultiDriveApplet);
        edt(host::dispose);
        waitFor("state saved", () -> new File(AppStorage.baseDir, "dirh").isFile() && new File(AppStorage.baseDir, "mark").isFile());
    }
}
