package com.teamcenter.rac.interop;

import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentDataset;
import com.teamcenter.rac.kernel.TCComponentDatasetDefinition;
import com.teamcenter.rac.kernel.TCComponentItem;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCComponentType;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCInteropService;
import com.teamcenter.rac.kernel.TCPreferenceService;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.kernel.TypeInfo;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.log.Debug;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The TCComponentJTDataset class extends TCComponentDataset to add interoperable
 * support for JT datasets.
 * <p>
 * If the interop session manager provides an InteropSession for the tool, the dataset
 * is opened through that session; otherwise the standard dataset open is used.
 */

public class TCComponentJTDataset extends TCComponentDataset implements InterfaceInteropDataGenerator, InterfaceInteropOptionAdder
{

    /**
     * Level keys passed to Debug. Entry and exit traces go to DEBUG_LEVEL_DEBUG, while failures
     * and the "Opening" notice go to DEBUG_LEVEL_WARN.
     */
    private static final String DEBUG_LEVEL_DEBUG = "interop_debug";
    private static final String DEBUG_LEVEL_WARN = "interop_warn";

    
  /**
     * Creates a new instance of TCComponentJTDataset and starts interop logging
     * with the level configured in the registry.
     */
    public TCComponentJTDataset()
    {
        // Logging starts for every new instance. The level is the registry LOGLEVEL entry, with
        // interop_warn as the fallback value.
        String debuglevel = Registry.getRegistry(TCComponentJTDataset.class).getString("LOGLEVEL", "interop_warn");
        InteropSessionManager.startLogging(debuglevel);
    }

    
	
	/**
	 * Opens the dataset for viewing using the default tool.
	 *
	 * @exception   TCException  if there is a client or server error
	 * @exception   IOException  if the dataset cannot be opened
	 */
	public void openForView() throws TCException, IOException
	{
		// View and edit both go through the same default-tool open, so they behave identically.
		open();
	}




	/**
	 * Opens the dataset for editing using the default tool.
	 *
	 * @exception   TCException  if there is a client or server error
	 * @exception   IOException  if the dataset cannot be opened
	 */
	public void openForEdit() throws TCException, IOException
	{
		open();
	}


    /**
     * Opens the dataset for viewing using defined default tool
     * <p>
     * Call {@link TCComponentDataset#open(TCComponent, String, String, boolean) open(TCComponent, String, String, boolean)}
     * to specify tools
     * </p>
     * @exception TCException
     *            if there is a client or server error
     */
    public void open() throws TCException, IOException
    {
        Debug.println(DEBUG_LEVEL_DEBUG, "> " + getClass().getName() + ":open()");
        String defaultTool = "";
        TCSession session = getSession();
        TCComponentDatasetDefinition dsDefinitionComp = this.getDatasetDefinitionComponent();
        TCPreferenceService service = session.getPreferenceService();

        // The type name builds the preference key, so a type named Foo is looked up as
        // TC_Foo_Tool.
        TCComponentType refDsType = getTypeComponent();
        String refDsTypeStr = refDsType.getTypeName();

        try
        {
            // A non-empty preference value takes precedence over the dataset definition's default
            // tool. A null or empty value falls through to the definition.
            defaultTool = service.getString(0, "TC_" + refDsTypeStr + "_Tool");
            if (defaultTool != null && defaultTool.length() > 0)
            {
                // The lookup result is discarded. It is kept only because it throws when the
                // preferred name is not a Tool type, which aborts the open. When no TypeInfo comes
                // back, the name is used unchecked.
                TypeInfo typeInfo = session.getTypeComponent("Tool").getTcTypes("Tool", false);
                if (typeInfo != null)
                {
                    // throws exception if not defined
                    typeInfo.getTypeComponentFromName(defaultTool);
                }
            }
            else
            {
                Debug.println(DEBUG_LEVEL_DEBUG, "Trying to get default tool...");
                // This is reached only without a preference value. The definition's default tool
                // name becomes the key that open(String) uses.
                defaultTool = dsDefinitionComp.getDefaultTool().getProperty("object_name");
            }
        }
        catch (Exception exception)
        {
            // Every failure during tool resolution, including a missing definition or default
            // tool, is logged and rethrown through TCComponent.handleException. Because of this,
            // open(String) is never reached with an unresolved tool.
            Debug.println(DEBUG_LEVEL_WARN, "ERROR: Failed to get default tool for " + this.toString());
            Debug.printStackTrace(DEBUG_LEVEL_WARN, exception);
            throw TCComponent.handleException(exception);
        }

        open(defaultTool);
        Debug.println(DEBUG_LEVEL_DEBUG, "< " + getClass().getName() + ":open()");
    }


