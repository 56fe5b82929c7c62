package com.teamcenter.rac.commands.newdataset;

import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.common.Activator;
import com.teamcenter.rac.common.TCConstants;
import com.teamcenter.rac.common.TCUtilities;
import com.teamcenter.rac.common.create.DisplayTypeInfo;
import com.teamcenter.rac.kernel.NamedReferenceContext;
import com.teamcenter.rac.kernel.SoaUtil;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentDataset;
import com.teamcenter.rac.kernel.TCComponentDatasetDefinition;
import com.teamcenter.rac.kernel.TCComponentDatasetDefinitionType;
import com.teamcenter.rac.kernel.TCComponentType;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCPreferenceService;
import com.teamcenter.rac.kernel.TCProperty;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.kernel.TCTypeService;
import com.teamcenter.rac.util.AdapterUtil;
import com.teamcenter.rac.util.OSGIUtil;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.services.rac.core.DataManagementService;
import com.teamcenter.services.rac.core._2007_06.DataManagement;
import com.teamcenter.services.rac.core._2007_06.DataManagement.DatasetTypeInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.Vector;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.Assert;

/**
 * Handles dataset types properly. 
 * 
 * This class gets the types of the datasets and matches files against their
 * 'file template' values 
 * 
 */
public class DatasetUtil
{
    /**
     * These static caches are shared by all callers and are filled lazily. Apart from
     * datasetTypeMap, which updateDatasetTypes clears, they are never emptied.
     */
    static Map<String, NamedReferenceContext[]> namedReferencesMap = new HashMap<String, NamedReferenceContext[]>();
    static Map<TCComponentDatasetDefinition, TCComponent[]> toolsMap = new HashMap<TCComponentDatasetDefinition, TCComponent[]>();
    static Map<String, TCComponentDatasetDefinition[]> datasetTypeMap = new HashMap<String, TCComponentDatasetDefinition[]>();
    static Map<TCComponentDatasetDefinition, DatasetTypeInfo> datasetDef2datasetTypeInfoMap = new HashMap<TCComponentDatasetDefinition, DataManagement.DatasetTypeInfo>();
    static Map<TCComponentDatasetDefinition, String> displayNameMap = new HashMap<TCComponentDatasetDefinition, String>();
    private static final Map<String, DatasetTypeInfo> datasetTypeMap2 = new HashMap<String, DataManagement.DatasetTypeInfo>();
    private static volatile Map<String, String> defaultExtensionDatasetTypeMap = null;
    private static TCSession m_session = null;
    private static final Logger logger = Logger.getLogger(DatasetUtil.class);

    static int maxSize = 0;
    private static final String PREFERENCE_DEFAULT_DATASETS = "DRAG_AND_DROP_default_dataset_type";

    private static final String DELIMETER = ":";
    
    /**
     * This is replaced by every call to loadAllTypes, and getDatasetTypes uses it as a sign that
     * types are already loaded.
     */
    public static DatasetTypeInfo[] m_datasetTypeInfo;
	
	private static final Object syncObj = new Object();
	
	public static final String TYPE_DATASET_TYPE = "DatasetType";
	public static final String TYPE_DATASET = "Dataset";
	public static final String PROP_TOOLS = "list_of_tools";
	
	private static final String TEXT_FILE_TYPE = "Text";
	private static final String TEXT_FILE = "Text";
	private static final String BINARY_FILE = "Binary";	
	
	public static final String EXCLUDE_WILDCARD_PREF = "TC_Dataset_Import_Exclude_Wildcard";

    public DatasetUtil()
    {
    }

