/*
 * Collects product registration details in a window whose center flips between a customer-details
 * card and a survey card. It then sends them by one of three routes chosen with radio buttons: an
 * HTTP post run on a background thread, an SMTP message, or a printed fax form fed to a print
 * command. The constructor builds every widget through a small set of add helpers that share the
 * current panel, grid layout, row counter and last two added components, so those fields must be
 * set before each group of calls. handleEvent checks required fields, dispatches to the chosen
 * route and enforces per-field length limits across key press and release. One shared window is
 * reused through the static show, and the first hide runs a pending start command.
 */
package sun.jws;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Component;
import java.awt.Event;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.Date;

import sun.awt.VerticalBagLayout;
import sun.jpro.i18n.I18N;
import sun.jws.awt.ErrorDialog;
import sun.jws.awt.MessageDialog;
import sun.jws.awt.UserCheckbox;
import sun.jws.awt.UserFrame;
import sun.jws.awt.UserLabel;
import sun.jws.awt.UserTextButton;
import sun.jws.awt.UserTextField;
import sun.jws.base.Globals;
import sun.jws.base.LicenseUtils;
import sun.jws.base.Session;
import sun.jws.base.VersionException;
import sun.jws.env.EnvDispatch;
import sun.jws.env.PropertiesWindow;
import sun.jws.util.Platform;
import sun.net.smtp.SmtpClient;

import sunw.kfc.beans.flipcard.FlipCard;
import sunw.kfc.beans.layouts.ColumnLayout;

/**
 * A frame that owns every registration widget and is also the Runnable for the web-post thread, so
 * run() reads and updates these same widgets from that thread.
 */
public
class RegistrationDialog extends UserFrame implements Runnable {

    // name of the attribute that holds the serial number
    static final String serialNoAttr = "jws.serialno";

    /**
     * Serves both as the frame's property name passed to the superclass and as the owner name
     * handed to PropertiesWindow when the proxy button is pressed.
     */
    static final String propName = "registrationdialog";

    /**
     * The single shared window, created by the first call to the static show and kept for every
     * later call.
     */
    static RegistrationDialog globalWin = null;

    /**
     * Chosen in the constructor from the license check and written unchanged as the second entry
     * of both the mailed body and the posted form.
     */
    String login = null;

    /**
     * Owner frame for the print dialog and for the thank-you message boxes, which stay visible
     * after this window hides.
     */
    UserFrame parentsFrame;

    Checkbox regViaWWWCb;
    Checkbox regViaEMailCb;
    Checkbox printRegCb;
    Button regButton;
    Button noRegButton;
    Button proxyButton;
    Button helpButton;
    Panel panel;
    GridBagLayout gridbag;
    /**
     * lastItem is the newest component added through addItem and lastItem2 the one before it;
     * helpers adjust lastItem's constraints right after adding, and setGridLast reads both.
     */
    Component lastItem;
    Component lastItem2;
    Label footer;

    Label prompt1;
    Label prompt2;
    Label prompt3;
    Label prompt4;

    Label hintLabel;

    /**
     * Grid row that addItem assigns as gridy; the constructor increments it to start a new row and
     * resets it to 0 when it begins a new grid panel.
     */
    int currentRow;

    /**
     * Makes the three route radio buttons mutually exclusive; it must exist before addRadioButton
     * is called.
     */
    CheckboxGroup cbg;

    /**
     * Command dispatched by the first hide; hide sets it to null, so it runs at most once.
     */
    String startCmd;
    /**
     * Created on the first print request that finds a platform print command, then reused.
     */
    PrintDialog printDialog = null;

    // customer info fields
    TextField f203, f201, f202, f204, f205, f213, f214;
    TextField f215, f216, f218, f217, f212, f207;
    TextField f1500;

    // marketing survey answers
    TextField f5002, f5003;

    Checkbox c5004, c5005, c5006, c5007, c5008, c5009;
    Checkbox c5010;
    TextField f5011;

    Checkbox c5012, c5013, c5014, c5015, c5016, c5017;
    TextField f5018;

    Checkbox c5019, c5020, c5021, c5022, c5023, c5024;
    Checkbox c5025, c5026;

    //Used to limit the length of user input.
    TableOfFieldLengths tableOfLengths;
    /**
     * Result of the most recent key-press length check, read on the following key release to roll
     * the text back.
     */
    EntryForFieldLength entryCache;

    /**
     * Thread running run() for the web post; formPoster replaces it on each request.
     */
    Thread handler;

