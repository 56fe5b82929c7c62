/*
 * Opens the application's transform dialog in mode 1; the desktop given to the superclass
 * constructor becomes the parent that run passes to openXFormDialog.
 */
package com.teamcenter.rac.pse.graphics.actions;

import com.teamcenter.rac.aif.common.actions.AbstractAIFAction;
import com.teamcenter.rac.psebase.AbstractBOMLineViewerApplication;

import javax.swing.SwingUtilities;

public class NewEditXformMatrixAction
    extends AbstractAIFAction
{

    public NewEditXformMatrixAction(AbstractBOMLineViewerApplication abstractbomlineviewerapplication, String s)
    {
        super(abstractbomlineviewerapplication, abstractbomlineviewerapplication.getDesktop(), s);
    }

    public void run()
    {
        java.lang.Runnable runnable = new java.lang.Runnable() {

            public void run()
            {
                ((AbstractBOMLineViewerApplication)application).openXFormDialog(parent, 1);
            }
        };
        // Deferring through invokeLater lets run return at once and builds the dialog on the Swing
        // event thread.
        SwingUtilities.invokeLater(runnable);
    }

}
