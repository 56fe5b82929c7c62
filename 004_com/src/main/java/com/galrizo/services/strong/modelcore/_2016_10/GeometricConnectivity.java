package com.galrizo.services.strong.modelcore._2016_10;

import com.teamcenter.soa.client.model.strong.Mdl0GeomLink;
import com.teamcenter.soa.client.model.strong.Mdl0PositionedModelElement;
import com.teamcenter.soa.internal.client.parse.InputParam;
import com.teamcenter.soa.internal.client.parse.XMLNamespace;

import java.util.HashMap;
import java.util.Map;

/** 
 *  Defines a method to create or update a group of connection objects 
 *  between model elements.  
 */ 
@XMLNamespace("http://galrizo.com/Schemas/ModelCore/2016-10/GeometricConnectivity")
public interface GeometricConnectivity
{

    /**
     *  Container for structure for adding/updating a Mdl0GeomLink from an existing Mdl0GeomConnGroup 
     */
    public static class GeomLinkInfo
    {
        /**
         * Client id for correlation token
         */
        public String clientId = "";
        
        /**
         * The link we want to create or update the owning PME is written to link->owning_pme automatically
         * for newly created links. For updates the owning pme is already specified by the PME you are updating
         */
        public Mdl0GeomLink link = null;

        /** This is the Model Element that is at the head of the connect point for this link.
         *  It contains link property that is also filled in by the server automatically
         * Do not fill this in. */
        public Mdl0PositionedModelElement owningPME = null;
        
       /** String properties to set on member PMEs */
        public Map <String, String []> attrInfo = new HashMap <String, String []> ();

       /**
        * Member connecting to the owning pme
        */
        public Mdl0PositionedModelElement connectedPME = null;

       /**
        * Client id of the link info describing the other half of this link
        */
        public String otherHalfLinkClientId = "";
    }


    /**
     *  Container for input structure used to add/remove Mdl0GeomLinks from an existing Mdl0GeomConnGroup 
     */
    public static class GeomConnGroupContentInfo
    {
        /**
         * This is the list of Mdl0GeomLinks (or connection objects) that you want to remove from a connection group 
         */
        public Mdl0GeomLink [] linksToRemove = new Mdl0GeomLink [] {};
        /**
         * This is the list of Mdl0GeomLinks information for creating/updating connection objects associated to connection group.
         */
        public GeomLinkInfo [] createOrUpdateLinkInfos = new GeomLinkInfo [] {};
    }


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
        public com.galrizo.services.strong.modelcore._2015_07.GeometricConnectivity.GeomConnGroupInfo geomConnGroupInfo = new com.galrizo.services.strong.modelcore._2015_07.GeometricConnectivity.GeomConnGroupInfo();

        /**
         * Contains information pertaining to Mdl0GeomLinks (or connection objects) to be created/removed or updated 
         * from an existing connection group. 
         */
        public GeomConnGroupContentInfo geomConnGroupContentInfo = new GeomConnGroupContentInfo();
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
    public com.galrizo.services.strong.modelcore._2015_07.GeometricConnectivity.CreateOrUpdateGeomConnGroupResponse createOrUpdateGeomConnGroups( CreateOrUpdateGeomConnGroupInfo [] groupInfos );

}
