/*
 * Models one address-list entry, which is a user, group, alias list or plain e-mail name, and
 * resolves names against the server. Batch resolution runs one saved query for all names and
 * fetches properties for the users it returns. Names that match no user id are classified as
 * group, then alias, falling back to e-mail. User, default group and display name are then
 * attached to the matching members. The type components and the saved query are looked up on first
 * use and cached in static fields shared by all instances.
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
import com.teamcenter.services.rac.query._2008_06.SavedQuery;

import java.util.ArrayList;

public class AddressMember
{
  /**
   * These type codes are returned by getMemberType and stored in type; the constructor accepts any
   * int, not only these.
   */
  public static final short USER = 0;
  public static final short GROUP = 1;
  public static final short ALIAS = 2;
  public static final short EMAIL = 3;
  
  private String name;
  /**
   * Caches the user's display string; batch resolution fills it from object_string, or toString
   * fills it lazily from the user.
   */
  private String displayUserName = "";
  private int type = 0;
  private TCComponentUser user = null;
  private TCComponentGroup defaultGroup = null;
  private TCComponentRole defaultRole = null;
  
  private static TCComponentQuery savedQuery = null;
  private static TCComponentUserType userType = null;
  private static TCComponentGroupType groupType = null;
  private static TCComponentAliasListType aliasType = null;
  private static TCComponentGroupMemberType groupMemberType = null;
  
  public AddressMember(String name, int type)
  {
    this.name = name;
    this.type = type;
  }
  
  public String toString()
  {
    // With a user displayed as "jdoe" and default group "Eng", the result is "jdoe - Eng"; a role
    // is appended only when a group is set. Without a user the name is used, and with neither the
    // display starts empty.
    String display = "";
    if (user != null)
    {
      if ((displayUserName != null) && (!displayUserName.isEmpty()))
      {
        display = displayUserName;
      }
      else
      {
        display = user.toDisplayString();
        displayUserName = display;
      }
    }
    else if (name != null) {
      display = name;
    }
    if (defaultGroup != null)
    {
      display = display + " - " + defaultGroup.toDisplayString();
      if (defaultRole != null) {
        display = display + "/" + defaultRole.toDisplayString();
      }
    }
    return display;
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
  
  public boolean equalTo(AddressMember member)
  {
    // Members compare equal on type and exact, case-sensitive name only; user, group and role are
    // ignored, and a null name on either side throws.
    if ((getType() == member.getType()) && (getName().compareTo(member.getName()) == 0)) {
      return true;
    }
    return false;
  }
  
  /**
   * The lookup order decides the type when a name matches several kinds: user (only if
   * lookupUser), then group, then alias. A lookup that throws TCException counts as no match, and
   * any name matched by none becomes EMAIL (3).
   */
  private static int getMemberType(TCSession session, String name, boolean lookupUser)
  {
    if (lookupUser) {
      try
      {
        if (userType == null) {
          userType = ((TCComponentUserType)session.getTypeComponent("User"));
        }
        if (userType.find(name) != null) {
          return 0;
        }
      }
      catch (TCException localTCException1) {}
    }
    try
    {
      if (groupType == null) {
        groupType = ((TCComponentGroupType)session.getTypeComponent("Group"));
      }
      if (groupType.find(name) != null) {
        return 1;
      }
    }
    catch (TCException localTCException2) {}
    try
    {
      if (aliasType == null) {
        aliasType = ((TCComponentAliasListType)session.getTypeComponent("ImanAliasList"));
      }
      if (aliasType.find(name) != null) {
        return 2;
      }
    }
    catch (TCException localTCException3) {}
    return 3;
  }
  
  public static int getMemberType(TCSession session, String name)
  {
    return getMemberType(session, name, true);
  }
  
  public void loadProperties(TCSession session)
  {
    // The fields are cleared first, so a failed or empty lookup leaves no stale user data from an
    // earlier load.
    defaultGroup = null;
    defaultRole = null;
    user = null;
    
    AddressMember[] members = getAddressMembersForUserNames(session, new String[] { name });
    if ((members != null) && (members.length > 0))
    {
      defaultGroup = members[0].defaultGroup;
      defaultRole = members[0].defaultRole;
      user = members[0].user;
    }
  }
  
  public static AddressMember[] getAddressMembersForUserNames(TCSession session, String[] names)
  {
    // Null or empty input gives null rather than an empty array, so callers must check for null.
    if ((names == null) || (names.length < 1)) {
      return null;
    }
    TCProperty[][] props = (TCProperty[][])null;
    TCComponent[] users = (TCComponent[])null;
    
    TCComponentGroup group = null;
    TCComponentRole role = null;
    AddressMember[] members = (AddressMember[])null;
    try
    {
      users = runSavedQuery(session, names);
      if ((users != null) && (users.length > 0))
      {
        ArrayList list = new ArrayList(users.length);
        for (int i = 0; i < users.length; i++) {
          list.add(users[i]);
        }
        // The reads below depend on this order: default_group at index 0, user_id at 2 and
        // object_string at 4, and each props row is paired with users by the same index.
        String[] propertyNames = { "default_group", "person", "user_id", "user_name", "object_string" };
        
        props = TCComponentType.getTCPropertiesSet(list, propertyNames);
      }
      members = new AddressMember[names.length];
      for (int i = 0; i < names.length; i++)
      {
        // A name equal to a returned user_id stays USER (0); other names are classified with the
        // user lookup skipped, since the query did not find them as users.
        int type = 0;
        boolean isUserId = false;
        for (int j = 0; (props != null) && (j < props.length); j++) {
          if (names[i].equals(props[j][2].getStringValue()))
          {
            isUserId = true;
            break;
          }
        }
        if (!isUserId) {
          type = getMemberType(session, names[i], false);
        }
        members[i] = new AddressMember(names[i], type);
      }
      // Only users with a non-null default group are attached. A matched user without one keeps
      // type USER but has no user, group or display name set. Because of the break, when names
      // repeat only the first member with that name is filled.
      for (int i = 0; (props != null) && (i < props.length); i++)
      {
        group = (TCComponentGroup)props[i][0].getReferenceValue();
        if (group != null)
        {
          role = null;
          for (int j = 0; j < members.length; j++) {
            if (members[j].getName().equals(props[i][2].getStringValue()))
            {
              members[j].user = ((TCComponentUser)users[i]);
              members[j].defaultGroup = group;
              members[j].defaultRole = role;
              members[j].displayUserName = props[i][4].getStringValue();
              break;
            }
          }
        }
      }
      return members;
    }
    catch (TCException e)
    {
      // On failure, members is null if the error came from the query or the property fetch;
      // otherwise it holds every member, some possibly lacking user data.
      e.printStackTrace();
      return members;
    }
  }
  
  public static AddressMember[] getAddressMembersForList(TCSession session, TCComponentAliasList aliasList)
  {
    Object members = null;
    try
    {
      // The alias list's member names go through the same batch path; a TCException here yields
      // null.
      String[] names = aliasList.getTCProperty("listOfMembers").getStringValueArray();
      return getAddressMembersForUserNames(session, names);
    }
    catch (TCException e)
    {
      e.printStackTrace();
    }
    return null;
  }
  
  private static TCComponent[] runSavedQuery(TCSession session, String[] names)
    throws TCException
  {
    SavedQueryService service = SavedQueryService.getService(session);
    // The saved query is found by name once and cached; if it is not found, each call returns null
    // and retries the lookup.
    if (savedQuery == null) {
      savedQuery = (TCComponentQuery)((TCComponentQueryType)session.getTypeComponent("ImanQuery")).find("__WEB_find_user");
    }
    if (savedQuery == null) {
      return null;
    }
    // All user ids are queried at once, separated by "; "
    String name = "";
    
    int nameCount = 0;
    // For {"jdoe", "asmith"} the value is "jdoe; asmith" and nameCount is 2; nameCount is zero
    // only for an empty array.
    for (int i = 0; i < names.length; i++)
    {
      if (i > 0) {
        name = name + "; ";
      }
      name = name + names[i];
      nameCount++;
    }
    if (nameCount < 1) {
      return null;
    }
    SavedQuery.QueryInput[] queries = new SavedQuery.QueryInput[1];
    queries[0] = new SavedQuery.QueryInput();
    queries[0].query = savedQuery;
    queries[0].entries = new String[] { "User ID" };
    queries[0].values = new String[] { name };
    queries[0].maxNumToReturn = 0;
    queries[0].resultsType = 0;
    String nextReqId = 
      SearchExecutionRequest.getInstance().getNextReqId();
    queries[0].requestId = nextReqId;
    
    com.teamcenter.services.rac.query._2007_09.SavedQuery.SavedQueriesResponse savedQueriesResponse = service.executeSavedQueries(queries);
    // Only the first result set is read. Its UIDs are turned into user components through the
    // component manager, passing the User type's UID.
    if ((savedQueriesResponse.arrayOfResults != null) && (savedQueriesResponse.arrayOfResults.length > 0))
    {
      String[] uids = new String[savedQueriesResponse.arrayOfResults[0].objectUIDS.length];
      for (int i = 0; i < savedQueriesResponse.arrayOfResults[0].objectUIDS.length; i++) {
        uids[i] = savedQueriesResponse.arrayOfResults[0].objectUIDS[i];
      }
      if (userType == null) {
        userType = ((TCComponentUserType)session.getTypeComponent("User"));
      }
      String userTypeUid = userType.getUid();
      
      TCComponent[] users = new TCComponent[uids.length];
      for (int i = 0; i < uids.length; i++) {
        users[i] = session.getComponentManager().getTCComponentGivenUid(uids[i], userTypeUid);
      }
      return users;
    }
    return null;
  }
}
