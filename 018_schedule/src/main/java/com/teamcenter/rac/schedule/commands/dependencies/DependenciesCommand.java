/*
 * Decides whether the dependency dialog can open for the task selected in the schedule view. The
 * selection must be a schedule task or proxy task with at least one predecessor or successor
 * dependency; only then is a DependenciesDialog built and set as the command's runnable. In every
 * other case a no-dependency message is posted instead.
 */
package com.teamcenter.rac.schedule.commands.dependencies;

import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.aifrcp.AIFUtility;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentFnd0ProxyTask;
import com.teamcenter.rac.kernel.TCComponentScheduleTask;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.schedule.ScheduleViewApplication;
import com.teamcenter.rac.schedule.project.server.RACInterface.RACInterface;
import com.teamcenter.rac.schedule.project.server.RACInterface.RACInterfaceFactory;
import com.teamcenter.rac.schedule.scheduler.componentutils.TaskHelper;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;

public class DependenciesCommand extends AbstractAIFCommand
{
	Registry reg = Registry.getRegistry(this);
	
	/**
     * Constructs a new DependenciesCommand object.
     *
     * @param  session The current <code>TCSession</code> object.
     */
    public DependenciesCommand(TCSession session)
    {
    	DependenciesDialog dialog = null;
    	
    	ScheduleViewApplication app =  ScheduleViewApplication.getApplication();
    	if( app != null )
    	{
	    	TCComponent comp = app.getSelectedComponent();
	    	if( comp != null && (comp instanceof TCComponentScheduleTask || comp instanceof TCComponentFnd0ProxyTask))
	    	{
	    		try
	    		{
					RACInterface rif = RACInterfaceFactory.singleton().getRACInterface(session, TaskHelper.getMasterSchedule() );
		    		
		    		// Successors are checked first, and the predecessor query runs only when that
		    		// count is zero.
		    		if( rif.getSuccessorDependencies(comp).size() > 0 || rif.getPredecessorDependencies(comp).size() > 0 )
		    		{
		    			dialog = new DependenciesDialog(session, AIFUtility.getActiveDesktop(), this, comp);
		    		}
				}
	    		catch (TCException e)
				{
					MessageBox.post(e);
				}
	    	}
    	}

    	// A null dialog covers several cases: no application, no or wrong selection, no
    	// dependencies, or a TCException, which is therefore reported twice.
    	if( dialog != null )
    	{
    		setRunnable(dialog);
    	}
    	else
    	{
		 // there aren't any dependencies to show
	      MessageBox.post(reg.getString("noDependency.MSG"), 
		      			  reg.getString("noDependency.TITLE"),
		      			  1);
    	}
    }
    
}
