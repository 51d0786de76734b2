/*
 * Opens the input frame on a double-click in the word list, but only while the text checkbox is
 * on. The field is pre-filled with the selected word, and that word is stored in editingItem so
 * that validate replaces it rather than adding a copy.
 */
package desktop.filter;

import ixrivex.MultiDriveApplet;
import desktop.ui.TextInputFrame;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

final class ListDoubleClickListener extends MouseAdapter {
  private FilterListPanel owner;
  
  ListDoubleClickListener(FilterListPanel owner) {
    this.owner = owner;
  }
  
  @Override
  public final void mouseClicked(MouseEvent e) {
    if (e.getClickCount() == 2) {
      if(owner.textCheckBox.isSelected()) {
        owner.editingItem = (String)owner.list.getSelectedValue();
        // A double-click with nothing selected gives null and opens no frame.
        if(owner.editingItem != null) {
          owner.textField.setText(owner.editingItem);
          new TextInputFrame("Input", owner, owner.textField, SwingUtilities.convertPoint(owner.newButton, 0, 0, MultiDriveApplet.desktopPane));
        }
      }
    }
  }
}
