package belvolio.jws.visual.rt.base;

/**
 * Non-visual component holding one action.
 */
public class Operation extends AttributeManager {
    public Operation() {
	addAttribute("action", "belvolio.jws.visual.rt.type.OpAction", null, 0);
    }
}
