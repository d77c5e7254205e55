/*
 * Shows a small tooltip window under a palette button while the pointer is over it, and hides it
 * when the pointer leaves or presses. The window and its label are built on first use and then
 * reused, holding the latest button's text.
 */
package belvolio.jws.visual.designer.awt;

import java.awt.Color;
import java.awt.Component;
import java.awt.Event;
import java.awt.Frame;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Point;
import java.awt.Window;

import belvolio.jws.visual.designer.palette.PaletteButton;

/**
 * A panel that shows a palette button's short tooltip while the pointer rests on the button.
 */
public class TooltipPanel extends Panel
{
    /**
     * Borderless window owned by the enclosing Frame; null until the first tip is shown.
     */
    private Window tip;
    private Label tipLabel;

    public boolean handleEvent(Event evt)
    {
	// Only events aimed at palette buttons matter here; all events still reach the superclass
	// afterwards.
	if (evt.target instanceof PaletteButton)
	{
	    if (evt.id == Event.MOUSE_ENTER) showTip((PaletteButton) evt.target);
	    else if (evt.id == Event.MOUSE_EXIT || evt.id == Event.MOUSE_DOWN) hideTip();
	}
	return super.handleEvent(evt);
    }

    private void showTip(PaletteButton button)
    {
	if (tip == null)
	{
	    // Walks up the parents to the Frame that must own the tip window, so this panel has to sit
	    // inside a Frame.
	    Component c = this;
	    while (!(c instanceof Frame)) c = c.getParent();
	    tip = new Window((Frame) c);
	    tipLabel = new Label();
	    tipLabel.setBackground(new Color(255, 255, 225));
	    tip.add("Center", tipLabel);
	}
	tipLabel.setText(button.getTooltip());
	// Packing after the text is set sizes the window to fit this button's tooltip.
	tip.pack();
	Point p = button.getLocationOnScreen();
	// Screen position: 2 pixels below the button's bottom edge, left-aligned with it; a button at
	// (100, 40) that is 30 high puts the tip at (100, 72).
	tip.move(p.x, p.y + button.size().height + 2);
	tip.show();
    }

    private void hideTip()
    {
	// Does nothing before the first tip has been created.
	if (tip != null) tip.hide();
    }
}
