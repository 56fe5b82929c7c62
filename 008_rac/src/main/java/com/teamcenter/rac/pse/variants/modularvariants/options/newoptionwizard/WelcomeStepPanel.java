/*
 * First wizard page: shows a wrapped message naming the module the option is created on, an
 * explanatory note, and a check box whose state the wizard sets and reads through
 * notAgainsetSelected and returnisNotAgainSelected.
 */
package com.teamcenter.rac.pse.variants.modularvariants.options.newoptionwizard;

import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.wizard.AbstractWizardPanel;

import javax.swing.JCheckBox;

/**
 * First page: says which module the option is created on, and offers to skip this page next time
 * (the wizard then writes its preference on finish).
 */
public class WelcomeStepPanel extends AbstractWizard97StepPanel
{
    private static final long serialVersionUID = 1L;

    protected Registry registry;

    protected String moduleName;

    protected JCheckBox notAgain;

    WelcomeStepPanel(AbstractWizardPanel wizardPanel, String moduleName)
    {
        super(wizardPanel);
        this.registry = Registry.getRegistry(this);
        // A null module name becomes "", so the %1 substitution in createControls never receives
        // null.
        this.moduleName = moduleName == null ? "" : moduleName;
        create();
    }

    @Override
    public String getCaption()
    {
        return registry.getString("welcome.CAPTION");
    }

    @Override
    public String getDescription()
    {
        return registry.getString("welcome.DESC");
    }

    @Override
    public void createControls()
    {
        // quoteReplacement makes replaceAll insert the name literally; without it, a '$' or '\' in
        // the name would be read as a group reference or escape, so a name such as "A$1" would
        // throw or come out changed.
        String text = registry.getString("welcome.label.TEXT").replaceAll("%1", java.util.regex.Matcher.quoteReplacement(moduleName));
        box.add(new MultiLineLabel(text));
        box.add(createVerticalStrut());
        box.add(new MultiLineLabel(registry.getString("welcome.expert.TEXT")));
        box.add(createVerticalStrut());
        notAgain = new JCheckBox(registry.getString("welcome.notAgain.TEXT"));
        box.add(notAgain);
    }

    public void notAgainsetSelected(boolean flag)
    {
        notAgain.setSelected(flag);
    }

    public boolean returnisNotAgainSelected()
    {
        return notAgain.isSelected();
    }
}
