package com.teamcenter.rac.schedule.project.server.dataInterface;

import com.teamcenter.rac.schedule.project.common.dataModel.BillRate;
import com.teamcenter.rac.schedule.project.common.dataModel.CostValue;
import com.teamcenter.rac.schedule.project.common.dataModel.FixedCost;
import com.teamcenter.rac.schedule.project.common.dataModel.LoadProgramViewResponseContainer;
import com.teamcenter.rac.schedule.project.common.dataModel.Resource;
import com.teamcenter.rac.schedule.project.common.dataModel.Schedule;
import com.teamcenter.rac.schedule.project.common.dataModel.ScheduleTask;
import com.teamcenter.rac.schedule.project.common.l10n.DisplayNameCache;
import com.teamcenter.rac.schedule.project.scheduling.SchedulingException;
import com.teamcenter.rac.schedule.project.scheduling.ServerCallListener;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Vector;

/**
 * interface definition for data loading and store facilities for communicating with remote or local server data objects.
 *
 */
public interface PLMServer {

	/**
	 * Implementation type codes. PLMServerFactory.getType returns one of these, and getInstance
	 * picks the implementation class from it.
	 */
	public static final int RAC_TYPE = 1;
	public static final int STRONG_TYPE = 2;
	public static final int TEST_TYPE = 3;
	public static final int SERVER_TYPE = 4;

	// preference names
	public final static String SiteTimeZone_pref = "SiteTimeZone";
	public static final String DefaultBaseCal_pref = "Default_Base_Calendar_Preference";
	public final static String DefaultActualToSystemDate_pref = "DefaultActualToSystemDate";
	public static final String SM_EnforceActualDatesBeforeNow_pref = "SM_EnforceActualDatesBeforeNow";
	public final static String DefaultSchedulingType_pref = "SM_SCHEDULING_ENGINE_DATE";
	public final static String VIEW_CRITICALPATH_PREF="SM_View_CriticalPath";
	public static final String  SM_AllowInProcessRemovalOfSubSchedule = "SM_ALLOW_INPROCESS_REMOVAL_OF_SUB_SCHEDULE";
	public static final String SM_WBS_CODE_PREF = "SM_WBS_CODE_PREF";

	public static final int STRUCTURE_LOAD_CONTEXT_REFRESH = 6;
	public static final int STRUCTURE_LOAD_CONTEXT_SYMMETRIC_DIFERENCE = 7;
	public static final String pref_load_context = "SM_Structure_Load_Context";

	public final static String pref_partial_context = "SM_Structure_Partial_Context";
	public static final int STRUCTURE_PARTIAL_CONTEXT_DEFAULT = 0;
	public static final int STRUCTURE_PARTIAL_CONTEXT_SCHSUMMARY = 1;
	public static final int STRUCTURE_PARTIAL_CONTEXT_SCHSUMMARYVIEW = 2;
	public static final int STRUCTURE_PARTIAL_CONTEXT_ALL = 3;


	public DisplayNameCache getDisplayNameCache() throws SchedulingException;

	/**
	 * loads schedule information for the object identified by the id passed as a String. 
	 */
	public ScheduleLoadResponse loadSchedule(String id,Object proxyScheduleID,LoadScheduleOptions options) throws SchedulingException;

	/**
	 * loads schedule information for the objects identified by the given ids. The intent of this call is to allow
	 *  for loading from potentially more than one structure cut.
	 * @throws SchedulingException 
	 */
	public ScheduleLoadResponse loadSchedules(String scheduleType,Object[] scheduleIds,LoadScheduleOptions options) throws SchedulingException;

	/**
	 * used for refresh schedule
	 *
	 */
	public ScheduleLoadResponse RefreshSchedule(Date todayDate,Object proxyObject,Object masterObject,String[] masterID,HashMap<String,Vector<String>> preferences,HashMap<String,Integer> cumPathPrefs)throws SchedulingException;

	/**
	 * Loads time sheet data for each of the task objects given.
	 * @param proxyObject A collection of task objects to load timesheet data for.
	 * @throws SchedulingException On error
	 */
	public TimesheetLoadResponse loadTimesheets(Collection proxyObject) throws SchedulingException;

