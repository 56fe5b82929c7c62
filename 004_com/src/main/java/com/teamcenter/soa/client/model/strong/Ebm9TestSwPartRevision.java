package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.Type;

/**
 * The strongly typed class for the Ebm9TestSwPartRevision object.
 *
 */
public class Ebm9TestSwPartRevision extends ItemRevision
{
    /**
     * The constructor for the strong model object.
     *
     */
    public Ebm9TestSwPartRevision(Type type, String uid)
    {
        // Adds no getters, so every accessor comes from ItemRevision.
        super(type, uid);
    }
    
}
