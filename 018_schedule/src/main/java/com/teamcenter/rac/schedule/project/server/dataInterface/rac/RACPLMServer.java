/*
 * Connects the scheduling client to the schedule management and data management SOA services of
 * one TCSession, covering copy, load, refresh, modify and create requests for schedules, program
 * views, timesheets and task billing data. Each public call wraps its work in a startCall and
 * endCall pair under the same name. It converts the caller's option objects into SOA containers,
 * sends one request, and checks the reply's service data. Returned components then go through a
 * DataTransformer into data model objects, with calendar events attached to their calendars by id.
 * The constructor binds the session and service handles and builds a static display name cache
 * once, which later error handling reads through AbstractPLMServer.dispNameCache.
 */
package com.teamcenter.rac.schedule.project.server.dataInterface.rac;

import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.aif.kernel.AIFComponentPropertyChangeEvent;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.kernel.DeepCopyInfo;
import com.teamcenter.rac.kernel.ServiceData;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentQuery;
import com.teamcenter.rac.kernel.TCComponentQueryType;
import com.teamcenter.rac.kernel.TCComponentSchedule;
import com.teamcenter.rac.kernel.TCComponentScheduleTask;
import com.teamcenter.rac.kernel.TCComponentTaskDeliverable;
import com.teamcenter.rac.kernel.TCComponentType;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCPreferenceService;
import com.teamcenter.rac.kernel.TCProperty;
import com.teamcenter.rac.kernel.TCPropertyDescriptor;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.schedule.project.common.dataModel.BillRate;
import com.teamcenter.rac.schedule.project.common.dataModel.CostValue;
import com.teamcenter.rac.schedule.project.common.dataModel.FixedCost;
import com.teamcenter.rac.schedule.project.common.dataModel.LoadProgramViewResponseContainer;
import com.teamcenter.rac.schedule.project.common.dataModel.Resource;
import com.teamcenter.rac.schedule.project.common.dataModel.Schedule;
import com.teamcenter.rac.schedule.project.common.dataModel.ScheduleTask;
import com.teamcenter.rac.schedule.project.common.dataModel.TCCalendarEvent;
import com.teamcenter.rac.schedule.project.common.dataModel.TCCalendarProxy;
import com.teamcenter.rac.schedule.project.common.l10n.ClassType;
import com.teamcenter.rac.schedule.project.common.l10n.DisplayNameCache;
import com.teamcenter.rac.schedule.project.common.utils.CalendarProperty;
import com.teamcenter.rac.schedule.project.common.utils.Logger;
import com.teamcenter.rac.schedule.project.scheduling.DefaultProgramFilter;
import com.teamcenter.rac.schedule.project.scheduling.NestedProgramFilter;
import com.teamcenter.rac.schedule.project.scheduling.SchedulingException;
import com.teamcenter.rac.schedule.project.scheduling.StringValuePair;
import com.teamcenter.rac.schedule.project.scheduling.TypedStringValuePair;
import com.teamcenter.rac.schedule.project.server.dataInterface.AbstractPLMServer;
import com.teamcenter.rac.schedule.project.server.dataInterface.CopyScheduleOptions;
import com.teamcenter.rac.schedule.project.server.dataInterface.CreateProxyTaskContainer;
import com.teamcenter.rac.schedule.project.server.dataInterface.CreateScheduleContainer;
import com.teamcenter.rac.schedule.project.server.dataInterface.DataTransformFactory;
import com.teamcenter.rac.schedule.project.server.dataInterface.DataTransformer;
import com.teamcenter.rac.schedule.project.server.dataInterface.FilterProgramDataContainer;
import com.teamcenter.rac.schedule.project.server.dataInterface.LoadScheduleOptions;
import com.teamcenter.rac.schedule.project.server.dataInterface.PLMServer;
import com.teamcenter.rac.schedule.project.server.dataInterface.ProxyTaskCreateResponseInterface;
import com.teamcenter.rac.schedule.project.server.dataInterface.ProxyTaskResponseContainer;
import com.teamcenter.rac.schedule.project.server.dataInterface.ScheduleChangeContainer;
import com.teamcenter.rac.schedule.project.server.dataInterface.ScheduleLoadResponse;
import com.teamcenter.rac.schedule.project.server.dataInterface.ScheduleModifyResponseInterface;
import com.teamcenter.rac.schedule.project.server.dataInterface.ServiceDataInterface;
import com.teamcenter.rac.schedule.project.server.dataInterface.StringValueContainer;
import com.teamcenter.rac.schedule.project.server.dataInterface.TimesheetLoadResponse;
import com.teamcenter.rac.schedule.project.server.dataInterface.TypedStringValueContainer;
import com.teamcenter.rac.schedule.project.server.dataInterface.rac._2008_06.RACSOAConverter;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.schemas.soa._2006_03.exceptions.ServiceException;
import com.teamcenter.services.internal.rac.projectmanagement.ScheduleManagementService;
import com.teamcenter.services.internal.rac.projectmanagement._2011_06.ScheduleManagement.LoadProgramViewContainer;
import com.teamcenter.services.internal.rac.projectmanagement._2011_06.ScheduleManagement.LoadProgramViewFilter;
import com.teamcenter.services.internal.rac.projectmanagement._2011_06.ScheduleManagement.LoadProgramViewSet;
import com.teamcenter.services.internal.rac.projectmanagement._2011_06.ScheduleManagement.ScheduleModifyContainer;
import com.teamcenter.services.internal.rac.projectmanagement._2011_06.ScheduleManagement.ScheduleModifyResponses;
import com.teamcenter.services.rac.core.DataManagementService;
import com.teamcenter.services.rac.core._2007_01.DataManagement;
import com.teamcenter.services.rac.projectmanagement._2008_06.ScheduleManagement.CreateScheduleResponse;
import com.teamcenter.services.rac.projectmanagement._2008_06.ScheduleManagement.NewScheduleContainer;
import com.teamcenter.services.rac.projectmanagement._2008_06.ScheduleManagement.ScheduleCopyResponse;
import com.teamcenter.services.rac.projectmanagement._2008_06.ScheduleManagement.ScheduleCopyResponses;
import com.teamcenter.services.rac.projectmanagement._2008_06.ScheduleManagement.ScheduleDeepCopyinfo;
import com.teamcenter.services.rac.projectmanagement._2008_06.ScheduleManagement.StringValContainer;
import com.teamcenter.services.rac.projectmanagement._2008_06.ScheduleManagement.TypedAttributeContainer;
import com.teamcenter.services.rac.projectmanagement._2011_06.ScheduleManagement;
import com.teamcenter.services.rac.projectmanagement._2011_06.ScheduleManagement.LoadScheduleContainer;
import com.teamcenter.services.rac.projectmanagement._2011_06.ScheduleManagement.MultipleScheduleLoadResponses;
import com.teamcenter.services.rac.projectmanagement._2011_06.ScheduleManagement.ProxyTaskResponse;
import com.teamcenter.services.rac.projectmanagement._2011_06.ScheduleManagement.RefreshScheduleContainer;
import com.teamcenter.services.rac.projectmanagement._2011_06.ScheduleManagement.SchMgtIntegerOption;
import com.teamcenter.services.rac.projectmanagement._2011_06.ScheduleManagement.SchMgtIntegerOptionAsync;
import com.teamcenter.services.rac.projectmanagement._2011_06.ScheduleManagement.SchMgtLogicalOption;
import com.teamcenter.services.rac.projectmanagement._2011_06.ScheduleManagement.SchMgtLogicalOptionAsync;
import com.teamcenter.services.rac.projectmanagement._2011_06.ScheduleManagement.SchMgtStringOption;
import com.teamcenter.services.rac.projectmanagement._2011_06.ScheduleManagement.ScheduleCopyOptionsContainer;
import com.teamcenter.services.rac.projectmanagement._2011_06.ScheduleManagement.ScheduleCopyOptionsContainerAsync;
import com.teamcenter.services.rac.projectmanagement._2011_06.ScheduleManagement.ScheduleDeepCopyinfoAsync;
import com.teamcenter.services.rac.projectmanagement._2011_06.ScheduleManagement.SchmgtNamedStringList;
import com.teamcenter.services.rac.projectmanagement._2011_06.ScheduleManagement.StringValContainerAsync;
import com.teamcenter.services.rac.projectmanagement._2011_06.ScheduleManagement.SubMasterMetaData;
import com.teamcenter.services.rac.projectmanagement._2011_06.ScheduleManagement.TypedAttributeContainerAsync;
import com.teamcenter.soa.client.model.ErrorStack;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * Implements the interface between the Gantt and the TCSOA
 */
public class RACPLMServer extends AbstractPLMServer implements PLMServer
{

    // Class Constants
    private static final String CLASS = "RACPLMServer"; //$NON-NLS-1$

    // Class Data Members
    private TCSession tcSession = null;
    /**
     * Transformer set once in the constructor and read by createSchedule and
     * handleProxyTaskResponses. It stays null when the factory throws during construction, because
     * those exceptions are only logged. The other conversion methods ask DataTransformFactory for
     * a transformer on every call instead of reading this field.
     */
    private DataTransformer racTrans = null;
    /**
     * Handle on the internal schedule management service. It carries loadProgramView and
     * modifySchedules, whose request and reply types come from the internal service namespaces
     * imported above.
     */
    private ScheduleManagementService smService;
    /**
     * Handle on the public schedule management service. It carries the copy, asynchronous copy,
     * load, refresh and create calls.
     */
    private com.teamcenter.services.rac.projectmanagement.ScheduleManagementService smPubService;
    /**
     * Data management service used for where-referenced lookups and for bulk property fetches
     * issued before the same properties are read one component at a time.
     */
    private DataManagementService dmService;
    /**
     * Static, so the display name cache is built at most once per loaded class across all
     * instances. It becomes true only after setupDisplayNameCache finishes without a TCException,
     * so a failed build is attempted again by the next constructor.
     */
    private static boolean initializedNameCache = false;
    /**
     * Selectors for how loadTimesheets finds timesheet entries. TS_SOA uses the data management
     * where-referenced service, TS_ICCT walks each task's whereReferenced one task at a time, and
     * TS_QRY runs a saved query. The values only need to be distinct for the switch.
     */
    private static final int TS_SOA = 0;
    private static final int TS_ICCT = 1;
    private static final int TS_QRY = 2;
    /**
     * Limit on the batching counter in loadTSViaQRY. That counter starts at 2 and the inner loop
     * stops when it reaches this value, so one query execution carries at most 449 item ids. For
     * example, 1000 tasks run as batches of 449, 449 and 102.
     */
    private static final int MAX_QUERY = 450;

    /**
     * SimpleDateFormat pattern used whenever a filter value equals the localized today token. The
     * result is year-month-day, 24-hour time and a numeric zone offset, so the substituted value
     * carries the client's offset.
     */
    private static final String filterDateFormat = "yyyy-MM-dd HH:mm:ss Z";

	/**
	 * Separator between the two bounds of a range filter value such as low,high. createSOAAndSet
	 * splits on it and then rejoins the trimmed bounds with the same text.
	 */
	public static final String BETWEEN_SEPERATOR = ","; //$NON-NLS-1$
    
    /**
     * init constructor. Immediately gets the DataTransformer object for the
     * given system and sets up the display name cache.
     */
    public RACPLMServer(Object session)
    {
        // first check if we have a TCSesion
        if (session instanceof TCSession)
        {
            // The service handles are bound to this session here, and every later call goes
            // through these fields. One instance therefore serves only the session it was built
            // with.
            tcSession = (TCSession) session;
            smService = ScheduleManagementService.getService(tcSession);
            smPubService = com.teamcenter.services.rac.projectmanagement.ScheduleManagementService.getService(tcSession);
            dmService = DataManagementService.getService(tcSession);

            // Failures while getting the transformer or building the name cache are logged, not
            // rethrown, so construction still returns. In that case racTrans may be null and the
            // shared display name cache may be unset.
            try
            {
                racTrans = DataTransformFactory.getInstance(true);
                // set up the display name cache
                setupDisplayNameCache();
            }
            catch (InstantiationException e)
            {
                Logger.singleton().error(
                    CLASS,
                    "CONSTRUCTOR", "Error getting data transformer", e); //$NON-NLS-1$ //$NON-NLS-2$
            }
            catch (IllegalAccessException e)
            {
                Logger.singleton().error(
                    CLASS,
                    "CONSTRUCTOR", "Error getting data transformer", e); //$NON-NLS-1$ //$NON-NLS-2$
            }
            catch (ClassNotFoundException e)
            {
                Logger.singleton().error(
                    CLASS,
                    "CONSTRUCTOR", "Error getting data transformer", e); //$NON-NLS-1$ //$NON-NLS-2$
            }
            catch (SchedulingException e)
            {
                Logger.singleton().error(
                    CLASS,
                    "CONSTRUCTOR", "Error getting L10N Data", e); //$NON-NLS-1$ //$NON-NLS-2$
            }
        }
        else
        {
            // Any other session object, null included, is rejected before any field is assigned.
            throw new IllegalArgumentException("REQUIRES TCSession Object."); //$NON-NLS-1$
        }
    }

