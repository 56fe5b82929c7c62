/*
 * Lists the model classes whose attribute display names are cached, each with the class name
 * string that getType returns.
 */
package com.teamcenter.rac.schedule.project.common.l10n;

public enum ClassType {
    SCHEDULE                ("Schedule"),
    SCHEDULE_TASK           ("ScheduleTask"),
    DEPENDENCY              ("TaskDependency"),
    ASSIGNMENT              ("ResourceAssignment"),
    SCH_DELIEVERABLE        ("SchDeliverable"),
    TASK_DELIVERABLE        ("SchTaskDeliverable"),
    BILL_RATE               ("BillRate"), 
    FIXED_COST              ("SchedulingFixedCost"), 
    SCH_MEMBER              ("ScheduleMember"), 
    TC_CALENDAR             ("TCCalendar"),
    COST_VALUE              ("CostValue");
    
    /**
     * Fixed per constant at declaration and never changed.
     */
    private String type;
    
	private ClassType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
