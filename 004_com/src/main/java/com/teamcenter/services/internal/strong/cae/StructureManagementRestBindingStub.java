/*
 * Sends ten CAE structure operations over the connection's REST sender, each to the port of the
 * interface version that declares it, from 2011-06 to 2014-06. Every method follows the same
 * order: push a request id, mark the start, pack the arguments into an Object array, and call
 * invoke3 with the port, the operation name and the interface class. It then casts the reply to
 * the declared return type, clears the client data model unless caching is on, marks the end, and
 * pops the request id in finally. The sender and connection set in the constructor are shared by
 * every call.
 */
package com.teamcenter.services.internal.strong.cae;

import com.teamcenter.services.internal.strong.cae._2011_06.StructureManagement;
import com.teamcenter.soa.client.Connection;
import com.teamcenter.soa.client.model.ServiceData;
import com.teamcenter.soa.client.model.StrongObjectFactory;
import com.teamcenter.soa.client.model.strong.BOMLine;
import com.teamcenter.soa.client.model.strong.CAEItemRevision;
import com.teamcenter.soa.client.model.strong.ItemRevision;
import com.teamcenter.soa.client.model.strong.StructureMapRevision;
import com.teamcenter.soa.internal.client.Sender;
import com.teamcenter.soa.internal.common.Monitor;

public class StructureManagementRestBindingStub extends StructureManagementService
{

    /**
     * Taken once from the connection in the constructor and reused by every call.
     */
    private Sender restSender;

    private Connection localConnection;

    /**
     * One port name per interface version; in each invoke3 call the same text appears as a
     * literal, paired with the interface class of that version.
     */
    static final String STRUCTUREMANAGEMENT_201106_PORT_NAME = "Internal-Cae-2011-06-StructureManagement";

    static final String STRUCTUREMANAGEMENT_201202_PORT_NAME = "Internal-Cae-2012-02-StructureManagement";

    static final String STRUCTUREMANAGEMENT_201209_PORT_NAME = "Internal-Cae-2012-09-StructureManagement";

    static final String STRUCTUREMANAGEMENT_201305_PORT_NAME = "Internal-Cae-2013-05-StructureManagement";

    static final String STRUCTUREMANAGEMENT_201312_PORT_NAME = "Internal-Cae-2013-12-StructureManagement";

    static final String STRUCTUREMANAGEMENT_201406_PORT_NAME = "Internal-Cae-2014-06-StructureManagement";

    /**
     * Initialises the strong object factory once per stub, before any operation can be sent.
     */
    public StructureManagementRestBindingStub(Connection connection)
    {
        localConnection = connection;
        restSender = localConnection.getSender();
        StrongObjectFactory.init();
    }

