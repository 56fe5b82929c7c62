/*
 * Manages application encapsulations on the server: it works out whether an encapsulation belongs
 * to the current session, picks a unique local name and export path for a new one, asks the server
 * through named user-service calls to create, query and delete it, and finds which dataset file to
 * launch. Shared state is a server session ID, fetched once and cached in a static field until
 * cleanupStatics() clears it, plus a static counter that feeds every generated name.
 * chooseNameAndDirectory() returns the name and path pair that create() takes as arguments.
 */
package com.teamcenter.rac.kernel;

import com.teamcenter.rac.util.FileUtility;
import com.teamcenter.rac.util.Registry;

import java.io.File;
import java.text.MessageFormat;
import java.util.ArrayList;

/**
 * Class for managing applications encapsulations.
 *
 */
public class TCComponentEncapsulation extends TCComponentConnection
{
    /** Type name of persistent data object corresponding to this connection component */
    public static final String POM_CLASS_NAME = "AIEEncapsulation";

    /** Values returned by <code>getEncapsulationStatus()</code> */
    public static final int AIE_ENCAPSULATION_ACTIVE          = 0;
    /**
     * A blank session_id1 property gives this value, and isFailed() treats it as failed.
     */
    public static final int AIE_ENCAPSULATION_FAILED          = 1;
    /**
     * Returned when the stored session ID is set but differs from the current session's ID;
     * isFailed() counts this as failed too.
     */
    public static final int AIE_ENCAPSULATION_UNKNOWN         = 2;

    /**
     * Shared by every generateName() call in the JVM and only ever incremented; cleanupStatics()
     * does not reset it, so suffixes keep rising across sessions.
     */
    private static int encapsulationCount = 0;
    /**
     * Filled on first use by currentSessionID() and cleared by cleanupStatics(); being static, one
     * value serves every session until it is cleared.
     */
    private static String AIE_TC_SESSION_ID;

    /**
     * Asks the server for the ID only while the cache is empty, so later calls return the cached
     * value whatever session is passed; the first element of the returned string array is used.
     */
    public static String currentSessionID(TCSession session) throws TCException
    {
        if (AIE_TC_SESSION_ID == null)
        {
            TCUserService userService = session.getUserService();
            AIE_TC_SESSION_ID = ((String[]) userService.call("AIE_us_em_get_session_id", new Object[0])) [0].toString();
        }
        return AIE_TC_SESSION_ID;
    }

    public void setFailed()
    {
        Object[] args = new Object[1];
        args[0] = this;
    }

    /**
     * Returns true for both FAILED and UNKNOWN, so an encapsulation recorded under another session
     * counts as failed here.
     */
    public boolean isFailed() throws TCException
    {
        int status = getEncapsulationStatus();
        return status == AIE_ENCAPSULATION_FAILED || status == AIE_ENCAPSULATION_UNKNOWN;
    }

    public int getEncapsulationStatus() throws TCException
    {
        String sessionId = getStringProperty("session_id1");
        // An empty session_id1 means no session was recorded, which gives FAILED before the server
        // is asked for the current ID.
        if (sessionId.equals(""))
            return AIE_ENCAPSULATION_FAILED;
        // Equality with the current session's ID gives ACTIVE; any other non-empty ID gives
        // UNKNOWN.
        if (sessionId.equals(currentSessionID(getSession())))
            return AIE_ENCAPSULATION_ACTIVE;
        else
            return AIE_ENCAPSULATION_UNKNOWN;
    }

    public static void cleanupStatics()
    {
        AIE_TC_SESSION_ID = null;
    }

    /**
     * Builds the component text, an underscore, then the counter padded to at least three digits:
     * count 7 gets two zeros ("Part_007"), count 42 gets one ("Part_042"), and 100 or more gets
     * none ("Part_100"). Each call advances the counter, even if the caller rejects the name.
     */
    public static String generateName(TCComponent component)
    {
        String name = component.toString() + "_";
        encapsulationCount++;
        if (encapsulationCount < 10)
            name = name + "0";
        if (encapsulationCount < 100)
            name = name + "0";
        name = name + encapsulationCount;
        return name;
    }

