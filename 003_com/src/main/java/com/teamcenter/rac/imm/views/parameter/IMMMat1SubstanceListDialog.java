/*
 * Shows a filterable, multi-select table of substances inside a form. On OK it collects the chosen
 * substances, which the caller reads afterwards through getSelectedMat1SubstanceList. The table is
 * fed from a substance array held by the plug-in activator, with a text filter and a progress bar
 * wired to the viewer, and the form toolkit is disposed once the dialog closes. A separate helper
 * creates a Mat1UsesSubstance relation between a material revision and a substance through the
 * generic create service.
 */
package com.teamcenter.rac.imm.views.parameter;

import com.teamcenter.rac.common.create.BOCreateDefinitionFactory;
import com.teamcenter.rac.common.create.CreateInstanceInput;
import com.teamcenter.rac.common.create.IBOCreateDefinition;
import com.teamcenter.rac.common.create.ICreateInstanceInput;
import com.teamcenter.rac.common.create.SOAGenericCreateHelper;
import com.teamcenter.rac.imm.activator.Activator;
import com.teamcenter.rac.imm.helper.HDSMdsUtility;
import com.teamcenter.rac.imm.kernel.TCComponentMAT1Substance;
import com.teamcenter.rac.imm.kernel.TCComponentMDS4_MaterialRevision;
import com.teamcenter.rac.imm.localization.LocalizationMessages;
import com.teamcenter.rac.imm.views.main.Mat1SubstanceFilter;
import com.teamcenter.rac.imm.views.main.SubstanceTextFilter;
import com.teamcenter.rac.imm.views.provider.HDSMATSubstanceProvider;
import com.teamcenter.rac.imm.views.provider.IMMMat1SubstanceContentProvider;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TableViewerColumn;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.ProgressBar;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.forms.widgets.Form;
import org.eclipse.ui.forms.widgets.FormToolkit;

public class IMMMat1SubstanceListDialog extends Dialog {
    private Composite composite;
    /**
     * Fetched at construction; createMat1UsesSubstanceRelation fetches it again if it is null.
     */
    private TCSession m_session = HDSMdsUtility.getSession();
    /**
     * createDialogArea reads this for the form heading, so it must be set through setTitle before
     * open to appear there.
     */
    private String title;


    private FormToolkit m_formToolkit;
    private Form m_form;


    /**
     * Refilled on each OK press and kept after close, so it stays readable once open has returned.
     */
    private List<TCComponentMAT1Substance> selectedMat1SubstanceList = new ArrayList<TCComponentMAT1Substance>();
    TableViewer m_substancesViewer = null;

    @Override
    protected void okPressed() {
        // Clearing first means a second OK press never keeps substances from an earlier attempt.
        selectedMat1SubstanceList.clear();
        if (m_substancesViewer != null) {
            m_substancesViewer.getTable().getSelection();

            if (m_substancesViewer.getSelection() instanceof IStructuredSelection) {
                IStructuredSelection selection = (IStructuredSelection) m_substancesViewer.getSelection();
                // An empty selection shows a warning and returns without calling super, so the
                // dialog stays open for another try.
                if (selection == null || selection.isEmpty()) {

                    MessageDialog.openWarning(Display.getDefault().getActiveShell(), "Substances", "Please Select at least one Substance From the list!");
                    return;

                }//end of if

                for (Object obj : selection.toArray()) {

                    // Non-substance rows are skipped, so the list may be shorter than the
                    // selection.
                    if (obj instanceof TCComponentMAT1Substance) {

                        TCComponentMAT1Substance substance = (TCComponentMAT1Substance) obj;
                        selectedMat1SubstanceList.add(substance);

                    }//end of if

                }//end of for each

            }//end of if

        }//end of if
        // Also reached when the viewer is null or the selection is not structured, which closes
        // the dialog with an empty list.
        super.okPressed();
    }//end of okPressed


    public List<TCComponentMAT1Substance> getSelectedMat1SubstanceList() {
        return selectedMat1SubstanceList;
    }

    public IMMMat1SubstanceListDialog(Shell parentShell) {
        super(parentShell);

    }

