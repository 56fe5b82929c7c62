/*
 * Client stub that sends six parameter management operations through the connection's Sender. The
 * bit definition and bit value get and set calls go to the 2009-10 port, and the memory layout
 * query and the table SED setter go to the 2012-02 port. The constructor keeps the connection and
 * its sender and initializes the strong object factory. Every method follows one sequence: push a
 * request id and mark a monitor start, then pass the port name, operation name, argument array and
 * versioned interface class to invoke3 and cast the result. It then clears the client data model
 * unless model object caching is enabled, marks the end, and pops the request id in a finally
 * block.
 */
package com.teamcenter.services.strong.parametermanagement;

import com.teamcenter.services.strong.parametermanagement._2009_10.Parameter;
import com.teamcenter.soa.client.Connection;
import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.client.model.ServiceData;
import com.teamcenter.soa.client.model.StrongObjectFactory;
import com.teamcenter.soa.client.model.strong.BitDef;
import com.teamcenter.soa.client.model.strong.BitValue;
import com.teamcenter.soa.internal.client.Sender;
import com.teamcenter.soa.internal.common.Monitor;

public class ParameterRestBindingStub extends ParameterService {

    /**
     * Sender used to send requests to the Teamcenter server.
     */
    private Sender restSender;

    /**
     * The local connection to the Teamcenter server.
     */
    private Connection localConnection;

    /**
     * Port names of the 2009-10 and 2012-02 Parameter services.
     */
    final static String PARAMETER_200910_PORT_NAME = "ParameterManagement-2009-10-Parameter";
    /**
     * Each call picks one of these two ports by version: the four bit property operations use the
     * 2009-10 name, and the memory and table SED operations use the 2012-02 name.
     */
    final static String PARAMETER_201202_PORT_NAME = "ParameterManagement-2012-02-Parameter";

    /**
     * Creates the stub for the given connection.
     *
     * @param localConnection
     *            The local connection to Teamcenter.
     */
    public ParameterRestBindingStub(Connection localConnection) {
        this.localConnection = localConnection;
        this.restSender = localConnection.getSender();
        // Initializes the strong object factory on each construction, before any operation can be
        // called through this stub.
        StrongObjectFactory.init();
    }

    /**
     * Returns the properties for bit definitions.
     */
    @SuppressWarnings("unchecked")
    @Override
    public Parameter.GetBitDefinitionPropertiesResponse getBitDefinitionProperties(BitDef[] in0) {
        try {
            // This push is paired with popRequestId in the finally block, so the id is removed
            // even when invoke3 throws.
            this.restSender.pushRequestId();

            // The monitor key is the fully qualified class name plus the method name, so each
            // operation is recorded under its own label.
            Monitor.markStart("com.teamcenter.services.strong.parametermanagement.ParameterRestBindingStub.getBitDefinitionProperties");

            Object[] values = new Object[] { in0 };
            // The single array argument is wrapped in an Object array, and the result is cast to
            // this operation's response type, so the cast must change if the operation's response
            // type does.
            Parameter.GetBitDefinitionPropertiesResponse returnValue = (Parameter.GetBitDefinitionPropertiesResponse) restSender.invoke3(PARAMETER_200910_PORT_NAME,
            		"getBitDefinitionProperties", values, Parameter.class);

            // The cache is kept only when the option reads exactly "true"; any other value empties
            // the whole client data model after this call.
            if (!localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true")) {

            	// Purge all ModelObjects from the cache
                localConnection.getClientDataModel().removeAllObjects();
            }

            // This mark is skipped if invoke3 or the purge throws, which leaves the start mark
            // without an end.
            Monitor.markEnd("com.teamcenter.services.strong.parametermanagement.ParameterRestBindingStub.getBitDefinitionProperties");

            return returnValue;

        } finally {
            restSender.popRequestId();
        }
    }

    /**
     * Returns the properties for bit values.
     */
    @SuppressWarnings("unchecked")
    @Override
    public Parameter.GetBitValuePropertiesResponse getBitValueProperties(BitValue[] in0) {
        try {
            this.restSender.pushRequestId();

            Monitor.markStart("com.teamcenter.services.strong.parametermanagement.ParameterRestBindingStub.getBitValueProperties");

            Object[] values = new Object[] { in0 };
            // Uses the same port as getBitDefinitionProperties; only the operation name and the
            // response type differ.
            Parameter.GetBitValuePropertiesResponse returnValue = (Parameter.GetBitValuePropertiesResponse) restSender.invoke3(PARAMETER_200910_PORT_NAME,
            		"getBitValueProperties", values, Parameter.class);

            if (!localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true")) {

            	// Purge all ModelObjects from the cache
                localConnection.getClientDataModel().removeAllObjects();
            }

            Monitor.markEnd("com.teamcenter.services.strong.parametermanagement.ParameterRestBindingStub.getBitValueProperties");

            return returnValue;

        } finally {
            restSender.popRequestId();
        }
    }

