package com.teamcenter.rac.commands.userpreferences;

import com.teamcenter.rac.aif.kernel.AbstractAIFSession;
import com.teamcenter.rac.aifrcp.AifrcpPlugin;
import com.teamcenter.rac.kernel.TCSession;

/**
 * The search settings of the user's preferences, read from the session of the application.
 */
public final class SearchPreferenceService
{
    private static final SearchPreferenceService s_instance = new SearchPreferenceService();

    private SearchPreferenceService()
    {
    }

    public static SearchPreferenceService getInstance()
    {
        return s_instance;
    }

    /**
     * The business object types searches are limited to (preference "Searchable_Business_Objects");
     * null without a session or when the preference is not set.
     */
    public String[] getBusinessObjectSearchScope()
    {
        AbstractAIFSession session = AifrcpPlugin.getSessionService().getDefaultSession();
        if (!(session instanceof TCSession))
        {
            return null;
        }
        return ((TCSession) session).getPreferenceService().getStringValues(BusObjTypesLoader.BUS_OBJ_FILTER);
    }
}
