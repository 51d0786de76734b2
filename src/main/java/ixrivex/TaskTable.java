/*
 * Turns a single click on column 1 into ending the task on that row; every other mouse event goes
 * to JTable as usual.
 */
package ixrivex;

import java.awt.event.MouseEvent;

import javax.swing.JTable;
import javax.swing.table.TableModel;

final class TaskTable extends JTable {
  private TransferDialog owner;
  
  TaskTable(TransferDialog owner, TableModel model) {
    super(model);
    this.owner = owner;
  }
  
  @Override
  protected final void processMouseEvent(MouseEvent e) {
    if (e.getID()==MouseEvent.MOUSE_CLICKED &&
        e.getClickCount()==1) {
      int col = columnAtPoint(e.getPoint());
      if (col==1) {
        int row = rowAtPoint(e.getPoint());
        if (row>=0) {
          TransferTask item = (TransferTask)
                                owner.model.getValueAt(row, 0);
          item.done();
        }
        // The click is consumed even when it hits no row, so clicks on column 1 never reach
        // JTable.
        return;
      }
    }
    super.processMouseEvent(e);
  }  
  
}
