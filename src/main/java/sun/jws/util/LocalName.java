package sun.jws.util;

import java.io.File;

/**
 * Converts between local file names and the '/' form used in archives
 * and URLs.
 */
class LocalName {

    // local name to the '/' form
    static String replace(String name) {
	return name.replace(File.separatorChar, '/');
    }

    // '/' form back to the local name
    static String get(String name) {
	return name.replace('/', File.separatorChar);
    }
}
