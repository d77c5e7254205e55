package belvolio.jws.visual.designer.palette;

/**
 * A palette entry for a manager class on the designer's class path, with its icon file.
 */
class ClassComponent extends PaletteComponent
{
    private String iconFile;

    ClassComponent(String className, String description, String tooltip)
    {
	super(className, description, tooltip);
    }

    String getIconFile()
    {
	return iconFile;
    }

    void setIconFile(String iconFile)
    {
	this.iconFile = iconFile;
    }
}
