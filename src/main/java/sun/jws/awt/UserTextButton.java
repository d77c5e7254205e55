package sun.jws.awt;

import java.awt.Button;
import java.awt.Event;

import sun.jpro.i18n.I18N;

/**
 * A button labelled with the text "<key>.button.text". Its ACTION_EVENT
 * carries the key, not the label, so handlers match it whatever the
 * language.
 */
public class UserTextButton extends Button {

    String key;

    public UserTextButton(String key) {
	super(I18N.getMessage(key + ".button.text"));
	this.key = key;
	setName(key);
    }

    public boolean postEvent(Event evt) {
	if (evt.id == Event.ACTION_EVENT && evt.target == this)
	    evt.arg = key;
	return super.postEvent(evt);
    }
}
