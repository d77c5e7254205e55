package sun.jws.awt;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Event;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Rectangle;
import java.util.StringTokenizer;

import sun.jpro.i18n.I18N;

// A dialog that shows a message, one label per line, and an OK button.
public class MessageDialog extends java.awt.Dialog {

    Button ok;

    public MessageDialog(Frame parent, String title, String message) {
	super(parent, title, false);
	Panel text = new Panel(new GridLayout(0, 1));
	StringTokenizer st = new StringTokenizer(message, "\n");
	while (st.hasMoreTokens())
	    text.add(new Label(st.nextToken()));
	add("Center", text);
	Panel buttons = new Panel(new FlowLayout());
	buttons.add(ok = new Button(I18N.getMessage("sun.jws.awt.MessageDialog.ok")));
	add("South", buttons);
	pack();
	// centred on the parent, or on the screen while the parent is hidden
	Rectangle r = (parent != null && parent.isShowing()) ? parent.bounds()
	    : new Rectangle(getToolkit().getScreenSize());
	move(r.x + (r.width - size().width) / 2,
	     r.y + (r.height - size().height) / 2);
	show();
    }

    public boolean handleEvent(Event evt) {
	if (evt.id == Event.WINDOW_DESTROY ||
	    (evt.id == Event.ACTION_EVENT && evt.target == ok)) {
	    dispose();
	    return true;
	}
	return super.handleEvent(evt);
    }
}
