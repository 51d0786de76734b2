package desktop.filetable;

import desktop.files.FileNode;

import java.awt.Component;
import java.io.FileFilter;

import javax.swing.AbstractCellEditor;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

/**
 * Cell editor that scans the contents of a file system node and shows its size information.
 */
public final class FolderSizeEditor extends AbstractCellEditor implements TableCellEditor
{
   /**
    * The label that contains the calculated statistics about a file system node.
    */
   private JLabel label = new JLabel("", JLabel.RIGHT);

   /**
    * The filter to be used when scanning children of a file system node.
    */
   private FileFilter filter;

   /**
    * Create a new folder size editor that uses the specified filter to scan the children.
    */
   public FolderSizeEditor(FileFilter filter)
   {
      this.filter = filter;
   }

   /**
    * Compute the statistics of the FileNode that is the current cell being edited.
    * Gets the appropriate value of a cell in the table model, scans its children, and reports.
    */
   public final Component getTableCellEditorComponent(JTable t, Object val, boolean selected,
      int row, int column)
   {
      // The name column is looked up in view order, so the cast to FileNode holds after columns
      // are moved.
      FileNode node = (FileNode) t.getValueAt(row, t.convertColumnIndexToView(0));
      // The scan runs on the calling thread every time editing starts, before the label is filled.
      node.scanContents(filter);
      // One label is reused for every edit.
      label.setText(node.getSizeInfo().toString());
      return label;
   }

   /**
    * This editor does not produce a value.
    */
   public final Object getCellEditorValue()
   {
      return null;
   }
}
