package com.galrizo.services.strong.modelcore._2015_07;

import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.client.model.ServiceData;
import com.teamcenter.soa.client.model.strong.ConfigurationContext;
import com.teamcenter.soa.client.model.strong.ImanQuery;
import com.teamcenter.soa.client.model.strong.Mdl0GeomConnGroup;
import com.teamcenter.soa.client.model.strong.Mdl0GeomLink;
import com.teamcenter.soa.client.model.strong.Mdl0PositionedModelElement;
import com.teamcenter.soa.internal.client.parse.InputParam;
import com.teamcenter.soa.internal.client.parse.XMLNamespace;

import java.util.HashMap;
import java.util.Map;

/** 
 *  Defines methods to add/remove connection objects between model elements, create a group of connection objects, 
 *  and get the contents of connection objects by query object or client id.
 */ 
@XMLNamespace("http://galrizo.com/Schemas/ModelCore/2015-07/GeometricConnectivity")
public interface GeometricConnectivity
{
    /**
     *  Container for input structure used to create or update a geometric connectivity group
     */
    public static class CreateOrUpdateGeomConnGroupInfo
    {
        /**
         * A client may supply a unique string id that can be used as a correlation token to find the appropriate member of the correlation maps
         * contained in the output struct.
         */
        public String clientId = "";

        /**
         * An instance of the connection group business object, and various other properties.
         */
        public GeomConnGroupInfo geomConnGroupInfo = new GeomConnGroupInfo();

        /**
         * Contains information pertaining to Mdl0GeomLinks (or connection objects) to be created/removed or updated 
         * from an existing connection group. 
         */
        public GeomConnGroupContentInfo geomConnGroupContentInfo = new GeomConnGroupContentInfo();
    }

    /**
     *  The output structure used to return the new or updated model geometric connectivity group
     */
    public static class CreateOrUpdateGeomConnGroupResponse
    {
        /**
         * Key set is list of all client_ids that have completed successfully in the input
         * list of CreateOrUpdateGeomConnGroupInfo's
         */
         public Map <String, ModelObject> clientIdToGroupMap = new HashMap<String, ModelObject>();

         /**
          * Key set is list of all client_ids that have completed successfully in the input
          * list of GeomLinkInfo's
          */
         public Map <String, ModelObject> clientIdToLinkMap = new HashMap<String, ModelObject>();
        

        /**
         * This is a place to return servicedata. The service data contains a set of partial errors as well as modelobjects.
         */
        public ServiceData serviceData;
    }

    /**
     *  Container for input structure used to add/remove Mdl0GeomLinks from an existing Mdl0GeomConnGroup 
     */
    public static class GeomConnGroupContentInfo
    {
        /**
         * This is the list of Mdl0GeomLinks (or connection objects) that you want to remove from a connection group 
         */
        public Mdl0GeomLink[] linksToRemove = new Mdl0GeomLink[0];
        /**
         * This is the list of Mdl0GeomLinks information for creating/updating connection objects associated to connection group.
         */
        public GeomLinkInfo[] createOrUpdateLinkInfos = new GeomLinkInfo[0];
    }

    /**
     * Container for structure used to create or update a Mdl0GeomConnGroup
     */
    public static class GeomConnGroupInfo
    {
        /**
         *  This is the instance of the connection group you are updating.
         */
        public Mdl0GeomConnGroup geomGroup = null;

        /**
         * An optional parameter indicating the type of Mdl0GeomConnGroup that you want to create. Valid options are configurable. 
         * Utilize Business Modeler IDE to create new connection group types. 
         * An empty string will get the default value.
         */
        public String boType = "";


        /**
         * This is the first end point of your connection group.
         */
        public Mdl0PositionedModelElement endObject1 = null ;

        /**
         * This is the second end point of your connection group.
         */
        public Mdl0PositionedModelElement endObject2 = null;

        /** Logical Id property ( Used when Connecting 3 or more nodes of a Group) */
        public String logicalId = "";

        /** Connection Id Property ( Use in conjunction with logical Id when connecting 3 or more ModelObjects BOs together ) */
        public String connectionId = "";

        /**
         * These are any additional properties that you want to apply to your connection group. 
         * This is optional if you are creating a base type or do not know the specific custom 
         * type at run-time.
         */
        public Map <String, String []> attrInfo = new HashMap <String, String []> ();            
    }

    /**
     * Container for structure for adding/updating a Mdl0GeomLink from an existing Mdl0GeomConnGroup 
     */
    public static class GeomLinkInfo
    {
        /**
         * Client id for correlation token
         */
        public String clientId = "";
        
        /**
         * The link we want to create or update the owning PME is written to link->owning_pme automatically
         * for newly created links. For updates the owning pme is already specified by the pme you are updating
         */
        public Mdl0GeomLink link = null;

        /** This is the Model Element that is at the head of the connect point for this link. It contains link property that is also filled in by the server automatically
         * Do not fill this in */
        public Mdl0PositionedModelElement owningPME = null;
        


