/*
 * Receives an int event code through notify; the declared codes are 100, 101 and 200.
 */
package com.teamcenter.rac.schedule.project.common.dataModel;

public interface SchMgtEventListener {
	
	public static final int NEED_WBS_CACHE_RESET = 100;
	
	public static final int NEW_WBS_FORMAT = 101;
	
	public static final int TRANSACTION_COMMIT = 200;
	
	public void notify(int event);
}
