/*
 * Keeps a manager's attributes in insertion order, finds them by name, and yields filtered or
 * name-sorted enumerations of them.
 */
package belvolio.jws.visual.rt.base;

import java.util.Enumeration;
import java.util.Vector;

/**
 * The attributes of a manager, in the order they were added.
 */
public class AttributeList {
    private Vector list = new Vector();

    public void add(Attribute a) {
	list.addElement(a);
    }

    /**
     * Linear search that returns the first attribute with this name, or null when none matches; a
     * later duplicate name is never found.
     */
    public Attribute get(String name) {
	for (int i = 0; i < list.size(); i++) {
	    Attribute a = (Attribute) list.elementAt(i);
	    if (a.getName().equals(name)) {
		return a;
	    }
	}
	return null;
    }

    public Enumeration elements() {
	return list.elements();
    }

    /**
     * Keeps each attribute that has none of the given bits; with flags 0, every attribute passes.
     */
    public Enumeration attributesWithoutFlags(int flags) {
	Vector v = new Vector();
	for (int i = 0; i < list.size(); i++) {
	    Attribute a = (Attribute) list.elementAt(i);
	    if (!a.flagged(flags)) {
		v.addElement(a);
	    }
	}
	return v.elements();
    }

    // Sorted by name (insertion sort).
    public static Enumeration alphabetize(Enumeration e) {
	Vector v = new Vector();
	while (e.hasMoreElements()) {
	    Attribute a = (Attribute) e.nextElement();
	    int i = v.size();
	    // Steps back past each placed name greater than the new one, so equal names keep input
	    // order: b, a, b yields a, b, b.
	    while (i > 0 && ((Attribute) v.elementAt(i - 1)).getName().compareTo(a.getName()) > 0) {
		i--;
	    }
	    v.insertElementAt(a, i);
	}
	return v.elements();
    }
}
