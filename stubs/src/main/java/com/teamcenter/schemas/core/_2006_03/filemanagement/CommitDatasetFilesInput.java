package com.teamcenter.schemas.core._2006_03.filemanagement;

/**
 * Stand-in for CommitDatasetFilesInput of the server's client library, outside code.
 */
public class CommitDatasetFilesInput
{
    protected Object commitInput;

    public Object getCommitInput()
    {
        return commitInput;
    }
}
