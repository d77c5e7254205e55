/*
 * Singly linked node holding one palette folder; PaletteData links new folders after the tail.
 */
package belvolio.jws.visual.designer.palette;

class PaletteFolderNode
{
    private PaletteFolder folder;
    PaletteFolderNode next;

    PaletteFolderNode(PaletteFolder folder)
    {
	this.folder = folder;
    }

    PaletteFolder getFolder()
    {
	return folder;
    }

    PaletteFolderNode getNextFolderNode()
    {
	return next;
    }

    /**
     * Follows next from this node to the end, and returns this node when it is the last.
     */
    PaletteFolderNode getTailFolderNode()
    {
	PaletteFolderNode node = this;
	while (node.next != null) node = node.next;
	return node;
    }
}
