/*
 * Wraps a server-side encapsulation connection. It picks a free export name and path, creates the
 * connection through a user-service call and tells whether the connection belongs to the running
 * session. It also finds the primary file to launch and tears the connection down with its
 * directory and files. Most work goes through named user-service calls, and the static methods
 * take the session or dataset as an argument. Two pieces of static state are shared by every
 * caller: a cached session id, filled on first use and cleared by cleanupStatics, and a counter
 * that numbers generated names across all calls. A usual flow is chooseNameAndDirectory, then
 * create with the returned name and path, then getEncapsulationStatus or isFailed to check the
 * connection later.
 */
package com.teamcenter.rac.kernel;

import com.teamcenter.rac.util.FileUtility;
import com.teamcenter.rac.util.Registry;

import java.io.File;
import java.text.MessageFormat;
import java.util.ArrayList;

public class TCComponentEncapsulation extends TCComponentConnection
{
  public static final String POM_CLASS_NAME = "AIEEncapsulation";
  /**
   * These three are the codes returned by getEncapsulationStatus.
   */
  public static final int AIE_ENCAPSULATION_ACTIVE = 0;
  public static final int AIE_ENCAPSULATION_FAILED = 1;
  public static final int AIE_ENCAPSULATION_UNKNOWN = 2;
  /**
   * Shared by every call to generateName and not reset by cleanupStatics, so numbering continues
   * for the life of the class.
   */
  private static int encapsulationCount = 0;
  private static String AIE_TC_SESSION_ID;
  public static final String AIE_INSTALLED = "AIE_installed";
  public static final String AIE_EM_INSTALLED = "AIE_em_installed";

  /**
   * Asks the server for the id only once and keeps it statically. Later calls, whatever session
   * they pass, get the cached value until cleanupStatics clears it.
   */
  public static String currentSessionID(TCSession session)
    throws TCException
  {
    if (AIE_TC_SESSION_ID == null)
    {
      // The call returns an array, and only its first element is kept.
      String[] sessionIds = (String[])session.getUserService().call("AIE_us_em_get_session_id", new Object[0]);
      AIE_TC_SESSION_ID = sessionIds[0].toString();
    }
    return AIE_TC_SESSION_ID;
  }

  public void setFailed()
  {
    (new Object[1])[0] = this;
  }

  /**
   * Treats both a failed and an unknown status as failure, so only a connection stamped with the
   * current session id counts as not failed.
   */
  public boolean isFailed()
    throws TCException
  {
    int status = getEncapsulationStatus();
    if ((status == 1) || (status == 2)) {
      return true;
    }
    return false;
  }

  /**
   * Compares the session id stored on the connection with the current one. An empty id gives 1
   * (failed), an equal id gives 0 (active), and any other id gives 2 (unknown), as for a
   * connection left from an earlier session.
   */
  public int getEncapsulationStatus()
    throws TCException
  {
    String sessionId = getStringProperty("session_id1");

    if (sessionId.equals(""))
    {
      return 1;
    }
    String currentId = currentSessionID(getSession());

    if (sessionId.equals(currentId)) {
      return 0;
    }

    return 2;
  }

  /**
   * Clearing the cache makes the next currentSessionID call fetch a fresh id instead of returning
   * the previous one.
   */
  public static void cleanupStatics()
  {
    AIE_TC_SESSION_ID = null;
  }

  /**
   * The counter is raised before use, so the first name ends in 001. A component shown as P1 gives
   * P1_007 at count 7, P1_042 at 42 and P1_1234 at 1234.
   */
  public static String generateName(TCComponent component)
  {
    String componentName = component.toString();
    String name = componentName + "_";
    encapsulationCount += 1;
    // pad the counter to at least three digits
    if (encapsulationCount < 10) {
      name = name + "0";
    }
    if (encapsulationCount < 100) {
      name = name + "0";
    }
    name = name + String.valueOf(encapsulationCount);
    return name;
  }

