/*
 * Wizard page on which the user picks one of six option kinds from radio buttons; getType reports
 * the choice as an int for the wizard to branch on.
 */
package com.teamcenter.rac.pse.variants.modularvariants.options.newoptionwizard;

import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.wizard.AbstractWizardPanel;

import javax.swing.Box;
import javax.swing.JLabel;
import javax.swing.JRadioButton;

/**
 * The kind of option. The wizard branches on the value: free text (0), text from a list of values
 * (1), free number (2), number within restrictions (3), true/false (4), or derived from another
 * option (5).
 */
public class OptionTypeStepPanel extends AbstractWizard97StepPanel
{
    private static final long serialVersionUID = 1L;

    /**
     * The six values, 0 to 5, follow the order of the six labels passed to addChoices in
     * createControls; keep the two in step when a kind is added, removed or moved.
     */
    public static final int FREE_TEXT = 0;

    public static final int TEXT_LIST = 1;

    public static final int FREE_NUMBER = 2;

    public static final int RESTRICTED_NUMBER = 3;

    public static final int LOGICAL = 4;

    public static final int DERIVED = 5;

    protected Registry registry;

    protected JRadioButton[] types;

    OptionTypeStepPanel(AbstractWizardPanel wizardPanel)
    {
        super(wizardPanel);
        this.registry = Registry.getRegistry(this);
        create();
    }

    @Override
    public String getCaption()
    {
        return registry.getString("optionType.CAPTION");
    }

    @Override
    public String getDescription()
    {
        return registry.getString("optionType.DESC");
    }

    @Override
    public void createControls()
    {
        box.add(new JLabel(registry.getString("optionType.label.TEXT")));
        box.add(createVerticalStrut());
        Box indentBox = createIndentedBox();
        box.add(indentBox);
        // Each label comes from the registry under one key per kind, and types keeps the created
        // buttons so getType can ask which one is selected.
        types = addChoices(indentBox, new String[] { registry.getString("optionType.freeText.TEXT"),
                registry.getString("optionType.textList.TEXT"), registry.getString("optionType.freeNumber.TEXT"),
                registry.getString("optionType.restrictedNumber.TEXT"), registry.getString("optionType.logical.TEXT"),
                registry.getString("optionType.derived.TEXT") });
    }

    public int getType()
    {
        return selectedChoice(types);
    }
}
