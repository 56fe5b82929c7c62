/*
 * Runs the final step of the group wizard: adds either a newly created group or the groups picked
 * on the existing-group page as children of the target group. Back and Home are disabled while it
 * runs; on success the wizard advances and Next is enabled, and on failure the exception and a
 * summary message are shown and the wizard stays on the current page. Panel 1 of the wizard
 * supplies the existing groups and panel 2 the fields of a new group.
 */
package com.teamcenter.rac.organization.orgwizard;

import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.kernel.TCComponentGroup;
import com.teamcenter.rac.kernel.TCComponentGroupType;
import com.teamcenter.rac.kernel.TCComponentVolume;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;

/**
 * This class adds the new groups to a given group.<br/>
 * 
 */
public class AddOrgGroupOperation extends AbstractAIFOperation
{
    /**
     * Group that receives the children; when null, executeOperation does nothing.
     */
    private TCComponentGroup m_targetGroup;
    private OrgGroupWizardPanel m_panel;

    /**
     * @param panel Wizard panel providing the groups to add.
     * @param targetGroup Group the groups are added to.
     */
    public AddOrgGroupOperation(OrgGroupWizardPanel panel, TCComponentGroup targetGroup)
    {
        m_panel = panel;
        m_targetGroup = targetGroup;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.teamcenter.rac.aif.AbstractAIFOperation#executeOperation()
     */
    public void executeOperation() throws Exception
    {
        if (m_targetGroup == null)
        {
            return;
        }
        // Disabled before any server call so the user cannot leave the wizard while the add runs.
        m_panel.getBackButton().setEnabled(false);
        m_panel.getHomeButton().setEnabled(false);

        TCComponentGroup[] groups = null;

        boolean isSet = m_panel.getAddNewGroupFlag();
        boolean hasError = false;

        // The panel's flag chooses between creating one new group and using the existing-group
        // selection.
        if (isSet)
        {
            TCComponentGroup newGroup = null;
            newGroup = createGroup();

            if (newGroup != null)
            {
                groups = new TCComponentGroup[1];
                groups[0] = newGroup;
            }

        }
        else {
            OrgGroupWizardAddExistGroupPanel existGroupPanel = (OrgGroupWizardAddExistGroupPanel) m_panel
                    .getPanel((short) 1);
            groups = existGroupPanel.getSelectedGroups();
        }

        // Null here means creation failed, with its error already shown, or the existing-group
        // page gave no array; the buttons are restored and nothing is added.
        if (groups == null)
        {
            m_panel.getBackButton().setEnabled(true);
            m_panel.getHomeButton().setEnabled(true);
            return;
        }

        try
        {
            m_targetGroup.addChildGroups(groups);
        }
        catch (TCException e)
        {
            // The exception is shown first, and the summary message follows below.
            MessageBox.post(m_panel.getParentFrame(), e);
            hasError = true;
        }

        // Only Home is re-enabled past this point; Back stays disabled on both the success and
        // failure paths.
        m_panel.getHomeButton().setEnabled(true);

        Registry registry = Registry.getRegistry(this);

        if (hasError)
        {
            String msg = registry.getString("groupNotAdded.MESSAGE");
            String title = registry.getString("groupAdded.TITLE");
            int msgType = 1;
            MessageBox.post(m_panel.getParentFrame(), msg, title, msgType);
        }
        else {
            // Next is enabled after the wizard moves to its next page.
            m_panel.next();
            m_panel.getNextButton().setEnabled(true);
        }

    }

    /**
     * Create a new TCComponentGroup instance
     * 
     * @return The new TCComponentGroup instance.
     */
    private TCComponentGroup createGroup()
    {

        // Reads the name, description, DBA flag, security text and default volume from wizard
        // panel 2.
        OrgGroupWizardAddNewGroupPanel newGroupPanel = (OrgGroupWizardAddNewGroupPanel) m_panel
                .getPanel((short) 2);

        String sName = newGroupPanel.getGroupName();
        String sDescription = newGroupPanel.getGroupDescription();
        boolean bIsDBA = newGroupPanel.getDBAPrivilege();
        String sSecurityLevel = newGroupPanel.getSecurityText();
        String sDefaultVolume = null;

        TCComponentVolume pVolume = newGroupPanel.getDefaultVolume();

        // The volume is passed by its toString form, and stays null when none is chosen.
        if (pVolume != null)
        {
            sDefaultVolume = pVolume.toString();
        }

        TCSession session = m_targetGroup.getSession();
        TCComponentGroup group = null;

        try
        {
            TCComponentGroupType groupType = (TCComponentGroupType) session.getTypeComponent("Group");
            // The new group is created with the target group as its parent; on TCException the
            // error is shown and null is returned, which executeOperation treats as nothing to
            // add.
            group = groupType.create(sName, sDescription, bIsDBA ? true : false, sDefaultVolume, m_targetGroup,
                    sSecurityLevel);
        }
        catch (TCException e)
        {
            MessageBox.post(m_panel.getParentFrame(), e);
        }

        return group;
    }
}
