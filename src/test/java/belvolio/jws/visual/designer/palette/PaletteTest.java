/*
 * Drives the whole Designer GUI. Before each test, the user home is pointed at a temporary folder,
 * the saved palette copy is deleted and Designer.main is run; that reads the palette, shows it and
 * writes a copy under .jws2.0. The helpers post 1.0-style Event objects and then call sync, so
 * that the effects of those events can be seen. Several helpers depend on fixed child positions:
 * the FlipCard's second child holds one card per folder, the palette's first child holds the tool
 * buttons, and the designer's second child is its status label.
 */
package belvolio.jws.visual.designer.palette;

import static org.junit.Assert.*;

import java.awt.*;
import java.io.*;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.util.jar.*;
import javax.tools.ToolProvider;

import org.junit.*;
import org.junit.rules.TemporaryFolder;

import belvolio.jws.visual.designer.base.Designer;
import belvolio.jws.visual.designer.dialog.NewWindowDialog;
import belvolio.jws.visual.rt.base.*;
import belvolio.jws.visual.rt.shadow.java.awt.*;
import sun.jws.base.VersionException;
import sun.jws.util.Platform;
import sunw.kfc.beans.flipcard.FlipCard;

public class PaletteTest {
    @ClassRule public static TemporaryFolder tmp = new TemporaryFolder();
    static File backup;

    /**
     * invokeAndWait with an empty task returns only after every event queued before it has been
     * dispatched.
     */
    static void sync() throws Exception { EventQueue.invokeAndWait(() -> {}); }

    static void click(Component c) throws Exception {
        // Posts a mouse-down directly to the component; sync then waits for the work that event
        // queued.
        c.postEvent(new Event(c, Event.MOUSE_DOWN, null));
        sync();
    }

    @Before public void open() throws Exception {
        Platform.host.setUserHome(tmp.getRoot().getPath());
        backup = new File(tmp.getRoot(), ".jws2.0/palette.txt");
        // Removing the copy makes Designer read the shipped palette, not a copy left by an earlier
        // test; the backup test later writes its own copy here.
        backup.delete();
        Designer.main(new String[0]);
        sync();
    }

    @After public void close() {
        // Disposing every frame keeps one test's windows out of the next test, which searches
        // Frame.getFrames().
        for (Frame f : Frame.getFrames()) f.dispose();
    }

    static Palette palette() { return Designer.getDesigner().getPalette(); }
    static Container card(FlipCard f, int i) { return (Container) ((Container) f.getComponent(1)).getComponent(i); }
    static Component tool(int i) { return ((Container) palette().getComponent(0)).getComponent(i); }
    static String status() { return ((Label) Designer.getDesigner().getComponent(1)).getText(); }

    @Test public void designerShowsThePaletteFileAsFoldersOfButtons() throws Exception {
        assertTrue(Designer.getDesigner().isShowing());
        Container view = card(palette().getTabbedFolder(), 0);
        // The first folder of the shipped palette holds eight buttons, and the last one is on
        // screen, so the layout gave them room.
        assertEquals(8, view.countComponents());
        assertTrue(view.getComponent(7).isShowing());
        // The copy Designer writes begins with the version number 4.0.
        assertTrue(new String(Files.readAllBytes(backup.toPath())).startsWith("4.0"));
    }

    @Test public void cursorModeAndChoosingAComponent() throws Exception {
        assertTrue(palette().isCursorSelected());
        // Picking the first button selects ButtonShadow and shows its description in the status
        // label. Tool 0 is the cursor tool; pressing it clears the selection.
        click(card(palette().getTabbedFolder(), 0).getComponent(0));
        assertSame(ButtonShadow.class, palette().getSelectedClass());
        assertEquals("Button: a push button", status());
        click(tool(0));
        assertTrue(palette().isCursorSelected());
        assertNull(palette().getSelectedClass());
    }

    @Test public void newWindowButtonCreatesTheChosenWindow() throws Exception {
        // Tool 1 opens a NewWindowDialog, which is expected to be the designer's first owned
        // window.
        click(tool(1));
        NewWindowDialog dlg = (NewWindowDialog) Designer.getDesigner().getOwnedWindows()[0];
        assertTrue(dlg.isShowing());
        java.awt.List l = (java.awt.List) dlg.getComponent(0);
        l.select(0);
        // An action event on the list, carrying the selected item's text, creates the window as a
        // double-click would.
        l.postEvent(new Event(l, Event.ACTION_EVENT, l.getSelectedItem()));
        sync();
        AttributeManager m = Designer.getDesigner().AMTracker().getSelected();
        assertTrue(m instanceof FrameShadow);
        // The new frame is selected, becomes the main child of the loaded root and is shown, and
        // the palette returns to cursor mode.
        assertSame(m, Designer.getDesigner().getLoadedRoot().getMainChild());
        assertTrue(((Frame) m.getBody()).isShowing());
        assertTrue(palette().isCursorSelected());
    }

