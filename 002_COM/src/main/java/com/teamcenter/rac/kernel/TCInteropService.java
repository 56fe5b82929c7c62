package com.teamcenter.rac.kernel;

import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.util.Instancer;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.log.Debug;
import com.teamcenter.soaictstubs.ICCTInteropService;
import com.teamcenter.soaictstubs.IntHolder;
import com.teamcenter.soaictstubs.StringHolder;
import com.teamcenter.soaictstubs.stringSeqValue_uHolder;
import com.teamcenter.soaictstubs.uidSeqValue_u;
import com.teamcenter.soaictstubs.uidSeq_tHolder;

import java.io.File;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.Map;
import java.util.StringTokenizer;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

/**
 * <b> Interop Service</b>
 * <p>
 * This class provides services used for interop purposes, such as bookmark,
 * PLMXML and launch file generation.
 * <p>
 */
public class TCInteropService extends AbstractTCService {
    private static final Logger              logger       = Logger.getLogger(TCInteropService.class);
    public static final int                  VIS_VVI_2D_MIN_VERSION                     = 4;
    public static final int                  VIS_VVI_3D_PROD_STRUCT_MIN_VERSION         = 5;
    private static final String              VIS_VVI_MERGE_CONTEXT                      = "MergeContextId";
    private static final String              VIS_VVI_TRANSEINT_DOC                      = "TransientDoc";
    /**
     * Builder name from the BOMWriter_ITK_default_builder preference, shared by all instances. A
     * non-empty value is read once and then reused for the life of the class.
     */
    private static String                    prefPlmxmlStyle;
    /**
     * Must be set through setPreferenceService before generatePlmxmlforNXFromBom or
     * generateBOMWrtPLMXMLFile is called, since both dereference it.
     */
    private TCPreferenceService              m_prefSvc;

    static {
       /*
         * Turn on debug logging when the TCInteropService debug flag is set
         * and log4j does not already log at debug level.
         */
        if (!logger.isDebugEnabled() && Debug.isOn("TCInteropService")) {
            logger.setLevel(Level.DEBUG);
        }
    }

    /**
     * Builds a new stub bound to the session's SOA connection.
     */
    protected ICCTInteropService fetchStub() {
        return new ICCTInteropService(getSession().getSoaConnection());
    }

    /**
     * The cast holds as long as the base class hands back the stub built by fetchStub.
     */
    protected ICCTInteropService getStub() {
        return (ICCTInteropService) super.getStub();
    }
    
    /**
     * sets the preference Service in TCInteropService
     * 
     * @param p_prefSvc the TCPreferenceService.
     */
    public void setPreferenceService (TCPreferenceService p_prefSvc) {
        m_prefSvc = p_prefSvc;
    }

    /**
     * Generates a bookmark for a given dataset.
     * @param dataset the given dataset
     * @param contentOption The bookmark content mode.
     * @return StringBuilder containing informationl from the bookmark.
     * @throws TCException
     */
   public StringBuilder generateBookmarkFromDataset(TCComponentDataset  dataset, int contentOption)  throws TCException
    {
         // Out parameter filled by the server. If it comes back with a null value, the
         // StringBuilder constructor throws, and the failure is reported through handleException
         // like any server error.
         StringHolder bookmarkData = new StringHolder();
         try
         {
             ICCTInteropService stub = getStub();
             stub.generateBookmarkFromDataset(dataset.getUid(),contentOption,bookmarkData);
             return new StringBuilder(bookmarkData.value);
         }
         catch (Exception ex)
         {
             throw handleException(ex);
         }
    }
   
