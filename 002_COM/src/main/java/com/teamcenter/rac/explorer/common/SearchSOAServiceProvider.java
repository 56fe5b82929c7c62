package com.teamcenter.rac.explorer.common;

import com.teamcenter.rac.common.Activator;
import com.teamcenter.rac.kernel.ServiceData;
import com.teamcenter.rac.kernel.SoaUtil;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentFolder;
import com.teamcenter.rac.kernel.TCComponentQuery;
import com.teamcenter.rac.kernel.TCComponentQueryType;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.kernel.services.IPropertyPolicyService;
import com.teamcenter.rac.util.OSGIUtil;
import com.teamcenter.rac.util.Utilities;
import com.teamcenter.services.rac.cad._2008_06.DataManagement.ExpandFolderForCADPref2;
import com.teamcenter.services.rac.cad._2008_06.DataManagement.ExpandFoldersForCADResponse2;
import com.teamcenter.services.rac.core.DataManagementService;
import com.teamcenter.services.rac.core._2006_03.DataManagement.CreateFolderInput;
import com.teamcenter.services.rac.core._2006_03.DataManagement.CreateFoldersResponse;
import com.teamcenter.services.rac.core._2007_01.DataManagement.VecStruct;
import com.teamcenter.services.rac.core._2008_06.DataManagement.CreateIn;
import com.teamcenter.services.rac.core._2008_06.DataManagement.CreateInput;
import com.teamcenter.services.rac.core._2008_06.DataManagement.CreateResponse;
import com.teamcenter.services.rac.query.SavedQueryService;
import com.teamcenter.services.rac.query._2006_03.SavedQuery.GetSavedQueriesResponse;
import com.teamcenter.services.rac.query._2007_09.SavedQuery.SavedQueriesResponse;
import com.teamcenter.services.rac.query._2008_06.SavedQuery;
import com.teamcenter.soa.common.ObjectPropertyPolicy;
import com.teamcenter.soa.common.PolicyType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * Wraps the SOA calls used for saved searches and their folders. Each public call that sets the
 * client property policy restores it in a finally block, so the earlier policy comes back even
 * when the call throws.
 */
public final class SearchSOAServiceProvider
{

	private final TCSession m_session;
	private TCComponentQuery m_otherUserSavedSearchQry;
	/**
	 * Marks that this instance has set a policy that is not yet restored. resetPropertyPolicy
	 * restores only while it is true and then clears it, so a second reset does nothing.
	 */
	private boolean restorePropertyPolicy = false;

	private static final Logger logger = Logger.getLogger(SearchSOAServiceProvider.class);
	/**
	 * Shared by all instances. It is created once, under the class lock in setPropertyPolicy, and
	 * reused after that.
	 */
	private static String m_propertyPolicyName;

	public static final String SAVED_SEARCH_BO_NAME = "SavedSearch";
	public static final String SAVED_QUERY_CRITERIA_BO_NAME = "SavedQueryCriteria";
	public static final String SHARED_SAVED_SEARCH_QUERY = "__SharedSavedSearch";

    public SearchSOAServiceProvider(TCSession session)
    {
        m_session = session;
        try
        {

        	// If this lookup throws, the error is only logged and the shared-search query field
        	// stays null, which getSavedSearchesSharedByOtherUsers then passes to the service.
        	TCComponentQueryType queryType = (TCComponentQueryType) m_session.getTypeComponent("ImanQuery");
			m_otherUserSavedSearchQry = (TCComponentQuery) queryType.find(SHARED_SAVED_SEARCH_QUERY);
        }
        catch (TCException e)
        {
            logger.error(e.getClass().getName(), e);
        }
    }

