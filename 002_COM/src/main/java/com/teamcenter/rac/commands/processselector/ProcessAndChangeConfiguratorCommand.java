/*
 * Queues a session operation, labelled with the dialogOpen.MSG registry text, that opens the
 * process and change configurator dialog for a target component. One constructor takes the session
 * from the target. The other takes a session directly and sets no target.
 */
package com.teamcenter.rac.commands.processselector;

import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.Registry;

import java.awt.Frame;

public class ProcessAndChangeConfiguratorCommand extends AbstractAIFCommand
{
  private Frame parent = null;
  private TCSession session;
  private InterfaceAIFComponent target = null;

  public ProcessAndChangeConfiguratorCommand(Frame parent, InterfaceAIFComponent target)
  {
    // The target's session must be a TCSession, or this cast throws before anything is queued.
    this.session = ((TCSession)target.getSession());
    this.parent = parent;
    this.target = target;
    Registry registry = Registry.getRegistry(this);
    this.session.queueOperation(new AbstractAIFOperation(registry.getString("dialogOpen.MSG")) {
      public void executeOperation() throws Exception {
        ProcessAndChangeConfiguratorCommand.this.callRunnable();
      }
    });
  }

  public ProcessAndChangeConfiguratorCommand(Frame parent, TCSession session) {
    this.session = session;
    this.parent = parent;
    Registry registry = Registry.getRegistry(this);
    session.queueOperation(new AbstractAIFOperation(registry.getString("dialogOpen.MSG")) {
      public void executeOperation() throws Exception {
        ProcessAndChangeConfiguratorCommand.this.callRunnable();
      }
    });
  }

  private void callRunnable() {
    // The dialog opens only when a target was supplied; otherwise the queued operation finishes
    // without showing anything.
    if (this.target != null) {
      new ProcessAndChangeConfiguratorDialog(this.parent, this.target).run();
    }
  }
}
