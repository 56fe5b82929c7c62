/*
 * A command handler that opens a TEditBOMDialog on the active BOM line viewer, which it finds
 * through the active desktop's current application.
 */
package com.teamcenter.rac.pse.graphics.actions;

import com.teamcenter.rac.aif.AIFDesktop;
import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.psebase.AbstractBOMLineViewerApplication;
import com.teamcenter.rac.psebase.common.AbstractBOMTreeViewPanel;
import com.teamcenter.rac.psebase.common.BOMLineViewer;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;

public class TEditBOMHandler extends AbstractHandler
{

    public TEditBOMHandler()
    {
    }

    @Override
    public Object execute(ExecutionEvent event)
        throws ExecutionException
    {
        BOMLineViewer viewer = null;
        AbstractAIFUIApplication currentApplication = AIFDesktop.getActiveDesktop().getCurrentApplication();
        // Both instanceof checks must pass: the application must be a BOM line viewer application
        // and its viewer must be a BOMLineViewer. Otherwise viewer stays null and nothing opens.
        if(currentApplication instanceof AbstractBOMLineViewerApplication)
        {
            AbstractBOMTreeViewPanel abstractViewer = ((AbstractBOMLineViewerApplication)currentApplication).getAbstractViewer();
            if(abstractViewer instanceof BOMLineViewer)
                viewer = (BOMLineViewer)abstractViewer;
        }
        if(viewer != null)
            new TEditBOMDialog(viewer);
        // Every path returns null, because the handler produces no result value.
        return null;
    }
}
