/*
 * Supplies actions for a common navigator viewer: expand and collapse actions delegated to an
 * ExpandCollapseActionGroup, plus an open action bound to the global OPEN handler. init has to run
 * first, because it builds the group and the open action that the other methods use. setContext
 * passes each new context to the group before storing it, and fillActionBars reads the selection
 * from that stored context.
 */
package com.teamcenter.rac.ui.providers;

import com.teamcenter.rac.ui.common.actions.CommonViewerOpenAction;
import com.teamcenter.rac.ui.common.actions.ExpandCollapseActionGroup;

import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.ui.IActionBars;
import org.eclipse.ui.actions.ActionContext;
import org.eclipse.ui.navigator.CommonActionProvider;
import org.eclipse.ui.navigator.ICommonActionConstants;
import org.eclipse.ui.navigator.ICommonActionExtensionSite;

public class MyWorkspaceCommonActionProvider extends CommonActionProvider
{
    private ExpandCollapseActionGroup ecActionGroup;
    private CommonViewerOpenAction    openAction;

    /*
     * (non-Javadoc)
     * 
     * @see org.eclipse.ui.navigator.CommonActionProvider#init(org.eclipse.ui.navigator.ICommonActionExtensionSite)
     */
    @Override
    public void init(ICommonActionExtensionSite extensionSite)
    {
        super.init(extensionSite);
        ecActionGroup = new ExpandCollapseActionGroup(extensionSite);
        makeActions();
    }

    protected void makeActions()
    {
        openAction = new CommonViewerOpenAction();
    }

    /*
     * (non-Javadoc)
     * 
     * @see org.eclipse.ui.actions.ActionGroup#fillActionBars(org.eclipse.ui.IActionBars)
     */
    @Override
    public void fillActionBars(IActionBars actionBars)
    {
        ecActionGroup.fillActionBars(actionBars);
        ISelection sel = getContext().getSelection();
        // The open handler is registered only for a structured selection of exactly one element;
        // in any other case the handler is not touched here.
        if (sel instanceof StructuredSelection && ((StructuredSelection) sel).size() == 1)
        {
            openAction.setSelection(sel);
            actionBars.setGlobalActionHandler(ICommonActionConstants.OPEN, openAction);
        }
        // Refreshes the bars so the contributions from both the group and the open action take
        // effect.
        actionBars.updateActionBars();
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * org.eclipse.ui.actions.ActionGroup#setContext(org.eclipse.ui.actions.ActionContext)
     */
    @Override
    public void setContext(ActionContext context)
    {
        // The group receives the same context, so its actions follow the same selection as this
        // provider.
        ecActionGroup.setContext(context);
        super.setContext(context);
    }

}
