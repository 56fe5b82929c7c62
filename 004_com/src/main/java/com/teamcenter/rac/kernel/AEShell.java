/*
 * Handles the end of an external tool job that edited a dataset's exported files. It decides what
 * happens next and then uploads, imports and cleans up. The constructor records the modification
 * times of the context's files and registers an "Edit" state. The setters must be called before
 * the job ends, because the later steps read the selected tool, file name, mime type, version-0
 * dataset and reserve option. When the job ends, done unregisters that state, runs any
 * registry-listed post-process classes, and then either starts a post-action shell with this
 * object as its listener or calls cleanupAESession. For actions 3 and 4, cleanupAESession uploads
 * files whose timestamps changed, imports new files through processNewFiles, releases the
 * reservation and deletes the working files.
 */
package com.teamcenter.rac.kernel;

import com.teamcenter.rac.aif.AIFShell;
import com.teamcenter.rac.aif.kernel.AbstractAIFSession;
import com.teamcenter.rac.aif.kernel.InterfaceAIFSessionLogoutListener;
import com.teamcenter.rac.kernel.tcservices.TcStatefulnessUtil;
import com.teamcenter.rac.util.ConfirmDialog;
import com.teamcenter.rac.util.Instancer;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.PlatformHelper;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.Shell;
import com.teamcenter.rac.util.log.TcLogger;

import java.awt.GraphicsEnvironment;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.jobs.IJobChangeEvent;
import org.eclipse.core.runtime.jobs.JobChangeAdapter;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.swt.widgets.Display;

/**
* This class processes the output of an external tool job after the job is completed.
*
*/
public class AEShell extends JobChangeAdapter {

	private static final TcLogger m_tcLogger = TcLogger.getLogger(AEShell.class);
	/**
	 * done treats this tool exit value as the tool-not-found case and goes straight to the error
	 * and cleanup path.
	 */
	private static final int AE_tool_not_found = 9008;
	/**
	 * Appended to a dataset type, to the CAE key or to a dataset class name to form the registry
	 * keys that list post-process action classes.
	 */
	private static final String ACTION_OBJECT_SUFFIX = ".ACTION_OBJECT";
	private static final String TEMP_FILE_DELETION_WARNING = "TempFileDeleteWarning";
	private final TCComponentDatasetContext m_datasetContext;
	/**
	 * Modification times of the context's files, taken in the constructor, in the same order as
	 * getFiles(); cleanupAESession uploads only files whose time now differs, so getFiles() must
	 * later return the same files in the same order.
	 */
	private long m_lastModifiedDate[];
	/**
	 * Long.MIN_VALUE means setNewFileCreatedTime was never called; processNewFiles then deletes
	 * the tool's copy of the selected file whatever its timestamp.
	 */
	private long m_newFileCreatedTime = Long.MIN_VALUE;
	/**
	 * When true, the working directory itself is never deleted; only its contents are.
	 */
	private final boolean m_userDefinedDir;
	private final String m_workingDirName;
	/**
	 * Action code that selects the post action. Codes 3 and 4 enable upload and import, 3 and 4
	 * set shell action "O", 2 and 9 set "P", and 4 also resets the dataset's default tool after a
	 * save.
	 */
	private final int m_selectedAction;
	private TCComponentDataset m_selectedDataset;
	/**
	 * Target of setFiles for imported new files; it also replaces the context dataset once that
	 * dataset's uid is no longer valid.
	 */
	private TCComponentDataset m_version0;
	private TCComponent m_selectedTool;
	private String m_selectedFileName;
	private String m_selectedNamedRef;
	private String m_selectedMimeType;
	private String m_searchBy;
	private File m_exportedFiles[];
	/**
	 * Reserve option; only the value 1 leads to cancelReservation, unreserve or getAllVersions
	 * calls, and 0 with action 2 or 9 defers deleting the exported files to session logout.
	 */
	private int m_checkedOutState;
	/**
	 * Set once replaceFiles or setFiles succeeds; with action 4 it triggers setDefaultTool at the
	 * end of cleanup.
	 */
	private boolean m_fileSaved;
	/**
	 * Registration id from TcStatefulnessUtil; 0 means no "Edit" state is currently registered.
	 */
	private int m_statefulnessReg;
    private final TCSession m_session;
    /**
     * When true, an unmodified dataset keeps its reservation instead of having it cancelled.
     */
    private boolean m_readOnly = false;
    /**
     * Gates every deletion of exported and working-directory files in removeFiles and
     * cleanupAESession.
     */
    private boolean m_removeFilesAtComplete = true;


    /**
     * Creates the shell using the session of the context's dataset.
     * @param datasetContext dataset context to pass along in post actions
     * @param workingDirName full path to working directory, as passed to the ctor
     * @param userDefinedDir <code>true</code> if user explicitly passed in a working directory
     * @param selectedAction the action ID to perform the post tool run action against
     */
	public AEShell(TCComponentDatasetContext datasetContext, String workingDirName, boolean userDefinedDir, int selectedAction) {
		// This constructor needs a non-null context, because it reads the session from the
		// context's dataset.
		this(datasetContext.getDatasetComponent().getSession(), datasetContext, workingDirName, userDefinedDir, selectedAction);
	}

