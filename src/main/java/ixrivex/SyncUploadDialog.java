/*
 * Mirrors a local folder onto a remote folder. Local files are queued for upload, and local
 * subfolders become folder tasks when recursive is set. With listRemote, the remote listing is
 * read, and remote entries whose names match no queued or running task are deleted on the server.
 * startCopy processes the root folder task directly. Later folder tasks reach syncFolder through
 * the inherited selectCurrent, which passes the task's own remote path plus "/". firstRun lets
 * only the root skip folder creation, because the root's children go straight into remotePath and
 * not into a subfolder named after the local folder.
 */
package ixrivex;

import desktop.AppStorage;
import desktop.browser2.FileEntry;
import ixrivex.webdav.Connection;
import ixrivex.webdav.Deleter;
import ixrivex.webdav.FolderCreator;

import java.io.File;
import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.Vector;

public final class SyncUploadDialog extends UploadDialog {
  private String remotePath, localPath;
  private boolean listRemote;
  private boolean firstRun = true;
  private Vector pendingEntries = new Vector();
  
  public SyncUploadDialog(String rPath, String lPath,
                     boolean recursive, boolean listRemote,
                     boolean convertCase, final long maxSize) {
    super(MultiDriveApplet.clientPane.panel);
    remotePath = rPath;
    localPath  = lPath;
    this.recursive = recursive;
    this.listRemote = listRemote;
    maxFileSize = maxSize;    
    setTitle(AppStorage.translate("Synchronizing_files"));
    
    // No prompts. With update set, a remote file that is not older than the local one is left
    // alone.
    askOnConflict = false;
    skip = false;
    update = true;

    startCopy();
  }

  @Override
  public final void startCopy() {
    // Children's remote paths are built as destPath plus the file name, so "/sync" must become
    // "/sync/".
    if (!remotePath.endsWith("/")) remotePath = remotePath + "/";
    UploadTask task = new UploadTask(this, remotePath, new File(localPath));
    // Setting current before processing lets dispose end this task if the frame is closed during
    // the sync.
    current = task;
    model.addIfNotRunning(task); // other folder contents are added if recursive==true    
    showDialog();
    // The root is handled here rather than through selectCurrent, so firstRun is still true and no
    // remote folder is created for it.
    syncFolder(task, remotePath);
  }

  final void syncFolder(final UploadTask localFolder, 
                        final String destPath) {
    String error = null;
    
    if (!firstRun) {
      try {
        // Create the remote folder
        FolderCreator creator = new FolderCreator(localFolder.getRemotePath());
        error = creator.getMessage();
      }
      catch (IOException ioex) {
        error = ioex.toString();
      }
    }
    firstRun = false;

    if (error==null) {
      // No browser filter here, unlike UploadDialog.
      File[] ls = localFolder.file.listFiles();
      if (ls!=null) {
        for (int i=0; i<ls.length; i++) {
          File f = ls[i];                            
          if (f.isDirectory()) {
            if (recursive) model.addIfNotRunning(new UploadTask(this, destPath, f));
          }
          else {
            // The test is strict: a file whose length equals maxFileSize is not queued.
            if (f.length() < maxFileSize)            
              model.enqueue(new UploadTask(this, destPath, f));
          }
        }            
      }
      
      // Find remote entries that doesn't exists locally
      if (listRemote) {
        Exception error2 = null;
        
        // The local listing runs first, so its tasks are already in the model when remote names
        // are compared.
        try {
          Connection.checkConnection();
          // Both monitors are held for the request and the whole reply, so this exchange keeps the
          // shared connection to itself.
          synchronized (Connection.lock) {
            synchronized (Connection.reader) {
              Connection.sendRequest("PROPFIND", destPath);
              for (;;) {
                String line = Connection.reader.readLine();
                // A null line means the stream ended before the empty terminating line, and that
                // is reported as an invalid response.
                if (line == null) {
                  error2 = new IOException("Invalid response");
                  break;
                }
                if (line.isEmpty()) break;
                if (line.endsWith("/")) { // Directory?
                  FileEntry fe = new FileEntry(line, Connection.reader);
                  // Names are matched against task labels, which are bare file names from any
                  // folder in the model. Remote folders are kept on a name match alone, while
                  // remote files must also be below maxFileSize to be deleted.
                  if (!model.containsName(fe.getDisplayName())) {
                    pendingEntries.add(fe);
                  }
                }
                else {
                  FileEntry fe = new FileEntry(Connection.reader, line);
                  if (fe.getAttributes().bytes < maxFileSize) {
                    String s2 = fe.getDisplayName();
                    if (!model.containsName(s2)) {
                      pendingEntries.add(fe);
                    }
                  }
                }
              }
            }
          }          
          // Each pending entry is deleted on the server and dropped. Setting changed makes
          // dispose reload the server pane.
          while (!pendingEntries.isEmpty()) {
            FileEntry fe = (FileEntry) pendingEntries.firstElement();
            new Deleter(fe.getPath());
            // The entry is dropped only after its Deleter returns.
            pendingEntries.remove(0);
            changed = true;
          }          
        }
        catch (SocketTimeoutException ex) {
          try {
            // After a timeout the connection is reopened, and the timeout is still reported. If
            // reopening fails, that failure is reported instead.
            Connection.reconnect();
            error2 = ex;
          }
          catch (IOException ex2) {
            error2 = ex2;
          }
        }
        catch (Exception ex) {
          error2 = ex;
        }  
        
        // A description keeps the folder's row in the table after taskFinished.
        if (error2!=null) localFolder.setDescription(error2.toString());
      }
    }
    else localFolder.setDescription(error);

    // Removes the row unless it has a description, then either disposes the frame when the model
    // is empty or starts the next task.
    taskFinished(localFolder);
  }
}
