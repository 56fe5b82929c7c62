package com.bellatra.services.internal.loose.classificationcore._2013_05;

import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.client.model.ServiceData;
import com.teamcenter.soa.internal.client.parse.InputParam;
import com.teamcenter.soa.internal.client.parse.XMLNamespace;

/**
 * Same namespace string as the strong Classification interface; both describe the same 2013-05
 * operation.
 */
@XMLNamespace("http://bellatra.com/Schemas/Internal/ClassificationCore/2013-05/Classification")
public interface Classification 
{

    
    /**
     *  Representation object for creating or updating a HierarchyView object 
     *  @param  hierarchyViewId                     ID to be used for creation of new HierarchyView. Should be 
     *                                              null in the case of modification
     *  @param  hierarchyViewName                   Name to be used for HierarchyView. Can be specified for both creation
     *                                              and modification. If not specified, the name defaults to Id 
     *  @param  hierarchyViewDescription            Description to be used for HierarchyView. Can be specified for both creation
     *                                              and modification.
     *  @param  contextObj                          Cls0Context or Cls0ClsObjClasstnViewContext object to which the hierarchy view needs to be
     *                                              created
     *  @param  scheme                              Cls0ClassificationScheme or Cls0ClsObjClssificationVersion object for which the hierarchy view needs to be created
     */
    public class HierarchyViewDetails
    {
        /**
         * Defaults to an empty string, not null, so a caller modifying an existing view has to set
         * it to null as the notes above require.
         */
        public String       hierarchyViewId;
        public String       hierarchyViewName;
        public String       hierarchyViewDescription;
        /**
         * Typed as ModelObject, so any model object compiles here; nothing in this class checks
         * that it is one of the two types listed above.
         */
        public ModelObject   scheme;
        /**
         * Same loose typing as scheme; the context type is not checked here either.
         */
        public ModelObject   contextObj;
        
        /**
         * Constructs a default instance initializing any arrays to an initial size of 0.
         */
        public HierarchyViewDetails()
        {
            this.hierarchyViewId                = "";
            this.hierarchyViewName              = "";
            this.hierarchyViewDescription       = "";
            this.contextObj                     = null;
            this.scheme                         = null;
        }
    }
    
    /**
     *  Response object for createOrUpdateHierarchyViews()        

     *  @param  hierarchyObjects         List of Objects for the given input. Same as objects listed in input object
     *  @param  data                     Reference to ServiceData. Contains partial errors, if any
     */
    public class CreateOrUpdateHierarchyViewsResponse
    {
        /**
         * Entry i answers input i: for three details, hierarchyObjects[2] belongs to the third.
         */
        public ModelObject[]                hierarchyObjects;
        public ServiceData                  data;
        
         /**
         * Constructs a default instance initializing any arrays to an initial size of 0.
         */
        public CreateOrUpdateHierarchyViewsResponse()
        {
            // Empty array by default, so an unfilled response can still be iterated.
            this.hierarchyObjects                = new ModelObject[0];
            // Null on a default instance; check it before reading partial errors.
            this.data                            = null;
        }
    }


    //Function Definitions


    /**
     *  Method to create or update hierarchy views
     *  @param  hierarchyViewDetails             An array of <b>Cls0HierarchyView</b> details
     *
     *  @return Returns the <b>Cls0HierarchyView</b> objects that were processed, in the order of the given
     *          <b>HierarchyViewDetails</b>. Partial errors are returned in the response <b>data</b>.
     *
     */
    @InputParam(names={"hierarchyViewDetails" } )
    CreateOrUpdateHierarchyViewsResponse    createOrUpdateHierarchyViews( HierarchyViewDetails[] hierarchyViewDetails );

}
