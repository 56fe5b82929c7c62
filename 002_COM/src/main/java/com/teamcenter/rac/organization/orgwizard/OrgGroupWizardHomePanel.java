/*
 * Provides the wizard's opening step, asking whether to add an existing group or a new group as a
 * subgroup of the target, through two exclusive radio buttons with the existing-group choice
 * preselected. isExistGroupSelected reports the choice that decides which path the wizard follows.
 * setTargetGroup rewrites the question so it names the target group. While this step is shown,
 * Next is the only wizard button enabled.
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

public class OrgGroupWizardHomePanel extends AbstractWizardStepPanel
{
    private JRadioButton existGroupRadioButton;
    private JRadioButton newGroupRadioButton;
    private TCComponentGroup targetGroup;
    /**
     * Kept as a field so setTargetGroup can replace its text after construction.
     */
    private JLabel questionLabel;
    
    
    public OrgGroupWizardHomePanel(AbstractWizardPanel wizardPanel1)
    {
        super(wizardPanel1);
        targetGroup = null;
        Registry registry = Registry.getRegistry(this);
        existGroupRadioButton = new JRadioButton(registry.getString("addExistGroup"));
        newGroupRadioButton = new JRadioButton(registry.getString("addNewGroup"));
        // The button group keeps the choices exclusive, and the preselection means
        // isExistGroupSelected returns true until the user picks the other option.
        ButtonGroup buttonGroup = new ButtonGroup();
        buttonGroup.add(existGroupRadioButton);
        buttonGroup.add(newGroupRadioButton);
        existGroupRadioButton.setSelected(true);
        // Until a target group is set, the question shows the base text with just a question mark
        // appended.
        questionLabel = new JLabel(registry.getString("addSubGroupQuestion") + '?');
        Font font = questionLabel.getFont();
        // Bold at 12 point, in the label's own font family.
        questionLabel.setFont(new Font(font.getName(), Font.BOLD, 12));
        
        JPanel radioButtonPanel = new JPanel(new VerticalLayout(2, 20, 10, 2, 2));
        radioButtonPanel.add("top.nobind.left.center", existGroupRadioButton);
        radioButtonPanel.add("top.nobind.left.center", newGroupRadioButton);
        JPanel questionPanel = new JPanel(new VerticalLayout());
        questionPanel.add("top.bind.center.center", questionLabel);
        questionPanel.add("unbound.nobind.left.center", radioButtonPanel);
        JPanel panel = new JPanel(new HorizontalLayout(15, 2, 2, 2, 2));
        panel.add("left.bind.left.center", new JLabel(registry.getOverlayImageIcon("stepBackground.ICON",
                                                                                   "group32.ICON", 1)));
        panel.add("unbound.nobind.center.center", questionPanel);
        setLayout(new VerticalLayout());
        add("top.nobind.left.top", new JLabel(registry.getString("groupHomeHeader"), registry
                .getImageIcon("group.ICON"), JLabel.CENTER));
        add("top.bind", new Separator());
        add("unbound.nobind.left.center", panel);
    }

    public void setPanelDisplay(boolean display)
    {
        existGroupRadioButton.setEnabled(display);
        newGroupRadioButton.setEnabled(display);
    }

    public boolean isExistGroupSelected()
    {
        return existGroupRadioButton.isSelected();
    }

    /**
     * A null group leaves the previous question text. Otherwise the label is rebuilt from the base
     * text: base "Q" and group "G" give "Q G?".
     */
    public void setTargetGroup(TCComponentGroup group)
    {
        targetGroup = group;
        if (targetGroup != null)
        {
            Registry registry = Registry.getRegistry(this);
            questionLabel.setText(registry.getString("addSubGroupQuestion") + ' ' + targetGroup.toString() + '?');
        }
    }

    /**
     * Runs each time the panel is added to a displayed hierarchy, so returning to this step always
     * resets the wizard buttons.
     */
    public void addNotify()
    {
        super.addNotify();
        setButtons();
    }

    /**
     * Back, Finish and Home are off, leaving Next as the only way forward from this step.
     */
    private void setButtons()
    {
        wizardPanel.getBackButton().setEnabled(false);
        wizardPanel.getFinishButton().setEnabled(false);
        wizardPanel.getHomeButton().setEnabled(false);
        wizardPanel.getNextButton().setEnabled(true);
    }

}
