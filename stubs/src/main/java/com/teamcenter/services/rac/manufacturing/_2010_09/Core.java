package com.teamcenter.services.rac.manufacturing._2010_09;

import com.teamcenter.rac.kernel.ServiceData;
import com.teamcenter.rac.kernel.TCComponent;

/**
 * Stand-in for Core of the server's client library, outside code: the structures of this service
 * release, filled by the caller and by the server.
 */
public interface Core
{
    public class FindNodeInContextResponse
    {
        public Core.FoundNodesInfo[] resultInfo = new Core.FoundNodesInfo[0];
        public ServiceData serviceData;
    }

    public class FoundNodesInfo
    {
        public String clientID = "";
        public Core.NodeInfo[] resultNodes = new Core.NodeInfo[0];
    }

    public class NodeInfo
    {
        public TCComponent[] foundNodes = new TCComponent[0];
        public Object originalNode;
        protected String text = "";

        public String getText()
        {
            return text;
        }
    }
}
