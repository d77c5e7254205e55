package sun.jws.util;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Hashtable;

import org.junit.Test;

public class StringUtilsTest {

    @Test
    public void selfTestPassesEveryRow() {
	PrintStream out = System.out;
	ByteArrayOutputStream buf = new ByteArrayOutputStream();
	System.setOut(new PrintStream(buf, true));
	try {
	    StringUtils.main(new String[0]);
	} finally {
	    System.setOut(out);
	}
	String[] rows = buf.toString().split("\n");
	assertEquals(30, rows.length);
	for (int i = 0; i < rows.length; i++) {
	    assertTrue(rows[i], rows[i].endsWith("\tpassed"));
	}
    }

    @Test
    public void matchHandlesClassesEscapesAndStars() {
	assertTrue(StringUtils.match("x.java", "*.java"));
	assertFalse(StringUtils.match("x.javac", "*.java"));
	assertTrue(StringUtils.match("f9", "[a-z][0-9]"));
	// stars match the empty rest of a string
	assertTrue(StringUtils.match("", "*"));
	assertTrue(StringUtils.match("ab", "ab**"));
	assertTrue(StringUtils.match("a*b", "a\\*b"));
    }

    @Test
    public void streqTakesNullAsEmpty() {
	assertTrue(StringUtils.streq(null, ""));
	assertTrue(StringUtils.streq("", null));
	assertTrue(StringUtils.streq(null, null));
	assertTrue(StringUtils.streq("a", "a"));
	assertFalse(StringUtils.streq("a", null));
	assertFalse(StringUtils.streq(null, "a"));
	assertFalse(StringUtils.streq("a", "b"));
    }

    @Test
    public void replaceFromTableSubstitutesKeys() {
	Hashtable table = new Hashtable();
	table.put("name", "World");
	StringBuffer out = StringUtils.replaceFromTable(
	    new StringBuffer("Hello %name%%gone%!\n100%"), table);
	// unknown keys vanish, an unclosed % drops the rest; no CR on Unix
	assertEquals("Hello World!\n100", out.toString());
    }

    @Test
    public void makeControlCharsVisibleEscapes() {
	assertEquals("a\\r\\b\\u0001\n\tz",
		     StringUtils.makeControlCharsVisible("a\r\b\u0001\n\tz"));
    }
}
