/*
 * Collects the material item type, substance type, an optional material prefix and a CSV separator
 * for an import wizard. createControl builds the form, and adds the prefix row only when the
 * session finds the named name rule. setVisible refills the two type combos from string-array
 * preferences on every call. materialType and substanceType are copied from the combos only in
 * getNextPage, so their getters return null until the wizard has asked for the next page. validate
 * sets the error message and page completion, and canFlipToNextPage blocks Next while an error
 * message is shown.
 */
package com.teamcenter.rac.imm.io.wizard.fileimport.ui;

import com.teamcenter.rac.imm.helper.HDSMdsUtility;
import com.teamcenter.rac.imm.io.core.localization.LocalizationMessages;
import com.teamcenter.rac.kernel.TCComponentNameRule;
import com.teamcenter.rac.kernel.TCComponentNameRuleType;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.VerifyEvent;
import org.eclipse.swt.events.VerifyListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

public class MaterialWizardPage extends WizardPage implements VerifyListener, ModifyListener
{
    private Composite container;
    private Combo materialTypeCombo;
    private Combo substanceTypeCombo;
    private Combo materialPrefixCombo;
    private String materialType;
    private String substanceType;
    private String materialPrefix;
    private Text csvSeparatorText;
    /**
     * Stays ';' unless getNextPage finds the separator field non-empty.
     */
    private char csvSeparator=';';
    /**
     * Package-private and shown or hidden together with csvSeparatorText in getNextPage.
     */
    Label separatorLabel;

    public static final String NAME="Material";

    protected MaterialWizardPage()
    {
        super(NAME);
    }

    @Override
    public boolean canFlipToNextPage()
    {
        // An error message from createControl or validate blocks Next even when the page is marked
        // complete.
        if(getErrorMessage()!=null)
        {
            return false;
        }
        return super.canFlipToNextPage();
    }

