package desktop.filetable;

/**
 * A case-insensitive string
 */
final class IgnoreCaseString implements Comparable
{
   private String text;

   /**
    * Create a new case-insensitive string.
    */
   IgnoreCaseString(String toIgnore)
   {
      text = toIgnore;
   }

   /**
    * Gets the internal value.
    */
   public final String toString()
   {
      return text;
   }

   /**
    * Compare the text with the string form of another object, ignoring case.
    *
    * @param o object to compare with
    *
    * @return the comparison
    */
   public final int compareTo(Object o)
   {
      // Uses the other object's string form, so the argument need not be an IgnoreCaseString; a
      // null argument throws.
      return text.compareToIgnoreCase(o.toString());
   }
}
