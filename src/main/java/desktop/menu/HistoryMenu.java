/*
 * Extends the text field popup with a History submenu holding one item per entry of
 * RecentDirs.getDirectories(). Choosing an item writes its text into the field through one
 * HistoryItemListener shared by all items.
 */
package desktop.menu;

import desktop.AppStorage;
import desktop.browser.RecentDirs;

import java.util.Enumeration;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.text.JTextComponent;

public final class HistoryMenu extends TextFieldMenu
{
	public HistoryMenu( JTextComponent tc, int type, String[] filters, String desc)
	{
		// Mode 1 rather than -1 makes the parent add a Browse item; the extensions and description
		// go up as null.
		super( tc, 1, null, null);

		HistoryItemListener itemListener = new HistoryItemListener( tc);

		// History Menu Items
		JMenu hs = new JMenu( AppStorage.translate( "History"));
		popupMenu.add( hs);
		JMenuItem item;
		Enumeration e = RecentDirs.getDirectories().elements();
		while( e.hasMoreElements())
		{
			item = new JMenuItem( ( String)e.nextElement());
			item.addActionListener( itemListener);
			hs.add( item);
		}
	}
}
