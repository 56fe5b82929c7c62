/*
 * Forwards four S1000D operations to a server over the REST sender of a Connection: BREX
 * validation, bulk import, SNS default values and incremental delivery. The constructor takes the
 * sender from the connection and initializes the strong object factory each time a stub is built.
 * Each operation follows the same steps: push a request ID, mark the monitor start, and pack its
 * arguments into an Object array. It then calls invoke3 with the shared port name and its
 * operation name and casts the result. Finally it clears the client data model unless caching is
 * on, marks the end, and pops the request ID in a finally block.
 */
package com.garlalia.services.strong.contmgmts1000d40;

import com.garlalia.services.strong.contmgmts1000d40._2014_06.ContMgmtS1000D40;
import com.teamcenter.soa.client.Connection;
import com.teamcenter.soa.client.model.StrongObjectFactory;
import com.teamcenter.soa.internal.client.Sender;
import com.teamcenter.soa.internal.common.Monitor;

/**
 * REST implementation for ContMgmtS1000D40Service.
 */
public class ContMgmtS1000D40RestBindingStub extends ContMgmtS1000D40Service  {

    private Sender restSender;
    private Connection localConnection; // Used for cleaning up the ClientDataModel

    /**
     * Shared by all four operations; invoke3 receives it together with the operation name to
     * address the 2014-06 service.
     */
    static final String CONTMGMTS1000D40_201406_PORT_NAME
            = "ContMgmtS1000D40-2014-06-ContMgmtS1000D40";

    /**
     * The sender is read once here and reused for every call, so this stub stays tied to the
     * connection it was built with.
     */
    public ContMgmtS1000D40RestBindingStub(Connection connection) {
        this.localConnection = connection;
        this.restSender = localConnection.getSender();
        
        // Initialize the StrongObjectFactory
        StrongObjectFactory.init();
    }
	
	@Override
	public BrexResponse brexValidation(BrexInput[] input, boolean isAsync) {
        try {
            restSender.pushRequestId();
            
            Monitor.markStart("com.garlalia.services.strong.contmgmts1000d40.ContMgmtS1000D40RestBindingStub.brexValidation");
            
            // isAsync is autoboxed to a Boolean to fit the Object array, and is placed after the
            // input array.
            Object[] args = new Object[]{ input, isAsync };
            
            Object object = restSender.invoke3(CONTMGMTS1000D40_201406_PORT_NAME, "brexValidation", args, ContMgmtS1000D40.class);
            
            // The returned object is cast directly to BrexResponse; a result of any other type
            // raises ClassCastException before the cache step is reached.
            BrexResponse response = (BrexResponse) object;
            
            // Clean the ClientDataModel if the "OPT_CACHE_MODEL_OBJECTS" is not "true"
            if ((localConnection.getOption("OPT_CACHE_MODEL_OBJECTS")).equals("true") == false) {
                // Only the exact value "true" keeps cached objects; the response reference was
                // taken before this clear and is returned after it.
                localConnection.getClientDataModel().removeAllObjects();
            }
            
            Monitor.markEnd("com.garlalia.services.strong.contmgmts1000d40.ContMgmtS1000D40RestBindingStub.brexValidation");

            return response;
        } finally {
            // Runs on every exit, so the request ID pushed above does not stay on the sender after
            // an exception.
            restSender.popRequestId();
        }
	}

	@Override
	public BulkImportResponse bulkImport(BulkImportInputInfo[] input) {
        try {
            restSender.pushRequestId();
            
            Monitor.markStart("com.garlalia.services.strong.contmgmts1000d40.ContMgmtS1000D40RestBindingStub.bulkImport");
            
            // The single input array is wrapped in a one-element Object array, so invoke3 receives
            // it as one argument instead of treating its elements as separate arguments.
            Object[] args = new Object[]{ input };
            
            Object object = restSender.invoke3(CONTMGMTS1000D40_201406_PORT_NAME, "bulkImport", args, ContMgmtS1000D40.class);
            
            BulkImportResponse response = (BulkImportResponse) object;
            
            // Clean the ClientDataModel if the "OPT_CACHE_MODEL_OBJECTS" is not "true"
            if ((localConnection.getOption("OPT_CACHE_MODEL_OBJECTS")).equals("true") == false) {
                localConnection.getClientDataModel().removeAllObjects();
            }
            
            // The end mark is skipped if invoke3, the cast or the cache clear throws, while the
            // finally block still pops the request ID.
            Monitor.markEnd("com.garlalia.services.strong.contmgmts1000d40.ContMgmtS1000D40RestBindingStub.bulkImport");

            return response;
        } finally {
            restSender.popRequestId();
        }
	}

	@Override
	public SNSResponse getSNSDefaultValues(SNSInput[] input) {
        try {
            restSender.pushRequestId();
            
            Monitor.markStart("com.garlalia.services.strong.contmgmts1000d40.ContMgmtS1000D40RestBindingStub.getSNSDefaultValues");
            
            // As with bulkImport, the wrapping keeps the SNSInput array as one argument.
            Object[] args = new Object[]{ input };
            
            Object object = restSender.invoke3(CONTMGMTS1000D40_201406_PORT_NAME, "getSNSDefaultValues", args, ContMgmtS1000D40.class);
            
            SNSResponse response = (SNSResponse) object;
            
            // Clean the ClientDataModel if the "OPT_CACHE_MODEL_OBJECTS" is not "true"
            if ((localConnection.getOption("OPT_CACHE_MODEL_OBJECTS")).equals("true") == false) {
                localConnection.getClientDataModel().removeAllObjects();
            }
            
            Monitor.markEnd("com.garlalia.services.strong.contmgmts1000d40.ContMgmtS1000D40RestBindingStub.getSNSDefaultValues");

            return response;
        } finally {
            restSender.popRequestId();
        }
	}

	@Override
	public IncrementalDeliveryResponse incrementalDelivery(IncrementalDeliveryInputInfo[] input) {
        try {
            restSender.pushRequestId();
            
            Monitor.markStart("com.garlalia.services.strong.contmgmts1000d40.ContMgmtS1000D40RestBindingStub.incrementalDelivery");
            
            Object[] args = new Object[]{ input };
            
            // Uses the same port name as the other three operations; only the operation name
            // string differs.
            Object object = restSender.invoke3(CONTMGMTS1000D40_201406_PORT_NAME, "incrementalDelivery", args, ContMgmtS1000D40.class);
            
            IncrementalDeliveryResponse response = (IncrementalDeliveryResponse) object;
            
            // Clean the ClientDataModel if the "OPT_CACHE_MODEL_OBJECTS" is not "true"
            if ((localConnection.getOption("OPT_CACHE_MODEL_OBJECTS")).equals("true") == false) {
                localConnection.getClientDataModel().removeAllObjects();
            }
            
            // Runs only on success, after any cache clearing, so the measured time includes that
            // clear.
            Monitor.markEnd("com.garlalia.services.strong.contmgmts1000d40.ContMgmtS1000D40RestBindingStub.incrementalDelivery");

            return response;
        } finally {
            restSender.popRequestId();
        }
	}

}
