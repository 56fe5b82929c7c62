/*
 * Calls toggleResultsWindowVisible on the owning application's viewer; run casts the stored
 * application back to the type the constructor accepts.
 */
package com.teamcenter.rac.pse.graphics.actions;

import com.teamcenter.rac.aif.common.actions.AbstractAIFAction;
import com.teamcenter.rac.psebase.AbstractBOMLineViewerApplication;

public class ShowClearanceResultsWindowAction
    extends AbstractAIFAction
{

    public ShowClearanceResultsWindowAction(AbstractBOMLineViewerApplication abstractbomlineviewerapplication, String s)
    {
        super(abstractbomlineviewerapplication, s);
    }

    public void run()
    {
        ((AbstractBOMLineViewerApplication)application).getAbstractViewer().toggleResultsWindowVisible();
    }
}
