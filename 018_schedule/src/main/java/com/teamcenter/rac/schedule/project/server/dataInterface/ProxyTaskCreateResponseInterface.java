package com.teamcenter.rac.schedule.project.server.dataInterface;

/**
 * Each getter takes an index into the response list and returns the result recorded at that
 * position.
 */
public interface ProxyTaskCreateResponseInterface extends ServiceDataInterface {

	/**
	 * correlates the operation to a Schedule object which is part of the operation. 
	 * @return the Schedule object for the given index
	 */
	public Object getSchedule(int index);

	/**
	 * Obtains the proxy task created for the given index into the response list.
	 * @return the created proxy task
	 */
	public Object getCreatedProxyTask(int index);
	
	public Object[] getSubScheduleAdditions(int index);
	

}
