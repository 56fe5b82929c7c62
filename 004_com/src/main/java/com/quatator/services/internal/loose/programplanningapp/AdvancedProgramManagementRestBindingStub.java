/*
 * Client-side REST stub for the 2018-11 internal program planning service, which forwards
 * getVolumeTargets to the server through the connection's Sender. The constructor keeps the
 * connection and its sender. Each call pushes a request id, starts a Monitor mark, invokes the
 * named port and operation, may empty the client data model, ends the mark and returns the cast
 * response. The request id is popped in a finally block.
 */
package com.quatator.services.internal.loose.programplanningapp;

import com.quatator.services.internal.loose.programplanningapp._2018_11.AdvancedProgramManagement;
import com.teamcenter.soa.client.Connection;
import com.teamcenter.soa.internal.client.Sender;
import com.teamcenter.soa.internal.common.Monitor;

/**
* <pre>
* The architecture of service bindings in Teamcenter uses the REST binding.
* </pre>
*/
public class AdvancedProgramManagementRestBindingStub extends AdvancedProgramManagementService
{
    private Sender restSender = null;
    private Connection localConnection = null;

    /**
     * Port name sent with the call; invoke3 pairs it with the _2018_11 interface class.
     */
    final static String ADVANCEDPROGRAMMANAGEMENT_201811_PORT_NAME = "Internal-ProgramPlanningApp-2018-11-AdvancedProgramManagement";

    public AdvancedProgramManagementRestBindingStub(Connection connection)
    {
        localConnection = connection;
        restSender = connection.getSender();
    }

    @Override
    public AdvancedProgramManagement.GetVolumeTargetsResponse getVolumeTargets(
        AdvancedProgramManagement.GetVolumeTargetsInputInfo[] getVolumeTargetsInputInfo)
    {
        try
        {
            restSender.pushRequestId();
            Monitor.markStart("com.quatator.services.internal.loose.programplanningapp.AdvancedProgramManagementRestBindingStub.getVolumeTargets");
            Object[] params=new Object[]{getVolumeTargetsInputInfo};
            AdvancedProgramManagement.GetVolumeTargetsResponse result =
                (AdvancedProgramManagement.GetVolumeTargetsResponse) restSender.invoke3(ADVANCEDPROGRAMMANAGEMENT_201811_PORT_NAME, "getVolumeTargets", params, AdvancedProgramManagement.class);
            {
                // Clear the ClientDataModel of any unnecessary objects if the
                // model cache flag is not set.
                if (!localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true"))
                {
                    // Runs unless the option equals exactly "true" (equals is case-sensitive), so
                    // a value such as "TRUE" still clears every cached object after invoke3
                    // returns.
                    localConnection.getClientDataModel().removeAllObjects();
                }
                Monitor.markEnd("com.quatator.services.internal.loose.programplanningapp.AdvancedProgramManagementRestBindingStub.getVolumeTargets");
                return result;
            }
        }
        finally
        {
            // Pops the id pushed at entry even when invoke3 throws, so pushes and pops stay
            // paired; Monitor.markEnd is skipped on that path.
            restSender.popRequestId();
        }
    }
}
