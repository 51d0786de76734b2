package desktop.filetable;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Mouse listener attached to a sortable table that is used to trigger a sort of the file table
 * when the user clicks on a column header.
 */
final class HeaderClickListener extends MouseAdapter
{
   private SortableTableModel model;

   HeaderClickListener(SortableTableModel model)
   {
      this.model = model;
   }

   /**
    * Track a new sort.
    *
    * @param event Mouse event to determine what column to sort. Clicking the current sort column
    *              again toggles the sort direction.
    */
   public final void mouseClicked(MouseEvent event)
   {
      // Only single clicks sort.
      if (event.getClickCount() == 1)
      {
         // Find out which column was clicked.
         int column = model.table.getColumnModel().getColumnIndexAtX(event.getX());
         // The limit of 5 matches FileTableModel's column count.
         if (column != -1 && column<5)
         {
            // Clicking the current sort column toggles the direction; a new column starts with
            // the flag cleared.
            column = model.table.convertColumnIndexToModel(column);
            // The same column sorted ascending is sorted descending; anything else sorts ascending,
            // so a new column always starts ascending.
            if (model.headerRenderer.getSortColumn() == column && !model.headerRenderer.isDescending())
               model.sort(column, true);
            else
               model.sort(column, false);

            // Update the header GUI and the table.
            model.table.getTableHeader().repaint();
            // The header repaint above moves the sort marker; this one shows the new row order.
            model.table.repaint();
         }
      }
   }
}
