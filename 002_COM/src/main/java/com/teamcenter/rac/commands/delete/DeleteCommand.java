/*
 * Builds a delete command for a set of selected components and runs it through a delete dialog.
 * Each public constructor passes the selection first through DeleteUtils.checkInput and then
 * through a published-object confirmation. A DeleteDialog is installed as the runnable only when
 * the resulting array is non-null. When some targets are published, the user is asked through
 * DeletePublishConfirmDialog, and a result of 1 removes the published entries from the list. A
 * separate helper reports whether a process is listed as a subprocess under any of its parent
 * processes.
 */
package com.teamcenter.rac.commands.delete;

import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentProcess;
import com.teamcenter.rac.kernel.TCComponentTask;
import com.teamcenter.rac.kernel.TCComponentType;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.util.Registry;

import java.awt.Frame;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.JFrame;

import org.apache.log4j.Logger;

public class DeleteCommand extends AbstractAIFCommand {
   /**
    * Frame handed to the dialogs; it stays null for the constructors that take no Frame.
    */
   protected Frame parent;
   public static final String cookieNameDependentProcess = "ProcessDeleteCondition";

    protected DeleteCommand() {
    }

    public DeleteCommand(AIFComponentContext[] contexts, Frame frame) {
        this.parent = frame;
        // When checkInput returns null, no DeleteDialog is created and no runnable is set.
        contexts = this.checkInput(frame, contexts);
        if (contexts != null) {
            this.setRunnable(new DeleteDialog(contexts, this.parent));
        }

    }

    public DeleteCommand(AIFComponentContext[] contexts) {
        contexts = this.checkInput((Frame)null, contexts);
        if (contexts != null) {
            this.setRunnable(new DeleteDialog(contexts));
        }

    }

    public DeleteCommand(AIFComponentContext context, Frame frame) {
        this.parent = frame;
        // The single context is wrapped in a one-element array so it goes through the same checks
        // as a multi-selection.
        AIFComponentContext[] contexts = this.checkInput(frame, new AIFComponentContext[]{context});
        if (contexts != null) {
            this.setRunnable(new DeleteDialog(contexts, this.parent));
        }

    }

    public DeleteCommand(AIFComponentContext context) {
        AIFComponentContext[] contexts = this.checkInput((Frame)null, new AIFComponentContext[]{context});
        if (contexts != null) {
            this.setRunnable(new DeleteDialog(contexts, this.parent));
        }

    }

    /**
     * The order matters: DeleteUtils filters the raw selection first, and only its result is
     * checked for published records. Subclasses can override this to replace both checks.
     */
    protected AIFComponentContext[] checkInput(Frame parent, AIFComponentContext[] targets) {
        return this.checkPublicationRecord(parent, DeleteUtils.checkInput(targets));
    }

    /**
     * Returns the targets unchanged unless some are published and the user answers 1; in that case
     * only the unpublished targets come back.
     */
    private AIFComponentContext[] checkPublicationRecord(Frame parent, AIFComponentContext[] targets) {
        AIFComponentContext[] publishedTargets = DeleteUtils.getPublishedTargets(targets);
        Registry registry = Registry.getRegistry(this);
        if (publishedTargets != null && publishedTargets.length > 0) {
            // Parent may be null here, since the frameless constructors pass null and a null cast
            // to JFrame is allowed.
            int result = DeletePublishConfirmDialog.post((JFrame)parent, publishedTargets, registry.getString("confirmationText"), registry.getString("confirmPublishDelText"), "DeletePublishedConfirm");
            if (result == 1) {
                List<AIFComponentContext> remaining = new ArrayList<>();
                for (AIFComponentContext target : targets) {
                    boolean found = false;
                    for (AIFComponentContext published : publishedTargets) {
                        // Membership is decided by equals, so for targets [A, B, C] with published
                        // [B] the result is [A, C], in the original order.
                        if (published.equals(target)) {
                            found = true;
                            break;
                        }
                    }
                    if (!found) {
                        remaining.add(target);
                    }
                }
                return remaining.toArray(new AIFComponentContext[remaining.size()]);
            }
        }
        return targets;
    }

   /**
    * Returns true when this process's UID appears as the first comma-separated field of any
    * sub_processes_states entry on a subtask of a parent process's root task. The component must
    * be a TCComponentProcess or the cast fails.
    */
   public boolean dependentComponentProcessTargets(InterfaceAIFComponent component) {
      TCComponentProcess itemProcessComponent = (TCComponentProcess)component;

      try {
         TCComponentTask processRootTask = itemProcessComponent.getRootTask();
         TCComponent[] parentProcesses = processRootTask.getTCProperty("parent_processes").getReferenceValueArray();
         if (parentProcesses != null && parentProcesses.length > 0) {
            List<TCComponent> allSubProcesses = new ArrayList<>();

            for(int index = 0; index < parentProcesses.length; ++index) {
               TCComponentTask rootTask = ((TCComponentProcess) parentProcesses[index]).getRootTask();
               Collections.addAll(allSubProcesses, rootTask.getSubtasks());
            }

            if (!allSubProcesses.isEmpty()) {
               // Loads both properties for all subtasks in one bulk call, so the per-task reads in
               // the loop below use the cache.
               TCComponentType.cacheTCPropertiesSet(allSubProcesses.toArray(new TCComponent[0]), new String[]{"process_paths", "sub_processes_states"}, true);
            }

            for(int k = 0; k < parentProcesses.length; ++k) {
               TCComponentTask parentPro = ((TCComponentProcess)parentProcesses[k]).getRootTask();
               TCComponentTask[] subprocess = parentPro.getSubtasks();
               TCComponentTask[] tasks = subprocess;
               int taskCount = subprocess.length;

               for(int j = 0; j < taskCount; ++j) {
                  TCComponentTask task = tasks[j];
                  String[] processPaths = task.getTCProperty("process_paths").getStringArrayValue();
                  // Tasks with no process_paths are skipped without reading their states.
                  if (processPaths.length > 0) {
                     String[] subProcessState = task.getTCProperty("sub_processes_states").getStringArrayValue();

                     for(int i = 0; i < subProcessState.length; ++i) {
                        // For an entry "X,running", split gives "X", which is compared to the UID
                        // ignoring case.
                        if (subProcessState[i].split(",")[0].equalsIgnoreCase(itemProcessComponent.getUid())) {
                           return true;
                        }
                     }
                  }
               }
            }

            return false;
         } else {
            return false;
         }
      } catch (TCException e) {
         Logger.getLogger(DeleteCommand.class).error(e.getLocalizedMessage(), e);
         return false;
      }
   }
}
