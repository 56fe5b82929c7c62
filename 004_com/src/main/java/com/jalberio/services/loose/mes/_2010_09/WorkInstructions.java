/*
 * Declares the 2010-09 load and save operations for structured-text work instructions, along with
 * the plain data holders that both operations pass. A load takes ObjectsReferenced entries, each a
 * context and a target, under the input name loadedInfo. It returns LoadedObjectsResponse:
 * LoadedObjectInfo entries carrying a file string, sub-object lists, symbols and STX entries, plus
 * ServiceData. A save takes SavedObjectInfo entries of a similar shape, holding modified lists,
 * under savedObjects, and gets back only ServiceData. Both operations are marked deprecated, and
 * sub-object property values travel in CreateInput.
 */
package com.jalberio.services.loose.mes._2010_09;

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
 */
@XMLNamespace(value="http://jalberio.com/Schemas/MES/2010-09/WorkInstructions")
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
         * Every field here starts non-null except stxObjectData, so a caller that sets nothing
         * sends empty strings and a zero-length symbols array.
         */
        public String transientId = "";
        public String workInstructionFile = "";
        
        public ModelObject stxObjectData = null;
        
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
         * objectData is created eagerly, so its maps can be filled in place without a null check;
         * its type string starts empty.
         */
        public CreateInput objectData = new CreateInput();
        public String objectType = "";
        public String owningObjectTransientId = "";
        public String persistentId = "";     
    }
    
    /**
     * Type to describe saved STX sub objects.
     */
    public static class SavedSubSTXInfo
    {
        /**
         * Unlike LoadedSubSTXInfo, this class has no objectType field, so on save the only type
         * string for a sub-object is objectData.type.
         */
        public String transientId = "";
        public String persistentId = "";
        public String owningObjectTransientId = "";
        public CreateInput objectData = new CreateInput();        
    }        
    /**
     * Structure to describe an object from which to load Structured-Text data
     */
    public static class ObjectsReferenced
    {
        /**
         * Both references default to null; nothing in this type requires either one to be set.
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
        /**
         * loadedDCDs and loadedPFs share the LoadedSubSTXInfo element type, while loadedSTXs uses
         * LoadedSTXInfo, which has its own symbols array besides the one on this object.
         */
        public LoadedSubSTXInfo[] loadedDCDs = new LoadedSubSTXInfo[0];
        public LoadedSubSTXInfo[] loadedPFs = new LoadedSubSTXInfo[0];
        public ModelObject[] symbols = new ModelObject[0];
    	public LoadedSTXInfo[] loadedSTXs = new LoadedSTXInfo[0];    
    }
    
    /**
     * Output structure for the load operation
     */
    public static class LoadedObjectsResponse
    {
        public LoadedObjectInfo[] loadedObjects = new LoadedObjectInfo[0];        
        /**
         * serviceData has no initializer and stays null until assigned, unlike the array beside
         * it.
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
         * Uses the same field name and type as LoadedObjectInfo.workInstructionFile; there is no
         * targetContext here, so a save entry names its object by targetObject alone.
         */
        public String workInstructionFile = "";
        public ModelObject targetObject = null;
        public SavedSubSTXInfo[] modifiedDCDs = new SavedSubSTXInfo[0];
        public SavedSubSTXInfo[] modifiedPFs = new SavedSubSTXInfo[0];
        public ModelObject[] symbols = new ModelObject[0];
    	public SavedSTXInfo[] modifiedSTXs = new SavedSTXInfo[0];        
    }
    
	/**
	 * Property values grouped by value type, each map keyed by a string name. Nothing links the
	 * maps, so the same key can appear in several of them.
	 */
	public static class CreateInput {
		public String type = "";
		public Map<String, String> stringProps = new HashMap<String, String>();
		public Map<String, String[]> stringArrayProps = new HashMap<String, String[]>();
		public Map<String, Double> doubleProps = new HashMap<String, Double>();
		public Map<String, double[]> doubleArrayProps = new HashMap<String, double[]>();
		public Map<String, Float> floatProps = new HashMap<String, Float>();
		public Map<String, float[]> floatArrayProps = new HashMap<String, float[]>();
		/**
		 * Single integers use BigInteger while integer arrays use int[], so array values are
		 * limited to the int range.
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
		 * Nesting makes a tree: a key mapped to an array of two CreateInput objects describes two
		 * child inputs, and each child has its own full set of maps and can nest further.
		 */
		public Map<String, CreateInput[]> compoundCreateInput = new HashMap<String, CreateInput[]>();
	}
    
    
    //=====================================================
    // Operation definitions
    //=====================================================
    
    /**
     * Operation to load the work instructions associated with a TC object.
     */
    @Deprecated
    @InputParam(names={"loadedInfo"})
    public LoadedObjectsResponse loadWorkInstructionDoc( ObjectsReferenced[] objectsReferenced );
    
    /**
     * Operation to save the work instructions associated with a TC object.
     */
    @Deprecated
    @InputParam(names={"savedObjects"})
    public SavedObjectsResponse saveWorkInstructionDoc( SavedObjectInfo[] savedObjects );    
}
