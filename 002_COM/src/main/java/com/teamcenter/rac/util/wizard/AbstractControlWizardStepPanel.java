package com.teamcenter.rac.util.wizard;

import com.teamcenter.rac.util.VerticalLayout;

import java.awt.LayoutManager;

import javax.swing.JPanel;

/**
 * One step of an AbstractControlWizardPanel: the wizard shows it in its content area, lists it
 * by getControlName in its control column and asks it whether the wizard may finish.
 */
public abstract class AbstractControlWizardStepPanel extends JPanel
{
    /**
     * The wizard that holds this step.
     */
    public AbstractControlWizardPanel controlWizardPanel;

    public AbstractControlWizardStepPanel(AbstractControlWizardPanel wizardPanel)
    {
        this(wizardPanel, new VerticalLayout());
    }

    public AbstractControlWizardStepPanel(AbstractControlWizardPanel wizardPanel, LayoutManager layout)
    {
        super(layout);
        controlWizardPanel = wizardPanel;
    }

    /**
     * The wizard calls this with true when it shows this step and with false when it leaves it.
     */
    public abstract void setPanelDisplay(boolean display);

    /**
     * The name of the step in the wizard's control column.
     */
    public abstract String getControlName();

    public abstract String getToolTip();

    /**
     * True when what this step holds allows the wizard to finish.
     */
    public boolean isPerformable()
    {
        return true;
    }

    /**
     * True when the step must be filled in; its control label is marked.
     */
    public boolean isRequired()
    {
        return false;
    }
}
