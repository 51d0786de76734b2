/*
 * Holds the filter settings of one browser session: a name pattern, two size rules, a time rule
 * and a hidden-files flag. toQuery turns the active rules into a request query string, isActive
 * reports whether any rule applies, and clone copies every rule object so that the copy can be
 * changed on its own.
 */
package desktop.browser2;

import desktop.filter.SizeFilter;
import desktop.filter.TimeFilter;
import desktop.filter.WildcardPattern;

import java.io.Serializable;
import java.util.Calendar;

final class FilterState implements Serializable, Cloneable {

    public  WildcardPattern nameRule = new WildcardPattern();
    private boolean hiddenFiles = true;

    SizeFilter primarySizeRule = new SizeFilter("1", 0, 2);
    SizeFilter secondarySizeRule = new SizeFilter("3", 1, 2);

    TimeFilter timeRule = new TimeFilter();

    /**
     * Pads to two digits; for example, 7 gives "07" and 12 gives "12".
     */
    private static String pad2(int i) {
        if (i < 10)
            return ('0' + Integer.toString(i));
        else
            return Integer.toString(i);
    }

    /**
     * Starts with "?" and adds a name part only when the pattern has wildcards. Every later part
     * begins with "&". For example, a pattern "*.jpg" that is not case sensitive, with no other
     * rules enabled, gives "?p=*.jpg".
     */
    public final String toQuery() {
        String constraints = "?";

        if (nameRule.hasWildcardsFlag()) {
            constraints += "p=" + nameRule.getPattern();
            if (nameRule.isCaseSensitive())
                constraints += "&s=1";
            if (!hiddenFiles)
                constraints += "&h=0";
        }

        if (primarySizeRule.enabled) {
            constraints += "&s1=" + primarySizeRule.getValue();
            constraints += "&s1o=" + (char) primarySizeRule.getCompareOp();
        }
        if (secondarySizeRule.enabled) {
            constraints += "&s2=" + secondarySizeRule.getValue();
            constraints += "&s2o=" + (char) secondarySizeRule.getCompareOp();
        }

        if (timeRule.enabled) {
            timeRule.getValue();
            // Builds the time as year, then zero-padded month (Calendar months start at 0, hence
            // +1), day and hour, followed by the minute.
            constraints += "&t=" + timeRule.calendar.get(Calendar.YEAR)
                    + pad2(timeRule.calendar.get(Calendar.MONTH) + 1)
                    + pad2(timeRule.calendar.get(Calendar.DAY_OF_MONTH))
                    + pad2(timeRule.calendar.get(Calendar.HOUR_OF_DAY))
                    + timeRule.calendar.get(Calendar.MINUTE);
            constraints += "&to=" + (char) timeRule.getCompareOp();

            // The unit index is sent only for the equality comparison.
            if (timeRule.getCompareOp() == '=')
                constraints += "&tu=" + timeRule.selectedIndex;
        }

        // A length above 1 means at least one rule was added. With none, null is returned and the
        // recursive flag is not sent either.
        if (constraints.length() > 1) {

            if (nameRule.enabled) {
                constraints += "&r=1";
            }

            return constraints;
        }

        return null;
    }

    public final boolean isActive() {
        // Compiles first, so hasWildcardsFlag reflects the current pattern.
        nameRule.compile();
        return
                nameRule.hasWildcardsFlag() || primarySizeRule.enabled || secondarySizeRule.enabled || timeRule.enabled;
    }

    /**
     * Copies each rule object as well, so the clone and the original share no mutable rule state.
     * Cloning cannot fail, since the class implements Cloneable.
     */
    public final synchronized Object clone() {
        FilterState obj;
        try {
            obj = (FilterState) super.clone();
            obj.nameRule = (WildcardPattern) nameRule.clone();

            obj.primarySizeRule = (SizeFilter) primarySizeRule.clone();
            obj.secondarySizeRule = (SizeFilter) secondarySizeRule.clone();

            obj.timeRule = (TimeFilter) timeRule.clone();

            obj.hiddenFiles = hiddenFiles;

            return obj;

        } catch (CloneNotSupportedException ex) {
            return null;
        }
    }
}