    /**
     * Gets all of the saved searches that were shared by other users.
     * 
     * This method uses the Query partial SOA service operations
     * executeSavedQueries in 2007_09/SavedQuery service.
     * 
     * @param maxNumToReturn - The value defines maximum number of savedsearches to be returned
     * @param startIndex - not used.
     * @return TCComponent[] The array of saved searches that are shared by the other users.
     * @throws Exception, An exception is thrown if SOA call failure. 
     */
    public TCComponent[] getSavedSearchesSharedByOtherUsers(int maxNumToReturn, int startIndex)
			throws Exception
	{
		SavedQueryService savedQueryService = SavedQueryService.getService(m_session);
		DataManagementService dmService = DataManagementService.getService(m_session);
		TCComponent[] resultObjects = new TCComponent[0];

		try
		{
			setPropertyPolicy();

			SavedQuery.QueryInput input[] = new SavedQuery.QueryInput[1];
			input[0] = new SavedQuery.QueryInput();
			input[0].entries = new String[0];
			input[0].values = new String[0];
			input[0].limitList = new TCComponent[0];
			input[0].maxNumToReturn = maxNumToReturn;
			input[0].query = m_otherUserSavedSearchQry;

			// A maximum of 0 skips both service calls and returns an empty array, though the
			// policy is still set and reset around it.
			if (maxNumToReturn != 0)
			{
				SavedQueriesResponse resp = savedQueryService.executeSavedQueries(input);
				// Partial errors from the query are logged, not thrown, so whatever results did
				// come back are still loaded.
				try
				{
					SoaUtil.checkPartialErrors(resp.serviceData);
				}
				catch (Exception ex)
				{
					logger.error(ex.getClass().getName(), ex);
				}

				// Only the first result set is read, because exactly one query input was sent.
				ServiceData data = dmService.loadObjects(resp.arrayOfResults[0].objectUIDS);
				try
				{
					SoaUtil.checkPartialErrors(data);
				}
				catch (Exception ex)
				{
					logger.error(ex.getClass().getName(), ex);
				}

				// The array is sized from the plain objects that loaded, not from the UIDs asked
				// for, so objects that failed to load are left out instead of left null.
				resultObjects = new TCComponent[data.sizeOfPlainObjects()];

				for (int i = 0; i < data.sizeOfPlainObjects(); i++)
				{

					resultObjects[i] = data.getPlainObject(i);
				}
			}
		}
		finally
		{
			resetPropertyPolicy();
		}
		return resultObjects;
	}
    
	/**
	 * Create given folders in parent folder.
	 * 
	 * @param names - The string array of folder's names need to be created.
	 * @param descriptions - The string array of folder's description need to be created.
	 * @param parentFolder - The parent folder under which all the folders are created.
	 * @return HashMap with key - client id and value - created folder.
	 * @throw Exception, An exception is thrown if SOA call failure. 
	 *          	
	 */
	public HashMap<Integer, TCComponentFolder> createFolders(String[] names, String[] descriptions, TCComponentFolder parentFolder) throws Exception
	{
		HashMap<Integer, TCComponentFolder> mapOfFolders = new HashMap<Integer, TCComponentFolder>();
		DataManagementService dmService = DataManagementService
				.getService(m_session);
        
        @SuppressWarnings("deprecation")
		CreateFolderInput[] folderInputs = new CreateFolderInput[names.length];
		// Names and descriptions are paired by index, so descriptions must be at least as long as
		// names or this throws ArrayIndexOutOfBoundsException.
		for (int i = 0; i < names.length; i++)
		{
			folderInputs[i] = new CreateFolderInput();
			folderInputs[i].name = names[i];
			folderInputs[i].desc = descriptions[i];
			// The input index goes into the client id so each returned folder can be matched back
			// to its position in names.
			folderInputs[i].clientId += i;
		}
		try
		{
			setPropertyPolicy();
			@SuppressWarnings("deprecation")
			CreateFoldersResponse resp = dmService.createFolders(folderInputs, parentFolder, "contents");
			// Unlike the shared-search lookup, any partial error here throws, and no map is
			// returned.
			SoaUtil.checkPartialErrors(resp.serviceData);

			for (int i = 0; i < resp.output.length; i++)
			{
				// Returned client ids are parsed as integers, and a non-numeric id throws
				// NumberFormatException. The map is keyed by that parsed value.
				mapOfFolders.put(Integer.valueOf(resp.output[i].clientId).intValue(),
						resp.output[i].folder);
			}
		}
		finally
		{
			resetPropertyPolicy();
		}
		return mapOfFolders;
	}



