/*
 * Opens, prints and edits a single dataset with an external tool, and forwards most other dataset
 * work to a type object. File, named-reference, version, save-as and purge operations go to the
 * TCComponentDatasetType returned by getTypeComponent. open(boolean) tries four routes in turn: an
 * app launcher for office-type datasets, advanced encapsulation, an office client started from a
 * url and cookie, and finally the tool-launch path. The tool-launch path may reserve the dataset,
 * creates a fresh working directory and chooses a tool from preferences. It then exports
 * named-reference files into that directory, registers an AEShell with the session's shell manager
 * and hands it to launchingTool, which runs registry-listed dataset actions and then a pre-action
 * program or toolStartUp, where input switches become AIFShell command arguments. The current
 * working directory is held in a static field shared by every instance.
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
import com.teamcenter.rac.util.log.TcLogger;

import java.io.File;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;

import org.eclipse.core.runtime.Assert;
import org.eclipse.core.runtime.Platform;
import org.xml.sax.SAXException;

/**
 * Datasets sort by their display text. Each instance caches its dataset definition and
 * named-reference contexts after the first lookup, and holds the office flag, url and cookie that
 * decide which route open(boolean) takes.
 */
public class TCComponentDataset extends TCComponent implements InterfaceAIFComponentOpen, Comparable<TCComponentDataset>
{
  /**
   * Shared by all instances; the static initializer below may raise it to debug level.
   */
  private static final TcLogger m_tcLogger = TcLogger.getLogger(TCComponentDataset.class);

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
  /**
   * Records whether setInIcContext has already been applied, so repeated set or reset calls reach
   * the type component only when the state changes.
   */
  private boolean inIcContext = false;
  /**
   * Indexed by the ACTION_* values, so the entry at index n is the name of the constant whose
   * value is n. getAction relies on this order, so a new action needs both a constant and an entry
   * at the matching position.
   */
  private static String[] actionString = { "ACTION_UNKNOWN", "ACTION_CREATE", "ACTION_PRINT", "ACTION_OPEN", "ACTION_OPEN_USING", "ACTION_SAVE_AS", "ACTION_DESTROY", "ACTION_PURGE", "ACTION_IMPORT", "ACTION_PRINT_USING", "ACTION_MORE", "ACTION_IMPORT_TO_EXISTING", "ACTION_SEND" };
  public static final String ACTION_OBJECT_SUFFIX = ".ACTION_OBJECT";
  /**
   * Holds the same six keyword switches that buildInputParams expands itself; there, any other
   * switch starting with '$' is treated as a named-reference switch. The list is a mutable
   * ArrayList visible to the whole package.
   */
  static final List<String> m_keepParams = new ArrayList(Arrays.asList(new String[] { "$OBJECT_TAG", "$OBJECT", "$USER", "$GROUP", "$ACCESS", "$ACTION" }));
  public static final int NOT_CHECKED_OUT = 0;
  public static final int SHORT_TERM_CHECKED_OUT = 1;
  public static final int LONG_TERM_CHECKED_OUT = 2;
  /**
   * Static, so every dataset instance shares one current working directory. Whichever of
   * getWorkingDir, open(boolean, boolean) or setCurrentWorkingDir ran last sets it, and
   * toolStartUp reads it back for CAE tools.
   */
  private static String reqDir;
  /**
   * Static and shared by all instances; written through setUploadingFlag and read through
   * askUploadingFlag.
   */
  private static boolean uploadingDataset = false;
  /**
   * Filled lazily by getDatasetDefinitionComponent and then reused for the life of this instance.
   */
  private TCComponentDatasetDefinition dsDefinitionComp;
  /**
   * Filled on first need inside prepareToolForLaunching when a primary file name is given. It is
   * kept afterwards, so this instance does not see later changes to the definition.
   */
  private NamedReferenceContext[] dsNamedRefs;
  /**
   * Scratch list for the arguments of one toolStartUp call; it is cleared at the start of each
   * call and turned into the command array near its end.
   */
  private List<String> paramArrayList = new ArrayList();

  /**
   * openWithAppLauncher consults the app launcher only when this is true; it starts false and
   * changes only through setOfficeType.
   */
  private boolean isOfficeType = false;
  /**
   * When set through setUrlCookie, a failed app-launcher and encapsulation open falls back to
   * startTcOffice, which passes this value and the cookie as command arguments.
   */
  private String url;
  private String cookie;

  /**
   * Turns on debug logging for this class when the "dataset" debug flag is on and the logger is
   * not already at debug level.
   */
  static
  {
    if ((!m_tcLogger.isDebugEnabled()) && (Debug.isOn("dataset")))
      m_tcLogger.setDebugLevel();
  }

  /**
   * Orders datasets by their toString text, for example to sort them by displayed name; a null
   * argument throws NullPointerException.
   */
  public int compareTo(TCComponentDataset dataset)
  {
    return toString().compareTo(dataset.toString());
  }

  /**
   * Creates a new, uniquely named directory under the export directory, records it as the shared
   * current working directory and returns its path. A path that fails validation, or a directory
   * that cannot be created, is reported as a TCException.
   */
  public String getWorkingDir()
    throws TCException
  {
    long currentTimeMillis = new Date().getTime();
    String exportDir = FileUtility.getExportDir();
    TCSession session = getSession();
    String userName = session.getUserName();
    int shellCount = session.getAEShellManager().size();
    // The name combines the user name, the number of open AEShells and the current time in
    // milliseconds; for user "user1" with 2 shells at time 123456 it is "tc_user1_2_123456".
    String dirName = "tc_" + userName + "_" + shellCount + "_" + currentTimeMillis;
    String workingDir = "";

    // Avoids a doubled separator: "/tmp/exp/" gives "/tmp/exp/tc_..." and "/tmp/exp" gives
    // "/tmp/exp" + separator + "tc_...".
    if ((exportDir != null) && (exportDir.endsWith(File.separator)))
      workingDir = exportDir + dirName;
    else {
      workingDir = exportDir + File.separator + dirName;
    }
    // A path with characters the file utility rejects produces a two-line message: the general
    // invalid-path text, then the offending part of the path formatted into the invalid-character
    // text.
    if (!FileUtility.isValidPathString(workingDir)) {
      String invalidPathMessage = Registry.getRegistry(FMSDelegateCommon.class).getString(FileUtility.getInvalidPathMessage());

      String invalidPathString = FileUtility.getInvalidPathString(workingDir);

      String invalidCharacterMessage = MessageFormat.format(Registry.getRegistry(FMSDelegateCommon.class).getString(FileUtility.getInvalidPathCharacterMessage()), new Object[] { invalidPathString });

      throw new TCException(invalidPathMessage + System.getProperty("line.separator") + invalidCharacterMessage);
    }

    File dir = new File(workingDir);
    // File.mkdir creates only the last path element, so the export directory itself must already
    // exist; a directory of the same name that already exists is reused without error.
    if ((!dir.exists()) && (!dir.mkdir())) {
      Registry registry = getSession().getRegistry();
      throw TCComponent.handleException(registry.getString("createDirFailed") + ' ' + workingDir + "\n\n" + registry.getString("checkTCExportDir"));
    }

    setCurrentWorkingDir(workingDir);
    return workingDir;
  }

  /**
   * Deletes the entries directly inside dirPath, then the directory itself. A path that is not a
   * directory or cannot be listed is left untouched.
   */
  public void removeWorkingDir(String dirPath)
    throws TCException
  {
    // An invalid path fails the Eclipse assertion with an AssertionFailedException before anything
    // is deleted.
    Assert.isTrue(FileUtility.isValidPathString(dirPath), Registry.getRegistry(FileUtility.class).getString(FileUtility.getInvalidPathMessage()) + " - " + dirPath);

    File dir = new File(dirPath);
    String[] fileNames = dir.list();
    if (fileNames != null) {
      for (int i = 0; i < fileNames.length; i++) {
        File file = new File(dir, fileNames[i]);
        try {
          // File.delete returns false instead of throwing for a non-empty subdirectory or an
          // undeletable file, and that result is ignored, so only a SecurityException stops the
          // loop.
          file.delete();
        } catch (SecurityException securityException) {
          throw TCComponent.handleException(securityException);
        }
      }

      // If any entry could not be removed the directory is still non-empty, so its delete fails,
      // and the failure is only logged at debug level.
      if (!dir.delete())
        m_tcLogger.debug("Unable to delete directory: " + dir.getAbsolutePath());
    }
  }

  /**
   * Like the other one-line methods that follow, this forwards to the TCComponentDatasetType
   * returned by getTypeComponent and passes this dataset along.
   */
  public TCComponent[] getNamedRefComponents(String refName)
    throws TCException
  {
    return ((TCComponentDatasetType)getTypeComponent()).getNamedRefComponents(this, refName);
  }

  /**
   * Returns the first component of the named reference, or null when the type returns null or an
   * empty array.
   */
  public TCComponent getNamedRefComponent(String refName)
    throws TCException
  {
    TCComponent[] components = ((TCComponentDatasetType)getTypeComponent()).getNamedRefComponents(this, refName);
    if ((components != null) && (components.length >= 1))
      return components[0];
    return null;
  }

  public int getHighestRevision()
    throws TCException
  {
    return ((TCComponentDatasetType)getTypeComponent()).getHighestRevision(this);
  }

  public File[] getFiles(String refName)
    throws TCException
  {
    return ((TCComponentDatasetType)getTypeComponent()).getFiles(this, refName);
  }

  public File[] getFiles(String refName, String exportDir)
    throws TCException
  {
    return ((TCComponentDatasetType)getTypeComponent()).getFiles(this, refName, exportDir);
  }

  public File getFile(String refName, String fileName, String exportDir)
    throws TCException
  {
    return ((TCComponentDatasetType)getTypeComponent()).getFile(this, refName, fileName, exportDir);
  }

  public File getFile(String refName, String fileName)
    throws TCException
  {
    return ((TCComponentDatasetType)getTypeComponent()).getFile(this, refName, fileName);
  }

