/*
 * Extends a shadow with child managers whose bodies go into this body. Children added before
 * create are only stored; create makes the body, then creates each child and adds its body, using
 * the child's constraint string when there is one. Children added later are initialized, created
 * and added at once.
 */
package belvolio.jws.visual.rt.shadow.java.awt;

import java.awt.Component;
import java.awt.Container;
import java.awt.LayoutManager;
import java.util.Enumeration;
import java.util.Vector;

import belvolio.jws.visual.rt.base.AMContainer;
import belvolio.jws.visual.rt.base.AttributeManager;

/**
 * A shadow whose body holds the bodies of its children, laid out by its layout.
 */
public abstract class ContainerShadow extends ComponentShadow implements AMContainer {
    private Vector children = new Vector();

    public ContainerShadow() {
	addAttribute("layout", "java.awt.LayoutManager", null, HIDDEN);
    }

    public Enumeration getChildList() {
	return children.elements();
    }

    public void add(AttributeManager child) {
	child.setParent(this);
	children.addElement(child);
	if (isCreated()) {
	    child.initialize();
	    addBody(child);
	}
    }

    public void create() {
	// Guards against a second create, which would add each child body again.
	if (isCreated()) {
	    return;
	}
	super.create();
	Enumeration e = getChildList();
	while (e.hasMoreElements()) {
	    addBody((AttributeManager) e.nextElement());
	}
    }

    private void addBody(AttributeManager child) {
	child.create();
	// Children without a Component body, such as an Operation, are created but never placed.
	if (child.getBody() instanceof Component) {
	    Component c = (Component) child.getBody();
	    String constraint = constraint(child);
	    if (constraint != null) {
		((Container) body).add(constraint, c);
	    } else {
		((Container) body).add(c);
	    }
	}
    }

    // The child's "constraint" attribute, if it has one.
    protected String constraint(AttributeManager child) {
	// A manager lacking a constraint attribute would make child.get fail, so this is checked
	// first.
	if (child.getAttributeList().get("constraint") == null) {
	    return null;
	}
	return (String) child.get("constraint");
    }

    protected void bodySet(String key, Object value) {
	if (key.equals("layout")) {
	    ((Container) body).setLayout((LayoutManager) value);
	} else {
	    super.bodySet(key, value);
	}
    }
}
