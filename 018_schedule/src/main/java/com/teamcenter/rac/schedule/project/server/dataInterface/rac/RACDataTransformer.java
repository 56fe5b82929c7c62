/*
 * Converts server-side schedule objects (tasks, schedules, dependencies, assignments, resources,
 * costs, bill rates, timesheet entries, calendars, events and proxy tasks) into the scheduling
 * data model. Each object's properties are read and its UID is mapped to a long through OidBroker.
 * Each transform casts its Object argument, builds the matching Impl object and stores the source
 * component with setDataObject, so setBaseCalendars and the processUpdate methods can read it back
 * later. Null references, wrong types and property-read failures are rethrown as
 * SchedulingException with a message key for each kind. Resource transformation walks group
 * membership recursively and fills static maps shared by all instances; these stay filled until
 * clearCache is called.
 */
package com.teamcenter.rac.schedule.project.server.dataInterface.rac;

import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentDiscipline;
import com.teamcenter.rac.kernel.TCComponentGroup;
import com.teamcenter.rac.kernel.TCComponentGroupMemberType;
import com.teamcenter.rac.kernel.TCComponentRole;
import com.teamcenter.rac.kernel.TCComponentSchedule;
import com.teamcenter.rac.kernel.TCComponentScheduleMember;
import com.teamcenter.rac.kernel.TCComponentType;
import com.teamcenter.rac.kernel.TCComponentUser;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCPreferenceService;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.kernel.UserList;
import com.teamcenter.rac.schedule.project.common.dataModel.BillRate;
import com.teamcenter.rac.schedule.project.common.dataModel.CostValue;
import com.teamcenter.rac.schedule.project.common.dataModel.FixedCost;
import com.teamcenter.rac.schedule.project.common.dataModel.MasterSchedule;
import com.teamcenter.rac.schedule.project.common.dataModel.ProxyTask;
import com.teamcenter.rac.schedule.project.common.dataModel.Resource;
import com.teamcenter.rac.schedule.project.common.dataModel.ResourceAssignment;
import com.teamcenter.rac.schedule.project.common.dataModel.Schedule;
import com.teamcenter.rac.schedule.project.common.dataModel.ScheduleTask;
import com.teamcenter.rac.schedule.project.common.dataModel.SubMasterSchedule;
import com.teamcenter.rac.schedule.project.common.dataModel.TCCalendarEvent;
import com.teamcenter.rac.schedule.project.common.dataModel.TCCalendarProxy;
import com.teamcenter.rac.schedule.project.common.dataModel.TaskDependency;
import com.teamcenter.rac.schedule.project.common.dataModel.TimeRange;
import com.teamcenter.rac.schedule.project.common.dataModel.TimesheetEntry;
import com.teamcenter.rac.schedule.project.common.utils.Logger;
import com.teamcenter.rac.schedule.project.common.utils.OidBroker;
import com.teamcenter.rac.schedule.project.common.utils.TaskUtil;
import com.teamcenter.rac.schedule.project.scheduling.SchedulingException;
import com.teamcenter.rac.schedule.project.server.RACInterface.GrpRoleCacheKeyEntry;
import com.teamcenter.rac.schedule.project.server.dataInterface.AbstractDataTransformer;
import com.teamcenter.rac.schedule.project.server.dataInterface.DataTransformer;
import com.teamcenter.rac.schedule.project.server.dataInterface.TCCalRelCache;
import com.teamcenter.rac.schedule.project.server.dataModel.BillRateImpl;
import com.teamcenter.rac.schedule.project.server.dataModel.CostValueImpl;
import com.teamcenter.rac.schedule.project.server.dataModel.FixedCostImpl;
import com.teamcenter.rac.schedule.project.server.dataModel.ProxyTaskImpl;
import com.teamcenter.rac.schedule.project.server.dataModel.ResourceAssignmentImpl;
import com.teamcenter.rac.schedule.project.server.dataModel.ResourceImpl;
import com.teamcenter.rac.schedule.project.server.dataModel.ScheduleImpl;
import com.teamcenter.rac.schedule.project.server.dataModel.ScheduleTaskImpl;
import com.teamcenter.rac.schedule.project.server.dataModel.TCCalendarEventImpl;
import com.teamcenter.rac.schedule.project.server.dataModel.TCCalendarProxyImpl;
import com.teamcenter.rac.schedule.project.server.dataModel.TaskDependencyImpl;
import com.teamcenter.rac.schedule.project.server.dataModel.TimeRangeImpl;
import com.teamcenter.rac.schedule.project.server.dataModel.TimesheetEntryImpl;
import com.teamcenter.services.rac.projectmanagement._2011_06.ScheduleManagement;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Instances hold no fields of their own, so any number of transformers can be created; everything
 * cached lives in the static maps below and is shared by all of them.
 */
public class RACDataTransformer extends AbstractDataTransformer implements DataTransformer
{
  /**
   * Formatted user names for each group/role pair, fetched from the GroupMember type. A key is
   * filled once in transformResource and is not refreshed until clearCache empties the map.
   */
  private static Map<GrpRoleCacheKeyEntry, List<String>> grpRoleUsersCache = new HashMap();
  /**
   * Discipline UID mapped to its member components, recorded the first time transformResource
   * meets that discipline; later visits do not replace the list.
   */
  private static Map<String, List<TCComponent>> discplineUsersCache = new HashMap();
  /**
   * UIDs of groups and disciplines already expanded. A group is added before its members are
   * walked, so meeting it again, even through its own sub-groups, skips the expansion and ends the
   * recursion.
   */
  private static List<String> navigatedList = new ArrayList();
  /**
   * Group UID mapped to the direct sub-groups found when that group was expanded.
   */
  private static Map<String, List<TCComponentGroup>> grpSubGrpMap = new HashMap();
  /**
   * Group UID mapped to the roles found among that group's members.
   */
  private static Map<String, List<TCComponentRole>> roleGrpMap = new HashMap();
  /**
   * Group UID mapped to the disciplines listed on that group.
   */
  private static Map<String, List<TCComponentDiscipline>> discplineGrpMap = new HashMap();

  public RACDataTransformer()
  {
  }

