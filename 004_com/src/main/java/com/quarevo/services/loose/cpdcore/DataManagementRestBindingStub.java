/*
 * Client-side binding that forwards each DataManagement operation to a remote service through the
 * connection's Sender. The version package of an operation's input type decides which port name it
 * uses. Every method runs the same sequence. It pushes a request id and starts a Monitor mark,
 * then packs the parameters into an Object array in declaration order. It calls invoke3 with the
 * port, the operation name, that array and the versioned DataManagement class, and casts the
 * result. It then clears the client data model unless OPT_CACHE_MODEL_OBJECTS is exactly "true",
 * ends the mark and returns. The request id is popped in finally, so push and pop stay paired on
 * both normal and exceptional exits. The Connection and the Sender taken from it in the
 * constructor are the only per-instance state, and no per-call data is kept between calls.
 */
package com.quarevo.services.loose.cpdcore;

import com.teamcenter.soa.client.Connection;
import com.teamcenter.soa.internal.client.Sender;
import com.teamcenter.soa.internal.common.Monitor;

/**
 * Overrides the operations of DataManagementService. Overloads with the same name differ only in
 * the version package of their input type. Java picks the overload from the static type of the
 * argument, and that choice fixes both the port name and the DataManagement class passed to
 * invoke3.
 */
