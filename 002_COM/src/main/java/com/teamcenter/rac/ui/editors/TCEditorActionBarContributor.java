package com.teamcenter.rac.ui.editors;

import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.actions.ActionFactory;
import org.eclipse.ui.part.EditorActionBarContributor;

/**
 * Editor action bar contributor adding the save action to the tool bar.
 */
public class TCEditorActionBarContributor extends EditorActionBarContributor {
 
    /**
     * Adds the workbench save action, created for whichever workbench window is active when the
     * tool bar is filled.
     */
    public void contributeToToolBar(IToolBarManager toolBarManager)
    {
        toolBarManager.add(ActionFactory.SAVE.create(
                PlatformUI.getWorkbench().getActiveWorkbenchWindow()));
    }
}