    /**
     * Opens the dataset for viewing using the specified tool.
     * <p>
     * Call {@link TCComponentDataset#open(TCComponent, String, String, boolean) open(TCComponent, String, String, boolean)}
     * to specify tools
     * </p>
     * @param tool
     *            name of the tool to use
     * @exception TCException
     *            if there is a client or server error, or the interop properties file is not valid
     */
    public void open(String tool) throws TCException, IOException
    {
        Debug.println(DEBUG_LEVEL_DEBUG, "> " + getClass().getName() + ":open(toolname)");
        Debug.println(DEBUG_LEVEL_DEBUG, "\ttool: " + tool);
        InteropSessionManager sessionMgr = InteropSessionManager.getSessionManager(getSession());
        // The session is looked up before the properties-file check, but the check below runs
        // whether or not a session was found.
        InteropSession interopSession = sessionMgr.getSession(tool);

        // check that the interop properties file is valid
        if (!sessionMgr.validInteropPropsFile())
        {
            // An invalid interop properties file stops the open entirely, including the standard
            // fallback below. The message text comes from the registry.
            String messageStr = Registry.getRegistry(TCComponentJTDataset.class).getString("noInteropPropsFile.MESSAGE");
            Debug.println(messageStr);
            throw TCComponent.handleException(messageStr);
        }

        // When there is no interop session for this tool name, the superclass open() runs. It
        // receives no tool name, so it makes its own tool choice.
        if (interopSession == null)
        {
            super.open();
            return;
        }

        Debug.println(DEBUG_LEVEL_WARN, "Opening " + this.toString() + " ..." );
        // When a session exists, the dataset itself is handed to it and the superclass open is
        // skipped.
        interopSession.interoperate(this);
        Debug.println(DEBUG_LEVEL_DEBUG, "< " + getClass().getName() + ":open(String, String)");
        return;
    }


    /**
     * Opens the dataset with the given tool. Uses the dataset definition's default tool
     * if none is given, and falls back to the standard dataset open if no InteropSession
     * exists for the tool.
     * @param tool
     *            the tool component
     * @param workingDir
     *            the working directory
     * @param primaryFile
     *            the primary file name
     * @exception TCException
     *            if it is not opened successfully
     * @exception IOException
     *            if the dataset cannot be opened
     */
    public void open(TCComponent tool, String workingDir, String primaryFile, boolean prefOverride) throws TCException, IOException
    {
        Debug.println(DEBUG_LEVEL_DEBUG, "> " + getClass().getName() + ":open(toolComponent, workingDirectory, primaryFileName)");
        // A null tool is replaced by the dataset definition's default tool. workingDir,
        // primaryFile and prefOverride are used only on the fallback path.
        if (tool == null)
        {
            TCComponentDatasetDefinition dsDefinitionComp = this.getDatasetDefinitionComponent();
            tool = dsDefinitionComp.getDefaultTool();
        }
        // object_name is the same key that open(String) passes, so both overloads pick the same
        // InteropSession for a given tool. This overload does not check the interop properties
        // file.
        String toolname = tool.getProperty("object_name");
        InteropSession session = InteropSessionManager.getSessionManager(getSession()).getSession(toolname);

        if (session == null)
        {
            super.open(tool, workingDir, primaryFile, prefOverride);
            return;
        }

        Debug.println(DEBUG_LEVEL_WARN, "Opening " + this.toString() + " ..." );
        session.interoperate(this);
        Debug.println(DEBUG_LEVEL_DEBUG, "< " + getClass().getName() + ":open(TCComponent, String, String)");
    }


    /**
     * Checks the dataset for printing. Is not implemented. This method will throw an exception
     * @exception TCException
     *            always
     * @exception IOException
     *            never
     */
    public void print() throws TCException, IOException
    {
        throw TCComponent.handleException("This operation is not implemented yet");
    }


