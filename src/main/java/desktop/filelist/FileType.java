package desktop.filelist;

import desktop.IconCache;

import javax.swing.ImageIcon;

/**
    Encapsulates a file type: the name pattern of its files or folders, its
    category and its icon. FileTypeRegistry looks up the type of each entry
    of the file browser's file list.
*/

public final class FileType implements Cloneable, Comparable{

/**
 * Loaded once per class and shared by every entry of category 31.
 */
private static ImageIcon folderIcon = IconCache.instance.getIcon("folder");

private SortableName name;
private ImageIcon icon;
/**
 * Category code: 0 has no icon, and codes above 30 are folders.
 */
private int type;

/**
    Initializes the object that contains a file name string and the
    constant representing the file entry's category.

    @param nameString  file name or path.
    @param modifiers   the category constant of the entry.
*/

public FileType(String nameString, int modifiers){

    type = modifiers;
    name = new SortableName(nameString);
}

/**
    Returns true if this entry name string matches the other. The first file
    entry reference may be passed as a parameter safely.

    @param o comparable file entry instance.

    @return true if the name string matches the other entry's name string.
*/

public final boolean equals(Object o){

    // Delegates to the name. An argument that is not a FileType is compared as in
    // SortableName.equals, so a String with the same name matches.
    return o instanceof FileType ? name.equals(((FileType)o).name) : name.equals(o);
}

/**
    Returns the hash code of the name string, so equal entries have equal hash codes.

    @return the name string's hash code.
*/

public final int hashCode(){return name.hashCode();}

/**
    Returns associated category.

    @return category constant.
*/

public final int getType(){return type;}

/**
    Returns true for file system folders.

    @return true for folders, false for files.
*/

public final boolean isFolder(){return type > 30;}

/**
    Returns true if this entry matches the argument pattern string.

    @return true if this entry matches the argument pattern string.
*/

public final boolean matches(String pattern){return name.matches(pattern);}

/**
    Returns icon associated with this entry, or null for entries without
    a known category.

    @return icon image object.
*/

public final ImageIcon getIcon(){

    String type;

    // The icon is looked up once and then cached. Category 0 always returns null.
    if (icon == null && this.type != 0){

        // This local variable shadows the field, so the switch reads this.type. Codes with no
        // case, such as 3 or 14 to 30, leave the icon null.
        type = null;

        switch (this.type){

            case 1:     type = "video";         break;
            case 2:     type = "music";         break;
            case 4:     type = "package";       break;
            case 5:     type = "doc";           break;
            case 6:     type = "html";          break;
            case 7:     type = "sheet";         break;
            case 8:     type = "txt";           break;
            case 9:     type = "log";           break;
            case 10:    type = "exec";          break;
            case 11:    type = "info";          break;
            case 12:    type = "link";          break;
            case 13:    type = "image";         break;
            // Category 31 uses the shared static icon instead of a fresh cache lookup.
            case 31:    icon = folderIcon;      break;
            case 32:    type = "folder_image";  break;
            case 33:    type = "folder_audio";  break;
            case 34:    type = "folder_camera"; break;
            case 35:    type = "folder_doc";    break;
            case 36:    type = "folder_video";  break;
        }

        if (type != null) icon = IconCache.instance.getIcon(type);
    }

    return icon;
}

/**
    Returns a string representation of this object.

    @return  the name string of this file entry.
*/

public final String toString(){

    return name.toString();
}

/**
    Compares this name string to the other FileType instance to find out
    the alphabetical order of the two directory entries.

    @param o another FileType instance.

    @return negative, positive integer, or zero value as the other object
    that is less than, greater than, or equal to this one.
*/

public final int compareTo(Object o){

    // Orders by name only; the category does not affect sorting.
    return name.compareTo(((FileType)o).name);
}

/**
    Returns cloned file entry attributes.
*/

public final synchronized Object clone(){

    FileType object;

    try{

        object = (FileType)super.clone();
        // The name is cloned, while the icon object is shared with the original.
        object.name = (SortableName)name.clone();
        object.type = type;
        object.icon = icon;
    }
    catch (CloneNotSupportedException e){throw new InternalError();}

    return object;
}

}
