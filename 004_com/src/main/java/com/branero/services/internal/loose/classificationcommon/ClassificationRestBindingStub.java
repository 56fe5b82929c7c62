/*
 * Sends the four classification operations through the connection's sender and returns their typed
 * responses. Every method follows the same sequence. It pushes a request id, marks a monitor start
 * and packs its arguments into a positional array. It then calls invoke3 with the shared port name
 * and the operation name, and may clear the client data model. Finally it marks the end and
 * returns, and a finally block pops the request id. The connection and its sender are captured
 * once in the constructor and shared by all calls.
 */
package com.branero.services.internal.loose.classificationcommon;

import com.branero.services.internal.loose.classificationcommon._2020_12.Classification;
import com.teamcenter.schemas.soa._2006_03.exceptions.ServiceException;
import com.teamcenter.soa.client.Connection;
import com.teamcenter.soa.client.model.ServiceData;
import com.teamcenter.soa.internal.client.Sender;
import com.teamcenter.soa.internal.common.Monitor;

/**
 * The class is the REST implementation of the classification services.
 */

public class ClassificationRestBindingStub extends ClassificationService {
    /**
     * Taken from the connection at construction and reused for every request; each method brackets
     * its call with pushRequestId and popRequestId on it.
     */
    private Sender restSender;
    /**
     * Kept so each method can read the OPT_CACHE_MODEL_OBJECTS option and reach the client data
     * model after its call.
     */
    private Connection localConnection;
    /**
     * Passed as the first argument of every invoke3 call, together with the operation name and
     * Classification.class.
     */
    static final String CLASSIFICATION_202012_PORT_NAME = "Internal-ClassificationCommon-2020-12-Classification";

    // Use ClassificationService.getService() instead
    public ClassificationRestBindingStub(Connection connection) {
        localConnection = connection;
        restSender = localConnection.getSender();
    }

    
    /**
     * Returns the result of invoke3 cast straight to ServiceData, with no response wrapper.
     */
    @Override
    public ServiceData deleteClassificationObjects(Context context,
            String[] objectIDs) {
        try {
            // Paired with the popRequestId in the finally block, so the id is removed even when
            // invoke3 or the cast throws.
            restSender.pushRequestId();
            Monitor.markStart("com.branero.services.internal.loose.classificationcommon.ClassificationRestBindingStub.deleteClassificationObjects");
            // Values go in the same order as the names in this operation's @InputParam on the
            // interface.
            Object[] params = new Object[] { context, objectIDs };
            // After the call, the option value is compared case-sensitively with "true". Any other
            // value, "TRUE" included, makes the client data model drop all its objects before the
            // result is returned.
            ServiceData returnVal = (ServiceData) restSender.invoke3(
                    ClassificationRestBindingStub.CLASSIFICATION_202012_PORT_NAME,
                    "deleteClassificationObjects", params,
                    Classification.class);

            // Clean up unused objects on the client
            if (!localConnection.getOption("OPT_CACHE_MODEL_OBJECTS")
                    .equals("true")) {
                // The object cache is turned off. Clear the client data model.
                localConnection.getClientDataModel().removeAllObjects();
            }
            // Reached only when nothing has thrown; if an exception escapes, this is skipped while
            // the finally block still runs.
            Monitor.markEnd("com.branero.services.internal.loose.classificationcommon.ClassificationRestBindingStub.deleteClassificationObjects");
            return returnVal;
        } finally {
            restSender.popRequestId();
        }
    }

    
    @Override
    public GetClassDescriptorResponse getClassDescriptor(String[] nodeIDs,
            int depth) {
        try {
            restSender.pushRequestId();
            Monitor.markStart("com.branero.services.internal.loose.classificationcommon.ClassificationRestBindingStub.getClassDescriptor");
            // depth is sent in the second slot, which the interface's @InputParam names options.
            Object[] params = new Object[] { nodeIDs, depth };
            GetClassDescriptorResponse returnVal = (GetClassDescriptorResponse) restSender.invoke3(
                    ClassificationRestBindingStub.CLASSIFICATION_202012_PORT_NAME,
                    "getClassDescriptor", params, Classification.class);

            // Clean up unused objects on the client
            if (!localConnection.getOption("OPT_CACHE_MODEL_OBJECTS")
                    .equals("true")) {
                // The object cache is turned off. Clear the client data model.
                localConnection.getClientDataModel().removeAllObjects();
            }
            Monitor.markEnd("com.branero.services.internal.loose.classificationcommon.ClassificationRestBindingStub.getClassDescriptor");
            return returnVal;
        } finally {
            restSender.popRequestId();
        }
    }

    
    @Override
    public GetClassificationObjectsResponse getClassificationObjects(
            Context context, String[] objectIDs) throws ServiceException {
        try {
            restSender.pushRequestId();
            Monitor.markStart("com.branero.services.internal.loose.classificationcommon.ClassificationRestBindingStub.getClassificationObjects");
            Object[] params = new Object[] { context, objectIDs };
            // Held as Object rather than cast at once, so a returned ServiceException can be
            // detected before the cast.
            Object returnVal = restSender.invoke3(
                    ClassificationRestBindingStub.CLASSIFICATION_202012_PORT_NAME,
                    "getClassificationObjects", params, Classification.class);

            // A ServiceException returned as a value is rethrown as this method's checked
            // exception. That skips the cache step and markEnd, while the finally block still pops
            // the request id.
            if (returnVal instanceof ServiceException) {
                throw (ServiceException)returnVal;
            }
            GetClassificationObjectsResponse response = (GetClassificationObjectsResponse) returnVal;
            // Clean up unused objects on the client
            if (!localConnection.getOption("OPT_CACHE_MODEL_OBJECTS")
                    .equals("true")) {
                // The object cache is turned off. Clear the client data model.
                localConnection.getClientDataModel().removeAllObjects();
            }
            Monitor.markEnd("com.branero.services.internal.loose.classificationcommon.ClassificationRestBindingStub.getClassificationObjects");
            return response;
        } finally {
            restSender.popRequestId();
        }
    }

    
    @Override
    public SaveClassificationObjectsResponse saveClassificationObjects(
            Context context, ClassificationObject[] classificationObjects) {
        try {
            restSender.pushRequestId();
            Monitor.markStart("com.branero.services.internal.loose.classificationcommon.ClassificationRestBindingStub.saveClassificationObjects");
            // No argument is checked here, so null or empty arrays reach invoke3 unchanged.
            Object[] params = new Object[] { context, classificationObjects };
            SaveClassificationObjectsResponse returnVal = (SaveClassificationObjectsResponse) restSender.invoke3(
                    ClassificationRestBindingStub.CLASSIFICATION_202012_PORT_NAME,
                    "saveClassificationObjects", params,
                    Classification.class);

            // Clean up unused objects on the client
            if (!localConnection.getOption("OPT_CACHE_MODEL_OBJECTS")
                    .equals("true")) {
                // The object cache is turned off. Clear the client data model.
                localConnection.getClientDataModel().removeAllObjects();
            }
            Monitor.markEnd("com.branero.services.internal.loose.classificationcommon.ClassificationRestBindingStub.saveClassificationObjects");
            return returnVal;
        } finally {
            restSender.popRequestId();
        }
    }


}
