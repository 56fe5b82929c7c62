/*
 * Client-side type for assignment lists that sends create, modify, lookup and resource-replace
 * requests through the ICCTAssignmentList stub. buildInfo flattens ResourceMember objects into
 * resourceListInfo_s records of UIDs, type UIDs, action codes and quorum values, and getDetails
 * rebuilds members from those records through the component manager. create and modify reject a
 * null or empty member array. They fire a component change event on success and also before
 * rethrowing a stub failure. Stub exceptions are wrapped by handleException.
 */
package com.teamcenter.rac.kernel;

import com.teamcenter.rac.util.log.Debug;
import com.teamcenter.soaictstubs.ICCTAssignmentList;
import com.teamcenter.soaictstubs.StringHolder;
import com.teamcenter.soaictstubs.longSeqValue_u;
import com.teamcenter.soaictstubs.longValueSeq_tHolder;
import com.teamcenter.soaictstubs.resourceListInfoSeq_tHolder;
import com.teamcenter.soaictstubs.resourceListInfo_s;
import com.teamcenter.soaictstubs.stringSeqValue_u;
import com.teamcenter.soaictstubs.uidSeqValue_uHolder;

public class TCComponentAssignmentListType extends TCComponentType
{
  public TCComponentAssignmentListType()
  {
  }

  /**
   * info must hold at least one member, otherwise an exception with a fixed message is thrown.
   * processTemplateObject must be non-null because its UID is sent. A null or empty listDesc sends
   * a stringSeqValue_u whose sequence value is never set.
   */
  public TCComponentAssignmentList create(String listName, String[] listDesc, TCComponentTaskTemplate processTemplateObject, boolean isShared, ResourceMember[] info)
    throws TCException
  {
    if (Debug.isOn("epm"))
      Debug.println("Creating a new assignment list [" + listName + "]");
    StringHolder uid = new StringHolder();
    StringHolder type = new StringHolder();
    if ((info != null) && (info.length != 0))
    {
      ICCTAssignmentList x = (ICCTAssignmentList)getStub();
      try
      {
        resourceListInfo_s infoIn[] = buildInfo(info);
        stringSeqValue_u desc = new stringSeqValue_u();
        if ((listDesc != null) && (listDesc.length > 0)) {
          desc.seqValue(listDesc);
        }
        x.create(listName, desc, processTemplateObject.getUid(), infoIn, isShared, uid, type);
      }
      catch (Exception e)
      {
        if (Debug.isOn("exception,Job")) {
          Debug.println("Caught exception in TCComponentAssignmentListType.create()");
        }
        // The change event fires before the wrapped exception is thrown, so listeners are told on
        // failure as well as on success.
        fireComponentChangeEvent();
        throw handleException(e);
      }
      // When the server returns NULLUID or an empty uid, null is returned and the change event at
      // the end of the method is skipped.
      if ((uid.value == TCComponent.NULLUID) || (uid.value.length() == 0))
      {
        return null;
      }
    }
    else
    {
      throw handleException("mismatched number of task templates and number of resources");
    }
    fireComponentChangeEvent();
    TCComponentAssignmentList assignmentlist = (TCComponentAssignmentList)getTCComponent(uid, type);
    if (Debug.isOn("epm"))
      Debug.println("Successfully created Assigment List " + assignmentlist.getUid() + " [" + assignmentlist.toString() + "]");
    return assignmentlist;
  }

  /**
   * Uses the same member check, description handling and event firing as create, but updates the
   * list identified by its UID and returns nothing. TCComponentAssignmentList.modify calls it.
   */
  void modify(TCComponentAssignmentList list, String listName, String[] listDesc, TCComponentTaskTemplate processTemplateObject, ResourceMember[] info, boolean isShared)
    throws TCException
  {
    if (Debug.isOn("epm"))
      Debug.println("Modifying the assignment list [" + listName + "]");
    if ((info != null) && (info.length != 0))
    {
      ICCTAssignmentList x = (ICCTAssignmentList)getStub();
      try
      {
        resourceListInfo_s infoIn[] = buildInfo(info);
        stringSeqValue_u desc = new stringSeqValue_u();
        if ((listDesc != null) && (listDesc.length > 0))
          desc.seqValue(listDesc);
        x.modify(list.getUid(), listName, desc, infoIn, isShared);
      }
      catch (Exception e)
      {
        if (Debug.isOn("exception,Job")) {
          Debug.println("Caught exception in TCComponentAssignmentListType.create()");
        }
        fireComponentChangeEvent();
        throw handleException(e);
      }
    }
    else
    {
      throw handleException("mismatched number of task templates and number of resources");
    }
    fireComponentChangeEvent();
  }

