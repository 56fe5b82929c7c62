package com.teamcenter.rac.kernel;

import com.teamcenter.soaictstubs.ICCTWorkContext;
import com.teamcenter.soaictstubs.StringHolder;

public class TCComponentWorkContextType extends TCComponentType
{

    /**
     * Constructor - create component type proxy for work context type.
     */

    public TCComponentWorkContextType()
    {
    }




    /**
     * Create a Work Context object
     *
     * @param werName
     *            The name
     * @param werTitle
     *            The title
     * @param topContainerOwningGroup
     *            The owning group
     * @param wrfTemplate
     *            The role
     * @param werOwningUser
     *            The owning user
     * @param werOwningProject
     *            The project
     * @param bOpenContext
     *            Whether to open the context in Client
     * @param bRelateToSrcContext
     *            Whether to relate to source context
     * @return The created work-context
     * @exception TCException
     *                Any Teamcenter Exceptions.
     */
    public TCComponentWorkContext create(String werName, String werTitle, TCComponentGroup topContainerOwningGroup, TCComponentRole wrfTemplate,
            TCComponentUser werOwningUser, TCComponentProject werOwningProject, boolean bOpenContext, boolean bRelateToSrcContext) throws TCException
    {
        // The stub call fills these holders with the new object's uid and class name, which are
        // used to build the returned component.
        StringHolder WERUid = new StringHolder();
        StringHolder className = new StringHolder();
        ICCTWorkContext serverStub = (ICCTWorkContext) getStub();
        try
        {
            // A null group, role, user or project is sent as a null uid, so each of them is
            // optional on this side.
            serverStub.create(werName, werTitle, (topContainerOwningGroup == null ? null : topContainerOwningGroup.getUid()),
                    (wrfTemplate == null ? null : wrfTemplate.getUid()), (werOwningUser == null ? null : werOwningUser.getUid()),
                    (werOwningProject == null ? null : werOwningProject.getUid()), bOpenContext, bRelateToSrcContext, WERUid, className);
            // A null uid from the server returns null before any component is built or any cache
            // is cleared.
            if (WERUid.value == TCComponent.NULLUID)
            {
                return null;
            }
        }
        catch (Exception exception)
        {
            // Any stub failure is rethrown as the TCException from handleException.
            throw TCComponent.handleException(exception);
        }
        TCComponent component = getTCComponent(WERUid, className);
        TCComponentUser owninguser = getSession().getUser();
        if (owninguser != null)
        {
            // The session user's cached work_contexts property is cleared so the next read
            // includes the new context. This is skipped when there is no session user.
            owninguser.clearCache("work_contexts");
        }
        return (TCComponentWorkContext) component;
    }

    /**
     * Type name and relation name for work context objects.
     */
    public final static String WORKCONTEXT_TYPE = "TC_WorkContext";
    public final static String WORKCONTEXT_RELATION = "TC_WorkContext_Relation";

}
