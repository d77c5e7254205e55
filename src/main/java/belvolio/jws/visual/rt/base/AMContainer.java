package belvolio.jws.visual.rt.base;

import java.util.Enumeration;

/**
 * A manager that holds child managers.
 */
public interface AMContainer {
    Enumeration getChildList();

    // Sets the parent; a created container also initializes and creates the child.
    void add(AttributeManager child);
}
