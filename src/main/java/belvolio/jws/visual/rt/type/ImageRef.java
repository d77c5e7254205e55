package belvolio.jws.visual.rt.type;

import java.applet.Applet;
import java.awt.Component;
import java.awt.Image;
import java.awt.MediaTracker;
import java.io.File;

/**
 * An image file, loaded when first asked for.
 */
public class ImageRef {
    private String fileName;
    private Image image;

    public ImageRef(String fileName) {
	this.fileName = fileName;
    }

    public String getFileName() {
	return fileName;
    }

    // Null when the file is missing or does not load.
    public Image getImage(Component c, Applet a) {
	if (image == null && new File(fileName).isFile()) {
	    Image img = c.getToolkit().getImage(fileName);
	    MediaTracker t = new MediaTracker(c);
	    t.addImage(img, 0);
	    try {
		t.waitForID(0);
	    } catch (InterruptedException e) {
	    }
	    if (!t.isErrorID(0)) {
		image = img;
	    }
	}
	return image;
    }
}