    /**
     * Gets the matching types for a file based on its extension. This method is
     * exposed to clients.
     * 
     * @param session
     *            a TCSession
     * @param extension
     *            a String, the file extension with no dots (.). Just the real
     *            extension.<br>
     *            Extension: "wav" <br>
     *            File name: "notValidFileName_wav.log" <br>
     *            File name: "totallyValidFileName.wav" <br>
     *            <br>
     *            This method is case-INsensitive. No matter what format (upper <br>
     *            lower . both) the extension has, the results will be the same.
     * @return an array of TCComponentDatasetDefinition. If no matched types
     *         found, then the array's size will be zero.
     */
    public static TCComponentDatasetDefinition[] getDatasetTypes(TCSession session, String extension)
    {
        TCComponentDatasetDefinition[] toReturn = new TCComponentDatasetDefinition[0];
    
        if (extension == null || extension.length() <= 0)
        {
            return toReturn;
        } else
        {
            // The first session seen is kept for all later calls, and a different session passed
            // here afterwards is ignored.
            if(m_session == null)
                setSession(session);
            // The cache key is the extension exactly as passed. "JPG" and "jpg" therefore get
            // separate entries even though matching ignores case.
            if (datasetTypeMap.containsKey(extension))
            {
                toReturn = datasetTypeMap.get(extension);

            } else
            {
                try
                {
                    Vector toReturnVector = null;
                    
            	    	if(m_datasetTypeInfo==null){
            		    	loadAllTypes("Dataset", new String[]{"Dataset"});
            		        if(m_datasetTypeInfo==null)
            		        	return toReturn;    	
            	    	}            	    	
                  		for(DatasetTypeInfo v: m_datasetTypeInfo ){
                  			if (v.tag != null && v.refInfos != null
                                    && v.refInfos.length > 0) {
                                for (int i = 0; i < v.refInfos.length; i++) {
                                    if (findMatch(v.refInfos[i].fileExtension, extension, m_session)) {
                                        if (toReturnVector == null) {
                                            toReturnVector = new Vector();
                                        }
                                        toReturnVector.add(v.tag);
                                        // Stop after the first matching reference, so each dataset
                                        // type is added at most once per extension.
                                        break;
                                        
                                    }
                                }
                            }                  			
                  		}	
    	
                  		if (toReturnVector != null && !toReturnVector.isEmpty()) {
                        TCComponentDatasetDefinition tcComponentDatasetDefinitions[] = new TCComponentDatasetDefinition[toReturnVector.size()];
                        toReturnVector.copyInto(tcComponentDatasetDefinitions);
                        if (tcComponentDatasetDefinitions != null) {
                            toReturn = tcComponentDatasetDefinitions;
                            // Only non-empty results are cached. An extension with no matching
                            // type is looked up again on every call.
                            if (datasetTypeMap.get(extension) == null) {
                                // store the result in the local cache
                                datasetTypeMap.put(extension, toReturn);
                            }
                            return toReturn;
                        }
                    }
                } catch (Exception e)
                {
                	logger.error(e.getClass().getName(), e);
                }
            }

        }

        return toReturn;
    }
    
    
    protected static void loadAllTypes( String baseClass, String[] exclusionTypes ) throws Exception {
    	 
    	DataManagement.BaseClassInput[] baseClassInfo = new DataManagement.BaseClassInput[1];

    	baseClassInfo[0] = new DataManagement.BaseClassInput();
    	baseClassInfo[0].baseClass = baseClass;
    	if (exclusionTypes == null) {
    	    exclusionTypes = new String[0];
    	}
    	baseClassInfo[0].exclusionTypes = exclusionTypes;

    	com.teamcenter.services.rac.core._2010_04.DataManagement.GetAvailableBusinessObjectTypesResponse response = TCUtilities
    	        .getDisplayableTypeNames(m_session, baseClassInfo);
    	SoaUtil.checkPartialErrors(response.serviceData);
        com.teamcenter.services.rac.core._2010_04.DataManagement.AvailableBusinessObjectTypeInfo datasetTypesInfo[] =  response.inputClassToTypes.get(baseClass);
        		
    	String[] typeNames=new String[datasetTypesInfo.length];
    	for(int i=0;i<datasetTypesInfo.length;i++){
    		typeNames[i]= datasetTypesInfo[i].type;
    	}
    	//Get DatasetTypeInfos with all types
        DataManagement.DatasetTypeInfoResponse dsTypeInfoResponse = DataManagementService.getService(
                m_session).getDatasetTypeInfo(typeNames);
        SoaUtil.checkPartialErrors(dsTypeInfoResponse.serviceData);
        m_datasetTypeInfo=dsTypeInfoResponse.infos;        
    	for(int i=0;i<datasetTypesInfo.length;i++){
    		 com.teamcenter.services.rac.core._2010_04.DataManagement.AvailableBusinessObjectTypeInfo  typeInfo =  datasetTypesInfo[i] ;
    		 // This relies on the service returning one info per requested type name, in the same
    		 // order as typeNames, so that infos[i] pairs with datasetTypesInfo[i].
    		 TCComponentDatasetDefinition tcComponentDatasetDefinition = dsTypeInfoResponse.infos[i].tag;
    		 if (tcComponentDatasetDefinition != null){
    	         // The first non-empty display name stored for a definition is kept, and later
    	         // reloads do not overwrite it.
    	         if (displayNameMap.get(tcComponentDatasetDefinition) == null) {
    				 if(typeInfo.displayType != null && typeInfo.displayType.length()>0)
    					 displayNameMap.put(tcComponentDatasetDefinition, typeInfo.displayType);
    	         }	
    		 }
    	}
    }
    
