/*
 * Edits one value inside a group of managers, with optional child editors. setValue stores the
 * value and, once the main child is created, resets: a hook reads the value into the controls,
 * each child editor is enabled or disabled and reset, and the change flag clears. apply first
 * hands each child's apply value to childApply, then takes getApplyValue as the new value and
 * passes it to the apply target. Window attributes are forwarded to one manager, and set calls
 * made before that manager is known are held until addAttributeForward.
 */
package belvolio.jws.visual.rt.type;

import java.awt.Window;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Observer;
import java.util.Vector;

import belvolio.jws.visual.rt.base.AMContainer;
import belvolio.jws.visual.rt.base.AttributeManager;
import belvolio.jws.visual.rt.base.Group;

/**
 * A group that edits one value. The opener calls setApplyTarget, initialize, setValue and
 * show; apply hands the new value to the apply target as update(null, value).
 */
public class TypeEditor extends Group {
    protected boolean hasChanges;
    private Observer applyTarget;
    private Object value;
    private Vector children = new Vector();
    private AttributeManager forward;
    private Vector forwardKeys = new Vector();
    private Hashtable pending = new Hashtable();

    public void setApplyTarget(Observer o) {
	applyTarget = o;
    }

    // Resets the editor from the value once its window exists (else when shown).
    public void setValue(Object value) {
	this.value = value;
	// Before the main child is created, the value is only stored and no control is touched.
	if (getRoot() != null && getRoot().getMainChild() != null
	    && getRoot().getMainChild().isCreated()) {
	    reset();
	}
    }

    public Object getValue() {
	return value;
    }

    protected void reset() {
	resetFromValue(value);
	Enumeration e = children.elements();
	while (e.hasMoreElements()) {
	    TypeEditor child = (TypeEditor) e.nextElement();
	    child.enable(shouldEnableChild(child, value));
	    resetChildFromValue(child, value);
	}
	hasChanges = false;
    }

    protected void apply() {
	Enumeration e = children.elements();
	while (e.hasMoreElements()) {
	    TypeEditor child = (TypeEditor) e.nextElement();
	    // Children apply before the parent computes its own value, so getApplyValue can use what
	    // childApply recorded.
	    childApply(child, child.getApplyValue());
	}
	value = getApplyValue();
	if (applyTarget != null) {
	    applyTarget.update(null, value);
	}
	hasChanges = false;
    }

    protected void ok() {
	apply();
	hide();
    }

    protected void cancel() {
	hide();
    }

    public void enable(boolean b) {
	enableEditor(Boolean.valueOf(b));
    }

    public void enableEditor(Boolean enable) {
	if (getRoot() != null) {
	    Enumeration e = getRoot().getChildList();
	    while (e.hasMoreElements()) {
		recurseEnable((AttributeManager) e.nextElement(), enable);
	    }
	}
    }

    protected void recurseEnable(AttributeManager mgr, Boolean enable) {
	// Only managers with an "enabled" attribute are set, but containers are still walked so nested
	// controls are reached.
	if (mgr.getAttributeList().get("enabled") != null) {
	    mgr.set("enabled", enable);
	}
	if (mgr instanceof AMContainer) {
	    Enumeration e = ((AMContainer) mgr).getChildList();
	    while (e.hasMoreElements()) {
		recurseEnable((AttributeManager) e.nextElement(), enable);
	    }
	}
    }

    protected void addChildEditor(TypeEditor child) {
	children.addElement(child);
    }

    // The manager that holds the window; the forwarded attributes go to it.
    protected void addAttributeForward(AttributeManager mgr) {
	forward = mgr;
	Enumeration e = pending.keys();
	while (e.hasMoreElements()) {
	    String key = (String) e.nextElement();
	    // Replays the calls made before the manager was known; the pending table holds one value
	    // per key, so only the last set of each key survives.
	    mgr.set(key, pending.get(key));
	}
	pending.clear();
    }

    protected void addFrameAttributes() {
	forwardKeys.addElement("title");
	forwardKeys.addElement("visible");
    }

    public void set(String key, Object value) {
	if (!forwardKeys.contains(key)) {
	    // Only keys registered by addFrameAttributes are accepted; any other key is an Error, as
	    // is every key before that call.
	    throw new Error("No attribute " + key + " in " + getClass().getName());
	}
	if (forward != null) {
	    forward.set(key, value);
	} else {
	    pending.put(key, value);
	}
    }

    protected Window getWindow() {
	Object body = forward == null ? null : forward.getBody();
	// Null until a forward manager exists and its body is a Window.
	return body instanceof Window ? (Window) body : null;
    }

    protected Object getApplyValue() {
	return value;
    }

    protected void resetFromValue(Object value) {
    }

    protected boolean shouldEnableChild(TypeEditor child, Object value) {
	return true;
    }

    protected void resetChildFromValue(TypeEditor child, Object value) {
    }

    protected void childApply(TypeEditor child, Object value) {
    }
}
