package desktop.filter;

import java.io.File;
import java.io.FileFilter;
import java.io.Serializable;

/**
    Filters out files not matching with its filename patern.
*/

public final class CompositeFileFilter implements FileFilter, Serializable, Cloneable{

/**
 * active stays false until refresh is called, so until then every visible file is accepted.
 */
private boolean active = false, showHidden = true;
public WildcardPattern nameFilter = new WildcardPattern();

protected FilterSet basicFilters = new FilterSet(), advancedFilters = new FileFilterSetup();

/**
    Toggles hidden files mode.

    @param show set to true to show hidden files .
*/

public final void setShowHidden(boolean show){

    showHidden = show;
}

/**
    Tests whether or not the given file should be shown in a file list.

    @param f the file to test.

    @return true if <code>f</code> matches the pattern encapsulated in this instance.
*/

public final boolean accept(File f){

    String name = f.getName();

    // With showHidden off, both hidden files and names starting with a dot are dropped.
    if (showHidden || !f.isHidden() && !name.startsWith(".")){

        // Directories always pass. The name and attribute checks run before the content scans.
        return !active || !f.isFile() || (nameFilter.matches(name) && basicFilters.accepts(f) && advancedFilters.accepts(f) && basicFilters.matchesContent(f) && advancedFilters.matchesContent(f));
    }

    return false;
}

/**
    Resumes content scans that were cancelled earlier, or with false stops them.
*/

public final void enableContentScan(boolean enabled){

    // Needed after deserialization, when the transient running flag is false.
    basicFilters.contentRule.setRunning(enabled);
    advancedFilters.contentRule.setRunning(enabled);
}

/**
    Rebuilds the name patern and the content search words.

    @return true if at least one filter can hide files.
*/

public final boolean refresh(){

    // Must be called after the settings change, because it rebuilds the search words and
    // recomputes active.
    nameFilter.compile();
    basicFilters.contentRule.buildSearchWords();
    advancedFilters.contentRule.buildSearchWords();

    active = nameFilter.hasWildcardsFlag() || basicFilters.isActive() || advancedFilters.isActive();

    return active;
}

/**
    Tells whether a rule of either filter set is switched on.
*/

public final boolean hasActiveRules(){

    return basicFilters.isActive() || advancedFilters.isActive();
}

/**
    Returns cloned composite filter attributes.
*/

public final synchronized Object clone(){

    CompositeFileFilter object;

    try{

        object = (CompositeFileFilter)super.clone();

        object.nameFilter = (WildcardPattern)nameFilter.clone();
        object.basicFilters = (FilterSet)basicFilters.clone();
        object.advancedFilters = (FilterSet)advancedFilters.clone();
    }
    catch (CloneNotSupportedException e){return null;}

    return object;
}

}
