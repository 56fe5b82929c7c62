/*
 * Dialog that asks for a name under which the given search criteria string is saved, and picks a
 * save scope from the user's current group and role. The caller opens it, then reads
 * getSavedSearchName and getScope. OK closes the dialog only when both the criteria string and the
 * name are non-empty.
 */
package com.teamcenter.rac.imm.views.main;

import com.teamcenter.rac.imm.helper.HDSMdsUtility;
import com.teamcenter.rac.kernel.TCComponentGroup;
import com.teamcenter.rac.kernel.TCComponentRole;
import com.teamcenter.rac.kernel.TCException;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

public class IMMSaveSearchDialog extends Dialog {
    private Text savedSearchNameText;

    private String savedSearchName = "";
    private String savedSearchValue = "";
    
    /**
     * Stays 1 unless createDialogArea finds a dba group or role and sets 4.
     */
    int scope = 1;

    public IMMSaveSearchDialog(Shell parentShell, String searchCriteriaStr) {
        super(parentShell);
        savedSearchValue = searchCriteriaStr;
    }

    @Override
    protected void configureShell(Shell shell) {
        super.configureShell(shell);
        shell.setText("Material Save Search");
    }

    @Override
    protected Control createDialogArea(Composite parent) {
        
    	// Two columns: empty labels fill the first cell of rows that have no caption, so the info
    	// text and the name field line up in the second column.
    	GridLayout layout = new GridLayout();
        layout.numColumns = 2;
        parent.setLayout(layout);

        GridData gridData = new GridData();
        gridData.grabExcessHorizontalSpace = true;
        gridData.horizontalAlignment = GridData.FILL;

        new Label(parent, SWT.NONE);
        Label info = new Label(parent, SWT.NONE);
        info.setText("Add Material Search criteria to saved search list");
        new Label(parent, SWT.NONE).setText("Name:");

        savedSearchNameText = new Text(parent, SWT.BORDER);
        // Prefilled, so the empty-name warning in okPressed appears only if the user clears this
        // text.
        savedSearchNameText.setText("Materials...");
        savedSearchNameText.setLayoutData(gridData);

        TCComponentGroup group = HDSMdsUtility.getSession().getCurrentGroup();
        TCComponentRole role = HDSMdsUtility.getSession().getCurrentRole();
        // Group name and role object_name are compared ignoring case, and a null group or role
        // leads to scope 1; a TCException while reading the role leaves scope unchanged.
        try {
	        // dba users save globally, all others privately
	        if (group != null && role != null && (((group.getGroupName()).equalsIgnoreCase("dba")) || (((role.getProperty( "object_name" )).equalsIgnoreCase("dba")))))
	        {
	        	scope = 4;
	        }
	        else
	        {
	        	scope = 1;
	        }
        }
        catch (TCException e)
        {
        	
        }
        
        new Label(parent, SWT.NONE);
        
        return parent;
    }

    @Override
    protected void okPressed() {
        // Get the input data
        savedSearchName = savedSearchNameText.getText();
        
        // The name is read on every OK press, and the criteria are checked before the name;
        // returning without super.okPressed keeps the dialog open after a warning.
        if (("").equals(savedSearchValue)) {
            MessageDialog.openWarning(Display.getDefault().getActiveShell(), "Invalid Save Material Search",
                    "The Material Saved Search must have at least one search criterion");
        } else if (("").equals(savedSearchName)) {
            MessageDialog.openWarning(Display.getDefault().getActiveShell(), "Invalid Save Material Search",
            "The Material Saved Search must have a name");
        }
        else
        {
        	super.okPressed();
        }
    }

    
    public int getScope()
    {
    	return scope;
    }
    
    public String getSavedSearchName() {
        return savedSearchName;
    }


}
