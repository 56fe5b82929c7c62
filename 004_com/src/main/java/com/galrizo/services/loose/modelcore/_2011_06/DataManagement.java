/*
 * Declares the request and response types, and the operations, of a model-data service that
 * deletes model content, describes revise (save-as) copying and revises objects. Nested static
 * classes are plain data holders with public fields. Each constructor preloads strings with "",
 * arrays with zero-length arrays and maps with empty HashMaps, so callers can fill only what they
 * need without null checks. Three types nest to build a request: SaveAsIn wraps a SaveAsInput and
 * a DeepCopyData array. DeepCopyData nests further DeepCopyData, and revised results come back as
 * SaveAsTree nodes that mirror that nesting.
 */
package com.galrizo.services.loose.modelcore._2011_06;

import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.client.model.ServiceData;
import com.teamcenter.soa.internal.client.parse.InputParam;
import com.teamcenter.soa.internal.client.parse.XMLNamespace;

import java.math.BigInteger;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

@XMLNamespace("http://galrizo.com/Schemas/ModelCore/2011-06/DataManagement")
public interface DataManagement {
	
	/**
	 * The constructor sets the strings to "", lov to null and both arrays to zero length. The int
	 * and boolean fields keep Java defaults, so maxNumElems, maxLength and the type codes read 0
	 * and every flag reads false until set.
	 */
	public static class PropDesc {
		public String propName;
		public String displayName;
		public String defaultValue;
		public int propValueType;
		public int propType;
		public boolean isDisplayable;
		public boolean isArray;
		public int maxNumElems;
		public ModelObject lov;
		public boolean isRequired;
		public boolean isEnabled;
		public boolean isModifiable;
		public int attachedSpecifier;
		public int maxLength;
		public String[] interdependentProps;
		/**
		 * The C-style brackets give namingPatterns the same String[] type as interdependentProps.
		 */
		public String namingPatterns[];
		
		public PropDesc() {
			this.propName = "";
			this.displayName = "";
			this.defaultValue = "";
			this.lov = null;
			this.interdependentProps = new String[0];
			this.namingPatterns = new String[0];
		}
	}
	
	/**
	 * Wraps one PropDesc with a copyFromOriginal flag that defaults to false.
	 */
	public static class PropDescSaveAs {
		public PropDesc parent;
		public boolean copyFromOriginal;
		
		public PropDescSaveAs() {
			// A fresh PropDesc is built here, so parent is never null right after construction.
			this.parent = new PropDesc();
		}
	}
	
	/**
	 * The name comes from businessObjectName; the per-property descriptions sit in propDescs,
	 * which starts as an empty array.
	 */
	public static class SaveAsDesc {
		public String businessObjectName;
		public PropDescSaveAs[] propDescs;
		
		public SaveAsDesc() {
			this.businessObjectName = "";
			this.propDescs = new PropDescSaveAs[0];
		}
	}
	
	/**
	 * Holds one map per value kind, keyed by property name, with a scalar and an array variant of
	 * each. Scalar integers use BigInteger but integer arrays use int[], so a value beyond 32 bits
	 * fits in intProps and not in intArrayProps.
	 */
	public static class SaveAsInput {
		public String boName;
		public Map<String, String> stringProps;
		public Map<String, String[]> stringArrayProps;
		public Map<String, Double> doubleProps;
		public Map<String, double[]> doubleArrayProps;
		public Map<String, Float> floatProps;
		public Map<String, float[]> floatArrayProps;
		public Map<String, BigInteger> intProps;
		public Map<String, int[]> intArrayProps;
		public Map<String, Boolean> boolProps;
		public Map<String, boolean[]> boolArrayProps;
		public Map<String, Calendar> dateProps;
		public Map<String, Calendar[]> dateArrayProps;
		public Map<String, ModelObject> tagProps;
		public Map<String, ModelObject[]> tagArrayProps;
		
		public SaveAsInput() {
			this.boName = "";
			this.stringProps = new HashMap<String, String>();
			this.stringArrayProps = new HashMap<String, String[]>();
			this.doubleProps = new HashMap<String, Double>();
			this.doubleArrayProps = new HashMap<String, double[]>();
			this.floatProps = new HashMap<String, Float>();
			this.floatArrayProps = new HashMap<String, float[]>();
			this.intProps = new HashMap<String, BigInteger>();
			this.intArrayProps = new HashMap<String, int[]>();
			this.boolProps = new HashMap<String, Boolean>();
			this.boolArrayProps = new HashMap<String, boolean[]>();
			this.dateProps = new HashMap<String, Calendar>();
			this.dateArrayProps = new HashMap<String, Calendar[]>();
			this.tagProps = new HashMap<String, ModelObject>();
			this.tagArrayProps = new HashMap<String, ModelObject[]>();
		}
	}
	
