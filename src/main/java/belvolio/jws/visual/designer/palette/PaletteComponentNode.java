/*
 * Singly linked node holding one palette component; PaletteFolder sets next when it appends.
 */
package belvolio.jws.visual.designer.palette;

class PaletteComponentNode
{
    private PaletteComponent component;
    /**
     * Package-visible so PaletteFolder can link a new tail; null on the last node.
     */
    PaletteComponentNode next;

    PaletteComponentNode(PaletteComponent component)
    {
	this.component = component;
    }

    PaletteComponent getComponent()
    {
	return component;
    }

    PaletteComponentNode getNextComponentNode()
    {
	return next;
    }
}
