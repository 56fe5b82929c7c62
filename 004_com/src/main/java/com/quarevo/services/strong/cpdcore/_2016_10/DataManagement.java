package com.quarevo.services.strong.cpdcore._2016_10;

public interface DataManagement
{
    public class Create4GDPreviewFromMappingResponse
    {
    }
}
