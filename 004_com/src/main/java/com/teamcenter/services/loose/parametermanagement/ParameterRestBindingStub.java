/*
 * Sends six parameter-management operations to the server, four on the 2009-10 Parameter port and
 * two on the 2012-02 port. Each method follows one pattern: push a request id on the shared
 * sender, mark a monitor start, pack the arguments into an Object array, call invoke3 with the
 * port name, the operation name and the interface class, then cast the result. After a call
 * returns, the client data model is cleared unless OPT_CACHE_MODEL_OBJECTS is "true". The monitor
 * end is then marked, and the request id is popped in a finally block. The constructor must run
 * first because it captures the connection and its sender.
 */
package com.teamcenter.services.loose.parametermanagement;

import com.teamcenter.services.loose.parametermanagement._2009_10.Parameter;
import com.teamcenter.soa.client.Connection;
import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.client.model.ServiceData;
import com.teamcenter.soa.internal.client.Sender;
import com.teamcenter.soa.internal.common.Monitor;

public class ParameterRestBindingStub extends ParameterService
{
    /**
     * Taken from the connection in the constructor and used by every method for the push, invoke3
     * and pop calls.
     */
    private Sender restSender;
    /**
     * Kept only to read the caching option and to reach the client data model after each call.
     */
    private Connection localConnection;

    /**
     * Used by the four operations declared on the 2009-10 Parameter interface.
     */
    static final String PARAMETER_200910_PORT_NAME = "ParameterManagement-2009-10-Parameter";
    /**
     * Used by the two operations declared on the 2012-02 Parameter interface; pairing an operation
     * with the wrong port would send it to the wrong versioned service.
     */
    static final String PARAMETER_201202_PORT_NAME = "ParameterManagement-2012-02-Parameter";

    public ParameterRestBindingStub(Connection connection)
    {
        this.localConnection = connection;
        this.restSender = connection.getSender();
    }

