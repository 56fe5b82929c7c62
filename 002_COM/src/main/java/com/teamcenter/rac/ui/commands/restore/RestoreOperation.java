/*
 * Runs a restore of published objects on the server through ArchiveRestoreService.restoreObjects
 * and digests the reply. The constructor reads the report and background flags from the option
 * array by the ordinals of RestoreSetOptionsDialogSWT.options, so that array must follow the
 * enum's order. executeOperation sets the session status, gets the service and calls
 * soaCallForRestoreOperation, which hands the response to handleReponse. Partial errors are
 * logged, shown together and raise the error flag. Otherwise the progress record UID and report
 * name are kept, and a foreground run that asks for a report downloads it through FCC. Callers
 * read these results through the getters once the operation has run.
 */
package com.teamcenter.rac.ui.commands.restore;

import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.kernel.FmsFileCacheProxy;
import com.teamcenter.rac.kernel.TCComponentPublishedObject;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.FileUtility;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.services.internal.rac.multisite.ArchiveRestoreService;
import com.teamcenter.services.internal.rac.multisite._2017_11.ArchiveRestore;
import com.teamcenter.soa.client.model.ErrorValue;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;

import org.apache.log4j.Logger;

public class RestoreOperation extends AbstractAIFOperation
{
	private TCSession session = null;
	private Registry registry = null;
	private static final Logger logger = Logger.getLogger(RestoreOperation.class);
    private TCComponentPublishedObject[] componnets = null;

	  /**
	   * Suffix for the downloaded report file, which is named with a millisecond timestamp
	   * followed by this suffix.
	   */
	  protected  static final String RPT_EXT = ".restore_report"; //$NON-NLS-1$
	  
	  private ArchiveRestore.NamesAndValues[] sessionOptionNamesAndValues = null;
	  /**
	   * Set by every failure path in this class and read by callers through
	   * getErrorFlagOnRestoreOperation.
	   */
	  private boolean m_isErrorOnArchival = false;
	  
	  /**
	   * Filled from the response only when it has no partial errors; otherwise it stays null.
	   */
	  private String progRecUid = null;
	  private String reportFileName = null;
	  private boolean generateReport = false;
	  private boolean backgroundMode = false;
	  /**
	   * Stays null unless the run is in the foreground, a report was requested and the response
	   * carried a non-blank ticket.
	   */
	  private File reportFile = null;
	  private ArchiveRestoreService internalArchiveRestoreService = null;
	  
	  //Constructor to initialize elements that are required for soa invocation and handling the response
	public RestoreOperation(TCComponentPublishedObject[] components, ArchiveRestore.NamesAndValues[] namesAndValues)
	{
		this.componnets = components;
		this.sessionOptionNamesAndValues = namesAndValues;
		this.registry = Registry.getRegistry(this);
		// The session is taken from the first component, so the array must hold at least one
		// element.
		this.session = componnets[0].getSession();
		// parseBoolean yields true only for "true" in any letter case; a null or any other text
		// gives false.
		this.generateReport = Boolean.parseBoolean(sessionOptionNamesAndValues[RestoreSetOptionsDialogSWT.options.GENERATE_REPORT.ordinal()].valueStr);
		this.backgroundMode = Boolean.parseBoolean(sessionOptionNamesAndValues[RestoreSetOptionsDialogSWT.options.USE_BACKGROUND.ordinal()].valueStr);
	}

	@Override
	public void executeOperation() throws TCException
	{
		try
		{
			// Any exception, including one from the service lookup, is posted and sets the error
			// flag, so none leaves this method.
			session.setStatus(registry.getString("restoreOfflineStatusMsg"));
			internalArchiveRestoreService = ArchiveRestoreService.getService(session);
			soaCallForRestoreOperation(componnets, sessionOptionNamesAndValues);

		}
		catch (Exception e)
		{
			MessageBox.post(e);
			setErrorFlagOnRestoreOperation(true);
		}
	}

