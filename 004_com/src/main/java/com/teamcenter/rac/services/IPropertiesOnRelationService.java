package com.teamcenter.rac.services;

import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.kernel.TCSession;

import java.awt.Frame;

/**
 * Shows and edits the properties that a relation type carries between its primary and secondary
 * objects. Callers look it up as an OSGi service and go on without it where none is registered.
 */
public interface IPropertiesOnRelationService
{
    /**
     * Whether the relation type has properties that are shown to the user.
     */
    public boolean containsVisibleAttributes(String relationType);

    /**
     * Lets the user fill in the relation properties of the relations between parents[i] and
     * children[i] of the given relation type.
     */
    public void renderPropertiesOnRelation(Frame frame, TCSession session, InterfaceAIFComponent[] parents,
            InterfaceAIFComponent[] children, String relationType);
}
