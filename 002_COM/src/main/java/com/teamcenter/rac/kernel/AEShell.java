/*
 * Reacts to the end of an external application job started on a dataset: it writes edited exported
 * files back to the dataset, imports files the application added to the working directory, and
 * then deletes temporary files. The constructor records the last-modified time of each context
 * file and registers an "Edit" statefulness state. The caller then fills the selection fields
 * through the setters. When the Shell job finishes, done() unregisters that state and handles the
 * tool-not-found exit code. It then runs the action objects listed in the registry for the
 * dataset, and either starts a post-action AIFShell with a PostActionShell listener or calls
 * cleanupAESession directly. cleanupAESession uses the recorded times to find modified files,
 * uploads them, calls processNewFiles, releases or cancels the reservation, and removes this shell
 * from the session's AEShellManager.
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

import java.awt.GraphicsEnvironment;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.jobs.IJobChangeEvent;
import org.eclipse.core.runtime.jobs.JobChangeAdapter;

/**
 * Listens for the end of an external application job on a dataset, saves the
 * modified or newly added files back to the dataset and cleans up the working
 * directory.
 */
public class AEShell extends JobChangeAdapter {

    private static final Logger logger = Logger.getLogger(AEShell.class);

    /**
     * Exit value that done() treats as the tool not being found; on it, done() skips the action
     * objects, the post action and every upload.
     */
    private static final int AE_tool_not_found = 9008;

    /**
     * Suffix added to a dataset type, an application key or a class name to form the registry key
     * that lists action object class names; for example, a type "Text" gives "Text.ACTION_OBJECT".
     */
    private static final String ACTION_OBJECT_SUFFIX = ".ACTION_OBJECT";

    /**
     * Registry key prefix; done() appends ".TITLE" and ".MSG" to build the prompt that lists the
     * working directory's files before they are optionally removed.
     */
    private static final String TEMP_FILE_DELETION_WARNING = "TempFileDeleteWarning";

    private final TCComponentDatasetContext m_datasetContext;

    /**
     * Last-modified time of each context file, recorded at construction in the same order as
     * m_datasetContext.getFiles(); cleanupAESession treats file i as modified when its current
     * time differs from entry i. It stays null when the context or its file list is null.
     */
    private long m_lastModifiedDate[];
    /**
     * Long.MIN_VALUE means no time was recorded; processNewFiles then deletes the working file
     * that has the selected file's name whatever its time is.
     */
    private long m_newFileCreatedTime = Long.MIN_VALUE;

    /**
     * When true, removeFiles and the final cleanup leave the working directory itself in place and
     * delete only the entries inside it.
     */
    private final boolean m_userDefinedDir;
    private final String m_workingDirName;
    /**
     * Action code: done() maps 3 or 4 to post action "O" and 2 or 9 to "P"; cleanupAESession adds
     * a logout cleanup for 2 or 9 and sets the default tool after a save for 4.
     */
    private final int m_selectedAction;

    private TCComponentDataset m_selectedDataset;
    /**
     * Dataset that processNewFiles imports into; cleanupAESession also switches to it when the
     * context dataset's uid is no longer valid.
     */
    private TCComponentDataset m_version0;
    private TCComponent m_selectedTool;

    private String m_selectedFileName;
    private String m_selectedNamedRef;
    private String m_selectedMimeType;
    private String m_searchBy;

    private File[] m_exportedFiles;

    /**
     * Reservation state set through setReserveOption; 1 makes this shell unreserve or cancel the
     * dataset's reservation on completion and on errors, while 0 together with action 2 or 9
     * enables the logout cleanup.
     */
    private int m_checkedOutState;
    /**
     * Set when files are uploaded or imported; combined with action 4 it makes the selected tool
     * the dataset's default tool.
     */
    private boolean m_fileSaved;

    /**
     * Handle returned by TcStatefulnessUtil.registerState; 0 means no state is held, a positive
     * value means one is held and must be unregistered.
     */
    private int m_statefulnessReg;
    private final TCSession m_session;
    /**
     * When true, cleanupAESession does not cancel the reservation of a dataset whose files were
     * not modified.
     */
    private boolean m_readOnly = false;
    /**
     * Gates every deletion of working files and of the working directory; it starts as true and
     * none of the shown code changes it.
     */
    private boolean m_removeFilesAtComplete = true;

    public AEShell(TCComponentDatasetContext datasetContext, String workingDirName, boolean userDefinedDir,
            int selectedAction) {
        // Takes the session from the context's dataset component, so datasetContext must not be
        // null with this constructor.
        this(datasetContext.getDatasetComponent().getSession(), datasetContext, workingDirName, userDefinedDir,
                selectedAction);
    }

    /**
     * Takes the session explicitly; datasetContext may be null here, and in that case no
     * modification times are recorded.
     */
    public AEShell(TCSession session, TCComponentDatasetContext datasetContext, String workingDirName,
            boolean userDefinedDir, int selectedAction) {
        m_session = session;
        m_datasetContext = datasetContext;
        m_workingDirName = workingDirName;
        m_userDefinedDir = userDefinedDir;
        m_selectedAction = selectedAction;

        // The "Edit" state is held from construction until done() runs, which calls this method
        // with false as its first step.
        setAppShellActiveVerdict(true);

        // Create fil time information for suppled context.
        if (null != m_datasetContext) {
            File[] files = m_datasetContext.getFiles();
            if (null != files) {
                // One slot per context file; cleanupAESession indexes this array with the same i
                // it uses for getFiles(), getRemoteFileNames(), getFileTypes() and
                // namedRefrences().
                m_lastModifiedDate = new long[files.length];
                for (int i = 0; i < files.length; i++) {
                    m_lastModifiedDate[i] = files[i].lastModified();
                }
            }
        }

        return;
    }

