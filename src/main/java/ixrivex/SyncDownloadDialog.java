/*
 * Synchronizes a remote folder into a local one, driven entirely from its constructor with fixed
 * conflict rules: never ask, never skip, download only when the local file is missing or older.
 * queueTransfers adds a task for the remote folder itself, lists it through the inherited
 * listDirectory, then finishes that task so the queued files start. With mirror set, each listing
 * is followed by deleting local entries whose names model.containsName does not find, which marks
 * the dialog changed so the local browser reloads.
 */
package ixrivex;

import desktop.AppStorage;
import desktop.browser.FileBrowserPanel;
import desktop.browser2.FileEntry;

import java.io.File;

public final class SyncDownloadDialog extends DownloadDialog {
   private String localPath;
   private String remotePath;
   private boolean mirror;


   public SyncDownloadDialog(String localPath, String remotePath, boolean recursive, boolean mirror, boolean ignoreCase, long maxSize) {
      super(MultiDriveApplet.serverPane.controller);
      this.localPath = localPath;
      this.remotePath = remotePath;
      // With recursive false, subfolders are not queued.
      this.recursive = recursive;
      this.mirror = mirror;
      maxFileSize = maxSize;
      setTitle(AppStorage.translate("Synchronizing_files"));
      askOnConflict = false;
      skip = false;
      update = true;
      queueTransfers();
   }


   @Override
   public final void queueTransfers() {
      if (!remotePath.endsWith("/")) {
         // The trailing slash marks the path as a folder, matching how listings mark folders.
         remotePath += "/";
      }
      DownloadTask task = new DownloadTask(this, localPath, new FileEntry(remotePath));
      current = task;
      model.addIfNotRunning(task);
      showDialog();
      try {
         listDirectory(task, localPath, remotePath);

      } catch (Exception ex) {
         ex.printStackTrace();
         current.setDescription(ex.toString());
      }
      taskFinished(current);
   }


   @Override
   protected final synchronized void listDirectory(DownloadTask task, String localPath, String remotePath) {
      super.listDirectory(task, localPath, remotePath);
      // delete orphaned local files
      if (mirror) {
         File folder = new File(localPath);
         File[] list;
         if ((list = folder.listFiles()) != null) {
            for (File f : list) {
               // Folders not found are deleted recursively; files are deleted only when smaller
               // than maxFileSize.
               if (!model.containsName(f.getName())) {
                  if (f.isDirectory()) {
                     FileBrowserPanel.deleteRecursively(f, this);
                  } else if (f.length() < maxFileSize) {
                     f.delete();
                  }
                  // changed is set even when a file is left in place because of its size.
                  changed = true;
               }
            }
         }
      }
   }
}
