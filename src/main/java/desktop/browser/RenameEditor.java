/*
 * Cell editor for the name column that renames the file itself: the text field starts with the
 * file's name, and getCellEditorValue renames the node of the selected row and always returns
 * null. A blank or unchanged name skips the rename; a failed rename shows an error dialog with the
 * current name.
 */
package desktop.browser;

import desktop.files.FileNode;

import java.awt.Component;
import java.io.File;

import javax.swing.DefaultCellEditor;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextField;

final class RenameEditor extends DefaultCellEditor {

    private final JTable table;

    public RenameEditor(JTable table) {
        super(new JTextField());
        this.table = table;
        // Four clicks start editing by mouse; the File menu's Rename item starts it directly.
        this.setClickCountToStart(4);
    }

    @Override
    public final Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
        JTextField c = (JTextField) super.getTableCellEditorComponent(table, value, isSelected, row, column);
        c.setText(((FileNode) value).file.getName());
        return c;
    }

    @Override
    public final Object getCellEditorValue() {
        FileNode node = (FileNode) table.getValueAt(table.getSelectedRow(), table.convertColumnIndexToView(0));
        String newName = ((String) super.getCellEditorValue()).trim();
        if (newName.isEmpty() || newName.equals(node.file.getName())) {
            return null;
        }
        if (!node.rename(new File(node.file.getParent(), newName))) {
            JOptionPane.showInternalMessageDialog(editorComponent, node.file.getName(), "Rename file failed", JOptionPane.ERROR_MESSAGE);
        }
        return null;
    }
}