  /**
   * Returns a two-element array holding the name and then the full path. The directory comes from
   * the AIE_export_dir preference, or the default export directory when that preference is empty.
   * A separator is added only when the directory does not already end with one.
   */
  public static String[] chooseNameAndDirectory(TCSession session, TCComponent component)
    throws TCException
  {
    String exportDir = session.getPreferenceService().getStringValue("AIE_export_dir");
    if (exportDir.equals("")) {
      exportDir = FileUtility.getExportDir();
    }

    String separator = File.separator;
    String name = generateName(component);
    String path;
    if (exportDir.endsWith(separator))
      path = exportDir + name;
    else {
      path = exportDir + separator + name;
    }

    Object unusedObject = null;
    // Only the first candidate path is checked for bad characters; the retries below change only
    // the numeric suffix.
    if (!FileUtility.isValidPathString(path)) {
      Registry registry = Registry.getRegistry(FMSDelegateCommon.class);
      String invalidPathMessage = registry.getString(FileUtility.getInvalidPathMessage());
      String invalidPart = FileUtility.getInvalidPathString(path);
      String invalidCharMessage = MessageFormat.format(registry.getString(FileUtility.getInvalidPathCharacterMessage()), new Object[] { invalidPart });
      throw new TCException(invalidPathMessage + System.getProperty("line.separator") + invalidCharMessage);
    }

    File file = new File(path);
    // The existing names are fetched once. The loop draws new names until neither a file at the
    // path nor a connection of that name exists, and each try advances the shared counter.
    String[] existingNames = getAllUserEncapsulationNames(session);
    while ((file.exists()) || (isNameUsed(name, existingNames)))
    {
      name = generateName(component);
      path = exportDir.endsWith(separator) ? exportDir + name : exportDir + separator + name;
      file = new File(path);
    }
    return new String[] { name, path };
  }

  private static boolean isNameUsed(String name, String[] names)
  {
    for (int i = 0; i < names.length; i++)
    {
      if (name.equals(names[i])) {
        return true;
      }
    }
    return false;
  }

  /**
   * Names come back in the same order as the AIEEncapsulation connections found; no connections
   * give an empty array.
   */
  public static String[] getAllUserEncapsulationNames(TCSession session)
    throws TCException
  {
    TCComponentConnection[] connections = TCComponentConnection.getAllUserConnections(session, "AIEEncapsulation");

    String[] names = new String[connections.length];
    for (int i = 0; i < connections.length; i++)
    {
      names[i] = connections[i].getStringProperty("name");
    }
    return names;
  }

  /**
   * The server builds the encapsulation from the name, path and component, and the result is cast
   * to this class.
   */
  public static TCComponentEncapsulation create(TCSession session, String encapsulationName, String encapsulationPath, TCComponent component)
    throws TCException
  {
    TCUserService userService = session.getUserService();
    Object[] args = { encapsulationName, encapsulationPath, component };
    TCComponentEncapsulation encapsulation = (TCComponentEncapsulation)userService.call("AIE_us_em_initialize_encapsulation", args);

    return encapsulation;
  }

  /**
   * Asks the server whether the dataset type and tool pair is handled by encapsulation in the
   * given mode; openAdvancedEncapsulation passes mode 3.
   */
  public static boolean isRegistered(TCSession session, String datasetType, String toolName, int mode)
    throws TCException
  {
    TCUserService userService = session.getUserService();
    Object[] args = { datasetType, toolName, Integer.valueOf(mode) };
    return ((Boolean)userService.call("AIE_us_em_is_aie_encapsulation", args)).booleanValue();
  }