    /**
     * Builds the north prompts, the center flip card and the south controls in that order,
     * recording each customer field's maximum length in tableOfLengths for the key handlers.
     */
    public RegistrationDialog(UserFrame f, String startCmd) {
        super(propName);
        parentsFrame = f;

        tableOfLengths = new TableOfFieldLengths();

        // The login entry depends on the same license test that picks the header line of the
        // printed form.
        if (LicenseUtils.isLicensedForJWS()) {
             this.login = "1501=sun40301";
        } else {
             this.login = "1501=sun40401";
        }

        this.startCmd = startCmd;

        setLayout(new BorderLayout());

        Component[] comps = new Component[2];
        String[]    cardNames = new String[2];

        Panel topPanel = new Panel();
        Panel bottomPanel = new Panel();

        //North

        panel = topPanel;
        // Four centered prompt labels stacked vertically; show() replaces the text of the last
        // three each time the window opens.
        panel.setLayout(new VerticalBagLayout(-4));

        prompt1 = addLabel("prompt1", Label.CENTER);
        prompt2 = addLabel("prompt2", Label.CENTER);
        prompt3 = addLabel("prompt3", Label.CENTER);
        prompt4 = addLabel("prompt4", Label.CENTER);

        //Center

        Panel custInfoCard = new Panel();
        custInfoCard.setLayout(new ColumnLayout());

        // customer info fields

        panel = new Panel();
        panel.setLayout(gridbag = new GridBagLayout());

        currentRow = 0;
        // A gridx of 0 starts the label in the first column; for f202 the value -1 makes the label
        // RELATIVE, so it follows the previous field on the same row.
        f201 = addLabeledTextField("f201", 15, 0 /* left */);
        tableOfLengths.add(f201, 40);

        f202 = addLabeledTextField("f202", 2, -1 /* continuing down left */);
        tableOfLengths.add(f202, 3);
        currentRow++;

        f203 = addLabeledTextField("f203", 30, 0 /* left */);
        tableOfLengths.add(f203, 50);
        currentRow++;

        f204 = addLabeledTextField("f204", 30, 0 /* left */);
        tableOfLengths.add(f204, 80);
        currentRow++;

        f205 = addLabeledTextField("f205", 30, 0 /* left */);
        tableOfLengths.add(f205, 50);
        currentRow++;

        f213 = addLabeledTextField("f213", 30, 0 /* left */);
        tableOfLengths.add(f213, 100);
        currentRow++;

        f214 = addLabeledTextField("f214", 30, 0 /* left */);
        tableOfLengths.add(f214, 60);
        currentRow++;

        f215 = addLabeledTextField("f215", 15, 0 /* left */);
        tableOfLengths.add(f215, 35);

        f216 = addLabeledTextField("f216", 10,
         -1 /* continuing down left */);
        tableOfLengths.add(f216, 20);
        currentRow++;

        // Tagline label on its own row, starting at column 2 and spanning (length - 1) / 30 + 1
        // columns; a 70-character text spans 69 / 30 + 1 = 3 columns.
        addItem(new UserLabel("registrationdialog.label.tagline",
         Label.LEFT));
        GridBagConstraints c = gridbag.getConstraints(lastItem);
        c.gridx = 2;
        c.gridwidth = (((Label) lastItem).getText().length() - 1) / 30 + 1;
        gridbag.setConstraints(lastItem, c);

        currentRow++;

        f218 = addLabeledTextField("f218", 15, 0 /* left */);
        tableOfLengths.add(f218, 30);

        f217 = addLabeledTextField("f217", 10,
         -1 /* continuing down left */);
        tableOfLengths.add(f217, 16);
        currentRow++;

        f207 = addLabeledTextField("f207", 30, 0 /* left */);
        tableOfLengths.add(f207, 20);
        currentRow++;

        f212 = addLabeledTextField("f212", 30, 0 /* left */);
        tableOfLengths.add(f212, 20);
        currentRow++;

        f1500 = addLabeledTextField("f1500", 30, 0 /* left */);
        tableOfLengths.add(f1500, 60);
        // This first card is special; it gets a label card below the body
        custInfoCard.add(panel);
        custInfoCard.add(new UserLabel("registrationdialog.label.promptnext",
         Label.CENTER));

        // marketing survey

        comps[0] = custInfoCard;
        // Card names are collected in the same index order as comps, which FlipCard receives
        // together.
        cardNames[0] = I18N.getMessage("registrationdialog.label.custinfocard.text");

        Panel marketSurveyCard = new Panel();
        marketSurveyCard.setLayout(new VerticalBagLayout(6));

        panel = new Panel();
        panel.setLayout(gridbag = new GridBagLayout());

        currentRow = 0;

        // setGridLast after each survey field ends its row, so each label and field pair gets a
        // line of its own.
        f5002 = addLabeledTextField("f5002", 20, 0 /* left */);
        setGridLast();
        currentRow++;

        f5003 = addLabeledTextField("f5003", 20, 0 /* left */);
        setGridLast();

        marketSurveyCard.add(panel);

        panel = new Panel();
        panel.setLayout(gridbag = new GridBagLayout());

        addLabel("label2");
        currentRow++;

        // Checkboxes sit three to a row, each one column wide and anchored west.
        c5004 = addCheckbox("c5004");
        c5005 = addCheckbox("c5005");
        c5006 = addCheckbox("c5006");

        currentRow++;

        c5007 = addCheckbox("c5007");
        c5008 = addCheckbox("c5008");
        c5009 = addCheckbox("c5009");

        currentRow++;

        c5010 = addCheckbox("c5010");
        // f5011 starts disabled; handleEvent enables it only while c5010 is checked and clears it
        // when unchecked.
        f5011 = addTextField("f5011", 20);

        f5011.disable();

        currentRow++;
        currentRow++;
        addLabel("label3");

        currentRow++;

        c5012 = addCheckbox("c5012");
        c5013 = addCheckbox("c5013");
        c5014 = addCheckbox("c5014");

        currentRow++;

        c5015 = addCheckbox("c5015");
        c5016 = addCheckbox("c5016");

        currentRow++;

        c5017 = addCheckbox("c5017");
        // f5018 follows c5017 the same way f5011 follows c5010.
        f5018 = addTextField("f5018", 20);

        f5018.disable();

        currentRow++;
        currentRow++;
        addLabel("label4");

        currentRow++;

        c5019 = addCheckbox("c5019");
        c5020 = addCheckbox("c5020");
        c5021 = addCheckbox("c5021");

        currentRow++;

        c5022 = addCheckbox("c5022");
        c5023 = addCheckbox("c5023");
        c5024 = addCheckbox("c5024");

        currentRow++;

        c5025 = addCheckbox("c5025");
        c5026 = addCheckbox("c5026");

        currentRow++;

        marketSurveyCard.add(panel);

        comps[1] = marketSurveyCard;
        cardNames[1] = I18N.getMessage("registrationdialog.label.marketsurveycard.text");

        FlipCard midPanel = new FlipCard(comps, cardNames);

        // South

        bottomPanel.setLayout(new VerticalBagLayout());

        // Each south panel keeps the default AWT FlowLayout, so the helpers skip their
        // GridBagLayout adjustments and simply add components in a line.
        bottomPanel.add(panel = new Panel());

        cbg = new CheckboxGroup();

        panel.add(new UserLabel("registrationdialog.label.radiobox"));

        regViaWWWCb = addRadioButton("regViaWWW");
        regViaEMailCb = addRadioButton("regViaEMail");
        printRegCb = addRadioButton("print");

        // The web route starts selected, matching the proxy hint set on the hint label below.
        cbg.setCurrent(regViaWWWCb);

        // One button serves both the proxy settings and the mail-server settings; handleEvent
        // relabels it when the route changes.
        proxyButton = addButton("proxyservr");

        bottomPanel.add(panel = new Panel());
        hintLabel = addLabel("hintlabel", Label.CENTER);
        // The hint label's text is replaced at once with the proxy prompt so it matches the
        // default web route.
        hintLabel.setText(I18N.getMessage("registrationdialog.promptproxy.text"));

        bottomPanel.add(panel = new Panel());

        regButton = addButton("register");
        noRegButton = addButton("noReg");
        helpButton = addButton("help");

        // this next line will center the buttons
        panel.resize(800, panel.size().height);

        bottomPanel.add(footer = new UserLabel("registrationdialog.footer"));
        // this next line will center the footer text

        footer.resize(800, footer.size().height);

        add("North", topPanel);
        add("South", bottomPanel);
        add("Center", midPanel);

        pack();

        setUseSessionRegistry(false);
    }

