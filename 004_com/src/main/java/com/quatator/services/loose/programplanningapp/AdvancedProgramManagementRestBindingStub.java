/*
 * REST client for the 2016-05 getVariantOptions operation. It sends the plan array on the 2016-05
 * port through the sender captured at construction and casts the reply to
 * GetVariantOptionsResponse. It then empties the client data model unless OPT_CACHE_MODEL_OBJECTS
 * is exactly "true". A request id is pushed before the call and popped in a finally block.
 */
package com.quatator.services.loose.programplanningapp;

import com.quatator.services.loose.programplanningapp._2016_05.AdvancedProgramManagement;
import com.teamcenter.soa.client.Connection;
import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.internal.client.Sender;
import com.teamcenter.soa.internal.common.Monitor;

/**
 * REST binding stub for the operations defined in package
 * ProgramPlanningApp_2016_05_AdvancedProgramManagement
 */
public class AdvancedProgramManagementRestBindingStub extends AdvancedProgramManagementService
{
    private Sender restSender = null;
    private Connection localConnection = null;

    static final String ADVANCEDPROGRAMMANAGEMENT_201605_PORT_NAME = "ProgramPlanningApp-2016-05-AdvancedProgramManagement";


    public AdvancedProgramManagementRestBindingStub(Connection connection)
    {
        this.localConnection = connection;
        this.restSender = connection.getSender();
    }


    @Override
    public GetVariantOptionsResponse getVariantOptions(
        ModelObject[] planList)
    {
        try
        {
            this.restSender.pushRequestId();
            Monitor.markStart("com.quatator.services.loose.programplanningapp.AdvancedProgramManagementRestBindingStub.getVariantOptions");

            Object[] objects = new Object[1];
            // The whole plan array fills one argument slot; it is sent in a single call, not one
            // call per plan.
            objects[0] = planList;

            GetVariantOptionsResponse output = (GetVariantOptionsResponse)
            this.restSender.invoke3(ADVANCEDPROGRAMMANAGEMENT_201605_PORT_NAME, "getVariantOptions", objects, AdvancedProgramManagement.class);

            if (!localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true"))
                localConnection.getClientDataModel().removeAllObjects();

            Monitor.markEnd("com.quatator.services.loose.programplanningapp.AdvancedProgramManagementRestBindingStub.getVariantOptions");
            return output;
        }
        finally
        {
            // Runs on both success and failure, so the sender's request id stack stays balanced.
            this.restSender.popRequestId();
        }
    }

}