    /**
     * Maps each given type name to the dataset type infos of its displayable hierarchy.
     * @param types
     * @return
     */
  	public static Map<String, List<DatasetTypeInfo>> loadDisplayableDatasetInfos(String[] types) {
    	if ( m_session == null )
    	{
    		setSession( null );
    	}
    	Map<String, List<DatasetTypeInfo>> result = new HashMap<String, List<DatasetTypeInfo>>();
    	try {
    		// This map is filled once with every dataset type, because an empty name array is
    		// sent, and it is keyed by each tag's internal string. It is never cleared, including
    		// by updateDatasetTypes.
    		if ( datasetTypeMap2.isEmpty() )
    		{
    			DatasetTypeInfo[] dataSetInfo = DataManagementService.getService( m_session ).getDatasetTypeInfo( new String[0] ).infos;
    			
    			for ( DatasetTypeInfo datasetType : dataSetInfo )
    			{
    				datasetTypeMap2.put( datasetType.tag.toInternalString(), datasetType );
    			}
    			
    		}
    		Map<String, List<String>> typeHierarchy = new HashMap<String,List<String>>();
    		for ( int currentTypeIndex = 0; currentTypeIndex < types.length; ++currentTypeIndex )
    		{
    			typeHierarchy.put( types[ currentTypeIndex ], new ArrayList<String>() );
    		}
        	Map<String, List<DisplayTypeInfo>> responseMap =  TCUtilities.getDisplayableTypeNamesWithHierarchyInfo(m_session, typeHierarchy);
        	for(Map.Entry<String, List<DisplayTypeInfo>>entry : responseMap.entrySet()) {
        		
        		List<DisplayTypeInfo> dtList = entry.getValue();
        		// Types for which the hierarchy lookup returned no list are left out of the
        		// result.
        		if ( dtList != null )
        		{
        			List<DatasetTypeInfo> dataSetOfListTypes = new ArrayList<DatasetTypeInfo>();
        			for ( DisplayTypeInfo dt : dtList )
        			{
        				String internalName = dt.getTypeName();
        				// A type name with no entry in datasetTypeMap2 adds a null element to the
        				// list.
        				dataSetOfListTypes.add( datasetTypeMap2.get( internalName ) );
        			}
        			result.put( entry.getKey(), dataSetOfListTypes );
        		}
        	}

    	} catch (Exception e) {
    		logger.error( e.getLocalizedMessage(), e );
    	}
    	return result;
    }
   
    
    /**
     * This method retrieves the tools associated with the given dataset type. <br>
     * This method is useful in order to find out the tools that could be utilized
     * to read/write/modify a specific dataset type.<br>
     * 
     * @param definition
     *            a TCComponentDatasetDefinition instance
     * @return an array of TCComponent instances that point to the tools used to
     *         handle the dataset type. Returns <code>null</code> if a null
     *         <code>definition</code> is passed in this method.
     */
    public static TCComponent[] getAsociatedTools(TCComponentDatasetDefinition definition)
    {
        TCComponent toReturn[] = null;

        if (definition == null)
        {
            return toReturn;
        }
        if (toolsMap.containsKey(definition))
        {
            toReturn = toolsMap.get(definition);
        } else
        {
            try
            {
                TCProperty toolProperty = definition.getTCProperty(PROP_TOOLS);
                toReturn = toolProperty.getReferenceValueArray();
                TCComponentType.cachePropertiesSet(toReturn);
               
                // Only non-empty tool lists are cached. An empty list or a failed property read
                // returns null and is queried again next time.
                if (toReturn == null || toReturn.length <= 0)
                {
                    // if no tools were set for this item, just return null
                    return null;
                } else
                {
                    // add the values to the local valued map in order to
                    // increase the overall
                    // performance
                    toolsMap.put(definition, toReturn);
                }
            } catch (TCException e)
            {
                return null;
            }

        }

        return toReturn;
    }

