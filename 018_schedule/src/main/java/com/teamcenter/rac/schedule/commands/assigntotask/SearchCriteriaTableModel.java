package com.teamcenter.rac.schedule.commands.assigntotask;

import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentDiscipline;
import com.teamcenter.rac.kernel.TCComponentResourcePool;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;

/**
 * The class represents the assignment model in the tree. In addition to the 
 * resource, a assignment might have a resource pool and placeholder properties.
 * 
 * The method {@link ResourceTreeModel#toDisplayString()} is modified accordingly
 * 
 * 
 */
public class SearchCriteriaTableModel extends AssignmentTreeModel
{
    /**
     * Consstructs the assignment tree model
     * 
     * @param proxy 
     *          Proxy object from whihc the assignment details are fetched
     */
    public SearchCriteriaTableModel(ResourceAssignmentProxy proxy,
            TCSession session)
    {
        super(proxy, session);
    }

    /**
     * Returns user friendly display text to be displayed in the tree.
     * @return 
     *          String
     */
    public String toDisplayString()
    {
        String text = "";
        TCComponent component = getUnderlyingObject();
        // The text stays empty unless the underlying object is an assignment proxy.
        if(component instanceof ResourceAssignmentProxy)
        {
            ResourceAssignmentProxy proxy = (ResourceAssignmentProxy) component;
            TCComponent resource = proxy.getResource();
            // A pool resource shows its group and role, and a discipline shows its own name. Any
            // other resource adds no text here.
            if(resource instanceof TCComponentResourcePool)
            {
                text = getPlaceHolderString((TCComponentResourcePool)resource);
            }
            if (resource instanceof TCComponentDiscipline)
            {
                text = resource.toString();
            }
            TCComponentResourcePool pool = proxy.getResourcePoolAssignment();
            // A pool assignment is appended after a dash, for example "Design/Engineer -
            // Design/Reviewer". With no resource text, the result starts with " - ".
            if(pool != null)
            {
               String placeholder = getPlaceHolderString(pool);
               text = text +" "+ "-"+" "+placeholder.toString();
            }
        }
        return text;
    }
    
    
    /**
     * Joins group and role. Group "Design" with role "Engineer" gives "Design/Engineer". Either
     * one alone gives just that name, and neither gives an empty string.
     */
    public String getPlaceHolderString(TCComponentResourcePool resour)
    {
        String resourceToDisplay = "";
        // Any lookup failure returns an empty string, because the result is assigned only at the
        // end.
        try
        {
            String strGroup = "";
            String strRole = "";
            TCComponent cmpGroup = resour.getGroup();
            TCComponent cmpRole = resour.getRole();
            if(cmpGroup != null)
               strGroup = cmpGroup.toString(); 
            if(cmpRole != null)
                strRole = cmpRole.toString();
            if(strGroup.length() > 0)
            {
                if(strRole.length() > 0)
                    resourceToDisplay = strGroup + "/" + strRole;
                else
                    resourceToDisplay = strGroup;
            }
            else
                resourceToDisplay = strRole;
        } catch (TCException e)
        {
         //  Do nothing for exception.
          // No need to throw one
        }
        return resourceToDisplay;
    }

}
