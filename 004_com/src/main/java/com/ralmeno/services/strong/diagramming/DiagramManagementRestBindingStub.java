/*
 * Sends diagram management requests over a REST binding and implements the operations of both the
 * 2011-06 and 2012-09 interfaces. Every operation runs the same sequence: push a request id on the
 * shared Sender, mark a Monitor start, wrap the single input in a one-element argument array, and
 * call invoke3 with a port name, the operation name and the interface class. It then casts the
 * result, clears the connection's client data model unless the OPT_CACHE_MODEL_OBJECTS option is
 * "true", marks the Monitor end and returns. The finally block pops the request id so push and pop
 * stay paired even when invoke3 or the cast throws. The Connection and its Sender are captured
 * once in the constructor and shared by every call on the instance.
 */
package com.ralmeno.services.strong.diagramming;

import com.ralmeno.services.strong.diagramming._2011_06.DiagramManagement;
import com.teamcenter.soa.client.Connection;
import com.teamcenter.soa.client.model.StrongObjectFactory;
import com.teamcenter.soa.internal.client.Sender;
import com.teamcenter.soa.internal.common.Monitor;

public class DiagramManagementRestBindingStub extends DiagramManagementService
{
    /**
     * Taken from the connection once; every operation pushes and pops its request id on this same
     * object.
     */
    private Sender restSender;
	private Connection localConnection;

    /**
     * Port names pick the versioned endpoint: every 2011-06 operation uses the first, and only the
     * 2012-09 createOrUpdateTemplate overload uses the second.
     */
    final static String DIAGRAMMANAGEMENT_201106_PORT_NAME = "Diagramming-2011-06-DiagramManagement";
    final static String DIAGRAMMANAGEMENT_201209_PORT_NAME = "Diagramming-2012-09-DiagramManagement";
    
    /**
     * Created by DiagramManagementService.getService for REST connections; each construction calls
     * StrongObjectFactory.init again.
     */
    public DiagramManagementRestBindingStub(Connection connection)
    {
        // Get the local Connection and Sender class instances.
        localConnection = connection;
        // The Sender must come from the same Connection whose options and client data model each
        // operation consults after its call.
        restSender = localConnection.getSender();
        
        // Initialize the StrongObjectFactory.
        StrongObjectFactory.init();
    }

    
  // Operation createDiagram
    @Override
    public DiagramManagement.CreateDiagramResponse createDiagram(DiagramManagement.CreateDiagramInputInfo[] inputs)
    {
        try
        {
            // Paired with the pop in finally, which runs whether invoke3 returns normally, throws,
            // or the cast fails.
            restSender.pushRequestId();
            
            // The Monitor label is the fully qualified method name; markEnd below sits outside
            // finally, so it is not reached when the call throws.
            Monitor.markStart("com.ralmeno.services.strong.diagramming.DiagramManagementRestBindingStub.createDiagram");
            
            // invoke3 takes its arguments as an Object array; this operation passes one element,
            // the whole inputs array.
            Object[] args = { inputs };
            // The reply is cast to the createDiagram response type; a reply of another type
            // surfaces as a ClassCastException, still followed by the pop in finally.
            DiagramManagement.CreateDiagramResponse response = ((DiagramManagement.CreateDiagramResponse)restSender.invoke3(DIAGRAMMANAGEMENT_201106_PORT_NAME, 
                                                                            "createDiagram", 
                                                                            args, 
                                                                            DiagramManagement.class));
            
            // Unless the OPT_CACHE_MODEL_OBJECTS preference is true, remove all the
            // ModelObjects previously cached in the client.
            if( !localConnection.getOption( "OPT_CACHE_MODEL_OBJECTS" ).equals( "true") )
            {
                // The option check is case sensitive: only the exact string "true" keeps the
                // cache, so "TRUE" or "yes" still clears every cached object after the call.
                localConnection.getClientDataModel().removeAllObjects();
            }
            
            Monitor.markEnd("com.ralmeno.services.strong.diagramming.DiagramManagementRestBindingStub.createDiagram");
            
            return response;
        }
        finally
        {
            // Undoes the push made at the start of the try, keeping the Sender's request ids
            // balanced across calls.
            restSender.popRequestId();
        }
    }
    


