/*
 * Converts the designer's palette configuration to text and back. convertToString writes a nested
 * "Palette { PaletteFolder { label, components { ClassComponent|JarComponent {...} } } }" block,
 * followed by a "PaletteWindow" block of class name and description pairs taken from the
 * new-window dialog. Reading requires a format version. The versioned convertFromString clears the
 * dialog and walks top-level type/value pairs. Below version 4, "Palette" and "PaletteMenu"
 * entries fill a single "Components" folder that is created up front; from version 4 on, named
 * PaletteFolder entries each carry their own component list. Every class name is resolved through
 * the global class loader; unresolved names are skipped in the older and window paths, but raise
 * ParseException in the folder-format component lists.
 */
package belvolio.jws.visual.designer.palette;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import belvolio.jws.visual.designer.dialog.NewWindowDialog;
import belvolio.jws.visual.designer.loader.BeansLoader;
import belvolio.jws.visual.rt.base.Global;
import belvolio.jws.visual.rt.type.Converter;
import belvolio.jws.visual.rt.type.ListParser;
import belvolio.jws.visual.rt.type.ParseException;

public class PaletteConverter extends Converter
{
    /**
     * paletteGroup supplies the data that is written out, palette supplies the default icon path,
     * and windowDialog holds the new-window entries that are both written and filled in.
     */
    private PaletteGroup paletteGroup;
    private Palette palette;
    private NewWindowDialog windowDialog;

    public PaletteConverter(PaletteGroup paletteGroup, Palette palette,
			    NewWindowDialog windowDialog)
    {
	this.paletteGroup = paletteGroup;
	this.palette = palette;
	this.windowDialog = windowDialog;
    }

    /**
     * obj is ignored; the text comes entirely from paletteGroup and windowDialog.
     */
    public void convertToString(Object obj, StringBuffer buf)
    {
	convertPalette(buf);
	newline(buf);
	convertPaletteWindow(buf);
    }

    /**
     * Writes nothing when the group or its data is null, so the output then starts with a newline
     * before the PaletteWindow block.
     */
    private void convertPalette(StringBuffer buf)
    {
	if (paletteGroup == null)
	{
	    return;
	}
	if (paletteGroup.getPaletteData() == null)
	{
	    return;
	}

	PaletteFolderNode fNode = paletteGroup.getPaletteData().getFolderList();

	// Each nesting level adds two spaces, for example "Palette {", "  PaletteFolder {", "    label
	// ...", "    components {", "      ClassComponent {", "        class ...".
	buf.append("Palette {");
	newline(buf);

	String folderIndent = "  ";
	while (fNode != null)
	{
	    PaletteFolder folder = fNode.getFolder();
	    if (folder != null)
	    {
	        buf.append(folderIndent + "PaletteFolder {");
		newline(buf);

		if (folder.getLabel() != null)
		{
                    buf.append(folderIndent + "  label ");
		    ListParser.quote(folder.getLabel(), buf, false);
		    newline(buf);
		}

		PaletteComponentNode cNode = folder.getComponentList();
		// A folder without components gets no "components" block; on reading, parsePaletteData
		// only parses a component list when that key is present.
		if (cNode != null)
		{
		    String compListIndent = folderIndent + "  ";
		    buf.append(compListIndent + "components {");
		    newline(buf);

		    while (cNode != null)
		    {
			String compIndent = compListIndent + "  ";
			PaletteComponent comp = cNode.getComponent();
			if (comp != null)
			{
			    if (comp instanceof ClassComponent)
			    {
				buf.append(compIndent + "ClassComponent {");
				newline(buf);
			    }
			    else if (comp instanceof JarComponent)
			    {
				buf.append(compIndent + "JarComponent {");
				newline(buf);
			    }
			    else
			    {
				// Only ClassComponent and JarComponent can be written; any other subtype stops
				// serialization with an Error.
				throw new Error("PaletteConverter" +
				    "convertToString() - unsupported Component type");
			    }

			    if (comp.getMgrClass() != null)
			    {
				buf.append(compIndent + "  class ");
				buf.append(comp.getMgrClass().getName());
				newline(buf);
			    }

                            if (comp.getDescription() != null)
			    {
                                buf.append(compIndent + "  description ");
				ListParser.quote(comp.getDescription(), buf, false);
				newline(buf);
			    }

                            if (comp.getTooltip() != null)
			    {
                                buf.append(compIndent + "  tooltip ");
				ListParser.quote(comp.getTooltip(), buf, false);
				newline(buf);
			    }

                            if (comp.getSource() != null)
			    {
                                buf.append(compIndent + "  source ");
				ListParser.quote(comp.getSource(), buf, false);
				newline(buf);
			    }

			    // "standard" is written only when true; the parsers treat a missing key as not
			    // standard.
			    if ( comp.getStandard() )
			    {
                                buf.append(compIndent + "  standard true");
				newline(buf);
			    }

			    // Unlike the other optional fields, the icon line is written for every
			    // ClassComponent without a null check on getIconFile().
			    if (comp instanceof ClassComponent)
			    {
			        ClassComponent classComp = (ClassComponent) comp;
                                buf.append(compIndent + "  icon ");
			        ListParser.quote(classComp.getIconFile(), buf, false);
			        newline(buf);
			    }

			    if (comp instanceof JarComponent)
			    {
				JarComponent jarComp = (JarComponent) comp;
				if (jarComp.getBeanClassName() != null)
				{
				    buf.append(compIndent + "  beanClassName ");
				    ListParser.quote(jarComp.getBeanClassName(), buf, false);
				    newline(buf);
				}
			    }

                            buf.append(compIndent + "}");
			    newline(buf);
			}
			cNode = cNode.getNextComponentNode();
		    }
                    buf.append(compListIndent + "}");
		    newline(buf);
		}
                buf.append(folderIndent + "}");
		newline(buf);
	    }
	    fNode = fNode.getNextFolderNode();
	}
        buf.append("}");
	newline(buf);
    }