    /**
     * @param session session context
     * @param datasetContext dataset context to pass along in post actions
     * @param workingDirName full path to working directory, as passed to the ctor
     * @param userDefinedDir <code>true</code> if user explicitly passed in a working directory
     * @param selectedAction the action ID to perform the post tool run action against
     */
	public AEShell(final TCSession session, TCComponentDatasetContext datasetContext, String workingDirName, boolean userDefinedDir, int selectedAction) {
		m_session = session;
		m_datasetContext = datasetContext;
		m_workingDirName = workingDirName;
		m_userDefinedDir = userDefinedDir;
		m_selectedAction = selectedAction;

		// The "Edit" state stays registered while the tool runs; done removes it as its first
		// step.
		setAppShellActiveVerdict(true);
		// A null context or a null file list leaves m_lastModifiedDate null.
		if (m_datasetContext != null) {
			File files[] = m_datasetContext.getFiles();
			if (files != null) {
				// Example: a file stamped 1000 here and saved by the tool at 2000 is later counted
				// as modified; a missing file reads as 0 under the File API.
				m_lastModifiedDate = new long[files.length];
				for (int index = 0; index < files.length; index++)
					m_lastModifiedDate[index] = files[index].lastModified();
			}
		}
	}

	/**
	 * Wildcard templates "*", ".*" and "*.*" match any name. Otherwise the template is cut from
	 * its first dot, and a star after position 0 truncates it. Example: "*.prt*" becomes ".prt*"
	 * and then ".prt"; "a.prt.3" has suffix ".prt.3", which is not equal but contains ".prt", so
	 * it matches. A file name with no dot, or whose only dot leads, never matches.
	 */
	private boolean isExtensionMatched(String refTemplate, String fileName) {
		boolean matching = false;
		if (!refTemplate.equalsIgnoreCase("*") && !refTemplate.equalsIgnoreCase(".*") && !refTemplate.equalsIgnoreCase("*.*")) {
			int indexSuffix = refTemplate.indexOf(".");
			String tplSuffix = indexSuffix < 0 ? refTemplate : refTemplate.substring(indexSuffix);
			int indexStar = tplSuffix.lastIndexOf("*");
			if (indexStar > 0)
				tplSuffix = tplSuffix.substring(0, indexStar);
			// The file suffix starts at the first dot, so "a.b.txt" compares ".b.txt" rather than
			// ".txt".
			int fileIndexSuffix = fileName.indexOf(".");
			if (fileIndexSuffix > 0) {
				String fileSuffix = fileName.substring(fileIndexSuffix);
				if (fileSuffix.equalsIgnoreCase(tplSuffix))
					matching = true;
				else if (indexStar > 0 && fileSuffix.toLowerCase().indexOf(tplSuffix.toLowerCase()) != -1)
					matching = true;
			}
		} else {
			matching = true;
		}
		return matching;
	}

