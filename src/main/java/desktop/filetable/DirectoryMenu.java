package desktop.filetable;

import javax.swing.JMenu;

/**
 * Directory menu whose popup only shows when it has items and the editor allows it.
 */
final class DirectoryMenu extends JMenu
{
   /**
    * Create a new directory popup menu with the specified text title.
    */
   DirectoryMenu(String name)
   {
      super(name);
   }

   /**
    * Menu popup visibility state changed.
    */
   public final void setPopupMenuVisible(boolean b)
   {
      // Both show and hide requests are ignored while the menu is empty or popups are blocked.
      if (getMenuComponentCount()>0 && DirectoryMenuEditor.popupAllowed)
         super.setPopupMenuVisible(b);
   }

   /**
    * Change the menu selection state.
    */
   public final void menuSelectionChanged(boolean b)
   {
      // Selection changes are dropped while the editor blocks the popup.
      if (DirectoryMenuEditor.popupAllowed)
         super.menuSelectionChanged(b);
   }
}
