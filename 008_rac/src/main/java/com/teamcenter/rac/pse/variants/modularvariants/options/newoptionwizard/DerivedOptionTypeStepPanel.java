package com.teamcenter.rac.pse.variants.modularvariants.options.newoptionwizard;

import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.wizard.AbstractWizardPanel;

import javax.swing.Box;
import javax.swing.JLabel;
import javax.swing.JRadioButton;

/**
 * Where a derived option comes from: a global option (0, chosen on the next page among the options
 * of the global option items) or an option of an existing module (1, found by module name).
 */
public class DerivedOptionTypeStepPanel extends AbstractWizard97StepPanel
{
    private static final long serialVersionUID = 1L;

    public static final int GLOBAL_OPTION = 0;

    public static final int EXISTING_OPTION = 1;

    protected Registry registry;

    protected JRadioButton[] kinds;

    DerivedOptionTypeStepPanel(AbstractWizardPanel wizardPanel)
    {
        super(wizardPanel);
        this.registry = Registry.getRegistry(this);
        create();
    }

    @Override
    public String getCaption()
    {
        return registry.getString("derivedOptionType.CAPTION");
    }

    @Override
    public String getDescription()
    {
        return registry.getString("derivedOptionType.DESC");
    }

    @Override
    public void createControls()
    {
        box.add(new JLabel(registry.getString("derivedOptionType.label.TEXT")));
        box.add(createVerticalStrut());
        Box indentBox = createIndentedBox();
        box.add(indentBox);
        kinds = addChoices(indentBox, new String[] { registry.getString("derivedOptionType.global.TEXT"),
                registry.getString("derivedOptionType.existing.TEXT") });
    }

    public int getType()
    {
        return selectedChoice(kinds);
    }
}
