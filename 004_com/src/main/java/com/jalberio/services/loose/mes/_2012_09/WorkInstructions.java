/*
 * Declares the 2012-09 structured-text load and save operations with the same request and response
 * layout as the _2010_09 interface, but with its own set of types. LoadedSTXInfo and
 * LoadedSubSTXInfo add an externalId string. The save input's file field is
 * workInstructionFileTicket. Sub-object properties use CreateInput1209, which nests only
 * CreateInput1209. Load takes ObjectsReferenced entries under the input name loadedInfo, and save
 * takes SavedObjectInfo entries under savedObjects. Neither operation carries a deprecation mark
 * here.
 */
package com.jalberio.services.loose.mes._2012_09;

import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.client.model.ServiceData;
import com.teamcenter.soa.internal.client.parse.InputParam;
import com.teamcenter.soa.internal.client.parse.XMLNamespace;

import java.math.BigInteger;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/**
 * Functionality to handle Structured-Text (STX) information
 *  
 */
@XMLNamespace(value="http://jalberio.com/Schemas/MES/2012-09/WorkInstructions")
public interface WorkInstructions 
{
    
    //=====================================================
    // Type definitions
    //=====================================================
    
    /**
     * Type to describe an STX object.
     */
    public static class LoadedSTXInfo
    {
        /**
         * All three strings default to empty and symbols to a zero-length array; stxObjectData
         * alone defaults to null.
         */
        public String transientId = "";
        public String workInstructionFile = "";
        /**
         * externalId is a separate string from transientId; LoadedSubSTXInfo carries a field of
         * the same name.
         */
        public String externalId = "";
        
        public ModelObject stxObjectData = null;
        
        /**
         * This per-STX symbols array is distinct from the symbols array on LoadedObjectInfo.
         */
        public ModelObject[] symbols = new ModelObject[0];
    }
    
    /**
     * Type to describe saved STX objects
     */    
    public static class SavedSTXInfo
    {
        public String transientId = "";        
        public ModelObject stxObjectData = null;
    }
    
    /**
     * Type to describe an STX sub object.
     */
    public static class LoadedSubSTXInfo
    {
        public String transientId = "";
        /**
         * Created eagerly, so callers can put values into its maps without allocating the holder
         * first.
         */
        public CreateInput1209 objectData = new CreateInput1209();
        public String objectType = "";
        public String owningObjectTransientId = "";
        public String persistentId = "";     
        /**
         * SavedSubSTXInfo has no externalId, so this value has no field to go back in on save.
         */
        public String externalId = "";        
    }
    
    /**
     * Type to describe saved STX sub objects.
     */
    public static class SavedSubSTXInfo
    {
        public String transientId = "";
        public String persistentId = "";
        public String owningObjectTransientId = "";
        /**
         * Like its 2010-09 counterpart, this class lacks objectType; objectData.type is the only
         * type string sent for a saved sub-object.
         */
        public CreateInput1209 objectData = new CreateInput1209();        
    }        
    /**
     * Structure to describe an object from which to load Structured-Text data
     */
    public static class ObjectsReferenced
    {
        /**
         * Both references default to null; the load operation receives an array of these under the
         * name loadedInfo.
         */
        public ModelObject targetContext = null;
        public ModelObject targetObject = null;
    }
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
        public LoadedSubSTXInfo[] loadedDCDs = new LoadedSubSTXInfo[0];
        public LoadedSubSTXInfo[] loadedPFs = new LoadedSubSTXInfo[0];
        public ModelObject[] symbols = new ModelObject[0];
    	/**
    	 * loadedSTXs holds LoadedSTXInfo, while the DCD and PF lists hold LoadedSubSTXInfo.
    	 */
    	public LoadedSTXInfo[] loadedSTXs = new LoadedSTXInfo[0];    
    }
    
    /**
     * Output structure for the load operation
     */
    public static class LoadedObjectsResponse
    {
        public LoadedObjectInfo[] loadedObjects = new LoadedObjectInfo[0];        
        /**
         * serviceData has no initializer, so it stays null until assigned.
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
         * The load output still names its file field workInstructionFile, so a loaded value does
         * not map onto this field by name and must be set explicitly.
         */
        public String workInstructionFileTicket = "";
        public ModelObject targetObject = null;
        public SavedSubSTXInfo[] modifiedDCDs = new SavedSubSTXInfo[0];
        public SavedSubSTXInfo[] modifiedPFs = new SavedSubSTXInfo[0];
        public ModelObject[] symbols = new ModelObject[0];
    	public SavedSTXInfo[] modifiedSTXs = new SavedSTXInfo[0];        
    }
    
	/**
	 * Holds property values by type, each map keyed by a string name; its fields match CreateInput
	 * in the _2010_09 interface, but the two are unrelated classes.
	 */
	public static class CreateInput1209 {
		public String type = "";
		public Map<String, String> stringProps = new HashMap<String, String>();
		public Map<String, String[]> stringArrayProps = new HashMap<String, String[]>();
		public Map<String, Double> doubleProps = new HashMap<String, Double>();
		public Map<String, double[]> doubleArrayProps = new HashMap<String, double[]>();
		public Map<String, Float> floatProps = new HashMap<String, Float>();
		public Map<String, float[]> floatArrayProps = new HashMap<String, float[]>();
		/**
		 * Single integers use BigInteger, while integer arrays use int[], which limits array
		 * elements to the int range.
		 */
		public Map<String, BigInteger> intProps = new HashMap<String, BigInteger>();
		public Map<String, int[]> intArrayProps = new HashMap<String, int[]>();
		public Map<String, Boolean> boolProps = new HashMap<String, Boolean>();
		public Map<String, boolean[]> boolArrayProps = new HashMap<String, boolean[]>();
		public Map<String, Calendar> dateProps = new HashMap<String, Calendar>();
		public Map<String, Calendar[]> dateArrayProps = new HashMap<String, Calendar[]>();
		public Map<String, ModelObject> tagProps = new HashMap<String, ModelObject>();
		public Map<String, ModelObject[]> tagArrayProps = new HashMap<String, ModelObject[]>();
		/**
		 * Only CreateInput1209 can be nested, so a tree built from this type cannot include a
		 * _2010_09 CreateInput.
		 */
		public Map<String, CreateInput1209[]> compoundCreateInput = new HashMap<String, CreateInput1209[]>();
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
