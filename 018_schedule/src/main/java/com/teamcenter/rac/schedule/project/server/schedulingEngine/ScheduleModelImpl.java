package com.teamcenter.rac.schedule.project.server.schedulingEngine;

import com.teamcenter.rac.schedule.project.common.dataModel.LoadProgramViewResponseContainer;
import com.teamcenter.rac.schedule.project.scheduling.ProgramMetaDataContainer;
import com.teamcenter.rac.schedule.project.scheduling.ReferenceIDContainer;
import com.teamcenter.rac.schedule.project.scheduling.ScheduleCreateContainer;
import com.teamcenter.rac.schedule.project.scheduling.ScheduleModel;
import com.teamcenter.rac.schedule.project.scheduling.ScheduleScaleContainer;
import com.teamcenter.rac.schedule.project.scheduling.ScheduleShiftContainer;
import com.teamcenter.rac.schedule.project.scheduling.SchedulingEnginePrefs;
import com.teamcenter.rac.schedule.project.scheduling.SchedulingException;
import com.teamcenter.rac.schedule.project.scheduling.UpdateContainer;
import com.teamcenter.rac.schedule.project.server.dataInterface.FilterProgramDataContainer;
import com.teamcenter.rac.schedule.project.server.dataInterface.LoadScheduleOptions;
import com.teamcenter.rac.schedule.project.server.dataInterface.ScheduleLoadResponse;
import com.teamcenter.rac.schedule.project.server.dataModel.PersistenceModel;

import java.util.ArrayList;
import java.util.List;

/**
 * This class handles the model options for Schedules.
 */
public class ScheduleModelImpl  extends AbstractModel implements ScheduleModel
{
	/**
	 * Kept so that loadProgram can look up the PLM server for this session. The static
	 * loadSchedule takes its own session and does not use this one.
	 */
	Object session;
	/** Used for outputing messages */
    public static final String CLASS = "ScheduleModelImpl";

	/**
	 * This constructor stores the session.
	 * 
	 * @param session
	 * An object representing the current session with it proxy. It is passed to the
	 * PersistenceModel when loading a program.
	 * @param prefs
	 * The Preferences that will allow the operator to determine what type of scheduling operation 
	 * is being performed. 
	 */
	public ScheduleModelImpl(Object session, SchedulingEnginePrefs prefs) 
	{
		super(prefs);
		this.session = session;
	}
	
	/**
	 * Creation of a new Schedule; this implementation returns null.
	 * 
	 * @param create
	 * Create structure for the new Schedule object.
	 * 
	 * @return null
	 */
	@Override
	public ReferenceIDContainer newSchedule( ScheduleCreateContainer create ) throws SchedulingException 
	{ return null; }

	/**
	 * Update of a schedule; this implementation returns null.
	 * 
	 * @param sy
	 * Update structure for the Schedule.
	 * @return null
	 */
	@Override
	public ReferenceIDContainer updateSchedule( UpdateContainer sy ) throws SchedulingException 
	{ return null; }
	
	/**
	 * Shift of a Schedule; this implementation returns null.
	 * 
	 * @param shift
	 * Shift structure for the Schedule.
	 * 
	 * @return null
	 */
	@Override
	public ReferenceIDContainer shiftSchedule( ScheduleShiftContainer shift ) throws SchedulingException 
	{ return null; }
	
	/**
	 * Scale of a Schedule; this implementation returns null.
	 * 
	 * @param scale
	 * Scale structure for the Schedule.
	 * 
	 * @return null
	 */
	@Override
	public ReferenceIDContainer scaleSchedule( ScheduleScaleContainer scale ) throws SchedulingException 
	{ return null; }
	
	/**
	 * Recalculates a Schedule with a polarity of -1.
	 * 
	 * @param scheduleID
	 * String that represents the schedulesID that will be recalculated
	 * 
	 * @return
	 * The result of recalculateSchedule(scheduleID, -1).
	 */
	@Override
	public ReferenceIDContainer recalculateSchedule( String scheduleID ) throws SchedulingException{
		// With no direction given, a polarity of -1 is used.
		return recalculateSchedule( scheduleID, -1);
	}
	
