package desktop.filetable;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Mouse listener attached to the directory menus that is used to track when a menu is clicked
 * to move the file browser to the corresponding directory.
 */
final class DirectoryMouseListener extends MouseAdapter
{
   private DirectoryMenuListener listener;

   DirectoryMouseListener(DirectoryMenuListener listener)
   {
      this.listener = listener;
   }

   /**
    * When the menu is clicked, select the corresponding directory in the browser.
    */
   public final void mouseClicked(MouseEvent e)
   {
      // A click on any menu level, not only the deepest, moves the browser to that directory.
      listener.opener.selectFile(listener.directory);
   }
}