  /**
   * Builds a ScheduleTaskImpl from a task component, mapping the UIDs of the task, its schedule
   * and its parent to longs. When childTaskMap is given and the new task is a summary, it records
   * the UIDs of the non-null children so the caller can link the hierarchy once all tasks exist.
   * fixedCostMap and assignmentMap are not read here. A task without a schedule_tag reference
   * fails on getUid and is reported as DATA_TRANSFORM_ERR_TRANS_TASK.
   */
  public ScheduleTask transformTask(Object dataObj, HashMap<ScheduleTask, ArrayList<String>> childTaskMap, HashMap<ScheduleTask, ArrayList> fixedCostMap, HashMap<ScheduleTask, Object> assignmentMap)
    throws SchedulingException
  {
    TCComponent task = null;
    try {
      task = (TCComponent)dataObj;
      String taskIDStr = task.getUid();
      String schedTagID = task.getReferenceProperty("schedule_tag").getUid();

      // A root task keeps an empty parent ID, and that empty string is still passed to OidBroker
      // below.
      String parID = "";
      TCComponent parTask = task.getReferenceProperty("fnd0ParentTask");
      if (parTask != null) {
        parID = parTask.getUid();
      }
      String taskName = task.getProperty("object_name");
      Date taskStartDate = task.getDateProperty("start_date");
      Date taskFinishDate = task.getDateProperty("finish_date");
      int duration = task.getIntProperty("duration");
      int workEastimate = task.getIntProperty("work_estimate");
      int fixedType = task.getIntProperty("fixed_type");
      int type = task.getIntProperty("task_type");

      // A "PROXY:" name prefix marks a proxy task
      if (taskName.startsWith("PROXY:")) {
        // Keeps only the text after the prefix and forces type 5, overriding task_type; for
        // example "PROXY:Design" is stored as "Design" with type 5.
        taskName = taskName.substring("PROXY:".length());
        type = 5;
      }
      int constraint = task.getIntProperty("constraint");

      boolean autoComplete = task.getLogicalProperty("auto_complete");
      Date actualStartDate = task.getDateProperty("actual_start_date");
      Date actualFinishDate = task.getDateProperty("actual_finish_date");
      int workComplete = task.getIntProperty("work_complete");
      double percentCompete = task.getDoubleProperty("complete_percent");
      // fnd0state arrives as text and TaskUtil turns it into the numeric state code that the model
      // uses.
      int state = TaskUtil.convertStateString(task.getStringProperty("fnd0state"));
      int approvedWork = task.getIntProperty("approved_work");
      String WBSCode = task.getStringProperty("wbs_code");

      // Every date goes through dateToCalendar from the base transformer. The several int
      // arguments sit side by side, so their order must follow the ScheduleTaskImpl constructor
      // exactly.
      ScheduleTaskImpl newTask = new ScheduleTaskImpl(OidBroker.singleton().getLong(taskIDStr), OidBroker.singleton().getLong(schedTagID), OidBroker.singleton().getLong(parID), taskName, dateToCalendar(taskStartDate), dateToCalendar(taskFinishDate), duration, workEastimate, fixedType, type, constraint, autoComplete, dateToCalendar(actualStartDate), dateToCalendar(actualFinishDate), workComplete, percentCompete, state, approvedWork, WBSCode);

      // Keeps the server object on the model task so processNewTaskProperties and the update
      // methods can reach it later.
      newTask.setDataObject(task);
      newTask.setObjectType(task.getTCProperty("object_type").getStringValue());
      // Leaf tasks, and calls without a map, add no entry; only summary tasks get a child list.
      if ((childTaskMap != null) && (newTask.isSummary()))
      {
        TCComponent[] childTags = task.getReferenceListProperty("child_task_taglist");
        int count = childTags.length;
        ArrayList childList = new ArrayList();
        for (int i = 0; i < count; i++)
        {
          // Null slots are skipped, so the list can be shorter than the property array; for
          // example, three slots with one null give two UIDs.
          if (childTags[i] != null) {
            childList.add(childTags[i].getUid());
          }
        }
        childTaskMap.put(newTask, childList);
      }return newTask;
    }
    catch (NullPointerException npe) {
      // A null reference and a wrong argument type are reported under the same key as a server
      // read failure; only the TCException branch also prints its stack trace.
      throw new SchedulingException("DATA_TRANSFORM_ERR_TRANS_TASK", new Object[] { npe });
    }
    catch (ClassCastException cce) {
      throw new SchedulingException("DATA_TRANSFORM_ERR_TRANS_TASK", new Object[] { cce });
    }
    catch (TCException te) {
      te.printStackTrace();
      throw new SchedulingException("DATA_TRANSFORM_ERR_TRANS_TASK", new Object[] { te });
    }
  }

  /**
   * Reads the flags and dates of a schedule into a ScheduleImpl. The argument must be a
   * TCComponentSchedule; any other component fails the cast and is reported as
   * DATA_TRANSFORM_ERR_TRANS_SCH.
   */
  public Schedule transformSchedule(Object dataObj) throws SchedulingException
  {
    TCComponent schedule = null;
    try {
      schedule = (TCComponentSchedule)dataObj;
      String uidStr = schedule.getUid();
      String name = schedule.getProperty("object_name");
      Date startDate = schedule.getDateProperty("start_date");
      Date finishDate = schedule.getDateProperty("finish_date");
      int state = TaskUtil.convertStateString(schedule.getStringProperty("fnd0state"));

      int schedType = schedule.getIntProperty("schedule_type");
      boolean isTemplate = schedule.getLogicalProperty("is_template");
      // The model's rollup flag is taken from fnd0allowExecUpdates.
      boolean isRollup = schedule.getLogicalProperty("fnd0allowExecUpdates");
      boolean isBaseline = schedule.getLogicalProperty("is_baseline");
      boolean datesLinked = schedule.getLogicalProperty("dates_linked");
      boolean pctsLinked = schedule.getLogicalProperty("percent_linked");
      boolean endDateScheduling = schedule.getLogicalProperty("end_date_scheduling");
      int recalcOptions = schedule.getIntProperty("recalc_type");
      String wbsfmt = schedule.getStringProperty("wbsformat");
      String wbsvalue = schedule.getStringProperty("wbsvalue");
      Date latestSD = schedule.getDateProperty("latest_start_date");
      Date earliestFD = schedule.getDateProperty("earliest_finish_date");

      // isRollup is passed before isTemplate, the reverse of the order they are read above, to
      // follow the constructor's parameter order.
      Schedule newSchedule = new ScheduleImpl(OidBroker.singleton().getLong(uidStr), name, dateToCalendar(startDate), dateToCalendar(finishDate), state, schedType, isRollup, isTemplate, endDateScheduling, isBaseline, datesLinked, pctsLinked, recalcOptions, wbsfmt, wbsvalue, dateToCalendar(latestSD), dateToCalendar(earliestFD));

      newSchedule.setDataObject(schedule);

      return newSchedule;
    }
    catch (NullPointerException npe)
    {
      // In this method only the NullPointerException branch prints a stack trace before
      // rethrowing.
      npe.printStackTrace();
      throw new SchedulingException("DATA_TRANSFORM_ERR_TRANS_SCH", new Object[] { npe });
    }
    catch (ClassCastException cce)
    {
      throw new SchedulingException("DATA_TRANSFORM_ERR_TRANS_SCH", new Object[] { cce });
    }
    catch (TCException te)
    {
      throw new SchedulingException("DATA_TRANSFORM_ERR_TRANS_SCH", new Object[] { te });
    }
  }

  /**
   * Expects a SubMasterMetaData structure from the schedule management service, not a component.
   * Each master entry becomes a MasterSchedule with its identifier and dates, and the sub-schedule
   * itself goes through transformSchedule. The cast and the loop sit outside any try block, so a
   * wrong argument type throws ClassCastException directly rather than a SchedulingException.
   */
  public SubMasterSchedule transformSubMaster(Object data) throws SchedulingException
  {
    ScheduleManagement.SubMasterMetaData subMasterData = (ScheduleManagement.SubMasterMetaData)data;

    List masters = new ArrayList();
    ScheduleManagement.MasterMetaData[] masterData = subMasterData.masterdata;int len = masterData.length; for (int i = 0; i < len; i++) { ScheduleManagement.MasterMetaData mData = masterData[i];
      MasterSchedule master = new MasterSchedule();
      // The master's identifier is taken straight from the service data and is not mapped through
      // OidBroker, unlike the IDs in the other transforms.
      master.setSID(mData.uid);
      master.setStartDate(mData.start);
      master.setFinishDate(mData.finish);
      masters.add(master);
    }

    SubMasterSchedule subMaster = new SubMasterSchedule();
    subMaster.setMasterSchedules(masters);

    subMaster.setSubSchedule(transformSchedule(subMasterData.subschedule));
    return subMaster;
  }

