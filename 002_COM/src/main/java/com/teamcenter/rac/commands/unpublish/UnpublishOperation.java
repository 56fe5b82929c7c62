package com.teamcenter.rac.commands.unpublish;

import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentSite;
import com.teamcenter.rac.kernel.TCPublicationService;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;

/**
 * <p>
 * This class is an operation class that extends AbstractAIFOperation.
 * It provides the means to remove an object from ODS sites to which it is
 * already published. This can be done for either all ODS sites or the specified
 * site.
 * 
 * @see AbstractAIFOperation
 * 
 */
public class UnpublishOperation extends AbstractAIFOperation {
	private AIFComponentContext targets[] = null;
	private TCComponentSite odsSite = null;

	public UnpublishOperation(AIFComponentContext[] targets) {
		this.targets = targets;
	}

	public UnpublishOperation(AIFComponentContext targets) {
		// A single context is wrapped in a one-element array so executeOperation handles every
		// constructor the same way.
		this.targets = (new AIFComponentContext[] { targets });
	}

	public UnpublishOperation(TCComponentSite odsSite, AIFComponentContext targets) {
		this.targets = (new AIFComponentContext[] { targets });
		this.odsSite = odsSite;
	}

	/**
	 * Execute the unpublish operation for the targets assigned to this
	 * operation.
	 */
	@Override
	public void executeOperation() throws Exception {
		Registry reg = Registry.getRegistry(this);
		getSession().setStatus(reg.getString("unpublish.STATUS"));
		try {
			TCPublicationService publicationService = ((TCSession) getSession()).getPublicationService();
			for (int index = 0; index < targets.length; index++) {
				// With no site, the one-argument unPublish is called. Otherwise only the given
				// site is targeted.
				if (odsSite == null) {
					publicationService.unPublish((TCComponent) targets[index].getComponent());
				} else {
					TCComponent component = (TCComponent) targets[index].getComponent();

					publicationService.unPublish(odsSite, component);
				}
			}

		} catch (Exception e) {
			// The error is shown and then rethrown so the caller also sees the failure.
			MessageBox.post(e);
			throw e;
		} finally {
			// The status set above is cleared on both success and failure.
			getSession().setReadyStatus();
		}
	}
}
