/*
 * Shows a scrolling list with one checkbox per regulation and lets the user choose a subset.
 * createDialogArea builds the checkboxes and records them in regulationCheckboxes, and okPressed
 * later reads their states from that list. The OK button closes the dialog only when at least one
 * box is checked; the chosen regulations then replace the stored list. getRegulations returns the
 * constructor's list until then, and the selection after a successful OK.
 */
package com.teamcenter.rac.imm.cpm;

import com.calrivik.cpm.model.Regulation;
import com.teamcenter.rac.imm.localization.LocalizationMessages;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.ScrolledForm;

public class MDSCPMRegulationsSelectionDialog extends Dialog {

    private List<Regulation> regulations;
    /**
     * Filled in input order by createDialogArea; okPressed walks it, so it is empty if the dialog
     * area was never created.
     */
    private List<RegulationCheckbox> regulationCheckboxes = new ArrayList<MDSCPMRegulationsSelectionDialog.RegulationCheckbox>();


    public MDSCPMRegulationsSelectionDialog(Shell parentShell, List<Regulation> regulations) {
        super(parentShell);

        int shellStyle = getShellStyle();
        setShellStyle(shellStyle);

        // Kept by reference and only reassigned in okPressed, so after a cancel it still holds the
        // caller's list.
        this.regulations = regulations;
    }

    @Override
    protected Control createDialogArea(Composite parent) {
        getShell().setText(LocalizationMessages.MDS_CPM_GradingBOMInfoDialog_title);
        // Disposed by the form's dispose listener below, so the toolkit's resources are freed when
        // the dialog closes.
        final FormToolkit m_formToolkit = new FormToolkit(parent.getDisplay());
        ScrolledForm m_form = m_formToolkit.createScrolledForm(parent);
        m_form.addDisposeListener(new DisposeListener() {
            @Override
            public void widgetDisposed(DisposeEvent e) {
                m_formToolkit.dispose();
            }
        });
        m_form.setText(LocalizationMessages.MDS_CPM_SelectionRegulations_infoText);
        Composite formBody = m_form.getBody();
        GridLayout gridLayout = new GridLayout(1, false);
        m_form.setLayout(gridLayout);
        gridLayout = new GridLayout(1, false);
        gridLayout.marginLeft = 20;
        gridLayout.marginRight = 20;
        formBody.setLayout(gridLayout);

        GridData gridData = new GridData(GridData.FILL, GridData.FILL, true, true);
        m_form.setLayoutData(gridData);

        gridData = new GridData(GridData.FILL, GridData.FILL, true, true);
        formBody.setLayoutData(gridData);

        // Tracks the widest preferred checkbox width. For example, checkboxes of 120, 180 and 150
        // pixels leave 180, and the form's minimum width becomes 230.
        int width = 0;
        for (Regulation regulation : regulations) {
            RegulationCheckbox regulationCheckbox = new RegulationCheckbox(formBody, regulation);
            Point checkoboxPoint = regulationCheckbox.computeSize(SWT.DEFAULT, SWT.DEFAULT);

            if (checkoboxPoint.x > width) {
                width = checkoboxPoint.x;
            }

            GridData checkboxGridData = new GridData(GridData.FILL, SWT.TOP, true, true);
            // Each row claims at least 200 pixels, even for short regulation names.
            checkboxGridData.minimumWidth = 200;
            regulationCheckbox.setLayoutData(checkboxGridData);
            regulationCheckbox.setBackground(formBody.getBackground());

            regulationCheckboxes.add(regulationCheckbox);
        }

        formBody.redraw();
        formBody.update();

        // Below this width the scrolled form shows a horizontal scrollbar instead of clipping the
        // longest name.
        m_form.setMinWidth(width + 50);

        return formBody;
    }

    @Override
    protected void createButtonsForButtonBar(Composite parent) {
        // Passing true makes OK the default button, so Enter triggers it.
        createButton(parent, SWT.OK, IDialogConstants.OK_LABEL, true);
        Button cancelButton = createButton(parent, SWT.CANCEL, IDialogConstants.CANCEL_LABEL, false);
        cancelButton.setEnabled(true);
    }

    @Override
    protected void buttonPressed(int buttonId) {
        // The buttons use SWT.OK and SWT.CANCEL as ids, not IDialogConstants.OK_ID or CANCEL_ID,
        // so the base class does not route them to okPressed or cancelPressed; the two checks
        // below do that.
        super.buttonPressed(buttonId);

        if (buttonId == SWT.OK) {
            okPressed();
        }

        if (buttonId == SWT.CANCEL) {
            cancelPressed();
        }
    }

    @Override
    protected void okPressed() {
        ArrayList<Regulation> selectedRegulations = new ArrayList<Regulation>();

        for (RegulationCheckbox regulationCheckbox : regulationCheckboxes) {
            if (regulationCheckbox.getSelection()) {
                selectedRegulations.add(regulationCheckbox.getRegulation());
            }
        }

        // Returning here skips super.okPressed, so the dialog stays open with regulations
        // unchanged until at least one box is checked or the user cancels.
        if (selectedRegulations.size() == 0) {
            MessageDialog.openInformation(Display.getDefault().getActiveShell(),
                    LocalizationMessages.MDS_CPM_GradingBOMInfoDialog_title,
                    LocalizationMessages.MDS_CPM_SelectAtLeastOneRegulation_infoMsg);
            return;
        }

        this.regulations = selectedRegulations;

        super.okPressed();
    }

    /**
     * Holds the unfiltered input list before OK or after cancel, and the checked subset in
     * checkbox order after a successful OK.
     */
    public List<Regulation> getRegulations() {
        return regulations;
    }


    /**
     * A checkbox that carries its Regulation, so okPressed can map a checked box straight back to
     * its regulation.
     */
    class RegulationCheckbox extends Button {

        private Regulation regulation;

        private RegulationCheckbox(Composite parent, Regulation regulation) {
            super(parent, SWT.CHECK);
            this.regulation = regulation;
            setText(regulation.getName());
        }

        private Regulation getRegulation() {
            return regulation;
        }

        /**
         * Without this empty override, the SWT Button constructor rejects the subclass with an
         * SWTException.
         */
        @Override
        protected void checkSubclass() {
            // allows subclassing the SWT Button
        }

    }
}
