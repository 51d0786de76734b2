/*
 * Adds a Help menu with one item, and the menu listens to that item itself. Clicking the item
 * shows a fixed plain-text help message. The message uses an internal dialog, so it opens inside
 * the desktop pane that holds the menu.
 */
package desktop.browser2;

import desktop.IconCache;
import desktop.AppStorage;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;

public class HelpMenu extends JMenu implements ActionListener {

    private JMenuItem helpItem;

    public HelpMenu() {
        super(AppStorage.translate("Help"));
        // The menu title and the item both use the translated "Help" text and the same cached
        // "help" icon.
        helpItem = new JMenuItem(AppStorage.translate("Help"),
                IconCache.instance.getIcon("help"));
        // set menu icons
        setIcon(IconCache.instance.getIcon("help"));
        // add help item
        add(helpItem);
        helpItem.addActionListener(this);
    }

    protected void showHelp() {
        // The text is shown as it stands, and each newline in it starts a new line in the dialog.
        JOptionPane.showInternalMessageDialog(this, "To rename, show, or delete a file click "
                + "the right mouse button on file name.\n"
                + "To select a consecutive group of files or folders, click the first item, press and hold down the Shift key,\n"
                + "and then click the last item.\n"
                + "To select non-consecutive files or folders, press and hold down the Ctrl key, and then click each item that\n"
                + "you want to selectn.\n"
                + "The save settings save all table columns size and position.\n"
                + "The yellow filter button means the filter is active so you may not see all files.\n"
                + "Disable images has no effect on already opened folders.\n"
                + "If some media player report broken file message when media file opened\n"
                + "do not choose the repair option. This is normal because the playing started\n"
                + "before the download finished. And this method doesn't show up all video files.", "Server-side Help", JOptionPane.PLAIN_MESSAGE);
    }

    public void actionPerformed(ActionEvent event) {
        Object source = event.getSource();
        // Only the help item is registered, and this source check keeps any other source from
        // opening the dialog.
        if (helpItem == source) {
            showHelp();
        }
    }
}
