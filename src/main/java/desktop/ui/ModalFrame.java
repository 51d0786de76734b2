/*
 * Internal frame shown in the shared desktop pane's modal layer, with a wait that blocks until it
 * is hidden. Subclasses call showAtDefault or showAt to pack, place and show the frame, then
 * waitUntilClosed; doDefaultCloseAction closes it and wakes any waiting thread through notifyAll.
 * On the event dispatch thread the wait pumps the system event queue itself so the rest of the UI
 * keeps working; on any other thread it sleeps on the frame's monitor.
 */
package desktop.ui;

import java.awt.AWTEvent;
import java.awt.ActiveEvent;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.MenuComponent;
import java.awt.Point;
import java.awt.event.ActionListener;

import javax.swing.JInternalFrame;
import javax.swing.JLayeredPane;
import javax.swing.SwingUtilities;

import ixrivex.MultiDriveApplet;

public abstract class ModalFrame extends JInternalFrame implements
      ActionListener {
   public ModalFrame(String name) {
      super(name,  true,  true,  false,  false);
   }

   /**
    * Packs once, and if the frame is resizable and came out wider than width, fixes the preferred
    * width and packs again; e.g. a frame packed at 600 pixels with width 440 ends up 440 wide at
    * its packed height.
    */
   protected void showAt(Point location, int width) {
      pack();
      
      int w = getWidth();
      if(isResizable() && w > width) {
         setPreferredSize(new Dimension(width, getHeight()));
         pack();
      }
      
      setLocation(location);
      // MODAL_LAYER keeps the frame above the browser frames, which sit in FRAME_CONTENT_LAYER.
      MultiDriveApplet.desktopPane.add(this,  JLayeredPane.MODAL_LAYER);
      moveToFront();
      setVisible(true);
   }

   protected final void showAtDefault(Point location) {
      showAt(location, 440);
   }


   // blocks until the frame is hidden; on the event thread events are pumped meanwhile
   public final synchronized void waitUntilClosed() {
      // make hidden parents visible so the frame can show
      if(isVisible() && !isShowing()) {
         Container parent = getParent();
         while(parent != null) {
            if(!parent.isVisible()) {
               parent.setVisible(true);
            }
            parent = parent.getParent();
         }
      }

      try{
         if(SwingUtilities.isEventDispatchThread()) {
            EventQueue q =
                  getToolkit().getSystemEventQueue();
            // The loop ends once a dispatched event closes the frame and isVisible turns false.
            while(isVisible()) {
               AWTEvent ev = q.getNextEvent();
               Object s = ev.getSource();
               // ActiveEvent covers invocation events, such as those from invokeLater, which
               // dispatch themselves.
               if (ev instanceof ActiveEvent) {
                   ((ActiveEvent)ev).dispatch();

               } else if (s instanceof Component) {
                   ((Component)s).dispatchEvent(ev);

               } else if (s instanceof MenuComponent) {
                   ((MenuComponent)s).dispatchEvent(ev);

               } else {
                   System.err.println("unable to dispatch event: " + ev);
               }
            }
         }
         else{
            // Woken by notifyAll in confirm; visibility is checked again after each wakeup.
            while(isVisible()){
               wait();
            }
         }
      }
      catch(InterruptedException e){

      }
   }


   private synchronized void confirm(){
      notifyAll();
   }

   @Override
   public void doDefaultCloseAction() {
      // Closes first and only then notifies, so a woken thread already sees isVisible false and
      // leaves its loop.
      super.doDefaultCloseAction();
      confirm();
   }

}
