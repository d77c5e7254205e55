/*
 * Edits an OpAction value in a dialog that pairs an action-type choice with a card panel holding
 * one sub-form per kind of action. resetFromValue reads a value into the choice, card, target
 * list, attribute fields and code text, and getApplyValue reads them back by choice index into a
 * copy of that value. The embedded attribute-value child editor is filled by resetAttrValue, which
 * clones the chosen attribute from the target manager, and childApply stores the edited copy that
 * applyAttribute later writes into the action. Target lists are filled only while the dialog is
 * showing, so the first reset waits for showGroup.
 */
package belvolio.jws.visual.designer.edit;

import java.awt.Choice;
import java.awt.Event;
import java.awt.Frame;
import java.util.Enumeration;
import java.util.Vector;

import sun.jpro.i18n.I18N;

import belvolio.jws.visual.designer.VJUtil;
import belvolio.jws.visual.designer.base.Designer;
import belvolio.jws.visual.rt.awt.StringVector;
import belvolio.jws.visual.rt.awt.TextList;
import belvolio.jws.visual.rt.base.AMContainer;
import belvolio.jws.visual.rt.base.Attribute;
import belvolio.jws.visual.rt.base.AttributeList;
import belvolio.jws.visual.rt.base.AttributeManager;
import belvolio.jws.visual.rt.base.Global;
import belvolio.jws.visual.rt.base.Message;
import belvolio.jws.visual.rt.base.Root;
import belvolio.jws.visual.rt.shadow.java.awt.FrameShadow;
import belvolio.jws.visual.rt.type.AMRef;
import belvolio.jws.visual.rt.type.OpAction;
import belvolio.jws.visual.rt.type.TypeEditor;

public class OpActionEditor extends TypeEditor {
  /**
   * getApplyValue compares these against Choice.getSelectedIndex, so they must follow the order of
   * the entries in the actionType choice.
   */
  private static final int ACTION_SHOW           = 0;
  private static final int ACTION_HIDE           = 1;
  private static final int ACTION_EXIT           = 2;
  private static final int ACTION_SET_ATTRIBUTE  = 3;
  private static final int ACTION_EXECUTE_CODE   = 4;

  private OpActionEditorRoot gui;
  /**
   * Working copy of the attribute being set, made by resetAttrValue and replaced by childApply;
   * null when no constant value is being edited.
   */
  private Attribute attribute;
  /**
   * True until the first showGroup call, which performs the deferred reset.
   */
  private boolean firstShow;
  /**
   * Last value given to resetFromValue; getApplyValue copies it and shouldEnableChild reads its
   * actionType.
   */
  private OpAction actionValue;
  /**
   * Lets switchCard revalidate the frame only on the first switch to the attribute card.
   */
  private boolean firstAttrShow;

  public OpActionEditor() {
    addFrameAttributes();
    firstShow = true;
    firstAttrShow = true;
  }

  public void createGroup() {
    // Restores the position saved under "opActionEditor", which handleEvent records on every
    // WINDOW_MOVED event.
    Designer.reinstateDialogLocation("opActionEditor", getWindow());
  }

  protected Root initRoot() {
    gui = new OpActionEditorRoot(this);
    addAttributeForward(gui.getMainChild());

    // The help button is shown only when the designer's help is available.
    gui.help.set("visible",
		 new Boolean(VJUtil.getDesigner(this).VJHelp().isAvailable()));

    return gui;
  }

  protected void initGroup() {
    // Registers attrValue so the base class routes it through shouldEnableChild,
    // resetChildFromValue and childApply.
    addChildEditor(gui.attrValue);
  }

  protected void showGroup() {
    // if we haven't been shown yet, this is the time to reset to the value.
    if (firstShow) {
      // The reset waits until now because updateTargets fills nothing while the dialog isn't
      // showing, and setTarget needs filled lists.
      reset();
      firstShow = false;
    }
  }

  public void enableEditor(Boolean enable) {
    recurseEnable(gui.actionTypePanel, enable);
    recurseEnable(gui.cardPanel, enable);
    gui.ok.set("enabled", enable);
    gui.apply.set("enabled", enable);
    gui.reset.set("enabled", enable);
  }

