package com.teamcenter.services.loose.multisite._2011_06;

import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.client.model.ServiceData;
import com.teamcenter.soa.internal.client.parse.InputParam;
import com.teamcenter.soa.internal.client.parse.XMLNamespace;

/**
 * Multisite import/export service operations.
 */
@XMLNamespace(value = "http://teamcenter.com/Schemas/Multisite/2011-06/ImportExport")
public interface ImportExport
{
    /**
     * Registers the ids of the given items.
     */
    @InputParam(names = { "itemInfo" })
    public ServiceData registerItemId(ModelObject[] itemInfo);


    /**
     * Unregisters the ids of the given items.
     */
    @InputParam(names = { "itemInfo" })
    public ServiceData unregisterItemId(ModelObject[] itemInfo);
}