  public void replaceFiles(File[] files, String[] fileTypes, String[] fileFormats, String[] refNames)
    throws TCException
  {
    ((TCComponentDatasetType)getTypeComponent()).replaceFiles(this, files, fileTypes, fileFormats, refNames);
  }

  public TCComponentDataset revise()
    throws TCException
  {
    return ((TCComponentDatasetType)getTypeComponent()).revise(this);
  }

  public TCComponentDataset latest()
    throws TCException
  {
    return ((TCComponentDatasetType)getTypeComponent()).latest(this);
  }

  public void setFiles(String[] fileNames, String[] fileTypes, String[] fileFormats, String[] refNames)
    throws TCException
  {
    ((TCComponentDatasetType)getTypeComponent()).setFiles(this, fileNames, fileTypes, fileFormats, refNames);
  }

  public void setFilesforFileTransfer(String[] fileNames, String[] fileTypes, String[] fileFormats, String[] refNames, IFileManager fileManager)
    throws TCException
  {
    ((TCComponentDatasetType)getTypeComponent()).setFilesforFileTransfer(this, fileNames, fileTypes, fileFormats, refNames, fileManager);
  }

  public void setFiles(String[] fileNames, String[] fileTypes, String[] fileFormats, String[] refNames, int option)
    throws TCException
  {
    ((TCComponentDatasetType)getTypeComponent()).setFiles(this, fileNames, fileTypes, fileFormats, refNames, option);
  }

  /**
   * Unlike the other setFiles overloads, this one does not pass this dataset. It hands name,
   * description and type to the type component and returns the dataset that call produces.
   */
  public TCComponentDataset setFiles(String name, String description, String type, String[] fileNames, String[] refNames)
    throws TCException
  {
    return ((TCComponentDatasetType)getTypeComponent()).setFiles(name, description, type, fileNames, refNames);
  }

  public void setFiles(String[] fileNames, String[] refNames)
    throws TCException
  {
    ((TCComponentDatasetType)getTypeComponent()).setFiles(this, fileNames, refNames);
  }

  public void addNamedReference(TCComponent component, String refName)
    throws TCException
  {
    ((TCComponentDatasetType)getTypeComponent()).addNamedReference(this, component, refName);
  }

  /**
   * This method, the removeFiles methods and purge fire a component change event after the type
   * call so that listeners refresh; the setFiles, replaceFiles and addNamedReference methods do
   * not.
   */
  public void removeNamedReference(String refName)
    throws TCException
  {
    ((TCComponentDatasetType)getTypeComponent()).removeNamedReference(this, refName);
    fireComponentChangeEvent();
  }

  public void removeFiles(String[] refNames, String[] fileNames)
    throws TCException
  {
    ((TCComponentDatasetType)getTypeComponent()).removeFiles(this, refNames, fileNames);
    fireComponentChangeEvent();
  }

  public void removeFiles(String refName)
    throws TCException
  {
    ((TCComponentDatasetType)getTypeComponent()).removeFiles(this, refName);
    fireComponentChangeEvent();
  }

  public TCComponentDataset[] getAllVersions()
    throws TCException
  {
    return ((TCComponentDatasetType)getTypeComponent()).getAllVersions(this);
  }

  public TCComponentDataset getVersion0()
    throws TCException
  {
    return ((TCComponentDatasetType)getTypeComponent()).getVersion0(this);
  }

  public String[] getPrimaryFileNames(TCComponent tool, int action)
    throws TCException
  {
    return ((TCComponentDatasetType)getTypeComponent()).getPrimaryFileNames(this, tool, action);
  }

  /**
   * Makes the same type call with the same arguments as getPrimaryFileNames, so both return the
   * same names.
   */
  public String[] getAIEPrimaryFileNames(TCComponent tool, int action)
    throws TCException
  {
    return ((TCComponentDatasetType)getTypeComponent()).getPrimaryFileNames(this, tool, action);
  }

  public String[] getFileNames(String refName)
    throws TCException
  {
    return ((TCComponentDatasetType)getTypeComponent()).getFileNames(this, refName);
  }

  /**
   * Prints with the tool chosen from preferences (tool null, view mode) in a fresh working
   * directory, using ACTION_PRINT (2) and the not-checked-out state 0.
   */
  public void print()
    throws TCException, IOException
  {
    String workingDir = getWorkingDir();
    setCurrentWorkingDir(workingDir);
    boolean userDefinedDir = false;
    Assert.isTrue(FileUtility.isValidPathString(workingDir), Registry.getRegistry(FileUtility.class).getString(FileUtility.getInvalidPathMessage()) + " - " + workingDir);

    File dir = new File(workingDir);
    // getWorkingDir has just created the directory, so the else branch is reached only if it has
    // vanished or is not a directory.
    if (dir.isDirectory())
      prepareToolForLaunching(null, workingDir, userDefinedDir, null, 2, 0, false);
    else {
      String message = getSession().getRegistry().getString("createDirFailed");

      throw TCComponent.handleException(message + ' ' + workingDir);
    }
  }

  /**
   * Copies script, stylesheet and image files from a fixed folder under the server's configuration
   * directory into subfolders of targetDir, through the RDV service in binary mode without
   * overwriting. Every exception is logged and swallowed, so callers carry on even if nothing was
   * copied.
   */
  public void copyGrdvTransformFiles(String targetDir)
  {
    TCSession session = getSession();
    try {
      // Uses the third entry of the server configuration info as the server directory; a shorter
      // array throws, and that exception is caught and logged below.
      String serverDir = session.getServerConfigInfo()[2];

      String transformDir = serverDir + "//" + "grdv_transform_files";

      String jsDir = transformDir + "//" + "js";
      String cssDir = transformDir + "//" + "css";
      String imagesDir = transformDir + "//" + "images";
      String transferMode = "BINARY";
      boolean overwrite = false;
      TCRDVService rdvService = session.getRDVService();
      Assert.isTrue(FileUtility.isValidPathString(targetDir), Registry.getRegistry(FileUtility.class).getString(FileUtility.getInvalidPathMessage()) + " - " + targetDir);

      File jsTargetDir = new File(targetDir + "//" + "js");
      // Files are fetched into each subfolder only when mkdir creates it, so a js, css or images
      // folder that already exists in targetDir is left as it is.
      if (jsTargetDir.mkdir()) {
        rdvService.getFile(jsDir, "common.js", jsTargetDir.getAbsolutePath(), "common.js", transferMode, overwrite);

        rdvService.getFile(jsDir, "dialog.js", jsTargetDir.getAbsolutePath(), "dialog.js", transferMode, overwrite);

        rdvService.getFile(jsDir, "excel.js", jsTargetDir.getAbsolutePath(), "excel.js", transferMode, overwrite);

        rdvService.getFile(jsDir, "filter.js", jsTargetDir.getAbsolutePath(), "filter.js", transferMode, overwrite);

        rdvService.getFile(jsDir, "select.js", jsTargetDir.getAbsolutePath(), "select.js", transferMode, overwrite);

        rdvService.getFile(jsDir, "select_row.js", jsTargetDir.getAbsolutePath(), "select_row.js", transferMode, overwrite);

        rdvService.getFile(jsDir, "sortabletable.js", jsTargetDir.getAbsolutePath(), "sortabletable.js", transferMode, overwrite);
      }

      File cssTargetDir = new File(targetDir + "//" + "css");
      if (cssTargetDir.mkdir()) {
        rdvService.getFile(cssDir, "dialog.css", cssTargetDir.getAbsolutePath(), "dialog.css", transferMode, overwrite);

        rdvService.getFile(cssDir, "excel.css", cssTargetDir.getAbsolutePath(), "excel.css", transferMode, overwrite);
      }

      File imagesTargetDir = new File(targetDir + "//" + "images");
      if (imagesTargetDir.mkdir()) {
        rdvService.getFile(imagesDir, "downsimple.png", imagesTargetDir.getAbsolutePath(), "downsimple.png", transferMode, overwrite);

        rdvService.getFile(imagesDir, "upsimple.png", imagesTargetDir.getAbsolutePath(), "upsimple.png", transferMode, overwrite);
      }
    }
    catch (Exception exception)
    {
      m_tcLogger.error(exception.getLocalizedMessage(), exception);
    }
  }

  /**
   * Prints one named-reference file with the given tool. A null workDir gets a fresh working
   * directory from getWorkingDir, with userDefinedDir false, the same value print() and open()
   * pass.
   */
  public void print(TCComponent tool, String workDir, String refName, String fileName)
    throws TCException, IOException
  {
    boolean userDefinedDir = true;
    if (workDir == null) {
      workDir = getWorkingDir();
      userDefinedDir = false;
    }
    File dir = new File(workDir);
    // getFile first exports the requested file into workDir. Its path becomes the primary file
    // name, so prepareToolForLaunching matches the named reference by that file's extension.
    if (dir.isDirectory())
      prepareToolForLaunching(tool, workDir, userDefinedDir, getFile(refName, fileName, workDir).getPath(), 2, 0, false);
    else {
      String message = getSession().getRegistry().getString("createDirFailed");

      throw TCComponent.handleException(message + ' ' + workDir);
    }
  }

  /**
   * Opens in view mode. TCException is rethrown unchanged, so this method and the two below behave
   * like calling open(boolean) directly.
   */
  public void openForView()
    throws TCException, IOException
  {
    boolean edit = false;
    try {
      open(edit);
    }
    catch (TCException exception)
    {
      throw exception;
    }
  }

  public void openForEdit()
    throws TCException, IOException
  {
    boolean edit = true;
    try
    {
      open(edit);
    }
    catch (TCException exception)
    {
      throw exception;
    }
  }

  /**
   * Same as openForEdit: edit is true.
   */
  public void open()
    throws TCException, IOException
  {
    boolean edit = true;
    try
    {
      open(edit);
    }
    catch (TCException exception)
    {
      throw exception;
    }
  }

