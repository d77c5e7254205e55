/*
 * Gives the product name from the localized message texts.
 */
package sun.jws.base;

import sun.jpro.i18n.I18N;

public class Globals {

    public static String getProductName() {
	return I18N.getMessage("sun.jws.base.Globals.productName");
    }
}
