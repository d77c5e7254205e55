/*
 * Holds the palette's folders as a singly linked list in the order they were appended.
 */
package belvolio.jws.visual.designer.palette;

/**
 * The palette's folders, as a linked list.
 */
public class PaletteData
{
    private PaletteFolderNode folderList;

    PaletteFolderNode getFolderList()
    {
	return folderList;
    }

    void appendFolder(PaletteFolder folder)
    {
	PaletteFolderNode node = new PaletteFolderNode(folder);
	// A later append walks to the tail first, so adding n folders takes about n squared over 2
	// steps.
	if (folderList == null) folderList = node;
	else folderList.getTailFolderNode().next = node;
    }
}
