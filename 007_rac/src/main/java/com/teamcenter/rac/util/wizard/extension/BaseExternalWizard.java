package com.teamcenter.rac.util.wizard.extension;

import java.util.Collections;
import java.util.List;

import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.Wizard;

public class BaseExternalWizard extends Wizard
{
	private String wizardId;
	
	public BaseExternalWizard(String id)
	{
		super();
		// JFace shows a progress monitor area in the dialog for this wizard.
		setNeedsProgressMonitor(true);
		wizardId = id;
	}
	
	/**
	 * Override this to add custom pages
	 */
	@Override
	public void addPages() {}
		
	
	/**
	 * Merges the extension pages with the given ones and sorts them with the pages' own compareTo.
	 * Each page is tagged with this wizard's id before addPage. A null list means extension pages
	 * only.
	 */
	protected void addCustomPages(List<BaseExternalWizardPage> pages)
	{
		// Get pages from extensions
		List<BaseExternalWizardPage> extPages = WizardExtensionHelper.addExtensionPages(this);
				
		// Merge into list
		if(pages != null){
			extPages.addAll(pages);
		}

		// Sort to get the pages in ordinal order
		Collections.sort(extPages);
					
		// For each of them set the unique wizard id and then add to the
		// wizard
		for(BaseExternalWizardPage page: extPages){
			BaseExternalWizardPage genericPage = page;
			genericPage.setWizardId(wizardId);
			addPage(genericPage);
		}							
	}
	
	/**
	 * @return the wizardId
	 */
	public String getWizardId() {
		return wizardId;
	}

	/**
	 * @param wizardId the wizardId to set
	 */
	public void setWizardId(String wizardId) {
		this.wizardId = wizardId;
	}

	
	@Override
	public boolean performFinish()
	{
		// Finish is always accepted.
		return true;
	}
	
	
	@Override
	public IWizardPage getNextPage(IWizardPage page)
	{
		IWizardPage newPage = super.getNextPage(page);
		return newPage;
	}
}
