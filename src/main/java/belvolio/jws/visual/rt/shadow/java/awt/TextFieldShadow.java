/*
 * Wraps a TextField; bodySet and bodyGet cast to TextComponent, so subclasses with other text
 * bodies reuse them.
 */
package belvolio.jws.visual.rt.shadow.java.awt;

import java.awt.Component;
import java.awt.TextComponent;
import java.awt.TextField;

/**
 * A text field; "text" is read live from it.
 */
public class TextFieldShadow extends ComponentShadow {
    public TextFieldShadow() {
	addAttribute("text", "java.lang.String", null, GETTER);
    }

    protected Component createBody() {
	return new TextField();
    }

    protected void bodySet(String key, Object value) {
	if (key.equals("text")) {
	    ((TextComponent) body).setText((String) value);
	} else {
	    super.bodySet(key, value);
	}
    }

    /**
     * Once the body exists, this gives the text as typed, not the last value set.
     */
    protected Object bodyGet(String key) {
	return ((TextComponent) body).getText();
    }
}
