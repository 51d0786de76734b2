package desktop.browser;

import desktop.AppStorage;
import desktop.files.FileNode;
import desktop.files.FolderScanner;
import desktop.files.SizeInfo;

import javax.swing.SwingUtilities;

import ixrivex.MultiDriveApplet;

/**
 * Counts the selected files, folders and bytes on its own thread, then writes the copy button
 * label.
 */
final class StatusUpdater extends Thread {
  private volatile boolean cancelled = false;
  private FileBrowserPanel browser;
  
  StatusUpdater(FileBrowserPanel browser) {
    this.browser = browser;
  }
  public final void run() {
    browser.table.setCursor(FileBrowserPanel.WAIT_CURSOR);
    int[] rows;
    FileNode node;
    int fileCount, folderCount;
    long bytes;
    
    bytes = 0;
    fileCount = folderCount = 0;
    rows = browser.table.getSelectedRows();
    for (int i = 0, length = rows.length; i < length; i++) {
      node = (FileNode)browser.table.getValueAt(rows[i], browser.table.convertColumnIndexToView(0));
      // A selected folder counts itself plus its scanned contents. A folder holding 3 files and 1
      // subfolder adds 3 files and 2 folders.
      if (node.isDirectory()) {
        FolderScanner scan = node.scanContents(browser.filter);
        fileCount += scan.getFileCount();
        folderCount += scan.getFolderCount() + 1;
        bytes += scan.getTotalSize();
      } else {
        fileCount++;
        bytes += node.getSizeInfo().bytes;
      }
      // Checked after each row. A cancelled run leaves the button text unchanged and puts the
      // cursor back.
      if (cancelled) {
        browser.table.setCursor(FileBrowserPanel.DEFAULT_CURSOR);
        return;
      }
    }
    // An empty count resets the label and disables copying.
    final String label;
    final boolean enable = fileCount > 0 || folderCount > 0;
    if (!enable) {
      label = AppStorage.translate("Copy");
    } else {
      StringBuilder buf = new StringBuilder(60);
      buf.append(AppStorage.translate("Copy"));
      buf.append(" ");
      if (folderCount > 0) {
        buf.append(folderCount);
        buf.append(" folder ");
      }
      buf.append(fileCount);
      buf.append(" file ");
      buf.append(SizeInfo.formatSize(bytes));
      buf.append(" to ");
      buf.append(MultiDriveApplet.serverPane.getTitle());
      label = buf.toString();
    }
    // Enabling a button takes the AWT locks in the opposite order to a cursor change, so the
    // button is changed on the event thread rather than here. A count interrupted before then
    // changes nothing.
    SwingUtilities.invokeLater(new Runnable() {
      public void run() {
        if (!cancelled) {
          browser.copyButton.setText(label);
          browser.copyButton.setEnabled(enable);
        }
      }
    });
    browser.table.setCursor(FileBrowserPanel.DEFAULT_CURSOR);
  }
  /**
   * Also sets the flag, because the counting loop checks that flag rather than the thread's
   * interrupt status.
   */
  public final void interrupt() {
    super.interrupt();
    cancelled = true;
  }
}
