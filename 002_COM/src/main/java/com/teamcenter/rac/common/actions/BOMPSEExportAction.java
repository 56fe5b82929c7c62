/*
 * Exports from a structure window. It drops GDE lines from the current BOM line selection, then
 * builds the export command from the registry by command key and runs it modally, passing the
 * window and the first line that is left. If no window is loaded, or no line is left, the action
 * stops with a message. Any exception is shown in a message box.
 */
package com.teamcenter.rac.common.actions;

import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.aif.common.actions.AbstractAIFAction;
import com.teamcenter.rac.common.AbstractTCApplication;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentBOMWindow;
import com.teamcenter.rac.kernel.TCComponentGDELine;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;

public class BOMPSEExportAction extends AbstractAIFAction {

  public BOMPSEExportAction(AbstractTCApplication application, String commandKey) {
    super(application, commandKey);
  }

  public void run() {
    try {
      Registry registry = Registry.getRegistry(this);
      TCComponentBOMWindow activewindow = ((AbstractTCApplication) application)
          .getBOMWindow();
      if (activewindow == null) {
        MessageBox.post(registry.getString("noStructureLoaded"), registry
            .getString("error.TITLE"), 1);
        return;
      }
      TCComponentBOMLine selectedbomlines[] = ((AbstractTCApplication) application)
          .getSelectedBOMLines();
      if (selectedbomlines == null)
        return;
      // Moves non-GDE lines to the front of tmpBOMLines and counts them in gtNum. For example,
      // selecting A, G, B where G is a GDE line gives [A, B, null] and gtNum 2.
      TCComponentBOMLine tmpBOMLines[] = new TCComponentBOMLine[selectedbomlines.length];
      int gtNum = 0;
      int orgLenth = selectedbomlines.length;
      for (int idx = 0; idx < selectedbomlines.length; idx++)
        if (!(selectedbomlines[idx] instanceof TCComponentGDELine)) {
          tmpBOMLines[gtNum] = selectedbomlines[idx];
          gtNum++;
        }

      selectedbomlines = new TCComponentBOMLine[gtNum];
      for (int idx = 0; idx < gtNum; idx++)
        selectedbomlines[idx] = tmpBOMLines[idx];

      TCComponentBOMLine gtList[] = null;
      // A count below the original length means some lines were dropped. The notice only informs
      // the user, and the run continues with the remaining lines.
      if (gtNum < orgLenth)
        MessageBox.post(((AbstractTCApplication) application).getDesktop().getFrame(), registry
            .getString("gdeLineObjects"), registry.getString("error.TITLE"), 4);
      if (selectedbomlines.length == 0) {
        MessageBox.post(((AbstractTCApplication) application).getDesktop().getFrame(), registry
            .getString("noObjectsSelected"), registry.getString("error.TITLE"), 1);
        return;
      }
      // Only the first kept line is passed on, so any further selected lines are ignored by the
      // command.
      AbstractAIFCommand command = (AbstractAIFCommand) this.registry.newInstanceFor(getCommandKey(),
          new Object[] { parent, activewindow, selectedbomlines[0] });
      command.executeModal();
    } catch (Exception exception) {
      MessageBox.post(((AbstractTCApplication) application).getDesktop().getFrame(), exception);
    }
  }
}
