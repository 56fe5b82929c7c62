package com.teamcenter.rac.kernel;

import com.teamcenter.rac.util.log.Debug;

/**
* The <code>TCComponentResourcePool</code> class represents a Resource Pool
* object.
* This class has properties that are exclusive to resource pools including 
* a property describing the group associated with the resource pool, or
* a property describing the role associated with the resource pool.
*
 
*/
public class TCComponentResourcePool extends TCComponent
{
    
	/** The resource pool keyword */
	public static final String TYPE_NAME = "ResourcePool";
	
	/** The "group" property of a resource pool */
	public static final String PROP_GROUP = "group";

	/** The "role" property of a resource pool */
	public static final String PROP_ROLE = "role";
    
    /** The "All Members of Parent group" property of a resource pool */
    public static final String ALL_MEMBERS = "all_members";


    /**
    * Get the group associated with this resource pool.
	* 
	 * @return TCComponentGroup
    * @see        TCComponentGroup
    */
	public TCComponentGroup getGroup() throws TCException
	{
                // If the related component is not a TCComponentGroup, the cast throws
                // ClassCastException.
                return (TCComponentGroup)
                    getRelatedComponent(PROP_GROUP);
	}

    /**
    * Get the role associated with this resource pool.
	 * @return TCComponentRole
    * @see        TCComponentRole
    */
	public TCComponentRole getRole() throws TCException
	{
                // If the related component is not a TCComponentRole, the cast throws
                // ClassCastException.
                return (TCComponentRole)
                    getRelatedComponent(PROP_ROLE);
	}

	/**
     * Debug, print info on a ResourcePool.
     */
    public void dump()
    {
        // The method returns before any server call unless the "epmdump,resourcepool" debug key is
        // on.
        if(!Debug.isOn("epmdump,resourcepool"))
        {
            return;
        }

        try
        {
        Debug.println("------------------------------------------------");
        Debug.println("====> "+"Info. on  "+"ResourcePool component"+" ["+
                      toString()+"]"+", "+"uid"+" "+getUid());

        // Group and role may be absent. In that case NULLUID and "*" are printed in place of the
        // UID and name.
        TCComponentGroup  group    = (TCComponentGroup)getRelatedComponent(PROP_GROUP);
        TCComponentRole   role     = (TCComponentRole)getRelatedComponent(PROP_ROLE);

        Debug.println("    "+"Group"+" "+(group != null ? group.getUid() : NULLUID) + " " +
            "[" + (group != null ? group.toString() : "*") + "]");
        Debug.println("    "+"Role"+" "+(role != null ? role.getUid() : NULLUID) + " " +
            "[" + (role != null ? role.toString() : "*") + "]");
        Debug.println("End-- "+"ResourcePool component"+" ["+
                      toString()+"]"+", "+"uid"+" "+getUid()+
                      " -----------------\n");
        }
        catch(TCException e)
        {
            if(Debug.isOn("epmdump,ResourcePool"))
            {
                Debug.println("*** "+"caught exception ["+e.toString()+
                 "] in ResourcePool "+"dump();");
            }
			// The stack trace is printed for every TCException, whichever debug key is set.
			Debug.printStackTrace(e);

            return;
        }
		catch(Exception e)
		{
			// Other exceptions are printed too, so dump never throws.
			Debug.printStackTrace(e);
		}
    }

    public boolean isAllMemberResPool() throws TCException
    {
       // Reads the all_members logical property of the pool.
       return  getLogicalProperty(ALL_MEMBERS);
    }
   
};