    /**
     * Only the first call builds the window; later calls ignore both arguments and reshow the
     * existing one, so a start command passed after the first call is never dispatched.
     */
    public static synchronized void show(UserFrame frm, String startCmd) {
        if (globalWin == null)
            globalWin = new RegistrationDialog(frm, startCmd);
        globalWin.show();
    }

    /**
     * Picks the alternate prompt texts whenever the license reports an expiration date, clears the
     * footer status and puts focus in the first-name field.
     */
    public void show() {
        //Customize verbiage when the license has an expiration date.
        if (LicenseUtils.licenseExpirationDate() != null) {
            prompt2.setText(I18N.getMessage("registrationdialog.label.tnbprompt2.text"));
            prompt3.setText(I18N.getMessage("registrationdialog.label.tnbprompt3.text"));
            prompt4.setText(I18N.getMessage("registrationdialog.label.tnbprompt4.text"));
        }
        else {
            prompt2.setText(I18N.getMessage("registrationdialog.label.prompt2.text"));
            prompt3.setText(I18N.getMessage("registrationdialog.label.prompt3.text"));
            prompt4.setText(I18N.getMessage("registrationdialog.label.prompt4.text"));
        }
        parentsFrame.bounds();
        bounds();
        showStatus("");
        super.show();
        f201.requestFocus();
    }

    /**
     * Wakes one thread waiting on this window's monitor; synchronized supplies the lock that
     * notify requires.
     */
    public synchronized void wakeUp() {
        notify();
    }

    /**
     * Writes to standard error only; hide uses it when dispatching the start command fails.
     */
    private static void error(String msg) {
        System.err.println("error: " + msg);
    }

    /**
     * Adds to whichever panel is current. GridBagLayout.getConstraints returns a copy, so width 1
     * and the current row take effect only through setConstraints. Updating lastItem2 before
     * lastItem keeps the pair in adding order.
     */
    private void addItem(Component item) {
        panel.add(item);

        if (panel.getLayout() instanceof GridBagLayout) {
            GridBagConstraints c = gridbag.getConstraints(item);
            c.gridwidth = 1;
            c.gridy = currentRow;
            gridbag.setConstraints(item, c);
        }

        lastItem2 = lastItem;
        lastItem = item;
    }

    private Label addLabel(String name) {
        return addLabel(name, Label.LEFT);
    }

    /**
     * Label text comes from the key prefix plus name. Width is (length - 1) / 30 + 1 columns, so 1
     * to 30 characters take 1 column and 31 to 60 take 2; an empty text gives -1 / 30 = 0 in
     * integer division and still 1 column.
     */
    private Label addLabel(String name, int defaultAlignment) {
        addItem(new UserLabel(
         "registrationdialog.label." + name, defaultAlignment));

        if (panel.getLayout() instanceof GridBagLayout) {
            GridBagConstraints c = gridbag.getConstraints(lastItem);
            c.gridwidth = (((Label) lastItem).getText().length() - 1) / 30 + 1;
            gridbag.setConstraints(lastItem, c);
        }

        return (Label) lastItem;
    }

    /**
     * The button's key is the dialog prefix plus name; placement is left entirely to addItem.
     */
    private Button addButton(String name) {
        Button b = new UserTextButton("registrationdialog." + name);
        addItem(b);

        return b;
    }

