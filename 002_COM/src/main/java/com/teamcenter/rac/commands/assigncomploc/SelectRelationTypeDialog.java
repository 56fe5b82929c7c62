/*
 * Builds a modal dialog that lists the display values of the "Fnd0LocationAffiliation" list of
 * values as radio buttons and records the chosen label in m_selectedRel, which getRelationType
 * returns. The value whose text equals the localized true-affiliation string starts selected.
 * Pressing OK calls the manager's addRemoveSelecteUsersToCompLocs(true) before the dialog closes;
 * Cancel only closes it.
 */
package com.teamcenter.rac.commands.assigncomploc;

import com.teamcenter.rac.kernel.TCComponentListOfValues;
import com.teamcenter.rac.kernel.TCComponentListOfValuesType;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;

import org.apache.log4j.Logger;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;

public class SelectRelationTypeDialog extends Dialog
{
    private String m_title="";
    /**
     * Stays empty when no list value matches m_trueAffiliation and the user selects nothing.
     */
    private String m_selectedRel = "";
    private String[] m_relationTypeDisplayArray = null;
    private String m_trueAffiliation = Messages.getString("trueAffiliation");
    private AssignCompLocDlgManager m_userListManager;
    
    public SelectRelationTypeDialog(Shell parentShell,AssignCompLocDlgManager userListManager, TCSession session)
    {
        super(parentShell);
        setShellStyle(getShellStyle()|SWT.APPLICATION_MODAL);
        m_title = Messages.getString("SelectRelationType.TITLE");
        m_userListManager = userListManager;
        // m_relationTypeDisplayArray stays null when the list is missing, empty or fails to load.
        // createContents treats null as an empty list.
        TCComponentListOfValues reltypeLOV = TCComponentListOfValuesType.findLOVByName(session,"Fnd0LocationAffiliation");
        try
        {
            if(reltypeLOV != null
                    && reltypeLOV.getListOfValues() != null
                    && reltypeLOV.getListOfValues().getLength() > 0)
            {
                m_relationTypeDisplayArray = reltypeLOV.getListOfValues().getLOVDisplayValues();
            }
        }
        catch (TCException e)
        {
            Logger.getLogger(SelectRelationTypeDialog.class).error(e.getLocalizedMessage(),e);
        }
    }
    
    @Override
    protected Control createContents(Composite parent)
    {
        // The superclass creates the dialog area and the button bar, so getDialogArea below
        // returns a usable composite only after this call.
        super.createContents(parent);
        getShell().setText(m_title);
        Composite composite = (Composite)getDialogArea();
        Button rEButtons[];
        if(m_relationTypeDisplayArray == null)
        {
            m_relationTypeDisplayArray = new String[0];
        }
        rEButtons = new Button[m_relationTypeDisplayArray.length];
        for(int i = 0;i<m_relationTypeDisplayArray.length;i++)
        {
            rEButtons[i]=new Button(composite, SWT.RADIO);
            // The match is exact and case-sensitive; if no value matches, no button starts
            // selected and m_selectedRel keeps its empty default.
            if(m_relationTypeDisplayArray[i].equals(m_trueAffiliation))
            {
                rEButtons[i].setSelection(true);
                m_selectedRel = m_trueAffiliation;
            }
            rEButtons[i].setText(m_relationTypeDisplayArray[i]);
            rEButtons[i].addSelectionListener(new SelectionAdapter() 
            {
                @Override
                public void widgetSelected(SelectionEvent actionEvent) 
                {
                    Button selButton = (Button)actionEvent.getSource();
                    // The button's label, not an internal value, becomes the relation type.
                    m_selectedRel= selButton.getText();  
                }
            });
        }
             
        return composite;
    }

    @Override
    protected void createButtonsForButtonBar(Composite parent)
    {
        createButton(parent, IDialogConstants.OK_ID, IDialogConstants.OK_LABEL,false);
        // Cancel is the default button, so pressing Enter cancels instead of assigning.
        createButton(parent, IDialogConstants.CANCEL_ID, IDialogConstants.CANCEL_LABEL,true);
    }

    @Override
    protected void buttonPressed(int buttonId)
    {
       
        if (buttonId == IDialogConstants.OK_ID)
        {
                       
            // The manager is called while the dialog is still open, and closing does not clear
            // m_selectedRel, so getRelationType still returns the chosen label afterwards.
            m_userListManager.addRemoveSelecteUsersToCompLocs(true); 
        }

        // Every button id reaches this close, and okPressed and cancelPressed are never called
        // from this override.
        close();
    }
    
    public String getRelationType()
    {
        return m_selectedRel;
    }
}
