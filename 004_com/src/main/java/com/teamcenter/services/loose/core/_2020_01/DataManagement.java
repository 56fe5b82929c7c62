package com.teamcenter.services.loose.core._2020_01;

import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.client.model.ServiceData;
import com.teamcenter.soa.internal.client.parse.InputParam;
import com.teamcenter.soa.internal.client.parse.XMLNamespace;

/**
* This service is used for performing operations related to core data management.
* <br>
* <br>
*  Use Cases Include:
* <br>
*   1. Creating ID display rules and associating ID contexts to them.
* <br>
*   2. Retrieve identifier information of an Item or Revision along with the ID context.
*/
@XMLNamespace("http://teamcenter.com/Schemas/Core/2020-01/DataManagement")
public interface DataManagement
{

    /**
     * This operation creates Display ID Rules from the input objects.
     * 
     * @param idDispRuleCreIns This is an array of Input Object.
     * <br>
     * @return Service data.
     * 
     */
    @InputParam(names={"idDispRuleCreIns"}) public ServiceData createIdDisplayRules(IDDispRuleCreateIn[] idDispRuleCreIns);


    /**
     * This operation takes an input array of item or item revisions and a context, and returns the matching identifier types for each provided Item / Item Revision.
     * 
     * @param identifierTypesIn Array of input elements.
     * <br>
     * @return The response data.
     */
    @InputParam(names={"identifierTypesIn"}) public IdentifierTypesOut getIdentifierTypes(IdentifierTypesIn[] identifierTypesIn);


    /**
     * This operation takes an array of model objects and returns the ID contexts associated with each of them.
     * 
     * @param inputObjs Array of model Object
     * <br>
     * @return The ID contexts for each input object and the service data.
     * 
     */
    @InputParam(names={"inputObjs"}) public IDContextOutput getIdContexts(ModelObject[] inputObjs);


    /**
     * Result entry of getIdContexts for one input object. idContexts defaults to an empty array,
     * so an object with no contexts gives zero entries rather than null.
     */
    public static class IDContextOut {
       /**
        * The input Item/ItemRevision.
        */
       public ModelObject inputObj = null; 
       /**
        * The idContexts holds the array of ID contexts defined on the input Item or item revision.
        */
       public ModelObject[] idContexts = new ModelObject[0]; 
       
    }
    /**
     * idContextOuts starts as an empty array.
     */
    public static class IDContextOutput {
       /**
        * The ID contexts for each input object.
        */
       public IDContextOut[] idContextOuts = new IDContextOut[0]; 
       /**
        * No initializer, so this is null until set.
        */
       public ServiceData serviceData;
    }
    /**
     * Input for one rule. ruleName starts empty and idContexts starts as an empty array.
     * useDefault and setCurrent are separate primitive booleans that both default to false, and a
     * caller may set both in one input.
     */
    public static class IDDispRuleCreateIn {
       /**
        * This is the name of the Identifier Display Rule that need to be created.
        */
       public String ruleName = ""; 
       /**
        * This is an array of ID context objects which need to be associated with the Identifier display rule.
        */
       public ModelObject[] idContexts = new ModelObject[0]; 
       /**
        * This is boolean flag, which needs to be set to true or false. Value "true" represents set this ID Display Rule as the default Identifier Display Rule.
        */
       public boolean useDefault; 
       /**
        * This is boolean flag, which needs to be set to true or false. Value "true" represents set this ID Display Rule as the current Display Rule.
        */
       public boolean setCurrent; 
       
    }
    /**
     * Both references start null. idContext selects the display context used to match identifier
     * types for inputItemOrRev.
     */
    public static class IdentifierTypesIn {
       /**
        * This is the input Item or ItemRevision.
        */
       public ModelObject inputItemOrRev = null; 
       /**
        * This is the Display ID Context.
        */
       public ModelObject idContext = null; 
       
    }
    /**
     * identifiersOutput starts as an empty array.
     */
    public static class IdentifierTypesOut {
       /**
        * The identifier types for each input Item or Revision.
        */
       public IdentifiersOut[] identifiersOutput = new IdentifiersOut[0]; 
       /**
        * Null until the response is filled in.
        */
       public ServiceData serviceData;
    }
    /**
     * Echoes inputItemOrRev from the request. item is a single reference that starts null, while
     * revisions is an array that starts empty. identifierTypes can hold several types for one
     * input.
     */
    public static class IdentifiersOut {
       /**
        * The inputItemOrRev is the input Item or ItemRevision for which Identifier has to be provided.
        */
       public ModelObject inputItemOrRev = null; 
       /**
        * The identifierTypes is a list of Identifier types for an input item and display context.
        */
       public ModelObject[] identifierTypes = new ModelObject[0]; 
       /**
        * The item is the intermediate parent of the input item or revision for which the Identifier is to be provided.
        */
       public ModelObject item = null; 
       /**
        * The revisions holds the intermediate parent revisions of the input item or revision for which the Identifier is to be provided.
        */
       public ModelObject[] revisions = new ModelObject[0]; 
       
    }
}