  /**
   * For each record the server returns, resolves the task template from its uid/type pair and
   * resolves resources and profiles from parallel uid/type arrays. It then builds a ResourceMember
   * with the action codes and quorum settings. The result keeps the server's order and length.
   */
  public ResourceMember[] getDetails(TCComponentAssignmentList list)
    throws TCException
  {
    ICCTAssignmentList x = (ICCTAssignmentList)getStub();
    resourceListInfoSeq_tHolder info = new resourceListInfoSeq_tHolder();

    ResourceMember members[] = null;
    try
    {
      x.getDetails(list.getUid(), info);
      resourceListInfo_s ii[] = info.value;
      members = new ResourceMember[ii.length];
      for (int i = 0; i < ii.length; i++)
      {
        TCComponentTaskTemplate processTempl = (TCComponentTaskTemplate)getComponentManager().getTCComponentGivenUid(ii[i].taskTemplate, ii[i].taskTemplateType);

        TCComponent resources[] = getComponentManager().getTCComponents(ii[i].resourceMembers, ii[i].resourceMemberTypes);

        TCComponent profiles[] = getComponentManager().getTCComponents(ii[i].resourceProfiles, ii[i].resourceProfileTypes);

        members[i] = new ResourceMember(processTempl, resources, profiles, ii[i].resourceActions.seqValue(), ii[i].revQuorum, ii[i].ackQuorum, ii[i].waitForUndecidedReviewers);
      }
    }
    catch (Exception e)
    {
      throw handleException(e);
    }
    return members;
  }

  /**
   * Returns null without creating a component when the server gives NULLUID or an empty uid.
   */
  public TCComponentTaskTemplate getProcessTemplate(TCComponentAssignmentList list)
    throws TCException
  {
    ICCTAssignmentList x = (ICCTAssignmentList)getStub();
    TCComponentTaskTemplate template = null;
    try
    {
      StringHolder uid = new StringHolder();
      StringHolder type = new StringHolder();
      x.getProcessTemplate(list.getUid(), uid, type);

      if ((uid.value == TCComponent.NULLUID) || (uid.value.length() == 0))
      {
        return null;
      }
      template = (TCComponentTaskTemplate)getTCComponent(uid, type);
      if (Debug.isOn("epm"))
        Debug.println("Got Process Template for " + list.getUid() + " as  [" + template.toString() + "]");
    }
    catch (Exception e)
    {
      throw handleException(e);
    }
    return template;
  }

  /**
   * The returned uid/type sequences become components and each one is cast to
   * TCComponentAssignmentList. The cast runs outside the try, so a ClassCastException is not
   * passed through handleException.
   */
  public TCComponentAssignmentList[] findByResource(TCComponent resource)
    throws TCException
  {
    ICCTAssignmentList x = (ICCTAssignmentList)getStub();
    uidSeqValue_uHolder uids = new uidSeqValue_uHolder();
    uidSeqValue_uHolder types = new uidSeqValue_uHolder();
    try
    {
      x.findListByResource(resource.getUid(), uids, types);
    }
    catch (Exception e)
    {
      throw handleException(e);
    }
    TCComponent[] lists = getTCComponents(uids, types);
    TCComponentAssignmentList[] assignmentlists = new TCComponentAssignmentList[lists.length];

    for (int i = 0; i < lists.length; i++)
    {
      assignmentlists[i] = ((TCComponentAssignmentList)lists[i]);
    }
    return assignmentlists;
  }

