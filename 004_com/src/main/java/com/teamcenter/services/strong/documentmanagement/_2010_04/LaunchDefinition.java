/*
 * Declares one lookup taking a string, an array of selected-input infos, and single server,
 * session and user-agent info objects. All five nested classes are empty.
 */
package com.teamcenter.services.strong.documentmanagement._2010_04;

public interface LaunchDefinition
{
    public LaunchDefinition.LaunchDefinitionResponse getLaunchDefinition(String string, LaunchDefinition.LDSelectedInputInfo[] lDSelectedInputInfos, LaunchDefinition.ServerInfo serverInfo, LaunchDefinition.SessionInfo sessionInfo, LaunchDefinition.UserAgentDataInfo userAgentDataInfo);

    public class LDSelectedInputInfo
    {
    }

    public class LaunchDefinitionResponse
    {
    }

    public class ServerInfo
    {
    }

    public class SessionInfo
    {
    }

    public class UserAgentDataInfo
    {
    }
}
