/*
 * Keeps a dialog's tasks in two lists that are shown as one column: running rows come first and
 * queued rows follow. Folder tasks enter through addIfNotRunning and file tasks through enqueue.
 * Additions, removals and progress updates fire the table event for the affected row, so the
 * JTable redraws only that row. Column 1 carries no value and is drawn by the renderer for Object.
 */
package ixrivex;

import java.util.Vector;

import javax.swing.table.AbstractTableModel;

public final class TaskTableModel extends AbstractTableModel {
  private Vector queued  = new Vector(20),
                 running = new Vector(20);
  
  public final int getRowCount() {
    return running.size() + queued.size();
  }
  
  public final int getColumnCount() {
    return 2;
  }
  
  public final Object getValueAt(int rowIndex, int colIndex) {
    if (colIndex==0) {
      int n = running.size();
      // With 2 running and 3 queued tasks, row 3 maps to queued index 1.
      if (rowIndex<n) return running.get(rowIndex);
      else return queued.get(rowIndex-n);
    }
    else return null;
  }
  
  public final void remove(TransferTask item) {
    int i = running.indexOf(item);
    if (i>=0) {
      running.remove(i);
      fireTableRowsDeleted(i, i);
    }
    else {
      i = queued.indexOf(item);
      if (i>=0) {
        queued.remove(i);
        // A queued index is shifted past the running block, so queued index 0 with 2 running tasks
        // is row 2.
        i += running.size();
        fireTableRowsDeleted(i, i);
      }
    }
  }
  
  public final void enqueue(TransferTask item) {
    // The row index is taken before the add, so the new item becomes the last row.
    int i = getRowCount();
    queued.add(item);
    fireTableRowsInserted(i, i);
  }
  
  public final void addIfNotRunning(final TransferTask newTask) {
    boolean found = false;
    String sp = newTask.getSourcePath();
    int n = running.size();
    for (int i=0; i<n; i++) {
      TransferTask task = (TransferTask) running.get(i);
      String s = task.getSourcePath();
      // This is a prefix test, so a running "/a/b" blocks a new "/a", and an equal path blocks a
      // duplicate.
      if (s.startsWith(sp)) {
      	found = true;
      	break;
      }
    }
    if (!found) {
      n = running.size();
      running.add(newTask);
      // Row n is the end of the running block, and the queued rows below it move down one place.
      fireTableRowsInserted(n, n);
    }
  }
  
  public final boolean isEmpty() {
    return running.isEmpty() && queued.isEmpty();
  }

  /**
   * Only names are compared, not paths, so equal names in different folders count as a match.
   */
  public final boolean containsName(final String fileName) {
    int n = queued.size();
    for (int i=0; i<n; i++) {
      TransferTask task = (TransferTask) queued.get(i);
      String s = task.getLabel();
      if (s.equals(fileName)) return true;
    }
    n = running.size();
    for (int i=0; i<n; i++) {
      TransferTask task = (TransferTask) running.get(i);
      String s = task.getLabel();
      if (s.equals(fileName)) return true;
    }
    return false;
  }
  
  public final void updateRow(final TransferTask task) { // called by PropertyChangeListener
    int i = queued.indexOf(task);
    // queued rows follow the running rows
    if (i>=0) i += running.size();
    else i = running.indexOf(task);
    fireTableCellUpdated(i, 0);
  }

  /**
   * Queued tasks are ended first, then running ones. Both lists are emptied afterwards. done() lets
   * the owner remove the task, so copies of the lists are walked.
   */
  public final void cancelAll() {
    Object[] items = queued.toArray();
    for (int i=0; i<items.length; i++) {
      TransferTask item = (TransferTask) items[i];
      item.done();
    }
    queued.clear();
    
    items = running.toArray();
    for (int i=0; i<items.length; i++) {
      TransferTask item = (TransferTask) items[i];
      item.done();
    }
    running.clear();
  }
  
  public final Class getColumnClass(int colIndex) {
    // Column 0 declares TransferTask so the table uses the TaskCellRenderer registered for it.
    // Column 1 falls back to Object and so to RemoveRenderer.
    if (colIndex==0) return TransferTask.class;
    else return super.getColumnClass(colIndex);
  }

}