  /**
   * Maps a dependency relation into a TaskDependencyImpl. The relation's secondary object becomes
   * the predecessor and its primary object the successor, so swapping the two reads would reverse
   * every link in the schedule network. A relation with either end missing is reported as
   * DATA_TRANSFORM_ERR_TRANS_DEP.
   */
  public TaskDependency transformDependency(Object dataObj) throws SchedulingException
  {
    TCComponent dependency = null;
    try {
      dependency = (TCComponent)dataObj;
      String id = dependency.getUid();
      String predID = dependency.getReferenceProperty("secondary_object").getUid();

      String succID = dependency.getReferenceProperty("primary_object").getUid();

      int type = dependency.getIntProperty("dependency_type");
      // The dependency type and the lag are passed on exactly as stored on the relation.
      int lagTime = dependency.getIntProperty("lag_time");

      TaskDependency newDep = new TaskDependencyImpl(OidBroker.singleton().getLong(id), OidBroker.singleton().getLong(predID), OidBroker.singleton().getLong(succID), type, lagTime);

      newDep.setDataObject(dependency);

      return newDep;
    }
    catch (NullPointerException npe)
    {
      throw new SchedulingException("DATA_TRANSFORM_ERR_TRANS_DEP", new Object[] { npe });
    }
    catch (ClassCastException cce)
    {
      throw new SchedulingException("DATA_TRANSFORM_ERR_TRANS_DEP", new Object[] { cce });
    }
    catch (TCException te)
    {
      throw new SchedulingException("DATA_TRANSFORM_ERR_TRANS_DEP", new Object[] { te });
    }
  }

  /**
   * Converts an assignment relation whose primary object is the task and whose secondary object is
   * the resource. The discipline and resource pool references are optional and give empty IDs when
   * absent. A missing task or resource reference fails on getUid and is reported as
   * DATA_TRANSFORM_ERR_TRANS_ASSIGN.
   */
  public ResourceAssignment transformResourceAssigment(Object dataObj) throws SchedulingException
  {
    TCComponent assignment = null;
    try {
      assignment = (TCComponent)dataObj;
      String id = assignment.getUid();
      String taskID = assignment.getReferenceProperty("primary_object").getUid();

      String resourceID = assignment.getReferenceProperty("secondary_object").getUid();

      double reslevel = assignment.getDoubleProperty("resource_level");

      // Empty string rather than null, so OidBroker always receives a string for the optional
      // discipline.
      String disciplineID = "";
      TCComponent dis = assignment.getReferenceProperty("discipline");
      if (dis != null) {
        disciplineID = dis.getUid();
      }
      String resourceCacheId = "";
      TCComponent resCache = assignment.getReferenceProperty("fnd0ResourcePool");
      if (resCache != null) {
        resourceCacheId = resCache.getUid();
      }
      boolean placehold = assignment.getLogicalProperty("fnd0IsPlaceholder");

      ResourceAssignment newAss = new ResourceAssignmentImpl(OidBroker.singleton().getLong(id), OidBroker.singleton().getLong(taskID), OidBroker.singleton().getLong(resourceID), reslevel, OidBroker.singleton().getLong(disciplineID), OidBroker.singleton().getLong(resourceCacheId), placehold);

      newAss.setDataObject(assignment);

      return newAss;
    }
    catch (NullPointerException npe)
    {
      throw new SchedulingException("DATA_TRANSFORM_ERR_TRANS_ASSIGN", new Object[] { npe });
    }
    catch (ClassCastException cce)
    {
      throw new SchedulingException("DATA_TRANSFORM_ERR_TRANS_ASSIGN", new Object[] { cce });
    }
    catch (TCException te)
    {
      throw new SchedulingException("DATA_TRANSFORM_ERR_TRANS_ASSIGN", new Object[] { te });
    }
  }

  /**
   * Turns a resource component, or a schedule member wrapping one, into a ResourceImpl. Its cost
   * is recorded in costValueMap and the resource is appended to resourceList. A group is expanded
   * recursively through its sub-groups and disciplines, and its role members are cached per
   * group/role pair; a discipline caches its member list. The result is null when a schedule
   * member has no resource_tag, and then nothing is added to resourceList.
   */
  public Resource transformResource(Object dataObj, Collection<Resource> resourceList, HashMap<Resource, CostValue> costValueMap) throws SchedulingException
  {
    TCComponent resInWhichSched = null;
    TCComponent resource = null;
    Resource newRes = null;
    try {
      resource = (TCComponent)dataObj;
      String id = null;
      CostValue costVal = null;
      // A schedule member holds the cost form for this schedule, and the actual resource sits
      // behind its resource_tag; the member itself becomes the data object further down.
      if ((resource instanceof TCComponentScheduleMember)) {
        resInWhichSched = resource;
        resource = resInWhichSched.getReferenceProperty("resource_tag");
        try {
          // A TCException here is logged and the resource is still built, just without a cost from
          // the member.
          costVal = transformCostValue(resInWhichSched.getReferenceProperty("costvalue_form_tag"));
        } catch (TCException te) {
          Logger.singleton().info("RACDataTransformer", "transformResource", "Could not get cost value. Error:  " + te.getMessage());
        }

      }

      if (resource != null) {
        id = resource.getUid();
        String resname = resource.toString();

        // With no cost, or only a defaulted one, a discipline supplies its default_rate and
        // default_currency instead; for example, rate 85.0 and currency USD give a cost of 85 USD.
        // Other resource types keep the null or defaulted value.
        if ((costVal == null) || (costVal.wasDefaulted()))
        {
          if ((resource instanceof TCComponentDiscipline)) {
            double dprice = resource.getDoubleProperty("default_rate");
            String dcurr = resource.getStringProperty("default_currency");
            costVal = new CostValueImpl(new BigDecimal(dprice), dcurr);
          }

        }

        newRes = new ResourceImpl(OidBroker.singleton().getLong(id), resname);

        // The data object is the schedule member, not the resource, so a bare resource passed in
        // directly gets a null data object.
        newRes.setDataObject(resInWhichSched);

        // An existing entry is replaced only when it is null or defaulted. So a real cost seen
        // first for a resource is kept over later ones, while a later real cost replaces an
        // earlier default.
        if (costValueMap != null) {
          if (!costValueMap.containsKey(newRes)) {
            costValueMap.put(newRes, costVal);
          } else {
            CostValue existingCV = costValueMap.get(newRes);
            if ((existingCV == null) || (existingCV.wasDefaulted())) {
              costValueMap.put(newRes, costVal);
            }
          }
        }
        if ((resource instanceof TCComponentGroup)) {
          ArrayList groupRoles = new ArrayList();
          ArrayList groupGroups = new ArrayList();
          ArrayList groupDisciplines = new ArrayList();
          TCComponentGroup g;
          // The UID is added to navigatedList before any member is visited, which is what stops
          // repeated or circular group membership from recursing forever.
          if (!navigatedList.contains(resource.getUid()))
          {
            g = (TCComponentGroup)resource;
            navigatedList.add(g.getUid());
            ArrayList rmembers = new ArrayList();
            // Roles, sub-groups and the disciplines in list_of_discipline are gathered into one
            // array first, then sorted by kind in the loop below.
            TCComponent[] roleAndGroupMembers = g.getRolesAndGroups();
            for (int i = 0; i < roleAndGroupMembers.length; i++) {
              rmembers.add(roleAndGroupMembers[i]);
            }
            TCComponent[] discMembers = g.getTCProperty("list_of_discipline").getReferenceValueArray();

            for (int i = 0; i < discMembers.length; i++) {
              rmembers.add(discMembers[i]);
            }
            TCComponent[] members = new TCComponent[rmembers.size()];
            rmembers.toArray(members);

            int memberCount = members.length; for (int m = 0; m < memberCount; m++) { TCComponent object = members[m];
              // Roles are not turned into resources. Instead the names of the users holding this
              // role in this group are looked up once per key and cached.
              if ((object instanceof TCComponentRole)) {
                groupRoles.add((TCComponentRole)object);
                GrpRoleCacheKeyEntry key = new GrpRoleCacheKeyEntry(g.getUid(), ((TCComponentRole)object).getUid());

                if (!grpRoleUsersCache.containsKey(key)) {
                  ArrayList users = new ArrayList();

                  TCComponentRole role = (TCComponentRole)object;

                  TCComponentGroupMemberType type = (TCComponentGroupMemberType)g.getSession().getTypeComponent("GroupMember");
                  // The lookup uses the group's full name and the role's display string. A null
                  // result still caches an empty list, so the same pair is not queried again.
                  UserList ul = type.getGroupMemberNames(g.getFullName(), role.toDisplayString());
                  if (ul != null) {
                    String[] unames = ul.getFormattedList();
                    for (String usr : unames) {
                      users.add(usr);
                    }
                  }
                  grpRoleUsersCache.put(key, users);
                }
              } else {
                // Sub-groups and disciplines are recorded for the group maps. Every non-role
                // member, whatever its kind, is then transformed as a resource itself, which
                // recurses and adds it to resourceList and costValueMap.
                if ((object instanceof TCComponentGroup)) {
                  groupGroups.add((TCComponentGroup)object);
                }if ((object instanceof TCComponentDiscipline)) {
                  groupDisciplines.add((TCComponentDiscipline)object);
                }
                transformResource(object, resourceList, costValueMap);
              }
            }
            // All three maps for this group are written only after every member has been walked.
            grpSubGrpMap.put(resource.getUid(), groupGroups);
            roleGrpMap.put(resource.getUid(), groupRoles);
            discplineGrpMap.put(resource.getUid(), groupDisciplines);
          }
        } else if ((resource instanceof TCComponentDiscipline)) {
          // The members are read on every visit, but they are stored only on the first visit to
          // the discipline; later visits keep the first list.
          ArrayList users = new ArrayList();
          TCComponentDiscipline disp = (TCComponentDiscipline)resource;
          TCComponent[] members = disp.getTCProperty("TC_discipline_member").getReferenceValueArray();

          for (int i = 0; i < members.length; i++) {
            users.add(members[i]);
          }
          if (!navigatedList.contains(disp.getUid()))
          {
            navigatedList.add(disp.getUid());
            discplineUsersCache.put(disp.getUid(), users);
          }
        }
      }
    }
    catch (NullPointerException npe) {
      throw new SchedulingException("DATA_TRANSFORM_ERR_TRANS_RES", new Object[] { npe });
    }
    catch (ClassCastException cce) {
      throw new SchedulingException("DATA_TRANSFORM_ERR_TRANS_RES", new Object[] { cce });
    }
    catch (TCException te) {
      throw new SchedulingException("DATA_TRANSFORM_ERR_TRANS_RES", new Object[] { te });
    }
    // This runs after the recursive member calls, so a group's sub-resources are appended to the
    // list before the group itself.
    if ((newRes != null) && (resourceList != null)) {
      resourceList.add(newRes);
    }
    return newRes;
  }