    /**
     * Each dialog item string is the description; it is written under its manager class name,
     * which is the layout parsePaletteWindow reads back.
     */
    private void convertPaletteWindow(StringBuffer buf)
    {
	Enumeration e = windowDialog.getItems();

        buf.append("PaletteWindow {");
	newline(buf);
	while (e.hasMoreElements())
	{
            String item = (String) e.nextElement();
	    buf.append("  ");
	    buf.append(windowDialog.getMgrClass(item).getName());
	    buf.append(" {");
	    newline(buf);

            buf.append("    description ");
	    ListParser.quote(item, buf, false);
	    newline(buf);

            buf.append("  }");
	    newline(buf);
	}
        buf.append("}");
	newline(buf);
    }

    /**
     * Palette text cannot be read without a format version, so this form always throws.
     */
    public Object convertFromString(String s)
    {
	throw new Error("PaletteConverter convertFromString needs a version");
    }

    /**
     * The dialog is cleared before parsing, even when s is null, so it ends up holding only the
     * window entries found in this text.
     */
    public Object convertFromString(double version, String s)
    {
	windowDialog.clear();
	return parseConfigFile(version, s, 0);
    }

    /**
     * Returns null for null text. Otherwise the loop takes two elements per pass, a type name and
     * its value, so the top level must be an even list of pairs.
     */
    private PaletteData parseConfigFile(double version, String s, int offset)
    {
	if (s == null)
	{
	    return null;
	}
	Enumeration e = ListParser.getListElements(s, 2);
        PaletteData paletteData = new PaletteData();

	// Pre-4 data needs one "Components" folder at the head; parsePalette and parsePaletteMenu
	// fetch it with getFolderList().getFolder().
	if (version < 4)
	{
            PaletteFolder compFolder = new PaletteFolder("Components");
	    paletteData.appendFolder(compFolder);

	}

	while (e.hasMoreElements())
	{
	    String type = (String)e.nextElement();
	    String attr = (String)e.nextElement();
	    // Top-level types other than these three are ignored.
	    if (type.equals("Palette"))
	    {
	        parsePalette(version, attr, paletteData);
	    }
	    else if (type.equals("PaletteMenu"))
	    {
	        parsePaletteMenu(version, attr, paletteData);
	    }
	    else if (type.equals("PaletteWindow"))
	    {
	        parsePaletteWindow(version, attr);
	    }
	}
	return paletteData;
    }

