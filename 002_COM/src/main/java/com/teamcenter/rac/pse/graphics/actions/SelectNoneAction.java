/*
 * Clears the selection by calling clearSelection on the application interface itself rather than
 * on its viewer. Both public constructors pass the same object as the superclass's application and
 * as that interface, so the action works for either kind of application.
 */
package com.teamcenter.rac.pse.graphics.actions;

import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.aif.common.actions.AbstractAIFAction;
import com.teamcenter.rac.classification.icm.IICMApplication;
import com.teamcenter.rac.psebase.AbstractBOMLineViewerApplication;
import com.teamcenter.rac.psebase.InterfaceBOMLineViewerApplication;

public class SelectNoneAction
    extends AbstractAIFAction
{

    public SelectNoneAction(AbstractBOMLineViewerApplication abstractbomlineviewerapplication, String s)
    {
        this(((AbstractAIFUIApplication) (abstractbomlineviewerapplication)), abstractbomlineviewerapplication, s);
    }

    public SelectNoneAction(IICMApplication iicmapplication, String s)
    {
        this(((AbstractAIFUIApplication) (iicmapplication)), iicmapplication, s);
    }

    public SelectNoneAction(AbstractAIFUIApplication abstractaifuiapplication, InterfaceBOMLineViewerApplication interfacebomlineviewerapplication, String s)
    {
        super(abstractaifuiapplication, s);
        bomApp = interfacebomlineviewerapplication;
    }

    public void run()
    {
        bomApp.clearSelection();
    }

    /**
     * Set once in the constructor and the only object run talks to.
     */
    private InterfaceBOMLineViewerApplication bomApp;
}
