/*
 * Delete action for BOM views that can either delete the objects behind the selected lines or pass
 * the lines to a remove command. Inside run, getTheTargetContexts is called first and sets
 * m_actionOption, possibly after asking the user. run then follows that choice: it blocks deleting
 * a configuration top line, asks for confirmation before deleting non-application objects, and
 * starts either the remove command or the command under this action's key. In continue mode each
 * BOM line target is rewritten to point at its item revision within its window.
 */
package com.teamcenter.rac.pse.actions;

import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.common.actions.DeleteAction;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentBOMWindow;
import com.teamcenter.rac.kernel.TCComponentCfgAttachmentLine;
import com.teamcenter.rac.kernel.TCComponentMECfgLine;
import com.teamcenter.rac.kernel.TCComponentTask;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.pse.common.BOMLineNode;
import com.teamcenter.rac.pse.common.BOMTreeTable;
import com.teamcenter.rac.psebase.AbstractBOMLineViewerApplication;
import com.teamcenter.rac.treetable.TreeTableNode;
import com.teamcenter.rac.util.ConfirmationDialog;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;

public class BOMDeleteAction extends DeleteAction
{
  /**
   * DEL_CONTINUE passes item revisions to the command under the action's key, DEL_REMOVE passes
   * the selected lines to the registry's removeCommand, and DEL_CANCEL stops the action.
   */
  private static enum ActionOption
  {
    DEL_CONTINUE, 
    DEL_REMOVE, 
    DEL_CANCEL;
  }

  /**
   * Shared state: getTheTargetContexts resets and sets it, and run reads it. It has a meaning only
   * after getTheTargetContexts has run.
   */
  private ActionOption m_actionOption = ActionOption.DEL_CONTINUE;

  public BOMDeleteAction(Registry registry, String actionName) {
    super(registry, actionName);
  }

  @Deprecated
  public BOMDeleteAction(AbstractAIFUIApplication application, String actionName)
  {
    super(application, actionName);
  }

  public void run() {
    try {
      // This call has to come before the option checks below, because it decides m_actionOption
      // for this run.
      AIFComponentContext[] targetContexts = getTheTargetContexts();

      if (this.m_actionOption == ActionOption.DEL_CANCEL) {
        return;
      }
      if ((targetContexts == null) || (targetContexts.length == 0)) {
        MessageBox.post(this.parent, this.registry.getString("noObjectsSelected"), this.registry.getString("deleteNoSelection.TITLE"), 4);
        return;
      }

      for (int i = 0; i < targetContexts.length; i++) {
        InterfaceAIFComponent component = targetContexts[i].getComponent();
        if ((component instanceof TCComponentCfgAttachmentLine))
        {
          TCComponentCfgAttachmentLine attachmentLine = (TCComponentCfgAttachmentLine)component;
          // The top line of a configuration has no parent and cannot be deleted
          if (((TCComponentMECfgLine)attachmentLine).parent() == null) {
            MessageBox.post(this.registry.getString("topLineDeleteError.MSG"), this.registry.getString("deleteNoSelection.TITLE"), 1);

            return;
          }
        }
      }

      // Remove mode skips this confirmation. Answer 1 from the dialog stops the action, and any
      // other answer goes on to build the command.
      if ((this.m_actionOption != ActionOption.DEL_REMOVE) && (!arePOMApplicationObjects(targetContexts))) {
        ConfirmationDialog dialog = new ConfirmationDialog(this.parent, this.registry.getString("systemObjectDelete.TITLE"), this.registry.getString("systemObjectDelete.MESSAGE"), false, null, null, null)
        {
          // Moves keyboard focus to the No button before the dialog is shown.
          public void setVisible(boolean visible)
          {
            this.no.requestFocus();
            super.setVisible(visible);
          }
        };
        dialog.setVisible(true);
        if (dialog.getAnswer() == 1) {
          return;
        }
      }

      AbstractAIFCommand command = null;
      // Remove mode hands the contexts and the desktop to removeCommand. Otherwise the command
      // under the action key gets the rewritten contexts and the parent.
      if (this.m_actionOption == ActionOption.DEL_REMOVE)
        command = (AbstractAIFCommand)this.registry.newInstanceFor("removeCommand", new Object[] { targetContexts, ((AbstractAIFUIApplication)this.application).getDesktop() });
      else {
        command = (AbstractAIFCommand)this.registry.newInstanceFor(getCommandKey(), new Object[] { targetContexts, this.parent });
      }

      command.executeModal();
    } catch (Exception e) {
      MessageBox.post(this.parent, e);
    }
  }

