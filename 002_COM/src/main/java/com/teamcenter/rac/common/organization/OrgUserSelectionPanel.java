package com.teamcenter.rac.common.organization;

import java.awt.Frame;

import com.teamcenter.rac.kernel.TCComponentGroup;
import com.teamcenter.rac.kernel.TCSession;

/**
 * The organization tab of the user selection of workflow dialogs: the organization panel with
 * the resource pool options (a group and role stand for its resource pool; "any"/"specific"
 * group and "any member"/"all members" types). Which pool types may be chosen is set by the
 * dialog; fireChange also selects the given group, role or user in the tree.
 */
public class OrgUserSelectionPanel extends OrganizationPanel
{
    private static final long serialVersionUID = 1L;

    private boolean allowAnyTypeResourcePoolSelection = true;
    private boolean allowAllTypeResourcePoolSelection = true;

    public OrgUserSelectionPanel(TCSession session)
    {
        this(null, session);
    }

    public OrgUserSelectionPanel(Frame parent, TCSession session)
    {
        this(parent, session, null);
    }

    public OrgUserSelectionPanel(Frame parent, TCSession session, TCComponentGroup rootGroup)
    {
        super(parent, session, rootGroup, false);
        updateResourcePoolSection();
    }

    public void enableResourcePoolSection(boolean enable)
    {
        orgTreePanel.enableResourcePoolSection(enable);
    }

    /** Whether a resource pool of "any member" type may be chosen (shows the pool options). */
    public void setAllowAnyTypeResoucePoolSelection(boolean allow)
    {
        allowAnyTypeResourcePoolSelection = allow;
        updateResourcePoolSection();
    }

    public boolean isAllowAnyTypeResoucePoolSelection()
    {
        return allowAnyTypeResourcePoolSelection;
    }

    /** Whether a resource pool of "all members" type may be chosen (shows the member types). */
    public void setAllowAllTypeResoucePoolSelection(boolean allow)
    {
        allowAllTypeResourcePoolSelection = allow;
        updateResourcePoolSection();
    }

    public boolean isAllowAllTypeResoucePoolSelection()
    {
        return allowAllTypeResourcePoolSelection;
    }

    private void updateResourcePoolSection()
    {
        orgTreePanel.showRadioButtonSection(allowAnyTypeResourcePoolSelection || allowAllTypeResourcePoolSelection,
                allowAllTypeResourcePoolSelection);
        if (!allowAllTypeResourcePoolSelection)
            orgTreePanel.getAnyMemberResPoolRadio().setSelected(true);
    }

    /** Selects the object in the tree (when only one is given) and tells the listeners. */
    @Override
    public void fireChange(OrgObject[] selectedObjects)
    {
        if (selectedObjects != null && selectedObjects.length == 1 && selectedObjects[0] != null)
        {
            OrgObject object = selectedObjects[0];
            orgTreePanel.findAndSelectMatchingNode(object.getGroup(), object.getRole(), object.getUser());
        }
        super.fireChange(selectedObjects);
    }
}
