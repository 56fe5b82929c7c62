/*
 * Represents a dataset on the client: it reads and changes the dataset's files and named
 * references, and it launches external tools on files exported from it. Nearly every file
 * operation casts the type component to TCComponentDatasetType and passes this dataset to it.
 * Removals and purge then fire a change event. Opening goes through open(boolean), which tries in
 * turn the app launcher, advanced encapsulation, an office start built from url and cookie, and
 * finally open(boolean, boolean). That last path may reserve the dataset, creates a working
 * directory, and calls prepareToolForLaunching. There a tool and a named reference are chosen,
 * files are exported and an AEShell is registered with the session's AEShellManager. launchingTool
 * then runs a pre-action shell or toolStartUp. The static reqDir holds the last working directory
 * for every instance, and paramArrayList is cleared and refilled on each toolStartUp call.
 */
package com.teamcenter.rac.kernel;

import com.teamcenter.rac.aif.AIFShell;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponentOpen;
import com.teamcenter.rac.filetransfer.IFileManager;
import com.teamcenter.rac.services.IDocumentManagementService;
import com.teamcenter.rac.util.FileUtility;
import com.teamcenter.rac.util.Instancer;
import com.teamcenter.rac.util.OSGIUtil;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.log.Debug;

import java.io.File;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.eclipse.core.runtime.Assert;
import org.eclipse.core.runtime.Platform;
import org.xml.sax.SAXException;

/**
 * A dataset: one or more files, reached through the named references of its dataset type,
 * together with the tools that open and print them.
 */
public class TCComponentDataset extends TCComponent implements InterfaceAIFComponentOpen, Comparable<TCComponentDataset> {

    /**
     * Class-wide logger; the static block below can raise it to debug level, and most methods
     * check isDebugEnabled before building their messages.
     */
    private static final Logger logger = Logger.getLogger(TCComponentDataset.class);

    static {
        // Runs once when the class loads: when the "dataset" debug switch is on and the logger is
        // not already at debug level, the level is forced to DEBUG.
        if (!logger.isDebugEnabled() && Debug.isOn("dataset"))
            logger.setLevel(Level.DEBUG);
    }

    /**
     * Orders datasets by their display string, so two distinct datasets with equal strings compare
     * as 0; a null argument throws NullPointerException.
     */
    @Override
    public int compareTo(TCComponentDataset dataset) {
        return toString().compareTo(dataset.toString());
    }

    /**
     * Creates and returns a new working directory under the export directory, named
     * tc_<user>_<open shell count>_<milliseconds>. Example: export dir /tmp, user u1, 2 shells
     * open, time 1000 gives /tmp/tc_u1_2_1000. The path is also stored as the shared current
     * working directory.
     */
    public String getWorkingDir() throws TCException {
        // The millisecond time together with the shell count makes each name distinct between
        // calls; if the same path already exists, it is reused rather than recreated.
        long ljInitStr = (new Date()).getTime();
        String s1 = FileUtility.getExportDir();
        TCSession session = getSession();
        String s3 = session.getUserName();
        AEShellManager aeShellManager = session.getAEShellManager();
        int i = aeShellManager.size();
        String s = (new StringBuilder()).append("tc_").append(s3).append("_").append(i).append("_").append(ljInitStr).toString();
        s1 = (new StringBuilder()).append(s1).append(File.separator).append(s).toString();

        // Rejects paths that hold characters not allowed by FileUtility before touching the disk;
        // the message joins the generic invalid-path text and, on the next line, the offending
        // part formatted into the invalid-character text.
        if (!FileUtility.isValidPathString(s1)) {
            Registry registry = Registry.getRegistry(FMSDelegateCommon.class);
            String s5 = registry.getString(FileUtility.getInvalidPathMessage());
            String s7 = FileUtility.getInvalidPathString(s1);
            String s8 = MessageFormat.format(registry.getString(FileUtility.getInvalidPathCharacterMessage()), new Object[] { s7 });
            String errorMessage = (new StringBuilder()).append(s5).append(System.getProperty("line.separator")).append(s8).toString();
            throw new TCException(errorMessage);
        }

        // mkdir creates only the last level, so the export directory itself must already exist;
        // when the directory already exists, exists() short-circuits and it is returned as is.
        File file = new File(s1);
        if (!file.exists() && !file.mkdir()) {
            Registry registry = getSession().getRegistry();

            // Failure to create the directory is reported with the registry's createDirFailed
            // text, the path, and the checkTCExportDir hint.
            String errorMessage = registry.getString("createDirFailed") + ' ' + s1 + "\n\n" + registry.getString("checkTCExportDir");
            throw handleException(errorMessage);
        } else {
            // Stores the path in the static reqDir, so getCurrentWorkingDir on any dataset returns
            // the directory made most recently, not necessarily this dataset's.
            setCurrentWorkingDir(s1);
            return s1;
        }
    }

    /**
     * Deletes each entry directly inside the directory and then the directory itself; it does not
     * recurse. A subdirectory is removed only if empty, and when anything remains the final delete
     * returns false, which is only logged at debug level.
     */
    public void removeWorkingDir(String s) throws TCException {

        // Eclipse's Assert.isTrue throws AssertionFailedException with the given message when the
        // check fails, whatever the JVM assertion setting.
        Assert.isTrue(FileUtility.isValidPathString(s),
                      (new StringBuilder()).append(Registry.getRegistry(FileUtility.class).getString(FileUtility.getInvalidPathMessage()))
                                           .append(" - ").append(s).toString());

        File file = new File(s);
        // list returns null when the path is not a readable directory; then the method returns
        // without deleting anything.
        String as[] = file.list();
        if (as == null) {
            return;
        }

        for (int i = 0, j = as.length; i < j; i++) {
            File file1 = new File(file, as[i]);
            try {
                // The result of delete is ignored; only a SecurityException is turned into a
                // TCException, which stops the loop and leaves the remaining entries.
                file1.delete();
            } catch (SecurityException ex) {
                throw handleException(ex);
            }
        }

        // A directory that still holds entries or could not be removed is left in place and only
        // logged, not reported to the caller.
        if (!file.delete()) {
            if (logger.isDebugEnabled())
                logger.debug((new StringBuilder()).append("Unable to delete directory: ").append(file.getAbsolutePath()).toString());
        }
    }

    /**
     * Returns every component held under the named reference s, as resolved by the dataset type.
     */
    public TCComponent[] getNamedRefComponents(String s) throws TCException {
        return ((TCComponentDatasetType) getTypeComponent()).getNamedRefComponents(this, s);
    }

    /**
     * Gives the first component under the named reference, or null when the type returns null or
     * an empty array.
     */
    public TCComponent getNamedRefComponent(String namedRef) throws TCException {
        TCComponent[] namedRefComps = ((TCComponentDatasetType) getTypeComponent()).getNamedRefComponents(this, namedRef);
        if (namedRefComps != null && namedRefComps.length >= 1) {
            return namedRefComps[0];
        }
        return null;
    }

    /**
     * The highest revision number is computed by the dataset type for this dataset.
     */
    public int getHighestRevision() throws TCException {
        return ((TCComponentDatasetType) getTypeComponent()).getHighestRevision(this);
    }

    /**
     * The file getters pass this dataset first, then their arguments in the same order, to the
     * dataset type's matching method.
     */
    public File[] getFiles(String s) throws TCException {
        return ((TCComponentDatasetType) getTypeComponent()).getFiles(this, s);
    }

    public File[] getFiles(String s, String s1) throws TCException {
        return ((TCComponentDatasetType) getTypeComponent()).getFiles(this, s, s1);
    }

    public File getFile(String s, String s1, String s2) throws TCException {
        return ((TCComponentDatasetType) getTypeComponent()).getFile(this, s, s1, s2);
    }

    public File getFile(String s, String s1) throws TCException {
        return ((TCComponentDatasetType) getTypeComponent()).getFile(this, s, s1);
    }

    /**
     * Replacement is done by the dataset type with the four arrays passed through unchanged; no
     * change event is fired here.
     */
    public void replaceFiles(File afile[], String as[], String as1[], String as2[]) throws TCException {
        ((TCComponentDatasetType) getTypeComponent()).replaceFiles(this, afile, as, as1, as2);
    }

    /**
     * revise and latest return datasets produced by the dataset type, which may be other instances
     * than this one.
     */
    public TCComponentDataset revise() throws TCException {
        return ((TCComponentDatasetType) getTypeComponent()).revise(this);
    }

    public TCComponentDataset latest() throws TCException {
        return ((TCComponentDatasetType) getTypeComponent()).latest(this);
    }

    /**
     * The setFiles overloads and setFilesforFileTransfer pass their arrays straight to the dataset
     * type with this dataset first.
     */
    public void setFiles(String as[], String as1[], String as2[], String as3[]) throws TCException {
        ((TCComponentDatasetType) getTypeComponent()).setFiles(this, as, as1, as2, as3);
    }

    public void setFilesforFileTransfer(String as[], String as1[], String as2[], String as3[], IFileManager fileManager) throws TCException {
        ((TCComponentDatasetType) getTypeComponent()).setFilesforFileTransfer(this, as, as1, as2, as3, fileManager);
    }

    public void setFiles(String as[], String as1[], String as2[], String as3[], int i) throws TCException {
        ((TCComponentDatasetType) getTypeComponent()).setFiles(this, as, as1, as2, as3, i);
    }

    /**
     * Unlike the other overloads, this dataset is not passed: the type's setFiles gets only the
     * strings and arrays, and its returned dataset is handed back.
     */
    public TCComponentDataset setFiles(String s, String s1, String s2, String as[], String as1[]) throws TCException {
        return ((TCComponentDatasetType) getTypeComponent()).setFiles(s, s1, s2, as, as1);
    }

    public void setFiles(String as[], String as1[]) throws TCException {
        ((TCComponentDatasetType) getTypeComponent()).setFiles(this, as, as1);
    }

    /**
     * Adding a named reference does not fire a change event, while the removal methods below do.
     */
    public void addNamedReference(TCComponent tccomponent, String s) throws TCException {
        ((TCComponentDatasetType) getTypeComponent()).addNamedReference(this, tccomponent, s);
    }

    /**
     * After the type removes the reference, a component change event tells listeners to refresh
     * this dataset.
     */
    public void removeNamedReference(String s) throws TCException {
        ((TCComponentDatasetType) getTypeComponent()).removeNamedReference(this, s);
        fireComponentChangeEvent();
    }

    /**
     * Removes the files given by the two arrays through the type, then fires a change event.
     */
    public void removeFiles(String as[], String as1[]) throws TCException {
        ((TCComponentDatasetType) getTypeComponent()).removeFiles(this, as, as1);
        fireComponentChangeEvent();
    }

    /**
     * Removes the files of the named reference s through the type, then fires a change event.
     */
    public void removeFiles(String s) throws TCException {
        ((TCComponentDatasetType) getTypeComponent()).removeFiles(this, s);
        fireComponentChangeEvent();
    }

