/*
 * Wizard page whose content comes from a CreatePortfolioPageControl. createControl builds an empty
 * composite, lets the control fill it, and registers it as the page control.
 */
package com.teamcenter.rac.publish.publishbatch;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;

/**
 * This wizard page serves as the creation click screen
 */
public class CreatePortfolioWizardPage extends PublishBatchWizardPage {

	public CreatePortfolioWizardPage(String pageName, String title, String description, ImageDescriptor image, int pageNumber, PublishBatchWizard parentWizard) {

		super(pageName, title, description, image, pageNumber, parentWizard);
	}

	public void createControl(Composite parent) {

		Composite panelComp = new Composite(parent, SWT.NONE);
		
		// The control receives this page; its adapters call setPageComplete on the page through
		// it.
		CreatePortfolioPageControl createPortfolioPageControl = new CreatePortfolioPageControl(this);

		createPortfolioPageControl.createControl(panelComp);
		
		setControl(panelComp);
	}
}