 	/**
	 * Create folder in parent folder.
	 * 
	 * @param folderName - The name of the folder.
	 * @param desc - The description of the folder.
	 * @param parentFolder - The parent folder under which the folder is created.  
	 * @return TCComponentFolder
	 * @throws Exception, An exception is thrown if SOA call failure.	
	 */
	public TCComponentFolder createFolder(String folderName, String desc, TCComponentFolder parentFolder) throws Exception
	{
		String names[] =
		{ folderName };
		String descs[] =
		{ desc };

		HashMap<Integer, TCComponentFolder> resp = createFolders(names, descs, parentFolder);
		TCComponentFolder returnFolder = resp.get(0);
		return returnFolder;
	}
	/**
	 * Create search criteria.
	 * 
	 * @param String 									- name
	 * @param String 									- description
	 * @param boolean 									- isShared
	 * @param TCComponentQuery 							- TCComponentQuery
	 * @param String[] 									- AttributeName
	 * @param String[] 									- AttributeValue
	 * @param String[] 									- AttributeLabel
	 * @param Folder 										-
	 * @return Component
	 * @throws Exception, An exception is thrown if SOA call failure.	
	 */
	public TCComponent createSavedSearch(String name, String desc, boolean isShared,
			TCComponentQuery savedQuery, String[] attributeNames, String[] attributeValues, String[] attributeLabels,
			TCComponentFolder parentFolder) throws Exception
	{
        TCComponent comp = null;
		DataManagementService dmService = DataManagementService.getService(m_session);
		CreateIn[] createIn = new CreateIn[1];
		createIn[0] = new CreateIn();
		// There is only one create input, so a fixed client id is enough.
		createIn[0].clientId = "1";
		createIn[0].data = new CreateInput();
		createIn[0].data.boName = SAVED_SEARCH_BO_NAME;
		createIn[0].data.stringProps = new HashMap<String, String>();
		createIn[0].data.stringProps.put("object_name", name);
		createIn[0].data.stringProps.put("object_desc", desc);
		createIn[0].data.boolProps = new HashMap<String, Boolean>();
		createIn[0].data.boolProps.put("shared", Boolean.valueOf(isShared));

		CreateInput[] savedSearchcriteria = new CreateInput[1];
		savedSearchcriteria[0] = new CreateInput();
		savedSearchcriteria[0].boName = SAVED_QUERY_CRITERIA_BO_NAME;
		// The criteria object is created together with the saved search as a compound input under
		// saved_search_criteria, so both are made in one createObjects call.
		savedSearchcriteria[0].tagProps.put("saved_query", savedQuery);

		savedSearchcriteria[0].stringArrayProps = new HashMap<String, String[]>();
		savedSearchcriteria[0].stringArrayProps.put("attribute_names", attributeNames);
		savedSearchcriteria[0].stringArrayProps.put("attribute_values", attributeValues);
		savedSearchcriteria[0].stringArrayProps.put("fnd0AttributeDisplayValues", attributeLabels);
		createIn[0].data.compoundCreateInput.put("saved_search_criteria", savedSearchcriteria);

		try
		{
			setPropertyPolicy();
			CreateResponse resp = dmService.createObjects(createIn);
			SoaUtil.checkPartialErrors(resp.serviceData);
			// Only the first object of the first output is returned, which is the SavedSearch
			// itself.
			comp = resp.output[0].objects[0];

			// The folder is linked only after creation, and only when a parent is given. Otherwise
			// the search is created without a folder.
			if (parentFolder != null)
				parentFolder.add("contents", comp, 999);
		}
		finally
		{
			resetPropertyPolicy();
		}
		return comp;

	}

