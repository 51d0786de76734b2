package desktop.ui;

import javax.swing.JComboBox;
import javax.swing.text.Document;
import javax.swing.text.JTextComponent;

/**
 * JComboBox whose editor text component can be accessed.
 */

public class EditableComboBox extends JComboBox
{
	public EditableComboBox( Document aDocument, int aColumns)
	{
		super();

		// editor that uses the given document
		setEditor( new ComboEditor( aColumns, aDocument));
	}

	public final JTextComponent getTextComponent()
	{
		// The cast holds because the editor set in the constructor returns a text field.
		return ( JTextComponent)editor.getEditorComponent();
	}

	/**
	 *	 Falls back to the editor's item when nothing is selected.
	 */
	public Object getSelectedItem()
	{
		// Lets typed text that is not in the list count as the selection; a blank editor still
		// yields null.
		Object anObject = super.getSelectedItem();
		if ( anObject == null)
			anObject = editor.getItem();
		return( anObject);
	}


}
