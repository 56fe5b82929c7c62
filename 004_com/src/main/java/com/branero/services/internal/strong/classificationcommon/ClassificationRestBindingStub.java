/*
 * Client-side REST binding for the four 2020-12 classification operations, each sent through the
 * connection's Sender under one port name. Every method follows the same order: push a request id,
 * mark a monitor start, and pack its arguments into an Object array in the order the interface's
 * InputParam names list them. It then invokes the operation, clears the client data model unless
 * caching is on, marks the end and returns the typed response. The request id is popped in a
 * finally block, so it is released whether the call returns or throws. The Sender and Connection
 * are fixed at construction and shared by all calls.
 */
package com.branero.services.internal.strong.classificationcommon;

import com.branero.services.internal.strong.classificationcommon._2020_12.Classification;
import com.teamcenter.schemas.soa._2006_03.exceptions.ServiceException;
import com.teamcenter.soa.client.Connection;
import com.teamcenter.soa.client.model.ServiceData;
import com.teamcenter.soa.client.model.StrongObjectFactory;
import com.teamcenter.soa.internal.client.Sender;
import com.teamcenter.soa.internal.common.Monitor;

public class ClassificationRestBindingStub extends ClassificationService {

    /**
     * Taken from the connection once in the constructor; every operation pushes and pops request
     * ids on this same sender.
     */
    private Sender restSender;
    /**
     * Kept for reading the cache option and reaching the client data model after each call.
     */
    private Connection localConnection;
    // Port name of the 2020-12 Classification service operations.
    static final String CLASSIFICATION_202012_PORT_NAME = "Internal-ClassificationCommon-2020-12-Classification";

    /**
     * StrongObjectFactory.init() runs on each construction, before any operation can be called on
     * the new stub.
     */
    public ClassificationRestBindingStub(Connection conn) {
        localConnection = conn;
        restSender = conn.getSender();

        StrongObjectFactory.init();
    }

    /**
     * Context resolves to the nested Classification.Context type through the interface this class
     * inherits; the ServiceData from the call is returned as is.
     */
    public ServiceData deleteClassificationObjects(Context context, String[] objectIDs) {
        try {
            restSender.pushRequestId();

            Monitor.markStart("com.branero.services.internal.strong.classificationcommon.ClassificationRestBindingStub.deleteClassificationObjects");
            Object[] inputArgs = new Object[]{context, objectIDs};
            Class<?> interfaceClass = Classification.class;

            ServiceData response = (ServiceData) restSender.invoke3(CLASSIFICATION_202012_PORT_NAME, "deleteClassificationObjects", inputArgs, interfaceClass);

            // Unless model objects are cached, clear the client data model.
            String purgeModelProp = localConnection.getOption("OPT_CACHE_MODEL_OBJECTS");
            // The comparison is exact and case-sensitive: an option of "true" keeps the objects,
            // while "TRUE" or "false" clears them after every call.
            if (!purgeModelProp.equals("true")) {
                localConnection.getClientDataModel().removeAllObjects();
            }

            Monitor.markEnd("com.branero.services.internal.strong.classificationcommon.ClassificationRestBindingStub.deleteClassificationObjects");
            return response;
        } finally {
            restSender.popRequestId();
        }
    }

    public Classification.GetClassDescriptorResponse getClassDescriptor(String[] nodeIDs, int options) {
        try {
            restSender.pushRequestId();

            Monitor.markStart("com.branero.services.internal.strong.classificationcommon.ClassificationRestBindingStub.getClassDescriptor");
            // The int options value is boxed to an Integer to fit the Object array.
            Object[] inputArgs = new Object[]{nodeIDs, options};
            Class<?> interfaceClass = Classification.class;

            Classification.GetClassDescriptorResponse response = (Classification.GetClassDescriptorResponse) restSender.invoke3(CLASSIFICATION_202012_PORT_NAME, "getClassDescriptor", inputArgs, interfaceClass);

            // Unless model objects are cached, clear the client data model.
            String purgeModelProp = localConnection.getOption("OPT_CACHE_MODEL_OBJECTS");
            if (!purgeModelProp.equals("true")) {
                localConnection.getClientDataModel().removeAllObjects();
            }

            Monitor.markEnd("com.branero.services.internal.strong.classificationcommon.ClassificationRestBindingStub.getClassDescriptor");
            return response;
        } finally {
            restSender.popRequestId();
        }
    }

    public Classification.GetClassificationObjectsResponse getClassificationObjects(Context context, String[] objectIDs) throws ServiceException {
        try {
            restSender.pushRequestId();

            Monitor.markStart("com.branero.services.internal.strong.classificationcommon.ClassificationRestBindingStub.getClassificationObjects");
            Object[] inputArgs = new Object[]{context, objectIDs};
            Class<?> interfaceClass = Classification.class;

            // The result is held as Object because invoke3 may hand back a ServiceException
            // instead of a response.
            Object response = restSender.invoke3(CLASSIFICATION_202012_PORT_NAME, "getClassificationObjects", inputArgs, interfaceClass);

            // A returned ServiceException is rethrown before the cast, so in that case the model
            // is not cleared and markEnd is skipped, while the finally block still pops the
            // request id.
            if (response instanceof ServiceException) {
                throw (ServiceException) response;
            }
            Classification.GetClassificationObjectsResponse result = (Classification.GetClassificationObjectsResponse) response;

            // Unless model objects are cached, clear the client data model.
            String purgeModelProp = localConnection.getOption("OPT_CACHE_MODEL_OBJECTS");
            if (!purgeModelProp.equals("true")) {
                localConnection.getClientDataModel().removeAllObjects();
            }

            Monitor.markEnd("com.branero.services.internal.strong.classificationcommon.ClassificationRestBindingStub.getClassificationObjects");
            return result;
        } finally {
            restSender.popRequestId();
        }
    }

    public Classification.SaveClassificationObjectsResponse saveClassificationObjects(Context context, Classification.ClassificationObject[] classificationObjects) {
        try {
            restSender.pushRequestId();

            Monitor.markStart("com.branero.services.internal.strong.classificationcommon.ClassificationRestBindingStub.saveClassificationObjects");
            Object[] inputArgs = new Object[]{context, classificationObjects};
            Class<?> interfaceClass = Classification.class;

            // Unlike getClassificationObjects, the result is cast straight to the response type
            // with no ServiceException check.
            Classification.SaveClassificationObjectsResponse response = (Classification.SaveClassificationObjectsResponse) restSender.invoke3(CLASSIFICATION_202012_PORT_NAME, "saveClassificationObjects", inputArgs, interfaceClass);

            // Unless model objects are cached, clear the client data model.
            String purgeModelProp = localConnection.getOption("OPT_CACHE_MODEL_OBJECTS");
            if (!purgeModelProp.equals("true")) {
                localConnection.getClientDataModel().removeAllObjects();
            }

            Monitor.markEnd("com.branero.services.internal.strong.classificationcommon.ClassificationRestBindingStub.saveClassificationObjects");
            return response;
        } finally {
            restSender.popRequestId();
        }
    }
}
