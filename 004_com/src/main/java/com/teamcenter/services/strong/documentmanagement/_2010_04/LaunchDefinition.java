package com.teamcenter.services.strong.documentmanagement._2010_04;

public interface LaunchDefinition
{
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
