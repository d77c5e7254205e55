package belvolio.jws.visual.designer;

import belvolio.jws.visual.designer.base.Designer;

public class VJUtil
{
    /**
     * The designer the given editor or component works for.
     */
    public static Designer getDesigner(Object o)
    {
	return Designer.getDesigner();
    }
}
