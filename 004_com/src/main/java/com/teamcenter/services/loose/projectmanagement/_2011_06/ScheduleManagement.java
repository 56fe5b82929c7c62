/*
 * Declares the data types and calls for copying, loading, refreshing, locking and updating
 * schedules and for creating proxy tasks. Each call takes a container or an array of containers
 * built from the nested classes. It returns a response class, a ServiceData or a boolean. Copying
 * comes in two forms: copySchedules takes ScheduleCopyOptionsContainer, which reuses attribute and
 * deep-copy types from the _2008_06 package, while copySchedulesAsyncClient takes a parallel
 * family of Async classes declared here. loadSchedules and refreshScheduleObject share
 * MultipleScheduleLoadResponses, which bundles tasks, assignments, dependencies, calendars and
 * named string lists per schedule.
 */
package com.teamcenter.services.loose.projectmanagement._2011_06;

import com.teamcenter.soa.internal.client.parse.InputParam;
import com.teamcenter.soa.internal.client.parse.XMLNamespace;

@XMLNamespace("http://teamcenter.com/Schemas/ProjectManagement/2011-06/ScheduleManagement")
public interface ScheduleManagement
{
    /**
     * The int type travels alongside a string value, and its codes are not defined in this
     * interface. It defaults to zero.
     */
    public class StringValContainerAsync
    {
    public String key = "";
    public String value = "";
    public int type;

    }

    public class TypedAttributeContainerAsync
    {
    public String type = "";
    public StringValContainerAsync[] attributes = new StringValContainerAsync[0];

    }

    /**
     * One deep-copy instruction for a related object. objectComp starts null, both booleans start
     * false and operationType starts at zero.
     */
    public class ScheduleDeepCopyinfoAsync
    {
    public com.teamcenter.soa.client.model.ModelObject objectComp = null;
    public String relation = "";
    public String objName = "";
    public int operationType;
    public boolean isTargetPrimary;
    public boolean isRequired;

    }

    public class SchMgtStringOptionAsync
    {
    public String name = "";
    public String value = "";

    }

    public class SchMgtIntegerOptionAsync
    {
    public String name = "";
    public int value;

    }

    public class SchMgtLogicalOptionAsync
    {
    public String name = "";
    public boolean value;

    }

    /**
     * Has the same fields as SchMgtOptions below but is a separate type, so neither can be
     * assigned to the other. Only ScheduleCopyOptionsContainerAsync uses it.
     */
    public class SchMgtOptionsAsync
    {
    public SchMgtLogicalOptionAsync[] logicalOptions = new SchMgtLogicalOptionAsync[0];
    public SchMgtIntegerOptionAsync[] integerOptions = new SchMgtIntegerOptionAsync[0];
    public SchMgtStringOptionAsync[] stringOptions = new SchMgtStringOptionAsync[0];

    }

    /**
     * Input for copySchedulesAsyncClient. Every nested type it holds belongs to the Async family
     * in this interface.
     */
    public class ScheduleCopyOptionsContainerAsync
    {
    public String name = "";
    public String description = "";
    public String id = "";
    public String revId = "";
    public com.teamcenter.soa.client.model.ModelObject scheduleToCopy = null;
    public SchMgtOptionsAsync options = new SchMgtOptionsAsync();
    public StringValContainerAsync[] stringValueContainer = new StringValContainerAsync[0];
    public TypedAttributeContainerAsync[] typedAttributesContainer = new TypedAttributeContainerAsync[0];
    public ScheduleDeepCopyinfoAsync[] copyInfo = new ScheduleDeepCopyinfoAsync[0];

    }

    public class SchMgtStringOption
    {
    public String name = "";
    public String value = "";

    }

    public class SchMgtIntegerOption
    {
    public String name = "";
    public int value;

    }

    public class SchMgtLogicalOption
    {
    public String name = "";
    public boolean value;

    }

    public class SchMgtOptions
    {
    public SchMgtLogicalOption[] logicalOptions = new SchMgtLogicalOption[0];
    public SchMgtIntegerOption[] integerOptions = new SchMgtIntegerOption[0];
    public SchMgtStringOption[] stringOptions = new SchMgtStringOption[0];

    }

