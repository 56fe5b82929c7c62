package com.teamcenter.rac.schedule.project.scheduling;

/**
 * A model that maintains a session. To exit a session you must call either
 * <ul>
 * <li><code>saveChanges</code></li>
 * <li><code>cancelChanges</code></li>
 * </ul>
 * <p> To enter deferred update mode the calling application should call the
 * <code>startSession</code> method.  
 */
public interface DeferredSessionModel {
	
	/**
	 * Starts a session to retain changes
	 * @param schId the schedule.
	 * @throws SchedulingException 
	 */
	public void startSession(String schId) throws SchedulingException;
	
	/**
	 * Commits the changes to the model.
	 * 
	 * @param schId the schedule.
	 * @param contextOnly whether only the context is affected
	 * @throws SchedulingException if the operation cannot be performed
	 * @see #cancelChanges(String, boolean)
	 */
	public void saveChanges(String schId, boolean contextOnly) throws SchedulingException;
	
	/**
	 * Restores the model to the last saved state, thereby rolling back changes. 
	 * 
	 * @param schId the schedule.
	 * @param contextOnly true to restore context, false to restore full schedule
	 * @throws SchedulingException if the operation cannot be performed
	 * @see #saveChanges(String, boolean)
	 */
	public void cancelChanges(String schId, boolean contextOnly) throws SchedulingException;
	
	/**
	 * Indicates if the session has been started and has not been ended by a 
	 * calling <code>saveChanges</code> or <code>cancelChanges</code>.
	 * 
	 * @param schId the schedule.
	 * @return true if it is in session, false if it is not.
	 */
	public boolean isDeferred(String schId);
}