  /**
   * Builds a FixedCostImpl tied to the ID of the given model task. The estimated and actual cost
   * forms each go through transformCostValue, so a form that is absent becomes the shared empty
   * cost rather than an error.
   */
  public FixedCost transformFixedCost(ScheduleTask task, Object dataObj) throws SchedulingException
  {
    TCComponent fcost = null;
    try {
      fcost = (TCComponent)dataObj;
      String id = fcost.getUid();

      long taskId = task.getID();
      String costName = fcost.getProperty("cost_name");
      int accrType = fcost.getIntProperty("accrual_type");
      String billCode = fcost.getStringProperty("bill_code");
      String billSubCode = fcost.getStringProperty("bill_sub_code");
      String billType = fcost.getStringProperty("bill_type");
      boolean isActualCost = fcost.getLogicalProperty("use_actual_cost");

      CostValue estValue = transformCostValue(fcost.getReferenceProperty("est_costvalue_form_tag"));

      CostValue actValue = transformCostValue(fcost.getReferenceProperty("act_costvalue_form_tag"));

      FixedCost newFC = new FixedCostImpl(OidBroker.singleton().getLong(id), costName, taskId, estValue, actValue, isActualCost, accrType, billCode, billSubCode, billType);

      newFC.setDataObject(fcost);

      return newFC;
    }
    catch (NullPointerException npe)
    {
      throw new SchedulingException("DATA_TRANSFORM_ERR_TRANS_FC", new Object[] { npe });
    }
    catch (ClassCastException cce)
    {
      throw new SchedulingException("DATA_TRANSFORM_ERR_TRANS_FC", new Object[] { cce });
    }
    catch (TCException te)
    {
      throw new SchedulingException("DATA_TRANSFORM_ERR_TRANS_FC", new Object[] { te });
    }
  }

  /**
   * Builds a TimesheetEntryImpl from the task, user and optional bill rate references. The bill
   * rate component, when present, is added to billRateTags so the caller can transform all the
   * rates afterwards; without one the rate ID stays 0. The entry's day comes from
   * Calendar.getInstance() and not from the component, and its three trailing strings are empty.
   */
  public TimesheetEntry transformTimesheetEntry(Object dataObj, HashSet<Object> billRateTags) throws SchedulingException
  {
    TCComponent tc = null;
    try {
      tc = (TCComponent)dataObj;
      String id = tc.getUid();

      long taskId = OidBroker.singleton().getLong(tc.getReferenceProperty("scheduletask_tag").getUid());

      long userId = OidBroker.singleton().getLong(tc.getReferenceProperty("user_tag").getUid());

      TCComponent rateTag = tc.getReferenceProperty("billrate_tag");
      long rateTagId = 0L;
      if (rateTag != null) {
        // If billRateTags is null while a rate exists, this throws NullPointerException, which is
        // reported as DATA_TRANSFORM_ERR_TRANS_TS.
        billRateTags.add(rateTag);
        rateTagId = OidBroker.singleton().getLong(rateTag.getUid());
      }
      int minutes = tc.getIntProperty("minutes");
      Calendar day = Calendar.getInstance();

      TimesheetEntry newEntry = new TimesheetEntryImpl(OidBroker.singleton().getLong(id), day, minutes, taskId, userId, rateTagId, "", "", "");

      newEntry.setDataObject(tc);

      return newEntry;
    }
    catch (NullPointerException npe)
    {
      throw new SchedulingException("DATA_TRANSFORM_ERR_TRANS_TS", new Object[] { npe });
    }
    catch (ClassCastException cce)
    {
      throw new SchedulingException("DATA_TRANSFORM_ERR_TRANS_TS", new Object[] { cce });
    }
    catch (TCException te)
    {
      throw new SchedulingException("DATA_TRANSFORM_ERR_TRANS_TS", new Object[] { te });
    }
  }

  /**
   * Reads the fixed_cost_taglist of a copied task and returns its fixed costs linked to newTask.
   * It returns null when the property is null and an empty array when the list is empty. Before
   * the costs are transformed, the fields that transformFixedCost reads are loaded for all
   * non-null cost objects in one getTCPropertiesSet call.
   */
  public FixedCost[] postProcessTaskCopyFixedCosts(ScheduleTask newTask, Object postData) throws SchedulingException
  {
    TCComponent task = null;
    FixedCost[] fixedCosts = null;
    try
    {
      task = (TCComponent)postData;

      TCComponent[] tags = task.getReferenceListProperty("fixed_cost_taglist");

      if (tags == null) {
        return fixedCosts;
      }

      int count = tags.length;
      if (count > 0) {
        String[] fields = { "cost_name", "accrual_type", "bill_code", "bill_sub_code", "bill_type", "use_actual_cost", "est_costvalue_form_tag", "act_costvalue_form_tag" };

        ArrayList nonNullTags = new ArrayList();
        // Null tags are left out of the bulk load here and skipped again in the transform loop
        // below.
        for (int i = 0; i < tags.length; i++) {
          if (tags[i] != null) {
            nonNullTags.add(tags[i]);
          }
        }
        TCComponentType.getTCPropertiesSet(nonNullTags, fields);
      }

      ArrayList<FixedCost> costList = new ArrayList();
      for (int i = 0; i < count; i++) {
        if (tags[i] != null) {
          costList.add(transformFixedCost(newTask, tags[i]));
        }
      }
      fixedCosts = costList.toArray(new FixedCost[0]);
    }
    catch (NullPointerException npe) {
      throw new SchedulingException("DATA_TRANSFORM_ERR_TRANS_FC", new Object[] { npe });
    }
    catch (ClassCastException cce) {
      throw new SchedulingException("DATA_TRANSFORM_ERR_TRANS_FC", new Object[] { cce });
    }
    catch (TCException te) {
      throw new SchedulingException("DATA_TRANSFORM_ERR_TRANS_FC", new Object[] { te });
    }

    return fixedCosts;
  }

