/*
 * Looks up program texts in two property tables, each loaded the first time it is needed and then
 * kept. Localized messages come from the messages.properties resource next to this class, and
 * every getMsg, getMessage and fmtMsg call reads them through messages(). getNonLocalizedString
 * reads lib/jws.properties under the jws.home system property and falls back to the JVM's system
 * properties.
 */
package sun.jpro.i18n;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Properties;

/**
 * The program's texts: localized ones from messages.properties beside this
 * class, settings from lib/jws.properties under jws.home.
 */
public class I18N {

    private static Properties messages;
    private static Properties settings;

    /**
     * Synchronized so that two first callers cannot both load the table. A failed load is only
     * reported, and the table stays non-null, so it is never read again.
     */
    private static synchronized Properties messages() {
	if (messages == null) {
	    messages = new Properties();
	    try {
		InputStream in =
		    I18N.class.getResourceAsStream("messages.properties");
		messages.load(in);
		in.close();
	    } catch (IOException e) {
		System.err.println("messages.properties: " + e);
	    }
	}
	return messages;
    }

    // A key with no text gives the key itself back.
    public static String getMsg(String key) {
	return messages().getProperty(key, key);
    }

    public static String getMessage(String key) {
	return getMsg(key);
    }

    public static String getMessage(String key, String defaultText) {
	return messages().getProperty(key, defaultText);
    }

    public static String getMessage(Throwable t) {
	String msg = t.getMessage();
	if (msg == null) {
	    return t.getClass().getName();
	}
	return msg;
    }

    public static String fmtMsg(String key, String arg) {
	String text = getMsg(key);
	// Only the first "{0}" is replaced: text "Can't open {0}." with arg "a.txt" gives "Can't open
	// a.txt.", and text without "{0}" comes back as it is.
	int i = text.indexOf("{0}");
	if (i == -1) {
	    return text;
	}
	return text.substring(0, i) + arg + text.substring(i + 3);
    }

    public static URL getURL(String key) throws MalformedURLException {
	return new URL(getMessage(key));
    }

    // The settings file first, then the JVM's system properties.
    public static String getNonLocalizedString(String key) {
	synchronized (I18N.class) {
	    if (settings == null) {
		settings = new Properties();
		// Without jws.home the table stays empty, and every key falls through to the system
		// properties.
		String home = System.getProperty("jws.home");
		if (home != null) {
		    File f = new File(home, "lib" + File.separator
				      + "jws.properties");
		    try {
			FileInputStream in = new FileInputStream(f);
			settings.load(in);
			in.close();
		    } catch (IOException e) {
			System.err.println(f + ": " + e);
		    }
		}
	    }
	}
	String value = settings.getProperty(key);
	if (value == null) {
	    value = System.getProperty(key);
	}
	return value;
    }
}