    /**
     * This method is used to check whether the extension is a match
     */
    private boolean isExtensionMatched(String fileTemplate, String filename) {
        boolean bfound = false;
        // Templates made only of wildcards accept every file name.
        if (fileTemplate.equalsIgnoreCase("*") || fileTemplate.equalsIgnoreCase(".*") || fileTemplate.equalsIgnoreCase("*.*")) {
            bfound = true;
        } else {
            String templateExt = null;
            // The template is cut at its first dot, so "*.doc*" becomes ".doc*"; a template
            // without a dot is used whole.
            int index = fileTemplate.indexOf(".");
            if (index >= 0) {
                templateExt = fileTemplate.substring(index);
            } else {
                templateExt = fileTemplate;
            }
            String tmpStr = null;
            // A '*' at any position after the first is cut off and turns on substring matching;
            // for example, ".doc*" becomes ".doc" with id 4. A '*' at position 0 is kept as it is.
            int id = templateExt.lastIndexOf("*");
            if (id > 0) {
                tmpStr = templateExt.substring(0, id);
                templateExt = tmpStr;
            }

            // The file's extension also starts at its first dot, so "a.b.doc" yields ".b.doc";
            // names without a dot, or starting with one, never match here.
            index = filename.indexOf(".");
            if (index > 0) {
                tmpStr = filename.substring(index);
                if (tmpStr.equalsIgnoreCase(templateExt)) {
                    bfound = true;
                } else if (id > 0) {
                    if (tmpStr.toLowerCase().indexOf(templateExt.toLowerCase()) != -1) {
                        bfound = true;
                    }
                }
            }
        }

        return bfound;
    }