       /** String properties to set on member pmes */
        public Map <String, String []> attrInfo = new HashMap <String, String []> ();

       /**
        * member connecting to the owning pme
        */
        public Mdl0PositionedModelElement connectedPME = null;
    }

    /**
     * This output structure contains a map of client id to all positioned model elements
     * associated to the corresponding query input specified in getConnectivityContents()
     */
    public static class GetConnectivityContentResponse
    {
        /**
         * Output Map which uses client_id of the QueryInput structure for key, 
         * use this key to find the found PME's of interest
         */
        public Map <String, GroupContentOutput [] > clientIdToContentMap = new HashMap <String, GroupContentOutput [] >();

        /**
         * This is a place to return servicedata. The service data contains a set of partial errors as well as modelobjects.
         */
        public ServiceData serviceData;
    }

    /**
     * This is used to return group contents for getConnectivityGroupContents service operation.
     */
    public static class GetGroupContentResponse
    {
        /**
         * Map of each Mdl0GeomConnGroup to the positioned model elements
         * that are the contents of that group.
         */
        public Map<Mdl0GeomConnGroup, Mdl0PositionedModelElement [] > groupContentMap = new HashMap<Mdl0GeomConnGroup, Mdl0PositionedModelElement [] >();

        /**
         * This is a place to return servicedata. The service data contains a set of partial errors as well as modelobjects.
         */
        public ServiceData serviceData;
    }

    /**
     * This input structure is used to query for a connection group or element by query object or a list of attributes
     */
    public static class QueryInput
    {
        /**
         * A client may supply a unique string id that can be used as a correlation token to find the appropriate member of the correlation maps
         * contained in the output struct.
         */
        public String clientId = "";
        
        /**
         *  Query object is only needed if invoking an ITK query by name. If no query object is specified, 
         *  specify a list of attributes to search for in the entries and values array that will be used to search 
         *  for objects with the same attributes.
         */
        public ImanQuery query = null;

        /** Attribute list for manual search ( Only works on attributes of First Class Objects
         *  on the Mdl0ModelElements business object only, does NOT work on connection Objects yet )
         */
        public String [] entries = new String[0];

        /** Value list for manual search */
        public String [] values = new String[0];

        /** The maximum number of return values for the query. If zero, return all values */
        public int  maxNumToReturn = 0;
    }

    /**
     *  This structure is a container to hold the group content attached to a single group
     */
    public static class GroupContentOutput
    {
        /**
         * The connection group this entry describes. It starts as null, so check it before use on
         * any entry that was not filled in. Entries sit in arrays under the clientId of the
         * QueryInput that produced them in GetConnectivityContentResponse.clientIdToContentMap.
         * One query can therefore return several groups, and each group is paired here with its
         * own contents instead of being a map key as in GetGroupContentResponse.
         */
        public  Mdl0GeomConnGroup geomGroup =  null;
        /**
         * The positioned model elements that belong to geomGroup. It defaults to an empty array,
         * not null, so a group with no contents can be looped over without a null check. Keep it
         * non-null if the field is reassigned, so that readers can keep relying on this.
         */
        public Mdl0PositionedModelElement [] groupContents = new Mdl0PositionedModelElement [] {};
    }

    /**
      *Add/Remove connectivity associations from one or more positioned model elements.   
      *@param groupInfos  - Input struct containing information used to
      *create a geometric connection group, add or remove connection objects from the group, and update properties.  
      *Connection object settings are used to determine the allowable positioned
      *element -> positioned element associations. The model elements you associate 
      *to the PME's should bear SOME geometric relation to each other for this call to work (i.e. they were selected based on some geometric criteria)
      *@return  model object references to connection group, geometric link objects, and service data. 
      */
    @InputParam(names={"groupInfos"})
    public CreateOrUpdateGeomConnGroupResponse createOrUpdateGeomConnGroups( CreateOrUpdateGeomConnGroupInfo [] groupInfos );

    /**
     * Retrieves connectivity group contents using a query input.
     *@param queryInputs   
     * List of QueryInput's containing a query or attribute/value pairs to match groups to.
     *@param configContext  The data set to look in
     *@param loadOption  
     * Option controlling what is loaded for the matched groups.
     *@return   output struct containing the group contents for each client id
     *and a set of partial errors as well as modelobject information.  
     */
    @InputParam(names={"queryInputs", "configContext", "loadOption"})
    public GetConnectivityContentResponse getConnectivityContents( QueryInput [] queryInputs, ConfigurationContext configContext, String loadOption );


    /** 
     *  Takes a list of geometric connectivity groups and returns the content for each group.
     *@param geomGroups - list of Mdl0GeomConnGroups to return the contents of.
     *@param configContext  The data set to look in
     *@return           A map of Mdl0GeomConnGroups to their positioned model elements, and service data
     */
    @InputParam(names={"geomGroups", "configContext"})
    public GetGroupContentResponse getConnectivityGroupContents( Mdl0GeomConnGroup [] geomGroups, ConfigurationContext configContext );

}
