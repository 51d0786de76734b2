package desktop.filetable;

import desktop.files.FileItem;

import java.awt.Component;
import java.awt.Font;

import javax.swing.ImageIcon;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Cell renderer that not only shows a text value but also an icon. If the area of the cell is not
 * sufficient, the full path is shown as a tooltip.
 */
public final class IconCellRenderer extends DefaultTableCellRenderer
{
   /**
    * Render the name and icon of the file item of the cell.
    */
   public final Component getTableCellRendererComponent(JTable table, Object value,
      boolean isSelected, boolean hasFocus, int row, int column)
   {
      // Assign the icon and adjust the row height to the size of the icon.
      FileItem fi = (FileItem) value;
      int width;
      ImageIcon icon = fi.getIcon();
      if (icon == null)
      {
         width = 0;
         setIcon(null);
         // Without an icon the row goes back to the table's default height.
         applyRowHeight(table, row, table.getRowHeight());
      }
      else
      {
         setIcon(icon);
         // Folder rows keep their current height; only file rows take the icon height.
         if (!fi.isDirectory())
            applyRowHeight(table, row, icon.getIconHeight());
         width = icon.getIconWidth();
      }

      // If the label does not fit in the available column width, update the tooltip with the
      // complete file system pathname of the current file.
      Font font = getFont();
      // Text width plus icon width: an 80-pixel name with a 16-pixel icon gives 96, which sets the
      // tooltip in a 90-pixel column.
      int rowWidth = getFontMetrics(font).stringWidth(fi.getName()) + width;
      if (rowWidth>table.getColumnModel().getColumn(column).getWidth())
         setToolTipText(fi.getPath());
      else
         setToolTipText(null);

      // Let the default implementation perform the rest of the handling.
      return super.getTableCellRendererComponent(table, fi.getName(),
         isSelected, hasFocus, row, column);
   }

   /**
    * Change the row height, but only if it will not make the row smaller than 10 pixels high,
    * and only if it did not already have the desired value.
    */
   private static void applyRowHeight(JTable table, int row, int height)
   {
      // Heights under 10 pixels are ignored.
      if (height<10)
         return;

      int rowHeight = table.getRowHeight(row);
      // Skipping an unchanged height avoids resizing and repainting the table each time the cell
      // is painted.
      if (rowHeight == height)
         return;
      table.setRowHeight(row, height);
   }
}
