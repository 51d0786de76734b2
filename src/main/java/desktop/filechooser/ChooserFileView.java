package desktop.filechooser;

import desktop.FileTypeRegistry;

import java.io.File;

import javax.swing.Icon;
import javax.swing.filechooser.FileView;

/**
    A file view implementation used by the file chooser.
*/

final class ChooserFileView extends FileView{

/**
    Returns an icon for use in chooser dialogs.

    @param f  the file.
    @returns  the associated icon, or null for directories.
*/

public final Icon getIcon(File f){

    // Directories return null so the chooser keeps its look-and-feel folder icon; files get the
    // icon of their registered type.
    return f.isDirectory() ? null : FileTypeRegistry.instance.findFileType(f.getPath()).getIcon();
}

}
