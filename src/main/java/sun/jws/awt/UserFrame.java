package sun.jws.awt;

import java.awt.Cursor;
import java.awt.Event;
import java.awt.Frame;
import java.awt.Rectangle;

import sun.jpro.i18n.I18N;

/**
 * A frame named by its property name; its title is the text
 * "<propName>.title".
 */
public class UserFrame extends Frame {

    // the frame the next UserFrame shown opens beside
    private static UserFrame cascadeFrame;

    protected String propName;
    protected boolean useSessionRegistry = true;

    public UserFrame(String propName) {
	super(I18N.getMessage(propName + ".title"));
	this.propName = propName;
	setName(propName);
    }

    public void setBusy() {
	setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
    }

    public void setNotBusy() {
	setCursor(Cursor.getDefaultCursor());
    }

    // Whether the frame is kept in the session's registry.
    public void setUseSessionRegistry(boolean use) {
	useSessionRegistry = use;
    }

    public static void registerCascadeFrame(UserFrame f) {
	cascadeFrame = f;
    }

    public void show() {
	if (!isVisible() && cascadeFrame != null && cascadeFrame != this) {
	    Rectangle r = cascadeFrame.bounds();
	    move(r.x + 20, r.y + 20);
	    cascadeFrame = null;
	}
	super.show();
    }

    public boolean handleEvent(Event evt) {
	if (evt.id == Event.WINDOW_DESTROY) {
	    hide();
	    return true;
	}
	return super.handleEvent(evt);
    }
}
