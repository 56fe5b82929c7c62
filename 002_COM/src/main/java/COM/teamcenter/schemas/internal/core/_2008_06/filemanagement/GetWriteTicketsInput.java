package com.teamcenter.schemas.internal.core._2008_06.filemanagement;

import java.util.List;

public class GetWriteTicketsInput
{
    protected List inputs;

    public List getInputs()
    {
        return inputs;
    }
}
