package com.teamcenter.rac.cm.ui.changehome;

import java.util.Collections;
import java.util.List;

/**
 * Cuts a result list into pages of a fixed size and walks them forward and back. Pages are
 * numbered from 1.
 */
public class Paginator
{
    private final List<?> data;
    private final int pageSize;

    public Paginator(List<?> data, int pageSize)
    {
        this.data = data != null ? data : Collections.emptyList();
        this.pageSize = Math.max(1, pageSize);
    }

    public int getPageSize()
    {
        return pageSize;
    }

    /**
     * The number of objects over all pages.
     */
    public int getContentCount()
    {
        return data.size();
    }

    public int getNumPages()
    {
        return (data.size() + pageSize - 1) / pageSize;
    }

    public List<?> getAllData()
    {
        return data;
    }

    /**
     * The page with the number, clamped to the existing pages.
     */
    public Page getPage(int pageNumber)
    {
        int number = Math.max(1, Math.min(pageNumber, Math.max(1, getNumPages())));
        int from = Math.min((number - 1) * pageSize, data.size());
        int to = Math.min(from + pageSize, data.size());
        return new Page(number, data.subList(from, to));
    }

    /**
     * The page after the current one; the first page when there is no current one, the last page
     * when the current one is the last.
     */
    public Page getNext(Page current)
    {
        return getPage(current == null ? 1 : current.getPageNumber() + 1);
    }

    /**
     * The page before the current one; the first page when there is none before.
     */
    public Page getPrevious(Page current)
    {
        return getPage(current == null ? 1 : current.getPageNumber() - 1);
    }
}
