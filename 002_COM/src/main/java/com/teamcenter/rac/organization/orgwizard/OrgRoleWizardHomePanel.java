/*
 * Asks whether to add existing roles or create a new one, through two mutually exclusive radio
 * buttons that start on the existing-role choice. The owning wizard reads the answer with
 * isExistRoleSelected. setTargetGroup can name the target group in the bold question label. Each
 * time the panel is attached, addNotify leaves Next as the only enabled navigation button.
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

/**
 * First step of the role wizard: add existing roles to the group, or create a new role.
 */
public class OrgRoleWizardHomePanel extends AbstractWizardStepPanel
{
    /**
     * The default choice. Both buttons share one group, so a false isExistRoleSelected means a new
     * role was chosen.
     */
    private JRadioButton existRoleRadioButton;
    private JRadioButton newRoleRadioButton;
    /**
     * Kept as a field so setTargetGroup can rewrite the question text later.
     */
    private JLabel questionLabel;

    public OrgRoleWizardHomePanel(AbstractWizardPanel wizardPanel1)
    {
        super(wizardPanel1);
        Registry registry = Registry.getRegistry(this);
        existRoleRadioButton = new JRadioButton(registry.getString("addExistRole"));
        newRoleRadioButton = new JRadioButton(registry.getString("addNewRole"));
        ButtonGroup buttonGroup = new ButtonGroup();
        buttonGroup.add(existRoleRadioButton);
        buttonGroup.add(newRoleRadioButton);
        existRoleRadioButton.setSelected(true);
        // The question mark is added in code, both here and when the group is named.
        questionLabel = new JLabel(registry.getString("addRoleQuestion") + '?');
        Font font = questionLabel.getFont();
        questionLabel.setFont(new Font(font.getName(), Font.BOLD, 12));

        JPanel radioButtonPanel = new JPanel(new VerticalLayout(2, 20, 10, 2, 2));
        radioButtonPanel.add("top.nobind.left.center", existRoleRadioButton);
        radioButtonPanel.add("top.nobind.left.center", newRoleRadioButton);
        JPanel questionPanel = new JPanel(new VerticalLayout());
        questionPanel.add("top.bind.center.center", questionLabel);
        questionPanel.add("unbound.nobind.left.center", radioButtonPanel);
        JPanel panel = new JPanel(new HorizontalLayout(15, 2, 2, 2, 2));
        panel.add("left.bind.left.center", new JLabel(registry.getOverlayImageIcon("stepBackground.ICON", "role32.ICON", 1)));
        panel.add("unbound.nobind.center.center", questionPanel);
        setLayout(new VerticalLayout());
        add("top.nobind.left.top", new JLabel(registry.getString("roleHomeHeader"), registry.getImageIcon("role.ICON"), JLabel.CENTER));
        add("top.bind", new Separator());
        add("unbound.nobind.left.center", panel);
    }

    public void setPanelDisplay(boolean display)
    {
        // Enables or disables both choices together, and the current selection is kept.
        existRoleRadioButton.setEnabled(display);
        newRoleRadioButton.setEnabled(display);
    }

    public boolean isExistRoleSelected()
    {
        return existRoleRadioButton.isSelected();
    }

    /** Names the group in the question; a null group leaves the generic question. */
    public void setTargetGroup(TCComponentGroup group)
    {
        // The text is rebuilt from the registry string each time, so a second call replaces the
        // group name instead of appending another.
        if (group != null)
            questionLabel.setText(Registry.getRegistry(this).getString("addRoleQuestion") + ' ' + group.toString() + '?');
    }

    public void addNotify()
    {
        super.addNotify();
        // As the first step it has nothing to go back or home to, and nothing has been chosen yet
        // to finish.
        wizardPanel.getBackButton().setEnabled(false);
        wizardPanel.getFinishButton().setEnabled(false);
        wizardPanel.getHomeButton().setEnabled(false);
        wizardPanel.getNextButton().setEnabled(true);
    }
}
