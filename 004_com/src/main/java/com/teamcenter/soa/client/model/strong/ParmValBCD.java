/*
 * Adds to ParmVal a values property read as a Table, cast from the referenced model object.
 */
package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.Type;
import com.teamcenter.soa.exceptions.NotLoadedException;

public class ParmValBCD extends ParmVal
{
    public ParmValBCD(Type type, String uid)
    {
        super(type, uid);
    }
    
    public Table get_values() throws NotLoadedException
    {
        return (Table)getPropertyObject("values").getModelObjectValue();
    }
}
