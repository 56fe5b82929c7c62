/*
 * Presents the choice made after a role step through two mutually exclusive radio buttons, which
 * the owning wizard reads with isAddRoleSelected. setTargetGroupRole rebuilds the button labels
 * from registry strings so they name the group and the role. When the panel is shown, addNotify
 * leaves Home and Next as the only active navigation buttons.
 */
package com.teamcenter.rac.organization.orgwizard;

import com.teamcenter.rac.kernel.TCComponentGroup;
import com.teamcenter.rac.kernel.TCComponentRole;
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
 * Step after roles were added: add another role to the group, or add users to the role just
 * added.
 */
public class OrgRoleWizardBranchPanel extends AbstractWizardStepPanel
{
    /**
     * The default choice. It is forced back on whenever no role is known, so the hidden add-user
     * button is never left selected.
     */
    private JRadioButton addRoleRadioButton;
    private JRadioButton addUserRadioButton;

    public OrgRoleWizardBranchPanel(AbstractWizardPanel wizardPanel1)
    {
        super(wizardPanel1);
        Registry registry = Registry.getRegistry(this);
        addRoleRadioButton = new JRadioButton(registry.getString("addAnotherRole"));
        addUserRadioButton = new JRadioButton(registry.getString("addUser"));
        // Both buttons share one group, so a false isAddRoleSelected means the add-user choice was
        // made.
        ButtonGroup buttonGroup = new ButtonGroup();
        buttonGroup.add(addRoleRadioButton);
        buttonGroup.add(addUserRadioButton);
        addRoleRadioButton.setSelected(true);

        JLabel roleAddedLabel = new JLabel(registry.getString("roleAdded.MESSAGE"));
        JLabel messageLabel = new JLabel(registry.getString("roleBranchQuestion"));
        Font font = messageLabel.getFont();
        // Both labels take the default font's family but are fixed at bold 12 points, whatever the
        // original size was.
        messageLabel.setFont(new Font(font.getName(), Font.BOLD, 12));
        roleAddedLabel.setFont(new Font(font.getName(), Font.BOLD, 12));

        JPanel radiopanel = new JPanel(new VerticalLayout(2, 20, 10, 2, 2));
        radiopanel.add("top.nobind.left.center", addRoleRadioButton);
        radiopanel.add("top.nobind.left.center", addUserRadioButton);
        JPanel labelpanel = new JPanel(new VerticalLayout());
        labelpanel.add("top.bind.center.top", roleAddedLabel);
        labelpanel.add("top.bind.center.center", messageLabel);
        labelpanel.add("unbound.nobind.left.center", radiopanel);
        JPanel panel = new JPanel(new HorizontalLayout(15, 2, 2, 2, 2));
        // The step icon is the role image laid over the shared step background.
        panel.add("left.bind.left.center", new JLabel(registry.getOverlayImageIcon("stepBackground.ICON", "role32.ICON", 1)));
        panel.add("unbound.nobind.center.center", labelpanel);
        setLayout(new VerticalLayout());
        add("top.nobind.left.top", new JLabel(registry.getString("roleBranchHeader"), registry.getImageIcon("roleButton.ICON"), JLabel.CENTER));
        add("top.bind", new Separator());
        add("unbound.nobind.left.center", panel);
    }

    public void setPanelDisplay(boolean display)
    {
        // Enables or disables both choices together, and the current selection is kept.
        addRoleRadioButton.setEnabled(display);
        addUserRadioButton.setEnabled(display);
    }

    public boolean isAddRoleSelected()
    {
        return addRoleRadioButton.isSelected();
    }

    /**
     * Names the group and the role in the choices; adding users is offered only once a role was
     * added.
     */
    public void setTargetGroupRole(TCComponentGroup group, TCComponentRole role)
    {
        Registry registry = Registry.getRegistry(this);
        // Each label is rebuilt from its base registry string, so repeated calls replace the name
        // rather than append to it. A null argument leaves that label unchanged.
        if (group != null)
            addRoleRadioButton.setText(registry.getString("addAnotherRole") + " " + group.toString());
        if (role != null)
            addUserRadioButton.setText(registry.getString("addUser") + " " + role.toString());
        addUserRadioButton.setVisible(role != null);
        // Hiding the add-user button does not deselect it, so add-role is selected explicitly to
        // keep isAddRoleSelected true.
        if (role == null)
            addRoleRadioButton.setSelected(true);
    }

    public void addNotify()
    {
        super.addNotify();
        // From this step the user can only return Home or go Next. Back and Finish are disabled
        // each time the panel is attached to a container.
        wizardPanel.getHomeButton().setEnabled(true);
        wizardPanel.getNextButton().setEnabled(true);
        wizardPanel.getBackButton().setEnabled(false);
        wizardPanel.getFinishButton().setEnabled(false);
    }
}
