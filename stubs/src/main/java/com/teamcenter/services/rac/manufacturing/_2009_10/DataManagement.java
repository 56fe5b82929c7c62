package com.teamcenter.services.rac.manufacturing._2009_10;

import com.teamcenter.rac.kernel.TCComponent;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for DataManagement of the server's client library, outside code: the structures of this
 * service release, filled by the caller and by the server.
 */
public interface DataManagement
{
    public class CreateInput
    {
        public Map<String, String> stringProps = new HashMap<String, String>();
        public String type = "";
    }

    public class DisconnectInput
    {
        public String clientId = "";
        public TCComponent disconnectFrom;
        public TCComponent object;
    }
}