    /**
     * Version-2 icon paths under the first prefix are rewritten to the second, e.g.
     * "../lib/images/palette/x.gif" becomes "../lib/visual/images/palette/x.gif".
     */
    private static String versionTwoLibDir = "../lib/images/palette/";
    private static String versionThreeLibDir = "../lib/visual/images/palette/";

    /**
     * Precondition: the folder that receives these components is the tail of the folder list,
     * appended by parsePaletteData just before this call.
     */
    private void parsePaletteComponentList(
	double version,
	String s,
	PaletteData paletteData)
    {
	 //The current folder was appended just before this call
	 PaletteFolderNode currentFolderNode = paletteData.getFolderList().getTailFolderNode();
	 PaletteFolder folder = currentFolderNode.getFolder();

	 Enumeration e =
	     ListParser.getListElements(s, 2);
	 while (e.hasMoreElements())
	 {
	     String type = (String) e.nextElement();
	     String attr = (String) e.nextElement();

	     if (type.equals("ClassComponent"))
	     {
	         //Hashtable of Keyword and values for this component
		 Hashtable attrTable = ListParser.makeListTable(attr);

		 // description and class are required; a missing one raises ParseException with the whole
		 // attribute text.
		 String description = (String) attrTable.get("description");
		 if (description == null)
		 {
		     throw new ParseException("Component description is missing: " + attr);
		 }

		 String classname = (String)attrTable.get("class");
		 if (classname == null)
		 {
		     throw new ParseException("Component class is missing: " + attr);
		 }

		 // Without a tooltip, the description is used as the tooltip.
		 String tooltip  = (String)attrTable.get("tooltip");
		 if (tooltip == null)
		 {
                     tooltip = description;
		 }

		 // In the folder format an unresolved class is a ParseException, not a skipped entry.
		 Class c = resolveClass(classname);
		 if (c == null)
		 {
		     throw new ParseException("Component class " + classname
		  + " not found: " + attr);
		 }

		 //Create the ClassComponent object and add it to the folder
                 ClassComponent comp = new ClassComponent(classname, description, tooltip);
		 folder.appendComponent(comp);

		 //Optional icon specification
		 String iconFile = (String)attrTable.get("icon");
                 // A missing icon is stored as the palette's default path, so a later
                 // convertToString writes that path explicitly.
                 if (iconFile == null)
		     { //Use a default icon
		      comp.setIconFile(palette.getDefaultIconFile());
		     }
		 else	 {
		      comp.setIconFile(iconFile);
			 }

		 //Attibutes that indicate this is a standard java.awt(/x) component
		 String standard = (String)attrTable.get("standard");
		 if (standard != null)
		     {
		      // Only the exact string "true" marks a component as standard; any other value leaves
		      // it unset.
		      if(standard.equals("true"))
			  comp.setStandard(true);
		     }

		 //Optional specification of a source file where this object comes from,
		 //only kept for non-standard components
		 if (!comp.getStandard())
		     {
		      // For ClassComponent, source is kept only when the component is not standard, so the
		      // "standard" key must be read before this point.
		      String source = (String)attrTable.get("source");
		      if (source != null)
			  {
			  comp.setSource(source);
			  }
		     }
	     }

	     else if (type.equals("JarComponent"))
	     {
	         //Hashtable of Keyword and values for this component
		 Hashtable attrTable = ListParser.makeListTable(attr);

		 String description = (String) attrTable.get("description");
		 if (description == null)
		 {
		     throw new ParseException("Component description is missing: " + attr);
		 }

		 String classname = (String)attrTable.get("class");
		 if (classname == null)
		 {
		     throw new ParseException("Component class is missing: " + attr);
		 }

		 String tooltip  = (String)attrTable.get("tooltip");
		 if (tooltip == null)
		 {
                     tooltip = description;
		 }

		 //Optional specification of a source file where this object comes from;
		 //it is registered with the beans loader
		 String source = (String)attrTable.get("source");
		 // The jar source is registered with BeansLoader before resolveClass, so the class lookup
		 // runs after the loader has the class name and source.
		 if (source != null)
		 	{
			 BeansLoader.registerJarComponent(classname, source);
			}

		 Class c = resolveClass(classname);
		 if (c == null)
		 {
		     throw new ParseException("Component class " + classname
		  + " not found: " + attr);
		 }

		 //Create a JarComponent and add it to the current folder
		 JarComponent comp = new JarComponent(classname, description, tooltip);
		 folder.appendComponent(comp);

		 String beanClassName = (String)attrTable.get("beanClassName");
		 if (beanClassName != null)
		 {
		     comp.setBeanClassName(beanClassName);
		 }

		 //Attibutes that indicate this is a standard java.awt(/x) component
		 String standard = (String)attrTable.get("standard");
		 if (standard != null)
		     {
		      if(standard.equals("true"))
			  comp.setStandard(true);
		     }

		// Unlike ClassComponent, a JarComponent keeps its source whether or not it is standard.
		if (source != null)
			{
			 comp.setSource(source);
			}
	     }
	 }
    }

