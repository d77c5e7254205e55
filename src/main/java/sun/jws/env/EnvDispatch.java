package sun.jws.env;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Hashtable;

import sun.jws.base.VersionException;

/**
 * Runs a named command: the class that the command names (or the command
 * itself, taken as a class name) is started through its main method.
 */
public class EnvDispatch {

    private static Hashtable commands = new Hashtable();

    static {
	commands.put("designer", "belvolio.jws.visual.designer.base.Designer");
    }

    public static void dispatch(String cmd) throws VersionException {
	String className = (String) commands.get(cmd);
	if (className == null) {
	    className = cmd;
	}
	try {
	    Method main = Class.forName(className).getMethod("main",
							     String[].class);
	    main.invoke(null, new Object[] { new String[0] });
	} catch (InvocationTargetException e) {
	    if (e.getTargetException() instanceof VersionException) {
		throw (VersionException) e.getTargetException();
	    }
	    throw new Error(e.getTargetException().toString());
	} catch (Exception e) {
	    throw new Error(cmd + ": " + e);
	}
    }
}