  /**
   * Returns the same array it got from getTargetContexts, with entries replaced in place.
   * Exceptions from relation or revision lookups reach run, which posts them.
   */
  protected AIFComponentContext[] getTheTargetContexts() throws TCException {
    AIFComponentContext[] targetContexts = getTargetContexts();
    boolean optionChosen = false;
    this.m_actionOption = ActionOption.DEL_CONTINUE;

    if ((targetContexts == null) || (targetContexts.length <= 0)) {
      return targetContexts;
    }
    for (int i = 0; i < targetContexts.length; i++) {
      InterfaceAIFComponent component = null;
      TCComponentBOMWindow window = null;

      component = targetContexts[i].getComponent();
      AIFComponentContext[] relatedContexts = null;

      // A task is replaced by the first context related through parent_process. The local
      // component still refers to the task, so the BOM line branch below does not apply to it.
      if ((component instanceof TCComponentTask)) {
        // If the lookup fails, the error is thrown to the caller.
        relatedContexts = ((TCComponentTask)component).getRelated(new String[] { "parent_process" });
        if ((relatedContexts != null) && (relatedContexts.length > 0)) {
          targetContexts[i] = relatedContexts[0];
        }
      }
      if ((component instanceof TCComponent) && (component instanceof TCComponentBOMLine))
      {
        // The expansion scan and any prompt happen only for the first BOM line, and later lines
        // reuse the option chosen there.
        if (!optionChosen)
        {
          AbstractBOMLineViewerApplication viewerApplication = (AbstractBOMLineViewerApplication)this.application;
          if (viewerApplication != null)
          {
            BOMTreeTable treeTable = viewerApplication.getViewableTreeTable();
            if (treeTable != null) {
              // Stays true while no visible line hides children that are not loaded
              boolean fullyExpanded = true;
              int rowCount = treeTable.getRowCount();

              // Only the rows now visible are checked, and non-BOM nodes are skipped. For example,
              // one visible line that has children but is collapsed or only partly expanded marks
              // the structure as not fully expanded and triggers the prompt.
              for (int row = 0; row < rowCount; row++) {
                TreeTableNode treeNode = treeTable.getNodeForRow(row);
                if ((treeNode instanceof BOMLineNode))
                {
                  BOMLineNode node = (BOMLineNode)treeNode;
                  if ((!node.hasChildren()) || ((node.isNodeExpanded()) && (!node.isPartiallyExpanded()))) {
                    continue;
                  }
                  fullyExpanded = false;
                  break;
                }
              }

              if (fullyExpanded) {
                this.m_actionOption = ActionOption.DEL_CONTINUE;
                optionChosen = true;
              } else {
                ConfirmationDialog dialog = new ConfirmationDialog(this.parent, this.registry.getString("DELETE"), this.registry.getString("BOMDelete.Text"), true, null, null, null)
                {
                  public void setVisible(boolean visible)
                  {
                    this.no.requestFocus();
                    super.setVisible(visible);
                  }
                };
                dialog.setVisible(true);
                // Answers 1, 2 and 3 select remove, continue and cancel. Any other answer leaves
                // the option at DEL_CONTINUE, the value set by the reset above.
                switch (dialog.getAnswer()) {
                case 1:
                  this.m_actionOption = ActionOption.DEL_REMOVE;
                  break;
                case 2:
                  this.m_actionOption = ActionOption.DEL_CONTINUE;
                  break;
                case 3:
                  this.m_actionOption = ActionOption.DEL_CANCEL;
                  break;
                default:
                  break;
                }
                optionChosen = true;
                // On cancel the array is returned at once, possibly with earlier entries already
                // rewritten. run then returns before using it.
                if (this.m_actionOption == ActionOption.DEL_CANCEL) {
                  return targetContexts;
                }
              }
            }
          }
        }

        if (this.m_actionOption == ActionOption.DEL_CONTINUE)
        {
          // Points the context at the line's item revision and records the line's window as its
          // parent under the window context, so the command gets the revision together with its
          // window.
          targetContexts[i].setComponent(((TCComponentBOMLine)component).getItemRevision());
          window = ((TCComponentBOMLine)component).window();
          targetContexts[i].setParentComponent(window);
          targetContexts[i].setContext("window");
        }
      }
    }

    return targetContexts;
  }
}
