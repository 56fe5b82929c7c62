/*
 * Eclipse property tester that enables the partial-load, reload, refresh and unload commands for
 * tasks in the schedule view's tree. Each call first needs a session, an active schedule view with
 * a schedule open, and that schedule's summary task. It then adapts the receiver to a schedule
 * task and applies the rule for the tested property. The rules use the task's "task_type", whether
 * the task is the open schedule's own summary task, the panel's load option, and, for tree lines,
 * whether their structure has been visited. Any other receiver, property or exception gives false.
 */
package com.teamcenter.rac.schedule.testers;

import com.teamcenter.rac.aifrcp.AIFUtility;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentSchedule;
import com.teamcenter.rac.kernel.TCComponentScheduleTask;
import com.teamcenter.rac.schedule.ScheduleViewApplication;
import com.teamcenter.rac.schedule.ScheduleViewApplicationPanel;
import com.teamcenter.rac.schedule.common.tree.ScheduleTreeLine;
import com.teamcenter.rac.schedule.plugin.Activator;
import com.teamcenter.rac.schedule.scheduler.componentutils.TaskHelper;

import org.apache.log4j.Logger;
import org.eclipse.core.expressions.PropertyTester;
import org.eclipse.core.runtime.Platform;

public class ScheduleStructureTester extends PropertyTester {
	private static final Logger logger = Logger.getLogger(ScheduleStructureTester.class);	
    public boolean test(Object receiver, String property, Object[] args, Object expectedValue) {
    	try {
            if (Activator.getDefault().getSession() == null || AIFUtility.getActiveDesktop().getCurrentApplication() instanceof ScheduleViewApplication == false)
            {
              return false;
            }
            ScheduleViewApplication schApp = (ScheduleViewApplication) AIFUtility.getActiveDesktop().getCurrentApplication();
            ScheduleViewApplicationPanel viewapppanel= (ScheduleViewApplicationPanel)schApp.getApplicationPanel();
            TCComponent summaryTask = null;
            TCComponentSchedule  schedule = null; 
            
            if((schedule=viewapppanel.getCurrentProject())!=null) {
            	// Without the open schedule's summary task, the rules below cannot tell it apart
            	// from other schedule-summary tasks, so every property answers false.
            	if ((summaryTask = TaskHelper.getSummaryTaskForSchedule(schedule)) == null) {
            		return false;
            	}
            } 
            else {
            	return false;
            }
            
    		TCComponent task  =  Platform.getAdapterManager().getAdapter(receiver, TCComponent.class);
    		if (task instanceof TCComponentScheduleTask)
            {    
    			boolean result = true;
	    		
	    		if ("SM_Structure_Partial_Context".equals(property)) {
	    			int taskType = task.getTCProperty("task_type").getIntValue();
	    			// Only a schedule-summary task other than the open schedule's own summary task
	    			// qualifies, and only when the panel's load option for this property equals
	    			// expectedValue. For example, expectedValue 1 with load option 0 gives false.
	    			if (taskType != TaskHelper.TYPE_SCHEDULESUMMARY_TASK || summaryTask.getUid().compareTo(task.getUid())==0) 	{
	    				result = false;
	    			}
	    			else {
	        			int idx = viewapppanel.getLoadScheduleOption(property);
	    				if ((Integer)expectedValue != idx) {
	    					result = false;
	    				}
	    			}    			
	    		}
	    		else if ("SM_Structure_Reload_Context".equals(property)) {
	    			// Values 0, 1 and 2 give true for any schedule task whose receiver is a
	    			// ScheduleTreeLine; any other value, such as 3, gives false.
	    			switch((Integer)expectedValue) {
	                    case 0:
	                    case 1:
	                    case 2:                            
	                    	if (receiver instanceof ScheduleTreeLine == false) {
	                    		result = false;
	                    	}	                        
	                        break;
	    			    default:
	    			      result = false;
	    			      break;
	    			}
	    		}
	    		else if ("SM_Structure_Refresh_Context".equals(property)) {
	    			int idx = (Integer)expectedValue;
	    			int taskType = task.getTCProperty("task_type").getIntValue();
	    			switch(idx) {
	                	// For value 6, the open schedule's own summary task passes with no further
	                	// checks. Any other task passes only if it is a schedule-summary task
	                	// shown as a ScheduleTreeLine whose structure has been visited.
	                	case 6:
		    				if (summaryTask.getUid().compareTo(task.getUid()) != 0){
		    					if (taskType != TaskHelper.TYPE_SCHEDULESUMMARY_TASK || receiver instanceof ScheduleTreeLine == false
		    						|| ((ScheduleTreeLine)receiver).getStructureIsVisited() == false) {
		    						result = false;
		    					}
		    				}		    					    				
		    			    break;
	                	default:
	                		result = false;
	                		break;
	    			}
	    		}
	    		else if ("SM_Structure_Unload_Context".equals(property)) {
	    			boolean isPartialView = false; 
	    			int idx = viewapppanel.getLoadScheduleOption("SM_Structure_Partial_Context");
	    			// Any nonzero load option for the partial context counts as a partial view,
	    			// and unloading is offered only in a partial view.
	    			isPartialView = idx == 0 ? false : true;
	    			idx = (Integer)expectedValue;
	    			int taskType = task.getTCProperty("task_type").getIntValue();
	    			switch (idx) {
	    			// Only value 1 can give true, and only for a visited ScheduleTreeLine holding
	    			// a schedule-summary task other than the open schedule's own summary, in a
	    			// partial view.
	    			case 1:
	    				if (isPartialView == false || summaryTask.getUid().compareTo(task.getUid()) == 0
	    					|| taskType != TaskHelper.TYPE_SCHEDULESUMMARY_TASK || receiver instanceof ScheduleTreeLine == false
	    					|| ((ScheduleTreeLine)receiver).getStructureIsVisited() == false) 
	    				{
	    					result = false;
	    				}
	    				break;
	    			case 0:
	    			case 2:
	    			case 3:
	    				result = false;
	    				break;
	    			default:
	    				result = false;
	    				break;
	    			}
	    		}
	    		else {
	    			result = false;
	    		}
	    		// Returned only for schedule tasks; any other receiver falls through to the final
	    		// false.
	    		return result;	    	
            }
    	}
    	catch (Exception e) {
    		// Both the stack trace and the log record the failure, such as a ClassCastException
    		// from a non-Integer expectedValue, and the method then returns false.
    		e.printStackTrace();
    		logger.error("Exception in ScheduleStructureTester " + e.getMessage());
    	}
        return false;
    }
}
