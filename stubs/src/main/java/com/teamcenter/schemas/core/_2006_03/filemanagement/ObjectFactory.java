package com.teamcenter.schemas.core._2006_03.filemanagement;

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

    public DatasetFileInfo createDatasetFileInfo()
    {
        return new DatasetFileInfo();
    }

    public DatasetFileTicketInfo createDatasetFileTicketInfo()
    {
        return new DatasetFileTicketInfo();
    }

    public GetDatasetWriteTicketsInput createGetDatasetWriteTicketsInput()
    {
        return new GetDatasetWriteTicketsInput();
    }

    public GetDatasetWriteTicketsInputData createGetDatasetWriteTicketsInputData()
    {
        return new GetDatasetWriteTicketsInputData();
    }

    public GetFileReadTicketsInput createGetFileReadTicketsInput()
    {
        return new GetFileReadTicketsInput();
    }

    public TicketMap createTicketMap()
    {
        return new TicketMap();
    }
}
