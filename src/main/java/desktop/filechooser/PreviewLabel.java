/*
 * Shows a thumbnail and the pixel size of the image chosen in a file chooser, as a listener
 * reacting only to selected-file changes while on screen.
 */
package desktop.filechooser;

import java.awt.Image;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;

import javax.swing.ImageIcon;
import javax.swing.JFileChooser;
import javax.swing.JLabel;

/**
    Displays an image preview label.
*/

final class PreviewLabel extends JLabel implements PropertyChangeListener{

private int thumbnailWidth;

/**
    Constructs an empty image component.
*/

PreviewLabel(int maxSize){

    super("", JLabel.CENTER);
    setVerticalTextPosition(JLabel.BOTTOM);
    setHorizontalTextPosition(JLabel.CENTER);
    thumbnailWidth = maxSize;
}

/**
    Called when the file selection has changed. Updates
    the preview image.
*/

public final void propertyChange(PropertyChangeEvent e){

    // The name is compared by reference, matching the event constant the chooser fires.
    if (e.getPropertyName() == JFileChooser.SELECTED_FILE_CHANGED_PROPERTY && isShowing()){

        File file;
        ImageIcon icon;

        if ((file = (File)e.getNewValue()) != null){

            // A file that does not load as an image reports no positive width, so the preview is
            // cleared.
            if ((icon = new ImageIcon(file.getPath())).getIconWidth() > 0){

                setText(
                    Integer.toString(icon.getIconWidth()) + 'x' +
                    Integer.toString(icon.getIconHeight())
                );
                // A height of -1 keeps the aspect ratio: a 400x300 image at width 100 becomes
                // 100x75.
                setIcon(new ImageIcon(icon.getImage().getScaledInstance(thumbnailWidth, -1, Image.SCALE_DEFAULT)));
            }
            else{

                setIcon(null);
                setText("");
            }
        }

        repaint();
    }
}

}
