package sun.jws.util;

/**
 * Tells URLs from local file names.
 */
class FileName {

    // A URL starts with a scheme of two or more letters and a colon, so a
    // drive letter such as "C:" is not taken for one.
    static boolean isURL(String name) {
	int colon = name.indexOf(':');
	if (colon < 2) {
	    return false;
	}
	for (int i = 0; i < colon; i++) {
	    if (!Character.isLetter(name.charAt(i))) {
		return false;
	    }
	}
	return true;
    }

    static boolean isFileURL(String name) {
	return name.startsWith("file:");
    }
}
