/*
 * Collects the name and description of a new role for the role wizard, which reads them through
 * getRoleName and getRoleDescription. Each key release in the name field runs validateEntries, so
 * Finish is on only while the trimmed name is not empty. resetAll clears both fields for another
 * role.
 */
package com.teamcenter.rac.organization.orgwizard;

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
 * Role wizard step entering the name and description of a new role. Finish creates it and adds it
 * to the group once a name is entered.
 */
public class OrgRoleWizardAddNewRolePanel extends AbstractWizardStepPanel
{
    private JTextField nameTextField = new JTextField(20);
    /**
     * Four rows of 20 columns, wrapping at word boundaries.
     */
    private JTextArea descTextArea = new JTextArea(4, 20);

    public OrgRoleWizardAddNewRolePanel(AbstractWizardPanel wizardPanel1)
    {
        super(wizardPanel1);
        Registry r = Registry.getRegistry(this);
        descTextArea.setLineWrap(true);
        descTextArea.setWrapStyleWord(true);
        JPanel fieldPanel = new JPanel(new PropertyLayout(5, 5, 5, 5, 5, 5));
        fieldPanel.add("1.1.right.center", new JLabel(r.getString("roleName.LABEL")));
        fieldPanel.add("1.2.left.center", nameTextField);
        fieldPanel.add("2.1.right.top", new JLabel(r.getString("roleDescription.LABEL")));
        fieldPanel.add("2.2.left.center", new JScrollPane(descTextArea));
        JPanel panel = new JPanel(new HorizontalLayout(15, 2, 2, 2, 2));
        panel.add("left.bind.left.center", new JLabel(r.getOverlayImageIcon("stepBackground.ICON", "role32.ICON", 1)));
        panel.add("unbound.nobind.center.center", fieldPanel);
        setLayout(new VerticalLayout());
        add("top.nobind.left.top", new JLabel(r.getString("addNewRoleHeader"), r.getImageIcon("roleButton.ICON"), 0));
        add("top.bind", new Separator());
        add("unbound.nobind.left.center", panel);
        // Checked on key release so the typed character is already in the field.
        nameTextField.addKeyListener(new KeyAdapter()
        {
            public void keyReleased(KeyEvent e)
            {
                validateEntries();
            }
        });
    }

    public String getRoleName()
    {
        // Trimmed, so a name of only spaces counts as empty and keeps Finish off.
        return nameTextField.getText().trim();
    }

    public String getRoleDescription()
    {
        // The description is returned as typed, without trimming.
        return descTextArea.getText();
    }

    /** Clears the entries of an earlier role. */
    protected void resetAll()
    {
        nameTextField.setText("");
        descTextArea.setText("");
    }

    /**
     * Both fields are turned on or off together.
     */
    public void setPanelDisplay(boolean enabled)
    {
        nameTextField.setEnabled(enabled);
        descTextArea.setEnabled(enabled);
    }

    /**
     * No step follows this one, so Next is off; Finish comes from validateEntries for the current
     * name.
     */
    public void addNotify()
    {
        super.addNotify();
        wizardPanel.getHomeButton().setEnabled(true);
        wizardPanel.getBackButton().setEnabled(true);
        wizardPanel.getNextButton().setEnabled(false);
        validateEntries();
    }

    /** Finish once a name is entered. */
    protected void validateEntries()
    {
        // For example, "  Lead " trims to "Lead", length 4, so Finish is on; "   " trims to "", so
        // it stays off.
        wizardPanel.getFinishButton().setEnabled(getRoleName().length() > 0);
    }
}
