package com.teamcenter.rac.publish.publishbatch;

import com.teamcenter.rac.aifrcp.AIFUtility;
import com.teamcenter.rac.kernel.SoaUtil;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.services.rac.core.DispatcherManagementService;
import com.teamcenter.services.rac.core._2008_06.DispatcherManagement;

import java.util.Map;

/**
 * Creates a dispatcher request (a job that a dispatcher service runs on the server's side) for
 * the publish batch: provider and service, the objects, the schedule and the arguments.
 */
final class DispatcherRequestProxy
{
    private DispatcherRequestProxy()
    {
    }

    /**
     * Sends the request and returns the request object the server created; a partial error of
     * the service is thrown as a TCException.
     */
    static TCComponent createRequest(String provider, String service, int priority, TCComponent[] primaryObjects,
            TCComponent[] secondaryObjects, String startTime, int interval, String endTime, String type, Map<String, String> arguments)
            throws Exception
    {
        DispatcherManagement.CreateDispatcherRequestArgs args = new DispatcherManagement.CreateDispatcherRequestArgs();
        args.providerName = provider;
        args.serviceName = service;
        args.priority = priority;
        args.primaryObjects = primaryObjects == null ? new TCComponent[0] : primaryObjects;
        args.secondaryObjects = secondaryObjects == null ? new TCComponent[0] : secondaryObjects;
        args.startTime = startTime == null ? "" : startTime;
        args.interval = interval;
        args.endTime = endTime == null ? "" : endTime;
        args.type = type;
        DispatcherManagement.KeyValueArguments[] keyValues = new DispatcherManagement.KeyValueArguments[arguments.size()];
        int i = 0;
        for (Map.Entry<String, String> entry : arguments.entrySet())
        {
            keyValues[i] = new DispatcherManagement.KeyValueArguments();
            keyValues[i].key = entry.getKey();
            keyValues[i].value = entry.getValue();
            i++;
        }
        args.keyValueArgs = keyValues;

        TCSession session = (TCSession) AIFUtility.getDefaultSession();
        DispatcherManagement.CreateDispatcherRequestResponse response = DispatcherManagementService.getService(session)
                .createDispatcherRequest(new DispatcherManagement.CreateDispatcherRequestArgs[] { args });
        SoaUtil.checkPartialErrors(response.svcData);
        if (response.requestsCreated.length == 0 || !(response.requestsCreated[0] instanceof TCComponent))
            return null;
        return (TCComponent) response.requestsCreated[0];
    }
}
