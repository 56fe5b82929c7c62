/*
 * Resolves address-list entries, given as plain name strings, into members classified as user,
 * group, alias list or e-mail address. Bulk resolution runs one saved user query for all names
 * joined into a single value, fetches the default group, user ID and display string of every hit
 * in one property call, and matches hits back to the input names by user ID. Names that no hit
 * matches are classified by probing the group and alias-list types in turn, with e-mail as the
 * fallback. Type components and the saved query are cached in static fields shared by all
 * instances and filled lazily on first use with a session.
 */
package com.teamcenter.rac.commands.addresslist;

import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentAliasList;
import com.teamcenter.rac.kernel.TCComponentAliasListType;
import com.teamcenter.rac.kernel.TCComponentGroup;
import com.teamcenter.rac.kernel.TCComponentGroupMemberType;
import com.teamcenter.rac.kernel.TCComponentGroupType;
import com.teamcenter.rac.kernel.TCComponentQuery;
import com.teamcenter.rac.kernel.TCComponentQueryType;
import com.teamcenter.rac.kernel.TCComponentRole;
import com.teamcenter.rac.kernel.TCComponentType;
import com.teamcenter.rac.kernel.TCComponentUser;
import com.teamcenter.rac.kernel.TCComponentUserType;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCProperty;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.query.SearchExecutionRequest;
import com.teamcenter.services.rac.query.SavedQueryService;
import com.teamcenter.services.rac.query._2007_09.SavedQuery.SavedQueriesResponse;
import com.teamcenter.services.rac.query._2008_06.SavedQuery;

import java.util.ArrayList;

public class AddressMember
{
    /**
     * Member kinds returned by getMemberType and stored in type; getMemberType tests them in the
     * order user, group, alias, with EMAIL as the fallback.
     */
    public static final short USER = 0, GROUP = 1, ALIAS = 2, EMAIL = 3;
    private String name;
    /**
     * Cached display text for the resolved user; while null or empty, toString computes it from
     * user and stores it here.
     */
    private String displayUserName = "";
    private int type = USER;
    /**
     * The user, group and role are filled only by getAddressMembersForUserNames or loadProperties
     * and stay null for members that are not resolved users.
     */
    private TCComponentUser user = null;
    private TCComponentGroup defaultGroup = null;
    private TCComponentRole defaultRole = null;
    
    /**
     * Static caches shared by every call; each is set on first lookup and then reused, so they
     * keep the components obtained from the first session that filled them.
     */
    private static TCComponentQuery savedQuery = null;
    private static TCComponentUserType userType = null;
    private static TCComponentGroupType groupType = null;
    private static TCComponentAliasListType aliasType = null;
    private static TCComponentGroupMemberType groupMemberType = null;
    
    public AddressMember(String Name, int Type)
    {
        this.name = Name;
        this.type = Type;
    }
    
    /**
     * Uses the user's display string, or the raw name if there is no user, then appends the group
     * and role when known; e.g. name "abc" with default group "Eng" and no role gives "abc - Eng".
     */
    @Override
    public String toString()
    {
        String s = "";
        if ( user != null )
        {
            if ( (displayUserName == null) || (displayUserName.isEmpty() == true) )
            {
                s = user.toDisplayString();
                displayUserName = s;
            }
            else
                s = displayUserName;
        }
        else if ( name != null )
        {
            s = name;
        }
        if ( defaultGroup != null )
        {
            s += " - " + defaultGroup.toDisplayString();
            if ( defaultRole != null )
                s += "/" + defaultRole.toDisplayString();
        }
        return s;
    }
    
    public String getName()
    {
        return name;
    }
    
    public int getType()
    {
        return type;
    }
    
    public TCComponentUser getUser()
    {
        return user;
    }
    
    public TCComponentGroup getDefaultGroup()
    {
        return defaultGroup;
    }
    
    public TCComponentRole getDefaultRole()
    {
        return defaultRole;
    }
    
