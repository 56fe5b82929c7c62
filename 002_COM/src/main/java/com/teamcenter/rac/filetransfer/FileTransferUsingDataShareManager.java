package com.teamcenter.rac.filetransfer;

import com.teamcenter.rac.aifrcp.AIFUtility;
import com.teamcenter.rac.kernel.FmsFileCacheProxy;
import com.teamcenter.rac.kernel.SoaUtil;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentDataset;
import com.teamcenter.rac.kernel.TCComponentTcFile;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.FileUtility;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.services.internal.loose.core.FileManagementService;
import com.teamcenter.services.internal.loose.core._2014_10.FileManagement;
import com.teamcenter.services.loose.core.DataManagementService;
import com.teamcenter.soa.client.Connection;

import java.io.File;

import org.apache.log4j.Logger;

/**
 * Hands uploads and downloads to the Data Share Manager through a .plmd file built from one
 * service ticket.
 */
class FileTransferUsingDataShareManager implements IFileManager
{
	private static final Logger logger = Logger.getLogger(FileTransferUsingDataShareManager.class);

	private static final String DATASHARE_MGR_ERROR = "DataShareManagerError";

	private static final String PLMD_EXT = ".plmd";

	private com.teamcenter.services.internal.loose.core.FileManagementService internalFileMgmtService;
	private TCSession m_session;

	/**
	 * Uploads files into the dataset through the Data Share Manager.
	 *
	 * @param dataset
	 *            The dataset to which the files are to be imported.
	 * @param originalPaths1
	 *            The absolute paths of the files to be uploaded.
	 * @param dummy2
	 *            Not used.
	 * @param dummy3
	 *            Not used.
	 * @param referenceNames1
	 *            The named reference for each imported file.
	 * @param reference_Type
	 *            Not used.
	 * @param session
	 * 
	 */
	@Override
	public void UploadFile(TCComponentDataset dataset, String[] originalPaths1, String[] dummy2, String[] dummy3,
			String[] referenceNames1, int reference_Type, TCSession session) throws TCException
	{
		// One entry per path. referenceNames1 needs at least as many entries.
		FileManagement.DatashareManagerUploadInfo[] infoInput = new FileManagement.DatashareManagerUploadInfo[originalPaths1.length];
		String[] tickets;
		// The service returns one ticket for the whole batch.
		tickets = new String[1];
		m_session = session;
		internalFileMgmtService = FileManagementService.getService(this.m_session.getSoaConnection());
		FileManagement.GetPlmdFileTicketResponse ticketResp = null;
		for (int i = 0; i < originalPaths1.length; ++i)
		{
			FileManagement.DatashareManagerUploadInfo info = new FileManagement.DatashareManagerUploadInfo();
			info.dataset = SoaUtil.convertComps2MOs(m_session.getComponentManager().getTCComponent(dataset.getUid()))[0];
			info.namedReferenceName = referenceNames1[i];
			info.absoluteFilePath = originalPaths1[i];
			infoInput[i] = info;

		}
		try
		{
			ticketResp = internalFileMgmtService.getPlmdFileTicketForUpload(infoInput);
		    SoaUtil.checkPartialErrors(ticketResp.serviceData);
			// hand the ticket over to the Data Share Manager
			tickets[0] = ticketResp.ticket;
			downloadFilesWithDM(tickets);

			// Clears the cached reference lists so the next read sees the uploaded files, then
			// notifies listeners.
			dataset.clearCache("ref_list");
			dataset.clearCache("ref_names");
			dataset.fireComponentChangeEvent();
		}
		catch (Exception e)
		{
			final Logger logger = Logger.getLogger(FileTransferUsingDataShareManager.class);
			logger.error(e.getLocalizedMessage(),e);
			// Any failure, partial service errors included, is rethrown as TCException.
			throw new TCException(e);
		}
	}

	/**
	 * Download existing files. The original file names are used.
	 *
	 * @param dataset
	 *            The dataset.
	 * @param references
	 *            The names of references to be downloaded.
	 * @param files
	 *            The names of files matching the references.
	 * @param session
	 */
	@Override
	public File[] DownloadFile(TCComponentDataset dataset, String[] references, String[] files, TCSession session)
			throws TCException
	{
		// With an empty target directory, each path is the file name as given, e.g.
		// "a.txt".
		return DownloadFile(dataset, references, files, "", session);
	}

