/*
 * Creates a single zero-length milestone task dated today in the schedule open in the schedule
 * view. executeOperation calls createMilestone, which only schedules an Eclipse Job, then requests
 * a view redraw. The job body runs on the SWT display thread through syncExec. It reads the
 * current schedule and picks the date from the schedule's scheduling mode. It then fills one
 * task-create container with a start, a finish and fixed attributes and runs
 * CreateScheduleTaskRunner. With no open schedule, an error is posted and nothing is created.
 */
package com.teamcenter.rac.schedule.commands.newmilestone;

import com.teamcenter.rac.aif.AIFDesktop;
import com.teamcenter.rac.aifrcp.AIFUtility;
import com.teamcenter.rac.kernel.TCComponentSchedule;
import com.teamcenter.rac.schedule.ScheduleViewApplication;
import com.teamcenter.rac.schedule.ScheduleViewApplicationPanel;
import com.teamcenter.rac.schedule.commands.AbstractSchedulingOperation;
import com.teamcenter.rac.schedule.project.server.RACInterface.RACInterfaceFactory;
import com.teamcenter.rac.schedule.scheduler.componentutils.TaskHelper;
import com.teamcenter.rac.schedule.soainterface.CreateScheduleTaskRunner;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.services.rac.projectmanagement._2012_02.ScheduleManagement;

import java.awt.Frame;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.swt.widgets.Display;

public class QuickMilestoneCreateOp extends AbstractSchedulingOperation 
{
    private ScheduleViewApplicationPanel schAppPanel = null;
    /**
     * Written inside the job on the display thread and read back in the same runnable.
     */
    protected Calendar milestoneDate = null;

	public QuickMilestoneCreateOp(Frame parent) 
	{	}

	public void executeOperation() throws Exception 
	{
		  schAppPanel             = (ScheduleViewApplicationPanel)ScheduleViewApplication
	                                           .getApplication().getApplicationPanel();
		  createMilestone();
          // createMilestone returns as soon as the job is scheduled, so this redraw, asked for in
          // 50 ms, is not tied to the job finishing.
          schAppPanel.jobRedraw.schedule (50);
	}
	
