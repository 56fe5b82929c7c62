package com.teamcenter.services.strong.bom._2010_09;

import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.client.model.ServiceData;
import com.teamcenter.soa.internal.client.parse.InputParam;
import com.teamcenter.soa.internal.client.parse.XMLNamespace;

/**
            <br>The StructureManagement service provides operations for get list of traversed Objects and verify specified object exist in BOM structure tree or not.
         <br/>
     
 */
@XMLNamespace("http://teamcenter.com/Schemas/Bom/2010-09/StructureManagement")
public interface StructureManagement
{

    
    /**
     * Takes one input rather than an array. depth -1 traverses all levels and 1 traverses one
     * level. Every object reached from scopeObjects under closureRule is returned flat in
     * resultObjects.
     */
    @InputParam(names={"input"})
    public TraversedObjectsResponse getTraversedObjectsByRule(TraversedObjectsInput input);


    
    /**
     * The answer is positional: covered[i] says whether objectsToCheck[i] is reached by traversing
     * contexts under closureRule to the given depth.
     */
    @InputParam(names={"input"})
    public ObjectCoverageResponse verifyObjectCoverageByRule(ObjectCoverageInput input);


    /* ***************************************************
    * This is used as input parameter for verifying specified objects exist in BOM structure tree or not.
    */
    public static class ObjectCoverageInput
    {
            
            
             /**
              * Structures whose traversal decides coverage. An object counts as covered if this
              * traversal reaches it.
              */
             public ModelObject[] contexts = new ModelObject[0];
            
            
             /**
              * Order matters, because covered follows it index for index. For example, with three
              * objects to check, covered has length 3 and covered[1] answers for the second
              * object. Duplicates each get their own slot.
              */
             public ModelObject[] objectsToCheck = new ModelObject[0];
            
            
            /**
                        <br>The name of a ClosureRule BO to apply to the modelObject.
                     <br/>
                 
             <br><b>Type:</b><br/>String<br/>
             */
             public String closureRule = "";
            
            
            /**
                        <br>Depth of BOM to traverse. Set this to -1 for traversing all levels of BOM. Set this to 1 for one level
                    of BOM.
                     <br/>
                 
             <br><b>Type:</b><br/>int<br/>
             */
             public int depth = 0;
            
            
            /**
                        <br>primaryObjects object of ClosureRule.
                     <br/>
                 
             <br><b>Type:</b><br/>ModelObject<br/>
             */
             public ModelObject otherStructure = null;
            
     }
     /* ***************************************************
    * This class represents the output from verifyObjectCoverageByRule() operation. 
    */
    public static class ObjectCoverageResponse
    {
            
            
            /**
                        <br>An array of booleans, where each boolean indicates if the respective element in objectsToCheck can be
                    'covered' by the traversal of the object specified in contexts.
                     <br/>
                 
             <br><b>Type:</b><br/>boolean<br/>
             */
             public boolean[] covered = new boolean[0];
            
            /**
                         Service Data contains Model Objects that are created or updated as part of a Service Operation execution along with the partial errors if any occurred during the operation execution.
                     <br/>
                 
             <br><b>Type:</b><br/>ServiceData<br/>
             */
             public ServiceData serviceData = null;
            
     }
     /* ***************************************************
    * This is the input parameter for querying list of traversed objects
    */
    public static class TraversedObjectsInput
    {
            
            
            /**
                        <br>The scope objects where the traversement will be started from
                     <br/>
                 
             <br><b>Type:</b><br/>ModelObject<br/>
             */
             public ModelObject[] scopeObjects = new ModelObject[0];
            
            
            /**
                        <br>The name of a ClosureRule BO to apply to the scope objects.
                     <br/>
                 
             <br><b>Type:</b><br/>String<br/>
             */
             public String closureRule = "";
            
            
            /**
                        <br>Depth of BOM to traverse. Set this to -1 for traversing all levels of BOM. Set this to 1 for one level
                    of BOM.
                     <br/>
                 
             <br><b>Type:</b><br/>int<br/>
             */
             public int depth = 0;
            
            
            /**
                        <br>primaryObjects object of ClosureRule.
                     <br/>
                 
             <br><b>Type:</b><br/>ModelObject<br/>
             */
             public ModelObject otherStructure = null;
            
     }
     /* ***************************************************
    * This class represents the output for a call to getTraversedObjectsByRule() method from this interface.                
    */
    public static class TraversedObjectsResponse
    {
            
            
            /**
                        <br>List of objects visible or traversed for a given operation in specified context objects list Ex. bomlines
                    occurrences for specified BOMwindow or Pageline in specified context objects
                     <br/>
                 
             <br><b>Type:</b><br/>ModelObject<br/>
             */
             public ModelObject[] resultObjects = new ModelObject[0];
            
            /**
                         Service Data contains Model Objects that are created or updated as part of a Service Operation execution along with the partial errors if any occurred during the operation execution.
                     <br/>
                 
             <br><b>Type:</b><br/>ServiceData<br/>
             */
             public ServiceData serviceData = null;
            
     }
}