  /**
   * Tries up to four routes in order and stops at the first that succeeds: the app launcher,
   * advanced encapsulation, startTcOffice when a url is set, and finally the reservation and
   * tool-launch path of open(boolean, boolean).
   */
  public void open(boolean edit)
    throws TCException, IOException
  {
    if (m_tcLogger.isDebugEnabled())
    {
      m_tcLogger.debug("==> " + getClass().getName() + ".open()" + " [" + toString() + "], type [" + getType() + "], url [" + this.url + "]");
    }

    // launchFlag is fixed at 0 here, so the branch below depends only on editable.
    int launchFlag = 0;
    boolean editable = false;
    if (edit)
      editable = isEditable();

    boolean opened;
    // A dataset that is not editable is handed to the app launcher read-only even when edit was
    // requested. An editable one is opened with edit, which is true in that case.
    if ((launchFlag == 0) && (!editable))
      opened = openWithAppLauncher(this, false);
    else {
      opened = openWithAppLauncher(this, edit);
    }
    if (opened)
    {
      return;
    }
    // Reached only when the app launcher did not open the dataset, including the case where it was
    // not consulted at all.
    boolean encapsulated = TCComponentEncapsulation.openAdvancedEncapsulation(this);
    if ((!encapsulated) && (this.url != null)) {
      if (m_tcLogger.isDebugEnabled())
        m_tcLogger.debug(" startTcOffice...");
      encapsulated = startTcOffice();
    }

    // editable is passed as the reserve flag, so the dataset is reserved only when edit was
    // requested and isEditable allowed it. edit alone still selects the edit-tool preference.
    if (!encapsulated)
      open(editable, edit);
  }

  /**
   * True only when auto checkout is enabled or this dataset is already reserved, and okToModify
   * also agrees; in every other case okToModify is not called.
   */
  public boolean isEditable() throws TCException {
    boolean editable = false;
    TCReservationService reservationService = (TCReservationService)OSGIUtil.getService(KernelPlugin.getDefault(), TCReservationService.class);

    boolean autoCheckoutEnabled = reservationService.isAutoCheckoutEnabled();
    if (m_tcLogger.isDebugEnabled())
      m_tcLogger.debug("TC_Auto_Checkout [" + autoCheckoutEnabled + "]");
    if ((autoCheckoutEnabled) || (reservationService.isReserved(this))) {
      editable = okToModify();
    }
    return editable;
  }

  /**
   * Returns false without asking the document management service unless the dataset is office-type
   * and the registry enables the app launcher; otherwise the service's answer decides.
   */
  private boolean openWithAppLauncher(TCComponentDataset dataset, boolean edit) {
    if (m_tcLogger.isDebugEnabled())
      m_tcLogger.debug("try to open dataset [" + dataset.toString() + "] with app launcher");
    boolean opened = false;
    if (!this.isOfficeType)
      return opened;
    if (!checkUseAppLauncherConfig()) {
      return opened;
    }

    IDocumentManagementService documentManagementService = (IDocumentManagementService)OSGIUtil.getService(KernelPlugin.getDefault(), IDocumentManagementService.class);

    return documentManagementService.openWithAppLauncher(dataset, edit);
  }

  /**
   * Reads the boolean "useAppLauncher" from the session registry, defaulting to false when it is
   * not defined.
   */
  private boolean checkUseAppLauncherConfig() {
    return getSession().getRegistry().getBoolean("useAppLauncher", false);
  }

  public void setOfficeType(boolean isOfficeType)
  {
    this.isOfficeType = isOfficeType;
  }

  /**
   * Opens through the tool-launch path with ACTION_OPEN (3). When reserve is true the dataset is
   * checked out first; if anything fails afterwards, a short-term checkout is cancelled before the
   * exception is rethrown.
   */
  public void open(boolean reserve, boolean edit)
    throws TCException, IOException
  {
    if (m_tcLogger.isDebugEnabled()) {
      m_tcLogger.debug(getClass().getName() + ".open(" + "reserveFlag [" + reserve + "]" + ") [" + toString() + "], type [" + getType() + "]");
    }
    int checkedOutState = 0;
    try {
      if (reserve)
      {
        // reserveDataset returns 1 for a short-term checkout, 2 when another kind of reservation
        // already held by this user is kept, and 0 when no checkout was made.
        checkedOutState = reserveDataset();
      }
      String workingDir = getWorkingDir();
      // Stores again the path that getWorkingDir already put into the shared static field.
      reqDir = workingDir;
      boolean userDefinedDir = false;

      if (m_tcLogger.isDebugEnabled())
        m_tcLogger.debug("  checkedOutState " + checkedOutState + ", workdir [" + workingDir + "]");
      File dir = new File(workingDir);
      // If the directory is missing, a reservation requested by this call is cancelled before the
      // error is thrown.
      if (!dir.isDirectory()) {
        TCSession session = getSession();
        if (reserve) {
          session.getReservationService().cancelReservation(this);
        }

        String message = session.getRegistry().getString("createDirFailed");

        throw TCComponent.handleException(message + ' ' + workingDir);
      }

      // No tool is passed, so prepareToolForLaunching picks one from the "_Tool" or
      // "_Default_View_Tool" preference, depending on edit.
      prepareToolForLaunching(null, workingDir, userDefinedDir, null, 3, checkedOutState, edit);
    }
    catch (TCException exception)
    {
      // Only state 1 is undone; a long-term checkout (state 2) that existed before this call is
      // left alone.
      if ((reserve) && (checkedOutState == 1)) {
        getSession().getReservationService().cancelReservation(this);
      }

      throw exception;
    }
  }

  /**
   * Both values stay until replaced. A null url turns off the office fallback in open(boolean),
   * and a null cookie drops the cookie argument.
   */
  public void setUrlCookie(String url, String cookie) {
    this.url = url;
    this.cookie = cookie;
  }

  /**
   * Starts an AIFShell with action "O" and a command built from the url and cookie. It reports
   * success as soon as the shell is started, without waiting for its outcome.
   */
  private boolean startTcOffice() {
    if (this.url == null)
      return false;
    // With url U and no cookie the command is {"-url=U"}; with cookie C it is {"-url=U",
    // "-cookie=C"}.
    String[] command = new String[this.cookie == null ? 1 : 2];

    command[0] = ("-url=" + this.url);
    if (this.cookie != null) {
      command[1] = ("-cookie=" + this.cookie);
    }

    AIFShell shell = new AIFShell("");
    shell.setCommand(command);
    shell.setAction("O");
    shell.start();

    return true;
  }

  /**
   * Checks the dataset out for this user where possible and returns the resulting NOT_CHECKED_OUT,
   * SHORT_TERM_CHECKED_OUT or LONG_TERM_CHECKED_OUT value. A reservation held by another user
   * fails with the "failedToOpen" message followed by that user's id.
   */
  protected int reserveDataset()
    throws TCException
  {
    if (m_tcLogger.isDebugEnabled()) {
      m_tcLogger.debug(getClass().getName() + ".reserveDataset():" + "  name [" + toString() + "], type [" + getType() + "]");
    }

    int checkedOutState = 0;

    TCSession session = getSession();

    TCReservationService reservationService = session.getReservationService();
    try
    {
      // An unreserved dataset is reserved with reservation type 5 and reported as short-term
      // checked out (1).
      if (!reservationService.isReserved(this)) {
        reservationService.reserve(this, "", "", (short)5);
        checkedOutState = 1;
      } else {
        TCComponent reservation = reservationService.getReservation(this);

        int noRemoteSite = 0;
        int noUser = 0;

        TCComponentUser user = (TCComponentUser)reservation.getRelatedComponent("user_object");

        if (user == null) {
          noUser = 1;
        }
        TCComponentSite site = (TCComponentSite)reservation.getRelatedComponent("remote_site");

        if (site == null) {
          noRemoteSite = 1;
        }
        boolean siteReserved = false;
        siteReserved = reservation.getLogicalProperty("site_reserved");

        // A reservation without a user is reserved again only when it is site-reserved and has no
        // remote site; otherwise the state stays 0.
        if (noUser != 0)
        {
          if ((siteReserved) && (noRemoteSite != 0)) {
            reservationService.reserve(this, "", "", (short)5);
            checkedOutState = 1;
          }
        }
        else {
          String userId = user.getUserId();
          // User ids are compared exactly, case included.
          if (!session.getUser().getUserId().equals(userId))
          {
            String message = session.getRegistry().getString("failedToOpen");

            throw TCComponent.handleException(new TCException(message + ' ' + userId));
          }

          // Clears the cached reservation_type so the value read next comes from the server rather
          // than from an earlier read.
          reservation.clearCache("reservation_type");
          int reservationType = reservation.getTCProperty("reservation_type").getIntValue();

          // Type 5 is the same type this method reserves with and counts as short-term. Type 6 is
          // replaced by a type 5 reservation, and any other type is reported as long-term (2) and
          // left unchanged.
          if (reservationType == 5) {
            checkedOutState = 1;
          }
          else if (reservationType == 6) {
            reservationService.reserve(this, "", "", (short)5);
            checkedOutState = 1;
          }
          else {
            checkedOutState = 2;
          }
        }
      }
    }
    catch (TCException exception) {
      throw exception;
    }
    return checkedOutState;
  }