    public void createControl(final Composite parent)
    {
        container=new Composite(parent,SWT.NONE);
        GridData gridData=new GridData();
        gridData.grabExcessHorizontalSpace=true;
        gridData.horizontalAlignment=SWT.FILL;
        GridLayout layout = new GridLayout();
        // With two columns, each label sits left of its control, and the controls given gridData
        // stretch across the spare width.
        layout.numColumns = 2;
        container.setLayout(layout);
        // Create Material Type Combo Box
        Label materialTypeComboLabel=new Label(container,SWT.NONE);
        materialTypeComboLabel.setText(LocalizationMessages.UI_CatalogTypeLabel);
        materialTypeCombo=new Combo(container,SWT.READ_ONLY);
        materialTypeCombo.add("Mat1Material");
        // This single entry is only a placeholder until setVisible refills the combo from
        // preferences.
        materialTypeCombo.select(0);
        materialTypeCombo.setLayoutData(gridData);
        // Any verify event on the combo runs validate, which refreshes the message, completion
        // state and wizard buttons.
        materialTypeCombo.addVerifyListener(this);
        // Create Substance Type Combo Box
        Label substanceTypeComboLabel=new Label(container,SWT.NONE);
        substanceTypeComboLabel.setText(LocalizationMessages.UI_CatalogSubstanceTypeLabel);
        substanceTypeCombo=new Combo(container,SWT.READ_ONLY);
        substanceTypeCombo.add("Mat1Substance");
        substanceTypeCombo.select(0);
        substanceTypeCombo.setLayoutData(gridData);
        substanceTypeCombo.addVerifyListener(this);
        // Create CSV Separator Text Field
        separatorLabel=new Label(container,SWT.NONE);
        separatorLabel.setText(LocalizationMessages.UI_CsvSeparator);
        csvSeparatorText=new Text(container,SWT.BORDER);
        csvSeparatorText.setText(";");
        csvSeparatorText.setLayoutData(gridData);
        // modifyText is empty, so typing here has no effect until getNextPage reads the field.
        csvSeparatorText.addModifyListener(this);
        // Create Material Prefix Combo Box
        try
        {
            TCSession s = HDSMdsUtility.getSession();
            TCComponentNameRuleType t = (TCComponentNameRuleType) s.getTypeComponent("NameRule");
            // When no rule is found, materialPrefixCombo stays null; validate then skips the
            // prefix check, and getNextPage and setVisible store an empty prefix.
            TCComponentNameRule nameRule = t.find("MDSBE_MatItemId_NR");
            if (nameRule != null) {
                Label materialPrefixLabel = new Label(container, SWT.NONE);
                materialPrefixLabel.setText(LocalizationMessages.UI_MaterialPrefixLabel);
                materialPrefixCombo = new Combo(container, SWT.READ_ONLY);
                String[] allowedPatterns = nameRule.getPatterns();
                if (allowedPatterns != null) {
                        for (int i = 0; i < allowedPatterns.length; i++) {
                            materialPrefixCombo.add(allowedPatterns[i]);
                        }
                    }
                // If the rule has no patterns, the combo stays empty and its text is "", so the
                // page opens with the prefix error and incomplete.
                materialPrefixCombo.select(0);
                materialPrefixCombo.addVerifyListener(this);
            }
        }
        catch(TCException e1)
        {
            // Lookup failures are only printed, and the page is still built, without the prefix
            // row if the failure came before the combo was created.
            e1.printStackTrace();
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        setControl(container);
        // The page starts complete only when the prefix combo, if present, has an entry selected,
        // and otherwise shows validate's message; each type combo preselects an entry.
        boolean prefixMissing=materialPrefixCombo!=null && materialPrefixCombo.getText().length()==0;
        setErrorMessage(prefixMissing ? LocalizationMessages.UI_PlzGiveMaterialPrefix : null);
        setPageComplete(!prefixMissing);
    }

    public String getMaterialPrefix()
    {
        return materialPrefix;
    }

    public String getMaterialType()
    {
        return materialType;
    }

    public String getSubstanceType()
    {
        return substanceType;
    }

    @Override
    public IWizardPage getNextPage()
    {
        // super.canFlipToNextPage calls getNextPage, so these fields are also refreshed whenever
        // button state is re-evaluated, not only when Next is pressed.
        materialType=materialTypeCombo.getText();
        substanceType=substanceTypeCombo.getText();
        materialPrefix=(materialPrefixCombo==null ? "" : materialPrefixCombo.getText());

        FilenameWizardPage filenameWizardPage=(FilenameWizardPage)getWizard().getPage(FilenameWizardPage.NAME);
        // The separator row is visible only when the filename page's import type equals "CSV",
        // ignoring case.
        if(filenameWizardPage.getImportType().equalsIgnoreCase("CSV"))
            {
                csvSeparatorText.setVisible(true);
                separatorLabel.setVisible(true);
            }
            else
            {
                csvSeparatorText.setVisible(false);
                separatorLabel.setVisible(false);
            }

        if(csvSeparatorText!=null && !csvSeparatorText.getText().isEmpty())
        {
            // Only the first character is used; for example, text ",;" gives ','.
            csvSeparator=csvSeparatorText.getText().charAt(0);
        }
        return super.getNextPage();
    }

    @Override
    public void setVisible(final boolean visible)
    {
        // Detaching the listener keeps the clear-and-refill from calling validate, and the
        // listener is reattached after an entry is selected.
        materialTypeCombo.removeVerifyListener(this);
        materialTypeCombo.removeAll();
        try
        {
            // A null or empty preference, or any exception, leaves the single default entry;
            // either way select(0) discards whatever the user chose before, each time the page is
            // shown or hidden.
            String[] objectTypes = HDSMdsUtility.getStringArrayPreference(0, "IMM_IMPORT_WIZARD_OBJECT_TYPES");
            if(objectTypes!=null && objectTypes.length>0)
            {
                    for(String objectType:objectTypes )
                    materialTypeCombo.add(objectType);
            }
            else
            {
                materialTypeCombo.add("Mat1Material");
            }

        }
        catch(Exception e)
        {
            e.printStackTrace();
            materialTypeCombo.add("Mat1Material");
        }
        materialTypeCombo.select(0);
        materialTypeCombo.addVerifyListener(this);

        substanceTypeCombo.removeVerifyListener(this);
        substanceTypeCombo.removeAll();
        try
        {
            // Filled and reset in the same way as the material type combo, using the substance
            // preference and default.
            String[] objectTypes = HDSMdsUtility.getStringArrayPreference(0, "IMM_IMPORT_WIZARD_SUBSTANCE_TYPES");
            if(objectTypes!=null && objectTypes.length>0)
            {
                    for(String objectType:objectTypes )
                    substanceTypeCombo.add(objectType);
            }
            else
            {
                substanceTypeCombo.add("Mat1Substance");
            }

        }
        catch(Exception e)
        {
            e.printStackTrace();
            substanceTypeCombo.add("Mat1Substance");
        }
        substanceTypeCombo.select(0);
        substanceTypeCombo.addVerifyListener(this);

        // Only the prefix is refreshed here; the two type fields still wait for getNextPage.
        materialPrefix=(materialPrefixCombo==null ? "" : materialPrefixCombo.getText());
        super.setVisible(visible);
    }

    public Status validate()
    {
        // Checks run in order and each later failure overwrites the status, so when several fields
        // are empty the prefix message wins, then substance, then material type.
        Status status=new Status(IStatus.OK,"not_used",0,"",null);
        if(materialTypeCombo.getText().length()==0)
        {
            status=new Status(IStatus.ERROR,"not_used",LocalizationMessages.UI_PlzGiveMaterialType);
        }
        if(substanceTypeCombo.getText().length()==0)
        {
            status=new Status(IStatus.ERROR,"not_used","Please enter a substance type");
        }
        if(materialPrefixCombo!=null && materialPrefixCombo.getText().length()==0)
        {
            status=new Status(IStatus.ERROR,"not_used",LocalizationMessages.UI_PlzGiveMaterialPrefix);
        }
        // Completion and the error message both follow the one status, and updateButtons then
        // re-evaluates Next through canFlipToNextPage.
        setPageComplete(status.isOK());
        if(status.isOK())
        {
            setErrorMessage(null);
        }
        else
        {
            setErrorMessage(status.getMessage());
        }
        getWizard().getContainer().updateButtons();
        return status;
    }

    @Override
    public void verifyText(final VerifyEvent event)
    {
        // The returned status is ignored; only validate's side effects on the page matter here.
        validate();
    }
    @Override
    public void modifyText(ModifyEvent event) {
    }

    /**
     * Returns ';' unless getNextPage has read a non-empty separator field.
     */
    public char getCsvSeparator()
    {
        return csvSeparator;
    }


}
