/*
 * Item subtype with no extra properties; the constructor only forwards type and uid.
 */
package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.Type;

public class DPVCluster extends Item
{

    public DPVCluster(Type type, String uid)
    {
        super(type, uid);
    }

}
