package com.galrizo.services.strong.modelcore._2015_07;

import com.teamcenter.soa.client.model.strong.Mdl0ModelElement;
import com.teamcenter.soa.client.model.strong.POM_object;
import com.teamcenter.soa.internal.client.parse.InputParam;
import com.teamcenter.soa.internal.client.parse.XMLNamespace;

import java.util.HashMap;
import java.util.Map;

/** 
 *         Defines service methods to support tools that add/remove objects from
 *         positional constraints.  
 *        
 */ 
@XMLNamespace("http://galrizo.com/Schemas/ModelCore/2015-07/GeometricConstraints")
public interface GeometricConstraints 
{
    /**
     *         Membership update for a container
     */
    public static class UpdateMembership
    {
        /** Membership information containing pmePosition and end members */
        public com.galrizo.services.strong.modelcore._2014_10.GeometricConstraints.Membership membership = new com.galrizo.services.strong.modelcore._2014_10.GeometricConstraints.Membership();

        /** Member to be removed */
        public POM_object memberToRemove = null;
    }        

    /** 
     *         Information used to update a container.
     */
    public static class UpdateContainerInfo2 
    {
        /** Mdl0ModelElement associated with this update */
        public Mdl0ModelElement  owner = null;

        /** Sequence ID */
        public int updateIteration;

        /** Membership updates for the container. */
        public UpdateMembership  [] memberList = new UpdateMembership [] {};

        /** Map of property names to string property values */
        public Map < String, String []> attrInfoMap = new HashMap < String, String []>();

        /** Map of property names to string property values */
        public Map < String, String [] > constraintAttrInfoMap = new HashMap < String, String [] >();

        /** Constraint dataset information */
        public com.galrizo.services.strong.modelcore._2014_10.GeometricConstraints.DataSetInfo constraintData = new com.galrizo.services.strong.modelcore._2014_10.GeometricConstraints.DataSetInfo();

        /**
         * If the constraints created for this container are fully solved.
         */
        public boolean areConstraintsFullySolved;

        /**
         * If boolean is true then a constraint created by the Model Integration services is to 
         * be managed/maintained by the ModelCore services
         * platform. Whereas, a 'false' indicates that the constraint was created in the MCAD 
         * author environment by the user and will be maintained by the MCAD platform from 
         * update to update. A user will not have permissions to
         * manually delete such constraints. The owner of such constraints is the user as well. 
         */
        public boolean systemManaged;

        /**
         * Map of strings to booleans that represent options for the constraint
         */
        public Map<String, java.lang.Boolean > constraintOptionsMap = new HashMap<String, java.lang.Boolean >();
    }
    



    /**
      Add/Remove/Update required properties on the container objects,
     *  the membership in the container and/or the position of the members in the container, and
    *         reconcile (solve) the constraints placed on the container. 
    *        
      @param containerInfo2 -  the containers to update
      @return list of the results of the attempts to update the containers
     */
    @InputParam(names={"containerInfo2"})
	public com.galrizo.services.strong.modelcore._2014_10.GeometricConstraints.UpdateContainerResponse updateContainer2( UpdateContainerInfo2 [] containerInfo2 );
}
