package com.teamcenter.rac.viewer.stylesheet.viewer;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.teamcenter.rac.kernel.SoaUtil;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCExceptionPartial;
import com.teamcenter.rac.kernel.TCPropertyDescriptor;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.GuidUtil;
import com.teamcenter.rac.util.Utilities;
import com.teamcenter.services.rac.core.LOVService;
import com.teamcenter.services.rac.core._2013_05.LOV.InitialLovData;
import com.teamcenter.services.rac.core._2013_05.LOV.LOVColumnNames;
import com.teamcenter.services.rac.core._2013_05.LOV.LOVData;
import com.teamcenter.services.rac.core._2013_05.LOV.LOVInput;
import com.teamcenter.services.rac.core._2013_05.LOV.LOVSearchResults;
import com.teamcenter.services.rac.core._2013_05.LOV.LOVValueRow;
import com.teamcenter.services.rac.core._2013_05.LOV.LovFilterData;
import com.teamcenter.services.rac.core._2013_05.LOV.ValidateLOVValueSelectionsResponse;

import java.text.DateFormat;
import java.text.MessageFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.swt.browser.Browser;

public class HTMLStyleSheetLOVViewer
{
   private static final Logger logger = Logger.getLogger(HTMLStyleSheetLOVViewer.class);
   
   private static final int NUM_ROWS_TO_LOAD_VALUE = 50;
   private static final int MAX_RESULTS_TO_PROCESS_VALUE = 2000;
   
   private HTMLStyleSheetViewer m_htmlStyleSheetViewer;
   
   /**
    * Indicates whether we should emit the LOV rows as an embedded tree structure, or a flattened linear structure.
    */
   private boolean m_option_EmbedLovStructure;
   private Browser m_browser;
   
   /**
    *  HashMap used to track processed LOV models within a viewing session.
    */
   private Map<String, LOVData> m_map_lovModelId2LOVData = Collections.synchronizedMap(new HashMap<String, LOVData>());
   
   /**
    * These variables are used to control debugging and diagnostic output of this viewer.
    */
   private boolean m_debug_IncludeDependentProperties = true;
   private boolean m_debug_IncludePropertyData = true;
   private boolean m_debug_IncludeRowIndex = true;
      
   /**
    * Initialize this Viewer instance
    * @param o_htmlStyleSheetViewer
    * @param o_browser
    */
   public HTMLStyleSheetLOVViewer(HTMLStyleSheetViewer o_htmlStyleSheetViewer, Browser o_browser)
   {
      m_htmlStyleSheetViewer = o_htmlStyleSheetViewer;
      m_browser = o_browser;
   }
   
   /**
    * Launch a System Busy progress worker to service this LOV request.
    * @param jsonPayload - JSON request package
    */
   public void requestInitialLOVValues(String jsonPayload)
   {
      IC_RequestInitialValuesJob job = new IC_RequestInitialValuesJob(jsonPayload);
      job.setUser(true);
      job.schedule();
   }
   


   /**
    * Launch a System Busy progress worker to service this LOV request.
    * @param jsonPayload - JSON request package
    * @throws TCException
    */
   public void requestNextLOVValues(String jsonPayload) throws TCException
   {
      IC_RequestNextValuesJob job = new IC_RequestNextValuesJob(jsonPayload);
      job.setUser(true);
      job.schedule();
   }
   
   
   
   /**
    * Launch a System Busy progress worker to service this LOV request.
    * @param jsonPayload  - JSON content
    * @throws TCException
    */
   public void requestValidateLOVValueSelections(String jsonPayload) throws TCException
   {
      IC_RequestValidateJob job = new IC_RequestValidateJob(jsonPayload);
      job.setUser(true);
      job.schedule();
   }
   
   
   