   /**
    * Generates a bookmark for an array of BOMLines.
    * @param window the bomWindow which contains the lines
    * @param contentOption The bookmark content mode.
    * @param bomLines array of bom lines
    * @return StringBuilder containing informationl from the bookmark.
    * @throws TCException
    */
   public StringBuilder generateBookmarkFromBom(TCComponentBOMWindow window, int contentOption, TCComponentBOMLine[] bomLines)  throws TCException
   {
       StringHolder bookmarkData = new StringHolder();

       // UIDs are gathered before the try block, so a null array or null line surfaces as a
       // NullPointerException rather than a TCException. The UID order follows the given array.
       int cnt = bomLines.length;
       String[] uids = new String[cnt];
       
       for(int i=0; i<cnt; i++) {
           uids[i] = bomLines[i].getUid();
           if (logger.isDebugEnabled())
           {
               logger.debug("    ["+i+"] component uid "+uids[i]+", name ["+bomLines[i].toString()+"], TC Type ["+bomLines[i].getType()+"]");
           }
       }
       
        try
        {
            ICCTInteropService stub = getStub();
            stub.generateBookmarkFromBom(window.getUid(), contentOption, uids, bookmarkData);
            return new StringBuilder(bookmarkData.value);
        }
        catch (Exception ex)
        {
            throw handleException(ex);
        }
   }

    /**
     * Generates a plmxml file for NX from the given TCComponent objects.
     * 
     * @param objs A group of TCComponent objects used by the plmxml generation
     * 
     * @exception TCException Thrown if there is an error from the server.
     * 
     * @return returns the path of the file containing the plmxml
     */
    public StringBuilder generatePlmxmlforNXFromNav (TCComponent[] objs) throws TCException
    {
        StringHolder xmlReportTransient = null;

        // Collected outside the try block, so a null array or element raises NullPointerException,
        // not TCException.
        int cnt = objs.length;
        String[] uids = new String[cnt];
        for(int i=0; i<cnt; i++) {
            uids[i] = objs[i].getUid();
            if (logger.isDebugEnabled())
            {
                logger.debug("    ["+i+"] component uid "+uids[i]+", name ["+objs[i].toString()+"], TC Type ["+objs[i].getType()+"]");
            }
        }
                
        uidSeqValue_u uidSeq = new uidSeqValue_u();
        try 
        {
            // With no components, the sequence is sent with no value set.
            if( uids != null && uids.length > 0 )
            {                
                uidSeq.seqValue( uids );
            }
            
            xmlReportTransient   = new StringHolder();
            StringHolder  ticket = new StringHolder();  

            ICCTInteropService stub = getStub();
            // The server returns a download ticket and the generated file name, and the file
            // itself is fetched locally below.
            stub.generateNXPlmxmlFromNav( uidSeq, ticket, xmlReportTransient );
            
            File xmlReportFile = getInteropTransientFile( ticket.value, xmlReportTransient.value );
            // Returns the local path of the downloaded file, not its XML content.
            return new StringBuilder(xmlReportFile.toString());    
            
        }
        catch( Exception ex) {
            throw handleException( ex );
        }
    }

    /**
     * Generates a plmxml file for assembly-alignment for NX.
     * Generates file with current variant configured.
     * 
     * @param bomWindow the BOMWindow. Need a bom window to get the BOM Line
     *            information.
     * @param topLevelLines Array of BOMLines which has to used for plmxml generation
     * @param includeTCXML does the plm xml include TCXMLs information
     * @return StringBuilder containing generated file.
     * 
     * @exception TCException Thrown if there is an error from the server.
     */
    public StringBuilder generatePlmxmlforNXFromBom(  TCComponentBOMWindow bomWindow, TCComponentBOMLine[] topLevelLines, boolean includeTCXML)  throws TCException
    {
        // Passes clearCurrentVariant as false, so the current variant stays in the generated file.
        return this.generatePlmxmlforNXFromBom( bomWindow, topLevelLines, includeTCXML, false);
        
    }   
   
