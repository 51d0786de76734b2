/*
 * Assembles the remote file browser in mainPanel: a FileTable over a FileTableModel, the
 * navigation tool bar, the settings menu bar and a copy button. navigateTo is the central step. It
 * stops any running ListingThread, stores that location's scroll position in the history, resets
 * the selection and the copy button, then starts a new listing thread and pushes the new location.
 * Selection changes flow back through updateCopyLabel, and copy, open and delete act on the rows
 * selected in the table. Deleting and folder creation end with refresh, which lists the current
 * location again.
 */
package desktop.browser2;

import desktop.AppStorage;
import desktop.BaseActionListener;
import desktop.browser.Location;
import desktop.sync.SyncMenu;
import ixrivex.DownloadDialog;
import ixrivex.OpenFileDialog;
import ixrivex.MultiDriveApplet;
import ixrivex.webdav.Connection;
import ixrivex.webdav.Deleter;

import java.awt.BorderLayout;
import java.awt.Desktop;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableColumnModel;

public final class SharedContentPanel extends BaseActionListener implements ActionListener {

    private JPanel mainPanel;
    public FileTableModel fileModel;
    public JTable table;
    public JButton copyButton;
    JScrollPane scrollPane;
    /**
     * The listing thread for the current location. getLocation reports its location, and each
     * navigateTo replaces it.
     */
    private ListingThread loader;
    protected NavigationToolBar toolBar;
    protected SettingsMenuBar menuBar;
    /**
     * The filter state taken from ViewSettings; on each navigation its isActive flag sets the
     * colour of the tool bar's filter button.
     */
    FilterState session;
    private FilterFrame filterFrame;
    private BrowserFrame window;
    public DownloadDialog downloader;
    public OpenFileDialog fileOpener;

    public SharedContentPanel(ViewSettings settings, BrowserFrame frame) {
        this.mainPanel = new JPanel(new BorderLayout());
        this.fileModel = new FileTableModel();
        this.copyButton = new JButton(AppStorage.translate("Copy"));
        this.window = frame;
        this.session = settings.session;
        // Static, so every FileEntry reaches whichever panel was built last.
        FileEntry.browser = this;
        // The 8 is the history size passed on to History.
        this.toolBar = new NavigationToolBar(this, 8);
        this.table = new FileTable(this, this.fileModel, new DefaultTableColumnModel());
        this.copyButton.setToolTipText(AppStorage.translate("Copy_selected_files_and_folders_to_client"));
        this.copyButton.addActionListener(this);
        this.table.setAutoResizeMode(JTable.AUTO_RESIZE_NEXT_COLUMN);
        this.scrollPane = new JScrollPane(this.table);
        // The model is attached to both the table and the vertical scroll bar, so the scroll pane
        // has to exist first.
        this.fileModel.attach(this.table, this.scrollPane.getVerticalScrollBar());
        this.table.setPreferredScrollableViewportSize(new Dimension(600, 300));
        this.mainPanel.add("Center", this.scrollPane);
        this.menuBar = new SettingsMenuBar(this, settings);
        this.menuBar.add(new SyncMenu());
        this.menuBar.add(new HelpMenu());
        new RowPopupMenu(this);
        frame.setJMenuBar(this.menuBar);
        this.mainPanel.add("North", this.toolBar);
        JPanel jPanel;
        (jPanel = new JPanel()).add(this.copyButton);
        this.mainPanel.add("South", jPanel);
        // restoreLayout needs the table and menu bar built above and creates the table's columns;
        // the first navigation starts only after that.
        settings.restoreLayout(this);
        this.navigateTo(Connection.path);
    }

