/*
 * Reads a parameter group value revision: its master group definition revision, its parameter
 * values as a typed ParmVal array, and a generic component id string from that master definition's
 * properties.
 */
package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.client.model.Type;
import com.teamcenter.soa.exceptions.NotLoadedException;

import java.util.List;

public class ParmGrpValRevision extends ItemRevision
{
    public ParmGrpValRevision(Type type, String uid)
    {
        super(type, uid);
    }
    
    public ParmGrpDefRevision get_masterDefRev() throws NotLoadedException
    {
        return (ParmGrpDefRevision)getPropertyObject("masterDefRev").getModelObjectValue();
    }
    public ParmVal[] get_parmValues() throws NotLoadedException
    {
        // The list is copied into a ParmVal array of the same size, and an empty list gives a
        // zero-length array. Subclass instances such as ParmValInt fit in the array; an element
        // outside ParmVal makes toArray throw ArrayStoreException.
        List<ModelObject> value = getPropertyObject("parmValues").getModelObjectListValue();
        return value.toArray(new ParmVal[value.size()]);
    }
    /**
     * This is read as a stored string on this object, not fetched through get_masterDefRev.
     */
    public String get_masterDefGenericCompId() throws NotLoadedException
    {
        return getPropertyObject("masterDefGenericCompId").getStringValue();
    }
}
