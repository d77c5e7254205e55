/*
 * Stacks a container's components top to bottom at their preferred heights, with GAP pixels
 * between neighbours. Widths are capped to the space inside the insets and placed by the
 * alignment. The layout keeps no record of its components and reads them from the container on
 * each call.
 */
package sunw.kfc.beans.layouts;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

/**
 * Components stacked in a column at their preferred sizes, aligned by a LAYOUT_ALIGNMENT.
 */
public class ColumnLayout implements LayoutManager
{
    private static final int GAP = 2;
    private int alignment;

    public ColumnLayout()
    {
	this(LAYOUT_ALIGNMENT.LEFT);
    }

    public ColumnLayout(int alignment)
    {
	this.alignment = alignment;
    }

    public void addLayoutComponent(String name, Component comp) {}

    public void removeLayoutComponent(Component comp) {}

    public Dimension preferredLayoutSize(Container parent)
    {
	Insets in = parent.insets();
	Dimension d = new Dimension(0, 0);
	int n = parent.countComponents();
	for (int i = 0; i < n; i++)
	{
	    Dimension p = parent.getComponent(i).preferredSize();
	    d.width = Math.max(d.width, p.width);
	    // The gap is added only between components: heights 20 and 30 give 52.
	    d.height += p.height + ((i > 0) ? GAP : 0);
	}
	d.width += in.left + in.right;
	d.height += in.top + in.bottom;
	return d;
    }

    public Dimension minimumLayoutSize(Container parent)
    {
	return preferredLayoutSize(parent);
    }

    public void layoutContainer(Container parent)
    {
	Insets in = parent.insets();
	int width = parent.size().width - in.left - in.right;
	int y = in.top;
	int n = parent.countComponents();
	for (int i = 0; i < n; i++)
	{
	    Component c = parent.getComponent(i);
	    Dimension p = c.preferredSize();
	    int w = Math.min(p.width, width);
	    int x = in.left;
	    // In 100 pixels, a 60-pixel component sits 20 pixels in when centred and 40 pixels in when
	    // right aligned.
	    if (alignment == LAYOUT_ALIGNMENT.CENTER) x += (width - w) / 2;
	    else if (alignment == LAYOUT_ALIGNMENT.RIGHT) x += width - w;
	    c.reshape(x, y, w, p.height);
	    y += p.height + GAP;
	}
    }
}
