/*
 * Client-side REST stub for the service-request operations. Every method runs the same sequence:
 * push a request id on the shared sender, mark a monitor start, send a one-element argument array
 * through invoke3 under a port name, cast the result to the response type, empty the client data
 * model unless caching is switched on, mark the monitor end and return. The five 2010-04 methods
 * first rethrow a ServiceException that comes back as the returned object; the two 2012-02 methods
 * cast directly. The sender and connection captured by the constructor are shared by all calls,
 * and the request id is popped in a finally block.
 */
package com.teamcenter.services.strong.svcrequest;

import com.teamcenter.schemas.soa._2006_03.exceptions.ServiceException;
import com.teamcenter.services.strong.svcrequest._2010_04.ServiceRequest;
import com.teamcenter.soa.client.Connection;
import com.teamcenter.soa.client.model.StrongObjectFactory;
import com.teamcenter.soa.internal.client.Sender;
import com.teamcenter.soa.internal.common.Monitor;

/**
 * Service group: Service Request Service group provides setup and servicing of service offerings.
 * 
 */
public class ServiceRequestRestBindingStub extends ServiceRequestService
{
    /**
     * Taken from the connection once, in the constructor; every operation sends through it and
     * pushes and pops its request id on it.
     */
    private Sender restSender;
    /**
     * Read after every call for the OPT_CACHE_MODEL_OBJECTS option and for the client data model
     * that may be emptied.
     */
    private Connection localConnection;
    /**
     * Port used by the five operations of the 2010-04 interface: cancelRequest,
     * delegateRequestedActivity, getSvcOfferingOrCatalogObjs, qualifyActivity and
     * timeAndCostRollup.
     */
    static final String SERVICEREQUEST_201004_PORT_NAME = "SvcRequest-2010-04-ServiceRequest";
    /**
     * Port used only by delegateRequestedActivity2 and qualifyActivity2, which are sent with the
     * 2012-02 interface class.
     */
    static final String SERVICEREQUEST_201202_PORT_NAME = "SvcRequest-2012-02-ServiceRequest";
    // Initializes ServiceRequest binding stub.
    
    public ServiceRequestRestBindingStub(Connection connection)
    {
        localConnection = connection;
        // The sender is fetched here so that the operations can reuse it without going back to the
        // connection.
        restSender = localConnection.getSender();
        // Runs on each construction, before any operation on this stub can be invoked.
        StrongObjectFactory.init();
    }

