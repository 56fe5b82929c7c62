package com.teamcenter.rac.kernel;

import com.teamcenter.rac.services.ICoreConstantService;
import com.teamcenter.rac.util.OSGIUtil;
import com.teamcenter.rac.util.Utilities;
import com.teamcenter.soaictstubs.BooleanHolder;
import com.teamcenter.soaictstubs.ICCTUser;
import com.teamcenter.soaictstubs.StringHolder;
import com.teamcenter.soaictstubs.longSeqValue_uHolder;
import com.teamcenter.soaictstubs.stringSeqValue_uHolder;
import com.teamcenter.soaictstubs.uidSeqValue_uHolder;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * TCComponentUserType is the wrapper class that represents the type for all 
 * user objects used in Teamcenter.
*/

public class TCComponentUserType extends TCComponentType 
{
    /**
     * Maps a user ID to two holders: uid at index 0 and type name at index 1. Filled by find and
     * pruned only by deleteUser.
     */
    private Map<String, List<StringHolder>> userIDCache =  
                        new HashMap<String, List<StringHolder>>(); 
    /**
     * Maps an attribute index 0 to 7 to whether that user attribute is mapped. All eight keys are
     * filled together on first use.
     */
    private Map<Integer, Boolean> localUserMappedAttrList = new HashMap<Integer, Boolean>(); 
	/**
	 * Shared by all instances. It is null until getUserDisplayNameConstant first fills it.
	 */
	private static String displayNameConstant = null;
	public static final String DEFAULT_DISPLAYNAME_CONSTANT = "$user_name ($user_id)";

	/**
	 * States of the parseBOConstant scanner: EMPTY between tokens, PROPERTY inside a $name, ADD
	 * after a '+', and LITERAL inside double quotes.
	 */
	private static final int EMPTY = 0;
	private static final int PROPERTY = 1;
	private static final int ADD = 2;
	private static final int LITERAL = 3;
	/**
	 * Name of the User type constant read for the display template.
	 */
	private static final String DISPLAY_NAME_TYPE_CONSTANT = "DisplayName";
    /**
     * Creates a user object of type TCComponentUser corresponding
     * to the administrative object "User".
     * 
     * @param userId the calling application specified ID for the new User.  The calling
     * application is responsible for passing in the appropriate information.
     * @param userName the logon user ID for the new User.  The userName
     * is concatenated with the ID to construct a unique and immutable name.
     * @param password the password for the new User.
     * @param osUserName the operating system ID for the new User.
     * @param userType the UserTypeInfo structure that contains the user type 
     * information for this User.
     * @param personName the new User's name.  If set to null then the
     * userName is used for the personName. 
     * @param description the description for the new User. 
     * @param licenseLevel the default User object license level being created.
     * @param defaultGroup the default working Group for the new User being created.
     * An valid Group must be provided for this parameter.
     * @param defaultRole the default working Role for the new User being created.
     * The new User is logged in with this Role in the specified Group when the 
     * user logs in.
     * If a valid defaultRole has not been supplied the defaultRole is set to the 
     * Role that this user belongs to.  Since a Default Group membership must
     * exist for this User.  If more than one Group Member is created for this
     * new User then the first Group Member is returned.  See
     * TCComponentGoup fo more information.
     * @param defaultVolume the default working Volume for the new User being created.
     * If a Volume has not been supplied the User is limited to work
     * in the datasets directories specified on the local disks.
     * @param defaultLocalVolume the default Local working Volume for the new User being 
     * created.
     * @return TCComponentUser representing the new User object.
     * @exception IllegalArgumentException The userID, password, osUserName, defaultGroup
     * cannot be null. 
     * @exception TCException.
     * @see TCComponentUser TCComponentGroupMember TCComponentGroup
     * @see TCComponentPerson TCComponentRole
     */
    
	public TCComponentUser create(String userId, String userName,
        String password, String osUserName, int userType, String personName,
        String description, int licenseLevel, TCComponentGroup defaultGroup,
        TCComponentRole defaultRole, TCComponentVolume defaultVolume,
        TCComponentVolume defaultLocalVolume) throws TCException 
    {
        TCComponentGroupMember[] members = null;
        TCComponentUser tccompuser;
        StringHolder uid = new StringHolder();
        StringHolder typeName = new StringHolder();

        // All required arguments are checked before any server call. userName, personName,
        // description, role and both volumes may be null.
        if(userId == null) {
            throw new IllegalArgumentException(getSession().getRegistry().getString("nullUserId"));
        }    
        if(password == null) {
            throw new IllegalArgumentException(getSession().getRegistry().getString("nullPassword"));
        } 
        if(osUserName == null) {
            throw new IllegalArgumentException(getSession().getRegistry().getString("nullOSUserName"));
        }   
        if(defaultGroup == null) {
            throw new IllegalArgumentException(getSession().getRegistry().getString("nullDefaultGroup"));
        }
                 
        ICCTUser cct = (ICCTUser) getStub();
        try {
            // Optional references that are absent are sent as null uids.
            String defaultRoleUID = (defaultRole == null) ? 
                        null : defaultRole.getUid();
            String defaultVolumeUID = (defaultVolume == null) ? 
                        null : defaultVolume.getUid();
            String defaultLocalVolumeUID = (defaultLocalVolume == null) ? 
                        null : defaultLocalVolume.getUid();
   	     cct.create(userId, userName, password, osUserName,
        	                 userType, personName, description, licenseLevel,
                	         defaultGroup.getUid(), defaultRoleUID,
                        	 defaultVolumeUID, defaultLocalVolumeUID,
			              	 uid, typeName);
        }catch(Exception e) {
            throw TCComponent.handleException(e);
        }
        // The new user is built from the uid and type name the server put into the holders.
        tccompuser =  (TCComponentUser)getTCComponent(uid, typeName);
        tccompuser.fireComponentCreateEvent();  
        // Only the first group member gets a create event, and only its role, if any, gets a
        // change event. Any other members get no event.
        members = tccompuser.getGroupMembers();
        if (members != null && members.length > 0) 
        {
            members[0].fireComponentCreateEvent();
            TCComponentRole role = members[0].getRole();
            if (role != null) 
            {
                role.fireComponentChangeEvent();
            }
        }
        return tccompuser;
    }
    
    /**
     * This is a convenience method that creates a user object of type 
     * TCComponentUser corresponding to the administrative object 
     * "User". This is equivalent to invoking create method with valid 
     * parameter values and a value of <code>null</code> for the description
     * parameter.
     *
     * @param userId the calling application specified ID for the new User.  The calling
     * application is responsible, for passing in the appropriate information.
     * @param userName the logon user ID for the new User.  The userName
     * is concatenated with the ID to construct a unique and immutable name.
     * @param password the password for the new User.
     * @param osUserName the operating system ID for the new User.
     * @param userType the UserTypeInfo structure that contains the user type 
     * information for this User.
     * @param personName the new User's name.  If set to null then the
     * userName is used for the personName. 
     * @param licenseLevel the default User object license level being created.
     * @param defaultGroup the default working Group for the new User being created.
     * An valid Group must be provided for this parameter.
     * @param defaultRole the default working Role for the new User being created.
     * The new User is logged in with this Role in the specified Group when the 
     * user logs in.  If a valid defaultRole has not been supplied the defaultRole 
     * is set to the first Role that this user belongs to.  Since a Default Group 
     * membership must exist for this User.  If more than one Group Member is 
     * created for this new User then the first Group Member is returned.  See
     * TCComponentGoup fo more information.
     * @param defaultVolume the default working Volume for the new User being created.
     * If a Volume has not been supplied the User is limited to work in the datasets
     * directories specified on the local disks.
     * @param defaultLocalVolume the default Local working Volume for the new User being 
     * created.
     * @return TCComponentUser representing the new User object.
     * @exception IllegalArgumentException The userID, password, osUserName, 
     * defaultGroup cannot be null. 
     * @exception TCException.
     * @see TCComponentUser TCComponentGroupMember TCComponentGroup
     * @see TCComponentPerson TCComponentRole
     */    

