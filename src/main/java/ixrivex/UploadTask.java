/*
 * One upload row: a local file sent to remoteDir plus its name, or a local folder that the dialogs
 * process through syncFolder without running the worker. When run, the worker checks whether the
 * remote path exists and applies the owner's conflict flags, possibly prompting and changing those
 * flags for later tasks. It then uploads through Uploader, recording success in finished or the
 * failure in the description. done() cancels the Uploader before cancelling the worker.
 */
package ixrivex;

import desktop.files.DateStamp;
import desktop.ui.FileExistsDialog;
import ixrivex.webdav.RemoteFileInfo;
import ixrivex.webdav.Uploader;

import java.io.File;
import java.io.IOException;

public final class UploadTask extends TransferTask {
  public File file;
  private String remoteDir;
  Uploader uploader;
  
  public UploadTask(final UploadDialog owner,
  	              final String destDir,
  	              final File   file) { 
    super(owner);
    this.file = file;
    this.remoteDir = destDir;
    // Shows the label at 0% before any progress event arrives.
    showProgress(0);
  }
  
  public final String getRemotePath() {
    // remoteDir must end with "/", as in "/docs/" plus "a.txt".
    return remoteDir + file.getName();
  }
  
  private Void uploadFile() throws IOException {
    RemoteFileInfo finfo = new RemoteFileInfo(getRemotePath());
    if (finfo.exists()) {
      // ask if remote file should be overwritten
      if (owner.askOnConflict) {
        StringBuilder sb = new StringBuilder(60);
        sb.append("Destination: ");
        sb.append(getRemotePath());
        sb.append("\r\n");
        // The remote size is listed only when it differs; otherwise the source part says "size
        // equals".
        if (finfo.getSize()!=file.length()) {
          sb.append("Size=");
          sb.append(finfo.getSize());
          sb.append(", ");
        }
        sb.append("Last modified=");
        sb.append(DateStamp.formatDate( finfo.getLastModified() ));
        sb.append("\r\nSource: ");
        if (finfo.getSize()==file.length()) sb.append("size equals");
        else {
          sb.append("size=");
          sb.append( file.length() );
        }
        sb.append(", Last modified=");
        sb.append( DateStamp.formatDate( file.lastModified() ) );
        
        FileExistsDialog fedlg = new FileExistsDialog(sb.toString(), 
                                                      owner.getLocation());
        // Cases 1 and 2 set update, 3 and 4 set skip, and 5 and 6 clear both. The even cases also
        // stop further prompts. Any other result leaves the flags unchanged.
        switch (fedlg.confirm()) {
          case 1:
            owner.skip = false;
            owner.update = true;
            break;
          case 2:
            owner.skip = false;
            owner.update = true;
            owner.askOnConflict = false;
            break;
          case 3:
            owner.skip = true;
            break;
          case 4:
            owner.skip = true;            
            owner.askOnConflict = false;
            break;
          case 5:
            owner.skip = false;
            owner.update = false;
            break;
          case 6:
            owner.skip = false;
            owner.update = false;            
            owner.askOnConflict = false;
            break;
        }
      }
      // The flags live on the owner, so the choice also applies to later conflicts. A skipped task
      // leaves finished false and the description null, so its row is removed and changed is not
      // set.
      if (owner.skip) return null;
      // With update set, only a remote copy older than the local file is replaced. For example,
      // remote 1000 against local 900 is skipped.
      if (owner.update && finfo.getLastModified() >= file.lastModified())
        return null;
    }

    try {
      // Kept so done() can cancel it and taskFinished can check isCancelled().
      uploader = new Uploader(this);
      // A false result stores the Uploader's message as the description, which keeps the row
      // visible.
      if (uploader.upload(file, getRemotePath())) finished = true;
      else setDescription( uploader.getMessage() );
    }
    catch (Exception ex) {
      setDescription( ex.toString() );
    }
    return null;
  }
  
  public final void done() {
    // uploader is still null for folder tasks and before the upload starts.
    if (uploader!=null) uploader.cancel();
    super.done();
  }
  
  final String getLabel() { return file.getName(); }
  final String getSourcePath() { return file.getAbsolutePath(); }
  
  protected final Object doInBackground() throws IOException {
    // The worker's result is always null; the outcome is carried by finished and the description.
    return uploadFile();
  }

}