 // Operation createOrUpdateTemplate
    @Override
    @Deprecated
     public DiagramManagement.CreateOrUpdateTemplateResponse createOrUpdateTemplate(DiagramManagement.CreateOrUpdateTemplateInputInfo inputs)
    {
        // Deprecated overload on the 2011-06 port; it takes a single input object rather than an
        // array but otherwise runs the same sequence as createDiagram.
        try
        {
            restSender.pushRequestId();
            
            Monitor.markStart("com.ralmeno.services.strong.diagramming.DiagramManagementRestBindingStub.createOrUpdateTemplate");
            
            Object[] args = { inputs };
            DiagramManagement.CreateOrUpdateTemplateResponse response = ((DiagramManagement.CreateOrUpdateTemplateResponse)restSender.invoke3(DIAGRAMMANAGEMENT_201106_PORT_NAME, 
                                                                            "createOrUpdateTemplate", 
                                                                            args, 
                                                                            DiagramManagement.class));
            
            // Unless the OPT_CACHE_MODEL_OBJECTS preference is true, remove all the
            // ModelObjects previously cached in the client.
            if( !localConnection.getOption( "OPT_CACHE_MODEL_OBJECTS" ).equals( "true") )
            {
                localConnection.getClientDataModel().removeAllObjects();
            }
            
            Monitor.markEnd("com.ralmeno.services.strong.diagramming.DiagramManagementRestBindingStub.createOrUpdateTemplate");
            
            return response;
        }
        finally
        {
            restSender.popRequestId();
        }
    }
    
    
 // Operation getDiagramMembers
    @Override
    public DiagramManagement.GetDiagramMembersResponse getDiagramMembers(DiagramManagement.GetDiagramMembersInputInfo[] inputs)
    {
        try
        {
            // Same sequence as createDiagram, sent as getDiagramMembers on the 2011-06 port.
            restSender.pushRequestId();
            
            Monitor.markStart("com.ralmeno.services.strong.diagramming.DiagramManagementRestBindingStub.getDiagramMembers");
            
            Object[] args = { inputs };
            DiagramManagement.GetDiagramMembersResponse response = ((DiagramManagement.GetDiagramMembersResponse)restSender.invoke3(DIAGRAMMANAGEMENT_201106_PORT_NAME, 
                                                                            "getDiagramMembers", 
                                                                            args, 
                                                                            DiagramManagement.class));
            
         // Unless the OPT_CACHE_MODEL_OBJECTS preference is true, remove all the
            // ModelObjects previously cached in the client.
            if( !localConnection.getOption( "OPT_CACHE_MODEL_OBJECTS" ).equals( "true") )
            {
                // Even this read operation clears the client data model afterwards unless caching
                // is enabled.
                localConnection.getClientDataModel().removeAllObjects();
            }
            
            Monitor.markEnd("com.ralmeno.services.strong.diagramming.DiagramManagementRestBindingStub.getDiagramMembers");
            
            return response;
        }
        finally
        {
            restSender.popRequestId();
        }
    }
    
    
     // Operation openDiagram
    @Override
     public DiagramManagement.OpenDiagramResponse openDiagram(DiagramManagement.OpenDiagramInputInfo[] inputs)
    {
        try
        {
            // Same sequence as createDiagram, sent as openDiagram on the 2011-06 port.
            restSender.pushRequestId();
            
            Monitor.markStart("com.ralmeno.services.strong.diagramming.DiagramManagementRestBindingStub.openDiagram");
            
            Object[] args = {  inputs  };
            DiagramManagement.OpenDiagramResponse response = ((DiagramManagement.OpenDiagramResponse)restSender.invoke3(DIAGRAMMANAGEMENT_201106_PORT_NAME, 
                                                                            "openDiagram", 
                                                                            args, 
                                                                            DiagramManagement.class));
            
            // Unless the OPT_CACHE_MODEL_OBJECTS preference is true, remove all the
            // ModelObjects previously cached in the client.
            if( !localConnection.getOption( "OPT_CACHE_MODEL_OBJECTS" ).equals( "true") )
            {
                localConnection.getClientDataModel().removeAllObjects();
            }
            
            Monitor.markEnd("com.ralmeno.services.strong.diagramming.DiagramManagementRestBindingStub.openDiagram");
            
            return response;
        }
        finally
        {
            restSender.popRequestId();
        }
    }
    
