/*
 * Runs a breakdown of the selected solids in the application's viewer from a menu action, handing
 * the work to the Swing event thread instead of doing it on the caller's thread.
 */
package com.teamcenter.rac.pse.graphics.actions;

import com.teamcenter.rac.aif.common.actions.AbstractAIFAction;
import com.teamcenter.rac.psebase.AbstractBOMLineViewerApplication;
import com.teamcenter.rac.psebase.common.AbstractBOMTreeViewPanel;

import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

public class SolidBreakdownAction extends AbstractAIFAction
{

    private static final Logger logger = Logger.getLogger(SolidBreakdownAction.class);

    public SolidBreakdownAction(AbstractBOMLineViewerApplication application, String s)
    {
        super(application, s);
    }

    @Override
    public void run()
    {
        try
        {
            // invokeLater only queues the Runnable, so the try block guards the scheduling alone;
            // anything thrown inside the Runnable happens later on the event thread and does not
            // reach this catch.
            SwingUtilities.invokeLater(new Runnable() {

                @Override
                public void run()
                {
                    // The cast matches the constructor's parameter type, and when no viewer is
                    // present the action does nothing.
                    AbstractBOMTreeViewPanel viewer = ((AbstractBOMLineViewerApplication)SolidBreakdownAction.this.application).getViewableTreeTable().getViewer();
                    if(viewer != null)
                        viewer.breakDownSelectedSolids(null);
                }

            }
);
        }
        catch(Exception exception)
        {
            logger.error(exception.getClass().getName(), exception);
        }
    }

}
