package belvolio.jws.visual.rt.type;

/**
 * An action run on an event: set an attribute (show/hide set "visible"), send a message,
 * or run code (exit).
 */
public class OpAction implements Cloneable {
    public int actionType;	// 0 attribute, 1 message, 2 code
    public int actionDetail;	// 0 none, 1 show, 2 hide, 3 exit
    public int targetSource;
    public int valueSource;	// 10 constant, 12 event arg
    public AMRef target;
    public String name;
    public Object value;
    public String code;

    public Object clone() {
	try {
	    return super.clone();
	} catch (CloneNotSupportedException e) {
	    throw new Error(e.toString());
	}
    }

    public String toString() {
	String t = target == null ? null : target.getName();
	if (actionDetail == 1) {
	    return "show " + t;
	} else if (actionDetail == 2) {
	    return "hide " + t;
	} else if (actionDetail == 3) {
	    return "exit";
	} else if (actionType == 0) {
	    return t + "." + name + " = " + (valueSource == 12 ? "<event arg>" : value);
	} else if (actionType == 1) {
	    return "send to " + t;
	}
	String c = code == null ? "" : code.trim();
	int i = c.indexOf('\n');
	return "code: " + (i < 0 ? c : c.substring(0, i).trim() + " ...");
    }
}
