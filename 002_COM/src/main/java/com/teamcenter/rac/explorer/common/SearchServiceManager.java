/*
 * Manages saved searches, system queries, favorite queries and the default search for one session,
 * with one instance per TCSession kept in a static map. It keeps two tree models in the shared
 * rootNode field. The first is component-backed: its nodes hold SavedSearchFolder and
 * TCComponentSearch objects, it is indexed by component uid in uidToTreeNodeMap, and it is filled
 * through SearchSOAServiceProvider. The second is path-based: folder nodes are named by
 * dot-separated virtual folder paths and leaves hold SaveSearchCriteriaInfo entries from the
 * savedSearchInfos cache. Changing methods call the server first, then patch the cache and tree,
 * then notify MySavedSearchesChangeListener listeners with a numeric event id. Preference,
 * component and session events reload the favorites or drop the cached folder and default search.
 */
package com.teamcenter.rac.explorer.common;

import com.teamcenter.rac.aif.kernel.AIFComponentChangeEvent;
import com.teamcenter.rac.aif.kernel.AIFComponentDeleteEvent;
import com.teamcenter.rac.aif.kernel.AIFComponentEvent;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponentEventListener;
import com.teamcenter.rac.explorer.search.dialog.MySavedSearchStructureChangeEvent;
import com.teamcenter.rac.explorer.search.dialog.MySavedSearchesChangeListener;
import com.teamcenter.rac.kernel.ServiceData;
import com.teamcenter.rac.kernel.SessionChangedEvent;
import com.teamcenter.rac.kernel.SessionChangedListener;
import com.teamcenter.rac.kernel.SoaUtil;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentFolder;
import com.teamcenter.rac.kernel.TCComponentQuery;
import com.teamcenter.rac.kernel.TCComponentQueryType;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCPreferenceService;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.kernel.TCTextService;
import com.teamcenter.rac.util.InterfaceSignalOnClose;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.Utilities;
import com.teamcenter.services.rac.query.SavedQueryService;
import com.teamcenter.services.rac.query._2007_06.SavedQuery;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.regex.Pattern;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;

import org.apache.log4j.Logger;

/**
 * Gives client code access to the search services; the SOA calls are made by
 * the SearchSOAServiceProvider class. One instance is kept per session, holding
 * the saved search caches, the favorite queries and the user's My Saved
 * Searches folder.
 */