    /**
     * Members match when type and name are both equal, case-sensitively; resolved user, group and
     * role are ignored. A null name on either side throws NullPointerException.
     */
    public boolean equalTo( AddressMember other )
    {    
        if ((getType() == other.getType()) && (getName().compareTo(other.getName()) == 0))
            return true;
        return false;
    }
    
    /**
     * Probes each type with find and returns the first kind that finds the name; a TCException
     * from any probe is swallowed and treated as not found, so the result is EMAIL when nothing
     * matches or every lookup fails. Passing false for TryUser skips the user probe when the
     * caller already knows the query found no such user.
     */
    private static int getMemberType( TCSession Session, String MemberName, boolean TryUser)
    {
        if ( TryUser == true ) {
            try {
                if ( userType == null ) {
                    userType = (TCComponentUserType) Session.getTypeComponent("User");
                }
                if ( userType.find(MemberName) != null )
                    return USER;
            } catch (TCException e){};
        }            
        try {
            if ( groupType == null ) {
                groupType = (TCComponentGroupType) Session.getTypeComponent("Group");
            }
            if ( groupType.find(MemberName) != null )
                return GROUP;
        } catch (TCException e){};
        try {
            if ( aliasType == null ) {
                aliasType = (TCComponentAliasListType) Session.getTypeComponent("ImanAliasList");
            }
            if ( aliasType.find(MemberName) != null )
                return ALIAS;
        } catch (TCException e){};
        return EMAIL;
    }

    public static int getMemberType( TCSession Session, String MemberName )
    {
        return getMemberType(Session, MemberName, true);
    }

    
    /**
     * Clears the resolved fields, then resolves this member's name alone through the bulk lookup
     * and copies the first result's user, group and role; if the lookup yields nothing the fields
     * stay null.
     */
    public void loadProperties( TCSession Session ) 
    {
        defaultGroup = null;
        defaultRole = null;
        user = null;

        AddressMember[] AddressMembers = getAddressMembersForUserNames(Session, new String[] {this.name});
        if ((AddressMembers != null) && (AddressMembers.length > 0))
        {
            defaultGroup = AddressMembers[0].defaultGroup;
            defaultRole = AddressMembers[0].defaultRole;
            user = AddressMembers[0].user;
        }
    }
    
    /**
     * Returns one member per input name, in the same order, or null for a null or empty array. On
     * a TCException the stack trace is printed and whatever array was built so far, possibly null,
     * is returned.
     */
    public static AddressMember[] getAddressMembersForUserNames( TCSession Session, String[] UserNames )
    {
        if ( (UserNames == null) || (UserNames.length < 1) )
            return null;
        
        AddressMember[] members = null;
        try {
            TCComponent[] queryResults = runSavedQuery(Session, UserNames);
            TCProperty[][] properties = null;
            if ( (queryResults != null) && (queryResults.length > 0) ) {
                ArrayList<TCComponent> list = new ArrayList<TCComponent>(queryResults.length);
                for ( int i=0; i<queryResults.length; i++ )
                    list.add(queryResults[i]);
                // Fetches the five properties for every hit in one call; rows line up with
                // queryResults and columns with this name array, so index 0 is default_group, 2 is
                // user_id and 4 is object_string.
                properties = TCComponentType.getTCPropertiesSet(list,
                        new String[] {"default_group", "person", "user_id", "user_name", "object_string"} );
            }
            
            members = new AddressMember[UserNames.length];
            for ( int i=0; i<UserNames.length; i++ ) {
                int memberType = USER;
                boolean found = false;
                // A name counts as a user only if some hit's user_id equals it exactly; otherwise
                // it is classified through getMemberType without repeating the user lookup.
                for ( int j=0; (properties != null) && (j<properties.length); j++ ) {
                    if ( UserNames[i].equals(properties[j][2].getStringValue()) == true ) {
                        found = true;
                        break;
                    }
                }
                if ( found == false )
                    memberType = getMemberType(Session, UserNames[i], false);
                members[i] = new AddressMember(UserNames[i], memberType);
            }
            // Second pass attaches each hit's user and default group to the first member whose
            // name equals its user_id; hits without a default group are skipped, so those members
            // keep no user and toString shows the plain name.
            for ( int i=0; (properties != null) && (i<properties.length); i++ ) {
                TCComponentGroup group = (TCComponentGroup) properties[i][0].getReferenceValue();
                if ( group == null )
                    continue;
                TCComponentRole role = null;                                    
                for ( int j=0; j<members.length; j++ ) {
                    if ( members[j].getName().equals(properties[i][2].getStringValue()) == true ) {
                        members[j].user = (TCComponentUser) queryResults[i];
                        members[j].defaultGroup = group;
                        members[j].defaultRole = role;
                        // Storing object_string here lets toString use it directly instead of
                        // asking the user component for its display string.
                        members[j].displayUserName = properties[i][4].getStringValue();
                        break;
                    }
                }
            }
        } catch (TCException e) {
            e.printStackTrace();
        }
        return members;
    }

