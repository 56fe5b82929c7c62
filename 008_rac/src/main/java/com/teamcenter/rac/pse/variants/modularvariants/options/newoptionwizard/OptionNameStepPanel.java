/*
 * Wizard page that collects the new option's name and description in two full-width text fields,
 * labelled from the registry. Each time the page is shown, focus moves to the name field, and the
 * wizard reads the text back through getOptionName and getOptionDescription.
 */
package com.teamcenter.rac.pse.variants.modularvariants.options.newoptionwizard;

import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.wizard.AbstractWizardPanel;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.Box;
import javax.swing.JLabel;
import javax.swing.JTextField;

/**
 * The option's name (required: the wizard refuses Next while it is empty) and its description.
 */
public class OptionNameStepPanel extends AbstractWizard97StepPanel
{
    private static final long serialVersionUID = 1L;

    protected Registry registry;

    protected JTextField name;

    protected JTextField description;

    OptionNameStepPanel(AbstractWizardPanel wizardPanel)
    {
        super(wizardPanel);
        this.registry = Registry.getRegistry(this);
        create();
    }

    @Override
    public String getCaption()
    {
        return registry.getString("optionName.CAPTION");
    }

    @Override
    public String getDescription()
    {
        return registry.getString("optionName.DESC");
    }

    @Override
    public void createControls()
    {
        Box indentBox = createIndentedBox();
        box.add(indentBox);
        indentBox.add(new JLabel(registry.getString("optionName.name.TEXT")));
        name = createField();
        indentBox.add(name);
        indentBox.add(createVerticalStrut());
        indentBox.add(new JLabel(registry.getString("optionName.description.TEXT")));
        description = createField();
        indentBox.add(description);
    }

    /**
     * Builds a left-aligned field with an unbounded maximum width but a maximum height equal to
     * its preferred height, so the vertical box widens it with the page without stretching it
     * taller.
     */
    private static JTextField createField()
    {
        JTextField field = new JTextField();
        field.setAlignmentX(Component.LEFT_ALIGNMENT);
        field.setMaximumSize(new Dimension(Integer.MAX_VALUE, (int) field.getPreferredSize().getHeight()));
        return field;
    }

    @Override
    public void setPanelDisplay(boolean display)
    {
        super.setPanelDisplay(display);
        if (display)
        {
            // Each time the page is shown, the cursor lands in the name field so the user can type
            // at once; hiding the page leaves focus alone.
            name.requestFocusInWindow();
        }
    }

    /** The name without surrounding spaces ("" when none was typed). */
    public String getOptionName()
    {
        return name.getText().trim();
    }

    public String getOptionDescription()
    {
        // Unlike the name, the description is returned as typed, surrounding spaces included, and
        // may be empty.
        return description.getText();
    }
}