   /**
    * Async JOB handler to process LOV Initial return value request
    */
   private class IC_RequestInitialValuesJob extends Job
   {
      private String m_jsonPayload;
      
      
      public IC_RequestInitialValuesJob(String jsonPayloadIn)
      {
         super("");
         m_jsonPayload = jsonPayloadIn;
      }
      
      
      @SuppressWarnings("boxing")
      @Override
      protected IStatus run( IProgressMonitor monitor )
      {
         StringBuilder sb_JSONresult = new StringBuilder();
         
         String dispPropId = "";
         String uid = "?";
         String propName = "?";
         
         try
         {
            m_htmlStyleSheetViewer.validateAndLogJSONContent(">>>>> RequestInitialLOVValues", null, m_jsonPayload, true); //$NON-NLS-1$

            JsonParser jsonParser = new JsonParser();
            JsonElement jsonElem  = jsonParser.parse(m_jsonPayload);
            JsonObject o_payload = jsonElem.getAsJsonObject();
            
            dispPropId = o_payload.has("dispPropId") ? o_payload.get("dispPropId").getAsString() : ""; //$NON-NLS-1$ //$NON-NLS-2$

            TCComponent tcComponent = m_htmlStyleSheetViewer.resolveTCComponent(o_payload);
            
            if( tcComponent != null )
            {
               uid = tcComponent.getUid();
               propName = o_payload.has("propName") ? o_payload.get("propName").getAsString() : ""; //$NON-NLS-1$ //$NON-NLS-2$
               
               if( tcComponent.isValidPropertyName(propName) )
               {
                  TCSession tcSession = tcComponent.getSession();

                  TCPropertyDescriptor o_propertyDescriptor = tcComponent.getTCProperty(propName).getDescriptor();
                  
                  String userEnteredValue = "";
                  JsonElement jsonElementUserEnteredValue = o_payload.has("userEnteredValue") ? o_payload.get("userEnteredValue") : null; //$NON-NLS-1$ //$NON-NLS-2$
                  if( jsonElementUserEnteredValue != null && !(jsonElementUserEnteredValue instanceof JsonNull) )
                     userEnteredValue = jsonElementUserEnteredValue.getAsString();
                  
                  int      sortOrder = o_payload.has("sortOrder") ? o_payload.get("sortOrder").getAsInt() : 1; //$NON-NLS-1$ //$NON-NLS-2$
                  String sortPropName = o_payload.has("sortColumnName") ? o_payload.get("sortColumnName").getAsString() : "lov_values"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
                  
                  Map<String, String[]> propertyValues = extractModifiedPropertiesMap(o_propertyDescriptor.getType(), o_payload); 
                  
                  if( m_htmlStyleSheetViewer.getDebugLogJSONDetailsLevel() > 2 )
                     logger.info(String.format("userEnteredValue: '%s' sortOrder: '%d' sortColumnName: '%s'", userEnteredValue, sortOrder, sortPropName)); //$NON-NLS-1$
                                    
                  InitialLovData initialLovData = buildInitialLOVData(tcComponent, propName, userEnteredValue, sortOrder, sortPropName, propertyValues);
                                 
                  LOVService lovService = LOVService.getService(tcSession);
                  LOVSearchResults lovResults = lovService.getInitialLOVValues(initialLovData);
                  
                  String lovModelId = "?";
                  TCExceptionPartial tcExceptionPartial = null;
                  
                  if( lovResults != null )
                  {
                     lovModelId = GuidUtil.generateGUID();
                     m_map_lovModelId2LOVData.put(lovModelId, lovResults.lovData);
                     
                     tcExceptionPartial = SoaUtil.checkPartialErrorsNoThrow(lovResults.serviceData);
                  }
                  
                  if( tcExceptionPartial != null )
                  {
                     appendJSONResultExceptionOccured(dispPropId, null, uid, propName, tcExceptionPartial.getLocalizedMessage(), sb_JSONresult);                     
                  }
                  else
                  {
                     String[] propertyDisplayValues = null; // unused currently

                     String internalPropValueString = tcComponent.getProperty(propName);
                     String[] currentValue = internalPropValueString.contains(",") ? internalPropValueString.split(",") : new String[] { internalPropValueString };
                     
                     appendJSONResultsFromSearch(tcSession, lovResults, dispPropId, lovModelId, uid, propName, tcComponent.getTCProperty(propName).getDescriptor(), userEnteredValue, currentValue, sb_JSONresult);
                  }
               }
               else
                  appendJSONResultInvalidPropertyName(dispPropId, null, uid, propName, sb_JSONresult);
            }
            else
               appendJSONResultInvalidUIDParameter(dispPropId, null, uid, propName, sb_JSONresult);
         }
         catch(TCException | RuntimeException e)
         {
            logger.error(e.getLocalizedMessage(), e);
            
            sb_JSONresult.delete(0, sb_JSONresult.length()); // 0-based deletion
            appendJSONResultExceptionOccured(dispPropId, null, uid, propName, e.getLocalizedMessage(), sb_JSONresult);
         }
         
         final String jsonPayloadRet = sb_JSONresult.toString();
         m_htmlStyleSheetViewer.validateAndLogJSONContent("RequestInitialLOVValues >>>>>", propName, jsonPayloadRet, true); //$NON-NLS-1$ 
         
         m_browser.getDisplay().asyncExec(new Runnable()
         {
            @Override
            public void run()
            {
               m_browser.execute(String.format("finishInitialLOVValues('%s')", toJavaScriptStringContent(jsonPayloadRet))); //$NON-NLS-1$
             }
         } );

         return Status.OK_STATUS;
      }
   }
   
   
   
   
   /**
    * Async JOB handler to process LOV next values request
    */
   private class IC_RequestNextValuesJob extends Job
   {
      private String m_jsonPayload;
      
      
      public IC_RequestNextValuesJob(String jsonPayloadIn)
      {
         super("");
         m_jsonPayload = jsonPayloadIn;
      }
      
      
      @Override
      protected IStatus run( IProgressMonitor monitor )
      {
         StringBuilder sb_JSONresult = new StringBuilder();
         
         String dispPropId = "";
         String uid = "?";
         String propName = "?";
         
         try
         {
            m_htmlStyleSheetViewer.validateAndLogJSONContent(">>>>> RequestNextLOVValues", null, m_jsonPayload, true); //$NON-NLS-1$

            JsonParser jsonParser = new JsonParser();
            JsonElement jsonElem  = jsonParser.parse(m_jsonPayload);
            JsonObject o_payload = jsonElem.getAsJsonObject();
            
            dispPropId = o_payload.has("dispPropId") ? o_payload.get("dispPropId").getAsString() : ""; //$NON-NLS-1$ //$NON-NLS-2$

            TCComponent tcComponent = m_htmlStyleSheetViewer.resolveTCComponent(o_payload);
            
            if( tcComponent != null )
            {
               uid = tcComponent.getUid();
               propName = o_payload.has("propName") ? o_payload.get("propName").getAsString() : ""; //$NON-NLS-1$ //$NON-NLS-2$
               
               if( tcComponent.isValidPropertyName(propName) )
               {
                  if( o_payload.has("lovModelId") ) //$NON-NLS-1$
                  {
                     String lovModelId = o_payload.get("lovModelId").getAsString(); //$NON-NLS-1$
                     LOVData lovData = m_map_lovModelId2LOVData.get(lovModelId);

                     if( lovData != null )
                     {
                        TCSession tcSession = tcComponent.getSession();
                        if( propName != null )
                        {
                           LOVService lovService = LOVService.getService(tcSession);
                           LOVSearchResults lovResults = lovService.getNextLOVValues(lovData);
                           TCExceptionPartial tcExceptionPartial = SoaUtil.checkPartialErrorsNoThrow(lovResults.serviceData);
                           
                           if( tcExceptionPartial != null )
                           {
                              appendJSONResultExceptionOccured(dispPropId, lovModelId, uid, propName, tcExceptionPartial.getLocalizedMessage(), sb_JSONresult);                     
                           }
                           else
                           {
                              String userEnteredValue = o_payload.has("userEnteredValue") && !o_payload.get("userEnteredValue").isJsonNull() ? o_payload.get("userEnteredValue").getAsString() : null; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
                              appendJSONResultsFromSearch(tcSession, lovResults, dispPropId, lovModelId, uid, propName, tcComponent.getTCProperty(propName).getDescriptor(), userEnteredValue, null, sb_JSONresult);
                           }
                        }
                        else
                           appendJSONResultInvalidUIDParameter(dispPropId, lovModelId, uid, propName, sb_JSONresult);
                     }
                     else
                        appendJSONResultInvalidLOVModelID(dispPropId, lovModelId, uid, propName, sb_JSONresult);
                  }
                  else
                     appendJSONResultNoLOVModelIDSpecified(dispPropId, null, uid, propName, sb_JSONresult);
               }
               else
                  appendJSONResultInvalidPropertyName(dispPropId, null, uid, propName, sb_JSONresult);
            }
            else
               appendJSONResultInvalidUIDParameter(dispPropId, null, uid, propName, sb_JSONresult);
         }
         catch(TCException | RuntimeException e)
         {
            logger.error(e.getLocalizedMessage(), e);
            
            sb_JSONresult.delete(0, sb_JSONresult.length()); // 0-based deletion
            appendJSONResultExceptionOccured(dispPropId, null, uid, propName, e.getLocalizedMessage(), sb_JSONresult);
         }
         
         final String jsonPayloadRet = sb_JSONresult.toString();
         m_htmlStyleSheetViewer.validateAndLogJSONContent("RequestNextLOVValues >>>>>", propName, jsonPayloadRet, true); //$NON-NLS-1$ 
         
         m_browser.getDisplay().asyncExec(new Runnable()
         {
            @Override
            public void run()
            {
               m_browser.execute(String.format("finishNextLOVValues('%s')", toJavaScriptStringContent(jsonPayloadRet))); //$NON-NLS-1$
             }
         } );

         return Status.OK_STATUS;
      }
   }
   
   
   
