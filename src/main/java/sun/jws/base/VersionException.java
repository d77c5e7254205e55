package sun.jws.base;

/**
 * Thrown when a command's default settings are of a version that can't
 * be read.
 */
public class VersionException extends Exception {

    public VersionException(String msg) {
	super(msg);
    }
}
