/*
 * Builds the shadow tree for the OpActionEditor's window in its constructor. It creates a frame
 * with an action-type choice at the top, a card panel in the centre and a row of buttons at the
 * bottom. The static helpers name each manager, give it a layout constraint when one is passed and
 * add it to its parent. Texts come from I18N keys under one of the two prefixes. The fields keep
 * the shadows that the editor reads and fills.
 */
package belvolio.jws.visual.designer.edit;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.LayoutManager;

import sun.jpro.i18n.I18N;

import belvolio.jws.visual.rt.base.AMContainer;
import belvolio.jws.visual.rt.base.AttributeManager;
import belvolio.jws.visual.rt.base.Root;
import belvolio.jws.visual.rt.shadow.java.awt.ButtonShadow;
import belvolio.jws.visual.rt.shadow.java.awt.CardPanelShadow;
import belvolio.jws.visual.rt.shadow.java.awt.ChoiceShadow;
import belvolio.jws.visual.rt.shadow.java.awt.FrameShadow;
import belvolio.jws.visual.rt.shadow.java.awt.LabelShadow;
import belvolio.jws.visual.rt.shadow.java.awt.ListShadow;
import belvolio.jws.visual.rt.shadow.java.awt.PanelShadow;
import belvolio.jws.visual.rt.shadow.java.awt.TextAreaShadow;
import belvolio.jws.visual.rt.shadow.java.awt.TextFieldShadow;

/**
 * The OpActionEditor's window: an action type choice above a card panel with
 * one card per kind of action, and the buttons below.
 */
class OpActionEditorRoot extends Root {

    /**
     * Prefix for the choice item texts.
     */
    private static final String OAE = "belvolio.jws.visual.designer.edit.OpActionEditor.";
    /**
     * Prefix for the labels, buttons and frame title built here.
     */
    private static final String ROOT = "belvolio.jws.visual.designer.edit.OpActionEditorRoot.";

    FrameShadow actionFrame;
    PanelShadow actionTypePanel;
    ChoiceShadow actionType;
    CardPanelShadow cardPanel;
    ListShadow target;
    ListShadow attrTarget;
    ListShadow attrName;
    ChoiceShadow attrValueSource;
    /**
     * Not a shadow itself: it drives the attrValueField text field of the attribute card.
     */
    AttributeValueEditor attrValue;
    ListShadow msgTarget;
    TextAreaShadow code;
    ButtonShadow ok;
    ButtonShadow apply;
    ButtonShadow reset;
    ButtonShadow cancel;
    ButtonShadow help;

    OpActionEditorRoot(OpActionEditor editor) {
	super(editor);

	actionFrame = new FrameShadow();
	actionFrame.set("title", I18N.getMsg(ROOT + "title"));
	add(actionFrame);

	actionTypePanel = panel(actionFrame, "actionTypePanel",
				new FlowLayout(FlowLayout.LEFT), "North");
	label(actionTypePanel, "Action", null);
	actionType = new ChoiceShadow();
	// Five choice items: Show, Hide, Exit, Set Attribute, Execute Code.
	actionType.set("items", new String[] {
	    I18N.getMsg(OAE + "Show"), I18N.getMsg(OAE + "Hide"),
	    I18N.getMsg(OAE + "Exit"), I18N.getMsg(OAE + "Set__Attribute"),
	    I18N.getMsg(OAE + "Execute__Code")});
	add(actionTypePanel, actionType, "actionType", null);

	cardPanel = new CardPanelShadow();
	// Five cards follow in this order: targetCard, emptyCard, attributeCard, messageCard,
	// codeCard. Each is added with a null constraint.
	add(actionFrame, cardPanel, "cardPanel", "Center");

	target = list(panel(cardPanel, "targetCard", new BorderLayout(), null),
		      "target", "Target");
	// An empty card with no children.
	panel(cardPanel, "emptyCard", new BorderLayout(), null);

	PanelShadow card = panel(cardPanel, "attributeCard", new BorderLayout(), null);
	// Puts the target list and the attribute name list side by side in one row of two equal cells.
	PanelShadow lists = panel(card, "attrLists", new GridLayout(1, 2), "Center");
	attrTarget = list(panel(lists, "attrTargetPanel", new BorderLayout(), null),
			  "attrTarget", "Target");
	attrName = list(panel(lists, "attrNamePanel", new BorderLayout(), null),
			"attrName", "Attribute");
	// The value row sits under the two lists: a label on top, the source choice on the left and
	// the text field filling the rest.
	PanelShadow value = panel(card, "attrValuePanel", new BorderLayout(), "South");
	label(value, "Value", "North");
	attrValueSource = new ChoiceShadow();
	attrValueSource.set("items", new String[] {
	    I18N.getMsg(OAE + "Constant"), I18N.getMsg(OAE + "Event__Arg")});
	add(value, attrValueSource, "attrValueSource", "West");
	TextFieldShadow field = new TextFieldShadow();
	add(value, field, "attrValueField", "Center");
	// The text field is already in the tree; the editor only wraps it.
	attrValue = new AttributeValueEditor(field);

	msgTarget = list(panel(cardPanel, "messageCard", new BorderLayout(), null),
			 "msgTarget", "Target");

	card = panel(cardPanel, "codeCard", new BorderLayout(), null);
	label(card, "Code", "North");
	code = new TextAreaShadow();
	add(card, code, "code", "Center");

	// A centred flow of five buttons across the bottom of the frame.
	PanelShadow buttons = panel(actionFrame, "buttonPanel", new FlowLayout(), "South");
	ok = button(buttons, "ok", "OK");
	apply = button(buttons, "apply", "Apply");
	reset = button(buttons, "reset", "Reset");
	cancel = button(buttons, "cancel", "Cancel");
	help = button(buttons, "help", "Help");
    }

    private static void add(AMContainer parent, AttributeManager mgr,
			    String name, String constraint) {
	mgr.setName(name);
	// A null constraint leaves the attribute unset, as for the children of flow layouts and the
	// card panel.
	if (constraint != null) {
	    mgr.set("constraint", constraint);
	}
	// Naming and the constraint are set before the manager is added to its parent.
	parent.add(mgr);
    }

    private static PanelShadow panel(AMContainer parent, String name,
				     LayoutManager layout, String constraint) {
	PanelShadow p = new PanelShadow();
	p.set("layout", layout);
	add(parent, p, name, constraint);
	return p;
    }

    private static void label(AMContainer parent, String key, String constraint) {
	LabelShadow l = new LabelShadow();
	l.set("text", I18N.getMsg(ROOT + key));
	// Labels are added without a name.
	add(parent, l, null, constraint);
    }

    // A labelled list filling its panel.
    private static ListShadow list(PanelShadow parent, String name, String key) {
	// The label goes north and the list fills the centre of the same panel.
	label(parent, key, "North");
	ListShadow l = new ListShadow();
	add(parent, l, name, "Center");
	return l;
    }

    private static ButtonShadow button(AMContainer parent, String name, String key) {
	ButtonShadow b = new ButtonShadow();
	b.set("text", I18N.getMsg(ROOT + key));
	add(parent, b, name, null);
	return b;
    }
}
