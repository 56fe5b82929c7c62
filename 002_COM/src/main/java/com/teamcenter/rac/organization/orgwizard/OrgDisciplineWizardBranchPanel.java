/*
 * Two radio buttons in one ButtonGroup carry the choice, and the add-another option is selected at
 * construction. Their shared listener, and addNotify when the step is shown, enable Next only
 * while that option is selected; addNotify also disables Finish each time.
 * setTargetGroupDiscipline puts the group's and the added discipline's names into the texts, and
 * the owner reads the choice through isAddDisciplineSelected.
 */
package com.teamcenter.rac.organization.orgwizard;

import com.teamcenter.rac.kernel.TCComponentDiscipline;
import com.teamcenter.rac.kernel.TCComponentGroup;
import com.teamcenter.rac.util.HorizontalLayout;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.Separator;
import com.teamcenter.rac.util.VerticalLayout;
import com.teamcenter.rac.util.wizard.AbstractWizardPanel;
import com.teamcenter.rac.util.wizard.AbstractWizardStepPanel;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * Step after disciplines were added: add another discipline to the group, or stop. Next leads
 * back to the home step only for another discipline.
 */
public class OrgDisciplineWizardBranchPanel extends AbstractWizardStepPanel
{
    private JRadioButton addDisciplineRadioButton;
    private JRadioButton doneRadioButton;
    /**
     * Kept as a field so setTargetGroupDiscipline can prefix the added discipline's name.
     */
    private JLabel addedLabel;

    public OrgDisciplineWizardBranchPanel(AbstractWizardPanel wizardPanel1)
    {
        super(wizardPanel1);
        Registry registry = Registry.getRegistry(this);
        addDisciplineRadioButton = new JRadioButton(registry.getString("addAnotherDiscipline"));
        doneRadioButton = new JRadioButton(registry.getString("noMoreDiscipline"));
        ButtonGroup buttonGroup = new ButtonGroup();
        buttonGroup.add(addDisciplineRadioButton);
        buttonGroup.add(doneRadioButton);
        // With this preselection, Next is enabled the first time addNotify runs, since it reads
        // this state.
        addDisciplineRadioButton.setSelected(true);
        ActionListener choice = new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                // Choosing "done" disables Next, and choosing the add option enables it again.
                wizardPanel.getNextButton().setEnabled(isAddDisciplineSelected());
            }
        };
        addDisciplineRadioButton.addActionListener(choice);
        doneRadioButton.addActionListener(choice);

        addedLabel = new JLabel(registry.getString("disciplineAdded.MESSAGE"));
        JLabel messageLabel = new JLabel(registry.getString("disciplineBranchQuestion"));
        Font font = messageLabel.getFont();
        // Both labels use the message label's font family in bold at a fixed 12 points, not the
        // look-and-feel size.
        messageLabel.setFont(new Font(font.getName(), Font.BOLD, 12));
        addedLabel.setFont(new Font(font.getName(), Font.BOLD, 12));

        JPanel radiopanel = new JPanel(new VerticalLayout(2, 20, 10, 2, 2));
        radiopanel.add("top.nobind.left.center", addDisciplineRadioButton);
        radiopanel.add("top.nobind.left.center", doneRadioButton);
        JPanel labelpanel = new JPanel(new VerticalLayout());
        labelpanel.add("top.bind.center.top", addedLabel);
        labelpanel.add("top.bind.center.center", messageLabel);
        labelpanel.add("unbound.nobind.left.center", radiopanel);
        JPanel panel = new JPanel(new HorizontalLayout(15, 2, 2, 2, 2));
        panel.add("left.bind.left.center", new JLabel(registry.getOverlayImageIcon("stepBackground.ICON", "discipline32.ICON", 1)));
        panel.add("unbound.nobind.center.center", labelpanel);
        setLayout(new VerticalLayout());
        add("top.nobind.left.top", new JLabel(registry.getString("disciplineBranchHeader"), registry.getImageIcon("disciplineButton.ICON"), JLabel.CENTER));
        add("top.bind", new Separator());
        add("unbound.nobind.left.center", panel);
    }

    public void setPanelDisplay(boolean display)
    {
        // Only the radio buttons are toggled; the wizard's navigation buttons are left as they
        // are.
        addDisciplineRadioButton.setEnabled(display);
        doneRadioButton.setEnabled(display);
    }

    public boolean isAddDisciplineSelected()
    {
        return addDisciplineRadioButton.isSelected();
    }

    /** Names the group in the choice and the discipline in the message, where given. */
    public void setTargetGroupDiscipline(TCComponentGroup group, TCComponentDiscipline discipline)
    {
        Registry registry = Registry.getRegistry(this);
        // Texts are rebuilt from the registry strings on each call, so a new group or discipline
        // replaces the earlier name. A null argument keeps the current text, which may still show
        // an earlier name.
        if (group != null)
            addDisciplineRadioButton.setText(registry.getString("addAnotherDiscipline") + " " + group.toString());
        if (discipline != null)
            addedLabel.setText(discipline.toString() + ": " + registry.getString("disciplineAdded.MESSAGE"));
    }

    public void addNotify()
    {
        super.addNotify();
        wizardPanel.getHomeButton().setEnabled(true);
        wizardPanel.getBackButton().setEnabled(true);
        // Finish stays off on this step; only Home, Back and, for another discipline, Next remain
        // available.
        wizardPanel.getFinishButton().setEnabled(false);
        wizardPanel.getNextButton().setEnabled(isAddDisciplineSelected());
    }
}
