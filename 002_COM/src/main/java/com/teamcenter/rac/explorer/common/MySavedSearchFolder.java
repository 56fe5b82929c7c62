package com.teamcenter.rac.explorer.common;

import com.teamcenter.rac.kernel.TCComponentFolder;
import com.teamcenter.rac.kernel.TCSession;

import java.util.ArrayList;
import java.util.List;

/**
 * The root folder of "My Saved Searches": over the user's saved searches folder, or virtual (with
 * the given name) while the user has none. Besides the user's own, it holds the searches other
 * users share with him, and may be shown always expanded.
 */
public class MySavedSearchFolder extends SavedSearchFolder
{
    private final boolean m_showExpandedAlways;

    private final List<TCComponentSearch> m_othersSearches = new ArrayList<TCComponentSearch>();

    public MySavedSearchFolder(TCComponentFolder folder, boolean showExpandedAlways)
    {
        super(folder);
        m_showExpandedAlways = showExpandedAlways;
    }

    public MySavedSearchFolder(TCSession session, String name, boolean showExpandedAlways)
    {
        super(name, null, null);
        m_showExpandedAlways = showExpandedAlways;
    }

    public boolean showExpandedAlways()
    {
        return m_showExpandedAlways;
    }

    public TCComponentSearch[] getOthersSaveSearches()
    {
        return m_othersSearches.toArray(new TCComponentSearch[m_othersSearches.size()]);
    }

    public void addOthersSearch(TCComponentSearch search)
    {
        if (search != null && !m_othersSearches.contains(search))
        {
            m_othersSearches.add(search);
        }
    }
}
