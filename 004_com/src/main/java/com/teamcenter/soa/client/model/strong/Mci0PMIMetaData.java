/*
 * Typed read access to five properties of a POM_object subtype: three single strings and two
 * string arrays. Each getter looks its property up by name and uses getStringValue or
 * getStringArrayValue to match its return type.
 */
package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.Type;
import com.teamcenter.soa.exceptions.NotLoadedException;

public class Mci0PMIMetaData extends POM_object
{
    public Mci0PMIMetaData(Type type, String uidIn)
    {
        super(type, uidIn);
    }

    public String get_mci0context()
        throws NotLoadedException
    {
        return getPropertyObject("mci0context").getStringValue();
    }

    public String get_mci0JTDataset()
        throws NotLoadedException
    {
        return getPropertyObject("mci0JTDataset").getStringValue();
    }

    public String[] get_mci0connectedParts()
        throws NotLoadedException
    {
        return getPropertyObject("mci0connectedParts").getStringArrayValue();
    }

    public String[] get_mci0NGIDs()
        throws NotLoadedException
    {
        return getPropertyObject("mci0NGIDs").getStringArrayValue();
    }

    /**
     * This name is spelled with a lower-case "a" in accountability, unlike mci0AccountabilityID on
     * Mci0PMI, and the string must match the property name exactly.
     */
    public String get_mci0accountabilityID()
        throws NotLoadedException
    {
        return getPropertyObject("mci0accountabilityID").getStringValue();
    }
}
