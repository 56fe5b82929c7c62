package com.garlalia.services.loose.contmgmts1000d40._2014_06;

import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.client.model.ServiceData;
import com.teamcenter.soa.internal.client.parse.InputParam;
import com.teamcenter.soa.internal.client.parse.XMLNamespace;

import java.util.HashMap;
import java.util.Map;

/**
 * SOA S1000D service used to perform BREX validation, bulk import, incremental
 * delivery and retrieval of SNS default values of DMs and Pubs.
 */
@XMLNamespace("http://garlalia.com/Schemas/ContMgmtS1000D40/2014-06/ContMgmtS1000D40")
public interface ContMgmtS1000D40 {
    /**
     * Result for one BrexInput, paired with it through clientId rather than by array position.
     */
    public static class BrexData {

        /**
         * Contains the corresponding ID of the BrexInput.
         */
        public String  clientId = "";

        /**
         * A Java boolean defaults to false, so an entry that is never set reads as not valid.
         */
        public boolean isValid;

    }

    /**
     * Input of a BREX validation.
     */
    public static class BrexInput {

        /**
         * User input field which contains the corresponding ID of the BREX input.
         */
        public String      clientId              = "";

        /**
         * The business object of the DataModule or Publication.
         */
        public ModelObject businessObject        = null;

        /**
         * Contains a read ticket of the DM or PUB file.
         */
        public String      dmTransientFileReadTicket  = "";

        /**
         * Contains a read ticket of the BREX file.
         */
        public String      brexFileReadTicket    = "";

    }

    /**
     * There is one log ticket for the whole call, while data holds one entry per input.
     */
    public static class BrexResponse {
        /**
         * Holds the BrexData for each BrexInput.
         */
        public BrexData[]   data = new BrexData[] {};

        /**
         * Contains partial errors /modified objects.
         */
        public ServiceData  serviceData;

        /**
         * Contains a read ticket of the BREX log file.
         */
        public String       logTransientFileReadTicket = "";

    }

    /**
     * Result for one BulkImportInputInfo, paired by clientId. wasSuccessful defaults to false when
     * unset.
     */
    public static class BulkImportData {
        /**
         * Contains the corresponding ID of the BulkImportInputInfo.
         */
        public String  clientId        = "";

        /**
         * Tells whether the import was successful.
         */
        public boolean wasSuccessful;

    }

    /**
     * Input of a bulk import.
     */
    public static class BulkImportInputInfo {
        /**
         * User input field which contains the corresponding ID of the
         * BulkImportInputInfo.
         */
        public String               clientId = "";

        /**
         * KeyValueArg input types for bulk import.
         */
        public Map<String, String>  keyValueArgs = new HashMap<String,String>();

        /**
         * Contains a read ticket of the file to import.
         */
        public String               transientFileReadTicket = "";

        /**
         * The business object of the bulk import.
         */
        public ModelObject          businessObject   = null;

    }

    /**
     * data defaults to an empty array, while serviceData stays null until it is filled.
     */
    public static class BulkImportResponse {
        /**
         * Holds the BulkImportData for each BulkImportInputInfo.
         */
        public BulkImportData[] data = new BulkImportData[] {};

        /**
         * Contains partial errors /modified objects.
         */
        public ServiceData      serviceData;
    }

    /**
     * Contains the details of the DMs/PUBs for which the incremental delivery
     * needs to be performed.
     * 
     */
    public static class IncrementalDeliveryInputInfo {

        /**
         * User input field which contains the corresponding ID of the
         * IncrementalDeliveryInputInfo.
         */
        public String      clientId = "";

        /**
         * The business object of the incremental delivery.
         */
        public ModelObject businessObject        = null;

        /**
         * The key value arguments for incremental delivery.
         */
        public Map<String, String>  keyValueArgs = new HashMap<String,String>();

    }

    /**
     * Result for one IncrementalDeliveryInputInfo, paired by clientId.
     */
    public static class IncrementalDeliveryData {
        /**
         * Contains the corresponding ID of the IncrementalDeliveryInputInfo.
         */
        public String clientId = ""; // client id for input

        /**
         * Contains a read ticket of the delivery file.
         */
        public String deliveryFileTicket = ""; // delivery file read ticket

    }

    /**
     * data defaults to an empty array, while serviceData stays null until it is filled.
     */
    public static class IncrementalDeliveryResponse {
        /**
         * Holds the IncrementalDeliveryData for each IncrementalDeliveryInputInfo.
         */
        public IncrementalDeliveryData[] data = new IncrementalDeliveryData[] {};

        /**
         * Contains partial errors /modified objects.
         */
        public ServiceData               serviceData; // the service data

    }

    /**
     * Result for one SNSInput. Its defaultValueMap starts as a fresh HashMap for each instance, so
     * entries are never shared between results.
     */
    public static class SNSData {

        /**
         * Echoes the clientId of the SNSInput this result belongs to.
         */
        public String              clientId      = "";

        /**
         * Get the default values.
         */
        public Map<String, String> defaultValueMap = new HashMap<String,String>();

    }

    /**
     * Contains the business object of the DM/PUB and its key/value arguments.
     */
    public static class SNSInput {

        /**
         * User input field which contains the corresponding ID of the SNSInput.
         */
        public String              clientId      = "";

        /**
         * The business object of the DataModule or Publication.
         */
        public ModelObject         object = null;

        /**
         * keyValueArgs input types for SNS values.
         */
        public Map<String, String> keyValueArgs = new HashMap<String,String>();

    }

    /**
     * data defaults to an empty array, while serviceData stays null until it is filled.
     */
    public static class SNSResponse {
        /**
         * Holds the SNSData for each SNSInput.
         */
        public SNSData[]   data         = new SNSData[] {};

        /**
         * Contains partial errors /modified objects.
         */
        public ServiceData serviceData;

    }

    /**
     * Gets the SNS default values of DMs and PUBs.
     * 
     * @param input The SNS inputs.
     * 
     * @return The SNS default values for each input, together with the service data.
     */
    @InputParam(names = "input")
    SNSResponse getSNSDefaultValues(SNSInput[] input);
    /**
     * Validates DMs and PUBs against BREX.
     *
     * @param input The BREX inputs.
     * 
     * @param isAsync Whether the validation runs asynchronously.
     *
     * @return The validation result for each input, a read ticket of the log file
     * and the service data.
     */
    @InputParam(names = {"input","isAsync"})
    BrexResponse brexValidation(BrexInput[] input, boolean isAsync);

    /**
     * Bulk import of DMs and PUBs.
     * 
     * @param input The bulk import inputs.
     * 
     * @return The import result for each input, together with the service data.
     */
    @InputParam(names = "input")
    BulkImportResponse bulkImport(BulkImportInputInfo[] input);

    /**
     * Incremental delivery.
     * 
     * @param input The incremental delivery inputs.
     * 
     * @return The delivery file ticket for each input, together with the service data.
     */
    @InputParam(names = "input")
    IncrementalDeliveryResponse incrementalDelivery(IncrementalDeliveryInputInfo[] input);
}
