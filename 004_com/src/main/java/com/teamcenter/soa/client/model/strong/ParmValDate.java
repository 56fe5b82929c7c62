/*
 * Gives ParmVal a values Table read from the loaded property and cast.
 */
package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.Type;
import com.teamcenter.soa.exceptions.NotLoadedException;

public class ParmValDate extends ParmVal
{
    public ParmValDate(Type type, String uid)
    {
        super(type, uid);
    }
    
    public Table get_values() throws NotLoadedException
    {
        return (Table)getPropertyObject("values").getModelObjectValue();
    }
}
