/*
 * Snapshots and reapplies the file browser's column layout, sort, scroll state, filter and file
 * option check boxes. The frame constructor reads them from a live panel, including the static
 * check box items on OptionsPanel, so createCheckBoxes must have created those items before any
 * save. The no-argument constructor leaves columns null, which makes restoreColumns build default
 * columns; otherwise restoreColumns replays the saved columns and sort, and applyColumns attaches
 * renderers and editors. clone copies the mutable parts so a copy can change on its own.
 */
package desktop.browser;

import desktop.AppStorage;
import desktop.filetable.DirectoryMenuEditor;
import desktop.filetable.FileTableModel;
import desktop.filetable.FolderSizeEditor;
import desktop.filetable.IconCellRenderer;
import desktop.filetable.ScrollState;
import desktop.filetable.SortableTableModel;
import desktop.filetable.TooltipCellRenderer;
import desktop.filter.CompositeFileFilter;
import desktop.ui.table.WrappedCellRenderer;

import java.io.Serializable;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * Stores the settings of the file browser: column layout, sorting, filter and
 * the file option check boxes, so they are persistent across restart
 */
public final class BrowserState implements Serializable, Cloneable {

    /**
     * Saved in view order; null when nothing was saved yet, which selects the default layout.
     */
    private ColumnState[] columns;
    /** The pane's file filter; the name is kept for saved settings. */
    public CompositeFileFilter history;
    /**
     * These defaults apply when no saved settings exist, and they seed the check boxes made by
     * createCheckBoxes.
     */
    private boolean askExisting = true, overwriteFiles = false, updateFiles = false, skipExisting = false;
    private boolean showHidden = true, showImages = true;
    private int sortColumn;
    /** True for a descending sort; the name is kept for saved settings. */
    private boolean sortAscending;
    /** The scroll state; the name is kept for saved settings. */
    private ScrollState filterState;

    public BrowserState(BrowserFrame fb) {
        final SortableTableModel srt = (SortableTableModel) fb.panel.table.getModel();
        sortColumn = srt.getSortColumn();
        sortAscending = srt.isDescending();
        filterState = srt.getScrollState();
        final TableColumnModel m = fb.panel.table.getColumnModel();
        // Columns are read in view order, so a column the user dragged elsewhere comes back in its
        // new place.
        columns = new ColumnState[m.getColumnCount()];
        for (int i = 0; i < m.getColumnCount(); i++) {
            columns[i] = new ColumnState(m.getColumn(i));
        }
        askExisting = OptionsPanel.askExistingItem.isSelected();
        overwriteFiles = OptionsPanel.overwriteItem.isSelected();
        updateFiles = OptionsPanel.updateItem.isSelected();
        showHidden = OptionsPanel.showHiddenItem.isSelected();
        showImages = OptionsPanel.showImagesItem.isSelected();
        skipExisting = OptionsPanel.skipExistingItem.isSelected();
        // The panel's filter object itself is kept, not a copy.
        history = fb.panel.filter;
    }

    public BrowserState() {
        filterState = new ScrollState();
        history = new CompositeFileFilter();
    }

    /**
     * With asModel the index is a model index and is mapped to its view position first, so
     * settings reach the right data even after columns were reordered; for example, if model
     * column 2 is shown leftmost, columnAt(table, true, 2) returns view column 0. Without asModel
     * the index is used as a view position.
     */
    private static TableColumn columnAt(JTable table, boolean asModel, int viewColumn) {
        TableColumnModel columnModel = table.getColumnModel();
        if (asModel) {
            return columnModel.getColumn(table.convertColumnIndexToView(viewColumn));
        } else {
            return columnModel.getColumn(viewColumn);
        }
    }

