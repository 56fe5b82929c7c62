package com.teamcenter.rac.explorer.common;

/**
 * How the results of a search are paged: the number of objects loaded at once, the most objects
 * loaded in all (0 for no cap), and whether the search returns a hierarchy of results.
 */
public class SearchConfig
{
    private final int loadLimitPreference;

    private final int totalLimitPreference;

    private final boolean multiLevelSearch;

    public SearchConfig(int loadLimitPreference, int totalLimitPreference, boolean multiLevelSearch)
    {
        this.loadLimitPreference = loadLimitPreference;
        this.totalLimitPreference = totalLimitPreference;
        this.multiLevelSearch = multiLevelSearch;
    }

    public int getLoadLimitPreference()
    {
        return loadLimitPreference;
    }

    public int getTotalLimitPreference()
    {
        return totalLimitPreference;
    }

    public boolean isMultiLevelSearch()
    {
        return multiLevelSearch;
    }
}