    /**
     * Versions come from the dataset type; prepareToolForLaunching reads element 0 of the same
     * call as version 0.
     */
    public TCComponentDataset[] getAllVersions() throws TCException {
        return ((TCComponentDatasetType) getTypeComponent()).getAllVersions(this);
    }

    /**
     * Version 0 as given directly by the dataset type.
     */
    public TCComponentDataset getVersion0() throws TCException {
        return ((TCComponentDatasetType) getTypeComponent()).getVersion0(this);
    }

    /**
     * Primary file names depend on both the tool and the action code, e.g. ACTION_OPEN or
     * ACTION_PRINT.
     */
    public String[] getPrimaryFileNames(TCComponent tool, int actionCode) throws TCException {
        return ((TCComponentDatasetType) getTypeComponent()).getPrimaryFileNames(this, tool, actionCode);
    }

    /**
     * Calls the same type method with the same arguments as getPrimaryFileNames, so both return
     * the same names.
     */
    public String[] getAIEPrimaryFileNames(TCComponent tool, int actionCode) throws TCException {
        return ((TCComponentDatasetType) getTypeComponent()).getPrimaryFileNames(this, tool, actionCode);
    }

    /**
     * Names of the files stored under the given named reference, as listed by the dataset type.
     */
    public String[] getFileNames(String namedRef) throws TCException {
        return ((TCComponentDatasetType) getTypeComponent()).getFileNames(this, namedRef);
    }

    /**
     * Prints with the default view tool: creates a working directory and launches with no tool, no
     * primary file, not checked out and not editable, so the tool comes from the
     * TC_<type>_Default_View_Tool preference or the type's default.
     */
    @Override
    public void print() throws TCException, IOException {

        String s = getWorkingDir();
        // getWorkingDir has already stored s; setting it again keeps reqDir pointing at this
        // directory.
        setCurrentWorkingDir(s);
        // False is passed on as the userDefinedDir flag shown in prepareToolForLaunching's debug
        // output, since the directory was generated here.
        boolean flag = false;
        Assert.isTrue(FileUtility.isValidPathString(s),
                      (new StringBuilder()).append(Registry.getRegistry(FileUtility.class).getString(FileUtility.getInvalidPathMessage()))
                                           .append(" - ").append(s).toString());

        // getWorkingDir already throws when the directory cannot be made, so the else branch is
        // reached only when the path exists but is not a directory, such as a plain file with that
        // name.
        if (new File(s).isDirectory()) {
            prepareToolForLaunching(null, s, flag, null, ACTION_PRINT, NOT_CHECKED_OUT, false);
            return;
        } else {
            String errorMessage = getSession().getRegistry().getString("createDirFailed");
            throw TCComponent.handleException((new StringBuilder()).append(errorMessage).append(' ').append(s).toString());
        }
    }

    /**
     * Fetches a fixed set of script, style and image files through the RDV service into js, css
     * and images subfolders of workingPath. Each group is fetched only when its subfolder is newly
     * created, so a second call into the same directory fetches nothing. Every exception,
     * including a failed path assertion, is logged and swallowed.
     */
    public void copyGrdvTransformFiles(String workingPath) {

        try {
            TCSession session = getSession();
            // The third element of the server config info is used as the root of the transform
            // file folders, joined with "//".
            String apacheRootPath = session.getServerConfigInfo()[2];
            String transformFilesPath = apacheRootPath + "//" + "grdv_transform_files";
            String jsFilesPath = transformFilesPath + "//" + "js";
            String cssFilesPath = transformFilesPath + "//" + "css";
            String imagesFilesPath = transformFilesPath + "//" + "images";
            String fileNamedRef = "BINARY";
            // Every getFile call below passes overwrite false and the BINARY named reference.
            boolean overwrite = false;
            TCRDVService tcrdvServiceaw = session.getRDVService();
            Assert.isTrue(FileUtility.isValidPathString(workingPath), (new StringBuilder()).append(
                    Registry.getRegistry(FileUtility.class).getString(FileUtility.getInvalidPathMessage())).append(" - ").append(
                    workingPath).toString());
            // get all js files from grdv transform files
            File jsfiledir = new File(workingPath + "//" + "js");
            // mkdir returns false when the folder already exists or cannot be created; in both
            // cases the whole group is skipped.
            if (jsfiledir.mkdir()) {
                tcrdvServiceaw.getFile(jsFilesPath, "common.js", jsfiledir.getAbsolutePath(), "common.js", fileNamedRef, overwrite);
                tcrdvServiceaw.getFile(jsFilesPath, "dialog.js", jsfiledir.getAbsolutePath(), "dialog.js", fileNamedRef, overwrite);
                tcrdvServiceaw.getFile(jsFilesPath, "excel.js", jsfiledir.getAbsolutePath(), "excel.js", fileNamedRef, overwrite);
                tcrdvServiceaw.getFile(jsFilesPath, "filter.js", jsfiledir.getAbsolutePath(), "filter.js", fileNamedRef, overwrite);
                tcrdvServiceaw.getFile(jsFilesPath, "select.js", jsfiledir.getAbsolutePath(), "select.js", fileNamedRef, overwrite);
                tcrdvServiceaw.getFile(jsFilesPath, "select_row.js", jsfiledir.getAbsolutePath(), "select_row.js", fileNamedRef, overwrite);
                tcrdvServiceaw
                        .getFile(jsFilesPath, "sortabletable.js", jsfiledir.getAbsolutePath(), "sortabletable.js", fileNamedRef, overwrite);
            }
            // get all css files from grdv transform files
            File cssfiledir = new File(workingPath + "//" + "css");
            if (cssfiledir.mkdir()) {
                tcrdvServiceaw.getFile(cssFilesPath, "dialog.css", cssfiledir.getAbsolutePath(), "dialog.css", fileNamedRef, overwrite);
                tcrdvServiceaw.getFile(cssFilesPath, "excel.css", cssfiledir.getAbsolutePath(), "excel.css", fileNamedRef, overwrite);
            }
            // get all images files from grdv transform files
            File imagesfiledir = new File(workingPath + "//" + "images");
            if (imagesfiledir.mkdir()) {
                tcrdvServiceaw.getFile(imagesFilesPath, "downsimple.png", imagesfiledir.getAbsolutePath(), "downsimple.png", fileNamedRef, overwrite);
                tcrdvServiceaw.getFile(imagesFilesPath, "upsimple.png", imagesfiledir.getAbsolutePath(), "upsimple.png", fileNamedRef, overwrite);
            }

        } catch (Exception e) {
            // Errors only reach the log; the caller, prepareToolForLaunching, continues as if the
            // copy had worked.
            logger.error(e.getLocalizedMessage(), e);
        }
    }

    /**
     * Prints with a chosen tool. A null exportDir means a generated working directory, and
     * userDefinedDir becomes false. The named file is exported by getFile before launching, and
     * its path becomes the primary file name that prepareToolForLaunching matches against the
     * exported files.
     */
    public void print(TCComponent tcTool, String exportDir, String namedReferenceName, String fileName) throws TCException, IOException {

        boolean flag = true;

        if (exportDir == null) {
            exportDir = getWorkingDir();
            flag = false;
        }

        // For a given exportDir nothing creates it, so a missing or non-directory path ends in the
        // createDirFailed exception.
        if (new File(exportDir).isDirectory()) {
            prepareToolForLaunching(tcTool, exportDir, flag, getFile(namedReferenceName, fileName, exportDir).getPath(), ACTION_PRINT,
                    NOT_CHECKED_OUT, false);
            return;
        } else {
            String errorMessage = getSession().getRegistry().getString("createDirFailed");
            throw TCComponent.handleException((new StringBuilder()).append(errorMessage).append(' ').append(exportDir).toString());
        }
    }

    /**
     * Opens read-only: false makes open(boolean) skip the permission check, so neither the app
     * launcher nor the fallback open reserves or edits. TCExceptions pass through unchanged.
     */
    public void openForView() throws TCException, IOException {
        boolean flag = false;
        try {
            open(flag);
            return;
        } catch (TCException tcexception) {
            throw tcexception;
        }
    }

    /**
     * Called to launch an application to view and edit a dataset. The
     * application is based on the type of dataset.
     */
    public void openForEdit() throws TCException, IOException {
        // True asks open(boolean) to check edit permission; the dataset opens for edit only when
        // isEditable agrees.
        boolean flag = true;
        try {
            open(flag);
            return;
        } catch (TCException tcexception) {
            throw tcexception;
        }
    }

    /**
     * Behaves exactly like openForEdit: the open is attempted with edit permission checked.
     */
    @Override
    public void open() throws TCException, IOException {
        boolean flag = true;
        try {
            open(flag);
            return;
        } catch (TCException tcexception) {
            throw tcexception;
        }
    }

    /**
     * Tries four ways to open in order and stops at the first that reports success: the app
     * launcher, advanced encapsulation, the office start when a url was set, and finally the
     * standard tool launch.
     */
    public void open(boolean flag) throws TCException, IOException {

        if (logger.isDebugEnabled())
            logger.debug("==> " + getClass().getName() + ".open() [" + toString() + "], type [" + getType() + "], url [" + url + "]");
        // i stays NOT_CHECKED_OUT here, so the app launcher gets the caller's flag only when
        // isEditable returned true and gets false otherwise.
        int i = NOT_CHECKED_OUT;

        boolean isWritable = false;
        // When flag is false, isWritable stays false and no permission or reservation check is
        // made.
        if (flag) {
            isWritable = isEditable(); // 用户写权限验证；
        }

        boolean flag1 = true;
        if (i != NOT_CHECKED_OUT || isWritable)
            flag1 = openWithAppLauncher(this, flag);
        else
            flag1 = openWithAppLauncher(this, false);

        if (flag1)
            return;

        // Advanced encapsulation is given a chance only after the app launcher declines.
        boolean flag3 = TCComponentEncapsulation.openAdvancedEncapsulation(this);

        // The office start runs only when setUrlCookie supplied a non-null url.
        if (!flag3 && url != null) {
            if(logger.isDebugEnabled())
                logger.debug(" startTcOffice...");
            flag3 = startTcOffice();
        }

        // The standard path uses isWritable both as the reserve flag and as the edit flag, so a
        // read-only open neither reserves the dataset nor opens its files writable.
        if (!flag3)
            open(isWritable, isWritable);

    }

    /**
     * Returns true only when auto-checkout is enabled or the dataset is already reserved, and
     * okToModify also allows it. Example: auto-checkout off and not reserved gives false even for
     * a user with write access.
     */
    public boolean isEditable() throws TCException {
        boolean flag = false;
        int i = NOT_CHECKED_OUT;
        // The reservation service is obtained through OSGi here, while reserveDataset takes it
        // from the session.
        TCReservationService tcreservationserviceaw = OSGIUtil.getService(KernelPlugin.getDefault(),
                                                                                                 TCReservationService.class);

        // 判断是否开启编辑权限控制？
        boolean enableCheckoutStatus = tcreservationserviceaw.isAutoCheckoutEnabled();
        if (logger.isDebugEnabled())
            logger.debug((new StringBuilder()).append("TC_Auto_Checkout [").append(enableCheckoutStatus).append("]").toString());

        // 是否开启编辑权限和图纸被签出的状态
        if (enableCheckoutStatus || tcreservationserviceaw.isReserved(this))
            flag = okToModify();

        return flag;
    }

