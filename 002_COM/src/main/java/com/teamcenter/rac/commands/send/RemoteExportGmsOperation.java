/*
 * Exports selected components in one of two modes, chosen by the constructor. The first
 * constructor sets m_useTcGS, and executeOperation then casts the selection and passes it to the
 * session's import/export service remoteExport call. The other two constructors clear m_useTcGS,
 * and executeOperation instead asks the global multisite ImportExportService to export expComps to
 * an offline package. handleReponse then gathers the partial-error messages, requires the FMS file
 * cache to be enabled, downloads the briefcase and the first export log into expDiectory, and
 * reports the outcome in dialogs. Failures on the offline path set m_isErrorOnExport, which
 * callers read through getIsErrorOnExportFlag after execution.
 */
package com.teamcenter.rac.commands.send;

import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.common.Activator;
import com.teamcenter.rac.kernel.FmsFileCacheProxy;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentTransferOptionSet;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCImportExportService;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.ConfirmationDialog;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.OSGIUtil;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.StringViewerDialog;
import com.teamcenter.rac.util.UIUtilities;
import com.teamcenter.services.rac.globalmultisite.ImportExportService;
import com.teamcenter.services.rac.globalmultisite._2007_06.ImportExport;
import com.teamcenter.soa.client.model.ErrorValue;

import java.io.File;

import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;
import org.eclipse.swt.widgets.Display;

/**
 * As an AbstractAIFOperation, the work happens in executeOperation and the session comes from
 * getSession(); fields that the chosen constructor does not set stay at their defaults.
 */
public class RemoteExportGmsOperation extends AbstractAIFOperation {
	private static final Logger logger = Logger.getLogger(RemoteExportGmsOperation.class);

	/**
	 * Selection for the TcGS path; executeOperation casts each element to TCComponent, so an
	 * element of any other type raises ClassCastException.
	 */
	private InterfaceAIFComponent aifcomponents[];
	private TCComponent sites[];
	private String reason;
	private boolean isRemoteCheckout = false;
	private String changeId;
	private boolean useSessionPref;
	/**
	 * Components for the offline package path; the TcGS constructor leaves this null.
	 */
	private TCComponent expComps[];

	private TCComponentTransferOptionSet transferOptionSet;
	private ImportExport.NamesAndValue[] optionNamesAndValues;
	private ImportExport.NamesAndValue[] sessionOptionNamesAndValues;

	/**
	 * Target folder and file name for the downloaded briefcase; expFileName needs a dot, because
	 * the log file name is cut at its last dot and a name without one throws inside handleReponse.
	 */
	private String expDiectory;
	private String expFileName;

	/**
	 * True selects the remoteExport branch in executeOperation; every constructor sets it
	 * explicitly.
	 */
	private boolean m_useTcGS = true;
	/**
	 * Only ever set to true inside this class, by a failure, a partial error or a missing log on
	 * the offline path; resetting it is left to callers of the public setter.
	 */
	private boolean m_isErrorOnExport;

	/**
	 * Looked up from the OSGi service registry on the SWT display thread after an export with no
	 * partial errors; the field keeps the last service found.
	 */
	protected InterfaceBriefcaseMarkObjectsOT m_interfaceObjectsMarkedForOT;

	//
	// Remote export through the TcGS service
	//
	public RemoteExportGmsOperation(InterfaceAIFComponent aifcomponents[], String reason, TCComponent sites[],
			boolean isRemoteCheckout, String changeId, boolean useSessionPref) {
		// isRemoteCheckout, changeId and useSessionPref are only read on this path, where they are
		// passed straight to remoteExport.
		m_useTcGS = true;
		this.aifcomponents = aifcomponents;
		this.reason = reason;
		this.sites = sites;
		this.changeId = changeId;
		this.isRemoteCheckout = isRemoteCheckout;
		this.useSessionPref = useSessionPref;
	}

