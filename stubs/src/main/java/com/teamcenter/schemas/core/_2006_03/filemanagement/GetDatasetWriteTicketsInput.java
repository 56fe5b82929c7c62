package com.teamcenter.schemas.core._2006_03.filemanagement;

/**
 * Stand-in for GetDatasetWriteTicketsInput of the server's client library, outside code.
 */
public class GetDatasetWriteTicketsInput
{
    protected Object inputs;

    public Object getInputs()
    {
        return inputs;
    }
}
