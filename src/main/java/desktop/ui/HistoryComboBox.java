/*
 * Editable combo box whose list comes from a ten-entry History seeded with the current item.
 * saveHistory moves the selected or typed value to the front of that history.
 */
package desktop.ui;

import javax.swing.DefaultComboBoxModel;
import javax.swing.text.Document;

public final class HistoryComboBox extends EditableComboBox
{
	private History history;

	public HistoryComboBox( int aModel, Document aDocument, int aColumns, String aCurrentItem)
	{
		super( aDocument, aColumns);
		history = new History( 10, aCurrentItem);
		setModel( new DefaultComboBoxModel( history.getItems()));
		setEditable( true);
	}

	public final void saveHistory()
	{
		history.addEntry( getSelectedItem());
	}
}
