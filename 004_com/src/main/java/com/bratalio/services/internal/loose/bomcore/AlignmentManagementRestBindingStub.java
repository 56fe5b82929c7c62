/*
 * Client stub that sends each alignment operation through the connection's sender and returns the
 * typed reply. Every method follows the same sequence. It pushes a request id and marks a monitor
 * start. It packs the arguments in order into an Object array and calls invoke3 with a port name
 * and the interface class of that schema release. It then clears the client data model unless
 * model-object caching is "true", marks the monitor end, and pops the request id in a finally
 * block. The connection and its sender are captured once in the constructor and shared by all
 * calls.
 */
package com.bratalio.services.internal.loose.bomcore;

import com.bratalio.services.internal.loose.bomcore._2016_10.AlignmentManagement;
import com.teamcenter.soa.client.Connection;
import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.client.model.ServiceData;
import com.teamcenter.soa.internal.client.Sender;
import com.teamcenter.soa.internal.common.Monitor;

import java.util.Map;

/**
 * Overrides the operations declared by AlignmentManagementService, so each one can be reached
 * through that base type.
 */
public class AlignmentManagementRestBindingStub extends AlignmentManagementService {

	/**
	 * Port of the 2016-10 release; only getAlignedDesignElements uses it, paired with the imported
	 * _2016_10 AlignmentManagement class.
	 */
	static final String ALIGNMENTMANAGEMENT_201610_PORT_NAME = "Internal-BomCore-2016-10-AlignmentManagement";
	/**
	 * Port of the 2017-05 release, used by the other seven operations together with the fully
	 * qualified _2017_05 AlignmentManagement class; moving an operation between releases means
	 * changing both its port name and its class.
	 */
	static final String ALIGNMENTMANAGEMENT_201705_PORT_NAME = "Internal-BomCore-2017-05-AlignmentManagement";

	/**
	 * Read after every call, both for the caching option and for the client data model that gets
	 * cleared.
	 */
	private Connection localConnection = null;
    private Sender restSender;
    
    public AlignmentManagementRestBindingStub(Connection connection) {
        localConnection = connection;
        // The sender is fetched only here, so every method pushes and pops request ids on this
        // same reference rather than asking the connection again.
        restSender = connection.getSender();
    }

    @Override
    public GetAlignedDesignElementsResponse getAlignedDesignElements(ModelObject bomline, ModelObject[] designs) {
        // No initial value: if invoke3 throws, the exception leaves through the finally block and
        // the return below is never reached.
        GetAlignedDesignElementsResponse retObj;
        try {
            // Placed first in the try, so the pop in the finally block runs on every later path,
            // including a failing invoke3.
            restSender.pushRequestId();
            // Uses the same label as the markEnd below; because markEnd sits inside the try rather
            // than the finally, it is skipped when invoke3 throws, while popRequestId still runs.
            Monitor.markStart("com.bratalio.services.internal.loose.bomcore.AlignmentManagementRestBindingStub.getAlignedDesignElements");

            // Arguments keep the method's parameter order: the BOM line first, then the whole
            // designs array as a single element, giving an Object array of length two.
            Object[] inputs = {bomline, designs};

            // The operation is chosen by the name string, not by the Java method name, so renaming
            // this method leaves the call unchanged; the cast fixes the reply type.
            retObj = (GetAlignedDesignElementsResponse) restSender.invoke3(ALIGNMENTMANAGEMENT_201610_PORT_NAME, "getAlignedDesignElements", inputs,
                    AlignmentManagement.class);

            // If we're not caching our ModelObjects - we should clear the cache which may have been accreted in this call
            if (!localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true")) {
                // The option must equal the exact string "true" to keep cached objects; any other
                // value, such as "TRUE" or "false", clears the model. This runs after invoke3, so
                // objects brought in by this call are covered.
                localConnection.getClientDataModel().removeAllObjects();
            }

            Monitor.markEnd("com.bratalio.services.internal.loose.bomcore.AlignmentManagementRestBindingStub.getAlignedDesignElements");
            
        } finally {
            // Runs on success and on failure, undoing the push made at the start of the try.
            restSender.popRequestId();
        }

        // Reached only when invoke3 returned normally, so retObj holds its cast result.
        return retObj;
    }