	/**
	 * Imports files that the tool left in the working directory into m_version0 as named
	 * references. The first pass deletes the tool's copy of the selected file and, for plain text,
	 * editor backups. The second pass skips lock files and exported files, maps each remaining
	 * file to a named reference, and reports unmatched files. Exceptions from setFiles propagate
	 * to cleanupAESession.
	 */
	private void processNewFiles() throws Exception {
		// Datasets of type ValidationResultLog never import new files.
		if (m_datasetContext.getDatasetComponent().getType().equalsIgnoreCase("ValidationResultLog"))
			return;
		final File workingDir = new File(m_workingDirName);
		String fileNames[] = workingDir.list();
		int numberOfNewFiles = fileNames.length;
		final Registry registry = Registry.getRegistry(AEShell.class);
		if (m_tcLogger.isDebugEnabled()) {
			StringBuilder builder = new StringBuilder();
			builder.append("New File Count = ").append(Integer.toString(numberOfNewFiles)).append('\n');
			builder.append("newFileCreatedTime = ").append(Long.toString(m_newFileCreatedTime));
			m_tcLogger.debug(builder.toString());
		}
		if (numberOfNewFiles == 0)
			return;
		// Requires setSelectedFileName to have been called; only the last path segment is compared
		// against directory entries.
		String originalFileName = (new File(m_selectedFileName)).getName();
		// Example: for "notes.txt" the backup names are "notes.txt%", "notes.txt~" and
		// "~notes.txt".
		String tempFileName = (new StringBuilder(String.valueOf(originalFileName))).append("%").toString();
		String tempFileName2 = (new StringBuilder(String.valueOf(originalFileName))).append("~").toString();
		String tempFileName3 = (new StringBuilder("~")).append(originalFileName).toString();
		// Remove the newly created original file and plain text backup files
		for (int index = 0; index < numberOfNewFiles; index++)
			if (originalFileName.equals(fileNames[index])) {
				File originalFile = new File(workingDir, fileNames[index]);
				// The copy is deleted only while its timestamp still equals the one recorded at
				// creation, so a copy the tool changed stays and goes through import matching
				// below.
				if (originalFile.lastModified() == m_newFileCreatedTime || m_newFileCreatedTime == Long.MIN_VALUE) {
					if (m_tcLogger.isDebugEnabled())
						m_tcLogger.debug((new StringBuilder("Deleting (new) file: ")).append(originalFile.toString()).toString());
					originalFile.delete();
				}
			} else if (m_selectedMimeType.equals("text/plain") && (fileNames[index].equals(tempFileName) || fileNames[index].equals(tempFileName2) || fileNames[index].equals(tempFileName3))) {
				(new File(workingDir, fileNames[index])).delete();
			}

		// Lists the directory again because the deletions above changed its contents.
		fileNames = workingDir.list();
		numberOfNewFiles = fileNames.length;
		if (numberOfNewFiles == 0)
			return;
		final TCComponentDataset dataset = m_datasetContext.getDatasetComponent();
		TCComponentDatasetDefinition _datasetDefinition = dataset.getDatasetDefinitionComponent();
		NamedReferenceContext namedRefContexts[] = _datasetDefinition.getNamedReferenceContexts();
		// Parallel arrays sized to the number of entries; validFileIndex counts how many leading
		// slots are filled.
		String namedReferenceList[] = new String[numberOfNewFiles];
		String namedReferenceMineType[] = new String[numberOfNewFiles];
		String imansTool[] = new String[numberOfNewFiles];
		String workingDirFileNamesForSettingFiles[] = new String[numberOfNewFiles];
		File validFilesForImport[] = new File[numberOfNewFiles];
		int validFileIndex = 0;
		// On Windows, XMLAuditLog datasets only have subdirectories emptied and removed; plain
		// files stay, and nothing is imported.
		if (Platform.getOS().equals(Platform.OS_WIN32) &&
			 dataset.getTypeComponent().toString().equals("XMLAuditLog")) {
			for (int index = 0; index < numberOfNewFiles; index++) {
				File tempFile = new File(workingDir, fileNames[index]);
				if (tempFile.isDirectory()) {
					File dirFiles[] = tempFile.listFiles();
					// Only direct children are deleted, so a subdirectory that contains a
					// non-empty folder fails to delete and is logged.
					for (File dirFile : dirFiles) {
						dirFile.delete();
					}

					if (!tempFile.delete())
						m_tcLogger.info((new StringBuilder("Unable to delete file: ")).append(tempFile.getAbsoluteFile()).toString());
				}
			}

			return;
		}
		File exportedFiles[] = m_datasetContext.getFiles();
		for (int index = 0; index < numberOfNewFiles; index++) {
			boolean validFileAvailable = false;
			File availableFile = new File(workingDir, fileNames[index]);
			// Skips "~$" lock files whose name tail matches the original at offset 0, 1 or 2.
			// Example: for "report.docx" the entries "~$report.docx", "~$eport.docx" and
			// "~$port.docx" are all skipped.
			if (fileNames[index].startsWith("~$") && (originalFileName.substring(2).equals(fileNames[index].substring(2)) ||
				 originalFileName.substring(1).equals(fileNames[index].substring(2)) ||
				 originalFileName.equals(fileNames[index].substring(2))))
				continue;
			// Exported files are uploaded by cleanupAESession, so they are not imported again;
			// File.equals compares paths, so the exported path must have the same form as new
			// File(workingDir, name).
			if (exportedFiles != null && exportedFiles.length > 0) {
				boolean isExportedfile = false;
				for (File exportedFile : exportedFiles) {
					if (availableFile.equals(exportedFile)) {
						isExportedfile = true;
						break;
					}
				}

				if (isExportedfile) {
					if (m_tcLogger.isDebugEnabled())
						m_tcLogger.debug((new StringBuilder("excluding exported file= ")).append(availableFile.toString()).toString());
					continue;
				}
			}
			String fileName = availableFile.getName();
			if (namedRefContexts != null) {
				for (NamedReferenceContext namedRefContext : namedRefContexts) {
					// First pass: the template from its first dot is matched with a case-sensitive
					// endsWith. Example: "*.jt" gives ".jt", so "part.jt" matches; the first
					// context that matches wins.
					String refTemplate = namedRefContext.getFileTemplate();
					int indexSuffix = refTemplate.indexOf(".");
					if (indexSuffix > -1)
						refTemplate = refTemplate.substring(indexSuffix);
					if (fileName.endsWith(refTemplate)) {
						validFileAvailable = true;
						namedReferenceList[validFileIndex] = namedRefContext.getNamedReference();
						namedReferenceMineType[validFileIndex] = namedRefContext.getFileFormat();
						workingDirFileNamesForSettingFiles[validFileIndex] = availableFile.getPath();
						imansTool[validFileIndex] = null;
						validFilesForImport[validFileIndex] = availableFile;
						validFileIndex++;
						break;
					}
				}

				// Second pass, only after no exact suffix matched: isExtensionMatched ignores case
				// and honours wildcards, so "PART.JT" can match here.
				if (!validFileAvailable) {
					for (NamedReferenceContext namedRefContext : namedRefContexts) {
						if (isExtensionMatched(namedRefContext.getFileTemplate(), fileName)) {
							validFileAvailable = true;
							namedReferenceList[validFileIndex] = namedRefContext.getNamedReference();
							namedReferenceMineType[validFileIndex] = namedRefContext.getFileFormat();
							workingDirFileNamesForSettingFiles[validFileIndex] = availableFile.getPath();
							imansTool[validFileIndex] = null;
							validFilesForImport[validFileIndex] = availableFile;
							validFileIndex++;
							break;
						}
					}

				}
			}
			if (!validFileAvailable) {
				// The reported filter is the text after the last dot. Example: "data.tmp" gives
				// ".tmp", while a name with no dot or with only a leading dot gives "*".
				int dotIndex = fileName.lastIndexOf(".");
				String filter2 = "*";
				if (dotIndex > 0)
					filter2 = fileName.substring(dotIndex);
                final String msg = (new StringBuilder(String.valueOf(registry.getString("unableImportFile.MSG1")))).append(" ").append(availableFile.getPath()).toString();
                final String msg2 = (new StringBuilder(String.valueOf(registry.getString("unableImportFile.MSG2")))).append(" '").append(filter2).append("'. ").append(availableFile.getPath()).append(" ").append(registry.getString("unableImportFile.MSG3")).toString();
				// Without a display the problem is only logged; otherwise the message box goes to
				// the UI thread with asyncExec, because this method runs inside the progress
				// dialog's worker thread.
				if (GraphicsEnvironment.isHeadless())
				{
					m_tcLogger.error(msg + ": " + msg2);
				}
				else
				{
					Display.getDefault().asyncExec(new Runnable() {

						public void run() {
							MessageBox.post(msg, msg2, registry.getString("unableImportFile.TITLE"), 1);
						}
					});
				}
			}
		}

		// Files are imported only when at least one matched and the context dataset is editable;
		// they are written to m_version0, so setRev0DS must have been called. The local copies are
		// deleted only after setFiles returns.
		if (validFileIndex > 0 && dataset.isEditable()) {
			m_version0.setFiles(workingDirFileNamesForSettingFiles, namedReferenceMineType, imansTool, namedReferenceList);
			m_fileSaved = true;
			for (int index = 0; index < validFileIndex; index++) {
				File file = validFilesForImport[index];
				if (!file.delete()) {
					m_tcLogger.info((new StringBuilder("File ")).append(file.getAbsoluteFile()).append(" not deleted.").toString());
				}
			}

		}
	}

