/*
 * Mes0MEDCD subtype giving typed reads of four single-valued properties and two array properties.
 * Strings come back through getStringValue, and mci0PMIReferencePart is cast to ItemRevision. The
 * two detail properties are returned as ModelObject arrays with no cast of their elements.
 * Mci0PMIStorage has getters for the same four single-valued property names.
 */
package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.client.model.Type;
import com.teamcenter.soa.exceptions.NotLoadedException;

public class Mci0PMI extends Mes0MEDCD
{
    public Mci0PMI(Type type, String uidIn)
    {
        super(type, uidIn);
    }

    public String get_mci0PmiID()
        throws NotLoadedException
    {
        return getPropertyObject("mci0PmiID").getStringValue();
    }

    public String get_mci0AccountabilityID()
        throws NotLoadedException
    {
        return getPropertyObject("mci0AccountabilityID").getStringValue();
    }

    public ItemRevision get_mci0PMIReferencePart()
        throws NotLoadedException
    {
        return (ItemRevision)getPropertyObject("mci0PMIReferencePart").getModelObjectValue();
    }

    public String get_mci0PMICharacteristicsUid()
        throws NotLoadedException
    {
        return getPropertyObject("mci0PMICharacteristicsUid").getStringValue();
    }

    /**
     * Elements keep the general ModelObject type, so callers must check each element's class
     * before casting it.
     */
    public ModelObject[] get_Mci0PMI_Details()
        throws NotLoadedException
    {
        return getPropertyObject("Mci0PMI_Details").getModelObjectArrayValue();
    }

    public ModelObject[] get_Mci0PMIBop_Details()
        throws NotLoadedException
    {
        return getPropertyObject("Mci0PMIBop_Details").getModelObjectArrayValue();
    }
}
