package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.Type;
import com.teamcenter.soa.exceptions.NotLoadedException;

/**
 * Strong model object representation of the business object
 * Bhv0BranchMerge.
 */
@SuppressWarnings("unused")
public class Bhv0BranchMerge extends Fnd0BranchContent
{

    /**
     * The default constructor for Bhv0BranchMerge.
     * @param type The Type of this object.
     * @param uid The UID to be assigned to this object.
     */
    public Bhv0BranchMerge(final Type type, final String uid)
    {
        // Both values go unchanged to Fnd0BranchContent. This class keeps no state of its own and
        // only reads properties held by the base object.
        super(type, uid);
    }


    /**
     * Get the value of the Bhv0BranchMerge.bhv0SourceBranch property.
     *
     * @return Fnd0Branch the value of the Bhv0BranchMerge.bhv0SourceBranch property.
     *
     * @throws NotLoadedException if the property is not loaded.
     */
    public Fnd0Branch get_bhv0SourceBranch() throws NotLoadedException
    {
        // The name must match the server property exactly. The cast throws ClassCastException if
        // the stored object is not an Fnd0Branch, and a null value passes through as null.
        return  (Fnd0Branch)this.getPropertyObject("bhv0SourceBranch").getModelObjectValue();
    }

    /**
     * Get the value of the Bhv0BranchMerge.bhv0SourceObject property.
     *
     * @return WorkspaceObject the value of the Bhv0BranchMerge.bhv0SourceObject property.
     *
     * @throws NotLoadedException if the property is not loaded.
     */
    public WorkspaceObject get_bhv0SourceObject() throws NotLoadedException
    {
        // Same rule here: any object that is not a WorkspaceObject makes the cast throw.
        return  (WorkspaceObject)this.getPropertyObject("bhv0SourceObject").getModelObjectValue();
    }

}
