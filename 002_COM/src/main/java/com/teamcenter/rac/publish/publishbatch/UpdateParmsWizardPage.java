/*
 * Wizard page for the update parameters. It builds its widgets through an UpdateParmsPageControl
 * and asks that control and its model whether the wizard may move on or finish.
 */
package com.teamcenter.rac.publish.publishbatch;

import com.teamcenter.rac.publish.publishbatch.PublishBatchModel.PUBLISHBATCH_MODE;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;

public class UpdateParmsWizardPage extends PublishBatchWizardPage {

	public UpdateParmsWizardPage(String pageName, String title, String description, ImageDescriptor title_image,
			int pageIdx, PublishBatchWizard pubBatchWizard) {

		super(pageName, title, description, title_image, pageIdx, pubBatchWizard);

	}

	@Override public void createControl(Composite parent) {

		Composite mainComposite = new Composite(parent, SWT.NONE);
		// The control is kept in a field because the precondition checks and onEnterPage use it,
		// so they must not run before createControl.
		updateParmsPageControl = new UpdateParmsPageControl(this);
		updateParmsPageControl.createControl(mainComposite);
		setControl(mainComposite);
	}

	@Override public boolean preConditionsSatisfiedToEnableFinish() {

		// Next and Finish are gated by the same rule.
		return preConditionsToEnableNextOrFinish();
	}

	@Override public boolean preConditionsSatisfiedToEnableNext() {

		return preConditionsToEnableNextOrFinish();
	}

	private boolean preConditionsToEnableNextOrFinish() {

		// Starts as true, so any mode other than UPDATE_PAGES always allows moving on.
		boolean res = true;
		PUBLISHBATCH_MODE batchMode = this.updateParmsPageControl.getModel().getMode();
		boolean res1 = this.updateParmsPageControl.skippedPopAndUnpopulateAssets() ;
		// In update mode, skipping both populated and unpopulated assets leaves nothing to do
		if(batchMode.equals(PUBLISHBATCH_MODE.UPDATE_PAGES) && res1 ){
			res = false ;
		}
		return res;
	}

	@Override public void onEnterPage() {

		// Refreshes widgets that depend on choices made on earlier pages each time this page is
		// shown.
		updateParmsPageControl.updateDependentWidgetsOnEnterPage() ;
	}

	UpdateParmsPageControl updateParmsPageControl;
}
