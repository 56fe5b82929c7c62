/*
 * Opens a configuration command on the BOM viewer's current configurable object. The constructor
 * resolves the viewer application once. run builds the command from the parent frame, the
 * application and that configurable, then shows it modally. Any failure is posted in a message box
 * and printed.
 */
package com.teamcenter.rac.pse.actions;

import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.aif.common.actions.AbstractAIFAction;
import com.teamcenter.rac.architecturemodeler.IArchitectureModelerApplication;
import com.teamcenter.rac.common.AbstractTCApplication;
import com.teamcenter.rac.pse.AbstractPSEApplication;
import com.teamcenter.rac.pse.common.AbstractBOMPanelApplication;
import com.teamcenter.rac.psebase.AbstractBOMLineViewerApplication;
import com.teamcenter.rac.util.MessageBox;

public class PSEConfigurationAction extends AbstractAIFAction {
    /**
     * Viewer whose current configurable is handed to the command; it is set only when the
     * application is one of the two handled kinds, and otherwise stays null.
     */
    private AbstractBOMLineViewerApplication app;

    public PSEConfigurationAction(AbstractTCApplication application, String sActionName) {
        super(application, application.getDesktop(), sActionName);
        if (application instanceof AbstractPSEApplication) {
            app = (AbstractPSEApplication) application;
        } else if (application instanceof IArchitectureModelerApplication) {
            // An architecture modeler application supplies its embedded PSE application instead of
            // being used directly.
            app = ((AbstractBOMPanelApplication) application).getPSEApplication();
        }
    }

    public void run() {
        try {
            String commandKey = getCommandKey();
            // The command class is looked up by this action's command key, so the key alone
            // decides which command runs.
            AbstractAIFCommand command = (AbstractAIFCommand) registry.newInstanceFor(commandKey, new Object[]{
                    parent, application, app.getCurrentConfigurable()});
            command.executeModal();
        } catch (Exception exception) {
            MessageBox.post(parent, exception);
            exception.printStackTrace();
        }
    }
}