    /**
     * Reports false at once, so open tries the next way, unless this dataset was marked as an
     * office type with setOfficeType and the registry's useAppLauncher key is true; otherwise the
     * document management service decides and its result is returned.
     */
    private boolean openWithAppLauncher(TCComponentDataset tccomponentdataset, boolean flag) {
        if (logger.isDebugEnabled())
            logger.debug((new StringBuilder()).append("try to open dataset [").append(tccomponentdataset.toString())
                                              .append("] with app launcher").toString());
        boolean flag1 = false;
        if (!isOfficeType) {
            return flag1;
        }
        if (!checkUseAppLauncherConfig()) {
            return flag1;
        }
        IDocumentManagementService idocumentmanagementservice = OSGIUtil.getService(KernelPlugin.getDefault(),
                                                                                                                  IDocumentManagementService.class);

        flag1 = idocumentmanagementservice.openWithAppLauncher(tccomponentdataset, flag);

        return flag1;
    }

    /**
     * Reads the useAppLauncher key from the session registry, defaulting to false when absent.
     */
    private boolean checkUseAppLauncherConfig() {

        return getSession().getRegistry().getBoolean("useAppLauncher", false);
    }

    /**
     * Marks whether openWithAppLauncher may be used; the field starts false.
     */
    public void setOfficeType(boolean isOfficeType) {
        this.isOfficeType = isOfficeType;
    }

    private boolean isOfficeType = false;
    /**
     * url and cookie are set together by setUrlCookie and read only by startTcOffice and the url
     * check in open(boolean).
     */
    private String url;
    private String cookie;

    /**
     * Standard open. flag requests a reservation and isEditable is passed on as the edit flag. If
     * this call made a short-term reservation and a TCException follows, the reservation is
     * cancelled. An existing or long-term reservation is left.
     */
    public void open(boolean flag, boolean isEditable) throws TCException, IOException {
        if (logger.isDebugEnabled())
            logger.debug((new StringBuilder()).append(getClass().getName()).append(".open(").append("reserveFlag [").append(flag)
                                              .append("])").append(" [").append(toString()).append("], type [").append(getType())
                                              .append("]").toString());
        int i = NOT_CHECKED_OUT;

        try {
            if (flag)
                i = reserveDataset();
            String s = getWorkingDir();
            // Records the directory in the shared reqDir, the same value getWorkingDir already
            // stored.
            reqDir = s;
            // False is passed as userDefinedDir because the directory was generated by
            // getWorkingDir.
            boolean flag1 = false;
            if (logger.isDebugEnabled())
                logger.debug((new StringBuilder()).append("  checkedOutState ").append(i).append(", workdir [").append(s).append("]")
                                                  .toString());

            if (!new File(s).isDirectory()) {
                TCSession session = getSession();

                String errorMessage = session.getRegistry().getString("createDirFailed");
                throw handleException((new StringBuilder()).append(errorMessage).append(' ').append(s).toString());
            }
            prepareToolForLaunching(null, s, flag1, null, ACTION_OPEN, i, isEditable);
            return;
        } catch (TCException tcexception) {
            // Only a short-term reservation is undone; when flag was false, i is NOT_CHECKED_OUT
            // and nothing is cancelled.
            if (flag && i == SHORT_TERM_CHECKED_OUT)
                getSession().getReservationService().cancelReservation(this);
            throw tcexception;
        }
    }

    /**
     * A null url keeps the office start from running; a null cookie drops the cookie argument.
     */
    public void setUrlCookie(String url, String cookie) {
        this.url = url;
        this.cookie = cookie;
    }

    /**
     * Builds the arguments "-url=<url>" and, when a cookie is set, "-cookie=<cookie>". With url U
     * and no cookie the command is the single string "-url=U". The shell starts with action "O",
     * and true is returned once start has been called.
     */
    private boolean startTcOffice() {
        if (url == null)
            return false;

        String cmd[] = new String[cookie == null ? 1 : 2];

        cmd[0] = "-url=" + url;
        if (cookie != null)
            cmd[1] = "-cookie=" + cookie;

        AIFShell aifshell = new AIFShell("");
        aifshell.setCommand(cmd);
        aifshell.setAction("O");
        aifshell.start();
        return true;
    }

    /**
     * Returns the checked-out state after trying to reserve. Not reserved: reserve with type 5,
     * short-term. Reserved by no user: reserve again only if site_reserved is true and no remote
     * site is set. Reserved by another user: failedToOpen is thrown with that user's id. Reserved
     * by the current user: reservation_type 5 gives short-term, 6 leads to a reserve with 5 and
     * short-term, any other value gives long-term.
     */
    protected int reserveDataset() throws TCException {
        if (logger.isDebugEnabled())
            logger.debug((new StringBuilder()).append(getClass().getName()).append(".reserveDataset(): ").append(" name [").append(
                    toString()).append("]").append(", type [").append(getType()).append("]").toString());

        int i = NOT_CHECKED_OUT;
        TCSession session = getSession();
        TCReservationService tcreservationserviceaw = session.getReservationService();

        try {
            if (!tcreservationserviceaw.isReserved(this)) {

                // 如果图纸没有被锁定 ,就进行编辑锁定?
                tcreservationserviceaw.reserve(this, "", "", (short) 5);
                i = SHORT_TERM_CHECKED_OUT;
            } else // 如果当前图纸类型已经锁定
            {
                // The reservation object carries the holding user, the remote site and the
                // site_reserved flag read below.
                TCComponent tccomponent = tcreservationserviceaw.getReservation(this);
                TCComponent tccomponent1 = null;
                boolean flag = false;

                // 用户
                TCComponentUser userObject = (TCComponentUser) tccomponent.getRelatedComponent("user_object");

                // 如果当前用户不存在的话
                if (userObject == null) {
                    flag = true;
                }

                // 锁定所在的远程站点
                tccomponent1 = (TCComponentSite) tccomponent.getRelatedComponent("remote_site");

                // flag1 receives the site_reserved logical property of the reservation.
                boolean flag1 = false;
                flag1 = tccomponent.getLogicalProperty("site_reserved");

                // 如果都不存在的话,直接锁定
                if (flag) {
                    // If site_reserved is false or a remote site is set, nothing is reserved and
                    // NOT_CHECKED_OUT is returned, so the files later export read-only.
                    if (flag1 && tccomponent1 == null) {
                        tcreservationserviceaw.reserve(this, "", "", (short) 5);
                        i = SHORT_TERM_CHECKED_OUT;
                    }
                }
                // 如果用户存在的话,判断是不是本人在操作同一个件，如果不是，
                else {
                    // 校验下用户
                    String userId = userObject.getUserId();
                    TCComponentUser cuser = session.getUser();
                    String myUserId = cuser.getUserId();
                    // Reservation by any other user id blocks the open with an exception naming
                    // that id.
                    if (!myUserId.equals(userId)) {
                        String errorMessage = session.getRegistry().getString("failedToOpen");
                        throw handleException(new TCException((new StringBuilder()).append(errorMessage).append(' ').append(userId)
                                                                                   .toString()));
                    }

                    // 本人在操作同一个件，
                    tccomponent.clearCache("reservation_type");
                    TCProperty tcproperty = tccomponent.getTCProperty("reservation_type");
                    int j = tcproperty.getIntValue();

                    if (j == 5) {
                        i = SHORT_TERM_CHECKED_OUT;
                    } else if (j == 6) {
                        tcreservationserviceaw.reserve(this, "", "", (short) 5);
                        i = SHORT_TERM_CHECKED_OUT;
                    } else {
                        i = LONG_TERM_CHECKED_OUT;
                    }
                }
            }
        } catch (TCException tcexception) {
            // TCExceptions are rethrown unchanged; the caller cancels a short-term reservation on
            // failure.
            throw tcexception;
        }
        return i;
    }

