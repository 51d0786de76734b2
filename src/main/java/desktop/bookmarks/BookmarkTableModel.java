/*
 * Presents the bookmark items of a menu as table rows, mapping row n to menu item n+3 because the
 * menu starts with three fixed entries. Additions and removals change the menu itself and then
 * notify the table's listeners.
 */
package desktop.bookmarks;

import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.table.AbstractTableModel;

final class BookmarkTableModel extends AbstractTableModel {
    private JMenu menu;

    BookmarkTableModel( JMenu menu_) {
        this.menu= menu_;
    }

    //------------------------------------------------------------------------
    // Public (the abstract methods)
    //------------------------------------------------------------------------
    public final int getRowCount() {
        /*
		 *  extra 3 items for Add, Edit and separator
		 */
		return menu.getItemCount()- 3;
    }

    public final int getColumnCount() {
        return 2;
    }

    public final Object getValueAt( int rowIndex, int columnIndex) {
        if( columnIndex == 0) {
			// Column 1 always yields null; the item text is the only value.
			return menu.getItem( rowIndex+ 3).getText();
		}
		return null;
    }

    public final void removeRow( int rowIndex) {
        int index= rowIndex+ 3;

		menu.remove( index);
		fireTableRowsDeleted( rowIndex, rowIndex);
    }

    public final void addRow( JComponent jmi) {
        // This is read before adding, so it is the new row's index: with two bookmarks the menu
        // has five items and the new row is 2.
        int index= getRowCount();
		menu.add( jmi);
		fireTableRowsInserted( index, index);
    }
}
