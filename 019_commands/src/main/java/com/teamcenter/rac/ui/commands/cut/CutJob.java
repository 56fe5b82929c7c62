/*
 * Performs a cut in a background Eclipse job. For each selected context it puts the components
 * collected so far on the application clipboard, runs a CutOperation, and records a success or
 * failure detail on one shared activity. After the loop, the activity goes to the activity service
 * only if it holds at least one detail.
 */
package com.teamcenter.rac.ui.commands.cut;

import com.teamcenter.rac.activity.IActivityService;
import com.teamcenter.rac.activity.TCActivity;
import com.teamcenter.rac.activity.TCActivityDetail;
import com.teamcenter.rac.aif.AIFClipboard;
import com.teamcenter.rac.aif.AIFPortal;
import com.teamcenter.rac.aif.AIFTransferable;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.commands.cut.CutOperation;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.ui.commands.RACUICommandsActivator;
import com.teamcenter.rac.util.OSGIUtil;

import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.Transferable;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;

public class CutJob extends Job implements ClipboardOwner {
	/**
	 * Components cut so far in this run, kept free of duplicates. The whole list is put back on
	 * the clipboard on every iteration.
	 */
	private final List<TCComponent> cutTargets = new ArrayList<TCComponent>();
	private AIFClipboard aifClipboard;

	private CutDataBean m_cutDataBean;
	private TCActivity m_activity;
	private final boolean pendingCut = false;

	public CutJob(String name) {
		super(name);
	}

	public CutJob(CutDataBean cutDataBean) {
		super("Cutting...");
		m_cutDataBean = cutDataBean;
		setUser(true);
		// This single activity collects one detail per target across the whole run.
		m_activity = new TCActivity("cutAction");
	}

	protected TCSession getSession() {
		return (TCSession) this.m_cutDataBean.getSession();
	}

	protected IStatus run(IProgressMonitor monitor) {
		AIFComponentContext[] targets = this.m_cutDataBean.getTargetContexts();
		// A null target array skips the progress task entirely, and the job still reports OK.
		if (targets != null) {
			monitor.beginTask("Cut Objects", targets.length);
			try {
				processCut(targets, monitor);
				if (this.m_activity.getNumActivityDetails() > 0) {
					IActivityService activityService = OSGIUtil.getService(RACUICommandsActivator.getDefault(), 
							IActivityService.class);
					activityService.addActivity(this.m_activity);
				}

			}
			catch (Exception e) {
				// An exception that escapes the loop is only logged, and the job still returns OK.
				Logger.getLogger(CutJob.class).error(e.getClass().getName(), e);
			}
			monitor.done();
		}
		return Status.OK_STATUS;
	}

	private void processCut(AIFComponentContext[] targets, IProgressMonitor monitor) throws TCException {
		
		for (AIFComponentContext target : targets) {
			CutOperation operation = new CutOperation(target, false);
			TCComponent fromComponent = (TCComponent) target.getComponent();
			// Example: contexts A, B and A2, where A2 holds the same component as A, leave the
			// list as [A, B], so the clipboard ends up holding both.
			if (!this.cutTargets.contains(fromComponent)) {
				this.cutTargets.add(fromComponent);
			}
			this.getSession().resumeEvent();
			aifClipboard = AIFPortal.getClipboard();
			AIFTransferable transferable = new AIFTransferable(this.cutTargets);
			aifClipboard.setContents(transferable, this);
			TCActivityDetail detail = null;
			try {
				monitor.subTask("Cutting " + target);
				// The detail is created as a success before the operation runs, so it stands
				// unless the operation throws.
				detail = new TCActivityDetail(target, null);
				operation.executeOperation();
				monitor.worked(1);
			}
			catch (Exception e) {
				// Failures other than TCException are wrapped so that every detail carries a
				// TCException. Failed targets skip monitor.worked and do not advance progress.
				if (e instanceof TCException) {
					detail = new TCActivityDetail(target, (TCException) e);
				} else {
					detail = new TCActivityDetail(target, new TCException(e.getMessage()));
				}
				Logger.getLogger(CutJob.class).error(e.getClass().getName(), e);
			} finally {
				this.m_activity.addActivityDetail(detail);
			}
		}
	}

	public void lostOwnership(Clipboard clipboard, Transferable transferableObject) {
	}
}
