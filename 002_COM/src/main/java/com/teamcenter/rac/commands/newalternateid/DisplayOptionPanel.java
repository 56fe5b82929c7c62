/*
 * Wizard step with two check boxes under an information label; package code reads their selection
 * through getIdDisplayFlag and getRevDisplayFlag. Showing the step disables Next and enables Back
 * and Home. The step never blocks the wizard: isPerformable is always true and isRequired always
 * false.
 */
package com.teamcenter.rac.commands.newalternateid;

import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.Separator;
import com.teamcenter.rac.util.VerticalLayout;
import com.teamcenter.rac.util.wizard.AbstractControlWizardPanel;
import com.teamcenter.rac.util.wizard.AbstractControlWizardStepPanel;

import java.awt.Color;
import java.awt.Frame;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class DisplayOptionPanel extends AbstractControlWizardStepPanel
{
    private JLabel infoLabel;
    private JPanel optionPanel;
    private JCheckBox idCheckBox;
    private JCheckBox revCheckBox;

    public DisplayOptionPanel(Frame frame, TCSession session, AbstractControlWizardPanel parentPanel)
    {
        super(parentPanel);
        initPanel();
    }

    private void initPanel()
    {
        Registry registry = Registry.getRegistry(this);
        idCheckBox = new JCheckBox(registry.getString("idDisplay"));
        revCheckBox = new JCheckBox(registry.getString("revDisplay"));
        infoLabel = new JLabel(registry.getString("displayOptionInfo.LABEL"), registry.getImageIcon("info.ICON"), 2);
        infoLabel.setForeground(Color.blue);
        VerticalLayout optionLayout = new VerticalLayout(2, 20, 2, 2, 2);
        optionPanel = new JPanel(optionLayout);
        optionPanel.add("top.bind.left.top", idCheckBox);
        optionPanel.add("top.bind.left.top", revCheckBox);
        VerticalLayout panelLayout = new VerticalLayout(10, 10, 10, 10, 10);
        setLayout(panelLayout);
        add("top.nobind.left.top", infoLabel);
        add("top.bind", new Separator());
        add("top.bind.left.top", optionPanel);
    }

    /**
     * Hides or shows only the first check box; its selection can still be read while it is hidden.
     */
    public void showIdOption(boolean visible)
    {
        idCheckBox.setVisible(visible);
    }

    /**
     * Package-private; reports the current selection of the first check box, whether it is visible
     * or enabled.
     */
    boolean getIdDisplayFlag()
    {
        return idCheckBox.isSelected();
    }

    boolean getRevDisplayFlag()
    {
        return revCheckBox.isSelected();
    }

    public void addNotify()
    {
        super.addNotify();
        setButtons();
    }

    /**
     * Runs from addNotify each time the step is added to a container, so Next is off whenever this
     * step is shown.
     */
    private void setButtons()
    {
        controlWizardPanel.getBackButton().setEnabled(true);
        controlWizardPanel.getNextButton().setEnabled(false);
        controlWizardPanel.getHomeButton().setEnabled(true);
    }

    public boolean isPerformable()
    {
        return true;
    }

    public boolean isRequired()
    {
        return false;
    }

    /**
     * Enables or disables both check boxes together; their selection stays as it is.
     */
    public void setPanelDisplay(boolean enabled)
    {
        idCheckBox.setEnabled(enabled);
        revCheckBox.setEnabled(enabled);
    }

    public String getControlName()
    {
        Registry registry = Registry.getRegistry(this);
        return registry.getString("displayOptionStep.NAME");
    }

    public String getToolTip()
    {
        Registry registry = Registry.getRegistry(this);
        return registry.getString("displayOptionStep.TOOLTIP");
    }
}
