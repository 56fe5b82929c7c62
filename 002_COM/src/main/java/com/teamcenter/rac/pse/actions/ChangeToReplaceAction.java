/*
 * Takes one selected BOM line from each of exactly two BOM panels in the PSE main panel. It hands
 * that pair, together with the launching application, to a modal command built from the registry.
 * run checks the panel count and then the selections in order. At the first failure it posts a
 * registry message and stops. Any exception along the way is shown in a message box and not passed
 * on.
 */
package com.teamcenter.rac.pse.actions;

import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.aif.common.actions.AbstractAIFAction;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.pse.AbstractPSEApplicationPanel;
import com.teamcenter.rac.pse.common.BOMPanel;
import com.teamcenter.rac.tcapps.TcappsPlugin;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;

/**
 * Replaces the object that is selected in the right panel with the one in the
 * left.
 */
public class ChangeToReplaceAction extends AbstractAIFAction
{

       /**
         * PSE application launching this command.
         */
       private final AbstractAIFUIApplication pseApplication;

       /**
        * The superclass gets only the application's registry and the action name, so the
        * application itself is stored separately for run to pass to the command.
        */
       public ChangeToReplaceAction(AbstractAIFUIApplication application, String actionName)
       {
               super(application.getRegistry(), actionName);
               pseApplication = application;
       }

       @Override
       public void run()
       {
               // The panels come from the PSE UI service's current main panel, not from the stored
               // application.
               AbstractPSEApplicationPanel mainPanel = 
                       TcappsPlugin.getPSEUIService().getMainPanel();

               try
               {
                       com.teamcenter.rac.util.Registry registry = Registry.getRegistry(this);

                       BOMPanel[] allBOMPanels = mainPanel.getAllBOMPanels();

                       // Panel 0 is treated as the left side and panel 1 as the right, so any
                       // other count, such as one or three, is refused.
                       if (allBOMPanels.length != 2)
                       {
                               MessageBox.post(
                                               registry.getString("chgtosubNeedsTwoPanels"),
                                               registry.getString("error.TITLE"), 1);
                               return;
                       }

                       TCComponentBOMLine[] leftLines = allBOMPanels[0].getTreeTable().getSelectedBOMLines();
                       TCComponentBOMLine[] rightLines = allBOMPanels[1].getTreeTable().getSelectedBOMLines();

                       // This is checked before the per-side tests so that an empty selection on
                       // both sides gives one general message and not the left-side one.
                       if ((leftLines.length == 0) && (rightLines.length == 0))
                       {
                               MessageBox.post(
                                               registry.getString("noBOMLinesSelected"),
                                               registry.getString("error.TITLE"), 1);
                               return;
                       }

                       if (leftLines.length != 1)
                       {
                               MessageBox.post(
                                               registry.getString("chgtosubBOMLineSelLeft"),
                                               registry.getString("error.TITLE"), 1);
                               return;
                       }

                       if (rightLines.length != 1)
                       {
                               MessageBox.post(
                                               registry.getString("chgtosubBOMLineSelRight"),
                                               registry.getString("error.TITLE"), 1);
                               return;
                       }
                       // Arguments go in the order application, left line, right line, and the
                       // class the registry maps to the command key receives them that way.
                       AbstractAIFCommand command = (AbstractAIFCommand) registry.newInstanceFor(getCommandKey(), new Object[] { pseApplication,
                                                       leftLines[0], rightLines[0] });

                       command.executeModal();
               }
               catch (Exception exception)
               {
                       MessageBox.post(exception);
               }
       }
}
