/*
 * Button driven from the keyboard. Enter or Down arms it and fires its action, Up moves focus to
 * the previous component, and Home and End pass through. Any other key press is consumed.
 */
package desktop.ui;

import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.DefaultFocusManager;
import javax.swing.FocusManager;
import javax.swing.Icon;
import javax.swing.JButton;

public final class KeyNavButton extends JButton 
	implements FocusListener, KeyListener
{
	/**
	 * The current focus manager is cast to DefaultFocusManager once, when the button is created.
	 */
	private DefaultFocusManager focusManager = ( DefaultFocusManager)FocusManager.getCurrentManager();

	public KeyNavButton( Icon anIcon)
	{
		super( anIcon);
		addKeyListener( this);
	}

	public KeyNavButton( String aTitle)
	{
		super( aTitle);
		addKeyListener( this);
	}

	public final void focusGained( FocusEvent e) 
	{}

	public final void focusLost( FocusEvent e) 
	{}

	public final void keyPressed( KeyEvent e) 
	{
		switch( e.getKeyCode()) 
		{
			case KeyEvent.VK_ENTER :
			case KeyEvent.VK_DOWN : 
			{
				if( isEnabled())
				{
					getModel().setArmed( true);
					// Fires directly, so listeners get an ACTION_PERFORMED event carrying the
					// button's action command.
					fireActionPerformed( new ActionEvent( this, ActionEvent.ACTION_PERFORMED, getActionCommand()));
				}
				break;
			} 
			case KeyEvent.VK_UP :
			{
				focusManager.focusPreviousComponent( this);
				break;
			}
			case KeyEvent.VK_HOME : break;
			case KeyEvent.VK_END : break;
			// Consuming stops further handling of the key, including the button's own key
			// bindings, such as Space pressing it.
			default: e.consume();	
		}
    
	}

	public final void keyTyped( KeyEvent e) 
	{}

	public final void keyReleased( KeyEvent e) 
	{}
}
