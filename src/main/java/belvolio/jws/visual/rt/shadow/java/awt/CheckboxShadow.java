/*
 * Wraps an AWT Checkbox: "text" sets its label and "state" its check mark. Because "state" is a
 * GETTER attribute, it is read live from the box once the box exists.
 */
package belvolio.jws.visual.rt.shadow.java.awt;

import java.awt.Checkbox;
import java.awt.Component;

public class CheckboxShadow extends ComponentShadow {
    public CheckboxShadow() {
	addAttribute("text", "java.lang.String", null, 0);
	addAttribute("state", "java.lang.Boolean", Boolean.FALSE, GETTER);
    }

    protected Component createBody() {
	return new Checkbox();
    }

    protected void bodySet(String key, Object value) {
	if (key.equals("text")) {
	    ((Checkbox) body).setLabel((String) value);
	} else if (key.equals("state")) {
	    ((Checkbox) body).setState(((Boolean) value).booleanValue());
	} else {
	    super.bodySet(key, value);
	}
    }

    /**
     * Returns the state whatever the key, since "state" is the only GETTER attribute here.
     */
    protected Object bodyGet(String key) {
	return Boolean.valueOf(((Checkbox) body).getState());
    }
}
