package belvolio.jws.visual.designer.loader;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Hashtable;

import belvolio.jws.visual.rt.base.Global;
import belvolio.jws.visual.rt.base.Util;

/**
 * Loads the classes of beans from their jar files. Once a jar component is registered, it is
 * the designer's class loader (Global.util), so the palette finds the bean classes by name.
 */
public class BeansLoader extends ClassLoader
{
    private static BeansLoader beansLoader;

    private Hashtable jarLoaders = new Hashtable();   // jar file -> its class loader
    private Hashtable classes = new Hashtable();      // class name -> its jar's class loader

    private BeansLoader(ClassLoader parent)
    {
	super(parent);
    }

    public static void registerJarComponent(String className, String source)
    {
	if (beansLoader == null)
	{
	    beansLoader = new BeansLoader(Global.util.getClassLoader());
	    Global.util = new Util() {
		public ClassLoader getClassLoader()
		{
		    return beansLoader;
		}
	    };
	}
	beansLoader.register(className, source);
    }

    private void register(String className, String source)
    {
	ClassLoader jar = (ClassLoader) jarLoaders.get(source);
	if (jar == null)
	{
	    try {
		URL[] urls = { new File(source).toURI().toURL() };
		jar = new URLClassLoader(urls, getParent());
	    } catch (MalformedURLException e) {
		throw new Error(e.toString());
	    }
	    jarLoaders.put(source, jar);
	}
	classes.put(className, jar);
    }

    protected Class loadClass(String name, boolean resolve) throws ClassNotFoundException
    {
	ClassLoader jar = (ClassLoader) classes.get(name);
	return (jar != null) ? jar.loadClass(name) : super.loadClass(name, resolve);
    }
}
