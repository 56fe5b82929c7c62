package com.teamcenter.services.rac.documentmanagement._2010_04;

import com.teamcenter.rac.kernel.ServiceData;
import com.teamcenter.rac.kernel.TCComponent;

/**
 * Stand-in for LaunchDefinition of the server's client library, outside code: the structures of
 * this service release, filled by the caller and by the server.
 */
public interface LaunchDefinition
{
    public class LDSelectedInputInfo
    {
        public TCComponent controlObj;
        public TCComponent id;
        public String requestMode = "";
    }

    public class LaunchDefinitionResponse
    {
        public ServiceData svcData;
        public String xmlLaunchDef = "";
    }

    public class ServerInfo
    {
        public String hostPath = "";
        public LaunchDefinition.SsoInfo ssoInfo;
        public boolean useSso;
        public boolean useTccs;
    }

    public class SessionInfo
    {
    }

    public class SsoInfo
    {
        public String appId = "";
        public String loginServiceUrl = "";
    }

    public class UserAgentDataInfo
    {
    }
}
