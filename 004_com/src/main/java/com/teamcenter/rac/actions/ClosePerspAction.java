/*
 * Closes the active perspective of a workbench window through the Eclipse internal page API and
 * registers under the standard close-perspective command id. The workbench calls run with the
 * active page and perspective, and the static closePerspective can also be called directly with a
 * page. isEnabled allows the action only while the window has an active page that shows a
 * perspective.
 */
package com.teamcenter.rac.actions;

import org.eclipse.ui.IPerspectiveDescriptor;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.internal.PerspectiveAction;
import org.eclipse.ui.internal.WorkbenchMessages;
import org.eclipse.ui.internal.WorkbenchPage;

public class ClosePerspAction extends PerspectiveAction
{
	public ClosePerspAction(IWorkbenchWindow aWindow)
    {
        super(aWindow);
        setText(WorkbenchMessages.ClosePerspectiveAction_text); 
        // Uses the same id as COMMAND_ID_ECLIPSE_CLOSE_PERSPECTIVE, so key bindings for that
        // command reach this action.
        setActionDefinitionId("org.eclipse.ui.window.closePerspective");//$NON-NLS-1$
        setToolTipText(WorkbenchMessages.ClosePerspectiveAction_toolTip); 
        aWindow.getWorkbench().getHelpSystem().setHelp(this,
                "org.eclipse.ui.close_page_action_context");//$NON-NLS-1$
    }

    protected void run(IWorkbenchPage aPage, IPerspectiveDescriptor aPerspective)
    {
        // The cast assumes the page is the internal WorkbenchPage; any other IWorkbenchPage throws
        // ClassCastException.
        closePerspective((WorkbenchPage) aPage, aPerspective);
    }
    
    public static void closePerspective(WorkbenchPage page, IPerspectiveDescriptor perspectiveToClose) 
    {
        // A null page or perspective is ignored. The two true flags are passed on to
        // WorkbenchPage.closePerspective.
        if(page != null && perspectiveToClose != null)
            page.closePerspective(perspectiveToClose, true, true);
    }
    
    public boolean isEnabled()
    {
        boolean enabled = false;
    
        // Each link is checked in order, so a missing window, page or perspective disables the
        // action and no NullPointerException is thrown.
        if(getWindow() != null && getWindow().getActivePage() != null && getWindow().getActivePage().getPerspective() != null)
            enabled = true;

        return enabled;
    }
}