    /**
     * Resolves the alias list's listOfMembers strings as names; returns null if reading the
     * property fails.
     */
    public static AddressMember[] getAddressMembersForList( TCSession Session, TCComponentAliasList AliasListComponent )
    {    
        String[] names = null;
        try {
            TCProperty p = AliasListComponent.getTCProperty("listOfMembers");
            names = p.getStringValueArray();
        } catch (TCException e) {
            e.printStackTrace();
            return null;
        }
        return getAddressMembersForUserNames(Session, names);
    }
        
    /**
     * Finds the saved query once by name and caches it; returns null when it does not exist, when
     * no names are given or when the response carries no result set.
     */
    private static TCComponent[] runSavedQuery( TCSession Session, String[] UserNames ) throws TCException
    {
        SavedQueryService sqService = SavedQueryService.getService(Session);
        if ( savedQuery == null ) {
            TCComponentQueryType queryType = (TCComponentQueryType) Session.getTypeComponent("ImanQuery");
            savedQuery = (TCComponentQuery) queryType.find("__WEB_find_user");
        }
        if ( savedQuery == null )
            return null;
        
        // Joins the names with "; " into one query value, e.g. {"a","b"} becomes "a; b", so a
        // single query covers every name.
        String UserNamesCS = "";
        int count = 0;
        for ( int i=0; i<UserNames.length; i++ ) {
            if ( i > 0 )
                UserNamesCS += "; ";
            UserNamesCS += UserNames[i];
            count ++;
        }
        if ( count < 1 )
            return null;
        
        SavedQuery.QueryInput queryInput = new SavedQuery.QueryInput();
    	queryInput.query = savedQuery;
    	queryInput.entries = new String[] {"User ID"};
    	queryInput.values = new String[] {UserNamesCS};	
    	queryInput.maxNumToReturn = 0;
    	queryInput.resultsType = 0;
    	String reqID = SearchExecutionRequest.getInstance().getNextReqId();
        queryInput.requestId = reqID;
        SavedQuery.QueryInput[] queryInputs = new SavedQuery.QueryInput[] {queryInput};
        
    	 /* Run the query*/
        SavedQueriesResponse queryResponse = sqService.executeSavedQueries(queryInputs);
        // Only the first result set is read because exactly one query input was sent.
        if ( (queryResponse.arrayOfResults != null) && (queryResponse.arrayOfResults.length > 0) ) {
            String[] uids = new String[queryResponse.arrayOfResults[0].objectUIDS.length];
            for ( int i=0; i<queryResponse.arrayOfResults[0].objectUIDS.length; i++ ) {
                uids[i] = queryResponse.arrayOfResults[0].objectUIDS[i];
            }
            if ( userType == null ) {
                userType = (TCComponentUserType) Session.getTypeComponent("User");
            }
            // Every UID is loaded with the User type's UID, so each hit comes back as a user
            // component, which the cast in getAddressMembersForUserNames relies on.
            String s = userType.getUid();
            TCComponent[] queryResults = new TCComponent[uids.length];
            for ( int i=0; i<uids.length; i++ ) {
                queryResults[i] = Session.getComponentManager().getTCComponentGivenUid(uids[i], s);
            }            
            return queryResults;
        }
    	return null;
    }
}
