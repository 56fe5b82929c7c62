package com.teamcenter.rac.publish.actions;

import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.aif.common.actions.AbstractAIFAction;
import com.teamcenter.rac.aifrcp.AIFUtility;
import com.teamcenter.rac.publish.AbstractLinePublishingPagePanel;
import com.teamcenter.rac.publish.commandmgt.InterfaceVisPublishCommandManagee;
import com.teamcenter.rac.publish.dialogs.SwtNewPageDatasetDialog;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;

/**
 * Action of the line page panels' file menu: a new page dataset for the line. "newPageDatasetAction" lets
 * the user choose the page file (current view, a file, a copy of a page); "saveNewPageDatasetAction" saves
 * the current view into the new page.
 */
public class NewPageDatasetAction extends AbstractAIFAction
{
    private final InterfaceVisPublishCommandManagee managee;
    private final boolean attachFile;

    public NewPageDatasetAction(AbstractAIFUIApplication application, Registry registry, String commandKey, InterfaceVisPublishCommandManagee managee)
    {
        super(application, registry, commandKey);
        this.managee = managee;
        this.attachFile = !"saveNewPageDatasetAction".equals(commandKey);
    }

    @Override
    public void run()
    {
        if (!(managee instanceof AbstractLinePublishingPagePanel))
        {
            MessageBox.post(registry.getString("actionMustBeOnBOMLinePagePanel.MESSAGE"), registry.getString("error.TITLE"), 1);
            return;
        }
        String title = registry.getString(actionName + ".TITLE", registry.getString(actionName + ".NAME", actionName));
        new SwtNewPageDatasetDialog(AIFUtility.getActiveDesktop().getShell(), attachFile, (AbstractLinePublishingPagePanel) managee, title).run();
    }
}
