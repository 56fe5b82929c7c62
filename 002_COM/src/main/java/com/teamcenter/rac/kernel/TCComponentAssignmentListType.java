/*
 * Wraps calls on an ICCTAssignmentList stub to create, modify, read, search and re-point
 * assignment lists. create and modify both turn ResourceMember arrays into resourceListInfo_s
 * structures through buildInfo, wrap optional descriptions in a stringSeqValue_u and call the
 * stub. getDetails does the reverse: it resolves the UID/type pairs the stub returns back into
 * ResourceMember objects through the component manager. A component change event follows a stub
 * failure and a successful write, except when create gets back an empty UID. Every stub or
 * resolution failure is rethrown through TCComponent.handleException.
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
  /**
   * Returns the new list resolved from the UID/type pair the stub fills in, or null when the stub
   * reports no UID. taskTemplate is read without a null check, so it must be non-null. Each
   * ResourceMember supplies one task template with its resources, profiles, actions and quorums.
   */
  public TCComponentAssignmentList create(String listName, String[] descriptions, TCComponentTaskTemplate taskTemplate, boolean shared, ResourceMember[] members) throws TCException
  {
    if (Debug.isOn("epm")) {
      Debug.println("Creating a new assignment list [" + listName + "]");
    }
    StringHolder uidHolder = new StringHolder();
    StringHolder typeHolder = new StringHolder();

    // This check runs before the stub is fetched, so a null or empty member array fails with a
    // TCException and the server is never called.
    if ((members == null) || (members.length == 0))
    {
      throw TCComponent.handleException("mismatched number of task templates and number of resources");
    }

    ICCTAssignmentList stub = (ICCTAssignmentList)getStub();
    try
    {
      resourceListInfo_s[] infos = buildInfo(members);
      stringSeqValue_u descriptionValue = new stringSeqValue_u();
      // Null or empty descriptions leave the union without a sequence value rather than sending an
      // empty array.
      if ((descriptions != null) && (descriptions.length > 0))
      {
        descriptionValue.seqValue(descriptions);
      }
      stub.create(listName, descriptionValue, taskTemplate.getUid(), infos, shared, uidHolder, typeHolder);
    }
    catch (Exception exception)
    {
      if (Debug.isOn("exception,Job")) {
        Debug.println("Caught exception in TCComponentAssignmentListType.create()");
      }
      // Listeners are notified before the rethrow, so they refresh even when the server call
      // fails.
      fireComponentChangeEvent();
      throw TCComponent.handleException(exception);
    }
    String uid = uidHolder.value;
    // An empty or NULLUID result means nothing was created, so the method returns null and skips
    // the change event.
    if ((uid == TCComponent.NULLUID) || (uid.length() == 0)) {
      return null;
    }
    fireComponentChangeEvent();

    TCComponentAssignmentList assignmentList = (TCComponentAssignmentList)getTCComponent(uidHolder, typeHolder);
    if (Debug.isOn("epm")) {
      Debug.println("Successfully created Assigment List " + assignmentList.getUid() + " [" + assignmentList.toString() + "]");
    }

    return assignmentList;
  }

  /**
   * Uses the same validation and buildInfo conversion as create, then sends the existing list's
   * UID with the new name, descriptions, members and shared flag. The change event fires on both
   * success and failure.
   */
  void modify(TCComponentAssignmentList assignmentList, String listName, String[] descriptions, TCComponentTaskTemplate taskTemplate, ResourceMember[] members, boolean shared) throws TCException
  {
    if (Debug.isOn("epm")) {
      Debug.println("Modifying the assignment list [" + listName + "]");
    }

    if ((members == null) || (members.length == 0))
    {
      throw TCComponent.handleException("mismatched number of task templates and number of resources");
    }

    ICCTAssignmentList stub = (ICCTAssignmentList)getStub();
    try
    {
      resourceListInfo_s[] infos = buildInfo(members);
      stringSeqValue_u descriptionValue = new stringSeqValue_u();
      if ((descriptions != null) && (descriptions.length > 0))
      {
        descriptionValue.seqValue(descriptions);
      }
      stub.modify(assignmentList.getUid(), listName, descriptionValue, infos, shared);
    }
    catch (Exception exception)
    {
      if (Debug.isOn("exception,Job")) {
        Debug.println("Caught exception in TCComponentAssignmentListType.create()");
      }
      fireComponentChangeEvent();
      throw TCComponent.handleException(exception);
    }
    fireComponentChangeEvent();
  }

  /**
   * The stub fills in one resourceListInfo_s per task. Each one is rebuilt as a ResourceMember by
   * resolving its template, resources and profiles from parallel UID/type arrays, which reverses
   * buildInfo. Any failure, including a resolution failure, is rethrown, so callers get either the
   * full array or an exception.
   */
  public ResourceMember[] getDetails(TCComponentAssignmentList assignmentList)
    throws TCException
  {
    ICCTAssignmentList stub = (ICCTAssignmentList)getStub();
    resourceListInfoSeq_tHolder infoHolder = new resourceListInfoSeq_tHolder();
    ResourceMember[] members = null;
    try {
      stub.getDetails(assignmentList.getUid(), infoHolder);
      resourceListInfo_s[] infos = infoHolder.value;
      members = new ResourceMember[infos.length];
      for (int i = 0; i < infos.length; i++)
      {
        TCComponentTaskTemplate taskTemplate = (TCComponentTaskTemplate)getComponentManager().getTCComponentGivenUid(infos[i].taskTemplate, infos[i].taskTemplateType);

        TCComponent[] resources = getComponentManager().getTCComponents(infos[i].resourceMembers, infos[i].resourceMemberTypes);

        TCComponent[] profiles = getComponentManager().getTCComponents(infos[i].resourceProfiles, infos[i].resourceProfileTypes);

        members[i] = new ResourceMember(taskTemplate, resources, profiles, infos[i].resourceActions.seqValue(), infos[i].revQuorum, infos[i].ackQuorum, infos[i].waitForUndecidedReviewers);
      }
    }
    catch (Exception exception)
    {
      throw TCComponent.handleException(exception);
    }

    return members;
  }

  /**
   * Returns null when the stub reports an empty or NULLUID template. Otherwise it resolves the
   * UID/type pair into a task template.
   */
  public TCComponentTaskTemplate getProcessTemplate(TCComponentAssignmentList assignmentList)
    throws TCException
  {
    ICCTAssignmentList stub = (ICCTAssignmentList)getStub();
    TCComponentTaskTemplate taskTemplate = null;
    try {
      StringHolder uidHolder = new StringHolder();
      StringHolder typeHolder = new StringHolder();
      stub.getProcessTemplate(assignmentList.getUid(), uidHolder, typeHolder);
      String uid = uidHolder.value;
      if ((uid == TCComponent.NULLUID) || (uid.length() == 0)) {
        return null;
      }
      taskTemplate = (TCComponentTaskTemplate)getTCComponent(uidHolder, typeHolder);
      if (Debug.isOn("epm")) {
        Debug.println("Got Process Template for " + assignmentList.getUid() + " as  [" + taskTemplate.toString() + "]");
      }

      return taskTemplate;
    }
    catch (Exception exception)
    {
      throw TCComponent.handleException(exception);
    }
  }

  /**
   * The stub fills in parallel UID and type sequences. The resolved components are cast one by
   * one, so each one the stub reports must be an assignment list.
   */
  public TCComponentAssignmentList[] findByResource(TCComponent resource)
    throws TCException
  {
    ICCTAssignmentList stub = (ICCTAssignmentList)getStub();
    uidSeqValue_uHolder uidsHolder = new uidSeqValue_uHolder();
    uidSeqValue_uHolder typesHolder = new uidSeqValue_uHolder();
    try {
      stub.findListByResource(resource.getUid(), uidsHolder, typesHolder);
    }
    catch (Exception exception) {
      throw TCComponent.handleException(exception);
    }

    TCComponent[] components = getTCComponents(uidsHolder, typesHolder);

    TCComponentAssignmentList[] assignmentLists = new TCComponentAssignmentList[components.length];

    for (int i = 0; i < components.length; i++) {
      assignmentLists[i] = ((TCComponentAssignmentList)components[i]);
    }

    return assignmentLists;
  }

  /**
   * List UIDs are collected outside the try, so a null list entry is not wrapped by
   * handleException. A null old or new resource reaches the stub as a null UID.
   */
  public void replaceResource(TCComponentAssignmentList[] assignmentLists, TCComponent oldResource, TCComponent newResource)
    throws TCException
  {
    ICCTAssignmentList stub = (ICCTAssignmentList)getStub();

    int count = assignmentLists.length;
    String[] listUids = new String[count];

    for (int i = 0; i < count; i++) {
      listUids[i] = assignmentLists[i].getUid();
    }

    try
    {
      String oldUid = null;
      if (oldResource != null) oldUid = oldResource.getUid();

      String newUid = null;
      if (newResource != null) newUid = newResource.getUid();

      stub.replaceResource(listUids, oldUid, newUid);
    }
    catch (Exception exception)
    {
      throw TCComponent.handleException(exception);
    }
  }

  /**
   * Flattens each ResourceMember into parallel arrays indexed by resource position: resource k
   * pairs with profile k and action k. A member with two resources therefore needs at least two
   * profile and two action entries, and a shortfall surfaces as a TCException from
   * handleException.
   */
  public resourceListInfo_s[] buildInfo(ResourceMember[] members)
    throws TCException
  {
    int count = members.length;
    resourceListInfo_s[] infos = new resourceListInfo_s[count];
    try {
      for (int i = 0; i < count; i++) {
        infos[i] = new resourceListInfo_s();
        TCComponentTaskTemplate taskTemplate = members[i].getTaskTemplate();

        // A null template leaves both the template UID and the template type null.
        infos[i].taskTemplate = (taskTemplate == null ? null : taskTemplate.getUid());

        if (taskTemplate != null) {
          infos[i].taskTemplateType = (taskTemplate.getTypeComponent() == null ? null : taskTemplate.getTypeComponent().getUid());
        }

        TCComponent[] resources = members[i].getResources();
        TCComponentProfile[] profiles = members[i].getProfiles();
        Integer[] actions = members[i].getActions();

        // A member with no resources fills only the template fields. Its resource, profile, action
        // and quorum fields keep their resourceListInfo_s defaults.
        if ((resources != null) && (resources.length > 0)) {
          String[] resourceUids = new String[resources.length];
          String[] resourceTypes = new String[resources.length];

          for (int k = 0; k < resources.length; k++)
          {
            resourceUids[k] = (resources[k] == null ? null : resources[k].getUid());
            resourceTypes[k] = ((resources[k] == null) || (resources[k].getTypeComponent() == null) ? null : resources[k].getTypeComponent().getUid());
          }

          infos[i].resourceMembers = resourceUids;
          infos[i].resourceMemberTypes = resourceTypes;
          // The profile arrays are sized by the resource count, so there is always one profile
          // slot per resource, null where no profile is given.
          String[] profileUids = new String[resources.length];
          String[] profileTypes = new String[resources.length];

          for (int k = 0; k < resources.length; k++) {
            if (profiles[k] != null)
            {
              profileUids[k] = (profiles[k] == null ? null : profiles[k].getUid());

              profileTypes[k] = (profiles[k].getTypeComponent() == null ? null : profiles[k].getTypeComponent().getUid());
            }
            else
            {
              profileUids[k] = null;
              profileTypes[k] = null;
            }
          }
          infos[i].resourceProfiles = profileUids;
          infos[i].resourceProfileTypes = profileTypes;

          // Each Integer action is unboxed, so a null action entry throws inside the try.
          int[] actionValues = new int[resources.length];
          int[] actionSeqValues = new int[resources.length];

          for (int k = 0; k < resources.length; k++)
          {
            actionValues[k] = actions[k].intValue();
            actionSeqValues[k] = actions[k].intValue();
          }
          longValueSeq_tHolder actionHolder = new longValueSeq_tHolder();
          actionHolder.value = actionValues;
          longSeqValue_u actionSeq = new longSeqValue_u();
          actionSeq.seqValue(actionSeqValues);
          infos[i].resourceActions = actionSeq;
          // Quorums and the wait flag are copied only for members that have resources.
          infos[i].revQuorum = members[i].getReviewQuorum();
          infos[i].ackQuorum = members[i].getAcknowQuorum();
          infos[i].waitForUndecidedReviewers = members[i].getWaitForUndecidedReviewers();
        }
      }
    }
    catch (Exception exception)
    {
      throw TCComponent.handleException(exception);
    }

    return infos;
  }
}