    /**
     * Gets the named reference contexts of a dataset type whose file template
     * accepts the given extension. Results are cached.
     * @param object a TCComponentDatasetDefinition or the name of a dataset type
     * @param m_session a TCSession
     * @param extension the file extension
     * @return the matching contexts, or <code>null</code> if none
     */
	public static NamedReferenceContext[] getNamedReferenceContext(Object object, TCSession m_session, String extension)
    {
        if(m_session == null)
        {
        	return null;
        }
		// The key combines the extension with the definition's or type name's string form, e.g.
		// "jpg_JPEG". A null extension or object still forms a key such as "null_JPEG".
		String keyStr = extension + "_" + object;
        
        NamedReferenceContext toReturn[] = null;

        // A cached null (no matching contexts) is also a hit, so such lookups return null without
        // querying again.
        if (namedReferencesMap.containsKey(keyStr))
        {
            toReturn = namedReferencesMap.get(keyStr);
            return toReturn;
        } else
        {
            TCComponentDatasetDefinition datasetDef = null;
            if(object instanceof TCComponentDatasetDefinition)
            {
                datasetDef = (TCComponentDatasetDefinition)object;
            }
            else if(object != null)
            {
            	try {
                    // A name that cannot be resolved to a dataset definition leaves datasetDef
                    // null, and the result is then cached as null.
                    TCComponentDatasetDefinitionType datasetTypeComponent = (TCComponentDatasetDefinitionType) m_session.getTypeComponent("DatasetType");
            		datasetDef = datasetTypeComponent.find(object.toString());
            		
            	} catch (TCException e) {
            		logger.error(e.getClass().getName(), e);
            		return null;
            	}
            	
            }

            Vector temp = new Vector();
            if (datasetDef != null && extension != null)
            {
                NamedReferenceContext[] brokenString = null;
                try
                {
                	brokenString = datasetDef.getNamedReferenceContexts();
                }
                catch (TCException e)
                {
                    logger.error(e.getClass().getName(), e);
                    return null;
                }
                if (brokenString != null && brokenString.length > 0)
                {
                    for (int j = 0; j < brokenString.length; j++)
                    {
                        NamedReferenceContext curRef = brokenString[j];

                        String curFileTemplate = curRef.getFileTemplate() == null ? null : curRef.getFileTemplate().toLowerCase();

                        // A template matches if it is a pure wildcard ("*", ".*", "*.*"), ends
                        // with ".ext", or contains ".ext*". For example, "*.jpg" and "*.jpg*" both
                        // match "jpg". The template is lowercased but the extension is not, so an
                        // upper-case extension only matches through the wildcards.
                        if (curFileTemplate != null && (curFileTemplate.equalsIgnoreCase("*")
                                                        || curFileTemplate.equalsIgnoreCase(".*")
                                                        || curFileTemplate.equalsIgnoreCase("*.*") || curFileTemplate
                                .endsWith("." + extension)
                                || curFileTemplate.indexOf("." + extension + "*") >= 0))
                        {

                            temp.add(curRef);

                        }
                    }
                }

            }

            if (temp.isEmpty())
            {
                namedReferencesMap.put(keyStr, null);
            } else
            {
                toReturn = (NamedReferenceContext[]) temp.toArray(new NamedReferenceContext[temp.size()]);
                // The cache holds a copy of the array returned on this first call. Later hits
                // return that cached copy itself.
                namedReferencesMap.put(keyStr, toReturn.clone());
            }

            return toReturn;
        }
    }

    /**
     * @param namedRef
     * @return the localized "Text" or "Binary" format name, or an empty string
     */
    public static String getFileFormatType(NamedReferenceContext namedRef)
    {
        if (namedRef == null)
            return "";

        String fileFormat =  namedRef.getFileFormat();
        Registry r = Registry.getRegistry("com.teamcenter.rac.commands.newdataset.newdataset");
        if (r != null)
        {
            // Any file format other than "Text", including null, is shown as the localized
            // "Binary" label.
            return fileFormat != null && fileFormat.equalsIgnoreCase(TEXT_FILE_TYPE) ? r.getString(TEXT_FILE,TEXT_FILE) : r.getString(BINARY_FILE,BINARY_FILE);//$NON-NLS-1$
        } else
        {
            return "";
        }

    }

    /**
     * @param namedRef
     * @return the file template, or an empty string for a null context
     */
    public static String getFileTemplate(NamedReferenceContext namedRef)
    {
        if (namedRef == null)
            return "";

        return namedRef.getFileTemplate();
    }

