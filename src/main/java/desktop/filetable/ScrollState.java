package desktop.filetable;

import java.io.Serializable;

import javax.swing.JScrollBar;

/**
 * Scroll state of a scroll bar: its value and its maximum.
 */
public final class ScrollState implements Serializable, Cloneable
{
   private int value, maximum;

   /**
    * Create a new undefined scroll state.
    */
   public ScrollState()
   {
      // -1 marks the undefined state; maximum stays 0.
      value = -1;
   }

   /**
    * Create a new scroll state to contain the current scroll bar state.
    */
   ScrollState(JScrollBar scrollBar)
   {
      value = scrollBar.getValue();
      maximum = scrollBar.getMaximum();
   }

   /**
    * Create a copy of this object.
    */
   public final synchronized Object clone()
   {
      try
      {
         ScrollState res = (ScrollState) super.clone();
         res.value = value;
         res.maximum = maximum;
         return res;
      }
      catch (CloneNotSupportedException exc)
      {
         // Not reached, since the class implements Cloneable.
         return null;
      }
   }
}
