/*
 * Turns values into text and back. The base class writes String.valueOf and refuses to parse.
 * getConverter returns a Simple converter for the String, Boolean and Integer type names and null
 * for any other.
 */
package belvolio.jws.visual.rt.type;

import belvolio.jws.visual.rt.base.Global;

/**
 * Text form of values.
 */
public class Converter {
    protected static void newline(StringBuffer buf) {
	buf.append(Global.newline());
    }

    public void convertToString(Object obj, StringBuffer buf) {
	// Writes null as the word "null", while Simple writes nothing for it.
	buf.append(String.valueOf(obj));
    }

    public String convertToString(Object obj) {
	StringBuffer buf = new StringBuffer();
	convertToString(obj, buf);
	return buf.toString();
    }

    public Object convertFromString(String s) {
	throw new ParseException("Cannot convert from text: " + s);
    }

    /**
     * The version is ignored, and parsing goes to the one-argument form.
     */
    public Object convertFromString(double version, String s) {
	return convertFromString(s);
    }

    // Null for types that are not edited as text.
    public static Converter getConverter(String type) {
	if (type.equals("java.lang.String") || type.equals("java.lang.Boolean")
	    || type.equals("java.lang.Integer")) {
	    return new Simple(type);
	}
	return null;
    }

    private static class Simple extends Converter {
	private String type;

	Simple(String type) {
	    this.type = type;
	}

	public void convertToString(Object obj, StringBuffer buf) {
	    if (obj != null) {
		buf.append(obj);
	    }
	}

	public Object convertFromString(String s) {
	    if (type.equals("java.lang.String")) {
		return s;
	    }
	    // Strings are returned as typed, but booleans and integers are trimmed first, so " 42 "
	    // reads as 42.
	    s = s.trim();
	    if (type.equals("java.lang.Boolean")) {
		// Only true or false, in any case, is accepted, because Boolean.valueOf alone would turn
		// any other word into false.
		if (s.equalsIgnoreCase("true") || s.equalsIgnoreCase("false")) {
		    return Boolean.valueOf(s);
		}
		throw new ParseException("Not a boolean: " + s);
	    }
	    try {
		return Integer.valueOf(s);
	    } catch (NumberFormatException e) {
		// Rethrown as ParseException so callers catch one exception type for bad text.
		throw new ParseException("Not an integer: " + s);
	    }
	}
    }
}