	/**
	 * Downloads the given files of the dataset into the target directory
	 * through the Data Share Manager. Without a dataset the download is
	 * done through FMS.
	 *
	 * @param dataset
	 * @param references
	 * @param files
	 * @param targetDir
	 * @param session1
	 * @return
	 * @throws TCException
	 */
	@Override
	public File[] DownloadFile(TCComponentDataset dataset, String[] references, String[] files, String targetDir,
			TCSession session1) throws TCException
	{
		// Without a dataset the transfer goes through FMS.
		if (dataset == null)
		{
			FileTransferUsingFMS fileTransFMS = new FileTransferUsingFMS();
			return fileTransFMS.DownloadFile(dataset, references, files, targetDir, session1);
		}
		else
		{
			FileManagement.DatashareManagerDownloadInfo[] infoInput = new FileManagement.DatashareManagerDownloadInfo[files.length];
			String[] tickets;
			tickets = new String[1];
			File[] results = new File[references.length];
			m_session = session1;
			com.teamcenter.soa.client.Connection connection = m_session.getSoaConnection();
			internalFileMgmtService = FileManagementService.getService(connection);


			// making sure that it is loaded but no need to act on response.
			DataManagementService dmService = DataManagementService.getService(connection);
			// Loads the reference UIDs. The response is not used.
			dmService.loadObjects(references);

			TCComponent datasetTCCompArr[] = null;
			String fileTCToDwnld = null;
			FileManagement.GetPlmdFileTicketResponse ticketResp = null;

			String fileSeparator = System.getProperty("file.separator");


			TCComponentTcFile filerefTCComp = null;
			try
			{
				datasetTCCompArr = dataset.getNamedReferences();
				if (datasetTCCompArr != null && datasetTCCompArr.length > 0)
				{
					for (int k = 0; k < files.length; k++)
					{
						fileTCToDwnld = files[k];
						FileManagement.DatashareManagerDownloadInfo info = new FileManagement.DatashareManagerDownloadInfo();
						info.dataset = SoaUtil.convertComps2MOs(m_session.getComponentManager().getTCComponent(dataset.getUid()))[0];
						filerefTCComp = null;
						for (int inner = 0; inner < datasetTCCompArr.length; inner++)
						{
							// Only the part after the last separator is compared, e.g. "out/a.txt"
							// compares as "a.txt" when the separator is "/".
							if (files[k].contains(fileSeparator))
							{
								fileTCToDwnld = files[k].substring(files[k].lastIndexOf(fileSeparator) + 1);
							}
							// A name match wins over a reference listed by UID.
							if (datasetTCCompArr[inner].getProperty("original_file_name").equals(fileTCToDwnld))
							{
								filerefTCComp = (TCComponentTcFile) datasetTCCompArr[inner];
								break;
							}
						}
						for (int inner = 0; filerefTCComp == null && inner < datasetTCCompArr.length; inner++)
						{
							// not found - check if it is a ref to be
							// downloaded
							for (int outer = 0; outer < references.length; outer++)
							{
								TCComponent refTCCompar = datasetTCCompArr[inner];
								if (refTCCompar.getUid().equals(references[outer]))
								{
									filerefTCComp = (TCComponentTcFile) datasetTCCompArr[inner];
									break;
								}
							}
						}
						info.imanFile = SoaUtil.convertComps2MOs(filerefTCComp)[0];
						// The path uses files[k] as given, directories included.
						info.absoluteFilePath = "".equals(targetDir) ? files[k] : targetDir + fileSeparator + files[k];
						infoInput[k] = info;
					}
					ticketResp = internalFileMgmtService.getPlmdFileTicketForDownload(infoInput);
					SoaUtil.checkPartialErrors(ticketResp.serviceData);
					// download the files using the Data Share Manager
					tickets[0] = ticketResp.ticket;
					downloadFilesWithDM(tickets);
					// The returned Files are built from the paths handed to the Data Share Manager.
					String[] downloadedPaths = new String[files.length];
					for (int i = 0; i < files.length; i++)
					{
						downloadedPaths[i] = infoInput[i].absoluteFilePath;
					}
					return returnDownloadedFiles(downloadedPaths);
				}
				else
				{
					// With no named references nothing is fetched. The result has
					// references.length null entries.
					return results;
				}
			}
			catch (Exception e)
			{
				final Logger logger = Logger.getLogger(FileTransferUsingDataShareManager.class);
				logger.error(e.getLocalizedMessage(),e);
				throw new TCException(e);
			}
		}
	}

