/*
 * Sends model-core data management requests through the connection's REST sender and returns typed
 * responses. The constructor stores the connection and its sender. Every operation follows the
 * same sequence: push a request id, mark the monitor start, pack its arguments into an Object
 * array, and call invoke3 with a port name and the interface class for that operation's version.
 * After the call, the client data model is emptied unless OPT_CACHE_MODEL_OBJECTS is exactly
 * "true", the monitor end is marked, and the request id is popped in a finally block.
 */
package com.galrizo.services.strong.modelcore;

import com.galrizo.services.strong.modelcore._2011_06.DataManagement;
import com.teamcenter.schemas.soa._2006_03.exceptions.ServiceException;
import com.teamcenter.soa.client.Connection;
import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.client.model.StrongObjectFactory;
import com.teamcenter.soa.client.model.strong.Mdl0ModelElement;
import com.teamcenter.soa.internal.client.Sender;
import com.teamcenter.soa.internal.common.Monitor;

/**
 * Answers for all three versioned interfaces that DataManagementService implements, and getService
 * builds it only when the connection's binding is "REST" in any letter case.
 */
public class DataManagementRestBindingStub extends DataManagementService{
    /**
     * Read once in the constructor, so this stub never sees a sender set on the connection later.
     */
    private Sender restSender;
	private Connection localConnection;
    /**
     * Each port name must match the version of the interface class passed with it to invoke3; this
     * 2011-06 port pairs with _2011_06.DataManagement.
     */
    final static String DATAMANAGEMENT_201106_PORT_NAME = "ModelCore-2011-06-DataManagement";
	final static String DATAMANAGEMENT_201406_PORT_NAME = "ModelCore-2014-06-DataManagement";
	final static String DATAMANAGEMENT_201410_PORT_NAME = "ModelCore-2014-10-DataManagement";
    public DataManagementRestBindingStub(Connection connection)
    {
    	localConnection = connection;
    	restSender = localConnection.getSender();
    	// Runs on every construction, so it has already run before any operation on this stub can
    	// be called.
    	StrongObjectFactory.init();
    }
    @Override
    public  DataManagement.DeleteModelContentResponse
     deleteModelContent (Mdl0ModelElement[] modelElements)
     {
         try
         {
       	// Paired with popRequestId in the finally block, which runs whether invoke3 and the cast
       	// succeed or throw.
       	restSender.pushRequestId();
       	// START MARK
        Monitor.markStart("com.galrizo.services.strong.modelcore.DataManagementRestBindingStub.deleteModelContent");
        	// Holds one slot per operation parameter, in declaration order; the array is sent even
        	// when modelElements is null.
        	Object[] inputs = new Object[1];
        		inputs[0] = modelElements;
        	// invoke3 returns Object, so if the sender yields any other type for this port and
        	// operation name, the cast throws ClassCastException.
        	DataManagement.DeleteModelContentResponse ret =
        		((DataManagement.DeleteModelContentResponse)restSender.invoke3(DATAMANAGEMENT_201106_PORT_NAME, "deleteModelContent", inputs, DataManagement.class));
            // CLEAN UP ANY ICPOs THAT MAY HAVE BEEN CREATED
            if( !localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true")  )
            {
            	// The option test is a case-sensitive equals, so a value such as "TRUE" still
            	// clears the whole client data model, not just the objects from this response.
            	localConnection.getClientDataModel().removeAllObjects();
            }
            // END MARK
            Monitor.markEnd("com.galrizo.services.strong.modelcore.DataManagementRestBindingStub.deleteModelContent");
            // If anything above throws, this line is skipped and only the finally block runs.
            return ret;
         }
         finally
        {
       	restSender.popRequestId();
        }
     }

    @Override
    @Deprecated
    public  DataManagement.SaveAsDescResponse
     getReviseDesc (ModelObject[] objects)
     {
         try
         {
       	restSender.pushRequestId();
       	// START MARK
        Monitor.markStart("com.galrizo.services.strong.modelcore.DataManagementRestBindingStub.getReviseDesc");     	
        	// Follows the same sequence as deleteModelContent, sending objects as the single input
        	// of the 2011-06 getReviseDesc operation.
        	Object[] inputs = new Object[1];
        		inputs[0] = objects;
        	DataManagement.SaveAsDescResponse ret =
        		((DataManagement.SaveAsDescResponse)restSender.invoke3(DATAMANAGEMENT_201106_PORT_NAME, "getReviseDesc", inputs, DataManagement.class));
            // CLEAN UP ANY ICPOs THAT MAY HAVE BEEN CREATED
            if( !localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true")  )
            {
            	localConnection.getClientDataModel().removeAllObjects();
            }
            // END MARK
            Monitor.markEnd("com.galrizo.services.strong.modelcore.DataManagementRestBindingStub.getReviseDesc");
            return ret;
         }
         finally
        {
       	restSender.popRequestId();
        }
     }

    @Override
    @Deprecated
    public  DataManagement.SaveAsObjectsResponse
     reviseObjects (DataManagement.SaveAsIn[] saveAsInputs)
     {
         try
         {
       	restSender.pushRequestId();
       	// START MARK
        Monitor.markStart("com.galrizo.services.strong.modelcore.DataManagementRestBindingStub.reviseObjects");
        	// Sends the SaveAsIn array as one element rather than spreading it across slots.
        	Object[] inputs = new Object[1];
        		inputs[0] = saveAsInputs;
        	DataManagement.SaveAsObjectsResponse ret =
        		((DataManagement.SaveAsObjectsResponse)restSender.invoke3(DATAMANAGEMENT_201106_PORT_NAME, "reviseObjects", inputs, DataManagement.class));
            // CLEAN UP ANY ICPOs THAT MAY HAVE BEEN CREATED
            if( !localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true")  )
            {
            	localConnection.getClientDataModel().removeAllObjects();
            }
            // END MARK
            Monitor.markEnd("com.galrizo.services.strong.modelcore.DataManagementRestBindingStub.reviseObjects");
            return ret;
         }
         finally
        {
       	restSender.popRequestId();
        }
     }

    
    
    @Override
    public  com.galrizo.services.strong.modelcore._2014_06.DataManagement.RelatedObjectsResponse
    queryRelatedObjects (com.galrizo.services.strong.modelcore._2014_06.DataManagement.RelatedObjectInput[] relatedObjectInputs)
    {
        try
        {
      	restSender.pushRequestId();
      	// START MARK
       Monitor.markStart("com.galrizo.services.strong.modelcore.DataManagementRestBindingStub.queryRelatedObjects");
       	Object[] inputs = new Object[1];
       		inputs[0] = relatedObjectInputs;
       	// Uses the 2014-06 port and interface class, so both must change together if this
       	// operation moves to another version.
       	com.galrizo.services.strong.modelcore._2014_06.DataManagement.RelatedObjectsResponse ret =
       		((com.galrizo.services.strong.modelcore._2014_06.DataManagement.RelatedObjectsResponse)restSender.invoke3(DATAMANAGEMENT_201406_PORT_NAME, "queryRelatedObjects", inputs, com.galrizo.services.strong.modelcore._2014_06.DataManagement.class));
           // CLEAN UP ANY ICPOs THAT MAY HAVE BEEN CREATED
           if( !localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true") )
           {
           	localConnection.getClientDataModel().removeAllObjects();
           }
           // END MARK
           Monitor.markEnd("com.galrizo.services.strong.modelcore.DataManagementRestBindingStub.queryRelatedObjects");
           return ret;
        }
        finally
       {
      	restSender.popRequestId();
       }
    }
    
    @Override
    public com.galrizo.services.strong.modelcore._2014_10.DataManagement.CloneModelContentResponse	cloneModelContent(com.galrizo.services.strong.modelcore._2014_10.DataManagement.CloneModelContentInfo cloneModelContentInfo) throws ServiceException
    {
        try
        {
        	restSender.pushRequestId();
        	// START MARK
             Monitor.markStart("com.galrizo.services.strong.modelcore.DataManagementRestBindingStub.cloneModelContent");     	
             	Object[] inputs = new Object[1];
             	inputs[0] = cloneModelContentInfo;
     			// Kept as Object so that a ServiceException returned by the sender can be detected
     			// before the cast.
     			Object ret = restSender.invoke3(DATAMANAGEMENT_201410_PORT_NAME, "cloneModelContent", inputs, com.galrizo.services.strong.modelcore._2014_10.DataManagement.class);
     			// Only this operation declares ServiceException. Rethrowing it here skips the
     			// cache cleanup and markEnd, while the finally block still pops the request id.
     			if(ret instanceof ServiceException)
     				throw (ServiceException)ret;

     			// This cast can only fail for a result that is neither a ServiceException nor a
     			// CloneModelContentResponse.
     			com.galrizo.services.strong.modelcore._2014_10.DataManagement.CloneModelContentResponse ret1 = (com.galrizo.services.strong.modelcore._2014_10.DataManagement.CloneModelContentResponse)ret;
        	 // CLEAN UP ANY ICPOs THAT MAY HAVE BEEN CREATED
     			if( !localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true") )
     			{
     				localConnection.getClientDataModel().removeAllObjects();
     			}
            // END MARK
     			Monitor.markEnd("com.galrizo.services.strong.modelcore.DataManagementRestBindingStub.cloneModelContent");
     			return ret1;
         }
         finally
        {
        	restSender.popRequestId();
        }
    }
}
