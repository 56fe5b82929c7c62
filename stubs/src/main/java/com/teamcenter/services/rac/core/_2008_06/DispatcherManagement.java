package com.teamcenter.services.rac.core._2008_06;

import com.teamcenter.rac.kernel.ServiceData;
import com.teamcenter.rac.kernel.TCComponent;

/**
 * Stand-in for DispatcherManagement of the server's client library, outside code: the structures of
 * this service release, filled by the caller and by the server.
 */
public interface DispatcherManagement
{
    public class CreateDispatcherRequestArgs
    {
        public DispatcherManagement.KeyValueArguments[] keyValueArgs = new DispatcherManagement.KeyValueArguments[0];
        public TCComponent[] primaryObjects = new TCComponent[0];
        public int priority;
        public String providerName = "";
        public TCComponent[] secondaryObjects = new TCComponent[0];
        public String serviceName = "";
        public String type = "";
        public String startTime = "";
        public int interval;
        public String endTime = "";
    }

    public class CreateDispatcherRequestResponse
    {
        public Object[] requestsCreated = new Object[0];
        public ServiceData svcData;
    }

    public class KeyValueArguments
    {
        public String key = "";
        public String value = "";
    }
}
