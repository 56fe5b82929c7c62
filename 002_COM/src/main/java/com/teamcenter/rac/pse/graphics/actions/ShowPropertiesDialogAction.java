/*
 * Opens the properties dialog of the viewer behind a BOM line viewer application. Both public
 * constructors pass the same object as the superclass's application and as the stored interface,
 * so run works for either kind of application.
 */
package com.teamcenter.rac.pse.graphics.actions;

import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.aif.common.actions.AbstractAIFAction;
import com.teamcenter.rac.classification.icm.IICMApplication;
import com.teamcenter.rac.psebase.AbstractBOMLineViewerApplication;
import com.teamcenter.rac.psebase.InterfaceBOMLineViewerApplication;

public class ShowPropertiesDialogAction
    extends AbstractAIFAction
{

    public ShowPropertiesDialogAction(AbstractBOMLineViewerApplication abstractbomlineviewerapplication, String s)
    {
        this(((AbstractAIFUIApplication) (abstractbomlineviewerapplication)), abstractbomlineviewerapplication, s);
    }

    public ShowPropertiesDialogAction(IICMApplication iicmapplication, String s)
    {
        this(((AbstractAIFUIApplication) (iicmapplication)), iicmapplication, s);
    }

    public ShowPropertiesDialogAction(AbstractAIFUIApplication abstractaifuiapplication, InterfaceBOMLineViewerApplication interfacebomlineviewerapplication, String s)
    {
        super(abstractaifuiapplication, s);
        bomApp = interfacebomlineviewerapplication;
    }

    public void run()
    {
        // No cast is needed here because showPropertiesDialog is called on the viewer type the
        // interface returns.
        bomApp.getAbstractViewer().showPropertiesDialog();
    }

    /**
     * Set once in the constructor; the viewer is fetched from it on every run.
     */
    private InterfaceBOMLineViewerApplication bomApp;
}