    @Test public void nonVisualComponentIsAddedSelectedAndEdited() throws Exception {
        // Button 7 of the first folder is the non-visual Operation. One press adds it as
        // operation1, selects it and opens an editor frame whose title ends with that name.
        click(card(palette().getTabbedFolder(), 0).getComponent(7));
        AttributeManager m = Designer.getDesigner().AMTracker().getSelected();
        assertTrue(m instanceof Operation);
        assertSame(m, Designer.getDesigner().getLoadedRoot().resolve("operation1"));
        assertTrue(palette().isCursorSelected());
        boolean editing = false;
        for (Frame f : Frame.getFrames())
            editing |= f.isShowing() && f.getTitle().endsWith("operation1");
        assertTrue(editing);
    }

    @Test public void beanFromAJarLoadsAndGetsAnImage() throws Exception {
        // Compiles a Canvas subclass and then packs only its class file into b.jar, so the jar is
        // the sole place the class can come from.
        File dir = tmp.newFolder(), src = new File(dir, "jb/Bean.java"), jar = new File(dir, "b.jar");
        src.getParentFile().mkdirs();
        Files.write(src.toPath(), "package jb; public class Bean extends java.awt.Canvas {}".getBytes());
        // getSystemJavaCompiler returns null on a runtime without a compiler, so this test needs a
        // JDK.
        ToolProvider.getSystemJavaCompiler().run(null, null, null, "-d", dir.getPath(), src.getPath());
        JarOutputStream out = new JarOutputStream(new FileOutputStream(jar));
        out.putNextEntry(new JarEntry("jb/Bean.class"));
        out.write(Files.readAllBytes(new File(dir, "jb/Bean.class").toPath()));
        out.close();
        // The converter gets a null group because only parsing is needed here.
        PaletteData pd = (PaletteData) new PaletteConverter(null, palette(), new NewWindowDialog(new Frame()))
            .convertFromString(4.0, "Palette { PaletteFolder { label Beans components { JarComponent "
                               + "{ class jb.Bean description Bean source " + jar + " } } } }");
        JarComponent c = (JarComponent) pd.getFolderList().getFolder().getComponentList().getComponent();
        // The bean class comes from a URLClassLoader over the jar rather than from the test's own
        // loader, and it can still produce a palette image.
        assertTrue(c.getMgrClass().getClassLoader() instanceof URLClassLoader);
        assertNotNull(c.createImage());
    }

    @Test public void backupIsReadInsteadAndABadVersionIsRefused() throws Exception {
        // An existing copy is read instead of the shipped palette. Its single folder, Mine, has no
        // components, so the first card is empty.
        Files.write(backup.toPath(), "4.0 Palette { PaletteFolder { label Mine } } PaletteWindow {}".getBytes());
        Designer.main(new String[0]);
        assertEquals(0, card(palette().getTabbedFolder(), 0).countComponents());
        // A version field that is not a number makes Designer.main throw VersionException.
        Files.write(backup.toPath(), "four Palette {}".getBytes());
        try {
            Designer.main(new String[0]);
            fail();
        } catch (VersionException e) {
        }
    }

    @Test public void updateMakesOneCardPerFolderAndTabsFlipThem() throws Exception {
        PaletteData pd = new PaletteData();
        pd.appendFolder(new PaletteFolder("One"));
        pd.appendFolder(new PaletteFolder("Two"));
        // update builds one card per folder. After sync, only the first card is visible.
        palette().update(new PaletteGroup(), pd);
        FlipCard f = palette().getTabbedFolder();
        sync();
        assertTrue(card(f, 0).isVisible());
        Component tabs = f.getComponent(0);
        // A mouse-down two pixels inside the right end of the tab strip's preferred width falls on
        // the last tab, which here is the second one, and flips to that card.
        tabs.postEvent(new Event(tabs, 0, Event.MOUSE_DOWN, tabs.preferredSize().width - 2, 5, 0, 0));
        assertFalse(card(f, 0).isVisible());
        assertTrue(card(f, 1).isVisible());
    }
}
