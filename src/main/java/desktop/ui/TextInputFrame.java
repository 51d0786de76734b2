/*
 * Shows a text field in a button dialog that closes on confirm only when the supplied Confirmable
 * accepts the entered text. confirm runs the validator on the field's text, closes the frame on
 * success and reports whether it closed. A frame-closing event closes it regardless of the text,
 * and the other listener methods do nothing.
 */
package desktop.ui;

import desktop.dialog.ButtonDialog;
import desktop.dialog.Confirmable;

import java.awt.Point;

import javax.swing.JTextField;
import javax.swing.event.InternalFrameEvent;
import javax.swing.event.InternalFrameListener;

public final class TextInputFrame extends ButtonDialog implements
      InternalFrameListener {
   private Confirmable validator;
   private JTextField input;


   public TextInputFrame(String name, Confirmable validator, JTextField input,
         Point location) {
      super(name);
      this.validator = validator;
      this.input = input;
      // The field is added before showAtDefault packs and shows the frame, so it counts in the
      // packed size.
      getContentPane().add("Center", input);

      showAtDefault(location);
      input.requestFocus();
   }


   public final boolean confirm() {
      // Returning false leaves the frame open so the user can correct the text.
      if (validator.validate(input.getText())) {
         doDefaultCloseAction();
         return true;
      }
      return false;
   }


   public final void internalFrameClosing(InternalFrameEvent evt) {
      doDefaultCloseAction();
   }


   public final void internalFrameOpened(InternalFrameEvent evt) {

   }


   public final void internalFrameClosed(InternalFrameEvent evt) {

   }


   public final void internalFrameDeiconified(InternalFrameEvent evt) {

   }


   public final void internalFrameIconified(InternalFrameEvent evt) {

   }


   public final void internalFrameActivated(InternalFrameEvent evt) {

   }


   public final void internalFrameDeactivated(InternalFrameEvent evt) {

   }
}
