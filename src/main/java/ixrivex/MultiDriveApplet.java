/*
 * Entry point both as an applet and as a desktop program, keeping the shared desktop pane and the
 * two browser frames in static fields. init connects, creates the remote and local browsers and
 * makes the desktop pane the content pane; main switches to standalone mode, initializes the
 * connection from the arguments, calls init and puts the same pane into a MainWindow with saved
 * bounds. resize splits the area into the remote browser on top and the local one below, and
 * window resize events reach it through componentResized. stop saves recent folders and bookmarks.
 */
package ixrivex;

import desktop.AppStorage;
import desktop.browser.RecentDirs;
import desktop.browser2.BrowserFrame;
import ixrivex.webdav.Connection;

import java.awt.Rectangle;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.io.File;
import java.io.IOException;
import java.io.Serializable;

import javax.swing.JApplet;
import javax.swing.JDesktopPane;
import javax.swing.JFrame;
import javax.swing.JLayeredPane;
import javax.swing.JOptionPane;

public class MultiDriveApplet extends JApplet implements
      ComponentListener, Runnable {

   private static final long serialVersionUID = 1L;

   /**
    * ModalFrame adds its dialogs to this pane in the modal layer.
    */
   public final static JDesktopPane desktopPane = new JDesktopPane();
   public static BrowserFrame serverPane;
   public static desktop.browser.BrowserFrame clientPane;

   /**
    * Starts true and is cleared only by main before init runs, so it tells an applet page from the
    * standalone program.
    */
   private static boolean appletMode = true;


   @Override
   public void init(){
      // A repeated init, once the panes exist, only re-attaches the existing desktop pane instead
      // of building new frames.
      if(serverPane != null) {
         setContentPane(desktopPane);
         return;
      }

      try{
         if(appletMode){
            Connection.init(this);
            setSize(1600, 1200);
         }

         serverPane = new BrowserFrame();
         desktopPane.add(serverPane, JLayeredPane.FRAME_CONTENT_LAYER);
         serverPane.setVisible(true);

         clientPane = new desktop.browser.BrowserFrame();
         desktopPane.add(clientPane, JLayeredPane.FRAME_CONTENT_LAYER);
         clientPane.setVisible(true);

         setContentPane(desktopPane);
         // In standalone mode, a remote browser that still has empty bounds gets the initial 820
         // by 600 split.
         if(!appletMode && serverPane.getBounds().isEmpty())
            resize(820, 600);
      }
      catch(Exception ex){
         // Errors are shown in a message box instead of propagating.
         JOptionPane.showMessageDialog(this, ex.toString(), "Load error",
            JOptionPane.ERROR_MESSAGE);
      }
   }

   @Override
   public void stop(){
      // The storage folder is created before the saves that write into it.
      File f = new File(AppStorage.baseDir);
      if(!f.exists())
         f.mkdirs();
      RecentDirs.saveDirectories();
      // The panes are missing when init could not connect.
      if(clientPane != null)
         clientPane.panel.bookmarksMenu.save();
      super.stop();
   }


   @Override
   public void start(){
      if(serverPane != null && serverPane.getBounds().isEmpty())
         resize(820, 600);
   }

   public final void run(){

   }


   public static void main(String[] args){
      try{
         appletMode = false;
         Connection.init(args);
         MultiDriveApplet applet = new MultiDriveApplet();
         applet.init();

         MainWindow f = new MainWindow("Remote Multi Drive File Manager", applet);
         // Closing disposes the window, and MainWindow.dispose saves its bounds and calls stop.
         f.setDefaultCloseOperation(MainWindow.DISPOSE_ON_CLOSE);
         f.setContentPane(desktopPane);
         f.addComponentListener(applet);

         // Bounds come from MainWindow.dispose; without saved bounds the window opens at 830 by
         // 700.
         Serializable s = AppStorage.load("m");
         if(s == null)
            f.setSize(830, 700);
         else
            f.setBounds((Rectangle) s);
         f.setVisible(true);

      } catch(Exception ex){
    	    ex.printStackTrace();
      }
   }


   @Override
   public void resize(int w, int h){
      // Widths of 1600 or more are ignored. Example: resize(820, 600) gives the remote browser
      // 0,0,820,300 and the local one 0,300,820,300.
      if(w < 1600){
         super.resize(w, h);
         if(serverPane != null){
            Rectangle r = new Rectangle(0, 0, w, h);
            r.height /= 2;
            serverPane.setBounds(r);

            r.y = r.height;
            clientPane.setBounds(r);
            serverPane.validate();
            clientPane.validate();

            serverPane.repaint();
            clientPane.repaint();
         }
      }
   }


   @Override
   public String getAppletInfo() {
      return "Remote Multi Drive File Manager (c) Alex Sample";
   }


    public void componentResized(ComponentEvent ev) {
        int w = ev.getComponent().getWidth();
        // 32 pixels are taken off the window height before splitting; a 700-pixel window gives
        // each browser (700 - 32) / 2 = 334 pixels.
        int h = ev.getComponent().getHeight() - 32;
        resize(w, h);
    }


   public void componentMoved(ComponentEvent ev) {

   }


   public void componentShown(ComponentEvent ev) {

   }


   public void componentHidden(ComponentEvent ev) {

   }
}