     // Operation saveDiagram
    @Override
     public DiagramManagement.SaveDiagramResponse saveDiagram(DiagramManagement.SaveDiagramInputInfo[] inputs)
    {
        try
        {
            // Same sequence as createDiagram, sent as saveDiagram on the 2011-06 port.
            restSender.pushRequestId();
            
            Monitor.markStart("com.ralmeno.services.strong.diagramming.DiagramManagementRestBindingStub.saveDiagram");
            
            Object[] args = { inputs };
            DiagramManagement.SaveDiagramResponse response = ((DiagramManagement.SaveDiagramResponse)restSender.invoke3(DIAGRAMMANAGEMENT_201106_PORT_NAME, 
                                                                            "saveDiagram", 
                                                                            args, 
                                                                            DiagramManagement.class));
       
            // Unless the OPT_CACHE_MODEL_OBJECTS preference is true, remove all the
            // ModelObjects previously cached in the client.
            if( !localConnection.getOption( "OPT_CACHE_MODEL_OBJECTS" ).equals( "true") )
            {
                localConnection.getClientDataModel().removeAllObjects();
            }
            
            Monitor.markEnd("com.ralmeno.services.strong.diagramming.DiagramManagementRestBindingStub.saveDiagram");
            
            return response;
        }
        finally
        {
            restSender.popRequestId();
        }
    }
    
     // Operation createOrUpdateTemplate
    @Override
     public DiagramManagement.CreateOrUpdateTemplateResponse createOrUpdateTemplate(com.ralmeno.services.strong.diagramming._2012_09.DiagramManagement.CreateOrUpdateTemplateInputInfo1 inputs)
    {
        // Overload for the 2012-09 input type: it targets the 2012-09 port and passes the 2012-09
        // interface class to invoke3, yet casts the reply to the 2011-06
        // CreateOrUpdateTemplateResponse, the return type declared here.
        try
        {
            restSender.pushRequestId();
            
            // Uses the same Monitor label as the 2011-06 overload of this operation.
            Monitor.markStart("com.ralmeno.services.strong.diagramming.DiagramManagementRestBindingStub.createOrUpdateTemplate");
            
            Object[] args = { inputs };
            DiagramManagement.CreateOrUpdateTemplateResponse response = ((DiagramManagement.CreateOrUpdateTemplateResponse)restSender.invoke3(DIAGRAMMANAGEMENT_201209_PORT_NAME, 
                                                                            "createOrUpdateTemplate", 
                                                                            args, 
                                                                            com.ralmeno.services.strong.diagramming._2012_09.DiagramManagement.class));
            
            // Unless the OPT_CACHE_MODEL_OBJECTS preference is true, remove all the
            // ModelObjects previously cached in the client.
            if( !localConnection.getOption( "OPT_CACHE_MODEL_OBJECTS" ).equals( "true") )
            {
                localConnection.getClientDataModel().removeAllObjects();
            }
            
            Monitor.markEnd("com.ralmeno.services.strong.diagramming.DiagramManagementRestBindingStub.createOrUpdateTemplate");
            
            return response;
        }
        finally
        {
            restSender.popRequestId();
        }
    }
    

}
