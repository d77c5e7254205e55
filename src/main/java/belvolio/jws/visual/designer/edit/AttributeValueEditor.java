package belvolio.jws.visual.designer.edit;

import belvolio.jws.visual.rt.base.Attribute;
import belvolio.jws.visual.rt.shadow.java.awt.TextFieldShadow;
import belvolio.jws.visual.rt.type.Converter;
import belvolio.jws.visual.rt.type.TypeEditor;

/**
 * Edits the value of one Attribute as text, in a text field that lives in
 * the parent editor's window.
 */
class AttributeValueEditor extends TypeEditor {

    private TextFieldShadow field;

    AttributeValueEditor(TextFieldShadow field) {
	this.field = field;
    }

    // Never initialized as a group of its own, so it resets at once.
    public void setValue(Object value) {
	super.setValue(value);
	reset();
    }

    public void enableEditor(Boolean enable) {
	field.set("enabled", enable);
    }

    // Shows the attribute's value as text; no attribute (or no value) is
    // empty. A type with no text form is shown but not editable.
    protected void resetFromValue(Object value) {
	Attribute attr = (Attribute) value;
	String text = "";
	if (attr != null) {
	    Converter c = Converter.getConverter(attr.getType());
	    if (c == null) {
		field.set("enabled", Boolean.FALSE);
	    }
	    if (attr.getValue() != null) {
		text = c != null ? c.convertToString(attr.getValue())
		    : attr.getValue().toString();
	    }
	}
	field.set("text", text);
    }

    // A clone of the attribute holding the text converted to its type.
    protected Object getApplyValue() {
	Attribute attr = (Attribute) getValue();
	if (attr == null) {
	    return null;
	}
	attr = (Attribute) attr.clone();
	Converter c = Converter.getConverter(attr.getType());
	if (c != null) {
	    attr.setValue(c.convertFromString((String) field.get("text")));
	}
	return attr;
    }
}