  /**
   * Converts a cost form into a CostValueImpl. A null argument returns the shared EMPTY_COST
   * without touching the server. The cost is stored as text: null or blank text gives a null
   * value, and otherwise the text is parsed as a BigDecimal, so "1250.50" becomes 1250.50 with its
   * scale kept.
   */
  public CostValue transformCostValue(Object dataObj) throws SchedulingException
  {
    if (dataObj == null) {
      return CostValueImpl.EMPTY_COST;
    }
    TCComponent cost = null;
    try {
      cost = (TCComponent)dataObj;

      String ID = cost.getUid();
      String[] fields = { "cost", "currency" };
      ArrayList tags = new ArrayList();
      tags.add(cost);
      // Both fields are loaded together before the two reads below.
      TCComponentType.getTCPropertiesSet(tags, fields);

      String valString = cost.getStringProperty("cost");
      String currency = cost.getStringProperty("currency");
      BigDecimal value = null;
      if ((valString != null) && (!"".equals(valString.trim()))) {
        value = new BigDecimal(valString);
      }
      CostValue newCV;
     newCV = new CostValueImpl(OidBroker.singleton().getLong(ID), value, currency);
 
      newCV.setDataObject(cost);

      return newCV;
    }
    catch (NullPointerException npe)
    {
      throw new SchedulingException("DATA_TRANSFORM_ERR_TRANS_CV", new Object[] { npe });
    }
    catch (ClassCastException cce)
    {
      throw new SchedulingException("DATA_TRANSFORM_ERR_TRANS_CV", new Object[] { cce });
    }
    catch (TCException te)
    {
      throw new SchedulingException("DATA_TRANSFORM_ERR_TRANS_CV", new Object[] { te });
    }
  }

  /**
   * Returns the BillRate already cached in billRateTags for this UID, or builds one and caches it.
   * A tc_type of 0 builds the rate from the cost's plain double value, and any other type passes
   * the whole CostValue with its currency. With a null map, every call builds a new object and
   * nothing is cached.
   */
  public BillRate transformBillRate(Object dataObj, HashMap<String, BillRate> billRateTags) throws SchedulingException
  {
    TCComponent billRate = null;
    try {
      billRate = (TCComponent)dataObj;

      String ID = billRate.getUid();

      // The cache is checked before any property is loaded, so a repeated rate costs no server
      // reads.
      if ((billRateTags != null) && (billRateTags.containsKey(ID))) {
        return billRateTags.get(ID);
      }
      BillRateImpl rate = null;
      String[] fields = { "object_name", "costvalue_form_tag", "tc_type" };

      ArrayList tags = new ArrayList();
      tags.add(billRate);
      TCComponentType.getTCPropertiesSet(tags, fields);

      String desc = billRate.getStringProperty("object_name");
      CostValue newCV = transformCostValue(billRate.getReferenceProperty("costvalue_form_tag"));

      if (billRate.getIntProperty("tc_type") == 0) {
        rate = new BillRateImpl(OidBroker.singleton().getLong(ID), desc, newCV.getValue().doubleValue());
      }
      else {
        rate = new BillRateImpl(OidBroker.singleton().getLong(ID), desc, newCV);
      }

      if (billRateTags != null) {
        billRateTags.put(ID, rate);
      }
      rate.setDataObject(billRate);
      return rate;
    }
    catch (NullPointerException npe)
    {
      throw new SchedulingException("DATA_TRANSFORM_ERR_TRANS_BR", new Object[] { npe });
    }
    catch (ClassCastException cce)
    {
      throw new SchedulingException("DATA_TRANSFORM_ERR_TRANS_BR", new Object[] { cce });
    }
    catch (TCException te)
    {
      throw new SchedulingException("DATA_TRANSFORM_ERR_TRANS_BR", new Object[] { te });
    }
  }

  /**
   * Returns the bill rate of a copied task, or null when the task has none. transformBillRate is
   * called with a null cache, so each call builds a fresh BillRate.
   */
  public BillRate postProcessTaskCopyBillRate(ScheduleTask newTask, Object postData) throws SchedulingException
  {
    TCComponent task = null;
    BillRate rate = null;
    try {
      task = (TCComponent)postData;
      TCComponent billRate = task.getReferenceProperty("billrate_tag");
      if (billRate != null) {
        rate = transformBillRate(billRate, null);
      }
    } catch (NullPointerException npe) {
      throw new SchedulingException("DATA_TRANSFORM_ERR_TRANS_BR", new Object[] { npe });
    }
    catch (ClassCastException cce) {
      throw new SchedulingException("DATA_TRANSFORM_ERR_TRANS_BR", new Object[] { cce });
    }
    catch (TCException te) {
      throw new SchedulingException("DATA_TRANSFORM_ERR_TRANS_BR", new Object[] { te });
    }

    return rate;
  }

  /**
   * Bulk-loads the properties of the server objects behind newly created tasks before they are
   * read. The set requested is the union of the TaskPropFromRACBasePolicyPref preference, the
   * columns in ScheduleColumnsShownPref, and billrate_tag and fixed_cost_taglist, which the two
   * postProcessTaskCopy methods read. preData must be the TCSession, and with no new tasks nothing
   * is loaded. Any failure is rethrown carrying only the exception's text.
   */
  public void processNewTaskProperties(Object preData, HashSet<ScheduleTask> newTasks)
    throws SchedulingException
  {
    try
    {
      ArrayList tasks = new ArrayList();
      if (newTasks.size() > 0) {
        Object[] arr = newTasks.toArray();
        for (int i = 0; i < newTasks.size(); i++) {
          // Relies on the component that transformTask stored with setDataObject on each task.
          tasks.add((TCComponent)((ScheduleTask)arr[i]).getDataObject());
        }

        TCSession session = (TCSession)preData;

        TCPreferenceService prefService = session.getPreferenceService();
        String[] taskProps = prefService.getStringArray(0, "TaskPropFromRACBasePolicyPref");

        ArrayList policyFields = new ArrayList();
        for (int i = 0; i < taskProps.length; i++) {
          policyFields.add(taskProps[i]);
        }

        String[] scheduleColumns = prefService.getStringArray(0, "ScheduleColumnsShownPref");
        HashSet taskColumns = new HashSet();
        for (int i = 0; i < scheduleColumns.length; i++) {
          if (scheduleColumns[i].startsWith("ScheduleTask")) {
            // Strip the "ScheduleTask" prefix and its separator
            taskColumns.add(new String(scheduleColumns[i].substring(13)));
          } else {
            // A column without the prefix is used as a property name unchanged.
            taskColumns.add(new String(scheduleColumns[i]));
          }
        }

        // Using a set means a name listed both in the policy and in the columns is requested once.
        HashSet all = new HashSet();
        Iterator it = policyFields.iterator();
        while (it.hasNext()) {
          all.add(it.next().toString());
        }
        it = taskColumns.iterator();
        while (it.hasNext()) {
          all.add((String)it.next());
        }

        // The properties read by postProcessTaskCopyBillRate and postProcessTaskCopyFixedCosts are
        // always added, whatever the preferences say.
        all.add("billrate_tag");
        all.add("fixed_cost_taglist");

        TCComponentType.getTCPropertiesSet(tasks, (String[])all.toArray(new String[0]));
      }
    }
    catch (Exception e) {
      e.printStackTrace();
      throw new SchedulingException(e.toString());
    }
  }

