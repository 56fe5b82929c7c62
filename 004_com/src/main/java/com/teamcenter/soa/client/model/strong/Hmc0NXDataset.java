package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.Type;

/**
 * Strong client view of the server type Hmc0NXDataset, built on Dataset. Each getter reads the property of
 * that server name; it throws NotLoadedException when the property is not loaded.
 */
public class Hmc0NXDataset extends Dataset
{
    public Hmc0NXDataset(Type type, String uid)
    {
        super(type, uid);
    }
}