  protected Object getApplyValue() {
    OpAction action;

    if (actionValue != null) {
      // Starting from a clone keeps fields the chosen branch doesn't write, such as code when
      // applying Show, while the writes go to the copy.
      action = (OpAction) actionValue.clone();
    }
    else {
      action = new OpAction();
    }

    Choice actionChoice = (Choice) gui.actionType.getBody();
    // An index outside 0 to 4, including -1 for no selection, returns the copy unchanged.
    int selectionIndex = actionChoice.getSelectedIndex();

    if (selectionIndex == ACTION_SHOW) {
      applyVisible(action, true);
    }
    else if (selectionIndex == ACTION_HIDE) {
      applyVisible(action, false);
    }
    else if (selectionIndex == ACTION_EXIT) {
      applyExit(action);
    }
    else if (selectionIndex == ACTION_SET_ATTRIBUTE) {
      applyAttribute(action);
    }
    else if (selectionIndex == ACTION_EXECUTE_CODE) {
      applyCode(action);
    }

    return action;
  }
  
  private void applyVisible(OpAction action, boolean isShow) {
    // Get selected target
    AMRef target = getTarget();

    // A named target other than GROUP that no longer resolves becomes null
    if (target != null && target.getName()!=null && 
	! target.getName().equals("GROUP") && 
	target.getRef(getLoadedRoot()) == null) { 
      // A named target that no longer resolves under the loaded root is dropped; "GROUP" is kept
      // because updateTargets adds it to the list and it is not a manager name.
      target = null;
    }
    
    // Populate Action
    action.actionType = 0;
    action.targetSource = 10;
    action.target = target;
    action.name = "visible";
    action.valueSource = 10;

    // actionDetail 1 and 2 are the values resetFromValue maps back to Show and Hide.
    if (isShow) { 
      action.actionDetail = 1;
      action.value = Boolean.TRUE;
    }
    else {
      action.actionDetail = 2;
      action.value = Boolean.FALSE;
    }
  }

  private boolean applyAttribute(OpAction action) {
    boolean empty = false;

    // Populate Action
    action.actionType = 0;
    action.actionDetail = 0;

    // Built from the selected name even when nothing is selected, in which case the AMRef holds
    // null.
    String target = (String) gui.attrTarget.get("selectedItem");
    action.target = new AMRef(target);
    action.targetSource = 10;

    action.name = (String) gui.attrName.get("selectedItem");

    String sourceName = (String) gui.attrValueSource.get("selectedItem");
    // Compared by localized label; any other entry is stored as source 12, which resetAttribute
    // shows as Event Arg.
    if (sourceName.equals(I18N.getMsg("belvolio.jws.visual.designer.edit.OpActionEditor.Constant"))) {
      action.valueSource = 10;
    }
    else {
      action.valueSource = 12;
    }

    // attribute is null when the value source isn't Constant or no name was chosen, so the action
    // then carries a null value.
    if (attribute != null) {
      action.value = attribute.getValue();
    }
    else {
      action.value = null;
    }

    return ! empty;
  }

  private void applyExit(OpAction action) {
    action.actionType = 2;
    action.actionDetail = 3;
    // The generated code is "group.exit();" followed by the platform newline; actionDetail 3 is
    // what resetFromValue maps back to Exit.
    action.code = new StringBuffer("group.exit();").append(Global.newline()).toString();
  }

  private void applyCode(OpAction action) {
    action.actionType = 2;
    action.actionDetail = 0;
    action.code = (String) gui.code.get("text");

  }

  protected void resetFromValue(Object value) {
    // Lists are refreshed and code cleared first, so the selections made below land in current
    // item lists.
    resetComponents();
    
    OpAction action = (OpAction) value;
    actionValue = action;

    // actionDetail is tested before actionType, so an actionType 2 action with actionDetail 3
    // shows as Exit rather than Execute Code; a null value falls to Show.
    if (action == null || action.actionDetail == 1) {
      // Make Default show dialog
      gui.actionType.set("selectedItem", I18N.getMsg("belvolio.jws.visual.designer.edit.OpActionEditor.Show"));
      gui.cardPanel.show("targetCard");
    }
    else if (action.actionDetail == 2) {
      gui.actionType.set("selectedItem", I18N.getMsg("belvolio.jws.visual.designer.edit.OpActionEditor.Hide"));
      gui.cardPanel.show("targetCard");
    }
    else if (action.actionDetail == 3) {
      gui.actionType.set("selectedItem", I18N.getMsg("belvolio.jws.visual.designer.edit.OpActionEditor.Exit"));
      gui.cardPanel.show("emptyCard");
    }
    else if (action.actionType == 0) {
      gui.actionType.set("selectedItem", 
                         I18N.getMsg("belvolio.jws.visual.designer.edit.OpActionEditor.Set__Attribute"));
      gui.cardPanel.show("attributeCard");
    }
    else if (action.actionType == 1) {
      gui.actionType.set("selectedItem", I18N.getMsg("belvolio.jws.visual.designer.edit.OpActionEditor.Send__Message"));
      gui.cardPanel.show("messageCard");
    }
    else if (action.actionType == 2) {
      gui.actionType.set("selectedItem", 
                         I18N.getMsg("belvolio.jws.visual.designer.edit.OpActionEditor.Execute__Code"));
      gui.cardPanel.show("codeCard");
    }

    // Forms that don't match the action are cleared with null, so switching cards later shows no
    // stale data.
    if (action != null && action.actionType == 0) {
      resetAttribute(action);
    }
    else {
      resetAttribute(null);
    }

    if (action != null && action.actionType == 2) {
      resetCode(action);
    }
    else {
      resetCode(null);
    }

    if (action == null) {
      setTarget(null);
    }
    else {
      // Runs after the choice is set, because getTargetList picks the list by the selected choice
      // label.
      setTarget(action.target);
    }
  }