   /**
    * Async JOB handler to process LOV Validation request
    */
   private class IC_RequestValidateJob extends Job
   {
      private String m_jsonPayload;
      
      
      public IC_RequestValidateJob(String jsonPayloadIn)
      {
         super("");
         m_jsonPayload = jsonPayloadIn;
      }
      
      
      @SuppressWarnings("boxing")
      @Override
      protected IStatus run( IProgressMonitor monitor )
      {
         StringBuilder sb_JSONresult = new StringBuilder();
         
         String dispPropId = "";
         String uid = "?";
         String propName = "?";
         
         try
         {
            m_htmlStyleSheetViewer.validateAndLogJSONContent(">>>>> RequestValidateLOVValueSelections", null, m_jsonPayload, true); //$NON-NLS-1$

            JsonParser jsonParser = new JsonParser();
            JsonElement jsonElem  = jsonParser.parse(m_jsonPayload);
            JsonObject o_payload = jsonElem.getAsJsonObject();
            
            dispPropId = o_payload.has("dispPropId") ? o_payload.get("dispPropId").getAsString() : ""; //$NON-NLS-1$ //$NON-NLS-2$
            String lovModelId = o_payload.has("lovModelId") ? o_payload.get("lovModelId").getAsString() : null; //$NON-NLS-1$ //$NON-NLS-2$
            propName = o_payload.has("propName") ? o_payload.get("propName").getAsString() : ""; //$NON-NLS-1$ //$NON-NLS-2$
            JsonObject selectedValue = o_payload.has("selectedValue") ? o_payload.get("selectedValue").getAsJsonObject() : null; //$NON-NLS-1$ //$NON-NLS-2$
            String userEnteredValue = o_payload.has("userEnteredValue") && !o_payload.get("userEnteredValue").isJsonNull() ? o_payload.get("userEnteredValue").getAsString() : null; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
            
            TCComponent tcComponent = m_htmlStyleSheetViewer.resolveTCComponent(o_payload);

            if( tcComponent != null )
            {
               uid = tcComponent.getUid();
               
               if( tcComponent.isValidPropertyName(propName) )
               {
                  TCSession tcSession = tcComponent.getSession();

                  TCPropertyDescriptor o_propertyDescriptor = tcComponent.getTCProperty(propName).getDescriptor();
                  int clientDataType = m_htmlStyleSheetViewer.resolveClientPropertyType(o_propertyDescriptor);
                  
                  if( selectedValue != null )
                  {
                     String[] realValue = extractStrings(selectedValue, "realValue", "uiValue"); // Fallback to uiValue if realValue is missing //$NON-NLS-1$ //$NON-NLS-2$
                     String[] uid_values = extractStrings(selectedValue, "uid", null); //$NON-NLS-1$
                     
                     Map<String, String[]> propertyValues = extractModifiedPropertiesMap(clientDataType, o_payload); 
                     
                     // Update the propertyMap with the selected value(s)
                     propertyValues.put(propName, realValue);
                     
                     // Construct a LOV Input that has the full list property values
                     LOVInput lovInput = buildLOVInput(tcComponent, propertyValues);

                     LOVService lovService = LOVService.getService(tcSession);
                     ValidateLOVValueSelectionsResponse validationResults = lovService.validateLOVValueSelections(lovInput, propName, uid_values);
                     
                     TCExceptionPartial tcExceptionPartial = SoaUtil.checkPartialErrorsNoThrow(validationResults.serviceData);
                     if( tcExceptionPartial != null )
                     {
                        appendJSONResultExceptionOccured(dispPropId, null, uid, propName, tcExceptionPartial.getLocalizedMessage(), sb_JSONresult);
                     }
                     else
                     {
                        appendJSONResultsFromValidation(tcSession, validationResults, dispPropId, lovModelId, tcComponent, propName, null, selectedValue, sb_JSONresult);
                     }
                  }
                  else if( userEnteredValue != null )
                  {              
                     // Extract a map of all properties currently being edited by the requesting client. This may include PRIMARY + ThisProp + Dependents ... or any combination thereof
                     Map<String, String[]> propertyValues = extractModifiedPropertiesMap(clientDataType, o_payload);
                     
                     boolean bProceed = true;
                     if( clientDataType == 2 ) // date property
                     {
                        // Parse the user-entered date and marshal it into the server representation
                        DateFormat o_dateFormat = tcSession.askTCDateFormat().askDefaultDateFormat();

                        try
                        {
                           Date oDate = o_dateFormat.parse(userEnteredValue);
                           String[] realValue = SoaUtil.marshalValues(2, false, oDate);
                           userEnteredValue = o_dateFormat.format(oDate);

                           propertyValues.put(propName, realValue);
                        }
                        catch(ParseException e)
                        {
                           bProceed = false;
                           
                           String excMsg = MessageFormat.format(Messages.getString("invalidDateFormat.TEXT"),
                                 Utilities.getPrivateField(o_dateFormat,"pattern")); //$NON-NLS-1$

                           appendJSONResultExceptionOccured(dispPropId, null, uid, propName, String.format("%s\n%s", e.getLocalizedMessage(), excMsg), sb_JSONresult); //$NON-NLS-1$
                        }
                     }
                     else
                     {
                        propertyValues.put(propName, new String[] { userEnteredValue });
                     }
                     
                     if( bProceed )
                     {
                        LOVInput lovInput = buildLOVInput(tcComponent, propertyValues);

                        LOVService lovService = LOVService.getService(m_htmlStyleSheetViewer.getSession());
                        ValidateLOVValueSelectionsResponse validationResults = lovService.validateLOVValueSelections(lovInput, propName, new String[] {});
                        
                        TCExceptionPartial tcExceptionPartial = SoaUtil.checkPartialErrorsNoThrow(validationResults.serviceData);
                        if( tcExceptionPartial != null )
                        {
                           appendJSONResultExceptionOccured(dispPropId, null, uid, propName, tcExceptionPartial.getLocalizedMessage(), sb_JSONresult);
                        }
                        else
                        {
                           // Build JSON response
                           appendJSONResultsFromValidation(tcSession, validationResults, dispPropId, lovModelId, tcComponent, propName, userEnteredValue, null, sb_JSONresult);
                        }
                     }
                  }
                  else
                  {
                     appendJSONResultNoValueSpecified(dispPropId, null, uid, propName, sb_JSONresult);
                  }
               }
               else
                  appendJSONResultInvalidPropertyName(dispPropId, null, uid, propName, sb_JSONresult);
            }
            else
               appendJSONResultInvalidUIDParameter(dispPropId, null, uid, propName, sb_JSONresult);
         }
         catch(TCException | RuntimeException e)
         {
            logger.error(e.getLocalizedMessage(), e);
            
            sb_JSONresult.delete(0, sb_JSONresult.length()); // 0-based deletion
            appendJSONResultExceptionOccured(dispPropId, null, uid, propName, e.getLocalizedMessage(), sb_JSONresult);
         }
         
         final String jsonPayloadRet = sb_JSONresult.toString();
         m_htmlStyleSheetViewer.validateAndLogJSONContent("RequestValidateLOVValueSelections >>>>>", propName, jsonPayloadRet, true); //$NON-NLS-1$ 
         
         m_browser.getDisplay().asyncExec(new Runnable()
         {
            @Override
            public void run()
            {
               m_browser.execute(String.format("finishValidateLOVValueSelections('%s')", toJavaScriptStringContent(jsonPayloadRet))); //$NON-NLS-1$
             }
         } );

         return Status.OK_STATUS;
      }
   }
   
   
   
