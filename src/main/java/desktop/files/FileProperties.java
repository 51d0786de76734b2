/*
 * Reads descriptive tags from a file when constructed and formats them as the description column
 * text. mp3 and ogg files become kind 1, filled by the two shared static readers. Extensions
 * containing "htm", or equal to "xml", become kind 2 and keep only the document title.
 */
package desktop.files;

import desktop.ui.TitleReader;

import java.io.File;
import java.io.IOException;
import java.util.Properties;

public final class FileProperties {
  private int kind;
  private Properties props = new Properties();
  private static Mp3Reader mp3Reader = new Mp3Reader();
  private static VorbisCommentReader oggReader = new VorbisCommentReader();
  
  public FileProperties(final String extension, File file) throws IOException {
    String lower;
    
    // The extension is lowercased, so "MP3" matches. The "htm" test is a substring match, so
    // "html" and "xhtml" match too.
    if ((lower = extension.toLowerCase()).equals("mp3")) {
      kind = 1;
      mp3Reader.read(file, props);
    } else if (lower.equals("ogg")) {
      kind = 1;
      oggReader.read(file, props);
    } else if (lower.indexOf("htm") >= 0 || lower.equals("xml")) {
      kind = 2;
      TitleReader reader;
      String title;
      
      // The file is closed even when reading the title fails.
      reader = new TitleReader(file, "r");
      try {
        if ((title = reader.readTitle().title) != null) {
          props.setProperty("title", title);
        }
      } finally {
        reader.close();
      }
    }
  }
  public final String getDescription() {
    String title;
    
    switch (kind) {
      case 1:
        if (props.isEmpty()) {
          return " -No description";
        } else {
          // Missing tags get placeholders: with only a title "Song", the result is "Song No artist
          // No album No genre".
          return props.getProperty("title", "No title") + ' ' +
          props.getProperty("artist", "No artist") + ' ' +
          props.getProperty("album", "No album") + ' ' +
          props.getProperty("genre", "No genre");
        }
      case 2:
        // A title shorter than two characters, such as "A", counts as missing.
        return ((title = props.getProperty("title"))!= null && title.length() >= 2) ? title : " -No title";
      default:
        // Other extensions have no description, and FileNode then shows an empty string.
        return null;
    }
  }
  public final String toString() {
    if (props.isEmpty()) {
      return null;
    } else {
      return props.toString();
    }
  }
  public final int getKind() {
    return kind;
  }
}