  /**
   * Same as the two-argument form called with no base calendar cache.
   */
  public TCCalendarProxyImpl transformCalendar(Object dataObj) throws SchedulingException
  {
    return transformCalendar(dataObj, null);
  }

  /**
   * Converts a calendar component into a TCCalendarProxyImpl with its base calendar ID, seven
   * daily range lists and the schedule or resource that owns it. The owner is chosen by calendar
   * type: 2 looks for a schedule among the primary objects, 3 for a user or discipline, and 4 for
   * a schedule member, taking both its resource and a schedule that references it. Any other type
   * has no owner, and a calendar without a base calendar keeps -1.
   */
  public TCCalendarProxyImpl transformCalendar(Object dataObj, TCCalRelCache baseCalendarCache) throws SchedulingException
  {
    TCComponent tccal = null;
    try
    {
      tccal = (TCComponent)dataObj;
      String ID = tccal.getUid();
      int calType = tccal.getIntProperty("tccal_type");
      long baseCalID = -1L;
      TCComponent baseCal = tccal.getReferenceProperty("base_calendar_tag");

      String timeZone = tccal.getStringProperty("time_zone");
      if (baseCal != null) {
        baseCalID = OidBroker.singleton().getLong(baseCal.getUid());
      }

      String schedID = "";
      String resID = "";
      switch (calType) {
      case 2: {
        AIFComponentContext[] primes = tccal.getPrimary();
        for (int i = 0; i < primes.length; i++) {
          if ((primes[i].getComponent() instanceof TCComponentSchedule)) {
            schedID = ((TCComponent)primes[i].getComponent()).getUid();
            // Only the first matching primary object is used; any further matches are ignored.
            break;
          }
        }
        break;
      }
      case 3: {
        AIFComponentContext[] primes = tccal.getPrimary();
        for (int i = 0; i < primes.length; i++) {
          if (((primes[i].getComponent() instanceof TCComponentUser)) || ((primes[i].getComponent() instanceof TCComponentDiscipline)))
          {
            resID = ((TCComponent)primes[i].getComponent()).getUid();
            break;
          }
        }
        break;
      }
      case 4: {
        AIFComponentContext[] primes = tccal.getPrimary();
        for (int i = 0; i < primes.length; i++) {
          if ((primes[i].getComponent() instanceof TCComponentScheduleMember)) {
            TCComponentScheduleMember schedMember = (TCComponentScheduleMember)primes[i].getComponent();

            // A schedule member without a resource_tag fails here and is reported as
            // DATA_TRANSFORM_ERR_TRANS_CAL.
            resID = schedMember.getReferenceProperty("resource_tag").getUid();

            // The schedule is found among the objects that reference the member, and the first
            // schedule found is taken.
            AIFComponentContext[] refs = schedMember.whereReferenced();
            for (int j = 0; j < refs.length; j++) {
              if ((refs[j].getComponent() instanceof TCComponentSchedule)) {
                schedID = ((TCComponent)refs[j].getComponent()).getUid();
                break;
              }
            }

            break;
          }
        }

        break;
      }
      default:
        schedID = "";
      }

      String name = tccal.getProperty("tccal_name");
      String desc = tccal.getProperty("tccal_desc");

      // Slot 0 holds Sunday through slot 6 for Saturday, matching the property read into each
      // slot.
      List[] dailyRanges = new List[7];

      dailyRanges[0] = tranformTimeRanges(tccal.getReferenceListProperty("sun_ranges"));

      dailyRanges[1] = tranformTimeRanges(tccal.getReferenceListProperty("mon_ranges"));

      dailyRanges[2] = tranformTimeRanges(tccal.getReferenceListProperty("tue_ranges"));

      dailyRanges[3] = tranformTimeRanges(tccal.getReferenceListProperty("wed_ranges"));

      dailyRanges[4] = tranformTimeRanges(tccal.getReferenceListProperty("thu_ranges"));

      dailyRanges[5] = tranformTimeRanges(tccal.getReferenceListProperty("fri_ranges"));

      dailyRanges[6] = tranformTimeRanges(tccal.getReferenceListProperty("sat_ranges"));

      // Only the base calendar's ID is stored here; setBaseCalendars attaches the parent object
      // once all calendars are loaded.
      TCCalendarProxyImpl newCalendar = new TCCalendarProxyImpl(OidBroker.singleton().getLong(ID), baseCalID, name, desc, dailyRanges, calType, timeZone, null);

      // The owner IDs are mapped even when they were left as empty strings.
      newCalendar.setSchedSource(OidBroker.singleton().getLong(schedID), OidBroker.singleton().getLong(resID));

      newCalendar.setDataObject(tccal);

      return newCalendar;
    }
    catch (NullPointerException npe)
    {
      throw new SchedulingException("DATA_TRANSFORM_ERR_TRANS_CAL", new Object[] { npe });
    }
    catch (ClassCastException cce)
    {
      throw new SchedulingException("DATA_TRANSFORM_ERR_TRANS_CAL", new Object[] { cce });
    }
    catch (TCException te)
    {
      throw new SchedulingException("DATA_TRANSFORM_ERR_TRANS_CAL", new Object[] { te });
    }
  }

  /**
   * Sums end minus start over the ranges; for example, ranges 480–720 and 780–1020 give 240 + 240
   * = 480. A range whose properties fail to read is logged and counts as 0, because start and end
   * stay 0.
   */
  private int convertRangesToMinutes(TCComponent[] ranges)
  {
    int total = 0;

    for (int i = 0; i < ranges.length; i++) {
      int start = 0; int end = 0;
      try
      {
        start = ranges[i].getIntProperty("range_start");
        end = ranges[i].getIntProperty("range_end");
      }
      catch (TCException e) {
        e.printStackTrace();
      }
      total += end - start;
    }

    return total;
  }

  /**
   * Converts a calendar event into a TCCalendarEventImpl tied to its calendar. Its start comes
   * from first_recur_start through dateToTCDate, and its time ranges from the event_range
   * components. An event without a calendar reference is reported as
   * DATA_TRANSFORM_ERR_TRANS_CAL_EVENT.
   */
  public TCCalendarEvent transformCalendarEvent(Object dataObj) throws SchedulingException
  {
    TCComponent tcevent = null;
    try {
      tcevent = (TCComponent)dataObj;
      String id = tcevent.getUid();
      String calendarID = tcevent.getReferenceProperty("tccalendar_tag").getUid();

      Date start = tcevent.getDateProperty("first_recur_start");

      TCComponent[] ranges = tcevent.getReferenceListProperty("event_range");
      int total = convertRangesToMinutes(ranges);

      // A negative total, from ranges that end before they start, is clamped to 0.
      if (total < 0) total = 0;
      List timeRanges = tranformTimeRanges(ranges);
      TCCalendarEvent newEvent = new TCCalendarEventImpl(OidBroker.singleton().getLong(id), OidBroker.singleton().getLong(calendarID), dateToTCDate(start), timeRanges);

      newEvent.setDataObject(tcevent);
      return newEvent;
    }
    catch (NullPointerException npe)
    {
      throw new SchedulingException("DATA_TRANSFORM_ERR_TRANS_CAL_EVENT", new Object[] { npe });
    }
    catch (ClassCastException cce)
    {
      throw new SchedulingException("DATA_TRANSFORM_ERR_TRANS_CAL_EVENT", new Object[] { cce });
    }
    catch (TCException te)
    {
      throw new SchedulingException("DATA_TRANSFORM_ERR_TRANS_CAL_EVENT", new Object[] { te });
    }
  }

