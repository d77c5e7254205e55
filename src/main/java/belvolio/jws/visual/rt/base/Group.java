/*
 * Drives one GUI: initialize makes the Root through initRoot, then runs the initGroup hook. create
 * makes the root's managers, then runs createGroup. show creates on first use, sets the main child
 * visible and raises a window body. Events enter handleEvent and go to action or keyDown, whose
 * defaults return false.
 */
package belvolio.jws.visual.rt.base;

import java.awt.Component;
import java.awt.Event;
import java.awt.Window;

/**
 * A GUI with logic: a root of managers, whose main child is its window. The window's body
 * hands the events to handleEvent(Message, Event).
 */
public class Group {
    private Root root;

    protected Root initRoot() {
	return new Root(this);
    }

    protected void initGroup() {
    }

    public void createGroup() {
    }

    protected void showGroup() {
    }

    /**
     * Must run before create, show or hide, which use root without a null check.
     */
    public void initialize() {
	root = initRoot();
	initGroup();
    }

    public void create() {
	root.create();
	createGroup();
    }

    public void show() {
	if (!root.isCreated()) {
	    create();
	}
	// The main child is the root's first added manager; show assumes one exists.
	AttributeManager main = root.getMainChild();
	main.set("visible", Boolean.TRUE);
	if (main.getBody() instanceof Window) {
	    ((Window) main.getBody()).toFront();
	}
	showGroup();
    }

    public void hide() {
	root.getMainChild().set("visible", Boolean.FALSE);
    }

    public Root getRoot() {
	return root;
    }

    public boolean isShowing() {
	// False before initialize, or when the main child's body is not a showing Component.
	Object body = root == null ? null : root.getMainChild().getBody();
	return body instanceof Component && ((Component) body).isShowing();
    }

    public boolean handleEvent(Message msg, Event evt) {
	if (evt.id == Event.ACTION_EVENT) {
	    return action(msg, evt, evt.arg);
	}
	if (evt.id == Event.KEY_PRESS) {
	    return keyDown(msg, evt, evt.key);
	}
	// Other event ids return false so the caller falls back to its default handling.
	return false;
    }

    public boolean action(Message msg, Event evt, Object what) {
	return false;
    }

    public boolean keyDown(Message msg, Event evt, int key) {
	return false;
    }
}