    /**
     * Same sequence as getAlignedDesignElements, but on the 2017-05 port, and it returns plain
     * ServiceData.
     */
    @Override
    public ServiceData alignPartAndDesigns(
            com.bratalio.services.internal.loose.bomcore._2017_05.AlignmentManagement.PartDesignAlignmentInput[] inputs) {
        ServiceData retObj;
        try {
            restSender.pushRequestId();
            Monitor.markStart(
                    "com.bratalio.services.internal.loose.bomcore.AlignmentManagementRestBindingStub.alignPartAndDesigns");

            // The whole input array becomes one element, so the operation receives a single array
            // parameter. For example, three PartDesignAlignmentInput entries still give an Object
            // array of length one.
            Object[] inps = { inputs };

            retObj = (ServiceData) restSender.invoke3(
                    ALIGNMENTMANAGEMENT_201705_PORT_NAME,
                    "alignPartAndDesigns", 
                    inps,
                    com.bratalio.services.internal.loose.bomcore._2017_05.AlignmentManagement.class
                    );

            // If we're not caching our ModelObjects - we should clear the cache which may have been accreted in this call
            if (!localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true")) {
                localConnection.getClientDataModel().removeAllObjects();
            }

            Monitor.markEnd(
                    "com.bratalio.services.internal.loose.bomcore.AlignmentManagementRestBindingStub.alignPartAndDesigns");
        } finally {
            restSender.popRequestId();
        }

        return retObj;
    }

    /**
     * Sends the occurrence alignment inputs on the 2017-05 port and casts the reply to
     * AlignPartOccurrenceResponse.
     */
    @Override
    public AlignPartOccurrenceResponse alignPartOccurrences(
            com.bratalio.services.internal.loose.bomcore._2017_05.AlignmentManagement.PartOccurrenceAlignmentInput[] inputs) {
        AlignPartOccurrenceResponse retObj;
        try {
            restSender.pushRequestId();
            Monitor.markStart(
                    "com.bratalio.services.internal.loose.bomcore.AlignmentManagementRestBindingStub.alignPartOccurrences");

            // One element again, holding the whole PartOccurrenceAlignmentInput array.
            Object[] inps = { inputs };
		
            retObj = (AlignPartOccurrenceResponse) restSender.invoke3(
                    ALIGNMENTMANAGEMENT_201705_PORT_NAME,
                    "alignPartOccurrences", 
                    inps,
        			com.bratalio.services.internal.loose.bomcore._2017_05.AlignmentManagement.class
                    );

            // If we're not caching our ModelObjects - we should clear the cache which may have been accreted in this call
            if (!localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true")) {
                localConnection.getClientDataModel().removeAllObjects();
            }

            Monitor.markEnd(
                    "com.bratalio.services.internal.loose.bomcore.AlignmentManagementRestBindingStub.alignPartOccurrences");
        } finally {
            restSender.popRequestId();
        }

        return retObj;
    }

    /**
     * A query on the 2017-05 port that still goes through the same cache-clearing step as the
     * update operations.
     */
    @Override
    public GetAlignedPartOccurrenceResponse getAlignedPartOccurrences(
            com.bratalio.services.internal.loose.bomcore._2017_05.AlignmentManagement.GetAlignedPartOccInputStructure[] inputs) {
        GetAlignedPartOccurrenceResponse retObj;
        try {
            restSender.pushRequestId();
            Monitor.markStart(
                    "com.bratalio.services.internal.loose.bomcore.AlignmentManagementRestBindingStub.getAlignedPartOccurrences");

            Object[] inps = { inputs };

            retObj = (GetAlignedPartOccurrenceResponse) restSender.invoke3(
                    ALIGNMENTMANAGEMENT_201705_PORT_NAME,
                    "getAlignedPartOccurrences", 
                    inps,
                    com.bratalio.services.internal.loose.bomcore._2017_05.AlignmentManagement.class
                    );

            // If we're not caching our ModelObjects - we should clear the cache which may have been accreted in this call
            if (!localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true")) {
                localConnection.getClientDataModel().removeAllObjects();
            }

            Monitor.markEnd(
                    "com.bratalio.services.internal.loose.bomcore.AlignmentManagementRestBindingStub.getAlignedPartOccurrences");
        } finally {
            restSender.popRequestId();
        }

        return retObj;
    }