    public TCComponentUser create(String userId, String userName, String password, 
    			String osUserName, int userType, String personName, int licenseLevel,
                TCComponentGroup defaultGroup, TCComponentRole defaultRole, 
    			TCComponentVolume defaultVolume, TCComponentVolume defaultLocalVolume) throws TCException 
    {
        return create(userId, userName, password, osUserName,
                userType, personName, null, licenseLevel, defaultGroup,
                defaultRole, defaultVolume, defaultLocalVolume);
    }    

    /**
     * This is a convenience method that creates a user object of type 
     * TCComponentUser corresponding to the administrative object 
     * "User". This is equivalent to invoking create method with valid 
     * parameter values and a value of <code>null</code> for the Person,
     * default Role, and local Volume parameters.
     * 
     * @param userId the calling application specified ID for the new User.  The calling
     * application is responsible for passing in the appropriate information.
     * @param userName the logon user ID for the new User.  The userName
     * is concatenated with the ID to construct a unique and immutable name.
     * @param password the password for the new User.
     * @param osUserName the operating system ID for the new User.
     * @param userType the UserTypeInfo structure that contains the user type 
     * information for this User.
     * @param licenseLevel the default User object license level being created.
     * @param defaultGroup the default working Group for the new User being created.
     * An valid Group must be provided for this parameter.
     * @param defaultVolume the default working Volume for the new User being created.
     * If a Volume has not been supplied the User is limited to work
     * in the datasets directories specified on the local disks.
     * @return TCComponentUser representing the new User object.
     * @exception IllegalArgumentException The userID, password, osUserName, defaultGroup
     * cannot be null. 
     * @exception TCException.
     * @see TCComponentUser TCComponentGroupMember TCComponentGroup
     * @see TCComponentPerson TCComponentRole
     */    

    public TCComponentUser create(String userId, String userName, String password, 
    			String osUserName, int userType, int licenseLevel,
                TCComponentGroup defaultGroup, TCComponentVolume defaultVolume) throws TCException 
    {
        return create(userId, userName, password, osUserName,
                userType, null, null, licenseLevel, defaultGroup,
                null, defaultVolume, null);
    }

    /**
     * This is a convenience method that creates a user object of type 
     * TCComponentUser corresponding to the administrative object 
     * "User". This is equivalent to invoking create method with valid 
     * parameter values and a value of <code>null</code> for the Person
     * and default Role parameters.
     * 
     * @param userId the calling application specified ID for the new User.  The calling
     * application is responsible for passing in the appropriate information.
     * @param userName the logon user ID for the new User.  The userName
     * is concatenated with the ID to construct a unique and immutable name.
     * @param password the password for the new User.
     * @param osUserName the operating system ID for the new User.
     * @param userType the UserTypeInfo structure that contains the user type 
     * information for this User.
     * @param licenseLevel the default User object license level being created.
     * @param defaultGroup the default working Group for the new User being created.
     * An valid Group must be provided for this parameter.
     * @param defaultVolume the default working Volume for the new User being created.
     * If a Volume has not been supplied the User is limited to work
     * in the datasets directories specified on the local disks.
     * @param defaultLocalVolume the default Local working Volume for the new User being 
     * created.
     * @return TCComponentUser representing the new User object.
     * @exception IllegalArgumentException The userID, password, osUserName, defaultGroup
     * cannot be null. 
     * @exception TCException.
     * @see TCComponentUser TCComponentGroupMember TCComponentGroup
     * @see TCComponentPerson TCComponentRole
     */    

    public TCComponentUser create(String userId, String userName, String password, 
    			String osUserName, int userType, int licenseLevel,
                TCComponentGroup defaultGroup, TCComponentVolume defaultVolume,
                TCComponentVolume defaultLocalVolume) throws TCException 
    {
        return create(userId, userName, password, osUserName,
                userType, null, null, licenseLevel, defaultGroup,
                null, defaultVolume, defaultLocalVolume);
    }

    /**
     * This is a convenience method that creates a user object of type 
     * TCComponentUser corresponding to the administrative object 
     * "User". This is equivalent to invoking create method with valid 
     * parameter values and a value of <code>null</code> for the Person
     * parameter.
     * 
     * @param userId the calling application specified ID for the new User.  The calling
     * application is responsible for passing in the appropriate information.
     * @param userName the logon user ID for the new User.  The userName
     * is concatenated with the ID to construct a unique and immutable name.
     * @param password the password for the new User.
     * @param osUserName the operating system ID for the new User.
     * @param userType the UserTypeInfo structure that contains the user type 
     * information for this User.
     * @param licenseLevel the default User object license level being created.
     * @param defaultGroup the default working Group for the new User being created.
     * An valid Group must be provided for this parameter.
     * @param defaultRole the default working Role for the new User being created.
     * The new User is logged in with this Role in the specified Group when the 
     * user logs in.  If a valid defaultRole has not been supplied the defaultRole 
     * is set to the first Role that this user belongs to.  Since a Default Group 
     * membership must exist for this User.  If more than one Group Member is 
     * created for this new User then the first Group Member is returned.  See
     * TCComponentGoup fo more information.
     * @param defaultVolume the default working Volume for the new User being created.
     * If a Volume has not been supplied the User is limited to work in the datasets
     * directories specified on the local disks.
     * @param defaultLocalVolume the default Local working Volume for the new User being 
     * created.
     * @return TCComponentUser representing the new User object.
     * @exception IllegalArgumentException The userID, password, osUserName, defaultGroup
     * cannot be null. 
     * @exception TCException.
     * @see TCComponentUser TCComponentGroupMember TCComponentGroup
     * @see TCComponentPerson TCComponentRole
     */

    public TCComponentUser create(String userId, String userName, String password, 
    			String osUserName, int userType, int licenseLevel,
                TCComponentGroup defaultGroup, TCComponentRole defaultRole,
                TCComponentVolume defaultVolume, TCComponentVolume defaultLocalVolume) throws TCException 
    {
        return create(userId, userName, password, osUserName,
                userType, null, null, licenseLevel, defaultGroup,
                defaultRole, defaultVolume, defaultLocalVolume);
    }
    
