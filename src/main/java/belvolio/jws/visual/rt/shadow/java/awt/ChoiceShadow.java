/*
 * Wraps an AWT Choice filled from the "items" array; "selectedItem" selects an entry and is read
 * back live from the control.
 */
package belvolio.jws.visual.rt.shadow.java.awt;

import java.awt.Choice;
import java.awt.Component;

public class ChoiceShadow extends ComponentShadow {
    public ChoiceShadow() {
	addAttribute("items", "[Ljava.lang.String;", null, 0);
	// create applies attributes in insertion order, so the items are loaded before any selection
	// is made.
	addAttribute("selectedItem", "java.lang.String", null, GETTER);
    }

    protected Component createBody() {
	return new Choice();
    }

    protected void bodySet(String key, Object value) {
	Choice c = (Choice) body;
	if (key.equals("items")) {
	    String[] items = (String[]) value;
	    // Clears the old entries first, so repeated sets replace the items instead of adding to
	    // them.
	    c.removeAll();
	    for (int i = 0; i < items.length; i++) {
		c.add(items[i]);
	    }
	} else if (key.equals("selectedItem")) {
	    // A null selection is ignored rather than clearing the current one.
	    if (value != null) {
		c.select((String) value);
	    }
	} else {
	    super.bodySet(key, value);
	}
    }

    protected Object bodyGet(String key) {
	return ((Choice) body).getSelectedItem();
    }
}