    /**
     * copySchedule Method
     * 
     * @Description:
     * Copies a schedule on the server, either synchronously (returning the loaded copy)
     * or asynchronously (returning null).
     * @param options copy options
     * @returns Response Container for the copied schedule, or null for an asynchronous copy
     * @throws SchedulingException 
     */
    public ScheduleLoadResponse copySchedule(CopyScheduleOptions options) throws SchedulingException
    {
        try
        {
            // startCall opens the bracket that the finally block closes with endCall under the
            // same name. This holds on the synchronous path, on the asynchronous path and when an
            // exception escapes.
            startCall("copySchedules"); //$NON-NLS-1$
            // Synchronous branch: the copy is requested and answered in this call, and the reply
            // is turned into a full ScheduleLoadResponse.
            if (!options.isCopyAsync())
            {

                ScheduleCopyOptionsContainer container = new ScheduleCopyOptionsContainer();
                // Five named logical options are sent, each in a fixed slot. The asynchronous
                // branch below builds the same five names, so adding an option means growing both
                // arrays.
                container.options.logicalOptions = new SchMgtLogicalOption[5];
                container.options.logicalOptions[0] = new SchMgtLogicalOption();
                container.options.logicalOptions[0].name = "copyBaselines"; //$NON-NLS-1$
                container.options.logicalOptions[0].value = options.isCopyBaselines();

                container.options.logicalOptions[1] = new SchMgtLogicalOption();
                container.options.logicalOptions[1].name = "loadOnResponse"; //$NON-NLS-1$
                container.options.logicalOptions[1].value = options.isLoadOnResponse();

                container.options.logicalOptions[2] = new SchMgtLogicalOption();
                container.options.logicalOptions[2].name = "resetWork"; //$NON-NLS-1$
                container.options.logicalOptions[2].value = options.isResetWork();

                container.options.logicalOptions[3] = new SchMgtLogicalOption();
                container.options.logicalOptions[3].name = "copyProxyTasks"; //$NON-NLS-1$
                container.options.logicalOptions[3].value = options.isCopyProxy();

                container.options.logicalOptions[4] = new SchMgtLogicalOption();
                container.options.logicalOptions[4].name = "copyCrossScheduleDependencies"; //$NON-NLS-1$
                container.options.logicalOptions[4].value = options.isProxyDependencies();

                container.description = options.getDesc();
                container.name = options.getName();
                // The schedule from the options must be a TCComponentSchedule; any other object
                // makes this cast throw ClassCastException.
                container.scheduleToCopy = (TCComponentSchedule) options.getSchedule();
                // A null id or null revision id is sent as an empty string rather than null.
                container.id = options.getID() == null ? "" : options.getID(); //$NON-NLS-1$
                container.revId = options.getRevID() == null ? "" : options.getRevID(); //$NON-NLS-1$

                // convert string value pairs
                if (options.getStringValuePairs() != null)
                {
                    // Each pair's value is sent as text through toString, so a pair whose value is
                    // null throws NullPointerException here. An empty collection leaves
                    // stringValueContainer as the new container created it.
                    StringValuePair[] pairs = options.getStringValuePairs().toArray(new StringValuePair[0]);
                    if (pairs != null && pairs.length > 0)
                    {
                        container.stringValueContainer = new StringValContainer[pairs.length];
                        for (int i = 0; i < pairs.length; i++)
                        {
                            container.stringValueContainer[i] = new StringValContainer();
                            container.stringValueContainer[i].key = pairs[i].getKey();
                            container.stringValueContainer[i].type = pairs[i].getType();
                            container.stringValueContainer[i].value = pairs[i].getValue().toString();
                        }
                    }

                }

                // Each typed pair becomes one TypedAttributeContainer for its type, holding that
                // pair's own key, type and value triples. A typed pair with no inner pairs leaves
                // its attributes unassigned.
                if (options.getTypedStringValuePairs() != null)
                {

                    // convert typed string value pairs
                    TypedStringValuePair[] pairs = options.getTypedStringValuePairs()
                        .toArray(
                            new TypedStringValuePair[0]);
                    if (pairs != null && pairs.length > 0)
                    {
                        container.typedAttributesContainer = new TypedAttributeContainer[pairs.length];
                        for (int i = 0; i < pairs.length; i++)
                        {
                            container.typedAttributesContainer[i] = new TypedAttributeContainer();
                            container.typedAttributesContainer[i].type = pairs[i].getType();

                            StringValuePair[] pairs1 = pairs[i].getStringValueContainers().toArray(new StringValuePair[0]);
                            if (pairs1 != null && pairs1.length > 0)
                            {
                                container.typedAttributesContainer[i].attributes = new StringValContainer[pairs1.length];
                                for (int j = 0; j < pairs1.length; j++)
                                {

                                    container.typedAttributesContainer[i].attributes[j] = new StringValContainer();
                                    container.typedAttributesContainer[i].attributes[j].key = pairs1[j].getKey();
                                    container.typedAttributesContainer[i].attributes[j].type = pairs1[j].getType();
                                    container.typedAttributesContainer[i].attributes[j].value = pairs1[j].getValue().toString();
                                }

                            }
                        }
                    }
                }

                // convert the deep copy
                Object infos[] = options.getDeepCopyInfo();

                // iDeepCopyCount tells the server how many deep copy entries follow. It is
                // infos.length when deep copy info is given; otherwise it is 0 and copyInfo is not
                // assigned.
                container.options.integerOptions = new SchMgtIntegerOption[1];
                container.options.integerOptions[0] = new SchMgtIntegerOption();
                container.options.integerOptions[0].name = "iDeepCopyCount"; //$NON-NLS-1$

                if (infos != null)
                {
                    container.options.integerOptions[0].value = infos.length;
                    container.copyInfo = new ScheduleDeepCopyinfo[infos.length];
                    for (int i = 0; i < infos.length; i++)
                    {
                        // Entries that are not DeepCopyInfo leave a null slot in copyInfo but
                        // still count toward iDeepCopyCount. For example, three infos of which one
                        // is some other object give a count of 3 and one null entry.
                        if (infos[i] instanceof DeepCopyInfo)
                        {
                            DeepCopyInfo info = (DeepCopyInfo) infos[i];
                            container.copyInfo[i] = new ScheduleDeepCopyinfo();
                            container.copyInfo[i].isRequired = info.isRequired();
                            container.copyInfo[i].isTargetPrimary = info.isTargetPrimary();
                            container.copyInfo[i].objectComp = info.getOtherSideComponent();
                            container.copyInfo[i].objName = info.getName();
                            container.copyInfo[i].operationType = info.getAction();
                            container.copyInfo[i].relation = info.getRelation().toString();
                        }
                    }
                }
                else
                {
                    container.options.integerOptions[0].value = 0;
                }

                // The same start time is logged twice, once after the SOA call and once after the
                // error check, so both log lines measure from the request.
                long startTime = System.currentTimeMillis();
                ScheduleCopyResponses responses = smPubService
                    .copySchedules(new ScheduleCopyOptionsContainer[] { container });
                Logger.singleton().logTime(startTime, "copySchedules (Initial)"); //$NON-NLS-1$
                // A reply with no schedule means the copy failed. Every message of every partial
                // error is joined, each preceded by a newline, and sent with the source schedule
                // in COPY_SCHEDULE_ERROR. For two errors with messages a and b, the detail text is
                // a newline, a, a newline, b.
                if (responses.scheduleResponse.length < 1)
                {
                    StringBuffer buf = new StringBuffer();
                    int size = responses.serviceData.sizeOfPartialErrors();
                    if (size > 0)
                    {
                        for (int count = 0; count < size; count++)
                        {
                            String[] messages = responses.serviceData.getPartialError(count).getMessages();

                            int arrSize = messages.length;
                            for (int i = 0; i < arrSize; i++)
                            {
                                buf.append('\n');
                                buf.append(messages[i]);
                            }
                        }
                    }

                    throw new SchedulingException("COPY_SCHEDULE_ERROR", new Object[] //$NON-NLS-1$
                        {
                            options.getSchedule(), buf.toString()
                        });
                }
                // Only the first copy response is used, matching the single container that was
                // sent.
                ScheduleCopyResponse response = responses.scheduleResponse[0];
                Logger.singleton().logTime(startTime, "Full load schedule"); //$NON-NLS-1$
                // checkServiceData runs only once a copied schedule is present. The copy reply is
                // then adapted to the load reply shape and converted through the same path as a
                // load.
                checkServiceData("copySchedule", new RACServiceData(responses.serviceData, true)); //$NON-NLS-1$
                return createScheduleLoadResponse(response, responses.serviceData);
            }
            else
            {
                if (!options.isCopyAsync())
                {
                    return null;
                }
                else
                {
                    // Asynchronous branch: same option names, pair conversions and deep copy
                    // handling as above, but built from the Async container types that
                    // copySchedulesAsyncClient accepts.
                    ScheduleCopyOptionsContainerAsync container = new ScheduleCopyOptionsContainerAsync();
                    container.options.logicalOptions = new SchMgtLogicalOptionAsync[5];
                    container.options.logicalOptions[0] = new SchMgtLogicalOptionAsync();
                    container.options.logicalOptions[0].name = "copyBaselines"; //$NON-NLS-1$
                    container.options.logicalOptions[0].value = options.isCopyBaselines();

                    container.options.logicalOptions[1] = new SchMgtLogicalOptionAsync();
                    container.options.logicalOptions[1].name = "loadOnResponse"; //$NON-NLS-1$
                    container.options.logicalOptions[1].value = options.isLoadOnResponse();

                    container.options.logicalOptions[2] = new SchMgtLogicalOptionAsync();
                    container.options.logicalOptions[2].name = "resetWork"; //$NON-NLS-1$
                    container.options.logicalOptions[2].value = options.isResetWork();

                    container.options.logicalOptions[3] = new SchMgtLogicalOptionAsync();
                    container.options.logicalOptions[3].name = "copyProxyTasks"; //$NON-NLS-1$
                    container.options.logicalOptions[3].value = options.isCopyProxy();

                    container.options.logicalOptions[4] = new SchMgtLogicalOptionAsync();
                    container.options.logicalOptions[4].name = "copyCrossScheduleDependencies"; //$NON-NLS-1$
                    container.options.logicalOptions[4].value = options.isProxyDependencies();

                    container.description = options.getDesc();
                    container.name = options.getName();
                    container.scheduleToCopy = (TCComponentSchedule) options.getSchedule();
                    container.id = options.getID() == null ? "" : options.getID(); //$NON-NLS-1$
                    container.revId = options.getRevID() == null ? "" : options.getRevID(); //$NON-NLS-1$

                    // convert string value pairs
                    if (options.getStringValuePairs() != null)
                    {
                        StringValuePair[] pairs = options.getStringValuePairs().toArray(new StringValuePair[0]);
                        if (pairs != null && pairs.length > 0)
                        {
                            container.stringValueContainer = new StringValContainerAsync[pairs.length];
                            for (int i = 0; i < pairs.length; i++)
                            {
                                container.stringValueContainer[i] = new StringValContainerAsync();
                                container.stringValueContainer[i].key = pairs[i].getKey();
                                container.stringValueContainer[i].type = pairs[i].getType();
                                container.stringValueContainer[i].value = pairs[i].getValue().toString();
                            }
                        }

                    }

                    if (options.getTypedStringValuePairs() != null)
                    {

                        // convert typed string value pairs
                        TypedStringValuePair[] pairs = options.getTypedStringValuePairs().toArray(
                            new TypedStringValuePair[0]);
                        if (pairs != null && pairs.length > 0)
                        {
                            container.typedAttributesContainer = new TypedAttributeContainerAsync[pairs.length];
                            for (int i = 0; i < pairs.length; i++)
                            {
                                container.typedAttributesContainer[i] = new TypedAttributeContainerAsync();
                                container.typedAttributesContainer[i].type = pairs[i].getType();

                                StringValuePair[] pairs1 = pairs[i].getStringValueContainers().toArray(
                                    new StringValuePair[0]);
                                if (pairs1 != null && pairs1.length > 0)
                                {
                                    container.typedAttributesContainer[i].attributes = new StringValContainerAsync[pairs1.length];
                                    for (int j = 0; j < pairs1.length; j++)
                                    {

                                        container.typedAttributesContainer[i].attributes[j] = new StringValContainerAsync();
                                        container.typedAttributesContainer[i].attributes[j].key = pairs1[j].getKey();
                                        container.typedAttributesContainer[i].attributes[j].type = pairs1[j].getType();
                                        container.typedAttributesContainer[i].attributes[j].value = pairs1[j].getValue()
                                            .toString();
                                    }

                                }
                            }
                        }
                    }

                    // convert the deep copy
                    Object infos[] = options.getDeepCopyInfo();

                    container.options.integerOptions = new SchMgtIntegerOptionAsync[1];
                    container.options.integerOptions[0] = new SchMgtIntegerOptionAsync();
                    container.options.integerOptions[0].name = "iDeepCopyCount"; //$NON-NLS-1$

                    if (infos != null)
                    {
                        container.options.integerOptions[0].value = infos.length;
                        container.copyInfo = new ScheduleDeepCopyinfoAsync[infos.length];
                        for (int i = 0; i < infos.length; i++)
                        {
                            if (infos[i] instanceof DeepCopyInfo)
                            {
                                DeepCopyInfo info = (DeepCopyInfo) infos[i];
                                container.copyInfo[i] = new ScheduleDeepCopyinfoAsync();
                                container.copyInfo[i].isRequired = info.isRequired();
                                container.copyInfo[i].isTargetPrimary = info.isTargetPrimary();
                                container.copyInfo[i].objectComp = info.getOtherSideComponent();
                                container.copyInfo[i].objName = info.getName();
                                container.copyInfo[i].operationType = info.getAction();
                                container.copyInfo[i].relation = info.getRelation().toString();
                            }
                        }
                    }
                    else
                    {
                        container.options.integerOptions[0].value = 0;
                    }
                    long startTime = System.currentTimeMillis();
                    // The asynchronous call returns no copied schedule, so no response is built
                    // and this branch always returns null.
                    smPubService.copySchedulesAsyncClient(new ScheduleCopyOptionsContainerAsync[] { container });
                    Logger.singleton().logTime(startTime, "Full load schedule"); //$NON-NLS-1$
                    return null;

                }
            }
        }
        finally
        {
            endCall("copySchedules"); //$NON-NLS-1$
        }

    }

    /**
     * loadSchedule Method
     * 
     * @Description:
     * This method will build a list of Options to send to the server That Defines how much of the Schedule,
     * SchElement, Calendar, ResourceAssignments and Dependencies to load from the server
     * @param Schedule Object to load
     * @returns Response Container to transform and assemble requested info
     * @throws SchedulingException 
     */
    public ScheduleLoadResponse loadSchedule(String scheduleUid, Object schedule, LoadScheduleOptions options)
        throws SchedulingException
    {
        // The timer starts before startCall so the final log line covers the whole call. The same
        // start is passed on so serviceLoadSchedules can log the SOA step against it.
        long startTime = System.currentTimeMillis();
        try
        {
            startCall("thread.job.name"); //$NON-NLS-1$
            String[] scheduleUids = new String[1];
            // A TCComponent is sent by its uid. Anything else goes through string concatenation,
            // so a null schedule is sent as the text null.
            if (schedule instanceof TCComponent)
                scheduleUids[0] = ((TCComponent) schedule).getUid();
            else
                scheduleUids[0] = schedule + ""; //$NON-NLS-1$
            return serviceLoadSchedules(scheduleUid, scheduleUids, options, startTime);

        }
        finally
        {
            endCall("thread.job.name"); //$NON-NLS-1$
            Logger.singleton().logTime(startTime, "Full load schedule"); //$NON-NLS-1$
        }
    }

    /**
     * loadSchedules Method
     * 
     * @Description:
     * This method will build a list of Options to send to the server That Defines how much of the Schedule(s),
     * SchElement(s), Calendar(s), ResourceAssignment(s) and Dependency(s) to load from the server
     * @param Schedule Object Array of belong Schedules to handle batch load
     * @returns Response Container to transform and assemble requested info
     * @throws SchedulingException 
     */
    public ScheduleLoadResponse loadSchedules(String scheduleUid, Object[] schedules, LoadScheduleOptions options)
        throws SchedulingException
    {
        long startTime = System.currentTimeMillis();
        try
        {
            startCall("thread.job.name"); //$NON-NLS-1$
            int count = 0;
            // The uid array matches schedules one for one, using the same uid-or-text rule as
            // loadSchedule. A null schedules array throws NullPointerException here, after
            // startCall, and endCall still runs in the finally block.
            String[] scheduleUids = new String[schedules.length];
            for (Object schedule : schedules)
            {
                if (schedule instanceof TCComponent)
                    scheduleUids[count++] = ((TCComponent) schedule).getUid();
                else
                    scheduleUids[count++] = schedule + ""; //$NON-NLS-1$
            }
            return serviceLoadSchedules(scheduleUid, scheduleUids, options, startTime);

        }
        finally
        {
            endCall("thread.job.name"); //$NON-NLS-1$
            Logger.singleton().logTime(startTime, "Full load schedule"); //$NON-NLS-1$
        }
    }

