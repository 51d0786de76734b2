package desktop.filechooser;

import desktop.browser.RecentDirs;
import desktop.menu.PopupMenuHandler;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.util.Enumeration;

import javax.swing.JComboBox;
import javax.swing.JMenuItem;

/**
    Provides popup menu for the drop-down list in the directory combo box.
    Lists recently used directories to select from.
*/

public final class HistoryPopup extends PopupMenuHandler{

private final ActionListener listener;
/**
 * Static, so all instances share it. showPopup sets it and populateMenu consumes it; each
 * enumeration is walked only once.
 */
private static Enumeration history;

/**
    Initializes a JFileChooser drop-down list with recent directories support.

    @param list      the combo box with drop-down list.
    @param callback  the listener notified when a directory is selected.
*/

public HistoryPopup(JComboBox list, ActionListener callback){

    listener = callback;

    // The listener is attached to the combo box's first child component, not to the combo box
    // itself.
    list.getComponent(0).addMouseListener(this);
}

/**Ignores the event.*/

public final void actionPerformed(ActionEvent e){}

/**
    Rebuilds the menu based of directory history enumeration.
*/

private synchronized void populateMenu(){

    JMenuItem item;

    popupMenu.removeAll();

    while (history.hasMoreElements()){

        item = new JMenuItem((String)history.nextElement());
        item.addActionListener(listener);
        popupMenu.add(item);
    }
}

/**
    Displays a popup menu with the recently used directories.

    @param e  the mouse event.
*/

protected final void showPopup(MouseEvent e){

    // History is fetched only for a popup trigger, because the right side of && is skipped
    // otherwise. An empty history shows no menu.
    if (e.isPopupTrigger() && (history = RecentDirs.getDirectories().elements()).hasMoreElements()){

        populateMenu();
        popupMenu.show(e.getComponent(), e.getX(), e.getY());
    }
}

}
