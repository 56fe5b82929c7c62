/*
 * Puts the selected components on the application clipboard as a pending cut, using the command
 * registered for this action's key. Every selection must have a parent. When the clipboard is not
 * in append mode and is not empty, it is cleared first, unless it already holds exactly the
 * selected BOM lines, in which case the action ends early. When the first line's window is in
 * redlining mode and a selected line's item is a process or operation, the user must confirm
 * before the cut goes ahead.
 */
package com.teamcenter.rac.pse.actions;

import com.teamcenter.rac.aif.AIFClipboard;
import com.teamcenter.rac.aif.AIFPortal;
import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.aif.common.actions.AbstractAIFAction;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentItem;
import com.teamcenter.rac.kernel.TCComponentMEOP;
import com.teamcenter.rac.kernel.TCComponentMEProcess;
import com.teamcenter.rac.util.ConfirmationDialog;
import com.teamcenter.rac.util.MessageBox;

import java.awt.Frame;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.util.List;
import java.util.Vector;

public class PendingCutAction extends AbstractAIFAction {

  public PendingCutAction(AbstractAIFApplication application, Frame frame, String id) {
    super(application, frame, id);
  }

  public PendingCutAction(AbstractAIFUIApplication application, String id) {
    super(application, id);
  }

  public void run() {
    try {
      AIFComponentContext[] contexts = getTargetContexts();
      if ((contexts == null) || (contexts.length == 0)) {
        MessageBox.post(this.parent, this.registry.getString("noObjectsSelected"),
            this.registry.getString("cutNoSelection.TITLE"), 4);
        return;
      }
      // A single context without a parent rejects the whole selection.
      for (AIFComponentContext context : contexts) {
        if (context.getParentComponent() == null) {
          MessageBox.post(this.parent, this.registry.getString("noParent"),
              this.registry.getString("cutNoParent.TITLE"), 4);

          return;
        }
      }

      AIFClipboard clipboard = AIFPortal.getClipboard();

      if ((!clipboard.isAppendMode()) && (!clipboard.isEmpty())) {
        int alreadyCut = 0;
        // The match test runs only when the counts are equal and the first selection is a BOM
        // line. For example, two selected lines against a three-item clipboard skip straight to
        // clearing.
        if ((contexts.length == clipboard.toVector().size())
            && ((contexts[0].getComponent() instanceof TCComponentBOMLine))) {
          Transferable contents = clipboard.getContents(this);
          List list = null;
          if (contents != null) {
            try {
              // The clipboard's list is read through the "AIF Vector" data flavor; if that fails,
              // the error is shown modally and the clipboard is left as it was.
              list = (List) contents.getTransferData(new DataFlavor(Vector.class, "AIF Vector"));
            }
            catch (Exception exception) {
              MessageBox box = new MessageBox(exception);
              box.setModal(true);
              box.setVisible(true);
              return;
            }
          }

          // selection already matches the clipboard contents: nothing to do
          alreadyCut = 1;
          // Selections that are not BOM lines are skipped in the comparison. One BOM line missing
          // from the list resets the flag, and the clipboard is then cleared below.
          for (AIFComponentContext context : contexts) {
            if (!(context.getComponent() instanceof TCComponentBOMLine)) {
              continue;
            }
            TCComponentBOMLine bomLine = (TCComponentBOMLine) context.getComponent();
            
            if (list.contains(bomLine))
              continue;
            alreadyCut = 0;

            break;
          }

          if (alreadyCut != 0)
          {
            return;
          }
        }

        clipboard.clearClipboard();
      }

      // Only the first selection's window is checked for redlining mode; the scan then stops at
      // the first BOM line whose item is a process or an operation.
      if (((contexts[0].getComponent() instanceof TCComponentBOMLine))
          && (((TCComponentBOMLine) contexts[0].getComponent()).window().getRedliningMode()))
      {
        int hasProcess = 0;
        for (AIFComponentContext context : contexts) {
          if ((context.getComponent() instanceof TCComponentBOMLine)) {
            TCComponentItem item = ((TCComponentBOMLine) context.getComponent())
                .getItem();
            if ((!(item instanceof TCComponentMEProcess))
                && (!(item instanceof TCComponentMEOP)))
              continue;
            hasProcess = 1;
            break;
          }
        }

        // A result of 1 from the confirmation dialog is taken as declining, which cancels the cut.
        if ((hasProcess != 0)
            && (ConfirmationDialog.post(this.parent, this.registry.getString("remove.TITLE"),
                this.registry.getString("removeBOP.MSG")) == 1)) {
          return;
        }
      }

      String commandKey = getCommandKey();
      AbstractAIFCommand command = (AbstractAIFCommand) this.registry.newInstanceFor(commandKey,
          new Object[] { contexts, this.parent, Boolean.valueOf(false), Boolean.valueOf(true) });

      command.executeModal();
    } catch (Exception exception) {
      MessageBox.post(this.parent, exception);
    }
  }
}
