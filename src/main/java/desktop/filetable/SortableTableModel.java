package desktop.filetable;

import javax.swing.JScrollBar;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;

public abstract class SortableTableModel extends AbstractTableModel
{
   /**
    * Maps view rows to model rows. The array can be longer than the row count; entries past
    * getRowCount() are stale.
    */
   protected int[] rowIndices;
   SortHeaderRenderer headerRenderer = new SortHeaderRenderer();
   protected JTable table;
   private JScrollBar scrollBar;

   /**
    * Return the header renderer that is used by this sortable table model.
    */
   public final SortHeaderRenderer getHeaderRenderer()
   {
      return headerRenderer;
   }

   /**
    * Internal function to compare two rows.
    *
    * @param compare The comparable to be compared to the specified row.
    *
    * @return A negative integer, zero, or a positive integer as this object is less than, equal to,
    *         or greater than the specified row.
    */
   private int compareRows(Comparable compare, int compareRow, int row, int column)
   {
      // Compares on the sort column first; ties fall through to the other columns in view order,
      // skipping the sort column. A positive result means compare sorts after the row.
      int val = compare.compareTo(getSortKey(row, column));
      for (int i=0; val==0 && i<getColumnCount(); i++)
      {
         int inModel;
         // Without a table, columns are taken in model order.
         if (table != null)
            inModel = table.convertColumnIndexToModel(i);
         else
            inModel = i;
         if (inModel != column)
            val = getSortKey(compareRow, inModel).compareTo(getSortKey(row, inModel));
      }
      return val;
   }

   /**
    * Sort the table ascending given the bounds of the rows for the units.
    */
   protected final void quickSortAscending(int left, int right, int column)
   {
      int i, j;
      // Recurses into the left part and loops on the right part, so only the left side adds stack
      // depth.
      while (true)
      {
         // Pick a pivot element and find where it should be.
         i = left;
         j = right;
         // Middle pivot: left 3 and right 8 give row 5. Its key is read once, before any swap.
         int pivot = (left + right) / 2;
         Comparable pivotKey = getSortKey(pivot, column);
         // The scans stay inside left to right; rows equal to the pivot are swapped too, so both
         // sides shrink each pass.
         do
         {
            // Move the left in bounds.
            while (i < right && compareRows(pivotKey, pivot, i, column)>0)
               i++;

            // Move the right in bounds, but stay inside array-bounds.
            while (j > left && compareRows(pivotKey, pivot, j, column)<0)
               j--;

            // If we're all done, quit.
            if (i > j)
               break;

            // Move left and right past the found elements and swap them. The pivot row is followed,
            // so ties are broken against the pivot's own row.
            int temp = rowIndices[i];
            rowIndices[i] = rowIndices[j];
            rowIndices[j] = temp;
            if (pivot == i)
               pivot = j;
            else if (pivot == j)
               pivot = i;
            i++;
            j--;
         }
         while (i <= j);

         // Partition the portions independently of the others.
         if (left < j)
            quickSortAscending(left, j, column);

         // If all are in order, stop sorting.
         if (i >= right)
            break;

         // Loop over, but only on the unsorted part.
         left = i;
      }
   }

   /**
    * Sort the table descending given the bounds of the rows for the units.
    */
   protected final void quickSortDescending(int left, int right, int column)
   {
      int i, j;
      // Same steps as quickSortAscending with the comparisons reversed, so larger keys come first.
      while (true)
      {
         // Pick a pivot element and find where it should be.
         i = left;
         j = right;
         int pivot = (left + right) / 2;
         Comparable pivotKey = getSortKey(pivot, column);
         do
         {
            // Move the left in bounds.
            while (i < right && compareRows(pivotKey, pivot, i, column)<0)
               i++;

            // Move the right in bounds, but stay inside array-bounds.
            while (j > left && compareRows(pivotKey, pivot, j, column)>0)
               j--;

            // If we're all done, quit.
            if (i > j)
               break;

            // Move left and right past the found elements and swap them. The pivot row is followed,
            // so ties are broken against the pivot's own row.
            int temp = rowIndices[i];
            rowIndices[i] = rowIndices[j];
            rowIndices[j] = temp;
            if (pivot == i)
               pivot = j;
            else if (pivot == j)
               pivot = i;
            i++;
            j--;
         }
         while (i <= j);

         // Partition the portions independently of the others.
         if (left < j)
            quickSortDescending(left, j, column);

         // If all are in order, stop sorting.
         if (i >= right)
            break;

         // Loop over, but only on the unsorted part.
         left = i;
      }
   }

