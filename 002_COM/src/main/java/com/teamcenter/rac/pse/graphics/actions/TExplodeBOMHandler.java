/*
 * A command handler that opens the transformation dialog of the active BOM line viewer when
 * something is selected, and otherwise posts an error message. It reaches the viewer through the
 * active desktop's current application and does nothing at all if that application or its viewer
 * is of another type.
 */
package com.teamcenter.rac.pse.graphics.actions;

import com.teamcenter.rac.aif.AIFDesktop;
import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.common.tcviewer.Viewable;
import com.teamcenter.rac.psebase.AbstractBOMLineViewerApplication;
import com.teamcenter.rac.psebase.common.AbstractBOMTreeViewPanel;
import com.teamcenter.rac.psebase.common.BOMLineViewer;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;

public class TExplodeBOMHandler extends AbstractHandler
{

    public TExplodeBOMHandler()
    {
    }

    @Override
    public Object execute(ExecutionEvent event)
        throws ExecutionException
    {
        AbstractAIFUIApplication currentApplication = AIFDesktop.getActiveDesktop().getCurrentApplication();
        if(currentApplication instanceof AbstractBOMLineViewerApplication)
        {
            AbstractBOMTreeViewPanel abstractViewer = ((AbstractBOMLineViewerApplication)currentApplication).getAbstractViewer();
            if(abstractViewer instanceof BOMLineViewer)
            {
                // The selection comes from getSelected first. The selected mono parts are used
                // only when that returns null or an empty array, so either source alone is enough
                // to open the dialog.
                Viewable selected[] = ((BOMLineViewer)abstractViewer).getSelected();
                if(selected == null || selected.length == 0)
                    selected = ((BOMLineViewer)abstractViewer).getSelectedMonoParts();
                if(selected != null && selected.length > 0)
                {
                    ((BOMLineViewer)abstractViewer).setXFormDialogMode(1);
                    ((BOMLineViewer)abstractViewer).showTransformationDialog();
                } else
                {
                    // The message and title text come from the registry for this class, under the
                    // keys noBOMLineSelected and buttons.errorTitle.
                    MessageBox.post(Registry.getRegistry(this).getString("noBOMLineSelected"), Registry.getRegistry(this).getString("buttons.errorTitle"), 4);
                }
            }
        }
        // Returns null on every path, including when the current application is not a BOM line
        // viewer application.
        return null;
    }
}
