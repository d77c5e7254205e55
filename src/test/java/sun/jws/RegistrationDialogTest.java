/*
 * Tests RegistrationDialog's ways to register: an HTTP post to a local server, e-mail to a
 * GreenMail SMTP server, a fax form printed through a shell script, the register-later button,
 * required-field checks, and length limits. The test class doubles as the HTTP handler and as the
 * start command's main class. handle stores the posted body in posted and replies with answer, and
 * main counts its calls in started; these are static because the dialog reaches them without this
 * instance. open clears the static globalWin so that show builds a new dialog, which d then holds.
 * Sends run on d.handler, and tests join that thread before checking results.
 */
package sun.jws;

import static org.junit.Assert.*;

import java.awt.*;
import java.io.*;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Calendar;

import org.junit.After;
import org.junit.Test;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetup;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import jakarta.mail.internet.MimeMessage;

import sun.jws.awt.UserFrame;
import sun.jws.base.Session;

public class RegistrationDialogTest implements HttpHandler {

    static int started;
    static String posted, answer;

    // the start command of the "register later" test
    public static void main(String[] args) {
	// Run by the dialog's register-later action through the start command given to Session.main.
	started++;
    }

    // the registration server of the web test
    public void handle(HttpExchange ex) throws IOException {
	// ISO-8859-1 maps each byte to one character, so the URL-encoded body is checked byte for
	// byte.
	posted = new String(ex.getRequestBody().readAllBytes(), "ISO-8859-1");
	// The reply is answer followed by a newline. "OK" means success; any other text reaches the
	// footer as an error.
	byte[] b = (answer + "\n").getBytes();
	// The content length is set to the exact byte count before the body is written.
	ex.sendResponseHeaders(200, b.length);
	ex.getResponseBody().write(b);
	ex.close();
    }

    UserFrame frame = new UserFrame("test");
    RegistrationDialog d;

    void open(String startCmd) throws Exception {
	// Without this reset, show could hand back the previous test's dialog.
	RegistrationDialog.globalWin = null;
	RegistrationDialog.show(frame, startCmd);
	d = RegistrationDialog.globalWin;
	sync();
    }

    static void sync() throws Exception {
	EventQueue.invokeAndWait(() -> {});
    }

    void fill() {
	// The fields and the values in v are matched by position, so both arrays must keep the same
	// order.
	TextField[] f = { d.f201, d.f203, d.f213, d.f214, d.f215, d.f216, d.f218, d.f217, d.f207, d.f1500 };
	String[] v = { "Ann", "Lee", "1 Main St", "Apt 5", "Springfield", "IL", "USA", "62701", "555-0100",
		       "ann@example.org" };
	for (int i = 0; i < f.length; i++)
	    f[i].setText(v[i]);
    }

    static void click(Button b) {
	// The action event carries the button label as its argument, as a 1.0-style button press does.
	b.postEvent(new Event(b, Event.ACTION_EVENT, b.getLabel()));
    }

    static void check(Checkbox cb, boolean on) {
	// The state is set before the event so that the dialog reads the new value when it handles the
	// action.
	cb.setState(on);
	cb.postEvent(new Event(cb, Event.ACTION_EVENT, Boolean.valueOf(on)));
    }

    static void key(TextField f, int id) {
	// Carries only the event id, with no key; the dialog has to read the field's text itself.
	f.postEvent(new Event(f, id, null));
    }

    // the texts of the dialogs on screen, which are then closed
    static String dialogs() throws Exception {
	// sync comes first so that any dialog opened by queued events is already on screen.
	sync();
	String s = "";
	for (Window w : Window.getWindows())
	    if (w instanceof Dialog && w.isShowing()) {
		s += texts(w);
		// Each dialog is disposed after its text is read, so a later call does not count it again.
		w.dispose();
	    }
	return s;
    }

    static String texts(Container c) {
	String s = "";
	for (Component k : c.getComponents())
	    s += k instanceof Label ? ((Label) k).getText() + "\n"
		: k instanceof Container ? texts((Container) k) : "";
	return s;
    }

    @After
    public void closeAll() {
	for (Window w : Window.getWindows())
	    w.dispose();
    }

