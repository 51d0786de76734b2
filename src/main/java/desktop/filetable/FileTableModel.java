package desktop.filetable;

import desktop.files.FileNode;

/**
 * File table model that shows the contents of a directory in a file table. It is based on the
 * abstract BaseFileTableModel that manages the table data.
 *
 * Each row of a table is a FileNode that describes a file system entry. The rows are shown as one
 * list, with the folder entries always listed before the file entries.
 */
public final class FileTableModel extends BaseFileTableModel
{
   /**
    * Get the value at a cell. The result is an actual Java object type.
    */
   public final Object getValueAt(int row, int column)
   {
      // Get the node that describes this row (the rows are mapped into the arrays).
      FileNode node;
      // row is a view index; rowIndices gives the model index, with folders first. With 3 folders,
      // model index 5 is files.get(2).
      int mapped = rowIndices[row];
      if (mapped < folders.size())
         node = (FileNode) folders.get(mapped);
      else
         node = (FileNode) files.get(mapped - folders.size());

      // Return the requested data for this FileNode.
      switch (column)
      {
      case 0:
         return node;
      case 1:
         return node.getExtension();
      case 2:
         return node.getSizeInfo();
      case 3:
         return node.getModified();
      case 4:
         return node.getDescription();
      }
      // Columns outside 0 to 4 give null.
      return null;
   }

   /**
    * Return the number of columns managed by this model (5 showing name, extension, size, date
    * and description).
    */
   public final int getColumnCount()
   {
      return 5;
   }

   /**
    * Check whether a cell in the table is editable. The name column is always editable; the size
    * and description columns are editable for folder rows.
    */
   public final boolean isCellEditable(int row, int column)
   {
      // A view row below folders.size() is a folder because sorting keeps folders in the first
      // rows.
      return column == 0 || ((column == 4 || column == 2) && row < folders.size());
   }
}
