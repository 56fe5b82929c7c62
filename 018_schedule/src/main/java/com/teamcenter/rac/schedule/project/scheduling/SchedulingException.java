/*
 * Defines a checked exception for scheduling failures that carries a string key naming the
 * failure, a title key, and optional extra details. The public constants are the keys callers pass
 * in, and each one's value is spelled exactly like its constant name. Because the key also goes to
 * the superclass as the message, getMessage() and getKey() return the same string. Extra details
 * come from two sources: an array passed to a constructor or setter, or a list filled item by
 * item. getAdditionalInfo merges the two by falling back to the list when the array is empty.
 */
package com.teamcenter.rac.schedule.project.scheduling;

import java.util.ArrayList;

public final class SchedulingException extends Exception
{
	/**
	 * Each key below is compared as a plain string, so a new key's value should match its name to
	 * keep getKey() results checkable against these constants with equals.
	 */
	public static final String DATA_TRANSFORM_ERR_TRANS_TASK =
		"DATA_TRANSFORM_ERR_TRANS_TASK";
	public static final String DATA_TRANSFORM_ERR_TRANS_SCH =
		"DATA_TRANSFORM_ERR_TRANS_SCH";
	public static final String DATA_TRANSFORM_ERR_TRANS_DEP =
		"DATA_TRANSFORM_ERR_TRANS_DEP";
	public static final String DATA_TRANSFORM_ERR_TRANS_ASSIGN =
		"DATA_TRANSFORM_ERR_TRANS_ASSIGN";
	public static final String DATA_TRANSFORM_ERR_TRANS_CAL =
		"DATA_TRANSFORM_ERR_TRANS_CAL";
	public static final String DATA_TRANSFORM_ERR_TRANS_CAL_EVENT =
		"DATA_TRANSFORM_ERR_TRANS_CAL_EVENT";
	public static final String DATA_TRANSFORM_ERR_TRANS_RANGE_EVENT =
		"DATA_TRANSFORM_ERR_TRANS_RANGE_EVENT";
	public static final String DATA_TRANSFORM_ERR_TRANS_CV =
		"DATA_TRANSFORM_ERR_TRANS_CV";
	public static final String DATA_TRANSFORM_ERR_TRANS_FC =
		"DATA_TRANSFORM_ERR_TRANS_FC";
	public static final String DATA_TRANSFORM_ERR_TRANS_BR =
		"DATA_TRANSFORM_ERR_TRANS_BR";
	public static final String DATA_TRANSFORM_ERR_TRANS_TS =
		"DATA_TRANSFORM_ERR_TRANS_TS";
	public static final String DATA_TRANSFORM_ERR_TRANS_RES =
		"DATA_TRANSFORM_ERR_TRANS_RES";
	public static final String DATA_TRANSFORM_ERR_TRANS_PT =
		"DATA_TRANSFORM_ERR_TRANS_PT";
	
	/**
	 * Lookup-failure keys follow, then a copy failure; like the others, they are used only as the
	 * key and message string.
	 */
	public static final String DATA_LOOKUP_ERR_FIND_SCHEDULE =
		"DATA_LOOKUP_ERR_FIND_SCHEDULE";
	public static final String DATA_LOOKUP_ERR_FIND_PROGRAM =
		"DATA_LOOKUP_ERR_FIND_PROGRAM";
	public static final String DATA_LOOKUP_ERR_FIND_TASK =
		"DATA_LOOKUP_ERR_FIND_TASK";
	public static final String DATA_LOOKUP_ERR_FIND_TIMESHEET =
		"DATA_LOOKUP_ERR_FIND_TIMESHEET";
	public static final String DATA_LOOKUP_ERR_FIND_ASSIGNMENTS =
		"DATA_LOOKUP_ERR_FIND_ASSIGNMENTS";
	public static final String COPY_SCHEDULE_ERROR =
		"COPY_SCHEDULE_ERROR";
	