    /**
     * This method validates a name for a dataset by checking its length <br>
     * against the default maximum name size. <br>
     * 
     * @param session
     *            a TCSession. If <code>null</code> is passed in, <br>
     *            then <code>false</code> is returned
     * @param datasetName
     *            the name of the dataset to be validated. Should not be <br>
     *            <code>null</code>. If <code>null</code> is passed in, <br>
     *            then <code>false</code> is returned
     * 
     * @return <code>true</code> if the <code>datasetName</code> is a valid <br>
     *         dataset name. <code>false</code> if <code>null</code> is <br>
     *         passed in the method, or if the name is invalid for a <br>
     *         dataset.
     * 
     */
    public static boolean validateDatasetName(TCSession session, String datasetName)
    {
        boolean isValid = false;
        if (datasetName != null && session != null)
        {
            int nameLength = datasetName.length();
           
            // This local value shadows the static cache, so validation reads the current maximum
            // on every call.
            int maxSize = TCConstants.getDefaultMaxNameSize(session);

            if (nameLength > 0 && nameLength <= maxSize)
            {
                isValid = true;
            }
        }
        return isValid;
    }

    /**
     * This method gets a valid name for dataset. The method is checking only
     * the length of the name and truncates it to the default maximum name size.
     * 
     * @param session
     * @param datasetName
     * @return
     */
    public static String getValidDatasetName(TCSession session, String datasetName)
    {

        if (datasetName == null || datasetName.length() <= 0 || session == null)
        {
            return "";
        }

        int nameLength = datasetName.length();
        // The maximum is read from the first session only and then kept in the static field for
        // all later calls. For example, with a maximum of 32, a 40-character name is cut to its
        // first 32 characters.
        if (maxSize == 0)
        {
            maxSize = TCConstants.getDefaultMaxNameSize(session);
        }
        if (nameLength > maxSize)
        {
            datasetName = datasetName.substring(0, maxSize);
        }
        return datasetName;
    }

    /**
     * This method makes sure the passed in parameter is not longer than the <br>
     * default maximum name size.
     * 
     * @param session a TCSession
     * @param datasetID
     *            the DatasetID value to be used for creating a new <br>
     *            dataset. If this parameter is null or empty, then an <br>
     *            empty string is returned. If this parameter is not longer <br>
     *            than the maximum size, then the same parameter is returned. <br>
     *            Otherwise the first characters up to the maximum size <br>
     *            are taken from the <code>datasetID</code> and returned.
     * @return
     */
    public static String getValidDatasetID(TCSession session, String datasetID)
    {

        if (datasetID == null || datasetID.length() <= 0 || session == null)
        {
            return "";
        }

        int nameLength = datasetID.length();
        // This shares the same cached maximum as getValidDatasetName.
        if (maxSize == 0)
        {
            maxSize = TCConstants.getDefaultMaxNameSize(session);
        }
        if (nameLength > maxSize)
        {
            datasetID = datasetID.substring(0, maxSize);
        }
        return datasetID;
    }

    /**
     * finds a match between a file extension and the extension(from the dataset definition) string specified.  
     * @param extension must be valid for the file
     * @param match to determine dataset type to use based on this information.
     * @return
     */
    public static boolean findMatch(String extension, String match, TCSession s) { 
        // Only the text after the last dot is compared, and only when that dot is not the first
        // character. For example, "*.JPG" gives "JPG", which matches "jpg" without regard to case,
        // while ".jpg" is kept whole and never equals a bare "jpg".
        int dotidx = extension.lastIndexOf('.');//extension may be more than just the last '.' is used for efficiency.
        String savedExtension = dotidx > 0 ? extension.substring(dotidx + 1) : extension;
        boolean excludeWildCards = excludeWildCards(s);
        // A template of "*" or "*.*" reduces to "*" and accepts every extension unless the
        // exclude-wildcard preference is true. In that case it falls through and matches only a
        // literal "*" extension.
        if (savedExtension.equals("*"))
        {
            if (!excludeWildCards)
            {
                return true;
            }
        }
        return savedExtension.equalsIgnoreCase(match);
    }

    /**
     * wrapper method to get the value of preference exclude wild cards.
     * @param s a valid {@link TCSession}
     * @return return value of preference if available or false
     */
	public static boolean excludeWildCards(TCSession s) {
	    // The preference is read on every call, and an unset preference means wildcards are not
	    // excluded.
	    Boolean excludeWildCards = s.getPreferenceService().getLogicalValue(EXCLUDE_WILDCARD_PREF);
        
	    if (excludeWildCards != null)
        {
            return excludeWildCards.booleanValue();
        }
        return false;
	}
 
