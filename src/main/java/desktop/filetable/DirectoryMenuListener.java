package desktop.filetable;

import desktop.browser.FileBrowserPanel;

import java.io.File;

import javax.swing.JMenu;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;

/**
 * Menu listener that fills a directory menu with submenus for its subdirectories.
 */
public final class DirectoryMenuListener implements MenuListener
{
   /**
    * Listened-to popup menu.
    */
   private JMenu menu;

   /**
    * Directory to which the menu relates.
    */
   File directory;

   /**
    * Browser panel that uses the listened-to popup menu.
    */
   FileBrowserPanel opener;

   /**
    * Attach this listener and a mouse listener to the menu.
    */
   DirectoryMenuListener(FileBrowserPanel opener, JMenu menu, File directory)
   {
      this.opener = opener;
      this.menu = menu;
      this.directory = directory;
      // The menu holds this listener, so callers need not keep a reference.
      menu.addMenuListener(this);
      menu.addMouseListener(new DirectoryMouseListener(this));
   }

   /**
    * Invoked when menu is made selected; appends and listens to deeper directory menu items.
    */
   public final void menuSelected(MenuEvent e)
   {
      // listFiles gives null when the directory can't be listed; the menu then stays empty and
      // DirectoryMenu never pops up.
      File[] contents = directory.listFiles();
      if (contents != null)
         for (int i=0; i<contents.length; i++)
            if (contents[i].isDirectory())
            {
               JMenu submenu = new JMenu(contents[i].getName());
               // Each submenu fills itself only when selected, so the tree is read one level at a
               // time.
               new DirectoryMenuListener(opener, submenu, contents[i]);
               menu.add(submenu);
            }
      // Filled once: removing the listener keeps later selections from adding duplicate submenus.
      menu.removeMenuListener(this);
   }

   /**
    * Nothing to do when the menu is deselected.
    */
   public final void menuDeselected(MenuEvent e)
   {
   }

   /**
    * Nothing to do when the menu is canceled.
    */
   public final void menuCanceled(MenuEvent e)
   {
   }
}
