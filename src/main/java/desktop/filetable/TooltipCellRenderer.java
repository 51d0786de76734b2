package desktop.filetable;

import java.awt.Component;
import java.awt.Font;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Table cell renderer that sets a tool tip that shows the value. If the value is wider than
 * the column, the tool tip text is set, otherwise no tool tip text is set.
 *
 * @see javax.swing.table.TableCellRenderer
 */
public final class TooltipCellRenderer extends DefaultTableCellRenderer
{
   /**
    * Renderer that shows only the label for the cell since there are no icons to show for these
    * nodes.
    */
   public final Component getTableCellRendererComponent(JTable t, Object value,
      boolean selected, boolean focused, int row, int column)
   {
      // If the label does not fit in the available column width, update the tooltip with the
      // complete row label. Otherwise reset the tooltip in case it was set earlier.
      Font font = getFont();
      // value must not be null. 120 pixels of text in a 100-pixel column sets the tooltip.
      int width = getFontMetrics(font).stringWidth(value.toString());
      if (width>t.getColumnModel().getColumn(column).getWidth())
         setToolTipText(value.toString());
      else
         setToolTipText(null);

      // Let the default implementation perform the rest of the handling.
      return super.getTableCellRendererComponent(t, value, selected, focused, row, column);
   }
}