    /**
     * Each key maps to exactly one ModelObject here, whereas unAlignPartAndDesigns takes an array
     * of ModelObjects per key.
     */
    @Override
    public ServiceData markPrimaryDesignOnPart(Map<ModelObject, ModelObject> objs) {
        ServiceData retObj;
        try {
            restSender.pushRequestId();
            Monitor.markStart(
                    "com.bratalio.services.internal.loose.bomcore.AlignmentManagementRestBindingStub.markPrimaryDesignOnPart");

            // Wrapping the map keeps it one argument; the Object array has length one whatever the
            // map size, including an empty map.
            Object[] inputs = { objs };

            retObj = (ServiceData) restSender.invoke3(
            		ALIGNMENTMANAGEMENT_201705_PORT_NAME,
                    "markPrimaryDesignOnPart", 
                    inputs,
                    com.bratalio.services.internal.loose.bomcore._2017_05.AlignmentManagement.class
                    );

            // If we're not caching our ModelObjects - we should clear the cache which may have been accreted in this call
            if (!localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true")) {
                localConnection.getClientDataModel().removeAllObjects();
            }

            Monitor.markEnd(
                    "com.bratalio.services.internal.loose.bomcore.AlignmentManagementRestBindingStub.markPrimaryDesignOnPart");
            
        } finally {
            restSender.popRequestId();
        }

        return retObj;
    }

    /**
     * Same shape as markPrimaryDesignOnPart, except each key maps to an array of ModelObjects.
     */
    @Override
    public ServiceData unAlignPartAndDesigns(Map<ModelObject, ModelObject[]> objs) {
        ServiceData retObj;
        try {
            restSender.pushRequestId();
            Monitor.markStart(
                    "com.bratalio.services.internal.loose.bomcore.AlignmentManagementRestBindingStub.unAlignPartAndDesigns");

            Object[] inputs = { objs };

            retObj = (ServiceData) restSender.invoke3(
            		ALIGNMENTMANAGEMENT_201705_PORT_NAME,
                    "unAlignPartAndDesigns", 
                    inputs,
                    com.bratalio.services.internal.loose.bomcore._2017_05.AlignmentManagement.class
                    );

            // If we're not caching our ModelObjects - we should clear the cache which may have been accreted in this call
            if (!localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true")) {
                localConnection.getClientDataModel().removeAllObjects();
            }

            Monitor.markEnd(
                    "com.bratalio.services.internal.loose.bomcore.AlignmentManagementRestBindingStub.unAlignPartAndDesigns");
            
        } finally {
            restSender.popRequestId();
        }

        return retObj;
    }

    /**
     * Takes the structured PartOccurrenceUnAlignmentInput array rather than a map, wrapped as a
     * single argument.
     */
    @Override
    public ServiceData unAlignPartOccurrences(
            com.bratalio.services.internal.loose.bomcore._2017_05.AlignmentManagement.PartOccurrenceUnAlignmentInput[] inputs) {
        ServiceData retObj;
        try {
            restSender.pushRequestId();
            Monitor.markStart(
                    "com.bratalio.services.internal.loose.bomcore.AlignmentManagementRestBindingStub.unAlignPartOccurrences");

            Object[] inps = { inputs };

            retObj = (ServiceData) restSender.invoke3(
            		ALIGNMENTMANAGEMENT_201705_PORT_NAME,
                    "unAlignPartOccurrences", 
                    inps,
                    com.bratalio.services.internal.loose.bomcore._2017_05.AlignmentManagement.class
                    );

            // If we're not caching our ModelObjects - we should clear the cache which may have been accreted in this call
            if (!localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true")) {
                localConnection.getClientDataModel().removeAllObjects();
            }

            Monitor.markEnd(
                    "com.bratalio.services.internal.loose.bomcore.AlignmentManagementRestBindingStub.unAlignPartOccurrences");
            
        } finally {
            restSender.popRequestId();
        }

        return retObj;
    }

    /**
     * Map input as in unAlignPartAndDesigns, sent under its own operation name on the 2017-05
     * port.
     */
    @Override
    public ServiceData unAlignPartUsageAndDesignElements(Map<ModelObject, ModelObject[]> objs) {
        ServiceData retObj;
        try {
            restSender.pushRequestId();
            Monitor.markStart(
                    "com.bratalio.services.internal.loose.bomcore.AlignmentManagementRestBindingStub.unAlignPartUsageAndDesignElements");

            Object[] inputs = { objs };

            retObj = (ServiceData) restSender.invoke3(
            		ALIGNMENTMANAGEMENT_201705_PORT_NAME,
                    "unAlignPartUsageAndDesignElements", 
                    inputs,
                    com.bratalio.services.internal.loose.bomcore._2017_05.AlignmentManagement.class
                    );

            // If we're not caching our ModelObjects - we should clear the cache which may have been accreted in this call
            if (!localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true")) {
                localConnection.getClientDataModel().removeAllObjects();
            }

            Monitor.markEnd(
                    "com.bratalio.services.internal.loose.bomcore.AlignmentManagementRestBindingStub.unAlignPartUsageAndDesignElements");
            
        } finally {
            // Balances the push at the top of the try, whichever way the call ends.
            restSender.popRequestId();
        }

        return retObj;
    }
    
}