    /**
     * Joins cbg, so only one route can be selected; cbg must already be set.
     */
    private Checkbox addRadioButton(String name) {
        addItem(new UserCheckbox("registrationdialog.radiobutton." + name, cbg));

        return (Checkbox) lastItem;
    }

    /**
     * Builds a field cols columns wide and shrinks it 4 pixels below its current height before
     * adding it.
     */
    private TextField addTextField(String name, int cols) {
        TextField f = new UserTextField(cols);
        f.resize(f.size().width, f.size().height - 4);
        addItem(f);


        return f;
    }

    /**
     * Anchors the checkbox west, so a short checkbox hugs the left edge of a wider cell.
     */
    private Checkbox addCheckbox(String name) {
        addItem(new UserCheckbox("registrationdialog.checkbox." + name));

        if (panel.getLayout() instanceof GridBagLayout) {
            GridBagConstraints c = gridbag.getConstraints(lastItem);
            c.anchor = GridBagConstraints.WEST;
            gridbag.setConstraints(lastItem, c);
        }

        return (Checkbox) lastItem;
    }

    /**
     * Adds a right-anchored label and then a left-anchored field, so the pair meets at the column
     * boundary. The field spans (cols - 1) / 15 + 1 columns: 30 gives 2, while 15 and 10 give 1.
     * Because the label directly precedes its field in the panel, require() can find it.
     */
    private TextField addLabeledTextField(String name, int cols, int gridx) {
        addLabel(name);

        GridBagConstraints c;

        if (panel.getLayout() instanceof GridBagLayout) {
            c = gridbag.getConstraints(lastItem);

            if (gridx == -1) {
                c.gridx = GridBagConstraints.RELATIVE;
            } else {
                c.gridx = gridx;
            }

            c.anchor = GridBagConstraints.EAST;

            gridbag.setConstraints(lastItem, c);
        }

        addTextField(name, cols);

        if (panel.getLayout() instanceof GridBagLayout) {
            c = gridbag.getConstraints(lastItem);
            c.anchor = GridBagConstraints.WEST;
            c.gridwidth = (cols - 1) / 15 + 1;
            gridbag.setConstraints(lastItem, c);
        }

        return (TextField) lastItem;
    }

    /**
     * Ends the current row: a label directly followed by a field becomes RELATIVE (next to last)
     * and the field REMAINDER, so the next component starts a new row.
     */
    private void setGridLast() {
        GridBagConstraints c;

        if (lastItem instanceof TextField && lastItem2 instanceof Label) {
            c = gridbag.getConstraints(lastItem2);
            c.gridwidth = GridBagConstraints.RELATIVE;
            gridbag.setConstraints(lastItem2, c);
        }

        c = gridbag.getConstraints(lastItem);
        c.gridwidth = GridBagConstraints.REMAINDER;
        gridbag.setConstraints(lastItem, c);
    }

    /**
     * Both answers are three characters wide, so the side-by-side columns of the printed form stay
     * aligned.
     */
    private String yesNo(Checkbox c) {
        if (c.getState())
            return "Yes";
        else
            return "No ";
    }

    /**
     * Checked boxes post "on" and unchecked ones post an empty value.
     */
    private String onOff(Checkbox c) {
        if (c.getState())
            return "on";
        else
            return "";
    }

    /**
     * Trims, then form-encodes with the single-argument URLEncoder; for example "a b&c" becomes
     * "a+b%26c".
     */
    private String encodeField(TextField f) {
        return URLEncoder.encode(f.getText().trim());
    }

    private String encodeField(Label f) {
        return URLEncoder.encode(f.getText().trim());
    }

    /**
     * A field holding only spaces counts as empty. The message names the text of the component
     * just before the field in its panel, which is its label when addLabeledTextField built the
     * pair.
     */
    private boolean require(TextField f) {
        if (f.getText().trim().length() > 0)
            return true;
        Panel p = (Panel) f.getParent();
        int n = p.countComponents();
        for (int i = 0; i < n; i++) {
            // The i > 0 test means a field that is its panel's first child has no preceding
            // component to read; it still fails, just without a message.
            if (f == p.getComponent(i) && i > 0) {
                showStatus(I18N.fmtMsg("registrationdialog.status.mustFillInField",
                 ((Label) p.getComponent(i - 1)).getText()));
                break;
            }
        }
        return false;
    }

