package com.teamcenter.schemas.core._2006_03.filemanagement;

/**
 * Stand-in for GetFileReadTicketsInput of the server's client library, outside code.
 */
public class GetFileReadTicketsInput
{
    protected Object files;

    public Object getFiles()
    {
        return files;
    }
}
