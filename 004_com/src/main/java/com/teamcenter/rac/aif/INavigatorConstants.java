/*
 * Identifier strings for the navigator perspective and the send-to command; the legacy application
 * id is the same string as the perspective id.
 */
package com.teamcenter.rac.aif;

public interface INavigatorConstants
{
    /**
     * navigator perspective id
     */
    static final String PERSPECTIVE_ID = "com.teamcenter.rac.ui.perspectives.navigatorPerspective";
    static final String LEGACY_APP_ID = "com.teamcenter.rac.ui.perspectives.navigatorPerspective";

    /**
     * send to command id
     */
    static final String SEND_TO_COMMAND_ID = "com.teamcenter.rac.ui.sendto";
}