	public void createMilestone() throws Exception
    {    
    	final Registry r = Registry.getRegistry(this);
    	Job job = new Job(r.getString("creatingNewMilestone")) {
			protected IStatus run(
					IProgressMonitor monitor) 
				{
				    // syncExec blocks the job thread until the runnable finishes on the display
				    // thread. The job reports OK_STATUS even when the runnable returns early
				    // because there is no schedule.
				    Display.getDefault().syncExec(new Runnable() 
			    	{
				        public void run() 
				        {  Object arg;
				        	schAppPanel = (ScheduleViewApplicationPanel)ScheduleViewApplication
				        				.getApplication().getApplicationPanel();
				        	TCComponentSchedule schedule = schAppPanel.getCurrentProject();
				        	AIFDesktop desktop = AIFUtility.getActiveDesktop();	
		    		        
		    		        if (schedule ==null)
		    		        {
		    		            String message = r.getString("failToCreate");
		    		            // With no active desktop the error is dropped silently, but
		    		            // creation is still skipped.
		    		            if (desktop != null) {
		    		            	 MessageBox.post(desktop, message, r.getString("error.TITLE"), 1);
		    		            }
		    		            return;
		    		        }
		    		     
		    		        // status bar text while the milestone is created
		        			getSession().setStatus(
		        					(new StringBuilder(String.valueOf(r.getString("creatingNewMilestone")))).append(" ")
		        							.append("Milestonetask").append("  ...").toString());
		        			
		        			// Both branches start from the current time, and the schedule's RAC
		        			// interface moves it to the end or the start of that day. A
		        			// finish-date schedule gets end of day; any other gets start of day.
		        			if(TaskHelper.isFinishDateScheduling(schedule))
		        			{
		        				milestoneDate = RACInterfaceFactory.singleton()
		        						  .getRACInterface(getSession(), schedule).
		        						  setToEndOfDay(new GregorianCalendar());
		        			}
		        			else
		        			{
		        				milestoneDate = RACInterfaceFactory.singleton()
		        						.getRACInterface(getSession(), schedule).
		        						setToStartOfDay(new GregorianCalendar());
		        			}
		    		        
	        			 ScheduleManagement.TaskCreateContainer[] elems = new ScheduleManagement.TaskCreateContainer[1];
	        				elems[0] = new ScheduleManagement.TaskCreateContainer();
	        				elems[0].objectType = "ScheduleTask";
	        				elems[0].start = milestoneDate; 
	        				// Start and finish hold the same instant, which gives the zero span
	        				// that matches the duration of 0 below. The clone gives finish its own
	        				// Calendar, separate from start.
	        				elems[0].finish = (Calendar)milestoneDate.clone(); 
	        				
	        				elems[0].name = r.getString("Milestone");
	        				// Each attribute is sent as a string value together with a numeric
	        				// type code, not as a typed Java value.
	        				List<ScheduleManagement.AttributeUpdateContainer> otherasmc = new ArrayList<ScheduleManagement.AttributeUpdateContainer>();

	        				ScheduleManagement.AttributeUpdateContainer uca = new ScheduleManagement.AttributeUpdateContainer();
	        				uca.attrName = "duration";
	        				uca.attrValue = String.valueOf(0);
	        				uca.attrType = 2;
	        				otherasmc.add(uca);
	        				
	        				ScheduleManagement.AttributeUpdateContainer uca1 = new ScheduleManagement.AttributeUpdateContainer();
	        				uca1.attrName = "auto_complete";
	        				uca1.attrValue = String.valueOf(false);
	        				uca1.attrType = 6;
	        				otherasmc.add(uca1);

	        				ScheduleManagement.AttributeUpdateContainer uca2 = new ScheduleManagement.AttributeUpdateContainer();
	        				uca2.attrName = "fixed_type";
	        				uca2.attrValue = String.valueOf(0);
	        				uca2.attrType = 2;
	        				otherasmc.add(uca2);
	        				
	        				ScheduleManagement.AttributeUpdateContainer uca3 = new ScheduleManagement.AttributeUpdateContainer();
	        				uca3.attrName = "priority";
	        				uca3.attrValue = String.valueOf(3);
	        				uca3.attrType = 2;
	        				otherasmc.add(uca3);
	        				
	        				ScheduleManagement.AttributeUpdateContainer uca4 = new ScheduleManagement.AttributeUpdateContainer();
	        				uca4.attrName = "object_desc";
	        				uca4.attrValue = String.valueOf("");
	        				uca4.attrType = 1;
	        				otherasmc.add(uca4);
	        				
	        				ScheduleManagement.AttributeUpdateContainer uca5 = new ScheduleManagement.AttributeUpdateContainer();
	        				uca5.attrName = "constraint";
	        				uca5.attrValue = String.valueOf(0);
	        				uca5.attrType = 2;
	        				otherasmc.add(uca5);
	        				
	        				ScheduleManagement.AttributeUpdateContainer uca6 = new ScheduleManagement.AttributeUpdateContainer();
	        				uca6.attrName = "task_type";
	        				uca6.attrValue = String.valueOf(1);
	        				uca6.attrType = 2;
	        				otherasmc.add(uca6);
	        				if(otherasmc!=null && otherasmc.size()>0){
	        						ScheduleManagement.AttributeUpdateContainer othersqueja[] =
	        								otherasmc.toArray(new ScheduleManagement.AttributeUpdateContainer [otherasmc.size()]);
	        						elems[0].otherAttributes = othersqueja;
	        				}

	        				// A single container is passed, so one task is created per run.
	        				CreateScheduleTaskRunner csOp = new CreateScheduleTaskRunner(elems);
	        				csOp.execute();
			            }
			    	});
			          return Status.OK_STATUS;
				}
			};
			// Returns immediately; the task is created later, when the job runs.
			job.schedule();
	}


}
