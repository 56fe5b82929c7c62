package com.teamcenter.rac.kernel;

import com.teamcenter.rac.util.Utilities;
import com.teamcenter.soaictstubs.ICCTRole;
import com.teamcenter.soaictstubs.StringHolder;
import com.teamcenter.soaictstubs.longSeqValue_uHolder;
import com.teamcenter.soaictstubs.stringSeqValue_uHolder;
import com.teamcenter.soaictstubs.uidSeqValue_uHolder;

import java.util.HashMap;
import java.util.Map;

/**
 * TCComponentRoleType is the type object companion to <link>TCComponentRole</link>.
 * A Role is a set of permissions that describe an individual's access to application
 * data. <p>
 */
public class TCComponentRoleType extends TCComponentType
{
	/** The internal name used for Roles. **/
	public static final String TYPE_NAME = "Role";
	/**
	 * This is a per-type cache keyed 0 for "role_name" and 1 for "description". Both keys are
	 * filled together on the first miss and never cleared.
	 */
	private final Map<Integer, Boolean> localRoleMappedAttrList = new HashMap<Integer, Boolean>();

	/**
	 * Create a new Teamcenter Role component with the specified name.
	 * @param name The name of the Role.
	 * @return a TCComponent representing the Role.
	 * @throws TCException On error.
	 */
	public TCComponentRole create(String name) throws TCException
    {
        TCComponentRole role = null;
        StringHolder uidH = new StringHolder();
        StringHolder typeNameH = new StringHolder();
		ICCTRole stub = (ICCTRole)getStub();
        try
        {
        	stub.create( name, uidH, typeNameH );
		}
		catch (Exception e)
		{
			throw TCComponent.handleException(e);
		}
        // The create event is fired only after the returned uid and type resolve to a component.
        role  = (TCComponentRole)getTCComponent(uidH, typeNameH);
		role.fireComponentCreateEvent();
        return role; 
    }
    
	
	/**
	 * List <CODE>TCComponentUser</CODE>s by group and role.
     * @param role The Teamcenter Role object.
     * @param group The Teamcenter Group object.
     * @return TCComponentUser[] A list of users associated with the specified
     *         role and group.
	 * @throws TCException On error.
	 */
	public TCComponentUser[] getUsers(TCComponentRole role, TCComponentGroup group) throws TCException
    {
        TCComponentUser userArray[] = null;        
		ICCTRole stub = (ICCTRole)getStub();
        uidSeqValue_uHolder userUidsSeqValueHolder = new uidSeqValue_uHolder();
        uidSeqValue_uHolder userTypesSeqValueHolder = new uidSeqValue_uHolder();
        try
        {
        	stub.getUsers( role.getUid(), group.getUid(), userUidsSeqValueHolder, userTypesSeqValueHolder );
		}
		catch (Exception e)
		{
			throw TCComponent.handleException(e);
		}
        // Every returned component is cast to TCComponentUser. A non-user entry throws
        // ClassCastException rather than TCException.
        TCComponent components[] = componentArray(userUidsSeqValueHolder, userTypesSeqValueHolder);
        userArray = new TCComponentUser[components.length];
        for(int i = 0; i < components.length; i++)
            userArray[i] = (TCComponentUser)components[i];
        
        return userArray;
    }
	
    /**
     * Finds a Teamcenter Role component by name.
     * @param roleName The internal string identification of the Role to find.
     * @return The specified component, or null if no component is found.
     * @throws TCException On error.
     */
	public TCComponentRole find(String roleName) throws TCException
    {
 		ICCTRole stub = (ICCTRole)getStub();
        StringHolder roleUidH = new StringHolder();
        StringHolder roleTypeH = new StringHolder();

        try
        {
        	stub.find(roleName, roleUidH, roleTypeH );
		}
		catch (Exception e)
		{
			throw TCComponent.handleException(e);
		}
        
        // Whatever the lookup resolves to is returned as is. The documented null-on-not-found
        // depends on getTCComponent.
        return (TCComponentRole)getTCComponent(roleUidH, roleTypeH);
    }
	
	 
	 /**
	  * Only keys 0 and 1 are ever stored. Any other key fills the cache, then the final get
	  * returns null and unboxing throws NullPointerException outside the try block.
	  */
	 public boolean getMappedRoleAttrList(int iAttrName) throws TCException
	 { 
		 if(localRoleMappedAttrList.containsKey(iAttrName))
	            return localRoleMappedAttrList.get(iAttrName).booleanValue();

	     stringSeqValue_uHolder roleAttrHolder = new stringSeqValue_uHolder();
	     try
	     {  
	    	 ICCTRole stub = (ICCTRole)getStub();
	    	 stub.getMappedRoleAttrList(roleAttrHolder);
	    	 
	    	 String mappedRoles[] = roleAttrHolder.value.seqValue();
	    	 localRoleMappedAttrList.put(0, Boolean.valueOf(Utilities.contains("role_name", mappedRoles)));
	    	 localRoleMappedAttrList.put(1, Boolean.valueOf(Utilities.contains("description", mappedRoles)));
	    }
	    catch(Exception e)
	    {
	         throw TCComponent.handleException(e);
	    }
	     return localRoleMappedAttrList.get(iAttrName).booleanValue();
	 }
	 
