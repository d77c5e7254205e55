/*
 * Drives the operation action editor through its GUI with posted AWT events and checks the
 * OpAction it writes back. One designer run, started before all tests, holds a frame and an
 * operation that every test shares. Each test clears the operation's action, opens a new editor,
 * chooses an action type by its localized text, fills in the rest, presses a button and reads the
 * action. Reopening the editor then checks that it shows the saved value again.
 */
package belvolio.jws.visual.designer.edit;

import static org.junit.Assert.*;

import java.awt.Button;
import java.awt.Choice;
import java.awt.Component;
import java.awt.Event;
import java.awt.EventQueue;
import java.awt.TextArea;
import java.awt.TextField;
import java.nio.file.Files;
import java.util.Observable;
import java.util.Observer;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

import sun.jpro.i18n.I18N;
import sun.jws.util.Platform;

import belvolio.jws.visual.designer.base.Designer;
import belvolio.jws.visual.rt.awt.TextList;
import belvolio.jws.visual.rt.base.AttributeManager;
import belvolio.jws.visual.rt.base.Global;
import belvolio.jws.visual.rt.base.Operation;
import belvolio.jws.visual.rt.base.Root;
import belvolio.jws.visual.rt.shadow.java.awt.ButtonShadow;
import belvolio.jws.visual.rt.shadow.java.awt.ChoiceShadow;
import belvolio.jws.visual.rt.shadow.java.awt.FrameShadow;
import belvolio.jws.visual.rt.shadow.java.awt.ListShadow;
import belvolio.jws.visual.rt.type.OpAction;

public class OpActionEditorTest {
    /**
     * Message keys start with this prefix, and without its final dot it is the editor's class
     * name.
     */
    private static final String K = "belvolio.jws.visual.designer.edit.OpActionEditor.";
    private static AttributeManager frame, op;
    private OpActionEditor editor;
    private OpActionEditorRoot gui;

    @BeforeClass
    public static void startDesigner() throws Exception {
	// Set before Designer.main, so the designer starts with a fresh, empty user home.
	Platform.host.setUserHome(Files.createTempDirectory("oae").toString());
	Designer.main(new String[0]);
	Root loaded = Designer.getDesigner().getLoadedRoot();
	frame = new FrameShadow();
	loaded.add(frame);
	op = new Operation();
	loaded.add(op);
    }

    @After
    public void close() {
	// Every test opens an editor through start, so editor is set by the time this runs.
	editor.hide();
    }

    // Opens the editor on the operation's action the way the attribute editor does.
    private void open() throws Exception {
	// The earlier editor is hidden before a new one replaces it.
	if (editor != null) {
	    editor.hide();
	}
	editor = (OpActionEditor) Class.forName(K.substring(0, K.length() - 1)).newInstance();
	// OK and Apply reach the operation only through this observer, which stores the value as its
	// action.
	editor.setApplyTarget(new Observer() {
	    public void update(Observable o, Object value) {
		op.set("action", value);
	    }
	});
	editor.initialize();
	editor.setValue(op.get("action"));
	editor.show();
	// Running an empty task on the event thread and waiting for it lets the events from show be
	// handled before the GUI is read.
	EventQueue.invokeAndWait(() -> {});
	gui = (OpActionEditorRoot) editor.getRoot();
    }

    private void choose(ChoiceShadow c, String key) {
	Choice body = (Choice) c.getBody();
	// Choice items hold the localized texts, so the key is turned into its text before selecting.
	body.select(I18N.getMsg(K + key));
	// Selecting from code sends no event, so the action event the editor listens for is posted by
	// hand.
	body.postEvent(new Event(body, Event.ACTION_EVENT, body.getSelectedItem()));
    }

    private void pick(ListShadow l, String item) {
	TextList body = (TextList) l.getBody();
	int i = body.items().indexOf(item);
	body.select(i);
	body.postEvent(new Event(body, Event.LIST_SELECT, new Integer(i)));
    }

    private void press(ButtonShadow b) {
	Button body = (Button) b.getBody();
	body.postEvent(new Event(body, Event.ACTION_EVENT, body.getLabel()));
    }

    private boolean onCard(String card) {
	// A card counts as shown when its body is visible, which the card layout sets.
	return ((Component) gui.resolve(card).getBody()).isVisible();
    }

    private TextField field() {
	return (TextField) gui.resolve("attrValueField").getBody();
    }

