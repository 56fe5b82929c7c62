package com.teamcenter.soa.client.model;

import java.util.List;

/**
 * A named reference of a dataset type (the kind of file it holds) with its filters.
 */
public interface Reference
{
    public String getName();

    public List<String> getViewTypeFilterNames();

    public List<String> getDatasetTypeFilterNames();
}
