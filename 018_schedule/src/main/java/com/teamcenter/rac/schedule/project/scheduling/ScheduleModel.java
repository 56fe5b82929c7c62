package com.teamcenter.rac.schedule.project.scheduling;

import com.teamcenter.rac.schedule.project.common.dataModel.LoadProgramViewResponseContainer;
import com.teamcenter.rac.schedule.project.server.dataInterface.LoadScheduleOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * This interface defines the operations used to manipulate a Schedule on the server.
 * 
 */
public interface ScheduleModel
{

	/**
	 * Create a new schedule per the supplied parameters
	 * 
	 * @param scc
	 *            ScheduleCreateContainer that contains the options for the new schedule.
	 * @return The container with reference UID of the new schedule.
	 * @throws SchedulingException
	 *             if an exception occurs on the server
	 */
	public ReferenceIDContainer newSchedule(ScheduleCreateContainer scc) throws SchedulingException;

	/**
	 * Update the schedule as per the supplied parameters
	 * 
	 * @param uc
	 *            UpdateContainer that contains the options for the schedule.
	 * @return The container with reference UID of the updated schedule.
	 * @throws SchedulingException
	 *             if an exception occurs on the server
	 */
	public ReferenceIDContainer updateSchedule(UpdateContainer uc) throws SchedulingException;

	/**
	 * Shifts the schedule per the supplied parameters
	 * 
	 * @param ssc
	 *            ScheduleShiftContainer that contains the options for the shift.
	 * @return The container with reference UID of the shifted schedule.
	 * @throws SchedulingException
	 *             if an exception occurs on the server
	 */
	public ReferenceIDContainer shiftSchedule(ScheduleShiftContainer ssc) throws SchedulingException;

	/**
	 * Scales the schedule per the supplied parameters
	 * 
	 * @param ssc
	 *            ScheduleScaleContainer that contains the options for the scaling.
	 * @return The container with reference UID of the scaled schedule.
	 * @throws SchedulingException
	 *             if an exception occurs on the server
	 */
	public ReferenceIDContainer scaleSchedule(ScheduleScaleContainer ssc) throws SchedulingException;

	/**
	 * Recalculate the schedule with the supplied UID.
	 * 
	 * @param scheduleReference
	 *            String UID of the schedule to recalculate
	 * @return The container with reference UID of the recalculated schedule.
	 * @throws SchedulingException
	 *             if an exception occurs on the server
	 */
	public ReferenceIDContainer recalculateSchedule(String scheduleReference) throws SchedulingException;
	
	/**
	 * Recalculates the schedule with the given UID, passing an extra int of options that only the
	 * implementation interprets. It throws SchedulingException like the one-argument form if the
	 * server call fails.
	 */
	public ReferenceIDContainer recalculateSchedule(String scheduleReference, int options) throws SchedulingException;

	/**
	 * This method will verify a schedule with the supplied reference UID.
	 * 
	 * @param scheduleReference
	 *            String UID for the schedule to be verified
	 * @return List of objects used for displaying for the user or null
	 * @throws SchedulingException
	 *             if an exception occurs on the server
	 * 
	 */
	public List<Object> verifySchedule(String scheduleReference) throws SchedulingException;

	/**
	 * This method will load a schedule with the supplied reference UID.
	 * 
	 * @param scheduleReference
	 *            String UID for the schedule to be loaded
	 * @param loadOptions
	 *            LoadScheduleOptions object containing information on what to have loaded.
	 * @return The container with reference UID of the loaded schedule.
	 * @throws SchedulingException
	 *             if an exception occurs on the server
	 * 
	 */
	public ReferenceIDContainer loadSchedule(String scheduleReference, LoadScheduleOptions loadOptions)
			throws SchedulingException;

	/**
	 * This method will load a schedule with the supplied reference UID along with creating a new view using the view
	 * script ID.
	 * 
	 * @param pwaID
	 *            UID for the item in the program
	 * @param vsid
	 *            view script UID
	 * @param loadOptions
	 *            LoadScheduleOptions object containing information on what to have loaded.
	 * @return The container with reference UID of the loaded schedule and the view.
	 * @throws SchedulingException
	 *             if an exception occurs on the server
	 * 
	 */
	public ReferenceIDContainer loadSchedule(String pwaID, String vsid, LoadScheduleOptions loadOptions)
			throws SchedulingException;

	/**
	 * This method will load a program to a new schedule given by the supplied reference UID
	 * 
	 * @param metaData
	 *            ProgramMetaDataContainer containing the UIDs and names of the objects to be loaded
	 * @return LoadProgramViewResponseContainer containing the schedule information with the newly loaded program
	 * @throws SchedulingException
	 *             if an exception occurs on the server
	 * 
	 */
	public LoadProgramViewResponseContainer loadProgram(ProgramMetaDataContainer metaData) throws SchedulingException;


	/**
	 * Checks for a circular reference in the sub schedules for the given schedule ID
	 * @param scheduleID The schedule ID to check 
	 * @param siblingSubScheduleIDs A list of schedules that are sibling to this schedule ID.
	 * @param histScheduleIDs a list of sub schedules that have already been visited
	 * @return true if there is a circular reference
	 * @throws Exception 
	 */
	public boolean isCombinedScheduleListCircular(String scheduleID,String[] siblingSubScheduleIDs,ArrayList<String> histScheduleIDs) throws Exception;
	
	/**
	 * Loads the member data entries
	 * @param scheduleID the schedule UID
	 * @throws SchedulingException
	 */
	public void loadMemberDataEntries(String scheduleID) throws SchedulingException;
	
	/**
	 * Loads the schedule deliverable data entries
	 * @param scheduleID the schedule UID
	 * @throws SchedulingException
	 */
	public void loadSchDeliverableDataEntries(String scheduleID) throws SchedulingException;
}