    /**
     * Looks up the TCComponentUser with the given ID in the Teamcenter database.
     * Results are cached per user ID.
     * @param userId the calling application specified ID for the User. The calling
     * application is responsible for passing in the appropriate information to uniquely
     * identify the User(ex: logon user ID and Group names may be used).
     * @return TCComponentUser component.
     */
    public TCComponentUser find(String userId) throws TCException 
    {
        ICCTUser cct = null;
        StringHolder uid = null;
        StringHolder typeName = null;
        
        if(userId == null) {
            throw new IllegalArgumentException(getSession().getRegistry().getString("nullUserId"));
        }
        
        // The list always holds exactly two holders, the uid at index 0 and the type name at index
        // 1. The get calls at the end depend on that order.
        List userIDs = new ArrayList(2);
        
   	    // Search the cache. There's no need to hit the db if we don't need to
   	    if (userIDCache.containsKey(userId))
   	    {
			// A cached entry is reused for as long as this type object lives. Only deleteUser
			// removes entries.
			userIDs = (List) userIDCache.get(userId);
   	    } else
   	    {
   	        uid = new StringHolder();
   	        typeName = new StringHolder(); 
   	        cct = (ICCTUser)(this.getStub());
       	    try {
			    // If the lookup throws, nothing is put in the cache, so the next call for the same
			    // ID goes to the server again.
			    cct.find(userId, uid, typeName);
       	    }catch (Exception e) {
				throw TCComponent.handleException(e);
    	    }
    	    		    
        	userIDs.add(uid);
        	userIDs.add(typeName);    	    
    	    // The key is the userId string exactly as passed, so two spellings of one user get
    	    // separate entries.
    	    userIDCache.put(userId, userIDs);
		}
		
		return (TCComponentUser) getTCComponent(
		            (StringHolder) userIDs.get(0),
		            (StringHolder) userIDs.get(1));
    }
    
    /**
     * Resets a user's password.
     * @param user        The TCComponentUser to reset the new password.
     * @param newPassword  The new password to set for the TCComponentUser.
     * @param currentPassword The old password.
     */
    public void changePassword(TCComponentUser user, 
            String newPassword, String currentPassword)
            throws TCException 
    {
        ICCTUser cct = (ICCTUser)(this.getStub());

        if(user == null) {
            throw new IllegalArgumentException(getSession().getRegistry().getString("nullUserParameter"));
        }            
        if(currentPassword == null || newPassword == null) {
            throw new IllegalArgumentException(getSession().getRegistry().getString("nullPassword"));
        }                   

        try	{
            cct.changePassword(user.getUid(), newPassword, currentPassword);
            // The session credentials take the new password only after the server call returns,
            // and only when the user is the session's own user. If it throws, the stored password
            // stays as it was and no event is fired.
            TCComponentUser sessionUser = getSession().getUser();
            if (sessionUser != null && user.getUid().equals(sessionUser.getUid())) {
                getSession().getCredentials().setPassword(newPassword);
            }
        }catch (Exception e) {
		    throw TCComponent.handleException(e);
    	}            
        user.clearCache();
		user.fireComponentChangeEvent();    	    
    }

    /**
     * Checks whether the specified user's password is correct.
     * @param user        The user's ID to check the password.
     * @param password    The password to check.
     * @return Returns true if the specified password is correct.
     *
     */

    public boolean checkPassword(TCComponentUser user, String password) 
								throws TCException 
    {
            ICCTUser cct = (ICCTUser)(this.getStub());
            BooleanHolder correct  = new BooleanHolder();

            if(user == null) {
                throw new IllegalArgumentException(getSession().getRegistry().getString("nullUserParameter"));
            }                
            if(password == null) {
                throw new IllegalArgumentException(getSession().getRegistry().getString("nullPassword"));
            } 
            
            try	{
                cct.checkPassword(user.getUid(), password, correct);
            }catch (Exception e) {
                throw TCComponent.handleException(e);
            }            
            return correct.value;
    }

    /**
     * Returns all the user's GroupMember components.
     * @param user        The TCComponentuser to get the group members for.
     * @return all the user's GroupMember components as an array.
     *
     */
 
    public TCComponentGroupMember[] getGroupMembers(TCComponentUser user) 
								throws TCException 
    {
        ICCTUser cct = (ICCTUser)(this.getStub());
        uidSeqValue_uHolder uids = new uidSeqValue_uHolder();
        uidSeqValue_uHolder types = new uidSeqValue_uHolder();
        
        if(user == null) {
            throw new IllegalArgumentException(getSession().getRegistry().getString("nullUserParameter"));
        }    
        
        try {
        	cct.getGroupMembers(user.getUid(), uids, types);
        }catch (Exception e) {
        	throw TCComponent.handleException(e);
        }
        List groupMemberVector = componentVector(uids, types);
       
        return (TCComponentGroupMember[])
			(groupMemberVector.toArray(
			 new TCComponentGroupMember[groupMemberVector.size()]));
    }
    
    /**
     * Returns the user's queries.
     * @param user        The TCComponentUser to get the queries for.
     * @param queryType  The type of queries to return (0 or 1); any other value
     * is treated as 0.
     * @return all the user's Query components as an array.
     *
     */
 
    public TCComponentQuery[] getQueries(TCComponentUser user, int queryType) 
			throws TCException 
    {
        ICCTUser cct = (ICCTUser)(this.getStub());
        uidSeqValue_uHolder uids = new uidSeqValue_uHolder();
        uidSeqValue_uHolder types = new uidSeqValue_uHolder();
        
        if(user == null) {
            throw new IllegalArgumentException(getSession().getRegistry().getString("nullUserParameter"));
        }               
       
        // Values outside 0 to 1 are changed to 0, so 5 and -1 both ask for query type 0.
        if (queryType > 1 || queryType < 0)
        {
            queryType = 0;
        }
        
        try {
            cct.getQueries(user.getUid(), queryType, uids, types);
        }catch (Exception e) {
            throw TCComponent.handleException(e);
        }
        List queryVector =  componentVector(uids, types);
        
        return (TCComponentQuery[]) queryVector.toArray(
                new TCComponentQuery[queryVector.size()]);
    }
    
    /**
     * Returns the following user's information: the Person object that the user
     * is wrapping, the user's Default Group, the Working Volume, the Local
     * (working) Volume in a List object.
     * @param user        The TCComponentUser to get the information for.
     * @return a List containing the following (in order):
     * The Person object associated with the user object,
     * the default Group, the Working Volume and the Local Working Volume.
     *
     * @exception TCException
     */

    public List getUserInformation(TCComponentUser user) 
			throws TCException 
    {
        ICCTUser cct = (ICCTUser)(this.getStub());
        StringHolder personObjType = new StringHolder();
        StringHolder pobPuid = new StringHolder();
        StringHolder defaultGroupType = new StringHolder();
        StringHolder defaultGroupUid = new StringHolder();
        StringHolder defaultWorkingVolumeType = new StringHolder();
        StringHolder defaultWorkingVolumeUid = new StringHolder();
        StringHolder defaultLocalWorkingVolumeType = new StringHolder();
        StringHolder defaultLocalWorkingVolumeUid = new StringHolder();
        
        if(user == null) {
            throw new IllegalArgumentException(getSession().getRegistry().getString("nullUserParameter"));
        }               
        try {
            cct.getUserInformation(user.getUid(), pobPuid, personObjType, defaultGroupUid,
                    	defaultGroupType, defaultWorkingVolumeUid, defaultWorkingVolumeType,
                        defaultLocalWorkingVolumeUid, defaultLocalWorkingVolumeType);
        }catch (Exception e) {
            throw TCComponent.handleException(e);
        }
		List list = new ArrayList();		

        // The order is fixed and callers read by position: 0 is the Person, 1 the default Group, 2
        // the Working Volume, 3 the Local Working Volume.
        list.add((TCComponentPerson)getTCComponent(pobPuid, personObjType));
        list.add((TCComponentGroup)getTCComponent(defaultGroupUid, defaultGroupType));
		list.add((TCComponentVolume)getTCComponent(defaultWorkingVolumeUid, defaultWorkingVolumeType));
        list.add((TCComponentVolume)getTCComponent(defaultLocalWorkingVolumeUid, defaultLocalWorkingVolumeType));
        
		return list;
    }
    
