/*
 * Non-modal dialog listing window kinds by description, each mapped to the manager class that
 * newWindow instantiates. Items are added with addItem and removed with clear, which keep the
 * description vector, the class table and the visible list together. OK or a double click on the
 * list hides the dialog and passes the selected class to the designer.
 */
package belvolio.jws.visual.designer.dialog;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Dialog;
import java.awt.Event;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.List;
import java.awt.Panel;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import sun.jpro.i18n.I18N;

import belvolio.jws.visual.designer.base.Designer;

/**
 * Lists the kinds of window the palette can create; the chosen one goes to the designer.
 */
public class NewWindowDialog extends Dialog
{
    private Vector items = new Vector();
    /**
     * Keyed by description, so a repeated description maps to the class added last while the list
     * shows it twice.
     */
    private Hashtable classes = new Hashtable();
    private List list = new List(6, false);
    private Button ok, cancel;

    public NewWindowDialog(Frame parent)
    {
	// The last argument makes the dialog non-modal.
	super(parent, I18N.getMsg("belvolio.jws.visual.designer.dialog.NewWindowDialog.title"), false);
	setLayout(new BorderLayout());
	add("Center", list);
	Panel buttons = new Panel();
	buttons.setLayout(new FlowLayout(FlowLayout.RIGHT));
	buttons.add(ok = new Button(I18N.getMsg("belvolio.jws.visual.designer.dialog.NewWindowDialog.OK")));
	buttons.add(cancel = new Button(I18N.getMsg("belvolio.jws.visual.designer.dialog.NewWindowDialog.Cancel")));
	add("South", buttons);
	pack();
    }

    public Enumeration getItems()
    {
	return items.elements();
    }

    public Class getMgrClass(String item)
    {
	return (Class) classes.get(item);
    }

    public void clear()
    {
	items.removeAllElements();
	classes.clear();
	list.clear();
    }

    public void addItem(Class c, String description)
    {
	items.addElement(description);
	classes.put(description, c);
	list.addItem(description);
    }

    public boolean action(Event evt, Object what)
    {
	// OK, or a double click on an item
	if (evt.target == ok || evt.target == list)
	{
	    String item = list.getSelectedItem();
	    // With nothing selected the dialog stays open and nothing is created.
	    if (item != null)
	    {
		// The dialog is hidden before the designer builds and shows the new window.
		hide();
		Designer.getDesigner().newWindow(getMgrClass(item));
	    }
	    return true;
	}
	if (evt.target == cancel)
	{
	    hide();
	    return true;
	}
	// Other actions are left unhandled so they pass on.
	return false;
    }

    public boolean handleEvent(Event evt)
    {
	// The window's close box acts like Cancel.
	if (evt.id == Event.WINDOW_DESTROY)
	{
	    hide();
	    return true;
	}
	return super.handleEvent(evt);
    }
}
