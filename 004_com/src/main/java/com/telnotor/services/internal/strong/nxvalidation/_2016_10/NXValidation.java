/*
 * Declares the client-side contract of a validation-results service. Its three operations create
 * or update, delete, and fetch results, and each takes arrays of input structures and returns a
 * ServiceData. The nested classes are plain data holders with public fields that callers fill in
 * directly. Both result inputs carry a ValidationResultPropInfo for extra property values, and a
 * CreateInput can nest further CreateInput arrays by name.
 */
package com.telnotor.services.internal.strong.nxvalidation._2016_10;

import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.client.model.ServiceData;
import com.teamcenter.soa.client.model.strong.POM_object;
import com.teamcenter.soa.internal.client.parse.InputParam;
import com.teamcenter.soa.internal.client.parse.XMLNamespace;

import java.math.BigInteger;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

@XMLNamespace("http://telnotor.com/Schemas/Internal/NXValidation/2016-10/NXValidation")
public interface NXValidation {
	
	/**
	 * Property bag for one object to create, keyed by property name, with a separate map for each
	 * value kind. Every map starts empty rather than null, and compoundCreateInput nests child
	 * creates under a name, so the structure can recurse.
	 */
	public static class CreateInput {
		public String clientId = "";
		public String boName = "";
		public Map<String, String> stringProps = new HashMap<String, String>();
		public Map<String, String[]> stringArrayProps = new HashMap<String, String[]>();
		public Map<String, Double> doubleProps = new HashMap<String, Double>();
		public Map<String, double[]> doubleArrayProps = new HashMap<String, double[]>();
		public Map<String, Float> floatProps = new HashMap<String, Float>();
		public Map<String, float[]> floatArrayProps = new HashMap<String, float[]>();
		/**
		 * Single integer values are BigInteger but array elements are int, so only the single form
		 * is free of the 32-bit limit.
		 */
		public Map<String, BigInteger> intProps = new HashMap<String, BigInteger>();
		public Map<String, int[]> intArrayProps = new HashMap<String, int[]>();
		public Map<String, Boolean> boolProps = new HashMap<String, Boolean>();
		public Map<String, boolean[]> boolArrayProps = new HashMap<String, boolean[]>();
		public Map<String, Calendar> dateProps = new HashMap<String, Calendar>();
		public Map<String, Calendar[]> dateArrayProps = new HashMap<String, Calendar[]>();
		public Map<String, ModelObject> businessObjectProps = new HashMap<String, ModelObject>();
		public Map<String, ModelObject[]> businessObjectArrayProps = new HashMap<String, ModelObject[]>();
		public Map<String, NXValidation.CreateInput[]> compoundCreateInput = new HashMap<String, NXValidation.CreateInput[]>();
	}
	
	/**
	 * Besides the fields it shares with GetResultsInput, it narrows results by checker class name
	 * and validation id. The context object defaults to null and the referenced objects to an
	 * empty array.
	 */
	public static class DeleteResultsInput {
		public String clientId = "";
		public String agentName = "";
		public String checkerClassName = "";
		public String validationId = "";
		public POM_object targetContextObject = null;
		public POM_object[] checkerReferencedObjects = new POM_object[0];
		public String effectivityFormula = "";
		public String variantFormula = "";
		public NXValidation.ValidationResultPropInfo additionalPropInfo = new NXValidation.ValidationResultPropInfo();
	}

	public static class GetResultsInput {
		public String clientId = "";
		public String agentName = "";
		public POM_object targetContextObject = null;
		public POM_object[] checkerReferencedObjects = new POM_object[0];
		public String effectivityFormula = "";
		public String variantFormula = "";
		public NXValidation.ValidationResultPropInfo additionalPropInfo = new NXValidation.ValidationResultPropInfo();
	}
	
	/**
	 * Extra properties come only as strings or business objects, each as a single value or an
	 * array, and all four maps start empty.
	 */
	public static class ValidationResultPropInfo {
		public Map<String, String> stringProps = new HashMap<String, String>();
		public Map<String, String[]> stringArrayProps = new HashMap<String, String[]>();
		public Map<String, ModelObject> businessObjectProps = new HashMap<String, ModelObject>();
		public Map<String, ModelObject[]> businessObjectArrayProps = new HashMap<String, ModelObject[]>();
	}
	
	/**
	 * The names are matched to the parameters in order, so the create inputs go as
	 * createOrUpdateInputs and the get inputs as getResultsInputs.
	 */
	@InputParam(names = { "createOrUpdateInputs", "getResultsInputs" })
	public abstract ServiceData createOrUpdateValidationResults(NXValidation.CreateInput[] paramArrayOfCreateInput, NXValidation.GetResultsInput[] paramArrayOfGetResultsInput);

	@InputParam(names = { "deleteResultsInputs" } )
	public abstract ServiceData deleteValidationResults(NXValidation.DeleteResultsInput[] paramArrayOfDeleteResultsInput);

	@InputParam(names = { "getResultsInputs" })	
	public abstract ServiceData getValidationResults(NXValidation.GetResultsInput[] paramArrayOfGetResultsInput);
}
