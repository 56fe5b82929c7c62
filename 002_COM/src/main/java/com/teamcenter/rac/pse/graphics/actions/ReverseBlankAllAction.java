/*
 * Reverses the blanked state of all items by calling reverseBlankAll on the viewer of a BOM line
 * viewer application. Both public constructors pass the same object twice, once as the
 * superclass's application and once as the interface, so run works for either kind of application.
 */
package com.teamcenter.rac.pse.graphics.actions;

import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.aif.common.actions.AbstractAIFAction;
import com.teamcenter.rac.classification.icm.IICMApplication;
import com.teamcenter.rac.psebase.AbstractBOMLineViewerApplication;
import com.teamcenter.rac.psebase.InterfaceBOMLineViewerApplication;

public class ReverseBlankAllAction
    extends AbstractAIFAction
{

    public ReverseBlankAllAction(AbstractBOMLineViewerApplication abstractbomlineviewerapplication, String s)
    {
        this(((AbstractAIFUIApplication) (abstractbomlineviewerapplication)), abstractbomlineviewerapplication, s);
    }

    public ReverseBlankAllAction(IICMApplication iicmapplication, String s)
    {
        this(((AbstractAIFUIApplication) (iicmapplication)), iicmapplication, s);
    }

    public ReverseBlankAllAction(AbstractAIFUIApplication abstractaifuiapplication, InterfaceBOMLineViewerApplication interfacebomlineviewerapplication, String s)
    {
        super(abstractaifuiapplication, s);
        bomApp = interfacebomlineviewerapplication;
    }

    public void run()
    {
        bomApp.getAbstractViewer().reverseBlankAll();
    }

    /**
     * Set once in the constructor and read on every run; the viewer itself is fetched anew each
     * time.
     */
    private InterfaceBOMLineViewerApplication bomApp;
}
