package sun.jws;

import java.awt.TextField;
import java.util.Hashtable;

// The length limit of each text field that has one.
class TableOfFieldLengths {

    private Hashtable entries = new Hashtable();

    void add(TextField field, int maxLength) {
	entries.put(field, new EntryForFieldLength(maxLength));
    }

    // The field's entry when its text has already reached the limit, else null.
    EntryForFieldLength wasLengthLimitExceed(TextField field, int currentLength) {
	EntryForFieldLength e = (EntryForFieldLength) entries.get(field);
	if (e != null && currentLength >= e.length())
	    return e;
	return null;
    }
}
