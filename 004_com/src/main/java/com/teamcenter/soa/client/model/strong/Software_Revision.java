package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.Type;
import com.teamcenter.soa.exceptions.NotLoadedException;

/**
* This class represents the Software_Revision business object.
*/
public class Software_Revision extends ItemRevision
{
    /**
     * The parameter name differs from the class name, and the Type is forwarded as is to
     * ItemRevision.
     */
    public Software_Revision(Type SSP0SoftwareRevisionType, String uid)
    {
        super(SSP0SoftwareRevisionType,uid);
    }

    /**
     * Gets the ess0checksum property.
     * @return property value.
     */
    public String get_ess0checksum() throws NotLoadedException
    {
        // The checksum arrives as a String, and this getter neither computes nor verifies it.
        return getPropertyObject("ess0checksum").getStringValue();
    }

    /**
     * Gets the ess0memorySizeOnROM property.
     * @return property value.
     */
    public int get_ess0memorySizeOnROM() throws NotLoadedException
    {
        return getPropertyObject("ess0memorySizeOnROM").getIntValue();
    }

    /**
     * Gets the ess0fileByteSize property.
     * @return property value.
     */
    public int get_ess0fileByteSize() throws NotLoadedException
    {
        // Returned as an int, so sizes are limited to the int range: at most 2,147,483,647 bytes,
        // just under 2 GiB.
        return getPropertyObject("ess0fileByteSize").getIntValue();
    }

    /**
     * Gets the ess0formatType property.
     * @return property value.
     */
    public String get_ess0formatType() throws NotLoadedException
    {
        return getPropertyObject("ess0formatType").getStringValue();
    }

    /**
     * Gets the ess0softwareVersion property.
     * @return property value.
     */
    public String get_ess0softwareVersion() throws NotLoadedException
    {
        return getPropertyObject("ess0softwareVersion").getStringValue();
    }

    /**
     * Gets the ess0protocol property.
     * @return property value.
     */
    public String get_ess0protocol() throws NotLoadedException
    {
        return getPropertyObject("ess0protocol").getStringValue();
    }

    /**
     * Gets the ess0isSigned property.
     * @return property value.
     */
    public boolean get_ess0isSigned() throws NotLoadedException
    {
        // Returned as a primitive boolean, so the return type cannot carry null.
        return getPropertyObject("ess0isSigned").getBoolValue();
    }

}
