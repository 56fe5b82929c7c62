package com.teamcenter.rac.actions;

/**
 * This interface defines constants used in different classes related to command framework. Add further constants here
 * which you want to use in different classes of layout package.
 */
public interface ICommandConstants
{
    // Commands
    public static final String COMMAND_ID_ECLIPSE_CLOSE_PERSPECTIVE = "org.eclipse.ui.window.closePerspective";

    /**
     * Separate from the Eclipse close-perspective command ID above, so each can be handled on its
     * own.
     */
    public static final String COMMAND_ID_RAC_CLOSE_PERSPECTIVE = "com.teamcenter.rac.closePerspective";

    public static final String COMMAND_ID_CLOSE_VIEW = "com.teamcenter.rac.closeViewCommand";

    // Parameters
    public static final String PARAM_PERSPECTIVE_ID = "perspectiveId";

    /**
     * Parameter names must match exactly what command handlers read.
     */
    public static final String PARAM_VIEW_ID = "viewId";

    public static final String PARAM_VIEW_SECONDARY_ID = "viewSecondaryId";

}