    public final void navigateTo(Location location) {
        if (this.loader != null) {
            this.loader.interrupt();
            Location current;
            (current = this.loader.getLocation()).scrollPos = this.scrollPane.getVerticalScrollBar().getValue();
            this.toolBar.navigator.updateEntry(current);
        }
        // An open rename edit is cancelled, not committed, because the rows are about to change.
        if (this.table.getCellEditor() != null) {
            this.table.getCellEditor().cancelCellEditing();
        }
        this.table.clearSelection();
        this.toolBar.setFilterActive(this.session.isActive());
        this.copyButton.setEnabled(false);
        this.loader = new ListingThread(location, this);
        this.loader.start();
        this.toolBar.navigator.push(location);
        String path = location.path;
        this.window.setTitle("(RemoteMultiDrive SharedContent)" + path);
        // clientPane may be null while the applet is still building its panes.
        if (MultiDriveApplet.clientPane != null) {
            MultiDriveApplet.clientPane.refresh();
        }
    }

    public final void navigateTo(String path) {
        this.navigateTo(new Location(path, 0));
    }

    /**
     * Builds the copy label from the selection. For example, 2 files and 1 folder give "Copy 2
     * file 1 folder to " plus the local pane title. clientPane must be non-null whenever
     * something is selected.
     */
    public final void updateCopyLabel() {
        int fileCount = 0;
        int folderCount = 0;
        FileEntry[] entries;
        if ((entries = this.getSelectedEntries()) != null) {
            for (FileEntry entry : entries) {
                if (entry.isDirectory()) {
                    ++folderCount;
                } else {
                    ++fileCount;
                }
            }
        }
        String label = AppStorage.translate("Copy");
        if (fileCount <= 0 && folderCount <= 0) {
            this.copyButton.setText(label);
            this.copyButton.setEnabled(false);
            return;
        }
        this.copyButton.setEnabled(true);
        String text = label + " ";
        if (fileCount > 0) {
            text += Integer.toString(fileCount) + " file ";
        }
        if (folderCount > 0) {
            text += Integer.toString(folderCount) + " folder ";
        }
        String full = text + "to " + MultiDriveApplet.clientPane.getTitle();
        this.copyButton.setText(full);
    }

    /**
     * Needs a selected row, because getSelectedEntry returns null otherwise. A folder is opened. A
     * file is handed to the OpenFileDialog, which is created once and reused, and only when
     * java.awt.Desktop is supported.
     */
    public final void openCurrent() {
        FileEntry entry;
        if ((entry = this.getSelectedEntry()).isDirectory()) {
            this.navigateTo(entry.getPath());
            return;
        }
        if (Desktop.isDesktopSupported()) {
            if (this.fileOpener == null) {
                this.fileOpener = new OpenFileDialog(this);
            }
            this.fileOpener.queueTransfers();
        }
    }

    /**
     * Copy-button clicks queue transfers on a lazily created DownloadDialog. Any other action source
     * has its action command treated as a path to open.
     */
    public final void actionPerformed(ActionEvent event) {
        if (event.getSource() == this.copyButton) {
            if (this.downloader == null) {
                this.downloader = new DownloadDialog(this);
            }
            this.downloader.queueTransfers();
            return;
        }
        this.navigateTo(event.getActionCommand());
    }

    public final FileEntry getSelectedEntry() {
        // The FileEntry sits in model column 0. Converting that index to the view index keeps this
        // working after the user drags columns.
        if (this.table.getSelectedRow() >= 0) {
            return (FileEntry) this.table.getValueAt(this.table.getSelectedRow(),
                    this.table.convertColumnIndexToView(0));
        }
        return null;
    }

    public final FileEntry[] getSelectedEntries() {
        // Returns null rather than an empty array when nothing is selected, and callers test for
        // null.
        if (this.table.getSelectedRow() == -1) {
            return null;
        }
        int[] selectedRows;
        FileEntry[] entries = new FileEntry[(selectedRows = this.table.getSelectedRows()).length];
        for (int i = 0; i < selectedRows.length; ++i) {
            entries[i] = (FileEntry) this.table.getValueAt(selectedRows[i],
                    this.table.convertColumnIndexToView(0));
        }
        return entries;
    }