	public RemoteExportGmsOperation(TCComponent expComps[], String reason, TCComponent sites[],
			TCComponentTransferOptionSet transferOptionSet, ImportExport.NamesAndValue[] optionNamesAndValues,
			ImportExport.NamesAndValue[] sessionOptionNamesAndValues, String expDiectory, String expFileName) {
		// Offline mode with target sites: reason and sites still go to
		// exportObjectsToOfflinePackage, together with the transfer option set and both option
		// lists.
		m_useTcGS = false;
		this.expComps = expComps;
		this.reason = reason;
		this.sites = sites;
		this.transferOptionSet = transferOptionSet;
		this.optionNamesAndValues = optionNamesAndValues;
		this.sessionOptionNamesAndValues = sessionOptionNamesAndValues;
		this.expDiectory = expDiectory;
		this.expFileName = expFileName;
	}

   //
	// Offline export without reason or target sites
	//
	public RemoteExportGmsOperation(TCComponent expComps[], TCComponentTransferOptionSet transferOptionSet,
			ImportExport.NamesAndValue[] optionNamesAndValues, ImportExport.NamesAndValue[] sessionOptionNamesAndValues,
			String expDiectory, String expFileName) {
		// Uses an empty reason and a zero-length sites array instead of null, so the offline
		// service call still receives defined arguments.
		m_useTcGS = false;
		this.reason = "";
		this.sites = new TCComponent[0];
		this.expComps = expComps;
		this.transferOptionSet = transferOptionSet;
		this.optionNamesAndValues = optionNamesAndValues;
		this.sessionOptionNamesAndValues = sessionOptionNamesAndValues;
		this.expDiectory = expDiectory;
		this.expFileName = expFileName;
	}

