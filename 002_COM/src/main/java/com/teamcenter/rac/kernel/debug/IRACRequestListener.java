package com.teamcenter.rac.kernel.debug;

import com.teamcenter.rac.kernel.TCComponentFnd0Profiler;

import org.osgi.service.event.EventConstants;

@SuppressWarnings("deprecation")
public interface IRACRequestListener extends EventConstants {

	public static final String EVENT_TOPIC = "com/teamcenter/rac/kernel/debug/RACRequest";
	public static final String EVENT_TOPIC_REQ = "com/teamcenter/rac/kernel/debug/RACRequest/Request";
	public static final String EVENT_TOPIC_RESP = "com/teamcenter/rac/kernel/debug/RACRequest/Response";
	public static final String EVENT_TOPIC_PROFILER_COMP_ADDED = "com/teamcenter/rac/kernel/debug/RACRequest/ProfilerCompAdded";

	public static final String SHARED_EVENTS_EVENT_TOPIC = "com/teamcenter/rac/kernel/debug/SharedEvent";
	public static final String SHARED_EVENTS_CHANGE_EVENT_TOPIC = SHARED_EVENTS_EVENT_TOPIC + "/sharedObjectChange";
	public static final String SHARED_EVENTS_DELETE_EVENT_TOPIC = SHARED_EVENTS_EVENT_TOPIC + "/sharedObjectDelete";

	/**
	 * Method to enable profiling
	 * 
	 * @param enable
	 */
	public void enableProfiler(boolean enable);

	/**
	 * Method to register for profiler component. Only profiler components
	 * recieved using this method are utilized. All other profiler components
	 * can be discarded.
	 * 
	 * @param pProfiler
	 */
	public void addProfilerComponent(TCComponentFnd0Profiler pProfiler);

	/**
	 * Method to detect if a server side call is in progress
	 */
	public boolean isServerCallInProgress();

	/**
	 * Method to enable capturing of xml response. This method works in a
	 * reference counted manner - willCollect is true the count is incremented.
	 * If out of scope the count is decremented. XML response collection will
	 * occur when the reference counter is greater than zero.
	 * 
	 * @param willCollect
	 */
	public void collectResponseXml(boolean willCollect);

}
