/*
 * Right-click menu on the file table with Show, Rename and Delete, plus Bookmark for folders only.
 * showPopup first selects the row under the pointer, so every action works on that row through the
 * browser's selection. Bookmark is not added at construction; it is inserted at the top for
 * folders and removed for files each time the menu opens.
 */
package desktop.browser;

import desktop.AppStorage;
import desktop.IconCache;
import desktop.menu.PopupMenuHandler;

import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;

import javax.swing.JMenuItem;

final class FileMenu extends PopupMenuHandler {

    private FileBrowserPanel browser;
    private JMenuItem showItem, bookmarkItem, renameItem, deleteItem;

    FileMenu(FileBrowserPanel browser) {
        this.browser = browser;
        showItem = new JMenuItem(IconCache.instance.getIcon("run"));
        addButton(showItem, "Show");
        bookmarkItem = new JMenuItem(AppStorage.translate("Bookmark"), IconCache.instance.getIcon("add"));
        bookmarkItem.addActionListener(this);
        renameItem = new JMenuItem(IconCache.instance.getIcon("edit"));
        addButton(renameItem, "Rename");
        deleteItem = new JMenuItem(AppStorage.translate("Delete"), IconCache.instance.getIcon("cancel"));
        addButton(deleteItem, "Delete");
        // The menu listens to the table's mouse events to catch the popup trigger.
        browser.table.addMouseListener(this);
    }

    public void actionPerformed(ActionEvent e) {
        final Object o = e.getSource();
        if (showItem == o) {
            browser.openCurrent();
        } else if (bookmarkItem == o) {
            browser.bookmarksMenu.addBookmark(browser.getSelectedNode().file.getAbsolutePath());
        } else if (deleteItem == o) {
            browser.deleteCurrent();
        } else if (renameItem == o) {
            // Starts editing the name cell of the selected row, handing over to the RenameEditor
            // attached to that column.
            browser.table.editCellAt(browser.table.getSelectedRow(), browser.table.convertColumnIndexToView(0));
        }
    }

    @Override
    protected void showPopup(MouseEvent e) {
        if (e.isPopupTrigger()) {
            final int idx = browser.table.rowAtPoint(e.getPoint());
            // Below the last row there is nothing to act on, so no menu is shown.
            if (idx < 0) {
                return;
            }
            browser.table.setRowSelectionInterval(idx, idx);
            if (browser.getSelectedNode().isDirectory()) {
                // Adding an item already in the menu moves it, so repeated opens on folders keep a
                // single Bookmark entry.
                popupMenu.add(bookmarkItem, 0);
            } else {
                popupMenu.remove(bookmarkItem);
            }
            popupMenu.show(e.getComponent(), e.getX(), e.getY());
        }
    }
}