	private void downloadFilesWithDM(String[] tickets) throws Exception
	{

		String exportDirectory = FileUtility.getExportDir();

		// Needed because the file name is appended directly below.
		if (!exportDirectory.endsWith(File.separator))
			exportDirectory = exportDirectory + File.separator;

		String[] plmTicketNames = null;
		try
		{
			plmTicketNames =  FmsFileCacheProxy.RegisterTickets(tickets);
			String plmdFileName = System.currentTimeMillis() + PLMD_EXT;
			// Only one ticket is registered, so only the first name is used.
			FmsFileCacheProxy.DownLoadTransientFile("IMD", null, null, plmTicketNames[0], exportDirectory, plmdFileName);

			// The local .plmd file carries the ticket to the Data Share Manager.
			launchDownloadManager(exportDirectory + plmdFileName);
			return;
		}
		catch (Exception e)
		{
			final Logger logger = Logger.getLogger(FileTransferUsingDataShareManager.class);
			logger.error(e.getLocalizedMessage(),e);
			throw e;
		}
	}

	private File[] returnDownloadedFiles(String[] fileNames)
	{
		File[] downloadedFiles = new File[fileNames.length];

		for (int i = 0; i < fileNames.length; i++)
		{
			downloadedFiles[i] = new File(fileNames[i]);
		}

		return downloadedFiles;
	}

	private boolean launchDownloadManager(String plmdFilePath) throws TCException
	{
		Runtime rt = Runtime.getRuntime();
		Process pc = null;
		// Final order is runner, MIME option, .plmd path.
		String[] command = new String[3];

		try
		{
			command[0] = getRunnerCommand();
			command[2] = plmdFilePath;
			command[1] = "-mime=application/fmsdatasharemanager";
			if (logger.isDebugEnabled())
			{
				StringBuilder infoBuf = new StringBuilder();
				infoBuf.append("Launching Data Share Manager - command line:\n");
				for (int i = 0; i < command.length; i++)
				{
					infoBuf.append(" '");
					infoBuf.append(command[i]);
					infoBuf.append("'\n");
				}
				infoBuf.append("<End command line>\n");
				logger.debug(infoBuf);
			}

			pc = rt.exec(command);
		}
		catch (Exception e)
		{
			StringBuilder infoBuf = new StringBuilder();
			infoBuf.append("Error in running command:\n ").append(command[0]).append(command[1]).append("\n");
			logger.error(infoBuf, e);
			throw new TCException(e);
		}

		try
		{
			if (pc == null)
			{
				return true;
			}
			// Blocks until the Data Share Manager exits. Exit code 0 returns true. Any other code
			// shows the localized error and returns false.
			pc.waitFor();
			if (pc.exitValue() == 0)
			{
				return true;
			}
			else
			{
				// localize
				Registry reg = Registry.getRegistry("com.teamcenter.rac.kernel.kernel");
				MessageBox.displayModalMessageBox(AIFUtility.getActiveDesktop().getFrame(), reg.getString(DATASHARE_MGR_ERROR),
						reg.getString(DATASHARE_MGR_ERROR + ".TITLE"), 1);
			}

			return false;
		}
		catch (Exception e)
		{
			logger.error(e.getLocalizedMessage(),e);
			throw new TCException(e);
		}
	}

	/**
	 * Cuts " -f=" and everything after it. The cut applies only when the option does not start the
	 * string, e.g. "runner -f=x" becomes "runner".
	 */
	String getRunnerCommand()
	{
		String cmd = FileUtility.getRunnerCommand();

		int index = cmd.indexOf(" -f=");
		if (index > 0)
			cmd = cmd.substring(0, index);
		return cmd;
	}
}
