/*
 * Handles drops onto navigator tree nodes by pasting the dragged Teamcenter components into the
 * drop target. handleDrop adapts the target and each dragged item to TCComponent, and doPaste then
 * builds a paste command from a registry. The command runs inside a background job, so the drop
 * handler returns before the paste finishes. validateDrop accepts every drop, so any filtering
 * happens only in handleDrop.
 */
package com.teamcenter.rac.ui.views.navigator;

import com.teamcenter.rac.aif.AIFDesktop;
import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.common.actions.AccessAction;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.util.AdapterUtil;
import com.teamcenter.rac.util.Registry;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.dnd.DropTargetEvent;
import org.eclipse.swt.dnd.TransferData;
import org.eclipse.ui.navigator.CommonDropAdapter;
import org.eclipse.ui.navigator.CommonDropAdapterAssistant;

public class NavigatorDropAdapterAssistant extends CommonDropAdapterAssistant {


  /**
   * Runs an AIF command off the UI thread, logs any exception, and always reports OK so that a
   * failed paste is never shown as a job error.
   */
  private static class IC_Job extends Job {
    private AbstractAIFCommand command;

    public IC_Job(String name, AbstractAIFCommand command) {
      super(name);
      this.command = command;
    }

    @Override
    protected IStatus run(IProgressMonitor monitor) {
      try {
        command.executeModal();
      } catch (Exception e) {
        Logger.getLogger(getClass()).error(e.getClass().getName(), e);
      }
      return Status.OK_STATUS;
    }
  }

  public NavigatorDropAdapterAssistant() {
  }

  public IStatus handleDrop(CommonDropAdapter commonDropAdapter, DropTargetEvent dropTargetEvent,
      Object target) {
    // A target that cannot be adapted to a TCComponent ends the drop with CANCEL, and nothing is
    // pasted.
    TCComponent targetComp = AdapterUtil.getAdapter(target, TCComponent.class);

    if (targetComp == null) {
      return Status.CANCEL_STATUS;
    }

    Object[] sources = null;

    // Only a StructuredSelection payload is handled; any other kind of drop data is cancelled.
    if ((dropTargetEvent.data != null) && (dropTargetEvent.data instanceof StructuredSelection)) {
      sources = ((StructuredSelection) dropTargetEvent.data).toArray();
      List<TCComponent> sourceComps = new ArrayList<TCComponent>(10);

      // Items that do not adapt to TCComponent are skipped, so a selection with three items of
      // which one is plain text pastes two.
      for (Object o : sources) {
        TCComponent comp = AdapterUtil.getAdapter(o, TCComponent.class);
        if (comp != null) {
          sourceComps.add(comp);
        }
      }

      TCComponent newSources[] = new TCComponent[sourceComps.size()];
      sourceComps.toArray(newSources);

      doPaste(newSources, targetComp);

      return Status.OK_STATUS;
    }
    return Status.CANCEL_STATUS;
  }

  private void doPaste(TCComponent sources[], TCComponent target) {
    Registry clipboardAccess = Registry.getRegistry(AccessAction.class);

    // Task-template targets are matched by class-name suffix and take their paste command from the
    // workflow process designer registry instead of the default one.
    if (target.getClass().getName().endsWith("TCComponentTaskTemplate")) {
      clipboardAccess =
          Registry.getRegistry("com.teamcenter.rac.workflow.processdesigner.commands.paste.paste");
    }



    // The arguments are the source components, the single target wrapped in an array, and the
    // active desktop.
    AbstractAIFCommand ac =
        (AbstractAIFCommand) clipboardAccess.newInstanceFor("pasteCommand", new Object[] {sources,
            new InterfaceAIFComponent[] {target}, AIFDesktop.getActiveDesktop()});


    IC_Job pasteJob = new IC_Job("Paste", ac);
    pasteJob.schedule();
  }

  public IStatus validateDrop(Object target, int operation, TransferData operationType) {
    return Status.OK_STATUS;

  }


}
