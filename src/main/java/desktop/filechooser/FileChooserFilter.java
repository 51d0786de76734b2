package desktop.filechooser;

import desktop.ui.NameFilter;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
    Filters the files shown in the chooser by name patterns.
*/

final class FileChooserFilter extends FileFilter{

private NameFilter[] patterns;
private StringBuffer description = new StringBuffer(60);

/**
    Initializes the filter from the file name patterns and the type description.
*/

FileChooserFilter(String[] wildcards, String typeName){

    // wildcards must hold at least one pattern, because the first one is read unconditionally.
    // Example description: "Images ( *.jpg, *.png )".
    patterns = new NameFilter[wildcards.length];

    description.append(typeName);
    description.append(" ( ");
    description.append(wildcards[0]);
    patterns[0] = new NameFilter(wildcards[0]);

    for (int k = 1; k < wildcards.length; k++){

        description.append(", " + wildcards[k]);
        patterns[k] = new NameFilter(wildcards[k]);
    }

    description.append(" )");
}

/**
    Determines whether the given file should be shown in the chooser dialog.

    @param f  file in question.

    @return true if the file is a directory or matches one of the patterns.
*/

public final boolean accept(File f){

    if (f != null){

        // Directories always pass so the user can still navigate into them.
        if (f.isDirectory()) return true;
        String path;
        // The path is lowercased before matching, so the patterns are tested against the lowercase
        // form.
        path = f.getPath().toLowerCase();

        for (int k = 0; k < patterns.length; k++){

            if (patterns[k].matches(path)) return true;
        }
    }

    return false;
}

/**
    Returns file type description string.

    @return the type name followed by the list of patterns.
*/

public final String getDescription(){

    return description.toString();
}

}
