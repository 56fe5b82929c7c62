/*
 * Shows a list of option set names beside a read-only pane that displays the matching description,
 * and records which entry the user picked. The names and descriptions are parallel arrays. The
 * chosen index starts as the caller's value, is updated on each list selection, and is read back
 * with getSelectionIndex.
 */
package com.teamcenter.rac.commands.send;

import com.teamcenter.rac.util.Registry;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.List;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.wb.swt.SWTResourceManager;

public class OptionSetListDialogSWT extends Dialog {
	
    /**
     * Parallel to optionSetDescriptions: entry i of one belongs to entry i of the other, so the
     * descriptions array must be at least as long as the names array.
     */
    private String[] optionSetNames;
    private String[] optionSetDescriptions;
    /**
     * A negative value means nothing is preselected, and both the list selection and the
     * description are then left empty.
     */
    private int selectionIndex;
    
    private List lstOptionSets;
    private Text txtDescription;

    public OptionSetListDialogSWT(Shell shell,  String[] optionSetNames, String[] optionSetDescriptions, int selection)
	{
		super(shell);
		this.optionSetNames = optionSetNames;
		this.optionSetDescriptions = optionSetDescriptions;
		this.selectionIndex = selection;
	}
    
    /**
     * Returns the last index picked, or the initial one. Nothing resets it when the dialog is
     * cancelled.
     */
    public int getSelectionIndex()
    {
        return selectionIndex;
    }

	@Override
	protected Control createDialogArea(Composite parent) {
		getShell().setText(Registry.getRegistry(this).getString("OptionSetListDialog.TITLE"));
		
        Composite composite = (Composite)super.createDialogArea(parent);
        composite.setLayout(new FillLayout(SWT.HORIZONTAL));
        
        SashForm sashForm = new SashForm(composite, SWT.NONE);
        lstOptionSets = new List(sashForm, SWT.BORDER | SWT.V_SCROLL | SWT.H_SCROLL);

        for (int i = 0; i < optionSetNames.length; i++)
        {
        	lstOptionSets.add(optionSetNames[i]);
        }
                
        if (selectionIndex >= 0)
        {
        	lstOptionSets.setSelection(selectionIndex);
        }
        lstOptionSets.addSelectionListener(new SelectionAdapter()
        {
        	@Override
			public void widgetSelected(SelectionEvent selectionevent)
			{
				// Each click updates both the stored index and the description pane.
				selectionIndex = lstOptionSets.getSelectionIndex();
				txtDescription.setText(optionSetDescriptions[selectionIndex]);
			}
        });
        

        // Created after the listener is added but before the dialog is shown, so the listener
        // finds it set by the time a user can click.
        txtDescription = new Text(sashForm, SWT.WRAP|SWT.READ_ONLY|SWT.V_SCROLL|SWT.BORDER);
        txtDescription.setFont(SWTResourceManager.getFont("Arial", 9, SWT.BOLD));	
        if (selectionIndex >= 0)
        {
        	txtDescription.setText(optionSetDescriptions[selectionIndex]);
        }
                
        // Gives the list and the description pane equal widths.
        sashForm.setWeights(new int[] {1, 1});
        return composite;
	}
	
	protected Point getInitialSize()
	{
		return new Point(340,300);
	}
}
