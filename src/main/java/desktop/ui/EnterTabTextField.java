/*
 * Text field that passes focus to the next component when Enter is pressed.
 */
package desktop.ui;

import java.awt.event.KeyEvent;

import javax.swing.JTextField;

/**
 *  Text field that moves the focus on when Enter is pressed.
 */
public final class EnterTabTextField extends JTextField
{
    public EnterTabTextField( int aColumns)
    {
        super( aColumns);
    }

	public final void setText( String aText)
	{
		if ( aText == null)
			aText = "";
		// The column count follows the text length, so the preferred width fits each new text;
		// null counts as empty.
		setColumns( aText.length());
        super.setText( aText);
    }

	public final void processKeyEvent( KeyEvent e) 
	{
		super.processKeyEvent( e);
		// Checking for KEY_PRESSED moves the focus once per press rather than again on release.
		if (( e.getKeyCode() == KeyEvent.VK_ENTER) && ( e.getID() == KeyEvent.KEY_PRESSED))
			transferFocus();
	}
}