public class SearchServiceManager implements PropertyChangeListener,
		InterfaceAIFComponentEventListener, InterfaceSignalOnClose, SessionChangedListener
{

	/**
	 * Instance initializers run in textual order, so this must stay above MY_SAVED_SEARCHES and
	 * SYSTEM_DEFINED_SEARCHES, whose initializers read localized strings from it.
	 */
	private final Registry registry = Registry.getRegistry(SearchServiceManager.class);
	/**
	 * Property name that propertyChange treats like "QRYColumnsShownPref": either one triggers a
	 * reload of the favorite queries.
	 */
	private static final String    PREFERENCES_LOADED_FROM_SERVER = "PREFERENCES_LOADED_FROM_SERVER";
	/**
	 * Text-service keys resolved once in the constructor; the localized values in common_searches
	 * keep this order.
	 */
	private static final String[]  COMMON_SEARCHES_KEYS = { "k_find_dataset_fts_name",
   		                                               "k_find_general_name",
                                                       "k_find_itemid_name",
                                                       "k_find_itemrevision_name",
                                                       "k_find_component_name" };
	private        String[]  common_searches;
	/**
	 * Preference that persists the default search: a system query name, the uid of a saved search
	 * component, or DEFAULT_SEARCH_KEY_VALUE.
	 */
	public  static final String DEFAULT_SEARCH_KEY = "Change_Search_Default";
	/**
	 * Sentinel compared in getDefaultSearchName; a stored value equal to it, or no stored value at
	 * all, selects the Item ID query.
	 */
	public  static final String DEFAULT_SEARCH_KEY_VALUE = "AAAAAAAAAAAAAA";
	public static final String MSS_FOLDER_EXPANDED            = "MSS_display_folder_expanded";
    public static final String MSS_FOLDER_OTHER_SS_DISPLAY_LIMIT = "MSS_set_display_limit";

	public static final String WSOM_OBJECT_LIMIT_PER_PAGE     = "WSOM_find_set_search_limit";
	/**
	 * Name of the system query used as the fallback default search, and the name written back by
	 * removeSavedSearch when the removed search was the default.
	 */
	private        String Item_ID            = "Item ID";
	/**
	 * Localized name of the root of the path-based tree; criteria whose virtualFolderPath is null
	 * or empty are placed under it.
	 */
	private final String MY_SAVED_SEARCHES   = registry.getString("mySavedSearches");
	/**
	 * Folder name that initSavedSearches matches against the object_name of the home folder's
	 * children, through mssL10nName.
	 */
	private static final String MY_SAVED_SEARCHES_FOLDER = "My Saved Searches";

	public final String SYSTEM_DEFINED_SEARCHES = registry.getString("SystemDefinedSearches");
	/**
	 * Upper bound enforced by validateSearchName; a name of 129 characters is rejected, one of 128
	 * is accepted.
	 */
	public static final int MaxNameLength =  128;
	/**
	 * The concatenation yields the class "[^<>;]+": one or more characters, none of them '<', '>'
	 * or ';'.
	 */
	public static final String NamingPatternStr = "[^<>"+';'+"]+";

	public static final String ROOTFOLDER = "/";
	/**
	 * Used as a StringTokenizer delimiter in getFolderPaths and as the joiner in getNodePath, so a
	 * folder name that itself contains a dot is read back as two segments.
	 */
	public static final String PATH_SEP = ".";
	
	private static final Logger logger = Logger.getLogger(SearchServiceManager.class);

	/**
	 * Null until getMySavedSearches or the private addSavedSearch fills it; clearSavedSearch
	 * resets it. Removal, reorder and add methods change it in place, and it holds the same info
	 * objects that getSavedSearch returns.
	 */
	private Vector savedSearchInfos; // search info that SavedQueryService Returned

	/**
	 * Created on the first addSavedSearchChangeListener call; while null, both
	 * savedSearchesChanged overloads return without building an event.
	 */
	private List savedSearchChangeListenerList;
	private List configChangeListeners;
	
	/**
	 * Root of whichever tree model a getter built first; every getter returns it unchanged while
	 * it is non-null, and removeAllTreeNodes clears it.
	 */
	private DefaultMutableTreeNode rootNode;

	/**
	 * One manager per session object, filled lazily by getInstance; the map is a plain HashMap
	 * with no locking.
	 */
	private static HashMap instances = new HashMap();

	private TCSession session;

	/**
	 * Lazily resolved by getDefaultSearch. setDefaultSearch(TCComponentSearch) replaces it, and
	 * processComponentEvents clears it when the saved search behind it is deleted.
	 */
	private TCComponentSearch defaultSearch;

	/**
	 * Set once a tree root is built and cleared by removeAllTreeNodes; getMySavedSearches(String,
	 * boolean) builds the path-based tree when it is false.
	 */
	private boolean loaded = false;

	/**
	 * Only stored and returned here; callers set it to record whether the change-search dialog is
	 * showing.
	 */
	private boolean isChangeSearchDialogOpened = false;

	public  static String RESULTSTYPE_TRUE="1";
	public  static String RESULTSTYPE_FALSE="0";

	/**
	 * Null until the first getUserFavoriteSearches call or a preference/session event; later
	 * reloads clear and refill this same list object.
	 */
	private List m_favoriteSearches; // cached user favorite search queries.
	private TCComponentFolder m_usersHomeFolder;
	/**
	 * Found or created by initSavedSearches. It stays set until a delete event for it, or a change
	 * event that gives it a name other than mssL10nName, resets it to null so the next lookup
	 * searches again.
	 */
	private TCComponentFolder m_mySavedSearchFolder;
    /**
     * Maps a component uid to every tree node that shows it. Parent lookups use the list to attach
     * children, while findNodeObject, findNodeUserObject and isFolderNodeExpanded read only the
     * first entry.
     */
    private HashMap<String, ArrayList<DefaultMutableTreeNode>> uidToTreeNodeMap = new HashMap<String, ArrayList<DefaultMutableTreeNode>>();

    private SearchSOAServiceProvider m_soaServiceProvider;
    private String mssL10nName;

	/**
	 * Registers this instance for preference changes, component events and session changes. Any
	 * exception propagates to getInstance, which logs it and stores nothing.
	 */
	private SearchServiceManager(TCSession aSession) throws Exception
	{
		this.session = aSession;
		TCTextService reader = this.session.getTextService();
		this.common_searches = new String[ COMMON_SEARCHES_KEYS.length ];

		List list = new ArrayList();
		for (int i = 0; i < COMMON_SEARCHES_KEYS.length; i++)
		{
			list.add (COMMON_SEARCHES_KEYS[i]);
		}
		// Replaces the array allocated above with the localized values, in the same order as
		// COMMON_SEARCHES_KEYS.
		this.common_searches = reader.getTextValues((String[]) list.toArray(new String[list.size()]));

        mssL10nName = MY_SAVED_SEARCHES_FOLDER;
		
		this.session.getPreferenceService().addPropertyChangeListener(this);
		this.session.addAIFComponentEventListener(this);
		m_soaServiceProvider = new SearchSOAServiceProvider(aSession);
		session.addSessionChangeListener(this);

	}

	/**
	 * Not synchronized. If the constructor fails, the error is logged, null is returned and
	 * nothing is cached, so the next call for the same session tries again.
	 */
	public static SearchServiceManager getInstance(TCSession session)
	{
		SearchServiceManager instance = (SearchServiceManager) instances
				.get(session);
		if (instance == null)
		{
			try
			{
				instance = new SearchServiceManager(session);
				instances.put(session, instance);
			} catch (Exception e)
			{
				logger.error(e);
			}
		}
		return instance;
	}
	
	public String getMSSLocalizedName()
	{
		return mssL10nName;
	}

	/**
	 * Detaching the children and nulling the root, together with clearing the uid map and loaded,
	 * forces the next tree getter to build a fresh root.
	 */
	public void removeAllTreeNodes()
	{
		if (rootNode != null)
		{
			rootNode.removeAllChildren();
			rootNode = null;
		}
		uidToTreeNodeMap.clear();
		loaded = false;
	}

	public String[] getCommonSearches()
	{
		return common_searches;
	}

	/**
	 * Only creates the search on the server; unlike createSavedSearchFromDisplayNames it neither
	 * adds the criteria to savedSearchInfos nor adds a tree node.
	 */
	public TCComponent createSavedSearch(String searchName, TCComponentQuery query,
			String[] namedReferences, String[] internalValues, String[] displayValues, boolean share, TCComponentFolder parentFolder) throws Exception
	{
		TCComponent newSearch = m_soaServiceProvider.createSavedSearch(searchName, searchName, share, query, namedReferences, internalValues, displayValues, parentFolder);
		return newSearch;
	}

	public void reNameObject(TCComponent comp,String newName) throws Exception
	{
		// Captured before the server rename so the cached criteria can still be found by the old
		// name.
		String oldName = comp.toString();
		m_soaServiceProvider.renameObject(comp, newName);
		if (!(comp instanceof TCComponentFolder))
		{
			// For a saved search, refresh the default search and the name held in the client cache.
			TCComponentSearch search = new TCComponentSearch(comp);
			// If the renamed search is the default, setDefaultSearch stores its uid again and
			// makes this renamed search the cached default.
			if (isDefaultSearch(search))
			{
				setDefaultSearch(search);
			}
			updateSavedSearchName(oldName, newName);
		}
	}

	/**
	 * Deletes on the server, then detaches the object's tree nodes through removeChildNode. That
	 * step reads rootNode and the uid map, so the component-backed tree must be built and contain
	 * the object.
	 */
	public void deleteObject(TCComponent searchObj) throws Exception
	{
		TCComponent[] toDelete = {searchObj};
		m_soaServiceProvider.deleteObjects(toDelete);
		
        removeChildNode(searchObj);

		if (!(searchObj instanceof TCComponentFolder))
		{
			// Folders have no cached criteria; for a search, the entry with its search name is
			// dropped from savedSearchInfos.
			TCComponentSearch search = new TCComponentSearch(searchObj);
			removeNamedSavedSearchFromVector(savedSearchInfos, search.getSearchName());
		}
	}

	public void markSharedOrPrivate(TCComponent searchObj, boolean share) throws Exception
	{
		m_soaServiceProvider.shareOrUnShareSearches(searchObj, share);
	}

	/**
	 * Creates the folder on the server, then createFolderNode attaches a node under every node of
	 * the parent and fires event 1.
	 */
	public TCComponentFolder createNewFolder(TCComponentFolder parentFolder, String newFolderName) throws Exception
	{
        TCComponentFolder newFolder = m_soaServiceProvider.createFolder(newFolderName, newFolderName, parentFolder);
        createFolderNode(parentFolder, newFolder);
		return newFolder;
	}

	/**
	 * Returns true only when the logical preference is present and true; a missing value or a read
	 * error gives false.
	 */
	public boolean getShowMySearchFolderExpaned()
	{
		TCPreferenceService prefServ = session.getPreferenceService();
		boolean isExpaned = false;
		try
		{
			Boolean avalue = prefServ.getLogicalValue(MSS_FOLDER_EXPANDED);
			if (avalue != null && avalue.booleanValue() == true)
			{
				isExpaned = true;
			}
		} catch (Exception e)
		{
			logger.warn(MSS_FOLDER_EXPANDED + ": ", e);
		}

		return isExpaned;
	}


	/**
	 * Leaves m_usersHomeFolder unchanged when the session is not logged in.
	 */
	private void getUserHomeFolder() throws Exception
	{
		if (session.isLoggedIn())
		{
			m_usersHomeFolder = session.getUser().getHomeFolder();
		}
	}

	/**
	 * Does work only while the folder is unknown. It scans the home folder's direct children for
	 * the first folder whose object_name equals mssL10nName, and creates one under the home folder
	 * only when createIfMissing is true.
	 */
	private void initSavedSearches(boolean createIfMissing) throws Exception
	{
		if (m_mySavedSearchFolder == null)
		{
			getUserHomeFolder();
			// get sub folders
			TCComponent[] refs = expandSavedSearchesFolder(m_usersHomeFolder);
			for (int i = 0; i < refs.length; i++)
			{
				if (refs[i] instanceof TCComponentFolder && refs[i].getTCProperty("object_name").getStringValue().equals(getMSSLocalizedName()))
				{
					m_mySavedSearchFolder = (TCComponentFolder) refs[i];
					break;
				}
			}
			
			if (m_mySavedSearchFolder == null && createIfMissing)
			{
				m_mySavedSearchFolder = m_soaServiceProvider.createFolder(getMSSLocalizedName(), "", m_usersHomeFolder);
			}
		}
	}

	/*
	 * expand one level with SOA service
	 */
	public TCComponent[] expandSavedSearchesFolder(TCComponentFolder folder) throws Exception
	{
		// Wraps the folder in a one-element array for the batch call and picks out its entry from
		// the returned map.
		return expandSavedSearchesFolder(new TCComponentFolder[] {folder}).get(folder);
	}

	/**
	 * Returns an empty array when the My Saved Searches folder does not exist, because
	 * initSavedSearches(false) never creates it.
	 */
	public TCComponentSearch[] expandMySavedSearchesFolderRecursively() throws Exception
	{
		initSavedSearches(false);
		TCComponentSearch[] searches = new TCComponentSearch[0];
		if (m_mySavedSearchFolder != null)
		{
			TCComponent[] comps = m_soaServiceProvider.getSavedSearchesInFolderAndSubFolder(m_mySavedSearchFolder);
			searches = new TCComponentSearch[comps.length];
			for (int i = 0; i < comps.length; i++)
			{
				searches[i] = new TCComponentSearch(comps[i]);
			}
		}
		return searches;
	}

	private Map<TCComponentFolder, TCComponent[]> expandSavedSearchesFolder(TCComponentFolder[] toExpandFolders) throws Exception
	{
		return m_soaServiceProvider.getSubFoldersAndSavedSearches(toExpandFolders);
	}

	/**
	 * Computes the limit passed to the server. An unset MSS_set_display_limit gives -1, a
	 * preference read error gives 0, and a value of 15 gives 15; the second argument is always 30.
	 */
	public TCComponent[] getOtherUsersSavedSearches() throws Exception
	{
		int returnLimit = -1;
		int numberToReturn = 30;
		try
		{
	        TCPreferenceService prefServ = session.getPreferenceService();
			Integer avalue = prefServ.getIntegerValue(SearchServiceManager.WSOM_OBJECT_LIMIT_PER_PAGE);
			Integer bvalue = prefServ.getIntegerValue(SearchServiceManager.MSS_FOLDER_OTHER_SS_DISPLAY_LIMIT);
			int searchLimit = (avalue == null?0:avalue.intValue());
			returnLimit = (bvalue == null?-1:bvalue.intValue());
		} catch (Exception e)
		{
			returnLimit = 0;
		}
		return m_soaServiceProvider.getSavedSearchesSharedByOtherUsers(returnLimit, numberToReturn);
	}

	public TCComponent createSavedSearchFromDisplayNames(String searchName, TCComponentQuery query,
			String[] namedReferences, String[] internalValues, String[] displayValues, boolean share, TCComponentFolder parentFolder) throws Exception
	{
		// Both name arguments receive searchName.
		TCComponent searchComp = m_soaServiceProvider.createSavedSearch(searchName, searchName, share, query,
				namedReferences, internalValues, displayValues, parentFolder);
		
		// Add the new search's criteria to the client cache.
        addSavedSearch(searchName);
		return searchComp;
	}

	public TCComponentFolder getMSSFolder()
	{
		return m_mySavedSearchFolder;
	}

	/**
     * Returns the root node of the My Saved Searches tree, creating it if needed.
	 */
	public synchronized DefaultMutableTreeNode getSavedSearchFolderTree(boolean expanded, boolean createIfMissing) throws Exception
	{
		initSavedSearches(createIfMissing);
		if (rootNode != null)
		{
			return rootNode;
		}

		SavedSearchFolder folder = null;
        if (m_mySavedSearchFolder != null)
		{
			// When the folder is missing and was not created, the root wraps a folder object built
			// from the session and name, and it is not entered in uidToTreeNodeMap.
			folder = new MySavedSearchFolder(m_mySavedSearchFolder, expanded);
		}
		else
		{
    		folder = new MySavedSearchFolder(session, getMSSLocalizedName(), expanded);
		}

		// isLeaf is forced false so the tree shows the root as expandable even before it has
		// children.
		rootNode = new DefaultMutableTreeNode(folder)
			{
				public boolean isLeaf()
				{
					return false;
				}
			};
        if (m_mySavedSearchFolder != null)
		{
		    updateUidToTreeNodeMap(folder.getFolder(), rootNode);
		}
		loaded = true;

		return rootNode;
	}


	/**
	 * Always creates the My Saved Searches folder if it is missing, then fills the first level at
	 * once instead of waiting for expandFolderNode.
	 */
	public synchronized DefaultMutableTreeNode getSavedSearchFolderTree2007(boolean expanded) throws Exception
	{
		initSavedSearches(true);
		if (rootNode != null)
		{
			return rootNode;
		}

        MySavedSearchFolder folder = new MySavedSearchFolder(m_mySavedSearchFolder, expanded);
		rootNode = new DefaultMutableTreeNode(folder)
			{
				public boolean isLeaf()
				{
					return false;
				}
			};

        updateUidToTreeNodeMap(m_mySavedSearchFolder, rootNode);
		createSavedSearchesTree(folder, rootNode);
		loaded = true;

		return rootNode;
	}

    /**
     * Appends even when the node is already listed, so registering the same node twice makes it
     * appear twice.
     */
    private void updateUidToTreeNodeMap(TCComponent key, DefaultMutableTreeNode tn) {
        if (uidToTreeNodeMap.get(key.getUid()) == null) {
            ArrayList<DefaultMutableTreeNode> alNode = new ArrayList<DefaultMutableTreeNode>();
            alNode.add(tn);
            uidToTreeNodeMap.put(key.getUid(), alNode);
        } else {
            ArrayList<DefaultMutableTreeNode> alNode = uidToTreeNodeMap.get(key.getUid());
            alNode.add(tn);
        }
    }

    /**
     * Adds nodes in a fixed order: subfolders first, then the folder's own searches, then other
     * users' searches, which only a MySavedSearchFolder supplies. Each node is registered under
     * its component's uid.
     */
    private void createSavedSearchesTree(SavedSearchFolder folder, DefaultMutableTreeNode folderNode) throws Exception {
	    try {
	        TCComponentSearch[] othersSS = new TCComponentSearch[0];
	        SavedSearchFolder[] subFolders = folder.getSubFolders();
	        TCComponentSearch[] mySearches = folder.getMySaveSearches();
	        if (folder instanceof MySavedSearchFolder) {
	            othersSS = ((MySavedSearchFolder) folder).getOthersSaveSearches();
	        }
	        for (int i = 0; i < subFolders.length; i++) {
	            DefaultMutableTreeNode node = new DefaultMutableTreeNode(subFolders[i], true)
	            {
	                public boolean isLeaf()
	                {
	                    return false;
	                }
	            };
                folderNode.add(node);
                updateUidToTreeNodeMap(subFolders[i].getFolder(), node);
	        }
	        for (int i2 = 0; i2 < mySearches.length; i2++) {
	            DefaultMutableTreeNode node = new DefaultMutableTreeNode(mySearches[i2], false);
	            folderNode.add(node);
                updateUidToTreeNodeMap(mySearches[i2].getMySavedSearch(), node);
	        }
	        for (int i3 = 0; i3 < othersSS.length; i3++) {
	            DefaultMutableTreeNode node = new DefaultMutableTreeNode(othersSS[i3], false);
	            folderNode.add(node);
                updateUidToTreeNodeMap(othersSS[i3].getMySavedSearch(), node);
	        }

	    } catch (Exception e) {
    		throw e;
	    }
    }

    /**
     * Treats a folder as expanded when its first registered node has children. An unknown folder,
     * or one whose node has no children, reports false.
     */
    public boolean isFolderNodeExpanded(TCComponentFolder folder){
        ArrayList<DefaultMutableTreeNode> treeNodes = uidToTreeNodeMap.get(folder.getUid());
        if(treeNodes!=null){
            if (treeNodes.get(0).getChildCount()!=0){
                return true;
            }else{
                return false;
            }
        }else{
            return false;
        }
    }
    
	/**
	 * Returns early if the folder object already reports itself expanded. Otherwise it adds a node
	 * for each subfolder and search through methods that fire no event, then sends one event 6 for
	 * the folder's nodes, and only if something was added.
	 */
	public void expandFolderNode(SavedSearchFolder folder) throws Exception {
        if (folder.isExpanded())
        {
        	return;
		}

        SavedSearchFolder[] subFolders = folder.getSubFolders();
		for (int i = 0; i < subFolders.length; i++)
		{
            createFolderNode(folder, subFolders[i]);
		}

        TCComponentSearch[] mySearches = folder.getMySaveSearches();
		for (int i = 0; i < mySearches.length; i++)
		{
            createMySearchNode(folder.getFolder(), mySearches[i]);
		}

        if (subFolders.length > 0 || mySearches.length > 0) {
			savedSearchesChanged(6, findNodes(folder.getFolder()));
		}
	}

    /**
     * Wraps the component in a new SavedSearchFolder, registers it, attaches it under the parent's
     * nodes and fires event 1. Any exception is ignored, so callers such as createNewFolder still
     * return normally.
     */
    public void createFolderNode(TCComponentFolder parent, TCComponentFolder child) {
        try {
            SavedSearchFolder childFolder = new SavedSearchFolder(child);
            DefaultMutableTreeNode folderNode = new DefaultMutableTreeNode(childFolder, true) {
                public boolean isLeaf() {
		                return false;
				}
            };
            updateUidToTreeNodeMap(child, folderNode);
            addSavedSearchFolder(parent, folderNode);
            savedSearchesChanged(1, findNodes(parent));
        } catch (Exception e) {
            //NoOp
        }
    }

    /**
     * Same attachment as the component overload but fires no event, so expandFolderNode can send
     * one event for the whole batch; returns null on any exception.
     */
    public DefaultMutableTreeNode createFolderNode(SavedSearchFolder parent, SavedSearchFolder child) {
        try {
            DefaultMutableTreeNode folderNode = new DefaultMutableTreeNode(child, true) {
                public boolean isLeaf() {
    		            return false;
				    }
            };
            updateUidToTreeNodeMap(child.getFolder(), folderNode);
            addSavedSearchFolder(parent.getFolder(), folderNode);
            return folderNode;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Search nodes are created with allowsChildren false, which is how the tree code tells
     * searches from folders.
     */
    public DefaultMutableTreeNode createMySearchNode(TCComponentFolder parent, TCComponentSearch child) {
        DefaultMutableTreeNode folderNode = new DefaultMutableTreeNode(child, false);
        updateUidToTreeNodeMap(child.getMySavedSearch(), folderNode);
        addSavedSearchNode(parent, folderNode);
        return folderNode;
    }

    /**
     * The parent's nodes must be registered and their user objects must be MySavedSearchFolder
     * instances, since addOthersSavedSearchNode neither checks for null nor checks the type.
     */
    public DefaultMutableTreeNode createMyOthersSearchNode(TCComponentFolder parent, TCComponentSearch child) {
        DefaultMutableTreeNode folderNode = new DefaultMutableTreeNode(child, false);
        updateUidToTreeNodeMap(child.getMySavedSearch(), folderNode);
        addOthersSavedSearchNode(parent, folderNode);
        return folderNode;
    }

    public DefaultMutableTreeNode createMySearchNode(SavedSearchFolder parent, TCComponentSearch child) {
        DefaultMutableTreeNode folderNode = new DefaultMutableTreeNode(child, false);
        updateUidToTreeNodeMap(child.getMySavedSearch(), folderNode);
        addSavedSearchNode(parent.getFolder(), folderNode);
        return folderNode;
    }

    /**
     * Adds the node under each registered node of the parent and records the search in each
     * parent's folder object; nothing happens if the parent has no registered node. A Swing node
     * has one parent, so repeated add calls move the same node, and it ends up under the last
     * listed parent node.
     */
    private void addSavedSearchNode(TCComponentFolder parent, DefaultMutableTreeNode savedSearchNode) {
        List<DefaultMutableTreeNode> oldSearchNodes = uidToTreeNodeMap.get(parent.getUid());
        if (oldSearchNodes != null) {
            for (int s = 0; s < oldSearchNodes.size(); s++) {
                DefaultMutableTreeNode currentParentNode = oldSearchNodes.get(s);
                currentParentNode.add(savedSearchNode);

                // Also update user objects.
                SavedSearchFolder parentFolder = (SavedSearchFolder) currentParentNode.getUserObject();
                parentFolder.addSearch((TCComponentSearch) savedSearchNode.getUserObject());

            }
        }
    }

    private void addOthersSavedSearchNode(TCComponentFolder parent, DefaultMutableTreeNode savedSearchNode) {
        List<DefaultMutableTreeNode> oldSearchNodes = uidToTreeNodeMap.get(parent.getUid());
        for (int s = 0; s < oldSearchNodes.size(); s++) {
            DefaultMutableTreeNode currentParentNode = oldSearchNodes.get(s);
            currentParentNode.add(savedSearchNode);

            // Also update user objects.
            MySavedSearchFolder parentFolder = (MySavedSearchFolder) currentParentNode.getUserObject();
            parentFolder.addOthersSearch((TCComponentSearch) savedSearchNode.getUserObject());
        }
    }

    /**
     * Same pattern as addSavedSearchNode, for folders: each registered parent node gets the child
     * node, and each parent folder object records the subfolder.
     */
    private void addSavedSearchFolder(TCComponentFolder parent, DefaultMutableTreeNode subFolderNode) throws Exception {
        List<DefaultMutableTreeNode> oldSearchNodes = uidToTreeNodeMap.get(parent.getUid());
        if (oldSearchNodes != null) {
            for (int s = 0; s < oldSearchNodes.size(); s++) {
                DefaultMutableTreeNode currentParentNode = oldSearchNodes.get(s);
                currentParentNode.add(subFolderNode);

                // Also update user object.
                SavedSearchFolder parentFolder = (SavedSearchFolder) currentParentNode.getUserObject();
                parentFolder.addSubFolder((SavedSearchFolder) subFolderNode.getUserObject());
            }
        }
    }

    /**
     * First asks every folder node's user object to drop the component from its contents, then
     * detaches each registered node of the component from its parent. Requires a built tree and a
     * uid entry for the component; the entry itself stays in the map.
     */
    public void removeChildNode(TCComponent toBeRemovedFolder) {
        List<DefaultMutableTreeNode> removeChildFolderNodes = uidToTreeNodeMap.get(toBeRemovedFolder.getUid());

	    Enumeration treeNodeList = rootNode.breadthFirstEnumeration();

	    while (treeNodeList.hasMoreElements()) {
	        DefaultMutableTreeNode currentTreeNode = (DefaultMutableTreeNode) treeNodeList.nextElement();
	        if (currentTreeNode.getAllowsChildren()) {
	            SavedSearchFolder searchFolder = (SavedSearchFolder) currentTreeNode.getUserObject();
	            searchFolder.removeContents(toBeRemovedFolder);
	        }
	    } // Updating userObject internal structures. To remove the old saved search node.

        for (int s = 0; s < removeChildFolderNodes.size(); s++) {
            DefaultMutableTreeNode currentParentNode = (DefaultMutableTreeNode) removeChildFolderNodes.get(s).getParent();
            currentParentNode.remove(removeChildFolderNodes.get(s));
        }
    }

	public SavedSearchFolder getMySavedSearchFolder(boolean expanded, boolean createIfMissing) throws Exception
	{
        SavedSearchFolder savedSearchFolder = (SavedSearchFolder) getSavedSearchFolderTree(expanded, createIfMissing).getUserObject();

        return savedSearchFolder;
	}

    /**
     * Deletes through deleteObject, then fires event 2. The uid entry survives removeChildNode, so
     * findNodes still returns the detached nodes. Any failure is logged and rethrown as a plain
     * Exception naming the component.
     */
    public void removeSavedSearchFolder2007(TCComponent comp) throws Exception {
		try
		{
            deleteObject(comp);
            savedSearchesChanged(2, findNodes(comp));

		} catch (Exception e)
		{
            logger.error("Problem while removing My Saved Search Folder " + comp.toString(),
								e);
			e.printStackTrace();
            throw new Exception("Problem while removing My Saved Search Folder for " + comp.toString());
		}

	}

    /**
     * Returns an empty array, never null, when the component has no registered node.
     */
    public DefaultMutableTreeNode[] findNodes(TCComponent key) {
        DefaultMutableTreeNode[] selNode = new DefaultMutableTreeNode[0];

        List<DefaultMutableTreeNode> al = uidToTreeNodeMap.get(key.getUid());
        if (al != null) {
            selNode = al.toArray(new DefaultMutableTreeNode[al.size()]);
        }
        return selNode;
    }

	/**
	 * Returns the first registered node, or null when the component is unknown.
	 */
	public Object findNodeObject(TCComponent key)
	{
		DefaultMutableTreeNode[] selNode = new DefaultMutableTreeNode[0];
        List<DefaultMutableTreeNode> al = uidToTreeNodeMap.get(key.getUid());
        if (al != null)
        {
			selNode = al.toArray(new DefaultMutableTreeNode[al.size()]);
			return selNode[0];
		} else
		{
			return null;
		}
	}

	public Object findNodeUserObject(TCComponent key)
	{
        DefaultMutableTreeNode[] selNode = new DefaultMutableTreeNode[0];
        List<DefaultMutableTreeNode> al = uidToTreeNodeMap.get(key.getUid());
        if (al != null)
        {
            selNode = al.toArray(new DefaultMutableTreeNode[al.size()]);
            return selNode[0].getUserObject();
        } else
        {
            return null;
        }
    }

    /**
     * Event ids used in this class are 1 after a folder node is added, 2 after a removal or folder
     * rename, 4 and 5 from updateFolderSearch for an added or removed search, and 6 after
     * expandFolderNode. Listeners are called in registration order on the caller's thread.
     */
    private void savedSearchesChanged(int eventId, DefaultMutableTreeNode[] nodes)
	{
		if (savedSearchChangeListenerList == null)
		{
			return;
		}
		MySavedSearchStructureChangeEvent changeEvent = new MySavedSearchStructureChangeEvent(
				eventId,
				nodes
				);

		for (int i = 0; i < savedSearchChangeListenerList.size(); i++)
		{
			MySavedSearchesChangeListener listener = (MySavedSearchesChangeListener) savedSearchChangeListenerList
					.get(i);
			listener.savedSearchesChanged(changeEvent);
		}
	}

	/**
	 * Saves the uid of the saved-search component for My Saved Searches, or the query's uid
	 * otherwise, loading the search's details first. The preference is written before the cache is
	 * updated, so a failed write leaves the old cached default.
	 */
	public void setDefaultSearch(TCComponentSearch aDefaultSearch) throws Exception
	{
		if (aDefaultSearch == null) {
			throw new IllegalArgumentException(
	        "New Default Search Could not be null");
		}

		TCPreferenceService prefServ = session.getPreferenceService();
		String uid = null;
		if (aDefaultSearch.getSearchType()==TCComponentSearch.MY_SAVED_SEARCHES)
		{
			uid = aDefaultSearch.getMySavedSearch().getUid();

			aDefaultSearch.populateSavedSearchDetails();
		}
		else
		{
			uid =  aDefaultSearch.getQuery().getUid();
		}

		prefServ.setStringValue(DEFAULT_SEARCH_KEY, uid);

		defaultSearch = aDefaultSearch;
	}

	/**
	 * Exceptions are printed and reported as false; a null default search fails inside the try
	 * block and also gives false.
	 */
	public boolean isDefaultSearch(TCComponentSearch target)
	{
		try
		{
			return getDefaultSearch().equals(target);
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Collects the root folder and every expanded folder and clears their contents. It then resets
	 * the uid map but keeps the root node, and re-registers the root so child lookups can find it.
	 * One batch SOA call fetches all those folders' children, which are rebuilt as nodes, and
	 * other users' searches are re-added under the root. A virtual root is left untouched.
	 */
	public void refreshMySavedSearchesTree() throws Exception {
        DefaultMutableTreeNode folderNode = null;
	    Enumeration treeNodeList = rootNode.breadthFirstEnumeration();
	    List<TCComponentFolder> toExpandFolders = new ArrayList<TCComponentFolder>();

	    MySavedSearchFolder rootMySearchFolder = (MySavedSearchFolder) rootNode.getUserObject();
	    if(rootMySearchFolder.isVirtual())
		{
			return;
		}

        toExpandFolders.add(rootMySearchFolder.getFolder());
        while(treeNodeList.hasMoreElements())
        {
            folderNode = (DefaultMutableTreeNode) treeNodeList.nextElement();

            if (folderNode.getUserObject() instanceof SavedSearchFolder)
            {
                SavedSearchFolder savedSearchFolder = (SavedSearchFolder) folderNode.getUserObject();
                if (savedSearchFolder.isExpanded()){
                    toExpandFolders.add(savedSearchFolder.getFolder());
                    savedSearchFolder.removeContents();
                }
            }
        }

        // removeAllTreeNodes detaches the root's children and nulls rootNode, so the same root
        // object is put back afterwards for open views that still hold it.
        DefaultMutableTreeNode savedRootNode = rootNode; // Saving current root node.

        removeAllTreeNodes(); // Clearing the ui map, also resetting root node.
        rootNode = savedRootNode;

        ((SavedSearchFolder) rootNode.getUserObject()).removeContents();
        updateUidToTreeNodeMap(m_mySavedSearchFolder, rootNode);

        m_mySavedSearchFolder.refresh(); // Refreshing My Saved Searches folder to get Folder and child details.
        // One server call for all collected folders; the map's iteration order decides the order
        // in which nodes are rebuilt.
        Map folderChildrenMap = m_soaServiceProvider
                .getSubFoldersAndSavedSearches(toExpandFolders.toArray(new TCComponentFolder[toExpandFolders.size()]));

        rootMySearchFolder.expandFolder();

        Iterator itr = folderChildrenMap.entrySet().iterator();

        while (itr.hasNext())
        {
            Map.Entry pairs = (Map.Entry) itr.next();

            TCComponentFolder currentFolder = (TCComponentFolder) pairs.getKey();
            TCComponent[] childArray = (TCComponent[]) pairs.getValue();
            for (int s = 0; s < childArray.length; s++)
            {
                if (childArray[s] instanceof TCComponentFolder)
                {
                    TCComponentFolder childFolder = (TCComponentFolder) childArray[s];
                    createFolderNode(currentFolder, childFolder);
                } else
                {
                    TCComponentSearch childSearch = new TCComponentSearch(childArray[s]);
                    createMySearchNode(currentFolder, childSearch);
                }
            }
        }

        // Other users' searches are attached through createMyOthersSearchNode, which requires the
        // root's registered node, restored just above.
        TCComponentSearch[] otherSearches = rootMySearchFolder.getOthersSaveSearches();
        for (int s = 0; s < otherSearches.length; s++)
        {
            getInstance(rootMySearchFolder.getFolder().getSession())
                .createMyOthersSearchNode(rootMySearchFolder.getFolder(), otherSearches[s]);
        }
    }

    /**
	 * Clears the cached saved search criteria.
	 */
	public synchronized void clearSavedSearch() {
		// The next getMySavedSearches call fetches all criteria from the server again.
		savedSearchInfos = null;
	}

	/**
	 * Creates an unshared search in the given folder, so the criteria cache is updated by
	 * createSavedSearchFromDisplayNames, and then adds its node under the folder's registered
	 * nodes.
	 */
	public void addSavedSearch(TCComponentSearch newSavedSearch,
			SavedSearchFolder folder) throws Exception
	{
		TCComponent searchComp = createSavedSearchFromDisplayNames(newSavedSearch.getSearchName(),
				newSavedSearch.getQuery(), newSavedSearch.getCriteriaNames(),
				newSavedSearch.getCriteriaInternalValues(),
				newSavedSearch.getCriteriaDisplayValues(), false,
				folder.getFolder());
		createMySearchNode(folder, new TCComponentSearch(searchComp));
		

	}

	/**
	 * The first call fetches every criteria entry by passing an empty name list, logs partial
	 * errors without throwing, and caches the results. Later calls return a fresh array over the
	 * same cached objects. If the first response was null it returns null, but the empty cache
	 * makes every later call return an empty array.
	 */
	public SavedQuery.SaveSearchCriteriaInfo[] getMySavedSearches() throws Exception
	{
		SavedQuery.SaveSearchCriteriaInfo[] results = null;
		if (savedSearchInfos == null)
		{
			SavedQueryService savedQueryService = SavedQueryService
					.getService(session);
			SavedQuery.RetrieveSearchCriteriaResponse resp = savedQueryService
					.retrieveSearchCriteria(new String[] {});
			if (resp != null && resp.output != null)
			{
				results = resp.output;
				if (resp.serviceData != null)
				{
					int c=resp.serviceData.sizeOfPartialErrors();
					for (int i=0; i<c; i++)
					{
						String errorMessages= Utilities.getStringForArray(resp.serviceData.getPartialError(i).getMessages(), ",");
						logger.error("Problem in getMySavedSearchesList: "+ errorMessages);
					}
				}
			}
	
	        savedSearchInfos = new Vector();
	
			// The cache is created even when results is null, so a failed first load is not
			// retried until clearSavedSearch is called.
			Utilities.addElements(savedSearchInfos, results);
		}
		else
		{
			results = new SavedQuery.SaveSearchCriteriaInfo[savedSearchInfos.size()];
			savedSearchInfos.toArray(results);
		}
		
		return results;
	}
	
	/**
	 * Returns null when the criteria list is null, otherwise one name per entry, in cache order.
	 */
	public String[] getMySavedSearchNames() throws Exception
	{
		SavedQuery.SaveSearchCriteriaInfo[] ssci = getMySavedSearches();
		if (ssci == null)
		{
			return null;
		}
		String[] mssNames = new String[ssci.length];
			for (int i = 0; i < ssci.length; i++)
			{
				mssNames[i] = ssci[i].searchName;
			}
		return mssNames;
	}	

	/**
	 * Deletes the criteria on the server and logs partial errors without throwing. The client
	 * cache and tree are updated only when ServiceData is returned.
	 */
	public void removeSavedSearch(String[] searchNames) throws Exception
	{
		SavedQueryService savedQueryService = SavedQueryService.getService(session);
		ServiceData s = savedQueryService.deleteQueryCriterias(searchNames);
		if (s != null)
		{
			int c = s.sizeOfPartialErrors();
			for (int i=0; i<c; i++)
			{
				String msgs = Utilities.getStringForArray(s.getPartialError(i).getMessages(), ",");
				logger.error("Problem in removeSavedSearch: "+msgs);
			}

			SavedQuery.SaveSearchCriteriaInfo info = null;
			for (int i=0; i<searchNames.length; i++)
			{
				// The host folder and the info are read before the cache entry is removed, because
				// getSavedSearch finds nothing afterwards; a name found in no folder falls back to
				// the root path.
				DefaultMutableTreeNode fparentNode = getSavedSearchFolder(searchNames[i]);
				String vfPath = getNodePath(fparentNode);
				info = getSavedSearch(searchNames[i]);
				updateFolderSearch(5, vfPath, info);
				removeNamedSavedSearchFromVector(savedSearchInfos, searchNames[i]);

		  		// Only the preference is reset to the Item ID name; the cached defaultSearch
		  		// object is not replaced here.
		  		if (isDefaultSearch(searchNames[i]))
	  			{
	  				setDefaultSearch(Item_ID);
	  			}
		  	}
		}
	}	

	/**
	 * Reorders on the server and throws the first partial error after logging all of them. The
	 * cache is then moved into the same order, so savedSearchInfos must already be loaded.
	 */
	public void reorderMySavedSearches(String[] mySavedSearches) throws Exception
	{
		SavedQueryService savedQueryService = SavedQueryService.getService(session);
		ServiceData s = savedQueryService.reorderSavedQueryCriterias(mySavedSearches);
		if (s != null)
		{
			int c = s.sizeOfPartialErrors();
			for (int i=0; i<c; i++)
			{
				String msgs = Utilities.getStringForArray(s.getPartialError(i).getMessages(), ",");
				logger.error("Problem in reorderSavedQueryCriterias: "+msgs);
			}
			if (c>0)
			{
        throw new TCException(s.getPartialError(0).getMessages());
			}
		}
		// For each position i, moves the matching entry found at or after i into position i. Cache
		// [A,B,C] with request [C,A]: i=0 finds C at 2, giving [C,A,B]; i=1 finds A already at 1;
		// names not in the cache are skipped.
		for (int i=0; i<mySavedSearches.length; i++)
		{
			for (int j=i; j<savedSearchInfos.size(); j++)
			{
				SavedQuery.SaveSearchCriteriaInfo info = (SavedQuery.SaveSearchCriteriaInfo) savedSearchInfos.get(j);
				if (info.searchName.equals(mySavedSearches[i]))
				{
					Object removed = savedSearchInfos.remove(j);
					savedSearchInfos.add(i, removed);
					break;
				}
			}
		}
	}

	/**
	 * Removes only the first entry with that name; a null or empty vector or a null name changes
	 * nothing.
	 */
	private void removeNamedSavedSearchFromVector(Vector vect, String name)
	{
		if (vect!=null && vect.size()>0 && name!=null)
		{
			Iterator it=vect.iterator();
			while (it.hasNext())
			{
				SavedQuery.SaveSearchCriteriaInfo entry=(SavedQuery.SaveSearchCriteriaInfo) it.next();
				if (entry.searchName.equals(name))
				{
					it.remove();
					break;
				}
			}
		}
	}

	/**
	 * Saves on the server and throws on the first partial error after logging it. Each entry is
	 * then appended to savedSearchInfos, which must already exist, and inserted into the
	 * path-based tree with event 4.
	 */
	public void addSavedSearch(SavedQuery.SaveSearchCriteriaInfo[] newSavedSearch) throws Exception
	{
 		SavedQueryService savedQueryService = SavedQueryService.getService(session);
		ServiceData s = savedQueryService.saveSearchCriteria(newSavedSearch);
		if (s != null)
		{
			int c = s.sizeOfPartialErrors();
			for (int i=0; i<c; i++)
			{
				String msgs = Utilities.getStringForArray(s.getPartialError(i).getMessages(), ",");
				logger.error("Problem in addSavedSearch: "+msgs);
				throw new TCException ("Problem in creating MySavedSearches: "+msgs);
			}
		}

		// DO CLIENT CACHE HERE
		String vPath = null;
		for (int i=0; i<newSavedSearch.length; i++)
		{
			savedSearchInfos.add(newSavedSearch[i]);

			vPath = newSavedSearch[i].virtualFolderPath;
			// Same fallback as createSavedSearchesTree, so an entry without a path goes under the
			// root node.
			if (vPath==null || vPath.equals(""))
			{
				vPath = MY_SAVED_SEARCHES;
			}

			updateFolderSearch(4, vPath, newSavedSearch[i]);
  	}
	}

	/**
	 * Builds a single criteria entry with resultsType "0", the RESULTSTYPE_FALSE value, and
	 * rejects a search with no criteria before anything reaches the server.
	 */
	public void addSavedSearch(TCComponentSearch newSavedSearch, String folderPath) throws Exception
	{
		SavedQuery.SaveSearchCriteriaInfo[] info = new SavedQuery.SaveSearchCriteriaInfo[1];
		info[0] = new SavedQuery.SaveSearchCriteriaInfo();
		info[0].searchName = newSavedSearch.getSearchName();
		info[0].queryName=newSavedSearch.getQueryName();
        info[0].virtualFolderPath=folderPath;
		info[0].resultsType="0";
		String[] keys = newSavedSearch.getCriteriaNames();
		if ( keys == null || keys.length<=0)
		{
			throw new TCException("My Saved Search must specify at least one search criterion/value.");
		}
		info[0].keys=keys;
		info[0].values = newSavedSearch.getCriteriaValues();

		addSavedSearch(info);
	}

	/**
	 * Fetches the one named entry and passes partial errors to SoaUtil.checkPartialErrors. If the
	 * cache was never loaded, this creates it, and getMySavedSearches then returns only entries
	 * added this way instead of fetching all.
	 */
	private void addSavedSearch(String searchName) throws Exception
	{
		SavedQuery.SaveSearchCriteriaInfo[] results = null;
		SavedQueryService savedQueryService = SavedQueryService.getService(session);
		SavedQuery.RetrieveSearchCriteriaResponse resp = savedQueryService
				.retrieveSearchCriteria(new String[] { searchName });
		if (resp != null && resp.output != null)
		{
			results = resp.output;
			if (resp.serviceData != null)
			{
				SoaUtil.checkPartialErrors(resp.serviceData);
			}
		}

        if (savedSearchInfos == null)
		savedSearchInfos = new Vector();

		Utilities.addElements(savedSearchInfos, results);
	}

	/**
	 * Linear scan of the cached criteria, loading them if needed; returns the first exact,
	 * case-sensitive name match or null.
	 */
	public SavedQuery.SaveSearchCriteriaInfo getSavedSearch(String searchName)	throws Exception
	{
		SavedQuery.SaveSearchCriteriaInfo info = null;
		SavedQuery.SaveSearchCriteriaInfo[] infos = getMySavedSearches();
		if (infos != null)
		{
			for (int i=0; i<infos.length; i++)
			{
				if (infos[i].searchName.equals(searchName))
				{
					info=infos[i];
					break;
				}
			}
		}

		return info;
	}

	/**
	 * A system query wins over a saved search with the same name. A name matching neither gives
	 * null, and any exception is logged and also gives null.
	 */
	public TCComponentSearch getTCComponentSearch(String searchName)
	{
		try
		{
			TCComponentSearch savedSearch = null;
			TCComponentQuery systemSearch = getSystemDefinedQuery(searchName);
			if (systemSearch != null)
			{
				savedSearch = new TCComponentSearch(systemSearch);
			}
			else
			{
				SavedQuery.SaveSearchCriteriaInfo crit = getSavedSearch(searchName);
				if (crit == null)
				{
					savedSearch = null;
				}
				else
				{
					savedSearch = new TCComponentSearch(crit);
				}
			}
			return savedSearch;
		} catch (Exception e)
		{
			logger.error(e);
			return null;
		}
	}

	/**
	 * Looks only at the saved-search criteria cache, ignoring system queries; failures are logged
	 * and return null.
	 */
	public TCComponentSearch getTCComponentMySavedSearch(String searchName)
	{
		try
		{
			TCComponentSearch savedSearch = null;

			SavedQuery.SaveSearchCriteriaInfo crit = getSavedSearch(searchName);
			if (crit == null)
			{
				savedSearch = null;
			}
			else
			{
				savedSearch = new TCComponentSearch(crit);
			}

			return savedSearch;
		} catch (Exception e)
		{
			logger.error(e);
			return null;
		}
	}

	public boolean isSystemDefindedSearch(String searchName)
			throws TCException
	{
		if (getSystemDefinedQuery(searchName) != null)
		{
			return true;
		} else
		{
			return false;
		}
	}

	public boolean isMySavedSearch (String searchName) throws Exception
	{
		SavedQuery.SaveSearchCriteriaInfo crit = getSavedSearch (searchName);
		if (crit != null)
		{
			return true;
		}
		return false;
	}

	public void renameSavedQuery(String oldName, String newName)
			throws Exception
	{
		// Read first because removeSavedSearch drops the entry from the cache. The old name must
		// exist, since a null info would fail on the name assignment below.
		SavedQuery.SaveSearchCriteriaInfo info = getSavedSearch(oldName);
		// The criteria are removed and then saved again under the new name.
		this.removeSavedSearch(new String[] { oldName });
		info.searchName = newName;
		SavedQuery.SaveSearchCriteriaInfo[] tmpInfo =
		{ info };
		this.addSavedSearch(tmpInfo);
	}

	/**
	 * A name with no matching ImanQuery gives null, which callers treat as "not a system query".
	 */
	public TCComponentQuery getSystemDefinedQuery(String searchName)
			throws TCException
	{
		// these find methods only find query that are stored in ImanQuery
		// so, user defined query that are stored in their own folders do not count here.
		return (TCComponentQuery) ((TCComponentQueryType) session.getTypeComponent("ImanQuery")).find(searchName);	
	}

	/**
	 * Delegates to the SOA provider; not cached here, unlike the favorite queries.
	 */
	public List<TCComponentQuery> getSystemDefinedQueries() throws Exception
	{
		return m_soaServiceProvider.getSystemDefinedQueries();
	}

	/**
	 * Loads once; later calls return the same list until a preference or session event reloads it.
	 */
	public List<TCComponentQuery> getUserFavoriteSearches() throws Exception {
		if (m_favoriteSearches == null) {
			loadUserFavoriteSearches();
		}

		return m_favoriteSearches;
	}

	/**
	 * Clears and refills the existing list instead of replacing it, so lists already handed out by
	 * getUserFavoriteSearches see the reload.
	 */
	private void loadUserFavoriteSearches() throws Exception
	{
		TCComponentQuery[] fav = session.getUser().getFavoriteQueries();
		if (m_favoriteSearches == null)
		{
			m_favoriteSearches = new ArrayList();
		}
		else
		{
			m_favoriteSearches.clear();
		}

        Utilities.addElements(m_favoriteSearches, fav);
	}

	/**
	 * Reads the field directly, so favorites must already be loaded by getUserFavoriteSearches or
	 * by an event.
	 */
	public boolean isFavoriteQuery(TCComponentQuery qry)
	{
		if (this.m_favoriteSearches.contains(qry))
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	/**
	 * Fetched from the user on every call and returned in a new list, empty when the server
	 * returns null.
	 */
	public List getNonFavoriteSearches() throws Exception
	{
        List results = new ArrayList();

		TCComponentQuery[] nonFav = session.getUser().getNonFavoriteQueries();
		if (nonFav != null)
		{
            Utilities.addElements(results, nonFav);
		}
		return results;
	}

	/**
	 * Delegates to getDefaultSearch, so the default is resolved from the preference on first use.
	 */
	public TCComponentQuery getDefaultQuery() throws Exception
	{
		return (getDefaultSearch()).getQuery();
	}

	/**
	 * getDefaultSearchName usually caches its result itself through setDefaultSearch, but a search
	 * resolved from a uid is only cached by this assignment.
	 */
	public TCComponentSearch getDefaultSearch()
	{
		if (defaultSearch == null)
		{
			defaultSearch = getDefaultSearchName();
		}

		return defaultSearch;
	}
	
	/**
	 * Resolves the preference in this order: a missing value or the sentinel selects Item ID; a
	 * value naming a system query selects that query; a 14-character value is loaded as a saved
	 * search uid. Any failure inside that branch selects Item ID. Errors reading the preference
	 * are ignored, and a still-null result falls back to Item ID.
	 */
	private TCComponentSearch getDefaultSearchName()
	{
		TCComponentSearch results = null;
		try
		{
			TCPreferenceService psrv = session.getPreferenceService();
			String defaultKey = psrv.getStringValue(DEFAULT_SEARCH_KEY);
			if (defaultKey == null)
			{
				defaultKey = DEFAULT_SEARCH_KEY_VALUE;
			}

			if (defaultKey.equals(DEFAULT_SEARCH_KEY_VALUE))
			{
				TCComponentQuery ic = getSystemDefinedQuery(Item_ID);
				results = new TCComponentSearch(ic);
				setDefaultSearch(results);
			}
			else
			{
				try
				{
					// If the value names a query, that query becomes the default and its uid is
					// written back to the preference by setDefaultSearch.
					TCComponentQuery ic = getSystemDefinedQuery(defaultKey);
					if (ic != null)
					{
						results = new TCComponentSearch(ic);
						setDefaultSearch(results);
					}
					else
					{
						// Otherwise the value may be the uid of a saved search.
						if (defaultKey.length() == 14)
						{
							String[] uids = { defaultKey };
							TCComponent[] searchPrefArray = m_soaServiceProvider.loadObjects(uids);
							if (searchPrefArray.length > 0)
							{
								results = new TCComponentSearch(searchPrefArray[0]);
								results.populateSavedSearchDetails();
							}
						}
					}
				} catch (Exception unknowQuery)
				{
					results = getItemID();
					setDefaultSearch(results);
				}
			}

		}
		catch (Exception er)
		{ // non-existence pref
		}

		// Covers values of other lengths, empty uid loads and preference read errors. If even Item
		// ID cannot be built, the error is logged and null is returned.
		if (results == null)
		{
			try
			{
				results = getItemID();
				setDefaultSearch(results);
			}
			catch (Exception e)
			{
				Logger logger = Logger.getLogger(SearchServiceManager.class);
				logger.error(e.getLocalizedMessage(), e);
			}
		}
		return results;
	}

	/**
	 * Compares by search name; returns false when no default can be resolved.
	 */
	public boolean isDefaultSearch(String searchName)
	{
		TCComponentSearch defSearch = getDefaultSearch();
		if (defSearch != null)
		{
			return searchName.equals(defSearch.getSearchName());
		}
		return false;
	}

	/**
	 * Writes the name as given without changing the cached defaultSearch; getDefaultSearchName
	 * later resolves such a value as a system query name.
	 */
	public void setDefaultSearch(String newDefaultName) throws TCException
	{
		if (newDefaultName == null)
		{
			throw new IllegalArgumentException("New Default Search Could not be null");
		}

		TCPreferenceService prefServ = session.getPreferenceService();
		prefServ.setStringValue(DEFAULT_SEARCH_KEY, newDefaultName);
	}

////////////////////////////////////////////////////////////////////////////////////////////
// client side implementation of add/edit/remove folder
////////////////////////////////////////////////////////////////////////////////////////////
	public synchronized DefaultMutableTreeNode getSavedSearchFolderTree() throws Exception {
		if (rootNode != null) {
			return rootNode;
		}

		// rootNode is set before createSavedSearchesTree runs, so the getNode calls made there
		// return this root instead of calling back into this method.
		rootNode = new DefaultMutableTreeNode(MY_SAVED_SEARCHES);
		createSavedSearchesTree();
		// reorder the mySavedSearchesTree
		reorderMySavedSearchesTree(rootNode);

		loaded = true;

		return rootNode;
	}

	/**
	 * Looks up each entry's folder node by its full dotted path, creates the folder chain when it
	 * is missing, and appends a leaf holding the criteria. On failure the partly built root is
	 * dropped and the error rethrown unchecked.
	 */
	private void createSavedSearchesTree() {
		try {
			SavedQuery.SaveSearchCriteriaInfo[] mySavedSearches = getMySavedSearches();

			if (mySavedSearches == null) {
				return;
			}

			String vfPath;
			DefaultMutableTreeNode foldNode = null;
			DefaultMutableTreeNode searchNode = null;

			for (int i = 0; i < mySavedSearches.length; i++) {
				vfPath = mySavedSearches[i].virtualFolderPath;
				if (vfPath == null || vfPath.equals("")) {
					vfPath = MY_SAVED_SEARCHES;
				}

				foldNode = getNode(vfPath);
				if (foldNode == null) {
					foldNode = createFolderNode(vfPath);
				}

				if (foldNode != null) {
					searchNode = new DefaultMutableTreeNode(mySavedSearches[i],
                            false);
					foldNode.add(searchNode);
				}
			}

		} catch (Exception e) {
			// The partial tree is dropped so that a later call builds it again.
			rootNode = null;
			throw new IllegalStateException(e);
		}
	}

	/**
	 * The first segment always maps to rootNode, whatever its text; later segments reuse a
	 * matching child folder or create one. For "R.A.B", R is the root, A is found or created under
	 * it, B under A, and the node for B is returned.
	 */
	private DefaultMutableTreeNode createFolderNode(String vfPath) {
		String[] folders = getFolderPaths(vfPath);
		DefaultMutableTreeNode aFolderNode1 = null;
		DefaultMutableTreeNode foldNode = null; // current folder node
		for (int j = 0; j < folders.length; j++) {
			if (j == 0) {
				if (rootNode == null) {
					rootNode = new DefaultMutableTreeNode(MY_SAVED_SEARCHES,
							true);
				}
				aFolderNode1 = rootNode;
			} else {
				foldNode = findDirectChildNode(aFolderNode1, folders[j]);
				if (foldNode == null) {
					foldNode = new DefaultMutableTreeNode(folders[j], true);
					aFolderNode1.add(foldNode);
				}

				aFolderNode1 = foldNode; // set current Folder Node when loop in
											// next level
			}
		}

		return aFolderNode1;
	}

	/**
	 * StringTokenizer skips empty tokens, so "R..A" and "R.A." both give [R, A]; a null or empty
	 * path gives the single root segment.
	 */
	String[] getFolderPaths(String vfPath) {
		if (vfPath == null || vfPath.equals("")) {
			vfPath = MY_SAVED_SEARCHES;
		}

		ArrayList al = new ArrayList();
		StringTokenizer st = new StringTokenizer(vfPath, PATH_SEP);
		while (st.hasMoreTokens()) {
			String token = st.nextToken();
			al.add(token);
		}

		String[] foldPaths = new String[al.size()];
		al.toArray(foldPaths);

		return foldPaths;
	}

	/**
	 * Adds the folder only on the client: the node's user object is the name string, and the
	 * one-argument constructor allows children, so it counts as a folder. Event 1 carries the
	 * parent path and new name; failures such as an unknown parent path are logged and rethrown.
	 */
	public synchronized void addSavedSearchFolder(String parentPath,
			String newPath) throws Exception {
		try {
			getSavedSearchFolderTree();
			String[] names = { newPath };

			DefaultMutableTreeNode parFolderNode = this.getNode(parentPath);
			DefaultMutableTreeNode foldNode = new DefaultMutableTreeNode(
					newPath);
			parFolderNode.add(foldNode);
			savedSearchesChanged(
					1,
					getNodePath(parFolderNode), names);
		} catch (Exception e) {
			String msg = "Problem while setting My Saved Search Folder for "
					+ newPath;
			logger.error(msg, e);
			throw new Exception(msg);
		}
	}

	// The method is removing folder, also removing the left over searches in
	// this folder.
	public void removeSavedSearchFolder(String parentPath, String oldPath)
			throws Exception {
		try {
			String oldFolderPath = parentPath + PATH_SEP + oldPath;
			String[] searchNames = getMySavedSearches(oldFolderPath, true);
			if (searchNames != null) {
				this.removeSavedSearch(searchNames);
			}

			// now remove the desired folder
			DefaultMutableTreeNode oldFoldNode = getNode(oldFolderPath);
			oldFoldNode.removeFromParent();
			savedSearchesChanged(
					2,
					parentPath, new String[] { oldPath });

		} catch (Exception e) {
			logger.error("Problem while removing My Saved Search Folder "
					+ oldPath, e);
			e.printStackTrace();
			String msg = "Problem while removing My Saved Search Folder for "
					+ oldPath;
			throw new Exception(msg);
		}
	}

	/**
	 * Collects the names of leaf nodes under the folder: all descendants when traverse is true,
	 * only direct children otherwise. Leaves must hold SaveSearchCriteriaInfo, and any failure,
	 * such as an unknown path, is printed and returns null.
	 */
	private String[] getMySavedSearches(String folderPath, boolean traverse) {
		DefaultMutableTreeNode theNode = null;
		try {
			if (!loaded) {
				getSavedSearchFolderTree();
			}

			theNode = getNode(folderPath);
			Enumeration entrs = null;
			if (traverse) {
				entrs = theNode.breadthFirstEnumeration();
			} else {
				entrs = theNode.children();
			}

			List names = new ArrayList();
			while (entrs.hasMoreElements()) {
				theNode = (DefaultMutableTreeNode) entrs.nextElement();
				if (!theNode.getAllowsChildren()) {
					SavedQuery.SaveSearchCriteriaInfo crit = (SavedQuery.SaveSearchCriteriaInfo) theNode
							.getUserObject();
					names.add(crit.searchName);
				}
			}

			String[] results = new String[names.size()];
			names.toArray(results);
			return results;

		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}

	public void renameFolder(String parentPath, String oldPath, String newPath)
			throws Exception {
		try {
			SavedQueryService savedQueryService = SavedQueryService
					.getService(session);
			String oldFolderPath = parentPath + PATH_SEP + oldPath;
			String[] searchNames = getMySavedSearches(oldFolderPath, true);
			if (searchNames != null && searchNames.length > 0) {
				SavedQuery.SaveSearchCriteriaInfo[] infos = new SavedQuery.SaveSearchCriteriaInfo[searchNames.length];
				String[] oldPaths = new String[searchNames.length];
				for (int i = 0; i < searchNames.length; i++) {
					SavedQuery.SaveSearchCriteriaInfo info = getSavedSearch(searchNames[i]);
					if (info != null) {
						String savedPath = info.virtualFolderPath;
						oldPaths[i] = savedPath;
						// Replaces the renamed folder's segment of each search's folder path. For
						// example, "R.A.B.D" with folder "R.A.B" and newPath "C" becomes "R.A.C.D".
						// The cached info objects are changed in place before they are saved
						// again, and their old paths are put back if the save reports errors.
						String[] segs = getFolderPaths(savedPath);
						segs[getFolderPaths(oldFolderPath).length - 1] = newPath;
						StringBuffer buf = new StringBuffer(segs[0]);
						for (int k = 1; k < segs.length; k++) {
							buf.append(PATH_SEP).append(segs[k]);
						}
						info.virtualFolderPath = buf.toString();
						infos[i] = info;
					}
				}

				// One save for every affected search. On partial errors the old paths are written
				// back into the cached objects before the first error is thrown, so the cache
				// matches the server again.
				ServiceData sd = savedQueryService.saveSearchCriteria(infos);
				if (sd != null && sd.sizeOfPartialErrors() > 0) {
					for (int i = 0; i < infos.length; i++) {
						if (infos[i] != null) {
							infos[i].virtualFolderPath = oldPaths[i];
						}
					}
					throw new TCException(sd.getPartialError(0).getMessages());
				}
			}
			// now rename the desired folder
			DefaultMutableTreeNode oldFoldNode = getNode(oldFolderPath);
			// Replacing the node's user object changes the names that getNodePath builds for it
			// and its descendants; event 2 is sent with the parent path and the old name.
			oldFoldNode.setUserObject(newPath);
			savedSearchesChanged(2,
					parentPath, new String[] { oldPath });

		} catch (Exception e) {
			logger.error("Problem while removing My Saved Search Folder "
					+ oldPath, e);
			e.printStackTrace();
			String msg = "Problem while renaming My Saved Search Folder for "
					+ oldPath;
			throw new Exception(msg);
		}
	}

	/**
	 * Event 4 inserts a leaf for the info and re-sorts the folder's direct children; any other id
	 * removes the direct child with that search name. Listeners then get the folder path and the
	 * names of its direct searches, and failures are only printed.
	 */
	private void updateFolderSearch(int eventId, String vfPath, SavedQuery.SaveSearchCriteriaInfo info) {
		DefaultMutableTreeNode foldNode = null;
		try {
			foldNode = getNode(vfPath);
			DefaultMutableTreeNode searchNode = null;
			if (eventId == 4)
			{
				searchNode = new DefaultMutableTreeNode(info, false);
				addSearchNode(foldNode, searchNode);
				reorderFirstLevelTreeNodes(foldNode);
			} else
			{
				searchNode = findDirectChildNode(foldNode, info.searchName);
				if (searchNode != null) {
					searchNode.removeFromParent();
				}
			}

			String[] searchNames = getMySavedSearches(vfPath, false);
			this.savedSearchesChanged(eventId, vfPath, searchNames);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Inserts before the first existing search, after the leading folders. Children [F1, S1] give
	 * index 1, so the result is [F1, new, S1] until reorderFirstLevelTreeNodes sorts it.
	 */
	private void addSearchNode(DefaultMutableTreeNode foldNode, DefaultMutableTreeNode searchNode) {
		Enumeration entrys = foldNode.children();
		int index = 0;
		while (entrys.hasMoreElements()) {
			DefaultMutableTreeNode child = (DefaultMutableTreeNode) entrys
					.nextElement();
			if (!child.getAllowsChildren()) {
				break;
			}

			index++;
		}

		foldNode.insert(searchNode, index);
	}

	/**
	 * Builds the path-based tree if needed and matches the full dotted path: the root first, then
	 * a breadth-first search.
	 */
	public DefaultMutableTreeNode getNode(String path) throws Exception {
		DefaultMutableTreeNode aNode = getSavedSearchFolderTree();
		if (getNodePath(aNode).equals(path)) {
			return aNode;
		}
		return match(aNode, path);
	}

	/**
	 * Same lookup as getNode.
	 */
	public DefaultMutableTreeNode getFolder(String path) throws Exception {
		DefaultMutableTreeNode aNode = getSavedSearchFolderTree();
		if (getNodePath(aNode).equals(path))
			return aNode;
		return match(aNode, path);
	}

	/**
	 * Returns the first node, in breadth-first order, whose joined path equals the given one;
	 * folders and searches are both compared.
	 */
	private DefaultMutableTreeNode match(DefaultMutableTreeNode root, String path) {
		Enumeration entrys = root.breadthFirstEnumeration();
		if (entrys == null) {
			return null;
		}

		DefaultMutableTreeNode child = null;
		while (entrys.hasMoreElements()) {
			child = (DefaultMutableTreeNode) entrys.nextElement();
			if (path.equals(getNodePath(child))) {
				return child; // find the match
			}
		}

		return null;
	}

	/**
	 * Folders are matched by their node text and searches by criteria searchName, so every leaf
	 * here must hold a SaveSearchCriteriaInfo.
	 */
	private DefaultMutableTreeNode findDirectChildNode(TreeNode aNode,
			String nodeName) {
		Enumeration entries = aNode.children();
		while (entries.hasMoreElements()) {
			DefaultMutableTreeNode child = (DefaultMutableTreeNode) entries
					.nextElement();
			if (child.getAllowsChildren())
			{
				if (child.toString().equals(nodeName)) {
					return child;
				}
			} else {
				SavedQuery.SaveSearchCriteriaInfo crit = (SavedQuery.SaveSearchCriteriaInfo) child.getUserObject();
				if (crit.searchName.equals(nodeName)) {
					return child;
				}
			}
		}

		return null;
	}

	/**
	 * Joins the text of every node from the root down with PATH_SEP; root R, folder A, folder B
	 * gives "R.A.B".
	 */
	public static String getNodePath(DefaultMutableTreeNode aNode) {
		TreeNode[] pathNodes = aNode.getPath();
		StringBuffer buf = new StringBuffer();
		for (int i = 0; i < pathNodes.length; i++) {
			if (i > 0)
				buf.append(PATH_SEP);
			buf.append(pathNodes[i].toString());
		}

		return buf.toString();
	}

	/**
	 * Checks every folder node at any depth, the root included, by exact name; errors are logged
	 * and rethrown with a generic message.
	 */
	public boolean existingSearchFolder(String folderName) throws Exception {
		try {
			getSavedSearchFolderTree();
			DefaultMutableTreeNode foldNode = null;
			Enumeration entrs = rootNode.breadthFirstEnumeration();
			while (entrs.hasMoreElements()) {
				foldNode = (DefaultMutableTreeNode) entrs.nextElement();
				if (foldNode.getAllowsChildren()
						&& foldNode.toString().equals(folderName)) {
					return true;
				}
			}
			return false;
		} catch (Exception e) {
			logger.error(e);
			throw new Exception("Problem while retrieving My Saved Search Folders");
		}
	}

	/**
	 * Duplicates are not filtered, so a listener added twice is notified twice.
	 */
	public void addSavedSearchChangeListener(MySavedSearchesChangeListener listener)
	{
		if (this.savedSearchChangeListenerList == null)
		{
			savedSearchChangeListenerList = new ArrayList();
		}
		this.savedSearchChangeListenerList.add(listener);
	}

	/**
	 * Path-based variant: listeners get the folder path and the affected names instead of tree
	 * nodes.
	 */
	private void savedSearchesChanged(int eventId, String vfPath, String[] scNames) {
		if (savedSearchChangeListenerList == null) {
			return;
		}

		MySavedSearchStructureChangeEvent changeEvent = new MySavedSearchStructureChangeEvent(
				eventId, vfPath, scNames);

		for (int i = 0; i < savedSearchChangeListenerList.size(); i++) {
			MySavedSearchesChangeListener listener = (MySavedSearchesChangeListener) savedSearchChangeListenerList
					.get(i);
			listener.savedSearchesChanged(changeEvent);
		}
	}

	/**
	 * Returns the folder node holding the named search, or the root node if none is found.
	 */
	private DefaultMutableTreeNode getSavedSearchFolder(String searchName){
		DefaultMutableTreeNode folderNode = null;
		try
		{
			getSavedSearchFolderTree();
			folderNode = findHostFolderForSearch(rootNode, searchName);
		} catch (Exception e)
		{
    		logger.error(e.getClass().getName(), e);
		}

		return (folderNode != null ? folderNode : rootNode);
	}

	/**
	 * Scans children in order, descending into each subfolder as it is met, and returns the folder
	 * whose direct child is the named search, or null.
	 */
	private DefaultMutableTreeNode findHostFolderForSearch(
			DefaultMutableTreeNode aNode, String searchName) {
		Enumeration entries = aNode.children();
		while (entries.hasMoreElements()) {
			DefaultMutableTreeNode child = (DefaultMutableTreeNode) entries
					.nextElement();
			if (!child.getAllowsChildren()) {
				SavedQuery.SaveSearchCriteriaInfo crit = (SavedQuery.SaveSearchCriteriaInfo) child
						.getUserObject();
				if (crit.searchName.equals(searchName)) {
					return aNode;
				}
			} else {
				DefaultMutableTreeNode found = findHostFolderForSearch(child,
						searchName);
				if (found != null) {
					return found;
				}
			}
		}

		return null;
	}

    /**
     * A null listener is ignored; the list is created on first use.
     */
    public void addSearchConfigChangeListener(PropertyChangeListener listener) {
        if (listener == null) {
            return;
        }

        if (configChangeListeners == null) {
            configChangeListeners = new ArrayList();
        }

        configChangeListeners.add(listener);
    }

	
	public void removeSavedSearchChangeListener(MySavedSearchesChangeListener listener) {
		if (savedSearchChangeListenerList == null || listener == null) {
			return;
		}

		savedSearchChangeListenerList.remove(listener);
	}

	public void removeSearchConfigChangeListener(PropertyChangeListener listener) {
		if (listener == null) {
			return;
		}

		if (configChangeListeners != null) {
			configChangeListeners.remove(listener);
		}
	}

	/**
	 * Sorts every folder level recursively. Children are copied to a list before removeAllChildren
	 * because re-adding while enumerating would change the child list being walked.
	 */
	private void reorderMySavedSearchesTree(DefaultMutableTreeNode folderNode) {
		Enumeration entrs = folderNode.children();
		DefaultMutableTreeNode child = null;
		List list = new ArrayList();
		while (entrs.hasMoreElements()) {
			child = (DefaultMutableTreeNode) entrs.nextElement();
			list.add(child);

			if (child.getAllowsChildren()) {
				reorderMySavedSearchesTree(child);
			}
		}

		Collections.sort(list, new MyComparator());

		// now rearrange the tree
		folderNode.removeAllChildren();
		for (int i = 0; i < list.size(); i++) {
			folderNode.add((DefaultMutableTreeNode) list.get(i));
		}
	}

	/**
	 * Sorts only the direct children, which is enough after updateFolderSearch inserts one leaf
	 * into a folder.
	 */
	private void reorderFirstLevelTreeNodes(DefaultMutableTreeNode folderNode) {
		Enumeration entrs = folderNode.children();
		DefaultMutableTreeNode child = null;
		List list = new ArrayList();
		while (entrs.hasMoreElements()) {
			child = (DefaultMutableTreeNode) entrs.nextElement();
			list.add(child);
		}

		Collections.sort(list, new MyComparator());

		// now rearrange the tree
		folderNode.removeAllChildren();
		for (int i = 0; i < list.size(); i++) {
			folderNode.add((DefaultMutableTreeNode) list.get(i));
		}
	}

	// Orders searches before folders, then by name.
	static class MyComparator implements Comparator<DefaultMutableTreeNode> {
		/**
		 * Leaves must hold SaveSearchCriteriaInfo. A folder "B" and searches "z" and "a" sort as
		 * [a, z, B]; comparisons are case-sensitive String.compareTo.
		 */
		public int compare(DefaultMutableTreeNode node1, DefaultMutableTreeNode node2) {

			if (!node1.getAllowsChildren() && node2.getAllowsChildren()) {
				return -1;
			}

			if (node1.getAllowsChildren() && !node2.getAllowsChildren()) {
				return 1;
			}

			if (!node1.getAllowsChildren() && !node2.getAllowsChildren()) {
				SavedQuery.SaveSearchCriteriaInfo crit1 = (SavedQuery.SaveSearchCriteriaInfo) node1.getUserObject();
				SavedQuery.SaveSearchCriteriaInfo crit2 = (SavedQuery.SaveSearchCriteriaInfo) node2.getUserObject();

				return crit1.searchName.compareTo(crit2.searchName);
			} else {
				return node1.toString().compareTo(node2.toString());
			}
		}
	}

	public boolean isChangeSearchDialogOpened() {
		return isChangeSearchDialogOpened;
	}

	public void setChangeSearchDialogOpened(boolean opened) {
		this.isChangeSearchDialogOpened = opened;
	}

	/**
	 * Converts the path-based tree into a detached SavedSearchFolder model. Breadth-first order
	 * maps every parent before its children, so nodeMapping always has the parent folder when a
	 * child is converted. The local rootNode shadows the field.
	 */
	public SavedSearchFolder getMySavedSearchFolder() throws Exception {
		HashMap nodeMapping = new HashMap();
        DefaultMutableTreeNode rootNode = getSavedSearchFolderTree();

		SavedSearchFolder root = new SavedSearchFolder(MY_SAVED_SEARCHES,
				null, null);

		Enumeration entrs = rootNode.breadthFirstEnumeration();

		while (entrs.hasMoreElements()) {
			DefaultMutableTreeNode child = (DefaultMutableTreeNode) entrs
					.nextElement();
			DefaultMutableTreeNode parentNode = (DefaultMutableTreeNode) child
					.getParent();
			if (parentNode == null) {
				nodeMapping.put(child, root);
			} else {
				if (child.getAllowsChildren()) // it is a folder
				{
					SavedSearchFolder parentFolder = (SavedSearchFolder) nodeMapping.get(parentNode);
					SavedSearchFolder childFolder = new SavedSearchFolder(child
							.getUserObject().toString(), parentFolder, null);
					nodeMapping.put(child, childFolder);
				} else {
					SavedSearchFolder parentFolder = (SavedSearchFolder) nodeMapping.get(parentNode);
					parentFolder.addSearch(new TCComponentSearch(
							(SavedQuery.SaveSearchCriteriaInfo) child.getUserObject()));
				}
			}
		}
		return root;
	}

	/**
	 * Looks up the Item ID system query by name; if it is missing, the search wraps a null query.
	 */
	public TCComponentSearch getItemID() throws Exception {
		TCComponentQuery query = getSystemDefinedQuery(Item_ID);
		return new TCComponentSearch(query);
	}

	/**
	 * Reloads the favorite queries for the two property names above and ignores every other
	 * property; errors are logged.
	 */
	public void propertyChange(PropertyChangeEvent evt)
	{
		String pname = evt.getPropertyName();
		if (pname == null || pname.length() <= 0)
		{
			return;
		}

		if (pname.equals("QRYColumnsShownPref") || pname.equals(PREFERENCES_LOADED_FROM_SERVER))
		{
			try
			{
				this.loadUserFavoriteSearches();
			}
			catch (Exception e)
			{
				logger.error(e.getClass().getName(), e);
			}
		}

	}

	/*
	 * Handles component events: clears the cached default search when its saved search is deleted,
	 * and drops the My Saved Searches folder when it is deleted or renamed.
	 */
	public void processComponentEvents(AIFComponentEvent[] ary)
	{
		if (m_mySavedSearchFolder == null)
			return;

		for (AIFComponentEvent event : ary)
		{
			TCComponent comp=(TCComponent) event.getComponent();
			if (!(comp instanceof TCComponentFolder))
			{
				if (event instanceof AIFComponentDeleteEvent &&
						defaultSearch!=null && defaultSearch.getSearchType()==TCComponentSearch.MY_SAVED_SEARCHES &&
						comp.getType().equals("SavedSearch") && defaultSearch.getMySavedSearch().equals(comp))
				{
					defaultSearch=null;
				}
				continue;
			}
			else
			{
				if (comp.equals(m_mySavedSearchFolder))
				{
					if (event instanceof AIFComponentDeleteEvent)
					{
						m_mySavedSearchFolder=null;
					}
                    // If it is my saved search change event, check folder name.
					else if (event instanceof AIFComponentChangeEvent)
                    {
						if ( !comp.toString().equals(mssL10nName) )
                                    m_mySavedSearchFolder=null;
                            }
				}
				continue;
			}
		}
	}

	/**
	 * A name is rejected if it is empty, longer than 128 characters, contains '<', '>' or ';', or
	 * is already used by a system query or a saved search; "Parts;Old" fails the pattern.
	 */
	public boolean validateSearchName(String searchName) throws Exception {
		boolean isValid = true;
		if (searchName.length() <= 0 || searchName.length() > MaxNameLength
				|| !Pattern.matches(NamingPatternStr, searchName)
				|| SearchServiceManager.getInstance(session).isSystemDefindedSearch(searchName)
				|| SearchServiceManager.getInstance(session).isMySavedSearch(searchName)) {
			isValid = false;
		}

		return isValid;
	}

	/**
	 * Removes only the component event listener; the preference and session listeners stay
	 * registered, and the instance stays in the static map.
	 */
	public void closeSignaled() 
	{
		if (session != null)
		{
			session.removeAIFComponentEventListener(this);
		}
	}

	 
	/**
	 * Renames the cached criteria object in place; the path-based tree nodes hold the same
	 * objects, so they show the new name too.
	 */
	private void updateSavedSearchName(String oldName,String newName) throws Exception
	{
		SavedQuery.SaveSearchCriteriaInfo info = this.getSavedSearch(oldName);
		if (info != null)
		{
			info.searchName=newName;
		}
	}

	/**
	 * Any session change reloads the favorite queries; errors are logged.
	 */
	public void sessionChanged(SessionChangedEvent aEvent) {
		try
		{
    		this.loadUserFavoriteSearches();
		}
		catch (Exception e)
		{
    		logger.error(e.getClass().getName(), e);
		}
	}
}
