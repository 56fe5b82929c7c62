/*
 * The discipline to be created takes three inputs: getDisciplineName trims the name,
 * getDisciplineDescription returns the text as typed, and getDefaultRate parses the rate. A shared
 * key listener on the name and rate fields calls validateEntries after each key release, and
 * addNotify calls it when the step is shown, so Next and Finish follow those two fields. The
 * description takes no part in validation. setTargetGroup only changes the header text.
 */
package com.teamcenter.rac.organization.orgwizard;

import com.teamcenter.rac.kernel.TCComponentGroup;
import com.teamcenter.rac.util.HorizontalLayout;
import com.teamcenter.rac.util.PropertyLayout;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.Separator;
import com.teamcenter.rac.util.VerticalLayout;
import com.teamcenter.rac.util.wizard.AbstractWizardPanel;
import com.teamcenter.rac.util.wizard.AbstractWizardStepPanel;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

/**
 * Discipline wizard step entering a new discipline: name, description and default rate. Next or
 * Finish lead to the confirmation that creates it once a name is entered and the rate, if any, is
 * a number.
 */
public class OrgDisciplineWizardAddNewDisciplinePanel extends AbstractWizardStepPanel
{
    private JTextField nameTextField = new JTextField(20);
    private JTextArea descTextArea = new JTextArea(4, 20);
    private JTextField rateTextField = new JTextField(10);
    /**
     * Kept as a field so setTargetGroup can rewrite its text after construction.
     */
    private JLabel headerLabel;

    public OrgDisciplineWizardAddNewDisciplinePanel(AbstractWizardPanel wizardPanel1)
    {
        super(wizardPanel1);
        Registry r = Registry.getRegistry(this);
        // Wrapping at word boundaries keeps long descriptions inside the area's width instead of
        // extending lines sideways.
        descTextArea.setLineWrap(true);
        descTextArea.setWrapStyleWord(true);
        JPanel fieldPanel = new JPanel(new PropertyLayout(5, 5, 5, 5, 5, 5));
        fieldPanel.add("1.1.right.center", new JLabel(r.getString("disciplineName.LABEL")));
        fieldPanel.add("1.2.left.center", nameTextField);
        fieldPanel.add("2.1.right.top", new JLabel(r.getString("disciplineDescription.LABEL")));
        fieldPanel.add("2.2.left.center", new JScrollPane(descTextArea));
        fieldPanel.add("3.1.right.center", new JLabel(r.getString("disciplineRate.LABEL")));
        fieldPanel.add("3.2.left.center", rateTextField);
        JPanel panel = new JPanel(new HorizontalLayout(15, 2, 2, 2, 2));
        panel.add("left.bind.left.center", new JLabel(r.getOverlayImageIcon("stepBackground.ICON", "discipline32.ICON", 1)));
        panel.add("unbound.nobind.center.center", fieldPanel);
        headerLabel = new JLabel(r.getString("addNewDisciplineHeader"), r.getImageIcon("disciplineButton.ICON"), 0);
        setLayout(new VerticalLayout());
        add("top.nobind.left.top", headerLabel);
        add("top.bind", new Separator());
        add("unbound.nobind.left.center", panel);
        KeyAdapter validator = new KeyAdapter()
        {
            public void keyReleased(KeyEvent e)
            {
                validateEntries();
            }
        };
        // Only these two fields trigger validation; edits to the description never change the
        // buttons.
        nameTextField.addKeyListener(validator);
        rateTextField.addKeyListener(validator);
    }

    /** Names the group the new discipline goes to in the header. */
    public void setTargetGroup(TCComponentGroup group)
    {
        // The text is rebuilt from the registry string on each call, so a second group replaces
        // the first name instead of being appended. A null group keeps the current header, which
        // may still name an earlier group.
        if (group != null)
            headerLabel.setText(Registry.getRegistry(this).getString("addNewDisciplineHeader") + " " + group.toString());
    }

    public String getDisciplineName()
    {
        // Trimmed, so a name made only of spaces counts as empty in validateEntries.
        return nameTextField.getText().trim();
    }

    public String getDisciplineDescription()
    {
        return descTextArea.getText();
    }

    /** The default rate entered, or null when the field is empty or holds no number. */
    public Double getDefaultRate()
    {
        String text = rateTextField.getText().trim();
        if (text.length() == 0)
            return null;
        try
        {
            // Double.valueOf accepts forms such as "12.5", "-4" or "1e3" (1000.0); anything it
            // cannot parse gives null.
            return Double.valueOf(text);
        }
        catch (NumberFormatException e)
        {
            return null;
        }
    }

    public void setPanelDisplay(boolean enabled)
    {
        nameTextField.setEnabled(enabled);
        descTextArea.setEnabled(enabled);
        rateTextField.setEnabled(enabled);
    }

    public void addNotify()
    {
        super.addNotify();
        wizardPanel.getHomeButton().setEnabled(true);
        wizardPanel.getBackButton().setEnabled(true);
        validateEntries();
    }

    protected void validateEntries()
    {
        // Valid means a non-blank name and either a blank rate or one that parses. For example,
        // name "Welding" with rate "abc" is invalid; with the rate left blank it is valid and
        // getDefaultRate returns null.
        boolean valid = getDisciplineName().length() > 0
                && (rateTextField.getText().trim().length() == 0 || getDefaultRate() != null);
        wizardPanel.getFinishButton().setEnabled(valid);
        wizardPanel.getNextButton().setEnabled(valid);
    }
}