    // A fresh editor on no value, with the action type chosen.
    private void start(String key) throws Exception {
	// A null action makes the editor start empty.
	op.set("action", null);
	open();
	choose(gui.actionType, key);
    }

    private static OpAction action() {
	return (OpAction) op.get("action");
    }

    @Test
    public void showThenHide() throws Exception {
	start("Show");
	pick(gui.target, frame.getName());
	press(gui.ok);
	OpAction a = action();
	assertEquals(0, a.actionType);
	assertEquals(1, a.actionDetail);
	assertEquals(frame.getName(), a.target.getName());
	assertEquals("visible", a.name);
	assertEquals(Boolean.TRUE, a.value);
	assertFalse(editor.isShowing());

	// Reopening checks that the editor reads the saved action back into its controls.
	open();
	assertEquals(I18N.getMsg(K + "Show"), gui.actionType.get("selectedItem"));
	assertTrue(onCard("targetCard"));
	assertEquals(frame.getName(), gui.target.get("selectedItem"));
	choose(gui.actionType, "Hide");
	press(gui.apply);
	assertEquals(2, action().actionDetail);
	assertEquals(Boolean.FALSE, action().value);

	open();
	assertEquals(I18N.getMsg(K + "Hide"), gui.actionType.get("selectedItem"));
	assertEquals(frame.getName(), gui.target.get("selectedItem"));
    }

    @Test
    public void exit() throws Exception {
	start("Exit");
	assertTrue(onCard("emptyCard"));
	press(gui.ok);
	assertEquals(2, action().actionType);
	assertEquals(3, action().actionDetail);
	assertEquals("group.exit();" + Global.newline(), action().code);

	open();
	assertEquals(I18N.getMsg(K + "Exit"), gui.actionType.get("selectedItem"));
	assertTrue(onCard("emptyCard"));
    }

    @Test
    public void setAttributeToConstant() throws Exception {
	start("Set__Attribute");
	assertTrue(onCard("attributeCard"));
	pick(gui.attrTarget, frame.getName());
	pick(gui.attrName, "title");
	assertTrue(field().isEnabled());
	field().setText("Hello");
	press(gui.ok);
	OpAction a = action();
	assertEquals(0, a.actionType);
	assertEquals(0, a.actionDetail);
	assertEquals(frame.getName(), a.target.getName());
	assertEquals("title", a.name);
	assertEquals(10, a.valueSource);
	assertEquals("Hello", a.value);

	open();
	assertTrue(onCard("attributeCard"));
	assertEquals(frame.getName(), gui.attrTarget.get("selectedItem"));
	assertEquals("title", gui.attrName.get("selectedItem"));
	assertEquals("Hello", field().getText());

	// another target lists its own attribute names
	pick(gui.attrTarget, op.getName());
	TextList names = (TextList) gui.attrName.getBody();
	assertFalse(names.items().contains("title"));
	assertTrue(names.items().contains("name"));
	// Changing the target clears the chosen name and the value field.
	assertNull(gui.attrName.get("selectedItem"));
	assertEquals("", field().getText());
    }

    @Test
    public void setAttributeToEventArg() throws Exception {
	start("Set__Attribute");
	pick(gui.attrTarget, frame.getName());
	pick(gui.attrName, "title");
	choose(gui.attrValueSource, "Event__Arg");
	// With the value taken from the event argument, the constant field is disabled and no value is
	// stored.
	assertFalse(field().isEnabled());
	press(gui.ok);
	assertEquals("title", action().name);
	assertEquals(12, action().valueSource);
	assertNull(action().value);

	open();
	assertEquals(I18N.getMsg(K + "Event__Arg"), gui.attrValueSource.get("selectedItem"));
	assertEquals("title", gui.attrName.get("selectedItem"));
    }

    @Test
    public void executeCode() throws Exception {
	start("Execute__Code");
	assertTrue(onCard("codeCard"));
	((TextArea) gui.code.getBody()).setText("beep();");
	press(gui.ok);
	assertEquals(2, action().actionType);
	assertEquals(0, action().actionDetail);
	assertEquals("beep();", action().code);

	open();
	assertTrue(onCard("codeCard"));
	assertEquals("beep();", gui.code.get("text"));
    }

    @Test
    public void cancelKeepsTheValue() throws Exception {
	start("Exit");
	press(gui.ok);
	OpAction before = action();
	open();
	choose(gui.actionType, "Execute__Code");
	press(gui.cancel);
	// Cancel writes nothing, so the very same action object is still there.
	assertSame(before, action());
	assertFalse(editor.isShowing());
    }
}
