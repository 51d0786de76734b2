/*
 * Table cell renderer that applies a fixed horizontal alignment and, when a cell's text is wider
 * than its column, sets an HTML tooltip with the text broken into lines. Drawing the cell itself
 * is left to DefaultTableCellRenderer; only the tooltip is added.
 */
package desktop.ui.table;

import java.awt.Component;
import java.awt.FontMetrics;
import java.io.Serializable;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

public final class WrappedCellRenderer extends DefaultTableCellRenderer
      implements Serializable {
   private int alignment ;


   public WrappedCellRenderer(int right_left) {
      alignment = right_left;
   }


   @Override
   public final java.awt.Component getTableCellRendererComponent(JTable table,
         Object value, boolean isSelected, boolean hasFocus, int row,
         int column) {
      setHorizontalAlignment(alignment);
      // An empty cell holds null and shows as empty text.
      StringBuffer description=new StringBuffer(value == null ? "" : value.toString());

      FontMetrics fm = getFontMetrics(getFont());
      int width = fm.stringWidth(description.toString());
      int tableWidth = table.getColumnModel().getColumn(column).getWidth();
      // The renderer is one component reused for every cell, so narrow cells reset the tooltip to
      // null to drop one left by a wider cell.
      if(width > tableWidth) {
         // From index 60 on, the next space becomes "<br>" and the search jumps 60 characters
         // ahead; no break is made within the last 15 characters. Example: a 140-character text
         // with spaces at 63 and 130 breaks at 63, then searches from 123 and breaks at 130.
         int pos = 60;
         while(pos < description.length() - 15
               && (pos = description.indexOf(" ", pos)) > 0) {
            description.replace(pos, pos + 1, "<br>");
            pos += 60;
         }
         setToolTipText("<html>" + description.toString() + "</html>");
      } else
         setToolTipText(null);

      return super.getTableCellRendererComponent(table, value,
            isSelected, hasFocus, row, column);
   }
}
