package com.teamcenter.rac.pse.search;

import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentBOMWindow;
import java.util.EventListener;

/**
 * Is told of the results of a structure search: each search hands it a retriever of its results,
 * a quick search the objects found.
 */
public interface PSESearchResultListener extends EventListener
{
    void searchResultRetriever(PSESearchResultRetriever retriever);

    void updateQSearchResultsToTable(Object[] results, int numberOfQSearchResults, TCComponentBOMWindow bomWindow, TCComponentBOMLine[] rootBOMLines);
}
