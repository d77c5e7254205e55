/*
 * Runs the visual designer as a single frame created by main and reachable through getDesigner. At
 * startup the palette file is read into PaletteData and handed to the PaletteGroup, which the
 * Palette observes. The same PaletteConverter writes the file back in backupPalette. Choosing a
 * window kind in the NewWindowDialog calls newWindow, which adds the window to the loaded Root and
 * selects it in the Tracker. The Tracker's selection is what showAttributeEditor edits.
 */
package belvolio.jws.visual.designer.base;

import java.awt.BorderLayout;
import java.awt.Event;
import java.awt.Frame;
import java.awt.Label;
import java.awt.Point;
import java.awt.Window;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Hashtable;

import sun.jpro.i18n.I18N;
import sun.jws.base.Session;
import sun.jws.base.VersionException;
import sun.jws.util.Platform;

import belvolio.jws.visual.designer.dialog.NewWindowDialog;
import belvolio.jws.visual.designer.palette.Palette;
import belvolio.jws.visual.designer.palette.PaletteConverter;
import belvolio.jws.visual.designer.palette.PaletteData;
import belvolio.jws.visual.designer.palette.PaletteGroup;
import belvolio.jws.visual.rt.base.AttributeManager;
import belvolio.jws.visual.rt.base.Global;
import belvolio.jws.visual.rt.base.Root;

/**
 * The visual designer's window: the palette, the GUI being designed and its selection.
 */
public class Designer extends Frame
{
    // the palette file format that backupPalette writes
    private static final String FORMAT_VERSION = "4.0";

    /**
     * Set only by main, so getDesigner returns null until main has run.
     */
    private static Designer designer;
    /**
     * Shared by all dialogs: a key maps to the last location remembered for that dialog.
     */
    private static Hashtable dialogLocations = new Hashtable();

    private Palette palette = new Palette();
    private PaletteGroup paletteGroup = new PaletteGroup();
    private NewWindowDialog windowDialog;
    private PaletteConverter converter;
    private Root loadedRoot = new Root(null);
    private Tracker tracker = new Tracker();
    private Help help = new Help();
    private Label status = new Label();
    private AttributeEditor attributeEditor;

    public static void main(String[] args) throws VersionException
    {
	// The palette is loaded before the frame is packed, so pack sizes it with the folders already
	// in place.
	designer = new Designer();
	designer.loadPalette();
	designer.pack();
	designer.show();
    }

    public static Designer getDesigner()
    {
	return designer;
    }

    private Designer()
    {
	super(I18N.getMsg("belvolio.jws.visual.designer.base.Designer.title"));
	windowDialog = new NewWindowDialog(this);
	// The converter is given the group, the palette and the new-window dialog, so it needs the
	// dialog to exist first.
	converter = new PaletteConverter(paletteGroup, palette, windowDialog);
	// Registers the palette as an Observer of the group, so notifications from the group reach it.
	paletteGroup.addObserver(palette);
	setLayout(new BorderLayout());
	add("Center", palette);
	add("South", status);
	status.setText(palette.getSelectedButtonDescription());
    }

    private static String backupFile()
    {
	return Platform.host.getConfigDirWithSeparator() + "palette.txt";
    }

    /**
     * Reads the user's copy of the palette file when there is one, else the shipped one: its
     * format version, then the blocks the PaletteConverter reads.
     */
    private void loadPalette() throws VersionException
    {
	File file = new File(backupFile());
	// The shipped file path is relative to the working directory.
	if (!file.exists()) file = new File("../lib/visual/palette.txt");
	String[] parts;
	try {
	    FileInputStream in = new FileInputStream(file);
	    // Splits once on the first whitespace: "4.0\nFolder ..." gives parts[0] = "4.0" and
	    // parts[1] = "Folder ...". An empty file trims to "", which gives a single empty part.
	    parts = new String(in.readAllBytes()).trim().split("\\s+", 2);
	    in.close();
	} catch (IOException e) {
	    throw new Error(I18N.getMessage(e));
	}
	double version;
	try {
	    // A first token that is not a number, including the empty one, is reported as a
	    // VersionException naming the file.
	    version = Double.valueOf(parts[0]).doubleValue();
	} catch (NumberFormatException e) {
	    throw new VersionException(I18N.fmtMsg(
		"belvolio.jws.visual.designer.base.Designer.Bad__version", file.getPath()));
	}
	// A file holding only a version number gives the converter an empty string.
	String rest = (parts.length > 1) ? parts[1] : "";
	paletteGroup.setPaletteData((PaletteData) converter.convertFromString(version, rest));
    }

