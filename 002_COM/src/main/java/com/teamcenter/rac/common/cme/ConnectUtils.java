package com.teamcenter.rac.common.cme;

import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.common.TCConstants;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCException;

import org.apache.log4j.Logger;

/**
 * Helpers for connecting objects into manufacturing structures.
 */
public final class ConnectUtils
{
    private static final Logger logger = Logger.getLogger(ConnectUtils.class);

    private ConnectUtils()
    {
    }

    /**
     * The occurrence type the MEAssignCustomizedOccurrenceType preference gives for adding the
     * occurrence below the component: its entries read "targetType.sourceType:occurrenceType"; the
     * first entry whose target and source types the two objects are of (subtypes included) wins.
     * Null when no entry fits.
     */
    public static String getOccTypeFromPreferences(InterfaceAIFComponent component, InterfaceAIFComponent occurrence)
    {
        if (!(component instanceof TCComponent) || !(occurrence instanceof TCComponent))
            return null;
        try
        {
            TCComponent target = underlying((TCComponent) component);
            TCComponent source = underlying((TCComponent) occurrence);
            String[] entries = target.getSession().getPreferenceService().getStringValues(TCConstants.ASSIGN_OCCURRENCE_TYPE_PREF);
            for (int i = 0; entries != null && i < entries.length; i++)
            {
                String entry = entries[i];
                int dot = entry == null ? -1 : entry.indexOf('.');
                int colon = entry == null ? -1 : entry.indexOf(':', dot + 1);
                if (dot <= 0 || colon <= dot)
                    continue;
                String targetType = entry.substring(0, dot).trim();
                String sourceType = entry.substring(dot + 1, colon).trim();
                if (target.isTypeOf(targetType) && source.isTypeOf(sourceType))
                    return entry.substring(colon + 1).trim();
            }
        }
        catch (TCException e)
        {
            logger.error(e.getLocalizedMessage(), e);
        }
        return null;
    }

    /** The object a BOM line stands for; any other object itself. */
    private static TCComponent underlying(TCComponent component) throws TCException
    {
        if (component instanceof TCComponentBOMLine)
        {
            TCComponent revision = ((TCComponentBOMLine) component).getItemRevision();
            return revision != null ? revision : component;
        }
        return component;
    }
}
