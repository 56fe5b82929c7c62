package com.ralmeno.services.loose.diagramming;

import com.ralmeno.services.loose.diagramming._2011_06.DiagramManagement;
import com.teamcenter.soa.client.Connection;
import com.teamcenter.soa.internal.client.Sender;
import com.teamcenter.soa.internal.common.Monitor;

public class DiagramManagementRestBindingStub extends DiagramManagementService
{
    private Sender restSender;
    private Connection localConnection;
    static final String DIAGRAMMANAGEMENT_201106_PORT_NAME = "Diagramming-2011-06-DiagramManagement";
    static final String DIAGRAMMANAGEMENT_201209_PORT_NAME = "Diagramming-2012-09-DiagramManagement";
    /** @generated */
    public DiagramManagementRestBindingStub(Connection connection)
    {
        localConnection = connection;
        restSender = connection.getSender();
    }

    /** @generated */
    public DiagramManagement.CreateDiagramResponse createDiagram( DiagramManagement.CreateDiagramInputInfo[] inputs)
    {
        try
        {
            restSender.pushRequestId();
            Monitor.markStart( "com.ralmeno.services.loose.diagramming.DiagramManagementRestBindingStub.createDiagram");
            Object[] params = { inputs };
            DiagramManagement.CreateDiagramResponse createDiagramResponse =  (DiagramManagement.CreateDiagramResponse)restSender.invoke3(
                    DIAGRAMMANAGEMENT_201106_PORT_NAME, "createDiagram", params, DiagramManagement.class );
            
            if(!localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true"))
            {
                localConnection.getClientDataModel().removeAllObjects();
            }
            
            Monitor.markEnd( "com.ralmeno.services.loose.diagramming.DiagramManagementRestBindingStub.createDiagram");
            return createDiagramResponse;
        }
        finally
        {
            restSender.popRequestId();
        }
    }

    /** @generated */
    @Deprecated
    public DiagramManagement.CreateOrUpdateTemplateResponse createOrUpdateTemplate( DiagramManagement.CreateOrUpdateTemplateInputInfo input)
    {
        try
        {
            restSender.pushRequestId();
            Monitor.markStart( "com.ralmeno.services.loose.diagramming.DiagramManagementRestBindingStub.createOrUpdateTemplate");
            Object[] params = { input };
            DiagramManagement.CreateOrUpdateTemplateResponse createOrUpdateTemplateResponse =  (DiagramManagement.CreateOrUpdateTemplateResponse)restSender.invoke3(
                    DIAGRAMMANAGEMENT_201106_PORT_NAME, "createOrUpdateTemplate", params, DiagramManagement.class );
            
            if(!localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true"))
            {
                localConnection.getClientDataModel().removeAllObjects();
            }
            
            Monitor.markEnd( "com.ralmeno.services.loose.diagramming.DiagramManagementRestBindingStub.createOrUpdateTemplate");
            return createOrUpdateTemplateResponse;
        }
        finally
        {
            restSender.popRequestId();
        }
    }

    /** @generated */
    public DiagramManagement.CreateOrUpdateTemplateResponse createOrUpdateTemplate( com.ralmeno.services.loose.diagramming._2012_09.DiagramManagement.CreateOrUpdateTemplateInputInfo1 input)
    {
        try
        {
            restSender.pushRequestId();
            Monitor.markStart( "com.ralmeno.services.loose.diagramming.DiagramManagementRestBindingStub.createOrUpdateTemplate");
            Object[] params = { input };
            DiagramManagement.CreateOrUpdateTemplateResponse createOrUpdateTemplateResponse =  (DiagramManagement.CreateOrUpdateTemplateResponse)restSender.invoke3(
                    DIAGRAMMANAGEMENT_201209_PORT_NAME, "createOrUpdateTemplate", params, com.ralmeno.services.loose.diagramming._2012_09.DiagramManagement.class );
            
            if(!localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true"))
            {
                localConnection.getClientDataModel().removeAllObjects();
            }
            
            Monitor.markEnd( "com.ralmeno.services.loose.diagramming.DiagramManagementRestBindingStub.createOrUpdateTemplate");
            return createOrUpdateTemplateResponse;
        }
        finally
        {
            restSender.popRequestId();
        }
    }

    /** @generated */
    public DiagramManagement.GetDiagramMembersResponse getDiagramMembers( DiagramManagement.GetDiagramMembersInputInfo[] infoList)
    {
        try
        {
            restSender.pushRequestId();
            Monitor.markStart( "com.ralmeno.services.loose.diagramming.DiagramManagementRestBindingStub.getDiagramMembers");
            Object[] params = { infoList };
            DiagramManagement.GetDiagramMembersResponse getDiagramMembersResponse =  (DiagramManagement.GetDiagramMembersResponse)restSender.invoke3(
                    DIAGRAMMANAGEMENT_201106_PORT_NAME, "getDiagramMembers", params, DiagramManagement.class );
            
            if(!localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true"))
            {
                localConnection.getClientDataModel().removeAllObjects();
            }
            
            Monitor.markEnd( "com.ralmeno.services.loose.diagramming.DiagramManagementRestBindingStub.getDiagramMembers");
            return getDiagramMembersResponse;
        }
        finally
        {
            restSender.popRequestId();
        }
    }

    /** @generated */
    public DiagramManagement.OpenDiagramResponse openDiagram( DiagramManagement.OpenDiagramInputInfo[] infoList)
    {
        try
        {
            restSender.pushRequestId();
            Monitor.markStart( "com.ralmeno.services.loose.diagramming.DiagramManagementRestBindingStub.openDiagram");
            Object[] params = { infoList };
            DiagramManagement.OpenDiagramResponse openDiagramResponse =  (DiagramManagement.OpenDiagramResponse)restSender.invoke3(
                    DIAGRAMMANAGEMENT_201106_PORT_NAME, "openDiagram", params, DiagramManagement.class );
            
            if(!localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true"))
            {
                localConnection.getClientDataModel().removeAllObjects();
            }
            
            Monitor.markEnd( "com.ralmeno.services.loose.diagramming.DiagramManagementRestBindingStub.openDiagram");
            return openDiagramResponse;
        }
        finally
        {
            restSender.popRequestId();
        }
    }

    /** @generated */
    public DiagramManagement.SaveDiagramResponse saveDiagram( DiagramManagement.SaveDiagramInputInfo[] input)
    {
        try
        {
            restSender.pushRequestId();
            Monitor.markStart( "com.ralmeno.services.loose.diagramming.DiagramManagementRestBindingStub.saveDiagram");
            Object[] params = { input };
            DiagramManagement.SaveDiagramResponse saveDiagramResponse =  (DiagramManagement.SaveDiagramResponse)restSender.invoke3(
                    DIAGRAMMANAGEMENT_201106_PORT_NAME, "saveDiagram", params, DiagramManagement.class );
            
            if(!localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true"))
            {
                localConnection.getClientDataModel().removeAllObjects();
            }
            
            Monitor.markEnd( "com.ralmeno.services.loose.diagramming.DiagramManagementRestBindingStub.saveDiagram");
            return saveDiagramResponse;
        }
        finally
        {
            restSender.popRequestId();
        }
    }

}
