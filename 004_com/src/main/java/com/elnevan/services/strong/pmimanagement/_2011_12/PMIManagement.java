/*
 * Declares the 2011-12 version of the PMI management contract, with two operations and the plain
 * data classes they exchange. @XMLNamespace ties these types to a schema namespace, and
 * @InputParam gives the parameter names sent for each operation. Constructors fill in defaults.
 * Arrays and maps start empty, strings start as "", nested PMIData is created, and model object
 * references stay null. The serviceData fields of the response classes are not set by their
 * constructors.
 */
package com.elnevan.services.strong.pmimanagement._2011_12;

import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.client.model.ServiceData;
import com.teamcenter.soa.internal.client.parse.InputParam;
import com.teamcenter.soa.internal.client.parse.XMLNamespace;

import java.math.BigInteger;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/**
 * Each interface version carries its own namespace URI; the 2014-06 and 2015-10 interfaces declare
 * different ones.
 */
@XMLNamespace("http://elnevan.com/Schemas/PMIManagement/2011-12/PMIManagement")
public interface PMIManagement {

    /**
     * The parameter is sent as createPMIInputInfo, whatever the Java parameter is called.
     */
    @InputParam(names = {"createPMIInputInfo"})
    CreatePMIResponse createPMI(CreatePMIInputInfo[] p_createPMIInputInfo);
    /**
     * Sent under the name inputInfo rather than importPMIInputInfo, the same name the 2015-10
     * importPMIs2 uses.
     */
    @InputParam(names = {"inputInfo"})
    ImportPMIsResponse importPMIs(ImportPMIInputInfo[] p_importPMIInputInfo);
    
    // Complex type : CreatePMIInputInfo
    public static class CreatePMIInputInfo {
        public CreatePMIInputInfo() {
            targetObject = null;
            // pmiData starts as an empty PMIData rather than null, so properties can be put
            // straight into its maps; targetObject stays null until assigned.
            pmiData = new PMIData();
        }
    
        public ModelObject targetObject;
        public PMIData pmiData;
    } 
    
    // Complex type : CreatePMIOutput
    public static class CreatePMIOutput {
        public CreatePMIOutput() {
            targetObject = null;
            createdPMI = null;
        }
    
        public ModelObject targetObject;
        public ModelObject createdPMI;
    }
    
    // Complex type : CreatePMIResponse
    public static class CreatePMIResponse {
        public CreatePMIResponse() {
            // An empty array by default; serviceData is left null by this constructor.
            createPMIOutput = new CreatePMIOutput [0];
        }
    
        public CreatePMIOutput[] createPMIOutput;
        public ServiceData serviceData;
    } 
    
    // Complex type : ImportPMIInputInfo
    public static class ImportPMIInputInfo {
        public ImportPMIInputInfo() {
            sourceObject = null;
            targetObject = null;
            relationTypeObject = null;
            // The three type names default to empty strings, not null; the three object references
            // default to null.
            datasetTypeName = "";
            namedReferenceTypeName = "";
            pmiFormTypeName = "";
        }
    
        public ModelObject sourceObject;
        public ModelObject targetObject;
        public ModelObject relationTypeObject;
        public String datasetTypeName;
        public String namedReferenceTypeName;
        public String pmiFormTypeName;
    }
    
    // Complex type : ImportPMIsOutput
    public static class ImportPMIsOutput {
        public ImportPMIsOutput() {
            targetObject = null;
            // All three result arrays start empty, so a default-constructed instance can be
            // iterated without null checks.
            createdPMIs = new ModelObject [0];
            updatedPMIs = new ModelObject [0];
            markedAsDeletedPMIs = new ModelObject [0];
        }
    
        public ModelObject targetObject;
        public ModelObject[] createdPMIs;
        public ModelObject[] updatedPMIs;
        public ModelObject[] markedAsDeletedPMIs;
    }
    
    // Complex type : ImportPMIsResponse
    public static class ImportPMIsResponse {
        public ImportPMIsResponse() {
            importPMIsOutput = new ImportPMIsOutput [0];
        }
    
        public ImportPMIsOutput[] importPMIsOutput;
        public ServiceData serviceData;
    } 
    
    // Complex type : PMIData
    public static class PMIData {
        /**
         * Groups form properties into one map per value kind, each keyed by property name. Every
         * map starts empty and formType starts as "".
         */
        public PMIData() {
            formType = "";
            stringProps = new HashMap<String, String>();
            stringArrayProps = new HashMap<String, String[]>();
            doubleProps = new HashMap<String, Double>();
            doubleArrayProps = new HashMap<String, double[]>();
            floatProps = new HashMap<String, Float>();
            floatArrayProps = new HashMap<String, float[]>();
            // Scalar integers use BigInteger while integer arrays use int[], so a single value can
            // exceed the int range but array elements cannot.
            intProps = new HashMap<String, BigInteger>();
            intArrayProps = new HashMap<String, int[]>();
            boolProps = new HashMap<String, Boolean>();
            boolArrayProps = new HashMap<String, boolean[]>();
            dateProps = new HashMap<String, Calendar>();
            dateArrayProps = new HashMap<String, Calendar[]>();
            businessObjectProps = new HashMap<String, ModelObject>();
            businessObjectArrayProps = new HashMap<String, ModelObject[]>();
        }
    
        public String formType;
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
        public Map<String, ModelObject> businessObjectProps;
        public Map<String, ModelObject[]> businessObjectArrayProps;
    } 

}
