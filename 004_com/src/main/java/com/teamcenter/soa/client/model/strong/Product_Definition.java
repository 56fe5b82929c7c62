package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.Type;

/**
 * Strong client view of the server type Product_Definition, built on WorkspaceObject. Each getter reads the property of
 * that server name; it throws NotLoadedException when the property is not loaded.
 */
public class Product_Definition extends WorkspaceObject
{
    public Product_Definition(Type type, String uid)
    {
        super(type, uid);
    }
}
