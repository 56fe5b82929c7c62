package com.teamcenter.rac.pse.actions;

import com.teamcenter.rac.aif.common.actions.AbstractAIFAction;
import com.teamcenter.rac.pse.revisionrules.InterfaceConfigurable;
import com.teamcenter.rac.pse.revisionrules.ViewSetRevRuleDialog;
import com.teamcenter.rac.psebase.AbstractBOMLineViewerApplication;

/**
 * Create a revision rule in the selections pane (as saved option rule) and
 * display created rule in the current view dynamic revision rule pane.
 */
public class CreateRevRuleAction extends AbstractAIFAction
{
    /**
     * PSE application launching this command.
     */
    private final AbstractBOMLineViewerApplication app;

    /**
     * configurable to use if supplied
     */
    private InterfaceConfigurable configurable;

    public CreateRevRuleAction(AbstractBOMLineViewerApplication viewerApplication, String actionName)
    {
        super(viewerApplication, viewerApplication.getDesktop(), actionName);

        app = viewerApplication;
    }

    /**
     * Fixes the configurable at construction instead of using the application's current one.
     */
    public CreateRevRuleAction(AbstractBOMLineViewerApplication viewerApplication,
                    InterfaceConfigurable configurable, String actionName)
    {
        this(viewerApplication, actionName);
        this.configurable = configurable;
    }

    @Override
    public void run()
    {
        Object dialog;
        // Without a supplied configurable, the current one is read on each run, not at
        // construction.
        if (configurable != null)
        {
            dialog = new ViewSetRevRuleDialog(app, configurable, true);
        }
        else
        {
            InterfaceConfigurable lActiveConfigurable = app.getCurrentConfigurable();
            dialog = new ViewSetRevRuleDialog(app, lActiveConfigurable, true);
        }

        ((ViewSetRevRuleDialog) dialog).run();
    }
}
