/*
 * Builds the Settings menu: a Copy submenu of four check items that choose how existing files are
 * handled during copy, a show-images toggle and a save-settings item. The four copy items and the
 * show-images item live in static fields, so every menu bar and ViewSettings work on the same
 * objects. ViewSettings.initMenuItems creates the copy items with their saved states before the
 * menu adds them. actionPerformed keeps the copy choices exclusive, saves state, or passes the
 * show-images choice to the panel.
 */
package desktop.browser2;

import desktop.IconCache;
import desktop.AppStorage;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;

import ixrivex.MultiDriveApplet;

public final class SettingsMenuBar extends JMenuBar implements ActionListener {

    /**
     * Static, but assigned through the instance in ViewSettings.initMenuItems; each new menu bar
     * replaces the items used by earlier ones.
     */
    public static JCheckBoxMenuItem askExistingItem;
    public static JCheckBoxMenuItem overwriteItem;
    public static JCheckBoxMenuItem updateItem;
    public static JCheckBoxMenuItem skipItem;
    /**
     * Created once, checked by default, and shared by every menu bar.
     */
    public static JCheckBoxMenuItem showImagesItem = new JCheckBoxMenuItem(AppStorage.translate("Show_images"), true);
    private JMenuItem saveSettingsItem;
    private SharedContentPanel owner;

    SettingsMenuBar(SharedContentPanel owner, ViewSettings settings) {
        this.saveSettingsItem = new JMenuItem(AppStorage.translate("Save_settings"));
        this.owner = owner;
        // Must run before the items are added and given listeners below, or they would still be
        // null on first use.
        settings.initMenuItems(this);
        JMenu menu;
        (menu = new JMenu(AppStorage.translate("Settings"))).setIcon(IconCache.instance.getIcon("set"));
        JMenu copyMenu = new JMenu(AppStorage.translate("Copy"));
        menu.add(copyMenu);
        copyMenu.add(this.askExistingItem);
        copyMenu.add(this.updateItem);
        copyMenu.add(this.overwriteItem);
        copyMenu.add(this.skipItem);
        menu.add(this.showImagesItem);
        menu.add(this.saveSettingsItem);
        this.askExistingItem.addActionListener(this);
        this.overwriteItem.addActionListener(this);
        this.updateItem.addActionListener(this);
        this.skipItem.addActionListener(this);
        // The item is shared, so a menu bar built earlier stops listening to it.
        for (ActionListener listener : this.showImagesItem.getActionListeners()) {
            this.showImagesItem.removeActionListener(listener);
        }
        this.showImagesItem.addActionListener(this);
        this.saveSettingsItem.addActionListener(this);
        this.add(menu);
    }

    public final void actionPerformed(ActionEvent event) {
        Object source = event.getSource();
        // Selecting one copy item clears the other three, so they act like radio buttons. For
        // example, ticking Overwrite while Ask is ticked leaves only Overwrite ticked. Unticking
        // the selected item leaves all four unticked, because no branch selects another one.
        if (this.askExistingItem == source) {
            if (this.askExistingItem.isSelected()) {
                this.overwriteItem.setSelected(false);
                this.updateItem.setSelected(false);
                this.skipItem.setSelected(false);
                return;
            }
        } else if (this.overwriteItem == source) {
            if (this.overwriteItem.isSelected()) {
                this.askExistingItem.setSelected(false);
                this.updateItem.setSelected(false);
                this.skipItem.setSelected(false);
                return;
            }
        } else if (this.updateItem == source) {
            if (this.updateItem.isSelected()) {
                this.askExistingItem.setSelected(false);
                this.overwriteItem.setSelected(false);
                this.skipItem.setSelected(false);
                return;
            }
        } else if (this.skipItem == source) {
            if (this.skipItem.isSelected()) {
                this.askExistingItem.setSelected(false);
                this.overwriteItem.setSelected(false);
                this.updateItem.setSelected(false);
                return;
            }
        } else {
            // Saving goes through serverPane, not through this panel's owner.
            if (this.saveSettingsItem == source) {
                MultiDriveApplet.serverPane.saveState();
                return;
            }
            if (this.showImagesItem == source) {
                // A failed request shows a "Connection failed" dialog, and the check item stays as
                // the user left it.
                try {
                    this.owner.setShowImages(this.showImagesItem.isSelected());
                    return;
                } catch (IOException e) {
                    JOptionPane.showInternalMessageDialog(this, e.toString(), "Connection failed", JOptionPane.ERROR_MESSAGE);
                    return;
                }
            }
        }
    }
}
