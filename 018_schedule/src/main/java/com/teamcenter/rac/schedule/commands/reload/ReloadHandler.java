/*
 * Runs a ReloadOperation directly on the calling thread for the schedule view application captured
 * when the handler was created. It rethrows any failure as an ExecutionException with the same
 * message and returns null.
 */
package com.teamcenter.rac.schedule.commands.reload;

import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.schedule.ScheduleViewApplication;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;

public class ReloadHandler extends AbstractHandler 
{
	private AbstractAIFUIApplication app = null;
	
	public ReloadHandler()
	{
		app = ScheduleViewApplication.getApplication();
	}
	
	
	@Override
	public Object execute(ExecutionEvent arg0) throws ExecutionException {
		try
		{
			ReloadOperation op=new ReloadOperation(app);
			op.executeOperation();
		}
		catch(Exception e)
		{
			throw new ExecutionException(e.getMessage(), e);
		}
		return null;
	}
		
}
