/*
 * Wizard page with two radio buttons, whole numbers first and selected by default; getType reports
 * the index of the selected one. The numeric values page compares the wizard's precision against
 * WHOLE_NUMBERS to decide how strictly entered numbers are parsed.
 */
package com.teamcenter.rac.pse.variants.modularvariants.options.newoptionwizard;

import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.wizard.AbstractWizardPanel;

import javax.swing.Box;
import javax.swing.JLabel;
import javax.swing.JRadioButton;

/**
 * Whether a numeric option holds whole numbers (0, stored as an integer option) or decimal numbers
 * (1, stored as a real option).
 */
public class NumberPrecisionStepPanel extends AbstractWizard97StepPanel
{
    private static final long serialVersionUID = 1L;

    public static final int WHOLE_NUMBERS = 0;

    public static final int DECIMAL_NUMBERS = 1;

    protected Registry registry;

    protected JRadioButton[] precisions;

    NumberPrecisionStepPanel(AbstractWizardPanel wizardPanel)
    {
        super(wizardPanel);
        // Set before create(), which reads it through getCaption, getDescription and
        // createControls.
        this.registry = Registry.getRegistry(this);
        create();
    }

    @Override
    public String getCaption()
    {
        return registry.getString("numberPrecision.CAPTION");
    }

    @Override
    public String getDescription()
    {
        return registry.getString("numberPrecision.DESC");
    }

    @Override
    public void createControls()
    {
        box.add(new JLabel(registry.getString("numberPrecision.label.TEXT")));
        box.add(createVerticalStrut());
        Box indentBox = createIndentedBox();
        box.add(indentBox);
        // The order of the labels fixes the reported values: the first label becomes WHOLE_NUMBERS
        // (0) and the second DECIMAL_NUMBERS (1).
        precisions = addChoices(indentBox, new String[] { registry.getString("numberPrecision.integer.TEXT"),
                registry.getString("numberPrecision.real.TEXT") });
    }

    public int getType()
    {
        return selectedChoice(precisions);
    }
}