  private void resetComponents() {
    updateTargets();
    gui.code.set("text", "");
  }

  private void resetAttribute(OpAction action) {
    if (action != null && action.target != null) {
      gui.attrTarget.set("selectedItem", action.target.getName());

      AMRef target = new AMRef(action.target.getName());
      // Resolved afresh against the loaded root; a null manager makes updateAttrNames leave the
      // name list empty.
      AttributeManager mgr = target.getRef(getLoadedRoot());
      
      updateAttrNames(mgr);
    }
    else {
      gui.attrTarget.set("selectedItem", null);
      updateAttrNames(null);
    }

    if (action != null) {
      gui.attrName.set("selectedItem", action.name);
    }
    else {
      gui.attrName.set("selectedItem", null);
    }

    // Any source other than 10 is shown as Event Arg, mirroring the 10/12 split in applyAttribute.
    if (action != null && action.valueSource != 10) {
      gui.attrValueSource.set("selectedItem",
			      I18N.getMsg("belvolio.jws.visual.designer.edit.OpActionEditor.Event__Arg"));
    }
    else {
      gui.attrValueSource.set("selectedItem",
			      I18N.getMsg("belvolio.jws.visual.designer.edit.OpActionEditor.Constant"));
    }
  }

  private void resetCode(OpAction action) {
    if (action != null) {
      gui.code.set("text", action.code);
    }
    else {
      gui.code.set("text", null);
    }
  }

  private void setTarget(AMRef target)
  {
    TextList list = getTargetList();

    // The list is null for the Exit and Execute Code cards, which have no target list.
    if (list != null) {
      if (target == null) { 
        list.select(-1);
      }
      else if (target.getName() != null) {
        // indexOf gives -1 for a name not in the list, which clears the selection.
        list.select(list.items().indexOf(target.getName()));
      }
      list.updateView();
    }
  }

  private AMRef getTarget() {
    TextList list = getTargetList();
    if (list == null) {
      return null;
    }
    // Wraps the selected name, which may be null when nothing is selected.
    return new AMRef(list.getSelectedItem());
  }

  private TextList getTargetList() {
    String card = (String) gui.actionType.get("selectedItem");
    TextList list = null;
 
    // Matches localized labels, so the I18N keys here must match the ones used for the choice
    // entries.
    if (card.equals(I18N.getMsg("belvolio.jws.visual.designer.edit.OpActionEditor.Show")) || 
	card.equals(I18N.getMsg("belvolio.jws.visual.designer.edit.OpActionEditor.Hide"))) {
      list = (TextList) gui.target.getBody();
    }
    else if (card.equals(I18N.getMsg("belvolio.jws.visual.designer.edit.OpActionEditor.Set__Attribute"))) {
      list = (TextList) gui.attrTarget.getBody();
    }
    else if (card.equals(I18N.getMsg("belvolio.jws.visual.designer.edit.OpActionEditor.Send__Message"))) {
      list = (TextList) gui.msgTarget.getBody();
    }

    return list;
  }