    /**
     * Chooses a tool and named reference, exports files, builds an AEShell and launches. It
     * returns silently without launching when no tool is found, the type has no named references,
     * the tool has no operations for the action, or a print exports no files. flag is the
     * userDefinedDir value for the AEShell, and egFile asks for an editable open.
     */
    void prepareToolForLaunching(TCComponent tcTool, String exportDir, boolean flag, String primaryFileName, int actionCode,
            int checkedOutState, boolean egFile) throws IOException, TCException {

        boolean flag1 = true;
        NamedReferenceContext namedRefContext = null;
        TCComponent tcSeleTool = null;
        File aeShellFile = null;

        if (logger.isDebugEnabled())
            logger.debug((new StringBuilder()).append(getClass().getName()).append(".prepareToolForLaunching(): ")
                                              .append(" name [").append(toString()).append("], type [").append(getType()).append("]\n")
                                              .append(" selectedTool [").append(tcTool).append("]").append(", workdir [").append(
                                                      exportDir).append("]").append(", userDefinedDir [").append(flag)
                                              .append("]").append(", primaryFileName [").append(primaryFileName).append("]").append(
                                                      ", action [").append(getAction(actionCode)).append("], reservedState [").append(
                                                              checkedOutState).append("]").toString());

        // The definition supplies named reference contexts and tool operations; the dataset type
        // exports files and gives the default tool and primary reference.
        TCComponentDatasetDefinition datasetTyp = getDatasetDefinitionComponent();
        TCComponentDatasetType datasetdefcomp = (TCComponentDatasetType) getTypeComponent();
        TCSession session = getSession();
        // 读取首选项
        TCPreferenceService preferenceService = session.getPreferenceService();

        // 取得当前类型数据集的名称
        String datasetName = getTypeComponent().getTypeName();

        // 如果未指定工具,按首选项或默认工具选取
        if (tcTool == null) {
            // Preference key is TC_<type>_Tool for an editable open, else
            // TC_<type>_Default_View_Tool. Example: type Text, view open gives
            // TC_Text_Default_View_Tool.
            tcTool = getSelectedTool(datasetdefcomp, session, datasetName, egFile ? "_Tool" : "_Default_View_Tool");
        }

        // 判断当前默认POA是否正确
        if (tcTool == null) {

            if (logger.isDebugEnabled())
                logger.debug((new StringBuilder()).append("prepareToolForLaunching(): ").append(
                        "Could not find a valid tool of dataset [").append(this).append("], give up").toString());

            return;
        }

        // 得到当前数据集和POA的searchBy?
        String searchBykey = (new StringBuilder()).append("TC_").append(datasetName).append("_").append(tcTool.toString()).append(
                "_searchBy").toString();
        String searchByValue = preferenceService.getStringValue(searchBykey);

        // 当前数据集的Context?
        NamedReferenceContext[] namedReferenceContexts = datasetTyp.getNamedReferenceContexts();
        if (logger.isDebugEnabled())
            logger.debug((new StringBuilder()).append("prepareToolForLaunching(): ").append("searchKey [").append(searchBykey).append(
                    "]").append(" value [").append(searchByValue).append("], ").append(
                            namedReferenceContexts != null ? namedReferenceContexts.length : 0).append(" namedReferences").toString());

        // 如果该数据关联的Context为null,不允许进行Open操作 , 则返回
        if (namedReferenceContexts == null || namedReferenceContexts.length < 1) {

            if (logger.isDebugEnabled())
                logger.debug((new StringBuilder()).append("prepareToolForLaunching(): ").append(
                        "Could not find namedReferences of dataset [").append(this).append("], give up").toString());

            return;
        }

        try {
            // Without a primary file name, the dataset type picks the primary named reference for
            // this tool and action; with one, a reference is matched by the file's extension
            // below.
            if (primaryFileName == null) {
                namedRefContext = ((TCComponentDatasetType) getTypeComponent())
                        .getPrimaryNamedRefInfo(this, tcTool, actionCode);
                if (logger.isDebugEnabled())
                    logger.debug((new StringBuilder()).append("prepareToolForLaunching(): ").append("NamedReferenceContext [").append(
                            namedRefContext).append("]").toString());
            } else {
                ToolOperationInfo taginfo[] = getDatasetDefinitionComponent().getToolOperationRefs((TCComponentTool) tcTool, actionCode);
                if (logger.isDebugEnabled())
                    logger.debug((new StringBuilder()).append("prepareToolForLaunching(): ").append(
                            taginfo != null ? taginfo.length : 0).append(" ToolOperationInfo").toString());

                // When a primary file name is given, the tool must have operations for the action,
                // or noNamedReference is thrown.
                if (taginfo == null || taginfo.length == 0) {
                    logger.debug("Found no ToolOperationInfo, throw exception");
                    String errorMessage = Registry.getRegistry(this).getString("noNamedReference");
                    throw TCComponent.handleException(errorMessage);
                }

                // dsNamedRefs is fetched once per instance and reused on later launches.
                if (dsNamedRefs == null) {
                    dsNamedRefs = getDatasetDefinitionComponent().getNamedReferenceContexts();
                }

                String refStr = null;
                int namedRefIndex = -1;

                // 主文件的扩展名
                int index = primaryFileName.lastIndexOf(".");
                if (index > -1)
                    refStr = primaryFileName.substring(index);

                // Stops at the first matching reference; operations whose export verdict is 0 are
                // skipped because they export no file.
                for (int i = 0; i < taginfo.length && namedRefIndex == -1; i++) {
                    if (taginfo[i].getExportVerdict() == 0) {
                        continue;
                    }
                    String namedRef = taginfo[i].getReference();
                    // 按命名引用的文件模板匹配主文件
                    for (int j = 0; dsNamedRefs != null && j < dsNamedRefs.length; j++) {
                        // Only the first context whose named reference equals the operation's
                        // reference is examined; the break below ends the inner loop either way.
                        if (!dsNamedRefs[j].getNamedReference().equals(namedRef))
                            continue;
                        String fileTemplate = dsNamedRefs[j].getFileTemplate();
                        // With an extension, the template must end with it: ".txt" matches "*.txt"
                        // but not "*.doc".
                        if (refStr != null) {
                            if (fileTemplate.endsWith(refStr))
                                namedRefIndex = j;

                            break;
                        }
                        // Without an extension, only the templates "*", ".*" and "*.*" match.
                        if (fileTemplate.equals("*") || fileTemplate.equals(".*") || fileTemplate.equals("*.*")) {
                            namedRefIndex = j;
                        }
                        break;
                    }
                }

                // On a match, a context is built from that reference and its format, the
                // extension, the primary file name, and the tool's site_classification as mime
                // type. With no match, namedRefContext stays null and is chosen after export.
                if (namedRefIndex > -1) {
                    String mimetype = tcTool.getProperty("site_classification");
                    namedRefContext = new NamedReferenceContext(dsNamedRefs[namedRefIndex].getNamedReference(),
                                                                dsNamedRefs[namedRefIndex].getFileFormat(), refStr, primaryFileName,
                                                                mimetype);
                    if (logger.isDebugEnabled()) {
                        logger.debug("could not match reference, use mimetype [" + mimetype + "] of selectedtool [" + tcTool
                                + "], NamedReferenceContext [" + namedRefContext + "]");
                    }
                }

            }

        } catch (TCException tcexception) {
            logger.debug(tcexception.getLocalizedMessage(), tcexception);
            throw tcexception;
        }

        boolean flag2 = false;
        // These tool operations are fetched again from the definition and are used below to read
        // the export verdict of the chosen reference.
        ToolOperationInfo taginfo1[] = datasetTyp.getToolOperationRefs((TCComponentTool) tcTool, actionCode);

        if (logger.isDebugEnabled())
            logger.debug((new StringBuilder()).append("Got ").append(taginfo1 != null ? taginfo1.length : 0).append(
                    " ToolOperationInfo for selectedTool[").append(tcTool).append("]").toString());

        if (taginfo1 == null || taginfo1.length < 1) {
            if (logger.isDebugEnabled())
                logger.debug((new StringBuilder()).append("prepareToolForLaunching(): ").append(
                        "Could not find ToolOperationInfo of dataset [").append(this).append("], give up").toString());

            return;
        }

        // 未签出时只读
        boolean flag4 = true;
        // Files are exported writable only when the dataset is checked out; the same flag later
        // marks the shell read-only.
        if (checkedOutState == NOT_CHECKED_OUT)
            flag4 = false;

        // Exports this dataset's files for the tool and action into exportDir and returns a
        // context listing them.
        TCComponentDatasetContext datasetcontext = datasetdefcomp.getFiles(this, tcTool, actionCode, exportDir, flag4);

        if (logger.isDebugEnabled())
            logger.debug((new StringBuilder()).append("TCComponentDatasetContext [").append(datasetcontext).append("]").toString());

        int cntForm = 0;
        File fileToLaunch[] = datasetcontext.getFiles();
        // A print with nothing exported calls removeWorkingDir on exportDir, whether it was
        // generated or given by the caller, and returns.
        if ((actionCode == ACTION_PRINT || actionCode == ACTION_PRINT_USING) && fileToLaunch.length == 0) {
            removeWorkingDir(exportDir);
            return;
        }

        // When no reference was chosen yet, the dataset type picks one; if it gives none or a
        // context without a named reference, the first context of the definition is used.
        if (namedRefContext == null) {
            // getPrimary Reference is based on action type.
            namedRefContext = datasetdefcomp.getPrimaryNamedRefInfo(this, tcTool, actionCode);
            if (logger.isDebugEnabled())
                logger.debug((new StringBuilder("DatasetType [")).append(datasetdefcomp).append("]").append(
                        " getPrimaryNamedRefInfo() for tool [").append(tcTool).append("]").append(" action ").append(
                                getAction(actionCode)).append(" returns [").append(namedRefContext).append("]").toString());

            if (namedRefContext == null || namedRefContext.getNamedReference() == null) {

                namedRefContext = namedReferenceContexts[0];
                if (logger.isDebugEnabled()) {
                    logger.debug((new StringBuilder("    default to use the first namedref [")).append(namedRefContext).append("]")
                                                                                                 .toString());
                }
            }
        }

        // fileName and mimeType may be null; a null mime type is taken from the definition for the
        // selected tool.
        String fileName = namedRefContext.getFileName();
        String namedRefName = namedRefContext.getNamedReference();
        String mimeType = namedRefContext.getMimeType();
        if (mimeType == null) {
            mimeType = datasetTyp.getToolMimeType(tcTool);
            if (logger.isDebugEnabled()) {
                logger.debug((new StringBuilder("get tool_mimetype [")).append(mimeType).append("] from datasettype [").append(
                        datasetTyp).append("] for selectedtool [").append(tcTool).append("]").toString());
            }
        }

        File primaryFile = null;
        // With no exported files, this tool's operation for the chosen reference decides: an
        // export verdict above 0 creates an empty file to open. Tools are compared by object
        // identity, and when no operation matches, the method returns without launching.
        if (fileToLaunch == null || fileToLaunch.length <= 0) {
            int i = 0;
            for (int j = taginfo1.length; i < j; i++) {
                if (tcTool != taginfo1[i].getTool()) {
                    continue;
                }
                if (namedRefContext.getNamedReference().equalsIgnoreCase(taginfo1[i].getReference())) {
                    flag1 = taginfo1[i].getExportVerdict() > 0;
                    break;
                }
            }

            // i reaches taginfo1.length only when the loop ended without finding a matching
            // operation.
            if (i >= taginfo1.length) {
                return;
            }

            // A null fileName falls back to object_name: a dataset named Report gets the empty
            // file exportDir/Report.
            if (flag1) {
                if (fileName == null)
                    fileName = getProperty("object_name");

                primaryFile = new File(exportDir, fileName);
                // createNewFile returns false when the file already exists; that is only logged,
                // and the existing file is used.
                if (!primaryFile.createNewFile()) {
                    if (logger.isDebugEnabled()) {
                        logger.debug((new StringBuilder()).append("Unable to create file: ").append(
                                primaryFile.getAbsolutePath()).toString());
                    }
                }
                // cntForm 1 marks that an empty file was created, so only that file is checked for
                // other editors and its creation time is recorded.
                cntForm = 1;
                if (logger.isDebugEnabled())
                    logger.debug((new StringBuilder()).append("create fileToLaunch [").append(primaryFile).append(
                            "] since no existing files to export").toString());
            }
        } else {
            // With exported files, the file whose name equals primaryFileName ignoring case is
            // chosen; otherwise the first exported file is used.
            if (primaryFileName != null) {
                File afile[] = fileToLaunch;
                int j = fileToLaunch.length;
                for (int k = 0; k < j; k++) {
                    File file = afile[k];
                    if (file.getName().equalsIgnoreCase(primaryFileName)) {
                        primaryFile = file;
                        break;
                    }
                }

            }
            if (primaryFile == null) {
                primaryFile = fileToLaunch[0];
            }
            if (!flag1)
                flag1 = true;

            if (logger.isDebugEnabled()) {
                logger.debug((new StringBuilder("Got fileToLaunch [")).append(primaryFile).append("] from ").append(
                        fileToLaunch.length).append(" exportedFiles").toString());
            }
        }

        // The primary file is writable only for an editable open, even if it was exported
        // writable.
        if (primaryFile != null)
            primaryFile.setWritable(egFile);

        String aeShellfile = null;

        // Normally the shell gets the primary file's path. Otherwise the path is built from
        // exportDir and fileName, e.g. /w and a.txt give /w/a.txt, and the shell gets no exported
        // files.
        if (flag1) {
            aeShellfile = primaryFile.getPath();
        } else {

            if (exportDir == null && fileName == null) {
                aeShellfile = null;
            }
            if (exportDir == null) {
                aeShellfile = fileName;
            } else if (fileName == null) {
                aeShellfile = exportDir;
            } else {
                aeShellfile = (new StringBuilder()).append(exportDir).append(File.separator).append(fileName).toString();
            }
            fileToLaunch = null;
        }

        // 新建一个AEShell 存放文件名、POA、图纸名等属性 , 并加入AEShellManager
        AEShell aeShell = new AEShell(datasetcontext, exportDir, flag, actionCode);
        aeShell.setExportedFiles(fileToLaunch);
        TCComponentDataset tcdatasets[] = datasetdefcomp.getAllVersions(this);
        aeShell.setSelectedDataset(this);
        // Element 0 of getAllVersions is stored as version 0, so the type must return at least one
        // version.
        aeShell.setRev0DS(tcdatasets[0]);
        aeShell.setSelectedFileName(aeShellfile);
        aeShell.setSelectedMimeType(mimeType);
        aeShell.setSelectedNamedRef(namedRefName);
        // The reservation state goes on the shell; read-only is its inverse only in the sense that
        // any checked-out state allows writing.
        aeShell.setReserveOption(checkedOutState);
        aeShell.setSelectedTool(tcTool);
        aeShell.setReadOnly(!flag4);

        // 以下是设置SearchBy用于搜索
        if (searchByValue != null && !searchByValue.isEmpty())
            aeShell.setSearchBy(searchByValue);

        AEShellManager aeShellManager = session.getAEShellManager();

        // An editable open is downgraded to view when any of its files has the same name as a file
        // this dataset already has open writable in another shell of this session. Example: a.txt
        // open for edit in one shell makes a second open of a.txt read-only and "View".
        if (egFile) {
            // 本会话中该数据集已可写打开的文件,此次改为只读打开
            List<String> openFileNameArray = getEditableOpenFilesOfDSInSession();
            File aeShellfileArray[] = aeShell.askExportedFiles();
            // When an empty file was created, only that file is checked.
            if (cntForm != 0) {
                aeShellfileArray = (new File[] { primaryFile });
            }

            if (aeShellfileArray != null) {
                File afile1[] = aeShellfileArray;
                int j = aeShellfileArray.length;
                for (int k = 0; k < j; k++) {
                    File file = afile1[k];
                    if (!openFileNameArray.contains(file.getName())) {
                        continue;
                    }
                    file.setWritable(false);
                    aeShell.setReadOnly(true);
                    egFile = false;
                    break;
                }

            }
        }

        // 新建Shell
        aeShellManager.addShell(aeShell);

        // 判断是否创建了主文件
        if (cntForm != 0) {
            // For a newly created file, its creation time is recorded on the shell.
            aeShell.setNewFileCreatedTime(primaryFile);
        }

        if (logger.isDebugEnabled())
            logger.debug((new StringBuilder("prepareToolForLaunching(): ")).append("calling launchingTool()").toString());

        // The mode string passed on is "Edit" only when egFile is still true after the check
        // above.
        String mode = "Edit";
        if (!egFile)
            mode = "View";
        launchingTool(aeShell, actionCode, mode);
        // Only on win32 and only for a dataset type whose string is XMLAuditLog are the transform
        // files copied into the export directory after the launch.
        if (Platform.getOS().equals("win32")) {
            if (datasetdefcomp.toString().equals("XMLAuditLog"))
                copyGrdvTransformFiles(exportDir);
        }
    }