	/**
	 * Builds the comma-separated absolute paths of the working-directory entries for the
	 * delete-confirmation message. Example: "/w/a" and "/w/b" give "/w/a, /w/b". Returns null when
	 * the directory is empty or cannot be listed.
	 */
	private String retrieveWorkingDirFileNames() {
		final File workingDir = new File(m_workingDirName);
		if (m_tcLogger.isDebugEnabled())
			m_tcLogger.debug((new StringBuilder(String.valueOf(this))).append(".removeFiles(): WorkingDir [").append(workingDir).append("]").toString());
		StringBuilder foundFileNames = new StringBuilder();
		String tempFileName = null;
		String workingDirFileNames[] = workingDir.list();
		int fileCount = workingDirFileNames == null ? 0 : workingDirFileNames.length;
		if (m_tcLogger.isDebugEnabled())
			m_tcLogger.debug((new StringBuilder("WorkingDir [")).append(workingDir).append("] contains ").append(fileCount).append(" files").toString());
		for (short i = 0; i < fileCount; i++) {
			File _file = new File(workingDir, workingDirFileNames[i]);
			foundFileNames.append((new StringBuilder(String.valueOf(_file.getAbsoluteFile()))).append(", ").toString());
		}

		if (foundFileNames != null && foundFileNames.length() > 0)
			tempFileName = foundFileNames.toString().substring(0, foundFileNames.length() - 2);
		return tempFileName;
	}

	/**
	 * Deletes every entry in the working directory, logging failures and ignoring
	 * SecurityException. The directory itself is removed only when it was not user-defined and is
	 * by then empty, since File.delete fails on a non-empty directory.
	 */
	private void removeFiles() {
	    if (m_removeFilesAtComplete) {
    		final File workingDir = new File(m_workingDirName);
    		if (m_tcLogger.isDebugEnabled())
    			m_tcLogger.debug((new StringBuilder(String.valueOf(this))).append(".removeFiles(): WorkingDir [").append(workingDir).append("]").toString());
    		String workingDirFileNames[] = workingDir.list();
    		int fileCount = workingDirFileNames == null ? 0 : workingDirFileNames.length;
    		if (m_tcLogger.isDebugEnabled())
    			m_tcLogger.debug((new StringBuilder("WorkingDir [")).append(workingDir).append("] contains ").append(fileCount).append(" files").toString());
    		for (short i = 0; i < fileCount; i++) {
    			File _file = new File(workingDir, workingDirFileNames[i]);
    			try {
    				if (m_tcLogger.isDebugEnabled())
    					m_tcLogger.debug(((new StringBuilder("Deleting file [")).append(_file).append("] from WorkingDir [").append(workingDir).append("]").toString()));
    				if (!_file.delete())
    					m_tcLogger.info((new StringBuilder("Unable to delete file :")).append(_file.getAbsolutePath()).toString());
    			} catch (SecurityException localException) {
    				if (m_tcLogger.isDebugEnabled())
    					m_tcLogger.debug((new StringBuilder("Unable to delete file [")).append(_file).append("] from WorkingDir [").append(workingDir).append("], error ignored...").toString());
    			}
    		}

    		if (!m_userDefinedDir && !workingDir.delete())
    			m_tcLogger.info((new StringBuilder("Failed to delete directory ")).append(workingDir.getAbsolutePath()).toString());
	    }
	}

