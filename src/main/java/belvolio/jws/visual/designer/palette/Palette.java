/*
 * Builds the designer's palette panel: a column holding a selection-arrow button and a new-window
 * button, above a tabbed FlipCard with one PaletteFolderView per palette folder. As an Observer,
 * update() receives PaletteData and rebuilds the FlipCard from its linked lists of folders and
 * components. At most one PaletteButton is recorded as selected, and choosing another unselects
 * the previous one. Button events choose that button; the new-window button and buttons whose
 * component reports isComponent() false act right away and then hand the selection back to the
 * arrow. incrGY/decrGY walk grid positions down a fixed number of rows per column.
 */
package belvolio.jws.visual.designer.palette;

import java.applet.Applet;
import java.awt.Component;
import java.awt.Event;
import java.awt.Font;
import java.awt.Image;
import java.awt.Panel;
import java.util.Observable;
import java.util.Observer;
import java.util.Vector;

import sun.jpro.i18n.I18N;

import belvolio.jws.visual.designer.awt.TooltipPanel;
import belvolio.jws.visual.designer.base.Designer;
import belvolio.jws.visual.rt.awt.GBConstraints;
import belvolio.jws.visual.rt.base.AttributeManager;
import belvolio.jws.visual.rt.base.Root;
import belvolio.jws.visual.rt.type.ImageRef;

import sunw.kfc.beans.flipcard.FlipCard;
import sunw.kfc.beans.layouts.ColumnLayout;
import sunw.kfc.beans.layouts.FieldLayout;
import sunw.kfc.beans.layouts.LAYOUT_ALIGNMENT;

/**
 * This panel shows the components available in the Visual development
 * Palette.
 */


public class Palette extends TooltipPanel implements Observer
{
    /**
     * Rows per column for incrGY/decrGY; with 2 the walk goes (x,0), (x,1), (x+1,0).
     */
    private static final int ROWS = 2;
    /**
     * getInitWidths returns this static array itself, so every caller and every Palette share one
     * instance.
     */
    private static final int[] initWidths = { 5 };  
    private static final double[] colWeights = {0.0, 1.0};
    private static final double[] rowWeights = {0.0};

    private Applet applet;
    private Panel tabPanel;
    private FlipCard tabbedFolder;
    /**
     * Only addFolder appends here; update() builds its folder views without recording them in this
     * vector.
     */
    private Vector folderViews = new Vector();
    /**
     * selectedButton is the one recorded choice; the arrow button holds it after construction and
     * after every selectCursor().
     */
    private PaletteButton cursorButton, 
                          newWindowButton,
                          selectedButton;

    private FieldLayout outerBorder = new FieldLayout(5, 5);
    private ColumnLayout toolButtonsLayout;
    private Panel toolButtonsPanel;
      
    /**
     * tabbedFolder stays null after construction, so clear() or update() must run before
     * addFolder().
     */
    public Palette()
    {
	setLayout(outerBorder);

	toolButtonsLayout = new ColumnLayout(LAYOUT_ALIGNMENT.LEFT);

	//Toolbar
        toolButtonsPanel = new Panel();
        toolButtonsPanel.setLayout(toolButtonsLayout);
	add("Label", toolButtonsPanel);

	//Put add arrow button for folder level select mode
        String iconFile = "../lib/visual/images/palette/arrow.gif";
	ImageRef arrowImage = new ImageRef(iconFile);
        String shortDesc = I18N.getMsg("belvolio.jws.visual.designer.palette.Palette.Selection_Mode_Tooltip");
        String longDesc = I18N.getMsg("belvolio.jws.visual.designer.palette.Palette.Selection_Mode_Footer");
	cursorButton = new PaletteButton(null, longDesc, shortDesc, arrowImage,null);
        toolButtonsPanel.add(cursorButton);
	// Both calls are needed: the button's own select() sets its state, while select(cursorButton)
	// records it, so that a later choice can unselect it.
	cursorButton.select();
	select(cursorButton);

        //Put add button for new frame
	iconFile = "../lib/visual/images/palette/newwindow.gif";
	ImageRef newWindowImage = new ImageRef(iconFile);
        shortDesc = I18N.getMsg("belvolio.jws.visual.designer.palette.Palette.New_Window_Tooltip");
        longDesc  = I18N.getMsg("belvolio.jws.visual.designer.palette.Palette.New_Window_Footer");
	newWindowButton = new PaletteButton(null, longDesc, shortDesc, newWindowImage,null);
        toolButtonsPanel.add(newWindowButton);
    }

