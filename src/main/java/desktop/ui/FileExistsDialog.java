/*
 * Shows a modal conflict prompt with the given text and blocks the caller until a button or a
 * close ends it, then hands back a numeric choice through confirm(). The constructor builds the
 * text area and calls showAtDefault, which reaches the overridden showAt; that adds the buttons,
 * shows the frame and waits in waitUntilClosed, so the constructor returns only after the dialog
 * is hidden. Update, skip and overwrite map to 1, 3 and 5, and a ticked apply-to-all box adds one,
 * giving 2, 4 or 6.
 */
package desktop.ui;

import desktop.AppStorage;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Point;
import java.awt.event.ActionEvent;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JTextArea;

public final class FileExistsDialog extends ModalFrame {
   /**
    * Stays 0 until a button is pressed; closing the frame without a choice turns it into 3, the
    * skip code.
    */
   private int choice;

   private JCheckBox applyToAll = new JCheckBox(AppStorage.translate("Apply_to_all_files"), false);
   private JButton updateButton = new JButton(AppStorage.translate("Update"));
   private JButton skipButton = new JButton(AppStorage.translate("Skip"));
   private JButton overwriteButton = new JButton(AppStorage.translate("Overwrite"));


   public FileExistsDialog(String info, Point location) {
      super("File exists");

      JTextArea label = new JTextArea(info);
      label.setLineWrap(true);
      label.setEditable(false);
      add("Center", label);
      
      setPreferredSize(new Dimension(440, 150));
      showAtDefault(location);
   }


   @Override
   protected final void showAt(Point location, int width) {
      updateButton.addActionListener(this);
      overwriteButton.addActionListener(this);
      skipButton.addActionListener(this);

      // The button row must be in place before super.showAt packs the frame, or it would not be
      // counted in the packed size.
      JPanel buttons = new JPanel(new FlowLayout());
      buttons.add(applyToAll);
      buttons.add(updateButton);
      buttons.add(skipButton);
      buttons.add(overwriteButton);
      add("South", buttons);

      super.showAt(location, width);
      // Blocks here, so the constructor does not return until a choice has been made.
      waitUntilClosed();
   }


   @Override
   public final void doDefaultCloseAction() {
      // A plain window close leaves choice at 0, so a dismissed dialog is treated as a single
      // skip.
      if (choice == 0) {
         choice = 3;
      }
      super.doDefaultCloseAction();
   }


   public final int confirm() {
      return choice;
   }


   public final void actionPerformed(ActionEvent evt) {
      Object source = evt.getSource();

      if (updateButton == source) {
         choice = 1;

      } else if (skipButton == source) {
         choice = 3;

      } else if (overwriteButton == source) {
         choice = 5;
      }
      // Example: overwrite with the box ticked gives 5 + 1 = 6, overwrite all.
      if (applyToAll.isSelected()) {
         choice++;
      }
      doDefaultCloseAction();
   }
}