    /**
     * Version-4 palette body: each PaletteFolder entry needs a label, and the folder is appended
     * before its components are parsed. Other entry types are ignored.
     */
    private void parsePaletteData(
    	double version,
	String s,
	PaletteData paletteData)
    {
	Enumeration e =
	    ListParser.getListElements(s, 2);
	while (e.hasMoreElements())
	{
	    String type = (String) e.nextElement();
	    String attr = (String) e.nextElement();

	    if (type.equals("PaletteFolder"))
	    {
	        //Hashtable of Keyword and values for this component
		Hashtable attrTable = ListParser.makeListTable(attr);

		String label = (String) attrTable.get("label");
		if (label == null)
		{
		    throw new ParseException("Folder label is missing: " + attr);
		}

		//Create a folder object and append it to the folder list
		 PaletteFolder folder = new PaletteFolder(label);
		 paletteData.appendFolder(folder);

		 String compList = (String)attrTable.get("components");
		 if (compList != null)
		 {
		     parsePaletteComponentList(version, compList, paletteData);
		 }
	    }
	}
    }

    private void parsePalette(
	double version,
	String s,
	PaletteData paletteData)
    {
	// Pre-4 Palette entries map a class name to attributes in which description and icon are both
	// required. The description also serves as the tooltip.
	if (version < 4)
	{
	    //Pre 4.0 JST files put all components in a single folder to mimic
	    //the old single palette.
	    Enumeration e =
		ListParser.getListElements(s, 2);
	    // This head folder is the "Components" folder that parseConfigFile adds for versions below
	    // 4.
	    PaletteFolder compFolder = paletteData.getFolderList().getFolder();
	    while (e.hasMoreElements())
	    {
		String classname = (String)e.nextElement();
		String attr = (String)e.nextElement();
		Hashtable itemTable = ListParser.makeListTable(attr);
		String description = (String)itemTable.get("description");
		if (description == null) {
		    throw new ParseException("Description is missing: " + attr);
		}
		String icon = (String)itemTable.get("icon");
		if (icon == null) {
		    throw new ParseException("Icon is missing: " + attr);
		}
		// The path rewrite applies only when version is exactly 2.
		if ((version == 2)
		 && icon.startsWith(versionTwoLibDir))
		{
		    icon = versionThreeLibDir +
			icon.substring(versionTwoLibDir.length());
		}
		// Unresolved classes are skipped after resolveClass prints a message.
		Class c = resolveClass(classname);
		if (c != null && compFolder != null)
		 {
		  //Pre 4.0, no tooltips and not optional
		  ClassComponent comp = new ClassComponent(classname, description, description);
		  comp.setIconFile(icon);
		  compFolder.appendComponent(comp);
		 }
	    }
	    return;
	}
	// Version 4 and later use the folder format.
	parsePaletteData(version, s, paletteData);
    }

