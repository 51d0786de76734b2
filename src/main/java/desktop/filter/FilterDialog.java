package desktop.filter;

import desktop.AppStorage;
import desktop.IconCache;
import desktop.browser.BrowserFrame;
import desktop.menu.HistoryMenu;
import desktop.menu.TextFieldMenu;
import desktop.ui.FilteredDocument;
import desktop.ui.HistoryComboBox;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.beans.PropertyVetoException;
import java.io.File;

import javax.swing.JCheckBox;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JLayeredPane;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

import ixrivex.MultiDriveApplet;

/**
    File filter dialog that allows to specify a set of criteria to filter
    file list entries.
*/

public final class FilterDialog extends JInternalFrame{

protected BrowserFrame app;
private JTabbedPane tabs = new JTabbedPane(JTabbedPane.TOP);
private HistoryComboBox fileField, dirField;
private JCheckBox subdirBox, caseSensitiveBox;
private TransportPanel buttonPanel;
private CriteriaPanel containsPanel, notContainsPanel;

/**
    Initializes all interface elements for the filter feature.

    @param app derived application class instance.
*/

public FilterDialog(BrowserFrame app){

    super(AppStorage.translate("Filter"));
    setFrameIcon(IconCache.instance.getIcon("find"));
    // Hidden rather than disposed, so the same dialog is reused through refreshAndShow.
    setDefaultCloseOperation(JInternalFrame.HIDE_ON_CLOSE);

    this.app = app;

    fileField = new HistoryComboBox(10, new FilteredDocument(80, FilteredDocument.FILE_TYPE, "?*"), 10, null);
    fileField.addItem("*");
    fileField.addItem("*.jpg");
    fileField.addItem("*.mp3");
    fileField.addItem("*.avi");
    fileField.addItem("*.mp4");
    fileField.addItem("*.mkv");

    // Starts with the browser's current directory; refreshAndShow selects it again on every show.
    dirField = new HistoryComboBox(10, new FilteredDocument(160, FilteredDocument.FILE_TYPE, null), 20, app.panel.getLocation().path);

    // The name field starts with the current pattern when one is set.
    if (app.panel.filter.nameFilter.getPattern() != null) fileField.setSelectedItem(app.panel.filter.nameFilter.getPattern());

    new TextFieldMenu(fileField.getTextComponent());
    new HistoryMenu(dirField.getTextComponent(), 1, null, null);

    caseSensitiveBox = new JCheckBox(AppStorage.translate("Case_sensitive"), app.panel.filter.nameFilter.isCaseSensitive());
    // The include-subdirectories choice is stored in nameFilter.enabled.
    subdirBox = new JCheckBox(AppStorage.translate("Include_subdirectories"), app.panel.filter.nameFilter.enabled);

    containsPanel = new CriteriaPanel(app.panel.filter.basicFilters, this);
    notContainsPanel = new CriteriaPanel(app.panel.filter.advancedFilters, this);
    buttonPanel = new TransportPanel(this);

    Dimension size;

    // Widens the name field to at least 60 pixels.
    if ((size = fileField.getPreferredSize()).width < 60) fileField.setPreferredSize(new Dimension(60, size.height));

    JPanel p1, p2;
    GridBagConstraints gc = new GridBagConstraints();

    gc.insets = new Insets(4, 4, 4, 4);

    p1 = new JPanel(new GridBagLayout());
    p1.add(new JLabel("Dir", JLabel.CENTER), gc);
    gc.gridwidth = GridBagConstraints.REMAINDER;
    p1.add(dirField, gc);
    gc.gridwidth = 1;
    p2 = new JPanel(new GridBagLayout());
    p2.add(new JLabel("File", JLabel.CENTER), gc);
    p2.add(fileField, gc);
    gc.weightx = 0;
    gc.gridwidth = GridBagConstraints.REMAINDER;
    p1.add(p2, gc);
    p1.add(caseSensitiveBox, gc);
    p1.add(subdirBox, gc);
    tabs.addTab(AppStorage.translate("Common"), p1);
    tabs.addTab(AppStorage.translate("Contains"), containsPanel);
    tabs.addTab(AppStorage.translate("Not_Contains"), notContainsPanel);

    add("Center", tabs);
    add("South", buttonPanel);
    // Placed on the modal layer of the shared desktop pane so it stays above the default layer.
    MultiDriveApplet.desktopPane.add(this, JLayeredPane.MODAL_LAYER);
    pack();
    // Centered in the desktop area. Example: an 800-wide area and a 300-wide dialog give x = 250.
    setLocation(
        (app.panel.getPanel().getWidth() - getWidth()) / 2,
        (app.panel.getPanel().getHeight() - getHeight()) / 2
    );

    refreshAndShow();
}

/**
    Re-synchronizes filter tabs with the directory list
    and displays the filter dialog.
*/

public final void refreshAndShow(){

    dirField.setSelectedItem(app.panel.getLocation().path);
    buttonPanel.updateButtons(app.panel.getLoadProgress());

    moveToFront();
    // A vetoed selection is ignored, and the dialog is shown anyway.
    try{this.setSelected(true);}
    catch (PropertyVetoException e){}

    setVisible(true);
}

/**
    Toggles visibility of the dialog and notifies the file
    browser panel about it.

    @param show set to true to show or false to hide dialog.
*/

public final void setVisible(boolean show){

    // Guards calls made before app is assigned in the constructor. The panel is told whether the
    // filter is hidden.
    if (app != null) app.panel.setSelectionEnabled(!show);

    super.setVisible(show);
}

/**
    Closes the filter dialog without changing its settings.
*/

public final void hideDialog(){setVisible(false);}

/**
    Validates directory entry and sequentially
    calls other filter actions.
*/

protected final void applyFilter(){

    String dir = (String)dirField.getSelectedItem();

    // The filter is applied only for an existing directory. Otherwise a message is shown and
    // nothing changes.
    if (new File(dir).exists()){

        CompositeFileFilter filter;

        (filter = app.panel.filter).nameFilter.setPattern((String)fileField.getSelectedItem());
        filter.nameFilter.setCaseSensitive(caseSensitiveBox.isSelected());
        filter.nameFilter.enabled = subdirBox.isSelected();
        // Both rule panels are confirmed before the listing reloads, so the reload uses the new
        // rules.
        containsPanel.confirm();
        notContainsPanel.confirm();

        // The same directory is reloaded in place; a different one is opened instead.
        if (app.panel.getLocation().path.equals(dir)) app.panel.reload();
        else app.panel.selectPath(dir);

        // History is saved only after a successful apply.
        dirField.saveHistory();
        fileField.saveHistory();
    }
    else JOptionPane.showInternalMessageDialog(this, AppStorage.translate("invalidDir"));
}

/**
    Pauses the file browser's running scan.
*/

protected final void pauseScan(){

    app.panel.pauseLoading();
}

/**
    Clears all the selections.
*/

protected final void resetFields(){

    // Resets the name pattern, the subdirectories box and the rules. The directory and case
    // sensitivity keep their values.
    fileField.setSelectedItem("*");
    subdirBox.setSelected(false);
    containsPanel.clearSelection();
    notContainsPanel.clearSelection();
}

/**
    Continues the file browser's paused scan.
*/

protected final void resumeScan(){

    app.panel.resumeLoading();
}

/**
    Stops the file browser's scan.
*/

protected final void stopScan(){

    app.panel.stopLoading();
}

/**
    Returns the buttons to Apply once the browser's scan has ended. The scanner calls this from
    its own thread, so the buttons are changed on the event thread: enabling a button there
    takes the AWT locks in the opposite order to the scanner's cursor changes.
*/

public final void scanFinished(){

    SwingUtilities.invokeLater(new Runnable(){
        public void run(){buttonPanel.updateButtons(app.panel.getLoadProgress());}
    });
}

}
