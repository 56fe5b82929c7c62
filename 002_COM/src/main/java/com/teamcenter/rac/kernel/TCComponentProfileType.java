package com.teamcenter.rac.kernel;

import com.teamcenter.rac.util.log.Debug;
import com.teamcenter.soaictstubs.ICCTSignoffProfile;
import com.teamcenter.soaictstubs.StringHolder;

/**
 *  TCProfileType is class that represents a profile in Teamcenter.
 *  It contains the signoff member and group member information.
 */
public class TCComponentProfileType extends TCComponentType
{

    /**
     * Creates a TCComponentProfile object
     * @param group the group that the object will be assgined to
     * @param role role of the user
     * @param allowSubgroups allow subgroups
     * @param numToSignoff specifies the number of signoff members necessary to complete the job
     * @param taskDef the task definition to wich the profile will be added.
     * @throws TCException
     */
    public TCComponent create(TCComponentGroup group, TCComponentRole role, boolean allowSubgroups, int numToSignoff, TCComponentSelectSignoffTaskTemplate taskDef)
        throws TCException
    {
    	if (Debug.isOn("signoff"))
    	{
    		Debug.println("signoff", "Creating Profile with group ["+((group==null)?"null":group.toString())+
    						"], role ["+((role==null)?"null":role.toString())+"], "+
    						(allowSubgroups ? "Allow subgroups" : "Disallow subgroups")+
    						", numToSignoff ["+numToSignoff+"]");
    	}

        StringHolder tmpUID = new StringHolder();
        StringHolder newClass = new StringHolder();

		ICCTSignoffProfile sp = (ICCTSignoffProfile) getStub();

        try
        {
            // The server fills tmpUID and newClass with the new object's UID and class name; both
            // are needed to build the client component.
            sp.create((group == null) ? null : group.getUid(), (role == null) ? null : role.getUid(), allowSubgroups, numToSignoff,
					tmpUID, newClass);
        }
        catch(Exception t)
        {
            throw handleException(t);
        }

        if(tmpUID.value == TCComponent.NULLUID)
            return null;

		// The task definition is set on the profile before it is added to the template's
		// signoff_profiles, so the profile already knows its owner when it is added.
		TCComponent newProfile = getTCComponent(tmpUID, newClass);
		((TCComponentProfile)newProfile).setTaskDefinition(taskDef);
		if (taskDef != null)
		{
    		if (Debug.isOn("epm,signoff"))
    		{
    			Debug.println("Adding signoff profile "+newProfile.getUid()+" ["+newProfile.toString()+
    							"] to task definition "+taskDef.getUid()+
    							" ["+taskDef.toString()+"]");
    		}
			taskDef.add("signoff_profiles", newProfile);
		}
		return newProfile;
    }

    @Override
    protected void refresh(TCComponent obj, int i)
        throws TCException
    {

    }
}
