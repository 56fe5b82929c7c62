package com.teamcenter.services.strong.svcrequest._2010_04;

import com.teamcenter.schemas.soa._2006_03.exceptions.ServiceException;
import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.client.model.ServiceData;
import com.teamcenter.soa.client.model.strong.PhysicalPartRevision;
import com.teamcenter.soa.client.model.strong.SRP0GnSrvRequestRevision;
import com.teamcenter.soa.client.model.strong.SRP0RqstActivityRevision;
import com.teamcenter.soa.client.model.strong.SRP0ServiceCatalog;
import com.teamcenter.soa.client.model.strong.SRP0ServiceOffering;
import com.teamcenter.soa.client.model.strong.SRP0SrvRequestRevision;
import com.teamcenter.soa.internal.client.parse.InputParam;
import com.teamcenter.soa.internal.client.parse.XMLNamespace;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/**
 * Service request operations and their input and output structures.
 *
 */
@XMLNamespace("http://teamcenter.com/Schemas/SvcRequest/2010-04/ServiceRequest")
public interface ServiceRequest
{

    /**
     * This structure is an input argument which provides a performs object to 
     * delegate to a new contact/location.
     *
     */


    public static class DelegateInput
    {
        /**
         * Defaults leave every string empty, every map and array empty, and every object reference
         * null. A caller sets only the fields it needs, and nothing else has to be null-checked
         * before iterating.
         */
        public DelegateInput()
        {
            clientId = "";
            primaryServiceRequest = null;
            // Starts false, so no new delegated service request is created unless a caller sets
            // it.
            newDelegate = false;   
            delegateStringProps = new HashMap<String,String>();
            delegateDateProps = new HashMap<String,Calendar>();
            delegateContact = null;
            delegateLocation = null;
            performsServiceRequest = null;
            // This is an empty array rather than null. An input with no requested activities can
            // still be looped over without a null check.
            requestedActivities = new SRP0RqstActivityRevision[0];  
        } 

        /**
         * Optional. The label for the client to map the input to output containing the 
         * new performs object. Leave blank if none is needed.
         */
        public String clientId;

        /**
         * A primary Service Request object that "Performs" is attached to.
         */
        public SRP0GnSrvRequestRevision primaryServiceRequest;

        /**
         * Determines if a new delegated service request will be created.
         */
        public boolean newDelegate;

        /**
         * Optional. String properties to set on the new Performs.
         */
        public Map<String,String> delegateStringProps;

        /**
         * Optional. Date properties to set on the new Performs.
         */
        public Map<String,Calendar> delegateDateProps;

        /**
         * A ModelObject to set to the recipient of the service request Performs.
         */
        public ModelObject delegateContact;

        /**
         * A ModelObject to set to the recipient of the service request location.
         */
        public ModelObject delegateLocation;

        /**
         * Optional. If given, this will be the existing Perform that the new 
         * delegate performs will be added to. If left blank, a new performs will 
         * be created with the delegated contact/location.
         */
        public SRP0SrvRequestRevision performsServiceRequest;

        /**
         * Optional. An ordered list of Requested Activities that will be 
         * associated to the new or modified performs.
         */
        public SRP0RqstActivityRevision[] requestedActivities;
    }


    /**
     * This structure is an output that contains a new or modified Perform and
     * possibly a modified or new duplicate service request.
     *
     */


    public static class DelegateOut
    {
        /**
         * newPerforms starts null and currPerforms starts empty. An output with nothing set
         * therefore has a null performs and no request revisions.
         */
        public DelegateOut()
        {
            clientId = "";
            newPerforms = null;
            currPerforms = new SRP0GnSrvRequestRevision[0];    
        }

        /**
         * The label for the client to map the input to output containing the new 
         * performs object. Leave blank if none is needed.
         */
        public String clientId;

        /**
         * The new or modified Performs ModelObject.
         */
        public SRP0SrvRequestRevision newPerforms;

        /**
         * Holds the new or modified service request object that contains the new 
         * newPerforms revision.
         */
        public SRP0GnSrvRequestRevision[] currPerforms;
    }


    /**
     * Response for delegateRequestedActivity. Each DelegateOut is matched back to its input
     * through clientId.
     */
    public static class DelegateResponse
    {
        /**
         * An array of structures containing a new or modified Perform object with 
         * the correct delegate.
         */
        public DelegateOut[] output;

        /**
         * This structure contains output, ServiceData
         */
        public ServiceData serviceData;

        /**
         * Only output is initialized. serviceData stays null until it is assigned.
         */
        public DelegateResponse()
        {
            this.output = new DelegateOut[0];
        }

    }

    /**
     * This operation delegates requested activities of a service request to a
     * new contact/location.
     *
     */
    @Deprecated
    @InputParam(names={"input"})
    public DelegateResponse delegateRequestedActivity ( DelegateInput[] input ) 
        throws ServiceException;


