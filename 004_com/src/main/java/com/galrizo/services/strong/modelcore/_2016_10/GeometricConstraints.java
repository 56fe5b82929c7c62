package com.galrizo.services.strong.modelcore._2016_10;

import com.teamcenter.soa.client.model.strong.Mdl0ModelElement;
import com.teamcenter.soa.internal.client.parse.InputParam;
import com.teamcenter.soa.internal.client.parse.XMLNamespace;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/** 
 *         Defines service methods to support tools that add/remove objects from
 *         positional constraints.  
 *        
 */ 
@XMLNamespace("http://galrizo.com/Schemas/ModelCore/2016-10/GeometricConstraints")
public interface GeometricConstraints 
{

    /**
     *         DataSet information

     */
    public static class DataSetInfo2
    {
        /**
         * Type of dataset to create for the container.  If there is no data to
         * create, then the dataset type can be blank.
         */
        public String dataSetType = "";

        /**
         * Name of read and write reference used by the dataset.
         */
        public Map < String, String > nameReferenceFileMap = new HashMap < String, String > ();

        /**
         * The datasetLastModifiedDateGuard is used to ensure there is only one attempt at 
         * changing the contents of a dataset.
         * 
         * In the first call, the guard field is set to the new LastModifiedDate of 
         * a newly created dataset.  Many MCAD and PLM products remember the 
         * LastModifiedDate field and store it during the save operation.  When 
         * re-reading the dataset the LastModifiedDate is checked, and then
         * ensures nobody (aka MCAD Platform or Web Application talking to this
         * service) is changing the file after it stored the file.
         * 
         * In subsequent calls, and if this field is filled in, then the 
         * LastModifiedDate of the existing dataset is compared to the 
         * field's value.  If they are not equal a client has changed the 
         * dataset contents out from underneath a client ( MCAD Platform ).  
         * 
         * When they are not equal, a tag is added saying the data may be out of
         * date, and the service continues.  In this scenario the last value 
         * of the data is returned to the client.
         */
        public java.util.Calendar datasetLastModifiedDateGuard;
    }




    /** 
    *         Information used to update a container.
    */
    public static class UpdateContainerInfo3 
    {
        /** Mdl0ModelElement associated with this update */
        public Mdl0ModelElement  owner = null;

        /** Whether the constraint is managed by the ModelCore services */
        public boolean  systemManaged;

        /**
         * If the constraints created for this container are fully solved.
         */
        public boolean areConstraintsFullySolved;

        /**
        * Sequence ID
        */
        public int updateIteration;

        /** Membership updates for the container. */
        public com.galrizo.services.strong.modelcore._2015_07.GeometricConstraints.UpdateMembership  [] memberList = new com.galrizo.services.strong.modelcore._2015_07.GeometricConstraints.UpdateMembership [] {};

        /** Map of property names to string property values */
        public Map < String, String []> attrInfoMap = new HashMap < String, String []>();

        /** Map of property names to string property values */
        public Map < String, String [] > constraintAttrInfoMap = new HashMap < String, String [] >();

        /** Constraint dataset information */
        public DataSetInfo2 constraintData = new DataSetInfo2();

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
      @param containerInfo3 -  the containers to update
      @return list of the results of the attempts to update the containers
     */
    @InputParam(names={"containerInfo3"})
    public com.galrizo.services.strong.modelcore._2014_10.GeometricConstraints.UpdateContainerResponse updateContainer3( UpdateContainerInfo3 [] containerInfo3 );
}
