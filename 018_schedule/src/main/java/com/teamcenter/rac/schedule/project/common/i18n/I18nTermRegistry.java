package com.teamcenter.rac.schedule.project.common.i18n;

import java.util.HashMap;

/**
 * This class is used to provide a registry and
 * translator for any i18n terms that can not be
 * looked up automatically. Please add terms as 
 * needed.
 * 
 *
 */
public class I18nTermRegistry {

	/**
	 * Maps source terms to translations; terms not registered translate to themselves.
	 */
	private HashMap<String, String> registry;
	private static I18nTermRegistry singleton = null;
	
	//Place constants
	public static final String PG_PHASE = "PHASE";
	public static final String PG_GATE = "GATE";
	public static final String PG_START = "START";
	public static final String PG_END = "END";
	
	public static final String VERIFY_SCHEDULE_ISSUE = "VERIFY_SCHEDULE_ISSUE";
	public static final String VERIFY_SCHEDULE_ATTR_START_DATE = "VERIFY_SCHEDULE_ATTR_START_DATE";
	public static final String VERIFY_SCHEDULE_ATTR_WBS_CODE = "VERIFY_SCHEDULE_ATTR_WBS_CODE";
	public static final String VERIFY_SCHEDULE_ATTR_FINISH_DATE = "VERIFY_SCHEDULE_ATTR_FINISH_DATE";
	public static final String VERIFY_SCHEDULE_ATTR_APPROVED_WORK = "VERIFY_SCHEDULE_ATTR_APPROVED_WORK";
	public static final String VERIFY_SCHEDULE_ATTR_DURATION = "VERIFY_SCHEDULE_ATTR_DURATION";
	public static final String VERIFY_SCHEDULE_ATTR_WORK_ESTIMATE = "VERIFY_SCHEDULE_ATTR_WORK_ESTIMATE";
	public static final String VERIFY_SCHEDULE_ATTR_PRIORITY = "VERIFY_SCHEDULE_ATTR_PRIORITY";
	public static final String VERIFY_SCHEDULE_ATTR_FIXED_TYPE = "VERIFY_SCHEDULE_ATTR_FIXED_TYPE";
	public static final String VERIFY_SCHEDULE_ATTR_TASK_TYPE = "VERIFY_SCHEDULE_ATTR_TASK_TYPE";
	public static final String VERIFY_SCHEDULE_ATTR_CONTRAINT = "VERIFY_SCHEDULE_ATTR_CONTRAINT";
	public static final String VERIFY_SCHEDULE_ATTR_AUTO_COMPLETE = "VERIFY_SCHEDULE_ATTR_AUTO_COMPLETE";
	public static final String VERIFY_SCHEDULE_ATTR_ACTUAL_START_DATE = "VERIFY_SCHEDULE_ATTR_ACTUAL_START_DATE";
	public static final String VERIFY_SCHEDULE_ATTR_ACTUAL_FINISH_DATE = "VERIFY_SCHEDULE_ATTR_ACTUAL_FINISH_DATE";
	public static final String VERIFY_SCHEDULE_ATTR_WORK_COMPLETE = "VERIFY_SCHEDULE_ATTR_WORK_COMPLETE";
	public static final String VERIFY_SCHEDULE_ATTR_PERCENT_COMPLETE = "VERIFY_SCHEDULE_ATTR_PERCENT_COMPLETE";
	public static final String VERIFY_SCHEDULE_ATTR_STATUS = "VERIFY_SCHEDULE_ATTR_STATUS";
	
	
	/**
	 * Singleton accessor for I18nTermRegistry
	 * 
	 * @return the shared registry
	 */
	public synchronized static I18nTermRegistry singleton( ) {
		if (singleton == null) {
			singleton = new I18nTermRegistry();
		}
		
		return singleton;
	}
	
	/**
	 * This class is a singleton so the constructor is private.
	 */
	private I18nTermRegistry() {
		registry = new HashMap<String,String>();
	}
	
	/**
	 * Add term to registry
	 */
	public void addTerm(String sourceTerm, String i18nTerm) {
		
		// Null source terms are ignored. A null translation can be stored, and getTerm then
		// returns null for that term.
		if (sourceTerm != null) {
			registry.put(sourceTerm, i18nTerm);
		}
	}
	
	/**
	 * Look up the registered translation of a term.
	 * 
	 * @param term
	 * @return the registered translation, or the term itself if none is registered
	 */
	public String getTerm(String term) {
		
		String lookup = term;
		
		// containsKey is tested rather than a null result, so a term registered with a null
		// translation returns null instead of itself.
		if (term != null && registry.containsKey(term)) {
			
			lookup = registry.get(term);
		}
		
		return lookup;
	}
}
