/*
 * Workbench action that closes the active page's current perspective. The base class resolves the
 * page and perspective and calls the protected run, which delegates to the static
 * closePerspective. isEnabled keeps the action off unless a window, an active page and a
 * perspective all exist.
 */
package com.teamcenter.rac.actions;

import org.eclipse.ui.IPerspectiveDescriptor;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.internal.PerspectiveAction;
import org.eclipse.ui.internal.WorkbenchMessages;
import org.eclipse.ui.internal.WorkbenchPage;

/**
 * Closes the active perspective of the active window.
 */
public class ClosePerspAction extends PerspectiveAction
{
	public ClosePerspAction(final IWorkbenchWindow window)
	{
		super(window);

		// Set the Action text.
		setText(WorkbenchMessages.ClosePerspectiveAction_text);
		// Binds the action to the workbench close-perspective command, the same id that
		// ICommandConstants holds as COMMAND_ID_ECLIPSE_CLOSE_PERSPECTIVE.
		setActionDefinitionId("org.eclipse.ui.window.closePerspective");

		setToolTipText(WorkbenchMessages.ClosePerspectiveAction_toolTip);

		window.getWorkbench().getHelpSystem().setHelp(this, "org.eclipse.ui.close_page_action_context");
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see org.eclipse.ui.internal.PerspectiveAction#run(org.eclipse.ui.IWorkbenchPage,
	 * org.eclipse.ui.IPerspectiveDescriptor)
	 */
	@Override
	protected void run(final IWorkbenchPage page, final IPerspectiveDescriptor desc)
	{
		closePerspective((WorkbenchPage) page, desc);
	}

	/**
	 * Closes the specified perspective.
	 */
	public static void closePerspective(final WorkbenchPage activePage, final IPerspectiveDescriptor desc)
	{
		// A null page or descriptor makes the call a no-op, so other callers may pass either
		// without checking.
		if (activePage != null && desc != null)
		{
			activePage.closePerspective(desc, true, true);
		}
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see org.eclipse.jface.action.IAction#isEnabled()
	 */
	@Override
	public boolean isEnabled()
	{
		boolean enabled = false;
		if (getWindow() != null)
		{
			if (getWindow().getActivePage() != null)
			{
				if (getWindow().getActivePage().getPerspective() != null)
				{
					enabled = true;
				}
			}
		}
		return enabled;
	}
}
