package com.teamcenter.rac.kernel;

/**
 * Each getter returns the first related component of its property, or null when there is none.
 */
public class TCComponentWorkContext extends TCComponent
{
    // property names
    public static final String PROP_NAME = "workcontext_name"; // $NON-NLS-1$
    public static final String PROP_DESC = "workcontext_desc"; // $NON-NLS-1$
    public static final String PROP_GROUP = "group"; // $NON-NLS-1$
    public static final String PROP_ROLE = "role"; // $NON-NLS-1$
    public static final String PROP_USER = "user"; // $NON-NLS-1$
    public static final String PROP_PROJECT = "project"; // $NON-NLS-1$
    public static final String PROP_ALLOW_SUBGROUPS = "allow_subgroups"; // $NON-NLS-1$
    public static final String PROP_SETTING_MODIFIABLE = "setting_modifiable";  // $NON-NLS-1$
    public static final String PROP_LOGINUSER_GM = "loginuser_groupmembers";  // $NON-NLS-1$

    /**
     * Retrieves the assigned group.
     *  
     * @return  Assigned group for work context.  If no group assigned, returns null.  
     * @throws TCException
     */
    public TCComponentGroup getGroup() throws TCException
    {
        // Only the first related group is returned, and an empty relation gives null.
        TCComponent[] groups = getRelatedComponents(PROP_GROUP);
        return groups.length > 0 ? (TCComponentGroup)groups[0] : null;
    }
    
    /**
     * Assigns the group to the work context.
     *  
     * @param group Group
     * @throws TCException
     */
    public void setGroup(TCComponentGroup group) throws TCException
    {
        // getGroup reads back only the first related group, whatever add leaves on the property.
        add(PROP_GROUP, group);
    }

    /**
     * Retrieves the assigned role.
     *  
     * @return  Assigned role for work context.  If no role assigned, returns null.  
     * @throws TCException
     */
    public TCComponentRole getRole() throws TCException
    {
        TCComponent[] roles = getRelatedComponents(PROP_ROLE);
        return roles.length > 0 ? (TCComponentRole)roles[0] : null;
    }

    /**
     * Assigns the role to the work context.
     *  
     * @param role Role
     * @throws TCException
     */
    public void setRole(TCComponentRole role) throws TCException
    {
        add(PROP_ROLE, role);
    }

    /**
     * Creates a property with an empty value for a valid property name of this type.
     *
     * @return the property, or null if the name is not a valid property name
     */
    public TCProperty createNullValueTCProperty(String name) throws TCException
	{
		// Returns null for names the type does not know, so callers must check the result before
		// use.
		TCProperty tcproperty = null;
		TCComponentWorkContextType type = (TCComponentWorkContextType)getTypeComponent();
        if(type.isValidPropertyName(name))
        {
           TCPropertyDescriptor propDescriptor = type.getPropertyDescriptor(name);
           // The property is built locally with an empty string and a null value, and nothing is
           // sent to the server.
           tcproperty = new TCProperty(this, propDescriptor, "", (Object)null);
        }

		return tcproperty;
	}
    
    /**
     * Retrieves the assigned project.
     *  
     * @return  Assigned project for work context.  If no project assigned, returns null.
     * @throws TCException
     */
    public TCComponentProject getProject() throws TCException
    {
        TCComponent[] projects = getRelatedComponents(PROP_PROJECT);
        return projects.length > 0 ? (TCComponentProject)projects[0] : null;
    }
    
}
