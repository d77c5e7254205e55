package sun.jws.util;

/**
 * Windows NT answers as Windows 95 does, but for the text field
 * background colour, which NT draws right.
 */
public class WindowsNT extends Windows95 {

    public boolean hasBgColorBug() {
	return false;
    }
}