   protected List<String> appendJSONAllLovColumnInfo(LOVColumnNames columnNames, StringBuilder sb_JSONresult)
   {
      List<String> columnList = null;

      if( columnNames != null && !columnNames.displayNames.isEmpty() )
      {
         columnList = new ArrayList<String>(columnNames.displayNames.size());
      
         //------------------------------------------------------------------
         // Define the columns being emitted to the client
         //------------------------------------------------------------------
         sb_JSONresult.append(","); //$NON-NLS-1$
         sb_JSONresult.append("\"columns\""); //$NON-NLS-1$
         sb_JSONresult.append(":"); //$NON-NLS-1$

         sb_JSONresult.append("["); //$NON-NLS-1$

         /**
          * First grab the LOV Value column as the first return column.
          */
         appendJSONLovColumnInfo(columnNames, columnNames.lovValueProp, sb_JSONresult);
         columnList.add(columnNames.lovValueProp);
         
         if( columnNames.lovDescrProp != null && !columnNames.lovDescrProp.isEmpty() )
         {
            /**
             * Next grab the LOV Description column as the second return column (if present).
             */
            sb_JSONresult.append(","); //$NON-NLS-1$
            appendJSONLovColumnInfo(columnNames, columnNames.lovDescrProp, sb_JSONresult);
            columnList.add(columnNames.lovDescrProp);
         }
         
         /**
          * Add a column for every filter property that was returned.
          */
         for( String propName : columnNames.filterProperties )
         {
            sb_JSONresult.append(","); //$NON-NLS-1$
            appendJSONLovColumnInfo(columnNames, propName, sb_JSONresult);
            columnList.add(propName);
         }
         
         
         sb_JSONresult.append("]"); //$NON-NLS-1$
      }
      else
      {
         columnList = new ArrayList<String>();
      }
      
      return columnList;
   }
   
   
   
   protected void appendJSONAllLovRow(TCSession tcSession, TCPropertyDescriptor o_propertyDescriptor, LOVValueRow[] lovValueRows, List<String> columnList, String lovValuePropName, String selectedPropName, StringBuilder sb_JSONresult) throws TCException
   {
      //------------------------------------------------------------------
      // Emit the results as MULTIPLE ROWS
      //------------------------------------------------------------------
      sb_JSONresult.append(","); //$NON-NLS-1$
      sb_JSONresult.append("\"rows\""); //$NON-NLS-1$
      sb_JSONresult.append(":"); //$NON-NLS-1$
      sb_JSONresult.append("["); //$NON-NLS-1$
      
      int index = 0;
      if( lovValueRows != null )
      {
         for( LOVValueRow lovValueRow : lovValueRows )
         {
            if( index > 0 )
               sb_JSONresult.append(","); //$NON-NLS-1$
            
            appendJSONLovRow(tcSession, o_propertyDescriptor.getType(), o_propertyDescriptor.isArray(), lovValueRow, index, columnList, lovValuePropName, sb_JSONresult);

            index += 1;
         }
      }
            
      sb_JSONresult.append("]"); //$NON-NLS-1$
   }
   
   
   
   
   protected void appendJSONLovBehaviorData(LOVSearchResults lovResults, boolean bIsArray, String[] propertyValues, StringBuilder sb_JSONresult)
   {
      //------------------------------------------------------------------
      // Construct JSON Object to represent the behavior of this LOV ...
      //------------------------------------------------------------------
      sb_JSONresult.append(","); //$NON-NLS-1$
      sb_JSONresult.append("\"lovUsage\""); //$NON-NLS-1$
      sb_JSONresult.append(":"); //$NON-NLS-1$
      sb_JSONresult.append(lovResults.behaviorData.lovUsage);

      sb_JSONresult.append(","); //$NON-NLS-1$
      sb_JSONresult.append("\"style\""); //$NON-NLS-1$
      sb_JSONresult.append(":"); //$NON-NLS-1$
      sb_JSONresult.append("\"").append(lovResults.behaviorData.style).append("\"");  //$NON-NLS-1$ //$NON-NLS-2$
      
      if( propertyValues != null )
         m_htmlStyleSheetViewer.appendJSONStringArray("currentValue", bIsArray, propertyValues, true, sb_JSONresult); //$NON-NLS-1$
      
      if( lovResults.behaviorData.dependendProps != null && lovResults.behaviorData.dependendProps.length > 0 )
      {
         sb_JSONresult.append(","); //$NON-NLS-1$
         sb_JSONresult.append("\"dependendProps\""); //$NON-NLS-1$
         sb_JSONresult.append(":"); //$NON-NLS-1$
         sb_JSONresult.append("["); //$NON-NLS-1$
         boolean bFirst = true;
         for( String depPropName : lovResults.behaviorData.dependendProps )
         {
            if( !bFirst ) sb_JSONresult.append(",");  //$NON-NLS-1$
            bFirst = false;
            
            sb_JSONresult.append("\"").append(depPropName).append("\"");  //$NON-NLS-1$//$NON-NLS-2$
         }
         sb_JSONresult.append("]"); //$NON-NLS-1$
      }
      
      if( lovResults.behaviorData.descriptionsAttached != null && lovResults.behaviorData.descriptionsAttached.length > 0 )
      {
         sb_JSONresult.append(","); //$NON-NLS-1$
         sb_JSONresult.append("\"descriptionsAttached\""); //$NON-NLS-1$
         sb_JSONresult.append(" :"); //$NON-NLS-1$
         sb_JSONresult.append("["); //$NON-NLS-1$
         boolean bFirst = true;
         for( boolean bDescriptionBoolean : lovResults.behaviorData.descriptionsAttached )
         {
            if( !bFirst ) sb_JSONresult.append(","); //$NON-NLS-1$
            bFirst = false;
            
            sb_JSONresult.append(bDescriptionBoolean);
         }
         sb_JSONresult.append("]"); //$NON-NLS-1$
      }
      
      
      if( !lovResults.behaviorData.rangeLowerLimit.isEmpty() && !lovResults.behaviorData.rangeUpperLimit.isEmpty() )
      {
         sb_JSONresult.append(","); //$NON-NLS-1$
         sb_JSONresult.append("\"rangeLowerLimit\""); //$NON-NLS-1$
         sb_JSONresult.append(":"); //$NON-NLS-1$
         sb_JSONresult.append("\"").append(lovResults.behaviorData.rangeLowerLimit).append("\""); //$NON-NLS-1$ //$NON-NLS-2$

         sb_JSONresult.append(","); //$NON-NLS-1$
         sb_JSONresult.append("\"rangeUpperLimit\""); //$NON-NLS-1$
         sb_JSONresult.append(":"); //$NON-NLS-1$
         sb_JSONresult.append("\"").append(lovResults.behaviorData.rangeUpperLimit).append("\""); //$NON-NLS-1$ //$NON-NLS-2$
      }
   }
   
   
   protected void appendJSONLovColumnInfo(LOVColumnNames lovColumnNames, String propName, StringBuilder sb_JSONresult)
   {
      sb_JSONresult.append("{ "); //$NON-NLS-1$
      sb_JSONresult.append("\"columnName\""); //$NON-NLS-1$
      sb_JSONresult.append(":\""); //$NON-NLS-1$
      sb_JSONresult.append(propName);
      sb_JSONresult.append("\","); //$NON-NLS-1$
      
      sb_JSONresult.append("\"displayName\""); //$NON-NLS-1$
      sb_JSONresult.append(":"); //$NON-NLS-1$
      
      m_htmlStyleSheetViewer.appendJSONStringValue(lovColumnNames.displayNames.get(propName), sb_JSONresult);
      
      if( propName.equals(lovColumnNames.lovValueProp) )
      {
         sb_JSONresult.append(","); //$NON-NLS-1$
         sb_JSONresult.append("\"isValue\""); //$NON-NLS-1$
         sb_JSONresult.append(":"); //$NON-NLS-1$
         sb_JSONresult.append(true);
      }
      
      if( propName.equals(lovColumnNames.lovDescrProp) )
      {
         sb_JSONresult.append(","); //$NON-NLS-1$
         sb_JSONresult.append("\"isDescription\""); //$NON-NLS-1$
         sb_JSONresult.append(":"); //$NON-NLS-1$
         sb_JSONresult.append(true);
      }
      
      sb_JSONresult.append("}"); //$NON-NLS-1$
   }
   
   
   
