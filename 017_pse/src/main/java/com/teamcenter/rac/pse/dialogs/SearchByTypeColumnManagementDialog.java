/*
 * A column management dialog that keeps the superclass behavior but hides one button in the button
 * bar.
 */
package com.teamcenter.rac.pse.dialogs;

import com.teamcenter.rac.viewer.dialog.ColumnManagementDialog;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.viewers.ColumnViewer;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Shell;

public class SearchByTypeColumnManagementDialog extends
		ColumnManagementDialog 
{

	/**
	 * Create a new <code>SearchByTypeColumnManagementDialog</code>
	 */
	public SearchByTypeColumnManagementDialog(Shell parentShell,
			ColumnViewer viewer , Object scope) 
	{
		super(parentShell, viewer, scope);
	}

	public SearchByTypeColumnManagementDialog(Shell parentShell,
			ColumnViewer viewer , Object scope , String group) 
	{
		super(parentShell, viewer, scope,group);
	}

	@Override
	protected void createButtonsForButtonBar(Composite parent) 
	{
		super.createButtonsForButtonBar(parent);
		// The button with id CLIENT_ID + 1 is made invisible rather than disposed; the null check
		// covers a bar with no button of that id.
		Button applyBtn = getButton(IDialogConstants.CLIENT_ID + 1);
		if ( applyBtn != null )
		{
			applyBtn.setVisible( false );
		}
	}	
	
}
