package com.teamcenter.services.loose.core._2017_05;

import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.client.model.ServiceData;

/**
 * The File Management service contains operations for managing files managed by the Teamcenter
 * Server.
 */
public interface FileManagement {
	/**
	 * The defaults are a null imanFile, an empty newFileTicket, and false for
	 * retainOriginalFileName.
	 */
	public static class ReplaceFileInput {
		/**
		 * This is the ImanFile that needs to be replaced.
		 */
		public ModelObject imanFile = null;

		/**
		 * This is the file ticket of the file that replaces the imanFile.
		 */
		public String newFileTicket = "";

		/**
		 * Whether the new file keeps the original file name.
		 */
		public boolean retainOriginalFileName = false;
	}

	/**
	 * This operation replaces the input imanFiles with the new files provided with the input tickets.
	 */
	public ServiceData replaceFiles(ReplaceFileInput[] inputFiles);

	/**
	 *
	 * Commits the given dataset files in bulk.
	 *
	 */
	public ServiceData commitDatasetFilesInBulk(com.teamcenter.services.loose.core._2006_03.FileManagement.CommitDatasetFileInfo[] datasetFileInfos);

}