  /**
   * Chooses the tool and named reference to launch, exports the files into workDir and builds an
   * AEShell describing the launch. It then registers the shell with the session's shell manager
   * and hands it to launchingTool. The method returns quietly without launching when there is no
   * tool, no named reference or no tool operation, or when nothing was exported and no tool
   * operation matches.
   */
  void prepareToolForLaunching(TCComponent tool, String workDir, boolean userDefinedDir, String primaryFileName, int action, int reservedState, boolean edit)
    throws IOException, TCException
  {
    if (m_tcLogger.isDebugEnabled()) {
      m_tcLogger.debug(getClass().getName() + ".prepareToolForLaunching():" + "  name [" + toString() + "], type [" + getType() + "]\n" + " selectedTool [" + tool + "], workdir [" + workDir + "], userDefinedDir [" + userDefinedDir + "], primaryFileName [" + primaryFileName + "], action [" + getAction(action) + "], reservedState [" + reservedState + "]");
    }

    // exportFile stays true unless the nothing-exported branch finds a tool operation whose export
    // verdict is not above 0. newFileCreated records whether an empty file was made for the tool.
    boolean exportFile = true;
    boolean newFileCreated = false;
    File fileToLaunch = null;
    TCComponentDatasetDefinition datasetDefinition = getDatasetDefinitionComponent();
    TCComponentDatasetType datasetType;
    NamedReferenceContext[] namedRefContexts;
    TCSession session = getSession();
    TCPreferenceService preferenceService = session.getPreferenceService();

    datasetType = (TCComponentDatasetType)getTypeComponent();

    String typeName = getTypeComponent().getTypeName();
    // The preference name is "TC_" + type + suffix; for a dataset type "Text" opened for edit it
    // is "TC_Text_Tool", and for view "TC_Text_Default_View_Tool".
    if (tool == null) {
      tool = getSelectedTool(datasetType, session, typeName, edit ? "_Tool" : "_Default_View_Tool");
    }

    // With no tool the method returns without error, so callers cannot tell from the call that
    // nothing was launched.
    if (tool == null) {
      if (m_tcLogger.isDebugEnabled())
        m_tcLogger.debug("prepareToolForLaunching(): Could not find a valid tool of dataset [" + this + "], give up");
      return;
    }

    // Search preference per type and tool, for example "TC_Text_Notepad_searchBy" for tool
    // Notepad; a non-empty value is later passed to the shell.
    String searchKey = "TC_" + typeName + "_" + tool.toString() + "_searchBy";
    String searchBy = preferenceService.getStringValue(searchKey);

    namedRefContexts = datasetDefinition.getNamedReferenceContexts();

    if (m_tcLogger.isDebugEnabled()) {
      m_tcLogger.debug("prepareToolForLaunching(): searchKey [" + searchKey + "] value [" + searchBy + "], " + (namedRefContexts == null ? 0 : namedRefContexts.length) + " namedReferences");
    }

    // Without named references in the definition nothing is launched, and control drops to the
    // debug message at the end.
    if ((namedRefContexts != null) && (namedRefContexts.length >= 1))
    {
      NamedReferenceContext namedRefContext = null;
      try {
        // Without a primary file, the type chooses the primary named reference for this tool and
        // action. With one, a named reference is matched by the file's extension below.
        if (primaryFileName == null) {
          namedRefContext = ((TCComponentDatasetType)getTypeComponent()).getPrimaryNamedRefInfo(this, tool, action);

          if (m_tcLogger.isDebugEnabled())
            m_tcLogger.debug("prepareToolForLaunching(): NamedReferenceContext [" + namedRefContext + "]");
        }
        else
        {
          ToolOperationInfo[] operationRefs = getDatasetDefinitionComponent().getToolOperationRefs((TCComponentTool)tool, action);

          if (m_tcLogger.isDebugEnabled())
            m_tcLogger.debug("prepareToolForLaunching(): " + (operationRefs == null ? 0 : operationRefs.length) + " ToolOperationInfo");
          if ((operationRefs == null) || (operationRefs.length == 0)) {
            m_tcLogger.debug("Found no ToolOperationInfo, throw exception");
            // Throws with the "noNamedReference" registry text when the tool has no operation for
            // this action.
            throw TCComponent.handleException(Registry.getRegistry(this).getString("noNamedReference"));
          }

          if (this.dsNamedRefs == null) {
            this.dsNamedRefs = getDatasetDefinitionComponent().getNamedReferenceContexts();
          }

          String extension = null;
          int matchIndex = -1;
          // The extension keeps the dot: "report.txt" and "a.b.txt" both give ".txt", and a name
          // without a dot gives null.
          int dotIndex = primaryFileName.lastIndexOf(".");
          if (dotIndex > -1) {
            extension = primaryFileName.substring(dotIndex);
          }
          // Find an exported named reference whose file template fits the primary file
          for (int i = 0; (i < operationRefs.length) && (matchIndex == -1); i++)
          {
            // Operations with export verdict 0 are skipped, and the outer loop stops at the first
            // match. For each remaining operation, the inner loop finds the definition's named
            // reference of the same name and breaks there whether or not its template fits.
            if (operationRefs[i].getExportVerdict() == 0)
            {
              continue;
            }
            String reference = operationRefs[i].getReference();

            for (int j = 0; (this.dsNamedRefs != null) && (j < this.dsNamedRefs.length); j++) {
              if (this.dsNamedRefs[j].getNamedReference().equals(reference)) {
                String fileTemplate = this.dsNamedRefs[j].getFileTemplate();
                // With an extension the template must end with it: "*.txt" fits "report.txt" but
                // "*.doc" does not. Without an extension only the wildcard templates "*", ".*" and
                // "*.*" fit.
                if (extension != null)
                {
                  if (fileTemplate.endsWith(extension))
                    matchIndex = j;
                  break;
                }
                if ((fileTemplate.equals("*")) || (fileTemplate.equals(".*")) || (fileTemplate.equals("*.*")))
                {
                  matchIndex = j;
                }
                break;
              }
            }
          }

          // On a match, a new context is built from the matched reference's name and format, the
          // extension, the primary file name and the tool's site_classification property as mime
          // type. Without a match, namedRefContext stays null and is resolved further down.
          if (matchIndex > -1) {
            String mimeType = tool.getProperty("site_classification");

            namedRefContext = new NamedReferenceContext(this.dsNamedRefs[matchIndex].getNamedReference(), this.dsNamedRefs[matchIndex].getFileFormat(), extension, primaryFileName, mimeType);

            if (m_tcLogger.isDebugEnabled()) {
              m_tcLogger.debug("could not match reference, use mimetype [" + mimeType + "] of selectedtool [" + tool + "], NamedReferenceContext [" + namedRefContext + "]");
            }
          }
        }
      }
      catch (TCException exception)
      {
        m_tcLogger.debug(exception.getLocalizedMessage(), exception);
        throw exception;
      }

      // The tool operations are looked up again, this time to decide whether anything can be
      // launched at all.
      ToolOperationInfo[] toolOperations = datasetDefinition.getToolOperationRefs((TCComponentTool)tool, action);

      if (m_tcLogger.isDebugEnabled()) {
        m_tcLogger.debug("Got " + (toolOperations == null ? 0 : toolOperations.length) + " ToolOperationInfo for selectedTool[" + tool + "]");
      }
      if ((toolOperations != null) && (toolOperations.length >= 1))
      {
        // Any non-zero checked-out state counts as reserved; the flag goes to the export call and
        // later makes the shell read-only when false.
        boolean reserved = true;
        if (reservedState == 0) {
          reserved = false;
        }
        // Exports the dataset's files for this tool and action into workDir; the returned context
        // supplies the exported files and is handed to the AEShell.
        TCComponentDatasetContext datasetContext = datasetType.getFiles(this, tool, action, workDir, reserved);

        if (m_tcLogger.isDebugEnabled()) {
          m_tcLogger.debug("TCComponentDatasetContext [" + datasetContext + "]");
        }

        File[] exportedFiles = datasetContext.getFiles();
        // For ACTION_PRINT (2) or ACTION_PRINT_USING (9) with nothing exported there is nothing to
        // print, so workDir and the files directly in it are deleted and the method returns.
        if (((action == 2) || (action == 9)) && (exportedFiles.length == 0)) {
          removeWorkingDir(workDir);
          return;
        }

        // If the context is still unresolved, the type is asked again. A null context, or one
        // without a named reference, falls back to the definition's first named reference.
        if (namedRefContext == null)
        {
          namedRefContext = datasetType.getPrimaryNamedRefInfo(this, tool, action);

          if (m_tcLogger.isDebugEnabled()) {
            m_tcLogger.debug("DatasetType [" + datasetType + "] getPrimaryNamedRefInfo() for tool [" + tool + "] action " + getAction(action) + " returns [" + namedRefContext + "]");
          }

          if ((namedRefContext == null) || (namedRefContext.getNamedReference() == null)) {
            namedRefContext = namedRefContexts[0];

            if (m_tcLogger.isDebugEnabled()) {
              m_tcLogger.debug("    default to use the first namedref [" + namedRefContext + "]");
            }
          }
        }

        String fileName = namedRefContext.getFileName();
        String namedReference = namedRefContext.getNamedReference();
        String mimeType = namedRefContext.getMimeType();
        // A context without a mime type takes the mime type the dataset definition gives the tool.
        if (mimeType == null) {
          mimeType = datasetDefinition.getToolMimeType(tool);

          if (m_tcLogger.isDebugEnabled())
            m_tcLogger.debug("get tool_mimetype [" + mimeType + "] from datasettype [" + datasetDefinition + "] for selectedtool [" + tool + "]");
        }
        // With nothing exported, the loop looks for the operation of this exact tool object
        // (compared by identity) whose reference matches the chosen named reference, ignoring
        // case. If none is found the method returns without launching.
        if ((exportedFiles == null) || (exportedFiles.length <= 0))
        {
          int i;
          for (i = 0; i < toolOperations.length; i++) {
            if ((tool == toolOperations[i].getTool()) && (namedRefContext.getNamedReference().equalsIgnoreCase(toolOperations[i].getReference()))) {
              exportFile = toolOperations[i].getExportVerdict() > 0;
              break;
            }
          }

          if (i >= toolOperations.length) {
            return;
          }

          // Creates an empty file for the tool to start on, named by the context's file name or,
          // failing that, by the dataset's object_name.
          if (exportFile) {
            if (fileName == null) {
              fileName = getProperty("object_name");
            }

            fileToLaunch = new File(workDir, fileName);

            // createNewFile returns false when the file already exists; that is only logged, and
            // newFileCreated is set either way.
            if (!fileToLaunch.createNewFile()) {
              m_tcLogger.debug("Unable to create file: " + fileToLaunch.getAbsolutePath());
            }
            newFileCreated = true;
            if (m_tcLogger.isDebugEnabled())
              m_tcLogger.debug("create fileToLaunch [" + fileToLaunch + "] since no existing files to export");
          }
        }
        else {
          // Prefers the exported file whose name equals primaryFileName ignoring case, and
          // otherwise takes the first exported file.
          if (primaryFileName != null) {
            for (File exportedFile : exportedFiles) {
              if (exportedFile.getName().equalsIgnoreCase(primaryFileName)) {
                fileToLaunch = exportedFile;
                break;
              }
            }
          }
          if (fileToLaunch == null) {
            fileToLaunch = exportedFiles[0];
          }

          exportFile = true;
          if (m_tcLogger.isDebugEnabled())
            m_tcLogger.debug("Got fileToLaunch [" + fileToLaunch + "] from " + exportedFiles.length + " exportedFiles");
        }
        if (fileToLaunch != null) {
          // The launched file is writable only in edit mode, so a view open leaves a read-only
          // file on disk.
          fileToLaunch.setWritable(edit);
        }
        String selectedFileName = null;

        // An exported or created file is passed by its path. When the operation does not export,
        // the path is joined from workDir and fileName, skipping a null part: "/w" and "a.txt"
        // give "/w" + separator + "a.txt", and a null fileName gives "/w". The exported list is
        // then cleared so the shell carries none.
        if (exportFile) {
          if (fileToLaunch != null)
            selectedFileName = fileToLaunch.getPath();
        }
        else {
          if ((workDir == null) && (fileName == null)) {
            selectedFileName = null;
          } else if (workDir == null) {
            selectedFileName = fileName;
          } else if (fileName == null) {
            selectedFileName = workDir;
          } else {
            selectedFileName = workDir + File.separator + fileName;
          }
          exportedFiles = null;
        }

        AEShell aeShell = new AEShell(datasetContext, workDir, userDefinedDir, action);

        aeShell.setExportedFiles(exportedFiles);

        // The first element of getAllVersions becomes the shell's version-0 dataset, so the type
        // must return at least one version here.
        TCComponentDataset[] allVersions = datasetType.getAllVersions(this);

        aeShell.setSelectedDataset(this);
        aeShell.setRev0DS(allVersions[0]);
        aeShell.setSelectedFileName(selectedFileName);
        aeShell.setSelectedMimeType(mimeType);
        aeShell.setSelectedNamedRef(namedReference);

        aeShell.setReserveOption(reservedState);
        aeShell.setSelectedTool(tool);

        aeShell.setReadOnly(!reserved);

        if ((searchBy != null) && (!searchBy.isEmpty())) {
          aeShell.setSearchBy(searchBy);
        }
        AEShellManager shellManager = session.getAEShellManager();
        // In edit mode, a file about to be opened may already be open and writable for this same
        // dataset in a shell registered earlier. If so, the file is made read-only, the shell is
        // marked read-only and the launch switches to View. When a new empty file was created,
        // only that file is checked.
        if (edit) {
          // Files already opened for editing in this session are opened read-only
          List<String> editableFiles = getEditableOpenFilesOfDSInSession();
          File[] filesToCheck = aeShell.askExportedFiles();
          if (newFileCreated) {
            filesToCheck = new File[1];
            filesToCheck[0] = fileToLaunch;
          }
          if (filesToCheck != null) {
            for (File file : filesToCheck) {
              if (editableFiles.contains(file.getName())) {
                file.setWritable(false);
                aeShell.setReadOnly(true);
                edit = false;
                break;
              }
            }
          }
        }
        // The shell is registered before launchingTool runs, so a dataset action that cancels the
        // launch can remove it from the manager again.
        shellManager.addShell(aeShell);

        if (newFileCreated) {
          // Records the creation time of the new empty file on the registered shell.
          aeShell.setNewFileCreatedTime(fileToLaunch);
        }

        if (m_tcLogger.isDebugEnabled())
          m_tcLogger.debug("prepareToolForLaunching(): calling launchingTool()");
        // The mode string passed on is "Edit" or "View"; the two-argument toolStartUp uses "Open"
        // instead.
        String viewOrEdit = "Edit";
        if (!edit) {
          viewOrEdit = "View";
        }
        launchingTool(aeShell, action, viewOrEdit);

        // The report transform files are copied next to the exported files only on Windows and
        // only for datasets whose type displays as "XMLAuditLog".
        if ((workDir != null) && 
          (Platform.getOS().equals("win32")) && 
          (datasetType.toString().equals("XMLAuditLog")))
          copyGrdvTransformFiles(workDir);
      }
      else if (m_tcLogger.isDebugEnabled())
      {
        m_tcLogger.debug("prepareToolForLaunching(): Could not find ToolOperationInfo of dataset [" + this + "], give up");
      }
      return;
    }
    if (m_tcLogger.isDebugEnabled())
      m_tcLogger.debug("prepareToolForLaunching(): Could not find namedReferences of dataset [" + this + "], give up");
  }

