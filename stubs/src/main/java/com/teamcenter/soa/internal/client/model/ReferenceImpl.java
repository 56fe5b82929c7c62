// Stand-in for com.teamcenter.soa.internal.client.model.ReferenceImpl, outside code: the client library's
// named reference of a dataset type.
package com.teamcenter.soa.internal.client.model;

import com.teamcenter.soa.client.model.Reference;

import java.util.List;

public class ReferenceImpl implements Reference
{
    private final String name;
    private final List<String> viewTypeFilterNames;
    private final List<String> datasetTypeFilterNames;

    public ReferenceImpl(String name, List<String> viewTypeFilterNames, List<String> datasetTypeFilterNames)
    {
        this.name = name;
        this.viewTypeFilterNames = viewTypeFilterNames;
        this.datasetTypeFilterNames = datasetTypeFilterNames;
    }

    public String getName()
    {
        return name;
    }

    public List<String> getViewTypeFilterNames()
    {
        return viewTypeFilterNames;
    }

    public List<String> getDatasetTypeFilterNames()
    {
        return datasetTypeFilterNames;
    }
}
