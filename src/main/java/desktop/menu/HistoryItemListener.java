/*
 * Copies the text of whichever menu item fired the event into the target text component, replacing
 * what it held.
 */
package desktop.menu;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;
import javax.swing.text.JTextComponent;

final class HistoryItemListener implements ActionListener
{
	private JTextComponent target = null;

	HistoryItemListener( JTextComponent target)
	{
		this.target = target;
	}

	public final void actionPerformed( ActionEvent e)
	{
		target.setText( ( ( JMenuItem)e.getSource()).getText());
	}
}
