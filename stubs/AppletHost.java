/*
 * Stand-in for a browser's applet plug-in, which JDK 17 no longer has. It does the host's part and
 * no more: an AppletStub giving the code base (from URL=) and the Name=value parameters of its
 * arguments (Cookie, Aut, Path), a frame holding a MultiDriveApplet, init() then start(), and
 * stop() when the frame closes.
 *
 * Run: java -cp target/multidrive.jar stubs/AppletHost.java URL=http://127.0.0.1:<port>/ Path=/ Cookie=... Aut=user:password
 */

import ixrivex.MultiDriveApplet;

import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

public class AppletHost implements AppletStub {
    private final Map<String, String> parameters = new HashMap<>();
    private final URL codeBase;

    public AppletHost(String[] args) throws MalformedURLException {
        for (String arg : args) {
            int eq = arg.indexOf('=');
            if (eq > 0) parameters.put(arg.substring(0, eq), arg.substring(eq + 1));
        }
        codeBase = new URL(parameters.get("URL"));
    }

    public static void main(String[] args) throws Exception {
        AppletHost host = new AppletHost(args);
        SwingUtilities.invokeAndWait(() -> host.show(new MultiDriveApplet()));
    }

    /** Starts the applet in a frame as a page would, and stops it when the frame closes. */
    public JFrame show(MultiDriveApplet applet) {
        applet.setStub(this);
        JFrame frame = new JFrame("Applet host");
        frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        frame.addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosed(WindowEvent e) {
                applet.stop();
            }
        });
        applet.init();
        frame.add(applet);
        frame.setSize(830, 700);
        frame.setVisible(true);
        applet.start();
        return frame;
    }

    public boolean isActive() { return true; }
    public URL getDocumentBase() { return codeBase; }
    public URL getCodeBase() { return codeBase; }
    public String getParameter(String name) { return parameters.get(name); }
    public AppletContext getAppletContext() { return null; }
    public void appletResize(int width, int height) { }
}
