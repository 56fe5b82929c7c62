/*
 * Event topic strings for perspective definition changes, built as a slash-separated hierarchy
 * under the PerspectiveDef root.
 */
package com.teamcenter.rac.aifrcp.event;

public interface IClientEvent extends com.teamcenter.rac.util.event.IClientEvent
{
    public static final String PERSPECTIVE_DEF = "com/teamcenter/rac/aifrcp/PerspectiveDef";
    /**
     * ACTIVE and CURRENT are nested under USAGE_CHANGED, while the menu-update topic sits directly
     * under the root.
     */
    public static final String PERSPECTIVE_DEF_CHANGED = "com/teamcenter/rac/aifrcp/PerspectiveDef/DefChanged";
    public static final String PERSPECTIVE_DEF_USAGE_CHANGED = "com/teamcenter/rac/aifrcp/PerspectiveDef/UseChanged";
    public static final String PERSPECTIVE_DEF_ACTIVE_CHANGED = "com/teamcenter/rac/aifrcp/PerspectiveDef/UseChanged/Active";
    public static final String PERSPECTIVE_DEF_CURRENT_CHANGED = "com/teamcenter/rac/aifrcp/PerspectiveDef/UseChanged/Current";
    public static final String PERSPECTIVE_MENU_UPDATE_LATER = "com/teamcenter/rac/aifrcp/PerspectiveDef/PerspectiveUpdateMenuLater";
}
