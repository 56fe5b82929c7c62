/*
 * POM_object subtype reading the same four property names as Mci0PMI, with the same return types
 * and casts. It has a different base class, so code that holds one type cannot use it as the
 * other. Strings use getStringValue, and mci0PMIReferencePart is cast to ItemRevision.
 */
package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.Type;
import com.teamcenter.soa.exceptions.NotLoadedException;

public class Mci0PMIStorage extends POM_object
{
    public Mci0PMIStorage(Type type, String uidIn)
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
}
