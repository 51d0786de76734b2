package desktop.filetable;

import desktop.browser.FileBrowserPanel;
import desktop.files.FileNode;

import java.awt.Component;
import java.util.EventObject;

import javax.swing.AbstractCellEditor;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

/**
 * Inline editor for the description column that shows a popup menu that allows exploring the
 * subdirectories of a directory.
 */
public final class DirectoryMenuEditor extends AbstractCellEditor implements TableCellEditor
{
   private FileBrowserPanel opener;  // Browser panel using this object.
   private JMenu menu;

   /**
    * This flag is used to prevent the popup menu from popping up when the cell is only being
    * selected.
    */
   static boolean popupAllowed = true;

   /**
    * Create an editor whose directory menus open the chosen directory in the specified browser
    * panel.
    */
   public DirectoryMenuEditor(FileBrowserPanel opener)
   {
      this.opener = opener;
   }

   /**
    * Return a menu bar that holds the directory menu of the row's node, or null if the node is not
    * a directory.
    */
   public final Component getTableCellEditorComponent(JTable table, Object value, boolean selected,
      int row, int column)
   {
      // The name column is looked up in view order, so the cast to FileNode holds after columns
      // are moved.
      FileNode node = (FileNode) table.getValueAt(row, table.convertColumnIndexToView(0));
      if (!node.isDirectory())
         return null;

      // Prepare menu.
      popupAllowed = true;
      // Each edit gets a new menu and resets the flag that shouldSelectCell clears. The listener
      // below registers itself on the menu, which keeps it alive.
      menu = new DirectoryMenu(node.file.getName());

      // Attach the listener that fills the menu.
      new DirectoryMenuListener(opener, menu, node.file);

      // Since a menu is a component this is where it can be returned as the "editor".
      JMenuBar bar = new JMenuBar();
      bar.add(menu);
      return bar;
   }

   /**
    * This editor does not produce a value.
    */
   public final Object getCellEditorValue()
   {
      return null;
   }

   /**
    * Selecting the cell keeps the popup menu from showing; the cell is still selected.
    */
   public final boolean shouldSelectCell(EventObject event)
   {
      // Blocks the popup until the next getTableCellEditorComponent call sets the flag again.
      popupAllowed = false;
      return true;
   }

   /**
    * Helper that ensures the menu is no longer visible.
    */
   private void hideMenu()
   {
      // Acts on the menu from the last edit; disabling it stops it responding until a new menu
      // replaces it.
      menu.getPopupMenu().setVisible(false);
      menu.setEnabled(false);
   }

   /**
    * Called when editing has stopped. This ensures the menu is no longer visible.
    */
   public final boolean stopCellEditing()
   {
      hideMenu();
      return super.stopCellEditing();
   }

   /**
    * Called when editing was canceled. This ensures the menu is no longer visible.
    */
   public final void cancelCellEditing()
   {
      hideMenu();
      super.cancelCellEditing();
   }
}
