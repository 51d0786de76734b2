/*
 * Downloads one remote file into a destination folder and settles conflicts with an existing local
 * file. getDestPath joins the folder and the entry's display name and rejects any result that
 * resolves outside the folder. On the background thread performTransfer asks the user through
 * FileExistsDialog when askOnConflict is set, stores the answer in the owner's shared flags, then
 * skips, keeps a newer local file, or downloads under the connection locks. Failures become the
 * task's description rather than being thrown, and done cancels a transfer in progress.
 */
package ixrivex;

import desktop.browser2.FileEntry;
import desktop.ui.FileExistsDialog;
import desktop.files.DateStamp;
import ixrivex.webdav.Connection;
import ixrivex.webdav.Transfer;

import java.io.File;
import java.io.IOException;

public final class DownloadTask extends TransferTask {
   private String destDir;
   public FileEntry entry;

   private Transfer transfer;


   public DownloadTask(DownloadDialog owner, String dir,
         FileEntry entry) {
      super(owner);

      this.entry = entry;
      // The trailing slash lets getDestPath append the name directly.
      destDir = dir + "/";
      showProgress(0);
   }


   public final String getDestPath(){
      String path = destDir + entry.getDisplayName();
      if (!isInsideDestDir(new File(path))) {
         throw new IllegalArgumentException("Invalid file name: " + entry.getDisplayName());
      }
      return path;
   }


   /**
    * Both paths are made canonical so ".." segments and links are resolved before the prefix test,
    * and the appended separator keeps a sibling like "dl2" from passing as inside "dl". An
    * IOException counts as outside.
    */
   private boolean isInsideDestDir(File target) {
      try {
         String base = new File(destDir).getCanonicalPath();
         if (!base.endsWith(File.separator)) {
            base += File.separator;
         }
         return target.getCanonicalPath().startsWith(base);
      } catch (IOException ex) {
         return false;
      }
   }


   @Override
   final String getLabel() {
      return entry.getDisplayName();
   }


   @Override
   final String getSourcePath() {
      return entry.getPath();
   }


   private Void performTransfer() {
      try {
         File dest = new File(getDestPath());

         // Without an existing local file, all conflict handling is bypassed and the download
         // runs.
         if (dest.exists()) {
            if (owner.askOnConflict) {
               StringBuilder info = new StringBuilder(60);
               info.append("Destination file: ");
               info.append(dest.getAbsolutePath());
               info.append("\r\n");
               // The destination size is listed only when it differs from the source, and the
               // source line then gives its own size instead of "size equals".
               if (entry.getAttributes().bytes != dest.length()) {
                  info.append("Size=");
                  info.append(dest.length());
                  info.append(", ");
               }
               info.append("Last modified=");
               info.append(DateStamp.formatDate(dest.lastModified()));

               info.append("\r\nSource: ");
               if (dest.length() == entry.getAttributes().bytes) {
                  info.append("size equals");
               } else {
                  info.append("size=");
                  info.append(entry.getAttributes().bytes);
               }
               info.append(", Last modified=");
               info.append(DateStamp.formatDate(entry.getModified().getTime()));
               // The dialog blocks in its constructor, so confirm returns the final answer: odd
               // codes for this file, the next even code for all files.
               FileExistsDialog dialog = new FileExistsDialog(
                     info.toString(), owner.getLocation());
               switch (dialog.confirm()) {
                  case 2: // update all
                     // Clearing askOnConflict makes later tasks of the same dialog apply these
                     // flags without asking.
                     owner.askOnConflict = false;
                     owner.skip = false;
                     owner.update = true;
                     break;

                  case 1: // update
                     owner.skip = false;
                     owner.update = true;
                     break;

                  case 4: // skip all
                     owner.askOnConflict = false;
                     owner.skip = true;
                     break;

                  // A single skip leaves askOnConflict set, so the next conflict asks again, while
                  // skip stays true until another answer clears it.
                  case 3: // skip
                     owner.skip = true;
                     break;

                  case 5: // overwrite
                     owner.skip = false;
                     owner.update = false;
                     break;

                  case 6: // overwrite all
                     owner.skip = false;
                     owner.update = false;
                     owner.askOnConflict = false;
                     break;

                  default:
                     break;
               }
            }
            // Skip wins over everything. With update set, a destination at least as new as the
            // source is kept. With neither set, the file is always downloaded.
            if (owner.skip) {
               return null;
            }
            if (owner.update) {
               // A local timestamp equal to or later than the remote one keeps the local file.
               if (dest.lastModified() >= entry.getModified().getTime()) {
                  return null;
               }
            }
         }
         // Same lock order as listDirectory: lock, then reader.
         synchronized (Connection.lock) {
            synchronized (Connection.reader) {
               transfer = new Transfer(entry.getPath());
               // finished takes the download's result; on false, the server's response message is
               // kept as the error.
               finished = transfer.download(dest, this);
               if(!finished)
                  setDescription(transfer.getResponseMessage());
            }
         }

      }
      catch (Exception ex) {
         // Any exception, including the IllegalArgumentException from getDestPath, becomes the
         // description instead of propagating.
         setDescription(ex.toString());
      }
      return null;
   }


   @Override
   public final void done() {
      // Cancels the transfer before the superclass completion handling runs.
      if(transfer != null)
         transfer.cancel();
      super.done();
   }


   @Override
   final protected Object doInBackground() {
      return performTransfer();
   }
}