    /**
     * Generates a plmxml file for assembly-alignment for NX.
     * 
     * @param bomWindow the BOMWindow. Need a bom window to get the BOM Line
     *            information.
     * @param topLevelElements Array of BOMLines which has to used for plmxml generation
     * @param includeTCXML does the plm xml include TCXMLs information
     * @param clearCurrentVariant
     *            Do we want to clear the current variant from the file
     * @return StringBuilder containing generated file.
     * 
     * @exception TCException Thrown if there is an error from the server.
     */
    public StringBuilder generatePlmxmlforNXFromBom(  TCComponentBOMWindow bomWindow, TCComponentBOMLine[] topLevelElements, boolean includeTCXML, boolean clearCurrentVariant)  throws TCException
    {
        if (prefPlmxmlStyle == null)
        {
            prefPlmxmlStyle =  m_prefSvc.getStringValue("BOMWriter_ITK_default_builder");
        }
        
        // An empty preference is stored as null, so the server gets no builder name and the
        // preference is read again on the next call.
        if (prefPlmxmlStyle == null || prefPlmxmlStyle.length() <= 0)
        {
            prefPlmxmlStyle = null;
        }
        
        // Bit mask passed to the server. Example: includeTCXML true, clearCurrentVariant false and
        // all preferences off gives 0x01 | 0x10 = 0x11.
        int options = 0x00000000;
        if (includeTCXML) {
            options |= 0x00000001;                // use CC_INCL_TCXML_FILE_TAGS_BIT
        }
        
        if (m_prefSvc.getLogicalValue("BOMWriterNoDirectParents") == true) {
            options |= 0x00000002;  // use BOMWRITER_PLMXML_OPTION_NO_DIRECT_PARENTS
        }
        
        if (clearCurrentVariant == true) {
            options |= 0x00000004;  // use BOMWRITER_PLMXML_OPTION_CLEAR_CURRENT_VARIANT
        }

        // Set on every call through this method. generateBOMWrtPLMXMLFile does not add it.
        options |= 0x00000010;      // use BOMWRITER_PLMXML_OPTION_ALIGNMENT 

        // The next two bits are set only when the named preference evaluates true.
        if( m_prefSvc.isTrue(1, "NX_Interop_Ignore_Variant")) {
            options |= 0x00000020; 
        }

        if( m_prefSvc.isTrue(1, "NX_Supports_VISSC")) {
            options |= 0x00000040;
        }      
        
        File xmlReportFile = generatePlmxmlFileFromBom( bomWindow, options, prefPlmxmlStyle, topLevelElements);

        return new StringBuilder(xmlReportFile.toString());
        
    }
    
    /**
     * Fetches a mime type of a NX tool
     * 
     * @param toolName
     *            Name of the tool to be launched
     * @return mime type of the tool
     * @exception TCException
     *                Thrown if there is an error from the server.
     */
    public String getToolMimeType( String toolName ) throws TCException {
        StringHolder mimetype = new StringHolder();
        try {
           ICCTInteropService stub = getStub();
           stub.getToolMimeType( toolName, mimetype  );
           return mimetype.value;
        }
        catch( Exception ex) {
            throw handleException( ex );
        }
    }
    
    /**
     * whereUsed() is used to acquire information about objects in which
     * this dataset is referenced.
     * 
     * @param objectTag
     *            The object whose whereUsed() is to be computed.
     * @param whereUsedScope
     *            Where to search, a bit mask.
     * 
     * @return Output : an array of components that use the dataset.
     * 
     * @exception TCException
     *                Thrown if there is an error from the server.
     */
    public TCComponent[] whereUsed( TCComponentDataset objectTag, short whereUsedScope) throws TCException
    {
        return whereUsed( objectTag, whereUsedScope, null);
    }
    
