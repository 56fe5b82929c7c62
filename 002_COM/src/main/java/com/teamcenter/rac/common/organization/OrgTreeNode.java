/*
 * Represents a node in the organization tree. It turns whatever the node holds (an OrgNodeInfo, a
 * plain name, a site info or a name/icon struct) into the matching Teamcenter component.
 * getContextComponent does the lookup, stores the found component as the node's user object, and
 * wraps it in an AIFComponentContext. Lookups depend on where the node sits: group nodes build a
 * dotted name from their ancestors, user nodes use their parent role and grandparent group, and
 * name nodes use their parent's label to choose the component type. Lookup failures are printed
 * and give null.
 */
package com.teamcenter.rac.common.organization;

import com.teamcenter.rac.aif.common.AIFTreeNode;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.common.TCTreeNode;
import com.teamcenter.rac.kernel.NameIconIdStruct;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentGroup;
import com.teamcenter.rac.kernel.TCComponentGroupMember;
import com.teamcenter.rac.kernel.TCComponentGroupMemberType;
import com.teamcenter.rac.kernel.TCComponentGroupType;
import com.teamcenter.rac.kernel.TCComponentPersonType;
import com.teamcenter.rac.kernel.TCComponentRole;
import com.teamcenter.rac.kernel.TCComponentRoleType;
import com.teamcenter.rac.kernel.TCComponentSiteType;
import com.teamcenter.rac.kernel.TCComponentUser;
import com.teamcenter.rac.kernel.TCComponentUserType;
import com.teamcenter.rac.kernel.TCComponentVolumeType;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.kernel.TCSiteInfo;
import com.teamcenter.rac.util.Registry;

public class OrgTreeNode extends TCTreeNode
{

    /**
     * The session used for every type and class lookup. Callers must supply it, since the lookups
     * dereference it.
     */
    protected TCSession session;

    public OrgTreeNode(Object obj, Object obj1, TCSession tcSession)
    {
        super(obj, obj1);
        session = tcSession;
    }

    /**
     * The lookup result replaces the user object. A later call therefore matches none of the four
     * branches and reuses the stored component. If the lookup returns null, the node's user object
     * becomes null and the result is null.
     */
    public AIFComponentContext getContextComponent()
    {
        AIFComponentContext compContext = null;
        Object userObj = getUserObject();
        Object compKey = null;
        if(userObj instanceof OrgNodeInfo)
        {
            // A plain String is resolved only when the node has a parent, because the parent's
            // label selects the component type.
            setUserObject(findComponent());
        } else
        if((userObj instanceof String) && getParent() != null)
        {
            String nName = (String)getUserObject();
            setUserObject(findComponent(getParent().toString(), nName));
        } else
        if(userObj instanceof TCSiteInfo)
        {
            setUserObject(findComponent((TCSiteInfo)userObj));
        } else
        if(userObj instanceof NameIconIdStruct)
        {
            // The parent's label comes from its struct's object name when it holds one, and from
            // its toString otherwise.
            String nName = ((NameIconIdStruct)userObj).getObjectName();
            TCTreeNode parentNode = (TCTreeNode)getParent();
            String pName = "";
            if(parentNode.getUserObject() instanceof NameIconIdStruct)
                pName = ((NameIconIdStruct)parentNode.getUserObject()).getObjectName();
            else
                pName = parentNode.toString();
            setUserObject(findComponent(pName, nName));
        }
        // The inherited field is read directly here because it was just replaced above.
        if(userObject instanceof AIFComponentContext)
            compContext = (AIFComponentContext)userObject;
        else
        if(userObject instanceof InterfaceAIFComponent)
            compContext = new AIFComponentContext(null, (InterfaceAIFComponent)userObject, "");
        return compContext;
    }

    /**
     * Dispatches on the OrgNodeInfo type code. An unrecognised code, or a user object of any other
     * class, gives null unless it is already a TCComponent.
     */
    protected TCComponent findComponent()
    {
        TCComponent comp = null;
        try
        {
            Object userObj = getUserObject();
            if(userObj instanceof OrgNodeInfo)
            {
                OrgNodeInfo orgInfo = (OrgNodeInfo)getUserObject();
                if(orgInfo.getType() == 0)
                {
                    String gName = getFullGroupName(this);
                    TCComponentGroupType groupType = (TCComponentGroupType)session.getTypeComponent("Group");
                    // Group lookup uses the dotted ancestor path plus a trailing dot. For example,
                    // node "design" under "engineering" under the root becomes
                    // "design.engineering.".
                    comp = groupType.find((new StringBuilder(String.valueOf(gName))).append(".").toString());
                } else
                if(orgInfo.getType() == 1)
                {
                    String dName = orgInfo.toString();
                    // The first Discipline whose discipline_name equals the node's text is used.
                    TCComponent classComps[] = session.getClassService().findByClass("Discipline", "discipline_name", dName);
                    if(classComps != null && classComps.length > 0)
                        comp = classComps[0];
                } else
                if(orgInfo.getType() == 2)
                {
                    String rName = orgInfo.toString();
                    TCComponentRoleType roleType = (TCComponentRoleType)session.getTypeComponent("Role");
                    comp = roleType.find(rName);
                } else
                if(orgInfo.getType() == 3)
                {
                    // A user node must sit under a role node, which in turn sits under a group
                    // node. The role comes from the parent, and the group path from the
                    // grandparent.
                    String rName = ((AIFTreeNode)getParent()).toString();
                    String gName = getFullGroupName((AIFTreeNode)((AIFTreeNode)getParent()).getParent());
                    TCComponentUserType userType = (TCComponentUserType)session.getTypeComponent("User");
                    TCComponentUser nUser = userType.find(((OrgUserNodeInfo)orgInfo).getUserId());
                    TCComponentRoleType roleType = (TCComponentRoleType)session.getTypeComponent("Role");
                    TCComponentRole nRole = roleType.find(rName);
                    TCComponentGroupType groupType = (TCComponentGroupType)session.getTypeComponent("Group");
                    TCComponentGroup nGroup = groupType.find((new StringBuilder(String.valueOf(gName))).append(".").toString());
                    TCComponentGroupMemberType tcgm = (TCComponentGroupMemberType)session.getTypeComponent("GroupMember");
                    // Of the group members matching this user, group and role, only the first is
                    // kept. No match leaves the result null.
                    TCComponentGroupMember gr[] = tcgm.getGroupMembers(nUser, nGroup, nRole);
                    if(gr != null && gr.length > 0)
                        comp = gr[0];
                }
            } else
            if(userObj instanceof TCComponent)
                comp = (TCComponent)userObj;
        }
        catch(TCException Te)
        {
            Te.printStackTrace();
        }
        return comp;
    }