    /**
     * Sends every uid in one LoadScheduleContainer together with the integer, string and boolean
     * options, then converts the first schedule data in the reply. With an empty uid array it
     * returns null and makes no server call. When no schedule comes back it throws TCSERVER_ERROR
     * with the first partial error's messages, or DATA_LOOKUP_ERR_FIND_SCHEDULE naming the first
     * uid.
     */
    private ScheduleLoadResponse serviceLoadSchedules(String scheduleUid, String[] scheduleUids,
        LoadScheduleOptions options, long startTime) throws SchedulingException
    {
        ScheduleLoadResponse returnResponse = null;
        if (scheduleUids.length > 0)
        {

            LoadScheduleContainer[] loadInfo = new LoadScheduleContainer[1];
            loadInfo[0] = new LoadScheduleContainer();
            loadInfo[0].scheduleUids = new String[scheduleUids.length];

            // The uids are copied into the container's own array, so later changes to the caller's
            // array do not reach the request.
            int k = 0;
            for (String id : scheduleUids)
            {
                loadInfo[0].scheduleUids[k] = id;
                k++;
            }

            // Handle Integer Options
            Collection collection = options.getIntOptions().keySet();
            // Each option map becomes a name/value array filled in the key set's iteration order.
            // The array is sized from the key set first, so an empty map sends an empty array
            // rather than null. The string and boolean options below follow the same pattern.
            Iterator iter = collection.iterator();
            k = collection.size();
            Integer iTemp;
            String sTemp;
            int m = 0;
            loadInfo[0].schmgtOptions.integerOptions = new SchMgtIntegerOption[k];
            while (iter.hasNext())
            {

                sTemp = (String) iter.next();
                loadInfo[0].schmgtOptions.integerOptions[m] = new SchMgtIntegerOption();
                loadInfo[0].schmgtOptions.integerOptions[m].name = sTemp;
                iTemp = options.getIntOptions().get(sTemp);
                loadInfo[0].schmgtOptions.integerOptions[m].value = iTemp;
                m++;
            }

            // Handle String Options
            collection = options.getStringOptions().keySet();
            iter = collection.iterator();
            k = collection.size();
            m = 0;
            loadInfo[0].schmgtOptions.stringOptions = new SchMgtStringOption[k];
            while (iter.hasNext())
            {
                sTemp = (String) iter.next();
                loadInfo[0].schmgtOptions.stringOptions[m] = new SchMgtStringOption();
                loadInfo[0].schmgtOptions.stringOptions[m].name = sTemp;
                sTemp = options.getStringOptions().get(sTemp);
                loadInfo[0].schmgtOptions.stringOptions[m].value = sTemp;
                m++;
            }

            // Handle Boolean Options
            collection = options.getBooleanOptions().keySet();
            iter = collection.iterator();
            k = collection.size();
            m = 0;
            loadInfo[0].schmgtOptions.logicalOptions = new SchMgtLogicalOption[k];
            while (iter.hasNext())
            {
                sTemp = (String) iter.next();
                loadInfo[0].schmgtOptions.logicalOptions[m] = new SchMgtLogicalOption();
                loadInfo[0].schmgtOptions.logicalOptions[m].name = sTemp;
                Boolean bTemp = options.getBooleanOptions().get(sTemp);
                loadInfo[0].schmgtOptions.logicalOptions[m].value = bTemp;
                m++;
            }

            // A single SOA call loads all requested schedules together.
            MultipleScheduleLoadResponses response = smPubService
                .loadSchedules(loadInfo);

            Logger.singleton().logTime(startTime, "Load schedule (SOA Call)"); //$NON-NLS-1$

            // No schedule data at all is a failure. Partial errors take precedence over the
            // generic not-found error, which names only the first requested uid.
            if (response.scheduleData.length < 1)
            {
                ServiceData data = response.serviceData;
                SchedulingException e;

                if (data != null && data.sizeOfPartialErrors() > 0)
                {
                    e = new SchedulingException("TCSERVER_ERROR", response.serviceData.getPartialError(0).getMessages()); //$NON-NLS-1$
                }
                else
                {
                    e = new SchedulingException("DATA_LOOKUP_ERR_FIND_SCHEDULE"); //$NON-NLS-1$
                    // Note: there's a single load
                    e.addOtherInfoItem(scheduleUids[0]);
                }
                throw e;
            }
            checkServiceData("loadSchedule", new RACServiceData(response.serviceData, true)); //$NON-NLS-1$
            // Only scheduleData[0] is converted, so when several uids are loaded together the
            // response describes the first returned schedule. scheduleUid is passed along, but
            // that overload ignores it.
            ScheduleLoadResponse finalResponse = createScheduleLoadResponse(scheduleUid, response.scheduleData[0],
                response.serviceData);
            returnResponse = finalResponse;
        }
        return returnResponse;
    }

    /**
     * Builds one RefreshScheduleContainer for a model object under a master schedule, sends the
     * client's deleted uids and per-action uid lists, and converts the returned schedule data as a
     * load does. It returns null when there is nothing to refresh, when the first refresh option
     * selects no timestamp rule, or when an empty reply carries no partial errors.
     */
    private ScheduleLoadResponse serviceRefreshSchedule(Date date, String scheduleUid, String modelObject,
        String[] deletedTaskUids, HashMap<String, Vector<String>> actions, HashMap<String, Integer> options,
        long startTime) throws SchedulingException
    {

        ScheduleLoadResponse returnResponse = null;
        // Without a non-empty model object uid and at least one action, the method returns null. A
        // null actions map throws NullPointerException instead.
        if (modelObject != null && modelObject.length() > 0 && actions.size() > 0)
        {

            RefreshScheduleContainer[] loadInfo = new RefreshScheduleContainer[1];
            loadInfo[0] = new RefreshScheduleContainer();
            loadInfo[0].componentUid = modelObject;
            loadInfo[0].masterScheduleUid = scheduleUid;

            // One named list slot per action plus one slot for the deleted uid list.
            loadInfo[0].clientCache.namedStringLists = new SchmgtNamedStringList[1 + actions.size()];

            int n = 0;
            // k is the index of the next list slot. It starts at -1 and is advanced before each
            // use, so the deleted list, when present, takes slot 0 and the actions follow in key
            // set order.
            int k = -1;
            if (deletedTaskUids.length > 0)
            {
                k++;

                // Uids that contain the model object uid or the text ResourceAssignmentsUID are
                // left out of the deleted list. The count is taken first so the array fits
                // exactly. With deleted uids A, M1x and ResourceAssignmentsUID_3 and model object
                // M1, size goes from 3 to 1 and the list is just A.
                int size = deletedTaskUids.length;
                for (String uid : deletedTaskUids)
                {
                    if (uid.contains(modelObject) || uid.contains("ResourceAssignmentsUID")) //$NON-NLS-1$
                        size--;
                }
                loadInfo[0].clientCache.namedStringLists[k] = new SchmgtNamedStringList();
                loadInfo[0].clientCache.namedStringLists[k].list = new String[size];
                loadInfo[0].clientCache.namedStringLists[k].name = "SchedulesUID"; //$NON-NLS-1$

                for (String uid : deletedTaskUids)
                {
                    if (!uid.contains(modelObject) && !uid.contains("ResourceAssignmentsUID")) //$NON-NLS-1$
                    {
                        loadInfo[0].clientCache.namedStringLists[k].list[n] = new String();
                        loadInfo[0].clientCache.namedStringLists[k].list[n++] = uid;
                    }
                }
            }

            Vector vTemp;
            for (String actunName : actions.keySet())
            {
                // Each action name becomes a named list of the uids in its vector. A null vector
                // gives a named list whose list array is left unassigned.
                k++;

                loadInfo[0].clientCache.namedStringLists[k] = new SchmgtNamedStringList();
                loadInfo[0].clientCache.namedStringLists[k].name = actunName;
                vTemp = (Vector) actions.get(actunName);
                if (vTemp != null)
                {

                    loadInfo[0].clientCache.namedStringLists[k].list = new String[vTemp.size()];

                    n = 0;
                    for (String uid : (Vector<String>) vTemp)
                    {
                        loadInfo[0].clientCache.namedStringLists[k].list[n] = new String();
                        loadInfo[0].clientCache.namedStringLists[k].list[n++] = uid;
                    }
                }

            }

            // Handle Refresh Options
            Collection collection = options.keySet();
            Iterator iter = collection.iterator();
            k = collection.size();
            int m = 0;
            String sTemp;
            Integer iTemp;

            // Refresh options are copied the same way as the load options, in key set order.
            loadInfo[0].refreshOptions.integerOptions = new SchMgtIntegerOption[k];
            while (iter.hasNext())
            {

                sTemp = (String) iter.next();
                loadInfo[0].refreshOptions.integerOptions[m] = new SchMgtIntegerOption();
                loadInfo[0].refreshOptions.integerOptions[m].name = sTemp;
                iTemp = options.get(sTemp);
                loadInfo[0].refreshOptions.integerOptions[m].value = iTemp;
                m++;
            }

            Calendar calendarTime;
            // The first refresh option sets the last-modified time. Value 6 uses the date
            // argument, 7 uses the current client time, and any other value returns null before
            // the server is called. With several options, which one is first depends on the
            // HashMap's iteration order.
            switch (loadInfo[0].refreshOptions.integerOptions[0].value)
            {
            case 6:
                calendarTime = Calendar.getInstance();
                calendarTime.setTimeInMillis(date.getTime());
                loadInfo[0].lastModifiedDate = calendarTime;
                break;
            case 7:
                calendarTime = Calendar.getInstance();
                loadInfo[0].lastModifiedDate = calendarTime;
                break;
            default:
                return null;
            }

            Logger.singleton().logTime(startTime, "Load schedule (SOA Call)"); //$NON-NLS-1$

            // An empty reply with partial errors throws TCSERVER_ERROR, and an empty reply without
            // them returns null. A reply with data is checked and converted in the same way as a
            // load.
            MultipleScheduleLoadResponses response = smPubService
                .refreshScheduleObject(loadInfo[0]);

            if (response.scheduleData.length < 1)
            {
                ServiceData data = response.serviceData;
                SchedulingException e;
                if (data != null && data.sizeOfPartialErrors() > 0)
                {
                    e = new SchedulingException("TCSERVER_ERROR", response.serviceData.getPartialError(0).getMessages()); //$NON-NLS-1$
                    throw e;
                }
            }
            else
            {
                checkServiceData("loadSchedule", new RACServiceData(response.serviceData, true)); //$NON-NLS-1$
                ScheduleLoadResponse finalResponse = createScheduleLoadResponse(scheduleUid, response.scheduleData[0],
                    response.serviceData);
                returnResponse = finalResponse;
            }
        }
        return returnResponse;
    }

    /**
     * loadTimesheetInformation
     * 
     * @Description: This method is used get the Timesheet information for a collection of tasks.
     * 
     * @param tasks the tasks to load the timesheets for
     * @returns TimesheetLoadResponse necessary to display the info
     * @throws SchedulingException 
     */

    public TimesheetLoadResponse loadTimesheets(Collection tasks) throws SchedulingException
    {
        // Tasks with no released timesheets are never keys in the map, so the response carries
        // only tasks that have some. A null or empty task collection still produces a response,
        // built from an empty map.
        TimesheetLoadResponse finalResponse = null;
        HashMap<String, List<TCComponent>> timesheetInfo = null;

        // which method to load the timesheet data
        int tsLoadMode = TS_QRY;

        // time the operation
        long startTime = System.currentTimeMillis();

        try
        {
            startCall("loadTimesheet"); //$NON-NLS-1$
            timesheetInfo = new HashMap<String, List<TCComponent>>();
            if (tasks != null && tasks.size() > 0)
            {
                // try the preferred method first
                switch (tsLoadMode)
                {
                case TS_SOA:
                    timesheetInfo = loadTSViaSOA(tasks);
                    break;
                // The query path returns null only when the query type or the named query cannot
                // be found, and then the where-referenced service is used. A query that finds
                // nothing returns an empty map, so no fallback happens.
                case TS_QRY:
                    // fall back to SOA on failure
                    timesheetInfo = loadTSViaQRY(tasks);
                    if (timesheetInfo == null)
                    {
                        timesheetInfo = loadTSViaSOA(tasks);
                    }
                    break;
                // Any mode other than the two cases above uses the per-task where-referenced walk.
                case TS_ICCT:
                default:
                    timesheetInfo = loadTSViaICCT(tasks);
                    break;

                }
                Logger.singleton().logTime(startTime,
                    "Finding Timesheets on " + tasks.size() + " tasks" + ":" + tsLoadMode); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
            }

            // load the actual timesheet entries into the transform objects
            finalResponse = createTimesheetLoadResponse(timesheetInfo);

        }
        catch (TCException e)
        {
            // A TCException from any lookup becomes DATA_LOOKUP_ERR_FIND_TASK carrying the
            // original exception. Transformer failures arrive from createTimesheetLoadResponse
            // already as SchedulingException.
            throw new SchedulingException("DATA_LOOKUP_ERR_FIND_TASK", new Object[]
                { e });
        }
        finally
        {
            endCall("loadTimesheet"); //$NON-NLS-1$
            Logger.singleton().logTime(startTime, "Total Load Timesheets"); //$NON-NLS-1$
        }
        return finalResponse;
    }

    /**
     * Loads bill data
     * @param tasks
     * @return:bill data for the task
     * 
     */
    public HashMap<String, HashMap<String, String>> loadBillData(Collection tasks) throws SchedulingException

    {
        // which method to load the Bill data
        int billLoadMode = TS_ICCT;

        // time the operation
        long startTime = System.currentTimeMillis();
        // Stays empty for null or empty tasks. Otherwise it becomes a map from each task uid to
        // its bill_code, bill_sub_code and bill_type values.
        HashMap<String, HashMap<String, String>> billDataMap = new HashMap<String, HashMap<String, String>>();

        try
        {
            startCall("loadBillData"); //$NON-NLS-1$
            if (tasks != null && tasks.size() > 0)
            {

                // The mode is set to TS_ICCT just above, so the property-set lookup is the only
                // one used.
                if (billLoadMode == TS_ICCT)
                {
                    billDataMap = loadBillDataViaICCT(tasks);
                }

                Logger.singleton().logTime(startTime,
                    "Finding BillData on " + tasks.size() + " tasks" + ":" + billLoadMode); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
            }

        }
        catch (TCException e)
        {
            throw new SchedulingException("DATA_LOOKUP_ERR_FIND_TASK", new Object[]
                { e });
        }
        finally
        {
            endCall("loadBillData"); //$NON-NLS-1$
            Logger.singleton().logTime(startTime, "Total load Bill Data"); //$NON-NLS-1$
        }

        return billDataMap;
    }

    /**
     * Fixed costs are not loaded by this server.
     * 
     * @return always null
     */
    public HashMap<ScheduleTask, ArrayList<FixedCost>> loadFixedCostsData(String title, Collection tasks)
        throws SchedulingException

    {
        return null;
    }

    /**
     * Bill rates are not loaded by this server.
     * 
     * @return always null
     */
    public HashMap<ScheduleTask, BillRate> loadBillRateData(String title, Collection tasks) throws SchedulingException

    {
        return null;
    }

    /**
     * Does nothing for any input, so deliverables are not loaded through this method.
     */
    public void loadDeliverablesInformation(String title, Collection schedules) throws SchedulingException
    {
    }

    /**
     * Does nothing for any input, so task deliverables are not loaded through this method.
     */
    public void loadTaskDeliverablesData(String title, Collection tasks) throws SchedulingException
    {
    }

    /**
     * Membership information is not loaded by this server.
     * 
     * @return always null
     */
    public HashMap<Schedule, HashMap<Resource, CostValue>> loadMembershipInformation(String title, Collection schedules,
        Collection<Resource> listToLoad) throws SchedulingException
    {
        return null;
    }

    /**
     * Proxy tasks are not created by this server.
     * 
     * @return always null
     */
    public ProxyTaskCreateResponseInterface createProxyTasks(Collection<CreateProxyTaskContainer> containers)
        throws SchedulingException
    {
        return null;
    }

    /**
     * Asks in one service call, one level up, where each task is referenced. It keeps referencers
     * of type TimeSheetEntry that have a date_released value, grouped under the input task's uid.
     * Every element of tasks must be a TCComponent, otherwise toArray throws ArrayStoreException.
     */
    private HashMap<String, List<TCComponent>> loadTSViaSOA(Collection tasks) throws TCException
    {

        HashMap<String, List<TCComponent>> returnHash = new HashMap<String, List<TCComponent>>();

        // convert our collection in to a simple array
        TCComponent[] tasksToLoad = (TCComponent[]) tasks.toArray(new TCComponent[0]);

        // where was this object used
        int requiredLevels = 1;
        DataManagement.WhereReferencedOutput[] referenceViews = dmService.whereReferenced(tasksToLoad, requiredLevels).output;

        for (DataManagement.WhereReferencedOutput oneSet : referenceViews)
        {

            // get the listing for this input object
            String inputUID = oneSet.inputObject.getUid();

            // Sort through the referencing information
            DataManagement.WhereReferencedInfo[] foundReferencers = oneSet.info;
            for (DataManagement.WhereReferencedInfo oneReferencer : foundReferencers)
            {
                TCComponent tcComp = oneReferencer.referencer;

                // These would be the timesheet entries that we want
                if (tcComp.getType().equals("TimeSheetEntry")) //$NON-NLS-1$
                {
                    // also make sure it's actually released.
                    if (tcComp.getDateProperty("date_released") != null) //$NON-NLS-1$
                    {
                        // the map points the task to all the timesheets
                        List<TCComponent> foundSheets = returnHash.get(inputUID);
                        if (foundSheets == null)
                        {
                            foundSheets = new ArrayList<TCComponent>();
                            returnHash.put(inputUID, foundSheets);
                        }
                        foundSheets.add(tcComp);
                    }
                }
            }
        }

        return returnHash;

    }