  /**
   * Gets the file spec for tcFile from the server, then checks that it exists under directory. It
   * returns the spec itself, relative to directory, and not the joined path. A null or empty
   * result, an empty first spec or a missing file raises an exception with a message from the
   * registry.
   */
  public static String getAIEFilespecToLaunch(TCComponentDataset dataset, TCComponentEncapsulation encapsulation, String directory, TCComponentTcFile tcFile)
    throws TCException
  {
    TCUserService userService = dataset.getSession().getUserService();
    Object[] args = { encapsulation, tcFile };
    String[] filespecs = (String[])userService.call("AIE_us_cm_get_filespec", args);

    Registry registry = Registry.getRegistry(encapsulation);
    if ((filespecs == null) || (filespecs.length == 0) || (filespecs[0].equals(""))) {
      throw TCComponent.handleException(registry.getString("fileToOpen") + " " + registry.getString("notFoundInConnection"));
    }
    File file = new File(directory, filespecs[0]);
    if (!file.exists()) {
      throw TCComponent.handleException(registry.getString("fileToOpen") + " " + registry.getString("notFoundInDirectory"));
    }
    return filespecs[0];
  }

  /**
   * When fileName is null, the first primary file name the dataset gives for the tool and mode is
   * used, and null is returned if there is none. The first file whose original_file_name equals
   * the name is returned; no match raises an exception.
   */
  public static TCComponentTcFile getAIEPrimaryFile(TCComponentDataset dataset, TCComponentTool tool, int mode, String fileName)
    throws TCException
  {
    if (fileName == null)
    {
      String[] primaryFileNames = dataset.getAIEPrimaryFileNames(tool, mode);
      if ((primaryFileNames == null) || (primaryFileNames.length == 0)) {
        return null;
      }
      fileName = primaryFileNames[0];
    }

    TCComponentTcFile primaryFile = null;
    TCComponentTcFile[] tcFiles = dataset.getTcFiles();
    for (int j = 0; j < tcFiles.length; j++)
    {
      if (tcFiles[j].getStringProperty("original_file_name").equals(fileName))
      {
        primaryFile = tcFiles[j];
        break;
      }
    }

    if (primaryFile == null) {
      throw TCComponent.handleException(Registry.getRegistry(dataset).getString("noPrimaryNamedRef"));
    }

    return primaryFile;
  }

  public static NamedReferenceContext getPrimaryNamedRefInfo(TCComponentDataset dataset, TCComponent component, int mode)
    throws TCException
  {
    return ((TCComponentDatasetType)dataset.getTypeComponent()).getPrimaryNamedRefInfo(dataset, component, mode);
  }

  public static String[] buildAIEInputParams(TCComponentDataset dataset, String name, String[] values, String path, int mode)
  {
    return dataset.buildInputParams(name, values, path, mode);
  }

  /**
   * Appends to both caller lists in step, so contexts.get(i) pairs with relationTypes.get(i).
   * Specification contexts come before manifestation ones, and the lists are not cleared first.
   */
  public static void getOwningContexts(TCComponentDataset dataset, ArrayList contexts, ArrayList relationTypes)
    throws TCException
  {
    TCUserService userService = dataset.getSession().getUserService();
    Object[] args = { dataset };
    TCComponent[] manifestationContexts = (TCComponent[])userService.call("AIE_us_get_mani_dataset_context", args);
    TCComponent[] specificationContexts = (TCComponent[])userService.call("AIE_us_get_spec_dataset_context", args);

    for (int i = 0; i < specificationContexts.length; i++)
    {
      contexts.add(specificationContexts[i]);
      relationTypes.add("IMAN_specification");
    }

    for (int i = 0; i < manifestationContexts.length; i++) {
      contexts.add(manifestationContexts[i]);
      relationTypes.add("IMAN_manifestation");
    }
  }

  /**
   * Returns true only when both the AIE_installed and the AIE_em_installed preferences are true.
   */
  public static boolean isEMInstalled(TCSession session)
  {
    TCPreferenceService preferenceService = session.getPreferenceService();
    Boolean aieInstalled = preferenceService.getLogicalValue("AIE_installed");
    Boolean emInstalled = preferenceService.getLogicalValue("AIE_em_installed");
    if ((aieInstalled.booleanValue()) && (emInstalled.booleanValue())) {
      return true;
    }
    return false;
  }

