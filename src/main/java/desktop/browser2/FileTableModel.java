/*
 * Serves the browser's four columns from the base model's folders and files lists. rowIndices maps
 * each row to a combined index in which folders come first. Column 0 returns the FileEntry itself,
 * which callers cast back.
 */
package desktop.browser2;

import desktop.filetable.BaseFileTableModel;

public final class FileTableModel extends BaseFileTableModel {

    public final Object getValueAt(int row, int column) {
        int i;
        FileEntry entry;
        // Example: with 3 folders, a row whose index is 5 reads files.get(2).
        if ((i = this.rowIndices[row]) < this.folders.size()) {
            entry = (FileEntry) this.folders.get(i);
        } else {
            entry = (FileEntry) this.files.get(i - this.folders.size());
        }
        switch (column) {
            case 0:
                return entry;
            case 1:
                return entry.getExtension();
            case 2:
                return entry.getAttributes();
            case 3:
                return entry.getModified();
            default:
                return null;
        }
    }

    public final boolean isCellEditable(int row, int column) {
        // Column 0 is always editable. Columns 2 and 4 are editable only for rows below the folder
        // count.
        if (column != 0 && (column != 4 && column != 2 || row >= this.folders.size())) {
            return false;
        }
        return true;
    }

    public final int getColumnCount() {
        return 4;
    }
}