  /**
   * Collects the names, not the full paths, of writable files held by shells whose selected
   * dataset is this very object, compared by identity. A shell without exported files adds its
   * selected file's name when that file is writable.
   */
  private List<String> getEditableOpenFilesOfDSInSession()
    throws TCException
  {
    AEShell[] shells = getSession().getAEShellManager().getShells();

    List<String> editableFiles = new ArrayList<String>();
    for (AEShell shell : shells)
    {
      File[] exportedFiles = shell.askExportedFiles();

      if (shell.askSelectedDataset() == this)
      {
        if (exportedFiles != null) {
          for (File exportedFile : exportedFiles) {
            if (exportedFile.canWrite()) {
              editableFiles.add(exportedFile.getName());
            }
          }
        }
        else
        {
          String selectedFileName = shell.askSelectedFileName();

          File selectedFile = new File(selectedFileName);
          if (selectedFile.canWrite()) {
            editableFiles.add(selectedFile.getName());
          }
        }
      }
    }
    return editableFiles;
  }

  /**
   * Looks up the tool named by the preference "TC_" + typeName + suffix among the Tool types, and
   * uses the type's default tool when the preference is empty or names no known tool. TCExceptions
   * are logged at info level and rethrown. Any other failure of getDefaultTool is logged and
   * leaves the result null, and any other failure elsewhere is wrapped by handleException.
   */
  private TCComponent getSelectedTool(TCComponentDatasetType datasetType, TCSession session, String typeName, String suffix)
    throws TCException
  {
    TCComponent tool = null;
    try {
      String preferenceName = "TC_" + typeName + suffix;

      String toolName = session.getPreferenceService().getStringValue(preferenceName);

      if (m_tcLogger.isDebugEnabled()) {
        m_tcLogger.debug("use preference [" + preferenceName + "] to find default tool [" + toolName + "]");
      }
      if ((toolName != null) && (!toolName.isEmpty())) {
        TypeInfo toolTypes = session.getTypeComponent("Tool").getTcTypes("Tool", false);

        if (toolTypes != null) {
          TCComponent namedTool = toolTypes.getTypeComponentFromName(toolName);

          if (namedTool != null) {
            tool = namedTool;
          }
        }
      }
      if (tool == null)
      {
        try {
          tool = datasetType.getDefaultTool(this);
          if (m_tcLogger.isDebugEnabled())
            m_tcLogger.debug("use default tool [" + tool + "]");
        }
        catch (TCException tcException) {
          m_tcLogger.info(tcException.getLocalizedMessage(), tcException);
          throw tcException;
        } catch (Exception exception) {
          m_tcLogger.error(exception.getLocalizedMessage(), exception);
        }

      }

      return tool;
    }
    catch (TCException tcException) {
      m_tcLogger.info(tcException.getLocalizedMessage(), tcException);
      throw tcException;
    } catch (Exception exception) {
      throw TCComponent.handleException(exception);
    }
  }

