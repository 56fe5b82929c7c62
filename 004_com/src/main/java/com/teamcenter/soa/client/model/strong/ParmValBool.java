/*
 * Extends ParmVal with one getter that casts the values property to Table.
 */
package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.Type;
import com.teamcenter.soa.exceptions.NotLoadedException;

public class ParmValBool extends ParmVal
{
    public ParmValBool(Type type, String uid)
    {
        super(type, uid);
    }
    
    public Table get_values() throws NotLoadedException
    {
        return (Table)getPropertyObject("values").getModelObjectValue();
    }
}
