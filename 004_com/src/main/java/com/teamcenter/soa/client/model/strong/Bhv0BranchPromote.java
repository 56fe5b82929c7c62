package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.Type;
import com.teamcenter.soa.exceptions.NotLoadedException;

/**
 * Strong model object representation of the business object
 * Bhv0BranchPromote.
 */
@SuppressWarnings("unused")
public class Bhv0BranchPromote extends Fnd0BranchContent
{

    /**
     * The default constructor for Bhv0BranchPromote.
     * @param type The Type of this object.
     * @param uid The UID to be assigned to this object.
     */
    public Bhv0BranchPromote(final Type type, final String uid)
    {
        // Type and UID go straight to Fnd0BranchContent, and no fields are kept here.
        super(type, uid);
    }


    /**
     * Get the value of the Bhv0BranchPromote.bhv0SourceBranch property.
     *
     * @return Fnd0Branch the value of the Bhv0BranchPromote.bhv0SourceBranch property.
     *
     * @throws NotLoadedException if the property is not loaded.
     */
    public Fnd0Branch get_bhv0SourceBranch() throws NotLoadedException
    {
        // This is the same lookup as in Bhv0BranchMerge, repeated because this class does not
        // extend it. The cast throws if the value is not an Fnd0Branch.
        return  (Fnd0Branch)this.getPropertyObject("bhv0SourceBranch").getModelObjectValue();
    }

}
