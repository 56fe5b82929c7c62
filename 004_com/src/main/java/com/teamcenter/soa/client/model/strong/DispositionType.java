/*
 * WorkspaceObject subtype with a dispositionValue string and two boolean flags, each read through
 * getPropertyObject.
 */
package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.Type;
import com.teamcenter.soa.exceptions.NotLoadedException;

public class DispositionType extends WorkspaceObject
{

    public DispositionType(Type type, String uid)
    {
        super(type, uid);
    }

    public String get_dispositionValue() throws NotLoadedException
    {
        return getPropertyObject("dispositionValue").getStringValue();
    }


    /**
     * isServiceable and isActive are read separately; nothing here ties either flag to
     * dispositionValue.
     */
    public boolean get_isServiceable() throws NotLoadedException
    {
        return getPropertyObject("isServiceable").getBoolValue();
    }


    public boolean get_isActive() throws NotLoadedException
    {
        return getPropertyObject("isActive").getBoolValue();
    }


}
