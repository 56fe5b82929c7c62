/*
 * A modal dialog that shows the display values of the location affiliation list of values as radio
 * buttons and records which one is picked. The values are read from the session once, in the
 * constructor, and the buttons are made when the contents are created. Pressing OK calls the
 * manager's addRemoveSelecteUsersToCompLocs with true, and getRelationType returns the label that
 * was chosen.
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

public class SelectRelationTypeDialog extends Dialog {

    private String m_title;
    private String m_selectedRel = ""; //$NON-NLS-1$
    private AssignCompLocDlgManager m_userListManager;
    private String[] m_relationTypeDisplayArray = null;
    /**
     * Label of the choice that starts selected, when it appears among the values.
     */
    private String m_trueAffiliation = Messages.getString("trueAffiliation"); //$NON-NLS-1$

    public SelectRelationTypeDialog(Shell parentShell, AssignCompLocDlgManager manager, TCSession session) {
        super(parentShell);
        setShellStyle(getShellStyle() | SWT.APPLICATION_MODAL);
        m_title = Messages.getString("SelectRelationType.TITLE"); //$NON-NLS-1$
        m_userListManager = manager;
        String relationLOVName = "Fnd0LocationAffiliation"; //$NON-NLS-1$
        // If the list is missing, has no entries, or reading it throws, the array stays null and
        // the dialog later shows no choices.
        TCComponentListOfValues complocRelationLov = TCComponentListOfValuesType.findLOVByName(session, relationLOVName);
        try {
            if (complocRelationLov != null && complocRelationLov.getListOfValues() != null) {
                if (complocRelationLov.getListOfValues().getLength() > 0) {
                    m_relationTypeDisplayArray = complocRelationLov.getListOfValues().getLOVDisplayValues();
                }
            }
        } catch (TCException e) {
            Logger.getLogger(SelectRelationTypeDialog.class).error(e.getLocalizedMessage(), e);
        }
    }

    @Override
    protected Control createContents(Composite parent) {
        // The parent call builds the dialog area and the button bar first, so getDialogArea is
        // available when the radio buttons are added.
        super.createContents(parent);
        getShell().setText(m_title);
        final Composite parentComposite = (Composite) getDialogArea();
        if (m_relationTypeDisplayArray == null) {
            m_relationTypeDisplayArray = new String[0];
        }
        Button[] relButton = new Button[m_relationTypeDisplayArray.length];
        for (int i = 0; i < m_relationTypeDisplayArray.length; i++) {
            relButton[i] = new Button(parentComposite, SWT.RADIO);
            // The button whose label matches m_trueAffiliation starts selected and sets
            // m_selectedRel, so OK works without a click; if none matches, m_selectedRel stays
            // empty until the user picks one.
            if (m_relationTypeDisplayArray[i].equals(m_trueAffiliation)) {
                relButton[i].setSelection(true);
                m_selectedRel = m_trueAffiliation;
            }
            relButton[i].setText(m_relationTypeDisplayArray[i]);
            relButton[i].addSelectionListener(new SelectionAdapter() {
                public void widgetSelected(SelectionEvent e) {
                    Button btn = (Button) e.getSource();
                    // The choice is stored as the button's display label, since that is the only
                    // value the buttons carry.
                    m_selectedRel = btn.getText();
                }
            });
        }
        return parentComposite;
    }

    @Override
    protected void createButtonsForButtonBar(Composite parent) {

        // Cancel is made the default button, so pressing Enter cancels rather than confirms.
        createButton(parent, IDialogConstants.OK_ID, IDialogConstants.OK_LABEL, false);
        createButton(parent, IDialogConstants.CANCEL_ID, IDialogConstants.CANCEL_LABEL, true);

    }

    @Override
    protected void buttonPressed(int buttonId) {
        // The manager is called before close, while the dialog and its selection still exist; any
        // other button only closes the dialog.
        if (buttonId == IDialogConstants.OK_ID) {
            m_userListManager.addRemoveSelecteUsersToCompLocs(true);
        }
        close();
    }

    public String getRelationType() {
        return m_selectedRel;
    }
}
