/*
 * Size column value: formats byte counts and sorts by bytes. The no-argument form shows <DIR> and
 * sorts as 0.
 */
package desktop.files;

public final class SizeInfo implements Comparable {
  public Long bytes;
  private boolean isDirectory;
  
  public SizeInfo() {
    isDirectory = true;
    bytes = 0L;
  }
  public SizeInfo(long size) {
    bytes = size;
    isDirectory = false;
  }
  public static String formatSize(long num) {
    String result;
    
    // The tests are strict and division truncates: 1024 gives 1024B, 1536 gives 1KB, and 3,000,000
    // gives 2MB.
    if (num > 1073741824) {
      result = Long.toString(num / 1073741824) + "GB";
    } else if (num > 1048576) {
      result = Long.toString(num / 1048576) + "MB";
    } else if (num > 1024) {
      result = Long.toString(num / 1024) + "KB";
    } else {
      result = Long.toString(num) + "B";
    }
    return result;
  }
  public final String toString() {
    return isDirectory ? "<DIR>" : formatSize(bytes);
  }
  public final int compareTo(Object other) {
    SizeInfo size = (SizeInfo)other;
    return bytes.compareTo(size.bytes);
  }
}
