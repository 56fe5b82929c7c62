/*
 * Opens the performance dialog of the viewer behind a BOM line viewer application. Both public
 * constructors pass the same object as the superclass's application and as the stored interface,
 * so run reaches the viewer the same way for either kind of application.
 */
package com.teamcenter.rac.pse.graphics.actions;

import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.aif.common.actions.AbstractAIFAction;
import com.teamcenter.rac.classification.icm.IICMApplication;
import com.teamcenter.rac.psebase.AbstractBOMLineViewerApplication;
import com.teamcenter.rac.psebase.InterfaceBOMLineViewerApplication;
import com.teamcenter.rac.psebase.common.BOMLineViewer;

public class ShowPerformanceDialogAction
    extends AbstractAIFAction
{

    public ShowPerformanceDialogAction(AbstractBOMLineViewerApplication abstractbomlineviewerapplication, String s)
    {
        this(((AbstractAIFUIApplication) (abstractbomlineviewerapplication)), abstractbomlineviewerapplication, s);
    }

    public ShowPerformanceDialogAction(IICMApplication iicmapplication, String s)
    {
        this(((AbstractAIFUIApplication) (iicmapplication)), iicmapplication, s);
    }

    public ShowPerformanceDialogAction(AbstractAIFUIApplication abstractaifuiapplication, InterfaceBOMLineViewerApplication interfacebomlineviewerapplication, String s)
    {
        super(abstractaifuiapplication, s);
        bomApp = interfacebomlineviewerapplication;
    }

    /**
     * The cast requires the application's viewer to be a BOMLineViewer; any other viewer type
     * makes run throw ClassCastException.
     */
    public void run()
    {
        ((BOMLineViewer)bomApp.getAbstractViewer()).showPerformanceDialog();
    }

    /**
     * Set once in the constructor; the viewer is fetched from it on every run.
     */
    private InterfaceBOMLineViewerApplication bomApp;
}
