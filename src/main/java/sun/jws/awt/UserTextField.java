/*
 * A plain text field of the given column count, with nothing added.
 */
package sun.jws.awt;

import java.awt.TextField;

public class UserTextField extends TextField {

    public UserTextField(int columns) {
	super(columns);
    }
}