    public final void refresh() {
        // The scroll value is read before navigateTo saves the old position to history and starts
        // a new listing, and it is set again right afterwards.
        int value = this.scrollPane.getVerticalScrollBar().getValue();
        this.navigateTo(this.getLocation());
        this.scrollPane.getVerticalScrollBar().setValue(value);
    }
    
    public final JPanel getPanel() {
        return this.mainPanel;
    }

    @Override
    public final Location getLocation() {
        // Before any listing exists, the connection's default path is reported with scroll
        // position 0.
        if (this.loader == null) {
            return new Location(Connection.path, 0);
        }
        return this.loader.getLocation();
    }
    
    public final void setBrowsingEnabled(boolean z) {
        this.table.setRowSelectionAllowed(z);
        this.table.setEnabled(z);
        // Turning browsing off disables the copy button directly; turning it back on recomputes
        // the button from the current selection.
        if (z) {
            this.updateCopyLabel();
        } else {
            this.copyButton.setEnabled(z);
        }
    }

    public final void setShowImages(boolean z) throws IOException {
        String flag;
        if (z) {
            flag = "1";
        } else {
            flag = "0";
        }
        // The choice is sent as a PROPFIND request with the query "?i=1" or "?i=0". Only turning
        // images on reloads the current listing; turning them off does not.
        Connection.sendRequest("PROPFIND", "", "?i=" + flag);
        if (z) {
            this.refresh();
        }
    }

    final void showFilter() {
        // The filter frame is built on first use, which shows it; later calls reload and show that
        // same frame.
        if (this.filterFrame == null) {
            this.filterFrame = new FilterFrame(this.window);
        } else {
            this.filterFrame.reloadAndShow();
        }
    }

    /**
     * JOptionPane internal dialogs require mainPanel to sit inside a JDesktopPane.
     */
    final void deleteSelected() {
        FileEntry[] entries;
        if ((entries = this.getSelectedEntries()) == null) {
            JOptionPane.showInternalMessageDialog(mainPanel, "No file selected.", "Deleting", JOptionPane.INFORMATION_MESSAGE);
            return;
        }
        String error;
        if (JOptionPane.showInternalConfirmDialog(this.mainPanel,
                "Delete all selected files and folders?", "Deleteing", JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
            // Each entry is deleted on its own, and a failure shows its own error dialog without
            // stopping the rest. The listing is refreshed once at the end.
            for (int i = 0; i < entries.length; ++i) {
                try {
                    error = new Deleter(entries[i].getPath()).getMessage();
                } catch (Exception e) {
                    error = e.toString();
                }
                if (error != null) {
                    JOptionPane.showInternalMessageDialog(this.mainPanel, error, "Delete failed", JOptionPane.ERROR_MESSAGE);
                }
            }
            this.refresh();
        }
    }

    /**
     * Only folders are confirmed. Only an explicit Yes goes on; No or closing the dialog
     * aborts.
     */
    final void deleteCurrent() {
        FileEntry entry;
        if ((entry = this.getSelectedEntry()).isDirectory() && JOptionPane
                .showInternalConfirmDialog(this.mainPanel, "Delete all files in folder?", "Deleteing",
                        JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION) {
            return;
        }
        String error;
        try {
            error = new Deleter(entry.getPath()).getMessage();
        } catch (Exception e) {
            error = e.toString();
        }
        // On success only the deleted row is removed from the model, with the selected view row
        // mapped to its model row, instead of listing the folder again.
        if (error == null) {
            int selectedRow;
            if ((selectedRow = this.table.getSelectedRow()) != -1) {
                int modelRow = this.fileModel.getModelRow(selectedRow);
                this.fileModel.removeRow(modelRow);
                this.table.revalidate();
                this.table.repaint();
            }
        } else {
            JOptionPane.showInternalMessageDialog(this.mainPanel, error, "Delete failed", JOptionPane.ERROR_MESSAGE);
        }
    }
}