   protected void appendJSONLovHeader(int resultCode, String resultMessage, String dispPropId, String lovModelId, String uid, String propName, Integer dataType, Boolean bIsArray, Boolean moreValuesExist, StringBuilder sb_JSONresult)
   {
      //------------------------------------------------------------------
      // Sections common to BOTH failure and success results ...
      //------------------------------------------------------------------
      sb_JSONresult.append("\"resultCode\":").append(resultCode).append(","); //$NON-NLS-1$ //$NON-NLS-2$
      sb_JSONresult.append("\"resultMessage\":"); m_htmlStyleSheetViewer.appendJSONStringValue(resultMessage, sb_JSONresult); //$NON-NLS-1$
      
      if( dispPropId != null && !dispPropId.isEmpty() )
      {
         sb_JSONresult.append(","); //$NON-NLS-1$
         sb_JSONresult.append("\"dispPropId\":"); m_htmlStyleSheetViewer.appendJSONStringValue(dispPropId, sb_JSONresult); //$NON-NLS-1$
      }
      
      if( lovModelId != null && !lovModelId.isEmpty() )
      {
         sb_JSONresult.append(","); //$NON-NLS-1$
         sb_JSONresult.append("\"lovModelId\":"); m_htmlStyleSheetViewer.appendJSONStringValue(lovModelId, sb_JSONresult); //$NON-NLS-1$
      }
      
      if( uid != null && !uid.isEmpty() )
      {
         sb_JSONresult.append(","); //$NON-NLS-1$
         sb_JSONresult.append("\"uid\":"); m_htmlStyleSheetViewer.appendJSONStringValue(uid, sb_JSONresult); //$NON-NLS-1$
      }
      
      if( propName != null && !propName.isEmpty() )
      {
         sb_JSONresult.append(","); //$NON-NLS-1$
         sb_JSONresult.append("\"propName\":"); m_htmlStyleSheetViewer.appendJSONStringValue(propName, sb_JSONresult); //$NON-NLS-1$
      }
      
      if( dataType != null && m_debug_IncludePropertyData )
      {
         sb_JSONresult.append(","); //$NON-NLS-1$
         sb_JSONresult.append("\"dbg_dataType\":"); sb_JSONresult.append(dataType); //$NON-NLS-1$
      }
      
      if( bIsArray != null && m_debug_IncludePropertyData )
      {
         sb_JSONresult.append(","); //$NON-NLS-1$
         sb_JSONresult.append("\"dbg_isArray\":"); sb_JSONresult.append(bIsArray); //$NON-NLS-1$
      }
      
      if( moreValuesExist != null )
      {
         sb_JSONresult.append(","); //$NON-NLS-1$
         sb_JSONresult.append("\"hasMore\":"); sb_JSONresult.append(moreValuesExist); //$NON-NLS-1$
      }
   }
   
   
   
