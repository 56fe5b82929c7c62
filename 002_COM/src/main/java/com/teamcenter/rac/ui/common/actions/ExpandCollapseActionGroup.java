/*
 * Contributes expand and expand-below buttons to a navigator view's toolbar. Both actions are
 * created once, at construction, against the site's viewer. fillActionBars adds each one only if
 * the toolbar has no item with its id yet.
 */
package com.teamcenter.rac.ui.common.actions;

import com.teamcenter.rac.ui.RACUIPlugin;

import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.ui.IActionBars;
import org.eclipse.ui.actions.ActionGroup;
import org.eclipse.ui.navigator.CommonViewer;
import org.eclipse.ui.navigator.ICommonActionExtensionSite;

public class ExpandCollapseActionGroup extends ActionGroup
{
    private ICommonActionExtensionSite site;
    private ExpandCollapseAction expandAction;
    private ExpandCollapseAction expandBelowAction;
    public ExpandCollapseActionGroup(ICommonActionExtensionSite anISite)
    {
        site = anISite;
        makeActions();
    }

    private void makeActions()
    {
        // The site's structured viewer is cast to CommonViewer, so this group requires a navigator
        // viewer and fails on any other type.
        expandAction = new ExpandCollapseAction((CommonViewer) site.getStructuredViewer(), ExpandCollapseAction.ACTION.EXPAND);
        expandAction.setImageDescriptor(RACUIPlugin.getDefault().getImageDescriptor("icons_16/expand.gif"));

        expandBelowAction = new ExpandCollapseAction((CommonViewer) site.getStructuredViewer(), ExpandCollapseAction.ACTION.EXPAND_BELOW);
        expandBelowAction.setImageDescriptor(RACUIPlugin.getDefault().getImageDescriptor("icons_16/expandall.gif"));
    }

    @Override
    public void fillActionBars(IActionBars actionBars)
    {
        IToolBarManager mgr = actionBars.getToolBarManager();
        // The id check lets fillActionBars run repeatedly without adding duplicate buttons.
        if( mgr.find(expandAction.getId())== null )
            mgr.add(expandAction);
        if( mgr.find(expandBelowAction.getId())== null )
        mgr.add(expandBelowAction);
    }
}
