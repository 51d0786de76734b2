/*
 * Base for one row's transfer. It is a SwingWorker that owns the progress bar drawn for that row.
 * onProgress stores a value in the worker's progress property, SwingWorker reports the change to
 * listeners on the event dispatch thread, and propertyChange then updates the bar and asks the
 * model to repaint the row. done() cancels the worker and hands the task to the owner's
 * taskFinished.
 */
package ixrivex;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JProgressBar;
import javax.swing.SwingWorker;

import ixrivex.webdav.TaskListener;

abstract class TransferTask extends SwingWorker
                            implements PropertyChangeListener,
                                       TaskListener {
  TransferDialog owner;
                                       
  protected JProgressBar progressBar = new JProgressBar();
  /**
   * Subclasses set this only on success, and the owner uses it to tell a completed transfer from
   * one that was ended or failed.
   */
  protected boolean finished = false;
  private String description;

  TransferTask(TransferDialog owner) {
    this.owner = owner;
    progressBar.setIndeterminate(false);
    progressBar.setStringPainted(true);
    addPropertyChangeListener(this);
  }
  
  public String getDescription() { return description; }
  public void setDescription(String description) {
    this.description = description;
    // The description replaces the bar text. A non-null description keeps the row in the table and
    // stops selectCurrent from picking the task.
    progressBar.setString(description);
  }
      
  abstract String getLabel();
  abstract String getSourcePath();  
                                                               
  public boolean isFinished() { return finished; }

  public void done() {
    // cancel(true) interrupts a running worker and also marks a never-started one as done.
    cancel(true);
    owner.taskFinished(this);    
  }

  public void onProgress(long n) {
    // setProgress accepts only 0 to 100, so callers must pass a percentage; the cast truncates the
    // long.
    setProgress( (int) n );
  }

  protected void showProgress(int prog) {
    progressBar.setValue(prog);

    StringBuilder sb = new StringBuilder(60);
    sb.append(getLabel());
    sb.append(' ');
    sb.append(prog);
    sb.append('%');
    // A file "a.txt" at 42 shows "a.txt 42%".
    progressBar.setString( sb.toString() );
  }
  
  /**
   * Invoked when task's progress property changes.
   */
  public void propertyChange(PropertyChangeEvent evt) {
    if ("progress" == evt.getPropertyName()) {
      int p = (Integer) evt.getNewValue();
      showProgress(p);
      TaskTableModel m = (TaskTableModel) owner.table.getModel();
      m.updateRow(this);
    }
  }
  
}