    public static String[] chooseNameAndDirectory(TCSession session, TCComponent component)
        throws TCException
    {
        TCPreferenceService preferenceService = session.getPreferenceService();
        // The AIE_export_dir preference takes priority; an empty value falls back to the utility's
        // export directory.
        String exportDir = preferenceService.getStringValue("AIE_export_dir");
        if (exportDir.equals(""))
            exportDir = FileUtility.getExportDir();
        String separator = File.separator;
        String name = generateName(component);
        String path;
        // A separator is added only when the directory lacks a trailing one, e.g. "/tmp/exp" and
        // "Part_003" give "/tmp/exp/Part_003".
        if (exportDir.endsWith(separator))
            path = exportDir + name;
        else
            path = exportDir + separator + name;
        File file = null;
        // The path is validated once, before the uniqueness loop; a bad path throws a TCException
        // whose message puts the general invalid-path text and the offending part on separate
        // lines.
        if (!FileUtility.isValidPathString(path))
        {
            String invalidPathMessage = Registry.getRegistry(FMSDelegateCommon.class).getString(FileUtility.getInvalidPathMessage());
            String invalidPart = FileUtility.getInvalidPathString(path);
            String invalidCharacterMessage = MessageFormat.format(Registry.getRegistry(FMSDelegateCommon.class).getString(FileUtility.getInvalidPathCharacterMessage()), invalidPart);
            String message = invalidPathMessage + System.getProperty("line.separator") + invalidCharacterMessage;
            throw new TCException(message);
        }
        file = new File(path);
        // Names are fetched once; the loop then draws new counter values until nothing exists at
        // the path on disk and none of the user's encapsulations has the name, e.g. if Part_003 is
        // taken, Part_004 is tried next.
        String[] usedNames = getAllUserEncapsulationNames(session);
        while (file.exists() || isNameUsed(name, usedNames))
        {
            name = generateName(component);
            path = exportDir.endsWith(separator) ? exportDir + name : exportDir + separator + name;
            file = new File(path);
        }
        // Index 0 holds the name, index 1 the full path.
        return (new String[] {
    name, path
        });
    }

    /**
     * Exact, case-sensitive linear search; an empty array gives false.
     */
    private static boolean isNameUsed(String name, String[] names)
    {
        for (int i = 0; i < names.length; i++)
            if (name.equals(names[i]))
                return true;

        return false;
    }

    public static String[] getAllUserEncapsulationNames(TCSession session)
        throws TCException
    {
        // One name per AIEEncapsulation connection, in the order the connections were returned.
        TCComponentConnection[] connections = TCComponentConnection.getAllUserConnections(session, "AIEEncapsulation");
        String[] names = new String[connections.length];
        for (int i = 0; i < connections.length; i++)
            names[i] = connections[i].getStringProperty("name");

        return names;
    }

    /**
     * Name, path and component go unchanged to the user service, and the returned object is cast
     * to this class.
     */
    public static TCComponentEncapsulation create(TCSession session, String name, String path, TCComponent component)
        throws TCException
    {
        return (TCComponentEncapsulation)session.getUserService()
.call("AIE_us_em_initialize_encapsulation", new Object[] {
            name, path, component
        });
    }

    public static boolean isRegistered(TCSession session, String datasetType, String toolName, int operation)
        throws TCException
    {
        // Asks the server whether this dataset type and tool form an encapsulation for the
        // operation, which is boxed as an Integer for the call.
        return ((Boolean)session.getUserService().
call("AIE_us_em_is_aie_encapsulation", new Object[] {
    datasetType, toolName, Integer.valueOf(operation)
}))
.booleanValue();
    }

