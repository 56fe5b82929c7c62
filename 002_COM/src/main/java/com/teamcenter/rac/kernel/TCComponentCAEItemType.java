package com.teamcenter.rac.kernel;

import com.teamcenter.soaictstubs.ICCTCAEItem;
import com.teamcenter.soaictstubs.StringHolder;

public class TCComponentCAEItemType extends TCComponentItemType
{

    public TCComponentCAEItemType()
    {
    }

    /**
     * Looks up a CAE item by the given string and returns the resolved component. Server errors
     * are rethrown as TCException.
     */
    public TCComponentCAEItem findCAEItem(String s) throws TCException
    {
        StringHolder stringholder = new StringHolder();
        StringHolder stringholder1 = new StringHolder();
        ICCTCAEItem icctcaeitem = (ICCTCAEItem)getStub();
        try
        {
            icctcaeitem.find(s, stringholder, stringholder1);
        }
        catch(Exception exception)
        {
            throw TCComponent.handleException(exception);
        }
        TCComponent t = getTCComponent(stringholder, stringholder1);
        return (TCComponentCAEItem)t;
    }
}
