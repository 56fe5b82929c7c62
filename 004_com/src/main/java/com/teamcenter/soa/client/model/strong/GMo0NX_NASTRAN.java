package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.Type;

/**
 * The strongly typed class for the GMo0NX_NASTRAN object.
 *
 */
public class GMo0NX_NASTRAN extends Dataset
{
    /**
     * The constructor for the strong model object.
     *
     */
    public GMo0NX_NASTRAN(Type type, String uid)
    {
        // Adds no getters, so every accessor comes from Dataset.
        super(type, uid);
    }
    
}
