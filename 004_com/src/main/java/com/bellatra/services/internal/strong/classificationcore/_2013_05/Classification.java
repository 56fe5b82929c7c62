package com.bellatra.services.internal.strong.classificationcore._2013_05;

import com.teamcenter.soa.client.model.ServiceData;
import com.teamcenter.soa.client.model.strong.Cls0ClassificationScheme;
import com.teamcenter.soa.client.model.strong.Cls0Context;
import com.teamcenter.soa.client.model.strong.Cls0HierarchyView;
import com.teamcenter.soa.internal.client.parse.InputParam;
import com.teamcenter.soa.internal.client.parse.XMLNamespace;

/**
 * Same namespace string as the loose Classification interface; this form uses concrete model types
 * in place of ModelObject.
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
     *  @param  contextObj                          Cls0Context object to which the hierarchy view needs to be
     *                                              created
     *  @param  scheme                              Cls0ClassificationScheme object for which the hierarchy view needs to be created
     */
    public class HierarchyViewDetails
    {
        /**
         * Defaults to an empty string, not null, so a caller modifying an existing view must set
         * it to null as the notes above require.
         */
        public String       hierarchyViewId;
        public String       hierarchyViewName;
        public String       hierarchyViewDescription;
        /**
         * Only a Cls0ClassificationScheme fits here, while the loose variant accepts any
         * ModelObject.
         */
        public Cls0ClassificationScheme   scheme;
        /**
         * Likewise restricted at compile time to Cls0Context.
         */
        public Cls0Context   contextObj;
        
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
         * Typed result array; entry i answers input i, so for three details hierarchyObjects[2]
         * belongs to the third.
         */
        public Cls0HierarchyView[]                hierarchyObjects;
        public ServiceData                  data;
        
         /**
         * Constructs a default instance initializing any arrays to an initial size of 0.
         */
        public CreateOrUpdateHierarchyViewsResponse()
        {
            // Empty array by default, so an unfilled response can still be iterated.
            this.hierarchyObjects                = new Cls0HierarchyView[0];
            // Null on a default instance; check it before reading partial errors.
            this.data                            = null;
        }
    }


    //Function Definitions


    /**
     *  Method to create or update hierarchy views
     *  @param  hierarchyViewDetails             An array of <b>Cls0HierarchyView</b> details
     *
     *  @return     The response contains an array of {@link Cls0HierarchyView} objects that were processed. The order of the
     *              {@link Cls0HierarchyView} objects in the response is corresponding to the order of the given {@link HierarchyViewDetails}.
     *
     */
    @InputParam(names={"hierarchyViewDetails" } )
    CreateOrUpdateHierarchyViewsResponse    createOrUpdateHierarchyViews( HierarchyViewDetails[] hierarchyViewDetails );

}