	/**
	 * Recalculation of a schedule in a given dependency direction; this implementation returns
	 * null.
     * 
     * @param scheduleID
     * String that represents the schedulesID that will be recalculated
     *
     * @param polarity
     * The "direction" of dependencies to be examined.
     *
     * @return null
	 */
	@Override
	public ReferenceIDContainer recalculateSchedule( String scheduleID, int polarity ) throws SchedulingException 
	{
		return null;
	}
	
	/**
	 * Verification of a schedule; this implementation returns null.
	 * 
	 * @param scheduleID
	 * The schedule to be verified
	 * 
	 * @return null
	 */
	@Override
	public List<Object> verifySchedule( String scheduleID ) throws SchedulingException 
	{
		// Null, not an empty list, so callers must test before iterating.
		return null;
	}

	/**
	 * Loads a schedule using its ID as the project ID as well.
	 * 
	 * @param scheduleID
	 * The ID/GUID of the Summary Task for the schedule
	 * 
	 * @param options
	 * The "options" parameters for the particulars for the load.  Contains fields indicating how 
	 * much data is to be loaded.
	 * 
	 * @return
	 * The result of loadSchedule(scheduleID, scheduleID, options).
	 */
	@Override
	public ReferenceIDContainer loadSchedule( String scheduleID, LoadScheduleOptions options ) throws SchedulingException{
		// The schedule ID also serves as the project ID, for example "S1" loads with scheduleID
		// "S1" and projectID "S1".
		return loadSchedule( scheduleID, scheduleID, options );
	}

	/**
	 * Loading of a schedule; this implementation returns null.
	 * 
	 * @param scheduleID
	 * The ID/GUID of the Summary Task for the schedule
	 * 
	 * @param projectID
	 * The ID of the project or folder containing the schedules
	 * 
	 * @param options
	 * The "options" parameters for the particulars for the load.  Contains fields indicating how 
	 * much data is to be loaded.
	 * 
	 * @return null
	 */
	@Override
	public ReferenceIDContainer loadSchedule( String scheduleID, String projectID, LoadScheduleOptions options ) throws SchedulingException 
	{
		return null;
	}
	
	/**
	 * Loading of a schedule for a given session; this implementation returns null.
	 * 
	 * @param session
	 * A Session that is passed to the PLMServer implementation.
	 * 
	 * @param scheduleID
	 * The ID/GUID of the Summary Task for the schedule
	 * 
	 * @param projectID
	 * The ID of the project containing the schedules
	 * 
	 * @param options
	 * The "options" parameters for the particulars for the load.  Contains fields indicating how 
	 * much data is to be loaded.
	 * 
	 * @return null
	 */
	public static ScheduleLoadResponse loadSchedule( Object session, String scheduleID, String projectID, LoadScheduleOptions options ) throws SchedulingException 
	{
		// Static and independent of any instance, so the stored session and prefs play no part.
		return null;
	}

	/**
	 * Loading of the member data entries; this implementation does nothing.
	 * 
	 * @param scheduleID
	 * String that represents the schedulesID that will be searched.
	 */
	@Override
	public void loadMemberDataEntries(String scheduleID) throws SchedulingException 
	{ }	


	/**
	 * Loading of the SchDeliverableData entries; this implementation does nothing.
	 * 
	 * @param scheduleID
	 * String that represents the schedulesID that will be searched.
	 */
	@Override
	public void loadSchDeliverableDataEntries(String scheduleID) throws SchedulingException 
	{ }	


	/**
	 * Loads the program view for the given schedule IDs and filter from the PLM server.
	 */
	@Override
	public LoadProgramViewResponseContainer loadProgram(ProgramMetaDataContainer metaDataContainer) throws SchedulingException
	{
		Object o = null;
		// A null metaDataContainer throws NullPointerException here, before any server call.
		FilterProgramDataContainer fProg = new FilterProgramDataContainer( metaDataContainer.getScheduleIDs(), metaDataContainer.getProgramFilter() );
		// The server is looked up from the stored session on every call, and its response is
		// returned as is.
		return PersistenceModel.getPLMServer( session ).loadProgram( fProg );
	}
	
	
	@Override
	public boolean isCombinedScheduleListCircular(String inputScheduleID,
            String[] textDescriptionInputs, ArrayList<String> result)
            throws Exception
    {
	    // Always reports a non-circular list and never adds to result.
	    return false;
    }
	
}