	/**
	 * Forms a tree through childDeepCopyData. A leaf has a zero-length child array, not null, so a
	 * recursive walk can loop without checking for null. Each node owns its own SaveAsInput, so
	 * property values can differ at every level of the copy.
	 */
	public static class DeepCopyData {
		public ModelObject attachedObject;
		public String propertyName;
		public String propertyType;
		public String copyAction;
		public boolean isTargetPrimary;
		public boolean isRequired;
		public SaveAsInput saveAsInput;
		public DeepCopyData[] childDeepCopyData;
		public boolean copyRelations;
		
		public DeepCopyData() {
			this.attachedObject = null;
			this.propertyName = "";
			this.propertyType = "";
			this.copyAction = "";
			this.saveAsInput = new SaveAsInput();
			this.childDeepCopyData = new DeepCopyData[0];
		}
	}
	
	/**
	 * serviceData has no default and stays null until it is assigned.
	 */
	public static class DeleteModelContentResponse {
		public ModelObject[] undeletedObjects;
		public ServiceData serviceData;
		
		public DeleteModelContentResponse() {
			this.undeletedObjects = new ModelObject[0];
		}
	}
	
	public static class SaveAsDescResponse {
		public Map<String, SaveAsDesc> saveAsDescMap;
		/**
		 * Keys are ModelObject instances in a HashMap, so a lookup matches only through
		 * ModelObject's equals and hashCode.
		 */
		public Map<ModelObject, DeepCopyData[]> deepCopyInfoMap;
		public ServiceData serviceData;
		
		public SaveAsDescResponse() {
			this.saveAsDescMap = new HashMap<String, SaveAsDesc>();
			this.deepCopyInfoMap = new HashMap<ModelObject, DeepCopyData[]>();
		}
	}
	
	/**
	 * targetObject defaults to null, while saveAsInput and deepCopyDatas start as an empty input
	 * and an empty array.
	 */
	public static class SaveAsIn {
		public ModelObject targetObject;
		public SaveAsInput saveAsInput;
		public DeepCopyData[] deepCopyDatas;
		
		public SaveAsIn() {
			this.targetObject = null;
			this.saveAsInput = new SaveAsInput();
			this.deepCopyDatas = new DeepCopyData[0];
		}
	}
	
	public static class SaveAsOut {
		public ModelObject targetObject;
		public ModelObject[] objects;
		
		public SaveAsOut() {
			this.targetObject = null;
			this.objects = new ModelObject[0];
		}
	}
	
	/**
	 * Each node pairs an original with its copy and lists child nodes the same way; both objects
	 * start as null.
	 */
	public static class SaveAsTree {
		public ModelObject originalObject;
		public ModelObject objectCopy;
		public SaveAsTree[] childSaveAsNodes;
		
		public SaveAsTree() {
			this.originalObject = null;
			this.objectCopy = null;
			this.childSaveAsNodes = new SaveAsTree[0];
		}
	}
	
	public static class SaveAsObjectsResponse {
		public SaveAsOut[] output;
		public SaveAsTree[] saveAsTrees;
		public ServiceData serviceData;
		
		public SaveAsObjectsResponse() {
			this.output = new SaveAsOut[0];
			this.saveAsTrees = new SaveAsTree[0];
		}
	}
	
	/**
	 * The single listed name pairs with the single parameter.
	 */
	@InputParam(names = "objectsToDelete")
	public DeleteModelContentResponse deleteModelContent(ModelObject[] objectsToDelete);

	/**
	 * The listed name targetObjects differs from the Java parameter name targets.
	 */
	@Deprecated
	@InputParam(names = {"targetObjects"})
	public SaveAsDescResponse getReviseDesc(ModelObject[] targets);
	
	/**
	 * The listed name saveAsIn differs from the Java parameter saveAsInputs.
	 */
	@Deprecated
	@InputParam(names = {"saveAsIn"})
	public SaveAsObjectsResponse reviseObjects(SaveAsIn[] saveAsInputs);
	
}