	/**
	 * Get sub-folder and contents under the passed in folders.
	 * 
	 * @param folderArray - The input folders.
	 * @return A map with key - input folder and value - the subfolders and contents object in the folder.
	 * @throws Exception, An exception is thrown if SOA call failure.
	 */
	public Map<TCComponentFolder, TCComponent[]> getSubFoldersAndSavedSearches(
			TCComponentFolder[] folderArray) throws Exception
	{
		Map<TCComponentFolder, TCComponent[]> resultList = new HashMap<TCComponentFolder, TCComponent[]>();
		com.teamcenter.services.rac.cad.DataManagementService soaService = com.teamcenter.services.rac.cad.DataManagementService
				.getService(m_session);
		TCComponentFolder[] fstlevelFolders = folderArray;
		ExpandFolderForCADPref2 prefs = new ExpandFolderForCADPref2();
		prefs.expItemRev = false;
		// Contents are filtered to SavedSearch. Subfolders come back separately in fstlvlFolders
		// and are not affected by this filter.
		prefs.contentTypesFilter = new String[] { SAVED_SEARCH_BO_NAME };
		try
		{
			setPropertyPolicy();
			ExpandFoldersForCADResponse2 resp = soaService.expandFoldersForCAD(
					fstlevelFolders, prefs);
			SoaUtil.checkPartialErrors(resp.serviceData);
			

			for (int i = 0; i < resp.output.length; i++)
			{
				ArrayList<TCComponent> list = new ArrayList<TCComponent>();
				Utilities.addElements(list, resp.output[i].fstlvlFolders);
				Utilities.addElements(list, resp.output[i].contents);
				TCComponent[] objs = list.toArray(new TCComponent[list.size()]);
				// Each value lists subfolders first, then saved searches. Keys come from the
				// response's inputFolder, so if the same folder is passed twice its entries
				// collapse into one, and the last one wins.
				resultList.put(resp.output[i].inputFolder, objs);
			}
		}
		finally
		{
			resetPropertyPolicy();
		}
		return resultList;
	}
	

	/**
	 * Get the saved searches under current passed in folders and all the sub-folders correspondingly.
	 * 
	 * @param folder - The input folder.
	 * @return TCComponent [] - the array of saved searches contained by the folder and its subfolders. 
	 * @throws Exception, An exception is thrown if SOA call failure.
	 */
	public TCComponent[] getSavedSearchesInFolderAndSubFolder(TCComponentFolder folder)
			throws Exception
	{
		ArrayList<TCComponent> searches = new ArrayList<TCComponent>();
		try
		{
			// The policy is set once here around the whole recursion, which is why the recursive
			// helper does not set or reset it itself.
			setPropertyPolicy();
			getSavedSearchesInFolderRecursively(new TCComponentFolder[] { folder }, searches);
		}
		finally
		{
			resetPropertyPolicy();
		}
		return searches.toArray(new TCComponent[searches.size()]);
	}

	/**
	 * Get the saved searches under current passed in folders and all the sub-folders correspondingly.
	 * 
	 * @param folderArray - The input folder.
	 * @param savedSearches - The list that collects the saved searches found under folderArray.
	 */
	private void getSavedSearchesInFolderRecursively(TCComponentFolder[] folderArray,
			ArrayList<TCComponent> savedSearches) throws Exception
	{
		// Walks one level per call. All folders of a level are expanded in a single SOA call,
		// their saved searches are appended, and then all subfolders found are expanded next. The
		// walk stops when a level has no subfolders.
		com.teamcenter.services.rac.cad.DataManagementService soaService = com.teamcenter.services.rac.cad.DataManagementService
				.getService(m_session);
		TCComponentFolder[] fstlevelFolders = folderArray;
		ExpandFolderForCADPref2 prefs = new ExpandFolderForCADPref2();
		prefs.expItemRev = false;
		prefs.contentTypesFilter = new String[] { SAVED_SEARCH_BO_NAME };

		ExpandFoldersForCADResponse2 resp = soaService.expandFoldersForCAD(
				fstlevelFolders, prefs);
		SoaUtil.checkPartialErrors(resp.serviceData); 

		ArrayList<TCComponentFolder> list = new ArrayList<TCComponentFolder>();
		for (int i = 0; i < resp.output.length; i++)
		{
			Utilities.addElements(list, resp.output[i].fstlvlFolders);
			// The shared list collects results from every level in the order the levels are
			// visited.
			Utilities.addElements(savedSearches, resp.output[i].contents);
		}
		TCComponentFolder[] folders = list.toArray(new TCComponentFolder[list.size()]);
		if (folders.length > 0)
		{
			getSavedSearchesInFolderRecursively(folders, savedSearches);
		}
	}
 
