/*
 * Answers the Platform queries for Solaris: its directories derive from the user home held in the
 * static field Platform shares, and most other methods return fixed commands, suffixes and feature
 * flags. setUserHome writes that shared field, so later getConfigDir and getDefaultProjectDir
 * calls on any Platform object use the new home; before it is set, getUserHome falls back to the
 * file separator.
 */
package sun.jws.util;

import java.awt.SystemColor;

import sun.jpro.i18n.I18N;

public class Solaris extends Platform {

    //
    // accessors
    //

    public void setUserHome(String aUserHome) {
	// The field is static in Platform, so every Platform instance sees this change, including
	// Platform.host.
	userHome = aUserHome;
    }

    public String getConfigDir() {
	// Example: with home "/export/u" this gives "/export/u/.jws2.0"; with no home set it gives
	// "/.jws2.0".
	return addSeparator(getUserHome()) + ".jws2.0";
    }

    public String getDefaultProjectDir() {
	return addSeparator(getUserHome()) + "jws";
    }

    public String getCMClassName() {
	return "sun.jws.change.CMsccs";
    }

    public String getVisualRuntimePath() {
	String jwsHome = I18N.getNonLocalizedString("jws.home");
	if (jwsHome != null) {
	    return jwsHome + "/lib/visualrt.zip";
	} else {
	    // Null when the jws.home property is absent, so callers must handle a missing runtime
	    // path.
	    return null;
	}
    }

    public String getJavacPath(boolean fast) {
	if (fast) return I18N.getNonLocalizedString("jws.bin")+"/fastjavac";
	return I18N.getNonLocalizedString("jdk.bin")+"/javac";
    }

    public String getPrintCmd() {
	return "/bin/lp";
    }

    public String getJWSPrintCmd() {
	return null;
    }

    public String getIllegalPathnameChars() {
	return ":\"";
    }

    public String getExecutableSuffix() {
	return "";
    }

    public boolean hasExecScript() {
      return true;
    }

    public boolean hasLocalSendmail() {
	return true;
    }

    public boolean hasJWSPrintCmd() {
	return false;
    }

    public boolean hasBgColorBug() {
      return false;
    }

    public SystemColor textFieldBgColor() {
	return SystemColor.text;
    }

    public SystemColor textFieldFgColor() {
	return SystemColor.textText;
    }

    public boolean hasCM(String name) {
	// Only these two exact, case-sensitive names succeed.
	if (name.equals("SCCS")) return true;
	if (name.equals("RCS"))  return true;
	return false;
    }

    public boolean hasSingleCaseFilenames() {
	return false;
    }

    public boolean hasDriveSpecifier() {
	return false;
    }

    public boolean hasDriveInFilename(String fn) {
	return false;
    }

    public boolean hasTildeExpansion() {
	return true;
    }

    public boolean isRelativeFilename(String fn) {
	// Null and empty names count as not relative, so the inherited isAbsoluteFilename returns true
	// for them; "src/A.java" is relative, "/usr" is not.
	if ((fn == null)              || 
	    (fn.length() == 0)        ||
	    (fn.charAt(0) == '/')) {
	    return false;
	}

	return true;
    }

    public boolean needSaveAsReplaceMenu() {
	return true;
    }

    public boolean needSetValuesToHideScrollBar() {
      return true;
    }

    public boolean hasSetIconImageBug() {
        return false;
    }

    public boolean hasSharedFrameIcon() {
        return false;
    }

    public int getIconSize() { return 48; }

    public boolean needsLocationAdjustment() {
        return true;
    }

    public boolean fileSystemCaseSensitive() {
	return true;
    }

    public boolean needsAddingQuotesForCreateProcess() {
	return false;
    }

    // this flag controls whether the taskbar code is called to install a systraystatus icon
    public boolean hasSystemTaskBar() {
      return false;
    }
}
