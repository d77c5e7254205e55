/*
 * Stand-in for the JDK's sun.awt.VerticalBagLayout, which JDK 17 no longer
 * has: a layout that stacks the components from top to bottom, each as
 * wide as the container and as tall as it prefers, "gap" pixels apart.
 */
package sun.awt;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

public class VerticalBagLayout implements LayoutManager {

    int vgap;

    public VerticalBagLayout() {
	this(0);
    }

    public VerticalBagLayout(int vgap) {
	this.vgap = vgap;
    }

    public void addLayoutComponent(String name, Component comp) {
    }

    public void removeLayoutComponent(Component comp) {
    }

    private Dimension size(Container target, boolean preferred) {
	Dimension dim = new Dimension(0, 0);
	int n = 0;
	for (int i = 0; i < target.getComponentCount(); i++) {
	    Component c = target.getComponent(i);
	    if (c.isVisible()) {
		Dimension d = preferred ? c.getPreferredSize()
					: c.getMinimumSize();
		dim.width = Math.max(dim.width, d.width);
		dim.height += d.height;
		n++;
	    }
	}
	if (n > 1) {
	    dim.height += vgap * (n - 1);
	}
	Insets insets = target.getInsets();
	dim.width += insets.left + insets.right;
	dim.height += insets.top + insets.bottom;
	return dim;
    }

    public Dimension preferredLayoutSize(Container target) {
	return size(target, true);
    }

    public Dimension minimumLayoutSize(Container target) {
	return size(target, false);
    }

    public void layoutContainer(Container target) {
	Insets insets = target.getInsets();
	int width = target.getSize().width - insets.left - insets.right;
	int y = insets.top;
	for (int i = 0; i < target.getComponentCount(); i++) {
	    Component c = target.getComponent(i);
	    if (c.isVisible()) {
		int h = c.getPreferredSize().height;
		c.setBounds(insets.left, y, width, h);
		y += h + vgap;
	    }
	}
    }
}
