/*
 * Keeps the text-field handling but makes a TextArea body.
 */
package belvolio.jws.visual.rt.shadow.java.awt;

import java.awt.Component;
import java.awt.TextArea;

public class TextAreaShadow extends TextFieldShadow {
    protected Component createBody() {
	return new TextArea();
    }
}