  /**
   * Tears the connection down in order: it marks the connection dead, optionally keeps the
   * transaction log, removes the local directory, has the server delete the connection's
   * components, then deletes the connection and its file list.
   */
  @Override
  public void delete()
    throws TCException
  {
    this.connectionIsAlive = false;
    String connectionDir = getConnectionDir();
    File dir = new File(connectionDir);

    // When AIE_save_transaction_log is set, the log is moved out before the directory is removed.
    // A TCException here is caught, so the deletion still goes on.
    if (getSession().getPreferenceService().getLogicalValue("AIE_save_transaction_log"))
      try
      {
        TCComponentTcFile transactionLog = (TCComponentTcFile)getReferenceProperty("transaction_log");
        if (transactionLog != null)
        {
          // The log is fetched into the parent of the connection directory, which is kept when
          // that directory is removed below.
          File logFile = transactionLog.getFile(dir.getParent());

          String connectionName = getStringProperty("name");

          // keep the log next to the connection directory under a random unused name
          String logName;
          File target;
          // The random suffix runs from 0 to 99999 and is redrawn while the name is already taken.
          do {
            logName = connectionName + "_" + (int)(100000.0D * Math.random()) + ".log";
            target = new File(dir.getParentFile(), logName);
          } while (target.exists());
          logFile.renameTo(target);
        }

      }
      catch (TCException e)
      {
      }
    removeConnectionDirectory(dir);

    TCUserService userService = getSession().getUserService();
    Object[] args = { this };
    userService.call("AIE_us_cm_delete_connection_components", args);

    // The file list reference is read before super.delete() and deleted after it, so it is in hand
    // once the connection itself is gone.
    TCComponent fileList = getReferenceProperty("file_list");
    super.delete();
    fileList.delete();
  }

  @Override
  public File getTransactionLogFile(String directory)
    throws Exception
  {
    // Fetches the connection's transaction_log file into the given directory.
    TCComponentTcFile transactionLog = (TCComponentTcFile)getReferenceProperty("transaction_log");
    return transactionLog.getFile(directory);
  }

  /**
   * Returns whether the dataset was opened through an encapsulation route. The SE dataset types go
   * to the edge manager, and ACADDWG or ACADTMPL go to the acad manager only when getAMVersion is
   * non-null. Otherwise, with the EM installed, the result is whether the type and default tool
   * are registered for mode 3, and nothing is launched here.
   */
  public static boolean openAdvancedEncapsulation(TCComponentDataset dataset)
    throws TCException
  {
    int solidEdge = 0;
    int autoCad = 0;
    int canOpen = 0;
    boolean opened = false;
    String type = dataset.getType();
    if ((type.equals("SE Assembly")) || (type.equals("SE Draft")) || (type.equals("SE Part")) || (type.equals("SE SheetMetal")) || (type.equals("SE Weldment")) || (type.equals("SE Component")) || (type.equals("SE Connection")))
      solidEdge = 1;
    else if (((type.equals("ACADDWG")) || (type.equals("ACADTMPL"))) && (AcadUtil.getAMVersion() != null)) {
      autoCad = 1;
    }
    if ((solidEdge != 0) || (isEMInstalled(dataset.getSession())) || (autoCad != 0))
      canOpen = 1;
    if (canOpen != 0)
    {
      TCComponentTool tool = (TCComponentTool)dataset.getDatasetDefinitionComponent().getDefaultTool();
      if (solidEdge != 0) {
        AIEEdgeManagerUtil.launchEdgeManager(dataset, tool);
        opened = true;
      } else if (autoCad != 0) {
        AcadUtil.launchAcadManager(dataset, tool);
        opened = true;
      } else if (isRegistered(dataset.getSession(), dataset.getType(), tool.toString(), 3))
      {
        opened = true;
      }
    }
    return opened;
  }
}
