/*
 * Sends the two Realization operations over the connection's REST sender, each to the port of the
 * interface version that declares it. Both methods run the same sequence: push a request id, mark
 * a monitor start, pack the arguments into an Object array, invoke by port and operation name,
 * cast the result, optionally clear the client data model, mark the end and return. The request id
 * is popped in finally whichever way the call leaves. The sender and connection are taken once in
 * the constructor and shared by both methods.
 */
package com.quarevo.services.loose.cpdcore;

import com.quarevo.services.loose.cpdcore._2011_06.Realization;
import com.teamcenter.soa.client.Connection;
import com.teamcenter.soa.internal.client.Sender;
import com.teamcenter.soa.internal.common.Monitor;

public class RealizationRestBindingStub extends RealizationService
{
    private Sender restSender;
    private Connection localConnection;
    /**
     * Port names carry the interface version: updateWorksetSubsetContent goes to the 2011-06 port
     * and updateSubsetsContent to the 2017-05 one.
     */
    final static String REALIZATION_201106_PORT_NAME = "CpdCore-2011-06-Realization"; //$NON-NLS-1$
    final static String REALIZATION_201705_PORT_NAME = "CpdCore-2017-05-Realization"; //$NON-NLS-1$
    
    public RealizationRestBindingStub(Connection connection)
    {
        
        localConnection = connection;
        restSender = connection.getSender();

    }

    @SuppressWarnings("deprecation")
    @Override
    @Deprecated
    public Realization.UpdateWorksetSubsetContentResponse updateWorksetSubsetContent (Realization.UpdateWorksetSubsetContentInfo[] updateWorksetSubsetContentInfos)
    {
        try {
            restSender.pushRequestId();
            Monitor.markStart("com.quarevo.services.loose.cpdcore.RealizationRestBindingStub.updateWorksetSubsetContent"); 
            Object[] inputArgs = {
                    updateWorksetSubsetContentInfos
            }; 
            
            // The interface class passed last matches the port's version, and the Object reply is
            // cast to that version's response type.
            Realization.UpdateWorksetSubsetContentResponse output = (Realization.UpdateWorksetSubsetContentResponse) restSender.invoke3(REALIZATION_201106_PORT_NAME, "updateWorksetSubsetContent", inputArgs,  //$NON-NLS-1$
                    Realization.class);
            // Unless OPT_CACHE_MODEL_OBJECTS is exactly "true", every object in the client data
            // model is removed after the reply; because equals is case-sensitive, "TRUE" still
            // clears.
            if(!localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true")){ //$NON-NLS-1$
         		   localConnection.getClientDataModel().removeAllObjects();
         	   }
            // markEnd sits inside the try, so it runs only when invoke3 returns normally, while
            // popRequestId in finally runs either way.
            Monitor.markEnd("com.quarevo.services.loose.cpdcore.RealizationRestBindingStub.updateWorksetSubsetContent"); 
         	return output;
    		} 
    	finally {
    		restSender.popRequestId();
    	}
    }
  
    @Override
    public com.quarevo.services.loose.cpdcore._2017_05.Realization.SubsetContentsResponse updateSubsetsContent (com.quarevo.services.loose.cpdcore._2017_05.Realization.SubsetContentInfo[] updateSubsetsContentInput)
    {
        try {
            restSender.pushRequestId();
            Monitor.markStart("com.quarevo.services.loose.cpdcore.RealizationRestBindingStub.updateSubsetsContent"); 
            Object[] inputArgs = {
                    updateSubsetsContentInput
            }; 
            
            com.quarevo.services.loose.cpdcore._2017_05.Realization.SubsetContentsResponse output = (com.quarevo.services.loose.cpdcore._2017_05.Realization.SubsetContentsResponse) restSender.invoke3(REALIZATION_201705_PORT_NAME, "updateSubsetsContent", inputArgs,  //$NON-NLS-1$
                    com.quarevo.services.loose.cpdcore._2017_05.Realization.class);
            if(!localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true")){ //$NON-NLS-1$
         		   localConnection.getClientDataModel().removeAllObjects();
         	   }
            Monitor.markEnd("com.quarevo.services.loose.cpdcore.RealizationRestBindingStub.updateSubsetsContent"); 
         	return output;
    		} 
    	finally {
    		restSender.popRequestId();
    	}
    }
}