    // Checks whether new files were added to the working directory besides the
    // existing dataset files and imports them into the dataset
    private void processNewFiles() throws Exception {
        // Datasets of type ValidationResultLog never receive imported files.
        if (m_datasetContext.getDatasetComponent().getType().equalsIgnoreCase("ValidationResultLog")) {
            return;
        }

        // Check for files added externally to the dataset
        File workingDirFile = new File(m_workingDirName);

        String[] strFileNames = workingDirFile.list();
        int len = strFileNames.length;
        Registry registry = Registry.getRegistry(AEShell.class);
        if (logger.isDebugEnabled()) {
            StringBuilder s = new StringBuilder();
            s.append("New File Count = ");
            s.append(Integer.toString(len)).append('\n');
            s.append("newFileCreatedTime = ").append(Long.toString(m_newFileCreatedTime));
            logger.debug(s.toString());
        }
        if (len == 0) {
            return;
        }

        // Only the base name of the selected file is compared with working directory entries.
        String filename = new File(m_selectedFileName).getName();
        // These three names, the name plus "%", the name plus "~" and "~" plus the name, are
        // deleted as lock files when the selected mime type is text/plain.
        String filenameLockedPercent = filename + "%";
        String filenameLockedTilda = filename + "~";
        String filenameLockedTilda2 = "~" + filename;

        for (int i = 0; i < len; i++) {
            // This deletes the updated file so that we will re-add it anyway.
            if (filename.equals(strFileNames[i])) {
                File file = new File(workingDirFile, strFileNames[i]);
                // The same-named file is removed only while its time still equals the recorded
                // new-file time, or when no time was recorded.
                if ((file.lastModified() == m_newFileCreatedTime) || (m_newFileCreatedTime == Long.MIN_VALUE)) {
                    if (logger.isDebugEnabled()) {
                        logger.debug("Deleting (new) file: " + file.toString());
                    }
                    file.delete();
                }
            }

            // remove the lock files of plain text files
            else if (m_selectedMimeType.equals("text/plain")) {
                if ((strFileNames[i].equals(filenameLockedPercent)) || (strFileNames[i].equals(filenameLockedTilda))
                        || (strFileNames[i].equals(filenameLockedTilda2))) {
                    new File(workingDirFile, strFileNames[i]).delete();
                }
            }
        }

        // The directory is listed again so that the import pass does not see the files deleted
        // above.
        strFileNames = workingDirFile.list();
        len = strFileNames.length;
        if (len == 0) {
            return;
        }

        TCComponentDataset datasetComp = m_datasetContext.getDatasetComponent();
        TCComponentDatasetDefinition initialDSDef = datasetComp.getDatasetDefinitionComponent();

        NamedReferenceContext[] namedRefs = initialDSDef.getNamedReferenceContexts();
        // The parallel arrays are sized to the entry count as an upper bound; namedRefFileCount is
        // both the next free index and the number of files to import.
        String[] allowed_namedRefs = new String[len];
        String[] allowed_fileformats = new String[len];
        String[] allowed_filenames = new String[len];
        String[] allowed_mimetypes = new String[len];
        File allowed_files[] = new File[len];
        int importFileCount = 0;
        int namedRefFileCount = 0;

        // On Windows, for the XMLAuditLog type, nothing is imported: each subdirectory is emptied
        // one level deep and removed, plain files are left in place, and the method returns.
        if ((Platform.getOS().equals("win32")) && datasetComp.getTypeComponent().toString().equals("XMLAuditLog")) {
            for (int j = 0; j < len; j++) {
                File changeFile = new File(workingDirFile, strFileNames[j]);
                if (changeFile.isDirectory()) {
                    File[] deleteFiles = changeFile.listFiles();
                    for (File deleteFile : deleteFiles) {
                        deleteFile.delete();
                    }
                    if (!changeFile.delete()) {
                        logger.info("Unable to delete file: " + changeFile.getAbsoluteFile());
                    }
                }
            }
            return;
        }
        // process exported files for changes
        File[] refFiles = m_datasetContext.getFiles();

        // Each remaining entry is skipped if it is an Office-style "~$" file or an exported file.
        // Otherwise it is matched to a named reference, first by suffix and then by
        // isExtensionMatched, and it is reported when nothing matches.
        for (int i = 0; i < len; i++) {
            boolean found = false; // will flag if one file is picked
            File tmpFile = new File(workingDirFile, strFileNames[i]);

            // skip over files that start with '~$'
            // if the filename matches the file being modfied so as not to confuse it
            // with the existing file when it is not being used it will be removed.
            if (strFileNames[i].startsWith("~$")) {
                int suffixLen = 2;// the prefix '~$' is not used when comparing
                // For "report.doc", the entries "~$port.doc", "~$eport.doc" and "~$report.doc"
                // match the first, second and third test in turn and are skipped.
                if (filename.substring(suffixLen).equals(strFileNames[i].substring(suffixLen))
                        || filename.substring(suffixLen - 1).equals(strFileNames[i].substring(suffixLen))
                        || filename.equals(strFileNames[i].substring(suffixLen))) {
                    continue;
                }
            }

            // skip exported files that have changed to prevent these files from getting
            // added to the dataset again
            if ((refFiles != null) && (refFiles.length > 0)) {
                boolean bBasic = false;
                for (File file : refFiles) {
                    // File.equals compares path names, so an exported file is excluded only if its
                    // path has the same form as the working directory path joined with the entry
                    // name.
                    if (tmpFile.equals(file)) {
                        bBasic = true;
                        break;
                    }
                }
                if (bBasic) {
                    if (logger.isDebugEnabled()) {
                        logger.debug("excluding exported file= " + tmpFile.toString());
                    }
                    continue;
                }
            }

            String currFileName = tmpFile.getName();

            if (namedRefs != null) {
                for (NamedReferenceContext namedRef : namedRefs) {
                    String fileTemplate = namedRef.getFileTemplate();
                    // keep the extension part of the file template and check if the
                    // file ends with it
                    int pos = fileTemplate.indexOf(".");
                    // Example: "*.txt" becomes ".txt", so "notes.txt" matches; the endsWith test
                    // is case-sensitive, and the first named reference that matches wins.
                    if (pos > -1) {
                        fileTemplate = fileTemplate.substring(pos);
                    }
                    if (!currFileName.endsWith(fileTemplate)) {
                        continue;
                    }
                    allowed_namedRefs[namedRefFileCount] = namedRef.getNamedReference();
                    allowed_fileformats[namedRefFileCount] = namedRef.getFileFormat();
                    allowed_filenames[namedRefFileCount] = tmpFile.getPath();
                    // Imported files are passed with a null mime type.
                    allowed_mimetypes[namedRefFileCount] = null;
                    allowed_files[namedRefFileCount] = tmpFile;
                    namedRefFileCount++;
                    found = true;
                    break;
                }
                if (!found) {
                    // found to be true when one of namedref - file template match
                    for (NamedReferenceContext namedRef : namedRefs) {
                        // This second pass ignores case and supports trailing wildcards, so
                        // "NOTES.TXT" can match "*.txt" here although it failed the suffix test
                        // above.
                        if (isExtensionMatched(namedRef.getFileTemplate(), currFileName)) {
                            allowed_namedRefs[namedRefFileCount] = namedRef.getNamedReference();
                            allowed_fileformats[namedRefFileCount] = namedRef.getFileFormat();
                            allowed_filenames[namedRefFileCount] = tmpFile.getPath();
                            allowed_mimetypes[namedRefFileCount] = null;
                            allowed_files[namedRefFileCount] = tmpFile;
                            namedRefFileCount++;
                            found = true;
                            break;
                        }
                    }
                }
            }

            if (!found) {
                // No named reference matches: report that the file cannot be imported
                String filesremoved = null;
                // The reported extension starts at the last dot, so "data.tar.gz" reports ".gz"; a
                // name with no dot, or one that starts with a dot, reports "*".
                int pos2 = currFileName.lastIndexOf(".");
                if (pos2 > 0) {
                    filesremoved = currFileName.substring(pos2);
                } else {
                    filesremoved = "*";
                }

                StringBuilder msgBuf = new StringBuilder();
                msgBuf.append(registry.getString("unableImportFile.MSG1"));
                msgBuf.append(" ");
                msgBuf.append(tmpFile.getPath());
                StringBuilder msgBuf2 = new StringBuilder();
                msgBuf2.append(registry.getString("unableImportFile.MSG2"));
                msgBuf2.append(" '");
                msgBuf2.append(filesremoved);
                msgBuf2.append("'. ");
                msgBuf2.append(tmpFile.getPath());
                msgBuf2.append(" ");
                msgBuf2.append(registry.getString("unableImportFile.MSG3"));

                // Without a display, the message goes to the log instead of a dialog, and
                // processing continues with the next entry.
                if (GraphicsEnvironment.isHeadless()) {
                    logger.error(msgBuf.toString() + ": " + msgBuf2.toString());
                } else {
                    MessageBox.post(msgBuf.toString(), msgBuf2.toString(), registry.getString("unableImportFile.TITLE"),
                            1);
                }
            }
        }

        // Begin import
        if ((namedRefFileCount > 0) && datasetComp.isEditable()) {
            // All matched files are imported in one call into m_version0, and only when the
            // context dataset is editable; otherwise they stay in the working directory.
            m_version0.setFiles(allowed_filenames, allowed_fileformats, allowed_mimetypes, allowed_namedRefs);
            m_fileSaved = true;

            importFileCount = 0;
            // now all file saved out of working dir should be removed
            while (importFileCount < namedRefFileCount) {
                // Each imported file is deleted from the working directory; a failed delete is
                // logged and processing continues.
                boolean bRes = allowed_files[importFileCount].delete();
                if (!bRes) {
                    logger.info("File " + allowed_files[importFileCount].getAbsoluteFile() + " not deleted.");
                }

                importFileCount++;
            }
        }
    }

