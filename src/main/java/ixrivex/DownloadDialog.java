/*
 * Queues downloads of the selected remote entries into the folder shown in the local browser and
 * runs them one at a time. queueTransfers enqueues files below maxFileSize and, when recursive is
 * set, folders; selectCurrent then starts the current file task or, for a folder, lists it over
 * the shared connection with a PROPFIND request and queues its children. taskFinished removes
 * tasks that have no error description and moves on until the model is empty, after which dispose
 * reloads the local browser if anything changed and detaches from the panel.
 */
package ixrivex;

import desktop.AppStorage;
import desktop.browser2.FileEntry;
import desktop.browser2.SettingsMenuBar;
import desktop.browser2.SharedContentPanel;
import ixrivex.webdav.Connection;

import java.io.File;

public class DownloadDialog extends TransferDialog {
   private SharedContentPanel panel;


   public DownloadDialog(SharedContentPanel panel) {
      super(panel.copyButton.getText());
      // The conflict flags are read from the settings menu once; DownloadTask changes them later
      // when the user picks an apply-to-all answer.
      askOnConflict = SettingsMenuBar.askExistingItem.isSelected();
      update = SettingsMenuBar.updateItem.isSelected();
      skip = SettingsMenuBar.skipItem.isSelected();
      this.panel = panel;
   }


   public void queueTransfers() {
      if (!getTitle().equals(panel.copyButton.getText())) {
         setTitle(AppStorage.translate("Copy_files"));
      }
      // The destination is the local browser's current location, captured once for all selected
      // entries.
      String path = MultiDriveApplet.clientPane.panel.getLocation().path;
      FileEntry[] list = panel.getSelectedEntries();
      for (int i = 0; i < list.length; ++i) {
         FileEntry entry = list[i];
         if (entry.isDirectory()) {
            if(recursive){
               model.addIfNotRunning(new DownloadTask(this, path, entry));
            }
         } else if (entry.getAttributes().bytes < maxFileSize) {
            model.enqueue(new DownloadTask(this, path, entry));
         }
      }
      showDialog();
      selectCurrent();
   }


   @Override
   public final void selectCurrent() {
      super.selectCurrent();
      if (current != null) {
         DownloadTask task = (DownloadTask) current;
         if (task.entry.isDirectory()) {
            try {
               // A folder task is not executed: its children are listed and queued, then
               // taskFinished is called directly so the queue advances.
               listDirectory(task, task.getDestPath(), task.entry.getPath());

            } catch (Exception ex) {
               ex.printStackTrace();
               current.setDescription(ex.toString());
            }
            taskFinished(current);
         } else {
            current.execute();
         }
      }
   }



   /**
    * Takes Connection.lock and then Connection.reader, the same order DownloadTask and
    * OpenFileTask use, and holds both for the whole listing.
    */
   protected synchronized void listDirectory(DownloadTask task, String localPath, String remotePath) {
      try {
         File f = new File(localPath);
         if (!f.exists()) {
            // The local folder is created first so queued children have somewhere to land; a
            // failed mkdirs aborts the listing.
            if(!f.mkdirs())
               throw new Exception("Create folder failed");
         }
         synchronized (Connection.lock) {
            synchronized (Connection.reader) {
               Connection.sendRequest("PROPFIND", remotePath);
               int prev = 0;

               String line;
               while ((line = Connection.reader.readLine()) != null) {
                  // An empty line ends the listing and sets progress to 100.
                  if (line.isEmpty()) {
                     task.onProgress(100L);
                     break;
                  }
                  FileEntry entry;
                  // A line ending in "/" names a folder; the two FileEntry constructors take the
                  // line and the reader in opposite order for folders and files.
                  if (line.endsWith("/")) {
                     entry = new FileEntry(line, Connection.reader);
                     if (recursive) {
                        model.addIfNotRunning(new DownloadTask(this, localPath, entry));
                     }
                  } else {
                     entry = new FileEntry(Connection.reader, line);
                     if (entry.getAttributes().bytes < maxFileSize) {
                        model.enqueue(new DownloadTask(this, localPath, entry));
                     }
                  }
                  // Progress climbs by 6 per entry while below 95: 6, 12, ..., 90, 96, then stays
                  // there until the empty line sets 100.
                  if (prev < 95) {
                     prev += 6;
                     task.onProgress((long) prev);
                  }
               }
               // A null line means the stream ended before the terminating empty line.
               if (line == null) {
                  throw new Exception("Network error no connection");
               }
            } // reader sync
         }
      } catch (Throwable ex) {
         // sneakyThrow lets checked exceptions leave this method without a throws clause; callers
         // catch Exception around it.
         throw sneakyThrow(ex);
      }
   }


   @Override
   public void dispose() {
      super.dispose();
      // Reloads the local pane only if some task finished or a mirror deleted entries.
      if (changed) {
         desktop.browser.BrowserFrame f = MultiDriveApplet.clientPane;
          f.panel.reload();
      }
      panel.downloader = null;
   }


   @Override
   public final void taskFinished(TransferTask task) {
      // A task that failed keeps its error text and stays listed, so the dialog stays open while
      // any error remains.
      if(task.isFinished())
         changed = true;
      if (task.getDescription() == null)
         model.remove(task);
      if (model.isEmpty())
         dispose();
      else
         selectCurrent();
   }


   // rethrows any throwable unchanged without declaring it
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      throw (T) thrown;
   }

}
