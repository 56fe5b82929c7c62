/*
 * Reloads project data through the ProjectManager singleton when the command has an active shell,
 * then clears the selection in the project tree view. Without a shell it does nothing.
 */
package com.teamcenter.rac.project.handlers;

import com.teamcenter.rac.project.common.ProjectManager;
import com.teamcenter.rac.project.plugin.Activator;
import com.teamcenter.rac.project.views.ProjectTreeView;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.handlers.HandlerUtil;

public class ProjectRefreshHandler extends AbstractHandler
{

	@Override
	public Object execute(
		ExecutionEvent event)
		throws ExecutionException
	{
		Activator.getDefault().getUIService();
		final Shell shell = HandlerUtil.getActiveShell(event);
		// The view instance is fetched before the shell check but used only inside it.
		final ProjectTreeView projectView = ProjectTreeView.getProjectTreeViewInstance();
		if (shell != null)
		{

			ProjectManager.getInstance().doRefresh();
			projectView.clearProjectsTreeSelection();
		}

		return null;
	}

}
