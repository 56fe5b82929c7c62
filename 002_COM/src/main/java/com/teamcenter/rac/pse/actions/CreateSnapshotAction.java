/*
 * Opens the snapshot dialog for the current application's BOM window. Three checks come first: the
 * application must edit BOMs, a window must be loaded, and that window must not be a BOP window.
 * Each failed check posts a registry message under the error title and returns without opening the
 * dialog.
 */
package com.teamcenter.rac.pse.actions;

import com.teamcenter.rac.aif.common.actions.AbstractAIFAction;
import com.teamcenter.rac.common.AbstractTCApplication;
import com.teamcenter.rac.kernel.TCComponentBOMWindow;
import com.teamcenter.rac.kernel.TCComponentBOPWindow;
import com.teamcenter.rac.pse.common.InterfaceBOMEditingApplication;
import com.teamcenter.rac.pse.revisionrules.CreateSnapshotDialog;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;

/**
 * 
 * Create a snapshot of the current window.
 */

public class CreateSnapshotAction extends AbstractAIFAction
{
    private AbstractTCApplication tcApp;

    public CreateSnapshotAction(AbstractTCApplication tcApplication, String actionName)
    {
        super(tcApplication, tcApplication.getDesktop(), actionName);
        tcApp = tcApplication;
    }

    @Override
    public void run()
    {
        if (tcApp instanceof InterfaceBOMEditingApplication)
        {
            InterfaceBOMEditingApplication bomEditingApplication = (InterfaceBOMEditingApplication) tcApp;

            TCComponentBOMWindow bomWindow = bomEditingApplication.getBOMWindow();
            // A BOM editing application with no structure loaded returns a null window, which is
            // reported and not passed to the dialog.
            if (bomWindow == null)
            {
                Registry registry = Registry.getRegistry(this);

                MessageBox.post(registry.getString("noStructureLoaded"),
                                registry.getString("error.TITLE"), 1);
                return;
            }
            // A BOP window passes the null test but is still refused here.
            if (bomWindow instanceof TCComponentBOPWindow)
            {
                Registry registry = Registry.getRegistry(this);

                MessageBox.post(registry.getString("bopNotSupported"),
                                registry.getString("error.TITLE"), 1);
                return;
            }
            new CreateSnapshotDialog(bomEditingApplication, parent, bomWindow).run();
        }
        else
        {
            // An application that does not implement the BOM editing interface gets the
            // notImplemented message.
            Registry registry = Registry.getRegistry(this);

            MessageBox.post(registry.getString("notImplemented"),
                            registry.getString("error.TITLE"), 1);
        }
    }
}