    /**
     * Input for copySchedules. Unlike the Async container, its three arrays hold types from the
     * _2008_06 package, so values built for the Async form must be copied field by field to be
     * used here.
     */
    public class ScheduleCopyOptionsContainer
    {
    public String name = "";
    public String description = "";
    public String id = "";
    public String revId = "";
    public com.teamcenter.soa.client.model.ModelObject scheduleToCopy = null;
    public SchMgtOptions options = new SchMgtOptions();
    public com.teamcenter.services.loose.projectmanagement._2008_06.ScheduleManagement.StringValContainer[] stringValueContainer = new com.teamcenter.services.loose.projectmanagement._2008_06.ScheduleManagement.StringValContainer[0];
    public com.teamcenter.services.loose.projectmanagement._2008_06.ScheduleManagement.TypedAttributeContainer[] typedAttributesContainer = new com.teamcenter.services.loose.projectmanagement._2008_06.ScheduleManagement.TypedAttributeContainer[0];
    public com.teamcenter.services.loose.projectmanagement._2008_06.ScheduleManagement.ScheduleDeepCopyinfo[] copyInfo = new com.teamcenter.services.loose.projectmanagement._2008_06.ScheduleManagement.ScheduleDeepCopyinfo[0];

    }

    /**
     * Carries two independent booleans, lockState and requestSuccess, both false by default. A
     * reader checks both rather than inferring one from the other.
     */
    public class LockResponse
    {
    public com.teamcenter.soa.client.model.ModelObject schedule = null;
    public boolean lockState;
    public boolean requestSuccess;

    }

    /**
     * responses starts empty. data has no initializer and is null on a freshly built object.
     */
    public class LockResponses
    {
    public com.teamcenter.soa.client.model.ServiceData data;
    public LockResponse[] responses = new LockResponse[0];

    }

    /**
     * A named list of strings with a double aggregate. It appears both in the client cache sent to
     * refreshScheduleObject and in each ScheduleLoadResponse.
     */
    public class SchmgtNamedStringList
    {
    public String name = "";
    public String[] list = new String[0];
    public double aggregate;

    }

    public class SchmgtClientCache
    {
    public SchmgtNamedStringList[] namedStringLists = new SchmgtNamedStringList[0];

    }

    /**
     * Identifies schedules by uid strings, not ModelObject references. lastModifiedDate has no
     * initializer and stays null unless set.
     */
    public class RefreshScheduleContainer
    {
    public String masterScheduleUid = "";
    public String componentUid = "";
    public SchMgtOptions refreshOptions = new SchMgtOptions();
    public SchmgtClientCache clientCache = new SchmgtClientCache();
    public java.util.Calendar lastModifiedDate;

    }

    public class LockRequest
    {
    public com.teamcenter.soa.client.model.ModelObject schedule = null;
    public boolean requestLock;

    }

    /**
     * updateAS and updateAF are boolean flags paired with newAS and newAF. newPC, newStatus, newWC
     * and newWR have no such flag and default to zero or empty.
     */
    public class TaskExecUpdate
    {
    public com.teamcenter.soa.client.model.ModelObject task = null;
    public boolean updateAS;
    public java.util.Calendar newAS;
    public boolean updateAF;
    public java.util.Calendar newAF;
    public double newPC;
    public String newStatus = "";
    public int newWC;
    public int newWR;

    }

    /**
     * One master entry with a uid and start and finish Calendars, both null by default.
     * SubMasterMetaData holds an array of these per subschedule.
     */
    public class MasterMetaData
    {
    public String uid = "";
    public java.util.Calendar start;
    public java.util.Calendar finish;

    }

    public class SubMasterMetaData
    {
    public com.teamcenter.soa.client.model.ModelObject subschedule = null;
    public MasterMetaData[] masterdata = new MasterMetaData[0];

    }

