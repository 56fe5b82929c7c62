package com.teamcenter.schemas.core._2006_03.filemanagement;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for CommitDatasetFilesInput of the server's client library, outside code.
 */
public class CommitDatasetFilesInput
{
    protected List<CommitDatasetFileInfo> commitInput;

    public List<CommitDatasetFileInfo> getCommitInput()
    {
        if (commitInput == null)
            commitInput = new ArrayList<>();
        return commitInput;
    }
}