    /**
     * Action events from checkboxes update route hints and survey fields, string actions from
     * buttons run commands, and key events enforce length limits; key events always fall through
     * to the superclass.
     */
    public boolean handleEvent(Event evt) {
        if (evt.id == Event.ACTION_EVENT) {
            // UserCheckbox covers both the route radio buttons and the survey checkboxes, so every
            // branch here returns true.
            if (evt.target instanceof UserCheckbox) {
                if (evt.target == regViaWWWCb) {
                    hintLabel.setText(I18N.getMessage("registrationdialog.promptproxy.text"));
                    proxyButton.enable();
                    proxyButton.setLabel(I18N.getMessage("registrationdialog.proxyservr.button.text"));
                } else if (evt.target == regViaEMailCb) {
                    // With a local sendmail no mail-server setting is needed, so the button is
                    // disabled; otherwise it is relabeled to open the mail-server settings.
                    if (Platform.host.hasLocalSendmail()) {
                        hintLabel.setText("");
                        proxyButton.disable();
                    } else {
                        hintLabel.setText(I18N.getMessage("registrationdialog.promptemail.text"));
                        proxyButton.enable();
                        proxyButton.setLabel(I18N.getMessage("registrationdialog.mailserver.button.text"));
                    }
                } else if (evt.target == c5010) {
                    if (c5010.getState()) {
                        f5011.enable();
                        f5011.requestFocus();
                    } else {
                        f5011.setText("");
                        f5011.disable();
                    }
                } else if (evt.target == c5017) {
                    if (c5017.getState()) {
                        f5018.enable();
                        f5018.requestFocus();
                    } else {
                        f5018.setText("");
                        f5018.disable();
                    }
                } else if (evt.target == printRegCb) {
                    hintLabel.setText(I18N.getMessage("registrationdialog.promptprint.text"));
                    proxyButton.disable();
                }
                return true;
            } else if (evt.arg instanceof String &&
                    !(evt.target instanceof TextField)) {
                // Any earlier status or validation message is cleared before a button command
                // runs.
                showStatus("");
                String cmd = (String) evt.arg;
                // Commands are matched by the suffix of the action string, not by target identity.
                if (cmd.endsWith("register")) {
                    Checkbox cb = cbg.getCurrent();

                    // Fields are checked in this fixed order, and the first blank one stops
                    // registration with its label shown in the status line.
                    if (!require(f201))
                        return true;
                    if (!require(f203))
                        return true;
                    // Either address field satisfies the rule: if f214 is blank its message
                    // appears, then the message is cleared when f213 is filled.
                    if (!require(f214))
                        if (!require(f213))
                            return true;
                        else
                            showStatus("");
                    if (!require(f215))
                        return true;
                    if (!require(f216))
                        return true;
                    if (!require(f218))
                        return true;
                    if (!require(f217))
                        return true;
                    if (!require(f207))
                        return true;
                    // The email address is required only for the email route, where sendMail uses
                    // it as the sender.
                    if (cb == regViaEMailCb && !require(f1500))
                        return true;

                    // Both buttons are disabled and the window marked busy before the thread
                    // starts; run() re-enables them on every exit path.
                    if (cb == regViaWWWCb) {
                        regButton.disable();
                        noRegButton.disable();
                        setBusy();
                        formPoster();
                    } else if (cb == regViaEMailCb) {
                        try {
                            // The window hides only when sendMail returns true; a blank sender
                            // address makes it return false and leaves the window open.
                            if (sendMail())
                                hide();
                        } catch (IOException e) {
                            ErrorDialog.show(this, I18N.getMessage("registrationdialog." +
                             "error.sendingMailFailed"));
                        }
                    } else if (cb == printRegCb) {
                        printFax();
                    }
                    return true;
                } else if (cmd.endsWith("noReg")) {
                    hide();
                    return true;
                } else if (evt.target == proxyButton) {
                    PropertiesWindow.show(this, propName, "properties.proxies");
                    return true;
                } else if (cmd.endsWith("help")) {
                    Session.showHelp("button.jws.help.registrationDialog.url");
                    return true;
                }
            }
        }//if evt.id == Event.ACTION_EVENT
        else if (evt.id == Event.KEY_PRESS) {
            //Disallow user input that exceeds each field's length limit.
            if (evt.target instanceof TextField) {
                // On key press, the trimmed length of the text before the key takes effect is
                // checked against the field's limit, and when an entry comes back the current text
                // is saved in it.
                TextField tf = (TextField) evt.target;
                String cacheString = tf.getText().trim();
                int pos = cacheString.length();
                entryCache = tableOfLengths.wasLengthLimitExceed(tf, pos);
                if (entryCache != null) {
                    entryCache.saveText(cacheString);
                }
            }//if instanceof TextField
        }
        else if (evt.id == Event.KEY_RELEASE) {
            // On release, if the text has reached the cached entry's length, the text saved at
            // press time is restored and the toolkit beeps. entryCache is kept until the next key
            // press replaces it.
            if (evt.target instanceof TextField) {
                TextField tf = (TextField) evt.target;
                if (entryCache != null &&
                    tf.getText().length() >= entryCache.length()) {
                    tf.setText(entryCache.retrieveText());
                    getToolkit().beep();
                }
            }
        }
        //Allow default handling as well, for trapped events.
        return super.handleEvent(evt);
    }