  private void updateTargets() {
    // Does nothing while hidden, which is why the first reset waits for showGroup.
    if (isShowing()) {
      String[] names = getAMNames();
      // Only the show/hide list gets the extra entry; for names {a, b} it becomes {GROUP, a, b}.
      String[] noFrames = new String[names.length + 1];
      System.arraycopy(names, 0, noFrames, 1, names.length);
      noFrames[0] = "GROUP";

      gui.target.set("items", noFrames);
      gui.attrTarget.set("items", names);
      gui.msgTarget.set("items", names);
    }
  }

  private String[] getAMNames() {
    Vector list = new Vector();
    // Names are gathered depth first from the loaded root's children and then sorted with qsort.
    recurseGetAMNames(getLoadedRoot().getChildList(), list);

    String[] names = new String[list.size()];
    int i = 0;
    Enumeration e = list.elements();
    while (e.hasMoreElements()) {
      names[i++] = (String)e.nextElement();
    }

    Global.util.qsort(names);

    return names;
  }

  private void recurseGetAMNames(Enumeration e, Vector list) {
    while (e.hasMoreElements()) {
      AttributeManager mgr = (AttributeManager)e.nextElement();
      // Frames that act as panels are not offered as targets, but their children are still walked
      // below.
      if (mgr instanceof FrameShadow && ((FrameShadow)mgr).isPanel()) {
	// noop
      } else {
	list.addElement(mgr.getName());
      }
      if (mgr instanceof AMContainer) {
	recurseGetAMNames(((AMContainer)mgr).getChildList(), list);
      }
    }
  }

  /**
   * Returns whether or not the child editor should be enabled based on the
   * current state of the TypeEditor (pre-reset or pre-apply).
   */
  protected boolean shouldEnableChild(TypeEditor child, Object value) {
    // Enable attribute editor only if the current action sets an attribute
    // -- otherwise, disable it.
    if (child == gui.attrValue && actionValue != null && 
	actionValue.actionType == 0) {
      // Only an attribute-setting action enables the value editor; a null actionValue disables it.
      return true;
    }
    else {
      return false;
    }
  }

  /**
   * Resets the passed in child editor from this TypeEditor's value, which
   * is passed in.
   */
  protected void resetChildFromValue(TypeEditor child, Object value) {
    if (child == gui.attrValue) {
      OpAction action = (OpAction) value;
      if (action != null) {
	// true makes resetAttrValue use the stored value instead of the manager's current one.
	resetAttrValue(action.value, true);
      }
      else {
	resetAttrValue(null, false);
      }
    }
  }

  protected void childApply(TypeEditor child, Object value) {
    if (child == gui.attrValue) {
      // Keeps the edited attribute for applyAttribute to read.
      attribute = (Attribute) value;

      // since we use the attribute component inline, it is always enabled, so
      // we trigger a change whenever apply is hit.
      hasChanges = true;
    }
  }

  public boolean handleEvent(Message msg, Event evt) {
    // Rather than flag changes whenever apply is hit, which happens
    // on every single reset/cancel, flag changes when user interacts
    // with a component
    if (msg.target == gui.attrTarget && evt.id == Event.LIST_SELECT) {
      hasChanges = true;

      // reset the attribute names list
      AMRef target = getTarget();
      AttributeManager mgr = target.getRef(getLoadedRoot());
      updateAttrNames(mgr);
      resetAttrValue(null, false);
      return true;
    } else if (msg.target == gui.attrName && evt.id == Event.LIST_SELECT) {
      hasChanges = true;
      resetAttrValue(null, false);
    } else if (evt.id == Event.WINDOW_MOVED) {
      Designer.rememberDialogLocation("opActionEditor", getWindow());
    }
    
    // Any other list selection also counts as a user change.
    if (evt.id == Event.LIST_SELECT) {
      hasChanges = true;
    }
    return super.handleEvent(msg, evt);
  }

  public boolean keyDown(Message msg, Event evt, int key) {
    // Any key stroke counts as a change; Enter applies outside the code area.
    hasChanges = true;

    // Enter inside the code area is left to the text component so it can add a line instead of
    // applying.
    if (msg.target != gui.code && key == Event.ENTER) {
      apply();
    }
    return false;
  }

  public boolean action(Message msg, Event evt, Object what) {
    if (msg.target == gui.actionType) {
      hasChanges = true;
      // Showing the matching card is enough here; the value is read only on apply.
      switchCard((String) what);
    }
    else if (msg.target == gui.attrValueSource) {
      hasChanges = true;
      // Changing the source between Constant and Event Arg rebuilds or disables the value editor.
      resetAttrValue(null, false);
    }
    else if (msg.target == gui.ok) {
      ok();
    }
    else if (msg.target == gui.apply) {
      apply();
    }
    else if (msg.target == gui.reset) {
      reset();
    }
    else if (msg.target == gui.cancel) {
      cancel();
    }
    else if (msg.target == gui.help) {
      VJUtil.getDesigner(this).VJHelp().showHelp("belvolio.jws.visual.designer.edit.OpActionEditor");
    }
    else {
      return false;
    }

    return true;
  }