	@Override
	public void executeOperation() throws TCException {
		// The registry is only read on the offline branch, for the status text and for the
		// messages in handleReponse.
		Registry reg = Registry.getRegistry(this);
		if (m_useTcGS) {
			TCImportExportService importExportSvc = null;
			try {
				// If the service cannot be obtained, the ready status is set and the error is
				// thrown to the caller.
				importExportSvc = ((TCSession) this.getSession()).getImportExportService();
			} catch (Exception e) {
				this.getSession().setReadyStatus();
				throw new TCException(e);
			}
			// Copied into a TCComponent array because remoteExport takes TCComponent[]; an empty
			// selection gives an empty array.
			TCComponent aTCComps[] = new TCComponent[aifcomponents.length];
			for (int i = 0; i < aifcomponents.length; i++) {
				aTCComps[i] = (TCComponent) aifcomponents[i];
			}
			// With a null service nothing is exported and no error is raised; the ready status is
			// still restored below.
			if (importExportSvc != null) {
				// A TCException from remoteExport is logged inside that method and not rethrown,
				// so on this branch m_isErrorOnExport stays unchanged.
				soaCallForTrueValOfUseTcgs(importExportSvc, aTCComps, reason, sites, isRemoteCheckout, changeId,
						useSessionPref);
			}
			this.getSession().setReadyStatus();
		} else {
			try {
				TCSession session = (TCSession) getSession();
				session.setStatus(reg.getString("exportOfflineStatusMsg"));
				soaCallForFalseValOfUseTcgs(session, reason, sites, expComps, transferOptionSet, optionNamesAndValues,
						sessionOptionNamesAndValues, reg);
			} catch (Exception e) {
				// Errors from the service call are shown to the user instead of being thrown, so
				// executeOperation returns normally and callers must check getIsErrorOnExportFlag.
				MessageBox.post(e);
				setIsErrorOnExportFlag(true);
			}
		}
	}

	
	/**
	 * Builds the user-facing result in three stages: collect the partial-error messages, download
	 * the briefcase and log files, then choose a dialog based on which files arrived and whether
	 * any partial error occurred. Any exception, including the FCC check, is shown in a message
	 * box and marks the export as failed.
	 */
	private void handleReponse(
			com.teamcenter.services.rac.globalmultisite._2008_06.ImportExport.ExportObjectsToOfflinePackageResponse response,
			Registry reg) {
		try {
			// This count drives the message gathering here and later decides whether a downloaded
			// briefcase counts as a clean success.
			int iPartialErrorsCount = response.serviceData.sizeOfPartialErrors();
			String errorMsgs = null;
			int responseOption = -1;
			//
			// Partial errors carry the audit log or error messages of the export.
			// They are logged and collected here so they can be shown in the UI.
			//
			if (iPartialErrorsCount > 0) {
               for (int i = 0; i < iPartialErrorsCount; i++) {
            	   ErrorValue[] userErrorArray = response.serviceData.getPartialError(i).getErrorValues();
            	   if (userErrorArray != null) {
            		   for (int ii = 0; ii < userErrorArray.length; ii++) {
            			   // The full code, level and message go to the log, but only the message
            			   // text is appended to errorMsgs, one per line; errorMsgs stays null
            			   // when no partial error carries values.
            			   String msgLine = " Error code: " + userErrorArray[ii].getCode() + "\n"
            					   + " Error level: " + userErrorArray[ii].getLevel() + "\n"
            					   + " Error message: " + userErrorArray[ii].getMessage();
            			   logger.error(msgLine);
            		   if (errorMsgs == null) {
            				errorMsgs =  userErrorArray[ii].getMessage() + "\n";
            			  } 
            		   else  {
            				errorMsgs += userErrorArray[ii].getMessage() + "\n";
            			  }
            		  }
                   }
               }
			} else {
				// Runs asynchronously on the SWT display thread, so the replica removal may happen
				// after this method has already shown its dialogs.
				Display.getDefault().asyncExec(new Runnable() {
					@Override
					public void run() {
						// get the interface for removing any deleted marked for export objects
						// this is called only if there is no error
						m_interfaceObjectsMarkedForOT = OSGIUtil.getService(
								Activator.getDefault(), InterfaceBriefcaseMarkObjectsOT.class);
						m_interfaceObjectsMarkedForOT.removeReplicaObjects();
					}
				});
           }
           // check fcc
            if (!FmsFileCacheProxy.isFccEnabled()) {
				// Thrown after the partial errors are gathered; the outer catch shows it and sets
				// the error flag, so nothing is downloaded when the file cache is off.
				throw new TCException(reg.getString("noFCC"));
			}
			
           //
            // Download the Briefcase file if it is not null
            //
			File downLoadedBriefcaseFile = null;
			// A null or blank value means no briefcase was produced; downLoadedBriefcaseFile then
			// stays null, which the dialog logic below treats as a failed export.
			if (response.briefcaseFileFMSTicket != null && !response.briefcaseFileFMSTicket.trim().isEmpty()) {
				String briefcaseTicket = FmsFileCacheProxy.RegisterTicket(response.briefcaseFileFMSTicket);
				downLoadedBriefcaseFile = FmsFileCacheProxy.DownLoadTransientFile("IMD", null, null, briefcaseTicket,
						expDiectory + File.separator + expFileName);
			}
			// download the log file
			File downLoadedLogFile = null;
			// Only the first log entry is used. Example: expFileName "parts.xml" gives the log
			// name "parts_exporter.log" in the same folder.
			if (response.exportLogFileFMSTickets != null && response.exportLogFileFMSTickets.length > 0
					&& !response.exportLogFileFMSTickets[0].trim().isEmpty()) {
				String logTicket = FmsFileCacheProxy.RegisterTicket(response.exportLogFileFMSTickets[0]);
				String logName = expFileName.substring(0, expFileName.lastIndexOf("."));
				logName += "_exporter.log";
				downLoadedLogFile = FmsFileCacheProxy.DownLoadTransientFile("IMD", null, null, logTicket,
						expDiectory + File.separator + logName);
			}
               
			// Default success title; it is replaced by the failure title when no briefcase was
			// downloaded.
			String title = reg.getString("exportCompleted.TILE");			
			// With a log file, one confirmation dialog is shown. A briefcase with no partial
			// errors reports success; a briefcase with partial errors reports completion with
			// errors and sets the flag; no briefcase reports failure and sets the flag.
			if (downLoadedLogFile != null) {
				String exportStatus = "";
				if (downLoadedBriefcaseFile != null) {
					if (iPartialErrorsCount == 0) {
						exportStatus = reg.getString("exportCompletedSuccess.MSG");
					} else {
						exportStatus = reg.getString("exportCompletedError.MSG");
						setIsErrorOnExportFlag(true);
					}
				} else {
					title = reg.getString("exportFailed.TILE");
					exportStatus = reg.getString("exportFailed.MSG");
					setIsErrorOnExportFlag(true);
				}
				// Final copy so the Swing Runnable below can capture the log file.
				final File logFileShown = downLoadedLogFile;
				// errorMsgs is null here when there were no partial errors.
				responseOption = ConfirmationDialog.post(getCurrentDesktop().getFrame(), title, exportStatus, errorMsgs,
						null);
				// 2: the user asked to view the log file
				if (responseOption == 2) {
					SwingUtilities.invokeLater(new Runnable() {
						@Override
						public void run() {
							// Reads the log as UTF-8 only when the server reports UTF-8 encoding;
							// otherwise the dialog's default constructor is used.
							boolean bEncoding = false;
							StringViewerDialog dialog;
							TCSession session = (TCSession) getSession();
							if (session != null) {
								bEncoding = session.isServerInUTF8Encoding();
							}
							if (bEncoding) {
								dialog = new StringViewerDialog(logFileShown, "UTF-8");
							} else {
								dialog = new StringViewerDialog(logFileShown);
							}
							// Lets the Swing dialog act modally alongside SWT windows.
							UIUtilities.enableSwingDialogForSWTModality(dialog);
							dialog.setVisible(true);
						}
					});
				}
			} else {
				// no log file: show a message dialog
				setIsErrorOnExportFlag(true);
				// The error flag has already been set on entering this branch, including the
				// no-log success notice that follows.
				if (downLoadedBriefcaseFile != null) {
					// show success notice
					if (iPartialErrorsCount == 0) {
						String statusMsg = reg.getString("exportCompletedNoLog.MSG");
						MessageBox.post(getCurrentDesktop().getFrame(), statusMsg, title, 2);
					} else {
						title = reg.getString("exportCompletedWithError.TITLE");
						MessageBox.post(getCurrentDesktop().getFrame(), errorMsgs, title, 1);
					}
				} else {
					title = reg.getString("exportFailed.TILE");
					// When there is no partial-error text, a generic failed-without-log message is
					// used instead.
					if (errorMsgs == null || errorMsgs.isEmpty()) {
						errorMsgs = reg.getString("exportFailedNoLog.MSG");
					}
					MessageBox.post(getCurrentDesktop().getFrame(), errorMsgs, title, 1);
				}
			}
		} catch (Exception e) {
			MessageBox.post(e);
			setIsErrorOnExportFlag(true);
		}
	}