    /**
     * Sends over SMTP from the address typed in f1500. Returns false only for a blank sender;
     * otherwise it returns true after showing the thank-you box, and failures surface as
     * IOException.
     */
    private boolean sendMail() throws IOException {
        String from = f1500.getText().trim();
        if (from == null || from.length() == 0)
            return false;
        SmtpClient mailer = new SmtpClient();
        PrintStream msgStream;
        try {
            mailer.from(from);
            mailer.to("registration@vendor.example");
            // If opening the message fails, the server connection is closed before the exception
            // is rethrown.
            msgStream = mailer.startMessage();
        } catch (IOException e) {
            mailer.closeServer();
            throw e;
        }
        // Header lines come first, then an empty line that separates them from the body.
        msgStream.println ("From: " + from);
        msgStream.println ("To: intake@forms.example");
        msgStream.println ("Subject: " + Globals.getProductName() + " Registration");
        msgStream.println ("");

        // The body holds one key=value pair per line, with three-digit keys padded by a leading
        // space to four characters and checkboxes written as Yes or No.
        String message = "[REGISTER]\n";
        message += this.login + "\n";
        message += "1434=" + I18N.getNonLocalizedString(serialNoAttr) + "\n";
        message += " 203=" + f203.getText().trim() + "\n";
        message += " 201=" + f201.getText().trim() + "\n";
        message += " 202=" + f202.getText().trim() + "\n";
        message += " 204=" + f204.getText().trim() + "\n";
        message += " 205=" + f205.getText().trim() + "\n";
        message += " 213=" + f213.getText().trim() + "\n";
        message += " 214=" + f214.getText().trim() + "\n";
        message += " 215=" + f215.getText().trim() + "\n";
        message += " 216=" + f216.getText().trim() + "\n";
        message += " 218=" + f218.getText().trim() + "\n";
        message += " 217=" + f217.getText().trim() + "\n";
        message += " 212=" + f212.getText().trim() + "\n";
        message += " 207=" + f207.getText().trim() + "\n";
        message += "1500=" + f1500.getText().trim() + "\n";
        message += "5001=" + Platform.host.getOSNameAndArch() + "\n";
        message += "5002=" + f5002.getText().trim() + "\n";
        message += "5003=" + f5003.getText().trim() + "\n";
        message += "5004=" + yesNo(c5004) + "\n";
        message += "5005=" + yesNo(c5005) + "\n";
        message += "5006=" + yesNo(c5006) + "\n";
        message += "5007=" + yesNo(c5007) + "\n";
        message += "5008=" + yesNo(c5008) + "\n";
        message += "5009=" + yesNo(c5009) + "\n";
        message += "5010=" + yesNo(c5010) + "\n";
        message += "5011=" + f5011.getText().trim() + "\n";
        message += "5012=" + yesNo(c5012) + "\n";
        message += "5013=" + yesNo(c5013) + "\n";
        message += "5014=" + yesNo(c5014) + "\n";
        message += "5015=" + yesNo(c5015) + "\n";
        message += "5016=" + yesNo(c5016) + "\n";
        message += "5017=" + yesNo(c5017) + "\n";
        message += "5018=" + f5018.getText().trim() + "\n";
        message += "5019=" + yesNo(c5019) + "\n";
        message += "5020=" + yesNo(c5020) + "\n";
        message += "5021=" + yesNo(c5021) + "\n";
        message += "5022=" + yesNo(c5022) + "\n";
        message += "5023=" + yesNo(c5023) + "\n";
        message += "5024=" + yesNo(c5024) + "\n";
        message += "5025=" + yesNo(c5025) + "\n";
        message += "5026=" + yesNo(c5026) + "\n";

        // The body is printed in one call, and the connection is closed before the thank-you box
        // is shown.
        msgStream.println (message);

        mailer.closeServer();

        c_showStatus(I18N.getMessage("registrationdialog.emailthankyou"));
        return true;
    }

    /**
     * If the platform has a print command, the print dialog is shown and it drives doPrint.
     * Otherwise doPrint pipes the form straight to the platform print command, and failures appear
     * in the status line.
     */
    private void printFax() {
        if (Platform.host.hasJWSPrintCmd()) {
            if (printDialog == null)
                printDialog = new PrintDialog(parentsFrame,this);
            printDialog.show();
        } else {
            try {
                doPrint(Platform.host.getPrintCmd(), null);
            } catch(IOException e) {
                showStatus(I18N.getMessage("registrationdialog.status.cantPrint",
                 "Can't print: ") + I18N.getMessage(e));
            }
        }
    }

