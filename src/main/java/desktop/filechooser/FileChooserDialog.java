package desktop.filechooser;

import desktop.browser.RecentDirs;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JPanel;

/**
    A file chooser dialog implementation built around the JFileChooser class.
*/

public final class FileChooserDialog implements ActionListener{

private JFileChooser chooser;

/**
    Initializes the file chooser.

    @param directory   the working directory or null.
    @param mode        the file or directory selection mode.
    @param wildcards   the array containing file name patterns to select.
    @param typeName    the selected file type description string.
*/

public FileChooserDialog(String directory, int mode, String[] wildcards, String typeName){

    // Registered before the chooser is built so that RecentDirs.lastDirectory can return it as the
    // starting folder.
    if (directory != null) RecentDirs.addDirectory(directory);

    chooser = new JFileChooser(RecentDirs.lastDirectory());
    chooser.setFileSelectionMode(mode);
    chooser.setFileView(new ChooserFileView());

    // Without wildcards the chooser keeps its default filter.
    if (wildcards != null) chooser.setFileFilter(new FileChooserFilter(wildcards, typeName));

    PreviewLabel label;
    chooser.addPropertyChangeListener(label = new PreviewLabel(100));
    chooser.setAccessory(label);

    // The history menu is attached to the first combo box found in the chooser's panels, and its
    // selections are routed to actionPerformed.
    new HistoryPopup((JComboBox)findComboBox(chooser), this);
}

/**
    Action invoked by the directories history drop-down menu.

    @param e event information.
*/

public final void actionPerformed(ActionEvent e){

    chooser.setCurrentDirectory(new File(e.getActionCommand()));
}

/**
    Looks up a combo box component instance inside a JFileChooser
    dialog instance.

    @param directory  the working directory or null.

    @return the combo box found, or null.
*/

public static JComboBox findComboBox(String directory){

    return (JComboBox)findComboBox(new JFileChooser(directory));
}

/**
    Looks up a combo box component instance inside the given container,
    searching nested panels too.

    @param c the container to search.

    @return the combo box found, or null.
*/

private static JComponent findComboBox(JComponent c){

    Component child;
    JComponent jc;

    // Searches depth-first over direct children. Only JPanel children are searched further, and
    // the first combo box found is returned.
    for (int k = 0; k < c.getComponentCount(); k++){

        if (((child = c.getComponent(k)) instanceof JComboBox)) return (JComponent)child;
        if ((child instanceof JPanel) && (jc = findComboBox((JComponent)child)) != null) return jc;
    }

    return null;
}

/**
    Shows the chooser dialog.

    @param parent  the top level frame containing the dialog.

    @return the selected files or directories, or null, if canceled.
*/

public final File[] chooseFiles(Component parent){

    File[] result;
    int button = chooser.showOpenDialog(parent);

    if (button == JFileChooser.APPROVE_OPTION){

        // A single selection is wrapped in a one-element array, so an approved dialog always
        // returns an array.
        result = chooser.isMultiSelectionEnabled() ? chooser.getSelectedFiles() : new File[]{chooser.getSelectedFile()};
        // Only the absolute path of the first selected entry is added to the history.
        RecentDirs.addDirectory(result[0].getAbsolutePath());
    }
    else result = null;

    return result;
}

}