    /**
     * Runs the saved query __SM_ApprovedTSFromTask on batches of task item ids, fetches timesheet
     * entry properties for each batch, and groups the sheets by the task they reference. Returning
     * null rather than an empty map is how it tells loadTimesheets that the query is unavailable.
     */
    private HashMap<String, List<TCComponent>> loadTSViaQRY(Collection tasks) throws TCException
    {
        // return map for tasks and timesheets
        HashMap<String, List<TCComponent>> returnHash = null;

        // if the query cannot be loaded return null, then switch to another method
        // convert our collection in to a simple array
        TCComponent[] tasksToLoad = (TCComponent[]) tasks.toArray(new TCComponent[0]);

        // load the actual timesheet entries and prefetch properties
        List<TCComponent> foundSheets = new ArrayList<TCComponent>();

        // Load which query for timesheets
        TCComponentQueryType type = (TCComponentQueryType) tcSession.getTypeComponent("ImanQuery"); //$NON-NLS-1$
        // A missing query type or query leaves returnHash null, which makes loadTimesheets fall
        // back to the SOA lookup.
        if (type != null)
        {
            TCComponentQuery query = (TCComponentQuery) type.find("__SM_ApprovedTSFromTask"); //$NON-NLS-1$
            if (query != null)
            {
                returnHash = new HashMap<String, List<TCComponent>>();

                // get the type needed for the search
                String stringPropName = tcSession.getTextService().getTextValue("item_id"); //$NON-NLS-1$

                // preload
                try
                {
                    // item_id is fetched for every task in one call before the per-task reads
                    // below. Any failure here is ignored and those reads go ahead regardless.
                    dmService.getProperties(tasksToLoad, new String[]
                        { "item_id" }); //$NON-NLS-1$
                }
                catch (Exception e)
                {
                    // do nothing
                }

                // batch the task ids, a limited number per query execution
                int lastEntry = tasksToLoad.length;
                // Each pass joins item ids with semicolons into one query value, starting from the
                // task at ii and advancing ii for every id added; MAX_QUERY sets the batch size.
                // For ids T1, T2 and T3 the value is T1;T2;T3, and the loop ends when ii reaches
                // the task count.
                int ii = 0;
                while (ii < lastEntry)
                {
                    StringBuffer modeValue = new StringBuffer(tasksToLoad[ii++].getStringProperty("item_id")); //$NON-NLS-1$
                    int objsInQuery = 2;
                    for (int jj = ii; jj < lastEntry && objsInQuery < MAX_QUERY; jj++, objsInQuery++)
                    {
                        modeValue.append(";").append(tasksToLoad[jj].getStringProperty("item_id")); //$NON-NLS-1$ //$NON-NLS-2$
                        ii++;
                    }

                    // execute and grab the result
                    TCComponent[] batchSheets = query.execute(new String[]
                        { stringPropName }, new String[]
                        { modeValue.toString() });

                    // attempt to cache the properties here
                    try
                    {
                        // Timesheet entry properties are requested for the whole batch at once.
                        // Failures are ignored, as with the item_id fetch.
                        DataTransformer trans = DataTransformFactory.getInstance(true);
                        dmService.getProperties(batchSheets, trans.getTimesheetEntryProps());

                    }
                    catch (Exception e)
                    {
                        // do nothing
                    }

                    foundSheets.addAll(Arrays.asList(batchSheets));
                }

                // add each time sheet to the map
                for (TCComponent found : foundSheets)
                {
                    // a timesheet should only have one schedule task as a reference
                    String inputUID = found.getReferenceProperty("scheduletask_tag").getUid(); //$NON-NLS-1$

                    // Sheets are grouped under the uid of their scheduletask_tag reference, so the
                    // map is keyed the same way as in the other two lookups. A sheet with no such
                    // reference throws NullPointerException on the line above.
                    List<TCComponent> updateList = returnHash.get(inputUID);
                    if (updateList == null)
                    {
                        updateList = new ArrayList<TCComponent>();
                        returnHash.put(inputUID, updateList);
                    }
                    updateList.add(found);
                }
            }
            else
            {
                // A missing query is only logged, and returnHash stays null.
                Logger.singleton().error("Could not find 'ApprovedTSFromTask' query"); //$NON-NLS-1$
            }
        }

        return returnHash;

    }

    /**
     * Calls whereReferenced on each schedule task in turn and keeps released TimeSheetEntry
     * referencers under the task uid. It then requests timesheet attributes for everything found
     * in one call. Elements that are not TCComponentScheduleTask are skipped.
     */
    private HashMap<String, List<TCComponent>> loadTSViaICCT(Collection tasks) throws TCException
    {

        HashMap<String, List<TCComponent>> returnHash = new HashMap<String, List<TCComponent>>();

        // Sort through each task and it's information
        Iterator<?> iter = tasks.iterator();
        while (iter.hasNext())
        {
            Object nextObj = iter.next();
            if (nextObj instanceof TCComponentScheduleTask)
            {
                TCComponentScheduleTask nextTask = (TCComponentScheduleTask) nextObj;

                String inputUID = nextTask.getUid();

                AIFComponentContext[] refCmps = nextTask.whereReferenced();

                // iterate over each referencing component
                for (AIFComponentContext nextComp : refCmps)
                {
                    InterfaceAIFComponent newComp = nextComp.getComponent();
                    if (newComp.getType().equals("TimeSheetEntry")) //$NON-NLS-1$
                    {
                        TCComponent tcTimeSheet = (TCComponent) newComp;

                        // also make sure it's actually released.
                        if (tcTimeSheet.getDateProperty("date_released") != null) //$NON-NLS-1$
                        {
                            // the map points the task to all the timesheets
                            List<TCComponent> foundSheets = returnHash.get(inputUID);
                            if (foundSheets == null)
                            {
                                foundSheets = new ArrayList<TCComponent>();
                                returnHash.put(inputUID, foundSheets);
                            }
                            foundSheets.add(tcTimeSheet);
                        }
                    }
                }
            }
        }
        // now prefetch the attributes of the timesheets
        loadTSAttributes(returnHash);
        return returnHash;

    }

    /**
     * Reads bill_code, bill_sub_code and bill_type for every schedule task in one property-set
     * call. Each row of propSet belongs to one task, and the row's first property supplies the
     * task whose uid is the key, so every row must hold at least one property. Elements that are
     * not TCComponentScheduleTask are skipped.
     */
    private HashMap<String, HashMap<String, String>> loadBillDataViaICCT(Collection tasks) throws TCException
    {

        HashMap<String, HashMap<String, String>> returnHash = new HashMap<String, HashMap<String, String>>();

        ArrayList<TCComponent> tcTaskComps = new ArrayList<TCComponent>();
        // create TCComponent task
        Iterator<?> iter = tasks.iterator();
        while (iter.hasNext())
        {
            Object nextObj = iter.next();
            if (nextObj instanceof TCComponentScheduleTask)
            {
                TCComponentScheduleTask nextTask = (TCComponentScheduleTask) nextObj;
                tcTaskComps.add(nextTask);
            }
        }

        ArrayList propNames = new ArrayList();
        propNames.add("bill_code"); //$NON-NLS-1$
        propNames.add("bill_sub_code"); //$NON-NLS-1$
        propNames.add("bill_type"); //$NON-NLS-1$
        String[] propNamesArr = (String[]) propNames.toArray(new String[0]);

        try
        {
            // create PropertySet for TCComponent Task
            TCProperty[][] propSet = TCComponentType.getTCPropertiesSet(tcTaskComps, propNamesArr);

            for (int i = 0; i < propSet.length; i++)
            {
                HashMap<String, String> hMap = new HashMap<String, String>();

                for (int j = 0; j < propSet[i].length; j++)
                {
                    // Only the three requested names are copied. A property missing from a row
                    // leaves that key out of the task's map.
                    if (propSet[i][j].getPropertyName().equals("bill_code")) //$NON-NLS-1$
                    {
                        hMap.put("bill_code", propSet[i][j].getStringValue()); //$NON-NLS-1$
                    }
                    else if (propSet[i][j].getPropertyName().equals("bill_sub_code")) //$NON-NLS-1$
                    {
                        hMap.put("bill_sub_code", propSet[i][j].getStringValue()); //$NON-NLS-1$
                    }
                    else if (propSet[i][j].getPropertyName().equals("bill_type")) //$NON-NLS-1$
                    {
                        hMap.put("bill_type", propSet[i][j].getStringValue()); //$NON-NLS-1$
                    }

                }

                returnHash.put(propSet[i][0].getTCComponent().getUid(), hMap);
            }

        }
        catch (TCException ex)
        {

            // The TCException is rethrown unchanged, and loadBillData wraps it.
            throw ex;
        }

        return returnHash;
    }

    /**
     * Maps each schedule task to the non-null components in its fixed_cost_taglist, read through
     * one property-set call. Each key is the task component taken from the row's first property.
     */
    private HashMap<TCComponentScheduleTask, ArrayList> loadFixedCostViaICCT(Collection<TCComponent> tasks)
        throws TCException
    {

        ArrayList<TCComponent> tcTaskComps = new ArrayList<TCComponent>();
        // create TCComponent task
        Collection<TCComponent> collection = tasks;
        Iterator<TCComponent> iter = collection.iterator();
        while (iter.hasNext())
        {
            TCComponent nextObj = iter.next();
            if (nextObj instanceof TCComponentScheduleTask)
            {
                TCComponentScheduleTask nextTask = (TCComponentScheduleTask) nextObj;
                tcTaskComps.add(nextTask);
            }
        }

        ArrayList propNames = new ArrayList();
        propNames.add("fixed_cost_taglist"); //$NON-NLS-1$
        String[] propNamesArr = (String[]) propNames.toArray(new String[0]);

        // create PropertySet for TCComponent Task
        HashMap<TCComponentScheduleTask, ArrayList> returnHash = new HashMap<TCComponentScheduleTask, ArrayList>();

        try
        {
            TCProperty[][] propSet = TCComponentType.getTCPropertiesSet(tcTaskComps, propNamesArr);

            for (int i = 0; i < propSet.length; i++)
            {
                ArrayList<TCComponent> valueList = new ArrayList<TCComponent>();
                for (int j = 0; j < propSet[i].length; j++)
                {
                    if (propSet[i][j].getPropertyName().equals("fixed_cost_taglist")) //$NON-NLS-1$
                    {
                        TCComponent[] comps = propSet[i][j].getReferenceValueArray();
                        for (int k = 0; k < comps.length; k++)
                            if (comps[k] != null) valueList.add(comps[k]);
                    }
                }
                returnHash.put((TCComponentScheduleTask) propSet[i][0].getTCComponent(), valueList);

            }
        }
        catch (TCException ex)
        {
            throw ex;
        }
        return returnHash;
    }

    /**
     * Maps each schedule task to its billrate_tag reference. Tasks whose reference is null get no
     * entry, so the map can be smaller than the task list.
     */
    private HashMap<TCComponentScheduleTask, Object> loadBillRateViaICCT(Collection<TCComponent> tasks)
        throws TCException
    {

        ArrayList<TCComponent> tcTaskComps = new ArrayList<TCComponent>();
        // create TCComponent task
        Collection<TCComponent> collection = tasks;
        Iterator<TCComponent> iter = collection.iterator();
        while (iter.hasNext())
        {
            TCComponent nextObj = iter.next();
            if (nextObj instanceof TCComponentScheduleTask)
            {
                TCComponentScheduleTask nextTask = (TCComponentScheduleTask) nextObj;
                tcTaskComps.add(nextTask);
            }
        }

        ArrayList propNames = new ArrayList();
        propNames.add("billrate_tag"); //$NON-NLS-1$
        String[] propNamesArr = (String[]) propNames.toArray(new String[0]);

        // create PropertySet for TCComponent Task
        HashMap<TCComponentScheduleTask, Object> returnHash = new HashMap<TCComponentScheduleTask, Object>();

        try
        {
            TCProperty[][] propSet = TCComponentType.getTCPropertiesSet(tcTaskComps, propNamesArr);

            for (int i = 0; i < propSet.length; i++)
            {
                for (int j = 0; j < propSet[i].length; j++)
                {
                    if (propSet[i][j].getPropertyName().equals("billrate_tag")) //$NON-NLS-1$
                    {
                        TCComponent comps = propSet[i][j].getReferenceValue();
                        if (comps != null)
                            returnHash.put((TCComponentScheduleTask) propSet[i][j].getTCComponent(), comps);
                    }
                }
            }
        }
        catch (TCException ex)
        {
            throw ex;
        }
        return returnHash;
    }

    /**
     * Fetches fnd0Schedulemember_taglist for every schedule through the data management service,
     * then reads it through property sets. Each schedule maps to all of its member components,
     * null entries included. Elements that are not TCComponentSchedule are skipped.
     */
    private HashMap<TCComponentSchedule, ArrayList<TCComponent>> loadScheduleMemberViaICCT(
        Collection<TCComponent> tasks) throws SchedulingException, TCException
    {

        ArrayList<TCComponent> tcTaskComps = new ArrayList<TCComponent>();
        // create TCComponent task
        Collection<TCComponent> collection = tasks;
        Iterator<TCComponent> iter = collection.iterator();
        while (iter.hasNext())
        {
            TCComponent nextObj = iter.next();
            if (nextObj instanceof TCComponentSchedule)
            {
                TCComponentSchedule nextTask = (TCComponentSchedule) nextObj;
                tcTaskComps.add(nextTask);
            }
        }

        ArrayList propNames = new ArrayList();
        propNames.add("fnd0Schedulemember_taglist"); //$NON-NLS-1$
        String[] propNamesArr = (String[]) propNames.toArray(new String[0]);

        // create PropertySet for TCComponent Task
        HashMap<TCComponentSchedule, ArrayList<TCComponent>> returnHash = new HashMap<TCComponentSchedule, ArrayList<TCComponent>>();

        try
        {
            TCComponent[] compArr = new TCComponent[tcTaskComps.size()];
            tcTaskComps.toArray(compArr);
            dmService.getProperties(compArr, new String[]
                { "fnd0Schedulemember_taglist" }); //$NON-NLS-1$
            TCProperty[][] propSet = TCComponentType.getTCPropertiesSet(tcTaskComps, propNamesArr);

            for (int i = 0; i < propSet.length; i++)
            {
                ArrayList<TCComponent> valueList = new ArrayList<TCComponent>();
                for (int j = 0; j < propSet[i].length; j++)
                {
                    if (propSet[i][j].getPropertyName().equals("fnd0Schedulemember_taglist")) //$NON-NLS-1$
                    {
                        TCComponent[] comps = propSet[i][j].getReferenceValueArray();
                        for (int k = 0; k < comps.length; k++)
                            valueList.add(comps[k]);
                    }
                }
                returnHash.put((TCComponentSchedule) propSet[i][0].getTCComponent(), valueList);

            }
        }
        catch (TCException ex)
        {
            throw ex;
        }
        return returnHash;
    }

