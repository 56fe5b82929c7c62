/*
 * Creates configuration contexts and copies existing ones through the configuration context stub,
 * then turns the uid that comes back into a client component. Stub exceptions become TCException
 * through TCComponent.handleException.
 */
package com.teamcenter.rac.kernel;

import com.teamcenter.soaictstubs.ICCTConfigurationContext;
import com.teamcenter.soaictstubs.StringHolder;

public class TCComponentConfigurationContextType extends TCComponentType
{

    public TCComponentConfigurationContext create(String name, String objectType, String description) throws TCException
    {
        StringHolder outUid = new StringHolder();
        StringHolder stateData = new StringHolder();
        ICCTConfigurationContext stub = (ICCTConfigurationContext)getStub();

        try
        {
            // The stub takes the object type first and then name and description, which differs
            // from this method's parameter order.
            stub.create(objectType, name, description, outUid, stateData);
        }
        catch (Exception e)
        {
            throw TCComponent.handleException(e);
        }

        TCComponentConfigurationContext newContext = (TCComponentConfigurationContext)getTCComponent(outUid,
                stateData);
        return newContext;
    }
    
    /**
     * Package-private, and reached from the context's own saveAs, which passes itself as
     * contextToCopy.
     */
    TCComponentConfigurationContext saveAs(TCComponentConfigurationContext contextToCopy, String newContextName,
            String newContextDesc) throws TCException
    {
        StringHolder outUid = new StringHolder();
        ICCTConfigurationContext contextStub = (ICCTConfigurationContext)getStub();
        try
        {
            // Only the new uid comes back and no state data, so the copy is looked up by uid
            // through the component manager, with this type's uid as the second argument.
            contextStub.saveAs(contextToCopy.getUid(), newContextName, newContextDesc, outUid);
        }
        catch (Exception e)
        {
            throw TCComponent.handleException(e);
        }
        return (TCComponentConfigurationContext)getComponentManager().getTCComponentGivenUid(outUid.value, getUid());
    }

}