   protected void appendJSONLovRow(TCSession tcSession, int dataType, boolean bIsArray, LOVValueRow lovValueRow, int lovValueRowIndex, List<String> columnList, String lovValuePropName, StringBuilder sb_JSONresult) throws TCException
   {
      boolean bResultIsSelectableUserValue = (lovValueRow.childRows == null || lovValueRow.childRows.length == 0);
      
      // Emit this node in embedded mode, or in flat mode when it has no children.
      if( m_option_EmbedLovStructure || (!m_option_EmbedLovStructure && (lovValueRow.childRows == null || lovValueRow.childRows.length == 0)) )
      {
         sb_JSONresult.append("{ "); //$NON-NLS-1$
         
         if( m_debug_IncludeRowIndex )
         {
            sb_JSONresult.append("\"dbg_row\""); //$NON-NLS-1$
            sb_JSONresult.append(":").append(lovValueRowIndex); //$NON-NLS-1$
            sb_JSONresult.append(","); //$NON-NLS-1$
         }
         
         sb_JSONresult.append("\"selectable\""); //$NON-NLS-1$
         sb_JSONresult.append(":").append(bResultIsSelectableUserValue); //$NON-NLS-1$
         sb_JSONresult.append(","); //$NON-NLS-1$
         
         sb_JSONresult.append("\"values\""); //$NON-NLS-1$
         sb_JSONresult.append(":"); //$NON-NLS-1$
         sb_JSONresult.append("["); //$NON-NLS-1$

         boolean bFirstValueExported = true;
         for( String columnName : columnList )
         {
            if( !bFirstValueExported )
               sb_JSONresult.append(","); //$NON-NLS-1$
            
            bFirstValueExported = false;
            
            sb_JSONresult.append("{ "); //$NON-NLS-1$
            sb_JSONresult.append("\"columnName\""); //$NON-NLS-1$
            sb_JSONresult.append(":\""); //$NON-NLS-1$
            sb_JSONresult.append(columnName);
            sb_JSONresult.append("\""); //$NON-NLS-1$

            Object propDisplayValue_sa_String = lovValueRow.propDisplayValues.get(columnName);
            Object propInternalValue_sa_String = lovValueRow.propInternalValues.get(columnName);
            
            // Extract the display strings from the string array
            if( propDisplayValue_sa_String != null )
            {
               if( propDisplayValue_sa_String instanceof String[] )
               {
                  String[] propDisplayValues = ((String[]) propDisplayValue_sa_String);
             
                  if( columnName.equals(lovValuePropName) )
                  {
                     // Unmarshal the raw server value (RAW String) together with its display values
                     SoaUtil.unMarshalValues(dataType, bIsArray, Arrays.asList((String[]) propInternalValue_sa_String), propDisplayValues, tcSession);
                  }
                  
                  m_htmlStyleSheetViewer.appendJSONStringArray("uiValue", false, propDisplayValues, true, sb_JSONresult); //$NON-NLS-1$
               }
               else
                 logger.error(new StringBuilder("Unhandled case of a non-String[] displayValue: ").append(propDisplayValue_sa_String).toString());  //$NON-NLS-1$
            }
            
            // Now append the the "real value(s)" as supplied by the server ...
            appendJSONRealValueFromSoaValue(tcSession, dataType, bIsArray, propInternalValue_sa_String, sb_JSONresult);

            if( columnName.equals(lovValuePropName) && lovValueRow.uid != null && !lovValueRow.uid.isEmpty() )
            {
               sb_JSONresult.append(","); //$NON-NLS-1$
               sb_JSONresult.append("\"uid\""); //$NON-NLS-1$
               sb_JSONresult.append(":\""); //$NON-NLS-1$
               sb_JSONresult.append(lovValueRow.uid);
               sb_JSONresult.append("\""); //$NON-NLS-1$
            }

            sb_JSONresult.append("}"); //$NON-NLS-1$
         }
         
         sb_JSONresult.append("]"); //$NON-NLS-1$
         
         
         // if we are NOT in flat mode, let's recurse on the children now
         if( lovValueRow.childRows != null && lovValueRow.childRows.length > 0 && m_option_EmbedLovStructure )
         {
            sb_JSONresult.append(","); //$NON-NLS-1$
            sb_JSONresult.append("\"children\""); //$NON-NLS-1$
            sb_JSONresult.append(":"); //$NON-NLS-1$
            sb_JSONresult.append("["); //$NON-NLS-1$
            boolean bFirst = true;
            int childIndex = 0;
            
            for( LOVValueRow childRow : lovValueRow.childRows )
            {
               if( !bFirst ) sb_JSONresult.append(","); //$NON-NLS-1$
               bFirst = false;

               appendJSONLovRow(tcSession, dataType, bIsArray, childRow, childIndex++, columnList, lovValuePropName, sb_JSONresult);
            }
            sb_JSONresult.append("]"); //$NON-NLS-1$
         }
         
         sb_JSONresult.append("}"); //$NON-NLS-1$
      }
      
      if( lovValueRow.childRows != null && lovValueRow.childRows.length > 0 && !m_option_EmbedLovStructure )
      {
         // If we are in flat result mode and this row has children, just recursively flatten out the structure ...
         int childIndex = 0;
         boolean bFirst = true;
         for( LOVValueRow childRow : lovValueRow.childRows )
         {
            if( !bFirst ) sb_JSONresult.append(","); //$NON-NLS-1$
            bFirst = false;

            // Walk the kids (and perhaps GRAND kids)
            appendJSONLovRow(tcSession, dataType, bIsArray, childRow, childIndex++, columnList, lovValuePropName, sb_JSONresult);
         }
      }
   }
   
   
   protected void appendJSONResultsFromSearch(TCSession tcSession, LOVSearchResults lovResults, String dispPropId, String lovModelId, String uid, String propName, TCPropertyDescriptor o_propertyDescriptor, Object userEnteredValue, String[] propertyDisplayValues, StringBuilder sb_JSONresult) throws TCException
   {
      sb_JSONresult.append("{ "); //$NON-NLS-1$
      
      //------------------------------------------------------------
      // Prepare result code ...
      //------------------------------------------------------------
      int resultCode = 0;
      String resultMessage = "";
      if( lovResults.lovValues == null || lovResults.lovValues.length == 0 )
      {
         // Special case handling: No LOV Values is useful information when the property uses RANGE as the LOV Usage
         if( lovResults.behaviorData.lovUsage == 3 ) // enter range
         {
            resultCode = 1;
            resultMessage = MessageFormat.format(Messages.getString("HTMLStyleSheetLOVViewer.Formatted_EnterRange"), lovResults.behaviorData.rangeLowerLimit, lovResults.behaviorData.rangeUpperLimit); //$NON-NLS-1$
         }
         else
         {
            resultCode = 1;
            resultMessage = MessageFormat.format(Messages.getString("HTMLStyleSheetLOVViewer.NoLOVValuesAvailable"), lovResults.behaviorData.rangeLowerLimit, lovResults.behaviorData.rangeUpperLimit); //$NON-NLS-1$
         }
      }

      appendJSONLovHeader(resultCode, resultMessage, dispPropId, lovModelId, uid, propName, o_propertyDescriptor.getType(), o_propertyDescriptor.isArray(), lovResults.moreValuesExist, sb_JSONresult);
      appendJSONLovBehaviorData(lovResults, o_propertyDescriptor.isArray(), propertyDisplayValues, sb_JSONresult);

      List<String> columnList = appendJSONAllLovColumnInfo(lovResults.behaviorData.columnNames, sb_JSONresult);
      
      appendJSONAllLovRow(tcSession, o_propertyDescriptor, lovResults.lovValues, columnList, lovResults.behaviorData.columnNames.lovValueProp, propName, sb_JSONresult);

      sb_JSONresult.append("}"); //$NON-NLS-1$
   }
   
   
   protected void appendJSONResultsFromValidation(TCSession tcSession, ValidateLOVValueSelectionsResponse validationResults, String dispPropId, String lovModelId, TCComponent tcComponent, String propName, String userEnteredValue, JsonObject selectedValue, StringBuilder sb_JSONresult) throws TCException
   {
      TCPropertyDescriptor o_propertyDescriptor = tcComponent.getTCProperty(propName).getDescriptor();
   
      sb_JSONresult.append("{ ");         //$NON-NLS-1$

      if( validationResults.propHasValidValues )
      {
         appendJSONLovHeader(0, "", dispPropId, lovModelId, tcComponent.getUid(), propName, o_propertyDescriptor.getType(), o_propertyDescriptor.isArray(), null, sb_JSONresult);

         if( selectedValue != null )
         {
            sb_JSONresult.append(","); //$NON-NLS-1$
            sb_JSONresult.append("\"validatedValue\""); //$NON-NLS-1$
            sb_JSONresult.append(":"); sb_JSONresult.append(selectedValue.toString()); //$NON-NLS-1$
         }
         
         if( userEnteredValue != null )
         {
            sb_JSONresult.append(","); //$NON-NLS-1$
            sb_JSONresult.append("\"userEnteredValue\""); //$NON-NLS-1$
            sb_JSONresult.append(":"); m_htmlStyleSheetViewer.appendJSONStringValue(userEnteredValue, sb_JSONresult); //$NON-NLS-1$
         }
         
         if( m_debug_IncludeDependentProperties && validationResults.dependentPropNames != null && validationResults.dependentPropNames.length > 0 )
         {
            sb_JSONresult.append(","); //$NON-NLS-1$
            sb_JSONresult.append("\"dbg_dependentProperties\""); //$NON-NLS-1$
            sb_JSONresult.append(":"); //$NON-NLS-1$
            sb_JSONresult.append("["); //$NON-NLS-1$
            boolean bFirst = true;
            for( String propNameDependent : validationResults.dependentPropNames )
            {
               if( !bFirst ) sb_JSONresult.append(","); //$NON-NLS-1$
               bFirst = false;
               
               sb_JSONresult.append("\"").append(propNameDependent).append("\""); //$NON-NLS-1$ //$NON-NLS-2$
            }
            sb_JSONresult.append("]"); //$NON-NLS-1$
         }
         
         if( validationResults.updatedPropValues != null && !validationResults.updatedPropValues.propInternalValues.isEmpty() )
         {
            sb_JSONresult.append(","); //$NON-NLS-1$
            sb_JSONresult.append("\"updatedValues\""); //$NON-NLS-1$
            sb_JSONresult.append(" :"); //$NON-NLS-1$
            
            sb_JSONresult.append("["); //$NON-NLS-1$
            boolean bFirst = true;
            for( String propNameDependent : validationResults.dependentPropNames )
            {
               if( !bFirst ) sb_JSONresult.append(","); //$NON-NLS-1$
               bFirst = false;
               
               sb_JSONresult.append("{"); //$NON-NLS-1$
               
               sb_JSONresult.append("\"propName\"").append(": "); sb_JSONresult.append("\"").append(propNameDependent).append("\""); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
               boolean bIsArray = !tcComponent.getTCProperty(propNameDependent).isNotArray();
               
               
               Object o_uiValues = validationResults.updatedPropValues.propDisplayValues.get(propNameDependent);
               if( o_uiValues != null )
               {
                  if( o_uiValues instanceof String[] )
                  {
                     String[] uiValues = ((String[]) o_uiValues);
                     
                     if( uiValues.length > 1 )
                     {
                        // flatten the list down to a comma-separated single string ...
                        StringBuilder sb_concatValue = new StringBuilder();
                        for( String value : uiValues )
                        {
                           if( sb_concatValue.length() > 0 )
                              sb_concatValue.append(","); //$NON-NLS-1$
                           
                           sb_concatValue.append(value);
                        }
                        
                        uiValues = new String[] { sb_concatValue.toString() };
                     }
                     
                     m_htmlStyleSheetViewer.appendJSONStringArray("uiValue", false, uiValues, true, sb_JSONresult); //$NON-NLS-1$
                  }
                  else
                     logger.error(new StringBuilder("Unhandled case of a non-String[] uiValue: ").append(o_uiValues).toString()); //$NON-NLS-1$
               }
                  
               Object realValues = validationResults.updatedPropValues.propInternalValues.get(propNameDependent);
               appendJSONRealValueFromSoaValue(tcSession, tcComponent.getTCProperty(propNameDependent).getDescriptor().getType(), bIsArray, realValues, sb_JSONresult);

               
               sb_JSONresult.append("}"); //$NON-NLS-1$
            }
            sb_JSONresult.append("]"); //$NON-NLS-1$
         }
      }
      else
      {
         appendJSONLovHeader(2, Messages.getString("HTMLStyleSheetLOVViewer.Error_ValidationInputError"), dispPropId, lovModelId, tcComponent.getUid(), propName, o_propertyDescriptor.getType(), o_propertyDescriptor.isArray(), null, sb_JSONresult);
      }
      
      sb_JSONresult.append("}"); //$NON-NLS-1$
   }
   
   
   
   
   /**
    * Prepare text for placement inside a single-quoted JavaScript string literal.
    * @param text
    * @return
    */
   private static String toJavaScriptStringContent(String text)
   {
      return text.replace("\\", "\\\\").replace("'", "\\u0027").replace("\r", "\\r").replace("\n", "\\n"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$ //$NON-NLS-8$
   }
   
   
   
   /**
    * Append the JSON block of code representing the real value of the SOA encoded value(s).
    * @param tcSession
    * @param dataType
    * @param bIsArray
    * @param propInternalValues
    * @param sb_JSONResult
    * @throws TCException 
    */
   private void appendJSONRealValueFromSoaValue(TCSession tcSession, int dataType, boolean bIsArray, Object propInternalValues, StringBuilder sb_JSONResult) throws TCException
   {
      if( propInternalValues != null )
      {
         if( propInternalValues instanceof String[] )
         {
            // Unmarshal the raw server value (RAW String) and convert into the intended TYPED java "real" value
            String[] propInternalValues_sa_String = ((String[]) propInternalValues);
            Object realValue = SoaUtil.unMarshalValues(dataType, bIsArray, Arrays.asList(propInternalValues_sa_String), null, tcSession);
            
            m_htmlStyleSheetViewer.appendJSONPropertyRealValuesFromValueObject(dataType, bIsArray, realValue, null, sb_JSONResult);
         }
         else
            logger.error(new StringBuilder("Unhandled case of a non-String[] soaValue: ").append(propInternalValues).toString());  //$NON-NLS-1$
      }
   }
   
   

   
   /**
    * Emit JSON block representing an execution exception that occurred on the server
    * @param dispPropId
    * @param lovModelId
    * @param uid
    * @param propName
    * @param exceptionMsg
    * @param sb_JSONResult
    */
   private void appendJSONResultExceptionOccured(String dispPropId, String lovModelId, String uid, String propName, String exceptionMsg, StringBuilder sb_JSONResult)
   {
      //------------------------------------------------------------------
      // Return an error ...
      //------------------------------------------------------------------
      sb_JSONResult.append("{"); //$NON-NLS-1$
      appendJSONLovHeader(3, new StringBuilder().append(exceptionMsg).toString(), dispPropId, lovModelId, uid, propName, null, null, null, sb_JSONResult);
      sb_JSONResult.append("}"); //$NON-NLS-1$
   }

   
   
   /**
    * Emit JSON block representing invalid lovModelID to client
    * @param dispPropId
    * @param lovModelId
    * @param uid
    * @param propName
    * @param sb_JSONResult
    */
   private void appendJSONResultInvalidLOVModelID(String dispPropId, String lovModelId, String uid, String propName, StringBuilder sb_JSONResult)
   {
      //------------------------------------------------------------------
      // Return an error ...
      //------------------------------------------------------------------
      sb_JSONResult.append("{"); //$NON-NLS-1$
      appendJSONLovHeader(3, new StringBuilder("Invalid LOV Model ID").append(lovModelId).toString(), dispPropId, null, null, propName, null, null, null, sb_JSONResult); //$NON-NLS-1$
      sb_JSONResult.append("}"); //$NON-NLS-1$
   }
   

   
   
   /**
    * Emit JSON block representing invalid property name to client
    * @param dispPropId
    * @param lovModelId
    * @param uid
    * @param propName
    * @param sb_JSONResult
    */
   private void appendJSONResultInvalidPropertyName(String dispPropId, String lovModelId, String uid, String propName, StringBuilder sb_JSONResult)
   {
      //------------------------------------------------------------------
      // Return an error ...
      //------------------------------------------------------------------
      sb_JSONResult.append("{"); //$NON-NLS-1$
      appendJSONLovHeader(3, "Invalid Property Name", dispPropId, lovModelId, null, propName, null, null, null, sb_JSONResult); //$NON-NLS-1$
      sb_JSONResult.append("}"); //$NON-NLS-1$
   }
   
   
   
   /**
    * Emit JSON block representing invalid UID parameter
    * @param dispPropId
    * @param lovModelId
    * @param uid
    * @param propName
    * @param sb_JSONResult
    */
   private void appendJSONResultInvalidUIDParameter(String dispPropId, String lovModelId, String uid, String propName, StringBuilder sb_JSONResult)
   {
      //------------------------------------------------------------------
      // Return an error ...
      //------------------------------------------------------------------
      sb_JSONResult.append("{"); //$NON-NLS-1$
      appendJSONLovHeader(3, "Invalid UID Parameter", dispPropId, lovModelId, null, propName, null, null, null, sb_JSONResult); //$NON-NLS-1$
      sb_JSONResult.append("}"); //$NON-NLS-1$
   }
   
   
   
   /**
    * Emit JSON block representing missing lovModelID parameter
    * @param dispPropId
    * @param lovModelId
    * @param uid
    * @param propName
    * @param sb_JSONResult
    */
   private void appendJSONResultNoLOVModelIDSpecified(String dispPropId, String lovModelId, String uid, String propName, StringBuilder sb_JSONResult)
   {
      //------------------------------------------------------------------
      // Return an error ...
      //------------------------------------------------------------------
      sb_JSONResult.append("{"); //$NON-NLS-1$
      appendJSONLovHeader(3, "No LOV Model ID Specified", dispPropId, lovModelId, null, propName, null, null, null, sb_JSONResult); //$NON-NLS-1$
      sb_JSONResult.append("}"); //$NON-NLS-1$
   }
   
   
   
   /**
    * Emit JSON block representing no userEnteredValue parameter
    * @param dispPropId
    * @param lovModelId
    * @param uid
    * @param propName
    * @param sb_JSONResult
    */
   private void appendJSONResultNoValueSpecified(String dispPropId, String lovModelId, String uid, String propName, StringBuilder sb_JSONResult)
   {
      //------------------------------------------------------------------
      // Return an error ...
      //------------------------------------------------------------------
      sb_JSONResult.append("{"); //$NON-NLS-1$
      appendJSONLovHeader(3, "No Value Specified", dispPropId, lovModelId, null, propName, null, null, null, sb_JSONResult); //$NON-NLS-1$
      sb_JSONResult.append("}"); //$NON-NLS-1$
   }
   
   
   
   /**
    * Build up InitialLOVData instance that contains the cumulative information required by TCSoa 'getInitialLOVValues' service call.
    * @param tcComponent
    * @param propName
    * @param filterString
    * @param sortOrder
    * @param sortPropName
    * @param propertyValues
    * @return
    */
   private InitialLovData buildInitialLOVData(TCComponent tcComponent, String propName, String filterString, int sortOrder, String sortPropName, Map<String, String[]> propertyValues)
   {
      InitialLovData initialLovData = new InitialLovData();
      initialLovData.propertyName = propName;
      initialLovData.lovInput = buildLOVInput(tcComponent, propertyValues);
      initialLovData.filterData = buildLovFilterData(filterString, sortOrder, sortPropName);
      
      return initialLovData;
   }
   
   
   
   /**
    * Build up an LovFilterData instance.
    * @param filterString
    * @param sortOrder
    * @param sortPropName
    * @return
    */
   private LovFilterData buildLovFilterData(String filterString, int sortOrder, String sortPropName)
   {
      LovFilterData filterData = new LovFilterData();
      filterData.filterString = filterString;
      filterData.numberToReturn = NUM_ROWS_TO_LOAD_VALUE;
      filterData.order = sortOrder;
      filterData.sortPropertyName = sortPropName;
      filterData.maxResults = MAX_RESULTS_TO_PROCESS_VALUE;

      filterData.filterString = filterString;
      filterData.numberToReturn = NUM_ROWS_TO_LOAD_VALUE;
      filterData.order = 1;
      filterData.sortPropertyName = null;
      filterData.maxResults = MAX_RESULTS_TO_PROCESS_VALUE;
      
      return filterData;
   }
   
   
   
   /**
    * Build up a LOVInput instance.
    * @param tcComponent
    * @param propertyValues
    * @return LOVInput
    */
   private LOVInput buildLOVInput(TCComponent tcComponent, Map<String, String[]> propertyValues)
   {
      LOVInput lovInput = new LOVInput();

      lovInput.owningObject = tcComponent;
      lovInput.boName = tcComponent.getType();
      lovInput.operationName = "Edit"; //$NON-NLS-1$
      
      if( propertyValues != null )
      {
         lovInput.propertyValues = propertyValues;
      }
      else
      {
         // Put in a place holder map instance if no map was supplied
         lovInput.propertyValues = new HashMap<String, String[]>(1);
      }

      return lovInput;
   }
   
   
   
   /**
    * Extract from the modifiedProperties array all the property name/value pairings and build a HashMap structure to return.
    * @param dataType
    * @param o_payload
    * @return
    */
   private Map<String, String[]> extractModifiedPropertiesMap(int dataType, JsonObject o_payload)
   {
      // Walk all the properties that ALREADY have values and pick each value,
      // preferring "realValue" and falling back to "value".
      Map<String, String[]> map_PropName2Value = null;
      if( o_payload.has("modifiedProperties") ) //$NON-NLS-1$
      {
         JsonArray a_ModifiedProperties = o_payload.get("modifiedProperties").getAsJsonArray(); //$NON-NLS-1$

         int propCount = a_ModifiedProperties.size();
         map_PropName2Value = new HashMap<String, String[]>(propCount);

         for( int propIndex=0; propIndex<propCount; ++propIndex )
         {
            JsonObject o_propValuePair = a_ModifiedProperties.get(propIndex).getAsJsonObject();

            String propName = o_propValuePair.has("propName") ? o_propValuePair.get("propName").getAsString() : ""; //$NON-NLS-1$ //$NON-NLS-2$
            String[] propInternalValues = extractStrings(o_propValuePair, "realValue", "value"); //$NON-NLS-1$ //$NON-NLS-2$

            /**
             * Append any/all dependent properties and their real values to the map structure
             */
            map_PropName2Value.put(propName, propInternalValues);
         }
      }

      if( map_PropName2Value == null )
         map_PropName2Value = new HashMap<String, String[]>(1);
      
      return map_PropName2Value;
   }
   
   
   /**
    * Extract real/ui strings from a branch of the JSON tree
    * @param o_payload
    * @param sRealKey
    * @param sAltUIKey
    * @return
    */
   private String[] extractStrings(JsonObject o_payload, String sRealKey, String sAltUIKey)
   {
      JsonElement realKeyElement = null;
      if( o_payload.has(sRealKey) )
         realKeyElement = o_payload.get(sRealKey);
      else if( sAltUIKey != null && o_payload.has(sAltUIKey) )
         realKeyElement = o_payload.get(sAltUIKey);

      String[] myStrings = null;
      if( realKeyElement != null )
      {
         if( realKeyElement.isJsonArray() )
         {
            JsonArray a_uiValues = realKeyElement.getAsJsonArray();
            myStrings = new String[a_uiValues.size()];

            for( int i=0; i<a_uiValues.size(); ++i )
            {
               JsonElement elem = a_uiValues.get(i);
               
               if( elem.isJsonObject() )
               {
                  JsonObject o_Object = elem.getAsJsonObject();
                  
                  if( o_Object.has("uid") ) //$NON-NLS-1$
                     myStrings[i] = o_Object.get("uid").getAsString(); //$NON-NLS-1$
                  else
                     continue;
               }
               else         
                  myStrings[i] = elem.getAsString();
            }
         }
         else if( realKeyElement.isJsonObject() )
         {
            JsonObject o_uidObject = realKeyElement.getAsJsonObject();
            
            if( o_uidObject.has("uid") ) //$NON-NLS-1$
            {
               myStrings = new String[1];
               myStrings[0] = o_uidObject.get("uid").getAsString(); //$NON-NLS-1$
            }
         }
         else
         {
            myStrings = new String[1];
            myStrings[0] = realKeyElement.getAsString();
         }
      }

      if( myStrings == null )
         myStrings = new String[0];

      return myStrings;
   }
}
