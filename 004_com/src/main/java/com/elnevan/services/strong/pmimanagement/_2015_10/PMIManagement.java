/*
 * Declares the 2015-10 operations: reading PMI properties for input business objects, and a second
 * import variant that reuses the 2011-12 import response. Properties come back grouped in PMIInfo
 * records. Each record holds one typed array per value kind (int, double, string, date, bool), and
 * each entry pairs a name with a value. Constructors make arrays empty and strings "". Model
 * object references and Calendar values stay null, and primitive values start at zero or false.
 */
package com.elnevan.services.strong.pmimanagement._2015_10;

import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.client.model.ServiceData;
import com.teamcenter.soa.internal.client.parse.InputParam;
import com.teamcenter.soa.internal.client.parse.XMLNamespace;

import java.util.Calendar;

@XMLNamespace("http://elnevan.com/Schemas/PMIManagement/2015-10/PMIManagement")
public interface PMIManagement {

    /**
     * Sent under the parameter name input.
     */
    @InputParam(names = {"input"})
    GetPMIPropertiesResponse getPMIProperties(GetPMIPropertiesInputData[] p_getPMIPropertiesTarget);
    /**
     * Returns the 2011-12 ImportPMIsResponse, so results are read through the same createdPMIs,
     * updatedPMIs and markedAsDeletedPMIs arrays as importPMIs.
     */
    @InputParam(names = {"inputInfo"})
    com.elnevan.services.strong.pmimanagement._2011_12.PMIManagement.ImportPMIsResponse importPMIs2(ImportPMIInputInfo2[] p_importPMIInputInfo);
    
    // Complex type : GetPMIPropertiesInputData
    public static class GetPMIPropertiesInputData {
        public GetPMIPropertiesInputData() {
            inputBO = null;
            // The type and property-name filters default to empty arrays; inputBO and contextBO
            // stay null until assigned.
            occTypes = new String [0];
            objTypes = new String [0];
            pmiPropertyNames = new String [0];
            contextBO = null;
        }
    
        public ModelObject inputBO;
        public String[] occTypes;
        public String[] objTypes;
        public String[] pmiPropertyNames;
        public ModelObject contextBO;
    }
    
    // Complex type : GetPMIPropertiesOutput
    public static class GetPMIPropertiesOutput {
        public GetPMIPropertiesOutput() {
            inputBO = null;
            pmiInfos = new PMIInfo [0];
        }
    
        public ModelObject inputBO;
        public PMIInfo[] pmiInfos;
    }
    
    // Complex type : GetPMIPropertiesResponse
    public static class GetPMIPropertiesResponse {
        public GetPMIPropertiesResponse() {
            output = new GetPMIPropertiesOutput [0];
        }
    
        public GetPMIPropertiesOutput[] output;
        public ServiceData serviceData;
    }
    
    // Complex type : ImportPMIInputInfo2
    public static class ImportPMIInputInfo2 {
        /**
         * Same fields as the 2011-12 ImportPMIInputInfo, plus accountabilityIdsToImport, which
         * defaults to an empty int array.
         */
        public ImportPMIInputInfo2() {
            sourceObject = null;
            targetObject = null;
            relationTypeObject = null;
            datasetTypeName = "";
            namedReferenceTypeName = "";
            pmiFormTypeName = "";
            accountabilityIdsToImport = new int [0];
        }
    
        public ModelObject sourceObject;
        public ModelObject targetObject;
        public ModelObject relationTypeObject;
        public String datasetTypeName;
        public String namedReferenceTypeName;
        public String pmiFormTypeName;
        public int[] accountabilityIdsToImport;
    }
    
    // Complex type : PMIBoolPropertyInfo
    public static class PMIBoolPropertyInfo {
        public PMIBoolPropertyInfo() {
            name = "";
        }
    
        public String name;
        /**
         * A primitive, so a default-constructed instance reports false rather than null.
         */
        public boolean value;
    }
    
    // Complex type : PMIDatePropertyInfo
    public static class PMIDatePropertyInfo {
        public PMIDatePropertyInfo() {
            name = "";
        }
    
        public String name;
        /**
         * Starts null, unlike the primitive values of the int, double and bool property info
         * classes.
         */
        public Calendar value;
    }
    
    // Complex type : PMIDoublePropertyInfo
    public static class PMIDoublePropertyInfo {
        public PMIDoublePropertyInfo() {
            name = "";
        }
    
        public String name;
        /**
         * A primitive, so it starts at 0.0.
         */
        public double value;
    }
    
    // Complex type : PMIInfo
    public static class PMIInfo {
        /**
         * pmiID starts as "" and every typed property array starts empty.
         */
        public PMIInfo() {
            pmiID = "";
            pmiIntPropertyInfos = new PMIIntPropertyInfo [0];
            pmiDoublePropertyInfos = new PMIDoublePropertyInfo [0];
            pmiStringPropertyInfos = new PMIStringPropertyInfo [0];
            pmiDatePropertyInfos = new PMIDatePropertyInfo [0];
            pmiBoolPropertyInfos = new PMIBoolPropertyInfo [0];
        }
    
        public String pmiID;
        public PMIIntPropertyInfo[] pmiIntPropertyInfos;
        public PMIDoublePropertyInfo[] pmiDoublePropertyInfos;
        public PMIStringPropertyInfo[] pmiStringPropertyInfos;
        public PMIDatePropertyInfo[] pmiDatePropertyInfos;
        public PMIBoolPropertyInfo[] pmiBoolPropertyInfos;
    }
    
    // Complex type : PMIIntPropertyInfo
    public static class PMIIntPropertyInfo {
        public PMIIntPropertyInfo() {
            name = "";
        }
    
        public String name;
        /**
         * An int, so values outside the 32-bit range cannot be carried here, unlike the BigInteger
         * intProps of the 2011-12 PMIData.
         */
        public int value;
    }
    
    // Complex type : PMIStringPropertyInfo
    public static class PMIStringPropertyInfo {
        public PMIStringPropertyInfo() {
            name = "";
            // Both name and value default to empty strings, so neither is null on a new instance.
            value = "";
        }
    
        public String name;
        public String value;
    } 

}
