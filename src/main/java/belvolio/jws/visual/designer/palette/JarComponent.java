package belvolio.jws.visual.designer.palette;

import java.awt.Image;
import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.Introspector;

import belvolio.jws.visual.designer.base.Designer;

/**
 * A palette entry for a bean loaded from a jar file; its icon comes from the bean's BeanInfo.
 */
class JarComponent extends PaletteComponent
{
    private String beanClassName;

    JarComponent(String className, String description, String tooltip)
    {
	super(className, description, tooltip);
    }

    String getBeanClassName()
    {
	return beanClassName;
    }

    void setBeanClassName(String beanClassName)
    {
	this.beanClassName = beanClassName;
    }

    /**
     * The bean's colour 32x32 icon, or the palette's default icon when it has none.
     */
    Image createImage()
    {
	try {
	    Class c = getMgrClass();
	    if (beanClassName != null) c = Class.forName(beanClassName, false, c.getClassLoader());
	    Image icon = Introspector.getBeanInfo(c).getIcon(BeanInfo.ICON_COLOR_32x32);
	    if (icon != null) return icon;
	} catch (ClassNotFoundException e) {
	    System.out.println(e);
	} catch (IntrospectionException e) {
	    System.out.println(e);
	}
	return Designer.getDesigner().getPalette().getDefaultIconImage();
    }
}
