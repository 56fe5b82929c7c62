/*
 * Base parameter value object that links to its master definition revision and carries the
 * parameter name. Subclasses add a values Table for each kind of value.
 */
package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.Type;
import com.teamcenter.soa.exceptions.NotLoadedException;

public class ParmVal extends POM_object
{
    public ParmVal(Type type, String uid)
    {
        super(type, uid);
    }
    
    /**
     * The master is cast to ParmDefRevision, so any of its subclasses passes the cast.
     */
    public ParmDefRevision get_masterParmDefRev() throws NotLoadedException
    {
        return (ParmDefRevision)getPropertyObject("masterParmDefRev").getModelObjectValue();
    }
    public String get_parameterName() throws NotLoadedException
    {
        return getPropertyObject("parameterName").getStringValue();
    }
}
