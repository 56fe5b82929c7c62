/*
 * Runs one schedule-view command (copy, paste, cut, refresh or properties) in a background Eclipse
 * job, chosen by the extension's configuration data. setInitializationData must run before execute
 * so that the command key is set. execute does nothing unless a schedule view application with a
 * session exists. Each command except properties is passed to the session's performOperation. Any
 * failure is shown in a modal message box, and the job still reports OK.
 */
package com.teamcenter.rac.schedule.commands;

import com.teamcenter.rac.schedule.ScheduleViewApplication;
import com.teamcenter.rac.schedule.commands.copy.Copy1Operation;
import com.teamcenter.rac.schedule.commands.cut.Cut1Operation;
import com.teamcenter.rac.schedule.commands.paste.Paste1Operation;
import com.teamcenter.rac.schedule.commands.properties.PropertyCommand;
import com.teamcenter.rac.schedule.commands.refresh.Refresh1Operation;
import com.teamcenter.rac.util.MessageBox;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExecutableExtension;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;

public class CommonHandler extends AbstractHandler implements IExecutableExtension 
{
	
	private String command = null;
	

	public void setInitializationData(IConfigurationElement config,
			String propertyName, Object data) throws CoreException {
		if (data != null) {
			// Upper-casing with the root locale makes matching case-insensitive and independent of
			// the default locale, so data "copy" selects the COPY branch. Null data leaves command
			// null, and the job then runs no command.
			command = data.toString().toUpperCase(java.util.Locale.ROOT);
		
		}
	}
	
	public Object execute(ExecutionEvent event) throws ExecutionException 
	{
		final ScheduleViewApplication app = ScheduleViewApplication.getApplication();
		if(app != null && app.getSession() != null)
		{

			// Running in a Job keeps the operation off the thread that executed the command, and
			// execute itself returns null at once.
			Job j = new Job("") {
				@Override
				protected IStatus run(IProgressMonitor monitor)
				{
					try
					{
						if("COPY".equals(command))
						{
							app.getSession().performOperation(new Copy1Operation());
						}
						else if("PASTE".equals(command))
						{
							app.getSession().performOperation(new Paste1Operation());
						}
						else if("CUT".equals(command))
						{
							app.getSession().performOperation(new Cut1Operation());
						}
						else if("REFRESH".equals(command))
						{
							app.getSession().performOperation(new Refresh1Operation(app));
						}
						
						else if("PROPERTIES".equals(command))
						{
							PropertyCommand pc = new PropertyCommand(app.getSession());
							pc.executeModal();
						}
					}
					catch(Exception e)
					{
						MessageBox mb = new MessageBox(app.getDesktop(), e);
						mb.setModal(true);
						mb.setVisible(true);
					}
					return Status.OK_STATUS;
				}
			};
			j.schedule();
		}
		return null;
	}
}
