/*
 * Matches file names against a pattern with an optional leading and trailing asterisk, lower-cased
 * on construction. mode records the form: 0 exact, 1 suffix, 2 prefix, 3 contains, 8 a lone "*"
 * that matches everything. matches compares the name as given, without lower-casing it.
 */
package desktop.ui;

public class NameFilter {
   protected String pattern;
   protected String original;
   protected int mode;

   public NameFilter(String filter) {
      pattern = filter.toLowerCase();
      original = pattern;

      // charAt(0) throws on an empty filter, so callers must pass at least one character.
      if (pattern.charAt(0) == '*') {
         mode = 1;
         pattern = pattern.substring(1);
      }
      int last = pattern.length() - 1;
      if (last >= 0) {
         if (pattern.charAt(last) == '*') {
            mode += 2;
            pattern = pattern.substring(0, last);
         }
      } else if (mode == 1) {
         // A lone "*" leaves an empty pattern after the first strip, so it becomes the match-all
         // mode.
         mode = 8;
         pattern = "";
      }
   }


   @Override
   public String toString() {
      return original;
   }


   public final boolean matches(String fileName) {
      switch (mode) {
         default:
            return false;

         case 0:
            return fileName.equals(pattern);

         case 1:
            return fileName.endsWith(pattern);

         case 2:
            return fileName.startsWith(pattern);

         case 3:
            return fileName.lastIndexOf(pattern) >= 0;

         case 8:
            return true;
      }
   }
}