    /**
     * Returns the absolute paths of the working directory's entries joined by ", ", for
     * substitution into the deletion prompt; it returns null when the directory is empty or cannot
     * be listed.
     */
    private String retrieveWorkingDirFileNames() {
        String workingDirFileNames = null;
        File workingDirFile = new File(m_workingDirName);
        if (logger.isDebugEnabled()) {
            logger.debug(this + ".removeFiles(): WorkingDir [" + workingDirFile + "]");
        }
        StringBuilder rtnValue = new StringBuilder();
        String[] strFileNames = workingDirFile.list();
        int len = strFileNames == null ? 0 : strFileNames.length;
        if (logger.isDebugEnabled()) {
            logger.debug("WorkingDir [" + workingDirFile + "] contains " + len + " files");
        }
        for (short i = 0; i < len; i++) {
            File file = new File(workingDirFile, strFileNames[i]);
            rtnValue.append(file.getAbsoluteFile() + ", ");
        }

        if (rtnValue != null && rtnValue.length() > 0) {
            // drop the trailing separator
            workingDirFileNames = rtnValue.substring(0, rtnValue.length() - 2);
        }
        return workingDirFileNames;
    }

    /**
     * Deletes the entries directly inside the working directory, then the directory itself when it
     * was generated; a non-empty subdirectory fails File.delete and is only logged.
     */
    private void removeFiles() {
        if (m_removeFilesAtComplete) {
            File workingDirFile = new File(m_workingDirName);
            if (logger.isDebugEnabled()) {
                logger.debug(this + ".removeFiles(): WorkingDir [" + workingDirFile + "]");
            }
            String[] strFileNames = workingDirFile.list();
            int len = strFileNames == null ? 0 : strFileNames.length;
            if (logger.isDebugEnabled()) {
                logger.debug("WorkingDir [" + workingDirFile + "] contains " + len + " files");
            }
            for (short i = 0; i < len; i++) {
                File file = new File(workingDirFile, strFileNames[i]);
                try {
                    if (logger.isDebugEnabled()) {
                        logger.debug("Deleting file [" + file + "] from WorkingDir [" + workingDirFile + "]");
                    }
                    boolean bRes = file.delete();
                    if (!bRes) {
                        logger.info("Unable to delete file :" + file.getAbsolutePath());
                    }
                } catch (SecurityException e) {
                    if (logger.isDebugEnabled()) {
                        logger.debug(
                                "Unable to delete file [" + file + "] from WorkingDir [" + workingDirFile + "], error ignored...");
                    }
                }
            }
            // include the workingDirFile only if the dir is generated
            if (!m_userDefinedDir && !workingDirFile.delete()) {
                logger.info("Failed to delete directory " + workingDirFile.getAbsolutePath());
            }
        }
    }