    /**
     * Sets the user's Person.  The user must have a Person object associated with
     * it.
     * @param user        The TCComponentuser to set the properties for.
     * @param person    The Person object to set for the user object
     * @exception TCException.
     */

    public void setPerson(TCComponentUser user, TCComponentPerson person) 
			throws TCException 
    {
        ICCTUser cct = (ICCTUser)(this.getStub());

        if(user == null) {
            throw new IllegalArgumentException(getSession().getRegistry().getString("nullUserParameter"));
        }             
        if(person == null) {
        	throw new IllegalArgumentException(getSession().getRegistry().getString("nullPersonParameter"));
        }   
        // The old value is read before the cache is cleared, so the change event can carry both
        // the old and the new value.
        TCProperty prop = user.getTCProperty("person");
        user.clearCache("person");
        // user_name is cleared as well, so it is fetched again after the Person changes.
        user.clearCache("user_name");
        try {
            cct.setPerson(user.getUid(), person.getUid());
        }catch (Exception e) {
            throw TCComponent.handleException(e);
        } 
        // Read again after the server call so the event gets the new value.
        TCProperty newProp = user.getTCProperty("person");
        user.firePropertyChangeEvent("person", prop.getUIFValue(), newProp.getUIFValue());
    }
    
    /**
     * Sets the user's Default Group.  The user must have a Person object associated with
     * it and logged off;  if not, the operation will fail.
     * @param user        The TCComponentuser to set the properties for.
     * @param group        The Group to set for this user object.
     * @exception TCException
     */

    public void setDefaultGroup(TCComponentUser user, TCComponentGroup group) 
		throws TCException
    {
        ICCTUser cct = (ICCTUser)(this.getStub());

        if(user == null)  {
            throw new IllegalArgumentException(getSession().getRegistry().getString("nullUserParameter"));
        }              
        if(group == null) { 
            throw new IllegalArgumentException(getSession().getRegistry().getString("nullGroupParameter"));
        }       
        
        // The old value is read before the cache is cleared, so it can go into the change event
        // below.
        TCProperty prop = user.getTCProperty("default_group");
        user.clearCache("default_group");
        try {
            cct.setDefaultGroup(user.getUid(), group.getUid());
        }catch (Exception e) {
            throw TCComponent.handleException(e);
        }        
        TCProperty newProp = user.getTCProperty("default_group");
        user.firePropertyChangeEvent("default_group", prop.getUIFValue(), newProp.getUIFValue());
    }
        
    /**
     * Sets the user's Default Volume.  The user must be logged off;  else the operation
     * will fail.
     * @param user        The TCComponentuser to set the properties for.
     * @param volume    The Volume to set with this user object.
     * @exception TCException
     */
    public void setDefaultVolume(TCComponentUser user, TCComponentVolume volume) 
			throws TCException 
    {
        ICCTUser cct = (ICCTUser)(this.getStub());

        if(user == null)  {
            throw new IllegalArgumentException(getSession().getRegistry().getString("nullUserParameter"));
        }                  

        try	{
            // get the Volume uid or make uid = null which will remove the assignment to
            // the user object.
            String volUID = ( volume == null ? null: volume.getUid());
            cct.setDefaultVolume(user.getUid(), volUID);
        }catch (Exception e) {
            throw TCComponent.handleException(e);
        }                                
        // Locally, a null volume becomes an empty string. Otherwise the volume's toString() value
        // is stored.
        user.updateProperty("volume", (volume == null? "" :volume.toString()));
        user.clearCache("volume");                        
        user.firePropertyChangeEvent("volume");
    }
    
    /**
     * Sets the user Default Local Volume.  The user must be logged off;  else, the operation
     * will fail.
     * @param user        The TCComponentuser to set the properties for.
     * @param volume    The Volume to set with this user object.
     * @exception TCException
     */
    public void setDefaultLocalVolume(TCComponentUser user, 
							TCComponentVolume volume) 
				throws TCException 
    {
        ICCTUser cct = (ICCTUser)(this.getStub());

        if(user == null)  {
            throw new IllegalArgumentException(getSession().getRegistry().getString("nullUserParameter"));
        }                  

        try	{
            // get the Volume uid or make uid = null which will remove the assignment to
            // the user object.
            String volUID = ( volume == null ? null: volume.getUid());
            cct.setDefaultLocalVolume(user.getUid(), volUID);
        }catch (Exception e) {
            throw TCComponent.handleException(e);
        }                                
        // Locally, a null volume becomes an empty string. Otherwise the volume's toString() value
        // is stored.
        user.updateProperty("local_volume", (volume == null? "" :volume.toString()));
        user.clearCache("local_volume");                        
        user.firePropertyChangeEvent("local_volume");
    }
    
    /**
     * Sets the user's OS User Name.  The user must have a Person object associated with
     * it and logged off;  if not, the operation will fail.
     * @param user        The TCComponentuser to set the properties for.
     * @param osUserName The OS User Name to set for this user object.
     * @exception TCException
     */
    public void setOSUserName(TCComponentUser user, String osUserName) 
			throws TCException 
    {
        ICCTUser cct = (ICCTUser)(this.getStub());

        if(user == null) {
            throw new IllegalArgumentException(getSession().getRegistry().getString("nullUserParameter"));
        }                
    
        if(osUserName == null) {
            throw new IllegalArgumentException(getSession().getRegistry().getString("nullOSUserName"));
        }              
    
        try	{
            cct.setOSUserName(user.getUid(), osUserName);
        }catch (Exception e) {
            throw TCComponent.handleException(e);
        }                                       
        user.updateProperty("os_username", osUserName);
        user.firePropertyChangeEvent("os_username");       
    }
    
    /**
     * Sets a new user ID.  The user must have a Person object associated with
     * it and logged off;  if not, the operation will fail.
     * @param user		The TCComponentuser to set the property for.
     * @param newUserId	The new user id to be set.
     * @exception TCException
     */
    public void setUserID(TCComponentUser user, String newUserId)
			throws TCException
    {
        ICCTUser cct = (ICCTUser)(this.getStub());

        if(user == null) {
            throw new IllegalArgumentException(getSession().getRegistry().getString("nullUserParameter"));
        }
        if(newUserId == null) {
            throw new IllegalArgumentException(getSession().getRegistry().getString("nullUserId"));
        }
                    
        // The old ID is read before the server call so the change event can carry it.
        String oldUserId = user.getProperty("user_id");        
        try	{
            cct.setUserID(user.getUid(), newUserId);
        }catch (Exception e) {
            throw TCComponent.handleException(e);
        }                                       
        user.updateProperty("user_id", newUserId);
        // The cache of the property used for toString is cleared, so the user's display string is
        // rebuilt with the new ID.
        user.clearCache(user.getToStringProperty());
        user.firePropertyChangeEvent("user_id", oldUserId, newUserId);
    }

