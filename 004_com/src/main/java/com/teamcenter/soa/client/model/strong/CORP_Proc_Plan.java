package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.Type;

/**
 * Strong client view of the server type CORP_Proc_Plan, built on Item. Each getter reads the property of
 * that server name; it throws NotLoadedException when the property is not loaded.
 */
public class CORP_Proc_Plan extends Item
{
    public CORP_Proc_Plan(Type type, String uid)
    {
        super(type, uid);
    }
}