    /**
     * whereUsed() is used to acquire information about objects in which
     * this dataset is referenced.
     * 
     * @param objectTag
     *            The object whose whereUsed() is to be computed.
     * @param whereUsedScope
     *            Where to search, a bit mask.
     * @param searchThroughThisObjectTag - object component to search from;
     *            pass null to disregard this parameter.
     *            
     * @return Output : an array of components that use the dataset.
     * 
     * @exception TCException Thrown if there is an error from the server.
     */
    public TCComponent[] whereUsed( TCComponentDataset objectTag, short whereUsedScope, TCComponent searchThroughThisObjectTag) throws TCException
    {

            uidSeq_tHolder  parentsHolder      = null;
            uidSeq_tHolder  relationsHolder    = null;
            IntHolder       ruleStatusHolder   = null;
            
        try
        {
            parentsHolder      = new uidSeq_tHolder();
            relationsHolder    = new uidSeq_tHolder();
            ruleStatusHolder   = new IntHolder();
            
            String  searchThroughThisObjectTagTag = (searchThroughThisObjectTag==null)?null:searchThroughThisObjectTag.getUid();
            ICCTInteropService stub = getStub();
            stub.whereUsedInfo(objectTag.getUid(), whereUsedScope, searchThroughThisObjectTagTag, ruleStatusHolder, parentsHolder, relationsHolder);
            // The parent and relation UID sequences are both used to build the returned
            // components.
            return getTCComponents(parentsHolder, relationsHolder);
        }
        catch (Exception ex)
        {
                throw handleException( ex );
        }
    }

    
    /**
     * API to generate the VIS BOM PLMXML file from a selected set of BOM Lines
     * @param bomLines 
     * @param pseOption - 
     * @return File which contains generated plmxml, or null if the first
     *         component is not a BOM line
     * @throws TCException
     */
    public File generateBOMWrtPLMXMLFile( TCComponent[] bomLines, int pseOption) throws TCException {
        File plmxmlFile = null;

        // 1. Get the BOM Window from first BOM Line
        // 2. Get the Builder
        // 3. Generate PLMXML from selected BOM Line
        if( bomLines != null && bomLines.length > 0 )
        {
            // Only the first element decides. If it is not a BOM line, nothing is generated and
            // null is returned. Its window is used for all lines.
            if(bomLines[0] instanceof TCComponentBOMLine)
            {
                TCComponentBOMLine bomLine = (TCComponentBOMLine)bomLines[0];                
                TCComponentBOMWindow bomWin = bomLine.window();
                // Elements that are not BOM lines are left out.
                TCComponentBOMLine[] topLevelLines = new TCComponentBOMLine[bomLines.length];
                int lineCount = 0;
                
                for( int iLoopCnt = 0; iLoopCnt < bomLines.length ; iLoopCnt++ )
                {
                    if( bomLines[iLoopCnt] instanceof TCComponentBOMLine)
                    {

                        topLevelLines[lineCount++] = (TCComponentBOMLine)bomLines[iLoopCnt];
                    }
                }
                topLevelLines = Arrays.copyOf(topLevelLines, lineCount);

                try {
                
                    // pseOption is sent as the complete option mask, without the alignment or
                    // preference bits that generatePlmxmlforNXFromBom adds. The builder preference
                    // is read fresh here, bypassing the cached value, and is passed even when
                    // empty.
                    plmxmlFile = generatePlmxmlFileFromBom( bomWin, pseOption, m_prefSvc.getStringValue("BOMWriter_ITK_default_builder"), topLevelLines);
                }
                catch (Exception exc) {
                    throw handleException(exc);
                }
            }

        }
        else
        {
            // Invalid input
            //
            throw handleException("Invalid input -  no selection to generateBOM XML File");
        }
        
        return plmxmlFile;
    }

    /**
     * API to generate the launch file from a selected set of Bom lines
     * @param selectedObjects 
     * @param fileSuffix 
     * @param outputDir 
     * @param launchType - normalA2A - classicSSX - smartA2A
     * @return File which contains generated launch file
     * @throws TCException
     */          
    public File generateVMULaunchFile( TCComponent[] selectedObjects, String fileSuffix, String outputDir, int launchType)
        throws TCException
    {
        // Defaults: overwrite an existing file and embed the PLMXML data.
        return generateVMULaunchFile(selectedObjects, fileSuffix, outputDir, launchType, true, true);
    }
    /**
     * API to generate the launch file from a selected set of Bom lines
     * @param selectedObjects 
     * @param fileSuffix 
     * @param outputDir 
     * @param launchType - normalA2A - classicSSX - smartA2A
     * @param overRideIfFileExists - override the current file in the outputDir if it exists. 
     * @return File which contains generated launch file
     * @throws TCException
     */       
    public File generateVMULaunchFile( TCComponent[] selectedObjects, String fileSuffix, String outputDir, int launchType, boolean overRideIfFileExists)
        throws TCException
    {    
        return generateVMULaunchFile(selectedObjects, fileSuffix, outputDir, launchType, overRideIfFileExists, true);
    }
    