    /**
     * Resets the last login time for the specified user.
     * @param user        The TCComponentUser to reset the login time..
     * @exception TCException
     */

    public void resetLastLoginTime(TCComponentUser user) 
			throws TCException 
    {
        ICCTUser cct = (ICCTUser)(this.getStub());

        if(user == null) {
            throw new IllegalArgumentException(getSession().getRegistry().getString("nullUserParameter"));
        }                

        String oldLastLoginTime = user.getProperty("last_login_time");
        try	{
            cct.resetLastLoginTime(user.getUid());
        } catch (Exception e) {
            throw TCComponent.handleException(e);
        }
        // Locally the login time becomes an empty string, and that is also the new value in the
        // event.
        user.updateProperty("last_login_time", "");
        user.firePropertyChangeEvent("last_login_time", oldLastLoginTime, "");                
    }       
       
    /**
     * Deletes a user in Teamcenter database.
     * Delete events are fired for the user and its group members, and the
     * user is removed from the user ID cache.
     *
     * @param user              The TCComponentuser to delete. 
     * @param transferUser      the new owner 
     * of the user data.
     * @param transferGroup     the Default Group for all existing group member objects
     * will be transferred to the new Object.
     *
     */
    
    public void deleteUser(TCComponentUser user, TCComponentUser transferUser,
						TCComponentGroup transferGroup) 
			throws TCException 
    {
        ICCTUser cct = (ICCTUser)(this.getStub());

        if(user == null) {
            throw new IllegalArgumentException(getSession().getRegistry().getString("nullUserParameter"));
        }             
                                                        
        // The ID and group members are read before the delete, while the user can still be
        // queried. Both are needed afterwards for the events and the cache cleanup.
        String userID = user.getUserId();       
        TCComponentGroupMember[] gm = user.getGroupMembers();
            
        try {
            // get the transfer user and group uids
            String transferuid = (transferUser == null ?null:transferUser.getUid());
            String transferGroupUid = (transferGroup == null ?null:transferGroup.getUid());
            cct.deleteUser(user.getUid(), transferuid, transferGroupUid);
        }catch (Exception e) {
             throw TCComponent.handleException(e);
        }
        // Events fire only after the server call succeeds. A failed delete fires none and keeps
        // the cache entry.
        getComponentManager().fireAIFComponentDeleteEvent(user);    
        if (gm != null && gm.length > 0)
        {
            for (TCComponentGroupMember tccompgm:gm) 
            {
                getComponentManager().fireAIFComponentDeleteEvent(tccompgm);    
            } 
        }
	  	    // update the cache, since the user no longer exists.
	  	if (userIDCache.containsKey(userID)) 
	  	{
			userIDCache.remove(userID);
	    }
    }
    
    /**
     * Activates an inactive user.  In other words, Status is reset for the user.
     * @param user        The TCComponentUser to activate..
     * @exception TCException
     */
    
    public void activateUser(TCComponentUser user) 
			throws TCException 
    {
        ICCTUser cct = (ICCTUser)(this.getStub());

        if(user == null) {
            throw new IllegalArgumentException(getSession().getRegistry().getString("nullUserParameter"));
        }    
        
        try	{
            cct.activateUser(user.getUid());
        }catch (Exception e) {
            throw TCComponent.handleException(e);
        }    
        // Locally, status 0 marks an active user.
        user.updateProperty("status", String.valueOf(0));
        user.firePropertyChangeEvent("status");        
    }
    
    /**
     * De-activates a user. 
     * @param user        The TCComponentUser to de-activate..
     * @param defaultUser the default user for all the user's objects the are referenced
     * as both target and reference attachments to other objects.
     * @param defaultGroup the default group for all object data.
     * @exception TCException 
     */

    public void deactivateUser(TCComponentUser user,
			TCComponentUser defaultUser, 
			TCComponentGroup defaultGroup) throws TCException 
    {
        ICCTUser cct = (ICCTUser)(this.getStub());

        if(user == null) {
            throw new IllegalArgumentException(getSession().getRegistry().getString("nullUserParameter"));
        }

        try	{
            // get the user uid
            String defaultUserUid = (defaultUser == null) ? null : defaultUser.getUid();
            // get the default group uid
            String defaultGroupUid = (defaultGroup == null) ? null : defaultGroup.getUid();
            cct.deactivateUser(user.getUid(), defaultUserUid, defaultGroupUid);
        }catch (Exception e) {
            throw TCComponent.handleException(e);
        }    
        // Locally, status 1 marks an inactive user, the counterpart of the 0 set in activateUser.
        user.updateProperty("status", String.valueOf(1));
        user.firePropertyChangeEvent("status");
    }
        
    /**
     * Returns a UserList object which contains the Teamcenter users matching
     * the given user id pattern, user name pattern and group.
     * @exception TCException
     */

    public UserList getUserList(String useridPattern, String usernamePattern,
		String groupName) throws TCException 
    {
        // Any failure, including while reading the returned holders, is passed through
        // TCComponent.handleException.
        try	{
            ICCTUser cct = (ICCTUser)(this.getStub());
            stringSeqValue_uHolder userids = new stringSeqValue_uHolder();
            stringSeqValue_uHolder usernames = new stringSeqValue_uHolder();
            cct.getUserList(useridPattern, usernamePattern, groupName,
                            userids, usernames);
                            
            return new UserList(getSession(), userids.value.seqValue(), 
                    usernames.value.seqValue());
        }catch (Exception e) {
            throw TCComponent.handleException(e);
        }                                
    }    
    
    /**
     * Returns a boolean whether a user attribute like user_name, user_id is mapped.
     * For example, getMappedUserAttrList(0) returns whether user_name has a mapping.
     * @return boolean whether the attribute is mapped.
     * @exception TCException
     */

    public boolean getMappedUserAttrList(int attr) throws TCException 
    {
    	boolean result = false;
    	// Keys 0 to 7 stand for user_name, user_id, os_username, last_login_time, default_group,
    	// volume, status and local_volume, in that order. Only these keys are ever filled, so attr
    	// must lie in that range.
    	if (localUserMappedAttrList.containsKey(Integer.valueOf(attr)))
    	{
    		result =  localUserMappedAttrList.get(Integer.valueOf(attr)).booleanValue();
    	} else
    	{
    		stringSeqValue_uHolder userMappedAttrUlist = new stringSeqValue_uHolder();
    		try
    		{
    			ICCTUser cct = (ICCTUser) getStub();
    			// One server call fills all eight flags at once. Later calls for any index read
    			// the cache, which is never refreshed.
    			cct.getMappedUserAttrList(userMappedAttrUlist);
    		}
    		catch (Exception e) {
    			throw TCComponent.handleException(e);
    		} 
    		String[] mappedAttrs = userMappedAttrUlist.value.seqValue();
    		
    		// create a cache of the result
    		localUserMappedAttrList.put(Integer.valueOf(0),  
    		                        Boolean.valueOf(Utilities.contains("user_name", mappedAttrs)));
    		localUserMappedAttrList.put(Integer.valueOf(1),
    							    Boolean.valueOf(Utilities.contains("user_id", mappedAttrs)));
    		localUserMappedAttrList.put(Integer.valueOf(2),
    		                        Boolean.valueOf(Utilities.contains("os_username", mappedAttrs)));
    		localUserMappedAttrList.put(Integer.valueOf(3),
    		                        Boolean.valueOf(Utilities.contains("last_login_time", mappedAttrs)));
    		localUserMappedAttrList.put(Integer.valueOf(4),
    		                        Boolean.valueOf(Utilities.contains("default_group", mappedAttrs)));
    		localUserMappedAttrList.put(Integer.valueOf(5),
    		                        Boolean.valueOf(Utilities.contains("volume", mappedAttrs)));
    		localUserMappedAttrList.put(Integer.valueOf(6),
    		                        Boolean.valueOf(Utilities.contains("status", mappedAttrs)));
    		localUserMappedAttrList.put(Integer.valueOf(7),
    		                        Boolean.valueOf(Utilities.contains("local_volume", mappedAttrs)));
            result = localUserMappedAttrList.get(Integer.valueOf(attr)).booleanValue();
    	}
    	return result;
    }
    
