package com.teamcenter.rac.aifrcp.event;

/**
 * Topics are slash-separated paths nested under PERSPECTIVE_DEF, and the Active and Current topics
 * extend UseChanged. A subscription to a parent topic with a trailing wildcard therefore receives
 * its children.
 */
public interface IClientEvent extends com.teamcenter.rac.util.event.IClientEvent {

    /**
     * Base topic for {@link PerspectiveDef} events.
     */
    String PERSPECTIVE_DEF = "com/teamcenter/rac/aifrcp/PerspectiveDef";

    /**
     * Posted by {@link PerspectiveDef} when changed.
     */
    String PERSPECTIVE_DEF_CHANGED = "com/teamcenter/rac/aifrcp/PerspectiveDef/DefChanged";

    /**
     * Posted by {@link PerspectiveDef} when switched.
     */
    String PERSPECTIVE_DEF_USAGE_CHANGED = "com/teamcenter/rac/aifrcp/PerspectiveDef/UseChanged";

    /**
     * Posted by {@link PerspectiveDef} when switched.
     */
    String PERSPECTIVE_DEF_ACTIVE_CHANGED = "com/teamcenter/rac/aifrcp/PerspectiveDef/UseChanged/Active";

    /**
     * Posted by {@link PerspectiveDef} when switched.
     */
    String PERSPECTIVE_DEF_CURRENT_CHANGED = "com/teamcenter/rac/aifrcp/PerspectiveDef/UseChanged/Current";
}
