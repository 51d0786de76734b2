package desktop.browser2;

import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.util.Enumeration;

import javax.swing.JMenuItem;

/** 
 * A basic button menu which provides access to the browsing history list of the file browser.
 */
final class ListPopupMenu extends desktop.menu.PopupMenuHandler {

	private NavigationToolBar menuOwner;
	private Enumeration items;

	ListPopupMenu(NavigationToolBar browser) {
		menuOwner = browser;
	}

	private synchronized void rebuildItems() {

		JMenuItem menuItem;
		popupMenu.removeAll();
		while (items.hasMoreElements()) {
			menuItem = new JMenuItem(((desktop.browser.Location)items.nextElement()).path);
			menuItem.addActionListener(this);
			popupMenu.add(menuItem);
		}
	}

	/**
	 * Handle the menu action.
	 */
	public final void actionPerformed(ActionEvent event) {
		// A JMenuItem's action command defaults to its text, which is the history path.
		menuOwner.browser.navigateTo(event.getActionCommand());
	}

	protected final void showPopup(MouseEvent event) {
		if (event.isPopupTrigger()) {
			// Fetch the browsing history:
			items = menuOwner.navigator.iterator();
			// An empty history shows no menu.
			if (items.hasMoreElements()) {
				// Once all items were loaded, show the menu:
				rebuildItems();
				popupMenu.show(event.getComponent(), event.getX(), event.getY());
			}
		}
	}
}
