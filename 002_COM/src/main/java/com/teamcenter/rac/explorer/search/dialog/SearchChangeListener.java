package com.teamcenter.rac.explorer.search.dialog;

import com.teamcenter.rac.explorer.common.TCComponentSearch;

/**
 * Told when another search is chosen.
 */
public interface SearchChangeListener
{
    void searchChanged(TCComponentSearch search);
}
