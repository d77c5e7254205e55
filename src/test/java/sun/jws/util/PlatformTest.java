/*
 * Tests how Platform.host is chosen and the rules of each platform. The tests that run in-process
 * expect this JVM's settings to name Solaris. Other OS names are tried by runWithOsName, which
 * writes that name into lib/jws.properties under a temporary jws.home and starts this class's main
 * in a child JVM. It returns the child's exit status and combined output. main prints the chosen
 * host class and the result of replaceFromTable on "a\nb", with each CR shown as "CR", so the test
 * can see the line ending.
 */
package sun.jws.util;

import static org.junit.Assert.*;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Hashtable;

import org.junit.Test;

public class PlatformTest {

    // Run in a child JVM whose settings file names the OS.
    public static void main(String[] args) {
	System.out.print(Platform.host.getClass().getName() + " ");
	System.out.print(StringUtils.replaceFromTable(
	    new StringBuffer("a\nb"), new Hashtable()).toString().replace("\r", "CR"));
    }

    static String[] runWithOsName(String osName) throws Exception {
	File home = Files.createTempDirectory("home").toFile();
	new File(home, "lib").mkdirs();
	FileOutputStream out = new FileOutputStream(new File(home, "lib/jws.properties"));
	out.write(("os.name=" + osName + "\n").getBytes());
	out.close();
	File log = new File(home, "out.txt");
	// Uses the current JVM and classpath, so the child loads the same classes and takes its
	// settings from the temporary home.
	Process p = new ProcessBuilder(
	    new File(System.getProperty("java.home"), "bin/java").getPath(),
	    "-Djws.home=" + home, "-cp", System.getProperty("java.class.path"),
	    PlatformTest.class.getName())
	    .redirectErrorStream(true).redirectOutput(log).start();
	// Output goes to a file, so waitFor does not need a thread to drain a pipe.
	int status = p.waitFor();
	return new String[] { "" + status, new String(Files.readAllBytes(log.toPath())) };
    }

    @Test
    public void solarisSettingGivesTheUnixHost() {
	assertTrue(Platform.host instanceof Solaris);
	assertEquals("/bin/lp", Platform.host.getPrintCmd());
	assertEquals("Solaris-" + System.getProperty("os.arch"),
		     Platform.host.getOSNameAndArch());
	Platform.host.setUserHome("/home/u");
	// The config directory is the user home set just above with .jws2.0 appended.
	assertEquals("/home/u/.jws2.0", Platform.host.getConfigDir());
    }

    @Test
    public void unknownOsNameIsFatal() throws Exception {
	String[] r = runWithOsName("Plan 9");
	// An unsupported OS name makes the child exit with status 1 and a fatal-error message.
	assertEquals("1", r[0]);
	assertTrue(r[1], r[1].contains("Fatal error: OS name Plan 9 is not supported"));
    }

    @Test
    public void windowsNtHostWritesCrLf() throws Exception {
	String[] r = runWithOsName("Windows NT");
	assertEquals(r[1], "0", r[0]);
	// The Windows NT host writes CRLF, so the lone newline comes back as CR followed by a newline.
	assertEquals("sun.jws.util.WindowsNT aCR\nb", r[1]);
    }

    @Test
    public void windowsFilenameRules() {
	Platform p = new Windows95();
	// A drive letter or a leading backslash makes a name absolute; a name such as x\y is relative.
	assertTrue(p.hasDriveInFilename("c:\\x"));
	assertFalse(p.isRelativeFilename("c:\\x"));
	assertFalse(p.isRelativeFilename("\\x"));
	assertTrue(p.isRelativeFilename("x\\y"));
	assertTrue(p.hasJWSPrintCmd());
	assertFalse(new WindowsNT().hasBgColorBug());
    }
}
