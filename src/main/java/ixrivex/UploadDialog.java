package ixrivex;

import desktop.AppStorage;
import desktop.browser.FileBrowserPanel;
import desktop.browser.OptionsPanel;
import desktop.browser2.BrowserFrame;
import desktop.files.FileNode;
import ixrivex.webdav.Deleter;
import ixrivex.webdav.FolderCreator;

import java.io.File;
import java.io.IOException;

/**
 * Uploads the selected entries into the path shown by MultiDriveApplet.serverPane. Folders are not
 * workers: each one lists its children into the model and then finishes.
 */
public class UploadDialog extends TransferDialog {
  private FileBrowserPanel browser;
  
  public UploadDialog(final FileBrowserPanel browser) {
    super(browser.copyButton.getText());
    
    // Conflict policy is copied once from the options panel; tasks may change it later.
    askOnConflict = OptionsPanel.askExistingItem.isSelected();
    update = OptionsPanel.updateItem.isSelected();
    skip = OptionsPanel.skipExistingItem.isSelected();

    this.browser = browser;
  }
  
  /**
   * Sets current dialog status to display and starts copying.
   */
  public void startCopy() {    
    if (!getTitle().equals(browser.copyButton.getText())) {
      setTitle(AppStorage.translate("Copy_files"));
    }

    BrowserFrame fileBrowser = MultiDriveApplet.serverPane;
    String destPath = fileBrowser.controller.getLocation().path;
    // UploadTask appends the file name directly, e.g. "/docs" becomes "/docs/" + "a.txt".
    if (!destPath.endsWith("/")) destPath = destPath + "/";

    // List all marked files and folders
    FileNode[] nodes = browser.getSelectedNodes();
    for (int i=0; i<nodes.length; i++) {
    	File f = nodes[i].file;
    	if (f.isDirectory()) {
    	  // Subfolders are added only when recursive is set.
    	  if (recursive) model.addIfNotRunning(new UploadTask(this, destPath, f));
    	}
    	else {
    	  if (f.length() < maxFileSize) 
    	    model.enqueue(new UploadTask(this, destPath, f));
    	}
    }

    showDialog();
    selectCurrent();
  }
  
  @Override
  public final void selectCurrent() {
    super.selectCurrent();
    if (current==null) return;
    UploadTask task = (UploadTask) current;
    if (task.file.isDirectory()) {
      String destPath = task.getRemotePath() + "/";
      syncFolder(task, destPath);
    }
    else current.execute();
  }

  /** Reads a list of files and folders contained in a local folder 
    * and adds them to queue.
    */
  void syncFolder(UploadTask task, String destPath) {
    // A failed remote read becomes the task's description and no children are added. If listFiles
    // returns null, nothing is added either. taskFinished runs in every case.
    String error = null;
    
    try {
      // Create the remote folder
      FolderCreator creator = new FolderCreator(task.getRemotePath());
      error = creator.getMessage();
    }
    catch (IOException ioex) {
      error = ioex.toString();
    }
    if (error==null) {
      File[] ls = task.file.listFiles(browser.filter);
      if (ls!=null) {
        for (int i=0; i<ls.length; i++) {
          File f = ls[i];
          if (f.isDirectory()) {
            if (recursive) model.addIfNotRunning(new UploadTask(this, destPath, f));
          }
          else {
            if (f.length() < maxFileSize)            
              model.enqueue(new UploadTask(this, destPath, f));
          }
        }
      }
    }
    else task.setDescription(error);
    taskFinished(task);
  }
  
  @Override
  public void dispose() {
    // super.dispose() ends all tasks first. The server pane is reloaded only when some upload
    // finished.
    super.dispose();
    if (changed) {
      BrowserFrame b2 = MultiDriveApplet.serverPane;
      b2.controller.refresh();
    }
    browser.uploader = null;
  }
    
  public final void taskFinished(final TransferTask ft) {
    // A finished upload marks the dialog as changed so dispose reloads the server pane.
    if (ft.isFinished()) changed = true;
    else {
      UploadTask t = (UploadTask) ft;
      if (t.uploader!=null && t.uploader.isCancelled()) {
        try {
          new Deleter(t.getRemotePath());
        }
        catch (Exception ex) {
          t.setDescription(ex.toString());
        }
      }
    }

    // Rows with a description remain. Once nothing else can run, they keep the dialog open with
    // current set to null.
    if (ft.getDescription()==null) model.remove(ft);
    if (model.isEmpty()) dispose();
    else selectCurrent();
  }

}