  /**
   * Runs the dataset actions the registry lists for this type, then starts the tool directly
   * through toolStartUp. When the definition gives the tool a pre-action with a mime type, that
   * pre-action program is started instead.
   */
  void launchingTool(AEShell aeShell, int action, String viewOrEdit)
    throws TCException
  {
    String type = getType();

    Registry registry = Registry.getRegistry(this);
    if (m_tcLogger.isDebugEnabled()) {
      m_tcLogger.debug("launchingTool(): AEShell [" + aeShell + "]" + ", action " + getAction(action) + " for dataset [" + toString() + "]");
    }

    String applRegKey = null;
    // The application key is looked up only when the selected tool has the same name as the type's
    // default tool.
    if (aeShell.askSelectedTool().toString().equals(((TCComponentDatasetType)getTypeComponent()).getDefaultTool(this).toString()))
    {
      applRegKey = getApplRegKey(type);
    }

    // For a CAE analysis type the actions come from "CAE.ACTION_OBJECT", otherwise from
    // "<type>.ACTION_OBJECT", for example "Text.ACTION_OBJECT". When the CAE key has no entry, the
    // type key is tried.
    String actionKey;
    if (applRegKey != null)
      actionKey = applRegKey + ".ACTION_OBJECT";
    else {
      actionKey = type + ".ACTION_OBJECT";
    }
    String[] actionClasses = registry.getStringArray(actionKey, null, null);

    if (actionClasses == null)
    {
      actionClasses = registry.getStringArray(getType() + ".ACTION_OBJECT", null, null);
    }

    if (actionClasses != null) {
      int count = actionClasses.length;
      for (int i = 0; i < count; i++) {
        // Each listed class is instantiated anew, and an entry that yields null is skipped.
        InterfaceDatasetAction datasetAction = (InterfaceDatasetAction)Instancer.newInstance(actionClasses[i]);

        if (datasetAction != null) {
          // A positive result lets the next listed action run. The shell was registered before
          // this method was called, which is why a negative result has to remove it from the
          // manager.
          int result = datasetAction.preProcess(this, aeShell, action);

          // A negative result cancels the launch, zero skips the remaining actions
          if (result < 0) {
            getSession().getAEShellManager().removeShell(aeShell);
            return;
          }

          if (result == 0) {
            // Setting i to count ends the for loop after this iteration.
            i = count;
          }
        }
      }
    }

    TCComponent tool = aeShell.askSelectedTool();
    TCComponent preAction = getDatasetDefinitionComponent().getPreAction(tool, action);

    String preActionMimeType = null;
    if (preAction != null) {
      preActionMimeType = getDatasetDefinitionComponent().getToolMimeType(preAction);
    }

    // Without a pre-action, or with one whose tool mime type is null or empty, the selected tool
    // is started directly.
    if ((preAction == null) || (preActionMimeType == null) || (preActionMimeType.isEmpty())) {
      toolStartUp(aeShell, action, viewOrEdit);
    } else {
      String selectedFileName = aeShell.askSelectedFileName();

      String namedRef = aeShell.askSelectedNamedRef();

      // The pre-action's own parameters go through the same filtering and expansion as tool
      // switches, using the selected file and named reference.
      String[] params = getDatasetDefinitionComponent().getPreActionParameters(tool, action);

      params = filterInputParams(params, preAction, namedRef, action);

      params = buildInputParams(selectedFileName, params, namedRef, action);

      AIFShell aifShell = new AIFShell("");

      if ((params != null) && (params.length > 0)) {
        aifShell.setCommand(params);
      }
      aifShell.setMimeType(preActionMimeType);

      String symbolName = preAction.getStringProperty("symbol_name");

      // The application name is the part after the last backslash: "bin\conv.exe" gives
      // "conv.exe". With no backslash, or one only at index 0, the whole symbol name is kept.
      int separatorIndex = symbolName.lastIndexOf('\\');

      String applicationName = "";
      if (separatorIndex > 0)
        applicationName = symbolName.substring(separatorIndex + 1);
      else {
        applicationName = symbolName;
      }
      aifShell.setApplicationName(applicationName);

      // Job changes of the pre-action program are reported to a PreActionShell built from the
      // AEShell and the action.
      aifShell.addJobChangeListener(new PreActionShell(aeShell, action));

      // Open actions (3 and 4) set action "O", the pre-action's tool name and the view or edit
      // mode; print actions (2 and 9) set "P". Any other action sets none of these.
      if ((action == 3) || (action == 4)) {
        aifShell.setAction("O");
        aifShell.setToolName(preAction.getStringProperty("object_name"));

        aifShell.setViewOrEdit(viewOrEdit);
      }
      else if ((action == 2) || (action == 9)) {
        aifShell.setAction("P");
      }

      // The search preference is keyed by the pre-action tool here, not by the selected tool.
      String searchKey = "TC_" + getTypeComponent().getTypeName() + "_" + preAction.toString() + "_searchBy";

      String searchBy = getSession().getPreferenceService().getStringValue(searchKey);

      if (m_tcLogger.isDebugEnabled() || Debug.isOn("tool")) {
        m_tcLogger.info("Preference [" + searchKey + "] value [" + searchBy + "]");
      }

      if ((searchBy != null) && (!searchBy.isEmpty()))
        aifShell.setSearchBy(searchBy);
      aifShell.start();
    }
  }

  /**
   * Uses "Open" as the mode string.
   */
  void toolStartUp(AEShell aeShell, int action)
    throws TCException
  {
    toolStartUp(aeShell, action, "Open");
  }

  /**
   * Builds and starts the external program for an open or a print. ACTION_OPEN (3) and
   * ACTION_OPEN_USING (4) start one AIFShell with the selected file. ACTION_PRINT (2) and
   * ACTION_PRINT_USING (9) start one per exported file, and any other action starts nothing.
   */
  void toolStartUp(AEShell aeShell, int action, String viewOrEdit)
    throws TCException
  {
    TCComponent tool = aeShell.askSelectedTool();

    File[] exportedFiles = aeShell.askExportedFiles();

    String selectedFileName = aeShell.askSelectedFileName();

    String namedRef = aeShell.askSelectedNamedRef();

    String mimeType = aeShell.askSelectedMimeType();

    String searchBy = aeShell.askSearchBy();

    String[] params = null;
    Registry registry = Registry.getRegistry(this);
    String[] inputSwitches = getDatasetDefinitionComponent().getToolInputSwitches(tool, action);

    // Cleared so that arguments from an earlier call on this dataset do not carry into this one.
    this.paramArrayList.clear();

    if ((inputSwitches != null) && ((m_tcLogger.isDebugEnabled()) || (Debug.isOn("tool"))))
    {
      StringBuilder switchesBuilder = new StringBuilder();
      switchesBuilder.append("  input switches: ");
      for (String inputSwitch : inputSwitches) {
        switchesBuilder.append(inputSwitch).append(' ');
      }
      m_tcLogger.info(switchesBuilder);
    }

    if ((action == 3) || (action == 4)) {
      String toolName = tool.toString();
      String applRegKey = getApplRegKey(getType());

      StringBuilder commandBuilder = null;

      // For CAE analysis types the arguments begin with "Generic_Encapsulation" and the shared
      // current working directory, which is whatever getWorkingDir or setCurrentWorkingDir
      // recorded last. A tool named MeshingTool, compared ignoring case, first runs its registry
      // pre-action.
      if ((applRegKey != null) && (applRegKey.equals("CAE")))
      {
        try
        {
          String currentWorkingDir = getCurrentWorkingDir();
          if (toolName.equalsIgnoreCase("MeshingTool")) {
            launchPreAction(aeShell);
          }
          this.paramArrayList.add("Generic_Encapsulation");
          this.paramArrayList.add(currentWorkingDir);
        } catch (Exception exception) {
          throw ((TCException)exception);
        }

      }

      // For the tool named by the registry key "AliasProjectDatasetTool", the pre-action runs
      // first. Then "-e" and "<AliasEncapArgs>=<path>" are added, with the path read from
      // AliasOpenAction's static ouputXMLFilePath after the pre-action; with no path the second
      // argument is null.
      if (toolName.equals(registry.getString("AliasProjectDatasetTool"))) {
        try
        {
          launchPreAction(aeShell);

          String outputXMLFilePath = AliasOpenAction.ouputXMLFilePath;

          String encapArgument = null;

          String encapArgs = registry.getString("AliasEncapArgs");

          if (outputXMLFilePath != null) {
            encapArgument = encapArgs + "=" + AliasOpenAction.ouputXMLFilePath;
          }

          this.paramArrayList.add("-e");
          this.paramArrayList.add(encapArgument);
        } catch (Exception exception) {
          throw ((TCException)exception);
        }

      }

      // The expanded tool switches come after any encapsulation arguments added above.
      String[] inputParams = buildInputParams(selectedFileName, filterInputParams(inputSwitches, tool, namedRef, action), namedRef, action);

      for (String inputParam : inputParams) {
        this.paramArrayList.add(inputParam);
      }

      // For mime type "application/ugmportal", a final argument "4-tier" or "2-tier" is added,
      // according to TCSession.isFourTier().
      if ((mimeType != null) && (mimeType.equals("application/ugmportal")))
      {
        String tier = "";
        if (TCSession.isFourTier())
          tier = "4-tier";
        else {
          tier = "2-tier";
        }
        this.paramArrayList.add(tier);
      }

      params = (String[])this.paramArrayList.toArray(new String[0]);
      AIFShell aifShell = new AIFShell("");
      try {
        // With the "runner" debug flag the shell runs verbose; when debug or tool logging is also
        // on, the full command is logged.
        if (Debug.isOn("runner"))
        {
          aifShell.setVerbose();
          if (((m_tcLogger.isDebugEnabled()) || (Debug.isOn("tool"))) && (params != null))
          {
            commandBuilder = new StringBuilder();
            commandBuilder.append("AIFShell command: ");
            for (String param : params) {
              commandBuilder.append(param).append(' ');
            }
            m_tcLogger.info(commandBuilder);
          }
        }
      }
      catch (Exception exception) {
        m_tcLogger.debug(exception.getLocalizedMessage(), exception);
      }

      // An empty argument list leaves the shell without a command, and a null or empty mime type
      // is not set.
      if ((params != null) && (params.length > 0))
        aifShell.setCommand(params);
      if ((mimeType != null) && (!mimeType.isEmpty())) {
        aifShell.setMimeType(mimeType);
      }

      // The AEShell is notified of this job's changes.
      aifShell.addJobChangeListener(aeShell);

      aifShell.setAction("O");

      // Fetches both tool properties in one cached request before the two reads below.
      TCComponentType.cacheTCPropertiesSet(new Object[] { tool }, new String[] { "symbol_name", "object_name" }, true);

      String symbolName = tool.getStringProperty("symbol_name");

      int separatorIndex = symbolName.lastIndexOf('\\');

      String applicationName = "";
      if (separatorIndex > 0)
        applicationName = symbolName.substring(separatorIndex + 1);
      else {
        applicationName = symbolName;
      }
      aifShell.setApplicationName(applicationName);

      aifShell.setToolName(tool.getStringProperty("object_name"));

      aifShell.setViewOrEdit(viewOrEdit);

      aifShell.setAction("O");

      if ((searchBy != null) && (!searchBy.isEmpty())) {
        aifShell.setSearchBy(searchBy);
      }
      if ((m_tcLogger.isDebugEnabled()) || (Debug.isOn("tool"))) {
        m_tcLogger.info("Starting AIFShell [" + aifShell + "]");
      }
      aifShell.start(); } else {
      // Each exported file is printed by its own shell, with that file's path as the input file
      // name. A null exported list, as when the tool operation does not export, prints nothing.
      if (((action == 2) || (action == 9)) && (exportedFiles != null))
      {
        int started = 0;

        int count = exportedFiles.length;
        for (int i = 0; i < count; i++) {
          File exportedFile = exportedFiles[i];

          inputSwitches = filterInputParams(inputSwitches, tool, namedRef, action);

          params = buildInputParams(exportedFile.getPath(), inputSwitches, namedRef, action);

          AIFShell aifShell = new AIFShell("");

          if ((params != null) && (params.length > 0))
            aifShell.setCommand(params);
          if ((mimeType != null) && (!mimeType.isEmpty())) {
            aifShell.setMimeType(mimeType);
          }

          aifShell.setAction("P");

          String symbolName = tool.getStringProperty("symbol_name");

          int separatorIndex = symbolName.lastIndexOf('\\');

          String applicationName = "";
          if (separatorIndex > 0)
            applicationName = symbolName.substring(separatorIndex + 1);
          else {
            applicationName = symbolName;
          }
          aifShell.setApplicationName(applicationName);
          // started counts the shells begun so far, so with three exported files only the third
          // shell gets the listener.
          ++started;
          // Only the last print job notifies the AEShell
          if (started == count) {
            aifShell.addJobChangeListener(aeShell);
          }

          aifShell.start();
        }
      }
    }
  }

