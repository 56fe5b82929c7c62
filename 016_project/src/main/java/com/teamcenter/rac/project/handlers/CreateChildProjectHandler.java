/*
 * Starts creating a child project under the single project in the current selection. If more than
 * one component is selected, the component does not adapt to TCComponentProject, or the project's
 * use_program_security property is false, the handler only posts a message. Otherwise it opens the
 * project definition view, resets it and sets the parent's project_id on it. It then filters the
 * view's available tree with a ProgramTreeFilter and records the parent project on the view's team
 * manager.
 */
package com.teamcenter.rac.project.handlers;

import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.aifrcp.SelectionHelper;
import com.teamcenter.rac.kernel.TCComponentProject;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.project.Messages;
import com.teamcenter.rac.project.filter.ProgramTreeFilter;
import com.teamcenter.rac.project.views.ProjectDefinitionView;
import com.teamcenter.rac.util.AdapterUtil;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.PlatformHelper;

import org.apache.log4j.Logger;
import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.handlers.HandlerUtil;

public class CreateChildProjectHandler extends AbstractHandler
{

	@Override
	public Object execute(
		ExecutionEvent event)
		throws ExecutionException
	{

		InterfaceAIFComponent target[] = SelectionHelper.getTargetComponents(HandlerUtil.getCurrentSelection(event));

		if (target.length > 1)
		{
			MessageBox.post(Messages.getString("multiprogramSelected"), //$NON-NLS-1$
					Messages.getString("programNotSelected.TITLE"), 1); //$NON-NLS-1$
			return null;
		}

		TCComponentProject topProject = AdapterUtil.getAdapter(target[0],
				TCComponentProject.class);

		if (topProject != null)
		{
			try
			{
				// getLogicalProperty and getProperty can throw TCException, which is caught below
				// and only logged, with no message shown to the user.
				if (topProject.getLogicalProperty("use_program_security")) { //$NON-NLS-1$
					IWorkbenchPage currentPage = PlatformHelper.getCurrentPage();
					// With no active page the handler does nothing and posts no message.
					if (currentPage != null)
					{
						// The view is shown first so it is open before getProjectDefViewInstance
						// is called. clearOperation then runs before the parent program and parent
						// project are set on it.
						currentPage.showView("com.teamcenter.rac.project.ProjectDefinitionView", null, //$NON-NLS-1$
								IWorkbenchPage.VIEW_VISIBLE);
						ProjectDefinitionView projDefView = ProjectDefinitionView.getProjectDefViewInstance();
						projDefView.clearOperation();
						projDefView.setParentProgram(topProject.getProperty("project_id")); //$NON-NLS-1$
						projDefView.setProjectButton();
						ProgramTreeFilter ptf = new ProgramTreeFilter(topProject, 3);
						projDefView.getProjectTeamManager().getAvailableTreeViewer().addFilter(ptf);
						projDefView.getProjectTeamManager().setParentProject(topProject);
					}
				}
				else
				{
					MessageBox.post(Messages.getString("programNotSelected"), //$NON-NLS-1$
							Messages.getString("programNotSelected.TITLE"), 1); //$NON-NLS-1$
				}
			}
			catch (TCException e)
			{
				Logger.getLogger(CreateChildProjectHandler.class).error(e.getLocalizedMessage(), e);
			}
			catch (PartInitException e)
			{
				Logger.getLogger(CreateChildProjectHandler.class).error(e.getLocalizedMessage(), e);
			}
		}
		else
		{
			MessageBox.post(Messages.getString("programNotSelected"), //$NON-NLS-1$
					Messages.getString("programNotSelected.TITLE"), 1); //$NON-NLS-1$
		}

		return null;
	}

}