    @Override
    @Deprecated
    public StructureManagement.ExecuteRuleResponse executeDatamap(BOMLine topLine)
    {
        try
        {
            // pushRequestId sits inside try, so popRequestId in finally runs whether invoke3, the
            // cast or the cache clear throws.
            restSender.pushRequestId();
            Monitor.markStart("com.teamcenter.services.internal.strong.cae.StructureManagementRestBindingStub.executeDatamap");
            // This one-argument executeDatamap goes to the 2011-06 port; the overload with
            // viewName goes to the 2012-09 port, though both return the 2011-06
            // ExecuteRuleResponse type.
            Object args[] =
            { topLine };
            Object returnValue = restSender.invoke3("Internal-Cae-2011-06-StructureManagement", "executeDatamap", args, StructureManagement.class);
            // The cast is unchecked: a reply of any other type throws ClassCastException here,
            // after the request has already been sent.
            StructureManagement.ExecuteRuleResponse returnValue1 = (StructureManagement.ExecuteRuleResponse)returnValue;
            // Unless OPT_CACHE_MODEL_OBJECTS equals exactly true, all objects are removed from the
            // client data model after each call. The check is case-sensitive, so TRUE counts as
            // off. The value to return is already held in a local, so the method still returns it.
            if (!localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true"))
                localConnection.getClientDataModel().removeAllObjects();
            // Reached only on success; an exception skips markEnd but still pops the request id.
            Monitor.markEnd("com.teamcenter.services.internal.strong.cae.StructureManagementRestBindingStub.executeDatamap");
            StructureManagement.ExecuteRuleResponse executeRuleResponse = returnValue1;
            return executeRuleResponse;
        }
        finally
        {
            // Runs on every exit, normal or thrown, keeping the request ids on the sender
            // balanced.
            restSender.popRequestId();
        }
    }

    @Override
    @Deprecated
    public StructureManagement.ExecuteRuleResponse executeStructureMap(BOMLine topLine, StructureMapRevision structureMapRev)
    {
        try
        {
            restSender.pushRequestId();
            Monitor.markStart("com.teamcenter.services.internal.strong.cae.StructureManagementRestBindingStub.executeStructureMap");
            Object args[] =
            { topLine, structureMapRev };
            // The top line and the structure map revision are sent in that order, matching the
            // parameter list, to the 2011-06 port.
            Object returnValue = restSender.invoke3("Internal-Cae-2011-06-StructureManagement", "executeStructureMap", args, StructureManagement.class);
            StructureManagement.ExecuteRuleResponse returnValue1 = (StructureManagement.ExecuteRuleResponse)returnValue;
            if (!localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true"))
                localConnection.getClientDataModel().removeAllObjects();
            Monitor.markEnd("com.teamcenter.services.internal.strong.cae.StructureManagementRestBindingStub.executeStructureMap");
            StructureManagement.ExecuteRuleResponse executeRuleResponse = returnValue1;
            return executeRuleResponse;
        }
        finally
        {
            restSender.popRequestId();
        }
    }

    @Override
    @Deprecated
    public String generateNodeXML(BOMLine parentBOMLine[], String viewName)
    {
        try
        {
            restSender.pushRequestId();
            Monitor.markStart("com.teamcenter.services.internal.strong.cae.StructureManagementRestBindingStub.generateNodeXML");
            Object args[] =
            { parentBOMLine, viewName };
            // Sent to the 2012-02 port; a null reply passes the String cast and is returned as
            // null.
            Object returnValue = restSender.invoke3("Internal-Cae-2012-02-StructureManagement", "generateNodeXML", args, com.teamcenter.services.internal.strong.cae._2012_02.StructureManagement.class);
            String returnValue1 = (String)returnValue;
            if (!localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true"))
                localConnection.getClientDataModel().removeAllObjects();
            Monitor.markEnd("com.teamcenter.services.internal.strong.cae.StructureManagementRestBindingStub.generateNodeXML");
            String s = returnValue1;
            return s;
        }
        finally
        {
            restSender.popRequestId();
        }
    }

    @Override
    public StructureManagement.ExecuteRuleResponse createNewModelByDM(BOMLine dmRootLine, BOMLine topLine, BOMLine parentBOMLine, String viewName)
    {
        try
        {
            restSender.pushRequestId();
            Monitor.markStart("com.teamcenter.services.internal.strong.cae.StructureManagementRestBindingStub.createNewModelByDM");
            // Four arguments go to the 2012-09 port in parameter order: three BOM lines, then the
            // view name.
            Object args[] =
            { dmRootLine, topLine, parentBOMLine, viewName };
            Object returnValue = restSender.invoke3("Internal-Cae-2012-09-StructureManagement", "createNewModelByDM", args, com.teamcenter.services.internal.strong.cae._2012_09.StructureManagement.class);
            // Although sent to the 2012-09 port, the reply is cast to the 2011-06
            // ExecuteRuleResponse, the type this method declares.
            StructureManagement.ExecuteRuleResponse returnValue1 = (StructureManagement.ExecuteRuleResponse)returnValue;
            if (!localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true"))
                localConnection.getClientDataModel().removeAllObjects();
            Monitor.markEnd("com.teamcenter.services.internal.strong.cae.StructureManagementRestBindingStub.createNewModelByDM");
            StructureManagement.ExecuteRuleResponse executeRuleResponse = returnValue1;
            return executeRuleResponse;
        }
        finally
        {
            restSender.popRequestId();
        }
    }

    @Override
    @Deprecated
    public StructureManagement.ExecuteRuleResponse executeDatamap(BOMLine topLine, String viewName)
    {
        try
        {
            restSender.pushRequestId();
            // The label is the fully qualified method name, so both executeDatamap overloads
            // record their timing under the same label.
            Monitor.markStart("com.teamcenter.services.internal.strong.cae.StructureManagementRestBindingStub.executeDatamap");
            Object args[] =
            { topLine, viewName };
            // This overload of the 2011-06 executeDatamap adds viewName, and its interface class
            // is the 2012-09 version, so the request goes under that port.
            Object returnValue = restSender.invoke3("Internal-Cae-2012-09-StructureManagement", "executeDatamap", args, com.teamcenter.services.internal.strong.cae._2012_09.StructureManagement.class);
            StructureManagement.ExecuteRuleResponse returnValue1 = (StructureManagement.ExecuteRuleResponse)returnValue;
            if (!localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true"))
                localConnection.getClientDataModel().removeAllObjects();
            Monitor.markEnd("com.teamcenter.services.internal.strong.cae.StructureManagementRestBindingStub.executeDatamap");
            StructureManagement.ExecuteRuleResponse executeRuleResponse = returnValue1;
            return executeRuleResponse;
        }
        finally
        {
            restSender.popRequestId();
        }
    }

    @Override
    public ServiceData executeMarkUpToDate(CAEItemRevision modelRevs[])
    {
        try
        {
            restSender.pushRequestId();
            Monitor.markStart("com.teamcenter.services.internal.strong.cae.StructureManagementRestBindingStub.executeMarkUpToDate");
            // The whole array of model revisions is one element of args, not spread out, so the
            // operation receives a single array parameter.
            Object args[] =
            { modelRevs };
            Object returnValue = restSender.invoke3("Internal-Cae-2012-09-StructureManagement", "executeMarkUpToDate", args, com.teamcenter.services.internal.strong.cae._2012_09.StructureManagement.class);
            // The reply is cast to ServiceData without a check.
            ServiceData returnValue1 = (ServiceData)returnValue;
            if (!localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true"))
                localConnection.getClientDataModel().removeAllObjects();
            Monitor.markEnd("com.teamcenter.services.internal.strong.cae.StructureManagementRestBindingStub.executeMarkUpToDate");
            ServiceData serviceData = returnValue1;
            return serviceData;
        }
        finally
        {
            restSender.popRequestId();
        }
    }

    @Override
    public StructureManagement.ExecuteRuleResponse updateModelAttsByDM(BOMLine dmTopLine, BOMLine dmChildLine, ItemRevision modelRev, BOMLine topLine, String viewName, boolean forceUpdate, boolean updateHashCode)
    {
        try
        {
            restSender.pushRequestId();
            Monitor.markStart("com.teamcenter.services.internal.strong.cae.StructureManagementRestBindingStub.updateModelAttsByDM");
            // The two boolean flags are boxed with Boolean.valueOf because args is an Object
            // array; their positions follow the parameter order.
            Object args[] =
            { dmTopLine, dmChildLine, modelRev, topLine, viewName, Boolean.valueOf(forceUpdate), Boolean.valueOf(updateHashCode) };
            Object returnValue = restSender.invoke3("Internal-Cae-2012-09-StructureManagement", "updateModelAttsByDM", args, com.teamcenter.services.internal.strong.cae._2012_09.StructureManagement.class);
            StructureManagement.ExecuteRuleResponse returnValue1 = (StructureManagement.ExecuteRuleResponse)returnValue;
            if (!localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true"))
                localConnection.getClientDataModel().removeAllObjects();
            Monitor.markEnd("com.teamcenter.services.internal.strong.cae.StructureManagementRestBindingStub.updateModelAttsByDM");
            StructureManagement.ExecuteRuleResponse executeRuleResponse = returnValue1;
            return executeRuleResponse;
        }
        finally
        {
            restSender.popRequestId();
        }
    }

    @Override
    public com.teamcenter.services.internal.strong.cae._2013_05.StructureManagement.GetCAEPropertyComparisonDetailsResponse getCAEPropertyComparisonDetails(BOMLine topLine)
    {
        try
        {
            restSender.pushRequestId();
            Monitor.markStart("com.teamcenter.services.internal.strong.cae.StructureManagementRestBindingStub.getCAEPropertyComparisonDetails");
            Object args[] =
            { topLine };
            // Sent to the 2013-05 port; the reply is cast to that version's
            // GetCAEPropertyComparisonDetailsResponse.
            Object returnValue = restSender.invoke3("Internal-Cae-2013-05-StructureManagement", "getCAEPropertyComparisonDetails", args, com.teamcenter.services.internal.strong.cae._2013_05.StructureManagement.class);
            com.teamcenter.services.internal.strong.cae._2013_05.StructureManagement.GetCAEPropertyComparisonDetailsResponse returnValue1 = (com.teamcenter.services.internal.strong.cae._2013_05.StructureManagement.GetCAEPropertyComparisonDetailsResponse)returnValue;
            if (!localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true"))
                localConnection.getClientDataModel().removeAllObjects();
            Monitor.markEnd("com.teamcenter.services.internal.strong.cae.StructureManagementRestBindingStub.getCAEPropertyComparisonDetails");
            com.teamcenter.services.internal.strong.cae._2013_05.StructureManagement.GetCAEPropertyComparisonDetailsResponse getcaepropertycomparisondetailsresponse = returnValue1;
            return getcaepropertycomparisondetailsresponse;
        }
        finally
        {
            restSender.popRequestId();
        }
    }

    @Override
    public boolean propagateCAEModelAttributes()
    {
        try
        {
            restSender.pushRequestId();
            Monitor.markStart("com.teamcenter.services.internal.strong.cae.StructureManagementRestBindingStub.propagateCAEModelAttributes");
            // The operation has no parameters, so an empty array is sent rather than null.
            Object args[] = new Object[0];
            Object returnValue = restSender.invoke3("Internal-Cae-2013-12-StructureManagement", "propagateCAEModelAttributes", args, com.teamcenter.services.internal.strong.cae._2013_12.StructureManagement.class);
            // The Boolean reply is unboxed; a null reply throws NullPointerException here, after
            // the call but before the cache step.
            boolean returnValue1 = ((Boolean) returnValue).booleanValue();
            if (!localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true"))
                localConnection.getClientDataModel().removeAllObjects();
            Monitor.markEnd("com.teamcenter.services.internal.strong.cae.StructureManagementRestBindingStub.propagateCAEModelAttributes");
            boolean booleanValue = returnValue1;
            return booleanValue;
        }
        finally
        {
            restSender.popRequestId();
        }
    }

    @Override
    public com.teamcenter.services.internal.strong.cae._2014_06.StructureManagement.MonitorResponse loadSimulationDataMonitor(BOMLine caeBomLine)
    {
        try
        {
            restSender.pushRequestId();
            // The MonitorResponse returned here is the 2014-06 nested type, not the
            // ExecuteRuleResponse used by the older operations.
            Monitor.markStart("com.teamcenter.services.internal.strong.cae.StructureManagementRestBindingStub.loadSimulationDataMonitor");
            Object args[] =
            { caeBomLine };
            // Load and refresh both go to the 2014-06 port and share the MonitorResponse type;
            // load takes one BOM line, refresh an array of item revisions.
            Object returnValue = restSender.invoke3("Internal-Cae-2014-06-StructureManagement", "loadSimulationDataMonitor", args, com.teamcenter.services.internal.strong.cae._2014_06.StructureManagement.class);
            com.teamcenter.services.internal.strong.cae._2014_06.StructureManagement.MonitorResponse returnValue1 = (com.teamcenter.services.internal.strong.cae._2014_06.StructureManagement.MonitorResponse)returnValue;
            if (!localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true"))
                localConnection.getClientDataModel().removeAllObjects();
            Monitor.markEnd("com.teamcenter.services.internal.strong.cae.StructureManagementRestBindingStub.loadSimulationDataMonitor");
            com.teamcenter.services.internal.strong.cae._2014_06.StructureManagement.MonitorResponse monitorResponse = returnValue1;
            return monitorResponse;
        }
        finally
        {
            restSender.popRequestId();
        }
    }

    @Override
    public com.teamcenter.services.internal.strong.cae._2014_06.StructureManagement.MonitorResponse refreshSimulationDataMonitor(ItemRevision simulationNeutralRevs[])
    {
        try
        {
            restSender.pushRequestId();
            Monitor.markStart("com.teamcenter.services.internal.strong.cae.StructureManagementRestBindingStub.refreshSimulationDataMonitor");
            Object args[] =
            { simulationNeutralRevs };
            // The revision array is passed as one argument, as in executeMarkUpToDate.
            Object returnValue = restSender.invoke3("Internal-Cae-2014-06-StructureManagement", "refreshSimulationDataMonitor", args, com.teamcenter.services.internal.strong.cae._2014_06.StructureManagement.class);
            com.teamcenter.services.internal.strong.cae._2014_06.StructureManagement.MonitorResponse returnValue1 = (com.teamcenter.services.internal.strong.cae._2014_06.StructureManagement.MonitorResponse)returnValue;
            if (!localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true"))
                localConnection.getClientDataModel().removeAllObjects();
            Monitor.markEnd("com.teamcenter.services.internal.strong.cae.StructureManagementRestBindingStub.refreshSimulationDataMonitor");
            com.teamcenter.services.internal.strong.cae._2014_06.StructureManagement.MonitorResponse monitorResponse = returnValue1;
            return monitorResponse;
        }
        finally
        {
            restSender.popRequestId();
        }
    }
}