    /**
     * Same pattern as the member lookup, but maps each schedule to the components in its
     * schedule_deliverable_list, null entries included.
     */
    private HashMap<TCComponentSchedule, ArrayList<TCComponent>> loadScheduleDeliverablesViaICCT(
        Collection<TCComponent> tasks) throws TCException
    {

        ArrayList<TCComponent> tcTaskComps = new ArrayList<TCComponent>();
        // create TCComponent task
        Collection<TCComponent> collection = tasks;
        Iterator<TCComponent> iter = collection.iterator();
        while (iter.hasNext())
        {
            TCComponent nextObj = iter.next();
            if (nextObj instanceof TCComponentSchedule)
            {
                TCComponentSchedule nextTask = (TCComponentSchedule) nextObj;
                tcTaskComps.add(nextTask);
            }
        }

        ArrayList propNames = new ArrayList();
        propNames.add("schedule_deliverable_list"); //$NON-NLS-1$
        String[] propNamesArr = (String[]) propNames.toArray(new String[0]);

        // create PropertySet for TCComponent Task
        HashMap<TCComponentSchedule, ArrayList<TCComponent>> returnHash = new HashMap<TCComponentSchedule, ArrayList<TCComponent>>();

        try
        {
            TCComponent[] compArr = new TCComponent[tcTaskComps.size()];
            tcTaskComps.toArray(compArr);
            dmService.getProperties(compArr, new String[]
                { "schedule_deliverable_list" }); //$NON-NLS-1$
            TCProperty[][] propSet = TCComponentType.getTCPropertiesSet(tcTaskComps, propNamesArr);

            for (int i = 0; i < propSet.length; i++)
            {
                ArrayList<TCComponent> valueList = new ArrayList<TCComponent>();
                for (int j = 0; j < propSet[i].length; j++)
                {
                    if (propSet[i][j].getPropertyName().equals("schedule_deliverable_list")) //$NON-NLS-1$
                    {
                        TCComponent[] comps = propSet[i][j].getReferenceValueArray();
                        for (int k = 0; k < comps.length; k++)
                            valueList.add(comps[k]);
                    }
                }
                returnHash.put((TCComponentSchedule) propSet[i][0].getTCComponent(), valueList);

            }
        }
        catch (TCException ex)
        {
            throw ex;
        }
        return returnHash;
    }

    /**
     * Refreshes the tasks, loads the policy and preference driven task properties, then reads
     * sch_task_deliverable_list for each task. Every reference in that list is cast to
     * TCComponentTaskDeliverable, so any other component type there throws ClassCastException.
     */
    private HashMap<TCComponentScheduleTask, ArrayList<TCComponentTaskDeliverable>> loadTaskDeliverablesViaICCT(
        Collection<TCComponent> tasks) throws SchedulingException, TCException
    {

        ArrayList<TCComponent> tcTaskComps = new ArrayList<TCComponent>();
        // create TCComponent task
        Collection<TCComponent> collection = tasks;
        Iterator<TCComponent> iter = collection.iterator();
        while (iter.hasNext())
        {
            TCComponent nextObj = iter.next();
            if (nextObj instanceof TCComponentScheduleTask)
            {
                TCComponentScheduleTask nextTask = (TCComponentScheduleTask) nextObj;
                tcTaskComps.add(nextTask);
            }
        }

        ArrayList propNames = new ArrayList();
        propNames.add("sch_task_deliverable_list"); //$NON-NLS-1$
        String[] propNamesArr = (String[]) propNames.toArray(new String[0]);
        // create PropertySet for TCComponent Task
        HashMap<TCComponentScheduleTask, ArrayList<TCComponentTaskDeliverable>> returnHash = new HashMap<TCComponentScheduleTask, ArrayList<TCComponentTaskDeliverable>>();

        try
        {
            TCComponentType.refreshThese(tcTaskComps.toArray(new TCComponent[tcTaskComps.size()]));
            processAllPropertiesOfTask(tcSession, tcTaskComps);
            TCProperty[][] propSet = TCComponentType.getTCPropertiesSet(tcTaskComps, propNamesArr);

            for (int i = 0; i < propSet.length; i++)
            {
                ArrayList<TCComponentTaskDeliverable> valueList = new ArrayList<TCComponentTaskDeliverable>();
                for (int j = 0; j < propSet[i].length; j++)
                {
                    if (propSet[i][j].getPropertyName().equals("sch_task_deliverable_list")) //$NON-NLS-1$
                    {
                        TCComponent[] comps = propSet[i][j].getReferenceValueArray();
                        for (int k = 0; k < comps.length; k++)
                            valueList.add((TCComponentTaskDeliverable) comps[k]);
                    }
                }
                returnHash.put((TCComponentScheduleTask) propSet[i][0].getTCComponent(), valueList);
            }
        }
        catch (SchedulingException e)
        {
            throw e;
        }
        catch (TCException ex)
        {
            throw ex;
        }
        return returnHash;
    }

    /**
     * Collects property names from the TaskPropFromRACBasePolicyPref preference, the
     * ScheduleTaskAvailableAttributesWithRelations preference and three fixed names into one set.
     * It then loads them for all tasks in one getTCPropertiesSet call and discards the return
     * value. An empty task list does nothing. A TCException is printed and rethrown as
     * SchedulingException with its text.
     */
    private void processAllPropertiesOfTask(TCSession tcSession, ArrayList<TCComponent> tasks) throws SchedulingException
    {
        try
        {
            // Load the policy and preference driven properties of the tasks
            if (tasks.size() > 0)
            {
                TCPreferenceService prefservice = tcSession.getPreferenceService();
                String preferenceValues[] = prefservice.getStringArray(0,
                    "TaskPropFromRACBasePolicyPref"); //$NON-NLS-1$
                ArrayList<String> attrList = new ArrayList<String>();
                for (int i = 0; i < preferenceValues.length; i++)
                {
                    attrList.add(preferenceValues[i]);
                }

                preferenceValues = prefservice.getStringArray(0,
                    "ScheduleTaskAvailableAttributesWithRelations"); //$NON-NLS-1$

                HashSet<String> hasSet = new HashSet<String>();
                for (int i = 0; i < preferenceValues.length; i++)
                {
                    // Entries that start with ScheduleTask lose their first 13 characters: the 12
                    // of that prefix plus the one character after it. ScheduleTask followed by any
                    // single character and then name gives name. Other entries are kept whole.
                    if (preferenceValues[i].startsWith("ScheduleTask")) //$NON-NLS-1$
                    {
                        hasSet.add(new String(preferenceValues[i].substring(13)));
                    }
                    else
                    {
                        hasSet.add(new String(preferenceValues[i]));
                    }
                }
                // Merging into a set drops names that appear in both preferences or among the
                // fixed names.
                HashSet<String> policyAttrSet = new HashSet<String>();
                Iterator<String> itr = attrList.iterator();
                while (itr.hasNext())
                {
                    policyAttrSet.add(itr.next().toString());
                }

                itr = hasSet.iterator();
                while (itr.hasNext())
                {
                    policyAttrSet.add(itr.next().toString());
                }

                policyAttrSet.add("billrate_tag"); //$NON-NLS-1$
                policyAttrSet.add("fixed_cost_taglist"); //$NON-NLS-1$
                policyAttrSet.add("object_string"); //$NON-NLS-1$

                TCComponentType.getTCPropertiesSet(tasks, policyAttrSet
                    .toArray(new String[0]));
            }
        }
        catch (TCException e)
        {
            e.printStackTrace();
            throw new SchedulingException(e.toString());
        }
    }

    /**
     * Simply loads the timesheet attributes into memory.
     * 
     * @param returnValueMap
     */
    private void loadTSAttributes(HashMap<String, List<TCComponent>> returnValueMap)
    {
        // simply get all the timesheets held in the map
        ArrayList<TCComponent> allTSList = new ArrayList<TCComponent>();
        // All lists are flattened into one array so the timesheet entry properties are requested
        // in a single call. Any failure, including the transformer lookup, is ignored.
        for (List<TCComponent> tsList : returnValueMap.values())
        {
            allTSList.addAll(tsList);
        }

        TCComponent[] allTS = allTSList.toArray(new TCComponent[0]);

        // if they cached properly, then the get will be immediate
        try
        {
            DataTransformer trans = DataTransformFactory.getInstance(true);
            dmService.getProperties(allTS, trans.getTimesheetEntryProps());

        }
        catch (Exception e)
        {
            // do nothing
        }
    }

    /**
     * Converts each timesheet component into the response under its task uid, then converts the
     * bill rates gathered during those conversions. Transformer lookup failures become
     * SERVER_INTERFACE_ERR_GET_TRANSFORM.
     */
    private TimesheetLoadResponse createTimesheetLoadResponse(HashMap<String, List<TCComponent>> rawResponse)
        throws SchedulingException
    {
        long startTime = System.currentTimeMillis();
        // cacheProps is a local false, so the bulk property prefetch below does not run.
        boolean cacheProps = false;

        // simple tally for debugging
        int timeSheetCount = 0;

        // build the response container
        TimesheetLoadResponse finalResponse = new TimesheetLoadResponse();

        try
        {
            // Transformer - we need this one to talk to the RAC info
            DataTransformer trans = DataTransformFactory.getInstance(true);

            // hold the bill rates before they're passed out
            HashSet<Object> allBillRates = new HashSet<Object>();

            // optionally cache all the timesheet properties in one call
            if (cacheProps)
            {
                // change to array so SOA is more efficient
                ArrayList<TCComponent> allTasks = new ArrayList<TCComponent>();
                for (List<TCComponent> list : rawResponse.values())
                {
                    allTasks.addAll(list);
                }

                TCComponent[] propsToCache = allTasks.toArray(new TCComponent[0]);
                dmService.getProperties(propsToCache, trans.getTimesheetEntryProps());
            }

            // now build up each task and it's timesheet
            for (Map.Entry<String, List<TCComponent>> task2TS : rawResponse.entrySet())
            {
                String taskUID = task2TS.getKey();

                for (TCComponent nextTS : task2TS.getValue())
                {
                    timeSheetCount++;
                    // pass in the billrates to transform the correct object
                    finalResponse.add(taskUID, trans.transformTimesheetEntry(nextTS, allBillRates));
                }
            }

            // finally load in the allbillrates
            for (Object billRate : allBillRates)
            {
                // allBillRates is read only after every entry has been converted. Only its
                // TCComponent members become bill rates, each once because the collection is a
                // HashSet.
                if (billRate instanceof TCComponent)
                {
                    finalResponse.add(trans.transformBillRate((TCComponent) billRate, null));
                }
            }

        }
        catch (ClassNotFoundException e)
        {
            // All three reflective failures of DataTransformFactory.getInstance map to the same
            // SERVER_INTERFACE_ERR_GET_TRANSFORM error, which carries the cause.
            SchedulingException se = new SchedulingException("SERVER_INTERFACE_ERR_GET_TRANSFORM");//$NON-NLS-1$
            se.setAdditionalInfo(new Object[]
                { e });
            throw se;
        }
        catch (InstantiationException e)
        {
            SchedulingException se = new SchedulingException("SERVER_INTERFACE_ERR_GET_TRANSFORM");//$NON-NLS-1$
            se.setAdditionalInfo(new Object[]
                { e });
            throw se;
        }
        catch (IllegalAccessException e)
        {
            SchedulingException se = new SchedulingException("SERVER_INTERFACE_ERR_GET_TRANSFORM");//$NON-NLS-1$
            se.setAdditionalInfo(new Object[]
                { e });
            throw se;
        }
        finally
        {
            Logger.singleton().logTime(startTime, "Transforming " + timeSheetCount + " Timesheets"); //$NON-NLS-1$ //$NON-NLS-2$
        }

        return finalResponse;
    }

    /**
     * Loads the Program View for the given Schedule Objects using optional search criteria.
     * 
     * @param filterProgDataCont
     *            - Container class which holds the schedule object ids to load as well as the optional program filters
     * @return - Data to build the Program View
     * @throws SchedulingException
     *             - Any Exceptions are rethrown using the Scheduling Exceptions using the predefinded Scheduling error
     *             message classes
     */
    public LoadProgramViewResponseContainer loadProgram(FilterProgramDataContainer filterProgDataCont) throws SchedulingException
    {
        try
        {
            startCall("loadProgramView"); //$NON-NLS-1$
            // The registry is needed only for the localized message when no program data comes
            // back.
            Registry srplugin = Registry.getRegistry("com.teamcenter.rac.schedule.project.scheduling.scheduling"); //$NON-NLS-1$

            // A null container is an error. An empty or missing schedule id list is not: it
            // returns null without a server call.
            if (filterProgDataCont == null)
            {
            	Logger.singleton().error(CLASS,"loadProgram()", "Invalid Arguments passed in - nothing to load from server");
                throw new SchedulingException("The passed in Arguments were Invalid.");
            }
            if (filterProgDataCont.getScheduleIDs() == null || filterProgDataCont.getScheduleIDs().size() == 0)
            {
                return null;
            }
            int iSchedSize = filterProgDataCont.getScheduleIDs().size();
            int iFilterSize = filterProgDataCont.getProgramFilters().size();

            // SOA Call is timed
            long startTime = System.currentTimeMillis();
            
            // build the query for the SOA
            Collection<LoadProgramViewSet> pvs = new ArrayList<LoadProgramViewSet>();
            // Each nested filter becomes one LoadProgramViewSet whose entries are its and-set
            // filters, converted one by one. A null filter collection sends no sets.
            Collection<NestedProgramFilter> multiFilter = filterProgDataCont.getProgramFilters();
            if (multiFilter != null)
            {
                Iterator<NestedProgramFilter> iter = multiFilter.iterator();
                while (iter.hasNext())
                {
                    NestedProgramFilter nFilter = iter.next();
                    pvs.add(createSOAProgramViewSet(nFilter));
                }
            }

            // make the SOA Object
            LoadProgramViewContainer filterContainer = new LoadProgramViewContainer();
            filterContainer.schedules = filterProgDataCont.getScheduleIDs().toArray(new String[iSchedSize]);
            filterContainer.loadProgramViewSets = pvs.toArray(new LoadProgramViewSet[iFilterSize]);

            // call the SOA
            com.teamcenter.services.internal.rac.projectmanagement._2007_06.ScheduleManagement.LoadProgramViewResponse response;
            response = smService
                .loadProgramView(filterContainer);

            Logger.singleton().logTime(startTime, "Load Program (Initial)"); //$NON-NLS-1$

            // error checking
            if (response.schedules.length < 1)
            {
                // An empty schedule list in the reply is reported as DATA_LOOKUP_ERR_FIND_PROGRAM
                // with the localized ERROR_READING_PROGRAM text added.
                SchedulingException e = new SchedulingException("DATA_LOOKUP_ERR_FIND_PROGRAM"); //$NON-NLS-1$
                e.addOtherInfoItem(srplugin.getString("ERROR_READING_PROGRAM")); //$NON-NLS-1$
                throw e;
            }

            Logger.singleton().logTime(startTime, "Full load Program"); //$NON-NLS-1$
                        
            checkServiceData("loadProgram", new RACServiceData(response.serviceData, true)); //$NON-NLS-1$

            // Service data is checked only once schedules came back. Every returned component is
            // then converted by createProgramLoadResponse.
            LoadProgramViewResponseContainer finalResponse = createProgramLoadResponse(response);

            return finalResponse;

        }
        finally
        {
            endCall("loadProgramView"); //$NON-NLS-1$
        }

    }

    /**
     * updateSchedule Method
     * 
     * @Description: 
     * This Method is used to update the Schedule on the server.
     * @param Schedule Object to update in array of ScheduleChangeContainer
     * @param Optional Asynchronous update
     * @param Task Tag
     * @throws SchedulingException 
     */

