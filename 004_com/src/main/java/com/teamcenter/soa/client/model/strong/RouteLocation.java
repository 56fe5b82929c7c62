package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.Type;

/**
 * Strong client view of the server type RouteLocation, built on Item. Each getter reads the property of
 * that server name; it throws NotLoadedException when the property is not loaded.
 */
public class RouteLocation extends Item
{
    public RouteLocation(Type type, String uid)
    {
        super(type, uid);
    }
}