  /**
   * Instantiates the class named by the registry key "<toolName>.PREACTION", passing the AEShell,
   * and calls startPreAction on it; without such a key nothing runs. Failures are logged and
   * rethrown.
   */
  void launchPreAction(AEShell aeShell) throws Exception
  {
    Registry registry = Registry.getRegistry(this);

    TCComponent tool = null;

    tool = aeShell.askSelectedTool();

    String toolName = tool.toString();
    AbstractDatasetOpenPreAction preAction = null;

    String preActionClass = registry.getString(toolName + "." + "PREACTION", null);

    if ((m_tcLogger.isDebugEnabled()) || (Debug.isOn("tool"))) {
      m_tcLogger.info("launchPreAction() with selectedToolName [" + preActionClass + "]");
    }

    if (preActionClass != null)
      try {
        preAction = (AbstractDatasetOpenPreAction)Instancer.newInstanceEx(preActionClass, aeShell);

        preAction.startPreAction();
      } catch (Exception exception) {
        m_tcLogger.error(exception.getLocalizedMessage(), exception);

        throw exception;
      }
  }

  /**
   * Expands input switches into command arguments. Keywords become the dataset tag, object name,
   * user id, full group name, an access word or the action word. A '$' switch naming refName
   * becomes inputFileName, the first time only; other '$' switches add nothing, and plain switches
   * are copied. Example: {"-open", "$MAIN", "$USER"} with refName "MAIN" and "/w/a.txt" gives
   * {"-open", "/w/a.txt", <user id>}.
   */
  String[] buildInputParams(String inputFileName, String[] inputSwitches, String refName, int action)
  {
    boolean firstRef = true;
    List<String> params = new ArrayList<String>();
    String[] exportedFileNames = null;

    File inputFile = new File(inputFileName);
    // When the input file's parent directory exists, it supplies the exported file names and the
    // directory name used further down.
    File exportDir = inputFile.getParentFile();
    String exportDirName = null;
    if ((exportDir != null) && (exportDir.isDirectory()) && (exportDir.exists()))
    {
      exportedFileNames = exportDir.list();

      exportDirName = exportDir.getName();
    }

    String inputName = inputFileName == null ? null : inputFile.getName();

    if ((m_tcLogger.isDebugEnabled()) || (Debug.isOn("tool"))) {
      StringBuilder builder = new StringBuilder();
      builder.append("==> buildInputParams(inputFileName [").append(inputFileName).append("], ref_name [").append(refName).append("], action ").append(action).append(") ");

      if (inputSwitches != null) {
        for (String inputSwitch : inputSwitches)
          builder.append('\t').append(inputSwitch).append(' ');
        builder.append("\n\tinputFile [").append(inputName).append("], currExportDir [").append(exportDir);

        if (exportedFileNames != null) {
          builder.append("] has ").append(exportedFileNames == null ? 0 : exportedFileNames.length).append(" exported files");

          for (String exportedFileName : exportedFileNames) {
            builder.append('\t').append(exportedFileName).append(' ');
          }
        }
      }
      m_tcLogger.info(builder);
    }

    String template = null;
    if ((inputSwitches != null) && (inputSwitches.length > 0)) {
      try {
        for (int i = 0; i < inputSwitches.length; i++)
        {
          if ((m_tcLogger.isDebugEnabled()) || (Debug.isOn("tool")))
            m_tcLogger.info("==> Processing [" + inputSwitches[i] + "]");
          // The six keywords are tested first, so "$USER" is never read as a named reference
          // called "USER".
          if (inputSwitches[i].equals("$OBJECT_TAG"))
            params.add(getObjectString());
          else if (inputSwitches[i].equals("$OBJECT"))
            params.add(getProperty("object_name"));
          else if (inputSwitches[i].equals("$USER"))
            params.add(getSession().getUser().getUserId());
          else if (inputSwitches[i].equals("$GROUP"))
            params.add(getSession().getGroup().getFullName());
          else if (inputSwitches[i].equals("$ACCESS")) {
            // The access word comes from the registry keys WRITE_ACCESS or READ_ACCESS, depending
            // on okToModify, with defaults "W_ONLY" and "R_ONLY".
            Registry registry = Registry.getRegistry(this);

            String access = null;
            if (okToModify())
              access = registry.getString("WRITE_ACCESS", "W_ONLY");
            else {
              access = registry.getString("READ_ACCESS", "R_ONLY");
            }
            params.add(access);
          } else if (inputSwitches[i].equals("$ACTION")) {
            // Only the four open and print actions have an action word; any other action adds no
            // argument for "$ACTION".
            if (action == 3)
              params.add("open");
            else if (action == 4)
              params.add("openusing");
            else if (action == 2)
              params.add("print");
            else if (action == 9)
              params.add("printusing");
          } else if (inputSwitches[i].charAt(0) == '$') {
            String switchRef = inputSwitches[i].substring(1);

            // The reference name after '$' must equal refName exactly, case included, and only its
            // first match is replaced.
            if (firstRef) {
              if (switchRef.compareTo(refName) == 0) {
                params.add(inputFileName);
                firstRef = false;
                if ((m_tcLogger.isDebugEnabled()) || (Debug.isOn("tool")))
                  m_tcLogger.info("  Matched ref name [" + refName + "]" + " with [" + inputSwitches[i] + "]");
              }
            }
            else if ((exportedFileNames != null) && (exportedFileNames.length > 0) && (template != null) && (!template.isEmpty())) {
              for (String exportedFileName : exportedFileNames)
                if (inputName.equals(exportedFileName)) {
                  if ((!m_tcLogger.isDebugEnabled()) && (!Debug.isOn("tool"))) continue;
                  m_tcLogger.info("  Skipped file [" + exportedFileName + "]");

                }
                else if (exportedFileName.endsWith(template))
                {
                  if ((m_tcLogger.isDebugEnabled()) || (Debug.isOn("tool"))) {
                    m_tcLogger.info("Matched filename [" + exportedFileName + "]" + " with template [" + template + "]");
                  }

                  if (exportDirName != null) {
                    params.add(exportDir + File.separator + exportedFileName);
                    break;
                  }
                  params.add(exportedFileName);

                  break;
                }
            }
          }
          else {
            params.add(inputSwitches[i]);
          }
        }
      }
      catch (TCException exception)
      {
        // A TCException while reading a property is logged and ends the expansion, so the
        // arguments gathered so far are returned.
        m_tcLogger.error(exception.getLocalizedMessage(), exception);
      }

    }

    String[] result = new String[params.size()];
    params.toArray(result);
    if ((result != null) && ((m_tcLogger.isDebugEnabled()) || (Debug.isOn("tool"))))
    {
      StringBuilder builder = new StringBuilder();
      builder.append("buildInputParams() returns: ");

      for (String param : result) {
        builder.append(param).append(' ');
      }
      m_tcLogger.info(builder);
    }
    return result;
  }

  /**
   * For each tool operation whose reference differs from refName ignoring case, removes the first
   * "$<reference>" switch, which must match in case exactly. Example: {"-f", "$MAIN", "$NOTES"}
   * with operations MAIN and NOTES and refName "MAIN" gives {"-f", "$MAIN"}. Null or empty input
   * yields an empty array.
   */
  private String[] filterInputParams(String[] inputSwitches, TCComponent tool, String refName, int action)
    throws TCException
  {
    ArrayList<String> filtered = new ArrayList<String>();

    if ((inputSwitches != null) && (inputSwitches.length > 0))
    {
      filtered = new ArrayList<String>(Arrays.asList(inputSwitches));
      ToolOperationInfo[] toolOperations = getDatasetDefinitionComponent().getToolOperationRefs((TCComponentTool)tool, action);

      String refSwitch = null;
      for (ToolOperationInfo toolOperation : toolOperations) {
        String reference = toolOperation.getReference();

        // Drop the switches of all references other than the selected one
        if (!reference.equalsIgnoreCase(refName)) {
          refSwitch = "$" + reference;

          if (filtered.contains(refSwitch))
            filtered.remove(filtered.indexOf(refSwitch));
        }
      }
    }
    return filtered.toArray(new String[0]);
  }

  /**
   * Opens with the given tool and takes edit mode from isEditable.
   */
  public void open(TCComponent tool, String workDir, String primaryFileName)
    throws TCException, IOException
  {
    open(tool, workDir, primaryFileName, isEditable());
  }

  /**
   * Open-using (action 4) with an explicit tool. In edit mode the dataset is reserved only when
   * auto checkout is on or it is already reserved, and okToModify agrees. A null workDir gets a
   * fresh working directory, and on a TCException a short-term checkout made in edit mode is
   * cancelled before rethrowing.
   */
  public void open(TCComponent tool, String workDir, String primaryFileName, boolean edit)
    throws TCException, IOException
  {
    int checkedOutState = 0;
    try {
      boolean reserve = false;
      if (edit) {
        TCReservationService reservationService = (TCReservationService)OSGIUtil.getService(KernelPlugin.getDefault(), TCReservationService.class);

        boolean autoCheckoutEnabled = reservationService.isAutoCheckoutEnabled();
        if (m_tcLogger.isDebugEnabled())
          m_tcLogger.debug("TC_Auto_Checkout [" + autoCheckoutEnabled + "]");
        if ((autoCheckoutEnabled) || (reservationService.isReserved(this))) {
          reserve = okToModify();
        }
      }
      if (reserve) {
        checkedOutState = reserveDataset();
      }
      boolean userDefinedDir = true;

      if (workDir == null) {
        workDir = getWorkingDir();
        userDefinedDir = false;
      }

      File dir = new File(workDir);
      if (!dir.isDirectory()) {
        TCSession session = getSession();
        if (edit) {
          session.getReservationService().cancelReservation(this);
        }
        String message = session.getRegistry().getString("createDirFailed");

        throw TCComponent.handleException(message + ' ' + workDir);
      }

      prepareToolForLaunching(tool, workDir, userDefinedDir, primaryFileName, 4, checkedOutState, edit);
    }
    catch (TCException exception)
    {
      if ((edit) && (checkedOutState == 1)) {
        getSession().getReservationService().cancelReservation(this);
      }

      throw exception;
    }
  }