    public static String getAIEFilespecToLaunch(TCComponentDataset dataset, TCComponentEncapsulation encapsulation, String directory, TCComponentTcFile tcFile)
        throws TCException
    {
        TCSession session = dataset.getSession();
        TCUserService userService = session.getUserService();
        // Only the first filespec returned for this encapsulation and file is used.
        String[] filespecs = (String[])userService.call("AIE_us_cm_get_filespec", new Object[] {
            encapsulation, tcFile
        });
        Registry registry = Registry.getRegistry(encapsulation);
        // Throws when the server gives no filespec or a blank first one, and again when that file
        // is absent from the directory; both messages come from the encapsulation's registry.
        if (filespecs == null || filespecs.length == 0 || filespecs[0].equals(""))
        {
            String message = registry.getString("fileToOpen") + " " + registry.getString("notFoundInConnection");
            throw TCComponent.handleException(message);
        }
        File file = new File(directory, filespecs[0]);
        if (!file.exists())
        {
            String message = registry.getString("fileToOpen") + " " + registry.getString("notFoundInDirectory");
            throw TCComponent.handleException(message);
        }
        return filespecs[0];
    }

    public static TCComponentTcFile getAIEPrimaryFile(TCComponentDataset dataset, TCComponentTool tool, int operation, String fileName)
        throws TCException
    {
        // A null name means the dataset's first primary file name for this tool and operation is
        // used; if the dataset reports none, null is returned.
        if (fileName == null)
        {
            String[] primaryFileNames = dataset.getAIEPrimaryFileNames(tool, operation);
            if (primaryFileNames == null || primaryFileNames.length == 0)
                return null;
            fileName = primaryFileNames[0];
        }
        TCComponentTcFile[] tcFiles = dataset.getTcFiles();
        TCComponentTcFile primaryFile = null;
        // The first file whose original_file_name equals the name exactly is chosen; no match
        // throws rather than returning null.
        for (int j = 0; j < tcFiles.length; j++)
        {
            TCComponentTcFile tcFile = tcFiles[j];
            String originalName = tcFile.getStringProperty("original_file_name");
            if (!originalName.equals(fileName))
                continue;
            primaryFile = tcFile;
            break;
        }

        if (primaryFile == null)
        {
            Registry registry = Registry.getRegistry(dataset);
            String message = registry.getString("noPrimaryNamedRef");
            throw TCComponent.handleException(message);
        } else
        {
            return primaryFile;
        }
    }

    public static NamedReferenceContext getPrimaryNamedRefInfo(TCComponentDataset dataset, TCComponent component, int operation)
        throws TCException
    {
        TCComponentDatasetType datasetType = (TCComponentDatasetType)dataset.getTypeComponent();
        return datasetType.getPrimaryNamedRefInfo(dataset, component, operation);
    }

    public static String[] buildAIEInputParams(TCComponentDataset dataset, String toolName, String[] params, String directory, int operation)
    {
        return dataset.buildInputParams(toolName, params, directory, operation);
    }

    public static void getOwningContexts(TCComponentDataset dataset, ArrayList contexts, ArrayList relations)
        throws TCException
    {
        TCSession session = dataset.getSession();
        TCUserService userService = session.getUserService();
        // Specification contexts are appended before manifestation ones, and each relation name
        // goes to the same index in relations, so both lists grow in step and keep any earlier
        // contents.
        TCComponent[] manifestationContexts = (TCComponent[])userService.call("AIE_us_get_mani_dataset_context", new Object[] {
            dataset
        });
        TCComponent[] specificationContexts = (TCComponent[])userService.call("AIE_us_get_spec_dataset_context", new Object[] {
            dataset
        });
        for (int i = 0; i < specificationContexts.length; i++)
        {
            contexts.add(specificationContexts[i]);
            relations.add("IMAN_specification");
        }

        for (int j = 0; j < manifestationContexts.length; j++)
        {
            contexts.add(manifestationContexts[j]);
            relations.add("IMAN_manifestation");
        }

    }

    /**
     * returns true when the AIE_installed and AIE_em_installed preferences are true
     * @return boolean
     */
    public static boolean isEMInstalled(TCSession session)
    {
        TCPreferenceService prefService = session.getPreferenceService();
        Boolean bIsAIEInstalled = prefService.getLogicalValue(AIE_INSTALLED);
        Boolean bIsEMInstalled = prefService.getLogicalValue(AIE_EM_INSTALLED);
        // True only when both preferences are true.
        boolean bResult = bIsAIEInstalled && bIsEMInstalled;
        return bResult;
    }

    public static final String AIE_INSTALLED = "AIE_installed";

    public static final String AIE_EM_INSTALLED = "AIE_em_installed";

