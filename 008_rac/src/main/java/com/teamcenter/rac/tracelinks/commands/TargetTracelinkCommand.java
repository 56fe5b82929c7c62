/*
 * Completes a trace-link operation by storing the selected targets in the session's shared
 * controller and pairing them with the sources stored earlier. If the inputs pass the controller's
 * checks, a background job settles the relation type and whether it has visible attributes. When
 * the job finishes, a listener asks the controller to create the links. Fields set by the
 * constructors or by the job are read later by the listener, so they act as shared state across
 * threads.
 */
package com.teamcenter.rac.tracelinks.commands;

import com.teamcenter.rac.aif.AIFDesktop;
import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.common.Activator;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentBOMWindow;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.tracelinks.TracelinkController;

import java.util.Map;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.IJobChangeEvent;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.core.runtime.jobs.JobChangeAdapter;

public class TargetTracelinkCommand extends AbstractAIFCommand {

  /**
   * The same per-session controller that the source command filled, so sources and targets meet
   * here.
   */
  private TracelinkController controller = null;
  /**
   * Written by the job and read only in the done listener, which runs after the job's run method
   * returns.
   */
  private boolean hasVisibleAttrs = false;
  /**
   * Null after the first constructor, so the job resolves it from the controller; the second
   * constructor supplies it.
   */
  private String defaultTLType;
  private Map<String, String> relnPropValMap;
  private TCComponent[] sources = null;
  private TCComponent[] targets = null;

  public TargetTracelinkCommand(AIFDesktop desktop, AbstractAIFApplication app, InterfaceAIFComponent targets[]) {
    controller = TracelinkController.getTracelinkObject(getTCSession());
    controller.setTracelinkTargets(targets);
    // The target field holds what the controller gives back after storing the parameter, not the
    // raw parameter.
    sources = controller.getTracelinkSources();
    this.targets = controller.getTracelinkTargets();
    TCComponent tracelinkBOMLineTargets[] = controller.getTracelinkBOMLineTargets();
    TCComponentBOMWindow sourceBomWindow = controller.getSourceBomWindow();
    TCComponentBOMLine sourceContext = controller.getSourceContext();

    // The null test is on the parameter. A null selection or a failed validation schedules no job,
    // so no link is made.
    if ((targets != null)
        && (controller.checkForValidInputs(sources, this.targets, tracelinkBOMLineTargets, sourceBomWindow, sourceContext)
            == true)) {
      executeSvrOpAndUpdateUI(false);
    }
  }

  /**
   * Creates links of a given relation type with given property values, and also requires the
   * controller to accept that type before anything runs.
   */
  public TargetTracelinkCommand(AIFDesktop desktop, AbstractAIFApplication app, InterfaceAIFComponent targets[],
      String relnToCreate, Map<String, String> relnPropValMap) {
    controller = TracelinkController.getTracelinkObject(getTCSession());
    controller.setTracelinkTargets(targets);
    this.relnPropValMap = relnPropValMap;
    this.defaultTLType = relnToCreate;
    sources = controller.getTracelinkSources();
    this.targets = controller.getTracelinkTargets();
    TCComponent tracelinkBOMLineTargets[] = controller.getTracelinkBOMLineTargets();
    TCComponentBOMWindow sourceBomWindow = controller.getSourceBomWindow();
    TCComponentBOMLine sourceContext = controller.getSourceContext();

    if ((targets != null) && (controller.checkForValidObjects(relnToCreate) == true)
        && (controller.checkForValidInputs(sources, this.targets, tracelinkBOMLineTargets, sourceBomWindow, sourceContext)
            == true)) {
      executeSvrOpAndUpdateUI(true);
    }
  }

  private void executeSvrOpAndUpdateUI(boolean endWithSubtype) {
    // The server lookups run off the UI thread; their results go into fields that the done
    // listener reads.
    Job job = new Job("") {
      @Override
      protected IStatus run(IProgressMonitor monitor) {
        // An empty or null type falls back to the controller's default type, for example when the
        // first constructor is used.
        if (defaultTLType == null || defaultTLType.isEmpty()) {
          defaultTLType = controller.getDefaultTraceLinkType();
        }
        hasVisibleAttrs = controller.hasVisibleAttributesOnRelation(defaultTLType);
        return Status.OK_STATUS;
      }
    };

    job.addJobChangeListener(new JobChangeAdapter() {
      @Override
      public void done(IJobChangeEvent event) {
        // A cancelled job creates no links; any other result, including an error status, still
        // goes on to link creation.
        if (event.getResult() == Status.CANCEL_STATUS) {
          return;
        }

        // The flag passed in is false from the first constructor and true from the second.
        controller.createTraceLinks(sources, targets, hasVisibleAttrs, relnPropValMap, defaultTLType, endWithSubtype);
      }
    });
    job.schedule();
  }

  /**
   * Returns null when the session lookup throws, after logging it. The sibling as-type command
   * also calls this to reach the preference service.
   */
  protected static TCSession getTCSession() {
    TCSession session = null;
    try {
      session = (TCSession) Activator.getDefault().getSessionService().getSession(TCSession.class.getName());
    } catch (Exception e) {
      Logger.getLogger(TargetTracelinkCommand.class).error(e.getClass().getName(), e);
    }
    return session;
  }
}
