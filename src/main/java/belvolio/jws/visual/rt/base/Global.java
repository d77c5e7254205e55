/*
 * Holds one shared Util instance and reads the platform line separator.
 */
package belvolio.jws.visual.rt.base;

/**
 * Runtime-wide helpers.
 */
public class Global {
    public static Util util = new Util();

    public static String newline() {
	return System.getProperty("line.separator");
    }
}
