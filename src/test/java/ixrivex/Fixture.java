package ixrivex;

import static org.junit.Assert.fail;

import desktop.browser2.FileEntry;
import desktop.files.FileNode;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

/**
 * Test helper: the stand-in server from stubs/ serving a temporary folder, user.home in a
 * temporary folder, and small Swing helpers.
 */
final class Fixture {
    static File home, served;
    static int port;
    private static final ByteArrayOutputStream serverOut = new ByteArrayOutputStream();

    /** Starts the stand-in server (stubs/PhoneFileServer) on a free port; call before any program class. */
    static void start() throws Exception {
        home = Files.createTempDirectory("home").toFile().getCanonicalFile();
        served = Files.createTempDirectory("served").toFile().getCanonicalFile();
        // Setting user.home here is why start must run before any program class is loaded: the
        // program then keeps its data in the temporary home.
        System.setProperty("user.home", home.getPath());
        // Binding port 0 lets the system pick a free port, which is closed again and passed to the
        // server.
        try (ServerSocket probe = new ServerSocket(0)) {
            port = probe.getLocalPort();
        }
        final PrintStream console = System.out;
        // The server prints one line per request; they are kept for the tests to read.
        System.setOut(new PrintStream(new java.io.OutputStream() {
            public void write(int b) {
                synchronized (serverOut) { serverOut.write(b); }
                console.write(b);
            }
        }, true));
        Thread server = new Thread(() -> {
            try {
                // The server's main gets the served folder and the port number as its two
                // arguments.
                Class.forName("PhoneFileServer").getMethod("main", String[].class)
                        .invoke(null, (Object) new String[] { served.getPath(), Integer.toString(port) });
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        });
        // A daemon thread does not keep the JVM running after the tests end, although the server
        // never returns.
        server.setDaemon(true);
        server.start();
        // start returns only after the server has printed a line containing "Serving".
        waitFor("server up", () -> log().contains("Serving"));
    }

    static String url() {
        return "URL=http://127.0.0.1:" + port + "/";
    }

    static String log() {
        synchronized (serverOut) {
            // The copy is taken under the same lock the printing side uses, so it never reads the
            // buffer while a byte is being added.
            return new String(serverOut.toByteArray(), StandardCharsets.UTF_8);
        }
    }

    /**
     * Missing parent folders are created first. The file is returned so callers can use it
     * directly.
     */
    static File write(File file, String text) throws IOException {
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
        return file;
    }

    static String read(File file) throws IOException {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    interface Action { void run() throws Exception; }

    static void edt(Action action) throws Exception {
        onEdt(() -> { action.run(); return null; });
    }

    static <T> T onEdt(Callable<T> call) throws Exception {
        // On the event thread the call runs directly, because invokeAndWait may not be called from
        // that thread.
        if (SwingUtilities.isEventDispatchThread()) return call.call();
        AtomicReference<T> result = new AtomicReference<>();
        AtomicReference<Exception> error = new AtomicReference<>();
        SwingUtilities.invokeAndWait(() -> {
            // An exception from the call is kept and rethrown on the calling thread after
            // invokeAndWait returns.
            try { result.set(call.call()); } catch (Exception ex) { error.set(ex); }
        });
        if (error.get() != null) throw error.get();
        return result.get();
    }

    /** Runs on the event thread without waiting, for actions that open a modal frame. */
    static void later(Action action) {
        SwingUtilities.invokeLater(() -> {
            // Checked exceptions are wrapped, so they surface on the event thread as unchecked
            // ones.
            try { action.run(); } catch (Exception ex) { throw new RuntimeException(ex); }
        });
    }

    /**
     * The listings fill their tables from their own threads, so a read that meets a table being
     * refilled counts as "not yet".
     */
    static void waitFor(String what, Callable<Boolean> condition) throws Exception {
        // The condition is checked every 50 ms for 20 seconds. The last IndexOutOfBoundsException
        // becomes the cause of the timeout error.
        long end = System.currentTimeMillis() + 20000;
        Exception last = null;
        while (System.currentTimeMillis() < end) {
            try {
                // Any exception other than IndexOutOfBoundsException ends the wait at once and
                // reaches the test.
                if (condition.call()) return;
            } catch (IndexOutOfBoundsException ex) {
                last = ex;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("timed out waiting for " + what, last);
    }

    @SuppressWarnings("unchecked")
    static <T extends Component> T find(Class<T> type, Predicate<T> test) throws Exception {
        return onEdt(() -> {
            List<Container> roots = new ArrayList<>();
            // Every window is searched first, then the applet's desktop pane; the first match
            // wins.
            for (Window w : Window.getWindows()) roots.add(w);
            roots.add(MultiDriveApplet.desktopPane);
            for (Container root : roots) {
                T found = search(root, type, test);
                if (found != null) return found;
            }
            return null;
        });
    }

    @SuppressWarnings("unchecked")
    private static <T extends Component> T search(Component c, Class<T> type, Predicate<T> test) {
        // Only showing components count, so a hidden component with the same text is passed over.
        // Children are searched depth first.
        if (type.isInstance(c) && c.isShowing() && test.test((T) c)) return (T) c;
        if (c instanceof Container) {
            for (Component child : ((Container) c).getComponents()) {
                T found = search(child, type, test);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Waits for a showing button with this text and clicks it. */
    static void click(String text) throws Exception {
        // The button is looked up again after the wait. The click is queued with later, so a modal
        // dialog it opens cannot block this thread.
        waitFor("button " + text, () -> find(AbstractButton.class, b -> text.equals(b.getText())) != null);
        AbstractButton button = find(AbstractButton.class, b -> text.equals(b.getText()));
        later(button::doClick);
    }

    /** The file names of the table's rows, in view order. */
    static List<String> names(JTable table) throws Exception {
        return onEdt(() -> {
            List<String> names = new ArrayList<>();
            for (int row = 0; row < table.getRowCount(); row++) {
                // Model column 0 is mapped to its view position, so the lookup still works if
                // columns were moved.
                Object v = table.getValueAt(row, table.convertColumnIndexToView(0));
                // Each value is either a FileEntry, shown by its display name, or a FileNode,
                // shown by its file's name.
                names.add(v instanceof FileEntry ? ((FileEntry) v).getDisplayName() : ((FileNode) v).file.getName());
            }
            return names;
        });
    }

    /** Selects the rows with these names; none clears the selection. */
    static void select(JTable table, String... wanted) throws Exception {
        // Names are read before the selection changes, so each index refers to the table's current
        // row order.
        List<String> names = names(table);
        edt(() -> {
            table.clearSelection();
            // As clicks do, with Ctrl held from the second row on.
            boolean toggle = false;
            for (String name : wanted) {
                int row = names.indexOf(name);
                // A name missing from the table fails the test and lists the names that were
                // there.
                if (row < 0) fail(name + " not listed in " + names);
                // The first row replaces the cleared selection and later rows are added to it.
                // With no names given, the selection stays empty.
                table.changeSelection(row, 0, toggle, false);
                toggle = true;
            }
        });
    }

    /**
     * The field is looked up in the object's class, then in each superclass in turn. If no class
     * up to Object declares it, the last NoSuchFieldException is thrown.
     */
    static Object field(Object owner, String name) throws Exception {
        Class<?> c = owner.getClass();
        while (true) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(owner);
            } catch (NoSuchFieldException ex) {
                if ((c = c.getSuperclass()) == null) throw ex;
            }
        }
    }
}
