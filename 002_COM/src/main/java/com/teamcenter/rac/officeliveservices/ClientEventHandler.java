/*
 * Keeps one shared component-event listener on a session and forwards object changes to an
 * external application as JSON requests. Callers register and unregister through the two static
 * methods, which count open workbooks in sheetCount; the listener is added to the session only on
 * the first registration. When the session fires events, processComponentEvents turns property
 * changes into a getObject command carrying each object's property map, and deletions into a
 * separate objectsDeleted command. It then serializes each command with ServiceProtocol and sends
 * it as tc_update_objects through the ApplicationManager. All state is static, so every caller
 * shares the same session, handler, counter and site option.
 */
package com.teamcenter.rac.officeliveservices;

import com.teamcenter.rac.aif.kernel.AIFComponentDeleteEvent;
import com.teamcenter.rac.aif.kernel.AIFComponentEvent;
import com.teamcenter.rac.aif.kernel.AIFComponentPropertyChangeEvent;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponentEventListener;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentCfgAttachmentLine;
import com.teamcenter.rac.kernel.TCComponentType;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.officeliveservices.app.ApplicationManager;
import com.teamcenter.rac.util.AdapterUtil;
import com.teamcenter.rac.util.PlatformHelper;
import com.teamcenter.rac.util.Utilities;

import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;

public class ClientEventHandler implements InterfaceAIFComponentEventListener 
{
	private final static Logger logger = Logger.getLogger(ClientEventHandler.class);
	/**
	 * Only the first session passed to addTcSessionEventHandler is kept; later ones are ignored.
	 */
	private static TCSession session = null;
	private static ApplicationManager oAppManager = null;
	private static ClientEventHandler cHandler = null;
	/**
	 * Count of registrations; the listener is attached when it goes from 0 to 1.
	 */
	private static int sheetCount = 0;
	/**
	 * Read from the TC_setProperties preference when the handler is built and exposed through
	 * getSiteOption.
	 */
	private static SetPropertyOptions siteOption = null;
	
    private ClientEventHandler()
    {
    	oAppManager = ApplicationManager.getInstance();
    	// Needs the static session already set, which addTcSessionEventHandler does before
    	// constructing the handler.
    	querySitePrefForSetProps();
    }
    
    public static int getLiveWorkbookCount()
    {
    	return sheetCount;
    }
	
	public static void addTcSessionEventHandler(TCSession session)
	{
		if(ClientEventHandler.session == null)
			ClientEventHandler.session = session;
		if(cHandler == null)
			cHandler = new ClientEventHandler();
		if(sheetCount < 1)
		{
			ClientEventHandler.session.addAIFComponentEventListener(cHandler);
			sheetCount++;
		}
		else 
			sheetCount++;
	}
	
	public static void removeTcSessionEventHandler(boolean force)
	{
		// Unregistering happens only on a call made while the count is already 0; otherwise the
		// call just decrements. Example: after two adds, two removes bring the count to 0 with the
		// listener still attached, and a third remove detaches it and releases the application
		// instance.
		if(sheetCount == 0)
		{
			if(session != null)
			{
				if(cHandler != null)
					session.removeAIFComponentEventListener(cHandler);
			}
			if(oAppManager != null) //this will ensure that the resources held by the application will be free
			{
				oAppManager.releaseInstance("Microsoft_Office_Excel", false);
				oAppManager = null;
			}
		}
		else
			sheetCount--;
	}

