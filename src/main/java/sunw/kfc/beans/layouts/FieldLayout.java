package sunw.kfc.beans.layouts;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.util.Hashtable;

/**
 * Rows of a "Label" on the left, at the widest label's preferred width, and a field ("Field" or
 * "FieldExtend") taking the rest of the row. The first "FieldExtend" row also takes the spare
 * height.
 */
public class FieldLayout implements LayoutManager
{
    private int hgap, vgap;
    private Hashtable kinds = new Hashtable();

    public FieldLayout(int hgap, int vgap)
    {
	this.hgap = hgap;
	this.vgap = vgap;
    }

    public void addLayoutComponent(String name, Component comp)
    {
	kinds.put(comp, name);
    }

    public void removeLayoutComponent(Component comp)
    {
	kinds.remove(comp);
    }

    private boolean isLabel(Component c)
    {
	return "Label".equals(kinds.get(c));
    }

    // [0] the widest label, [1] the rows' heights with their gaps, [2] the widest field.
    private int[] measure(Container parent)
    {
	int[] m = new int[3];
	int pending = -1;    // the height of a label waiting for its field
	int n = parent.countComponents();
	for (int i = 0; i < n; i++)
	{
	    Component c = parent.getComponent(i);
	    Dimension p = c.preferredSize();
	    if (isLabel(c))
	    {
		if (pending >= 0) m[1] += pending + vgap;
		pending = p.height;
		m[0] = Math.max(m[0], p.width);
	    }
	    else
	    {
		m[1] += Math.max(pending, p.height) + vgap;
		pending = -1;
		m[2] = Math.max(m[2], p.width);
	    }
	}
	if (pending >= 0) m[1] += pending + vgap;
	return m;
    }

    public Dimension preferredLayoutSize(Container parent)
    {
	Insets in = parent.insets();
	int[] m = measure(parent);
	return new Dimension(in.left + m[0] + m[2] + 3 * hgap + in.right,
			     in.top + vgap + m[1] + in.bottom);
    }

    public Dimension minimumLayoutSize(Container parent)
    {
	return preferredLayoutSize(parent);
    }

    public void layoutContainer(Container parent)
    {
	Insets in = parent.insets();
	Dimension size = parent.size();
	int[] m = measure(parent);
	int spare = Math.max(0, size.height - in.top - in.bottom - vgap - m[1]);
	int x = in.left + hgap;
	int fieldX = x + m[0] + hgap;
	int fieldW = size.width - in.right - hgap - fieldX;
	int y = in.top + vgap;
	Component label = null;
	int n = parent.countComponents();
	for (int i = 0; i <= n; i++)
	{
	    Component c = (i < n) ? parent.getComponent(i) : null;
	    if (c != null && !isLabel(c))
	    {
		// A field ends its row, with the label before it if any.
		int h = c.preferredSize().height;
		if (label != null) h = Math.max(h, label.preferredSize().height);
		if ("FieldExtend".equals(kinds.get(c)))
		{
		    h += spare;
		    spare = 0;
		}
		if (label != null) label.reshape(x, y, m[0], h);
		c.reshape(fieldX, y, fieldW, h);
		y += h + vgap;
		label = null;
	    }
	    else
	    {
		// A label without a field gets its row alone.
		if (label != null)
		{
		    int h = label.preferredSize().height;
		    label.reshape(x, y, m[0], h);
		    y += h + vgap;
		}
		label = c;
	    }
	}
    }
}