    /**
     * Writes the palette to the user's config folder, where the next start reads it.
     */
    public void backupPalette()
    {
	// Creates the config folder first, because the output stream cannot create missing folders.
	new File(Platform.host.getConfigDir()).mkdirs();
	try {
	    FileOutputStream out = new FileOutputStream(backupFile());
	    // The version line comes before the converter's text, which is the layout loadPalette
	    // splits apart.
	    out.write((FORMAT_VERSION + Global.newline()
		       + converter.convertToString(null)).getBytes());
	    out.close();
	} catch (IOException e) {
	    // A failed write is printed and the designer keeps running.
	    System.err.println(I18N.getMessage(e));
	}
    }

    public Palette getPalette()
    {
	return palette;
    }

    public Root getLoadedRoot()
    {
	return loadedRoot;
    }

    public Tracker AMTracker()
    {
	return tracker;
    }

    public Help VJHelp()
    {
	return help;
    }

    public void showAttributeEditor()
    {
	// Created on first use and reused afterwards, so a single frame shows whatever is selected at
	// each call.
	if (attributeEditor == null) attributeEditor = new AttributeEditor();
	attributeEditor.edit(tracker.getSelected());
    }

    /**
     * Creates a window of the class chosen in the new-window dialog in the loaded root, shows it
     * and selects it.
     */
    public void newWindow(Class c)
    {
	AttributeManager mgr;
	try {
	    mgr = (AttributeManager) c.newInstance();
	} catch (IllegalAccessException e) {
	    throw new Error(I18N.getMessage(e));
	} catch (InstantiationException e) {
	    throw new Error(I18N.getMessage(e));
	}
	// The manager joins the root before initialize and create, then its body must be a Window for
	// the resize.
	loadedRoot.add(mgr);
	mgr.initialize();
	mgr.create();
	// an empty new window gets a size to work in
	((Window) mgr.getBody()).resize(300, 200);
	// The window is made visible through its attribute and selected, so a following
	// showAttributeEditor edits it.
	mgr.set("visible", Boolean.TRUE);
	tracker.setSelected(mgr);
    }

    public boolean handleEvent(Event evt)
    {
	if (evt.id == 2040)
	{
	    // the palette's new-window button
	    windowDialog.show();
	    return true;
	}
	// A mouse down anywhere in the frame refreshes the status line with the selected palette
	// button's description.
	if (evt.id == Event.MOUSE_DOWN)
	    status.setText(palette.getSelectedButtonDescription());
	else if (evt.id == Event.WINDOW_DESTROY)
	    System.exit(0);
	// Every event not consumed above still goes to the Frame's own handling.
	return super.handleEvent(evt);
    }

    public static void reinstateDialogLocation(String key, Window w)
    {
	Point p = (Point) dialogLocations.get(key);
	// A key never remembered leaves the window where it is.
	if (p != null) w.move(p.x, p.y);
    }

    public static void rememberDialogLocation(String key, Window w)
    {
	// Saves the window's current location, which is later reused by reinstateDialogLocation for
	// the same key.
	dialogLocations.put(key, w.location());
    }

    /**
     * The selected manager of the GUI being designed.
     */
    public static class Tracker
    {
	private AttributeManager selected;

	public void setSelected(AttributeManager mgr)
	{
	    selected = mgr;
	}

	public AttributeManager getSelected()
	{
	    return selected;
	}
    }

    public static class Help
    {
	/**
	 * The help pages are installed.
	 */
	public boolean isAvailable()
	{
	    // Checks for a lib/help folder under the jws.home directory.
	    return new File(I18N.getNonLocalizedString("jws.home"),
			    "lib" + File.separator + "help").isDirectory();
	}

	public void showHelp(String helpId)
	{
	    // The help id gets ".url" appended before being passed to the session.
	    Session.showHelp(helpId + ".url");
	}
    }
}
