/*
 * Declares the contract for one design-context operation and the plain data holders it sends and
 * receives. A caller fills an array of GenerateDesignContextInfo. Each entry bundles a CreateIn (a
 * client id plus typed property maps), an option block and the design items. The reply maps client
 * id strings to single model objects, alongside service data. Every holder's constructor pre-fills
 * its fields with empty strings, arrays or maps, so among reference fields only revRule and
 * serviceData start as null.
 */
package com.quarevo.services.internal.loose.cpdcore._2017_11;

import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.client.model.ServiceData;
import com.teamcenter.soa.internal.client.parse.InputParam;
import com.teamcenter.soa.internal.client.parse.XMLNamespace;

import java.math.BigInteger;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/**
 * The namespace URI ties this interface's types to the 2017-11 schema, apart from the 2017-05
 * interface that has the same simple name.
 */
@XMLNamespace(value = "http://quarevo.com/Schemas/Internal/CpdCore/2017-11/DataManagement")
public interface DataManagement {
    /**
     * This operation generates design contexts for the given design items.
     *
     * @param generateDesignContextInfos
     * Array of GenerateDesignContextInfo objects.
     *
     * @return
     * GenerateDesignContextResponse.
     */
    @SuppressWarnings("deprecation")
    @InputParam(names = "designContextInfos")
    public GenerateDesignContextResponse generateDesignContext(GenerateDesignContextInfo[] generateDesignContextInfos);

    /**
     * Groups the creation input, the options and the design items for one entry of the request
     * array.
     */
    public static class GenerateDesignContextInfo {
        public CreateIn createInput;
        public GenerateDesignContextOption option;
        public ModelObject[] designItems;

        /**
         * Fills every field, so a caller can set nested values such as createInput.data.boName
         * without creating the nested objects first.
         */
        public GenerateDesignContextInfo() {
            createInput = new CreateIn();
            option = new GenerateDesignContextOption();
            designItems = new ModelObject[0];
        }
    }

    public static class CreateIn {
        public String clientId;
        public CreateInput data;

        public CreateIn() {
            clientId = "";
            data = new CreateInput();
        }
    }

    /**
     * Carries a business object name plus one map per value type, with scalar and array variants
     * kept apart; single integers use BigInteger while integer arrays use int[].
     */
    public static class CreateInput {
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
        public Map<String, ModelObject> objectProps;
        public Map<String, ModelObject[]> objectArrayProps;
        /**
         * Nests further CreateInput arrays under a key, so inputs can form a tree of any depth.
         */
        public Map<String, CreateInput[]> compoundCreateInput;

        /**
         * Every map starts empty rather than null, so callers can put into any of them directly.
         */
        public CreateInput() {
            boName = "";
            stringProps = new HashMap<String, String>();
            stringArrayProps = new HashMap<String, String[]>();
            doubleProps = new HashMap<String, Double>();
            doubleArrayProps = new HashMap<String, double[]>();
            floatProps = new HashMap<String, Float>();
            floatArrayProps = new HashMap<String, float[]>();
            intProps = new HashMap<String, BigInteger>();
            intArrayProps = new HashMap<String, int[]>();
            boolProps = new HashMap<String, Boolean>();
            boolArrayProps = new HashMap<String, boolean[]>();
            dateProps = new HashMap<String, Calendar>();
            dateArrayProps = new HashMap<String, Calendar[]>();
            objectProps = new HashMap<String, ModelObject>();
            objectArrayProps = new HashMap<String, ModelObject[]>();
            compoundCreateInput = new HashMap<String, CreateInput[]>();
        }
    }

    public static class GenerateDesignContextOption {
        public ModelObject revRule;
        public ModelObject[] models;
        /**
         * Not set in the constructor, so it keeps the Java default of 0.0 unless the caller
         * assigns it.
         */
        public double proximityDistance;

        /**
         * revRule is left null explicitly, while models gets an empty array.
         */
        public GenerateDesignContextOption() {
            revRule = null;
            models = new ModelObject[0];
        }
    }

    public static class GenerateDesignContextResponse {
        /**
         * Maps each client id string to one model object; it starts empty, and serviceData stays
         * null until assigned.
         */
        public Map<String, ModelObject> clientIdMap;
        public ServiceData serviceData;

        public GenerateDesignContextResponse() {
            clientIdMap = new HashMap<String, ModelObject>();
        }
    }
}