    /**
     * Sets the session used by this class if none is set yet.
     * @param sessionIn
     */
    private static void setSession(TCSession sessionIn)
    {
        // Once a session is set it is never replaced. If the session service throws, the field
        // stays null.
        if(m_session != null)
            return;
        try
        {
            if(sessionIn != null)
            {
                m_session = sessionIn;
            }
            else
            {
            	 // get session from the session service
                m_session = (TCSession) Activator.getDefault().getSessionService().getSession(TCSession.class.getName());
            }
    
        } catch (Exception e)
        {
        	return;
        }
    }

    /**
     * This method checks if the specified file can be imported for the specified
     * <code>TCComponentDatasetDefinition<code>. This method will go around the <br>
     * <code>NameReferenceContext</code> in order to find a match. Method returns <br>
     * <code>true</code>
     * if the file extension matches the file template of any of the <br>
     * named reference contexts of the <code>TCComponentDatasetDefinition</code>. <br>
     * 
     * @param tcCD
     *            a <code>TCComponentDatasetDefinition</code>. The reference <br>
     *            cannot be <code>null</code>
     * @param fileAbsPathName
     *            the absolute path of the file on the local FS. The string is <br>
     *            parsed and the file's extension is found. Then this method <br>
     *            checks if the type can handle the file given by its <br>
     *            extension. The reference cannot be <code>null</code>
     * 
     * @return <code>true</code> if the dataset definition can handle the <br>
     *         given file based on its extension. <code>false</code> for <br>
     *         invalid cases (get file extension failed.etc)
     */
    public static boolean isValidFileForUpload(TCComponentDatasetDefinition tcCD, String fileAbsPathName)
    {
        Assert.isNotNull(tcCD, "dataset Type Component is null");
        Assert.isNotNull(fileAbsPathName, "Absolute OS path for the file is null");

        boolean toReturn = false;
        String fileExtension = null;

        // get the file extension
        int idx = fileAbsPathName.lastIndexOf('.');
        // The extension is the text after the last dot, lowercased. A name whose only dot is at
        // the start, or that has no dot, yields false.
        if (idx > 0)
        {
            fileExtension = fileAbsPathName.substring(idx + 1, fileAbsPathName.length()).toLowerCase();
        } else
        {
            return toReturn;
        }

        try
        {
            NamedReferenceContext[] namedRefs = tcCD.getNamedReferenceContexts();
            if (namedRefs != null && namedRefs.length > 0)
            {
                for (NamedReferenceContext nrc : namedRefs)
                {
                    String dataSetTypeExtensions = nrc.getFileTemplate();
                    if (dataSetTypeExtensions != null)
                    {

                        // Each template is checked as one whole string, so findMatch sees it
                        // exactly as stored.
                        String[] extensions = new String[] { dataSetTypeExtensions };
                        for (String str : extensions)
                        {
                            if (findMatch( str, fileExtension, tcCD.getSession())) {
                                toReturn = true;
                                break;
                            }
                        }
                        if (toReturn)
                        {
                            break;// break from the forloop
                        }
                    }
                }
            }
        } catch (Exception e)
        {
            Logger.getLogger(DatasetUtil.class).warn(e.getLocalizedMessage(), e);
            return false;
        }

        return toReturn;
    }
   
    public static String getDisplayName(TCComponentDatasetDefinition tcCD)
    {
        if(tcCD == null) {
        	return "";
        }
        
        String returnName =  displayNameMap.get(tcCD);
        
        if(returnName != null && returnName.length() > 0) {
        	return returnName;
        }
        
        if(m_session == null)
            setSession(null);
        
    	try {
    		TCComponentType type = m_session.getTypeComponent( tcCD.toString() );
    		if ( type != null )
    		{
    			// Falls back to the internal name when the type has no display name. If the type
    			// cannot be found, the result is null and nothing is cached.
    			returnName = type.getDisplayTypeName() == null ? tcCD.toInternalString(): type.getDisplayTypeName(); 
    			displayNameMap.put( tcCD, returnName );
    		}
    		

    	} catch (TCException e) {
        	logger.error(e.getClass().getName(), e);
        }
         return returnName;
    }

    
    /**
     * This api returns dataset definition based on dataset type name
     * @param typeName
     * @return dataset definition
     */
    public static TCComponentDatasetDefinition getDefinitionBasedOnName( String  typeName )
    {
    	if ( typeName == null || typeName.length() <= 0  )
    	{
    		return null;
    	}
    	// Only definitions whose display names are already in displayNameMap can be found, that is
    	// those loaded by loadAllTypes or getDisplayName. If two definitions share a display name,
    	// the one returned depends on hash order.
    	if ( displayNameMap.containsValue( typeName ) )
    	{
    		for ( TCComponentDatasetDefinition definition : displayNameMap.keySet() )
    		{
    			String str = displayNameMap.get( definition );
    			if ( str != null && str.equals( typeName) )
    			{
    				return definition;
    			}
    		}
    	}
    	return null;
    }