    @Override
    public void delete()
        throws TCException
    {
        // The connection is marked dead before any cleanup, so it stays marked even if a later
        // step throws.
        connectionIsAlive = false;
        String connectionDir = getConnectionDir();
        File file = new File(connectionDir);
        TCPreferenceService preferenceService = getSession().getPreferenceService();
        // With AIE_save_transaction_log on, the log is moved out beside the connection directory
        // before that directory is removed; a TCException along the way is swallowed so the
        // deletion still goes ahead.
        if (preferenceService.getLogicalValue("AIE_save_transaction_log"))
            try
            {
                TCComponentTcFile transactionLog = (TCComponentTcFile)getReferenceProperty("transaction_log");
                if (transactionLog != null)
                {
                    File logFile = transactionLog.getFile(file.getParent());
                    String name = getStringProperty("name");
                    String logName;
                    File target;
                    // keep the log beside the connection directory under a free random name
                    do
                    {
                        // The suffix ranges from 0 to 99999 without padding, e.g. "Enc1_4217.log".
                        // A new suffix is drawn while the name is already taken in the parent
                        // directory.
                        logName = name + "_" + (int)(100000D * Math.random()) + ".log";
                        target = new File(file.getParentFile(), logName);
                    } while (target.exists());
                    logFile.renameTo(target);
                }
            }
            catch (TCException tcexception) { }
        // The local directory is removed first, then the server-side connection components, then
        // this object.
        removeConnectionDirectory(file);
        Object[] args = new Object[1];
        args[0] = this;
        getSession().getUserService().call("AIE_us_cm_delete_connection_components", args);
        // The file_list reference is read while this object still exists and is deleted after it.
        TCComponent fileList = getReferenceProperty("file_list");
        super.delete();
        fileList.delete();
    }

    @Override
    public File getTransactionLogFile(String directory)
        throws Exception
    {
        // Fetches the transaction log file into the given directory.
        TCComponentTcFile transactionLog = (TCComponentTcFile)getReferenceProperty("transaction_log");
        return transactionLog.getFile(directory);
    }

    /**
     * The SE types, the 3D publishing type and the illustration type launch their manager even
     * when isEMInstalled() is false. All other types are left to the caller's other openers.
     * Returns true only when a manager was launched.
     */
    public static boolean openAdvancedEncapsulation(TCComponentDataset dataset)
        throws TCException
    {
        boolean isSolidEdge = false;
        boolean is3DPublishing = false;
        boolean isIllustration = false;
        boolean canOpen = false;
        boolean opened = false;
        String type = dataset.getType();
        // Type names are matched exactly; the seven listed SE dataset types make up the SE case.
        if (type.equals("SE Assembly") || type.equals("SE Draft") || type.equals("SE Part") || type.equals("SE SheetMetal") || type.equals("SE Weldment") || type.equals("SE Component") || type.equals("SE Connection"))
            isSolidEdge = true;
        else
        if (type.equals("SE0_3D_Publishing_Document"))
            is3DPublishing = true;
        else
        if (type.equals("SE0_Illustrations_Model"))
            isIllustration = true;
        if (isSolidEdge || isEMInstalled(dataset.getSession()) || is3DPublishing || isIllustration)
            canOpen = true;
        if (canOpen)
        {
            // Each launcher is given the dataset definition's default tool.
            TCComponentDatasetDefinition datasetDefinition = dataset.getDatasetDefinitionComponent();
            TCComponentTool defaultTool = (TCComponentTool)datasetDefinition.getDefaultTool();
            if (isSolidEdge)
            {
                AIEEdgeManagerUtil.launchEdgeManager(dataset, defaultTool);
                opened = true;
            } else
            if (is3DPublishing)
            {
                AIEEdgeManagerUtil.launch3DPublishingManager(dataset, defaultTool);
                opened = true;
            } else
            if (isIllustration)
            {
                AIEEdgeManagerUtil.launchIllustratorManager(dataset, defaultTool);
                opened = true;
            } else
            if (isRegistered(dataset.getSession(), dataset.getType(), defaultTool.toString(), 3))
                opened = false;
        }
        return opened;
    }

    public TCComponentEncapsulation()
    {
    }
}