	/**
	 * Server-side keys follow; they have no different handling from any other key, since the class
	 * treats every key as an opaque string.
	 */
	public static final String SERVER_INTERFACE_ERR_GET_TRANSFORM =
		"SERVER_INTERFACE_ERR_GET_TRANSFORM";
	public static final String SERVER_INTERFACE_ERR_GET_INTERFACE =
		"SERVER_INTERFACE_ERR_GET_INTERFACE";
	public static final String SERVER_INTERFACE_ERR_GET_RESPONSE =
		"SERVER_INTERFACE_ERR_GET_RESPONSE";
	public static final String SERVER_INTERFACE_ERR_L10N =
		"SERVER_INTERFACE_ERR_L10N";
	public static final String SERVER_INTERFACE_ERR_TYPES =
		"SERVER_INTERFACE_ERR_TYPES";
	public static final String SERVER_ERR_MSG =
		"SERVER_ERR_MSG";
	public static final String SERVER_INTERFACE_ERR_TRANSACTION =
		"SERVER_INTERFACE_ERR_TRANSACTION";
	public static final String MULT_OPER_ERR =
		"MULT_OPER_ERR";
	/**
	 * The validator keys and the keys after them are passed to the constructors just like the
	 * earlier groups. Nothing here checks that a key comes from this list, so any string is
	 * accepted.
	 */
	public static final String VALIDATOR_TASK_END_BEFORE_START =
		"VALIDATOR_TASK_END_BEFORE_START";
	public static final String VALIDATOR_TASK_START_BEFORE_SCH_START =
		"VALIDATOR_TASK_START_BEFORE_SCH_START";
	public static final String VALIDATOR_TASK_END_AFTER_SCH_END =
		"VALIDATOR_TASK_END_AFTER_SCH_END";
	public static final String VALIDATOR_TASK_ACT_FINISH_WITH_NO_ACT_START =
		"VALIDATOR_TASK_ACT_FINISH_WITH_NO_ACT_START";
	public static final String VALIDATOR_TASK_ACT_START_AFTER_ACT_FINISH =
		"VALIDATOR_TASK_ACT_START_AFTER_ACT_FINISH";
	public static final String VALIDATOR_GENERIC_ERROR =
		"VALIDATOR_GENERIC_ERROR";
	public static final String VALIDATOR_TASK_CANT_MOVE_WITH_FIXED_CONSTRAINT =
		"VALIDATOR_TASK_CANT_MOVE_WITH_FIXED_CONSTRAINT";
	public static final String VALIDATOR_TASK_OUTSIDE_OF_SCHEDULE_BOUNDARIES =
		"VALIDATOR_TASK_OUTSIDE_OF_SCHEDULE_BOUNDARIES";
	public static final String VALIDATOR_TASK_START_DATE_VIOLATES_DEPENDENCY_OR_CONSTRAINT =
		"VALIDATOR_TASK_START_DATE_VIOLATES_DEPENDENCY_OR_CONSTRAINT";
	public static final String VALIDATOR_UPDATE_PERCENT_COMPLETE =
		"VALIDATOR_UPDATE_PERCENT_COMPLETE";
    public static final String VALIDATOR_CIRCULAR_DEPENDENCY =
        "VALIDATOR_CIRCULAR_DEPENDENCY";
    public static final String VALIDATOR_CIRCULAR_DEPENDENCY_BETWEEN_PARENT_CHILD =
        "VALIDATOR_CIRCULAR_DEPENDENCY_BETWEEN_PARENT_CHILD";
    public static final String VALIDATOR_CANT_CREATE_DEPENDENCY_TO_SAME_TASK =
        "VALIDATOR_CANT_CREATE_DEPENDENCY_TO_SAME_TASK";
    public static final String SCH_FINISH_BEFORE_START=
        "SCH_FINISH_BEFORE_START";
    public static final String VALIDATOR_SCHEDULE_DATE_IS_OUTSIDE_MASTER_SCHEDULE_BOUNDARIES =
    	"VALIDATOR_SCHEDULE_DATE_IS_OUTSIDE_MASTER_SCHEDULE_BOUNDARIES";
    public static final String VALIDATOR_SCHEDULE_CANNOT_HAVE_MORE_THAN_ONE_MASTER =
    	"VALIDATOR_SCHEDULE_CANNOT_HAVE_MORE_THAN_ONE_MASTER";
    public static final String VALIDATOR_WORK_COMPLETE_LESS_THAN_APPROVED_WORK =
		"VALIDATOR_WORK_COMPLETE_LESS_THAN_APPROVED_WORK";
    public static final String VALIDATOR_INVALID_APPROVED_WORK_VALUE =
		"VALIDATOR_INVALID_APPROVED_WORK_VALUE";
    public static final String VALIDATOR_APPROVED_WORK_LESS_THAN_ZERO =
		"VALIDATOR_APPROVED_WORK_LESS_THAN_ZERO";
    public static final String VALIDATOR_WORK_COMPLETE_LESS_THAN_ZERO =
		"VALIDATOR_WORK_COMPLETE_LESS_THAN_ZERO";
    public static final String VALIDATOR_STRUCTURE_TOP_LEVEL_ONLY =
		"VALIDATOR_STRUCTURE_TOP_LEVEL_ONLY";
    public static final String VALIDATOR_STRUCTURE_LEAF_LEVEL_ONLY =
		"VALIDATOR_STRUCTURE_LEAF_LEVEL_ONLY";
    public static final String VALIDATOR_STRUCTURE_NOT_TOP_LEVEL =
		"VALIDATOR_STRUCTURE_NOT_TOP_LEVEL";
    public static final String VALIDATOR_SCHEDULE_IS_LOCKED_CANT_MODIFY =
		"VALIDATOR_SCHEDULE_IS_LOCKED_CANT_MODIFY";
    public static final String VALIDATOR_SCHEDULE_IS_LOCKED_CANT_ADD_TASK =
		"VALIDATOR_SCHEDULE_IS_LOCKED_CANT_ADD_TASK";
    public static final String VALIDATOR_SCHEDULE_IS_LOCKED_CANT_ADD_RESOURCE =
		"VALIDATOR_SCHEDULE_IS_LOCKED_CANT_ADD_RESOURCE";
    public static final String VALIDATOR_SCHEDULE_IS_LOCKED_CANT_ADD_DEPENDENCY =
		"VALIDATOR_SCHEDULE_IS_LOCKED_CANT_ADD_DEPENDENCY";
    public static final String VALIDATOR_SCHEDULE_IS_LOCKED_CANT_MODIFY_TASK =
		"VALIDATOR_SCHEDULE_IS_LOCKED_CANT_MODIFY_TASK";
    public static final String VALIDATOR_SCHEDULE_IS_LOCKED_CANT_MODIFY_RESOURCE_ASSIGNMNET =
		"VALIDATOR_SCHEDULE_IS_LOCKED_CANT_MODIFY_RESOURCE_ASSIGNMNET";
    public static final String VALIDATOR_SCHEDULE_IS_LOCKED_CANT_MODIFY_DEPENDENCY =
		"VALIDATOR_SCHEDULE_IS_LOCKED_CANT_MODIFY_DEPENDENCY";
    public static final String VALIDATOR_SCHEDULE_IS_LOCKED_CANT_DELETE_TASK =
		"VALIDATOR_SCHEDULE_IS_LOCKED_CANT_DELETE_TASK";
    public static final String VALIDATOR_SCHEDULE_IS_LOCKED_CANT_REMOVE_RESOURSCE_ASSIGNMENT =
		"VALIDATOR_SCHEDULE_IS_LOCKED_CANT_REMOVE_RESOURSCE_ASSIGNMENT";
    public static final String VALIDATOR_SCHEDULE_IS_LOCKED_CANT_DELETE_DEPENDENCY =
		"VALIDATOR_SCHEDULE_IS_LOCKED_CANT_DELETE_DEPENDENCY";
    public static final String VALIDATOR_SUMMARY_IS_LOCKED_CANT_MODIFY =
		"VALIDATOR_SUMMARY_IS_LOCKED_CANT_MODIFY";
    public static final String VALIDATOR_SUMMARY_IS_LOCKED_CANT_ADD_TASK =
		"VALIDATOR_SUMMARY_IS_LOCKED_CANT_ADD_TASK";
    public static final String VALIDATOR_SUMMARY_IS_LOCKED_CANT_DELETE_TASK =
		"VALIDATOR_SUMMARY_IS_LOCKED_CANT_DELETE_TASK";
    public static final String VALIDATOR_SUMMARY_IS_LOCKED_CANT_DELETE_SUMMARY =
		"VALIDATOR_SUMMARY_IS_LOCKED_CANT_DELETE_SUMMARY";
    public static final String VALIDATOR_TASK_IS_LOCKED_CANT_MODIFY =
		"VALIDATOR_TASK_IS_LOCKED_CANT_MODIFY";
    public static final String VALIDATOR_TASK_IS_LOCKED_CANT_DELETE =
		"VALIDATOR_TASK_IS_LOCKED_CANT_DELETE";
    public static final String VALIDATOR_TASK_IS_LOCKED_CANT_ADD_RESOURCE_ASSIGNMENT =
		"VALIDATOR_TASK_IS_LOCKED_CANT_ADD_RESOURCE_ASSIGNMENT";
    public static final String VALIDATOR_TASK_IS_LOCKED_CANT_MODIFY_RESOURSCE_ASSIGNMENT =
		"VALIDATOR_TASK_IS_LOCKED_CANT_MODIFY_RESOURSCE_ASSIGNMENT";
    public static final String VALIDATOR_TASK_IS_LOCKED_CANT_REMOVE_RESOURSCE_ASSIGNMENT =
		"VALIDATOR_TASK_IS_LOCKED_CANT_REMOVE_RESOURSCE_ASSIGNMENT";
    public static final String VALIDATOR_TASKS_ARE_LOCKED_CANT_ADD_DEPENDENCY =
		"VALIDATOR_TASKS_ARE_LOCKED_CANT_ADD_DEPENDENCY";
    public static final String VALIDATOR_TASKS_ARE_LOCKED_CANT_MODIFY_DEPENDENCY =
		"VALIDATOR_TASKS_ARE_LOCKED_CANT_MODIFY_DEPENDENCY";
    public static final String VALIDATOR_TASKS_ARE_LOCKED_CANT_DELETE_DEPENDENCY =
		"VALIDATOR_TASKS_ARE_LOCKED_CANT_DELETE_DEPENDENCY";
    public static final String VALIDATOR_START_DATE_LOCKED_CANT_MODIFY =
		"VALIDATOR_START_DATE_LOCKED_CANT_MODIFY";
    public static final String VALIDATOR_EXECUTION_DATA_LOCKED_CANT_MODIFY =
		"VALIDATOR_EXECUTION_DATA_LOCKED_CANT_MODIFY";
    public static final String PG_NO_SUB =
		"PG_NO_SUB";
    public static final String T_PMC_SUM_SCHED_UPD =
		"T_PMC_SUM_SCHED_UPD";
    public static final String T_PMC_SUM_EXEC_UPD =
		"T_PMC_SUM_EXEC_UPD";
    public static final String T_PMC_NAME_LENGTH_EXCEED =
		"T_PMC_NAME_LENGTH_EXCEED";
    public static final String T_PMC_DESC_LENGTH_EXCEED =
		"T_PMC_DESC_LENGTH_EXCEED";
    public static final String DURATION_TOO_LONG =
		"DURATION_TOO_LONG";
    public static final String ACTUALS_NOT_ALLOWED_IN_FUTURE =
		"ACTUALS_NOT_ALLOWED_IN_FUTURE";
    public static final String D_PMC_CHANGE_PHASE =
		"D_PMC_CHANGE_PHASE";
    public static final String S_PMC_NAME_LENGTH_EXCEED =
		"S_PMC_NAME_LENGTH_EXCEED";
    public static final String S_PMC_DESC_LENGTH_EXCEED =
		"S_PMC_DESC_LENGTH_EXCEED";
    public static final String S_PMC_SUM_SCHED_TEMP_UPD =
		"S_PMC_SUM_SCHED_TEMP_UPD";
    public static final String S_PMC_SUM_SCHED_PUB_UPD =
		"S_PMC_SUM_SCHED_PUB_UPD";
    public static final String S_PMC_SUM_SCHED_PUBLISH_UPD =
		"S_PMC_SUM_SCHED_PUBLISH_UPD";
    public static final String START_DATE_NULL =
		"START_DATE_NULL";
    public static final String FINISH_DATE_NULL =
		"FINISH_DATE_NULL";
    public static final String S_CANNOT_UPDATE_OBJECTS_IN_DIFFERENT_SCHEDULES =
		"S_CANNOT_UPDATE_OBJECTS_IN_DIFFERENT_SCHEDULES";
    public static final String S_CANNOT_DELETE_OBJECTS_IN_DIFFERENT_SCHEDULES =
		"S_CANNOT_DELETE_OBJECTS_IN_DIFFERENT_SCHEDULES";
	/**
	 * These keys are declared on single lines, but they behave exactly like the wrapped
	 * declarations above.
	 */
	public static final String WBS_CANNOT_SET_SCHEDULE_SUMMARY="WBS_CANNOT_SET_SCHEDULE_SUMMARY";
	public static final String WBS_INVALID_CODE="WBS_INVALID_CODE";
	public static final String WBS_DUPLICATE_CODE="WBS_DUPLICATE_CODE";
	public static final String WBS_NOT_COMPLY_PARENT="WBS_NOT_COMPLY_PARENT";
    public static final String WBS_INVALID_FORMAT="WBS_INVALID_FORMAT";
	public static final String WBS_INVALID_INITIAL="WBS_INVALID_INITIAL";
    public static final String ONLY_PASTE_SAME_LEVEL="ONLY_PASTE_SAME_LEVEL";
    public static final String VALIDATOR_SCHEDULE_TASK_STATE_VALUE_INCORRECT_FOR_SCALE =
		"VALIDATOR_SCHEDULE_TASK_STATE_VALUE_INCORRECT_FOR_SCALE";
    public static final String VALIDATOR_SCHEDULE_FACTOR_LESS_THAN_ZERO =
		"VALIDATOR_SCHEDULE_FACTOR_LESS_THAN_ZERO";
    public static final String PROXY_CANT_MOVE =
		"PROXY_CANT_MOVE";
    public static final String PROXY_CANT_MOVE_SCHED_TYPE =
		"PROXY_CANT_MOVE_SCHED_TYPE";
    public static final String PROXY_PROXY_DEP =
		"PROXY_PROXY_DEP";
    public static final String PROXY_EXISTS =
		"PROXY_EXISTS";
    public static final String PROXY_DEP_SAME_SCHED =
		"PROXY_DEP_SAME_SCHED";
    public static final String PROXY_ALREADY_EXISTS =
		"PROXY_ALREADY_EXISTS";
    public static final String CANT_DELETE_A_STARTED_SCHEDULE =
		"CANT_DELETE_A_STARTED_SCHEDULE";
    public static final String SERVICE_EXCEPTION =
		"SERVICE_EXCEPTION";
	public static final String TASK_DUPLICATE_ID =  "TASK_DUPLICATE_ID";
	public static final String CALCULATION_ERROR_OCCURED = "CALCULATION_ERROR_OCCURED";
	public static final String TCSERVER_ERROR = "TCSERVER_ERROR";
	public static final String UNABLE_TO_CHECK_LOCK = "UNABLE_TO_CHECK_LOCK";
	public static final String UNABLE_TO_GET_LOCK = "UNABLE_TO_GET_LOCK";
	public static final String SCHEDULE_LOCKED = "SCHEDULE_LOCKED";
	/**
	 * This is the default title key, stored by the one-argument and two-argument constructors.
	 * Only the three-argument constructor lets a caller choose a different title.
	 */
	private static final String ERROR_TITLE = "ERROR_TITLE";
	/**
	 * getTitleKey returns this value; it can be null if the three-argument constructor is given a
	 * null title.
	 */
	private String title_key;