    /**
     * Get the default dataset type based on a particular extension.
     * The preference values have the form "extension:type name".
     * @param extension
     * @return
     */
	public static String getDefaultDatasetType(String extension) {
		String externVal = null;
		if (defaultExtensionDatasetTypeMap == null) {
			
			// The map is loaded once under the lock. The volatile field lets later callers skip
			// the lock once it is assigned.
			synchronized (syncObj) {
				if (defaultExtensionDatasetTypeMap == null) {
					Map<String, String> loadedMap = new HashMap<String, String>();
					try {
						String[] propValues = OSGIUtil.getService(Activator
								.getDefault(), TCPreferenceService.class)
								.getStringValues(PREFERENCE_DEFAULT_DATASETS);
						// With no preference values the map stays empty and every lookup returns
						// null.
						if (propValues == null || propValues.length == 0) {
							return externVal;
						}
						for (String val: propValues) {
							if (val != null) {
								StringTokenizer tok = new StringTokenizer(val, DatasetUtil.DELIMETER);
								String dataSetExtn = null;
								String dataSetName = null;
								// Each value must split on ":" into exactly two parts, e.g.
								// "txt:Text" maps "txt" to "Text". Other values are skipped, and
								// the first value for an extension wins.
								if (tok.countTokens() == 2) {
									dataSetExtn = tok.nextToken();
									dataSetName = tok.nextToken();
								}
								if (dataSetExtn != null && dataSetName != null) {
									if(loadedMap.get(dataSetExtn) == null) {
										loadedMap.put(dataSetExtn, dataSetName);
									}
								}
							}
						}
					} catch (Exception e) {
						logger.error( e.getLocalizedMessage(), e );
					} finally {
						defaultExtensionDatasetTypeMap = loadedMap;
					}
				}
			}
				
			
		}
		// The lookup is by exact, case-sensitive extension.
		externVal = defaultExtensionDatasetTypeMap.get(extension);
		return externVal;
	}


		/**
		 * This api returns the list of MatchedDatasetTypes for the given list of files.
		 * If at least one dataset type match is found for a file the type will be retuned in the list.
		 * @param fileList
		 * @return Map with key as dataset Type name(Internal) and values as DisplayTypeInfo object representing datasettypename and Display String
		 */
	public static Map<String, List<DisplayTypeInfo>> findMatchedDatasetTypesForExtension(
			List<File> fileList) {
		return getDisplayTypeInfoForDatasetTypes(findDatasetTypesForExtension(fileList));
		
	}
	
	public static Map<String, List<DisplayTypeInfo>> findMatchedDatasetTypesForExtension(String[] types,
			List<File> fileList) {
		return getDisplayTypeInfoForDatasetTypes(types,findDatasetTypesForExtension(fileList));
		
	}

	private static Map<String, List<DataManagement.DatasetTypeInfo>> findDatasetTypesForExtension(
			List<File> fileList) {
		List<String> matchedTypeList = new ArrayList<String>();
		for (File file:fileList) {
			String fileExt = DatasetInfoContainer.getFileExtension(file);
			TCComponentDatasetDefinition[] definions = DatasetUtil.getDatasetTypes(m_session, fileExt);
			if(definions != null && definions.length > 0) {
				for(TCComponentDatasetDefinition defn: definions) {
					// Type names are collected without duplicates, in the order the files first
					// produce them.
					if(!matchedTypeList.contains(defn.toString())) {
						matchedTypeList.add(defn.toString());
					}
				}
			}
		}
		Map<String, List<DataManagement.DatasetTypeInfo>> datasettypes = loadDisplayableDatasetInfos(matchedTypeList.toArray(new String[matchedTypeList.size()]));
		return datasettypes;
	}

