package com.teamcenter.rac.actions;

/**
 * Command IDs and command parameter names.
 */
public interface ICommandConstants {
	/**
	 * Close view (hide) command.
	 */
	public final static String				COMMAND_ID_CLOSE_VIEW= "com.teamcenter.rac.closeViewCommand";

	/**
	 * Close perspective command.
	 */
	public final static String				COMMAND_ID_ECLIPSE_CLOSE_PERSPECTIVE= "org.eclipse.ui.window.closePerspective";

	/**
	 * Close perspective (layout restore) command.
	 */
	public final static String				COMMAND_ID_RAC_CLOSE_PERSPECTIVE= "com.teamcenter.rac.closePerspective";


    /**
     * View ID parameter.
     * Specifies the ID of the view.
     * 
    */
	public final static String				PARAM_VIEW_ID= "viewId";

    /**
     * Perspective ID parameter.
     * Specifies the ID of the perspective.
     * 
    */
	public final static String				PARAM_PERSPECTIVE_ID= "perspectiveId";

	/**
	 * View Secondary ID parameter.
	 * Specifies the secondary ID of the view.
	 *
	*/
	public final static String				PARAM_VIEW_SECONDARY_ID= "viewSecondaryId";
}
