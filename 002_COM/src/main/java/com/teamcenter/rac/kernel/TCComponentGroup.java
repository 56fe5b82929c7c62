/*
 * Represents a group, reading its name, parent and privilege properties directly and passing role,
 * child-group and settings operations to its type component (cast to TCComponentGroupType) with
 * itself as the group argument. Dotted full names are built by walking the "parent" reference
 * recursively: getLocalizedFullName puts the child first ("design.eng.corp") and
 * getReversedLocalizedFullName puts the root first ("corp.eng.design"). compareTo orders groups by
 * the child-first name. getAllDescendantGroups walks getGroups depth-first, listing each child
 * before its own descendants.
 */
package com.teamcenter.rac.kernel;

import java.util.ArrayList;
import java.util.List;

public class TCComponentGroup extends TCComponent implements Comparable
{
    public static final String PROP_GROUP_NAME = "name";
    public static final String PROP_GROUP_DESCRIPTION = "description";
    public static final String PROP_GROUP_PRIV = "privilege";
    public static final String PROP_GROUP_VOLUME = "volume";
    public static final String PROP_GROUP_SECURITY = "security";
    public static final String PROP_GROUP_DISCIPLINES = "list_of_discipline";
    public static final String PROP_GROUP_LOCAL_VOLUME = "local_volume";

    public String getFullName() throws TCException
    {
        // Reads the full name as a single stored property, whereas getLocalizedFullName assembles
        // it from each ancestor's displayable name.
        return getProperty("object_full_name");
    }
    
    public String getLocalizedFullName() throws TCException
    {
        // Starts with this group's displayable name; the parent's name is appended after it, so
        // the result reads from leaf to root.
        String strFullName = getTCProperty("name").getDisplayableValue();
        TCProperty parentProp = getTCProperty("parent");
        // A missing "parent" property or a null reference ends the recursion, so a root group
        // returns just its own name.
        if (parentProp != null)
        {
            TCComponentGroup parent = (TCComponentGroup) parentProp
                    .getReferenceValue();
            if (parent != null)
            {
                // For "design" under "eng" under "corp", the recursive call returns "eng.corp",
                // giving "design.eng.corp".
                strFullName = strFullName.concat(".").concat(
                        parent.getLocalizedFullName());
            }
        }
        return strFullName;
    }

    public String getGroupName() throws TCException
    {
        return getProperty(PROP_GROUP_NAME);
    }

    /**
     * Each role and child-group method here casts getTypeComponent() to TCComponentGroupType, so a
     * type component of any other class raises ClassCastException.
     */
    public void addRole(TCComponentRole role) throws TCException
    {
        ((TCComponentGroupType) getTypeComponent()).addRole(this, role);
    }

    public void removeRole(TCComponentRole role) throws TCException
    {
        ((TCComponentGroupType) getTypeComponent()).removeRole(this, role);
    }

    public TCComponentGroup[] getGroups() throws TCException
    {
        return ((TCComponentGroupType) getTypeComponent()).getGroups(this);
    }

    public TCComponentRole[] getRoles() throws TCException
    {
        return ((TCComponentGroupType) getTypeComponent()).getRoles(this);
    }

    public TCComponent[] getRolesAndGroups() throws TCException
    {
        return ((TCComponentGroupType) getTypeComponent()).getRolesAndGroups(this);
    }

    /**
     * Unlike addRole, the plural forms take the array first and this group second.
     */
    public void addRoles(TCComponentRole[] roles) throws TCException
    {
        ((TCComponentGroupType) getTypeComponent()).addRoles(roles, this);
    }

    public void removeRoles(TCComponentRole[] roles) throws TCException
    {
        ((TCComponentGroupType) getTypeComponent()).removeRoles(roles, this);
    }

    public void removeChildGroup(TCComponentGroup childGroup)
            throws TCException
    {
        ((TCComponentGroupType) getTypeComponent()).removeChildGroup(this, childGroup);
    }

    public void removeChildGroups(TCComponentGroup[] childGroups)
            throws TCException
    {
        ((TCComponentGroupType) getTypeComponent()).removeChildGroups(this, childGroups);
    }