	private static Map<String, List<DisplayTypeInfo>> getDisplayTypeInfoForDatasetTypes(
			String[] types,
			Map<String, List<DataManagement.DatasetTypeInfo>> datasettypes) {
		Map<String, List<DisplayTypeInfo>> finalMap = new HashMap<String, List<DisplayTypeInfo>>();
		// Only requested types that have a non-empty list of matched infos appear in the result,
		// each with its display name.
		if(datasettypes != null && !datasettypes.isEmpty()) {
			for(String type : types) {
				List<DisplayTypeInfo> typeList = new ArrayList<DisplayTypeInfo>();
				List<DataManagement.DatasetTypeInfo> dsAppValTypes = datasettypes.get(type);
				// only types with matched dataset type infos are added
				if(dsAppValTypes != null && !dsAppValTypes.isEmpty()) {
					String displayName = getDisplayNameGivenTypenName(type);
					DisplayTypeInfo dtInfo = new DisplayTypeInfo(type, displayName, null);
					// typeList is new for each type, so it always ends up holding exactly this one
					// entry.
					if(!typeList.contains(dtInfo)) {
					   typeList.add(dtInfo);
					}
				}
				if(typeList != null && !typeList.isEmpty()) {
					finalMap.put(type, typeList);
				}
				
			}
		
			return finalMap;
		}
		return finalMap;
		
	}

	private static Map<String, List<DisplayTypeInfo>> getDisplayTypeInfoForDatasetTypes(
			Map<String, List<DataManagement.DatasetTypeInfo>> datasettypes) {
		Map<String, List<DisplayTypeInfo>> finalMap = new HashMap<String, List<DisplayTypeInfo>>();
		if(datasettypes != null && !datasettypes.isEmpty()) {
			final String[] strKeyArray = datasettypes.keySet().toArray(new String[datasettypes.size()]);
			
			for (String type : strKeyArray) {
				List<DisplayTypeInfo> typeList = new ArrayList<DisplayTypeInfo>();
				String displayName = getDisplayNameGivenTypenName(type);
				DisplayTypeInfo dtInfo = new DisplayTypeInfo(type, displayName, null);
				if(!typeList.contains(dtInfo)) {
				   typeList.add(dtInfo);
				}
				if(typeList != null && !typeList.isEmpty()) {
					finalMap.put(type, typeList);
				}
				
			}
		
			return finalMap;
		}
		return finalMap;
		
	}
	
	public static String getDisplayNameGivenTypenName(String typeName) {
        String strReturn;
        strReturn = typeName;
		try {
			TCComponentType typeComponent = OSGIUtil.getService(Activator
					.getDefault(), TCTypeService.class).getTypeComponent(typeName);
			// A type that cannot be found keeps the plain type name. A found type returns its
			// display name even if that is null.
			if(typeComponent != null)
				strReturn = typeComponent.getDisplayTypeName();
		} catch (TCException e) {
			Logger.getLogger(DatasetUtil.class).error(e.getLocalizedMessage(), e);
		}
        return strReturn;
	}
	
	
	/**
     * This method removes a dataset from its parents and then deletes the dataset.
     * If the relation is <code>null</code>, the preferred paste relation of the
     * first parent is used.
     * @param source
     *            the parent components
     * @param relation
     *            name of the relation between the parent component specified at source and the dataset
     *            specified by ds
     * @param ds
     *            TCComponentDataset
	 */
	 protected static void removeDataset(InterfaceAIFComponent source[],
				String relation, TCComponentDataset ds) {
			
			for (int i = 0; i < source.length; i++) {
				TCComponent component = AdapterUtil.getAdapter(source[i],TCComponent.class );
				
				if (component != null) {
					try {
						// A null relation is resolved from the first parent that adapts to
						// TCComponent. That value is then reused for all remaining parents.
						if (relation == null) {
							relation = component.getPreferredPasteRelation(ds);
						}
						
						component.remove(relation, ds);
					}
					catch (TCException e) {
						Logger.getLogger(DatasetUtil.class).error(e.getLocalizedMessage(), e);
					}
				}
			}
			
			// The dataset is deleted after the detach loop even if some removals failed, and
			// delete errors are only logged.
			try {
				ds.delete();
			}
			catch (TCException e) {
				Logger.getLogger(DatasetUtil.class).error(e.getLocalizedMessage(), e);
			}
		}


	 public static void updateDatasetTypes(){
		 try{
			 setSession(null);
			 // Only the extension cache is cleared. The display name, tools and named reference
			 // caches keep their entries.
			 datasetTypeMap.clear();//reloading the dataset types
			 loadAllTypes( DatasetUtil.TYPE_DATASET, new String[]{DatasetUtil.TYPE_DATASET} );
		 }catch(Exception e){
			 Logger.getLogger(DatasetUtil.class).error(e.getLocalizedMessage(), e);
		 }
	 }
}
