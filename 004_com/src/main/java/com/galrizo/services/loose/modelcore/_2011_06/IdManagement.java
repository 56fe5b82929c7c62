/*
 * Declares an operation that assigns values automatically, along with its data types. A request is
 * an array of AssignInput, each pairing an operation string with one InputData that carries a
 * business object, its type name and property values grouped by value kind. The response returns
 * InputData again, so results arrive in the same shape as the request, together with a
 * ServiceData.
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

@XMLNamespace("http://galrizo.com/Schemas/ModelCore/2011-06/IdManagement")
public interface IdManagement {
	
	/**
	 * Returns output in the request's own InputData type. output starts empty and serviceData
	 * stays null until assigned.
	 */
	public static class AssignResponse {
		public InputData[] output;
		public ServiceData serviceData;
		
		public AssignResponse() {
			this.output = new InputData[0];
		}
	}
	
	/**
	 * Holds the same per-kind property maps as a save-as input, plus compoundInputData, which maps
	 * a name to further InputData arrays and so lets the structure nest to any depth.
	 * modifiableAssignedValues keeps a Boolean for each name. Every map starts empty and bo starts
	 * as null.
	 */
	public static class InputData {
		public String clientID;
		public ModelObject bo;
		public String boType;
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
		public Map<String, InputData[]> compoundInputData;
		public Map<String, Boolean> modifiableAssignedValues;
		
		public InputData() {
			this.clientID = "";
			this.bo = null;
			this.boType = "";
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
			this.compoundInputData = new HashMap<String, InputData[]>();
			this.modifiableAssignedValues = new HashMap<String, Boolean>();
		}
	}
	
	public static class AssignInput {
		public InputData data;
		public String operation;
		
		/**
		 * data is created fresh, so an AssignInput always holds a non-null InputData after
		 * construction.
		 */
		public AssignInput() {
			this.data = new InputData();
			this.operation = "";
		}
	}
	
	/**
	 * The listed name is input, while the Java parameter is configInput.
	 */
	@InputParam(names = {"input"})
	public AssignResponse autoAssignValues(AssignInput[] configInput);
}
