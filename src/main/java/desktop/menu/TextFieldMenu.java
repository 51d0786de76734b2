/*
 * Attaches a right-click popup to a text component offering Paste, Copy and Cut, plus a Browse
 * item that opens a file chooser unless the mode is -1. The constructor builds the items and
 * registers the menu as the component's mouse listener. actionPerformed tells the items apart by
 * comparing the event source with each stored item.
 */
package desktop.menu;

import desktop.FileSelection;
import desktop.IconCache;
import desktop.filechooser.FileChooserDialog;

import java.awt.Container;
import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.JComboBox;
import javax.swing.JMenuItem;
import javax.swing.text.JTextComponent;

public class TextFieldMenu extends PopupMenuHandler
{
	private JTextComponent textField;
	private JMenuItem browseItem;
	private JMenuItem pasteItem;
	private JMenuItem copyItem;
	private JMenuItem cutItem;

	private int mode;
	private String[] extensions;
	private String description;

	public TextFieldMenu( JTextComponent aComponent, int aMode, String[] anExtensions, String aDescription)
	{
		textField = aComponent;
		mode = aMode;
		description = aDescription;
		aComponent.requestFocus();

		extensions = anExtensions;

		// Mode -1 marks a plain editing menu; browseItem then stays null, so the Browse branch in
		// actionPerformed never matches.
		if( mode != -1)
		{
			browseItem = new JMenuItem( IconCache.instance.getIcon( "find"));
			addTooltipButton( browseItem, "Browse");
		}

		pasteItem = new JMenuItem( IconCache.instance.getIcon( "paste"));
		addTooltipButton( pasteItem, "Paste");
		copyItem = new JMenuItem( IconCache.instance.getIcon( "copy"));
		addTooltipButton( copyItem, "Copy");
		cutItem = new JMenuItem( IconCache.instance.getIcon( "cut"));
		addTooltipButton( cutItem, "Cut");

		aComponent.addMouseListener( this);
	}

	public TextFieldMenu( JTextComponent aComponent)
	{
		this( aComponent, -1, null, null);
	}

	/**
	 *  Executes all buttons actions.
	 *  @see java.awt.event.ActionListener
	 */
	public void actionPerformed( ActionEvent anActionEvent)
	{
		Object source = anActionEvent.getSource();
		if( browseItem == source)
		{
			FileChooserDialog aChooser = new FileChooserDialog( textField.getText(), mode, extensions, description);
			// The chooser is placed relative to the component the popup was shown on. A null
			// result means nothing was chosen, and the text is left unchanged.
			File[] selectedFiles = aChooser.chooseFiles( popupMenu.getInvoker());
			if( selectedFiles != null)
			{
				FileSelection fs = new FileSelection( selectedFiles);
				textField.setText( fs.toString());
			}

			// When the field is a combo box editor its parent is the combo, so the combo's
			// selection is set to the new text; otherwise the parent is only repainted.
			Container ancestor = textField.getParent();
			if( ancestor instanceof JComboBox)
			{
				JComboBox aComboBox = ( JComboBox)ancestor;
				aComboBox.setSelectedItem( textField.getText());
			}
			else
					ancestor.repaint();
		}
		else
		if( pasteItem == source)
		{
			textField.paste();
		}
		else
		if( copyItem == source)
		{
			textField.copy();
		}
		else
		if( cutItem == source)
		{
			textField.cut();
		}
	}
}
