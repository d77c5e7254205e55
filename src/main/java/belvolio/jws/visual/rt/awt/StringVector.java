package belvolio.jws.visual.rt.awt;

import java.util.Vector;

/**
 * A Vector of Strings.
 */
public class StringVector extends Vector {
}