    /**
     * The same string is handed to Exception as the message, so the two never differ.
     */
    private String key;
    /**
     * This stays null when the one-argument constructor is used, until setAdditionalInfo or
     * getAdditionalInfo fills it.
     */
    private Object[] additionalInfo;
    /**
     * This is a raw, untyped list that every constructor creates empty. It feeds getAdditionalInfo
     * when the array is missing or empty.
     */
    private ArrayList otherInfo;

    /**
     * A fixed serialVersionUID keeps serialized instances readable as long as the class stays
     * compatible, instead of relying on a computed identifier that changes with edits.
     */
    private static final long serialVersionUID = 1523346725;

    /**
     * Every other constructor delegates here. That guarantees otherInfo is non-null after
     * construction, so addOtherInfoItem works right away.
     */
    public SchedulingException(String key)
    {
        super(key);
        this.key = key;
        this.otherInfo = new ArrayList();
        this.title_key = ERROR_TITLE;
    }

    /**
     * The given array is stored as the same reference, not a copy. A null or empty array makes
     * getAdditionalInfo fall back to otherInfo.
     */
    public SchedulingException(String key, Object[] additionalInfo)
    {
    	this(key);
    	this.additionalInfo = additionalInfo;
		// This sets the same default that this(key) already applied, so the title stays
		// ERROR_TITLE.
		this.title_key = ERROR_TITLE;
    }

