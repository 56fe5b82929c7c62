/*
 * Eclipse property tester for schedule-task commands, active only when a session exists, the
 * schedule view is current and its view type is not the generic view. "SM_Schedule_Task_Type" is
 * true when the adapted schedule task's "task_type" equals expectedValue.
 * "SM_Is_Top_Level_Schedule" is true when expectedValue is 1 and the panel's only selected
 * component is the open schedule's "fnd0SummaryTask". Everything else, including exceptions, gives
 * false.
 */
package com.teamcenter.rac.schedule.testers;

import com.teamcenter.rac.aifrcp.AIFUtility;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentSchedule;
import com.teamcenter.rac.kernel.TCComponentScheduleTask;
import com.teamcenter.rac.schedule.ScheduleViewApplication;
import com.teamcenter.rac.schedule.ScheduleViewApplicationPanel;
import com.teamcenter.rac.schedule.VIEWTYPES;
import com.teamcenter.rac.schedule.plugin.Activator;

import java.util.Collection;

import org.apache.log4j.Logger;
import org.eclipse.core.expressions.PropertyTester;
import org.eclipse.core.runtime.Platform;

public class ScheduleTaskTypeTester extends PropertyTester {
	private static final Logger logger = Logger.getLogger(ScheduleTaskTypeTester.class);
	private final String SM_SCHEDULE_TASK_TYPE ="SM_Schedule_Task_Type";
	private final String SM_TOP_LEVEL_SCHEDULE = "SM_Is_Top_Level_Schedule";
	private final String TASK_TYPE ="task_type";
    public boolean test(Object receiver, String property, Object[] args, Object expectedValue) {
    	boolean result = false;
    	try {
            if (Activator.getDefault().getSession() == null || AIFUtility.getActiveDesktop().getCurrentApplication() instanceof ScheduleViewApplication == false)
            {
              return result;
            }
            
    		TCComponent task  =  Platform.getAdapterManager().getAdapter(receiver, TCComponent.class);
    		ScheduleViewApplication application = ScheduleViewApplication.getApplication();
			ScheduleViewApplicationPanel panel = (ScheduleViewApplicationPanel)application.getApplicationPanel();
			// In the generic view neither property is evaluated, so both answer false.
			if (!panel.getCurrentViewType().equals(VIEWTYPES.GENERICVIEW)){
			  if (task instanceof TCComponentScheduleTask)
	    	   {    			
	    		if (SM_SCHEDULE_TASK_TYPE.equals(property))
	    		{
		    		int taskType = task.getTCProperty(TASK_TYPE).getIntValue();	    		
		    		if (taskType == ((Integer)expectedValue).intValue()) {
		    			result = true;
		    		}
	    		}
	    		else if (SM_TOP_LEVEL_SCHEDULE.equals(property)) {
	    			// The receiver only has to adapt to a schedule task; the top-level check
	    			// itself looks at the panel's whole selection, not at the receiver.
	    			Collection selObjs =  panel.getSelectedComponents();	    		
		    		TCComponentSchedule current = panel.getCurrentProject();
		    		if (current != null) {
		    			// Both conditions are required, so selecting the summary task together
		    			// with any other component gives false, and expectedValue 0 never gives
		    			// true.
		    			if (selObjs.contains(current.getReferenceProperty("fnd0SummaryTask")) &&
		    					selObjs.size() == 1  && (Integer)expectedValue == 1) 
		    			{
		    				result = true;
		    			}
		    		}
	    		}
	    	}
		}
    	}
    	catch (Exception e) {
    		e.printStackTrace();
    		logger.error("Exception in ScheduleTaskTypeTester " + e.getMessage());
    	}
        return result;
    }
}
