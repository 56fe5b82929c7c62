package com.teamcenter.rac.gettingstarted;

import com.teamcenter.rac.aifrcp.perspective.AbstractRACPerspective;

/**
 * 
 * The Getting Started perspective; it extends the
 * <code>AbstractRACPerspective</code> class.
 * 
 */
public class GettingStartedPerspective extends AbstractRACPerspective {
    /**
     * Holds only identifier constants; all perspective behavior comes from AbstractRACPerspective.
     */
    public final static String ID       = "com.teamcenter.rac.gettingstarted.GettingStartedPerspective";
    public final static String appID    = "com.teamcenter.rac.gettingstarted";
}
