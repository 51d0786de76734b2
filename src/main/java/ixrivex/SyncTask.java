package ixrivex;

import desktop.AppStorage;
import desktop.browser.FileBrowserPanel;
import desktop.browser2.FileEntry;

import java.io.File;

/**
 * Syncs a remote folder into a local one. Conflicts never prompt, and an existing local file is
 * replaced only when it is older than the remote one.
 */
public final class SyncTask extends CopyTask {
   private String remotePath;
   private String localPath;
   private boolean mirror;


   public SyncTask(String remotePath, String localPath, boolean scan, boolean mirror, boolean recursive, long maxSize) {
      super(MultiDriveApplet.localPane.controller);
      this.remotePath = remotePath;
      this.localPath = localPath;
      // With scan false, subfolders are not queued.
      owner = scan;
      this.mirror = mirror;
      maxFileSize = maxSize;
      setTitle(AppStorage.translate("Synchronizing_files"));
      askOnConflict = false;
      skip = false;
      overwrite = true;
      queueTransfers();
   }


   @Override
   public final void queueTransfers() {
      if (!localPath.endsWith("/")) {
         localPath += "/";
      }
      // Lists the root folder directly on this thread, then finishes its task so the queued
      // entries start.
      DownloadTask task = new DownloadTask(this, remotePath, new FileEntry(localPath));
      current = task;
      model.addIfNotRunning(task);
      showDialog();
      try {
         listDirectory(task, remotePath, localPath);

      } catch (Exception ex) {
         ex.printStackTrace();
         current.setDescription(ex.toString());
      }
      taskFinished(current);
   }


   @Override
   protected final synchronized void listDirectory(DownloadTask task, String remotePath, String localPath) {
      super.listDirectory(task, remotePath, localPath);
      // delete orphaned local files
      if (mirror) {
         File folder = new File(remotePath);
         File[] list;
         if ((list = folder.listFiles()) != null) {
            for (File f : list) {
               if (!model.containsName(f.getName())) {
                  if (f.isDirectory()) {
                     FileBrowserPanel.deleteRecursively(f, this);
                  } else if (f.length() < maxFileSize) {
                     f.delete();
                  }
                  changed = true;
               }
            }
         }
      }
   }
}