    /**
     * This structure is an input argument containing a list of service catalogs
     * or a physical part and search properties to find service offerings.
     *
     */


    public static class GetSvcOfferingOrCatalogInput
    {
        /**
         * The field docs say queryProps applies only when physicalPart is given, and is ignored
         * once svcCatalogs has entries. With these defaults, nothing narrows the search yet.
         */
        public GetSvcOfferingOrCatalogInput()
        {
            clientId = "";
            queryProps = new HashMap<String,String>();
            physicalPart = null;
            // An empty array means no catalogs are given. That leaves physicalPart as the only
            // search source.
            svcCatalogs = new SRP0ServiceCatalog[0];    
        }

        /**
         * The label for the client to map the input to output containing the 
         * offerings or catalogs. Leave blank if none is needed.
         */
        public String clientId;

        /**
         * Query properties to search offerings, for example Purpose, that narrows 
         * results. Only applicable when a physical part is given. (Map keys: 
         * Purpose, (and all other Service Offering revision properties)).
         */
        public Map<String,String> queryProps;

        /**
         * (Optional) A physical part to query all service offerings. Relevant 
         * search properties are applicable.
         */
        public PhysicalPartRevision physicalPart;

        /**
         * An array of catalogs to query service offerings. Relevant search 
         * properties are ignored if this is given and instead, all offerings are 
         * returned.
         */
        public SRP0ServiceCatalog[] svcCatalogs;
    }


    /**
     * This structure is an output that contains a list of service offerings and
     * service catalogs brought in from the input.
     *
     */


    public static class GetSvcOfferingOrCatalogOut
    {
        /**
         * Both result arrays start empty. An output with no matches holds empty arrays, not null.
         */
        public GetSvcOfferingOrCatalogOut()
        {
            clientId = "";
            svcOfferings = new SRP0ServiceOffering[0];    
            svcCatalogs = new SRP0ServiceCatalog[0];    
        } 

        /**
         * The label for the client to map the input to output containing the 
         * offerings or catalogs. Leave blank if none is needed.
         */
        public String clientId;

        /**
         * An array of service offerings.
         */
        public SRP0ServiceOffering[] svcOfferings;

        /**
         * An array of service catalogs.
         */
        public SRP0ServiceCatalog[] svcCatalogs;
    }


    /**
     * Response for getSvcOfferingOrCatalogObjs. Each GetSvcOfferingOrCatalogOut carries the
     * clientId of its input.
     */
    public static class GetSvcOfferingOrCatalogResponse
    {
        /**
         * An array of structures holding service offerings and service catalogs.
         */
        public GetSvcOfferingOrCatalogOut[] output;

        /**
         * This structure contains output, ServiceData
         */
        public ServiceData serviceData;

        /**
         * serviceData is not set here and remains null until assigned.
         */
        public GetSvcOfferingOrCatalogResponse()
        {
            this.output = new GetSvcOfferingOrCatalogOut[0];
        }
    }

    /**
     * This operation finds service offerings or service catalogs for the given
     * inputs.
     *
     */
    @InputParam(names={"input"})
    public GetSvcOfferingOrCatalogResponse getSvcOfferingOrCatalogObjs ( GetSvcOfferingOrCatalogInput[] input ) 
        throws ServiceException;

    /**
     * This structure is an input argument containing a service request to cancel.
     *
     */


    public static class CancelInput
    {
        /**
         * request is null until the caller assigns the revision to cancel.
         */
        public CancelInput()
        {
            clientId = "";
            request = null;
        }

        /**
         * The client ID as a label for the client to map this input to its output 
         * by.
         */
        public String clientId;

        /**
         * The service request to cancel.
         */
        public SRP0GnSrvRequestRevision request;
    }


    /**
     * Pairs the clientId from a CancelInput with a request revision.
     */
    public static class CancelOut
    {
        public CancelOut()
        {
            clientId = "";
            // Left null by the constructor.
            output = null;
        }

        /**
         * The label the client entered in the input.
         */
        public String clientId;

        public SRP0GnSrvRequestRevision output;
    }


    public static class CancelResponse
    {
        /**
         * An array of structures containing the request to cancel.
         */
        public CancelOut[] output;

        /**
         * This structure contains output, ServiceData
         */
        public ServiceData serviceData;

        /**
         * Only output gets a default (an empty array). serviceData is left null.
         */
        public CancelResponse()
        {
            this.output = new CancelOut[0];
        }

    }

    /**
     * This operation cancels the given service requests.
     *
     */
    @InputParam(names={"input"})
    public CancelResponse cancelRequest ( CancelInput[] input ) 
        throws ServiceException;

    /**
     * This structure is an input argument containing a list of requested
     * activities and search properties to rebuild the closest qualifying service
     * offering to each requested activity.
     *
     */


