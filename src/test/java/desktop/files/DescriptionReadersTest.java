/*
 * Tests the readers that fill the Description column from file contents: tag frames in MP3 files,
 * comment blocks in Ogg files and titles in HTML. Size formatting and the file-type registry's
 * lookups are tested too. Each test writes bytes into the rule's temporary folder with the file
 * helper and passes that file to the reader under test. It then checks the Properties the reader
 * fills or the description text FileProperties builds.
 */
package desktop.files;

import static org.junit.Assert.*;

import desktop.FileTypeRegistry;
import desktop.ui.TitleReader;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.Properties;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The Description column's readers (job 16), sizes and file types.
 */
public class DescriptionReadersTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Files are created in the TemporaryFolder, which JUnit removes after each test.
     */
    private File file(String name, byte[] bytes) throws Exception {
        File f = folder.newFile(name);
        Files.write(f.toPath(), bytes);
        return f;
    }

    /**
     * Writes one tag frame: the four-letter id, seven header bytes, then the text. The fourth
     * header byte holds the text length plus one, so the count also covers the zero byte that ends
     * the header.
     */
    private static void frame(ByteArrayOutputStream out, String id, byte[] text) throws Exception {
        out.write(id.getBytes("ISO-8859-1"));
        out.write(new byte[] { 0, 0, 0, (byte) (text.length + 1), 0, 0, 0 });
        out.write(text);
    }

    @Test
    public void mp3ReaderTakesTheFourTextFrames() throws Exception {
        ByteArrayOutputStream tag = new ByteArrayOutputStream();
        tag.write(new byte[] { 'I', 'D', '3', 3, 0, 0, 0, 0, 0, 80 });
        frame(tag, "TYER", "1999".getBytes("ISO-8859-1"));
        frame(tag, "TIT2", "Caf\u00e9".getBytes("ISO-8859-1"));
        // The artist text is UTF-16LE after the bytes 0xff 0xfe, a little-endian byte-order mark,
        // and must come back as Über.
        byte[] utf16 = "\u00dcber".getBytes("UTF-16LE");
        byte[] withBom = new byte[utf16.length + 2];
        withBom[0] = (byte) 0xff;
        withBom[1] = (byte) 0xfe;
        System.arraycopy(utf16, 0, withBom, 2, utf16.length);
        frame(tag, "TPE1", withBom);
        // The trailing zero byte of the album text is not part of the stored value.
        frame(tag, "TALB", "Album\0".getBytes("ISO-8859-1"));
        frame(tag, "TCON", "Jazz".getBytes("ISO-8859-1"));
        tag.write(new byte[20]);
        Properties props = new Properties();
        new Mp3Reader().read(file("a.mp3", tag.toByteArray()), props);
        assertEquals("Caf\u00e9", props.getProperty("title"));
        assertEquals("\u00dcber", props.getProperty("artist"));
        assertEquals("Album", props.getProperty("album"));
        assertEquals("Jazz", props.getProperty("genre"));
        // Five frames are written, but only four properties are expected: no property comes from
        // the TYER frame.
        assertEquals(4, props.size());

        Properties none = new Properties();
        // Bytes without the tag header leave the Properties empty. For that file FileProperties
        // then reports " -No description".
        new Mp3Reader().read(file("plain.mp3", new byte[] { 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11 }), none);
        assertTrue(none.isEmpty());
        assertEquals(" -No description", new FileProperties("mp3", folder.getRoot().toPath().resolve("plain.mp3").toFile()).getDescription());
    }

    @Test
    public void vorbisCommentsLowerTheKeyUpToTheFirstEquals() throws Exception {
        ByteArrayOutputStream ogg = new ByteArrayOutputStream();
        ogg.write(new byte[109]);
        // Four-byte little-endian fields follow: a vendor string of length 1 ("v"), then a count
        // of 2 comments. Each comment below has its own length field before its text.
        ogg.write(new byte[] { 1, 0, 0, 0, 'v', 2, 0, 0, 0 });
        for (String c : new String[] { "TITLE=A=B", "Genre=Pop" }) {
            ogg.write(new byte[] { (byte) c.length(), 0, 0, 0 });
            ogg.write(c.getBytes("ISO-8859-1"));
        }
        Properties props = new Properties();
        new VorbisCommentReader().read(file("a.ogg", ogg.toByteArray()), props);
        // The key is the text up to the first = only, lowered. TITLE=A=B gives title with the
        // value A=B, and Genre=Pop gives genre with Pop.
        assertEquals("A=B", props.getProperty("title"));
        assertEquals("Pop", props.getProperty("genre"));
    }

    @Test
    public void titleReaderFindsTheTitleInAnyCase() throws Exception {
        // The tag names mix cases in both the opening and closing tags, and the title is still
        // found between them.
        TitleReader reader = new TitleReader(file("p.html", "<html><HEAD><Title>My Page</tITLE></head>".getBytes("UTF-8")), "r");
        assertEquals("My Page", reader.readTitle().title);
        reader.close();
        File untitled = file("q.htm", "<html><title>x</title></html>".getBytes("UTF-8"));
        // An htm file whose title is just x still gets " -No title" as its description.
        assertEquals(" -No title", new FileProperties("htm", untitled).getDescription());
    }

    @Test
    public void sizesAndFileTypes() {
        // A size shows in a larger unit only once it is above that unit, with the fraction
        // dropped. 1024 stays 1024B, 1536 becomes 1KB, and 3 MB plus one byte becomes 3MB.
        assertEquals("1024B", SizeInfo.formatSize(1024));
        assertEquals("1KB", SizeInfo.formatSize(1536));
        assertEquals("3MB", SizeInfo.formatSize(3 * 1048576 + 1));
        assertEquals("5GB", SizeInfo.formatSize(5L * 1073741824 + 1));
        // A SizeInfo built with no size prints as a folder.
        assertEquals("<DIR>", new SizeInfo().toString());

        FileTypeRegistry types = FileTypeRegistry.instance;
        // The extension lookup ignores case, since Photo.JPG is matched. Paths under Camera and
        // the Camera folder itself get types different from other/, and README with no extension
        // has a type of its own.
        assertEquals(13, types.findFileType("/x/Photo.JPG").getType());
        assertEquals(2, types.findFileType("/x/Camera/a.mp3").getType());
        assertEquals(34, types.findFileType("/x/Camera/").getType());
        assertEquals(31, types.findFileType("/x/other/").getType());
        assertTrue(types.findFileType("/x/other/").isFolder());
        assertEquals(11, types.findFileType("/x/README").getType());
        assertEquals(0, types.findFileType("/x/a.xyz").getType());
        // An unknown extension gives type 0, and an empty path gives no file type at all.
        assertNull(types.findFileType(""));
        // FileType equality and hash code agree for the same pattern and number, so a HashSet
        // finds a second, separately built copy.
        assertTrue(new java.util.HashSet<>(java.util.Collections.singleton(new desktop.filelist.FileType("*.a", 1))).contains(new desktop.filelist.FileType("*.a", 1)));
    }
}
