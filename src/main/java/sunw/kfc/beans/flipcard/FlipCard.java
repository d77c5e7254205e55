/*
 * Shows one of several components at a time under a row of clickable tabs. The cards panel uses a
 * CardLayout keyed by name, the names vector keeps the tab order, and current holds the shown
 * name. addCard and showCard update these together, and the inner Tabs canvas reads them to size,
 * draw and hit-test the tabs.
 */
package sunw.kfc.beans.flipcard;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Canvas;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Panel;
import java.util.Vector;

/**
 * Cards behind a row of tabs: clicking a tab shows its card.
 */
public class FlipCard extends Panel
{
    private Vector names = new Vector();
    private Panel cards = new Panel();
    private CardLayout cardLayout = new CardLayout();
    private Tabs tabs = new Tabs();
    private Color selectedColor;
    private String current;

    public FlipCard(Component[] comps, String[] names)
    {
	this(comps, names, null, null);
    }

    /**
     * font: the tabs' font; selectedColor: the shown tab's colour. Either may be null for the default.
     */
    public FlipCard(Component[] comps, String[] names, Font font, Color selectedColor)
    {
	this.selectedColor = (selectedColor != null) ? selectedColor : Color.white;
	tabs.setFont((font != null) ? font : new Font("Dialog", Font.PLAIN, 12));
	cards.setLayout(cardLayout);
	setLayout(new BorderLayout());
	add("North", tabs);
	add("Center", cards);
	// comps and names are paired by index, so names needs at least as many entries as comps.
	for (int i = 0; i < comps.length; i++)
	    addCard(comps[i], names[i]);
    }

    public void addCard(Component card, String name)
    {
	names.addElement(name);
	cards.add(name, card);
	// The card layout shows the first card added.
	if (current == null) current = name;
	// Invalidating lets the tab row's preferred size grow with the new name.
	tabs.invalidate();
	tabs.repaint();
    }

    public void showCard(String name)
    {
	current = name;
	cardLayout.show(cards, name);
	tabs.repaint();
    }

    private static final int PAD = 6;

    // The row of tabs, one per card name.
    private class Tabs extends Canvas
    {
	private int tabWidth(FontMetrics fm, int i)
	{
	    // A name 40 pixels wide gives a tab 52 pixels wide.
	    return fm.stringWidth((String) names.elementAt(i)) + 2 * PAD;
	}

	public Dimension preferredSize()
	{
	    FontMetrics fm = getFontMetrics(getFont());
	    // Starting at 1 leaves room for the last tab's right edge, which is drawn at x + w.
	    int w = 1;
	    for (int i = 0; i < names.size(); i++) w += tabWidth(fm, i);
	    return new Dimension(w, fm.getHeight() + PAD);
	}

	public Dimension minimumSize()
	{
	    return preferredSize();
	}

	public void paint(Graphics g)
	{
	    FontMetrics fm = g.getFontMetrics();
	    int h = size().height - 1;
	    int x = 0;
	    g.setColor(Color.gray);
	    g.drawLine(0, h, size().width, h);
	    for (int i = 0; i < names.size(); i++)
	    {
		String name = (String) names.elementAt(i);
		int w = tabWidth(fm, i);
		boolean shown = name.equals(current);
		// Other tabs start 2 pixels lower, so the shown tab stands taller.
		int top = shown ? 0 : 2;
		if (shown)
		{
		    g.setColor(selectedColor);
		    g.fillRect(x, top, w, h + 1 - top);
		}
		g.setColor(Color.gray);
		g.drawLine(x, h, x, top);
		g.drawLine(x, top, x + w, top);
		g.drawLine(x + w, top, x + w, h);
		g.setColor(Color.black);
		g.drawString(name, x + PAD, top + PAD / 2 + fm.getAscent());
		x += w;
	    }
	}

	public boolean mouseDown(Event evt, int x, int y)
	{
	    FontMetrics fm = getFontMetrics(getFont());
	    int right = 0;
	    for (int i = 0; i < names.size(); i++)
	    {
		right += tabWidth(fm, i);
		// With tabs 52 and 60 wide, x = 70 passes the first edge at 52 and falls before 112, so
		// the second card is shown; a click right of every tab changes nothing.
		if (x < right)
		{
		    showCard((String) names.elementAt(i));
		    break;
		}
	    }
	    return true;
	}
    }
}