    /**
     * Returns an object which contains the user list with icon 
     * indexes.
     * @param username The name of the user whose user list is desired.
     * @return A user list as a NameIconIdStruct Interface Object.
     * @see com.teamcenter.rac.kernel.NameIconIdStruct
     * @exception TCException
     */

    public NameIconIdStruct[] getUserAndIconIdListByUser(String username) 
			throws TCException 
    {
        NameIconIdStruct userList[] = null;
        int usersCount = 0;
        try	{
            ICCTUser cct = (ICCTUser)(this.getStub());
            stringSeqValue_uHolder userids = new stringSeqValue_uHolder();
            stringSeqValue_uHolder usernames = new stringSeqValue_uHolder();
            stringSeqValue_uHolder loginIds = new stringSeqValue_uHolder();
            
            longSeqValue_uHolder icons = new longSeqValue_uHolder();
            cct.getUserAndIconIdListByUser(username, userids, usernames, 
	                            loginIds, icons);

			String[] uids = userids.value.seqValue();
			String[] unames = usernames.value.seqValue();
			String[] loginNames = loginIds.value.seqValue();
			int[] iIcons = icons.value.seqValue();    
			    
			// sanity check
			usersCount = uids.length;
			// This exception is thrown inside the try, so it too passes through
			// TCComponent.handleException before reaching the caller.
			if (usersCount != unames.length || usersCount != iIcons.length)
			{
			    throw new IllegalArgumentException(getSession().getRegistry().getString("UserAndIconMismatch"));
			}
			// One struct per user. An empty reply gives an empty array, not null.
			userList = new NameIconIdStruct[usersCount];
			for (int i = 0; i < usersCount; i++)
			     userList[i] = new UserNameIconIdStruct(uids[i], unames[i],
							                            loginNames[i], iIcons[i]);
        }catch (Exception e) {
            throw TCComponent.handleException(e);
        }                        
        return userList;
    }
    
    /**
     * Returns a UserList object which contains the Teamcenter users
     * for the given user argument.
     * @return a UserList object containing the user's information.
     * Upon exception throws TCException.
     */

    public UserList getUserListByUser(String user) throws TCException 
    {
        try	{
            ICCTUser cct = (ICCTUser)(this.getStub());
            stringSeqValue_uHolder userids = new stringSeqValue_uHolder();
            stringSeqValue_uHolder usernames = new stringSeqValue_uHolder();
            
            cct.getUserListByUser(user, userids, usernames);                           
            return new UserList(getSession(), userids.value.seqValue(), 
                                          usernames.value.seqValue());
        }catch (Exception e) {
            throw TCComponent.handleException(e);
        }                                
    }

    /**
     * Returns a UserList object which contains the Teamcenter
     * users who belong to the group argument.
     * @return a UserList object containing the user's information.
     * Upon exception throws TCException.
     */

    public UserList getUserListByGroup(String group) throws TCException 
    {
        try	{
            ICCTUser cct = (ICCTUser)(this.getStub());
            stringSeqValue_uHolder userids = new stringSeqValue_uHolder();
            stringSeqValue_uHolder usernames = new stringSeqValue_uHolder();
            
            cct.getUserListByGroup(group, userids, usernames);                           
            return new UserList(getSession(), userids.value.seqValue(), 
                                          usernames.value.seqValue());
        }catch (Exception e) {
            throw TCComponent.handleException(e);
        }                                
    }
    
    /**
     * Returns a UserList object which contains the Teamcenter
     * users who belong to the role argument.
     * @return a UserList object containing the user's information.
     * Upon exception throws TCException.
     */

    public UserList getUserListByRole(String role) throws TCException 
    {
        try	{
            ICCTUser cct = (ICCTUser)(this.getStub());
            stringSeqValue_uHolder userids = new stringSeqValue_uHolder();
            stringSeqValue_uHolder usernames = new stringSeqValue_uHolder();
            
            cct.getUserListByRole(role, userids, usernames);                           
            return new UserList(getSession(), userids.value.seqValue(), 
                                          usernames.value.seqValue());
        }catch (Exception e) {
            throw TCComponent.handleException(e);
        }                                
    }
        
    /**
     * Sets or change the user properties.
     * @param user        The TCComponentuser to initialize.
     * @param newUserId  The assigned new user id.
     * @param newUserName the assigned user operator name.
     * @param newOSUserName the assigned user operator system name.
     * @param newPassword the assigned new password.
     * @param newDefaultGroup the default working Group for the new User being initialized.
     * An valid Group must be provided for this parameter.
     * @param newDefaultVolume the default working Volume for the new User being initialized.
     * If a Volume has not been supplied, then the User is limited to work
     * in the datasets directories specified on the local disks.
     * @param newDefaultLocalVolume the default working local Volume for the new User being initialized.
     * @exception TCException
     */

    public void initialize(TCComponentUser user, String newUserId, String newUserName,
                String newOSUserName, String newPassword, 
                TCComponentGroup newDefaultGroup, TCComponentVolume newDefaultVolume,
                TCComponentVolume newDefaultLocalVolume) 
	    	throws TCException 
    {
        ICCTUser cct = (ICCTUser)(this.getStub());
            
        if(user == null) {
            throw new IllegalArgumentException(getSession().getRegistry().getString("nullUserParameter"));
        }                            
        // Unlike create, a user name is required here, and a null one is reported with the
        // nullUserParameter message.
        if(newUserId == null) {
            throw new IllegalArgumentException(getSession().getRegistry().getString("nullUserId"));
        } 
        if(newUserName == null) {
            throw new IllegalArgumentException(getSession().getRegistry().getString("nullUserParameter"));
        }                
        if(newOSUserName == null) {
            throw new IllegalArgumentException(getSession().getRegistry().getString("nullOSUserName"));
        }   
        if(newPassword == null) {
            throw new IllegalArgumentException(getSession().getRegistry().getString("nullPassword"));
        }               
        
        if(newDefaultGroup == null) {
            throw new IllegalArgumentException(getSession().getRegistry().getString("nullDefaultGroup"));                
        }
        String newDefVolumeUID = (newDefaultVolume == null) ?
                                   null : newDefaultVolume.getUid();

        String newDefLocalVolumeUID = (newDefaultLocalVolume == null) ?
                                   null : newDefaultLocalVolume.getUid();
        
        try {
            cct.initializeUser(user.getUid(), newUserId, newUserName, 
                newOSUserName, newPassword, newDefaultGroup.getUid(), newDefVolumeUID,
                	newDefLocalVolumeUID);
        }catch (Exception e) {
            throw TCComponent.handleException(e);
        }            
        // update all the changes...failure will cause an exception.
        String[] props = { "user_id", "user_name", "os_username",
                    	    "password", "default_group", "volume", "local_volume"};
        // props and vals are matched by position. The group and volume entries hold uids, and each
        // volume entry is null when no volume was given.
        String[] vals = { newUserId, newUserName, newOSUserName, newPassword,
                    			newDefaultGroup.getUid(), newDefVolumeUID, newDefLocalVolumeUID};
        user.updateProperties(props, vals);
   }
   
