package sun.jws.awt;

import java.awt.Frame;

import sun.jpro.i18n.I18N;

public class ErrorDialog {

    // Shows the message with an OK button; the caller goes on at once.
    public static void show(Frame owner, String message) {
	new MessageDialog(owner, I18N.getMessage("sun.jws.awt.ErrorDialog.title"),
			  message);
    }
}
