/*
 * One file table row: wraps a File, splits the name from the extension, and takes the type and
 * default icon from FileTypeRegistry. Size, date and description are computed on first request and
 * then cached. getIcon starts a low-priority thread once, while the images option is on; that
 * thread runs run, which replaces the icon with a 48-pixel-high thumbnail and the description with
 * the image dimensions. Changes reach the table through the static view's model with updateCell,
 * so view must be set before nodes are used.
 */
package desktop.files;

import desktop.AppStorage;
import desktop.FileTypeRegistry;
import desktop.browser.BrowserFrame;
import desktop.browser.FileBrowserPanel;
import desktop.browser.OptionsPanel;
import desktop.filelist.FileType;
import desktop.filter.CompositeFileFilter;

import java.awt.Cursor;
import java.awt.Image;
import java.io.File;
import java.io.FileFilter;
import java.io.IOException;

import javax.swing.ImageIcon;
import javax.swing.SwingUtilities;

public final class FileNode implements FileItem, Runnable {
  public File file;
  private String name, extension, description;
  private boolean iconPending;
  private SizeInfo sizeInfo;
  private DateStamp modified;
  private ImageIcon icon;
  private Thread loaderThread;
  public static BrowserFrame view;
  private FolderScanner contents;
  private FileType fileKind;
  
  public FileNode(File file) {
    this.file = file;
    name = file.getName();
    loadInfo();
  }
  private void loadInfo() {
    int i;
    
    if (file.isDirectory()) {
      // Folders are looked up with a trailing slash, so the registry sees them as folders.
      fileKind = FileTypeRegistry.instance.findFileType(file.getAbsolutePath() + "/");
    } else {
      fileKind = FileTypeRegistry.instance.findFileType(file.getAbsolutePath());
    }
    // split up extension and name
    if ((i = name.lastIndexOf('.')) > 0) {
      // "notes.tar.gz" gives name "notes.tar" and extension "gz". For ".bashrc" the dot is at
      // index 0, so the whole name is kept and the extension is empty.
      extension = name.substring(i + 1);
      name = name.substring(0, i);
    } else {
      extension = "";
    }
    icon = fileKind.getIcon();
    // Also reached through rename, so a renamed file gets a fresh thumbnail attempt.
    iconPending = true;
  }
  /*---- FileItem methods ----*/
  public final boolean isDirectory() {
    return fileKind.isFolder();
  }
  public final String toString() {
    return name;
  }
  /*---- lazy methods ----*/
  public final void scanContents(FileFilter filter) {
    // The scan runs once per node. Later calls return the cached totals even when another filter
    // is passed. The cursor is restored, and cells 2 and 4 of this row are redrawn after sizeInfo
    // and description change.
    if (contents == null) {
      Cursor cursor = view.panel.table.getCursor();
      view.panel.table.setCursor(FileBrowserPanel.WAIT_CURSOR);
      contents = new FolderScanner(file, filter);
      sizeInfo = new SizeInfo(contents.getTotalSize());
      description = Integer.toString(contents.getFileCount()) + ' '
      + AppStorage.translate("file") + ' '
      + Integer.toString(contents.getFolderCount()) + ' '
      + AppStorage.translate("folder");
      view.panel.fileModel.updateCell(this, 2);
      view.panel.fileModel.updateCell(this, 4);
      view.panel.table.setCursor(cursor);
    }
  }
  /**
   *  Scans the folder contents with the given filter and returns the counts.
   */
  public final FolderScanner scanContents(CompositeFileFilter filter) {
    // The cast selects the FileFilter overload; without it this call would resolve to itself.
    scanContents((FileFilter)filter);
    return contents;
  }
  public final String getDescription() {
    // A missing or unreadable description is cached as an empty string, so the file is read at
    // most once.
    if (description == null) {
      try {
        FileProperties props;
        if ((props = readProperties()) != null) {
          description = props.getDescription();
        }
      } catch (IOException e) {
        System.err.println(e);
      }
      if (description == null) {
        description = "";
      }
    }
    return description;
  }
  public final FileProperties readProperties() throws IOException {
    // Only file types 2 and 6 are read for tags; every other type has no properties.
    if (fileKind.getType() == 2 || fileKind.getType() == 6) {
      return new FileProperties(extension, file);
    } else {
      return null;
    }
  }
  public final String getExtension() {
    return extension;
  }
  public final String getName() {
    return name;
  }
  public final SizeInfo getSizeInfo() {
    if (sizeInfo != null) {
      return sizeInfo;
    }
    // A folder shows as <DIR> with size 0 until scanContents replaces sizeInfo with its total.
    if (fileKind.isFolder()) {
      sizeInfo = new SizeInfo();
    } else {
      sizeInfo = new SizeInfo(file.length());
    }
    return sizeInfo;
  }
  public final ImageIcon getIcon() {
    // With the images option off, the icon stays pending, so a later call made after the option is
    // turned on still loads the thumbnail.
    if (iconPending && OptionsPanel.showImagesItem.isSelected()) {
      iconPending = false;
      loaderThread = new Thread(this);
      loaderThread.setPriority(Thread.MIN_PRIORITY);
      loaderThread.start();
    }
    return icon;
  }
  public final DateStamp getModified() {
    if (modified == null) {
      modified = new DateStamp(file.lastModified());
    }
    return modified;
  }
  public final boolean rename(File newFile) {
    if (!file.renameTo(newFile)) {
      return false;
    } else {
      file = newFile;
      name = newFile.getName();
      loadInfo();
      view.panel.fileModel.updateCell(this, 1);
      return true;
    }
  }
  public final void run() {
    int h;
    // Runs on the loader thread. A negative height means the file did not decode as an image, so
    // the type icon is kept. The table reads icon and description on the event thread, so
    // they are set there.
    final ImageIcon image = new ImageIcon(file.getPath());
    if ((h = image.getIconHeight()) >= 0) {
      final String size = Integer.toString(image.getIconWidth()) + 'x' + Integer.toString(h);
      image.setImage(image.getImage().getScaledInstance(-1, 48,
      Image.SCALE_FAST));
      SwingUtilities.invokeLater(new Runnable() {
        public void run() {
          icon = image;
          description = size;
          view.panel.fileModel.updateCell(FileNode.this, 0);
        }
      });
    } else {
      icon = fileKind.getIcon();
    }
  }
  public final void cancelIconLoad() {
    if (loaderThread != null) {
      loaderThread.interrupt();
    }
  }
  public final String getPath() {
    return file.getPath();
  }
  public final boolean equals(Object obj) {
    // Nodes are equal when their files are equal. The cast throws for objects that are not
    // FileNode.
    return file.equals(((FileNode)obj).file);
  }
}
