/*
 * Downloads one remote file into a temporary file and opens it with the platform's desktop
 * handler. For entry types 1 and 2 it opens the file early, once progress implies more than
 * 1,000,000 bytes received; otherwise the owner dialog opens it when the task finishes. The opened
 * flag keeps the file from being opened twice, and errors become the task's description.
 */
package ixrivex;

import desktop.browser2.FileEntry;
import ixrivex.webdav.Connection;
import ixrivex.webdav.Transfer;

import java.awt.Desktop;
import java.io.File;

public final class OpenFileTask extends TransferTask {
   private FileEntry entry;
   File tempFile;
   private Transfer transfer;
   private boolean opened = false;
   private boolean autoOpen;
   private long fileSize;


   public OpenFileTask(TransferDialog owner, final FileEntry entry) {
      super(owner);
      this.entry = entry;
      // The size is read once and used only to turn a progress percentage into an estimate of
      // bytes received.
      fileSize = entry.getAttributes().bytes;
      autoOpen = (entry.getType() == 2
            || entry.getType() == 1);
      showProgress(0);
   }


   private Void performTransfer(){
      try {
         synchronized(Connection.lock) {
            synchronized (Connection.reader) {
               transfer = new Transfer(entry.getPath());
               // On a false result the server's response message is kept as the error.
               if(!transfer.download(tempFile, this))
                  setDescription(transfer.getResponseMessage());
            }
         }
      }
      catch (Exception ex) {
         setDescription(ex.toString());
      }
      return null;
   }


   protected final void openFile() {
      if (!opened) {
         opened = true;
         try {
            Desktop.getDesktop().open(tempFile);
         }
         catch (Exception ex) {
            setDescription(ex.toString());
            done();
         }
      }
   }


   @Override
   protected final void showProgress(int value) {
      // open large files early, once more than about 1 MB has arrived
      if (autoOpen && (float) value / 100.0F * fileSize > 1000000F) {
         autoOpen = false;
         openFile();
      }
      super.showProgress(value);
   }


   @Override
   public final void done() {
      if(transfer!= null)
         transfer.cancel();
      super.done();
   }


   @Override
   final String getLabel() {
      return entry.getDisplayName();
   }


   @Override
   final String getSourcePath() {
      return entry.getPath();
   }


   @Override
   final protected Object doInBackground() {
      return performTransfer();
   }
}
