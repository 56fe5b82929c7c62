/*
 * Pastes graphics by delegating to the owning application; run casts the stored application back
 * to the type the constructor accepts, so the cast holds for instances built here.
 */
package com.teamcenter.rac.pse.graphics.actions;

import com.teamcenter.rac.aif.common.actions.AbstractAIFAction;
import com.teamcenter.rac.psebase.AbstractBOMLineViewerApplication;

public class PasteGraphicsAction
    extends AbstractAIFAction
{

    public PasteGraphicsAction(AbstractBOMLineViewerApplication abstractbomlineviewerapplication, String s)
    {
        super(abstractbomlineviewerapplication, s);
    }

    public void run()
    {
        ((AbstractBOMLineViewerApplication)application).pasteGraphics();
    }
}