   /**
    * Get the value at a specified cell as a comparable object. Strings and the name column
    * compare ignoring case.
    */
   private Comparable getSortKey(int row, int col)
   {
      // Strings and every column-0 value compare by their text, ignoring case; other values must
      // be Comparable.
      Object obj = getValueAt(row, col);
      if (obj instanceof String)
         return new IgnoreCaseString(obj.toString());
      else if (col==0)
         return new IgnoreCaseString(obj.toString());
      else
         return (Comparable) obj;
   }

   /**
    * Return the model row that corresponds to the specified row index in the view.
    */
   public final int getModelRow(int selectedRow)
   {
      // Takes a view row and returns its model row.
      return rowIndices[selectedRow];
   }

   /**
    * Make sure the sort arrow follows the new sort.
    */
   public final void setSortColumn(int col, boolean descending)
   {
      headerRenderer.setSort(col, descending);
   }

   /**
    * Internal use. Resets the rowIndices
    */
   public final int resetRowOrder()
   {
      int count = getRowCount();
      // The array only grows; it is reused when it is already large enough.
      if (rowIndices == null || rowIndices.length < count)
         rowIndices = new int[count];
      for (int i=0; i<count; i++)
         rowIndices[i] = i;
      return count;
   }

   /**
    * Sort again using the sort key provided by the last operation.
    */
   public final synchronized void resortRows()
   {
      // Reuses the column and flag stored in the header renderer.
      sort(headerRenderer.getSortColumn(), headerRenderer.isDescending());
   }
   public final int getSortColumn()
   {
      return headerRenderer.getSortColumn();
   }
   public final boolean isDescending()
   {
      return headerRenderer.isDescending();
   }

   /**
    * Sort all rows in the model.
    *
    * @param column Index of column to sort.
    * @param descending Do sort descending.
    */
   public void sort(int column, boolean descending)
   {
      // Saved as a model row, since the view order is about to change.
      int lastModelRow = (table == null || table.getSelectedRow() == -1)
         ? -1 : rowIndices[table.getSelectedRow()];
      int count = resetRowOrder();

      if (count > 1)
         if (descending)
            quickSortDescending(0, count - 1, column);
         else
            quickSortAscending(0, count - 1, column);
      headerRenderer.setSort(column, descending);
      if (lastModelRow>=0)
         scrollToRow(lastModelRow);
   }

   /**
    * Scroll the view to show the row with a specified model row number.
    * This method also makes sure the row is selected.
    */
   protected final void scrollToRow(int selectedModelRow)
   {
      // The model row must be present in rowIndices, otherwise the search runs past the array.
      int selectedRow = 0;
      while (selectedModelRow != rowIndices[selectedRow])
         selectedRow++;
      table.setRowSelectionInterval(selectedRow, selectedRow);

      // Leaves two rows above the selection: view row 7 with 16-pixel rows scrolls to 80. Every
      // row is counted at its own height.
      selectedRow -= 2;
      if (selectedRow < 0)
         selectedRow = 0;
      scrollBar.setValue(table.getCellRect(selectedRow, 0, true).y);
   }

   /**
    * Initialize the sortable table model using a particular table and scroll bar, and listen to
    * clicks on the table header. This method must run before any other method.
    */
   public final void attach(JTable table, JScrollBar scrollBar)
   {
      // scrollToRow, setRows and getScrollState use table and scrollBar without null checks.
      this.table = table;
      this.scrollBar = scrollBar;

      // Each call adds another header listener.
      this.table.getTableHeader().addMouseListener(new HeaderClickListener(this));
   }

   /**
    * Return the current state of the scroll bar.
    */
   public final ScrollState getScrollState()
   {
      // A snapshot; later scrolling does not change it.
      return new ScrollState(scrollBar);
   }
}
