package com.teamcenter.rac.aifrcp;

/**
 * Interface defining the application's command IDs.
 */
public interface ICommandIds
{
    /**
     * Command id strings; changing one changes which command these names refer to.
     */
    public static final String CMD_OPEN = "com.teamcenter.rac.aifrcp.open";

    public static final String CMD_OPEN_MESSAGE = "com.teamcenter.rac.aifrcp.openMessage";
}
