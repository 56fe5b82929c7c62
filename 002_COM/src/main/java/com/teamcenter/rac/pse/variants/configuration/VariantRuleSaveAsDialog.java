/*
 * Builds its input widgets in createDialogArea and copies their contents into plain fields only in
 * okPressed, so the getters still answer after JFace has closed the dialog and disposed the
 * widgets, and keep their initial defaults when the dialog is cancelled. The relation combo lists
 * the item revision's relation type names and always contains and preselects DEFAULT_RELATION. The
 * checkbox for saving defaults exists only when hasDefaultValue was passed, so every read of it
 * first checks it for null.
 */
package com.teamcenter.rac.pse.variants.configuration;

import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCComponentType;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.util.Registry;

import org.apache.log4j.Logger;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * Asks for the name, description and relation under which the active variant rule is saved with
 * the item revision. Where the rule has option defaults, the user may save them as set values.
 * OK is refused while the name is empty.
 */
public class VariantRuleSaveAsDialog extends Dialog
{
    private static final Logger logger = Logger.getLogger(VariantRuleSaveAsDialog.class);

    public static final String DEFAULT_RELATION = "IMAN_reference"; //$NON-NLS-1$

    private final TCComponentItemRevision itemRevision;
    private final boolean hasDefaultValue;
    /**
     * Every lookup below passes a fallback text as its second argument, next to the registry key.
     */
    private final Registry registry = Registry.getRegistry(this);
    private Text nameText;
    private Text descText;
    private Combo relationCombo;
    private Button userSetButton;
    /**
     * These initial values are what the getters return after a cancel, because okPressed is the
     * only place that overwrites them.
     */
    private String name = ""; //$NON-NLS-1$
    private String description = ""; //$NON-NLS-1$
    private String relation = DEFAULT_RELATION;
    /**
     * Stays false unless the checkbox exists and was ticked when OK was pressed.
     */
    private boolean saveAsUserSet;

    public VariantRuleSaveAsDialog(Shell parent, TCComponentItemRevision itemRevision, boolean hasDefaultValue)
    {
        super(parent);
        this.itemRevision = itemRevision;
        this.hasDefaultValue = hasDefaultValue;
    }

    @Override
    protected void configureShell(Shell shell)
    {
        super.configureShell(shell);
        shell.setText(registry.getString("saveAs", "Save As")); //$NON-NLS-1$ //$NON-NLS-2$
    }

    @Override
    protected Control createDialogArea(Composite parent)
    {
        Composite area = (Composite) super.createDialogArea(parent);
        // Two columns, with each label left of its field; the checkbox spans both columns through
        // its horizontal span of 2.
        area.setLayout(new GridLayout(2, false));
        new Label(area, SWT.NONE).setText(registry.getString("name.LABEL", "Name")); //$NON-NLS-1$ //$NON-NLS-2$
        nameText = new Text(area, SWT.BORDER);
        nameText.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
        new Label(area, SWT.NONE).setText(registry.getString("description.LABEL", "Description")); //$NON-NLS-1$ //$NON-NLS-2$
        descText = new Text(area, SWT.BORDER);
        descText.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
        new Label(area, SWT.NONE).setText(registry.getString("relation.LABEL", "Relation")); //$NON-NLS-1$ //$NON-NLS-2$
        // Read only, so the chosen relation is always one of the names added by fillRelations.
        relationCombo = new Combo(area, SWT.READ_ONLY);
        relationCombo.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
        fillRelations();
        if (hasDefaultValue)
        {
            userSetButton = new Button(area, SWT.CHECK);
            userSetButton.setText(registry.getString("saveDefaultsAsUserSet.LABEL", "Save default values as user set")); //$NON-NLS-1$ //$NON-NLS-2$
            userSetButton.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 2, 1));
        }
        return area;
    }

    private void fillRelations()
    {
        try
        {
            // If this lookup fails, the error is logged and the combo still receives the default
            // relation below.
            TCComponentType[] types = itemRevision.getTypeComponent().getRelationTypes();
            if (types != null)
            {
                for (TCComponentType type : types)
                    relationCombo.add(type.getName());
            }
        }
        catch (TCException e)
        {
            logger.error(e.getClass().getName(), e);
        }
        // Inserts the default at the top when the server did not list it or the lookup failed, so
        // the select below always finds an index of at least 0.
        if (relationCombo.indexOf(DEFAULT_RELATION) < 0)
            relationCombo.add(DEFAULT_RELATION, 0);
        relationCombo.select(relationCombo.indexOf(DEFAULT_RELATION));
    }

    @Override
    protected void okPressed()
    {
        // Returning without calling super.okPressed keeps the dialog open. For example "  " trims
        // to length 0 and is refused, while " Rule A " is stored as "Rule A".
        if (nameText.getText().trim().length() == 0)
            return;
        name = nameText.getText().trim();
        // The description is stored untrimmed, unlike the name.
        description = descText.getText();
        relation = relationCombo.getText();
        // The null check covers dialogs opened with hasDefaultValue false, where the checkbox was
        // never created.
        saveAsUserSet = userSetButton != null && userSetButton.getSelection();
        super.okPressed();
    }

    public String getSavedVariantRuleName()
    {
        return name;
    }

    public String getSavedVariantRuleDescription()
    {
        return description;
    }

    public String getSelectedRelationTypeName()
    {
        return relation;
    }

    /**
     * Whether the option defaults are saved as values the user set.
     */
    public boolean isSaveAsUserSet()
    {
        return saveAsUserSet;
    }
}
