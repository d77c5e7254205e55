/*
 * Tests that PaletteConverter turns palette text of versions 2, 3 and 4 into PaletteData folders,
 * writes it back, and refuses malformed input with ParseException. JUnit builds a new instance for
 * each test, so every test gets its own PaletteGroup, Palette and NewWindowDialog through the
 * fields. The helper read parses a string, puts the result into the shared group and returns the
 * first folder of its folder list. Window entries from PaletteWindow sections go into the dialog,
 * whose items the last test inspects.
 */
package belvolio.jws.visual.designer.palette;

import static org.junit.Assert.*;

import java.awt.Frame;
import java.nio.file.*;
import java.util.Collections;

import org.junit.*;

import belvolio.jws.visual.designer.dialog.NewWindowDialog;
import belvolio.jws.visual.rt.type.ParseException;

public class PaletteConverterTest {
    /**
     * Package prefix of the AWT shadow classes, joined to a simple class name to form full class
     * names in the test strings.
     */
    static final String AWT = "belvolio.jws.visual.rt.shadow.java.awt.";
    PaletteGroup group = new PaletteGroup();
    NewWindowDialog dlg = new NewWindowDialog(new Frame());
    PaletteConverter conv = new PaletteConverter(group, new Palette(), dlg);

    /**
     * The cast assumes convertFromString yields PaletteData. Only the first folder is returned, so
     * tests that need later folders cannot use this helper.
     */
    PaletteFolder read(double version, String s) {
        PaletteData pd = (PaletteData) conv.convertFromString(version, s);
        group.setPaletteData(pd);
        return pd.getFolderList().getFolder();
    }

    @Test public void bothWaysAndClassesFromAllPalettes() throws Exception {
        // The relative path requires running from a directory whose parent holds lib/visual. The
        // substring drops whatever comes before the first "Palette" keyword, because the version
        // is passed as a separate argument.
        String file = new String(Files.readAllBytes(Paths.get("../lib/visual/palette.txt")));
        read(4.0, file.substring(file.indexOf("Palette")));
        String written = conv.convertToString(null);
        read(4.0, written);
        // Comparing two writes, rather than a write against the input, lets the shipped file's
        // layout differ while still proving that reading and writing agree.
        assertEquals(written, conv.convertToString(null));
        String[] classes = conv.classesFromAllPalettes();
        assertEquals(9, classes.length);
        assertEquals(AWT + "ButtonShadow", classes[0]);
        assertEquals("belvolio.jws.visual.rt.base.Operation", classes[7]);
        assertEquals(AWT + "FrameShadow", classes[8]);
    }

    static final String OLD = "Palette { " + AWT + "ButtonShadow { description B icon ../lib/images/palette/b.gif }"
        + " no.Such { description X icon x.gif } } PaletteMenu { " + AWT + "LabelShadow { description M text m } }";

    /**
     * In versions 2 and 3, both Palette and PaletteMenu entries land in one folder labelled
     * Components. The no.Such entry cannot be resolved and is dropped, so the list holds exactly
     * two nodes.
     */
    @Test public void versionTwoAndThreeFilesFillOneComponentsFolder() {
        PaletteFolder f = read(2, OLD);
        assertEquals("Components", f.getLabel());
        PaletteComponentNode n = f.getComponentList();
        // In version 2, an icon path under ../lib/images is moved under ../lib/visual/images.
        // Version 3 keeps the path as written, as the check below shows.
        assertEquals("../lib/visual/images/palette/b.gif", ((ClassComponent) n.getComponent()).getIconFile());
        ClassComponent menu = (ClassComponent) n.getNextComponentNode().getComponent();
        assertEquals("M", menu.getTooltip());
        // A menu entry that has no icon is given the default palette image.
        assertEquals("../lib/visual/images/palette/default.gif", menu.getIconFile());
        assertNull(n.getNextComponentNode().getNextComponentNode());
        f = read(3, OLD);
        assertEquals("../lib/images/palette/b.gif", ((ClassComponent) f.getComponentList().getComponent()).getIconFile());
    }

    @Test public void missingPartsAndVersionFourMenusAreRefused() {
        String b = AWT + "ButtonShadow";
        String[] bad = {
            "Palette { PaletteFolder { components {} } }",
            "Palette { PaletteFolder { label L components { ClassComponent { class " + b + " } } } }",
            "Palette { PaletteFolder { label L components { ClassComponent { description D } } } }",
            "Palette { PaletteFolder { label L components { ClassComponent { class no.Such description D } } } }",
            "Palette { PaletteFolder { label L components { JarComponent { class " + b + " } } } }",
            "Palette { PaletteFolder { label L components { JarComponent { description D } } } }",
            "PaletteWindow { " + AWT + "FrameShadow { } }",
            "PaletteMenu { " + b + " { description D text T } }" };
        // Every string must throw ParseException; fail(s) reports the first string that was
        // accepted.
        for (String s : bad) {
            try {
                read(4, s);
                fail(s);
            } catch (ParseException e) {
            }
        }
        // With version 3, a Palette entry that lacks either a description or an icon is refused,
        // and so is a menu entry that has no text.
        for (String s : new String[] { "Palette { " + b + " { icon i } }", "Palette { " + b + " { description D } }",
                                       "PaletteMenu { " + b + " { description D } }" }) {
            try {
                read(3, s);
                fail(s);
            } catch (ParseException e) {
            }
        }
    }

    @Test public void unresolvedWindowClassesAreSkipped() {
        String s = "PaletteWindow { no.Such { description X } " + AWT + "FrameShadow { description F } }";
        // The same text is converted twice, yet the dialog lists F only once. Repeated conversion
        // therefore does not duplicate window entries, and the unresolved class never appears.
        conv.convertFromString(4, s);
        conv.convertFromString(4, s);
        assertEquals(Collections.singletonList("F"), Collections.list(dlg.getItems()));
    }
}