    /**
     * Expects at least five columns and sets renderers and editors on them by position. Preferred
     * widths are set only for the default layout, because restored columns already carry their
     * saved widths.
     */
    private void applyColumns(final FileBrowserPanel browser, boolean asModel) {
        TableColumn tableColumn;

        tableColumn = columnAt(browser.table, asModel, 0);
        tableColumn.setHeaderRenderer(((FileTableModel) browser.table.getModel()).getHeaderRenderer());

        tableColumn.setCellRenderer(new IconCellRenderer());
        // Name column: editing it renames the file on disk.
        tableColumn.setCellEditor(new RenameEditor(browser.table));
        if (!asModel) {
            tableColumn.setPreferredWidth(200);
        }

        tableColumn = columnAt(browser.table, asModel, 1);
        tableColumn.setCellRenderer(new WrappedCellRenderer(SwingConstants.LEFT));
        if (!asModel) {
            tableColumn.setPreferredWidth(30);
        }
        tableColumn.setHeaderRenderer(((FileTableModel) browser.table.getModel()).getHeaderRenderer());

        tableColumn = columnAt(browser.table, asModel, 2);
        if (!asModel) {
            tableColumn.setPreferredWidth(50);
        }
        tableColumn.setCellRenderer(new WrappedCellRenderer(SwingConstants.RIGHT));
        // the filter editor
        tableColumn.setCellEditor(new FolderSizeEditor(history));
        tableColumn.setHeaderRenderer(((FileTableModel) browser.table.getModel()).getHeaderRenderer());

        tableColumn = columnAt(browser.table, asModel, 3);
        tableColumn.setHeaderRenderer(((FileTableModel) browser.table.getModel()).getHeaderRenderer());
        tableColumn.setCellRenderer(new WrappedCellRenderer(SwingConstants.CENTER));
        if (!asModel) {
            tableColumn.setPreferredWidth(120);
        }

        tableColumn = columnAt(browser.table, asModel, 4);
        tableColumn.setHeaderRenderer(((FileTableModel) browser.table.getModel()).getHeaderRenderer());
        tableColumn.setCellRenderer(new TooltipCellRenderer());
        tableColumn.setCellEditor(new DirectoryMenuEditor(browser));
        if (!asModel) {
            tableColumn.setPreferredWidth(110);
        }
    }

    /**
     * Without saved columns the model's default columns are made and sorted on column 0. Otherwise
     * one TableColumn per model column is added with the saved model index and width, taking entry
     * i as the i-th view position, and the saved sort is reapplied once the renderers are in
     * place.
     */
    public final void restoreColumns(FileBrowserPanel browser) {
        final SortableTableModel srt = (SortableTableModel) browser.table.getModel();
        if (columns == null) {
            browser.table.createDefaultColumnsFromModel();
            srt.sort(0, false);
            applyColumns(browser, false);
        } else {
            for (int i = 0; i < srt.getColumnCount(); i++) {
                ColumnState s = columns[i];
                TableColumn col = new TableColumn(s.modelIndex, s.width);
                col.setPreferredWidth(s.width);
                browser.table.addColumn(col);
            }
            applyColumns(browser, true);
            srt.sort(sortColumn, sortAscending);
        }
    }

    /**
     * Replaces the static items on OptionsPanel with new ones labelled from translated keys and
     * checked per the saved flags; the BrowserState(BrowserFrame) constructor later reads these
     * same items.
     */
    public final void createCheckBoxes(OptionsPanel op) {
        OptionsPanel.askExistingItem = new JCheckBoxMenuItem(AppStorage.translate("Ask_for_existing_files"), askExisting);
        OptionsPanel.overwriteItem = new JCheckBoxMenuItem(AppStorage.translate("Overwrite_files"), overwriteFiles);
        OptionsPanel.skipExistingItem = new JCheckBoxMenuItem(AppStorage.translate("Skip_existing_files"), skipExisting);
        OptionsPanel.updateItem = new JCheckBoxMenuItem(AppStorage.translate("Update_files"), updateFiles);
        OptionsPanel.showHiddenItem = new JCheckBoxMenuItem(AppStorage.translate("Show_hidden_files"), showHidden);
        OptionsPanel.showImagesItem = new JCheckBoxMenuItem(AppStorage.translate("Show_images"), showImages);
    }

    /**
     * Deep copies the columns array and each ColumnState, the scroll state and the filter, so
     * changing the copy leaves this state alone. super.clone does not throw here, since the class
     * implements Cloneable.
     */
    @Override
    public final synchronized Object clone() {
        try {
            BrowserState bs = (BrowserState) super.clone();
            if (columns != null) {
                bs.columns = new ColumnState[columns.length];
                for (int i = 0; i < columns.length; i++) {
                    bs.columns[i] = (ColumnState) columns[i].clone();
                }
            }
            bs.sortAscending = sortAscending;
            bs.sortColumn = sortColumn;
            bs.filterState = (ScrollState) filterState.clone();
            if (history != null) {
                bs.history = (CompositeFileFilter) history.clone();
            }
            return bs;
        } catch (CloneNotSupportedException e) {
            return null;
        }
    }
}
