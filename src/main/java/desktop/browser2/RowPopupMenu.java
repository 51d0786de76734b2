package desktop.browser2;

import desktop.IconCache;
import desktop.AppStorage;

import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;

import javax.swing.JMenuItem;

/** 
 * A popup menu that appears on the directory table.
 */
final class RowPopupMenu extends desktop.menu.PopupMenuHandler {

	/** The view component we attached the menu to. */
	private SharedContentPanel controller;

	private JMenuItem
	showItem,
	renameItem,
	deleteItem;

	RowPopupMenu(SharedContentPanel controller) {
		this.controller = controller;
		IconCache cache = IconCache.instance;

		showItem = new JMenuItem(cache.getIcon("run"));
		addButton(showItem, "Show");

		renameItem = new JMenuItem(cache.getIcon("edit"));
		addButton(renameItem, "Rename");

		deleteItem = new JMenuItem(AppStorage.translate("Delete"), cache.getIcon("cancel"));
		addButton(deleteItem, "Delete");
        
		// Listening on the table routes its mouse events to showPopup.
		controller.table.addMouseListener(this);
	}
 
	/**
	 * Handle the menu action.
	 */
	public final void actionPerformed(final ActionEvent event) {
		Object source = event.getSource();
		if (showItem == source) {
			controller.openCurrent();
		} else if (deleteItem == source) {
			controller.deleteCurrent();
		} else if (renameItem == source) {
			// Editing starts at model column 0 in its current view position, where RenameEditor
			// handles the rename.
			controller.table.editCellAt(controller.table.getSelectedRow(), controller.table.convertColumnIndexToView(0));
		}
	}

	/**
	 * Handles the popup menu appearance.
	 */
	protected final void showPopup(MouseEvent event) {
		if (event.isPopupTrigger()) {
			// Make sure the popup is for the selected item(s):
			int row = controller.table.rowAtPoint(event.getPoint());
			// Below the last row there is nothing to act on, so no menu is shown.
			if (row < 0)
				return;
			// The row under the pointer becomes the only selection, so Show, Rename and Delete act
			// on it.
			controller.table.setRowSelectionInterval(row, row);
			// Show the popup menu:
			popupMenu.show(event.getComponent(), event.getX(), event.getY());
		}
	}
}
