package belvolio.jws.visual.rt.base;

/**
 * An AWT event as a group sees it: target is the manager it came from.
 */
public class Message {
    public Object target;

    public Message(Object target) {
	this.target = target;
    }
}
