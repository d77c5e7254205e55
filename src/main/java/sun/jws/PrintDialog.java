/*
 * Offers to print the registration form. Print hides the dialog, makes an empty temporary file and
 * hands its path, with the platform's print command, to the registration dialog's doPrint; Cancel
 * or closing the window only hides it.
 */
package sun.jws;

import java.awt.Button;
import java.awt.Dialog;
import java.awt.Event;
import java.awt.Label;
import java.awt.Panel;
import java.io.File;
import java.io.IOException;

import sun.jpro.i18n.I18N;
import sun.jws.awt.ErrorDialog;
import sun.jws.awt.UserFrame;
import sun.jws.util.Platform;

/**
 * Asks to print the registration form where the platform has its own print
 * command; the form goes to that command in a temporary file.
 */
class PrintDialog extends Dialog {

    RegistrationDialog dialog;
    Button printButton, cancelButton;

    PrintDialog(UserFrame parent, RegistrationDialog dialog) {
	super(parent, dialog.getTitle(), false);
	this.dialog = dialog;
	add("Center", new Label(I18N.getMessage("sun.jws.PrintDialog.prompt")));
	Panel p = new Panel();
	p.add(printButton = new Button(I18N.getMessage("sun.jws.PrintDialog.print")));
	p.add(cancelButton = new Button(I18N.getMessage("sun.jws.PrintDialog.cancel")));
	add("South", p);
	pack();
    }

    public boolean handleEvent(Event evt) {
	if (evt.id == Event.WINDOW_DESTROY ||
	    (evt.id == Event.ACTION_EVENT && evt.target == cancelButton)) {
	    hide();
	    return true;
	}
	if (evt.id == Event.ACTION_EVENT && evt.target == printButton) {
	    hide();
	    try {
		// createTempFile can throw IOException, which the catch below reports in an error dialog
		// over the registration dialog.
		File f = File.createTempFile("register", ".txt");
		dialog.doPrint(Platform.host.getJWSPrintCmd(), f.getPath());
	    } catch (IOException e) {
		// The fallback text is used when the key has no message; the part after it is the
		// exception's message or, failing that, its class name.
		ErrorDialog.show(dialog, I18N.getMessage("registrationdialog.status.cantPrint",
		 "Can't print: ") + I18N.getMessage(e));
	    }
	    return true;
	}
	return super.handleEvent(evt);
    }
}