	/**
	 * This method handles post external tool actions.
	 */
	public void done(IJobChangeEvent event) {
		// The context must be non-null here, unlike in the second constructor.
		TCComponentDataset dataset = m_datasetContext.getDatasetComponent();
		// The "Edit" state is released before anything else, so it is dropped on the error paths
		// as well.
		setAppShellActiveVerdict(false);
		// The job must be a util Shell; the exit value drives both the tool-not-found check and
		// postProcess.
		Shell toolShell = (Shell) event.getJob();
		if (m_tcLogger.isDebugEnabled())
			m_tcLogger.debug((new StringBuilder("exitCode = ")).append(Integer.toString(toolShell.getExitValue())).toString());
		try {
			// Tool not found: cancel the reservation, remove the alias file and deregister this
			// shell, then throw so the TCException handler below shows the error and offers to
			// delete the temporary files.
			if (toolShell.getExitValue() == AE_tool_not_found) {
				if (m_checkedOutState == 1) {
					try {
						m_session.getReservationService().cancelReservation(dataset);
					} catch (TCException localException1) {}
				}
				deleteAliasXMLFile();
				m_session.getAEShellManager().removeShell(this);
				throw new TCException(Registry.getRegistry(AEShell.class).getString("toolNotFound"));
			}
			String type = dataset.getType();
			Registry registry = Registry.getRegistry(AEShell.class);
			String defToolName = null;
			// The "CAE" key is used only when the selected tool is the dataset's default tool and
			// the preferences list the type under CAE; otherwise the key is
			// "<type>.ACTION_OBJECT", for example "Text.ACTION_OBJECT".
			TCComponent defTool = dataset.getDefaultTool();
			if (defTool != null)
				defToolName = defTool.toString();
			String relApplName = null;
			// Requires setSelectedTool to have been called, since toString is called on the
			// selected tool.
			String selectedToolName = askSelectedTool().toString();
			if (selectedToolName.equals(defToolName)) {
				relApplName = getApplRegKey(type, m_session);
				if (relApplName != null)
					relApplName = (new StringBuilder(String.valueOf(relApplName))).append(ACTION_OBJECT_SUFFIX).toString();
			}
			if (relApplName == null)
				relApplName = (new StringBuilder(String.valueOf(type))).append(ACTION_OBJECT_SUFFIX).toString();
			String compName[] = registry.getStringArray(relApplName, null, null);
			// If nothing is registered for the type key, the dataset's class name forms a second
			// key.
			if (compName == null) {
				String dsClass = dataset.getTCClass().toString();
				compName = registry.getStringArray((new StringBuilder(String.valueOf(dsClass))).append(ACTION_OBJECT_SUFFIX).toString(), null, null);
			}
			if (compName != null) {
				int i = 0;
				// Classes run in registry order; a postProcess result of false sets i to j and
				// stops the rest, and classes that fail to instantiate are skipped.
				for (int j = compName.length; i < j; i++) {
					InterfaceDatasetAction datasetAction = (InterfaceDatasetAction) Instancer.newInstance(compName[i]);
					if (datasetAction != null && !datasetAction.postProcess(dataset, m_workingDirName, toolShell.getExitValue()))
						i = j;
				}

			}
			TCComponentDatasetDefinition datasetDefinition = dataset.getDatasetDefinitionComponent();
			TCComponent appl = askSelectedTool();
			// A post action runs only when the definition has one for this tool and action and it
			// has a non-empty mime type; otherwise upload and cleanup run at once.
			TCComponent postToolAction = datasetDefinition.getPostAction(appl, m_selectedAction);
			String mimeType = null;
			if (postToolAction != null)
				mimeType = datasetDefinition.getToolMimeType(postToolAction);
			if (postToolAction != null && (mimeType != null && mimeType.length() > 0)) {
				String inputParamArray[] = datasetDefinition.getPostActionParameters(appl, m_selectedAction);
				String inputParamsString[] = dataset.buildInputParams(askSelectedFileName(), inputParamArray, askSelectedNamedRef(), m_selectedAction);
				AIFShell shell = new AIFShell("");
				if (inputParamsString != null && inputParamsString.length > 0)
				{
					shell.setCommand(inputParamsString);

				}
				shell.setMimeType(mimeType);
				// In this branch cleanupAESession is not called here; the started shell notifies a
				// PostActionShell that wraps this object.
				shell.addJobChangeListener(new PostActionShell(this));
				// Action codes other than 2, 3, 4 and 9 leave the shell action unset.
				if (m_selectedAction == 3 || m_selectedAction == 4)
					shell.setAction("O");
				else if (m_selectedAction == 2 || m_selectedAction == 9)
					shell.setAction("P");
				m_tcLogger.debug("starting PostActionShell");
				shell.start();
			} else {
				cleanupAESession();
			}
		} catch (TCException tcException) {
			// Any TCException cancels the reservation under reserve option 1, then shows the error
			// modally before asking about the temporary files.
			if (m_checkedOutState == 1) {
				try {
					m_session.getReservationService().cancelReservation(dataset);
				} catch (TCException localException2) {}
			}
			MessageBox messageBox = new MessageBox(tcException);
			messageBox.setModal(true);
			messageBox.setVisible(true);
			Registry registry = Registry.getRegistry(AEShell.class);
			String workingDirFileNames = retrieveWorkingDirFileNames();
			int confirmChoice = ConfirmDialog.prompt(PlatformHelper.getCurrentWorkbenchWindow().getShell(), registry.getString("TempFileDeleteWarning.TITLE"), registry.getStringWithSubstitution("TempFileDeleteWarning.MSG", workingDirFileNames));
			// Only a prompt result of 2 deletes the working files; the alias file is removed and
			// this shell is deregistered in every case.
			if (confirmChoice == 2)
				removeFiles();
			deleteAliasXMLFile();
			m_session.getAEShellManager().removeShell(this);
		} catch (Exception exception) {
			// Other exceptions are only reported; none of the cleanup in the handler above runs.
			MessageBox.post(exception);
		}
	}

