/*
 * Stand-in for the licence manager. It always refuses: the product is not
 * licensed and the licence has no expiration date.
 */
package sun.jws.base;

import java.util.Date;

public class LicenseUtils {

    public static boolean isLicensedForJWS() {
	return false;
    }

    public static Date licenseExpirationDate() {
	return null;
    }
}
