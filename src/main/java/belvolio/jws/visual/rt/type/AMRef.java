/*
 * Refers to a manager by name and looks it up in a given root on demand.
 */
package belvolio.jws.visual.rt.type;

import belvolio.jws.visual.rt.base.AttributeManager;
import belvolio.jws.visual.rt.base.Root;

/**
 * A manager referred to by name.
 */
public class AMRef {
    private String name;

    public AMRef(String name) {
	this.name = name;
    }

    public String getName() {
	return name;
    }

    public AttributeManager getRef(Root root) {
	// A null name gives null; otherwise the root's depth-first search decides.
	return name == null ? null : root.resolve(name);
    }
}