	/**
	 * This method uploads modified and new files to the Dataset and cleans up the working directory.
	 * @throws Exception
	 */
	void cleanupAESession() throws Exception {
    	// The work runs on the progress dialog's forked thread, so every UI message inside it goes
    	// through Display.asyncExec, or to the log when there is no display.
    	final IRunnableWithProgress op = new IRunnableWithProgress() {

    		public void run(IProgressMonitor monitor) {
    			// These context arrays are parallel by index, and the same index also reads
    			// m_lastModifiedDate.
    			File files[] = m_datasetContext.getFiles();
    			String remoteFileNames[] = m_datasetContext.getRemoteFileNames();
    			String fileTypes[] = m_datasetContext.getFileTypes();
    			String namedRefs[] = m_datasetContext.namedRefrences();
    			int actionCode = m_datasetContext.performedAction();
    			m_fileSaved = false;
    			TCComponentDataset dataset = m_datasetContext.getDatasetComponent();
    			try {
    				// Only actions 3 and 4 upload or import; every other action goes straight to
    				// the directory cleanup.
    				if (actionCode == 3 || actionCode == 4) {
    					if (m_tcLogger.isDebugEnabled())
    						m_tcLogger.debug((new StringBuilder("actionCode = ")).append(Integer.toString(actionCode)).toString());
    					// The static uploading flag is cleared before each return below and again
    					// after the import step.
    					TCComponentDataset.setUploadingFlag(true);
    					ArrayList clonedFiles = new ArrayList();
    					ArrayList clonedRemoteFiles = new ArrayList();
    					ArrayList clonedTypes = new ArrayList();
    					ArrayList clonedNamedRefs = new ArrayList();
    					if (files != null) {
    						for (int index = 0; index < files.length; index++) {
    							File origFile = files[index];
    							if (m_tcLogger.isDebugEnabled())
    								m_tcLogger.debug((new StringBuilder("Processing Exported File= ")).append(origFile.toString()).toString());
    							// A file counts as modified only if it still exists and its time
    							// differs from the constructor's snapshot; deleted files are never
    							// uploaded.
    							if (origFile.exists() && origFile.lastModified() != m_lastModifiedDate[index]) {
    								if (m_tcLogger.isDebugEnabled())
    									m_tcLogger.debug((new StringBuilder("Modified File= ")).append(origFile.toString()).toString());
    								clonedFiles.add(origFile);
    								clonedRemoteFiles.add(remoteFileNames[index]);
    								clonedTypes.add(fileTypes[index]);
    								clonedNamedRefs.add(namedRefs[index]);
    							}
    						}

    						if (!clonedFiles.isEmpty())
    							try {
    								// If the dataset is no longer reserved, the edits are not
    								// uploaded; the user is told which working directory holds
    								// them, and the method returns before any file is deleted.
    								if (!m_session.getReservationService().isReserved(dataset)) {
    									final Registry registry = Registry.getRegistry(AEShell.class);
    									StringBuilder buffer = new StringBuilder();
    									buffer.append(registry.getString("notReserved.MSG1"));
    									buffer.append('\n');
    									buffer.append(m_workingDirName);
    									if (GraphicsEnvironment.isHeadless())
    									{
    										m_tcLogger.error(buffer.toString());
    									}
    									else
    									{
    										final String buffStr = buffer.toString();
    										Display.getDefault().asyncExec(new Runnable() {

    											public void run() {
    												MessageBox.post(buffStr, registry.getString("notReserved.TITLE"), 1);
    											}
    										});
    									}
    									TCComponentDataset.setUploadingFlag(false);
    									m_session.getAEShellManager().removeShell(AEShell.this);
    									return;
    								}
    								File filesToUpload[] = (File[]) clonedFiles.toArray(new File[clonedFiles.size()]);
    								String remoteFilesToUpload[] = (String[]) clonedRemoteFiles.toArray(new String[clonedRemoteFiles.size()]);
    								String filesType[] = (String[]) clonedTypes.toArray(new String[clonedTypes.size()]);
    								String namedReferences[] = (String[]) clonedNamedRefs.toArray(new String[clonedNamedRefs.size()]);
    								// Files are validated before replaceFiles, so a validation
    								// failure leaves the dataset untouched and reaches the handler
    								// below.
    								dataset.validateFiles(dataset, filesToUpload);
    								dataset.replaceFiles(filesToUpload, remoteFilesToUpload, filesType, namedReferences);
    								m_fileSaved = true;
    							} catch (TCException tcException) {
    								TCComponentDataset.setUploadingFlag(false);
    								m_session.getAEShellManager().removeShell(AEShell.this);
    								if (m_checkedOutState == 1)
    									try {
    										m_session.getReservationService().cancelReservation(dataset);
    									} catch (TCException localTCException1) {}
    								final Registry registry = Registry.getRegistry(AEShell.class);
    								StringBuilder buffer = new StringBuilder();
    								buffer.append(registry.getString("unableUploadFile.MSG1"));
    								buffer.append(tcException.getLocalizedMessage());
    								buffer.append('\n');
    								buffer.append('\n');
    								buffer.append(m_workingDirName);
    								buffer.append('\n');
    								buffer.append(registry.getString("unableUploadFile.MSG2"));
    								if (monitor != null)
    									monitor.done();
    								if (GraphicsEnvironment.isHeadless())
    								{
    									m_tcLogger.error(buffer.toString(), tcException);
    								}
    								else
    								{
    									final String buffStr = buffer.toString();
    									Display.getDefault().asyncExec(new Runnable() {

    										public void run() {
    											MessageBox.post(tcException.getError(), buffStr, registry.getString("unableUploadFile.TITLE"), 1);
    										}
    									});
    								}
    								return;
    							}
    						// Deletes every exported file, modified or not, once the upload has
    						// succeeded or nothing was modified.
    						if (m_removeFilesAtComplete)
    						{
    							for (short i = 0; i < files.length; i++) {
    								File _file = files[i];
    								if (!_file.delete())
    								{
    									m_tcLogger.error((new StringBuilder("Exported File [")).append(_file.toString()).append("] Delete Failed").toString());
    								}
    								else
    								{
    									if (m_tcLogger.isDebugEnabled()) {
    										m_tcLogger.debug((new StringBuilder("Exported File [")).append(_file.toString()).append("] Removed").toString());
    									}
    								}
    							}
    						}
    						deleteAliasXMLFile();
    					}

    					// When the context dataset's uid is no longer valid, the rest of the
    					// method works on m_version0.
    					if (!dataset.isValidUid())
    						dataset = m_version0;
    					try {
    						processNewFiles();
    						// After an upload the reservation is released with unreserve; with
    						// nothing uploaded it is cancelled, unless this instance is read-only.
    						// Both happen only for reserve option 1 and a dataset that is still
    						// checked out.
    						if (dataset.isCheckedOut()) {
    							if (!clonedFiles.isEmpty()) {
    								if (m_checkedOutState == 1)
    									m_session.getReservationService().unreserve(dataset);
    							} else {
    								if (!dataset.isValidUid())
    									dataset = m_version0;
                    				if (m_checkedOutState == 1 && !m_readOnly)
    									m_session.getReservationService().cancelReservation(dataset);
    							}
    							if (m_checkedOutState == 1)
    							{
    								dataset.getAllVersions();
    							}
    						}
    					} catch (TCException tcException) {
    						if (GraphicsEnvironment.isHeadless()) {
    							m_tcLogger.error(tcException.getLocalizedMessage(), tcException);
    						} else {
    							final TCException finaltcexception = tcException;
    							Display.getDefault().asyncExec(new Runnable() {
    								public void run() {
    									MessageBox.post(finaltcexception);
    								}
    							});
    						}
    					} catch (IOException ioException) {
    						m_tcLogger.error(ioException.getLocalizedMessage(), ioException);
    					}
    					TCComponentDataset.setUploadingFlag(false);
    				}
    				File workingDir = new File(m_workingDirName);
    				if (m_removeFilesAtComplete)
    				{
        				// With reserve option 0 and action 2 or 9, the exported files are deleted
        				// only at session logout, and the directory too if it is then empty.
        				if (m_checkedOutState == 0 && (m_selectedAction == 2 || m_selectedAction == 9) && files != null) {
        					final File _workingDir = workingDir;
        					m_session.addSessionLogoutListener(new InterfaceAIFSessionLogoutListener() {
        						public void sessionLogout(AbstractAIFSession abstractaifsession) {
        							for (short i = 0; i < files.length; i++) {
        								File _file = files[i];
        								if (!_file.delete())
        									m_tcLogger.info((new StringBuilder("Unable to delete file: ")).append(_file.getAbsolutePath()).toString());
        							}
        							String workingDirFileNames[] = _workingDir.list();
        							if ((workingDirFileNames == null || workingDirFileNames.length == 0) && !_workingDir.delete())
        								m_tcLogger.info((new StringBuilder("Unable to delete directory")).append(_workingDir.getAbsolutePath()).toString());
        						}
        					});
        				}
        				// Right now the directory is removed only if it is already empty and was
        				// not user-defined.
        				if (workingDir.list().length == 0 && !m_userDefinedDir && !workingDir.delete())
        					m_tcLogger.info((new StringBuilder("Unable to delete directory")).append(workingDir.getAbsolutePath()).toString());
        				deleteAliasXMLFile();
    				}
    				m_session.getAEShellManager().removeShell(AEShell.this);
    				// After a save with action 4, the selected dataset's default tool becomes the
    				// tool that was used; setSelectedDataset must have been called, and failures
    				// are ignored.
    				if (m_fileSaved && m_selectedAction == 4)
    					try {
    						m_selectedDataset.setDefaultTool(m_selectedTool);
    					} catch (Exception _ex) {}
    				dataset.resetInIcContext();
    			} catch (Exception exception) {
    				m_tcLogger.error(exception.getLocalizedMessage(), exception);
    			}
    		}
    	};
    	// syncExec blocks the caller until the dialog finishes; run(true, false) forks the work
    	// and disables cancel.
    	Display.getDefault().syncExec(new Runnable() {
    		public void run() {
    			try {
    				org.eclipse.swt.widgets.Shell shell = Display.getDefault().getActiveShell();
    				(new ProgressMonitorDialog(shell)).run(true, false, (IRunnableWithProgress) op);
    			} catch (Exception exception) {
    				m_tcLogger.error(exception.getLocalizedMessage(), exception);
    			}
    		}

    	});
	}

