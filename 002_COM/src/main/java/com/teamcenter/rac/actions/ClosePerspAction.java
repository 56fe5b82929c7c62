/*
 * Closes the active perspective of a workbench window as a labelled action bound to a command. It
 * is enabled only while the window has an active page showing a perspective. The work is done by a
 * static helper that guards against null and can also be called directly.
 */
package com.teamcenter.rac.actions;

import org.eclipse.ui.IPerspectiveDescriptor;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.internal.PerspectiveAction;
import org.eclipse.ui.internal.WorkbenchMessages;
import org.eclipse.ui.internal.WorkbenchPage;

/**
 * Action for closing the current perspective.
 */
public class ClosePerspAction extends PerspectiveAction {
    /**
     * Creates a new <code>ClosePerspAction</code>.
     * 
     * @param window
     *            the window containing the page
     */
    public ClosePerspAction(IWorkbenchWindow window) {
        super(window);
        setText(WorkbenchMessages.ClosePerspectiveAction_text);
        setActionDefinitionId("org.eclipse.ui.window.closePerspective"); //$NON-NLS-1$
        setToolTipText(WorkbenchMessages.ClosePerspectiveAction_toolTip);
        window.getWorkbench().getHelpSystem().setHelp(this,
                "org.eclipse.ui.close_page_action_context"); //$NON-NLS-1$
    }

    /*
     * (non-Javadoc) Method declared in PerspectiveAction.
     */
    protected void run(IWorkbenchPage page, IPerspectiveDescriptor persp) {
    	// The cast requires the page to be a WorkbenchPage, since closePerspective is called on
    	// that type.
    	closePerspective((WorkbenchPage)page, persp);
    }

    
    public static void closePerspective(WorkbenchPage page, IPerspectiveDescriptor desc) {   	
    	// Does nothing if either argument is null; otherwise both flags are true, so parts are
    	// saved and the page closes along with its last perspective.
    	if ((page != null)&&(desc != null))
    		page.closePerspective(desc, true, true);
    }
    
    @Override
    public boolean isEnabled() {
    	boolean result = false;
    	if (( this.getWindow() != null )&&
    		( this.getWindow().getActivePage() != null )&&
    		( this.getWindow().getActivePage().getPerspective() != null )){
    	   	result = true;
    	}
    	return result;
    }
}