    /**
     * Asks the active workbench part, through its export adapter, for the column names it shows
     * and strips each to a property name; returns null if there is no adapter or no names.
     */
    private String[] getDisplayedPropertes()
    {
    	String propNames[] = null;
    	InterfaceExcelExportable oExcelExport = null;
    	
    	oExcelExport = AdapterUtil.getAdapter(PlatformHelper.getCurrentPage().getActivePart(),InterfaceExcelExportable.class);
    	if (oExcelExport != null)
		{
			String propArray[] = oExcelExport.getDisplayedPropertyNames();
			if (propArray != null && propArray.length > 0)
			{
				propNames = new String[propArray.length];
				for (int i = 0; i < propNames.length; i++)
					propNames[i] = Utilities.extractPropertyName(propArray[i]);
			}
		}
    	if (propNames != null)
		{
    		for (int i = 0; i < propNames.length; i++)
			{
    			// Cuts everything from the first ?_? marker, but only when the marker is not at
    			// position 0; for example name?_?x becomes name.
    			if (propNames[i].indexOf("?_?") > 0)
    				propNames[i] = propNames[i].substring(0,propNames[i].indexOf("?_?"));
			}
		}
		return propNames;
    }
	/*
	 * InterfaceAIFComponentEventListener implementation
	 */
	@Override
	public void processComponentEvents(AIFComponentEvent[] compEvents) 
	{
		// Events are ignored while no workbook is registered.
		if(sheetCount == 0)
			return;
		
		boolean isObjectModified = false;
		// Reused across events, so BOM line entries keep adding keys; each addObject gets its own
		// copy.
		Map<String, String> propMap = new HashMap<String, String>();
		ServiceProtocol oProtocol = new ServiceProtocol();
		String compUid = "";
		oProtocol.setSession(session);
		boolean isBOMLineFound = isBOMLineFound(compEvents);
		Command oCommand = new Command();
		Command oDeleteCommand = new Command();
		boolean isObjectDeleted = false;
		/*
		 * handling for property change
		 */
		for(AIFComponentEvent compEvent : compEvents)
		{
			TCComponent comp = (TCComponent) compEvent.getComponent();
			if(compEvent instanceof AIFComponentPropertyChangeEvent)
			{
				// When the batch holds any BOM line, non-BOM property changes are dropped so only
				// line updates are sent.
				if(isBOMLineFound && !(comp instanceof TCComponentBOMLine) && !(comp instanceof TCComponentCfgAttachmentLine))
				{
					continue;
				}
				
				String strEvents[];
				oCommand.setCommand(CommandLine.getObject);
				TCComponent comp1 = (TCComponent) compEvent.getComponent();
				compUid = comp1.getUid();
				try 
				{
					/*
					 * for bomline or config bomline, take the displayed properties and send them with empty values
					 */
					if(comp1 instanceof TCComponentBOMLine || comp1 instanceof TCComponentCfgAttachmentLine)
					{
						strEvents = getDisplayedPropertes();
						if(strEvents!= null)
						{
							for(String key : strEvents)
								propMap.put(key,"");
						}
					}
					else
					{
						// This return ends the whole batch, so nothing collected so far, including
						// deletions, is sent.
						if(comp1.getType().equalsIgnoreCase("UserSession") || comp1.getType().equalsIgnoreCase("ImanType")) //skip the operations which raise for user session
							return;
						if(!(comp1 instanceof TCComponentType))
							propMap = comp1.getProperties();
						else
							propMap = new HashMap<String, String>();
					}
				} 
				catch (Exception e)
				{
					logger.error(e.getClass().getName(), e);
					// A failed lookup records an error message against the uid and adds no object
					// for it.
					oCommand.addMessage(compUid, new TCException("Exception while retrieving property value."));
					continue;
				}
				
				if(propMap != null)
				{
					isObjectModified = true;
					oCommand.addObject(compUid, new HashMap<String, String>(propMap));
				}
			}
			/*
			 * handling for object deletion
			 */
			else if(compEvent instanceof AIFComponentDeleteEvent)
			{
				isObjectDeleted = true;
				// Deletions are collected in their own command and sent separately.
				oDeleteCommand.setCommand(CommandLine.objectsDeleted);
				compUid = ((TCComponent) compEvent.getComponent()).getUid();
				oDeleteCommand.addObject(compUid, new HashMap<String, String>());
			}
		}
		
		if(isObjectModified)
		{
			{
				// Fetched again because removeTcSessionEventHandler may have set the field to
				// null.
				oAppManager = ApplicationManager.getInstance();
				String json = oProtocol.processInput(oCommand);
				if(json.length() > 0)
				{
					oAppManager.sendRequest(null,"tc_update_objects",json);
				}
			}
		}
		if(isObjectDeleted)
		{
			oAppManager = ApplicationManager.getInstance();
			String json = oProtocol.processInput(oDeleteCommand);
			if(json.length() > 0)
			{
				oAppManager.sendRequest(null,"tc_update_objects",json);
			}
		}
	}
	
    /**
     * True as soon as one event's component is a BOM line or a config attachment line.
     */
    public boolean isBOMLineFound(AIFComponentEvent[] compEvents)
    {
    	boolean isBOMLineFound = false;
		for(AIFComponentEvent compEvent : compEvents)
		{
			TCComponent comp = (TCComponent) compEvent.getComponent();
			if(comp instanceof TCComponentBOMLine || comp instanceof TCComponentCfgAttachmentLine)
			{
				isBOMLineFound = true;
				break;
			}
		}
    	return isBOMLineFound;
    }
    public void querySitePrefForSetProps()
    {
    	String setPropOption = session.getPreferenceService().getString(4,"TC_setProperties");
    	// Values other than the two QUERY_ strings, matched exactly, fall back to SET_PROPERTIES.
    	if(setPropOption.equals("QUERY_AND_SET_ALL"))
    		this.siteOption = SetPropertyOptions.QUERY_AND_SET_ALL;
    	else if(setPropOption.equals("QUERY_AND_SET_OVERWRITTEN"))
    		this.siteOption = SetPropertyOptions.QUERY_AND_SET_OVERWRITTEN;
    	else
    		//this is default behaviour in case the pref value will be other than QUERY_AND_SET_ALL and QUERY_AND_SET_OVERWRITTEN
    		this.siteOption = SetPropertyOptions.SET_PROPERTIES;
    }
    public static SetPropertyOptions getSiteOption()
    {
    	return siteOption;
    }
}
