/*
 * Window for standalone mode that, on dispose, stores its bounds under the key "m" for the next
 * launch and stops the applet so its settings are saved.
 */
package ixrivex;

import desktop.AppStorage;

import javax.swing.JFrame;

final class MainWindow extends JFrame {
   private MultiDriveApplet applet;

   MainWindow(String title, MultiDriveApplet applet) {
      super(title);
      this.applet = applet;
   }


   @Override
   public final void dispose() {
      AppStorage.save("m", getBounds());
      applet.stop();
      super.dispose();
   }

}