  public void purge()
    throws TCException
  {
    ((TCComponentDatasetType)getTypeComponent()).purge(this);
    fireComponentChangeEvent();
  }

  public TCComponentDataset saveAs(String name) throws TCException {
    return ((TCComponentDatasetType)getTypeComponent()).saveAs(this, name);
  }

  public TCComponentDataset saveAs(String name, String description, String type) throws TCException {
    return ((TCComponentDatasetType)getTypeComponent()).saveAs(this, name, description, type);
  }

  /**
   * The type method takes the version number before the name, description and type.
   */
  public TCComponentDataset saveVersionAs(String name, String description, String type, int version) throws TCException {
    return ((TCComponentDatasetType)getTypeComponent()).saveVersionAs(this, version, name, description, type);
  }

  /**
   * Reads the components of the "ref_list" relation directly instead of asking the type.
   */
  public TCComponent[] getNamedReferences()
    throws TCException
  {
    return getRelatedComponents("ref_list");
  }

  /**
   * Keeps only related components whose type is "ImanFile", compared ignoring case, and returns
   * them as a TCComponentTcFile array.
   */
  public TCComponentTcFile[] getTcFiles() throws TCException
  {
    TCComponent[] components = getRelatedList().toTCComponentArray();

    List tcFiles = new ArrayList();
    for (TCComponent component : components) {
      if ((component != null) && (component.getType().equalsIgnoreCase("ImanFile"))) {
        tcFiles.add(component);
      }
    }
    return (TCComponentTcFile[])tcFiles.toArray(new TCComponentTcFile[tcFiles.size()]);
  }

  /**
   * Keeps related components that are not tools, files, dataset definitions, users, groups or
   * sites and whose type is not "RevisionAnchor"; null entries are dropped.
   */
  public TCComponent[] getNonTcFileObjects() throws TCException {
    TCComponent[] components = getRelatedList().toTCComponentArray();

    List objects = new ArrayList();
    for (TCComponent component : components)
      if ((component != null) && (!(component instanceof TCComponentTool)) && (!(component instanceof TCComponentTcFile)) && (!(component instanceof TCComponentDatasetDefinition)) && (!(component instanceof TCComponentUser)) && (!(component instanceof TCComponentGroup)) && (!(component instanceof TCComponentSite)) && (!component.getType().equalsIgnoreCase("RevisionAnchor")))
      {
        objects.add(component);
      }
    return (TCComponent[])objects.toArray(new TCComponent[objects.size()]);
  }

  /**
   * True when there is more than one version. Otherwise, with exactly one tool, it is true only
   * when that tool has more than one primary file for ACTION_OPEN (3); with no tools, a null tool
   * list or several tools it is true.
   */
  public boolean isSuitableForOpenAs() throws TCException
  {
    TCComponentDataset[] allVersions = getAllVersions();
    if ((allVersions != null) && (allVersions.length > 1)) {
      return true;
    }
    TCComponent[] tools = getDatasetDefinitionComponent().getTools();
    if ((tools != null) && (tools.length == 1)) {
      String[] primaryFileNames = getPrimaryFileNames(tools[0], 3);
      if ((primaryFileNames != null) && (primaryFileNames.length > 1)) {
        return true;
      }
      return false;
    }

    return true;
  }

  /**
   * Finds the definition by this dataset's type name through the "DatasetType" type component and
   * caches it. A null result is not cached, so the lookup repeats on the next call.
   */
  public TCComponentDatasetDefinition getDatasetDefinitionComponent() throws TCException
  {
    if (this.dsDefinitionComp == null) {
      String typeName = getTypeComponent().getTypeName();

      TCComponentDatasetDefinitionType definitionType = (TCComponentDatasetDefinitionType)getSession().getTypeComponent("DatasetType");

      this.dsDefinitionComp = definitionType.find(typeName);
    }

    return this.dsDefinitionComp;
  }

  /**
   * Static, so the flag applies to every dataset instance at once.
   */
  public static void setUploadingFlag(boolean uploading)
  {
    uploadingDataset = uploading;
  }

  /**
   * Instance method that returns the static flag, so every dataset reports the same value.
   */
  public boolean askUploadingFlag() {
    return uploadingDataset;
  }

  /**
   * A null tool, or one equal to the current "tool_used" reference, changes nothing; otherwise the
   * tool's object_name is passed to the type.
   */
  public void setDefaultTool(TCComponent tool)
    throws TCException
  {
    if (tool == null) {
      return;
    }
    TCComponent toolUsed = getTCProperty("tool_used").getReferenceValue();

    if ((toolUsed != null) && (toolUsed.equals(tool)))
      return;
    String toolName = tool.getProperty("object_name");
    ((TCComponentDatasetType)getTypeComponent()).setDefaultTool(this, toolName);
  }

  public TCComponent getDefaultTool() throws TCException {
    return ((TCComponentDatasetType)getTypeComponent()).getDefaultTool(this);
  }

  /**
   * Returns "CAE" only when the preference "TC_encapsulation_application_key" lists "CAE" and the
   * given type appears in "CAE_analysis_tools", and null otherwise. Both comparisons are exact.
   */
  public String getApplRegKey(String type) {
    String applRegKey = null;

    TCPreferenceService preferenceService = getSession().getPreferenceService();
    String[] applicationKeys = preferenceService.getStringValues("TC_encapsulation_application_key");

    if (applicationKeys != null) {
      for (String applicationKey : applicationKeys) {
        if (applicationKey.equals("CAE")) {
          String[] analysisTools = preferenceService.getStringValues("CAE_analysis_tools");

          if (analysisTools != null) {
            for (String analysisTool : analysisTools) {
              if (type.equals(analysisTool)) {
                applRegKey = "CAE";
                break;
              }
            }
          }
        }
      }
    }
    return applRegKey;
  }

  /**
   * Static setter of the shared current working directory; getWorkingDir and print() call it, and
   * toolStartUp reads it back through getCurrentWorkingDir for CAE tools.
   */
  public static void setCurrentWorkingDir(String workingDir) {
    reqDir = workingDir;
  }

  /**
   * Instance method that returns the static value, so every dataset sees the same directory.
   */
  public String getCurrentWorkingDir() {
    return reqDir;
  }

  /**
   * getAction(9) gives "ACTION_PRINT_USING"; a negative value or any value above 12 gives
   * "ACTION_UNKNOWN".
   */
  public static String getAction(int action) {
    if ((action >= 0) && (action < actionString.length)) {
      return actionString[action];
    }
    return actionString[0];
  }

  public boolean inIsIcContext()
  {
    return this.inIcContext;
  }

  /**
   * The flag is set before the type call. If that call fails, the exception is logged, the flag
   * stays true, and later calls do not try again.
   */
  public void setInIcContext() {
    if (!this.inIcContext) {
      this.inIcContext = true;
      try {
        ((TCComponentDatasetType)getTypeComponent()).setInIcContext(this);
      }
      catch (TCException exception) {
        m_tcLogger.error(exception.getLocalizedMessage(), exception);
      }
    }
  }

  /**
   * Mirrors setInIcContext: the flag is cleared first and then the type is told; a failure is
   * logged, not thrown.
   */
  public void resetInIcContext()
  {
    if (this.inIcContext) {
      this.inIcContext = false;
      try {
        ((TCComponentDatasetType)getTypeComponent()).resetInIcContext(this);
      }
      catch (TCException exception) {
        m_tcLogger.error(exception.getLocalizedMessage(), exception);
      }
    }
  }

  /**
   * Checks the files only when the passed dataset qualifies under isValidComponentForExcelLive.
   * Validation uses that dataset's object_name and this dataset's session.
   */
  public void validateFiles(TCComponentDataset dataset, File[] files) throws TCException, ParserConfigurationException, SAXException, IOException
  {
    if (isValidComponentForExcelLive(dataset)) {
      String datasetName = dataset.getProperty("object_name");

      TCComponentMSExcelX excelComponent = new TCComponentMSExcelX();
      excelComponent.validateFile(getSession(), files, datasetName);
    }
  }

  /**
   * True only for an MSExcelX dataset that an ExcelTemplateRevision references through the
   * IMAN_specification relation, where that revision's items_tag relation includes an
   * ExcelTemplate. When several such revisions refer to the dataset, only the last one found is
   * checked.
   */
  public boolean isValidComponentForExcelLive(TCComponentDataset dataset) throws TCException
  {
    if (dataset.isTypeOf("MSExcelX")) {
      TCComponent templateRevision = null;

      AIFComponentContext[] referencers = dataset.whereReferencedByTypeRelation(new String[0], new String[] { "IMAN_specification" });

      if (referencers != null) {
        for (AIFComponentContext referencer : referencers) {
          InterfaceAIFComponent referencingComponent = referencer.getComponent();

          if ((referencingComponent instanceof TCComponent)) {
            TCComponent candidate = (TCComponent)referencingComponent;

            if (candidate.isTypeOf("ExcelTemplateRevision")) {
              templateRevision = candidate;
            }
          }
        }
      }
      if (templateRevision != null) {
        AIFComponentContext[] items = templateRevision.getRelated("items_tag");

        if (items != null) {
          for (AIFComponentContext item : items) {
            InterfaceAIFComponent itemComponent = item.getComponent();

            if ((itemComponent instanceof TCComponent) && (((TCComponent)itemComponent).isTypeOf("ExcelTemplate"))) {
              return true;
            }
          }
          return false;
        }
      }
    }
    return false;
  }
}