     /**
     * API to generate the launch file from a selected set of Bom lines
     * @param selectedObjects 
     * @param fileSuffix 
     * @param outputDir 
     * @param launchType - normalA2A - classicSSX - smartA2A
     * @param overRideIfFileExists - override the current file in the outputDir if it exists. 
     * @param embeedPlmxml - embed the plmxml file data into launch file
     * @return File which contains generated launch file
     * @throws TCException
     */       
    public File generateVMULaunchFile( TCComponent[] selectedObjects, String fileSuffix, String outputDir, int launchType, boolean overRideIfFileExists, boolean embeedPlmxml)
        throws TCException
        {
            Registry reg = Registry.getRegistry(this);
            File ret = null;
            // A null or empty selection is rejected with the INTEROP_INVALID_INPUT registry
            // message before any generator is created.
            if( selectedObjects == null || selectedObjects.length <= 0 )
            {
                throw handleException(reg.getString("INTEROP_INVALID_INPUT"));
            }
            try 
            {
                // The generator is loaded by class name at run time. If it cannot be created or
                // cast, the failure is reported through handleException.
                InterfaceVVIGenerator vviGen =  (InterfaceVVIGenerator)Instancer.newInstanceEx( "com.teamcenter.rac.interop.VVIGenerator", new Object[] { getSession() }    );
                vviGen.setEmbeddedMode(embeedPlmxml);
            
                ret = vviGen.createLaunchFile(selectedObjects, "bl_clone_stable_occurrence_id", outputDir, overRideIfFileExists );    
            }
            catch( Exception exc ) 
            {
                throw handleException( exc );
            }
                    
            return ret;
        }
        
    /**
      * API to generate the launch file from a selected set of AIFComponentContexts
      * @param aContexts AIFComponentContexts representing BOMLines selected in the BOMWindow
      * @param fileSuffix 
      * @param outputDir 
      * @param launchType - normalA2A - classicSSX - smartA2A
      * @return File which contains generated launch file
      * @throws TCException
      */          
     public File generateVMULaunchFile( AIFComponentContext[] aContexts, String fileSuffix, String outputDir, int launchType)
         throws TCException
     {
         // Same defaults as the TCComponent variant: overwrite and embed.
         return generateVMULaunchFile(aContexts, fileSuffix, outputDir, launchType, true, true);
     }
     /**
      * API to generate the launch file from a selected set of AIFComponentContexts
      * @param aContexts AIFComponentContexts representing BOMLines selected in the BOMWindow
      * @param fileSuffix 
      * @param outputDir 
      * @param launchType - normalA2A - classicSSX - smartA2A
      * @param overRideIfFileExists - override the current file in the outputDir if it exists. 
      * @return File which contains generated launch file
      * @throws TCException
      */       
     public File generateVMULaunchFile( AIFComponentContext[] aContexts, String fileSuffix, String outputDir, int launchType, boolean overRideIfFileExists)
         throws TCException
     {    
         return generateVMULaunchFile(aContexts, fileSuffix, outputDir, launchType, overRideIfFileExists, true);
     }
     
      /**
      * API to generate the launch file from a selected set of AIFComponentContexts
      * @param aContexts AIFComponentContexts representing BOMLines selected in the BOMWindow
      * @param fileSuffix 
      * @param outputDir 
      * @param launchType - normalA2A - classicSSX - smartA2A
      * @param overRideIfFileExists - override the current file in the outputDir if it exists. 
      * @param embeedPlmxml - embed the plmxml file data into launch file
      * @return File which contains generated launch file
      * @throws TCException
      */       
     public File generateVMULaunchFile( AIFComponentContext[] aContexts, String fileSuffix, String outputDir, int launchType, boolean overRideIfFileExists, boolean embeedPlmxml)
         throws TCException
         {
            Registry  reg = Registry.getRegistry(this);
            File      ret = null;
            
            if( aContexts == null || aContexts.length <= 0 )
            {
                throw handleException( reg.getString("INTEROP_INVALID_INPUT")   );
            }
            
            try 
            {
                InterfaceVVIGenerator vviGen =  (InterfaceVVIGenerator)Instancer.newInstanceEx(   "com.teamcenter.rac.interop.VVIGenerator",  new Object[] { getSession() }   );
                vviGen.setEmbeddedMode(embeedPlmxml);
                
                ret = vviGen.createLaunchFile(aContexts, "bl_clone_stable_occurrence_id", outputDir, overRideIfFileExists );    
            }
            catch( Exception exc ) 
            {
                throw handleException(exc);
            }
                    
            return ret;
        }


