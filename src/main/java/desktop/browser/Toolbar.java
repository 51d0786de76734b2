/*
 * Builds the browser's toolbar around the panel's path box and routes every button through
 * actionPerformed to the browser or the History navigator. The History gets the parent and back
 * buttons so it can enable them and set the back tooltip after each step. Creating a folder takes
 * two steps: promptNewFolder records the current location and opens a text input frame with this
 * object as its Confirmable, and validate then makes the folder under that recorded location and
 * reloads the browser.
 */
package desktop.browser;

import desktop.AppStorage;
import desktop.IconCache;
import desktop.dialog.Confirmable;
import desktop.ui.TextInputFrame;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;

import ixrivex.MultiDriveApplet;

/**
 * Toolbar of the file browser with the buttons to navigate folders, the
 * filter button and the buttons to create a folder and to delete files
 */
public final class Toolbar extends JToolBar implements Confirmable, ActionListener {

    /**
     * Index 0 opens the parent folder, 1 the home path, 2 the previous history entry (with a
     * history popup), 3 the filter.
     */
    private JButton[] buttons = new JButton[4];
    /**
     * Also read by BackHistoryMenu to list the earlier folders.
     */
    public History navigator;
    protected final FileBrowserPanel browser;
    private JButton createFolderButton, deleteButton;
    /**
     * Taken before any highlight, so setFilterActive(false) can restore it.
     */
    private Color defaultBackground;
    /**
     * Set by promptNewFolder and read by validate, so validate relies on a prompt having run
     * first.
     */
    private Location currentDir;

    Toolbar(FileBrowserPanel fb, int height, String homePath) {
        super();
        createFolderButton = new JButton(AppStorage.translate("F7_Create_Folder"));
        deleteButton = new JButton(AppStorage.translate("F8_Delete"));
        browser = fb;
        JPanel p = new JPanel();

        p.add(browser.pathBox, BorderLayout.NORTH);
        // Caps the path box so it does not stretch across the toolbar.
        p.setMaximumSize(new Dimension(200, 36));
        add(p);
        addSeparator();

        buttons[0] = new JButton(IconCache.instance.getIcon("left"));
        buttons[0].addActionListener(this);
        add(buttons[0]);

        buttons[1] = new JButton(IconCache.instance.getIcon("Home"));
        buttons[1].addActionListener(this);
        // The tooltip also stores the home path, which the Home button reads back when clicked.
        buttons[1].setToolTipText(homePath);
        add(buttons[1]);

        buttons[2] = new JButton(IconCache.instance.getIcon("right"));
        buttons[2].addActionListener(this);
        buttons[2].addMouseListener(new BackHistoryMenu(this));
        add(buttons[2]);
        addSeparator();
        // Navigator needs a reference to the buttons to set them as enabled/disabled
        navigator = new History(browser, buttons[0], buttons[2], 8);

        buttons[3] = new JButton(IconCache.instance.getIcon("find"));
        buttons[3].addActionListener(this);
        add(buttons[3]);
        defaultBackground = buttons[3].getBackground();
        addSeparator();
        add(createFolderButton);
        addSeparator();
        add(deleteButton);
        deleteButton.addActionListener(this);
        createFolderButton.addActionListener(this);
    }

    public final void setFilterActive(boolean active) {
        if (active) {
            buttons[3].setBackground(Color.yellow);
            buttons[3].setToolTipText("Filter is active so you may not see all files");
        } else {
            buttons[3].setBackground(defaultBackground);
            buttons[3].setToolTipText("Filter not active");
        }
    }

    public final boolean confirm() {
        return true;
    }

    public final boolean validate(Object obj) {
        final String folderName = obj.toString().trim();
        String msg = null;
        if (folderName.isEmpty()) {
            msg = "No folder name";
        } else {
            final File tmp = new File(currentDir.path, folderName);
            // mkdirs also creates missing parent folders, so "a/b" makes both; it returns false
            // when nothing could be created, including when the folder already exists.
            if (tmp.mkdirs()) {
                // If new folder created we refresh the panel
                browser.reload();
                return true;
            }
            msg = "No permission to create";
        }
        JOptionPane.showInternalMessageDialog(this, msg, "Create new folder failed", JOptionPane.ERROR_MESSAGE);
        return false;
    }

    public final void promptNewFolder() {
        currentDir = browser.getLocation();
        new TextInputFrame(
                "New folder name ",
                this,
                new JTextField(),
                SwingUtilities.convertPoint(createFolderButton, 0, 0, MultiDriveApplet.desktopPane));
    }

    public final void actionPerformed(ActionEvent evt) {
        final Object source = evt.getSource();
        if (buttons[0] == source) {
            browser.navigateTo(navigator.getParent());
        } else if (buttons[1] == source) {
            browser.selectPath(buttons[1].getToolTipText());
        } else if (buttons[2] == source) {
            // goBack returns null when there is nothing earlier; updateButtons disables this
            // button in that state after each push or back step.
            browser.navigateTo(navigator.goBack());
        } else if (buttons[3] == source) {
            browser.showFilter();
        } else if (createFolderButton == source) {
            promptNewFolder();
        } else if (deleteButton == source) {
            browser.deleteSelected();
        }
    }
}