    /**
     * Collects the names of writable files open in shells whose selected dataset is this exact
     * instance. A shell without exported files contributes its selected file name. Only names are
     * kept, so files with the same name in different directories count as the same.
     */
    private List<String> getEditableOpenFilesOfDSInSession() throws TCException {
        TCSession tcsession = getSession();
        AEShellManager aeshellmanager = tcsession.getAEShellManager();
        AEShell aeshell[] = aeshellmanager.getShells();
        List<String> fileNameList = new ArrayList<String>();
        AEShell aeshell1[] = aeshell;
        int i = aeshell.length;
        for (int j = 0; j < i; j++) {
            AEShell aeshell2 = aeshell1[j];
            File afile[] = aeshell2.askExportedFiles();
            // Identity comparison: another instance representing the same dataset does not count.
            if (aeshell2.askSelectedDataset() != this)
                continue;
            if (afile != null) {
                File afile1[] = afile;
                int k = afile.length;
                for (int l = 0; l < k; l++) {
                    File file = afile1[l];
                    if (file.canWrite())
                        fileNameList.add(file.getName());
                }

                continue;
            }
            String openFileName = aeshell2.askSelectedFileName();
            File openFile = new File(openFileName);
            if (openFile.canWrite())
                fileNameList.add(openFile.getName());
        }

        return fileNameList;
    }

    /**
     * Reads the preference TC_<type><typKey> and looks that tool name up among Tool types. When it
     * is blank or unknown, the dataset type's default tool is used. TCExceptions are logged and
     * rethrown; other errors from getDefaultTool are logged and leave null; anything else outside
     * is wrapped.
     */
    private TCComponent getSelectedTool(TCComponentDatasetType tcDatasetTyp, TCSession session, String datasetName, String typKey)
            throws TCException {

        TCComponent selectedTool = null;

        try {
            // 查看首选项
            String selectedTool_strPref = (new StringBuilder("TC_")).append(datasetName).append(typKey).toString();
            TCPreferenceService tcpreferenceservice = session.getPreferenceService();
            String preferenceValue = tcpreferenceservice.getStringValue(selectedTool_strPref);
            if (logger.isDebugEnabled())
                logger.debug((new StringBuilder()).append("use preference [").append(selectedTool_strPref).append("] to find default tool [").append(preferenceValue).append("]").toString());
            // A null or empty preference value skips the lookup by name.
            if (preferenceValue != null && !preferenceValue.isEmpty()) {
                TCComponentType typecomponent = session.getTypeComponent("Tool");
                TypeInfo tcType = typecomponent.getTcTypes("Tool", false);

                // getTypeComponentFromName may return null for an unknown name, which leaves
                // selectedTool null for the default-tool fallback.
                if (tcType != null) {
                    TCComponent toolTypeInfo = tcType.getTypeComponentFromName(preferenceValue);
                    if (toolTypeInfo != null)
                        selectedTool = toolTypeInfo;
                }
            }

            // 获取当前图纸类型对应的默认POA?
            if (selectedTool == null) {
                try {
                    selectedTool = tcDatasetTyp.getDefaultTool(this);
                    if (logger.isDebugEnabled())
                        logger.debug((new StringBuilder()).append("use default tool [").append(selectedTool).append("]").toString());
                } catch (TCException tcexception3) {
                    logger.info(tcexception3.getLocalizedMessage(), tcexception3);
                    throw tcexception3;
                } catch (Exception e) {
                    logger.error(e.getLocalizedMessage(), e);
                }
            }
        } catch (TCException tcexception2) {
            logger.info(tcexception2.getLocalizedMessage(), tcexception2);
            throw tcexception2;
        } catch (Exception e) {
            throw handleException(e);
        }

        return selectedTool;
    }

    /**
     * Runs the registered action objects' preProcess in order: a negative result removes the shell
     * and stops, 0 skips the rest of the objects, and positive continues. Then a pre-action tool
     * with a mime type is started in its own shell with a PreActionShell listener; without one,
     * toolStartUp launches the tool directly.
     */
    void launchingTool(AEShell aeShell, int action, String eg) throws TCException {
        boolean prepare = true;
        String type = getType();
        Registry reg = Registry.getRegistry(this);
        if (logger.isDebugEnabled()) {
            logger.debug((new StringBuilder()).append("launchingTool(): ").append("AEShell [").append(aeShell).append("], action ")
                                              .append(getAction(action)).append(" for dataset [").append(toString()).append("]")
                                              .toString());
        }
        String keyPref = null;
        String keyName = null;
        TCComponent selectedTool = aeShell.askSelectedTool();
        // The application key is looked up only when the selected tool's string equals the default
        // tool's string; the result is "CAE" or null.
        if (selectedTool.toString().equals(((TCComponentDatasetType) getTypeComponent()).getDefaultTool(this).toString())) {
            keyName = getApplRegKey(type);
        }
        if (keyName != null) {
            // Example: a CAE dataset with its default tool reads CAE.ACTION_OBJECT; any other case
            // reads <type>.ACTION_OBJECT.
            keyPref = (new StringBuilder()).append(keyName).append(".ACTION_OBJECT").toString();
        } else {
            keyPref = (new StringBuilder()).append(type).append(".ACTION_OBJECT").toString();
        }

        String[] warras = reg.getStringArray(keyPref, null, null);
        // If the CAE key has no entries, the type key is tried instead.
        if (warras == null) {
            warras = reg.getStringArray((new StringBuilder()).append(getType()).append(".ACTION_OBJECT").toString(), null, null);
        }
        // 依次调用注册的数据集动作的预处理
        if (warras != null) {
            int j = warras.length;
            boolean flag1 = true;
            for (int k = 0; k < j; k++) {
                // Each registry entry is a class name instantiated by Instancer; a null instance
                // is skipped.
                InterfaceDatasetAction interfacedatasetaction = (InterfaceDatasetAction) Instancer.newInstance(warras[k]);
                if (interfacedatasetaction != null) {
                    int i1 = interfacedatasetaction.preProcess(this, aeShell, action);
                    // A veto removes the already registered shell, so no tool starts and the shell
                    // does not stay listed in the manager.
                    if (i1 < 0) {
                        boolean flag3 = false;
                        TCSession session = getSession();
                        AEShellManager aeshellmanager = session.getAEShellManager();
                        aeshellmanager.removeShell(aeShell);
                        return;
                    }
                    // Setting k to j ends the loop, so later action objects are not run.
                    if (i1 == 0)
                        k = j;
                }
            }
        }

        TCComponent preAction = getDatasetDefinitionComponent().getPreAction(selectedTool, action);
        String mimeType = null;

        if (preAction != null) {
            mimeType = getDatasetDefinitionComponent().getToolMimeType(preAction);
        }

        // The pre-action path runs only when a pre-action exists and it has a non-empty mime type.
        if (preAction != null && mimeType != null && !mimeType.isEmpty()) {
            String s7 = aeShell.askSelectedFileName();
            String s8 = aeShell.askSelectedNamedRef();

            // 获取POA参数
            String params[] = getDatasetDefinitionComponent().getPreActionParameters(selectedTool, action);
            // The pre-action's parameters are filtered and built the same way as the main tool's
            // switches, against the shell's file and named reference.
            params = filterInputParams(params, preAction, s8, action);
            params = buildInputParams(s7, params, s8, action);
            AIFShell aifshell = new AIFShell("");
            if (params != null && params.length > 0)
                aifshell.setCommand(params);
            aifshell.setMimeType(mimeType);
            String name = preAction.getStringProperty("symbol_name");
            // The application name is the part after the last backslash: a\\b\\app.exe gives
            // app.exe. A backslash at index 0 or none keeps the whole name.
            int i = name.lastIndexOf('\\');
            String name2 = null;
            if (i > 0)
                name2 = name.substring(i + 1);
            else
                name2 = name;
            aifshell.setApplicationName(name2);
            // The listener gets the shell and action, so job events of the pre-action shell can be
            // tied back to this launch.
            aifshell.addJobChangeListener(new PreActionShell(aeShell, action));
            // Open and open-using get action "O" plus tool name and view/edit mode; print and
            // print-using get "P"; other codes set no action.
            if (action == ACTION_OPEN || action == ACTION_OPEN_USING) {
                aifshell.setAction("O");
                aifshell.setToolName(preAction.getStringProperty("object_name"));
                aifshell.setViewOrEdit(eg);
            } else if (action == ACTION_PRINT || action == ACTION_PRINT_USING) {
                aifshell.setAction("P");
            }

            // searchBy for the pre-action uses its own key, TC_<type>_<pre-action>_searchBy, not
            // the main tool's.
            String pref = (new StringBuilder()).append("TC_").append(getTypeComponent().getTypeName()).append("_").append(
                    preAction.toString()).append("_searchBy").toString();
            String searchBy = getSession().getPreferenceService().getStringValue(pref);
            if (logger.isDebugEnabled() || Debug.isOn("tool"))
                logger.info((new StringBuilder("Preference [")).append(pref).append("] value [").append(searchBy).append("]").toString());
            if (searchBy != null && !searchBy.isEmpty())
                aifshell.setSearchBy(searchBy);
            aifshell.start();

        } else {

            toolStartUp(aeShell, action, eg);
        }
    }

