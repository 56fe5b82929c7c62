/*
 * Forwards each library-specification operation to the server as one remote call through the
 * connection's Sender. Every method runs the same sequence: push a request id and start a Monitor
 * mark, then pack the parameters in declaration order into an Object array. Next it calls invoke3
 * with the shared port name and the operation name, casts the reply and clears the client data
 * model unless caching is enabled. It then ends the Monitor mark, and a finally block pops the
 * request id. The Sender and Connection captured at construction are the only state, and every
 * call shares them.
 */
package com.teldenex.services.loose.librarymanagement;

import com.teldenex.services.loose.librarymanagement._2014_10.LibrarySpecificationManagement;
import com.teamcenter.soa.client.Connection;
import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.client.model.ServiceData;
import com.teamcenter.soa.internal.client.Sender;
import com.teamcenter.soa.internal.common.Monitor;

public class LibrarySpecificationManagementRestBindingStub extends LibrarySpecificationManagementService {

    /**
     * Taken from the connection once, in the constructor; every method pushes and pops request ids
     * on this same Sender, so each push must stay paired with its pop in finally.
     */
    private Sender restSender;
    /**
     * Kept so each call reads OPT_CACHE_MODEL_OBJECTS afresh and reaches the client data model; an
     * option changed after construction therefore affects the very next call.
     */
    private Connection localConnection;

    /**
     * Port name sent with every operation of this class; the operation itself is picked by the
     * second invoke3 argument, which in each method spells the Java method name exactly.
     */
    static final String LIBRARYSPECIFICATIONMANAGEMENT_201410_PORT_NAME = "LibraryManagement-2014-10-LibrarySpecificationManagement";

    /**
     * Stores the connection and caches its Sender; nothing is sent to the server until a service
     * method runs.
     */
    public LibrarySpecificationManagementRestBindingStub(Connection connection) {
        localConnection = connection;
        restSender = connection.getSender();
    }

