package desktop.filetable;

import desktop.AppStorage;
import desktop.files.FileItem;

import java.util.ArrayList;

/**
 * Abstract file table model base class that implements the functionality that all file table
 * models share. The model class stores the table content and makes sure the data is displayed
 * correctly. This class adds functionality to SortableTableModel that is more specific to file
 * tables, such as sorting folders and files separately and listing folders before files.
 */
public abstract class BaseFileTableModel extends SortableTableModel
{
   /**
    * Both lists start as one shared empty list; setRows replaces them with separate lists.
    */
   protected ArrayList folders = new ArrayList(0);
   protected ArrayList files = folders;

   /**
    * Sort the table using the specified column and direction. Note that the directories and files
    * are sorted separately so that the directories are shown before the files.
    */
   public final void sort(int column, boolean descending)
   {
      // The selection is saved as a model row so it can be found and reselected after the reorder.
      int lastRow = -1;
      if (table!=null && table.getSelectedRow()!=-1)
         lastRow = getModelRow(table.getSelectedRow());

      // Identity order puts folders at view rows 0 to folders.size()-1 and files after them; each
      // range is sorted on its own, so folders stay first.
      resetRowOrder();
      if (folders.size() > 1)
      {
         // Sort the folders first.
         if (descending)
            quickSortDescending(0, folders.size() - 1, column);
         else
            quickSortAscending(0, folders.size() - 1, column);
      }
      if (files.size() > 1)
      {
         // Then sort the files.
         if (descending)
            quickSortDescending(folders.size(), getRowCount() - 1, column);
         else
            quickSortAscending(folders.size(), getRowCount() - 1, column);
      }
      setSortColumn(column, descending);
      if (lastRow>=0)
         scrollToRow(lastRow);
   }

   /**
    * Notify the model that a cell's content has been updated.
    */
   public final void updateCell(Object match, int column)
   {
      int count = getRowCount();
      // Matches on the column-0 value and updates only the first matching view row.
      for (int i=0; i<count; i++)
         if (match.equals(getValueAt(i, 0)))
         {
            fireTableCellUpdated(i, column);
            break;
         }
   }

   /**
    * Return the number of rows in the current table model.
    */
   public int getRowCount()
   {
      return files.size() + folders.size();
   }

   /**
    * Get the name of a column.
    */
   public String getColumnName(int index)
   {
      switch (index)
      {
      case 0:
         return AppStorage.translate("Name");
      case 1:
         return AppStorage.translate("Ext");
      case 2:
         return AppStorage.translate("Size");
      case 3:
         return AppStorage.translate("Date");
      // Any other index, including 4, gets the description heading.
      default:
         return AppStorage.translate("Description");
      }
   }

   /**
    * Remove a row at the specified index.
    */
   public final void removeRow(int row)
   {
      // row is a model index: below folders.size() it is a folder, otherwise it indexes files at
      // row minus folders.size().
      FileItem fi;
      if (row<folders.size())
         fi = (FileItem) folders.remove(row);
      else
         fi = (FileItem) files.remove(row-folders.size());
      fi.cancelIconLoad();
      // The selected view row may now point past the rows, so the sort must not restore it.
      table.clearSelection();
      resortRows();
   }

   /**
    * Internal helper that removes the rows of a list after canceling any icon loading in the row
    * objects.
    */
   private static void disposeRows(ArrayList remove)
   {
      // Empties the given list, so it must not be a list that is still shown.
      while (!remove.isEmpty())
      {
         ((FileItem) remove.get(0)).cancelIconLoad();
         remove.remove(0);
      }
   }

   /**
    * Set the complete set of rows to be displayed in the file table.
    */
   public final void setRows(ArrayList folders, ArrayList files)
   {
      ArrayList oldFolders = this.folders;
      ArrayList oldFiles = this.files;
      this.files = files;
      this.folders = folders;

      // Setting the common height drops the per-row heights set by the icon renderer. The table
      // must already be attached.
      table.setRowHeight(table.getRowHeight());
      resetRowOrder();
      resortRows();

      // The old lists are emptied here, so they must be different objects from the new ones.
      disposeRows(oldFiles);
      disposeRows(oldFolders);
   }
}