  /**
   * Transforms the calendar and then each event in order, adding each to that calendar. A null
   * event array gives the calendar with no events, while one failing event aborts the whole call.
   */
  public TCCalendarProxyImpl transformCalendarWithEvents(Object calData, Object[] eventData)
    throws SchedulingException
  {
    TCCalendarProxyImpl tcCal = transformCalendar(calData);

    if (eventData != null) {
      int eventCount = eventData.length; for (int i = 0; i < eventCount; i++) { Object eData = eventData[i];
        tcCal.addEvent(transformCalendarEvent(eData));
      }
    }
    return tcCal;
  }

  /**
   * Builds a TimeRangeImpl from range_start and range_end exactly as stored. A null argument
   * returns null, and tranformTimeRanges then drops it.
   */
  public TimeRange transformTimeRange(Object data) throws SchedulingException
  {
    TimeRangeImpl newRange = null;
    if (data != null) {
      try {
        TCComponent range = (TCComponent)data;
        int start = range.getIntProperty("range_start");
        int end = range.getIntProperty("range_end");

        newRange = new TimeRangeImpl(start, end);
        newRange.setDataObject(range);
      } catch (NullPointerException npe) {
        throw new SchedulingException("DATA_TRANSFORM_ERR_TRANS_CAL_EVENT", new Object[] { npe });
      }
      catch (ClassCastException cce) {
        throw new SchedulingException("DATA_TRANSFORM_ERR_TRANS_CAL_EVENT", new Object[] { cce });
      }
      catch (TCException te) {
        throw new SchedulingException("DATA_TRANSFORM_ERR_TRANS_CAL_EVENT", new Object[] { te });
      }

    }

    return newRange;
  }

  /**
   * Converts a proxy task component into a ProxyTaskImpl from its fnd0-prefixed properties, with
   * type set to 5, the code transformTask gives to "PROXY:" names. The task and ref references are
   * optional and become -1 when unset. When proxyRefMap is given, it records the proxy's task ID,
   * which may be -1. A null argument returns null without reading anything.
   */
  public ProxyTask transformProxyTask(Object dataObj, HashMap<ProxyTask, Long> proxyRefMap)
    throws SchedulingException
  {
    ProxyTaskImpl proxTask = null;
    if (dataObj != null) {
      try {
        TCComponent task = (TCComponent)dataObj;
        String id = task.getUid();
        String schedTagId = task.getReferenceProperty("fnd0schedule_tag").getUid();

        String name = task.getStringProperty("object_name");
        Date sdate = task.getDateProperty("fnd0start_date");
        Date fdate = task.getDateProperty("fnd0finish_date");

        task.getIntProperty("fnd0type");

        // The fnd0type value read above is not kept; processUpdateProxyTask, by contrast, copies
        // fnd0type onto the model.
        int type = 5;
        int constraint = task.getIntProperty("fnd0constraint");
        double wc = task.getDoubleProperty("fnd0percent_work_complete");
        double pc = task.getDoubleProperty("fnd0percent_complete");

        long taskid = -1L;
        TCComponent proxyTaskTag = task.getReferenceProperty("fnd0task_tag");
        if (proxyTaskTag != null) {
          taskid = OidBroker.singleton().getLong(proxyTaskTag.getUid());
        }
        long refid = -1L;
        TCComponent refTask = task.getReferenceProperty("fnd0ref");
        if (refTask != null) {
          refid = OidBroker.singleton().getLong(refTask.getUid());
        }
        proxTask = new ProxyTaskImpl(OidBroker.singleton().getLong(id), OidBroker.singleton().getLong(schedTagId), name, dateToCalendar(sdate), dateToCalendar(fdate), type, constraint, wc, pc, refid, taskid);

        proxTask.setDataObject(task);
        if (proxyRefMap != null) {
          proxyRefMap.put(proxTask, Long.valueOf(taskid));
        }
      } catch (NullPointerException npe) {
        throw new SchedulingException("DATA_TRANSFORM_ERR_TRANS_PT", new Object[] { npe });
      }
      catch (ClassCastException cce) {
        throw new SchedulingException("DATA_TRANSFORM_ERR_TRANS_PT", new Object[] { cce });
      }
      catch (TCException te) {
        throw new SchedulingException("DATA_TRANSFORM_ERR_TRANS_PT", new Object[] { te });
      }
    }

    return proxTask;
  }

  /**
   * Links each calendar to its base calendar object after all calendars have been transformed. The
   * first pass indexes the calendars by ID, and the second reads each one's base_calendar_tag from
   * its stored data object and sets the parent. A base calendar missing from the collection fails
   * with a "not loaded" error, so base calendars must be passed in together with the calendars
   * that use them.
   */
  public void setBaseCalendars(Collection<TCCalendarProxy> calendars) throws SchedulingException
  {
    try
    {
      HashMap ID_MAP = new HashMap();

      Iterator ite = calendars.iterator();
      while (ite.hasNext()) {
        TCCalendarProxy tcCal = (TCCalendarProxy)ite.next();
        ID_MAP.put(tcCal.getID(), tcCal);
      }
      ite = calendars.iterator();
      while (ite.hasNext()) {
        TCCalendarProxy tcCal = (TCCalendarProxy)ite.next();

        TCComponent tc_bcal = ((TCComponent)tcCal.getDataObject()).getReferenceProperty("base_calendar_tag");

        if (tc_bcal != null) {
          String tc_bcID = tc_bcal.getUid();
          // The lookup maps the base UID through OidBroker, the same way the calendar IDs were
          // produced when they were transformed.
          TCCalendarProxy baseCal = (TCCalendarProxy)ID_MAP.get(OidBroker.singleton().getLong(tc_bcID));

          if (baseCal != null) {
            tcCal.setParentCalendar(baseCal);
          } else
            throw new SchedulingException("DATA_TRANSFORM_ERR_TRANS_CAL", new Object[] { tc_bcID + " not loaded" });
        }
      }
    }
    catch (TCException te) {
      throw new SchedulingException("DATA_TRANSFORM_ERR_TRANS_CAL", new Object[] { te });
    }
  }

  /**
   * Transforms each range component and drops nulls; an empty array gives an empty list. The array
   * itself must not be null, since the for-each loop would throw NullPointerException.
   */
  private List<TimeRange> tranformTimeRanges(TCComponent[] tcranges)
    throws SchedulingException
  {
    ArrayList ranges = new ArrayList();

    for (TCComponent range : tcranges) {
      TimeRange newRange = transformTimeRange(range);
      if (newRange != null) {
        ranges.add(newRange);
      }
    }
    return ranges;
  }

  /**
   * Copies the objects into a list and refreshes them all in one TCComponentType.refresh call; an
   * empty collection makes no call.
   */
  public void refreshComponents(Collection refreshObjects)
  {
    ArrayList refs = new ArrayList();
    refs.addAll(refreshObjects);
    if (refs.size() > 0)
      TCComponentType.refresh(refs);
  }

