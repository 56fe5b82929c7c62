package com.garlalia.services.strong.contmgmts1000d40._2014_06;

import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.client.model.ServiceData;
import com.teamcenter.soa.internal.client.parse.InputParam;
import com.teamcenter.soa.internal.client.parse.XMLNamespace;

import java.util.HashMap;
import java.util.Map;

/**
 * Every operation and structure in this interface belongs to this 2014-06 schema namespace.
 */
@XMLNamespace("http://garlalia.com/Schemas/ContMgmtS1000D40/2014-06/ContMgmtS1000D40")
public interface ContMgmtS1000D40 {
    /**
     * This operation executes the bulk import functionality.
     */
    @InputParam(names={"input"})
    public BulkImportResponse bulkImport(BulkImportInputInfo[] input);

    /**
     * This operation executes the incremental delivery functionality.
     */
    @InputParam(names={"input"})
    public IncrementalDeliveryResponse incrementalDelivery(IncrementalDeliveryInputInfo[] input);

    /**
     * This function executes BREX validation evaluation for the input list of business objects (e.g.: DMCs).
     */
    @InputParam(names={"input","isAsync"})
    public BrexResponse brexValidation(BrexInput[] input,boolean isAsync);

    /**
     * This function retrieves the SNS Default Values.
     */
    @InputParam(names={"input"})
    public SNSResponse getSNSDefaultValues(SNSInput[] input);

    /**
     * One input entry per business object. The clientId here and in each result structure lets
     * callers pair a result with the input entry that produced it.
     */
    public static class BulkImportInputInfo {
        public String clientId = "";
        public String transientFileReadTicket = "";
        public ModelObject businessObject = null;
        /**
         * Starts as an empty map, never null, so callers only put the entries they need.
         */
        public Map<String,String> keyValueArgs = new HashMap<String,String>();
    }

    public static class BulkImportData {
        public String clientId = "";
        /**
         * Left unset, this reads as false.
         */
        public boolean wasSuccessful;
    }

    public static class BulkImportResponse {
        /**
         * No default is given, so this stays null until it is assigned.
         */
        public ServiceData serviceData;
        /**
         * Starts as an empty array rather than null, so a response with no entries can be looped
         * over directly.
         */
        public BulkImportData[] data = new BulkImportData[0];
    }

    public static class IncrementalDeliveryInputInfo {
        public String clientId = "";
        public ModelObject businessObject = null;
        public Map<String,String> keyValueArgs = new HashMap<String,String>();
    }

    public static class IncrementalDeliveryData {
        public String clientId = "";
        public String deliveryFileTicket = "";
    }

    public static class IncrementalDeliveryResponse {
        public ServiceData serviceData;
        public IncrementalDeliveryData[] data = new IncrementalDeliveryData[0];
    }

    /** 
        This is a input structure for BREX validation.
     */
    public static class BrexInput {
        public String clientId = "";
        public ModelObject businessObject = null;
        /**
         * Two separate tickets: one for the data module content and one for the BREX rules file it
         * is checked against.
         */
        public String dmTransientFileReadTicket = "";
        public String brexFileReadTicket = "";
    }

    /** 
        This is a output structure for BREX validation.
     */
    public static class BrexData {
        public String clientId = "";
        /**
         * Left unset, this reads as false, which is the same value an invalid result has.
         */
        public boolean isValid;
    }

    /** 
        This is BREX Output Structure.
     */
    public static class BrexResponse {
        public BrexData[] data = new BrexData[0];
        public ServiceData serviceData;
        /**
         * A single log ticket for the whole call, not one per BrexData entry.
         */
        public String logTransientFileReadTicket = "";
    }

    /** 
        This is Input Structure of getSNSDefaultValues.
     */
    public static class SNSInput {
        public String clientId = "";
        public ModelObject object = null;
        public Map<String,String> keyValueArgs = new HashMap<String,String>();
    }

    /** 
        This is Output Structure of getSNSDefaultValues.
     */
    public static class SNSData {
        public String clientId = "";
        /**
         * Starts empty, so an entry with no defaults has an empty map rather than null.
         */
        public Map<String,String> defaultValueMap = new HashMap<String,String>();
    }

    /** 
        This is the SNS response structure.
     */
    public static class SNSResponse {
        public SNSData[] data = new SNSData[0];
        public ServiceData serviceData;
    }

}
