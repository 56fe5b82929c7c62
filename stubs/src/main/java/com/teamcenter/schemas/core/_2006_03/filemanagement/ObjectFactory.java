package com.teamcenter.schemas.core._2006_03.filemanagement;

import com.teamcenter.schemas.soa._2006_03.base.ModelObject;

/**
 * Stand-in for ObjectFactory of the server's client library, outside code.
 */
public class ObjectFactory
{
    public CommitDatasetFileInfo createCommitDatasetFileInfo()
    {
        return new CommitDatasetFileInfo();
    }

    public CommitDatasetFilesInput createCommitDatasetFilesInput()
    {
        return new CommitDatasetFilesInput();
    }

    public CommitDatasetFileInfo createDatasetFileInfo()
    {
        return new CommitDatasetFileInfo();
    }

    public CommitDatasetFileInfo createDatasetFileTicketInfo()
    {
        return new CommitDatasetFileInfo();
    }

    public GetDatasetWriteTicketsInput createGetDatasetWriteTicketsInput()
    {
        return new GetDatasetWriteTicketsInput();
    }

    public CommitDatasetFileInfo createGetDatasetWriteTicketsInputData()
    {
        return new CommitDatasetFileInfo();
    }

    public GetFileReadTicketsInput createGetFileReadTicketsInput()
    {
        return new GetFileReadTicketsInput();
    }

    public ModelObject createTicketMap()
    {
        return new ModelObject();
    }
}
