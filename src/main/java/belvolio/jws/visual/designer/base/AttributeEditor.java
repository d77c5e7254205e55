/*
 * Builds a frame listing the attributes of one AttributeManager, skipping hidden ones, in
 * alphabetical order, with one Row per attribute. Each call to edit clears and rebuilds the rows
 * for the new manager, so one frame is reused across selections. Text rows are written back
 * through their Converter when Apply is pressed or Enter is hit in a field. Rows whose type has a
 * registered TypeEditor open that editor, and the Row, as its Observer, receives the applied value
 * and stores it. Parse failures appear in the label at the bottom instead of being thrown.
 */
package belvolio.jws.visual.designer.base;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Component;
import java.awt.Event;
import java.awt.Frame;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Observable;
import java.util.Observer;
import java.util.Vector;

import sun.jpro.i18n.I18N;

import belvolio.jws.visual.rt.base.Attribute;
import belvolio.jws.visual.rt.base.AttributeList;
import belvolio.jws.visual.rt.base.AttributeManager;
import belvolio.jws.visual.rt.type.Converter;
import belvolio.jws.visual.rt.type.ParseException;
import belvolio.jws.visual.rt.type.TypeEditor;

import sunw.kfc.beans.layouts.FieldLayout;

/**
 * Lists the selected manager's attributes with their values, and sets the edited ones on it.
 */
class AttributeEditor extends Frame
{
    // value type -> the TypeEditor class that edits it (loaded by name)
    private static Hashtable typeEditors = new Hashtable();
    static {
	// Keys are attribute type names as returned by Attribute.getType, and values are class names
	// instantiated by reflection in Row.openEditor.
	typeEditors.put("belvolio.jws.visual.rt.type.OpAction",
			"belvolio.jws.visual.designer.edit.OpActionEditor");
    }

    /**
     * Pairs of "Label" and "Field" components laid out by FieldLayout, in the same order as rows.
     */
    private Panel fields = new Panel();
    private Vector rows = new Vector();
    private Button apply;
    private Label error = new Label();

    AttributeEditor()
    {
	fields.setLayout(new FieldLayout(5, 5));
	add("Center", fields);
	Panel south = new Panel();
	south.setLayout(new BorderLayout());
	south.add("Center", error);
	south.add("East", apply = new Button(
	    I18N.getMsg("belvolio.jws.visual.designer.base.AttributeEditor.Apply")));
	add("South", south);
    }

    void edit(AttributeManager mgr)
    {
	setTitle(I18N.fmtMsg("belvolio.jws.visual.designer.base.AttributeEditor.title",
			     mgr.getName()));
	// Earlier rows and any error from a previous manager are dropped before the new manager's rows
	// are built.
	fields.removeAll();
	rows.removeAllElements();
	error.setText("");
	Enumeration e = AttributeList.alphabetize(
	    mgr.getAttributeList().attributesWithoutFlags(AttributeManager.HIDDEN));
	while (e.hasMoreElements())
	{
	    // Each Row reads its current value from the manager now; later changes to the manager are
	    // not reflected until edit is called again.
	    Row row = new Row(mgr, (Attribute) e.nextElement());
	    rows.addElement(row);
	    fields.add("Label", new Label(row.name));
	    fields.add("Field", row.field);
	}
	pack();
	show();
    }

    public boolean action(Event evt, Object what)
    {
	for (int i = 0; i < rows.size(); i++)
	{
	    Row row = (Row) rows.elementAt(i);
	    // Apply writes every row that has a text field; Enter in one text field writes only that
	    // row. Rows without a text field are skipped, so apply never runs without a converter.
	    if ((evt.target == apply && row.text != null) || evt.target == row.text)
		row.apply();
	    else if (evt.target == row.edit)
		row.openEditor();
	}
	// Every action event counts as handled, even one that matched no row.
	return true;
    }

    public boolean handleEvent(Event evt)
    {
	// Closing the window only hides it, so the designer can show the same frame again.
	if (evt.id == Event.WINDOW_DESTROY)
	{
	    hide();
	    return true;
	}
	return super.handleEvent(evt);
    }

    /**
     * One attribute: a text field when its type has a Converter, an "Edit..." button when it
     * has a TypeEditor, else its value as a label.
     */
    private class Row implements Observer
    {
	AttributeManager mgr;
	String name;
	Converter converter;
	String editorClass;
	Component field;
	TextField text;
	Label shown;
	Button edit;

	Row(AttributeManager mgr, Attribute a)
	{
	    this.mgr = mgr;
	    name = a.getName();
	    Object value = mgr.get(name);
	    converter = Converter.getConverter(a.getType());
	    editorClass = (String) typeEditors.get(a.getType());
	    // A read-only attribute gets a label even when it has a converter, so it can never be
	    // applied from text.
	    if (converter != null && !a.flagged(AttributeManager.READONLY))
	    {
		field = text = new TextField(
		    (value == null) ? "" : converter.convertToString(value), 20);
	    }
	    else
	    {
		field = shown = new Label(String.valueOf(value));
		// The Edit button exists only on label rows, which is why shown is set whenever openEditor
		// or update runs.
		if (editorClass != null)
		{
		    Panel p = new Panel();
		    p.setLayout(new BorderLayout());
		    p.add("Center", shown);
		    p.add("East", edit = new Button(
			I18N.getMsg("belvolio.jws.visual.designer.base.AttributeEditor.Edit")));
		    field = p;
		}
	    }
	}

	void apply()
	{
	    try {
		mgr.set(name, converter.convertFromString(text.getText()));
	    } catch (ParseException e) {
		// Each failure overwrites the label, so when several rows fail in one Apply, only the last
		// failing row's message stays visible.
		error.setText(name + ": " + I18N.getMessage(e));
	    }
	}

	void openEditor()
	{
	    TypeEditor editor;
	    try {
		// The editor class is named in typeEditors; any failure to load or build it becomes an
		// Error.
		editor = (TypeEditor) Class.forName(editorClass).newInstance();
	    } catch (Exception e) {
		throw new Error(I18N.getMessage(e));
	    }
	    // The row is wired as the apply target before the editor is initialized and given the
	    // attribute's current value.
	    editor.setApplyTarget(this);
	    editor.initialize();
	    editor.setValue(mgr.get(name));
	    editor.show();
	}

	// the type editor applied a value
	public void update(Observable o, Object value)
	{
	    // Stores the value on the manager, then refreshes the label and repacks because the new
	    // text may be wider.
	    mgr.set(name, value);
	    shown.setText(String.valueOf(value));
	    pack();
	}
    }
}
