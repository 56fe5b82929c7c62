/*
 * Gives a part occurrence three getters that read by key from the inherited store. They return its
 * designator cast to Bom0OccDesignator, the owning BOM object cast to WorkspaceObject, and its
 * occurrence ID as a string, each declaring NotLoadedException.
 */
package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.Type;
import com.teamcenter.soa.exceptions.NotLoadedException;

public class Bom0PartOccurrence extends POM_object
{
    public Bom0PartOccurrence(Type t, String uid) {
        super(t, uid);
    }
    public Bom0OccDesignator get_bom0OccDesignator() throws NotLoadedException {
        return (Bom0OccDesignator) getPropertyObject("bom0OccDesignator").getModelObjectValue();
    }
    public WorkspaceObject get_bom0OwningBomObject() throws NotLoadedException {
        return (WorkspaceObject) getPropertyObject("bom0OwningBomObject").getModelObjectValue();
    }
    public String get_bom0PartOccurrenceID() throws NotLoadedException {
        return getPropertyObject("bom0PartOccurrenceID").getStringValue();
    }
}
