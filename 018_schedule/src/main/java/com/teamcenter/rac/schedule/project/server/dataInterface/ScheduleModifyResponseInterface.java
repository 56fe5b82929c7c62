package com.teamcenter.rac.schedule.project.server.dataInterface;

/**
 * The response interface for the modifySchedule method.
 */
public interface ScheduleModifyResponseInterface extends ServiceDataInterface {
	
	/**
	 * Get the uid of the i-th created task
	 */
	public String getCreatedTaskUid(int index,int offset) ;

	/**
	 * Get the uid of the i-th created proxy task
	 */
	public String getCreatedProxyTaskUid(int index,int offset) ;
	
	/**
	 * Get the uid of the i-th created assignment
	 */
	public String getCreatedAssignmentUid(int index,int offset) ;
	
	/**
	 * Get the uid of the i-th created dependency
	 */
	public String getCreatedDependencyUid(int index,int offset) ;
	
	/**
	 * Get the i-th created task
	 */
	public Object getCreatedTask(int index,int offset) ;
	
	/**
	 * Get the i-th created proxy task
	 */
	public Object getCreatedProxyTask(int index,int offset) ;	
	
	/**
	 * Get the i-th created assignment
	 */
	public Object getCreatedAssignment(int index,int offset) ;	
	
	/**
	 * Get the i-th created dependency
	 */
	public Object getCreatedDependency(int index,int offset);
}