      /**
      * API to generate the launch file from a plmxml file 
      * @param bomWin   - BOMWindow which is getting created.
      * @param plmxmlFile - plmxml file with which the launch file data should be added 
      * @param fileSuffix 
      * @return File which contains generated launch file
      * @throws TCException
      */          
      public  File  generateLaunchFileFromPlmxml( TCComponentBOMWindow bomWin, String plmxmlFile, String fileSuffix )
      throws TCException
      {
            if( logger.isDebugEnabled() )
            {
                logger.debug( "generateLaunchFileFromPlmxml - > ");
            }

            Registry  reg = Registry.getRegistry(this);
            
            // Only the PLMXML path is checked. bomWin must be non-null, since its UID is read
            // before the try block.
            if( plmxmlFile == null || plmxmlFile.length() == 0 )
            {
                throw handleException( reg.getString("INTEROP_INVALID_INPUT" )  );
            }

            uidSeqValue_u rootUids = new uidSeqValue_u(), inputArgs = null;
            String        rootUid[] = new String[1];
    
            rootUid[0] = bomWin.getUid();
     
            if( rootUid != null )
            {
                rootUids.seqValue( rootUid );
            }
        
           try 
           {
               stringSeqValue_uHolder mergeContextids  = new stringSeqValue_uHolder();  
               StringHolder           ticket           = new StringHolder();
                  
               ICCTInteropService stub = getStub();
               if( logger.isDebugEnabled() )
               {
                   logger.debug( "generateLaunchFileFromPlmxml - > invoke getInfoForVvi");
               }
               // The ticket value returned here becomes the merge context id for the launch file.
               stub.getInfoForVvi( rootUids, inputArgs, plmxmlFile, bomWin.getUid(), mergeContextids,  ticket  ); 
               
                String  mergeContextId = null;
                if (ticket.value != null)
                {
                        mergeContextId = ticket.value;
                        if( logger.isDebugEnabled() )
                        {
                            logger.debug( "generateLaunchFileFromPlmxml - > mergeContextId: " +  mergeContextId );
                        }

                }

                // add the plmxml data to launch file data bean
                InterfaceVVIGenerator vviGen =  (InterfaceVVIGenerator)Instancer.newInstanceEx( "com.teamcenter.rac.interop.VVIGenerator", new Object[] { getSession() }    );
                // The PLMXML data is not embedded into the launch file on this path.
                vviGen.setEmbeddedMode(false);

                if( logger.isDebugEnabled() )
                {
                    logger.debug( "generateLaunchFileFromPlmxml -> add proeprties.");
                }

                // Hashtable rejects null values, so when the server returns no ticket, no
                // MergeContextId entry is added.
                Map<String, String>  visProperties  = new Hashtable<String, String>();
                visProperties.put( VIS_VVI_TRANSEINT_DOC, "True" );
                if (mergeContextId != null)
                    visProperties.put( VIS_VVI_MERGE_CONTEXT, mergeContextId );
                
                if( logger.isDebugEnabled() )
                {
                    logger.debug( "generateLaunchFileFromPlmxml - > addLuanchVisdata");
                }
                vviGen.addlaunchVisData( plmxmlFile, null, fileSuffix, true, visProperties );
                
                // create a launch file
                File  ret = vviGen.createLaunchFile();
                return ret;
            }
        
            catch( Exception ex ) 
            {
                throw handleException( ex );
            }
    
       }
        
/**
     * This Api is used to generate plmxml from a given bom window. The generated
     * file is fetched through the returned ticket into a local transient file.
     * 
     * @param bomWin - BOM Window
     * @param options - Options used to create PLMXML file 1 - CC_INCL_TCXML_FILE_TAGS_BIT, 4 - BOMWRITER_PLMXML_OPTION_CLEAR_CURRENT_VARIANT
     * @param preferredBuilderName - Name of the BOM Writer style sheet
     * @param topLvlComps - An array of top level components to export
     * 
     * @exception TCException Thrown if there is an error from the server.
     * 
     * @return returns the file containing the plmxml
     */   
    public File generatePlmxmlFileFromBom(  TCComponentBOMWindow bomWin, int options, String preferredBuilderName, TCComponentBOMLine[] topLvlComps) throws TCException
    {
        StringHolder xmlReportTransient    = null;

        // UIDs are collected before the try block, so a null array or null entry raises
        // NullPointerException instead of TCException.
        int cnt = topLvlComps.length;
        String[] uids = new String[cnt];
        for(int i=0; i<cnt; i++) {
            uids[i] = topLvlComps[i].getUid();
            if (logger.isDebugEnabled())
            {
                logger.debug("    ["+i+"] component tag "+uids[i]+", name ["+topLvlComps[i].toString()+"], TC Type ["+topLvlComps[i].getType()+"]");
            }
        }
        
        try 
        {
            uidSeqValue_u    topLvlCompTags       = new uidSeqValue_u(); 
            // An empty array sends the sequence with no value set.
            if( uids != null && uids.length > 0 ) {
                topLvlCompTags.seqValue( uids );
            }

            xmlReportTransient           =  new StringHolder();        // -out      
            StringHolder ticket          = new StringHolder(); 
           
            ICCTInteropService stub = getStub();
            // Returns a download ticket and the server-side file name, which
            // getInteropTransientFile uses to fetch a local copy.
            stub.generatePlmxmlFromBom( bomWin.getUid(), topLvlCompTags, options, preferredBuilderName, ticket, xmlReportTransient );

            File xmlReportFile = getInteropTransientFile( ticket.value, xmlReportTransient.value );
            return xmlReportFile;   
        }
        
        catch( Exception ex) 
        {
            throw handleException( ex );
        }
        
    }