    @Test
    public void registersOverTheWeb() throws Exception {
	// The dialog has to post to port 8089 and path /register on this host for the handler to
	// receive the form.
	HttpServer s = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 8089), 0);
	s.createContext("/register", this);
	s.start();
	try {
	    answer = "OK";
	    open(null);
	    fill();
	    check(d.c5004, true);
	    // a survey box leaves the way to register as it is
	    assertTrue(d.proxyButton.isEnabled());
	    click(d.regButton);
	    // The register button stays disabled while the post is in flight.
	    assertFalse(d.regButton.isEnabled());
	    // Waits up to ten seconds for the send thread to finish.
	    d.handler.join(10000);
	    // The body starts with the [REGISTER] marker and lists fields in the form's order, keeping
	    // empty ones as "name=". URL encoding turns spaces into + and @ into %40; a checked box
	    // sends "on" and an unchecked one sends nothing.
	    assertTrue(posted, posted.startsWith("[REGISTER]&1501=sun40401&1434=&203=Lee&201=Ann&202=&"));
	    assertTrue(posted, posted.contains("&213=1+Main+St&214=Apt+5&"));
	    assertTrue(posted, posted.contains("&1500=ann%40example.org&5001=Solaris-"));
	    assertTrue(posted, posted.contains("&5004=on&5005=&") && posted.endsWith("&5026="));
	    assertFalse(d.isVisible());
	    assertTrue(dialogs().contains("Thank you for registering."));

	    // An answer other than OK leaves the dialog open, turns the register button back on and
	    // shows "Error: " followed by the answer.
	    answer = "Unknown form";
	    open(null);
	    fill();
	    click(d.regButton);
	    d.handler.join(10000);
	    assertEquals("Error: Unknown form", d.footer.getText());
	    assertTrue(d.isVisible() && d.regButton.isEnabled());
	} finally {
	    s.stop(0);
	}
    }

    @Test
    public void registersByEmail() throws Exception {
	GreenMail mail = new GreenMail(new ServerSetup(25, "127.0.0.1", ServerSetup.PROTOCOL_SMTP));
	mail.start();
	// mail.host points the dialog's mail sending at the GreenMail server started above.
	System.setProperty("mail.host", "localhost");
	try {
	    open(null);
	    fill();
	    // With the address empty, the e-mail route stops before sending anything.
	    d.f1500.setText("");
	    check(d.regViaEMailCb, true);
	    click(d.regButton);
	    // e-mail needs the sender's address
	    assertEquals("Please fill in Email Address.", d.footer.getText());
	    assertEquals(0, mail.getReceivedMessages().length);

	    d.f1500.setText("ann@example.org");
	    check(d.c5017, true);
	    d.f5018.setText("Games");
	    click(d.regButton);
	    assertTrue(mail.waitForIncomingEmail(5000, 1));
	    MimeMessage m = mail.getReceivedMessages()[0];
	    assertEquals("Development Environment Registration", m.getSubject());
	    String body = GreenMailUtil.getBody(m);
	    // The mail body puts one name=value pair on each line, ending with CRLF. Short names are
	    // padded with a leading space, so 203 appears as " 203", and boxes are written as Yes or
	    // "No " with a trailing space.
	    assertTrue(body, body.startsWith("[REGISTER]\r\n1501=sun40401\r\n1434=\r\n 203=Lee\r\n 201=Ann\r\n"));
	    assertTrue(body, body.contains("1500=ann@example.org\r\n"));
	    assertTrue(body, body.contains("5017=Yes\r\n5018=Games\r\n5019=No \r\n"));
	    assertFalse(d.isVisible());
	    assertTrue(dialogs().contains("sent by e-mail"));
	} finally {
	    mail.stop();
	}
    }

    @Test
    public void printsTheFaxForm() throws Exception {
	File out = File.createTempFile("fax", ".txt");
	File script = File.createTempFile("print", ".sh");
	// The script copies its first argument into out, so the command must receive the form file's
	// path as that argument.
	Files.writeString(script.toPath(), "#!/bin/sh\ncat $1 > " + out + "\n");
	script.setExecutable(true);
	out.deleteOnExit();
	script.deleteOnExit();
	open(null);
	fill();
	check(d.c5005, true);
	// With a null print file, doPrint makes its own file to pass to the command.
	d.doPrint(script.getPath(), null);
	String form = Files.readString(out.toPath());
	Calendar now = Calendar.getInstance();
	// The date is month-day-year without zero padding; Calendar.MONTH counts from zero, hence the
	// +1.
	assertTrue(form, form.contains("date:  " + (now.get(Calendar.MONTH) + 1) + "-"
	    + now.get(Calendar.DAY_OF_MONTH) + "-" + now.get(Calendar.YEAR) + "\n"));
	assertTrue(form, form.contains("Hi Ann, thank you for registering."));
	assertTrue(form, form.contains("Last Name: Lee\n"));
	assertTrue(form, form.contains("Trade Show: Yes\n"));
	assertFalse(d.isVisible());
	assertTrue(dialogs().contains("fax the printed form"));

	// with a print file, the command gets the file, which is deleted after
	out.delete();
	File pf = File.createTempFile("form", ".txt");
	d.doPrint(script.getPath(), pf.getPath());
	assertTrue(Files.readString(out.toPath()).contains("Street Address:  1 Main St\n"));
	// The given print file is deleted once printing is done.
	assertFalse(pf.exists());

	// exit status 6: the command was not found
	Files.writeString(script.toPath(), "#!/bin/sh\nexit 6\n");
	try {
	    d.doPrint(script.getPath(), null);
	    fail();
	} catch (IOException e) {
	    assertEquals("Command not found: " + script, e.getMessage());
	}
    }

    @Test
    public void startShowsTheWindowAndRegisterLaterRunsTheCommandOnce() throws Exception {
	started = 0;
	// the program's start shows the window with the start command
	RegistrationDialog.globalWin = null;
	// Starting with this class as the start command shows the dialog. Register later runs main
	// once, and a second press after the dialog is shown again does not run it again.
	Session.main(new String[] { RegistrationDialogTest.class.getName() });
	d = RegistrationDialog.globalWin;
	sync();
	assertTrue(d.isVisible());
	click(d.noRegButton);
	assertEquals(1, started);
	assertFalse(d.isVisible());
	d.show();
	click(d.noRegButton);
	assertEquals(1, started);
	assertFalse(d.isVisible());
    }

    @Test
    public void requiredFieldsAndFailedConnection() throws Exception {
	open(null);
	TextField[] req = { d.f201, d.f203, d.f215, d.f216, d.f218, d.f217, d.f207 };
	String[] names = { "First Name", "Last Name", "City", "State/Province", "Country",
			   "Zip/Postal Code", "Phone Number" };
	for (int i = 0; i < req.length; i++) {
	    fill();
	    // A single space counts as empty. The footer names the first missing field, and no send
	    // thread is started.
	    req[i].setText(" ");
	    click(d.regButton);
	    assertEquals("Please fill in " + names[i] + ".", d.footer.getText());
	    assertNull(d.handler);
	}
	fill();
	// Clearing both address fields fails the check; filling one of them is enough.
	d.f213.setText("");
	d.f214.setText("");
	click(d.regButton);
	assertEquals("Please fill in Street Address.", d.footer.getText());
	assertNull(d.handler);

	// Street Address stands in for Apt./Suite #; nothing listens at the URL
	d.f213.setText("1 Main St");
	// Nothing is served at this URL, so the send thread reports "Connection failed", turns both
	// buttons back on and opens a dialog that asks about proxies.
	click(d.regButton);
	d.handler.join(10000);
	assertTrue(d.footer.getText(), d.footer.getText().startsWith("Connection failed: "));
	assertTrue(d.regButton.isEnabled() && d.noRegButton.isEnabled());
	assertTrue(dialogs().contains("Did you set the proxies?"));
    }

    @Test
    public void lengthLimitsAndOtherBoxes() throws Exception {
	open(null);
	// f202 takes 3 characters: a key typed at the limit is taken back
	d.f202.setText("ABC");
	// The key press at the limit records three characters; on release, the longer text is cut back
	// to them. At two characters the typed one is kept.
	key(d.f202, Event.KEY_PRESS);
	d.f202.setText("ABCD");
	key(d.f202, Event.KEY_RELEASE);
	assertEquals("ABC", d.f202.getText());
	d.f202.setText("AB");
	key(d.f202, Event.KEY_PRESS);
	d.f202.setText("ABX");
	key(d.f202, Event.KEY_RELEASE);
	assertEquals("ABX", d.f202.getText());

	Checkbox[] box = { d.c5010, d.c5017 };
	TextField[] other = { d.f5011, d.f5018 };
	// Each "other" box turns its text field on. Unchecking the box turns the field off and empties
	// it.
	for (int i = 0; i < 2; i++) {
	    assertFalse(other[i].isEnabled());
	    check(box[i], true);
	    assertTrue(other[i].isEnabled());
	    other[i].setText("Radio");
	    check(box[i], false);
	    assertFalse(other[i].isEnabled());
	    assertEquals("", other[i].getText());
	}
    }
}
