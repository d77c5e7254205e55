/*
 * A named palette folder whose components form a singly linked list in the order they were
 * appended.
 */
package belvolio.jws.visual.designer.palette;

/**
 * A labelled folder of palette components, kept as a linked list.
 */
class PaletteFolder
{
    private String label;
    private PaletteComponentNode componentList;

    PaletteFolder(String label)
    {
	this.label = label;
    }

    String getLabel()
    {
	return label;
    }

    PaletteComponentNode getComponentList()
    {
	return componentList;
    }

    void appendComponent(PaletteComponent comp)
    {
	PaletteComponentNode node = new PaletteComponentNode(comp);
	if (componentList == null)
	{
	    // The first component becomes the head and needs no walk.
	    componentList = node;
	    return;
	}
	// Walks to the last node, so each append costs one step per existing component.
	PaletteComponentNode tail = componentList;
	while (tail.next != null) tail = tail.next;
	tail.next = node;
    }
}
