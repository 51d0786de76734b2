package desktop.filter;

import desktop.files.FileNode;
import desktop.files.FileProperties;
import desktop.ui.CaseFile;

import java.io.EOFException;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.Serializable;
import java.util.Enumeration;
import java.util.Vector;

/**
    Filters files by their text contents.
*/

public class ContentFilter implements Serializable, Cloneable{

private Vector words;
/**
 * The same Vector as words when matching is case sensitive or words is null, otherwise a
 * lowercased copy. It is transient, so buildSearchWords must run after deserialization.
 */
private transient Vector searchWords;
public boolean enabled;
private boolean caseSensitive, restartScan;
private transient int position;
/**
 * Field initializers do not run on deserialization, so a deserialized filter has running false
 * until setRunning(true) is called.
 */
private transient boolean running = true;

/**
    Initializes the filter.
*/

public ContentFilter(){

    restartScan = true;
}

/**
    Converts the text filters to lower case if not case sensitive.
*/

public final void buildSearchWords(){

    if (words == null || caseSensitive) searchWords = words;
    else{

        // The existing Vector is refilled instead of replaced, unless it is words itself.
        if (searchWords != null && searchWords != words) searchWords.removeAllElements();
        else searchWords = new Vector(words.size());

        for (Enumeration e = words.elements(); e.hasMoreElements();){

            searchWords.add(((String)e.nextElement()).toLowerCase());
        }
    }
}

/**
    Returns all text filters.

    @return the text filters or null if there are none.
*/

public final Enumeration getWords(){

    return words == null ? null : words.elements();
}

/**
    Sets all text filters from the enumeration.

    @param elements text filters to set.
*/

public final void setWords(Enumeration elements){

    // An empty enumeration sets words to null, which makes matches accept every file.
    if (elements.hasMoreElements()) words = new Vector();
    else words = null;

    while (elements.hasMoreElements()) words.add(elements.nextElement());

    buildSearchWords();
}

/**
    Returns if the text search is case specific.

    @return true if case specific.
*/

public final boolean isCaseSensitive(){

    return caseSensitive;
}

/**
    Returns true if the scan continues from the current position for
    each new text filter, false if it goes back to the beginning of the file.

    @return the scan mode flag.
*/

public final boolean isRestartScan(){

    return restartScan;
}

/**
    Sets the flag that indicates if the text search is case specific.

    @param isCaseSensitive specified check box state.
*/

public final void setCaseSensitive(boolean isCaseSensitive){

    caseSensitive = isCaseSensitive;

    buildSearchWords();
}

/**
    Sets whether the scan continues from the current position for each
    new text filter instead of going back to the beginning of the file.

    @param scanByWord specified check box state.
*/

public final void setRestartScan(boolean scanByWord){

    restartScan = scanByWord;
}

/**
    Sets the flag that allows scans to run; clearing it stops a running scan.

    @param running specified running flag.
*/

public final void setRunning(boolean running){

    this.running = running;
}

/**
    Scans through file contents for a text substring.

    @param stream file contents reader object.

    @return true if a substring is found.
*/

private boolean scanStream(CaseFile stream) throws IOException{

    char[] wordBuffer;
    boolean wordFound;
    int position;

    // The stream is closed however the scan ends.
    try{

        // Finding any one word is enough. The scan stops early when running is cleared.
        for (Enumeration e = searchWords.elements(); e.hasMoreElements() && running;){

            wordBuffer = ((String)e.nextElement()).toCharArray();
            wordFound = false;

            // Skips to the word's first character, then compares the rest. This loop ends when
            // the word is found or running is cleared. The end of the file ends only this word's
            // search.
            try{

                for (; !wordFound && running;){

                    while (stream.read() != wordBuffer[0]);

                    // A mismatch goes back to just after this first character, so an occurrence
                    // that starts inside the partial match is still found.
                    long next = stream.getFilePointer();
                    for (position = 1; position < wordBuffer.length && stream.read() == wordBuffer[position]; position++);
                    wordFound = position == wordBuffer.length;
                    if (!wordFound) stream.seek(next);
                }
            }
            catch (EOFException eof){}

            if (wordFound) return true;
            else if (!restartScan) stream.seek(0);
        }
    }
    finally{stream.close();}

    return false;
}

/**
    Scans through a text for a substring.

    @param text text to scan.

    @return true if a substring is found.
*/

private boolean scanString(String text){

    char[] wordBuffer;
    boolean wordFound;
    int position;

    if (text != null){

        // Lowercased to match the lowercased search words.
        if (!caseSensitive) text = text.toLowerCase();

        // this.position is the read cursor into text, while the local position indexes into the
        // word.
        this.position = 0;

        for (Enumeration e = searchWords.elements(); e.hasMoreElements() && running;){

            wordBuffer = ((String)e.nextElement()).toCharArray();
            wordFound = false;

            // Running past the end of text throws StringIndexOutOfBoundsException, which ends only
            // this word's search.
            try{

                for (; !wordFound && running;){

                    while (text.charAt(this.position++) != wordBuffer[0]);

                    // A mismatch goes back to just after this first character, so an occurrence
                    // that starts inside the partial match is still found.
                    int next = this.position;
                    for (position = 1; position < wordBuffer.length && text.charAt(this.position++) == wordBuffer[position]; position++);
                    wordFound = position == wordBuffer.length;
                    if (!wordFound) this.position = next;
                }
            }
            catch (StringIndexOutOfBoundsException ex){}

            if (wordFound) return true;
            else if (!restartScan) this.position = 0;
        }
    }

    return false;
}

/**
    Filter method for the ContentFilter entity.

    @param f file to scan.

    @return true if there are no text filters or the file contains one of the substrings.
*/

public boolean matches(File f){

    if (searchWords == null) return true;

    // A missing file returns false silently. Other I/O errors are printed and also return false.
    try{

        FileProperties p;

        // An entry whose properties report kind 1 is scanned through its properties text. All
        // other entries are read from the file.
        if ((p = new FileNode(f).readProperties()) != null && p.getKind() == 1) return scanString(p.toString());
        return scanStream(new CaseFile(f, caseSensitive));
    }
    catch (FileNotFoundException e){}
    catch (IOException ie){System.err.println(ie);}

    return false;
}

/**
    Returns cloned content filter attributes.
*/

public synchronized Object clone(){

    ContentFilter object;

    try{

        object = (ContentFilter)super.clone();

        // The list is copied so the clone's words can change independently; the elements
        // themselves are shared. The clone builds its own search words from its own list.
        if (words != null) object.words = (Vector)words.clone();
        object.searchWords = null;
        object.buildSearchWords();

        object.enabled = enabled;
        object.caseSensitive = caseSensitive;
        object.restartScan = restartScan;
    }
    catch (CloneNotSupportedException e){return null;}

    return object;
}

}
