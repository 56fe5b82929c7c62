package com.teamcenter.rac.util.wizard;

import com.teamcenter.rac.util.HorizontalLayout;

import javax.swing.JPanel;

/**
 * <p>
 * This is to create panels for the Wizard. The Wizard frame internally uses
 * these panels in between the buttons to display the actual contents.
 */
public abstract class AbstractWizardStepPanel extends JPanel
{

    /**
     * The wizard calls this with true when it shows this panel and with false after it removes it.
     */
    public abstract void setPanelDisplay(boolean visible);

    /**
     * Called whenever the wizard switches to this panel. This is useful to set
     * the sensitivity of Back or Next buttons and to enable Finish for the
     * last panel.
     */
    protected void validateEntries()
    {
    }

    public AbstractWizardStepPanel(AbstractWizardPanel wizardpanel)
    {
        super(new HorizontalLayout(2, 2, 2, 2, 2));
        wizardPanel = wizardpanel;
    }

    /**
     * Contains the reference of the wizard in which it is created. The wizard
     * uses is as reference to contact other panels in the Wizard.
     */
    public AbstractWizardPanel wizardPanel;
}
