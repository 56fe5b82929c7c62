/*
 * Final wizard page: each time it is shown it builds the option's MVL from the wizard's current
 * answers through MvlBuilder and shows it in a read-only, wrapping text area. A check box records
 * whether the user wants to define another option afterwards.
 */
package com.teamcenter.rac.pse.variants.modularvariants.options.newoptionwizard;

import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.wizard.AbstractWizardPanel;

import java.awt.Component;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * Last page: shows the option definition that Finish will create, and offers to start the wizard
 * again for another option.
 */
public class CompletionStepPanel extends AbstractWizard97StepPanel
{
    private static final long serialVersionUID = 1L;

    protected Registry registry;

    protected JTextArea summary;

    protected JCheckBox restart;

    CompletionStepPanel(AbstractWizardPanel wizardPanel)
    {
        super(wizardPanel);
        // Must be set before create(), because create() calls getCaption, getDescription and
        // createControls, and all three read registry.
        this.registry = Registry.getRegistry(this);
        create();
    }

    @Override
    public String getCaption()
    {
        return registry.getString("completion.CAPTION");
    }

    @Override
    public String getDescription()
    {
        return registry.getString("completion.DESC");
    }

    @Override
    public void createControls()
    {
        box.add(new JLabel(registry.getString("completion.label.TEXT")));
        box.add(createVerticalStrut());
        summary = new JTextArea(4, 30);
        summary.setEditable(false);
        summary.setLineWrap(true);
        JScrollPane scroll = new JScrollPane(summary);
        scroll.setAlignmentX(Component.LEFT_ALIGNMENT);
        box.add(scroll);
        box.add(createVerticalStrut());
        restart = new JCheckBox(registry.getString("completion.restart.TEXT"));
        box.add(restart);
    }

    /** Shows the definition as it stands when the page is reached. */
    @Override
    public void setPanelDisplay(boolean display)
    {
        super.setPanelDisplay(display);
        if (display)
        {
            try
            {
                // The MVL is rebuilt every time the page is shown, so after going back and
                // changing an answer the page shows the new text on return.
                summary.setText(new MvlBuilder(getWizard()).getMvl());
            }
            catch (TCException e)
            {
                // A refused definition, such as an empty name or a derived option with no base
                // option, shows the exception's message in place of the MVL.
                summary.setText(e.getMessage());
            }
        }
    }

    public boolean wantRestart()
    {
        // Unchecked unless the user ticks it, since a new JCheckBox starts unselected.
        return restart.isSelected();
    }
}