    /**
     * Sends the action-set creation inputs as one positional argument and returns the reply cast
     * to CreateActionSetsResponse; ret can be returned as null only if invoke3 itself returns
     * null, since any exception leaves before the return.
     */
    @Override
    public LibrarySpecificationManagement.CreateActionSetsResponse createActionSets(LibrarySpecificationManagement.CreateActionSetsIn[] input0) {
        LibrarySpecificationManagement.CreateActionSetsResponse ret = null;
        try {
            // Pushed first so the request id is active for both the Monitor mark and invoke3; the
            // finally block pops it even when invoke3 throws.
            restSender.pushRequestId();
            // The label is the fully qualified class name plus the method name, and markEnd uses
            // the identical string to close the same measurement.
            Monitor.markStart(
                    "com.teldenex.services.loose.librarymanagement.LibrarySpecificationManagementRestBindingStub.createActionSets");
            // invoke3 takes arguments positionally, so the array length equals the parameter
            // count, which is one here, and element order follows the method signature.
            Object[] objArray = new Object[1];
            // The whole input array occupies slot 0 as one argument and its entries are not spread
            // out, so a three-element input still yields a one-element objArray.
            objArray[0] = input0;
            // A reply of any other type fails this cast with ClassCastException, which propagates
            // like any other invoke3 failure.
            ret = (LibrarySpecificationManagement.CreateActionSetsResponse) restSender.invoke3(
                    LIBRARYSPECIFICATIONMANAGEMENT_201410_PORT_NAME, "createActionSets", objArray,
                    LibrarySpecificationManagement.class);

            // String.equals is case-sensitive: only the exact value "true" keeps cached model
            // objects, while any other value, such as "TRUE" or "yes", empties the whole client
            // data model after the reply arrives.
            if (!localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true"))
                localConnection.getClientDataModel().removeAllObjects();
            // Reached only when invoke3 returned normally; on an exception the end mark is skipped
            // and the exception leaves the method once popRequestId has run.
            Monitor.markEnd(
                    "com.teldenex.services.loose.librarymanagement.LibrarySpecificationManagementRestBindingStub.createActionSets");
        } finally {
            // Runs on success and failure alike, undoing the push made at the start of this call.
            restSender.popRequestId();
        }
        return ret;
    }

    /**
     * Forwards application-data creation inputs; no length or null check is made here, so an empty
     * or null array is placed in objArray as-is and handed to invoke3.
     */
    @Override
    public LibrarySpecificationManagement.CreateApplicationDataResponse createApplicationData(
            LibrarySpecificationManagement.CreateApplicationDataIn[] input0) {
        LibrarySpecificationManagement.CreateApplicationDataResponse ret = null;
        try {
            restSender.pushRequestId();
            Monitor.markStart(
                    "com.teldenex.services.loose.librarymanagement.LibrarySpecificationManagementRestBindingStub.createApplicationData");
            Object[] objArray = new Object[1];
            objArray[0] = input0;
            ret = (LibrarySpecificationManagement.CreateApplicationDataResponse) restSender.invoke3(
                    LIBRARYSPECIFICATIONMANAGEMENT_201410_PORT_NAME, "createApplicationData", objArray,
                    LibrarySpecificationManagement.class);

            // Same cache rule as every method: the clear depends on the option value at the moment
            // of this call, not at construction.
            if (!localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true"))
                localConnection.getClientDataModel().removeAllObjects();
            Monitor.markEnd(
                    "com.teldenex.services.loose.librarymanagement.LibrarySpecificationManagementRestBindingStub.createApplicationData");
        } finally {
            restSender.popRequestId();
        }
        return ret;
    }

    /**
     * Forwards specification-rule creation inputs; the operation string and the cast type must be
     * changed together, since a mismatch shows up only as a server error or a ClassCastException
     * at run time.
     */
    @Override
    public LibrarySpecificationManagement.CreateSpecificationRulesResponse createSpecificationRules(
            LibrarySpecificationManagement.CreateSpecificationRulesIn[] input0) {
        LibrarySpecificationManagement.CreateSpecificationRulesResponse ret = null;
        try {
            restSender.pushRequestId();
            Monitor.markStart(
                    "com.teldenex.services.loose.librarymanagement.LibrarySpecificationManagementRestBindingStub.createSpecificationRules");
            Object[] objArray = new Object[1];
            objArray[0] = input0;
            ret = (LibrarySpecificationManagement.CreateSpecificationRulesResponse) restSender.invoke3(
                    LIBRARYSPECIFICATIONMANAGEMENT_201410_PORT_NAME, "createSpecificationRules", objArray,
                    LibrarySpecificationManagement.class);

            // The clear runs before markEnd, so the time spent removing cached objects is counted
            // in the measured span.
            if (!localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true"))
                localConnection.getClientDataModel().removeAllObjects();
            Monitor.markEnd(
                    "com.teldenex.services.loose.librarymanagement.LibrarySpecificationManagementRestBindingStub.createSpecificationRules");
        } finally {
            restSender.popRequestId();
        }
        return ret;
    }

    /**
     * Forwards specification creation inputs as the single positional argument and returns the
     * reply cast to CreateSpecificationsResponse.
     */
    @Override
    public LibrarySpecificationManagement.CreateSpecificationsResponse createSpecifications(
            LibrarySpecificationManagement.CreateSpecificationsIn[] input0) {
        LibrarySpecificationManagement.CreateSpecificationsResponse ret = null;
        try {
            restSender.pushRequestId();
            Monitor.markStart(
                    "com.teldenex.services.loose.librarymanagement.LibrarySpecificationManagementRestBindingStub.createSpecifications");
            Object[] objArray = new Object[1];
            objArray[0] = input0;
            ret = (LibrarySpecificationManagement.CreateSpecificationsResponse) restSender.invoke3(
                    LIBRARYSPECIFICATIONMANAGEMENT_201410_PORT_NAME, "createSpecifications", objArray,
                    LibrarySpecificationManagement.class);

            // With caching off, objects held in the client data model before this call are removed
            // too, not just those in this reply.
            if (!localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true"))
                localConnection.getClientDataModel().removeAllObjects();
            Monitor.markEnd(
                    "com.teldenex.services.loose.librarymanagement.LibrarySpecificationManagementRestBindingStub.createSpecifications");
        } finally {
            restSender.popRequestId();
        }
        return ret;
    }

    /**
     * A read operation, yet it keeps the same clearing rule: unless caching is on, the client data
     * model is emptied once the info reply is received.
     */
    @Override
    public LibrarySpecificationManagement.GetActionSetsInfoResponse getActionSetsInfo(
            LibrarySpecificationManagement.GetActionSetsInfoIn[] input0) {
        LibrarySpecificationManagement.GetActionSetsInfoResponse ret = null;
        try {
            restSender.pushRequestId();
            Monitor.markStart(
                    "com.teldenex.services.loose.librarymanagement.LibrarySpecificationManagementRestBindingStub.getActionSetsInfo");
            Object[] objArray = new Object[1];
            objArray[0] = input0;
            ret = (LibrarySpecificationManagement.GetActionSetsInfoResponse) restSender.invoke3(
                    LIBRARYSPECIFICATIONMANAGEMENT_201410_PORT_NAME, "getActionSetsInfo", objArray,
                    LibrarySpecificationManagement.class);

            if (!localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true"))
                localConnection.getClientDataModel().removeAllObjects();
            Monitor.markEnd(
                    "com.teldenex.services.loose.librarymanagement.LibrarySpecificationManagementRestBindingStub.getActionSetsInfo");
        } finally {
            restSender.popRequestId();
        }
        return ret;
    }

    /**
     * Fetches application data for the given inputs, sent as one argument, and returns the reply
     * cast to GetApplicationDataResponse.
     */
    @Override
    public LibrarySpecificationManagement.GetApplicationDataResponse getApplicationData(
            LibrarySpecificationManagement.GetApplicationDataIn[] input0) {
        LibrarySpecificationManagement.GetApplicationDataResponse ret = null;
        try {
            restSender.pushRequestId();
            Monitor.markStart(
                    "com.teldenex.services.loose.librarymanagement.LibrarySpecificationManagementRestBindingStub.getApplicationData");
            Object[] objArray = new Object[1];
            objArray[0] = input0;
            ret = (LibrarySpecificationManagement.GetApplicationDataResponse) restSender.invoke3(
                    LIBRARYSPECIFICATIONMANAGEMENT_201410_PORT_NAME, "getApplicationData", objArray,
                    LibrarySpecificationManagement.class);

            if (!localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true"))
                localConnection.getClientDataModel().removeAllObjects();
            Monitor.markEnd(
                    "com.teldenex.services.loose.librarymanagement.LibrarySpecificationManagementRestBindingStub.getApplicationData");
        } finally {
            restSender.popRequestId();
        }
        return ret;
    }

    /**
     * The method and operation name is getGenericPostPlacementData while the cast targets
     * GetPostPlacementDataResponse; the cast follows the declared return type, not the method
     * name.
     */
    @Override
    public LibrarySpecificationManagement.GetPostPlacementDataResponse getGenericPostPlacementData(
            LibrarySpecificationManagement.GenericPostPlacementDataIn[] input0) {
        LibrarySpecificationManagement.GetPostPlacementDataResponse ret = null;
        try {
            restSender.pushRequestId();
            Monitor.markStart(
                    "com.teldenex.services.loose.librarymanagement.LibrarySpecificationManagementRestBindingStub.getGenericPostPlacementData");
            Object[] objArray = new Object[1];
            objArray[0] = input0;
            ret = (LibrarySpecificationManagement.GetPostPlacementDataResponse) restSender.invoke3(
                    LIBRARYSPECIFICATIONMANAGEMENT_201410_PORT_NAME, "getGenericPostPlacementData", objArray,
                    LibrarySpecificationManagement.class);

            if (!localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true"))
                localConnection.getClientDataModel().removeAllObjects();
            Monitor.markEnd(
                    "com.teldenex.services.loose.librarymanagement.LibrarySpecificationManagementRestBindingStub.getGenericPostPlacementData");
        } finally {
            restSender.popRequestId();
        }
        return ret;
    }

    /**
     * Fetches specification rules for the given inputs and returns the reply cast to
     * GetSpecificationRulesResponse, following the common sequence.
     */
    @Override
    public LibrarySpecificationManagement.GetSpecificationRulesResponse getSpecificationRules(
            LibrarySpecificationManagement.GetSpecificationRulesIn[] input0) {
        LibrarySpecificationManagement.GetSpecificationRulesResponse ret = null;
        try {
            restSender.pushRequestId();
            Monitor.markStart(
                    "com.teldenex.services.loose.librarymanagement.LibrarySpecificationManagementRestBindingStub.getSpecificationRules");
            Object[] objArray = new Object[1];
            objArray[0] = input0;
            ret = (LibrarySpecificationManagement.GetSpecificationRulesResponse) restSender.invoke3(
                    LIBRARYSPECIFICATIONMANAGEMENT_201410_PORT_NAME, "getSpecificationRules", objArray,
                    LibrarySpecificationManagement.class);

            if (!localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true"))
                localConnection.getClientDataModel().removeAllObjects();
            Monitor.markEnd(
                    "com.teldenex.services.loose.librarymanagement.LibrarySpecificationManagementRestBindingStub.getSpecificationRules");
        } finally {
            restSender.popRequestId();
        }
        return ret;
    }

    /**
     * The only query here that takes a second argument, a single ModelObject, sent alongside the
     * input array.
     */
    @Override
    public LibrarySpecificationManagement.GetSpecificationsResponse getSpecifications(
            LibrarySpecificationManagement.GetSpecificationsIn[] input0, ModelObject input1) {
        LibrarySpecificationManagement.GetSpecificationsResponse ret = null;
        try {
            restSender.pushRequestId();
            Monitor.markStart(
                    "com.teldenex.services.loose.librarymanagement.LibrarySpecificationManagementRestBindingStub.getSpecifications");
            // Two slots: index 0 holds the request inputs and index 1 the ModelObject, matching
            // parameter order; swapping them would send each value in the other's position.
            Object[] objArray = new Object[2];
            objArray[0] = input0;
            objArray[1] = input1;
            ret = (LibrarySpecificationManagement.GetSpecificationsResponse) restSender.invoke3(
                    LIBRARYSPECIFICATIONMANAGEMENT_201410_PORT_NAME, "getSpecifications", objArray,
                    LibrarySpecificationManagement.class);

            if (!localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true"))
                localConnection.getClientDataModel().removeAllObjects();
            Monitor.markEnd(
                    "com.teldenex.services.loose.librarymanagement.LibrarySpecificationManagementRestBindingStub.getSpecifications");
        } finally {
            restSender.popRequestId();
        }
        return ret;
    }

    /**
     * Search inputs travel under the operation name searchGenericPostPlacementParts, and the reply
     * is cast to SearchGenericPostPlacementPartsResp.
     */
    @Override
    public LibrarySpecificationManagement.SearchGenericPostPlacementPartsResp searchGenericPostPlacementParts(
            LibrarySpecificationManagement.SearchGenericPostPlacementsIn[] input0) {
        LibrarySpecificationManagement.SearchGenericPostPlacementPartsResp ret = null;
        try {
            restSender.pushRequestId();
            Monitor.markStart(
                    "com.teldenex.services.loose.librarymanagement.LibrarySpecificationManagementRestBindingStub.searchGenericPostPlacementParts");
            Object[] objArray = new Object[1];
            objArray[0] = input0;
            ret = (LibrarySpecificationManagement.SearchGenericPostPlacementPartsResp) restSender.invoke3(
                    LIBRARYSPECIFICATIONMANAGEMENT_201410_PORT_NAME, "searchGenericPostPlacementParts", objArray,
                    LibrarySpecificationManagement.class);

            if (!localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true"))
                localConnection.getClientDataModel().removeAllObjects();
            Monitor.markEnd(
                    "com.teldenex.services.loose.librarymanagement.LibrarySpecificationManagementRestBindingStub.searchGenericPostPlacementParts");
        } finally {
            restSender.popRequestId();
        }
        return ret;
    }

    /**
     * Forwards search inputs for post parts and returns the reply cast to
     * SearchPostPartsForCompConnsResp.
     */
    @Override
    public LibrarySpecificationManagement.SearchPostPartsForCompConnsResp searchPostPartsForCompConns(
            LibrarySpecificationManagement.SearchPostPartsForCompConnsIn[] input0) {
        LibrarySpecificationManagement.SearchPostPartsForCompConnsResp ret = null;
        try {
            restSender.pushRequestId();
            Monitor.markStart(
                    "com.teldenex.services.loose.librarymanagement.LibrarySpecificationManagementRestBindingStub.searchPostPartsForCompConns");
            Object[] objArray = new Object[1];
            objArray[0] = input0;
            ret = (LibrarySpecificationManagement.SearchPostPartsForCompConnsResp) restSender.invoke3(
                    LIBRARYSPECIFICATIONMANAGEMENT_201410_PORT_NAME, "searchPostPartsForCompConns", objArray,
                    LibrarySpecificationManagement.class);

            if (!localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true"))
                localConnection.getClientDataModel().removeAllObjects();
            Monitor.markEnd(
                    "com.teldenex.services.loose.librarymanagement.LibrarySpecificationManagementRestBindingStub.searchPostPartsForCompConns");
        } finally {
            restSender.popRequestId();
        }
        return ret;
    }

    /**
     * Returns plain ServiceData rather than a response wrapper, so the reply is cast straight to
     * ServiceData.
     */
    @Override
    public ServiceData setGenericPostPlacementData(LibrarySpecificationManagement.GenericPostPlacementData[] input0) {
        ServiceData ret = null;
        try {
            restSender.pushRequestId();
            Monitor.markStart(
                    "com.teldenex.services.loose.librarymanagement.LibrarySpecificationManagementRestBindingStub.setGenericPostPlacementData");
            Object[] objArray = new Object[1];
            objArray[0] = input0;
            ret = (ServiceData) restSender.invoke3(LIBRARYSPECIFICATIONMANAGEMENT_201410_PORT_NAME,
                    "setGenericPostPlacementData", objArray, LibrarySpecificationManagement.class);

            if (!localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true"))
                localConnection.getClientDataModel().removeAllObjects();
            Monitor.markEnd(
                    "com.teldenex.services.loose.librarymanagement.LibrarySpecificationManagementRestBindingStub.setGenericPostPlacementData");
        } finally {
            restSender.popRequestId();
        }
        return ret;
    }

    /**
     * Writes interface constraint data; getInterfaceConstraintData reads it back through the same
     * port, and both return their reply as-is from invoke3.
     */
    @Override
    public ServiceData setInterfaceConstraintData(LibrarySpecificationManagement.InterfaceConstraintDataInput[] input0) {
        ServiceData ret = null;
        try {
            restSender.pushRequestId();
            Monitor.markStart(
                    "com.teldenex.services.loose.librarymanagement.LibrarySpecificationManagementRestBindingStub.setInterfaceConstraintData");
            Object[] objArray = new Object[1];
            objArray[0] = input0;
            ret = (ServiceData) restSender.invoke3(LIBRARYSPECIFICATIONMANAGEMENT_201410_PORT_NAME,
                    "setInterfaceConstraintData", objArray, LibrarySpecificationManagement.class);

            if (!localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true"))
                localConnection.getClientDataModel().removeAllObjects();
            Monitor.markEnd(
                    "com.teldenex.services.loose.librarymanagement.LibrarySpecificationManagementRestBindingStub.setInterfaceConstraintData");
        } finally {
            restSender.popRequestId();
        }
        return ret;
    }

    /**
     * input0 is one ModelObject and input1 an array of ModelObject; both are sent, in that order,
     * as two arguments.
     */
    @Override
    public ServiceData attachSpecificationToLibraries(ModelObject input0, ModelObject[] input1) {
        ServiceData ret = null;
        try {
            restSender.pushRequestId();
            Monitor.markStart(
                    "com.teldenex.services.loose.librarymanagement.LibrarySpecificationManagementRestBindingStub.attachSpecificationToLibraries");
            // Slot 0 carries the single object and slot 1 the whole array, so attaching to three
            // targets still builds a two-element objArray.
            Object[] objArray = new Object[2];
            objArray[0] = input0;
            objArray[1] = input1;
            ret = (ServiceData) restSender.invoke3(LIBRARYSPECIFICATIONMANAGEMENT_201410_PORT_NAME,
                    "attachSpecificationToLibraries", objArray, LibrarySpecificationManagement.class);

            if (!localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true"))
                localConnection.getClientDataModel().removeAllObjects();
            Monitor.markEnd(
                    "com.teldenex.services.loose.librarymanagement.LibrarySpecificationManagementRestBindingStub.attachSpecificationToLibraries");
        } finally {
            restSender.popRequestId();
        }
        return ret;
    }

    /**
     * Uses the same argument layout as attachSpecificationToLibraries under the operation name
     * detachSpecificationFromLibraries, with the result cast to ServiceData.
     */
    @Override
    public ServiceData detachSpecificationFromLibraries(ModelObject input0, ModelObject[] input1) {
        ServiceData ret = null;
        try {
            restSender.pushRequestId();
            Monitor.markStart(
                    "com.teldenex.services.loose.librarymanagement.LibrarySpecificationManagementRestBindingStub.detachSpecificationFromLibraries");
            Object[] objArray = new Object[2];
            objArray[0] = input0;
            objArray[1] = input1;
            ret = (ServiceData) restSender.invoke3(LIBRARYSPECIFICATIONMANAGEMENT_201410_PORT_NAME,
                    "detachSpecificationFromLibraries", objArray, LibrarySpecificationManagement.class);

            if (!localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true"))
                localConnection.getClientDataModel().removeAllObjects();
            Monitor.markEnd(
                    "com.teldenex.services.loose.librarymanagement.LibrarySpecificationManagementRestBindingStub.detachSpecificationFromLibraries");
        } finally {
            restSender.popRequestId();
        }
        return ret;
    }

    /**
     * Takes ModelObject[] directly instead of an input structure array; the array is still passed
     * as one argument in slot 0.
     */
    @Override
    public LibrarySpecificationManagement.InterfaceConstraintDataResponse getInterfaceConstraintData(
            ModelObject[] input0) {
        LibrarySpecificationManagement.InterfaceConstraintDataResponse ret = null;
        try {
            restSender.pushRequestId();
            Monitor.markStart(
                    "com.teldenex.services.loose.librarymanagement.LibrarySpecificationManagementRestBindingStub.getInterfaceConstraintData");
            Object[] objArray = new Object[1];
            objArray[0] = input0;
            ret = (LibrarySpecificationManagement.InterfaceConstraintDataResponse) restSender.invoke3(
                    LIBRARYSPECIFICATIONMANAGEMENT_201410_PORT_NAME, "getInterfaceConstraintData", objArray,
                    LibrarySpecificationManagement.class);

            if (!localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true"))
                localConnection.getClientDataModel().removeAllObjects();
            Monitor.markEnd(
                    "com.teldenex.services.loose.librarymanagement.LibrarySpecificationManagementRestBindingStub.getInterfaceConstraintData");
        } finally {
            restSender.popRequestId();
        }
        return ret;
    }

}