    /**
     * Runs when the external Shell job ends. It decides between the error path, the action
     * objects, and either a post-action shell or an immediate cleanupAESession.
     */
    @Override
    public void done(IJobChangeEvent event) {
        TCComponentDataset datasetComp = m_datasetContext.getDatasetComponent();
        // The statefulness state is released first, so it is freed even when the tool is missing
        // or an exception follows.
        setAppShellActiveVerdict(false);

        // The cast requires that this listener is added only to com.teamcenter.rac.util.Shell
        // jobs.
        Shell shell = (Shell) event.getJob();

        if (logger.isDebugEnabled()) {
            logger.debug("exitCode = " + Integer.toString(shell.getExitValue()));
        }

        try {
            // Exit value reported when the tool could not be found. The reservation is cancelled
            // only when this shell holds it (state 1), and the working files are removed only if
            // the user picks choice 2. The tool-not-found error is then shown and the method
            // returns.
            if (shell.getExitValue() == AE_tool_not_found) {
                if (m_checkedOutState == 1) {
                    try {
                        m_session.getReservationService().cancelReservation(datasetComp);
                    } catch (TCException unreserveTcException1) {
                        // ignored
                    }
                }
                Registry registry = Registry.getRegistry(AEShell.class);
                String tempFilesList = retrieveWorkingDirFileNames();

                org.eclipse.swt.widgets.Shell activeshell = PlatformHelper.getCurrentWorkbenchWindow().getShell();
                String title = registry.getString(AEShell.TEMP_FILE_DELETION_WARNING + ".TITLE");
                String msg = registry.getStringWithSubstitution(AEShell.TEMP_FILE_DELETION_WARNING + ".MSG", tempFilesList);

                int choice = ConfirmDialog.prompt(activeshell, title, msg);

                if (choice == 2) {
                    removeFiles();
                }

                // The alias XML file is deleted whatever the user chose in the prompt.
                deleteAliasXMLFile();

                // The shell leaves the session's manager before the error is shown.
                m_session.getAEShellManager().removeShell(this);
                MessageBox.post(new TCException(Registry.getRegistry(AEShell.class).getString("toolNotFound")));
                return;
            }

            String type = datasetComp.getType();
            Registry myRegistry = Registry.getRegistry(AEShell.class);
            String defaultToolObjId = null;

            // Default tool and selected tool are compared by their toString values.
            TCComponent defaultTool = datasetComp.getDefaultTool();
            if (defaultTool != null) {
                defaultToolObjId = defaultTool.toString();
            }

            String actKey = null;
            // When the selected tool is the default tool and getApplRegKey returns "CAE", the key
            // becomes "CAE.ACTION_OBJECT"; otherwise it is the dataset type plus the suffix.
            if (askSelectedTool().toString().equals(defaultToolObjId)) {
                String applReg = getApplRegKey(type, m_session);

                if (applReg != null) {
                    actKey = applReg + AEShell.ACTION_OBJECT_SUFFIX;
                }
            }

            if (actKey == null) {
                actKey = type + AEShell.ACTION_OBJECT_SUFFIX;
            }

            String[] actionStrings = myRegistry.getStringArray(actKey, null, null);

            if (actionStrings == null) {
                // fall back to the entry registered on the class
                actionStrings = myRegistry.getStringArray(datasetComp.getTCClass().toString() + AEShell.ACTION_OBJECT_SUFFIX,
                        null, null);
            }

            // Run action object
            if (actionStrings != null) {
                boolean proceed = true;
                InterfaceDatasetAction action;
                // Each action's postProcess result decides whether later actions run; false stops
                // the loop, and a class that Instancer cannot create (null) is skipped.
                for (int i = 0, n = actionStrings.length; i < n && proceed; i++) {
                    action = null;
                    action = (InterfaceDatasetAction) Instancer.newInstance(actionStrings[i]);
                    if (action != null) {
                        proceed = action.postProcess(datasetComp, m_workingDirName, shell.getExitValue());
                    }
                }
            }

            TCComponentDatasetDefinition initialDSDef = datasetComp.getDatasetDefinitionComponent();
            TCComponent tool = askSelectedTool();
            // The post action is looked up for the selected tool and the action code.
            TCComponent postActionTool = initialDSDef.getPostAction(tool, m_selectedAction);
            String postActionToolMimeType = null;

            if (postActionTool != null) {
                postActionToolMimeType = initialDSDef.getToolMimeType(postActionTool);
            }

            // get PostAction info
            if ((postActionTool != null) && (postActionToolMimeType != null) && (postActionToolMimeType.length() > 0)) {

                String postActionToolParams[] = initialDSDef.getPostActionParameters(tool, m_selectedAction);

                // The post-action command line is built from the selected file name, named
                // reference and action; if it is null or empty, no command is set.
                String[] cmdLine = datasetComp.buildInputParams(askSelectedFileName(), postActionToolParams,
                        askSelectedNamedRef(), m_selectedAction);

                AIFShell PostActionShell = new AIFShell("");

                if ((cmdLine != null) && (cmdLine.length > 0)) {
                    PostActionShell.setCommand(cmdLine);
                }

                PostActionShell.setMimeType(postActionToolMimeType);
                // The listener receives this shell, so the post-action job's completion can refer
                // back to this instance.
                PostActionShell.addJobChangeListener(new PostActionShell(this));

                // Action codes other than 2, 3, 4 and 9 leave the post-action shell's action
                // unset.
                if ((m_selectedAction == 3) || (m_selectedAction == 4)) {
                    PostActionShell.setAction("O");
                } else if ((m_selectedAction == 2) || (m_selectedAction == 9)) {
                    PostActionShell.setAction("P");
                }

                logger.debug("starting PostActionShell");
                PostActionShell.start();
            } else {
                // With no post-action tool, or one without a mime type, cleanup runs at once in
                // this listener.
                cleanupAESession();
            }

        } catch (TCException tcException) {
            // A TCException follows the same steps as the tool-not-found path: cancel a held
            // reservation, prompt about temp files, delete the alias XML file, leave the manager,
            // and post the error.
            if (m_checkedOutState == 1) {
                try {
                    m_session.getReservationService().cancelReservation(datasetComp);
                } catch (TCException unreserveTcException) {
                    // ignored
                }
            }
            Registry registry = Registry.getRegistry(AEShell.class);
            String tempFilesList = retrieveWorkingDirFileNames();
            org.eclipse.swt.widgets.Shell activeshell = PlatformHelper.getCurrentWorkbenchWindow().getShell();
            String title = registry.getString(AEShell.TEMP_FILE_DELETION_WARNING + ".TITLE");
            String msg = registry.getStringWithSubstitution(AEShell.TEMP_FILE_DELETION_WARNING + ".MSG", tempFilesList);

            int choice = ConfirmDialog.prompt(activeshell, title, msg);

            if (choice == 2) {
                removeFiles();
            }

            deleteAliasXMLFile();

            m_session.getAEShellManager().removeShell(this);
            MessageBox.post(tcException);
        } catch (Exception tcException) {
            // Any other exception is only displayed; there is no prompt, and the shell is not
            // removed from the session's manager here.
            MessageBox.post(tcException);
        }
    }

