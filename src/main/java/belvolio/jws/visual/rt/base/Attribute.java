/*
 * Holds one named, typed value with bit flags. Only setValue changes the value, and clone makes a
 * shallow copy of the whole attribute.
 */
package belvolio.jws.visual.rt.base;

/**
 * A named value of an AttributeManager: its type (a class name) and flags.
 */
public class Attribute implements Cloneable {
    private String name;
    private String type;
    private Object value;
    private int flags;

    public Attribute(String name, String type, Object defaultValue, int flags) {
	this.name = name;
	this.type = type;
	this.value = defaultValue;
	this.flags = flags;
    }

    public String getName() {
	return name;
    }

    public String getType() {
	return type;
    }

    public int getFlags() {
	return flags;
    }

    public Object getValue() {
	return value;
    }

    public void setValue(Object v) {
	value = v;
    }

    /**
     * True when any of the given bits is set, so flagged(HIDDEN | READONLY) matches either flag.
     */
    public boolean flagged(int flags) {
	return (this.flags & flags) != 0;
    }

    /**
     * Object.clone is shallow, so the copy shares its value object with the original.
     */
    public Object clone() {
	try {
	    return super.clone();
	} catch (CloneNotSupportedException e) {
	    // Unreachable because the class implements Cloneable; it is wrapped as an Error so callers
	    // need no catch.
	    throw new Error(e.toString());
	}
    }
}
