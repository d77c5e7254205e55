package sun.jws.util;

import java.awt.SystemColor;
import java.io.File;

import sun.jpro.i18n.I18N;

public abstract class Platform {

    protected static String userHome;

    //
    // accessors
    // 

    public String getUserHome() {
	if(userHome == null) {
	    userHome = File.separator;
	}
	return userHome;
    }

    public abstract void setUserHome(String aUserHome);

    //
    // object creation
    //

    private static Platform init() {
	String osName = I18N.getNonLocalizedString("os.name");

	if (osName == null) {
	    System.err.println(
		     I18N.getMsg(
		     "sun.jws.util.Platform.Fatal__error-co-__cannot__.0"));
	    System.exit(1);
	}

	if (osName.equals("Solaris")) {
	    return new Solaris();
	}
	if (osName.equals("Windows 95")) {
	    return new Windows95();
	}
	if (osName.equals("Windows NT")) {
	    return new WindowsNT();
	}

	System.err.println(
		 I18N.fmtMsg(
		 "sun.jws.util.Platform.Fatal__error-co-__OS__nam.fmt",
		 osName));
	System.exit(1);

	// dummy
	return null;
    }

    public abstract String getConfigDir();

    public String getConfigDirWithSeparator() {
	return addSeparator(getConfigDir());
    }

    public abstract String getDefaultProjectDir();

    public String getDefaultProjectDirWithSeparator() {
	return addSeparator(getDefaultProjectDir());
    }

    public String getDefaultShadowLibraryDir() {
	return (addSeparator(getConfigDirWithSeparator() + 
			     "ImportedComponents") + "classes");
    }

    public String getDefaultJarLibraryDir() {
	return (addSeparator(getConfigDirWithSeparator() + 
			     "ImportedComponents") + "jars");
    }

    public String getDefaultJarLibraryDirWithSeparator() {
	return addSeparator(getDefaultJarLibraryDir());
    }

    public abstract String getCMClassName();
    public abstract String getVisualRuntimePath();
    // If true, use fast java compiler
    public abstract String getJavacPath(boolean fast);
    public abstract String getPrintCmd();
    public abstract String getJWSPrintCmd();

    public String getOSNameAndArch() {
	// Operating system name and architecture, joined by a dash.
	return I18N.getNonLocalizedString("os.name") + "-" +
	       I18N.getNonLocalizedString("os.arch");
    }

    public abstract String getIllegalPathnameChars();
    /** Return the suffix of executable files on this platform **/
    public abstract String getExecutableSuffix();

    public abstract boolean hasExecScript();
    /**
     * Returns whether or not this platform runs a local sendmail
     **/
    public abstract boolean hasLocalSendmail();
    public abstract boolean hasJWSPrintCmd();
    public abstract boolean hasBgColorBug();

    public abstract SystemColor textFieldBgColor();
    public abstract SystemColor textFieldFgColor();

    public abstract boolean hasCM(String name);
    public abstract boolean hasSingleCaseFilenames();
    public abstract boolean hasDriveSpecifier();
    public abstract boolean hasDriveInFilename(String fn);
    public abstract boolean hasTildeExpansion();
    public abstract boolean isRelativeFilename(String fn);

    public boolean isAbsoluteFilename(String fn) {
	if (isRelativeFilename(fn)) {
	    return false;
	}
	return true;
    }

    /** Returns a string which is guaranteed to end with the
        appropriate separator character */
    public static String addSeparator(String s) {
	if (s.endsWith(File.separator))
	    return s;
	return s + File.separator;
    }

    public abstract boolean needSaveAsReplaceMenu();
    public abstract boolean needSetValuesToHideScrollBar();
    /** Returns true if setting a frame's icon image is buggy on
        this platform. */
    public abstract boolean hasSetIconImageBug();
    /** This method indicates whether the default frame icon is
        shared across different instances by the operating system. */
    public abstract boolean hasSharedFrameIcon();
    /** Returns icon size for the platform, e.g., 48 or 32 */
    public abstract int getIconSize();
    /**
     * Return whether we need to adjust location of a window to be visible on a desktop
     * in a multiple-monitored environment
     */
    public abstract boolean needsLocationAdjustment();

    /** Returns true if the filesystem local to this machine is
        case-sensitive with filename resolution.
        */
    public abstract boolean fileSystemCaseSensitive();

    /**
     * Return whether we need to add quotes to program path and pass
     * it as a first argument to Runtime.exec to support whitespace
     * in program name and arguments.
     */
    public abstract boolean needsAddingQuotesForCreateProcess();

    /** Return true if the native OS provides a system tray */
    public abstract boolean hasSystemTaskBar();

    public static Platform host = init();

}
