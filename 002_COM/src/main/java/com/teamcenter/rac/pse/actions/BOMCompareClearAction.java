/*
 * Action that removes the current compare report from the application panel, then queues an
 * operation that clears compare state on the root line of every BOM panel.
 */
package com.teamcenter.rac.pse.actions;

import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.common.actions.AbstractAIFAction;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentBOMLineType;
import com.teamcenter.rac.pse.AbstractPSEApplication;
import com.teamcenter.rac.pse.AbstractPSEApplicationPanel;
import com.teamcenter.rac.pse.common.BOMPanel;
import com.teamcenter.rac.util.MessageBox;

public class BOMCompareClearAction extends AbstractAIFAction
{
  public BOMCompareClearAction(AbstractPSEApplication application, String actionName)
  {
    super(application, application.getDesktop(), actionName);
  }

  public void run() {
    AbstractPSEApplicationPanel applicationPanel = (AbstractPSEApplicationPanel)((AbstractPSEApplication)this.application).getApplicationPanel();

    applicationPanel.removeCurrentCompareReport();
    // Lays out the panel again after the report has been removed.
    applicationPanel.validate();

    BOMPanel[] allBOMPanels = applicationPanel.getAllBOMPanels();
    TCComponentBOMLine[] lines = new TCComponentBOMLine[allBOMPanels.length];
    for (int i = 0; i < allBOMPanels.length; i++) {
      lines[i] = allBOMPanels[i].getTreeTable().getRoot();
      // If any panel has no root line, the report is already gone but no clear operation is
      // queued.
      if (lines[i] == null) {
        return;
      }
    }
    // The operation is queued on the session of the first root line, and that line's type
    // component clears all the lines in a single call.
    lines[0].getSession().queueOperation(new ClrCmpOp(lines, allBOMPanels));
  }

  private static class ClrCmpOp extends AbstractAIFOperation {
    private TCComponentBOMLine[] bomLines;

    private ClrCmpOp(TCComponentBOMLine[] bomLines, BOMPanel[] panels) {
      this.bomLines = bomLines;
    }

    public void executeOperation() {
      try {
        TCComponentBOMLineType bomLineType = (TCComponentBOMLineType)this.bomLines[0].getTypeComponent();
        bomLineType.bomCompareClear(this.bomLines);
      } catch (Exception e) {
        MessageBox.post(getCurrentDesktop(), e);
      }
    }
  }
}
