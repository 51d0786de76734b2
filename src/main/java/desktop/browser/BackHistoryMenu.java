/*
 * Shows a popup on the back button listing earlier folders from the toolbar's History, newest
 * first and without the current one; picking an entry selects its path in the browser. showPopup
 * stores a fresh enumeration in entries, which rebuildMenu then drains.
 */
package desktop.browser;

import desktop.menu.PopupMenuHandler;

import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.util.Enumeration;

import javax.swing.JMenuItem;

final class BackHistoryMenu extends PopupMenuHandler {

    private Toolbar toolbar;
    private Enumeration entries;

    BackHistoryMenu(Toolbar t) {
        toolbar = t;
    }

    private synchronized void rebuildMenu() {
        popupMenu.removeAll();
        Location e = null;
        while (entries.hasMoreElements()) {
            e = (Location) entries.nextElement();
            JMenuItem k = new JMenuItem(e.path);
            k.addActionListener(this);
            popupMenu.add(k);
        }
    }

    public final void actionPerformed(ActionEvent evt) {
        // A menu item's action command defaults to its text, which here is the path.
        toolbar.browser.selectPath(evt.getActionCommand());
    }

    @Override
    protected final void showPopup(MouseEvent e) {
        if (e.isPopupTrigger()) {
            entries = toolbar.navigator.iterator();
            if (!entries.hasMoreElements()) {
                return;
            }
            rebuildMenu();
            popupMenu.show(e.getComponent(), e.getX(), e.getY());
        }
    }
}
