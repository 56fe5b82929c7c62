/*
 * Declares the request and response shapes for one remote call, generateDesignContext, as
 * public-field classes nested in a single interface. A caller fills an array of
 * GenerateDesignContextInfo, each bundling a CreateIn, a GenerateDesignContextOption and design
 * items, and gets back a GenerateDesignContextResponse. Fields start as empty strings, maps,
 * arrays or new objects, except configuration and serviceData, which start null, and the
 * primitives, which start at 0.0 and false.
 */
package com.quarevo.services.loose.cpdcore._2020_01;

import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.client.model.ServiceData;
import com.teamcenter.soa.internal.client.parse.InputParam;
import com.teamcenter.soa.internal.client.parse.XMLNamespace;

import java.math.BigInteger;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

@XMLNamespace("http://quarevo.com/Schemas/CpdCore/2020-01/DataManagement")
public interface DataManagement
{
	public static class CreateIn
	{
		public String clientId = "";
		public CreateInput data = new CreateInput();
	}

	public static class CreateInput 
	{
		public String boName = "";
		public Map<String, String> stringProps = new HashMap<String, String>();
		public Map<String, String[]> stringArrayProps = new HashMap<String, String[]>();
		public Map<String, Double> doubleProps = new HashMap<String, Double>();
		public Map<String, double[]> doubleArrayProps = new HashMap<String, double[]>();
		public Map<String, Float> floatProps = new HashMap<String, Float>();
		public Map<String, float[]> floatArrayProps = new HashMap<String, float[]>();
		/**
		 * Single integer values use BigInteger, so they are unbounded, but intArrayProps holds
		 * int[], so each array entry is limited to 32 bits.
		 */
		public Map<String, BigInteger> intProps = new HashMap<String, BigInteger>();
		public Map<String, int[]> intArrayProps = new HashMap<String, int[]>();
		public Map<String, Boolean> boolProps = new HashMap<String, Boolean>();
		public Map<String, boolean[]> boolArrayProps = new HashMap<String, boolean[]>();
		public Map<String, Calendar> dateProps = new HashMap<String, Calendar>();
		public Map<String, Calendar[]> dateArrayProps = new HashMap<String, Calendar[]>();
		public Map<String, ModelObject> objectProps = new HashMap<String, ModelObject>();
		public Map<String, ModelObject[]> objectArrayProps = new HashMap<String, ModelObject[]>();
		/**
		 * Maps a key to further CreateInput arrays, so one input can carry a tree of nested inputs
		 * of any depth.
		 */
		public Map<String, CreateInput[]> compoundCreateInput = new HashMap<String, CreateInput[]>();
	}
	
	public static class GenerateDesignContextOption
    {
        public ModelObject configuration = null;
        public ModelObject[] models = new ModelObject[0];
        /**
         * Has no initializer, so it is 0.0, and both flags below are false, unless the caller sets
         * them.
         */
        public double proximityDistance;
        public boolean includeReuseOnly;
        public boolean includeSubordinate;
    }

    public static class GenerateDesignContextInfo
    {
        public CreateIn createInput = new CreateIn();
        public GenerateDesignContextOption option = new GenerateDesignContextOption();
        public ModelObject[] designItems = new ModelObject[0];
    }

    public static class GenerateDesignContextResponse
    {
        public Map<String, ModelObject> clientIdMap = new HashMap<String, ModelObject>();
        public ServiceData serviceData;
    }
	
	@InputParam(names = "designContextInfos")
	public GenerateDesignContextResponse generateDesignContext(GenerateDesignContextInfo[] designContextInfos);
	
}