    // 运行POA
    void toolStartUp(AEShell aeshell, int action) throws TCException {
        toolStartUp(aeshell, action, "Open");
    }

    // 按动作启动工具:打开时启动一次,打印时每个文件启动一次
    void toolStartUp(AEShell aeshell, int action, String eg) throws TCException {
        TCComponent selectTool = aeshell.askSelectedTool();
        File aefile[] = aeshell.askExportedFiles();
        String aeShellFile = aeshell.askSelectedFileName();
        String refName = aeshell.askSelectedNamedRef();
        String s5 = aeshell.askSelectedMimeType();
        String searchBy = aeshell.askSearchBy();
        boolean flag1 = true;
        Registry registry = Registry.getRegistry(this);
        // Input switches configured on the definition for this tool and action; may be null.
        String params[] = getDatasetDefinitionComponent().getToolInputSwitches(selectTool, action);

        // paramArrayList is an instance field, cleared here so arguments from an earlier launch
        // are not reused.
        paramArrayList.clear();
        if (params != null && (logger.isDebugEnabled() || Debug.isOn("tool"))) {
            StringBuilder sb = new StringBuilder();
            sb.append("  input switches: ");
            String as1[] = params;
            int j = params.length;
            for (int k = 0; k < j; k++) {
                String s7 = as1[k];
                sb.append(s7).append(' ');
            }

            logger.info(sb);
        }

        String toolName = null;
        if (action == ACTION_OPEN || action == ACTION_OPEN_USING) {
            toolName = selectTool.toString();
        }
        if (action == ACTION_OPEN || action == ACTION_OPEN_USING) {
            toolName = selectTool.toString();
            String apkey = getApplRegKey(getType());
            // For datasets mapped to CAE, the shared current working directory is passed after
            // "Generic_Encapsulation"; the MeshingTool tool also runs its registered pre-action
            // first.
            if ("CAE".equals(apkey)) {
                try {
                    // getCurrentWorkingDir returns the static reqDir, which is the directory made
                    // most recently by any dataset.
                    String file = getCurrentWorkingDir();
                    if (toolName.equalsIgnoreCase("MeshingTool"))
                        launchPreAction(aeshell);
                    paramArrayList.add("Generic_Encapsulation");
                    paramArrayList.add(file);
                } catch (Exception execption) {
                    throw handleException(execption);
                }
            }
            // For the tool named by the registry's AliasProjectDatasetTool, the pre-action runs
            // first and then "-e" and "<AliasEncapArgs>=<path>" are added, the path coming from
            // AliasOpenAction.ouputXMLFilePath.
            if (toolName.equals(registry.getString("AliasProjectDatasetTool"))) {
                try {
                    launchPreAction(aeshell);
                    String fileName = null;
                    String path = AliasOpenAction.ouputXMLFilePath;
                    String args = null;
                    String alias_encap_args = registry.getString("AliasEncapArgs");
                    if (path != null)
                        args = alias_encap_args + "=" + AliasOpenAction.ouputXMLFilePath;
                    paramArrayList.add("-e");
                    paramArrayList.add(args);
                } catch (Exception execption) {
                    throw handleException(execption);
                }
            }
            // Switches of the tool's other named references are removed, then $ switches are
            // replaced by values; the results follow any CAE or alias arguments.
            params = filterInputParams(params, selectTool, refName, action);
            String as2[] = buildInputParams(aeShellFile, params, refName, action);
            String as4[];
            int l = (as4 = as2).length;
            for (int i1 = 0; i1 < l; i1++) {
                String s11 = as4[i1];
                paramArrayList.add(s11);
            }
            // The application/ugmportal mime type adds "4-tier" or "2-tier" as the last argument,
            // depending on the session's tier mode.
            if (s5 != null && s5.equals("application/ugmportal")) {

                String s9 = "";
                if (TCSession.isFourTier()) {

                    s9 = "4-tier";
                } else {
                    s9 = "2-tier";
                }
                paramArrayList.add(s9);
            }

            String as3[] = paramArrayList.toArray(new String[0]);
            AIFShell aifshell = new AIFShell("");
            try {
                // The shell is set verbose only under the "runner" debug switch; the full command
                // is logged only when debug or "tool" is also on.
                if (Debug.isOn("runner")) {
                    aifshell.setVerbose();
                    if ((logger.isDebugEnabled() || Debug.isOn("tool")) && as3 != null) {
                        StringBuilder sb2 = new StringBuilder();
                        sb2.append("AIFShell command: ");
                        String as3a[] = as3;
                        int j1 = as3.length;
                        for (int j2 = 0; j2 < j1; j2++) {
                            String s12 = as3a[j2];
                            sb2.append(s12).append(' ');
                        }

                        logger.info(sb2);
                    }
                }
            } catch (Exception exception) {
                logger.debug(exception.getLocalizedMessage(), exception);
            }
            // An empty argument list leaves the shell's command unset.
            if (as3 != null && as3.length > 0)
                aifshell.setCommand(as3);

            if (s5 != null && !s5.isEmpty())
                aifshell.setMimeType(s5);

            // The AEShell listens to the tool shell's job changes.
            aifshell.addJobChangeListener(aeshell);
            aifshell.setAction("O");

            // Both properties are cached in one call before they are read below.
            TCComponentType.cacheTCPropertiesSet(new Object[] { selectTool }, new String[] { "symbol_name", "object_name" }, true);
            String symbolName = selectTool.getStringProperty("symbol_name");
            int i = symbolName.lastIndexOf('\\');
            String applName = null;
            if (i > 0)
                applName = symbolName.substring(i + 1);
            else
                applName = symbolName;
            aifshell.setApplicationName(applName);
            aifshell.setToolName(selectTool.getStringProperty("object_name"));
            aifshell.setViewOrEdit(eg);
            aifshell.setAction("O");

            if (searchBy != null && !searchBy.isEmpty())
                aifshell.setSearchBy(searchBy);
            if (logger.isDebugEnabled() || Debug.isOn("tool"))
                logger.info((new StringBuilder("Starting AIFShell [")).append(aifshell).append("]").toString());
            aifshell.start();

        } else if ((action == ACTION_PRINT || action == ACTION_PRINT_USING) && aefile != null) {
            int k1 = aefile.length;
            boolean flag3 = true;
            int l1 = 0;
            int k2 = aefile.length;
            for (int i3 = 0; i3 < k2; i3++) {
                File appl = aefile[i3];
                // Filtering runs again each pass on the already filtered array; a second pass
                // removes nothing more.
                params = filterInputParams(params, selectTool, refName, action);
                String as5[] = buildInputParams(appl.getPath(), params, refName, action);
                AIFShell aifshell1 = new AIFShell("");
                if (as5 != null && as5.length > 0)
                    aifshell1.setCommand(as5);
                if (s5 != null && !s5.isEmpty())
                    aifshell1.setMimeType(s5);
                aifshell1.setAction("P");
                String s8 = selectTool.getStringProperty("symbol_name");
                int l2 = s8.lastIndexOf('\\');
                String name = null;
                if (l2 > 0)
                    name = s8.substring(l2 + 1);
                else
                    name = s8;
                aifshell1.setApplicationName(name);
                l1++;
                if (l1 == k1)
                    aifshell1.addJobChangeListener(aeshell);
                aifshell1.start();
            }

        }
    }

    // 启动注册表中为所选工具配置的预处理动作
    void launchPreAction(AEShell aeshell) throws Exception {
        Registry registry = Registry.getRegistry(this);
        AbstractDatasetOpenPreAction preAction = null;
        TCComponent selectTool = aeshell.askSelectedTool();
        String selectedToolName = registry.getString((new StringBuilder()).append(selectTool.toString()).append(".").append("PREACTION")
                                                                          .toString(), null);
        if (logger.isDebugEnabled() || Debug.isOn("tool"))
            logger.info((new StringBuilder("launchPreAction() with selectedToolName [")).append(selectedToolName).append("]").toString());
        if (selectedToolName != null)
            try {
                preAction = (AbstractDatasetOpenPreAction) Instancer.newInstanceEx(selectedToolName, aeshell);
                preAction.startPreAction();
            } catch (Exception exception) {
                logger.error(exception.getLocalizedMessage(), exception);
                throw exception;
            }
    }

