package com.quarevo.services.loose.cpdcore._2011_06;

import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.client.model.ServiceData;
import com.teamcenter.soa.internal.client.parse.InputParam;
import com.teamcenter.soa.internal.client.parse.XMLNamespace;

import java.util.HashMap;
import java.util.Map;

/*******************************************************************************
 * This service provides operations that can be used to access
 * the structure content of objects in pages
 *******************************************************************************/
@XMLNamespace( "http://quarevo.com/Schemas/CpdCore/2011-06/StructureExpand" )
public interface StructureExpand
{
 /***
  * This structure specifies the copy stable ids of the elements of a subset
  */
  public class CopyStableIDData
  {
    /*** specifies the subset element that is being referenced */
    public ModelObject subset = null;
    /*** a map between the DesignSubsetElement and the csID that is associated with it */
    public Map<ModelObject, String> copyStableIDMap = new HashMap<ModelObject, String>(  );
  }

 /***
  * This structure controls the expansion of the starting point(s).
  */
  public class ExpandStructureControls
  {
    /*** Specifies the number of levels beneath the starting object to traverse and return data for. */
    public int levelsToExpand;
    /*** set to true if the content for the presented parents should be returned */
    public boolean includePresentedParents;
    /*** set to true if the copy stable id data should be returned */
    public boolean includeCopyStableIDMaps;
    /*** set to true if the source object for the subsets should be returned */
    public boolean includeSourceObjectForSubsets;
    /*** The suggested number of objects to return per page */
    public int suggestedPageSize;
    /*** set to true if the subset information should be expanded as it was saved */
    public boolean expandSubsetAsSaved;
    /*** Set to true if the objects in the returned data should be pre-loaded with their visualization datasets */
    public boolean preLoadVisualizationDatasets;
    /*** The configuration context to use during the expansion */
    public ModelObject configurationContext = null;
  }

 /***
  * This structure defines the expanded content for one starting object
  */
  public class ExpandStructureContent
  {
    /*** Returns the same object that was in the input vector. */
    public ModelObject startingObject = null;
    /*** The BOM line content under the starting object */
    public ModelObject[] bomLineContent = new ModelObject[0];
    /*** Contains a list of the elements referred to, clients are responsible for loading attributes. */
    public ModelObject[] elementContent = new ModelObject[0];
    /*** a list of objects contained in subsets that have presented parents */
    public ModelObject[] presentedParentContent = new ModelObject[0];
    /*** a list of stableIDs associated with the object */
    public CopyStableIDData[] copyStableIDData = new CopyStableIDData[0];
    /*** a map between the key of the objects in the content and their source object */
    public Map<ModelObject, ModelObject> sourceTargetMap = new HashMap<ModelObject, ModelObject>(  );
  }

 /***
  * This structure defines the return data for a structure query
  */
  public class ExpandStructureResponse
  {
    /*** Returns an array of expanded or paged data content */
    public ExpandStructureContent[] content = new ExpandStructureContent[0];
    /*** The cursor to pass to nextExpandStructure or stopExpandStructure */
    public ModelObject expandCursor = null;
    /*** If true it indicates that the expansion has finished */
    public boolean finished;
    /*** Returns information about the success or failure of the operations */
    public ServiceData serviceData = null;
  }

 /***
  * This service method starts the expansion of the content below the starting point(s)
  *
  * @return returns an <B>expandCursor</B> object that can be passed to nextExpandStructure or stopExpandStructure. ServiceData is used to return partial errors.
  */
  @InputParam( names = { "startingScope", "controls" } )
  public ExpandStructureResponse startExpandStructure( 
    ModelObject[] startingScope, ExpandStructureControls controls );

 /***
  * This service method provides the ability to step through the structure content 
  * returned page by page.
  *
  * @return returns the next expansion in the stream of structure content. ServiceData is used to return partial errors.
  */
  @InputParam( names = { "expandCursor" } )
  public ExpandStructureResponse nextExpandStructure( ModelObject expandCursor );

 /***
  * This service method stops the expansion for the given cursor
  */
  @InputParam( names = { "expandCursor" } )
  public boolean stopExpandStructure( ModelObject expandCursor );

}
