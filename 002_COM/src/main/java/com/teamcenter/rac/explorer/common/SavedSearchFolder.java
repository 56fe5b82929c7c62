package com.teamcenter.rac.explorer.common;

import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentFolder;
import com.teamcenter.rac.kernel.TCException;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * A folder of "My Saved Searches": its subfolders and the searches saved in it. A folder made from
 * a server folder loads its contents from it when first expanded (or asked for them); a virtual
 * folder has no server folder and holds only what is added to it.
 */
public class SavedSearchFolder
{
    private static final Logger logger = Logger.getLogger(SavedSearchFolder.class);

    private final TCComponentFolder m_folder;

    private String m_name;

    private SavedSearchFolder m_parentFolder;

    private final List<SavedSearchFolder> m_subFolders = new ArrayList<SavedSearchFolder>();

    private final List<TCComponentSearch> m_searches = new ArrayList<TCComponentSearch>();

    private boolean m_expanded;

    public SavedSearchFolder(TCComponentFolder folder)
    {
        m_folder = folder;
        m_name = folder != null ? folder.toString() : "";
    }

    /**
     * A virtual folder, or a folder with the given name over a server folder, under the parent
     * (null for a root).
     */
    public SavedSearchFolder(String name, SavedSearchFolder parentFolder, TCComponentFolder folder)
    {
        m_folder = folder;
        m_name = name;
        m_parentFolder = parentFolder;
        if (parentFolder != null)
        {
            parentFolder.addSubFolder(this);
        }
    }

    public TCComponentFolder getFolder()
    {
        return m_folder;
    }

    public String getFolderName()
    {
        return m_name;
    }

    public SavedSearchFolder getParentFolder()
    {
        return m_parentFolder;
    }

    public boolean isVirtual()
    {
        return m_folder == null;
    }

    public boolean isExpanded()
    {
        return m_expanded;
    }

    /**
     * Whether the user may change the folder: a server folder he may modify.
     */
    public boolean getModifiable()
    {
        try
        {
            return m_folder != null && m_folder.okToModify();
        }
        catch (TCException e)
        {
            logger.error(e.getLocalizedMessage(), e);
            return false;
        }
    }

    /**
     * Loads the subfolders and searches of the server folder, once.
     */
    public void expandFolder()
    {
        if (m_expanded)
        {
            return;
        }
        m_expanded = true;
        if (m_folder == null)
        {
            return;
        }
        try
        {
            TCComponent[] contents = m_folder.getRelatedComponents("contents");
            for (int i = 0; contents != null && i < contents.length; i++)
            {
                if (contents[i] instanceof TCComponentFolder)
                {
                    addSubFolder(new SavedSearchFolder((TCComponentFolder) contents[i]));
                }
                else if (contents[i] != null)
                {
                    addSearch(new TCComponentSearch(contents[i]));
                }
            }
        }
        catch (TCException e)
        {
            logger.error(e.getLocalizedMessage(), e);
            m_expanded = false;
        }
    }

    public SavedSearchFolder[] getSubFolders()
    {
        expandFolder();
        return m_subFolders.toArray(new SavedSearchFolder[m_subFolders.size()]);
    }

    public TCComponentSearch[] getMySaveSearches()
    {
        expandFolder();
        return m_searches.toArray(new TCComponentSearch[m_searches.size()]);
    }

    /**
     * Adds the subfolder, unless a subfolder over the same server folder is there already.
     */
    public void addSubFolder(SavedSearchFolder subFolder)
    {
        for (SavedSearchFolder existing : m_subFolders)
        {
            if (existing == subFolder || (existing.m_folder != null && existing.m_folder.equals(subFolder.m_folder)))
            {
                return;
            }
        }
        subFolder.m_parentFolder = this;
        m_subFolders.add(subFolder);
    }

    /**
     * Adds the search, unless the same saved search is there already.
     */
    public void addSearch(TCComponentSearch search)
    {
        if (search == null)
        {
            return;
        }
        for (TCComponentSearch existing : m_searches)
        {
            if (existing == search || (existing.getMySavedSearch() != null && existing.getMySavedSearch().equals(search.getMySavedSearch())))
            {
                return;
            }
        }
        m_searches.add(search);
    }

    /**
     * Forgets the contents; they are loaded again when the folder is next expanded.
     */
    public void removeContents()
    {
        m_subFolders.clear();
        m_searches.clear();
        m_expanded = false;
    }

    /**
     * Removes the subfolder or the saved search of the component.
     */
    public void removeContents(TCComponent component)
    {
        for (int i = m_subFolders.size() - 1; i >= 0; i--)
        {
            if (component.equals(m_subFolders.get(i).m_folder))
            {
                m_subFolders.remove(i);
            }
        }
        for (int i = m_searches.size() - 1; i >= 0; i--)
        {
            if (component.equals(m_searches.get(i).getMySavedSearch()))
            {
                m_searches.remove(i);
            }
        }
    }

    /**
     * The folder under the root (the root included) that holds the search, or null.
     */
    public static SavedSearchFolder findParentFolder(SavedSearchFolder root, TCComponentSearch search)
    {
        if (root == null || search == null)
        {
            return null;
        }
        for (TCComponentSearch candidate : root.m_searches)
        {
            if (candidate == search || (candidate.getMySavedSearch() != null && candidate.getMySavedSearch().equals(search.getMySavedSearch())))
            {
                return root;
            }
        }
        for (SavedSearchFolder subFolder : root.m_subFolders)
        {
            SavedSearchFolder found = findParentFolder(subFolder, search);
            if (found != null)
            {
                return found;
            }
        }
        return null;
    }

    @Override
    public String toString()
    {
        return m_name != null ? m_name : "";
    }
}