  private void switchCard(String card) {
    if (card.equals(I18N.getMsg("belvolio.jws.visual.designer.edit.OpActionEditor.Show")) || 
	card.equals(I18N.getMsg("belvolio.jws.visual.designer.edit.OpActionEditor.Hide"))) {
      gui.cardPanel.show("targetCard");
    }
    else if (card.equals(I18N.getMsg("belvolio.jws.visual.designer.edit.OpActionEditor.Exit"))) {
      gui.cardPanel.show("emptyCard");
    }
    else if (card.equals(I18N.getMsg("belvolio.jws.visual.designer.edit.OpActionEditor.Set__Attribute"))) {
      gui.cardPanel.show("attributeCard");
      // The frame is revalidated once so the newly visible attribute card is laid out, and the
      // value editor is filled for the current selection.
      if (firstAttrShow) {
	// revalidate the frame the first time the attribute card is shown
	firstAttrShow = false;
	Frame frame = (Frame) gui.actionFrame.getBody();
	frame.invalidate();
	frame.validate();
	resetAttrValue(null, false);
      }
	
    }
    else if (card.equals(I18N.getMsg("belvolio.jws.visual.designer.edit.OpActionEditor.Send__Message"))) {
      gui.cardPanel.show("messageCard");
    }
    else if (card.equals(I18N.getMsg("belvolio.jws.visual.designer.edit.OpActionEditor.Execute__Code"))) {
      gui.cardPanel.show("codeCard");
    }
  }

  private void updateAttrNames(AttributeManager mgr)
  {
    // Populate Attribute name field
    TextList list = (TextList) gui.attrName.getBody();

    StringVector items = list.items();
    // Cleared and deselected first, so a null manager leaves an empty list with no stale
    // selection.
    items.removeAllElements();
    list.select(-1);

    if (mgr != null) {
      AttributeList attrList = mgr.getAttributeList();
      // Hidden and read-only attributes are not offered.
      Enumeration e = attrList.attributesWithoutFlags(AttributeManager.HIDDEN | AttributeManager.READONLY);
      e = AttributeList.alphabetize(e);
      while (e.hasMoreElements()) {
        Attribute attr = (Attribute)e.nextElement();
        items.addElement(attr.getName());
      }
    }
    list.updateView();
  }

  private void resetAttrValue(Object value, boolean useValue) {
    // Cleared first, so the early return and the disabled branch both leave applyAttribute with no
    // value.
    attribute = null;

    // Populate attribute value editor
    String type = (String) gui.actionType.get("selectedItem");
    if (!type.equals(I18N.getMsg("belvolio.jws.visual.designer.edit.OpActionEditor.Set__Attribute"))) {
      return;
    }
    String name = (String) gui.attrName.get("selectedItem");
    String valueSource = (String) gui.attrValueSource.get("selectedItem");

    // A value editor is offered only for a constant source with a chosen attribute name.
    if (valueSource.equals(I18N.getMsg("belvolio.jws.visual.designer.edit.OpActionEditor.Constant")) && 
	name != null) {
      String target = (String) gui.attrTarget.get("selectedItem");
      AttributeManager mgr = getLoadedRoot().resolve(target);

      AttributeList attrList = mgr.getAttributeList();
      // Cloned so edits in the value editor don't change the manager's own attribute entry.
      this.attribute = (Attribute) attrList.get(name).clone();

      // On reset the stored action value is shown; otherwise a GETTER-flagged attribute starts
      // from the manager's current value.
      if (useValue) {
	attribute.setValue(value);
      } else if (attribute.flagged(AttributeManager.GETTER)) {
	attribute.setValue(mgr.get(attribute.getName()));
      }

      gui.attrValue.enable(true);
      gui.attrValue.setValue(attribute);
    }
    else {
      gui.attrValue.enable(false);
      gui.attrValue.setValue(null);
    }
  }
  
  private Root getLoadedRoot() {
    // Every target lookup in this editor resolves names against this root.
    return VJUtil.getDesigner(this).getLoadedRoot();
  }
}
