/*
 * Panel with an OK button showing the "ok" icon and a cancel button, both KeyNavButtons reporting
 * to one listener. The listener tells them apart by comparing the event source with these public
 * fields.
 */
package desktop.ui;

import desktop.IconCache;

import java.awt.FlowLayout;
import java.awt.event.ActionListener;

import javax.swing.JPanel;

/**
 * Standard OK Cancel button panel
 */
public final class ButtonPanel extends JPanel
{
	public KeyNavButton okButton;
	public KeyNavButton cancelButton;

	private ButtonPanel( ActionListener aListener, int border, String anIconName)
	{
		// Buttons are centered, with 60 pixels between them and 10 above and below.
		super( new FlowLayout( FlowLayout.CENTER, 60, 10));
		okButton = new KeyNavButton( IconCache.instance.getIcon( anIconName));
		cancelButton = new KeyNavButton( IconCache.instance.getIcon( "cancel"));
		okButton.addActionListener( aListener);
		cancelButton.addActionListener( aListener);
		add( okButton);
		add( cancelButton);
	}

	public ButtonPanel( ActionListener aListener)
	{
		this( aListener, 60, "ok");
	}
}
