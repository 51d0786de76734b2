/*
 * Holds the browser's saved view: column order and widths, sort column and direction, scroll
 * state, the four copy choices and the filter state. One constructor captures these from a live
 * BrowserFrame, and the other gives defaults with no column data. restoreLayout applies the
 * settings to a SharedContentPanel's table, and initMenuItems builds the copy check items from the
 * saved choices. clone copies the column array element by element and also clones the scroll
 * state, so the copy shares neither with the original.
 */
package desktop.browser2;

import desktop.AppStorage;
import desktop.filetable.IconCellRenderer;
import desktop.filetable.ScrollState;
import desktop.filetable.SortableTableModel;
import desktop.ui.table.WrappedCellRenderer;

import java.io.Serializable;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JTable;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

public final class ViewSettings implements Serializable, Cloneable {

    /**
     * Stored in view order, each entry with its model index; null until captured from a frame.
     */
    private ColumnState[] columns;
    /** True for a descending sort; the name is kept for saved settings. */
    private boolean sortAscending;
    private int sortColumn;
    private boolean askExistingFiles;
    private boolean overwriteFiles;
    private boolean updateFiles;
    private boolean skipExistingFiles;
    /** The scroll state; the name is kept for saved settings. */
    private ScrollState sortOrder;
    public FilterState session;

    public ViewSettings(BrowserFrame frame) {
        this.askExistingFiles = true;
        this.overwriteFiles = false;
        this.updateFiles = false;
        this.skipExistingFiles = false;
        SortableTableModel model;
        // Reads everything from frame.controller: the sort settings from its model, one
        // ColumnState per column in view order, the four copy check items and the filter state
        // object itself.
        this.sortColumn = (model
                = (SortableTableModel) frame.controller.table.getModel()).getSortColumn();
        this.sortAscending = model.isDescending();
        this.sortOrder = model.getScrollState();
        TableColumnModel columnModel;
        this.columns = new ColumnState[(columnModel = frame.controller.table.getColumnModel())
                .getColumnCount()];
        for (int i = 0; i < columnModel.getColumnCount(); ++i) {
            this.columns[i] = new ColumnState(columnModel.getColumn(i));
        }
        this.askExistingFiles = frame.controller.menuBar.askExistingItem.isSelected();
        this.overwriteFiles = frame.controller.menuBar.overwriteItem.isSelected();
        this.updateFiles = frame.controller.menuBar.updateItem.isSelected();
        this.skipExistingFiles = frame.controller.menuBar.skipItem.isSelected();
        this.session = frame.controller.session;
    }

    public ViewSettings() {
        this.askExistingFiles = true;
        this.overwriteFiles = false;
        this.updateFiles = false;
        this.skipExistingFiles = false;
        this.sortOrder = new ScrollState();
        this.session = new FilterState();
    }

    /**
     * With z true, i is a model index that is converted to a view index, because restored columns
     * can be in any order. With z false, the columns were just built from the model, so i is used
     * directly.
     */
    private static TableColumn getColumn(JTable table, boolean z, int i) {
        TableColumnModel columnModel = table.getColumnModel();
        if (!z) {
            return columnModel.getColumn(i);
        }
        return columnModel.getColumn(table.convertColumnIndexToView(i));
    }

    /**
     * Sets header renderers, cell renderers and the rename editor on all four columns. The
     * preferred widths of 240, 30, 50 and 120 apply only to fresh columns, because restored
     * columns carry their saved widths.
     */
    private void configureColumns(SharedContentPanel panel, boolean z) {
        JTable table = panel.table;
        getColumn(table, z, 0).setHeaderRenderer(
                ((FileTableModel) table.getModel()).getHeaderRenderer());
        getColumn(table, z, 0).setCellRenderer(new IconCellRenderer());
        // Column 0 holds the FileEntry, so RenameEditor is attached to it.
        getColumn(table, z, 0).setCellEditor(new RenameEditor(table));
        if (!z) {
            getColumn(table, z, 0).setPreferredWidth(240);
        }
        getColumn(table, z, 1).setCellRenderer(new WrappedCellRenderer(2));
        if (!z) {
            getColumn(table, z, 1).setPreferredWidth(30);
        }
        getColumn(table, z, 1).setHeaderRenderer(
                ((FileTableModel) table.getModel()).getHeaderRenderer());
        if (!z) {
            getColumn(table, z, 2).setPreferredWidth(50);
        }
        getColumn(table, z, 2).setHeaderRenderer(
                ((FileTableModel) table.getModel()).getHeaderRenderer());
        getColumn(table, z, 2).setCellRenderer(new WrappedCellRenderer(4));
        getColumn(table, z, 3).setHeaderRenderer(
                ((FileTableModel) table.getModel()).getHeaderRenderer());
        getColumn(table, z, 3).setCellRenderer(new WrappedCellRenderer(0));
        if (!z) {
            getColumn(table, z, 3).setPreferredWidth(120);
        }
    }

    /**
     * With no saved columns, the columns are built from the model and the sort is set to column 0
     * ascending. Otherwise one column is added per model column from the saved array, which must
     * have at least getColumnCount() entries.
     */
    public final void restoreLayout(SharedContentPanel panel) {
        SortableTableModel model = (SortableTableModel) panel.table.getModel();
        if (this.columns == null) {
            panel.table.createDefaultColumnsFromModel();
            model.setSortColumn(0, false);
            this.configureColumns(panel, false);
            return;
        }
        for (int i = 0; i < model.getColumnCount(); ++i) {
            JTable table = panel.table;
            ColumnState state = this.columns[i];
            TableColumn column;
            (column = new TableColumn(state.modelIndex, state.width)).setPreferredWidth(state.width);
            // Columns are appended in saved array order, which recreates the saved view order.
            table.addColumn(column);
        }
        this.configureColumns(panel, true);
        // The sort is applied only after the columns exist.
        model.setSortColumn(this.sortColumn, this.sortAscending);
    }

    public final void initMenuItems(SettingsMenuBar menu) {
        // The new items go into SettingsMenuBar's static fields, which the menu bar then adds to
        // its menu.
        menu.askExistingItem = new JCheckBoxMenuItem(AppStorage.translate("Ask_for_existing_files"), this.askExistingFiles);
        menu.overwriteItem = new JCheckBoxMenuItem(AppStorage.translate("Overwrite_files"), this.overwriteFiles);
        menu.updateItem = new JCheckBoxMenuItem(AppStorage.translate("Update_files"), this.updateFiles);
        menu.skipItem = new JCheckBoxMenuItem(AppStorage.translate("Skip_existing_files"), this.skipExistingFiles);
    }

    public final synchronized Object clone() {
        try {
            ViewSettings copy;
            (copy = (ViewSettings) super.clone()).columns = new ColumnState[this.columns.length];
            for (int i = 0; i < this.columns.length; ++i) {
                copy.columns[i] = (ColumnState) this.columns[i].clone();
            }
            copy.sortAscending = this.sortAscending;
            copy.sortColumn = this.sortColumn;
            copy.sortOrder = (ScrollState) this.sortOrder.clone();
            return copy;
        } catch (CloneNotSupportedException e) {
            return null;
        }
    }

}