    /**
     * Turns the tool's switches into arguments. $OBJECT_TAG, $OBJECT, $USER, $GROUP, $ACCESS and
     * $ACTION become values, and the first $<ref> equal to namedRef becomes exportedFileName. Any
     * other $ switch adds nothing, and plain switches are copied. Example: ["-f", "$Text",
     * "$USER"] with namedRef Text and /w/a.txt gives ["-f", "/w/a.txt", <user id>].
     */
    String[] buildInputParams(String exportedFileName, String params[], String namedRef, int action) {
        boolean namedRefHasntBeenMatched = true;
        List<String> inputListParam = new ArrayList<String>();
        String afile[] = null;
        String sFileExt = null;
        // The directory listing and its name are used only when matching sibling files and in
        // debug output.
        File currInput = new File(exportedFileName);
        File currExportDir = currInput.getParentFile();
        String sExportDir = null;

        // afile stays null when the file has no parent directory or the parent is not a directory.
        if (currExportDir != null && currExportDir.isDirectory() && currExportDir.exists()) {
            afile = currExportDir.list();
            sExportDir = currExportDir.getName();
        }

        String sInputFile = exportedFileName != null ? currInput.getName() : null;

        if (logger.isDebugEnabled() || Debug.isOn("tool")) {
            StringBuilder stringbuilder1 = new StringBuilder();
            stringbuilder1.append("==> buildInputParams(inputFileName [").append(exportedFileName).append("], ref_name [").append(
                    namedRef).append("], action ").append(action).append(") ");
            if (params != null) {
                String as3[] = params;
                int j = params.length;
                for (int k = 0; k < j; k++) {
                    String s9 = as3[k];
                    stringbuilder1.append('\t').append(s9).append(' ');
                }

                stringbuilder1.append("\n\tinputFile [").append(sInputFile).append("], currExportDir [").append(currExportDir);
                if (afile != null) {
                    stringbuilder1.append("] has ").append(afile != null ? afile.length : 0).append(" exported files");
                    String as5[] = afile;
                    int l = afile.length;
                    for (int i1 = 0; i1 < l; i1++) {
                        String s11 = as5[i1];
                        stringbuilder1.append('\t').append(s11).append(' ');
                    }

                }
            }
            logger.info(stringbuilder1);
        }

        if (params != null && params.length > 0) {
            int l1 = params.length;
            for (int j1 = 0; j1 < l1; j1++) {
                try {
                    if (logger.isDebugEnabled() || Debug.isOn("tool"))
                        logger.info((new StringBuilder("==> Processing [")).append(params[j1]).append("]").toString());
                    // Matching is exact and case-sensitive, so $object falls to the generic $
                    // branch.
                    if (params[j1].equals("$OBJECT_TAG"))
                        inputListParam.add(getObjectString());
                    else if (params[j1].equals("$OBJECT"))
                        inputListParam.add(getProperty("object_name"));
                    else if (params[j1].equals("$USER"))
                        inputListParam.add(getSession().getUser().getUserId());
                    else if (params[j1].equals("$GROUP"))
                        inputListParam.add(getSession().getGroup().getFullName());
                    else if (params[j1].equals("$ACCESS")) {
                        Registry registry = Registry.getRegistry(this);
                        String s10;
                        // $ACCESS becomes the registry's WRITE_ACCESS text, default "W_ONLY", when
                        // okToModify is true, else READ_ACCESS, default "R_ONLY".
                        if (okToModify())
                            s10 = registry.getString("WRITE_ACCESS", "W_ONLY");
                        else
                            s10 = registry.getString("READ_ACCESS", "R_ONLY");
                        inputListParam.add(s10);
                    } else if (params[j1].equals("$ACTION")) {
                        // $ACTION is filled only for the four open and print codes; any other
                        // action code adds nothing.
                        if (action == ACTION_OPEN)
                            inputListParam.add("open");
                        else if (action == ACTION_OPEN_USING)
                            inputListParam.add("openusing");
                        else if (action == ACTION_PRINT)
                            inputListParam.add("print");
                        else if (action == ACTION_PRINT_USING)
                            inputListParam.add("printusing");
                    } else if (params[j1].charAt(0) == '$') {
                        String s8 = "";
                        // namedRefHasntBeenMatched flips after the first match, so at most one $
                        // switch is replaced by exportedFileName.
                        if (!namedRefHasntBeenMatched) {
                            if (afile != null && afile.length > 0 && sFileExt != null && !sFileExt.isEmpty()) {
                                String as4[] = afile;
                                int i = afile.length;
                                for (int j2 = 0; j2 < i; j2++) {
                                    String s12 = as4[j2];
                                    if (!sInputFile.equals(s12)) {
                                        if (s12.endsWith(sFileExt)) {
                                            if (logger.isDebugEnabled() || Debug.isOn("tool")) {
                                                logger.info((new StringBuilder("Matched filename [")).append(s12).append(
                                                        "] with template [").append(sFileExt).append("]").toString());
                                            }
                                            if (sExportDir != null)
                                                inputListParam.add(currExportDir + File.separator + s12);
                                            else
                                                inputListParam.add(s12);
                                            break;
                                        }
                                        continue;
                                    }
                                    if (logger.isDebugEnabled() || Debug.isOn("tool"))
                                        logger.info((new StringBuilder("  Skipped file [")).append(s12).append("]").toString());
                                }

                            }
                        } else {
                            s8 = params[j1].substring(1);
                            // The name after $ must equal namedRef exactly, including case; a
                            // non-matching $ switch adds nothing.
                            if (s8.compareTo(namedRef) == 0) {
                                inputListParam.add(exportedFileName);
                                namedRefHasntBeenMatched = false;
                                if (logger.isDebugEnabled() || Debug.isOn("tool")) {
                                    logger.info((new StringBuilder("  Matched ref name [")).append(namedRef).append("] with [").append(
                                            params[j1]).append("]").toString());
                                }
                            }
                        }
                    } else {
                        inputListParam.add(params[j1]);
                    }
                } catch (TCException tcexception) {
                    // A TCException while resolving one switch only drops that switch; the rest
                    // are still processed.
                    logger.error(tcexception.getLocalizedMessage(), tcexception);
                }
            }
        }

        // The returned array keeps the order of the switches that produced values.
        int i1 = inputListParam.size();
        String args[] = new String[i1];
        inputListParam.toArray(args);
        if (args != null && (logger.isDebugEnabled() || Debug.isOn("tool"))) {
            StringBuilder stringbuilder = new StringBuilder();
            stringbuilder.append("buildInputParams() returns: ");
            String as1[] = args;
            int k = args.length;
            for (int l = 0; l < k; l++) {
                String s7 = as1[l];
                stringbuilder.append(s7).append(' ');
            }

            logger.info(stringbuilder);
        }
        return args;
    }

    // Remove the inputs of the other named references of the tool
    private String[] filterInputParams(String params[], TCComponent selectedTool, String namedRef, int action) throws TCException {
        ArrayList<String> inpParams = new ArrayList<String>();
        if (params != null && params.length > 0) {
            inpParams = new ArrayList<String>(Arrays.asList(params));
            ToolOperationInfo taginfo[] = getDatasetDefinitionComponent().getToolOperationRefs(
                    (TCComponentTool) selectedTool, action);
            ToolOperationInfo toolOperInfo[] = taginfo;
            for (int z = 0, y = taginfo.length; z < y; z++) {
                String ref = toolOperInfo[z].getReference();
                if (!ref.equalsIgnoreCase(namedRef)) {
                    String imanFileName = Character.valueOf('$') + ref;
                    if (inpParams.contains(imanFileName)) {
                        // Only the first occurrence is removed, and contains is case-sensitive
                        // although the reference comparison is not.
                        inpParams.remove(inpParams.indexOf(imanFileName));
                    }
                }
            }
        }
        return inpParams.toArray(new String[0]);
    }

    /**
     * Called to launch a tool associated with this dataset. This method performs the following three steps: 1. Reserve the dataset
     * if it is editable. 2. Export the files associated with this dataset. 3. Run the tool on the files.
     */
    public void open(TCComponent tcTool, String exportDir, String primaryFileName) throws TCException, IOException {

        open(tcTool, exportDir, primaryFileName, isEditable());
    }

    /**
     * Opens with a given tool using ACTION_OPEN_USING. When egFile is set and auto-checkout or an
     * existing reservation allows it and okToModify agrees, the dataset is reserved first. A null
     * exportDir gets a generated directory. A TCException cancels only a reservation made
     * short-term here.
     */
    public void open(TCComponent tcTool, String exportDir, String primaryFileName, boolean egFile) throws TCException, IOException {

        boolean _isReserved = false;
        int checkedOutState = NOT_CHECKED_OUT;
        try {
            if (egFile) {
                TCReservationService tcreservationserviceaw = OSGIUtil.getService(KernelPlugin.getDefault(),
                                                                                                         TCReservationService.class);

                boolean enableCheckoutStatus = tcreservationserviceaw.isAutoCheckoutEnabled();
                if (logger.isDebugEnabled())
                    logger.debug((new StringBuilder()).append("TC_Auto_Checkout [").append(enableCheckoutStatus).append("]").toString());
                // The same test as isEditable, repeated so that an egFile of false never reserves.
                if (enableCheckoutStatus || tcreservationserviceaw.isReserved(this))
                    _isReserved = okToModify();
            }

            if (_isReserved)
                checkedOutState = reserveDataset();
            boolean userDefinedDir = true;

            if (exportDir == null) {
                exportDir = getWorkingDir();
                userDefinedDir = false;
            }

            // A caller-supplied directory is not created; a missing one ends in the
            // createDirFailed exception.
            if (!(new File(exportDir)).isDirectory()) {
                TCSession session = getSession();
                String errorMessage = session.getRegistry().getString("createDirFailed");
                throw handleException((new StringBuilder()).append(errorMessage).append(" ").append(exportDir).toString());
            }

            prepareToolForLaunching(tcTool, exportDir, userDefinedDir, primaryFileName, ACTION_OPEN_USING, checkedOutState, egFile);
            return;
        } catch (TCException tcexception) {
            if (egFile && checkedOutState == SHORT_TERM_CHECKED_OUT)
                getSession().getReservationService().cancelReservation(this);
            throw tcexception;
        }
    }

    /**
     * Purges through the dataset type, then fires a change event.
     */
    public void purge() throws TCException {
        ((TCComponentDatasetType) getTypeComponent()).purge(this);
        fireComponentChangeEvent();
    }

    /**
     * saveAs variants return the new dataset produced by the dataset type.
     */
    public TCComponentDataset saveAs(String s) throws TCException {
        return ((TCComponentDatasetType) getTypeComponent()).saveAs(this, s);
    }

    public TCComponentDataset saveAs(String s, String s1, String s2) throws TCException {
        return ((TCComponentDatasetType) getTypeComponent()).saveAs(this, s, s1, s2);
    }

    /**
     * The version number i is passed second to the type, ahead of the three strings.
     */
    public TCComponentDataset saveVersionAs(String s, String s1, String s2, int i) throws TCException {
        return ((TCComponentDatasetType) getTypeComponent()).saveVersionAs(this, i, s, s1, s2);
    }

    /**
     * Named references are read from the ref_list relation.
     */
    public TCComponent[] getNamedReferences() throws TCException {
        return getRelatedComponents("ref_list");
    }

    /**
     * Keeps the related components whose type is ImanFile, compared ignoring case; null entries
     * are skipped.
     */
    public TCComponentTcFile[] getTcFiles() throws TCException {
        TCComponent tccomponent[] = getRelatedList().toTCComponentArray();
        List<TCComponent> list = new ArrayList<TCComponent>();
        TCComponent atccomponent1[] = tccomponent;
        int i = tccomponent.length;
        for (int j = 0; j < i; j++) {
            TCComponent tccomponent1 = atccomponent1[j];
            if (tccomponent1 != null && tccomponent1.getType().equalsIgnoreCase("ImanFile"))
                list.add(tccomponent1);
        }

        TCComponentTcFile atccomponenttcfile[] = new TCComponentTcFile[list.size()];
        return list.toArray(atccomponenttcfile);
    }

