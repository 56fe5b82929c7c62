/*
 * Forwards library-usage operations (finding instantiations, publishing, retracting and
 * validating) to the server through the connection's Sender, all under one port name. Each method
 * pushes a request id, marks a Monitor start and puts its single array argument into slot 0 of a
 * one-element Object array. It then calls invoke3, casts the reply and clears the client data
 * model unless OPT_CACHE_MODEL_OBJECTS is exactly "true". Finally it marks the end and pops the
 * request id in finally.
 */
package com.teldenex.services.loose.librarymanagement;

import com.teldenex.services.loose.librarymanagement._2014_10.LibraryUsage;
import com.teamcenter.soa.client.Connection;
import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.client.model.ServiceData;
import com.teamcenter.soa.internal.client.Sender;
import com.teamcenter.soa.internal.common.Monitor;

public class LibraryUsageRestBindingStub extends LibraryUsageService {

    /**
     * Obtained once from the connection; its request-id push in each method is always undone by
     * the pop in finally, including when invoke3 throws.
     */
    private Sender restSender;
    /**
     * Read on every call for the caching option and the client data model, so option changes take
     * effect on the next call.
     */
    private Connection localConnection;

    /**
     * Shared by all four operations; the operation string passed to invoke3 matches each Java
     * method name exactly.
     */
    static final String LIBRARYUSAGE_201410_PORT_NAME = "LibraryManagement-2014-10-LibraryUsage";

    public LibraryUsageRestBindingStub(Connection connection) {
        localConnection = connection;
        restSender = connection.getSender();
    }

    /**
     * Takes a ModelObject array and sends it whole as one argument; the reply is cast to
     * FindInstantiationsResponse.
     */
    @Override
    public LibraryUsage.FindInstantiationsResponse findInstantiations(ModelObject[] input0) {
        LibraryUsage.FindInstantiationsResponse ret = null;
        try {
            restSender.pushRequestId();
            Monitor.markStart(
                    "com.teldenex.services.loose.librarymanagement.LibraryUsageRestBindingStub.findInstantiations");
            Object[] objArray = new Object[1];
            objArray[0] = input0;
            ret = (LibraryUsage.FindInstantiationsResponse) restSender.invoke3(LIBRARYUSAGE_201410_PORT_NAME,
                    "findInstantiations", objArray, LibraryUsage.class);

            // Only the exact, case-sensitive value "true" keeps cached objects; anything else
            // removes all objects from the client data model.
            if (!localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true"))
                localConnection.getClientDataModel().removeAllObjects();
            Monitor.markEnd(
                    "com.teldenex.services.loose.librarymanagement.LibraryUsageRestBindingStub.findInstantiations");
        } finally {
            restSender.popRequestId();
        }
        return ret;
    }

    /**
     * Sends publish inputs as one argument; an empty array is forwarded unchecked.
     */
    @Override
    public LibraryUsage.PublishObjectsResponse publishObjectsToLibrary(LibraryUsage.PublishObjectsIn[] input0) {
        LibraryUsage.PublishObjectsResponse ret = null;
        try {
            restSender.pushRequestId();
            Monitor.markStart(
                    "com.teldenex.services.loose.librarymanagement.LibraryUsageRestBindingStub.publishObjectsToLibrary");
            Object[] objArray = new Object[1];
            objArray[0] = input0;
            ret = (LibraryUsage.PublishObjectsResponse) restSender.invoke3(LIBRARYUSAGE_201410_PORT_NAME,
                    "publishObjectsToLibrary", objArray, LibraryUsage.class);

            if (!localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true"))
                localConnection.getClientDataModel().removeAllObjects();
            Monitor.markEnd(
                    "com.teldenex.services.loose.librarymanagement.LibraryUsageRestBindingStub.publishObjectsToLibrary");
        } finally {
            restSender.popRequestId();
        }
        return ret;
    }

    /**
     * Retract inputs follow the same sequence, with the reply cast to RetractObjectsResponse.
     */
    @Override
    public LibraryUsage.RetractObjectsResponse retractObjectsFromLibrary(LibraryUsage.RetractObjectsIn[] input0) {
        LibraryUsage.RetractObjectsResponse ret = null;
        try {
            restSender.pushRequestId();
            Monitor.markStart(
                    "com.teldenex.services.loose.librarymanagement.LibraryUsageRestBindingStub.retractObjectsFromLibrary");
            Object[] objArray = new Object[1];
            objArray[0] = input0;
            ret = (LibraryUsage.RetractObjectsResponse) restSender.invoke3(LIBRARYUSAGE_201410_PORT_NAME,
                    "retractObjectsFromLibrary", objArray, LibraryUsage.class);

            if (!localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true"))
                localConnection.getClientDataModel().removeAllObjects();
            Monitor.markEnd(
                    "com.teldenex.services.loose.librarymanagement.LibraryUsageRestBindingStub.retractObjectsFromLibrary");
        } finally {
            restSender.popRequestId();
        }
        return ret;
    }

    /**
     * Returns plain ServiceData, so the invoke3 reply is cast directly to that type.
     */
    @Override
    public ServiceData validateInstantiations(LibraryUsage.ValidateInstantiationIn[] input0) {
        ServiceData ret = null;
        try {
            restSender.pushRequestId();
            Monitor.markStart(
                    "com.teldenex.services.loose.librarymanagement.LibraryUsageRestBindingStub.validateInstantiations");
            Object[] objArray = new Object[1];
            objArray[0] = input0;
            ret = (ServiceData) restSender.invoke3(LIBRARYUSAGE_201410_PORT_NAME, "validateInstantiations", objArray,
                    LibraryUsage.class);

            if (!localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true"))
                localConnection.getClientDataModel().removeAllObjects();
            // Skipped if invoke3 throws, since it sits inside try rather than in finally.
            Monitor.markEnd(
                    "com.teldenex.services.loose.librarymanagement.LibraryUsageRestBindingStub.validateInstantiations");
        } finally {
            restSender.popRequestId();
        }
        return ret;
    }

}
