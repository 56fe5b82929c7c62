/*
 * Saves edited properties either through a property panel or through a stylesheet rendering,
 * whichever the constructor supplied. Each constructor sets only one of panel and rendering.
 * executeOperation prefers the panel and wraps any failure in a TCException.
 */
package com.teamcenter.rac.commands.editproperties;

import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.kernel.AbstractAIFSession;
import com.teamcenter.rac.common.propertyrenderer.PropertyPanelRenderer;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.stylesheet.AbstractRendering;

/**
 * This is the operation for editing Component Properties.
 */
public class EditPropertiesOperation extends AbstractAIFOperation
{
    PropertyPanelRenderer panel;
    AbstractRendering rendering;

    public EditPropertiesOperation(final AbstractAIFSession abstractAIFSession, final PropertyPanelRenderer panel, final String s) {
        super(s);
        // Both fields are cleared first so only the one passed in ends up set.
        this.panel = null;
        this.rendering = null;
        this.panel = panel;
    }
    
    public EditPropertiesOperation(final AbstractAIFSession abstractAIFSession, final AbstractRendering rendering, final String s) {
        super(s);
        this.panel = null;
        this.rendering = null;
        this.rendering = rendering;
    }
    
    @Override
    public void executeOperation() throws TCException {
        try {
            if (this.panel != null) {
                this.panel.setPropertiesValues();
            }
            else {
                if (this.rendering == null) {
                    return;
                }
                // The rendering is saved only when it reports itself savable; a save that raises
                // the error flag requests an abort of the operation instead of throwing.
                if (this.rendering.isObjectSavable(true)) {
                    this.rendering.saveRendering();
                    if (this.rendering.getErrorFlag()) {
                        this.setAbortRequested(true);
                    }
                }
            }
        }
        catch (Exception ex) {
            throw new TCException(ex);
        }
    }
}
