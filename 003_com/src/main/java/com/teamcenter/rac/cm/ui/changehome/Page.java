package com.teamcenter.rac.cm.ui.changehome;

import java.util.Collections;
import java.util.List;

/**
 * One page of a paginated result: its number (from 1) and its part of the content.
 */
public class Page
{
    private final int pageNumber;
    private final List<?> content;

    public Page(int pageNumber, List<?> content)
    {
        this.pageNumber = pageNumber;
        this.content = content != null ? content : Collections.emptyList();
    }

    public int getPageNumber()
    {
        return pageNumber;
    }

    public int size()
    {
        return content.size();
    }

    public List<?> getContent()
    {
        return content;
    }
}
