/*
 * Wraps an AWT Label whose text follows the "text" attribute; other keys go on to ComponentShadow.
 */
package belvolio.jws.visual.rt.shadow.java.awt;

import java.awt.Component;
import java.awt.Label;

public class LabelShadow extends ComponentShadow {
    public LabelShadow() {
	addAttribute("text", "java.lang.String", null, 0);
    }

    protected Component createBody() {
	return new Label();
    }

    protected void bodySet(String key, Object value) {
	if (key.equals("text")) {
	    ((Label) body).setText((String) value);
	} else {
	    super.bodySet(key, value);
	}
    }
}
