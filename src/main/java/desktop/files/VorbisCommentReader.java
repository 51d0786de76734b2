/*
 * Fills a Properties map with name=value comments read from a fixed position near the start of an
 * Ogg file. It skips a fixed prefix and then a length-prefixed field. It reads a comment count,
 * accepted only from 1 to 15, and then each comment as a length byte followed by that many
 * characters. Keys are lowercased, and values are kept as read.
 */
package desktop.files;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

final class VorbisCommentReader {
  private Properties comments;
  
  final void read(File file, Properties comments) throws IOException {
    this.comments = comments;
    parseComments(new FileInputStream(file));
  }
  private void parseComments(InputStream input) throws IOException {
    int numComments, length;
    try {
      input.skip(109);
      input.skip(input.read() + 3);
      // A count outside 1 to 15 adds nothing to the map.
      if ((numComments = input.read()) > 0 && numComments < 16) {
        input.skip(3);
        for (int i = 0; i < numComments; i++) {
          // A zero length adds nothing for that comment.
          if ((length = input.read()) > 0) {
            input.skip(3);
            char[] sbuf = new char[length];
            char ch;
            int eq = 0;
            
            // Key characters are lowercased up to the first '='. The first '=' splits key from
            // value, so "ARTIST=Foo" gives artist -> Foo and "TITLE=a=b" gives title -> a=b.
            for (int j = 0; j < length; j++) {
              ch = (char)input.read();
              if (ch == '=' && eq == 0) {
                eq = j + 1;
              }
              if (eq == 0) {
                sbuf[j] = Character.toLowerCase(ch);
              } else {
                sbuf[j] = ch;
              }
            }
            comments.put(new String(sbuf, 0, eq - 1), new String(sbuf, eq, length - eq));
          }
        }
      }
    } catch (Exception ignoreIt) {}
    input.close();
  }
}
