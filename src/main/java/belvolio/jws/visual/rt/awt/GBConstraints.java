/*
 * A GridBagConstraints subclass that adds no fields or methods.
 */
package belvolio.jws.visual.rt.awt;

import java.awt.GridBagConstraints;

public class GBConstraints extends GridBagConstraints {
}