    /**
     * Adds one folder to the current FlipCard under the folder's label; it fails on a null
     * tabbedFolder, so clear() or update() must have run.
     */
    public PaletteFolderView addFolder(PaletteFolder folder)
    {
	PaletteFolderView folderView = new PaletteFolderView(this, folder);
	tabbedFolder.addCard(folderView, folder.getLabel());
	folderViews.addElement(folderView);
	return folderView;
    }

    public int[] getInitWidths()
    {
	return initWidths;
    }


    public int getPreferredButtonHeight()
    {
	// The arrow button's preferred height is exposed as the palette's reference button height.
	return cursorButton.preferredSize().height;
    }

    public Applet getApplet()
    {
	return applet;
    }

    /**
     * Only the arrow button receives the applet; getDefaultIconImage later also uses this field.
     */
    public void setApplet(Applet a)
    {
	applet = a;
        cursorButton.setApplet(applet);
    }

    /**
     * Example with ROWS 2: gridy 1 becomes 2, equals ROWS, so gridy resets to 0 and gridx moves to
     * the next column.
     */
    public void incrGY(GBConstraints c)
    {
        c.gridy++;
	if (c.gridy == ROWS)
	{
	    c.gridy = 0;
	    c.gridx++;
	}
    }

    /**
     * Inverse of incrGY: gridy 0 becomes -1, so it wraps to ROWS-1 (1) and gridx steps back one
     * column.
     */
    public void decrGY(GBConstraints c)
    {
        c.gridy--;
	if (c.gridy < 0)
	{
	    c.gridy = ROWS-1;
	    c.gridx--;
	}
    }

    /**
     * Swaps in an empty FlipCard so the panel keeps a folder area with no cards; this one uses a
     * size-8 font, while update() uses size 9.
     */
    public void clear()
    {
        if (tabbedFolder != null) remove(tabbedFolder);
        tabbedFolder = new FlipCard(new Component[0],
		   	new String[0], new Font("Dialog",Font.PLAIN,8), null);
        add("FieldExtend", tabbedFolder);
    }

    /**
     * Event id 2036 is handled here as a palette button event and consumed; every other event goes
     * to the superclass.
     */
    public boolean handleEvent(Event e)
    {
        //Event posted by a palette button
        if (e.id == 2036)
        {
            PaletteButton button = (PaletteButton)e.target;
            // The pressed button is recorded first, so for the two special cases below
            // selectCursor() must run to give the selection back to the arrow.
            select(button);
	    if (button == newWindowButton)
	    {
                // A new event with id 2040 and this panel as target is posted; handling it is left
                // to code further up the event chain.
                postEvent(new Event(this, 2040, null));
		selectCursor();
	    }
	    else if ((button.getComponent() != null) &&
		     !button.getComponent().isComponent() )
	    {
		createInvisibleInstance(button);
		selectCursor();
	    }
            return true;
        }
        else return super.handleEvent(e);
    }

    /**
     * Instantiates the button's manager class through its no-argument constructor and wraps access
     * or instantiation failures in an Error. The manager is added to the loaded root before
     * initialize() and create() run. It is then made the selected manager and the attribute editor
     * is shown.
     */
    private void createInvisibleInstance(PaletteButton button)
    {
        Class c = button.getMgrClass();
	AttributeManager mgr;
	try {
		mgr = (AttributeManager)c.newInstance();
	} catch (IllegalAccessException ex) {
		throw new Error(I18N.getMessage(ex));
	} catch (InstantiationException ex) {
		throw new Error(I18N.getMessage(ex));
	}
        Root app = Designer.getDesigner().getLoadedRoot();
        app.add(mgr);
        mgr.initialize();
	mgr.create();
        Designer.getDesigner().AMTracker().setSelected(mgr);
        Designer.getDesigner().showAttributeEditor();
    }

    /**
     * Does nothing when pb is already recorded; otherwise it unselects the old button but does not
     * call pb.select(), so callers set the new button's visual state themselves.
     */
    public void select(PaletteButton pb)
    {
        if (selectedButton != pb)
	{
	    if (selectedButton != null) selectedButton.unselect();
	    selectedButton = pb;
	}
    }

    public boolean isCursorSelected()
    {
	if(selectedButton != cursorButton)
	    return false;
	return true;
    }

    public void selectCursor()
    {
	cursorButton.select();
	select(cursorButton);
    }

    /**
     * Returns null when no button is recorded; otherwise it returns whatever manager class the
     * button holds.
     */
    public Class getSelectedClass()
    {
	if (selectedButton == null) return null;
	return selectedButton.getMgrClass();
    }

    /**
     * These are static, so the default icon path, ref and image are shared by every Palette
     * instance.
     */
    private static String defaultIconFile = "../lib/visual/images/palette/default.gif";
    private static ImageRef defaultIconImageRef = null;
    private static Image defaultIconImage = null;

