package com.teamcenter.rac.common.organization;

import com.teamcenter.rac.common.TCTypeRenderer;
import com.teamcenter.rac.kernel.NameIconIdStruct;
import com.teamcenter.rac.util.Registry;

import java.util.HashMap;
import java.util.Map;

import javax.swing.ImageIcon;

/**
 * Icons of the organization tree. The server gives, with the names of groups, roles and users,
 * an icon id for each (0 for the ordinary icon); they are kept here by kind (0 group, 2 role,
 * 3 user, 4 person) and name. An object with another id shows the icon registered as
 * "<kind name><id>.ICON" (such as "User1.ICON"), else the icon of its type.
 */
public final class OrgIconHelper
{
    private static final String[] TYPE_NAMES = { "Group", "Discipline", "Role", "User", "Person" };

    private static final Map<Integer, Map<String, Integer>> s_iconIds = new HashMap<Integer, Map<String, Integer>>();

    private OrgIconHelper()
    {
    }

    public static synchronized void addNameIconIdStruct(int type, NameIconIdStruct[] structs)
    {
        Map<String, Integer> ids = s_iconIds.get(type);
        if (ids == null)
        {
            ids = new HashMap<String, Integer>();
            s_iconIds.put(type, ids);
        }
        for (int i = 0; structs != null && i < structs.length; i++)
        {
            ids.put(structs[i].getObjectName(), structs[i].getObjectIconId());
        }
    }

    public static synchronized ImageIcon getIcon(String name, int type)
    {
        String typeName = type >= 0 && type < TYPE_NAMES.length ? TYPE_NAMES[type] : TYPE_NAMES[0];
        Map<String, Integer> ids = s_iconIds.get(type);
        Integer iconId = ids != null ? ids.get(name) : null;
        if (iconId != null && iconId.intValue() != 0)
        {
            ImageIcon icon = Registry.getRegistry(OrgIconHelper.class).getImageIcon(typeName + iconId + ".ICON");
            if (icon != null)
            {
                return icon;
            }
        }
        return TCTypeRenderer.getTypeIcon(typeName, null);
    }
}
