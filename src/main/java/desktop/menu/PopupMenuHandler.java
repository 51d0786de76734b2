/*
 * Base for mouse-triggered popup menus. Subclasses add buttons whose text and tooltip come from
 * AppStorage.translate, and whose clicks all come back to this handler's actionPerformed.
 */
package desktop.menu;

import desktop.AppStorage;

import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.AbstractButton;
import javax.swing.JPopupMenu;

public abstract class PopupMenuHandler extends MouseAdapter implements ActionListener
{
	protected JPopupMenu popupMenu = new JPopupMenu();

	protected final void addTooltipButton( AbstractButton b, String cs)
	{
		addButton( b, cs);
		// The tooltip key is the caption key plus ".tip"; for example "Paste" looks up
		// "Paste.tip".
		b.setToolTipText( AppStorage.translate( cs + ".tip"));
	}

	protected final void addButton( AbstractButton b, String cs)
	{
		b.setText( AppStorage.translate( cs));
		b.addActionListener( this);
		popupMenu.add( b);
	}

	protected void showPopup( MouseEvent e)
	{
		if( e.isPopupTrigger())
			popupMenu.show( e.getComponent(), e.getX(), e.getY());
	}

	/**
	 * Press and release are both checked because isPopupTrigger is true on the press on some
	 * platforms and on the release on others.
	 */
	public void mousePressed( MouseEvent e)
	{
		showPopup( e);
	}

	public void mouseReleased( MouseEvent e)
	{
		showPopup( e);
	}
}
