package belvolio.jws.visual.rt.base;

import java.util.Arrays;

/**
 * The helpers of Global.util.
 */
public class Util {
    public void qsort(String[] a) {
	Arrays.sort(a);
    }

    // The loader of the designer's classes.
    public ClassLoader getClassLoader() {
	return Global.class.getClassLoader();
    }
}
