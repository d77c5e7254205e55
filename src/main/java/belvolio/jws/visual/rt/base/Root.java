/*
 * Tops a tree of managers and ties it to a Group. add names new managers uniquely across the tree
 * and, once the root is created, also initializes and creates them. create makes the direct
 * children, and resolve and findShadow search the whole tree depth-first by name or by body
 * object.
 */
package belvolio.jws.visual.rt.base;

import java.util.Enumeration;
import java.util.Vector;

/**
 * The managers of one GUI.
 */
public class Root extends AttributeManager implements AMContainer {
    private Group group;
    private Vector children = new Vector();

    public Root(Group group) {
	this.group = group;
    }

    public Group getGroup() {
	return group;
    }

    public Enumeration getChildList() {
	return children.elements();
    }

    public void add(AttributeManager mgr) {
	mgr.setParent(this);
	children.addElement(mgr);
	// Runs after the manager joins the children list so later names see it; its own name is still
	// null, so it never clashes with itself.
	nameAll(mgr);
	if (isCreated()) {
	    mgr.initialize();
	    mgr.create();
	}
    }

    // Gives every unnamed manager of the subtree a unique name such as "button2".
    private void nameAll(AttributeManager mgr) {
	// Only unnamed managers get a name; a preset name is kept even if another manager already uses
	// it.
	if (mgr.getName() == null) {
	    // Example: a ButtonShadow gives the base "button", and the counter tries button1, button2
	    // and so on until resolve finds no match.
	    String base = mgr.getClass().getName();
	    base = base.substring(base.lastIndexOf('.') + 1);
	    if (base.endsWith("Shadow")) {
		base = base.substring(0, base.length() - 6);
	    }
	    base = base.toLowerCase();
	    int i = 1;
	    while (resolve(base + i) != null) {
		i++;
	    }
	    mgr.setName(base + i);
	}
	// Containers are walked so children attached before their parent joined the root are named
	// too.
	if (mgr instanceof AMContainer) {
	    Enumeration e = ((AMContainer) mgr).getChildList();
	    while (e.hasMoreElements()) {
		nameAll((AttributeManager) e.nextElement());
	    }
	}
    }

    public void create() {
	super.create();
	Enumeration e = getChildList();
	while (e.hasMoreElements()) {
	    ((AttributeManager) e.nextElement()).create();
	}
    }

    public AttributeManager resolve(String name) {
	return name == null ? null : search(getChildList(), name, null);
    }

    public AttributeManager findShadow(Object body) {
	return body == null ? null : search(getChildList(), null, body);
    }

    // Depth-first: the manager with this name, or else with this body.
    private AttributeManager search(Enumeration e, String name, Object body) {
	while (e.hasMoreElements()) {
	    AttributeManager m = (AttributeManager) e.nextElement();
	    // With a name, matching is by equals; otherwise it is by identity of the body, and callers
	    // already return null for a null name or body.
	    if (name != null ? name.equals(m.getName()) : m.getBody() == body) {
		return m;
	    }
	    if (m instanceof AMContainer) {
		m = search(((AMContainer) m).getChildList(), name, body);
		if (m != null) {
		    return m;
		}
	    }
	}
	return null;
    }

    /**
     * The first manager added, or null when there is none.
     */
    public AttributeManager getMainChild() {
	return children.isEmpty() ? null : (AttributeManager) children.elementAt(0);
    }
}