    /**
     * Sites are found by their site ID through the POM_imc type.
     */
    protected TCComponent findComponent(TCSiteInfo siteInfo)
    {
        TCComponent comp = null;
        try
        {
            TCComponentSiteType siteType = (TCComponentSiteType)session.getTypeComponent("POM_imc");
            comp = siteType.find(siteInfo.getSiteID());
        }
        catch(TCException Te)
        {
            Te.printStackTrace();
        }
        return comp;
    }

    /**
     * The parent label is compared case-insensitively with each registry title to choose what kind
     * of object nodeKey names. A label matching no title gives null.
     */
    protected TCComponent findComponent(String parentKey, String nodeKey)
    {
        Registry appReg = Registry.getRegistry(this);
        TCComponent comp = null;
        try
        {
            if(parentKey.equalsIgnoreCase(appReg.getString("groups.TITLE")))
            {
                TCComponentGroupType groupType = (TCComponentGroupType)session.getTypeComponent("Group");
                comp = groupType.find((new StringBuilder(String.valueOf(nodeKey))).append(".").toString());
            } else
            if(parentKey.equalsIgnoreCase(appReg.getString("roles.TITLE")))
            {
                TCComponentRoleType roleType = (TCComponentRoleType)session.getTypeComponent("Role");
                comp = roleType.find(nodeKey);
            } else
            if(parentKey.equalsIgnoreCase(appReg.getString("disciplines.TITLE")))
            {
                TCComponent classComps[] = session.getClassService().findByClass("Discipline", "discipline_name", nodeKey);
                if(classComps != null && classComps.length > 0)
                    comp = classComps[0];
            } else
            if(parentKey.equalsIgnoreCase(appReg.getString("users.TITLE")))
            {
                TCComponentUserType userType = (TCComponentUserType)session.getTypeComponent("User");
                // User nodes carry a formatted display string, so the user ID is extracted from it
                // before the lookup.
                comp = userType.find(TCComponentUser.getUserIdFromFormattedString(nodeKey));
            } else
            if(parentKey.equalsIgnoreCase(appReg.getString("persons.TITLE")))
            {
                TCComponentPersonType personType = (TCComponentPersonType)session.getTypeComponent("Person");
                comp = personType.find(nodeKey);
            } else
            if(parentKey.equalsIgnoreCase(appReg.getString("volumes.TITLE")))
            {
                TCComponentVolumeType volumeType = (TCComponentVolumeType)session.getTypeComponent("ImanVolume");
                comp = volumeType.find(nodeKey);
            } else
            if(parentKey.equalsIgnoreCase(appReg.getString("languages.TITLE")))
            {
                TCComponent classComps[] = session.getClassService().findByClass("DCt_Language", "languageName", nodeKey);
                if(classComps != null && classComps.length > 0)
                    comp = classComps[0];
            } else
            if(parentKey.equalsIgnoreCase(appReg.getString("graphics.TITLE")))
            {
                TCComponent classComps[] = session.getClassService().findByClass("DCt_GraphicPriority", "grphPrioName", nodeKey);
                if(classComps != null && classComps.length > 0)
                    comp = classComps[0];
            }
        }
        catch(TCException tce)
        {
            tce.printStackTrace();
        }
        return comp;
    }

    /**
     * Walks from the node up to, but not including, the root. It appends each ancestor's name
     * after a dot, nearest first. Group ancestors contribute their name property, and other nodes
     * contribute their label.
     */
    private String getFullGroupName(AIFTreeNode obj)
    {
        String retVal = null;
        String baseName = obj.toString();
        if(obj.getUserObject() instanceof TCComponentGroup)
            baseName = toGroupName((TCComponentGroup)obj.getUserObject(), obj.toString());
        AIFTreeNode treeNode = (AIFTreeNode)obj.getParent();
        StringBuilder strArr = new StringBuilder(baseName);
        do
        {
            // A node with no parent, or whose parent is the root, yields just its own name.
            if(treeNode == null || treeNode.isRoot())
                break;
            if(treeNode.getUserObject() instanceof TCComponentGroup)
            {
                TCComponentGroup tempobj = (TCComponentGroup)treeNode.getUserObject();
                strArr.append(".");
                strArr.append(toGroupName(tempobj, treeNode.toString()));
            } else
            {
                strArr.append(".");
                strArr.append(treeNode.toString());
            }
            treeNode = (AIFTreeNode)treeNode.getParent();
        } while(true);
        retVal = strArr.toString();
        return retVal;
    }

    /**
     * Falls back to the tree label when the name property cannot be read.
     */
    private String toGroupName(TCComponentGroup group, String groupName)
    {
        try
        {
            return group.getProperty("name");
        }
        catch(Exception e)
        {
            return groupName;
        }
    }
}
