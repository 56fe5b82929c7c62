/*
 * Declares create4GDPreviewFromMapping, which takes and returns classes nested here, and
 * create4GObjectsFromPreview, which takes an array of Dataset objects and returns a plain
 * ServiceData instead of a response class.
 */
package com.quarevo.services.strong.cpdcore._2016_10;

import com.teamcenter.soa.client.model.ServiceData;
import com.teamcenter.soa.client.model.strong.Dataset;

public interface DataManagement
{
    public DataManagement.Create4GDPreviewFromMappingResponse create4GDPreviewFromMapping(DataManagement.Create4GDPreviewFromMappingInfo create4GDPreviewFromMappingInfo);

    public ServiceData create4GObjectsFromPreview(Dataset[] datasets);

    public class Create4GDPreviewFromMappingInfo
    {
    }

    public class Create4GDPreviewFromMappingResponse
    {
    }
}