	/**
	 * Rename the object name.
	 * 
	 * @param object - The name of the object need to be changed.
	 * @param newName - The new name of the object.
	 * @throws Exception, An exception is thrown if SOA call failure.
	 */
	public void renameObject(TCComponent object, String newName) throws Exception
	{
		DataManagementService dmService = DataManagementService
				.getService(m_session);

		TCComponent[] comps =
		{ object };
		VecStruct valueToSet = new VecStruct();
		valueToSet.stringVec = new String[1];
		valueToSet.stringVec[0] = newName;

		Map<String, VecStruct> values = new HashMap<String, VecStruct>();
		values.put("object_name", valueToSet);

		try
		{
			setPropertyPolicy();
			ServiceData res = dmService.setProperties(comps, values);
			SoaUtil.checkPartialErrors(res);
		}
		finally
		{
			resetPropertyPolicy();
		}
	}

	/**
	 * Delete the objects.
	 * 
	 * @param comps - The given objects.
	 * @throws Exception, An exception is thrown if SOA call failure.
	 */
	public void deleteObjects(TCComponent[] comps) throws Exception
	{
		DataManagementService dmService = DataManagementService
				.getService(m_session);

		TCComponent[] toDel = comps;
		try
		{
			setPropertyPolicy();
			ServiceData res = dmService.deleteObjects(toDel);
			SoaUtil.checkPartialErrors(res);
		}
		finally
		{
			resetPropertyPolicy();
		}

	}

	/**
	 * Share the searches.
	 * 
	 * @param items - The given objects.
	 * @param value - The string format { 0 - not shared ; 1 - shared} to set or unset the shared property of the items. 
	 * @throws Exception, An exception is thrown if SOA call failure.
	 */
	public void shareOrUnShareSearches(TCComponent items, Boolean value) throws Exception
    {
		DataManagementService dmService = DataManagementService
				.getService(m_session);

		TCComponent[] comps =
		{ items };
		VecStruct valueToSet = new VecStruct();
		valueToSet.stringVec = new String[1];
		// The shared flag is sent as the string "1" or "0" through setProperties. A null value
		// throws NullPointerException on unboxing.
		valueToSet.stringVec[0] = value.booleanValue() ? "1" : "0";

		Map<String, VecStruct> values = new HashMap<String, VecStruct>();
		values.put("shared", valueToSet);

		try
		{
			setPropertyPolicy();
			ServiceData res = dmService.setProperties(comps, values);
			SoaUtil.checkPartialErrors(res);
		}
		finally
		{
			resetPropertyPolicy();
		}

    }

	/**
	 * Get given properties of the objects using the property policy
	 * 
	 * @param comp - The given objects.
	 * @param attrs - The attribute names belong to object need to get.
	 * @throws Exception, An exception is thrown if SOA call failure.
	 */
	public void getProperties(TCComponent[] comp, String[] attrs) throws Exception
	{
		DataManagementService dmService = DataManagementService
				.getService(m_session);

		// This runs under whatever policy is active at the time, because it neither sets nor
		// resets one. Nothing is returned; the properties are loaded into the given components.
		ServiceData data = dmService.getProperties(comp, attrs);
		SoaUtil.checkPartialErrors(data);
	}



	/**
	 * Get the object for the given uid.
	 * 
	 * @param uids - The given uids.
	 * @return The object components for the given uids.
	 * @throws Exception, An exception is thrown if SOA call failure.
	 */
	public  TCComponent[] loadObjects(String[] uids) throws Exception
	{
		DataManagementService dmService = DataManagementService
				.getService(m_session);
		TCComponent[] resultObjects = new TCComponent[0];
	   try
		{
			setPropertyPolicy();
			// Partial errors are not checked here. UIDs that fail to load are simply missing, so
			// the result can be shorter than uids.
			ServiceData data = dmService.loadObjects(uids);
			resultObjects = new TCComponent[data.sizeOfPlainObjects()];

			for (int i = 0; i < data.sizeOfPlainObjects(); i++)
			{

				resultObjects[i] = data.getPlainObject(i);
			}
		}
		finally
		{
			resetPropertyPolicy();
		}
		return resultObjects;
	}

