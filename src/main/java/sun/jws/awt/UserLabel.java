package sun.jws.awt;

import java.awt.Container;
import java.awt.Label;

import sun.jpro.i18n.I18N;

// A label whose text is the text "<key>.text".
public class UserLabel extends Label {

    public UserLabel(String key) {
	this(key, LEFT);
    }

    public UserLabel(String key, int alignment) {
	super(I18N.getMessage(key + ".text"), alignment);
	setName(key);
    }

    // A new text may need more room: lay the parent out again.
    public void setText(String text) {
	super.setText(text);
	Container p = getParent();
	if (p != null)
	    p.validate();
    }
}
