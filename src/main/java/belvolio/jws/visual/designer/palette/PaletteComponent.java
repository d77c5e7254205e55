package belvolio.jws.visual.designer.palette;

import belvolio.jws.visual.rt.base.Global;
import belvolio.jws.visual.rt.shadow.java.awt.ComponentShadow;

/**
 * An entry of a palette folder: the manager class it makes, its texts and where it comes from.
 */
abstract class PaletteComponent
{
    private String mgrClassName, description, tooltip, source;
    private boolean standard;

    PaletteComponent(String mgrClassName, String description, String tooltip)
    {
	this.mgrClassName = mgrClassName;
	this.description = description;
	this.tooltip = tooltip;
    }

    String getMgrClassName()
    {
	return mgrClassName;
    }

    String getDescription()
    {
	return description;
    }

    String getTooltip()
    {
	return tooltip;
    }

    String getSource()
    {
	return source;
    }

    void setSource(String source)
    {
	this.source = source;
    }

    boolean getStandard()
    {
	return standard;
    }

    void setStandard(boolean standard)
    {
	this.standard = standard;
    }

    Class getMgrClass()
    {
	return loadClass(mgrClassName);
    }

    /**
     * The class through the designer's class loader (it knows the registered jars), or null.
     */
    static Class loadClass(String className)
    {
	try {
	    return Global.util.getClassLoader().loadClass(className);
	} catch (ClassNotFoundException e) {
	    System.out.println("Palette class not found: " + className);
	    return null;
	}
    }

    /**
     * True when the entry makes a visible component, false for a non-visual manager.
     */
    boolean isComponent()
    {
	return ComponentShadow.class.isAssignableFrom(getMgrClass());
    }
}
