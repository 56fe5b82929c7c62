/*
 * Runs the wizard's confirmation step: when Yes is pressed it either creates a new group from the
 * new-group step's entries and attaches it under the target group, or attaches the groups chosen
 * in the existing-group step. Which path runs depends on the add-new flag read from
 * OrgGroupWizardPanel, both when the step is shown and when Yes is clicked; the other steps are
 * fetched by index, 1 for existing groups and 2 for the new-group form. A progress indicator gets
 * two steps for the create path and one for the add-only path, each advanced by setNextStep. On
 * success the wizard moves on; on failure the buttons are reset and Yes is re-enabled so the user
 * can retry.
 */
package com.teamcenter.rac.organization.orgwizard;

import com.teamcenter.rac.kernel.TCComponentGroup;
import com.teamcenter.rac.kernel.TCComponentGroupType;
import com.teamcenter.rac.kernel.TCComponentVolume;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.HorizontalLayout;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.Separator;
import com.teamcenter.rac.util.VerticalLayout;
import com.teamcenter.rac.util.progress.ProgressIndicator;
import com.teamcenter.rac.util.wizard.AbstractWizardPanel;
import com.teamcenter.rac.util.wizard.AbstractWizardStepPanel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class OrgGroupWizardFinalPanel extends AbstractWizardStepPanel
{
    private TCComponentGroup targetGroup;
    private JButton yesButton;
    private JLabel confirmLabel;
    /**
     * Its step list is set in setButtons and advanced in startProcess as each stage completes.
     */
    private ProgressIndicator pi;

    public OrgGroupWizardFinalPanel(AbstractWizardPanel wizardPanel1)
    {
        super(wizardPanel1);
        Registry registry = Registry.getRegistry(this);
        yesButton = new JButton(registry.getString("yes"));
        confirmLabel = new JLabel(registry.getString("confirmCreateGroup"));
        pi = new ProgressIndicator();
        JPanel confirmPanel = new JPanel(new HorizontalLayout());
        confirmPanel.add("left.bind.left.center", confirmLabel);
        confirmPanel.add("left.nobind.left.center", yesButton);

        JPanel processPanel = new JPanel(new VerticalLayout());
        processPanel.add("top.nobind.left.center", confirmPanel);
        processPanel.add("unbound.bind.left.top", pi);

        JPanel panel = new JPanel(new HorizontalLayout());
        panel.add("left.bind.left.center", new JLabel(registry.getOverlayImageIcon("stepBackground.ICON",
                                                                                   "finish32.ICON", 1)));
        panel.add("unbound.bind.center.top", processPanel);

        setLayout(new VerticalLayout());
        add("top.nobind.left.top", new JLabel(registry.getString("groupFinalHeader"),
                                              registry.getImageIcon("groupButton.ICON"), 0));
        add("top.bind", new Separator());
        add("unbound.nobind.left.center", panel);

        // Clicking Yes is the only trigger for the create or add work.
        yesButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                startProcess();
            }

        });

    }

    /**
     * Only the Yes button is toggled; the wizard's own buttons are managed by setButtons and
     * startProcess.
     */
    public void setPanelDisplay(boolean display)
    {
        yesButton.setEnabled(display);
    }

    public void setTargetGroup(TCComponentGroup group)
    {
        targetGroup = group;
    }

    /**
     * Runs each time the panel is added to a displayed hierarchy, so label text and progress steps
     * always match the current add-new flag.
     */
    public void addNotify()
    {
        super.addNotify();
        setButtons();
    }

    private void setButtons()
    {
        wizardPanel.getHomeButton().setEnabled(true);
        wizardPanel.getBackButton().setEnabled(true);
        wizardPanel.getNextButton().setEnabled(false);
        wizardPanel.getFinishButton().setEnabled(false);
        Registry registry = Registry.getRegistry(this);
        String retValue[] = null;
        boolean addNewGroup = ((OrgGroupWizardPanel) wizardPanel).getAddNewGroupFlag();
        // For a new group the indicator gets two steps, creating then adding; for existing groups
        // it gets only the adding step.
        if (addNewGroup)
        {
            confirmLabel.setText(registry.getString("confirmCreateGroup"));
            retValue = (new String[] { registry.getString("creatingGroup"), registry.getString("addingGroup") });
        }
        else
        {
            confirmLabel.setText(registry.getString("confirmAddGroup"));
            retValue = (new String[] { registry.getString("addingGroup") });
        }
        pi.setSteps(retValue);
    }

    /**
     * Does nothing without a target group. Yes, Back and Home are disabled while work runs, and
     * Yes is re-enabled only when the add fails.
     */
    private void startProcess()
    {
        if( targetGroup == null)
        {
            return;
        }
        yesButton.setEnabled(false);
        wizardPanel.getBackButton().setEnabled(false);
        wizardPanel.getHomeButton().setEnabled(false);
        TCComponentGroup childList[] = null;
        OrgGroupWizardPanel owpanel = (OrgGroupWizardPanel) wizardPanel;
        boolean addNewGroup = owpanel.getAddNewGroupFlag();
        if (addNewGroup)
        {
            // Moves the indicator into its first step before the create call starts.
            pi.setNextStep();
            TCComponentGroup group = createGroup();
            // createGroup returns null after posting its own error, leaving childList null so no
            // add is attempted.
            if( group != null )
            {
                childList = new TCComponentGroup[1];
                childList[0] = group;
            }
        }
        else
        {
            // This local variable shadows the inherited wizardPanel field only inside this block;
            // the button calls after the branch still use the field.
            OrgGroupWizardAddExistGroupPanel wizardPanel = (OrgGroupWizardAddExistGroupPanel) owpanel
                    .getPanel((short) 1);
            // A null result takes the same path as a failed create: nothing is added and only Back
            // and Home are re-enabled.
            childList = wizardPanel.getSelectedGroups();
        }
        if (childList != null)
        {
            boolean failed = false;
            try
            {
                // For a new group this is the one-element array built above; otherwise it is every
                // group selected in the existing-group step.
                targetGroup.addChildGroups(childList);
            }
            catch (TCException e)
            {
                MessageBox.post(owpanel.getParentFrame(), e);
                failed = true;
            }
            // Home comes back on either way; progress advances and Next comes back on only after a successful add.
            wizardPanel.getHomeButton().setEnabled(true);
            Registry registry = Registry.getRegistry(this);
            // After a successful add the indicator advances, Next is enabled, an information
            // message is shown, and the wizard moves to its next step.
            if (!failed)
            {
                pi.setNextStep();
                wizardPanel.getNextButton().setEnabled(true);
                MessageBox.post(owpanel.getParentFrame(), 
                                registry.getString("groupAdded.MESSAGE"),
                                registry.getString("groupAdded.TITLE"), 
                                2);
                owpanel.next();
            }
            else
            {
                // setButtons turns Back and Home on and reloads the progress steps, then Yes is
                // re-enabled so the same action can be retried.
                setButtons();
                yesButton.setEnabled(true);
                MessageBox.post(owpanel.getParentFrame(), 
                                registry.getString("groupNotAdded.MESSAGE"),
                                registry.getString("groupAdded.TITLE"), 
                                1);
            }
        }
        else
        {
            // With nothing to add, Yes stays disabled while Back and Home return so the user can
            // change earlier entries.
            wizardPanel.getBackButton().setEnabled(true);
            wizardPanel.getHomeButton().setEnabled(true);
        }
    }

    /**
     * Reads the entries of the new-group form at wizard index 2 and creates the group with the
     * target group as its parent; any TCException is posted to the user and null is returned.
     */
    private TCComponentGroup createGroup()
    {
        OrgGroupWizardPanel owpanel = (OrgGroupWizardPanel) wizardPanel;
        OrgGroupWizardAddNewGroupPanel wizardPanel = (OrgGroupWizardAddNewGroupPanel) owpanel
                .getPanel((short) 2);
        String groupName = wizardPanel.getGroupName();
        String groupDesc = wizardPanel.getGroupDescription();
        boolean dbaPrivilege = wizardPanel.getDBAPrivilege();
        String security = wizardPanel.getSecurityText();
        String defaultVolumeName = null;
        TCComponentVolume defaultVolume = wizardPanel.getDefaultVolume();
        if( defaultVolume != null)
            defaultVolumeName = defaultVolume.toString();
        TCSession session = targetGroup.getSession();
        TCComponentGroup newGroup= null;
        try
        {
            // The Group type component is cast to TCComponentGroupType to reach its create method.
            newGroup = ((TCComponentGroupType)session.getTypeComponent("Group"))
                                .create(groupName, 
                                        groupDesc, 
                                        dbaPrivilege, 
                                        defaultVolumeName,
                                        targetGroup,
                                        security);
        } catch (TCException e)
        {
            MessageBox.post(owpanel.getParentFrame(), e);
        }
        return newGroup;
    }
}
