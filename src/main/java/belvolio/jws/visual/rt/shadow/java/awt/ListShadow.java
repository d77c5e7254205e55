/*
 * "items" refills the TextList model and redraws it; "selectedItem" selects by position in the
 * model and is read live.
 */
package belvolio.jws.visual.rt.shadow.java.awt;

import java.awt.Component;

import belvolio.jws.visual.rt.awt.StringVector;
import belvolio.jws.visual.rt.awt.TextList;

/**
 * A TextList; "selectedItem" null clears the selection.
 */
public class ListShadow extends ComponentShadow {
    public ListShadow() {
	addAttribute("items", "[Ljava.lang.String;", null, 0);
	addAttribute("selectedItem", "java.lang.String", null, GETTER);
    }

    protected Component createBody() {
	return new TextList();
    }

    protected void bodySet(String key, Object value) {
	TextList list = (TextList) body;
	if (key.equals("items")) {
	    String[] items = (String[]) value;
	    StringVector v = list.items();
	    // Clears the model first so a new array replaces the old items; updateView then rebuilds
	    // the visible rows.
	    v.removeAllElements();
	    for (int i = 0; i < items.length; i++) {
		v.addElement(items[i]);
	    }
	    list.updateView();
	} else if (key.equals("selectedItem")) {
	    // indexOf gives -1 for null or an unknown string, which TextList.select treats as
	    // clearing; with items a, b, c, the value b selects row 1.
	    list.select(list.items().indexOf(value));
	} else {
	    super.bodySet(key, value);
	}
    }

    protected Object bodyGet(String key) {
	return ((TextList) body).getSelectedItem();
    }
}
