package com.teamcenter.rac.cme.mrm.dialogs;

import java.text.MessageFormat;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

/**
 * Asks whether the holder data of the selected ICOs should be extracted, and whether the holder
 * geometry should be simplified while doing so. The choice is read after the dialog closed.
 */
public class MRMExtractHolderSimplifyDialog extends Dialog
{
    private final int m_numberOfICOs;
    private Button m_simplifyCheckBox;
    private boolean m_simplifySelected;

    public MRMExtractHolderSimplifyDialog(Shell parentShell, int numberOfICOs)
    {
        super(parentShell);
        m_numberOfICOs = numberOfICOs;
    }

    @Override
    protected void configureShell(Shell shell)
    {
        super.configureShell(shell);
        shell.setText(Messages.MRMExtractHolderData_Dialog_TITLE);
    }

    @Override
    protected Control createDialogArea(Composite parent)
    {
        Composite area = (Composite) super.createDialogArea(parent);
        area.setLayout(new GridLayout(1, false));
        Label message = new Label(area, SWT.WRAP);
        message.setText(MessageFormat.format(Messages.MRMExtractHolderData_Dialog_TEXT, Integer.toString(m_numberOfICOs)));
        message.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false));
        m_simplifyCheckBox = new Button(area, SWT.CHECK);
        m_simplifyCheckBox.setText(Messages.MRMExtractHolderData_SimplifyHolderGeometryCheckBox_TEXT);
        m_simplifyCheckBox.setToolTipText(Messages.MRMExtractHolderData_SimplifyHolderGeometryCheckBox_TOOLTIP);
        return area;
    }

    @Override
    protected void okPressed()
    {
        // The widgets are gone once the dialog closed, so the choice is kept here.
        m_simplifySelected = m_simplifyCheckBox.getSelection();
        super.okPressed();
    }

    public boolean isSimplifyHolderGeometryChkBoxSelected()
    {
        return m_simplifySelected;
    }
}
