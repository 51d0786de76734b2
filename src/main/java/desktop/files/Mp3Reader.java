package desktop.files;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Properties;

/**
 * Reads the title, artist, album and genre from the ID3v2 text frames TIT2, TPE1, TALB and TCON.
 */
final class Mp3Reader {
  private static final String[] FRAMES = { "TIT2", "TPE1", "TALB", "TCON" };
  private static final String[] KEYS = { "title", "artist", "album", "genre" };

  final void read(File file, Properties props) throws IOException {
    RandomAccessFile raf = new RandomAccessFile(file, "r");
    try {
      byte[] head = new byte[10];
      // "ID3", version, flags, then the tag size as four 7-bit bytes.
      if (raf.read(head) < 10 || head[0] != 'I' || head[1] != 'D' || head[2] != '3') return;
      long end = 10 + ((head[6] & 0x7f) << 21 | (head[7] & 0x7f) << 14 | (head[8] & 0x7f) << 7 | (head[9] & 0x7f));
      int first;
      // A zero byte is padding; frame ids are upper-case letters and digits.
      while (raf.getFilePointer() < end && (first = raf.read()) > 0 && Character.isLetterOrDigit(first)) {
        TagBlock block = new TagBlock(raf);
        String id = (char) first + new String(block.header, "ISO-8859-1");
        for (int i = 0; i < FRAMES.length; i++) {
          if (FRAMES[i].equals(id)) {
            String text = decode(block.data).trim();
            if (!text.isEmpty()) props.setProperty(KEYS[i], text);
          }
        }
      }
    } finally {
      raf.close();
    }
  }

  /**
   * UTF-16 when the text starts with a byte-order mark, ISO-8859-1 otherwise; trailing zeros are
   * dropped.
   */
  private static String decode(byte[] data) throws IOException {
    boolean bom = data.length >= 2 && ((data[0] & 0xff) == 0xff && (data[1] & 0xff) == 0xfe
        || (data[0] & 0xff) == 0xfe && (data[1] & 0xff) == 0xff);
    String text = new String(data, bom ? "UTF-16" : "ISO-8859-1");
    int len = text.length();
    while (len > 0 && text.charAt(len - 1) == 0) len--;
    return text.substring(0, len);
  }
}
