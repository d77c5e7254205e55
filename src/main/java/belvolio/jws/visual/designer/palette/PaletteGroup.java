package belvolio.jws.visual.designer.palette;

import java.util.Observable;

/**
 * Holds the palette data; setting it notifies the observers (the Palette) with the new data.
 */
public class PaletteGroup extends Observable
{
    private PaletteData paletteData;

    public PaletteData getPaletteData()
    {
	return paletteData;
    }

    public void setPaletteData(PaletteData pd)
    {
	paletteData = pd;
	setChanged();
	notifyObservers(pd);
    }
}
