/*
 * Walks a directory tree once, in the constructor, totalling files, nested folders and file bytes.
 * Only entries accepted by the filter are counted or entered.
 */
package desktop.files;

import java.io.File;
import java.io.FileFilter;

public final class FolderScanner {
  private long totalSize;
  private int fileCount, folderCount;
  private FileFilter filter;
  
  public FolderScanner(File directory, FileFilter filter) {
    this.filter = filter;
    scanDirectory(directory);
  }
  private synchronized void scanDirectory(File directory) {
    File[] children;
    if ((children = directory.listFiles(filter)) != null) {
      for (int i = 0, length = children.length; i < length; i++) {
        if (children[i].isDirectory()) {
          scanDirectory(children[i]);
          // A subfolder is counted after its contents are walked. A folder rejected by the filter
          // is neither counted nor entered.
          folderCount++;
        } else {
          totalSize += children[i].length();
          fileCount++;
        }
      }
    }
  }
  public final int getFileCount() {
    return fileCount;
  }
  public final int getFolderCount() {
    return folderCount;
  }
  public final long getTotalSize() {
    return totalSize;
  }
}
