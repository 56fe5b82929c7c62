/*
 * Wizard page offering public or private visibility as two grouped radio buttons, each followed by
 * a wrapped explanation; getVisibility turns the selection into the int value the variant service
 * uses.
 */
package com.teamcenter.rac.pse.variants.modularvariants.options.newoptionwizard;

import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.wizard.AbstractWizardPanel;

import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JRadioButton;

/**
 * Whether the option is public (other modules may see and use it) or private to its module. The
 * values match the option visibility of the variant service: 0 public, 1 private.
 */
public class OptionVisibilityStepPanel extends AbstractWizard97StepPanel
{
    private static final long serialVersionUID = 1L;

    public static final int PUBLIC = 0;

    public static final int PRIVATE = 1;

    protected Registry registry;

    protected JRadioButton publicButton;

    protected JRadioButton privateButton;

    OptionVisibilityStepPanel(AbstractWizardPanel wizardPanel)
    {
        super(wizardPanel);
        this.registry = Registry.getRegistry(this);
        create();
    }

    @Override
    public String getCaption()
    {
        return registry.getString("optionVisibility.CAPTION");
    }

    @Override
    public String getDescription()
    {
        return registry.getString("optionVisibility.DESC");
    }

    @Override
    public void createControls()
    {
        box.add(new JLabel(registry.getString("optionVisibility.label.TEXT")));
        box.add(createVerticalStrut());
        Box indentBox = createIndentedBox();
        box.add(indentBox);
        // Public starts selected, so a user who clicks Next without choosing gets a public option.
        publicButton = new JRadioButton(registry.getString("optionVisibility.public.TEXT"), true);
        privateButton = new JRadioButton(registry.getString("optionVisibility.private.TEXT"));
        // Grouping makes choosing one button clear the other, and since public starts on, exactly
        // one of the two is selected in this code.
        ButtonGroup group = new ButtonGroup();
        group.add(publicButton);
        group.add(privateButton);
        indentBox.add(publicButton);
        indentBox.add(new MultiLineLabel(registry.getString("optionVisibility.publicDesc.TEXT")));
        indentBox.add(createVerticalStrut());
        indentBox.add(privateButton);
        indentBox.add(new MultiLineLabel(registry.getString("optionVisibility.privateDesc.TEXT")));
    }

    public int getVisibility()
    {
        // Only an explicit private choice gives PRIVATE (1); anything else, including the initial
        // state, gives PUBLIC (0).
        return privateButton.isSelected() ? PRIVATE : PUBLIC;
    }
}