  /**
   * All list UIDs go to the server in one call. A null oldComp or newComp is sent as a null UID.
   * lists and each of its elements must be non-null.
   */
  public void replaceResource(TCComponentAssignmentList[] lists, TCComponent oldComp, TCComponent newComp)
    throws TCException
  {
    ICCTAssignmentList x = (ICCTAssignmentList)getStub();
    int length = lists.length;
    String[] uid = new String[length];
    for (int i = 0; i < length; i++)
    {
      uid[i] = lists[i].getUid();
    }
    try
    {
      String oldUid = null;
      if (oldComp != null)
      {
        oldUid = oldComp.getUid();
      }
      x.replaceResource(uid, oldUid, (newComp == null) ? null : newComp.getUid());
    }
    catch (Exception e)
    {
      throw handleException(e);
    }
  }

  /**
   * For each member, records the template UID and its type UID, both null when there is no
   * template. Only when resources is non-empty are the member, profile, action and quorum fields
   * filled. profiles and actions are indexed by resource position, so each must be at least as
   * long as resources. Example: resources [R1, R2], profiles [null, P2] and actions [1, 2] give
   * resourceProfiles [null, P2's uid] and an action sequence [1, 2].
   */
  public resourceListInfo_s[] buildInfo(ResourceMember members[])
    throws TCException
  {
    int length = members.length;
    resourceListInfo_s ret[] = new resourceListInfo_s[length];
    try
    {
      for (int i = 0; i < length; i++)
      {
        ret[i] = new resourceListInfo_s();
        TCComponentTaskTemplate processTempl = members[i].getTaskTemplate();
        ret[i].taskTemplate = ((processTempl == null) ? null : processTempl.getUid());

        if (processTempl != null)
        {
          ret[i].taskTemplateType = ((processTempl.getTypeComponent() == null) ? null : processTempl.getTypeComponent().getUid());
        }

        TCComponent[] resources = members[i].getResources();
        TCComponentProfile[] profiles = members[i].getProfiles();
        Integer[] actions = members[i].getActions();
        if ((resources != null) && (resources.length > 0))
        {
          String resourceIds[] = new String[resources.length];
          String resourceTypes[] = new String[resources.length];
          for (int k = 0; k < resources.length; k++)
          {
            resourceIds[k] = ((resources[k] == null) ? null : resources[k].getUid());

            // The type UID is null when either the resource or its type component is null.
            resourceTypes[k] = ((resources[k] == null || resources[k].getTypeComponent() == null) ? null : resources[k].getTypeComponent().getUid());
          }

          ret[i].resourceMembers = resourceIds;
          ret[i].resourceMemberTypes = resourceTypes;

          resourceIds = new String[resources.length];
          resourceTypes = new String[resources.length];
          for (int k = 0; k < resources.length; k++)
          {
            // A null profile leaves both the profile UID and its type UID null at that position.
            if (profiles[k] != null)
            {
              resourceIds[k] = ((profiles[k] == null) ? null : profiles[k].getUid());

              resourceTypes[k] = ((profiles[k].getTypeComponent() == null) ? null : profiles[k].getTypeComponent().getUid());
            }
            else
            {
              resourceIds[k] = null;
              resourceTypes[k] = null;
            }
          }
         
          ret[i].resourceProfiles = resourceIds;
          ret[i].resourceProfileTypes = resourceTypes;

          int actionIds[] = new int[resources.length];

          int actionId[] = new int[resources.length];
          for (int k = 0; k < resources.length; k++)
          {
            actionIds[k] = actions[k].intValue();
            actionId[k] = actions[k].intValue();
          }
          new longValueSeq_tHolder().value = actionIds;
         
          longSeqValue_u actionsValue = new longSeqValue_u();
          actionsValue.seqValue(actionId);
          ret[i].resourceActions = actionsValue;

          ret[i].revQuorum = members[i].getReviewQuorum();
          ret[i].ackQuorum = members[i].getAcknowQuorum();
          ret[i].waitForUndecidedReviewers = members[i].getWaitForUndecidedReviewers();
        }
      }
    }
    catch (Exception e)
    {
      throw handleException(e);
    }
    return ret;
  }
}
