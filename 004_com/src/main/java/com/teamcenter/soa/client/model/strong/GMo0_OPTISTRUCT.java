package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.Type;

/**
 * The strongly typed class for the GMo0_OPTISTRUCT object.
 *
 */
public class GMo0_OPTISTRUCT extends Dataset
{
    /**
     * The constructor for the strong model object.
     *
     */
    public GMo0_OPTISTRUCT(Type type, String uid)
    {
        // Adds no getters, so every accessor comes from Dataset.
        super(type, uid);
    }
    
}