    /**
     * Builds a fixed-width text form and hands it to printcmd, either through a temporary file
     * named by printFile or through the command's standard input when printFile is null. On
     * success it hides the window and shows a thank-you box.
     */
    protected void doPrint(String printcmd, String printFile)
         throws IOException {

        String msg = "";
        Date date = new Date();

        msg += "\n";
        msg += "\n";
        msg += "    FFFFFF     A      X    X       " +
         "Please FAX this form to:  (800) 555 0100\n";
        msg += "    F         A A      X  X        " +
         "For International Faxes: +1 555 010 0199\n";
        msg += "    FFF      A   A      XX         \n";
        msg += "    F       A AAA A    X  X        \n";
        msg += "    F      A       A  X    X       \n";
        msg += "\n";
        msg += "\n";
        // Date.getMonth counts from 0 and getYear counts years since 1900, hence the +1 and +1900;
        // the parts are printed month-day-year without zero padding.
        msg += "    Please Do Not Send A Cover Page With This Fax.       date:  " +
         (date.getMonth() + 1) + "-" + date.getDate() + "-" + (date.getYear() + 1900) + "\n";
        msg += "    ----------------------------------------------------------------------------\n";
        msg += "    Registration V.01\n";
        // One of two fixed header lines is chosen by the same license test that sets login.
        if (LicenseUtils.isLicensedForJWS()) {
            msg += "    XXX:ALSXSLXAAAAS\n";
        } else {
            msg += "    XXX:ALSXSLXAAAAX\n";
        }
        msg += "\n";
        msg += "    Hi " + f201.getText().trim() + ", thank you for registering.\n";
        msg += "\n";
        msg += "    First Name:  " + f201.getText().trim() + "   Middle Initial: "
         + f202.getText().trim() + "    Last Name: " + f203.getText().trim() + "\n";
        msg += "    Title:           " + f205.getText().trim() + "\n";
        msg += "    Company Name:    " + f204.getText().trim() + "\n";
        msg += "    Street Address:  " + f213.getText().trim() + "\n";
        msg += "    Apt./Suite #:    " + f214.getText().trim() + "\n";
        msg += "    City:            " + f215.getText().trim() + "\n";
        msg += "    State/Province:  " + f216.getText().trim() + "\n";
        msg += "    Zip/Postal Code: " + f217.getText().trim() + "\n";
        msg += "    Country:         " + f218.getText().trim() + "\n";
        msg += "\n";
        msg += "    Phone Number: " + f207.getText().trim() + "\n";
        msg += "    Fax Number:   " + f212.getText().trim() + "\n";
        msg += "    Email Address:   " + f1500.getText().trim() + "\n";
        msg += "    Serial Number:   "
         + I18N.getNonLocalizedString(serialNoAttr) + "\n";    //1434
        msg += "\n";

        // Free-text survey answers come first, then the checkbox answers laid out three to a line
        // in a different order from their submission keys.
        msg += "    On what operating environment?:        " +
         Platform.host.getOSNameAndArch() + "\n";
        msg += "    Where did you purchase " + Globals.getProductName() + "?: " +
         f5002.getText().trim() + "\n";
        msg += "    Purchase location?:                    " + f5003.getText().trim() + "\n";
        msg += "    How did you hear? - other:             " + f5011.getText().trim() + "\n";
        msg += "    Other types of applications?:          " + f5018.getText().trim() + "\n";
        msg += "\n";
        msg += "    BelvoLio Visual Workshop: " + yesNo(c5022) +
         "     Web Pages:      " + yesNo(c5012) + "     Trade Show: " + yesNo(c5005) + "\n";
        msg += "    Microsoft Visual Basic:  " + yesNo(c5019) +
         "     Web Service:    " + yesNo(c5014) + "     Seminar:    " + yesNo(c5006) + "\n";
        msg += "    Magazine/Newspaper:      " + yesNo(c5004) +
         "     Entertainment:  " + yesNo(c5016) + "     Internet:   " + yesNo(c5007) + "\n";
        msg += "    Word of Mouth:           " + yesNo(c5009) +
         "     Symantec C++:   " + yesNo(c5021) + "     Sales:      " + yesNo(c5008) + "\n";
        msg += "    Microsoft Visual C++:    " + yesNo(c5020) +
         "     Borland Delphi: " + yesNo(c5023) + "     Financial:  " + yesNo(c5013) + "\n";
        msg += "    Powersoft Powerbuilder:  " + yesNo(c5025) +
         "     Adobe Pagemill: " + yesNo(c5026) + "     Telco:      " + yesNo(c5015) + "\n";
        msg += "    Macromedia Director:     " + yesNo(c5024) + "\n";

        // A command path containing a space is wrapped in double quotes before it is run.
        String cmd = printcmd;
        if (cmd.indexOf(" ") != -1)              //String contains a space
            cmd = "\"" + cmd + "\"";

        int status;
        try {
            Process p;

            // File route: the form is written and closed before the command runs, and the file
            // name is appended as the last argument, quoted if it contains a space.
            if (printFile != null) {
                File pf = new File(printFile);

                PrintStream ps = new PrintStream(new BufferedOutputStream(new FileOutputStream(pf)));
                ps.print(msg);
                ps.close();

                if (printFile.indexOf(" ") != -1)        //String contains a space
                    cmd += " \"" + printFile + "\"";
                else
                    cmd += " " + printFile;

                p = Session.exec(cmd);
                status = p.waitFor();

                // The temporary file is deleted only after the command has exited.
                pf.delete();
            } else {
                p = Session.exec(cmd);

                // Pipe route: closing the stream gives the command end-of-input before waitFor
                // blocks.
                PrintStream out = new PrintStream(p.getOutputStream());

                out.print(msg);
                out.close();

                status = p.waitFor();
            }
        } catch (InterruptedException e) {
            // Interruption is rethrown as IOException so callers handle a single failure type.
            throw new IOException(I18N.getMessage(e));
        }

        // Only an exit status of 6 is reported as an error; any other status, nonzero included, is
        // treated as success and hides the window.
        if (status == 6) {
            throw new IOException("Command not found: " + cmd);
        }

        hide();
        c_showStatus(I18N.getMessage("registrationdialog.printthankyou"));
    }

    /**
     * Status text goes into the footer label at the bottom of the window.
     */
    protected void showStatus(String status) {
        footer.setText(status);
    }

    /**
     * Shows a separate message box over the parent frame, titled like this window, so it stays
     * visible after this window hides.
     */
    private void c_showStatus(String status) {
        new MessageDialog(parentsFrame, getTitle(), status);
    }

    /**
     * Each registration starts a new thread running run(), one step below normal priority.
     */
    private void formPoster() {
        handler = new Thread(this);
        handler.setPriority(Thread.NORM_PRIORITY - 1);
        handler.start();
    }

