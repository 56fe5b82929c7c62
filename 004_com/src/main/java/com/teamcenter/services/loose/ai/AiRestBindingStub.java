/*
 * Runs each Ai service operation of this client as a remote request. Each overriding method packs
 * its arguments into an Object array in declaration order and hands it to the connection's Sender,
 * together with a versioned port name, an operation name and the matching Ai interface class. It
 * then casts the result to the declared response type. Each call is wrapped by a pushed and popped
 * request id and by Monitor start and end marks labelled with this class name plus the method
 * name. Unless the connection option OPT_CACHE_MODEL_OBJECTS is exactly "true", the connection's
 * client data model is emptied after each successful call. The only state is the connection and
 * its sender, both set once in the constructor and shared by all calls.
 */
package com.teamcenter.services.loose.ai;

import com.teamcenter.schemas.soa._2006_03.exceptions.ServiceException;
import com.teamcenter.services.loose.ai._2006_03.Ai;
import com.teamcenter.soa.client.Connection;
import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.client.model.ServiceData;
import com.teamcenter.soa.internal.client.Sender;
import com.teamcenter.soa.internal.common.Monitor;

/**
 * Subclass of AiService whose overrides all follow one template. In each method the port constant
 * and the interface class handed to invoke3 come from the same version, for example
 * AI_200712_PORT_NAME with the _2007_12 Ai class. A new operation should be modelled on a method
 * of the same version so that this pairing holds.
 */
public class AiRestBindingStub extends AiService
{
    /**
     * Sender fetched from the connection once, in the constructor, and then used for every push,
     * invoke3 and pop. Each request made through this stub goes through this one instance for the
     * stub's whole lifetime.
     */
    private Sender restSender;
    /**
     * Connection the stub was built with. Apart from supplying the sender, it is queried on each
     * successful call for the OPT_CACHE_MODEL_OBJECTS option and for the client data model that
     * may be cleared.
     */
    private Connection localConnection;
    /**
     * Port names passed as the first argument of invoke3, one per interface version. The date in
     * each name matches the package of the Ai class sent with it, so every 2006-03 operation
     * shares this constant while each later version has its own. They are package-private static
     * finals, so other classes in this package can read them.
     */
    static final String AI_200603_PORT_NAME = "Ai-2006-03-Ai";
    static final String AI_200712_PORT_NAME = "Ai-2007-12-Ai";
    static final String AI_200805_PORT_NAME = "Ai-2008-05-Ai";
    static final String AI_200806_PORT_NAME = "Ai-2008-06-Ai";
    static final String AI_200906_PORT_NAME = "Ai-2009-06-Ai";
    static final String AI_200910_PORT_NAME = "Ai-2009-10-Ai";
    static final String AI_201009_PORT_NAME = "Ai-2010-09-Ai";
    static final String AI_201209_PORT_NAME = "Ai-2012-09-Ai";
    static final String AI_201305_PORT_NAME = "Ai-2013-05-Ai";
    static final String AI_201312_PORT_NAME = "Ai-2013-12-Ai";
    static final String AI_201412_PORT_NAME = "Ai-2014-12-Ai";
    static final String AI_201806_PORT_NAME = "Ai-2018-06-Ai";

    /**
     * Stores the connection and reads its sender straight away, so getSender is consulted only
     * here. Building a stub makes no remote call; the first request happens when an operation
     * method is invoked.
     */
    public AiRestBindingStub(Connection connection)
    {
        localConnection = connection;
        restSender = localConnection.getSender();
    }
    
    
    
