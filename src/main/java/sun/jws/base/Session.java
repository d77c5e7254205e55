/*
 * Starts the program and serves it with process launching and a help window. main sets the user
 * home on the host platform and hands the command, "designer" unless an argument names another, to
 * the registration dialog. exec splits a command line into words for Runtime.exec, and showHelp
 * keeps one shared help frame and text area.
 */
package sun.jws.base;

import java.awt.Event;
import java.awt.Frame;
import java.awt.TextArea;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.StringTokenizer;
import java.util.Vector;

import sun.jpro.i18n.I18N;
import sun.jws.RegistrationDialog;
import sun.jws.awt.UserFrame;
import sun.jws.util.Platform;

/**
 * The program's session: its start, running commands and showing help.
 */
public class Session {

    public static final String designerCmd = "designer";

    private static Frame helpFrame;
    private static TextArea helpText;

    // The registration window comes first; its hide() runs the command.
    public static void main(String[] args) {
	Platform.host.setUserHome(System.getProperty("user.home"));
	String cmd = designerCmd;
	if (args.length > 0) {
	    cmd = args[0];
	}
	RegistrationDialog.show(new UserFrame("session"), cmd);
    }

    // Runs a command line; a part in double quotes stays one word.
    public static Process exec(String cmd) throws IOException {
	Vector words = new Vector();
	// Delimiters come back as tokens, so each space and quote can be seen: run "a b" c gives the
	// words run, a b and c.
	StringTokenizer st = new StringTokenizer(cmd, " \"", true);
	StringBuffer word = null;
	boolean quoted = false;
	while (st.hasMoreTokens()) {
	    String t = st.nextToken();
	    if (t.equals("\"")) {
		quoted = !quoted;
		// Starting a word on the quote keeps an empty pair "" as an empty word.
		if (word == null) {
		    word = new StringBuffer();
		}
	    } else if (t.equals(" ") && !quoted) {
		if (word != null) {
		    words.addElement(word.toString());
		    word = null;
		}
	    } else {
		if (word == null) {
		    word = new StringBuffer();
		}
		word.append(t);
	    }
	}
	if (word != null) {
	    words.addElement(word.toString());
	}
	String[] argv = new String[words.size()];
	words.copyInto(argv);
	return Runtime.getRuntime().exec(argv);
    }

    // Shows the page whose URL the key's text gives in the help window.
    public static void showHelp(String key) {
	String page;
	try {
	    // A malformed URL is an IOException too, so a bad key text also ends in the error page.
	    URL url = I18N.getURL(key);
	    InputStream in = url.openStream();
	    page = new String(in.readAllBytes());
	    in.close();
	} catch (IOException e) {
	    page = I18N.getMessage(e);
	}
	// The frame is built on the first call and reused after that; closing it only hides it.
	if (helpFrame == null) {
	    helpFrame = new Frame(I18N.getMessage("sun.jws.base.Session.help.title")) {
		public boolean handleEvent(Event evt) {
		    if (evt.id == Event.WINDOW_DESTROY) {
			hide();
			return true;
		    }
		    return super.handleEvent(evt);
		}
	    };
	    helpText = new TextArea(25, 70);
	    helpText.setEditable(false);
	    helpFrame.add("Center", helpText);
	    helpFrame.pack();
	}
	helpText.setText(page);
	helpFrame.show();
    }
}
