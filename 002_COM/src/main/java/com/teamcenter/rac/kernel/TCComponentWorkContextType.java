/*
 * Creates a work context on the server from a name, a description, an optional group, role, user
 * and project, and two flags, then wraps the returned UID and type as a TCComponentWorkContext.
 */
package com.teamcenter.rac.kernel;

import com.teamcenter.soaictstubs.ICCTWorkContext;
import com.teamcenter.soaictstubs.StringHolder;

public class TCComponentWorkContextType extends com.teamcenter.rac.kernel.TCComponentType
{
    public static final String WORKCONTEXT_TYPE = "TC_WorkContext";
    public static final String WORKCONTEXT_RELATION = "TC_WorkContext_Relation";

	public TCComponentWorkContext create(String name, String desc, 
		TCComponentGroup group, TCComponentRole role, TCComponentUser user,
		TCComponentProject project, boolean allowSubgroups, boolean settingModifiable) throws TCException {

        StringHolder workContextUidHolder = new StringHolder();
        StringHolder workContextTypeHolder = new StringHolder();
        ICCTWorkContext iface = (ICCTWorkContext)getStub();
        try
        {
            // A null group, role, user or project is sent as a null UID, so each of them may be
            // left out.
            iface.create(name, desc,
                    group == null ? null : group.getUid(), 
                    role == null ? null : role.getUid(), 
                    user == null ? null : user.getUid(), 
                    project == null ? null : project.getUid(), allowSubgroups, 
                    settingModifiable, workContextUidHolder, workContextTypeHolder);
        }
        catch(Exception e)
        {
            throw TCComponent.handleException(e);
        }
        // A NULLUID result yields null instead of a component.
        if(workContextUidHolder.value != TCComponent.NULLUID)
        {
            TCComponentWorkContext workContextComponent = (TCComponentWorkContext)getTCComponent
                (workContextUidHolder, workContextTypeHolder);
            // The logged-in user's "work_contexts" property is cleared from the cache so the next
            // read returns the list with the new context.
            TCComponentUser me = getSession().getUser();
            if (me != null)
                me.clearCache("work_contexts");
            return workContextComponent;
        }
        else
            return null;
    }
}
