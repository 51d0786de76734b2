/*
 * Builds the local file browser: a path combo box, a toolbar, a menu bar placed on the frame, a
 * file table in a scroll pane and a copy button. Combo selections, action events and table keys or
 * double-clicks all end in selectFile or navigateTo. navigateTo stops the current FileScanner,
 * keeps its scroll position in the navigator history and starts a new scanner thread. Each
 * selection change starts a StatusUpdater that interrupts the previous one and recounts the
 * selection for the copy button label. The delete methods either relist the folder or drop one
 * row.
 */
package desktop.browser;

import desktop.AppStorage;
import desktop.BaseActionListener;
import desktop.bookmarks.BookmarksMenu;
import desktop.filetable.FileTableModel;
import desktop.filechooser.FileChooserDialog;
import desktop.filechooser.HistoryPopup;
import desktop.files.FileNode;
import desktop.filter.CompositeFileFilter;
import desktop.filter.FilterDialog;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Desktop;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableColumnModel;

import ixrivex.UploadDialog;
import ixrivex.MultiDriveApplet;

public final class FileBrowserPanel extends BaseActionListener implements ItemListener {

  /**
   * Shared by the table, FileNode and StatusUpdater to show work in progress and end it.
   */
  public static final Cursor WAIT_CURSOR = new Cursor(Cursor.WAIT_CURSOR);
  public static final Cursor DEFAULT_CURSOR = new Cursor(Cursor.DEFAULT_CURSOR);
  private JPanel panel = new JPanel(new BorderLayout());
  
  protected JComboBox pathBox;
  public FileTableModel fileModel = new FileTableModel();
  public JTable table;
  public JButton copyButton = new JButton(AppStorage.translate("Copy"));
  protected Toolbar navBar;
  protected OptionsPanel menuBar;
  JScrollPane scrollPane;
  public CompositeFileFilter filter;
  protected FilterDialog filterWindow;
  private StatusUpdater refreshThread;
  /**
   * Stays null until the constructor's navigateTo call. getLocation covers that case, and the
   * loading controls below assume the constructor has finished.
   */
  private FileScanner loader;
  private BrowserFrame frame;
  public UploadDialog uploader;
  public BookmarksMenu bookmarksMenu = new BookmarksMenu(this);
  
