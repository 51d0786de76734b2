package desktop.filter;

import java.io.File;
import java.io.Serializable;
import java.sql.Date;
import java.util.GregorianCalendar;

/**
    Set of file filter rules.
*/

class FilterSet implements Serializable, Cloneable{

protected SizeFilter sizeRule = new SizeFilter("1", 0, 2);
/** The second size rule; the name is kept for saved settings. */
protected SizeFilter dateRule = new SizeFilter("3", 1, 3);
/** The time rule; the name is kept for saved settings. */
protected TimeFilter attributeRule = new TimeFilter();
protected ContentFilter contentRule;
/**
 * Static and transient: shared by all sets and never serialized.
 */
private static transient GregorianCalendar calendar = new GregorianCalendar();

/**
    Initializes the set of filter rules for selection.
*/

FilterSet(){

    // Runs from the constructor, so an override executes before the subclass's own field
    // initializers.
    createContentRule();
}

/**
    Creates 'contains text' rule instance for the filter rule set.
*/

protected void createContentRule(){

    contentRule = new ContentFilter();
}

/**
    Compares two long values using the specified operator.

    @param op  operator code in ">", "<" or "=" format.
    @param value1 value of a filter rule, such as a file size.
    @param value2 file attribute value.

    @return true if the two values meet the matching criteria.
*/

protected boolean compare(int op, long value1, long value2){

    switch (op){

        // value1 is the rule's value and value2 the file's, so '<' accepts files below the rule
        // value. Example: rule 100 and file 50 give true.
        case '<': return value1 > value2;
        case '>': return value1 < value2;
        default: return value1 == value2;
    }
}

/**
    Checks if this file satisfies all rules of this rule set.

    @param f file to apply the filter set.

    @return true if the match is found.
*/

public final boolean accepts(File f){

    long currentDate;

    // Rules are checked in order, and the first failing rule rejects the file. Disabled rules are
    // skipped.
    if (sizeRule.enabled && !compare(sizeRule.getCompareOp(), sizeRule.getValue(), f.length())) return false;
    if (dateRule.enabled && !compare(dateRule.getCompareOp(), dateRule.getValue(), f.length())) return false;

    if (attributeRule.enabled){

        currentDate = f.lastModified();

        // Only '=' passes the modification time through the rule's truncateCalendar; '<' and '>'
        // use the raw milliseconds.
        if (attributeRule.getCompareOp() == '='){

            calendar.setTime(new Date(currentDate));
            attributeRule.truncateCalendar(calendar);
            currentDate = calendar.getTime().getTime();
        }

        if (!compare(attributeRule.getCompareOp(), attributeRule.getValue(), currentDate)) return false;
    }

    return true;
}

/**
    Tells if file contents meets this set's criteria.

    @param f file to apply the filter set.

    @return true if the match is found.
*/

public final boolean matchesContent(File f){

    // Kept apart from accepts so callers can run the content scan after the cheaper checks. A
    // disabled rule always matches.
    return !contentRule.enabled || contentRule.matches(f);
}

/**
    Checks if this filter set is active, or if all filters are disabled.

    @return true if at least one rule is enabled.
*/

public final boolean isActive(){

    return sizeRule.enabled || dateRule.enabled || attributeRule.enabled || contentRule.enabled;
}

/**
    Returns cloned filter set attributes.
*/

public synchronized Object clone(){

    FilterSet object = null;

    try{

        object = (FilterSet)super.clone();
        // Each rule is cloned so the copy can be edited independently.
        object.sizeRule = (SizeFilter)sizeRule.clone();
        object.dateRule = (SizeFilter)dateRule.clone();
        object.attributeRule = (TimeFilter)attributeRule.clone();
        object.contentRule = (ContentFilter)contentRule.clone();
    }
    catch (CloneNotSupportedException e){return null;}

    return object;
}

}
