package belvolio.jws.visual.rt.shadow.java.awt;

import java.awt.Component;
import java.awt.Event;
import java.awt.Frame;
import java.awt.Panel;

import belvolio.jws.visual.rt.base.Group;
import belvolio.jws.visual.rt.base.Message;

/**
 * A window of a group; its frame hands every event to the group first. Inside another
 * container it is a plain panel.
 */
public class FrameShadow extends ContainerShadow {
    public FrameShadow() {
	addAttribute("title", "java.lang.String", null, 0);
	attributes.get("visible").setValue(Boolean.FALSE);
    }

    public boolean isPanel() {
	return getParent() instanceof ContainerShadow;
    }

    protected Component createBody() {
	if (isPanel()) {
	    attributes.get("visible").setValue(Boolean.TRUE);
	    return new Panel();
	}
	return new Body(this);
    }

    protected void bodySet(String key, Object value) {
	if (key.equals("title")) {
	    if (body instanceof Frame) {
		((Frame) body).setTitle((String) value);
	    }
	    return;
	}
	// a frame shown with no size yet takes its preferred size
	if (key.equals("visible") && ((Boolean) value).booleanValue() && body instanceof Frame
	    && body.size().width == 0) {
	    ((Frame) body).pack();
	}
	super.bodySet(key, value);
    }

    private static class Body extends Frame {
	private FrameShadow shadow;

	Body(FrameShadow shadow) {
	    this.shadow = shadow;
	}

	// Own and children's events: the group's first, then the frame's default.
	public boolean handleEvent(Event evt) {
	    Group group = shadow.getGroup();
	    if (group != null && group.handleEvent(
		    new Message(shadow.getRoot().findShadow(evt.target)), evt)) {
		return true;
	    }
	    if (evt.id == Event.WINDOW_DESTROY) {
		shadow.set("visible", Boolean.FALSE);
		return true;
	    }
	    return super.handleEvent(evt);
	}
    }
}
