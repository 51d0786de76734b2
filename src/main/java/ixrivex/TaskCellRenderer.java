/*
 * Renders each transfer row as the task's own progress bar, with the task label as a tooltip only
 * when the label is wider than the column. Each call also sets the first column's preferred width
 * to 670 pixels, and the cell value must be a TransferTask.
 */
package ixrivex;

import java.awt.Component;
import java.awt.FontMetrics;

import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

public final class TaskCellRenderer implements TableCellRenderer {

   public final java.awt.Component getTableCellRendererComponent(JTable table,
         Object value, boolean isSelected, boolean hasFocus, int row, int column) {
      table.getColumnModel().getColumn(0).setPreferredWidth(670);
      TransferTask f = (TransferTask) value;
      FontMetrics fm = f.progressBar.getFontMetrics(f.progressBar.getFont());
      int width = fm.stringWidth(f.getLabel());
      int tableWidth = table.getColumnModel().getColumn(column).getWidth();
      if(width > tableWidth) {
         f.progressBar.setToolTipText(f.getLabel());
      } else
         f.progressBar.setToolTipText(null);
      return f.progressBar;
   }
}
