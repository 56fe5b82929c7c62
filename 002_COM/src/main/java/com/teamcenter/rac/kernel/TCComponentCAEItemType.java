/*
 * Looks up a CAE item by a string through the type's stub. It resolves the two returned holders
 * into a client component cast to TCComponentCAEItem, and rethrows failures through
 * TCComponent.handleException.
 */
package com.teamcenter.rac.kernel;

import com.teamcenter.soaictstubs.ICCTCAEItem;
import com.teamcenter.soaictstubs.StringHolder;

public class TCComponentCAEItemType extends TCComponentItemType
{

    public TCComponentCAEItemType()
    {
    }

    public TCComponentCAEItem findCAEItem(String s) throws TCException
    {
        StringHolder uidHolder = new StringHolder();
        StringHolder typeHolder = new StringHolder();
        ICCTCAEItem stub = (ICCTCAEItem)getStub();
        try
        {
            stub.find(s, uidHolder, typeHolder);
        }
        catch(Exception exception)
        {
            throw TCComponent.handleException(exception);
        }
        TCComponent t = getTCComponent(uidHolder, typeHolder);
        return (TCComponentCAEItem)t;
    }
}
