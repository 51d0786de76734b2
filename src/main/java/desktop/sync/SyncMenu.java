/*
 * Menu holding one Synchronizer item. Each selection builds a new SyncFrame, which places and
 * shows itself, so repeated clicks open several frames.
 */
package desktop.sync;

import desktop.AppStorage;
import desktop.IconCache;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenu;
import javax.swing.JMenuItem;

public final class SyncMenu extends JMenu implements ActionListener
{
	private JMenuItem syncItem = new JMenuItem( AppStorage.translate( "Synchronizer"), IconCache.instance.getIcon( "sync"));

	public SyncMenu()
	{
		super( AppStorage.translate( "Synchronize Folders"));
		setIcon( IconCache.instance.getIcon( "sync"));
		add( syncItem);

		syncItem.addActionListener( this);
	}

	public final void actionPerformed( ActionEvent e)
	{
		Object source = e.getSource();
		if( syncItem == source)
		{
			new SyncFrame();
		}
	}
}
