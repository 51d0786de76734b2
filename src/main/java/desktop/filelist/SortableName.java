package desktop.filelist;

import desktop.ui.NameFilter;

/**
    Encapsulates a string that usually contains a file name or a path.
*/

public final class SortableName extends NameFilter implements Cloneable, Comparable{

/**
    Initializes a file name string.

    @param nameString name or path name string.
*/

public SortableName(String nameString){

    super(nameString);
}

/**
    Returns true if this patern string equals to the given string.

    @param o comparable string identifying a directory entry.

    @return true if the string argument is not null and contains
    the same characters, as this pattern string.
*/

public final boolean equals(Object o){

    // Another SortableName is compared by its toString value. Any other object goes to
    // String.equals, so a plain String with the same characters is also equal.
    return o instanceof SortableName ? original.equals(((SortableName)o).toString()) : original.equals(o);
}

/**
    Returns the hash code of the pattern string, so equal names have equal hash codes.

    @return the pattern string's hash code.
*/

public final int hashCode(){return original.hashCode();}

/**
    Compares this string to the other SortableName instance to find out
    the alphabetical order of the two directory entries.

    @param o another SortableName instance.

    @return negative, positive integer, or zero value as the other object
    that is less than, greater than, or equal to this one.
*/

public final int compareTo(Object o){

    // Uses plain String ordering, so case matters. An argument that is not a SortableName throws
    // ClassCastException.
    return toString().compareTo(((SortableName)o).toString());
}

/**
    Returns cloned patern attributes.
*/

public final synchronized Object clone(){

    SortableName object;

    try{

        object = (SortableName)super.clone();
        object.pattern = pattern;
        object.original = original;
        object.mode = mode;
    }
    catch (CloneNotSupportedException e){throw new InternalError();}

    return object;
}

}
