/*
 * Tests sun.jws.util.JarFile, whose open, addFile and close calls return null on success and a
 * message string on failure. The build helper writes four source files, adds them by paths
 * relative to the source folder, adds a duplicate and a missing name that must both fail, and
 * closes to write the archive. Tests then reopen the archive by plain path, by file: URL or over
 * HTTP, read entries as bytes or strings, and remove or extract them. The truncated-file case
 * shows the archive's layout: an entry count, then for each entry a name, a length and the
 * content.
 */
package sun.jws.util;

import static org.junit.Assert.*;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;

public class JarFileTest {

    static File tempDir() throws Exception {
	return Files.createTempDirectory("jar").toFile();
    }

    static void write(File f, String text) throws Exception {
	f.getParentFile().mkdirs();
	FileOutputStream out = new FileOutputStream(f);
	out.write(text.getBytes());
	out.close();
    }

    static String read(File f) throws Exception {
	return new String(Files.readAllBytes(f.toPath()));
    }

    /**
     * Non-ASCII text checks that the archive returns a file's bytes unchanged rather than
     * re-encoding them.
     */
    static final byte[] UTF8 = "// Caf\u00e9 \u00fc\n".getBytes(StandardCharsets.UTF_8);
    /**
     * Binary bytes that a text round trip could alter.
     */
    static final byte[] GIF = { 0x47, 0x49, 0x46, (byte) 0xFF, (byte) 0x80, 0, 0x0A, 1 };

    // an archive of a.txt, sub/b.txt, a UTF-8 text and a binary file from a source folder
    static File build(File dir) throws Exception {
	File src = new File(dir, "src");
	write(new File(src, "a.txt"), "alpha\nline two");
	write(new File(src, "sub/b.txt"), "beta");
	Files.write(new File(src, "Caf.java").toPath(), UTF8);
	Files.write(new File(src, "icon.gif").toPath(), GIF);
	File archive = new File(dir, "out/p.jar");
	JarFile jar = new JarFile(src.getPath(), archive.getPath());
	assertNull(jar.open());
	assertNull(jar.addFile("a.txt"));
	assertNull(jar.addFile("sub/b.txt"));
	assertNull(jar.addFile("Caf.java"));
	assertNull(jar.addFile("icon.gif"));
	// A name already in the archive, or a file that does not exist, gives a message and adds
	// nothing, so the archive keeps four entries.
	assertNotNull(jar.addFile("a.txt"));		// already there
	assertNotNull(jar.addFile("missing.txt"));
	assertNull(jar.close());
	return archive;
    }

    @Test
    public void buildsAndReadsBackAnArchive() throws Exception {
	File dir = tempDir();
	File archive = build(dir);
	JarFile jar = new JarFile(archive.getPath());
	assertEquals(archive.getPath(), jar.getFilename());
	assertNull(jar.open());
	assertEquals(4, jar.getNumFiles());
	assertArrayEquals(UTF8, jar.getByteArray("Caf.java"));
	assertArrayEquals(GIF, jar.getByteArray("icon.gif"));
	assertEquals("alpha\nline two", new String(jar.getByteArray("a.txt")));
	assertEquals("beta", jar.getString("sub/b.txt"));
	// getString returns null for a name that is not in the archive.
	assertNull(jar.getString("c.txt"));

	jar.removeFile("a.txt");
	assertEquals(3, jar.getNumFiles());
	File dest = new File(dir, "dest");
	// extractFiles with a folder writes entries under that folder, keeping subfolders. Without an
	// argument, it writes next to the archive, here into out.
	jar.extractFiles(dest.getPath());
	assertEquals("beta", read(new File(dest, "sub/b.txt")));
	jar.extractFiles();
	assertEquals("beta", read(new File(dir, "out/sub/b.txt")));

	// remove deletes the archive file itself.
	jar.remove();
	assertFalse(archive.exists());
    }

    @Test
    public void writesAndReopensAnArchiveNamedWithNoFolder() throws Exception {
	File src = new File(tempDir(), "src");
	write(new File(src, "a.txt"), "alpha");
	write(new File(src, "b.txt"), "beta");
	// A name with no folder resolves against the working directory, so finally deletes it even
	// when a check fails.
	File archive = new File("p.jar");
	try {
	    JarFile jar = new JarFile(src.getPath(), "p.jar");
	    assertNull(jar.open());
	    assertNull(jar.addFile("a.txt"));
	    assertNull(jar.addFile("b.txt"));
	    assertNull(jar.close());
	    jar = new JarFile("p.jar");
	    assertNull(jar.open());
	    assertEquals(2, jar.getNumFiles());
	    assertEquals("beta", jar.getString("b.txt"));
	} finally {
	    archive.delete();
	}
    }

    @Test
    public void opensFileAndHttpUrls() throws Exception {
	File archive = build(tempDir());
	// A file: prefix opens the same archive as a plain path.
	JarFile jar = new JarFile("file:" + archive.getPath());
	assertNull(jar.open());
	assertEquals("beta", jar.getString("sub/b.txt"));

	final byte[] bytes = Files.readAllBytes(archive.toPath());
	// Port 0 lets the system pick a free port. The handler serves the archive bytes for any path.
	HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
	server.createContext("/", ex -> {
	    ex.sendResponseHeaders(200, bytes.length);
	    OutputStream out = ex.getResponseBody();
	    out.write(bytes);
	    out.close();
	});
	server.start();
	try {
	    String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/p.jar";
	    jar = new JarFile(url);
	    assertNull(jar.open());
	    assertEquals("alpha\nline two", jar.getString("a.txt"));
	    // only files can be written
	    assertEquals("Can't write to a non-file URL", jar.close());
	} finally {
	    server.stop(0);
	}
    }

    @Test
    public void wrongExtensionMissingAndTruncatedFilesGiveMessages() throws Exception {
	File dir = tempDir();
	// Messages give the name as a file: URL. Only names ending in .jar are accepted, and a missing
	// file is reported as FileNotFoundException.
	assertEquals("file:" + dir + "/p.zip must have a filename ending in .jar",
		     new JarFile(dir + "/p.zip").open());
	assertEquals("FileNotFoundException: file:" + dir + "/none.jar",
		     new JarFile(dir + "/none.jar").open());
	// the header promises two entries, the file holds one
	write(new File(dir, "cut.jar"), "2\na.txt\n5\nalpha\n");
	assertEquals("Could not read JarFile entry", new JarFile(dir + "/cut.jar").open());
    }

    @Test
    public void refusesNamesThatClimbOut() throws Exception {
	File dir = tempDir();
	write(new File(dir, "src/evil.txt"), "x");
	File archive = new File(dir, "a/p.jar");
	JarFile jar = new JarFile(new File(dir, "src").getPath(), archive.getPath());
	// addFile with a second argument stores the file under that entry name. The entry that climbs
	// out with .. must not be written outside the destination, either on extract to a folder or on
	// extract next to the archive.
	jar.addFile("evil.txt", "../../evil.txt");
	jar.addFile("evil.txt", "ok.txt");
	jar.close();

	jar = new JarFile(archive.getPath());
	jar.open();
	File dest = new File(dir, "a/b");
	jar.extractFiles(dest.getPath());
	jar.extractFiles();
	assertTrue(new File(dest, "ok.txt").exists());
	assertFalse(new File(dir, "evil.txt").exists());
	assertFalse(new File(dir, "../evil.txt").exists());
    }
}
