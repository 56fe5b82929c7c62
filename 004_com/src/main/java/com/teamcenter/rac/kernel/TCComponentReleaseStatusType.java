/*
 * Creates and initializes release status objects through the ICCTReleaseStatus stub, and lists a
 * status's effectivities, linking each one back to its owning status.
 */
package com.teamcenter.rac.kernel;

import com.teamcenter.rac.util.log.Debug;
import com.teamcenter.soaictstubs.ICCTReleaseStatus;
import com.teamcenter.soaictstubs.StringHolder;
import com.teamcenter.soaictstubs.uidSeq_tHolder;

public class TCComponentReleaseStatusType
    extends TCComponentType
{

    /**
     * Creates a release status of the given type. The UID and type name come back through
     * StringHolders, and a NULLUID result means no object was made, so null is returned.
     */
    public TCComponent create(String statusType)
        throws TCException
    {
    	Debug.println("epm,signoff", "Creating TCComponentReleaseStatus with status type [" + statusType + "]");
    	StringHolder uid = new StringHolder();
    	StringHolder uidObjType = new StringHolder();
    	ICCTReleaseStatus stub = (ICCTReleaseStatus)getStub();
    	try
    	{
    		stub.create(statusType, uid, uidObjType);
    	}
    	catch(Exception e)
    	{
    		throw TCComponent.handleException(e);
    	}
    	if(TCComponent.NULLUID.equals(uid.value))
    		return null;
    	else
    		return getTCComponent(uid, uidObjType);
    }

    public void initializeReleaseStatus(TCComponentReleaseStatus releaseStatus, String statusType)
        throws TCException
    {
    	ICCTReleaseStatus stub = (ICCTReleaseStatus)getStub();
    	try
    	{
    		// A null releaseStatus is sent as a null UID instead of being dereferenced.
    		stub.initialize(releaseStatus == null ? null : releaseStatus.getUid(), statusType);
    	}
    	catch(Exception e)
    	{
    		throw TCComponent.handleException(e);
    	}
    	// The change event fires only after the server call succeeds, and carries releaseStatus as
    	// it was passed in.
    	getComponentManager().fireAIFComponentChangeEvent(releaseStatus);
    }

    /**
     * Returns the effectivities attached to the status, built from the parallel UID and type
     * sequences that the server fills.
     */
    TCComponentEffectivity[] getEffectivities(TCComponentReleaseStatus releaseStatus)
        throws TCException
    {
    	uidSeq_tHolder uids = new uidSeq_tHolder();
    	uidSeq_tHolder ofs = new uidSeq_tHolder();
    	ICCTReleaseStatus stub = (ICCTReleaseStatus)getStub();
    	try
    	{
    		stub.getEffectivities(releaseStatus.getUid(), uids, ofs);
    	}
    	catch(Exception e)
    	{
    		throw TCComponent.handleException(e);
    	}
    	TCComponent components[] = componentArray(uids, ofs);
    	TCComponentEffectivity effectivities[] = new TCComponentEffectivity[components.length];
    	for(int i = 0; i < components.length; i++)
    	{
    		// Each component must be a TCComponentEffectivity, or the cast throws
    		// ClassCastException. setOwningStatus records the status that the list was read from.
    		effectivities[i] = (TCComponentEffectivity)components[i];
    		effectivities[i].setOwningStatus(releaseStatus);
    	}

    	return effectivities;
    }
    
}
