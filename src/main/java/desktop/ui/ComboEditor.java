/*
 * Combo box editor built on an EnterTabTextField that uses the caller's Document, so whatever
 * filtering that document applies also governs typed combo text.
 */
package desktop.ui;

import java.awt.Component;
import java.awt.event.ActionListener;

import javax.swing.ComboBoxEditor;
import javax.swing.text.Document;

public final class ComboEditor implements ComboBoxEditor
{
	private EnterTabTextField editorField;

	public ComboEditor( int aColumns, Document aDocument)
	{
		editorField = new EnterTabTextField( aColumns);
		editorField.setDocument( aDocument);
	}

	public final Component getEditorComponent()
	{
		return( editorField);
	}

	public final void setItem( Object anObject)
	{
		// A null item clears the field instead of showing "null".
		editorField.setText(( anObject == null)? "" : anObject.toString());
	}

	public final synchronized Object getItem()
	{
		String newValue = editorField.getText();
		// Empty or whitespace-only text is reported as null, so the combo sees no item rather than
		// a blank string.
		if (( newValue != null) && ( newValue.trim().length() == 0))
			newValue = null;
		return( newValue);
	}

	public final void selectAll()
	{
		editorField.selectAll();
		// Focus is requested after selecting, so typing replaces the whole text at once.
		editorField.requestFocus();
	}

	public final void addActionListener( ActionListener l)
	{
		editorField.addActionListener( l);
	}

	public final void removeActionListener( ActionListener l)
	{
		editorField.removeActionListener( l);
	}
}
