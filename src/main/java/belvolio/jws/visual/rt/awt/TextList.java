package belvolio.jws.visual.rt.awt;

import java.awt.List;

/**
 * A list whose items live in a StringVector model; updateView() shows them. Its events go
 * upward as java.awt.List's do (LIST_SELECT, LIST_DESELECT, ACTION_EVENT).
 */
public class TextList extends List {
    private StringVector items = new StringVector();

    public StringVector items() {
	return items;
    }

    public void updateView() {
	int sel = getSelectedIndex();
	removeAll();
	for (int i = 0; i < items.size(); i++) {
	    add((String) items.elementAt(i));
	}
	if (sel >= 0 && sel < items.size()) {
	    super.select(sel);
	}
    }

    // -1 clears the selection.
    public void select(int index) {
	int sel = getSelectedIndex();
	if (sel >= 0) {
	    deselect(sel);
	}
	if (index >= 0 && index < getItemCount()) {
	    super.select(index);
	}
    }
}