    /**
     * Checks the dataset for printing. Is not implemented. This method will throw an exception
     * @param printer
     *            the printer to which dataset is to be printed
     * @param workingDir
     *            the working directory under which dataset will be opened in order to print
     * @param primaryFile
     *            the primary file name
     * @exception TCException
     *            always
     * @exception IOException
     *            never
     */
    public void print(TCComponent printer, String workingDir, String primaryFile, String page) throws TCException, IOException
    {
        throw TCComponent.handleException("This operation is not implemented yet");
    }


    /**
     * implements {@link InterfaceInteropDataGenerator#generateInteropData(TCInteropService, int)}
     * @param interopService
     *            an instance of <code>TCInteropService</code>
     * @param requesterPID
     *            the process id of the requesting tool
     * @return the generated PLM XML for the selected item, item revision and this dataset.
     * @exception TCException
     *            if the component does not exist or cannot be accessed
     */
    public StringBuilder generateInteropData(TCInteropService interopService, int requesterPID) throws TCException
    {
        // The order is item, revision, then this dataset, and null selections are skipped. The
        // array therefore holds one to three components; for example, with only a revision set it
        // is [revision, dataset].
        ArrayList<TCComponent> dataList = new ArrayList<TCComponent>();
        if (m_itemSelected != null)
        {
            dataList.add(m_itemSelected);
        }
        if (m_itemRevSelected != null)
        {
            dataList.add(m_itemRevSelected);
        }
        dataList.add(this);
        // The array is sized exactly, so toArray fills it and returns it.
        TCComponent[] comps = new TCComponent[dataList.size()];
        comps = dataList.toArray(comps);
        StringBuilder xml = interopService.generatePlmxmlforNXFromNav(comps);
        return xml;
    }


    /**
     * Adds the application id and user action flags to the option list.
     */
    public void addOptions(TCInteropService interopService, List input, List optionList) throws TCException
    {
        // Both options are appended after whatever optionList already holds. Each call appends
        // them again, so repeated calls leave duplicates.
        String appID = "-application_id=TcEng";
        String userAction = "-user_action_flags=0x0";
        optionList.add(appID);
        optionList.add(userAction);
    }


    /**
     * Gets the primary file names associated with the dataset.
     * @param data
     *            an instance of the dataset
     * @param type
     *            the reference type
     * @return the primary file name label from the registry
     * @exception TCException
     *            if the dataset is not valid or cannot be accessed
     */
    public String[] getPrimaryFileNames(TCComponent data, int type) throws TCException
    {
        // need to filter based on dataset named reference
        return new String[] {Registry.getRegistry(TCComponentJTDataset.class).getString("datasetUG.LABEL") };
    }

    
    /**
     * Tells whether the dataset may be opened with "Open As".
     *
     * @return  true if the Dataset of this type can be opened with any application.
     * @exception   TCException  if there is a client or server error
     */
    public boolean isSuitableForOpenAs() throws TCException
    {
        // Always true, so Open As is offered for every dataset of this class.
        return true;
    }
    
    
    /**
     * Gets the top level <code>TCComponent</code>s with all occurrences of this Dataset as children.
     * 
     * @param type
     *            the revision rule selector
     * @return The top level components of this part.
     * 
     * @exception TCException
     *                if exception occurs at server
     */
    public TCComponent[] whereUsed(short type) throws TCException
    {
        // Delegates to the session's interop service; this class adds no filtering of its own.
        return getSession().getInteropService().whereUsed(this, type);
    }




    /**
     * Gets the top level <code>TCComponent</code>s of specified type with all
     * occurrences of this Dataset as children.
     * 
     * @param type
     *            the revision rule selector
     * @param compType
     *            The top levels that should be returned.
     * @return The top level components of this part.
     * 
     * @exception TCException
     *                if exception occurs at server
     */
    public TCComponent[] whereUsed(short type, TCComponent compType) throws TCException
    {

        return getSession().getInteropService().whereUsed(this, type, compType);

    }


    /**
     * These selections feed generateInteropData. They stay set across calls until replaced, and
     * passing null to a setter removes that entry from the generated list.
     */
    private TCComponentItem m_itemSelected;
    private TCComponentItemRevision m_itemRevSelected;

    public void setItem(TCComponentItem item)
    {
        m_itemSelected = item;
    }

    public void setItemRev(TCComponentItemRevision itemRev)
    {
        m_itemRevSelected = itemRev;
    }
    
}