    /**
     * Writes the application's changes back and releases resources. Upload and import happen only
     * for action codes 3 and 4; the remaining steps, deletion, manager removal and setting the
     * default tool, run for every action unless an earlier return is taken.
     */
    void cleanupAESession() throws Exception {
        // Save changes of the modified files.
        File[] file = m_datasetContext.getFiles();
        String[] remoteFiles = m_datasetContext.getRemoteFileNames();
        String[] fileTypes = m_datasetContext.getFileTypes();
        String[] namedReference = m_datasetContext.namedRefrences();
        // The action code checked here comes from the context, not from m_selectedAction.
        int actionCode = m_datasetContext.performedAction();
        m_fileSaved = false;
        TCComponentDataset datasetComp = m_datasetContext.getDatasetComponent();

        if ((actionCode == 3) || (actionCode == 4)) {

            if (logger.isDebugEnabled()) {
                logger.debug("actionCode = " + Integer.toString(actionCode));
            }

            // The static uploading flag is set for the whole save block; it is reset before each
            // return inside the block and at the block's end.
            TCComponentDataset.setUploadingFlag(true);

            // Save changes...
            ArrayList<File> modifiedFiles = new ArrayList<>();
            ArrayList<String> modifiedRemoteFiles = new ArrayList<>();
            ArrayList<String> modifiedFileTypes = new ArrayList<>();
            ArrayList<String> modifiedNamedReference = new ArrayList<>();

            // Modified files to check.
            if (file != null) {
                for (int i = 0; i < file.length; i++) {
                    File ifile = file[i];
                    if (logger.isDebugEnabled()) {
                        logger.debug("Processing Exported File= " + ifile.toString());
                    }
                    // Example: a recorded time of 1000 and a current time of 2000 make file i
                    // modified; a file the application deleted is skipped. All four lists take
                    // index i together.
                    if (ifile.exists() && (ifile.lastModified() != m_lastModifiedDate[i])) {
                        if (logger.isDebugEnabled()) {
                            logger.debug("Modified File= " + ifile.toString());
                        }
                        modifiedFiles.add(ifile);
                        modifiedRemoteFiles.add(remoteFiles[i]);
                        modifiedFileTypes.add(fileTypes[i]);
                        modifiedNamedReference.add(namedReference[i]);
                    }
                }

                if (!modifiedFiles.isEmpty()) {
                    try {
                        // Upload requires a reservation; without one, a message is shown and the
                        // method returns without deleting anything, so the edits stay in the
                        // working directory.
                        if (!m_session.getReservationService().isReserved(datasetComp)) {
                            Registry registry = Registry.getRegistry(AEShell.class);

                            StringBuilder msgBuf = new StringBuilder();
                            msgBuf.append(registry.getString("notReserved.MSG1"));
                            msgBuf.append('\n');
                            msgBuf.append(m_workingDirName);
                            if (GraphicsEnvironment.isHeadless()) {
                                logger.error(msgBuf.toString());
                            } else {
                                MessageBox.post(msgBuf.toString(), registry.getString("notReserved.TITLE"),
                                        1);
                            }

                            TCComponentDataset.setUploadingFlag(false);
                            m_session.getAEShellManager().removeShell(this);

                            return;
                        }

                        File ifiles[] = modifiedFiles.toArray(new File[modifiedFiles.size()]);
                        String sremoteFiles[] = modifiedRemoteFiles.toArray(new String[modifiedRemoteFiles.size()]);
                        String sfileTypes[] = modifiedFileTypes.toArray(new String[modifiedFileTypes.size()]);
                        String sreference[] = modifiedNamedReference.toArray(new String[modifiedNamedReference.size()]);
                        // The four arrays stay index-aligned from the loop above, which
                        // replaceFiles needs in order to pair each file with its remote name, type
                        // and reference.
                        datasetComp.validateFiles(datasetComp, ifiles);

                        datasetComp.replaceFiles(ifiles, sremoteFiles, sfileTypes, sreference);

                        m_fileSaved = true;
                    } catch (TCException tcexception) {
                        // On upload failure, the flag is reset and the shell removed first; a held
                        // reservation is then cancelled and the error reported, and the exported
                        // files are kept.
                        TCComponentDataset.setUploadingFlag(false);
                        m_session.getAEShellManager().removeShell(this);

                        if (m_checkedOutState == 1) {
                            try {
                                m_session.getReservationService().cancelReservation(datasetComp);
                            } catch (TCException unreserveTcException) {
                                // ignored
                            }
                        }

                        Registry registry = Registry.getRegistry(AEShell.class);

                        StringBuilder msgBuf = new StringBuilder();
                        msgBuf.append(registry.getString("unableUploadFile.MSG1"));
                        msgBuf.append(tcexception.getLocalizedMessage());
                        msgBuf.append('\n');
                        msgBuf.append('\n');
                        msgBuf.append(m_workingDirName);
                        msgBuf.append('\n');
                        msgBuf.append(registry.getString("unableUploadFile.MSG2"));
                        if (GraphicsEnvironment.isHeadless()) {
                            logger.error(msgBuf.toString(), tcexception);
                        } else {
                            MessageBox.post(tcexception.getError(), msgBuf, registry.getString("unableUploadFile.TITLE"),
                                    1);
                        }

                        return;
                    }
                }

                // The exported files are deleted after a successful upload, or when none were
                // modified.
                if (m_removeFilesAtComplete) {
                    // Delete exported temp files
                    for (short i = 0; i < file.length; i++) {
                        File exportedFile = file[i];
                        boolean bResult = exportedFile.delete();
                        if (!bResult) {
                            logger.error("Exported File [" + exportedFile.toString() + "] Delete Failed");
                        } else {
                            if (logger.isDebugEnabled()) {
                                logger.debug("Exported File [" + exportedFile.toString() + "] Removed");
                            }
                        }
                    }
                }

                deleteAliasXMLFile();

            }

            // After replaceFiles the context dataset's uid may no longer be valid, so m_version0
            // is used for the reservation steps below.
            if (!datasetComp.isValidUid()) {
                datasetComp = m_version0;
            }

            try {
                // Runs after the exported files were deleted, so the listing it scans no longer
                // includes them.
                processNewFiles();

                // For a checked-out dataset with state 1: modified files lead to unreserve,
                // unmodified ones to cancelReservation, the latter only when not read-only.
                if (datasetComp.isCheckedOut()) {
                    if (!modifiedFiles.isEmpty()) {
                        if (m_checkedOutState == 1) {
                            m_session.getReservationService().unreserve(datasetComp);
                        }
                    } else {
                        if (!datasetComp.isValidUid()) {
                            datasetComp = m_version0;
                        }
                        if ((m_checkedOutState == 1) && !m_readOnly) {
                            m_session.getReservationService().cancelReservation(datasetComp);
                        }

                    }

                    // Called only for state 1 after the reservation change; its return value is
                    // not used.
                    if (m_checkedOutState == 1) {
                        datasetComp.getAllVersions();
                    }
                }
            } catch (TCException tce) {

                // Reservation and import errors are reported, not thrown, and the flag is then
                // reset below.
                if (GraphicsEnvironment.isHeadless()) {
                    logger.error(tce.getLocalizedMessage(), tce);
                } else {
                    MessageBox.post(tce);
                }
            } catch (IOException ioe) {
                logger.error(ioe.getLocalizedMessage(), ioe);
            }

            TCComponentDataset.setUploadingFlag(false);
        }

        File workingDirFile = new File(m_workingDirName);

        if (m_removeFilesAtComplete) {
            // One case needs to handle differently : when no action required then, there
            // may be a case when dataset remains opened in external application when
            // session terminates.
            // Now most important step is to release the locks and delete exported files
            // asap when session ends.
            if ((m_checkedOutState == 0) && (m_selectedAction == 2 || m_selectedAction == 9) && (file != null)) {
                // Task 1 - add session logout listener to delete the working dir + files
                m_session.addSessionLogoutListener(new InterfaceAIFSessionLogoutListener() {

                    // At logout, deletes the exported files captured in 'file' and then the
                    // working directory if it is empty, whatever m_userDefinedDir is.
                    @Override
                    public void sessionLogout(AbstractAIFSession session) {
                        // Task 2 - delete exported files
                        for (short i = 0; i < file.length; i++) {
                            File exportedFile = file[i];
                            boolean bResult = exportedFile.delete();

                            if (!bResult) {
                                logger.info("Unable to delete file: " + exportedFile.getAbsolutePath());
                            }
                        }

                        // Task 1 - delete working dir if it is empty
                        String[] s = workingDirFile.list();

                        if (((s == null) || (s.length == 0)) && !workingDirFile.delete()) {
                            logger.info("Unable to delete directory" + workingDirFile.getAbsolutePath());
                        }
                    }
                });

            }

            // If work dir is empty and was generated, delete it.
            if (((workingDirFile.list()).length == 0) && !m_userDefinedDir && !workingDirFile.delete()) {
                logger.info("Unable to delete directory" + workingDirFile.getAbsolutePath());
            }

            deleteAliasXMLFile();
        }
        // Normal completion removes this shell from the session's manager here.
        m_session.getAEShellManager().removeShell(this);

        // The selected tool becomes the default only after files were saved with action 4; any
        // failure is ignored.
        if (m_fileSaved && (m_selectedAction == 4)) {
            try {
                m_selectedDataset.setDefaultTool(m_selectedTool);
            } catch (Exception ex) {
            }
        }

        // datasetComp may be m_version0 at this point, if the context dataset's uid became
        // invalid.
        datasetComp.resetInIcContext();

        return;
    }