    /**
     * Sets the properties of bit definitions.
     */
    @SuppressWarnings("unchecked")
    @Override
    public ServiceData setBitDefinitionProperties(Parameter.BitDefinitionInfo[] in0) {
        try {
            this.restSender.pushRequestId();

            Monitor.markStart("com.teamcenter.services.strong.parametermanagement.ParameterRestBindingStub.setBitDefinitionProperties");

            Object[] values = new Object[] { in0 };
            // The set operations return plain ServiceData rather than a dedicated response type.
            ServiceData returnValue = (ServiceData) restSender.invoke3(PARAMETER_200910_PORT_NAME,
            		"setBitDefinitionProperties", values, Parameter.class);

            if (!localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true")) {

            	// Purge all ModelObjects from the cache
                localConnection.getClientDataModel().removeAllObjects();
            }

            Monitor.markEnd("com.teamcenter.services.strong.parametermanagement.ParameterRestBindingStub.setBitDefinitionProperties");

            return returnValue;

        } finally {
            restSender.popRequestId();
        }
    }

    /**
     * Sets the properties of bit values.
     */
    @SuppressWarnings("unchecked")
    @Override
    public ServiceData setBitValueProperties(Parameter.BitValueInfo[] in0) {
        try {
            this.restSender.pushRequestId();

            Monitor.markStart("com.teamcenter.services.strong.parametermanagement.ParameterRestBindingStub.setBitValueProperties");

            Object[] values = new Object[] { in0 };
            // Uses the 2009-10 port and the 2009-10 Parameter class, like the other three bit
            // property operations.
            ServiceData returnValue = (ServiceData) restSender.invoke3(PARAMETER_200910_PORT_NAME,
            		"setBitValueProperties", values, Parameter.class);

            if (!localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true")) {

            	// Purge all ModelObjects from the cache
                localConnection.getClientDataModel().removeAllObjects();
            }

            Monitor.markEnd("com.teamcenter.services.strong.parametermanagement.ParameterRestBindingStub.setBitValueProperties");

            return returnValue;

        } finally {
            restSender.popRequestId();
        }
    }

    /**
     * Returns the memory layout or block information of the given object.
     */
    @SuppressWarnings("unchecked")
    @Override
    public com.teamcenter.services.strong.parametermanagement._2012_02.Parameter.GetMemoryInfoResponse getMemoryLayoutOrBlockInfo(ModelObject softwareEntityDC,
    		com.teamcenter.services.strong.parametermanagement._2012_02.Parameter.MemLayoutOrBlockInfo[] memDataIn, boolean getViewData, boolean updateMemComponentDataInSE) {
        try {
            this.restSender.pushRequestId();

            Monitor.markStart("com.teamcenter.services.strong.parametermanagement.ParameterRestBindingStub.getMemoryLayoutOrBlockInfo");
            // Holds the four arguments in parameter order; the two booleans are autoboxed to
            // Boolean objects to fit in the Object array.
            Object[] values = new Object[] { softwareEntityDC, memDataIn, getViewData, updateMemComponentDataInSE };

            // The 2012-02 Parameter types are written fully qualified because the imported simple
            // name Parameter already refers to the 2009-10 interface.
            com.teamcenter.services.strong.parametermanagement._2012_02.Parameter.GetMemoryInfoResponse returnValue = (com.teamcenter.services.strong.parametermanagement._2012_02.Parameter.GetMemoryInfoResponse) restSender.invoke3(PARAMETER_201202_PORT_NAME,
            		"getMemoryLayoutOrBlockInfo", values, com.teamcenter.services.strong.parametermanagement._2012_02.Parameter.class);

            // Applies the same option check as the other operations after this call as well.
            if (!localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true")) {

            	// Purge all ModelObjects from the cache
                localConnection.getClientDataModel().removeAllObjects();
            }

            Monitor.markEnd("com.teamcenter.services.strong.parametermanagement.ParameterRestBindingStub.getMemoryLayoutOrBlockInfo");

            return returnValue;

        } finally {
            // Runs whether the call succeeded or threw, which balances the push made at the start
            // of the try block.
            restSender.popRequestId();
        }
    }

    /**
     * Sets Table SED properties.
     */
    @SuppressWarnings("unchecked")
    @Override
    public ServiceData setTableSEDProperties(com.teamcenter.services.strong.parametermanagement._2012_02.Parameter.TableSEDInfo[] in0) {
        try {
            this.restSender.pushRequestId();

            Monitor.markStart("com.teamcenter.services.strong.parametermanagement.ParameterRestBindingStub.setTableSEDProperties");

            Object[] values = new Object[] { in0 };
            // The second of the two operations on the 2012-02 port; it passes the fully qualified
            // 2012-02 Parameter class, as getMemoryLayoutOrBlockInfo does.
            ServiceData returnValue = (ServiceData) restSender.invoke3(PARAMETER_201202_PORT_NAME,
            		"setTableSEDProperties", values, com.teamcenter.services.strong.parametermanagement._2012_02.Parameter.class);

            if (!localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true")) {

            	// Purge all ModelObjects from the cache
                localConnection.getClientDataModel().removeAllObjects();
            }

            Monitor.markEnd("com.teamcenter.services.strong.parametermanagement.ParameterRestBindingStub.setTableSEDProperties");

            return returnValue;

        } finally {
            // Pops the id pushed for this call even when invoke3 or the purge throws.
            restSender.popRequestId();
        }
    }
}
