/*
 * Shows one form in a non-modal dialog that holds an OpenFormPanel, titled with the form's string
 * value and sized to the screen. The panel gets this dialog as its owner, so it lays out check-out
 * buttons and closes the dialog itself. Disposing the dialog passes the panel to
 * SignalOnClose.close.
 */
package com.teamcenter.rac.commands.open;

import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.kernel.TCComponentForm;
import com.teamcenter.rac.util.SignalOnClose;

import java.awt.Frame;

/**
 * Dialog that shows a form in an OpenFormPanel, with the check-out buttons of the form's state.
 */
public class OpenFormDialog extends AbstractAIFDialog
{
    protected TCComponentForm form;

    protected OpenFormPanel formPanel;

    public OpenFormDialog(Frame frame, TCComponentForm form) throws Exception
    {
        super(frame, false);
        this.form = form;
        initializeOpenFormDlg();
    }

    public OpenFormDialog(TCComponentForm form) throws Exception
    {
        super(false);
        this.form = form;
        initializeOpenFormDlg();
    }

    /**
     * Builds the form panel with its buttons and tells the form it is shown in this dialog.
     */
    protected void initializeOpenFormDlg() throws Exception
    {
        setTitle(form.toString());
        formPanel = new OpenFormPanel(this, form);
        formPanel.addCloseButton();
        // The panel's constructor already laid out the buttons while closeButton was still null,
        // and addCloseButton then appended Close. Rebuilding here puts Close after the buttons for
        // the current state.
        formPanel.processButtons();
        getContentPane().add(formPanel);
        if (formPanel.getOldFormPanel() != null)
        {
            formPanel.getOldFormPanel().displayDialog(this, true);
        }
        else if (formPanel.getStyleSheetPanel() != null)
        {
            formPanel.getStyleSheetPanel().displayDialog(this, true);
        }
        pack();
        centerToScreen(1.1D, 1.0D, 0.4D, 0.8D);
    }

    public OpenFormPanel getFormPanel()
    {
        return formPanel;
    }

    public TCComponentForm getForm()
    {
        return form;
    }

    @Override
    public void dispose()
    {
        // The field stays null when the panel constructor threw before it was assigned.
        if (formPanel != null)
        {
            SignalOnClose.close(formPanel);
        }
        super.dispose();
    }
}
