package com.teamcenter.rac.common.attachments;

import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.common.datapanel.AbstractDataPanel;
import com.teamcenter.rac.common.datapanel.AbstractSubPanel;
import com.teamcenter.rac.kernel.TCComponentBOMWindow;
import com.teamcenter.rac.psebase.AbstractBOMLineViewerApplication;

/**
 * The attachments tab of the structure manager: the attachments (datasets, forms, related
 * objects) of the BOM lines selected in the BOM tree, in an AttachmentsSubPanel.
 */
public class AttachmentsPanel extends AbstractDataPanel
{
    private static final long serialVersionUID = 1L;

    /** The data pane key of the attachments panel. */
    public static final String PANEL_KEY = "AttachmentsPanel";

    private final AttachmentsSubPanel subPanel;

    public AttachmentsPanel(AbstractBOMLineViewerApplication app, TCComponentBOMWindow bomWindow)
    {
        super(app);
        subPanel = new AttachmentsSubPanel(app, PANEL_KEY, bomWindow);
        install(subPanel, subPanel.getComponentToListenTo());
    }

    public AttachmentsSubPanel getAttachmentsSubPanel()
    {
        return subPanel;
    }

    @Override
    public AbstractSubPanel getSubPanel()
    {
        return subPanel;
    }

    /** The objects selected in the attachments. */
    public AIFComponentContext[] getTargetContexts()
    {
        return subPanel.getTargetContexts();
    }

    /** Shows the attachment selection as active (enabled) or greyed (the BOM tree has the focus). */
    public void enablePanel(boolean enable)
    {
        subPanel.enablePanel(enable);
    }

    /** Shows or hides the lines that only unconfigured changes bring into the attachments. */
    public void showUnconfiguredChanges(boolean show)
    {
        subPanel.showUnconfiguredChanges(show);
    }
}