   /**
     * Sets or change the user properties.
     * @param user        The TCComponentuser to initialize.
     * @param newUserId  The assigned new user id.
     * @param newUserName the assigned user operator name.
     * @param newOSUserName the assigned user operator system name.
     * @param newPassword the assigned new password.
     * @param newDefaultGroup the default working Group for the new User being initialized.
     * An valid Group must be provided for this parameter.
     * @param newDefaultVolume the default working Volume for the new User being initialized.
     * If a Volume has not been supplied, then the User is limited to work
     * in the datasets directories specified on the local disks.
     * @exception TCException
     */

    public void initialize(TCComponentUser user, String newUserId, String newUserName,
                String newOSUserName, String newPassword, 
                TCComponentGroup newDefaultGroup, TCComponentVolume newDefaultVolume)
	    	throws TCException {
        // This overload passes null for the local volume, which is sent as a null uid.
        this.initialize(user, newUserId, newUserName,
            newOSUserName, newPassword, newDefaultGroup, newDefaultVolume, null);
    }
        
    /**
     * Set the surrogates of the given user.
     *
     * @param user						the TCComponentUser to set the surrogate for
     * @param userList					array of Users to be set as surrogates
     * @param start_dates						start date for surrogate
     * @param end_dates							end dates for surrogate
     * @exception TCException
     */
    
    public void setSurrogates(TCComponentUser user, TCComponentUser[] userList,
							Date[] start_dates, Date[] end_dates) 
    		throws TCException
    {
        String[] userListStr, strStartDates, strEndDates;
        ICCTUser cct = (ICCTUser)getStub();

        if(user == null)  {
            throw new IllegalArgumentException(getSession().getRegistry().getString("nullUserParameter"));
        }     
        if(userList == null) {
            throw new IllegalArgumentException(getSession().getRegistry().getString("nullUserParameter"));
        }                  

        // get the user uids
		int len = userList.length;
        // userList, start_dates and end_dates are matched by index. The length comes from
        // userList, so both date arrays must have at least that many entries.
        userListStr = new String[len];
        
        for (int i = 0; i < len; i++)
            userListStr[i] = userList[i].getUid();
        
        strStartDates = new String[len];
		for (int i = 0; i < len; i++)
     		strStartDates[i] = TCDateEncoder.getDateString(start_dates[i]);
		       
        strEndDates = new String[len];
		for (int i = 0; i < len; i++) 
        {
            // A null end date is sent as an empty string. Start dates go to the encoder with no
            // null check.
            if(end_dates[i] == null) 
            {
     		    strEndDates[i] = "";
            }else 
            {
     			strEndDates[i] = TCDateEncoder.getDateString(end_dates[i]);
            }
		}
		
    	try {			
       		cct.setSurrogates(user.getUid(), userListStr, strStartDates, strEndDates);
    	}catch(Exception e) {
        	throw TCComponent.handleException(e);
    	}

		// refresh the surrogate properties of the user's inbox
		String[] properties = new String[3];
		// After the server call succeeds, these three properties of the user's inbox are
		// refreshed.
		properties[0] = "surrogate_list";
		properties[1] = "surrogate_st_dates";
		properties[2] = "surrogate_end_dates";
		user.getRelatedComponent("userinbox").updateProperties(properties);
    }

    /**
     * Remove a user from the surrogate list of the given user
     *
     * @param user						the TCComponentUser to remove the surrogate from
     * @param surrogate					User to be removed fron the surrogate list
     * @exception TCException
     */
    
    public TCComponentTask[] removeSurrogate(TCComponentUser user, 
						    TCComponentUser surrogate) 
    			throws TCException
    {
        ICCTUser cct = (ICCTUser)(this.getStub());
        if(user == null)  
		{
            throw new IllegalArgumentException(getSession().getRegistry().getString("nullUserParameter"));
        }           
        if(surrogate == null) 
		{
            throw new IllegalArgumentException(getSession().getRegistry().getString("nullUserParameter"));
        }         
        TCComponentTask[] tasks;
        uidSeqValue_uHolder taskUids = new uidSeqValue_uHolder();
        uidSeqValue_uHolder taskTypes = new uidSeqValue_uHolder();
        try 
		{						
       		cct.removeSurrogate(user.getUid(), surrogate.getUid(), taskUids, taskTypes);
       	}catch(Exception e) 
		{
          	throw TCComponent.handleException(e);
        }
		// Every returned component is cast to TCComponentTask, so the server must return only
		// tasks.
		TCComponent[] rawTasks = getTCComponents(taskUids, taskTypes);
		tasks = new TCComponentTask[rawTasks.length];
		for (int i=0; i < rawTasks.length; i++)
			tasks[i] = (TCComponentTask)rawTasks[i];
		user.fireComponentChangeEvent();
		return tasks;
    }

    /**
     * Returns the list of start-Dates for the surrogate-users of the user.
     * @param user        The TCComponentuser to get the surrogate start-dates.
     * @return an array of java.util.date objects of the start-dates.
     * @exception TCException.
     */

    public Date[] getSurrogateStartDates(TCComponentUser user) 
    			throws TCException 
    {
        ICCTUser cct = (ICCTUser)getStub();
        if(user == null) {
            throw new IllegalArgumentException(getSession().getRegistry().getString("nullUserParameter"));
        }                      
		uidSeqValue_uHolder taskUids = new uidSeqValue_uHolder();
        uidSeqValue_uHolder userUids = new uidSeqValue_uHolder();						
		stringSeqValue_uHolder surrStartDates = new stringSeqValue_uHolder();
		stringSeqValue_uHolder surrEndDates = new stringSeqValue_uHolder();
		try 
		{
	       // Each surrogate getter makes its own full getSurrogatesInfo call and uses only part of
	       // the result.
	       cct.getSurrogatesInfo(user.getUid(), taskUids, userUids, surrStartDates, surrEndDates);
		}catch(Exception e) 
		{
         throw TCComponent.handleException(e);
	    }
		user.fireComponentChangeEvent();
		return getDates(surrStartDates.value.seqValue());
    }
    
    /**
     * Returns the list of end-Dates for the surrogate-users of the user.
     * @param user        The TCComponentUser to get the surrogate end-dates.
     * @return an array of java.util.date objects of the end-dates.
     * @exception TCException.
     */

