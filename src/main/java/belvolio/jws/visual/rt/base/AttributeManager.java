/*
 * Base of every manager: keeps an attribute list seeded with a null "name", a parent link and a
 * created flag. get and set go through the list, getRoot climbs the parent links, and getGroup
 * reaches the group through that root.
 */
package belvolio.jws.visual.rt.base;

/**
 * Holds named attributes. Shadows (subclasses) also own an AWT body made in create().
 */
public class AttributeManager {
    public static final int HIDDEN = 1;		// not offered to users
    public static final int READONLY = 2;	// not settable by users
    public static final int GETTER = 32;	// live value read through get()

    protected AttributeList attributes = new AttributeList();
    private AttributeManager parent;
    private boolean created;

    public AttributeManager() {
	addAttribute("name", "java.lang.String", null, 0);
    }

    protected void addAttribute(String name, String type, Object defaultValue, int flags) {
	attributes.add(new Attribute(name, type, defaultValue, flags));
    }

    public String getName() {
	return (String) get("name");
    }

    public void setName(String name) {
	set("name", name);
    }

    public AttributeList getAttributeList() {
	return attributes;
    }

    /**
     * An unknown key makes attributes.get return null, so this throws a NullPointerException
     * instead of returning null.
     */
    public Object get(String key) {
	return attributes.get(key).getValue();
    }

    public void set(String key, Object value) {
	attributes.get(key).setValue(value);
    }

    public void initialize() {
    }

    /**
     * Only marks the manager as created; subclasses that make a body call this after making it.
     */
    public void create() {
	created = true;
    }

    public boolean isCreated() {
	return created;
    }

    public Object getBody() {
	return null;
    }

    public AttributeManager getParent() {
	return parent;
    }

    public void setParent(AttributeManager p) {
	parent = p;
    }

    /**
     * Follows parent links to the top and returns null when the top manager is not a Root, as with
     * a manager not yet added to one.
     */
    public Root getRoot() {
	AttributeManager m = this;
	while (m.parent != null) {
	    m = m.parent;
	}
	return m instanceof Root ? (Root) m : null;
    }

    public Group getGroup() {
	Root r = getRoot();
	return r == null ? null : r.getGroup();
    }
}