    public ScheduleModifyResponseInterface updateSchedule(ScheduleChangeContainer[] cont, boolean asyncupdate,
        String compareAction) throws SchedulingException
    {
        try
        {
            // The clone is shallow, so it holds the same container objects as cont. The converter
            // reads the clone, and after the call cont is refilled from it. Unless entries of the
            // clone are replaced, cont ends with the same objects it started with, carrying any
            // changes made to them.
            ScheduleChangeContainer[] originalContainers = cont.clone();

            startCall("modifySchedule"); //$NON-NLS-1$

            ScheduleModifyContainer[] cont1 = RACSOAConverter.createScheduleModifyContainers(originalContainers);

            // Call SOA Here
            ScheduleModifyResponses response = smService.modifySchedules(cont1);
            // copy back into the original container since the caller expects back changes in the containers.
            for (int i = 0; i < cont.length; ++i)
            {
                cont[i] = null; // Help Gc
            }
            // The copy uses the clone's length, which equals cont.length because cloning keeps the
            // length.
            System.arraycopy(originalContainers, 0, cont, 0, originalContainers.length);

            // The raw SOA reply is wrapped for the caller. No checkServiceData call happens in
            // this method.
            ScheduleModifyResponseInterface returnVal = new RACScheduleModifyResponse(response, true);
            return returnVal;
        }
        catch (ServiceException e)
        {
        	// A ServiceException with no error entries cannot be classified, so it becomes the
        	// generic transform error.
        	if (e.getErrors() == null || e.getErrors().length == 0)
        	{
        		SchedulingException se = new SchedulingException("SERVER_INTERFACE_ERR_GET_TRANSFORM");//$NON-NLS-1$
                se.setAdditionalInfo(new Object[]
                    { e });
                throw se;
        	}

        	Registry registry = Registry.getRegistry("com.teamcenter.rac.schedule.project.scheduling.scheduling");
        	// Only the first error's code is compared with TASK_DUPLICATE_ID_CODE from the
        	// scheduling registry, which defaults to 0 when the key is missing. A match raises
        	// TASK_DUPLICATE_ID with the localized display name of the task item_id attribute,
        	// taken from the shared display name cache. Any other code becomes the generic
        	// transform error.
        	if (e.getErrors()[0].code == registry.getInt("TASK_DUPLICATE_ID_CODE", 0))
        	{
        		String displayName = dispNameCache.getAttrDisplayName(ClassType.SCHEDULE_TASK, "item_id");
        		throw new SchedulingException("TASK_DUPLICATE_ID", new Object[] {displayName});
        	}
        	else
        	{
        		SchedulingException se = new SchedulingException("SERVER_INTERFACE_ERR_GET_TRANSFORM");//$NON-NLS-1$
                se.setAdditionalInfo(new Object[]
                    { e });
                throw se;
        	}
        }
        finally
        {
            endCall("modifySchedule"); //$NON-NLS-1$
        }
    }

    public Schedule createSchedule(CreateScheduleContainer container) throws SchedulingException
    {
        try
        {
            startCall("createSchedule"); //$NON-NLS-1$
            // One NewScheduleContainer is built from the caller's container and sent as a
            // single-element request.
            final NewScheduleContainer[] scheduleContainers = new NewScheduleContainer[1];
            final NewScheduleContainer nsc = createNewScheduleContainer(container);
            scheduleContainers[0] = nsc;

            CreateScheduleResponse response = smPubService.createSchedule(scheduleContainers);

            // A reply with no created object is a failure. The first message of the first partial
            // error becomes the exception text; with no partial errors,
            // SERVER_INTERFACE_ERR_GET_RESPONSE is thrown.
            if (response.serviceData.sizeOfCreatedObjects() == 0)
            {
                if (response.serviceData.sizeOfPartialErrors() > 0)
                {
                    // log result errors
                    ErrorStack stack = response.serviceData.getPartialError(0);
                    String[] msgs = stack.getMessages();
                    throw new SchedulingException(msgs[0]);
                }
                else
                {
                    // unknown response
                    throw new SchedulingException("SERVER_INTERFACE_ERR_GET_RESPONSE"); //$NON-NLS-1$
                }
            }
            
            checkServiceData("createSchedule", new RACServiceData(response.serviceData, true));
            
            // The first created object is passed to transformSchedule through the racTrans field
            // set in the constructor.
            return racTrans.transformSchedule(response.serviceData.getCreatedObject(0));
        }
        finally
        {
            endCall("createSchedule"); //$NON-NLS-1$

        }
    }

    /*
     * Internal Methods
     */

    /**
     * This method creates a server version of the andset object. Used by the createSOAProgramViewSet
     * 
     * @param set
     *            the filter object to convert
     * @return a SOA classed version of the AndSet
     */
    private LoadProgramViewFilter createSOAAndSet(DefaultProgramFilter set)
    {
        LoadProgramViewFilter andSet = null;

        // A null filter yields null, and createSOAProgramViewSet still places that null in its
        // array.
        if (set != null)
        {
            andSet = new LoadProgramViewFilter();
            
            // Field name and comparison pass through unchanged. Only the value is rewritten, to
            // replace the localized today token with the current client time.
            andSet.field = set.getFieldName();
            andSet.condition = set.getComparisonCriteria();
            Registry srplugin = Registry.getRegistry("com.teamcenter.rac.schedule.project.scheduling.scheduling"); //$NON-NLS-1$

            // A value containing the separator is handled as two bounds. Tokens 0 and 1 are
            // trimmed, each is replaced by the current time if it equals the today token, and the
            // two are rejoined. Anything after a second separator is dropped: a, b, c becomes a,b.
            if (set.getValue().indexOf(BETWEEN_SEPERATOR) != -1)
            {
                // An empty bound, as in "a," or ",", is kept as an empty token in its own position.
                String[] tokens = set.getValue().split(BETWEEN_SEPERATOR, -1);
                String strValue1 = tokens[0].trim();
                String strValue2 = tokens[1].trim();

                if (strValue1 != null && strValue1.equals(srplugin.getString("To_Day"))) //$NON-NLS-1$
                {
                    SimpleDateFormat datefor = new SimpleDateFormat(filterDateFormat);
                    strValue1 = datefor.format(new Date());
                }

                if (strValue2 != null && strValue2.equals(srplugin.getString("To_Day"))) //$NON-NLS-1$
                {
                    SimpleDateFormat datefor = new SimpleDateFormat(filterDateFormat);
                    strValue2 = datefor.format(new Date());
                }

                andSet.value = strValue1 + BETWEEN_SEPERATOR + strValue2;

            }
            else if (set.getValue() != null && set.getValue().equals(srplugin.getString("To_Day"))) //$NON-NLS-1$
            {
                // A whole value equal to the today token becomes the current client time,
                // formatted with filterDateFormat.
                SimpleDateFormat datefor = new SimpleDateFormat(filterDateFormat);
                andSet.value = datefor.format(new Date());
            }
            else
            {
                // Any other value is sent as given.
                andSet.value = set.getValue();
            }
        }
        
        return andSet;
    }

    /**
     * Converts a NestedAndSet object in to a SOA friendly format.
     * 
     * @param filter
     *            to be converted
     * @return a SOA'ified version of the NestedAndSet
     */
    private LoadProgramViewSet createSOAProgramViewSet(NestedProgramFilter filter)
    {
        // communique message object
        LoadProgramViewSet pvs = new LoadProgramViewSet();

        // versions to hold the andSets
        ArrayList<LoadProgramViewFilter> andSets = new ArrayList<LoadProgramViewFilter>(5);

        // only continue if we actually have a set
        if (filter != null)
        {
            // And-sets are converted in the collection's iteration order. A null filter gives a
            // set whose loadProgramViewFilters is left unassigned.
            Collection<DefaultProgramFilter> allAnds = filter.getAndSets();

            for (DefaultProgramFilter nextSet : allAnds)
            {
                andSets.add(createSOAAndSet(nextSet));
            }

            pvs.loadProgramViewFilters = andSets.toArray(new LoadProgramViewFilter[allAnds.size()]);
        }
        return pvs;

    }

    /**
     * scheduleUid is not used; a load reply goes straight to the shared conversion.
     */
    private ScheduleLoadResponse createScheduleLoadResponse(String scheduleUid,
        ScheduleManagement.ScheduleLoadResponse response, ServiceData sData) throws SchedulingException
    {
        return createScheduleLoadResponse(response, sData);
    }

    private ScheduleLoadResponse createScheduleLoadResponse(ScheduleCopyResponse response,
        ServiceData sData) throws SchedulingException
    {

        // Copies the copy reply's fields into a load reply object so that copies and loads share
        // one conversion path. A copy carries no master/sub schedule data, so submasterdata is
        // null and that step of the conversion is skipped.
        ScheduleCopyResponse resTmp = response;
        ScheduleManagement.ScheduleLoadResponse tmp = new ScheduleManagement.ScheduleLoadResponse();

        tmp.calendars = resTmp.calendar;
        tmp.calendarEvents = resTmp.calendarEvent;
        tmp.resourceAssignments = resTmp.resourceAssignment;
        tmp.schedule = resTmp.schedule;
        tmp.scheduleTasks = resTmp.scheduleTask;
        tmp.submasterdata = null;
        tmp.taskDependencies = resTmp.taskDependency;

        return createScheduleLoadResponse(tmp, sData);
    }

    private LoadProgramViewResponseContainer createProgramLoadResponse(
        com.teamcenter.services.internal.rac.projectmanagement._2007_06.ScheduleManagement.LoadProgramViewResponse resp)
        throws SchedulingException
    {
        long startTime = System.currentTimeMillis();
        // cacheProps is a local false, so none of the property prefetch blocks below run.
        boolean cacheProps = false;
        LoadProgramViewResponseContainer finalResponse;

        try
        {
            // Transformer - we need this one to talk to the RAC info
            DataTransformer trans = DataTransformFactory.getInstance(true);

            // place to hold each of the data class data
            HashSet<Schedule> schedules = new HashSet<Schedule>();

            HashSet<ScheduleTask> tasks = new HashSet<ScheduleTask>();

            HashSet assignments = new HashSet();

            HashSet dependencies = new HashSet();
            HashSet<TCCalendarProxy> calendars = new HashSet<TCCalendarProxy>();
            HashSet<TCCalendarEvent> calEvents = new HashSet<TCCalendarEvent>();
            HashMap taskFixedCosts = new HashMap();
            HashMap taskBillRates = new HashMap();
            // toCollection drops duplicate components and turns a null array into an empty set.
            // Each schedule is therefore converted once, and parts missing from the reply are
            // skipped.
            Collection<TCComponent> schedComps = toCollection(resp.schedules);

            if (schedComps.size() > 0)
            {
                TCComponent[] schedArr = new TCComponent[schedComps.size()];
                schedComps.toArray(schedArr);

                long schedPropTime = System.currentTimeMillis();

                if (cacheProps)
                {
                    dmService.getProperties(schedArr, trans.getScheduleProps());
                    Logger.singleton().logTime(schedPropTime, "Getting Schedule Properties"); //$NON-NLS-1$
                }

                long transCall = System.currentTimeMillis();
                // loop through the Schedules
                for (TCComponent comp : schedComps)
                {

                    // transForm them into the schedule class
                    schedules.add(trans.transformSchedule(comp));
                }

                Logger.singleton().logTime(transCall, "Transforming " + schedComps.size() + " schedules"); //$NON-NLS-1$ //$NON-NLS-2$
            }
            
            Collection<TCComponent> taskComps = toCollection(resp.scheduleTask);
            if (taskComps.size() > 0)
            {
                TCComponent[] taskArr = new TCComponent[taskComps.size()];
                taskComps.toArray(taskArr);

                // First fire up the properties for the Tasks
                if (cacheProps)
                {
                    long taskPropTime = System.currentTimeMillis();
                    dmService.getProperties(taskArr, trans.getScheduleTaskProps());
                    Logger.singleton().logTime(taskPropTime, "Getting " + taskComps.size() + " Task Properties"); //$NON-NLS-1$ //$NON-NLS-2$
                }
            }

            // start the transformer for the task
            long taskTime = System.currentTimeMillis();

            for (TCComponent comp : taskComps)
            {
                // Null is passed where schedule loads pass a parent-to-children map, so the task
                // hierarchy is not collected for the program view.
                tasks.add(trans.transformTask(comp, null, taskFixedCosts, taskBillRates));
            }
            
            Logger.singleton().logTime(taskTime, "Transforming " + taskComps.size() + " tasks."); //$NON-NLS-1$ //$NON-NLS-2$

            // dependency
            Collection<TCComponent> depComps = toCollection(resp.taskDependency);
            if (depComps.size() > 0)
            {
                TCComponent[] depArr = new TCComponent[depComps.size()];
                depComps.toArray(depArr);

                if (cacheProps)
                {
                    long depPropTime = System.currentTimeMillis();
                    dmService.getProperties(depArr, trans.getDependencyProps());
                    Logger.singleton().logTime(depPropTime, "Getting " + depComps.size() + " Dependency Properties"); //$NON-NLS-1$ //$NON-NLS-2$
                }

                long depTransTime = System.currentTimeMillis();
                for (TCComponent comp : depComps)
                {
                	dependencies.add(trans.transformDependency(comp));
                }

                Logger.singleton().logTime(depTransTime, "Transforming " + depComps.size() + " dependencies."); //$NON-NLS-1$ //$NON-NLS-2$
            }

            // assignment
            Collection<TCComponent> assignComps = toCollection(resp.resourceAssignment);
            if (assignComps.size() > 0)
            {
                TCComponent[] assignArr = new TCComponent[assignComps.size()];
                assignComps.toArray(assignArr);

                if (cacheProps)
                {
                    long assignPropTime = System.currentTimeMillis();
                    dmService.getProperties(assignArr, trans.getResourceAssignmentProps());
                    Logger.singleton()
                        .logTime(assignPropTime, "Getting " + assignComps.size() + " ResourceAssignment Properties"); //$NON-NLS-1$ //$NON-NLS-2$
                }

                long assTransTime = System.currentTimeMillis();
                for (TCComponent comp : assignComps)
                {
                    assignments.add(trans.transformResourceAssigment(comp));
                }

                Logger.singleton().logTime(assTransTime, "Transforming " + assignComps.size() + " assignments."); //$NON-NLS-1$ //$NON-NLS-2$
            }

            // calendar
            Collection<TCComponent> calComps = toCollection(resp.calendar);
            if (calComps.size() > 0)
            {
                TCComponent[] calArr = new TCComponent[calComps.size()];
                calComps.toArray(calArr);

                if (cacheProps)
                {
                    long calPropTime = System.currentTimeMillis();
                    dmService.getProperties(calArr, trans.getCalendarProps());
                    Logger.singleton().logTime(calPropTime, "Getting " + calComps.size() + " Calendar Properties"); //$NON-NLS-1$ //$NON-NLS-2$
                }

                // start the transformer for the calendar
                long calTransTime = System.currentTimeMillis();
                for (TCComponent comp : calComps)
                {
                    calendars.add(trans.transformCalendar(comp));
                }

                Logger.singleton().logTime(calTransTime, "Transforming " + calComps.size() + " calendars."); //$NON-NLS-1$ //$NON-NLS-2$
            }

            // Now we have all the calendars, but not the events, so they need to
            // be merged together
            
            // calendar events
            Collection<TCComponent> calEvComps = toCollection(resp.calendarEvent);
            if (calEvComps.size() > 0)
            {
                TCComponent[] calEvArr = new TCComponent[calEvComps.size()];
                calEvComps.toArray(calEvArr);

                if (cacheProps)
                {
                    long calEvPropTime = System.currentTimeMillis();
                    dmService.getProperties(calEvArr, trans.getCalendarEventProps());
                    Logger.singleton().logTime(calEvPropTime,
                        "Getting " + calEvComps.size() + " Calendar Event Properties"); //$NON-NLS-1$ //$NON-NLS-2$
                }

                long calEvTransTime = System.currentTimeMillis();
                for (TCComponent comp : calEvComps)
                {
                    calEvents.add(trans.transformCalendarEvent(comp));
                }

                Logger.singleton().logTime(calEvTransTime, "Transforming " + calEvComps.size() + " calendar events."); //$NON-NLS-1$ //$NON-NLS-2$

                // now merge everything into the proxy calendars.
                long mergeTime = System.currentTimeMillis();

                // Calendars are indexed by id so that each event can find its calendar. Events
                // whose calendar id is not among the loaded calendars are dropped, and events
                // reach the container only through their calendars.
                HashMap<Long, TCCalendarProxy> mapping = new HashMap<Long, TCCalendarProxy>();
                for (TCCalendarProxy next : calendars)
                {
                    mapping.put(next.getID(), next);
                }

                for (TCCalendarEvent nextEvent : calEvents)
                {
                    TCCalendarProxy link = mapping.get(nextEvent.getCalID());
                    if (link != null)
                    {
                        link.addEvent(nextEvent);
                    }
                }

                Logger.singleton().logTime(mergeTime,
                    "Linking " + calEvents.size() + " calendar events to " + calendars.size() + " calendars."); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$

            }

            // Pass all the information to the response class.
            finalResponse = new LoadProgramViewResponseContainer(schedules, tasks, assignments, dependencies, calendars);

        }
        catch (ClassNotFoundException e)
        {
            SchedulingException se = new SchedulingException("SERVER_INTERFACE_ERR_GET_TRANSFORM");//$NON-NLS-1$
            se.setAdditionalInfo(new Object[]
                { e });
            throw se;
        }
        catch (InstantiationException e)
        {
            SchedulingException se = new SchedulingException("SERVER_INTERFACE_ERR_GET_TRANSFORM");//$NON-NLS-1$
            se.setAdditionalInfo(new Object[]
                { e });
            throw se;
        }
        catch (IllegalAccessException e)
        {
            SchedulingException se = new SchedulingException("SERVER_INTERFACE_ERR_GET_TRANSFORM");//$NON-NLS-1$
            se.setAdditionalInfo(new Object[]
                { e });
            throw se;
        }
        finally
        {
            Logger.singleton().logTime(startTime, "Full transform"); //$NON-NLS-1$
        }
        return finalResponse;
    }