    public Date[] getSurrogateEndDates(TCComponentUser user) throws TCException 
    {
        ICCTUser cct = (ICCTUser)getStub();
        if(user == null) {
            throw new IllegalArgumentException(getSession().getRegistry().getString("nullUserParameter"));
        }                       
		uidSeqValue_uHolder taskUids = new uidSeqValue_uHolder();
        uidSeqValue_uHolder userUids = new uidSeqValue_uHolder();						
		stringSeqValue_uHolder surrStartDates = new stringSeqValue_uHolder();
		stringSeqValue_uHolder surrEndDates = new stringSeqValue_uHolder();
		try 
		{
	       cct.getSurrogatesInfo(user.getUid(), taskUids, userUids, surrStartDates, surrEndDates);
		}catch(Exception e) 
		{
         throw TCComponent.handleException(e);
	    }
    	user.fireComponentChangeEvent();
		return getDates(surrEndDates.value.seqValue());
    }
    
    /**
     * Returns an array of surrogate-users of the user.
	 * @param user        The TCComponentUser to get the surrogates for.
     * @return an array of TCComponentUsers for the surrogates.
     * @exception TCException.
     */

    public TCComponentUser[] getSurrogates(TCComponentUser user) 
    			throws TCException
    {
		ICCTUser cct = (ICCTUser)getStub();
        if(user == null) {
            throw new IllegalArgumentException(getSession().getRegistry().getString("nullUserParameter"));
        }                              
		TCComponentUser[] tccompUsers = null;
		uidSeqValue_uHolder taskUids = new uidSeqValue_uHolder();
        uidSeqValue_uHolder userUids = new uidSeqValue_uHolder();						
		stringSeqValue_uHolder surrStartDates = new stringSeqValue_uHolder();
		stringSeqValue_uHolder surrEndDates = new stringSeqValue_uHolder();
		try 
		{
	       cct.getSurrogatesInfo(user.getUid(), taskUids, userUids, surrStartDates, surrEndDates);
		}catch(Exception e) 
		{
        	throw TCComponent.handleException(e);
	    }
		// Each built component is cast to TCComponentUser.
		TCComponent[] rawUsers = getTCComponents(taskUids, userUids);
		tccompUsers = new TCComponentUser[rawUsers.length];
		for (int i=0; i < rawUsers.length; i++)
			tccompUsers[i] = (TCComponentUser)rawUsers[i];
		user.fireComponentChangeEvent();
		return tccompUsers;
    }
	
	/**
	 * Fills the configured display template with a user name and ID. A template with neither
	 * $user_id nor $user_name is rejected with a RuntimeException that names it. Each value whose
	 * placeholder appears in the template must be non-null.
	 */
	public static String buildUserDisplay(String userName, String userId) {
		// This call is made for its side effect: it fills the static template that is read right
		// below.
		getUserDisplayNameConstant();
		
		// The check for both placeholders must come first, or a template holding both would match
		// a single-placeholder branch and leave the other placeholder unreplaced. String.replace
		// swaps every occurrence, and the name is put in before the id. Example with the default
		// template: name "Admin" and id "admin1" give "Admin (admin1)".
		if (displayNameConstant.contains("$user_id") && displayNameConstant.contains("$user_name")) {
			return displayNameConstant.replace("$user_name", userName).replace("$user_id", userId);
		} else if (displayNameConstant.contains("$user_id")) {
			return displayNameConstant.replace("$user_id", userId);
		} else if (displayNameConstant.contains("$user_name")) {
			return displayNameConstant.replace("$user_name", userName);
		}
		else {
			throw new RuntimeException("Invalid User Display Name Constant: " + displayNameConstant);
		}
	}
	
	/**
	 * Returns the user Display Name Constant
	 * If we have not got the user display name constant, get it from the BO constants.
	 * If it is not defined there, the default value is used: $user_name ($user_id)
	 */
	public static String getUserDisplayNameConstant() {
		String definedDisplayNameConstant = null;
		// The service is asked only while no template is held. Once set, the static value serves
		// every instance and is never read again.
		if (displayNameConstant == null) 
		{
			definedDisplayNameConstant = OSGIUtil.getService(KernelPlugin.getDefault(),
					ICoreConstantService.class).getTypeConstant("User", DISPLAY_NAME_TYPE_CONSTANT);
		}
		// The parsed result is kept even when it has neither placeholder. buildUserDisplay then
		// throws for every call.
		if(definedDisplayNameConstant != null) {
			displayNameConstant = parseBOConstant(definedDisplayNameConstant);
		} 
		
		//We have not defined one to use return default value: $user_name ($user_id)
		if(displayNameConstant == null) 
		{
			displayNameConstant = DEFAULT_DISPLAYNAME_CONSTANT;
		}
		return displayNameConstant;
	}

	public static String getDisplayStringFromFormattedString(String formattedString) {

		// $user_name ($user_id)
		getUserDisplayNameConstant();

		// With the default template the incoming string already has the wanted form, so it is
		// returned unchanged and no parsing takes place.
		if (DEFAULT_DISPLAYNAME_CONSTANT.equals(displayNameConstant)) {
			return formattedString;
		}
		// Otherwise the ID and name are taken out of the formatted string and rebuilt with the
		// configured template.
		String stripped = TCComponentUser.getUserIdFromFormattedString(formattedString);
		return buildUserDisplay(TCComponentUser.getUserNameFromFormattedString(formattedString), stripped);
	}
	/*
	 * Turns a BO constant expression ($property + "literal" ...) into a display
	 * template: property references and quoted literals are kept, '+' separators
	 * and unquoted blanks are dropped.
	 */
	private static String parseBOConstant(String boConstant) {
		// Scans the expression as a small state machine. A '$' starts a property reference only at
		// the start or after a '+', and the name runs until a blank. A '"' opens a literal only in
		// those same places, and the literal's characters, blanks and '+' included, are copied
		// unchanged until the closing quote. Everything else ('+', blanks and stray characters
		// between tokens) is dropped. Example: $user_name + " (" + $user_id + ")" becomes
		// $user_name ($user_id), the same as DEFAULT_DISPLAYNAME_CONSTANT.
		int state = EMPTY;
		StringBuffer displayNameConstant =  new StringBuffer();
		for (int i = 0; i < boConstant.length(); i++)
		{
			char c = boConstant.charAt(i);
			switch (c)
			{
			// A second '$' met while still inside a property name is dropped, so "$a$b" yields
			// "$ab".
			case '$': 
				if(state == EMPTY || state == ADD)
				{
					state = PROPERTY;
					displayNameConstant.append(c);
				} else if (state == LITERAL)
				{
					displayNameConstant.append(c);
				}
				break;
			// Directly after a property name, a '+' works as a separator even with no blank before
			// it.
			case '+': 
				if (state == EMPTY || state == PROPERTY)
				{
					state = ADD;
				} else if (state == LITERAL)
				{
					displayNameConstant.append(c);
				}
				break;
			// A blank is what ends a property name. Without it, a following quote would not open a
			// literal.
			case ' ': 
				if (state == LITERAL)
				{
					displayNameConstant.append(c);
				} else if (state == PROPERTY)
				{
					state = EMPTY;
				}
				break;
			// A quote met inside a property name changes nothing and is dropped. The characters
			// after it are then copied as part of the name.
			case '"': 
			{
				if (state == EMPTY || state == ADD) {
					state = LITERAL;
				} else if (state == LITERAL) {
					state = EMPTY;
				}
				break;
			}
			// Ordinary characters are kept only inside a property name or a literal. Unquoted text
			// between tokens is lost.
			default:
				if (state == PROPERTY || state == LITERAL)
				{
					displayNameConstant.append(c);
				}
			}
		}
		return displayNameConstant.toString();
	}
}
