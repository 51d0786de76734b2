/*
 * Turns a count and a unit (minute to year) into a cutoff: the current local time minus that many
 * units, kept in cachedValue as milliseconds since the epoch. For the '=' operator the cutoff is
 * first truncated to the start of its unit.
 */
package desktop.filter;

import java.util.Calendar;
import java.util.GregorianCalendar;

public final class TimeFilter extends FilterRule {
  public GregorianCalendar calendar;
  
  private static final String[] units = new String[] {"Minute", "Hour", "Day", "Month", "Year"};
  
  public TimeFilter() {
    super();
    // The defaults are one year with mode 1, which getCompareOp maps to '='.
    text = "1";
    mode = 1;
    selectedIndex = units.length-1;
  }
  
  /**
   * Mode 0 maps to '<'; every other mode maps to '='.
   */
  @Override
  public final int getCompareOp() {
    switch (mode) {
      case 0 :
        return '<';
      default:
        return '=';
    }
  }
  
  @Override
  protected final void computeValue() {
    int unit=-1;
    switch(selectedIndex) {
      case 0:
        unit = Calendar.MINUTE;
        break;
      case 1:
        unit = Calendar.HOUR_OF_DAY;
        break;
      case 2:
        unit = Calendar.DAY_OF_MONTH;
        break;
      case 3:
        unit = Calendar.MONTH;
        break;
      case 4:
        unit = Calendar.YEAR;
        break;
    }
    calendar = new GregorianCalendar();
    // add carries into the larger fields, so one month back from January is December of the
    // year before.
    calendar.add(unit, -Integer.parseInt(text));
    // Example: unit Day, text "1" and '=' give yesterday at 00:00:00.000 local time, while '<'
    // keeps the current clock time of yesterday.
    if(getCompareOp()=='=') {
      truncateCalendar(calendar);
    }
    cachedValue = calendar.getTime().getTime();
  }

  /**
   * Zeroes every field below the selected unit. Seconds and milliseconds are always zeroed. The
   * minute is zeroed from Hour up, the hour from Day up, the day of month is set to 1 from Month
   * up, and the month is set to January for Year. Example: Month on 15 March 14:20 gives 1 March
   * 00:00.
   */
  public final void truncateCalendar(Calendar cal) {
    cal.set(Calendar.MILLISECOND, 0);
    cal.set(Calendar.SECOND, 0);
    if(selectedIndex>0) {
      cal.set(Calendar.MINUTE, 0);
      if(selectedIndex>1) {
        cal.set(Calendar.HOUR_OF_DAY, 0);
        if(selectedIndex>2) {
          cal.set(Calendar.DATE, 1);
          if(selectedIndex>3) {
            cal.set(Calendar.MONTH, 0);
          }
        }
      }
    }
  }
  
  @Override
  protected final String[] getOptions() {
    return units;
  }
}