	/**
	 * Gets all of the system defined queries.
	 * 
	 * This method uses the partial SOA service operation
	 * getSavedQueries in 2006_03/SavedQuery service.
	 * 
	 * @return List<TCComponentQuery> A list containing all system defined queries.
	 * @throws exception
	 */
	public List<TCComponentQuery> getSystemDefinedQueries() throws Exception
	{
		TCComponentQuery querys[] = null;
		GetSavedQueriesResponse getSavedQueryResp = null;
		List<TCComponentQuery> queryList = new ArrayList<TCComponentQuery>();
		SavedQueryService savedQryService = SavedQueryService
				.getService(m_session);
		try
		{
			setPropertyPolicy();
			getSavedQueryResp = savedQryService.getSavedQueries();
			querys = null; 
			// Every query returned is added, in response order, with no filtering.
			for (int index = 0; index < getSavedQueryResp.queries.length; index++)
			{
				queryList
						.add(getSavedQueryResp.queries[index].query);

			}
		}
		finally
		{
			resetPropertyPolicy();
		}

		return queryList;
	}



	/**
	 * Sets client property policy.
	 */
	private void setPropertyPolicy()
	{
		// The flag is raised before anything else, so the caller's finally block restores the
		// policy even if a later step throws.
		restorePropertyPolicy = true;
		IPropertyPolicyService propPolicy = OSGIUtil.getService(
				Activator.getDefault(), IPropertyPolicyService.class);
		// The class lock makes all instances create the shared policy only once and keeps creation
		// and activation together.
		synchronized (SearchSOAServiceProvider.class)
		{
			if (m_propertyPolicyName == null)
			{
				ArrayList<PolicyType> policylist = new ArrayList<PolicyType>();
				// Each PolicyType lists the properties returned with objects of that type while
				// this policy is active. Properties not listed are not returned with the objects.
				String objAttrString = "WorkspaceObject{owning_group, is_vi, object_string, last_mod_date, owning_site, object_type, creation_date, process_stage_list, owning_user, checked_out, has_variant_module, has_global_alternates, is_configuration_item, release_status_list}";
				String searchAttrStrings = "SavedSearch{savedsearch_query,savedsearch_attr_names,savedsearch_attr_values,shared}";
				PolicyType type = new PolicyType(objAttrString);
				policylist.add(type);
				PolicyType type1 = new PolicyType(searchAttrStrings);
				policylist.add(type1);

				String objQryStrings = "ImanQuery{query_name,query_class,query_desc}";
				PolicyType type2 = new PolicyType(objQryStrings);
				policylist.add(type2);
				
				String objUserStrings = "User{user_id,user_name, object_string, owning_site}";
				PolicyType type3 = new PolicyType(objUserStrings);
				policylist.add(type3);
				
				ObjectPropertyPolicy policy = new ObjectPropertyPolicy();
				for (int i = 0; i < policylist.size(); i++)
				{
					type = policylist.get(i);
					policy.addType(type);
				}
				policy.setModifier("withProperties", true);
				m_propertyPolicyName = propPolicy.createPropertyPolicy(policy);
			}
			// This runs on every call, including the first, so the policy is active before each
			// SOA request. Each activation is paired with one restorePropertyPolicy in
			// resetPropertyPolicy.
			propPolicy.setPropertyPolicy(m_propertyPolicyName);
		}
	}

	/**
	 * Resets client property policy.
	 */
	private void resetPropertyPolicy()
	{

		// The restore happens only after a set by this instance, which keeps each set paired with
		// a single restore.
		if (restorePropertyPolicy)
		{
			restorePropertyPolicy = false;
			IPropertyPolicyService propPolicyService = OSGIUtil
					.getService(Activator.getDefault(), IPropertyPolicyService.class);
			propPolicyService.restorePropertyPolicy();
		}
	}

	

}
