package com.teamcenter.rac.pse.variants;

import com.teamcenter.rac.aifrcp.AIFUtility;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.pse.common.BOMLineNode;
import com.teamcenter.rac.pse.common.BOMTreeTable;

import java.util.Iterator;

/**
 * Helpers of the variant editors.
 */
public final class VariantsUtil
{
    /** Preference: show modules by their item id only (not their object string). */
    public static final String SHOW_MODULE_ITEM_ID_ONLY_PREF = "PSM_ShowModuleItemIdOnly";

    private VariantsUtil()
    {
    }

    /**
     * The number of modules at and below the node, as far as the structure is expanded (each
     * line of an item that has modular options counts once).
     */
    public static int countModulesFromNode(BOMTreeTable treeTable, BOMLineNode node)
    {
        if (node == null)
        {
            return 0;
        }
        int count = 0;
        TCComponentBOMLine line = node.getBOMLine();
        if (line != null && line.hasModule())
        {
            count++;
        }
        for (Iterator<?> it = node.childIterator(); it.hasNext();)
        {
            Object child = it.next();
            if (child instanceof BOMLineNode)
            {
                count += countModulesFromNode(treeTable, (BOMLineNode) child);
            }
        }
        return count;
    }

    /**
     * The item id or uid of a global option item preference value: "object string[uid]" gives the
     * uid, a plain value is the item id.
     */
    public static String getItemIDorUIDFromPrefVal(String value)
    {
        if (value == null)
        {
            return "";
        }
        String text = value.trim();
        int open = text.lastIndexOf('[');
        if (open >= 0 && text.endsWith("]"))
        {
            return text.substring(open + 1, text.length() - 1);
        }
        return text;
    }

    /**
     * True when modules are shown by their item id only (preference PSM_ShowModuleItemIdOnly).
     */
    public static boolean showModuleItemIdOnly()
    {
        Object session = AIFUtility.getDefaultSession();
        if (!(session instanceof TCSession))
        {
            return false;
        }
        return ((TCSession) session).getPreferenceService().isTrue(4, SHOW_MODULE_ITEM_ID_ONLY_PREF);
    }
}