    /**
     * Pre-4 PaletteMenu entries require both description and text, but only the description is
     * kept, and each component gets the default icon path. From version 4 on, a PaletteMenu entry
     * is a ParseException.
     */
    private void parsePaletteMenu(double version, String s, PaletteData paletteData)
    {
	Enumeration e = 	ListParser.getListElements(s, 2);

	if (version < 4)
	{
	    //Pre 4.0 JST files put all components in a single folder to mimic
	    //the old single palette.
	    PaletteFolder compFolder = paletteData.getFolderList().getFolder();
	    while (e.hasMoreElements())
	    {
		String classname = (String)e.nextElement();
		String attr = (String)e.nextElement();
		Hashtable itemTable = ListParser.makeListTable(attr);
		String description = (String)itemTable.get("description");
		if (description == null) {
		    throw new ParseException("Description is missing: " + attr);
		}
		String text = (String)itemTable.get("text");
		if (text == null) {
		    throw new ParseException("Text is missing: " + attr);
		}

		Class c = resolveClass(classname);
		if (c != null && compFolder != null)
		{
		    //Pre 4.0, no tooltips and not optional
		    ClassComponent comp = new ClassComponent(classname, description, description);
		    comp.setIconFile(palette.getDefaultIconFile());
		    compFolder.appendComponent(comp);
		}
	    }
	}
	else
	{
	    throw new ParseException("PaletteMenu object not supported after format version 4.0");
	}
    }

    /**
     * Each window entry maps a class name to attributes with a required description; resolved
     * classes are added to the dialog under that description, and unresolved ones are skipped.
     */
    private void parsePaletteWindow(double version, String s)
    {
	Enumeration e =
	    ListParser.getListElements(s, 2);
	while (e.hasMoreElements())
	{
	    String classname = (String) e.nextElement();
	    String attr = (String) e.nextElement();
	    Hashtable itemTable = ListParser.makeListTable(attr);
	    String description = (String) itemTable.get("description");
	    if (description == null)
	    {
		throw new ParseException("Description is missing: " + attr);
	    }
	    Class c = resolveClass(classname);
	    if (c != null)
	    {
		windowDialog.addItem(c, description);
	    }
	}
    }

    /**
     * Returns null after printing the name when the class is not found; other exceptions from the
     * loader are not caught here.
     */
    private Class resolveClass(String classname)
    {
	try
	{
	    return Global.util.getClassLoader().loadClass(classname);
	}
	catch (ClassNotFoundException e)
	{
	    System.out.println("Palette class not found: " + classname);
	}
	return null;
    }

    /**
     * Lists manager class names from every folder in list order, then the dialog's window classes
     * in its enumeration order; duplicates are kept. Requires paletteGroup and its palette data to
     * be non-null.
     */
    String[] classesFromAllPalettes()
    {
	Vector v = new Vector();

	//Traverse through the folder list
	PaletteFolderNode fNode = paletteGroup.getPaletteData().getFolderList();

	while (fNode != null)
	{
	    PaletteFolder folder = fNode.getFolder();
	    if ((folder != null)
	     && ((folder.getComponentList()) != null))
	    {
	        //Traverse through all the components
	        PaletteComponentNode cNode = folder.getComponentList();
	        while (cNode != null)
		{
		    PaletteComponent comp = cNode.getComponent();
		    if (comp != null)
		    {
		        //Append the class name
                        v.addElement(comp.getMgrClass().getName());
		    }
		    //Get the next component in the folder
		    cNode = cNode.getNextComponentNode();
		}
	    }
	    //Get the next folder
	    fNode = fNode.getNextFolderNode();
	}

	//Get separately managed classes for opening windows
        Enumeration e = windowDialog.getItems();
	while (e.hasMoreElements())
	{
	    v.addElement( windowDialog.getMgrClass((String)e.nextElement()).getName() );
	}

	//Place the contents of the Vector in a String[] array
	String[] retval = new String[v.size()];
	v.copyInto(retval);
	return retval;
    }
}