    /**
     * 		Use to cancel a service activity.
     * 
     * 		Status expected: Service Offering/Requested/Scheduled 
     * 		Action performed: Cancel job; Running -> terminate
     * 		Cancelled -> Cancel
     */
    public CancelResponse cancelRequest( CancelInput[] svcRequest ) throws ServiceException
    {
        try
        {
        	// Paired with popRequestId in the finally block, so the id is removed whether invoke3,
        	// the cast or the cache step returns normally or throws.
        	restSender.pushRequestId();
            Monitor.markStart("com.teamcenter.services.strong.svcrequest.ServiceRequestRestBindingStub.cancelRequest");
            Object[] args =new Object[] {svcRequest };
            // The wire-level operation name matches the Java method name, and the single input
            // array is the only element of args.
            Object retObj = restSender.invoke3(SERVICEREQUEST_201004_PORT_NAME, "cancelRequest", args, ServiceRequest.class);
            // A server fault can arrive as the returned object instead of being thrown, so it is
            // rethrown here before the cast.
            if(retObj instanceof ServiceException)
	             throw (ServiceException)retObj;
	     
            // Any other return type would fail this cast with a ClassCastException.
            CancelResponse outputs =(CancelResponse) retObj;
            //Update the Client Data Model
            if(!localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true"))
            {
                // The whole cache is cleared, not just the objects in this response; the match is
                // exact and case-sensitive, so "true" keeps objects while "false" or "TRUE" clears
                // them.
                localConnection.getClientDataModel().removeAllObjects();
            }
            Monitor.markEnd("com.teamcenter.services.strong.svcrequest.ServiceRequestRestBindingStub.cancelRequest");
            return outputs;
        }
        finally
			{
				// Runs on both normal return and exception, undoing the push made at the start of
				// the try block.
				restSender.popRequestId();
			}
    }

    /**
     * 		Delegate activity
     */
    @Deprecated
    public DelegateResponse delegateRequestedActivity( DelegateInput[] delegate ) throws ServiceException
    {
        try
        {
        	restSender.pushRequestId();
            Monitor.markStart("com.teamcenter.services.strong.svcrequest.ServiceRequestRestBindingStub.delegateRequestedActivity");
            Object[] args =new Object[] {delegate };
            // Same call sequence as cancelRequest, sent to the deprecated delegate operation on
            // the 2010-04 port.
            Object retObj = restSender.invoke3(SERVICEREQUEST_201004_PORT_NAME, "delegateRequestedActivity", args, ServiceRequest.class);
            if(retObj instanceof ServiceException)
	             throw (ServiceException)retObj;
	     
            DelegateResponse outputs =(DelegateResponse) retObj;
            //Update the Client Data Model
            if(!localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true"))
            {
                localConnection.getClientDataModel().removeAllObjects();
            }
            Monitor.markEnd("com.teamcenter.services.strong.svcrequest.ServiceRequestRestBindingStub.delegateRequestedActivity");
            return outputs;
        }
        finally
			{
				restSender.popRequestId();
			}
    }

    /**
     * 		getSvcOfferingOrCatalog
     */
    public GetSvcOfferingOrCatalogResponse getSvcOfferingOrCatalogObjs( GetSvcOfferingOrCatalogInput[] getSvcOfferingOrCatalogIn ) throws ServiceException
    {
        try
        {
        	restSender.pushRequestId();
            Monitor.markStart("com.teamcenter.services.strong.svcrequest.ServiceRequestRestBindingStub.getSvcOfferingOrCatalogObjs");
            Object[] args =new Object[] {getSvcOfferingOrCatalogIn };
            // Queries offerings or catalogs through the same sequence; the response is subject to
            // the same cache rule before it is returned.
            Object retObj = restSender.invoke3(SERVICEREQUEST_201004_PORT_NAME, "getSvcOfferingOrCatalogObjs", args, ServiceRequest.class);
            if(retObj instanceof ServiceException)
	             throw (ServiceException)retObj;
	     
            GetSvcOfferingOrCatalogResponse outputs =(GetSvcOfferingOrCatalogResponse) retObj;
            //Update the Client Data Model
            if(!localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true"))
            {
                localConnection.getClientDataModel().removeAllObjects();
            }
            Monitor.markEnd("com.teamcenter.services.strong.svcrequest.ServiceRequestRestBindingStub.getSvcOfferingOrCatalogObjs");
            return outputs;
        }
        finally
			{
				restSender.popRequestId();
			}
    }

    /**
     * 		Qualify activity
     */
    @Deprecated
    public QualifyResponse qualifyActivity( QualifyInput[] input ) throws ServiceException
    {
        try
        {
        	restSender.pushRequestId();
            Monitor.markStart("com.teamcenter.services.strong.svcrequest.ServiceRequestRestBindingStub.qualifyActivity");
            Object[] args =new Object[] {input };
            // Deprecated 2010-04 qualify operation; qualifyActivity2 sends its input to the
            // 2012-02 port instead.
            Object retObj = restSender.invoke3(SERVICEREQUEST_201004_PORT_NAME, "qualifyActivity", args, ServiceRequest.class);
            if(retObj instanceof ServiceException)
	             throw (ServiceException)retObj;
	     
            QualifyResponse outputs =(QualifyResponse) retObj;
            //Update the Client Data Model
            if(!localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true"))
            {
                localConnection.getClientDataModel().removeAllObjects();
            }
            Monitor.markEnd("com.teamcenter.services.strong.svcrequest.ServiceRequestRestBindingStub.qualifyActivity");
            return outputs;
        }
        finally
			{
				restSender.popRequestId();
			}
    }

    /**
     * 		Time cost roll up
     */
    public TimeCostResponse timeAndCostRollup( TimeCostInput[] input ) throws ServiceException
    {
        try
        {
        	restSender.pushRequestId();
            Monitor.markStart("com.teamcenter.services.strong.svcrequest.ServiceRequestRestBindingStub.timeAndCostRollup");
            Object[] args =new Object[] {input };
            // Time and cost roll-up request sent on the 2010-04 port with the shared rethrow, cast
            // and cache handling.
            Object retObj = restSender.invoke3(SERVICEREQUEST_201004_PORT_NAME, "timeAndCostRollup", args, ServiceRequest.class);
            if(retObj instanceof ServiceException)
	             throw (ServiceException)retObj;
	     
            TimeCostResponse outputs =(TimeCostResponse) retObj;
            //Update the Client Data Model
            if(!localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true"))
            {
                localConnection.getClientDataModel().removeAllObjects();
            }
            Monitor.markEnd("com.teamcenter.services.strong.svcrequest.ServiceRequestRestBindingStub.timeAndCostRollup");
            return outputs;
        }
        finally
			{
				restSender.popRequestId();
			}
    }

    /**
     * 		Use to delegate a service activity.
     * 
     * 		Status expected:  Scheduled, Running, Cost/Time Entered, Qualified,
     * 		Complete, Aborted, Invoiced, Paid 
     * 		
     * 		Action performed: Job assignments become the delegates, the eligible approvers
     * 		on job are replaced by the delegates under delegated by user
     * 		Audit events reflect the change.
     */
    public DelegateResponse delegateRequestedActivity2( DelegateRqstInput[] delegateRqstInputs )
    {
        try
        {
        	restSender.pushRequestId();
            Monitor.markStart("com.teamcenter.services.strong.svcrequest.ServiceRequestRestBindingStub.delegateRequestedActivity2");
            Object[] args =new Object[] {delegateRqstInputs };
            // This method declares no ServiceException, and the result of invoke3 is cast straight
            // to DelegateResponse without the instanceof check used by the 2010-04 methods.
            DelegateResponse retObj =(DelegateResponse) restSender.invoke3(SERVICEREQUEST_201202_PORT_NAME, "delegateRequestedActivity2", args, com.teamcenter.services.strong.svcrequest._2012_02.ServiceRequest.class);
            //Update the Client Data Model
            if(!localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true"))
            {
                localConnection.getClientDataModel().removeAllObjects();
            }
            Monitor.markEnd("com.teamcenter.services.strong.svcrequest.ServiceRequestRestBindingStub.delegateRequestedActivity2");
            // The response type is shared with the deprecated 2010-04 delegate operation, although
            // the input type differs.
            return retObj;
        }
        finally
			{
				restSender.popRequestId();
			}
    }

    /**
     * 		Qualify activity
     */
    public QualifyResponse qualifyActivity2( QualifyRqstInput[] qualifyRqstInputs )
    {
        try
        {
        	restSender.pushRequestId();
            Monitor.markStart("com.teamcenter.services.strong.svcrequest.ServiceRequestRestBindingStub.qualifyActivity2");
            Object[] args =new Object[] {qualifyRqstInputs };
            // As in delegateRequestedActivity2, the result is cast directly to the QualifyResponse
            // type that the 2010-04 qualifyActivity also returns.
            QualifyResponse retObj =(QualifyResponse ) restSender.invoke3(SERVICEREQUEST_201202_PORT_NAME, "qualifyActivity2", args, com.teamcenter.services.strong.svcrequest._2012_02.ServiceRequest.class);
            //Update the Client Data Model
            if(!localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true"))
            {
                localConnection.getClientDataModel().removeAllObjects();
            }
            Monitor.markEnd("com.teamcenter.services.strong.svcrequest.ServiceRequestRestBindingStub.qualifyActivity2");
            return retObj;
        }
        finally
			{
				// Releases the request id pushed at the start of this call, whether the call
				// returns normally or throws.
				restSender.popRequestId();
			}
    }

}
