package desktop.filter;

import java.io.Serializable;

/**
    Common filter rule class.
*/

abstract class FilterRule implements Serializable, Cloneable{

public boolean enabled;
public int mode;
public int selectedIndex;
protected String text;
/**
 * A value of -1 marks the value as not yet computed.
 */
protected long cachedValue;

/**
    Forces the rule to calculate and return its current value.
*/

public void reset(){cachedValue = -1;}

/**
    Returns comparison operator code.

    @return '<', '>' or '=' code.
*/

public int getCompareOp(){

    // Mode 0 is '<', mode 1 is '>', and any other mode means '='.
    switch (mode){

        case 0: return '<';
        case 1: return '>';
        default: return '=';
    }
}

/**
    Calculates the rule value.
*/

protected abstract void computeValue();

/**
    Returns current value of the rule, calculating it if it was reset.

    @return the rule's computed value.
*/

public long getValue(){

    // A computed value of -1 looks the same as a reset one, so it is recomputed on every call.
    if (cachedValue == -1) computeValue();

    return cachedValue;
}

/**
    Returns the array of comparison modifiers (options) to choose from.

    @return array of predefined strings.
*/

protected abstract String[] getOptions();

/**
    Returns cloned filter rule attributes or null.
*/

public synchronized Object clone(){

    FilterRule object;

    // Returns null if cloning fails instead of throwing.
    try{

        object = (FilterRule)super.clone();
        object.enabled = enabled;
        object.cachedValue = cachedValue;
        object.mode = mode;
        object.selectedIndex = selectedIndex;
        object.text = text;
    }
    catch (CloneNotSupportedException e){return null;}

    return object;
}

}