    /**
     * Posts the form on the background thread and reports progress in the footer. Every failure
     * re-enables both buttons and clears the busy state; only success hides the window.
     */
    public void run() {
        URL url;

        try {
            // The post URL comes from a localized resource; a malformed one ends the attempt
            // before any connection is made.
            url = I18N.getURL("registrationdialog.url");
        } catch (MalformedURLException e) {
            showStatus(I18N.getMessage(e));

            regButton.enable();
            noRegButton.enable();
            setNotBusy();
            return;
        }

        showStatus(I18N.getMessage("registrationdialog.status.connecting",
         "Connecting..."));

        URLConnection connection;
        PrintStream msgStream;

        try {
            connection = url.openConnection();
            // URLConnection must be marked for output before getOutputStream is called; for an
            // HTTP URL this makes the request a POST.
            connection.setDoOutput(true);
            msgStream = new PrintStream(connection.getOutputStream());
        } catch (IOException e) {
            ErrorDialog.show(this, I18N.getMessage("registrationdialog.error." +
             "connectionFailed", "Did you set the proxies?"));
            showStatus(I18N.getMessage("registrationdialog.status." +
             "connectionFailed", "Connection failed: ") + I18N.getMessage(e));
            regButton.enable();
            noRegButton.enable();
            setNotBusy();
            return;
        }

        // The body holds &-separated pairs: text fields are trimmed and encoded, checkboxes are
        // "on" or empty, and the leading marker and login entry are sent as they are.
        String message = "[REGISTER]&";
        message += this.login + "&";
        message += "1434=" + URLEncoder.encode(I18N.getNonLocalizedString(serialNoAttr))
         + "&";
        message += "203=" + encodeField(f203) + "&";
        message += "201=" + encodeField(f201) + "&";
        message += "202=" + encodeField(f202) + "&";
        message += "204=" + encodeField(f204) + "&";
        message += "205=" + encodeField(f205) + "&";
        message += "213=" + encodeField(f213) + "&";
        message += "214=" + encodeField(f214) + "&";
        message += "215=" + encodeField(f215) + "&";
        message += "216=" + encodeField(f216) + "&";
        message += "218=" + encodeField(f218) + "&";
        message += "217=" + encodeField(f217) + "&";
        message += "212=" + encodeField(f212) + "&";
        message += "207=" + encodeField(f207) + "&";
        message += "1500=" + encodeField(f1500) + "&";
        message += "5001=" + URLEncoder.encode(Platform.host.getOSNameAndArch())
         + "&";
        message += "5002=" + encodeField(f5002) + "&";
        message += "5003=" + encodeField(f5003) + "&";
        message += "5004=" + onOff(c5004) + "&";
        message += "5005=" + onOff(c5005) + "&";
        message += "5006=" + onOff(c5006) + "&";
        message += "5007=" + onOff(c5007) + "&";
        message += "5008=" + onOff(c5008) + "&";
        message += "5009=" + onOff(c5009) + "&";
        message += "5010=" + onOff(c5010) + "&";
        message += "5011=" + encodeField(f5011) + "&";
        message += "5012=" + onOff(c5012) + "&";
        message += "5013=" + onOff(c5013) + "&";
        message += "5014=" + onOff(c5014) + "&";
        message += "5015=" + onOff(c5015) + "&";
        message += "5016=" + onOff(c5016) + "&";
        message += "5017=" + onOff(c5017) + "&";
        message += "5018=" + encodeField(f5018) + "&";
        message += "5019=" + onOff(c5019) + "&";
        message += "5020=" + onOff(c5020) + "&";
        message += "5021=" + onOff(c5021) + "&";
        message += "5022=" + onOff(c5022) + "&";
        message += "5023=" + onOff(c5023) + "&";
        message += "5024=" + onOff(c5024) + "&";
        message += "5025=" + onOff(c5025) + "&";
        message += "5026=" + onOff(c5026);

        showStatus(I18N.getMessage("registrationdialog.status.posting",
         "Posting data..."));

        msgStream.print(message);
        // Closing the output stream finishes the request body before the response is read.
        msgStream.close();

        showStatus(I18N.getMessage("registrationdialog.status.reading",
         "Reading response, please wait..."));

        String iline = null;
        DataInputStream din = null;

        try {
            din = new DataInputStream(connection.getInputStream());

            iline = din.readLine();

            // The first response line must be exactly "OK". Otherwise the status shows it, the
            // rest of the response is echoed to standard output and the window stays open.
            if (!"OK".equals(iline)) {
                showStatus(I18N.getMessage("registrationdialog.error",
                 "Error: " + iline));
                System.out.println(iline);

                do {
                    iline = din.readLine();
                    if (iline != null)
                        System.out.println(iline);
                } while (iline != null);

                din.close();
                regButton.enable();
                noRegButton.enable();
                setNotBusy();
                return;
            }

            din.close();
        } catch (IOException e) {
            // On a read failure the exception message goes to the status line, the reader is
            // closed quietly, and the window stays open for another try.
            showStatus(I18N.getMessage(e));
            try {
                if (din != null)
                    din.close();
            } catch (IOException ex) {
            }
            regButton.enable();
            noRegButton.enable();
            setNotBusy();
            return;
        }

        // Success: the thank-you box is shown first, then the buttons are re-enabled and the
        // window hidden, which may dispatch the start command.
        c_showStatus(I18N.getMessage("registrationdialog.wwwthankyou"));
        regButton.enable();
        noRegButton.enable();
        hide();

        setNotBusy();
    }

    /**
     * Every hide goes through here, including the ones after mail, print and web registration, so
     * whichever path closes the window first runs the start command.
     */
    public void hide() {
        // The first hide with a start command dispatches that command before the window hides.
        if (startCmd != null) {
            String cmd = startCmd;
            // Cleared before dispatching, so a hide reached again during the dispatch does not run
            // the command a second time.
            startCmd = null;

            UserFrame.registerCascadeFrame(this);
            try {
                EnvDispatch.dispatch(cmd);
            } catch (VersionException e) {
                // A VersionException is only logged to standard error; the window still hides.
                error(I18N.getMsg("sun.jws.License.Can't__read__default__p.5"));
            }
        }
        super.hide();
    }
}
