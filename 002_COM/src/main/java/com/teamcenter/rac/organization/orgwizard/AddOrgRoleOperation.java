/*
 * Runs the final step of the role wizard: adds either a newly created role or the roles picked on
 * the existing-role page to the target group. Back and Home are disabled during the work; after
 * the add attempt Home is re-enabled and the first role becomes the wizard's target role. On
 * success the wizard advances and Next is enabled, while on failure the exception and a summary
 * message are shown. Panel 1 supplies the existing roles and panel 2 the new role's name and
 * description.
 */
package com.teamcenter.rac.organization.orgwizard;

import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.kernel.TCComponentGroup;
import com.teamcenter.rac.kernel.TCComponentRole;
import com.teamcenter.rac.kernel.TCComponentRoleType;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;

/**
 * This class adds the new roles to a given group.<br/>
 * 
 */
public class AddOrgRoleOperation extends AbstractAIFOperation
{
    /**
     * Wizard that supplies the inputs and whose buttons and pages this operation drives.
     */
    OrgRoleWizardPanel m_wizardPanel = null;

    /**
     * Group the roles are added to; when null, executeOperation does nothing.
     */
    private TCComponentGroup m_targetGroup;

    public AddOrgRoleOperation(OrgRoleWizardPanel panel, TCComponentGroup targetGroup )
    {
        m_wizardPanel = panel;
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

        // Disabled before any server call so the user cannot leave the wizard mid-operation.
        m_wizardPanel.getBackButton().setEnabled(false);
        m_wizardPanel.getHomeButton().setEnabled(false);

        TCComponentRole[] roles = null;

        // The panel's flag chooses between creating one new role and using the existing-role
        // selection.
        boolean isSet = m_wizardPanel.getAddNewRoleFlag();
        boolean hasError = false;

        if (isSet)
        {
            TCComponentRole newRole = null;
            newRole = createRole();

            if (newRole != null)
            {
                roles = new TCComponentRole[1];
                roles[0] = newRole;
            }

        }
        else {
            OrgRoleWizardAddExistRolePanel existRolePanel = (OrgRoleWizardAddExistRolePanel) m_wizardPanel
                    .getPanel((short) 1);
            roles = existRolePanel.getSelectedRoles();
        }

        // Null here means creation failed, with its error already shown, or the existing-role page
        // gave no array; buttons are restored and nothing is added.
        if (roles == null)
        {
            m_wizardPanel.getBackButton().setEnabled(true);
            m_wizardPanel.getHomeButton().setEnabled(true);
            return;
        }

        try
        {
            m_targetGroup.addRoles(roles);
        }
        catch (TCException e)
        {
            MessageBox.post(m_wizardPanel.getParentFrame(), e);
            hasError = true;
        }

        m_wizardPanel.getHomeButton().setEnabled(true);
        // Runs on both success and failure of the add, and roles is non-null here because the null
        // case returned above.
        m_wizardPanel.setTargetRole(roles[0]);

        Registry registry = Registry.getRegistry(this);

        // Only Home was re-enabled; Back stays disabled whichever branch runs.
        if( hasError )
        {
            String msg = registry.getString("roleNotAdded.MESSAGE");
            String title = registry.getString("roleAdded.TITLE");
            int msgType = 2;
            MessageBox.post(m_wizardPanel.getParentFrame(), msg, title, msgType);
        } 
        else 
        {
            m_wizardPanel.next();
            m_wizardPanel.getNextButton().setEnabled(true);
        }

       
    }

    /**
     * Create a new TCComponentRole instance
     * 
     * @return The new TCComponentRole instance.
     */
    private TCComponentRole createRole()
    {
        TCComponentRole newRole = null;
        
        // Get the user's entries here
        
        OrgRoleWizardAddNewRolePanel newRolePanel = (OrgRoleWizardAddNewRolePanel) m_wizardPanel
                .getPanel((short) 2);
        
        // Name and description come from wizard panel 2.
        String sName = newRolePanel.getRoleName();
        String sDescription = newRolePanel.getRoleDescription();

        TCSession session = m_targetGroup.getSession();

        try
        {
            // Get the Role TCComponentType here
            
            TCComponentRoleType roleType = (TCComponentRoleType) session.getTypeComponent("Role");
            
            // Now create an instance of the Role and set its description
            
            newRole = roleType.create(sName);
            // The description is set in a second call after creation; if this call throws, the
            // error is shown and the already created role is still returned.
            newRole.setRoleDescription(sDescription);
        }
        catch (TCException e)
        {
            MessageBox.post(m_wizardPanel.getParentFrame(), e);
        }

        return newRole;
    }

}
