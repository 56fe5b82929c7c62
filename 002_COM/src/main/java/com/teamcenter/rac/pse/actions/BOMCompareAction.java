/*
 * Action that opens the BOM compare dialog for the two structures shown in the application panel.
 * It checks, in this order, that exactly two BOM panels exist, that both have a BOM window, that
 * neither tree has a pending edit line and that both tree roots are BOM lines. The first check
 * that fails posts a message and stops the action.
 */
package com.teamcenter.rac.pse.actions;

import com.teamcenter.rac.aif.common.actions.AbstractAIFAction;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentBOMWindow;
import com.teamcenter.rac.pse.AbstractPSEApplication;
import com.teamcenter.rac.pse.AbstractPSEApplicationPanel;
import com.teamcenter.rac.pse.common.BOMPanel;
import com.teamcenter.rac.pse.dialogs.BOMCompareDialog;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;

public class BOMCompareAction extends AbstractAIFAction
{
  public BOMCompareAction(AbstractPSEApplication application, String actionName)
  {
    super(application, application.getDesktop(), actionName);
  }

  public void run()
  {
    try
    {
      AbstractPSEApplicationPanel applicationPanel = (AbstractPSEApplicationPanel)((AbstractPSEApplication)this.application).getApplicationPanel();

      Registry localRegistry = Registry.getRegistry(this);
      // Slot 0 holds the root of the first panel and slot 1 the root of the second, in the same
      // order as the panels passed to the dialog.
      TCComponentBOMLine[] lines = new TCComponentBOMLine[2];

      BOMPanel[] allBOMPanels = applicationPanel.getAllBOMPanels();

      // For example, with one panel or three panels open, the compare is refused here.
      if (allBOMPanels.length != 2)
      {
        MessageBox.post(localRegistry.getString("compareNeedsTwoWindows"), localRegistry.getString("error.TITLE"), 1);
        return;
      }

      TCComponentBOMWindow firstWindow = allBOMPanels[0].getBOMWindow();
      TCComponentBOMWindow secondWindow = allBOMPanels[1].getBOMWindow();

      if ((firstWindow == null) || (secondWindow == null))
      {
        MessageBox.post(localRegistry.getString("compareNoStructureLoaded.MSG"), localRegistry.getString("compareNoStructureLoaded.TITLE"), 1);

        return;
      }

      if ((allBOMPanels[1].getTreeTable().hasAnyPendingEditLine()) || (allBOMPanels[0].getTreeTable().hasAnyPendingEditLine()))
      {
        MessageBox.post(this.parent, localRegistry.getString("CompareNotAllowed.MSG"), localRegistry.getString("CompareNotAllowed.TITLE"), 1);

        return;
      }

      Object root = allBOMPanels[0].getTreeTable().getRoot();
      if ((root instanceof TCComponentBOMLine))
      {
        lines[0] = ((TCComponentBOMLine)root);
      }

      root = allBOMPanels[1].getTreeTable().getRoot();
      if ((root instanceof TCComponentBOMLine))
      {
        lines[1] = ((TCComponentBOMLine)root);
      }

      if ((lines[0] == null) || (lines[1] == null))
      {
        MessageBox.post(localRegistry.getString("noStructureLoaded"), localRegistry.getString("error.TITLE"), 1);

        return;
      }

      BOMCompareDialog dialog = new BOMCompareDialog(this.parent);
      // The dialog runs only when it accepts the lines and panels. A false return ends the action
      // with no message.
      if (dialog.setComponentsAndPanels(lines, allBOMPanels, applicationPanel))
      {
        dialog.run();
      }
    }
    catch (Exception e)
    {
      MessageBox.post(e);
    }
  }
}