	/**
	 * Calls the offline export service synchronously and hands the response to handleReponse;
	 * exceptions from the service call itself propagate to executeOperation, which shows them.
	 */
	protected void soaCallForFalseValOfUseTcgs(TCSession session, String reason, TCComponent[] sites,
			TCComponent[] expComps, TCComponentTransferOptionSet transferOptionSet,
			ImportExport.NamesAndValue[] optionNamesAndValues, ImportExport.NamesAndValue[] sessionOptionNamesAndValues,
			Registry reg) {
		Object transferModeProps = null;
		com.teamcenter.services.rac.globalmultisite._2008_06.ImportExport.ExportObjectsToOfflinePackageResponse response = ImportExportService
				.getService(session).exportObjectsToOfflinePackage(reason, sites, expComps, transferOptionSet,
						optionNamesAndValues, sessionOptionNamesAndValues);
		
		handleReponse(response, reg);
	}

	/**
	 * cOperation carries the reason text from executeOperation. A TCException is only logged, so
	 * the caller sees no failure; other exceptions propagate.
	 */
	protected void soaCallForTrueValOfUseTcgs(TCImportExportService importExportService, TCComponent aTCComps[],
			String cOperation, TCComponent sites[], boolean cHaveRemoteCheckout, String changeId,
			boolean useSessionPref) {
		try {
			importExportService.remoteExport(aTCComps, cOperation, sites, cHaveRemoteCheckout, changeId,
					useSessionPref);
		} catch (TCException e) {
			Logger.getLogger(RemoteExportGmsOperation.class).error(e.getLocalizedMessage(), e);
		}
	}

	/**
	 * Public so callers can reset the flag; this class itself only sets it to true.
	 */
	public void setIsErrorOnExportFlag(boolean m_isErrorOnExport) {
		this.m_isErrorOnExport = m_isErrorOnExport;
	}

	public boolean getIsErrorOnExportFlag() {
		return m_isErrorOnExport;
	}

	/**
	 * These accessors expose the offline export inputs to subclasses and callers after execution.
	 */
	protected TCComponent[] getExpComps() {
		return this.expComps;
	}

	protected String getExpDiectory() {
		return this.expDiectory;
	}

	public String getExpFileName() {
		return this.expFileName;
	}
}
