package belvolio.jws.visual.rt.shadow.java.awt;

import java.awt.Component;
import java.util.Enumeration;

import belvolio.jws.visual.rt.base.Attribute;
import belvolio.jws.visual.rt.base.AttributeManager;

/**
 * A manager owning one AWT component (its body), made in create(). set() applies to a made
 * body at once; get() of a GETTER attribute reads the body.
 */
public abstract class ComponentShadow extends AttributeManager {
    protected Component body;

    public ComponentShadow() {
	addAttribute("visible", "java.lang.Boolean", Boolean.TRUE, 0);
	addAttribute("enabled", "java.lang.Boolean", Boolean.TRUE, 0);
	// the layout constraint for the parent's add(String, Component)
	addAttribute("constraint", "java.lang.String", null, HIDDEN);
    }

    protected abstract Component createBody();

    public Object getBody() {
	return body;
    }

    // Makes the body and gives it every attribute set so far.
    public void create() {
	if (body == null) {
	    body = createBody();
	    Enumeration e = attributes.elements();
	    while (e.hasMoreElements()) {
		Attribute a = (Attribute) e.nextElement();
		if (a.getValue() != null) {
		    bodySet(a.getName(), a.getValue());
		}
	    }
	}
	super.create();
    }

    public Object get(String key) {
	if (body != null && attributes.get(key).flagged(GETTER)) {
	    return bodyGet(key);
	}
	return super.get(key);
    }

    public void set(String key, Object value) {
	super.set(key, value);
	if (body != null) {
	    bodySet(key, value);
	}
    }

    // Applies an attribute to the body; subclasses handle their own keys first.
    protected void bodySet(String key, Object value) {
	if (key.equals("visible")) {
	    body.show(((Boolean) value).booleanValue());
	} else if (key.equals("enabled")) {
	    body.enable(((Boolean) value).booleanValue());
	}
    }

    // The live value of a GETTER attribute.
    protected Object bodyGet(String key) {
	return attributes.get(key).getValue();
    }
}
