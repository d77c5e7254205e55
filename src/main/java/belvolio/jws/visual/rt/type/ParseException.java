package belvolio.jws.visual.rt.type;

/**
 * Text that does not read as the expected value.
 */
public class ParseException extends RuntimeException {
    public ParseException(String msg) {
	super(msg);
    }
}