    /**
     * Sends all project creation entries to the 2006-03 createProjects operation in one request
     * and returns the ServiceData the sender produced. An empty array is still sent, as one
     * parameter holding zero entries.
     */
    @Override
    public ServiceData createProjects(Ai.ProjectCreationData[] projectNames) throws ServiceException  
    {
        try
        {
            // The push is the first step inside try, so the finally block pops the request id on
            // every exit path. This covers a thrown ServiceException, a failing invoke3 and a
            // failing cast, which keeps pushes and pops paired for each call.
            restSender.pushRequestId();
            // The label is the fully qualified class name plus the method name. markEnd is reached
            // only on the successful path, so a call that throws leaves a start mark with no
            // matching end mark.
            Monitor.markStart("com.teamcenter.services.loose.ai.AiRestBindingStub.createProjects");
                  
            // The whole ProjectCreationData array becomes one element of the parameter array, so
            // the sender receives exactly one parameter rather than one per project.
            Object[] parameters = {projectNames};
            // invoke3 receives the port, the operation name, the packed arguments and the 2006-03
            // Ai class. Its result is typed Object and may be a ServiceException instead of a
            // response, which is why the test below runs before any cast.
            Object objResult = restSender.invoke3(AI_200603_PORT_NAME, "createProjects",  parameters , Ai.class);
            
            // When the sender hands back a ServiceException as its result, it is rethrown here so
            // the caller sees the declared checked exception. Without this test the cast below
            // would raise ClassCastException instead.
            if(objResult instanceof ServiceException)
                throw (ServiceException) objResult;
                
            // Any other result that is not ServiceData makes this cast throw ClassCastException. A
            // null result passes the cast and is returned as null.
            com.teamcenter.soa.client.model.ServiceData serviceData = ( com.teamcenter.soa.client.model.ServiceData) objResult;
            
            // Post process ServiceData 
            if(!localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true"))
                localConnection.getClientDataModel().removeAllObjects();            
            
            // Reached only after the optional cache clear above. That check uses String.equals, so
            // only the exact, case-sensitive value "true" keeps cached objects. For example,
            // "TRUE" or "false" both empty the client data model, after the response has already
            // been cast.
            Monitor.markEnd("com.teamcenter.services.loose.ai.AiRestBindingStub.createProjects");
              return(serviceData);
                        
        } finally {
            // Runs whether the call returned or threw, undoing the push at the top of try so the
            // sender's request id state is as it was before the call.
            restSender.popRequestId();
        }
    }
    
    /**
     * Asks the 2006-03 generateStructure operation to build a structure for the given application
     * references, scope and configuration, with maxExchanges passed through unchanged.
     */
    @Override
    public Ai.GenerateStructureResponse generateStructure(Ai.ApplicationRef [] appRefs, String processScope,Ai.Configuration selectedConfig , int maxExchanges) throws ServiceException  
    {
        try
        {
            restSender.pushRequestId();
            Monitor.markStart("com.teamcenter.services.loose.ai.AiRestBindingStub.generateStructure");
                  
            // The int maxExchanges is autoboxed into an Integer to fit the Object array. The
            // sender receives four parameters in this order: appRefs, processScope,
            // selectedConfig, maxExchanges.
            Object[] parameters = {appRefs,processScope,selectedConfig,maxExchanges};
            Object objResult = restSender.invoke3(AI_200603_PORT_NAME, "generateStructure",  parameters , Ai.class);
            
            if(objResult instanceof ServiceException)
                throw (ServiceException) objResult;
                
            // The cast targets the 2006-03 GenerateStructureResponse, matching the interface class
            // passed to invoke3.
            Ai.GenerateStructureResponse response = (com.teamcenter.services.loose.ai._2006_03.Ai.GenerateStructureResponse) objResult;
            
            // Post process ServiceData 
            if(!localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true"))
                localConnection.getClientDataModel().removeAllObjects();
            
            Monitor.markEnd("com.teamcenter.services.loose.ai.AiRestBindingStub.generateStructure");
              return(response);
                        
        } finally {
            restSender.popRequestId();
        }        
        
    }
    
    /**
     * Requests read tickets for the referenced application objects from the 2006-03
     * getFileReadTickets operation. The whole appRefs array travels as a single parameter.
     */
    @Override
    public Ai.GetFileReadTicketsResponse getFileReadTickets(Ai.ApplicationRef[] appRefs) throws ServiceException  
    {
        try
        {
            restSender.pushRequestId();
            Monitor.markStart("com.teamcenter.services.loose.ai.AiRestBindingStub.getFileReadTickets");
                  
            Object[] parameters = {appRefs};
            Object objResult = restSender.invoke3(AI_200603_PORT_NAME, "getFileReadTickets",  parameters , Ai.class);
            
            if(objResult instanceof ServiceException)
                throw (ServiceException) objResult;
                
            Ai.GetFileReadTicketsResponse response = (com.teamcenter.services.loose.ai._2006_03.Ai.GetFileReadTicketsResponse) objResult;
            
            // Post process ServiceData 
            if(!localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true"))
                localConnection.getClientDataModel().removeAllObjects();
            
            Monitor.markEnd("com.teamcenter.services.loose.ai.AiRestBindingStub.getFileReadTickets");
              return(response);
                        
        } finally {
            restSender.popRequestId();
        }        
        
        
    }
    
    /**
     * Requests write tickets from the 2006-03 getFileWriteTickets operation. recipes and myPath go
     * to the sender as two separate array parameters, and this code does not compare their lengths
     * or contents.
     */
    @Override
    public Ai.GetFileWriteTicketsResponse getFileWriteTickets(String[] recipes,String[] myPath) throws ServiceException  
    {
        try
        {
            restSender.pushRequestId();
            Monitor.markStart("com.teamcenter.services.loose.ai.AiRestBindingStub.getFileWriteTickets");
                  
            Object[] parameters = {recipes,myPath};
            Object objResult = restSender.invoke3(AI_200603_PORT_NAME, "getFileWriteTickets",  parameters , Ai.class);
            
            if(objResult instanceof ServiceException)
                throw (ServiceException) objResult;
                
            Ai.GetFileWriteTicketsResponse response = (com.teamcenter.services.loose.ai._2006_03.Ai.GetFileWriteTicketsResponse) objResult;
            
            // Post process ServiceData 
            if(!localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true"))
                localConnection.getClientDataModel().removeAllObjects();
            
            Monitor.markEnd("com.teamcenter.services.loose.ai.AiRestBindingStub.getFileWriteTickets");
              return(response);
                        
        } finally {
            restSender.popRequestId();
        }  
    }
    
    /**
     * 2006-03 getProjects, taking the 2006-03 ProjectFilter. The overload further down takes the
     * 2012-09 filter and goes to the 2012-09 port. Both overloads use the same Monitor label, so
     * timing marks cannot tell them apart.
     */
    @Override
    public ServiceData getProjects(Ai.ProjectFilter filter) throws ServiceException  
    {
        try
        {
            restSender.pushRequestId();
            Monitor.markStart("com.teamcenter.services.loose.ai.AiRestBindingStub.getProjects");
                  
            Object[] parameters = {filter};
            Object objResult = restSender.invoke3(AI_200603_PORT_NAME, "getProjects",  parameters , Ai.class);
            
            if(objResult instanceof ServiceException)
                throw (ServiceException) objResult;
                
            // Operations that answer with plain ServiceData are cast straight to that type; no
            // wrapper response object is involved.
            com.teamcenter.soa.client.model.ServiceData serviceData = ( com.teamcenter.soa.client.model.ServiceData) objResult;
            
            // Post process ServiceData 
            if(!localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true"))
                localConnection.getClientDataModel().removeAllObjects();            
            
            Monitor.markEnd("com.teamcenter.services.loose.ai.AiRestBindingStub.getProjects");
              return(serviceData);
                        
        } finally {
            restSender.popRequestId();
        }        
        
    }
    
    /**
     * Sends object references and property names to the 2006-03 getPropertiesOfObjects operation
     * as two parameters, in that order, and returns its typed response.
     */
    @Override
    public Ai.GetPropertiesOfObjectsResponse getPropertiesOfObjects(Ai.ApplicationRef[] appRefs,String[] propertyNames) throws ServiceException
    {
        try
        {
            restSender.pushRequestId();
            Monitor.markStart("com.teamcenter.services.loose.ai.AiRestBindingStub.getPropertiesOfObjects");
                  
            Object[] parameters = {appRefs,propertyNames};
            Object objResult = restSender.invoke3(AI_200603_PORT_NAME, "getPropertiesOfObjects",  parameters , Ai.class);
            
            if(objResult instanceof ServiceException)
                throw (ServiceException) objResult;
                
            Ai.GetPropertiesOfObjectsResponse response = (com.teamcenter.services.loose.ai._2006_03.Ai.GetPropertiesOfObjectsResponse) objResult;
            
            // Post process ServiceData 
            if(!localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true"))
                localConnection.getClientDataModel().removeAllObjects();
            
            Monitor.markEnd("com.teamcenter.services.loose.ai.AiRestBindingStub.getPropertiesOfObjects");
              return(response);
                        
        } finally {
            restSender.popRequestId();
        }          
        
    }
    
    /**
     * Passes a single ticket string to the 2006-03 getStructureWriteTicket operation. The string
     * is placed in the array as is, and this code does not check it for null or emptiness.
     */
    @Override
    public Ai.GetStructureWriteTicketResponse getStructureWriteTicket(String fmsTicket) throws ServiceException  
    {
        try
        {
            restSender.pushRequestId();
            Monitor.markStart("com.teamcenter.services.loose.ai.AiRestBindingStub.getStructureWriteTicket");
                  
            Object[] parameters = {fmsTicket};
            Object objResult = restSender.invoke3(AI_200603_PORT_NAME, "getStructureWriteTicket",  parameters , Ai.class);
            
            if(objResult instanceof ServiceException)
                throw (ServiceException) objResult;
                
            Ai.GetStructureWriteTicketResponse response = (com.teamcenter.services.loose.ai._2006_03.Ai.GetStructureWriteTicketResponse) objResult;
            
            // Post process ServiceData 
            if(!localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true"))
                localConnection.getClientDataModel().removeAllObjects();
            
            Monitor.markEnd("com.teamcenter.services.loose.ai.AiRestBindingStub.getStructureWriteTicket");
              return(response);
                        
        } finally {
            restSender.popRequestId();
        }         
       
        
    }
    
    /**
     * Asks the 2006-03 objectsExist operation about the given references and returns its
     * ObjectsExistResponse. The cache clear afterwards runs on the same conditions as for every
     * other operation.
     */
    @Override
    public Ai.ObjectsExistResponse objectsExist(Ai.ApplicationRef[] appRefs) throws ServiceException  
    {
        try
        {
            restSender.pushRequestId();
            Monitor.markStart("com.teamcenter.services.loose.ai.AiRestBindingStub.objectsExist");
                  
            Object[] parameters = {appRefs};
            Object objResult = restSender.invoke3(AI_200603_PORT_NAME, "objectsExist",  parameters , Ai.class);
            
            if(objResult instanceof ServiceException)
                throw (ServiceException) objResult;
                
            Ai.ObjectsExistResponse response = (com.teamcenter.services.loose.ai._2006_03.Ai.ObjectsExistResponse) objResult;
            
            // Post process ServiceData 
            if(!localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true"))
                localConnection.getClientDataModel().removeAllObjects();
            
            Monitor.markEnd("com.teamcenter.services.loose.ai.AiRestBindingStub.objectsExist");
              return(response);
                        
        } finally {
            restSender.popRequestId();
        }            
        
    }
    
    /**
     * Sends an object id, a software id and a configuration to the 2006-03 processStructure
     * operation. The two strings are passed unchecked, in the order objectID then softwareID.
     */
    @Override
    public ServiceData processStructure(String objectID, String softwareID,Ai.Configuration config) throws ServiceException
    {
        try
        {
            restSender.pushRequestId();
            Monitor.markStart("com.teamcenter.services.loose.ai.AiRestBindingStub.processStructure");
                  
            Object[] parameters = {objectID,softwareID,config};
            Object objResult = restSender.invoke3(AI_200603_PORT_NAME, "processStructure",  parameters , Ai.class);
            
            if(objResult instanceof ServiceException)
                throw (ServiceException) objResult;
                
            com.teamcenter.soa.client.model.ServiceData serviceData = ( com.teamcenter.soa.client.model.ServiceData) objResult;
            
            // Post process ServiceData 
            if(!localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true"))
                localConnection.getClientDataModel().removeAllObjects();            
            
            Monitor.markEnd("com.teamcenter.services.loose.ai.AiRestBindingStub.processStructure");
              return(serviceData);
                        
        } finally {
            restSender.popRequestId();
        }         
                
        
    }
    
    /**
     * Commits the final file data against one model object through the 2006-03 commitFiles
     * operation. The ModelObject reference is the first parameter and the CommitFileData array the
     * second.
     */
    @Override
    public Ai.CommitFilesResponse commitFiles(ModelObject objectRef,Ai.CommitFileData[] finalData) throws ServiceException
    {
        try
        {
            restSender.pushRequestId();
            Monitor.markStart("com.teamcenter.services.loose.ai.AiRestBindingStub.commitFiles");
                  
            Object[] parameters = {objectRef,finalData};
            Object objResult = restSender.invoke3(AI_200603_PORT_NAME, "commitFiles",  parameters , Ai.class);
            
            if(objResult instanceof ServiceException)
                throw (ServiceException) objResult;
                
            Ai.CommitFilesResponse response = (com.teamcenter.services.loose.ai._2006_03.Ai.CommitFilesResponse) objResult;
            
            // Post process ServiceData 
            if(!localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true"))
                localConnection.getClientDataModel().removeAllObjects();
            
            Monitor.markEnd("com.teamcenter.services.loose.ai.AiRestBindingStub.commitFiles");
              return(response);
                        
        } finally {
            restSender.popRequestId();
        }                 
        
    }
    
    /**
     * Commits a structure file ticket plus an application data string for one model object through
     * the 2006-03 commitStructureFile operation.
     */
    @Override
    public Ai.CommitStructureFileResponse commitStructureFile(ModelObject objectRef,Ai.FileTicket structureTicket ,String appData) throws ServiceException
    {
        try
        {
            restSender.pushRequestId();
            Monitor.markStart("com.teamcenter.services.loose.ai.AiRestBindingStub.commitStructureFile");
                  
            Object[] parameters = {objectRef,structureTicket,appData};
            Object objResult = restSender.invoke3(AI_200603_PORT_NAME, "commitStructureFile",  parameters , Ai.class);
            
            if(objResult instanceof ServiceException)
                throw (ServiceException) objResult;
                
            // If the client data model is cleared after this cast, the model objects cached before
            // the call are removed as well; only the response object in hand is returned to the
            // caller.
            Ai.CommitStructureFileResponse response = (com.teamcenter.services.loose.ai._2006_03.Ai.CommitStructureFileResponse) objResult;
            
            // Post process ServiceData 
            if(!localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true"))
                localConnection.getClientDataModel().removeAllObjects();
            
            Monitor.markEnd("com.teamcenter.services.loose.ai.AiRestBindingStub.commitStructureFile");
              return(response);
                        
        } finally {
            restSender.popRequestId();
        }           
    
        
    }
    
    /**
     * Creates a publish request under rootRef through the 2006-03 createPublishRequest operation.
     * The request detail and external id are passed in that order after the root.
     */
    @Override
    public Ai.CreatePublishRequestResponse createPublishRequest(ModelObject rootRef, Ai.RequestDetail requestDetail,String externalID) throws ServiceException
    {
        try
        {
            restSender.pushRequestId();
            Monitor.markStart("com.teamcenter.services.loose.ai.AiRestBindingStub.createPublishRequest");
                  
            Object[] parameters = {rootRef,requestDetail,externalID};
            Object objResult = restSender.invoke3(AI_200603_PORT_NAME, "createPublishRequest",  parameters , Ai.class);
            
            if(objResult instanceof ServiceException)
                throw (ServiceException) objResult;
                
            Ai.CreatePublishRequestResponse response = (com.teamcenter.services.loose.ai._2006_03.Ai.CreatePublishRequestResponse) objResult;
            
            // Post process ServiceData 
            if(!localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true"))
                localConnection.getClientDataModel().removeAllObjects();
            
            Monitor.markEnd("com.teamcenter.services.loose.ai.AiRestBindingStub.createPublishRequest");
              return(response);
                        
        } finally {
            restSender.popRequestId();
        }                 
        
        
    }
    
    /**
     * Deletes the given projects through the 2006-03 deleteProjects operation and returns the
     * resulting ServiceData. The whole array is one parameter, so an empty array still produces a
     * request.
     */
    @Override
    public ServiceData deleteProjects(ModelObject[] projects) throws ServiceException
    {
        try
        {
            restSender.pushRequestId();
            Monitor.markStart("com.teamcenter.services.loose.ai.AiRestBindingStub.deleteProjects");
                  
            Object[] parameters = {projects};
            Object objResult = restSender.invoke3(AI_200603_PORT_NAME, "deleteProjects",  parameters , Ai.class);
            
            if(objResult instanceof ServiceException)
                throw (ServiceException) objResult;
                
            com.teamcenter.soa.client.model.ServiceData serviceData = ( com.teamcenter.soa.client.model.ServiceData) objResult;
            
            // Post process ServiceData 
            if(!localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true"))
                localConnection.getClientDataModel().removeAllObjects();            
            
            Monitor.markEnd("com.teamcenter.services.loose.ai.AiRestBindingStub.deleteProjects");
              return(serviceData);
                        
        } finally {
            restSender.popRequestId();
        } 
        
    }
    
    /**
     * Deletes the given requests through the 2006-03 deleteRequests operation, packed the same way
     * as deleteProjects.
     */
    @Override
    public ServiceData deleteRequests(ModelObject[] requests) throws ServiceException
    {
        try
        {
            restSender.pushRequestId();
            Monitor.markStart("com.teamcenter.services.loose.ai.AiRestBindingStub.deleteRequests");
                  
            Object[] parameters = {requests};
            Object objResult = restSender.invoke3(AI_200603_PORT_NAME, "deleteRequests",  parameters , Ai.class);
            
            if(objResult instanceof ServiceException)
                throw (ServiceException) objResult;
                
            com.teamcenter.soa.client.model.ServiceData serviceData = ( com.teamcenter.soa.client.model.ServiceData) objResult;
            
            // Post process ServiceData 
            if(!localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true"))
                localConnection.getClientDataModel().removeAllObjects();            
            
            Monitor.markEnd("com.teamcenter.services.loose.ai.AiRestBindingStub.deleteRequests");
              return(serviceData);
                        
        } finally {
            restSender.popRequestId();
        } 
        
    }
    
    /**
     * Ends an exchange for requestRef through the 2006-03 endExchange operation, sending the root
     * id and status info after the request reference.
     */
    @Override
    public ServiceData endExchange(ModelObject requestRef, String rootID, Ai.StatusInfo statusInfo) throws ServiceException
    {
        try
        {
            restSender.pushRequestId();
            Monitor.markStart("com.teamcenter.services.loose.ai.AiRestBindingStub.endExchange");
                  
            Object[] parameters = {requestRef,rootID,statusInfo};
            Object objResult = restSender.invoke3(AI_200603_PORT_NAME, "endExchange",  parameters , Ai.class);
            
            if(objResult instanceof ServiceException)
                throw (ServiceException) objResult;
                
            com.teamcenter.soa.client.model.ServiceData serviceData = ( com.teamcenter.soa.client.model.ServiceData) objResult;
            
            // Post process ServiceData 
            if(!localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true"))
                localConnection.getClientDataModel().removeAllObjects();            
            
            Monitor.markEnd("com.teamcenter.services.loose.ai.AiRestBindingStub.endExchange");
              return(serviceData);
                        
        } finally {
            restSender.popRequestId();
        }         
        
        
    }
    
    /**
     * Asks the 2006-03 generateFullSyncRequest operation for a full sync request. The sender
     * receives four parameters in this order: root, software id, recipe, additional references.
     */
    @Override
    public Ai.GenerateFullSyncRequestResponse generateFullSyncRequest(ModelObject rootRef, String softwareID, String recipe,Ai.ApplicationRef[] addRefs) throws ServiceException
    {
        try
        {
            restSender.pushRequestId();
            Monitor.markStart("com.teamcenter.services.loose.ai.AiRestBindingStub.generateFullSyncRequest");
                  
            Object[] parameters = {rootRef,softwareID,recipe,addRefs};
            Object objResult = restSender.invoke3(AI_200603_PORT_NAME, "generateFullSyncRequest",  parameters , Ai.class);
            
            if(objResult instanceof ServiceException)
                throw (ServiceException) objResult;
                
            Ai.GenerateFullSyncRequestResponse response = (com.teamcenter.services.loose.ai._2006_03.Ai.GenerateFullSyncRequestResponse) objResult;
            
            // Post process ServiceData 
            if(!localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true"))
                localConnection.getClientDataModel().removeAllObjects();
            
            Monitor.markEnd("com.teamcenter.services.loose.ai.AiRestBindingStub.generateFullSyncRequest");
              return(response);
                        
        } finally {
            restSender.popRequestId();
        }                 
        
        
    }
    
    /**
     * Fetches the next approved request for a workflow and project pair through the 2006-03
     * getNextApprovedRequest operation. workflowRef comes before projectRef in the parameter
     * array.
     */
    @Override
    public Ai.GetNextApprovedRequestResponse getNextApprovedRequest(ModelObject workflowRef, ModelObject projectRef) throws ServiceException
    {
        try
        {
            restSender.pushRequestId();
            Monitor.markStart("com.teamcenter.services.loose.ai.AiRestBindingStub.getNextApprovedRequest");
                  
            Object[] parameters = {workflowRef,projectRef};
            Object objResult = restSender.invoke3(AI_200603_PORT_NAME, "getNextApprovedRequest",  parameters , Ai.class);
            
            if(objResult instanceof ServiceException)
                throw (ServiceException) objResult;
                
            Ai.GetNextApprovedRequestResponse response = (com.teamcenter.services.loose.ai._2006_03.Ai.GetNextApprovedRequestResponse) objResult;
            
            // Post process ServiceData 
            if(!localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true"))
                localConnection.getClientDataModel().removeAllObjects();
            
            Monitor.markEnd("com.teamcenter.services.loose.ai.AiRestBindingStub.getNextApprovedRequest");
              return(response);
                        
        } finally {
            restSender.popRequestId();
        }                  
        
        
    }
    
    /**
     * Marked deprecated, but it still performs the 2006-03 getProjectsInfo call exactly like the
     * other operations. getProjectsInfo2 further down is the 2012-09 operation that returns a
     * typed response instead of plain ServiceData.
     */
    @Override
    @Deprecated
    public ServiceData getProjectsInfo(ModelObject[] projects) throws ServiceException
    {
        try
        {
            restSender.pushRequestId();
            Monitor.markStart("com.teamcenter.services.loose.ai.AiRestBindingStub.getProjectsInfo");
                  
            Object[] parameters = {projects};
            Object objResult = restSender.invoke3(AI_200603_PORT_NAME, "getProjectsInfo",  parameters , Ai.class);
            
            if(objResult instanceof ServiceException)
                throw (ServiceException) objResult;
                
            com.teamcenter.soa.client.model.ServiceData serviceData = ( com.teamcenter.soa.client.model.ServiceData) objResult;
            
            // Post process ServiceData 
            if(!localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true"))
                localConnection.getClientDataModel().removeAllObjects();            
            
            Monitor.markEnd("com.teamcenter.services.loose.ai.AiRestBindingStub.getProjectsInfo");
              return(serviceData);
                        
        } finally {
            restSender.popRequestId();
        }                 
        
        
    }
    
    /**
     * Lists requests of one project through the 2006-03 getRequestsForProject operation, filtered
     * by the given StateFilter. The project reference is the first parameter.
     */
    @Override
    public ServiceData getRequestsForProject(ModelObject project,Ai.StateFilter stateFilter) throws ServiceException
    {
        try
        {
            restSender.pushRequestId();
            Monitor.markStart("com.teamcenter.services.loose.ai.AiRestBindingStub.getRequestsForProject");
                  
            Object[] parameters = {project,stateFilter};
            Object objResult = restSender.invoke3(AI_200603_PORT_NAME, "getRequestsForProject",  parameters , Ai.class);
            
            if(objResult instanceof ServiceException)
                throw (ServiceException) objResult;
                
            com.teamcenter.soa.client.model.ServiceData serviceData = ( com.teamcenter.soa.client.model.ServiceData) objResult;
            
            // Post process ServiceData 
            if(!localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true"))
                localConnection.getClientDataModel().removeAllObjects();            
            
            Monitor.markEnd("com.teamcenter.services.loose.ai.AiRestBindingStub.getRequestsForProject");
              return(serviceData);
                        
        } finally {
            restSender.popRequestId();
        }                 
        
        
    }
    
    /**
     * Reads request information through the 2006-03 getRequestsInfo operation and returns plain
     * ServiceData. getRequestsInfo2 is the 2012-09 operation with a typed response.
     */
    @Override
    public ServiceData getRequestsInfo(ModelObject[] requests) throws ServiceException
    {
        try
        {
            restSender.pushRequestId();
            Monitor.markStart("com.teamcenter.services.loose.ai.AiRestBindingStub.getRequestsInfo");
                  
            Object[] parameters = {requests};
            Object objResult = restSender.invoke3(AI_200603_PORT_NAME, "getRequestsInfo",  parameters , Ai.class);
            
            if(objResult instanceof ServiceException)
                throw (ServiceException) objResult;
                
            com.teamcenter.soa.client.model.ServiceData serviceData = ( com.teamcenter.soa.client.model.ServiceData) objResult;
            
            // Post process ServiceData 
            if(!localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true"))
                localConnection.getClientDataModel().removeAllObjects();            
            
            Monitor.markEnd("com.teamcenter.services.loose.ai.AiRestBindingStub.getRequestsInfo");
              return(serviceData);
                        
        } finally {
            restSender.popRequestId();
        }   
        
        
    }
    
    /**
     * Requests a structure read ticket for one object and application type through the 2006-03
     * getStructureReadTicket operation.
     */
    @Override
    public Ai.GetStructureReadTicketResponse getStructureReadTicket(ModelObject object, String applicationType) throws ServiceException
    {
        try
        {
            restSender.pushRequestId();
            Monitor.markStart("com.teamcenter.services.loose.ai.AiRestBindingStub.getStructureReadTicket");
                  
            Object[] parameters = {object, applicationType};
            Object objResult = restSender.invoke3(AI_200603_PORT_NAME, "getStructureReadTicket",  parameters , Ai.class);
            
            if(objResult instanceof ServiceException)
                throw (ServiceException) objResult;
                
            Ai.GetStructureReadTicketResponse response = (com.teamcenter.services.loose.ai._2006_03.Ai.GetStructureReadTicketResponse) objResult;
            
            // Post process ServiceData 
            if(!localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true"))
                localConnection.getClientDataModel().removeAllObjects();
            
            Monitor.markEnd("com.teamcenter.services.loose.ai.AiRestBindingStub.getStructureReadTicket");
              return(response);
                        
        } finally {
            restSender.popRequestId();
        }           
        
        
    }
    
    /**
     * Triggers the 2006-03 processPublishRequest operation for a single request reference, wrapped
     * as a one-element parameter array.
     */
    @Override
    public ServiceData processPublishRequest(ModelObject requestRef) throws ServiceException
    {
        try
        {
            restSender.pushRequestId();
            Monitor.markStart("com.teamcenter.services.loose.ai.AiRestBindingStub.processPublishRequest");
                  
            Object[] parameters = {requestRef};
            Object objResult = restSender.invoke3(AI_200603_PORT_NAME, "processPublishRequest",  parameters , Ai.class);
            
            if(objResult instanceof ServiceException)
                throw (ServiceException) objResult;
                
            com.teamcenter.soa.client.model.ServiceData serviceData = ( com.teamcenter.soa.client.model.ServiceData) objResult;
            
            // Post process ServiceData 
            if(!localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true"))
                localConnection.getClientDataModel().removeAllObjects();            
            
            Monitor.markEnd("com.teamcenter.services.loose.ai.AiRestBindingStub.processPublishRequest");
              return(serviceData);
                        
        } finally {
            restSender.popRequestId();
        }                 
        
        
    }
    
    /**
     * Attaches a text message and status info to a request through the 2006-03 setExchangeMessage
     * operation. The text comes before the status in the parameter array.
     */
    @Override
    public ServiceData setExchangeMessage(ModelObject requestRef,String asTextMessage, Ai.StatusInfo asStatusInfo) throws ServiceException
    {
        try
        {
            restSender.pushRequestId();
            Monitor.markStart("com.teamcenter.services.loose.ai.AiRestBindingStub.setExchangeMessage");
                  
            Object[] parameters = {requestRef,asTextMessage,asStatusInfo};
            Object objResult = restSender.invoke3(AI_200603_PORT_NAME, "setExchangeMessage",  parameters , Ai.class);
            
            if(objResult instanceof ServiceException)
                throw (ServiceException) objResult;
                
            com.teamcenter.soa.client.model.ServiceData serviceData = ( com.teamcenter.soa.client.model.ServiceData) objResult;
            
            // Post process ServiceData 
            if(!localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true"))
                localConnection.getClientDataModel().removeAllObjects();            
            
            Monitor.markEnd("com.teamcenter.services.loose.ai.AiRestBindingStub.setExchangeMessage");
              return(serviceData);
                        
        } finally {
            restSender.popRequestId();
        }                 
        
        
    }

    /**
     * 2006-03 setProjectsInfo, taking project objects and project info as two parallel arrays. The
     * one-argument overload below uses the 2012-09 port and the same Monitor label. This code does
     * not check that the two arrays have equal lengths.
     */
    @Override
    public ServiceData setProjectsInfo (ModelObject[] projectObjects, Ai.ProjectInfo[] projectInfo)throws ServiceException
    {
        try
        {
            restSender.pushRequestId();
            Monitor.markStart("com.teamcenter.services.loose.ai.AiRestBindingStub.setProjectsInfo");
                  
            Object[] parameters = {projectObjects,projectInfo};
            Object objResult = restSender.invoke3(AI_200603_PORT_NAME, "setProjectsInfo",  parameters , Ai.class);
            
            if(objResult instanceof ServiceException)
                throw (ServiceException) objResult;
                
            com.teamcenter.soa.client.model.ServiceData serviceData = ( com.teamcenter.soa.client.model.ServiceData) objResult;
            
            // Post process ServiceData 
            if(!localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true"))
                localConnection.getClientDataModel().removeAllObjects();            
            
            Monitor.markEnd("com.teamcenter.services.loose.ai.AiRestBindingStub.setProjectsInfo");
              return(serviceData);
                        
        } finally {
            restSender.popRequestId();
        }                     

    }
    
    /**
     * Starts an exchange for a request through the 2006-03 startExchange operation. It shares the
     * request id, timing and cache handling of the other operations.
     */
    @Override
    public ServiceData startExchange(ModelObject requestRef)throws ServiceException
    {
        try
        {
            restSender.pushRequestId();
            Monitor.markStart("com.teamcenter.services.loose.ai.AiRestBindingStub.startExchange");
                  
            Object[] parameters = {requestRef};
            Object objResult = restSender.invoke3(AI_200603_PORT_NAME, "startExchange",  parameters , Ai.class);
            
            if(objResult instanceof ServiceException)
                throw (ServiceException) objResult;
                
            com.teamcenter.soa.client.model.ServiceData serviceData = ( com.teamcenter.soa.client.model.ServiceData) objResult;
            
            // Post process ServiceData 
            if(!localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true"))
                localConnection.getClientDataModel().removeAllObjects();            
            
            Monitor.markEnd("com.teamcenter.services.loose.ai.AiRestBindingStub.startExchange");
              return(serviceData);
                        
        } finally {
            restSender.popRequestId();
        }                     
        
        
    }
    
    /**
     * Deprecated 2007-12 operation, sent on AI_200712_PORT_NAME with the _2007_12 Ai class. Its
     * arguments mix a ModelObject, 2007-12 ObjectsWithConfig entries, a scope string and an
     * autoboxed int. It still rethrows a ServiceException result.
     */
    @Override
    @Deprecated
    public com.teamcenter.services.loose.ai._2007_12.Ai.GenerateScopedMultipleStructureResponse generateScopedMultipleStructure (ModelObject parentRef, com.teamcenter.services.loose.ai._2007_12.Ai.ObjectsWithConfig[] objects, String processScope,int maxExchanges) throws ServiceException
    {
        try
        {
            restSender.pushRequestId();
            Monitor.markStart("com.teamcenter.services.loose.ai.AiRestBindingStub.generateScopedMultipleStructure");
                  
            Object[] parameters = {parentRef,objects,processScope,maxExchanges};
            // Port constant and interface class are both 2007-12 here. Changing only one of them
            // would make them disagree with the version pairing that every other method keeps.
            Object objResult = restSender.invoke3(AI_200712_PORT_NAME, "generateScopedMultipleStructure",  parameters , com.teamcenter.services.loose.ai._2007_12.Ai.class);
            
            if(objResult instanceof ServiceException)
                throw (ServiceException) objResult;
                
            com.teamcenter.services.loose.ai._2007_12.Ai.GenerateScopedMultipleStructureResponse response = 
                    (com.teamcenter.services.loose.ai._2007_12.Ai.GenerateScopedMultipleStructureResponse) objResult;
            
            // Post process ServiceData 
            if(!localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true"))
                localConnection.getClientDataModel().removeAllObjects();
            
            Monitor.markEnd("com.teamcenter.services.loose.ai.AiRestBindingStub.generateScopedMultipleStructure");
              return(response);
                        
        } finally {
            restSender.popRequestId();
        }       
        
 
    }
    
    /**
     * 2007-12 generateScopedSyncRequest. It takes 2007-12 ObjectsWithConfig entries together with
     * the 2006-03 RequestDetail type, and sends them on the 2007-12 port.
     */
    @Override
    public com.teamcenter.services.loose.ai._2007_12.Ai.GenerateScopedSyncRequestResponse generateScopedSyncRequest (ModelObject rootRef, com.teamcenter.services.loose.ai._2007_12.Ai.ObjectsWithConfig[] additionalRefs,Ai.RequestDetail requestDetails) throws ServiceException
    {
        try
        {
            restSender.pushRequestId();
            Monitor.markStart("com.teamcenter.services.loose.ai.AiRestBindingStub.generateScopedSyncRequest");
                  
            Object[] parameters = {rootRef,additionalRefs,requestDetails};
            Object objResult = restSender.invoke3(AI_200712_PORT_NAME, "generateScopedSyncRequest",  parameters , com.teamcenter.services.loose.ai._2007_12.Ai.class);
            
            if(objResult instanceof ServiceException)
                throw (ServiceException) objResult;
                
            com.teamcenter.services.loose.ai._2007_12.Ai.GenerateScopedSyncRequestResponse response = 
                    (com.teamcenter.services.loose.ai._2007_12.Ai.GenerateScopedSyncRequestResponse) objResult;
            
            // Post process ServiceData 
            if(!localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true"))
                localConnection.getClientDataModel().removeAllObjects();
            
            Monitor.markEnd("com.teamcenter.services.loose.ai.AiRestBindingStub.generateScopedSyncRequest");
              return(response);
                        
        } finally {
            restSender.popRequestId();
        }               
    }
    
    /**
     * First of the later operations that declare no checked exception. The result of invoke3 is
     * cast directly with no instanceof test, and the 2008-05 port and _2008_05 Ai class are used.
     */
    @Override
    public com.teamcenter.services.loose.ai._2008_05.Ai.GenerateArrangementsResponse generateArrangements (ModelObject productRef, Ai.Configuration config, String processScope)
    {
        try
        {
            restSender.pushRequestId();
            Monitor.markStart("com.teamcenter.services.loose.ai.AiRestBindingStub.generateArrangements");
                  
            Object[] parameters = {productRef,config,processScope};
            Object objResult = restSender.invoke3(AI_200805_PORT_NAME,"generateArrangements", parameters,com.teamcenter.services.loose.ai._2008_05.Ai.class);
                                        
            // A ServiceException result, or any other object that is not a
            // GenerateArrangementsResponse, makes this cast throw ClassCastException, since
            // nothing tests the result first.
            com.teamcenter.services.loose.ai._2008_05.Ai.GenerateArrangementsResponse response = (com.teamcenter.services.loose.ai._2008_05.Ai.GenerateArrangementsResponse) objResult;    
                              
            if(!localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true"))
                localConnection.getClientDataModel().removeAllObjects();
            
            Monitor.markEnd("com.teamcenter.services.loose.ai.AiRestBindingStub.generateArrangements");
              return(response);
          
        }
        finally
        {
            restSender.popRequestId();
        }
    }
    
    /**
     * Sends configuration context pairs to the 2008-06 compareConfigurationContexts operation as
     * one array parameter and returns the typed comparison response.
     */
    @Override
    public com.teamcenter.services.loose.ai._2008_06.Ai.CompareConfigurationContextsResponse compareConfigurationContexts (com.teamcenter.services.loose.ai._2008_06.Ai.ConfigurationContextPair[] ccp)
    {
        try
        {
            restSender.pushRequestId();
           Monitor.markStart("com.teamcenter.services.loose.ai.AiRestBindingStub.compareConfigurationContexts");
                  
            Object[] parameters = {ccp};
            Object objResult = restSender.invoke3(AI_200806_PORT_NAME,"compareConfigurationContexts", parameters,com.teamcenter.services.loose.ai._2008_06.Ai.class); 
            
            // Prepare response and return
            com.teamcenter.services.loose.ai._2008_06.Ai.CompareConfigurationContextsResponse response = (com.teamcenter.services.loose.ai._2008_06.Ai.CompareConfigurationContextsResponse) objResult;    
                              
            if(!localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true"))
                localConnection.getClientDataModel().removeAllObjects();
            
            Monitor.markEnd("com.teamcenter.services.loose.ai.AiRestBindingStub.compareConfigurationContexts");
              return(response);
          
        }
        finally
        {
            restSender.popRequestId();
        }
    }
    
    /**
     * 2008-06 successor of the deprecated generateScopedMultipleStructure. It takes 2008-06
     * ObjectsWithConfig and an int limit that is autoboxed into the parameter array.
     */
    @Override
    public com.teamcenter.services.loose.ai._2008_06.Ai.GenerateScopedMultipleStructure2Response generateScopedMultipleStructure2 (ModelObject parent, com.teamcenter.services.loose.ai._2008_06.Ai.ObjectsWithConfig[] refs, String processScope,int levelMaxExchanges)
    {
        try
        {
            restSender.pushRequestId();            
            Monitor.markStart("com.teamcenter.services.loose.ai.AiRestBindingStub.generateScopedMultipleStructure2");
                  
            Object[] parameters = {parent,refs,processScope,levelMaxExchanges};
            Object objResult = restSender.invoke3(AI_200806_PORT_NAME,"generateScopedMultipleStructure2", parameters,com.teamcenter.services.loose.ai._2008_06.Ai.class);            
        
            // Prepare response and return
            com.teamcenter.services.loose.ai._2008_06.Ai.GenerateScopedMultipleStructure2Response response = (com.teamcenter.services.loose.ai._2008_06.Ai.GenerateScopedMultipleStructure2Response) objResult;    
                              
            if(!localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true"))
                localConnection.getClientDataModel().removeAllObjects();
            
            Monitor.markEnd("com.teamcenter.services.loose.ai.AiRestBindingStub.generateScopedMultipleStructure2");
              return(response);
          
        }
        finally
        {
            restSender.popRequestId();
        }
    }
    
    /**
     * 2008-06 successor of generateScopedSyncRequest. It uses 2008-06 ObjectsWithConfig but still
     * the 2006-03 RequestDetail, sent on the 2008-06 port.
     */
    @Override
    public com.teamcenter.services.loose.ai._2008_06.Ai.GenerateScopedSyncRequest2Response generateScopedSyncRequest2 (ModelObject root, com.teamcenter.services.loose.ai._2008_06.Ai.ObjectsWithConfig[] refs, Ai.RequestDetail requestDetails)
    {
        try
        {
            restSender.pushRequestId();
            Monitor.markStart("com.teamcenter.services.loose.ai.AiRestBindingStub.generateScopedSyncRequest2");
                  
            Object[] parameters = {root,refs,requestDetails};
            Object objResult = restSender.invoke3(AI_200806_PORT_NAME,"generateScopedSyncRequest2", parameters,com.teamcenter.services.loose.ai._2008_06.Ai.class);
        
            // Prepare response and return
            com.teamcenter.services.loose.ai._2008_06.Ai.GenerateScopedSyncRequest2Response response = (com.teamcenter.services.loose.ai._2008_06.Ai.GenerateScopedSyncRequest2Response) objResult;    
                              
            if(!localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true"))
                localConnection.getClientDataModel().removeAllObjects();
            
            Monitor.markEnd("com.teamcenter.services.loose.ai.AiRestBindingStub.generateScopedSyncRequest2");
              return(response);
          
        }
        finally
        {
            restSender.popRequestId();
        }
    }
    
    /**
     * Sends object references to the 2009-06 getPersistentObjects operation and returns plain
     * ServiceData, cast without a ServiceException test.
     */
    @Override
    public ServiceData getPersistentObjects (ModelObject[] objRefs)
    {
        try
        {
            restSender.pushRequestId();
           Monitor.markStart("com.teamcenter.services.loose.ai.AiRestBindingStub.getPersistentObjects");
                  
            Object[] parameters = {objRefs};
            Object objResult = restSender.invoke3(AI_200906_PORT_NAME,"getPersistentObjects", parameters,com.teamcenter.services.loose.ai._2009_06.Ai.class);
        
                
            // Prepare response and return
            ServiceData response =  (ServiceData) objResult;    
                              
            if(!localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true"))
                localConnection.getClientDataModel().removeAllObjects();
            
            Monitor.markEnd("com.teamcenter.services.loose.ai.AiRestBindingStub.getPersistentObjects");
              return(response);
          
        }
        finally
        {
            restSender.popRequestId();
        }
    }
     
    /**
     * Sent on the 2009-06 port with the _2009_06 Ai class, although its input type is the 2008-06
     * ObjectsWithConfig. The response is cast to the 2009-06
     * GenerateScopedMultipleStructure3Response.
     */
    @Override
    public com.teamcenter.services.loose.ai._2009_06.Ai.GenerateScopedMultipleStructure3Response generateScopedMultipleStructure3 (ModelObject parent, com.teamcenter.services.loose.ai._2008_06.Ai.ObjectsWithConfig[] objectsWithConfig, String processScope,int levelMaxExchanges)
    {
        try
        {
            restSender.pushRequestId();            
            Monitor.markStart("com.teamcenter.services.loose.ai.AiRestBindingStub.generateScopedMultipleStructure3");
                  
            Object[] parameters = {parent,objectsWithConfig,processScope,levelMaxExchanges};
            Object objResult = restSender.invoke3(AI_200906_PORT_NAME,"generateScopedMultipleStructure3", parameters,com.teamcenter.services.loose.ai._2009_06.Ai.class);            
        
            // Prepare response and return
            com.teamcenter.services.loose.ai._2009_06.Ai.GenerateScopedMultipleStructure3Response response = (com.teamcenter.services.loose.ai._2009_06.Ai.GenerateScopedMultipleStructure3Response) objResult;    
                              
            if(!localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true"))
                localConnection.getClientDataModel().removeAllObjects();
            
            Monitor.markEnd("com.teamcenter.services.loose.ai.AiRestBindingStub.generateScopedMultipleStructure3");
              return(response);
          
        }
        finally
        {
            restSender.popRequestId();
        }
    }
    
    /**
     * Sends the property value requests to the 2009-10 getPropertyValues operation as one array
     * parameter and returns the typed response.
     */
    @Override
    public com.teamcenter.services.loose.ai._2009_10.Ai.GetPropertyValuesResponse getPropertyValues(com.teamcenter.services.loose.ai._2009_10.Ai.GetPropertyValuesData[] getPropertyValuesData)
    {
        try
        {
            restSender.pushRequestId();
           Monitor.markStart("com.teamcenter.services.loose.ai.AiRestBindingStub.getPropertyValues");
                  
            Object[] parameters = {getPropertyValuesData};
            Object objResult = restSender.invoke3(AI_200910_PORT_NAME,"getPropertyValues", parameters,com.teamcenter.services.loose.ai._2009_10.Ai.class); 
            
            // Prepare response and return
            com.teamcenter.services.loose.ai._2009_10.Ai.GetPropertyValuesResponse response = (com.teamcenter.services.loose.ai._2009_10.Ai.GetPropertyValuesResponse) objResult;    
                              
            if(!localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true"))
                localConnection.getClientDataModel().removeAllObjects();
            
            Monitor.markEnd("com.teamcenter.services.loose.ai.AiRestBindingStub.getPropertyValues");
              return(response);
          
        }
        finally
        {
            restSender.popRequestId();
        }
    }
    
    /**
     * Among the later operations, the only one that declares ServiceException and tests the result
     * before casting. It sends five parameters on the 2010-09 port: root, references with
     * configuration, baseline name, scope, translator hints.
     */
    @Override
    public com.teamcenter.services.loose.ai._2010_09.Ai.GenerateAndEvaluateStructureResponse generateAndEvaluateStructure(ModelObject rootRef, com.teamcenter.services.loose.ai._2008_06.Ai.ObjectsWithConfig[] additionalRefsWithConfig,String baselineName,String processScope,String[] translatorHints) throws ServiceException
    {
    
        try
        {
            restSender.pushRequestId();
            Monitor.markStart("com.teamcenter.services.loose.ai.AiRestBindingStub.generateAndEvaluateStructure");
                  
            Object[] parameters = {rootRef,additionalRefsWithConfig,baselineName,processScope,translatorHints};
            Object objResult = restSender.invoke3(AI_201009_PORT_NAME, "generateAndEvaluateStructure",  parameters , com.teamcenter.services.loose.ai._2010_09.Ai.class);
            
            // Rethrows a ServiceException result so that it surfaces as the declared checked
            // exception rather than as a failed cast.
            if(objResult instanceof ServiceException)
                throw (ServiceException) objResult;
                
            com.teamcenter.services.loose.ai._2010_09.Ai.GenerateAndEvaluateStructureResponse response = (com.teamcenter.services.loose.ai._2010_09.Ai.GenerateAndEvaluateStructureResponse) objResult;
            
            // Post process ServiceData 
            if(!localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true"))
                localConnection.getClientDataModel().removeAllObjects();
            
            Monitor.markEnd("com.teamcenter.services.loose.ai.AiRestBindingStub.generateAndEvaluateStructure");
              return(response);
                        
        } finally {
            restSender.popRequestId();
        }   
        
     
    }
    
    /**
     * Queries requests through the 2012-09 findRequests operation with one filter parameter. The
     * same response type is reused by findRequestsWithDependencies below.
     */
    @Override
    public com.teamcenter.services.loose.ai._2012_09.Ai.FindRequestsResponse findRequests(com.teamcenter.services.loose.ai._2012_09.Ai.FindRequestsFilter filter)
    {
        try
        {
            restSender.pushRequestId();
           Monitor.markStart("com.teamcenter.services.loose.ai.AiRestBindingStub.findRequests");
                  
            Object[] parameters = {filter};
            Object objResult = restSender.invoke3(AI_201209_PORT_NAME,"findRequests", parameters,com.teamcenter.services.loose.ai._2012_09.Ai.class); 
            
            // Prepare response and return
            com.teamcenter.services.loose.ai._2012_09.Ai.FindRequestsResponse response = (com.teamcenter.services.loose.ai._2012_09.Ai.FindRequestsResponse) objResult;    
                              
            if(!localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true"))
                localConnection.getClientDataModel().removeAllObjects();
            
            Monitor.markEnd("com.teamcenter.services.loose.ai.AiRestBindingStub.findRequests");
              return(response);
          
        }
        finally
        {
            restSender.popRequestId();
        }
    }
    
    /**
     * 2012-09 overload of getProjects, selected at compile time by the 2012-09 ProjectFilter
     * argument. It goes to AI_201209_PORT_NAME and returns plain ServiceData without a
     * ServiceException test.
     */
    @Override
    public ServiceData getProjects(com.teamcenter.services.loose.ai._2012_09.Ai.ProjectFilter filter)
    {
        try
        {
            restSender.pushRequestId();
           Monitor.markStart("com.teamcenter.services.loose.ai.AiRestBindingStub.getProjects");
                  
            Object[] parameters = {filter};
            Object objResult = restSender.invoke3(AI_201209_PORT_NAME,"getProjects", parameters,com.teamcenter.services.loose.ai._2012_09.Ai.class); 
            
            // Prepare response and return
            ServiceData response = (ServiceData) objResult;    
                              
            if(!localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true"))
                localConnection.getClientDataModel().removeAllObjects();
            
            Monitor.markEnd("com.teamcenter.services.loose.ai.AiRestBindingStub.getProjects");
              return(response);
          
        }
        finally
        {
            restSender.popRequestId();
        }
    }
    
    /**
     * 2012-09 overload of setProjectsInfo. It takes only the ProjectInfo array, with no separate
     * project object array, and shares the Monitor label of the 2006-03 overload.
     */
    @Override
    public ServiceData setProjectsInfo(com.teamcenter.services.loose.ai._2012_09.Ai.ProjectInfo[] projectInfo)
    {
        try
        {
            restSender.pushRequestId();
           Monitor.markStart("com.teamcenter.services.loose.ai.AiRestBindingStub.setProjectsInfo");
                  
            Object[] parameters = {projectInfo};
            Object objResult = restSender.invoke3(AI_201209_PORT_NAME,"setProjectsInfo", parameters,com.teamcenter.services.loose.ai._2012_09.Ai.class); 
            
            // Prepare response and return
            ServiceData response = (ServiceData) objResult;    
                              
            if(!localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true"))
                localConnection.getClientDataModel().removeAllObjects();
            
            Monitor.markEnd("com.teamcenter.services.loose.ai.AiRestBindingStub.setProjectsInfo");
              return(response);
          
        }
        finally
        {
            restSender.popRequestId();
        }
    }
    
    /**
     * Updates request information through the 2012-09 setRequestsInfo operation and returns plain
     * ServiceData, cast directly.
     */
    @Override
    public ServiceData setRequestsInfo(com.teamcenter.services.loose.ai._2012_09.Ai.RequestInfo[] requestInfo)
    {
        try
        {
            restSender.pushRequestId();
           Monitor.markStart("com.teamcenter.services.loose.ai.AiRestBindingStub.setRequestsInfo");
                  
            Object[] parameters = {requestInfo};
            Object objResult = restSender.invoke3(AI_201209_PORT_NAME,"setRequestsInfo", parameters,com.teamcenter.services.loose.ai._2012_09.Ai.class); 
            
            // Prepare response and return
            ServiceData response = (ServiceData) objResult;    
                              
            if(!localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true"))
                localConnection.getClientDataModel().removeAllObjects();
            
            Monitor.markEnd("com.teamcenter.services.loose.ai.AiRestBindingStub.setRequestsInfo");
              return(response);
          
        }
        finally
        {
            restSender.popRequestId();
        }
    }
    
    /**
     * 2012-09 getProjectsInfo2, sending the same ModelObject array as the deprecated
     * getProjectsInfo but casting to a typed GetProjectsInfo2Response.
     */
    @Override
    public com.teamcenter.services.loose.ai._2012_09.Ai.GetProjectsInfo2Response getProjectsInfo2(ModelObject[] projects)
    {
        try
        {
            restSender.pushRequestId();
           Monitor.markStart("com.teamcenter.services.loose.ai.AiRestBindingStub.getProjectsInfo2");
                  
            Object[] parameters = {projects};
            Object objResult = restSender.invoke3(AI_201209_PORT_NAME,"getProjectsInfo2", parameters,com.teamcenter.services.loose.ai._2012_09.Ai.class); 
            
            // Prepare response and return
            com.teamcenter.services.loose.ai._2012_09.Ai.GetProjectsInfo2Response response = (com.teamcenter.services.loose.ai._2012_09.Ai.GetProjectsInfo2Response) objResult;    
                              
            if(!localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true"))
                localConnection.getClientDataModel().removeAllObjects();
            
            Monitor.markEnd("com.teamcenter.services.loose.ai.AiRestBindingStub.getProjectsInfo2");
              return(response);
          
        }
        finally
        {
            restSender.popRequestId();
        }
    }
    
    /**
     * 2012-09 getRequestsInfo2, the typed-response counterpart of getRequestsInfo, sent on the
     * 2012-09 port.
     */
    @Override
    public com.teamcenter.services.loose.ai._2012_09.Ai.GetRequestsInfo2Response getRequestsInfo2(ModelObject[] requests)
    {
        try
        {
            restSender.pushRequestId();
           Monitor.markStart("com.teamcenter.services.loose.ai.AiRestBindingStub.getRequestsInfo2");
                  
            Object[] parameters = {requests};
            Object objResult = restSender.invoke3(AI_201209_PORT_NAME,"getRequestsInfo2", parameters,com.teamcenter.services.loose.ai._2012_09.Ai.class); 
            
            // Prepare response and return
            com.teamcenter.services.loose.ai._2012_09.Ai.GetRequestsInfo2Response response = (com.teamcenter.services.loose.ai._2012_09.Ai.GetRequestsInfo2Response) objResult;    
                              
            if(!localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true"))
                localConnection.getClientDataModel().removeAllObjects();
            
            Monitor.markEnd("com.teamcenter.services.loose.ai.AiRestBindingStub.getRequestsInfo2");
              return(response);
          
        }
        finally
        {
            restSender.popRequestId();
        }
    }
    
    /**
     * Looks up requests by root references and application type through the 2013-05
     * findRequestOnAiWithReferences operation, with the reference array as the first parameter.
     */
    @Override
    public com.teamcenter.services.loose.ai._2013_05.Ai.FindRequestOnAiWithReferencesResponse findRequestOnAiWithReferences(ModelObject[] rootRef, String applicationType)
    {
        try
        {
            restSender.pushRequestId();
           Monitor.markStart("com.teamcenter.services.loose.ai.AiRestBindingStub.findRequestOnAiWithReferences");
                  
            Object[] parameters = {rootRef,applicationType};
            Object objResult = restSender.invoke3(AI_201305_PORT_NAME,"findRequestOnAiWithReferences", parameters,com.teamcenter.services.loose.ai._2013_05.Ai.class); 
            
            // Prepare response and return
            com.teamcenter.services.loose.ai._2013_05.Ai.FindRequestOnAiWithReferencesResponse response = (com.teamcenter.services.loose.ai._2013_05.Ai.FindRequestOnAiWithReferencesResponse) objResult;    
                              
            if(!localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true"))
                localConnection.getClientDataModel().removeAllObjects();
            
            Monitor.markEnd("com.teamcenter.services.loose.ai.AiRestBindingStub.findRequestOnAiWithReferences");
              return(response);
          
        }
        finally
        {
            restSender.popRequestId();
        }
    }
    
    /**
     * Sent on the 2013-12 port with the _2013_12 Ai class and a 2013-12 filter. The result is cast
     * to the 2012-09 FindRequestsResponse, the same type findRequests returns.
     */
    @Override
    public com.teamcenter.services.loose.ai._2012_09.Ai.FindRequestsResponse findRequestsWithDependencies(com.teamcenter.services.loose.ai._2013_12.Ai.FindRequestsWithDependencyFilter filter)
    {
        try
        {
            restSender.pushRequestId();
           Monitor.markStart("com.teamcenter.services.loose.ai.AiRestBindingStub.findRequestsWithDependencies");
                  
            Object[] parameters = {filter};
            Object objResult = restSender.invoke3(AI_201312_PORT_NAME,"findRequestsWithDependencies", parameters,com.teamcenter.services.loose.ai._2013_12.Ai.class); 
            
            // Prepare response and return
            com.teamcenter.services.loose.ai._2012_09.Ai.FindRequestsResponse response = (com.teamcenter.services.loose.ai._2012_09.Ai.FindRequestsResponse) objResult;    
                              
            if(!localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true"))
                localConnection.getClientDataModel().removeAllObjects();
            
            Monitor.markEnd("com.teamcenter.services.loose.ai.AiRestBindingStub.findRequestsWithDependencies");
              return(response);
          
        }
        finally
        {
            restSender.popRequestId();
        }
    }
    
    /**
     * Creates application interface records through the 2014-12 createApplicationInterfaceRecords
     * operation, sending the whole input array as one parameter.
     */
    @Override
    public com.teamcenter.services.loose.ai._2014_12.Ai.CreateAppInterfaceRecordsResponse createApplicationInterfaceRecords(com.teamcenter.services.loose.ai._2014_12.Ai.CreateAppInterfaceRecordInput[] inputs)
    {
        try
        {
            restSender.pushRequestId();
           Monitor.markStart("com.teamcenter.services.loose.ai.AiRestBindingStub.createApplicationInterfaceRecords");
                  
            Object[] parameters = {inputs};
            Object objResult = restSender.invoke3(AI_201412_PORT_NAME,"createApplicationInterfaceRecords", parameters,com.teamcenter.services.loose.ai._2014_12.Ai.class); 
            
            // Prepare response and return
            com.teamcenter.services.loose.ai._2014_12.Ai.CreateAppInterfaceRecordsResponse response = (com.teamcenter.services.loose.ai._2014_12.Ai.CreateAppInterfaceRecordsResponse) objResult;    
                              
            if(!localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true"))
                localConnection.getClientDataModel().removeAllObjects();
            
            Monitor.markEnd("com.teamcenter.services.loose.ai.AiRestBindingStub.createApplicationInterfaceRecords");
              return(response);
          
        }
        finally
        {
            restSender.popRequestId();
        }
    }
    
    /**
     * Maps inputs to application references through the 2014-12 getMappedApplicationRefs
     * operation, on the same port constant as createApplicationInterfaceRecords.
     */
    @Override
    public com.teamcenter.services.loose.ai._2014_12.Ai.GetMappedAppRefsResponse getMappedApplicationRefs(com.teamcenter.services.loose.ai._2014_12.Ai.GetMappedAppRefsInput[] inputs)
    {
        try
        {
            restSender.pushRequestId();
           Monitor.markStart("com.teamcenter.services.loose.ai.AiRestBindingStub.getMappedApplicationRefs");
                  
            Object[] parameters = {inputs};
            Object objResult = restSender.invoke3(AI_201412_PORT_NAME,"getMappedApplicationRefs", parameters,com.teamcenter.services.loose.ai._2014_12.Ai.class); 
            
            // Prepare response and return
            com.teamcenter.services.loose.ai._2014_12.Ai.GetMappedAppRefsResponse response = (com.teamcenter.services.loose.ai._2014_12.Ai.GetMappedAppRefsResponse) objResult;    
                              
            if(!localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true"))
                localConnection.getClientDataModel().removeAllObjects();
            
            Monitor.markEnd("com.teamcenter.services.loose.ai.AiRestBindingStub.getMappedApplicationRefs");
              return(response);
          
        }
        finally
        {
            restSender.popRequestId();
        }
    }
    
    /**
     * Resolves objects from configuration info through the 2018-06 getObjectsByApplicationRefs
     * operation. Like the other operations after 2008-05 except generateAndEvaluateStructure, it
     * casts without testing for ServiceException and clears the cache unless the option is exactly
     * "true".
     */
    @Override
    public com.teamcenter.services.loose.ai._2018_06.Ai.GetObjectsByApplicationRefsResponse getObjectsByApplicationRefs(com.teamcenter.services.loose.ai._2018_06.Ai.ConfigurationInfo[] configurationInfo)
    {
        try
        {
            restSender.pushRequestId();
           Monitor.markStart("com.teamcenter.services.loose.ai.AiRestBindingStub.getObjectsByApplicationRefs");
                  
            Object[] parameters = {configurationInfo};
            Object objResult = restSender.invoke3(AI_201806_PORT_NAME,"getObjectsByApplicationRefs", parameters,com.teamcenter.services.loose.ai._2018_06.Ai.class); 
            
            // Prepare response and return
            com.teamcenter.services.loose.ai._2018_06.Ai.GetObjectsByApplicationRefsResponse response = (com.teamcenter.services.loose.ai._2018_06.Ai.GetObjectsByApplicationRefsResponse) objResult;    
                              
            if(!localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true"))
                localConnection.getClientDataModel().removeAllObjects();
            
            Monitor.markEnd("com.teamcenter.services.loose.ai.AiRestBindingStub.getObjectsByApplicationRefs");
              return(response);
          
        }
        finally
        {
            // As in every method here, the pop sits in finally so the request id pushed for this
            // call is released even when the cast or the cache clear throws.
            restSender.popRequestId();
        }
    }
}
