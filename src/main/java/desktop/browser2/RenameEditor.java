/*
 * Edits the name column: after four clicks it shows the entry's full display name, and on commit
 * it asks the server to move the file to the new name in the same parent folder. On success the
 * entry is renamed and its cell redrawn; otherwise an error dialog is shown.
 */
package desktop.browser2;

import java.awt.Component;
import java.io.IOException;

import javax.swing.DefaultCellEditor;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextField;

/**
 * Cell editor that renames the selected file entry on the server.
 */
final class RenameEditor extends DefaultCellEditor {
	private final JTable table;

	public RenameEditor(final JTable table) {
		super(new JTextField());
		this.table = table;
		// Four clicks are needed, so double clicks on a row never start editing.
		setClickCountToStart(4);
	}

	public final Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
		JTextField textField = (JTextField)super.getTableCellEditorComponent(table, value, isSelected, row, column);
		// The cell value is the FileEntry; the editor shows the name with its extension.
		textField.setText(((FileEntry)value).getDisplayName());
		return textField;
	}

	public final Object getCellEditorValue() {
		// The entry is taken from the selected row's name column.
		FileEntry e = (FileEntry)table.getValueAt(table.getSelectedRow(), table.convertColumnIndexToView(0));
		String newName = (String)super.getCellEditorValue();
		newName = newName.trim();
		// Blank or unchanged names send no request. For example, " b.txt " typed for "a.txt" in
		// "/d/" is trimmed to "b.txt", which gives the new path "/d/b.txt".
		if (!newName.isEmpty() && !newName.equals(e.getDisplayName())) {
			String newPath = e.getParentPath() + newName;

			String errorMessage;
			try {
				// A null message means the move succeeded.
				errorMessage = new ixrivex.webdav.Mover(e.getPath(), newPath).getMessage();
			} catch (IOException ex) {
				errorMessage = ex.toString();
			}

			if (errorMessage == null) {
				e.setName(newName);
				((FileTableModel)table.getModel()).updateCell(e, 1);
			}
			else
				JOptionPane.showInternalMessageDialog(editorComponent, errorMessage, e.getPath() + " rename failed", JOptionPane.ERROR_MESSAGE);
		}
		// The rename is already applied to the entry, so the editor returns no value.
		return null;
	}
}