    @Override
    protected void configureShell(Shell shell) {
        super.configureShell(shell);
        shell.setText(LocalizationMessages.Parameter_SelectSubstance);
    }

    @Override
    protected Control createDialogArea(Composite parent) {

        if (parent == null) {

            return null;

        }//end of if

        GridData mainLayoutData = new GridData();
        mainLayoutData.grabExcessHorizontalSpace = true;
        mainLayoutData.grabExcessVerticalSpace = true;
        mainLayoutData.horizontalAlignment = GridData.FILL;
        mainLayoutData.verticalAlignment = GridData.FILL;

        // The toolkit is kept in a field so that close can dispose of it.
        m_formToolkit = new FormToolkit(parent.getDisplay());
        m_form = m_formToolkit.createForm(parent);
        m_form.setSeparatorVisible(true);
        m_form.setText(title);
        m_formToolkit.decorateFormHeading(m_form);
        m_form.setLayoutData(mainLayoutData);


        m_form.getBody().setLayout(new GridLayout());
        composite = m_formToolkit.createComposite(m_form.getBody(), SWT.NONE);

        // Called before composite gets its layout; the section's children are placed once the
        // layout is set below.
        createSubstancesFilterSection();


        GridLayout layout = new GridLayout(1, false);


        composite.setLayout(layout);

        GridData containerLayoutData = new GridData();
        containerLayoutData.grabExcessHorizontalSpace = true;
        containerLayoutData.grabExcessVerticalSpace = true;
        containerLayoutData.horizontalAlignment = GridData.FILL;
        containerLayoutData.verticalAlignment = GridData.FILL;
        composite.setLayoutData(containerLayoutData);

        return composite;
    }//end of createDialogArea

    @Override
    protected Button createButton(Composite parent, int id, String label, boolean defaultButton) {
        // Every button is created as non-default, so the dialog has no default button and Enter
        // does not press OK.
        defaultButton = false;
        return super.createButton(parent, id, label, defaultButton);
    }

    @Override
    public boolean close() {
        // The toolkit is disposed only when the close succeeded, and it is nulled so a second
        // close does not dispose of it twice.
        boolean closed = super.close();
        if (closed && m_formToolkit != null) {
            m_formToolkit.dispose();
            m_formToolkit = null;
        }
        return closed;
    }

    public Composite getComposite() {
        return composite;
    }

    public void setTitle(String name) {
        this.title = name;
    }


