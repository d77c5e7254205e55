/*
 * Wraps an AWT Button whose label follows the "text" attribute; other keys go on to
 * ComponentShadow.
 */
package belvolio.jws.visual.rt.shadow.java.awt;

import java.awt.Button;
import java.awt.Component;

public class ButtonShadow extends ComponentShadow {
    public ButtonShadow() {
	addAttribute("text", "java.lang.String", null, 0);
    }

    protected Component createBody() {
	return new Button();
    }

    protected void bodySet(String key, Object value) {
	if (key.equals("text")) {
	    ((Button) body).setLabel((String) value);
	} else {
	    super.bodySet(key, value);
	}
    }
}
