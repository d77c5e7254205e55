package sun.jws.awt;

import java.awt.Checkbox;
import java.awt.CheckboxGroup;

import sun.jpro.i18n.I18N;

// A check box (or radio button) labelled with the text "<key>.text".
public class UserCheckbox extends Checkbox {

    public UserCheckbox(String key) {
	this(key, null);
    }

    public UserCheckbox(String key, CheckboxGroup group) {
	super(I18N.getMessage(key + ".text"), group, false);
	setName(key);
    }
}
