package desktop.browser2;

import desktop.browser.FileBrowserPanel;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Lists the contents of a folder in the background and fills the table model with the entries.
 */
final class ListingThread extends Thread {

    private desktop.browser.Location location;
    private SharedContentPanel controller;
    private FileTableModel model;

    private ArrayList directories = new ArrayList(10);
    private ArrayList files = new ArrayList(80);

    ListingThread(desktop.browser.Location location, SharedContentPanel controller) {
        this.location = location;
        this.controller = controller;

        this.model = (FileTableModel) controller.table.getModel();
    }

    public final void run() {
        String line;
        controller.table.setCursor(FileBrowserPanel.WAIT_CURSOR);
        Exception error = null;
        try {
            // A fresh loader for each listing. Its constructor empties the static queue, so only
            // entries parsed below get their icons loaded.
            FileEntry.iconLoader = new IconLoader();
            ixrivex.webdav.Connection.checkConnection();

            // Both locks are taken in the same order as in IconLoader. This keeps other users of
            // the connection from interleaving with this request and its response.
            synchronized (ixrivex.webdav.Connection.lock) {
                synchronized (ixrivex.webdav.Connection.reader) {
                    ixrivex.webdav.Connection.sendRequest("PROPFIND", location.path, controller.session.toQuery());

                    // One path per line, ended by an empty line. A path ending in "/" is a
                    // directory and is followed by one more line. Other paths are files followed
                    // by three lines; the FileEntry constructors consume them.
                    while ((line = ixrivex.webdav.Connection.reader.readLine()) != null) {
                        if (line.isEmpty()) {
                            break;
                        } else if (line.endsWith("/")) {
                            // This path is a directory.
                            directories.add(new FileEntry(line, ixrivex.webdav.Connection.reader));
                        } else {
                            // This path is a file.
                            files.add(new FileEntry(ixrivex.webdav.Connection.reader, line));
                        }
                    }
                    // The stream ended before the empty terminator line. This is reported as an
                    // error, but the entries read so far are still shown.
                    if (line == null) {
                        error = new IOException("Invalid response");
                    }
                }
            }

            FileEntry.iconLoader.start();
        } catch (SocketTimeoutException ex) {
            try {
                ixrivex.webdav.Connection.reconnect();
                error = ex;
            } catch (IOException ex2) {
                error = ex2;
            }
        } catch (Exception ex2) {
            error = ex2;
        }
        if (error != null) {
            error.printStackTrace();
            JOptionPane.showInternalMessageDialog(controller.getPanel(), error.toString(), "Network error", JOptionPane.ERROR_MESSAGE);
        }
        // Rows are set even after an error, so the table may show a partial or empty listing. They
        // are set on the event thread, and the saved scroll position is restored once they are laid
        // out.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                model.setRows(directories, files);
                controller.table.setCursor(FileBrowserPanel.DEFAULT_CURSOR);
                controller.table.revalidate();
                controller.table.repaint();
                controller.scrollPane.validate();
                controller.scrollPane.getVerticalScrollBar().setValue(location.scrollPos);
            }
        });
    }

    /**
     * @return the listed folder.
     */
    public final desktop.browser.Location getLocation() {
        return location;
    }
}