  /**
   * Finds the schedule in unorderedData with the same mapped ID and updates only its state from
   * fnd0state. Returns that schedule, or null when none matches. Each call scans the collection
   * linearly, and any failure is reported under the task error key.
   */
  public Schedule processUpdateSchedule(Object dataObj, Collection<Schedule> unorderedData)
    throws SchedulingException
  {
    try
    {
      TCComponent schedule = null;
      schedule = (TCComponent)dataObj;
      Long id = Long.valueOf(OidBroker.singleton().getLong(schedule.getUid()));

      Iterator it = unorderedData.iterator();
      while (it.hasNext()) {
        Schedule rs = (Schedule)it.next();
        if (id.longValue() == rs.getID()) {
          rs.setState(TaskUtil.convertStateString(schedule.getStringProperty("fnd0state")));

          return rs;
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
      throw new SchedulingException("DATA_TRANSFORM_ERR_TRANS_TASK", new Object[] { e });
    }
    return null;
  }

  /**
   * Refreshes the matching model task in place from the same scheduling properties that
   * transformTask reads. There is no "PROXY:" name handling, so task_type is copied as stored, and
   * the parent, schedule and child links are left unchanged. Returns null when no task in
   * unorderedData has the mapped ID.
   */
  public ScheduleTask processUpdateTask(Object dataObj, Collection<ScheduleTask> unorderedData) throws SchedulingException
  {
    try {
      TCComponent task = null;
      task = (TCComponent)dataObj;
      Long id = Long.valueOf(OidBroker.singleton().getLong(task.getUid()));

      Iterator it = unorderedData.iterator();
      while (it.hasNext()) {
        ScheduleTask rs = (ScheduleTask)it.next();
        if (id.longValue() == rs.getID()) {
          rs.setName(task.getProperty("object_name"));
          rs.setStartDate(dateToCalendar(task.getDateProperty("start_date")));
          rs.setFinishDate(dateToCalendar(task.getDateProperty("finish_date")));
          rs.setDuration(task.getIntProperty("duration"));
          rs.setWorkEstimate(task.getIntProperty("work_estimate"));
          rs.setFixedType(task.getIntProperty("fixed_type"));
          rs.setType(task.getIntProperty("task_type"));
          rs.setConstraint(task.getIntProperty("constraint"));

          rs.setAutoComplete(task.getLogicalProperty("auto_complete"));
          rs.setActualStartDate(dateToCalendar(task.getDateProperty("actual_start_date")));

          rs.setActualFinishDate(dateToCalendar(task.getDateProperty("actual_finish_date")));

          rs.setWorkComplete(task.getIntProperty("work_complete"));
          rs.setCompletePercent(task.getDoubleProperty("complete_percent"));
          rs.setState(TaskUtil.convertStateString(task.getStringProperty("fnd0state")));

          rs.setApprovedWork(task.getIntProperty("approved_work"));
          rs.setWBSCode(task.getStringProperty("wbs_code"));

          return rs;
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
      throw new SchedulingException("DATA_TRANSFORM_ERR_TRANS_TASK", new Object[] { e });
    }
    return null;
  }

  /**
   * Updates the matching dependency's predecessor, successor, type and lag, using the same mapping
   * as transformDependency: the secondary object is the predecessor and the primary object the
   * successor. Returns null when nothing matches.
   */
  public TaskDependency processUpdateDependency(Object dataObj, Collection<TaskDependency> unorderedData) throws SchedulingException
  {
    try
    {
      TCComponent dep = null;
      dep = (TCComponent)dataObj;
      Long id = Long.valueOf(OidBroker.singleton().getLong(dep.getUid()));

      Iterator it = unorderedData.iterator();
      while (it.hasNext()) {
        TaskDependency rs = (TaskDependency)it.next();
        if (id.longValue() == rs.getID()) {
          rs.setPredID(OidBroker.singleton().getLong(dep.getReferenceProperty("secondary_object").getUid()));

          rs.setSuccID(OidBroker.singleton().getLong(dep.getReferenceProperty("primary_object").getUid()));

          rs.setType(dep.getIntProperty("dependency_type"));
          rs.setLagTime(dep.getIntProperty("lag_time"));
          return rs;
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
      throw new SchedulingException("DATA_TRANSFORM_ERR_TRANS_DEP", new Object[] { e });
    }
    return null;
  }

  /**
   * Only the resource level of the matching assignment is refreshed; its task, resource,
   * discipline and pool links stay as first transformed.
   */
  public ResourceAssignment processUpdateAssignment(Object dataObj, Collection<ResourceAssignment> unorderedData) throws SchedulingException
  {
    try
    {
      TCComponent assign = null;
      assign = (TCComponent)dataObj;
      Long id = Long.valueOf(OidBroker.singleton().getLong(assign.getUid()));

      Iterator it = unorderedData.iterator();
      while (it.hasNext()) {
        ResourceAssignment rs = (ResourceAssignment)it.next();
        if (id.longValue() == rs.getID()) {
          rs.setResLevel(assign.getDoubleProperty("resource_level"));

          return rs;
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
      throw new SchedulingException("DATA_TRANSFORM_ERR_TRANS_DEP", new Object[] { e });
    }
    return null;
  }

  /**
   * Looks for an entry with the mapped ID that reports isLinked and casts it to ProxyTask; an
   * entry with the same ID that is not linked is passed over. Name, dates, type, constraint and
   * complete percent are refreshed, while the work-complete percentage read by transformProxyTask
   * is not.
   */
  public ProxyTask processUpdateProxyTask(Object dataObj, Collection<ScheduleTask> unorderedData) throws SchedulingException
  {
    try
    {
      TCComponent pTask = null;
      pTask = (TCComponent)dataObj;
      Long id = Long.valueOf(OidBroker.singleton().getLong(pTask.getUid()));

      Iterator it = unorderedData.iterator();
      while (it.hasNext()) {
        ScheduleTask rs = (ScheduleTask)it.next();
        if ((id.longValue() == rs.getID()) && (rs.isLinked())) {
          ProxyTask prs = (ProxyTask)rs;
          prs.setName(pTask.getStringProperty("object_name"));

          prs.setStartDate(dateToCalendar(pTask.getDateProperty("fnd0start_date")));
          prs.setFinishDate(dateToCalendar(pTask.getDateProperty("fnd0finish_date")));
          prs.setType(pTask.getIntProperty("fnd0type"));

          prs.setConstraint(pTask.getIntProperty("fnd0constraint"));

          prs.setCompletePercent(pTask.getDoubleProperty("fnd0percent_complete"));

          return prs;
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
      throw new SchedulingException("DATA_TRANSFORM_ERR_TRANS_PT", new Object[] { e });
    }
    return null;
  }

  /**
   * Returns the live static map, not a copy, so callers see later additions and the clearing done
   * by clearCache.
   */
  public static Map<GrpRoleCacheKeyEntry, List<String>> getGrpRoleUsersCache() {
    return grpRoleUsersCache;
  }

  /**
   * Reached only through clearCache, which also resets navigatedList so the map can fill again.
   */
  private static void clearGrpRoleUsersCache() {
    grpRoleUsersCache.clear();
  }

  /**
   * Returns the live static map, keyed by discipline UID.
   */
  public static Map<String, List<TCComponent>> getDiscplineUsersCache() {
    return discplineUsersCache;
  }

  private static void clearDiscplineUsersCache() {
    discplineUsersCache.clear();
  }

  /**
   * Live map from group UID to its direct sub-groups; a group that has not been expanded has no
   * entry.
   */
  public static Map<String, List<TCComponentGroup>> getGrpSubGrpMap() {
    return grpSubGrpMap;
  }

  public static Map<String, List<TCComponentRole>> getRoleGrpMap() {
    return roleGrpMap;
  }

  public static Map<String, List<TCComponentDiscipline>> getDiscplineGrpMap() {
    return discplineGrpMap;
  }

  /**
   * Empties all six static caches together. Clearing navigatedList alone would leave the old maps
   * in place, and clearing only the maps would stop them refilling, because already-listed groups
   * are never expanded again. After this call, transformResource expands groups and disciplines
   * afresh and looks up group/role members again.
   */
  public static void clearCache() {
    clearGrpRoleUsersCache();
    clearDiscplineUsersCache();
    navigatedList.clear();
    grpSubGrpMap.clear();
    roleGrpMap.clear();
    discplineGrpMap.clear();
  }
}
