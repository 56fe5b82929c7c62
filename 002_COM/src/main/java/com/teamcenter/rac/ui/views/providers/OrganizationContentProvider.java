/*
 * Supplies a JFace tree viewer with an organization hierarchy. The root yields the top-level
 * groups, a group yields its sub-groups and roles, and a role yields the users holding that role
 * in that group. Roles are wrapped in GroupRole so the parent group travels with them to the next
 * level. The session is looked up once at construction and shared by every call, and a fetch that
 * throws is logged and yields an empty array.
 */
package com.teamcenter.rac.ui.views.providers;

import com.teamcenter.rac.common.Activator;
import com.teamcenter.rac.kernel.TCComponentGroup;
import com.teamcenter.rac.kernel.TCComponentGroupType;
import com.teamcenter.rac.kernel.TCComponentRole;
import com.teamcenter.rac.kernel.TCComponentUser;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.ui.views.navigator.OrganizationRoot;
import com.teamcenter.rac.util.ArraySorter;

import org.apache.log4j.Logger;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.Viewer;

public class OrganizationContentProvider implements ITreeContentProvider
{
    private static final Logger logger = Logger.getLogger(OrganizationContentProvider.class);
    /**
     * May be null if the session lookup in the constructor failed; the null session then surfaces
     * as a logged exception inside getChildren.
     */
    private TCSession m_session;

    public OrganizationContentProvider()
    {
        m_session = getTCSession();
    }

    @Override
    public Object[] getChildren(Object parentElement)
    {
        Object result[] = null;
        try
        {
            if(parentElement instanceof OrganizationRoot)
            {
                // The Group type component gives access to the top of the group tree.
                TCComponentGroupType groupType = (TCComponentGroupType)m_session.getTypeComponent("Group");
                result = groupType.getRootGroups();
            } else
            if(parentElement instanceof TCComponentGroup)
                result = ((TCComponentGroup)parentElement).getRolesAndGroups();
            else
            if(parentElement instanceof GroupRole)
                result = ((GroupRole)parentElement).getRole().getUsers(((GroupRole)parentElement).getGroup());
        }
		catch(Exception e)
		{
			logger.error(e.getClass().getName(), e);
        }
        // Sorting runs on the raw components, before wrapping, so roles and sub-groups keep their
        // sorted positions.
        if(result != null && result.length > 0)
        {
            ArraySorter.sort(result);
            if(parentElement instanceof TCComponentGroup)
            {
                // The copy keeps indexes one to one, so a sorted [roleA, groupB] under parent P
                // becomes [GroupRole(P, roleA), groupB].
                Object newResult[] = new Object[result.length];
                for(int i = 0; i < result.length; i++)
                    if(result[i] instanceof TCComponentRole)
                        newResult[i] = new GroupRole((TCComponentGroup)parentElement, (TCComponentRole)result[i]);
                    else
                        newResult[i] = result[i];

                result = newResult;
            }
        }
        // Callers always get an array, never null.
        return result != null ? result : new Object[0];
    }

    @Override
    public Object[] getElements(Object inputElement)
    {
        // The viewer input, such as an OrganizationRoot, is expanded exactly like any other
        // parent.
        return getChildren(inputElement);
    }

    @Override
    public Object getParent(Object element)
    {
        return null;
    }

    @Override
    public boolean hasChildren(Object element)
    {
        // Users are leaves, answered without a server call.
        if(element instanceof TCComponentUser)
            return false;
        // Any other element is tested by fetching and sorting its full child list.
        if(getChildren(element).length > 0)
            return true;
        return false;
    }

    @Override
    public void dispose()
    {
    }

    @Override
    public void inputChanged(Viewer viewer, Object oldInput, Object newInput)
    {
    }

    /**
     * Asks the plugin's session service for the session registered under the TCSession class name;
     * an exception is logged and null is returned.
     */
    protected static TCSession getTCSession()
    {
    	TCSession session = null;
    	try
        {
            session = (TCSession)Activator.getDefault().getSessionService().getSession(TCSession.class.getName());
        }catch(Exception e)
        {
            logger.error(e.getClass().getName(), e);
        }
        return session;
    }

}
