package desktop.browser;

import desktop.files.FileNode;

import java.io.File;
import java.util.ArrayList;

import javax.swing.SwingUtilities;

/**
 * Lists one location on its own thread into dirs and files, publishing partial results while it
 * runs.
 */
final class FileScanner extends Thread {

    // 0 = idle, 1 = paused, 2 = working. interrupt() sets 0, which ends the scan at its next entry.
    private volatile int state;
    private Location location;
    private long lastUpdate;
    private FileBrowserPanel browser;
    private ArrayList dirs = new ArrayList(20), files = new ArrayList(200);

    FileScanner(Location l, FileBrowserPanel fb) {
        location = l;
        browser = fb;
        // Set here rather than in run, so an interrupt() that comes before run still stops it.
        state = 2;
    }

    /**
     * Publishes copies at most once every 400 ms, so the table never holds the lists the scanner
     * is still appending to. The table takes them on the event thread, unless the scan has ended by
     * then.
     */
    private void refreshView() {
        if (state != 0 && System.currentTimeMillis() - lastUpdate > 400) {
            final ArrayList dirsCopy = (ArrayList) dirs.clone(), filesCopy = (ArrayList) files.clone();
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    if (state != 0) {
                        browser.fileModel.setRows(dirsCopy, filesCopy);
                        browser.table.revalidate();
                        browser.table.repaint();
                    }
                }
            });
            lastUpdate = System.currentTimeMillis();
        }
    }

    /**
     * Only wakes a paused scan. An idle or working scan is left as is.
     */
    final synchronized void resumeScan() {
        if (state == 1) {
            state = 2;
            notify();
            browser.table.setCursor(FileBrowserPanel.WAIT_CURSOR);
        }
    }

    /**
     * Subfolders are flattened: only their files are added, never their folders. A folder that
     * cannot be listed is skipped.
     */
    private void scanDirectory(File path) {
        File[] list = path.listFiles(browser.filter);
        if (list == null) {
            return;
        }
        for (int i = 0, l = list.length; i < l; i++) {
            // Check if paused
            synchronized (this) {
                try {
                    // The loop guards against spurious wakeups. Interruption comes from
                    // interrupt(), which has set state to 0.
                    while (state == 1) {
                        this.wait();
                    }
                } catch (InterruptedException ie) {
                }
            }
            // A stopped scan ends here and leaves the table alone.
            if (state == 0) {
                return;
            }
            if (list[i].isDirectory()) {
                scanDirectory(list[i]);
            } else {
                files.add(new FileNode(list[i]));
            }
            refreshView();
        }
    }

    @Override
    public final void run() {
        lastUpdate = 0;
        File[] list = (new File(location.path)).listFiles(browser.filter);
        // If the location cannot be listed, the scan ends without touching the table.
        if (list == null) {
            return;
        }
        // The first partial refresh comes no sooner than 400 ms after listing starts.
        lastUpdate = System.currentTimeMillis();
        browser.table.setCursor(FileBrowserPanel.WAIT_CURSOR);
        for (int i = 0, l = list.length; i < l; i++) {
            if (list[i].isDirectory()) {
                // Scan recursively into the subfolder and add all its files
                if (browser.filter.nameFilter.enabled) {
                    scanDirectory(list[i]);
                } else {
                    dirs.add(new FileNode(list[i]));
                }
            } else {
                files.add(new FileNode(list[i]));
            }
            synchronized (this) {
                try {
                    while (state == 1) {
                        this.wait();
                    }
                } catch (InterruptedException ie) {
                }
            }
            if (state == 0) {
                return;
            }
            refreshView();
        }

        // After we finished set TableModel to use data we collected
        browser.table.setCursor(FileBrowserPanel.DEFAULT_CURSOR);
        // The final rows are the scanner's own lists, which nothing appends to after this point.
        // The table takes them on the event thread.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                browser.fileModel.setRows(dirs, files);
                browser.pathBox.setToolTipText(location.path);
                // Restores the saved scroll position only once all rows are in place.
                browser.table.revalidate();
                browser.scrollPane.validate();
                browser.scrollPane.getVerticalScrollBar().setValue(location.scrollPos);
                browser.table.repaint();
            }
        });
        state = 0;
        // notify an open filter window that the scan finished
        if (browser.filterWindow != null) {
            browser.filterWindow.scanFinished();
        }
    }

    public final int getScanState() {
        return state;
    }

    public final Location getLocation() {
        return location;
    }

    @Override
    public final void interrupt() {
        state = 0;
        super.interrupt();
        browser.table.setCursor(FileBrowserPanel.DEFAULT_CURSOR);
    }

    /**
     * Takes effect at the next entry, where the scan loop waits.
     */
    public final void pause() {
        state = 1;
        browser.table.setCursor(FileBrowserPanel.DEFAULT_CURSOR);
    }
}
