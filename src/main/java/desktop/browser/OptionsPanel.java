/*
 * Builds the local pane's Settings menu and sends every item's action to one listener. The
 * constructor needs BrowserState.createCheckBoxes to fill the static check items before it adds
 * them to the menu. At run time, actionPerformed keeps the copy modes exclusive, passes the
 * hidden-files and images toggles to the browser panel, and saves state through the shared client
 * pane.
 */
package desktop.browser;

import desktop.AppStorage;
import desktop.IconCache;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;

import ixrivex.MultiDriveApplet;

/**
 * Menu bar of the local pane holding the copy-conflict options, hidden files, images and save
 * settings.
 */
public final class OptionsPanel extends JMenuBar implements ActionListener {

    /**
     * The check items are static and rebuilt by BrowserState.createCheckBoxes on every
     * construction.
     */
    public static JCheckBoxMenuItem askExistingItem;
    public static JCheckBoxMenuItem overwriteItem;
    public static JCheckBoxMenuItem updateItem;
    public static JCheckBoxMenuItem skipExistingItem;
    public static JCheckBoxMenuItem showHiddenItem;
    public static JCheckBoxMenuItem showImagesItem;
    private JMenuItem saveSettingsItem;
    private FileBrowserPanel browser;

    public OptionsPanel(FileBrowserPanel browser, BrowserState state) {
        this.saveSettingsItem = new JMenuItem(AppStorage.translate("Save_settings"));
        this.browser = browser;
        // The items are null until this runs.
        state.createCheckBoxes(this);
        JMenu menu;
        (menu = new JMenu(AppStorage.translate("Settings"))).setIcon(IconCache.instance.getIcon("set"));
        JMenu copyMenu = new JMenu(AppStorage.translate("Copy"));
        menu.add(copyMenu);
        copyMenu.add(askExistingItem);
        copyMenu.add(updateItem);
        copyMenu.add(overwriteItem);
        copyMenu.add(skipExistingItem);
        menu.add(showHiddenItem);
        menu.add(showImagesItem);
        menu.add(this.saveSettingsItem);
        // All seven items share this listener, so actionPerformed tells them apart by comparing
        // the event source with each field.
        askExistingItem.addActionListener(this);
        overwriteItem.addActionListener(this);
        updateItem.addActionListener(this);
        skipExistingItem.addActionListener(this);
        showHiddenItem.addActionListener(this);
        showImagesItem.addActionListener(this);
        this.saveSettingsItem.addActionListener(this);
        this.add(menu);
    }

    /**
     * Keeps at most one of the four copy modes selected. Unticking the current mode leaves none
     * selected.
     */
    public final void actionPerformed(ActionEvent event) {
        Object source = event.getSource();
        // Built on every event from the static fields, so it holds whichever items those fields
        // refer to at that moment.
        JCheckBoxMenuItem[] copyItems = { askExistingItem, updateItem, overwriteItem, skipExistingItem };
        for (JCheckBoxMenuItem item : copyItems) {
            if (item == source) {
                // For example, ticking update clears ask, overwrite and skip, while unticking
                // update changes nothing else. Either way the return below ends the handling.
                if (item.isSelected()) {
                    for (JCheckBoxMenuItem other : copyItems) {
                        other.setSelected(other == item);
                    }
                }
                return;
            }
        }
        if (showHiddenItem == source) {
            this.browser.setShowHidden(showHiddenItem.isSelected());
        } else if (showImagesItem == source) {
            this.browser.reloadIf(showImagesItem.isSelected());
        } else if (this.saveSettingsItem == source) {
            // Saving goes through the static client pane rather than through this panel's browser.
            MultiDriveApplet.clientPane.saveState();
        }
    }
}