    public void setSelectedFileName(String selectedFileName) {
        this.m_selectedFileName = selectedFileName;
    }

    void setSelectedNamedRef(String selectedNamedRef) {
        this.m_selectedNamedRef = selectedNamedRef;
    }

    public void setSelectedDataset(TCComponentDataset selectedDataset) {
        this.m_selectedDataset = selectedDataset;
    }

    void setExportedFiles(File[] exportedFiles) {
        this.m_exportedFiles = exportedFiles;
    }

    void setSelectedMimeType(String selectedMimeType) {
        this.m_selectedMimeType = selectedMimeType;
    }

    public void setSelectedTool(TCComponent selectedTool) {
        this.m_selectedTool = selectedTool;
    }

    void setSearchBy(String searchBy) {
        this.m_searchBy = searchBy;
    }

    /**
     * Sets the dataset that processNewFiles imports new files into, and the fallback when the
     * context dataset's uid is invalid.
     */
    void setRev0DS(TCComponentDataset version0) {
        this.m_version0 = version0;
    }

    void setReserveOption(int checkedOutState) {
        this.m_checkedOutState = checkedOutState;
    }

    /**
     * Reads f's current modification time; processNewFiles deletes the same-named working file
     * only while its time still equals this value.
     */
    void setNewFileCreatedTime(File f) {
        m_newFileCreatedTime = f.lastModified();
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
     * Synchronized on this; a state is registered only when none is held and unregistered only
     * when one is, so calling true twice registers once and calling false twice unregisters once.
     */
    protected void setAppShellActiveVerdict(boolean mode) {
        synchronized (this) {
            if (mode) {
                if (0 == m_statefulnessReg) {
                    m_statefulnessReg = TcStatefulnessUtil.registerState(m_session, "Edit");
                }
            } else {
                if (0 < m_statefulnessReg) {
                    TcStatefulnessUtil.unregister(m_session, m_statefulnessReg);
                    m_statefulnessReg = 0;
                }
            }
        }
        return;
    }

    /**
     * Returns "CAE" only when TC_encapsulation_application_key lists "CAE" and CAE_analysis_tools
     * contains typeName exactly; otherwise, or when either preference is missing, it returns null.
     */
    private String getApplRegKey(String typeName, TCSession session) {
        String rValue = null;
        TCPreferenceService tcPreferenceService = session.getPreferenceService();
        String modes[] = tcPreferenceService.getStringValues("TC_encapsulation_application_key");
        String toolsUsingEncapsulation[] = tcPreferenceService.getStringValues("CAE_analysis_tools");

        if ((modes == null) || (toolsUsingEncapsulation == null)) {
            // preference missing do nothing.
            rValue = null;
        } else {
            // encapsulated mode for any CAE dataset type
            for (String mode : modes) {
                if (mode.equals("CAE")) { // found encapsulation mode
                    for (String element : toolsUsingEncapsulation) {
                        if (typeName.equals(element)) {// found dataset type defined
                            rValue = "CAE";// encapsulation mode matches with dataset type
                            break;
                        }
                    }
                }
            }
        }
        return rValue;
    }

    @Override
    public String toString() {
        // detailed member summary only when debug logging is enabled
        StringBuilder outString = new StringBuilder(super.toString());
        if (logger.isDebugEnabled()) {
            try {
                // The buffer was filled with Object.toString(); it is cleared so the identity text
                // does not come before the summary.
                outString.delete(0, outString.length());
                outString.append(getClass().getName()).append("\n");
                outString.append("    DatasetContext [").append(m_datasetContext == null ? "" : m_datasetContext.toString())
                        .append("]\n");
                outString.append("    userDefinedDir [").append(m_userDefinedDir).append("]\n");
                outString.append("    workingDirName [").append(m_workingDirName).append("]\n");
                outString.append("    selectedAction ").append(TCComponentDataset.getAction(m_selectedAction)).append("\n");
                if (m_selectedDataset == null) {
                    outString.append("    TCComponentDataset [").append(m_selectedDataset).append("]\n");
                } else {
                    outString.append("    TCComponentDataset [").append(m_selectedDataset).append("] ");
                    outString.append(" uid ").append(m_selectedDataset.getUid()).append(", type [")
                            .append(m_selectedDataset.getType()).append("]\n");
                }
                if (m_version0 == null) {
                    outString.append("    version0Dataset [").append(m_version0).append("]\n");
                } else {
                    outString.append("    version0Dataset [").append(m_version0).append("]");
                    outString.append(" uid ").append(m_version0.getUid()).append(", type [").append(m_version0.getType())
                            .append("]\n");
                }

                outString.append("    TCComponentDataset [").append(m_selectedDataset).append("]\n");
                outString.append("    version0Dataset [").append(m_version0).append("]\n");
                outString.append("    Tool [").append(m_selectedTool).append("]\n");
                outString.append("    selectedFileName [").append(m_selectedFileName).append("]\n");
                outString.append("    selectedNamedRef [").append(m_selectedNamedRef).append("]\n");
                outString.append("    selectedMimeType [").append(m_selectedMimeType).append("]\n");
                outString.append("    searchBy [").append(m_searchBy).append("]\n");

                int numFiles = m_exportedFiles == null ? 0 : m_exportedFiles.length;
                outString.append(numFiles).append(" exported files:\n");
                for (int i = 0; i < numFiles; i++) {
                    outString.append("    [").append(m_exportedFiles[i].toString()).append("]\n");
                }

                outString.append("    checkedOutState ").append(m_checkedOutState).append("]\n");
                outString.append("    fileSaved [").append(m_fileSaved).append("]\n");
                outString.append("    removeFilesAtComplete [").append(m_removeFilesAtComplete).append("]\n");
            } catch (Exception ex) {
                logger.error(ex.getLocalizedMessage(), ex);
            }
        }
        return outString.toString();
    }

    /**
     * Deletes the file at AliasOpenAction.ouputXMLFilePath only when the license check passes and
     * the path is set; done() and cleanupAESession may both call it, and a missing file is
     * skipped.
     */
    private void deleteAliasXMLFile() {
        try {
            CheckTcAEGMOLicense gmoLicCheck = new CheckTcAEGMOLicense();
            if (gmoLicCheck.checkGMOLicense()) {
                String aliasXMLFPath = AliasOpenAction.ouputXMLFilePath;
                if (aliasXMLFPath != null) {
                    File xmlFile = new File(aliasXMLFPath);
                    if (xmlFile.exists() && !xmlFile.delete()) {
                        logger.info("Unable to delete file: " + xmlFile.getAbsolutePath());
                    }
                }
            }
        } catch (Exception e) {
            logger.error(e.getLocalizedMessage(), e);
        }
    }

    /**
     * Sets the flag that makes cleanupAESession keep the reservation of an unmodified dataset.
     */
    public void setReadOnly(boolean mode) {
        this.m_readOnly = mode;
    }
}