    /**
     * @see com.teamcenter.services.loose.parametermanagement._2009_10.Parameter#getBitDefinitionProperties
     */
    @Override
    public Parameter.GetBitDefinitionPropertiesResponse getBitDefinitionProperties(
            ModelObject[] objects)
    {
        try
        {
            // The finally block pops this id, so a push with no matching pop can only happen if
            // pushRequestId itself throws.
            restSender.pushRequestId();
            Monitor.markStart("com.teamcenter.services.loose.parametermanagement.ParameterRestBindingStub.getBitDefinitionProperties");
            // The array holds one element, the caller's array, which is passed as a single
            // argument rather than spread out.
            Object[] _params = { objects};

            // The cast depends on invoke3 returning the response type of the named operation; any
            // other type would raise a ClassCastException here.
            Parameter.GetBitDefinitionPropertiesResponse _results = (Parameter.GetBitDefinitionPropertiesResponse) restSender.invoke3(PARAMETER_200910_PORT_NAME, "getBitDefinitionProperties", _params, Parameter.class);
            // Any option value other than the exact string "true" clears every object from the
            // client data model after this call.
            if (!localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true"))
                localConnection.getClientDataModel().removeAllObjects();
            // Skipped when invoke3 throws, so only completed calls get a matching end mark.
            Monitor.markEnd("com.teamcenter.services.loose.parametermanagement.ParameterRestBindingStub.getBitDefinitionProperties");
            return _results;
        } finally
        {
            // Always runs, keeping the sender's request-id stack balanced whether the call
            // succeeds or fails.
            restSender.popRequestId();
        }
    }

    /**
     * @see com.teamcenter.services.loose.parametermanagement._2009_10.Parameter#getBitValueProperties
     */
    @Override
    public Parameter.GetBitValuePropertiesResponse getBitValueProperties(
            ModelObject[] objs)
    {
        try
        {
            restSender.pushRequestId();
            Monitor.markStart("com.teamcenter.services.loose.parametermanagement.ParameterRestBindingStub.getBitValueProperties");
            Object[] _params = { objs};

            // Same flow as getBitDefinitionProperties, with the same 2009-10 port and a different
            // operation name.
            Parameter.GetBitValuePropertiesResponse _result = (Parameter.GetBitValuePropertiesResponse) restSender.invoke3(PARAMETER_200910_PORT_NAME, "getBitValueProperties", _params, Parameter.class);
            if (!localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true"))
                localConnection.getClientDataModel().removeAllObjects();
            Monitor.markEnd("com.teamcenter.services.loose.parametermanagement.ParameterRestBindingStub.getBitValueProperties");
            return _result;
        } finally
        {
            restSender.popRequestId();
        }
    }

    /**
     * @see com.teamcenter.services.loose.parametermanagement._2009_10.Parameter#setBitDefinitionProperties
     */
    @Override
    public ServiceData setBitDefinitionProperties(
            Parameter.BitDefinitionInfo[] infos)
    {
        try
        {
            restSender.pushRequestId();
            Monitor.markStart("com.teamcenter.services.loose.parametermanagement.ParameterRestBindingStub.setBitDefinitionProperties");
            Object[] _params = { infos};

            // Setter operations return only ServiceData, so the result is cast to that type
            // instead of to a response structure.
            ServiceData _results = (ServiceData) restSender.invoke3(PARAMETER_200910_PORT_NAME, "setBitDefinitionProperties", _params, Parameter.class);
            if (!localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true"))
                localConnection.getClientDataModel().removeAllObjects();
            Monitor.markEnd("com.teamcenter.services.loose.parametermanagement.ParameterRestBindingStub.setBitDefinitionProperties");
            return _results;
        } finally
        {
            restSender.popRequestId();
        }
    }

    /**
     * @see com.teamcenter.services.loose.parametermanagement._2009_10.Parameter#setBitValueProperties
     */
    @Override
    public ServiceData setBitValueProperties(
            Parameter.BitValueInfo[] infos)
    {
        try
        {
            restSender.pushRequestId();
            Monitor.markStart("com.teamcenter.services.loose.parametermanagement.ParameterRestBindingStub.setBitValueProperties");
            Object[] _params = { infos};

            // Last of the 2009-10 operations; like the other setters, it returns the cast
            // ServiceData directly.
            ServiceData _results = (ServiceData) restSender.invoke3(PARAMETER_200910_PORT_NAME, "setBitValueProperties", _params, Parameter.class);
            if (!localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true"))
                localConnection.getClientDataModel().removeAllObjects();
            Monitor.markEnd("com.teamcenter.services.loose.parametermanagement.ParameterRestBindingStub.setBitValueProperties");
            return _results;
        } finally
        {
            restSender.popRequestId();
        }
    }
    

    /**
     * @see com.teamcenter.services.loose.parametermanagement._2012_02.Parameter#getMemoryLayoutOrBlockInfo
     */
    @Override
    public com.teamcenter.services.loose.parametermanagement._2012_02.Parameter.GetMemoryInfoResponse getMemoryLayoutOrBlockInfo(
            ModelObject selectedObject, com.teamcenter.services.loose.parametermanagement._2012_02.Parameter.MemLayoutOrBlockInfo[] memLayoutOrBlock,
            boolean addConstantAddrFlag, boolean cleanDefaultsFlag)
    {
        try
        {
            restSender.pushRequestId();
            Monitor.markStart("com.teamcenter.services.loose.parametermanagement.ParameterRestBindingStub.getMemoryLayoutOrBlockInfo");
            // The two boolean flags are autoboxed to Boolean, so the array holds four elements in
            // the order of the method's parameters: the object, the array, then the two flags.
            Object[] _params = { selectedObject, memLayoutOrBlock, addConstantAddrFlag,
                    cleanDefaultsFlag };

            // Both the 2012-02 port name and the 2012-02 Parameter class are passed here, because
            // this operation is declared on the newer interface, not the 2009-10 one imported at
            // the top.
            com.teamcenter.services.loose.parametermanagement._2012_02.Parameter.GetMemoryInfoResponse _results = (com.teamcenter.services.loose.parametermanagement._2012_02.Parameter.GetMemoryInfoResponse) restSender.invoke3(PARAMETER_201202_PORT_NAME, "getMemoryLayoutOrBlockInfo", _params, com.teamcenter.services.loose.parametermanagement._2012_02.Parameter.class);
            if (!localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true"))
                localConnection.getClientDataModel().removeAllObjects();
            Monitor.markEnd("com.teamcenter.services.loose.parametermanagement.ParameterRestBindingStub.getMemoryLayoutOrBlockInfo");
            return _results;
        } finally
        {
            restSender.popRequestId();
        }
    }

    /**
     * @see com.teamcenter.services.loose.parametermanagement._2012_02.Parameter#setTableSEDProperties
     */
    @Override
    public ServiceData setTableSEDProperties(com.teamcenter.services.loose.parametermanagement._2012_02.Parameter.TableSEDInfo[] sedInfos)
    {
        try
        {
            restSender.pushRequestId();
            Monitor.markStart("com.teamcenter.services.loose.parametermanagement.ParameterRestBindingStub.setTableSEDProperties");
            // Holds one element, the TableSEDInfo array, passed as a single argument.
            Object[] _params =
            { sedInfos};

            // Uses the 2012-02 port and interface class, just as getMemoryLayoutOrBlockInfo does.
            ServiceData _results = (ServiceData) restSender.invoke3(PARAMETER_201202_PORT_NAME, "setTableSEDProperties", _params, com.teamcenter.services.loose.parametermanagement._2012_02.Parameter.class);
            if (!localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true"))
                localConnection.getClientDataModel().removeAllObjects();
            Monitor.markEnd("com.teamcenter.services.loose.parametermanagement.ParameterRestBindingStub.setTableSEDProperties");
            return _results;
        } finally
        {
            // Pops the id pushed at the start of this call, on both the success path and the
            // exception path.
            restSender.popRequestId();
        }
    }
}
