package desktop.filetable;

import desktop.IconCache;

import java.awt.Component;
import java.awt.Font;
import java.io.Serializable;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;

/**
 * Class to use as a replacement for the default header renderer object. This one allows the sort
 * marker to be added when the user clicks on a header. The renderer is simply informed when to
 * show the sort arrow and where to show it.
 */
public final class SortHeaderRenderer extends JLabel implements Serializable, TableCellRenderer
{
   /**
    * Column that is currently being sorted, or -1 if none.
    */
   private int sortColumn = -1;
   /**
    * true shows the ScrollDownArrow icon, false the ScrollUpArrow icon.
    */
   private boolean descending;

   /**
    * Create a new sort header renderer GUI element.
    */
   public SortHeaderRenderer()
   {
      super("", JLabel.CENTER);
   }
   public final int getSortColumn()
   {
      return sortColumn;
   }
   public final boolean isDescending()
   {
      return descending;
   }

   /**
    * Render a table header cell.
    */
   public final Component getTableCellRendererComponent(JTable table, Object value, boolean
      isSelected, boolean hasFocus, int row, int column)
   {
      if (table != null)
      {
         JTableHeader header = table.getTableHeader();
         if (header != null)
         {
            // Decide what way the sort marker should be pointing, if at all. Add the marker.
            Font f = header.getFont();
            setForeground(header.getForeground());
            // sortColumn is a model index, so the view column is converted first; the marker
            // follows a moved column.
            if (sortColumn != table.convertColumnIndexToModel(column))
            {
               // One label paints every header cell, so each branch must set icon, font and
               // border.
               setIcon(null);
               setFont(f);
               setBorder(UIManager.getBorder("TableHeader.cellBorder"));
            }
            else
            {
               if (descending)
                  setIcon(IconCache.instance.getIcon("ScrollDownArrow"));
               else
                  setIcon(IconCache.instance.getIcon("ScrollUpArrow"));
               setFont(f.deriveFont(Font.BOLD));
               setBorder(BorderFactory.createEtchedBorder());
            }
         }
      }
      // The text is set even without a table or header; a null value shows as empty.
      setText((value == null) ? "" : value.toString());
      return this;
   }

   /**
    * Assign the direction of the sort and the column that is to be sorted.
    */
   public final void setSort(int column, boolean descending)
   {
      sortColumn = column;
      this.descending = descending;
   }
}