    public class ScheduleLoadResponse
    {
    public com.teamcenter.soa.client.model.ModelObject schedule = null;
    public com.teamcenter.soa.client.model.ModelObject[] scheduleTasks = new com.teamcenter.soa.client.model.ModelObject[0];
    public com.teamcenter.soa.client.model.ModelObject[] resourceAssignments = new com.teamcenter.soa.client.model.ModelObject[0];
    public com.teamcenter.soa.client.model.ModelObject[] taskDependencies = new com.teamcenter.soa.client.model.ModelObject[0];
    public com.teamcenter.soa.client.model.ModelObject[] calendars = new com.teamcenter.soa.client.model.ModelObject[0];
    public com.teamcenter.soa.client.model.ModelObject[] calendarEvents = new com.teamcenter.soa.client.model.ModelObject[0];
    public SubMasterMetaData[] submasterdata = new SubMasterMetaData[0];
    public SchmgtNamedStringList[] namedStringLists = new SchmgtNamedStringList[0];

    }

    public class MultipleScheduleLoadResponses
    {
    public com.teamcenter.soa.client.model.ServiceData serviceData;
    public ScheduleLoadResponse[] scheduleData = new ScheduleLoadResponse[0];

    }

    /**
     * sublevels is an int that defaults to zero. schedule, taskTag and refTag all start null.
     */
    public class ProxyTaskContainer
    {
    public com.teamcenter.soa.client.model.ModelObject schedule = null;
    public com.teamcenter.soa.client.model.ModelObject taskTag = null;
    public int sublevels;
    public com.teamcenter.soa.client.model.ModelObject refTag = null;

    }

    /**
     * Recursive: subScheduleAdditions holds further ProxyTaskResponse entries. The results form a
     * tree, so a reader has to walk it to reach every proxy task.
     */
    public class ProxyTaskResponse
    {
    public com.teamcenter.soa.client.model.ModelObject schedule = null;
    public com.teamcenter.soa.client.model.ModelObject proxyTask = null;
    public ProxyTaskResponse[] subScheduleAdditions = new ProxyTaskResponse[0];

    }

    public class ProxyTaskResponses
    {
    public com.teamcenter.soa.client.model.ServiceData data;
    public ProxyTaskResponse[] responses = new ProxyTaskResponse[0];

    }

    /**
     * Selects schedules by uid string. One shared SchMgtOptions applies to the whole container.
     */
    public class LoadScheduleContainer
    {
    public String[] scheduleUids = new String[0];
    public SchMgtOptions schmgtOptions = new SchMgtOptions();

    }

    /**
     * Returns a response type declared in the _2008_06 package, not one of the classes here.
     */
    @InputParam(names  =  "containers")
    public com.teamcenter.services.loose.projectmanagement._2008_06.ScheduleManagement.ScheduleCopyResponses copySchedules(ScheduleCopyOptionsContainer[] containers);

    /**
     * Returns only a boolean, so no created objects come back from this call.
     */
    @InputParam(names  =  "schToCopy")
    public boolean copySchedulesAsyncClient(ScheduleCopyOptionsContainerAsync[] schToCopy);

    @InputParam(names  =  "newProxyTasks")
    public ProxyTaskResponses createProxyTasks(ProxyTaskContainer[] newProxyTasks);

    @InputParam(names  =  "loadScheduleContainers")
    public MultipleScheduleLoadResponses loadSchedules(LoadScheduleContainer[] loadScheduleContainers);

    @InputParam(names  =  "requests")
    public LockResponses manageScheduleLocks(LockRequest[] requests);

    /**
     * Takes a single container rather than an array, yet returns the same multi-response type as
     * loadSchedules.
     */
    @InputParam(names  =  "refreshScheduleContainer")
    public MultipleScheduleLoadResponses refreshScheduleObject(RefreshScheduleContainer refreshScheduleContainer);

    /**
     * Returns a bare ServiceData. No per-task result type exists for this call.
     */
    @InputParam(names  =  "taskUpdateExec")
    public com.teamcenter.soa.client.model.ServiceData updateTaskExecution(TaskExecUpdate[] taskUpdateExec);

    /**
     * Takes one schedule rather than an array and reports back with a boolean.
     */
    @InputParam(names  =  "schToDelete")
    public boolean deleteScheduleAsyncClient(com.teamcenter.soa.client.model.ModelObject schToDelete);

}