  public FileBrowserPanel(BrowserState state, BrowserFrame frame)  {
    this.frame = frame;
    this.filter = state.history;
    // FileNode reaches the table and model through this static field, so it is set before the
    // first scan starts at the end of the constructor.
    FileNode.view = frame;
    this.pathBox = FileChooserDialog.findComboBox(RecentDirs.lastDirectory());
    this.navBar = new Toolbar(this, 8, System.getProperty("user.home"));
    this.menuBar = new OptionsPanel(this, state);
    menuBar.add(bookmarksMenu);
    menuBar.add(new ClientHelpMenu());
    frame.setJMenuBar(menuBar);
    this.table = new FileTable(this, fileModel, new DefaultTableColumnModel());
    table.setAutoResizeMode(JTable.AUTO_RESIZE_NEXT_COLUMN);
    copyButton.setToolTipText(AppStorage.translate("Copy_selected_files_and_folders_to_phone"));
    copyButton.addActionListener(this);
    this.scrollPane = new JScrollPane(table);
    this.fileModel.attach(this.table, this.scrollPane.getVerticalScrollBar());
    table.setPreferredScrollableViewportSize(new Dimension(600, 300));
    panel.add(BorderLayout.CENTER, this.scrollPane);
    panel.add(BorderLayout.NORTH, this.navBar);
    JPanel copyButtonParent = new JPanel();
    copyButtonParent.add(copyButton);
    panel.add(BorderLayout.SOUTH, copyButtonParent);
    // Both objects are built only for their effect on pathBox and this panel; no reference is kept
    // here.
    new HistoryPopup(pathBox, this);
    new FileMenu(this);
    // Saved column sizes and positions are applied before the first listing is loaded.
    state.restoreColumns(this);
    navigateTo(new Location(RecentDirs.lastDirectory(), 0));
  }
  public final void navigateTo(Location dir) {
    // Setting the combo selection would otherwise fire itemStateChanged and call navigateTo again.
    // The listener is added back as the last step.
    pathBox.removeItemListener(this);
    pathBox.getModel().setSelectedItem(new File(dir.path));
    if (loader != null) {
      Location prev;

      // The old scan is stopped, and its location takes the current scroll value so the navigator
      // can restore that position later.
      loader.interrupt();
      (prev = loader.getLocation()).scrollPos = this.scrollPane.getVerticalScrollBar().getValue();
      this.navBar.navigator.updateEntry(prev);
    }
    RecentDirs.addDirectory(dir.path);
    table.clearSelection();
    // Any edit in progress is cancelled, not committed, because the rows are about to be replaced.
    if (table.getCellEditor() != null) {
      table.getCellEditor().cancelCellEditing();
    }
    filter.enableContentScan(true);
    // refresh reports whether the filter is active, which the toolbar shows as the filter button
    // state.
    navBar.setFilterActive(filter.refresh());
    // Stays off until a new selection is counted by refreshCopyButton.
    copyButton.setEnabled(false);
    loader = new FileScanner(dir, this);
    loader.start();
    navBar.navigator.push(dir);
    frame.setTitle("(" + System.getProperty("os.name") + ")" + dir.path);
    MultiDriveApplet.serverPane.refresh();
    pathBox.addItemListener(this);
  }
  public final void itemStateChanged(ItemEvent ev) {
    // Only the newly selected item navigates. The DESELECTED event for the old item is ignored, so
    // one change gives one navigateTo.
    if (ev.getStateChange() == ItemEvent.SELECTED) {
      navigateTo(new Location(((File) ev.getItem()).getAbsolutePath(), 0));
    }
  }
  public final void showFilter() {
    // The first call only builds the dialog; later calls refresh the same instance and show it.
    if (filterWindow == null) {
      filterWindow = new FilterDialog(frame);
    } else {
      filterWindow.refreshAndShow();
    }
  }
  private void removeSelectedRow() {
    int viewRow;
    
    if ((viewRow = table.getSelectedRow()) != -1) {
      // The view row is mapped to a model row because sorting changes the view order. Only the
      // first selected row is removed.
      fileModel.removeRow(fileModel.getModelRow(viewRow));
      table.clearSelection();
      table.revalidate();
      table.repaint();
    }
  }
  @Override
  public final Location getLocation() {
    if (loader == null) return new Location(RecentDirs.lastDirectory(), 0);
    else return loader.getLocation();
  }
  public final void refreshCopyButton() {
    // Interrupting sets the old updater's cancelled flag, so a stale count never writes the button
    // label.
    if (refreshThread != null) {
      refreshThread.interrupt();
    }
    (refreshThread = new StatusUpdater(this)).start();
  }
  public final int getLoadProgress() {
    return loader.getScanState();
  }
  public final void stopLoading() {
    loader.interrupt();
  }
  public final void pauseLoading() {
    loader.pause();
  }
  public final void resumeLoading() {
    loader.resumeScan();
  }
  public final void selectFile(File file) {
    pathBox.getModel().setSelectedItem(file);
  }
  public final void selectPath(String path) {
    pathBox.getModel().setSelectedItem(new File(path));
  }
  /**
   * Depth-first: a folder's children are deleted before the folder. It keeps going after failures,
   * reports each item it can't delete, and returns false if any failed. A link to a folder is
   * deleted itself and is not followed.
   */
  public static boolean deleteRecursively(File dir, JComponent parent) {
    File[] children;    
    boolean success = true;

    if (!Files.isSymbolicLink(dir.toPath()) && (children = dir.listFiles()) != null ) {
      File child;
      for (int i = 0; i < children.length; i++) {
        if ((child = children[i]).isDirectory()) {
          if (!deleteRecursively(child, parent)) {
            success = false;
          }
        } else if (!child.delete()) {
          success = false;
          JOptionPane.showInternalMessageDialog(parent, "Can't delete: " + child.getAbsolutePath());
        }
      }
    }
    // Fails whenever a child was left behind, because a folder can only be deleted once it is
    // empty.
    if (!dir.delete()) {
      success = false;
      JOptionPane.showInternalMessageDialog(parent, "Can't delete: " + dir.getAbsolutePath());
    }
    return success;
  }
  public final void deleteSelected() {
    FileNode[] selection;
    
    // getSelectedNodes returns null, not an empty array, when no row is selected.
    if ((selection = getSelectedNodes()) == null) {
      JOptionPane.showInternalMessageDialog(panel, "No file selected.", "Deleting", JOptionPane.INFORMATION_MESSAGE);
    } else {
      if (JOptionPane.showInternalConfirmDialog(panel, "Delete all selected files and folders?",
      "Deleteing", JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
      File file;
        for (int i = 0; i < selection.length; i++) {
          // Delete results are not checked here; reload relists the folder, so anything left
          // behind shows again.
          if ((file = selection[i].file).isDirectory()) {
            deleteRecursively(file, panel);
          } else {
            file.delete();
          }
        }
        reload();
      }
    }
  }
  public final void deleteCurrent() {
    File file;
    
    // A row must be selected, since getSelectedNode returns null otherwise. The folder's row is
    // removed only if the whole tree was deleted.
    if ((file = getSelectedNode().file).isDirectory()) {
      if (JOptionPane.showInternalConfirmDialog(panel, "Delete all files in folder?", "Deleteing", JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
        if (deleteRecursively(file, panel)) {
          removeSelectedRow();          
        }
      }
    } else if (!file.delete() && file.exists()) {
      JOptionPane.showInternalMessageDialog(panel, "Can't delete: " + file.getName());
    } else {
      removeSelectedRow();
    }
  }
  public final void openCurrent() {
    File file;

    // Opening a folder cancels the pending count and sets the combo selection, which reaches
    // navigateTo through itemStateChanged. Files go to the system handler, and nothing happens
    // where Desktop is unsupported.
    if ((file = getSelectedNode().file).isDirectory()) {
      if (refreshThread != null) {
        refreshThread.interrupt();
      }
      selectFile(file);
    } else {
      if (Desktop.isDesktopSupported()) {
        Desktop desktop = Desktop.getDesktop();
        try {
          desktop.open(file);
        } catch (IOException e) {
          JOptionPane.showInternalMessageDialog(panel, e.toString(), AppStorage.translate("Open_file_failed"), JOptionPane.ERROR_MESSAGE);
        }
      }
    }
  }
  public final void actionPerformed(ActionEvent event) {
    if (event.getSource() == copyButton) {

      // One UploadDialog is created on the first copy and reused afterwards. Any other source's
      // action command is taken as a path to open.
      if (uploader == null) {
        uploader = new UploadDialog(this);
      }
      uploader.startCopy();
    } else selectFile(new File(event.getActionCommand()));
  }
  public final FileNode getSelectedNode() {
    FileNode node = null;
    if (table.getSelectedRow() >= 0) {
      // Model column 0 holds the FileNode. Converting it to a view index keeps this correct after
      // the user moves columns.
      node = (FileNode)table.getValueAt(table.getSelectedRow(), table.convertColumnIndexToView(0));
    }
    return node;
  }
  public final FileNode[] getSelectedNodes() {
    if (table.getSelectedRow() == -1)  {
      return null;
    } else {
      int[] indices = table.getSelectedRows();
      FileNode[] nodes = new FileNode[indices.length];

      for (int i = 0; i < indices.length; i++) {
        nodes[i] = (FileNode)table.getValueAt(indices[i], table.convertColumnIndexToView(0));
      }
      return nodes;
    }
  }
  public final JPanel getPanel() {
    return panel;
  }
  public final void setSelectionEnabled(final boolean flag) {
    // Disabling also disables the copy button, and enabling recounts the selection to set the
    // button again.
    table.setRowSelectionAllowed(flag);
    table.setEnabled(flag);
    if (flag) refreshCopyButton();
    else copyButton.setEnabled(flag);
  }
  public final void reload() {
    navigateTo(getLocation());
  }
  public final void setShowHidden(boolean show) {
    filter.setShowHidden(show);
    reload();
  }
  public final void reloadIf(final boolean flag) {
    if (flag) reload();
  }
}