    public void addChildGroups(TCComponentGroup[] childGroups)
            throws TCException
    {
        ((TCComponentGroupType) getTypeComponent()).addChildGroups(childGroups, this);
    }

    public List getGroupInfo() throws TCException
    {
        return ((TCComponentGroupType) getTypeComponent()).getGroupInfo(this);
    }

    public void setGroupInfo(String groupName, String description,
            boolean priv) throws TCException
    {
        ((TCComponentGroupType) getTypeComponent()).setGroupInfo(this, groupName, description, priv);
    }

    public void setGroupName(String groupName) throws TCException
    {
        ((TCComponentGroupType) getTypeComponent()).setGroupName(this, groupName);
    }

    public void setGroupDesc(String description) throws TCException
    {
        ((TCComponentGroupType) getTypeComponent()).setGroupDesc(this, description);
    }

    public void setGroupPrivilege(boolean priv) throws TCException
    {
        ((TCComponentGroupType) getTypeComponent()).setGroupPrivilege(this, priv);
    }

    public void setGroupDefaultVolume(String volumeName) throws TCException
    {
        ((TCComponentGroupType) getTypeComponent()).setGroupDefaultVolume(this, volumeName);
    }

    public void setGroupDefaultLocalVolume(String localVolumeName)
            throws TCException
    {
        ((TCComponentGroupType) getTypeComponent()).setGroupDefaultLocalVolume(this, localVolumeName);
    }

    public TCComponentRole getDefaultRole() throws TCException
    {
        return ((TCComponentGroupType) getTypeComponent()).getDefaultRole(this);
    }

    public boolean isDBA() throws TCException
    {
        // Only zero counts as non-privileged; any other value, including negative ones, makes
        // isDBA return true.
        int security = getIntProperty("privilege");

        if (security != 0)
        {
            return true;
        }
        else
        {
            return false;
        }
    }

    @Override
    public int compareTo(Object other)
    {
        String otherFullName = null;
        String myFullName = null;

        try
        {
            // When other is not a group, otherFullName stays null and the method returns 1.
            if (other instanceof TCComponentGroup)
            {
                otherFullName = ((TCComponentGroup)other).getLocalizedFullName();
            }
            myFullName = getLocalizedFullName();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        // Returns 1 whichever side is missing, so swapping the operands does not change the sign
        // in these cases.
        if ((otherFullName == null) || (myFullName == null)) return 1;

        return myFullName.compareTo(otherFullName);
    }

    public String getReversedLocalizedFullName() throws TCException
    {
        // Builds the same chain in the opposite direction: the parent's reversed name comes first
        // and this group's name last.
        String strFullName = getTCProperty("name").getDisplayableValue();
        TCProperty parentProp = getTCProperty("parent");
        if (parentProp != null)
        {
            TCComponentGroup parent = (TCComponentGroup) parentProp
                    .getReferenceValue();
            if (parent != null)
            {
                // Prefixes the dot to this group's own name so it can be appended after the
                // parent's chain, e.g. "corp.eng" + ".design".
                String strParentFullName = ".".concat(strFullName);
                strFullName = parent.getReversedLocalizedFullName().concat(
                        strParentFullName);
            }
        }
        return strFullName;
    }

    public String getLocalizedName() throws TCException
    {
        return getTCProperty("name").getDisplayableValue();
    }

    /**
     * Returns a flat list in pre-order: for children A and B, where A has child A1, the result is
     * [A, A1, B].
     */
    public List<TCComponentGroup> getAllDescendantGroups() throws TCException
    {
        TCComponentGroup[] groups = getGroups();
        List<TCComponentGroup> list = new ArrayList();

        // A null array from getGroups yields an empty list rather than null.
        if (groups != null)
        {
            for (int j = 0; j < groups.length; j++)
            {
                list.add(groups[j]);
                // Recursion adds the whole subtree of each child before moving on to the next
                // sibling.
                list.addAll(groups[j].getAllDescendantGroups());
            }
            return list;
        }
        return list;
    }
}
