package com.teamcenter.schemas.internal.core._2008_06.filemanagement;

public class ObjectFactory
{
    public CommitRegularFilesInput createCommitRegularFilesInput()
    {
        return new CommitRegularFilesInput();
    }

    public CommitUploadedRegularFilesInput createCommitUploadedRegularFilesInput()
    {
        return new CommitUploadedRegularFilesInput();
    }

    public TicketMap createDelayMap()
    {
        return new TicketMap();
    }

    public CommitUploadedRegularFilesInput createFileInfo()
    {
        return new CommitUploadedRegularFilesInput();
    }

    public CommitUploadedRegularFilesInput createFileInfoTicket()
    {
        return new CommitUploadedRegularFilesInput();
    }

    public GetFileTransferTicketsInput createGetFileTransferTicketsInput()
    {
        return new GetFileTransferTicketsInput();
    }

    public CommitRegularFilesInput createGetRegularFileTicketsForUploadInput()
    {
        return new CommitRegularFilesInput();
    }

    public CommitUploadedRegularFilesInput createGetRegularFileWriteTicketsInput()
    {
        return new CommitUploadedRegularFilesInput();
    }

    public CommitRegularFilesInput createGetWriteTicketsInput()
    {
        return new CommitRegularFilesInput();
    }

    public TicketMap createImanFilesMap()
    {
        return new TicketMap();
    }

    public CommitUploadedRegularFilesInput createRegularFileInfo()
    {
        return new CommitUploadedRegularFilesInput();
    }

    public TicketMap createTicketMap()
    {
        return new TicketMap();
    }

    public TicketMap createTransferTicketMap()
    {
        return new TicketMap();
    }

    public UpdateImanFileCommitsInput createUpdateImanFileCommitsInput()
    {
        return new UpdateImanFileCommitsInput();
    }

    public CommitUploadedRegularFilesInput createWriteTicketsInput()
    {
        return new CommitUploadedRegularFilesInput();
    }

    public TicketMap createWriteTicketsMap()
    {
        return new TicketMap();
    }
}
