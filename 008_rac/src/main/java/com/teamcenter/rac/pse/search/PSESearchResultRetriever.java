package com.teamcenter.rac.pse.search;

import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentSearchResult;
import com.teamcenter.rac.kernel.TCException;

import java.util.Arrays;

import org.apache.log4j.Logger;

/**
 * Hands out the lines found by one structure search a group at a time: from the server's search
 * result (which pages them), or from lines already found.
 */
public class PSESearchResultRetriever
{
    private static final Logger logger = Logger.getLogger(PSESearchResultRetriever.class);

    private final TCComponentSearchResult searchResult;

    private final TCComponentBOMLine[] lines;

    /** The number of matches, -1 until asked. */
    private int total = -1;

    /** The number of lines handed out. */
    private int handedOut;

    /**
     * The results of a server search.
     */
    public PSESearchResultRetriever(TCComponentSearchResult searchResult)
    {
        this.searchResult = searchResult;
        this.lines = null;
    }

    /**
     * Lines already found.
     */
    public PSESearchResultRetriever(TCComponentBOMLine[] lines)
    {
        this.searchResult = null;
        this.lines = lines == null ? new TCComponentBOMLine[0] : lines.clone();
        this.total = this.lines.length;
    }

    public TCComponentSearchResult getSearchResult()
    {
        return searchResult;
    }

    /** The number of lines the search found (0 when it cannot be read). */
    public int askNumberOfAllMatches()
    {
        if (total < 0)
        {
            try
            {
                total = searchResult == null ? 0 : searchResult.askBOMLineNumber();
            }
            catch (TCException e)
            {
                logger.error("Cannot read the number of search results", e);
                total = 0;
            }
        }
        return total;
    }

    /** The number of lines not handed out yet. */
    public int askNumberOfRemainingMatches()
    {
        return Math.max(0, askNumberOfAllMatches() - handedOut);
    }

    /**
     * The next lines (at most count; empty when all were handed out).
     */
    public TCComponentBOMLine[] askNextBOMLines(int count) throws TCException
    {
        int wanted = Math.min(count, askNumberOfRemainingMatches());
        if (wanted <= 0)
        {
            return new TCComponentBOMLine[0];
        }
        TCComponentBOMLine[] next;
        if (searchResult != null)
        {
            next = searchResult.askNextBOMLines(wanted);
            if (next == null)
            {
                next = new TCComponentBOMLine[0];
            }
        }
        else
        {
            next = Arrays.copyOfRange(lines, handedOut, handedOut + wanted);
        }
        handedOut += next.length;
        if (next.length == 0)
        {
            handedOut = askNumberOfAllMatches(); // the server has no more
        }
        return next;
    }
}
