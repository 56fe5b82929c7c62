package com.teamcenter.services.loose.core._2006_03;

import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.client.model.ServiceData;

import java.util.HashMap;
import java.util.Map;

/**
 * The interface provides operations to get the FMS upload and download tickets
 * and to notify the file is uploaded for further processing.
 */
@SuppressWarnings("unused")
public interface FileManagement
{
	/**
	 * This operation returns write tickets for the specified datasetFileInfos.
	 */
	public GetDatasetWriteTicketsResponse getDatasetWriteTickets(GetDatasetWriteTicketsInputData[] inputData);

	/**
	 * Commits the uploaded files to their datasets.
	 */
	public ServiceData commitDatasetFiles(CommitDatasetFileInfo[] inputs);

	/**
	 * Read tickets come back as a raw Map in FileTicketsResponse, and its entries need casts when
	 * read.
	 */
	public FileTicketsResponse getFileReadTickets(ModelObject[] datasets);

	// -------------------------------------------------
	// Structures for getDatasetWriteTickets()
	// -------------------------------------------------

	/**
	 * The GetDatasetWriteTicketsInputData structure contains the reference
	 * file(s) for creation in the specified dataset.
	 */
	public static class GetDatasetWriteTicketsInputData
	{
		/**
		 * dataset starts null and must be set; createNewVersion defaults to false.
		 */
		public ModelObject dataset = null;
		public boolean createNewVersion;
		/**
		 * This starts as a zero-length array rather than null.
		 */
		public DatasetFileInfo[] datasetFileInfos = new DatasetFileInfo[0];
	}

	/**
	 * The DatasetFileInfo structure contains values for attributes concerning
	 * the file reference to be added in the dataset. The allowReplace flag
	 * indicates whether an existing reference may be replaced.
	 */
	public static class DatasetFileInfo
	{
		public String clientId = "";
		public String fileName = "";
		public String namedReferencedName = "";
		/**
		 * Both flags default to false, so replacing an existing reference must be requested
		 * explicitly.
		 */
		public boolean isText;
		public boolean allowReplace;
	}

	/**
	 * The GetDatasetWriteTicketsResponse structure contains the write tickets
	 * for the reference files of the specified dataset.
	 */
	public static class GetDatasetWriteTicketsResponse
	{
		/**
		 * CommitDatasetFileInfo is also the input type of commitDatasetFiles, so these entries can
		 * be passed to it unchanged.
		 */
		public CommitDatasetFileInfo[] commitInfo = new CommitDatasetFileInfo[0];
		public ServiceData serviceData;
	}

	/**
	 * The CommitDatasetFileInfo structure contains the input for the operations
	 * <ul>
	 * <li>commitDatasetFiles.</li>
	 * <li>getDatasetWriteTickets.</li>
	 * </ul>
	 */
	public static class CommitDatasetFileInfo
	{
		/**
		 * dataset starts null, and the ticket array starts empty rather than null.
		 */
		public ModelObject dataset = null;
		public boolean createNewVersion;
		public DatasetFileTicketInfo[] datasetFileTicketInfos = new DatasetFileTicketInfo[0];
	}

	/**
	 * The DatasetFileTicketInfo structure contains a write ticket for a given
	 * reference name and other file properties. This structure is used by the
	 * operation getDatasetWriteTickets and commitDatasetFiles.
	 */
	public static class DatasetFileTicketInfo
	{
		/**
		 * This starts as a fresh DatasetFileInfo, so it is never null unless a caller assigns
		 * null.
		 */
		public DatasetFileInfo datasetFileInfo = new DatasetFileInfo();
		public String ticket = "";
	}

	/**
	 * The FileTicketsResponse structure contains read tickets for imanFiles
	 * included in modelObject.
	 */
	public static class FileTicketsResponse
	{
		/**
		 * This raw Map starts empty; serviceData stays null until filled.
		 */
		public Map tickets = new HashMap();
		public ServiceData serviceData;
	};

}
