/*
 * Links a menu action to the BOM line viewer. The constructors store which viewer application to
 * use, and run calls unloadSelected on that application's current viewer.
 */
package com.teamcenter.rac.pse.graphics.actions;

import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.aif.common.actions.AbstractAIFAction;
import com.teamcenter.rac.classification.icm.IICMApplication;
import com.teamcenter.rac.psebase.AbstractBOMLineViewerApplication;
import com.teamcenter.rac.psebase.InterfaceBOMLineViewerApplication;

public class UnloadSelectedAction extends AbstractAIFAction
{

    private InterfaceBOMLineViewerApplication bomApp;

    public UnloadSelectedAction(AbstractBOMLineViewerApplication application, String s)
    {
        // This argument is both a UI application and a BOM line viewer application, so it fills
        // both parameters of the main constructor.
        this(application, application, s);
    }

    public UnloadSelectedAction(IICMApplication application, String s)
    {
        this(application, application, s);
    }

    public UnloadSelectedAction(AbstractAIFUIApplication application, InterfaceBOMLineViewerApplication bomApplication, String s)
    {
        super(application, s);
        bomApp = bomApplication;
    }

    @Override
    public void run()
    {
        // The viewer is fetched again each time the action runs, not cached at construction.
        bomApp.getAbstractViewer().unloadSelected();
    }
}
