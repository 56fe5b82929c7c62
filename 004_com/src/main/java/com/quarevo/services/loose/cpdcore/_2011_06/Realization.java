package com.quarevo.services.loose.cpdcore._2011_06;

import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.client.model.ServiceData;
import com.teamcenter.soa.internal.client.parse.InputParam;
import com.teamcenter.soa.internal.client.parse.XMLNamespace;

/*******************************************************************************
 * This service provides operations that can be used to aid in the realization of data
 * in Worksets.
 *******************************************************************************/
@XMLNamespace( "http://quarevo.com/Schemas/CpdCore/2011-06/Realization" )
public interface Realization
{
 /***
  * This structure defines the return data for the subset content update
  */
  public class UpdateWorksetSubsetContentResponse
  {
    /*** The post update realized content for each reuse model element */
    public RealizedContent[] realizedContent = new RealizedContent[0];
    /*** Returns information about the success or failure of the operations */
    public ServiceData serviceData = null;
  }

 /***
  * This structure defines the input data required to perform the automatic
  * update of the realized content for a workset subset
  */
  public class UpdateWorksetSubsetContentInfo
  {
    /*** The reuse element to check against the reuse model subset in the corresponding workset */
    public ModelObject reuseModelElement = null;
    /*** Setting this value to true will cause the method to execute the recipe on the reuse design element. */
    public boolean executeRecipe;
  }

 /***
  * This structure defines the realized post update subsetContent for the automatic update
  */
  public class RealizedContent
  {
    /*** If the element was found in the subset then this is the ModelObject of the element */
    public ModelObject realization = null;
    /*** A list of the objects that were added post update of this subset */
    public ModelObject[] addedContent = new ModelObject[0];
    /*** A list of the objects that were updated post update of this subset */
    public ModelObject[] updatedContent = new ModelObject[0];
    /*** Set to true if any of the elements encountered unmapped effectivity conditions */
    public boolean unmappedEffectivityConditionsEncountered;
    /*** A list of the objects that were removed post update of this subset */
    public ModelObject[] removedContent = new ModelObject[0];
  }

 /***
  * Given a list of reuse design model elements this method will first determine if that 
  * element is present in the workset. If it is then the currently realized content will be returned. 
  * If the executeRecipe flag is set the recipe is executed and the subset content updated.
  *
  * If the element is not present in the workset an error will be raised into the ServiceData
  *
  * @return returns the added, removed and updated content and the status of any unmapped effectivity conditions encountered during update. ServiceData is used to return partial errors.
  */
  @Deprecated
  @InputParam( names = { "input" } )
  public UpdateWorksetSubsetContentResponse updateWorksetSubsetContent( 
    UpdateWorksetSubsetContentInfo[] input );

}
