package belvolio.jws.visual.rt.type;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * The brace-list text format: whitespace-separated elements, each a word, a "quoted string"
 * (escapes \" and \\) or a {brace block} whose inner text is the element.
 */
public class ListParser {
    // Appends s so that it reads back as one element.
    public static void quote(String s, StringBuffer buf, boolean force) {
	if (s == null) {
	    s = "";
	}
	boolean word = !force && s.length() > 0;
	for (int i = 0; word && i < s.length(); i++) {
	    char c = s.charAt(i);
	    word = !Character.isWhitespace(c) && "\"{}\\".indexOf(c) < 0;
	}
	if (word) {
	    buf.append(s);
	    return;
	}
	buf.append('"');
	for (int i = 0; i < s.length(); i++) {
	    char c = s.charAt(i);
	    if (c == '"' || c == '\\') {
		buf.append('\\');
	    }
	    buf.append(c);
	}
	buf.append('"');
    }

    // The elements as Strings; their count must be a multiple of n.
    public static Enumeration getListElements(String s, int n) {
	Vector v = new Vector();
	int len = s.length();
	int i = 0;
	while (true) {
	    while (i < len && Character.isWhitespace(s.charAt(i))) {
		i++;
	    }
	    if (i == len) {
		break;
	    }
	    int start = i;
	    char c = s.charAt(i++);
	    if (c == '"') {
		StringBuffer b = new StringBuffer();
		i = endQuote(s, i, b);
		v.addElement(b.toString());
	    } else if (c == '{') {
		int depth = 1;
		while (depth > 0) {
		    if (i == len) {
			throw new ParseException("Missing } in: " + s);
		    }
		    c = s.charAt(i++);
		    if (c == '"') {
			i = endQuote(s, i, null);
		    } else if (c == '{') {
			depth++;
		    } else if (c == '}') {
			depth--;
		    }
		}
		v.addElement(s.substring(start + 1, i - 1));
	    } else {
		while (i < len && !Character.isWhitespace(s.charAt(i))) {
		    i++;
		}
		v.addElement(s.substring(start, i));
	    }
	}
	if (v.size() % n != 0) {
	    throw new ParseException("Expected a multiple of " + n + " elements in: " + s);
	}
	return v.elements();
    }

    // Reads a quoted string from just after its opening quote into b (if not null); returns
    // the index after the closing quote.
    private static int endQuote(String s, int i, StringBuffer b) {
	while (i < s.length()) {
	    char c = s.charAt(i++);
	    if (c == '"') {
		return i;
	    }
	    if (c == '\\' && i < s.length()) {
		c = s.charAt(i++);
	    }
	    if (b != null) {
		b.append(c);
	    }
	}
	throw new ParseException("Missing \" in: " + s);
    }

    public static Hashtable makeListTable(String s) {
	Hashtable t = new Hashtable();
	Enumeration e = getListElements(s, 2);
	while (e.hasMoreElements()) {
	    t.put(e.nextElement(), e.nextElement());
	}
	return t;
    }
}