	  public NameIconIdStruct[] getRoleAndIconIdList() throws TCException
	    {
	        NameIconIdStruct roleAndIconObj[] = null;
	        try
	        {
	        	ICCTRole stub = (ICCTRole)getStub();
	        	stringSeqValue_uHolder roleNames = new stringSeqValue_uHolder();
	        	stringSeqValue_uHolder iconColors = new stringSeqValue_uHolder();
	            longSeqValue_uHolder iconIDs = new longSeqValue_uHolder();
                stub.getRoleAndIconIdList(roleNames, iconColors, iconIDs);
                
                String names[] = roleNames.value.seqValue();
                String colorNames[] = iconColors.value.seqValue();
                int ids[] = iconIDs.value.seqValue();
                int listSize = names.length;
                
                // Only the name and id sequences are compared. The IllegalArgumentException is
                // caught below and rethrown through handleException like any stub failure.
                if(listSize != ids.length)
                {
                	throw new IllegalArgumentException(getSession().getRegistry().getString("RoleAndIconMismatch"));
                }
                
                roleAndIconObj = new NameIconIdStruct[listSize];
	            for(int index = 0; index < listSize; index++)
	                roleAndIconObj[index] = new NameIconIdStruct(names[index],colorNames[index],ids[index]);
	            
	        }
	        catch(Exception e)
	        {
	            throw TCComponent.handleException(e);
	        }
	        
	        return roleAndIconObj;
	    }
	  
	  public String[] getRoleNames() throws TCException
		{
		  	String roleNames[] = null;
			 try
		     {  
				 ICCTRole stub = (ICCTRole)getStub();
				 stringSeqValue_uHolder roleNameHolder = new stringSeqValue_uHolder();
				 stub.getRoleNames(roleNameHolder);
				 roleNames = roleNameHolder.value.seqValue();
		     }
		     catch(Exception e)
		     {
		         throw TCComponent.handleException(e);
		     }
			 
		     return roleNames;
		}
	
	/**
	 * Set the name of a New Teamcenter Role component.
	 * @param role The new Teamcenter Role component.
	 * @param roleName The name of the role.
	 * @throws TCException On error.
	 */
	protected void setRoleName(TCComponentRole role, String roleName) throws TCException
    {
        // The old name is read before the server call so the change event can carry both old and
        // new values.
        String oldRoleName = role.getProperty(TCComponentRole.PROP_ROLE_NAME);
		ICCTRole stub = (ICCTRole)getStub();
        try
        {
        	stub.setRoleName( role.getUid(), roleName );
		}
		catch (Exception e)
		{
			throw TCComponent.handleException(e);
		}
        // The cached property and the event are updated only after the server call succeeds. A
        // failure leaves the local value unchanged.
        role.updateProperty(TCComponentRole.PROP_ROLE_NAME, roleName);
        role.firePropertyChangeEvent(TCComponentRole.PROP_ROLE_NAME, oldRoleName, roleName);
    }

    /**
     * Set a new description on a new Teamcenter Role component.
     * @param role The new Teamcenter Role component.
     * @param description The description of the role.
     * @throws TCException On error
     */
	protected void setRoleDescription(TCComponentRole role, String description)
		throws TCException
    {
        try
        {
        	ICCTRole stub = (ICCTRole)getStub();
        	stub.setRoleDesc( role.getUid(), description );
		}
		catch (Exception e)
		{
			throw TCComponent.handleException(e);
		}
        role.updateProperty("description", description);
        // Unlike setRoleName, this event carries only the property name, with no old or new value.
        role.firePropertyChangeEvent("description");
    }
}
