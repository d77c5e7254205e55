/*
 * A settings dialog that edits three JVM system properties through one shared window. show builds
 * the window once, then fills each field from the current property before showing it. OK writes
 * the trimmed fields back, while Cancel or closing the window leaves the properties alone.
 */
package sun.jws.env;

import java.awt.Button;
import java.awt.Dialog;
import java.awt.Event;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;

import sun.jpro.i18n.I18N;

/**
 * The settings window. Its "properties.proxies" page edits the web proxy
 * and the mail server, kept as the JVM properties that URL connections
 * and the SMTP client read.
 */
public class PropertiesWindow extends Dialog {

    /**
     * The index here ties each property to its field and its label.
     */
    static final String[] props = { "http.proxyHost", "http.proxyPort", "mail.host" };

    static PropertiesWindow win;

    TextField[] fields = new TextField[props.length];
    Button okButton, cancelButton;

    /**
     * The title is the two texts joined by " - ", and each label's key is the page name, a dot and
     * the property, such as "properties.proxies.mail.host".
     */
    PropertiesWindow(Frame owner, String propName, String page) {
	super(owner, I18N.getMessage(propName + ".title") + " - "
	      + I18N.getMessage(page + ".title"), false);
	Panel p = new Panel(new GridLayout(0, 2, 5, 5));
	for (int i = 0; i < props.length; i++) {
	    p.add(new Label(I18N.getMessage(page + "." + props[i])));
	    p.add(fields[i] = new TextField(25));
	}
	add("Center", p);
	p = new Panel();
	p.add(okButton = new Button(I18N.getMessage("sun.jws.env.PropertiesWindow.ok")));
	p.add(cancelButton = new Button(I18N.getMessage("sun.jws.env.PropertiesWindow.cancel")));
	add("South", p);
	pack();
    }

    /**
     * Only the first call's owner, propName and page are used; later calls reuse the window as it
     * was built.
     */
    public static void show(Frame owner, String propName, String page) {
	if (win == null)
	    win = new PropertiesWindow(owner, propName, page);
	for (int i = 0; i < props.length; i++) {
	    // Refilling on every show drops any edits that were cancelled.
	    String v = System.getProperty(props[i]);
	    win.fields[i].setText(v == null ? "" : v);
	}
	win.show();
    }

    public boolean handleEvent(Event evt) {
	if (evt.id == Event.ACTION_EVENT && evt.target == okButton) {
	    // An empty field removes the setting.
	    for (int i = 0; i < props.length; i++) {
		String v = fields[i].getText().trim();
		if (v.length() == 0)
		    System.getProperties().remove(props[i]);
		else
		    System.setProperty(props[i], v);
	    }
	    hide();
	    return true;
	}
	if (evt.id == Event.WINDOW_DESTROY ||
	    (evt.id == Event.ACTION_EVENT && evt.target == cancelButton)) {
	    hide();
	    return true;
	}
	return super.handleEvent(evt);
    }
}
