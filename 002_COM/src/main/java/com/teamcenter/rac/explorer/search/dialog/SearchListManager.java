package com.teamcenter.rac.explorer.search.dialog;

import com.teamcenter.rac.explorer.common.SavedSearchFolder;
import com.teamcenter.rac.explorer.common.TCComponentSearch;

/**
 * Keeps a search copied from a search list, to paste it into another.
 */
public interface SearchListManager
{
    void copySearch(TCComponentSearch search);

    TCComponentSearch getCopiedSearch();

    /** Pastes the copied search into the named folder of the given list (e.g. My Saved Searches). */
    void pasteSearch(String searchFolder, int destinationSearchType);

    /** Pastes the copied search into the folder of the given list. */
    void pasteSearch(SavedSearchFolder parentFolder, int destinationSearchType);
}
