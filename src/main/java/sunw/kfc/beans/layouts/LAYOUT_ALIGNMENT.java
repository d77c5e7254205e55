package sunw.kfc.beans.layouts;

/**
 * How a layout aligns its components across the free space.
 */
public interface LAYOUT_ALIGNMENT
{
    int LEFT = 0;
    int CENTER = 1;
    int RIGHT = 2;
}
