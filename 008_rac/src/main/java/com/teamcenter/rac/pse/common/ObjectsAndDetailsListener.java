package com.teamcenter.rac.pse.common;

import java.util.EventListener;
import java.util.Vector;

/**
 * The owner of an {@link ObjectsAndDetailsPanel}: supplies the objects to list and the details of
 * an object, shows the details, and is told when the selection changes or an object is to be
 * deleted.
 */
public interface ObjectsAndDetailsListener extends EventListener
{
    /** The objects to list. */
    Object[] getObjects();

    /** The object to select first (the one in use), or null. */
    Object getSelectedObject();

    /** The details of the object, one vector per details component. */
    Vector[] getDetails(Object object);

    /** Shows the details (null clears them). */
    void setDetails(Vector[] details);

    /** The selection (or the list) changed. */
    void objectListChanged();

    /** Deletes the object. */
    void deleteObject(Object object) throws Exception;
}
