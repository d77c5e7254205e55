package sun.jws;

// A field's length limit and the text saved when the field reached it.
class EntryForFieldLength {

    private int maxLength;
    private String text;

    EntryForFieldLength(int maxLength) {
	this.maxLength = maxLength;
    }

    void saveText(String text) {
	this.text = text;
    }

    String retrieveText() {
	return text;
    }

    int length() {
	return maxLength;
    }
}