    public static class QualifyInput
    {
        /**
         * requalify defaults to false. Per its field doc, new requested activities are then
         * created instead of re-binding existing unbound ones.
         */
        public QualifyInput()
        {
            clientId = "";
            requalify = false;   
            requestedActivity = null;
            stringProps = new HashMap<String,String>();
            dateProps = new HashMap<String,Calendar>();
            productPhysicalPart = null;
            // Left empty, this selects the widest qualification, over all service offerings.
            serviceOfferings = new SRP0ServiceOffering[0];  
            serviceRequest = null;
        }

        /**
         * The label for the client to map the input to output containing the 
         * service requests. Leave blank if none is needed.
         */
        public String clientId;

        /**
         * Re-bind the service offerings to existing requested activities instead 
         * of creating new requested activities that have the service offerings. 
         * This will change existing values of the requested activity to the new 
         * matched qualifying input. Bound service offerings on the request itself 
         * are not affected or replaced. This only applies to unbound requested 
         * activities on an existing service request.
         */
        public boolean requalify;

        /**
         * A requested activity to qualify.
         */
        public SRP0RqstActivityRevision requestedActivity;

        /**
         * A Map of string property keys and values for pre-filling fields on the 
         * service request object.
         */
        public Map<String,String> stringProps;

        /**
         * A Map of date property keys and values for pre-filling fields on the 
         * service request object.
         */
        public Map<String,Calendar> dateProps;

        /**
         * Optional. A product part to limit the service offering results.
         */
        public PhysicalPartRevision productPhysicalPart;

        /**
         * Service offering objects to consider. If there are none, then all 
         * service offerings will be considered to run the qualification.
         */
        public SRP0ServiceOffering[] serviceOfferings;

        /**
         * Service request object to attach requested activities.
         */
        public SRP0GnSrvRequestRevision serviceRequest;
    }


    /**
     * output starts empty. The field doc states outputs keep input order, so results line up by
     * index with the inputs.
     */
    public static class QualifyOut
    {
        public QualifyOut()
        {
            clientId = "";
            output = new SRP0RqstActivityRevision[0];
        }

        /**
         * The label the client entered in the input.
         */
        public String clientId;

        /**
         * A list of fully qualified, bound requested activities per input 
         * requested activity and attached to the request. Outputs will be in the 
         * same order as inputs.
         */
        public SRP0RqstActivityRevision[] output;
    }


    public static class QualifyResponse
    {
        /**
         * An array of requested activities to qualify to existing service 
         * offerings.
         */
        public QualifyOut[] output;

        /**
         * This structure contains output, ServiceData
         */
        public ServiceData serviceData;

        /**
         * serviceData is not initialized and stays null until assigned.
         */
        public QualifyResponse()
        {
            this.output = new QualifyOut[0];
        }

    }

    /**
     * This operation qualifies requested activities to service offerings.
     *
     */
    @Deprecated
    @InputParam(names={"input"})
    public QualifyResponse qualifyActivity ( QualifyInput[] input ) 
        throws ServiceException;

    /**
     * This structure is an input argument containing a service request to run
     * the time and cost rollup on.
     *
     */


    public static class TimeCostInput
    {
        /**
         * serviceRequest is null until the caller names the request to roll up.
         */
        public TimeCostInput()
        {
            clientId = "";
            serviceRequest = null;
        }

        /**
         * The label for the client to map the input to output containing the 
         * service requests. Leave blank if none is needed.
         */
        public String clientId;

        /**
         * A service request to run the rollup.
         */
        public SRP0SrvRequestRevision serviceRequest;
    }


    /**
     * timeCostProps starts as an empty map and serviceRequest as null. An unfilled output
     * therefore has no properties rather than a null map.
     */
    public static class TimeCostOut
    {
        public TimeCostOut()
        {
            clientId = "";
            serviceRequest = null;
            timeCostProps = new HashMap<String,String>();
        }

        /**
         * The label the client entered in the input.
         */
        public String clientId;

        /**
         * A service request with time and cost properties filled on it.
         */
        public SRP0SrvRequestRevision serviceRequest;

        /**
         * A Map of property keys and values for pre-filling fields on the service 
         * request object.
         */
        public Map<String,String> timeCostProps;
    }


    public static class TimeCostResponse
    {
        /**
         * An array of structures holding the time and cost rollup results.
         */
        public TimeCostOut[] output;

        /**
         * This structure contains output, ServiceData
         */
        public ServiceData serviceData;

        /**
         * Only output is initialized, to an empty array. serviceData remains null.
         */
        public TimeCostResponse()
        {
            this.output = new TimeCostOut[0];
        }

    }

    /**
     * This operation performs time and cost rollup function on a set of given 
     * service requests.
     *
     */
    @InputParam(names={"input"})
    public TimeCostResponse timeAndCostRollup ( TimeCostInput[] input ) 
        throws ServiceException;

}
