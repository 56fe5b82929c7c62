/*
 * Shows the step reached after a group has been added, asking whether to add another subgroup or a
 * role through two mutually exclusive radio buttons. Adding a subgroup is preselected, and
 * isAddGroupSelected reports the current choice to the wizard. setTargetGroup rewrites both button
 * labels so they name the target group. While this step is shown, Next and Home are the only
 * wizard buttons enabled.
 */
package com.teamcenter.rac.organization.orgwizard;

import com.teamcenter.rac.kernel.TCComponentGroup;
import com.teamcenter.rac.util.HorizontalLayout;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.Separator;
import com.teamcenter.rac.util.VerticalLayout;
import com.teamcenter.rac.util.wizard.AbstractWizardPanel;
import com.teamcenter.rac.util.wizard.AbstractWizardStepPanel;

import java.awt.Font;

import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public class OrgGroupWizardBranchPanel extends AbstractWizardStepPanel
{

    private JRadioButton addGroupRadioButton;
    private JRadioButton addRoleRadioButton;
    /**
     * Only kept to build the radio labels in setTargetGroup; the constructor leaves it null.
     */
    private TCComponentGroup targetGroup;

    public OrgGroupWizardBranchPanel(AbstractWizardPanel wizardPanel1)
    {
        super(wizardPanel1);
        Registry registry = Registry.getRegistry(this);

        addGroupRadioButton = new JRadioButton(registry.getString("addAnotherSubGroup"));
        addRoleRadioButton = new JRadioButton(registry.getString("addRole"));

        // The button group keeps the two choices exclusive, and the preselection ensures
        // isAddGroupSelected gives a definite answer on first display.
        ButtonGroup buttonGroup = new ButtonGroup();
        buttonGroup.add(addGroupRadioButton);
        buttonGroup.add(addRoleRadioButton);
        addGroupRadioButton.setSelected(true);

        // The first label reports the completed add and the second asks the follow-up question,
        // stacked above the radio buttons.
        JLabel groupCreatedLabel = new JLabel(registry.getString("groupAdded.MESSAGE"));
        JLabel messageLabel = new JLabel(registry.getString("groupBranchQuestion"));
        Font font = messageLabel.getFont();
        // Both labels use 12 point in the message label's font family.
        messageLabel.setFont(new Font(font.getName(), Font.BOLD, 12));
        groupCreatedLabel.setFont(new Font(font.getName(), Font.BOLD, 12));

        JPanel radiopanel = new JPanel(new VerticalLayout(2, 20, 10, 2, 2));
        radiopanel.add("top.nobind.left.center", addGroupRadioButton);
        radiopanel.add("top.nobind.left.center", addRoleRadioButton);

        JPanel labelpanel = new JPanel(new VerticalLayout());
        labelpanel.add("top.bind.center.top", groupCreatedLabel);
        labelpanel.add("top.bind.center.center", messageLabel);
        labelpanel.add("unbound.nobind.left.center", radiopanel);

        JPanel panel = new JPanel(new HorizontalLayout(15, 2, 2, 2, 2));
        panel.add("left.bind.left.center", new JLabel(registry.getOverlayImageIcon("stepBackground.ICON",
                                                                                   "group32.ICON", 1)));
        panel.add("unbound.nobind.center.center", labelpanel);

        setLayout(new VerticalLayout());
        add("top.nobind.left.top", new JLabel(registry.getString("groupBranchHeader"), registry
                .getImageIcon("groupButton.ICON"), JLabel.CENTER));
        add("top.bind", new Separator());
        add("unbound.nobind.left.center", panel);
    }

    public void setPanelDisplay(boolean display)
    {
        addGroupRadioButton.setEnabled(display);
        addRoleRadioButton.setEnabled(display);
    }

    public boolean isAddGroupSelected()
    {
        return addGroupRadioButton.isSelected();
    }

    /**
     * Runs each time the panel is added to a displayed hierarchy, so the wizard buttons are reset
     * whenever this step appears.
     */
    public void addNotify()
    {
        super.addNotify();
        setButtons();
    }

    /**
     * Back is off, so from this step the user can only continue with Next or return Home.
     */
    private void setButtons()
    {
        wizardPanel.getHomeButton().setEnabled(true);
        wizardPanel.getNextButton().setEnabled(true);
        wizardPanel.getBackButton().setEnabled(false);
        wizardPanel.getFinishButton().setEnabled(false);
    }

    /**
     * A null group leaves the previous labels in place. Labels are rebuilt from the registry base
     * text each time, so repeated calls do not pile up names: base "X" and group "G" always give
     * "X G".
     */
    public void setTargetGroup(TCComponentGroup group)
    {
        targetGroup = group;
        if (targetGroup != null)
        {
            Registry registry = Registry.getRegistry(this);
            addGroupRadioButton.setText(registry.getString("addAnotherSubGroup") + " " + targetGroup.toString());
            addRoleRadioButton.setText(registry.getString("addRole") + " " + targetGroup.toString());
        }
    }

}