    /**
     * Sets the selected file name.
     * @param selectedFileName
     */
	public void setSelectedFileName(String selectedFileName) {
		m_selectedFileName = selectedFileName;
	}

	/**
	 * Named reference passed to buildInputParams when a post action is built.
	 */
	void setSelectedNamedRef(String selectedNamedRef) {
		m_selectedNamedRef = selectedNamedRef;
	}

	/**
	 * Set the TCDataset that is selected.
	 * Its default tool is set to the selected tool after a file is saved.
	 * @param t_dataset Selected Dataset
	 */
	public void setSelectedDataset(TCComponentDataset t_dataset) {
		m_selectedDataset = t_dataset;
	}

	void setExportedFiles(File t_exportedFiles[]) {
		m_exportedFiles = t_exportedFiles;
	}

	void setSelectedMimeType(String selectedMimeType) {
		m_selectedMimeType = selectedMimeType;
	}
	/**
	 * Sets the selected tool.
	 * @param t_selectedTool the tool used to open the file.
	 */
	public void setSelectedTool(TCComponent t_selectedTool) {
		m_selectedTool = t_selectedTool;
	}

	void setSearchBy(String searchBy) {
		m_searchBy = searchBy;
	}

	/**
	 * Must be set before upload or import, since processNewFiles writes to this dataset.
	 */
	void setRev0DS(TCComponentDataset version0) {
		m_version0 = version0;
	}

	/**
	 * Only 1 triggers reservation calls; see m_checkedOutState.
	 */
	void setReserveOption(int checkedOutState) {
		m_checkedOutState = checkedOutState;
	}

	/**
	 * The timestamp recorded here lets processNewFiles delete the tool's copy only while it is
	 * unchanged.
	 */
	void setNewFileCreatedTime(File file) {
		m_newFileCreatedTime = file.lastModified();
	}

	String askSelectedFileName() {
		return m_selectedFileName;
	}

	String askSelectedNamedRef() {
		return m_selectedNamedRef;
	}

	TCComponentDataset askSelectedDataset() {
		return m_selectedDataset;
	}

	File[] askExportedFiles() {
		return m_exportedFiles;
	}

	String askSelectedMimeType() {
		return m_selectedMimeType;
	}

	TCComponent askSelectedTool() {
		return m_selectedTool;
	}

