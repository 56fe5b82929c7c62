package com.teamcenter.schemas.core._2006_03.filemanagement;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for GetDatasetWriteTicketsInput of the server's client library, outside code.
 */
public class GetDatasetWriteTicketsInput
{
    protected List<GetDatasetWriteTicketsInputData> inputs;

    public List<GetDatasetWriteTicketsInputData> getInputs()
    {
        if (inputs == null)
            inputs = new ArrayList<>();
        return inputs;
    }
}
