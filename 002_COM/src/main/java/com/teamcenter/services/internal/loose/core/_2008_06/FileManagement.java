package com.teamcenter.services.internal.loose.core._2008_06;

import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.client.model.ServiceData;

import java.util.HashMap;
import java.util.Map;

/**
 * This interface provides operations for obtaining tickets for reading and
 * writing files, and for committing uploaded files.
 */
public interface FileManagement
{
	/**
	 * Commits the uploaded regular files and returns the committed files.
	 */
	public CommitUploadedRegularFilesResponse commitRegularFiles(CommitUploadedRegularFilesInput[] filesToCommitToFms);

    /**
     * Returns write tickets for uploading the specified regular files.
     */
    public GetRegularFileWriteTicketsResponse getRegularFileTicketsForUpload(GetRegularFileWriteTicketsInput[] inputData);

	/**
	 * Returns write tickets for the files described by the given inputs.
	 */
	public FileTicketsResponse getWriteTickets(WriteTicketsInput[] writeFileTicketsInputs);

	/**
	 * Updates the ImanFile commits with the given status values.
	 */
	public UpdateImanFileCommitsResponse updateImanFileCommits(String[] status);

    /**
     * This operation provides the File Transfer read and write tickets for a collection of ModelObjects passed to it.
     */
    public GetFileTransferTicketsResponse getFileTransferTickets(ModelObject[] objects);

    //-------------------------------------------
    // Structures for commitRegularFiles()
    //-------------------------------------------

    /**
     * The CommitUploadedRegularFilesInput struct is used to commit an uploaded
     * file. It has three fields: fileName, fileTicket and clientId.
     */
    public static class CommitUploadedRegularFilesInput
    {
        /**
         * These fields start as empty strings and stay non-null unless a caller assigns null.
         */
        public String fileName = "";
        public String fileTicket = "";
        public String clientId = "";
    }

    /**
     * The CommitUploadedRegularFilesResponse structure is the response to a commitRegularFiles
     * operation.
     */
    public static class CommitUploadedRegularFilesResponse
    {
        /**
         * This is a raw Map with no key or value types, so callers must cast its entries. It
         * starts empty, so a response that was never filled reads as an empty map rather than
         * null.
         */
        public Map files = new HashMap();
        /**
         * serviceData has no initializer and stays null until the response is filled.
         */
        public ServiceData serviceData;
    }

    //-------------------------------------------
    // Structures for getRegularFileTicketsForUpload()
    //-------------------------------------------

    /**
     * The GetRegularFileWriteTicketsInput structure is used to obtain write tickets for regular files.
     * This structure is used by the operation getRegularFileTicketsForUpload().
     */
    public static class GetRegularFileWriteTicketsInput
    {
        /**
         * This starts as a zero-length array, so an input with no files is an empty list, not
         * null.
         */
        public RegularFileInfo[] regularFileInfos = new RegularFileInfo[0];
        public String clientId = "";
    }

    /**
     * The RegularFileInfo structures serves as input to obtain a write ticket for a file.
     * This structure is used by GetRegularFileWriteTicketsInput. It contains below fields:
     * fileName and isText.
     */
    public static class RegularFileInfo
    {
        public String fileName = "";
        /**
         * isText defaults to false when left unset.
         */
        public boolean isText;
    }

    /**
     * The GetRegularFileWriteTicketsResponse structure is the response from
     * <ul>
     * <li> getRegularFileTicketsForUpload.</li>
     * </ul>
     */
    public static class GetRegularFileWriteTicketsResponse
    {
        /**
         * This is a raw Map that starts empty; its entries need casts when read.
         */
        public Map writeTickets = new HashMap();
        public ServiceData serviceData;
    }

    //-------------------------------------------
    // Structures for getWriteTickets()
    //-------------------------------------------

    /**
     * The WriteTicketsInput is used to obtain write tickets for the operation
     * getWriteTickets.
     */
    public static class WriteTicketsInput
    {
        public String clientId = "";
        public String datasetTypeName = "";
        /**
         * version defaults to 0 when left unset.
         */
        public int version;
        /**
         * This starts as a zero-length array rather than null.
         */
        public FileInfo[] fileInfos = new FileInfo[0];
    }

    /**
     * FileInfo describes a single file of a WriteTicketsInput: the client file
     * id, the reference name, whether the file is text, and the file name.
     */
    public static class FileInfo
    {
        /**
         * All string fields start empty; isText defaults to false.
         */
        public String clientFileId = "";
        public String refName = "";
        public boolean isText;
        public String fileName = "";
    }

    /**
     * The FileTicketsResponse structure is the response from
     * <ul>
     * <li>getWriteTickets.</li>
     * </ul>
     */
    public static class FileTicketsResponse
    {
        /**
         * This is a raw Map that starts empty; serviceData stays null until filled.
         */
        public Map tickets = new HashMap();
        public ServiceData serviceData;
    }

    //-------------------------------------------
    // Structures for updateImanFileCommits()
    //-------------------------------------------

    /**
     * The UpdateImanFileCommitsResponse structure is the response from
     * <ul>
     * <li>updateImanFileCommits.</li>
     * </ul>
     */
    public static class UpdateImanFileCommitsResponse
    {
        /**
         * Both maps are raw types that start empty, and their entries need casts when read.
         */
        public Map delays = new HashMap();
        public Map writeTickets = new HashMap();
        public ServiceData serviceData;
    }

    //-------------------------------------------
    // Structures for getFileTransferTickets()
    //-------------------------------------------

    public static class GetFileTransferTicketsResponse
    {
        /**
         * Read and write tickets are kept in two separate raw maps, and both start empty.
         */
        public Map readTickets = new HashMap();
        public Map writeTickets = new HashMap();
        public ServiceData serviceData;
    }

    /**
     * The FileInfoTicket structure contains a ticket for a given
     * client file id.
     */
    public static class FileInfoTicket
    {
        /**
         * Both fields start as empty strings, never null unless assigned.
         */
        public String clientFileId = "";
        public String ticket = "";
    }
}
