/*
 * Stateless factory for the file-management request and map types of this package. Each method
 * calls the no-argument constructor of the class it names and returns that new object, so repeated
 * calls never share an instance. Objects such as TicketMap, RegularFileInfo and WriteTicketsInput
 * come back with their fields unset, to be filled through their accessors.
 */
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

    public DelayMap createDelayMap()
    {
        return new DelayMap();
    }

    public FileInfo createFileInfo()
    {
        return new FileInfo();
    }

    public FileInfoTicket createFileInfoTicket()
    {
        return new FileInfoTicket();
    }

    public GetFileTransferTicketsInput createGetFileTransferTicketsInput()
    {
        return new GetFileTransferTicketsInput();
    }

    public GetRegularFileTicketsForUploadInput createGetRegularFileTicketsForUploadInput()
    {
        return new GetRegularFileTicketsForUploadInput();
    }

    public GetRegularFileWriteTicketsInput createGetRegularFileWriteTicketsInput()
    {
        return new GetRegularFileWriteTicketsInput();
    }

    public GetWriteTicketsInput createGetWriteTicketsInput()
    {
        return new GetWriteTicketsInput();
    }

    public ImanFilesMap createImanFilesMap()
    {
        return new ImanFilesMap();
    }

    public RegularFileInfo createRegularFileInfo()
    {
        return new RegularFileInfo();
    }

    /**
     * The returned TicketMap builds its value list only when getValue is first called.
     */
    public TicketMap createTicketMap()
    {
        return new TicketMap();
    }

    public TransferTicketMap createTransferTicketMap()
    {
        return new TransferTicketMap();
    }

    public UpdateImanFileCommitsInput createUpdateImanFileCommitsInput()
    {
        return new UpdateImanFileCommitsInput();
    }

    /**
     * The version BigInteger of the returned WriteTicketsInput stays null until setVersion runs.
     */
    public WriteTicketsInput createWriteTicketsInput()
    {
        return new WriteTicketsInput();
    }

    public WriteTicketsMap createWriteTicketsMap()
    {
        return new WriteTicketsMap();
    }
}
