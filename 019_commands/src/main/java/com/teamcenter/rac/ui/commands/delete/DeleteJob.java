/*
 * Deletes the selected objects in a background job, in two passes. First it asks the data
 * management service which objects reference each eligible target and stores the answers in a
 * table keyed by target. Then it runs a DeleteOperation for each target using that table,
 * recording a success or failure detail on a shared activity. The activity goes to the activity
 * service only when it holds at least one detail.
 */
package com.teamcenter.rac.ui.commands.delete;

import com.teamcenter.rac.activity.IActivityService;
import com.teamcenter.rac.activity.TCActivity;
import com.teamcenter.rac.activity.TCActivityDetail;
import com.teamcenter.rac.aif.common.AIFDataBean;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.commands.delete.DeleteOperation;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentBOMWindow;
import com.teamcenter.rac.kernel.TCComponentCfgAttachmentLine;
import com.teamcenter.rac.kernel.TCComponentPseudoFolder;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.ui.commands.RACUICommandsActivator;
import com.teamcenter.rac.util.OSGIUtil;
import com.teamcenter.services.rac.core.DataManagementService;
import com.teamcenter.services.rac.core._2007_01.DataManagement;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;

public class DeleteJob extends Job {
	private final AIFDataBean m_deleteDataBean;
	/**
	 * Filled by processWhereReferenced and read by every DeleteOperation, so it must be built
	 * before processDeleted runs.
	 */
	private final Map<TCComponent, List<AIFComponentContext>> m_whereReferencedTable = new HashMap();
	private final TCActivity m_activity;

	public DeleteJob(AIFDataBean deleteDataBean) {
		super(Messages.DeleteJob_JobName);
		m_deleteDataBean = deleteDataBean;
		setUser(true);
		m_activity = new TCActivity("deleteAction");
	}

	protected IStatus run(IProgressMonitor monitor) {
		AIFComponentContext[] targets = m_deleteDataBean.getTargetContexts();
		if (targets != null) {
			monitor.beginTask(Messages.DeleteJob_JobTitle, targets.length);
			try {
				processWhereReferenced(targets);
				processDeleted(targets, monitor);
				if (m_activity.getNumActivityDetails() > 0) {
					IActivityService activityService = OSGIUtil.getService(RACUICommandsActivator.getDefault(), 
							IActivityService.class);
					activityService.addActivity(m_activity);
				}
			}
			catch (Exception e) {
				// An exception outside the per-target handling ends the job with an error status
				// tagged with the bundle's symbolic name. monitor.done is called on this path as
				// well.
				Logger.getLogger(DeleteJob.class).error(e.getClass().getName(), e);
				monitor.done();
				return new Status(IStatus.ERROR, RACUICommandsActivator.getDefault().getBundle().getSymbolicName(), e.getMessage(), e);
			}
			monitor.done();
		}
		return Status.OK_STATUS;
	}

	private TCSession getTCSession() {
		return (TCSession)m_deleteDataBean.getSession();
	}

	private void processDeleted(AIFComponentContext[] targets, IProgressMonitor monitor) {
		for (int i = 0; i < targets.length; i++) {
			// Each operation receives the whole where-referenced table, not only the entry for its
			// own target.
			DeleteOperation deleteOperation = new DeleteOperation(targets[i], m_whereReferencedTable);
			TCActivityDetail detail = null;
			try {
				monitor.subTask(Messages.DeleteJob_SubTask + targets[i].toString());

				// The detail starts as a success. A TCException replaces it, and the finally block
				// adds whichever detail is set. Failed targets do not advance progress.
				detail = new TCActivityDetail(targets[i], null);
				deleteOperation.executeOperation();
				monitor.worked(1);
			}
			catch (TCException ex) {
				detail = new TCActivityDetail(targets[i], ex);
				Logger.getLogger(DeleteJob.class).error(ex);
			} finally {
				m_activity.addActivityDetail(detail);
			}
		}
	}

	public void processWhereReferenced(AIFComponentContext[] targets) {
		TCComponent[] targetComponents = new TCComponent[0];
		List filterComponents = new ArrayList();
		for (AIFComponentContext context : targets) {
			InterfaceAIFComponent parentComponent = context.getParentComponent();
			Object obj = context.getContext();
			// A context is skipped if its parent is a configuration attachment line, if its
			// context text starts with "ERROR: ", or if the context is "window" under a BOM window
			// or "view" under a pseudo folder.
			if ((parentComponent instanceof TCComponentCfgAttachmentLine) || (
					(obj != null) && (
							(obj.toString().startsWith("ERROR: ")) || (
									(obj.toString().equals("window")) && ((parentComponent instanceof TCComponentBOMWindow))) || (
											(obj.toString().equals("view")) && ((parentComponent instanceof TCComponentPseudoFolder))))))
			{
				continue;
			}
			filterComponents.add((TCComponent)context.getComponent());
		}
		targetComponents = (TCComponent[])filterComponents.toArray(new TCComponent[filterComponents.size()]);
		// With no eligible targets the service is not called, and the table stays empty.
		if (targetComponents.length > 0) {
			DataManagementService dataManagementService = DataManagementService.getService(getTCSession());
			DataManagement.WhereReferencedOutput[] outarray = dataManagementService.whereReferenced(targetComponents, 1).output;
			DataManagement.WhereReferencedOutput[] outputs;
			int outputCount = (outputs = outarray).length;
			for (int i = 0; i < outputCount; i++) {
				DataManagement.WhereReferencedOutput outputObject = outputs[i];
				List contexts = new ArrayList();
				DataManagement.WhereReferencedInfo[] infos = outputObject.info;
				int infoCount = infos.length;
				for (int k = 0; k < infoCount; k++) {
					DataManagement.WhereReferencedInfo element = infos[k];
					// Infos with a null referencer are dropped. Each kept one becomes a context
					// built from the input object, the referencer and the relation, with the
					// relation passed twice.
					if (element.referencer != null) {
						contexts.add(new AIFComponentContext(outputObject.inputObject, element.referencer, element.relation, element.relation));
					}
				}
				// A target with no referencers still gets an entry, mapped to an empty list. A
				// later output for the same input object would replace the earlier entry.
				m_whereReferencedTable.put(outputObject.inputObject, contexts);
			}
		}
	}
}
