/*
 * Client-side binding that forwards design-data operations to a remote service through the
 * connection's sender, with one public method per remote operation. Every method runs the same
 * sequence: push a request id, start a monitor mark, pack its parameters into an Object array,
 * call invoke3 with a port name, an operation name and an interface class, optionally purge the
 * client data model, end the mark, and pop the request id in a finally block. The port constant
 * and interface class are chosen to match the package of the argument and result types, so
 * overloads with the same name reach different ports. All calls share the connection and sender
 * captured at construction.
 */
package com.quarevo.services.strong.cpdcore;

import com.quarevo.services.strong.cpdcore._2011_06.DataManagement;
import com.teamcenter.soa.client.Connection;
import com.teamcenter.soa.client.model.ServiceData;
import com.teamcenter.soa.client.model.StrongObjectFactory;
import com.teamcenter.soa.client.model.strong.ConfigurationContext;
import com.teamcenter.soa.client.model.strong.Dataset;
import com.teamcenter.soa.internal.client.Sender;
import com.teamcenter.soa.internal.common.Monitor;

/**
 * Extends DataManagementService, so callers can hold the base type while this subclass supplies
 * the transport; each public method is one round trip and keeps no state between calls beyond the
 * two fields below.
 */
public class DataManagementRestBindingStub extends DataManagementService {
    
    /**
     * Taken from the connection once, in the constructor. Every invoke3 call and every request-id
     * push and pop pair is made on this one instance.
     */
    private Sender restSender;
    /**
     * Kept so each method can read the cache option and reach the client data model after its
     * call; it is the same connection the sender was taken from.
     */
    private Connection localConnection;
    
    /**
     * These port names are passed as the first argument of invoke3. Each call pairs one constant
     * with the interface class from the matching package, and nothing in this class checks that
     * pairing, so both must be changed together.
     */
    static final String DATAMANAGEMENT_201106_PORT_NAME = "CpdCore-2011-06-DataManagement";
    static final String DATAMANAGEMENT_201206_PORT_NAME = "CpdCore-2012-06-DataManagement";
    static final String DATAMANAGEMENT_201410_PORT_NAME = "CpdCore-2014-10-DataManagement";
    static final String DATAMANAGEMENT_201507_PORT_NAME = "CpdCore-2015-07-DataManagement";
    static final String DATAMANAGEMENT_201610_PORT_NAME = "CpdCore-2016-10-DataManagement";
    static final String DATAMANAGEMENT_201705_PORT_NAME = "CpdCore-2017-05-DataManagement";
    static final String DATAMANAGEMENT_202001_PORT_NAME = "CpdCore-2020-01-DataManagement";

    /**
     * Reads the sender here, once. A later change to which sender the connection returns does not
     * reach this stub, because restSender keeps the reference obtained at this point.
     */
    public DataManagementRestBindingStub(Connection connection)
    {
        localConnection = connection;
        restSender = connection.getSender();
        
        // Runs on every construction, so the strong object factory is set up before any method
        // below can make its first remote call.
        StrongObjectFactory.init();
    }

