package com.teamcenter.rac.common.ic;

import com.teamcenter.rac.common.datapanel.AbstractDataPanel;
import com.teamcenter.rac.common.datapanel.AbstractSubPanel;
import com.teamcenter.rac.kernel.TCComponentBOMWindow;
import com.teamcenter.rac.psebase.AbstractBOMLineViewerApplication;

/**
 * The incremental changes tab of the structure manager: the changes (BOM, attachment, attribute
 * and predecessor changes) of the selected line's context, in an IncrementalChangeSubPanel.
 */
public class IncrementalChangePanel extends AbstractDataPanel
{
    private static final long serialVersionUID = 1L;

    /** The data pane key of the incremental change panel. */
    public static final String PANEL_KEY = "IncrementalChangePanel";

    private final IncrementalChangeSubPanel subPanel;

    public IncrementalChangePanel(AbstractBOMLineViewerApplication app, TCComponentBOMWindow bomWindow)
    {
        super(app);
        subPanel = new IncrementalChangeSubPanel(app, PANEL_KEY, bomWindow);
        install(subPanel, null);
    }

    @Override
    public IncrementalChangeSubPanel getSubPanel()
    {
        return subPanel;
    }

    /** Reloads all changes from the server. */
    public void refresh()
    {
        subPanel.refreshTableTree();
    }
}
