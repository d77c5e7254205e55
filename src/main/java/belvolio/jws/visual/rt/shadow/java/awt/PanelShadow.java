/*
 * A container shadow whose body is a plain AWT Panel.
 */
package belvolio.jws.visual.rt.shadow.java.awt;

import java.awt.Component;
import java.awt.Panel;

public class PanelShadow extends ContainerShadow {
    protected Component createBody() {
	return new Panel();
    }
}