	String askSearchBy() {
		return m_searchBy;
	}

	/**
	 * Set the state of this appshell as active by registering an "Edit"
	 * statefulness state, or unregister it when inactive.
	 * @param active <code>true</code> if shell is active
	 */
	protected void setAppShellActiveVerdict(boolean active) {
	        // Locking on this object keeps the check and update of m_statefulnessReg atomic: a
	        // state is registered only when none is held, and unregistered only when one is.
	        synchronized (this) {
	        	if (active) {
		                if (m_statefulnessReg == 0)
		                        m_statefulnessReg = TcStatefulnessUtil.registerState(m_session, "Edit");
		        } else if (m_statefulnessReg > 0) {
		                TcStatefulnessUtil.unregister(m_session, m_statefulnessReg);
		                m_statefulnessReg = 0;
		        }
	        }
	}

	/**
	 * Returns "CAE" only when TC_encapsulation_application_key contains "CAE" and
	 * CAE_analysis_tools contains the type exactly; a missing preference gives null.
	 */
	private String getApplRegKey(String type, TCSession session) {
		TCPreferenceService preferenceService = session.getPreferenceService();
		String teSpecName[] = preferenceService.getStringValues("TC_encapsulation_application_key");
		String teTypeName[] = preferenceService.getStringValues("CAE_analysis_tools");
		if (teSpecName == null || teTypeName == null)
			return null;
		for (String specName : teSpecName) {
			if (specName.equals("CAE")) {
				for (String typeName : teTypeName) {
					if (type.equals(typeName))
						return "CAE";
				}

			}
		}

		return null;
	}

	/**
	 * Returns the plain Object string unless debug logging is on; then the buffer is cleared and
	 * filled with a field dump, and an exception while dumping leaves it partly filled.
	 */
	public String toString() {
		StringBuilder buffer = new StringBuilder((new StringBuilder(String.valueOf(super.toString()))).toString());
		if (m_tcLogger.isDebugEnabled())
			try {
				buffer.delete(0, buffer.length());
				buffer.append(getClass().getName()).append("\n");
				buffer.append("    DatasetContext [").append(m_datasetContext == null ? "" : m_datasetContext.toString()).append("]").append("\n");
				buffer.append("    userDefinedDir [").append(m_userDefinedDir).append("]").append("\n");
				buffer.append("    workingDirName [").append(m_workingDirName).append("]").append("\n");
				buffer.append("    selectedAction ").append(TCComponentDataset.getAction(m_selectedAction)).append("\n");
				if (m_selectedDataset == null)
					buffer.append("    TCComponentDataset [").append(m_selectedDataset).append("]").append("\n");
				else
					buffer.append("    TCComponentDataset [").append(m_selectedDataset).append("]  uid ").append(m_selectedDataset.getUid()).append(", type [").append(m_selectedDataset.getType()).append("]").append("\n");
				if (m_version0 == null)
					buffer.append("    version0Dataset [").append(m_version0).append("]").append("\n");
				else
					buffer.append("    version0Dataset [").append(m_version0).append("] uid ").append(m_version0.getUid()).append(", type [").append(m_version0.getType()).append("]").append("\n");
				buffer.append("    TCComponentDataset [").append(m_selectedDataset).append("]").append("\n");
				buffer.append("    version0Dataset [").append(m_version0).append("]").append("\n");
				buffer.append("    Tool [").append(m_selectedTool).append("]").append("\n");
				buffer.append("    selectedFileName [").append(m_selectedFileName).append("]").append("\n");
				buffer.append("    selectedNamedRef [").append(m_selectedNamedRef).append("]").append("\n");
				buffer.append("    selectedMimeType [").append(m_selectedMimeType).append("]").append("\n");
				buffer.append("    searchBy [").append(m_searchBy).append("]").append("\n");
				int len = m_exportedFiles == null ? 0 : m_exportedFiles.length;
				buffer.append(len).append(" exported files:\n");
				for (int i = 0; i < len; i++)
					buffer.append("    [").append(m_exportedFiles[i].toString()).append("]").append("\n");

				buffer.append("    checkedOutState ").append(m_checkedOutState).append("]");
				buffer.append("\n");
				buffer.append("    fileSaved [").append(m_fileSaved).append("]\n");
                buffer.append("    removeFilesAtComplete [").append(m_removeFilesAtComplete).append("]\n");
			} catch (Exception exception) {
				m_tcLogger.error(exception.getLocalizedMessage(), exception);
			}
		return buffer.toString();
	}

	/**
	 * Deletes the static alias output file only when the license check passes; exceptions are
	 * logged rather than thrown, so error and cleanup paths can call it freely.
	 */
	private void deleteAliasXMLFile() {
		try {
			CheckTcAEGMOLicense checkTcAEGMOLicense = new CheckTcAEGMOLicense();
			if (checkTcAEGMOLicense.checkGMOLicense()) {
				String ouputFileName = AliasOpenAction.ouputXMLFilePath;
				if (ouputFileName != null) {
					File _aliasOutputFile = new File(ouputFileName);
					if (_aliasOutputFile.exists() && !_aliasOutputFile.delete())
						m_tcLogger.info((new StringBuilder("Unable to delete file: ")).append(_aliasOutputFile.getAbsolutePath()).toString());
				}
			}
		} catch (Exception ex) {
			m_tcLogger.error(ex.getLocalizedMessage(), ex);
		}
	}

    /**
     * Set the flag to indicate that this tool instance should be considered read only.
     * A read only instance does not cancel the reservation of an unmodified dataset.
     * @param readOnly <code>true</code> is this instance should be considered read only
     */
    public void setReadOnly(boolean readOnly)
    {
        m_readOnly = readOnly;
    }
}
