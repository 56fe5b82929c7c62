/*
 * Eclipse property tester that decides whether schedule commands are enabled. For "license_level"
 * it works out which schedule to check: the adapted selection, the schedule open in the schedule
 * view, or, for a schedule task, the master schedule from TaskHelper. It then returns whether
 * ScheduleUtil allows that schedule's scheduling data to change. For
 * "SM_RESOURCE_GRAPH_VIEWER_ROLE" it returns true when, outside a deferred session, the current
 * role name matches any value of the preference of that name, ignoring case. Any exception is
 * logged and gives false.
 */
package com.teamcenter.rac.schedule.testers;

import com.teamcenter.rac.aifrcp.AIFUtility;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentSchedule;
import com.teamcenter.rac.kernel.TCComponentScheduleTask;
import com.teamcenter.rac.kernel.TCComponentUser;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.schedule.ScheduleViewApplication;
import com.teamcenter.rac.schedule.ScheduleViewApplicationPanel;
import com.teamcenter.rac.schedule.commands.deferred.ScheduleDeferredContext;
import com.teamcenter.rac.schedule.common.util.ScheduleUtil;
import com.teamcenter.rac.schedule.plugin.Activator;
import com.teamcenter.rac.schedule.scheduler.componentutils.TaskHelper;

import org.apache.log4j.Logger;
import org.eclipse.core.expressions.PropertyTester;
import org.eclipse.core.runtime.Platform;

public class ScheduleLicenseRoleTester extends PropertyTester {
	private static final Logger logger = Logger.getLogger(ScheduleLicenseRoleTester.class);
    public boolean test(Object receiver, String property, Object[] args, Object expectedValue) {
    	
    	boolean result = false;
    	try {
    		if ("license_level".equals(property)) {
	    		TCSession session = (TCSession)Activator.getDefault().getSession();
		    	if (session !=null) {
		    	    TCComponentUser user = session.getUser();
		    	    // Adapting the receiver to TCComponent may return null, and null also enters
		    	    // the next branch, because instanceof is false for null.
		    	    TCComponent obj = (TCComponent)Platform.getAdapterManager().getAdapter(receiver, TCComponent.class);
		    		if (obj instanceof TCComponentSchedule == false && obj instanceof TCComponentScheduleTask == false) {
		    			// When the selection is neither a schedule nor a schedule task, the
		    			// schedule open in the schedule view replaces it, but only if that view is
		    			// active and has one. Otherwise obj keeps what was adapted, fails the
		    			// schedule check below, and the result is false.
		    			boolean isSchedAppPanel = AIFUtility.getActiveDesktop().getCurrentApplication() instanceof ScheduleViewApplication;
		                if( isSchedAppPanel )
		                	{
		                		ScheduleViewApplicationPanel viewapppanel= (ScheduleViewApplicationPanel)AIFUtility
		                             .getActiveDesktop().getCurrentApplication().getApplicationPanel();
		                		if (viewapppanel.getCurrentProject()!= null) {
		                			obj = viewapppanel.getCurrentProject();
		                		}
		                	}
		    	    }
		    		
		    	    if( obj != null )
		        	{
		        		// The user property named by the tested property is read before the
		        		// schedule is resolved. If reading it fails, control ends in the catch and
		        		// the method returns false.
		        		int usrLicenseLevel = user.getTCProperty(property).getIntValue();
		        		if(obj instanceof TCComponentScheduleTask)
		        		{
		        			// check against master schedule from the TC task using helper method
		        			obj = TaskHelper.getMasterSchedule();          		
		        		}
		        		// A task is checked against the master schedule from TaskHelper, not
		        		// against a schedule derived from the task itself. If that master schedule
		        		// is null, the result stays false.
		        		if( obj != null && obj instanceof TCComponentSchedule)
		        		{
		        		    boolean bResult = ScheduleUtil.canChangeSchedulingData((TCComponentSchedule)obj);
		        		    result = bResult;
		        		    // the license level is compared, but the result is the same either way
		        		    if (usrLicenseLevel == ((Integer)expectedValue).intValue() && bResult) {
		        		        return result;
		        		    }
		        		}
		        		return result;
		        	}	    		    
		    	}
    		}
    		else if ("SM_RESOURCE_GRAPH_VIEWER_ROLE".equals(property)) {
	    		TCSession session = (TCSession)Activator.getDefault().getSession();
                                // The session is not null-checked here, so a null session or role
                                // throws and the catch returns false.
                                String rolename   =session.getCurrentRole().getTCProperty("role_name").getStringValue();
                                String[] rawpref  = session.getPreferenceService().getStringValues("SM_RESOURCE_GRAPH_VIEWER_ROLE");                                
                                if(rawpref!=null) {
                                        // A match sets result to true and later entries never
                                        // reset it, so one matching value among several is enough.
                                        for(String pref: rawpref) {
                                            // roles are not matched in a deferred session
                                                if (!ScheduleDeferredContext.inDeferredSession()) {
														if(pref.equalsIgnoreCase(rolename)){
																result=true;
                                                        }
                                                }
                                        }
                                }
				}
    	}
    	catch (Exception e) {
    		logger.error("Exception in ScheduleLicenseRoleTester " + e.getMessage());
    		return false;
    	}
        // Reached with false when the property is neither name, when there is no session, or when
        // the resolved object is null.
        return result;
    }
}