    public void createSubstancesFilterSection() {
        GridLayout layout = new GridLayout(1, false);

        GridData gd = new GridData(GridData.FILL_HORIZONTAL);
        gd.grabExcessHorizontalSpace = true;
        // Size hint of 320 by 250 for the substance section; the same GridData object is reused
        // for the table below.
        gd.widthHint = 320;
        gd.heightHint = 250;


        Composite subsCompo = new Composite(composite, SWT.NONE);
        subsCompo.setBackground(composite.getBackground());
        subsCompo.setLayoutData(gd);


        Composite filterCompo = new Composite(subsCompo, SWT.NONE);
        filterCompo.setBackground(composite.getBackground());
        filterCompo.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

        Mat1SubstanceFilter rowSubstanceFilter = new Mat1SubstanceFilter();

        GridLayout filterCompoLayout = new GridLayout(3, false);
        filterCompo.setLayout(filterCompoLayout);


        SubstanceTextFilter rowSubstanceFilterText = new SubstanceTextFilter(filterCompo, rowSubstanceFilter);


        // This bar is handed to both the text filter and the label provider, and its maximum is
        // set to the substance count when input exists.
        ProgressBar inputSubstanceProgressBar = new ProgressBar(subsCompo, SWT.NONE);
        GridData gridDataProgressBar = new GridData(GridData.FILL_HORIZONTAL);
        gridDataProgressBar.horizontalSpan = 3;
        gridDataProgressBar.heightHint = 4;
        inputSubstanceProgressBar.setLayoutData(gridDataProgressBar);
        inputSubstanceProgressBar.setVisible(true);


        // VIRTUAL creates rows only as they are shown, and MULTI lets several substances be picked
        // for okPressed.
        m_substancesViewer = new TableViewer(subsCompo, SWT.VIRTUAL | SWT.FULL_SELECTION | SWT.BORDER | SWT.V_SCROLL | SWT.MULTI);
        rowSubstanceFilterText.setSubstancesViewer(m_substancesViewer);

        rowSubstanceFilterText.setInputProgressBar(inputSubstanceProgressBar);

        m_substancesViewer.getTable().setLayoutData(gd);
        m_substancesViewer.getControl().setLayoutData(gd);


        subsCompo.setLayout(layout);

        TableViewerColumn col1 = new TableViewerColumn(m_substancesViewer, SWT.NONE);
        col1.getColumn().setText("Name");
        col1.getColumn().setWidth(200);
        col1.getColumn().setResizable(true);

        TableViewerColumn col2 = new TableViewerColumn(m_substancesViewer, SWT.NONE);
        col2.getColumn().setText("CAS Nr.");
        col2.getColumn().setWidth(120);
        col2.getColumn().setResizable(true);

        m_substancesViewer.getTable().setHeaderVisible(true);
        m_substancesViewer.getTable().setLinesVisible(true);


        IMMMat1SubstanceContentProvider immMat1SubstanceContentProvider = new IMMMat1SubstanceContentProvider(m_substancesViewer);
        // The label provider is built around the session, the progress bar and the same content
        // provider instance the viewer uses.
        HDSMATSubstanceProvider substanceProvider = new HDSMATSubstanceProvider(m_session, inputSubstanceProgressBar, immMat1SubstanceContentProvider, false);

        m_substancesViewer.setContentProvider(immMat1SubstanceContentProvider);
        m_substancesViewer.setLabelProvider(substanceProvider);
        // Hash lookup maps elements to table items through a hash table instead of a linear
        // search.
        m_substancesViewer.setUseHashlookup(true);


        // When the activator holds no substance array, the viewer gets no input and the table
        // stays empty.
        if (Activator.mat1substanceTCComps != null) {


            inputSubstanceProgressBar.setMaximum(Activator.mat1substanceTCComps.length);
            m_substancesViewer.setInput(Activator.mat1substanceTCComps);

        }//end of if


    }//end of createSubstancesFilterSection

    /**
     * Builds one create input for Mat1UsesSubstance, with mat1composition 1 and
     * mat1max_composition 2, the material as primary object and the substance as secondary object.
     * It returns the first object the create service gives back.
     */
    public TCComponent createMat1UsesSubstanceRelation(TCComponentMDS4_MaterialRevision material, TCComponentMAT1Substance substance) throws TCException {

        TCComponent comp = null;
        try {

            if (m_session == null) {
                m_session = HDSMdsUtility.getSession();
            }//end of if


            IBOCreateDefinition createDefinition = BOCreateDefinitionFactory.getInstance().getCreateDefinition(m_session, "Mat1UsesSubstance");

            CreateInstanceInput createInstanceInput = new CreateInstanceInput(createDefinition);
            createInstanceInput.add("mat1composition", 1);
            createInstanceInput.add("mat1max_composition", 2);
            createInstanceInput.add("primary_object", material);
            createInstanceInput.add("secondary_object", substance);

            ArrayList<ICreateInstanceInput> createInputs = new ArrayList<ICreateInstanceInput>(1);
            createInputs.add(createInstanceInput);

            List<TCComponent> comp2 = SOAGenericCreateHelper.create(m_session, createDefinition, createInputs);

            // Only the first created object is returned; an empty result throws, which lands in
            // the catch below.
            return comp2.get(0);

        } catch (Exception nfEx) {
            // Every failure, including one from the create service, is caught here: a warning is
            // shown and null is returned, so the declared TCException is never thrown from this
            // method.
            nfEx.printStackTrace();

            MessageDialog.openWarning(Display.getDefault().getActiveShell(), "Substance Values", nfEx.getMessage() + "\n" + "Check Console for more details.");

        }//end of catch

        return comp;

    }//end of createMat1UsesSubstanceRelation

}//end of class
