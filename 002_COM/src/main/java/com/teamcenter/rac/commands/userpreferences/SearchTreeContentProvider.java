/*
 * Supplies the saved-search tree to a JFace viewer whose input is a List of root SavedSearchFolder
 * objects. getElements passes the input to getChildren, which returns the list items as the roots.
 * A folder's children are its own searches and subfolders, plus others' searches for
 * MySavedSearchFolder. A folder that is neither expanded nor virtual yields a single stub node,
 * and so does every non-list element while the expansion flag is set. getParent walks up through
 * parent folders, or finds the root folder by name and searches it for a saved search.
 */
package com.teamcenter.rac.commands.userpreferences;

import com.teamcenter.rac.explorer.common.MySavedSearchFolder;
import com.teamcenter.rac.explorer.common.SavedSearchFolder;
import com.teamcenter.rac.explorer.common.SearchServiceManager;
import com.teamcenter.rac.explorer.common.TCComponentSearch;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.Utilities;

import java.util.List;

import org.apache.log4j.Logger;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.Viewer;

public class SearchTreeContentProvider implements ITreeContentProvider
{
    private Object m_input;
    private TCSession m_session;
    /**
     * While true, getChildren returns a stub for every element except the input list. It is set
     * from outside through setExpansionInProgress.
     */
    private boolean expansionInProgress = false;
    protected final Registry r = Registry.getRegistry(SearchTreeContentProvider.class);
    private static final Logger logger = Logger.getLogger(SearchTreeContentProvider.class);

    public SearchTreeContentProvider(TCSession session)
    {
        m_session = session;
    }

    public Object[] getChildren(Object parentElement)
    {
        try
        {
            // This is tested before the expansion flag, so the root list always yields its real
            // items.
            if (parentElement instanceof List<?>)
            {
                return (((List<?>)parentElement).toArray());
            }
            else if (isExpansionInProgress())
            {
                return getStubChildren();
            }
            else if (parentElement instanceof SavedSearchFolder)
            {
                SavedSearchFolder parentFolder = (SavedSearchFolder)parentElement;

                // For example, a collapsed, non-virtual folder yields one stub node whose text is
                // the registry message. Its real children are fetched only once it is expanded or
                // virtual.
                if (parentFolder.isExpanded() || parentFolder.isVirtual())
                {
                    return getFolderChildren(parentFolder);
                }
                else
                {
                    return getStubChildren();
                }
            }
            else
            {
                // Stub nodes, searches and any other type yield null. Exceptions also yield null
                // after they are logged.
                return null;
            }
        }
        catch (Exception e)
        {
            logger.error(e.getLocalizedMessage(),e);
            return null;
        }
    }

    public Object getStubNode()
    {
        // A new stub is created on each call, so two stubs are never the same object.
        return new SearchTreeStubNode();
    }

    private Object[] getStubChildren()
    {
        Object[] nodes = { new SearchTreeStubNode() };
        return nodes;
    }

    private Object[] getFolderChildren(final SavedSearchFolder parent)
            throws Exception
    {
        final TCComponentSearch[] searches = parent.getMySaveSearches();
        final SavedSearchFolder[] childFolders = parent.getSubFolders();

        if (parent instanceof MySavedSearchFolder)
        {
            final TCComponentSearch[] othersSearches = ((MySavedSearchFolder)parent)
                    .getOthersSaveSearches();
            // Children are ordered as own searches, then subfolders, then others' searches.
            return Utilities.combineArray(
                    Utilities.combineArray(searches, childFolders), othersSearches);
        }
        else
        {
            return Utilities.combineArray(searches, childFolders);
        }
    }

    public Object getParent(Object element)
    {
        try
        {
            if (element instanceof SavedSearchFolder)
            {
                SavedSearchFolder pFolder = ((SavedSearchFolder)element).getParentFolder();
                if (pFolder != null)
                {
                    return pFolder;
                }
                // root folders have the viewer input as parent
                return m_input;
            }

            else if (element instanceof TCComponentSearch)
            {
                TCComponentSearch savedSearch = (TCComponentSearch)element;

                // The root for My Saved Searches is found by its localized folder name and then
                // searched for the folder that holds this search.
                if (savedSearch.getSearchType() == TCComponentSearch.MY_SAVED_SEARCHES)
                {
                    SearchServiceManager ser = SearchServiceManager.getInstance(m_session);

                    final SavedSearchFolder mysearch = getSavedSearchRootFolder(ser
                            .getMSSLocalizedName());
                    if (mysearch != null)
                    {
                        return SavedSearchFolder.findParentFolder(mysearch,
                                (TCComponentSearch)element);
                    }
                    return null;
                }
                else if (savedSearch.getSearchType() == TCComponentSearch.SYSTEM_DEFINED_SEARCHES)
                {
                    SearchServiceManager ser = SearchServiceManager.getInstance(m_session);
                    final SavedSearchFolder rootFolder = getSavedSearchRootFolder(ser
                            .SYSTEM_DEFINED_SEARCHES);
                    if (rootFolder == null)
                    {
                        return null;
                    }
                    return SavedSearchFolder.findParentFolder(rootFolder,
                            (TCComponentSearch)element);
                }
            }
            // Searches of any other type, and elements that are neither folders nor searches, have
            // no parent.
            return null;
        }
        catch (Exception e)
        {
            logger.error(e.getLocalizedMessage(), e);
        }
        return null;
    }
    
    private SavedSearchFolder getSavedSearchRootFolder(String rootFolderName)
    {
        // Casts m_input, as set by inputChanged, to a List whose items are SavedSearchFolder
        // objects. The first folder with a matching name wins, and null is returned when none
        // matches.
        for (int i = 0; i < ((List<?>)m_input).size(); i++)
        {
            final SavedSearchFolder aRootSavedSearch = (SavedSearchFolder)((List<?>)m_input)
                    .get(i);
            if (aRootSavedSearch.getFolderName().equals(rootFolderName))
            {
                return aRootSavedSearch;
            }
        }
        return null;
    }

    public boolean hasChildren(Object element)
    {
        if (element instanceof TCComponentSearch)
        {
            return false;
        }
        else
        {
            // Folders, stubs and any other element report children, so every folder shows an
            // expander before its contents are loaded.
            return true;
        }
    }

    public Object[] getElements(Object inputElement)
    {
        return getChildren(inputElement);
    }

    public void dispose()
    {
        // Drops the input reference, after which getSavedSearchRootFolder cannot be used until
        // inputChanged sets new input.
        m_input = null;
    }

    public void inputChanged(Viewer viewer, Object oldInput, Object newInput)
    {
        m_input = newInput;
    }

    public boolean isExpansionInProgress()
    {
        return expansionInProgress;
    }

    public void setExpansionInProgress(boolean value)
    {
        expansionInProgress = value;
    }

	/**
	 * Placeholder row shown in place of children that are not loaded yet. Its label is read from
	 * the registry on each toString call.
	 */
	private class SearchTreeStubNode
    {
        public String toString()
        {
            return r.getString("SearchTreeContentProvider.MSG");
        }
    }
}
