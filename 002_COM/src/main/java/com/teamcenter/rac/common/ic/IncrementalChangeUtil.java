package com.teamcenter.rac.common.ic;

import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.aifrcp.AIFUtility;
import com.teamcenter.rac.common.Activator;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCPreferenceService;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.psebase.AbstractBOMLineViewerApplication;

/**
 * The incremental change display settings of an application, kept as user preferences named
 * after the application: the icon level ("None", "Current" or "All": no incremental change icons,
 * icons of the active change, icons of all changes) and whether the icons of removals are hidden.
 * The no-argument getters answer for the current application (its effectivity change control
 * when it has one, else its stored preferences).
 */
public final class IncrementalChangeUtil
{
    public static final String LEVEL_NONE = "None";
    public static final String LEVEL_CURRENT = "Current";
    public static final String LEVEL_ALL = "All";

    /** The level used while no preference is stored. */
    public static final int DEFAULT_ICON_LEVEL = EffectivityChangeControl.ICONS_CURRENT_IC;

    private static final String LEVEL_KEY_SUFFIX = "_IC_IconLevel";
    private static final String HIDE_KEY_SUFFIX = "_IC_HideRemoveIcons";
    private static final int USER_LOCATION = 1;

    private IncrementalChangeUtil()
    {
    }

    /** The preference holding the icon level of the application. */
    public static String getLevelKey(String applicationId)
    {
        return applicationId + LEVEL_KEY_SUFFIX;
    }

    /** The preference holding whether the application hides the icons of removals. */
    public static String getHideKey(String applicationId)
    {
        return applicationId + HIDE_KEY_SUFFIX;
    }

    /** "None", "Current" or "All" for 0, 1 or 2. */
    public static String getIconLevelString(int level)
    {
        switch (level)
        {
        case EffectivityChangeControl.ICONS_NONE:
            return LEVEL_NONE;
        case EffectivityChangeControl.ICONS_ALL_IC:
            return LEVEL_ALL;
        default:
            return LEVEL_CURRENT;
        }
    }

    /** 0, 1 or 2 for "None", "Current" or "All" (any case); the default level otherwise. */
    public static int parseIconLevel(String value)
    {
        if (value == null)
            return DEFAULT_ICON_LEVEL;
        String v = value.trim();
        if (LEVEL_NONE.equalsIgnoreCase(v) || "0".equals(v))
            return EffectivityChangeControl.ICONS_NONE;
        if (LEVEL_ALL.equalsIgnoreCase(v) || "2".equals(v))
            return EffectivityChangeControl.ICONS_ALL_IC;
        if (LEVEL_CURRENT.equalsIgnoreCase(v) || "1".equals(v))
            return EffectivityChangeControl.ICONS_CURRENT_IC;
        return DEFAULT_ICON_LEVEL;
    }

    /** The stored icon level under the key. */
    public static int getIconLevel(TCSession session, String levelKey)
    {
        if (session == null)
            return DEFAULT_ICON_LEVEL;
        TCPreferenceService preferences = session.getPreferenceService();
        return parseIconLevel(preferences.getString(USER_LOCATION, levelKey, null));
    }

    /** Whether the icons of removals are hidden according to the key. */
    public static boolean getHideRemoves(TCSession session, String hideKey)
    {
        if (session == null)
            return false;
        String value = session.getPreferenceService().getString(USER_LOCATION, hideKey, null);
        return value != null && (value.trim().equalsIgnoreCase("true") || value.trim().equals("1"));
    }

    /** Stores the icon level ("None", "Current", "All") under the key. */
    public static void setIconLevel(String level, String levelKey) throws TCException
    {
        TCSession session = getSession();
        if (session == null)
            return;
        String value = getIconLevelString(parseIconLevel(level));
        session.getPreferenceService().setString(USER_LOCATION, levelKey, value);
    }

    /** Flips the stored hide-removals setting under the key. */
    public static void setHideRemoves(String hideKey) throws TCException
    {
        TCSession session = getSession();
        if (session == null)
            return;
        boolean hidden = getHideRemoves(session, hideKey);
        session.getPreferenceService().setString(USER_LOCATION, hideKey, Boolean.toString(!hidden));
    }

    /** The icon level of the current application. */
    public static Integer getIconLevel()
    {
        IEffectivityChangeControl control = getCurrentControl();
        if (control != null)
            return Integer.valueOf(control.getIconLevel());
        AbstractAIFUIApplication app = AIFUtility.getCurrentApplication();
        if (app == null)
            return Integer.valueOf(DEFAULT_ICON_LEVEL);
        return Integer.valueOf(getIconLevel(getSession(), getLevelKey(app.getApplicationId())));
    }

    /** Whether the current application hides the icons of removals. */
    public static boolean getHideRemoves()
    {
        IEffectivityChangeControl control = getCurrentControl();
        if (control != null)
            return control.hideRemoveIcons();
        AbstractAIFUIApplication app = AIFUtility.getCurrentApplication();
        if (app == null)
            return false;
        return getHideRemoves(getSession(), getHideKey(app.getApplicationId()));
    }

    private static IEffectivityChangeControl getCurrentControl()
    {
        AbstractAIFUIApplication app = AIFUtility.getCurrentApplication();
        if (app instanceof AbstractBOMLineViewerApplication)
            return ((AbstractBOMLineViewerApplication) app).getEffectivityChangeControl();
        return null;
    }

    private static TCSession getSession()
    {
        try
        {
            return (TCSession) Activator.getDefault().getSessionService().getSession(TCSession.class.getName());
        }
        catch (Exception e)
        {
            return null;
        }
    }
}
