/*
 * Declares the 2013-05 structured-text load and save operations. It reuses the _2012_09 STX and
 * sub-object types by fully qualified name and defines only the wrapper types that change.
 * LoadedObjectInfo and SavedObjectInfo each gain a referencedObjectInfo array whose elements pair
 * a transientId string with a ModelObject. Load takes ObjectsReferenced entries under the input
 * name loadedInfo, and save takes SavedObjectInfo entries under savedObjects and returns only
 * ServiceData.
 */
package com.jalberio.services.loose.mes._2013_05;

import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.client.model.ServiceData;
import com.teamcenter.soa.internal.client.parse.InputParam;
import com.teamcenter.soa.internal.client.parse.XMLNamespace;

/**
 * Functionality to handle Structured-Text (STX) information
 *  
 */
@XMLNamespace(value="http://jalberio.com/Schemas/MES/2013-05/WorkInstructions")
public interface WorkInstructions 
{
    
    //=====================================================
    // Type definitions
    //=====================================================
    

    /**
     * Output structure for the load operation
     */
    public static class LoadedObjectInfo
    {
        public ModelObject targetContext = null;
        public ModelObject targetObject = null;
        public String workInstructionFile = "";
        public String targetObjectTransientId = "";
        public String topObjectDisplayName = "";
        /**
         * The names are fully qualified because importing the _2012_09 WorkInstructions would
         * clash with this interface's own simple name.
         */
        public com.jalberio.services.loose.mes._2012_09.WorkInstructions.LoadedSubSTXInfo[] loadedDCDs = new com.jalberio.services.loose.mes._2012_09.WorkInstructions.LoadedSubSTXInfo[0];
        public com.jalberio.services.loose.mes._2012_09.WorkInstructions.LoadedSubSTXInfo[] loadedPFs = new com.jalberio.services.loose.mes._2012_09.WorkInstructions.LoadedSubSTXInfo[0];
        public ModelObject[] symbols = new ModelObject[0];
    	public com.jalberio.services.loose.mes._2012_09.WorkInstructions.LoadedSTXInfo[] loadedSTXs = new com.jalberio.services.loose.mes._2012_09.WorkInstructions.LoadedSTXInfo[0];    
    	/**
    	 * This array is the field added at this version; it defaults to zero length, so a response
    	 * without referenced objects still gives a non-null array.
    	 */
    	public LoadedReferencedObjectInfo[] referencedObjectInfo = new LoadedReferencedObjectInfo[0];
    }
    
    /**
     * Output structure for the load operation
     */
    public static class LoadedObjectsResponse
    {
        public LoadedObjectInfo[] loadedObjects = new LoadedObjectInfo[0];        
        /**
         * serviceData has no initializer and stays null until assigned.
         */
        public ServiceData serviceData;
    }
    
    /**
     * Output structure for the save operation
     */
    public static class SavedObjectsResponse
    {
        public ServiceData serviceData;
    }
    
    /**
     * Input structure for the save operation
     */
    public static class SavedObjectInfo
    {
        /**
         * Keeps the _2012_09 field name workInstructionFileTicket, while the load output here
         * still uses workInstructionFile.
         */
        public String workInstructionFileTicket = "";
        public ModelObject targetObject = null;
        public com.jalberio.services.loose.mes._2012_09.WorkInstructions.SavedSubSTXInfo[] modifiedDCDs = new com.jalberio.services.loose.mes._2012_09.WorkInstructions.SavedSubSTXInfo[0];
        public com.jalberio.services.loose.mes._2012_09.WorkInstructions.SavedSubSTXInfo[] modifiedPFs = new com.jalberio.services.loose.mes._2012_09.WorkInstructions.SavedSubSTXInfo[0];
        public ModelObject[] symbols = new ModelObject[0];
    	public com.jalberio.services.loose.mes._2012_09.WorkInstructions.SavedSTXInfo[] modifiedSTXs = new com.jalberio.services.loose.mes._2012_09.WorkInstructions.SavedSTXInfo[0];     
    	/**
    	 * Holds SavedReferencedObjectInfo rather than the loaded type, so entries from a load
    	 * result have to be copied field by field before a save.
    	 */
    	public SavedReferencedObjectInfo[] referencedObjectInfo = new SavedReferencedObjectInfo[0];
    }
    
    /**
     * Structure to describe an object from which to load Structured-Text data
     */
    public static class ObjectsReferenced
    {
        /**
         * Redeclared here with the same two null-defaulting fields, so the 2013-05 load takes this
         * type rather than the _2012_09 one.
         */
        public ModelObject targetContext = null;
        public ModelObject targetObject = null;
    }
    
    /**
     * Loaded and saved referenced-object types have identical fields but are separate classes, so
     * neither can be assigned to the other.
     */
    public static class LoadedReferencedObjectInfo 
    {
        public String transientId = "";
        public ModelObject referencedObject = null;
    }

    public static class SavedReferencedObjectInfo 
    {
        public String transientId = "";
        public ModelObject referencedObject = null;
    }
    
    //=====================================================
    // Operation definitions
    //=====================================================
    
    /**
     * Operation to load the work instructions associated with a TC object.
     */
    @InputParam(names={"loadedInfo"})
    public LoadedObjectsResponse loadWorkInstructionDoc( ObjectsReferenced[] objectsReferenced );
    
    /**
     * Operation to save the work instructions associated with a TC object.
     */
    @InputParam(names={"savedObjects"})
    public SavedObjectsResponse saveWorkInstructionDoc( SavedObjectInfo[] savedObjects );    
}
