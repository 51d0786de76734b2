/*
 * Copies the single selected remote file into a temporary file and opens it with the desktop's
 * default application. queueTransfers creates the temp file, marked for deletion when the JVM
 * exits, and queues one OpenFileTask. selectCurrent starts each queued task that has no error and
 * is not done, and taskFinished opens a successful file, removes its task and disposes the dialog
 * once the queue is empty.
 */
package ixrivex;

import desktop.AppStorage;
import desktop.browser2.FileEntry;
import desktop.browser2.SharedContentPanel;

import java.io.File;

public final class OpenFileDialog extends TransferDialog {
   private SharedContentPanel panel;


   public OpenFileDialog(SharedContentPanel panel) {
      super(AppStorage.translate("Copy_file_to_temporary_folder_for_show"));
      this.panel = panel;
   }


   public final void queueTransfers() {
      FileEntry entry = panel.getSelectedEntry();

      String prefix = entry.getName();
      // File.createTempFile rejects prefixes shorter than three characters, so "a" becomes
      // "a-tmp".
      if(prefix.length() < 3)
         prefix += "-tmp";

      OpenFileTask task = new OpenFileTask(this, entry);
      try {
         File temp = File.createTempFile(prefix,  "." + entry.getExtension());
         temp.deleteOnExit();
         task.tempFile = temp;
      } catch (Exception ex) {
         // The task is still queued after a temp-file failure so its error shows in the list;
         // selectCurrent will not start it.
         task.setDescription(ex.toString());
      }
      model.enqueue(task);
      showDialog();
      selectCurrent();
   }


   @Override
   public final void selectCurrent() {
      for (int i = 0; i < model.getRowCount(); ++i) {
         current = (TransferTask) model.getValueAt(i, 0);
         if (current.getDescription() == null && !current.isDone()) {
            current.execute();
         }
      }
   }


   @Override
   public final void dispose() {
      super.dispose();
      panel.fileOpener = null;
   }


   @Override
   public final void taskFinished(TransferTask task) {
      // A failed task stays in the model, so the dialog remains open to show its error.
      if (task.getDescription() == null) {
         ((OpenFileTask) task).openFile();
         model.remove(task);
      }
      if (model.isEmpty()) {
         dispose();
      }
   }
}