    /**
     * Keeps related components that are not tools, files, definitions, users, groups, sites or of
     * type RevisionAnchor.
     */
    public TCComponent[] getNonTcFileObjects() throws TCException {
        TCComponent tccomponent[] = getRelatedList().toTCComponentArray();
        List<TCComponent> list = new ArrayList<TCComponent>();
        TCComponent atccomponent1[] = tccomponent;
        int i = tccomponent.length;
        for (int j = 0; j < i; j++) {
            TCComponent tccomponent1 = atccomponent1[j];
            if (tccomponent1 != null && !(tccomponent1 instanceof TCComponentTool) && !(tccomponent1 instanceof TCComponentTcFile)
                    && !(tccomponent1 instanceof TCComponentDatasetDefinition) && !(tccomponent1 instanceof TCComponentUser)
                    && !(tccomponent1 instanceof TCComponentGroup) && !(tccomponent1 instanceof TCComponentSite)
                    && !tccomponent1.getType().equalsIgnoreCase("RevisionAnchor"))
                list.add(tccomponent1);
        }

        TCComponent atccomponent2[] = new TCComponent[list.size()];
        return list.toArray(atccomponent2);
    }

    /**
     * True when there is more than one version, or when the number of tools is anything but
     * exactly one, null included. Otherwise it is true only when the only tool has more than one
     * primary file name for ACTION_OPEN. Example: one version, one tool, one primary name gives
     * false.
     */
    @Override
    public boolean isSuitableForOpenAs() throws TCException {
        TCComponentDataset atccomponentdataset[] = getAllVersions();
        if (atccomponentdataset != null && atccomponentdataset.length > 1)
            return true;
        TCComponent atccomponent[] = getDatasetDefinitionComponent().getTools();
        if (atccomponent != null && atccomponent.length == 1) {
            String as[] = getPrimaryFileNames(atccomponent[0], ACTION_OPEN);
            if (as != null && as.length > 1)
                return true;
            else
                return false;
        } else {
            return true;
        }
    }

    /**
     * Looked up once by type name through the DatasetType type component and cached per instance;
     * a null result is looked up again on the next call.
     */
    public TCComponentDatasetDefinition getDatasetDefinitionComponent() throws TCException {
        if (dsDefinitionComp == null) {
            String s = getTypeComponent().getTypeName();
            TCComponentDatasetDefinitionType tcCompDefType = (TCComponentDatasetDefinitionType) getSession().getTypeComponent(
                    "DatasetType");
            dsDefinitionComp = tcCompDefType.find(s);
        }
        return dsDefinitionComp;
    }

    /**
     * Static flag shared by every dataset; askUploadingFlag reads the same value from any
     * instance.
     */
    public static void setUploadingFlag(boolean flag) {
        uploadingDataset = flag;
    }

    public boolean askUploadingFlag() {
        return uploadingDataset;
    }

    /**
     * A null tool is ignored, and so is the tool already in tool_used by equals; otherwise the
     * type sets the default by the tool's object_name.
     */
    public void setDefaultTool(TCComponent tcTool) throws TCException {
        if (tcTool == null) {
            return;
        }

        TCProperty tcDefTool = getTCProperty("tool_used");
        TCComponent tcOldTool = tcDefTool.getReferenceValue();

        if (tcOldTool != null && tcOldTool.equals(tcTool)) {
            return;
        }

        String toolname = tcTool.getProperty("object_name");
        ((TCComponentDatasetType) getTypeComponent()).setDefaultTool(this, toolname);
    }

    /**
     * Default tool as given by the dataset type for this dataset.
     */
    public TCComponent getDefaultTool() throws TCException {
        TCComponent tcDefaView = ((TCComponentDatasetType) getTypeComponent()).getDefaultTool(this);
        return tcDefaView;
    }

    /**
     * Returns "CAE" when the TC_encapsulation_application_key preference lists CAE and
     * CAE_analysis_tools holds datasetType exactly; otherwise null. The break leaves only the
     * inner loop.
     */
    public String getApplRegKey(String datasetType) {

        String rc = null;
        TCPreferenceService tcservice = getSession().getPreferenceService();
        String applKeys[] = tcservice.getStringValues("TC_encapsulation_application_key");
        if (applKeys != null) {
            String as1[] = applKeys;
            int i = as1.length;
            for (int k = 0; k < i; k++) {
                String applKey = as1[k];
                if (applKey.equals("CAE")) {
                    String caeTools[] = tcservice.getStringValues("CAE_analysis_tools");
                    if (caeTools != null) {
                        String as2[] = caeTools;
                        int l = caeTools.length;
                        for (int i1 = 0; i1 < l; i1++) {
                            String caeToolName = as2[i1];
                            if (datasetType.equals(caeToolName)) {
                                rc = "CAE";
                                break;
                            }
                        }

                    }
                }
            }

        }

        return rc;
    }

    /**
     * Static: setting it from any dataset changes what getCurrentWorkingDir returns for all of
     * them.
     */
    public static void setCurrentWorkingDir(String workingDir) {
        reqDir = workingDir;
    }

    public String getCurrentWorkingDir() {
        return reqDir;
    }

    /**
     * Maps an action code to its name; out of range gives ACTION_UNKNOWN. Example: 9 gives
     * ACTION_PRINT_USING, 13 gives ACTION_UNKNOWN.
     */
    public static String getAction(int index) {
        if (index >= 0 && index < actionString.length) {
            return actionString[index];
        } else {
            return actionString[0];
        }
    }

    public boolean inIsIcContext() {
        return inIcContext;
    }

    /**
     * The flag is set before the type call; if that call fails, the error is only logged and the
     * flag stays true.
     */
    public void setInIcContext() {
        if (!inIcContext) {
            inIcContext = true;
            try {
                ((TCComponentDatasetType) getTypeComponent()).setInIcContext(this);
            } catch (TCException tce) {
                logger.error(tce.getLocalizedMessage(), tce);
            }
        }
    }

    /**
     * The flag is cleared before the type call; if that call fails, it is logged and the flag
     * stays false.
     */
    public void resetInIcContext() {
        if (inIcContext) {
            inIcContext = false;
            try {
                ((TCComponentDatasetType) getTypeComponent()).resetInIcContext(this);
            } catch (TCException tce) {
                logger.error(tce.getLocalizedMessage(), tce);
            }
        }
    }

    /**
     * Validates the files only when the given dataset passes isValidComponentForExcelLive, using
     * that dataset's object_name; otherwise nothing is checked.
     */
    public void validateFiles(TCComponentDataset dataset, File files[]) throws TCException, ParserConfigurationException, SAXException,
            IOException {
        if (isValidComponentForExcelLive(dataset)) {
            String datasetName = dataset.getProperty("object_name");
            new TCComponentMSExcelX().validateFile(getSession(), files, datasetName);
        }
    }

    // 数据集为MSExcelX,且由ExcelTemplate的版本以IMAN_specification引用时返回true
    public boolean isValidComponentForExcelLive(TCComponentDataset dataset) throws TCException {
        if (dataset.isTypeOf("MSExcelX")) {
            TCComponent templateRevision = null;
            // Of all datasets referencing via IMAN_specification, the last one of type
            // ExcelTemplateRevision found is kept.
            AIFComponentContext contexts[] = dataset.whereReferencedByTypeRelation(new String[0],
                                                                                   new String[] { "IMAN_specification" });
            if (contexts != null) {
                int i = contexts.length;
                for (int j = 0; j < i; j++) {
                    InterfaceAIFComponent referencer = contexts[j].getComponent();
                    if (referencer instanceof TCComponent && ((TCComponent) referencer).isTypeOf("ExcelTemplateRevision"))
                        templateRevision = (TCComponent) referencer;
                }
            }
            if (templateRevision != null) {
                // The revision's items_tag related components are checked for one of type
                // ExcelTemplate; a null list falls through to false.
                AIFComponentContext related[] = templateRevision.getRelated("items_tag");
                if (related != null) {
                    int i = related.length;
                    for (int j = 0; j < i; j++) {
                        InterfaceAIFComponent item = related[j].getComponent();
                        if (item instanceof TCComponent && ((TCComponent) item).isTypeOf("ExcelTemplate"))
                            return true;
                    }
                    return false;
                }
            }
        }
        return false;
    }

    /**
     * Action codes; each value is also the index of its name in actionString.
     */
    public static final int ACTION_UNKNOWN = 0;
    public static final int ACTION_CREATE = 1;
    public static final int ACTION_PRINT = 2;
    public static final int ACTION_OPEN = 3;
    public static final int ACTION_OPEN_USING = 4;
    public static final int ACTION_SAVE_AS = 5;
    public static final int ACTION_DESTROY = 6;
    public static final int ACTION_PURGE = 7;
    public static final int ACTION_IMPORT = 8;
    public static final int ACTION_PRINT_USING = 9;
    public static final int ACTION_MORE = 10;
    public static final int ACTION_IMPORT_TO_EXISTING = 11;
    public static final int ACTION_SEND = 12;
    private boolean inIcContext = false;
    /**
     * Order must match the ACTION_ constants, since getAction indexes this array by code.
     */
    private static String actionString[] = { "ACTION_UNKNOWN", "ACTION_CREATE", "ACTION_PRINT", "ACTION_OPEN", "ACTION_OPEN_USING",
            "ACTION_SAVE_AS", "ACTION_DESTROY", "ACTION_PURGE", "ACTION_IMPORT", "ACTION_PRINT_USING", "ACTION_MORE",
            "ACTION_IMPORT_TO_EXISTING", "ACTION_SEND" };
    public static final String ACTION_OBJECT_SUFFIX = ".ACTION_OBJECT";
    /**
     * The built-in switches that buildInputParams replaces with values.
     */
    static final List<String> m_keepParams = new ArrayList<String>(Arrays.asList(new String[] { "$OBJECT_TAG", "$OBJECT", "$USER",
            "$GROUP", "$ACCESS", "$ACTION" }));

    /**
     * Checked-out states returned by reserveDataset and stored on the AEShell.
     */
    public static final int NOT_CHECKED_OUT = 0;
    public static final int SHORT_TERM_CHECKED_OUT = 1;
    public static final int LONG_TERM_CHECKED_OUT = 2;
    /**
     * Shared by all instances; holds the most recent working directory.
     */
    private static String reqDir;
    private TCComponentDatasetDefinition dsDefinitionComp;
    /**
     * Named reference contexts cached on first use in prepareToolForLaunching.
     */
    private NamedReferenceContext dsNamedRefs[];
    /**
     * Argument list rebuilt on every toolStartUp call.
     */
    private List<String> paramArrayList = new ArrayList<String>();
    private static boolean uploadingDataset = false;
}
