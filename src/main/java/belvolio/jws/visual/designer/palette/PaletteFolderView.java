package belvolio.jws.visual.designer.palette;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Panel;

import belvolio.jws.visual.rt.awt.GBConstraints;
import belvolio.jws.visual.rt.type.ImageRef;

/**
 * One folder's card: its buttons in a grid, filled column by column as the palette's incrGY says.
 */
class PaletteFolderView extends Panel
{
    private Palette palette;
    private GridBagLayout gridbag = new GridBagLayout();
    private GBConstraints c = new GBConstraints();

    PaletteFolderView(Palette palette, PaletteFolder folder)
    {
	this.palette = palette;
	gridbag.columnWidths = palette.getInitWidths();
	int h = palette.getPreferredButtonHeight();
	// the palette's two rows (see Palette.incrGY) are at least a button high
	gridbag.rowHeights = new int[] { h, h };
	// the last row and column take the spare room, so the buttons stay at the top left
	gridbag.rowWeights = new double[] { 0.0, 1.0 };
	setLayout(gridbag);
	c.gridx = 0;
	c.gridy = 0;
	c.insets = new Insets(1, 1, 1, 1);
	c.anchor = GridBagConstraints.NORTHWEST;
    }

    void addItem(String mgrClassName, String description, String tooltip,
		 ImageRef image, PaletteComponent comp)
    {
	place(new PaletteButton(mgrClassName, description, tooltip, image, comp));
    }

    void addItem(String mgrClassName, String description, String tooltip,
		 Image image, PaletteComponent comp)
    {
	place(new PaletteButton(mgrClassName, description, tooltip, image, comp));
    }

    private void place(PaletteButton button)
    {
	button.setApplet(palette.getApplet());
	gridbag.columnWeights = new double[c.gridx + 1];
	gridbag.columnWeights[c.gridx] = 1.0;
	gridbag.setConstraints(button, c);
	add(button);
	palette.incrGY(c);
    }
}