	// handleReponse handles the response of soa call
	private void handleReponse(ArchiveRestore.ArchiveRestoreResponse response)
	{
		try
		{
			// check if error exist
			int size = response.serviceData.sizeOfPartialErrors();

			// All messages from all partial errors are joined, one per line; for example, messages
			// "A" and "B" give "A\nB\n". A null message appears as the text null.
			if (size > 0)
			{
				String msg = null;
				for (int i = 0; i < size; i++)
				{
					ErrorValue errVals[] = response.serviceData.getPartialError(i).getErrorValues();
					if (null != errVals)
					{
						for (ErrorValue value : errVals)
						{
							String buffer = " Error code: " + value.getCode() + "\n" + " Error level: " + value.getLevel() + "\n" + " Error message: " + value.getMessage();
							logger.error(buffer);
							if (msg == null)
							{
								msg = String.valueOf(value.getMessage()) + "\n";
							}
							else
							{
								msg += value.getMessage() + "\n";
							}

						}
					}
				}

				setErrorFlagOnRestoreOperation(true);
				String title = registry.getString("restoreFailed.TILE");
				MessageBox.post(getCurrentDesktop().getFrame(), msg, title, MessageBox.ERROR);
				// Returning here leaves progRecUid, reportFileName and reportFile unset.
				return;
			}

			progRecUid = response.progRecUid;
			reportFileName = response.reportFileName;

			// A background run never downloads the report, even when one was requested.
			if (backgroundMode == false && generateReport)
			{
				if (!FmsFileCacheProxy.isFccEnabled())
				{
					// This exception is caught below, posted to the user and sets the error flag.
					throw new TCException(registry.getString("noFCC"));
				}
				// A null or blank ticket skips the download without an error.
				if (response.reportFileTicket != null && !response.reportFileTicket.trim().isEmpty())
				{
					String filePath = FmsFileCacheProxy.RegisterTicket(response.reportFileTicket);

					String exportDir = FileUtility.getExportDir();
					String reportFile = String.valueOf(System.currentTimeMillis()) + RPT_EXT;
					String absReportFile = exportDir + File.separator + reportFile;

					// The local reportFile holds only the name; the field receives the File
					// returned by the download.
					this.reportFile = FmsFileCacheProxy.DownLoadTransientFile("IMD", null, null, filePath, absReportFile);
				}
			}

		}
		catch (Exception exception)
		{
			MessageBox.post(exception);
			setErrorFlagOnRestoreOperation(true);
		}
	}

	// soaCallForRestoreOperation calls the restoreObjects soa service
	// and handles its response
	protected void soaCallForRestoreOperation(TCComponentPublishedObject[] componentArchivedObjects, ArchiveRestore.NamesAndValues[] namesAndValues)
	{
		Object userData = null;
		// Call SOA to do the action on the Server
		ArchiveRestore.ArchiveRestoreResponse response = internalArchiveRestoreService.restoreObjects(componentArchivedObjects, namesAndValues);

		handleReponse(response);
	}

	protected void setErrorFlagOnRestoreOperation(boolean isError)
	{
		this.m_isErrorOnArchival = isError;
	}
	protected boolean getErrorFlagOnRestoreOperation()
	{
		return this.m_isErrorOnArchival;
	}

	protected String getProgRecUid()
	{
		return progRecUid;
	}

	protected String getReportFileName()
	{
		return reportFileName;
	}

	protected boolean isGenerateReport()
	{
		return generateReport;
	}

	protected File getReportFile()
	{
		return reportFile;
	}

	/**
	 * Reads the whole file line by line and ends every line, including the last, with the platform
	 * line separator. A null encoding uses FileReader's default charset. On an IOException the
	 * error is posted and null is returned, while a failure to close is only logged.
	 */
	protected static String getStringFromFile(File f, String encoding)
	{
		String res = null;
		BufferedReader br = null;

		try
		{
			if (encoding != null)
			{
				br = new BufferedReader(new InputStreamReader(new FileInputStream(f), encoding));
			}
			else
			{
				br = new BufferedReader(new FileReader(f));
			}

			String line;
			StringBuilder sb = new StringBuilder();
			// readLine strips "\n", "\r" or "\r\n", so line endings in the result always follow
			// the platform, whatever the file used.
			while ( (line = br.readLine()) != null)
			{
				sb.append(line);
				sb.append(System.getProperty("line.separator"));
			}

			res = sb.toString();
		}
		catch (IOException e)
		{
			MessageBox.post(e);
		}
		finally
		{
			if (br != null)
			{
				try
				{
					br.close();
				}
				catch (IOException e)
				{
					Logger.getLogger(RestoreOperation.class).error(e.getLocalizedMessage(), e);
				}
			}
		}

		return res;
	}
}
