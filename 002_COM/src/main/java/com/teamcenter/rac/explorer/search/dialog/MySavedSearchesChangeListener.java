package com.teamcenter.rac.explorer.search.dialog;

/**
 * Told when the tree of "My Saved Searches" changes.
 */
public interface MySavedSearchesChangeListener
{
    void savedSearchesChanged(MySavedSearchStructureChangeEvent event);
}
