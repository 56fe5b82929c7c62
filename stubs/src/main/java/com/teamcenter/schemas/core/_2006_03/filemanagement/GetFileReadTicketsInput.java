package com.teamcenter.schemas.core._2006_03.filemanagement;

import com.teamcenter.schemas.soa._2006_03.base.ModelObject;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for GetFileReadTicketsInput of the server's client library, outside code.
 */
public class GetFileReadTicketsInput
{
    protected List<ModelObject> files;

    public List<ModelObject> getFiles()
    {
        if (files == null)
            files = new ArrayList<>();
        return files;
    }
}