	/**
	 * taskArray and the other raw Collection parameters carry no element type, so the compiler
	 * checks nothing about what callers pass in.
	 */
	public HashMap<String,HashMap<String,String>> loadBillData(Collection taskArray) throws SchedulingException;

	/**
	 * Both maps are keyed by ScheduleTask, so lookups rely on ScheduleTask's equals and hashCode.
	 */
	public HashMap<ScheduleTask,ArrayList<FixedCost>> loadFixedCostsData(String scheduleType, Collection taskArray) throws SchedulingException;

	public HashMap<ScheduleTask, BillRate> loadBillRateData(String scheduleType, Collection tasksToLoadSet_p) throws SchedulingException;

	/**
	 * loads membership information and shared resources by schedule. The response is a map 
	 * from the schedule object to the resources which are members of that schedule.
	 * @param schedArray The schedules of which membership is sought.
	 * @throws SchedulingException On failure for any reason.
	 */
	public HashMap<Schedule,HashMap<Resource,CostValue>> loadMembershipInformation(String name, Collection schedArray, Collection<Resource> schedArray2) throws SchedulingException;

	public void loadDeliverablesInformation(String scheduleType, Collection scheduleIds) throws SchedulingException;

	public void loadTaskDeliverablesData(String scheduleType, Collection taskArray) throws SchedulingException;

	/**
	 * copies schedules as described by the given options.
	 * @param copyOptions container for options used to pass in and out the relevant options for the 
	 * the copy operation.
	 * @throws SchedulingException
	 */
	public ScheduleLoadResponse copySchedule(CopyScheduleOptions copyOptions) throws SchedulingException;

	/**
	 * applies the given modifications to schedules.
	 * @param toChange The containers which hold the modifications to the schedules.
	 * @throws SchedulingException On error
	 */
	public ScheduleModifyResponseInterface updateSchedule(ScheduleChangeContainer[] toChange,boolean withTimesheet,String programUID) throws SchedulingException;

	/**
	 * creates a schedule from the given creation container.
	 */
	public Schedule createSchedule(CreateScheduleContainer schedCreate) throws SchedulingException;

	/**
	 * creates proxy tasks from the given creation containers.
	 */
	public ProxyTaskCreateResponseInterface createProxyTasks(Collection<CreateProxyTaskContainer> createContainers) throws SchedulingException;
	
	/**
	 * adds listeners to be called before and after dispatch is carried out on the server. The return is a flag indicating 
	 * that the listener is compatible with the implemented server call semantics. 
	 */
	public boolean registerCallListener(ServerCallListener listener);

	/**
	 * unregisters a listener from being called before and after dispatch is carried out on the server. The return is a 
	 * flag indicating  that the listener was present.
	 */
	public boolean unregisterCallListener(ServerCallListener listener);

	/**
	 * clear operation to release all of the listeners to be called.
	 */
	public void clearAllCallListeners();

	/**
	 * sets the module name to be deferred 
	 * @param name
	 */
	public void setDeferred(String name);
	
	/**
	 * clears the module name from the deferred list 
	 * @param name
	 */
	public void clearDeferred(String name);
	
	/**
	 * returns true iff the module specified is currently in the deferred list 
	 */
	public boolean isDeferred(String name);
	
	/**
	 * Overloads for reading one preference as a single string, always taking the preference name
	 * first. getArrayPreference returns the values as a Vector instead.
	 */
	public String getPreference(String preferenceString) throws SchedulingException;

	public String getPreference(String preferenceString, String delimiterIn)throws SchedulingException;

	public String getPreference(String preferenceString, String delimiter, int binaryMask)throws SchedulingException;

	public Vector<String> getArrayPreference(String preference, int binaryMask)throws SchedulingException;
	
	/**
	 * ObjectPolicyCreationUtil builds its own transformer only to read property-name arrays.
	 * Server code obtains one through this method.
	 */
	public DataTransformer getDataTransformer() throws SchedulingException;
	
	public LoadProgramViewResponseContainer loadProgram(FilterProgramDataContainer container) throws SchedulingException;
	
	public boolean isStateless();
}
