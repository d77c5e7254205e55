/*
 * Canvas used as a palette button for one manager class. It draws the button's image, centred, or
 * its description when no image is available, over a background that is darker while the button is
 * selected, inside a two-pixel 3D border. The image from an ImageRef is fetched on first need and
 * at most once. A click selects the button and posts a custom event to the parents.
 */
package belvolio.jws.visual.designer.palette;

import java.applet.Applet;
import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;

import belvolio.jws.visual.rt.type.ImageRef;

/**
 * A palette button: draws its image (or its description when no image can be had) and shows
 * whether it is selected. A click selects it and posts event 2036 to the palette.
 */
public class PaletteButton extends Canvas
{
    /**
     * Gap in pixels that sizes and frames the image or text.
     */
    private static final int BORDER = 3;

    /**
     * A null mgrClassName makes getMgrClass return null.
     */
    private String mgrClassName, description, tooltip;
    private ImageRef imageRef;
    private Image image;
    /**
     * Set after the first fetch, so an ImageRef that yields no image is not asked again and the
     * button keeps drawing its text.
     */
    private boolean imageTried;
    private PaletteComponent component;
    private Applet applet;
    private boolean selected;

    PaletteButton(String mgrClassName, String description, String tooltip,
		  ImageRef imageRef, PaletteComponent component)
    {
	this.mgrClassName = mgrClassName;
	this.description = description;
	this.tooltip = tooltip;
	this.imageRef = imageRef;
	this.component = component;
	setFont(new Font("Dialog", Font.PLAIN, 10));
    }

    PaletteButton(String mgrClassName, String description, String tooltip,
		  Image image, PaletteComponent component)
    {
	// A button with a ready image has no ImageRef, so getImage just returns that image.
	this(mgrClassName, description, tooltip, (ImageRef) null, component);
	this.image = image;
    }

    void setApplet(Applet a)
    {
	applet = a;
    }

    PaletteComponent getComponent()
    {
	return component;
    }

    Class getMgrClass()
    {
	// Loading goes through PaletteComponent, which uses the designer's class loader and returns
	// null on failure.
	return (mgrClassName == null) ? null : PaletteComponent.loadClass(mgrClassName);
    }

    String getDescription()
    {
	return description;
    }

    public String getTooltip()
    {
	return tooltip;
    }

    void select()
    {
	selected = true;
	repaint();
    }

    void unselect()
    {
	selected = false;
	repaint();
    }

    private Image getImage()
    {
	if (image == null && imageRef != null && !imageTried)
	{
	    imageTried = true;
	    // The applet set by the folder view is passed with the ref, so setApplet must come before
	    // the first paint or size request.
	    image = imageRef.getImage(this, applet);
	}
	return image;
    }

    public Dimension preferredSize()
    {
	Image img = getImage();
	// A 24x24 image gives a 30x30 button, adding BORDER on each side.
	if (img != null)
	    return new Dimension(img.getWidth(this) + 2 * BORDER, img.getHeight(this) + 2 * BORDER);
	FontMetrics fm = getFontMetrics(getFont());
	// Text buttons get twice the margin: text 40 wide and font 12 high give 52x24.
	return new Dimension(fm.stringWidth(description) + 4 * BORDER, fm.getHeight() + 4 * BORDER);
    }

    public Dimension minimumSize()
    {
	return preferredSize();
    }

    public void paint(Graphics g)
    {
	Dimension d = size();
	Color bg = getBackground();
	// The darker fill marks the selected button.
	g.setColor(selected ? bg.darker() : bg);
	g.fillRect(0, 0, d.width, d.height);
	Image img = getImage();
	if (img != null)
	{
	    // Centres the image: a 24-wide image in a 30-wide button starts at x = 3.
	    g.drawImage(img, (d.width - img.getWidth(this)) / 2,
			(d.height - img.getHeight(this)) / 2, this);
	}
	else
	{
	    FontMetrics fm = g.getFontMetrics();
	    g.setColor(Color.black);
	    // The baseline (height + ascent - descent) / 2 centres the text vertically.
	    g.drawString(description, 2 * BORDER,
			 (d.height + fm.getAscent() - fm.getDescent()) / 2);
	}
	g.setColor(bg);
	// Two nested 3D rects make a two-pixel border, raised when unselected and sunken when
	// selected.
	g.draw3DRect(0, 0, d.width - 1, d.height - 1, !selected);
	g.draw3DRect(1, 1, d.width - 3, d.height - 3, !selected);
    }

    /**
     * The mouse event goes on to the parents as well, so the designer can show the new selection.
     */
    public boolean mouseDown(Event evt, int x, int y)
    {
	select();
	postEvent(new Event(this, 2036, null));
	// Returning false lets the mouse down also reach the parents after event 2036 has been posted.
	return false;
    }
}
