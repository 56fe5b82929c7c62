package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.Type;

/**
 * The strongly typed class for the Ebm9TestMechDsgnRevision object.
 *
 */
public class Ebm9TestMechDsgnRevision extends ItemRevision
{
    /**
     * The constructor for the strong model object.
     *
     */
    public Ebm9TestMechDsgnRevision(Type type, String uid)
    {
        // Adds no getters, so every accessor comes from ItemRevision.
        super(type, uid);
    }
    
}