    /**
     * Lazily loads the shared default image on the first call, using this instance's arrow button
     * and applet; later calls from any instance return the cached image.
     */
    public Image getDefaultIconImage()
    {
	if (defaultIconImage == null)
	{
	    defaultIconImageRef = new ImageRef(defaultIconFile);
	    defaultIconImage = defaultIconImageRef.getImage(cursorButton, applet);
	}
	return defaultIconImage;
    }


    public String getDefaultIconFile()
    {
	return defaultIconFile;
    }


    // ----------------------- Observer interface -----------------

    //
    // Observer interface - notification of change in palette data
    //

    public void update(Observable o, Object arg)
    {
	// arg must be a PaletteData or null. Null means a reset and leaves the panel with no FlipCard.
	PaletteData pd = (PaletteData) arg;

	//If the TabbedFolder already exists, delete it.
        if (tabbedFolder != null) remove(tabbedFolder);

	//NULL is a reset of the palette data
	if (pd == null) return;

	//Create a flipcard for the folders
	//first, compute the number of folders
        int numFolders = 0;
	// The first pass counts only nodes that hold a folder, so the arrays are sized exactly.
	// Example: three nodes with a null middle folder give numFolders 2, and the second pass skips
	// the same node, so index stays in range.
	PaletteFolderNode fNode = pd.getFolderList();
	while (fNode != null)
	{
	    if (fNode.getFolder() != null) numFolders++;
	    fNode = fNode.getNextFolderNode();
	}

	//Create an array for the folder components and their names
        Component[] comps = new Component[numFolders];
        String[] names = new String[numFolders];

	//run through the palette data and add components to the cards
        int index = 0;
	fNode = pd.getFolderList();
	while (fNode != null)
	{
	    //loop through each component in this folder
	    PaletteFolder folder = fNode.getFolder();
	    if (folder != null)
	    {
                PaletteFolderView folderView = new PaletteFolderView(this, folder);
		comps[index] = folderView;
		names[index] = folder.getLabel();
		index++;

		//Add the components to each folder
		PaletteComponentNode cNode = folder.getComponentList();
		while (cNode != null)
		{
		    PaletteComponent comp = cNode.getComponent();
		    if (comp != null)
		    {
		        if (comp instanceof ClassComponent)
			{
			    ClassComponent classComp = (ClassComponent) comp;

                            String iconFile = classComp.getIconFile();

			    // A non-empty icon path is passed as an ImageRef; a null or empty path falls back
			    // to the shared default Image.
			    if ((iconFile != null) && (iconFile.length() > 0)) {
				ImageRef imageRef = new ImageRef(iconFile);
                                folderView.addItem(
				    comp.getMgrClassName(),
				    comp.getDescription(),
                                    comp.getTooltip(),
				    imageRef,
				    comp);
			    } else {
				Image image = getDefaultIconImage();
                                folderView.addItem(
				    comp.getMgrClassName(),
				    comp.getDescription(),
                                    comp.getTooltip(),
				    image,
				    comp);
			    }
			}
			else if (comp instanceof JarComponent)
			{
			    JarComponent jarComp = (JarComponent) comp;
			    // Jar components build their own image instead of using an icon path.
			    Image image = jarComp.createImage();
			    folderView.addItem(comp.getMgrClassName(),comp.getDescription(), comp.getTooltip(), image, comp);
			}
			else
			{
			    // Only ClassComponent and JarComponent are handled; any other subtype aborts the
			    // rebuild with an Error.
			    throw new Error("Palette.update() - unsupported component type");
			}
		    }
		    cNode = cNode.getNextComponentNode();
		}
	    }
	    fNode = fNode.getNextFolderNode();
	}
	
	//Create the flip card and add it to the panel
	tabbedFolder = new FlipCard(comps, names, new Font("Dialog",Font.PLAIN,9), null);
        add("FieldExtend", tabbedFolder);

	//Show the first folder, if there is one
        if ( pd.getFolderList()!=null && pd.getFolderList().getFolder()!=null )
		tabbedFolder.showCard(pd.getFolderList().getFolder().getLabel());

	//Repaint anything that has changed
	this.invalidate();
	this.validate();

	// Runs after each non-null rebuild, once the new FlipCard is in place.
	Designer.getDesigner().backupPalette();
    }

    public String getSelectedButtonDescription()
    {
	// Needs a recorded button; after construction the arrow button is recorded, so this holds
	// unless select(null) was called.
	return selectedButton.getDescription();
    }

    public FlipCard getTabbedFolder()
    {
	return tabbedFolder;
    }
}