public class DataManagementRestBindingStub extends
        com.quarevo.services.loose.cpdcore.DataManagementService {
    /**
     * Fetched once in the constructor and reused by every operation for the request id push and
     * pop and for invoke3. Any sender the connection hands out later is not picked up by this
     * instance.
     */
    private Sender restSender;
    /**
     * Read on every call after invoke3 returns, both for the cache option and for the client data
     * model that may be emptied. It is also the source of restSender.
     */
    private Connection localConnection;
    // Port Name for version 2011-06
    static final String DATAMANAGEMENT_201106_PORT_NAME = "CpdCore-2011-06-DataManagement";
    // Port Name for version 2012-06
    static final String DATAMANAGEMENT_201206_PORT_NAME = "CpdCore-2012-06-DataManagement";
    // Port Name for version 2014-10
    static final String DATAMANAGEMENT_201410_PORT_NAME = "CpdCore-2014-10-DataManagement";
    // Port Name for version 2015-07
    static final String DATAMANAGEMENT_201507_PORT_NAME = "CpdCore-2015-07-DataManagement";
    // Port Name for version 2016-10
    static final String DATAMANAGEMENT_201610_PORT_NAME = "CpdCore-2016-10-DataManagement";
    // Port Name for version 2017-05
    static final String DATAMANAGEMENT_201705_PORT_NAME = "CpdCore-2017-05-DataManagement";
    // Port Name for version 2020-01
    static final String DATAMANAGEMENT_202001_PORT_NAME = "CpdCore-2020-01-DataManagement";

    /**
     * The connection must be non-null. getSender is called on it right away, so a null would throw
     * NullPointerException here rather than on the first operation.
     */
    public DataManagementRestBindingStub(Connection connection) {
        localConnection = connection;
        // The field is assigned first and the sender is then taken from it, so both fields always
        // refer to the same connection.
        restSender = localConnection.getSender();
    }

    /**
     * Sends the 2011-06 DesignControlElementsInfo array to the 2011-06 port under the operation
     * name without suffix. createOrUpdateDesignControlElements2 takes the same input type but
     * targets the 2012-06 port and returns the 2012-06 response type.
     */
    @Override
    @Deprecated
    public com.quarevo.services.loose.cpdcore._2011_06.DataManagement.CreateOrUpdateDesignControlElementsResponse createOrUpdateDesignControlElements(
            com.quarevo.services.loose.cpdcore._2011_06.DataManagement.DesignControlElementsInfo[] info) {
        try {
            // The push comes before the Monitor mark and the invocation. The matching pop in
            // finally keeps the sender's request ids balanced even when invoke3 or the cache clear
            // throws.
            restSender.pushRequestId();
            Monitor.markStart("com.quarevo.services.loose.cpdcore.DataManagementRestBindingStub.createOrUpdateDesignControlElements");
            // The array is placed as a single element, not spread. An info array of length 3 gives
            // an arguments_obj of length 1 whose element is that array, which matches this
            // operation's one parameter.
            Object[] arguments_obj = new java.lang.Object[] { info };
            // The result of invoke3 is cast to the declared response type. If the returned object
            // is of another class, a ClassCastException propagates, the finally block still pops
            // the request id, and no end mark is recorded.
            com.quarevo.services.loose.cpdcore._2011_06.DataManagement.CreateOrUpdateDesignControlElementsResponse response = (com.quarevo.services.loose.cpdcore._2011_06.DataManagement.CreateOrUpdateDesignControlElementsResponse) restSender
                    .invoke3(DATAMANAGEMENT_201106_PORT_NAME,
                            "createOrUpdateDesignControlElements",
                            arguments_obj,
                            com.quarevo.services.loose.cpdcore._2011_06.DataManagement.class);
            // drop cached model objects unless caching is enabled
            String cacheOption = localConnection
                    .getOption("OPT_CACHE_MODEL_OBJECTS");
            // The match is exact and case-sensitive. Only the string "true" keeps the cached
            // objects, while values such as "TRUE", "yes" or "1" all lead to removeAllObjects.
            if (!cacheOption.equals("true")) {
                localConnection.getClientDataModel().removeAllObjects();
            }
            // Reached only on the success path. If invoke3, the option lookup or the clear throws,
            // the method exits through finally without an end mark for this start.
            Monitor.markEnd("com.quarevo.services.loose.cpdcore.DataManagementRestBindingStub.createOrUpdateDesignControlElements");
            return (response);
        } finally {
            // Runs on every exit, which pairs it with the push at the top of the try block.
            restSender.popRequestId();
        }
    }

    /**
     * Takes a single 2011-06 info object, not an array, and sends it to the 2011-06 port. The
     * overload further down with the same name and return type takes the 2014-10 info class. The
     * compile-time type of the argument therefore decides which port receives a call to
     * createOrUpdateDesignElements.
     */
    @Override
    public com.quarevo.services.loose.cpdcore._2011_06.DataManagement.CreateOrUpdateDesignElementsResponse createOrUpdateDesignElements(
            com.quarevo.services.loose.cpdcore._2011_06.DataManagement.CreateOrUpdateDesignElementsInfo info) {
        try {
            restSender.pushRequestId();
            // The Monitor tag carries only the method name, so this overload and its 2014-10
            // counterpart record under the same tag and cannot be told apart by it.
            Monitor.markStart("com.quarevo.services.loose.cpdcore.DataManagementRestBindingStub.createOrUpdateDesignElements");
            Object[] arguments_obj = new java.lang.Object[] { info };
            com.quarevo.services.loose.cpdcore._2011_06.DataManagement.CreateOrUpdateDesignElementsResponse response = (com.quarevo.services.loose.cpdcore._2011_06.DataManagement.CreateOrUpdateDesignElementsResponse) restSender
                    .invoke3(DATAMANAGEMENT_201106_PORT_NAME,
                            "createOrUpdateDesignElements", arguments_obj,
                            com.quarevo.services.loose.cpdcore._2011_06.DataManagement.class);
            // drop cached model objects unless caching is enabled
            String cacheOption = localConnection
                    .getOption("OPT_CACHE_MODEL_OBJECTS");
            if (!cacheOption.equals("true")) {
                localConnection.getClientDataModel().removeAllObjects();
            }
            Monitor.markEnd("com.quarevo.services.loose.cpdcore.DataManagementRestBindingStub.createOrUpdateDesignElements");
            return (response);
        } finally {
            restSender.popRequestId();
        }
    }

    /**
     * This is the first of three createOrUpdateDesignFeatures overloads, all returning the 2011-06
     * response type. A 2011-06 DesignFeatureInfo array is sent here to the 2011-06 port, while the
     * 2014-10 and 2015-07 array types go to their own ports.
     */
    @Override
    public com.quarevo.services.loose.cpdcore._2011_06.DataManagement.CreateOrUpdateDesignFeaturesResponse createOrUpdateDesignFeatures(
            com.quarevo.services.loose.cpdcore._2011_06.DataManagement.DesignFeatureInfo[] info) {
        try {
            restSender.pushRequestId();
            Monitor.markStart("com.quarevo.services.loose.cpdcore.DataManagementRestBindingStub.createOrUpdateDesignFeatures");
            Object[] arguments_obj = new java.lang.Object[] { info };
            com.quarevo.services.loose.cpdcore._2011_06.DataManagement.CreateOrUpdateDesignFeaturesResponse response = (com.quarevo.services.loose.cpdcore._2011_06.DataManagement.CreateOrUpdateDesignFeaturesResponse) restSender
                    .invoke3(DATAMANAGEMENT_201106_PORT_NAME,
                            "createOrUpdateDesignFeatures", arguments_obj,
                            com.quarevo.services.loose.cpdcore._2011_06.DataManagement.class);
            // drop cached model objects unless caching is enabled
            String cacheOption = localConnection
                    .getOption("OPT_CACHE_MODEL_OBJECTS");
            // The clear runs after the response has arrived but before markEnd. The time spent
            // emptying the data model is therefore part of the monitored interval.
            if (!cacheOption.equals("true")) {
                localConnection.getClientDataModel().removeAllObjects();
            }
            Monitor.markEnd("com.quarevo.services.loose.cpdcore.DataManagementRestBindingStub.createOrUpdateDesignFeatures");
            return (response);
        } finally {
            restSender.popRequestId();
        }
    }

    /**
     * Sends 2011-06 DesignSubsetElementInfo entries to the 2011-06 port.
     * createOrUpdateDesignSubsetElements2 is a separately named method that takes
     * DesignSubsetElementInfo2 and returns a 2014-10 response.
     */
    @Override
    public com.quarevo.services.loose.cpdcore._2011_06.DataManagement.CreateOrUpdateDesignSubsetElementsResponse createOrUpdateDesignSubsetElements(
            com.quarevo.services.loose.cpdcore._2011_06.DataManagement.DesignSubsetElementInfo[] info) {
        try {
            restSender.pushRequestId();
            Monitor.markStart("com.quarevo.services.loose.cpdcore.DataManagementRestBindingStub.createOrUpdateDesignSubsetElements");
            Object[] arguments_obj = new java.lang.Object[] { info };
            com.quarevo.services.loose.cpdcore._2011_06.DataManagement.CreateOrUpdateDesignSubsetElementsResponse response = (com.quarevo.services.loose.cpdcore._2011_06.DataManagement.CreateOrUpdateDesignSubsetElementsResponse) restSender
                    .invoke3(DATAMANAGEMENT_201106_PORT_NAME,
                            "createOrUpdateDesignSubsetElements",
                            arguments_obj,
                            com.quarevo.services.loose.cpdcore._2011_06.DataManagement.class);
            // drop cached model objects unless caching is enabled
            String cacheOption = localConnection
                    .getOption("OPT_CACHE_MODEL_OBJECTS");
            if (!cacheOption.equals("true")) {
                localConnection.getClientDataModel().removeAllObjects();
            }
            Monitor.markEnd("com.quarevo.services.loose.cpdcore.DataManagementRestBindingStub.createOrUpdateDesignSubsetElements");
            return (response);
        } finally {
            restSender.popRequestId();
        }
    }

    /**
     * Has two parameters, and both go to the remote call.
     */
    @Override
    public com.quarevo.services.loose.cpdcore._2011_06.DataManagement.RelatedObjectsResponse queryRelatedPrimaryObjects(
            com.teamcenter.soa.client.model.ModelObject targetObject,
            com.quarevo.services.loose.cpdcore._2011_06.DataManagement.RelatedObjectInput[] relationInputs) {
        try {
            restSender.pushRequestId();
            Monitor.markStart("com.quarevo.services.loose.cpdcore.DataManagementRestBindingStub.queryRelatedPrimaryObjects");
            // Position carries meaning: element 0 is the target object and element 1 is the
            // relation input array. Swapping them would still compile because the array is typed
            // Object, yet the call would send the arguments in the wrong order.
            Object[] arguments_obj = new java.lang.Object[] { targetObject,
                    relationInputs };
            com.quarevo.services.loose.cpdcore._2011_06.DataManagement.RelatedObjectsResponse response = (com.quarevo.services.loose.cpdcore._2011_06.DataManagement.RelatedObjectsResponse) restSender
                    .invoke3(DATAMANAGEMENT_201106_PORT_NAME,
                            "queryRelatedPrimaryObjects", arguments_obj,
                            com.quarevo.services.loose.cpdcore._2011_06.DataManagement.class);
            // drop cached model objects unless caching is enabled
            String cacheOption = localConnection
                    .getOption("OPT_CACHE_MODEL_OBJECTS");
            // The response is held in a local variable before the clear and is returned afterwards
            // whatever the option says.
            if (!cacheOption.equals("true")) {
                localConnection.getClientDataModel().removeAllObjects();
            }
            Monitor.markEnd("com.quarevo.services.loose.cpdcore.DataManagementRestBindingStub.queryRelatedPrimaryObjects");
            return (response);
        } finally {
            restSender.popRequestId();
        }
    }

    /**
     * Differs from queryRelatedPrimaryObjects only in the operation name string. Port, argument
     * layout, DataManagement class and response type are identical, so the string alone chooses
     * between the primary and secondary query.
     */
    @Override
    public com.quarevo.services.loose.cpdcore._2011_06.DataManagement.RelatedObjectsResponse queryRelatedSecondaryObjects(
            com.teamcenter.soa.client.model.ModelObject targetObject,
            com.quarevo.services.loose.cpdcore._2011_06.DataManagement.RelatedObjectInput[] relationInputs) {
        try {
            restSender.pushRequestId();
            Monitor.markStart("com.quarevo.services.loose.cpdcore.DataManagementRestBindingStub.queryRelatedSecondaryObjects");
            // Same two-element layout as the primary query: target object first, relation inputs
            // second.
            Object[] arguments_obj = new java.lang.Object[] { targetObject,
                    relationInputs };
            com.quarevo.services.loose.cpdcore._2011_06.DataManagement.RelatedObjectsResponse response = (com.quarevo.services.loose.cpdcore._2011_06.DataManagement.RelatedObjectsResponse) restSender
                    .invoke3(DATAMANAGEMENT_201106_PORT_NAME,
                            "queryRelatedSecondaryObjects", arguments_obj,
                            com.quarevo.services.loose.cpdcore._2011_06.DataManagement.class);
            // drop cached model objects unless caching is enabled
            String cacheOption = localConnection
                    .getOption("OPT_CACHE_MODEL_OBJECTS");
            if (!cacheOption.equals("true")) {
                localConnection.getClientDataModel().removeAllObjects();
            }
            Monitor.markEnd("com.quarevo.services.loose.cpdcore.DataManagementRestBindingStub.queryRelatedSecondaryObjects");
            return (response);
        } finally {
            restSender.popRequestId();
        }
    }

    /**
     * Sends 2011-06 ReuseDesignElementInfo entries to the 2011-06 port.
     * substituteAsReuseDesignElement2 takes the same input type but routes to the 2012-06 port.
     */
    @Override
    public com.quarevo.services.loose.cpdcore._2011_06.DataManagement.SubstituteAsReuseDesignElementResponse substituteAsReuseDesignElement(
            com.quarevo.services.loose.cpdcore._2011_06.DataManagement.ReuseDesignElementInfo[] inputs) {
        try {
            restSender.pushRequestId();
            Monitor.markStart("com.quarevo.services.loose.cpdcore.DataManagementRestBindingStub.substituteAsReuseDesignElement");
            // The parameter is named inputs here rather than info, but it is packed the same way,
            // as the single element of the argument array.
            Object[] arguments_obj = new java.lang.Object[] { inputs };
            com.quarevo.services.loose.cpdcore._2011_06.DataManagement.SubstituteAsReuseDesignElementResponse response = (com.quarevo.services.loose.cpdcore._2011_06.DataManagement.SubstituteAsReuseDesignElementResponse) restSender
                    .invoke3(DATAMANAGEMENT_201106_PORT_NAME,
                            "substituteAsReuseDesignElement", arguments_obj,
                            com.quarevo.services.loose.cpdcore._2011_06.DataManagement.class);
            // drop cached model objects unless caching is enabled
            String cacheOption = localConnection
                    .getOption("OPT_CACHE_MODEL_OBJECTS");
            if (!cacheOption.equals("true")) {
                localConnection.getClientDataModel().removeAllObjects();
            }
            Monitor.markEnd("com.quarevo.services.loose.cpdcore.DataManagementRestBindingStub.substituteAsReuseDesignElement");
            return (response);
        } finally {
            restSender.popRequestId();
        }
    }

    /**
     * Same sequence as substituteAsReuseDesignElement, with a ShapeDesignElementInfo array, its
     * own operation name and the 2011-06 shape response type.
     */
    @Override
    public com.quarevo.services.loose.cpdcore._2011_06.DataManagement.SubstituteAsShapeDesignElementResponse substituteAsShapeDesignElement(
            com.quarevo.services.loose.cpdcore._2011_06.DataManagement.ShapeDesignElementInfo[] inputs) {
        try {
            restSender.pushRequestId();
            Monitor.markStart("com.quarevo.services.loose.cpdcore.DataManagementRestBindingStub.substituteAsShapeDesignElement");
            // A null array is still wrapped as one element, giving an arguments_obj of length 1
            // whose only entry is null.
            Object[] arguments_obj = new java.lang.Object[] { inputs };
            com.quarevo.services.loose.cpdcore._2011_06.DataManagement.SubstituteAsShapeDesignElementResponse response = (com.quarevo.services.loose.cpdcore._2011_06.DataManagement.SubstituteAsShapeDesignElementResponse) restSender
                    .invoke3(DATAMANAGEMENT_201106_PORT_NAME,
                            "substituteAsShapeDesignElement", arguments_obj,
                            com.quarevo.services.loose.cpdcore._2011_06.DataManagement.class);
            // drop cached model objects unless caching is enabled
            String cacheOption = localConnection
                    .getOption("OPT_CACHE_MODEL_OBJECTS");
            if (!cacheOption.equals("true")) {
                localConnection.getClientDataModel().removeAllObjects();
            }
            Monitor.markEnd("com.quarevo.services.loose.cpdcore.DataManagementRestBindingStub.substituteAsShapeDesignElement");
            return (response);
        } finally {
            restSender.popRequestId();
        }
    }

    /**
     * Reuses the 2011-06 input type, so a caller with the same data can reach either version. This
     * method is selected by its name, not by overloading, and it sends to the 2012-06 port with
     * the 2012-06 DataManagement class.
     */
    @Override
    public com.quarevo.services.loose.cpdcore._2012_06.DataManagement.CreateOrUpdateDesignControlElementsResponse2 createOrUpdateDesignControlElements2(
            com.quarevo.services.loose.cpdcore._2011_06.DataManagement.DesignControlElementsInfo[] info) {
        try {
            restSender.pushRequestId();
            Monitor.markStart("com.quarevo.services.loose.cpdcore.DataManagementRestBindingStub.createOrUpdateDesignControlElements2");
            Object[] arguments_obj = new java.lang.Object[] { info };
            // The response class comes from the 2012-06 package and is a different type from the
            // 2011-06 CreateOrUpdateDesignControlElementsResponse, even though the two names are
            // similar.
            com.quarevo.services.loose.cpdcore._2012_06.DataManagement.CreateOrUpdateDesignControlElementsResponse2 response = (com.quarevo.services.loose.cpdcore._2012_06.DataManagement.CreateOrUpdateDesignControlElementsResponse2) restSender
                    .invoke3(DATAMANAGEMENT_201206_PORT_NAME,
                            "createOrUpdateDesignControlElements2",
                            arguments_obj,
                            com.quarevo.services.loose.cpdcore._2012_06.DataManagement.class);
            // drop cached model objects unless caching is enabled
            String cacheOption = localConnection
                    .getOption("OPT_CACHE_MODEL_OBJECTS");
            if (!cacheOption.equals("true")) {
                localConnection.getClientDataModel().removeAllObjects();
            }
            Monitor.markEnd("com.quarevo.services.loose.cpdcore.DataManagementRestBindingStub.createOrUpdateDesignControlElements2");
            return (response);
        } finally {
            restSender.popRequestId();
        }
    }

    /**
     * Input type is from 2011-06, but the port, the DataManagement class and the response type are
     * all 2012-06. The 2012-06 SubstituteAsReuseDesignElementResponse shares its simple name with
     * the 2011-06 class, so the fully qualified name in the cast decides which one is expected.
     */
    @Override
    public com.quarevo.services.loose.cpdcore._2012_06.DataManagement.SubstituteAsReuseDesignElementResponse substituteAsReuseDesignElement2(
            com.quarevo.services.loose.cpdcore._2011_06.DataManagement.ReuseDesignElementInfo[] inputs) {
        try {
            restSender.pushRequestId();
            Monitor.markStart("com.quarevo.services.loose.cpdcore.DataManagementRestBindingStub.substituteAsReuseDesignElement2");
            Object[] arguments_obj = new java.lang.Object[] { inputs };
            // The operation name carries the suffix 2 and the port is 2012-06. Both must change
            // together to reach this version.
            com.quarevo.services.loose.cpdcore._2012_06.DataManagement.SubstituteAsReuseDesignElementResponse response = (com.quarevo.services.loose.cpdcore._2012_06.DataManagement.SubstituteAsReuseDesignElementResponse) restSender
                    .invoke3(DATAMANAGEMENT_201206_PORT_NAME,
                            "substituteAsReuseDesignElement2", arguments_obj,
                            com.quarevo.services.loose.cpdcore._2012_06.DataManagement.class);
            // drop cached model objects unless caching is enabled
            String cacheOption = localConnection
                    .getOption("OPT_CACHE_MODEL_OBJECTS");
            if (!cacheOption.equals("true")) {
                localConnection.getClientDataModel().removeAllObjects();
            }
            Monitor.markEnd("com.quarevo.services.loose.cpdcore.DataManagementRestBindingStub.substituteAsReuseDesignElement2");
            return (response);
        } finally {
            restSender.popRequestId();
        }
    }

    /**
     * A call with a 2014-10 CreateOrUpdateDesignElementsInfo ends up here. It goes to
     * "CpdCore-2014-10-DataManagement" with the 2014-10 DataManagement class, yet the result is
     * cast to the 2011-06 response type, the same as the 2011-06 overload.
     */
    @Override
    public com.quarevo.services.loose.cpdcore._2011_06.DataManagement.CreateOrUpdateDesignElementsResponse createOrUpdateDesignElements(
            com.quarevo.services.loose.cpdcore._2014_10.DataManagement.CreateOrUpdateDesignElementsInfo info) {
        try {
            restSender.pushRequestId();
            Monitor.markStart("com.quarevo.services.loose.cpdcore.DataManagementRestBindingStub.createOrUpdateDesignElements");
            Object[] arguments_obj = new java.lang.Object[] { info };
            // Port and class come from 2014-10 while the cast target stays 2011-06. Changing only
            // one of the three would make this overload diverge from its declared return type.
            com.quarevo.services.loose.cpdcore._2011_06.DataManagement.CreateOrUpdateDesignElementsResponse response = (com.quarevo.services.loose.cpdcore._2011_06.DataManagement.CreateOrUpdateDesignElementsResponse) restSender
                    .invoke3(DATAMANAGEMENT_201410_PORT_NAME,
                            "createOrUpdateDesignElements", arguments_obj,
                            com.quarevo.services.loose.cpdcore._2014_10.DataManagement.class);
            // drop cached model objects unless caching is enabled
            String cacheOption = localConnection
                    .getOption("OPT_CACHE_MODEL_OBJECTS");
            if (!cacheOption.equals("true")) {
                localConnection.getClientDataModel().removeAllObjects();
            }
            Monitor.markEnd("com.quarevo.services.loose.cpdcore.DataManagementRestBindingStub.createOrUpdateDesignElements");
            return (response);
        } finally {
            restSender.popRequestId();
        }
    }

    /**
     * The second createOrUpdateDesignFeatures overload. A 2014-10 DesignFeatureInfo array is
     * routed to the 2014-10 port with the 2014-10 class, and the result is still returned as the
     * 2011-06 features response.
     */
    @Override
    public com.quarevo.services.loose.cpdcore._2011_06.DataManagement.CreateOrUpdateDesignFeaturesResponse createOrUpdateDesignFeatures(
            com.quarevo.services.loose.cpdcore._2014_10.DataManagement.DesignFeatureInfo[] info) {
        try {
            restSender.pushRequestId();
            Monitor.markStart("com.quarevo.services.loose.cpdcore.DataManagementRestBindingStub.createOrUpdateDesignFeatures");
            Object[] arguments_obj = new java.lang.Object[] { info };
            com.quarevo.services.loose.cpdcore._2011_06.DataManagement.CreateOrUpdateDesignFeaturesResponse response = (com.quarevo.services.loose.cpdcore._2011_06.DataManagement.CreateOrUpdateDesignFeaturesResponse) restSender
                    .invoke3(DATAMANAGEMENT_201410_PORT_NAME,
                            "createOrUpdateDesignFeatures", arguments_obj,
                            com.quarevo.services.loose.cpdcore._2014_10.DataManagement.class);
            // drop cached model objects unless caching is enabled
            String cacheOption = localConnection
                    .getOption("OPT_CACHE_MODEL_OBJECTS");
            // The cache decision is made per call. An option changed between two operations
            // affects only calls made after the change.
            if (!cacheOption.equals("true")) {
                localConnection.getClientDataModel().removeAllObjects();
            }
            Monitor.markEnd("com.quarevo.services.loose.cpdcore.DataManagementRestBindingStub.createOrUpdateDesignFeatures");
            return (response);
        } finally {
            restSender.popRequestId();
        }
    }

    /**
     * Takes DesignSubsetElementInfo2 from 2014-10 and returns the 2014-10 Response2 type. All
     * versioned values used in the call are 2014-10.
     */
    @Override
    public com.quarevo.services.loose.cpdcore._2014_10.DataManagement.CreateOrUpdateDesignSubsetElementsResponse2 createOrUpdateDesignSubsetElements2(
            com.quarevo.services.loose.cpdcore._2014_10.DataManagement.DesignSubsetElementInfo2[] info) {
        try {
            restSender.pushRequestId();
            Monitor.markStart("com.quarevo.services.loose.cpdcore.DataManagementRestBindingStub.createOrUpdateDesignSubsetElements2");
            Object[] arguments_obj = new java.lang.Object[] { info };
            // The operation name sent includes the suffix 2, matching the Java method name. This
            // keeps it separate from the 2011-06 createOrUpdateDesignSubsetElements on the server
            // side as well.
            com.quarevo.services.loose.cpdcore._2014_10.DataManagement.CreateOrUpdateDesignSubsetElementsResponse2 response = (com.quarevo.services.loose.cpdcore._2014_10.DataManagement.CreateOrUpdateDesignSubsetElementsResponse2) restSender
                    .invoke3(DATAMANAGEMENT_201410_PORT_NAME,
                            "createOrUpdateDesignSubsetElements2",
                            arguments_obj,
                            com.quarevo.services.loose.cpdcore._2014_10.DataManagement.class);
            // drop cached model objects unless caching is enabled
            String cacheOption = localConnection
                    .getOption("OPT_CACHE_MODEL_OBJECTS");
            if (!cacheOption.equals("true")) {
                localConnection.getClientDataModel().removeAllObjects();
            }
            Monitor.markEnd("com.quarevo.services.loose.cpdcore.DataManagementRestBindingStub.createOrUpdateDesignSubsetElements2");
            return (response);
        } finally {
            restSender.popRequestId();
        }
    }

    /**
     * Takes a single 2014-10 ModelToModelInstantiationInfo object, not an array, and returns the
     * 2014-10 instantiation response.
     */
    @Override
    public com.quarevo.services.loose.cpdcore._2014_10.DataManagement.ModelToModelInstantiationResponse createOrUpdateModelToModelInstantiation(
            com.quarevo.services.loose.cpdcore._2014_10.DataManagement.ModelToModelInstantiationInfo info) {
        try {
            restSender.pushRequestId();
            Monitor.markStart("com.quarevo.services.loose.cpdcore.DataManagementRestBindingStub.createOrUpdateModelToModelInstantiation");
            // The single info object becomes element 0. Because it is not an array, nothing could
            // be spread here in any case.
            Object[] arguments_obj = new java.lang.Object[] { info };
            com.quarevo.services.loose.cpdcore._2014_10.DataManagement.ModelToModelInstantiationResponse response = (com.quarevo.services.loose.cpdcore._2014_10.DataManagement.ModelToModelInstantiationResponse) restSender
                    .invoke3(DATAMANAGEMENT_201410_PORT_NAME,
                            "createOrUpdateModelToModelInstantiation",
                            arguments_obj,
                            com.quarevo.services.loose.cpdcore._2014_10.DataManagement.class);
            // drop cached model objects unless caching is enabled
            String cacheOption = localConnection
                    .getOption("OPT_CACHE_MODEL_OBJECTS");
            if (!cacheOption.equals("true")) {
                localConnection.getClientDataModel().removeAllObjects();
            }
            Monitor.markEnd("com.quarevo.services.loose.cpdcore.DataManagementRestBindingStub.createOrUpdateModelToModelInstantiation");
            return (response);
        } finally {
            restSender.popRequestId();
        }
    }

    /**
     * The third createOrUpdateDesignFeatures overload. A 2015-07 DesignFeatureInfo array goes to
     * the 2015-07 port with the 2015-07 class, and the return type remains the 2011-06 features
     * response shared by all three overloads.
     */
    @Override
    public com.quarevo.services.loose.cpdcore._2011_06.DataManagement.CreateOrUpdateDesignFeaturesResponse createOrUpdateDesignFeatures(
            com.quarevo.services.loose.cpdcore._2015_07.DataManagement.DesignFeatureInfo[] info) {
        try {
            restSender.pushRequestId();
            // All three features overloads record under this one Monitor tag, whichever port they
            // use.
            Monitor.markStart("com.quarevo.services.loose.cpdcore.DataManagementRestBindingStub.createOrUpdateDesignFeatures");
            Object[] arguments_obj = new java.lang.Object[] { info };
            com.quarevo.services.loose.cpdcore._2011_06.DataManagement.CreateOrUpdateDesignFeaturesResponse response = (com.quarevo.services.loose.cpdcore._2011_06.DataManagement.CreateOrUpdateDesignFeaturesResponse) restSender
                    .invoke3(DATAMANAGEMENT_201507_PORT_NAME,
                            "createOrUpdateDesignFeatures", arguments_obj,
                            com.quarevo.services.loose.cpdcore._2015_07.DataManagement.class);
            // drop cached model objects unless caching is enabled
            String cacheOption = localConnection
                    .getOption("OPT_CACHE_MODEL_OBJECTS");
            if (!cacheOption.equals("true")) {
                localConnection.getClientDataModel().removeAllObjects();
            }
            Monitor.markEnd("com.quarevo.services.loose.cpdcore.DataManagementRestBindingStub.createOrUpdateDesignFeatures");
            return (response);
        } finally {
            restSender.popRequestId();
        }
    }

    /**
     * Sends a 2015-07 DesignSubsetsInfo array to the 2015-07 port and returns the 2015-07 subset
     * response.
     */
    @Override
    public com.quarevo.services.loose.cpdcore._2015_07.DataManagement.CreateOrUpdateDesignSubsetResponse createOrUpdateDesignSubsets(
            com.quarevo.services.loose.cpdcore._2015_07.DataManagement.DesignSubsetsInfo[] inputs) {
        try {
            restSender.pushRequestId();
            Monitor.markStart("com.quarevo.services.loose.cpdcore.DataManagementRestBindingStub.createOrUpdateDesignSubsets");
            Object[] arguments_obj = new java.lang.Object[] { inputs };
            com.quarevo.services.loose.cpdcore._2015_07.DataManagement.CreateOrUpdateDesignSubsetResponse response = (com.quarevo.services.loose.cpdcore._2015_07.DataManagement.CreateOrUpdateDesignSubsetResponse) restSender
                    .invoke3(DATAMANAGEMENT_201507_PORT_NAME,
                            "createOrUpdateDesignSubsets", arguments_obj,
                            com.quarevo.services.loose.cpdcore._2015_07.DataManagement.class);
            // drop cached model objects unless caching is enabled
            String cacheOption = localConnection
                    .getOption("OPT_CACHE_MODEL_OBJECTS");
            if (!cacheOption.equals("true")) {
                localConnection.getClientDataModel().removeAllObjects();
            }
            Monitor.markEnd("com.quarevo.services.loose.cpdcore.DataManagementRestBindingStub.createOrUpdateDesignSubsets");
            return (response);
        } finally {
            restSender.popRequestId();
        }
    }

    /**
     * Both parameters are plain Strings, so a caller can swap context and type without a compile
     * error.
     */
    @Override
    public com.quarevo.services.loose.cpdcore._2015_07.DataManagement.VariantCriteriaResponse getProductConfigurations(
            String context, String type) {
        try {
            restSender.pushRequestId();
            Monitor.markStart("com.quarevo.services.loose.cpdcore.DataManagementRestBindingStub.getProductConfigurations");
            // Order is context first, then type. The remote side receives them by position in this
            // array.
            Object[] arguments_obj = new java.lang.Object[] { context, type };
            com.quarevo.services.loose.cpdcore._2015_07.DataManagement.VariantCriteriaResponse response = (com.quarevo.services.loose.cpdcore._2015_07.DataManagement.VariantCriteriaResponse) restSender
                    .invoke3(DATAMANAGEMENT_201507_PORT_NAME,
                            "getProductConfigurations", arguments_obj,
                            com.quarevo.services.loose.cpdcore._2015_07.DataManagement.class);
            // drop cached model objects unless caching is enabled
            String cacheOption = localConnection
                    .getOption("OPT_CACHE_MODEL_OBJECTS");
            if (!cacheOption.equals("true")) {
                localConnection.getClientDataModel().removeAllObjects();
            }
            Monitor.markEnd("com.quarevo.services.loose.cpdcore.DataManagementRestBindingStub.getProductConfigurations");
            return (response);
        } finally {
            restSender.popRequestId();
        }
    }

    /**
     * Sends one 2016-10 preview info object to the 2016-10 port and returns the 2016-10 preview
     * response.
     */
    @Override
    public com.quarevo.services.loose.cpdcore._2016_10.DataManagement.Create4GDPreviewFromMappingResponse create4GDPreviewFromMapping(
            com.quarevo.services.loose.cpdcore._2016_10.DataManagement.Create4GDPreviewFromMappingInfo previewInfo) {
        try {
            restSender.pushRequestId();
            Monitor.markStart("com.quarevo.services.loose.cpdcore.DataManagementRestBindingStub.create4GDPreviewFromMapping");
            Object[] arguments_obj = new java.lang.Object[] { previewInfo };
            com.quarevo.services.loose.cpdcore._2016_10.DataManagement.Create4GDPreviewFromMappingResponse response = (com.quarevo.services.loose.cpdcore._2016_10.DataManagement.Create4GDPreviewFromMappingResponse) restSender
                    .invoke3(DATAMANAGEMENT_201610_PORT_NAME,
                            "create4GDPreviewFromMapping", arguments_obj,
                            com.quarevo.services.loose.cpdcore._2016_10.DataManagement.class);
            // drop cached model objects unless caching is enabled
            String cacheOption = localConnection
                    .getOption("OPT_CACHE_MODEL_OBJECTS");
            if (!cacheOption.equals("true")) {
                localConnection.getClientDataModel().removeAllObjects();
            }
            Monitor.markEnd("com.quarevo.services.loose.cpdcore.DataManagementRestBindingStub.create4GDPreviewFromMapping");
            return (response);
        } finally {
            restSender.popRequestId();
        }
    }

    /**
     * Unlike the other operations, this returns the ServiceData directly rather than a versioned
     * response wrapper. The cast target is therefore the framework's ServiceData class.
     */
    @Override
    public com.teamcenter.soa.client.model.ServiceData create4GObjectsFromPreview(
            com.teamcenter.soa.client.model.ModelObject[] previews) {
        try {
            restSender.pushRequestId();
            Monitor.markStart("com.quarevo.services.loose.cpdcore.DataManagementRestBindingStub.create4GObjectsFromPreview");
            // The model object array is wrapped as one element, so arguments_obj has length 1
            // whatever the number of previews.
            Object[] arguments_obj = new java.lang.Object[] { previews };
            com.teamcenter.soa.client.model.ServiceData response = (com.teamcenter.soa.client.model.ServiceData) restSender
                    .invoke3(DATAMANAGEMENT_201610_PORT_NAME,
                            "create4GObjectsFromPreview", arguments_obj,
                            com.quarevo.services.loose.cpdcore._2016_10.DataManagement.class);
            // drop cached model objects unless caching is enabled
            String cacheOption = localConnection
                    .getOption("OPT_CACHE_MODEL_OBJECTS");
            if (!cacheOption.equals("true")) {
                localConnection.getClientDataModel().removeAllObjects();
            }
            Monitor.markEnd("com.quarevo.services.loose.cpdcore.DataManagementRestBindingStub.create4GObjectsFromPreview");
            return (response);
        } finally {
            restSender.popRequestId();
        }
    }

    /**
     * Sends a 2017-05 SubsetItemInfo array to the 2017-05 port. This is the only method that uses
     * that port name.
     */
    @Override
    public com.quarevo.services.loose.cpdcore._2017_05.DataManagement.SubsetItemsResponse createOrUpdateSubsetItems(
            com.quarevo.services.loose.cpdcore._2017_05.DataManagement.SubsetItemInfo[] subsetItemsInfo) {
        try {
            restSender.pushRequestId();
            Monitor.markStart("com.quarevo.services.loose.cpdcore.DataManagementRestBindingStub.createOrUpdateSubsetItems");
            Object[] arguments_obj = new java.lang.Object[] { subsetItemsInfo };
            com.quarevo.services.loose.cpdcore._2017_05.DataManagement.SubsetItemsResponse response = (com.quarevo.services.loose.cpdcore._2017_05.DataManagement.SubsetItemsResponse) restSender
                    .invoke3(DATAMANAGEMENT_201705_PORT_NAME,
                            "createOrUpdateSubsetItems", arguments_obj,
                            com.quarevo.services.loose.cpdcore._2017_05.DataManagement.class);
            // drop cached model objects unless caching is enabled
            String cacheOption = localConnection
                    .getOption("OPT_CACHE_MODEL_OBJECTS");
            // A cleared data model does not affect the response object already held in the local
            // variable, which is still returned.
            if (!cacheOption.equals("true")) {
                localConnection.getClientDataModel().removeAllObjects();
            }
            Monitor.markEnd("com.quarevo.services.loose.cpdcore.DataManagementRestBindingStub.createOrUpdateSubsetItems");
            return (response);
        } finally {
            restSender.popRequestId();
        }
    }

    /**
     * Sends a 2020-01 GenerateDesignContextInfo array to the 2020-01 port with the 2020-01 class.
     * It is the only method using that port name.
     */
    @Override
    public com.quarevo.services.loose.cpdcore._2020_01.DataManagement.GenerateDesignContextResponse generateDesignContext(
            com.quarevo.services.loose.cpdcore._2020_01.DataManagement.GenerateDesignContextInfo[] generateDesignContextInfo) {
        try {
            restSender.pushRequestId();
            Monitor.markStart("com.quarevo.services.loose.cpdcore.DataManagementRestBindingStub.generateDesignContext");
            // Follows the same single-element packing as the other array-taking methods.
            Object[] arguments_obj = new java.lang.Object[] { generateDesignContextInfo };
            com.quarevo.services.loose.cpdcore._2020_01.DataManagement.GenerateDesignContextResponse response = (com.quarevo.services.loose.cpdcore._2020_01.DataManagement.GenerateDesignContextResponse) restSender
                    .invoke3(DATAMANAGEMENT_202001_PORT_NAME,
                            "generateDesignContext", arguments_obj,
                            com.quarevo.services.loose.cpdcore._2020_01.DataManagement.class);
            // drop cached model objects unless caching is enabled
            String cacheOption = localConnection
                    .getOption("OPT_CACHE_MODEL_OBJECTS");
            if (!cacheOption.equals("true")) {
                localConnection.getClientDataModel().removeAllObjects();
            }
            Monitor.markEnd("com.quarevo.services.loose.cpdcore.DataManagementRestBindingStub.generateDesignContext");
            return (response);
        } finally {
            // As in every method, the pop here closes the request id pushed at the start of this
            // call.
            restSender.popRequestId();
        }
    }
}
