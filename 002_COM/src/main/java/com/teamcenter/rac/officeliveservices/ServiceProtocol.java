/*
 * Dispatches commands from an office client to Teamcenter services and returns the reply, which is
 * usually XML built by XMLProcessor. processInput switches on the command kind. A property write
 * or ask goes to processPropertyData, which saves the values with overwrite detection and fills a
 * new getObject command; processInput then runs that command recursively to read back values,
 * timestamps, overwrite lists and per-property errors. The other branches read a preference,
 * import a Word specification through a transient file upload, report deleted objects, and check
 * in or cancel checkout. processInput reads the session before any branch runs, so setSession must
 * be called first.
 */
package com.teamcenter.rac.officeliveservices;

import com.teamcenter.rac.kernel.FmsFileCacheProxy;
import com.teamcenter.rac.kernel.ServiceData;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentManager;
import com.teamcenter.rac.kernel.TCComponentType;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCPreferenceService;
import com.teamcenter.rac.kernel.TCProperty;
import com.teamcenter.rac.kernel.TCPropertyDescriptor;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.schemas.soa._2006_03.exceptions.ServiceException;
import com.teamcenter.services.rac.core.DataManagementService;
import com.teamcenter.services.rac.core.FileManagementService;
import com.teamcenter.services.rac.core.LanguageInformationService;
import com.teamcenter.services.rac.core.ReservationService;
import com.teamcenter.services.rac.core._2007_01.FileManagement;
import com.teamcenter.services.rac.core._2010_04.LanguageInformation;
import com.teamcenter.services.rac.core._2016_05.DataManagement;
import com.teamcenter.services.rac.importexport.FileImportExportService;
import com.teamcenter.services.rac.importexport._2008_06.FileImportExport;
import com.teamcenter.soa.client.model.ErrorStack;
import com.teamcenter.soa.client.model.ErrorValue;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import org.apache.log4j.Logger;

public class ServiceProtocol {
    /**
     * Severity levels 1 to 3 of a partial error; handleServiceData tests the literal level 3, so
     * only error-level entries make it fail.
     */
    static final int ERROR_severity_information = 1;
    static final int ERROR_severity_warning = 2;
    static final int ERROR_severity_error = 3;
    private static final Logger m_logger = Logger.getLogger(ServiceProtocol.class);
    /**
     * Code of a partial error that only reports a detected overwrite; processpartialErrors drops
     * it from per-property messages when the error stack's client id names no property.
     */
    static final int OVERWRITE_ERROR_CODE = 38510;
    /**
     * Session used for the component manager and for every service lookup in this class.
     */
    private TCSession session;

    public void setSession(TCSession session)
    {
        this.session = session;
    }

    public TCSession getSession()
    {
        return this.session;
    }