    /**
     * Downloads the file from a ticket and file name.
     * 
     * @param ticket the ticket used to download the file
     * @param fileName the file name used to determine the ticket file type
     *
     * @return File handle to the downloaded file.
     * 
     * @exception TCException Thrown if there is an error from the server.
     */
    public File getInteropTransientFile(  String ticket, String fileName ) throws TCException
    {
        try
        {           
         
            // Try to convert to a known type.
            TicketFileType  type = TicketFileType.convert( fileName );
                     
            String  suffix = null;
            // We need to get the last portion of the string 'path/filename'
            // for the file name ( lasdt token is the filename ).
            if( ticket.indexOf("/") >= 0 )
            {
                StringTokenizer  strTok =  new StringTokenizer( ticket, "/" );
                while( strTok.hasMoreTokens() )
                { 
                    suffix = strTok.nextToken();
                }            
            }
            
            else if( ticket.indexOf("\\") >= 0 )
            {
                StringTokenizer  strTok =  new StringTokenizer( ticket, "\\" );
                while( strTok.hasMoreTokens() )
                { 
                    suffix = strTok.nextToken();
                }            
            }
            
            // Long plmxml file names are shortened to their first seven
            // characters plus the .plmxml extension
            String  newTicketFileName = null;
            
            // The check is on the position of the first '.plmxml'. Example: 'assembly_long.plmxml'
            // has it at 13, so it becomes 'assembl.plmxml'. 'part.plmxml' (at 4) and any name with
            // exactly seven characters before it are kept.
            if( suffix != null && 
                suffix.indexOf(".plmxml") > 7 )
            {
                newTicketFileName = suffix.substring( 0, 7 ) + ".plmxml";
            } 
            
            else
            {
                newTicketFileName = suffix;   
            }
              
            
            File xmlReportFile =  TCComponentDatasetType.getFile(getSession(), ticket, null, newTicketFileName, 
                                                              4, type );
            return xmlReportFile;
                    
        }
        catch( Exception e )    
        {
            throw handleException( e );
        }

    }
    
    /**
     * This Api is used to check given plmxml version is supported  for the interop.
     * 
     * @return True
     */
    public boolean isValidInteropVersion( String m_plmxmlVersion ) {
         //All versions are supported

        return true;
      }
    
}
