package com.teamcenter.rac.pse.search;

import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentSearchResult;

/**
 * Makes the retrievers through which the result panels read the lines a structure search found.
 * Each listener gets its own retriever, so each reads all the results.
 */
public final class PSESearchResultManager
{
    private PSESearchResultManager()
    {
    }

    /** A retriever of the results of a server search. */
    public static PSESearchResultRetriever createResultRetriever(TCComponentSearchResult searchResult)
    {
        return new PSESearchResultRetriever(searchResult);
    }

    /** A retriever of lines already found. */
    public static PSESearchResultRetriever createResultRetriever(TCComponentBOMLine[] lines)
    {
        return new PSESearchResultRetriever(lines);
    }
}
