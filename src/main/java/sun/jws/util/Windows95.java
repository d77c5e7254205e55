/*
 * Answers the Platform queries for Windows 95. Paths are built with backslashes from the user home
 * or from the jws.home, jws.bin and jdk.bin settings read through I18N.getNonLocalizedString. Most
 * other answers are fixed flags for the platform's features and quirks.
 */
package sun.jws.util;

import java.awt.SystemColor;

import sun.jpro.i18n.I18N;

public class Windows95 extends Platform {

    //
    // accessors
    //

    public void setUserHome(String aUserHome) {
	userHome = aUserHome;
    }

    public String getConfigDir() {
	return addSeparator(getUserHome()) + "jws2.0";
    }

    public String getDefaultProjectDir() {
	return addSeparator(getUserHome()) + "jws";
    }

    // No source control system is supported on this platform.
    public String getCMClassName() {
	return null;
    }

    public String getVisualRuntimePath() {
	// Looked up in lib/jws.properties first and then in the system properties; with neither, there
	// is no path.
	String jwsHome = I18N.getNonLocalizedString("jws.home");
	if (jwsHome != null) {
	    return jwsHome + "\\lib\\visualrt.zip";
	} else {
	    return null;
	}
    }

    public String getJavacPath(boolean fast) {
	if (fast) {
	    // The fast compiler lives in the jws.bin directory, the standard one in jdk.bin.
	    return I18N.getNonLocalizedString("jws.bin") + "\\fastjavac.exe";
	}
	return I18N.getNonLocalizedString("jdk.bin") + "\\javac.exe";
    }

    public String getPrintCmd() {
	return "print";
    }

    public String getJWSPrintCmd() {
	return I18N.getNonLocalizedString("jws.bin") + "\\jwsprint.exe";
    }

    public String getIllegalPathnameChars() {
	return "*?\"<>|";
    }

    public String getExecutableSuffix() {
	return ".exe";
    }

    public boolean hasExecScript() {
	return false;
    }

    public boolean hasLocalSendmail() {
	return false;
    }

    public boolean hasJWSPrintCmd() {
	return true;
    }

    public boolean hasBgColorBug() {
	return true;
    }

    public SystemColor textFieldBgColor() {
	return SystemColor.window;
    }

    public SystemColor textFieldFgColor() {
	return SystemColor.windowText;
    }

    public boolean hasCM(String name) {
	return false;
    }

    public boolean hasSingleCaseFilenames() {
	return false;
    }

    public boolean hasDriveSpecifier() {
	return true;
    }

    public boolean hasDriveInFilename(String fn) {
	// Only a letter and a colon at the start count: "C:" and "c:x" do, "1:" and "\\x" do not.
	return fn != null && fn.length() >= 2 &&
	       Character.isLetter(fn.charAt(0)) && fn.charAt(1) == ':';
    }

    public boolean hasTildeExpansion() {
	return false;
    }

    public boolean isRelativeFilename(String fn) {
	// A drive letter, even without a backslash as in "C:x", makes the name not relative, as do a
	// leading slash of either kind, null and the empty string; "dir\\file" is relative.
	if ((fn == null)              ||
	    (fn.length() == 0)        ||
	    (fn.charAt(0) == '\\')    ||
	    (fn.charAt(0) == '/')     ||
	    hasDriveInFilename(fn)) {
	    return false;
	}

	return true;
    }

    public boolean needSaveAsReplaceMenu() {
	return false;
    }

    public boolean needSetValuesToHideScrollBar() {
	return false;
    }

    public boolean hasSetIconImageBug() {
	return false;
    }

    public boolean hasSharedFrameIcon() {
	return true;
    }

    public int getIconSize() { return 32; }

    public boolean needsLocationAdjustment() {
	return false;
    }

    public boolean fileSystemCaseSensitive() {
	return false;
    }

    public boolean needsAddingQuotesForCreateProcess() {
	return true;
    }

    public boolean hasSystemTaskBar() {
	return true;
    }
}