    /**
     * Runs one command and returns its reply. Reads, preferences, deletions and imports return
     * XML. Check-in and cancel-checkout return "Ok", or "Error" when a partial error has level 3.
     * A failed file transfer or import call returns null. An empty string comes back when a read
     * has nothing to report or a command kind has no branch.
     */
    @SuppressWarnings("rawtypes")
	public String processInput(Command cmd)
    {
        String output = "";

        // The map is keyed by client id; each value is a map of that object's properties (names to
        // read, or values sent by the client).
        HashMap map = (HashMap)cmd.getMap();
        Iterator it = map.keySet().iterator();
        TCComponentManager mgr = this.session.getComponentManager();
        // Stays null in the write branch; the overwrite list from a write travels back inside the
        // new command instead.
        HashMap overwriteMap = null;
        switch (cmd.getCommand())
        {
        case setObject:
        case askObject:
            // A write or an ask becomes a read. processPropertyData saves the values and loads
            // newCmd with the touched objects, messages and overwrite list, and the recursive call
            // returns XML for the objects as they now stand. With no property data, newCmd stays
            // empty and the reply is an empty string.
            Command newCmd = new Command();
            newCmd.setCommand(CommandLine.getObject);
            processPropertyData(cmd, cmd.getPropertyDataMap(), newCmd, overwriteMap);
            output = processInput(newCmd);
            break;
        case getObject:
            HashMap tcComponentMap = new HashMap();
            HashMap hashMap1 = new HashMap();
            HashMap timeStampMap = new HashMap();
            // Messages from the write step, keyed as id + "_" + property name, seed the error map,
            // so they go into the same XML as the values read back.
            HashMap errorMap = cmd.getMessageMap();
            boolean queryAllPrefFlag = cmd.getQueryAllPrefFlag();
            String objectUid = "";
            overwriteMap = cmd.getOverwriteMap();
            if (errorMap == null) {
                errorMap = new HashMap();
            }
            // Objects the server reported as overwritten are refreshed before their timestamp is
            // taken, so the client receives the newer modification date.
            if ((overwriteMap != null) && (overwriteMap.size() > 0)) {
                for (Iterator itr = overwriteMap.keySet().iterator(); itr.hasNext(); ) {
                    objectUid = (String)itr.next();
                    boolean isBomLine = false;
                    if (objectUid.startsWith("BOM::")) {
                        isBomLine = true;
                    }
                    getTimeStampMap(objectUid, cmd, mgr, timeStampMap, errorMap, isBomLine, true);
                }
            }
            while (it.hasNext())
            {
                String clientId = "";
                String uid = (String)it.next();

                boolean isBomLine = false;
                objectUid = uid;
                // ids of 5 to 13 characters are looked up as BOM lines
                if ((!uid.startsWith("BOM::")) && (uid.length() < 14) && (uid.length() > 4)) {
                    objectUid = "BOM::" + uid;
                    isBomLine = true;
                }
                // An id that already carries the prefix is a BOM line too; uid keeps the client's
                // form and is the key used in every output map.
                if (objectUid.startsWith("BOM::")) {
                    isBomLine = true;
                }
                try
                {
                    TCComponent comp = mgr.getTCComponent(objectUid);
                    // Type components are treated like missing objects and add nothing to the
                    // output.
                    if ((comp != null) && (!(comp instanceof TCComponentType)))
                    {
                        // Unrefreshed timestamps are only collected when the site option asks the
                        // user about conflicts.
                        if ((ClientEventHandler.getSiteOption() == SetPropertyOptions.QUERY_AND_SET_ALL) || (ClientEventHandler.getSiteOption() == SetPropertyOptions.QUERY_AND_SET_OVERWRITTEN))
                        {
                            getTimeStampMap(objectUid, cmd, mgr, timeStampMap, errorMap, isBomLine, false);
                        }

                        Object objectMap = map.get(uid);
                        Iterator itr = ((HashMap)objectMap).keySet().iterator();
                        HashMap hm = new HashMap();
                        while (itr.hasNext()) {
                            String propName = (String)itr.next();
                            // An unreadable property is reported with an empty value; a property
                            // whose value is null is left out.
                            try
                            {
                                String value = comp.getProperty(propName);
                                if (value != null)
                                    hm.put(propName, value);
                            }
                            catch (TCException e) {
                                hm.put(propName, "");
                            }
                        }
                        // An object with no reportable property is dropped from both maps.
                        if (hm.size() > 0)
                        {
                            tcComponentMap.put(uid, comp);
                            hashMap1.put(uid, hm);
                        }
                    }
                }
                catch (TCException e)
                {
                    // A lookup failure is recorded under the client's id, and the id is kept in
                    // both maps with a null value.
                    errorMap.put(uid, e);
                    tcComponentMap.put(uid, null);
                    hashMap1.put(uid, null);
                }
            }
            // With nothing read, nothing overwritten and no errors, the reply stays the empty
            // string instead of an XML document.
            if (((tcComponentMap != null) && (tcComponentMap.size() == 0)) && ((hashMap1 == null) || (hashMap1.size() == 0)) && ((overwriteMap == null) || (overwriteMap.size() == 0)) && ((errorMap == null) || (errorMap.size() == 0)))
            {
                break;
            }
            output = XMLProcessor.buildOutputXML(tcComponentMap, hashMap1, overwriteMap, errorMap, timeStampMap, false, queryAllPrefFlag);
            break;
        // Deleted objects are reported with a null component and the old properties the client
        // sent; the builder gets the flag set to true, unlike in the read branch.
        case objectsDeleted:
            HashMap deletedCompMap = new HashMap();
            HashMap oldPropertyMap = new HashMap();
            while (it.hasNext())
            {
                try
                {
                    String clientId = "";
                    String uid = (String)it.next();

                    String bomUid = uid;
                    if ((!uid.startsWith("BOM::")) && (uid.length() < 14) && (uid.length() > 4)) {
                        bomUid = "BOM::" + uid;
                    }
                    HashMap oldProperties = (HashMap)map.get(uid);
                    deletedCompMap.put(uid, null);
                    oldPropertyMap.put(uid, oldProperties);
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
            }
            output = XMLProcessor.buildOutputXML(deletedCompMap, oldPropertyMap, null, null, null, true, false);
            break;
        // Reads FilePath and applicationFormat from the command, with names matched
        // case-insensitively. It uploads that file as a transient file and imports it as a live
        // Word specification. It then downloads the import log and returns its local path as XML.
        // If several objects carry these properties, the last one read wins.
        case importSpec:
            String filepath = "";
            String applFormat = "";
            while (it.hasNext()) {
                try
                {
                    String uid = (String)it.next();

                    String bomLineUid = uid;
                    if ((uid.length() < 14) && (uid.length() > 4)) {
                        bomLineUid = "BOM::" + uid;
                    }
                    HashMap properties = (HashMap)map.get(uid);
                    Iterator itr = properties.keySet().iterator();
                    while (itr.hasNext()) {
                        String propertyName = (String)itr.next();
                        try {
                            if (propertyName.equalsIgnoreCase("FilePath")) {
                                // A list value is joined with commas; for any other non-String
                                // type getValueArray returns null and the raw value is cast to
                                // String instead.
                                filepath = getValueArray(properties, propertyName);
                                if (filepath == null) {
                                    filepath = (String)properties.get(propertyName);
                                }
                            }
                            else if (propertyName.equalsIgnoreCase("applicationFormat")) {
                                applFormat = getValueArray(properties, propertyName);
                                if (applFormat == null)
                                    applFormat = (String)properties.get(propertyName);
                            }
                        }
                        catch (Exception e) {
                            System.out.println("Exception :" + e.getMessage());
                        }
                    }
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
            }
            String className = "Requirement";
            FileImportExportService importExportService = FileImportExportService.getService(this.session);
            FileManagementService fmsService = FileManagementService.getService(this.session);
            // Only the name part is sent with the ticket request, and the full path is used for
            // the upload; with separator "\", "C:\docs\spec.docx" gives "spec.docx".
            String fileName = filepath.substring(filepath.lastIndexOf(System.getProperty("file.separator")) + 1); 
            String ticket = "";
            FileManagement.TransientFileInfo[] transientFileInfo = new FileManagement.TransientFileInfo[1];
            transientFileInfo[0] = new FileManagement.TransientFileInfo();
            transientFileInfo[0].deleteFlag = true;
            transientFileInfo[0].fileName = fileName;
            transientFileInfo[0].isBinary = false;
            FileManagement.GetTransientFileTicketsResponse response = null;
            String logFileWriteTicket = null;
            try {
                // A failure in the ticket request, the upload or the log download shows a modal
                // error box and ends the command with null.
                response = fmsService.getTransientFileTicketsForUpload(transientFileInfo);
                if (response == null) {
                    throw new Exception("No file ticket was generated");
                }
                // One file was requested, so only the first ticket in the response is used.
                ticket = response.transientFileTicketInfos[0].ticket;
            }
            catch (Exception e) {
                Registry r = Registry.getRegistry(this);
                MessageBox mbox = new MessageBox(r.getString("fileTicketError.ERRORMSG"), e.getMessage(), r.getString("fmserror.ERROR"), 1);
                mbox.setModal(true);
                mbox.setVisible(true);
                return null;
            }
            try {
                // The write ticket is registered with the file cache proxy, and the upload uses
                // the ticket returned by that call.
                String uploadTicket = FmsFileCacheProxy.RegisterTicket(ticket);

                FmsFileCacheProxy.uploadFileToPlm(uploadTicket, null, null, filepath);
            }
            catch (Exception e)
            {
                Registry r = Registry.getRegistry(this);
                MessageBox mbox = new MessageBox(r.getString("fileUploadError.ERRORMSG"), e.getMessage(), r.getString("fmserror.ERROR"), 1);
                mbox.setModal(true);
                mbox.setVisible(true);
                return null;
            }
            // A single input carries the uploaded file's ticket, the client's format, the
            // Requirement element type and the MSWordXMLLive specification type, with the live
            // flag set.
            FileImportExport.ImportFromApplicationInputData1[] normalizedMultiSpecInput = new FileImportExport.ImportFromApplicationInputData1[1];

            normalizedMultiSpecInput[0] = new FileImportExport.ImportFromApplicationInputData1();

            normalizedMultiSpecInput[0].applicationFormat = applFormat;

            normalizedMultiSpecInput[0].transientFileWriteTicket = ticket;

            normalizedMultiSpecInput[0].createSpecElementType = className;

            normalizedMultiSpecInput[0].specificationType = "MSWordXMLLive";
            normalizedMultiSpecInput[0].isLive = true;
            com.teamcenter.services.rac.importexport._2007_06.FileImportExport.ImportFromApplicationResponse impr = null;
            try {
                impr = importExportService.importFromApplication(normalizedMultiSpecInput);
                // The log file's read ticket is read from the first message of the first partial
                // error in the response.
                String[] messages = impr.serviceData.getPartialError(0).getMessages();

                // the log file read ticket follows the last ':' in the message
                int ticketStartIndex = messages[0].lastIndexOf(':');
                // The ticket starts two characters after the last colon and ends before the last
                // character; for "Log ticket: ABC." that gives "ABC".
                String baseLogFileReadTicket = messages[0].substring(ticketStartIndex + 2, messages[0].length() - 1);

                String downLoadTicket = null;
                try
                {
                    String logFileUploadTicket = FmsFileCacheProxy.RegisterTicket(baseLogFileReadTicket);



                    // The log is downloaded into the temp directory as errorlog.xml, and its
                    // absolute path is put under the key errorlog in both maps for the Word reply
                    // XML.
                    File f = FmsFileCacheProxy.DownLoadTransientFile("IMD", null, null, logFileUploadTicket, System.getProperty("java.io.tmpdir") + "errorlog.xml");

                    HashMap fileMap = new HashMap();
                    HashMap hashMap = new HashMap();
                    fileMap.put("errorlog", f.getAbsolutePath());
                    HashMap hM = new HashMap();
                    hM.put("errorlog", f.getAbsolutePath());
                    hashMap.put("errorlog", hM);
                    output = XMLProcessor.buildOutputXMLForWord(fileMap, hashMap, null, false);
                }
                catch (Exception e)
                {
                    Registry r = Registry.getRegistry(this);
                    MessageBox mbox = new MessageBox(r.getString("fileDownloadError.ERRORMSG"), e.getMessage(), r.getString("fmserror.ERROR"), 1);
                    mbox.setModal(true);
                    mbox.setVisible(true);
                    return null;
                }
            }
            catch (ServiceException e)
            {
                e.printStackTrace();
            }
            // When the import call throws, impr stays null and the command returns null.
            if (impr == null) {
                return null;
            }
            break;
        // Only the first key of the command map is used as the preference name.
        case getPreference:
            TCPreferenceService prefService = this.session.getPreferenceService();

            if (prefService == null)
                break;
            String valueString = "";
            if (it.hasNext()) {
                String preferenceString = (String)it.next();
                valueString = preferenceString;
            }
            String[] actualValues = null;

            if (valueString != "") {
                // The two localized-value preferences are answered from the language service, with
                // entry languages or display languages, and return the first language code in the
                // list.
                if ((valueString.equalsIgnoreCase("TC_language_localized_property_value_entry")) || (valueString.equalsIgnoreCase("TC_language_localized_property_value_display")))
                {
                    LanguageInformationService langService = LanguageInformationService.getService(this.session);
                    if (langService != null) {
                        LanguageInformation.LanguageResponse languageResponse = null;
                        if (valueString.equalsIgnoreCase("TC_language_localized_property_value_entry"))
                            languageResponse = langService.getLanguagesList("entryLanguage");
                        else if (valueString.equalsIgnoreCase("TC_language_localized_property_value_display")) {
                            languageResponse = langService.getLanguagesList("displayLanguages");
                        }
                        if ((languageResponse != null) && (languageResponse.languageList != null) && (languageResponse.languageList.length > 0)) {
                            actualValues = new String[1];
                            actualValues[0] = languageResponse.languageList[0].languageCode;
                        }

                    }

                }
                else
                {
                    // Any other name is read from the preference store.
                    actualValues = prefService.getStringValues(valueString);
                }
                HashMap hashMap = new HashMap();
                // Only the first value is returned, or an empty string when there is none.
                hashMap.put(valueString, ((actualValues != null) && (actualValues.length > 0)) ? actualValues[0] : "");
                HashMap prefComponentMap = new HashMap();
                // The same name-to-value map is given as both the component map and the property
                // map, under the key PreferenceValue.
                prefComponentMap.put("PreferenceValue", hashMap);
                HashMap prefPropertyMap = new HashMap();
                prefPropertyMap.put("PreferenceValue", hashMap);
                output = XMLProcessor.buildOutputXML(prefComponentMap, prefPropertyMap, null, null, null, false, false);
            }

            if (output == null) {
                return null;
            }
            break;
        // Resolves every client id to a component, checks in the ones found, and returns "Ok", or
        // "Error" when handleServiceData finds a level-3 entry.
        case checkInObjects:
            ArrayList checkInObjList = new ArrayList();
            while (it.hasNext()) {
                try
                {
                    String uid = (String)it.next();

                    checkInObjList.add(uid);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
            int size = checkInObjList.size();
            ReservationService reservationService = ReservationService.getService(getSession());



            // The array is sized for every id; count tracks how many were resolved and is used to
            // trim it afterwards.
            TCComponent[] arrayTCComps = new TCComponent[size];
            int count = 0;
            for (Iterator listItr = checkInObjList.iterator(); listItr.hasNext(); ) { String uid = (String)listItr.next();
            try {
                    TCComponent compss = null;

                    // Ids of 5 to 13 characters become BOM line ids here as well.
                    if ((uid.length() < 14) && (uid.length() > 4)) {
                        uid = "BOM::" + uid;
                    }
                    TCComponent bomViewRevComp = mgr.getTCComponent(uid);
                    // An id that resolves to nothing is skipped without an error.
                    if (bomViewRevComp == null)
                        continue;
                    if (uid.startsWith("BOM::")) {
                        // For a BOM line, the object checked in is its underlying component,
                        // constructed again from its uid through the model manager.
                        TCComponent bvr = bomViewRevComp.getUnderlyingComponent();

                        compss = (TCComponent)getSession().getSoaConnection().getModelManager().constructObject(bvr.getUid());
                    }
                    if (compss != null)
                        arrayTCComps[count] = compss;
                    else {
                        arrayTCComps[count] = bomViewRevComp;
                    }
                    count++;
                }
                catch (TCException e) {
                    e.printStackTrace();
                }

            }

            // Only the objects that were found are checked in.
            arrayTCComps = Arrays.copyOf(arrayTCComps, count);
            // An empty request makes no service call and still answers "Ok".
            if (checkInObjList.size() > 0) {
                ServiceData sData = reservationService.checkin(arrayTCComps);
                boolean status = handleServiceData(sData);
                if (!status)
                    return "Error";
            }
            output = "Ok";
            break;
        // Resolves ids exactly as the check-in branch does, then cancels the checkout of the
        // objects found.
        case cancelCheckOut:
            ArrayList cancelCheckOutList = new ArrayList();
            while (it.hasNext()) {
                try
                {
                    String uid = (String)it.next();

                    cancelCheckOutList.add(uid);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
            int numElements = cancelCheckOutList.size();
            ReservationService rService = ReservationService.getService(getSession());



            TCComponent[] arrayList = new TCComponent[numElements];
            int i = 0;
            for (Iterator listItr = cancelCheckOutList.iterator(); listItr.hasNext(); ) { String uid = (String)listItr.next();
            try {
                    if ((uid.length() < 14) && (uid.length() > 4)) {
                        uid = "BOM::" + uid;
                    }
                    TCComponent tcComp = mgr.getTCComponent(uid);
                    if (tcComp == null)
                        continue;

                    TCComponent compss = null;
                    if (uid.startsWith("BOM::")) {
                        TCComponent bvr = tcComp.getUnderlyingComponent();

                        compss = (TCComponent)getSession().getSoaConnection().getModelManager().constructObject(bvr.getUid());
                    }
                    if (compss != null)
                        arrayList[i] = compss;
                    else {
                        arrayList[i] = tcComp;
                    }
                    i++;
                }
                catch (TCException e) {
                    e.printStackTrace();
                }

            }

            // Trims the array to the components that were actually resolved.
            arrayList = Arrays.copyOf(arrayList, i);
            if (cancelCheckOutList.size() > 0) {
                ServiceData sData = rService.cancelCheckout(arrayList);
                boolean status = handleServiceData(sData);
                if (!status)
                    return "Error";
            }
            output = "Ok";
        }

        return output;
    }

    /**
     * Saves the client's new property values with overwrite detection and fills newCmd for the
     * read-back. The updated objects and objects with errors are added with their new values,
     * along with per-property messages, the overwrite list and the last-modified-user flag. Ids of
     * 5 to 13 characters are BOM-prefixed before lookup. The conflict handling sent to the server
     * depends on the ask-user flag and the site option.
     */
    @SuppressWarnings({ "unchecked", "rawtypes" })
	private void processPropertyData(Command cmd, Map<String, List<PropertyData>> propSetData, Command newCmd, HashMap overwriteMap)
    {
        // Maps each client id, BOM-prefixed where needed, to its property names and the value
        // arrays sent; these entries are what newCmd receives.
        HashMap props = new HashMap();
        if ((propSetData == null) || (propSetData.isEmpty())) {
            return;
        }
        // One input entry per client id, filled in the key order of propSetData.
        DataManagement.PropData[] setInput = new DataManagement.PropData[propSetData.size()];
        int i = 0;
        for (Object obj : propSetData.keySet()) {
            String clientId = (String)obj;

            setInput[i] = new DataManagement.PropData();
            List<PropertyData> propData = null;

            if (propSetData.containsKey(obj)) {
                propData = (List)propSetData.get(obj);
            }
            boolean isBomLine = false;
            if ((clientId.length() < 14) && (clientId.length() > 4)) {
                clientId = "BOM::" + clientId;
                isBomLine = true;
            }
            // getTcComponent looks the object up or constructs it; businessObject is null when
            // that fails.
            TCComponent comp = getTcComponent(clientId, isBomLine);
            setInput[i].businessObject = comp;

            // The client's recorded save time for the object is sent with it for the overwrite
            // check.
            setInput[i].lastSavedDateExportedToClient = getlastExportDateFromExcel(cmd, clientId);

            // The calendar's instant was already computed in the local zone, so switching to GMT
            // keeps the same moment and only changes how its fields read.
            TimeZone tz = TimeZone.getTimeZone("GMT");
            setInput[i].lastSavedDateExportedToClient.setTimeZone(tz);

            DataManagement.PropertyNameValuesStruct[] nameValues = new DataManagement.PropertyNameValuesStruct[propData.size()];
            int k = 0;
            HashMap propertyNameMap = new HashMap();
            for (PropertyData pData : propData) {
                nameValues[k] = GetPropertyNameValuesStruct(pData, comp);
                // The recorded values are the converted arrays, so an array property appears here
                // already split on commas.
                propertyNameMap.put(pData.PropertyName, nameValues[k].newValues);
                k++;
            }
            setInput[i].vecPropNameVal = nameValues;

            props.put(clientId, propertyNameMap);
            i++;
        }

        Map clientOptions = new HashMap();
        if (cmd.getAskUserFlag())
        {
            // When asking the user, QUERY_AND_SET_ALL requests skipping the save of all objects on
            // conflict, SET_PROPERTIES turns off overwrite detection, and
            // QUERY_AND_SET_OVERWRITTEN adds no option.
            if (ClientEventHandler.getSiteOption() == SetPropertyOptions.QUERY_AND_SET_ALL)
                clientOptions.put("SKIP_SAVING_ALL_OBJECTS_ON_CONFLICT", new String[] { "true" });
            else if (ClientEventHandler.getSiteOption() == SetPropertyOptions.SET_PROPERTIES)
                clientOptions.put("IGNORE_OVERWRITE_DETECTION", new String[] { "true" });
            else if (ClientEventHandler.getSiteOption() == SetPropertyOptions.QUERY_AND_SET_OVERWRITTEN);
        }
        else if ((!cmd.getAskUserFlag()) && (!clientOptions.containsKey("IGNORE_OVERWRITE_DETECTION")))
        {
            // Without asking the user, overwrite detection is turned off.
            clientOptions.put("IGNORE_OVERWRITE_DETECTION", new String[] { "true" });
        }

        // These two options are sent on every call, whatever the flags are.
        clientOptions.put("ENABLE_PSE_BULLETIN_BOARD", new String[] { "true" });

        clientOptions.put("ERROR_MODIFYING_NOT_CHECKEDOUT_OBJECTS", new String[] { "true" });

        DataManagementService dmService = DataManagementService.getService(getSession());

        Map<TCComponent, String[]> updatedObjPropMap = null;
        DataManagement.SetPropsAndDetectOverwriteResponse response = dmService.setPropertiesAndDetectOverwrite(setInput, clientOptions);
        String sourceObj;
        if (response != null) {
            int size = response.data.sizeOfUpdatedObjects();
            updatedObjPropMap = response.overwriteDetectedObjPropMap;

            // Each updated object whose uid matches a key in props is added to newCmd with the
            // values written to it; any exception for one object is ignored and the loop goes on.
            for (int i1 = 0; i1 < size; i1++) {
                TCComponent objts = null;
                try {
                    objts = response.data.getUpdatedObject(i1);
                    sourceObj = objts.getUid();

                    if (props.containsKey(sourceObj)) {
                        newCmd.addObject(sourceObj, (HashMap)props.get(sourceObj));
                    }

                }
                catch (Exception localException1)
                {
                }

            }

            // Objects with partial errors are added as well, together with their messages.
            processpartialErrors(response, newCmd, props, propSetData);

            if (cmd.getAskUserFlag()) {
                if ((updatedObjPropMap != null) && (updatedObjPropMap.size() > 0))
                {
                    // Each overwritten object is listed by uid with the display names of its
                    // conflicting properties; the internal name is used when the descriptor can't
                    // be read.
                    overwriteMap = new HashMap();
                    for (TCComponent objUpdated : updatedObjPropMap.keySet()) {
                        sourceObj = objUpdated.getUid();
                        String[] data = updatedObjPropMap.get(objUpdated);
                        // Clearing the cached values of the conflicting properties makes the
                        // read-back fetch the server's values.
                        objUpdated.clearCache(data);
                        List properties = new ArrayList();
                        for (int l = 0; l < data.length; l++) {
                            TCPropertyDescriptor tPropDesc = null;
                            try
                            {
                                tPropDesc = objUpdated.getTypeComponent().getPropertyDescriptor(data[l]);
                            } catch (TCException tEx) {
                                m_logger.error(tEx.getClass().getName(), tEx);
                            }
                            if (tPropDesc != null)
                                properties.add(tPropDesc.getDisplayName());
                            else {
                                properties.add(data[l]);
                            }
                        }
                        String[] stringProps = (String[])properties.toArray(new String[properties.size()]);

                        if (stringProps.length > 0)
                            overwriteMap.put(sourceObj, stringProps);
                        else if (data.length > 0) {
                            overwriteMap.put(sourceObj, data);
                        }
                    }

                    // For QUERY_AND_SET_ALL, the flag that processInput passes to the XML builder
                    // is also set.
                    if (ClientEventHandler.getSiteOption() == SetPropertyOptions.QUERY_AND_SET_ALL)
                        newCmd.setQueryAllPrefFlag(true);
                }
                // Set whenever the user is asked; it is null when no overwrite was detected.
                newCmd.setOverrwiteMap(overwriteMap);
            }

            // The timestamps taken during the read-back then carry the last modifying user.
            newCmd.setLastModifiedUserFlag(true);
        }
    }

    /**
     * Copies a property's new and old values into the service struct. For an array property, each
     * value is split on commas, and trailing empty parts are dropped: ["a,b,", "c"] becomes ["a",
     * "b", "c"]. With a null component or an unreadable property, the values are passed unchanged.
     */
    private DataManagement.PropertyNameValuesStruct GetPropertyNameValuesStruct(PropertyData pData, TCComponent comp)
    {
        DataManagement.PropertyNameValuesStruct p = new DataManagement.PropertyNameValuesStruct();
        p.propertyName = pData.PropertyName;
        p.newValues = pData.NewValues.toArray(new String[pData.NewValues.size()]);
        p.oldValues = pData.OldValues.toArray(new String[pData.OldValues.size()]);
        String propName = pData.PropertyName;
        TCProperty cProperty = null;
        try
        {
            if (comp != null)
                cProperty = comp.getTCProperty(propName);
        } catch (TCException tEx) {
            m_logger.error(tEx.getClass().getName(), tEx);
        }
        if ((cProperty != null) && (cProperty.getPropertyDescriptor().isArray()))
        {
            List tempNewProps = new ArrayList();

            for (int count = 0; count < pData.NewValues.size(); count++) {
                Collections.addAll(tempNewProps, pData.NewValues.get(count).split(",", 0));
            }

            List tempOldProps = new ArrayList();
            for (int count = 0; count < pData.OldValues.size(); count++) {
                Collections.addAll(tempOldProps, pData.OldValues.get(count).split(",", 0));
            }
            String[] tempNewArray = (String[])tempNewProps.toArray(new String[tempNewProps.size()]);
            String[] tempOldArray = (String[])tempOldProps.toArray(new String[tempOldProps.size()]);
            p.newValues = tempNewArray;
            p.oldValues = tempOldArray;
            return p;
        }
        return p;
    }

    /**
     * Turns partial errors from the write into messages on newCmd, keyed as the id without BOM::
     * plus "_" and the property name. An "id,property" client id gives one message built from all
     * of its error values. A plain id gives one message for each property the client sent for it,
     * leaving out the overwrite code. Either way, the affected object is added to newCmd.
     */
    private void processpartialErrors(DataManagement.SetPropsAndDetectOverwriteResponse response, Command newCmd, HashMap props, Map<String, List<PropertyData>> propSetData)
    {
        int globalCount = response.data.sizeOfPartialErrors();
        if (globalCount > 0)
        {
            for (int i = 0; i < globalCount; i++) {
                ErrorStack errors = response.data.getPartialError(i);
                String propName = "";
                String clientId = errors.getClientId();
                ErrorValue[] errValues = errors.getErrorValues();
                String newClientId = "";
                String propertyName = "";
                String rrr = "";
                // An empty client id adds neither a message nor an object.
                if (clientId.length() > 0) {
                    if (clientId.contains(",")) {
                        String[] strArray = clientId.split(",");
                        newClientId = strArray[0];
                        propertyName = strArray[1];

                        for (int count = 0; count < errValues.length; count++) {
                            rrr = rrr + errValues[count].getMessage();
                        }

                        String tempNewClientId = newClientId;

                        if (newClientId.startsWith("BOM::"))
                        {
                            // "BOM::AB12CD,Name" gives the message key "AB12CD_Name", while
                            // newClientId keeps the prefix for the props lookup below.
                            tempNewClientId = newClientId.substring(5);
                        }

                        if (rrr.length() > 0)
                            newCmd.addMessage(tempNewClientId + "_" + propertyName, new TCException(rrr));
                    }
                    else
                    {
                        String tempNewClientId = clientId;

                        if (tempNewClientId.startsWith("BOM::"))
                        {
                            tempNewClientId = tempNewClientId.substring(5);
                        }
                        // propSetData is keyed by the id the client sent, so the prefix is removed
                        // before the lookup.
                        List<PropertyData> propData = (List)propSetData.get(tempNewClientId);
                        for (PropertyData pData : propData) {
                            rrr = "";
                            propertyName = pData.PropertyName;
                            newClientId = clientId;
                            for (int count = 0; count < errValues.length; count++) {
                                // Overwrite conflicts are reported through the overwrite list, so
                                // their code is left out of these messages.
                                if (errValues[count].getCode() != OVERWRITE_ERROR_CODE) {
                                    rrr = rrr + errValues[count].getMessage();
                                }
                            }

                            if (newClientId.startsWith("BOM::"))
                            {
                                newClientId = newClientId.substring(5);
                            }

                            if (rrr.length() > 0)
                                newCmd.addMessage(newClientId + "_" + propertyName, new TCException(rrr));
                        }
                        // Restores the full id so it matches the prefixed keys of props.
                        newClientId = clientId;
                    }
                }
                // A matched object is added with its written values, and the cached value of the
                // last property named is cleared so the read-back fetches it again.
                if (props.containsKey(newClientId)) {
                    newCmd.addObject(newClientId, (HashMap)props.get(newClientId));

                    TCComponent comp = null;

                    comp = getTcComponent(newClientId, false);
                    if (comp != null)
                        comp.clearCache(propertyName);
                }
            }
        }
    }

    /**
     * Parses the client's stamp in the "yyyy:MM:dd:HH:mm:ss" pattern that getTimeStampMap writes,
     * as local time; the month is one-based in the stamp and zero-based in Calendar, hence the
     * minus one. Without a stamp, the current time is returned.
     */
    private Calendar getlastExportDateFromExcel(Command cmd, String clientId) {
        String excelObjTimeStamp = cmd.getExcelObjTimeStamp(clientId);
        String[] date = null;
        if (excelObjTimeStamp != null) {
            date = excelObjTimeStamp.split(":");
        }

        GregorianCalendar cal = new GregorianCalendar();
        if (date != null) {
            cal.set(Integer.parseInt(date[0]), Integer.parseInt(date[1]) - 1, Integer.parseInt(date[2]), Integer.parseInt(date[3]), Integer.parseInt(date[4]), Integer.parseInt(date[5]));
            // Resolve the instant now, in the local zone the stamp was written in, before the
            // caller switches the zone to GMT.
            cal.getTimeInMillis();
        }

        return cal;
    }
    @SuppressWarnings("unused")
    private TCComponent getTcComponent(String uid, boolean isBomLine) {
        TCComponent comp = null;
        TCComponentManager mgr = this.session.getComponentManager();
        try
        {
            comp = mgr.getTCComponent(uid);
            if (comp == null)
            {
                if (isBomLine) {
                    comp = mgr.getTCComponentGivenUid(uid, "TYPE::BOMLine::BOMLine::RuntimeBusinessObject");
                }
                else
                {
                    comp = (TCComponent)getSession().getSoaConnection().getModelManager().constructObject(uid);
                }
            }
        } catch (TCException e) {
            comp = null;
        }
        return comp;
    }
    @SuppressWarnings("unused")
    private boolean handleServiceData(ServiceData sD) {
        int globalCount = sD.sizeOfPartialErrors();
        String errorMsg = "";
        if (globalCount > 0)
        {
            for (int i = 0; i < globalCount; i++) {
                ErrorStack errors = sD.getPartialError(i);
                ErrorValue[] validation = errors.getErrorValues();
                int j = 0;

                String[] messages = errors.getMessages();

                for (j = 0; (messages != null) && (j < messages.length); j++)
                    switch (validation[j].getLevel())
                    {
                    default:
                        break;
                    case 3:
                        errorMsg = errorMsg + messages[j] + "\n";
                    }
            }
        }
        if (errorMsg.length() > 0) {
            m_logger.error(errorMsg);
            return false;
        }
        return true;
    }

    @SuppressWarnings("rawtypes")
	private String getValueArray(HashMap t, String key) {
        Object val = t.get(key);
        String value = "";
        if ((val instanceof String)) {
            value = (String)val;
        }
        else if ((val instanceof ArrayList)) {
            ArrayList list = (ArrayList)val;
            for (int i = 0; i < list.size(); i++) {
                value = ((String)list.get(i)) + "," + value;
            }
        }
        else {
            return null;
        }
        return value;
    }
    @SuppressWarnings("rawtypes")
	private void getTimeStampMap(String uid, Command cmd, TCComponentManager mgr, HashMap timeStampMap, HashMap errorMap, boolean isBomLine, boolean refresh)
    {
        try
        {
            TCComponent comp = mgr.getTCComponent(uid);
            if ((comp == null) || ((comp instanceof TCComponentType)))
            {
                return;
            }
            GregorianCalendar cal = new GregorianCalendar();
            // Formats in the local zone, the same zone getlastExportDateFromExcel parses in, so
            // the stamp round-trips.
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy:MM:dd:HH:mm:ss");

            Date date = null;

            String lastModUser = "";
            if (isBomLine) {
                TCComponent bvr = comp.getUnderlyingComponent();
                if (refresh) {
                    bvr.refresh();
                }
                if ((bvr != null) && (bvr.isValidPropertyName("last_mod_date"))) {
                    date = bvr.getDateProperty("last_mod_date");

                    if ((cmd.getLastModifiedUserFlag()) && (bvr != null)) {
                        TCProperty propLastModUser = bvr.getTCProperty("last_mod_user");
                        lastModUser = propLastModUser.getUIFValue();
                    }
                }
            }
            else {
                if (refresh) {
                    comp.refresh();
                }
                if (comp.isValidPropertyName("last_mod_date")) {
                    date = comp.getTCProperty("last_mod_date").getDateValue();

                    if ((cmd.getLastModifiedUserFlag()) && (comp != null)) {
                        TCProperty propLastModUser = comp.getTCProperty("last_mod_user");
                        lastModUser = propLastModUser.getUIFValue();
                    }
                }
            }
            // Without a modification date, the calendar keeps the current time and that is what
            // gets written.
            if (date != null)
                cal.setTime(date);
            String time = formatter.format(cal.getTime());
            if (cmd.getLastModifiedUserFlag()) {
                time = time + "_._";
                time = time + lastModUser;
            }
            timeStampMap.put(uid, time);
        } catch (TCException e) {
            errorMap.put(uid, e);
        }
    }
}