    /**
     * Converts each proxy task response and recurses into its sub schedule additions. Every
     * descendant ends up both in its parent's respConts and in the flat containers list. For A
     * with child B, which has child C, containers becomes A, B, C; A holds B and C, and B holds C.
     * Uses racTrans, so it needs the constructor to have obtained a transformer.
     */
    private void handleProxyTaskResponses(ProxyTaskResponse[] responses, Collection<ProxyTaskResponseContainer> containers)
        throws SchedulingException
    {

        for (ProxyTaskResponse slr : responses)
        {
            ProxyTaskResponseContainer container = new ProxyTaskResponseContainer();

            container.setSchedule(racTrans.transformSchedule(slr.schedule));
            // Each proxy task is converted with a new empty map.
            container.setProxyTask(racTrans.transformProxyTask(slr.proxyTask, new HashMap<>()));
            Collection<ProxyTaskResponseContainer> contain2 = new ArrayList<ProxyTaskResponseContainer>();
            handleProxyTaskResponses(slr.subScheduleAdditions, contain2);
            container.setRespConts(contain2);
            containers.add(container);

            if (contain2.size() > 0)
            {
                containers.addAll(contain2);
            }

        }
    }

    private NewScheduleContainer createNewScheduleContainer(CreateScheduleContainer container)
    {
        // Fills the dedicated fields of the SOA container from the well-known keys and sends every
        // other key in the generic string value list. Typed containers are copied one for one.
        NewScheduleContainer result = new NewScheduleContainer();
        // Start and finish dates go through CalendarProperty.resetTime before they are sent.
        result.finishDate = CalendarProperty.resetTime(container.getFinishDate());
        result.isTemplate = container.isTemplate();
        result.name = container.getName();
        result.percentLinked = container.isPercentLinked();
        result.startDate = CalendarProperty.resetTime(container.getStartDate());
        result.status = container.getState();
        Collection stringValues = container.getStringValueContainer();
        Collection typedStringValues = container.getTypedStringValueContainers();

        ArrayList<StringValContainer> vers = new ArrayList<StringValContainer>();

        for (StringValueContainer cont : (Collection<StringValueContainer>) stringValues)
        {
            String key = cont.getKey();
            // Known keys fill dedicated fields instead of the generic list. priority is parsed
            // with Integer.parseInt, so a non-numeric value throws NumberFormatException.
            if (key.equals("item_id")) {
            	result.id = cont.getValue().toString();
            } else if (key.equals("item_sub_type")) {
            	result.type = cont.getValue().toString();
            } else if (key.equals("priority")) {
            	result.priority = Integer.parseInt(cont.getValue().toString());
            } else if (key.equals("object_desc")) {
            	result.description = cont.getValue().toString();
            } else if (key.equals("customer_name")) {
            	result.customerName = cont.getValue().toString();
            } else if (key.equals("customer_number")) {
            	result.customerNumber = cont.getValue().toString();
            } else if (key.equals("published")) {
            	// Boolean keys are false only for the text false, in any case. Every other value,
            	// such as no or 0, counts as true.
            	if (cont.getValue().toString().equalsIgnoreCase("false")) {
            		result.published = false;
            	} else {
            		result.published = true;
            	}
            } else if (key.equals("is_public")) {
            	if (cont.getValue().toString().equalsIgnoreCase("false")) {
            		result.isPublic = false;
            	} else {
            		result.isPublic = true;
            	}
            } else if (key.equals("notifications_enabled")) {
            	if (cont.getValue().toString().equalsIgnoreCase("false")) {
            		result.notificationsEnabled = false;
            	} else {
            		result.notificationsEnabled = true;
            	}
            } else {
            	// Unrecognized keys keep their key, type and text value in the generic string
            	// value list.
            	StringValContainer temp = new StringValContainer();
                temp.key = key;
                temp.value = cont.getValue().toString();
                temp.type = cont.getType();
                vers.add(temp);
            }
        }
        
        // fnd0allowExecUpdates is always appended, as the text true or false with type 0, so
        // stringValueContainer always has at least one entry.
        StringValContainer temp = new StringValContainer();
        temp.key = "fnd0allowExecUpdates"; //$NON-NLS-1$
        temp.value = container.isAllowExecUpdates() ? "true" : "false"; //$NON-NLS-1$ //$NON-NLS-2$
        temp.type = 0;
        vers.add(temp);
        

        result.stringValueContainer = new StringValContainer[vers.size()];
        if (vers.size() > 0)
            vers.toArray(result.stringValueContainer);

        ArrayList<TypedAttributeContainer> atts = new ArrayList<TypedAttributeContainer>();
        // This allocation is replaced after the loop by an array sized from the list that was
        // built.
        result.typedAttributesContainer = new TypedAttributeContainer[typedStringValues.size()];
        for (TypedStringValueContainer typeContainer : (Collection<TypedStringValueContainer>) typedStringValues)
        {
            int count = 0;

            // Each typed container's pairs go into an array sized to its pair count. Unlike the
            // plain pairs, the value is assigned directly, without toString.
            StringValContainer[] strConts = new StringValContainer[typeContainer.getStringValueContainers().size()];

            for (StringValueContainer cont : typeContainer.getStringValueContainers())
            {
                temp = new StringValContainer();
                temp.key = cont.getKey();
                temp.value = cont.getValue();
                temp.type = cont.getType();
                strConts[count] = temp;
                count++;
            }

            TypedAttributeContainer atContainer = new TypedAttributeContainer();
            atContainer.attributes = strConts;
            atContainer.type = typeContainer.getType();
            atts.add(atContainer);
        }

        result.typedAttributesContainer = new TypedAttributeContainer[atts.size()];
        if (atts.size() > 0)
        {
            atts.toArray(result.typedAttributesContainer);
        }

        return result;
    }

    private Collection<TCComponent> toCollection(TCComponent[] loadInfo)
    {
        // The result is a HashSet, so iteration order does not follow the array and duplicates
        // collapse. A null array gives an empty set.
        HashSet<TCComponent> set = new HashSet<TCComponent>();
        if (loadInfo != null)
            for (TCComponent comp : loadInfo)
            {
                set.add(comp);
            }
        return set;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.teamcenter.rac.schedule.project.server.dataInterface.AbstractPLMServer#getErrorStack(com.teamcenter.rac.
     * schedule.project.server.dataInterface.ServiceDataInterface, int)
     */
    protected String getErrorStack(ServiceDataInterface result, int count)
    {
        StringBuffer errorBuf = new StringBuffer();
        // A missing or non-ErrorStack partial error yields an empty string. Otherwise each
        // non-null message is followed by four asterisks: messages a, null and b give a****b****.
        Object such = result.getPartialError(count);
        if (such == null || !(such instanceof ErrorStack))
        {
            return errorBuf.toString();
        }
        
        String[] mess = ((ErrorStack)such).getMessages();
        for (String messOne : mess)
        {
            if (messOne != null)
            {
                errorBuf.append(messOne);
                errorBuf.append("****"); //$NON-NLS-1$
            }
        }
        return errorBuf.toString();
    }

    public String getPreference(String preferenceName) throws SchedulingException
    {
        // Delegates with no default value.
        return getPreference(preferenceName, null);
    }

    public String getPreference(String preferenceName, String defaultValue) throws SchedulingException
    {
        // Delegates with location 4.
        return getPreference(preferenceName, defaultValue, 4);
    }

    public String getPreference(String preferenceName, String defaultValue, int location) throws SchedulingException
    {
        // Negative locations are clamped to 0. The location and default then go straight to the
        // session's preference service.
        if (location < 0)
        {
            location = 0;
        }
        return tcSession.getPreferenceService().getString(location, preferenceName, defaultValue);
    }

    public Vector<String> getArrayPreference(String preferenceName, int location) throws SchedulingException
    {
        // Same clamping as getPreference. The returned array is copied element by element into a
        // new Vector in the same order.
        if (location < 0)
        {
            location = 0;
        }
        String [] arr = tcSession.getPreferenceService().getStringArray(location, preferenceName);
        Vector<String> preVec = new Vector<String> ();  // the vector to return
        for (String nextStr : arr)
        {
            preVec.add(nextStr);
        }
        return preVec;
    }

    public DataTransformer getDataTransformer() throws SchedulingException
    {
        DataTransformer trans;
        try
        {
            // Any factory failure is wrapped as SERVER_INTERFACE_ERR_GET_TRANSFORM with the cause
            // attached.
            trans = DataTransformFactory.getInstance(true);
        }
        catch(Exception e)
        {
            SchedulingException se = new SchedulingException("SERVER_INTERFACE_ERR_GET_TRANSFORM"); //$NON-NLS-1$
            se.setAdditionalInfo(new Object[]{e});
            throw se;
        }
        return trans;
    }
    
    /* (non-Javadoc)
     * @see com.teamcenter.rac.schedule.project.server.dataInterface.AbstractPLMServer#isStateless()
     */
    public boolean isStateless()
    {
        // This implementation does not retain any of the state information
        return false;
    }
    
    /* (non-Javadoc)
     * @see com.teamcenter.rac.schedule.project.server.dataInterface.AbstractPLMServer#setupDisplayNameCache()
     */
    protected synchronized void setupDisplayNameCache() throws SchedulingException
    {
        // Skipped entirely once a build has succeeded, for every instance, because the flag is
        // static.
        if (!initializedNameCache)
        {
            try
            {
                DisplayNameCache nameCache = new DisplayNameCache();
                // For each class type, every property descriptor of that type sets the display
                // name for its internal name.
                for (ClassType enumVal: ClassType.values())
                {
                    TCPropertyDescriptor[] thisDescriptors = tcSession.getTypeComponent(enumVal.getType()).getPropertyDescriptors();
    
                    for (TCPropertyDescriptor thisDesc: thisDescriptors)
                        nameCache.setAttrDisplayName(enumVal, thisDesc.getName(), thisDesc.getDisplayName());
    
                    // There are times that the same attribute has a different display name depending on
                    // sub-type.   Since we just have a single display name per attribute, we arbitrarily
                    // use the display name for a subtype if the parent type use the internal name, rather than
                    // the display name for this attribute.
                    try
                    {
                        // Any exception while reading subtypes is swallowed for that class type
                        // alone, so the descriptors already set for the type remain. A subtype's
                        // name is used only where the cached name is still the internal name.
                        String[] childTypes = tcSession.getTypeService().getChildTypeNames(enumVal.getType(), "subtypes"); //$NON-NLS-1$
                        if (childTypes != null && childTypes.length > 0)
                        {
                            for (String eachChildType : childTypes)
                            {
                                TCPropertyDescriptor[] thisChildDesc = tcSession.getTypeComponent(eachChildType).getPropertyDescriptors();
                                for (TCPropertyDescriptor descOne : thisChildDesc)
                                {
                                    String name = descOne.getName();
                                    if (nameCache.getAttrDisplayName(enumVal, name).equals(name))
                                    {
                                      nameCache.setAttrDisplayName(enumVal, name, descOne.getDisplayName());
                                    }
                                }
                            }
                        }
                    }
                    catch (Exception e)
                    {
                        // do nothing - subtype names are optional
                    }
                }
    
                // The cache is published to the shared static field only after every type has been
                // processed, and only then is the flag set. A TCException along the way leaves
                // both unchanged and surfaces as SERVER_INTERFACE_ERR_L10N.
                AbstractPLMServer.dispNameCache = nameCache;
                initializedNameCache = true;
            }
            catch (TCException e)
            {
                throw new SchedulingException("SERVER_INTERFACE_ERR_L10N", new Object[] {e.toString()}); //$NON-NLS-1$
            }
        }
    }

    /* (non-Javadoc)
     * @see com.teamcenter.rac.schedule.project.server.dataInterface.AbstractPLMServer#fireChanges(java.util.Collection, java.util.Collection)
     */
    protected void fireChanges(Collection<Object> compsToUpdate, Collection<Object> objectsToDelete) 
    {
        // Fires a property change event for each updated component and a delete event for each
        // deleted one through the session's component manager. Elements that are not
        // InterfaceAIFComponent are skipped, and all updates are fired before any delete.
        Iterator<Object> iterator = compsToUpdate.iterator();
        while (iterator.hasNext())
        {
            Object comp = iterator.next();
            if (comp instanceof InterfaceAIFComponent)
            {
                InterfaceAIFComponent interfaceComp = (InterfaceAIFComponent) comp;
                tcSession.getComponentManager().fireAIFComponentEvent(new AIFComponentPropertyChangeEvent(interfaceComp));
            }
        }
        iterator = objectsToDelete.iterator();
        while (iterator.hasNext())
        {
            Object comp = iterator.next();
            if (comp instanceof InterfaceAIFComponent) {
                InterfaceAIFComponent interfaceComp = (InterfaceAIFComponent) comp;
                tcSession.getComponentManager().fireAIFComponentDeleteEvent(interfaceComp);
            }
        }
    }
    
