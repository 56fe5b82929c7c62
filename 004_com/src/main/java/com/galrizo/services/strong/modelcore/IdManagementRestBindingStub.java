/*
 * Sends the 2011-06 model-core autoAssignValues request through the connection's REST sender. It
 * pushes a request id and marks the monitor, invokes the port, and casts the result. It then
 * clears the client data model unless caching is enabled, and pops the request id in a finally
 * block.
 */
package com.galrizo.services.strong.modelcore;

import com.galrizo.services.strong.modelcore._2011_06.IdManagement;
import com.teamcenter.soa.client.Connection;
import com.teamcenter.soa.client.model.StrongObjectFactory;
import com.teamcenter.soa.internal.client.Sender;
import com.teamcenter.soa.internal.common.Monitor;

public class IdManagementRestBindingStub extends IdManagementService{
    private Sender restSender;
	private Connection localConnection;
	final static String IDMANAGEMENT_201106_PORT_NAME = "ModelCore-2011-06-IdManagement";
	/**
	 * Stores the sender once from the connection, and runs StrongObjectFactory.init on each
	 * construction.
	 */
	public IdManagementRestBindingStub(Connection connection)
    {
    	localConnection = connection;
    	restSender = localConnection.getSender();
    	StrongObjectFactory.init();
    }
    @Override
    public  IdManagement.AssignResponse
     autoAssignValues (IdManagement.AssignInput[] assignInputs)
     {
         try
         {
       	restSender.pushRequestId();
       	// START MARK
        Monitor.markStart("com.galrizo.services.strong.modelcore.IdManagementRestBindingStub.autoAssignValues");
        	// Holds a single slot because autoAssignValues takes one parameter, the assignInputs
        	// array.
        	Object[] inputs = new Object[1];
        		inputs[0] = assignInputs;
        	IdManagement.AssignResponse ret =
        		((IdManagement.AssignResponse)restSender.invoke3(IDMANAGEMENT_201106_PORT_NAME, "autoAssignValues", inputs, IdManagement.class));
            // CLEAN UP ANY ICPOs THAT MAY HAVE BEEN CREATED
            if( !localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true")  )
            {
            	// Clears the whole client data model whenever the option is anything other than
            	// exactly "true", including "TRUE".
            	localConnection.getClientDataModel().removeAllObjects();
            }
            // END MARK
            Monitor.markEnd("com.galrizo.services.strong.modelcore.IdManagementRestBindingStub.autoAssignValues");
            return ret;
         }
         finally
        {
       	// Runs even when invoke3 or the cast throws, so the pushed id is always popped.
       	restSender.popRequestId();
        }
     }
}