    /**
     * Marked deprecated, so callers compiling against it get a warning, but it still works: it
     * sends the element array as one argument to the first port constant.
     */
    @Deprecated
    public DataManagement.CreateOrUpdateDesignControlElementsResponse createOrUpdateDesignControlElements( DataManagement.DesignControlElementsInfo[] controlElements)
    {
        try
        {
            // The push sits inside the try, so popRequestId in the finally runs whether invoke3
            // returns or throws, keeping pushes and pops paired on the shared sender.
            restSender.pushRequestId();
            // The label is the fully qualified class and method name and is repeated verbatim in
            // markEnd below; every method here pairs its two strings this way, so a rename must
            // change both.
            Monitor.markStart("com.quarevo.services.strong.cpdcore.DataManagementRestBindingStub.createOrUpdateDesignControlElements");

            Object []args = new Object[]{ controlElements };
            // invoke3 returns Object, and the cast assumes the sender built the response type from
            // the same package as the interface class passed last; any other type fails here with
            // ClassCastException before the cache step runs.
            DataManagement.CreateOrUpdateDesignControlElementsResponse retVal = (DataManagement.CreateOrUpdateDesignControlElementsResponse)restSender.invoke3(DATAMANAGEMENT_201106_PORT_NAME ,"createOrUpdateDesignControlElements", args, DataManagement.class);

            // Exact, case-sensitive string match: only the value "true" keeps model objects
            // cached. Any other value, such as "TRUE" or "false", removes every object from the
            // client data model after each call, including objects loaded by earlier calls, and
            // the response is still returned to the caller.
            if(!localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true"))
                localConnection.getClientDataModel().removeAllObjects();

            // Reached only on success. If invoke3 throws, the exception leaves the method before
            // this line, so the start mark gets no matching end, while the request id is still
            // popped.
            Monitor.markEnd("com.quarevo.services.strong.cpdcore.DataManagementRestBindingStub.createOrUpdateDesignControlElements");
            return retVal;
        }
        finally
        {
            // Runs on both the normal and the exception path, undoing the push made at the top of
            // the try.
            restSender.popRequestId();
        }
    }

    /**
     * Takes a single info object, not an array. The overload further down, whose argument type
     * comes from another package, goes to a different port but returns this same response type.
     */
    public DataManagement.CreateOrUpdateDesignElementsResponse createOrUpdateDesignElements( DataManagement.CreateOrUpdateDesignElementsInfo designElements)
    {
        try
        {
            restSender.pushRequestId();
            Monitor.markStart("com.quarevo.services.strong.cpdcore.DataManagementRestBindingStub.createOrUpdateDesignElements");

            Object []args = new Object[]{ designElements };
            DataManagement.CreateOrUpdateDesignElementsResponse retVal = (DataManagement.CreateOrUpdateDesignElementsResponse)restSender.invoke3(DATAMANAGEMENT_201106_PORT_NAME ,"createOrUpdateDesignElements", args, DataManagement.class);

            if(!localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true"))
                localConnection.getClientDataModel().removeAllObjects();

            Monitor.markEnd("com.quarevo.services.strong.cpdcore.DataManagementRestBindingStub.createOrUpdateDesignElements");
            return retVal;
        }
        finally
        {
            restSender.popRequestId();
        }
    }

    /**
     * First of three overloads that share this name. They differ only in the package of the array
     * element type, which decides the port constant, yet all three return the same response type
     * and record under the same monitor label, so monitor output cannot tell them apart.
     */
    public DataManagement.CreateOrUpdateDesignFeaturesResponse createOrUpdateDesignFeatures( DataManagement.DesignFeatureInfo[] designFeatures)
    {
        try
        {
            restSender.pushRequestId();
            Monitor.markStart("com.quarevo.services.strong.cpdcore.DataManagementRestBindingStub.createOrUpdateDesignFeatures");

            Object []args = new Object[]{ designFeatures };
            DataManagement.CreateOrUpdateDesignFeaturesResponse retVal = (DataManagement.CreateOrUpdateDesignFeaturesResponse)restSender.invoke3(DATAMANAGEMENT_201106_PORT_NAME ,"createOrUpdateDesignFeatures", args, DataManagement.class);

            if(!localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true"))
                localConnection.getClientDataModel().removeAllObjects();

            Monitor.markEnd("com.quarevo.services.strong.cpdcore.DataManagementRestBindingStub.createOrUpdateDesignFeatures");
            return retVal;
        }
        finally
        {
            restSender.popRequestId();
        }
    }

    /**
     * Sends the subset element array to the first port; the variant with a 2 suffix later in the
     * class takes a different info type, goes to a later port and returns its own response type.
     */
    public DataManagement.CreateOrUpdateDesignSubsetElementsResponse createOrUpdateDesignSubsetElements( DataManagement.DesignSubsetElementInfo[] designSubsetElements)
    {
        try
        {
            restSender.pushRequestId();
            Monitor.markStart("com.quarevo.services.strong.cpdcore.DataManagementRestBindingStub.createOrUpdateDesignSubsetElements");

            Object []args = new Object[]{ designSubsetElements };
            DataManagement.CreateOrUpdateDesignSubsetElementsResponse retVal = (DataManagement.CreateOrUpdateDesignSubsetElementsResponse)restSender.invoke3(DATAMANAGEMENT_201106_PORT_NAME ,"createOrUpdateDesignSubsetElements", args, DataManagement.class);

            if(!localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true"))
                localConnection.getClientDataModel().removeAllObjects();

            Monitor.markEnd("com.quarevo.services.strong.cpdcore.DataManagementRestBindingStub.createOrUpdateDesignSubsetElements");
            return retVal;
        }
        finally
        {
            restSender.popRequestId();
        }
    }

    /**
     * Both parameters travel in one args array, context first and inputs second. invoke3 receives
     * them by position, so swapping them would pair each value with the wrong parameter of the
     * remote operation.
     */
    public DataManagement.RelatedObjectsResponse queryRelatedPrimaryObjects(ConfigurationContext contextOption , DataManagement.RelatedObjectInput[] inputs)
    {
        try
        {
            restSender.pushRequestId();
            Monitor.markStart("com.quarevo.services.strong.cpdcore.DataManagementRestBindingStub.queryRelatedPrimaryObjects");

            Object []args = new Object[]{ contextOption, inputs };
            DataManagement.RelatedObjectsResponse retVal = (DataManagement.RelatedObjectsResponse)restSender.invoke3(DATAMANAGEMENT_201106_PORT_NAME ,"queryRelatedPrimaryObjects", args, DataManagement.class);

            if(!localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true"))
                localConnection.getClientDataModel().removeAllObjects();

            Monitor.markEnd("com.quarevo.services.strong.cpdcore.DataManagementRestBindingStub.queryRelatedPrimaryObjects");
            return retVal;
        }
        finally
        {
            restSender.popRequestId();
        }
    }

    /**
     * Identical to the primary query apart from the operation name, and both share one response
     * type, so only the string passed to invoke3 decides whether primary or secondary related
     * objects come back.
     */
    public DataManagement.RelatedObjectsResponse queryRelatedSecondaryObjects(ConfigurationContext contextOption , DataManagement.RelatedObjectInput[] inputs)
    {
        try
        {
            restSender.pushRequestId();
            Monitor.markStart("com.quarevo.services.strong.cpdcore.DataManagementRestBindingStub.queryRelatedSecondaryObjects");

            Object []args = new Object[]{ contextOption, inputs };
            DataManagement.RelatedObjectsResponse retVal = (DataManagement.RelatedObjectsResponse)restSender.invoke3(DATAMANAGEMENT_201106_PORT_NAME ,"queryRelatedSecondaryObjects", args, DataManagement.class);

            if(!localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true"))
                localConnection.getClientDataModel().removeAllObjects();

            Monitor.markEnd("com.quarevo.services.strong.cpdcore.DataManagementRestBindingStub.queryRelatedSecondaryObjects");
            return retVal;
        }
        finally
        {
            restSender.popRequestId();
        }
    }

    /**
     * Sends reuse design element data to the first port; the method with a 2 suffix takes the same
     * input type but goes to the second port and returns that package's response type.
     */
    public DataManagement.SubstituteAsReuseDesignElementResponse substituteAsReuseDesignElement( DataManagement.ReuseDesignElementInfo[] reuseDesignElements)
    {
        try
        {
            restSender.pushRequestId();
            Monitor.markStart("com.quarevo.services.strong.cpdcore.DataManagementRestBindingStub.substituteAsReuseDesignElement");

            Object []args = new Object[]{ reuseDesignElements };
            DataManagement.SubstituteAsReuseDesignElementResponse retVal = (DataManagement.SubstituteAsReuseDesignElementResponse)restSender.invoke3(DATAMANAGEMENT_201106_PORT_NAME ,"substituteAsReuseDesignElement", args, DataManagement.class);

            if(!localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true"))
                localConnection.getClientDataModel().removeAllObjects();

            Monitor.markEnd("com.quarevo.services.strong.cpdcore.DataManagementRestBindingStub.substituteAsReuseDesignElement");
            return retVal;
        }
        finally
        {
            restSender.popRequestId();
        }
    }

    /**
     * The array is wrapped as the single element of args, so invoke3 sees one parameter however
     * many shape entries it holds; a null array becomes one null argument rather than an empty
     * list.
     */
    public DataManagement.SubstituteAsShapeDesignElementResponse substituteAsShapeDesignElement( DataManagement.ShapeDesignElementInfo[] shapeDesignElementsInput)
    {
        try
        {
            restSender.pushRequestId();
            Monitor.markStart("com.quarevo.services.strong.cpdcore.DataManagementRestBindingStub.substituteAsShapeDesignElement");

            Object []args = new Object[]{ shapeDesignElementsInput };
            DataManagement.SubstituteAsShapeDesignElementResponse retVal = (DataManagement.SubstituteAsShapeDesignElementResponse)restSender.invoke3(DATAMANAGEMENT_201106_PORT_NAME ,"substituteAsShapeDesignElement", args, DataManagement.class);

            if(!localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true"))
                localConnection.getClientDataModel().removeAllObjects();

            Monitor.markEnd("com.quarevo.services.strong.cpdcore.DataManagementRestBindingStub.substituteAsShapeDesignElement");
            return retVal;
        }
        finally
        {
            restSender.popRequestId();
        }
    }


    // 2012_06
    public com.quarevo.services.strong.cpdcore._2012_06.DataManagement.CreateOrUpdateDesignControlElementsResponse2 createOrUpdateDesignControlElements2( DataManagement.DesignControlElementsInfo[] controlElements)
    {
        // Accepts the input type of the first package but routes to the second port constant with
        // that port's interface class, so the response comes back as the second package's type;
        // the operation string carries the 2 suffix as well.
        try
        {
            restSender.pushRequestId();
            Monitor.markStart("com.quarevo.services.strong.cpdcore.DataManagementRestBindingStub.createOrUpdateDesignControlElements2");

            Object []args = new Object[]{ controlElements };
            com.quarevo.services.strong.cpdcore._2012_06.DataManagement.CreateOrUpdateDesignControlElementsResponse2 retVal = (com.quarevo.services.strong.cpdcore._2012_06.DataManagement.CreateOrUpdateDesignControlElementsResponse2)restSender.invoke3(DATAMANAGEMENT_201206_PORT_NAME ,"createOrUpdateDesignControlElements2", args, com.quarevo.services.strong.cpdcore._2012_06.DataManagement.class);

            if(!localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true"))
                localConnection.getClientDataModel().removeAllObjects();

            Monitor.markEnd("com.quarevo.services.strong.cpdcore.DataManagementRestBindingStub.createOrUpdateDesignControlElements2");
            return retVal;
        }
        finally
        {
            restSender.popRequestId();
        }
    }

    /**
     * Same pairing as the method above: input type from the first package, with port, interface
     * class and response type from the second.
     */
    public com.quarevo.services.strong.cpdcore._2012_06.DataManagement.SubstituteAsReuseDesignElementResponse substituteAsReuseDesignElement2( DataManagement.ReuseDesignElementInfo[] reuseDesignElements)
    {
        try
        {
            restSender.pushRequestId();
            Monitor.markStart("com.quarevo.services.strong.cpdcore.DataManagementRestBindingStub.substituteAsReuseDesignElement2");

            Object []args = new Object[]{ reuseDesignElements };
            com.quarevo.services.strong.cpdcore._2012_06.DataManagement.SubstituteAsReuseDesignElementResponse retVal = (com.quarevo.services.strong.cpdcore._2012_06.DataManagement.SubstituteAsReuseDesignElementResponse)restSender.invoke3(DATAMANAGEMENT_201206_PORT_NAME ,"substituteAsReuseDesignElement2", args, com.quarevo.services.strong.cpdcore._2012_06.DataManagement.class);

            if(!localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true"))
                localConnection.getClientDataModel().removeAllObjects();

            Monitor.markEnd("com.quarevo.services.strong.cpdcore.DataManagementRestBindingStub.substituteAsReuseDesignElement2");
            return retVal;
        }
        finally
        {
            restSender.popRequestId();
        }
    }


    // 2014_10
    public DataManagement.CreateOrUpdateDesignElementsResponse createOrUpdateDesignElements( com.quarevo.services.strong.cpdcore._2014_10.DataManagement.CreateOrUpdateDesignElementsInfo designElements)
    {
        // Java picks this overload of createOrUpdateDesignElements when the argument is of the
        // later info type. It goes to the third port but still casts the result to the first
        // package's response type, and it shares the first overload's monitor label.
        try
        {
            restSender.pushRequestId();
            Monitor.markStart("com.quarevo.services.strong.cpdcore.DataManagementRestBindingStub.createOrUpdateDesignElements");

            Object []args = new Object[]{ designElements };
            DataManagement.CreateOrUpdateDesignElementsResponse retVal = (DataManagement.CreateOrUpdateDesignElementsResponse)restSender.invoke3(DATAMANAGEMENT_201410_PORT_NAME ,"createOrUpdateDesignElements", args, com.quarevo.services.strong.cpdcore._2014_10.DataManagement.class);

            if(!localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true"))
                localConnection.getClientDataModel().removeAllObjects();

            Monitor.markEnd("com.quarevo.services.strong.cpdcore.DataManagementRestBindingStub.createOrUpdateDesignElements");
            return retVal;
        }
        finally
        {
            restSender.popRequestId();
        }
    }

    /**
     * Overload taking the later feature info type; the port and interface class follow the
     * argument's package, while the response type stays the first package's.
     */
    public DataManagement.CreateOrUpdateDesignFeaturesResponse createOrUpdateDesignFeatures( com.quarevo.services.strong.cpdcore._2014_10.DataManagement.DesignFeatureInfo[] designFeatures)
    {
        try
        {
            restSender.pushRequestId();
            Monitor.markStart("com.quarevo.services.strong.cpdcore.DataManagementRestBindingStub.createOrUpdateDesignFeatures");

            Object []args = new Object[]{ designFeatures };
            DataManagement.CreateOrUpdateDesignFeaturesResponse retVal = (DataManagement.CreateOrUpdateDesignFeaturesResponse)restSender.invoke3(DATAMANAGEMENT_201410_PORT_NAME ,"createOrUpdateDesignFeatures", args, com.quarevo.services.strong.cpdcore._2014_10.DataManagement.class);

            if(!localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true"))
                localConnection.getClientDataModel().removeAllObjects();

            Monitor.markEnd("com.quarevo.services.strong.cpdcore.DataManagementRestBindingStub.createOrUpdateDesignFeatures");
            return retVal;
        }
        finally
        {
            restSender.popRequestId();
        }
    }

    /**
     * The input array type and the response type both come from the same package as the port,
     * unlike the overloads above that reuse the first package's response.
     */
    public com.quarevo.services.strong.cpdcore._2014_10.DataManagement.CreateOrUpdateDesignSubsetElementsResponse2 createOrUpdateDesignSubsetElements2( com.quarevo.services.strong.cpdcore._2014_10.DataManagement.DesignSubsetElementInfo2[] designSubsetElements)
    {
        try
        {
            restSender.pushRequestId();
            Monitor.markStart("com.quarevo.services.strong.cpdcore.DataManagementRestBindingStub.createOrUpdateDesignSubsetElements2");

            Object []args = new Object[]{ designSubsetElements };
            com.quarevo.services.strong.cpdcore._2014_10.DataManagement.CreateOrUpdateDesignSubsetElementsResponse2 retVal = (com.quarevo.services.strong.cpdcore._2014_10.DataManagement.CreateOrUpdateDesignSubsetElementsResponse2)restSender.invoke3(DATAMANAGEMENT_201410_PORT_NAME ,"createOrUpdateDesignSubsetElements2", args, com.quarevo.services.strong.cpdcore._2014_10.DataManagement.class);

            if(!localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true"))
                localConnection.getClientDataModel().removeAllObjects();

            Monitor.markEnd("com.quarevo.services.strong.cpdcore.DataManagementRestBindingStub.createOrUpdateDesignSubsetElements2");
            return retVal;
        }
        finally
        {
            restSender.popRequestId();
        }
    }

    /**
     * Sends one instantiation info object, not an array, and returns that package's instantiation
     * response; the rest of the sequence matches every other method.
     */
    public com.quarevo.services.strong.cpdcore._2014_10.DataManagement.ModelToModelInstantiationResponse createOrUpdateModelToModelInstantiation( com.quarevo.services.strong.cpdcore._2014_10.DataManagement.ModelToModelInstantiationInfo modelToModelInstantiation )
    {
        try
        {
            restSender.pushRequestId();
            Monitor.markStart("com.quarevo.services.strong.cpdcore.DataManagementRestBindingStub.createOrUpdateModelToModelInstantiation");

            Object []args = new Object[]{ modelToModelInstantiation };
            com.quarevo.services.strong.cpdcore._2014_10.DataManagement.ModelToModelInstantiationResponse retVal = (com.quarevo.services.strong.cpdcore._2014_10.DataManagement.ModelToModelInstantiationResponse)restSender.invoke3(DATAMANAGEMENT_201410_PORT_NAME ,"createOrUpdateModelToModelInstantiation", args, com.quarevo.services.strong.cpdcore._2014_10.DataManagement.class);

            if(!localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true"))
                localConnection.getClientDataModel().removeAllObjects();

            Monitor.markEnd("com.quarevo.services.strong.cpdcore.DataManagementRestBindingStub.createOrUpdateModelToModelInstantiation");
            return retVal;
        }
        finally
        {
            restSender.popRequestId();
        }
    }

    // 2015_07
    public DataManagement.CreateOrUpdateDesignFeaturesResponse createOrUpdateDesignFeatures( com.quarevo.services.strong.cpdcore._2015_07.DataManagement.DesignFeatureInfo[] designFeatures)
    {
        // Third overload of createOrUpdateDesignFeatures. Java picks it by the package of the
        // argument, and it uses the fourth port constant with its matching interface class, while
        // still returning the first package's response type.
        try
        {
            restSender.pushRequestId();
            Monitor.markStart("com.quarevo.services.strong.cpdcore.DataManagementRestBindingStub.createOrUpdateDesignFeatures");

            Object []args = new Object[]{ designFeatures };
            DataManagement.CreateOrUpdateDesignFeaturesResponse retVal = (DataManagement.CreateOrUpdateDesignFeaturesResponse)restSender.invoke3(DATAMANAGEMENT_201507_PORT_NAME ,"createOrUpdateDesignFeatures", args, com.quarevo.services.strong.cpdcore._2015_07.DataManagement.class);

            if(!localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true"))
                localConnection.getClientDataModel().removeAllObjects();

            Monitor.markEnd("com.quarevo.services.strong.cpdcore.DataManagementRestBindingStub.createOrUpdateDesignFeatures");
            return retVal;
        }
        finally
        {
            restSender.popRequestId();
        }
    }

    /**
     * Sends the array of subset info as one argument to the same port as the features overload
     * above and returns that package's subset response.
     */
    public com.quarevo.services.strong.cpdcore._2015_07.DataManagement.CreateOrUpdateDesignSubsetResponse createOrUpdateDesignSubsets( com.quarevo.services.strong.cpdcore._2015_07.DataManagement.DesignSubsetsInfo[] designSubsets )
    {
        try
        {
            restSender.pushRequestId();
            Monitor.markStart("com.quarevo.services.strong.cpdcore.DataManagementRestBindingStub.createOrUpdateDesignSubsets");

            Object []args = new Object[]{ designSubsets };
            com.quarevo.services.strong.cpdcore._2015_07.DataManagement.CreateOrUpdateDesignSubsetResponse retVal = (com.quarevo.services.strong.cpdcore._2015_07.DataManagement.CreateOrUpdateDesignSubsetResponse)restSender.invoke3(DATAMANAGEMENT_201507_PORT_NAME ,"createOrUpdateDesignSubsets", args, com.quarevo.services.strong.cpdcore._2015_07.DataManagement.class);

            if(!localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true"))
                localConnection.getClientDataModel().removeAllObjects();

            Monitor.markEnd("com.quarevo.services.strong.cpdcore.DataManagementRestBindingStub.createOrUpdateDesignSubsets");
            return retVal;
        }
        finally
        {
            restSender.popRequestId();
        }
    }

    /**
     * Both tags are strings passed in this order as two positional arguments. This method makes no
     * check for null or empty values and hands them to invoke3 unchanged.
     */
    public com.quarevo.services.strong.cpdcore._2015_07.DataManagement.VariantCriteriaResponse getProductConfigurations( String itemRevisionTag, String logicalDesignBvRTag )
    {
        try
        {
            restSender.pushRequestId();
            Monitor.markStart("com.quarevo.services.strong.cpdcore.DataManagementRestBindingStub.getProductConfigurations");

            Object []args = new Object[]{ itemRevisionTag, logicalDesignBvRTag };
            com.quarevo.services.strong.cpdcore._2015_07.DataManagement.VariantCriteriaResponse retVal = (com.quarevo.services.strong.cpdcore._2015_07.DataManagement.VariantCriteriaResponse)restSender.invoke3(DATAMANAGEMENT_201507_PORT_NAME ,"getProductConfigurations", args, com.quarevo.services.strong.cpdcore._2015_07.DataManagement.class);

            if(!localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true"))
                localConnection.getClientDataModel().removeAllObjects();

            Monitor.markEnd("com.quarevo.services.strong.cpdcore.DataManagementRestBindingStub.getProductConfigurations");
            return retVal;
        }
        finally
        {
            restSender.popRequestId();
        }
    }

    // 2016_10
    public com.quarevo.services.strong.cpdcore._2016_10.DataManagement.Create4GDPreviewFromMappingResponse create4GDPreviewFromMapping( com.quarevo.services.strong.cpdcore._2016_10.DataManagement.Create4GDPreviewFromMappingInfo pmiMappingInfo )
    {
        // Sends one mapping info object to the fifth port constant and returns that package's
        // preview response.
        try
        {
            restSender.pushRequestId();
            Monitor.markStart("com.quarevo.services.strong.cpdcore.DataManagementRestBindingStub.create4GDPreviewFromMapping");

            Object []args = new Object[]{ pmiMappingInfo };
            com.quarevo.services.strong.cpdcore._2016_10.DataManagement.Create4GDPreviewFromMappingResponse retVal = (com.quarevo.services.strong.cpdcore._2016_10.DataManagement.Create4GDPreviewFromMappingResponse)restSender.invoke3(DATAMANAGEMENT_201610_PORT_NAME ,"create4GDPreviewFromMapping", args, com.quarevo.services.strong.cpdcore._2016_10.DataManagement.class);

            if(!localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true"))
                localConnection.getClientDataModel().removeAllObjects();

            Monitor.markEnd("com.quarevo.services.strong.cpdcore.DataManagementRestBindingStub.create4GDPreviewFromMapping");
            return retVal;
        }
        finally
        {
            restSender.popRequestId();
        }
    }

    /**
     * Unlike every other method here, the result is cast to ServiceData itself rather than to a
     * response type that wraps it, so the caller receives the service data directly.
     */
    public ServiceData create4GObjectsFromPreview( Dataset[] datasetObjects )
    {
        try
        {
            restSender.pushRequestId();
            Monitor.markStart("com.quarevo.services.strong.cpdcore.DataManagementRestBindingStub.create4GObjectsFromPreview");

            Object []args = new Object[]{ datasetObjects };
            ServiceData retVal = (ServiceData)restSender.invoke3(DATAMANAGEMENT_201610_PORT_NAME ,"create4GObjectsFromPreview", args, com.quarevo.services.strong.cpdcore._2016_10.DataManagement.class);

            if(!localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true"))
                localConnection.getClientDataModel().removeAllObjects();

            Monitor.markEnd("com.quarevo.services.strong.cpdcore.DataManagementRestBindingStub.create4GObjectsFromPreview");
            return retVal;
        }
        finally
        {
            restSender.popRequestId();
        }
    }

    // 2017_05
    public com.quarevo.services.strong.cpdcore._2017_05.DataManagement.SubsetItemsResponse createOrUpdateSubsetItems( com.quarevo.services.strong.cpdcore._2017_05.DataManagement.SubsetItemInfo[] subsetItems )
    {
        // The subset item array goes as a single argument to the sixth port constant, and the
        // response type comes from the same package.
        try
        {
            restSender.pushRequestId();
            Monitor.markStart("com.quarevo.services.strong.cpdcore.DataManagementRestBindingStub.createOrUpdateSubsetItems");

            Object []args = new Object[]{ subsetItems };
            com.quarevo.services.strong.cpdcore._2017_05.DataManagement.SubsetItemsResponse retVal = (com.quarevo.services.strong.cpdcore._2017_05.DataManagement.SubsetItemsResponse)restSender.invoke3(DATAMANAGEMENT_201705_PORT_NAME ,"createOrUpdateSubsetItems", args, com.quarevo.services.strong.cpdcore._2017_05.DataManagement.class);

            if(!localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true"))
                localConnection.getClientDataModel().removeAllObjects();

            Monitor.markEnd("com.quarevo.services.strong.cpdcore.DataManagementRestBindingStub.createOrUpdateSubsetItems");
            return retVal;
        }
        finally
        {
            restSender.popRequestId();
        }
    }

    // 2020_01
    public com.quarevo.services.strong.cpdcore._2020_01.DataManagement.GenerateDesignContextResponse generateDesignContext( com.quarevo.services.strong.cpdcore._2020_01.DataManagement.GenerateDesignContextInfo[] generateDesignContextInfo )
    {
        // Uses the seventh and last port constant. The array of context info is sent as one
        // argument, and the response type comes from that same package; the cache purge still
        // applies when the option is not "true".
        try
        {
            restSender.pushRequestId();
            Monitor.markStart("com.quarevo.services.strong.cpdcore.DataManagementRestBindingStub.generateDesignContext");

            Object []args = new Object[]{ generateDesignContextInfo };
            com.quarevo.services.strong.cpdcore._2020_01.DataManagement.GenerateDesignContextResponse retVal = (com.quarevo.services.strong.cpdcore._2020_01.DataManagement.GenerateDesignContextResponse)restSender.invoke3(DATAMANAGEMENT_202001_PORT_NAME ,"generateDesignContext", args, com.quarevo.services.strong.cpdcore._2020_01.DataManagement.class);

            if(!localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true"))
                localConnection.getClientDataModel().removeAllObjects();

            Monitor.markEnd("com.quarevo.services.strong.cpdcore.DataManagementRestBindingStub.generateDesignContext");
            return retVal;
        }
        finally
        {
            restSender.popRequestId();
        }
    }

}
