/*
 * Adds a help entry that shows, in a plain internal message dialog, how the client file table
 * works: the description and size columns, right-click actions, Shift and Ctrl selection, saving
 * the column layout, the filter indicator and the images setting.
 */
package desktop.browser;

import desktop.browser2.HelpMenu;

import javax.swing.JOptionPane;

public final class ClientHelpMenu extends HelpMenu {
  @Override
  protected final void showHelp() {
    // The text is one string whose newline characters split it into lines. It is not passed
    // through AppStorage.translate, unlike the browser's button labels.
    JOptionPane.showInternalMessageDialog(this,
    "The content of description column shows the title of all HTML files\n" +
    "and shows the title, artist, album, and genre of all MP3 and Ogg vorbis files,\n" +
    "if these are specified.\n" +
    "And shows the sub directories by click and move the mouse.\n" +
    "The content of size column shows the size of selected directory.\n" +
    "To rename, show, or delete a file click the right mouse button on file name.\n" +
    "To select a consecutive group of files or folders, click the first item, press and hold down the Shift key,\n" + 
    "and then click the last item.\n" +
    "To select non-consecutive files or folders, press and hold down the Ctrl key, and then click each item that\n" +
    "you want to selectn.\n" +
    "The save settings save all table columns size and position.\n" +
    "The yellow filter button means the filter is active so you may not see all files.\n" +
    "Disable images has no effect on already opened folders.",
    "Client-side Help", JOptionPane.PLAIN_MESSAGE);
  }
}