    /**
     * The title key comes first and the failure key second; swapping them would store the title as
     * the message.
     */
    public SchedulingException(String titleKey, String key, Object[] additionalInfo)
    {
    	this(key);
    	this.additionalInfo = additionalInfo;
		// This runs after this(key) has set the default, so it overrides ERROR_TITLE with the
		// caller's title.
		this.title_key = titleKey;
    }
    
    public String getKey()
    {
        return this.key;
    }

    /**
     * The array is resolved lazily and then cached. Example: built with a key only, after
     * addOtherInfoItem("A") and addOtherInfoItem("B"), the first call returns ["A","B"] and stores
     * it. A later addOtherInfoItem("C") is then not reflected, because the stored array now has
     * length 2.
     */
    public Object[] getAdditionalInfo()
    {
        // The fallback applies only when the array is null or empty and the list exists. If both
        // are null, the method returns null.
        if ( (this.additionalInfo == null || this.additionalInfo.length == 0) && this.otherInfo != null)
        {
            // ArrayList.toArray builds a new array, so later changes to the list do not affect it.
            // If the list is empty, the result has length 0, and the next call checks the list
            // again.
            this.additionalInfo = this.otherInfo.toArray();
        }
        return additionalInfo;
    }

    /**
     * This replaces whatever getAdditionalInfo may have cached. Passing null or an empty array
     * re-enables the fallback to otherInfo.
     */
    public void setAdditionalInfo(Object[] additionalInfo)
    {
        this.additionalInfo = additionalInfo;
    }

    /**
     * This returns the live list itself, so changes made by the caller show up in later
     * addOtherInfoItem and getAdditionalInfo calls.
     */
    public ArrayList getOtherInfo()
    {
        return otherInfo;
    }

    /**
     * After this is given null, addOtherInfoItem throws NullPointerException, and
     * getAdditionalInfo can no longer fall back.
     */
    public void setOtherInfo(ArrayList otherInfo)
    {
        this.otherInfo = otherInfo;
    }

    /**
     * Items are appended in call order, and that order carries over to getAdditionalInfo when the
     * array is empty. Duplicates are kept.
     */
    public void addOtherInfoItem(Object o)
    {
        this.otherInfo.add(o);
    }

	public String getTitleKey()
	{
		return title_key;
	}

}