    private ScheduleLoadResponse createScheduleLoadResponse(ScheduleManagement.ScheduleLoadResponse resp, ServiceData sData)
        throws SchedulingException
    {
        // Converts one schedule reply into a ScheduleLoadResponse: root schedule, tasks with their
        // fixed costs and bill rates, sub schedule data, proxy tasks, dependencies, assignments,
        // calendars with their events, schedule members and deleted-object lists. Transformer and
        // TCException failures become SERVER_INTERFACE_ERR_GET_TRANSFORM. cacheProps is a local
        // false, so no property prefetch block runs.
        long startTime = System.currentTimeMillis();
        boolean cacheProps = false;

        try
        {
            // Transformer - we need this one to talk to the RAC info
            DataTransformer trans = DataTransformFactory.getInstance(true);

            // place to hold each of the data class data
            HashSet<ScheduleTask> tasks = new HashSet<ScheduleTask>();
            HashSet proxyTasks = new HashSet();
            HashSet dependencies = new HashSet();
            HashSet assignments = new HashSet();
            HashSet<TCCalendarProxy> calendars = new HashSet<TCCalendarProxy>();
            HashSet<TCCalendarEvent> calEvents = new HashSet<TCCalendarEvent>();

            // filled in by the task transform
            HashMap parentToChildren = new HashMap();
            HashMap taskFixedComps = new HashMap();
            HashMap taskBillComps = new HashMap();

            HashSet fixedCosts = new HashSet();
            HashSet resources = new HashSet();
            HashMap scheduleResources = new HashMap();
            HashMap billRates = new HashMap();
            HashMap billRateCache = new HashMap();

            long schedPropTime = System.currentTimeMillis();
            if (cacheProps)
            {
                dmService.getProperties(new TCComponent[] { resp.schedule }, trans.getScheduleProps());
                Logger.singleton().logTime(schedPropTime, "Getting Schedule Properties"); //$NON-NLS-1$
            }

            long schedTransTime = System.currentTimeMillis();
            // The root schedule is converted first because the response constructor takes it.
            Schedule schedule = trans.transformSchedule(resp.schedule);
            Logger.singleton().logTime(schedTransTime, "Transforming 1 schedule"); //$NON-NLS-1$

            // The sets passed here are still empty. The steps below add to these same set objects,
            // and the response is never handed them again.
            ScheduleLoadResponse finalResponse = new ScheduleLoadResponse(schedule, tasks, proxyTasks, assignments,
                dependencies, calendars);

            // Null arrays in the reply become empty sets through toCollection. subMasters stays
            // null unless sub schedule data is present.
            Collection<TCComponent> taskComps = toCollection(resp.scheduleTasks);
            Collection subMasters = null;
            Collection<TCComponent> depComps = toCollection((TCComponent[]) resp.taskDependencies);
            Collection<TCComponent> assignComps = toCollection((TCComponent[]) resp.resourceAssignments);
            Collection<TCComponent> calComps = toCollection(resp.calendars);
            Collection<TCComponent> calEvComps = toCollection((TCComponent[]) resp.calendarEvents);
            Collection<TCComponent> proxyComps = null;

            // get the proxy tasks of the schedule
            try
            {
                // Proxy tasks come from the schedule's fnd0ProxyTasks reference list rather than
                // from the reply arrays. A null list or a TCException gives an empty list; the
                // exception is only printed.
                TCComponent[] proxyArr = resp.schedule.getReferenceListProperty("fnd0ProxyTasks"); //$NON-NLS-1$
                if (proxyArr != null)
                {
                    proxyComps = toCollection(proxyArr);
                }
                else
                {
                    proxyComps = new ArrayList<TCComponent>();
                }
            }
            catch (TCException e)
            {
                e.printStackTrace();
                proxyComps = new ArrayList<TCComponent>();
            }

            // nothing else to transform
            if (taskComps.size() <= 0 && proxyComps.size() <= 0 && depComps.size() <= 0 && assignComps.size() <= 0
                && calComps.size() <= 0 && calEvComps.size() <= 0)
            {
                // With nothing besides the schedule to convert, the response gets its maps and
                // sets, all empty, and a null subMasters. The method returns before sub schedule
                // data, schedule members and named lists are read.
                finalResponse.setParentChildMap(parentToChildren);
                finalResponse.setMasterSubScheduleMap(subMasters);
                finalResponse.setResources(resources, scheduleResources);
                finalResponse.setFixedCosts(fixedCosts);
                finalResponse.setBillRates(billRates);
                return finalResponse;
            }

            if (taskComps.size() > 0)
            {
                TCComponent[] taskArr = new TCComponent[taskComps.size()];
                taskComps.toArray(taskArr);

                if (cacheProps)
                {
                    long taskPropTime = System.currentTimeMillis();
                    dmService.getProperties(taskArr, trans.getScheduleTaskProps());
                    Logger.singleton().logTime(taskPropTime, "Getting " + taskComps.size() + " Task Properties"); //$NON-NLS-1$ //$NON-NLS-2$
                }
            }

            // start the transformer for the task
            long taskTime = System.currentTimeMillis();
            for (TCComponent comp : taskComps)
            {
                // These three maps start empty and nothing else in this method adds to them, so
                // what the two loops below read comes from transformTask.
                tasks.add(trans.transformTask(comp, parentToChildren, taskFixedComps, taskBillComps));
            }
            Logger.singleton().logTime(taskTime, "Transforming " + taskComps.size() + " tasks."); //$NON-NLS-1$ //$NON-NLS-2$

            // fixed costs of each task
            long fixCostTime = System.currentTimeMillis();
            int fixCostCount = 0;
            Iterator fixIter = taskFixedComps.entrySet().iterator();
            while (fixIter.hasNext())
            {
                Map.Entry entry = (Map.Entry) fixIter.next();
                ScheduleTask task = (ScheduleTask) entry.getKey();
                // Each task's list is converted item by item. Null items are skipped and not
                // counted.
                for (Object fixedCost : (ArrayList) entry.getValue())
                {
                    if (fixedCost != null)
                    {
                        fixedCosts.add(trans.transformFixedCost(task, fixedCost));
                        fixCostCount++;
                    }
                }
            }
            Logger.singleton().logTime(fixCostTime, "Transforming " + fixCostCount + " FixedCosts."); //$NON-NLS-1$ //$NON-NLS-2$

            // bill rates of each task
            long billRateTime = System.currentTimeMillis();
            int billRateCount = 0;
            Iterator billIter = taskBillComps.entrySet().iterator();
            while (billIter.hasNext())
            {
                Map.Entry entry = (Map.Entry) billIter.next();
                // One bill rate per task entry, keyed by task. The same billRateCache map is
                // passed for every task.
                billRates.put((ScheduleTask) entry.getKey(), trans.transformBillRate(entry.getValue(), billRateCache));
                billRateCount++;
            }
            Logger.singleton().logTime(billRateTime, "Transforming " + billRateCount + " BillRates."); //$NON-NLS-1$ //$NON-NLS-2$

            // master/sub schedule data and the proxy tasks of the sub schedules
            long subMasterTime = System.currentTimeMillis();
            if (resp.submasterdata != null && resp.submasterdata.length > 0)
            {
                // Each sub schedule contributes its master/sub data and its own fnd0ProxyTasks,
                // which join the proxy tasks of the main schedule. A TCException on one sub
                // schedule's list is printed and that sub schedule's proxies are skipped.
                subMasters = new ArrayList(resp.submasterdata.length);
                for (SubMasterMetaData subMaster : resp.submasterdata)
                {
                    subMasters.add(trans.transformSubMaster(subMaster));
                    try
                    {
                        TCComponent[] proxyArr = subMaster.subschedule.getReferenceListProperty("fnd0ProxyTasks"); //$NON-NLS-1$
                        if (proxyArr != null)
                        {
                            proxyComps.addAll(toCollection(proxyArr));
                        }
                    }
                    catch (TCException e)
                    {
                        e.printStackTrace();
                    }
                }
            }
            if (resp.submasterdata != null)
            {
                Logger.singleton().logTime(subMasterTime,
                    "Transforming " + resp.submasterdata.length + " master sub schedules."); //$NON-NLS-1$ //$NON-NLS-2$
            }

            if (proxyComps.size() > 0)
            {
                TCComponent[] proxyArr = new TCComponent[proxyComps.size()];
                proxyComps.toArray(proxyArr);

                if (cacheProps)
                {
                    long proxyPropTime = System.currentTimeMillis();
                    dmService.getProperties(proxyArr, trans.getProxyTaskProps());
                    Logger.singleton().logTime(proxyPropTime,
                        "Getting " + taskComps.size() + " Proxy Task Properties"); //$NON-NLS-1$ //$NON-NLS-2$
                }
            }

            long proxyTime = System.currentTimeMillis();
            for (TCComponent comp : proxyComps)
            {
                // Proxy tasks, including those added from sub schedules, are converted with a null
                // map.
                proxyTasks.add(trans.transformProxyTask(comp, null));
            }
            Logger.singleton().logTime(proxyTime, "Transforming " + proxyComps.size() + " proxy tasks."); //$NON-NLS-1$ //$NON-NLS-2$

            // dependency
            if (depComps.size() > 0)
            {
                TCComponent[] depArr = new TCComponent[depComps.size()];
                depComps.toArray(depArr);

                if (cacheProps)
                {
                    long depPropTime = System.currentTimeMillis();
                    dmService.getProperties(depArr, trans.getDependencyProps());
                    Logger.singleton().logTime(depPropTime, "Getting " + depComps.size() + " Dependency Properties"); //$NON-NLS-1$ //$NON-NLS-2$
                }

                long depTransTime = System.currentTimeMillis();
                for (TCComponent comp : depComps)
                {
                    dependencies.add(trans.transformDependency(comp));
                }

                Logger.singleton().logTime(depTransTime, "Transforming " + depComps.size() + " dependencies."); //$NON-NLS-1$ //$NON-NLS-2$
            }

            // assignment
            if (assignComps.size() > 0)
            {
                TCComponent[] assignArr = new TCComponent[assignComps.size()];
                assignComps.toArray(assignArr);

                if (cacheProps)
                {
                    long assignPropTime = System.currentTimeMillis();
                    dmService.getProperties(assignArr, trans.getResourceAssignmentProps());
                    Logger.singleton()
                        .logTime(assignPropTime, "Getting " + assignComps.size() + " ResourceAssignment Properties"); //$NON-NLS-1$ //$NON-NLS-2$
                }

                long assTransTime = System.currentTimeMillis();
                for (TCComponent comp : assignComps)
                {
                    assignments.add(trans.transformResourceAssigment(comp));
                }

                Logger.singleton().logTime(assTransTime, "Transforming " + assignComps.size() + " assignments."); //$NON-NLS-1$ //$NON-NLS-2$
            }

            // calendar
            if (calComps.size() > 0)
            {
                TCComponent[] calArr = new TCComponent[calComps.size()];
                calComps.toArray(calArr);

                if (cacheProps)
                {
                    long calPropTime = System.currentTimeMillis();
                    dmService.getProperties(calArr, trans.getCalendarProps());
                    Logger.singleton().logTime(calPropTime, "Getting " + calComps.size() + " Calendar Properties"); //$NON-NLS-1$ //$NON-NLS-2$
                }

                // start the transformer for the calendar
                long calTransTime = System.currentTimeMillis();
                for (TCComponent comp : calComps)
                {
                    calendars.add(trans.transformCalendar(comp));
                }

                Logger.singleton().logTime(calTransTime, "Transforming " + calComps.size() + " calendars."); //$NON-NLS-1$ //$NON-NLS-2$
            }
            // Base calendars go to the transformer after all calendars are converted and before
            // events are attached, even when the set is empty.
            trans.setBaseCalendars(calendars);

            // calendar events, merged into the proxy calendars
            if (calEvComps.size() > 0)
            {
                // As in the program load, events attach to calendars by id, and events with no
                // matching calendar are dropped.
                HashMap<Long, TCCalendarProxy> mapping = new HashMap<Long, TCCalendarProxy>();
                for (TCCalendarProxy next : calendars)
                {
                    mapping.put(next.getID(), next);
                }

                TCComponent[] calEvArr = new TCComponent[calEvComps.size()];
                calEvComps.toArray(calEvArr);

                if (cacheProps)
                {
                    long calEvPropTime = System.currentTimeMillis();
                    dmService.getProperties(calEvArr, trans.getCalendarEventProps());
                    Logger.singleton().logTime(calEvPropTime,
                        "Getting " + calEvComps.size() + " Calendar Event Properties"); //$NON-NLS-1$ //$NON-NLS-2$
                }

                long calEvTransTime = System.currentTimeMillis();
                for (TCComponent comp : calEvComps)
                {
                    calEvents.add(trans.transformCalendarEvent(comp));
                }

                Logger.singleton().logTime(calEvTransTime, "Transforming " + calEvComps.size() + " calendar events."); //$NON-NLS-1$ //$NON-NLS-2$

                long mergeTime = System.currentTimeMillis();
                for (TCCalendarEvent nextEvent : calEvents)
                {
                    TCCalendarProxy link = mapping.get(nextEvent.getCalID());
                    if (link != null)
                    {
                        link.addEvent(nextEvent);
                    }
                }

                Logger.singleton().logTime(mergeTime,
                    "Linking " + calEvents.size() + " calendar events to " + calendars.size() + " calendars."); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
            }

            // members of the schedule and its sub schedules
            HashSet<TCComponent> schComps = new HashSet<TCComponent>();
            // Members are read for the root schedule and for each sub schedule. The HashSet
            // removes a sub schedule listed twice, and null entries are skipped below.
            schComps.add(resp.schedule);
            if (resp.submasterdata != null)
            {
                for (SubMasterMetaData oneSubMaster : resp.submasterdata)
                {
                    schComps.add(oneSubMaster.subschedule);
                }
            }

            for (TCComponent one : schComps)
            {
                if (one != null)
                {
                    // Each schedule is converted again to key scheduleResources. Resources
                    // accumulate in the shared resources set, while tempResMap holds this
                    // schedule's own mapping.
                    Schedule oneSchedule = trans.transformSchedule(one);
                    TCComponent[] resComps = one.getReferenceListProperty("fnd0Schedulemember_taglist"); //$NON-NLS-1$
                    HashMap tempResMap = new HashMap();
                    for (TCComponent aRes : resComps)
                    {
                        trans.transformResource(aRes, resources, tempResMap);
                    }
                    scheduleResources.put(oneSchedule, tempResMap);
                }
            }

            for (SchmgtNamedStringList list : resp.namedStringLists)
            {
                // Lists named deletedScheduleTasks and deletedProxyTasks both go to
                // setDeletedScheduleTasks, once per matching list, and deletedDependencies goes to
                // setDeletedDependencies. Other names are ignored.
                if (list.name.compareTo("deletedScheduleTasks") == 0 || list.name.compareTo("deletedProxyTasks") == 0) //$NON-NLS-1$ //$NON-NLS-2$
                    finalResponse.setDeletedScheduleTasks(list.list);
                if (list.name.compareTo("deletedDependencies") == 0) //$NON-NLS-1$
                    finalResponse.setDeletedDependencies(list.list);
            }

            finalResponse.setParentChildMap(parentToChildren);
            finalResponse.setMasterSubScheduleMap(subMasters);
            finalResponse.setResources(resources, scheduleResources);
            finalResponse.setFixedCosts(fixedCosts);
            finalResponse.setBillRates(billRates);
            return finalResponse;
        }
        catch (ClassNotFoundException e)
        {
            // TCException from the member lookup and the reflective transformer errors all become
            // SERVER_INTERFACE_ERR_GET_TRANSFORM with the cause attached.
            SchedulingException se = new SchedulingException("SERVER_INTERFACE_ERR_GET_TRANSFORM");//$NON-NLS-1$
            se.setAdditionalInfo(new Object[]
                { e });
            throw se;
        }
        catch (TCException e)
        {
            SchedulingException se = new SchedulingException("SERVER_INTERFACE_ERR_GET_TRANSFORM");//$NON-NLS-1$
            se.setAdditionalInfo(new Object[]
                { e });
            throw se;
        }
        catch (InstantiationException e)
        {
            SchedulingException se = new SchedulingException("SERVER_INTERFACE_ERR_GET_TRANSFORM");//$NON-NLS-1$
            se.setAdditionalInfo(new Object[]
                { e });
            throw se;
        }
        catch (IllegalAccessException e)
        {
            SchedulingException se = new SchedulingException("SERVER_INTERFACE_ERR_GET_TRANSFORM");//$NON-NLS-1$
            se.setAdditionalInfo(new Object[]
                { e });
            throw se;
        }
        finally
        {
            Logger.singleton().logTime(startTime, "Full transform"); //$NON-NLS-1$
        }
    }

    public ScheduleLoadResponse RefreshSchedule(Date date, Object schedule, Object modelObject, String[] deletedTaskUids,
        HashMap<String, Vector<String>> actions, HashMap<String, Integer> options) throws SchedulingException
    {
        // Returns null for every input without contacting the server.
        return null;
    }
    
}
