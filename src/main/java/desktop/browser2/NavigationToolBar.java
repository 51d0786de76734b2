/*
 * Builds the browser's tool bar: parent, reload and history buttons, a filter button, and buttons
 * that create a folder or delete the selection. Button clicks call back into the
 * SharedContentPanel, and History keeps the visited locations and enables or disables the first
 * and third buttons. Folder creation runs in two steps: promptNewFolder records the current
 * location and opens a TextInputFrame, which later calls validate with the typed name.
 * setFilterActive turns the filter button yellow while a filter is active.
 */
package desktop.browser2;

import desktop.AppStorage;
import desktop.IconCache;
import desktop.browser.History;
import desktop.browser.Location;
import desktop.dialog.Confirmable;
import desktop.ui.TextInputFrame;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;

import ixrivex.MultiDriveApplet;
import ixrivex.webdav.FolderCreator;

public final class NavigationToolBar extends JToolBar implements Confirmable, ActionListener {

    /**
     * Public because FileTable reads it for the Backspace, Left and Right keys.
     */
    public History navigator;
    /**
     * Index 0 goes to the parent folder, index 1 reloads from the root "/", and index 2 calls
     * goBack on the history.
     */
    private JButton[] navButtons = new JButton[3];
    private JButton filterButton;
    protected final SharedContentPanel browser;
    private JButton newFolderButton;
    private JButton deleteButton;
    /**
     * Saved before any recolouring so that setFilterActive(false) can restore the button's look.
     */
    private Color defaultBackground;
    /**
     * Set by promptNewFolder and read by validate, so the folder is created where the user was
     * when the prompt opened, even if the listing has moved on since.
     */
    private Location currentLocation;

    public NavigationToolBar(SharedContentPanel browser, int historySize) {
        this.filterButton = new JButton(IconCache.instance.getIcon("find"));
        this.newFolderButton = new JButton(AppStorage.translate("F7_Create_Folder"));
        this.deleteButton = new JButton(AppStorage.translate("F8_Delete"));
        this.browser = browser;
        this.navButtons[0] = new JButton(IconCache.instance.getIcon("left"));
        this.navButtons[0].addActionListener(this);
        this.add(this.navButtons[0]);
        this.navButtons[1] = new JButton(IconCache.instance.getIcon("reload"));
        this.navButtons[1].addActionListener(this);
        this.navButtons[1].setToolTipText(AppStorage.translate("Reload_SharedContent"));
        this.add(this.navButtons[1]);
        this.navButtons[2] = new JButton(IconCache.instance.getIcon("right"));
        this.navButtons[2].addActionListener(this);
        // Besides the click action, the third button also has a ListPopupMenu mouse listener.
        this.navButtons[2].addMouseListener(new ListPopupMenu(this));
        this.add(this.navButtons[2]);
        this.addSeparator();
        // The history holds historySize entries and drives the enabled state of navButtons[0] and
        // navButtons[2].
        this.navigator = new History(browser, this.navButtons[0], this.navButtons[2], historySize);
        this.filterButton.addActionListener(this);
        this.add(this.filterButton);
        this.defaultBackground = this.filterButton.getBackground();
        this.addSeparator();
        this.deleteButton.addActionListener(this);
        this.newFolderButton.addActionListener(this);
        this.add(this.newFolderButton);
        this.addSeparator();
        this.add(this.deleteButton);
    }

    public final void setFilterActive(boolean z) {
        if (z) {
            this.filterButton.setBackground(Color.yellow);
            this.filterButton.setToolTipText("Filter is active so you may not see all files");
            return;
        }
        this.filterButton.setBackground(this.defaultBackground);
        this.filterButton.setToolTipText("Filter not active");
    }

    /**
     * Always agrees; the typed name is checked in validate instead.
     */
    public final boolean confirm() {
        return true;
    }

    /**
     * A null message from FolderCreator means success, which refreshes the listing and returns
     * true. For example, the name " docs " at "/a/" creates "/a/docs". A blank name, a non-null
     * message or an IOException's text is shown in an error dialog, and false is returned.
     */
    public final boolean validate(Object value) {
        String error;
        String name;
        if (!(name = value.toString().trim()).isEmpty()) {
            try {
                error = new FolderCreator(this.currentLocation.path + name).getMessage();
            } catch (IOException e) {
                error = e.toString();
            }
            if (error == null) {
                this.browser.refresh();
                return true;
            }
        } else {
            error = "No folder name";
        }
        JOptionPane.showInternalMessageDialog(this, error, "Create new folder failed", JOptionPane.ERROR_MESSAGE);
        return false;
    }

    public final void promptNewFolder() {
        this.currentLocation = this.browser.getLocation();
        new TextInputFrame("New folder name ", this,
                new JTextField(), SwingUtilities.convertPoint(this.newFolderButton,
                                0, 0, MultiDriveApplet.desktopPane));
    }

    public final void actionPerformed(ActionEvent event) {
        Object source = event.getSource();
        if (this.navButtons[0] == source) {
            Location location;
            // As with the Backspace key, a "/" is appended when the parent path lacks one.
            if (!(location = this.navigator.getParent()).path.endsWith("/")) {
                location.path += "/";
            }
            this.browser.navigateTo(location);
            return;
        }
        if (this.navButtons[1] == source) {
            this.browser.navigateTo("/");
            return;
        }
        if (this.navButtons[2] == source) {
            this.browser.navigateTo(this.navigator.goBack());
            return;
        }
        if (this.newFolderButton == source) {
            this.promptNewFolder();
            return;
        }
        if (this.deleteButton == source) {
            this.browser.deleteSelected();
            return;
        }
        if (this.filterButton == source) {
            this.browser.showFilter();
        }
    }

}
