package com.teamcenter.rac.pse.search;

import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentSearchResult;
import com.teamcenter.rac.kernel.TCException;

/**
 * A structure search engine: the server's structure search, or the quick search (QSearch) which
 * reports its results to listeners as it finds them.
 */
public interface PSESearchEngineInterface
{
    /** The quick search reports its results and its end to the listener. */
    void addQSearchResultsListener(InterfaceQSearchResultListener listener);

    /** Prepares a search below the line (the scope). */
    void initializePSESearch(TCComponentBOMLine selectedBomLine) throws TCException;

    /** True when the engine can search by proximity. */
    boolean isProximitySearchAvailable();

    /** Runs the search; null for an engine that reports to its listeners instead. */
    TCComponentSearchResult performSearch(PSESearchOperationParameters searchOperationParameters) throws TCException;
}
