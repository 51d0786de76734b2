/*
 * Holds a modification time so the date column sorts by time and displays in the default locale's
 * date and time format.
 */
package desktop.files;

import java.text.DateFormat;
import java.util.Date;

public final class DateStamp implements Comparable {
  private static DateFormat formatter = DateFormat.getDateTimeInstance();
  private Date date;
  
  public DateStamp(long time) {
    date = new Date(time);
  }
  public final long getTime() {
    return date.getTime();
  }
  public static String formatDate(long time) {
    return formatter.format(new Date(time));
  }
  public final String toString() {
    return formatter.format(date);
  }
  /**
   * The cast means comparing with anything other than a DateStamp throws ClassCastException.
   */
  public final int compareTo(Object other) {
    DateStamp date = (DateStamp)other;
    return this.date.compareTo(date.date);
  }
}
