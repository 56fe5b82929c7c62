package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.Type;

/**
 * The strongly typed class for the Ebm0PartProduct object.
 *
 */
public class Ebm0PartProduct extends Ebm0AbsPartProd
{
    /**
     * The constructor for the strong model object.
     *
     */
    public Ebm0PartProduct(Type type, String uid)
    {
        // Adds no getters, so every accessor comes from Ebm0AbsPartProd.
        super(type, uid);
    }
    
}
