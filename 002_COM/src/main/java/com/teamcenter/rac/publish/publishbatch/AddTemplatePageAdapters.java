package com.teamcenter.rac.publish.publishbatch;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * The adapters class for the Add Template Page
 */
public class AddTemplatePageAdapters extends PublishBatchAdapter {

	AddTemplatePageControl control;
	
	public AddTemplatePageAdapters (AddTemplatePageControl control ) {
		
		super(control);
		
		this.control = control;
	}
	
	/**
	 * This page never changes the wizard's completion state, so there is nothing to evaluate.
	 */
	protected void setComplete() {
		
		return;
	}
	
	/**
	 * Returns an instance of AddButtonAdapter. 
	 */
	public AddButtonAdapter createAddButtonAdapter() {

		return new AddButtonAdapter();
	}
	
	/**
	 * This adapter is used for add a template to the model map using the panel of the AddTemplatePage.
	 */
	final class AddButtonAdapter extends SelectionAdapter
	{
		
		public AddButtonAdapter(){}
		
		public void widgetSelected(SelectionEvent e)
		{
			
			// The name is passed exactly as typed, with no trimming or empty check. Adding the
			// template is delegated to the parent adapter's control.
			String name = control.textBox.getText();
			
			control.addTemplateDialogPage.parentAdapter.getControl().addTemplateButton(name);
		}
	}

	/**
	 * Returns an instance of OKButtonAdapter. 
	 */
	public OKButtonAdapter createOKButtonAdapter() {

		return new OKButtonAdapter();
	}
	
	/**
	 * This adapter is used to save favorites and close the Add a Template Dialog. 
	 */
	final class OKButtonAdapter extends SelectionAdapter
	{
		
		public OKButtonAdapter(){}
		
		public void widgetSelected(SelectionEvent e)
		{
			
			// Favorites are saved before the dialog closes. Cancel closes the dialog without
			// saving them.
			control.saveFavorites();
			
			AddTemplatePageAdapters.this.control.addTemplateDialogPage.closeDialog();
		}
	}
	
	/**
	 * Returns an instance of CancelButtonAdapter. 
	 */
	public CancelButtonAdapter createCancelButtonAdapter() {

        return new CancelButtonAdapter();
	}
	
	/**
	 * This adapter is used to close the Add a Template Dialog.
	 */
	final class CancelButtonAdapter extends SelectionAdapter
	{
		
		public CancelButtonAdapter(){}
		
		public void widgetSelected(SelectionEvent e)
		{
			
		    AddTemplatePageAdapters.this.control.addTemplateDialogPage.closeDialog();
		}
	}
}
