package com.teamcenter.schemas.internal.core._2008_06.filemanagement;

import java.util.List;

public class GetRegularFileTicketsForUploadInput
{
    protected List inputs;

    public List getInputs()
    {
        return inputs;
    }
}
