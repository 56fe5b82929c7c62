/*
 * Asks the application's current viewer to unite solids, queuing the call on the Swing event
 * thread so it runs after the current event is handled.
 */
package com.teamcenter.rac.pse.graphics.actions;

import com.teamcenter.rac.aif.common.actions.AbstractAIFAction;
import com.teamcenter.rac.psebase.AbstractBOMLineViewerApplication;
import com.teamcenter.rac.psebase.common.AbstractBOMTreeViewPanel;

import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

public class SolidUniteAction extends AbstractAIFAction
{

    private static final Logger logger = Logger.getLogger(SolidUniteAction.class);

    public SolidUniteAction(AbstractBOMLineViewerApplication application, String s)
    {
        super(application, s);
    }

    @Override
    public void run()
    {
        try
        {
            SwingUtilities.invokeLater(new Runnable() {

                @Override
                public void run()
                {
                    // The viewer is fetched when the Runnable runs, not when the action fires; a
                    // null viewer makes the action a no-op.
                    AbstractBOMTreeViewPanel viewer = ((AbstractBOMLineViewerApplication)SolidUniteAction.this.application).getViewableTreeTable().getViewer();
                    if(viewer != null)
                        viewer.uniteSolid();
                }

            }
);
        }
        catch(Exception exception)
        {
            // Logs only failures to queue the Runnable, using the exception's class name as the
            // message and the exception itself for the stack trace.
            logger.error(exception.getClass().getName(), exception);
        }
    }

}
