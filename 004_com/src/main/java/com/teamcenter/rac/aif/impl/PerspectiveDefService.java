/*
 * Builds a registry of perspective definitions keyed by perspective id and keeps track of the one
 * currently in use. activate fills lookup maps from the Eclipse perspective, context and legacy
 * application extension points. It then creates definitions from the RAC extension points, from
 * plain Eclipse perspectives and from a locale-specific properties file, and deactivate writes
 * them back to that file. When a definition is added and its id is already mapped, the new one is
 * dropped, so load order decides which contribution wins. As an OSGi event handler it updates
 * m_currentPerspectiveDef when parts and perspectives activate, activates the Eclipse contexts
 * that definition references and fires client events.
 */
package com.teamcenter.rac.aif.impl;

import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.aif.IPerspectiveDef;
import com.teamcenter.rac.aif.IPerspectiveDefService;
import com.teamcenter.rac.aifrcp.AifrcpPlugin;
import com.teamcenter.rac.services.IAspectUIService;
import com.teamcenter.rac.util.OSGIUtil;
import com.teamcenter.rac.util.PlatformHelper;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.Utilities;
import com.teamcenter.rac.util.event.ClientEventDispatcher;
import com.teamcenter.rac.util.log.TcLogger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.stream.StreamSupport;

import org.eclipse.core.commands.contexts.Context;
import org.eclipse.core.commands.contexts.ContextManagerEvent;
import org.eclipse.core.commands.contexts.IContextManagerListener;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtensionPoint;
import org.eclipse.core.runtime.InvalidRegistryObjectException;
import org.eclipse.core.runtime.Platform;
import org.eclipse.e4.ui.model.application.ui.MUIElement;
import org.eclipse.e4.ui.model.application.ui.advanced.impl.PerspectiveImpl;
import org.eclipse.e4.ui.model.application.ui.basic.MTrimmedWindow;
import org.eclipse.ui.IPerspectiveDescriptor;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.IWorkbenchPartReference;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.contexts.IContextActivation;
import org.eclipse.ui.contexts.IContextService;
import org.eclipse.ui.internal.registry.PerspectiveDescriptor;
import org.osgi.service.event.Event;
import org.osgi.service.event.EventHandler;

/**
 * Serves both as the perspective definition service and as an OSGi EventHandler. handleEvent
 * throws IllegalArgumentException for any topic outside the six it tests, so the topics this
 * handler subscribes to must match those branches.
 */
public class PerspectiveDefService implements IPerspectiveDefService, EventHandler
{
	/**
	 * getDisplayModeValue maps the three mode strings to 1, 2 and 3; any other string also maps to
	 * 3.
	 */
	public static final String MODE_STRING_PRIMARY      = "Primary";
	public static final String MODE_STRING_SECONDARY    = "Secondary";
	private static final String MODE_STRING_TERYIARY    = "Tertiary";
	/**
	 * Key of the persisted property that holds every known perspective id, joined with commas.
	 */
	private static final String PROP_NAME_PERSPECTIVES  = "PERSPECTIVES";
	/**
	 * The default locale is prefixed to this name, e.g. "en_US_perspectiveDef.properties", so each
	 * locale reads and writes its own file.
	 */
	private static final String PROPERTIES_FILE_NAME    = "perspectiveDef.properties";
	/**
	 * Set on perspective activation and on part activation. It can be null when no definition
	 * matches the active perspective or application.
	 */
	private PerspectiveDef m_currentPerspectiveDef;
	/**
	 * When true, the PostStartup event registers IC_ContextManagerListener to log every change in
	 * the active context set.
	 */
	private boolean        m_debug_ListContextMangerActivity = false;
	/**
	 * When true, each extension point loader logs a numbered entry for every definition it
	 * creates.
	 */
	private boolean        m_debug_ListPerspectiveContribtors = false;
	/**
	 * When true, activate also loads the task pane map and logs differences between legacy
	 * application items and the definitions built from them.
	 */
	private boolean        m_debug_ValidateOldVsNew = false;
	/**
	 * When true, activate also scans the legacy application extension point for aif_app_item
	 * definitions.
	 */
	private boolean        m_includeLegacyExtentionPoint = true;
	/**
	 * Legacy application id to its aif_app_item element. The assure methods read label, tooltip,
	 * displayMode and ordinality from it as fallbacks.
	 */
	private final Map<String, IConfigurationElement> m_map_appId2ItemConfig      = new HashMap<>();
	/**
	 * Context id to its org.eclipse.ui.contexts element. alignContexts follows the parentId
	 * attributes through this map.
	 */
	private final Map<String, IConfigurationElement> m_map_ctxId2ContextConfig   = new HashMap<>();
	/**
	 * Eclipse perspective id to its element. A RAC contribution is accepted only when its
	 * perspective id is a key here.
	 */
	private final Map<String, IConfigurationElement> m_map_perspId2EclipsePerspConfig = new HashMap<>();
	/**
	 * Main registry. addPerspectiveDef keeps the first definition stored for an id, but
	 * createPerspectiveDefFromRegistry overwrites it.
	 */
	private final Map<String, IPerspectiveDef>       m_map_perspId2PerspDef        = new HashMap<String, IPerspectiveDef>();
	/**
	 * Filled only when m_debug_ValidateOldVsNew is set.
	 */
	private final Map<String, IConfigurationElement> m_map_taskPaneId2TaskPaneConfig = new HashMap<String, IConfigurationElement>();
	/**
	 * Holds activation handles only for contexts this service activated. alignContexts deactivates
	 * only contexts found in this map, so contexts activated elsewhere stay untouched.
	 */
	private Map<String, IContextActivation>           m_mapCtxID2CtxActivation = new HashMap<String, IContextActivation>();
	private boolean        m_debug_ListCurrentPerspDefChanges = false;
	/**
	 * Gate for the deferred menu update event. It starts false and is reset on every perspective
	 * deactivation, so the first part activation after that fires no menu event.
	 */
	private boolean        m_canUpdateMenus = false;

	
	/**
	 * Load order matters. The lookup maps come first because the definition loaders consult them.
	 * Any exception is caught once around the whole sequence, so it is logged and every later step
	 * is skipped.
	 */
	public void activate()
	{
		try
		{
			loadEclipsePerspectiveMap();
			loadEclipseContextMap();
			loadLegacyAppItemMap();
			if (m_debug_ValidateOldVsNew)
			{
				loadTaskPaneDefMap();
			}
			// RAC perspectiveDefs are loaded before legacy items. For a shared perspective id the
			// perspectiveDef version is kept and the aif_app_item one is logged as a duplicate.
			loadPerspDefFromRACExtensionPoint("com.teamcenter.rac.aifrcp.perspectiveDefs");
			if (m_includeLegacyExtentionPoint)
			{
				loadPerspDefFromRACExtensionPoint("com.teamcenter.rac.aifrcp.application");
			}
			// Every Eclipse perspective that still has no definition gets a basic one with plugin,
			// id, label and icons.
			loadPerspDefFromEclipseExtensionPoint();
			if (m_debug_ValidateOldVsNew)
			{
				// Runs after all extension loads so that the comparison sees the complete
				// registry.
				validateLegacyAppItemData();
			}
			// Runs last. Persisted values update definitions already built from extensions, and
			// ids known only from the file become new definitions.
			loadPerspDefFromPersistence();
		}
		catch (Exception e)
		{
			TcLogger.getLogger(PerspectiveDefService.class).error(e.getLocalizedMessage(), e);
		}
	}

	/**
	 * Composes the label as the definition label, then " [app label]" when the legacy default
	 * definition for its application is a different definition, then the DBA text when requested.
	 * Example: a saved layout "Mine" whose app's default definition is labelled "Alpha" yields
	 * "Mine [Alpha]". A descriptor with no definition yields its own label.
	 */
	@Override
	public String buildCompositePerspectiveLabel(IPerspectiveDescriptor perspectiveDesc, boolean bShowDBA)
	{
		final StringBuilder result = new StringBuilder();
		
		final IPerspectiveDef perspDef = findByPerspective(perspectiveDesc);
		if (perspDef != null)
		{
			result.append(perspDef.getLabel());
			
			final String legacyAppId = perspDef.getLegacyAppId();
			final IPerspectiveDef appDef = legacyAppId != null ? findByLegacyAppId(legacyAppId) : null; 
			// Comparing ids keeps the application's own default perspective from showing its label
			// twice, e.g. "Alpha [Alpha]".
			if ((appDef != null) && !appDef.getId().equals(perspDef.getId()))
			{
				result.append(" [").append(appDef.getLabel()).append("]");
			}
			
			if (bShowDBA)
			{
				String dbaLabel = perspDef.getDBAPrivilegeInfo();
				if (dbaLabel != null)
				{
				    result.append(dbaLabel);
				}
			}
		}
		else
		{
			result.append(perspectiveDesc.getLabel());
		}
		
		return result.toString();
	}
	
	/**
	 * Stores the definition with put, so it replaces any existing definition with the same id.
	 * Unlike addPerspectiveDef, it does not call updateRegistry.
	 */
	@Override
	public IPerspectiveDef createPerspectiveDefFromRegistry(Registry registry, String iconName)
	{
		PerspectiveDef defaultDef = new PerspectiveDef();
		defaultDef.setFieldsFromRegistry(registry, iconName);
		m_map_perspId2PerspDef.put(defaultDef.getId(), defaultDef);
		return defaultDef;
	}
	
	/**
	 * persist must run before the registry is cleared because it reads the registry. Clearing
	 * m_mapCtxID2CtxActivation drops the stored handles without calling deactivateContext on them.
	 */
	public void deactivate()
	{
		persist();
		
		m_map_taskPaneId2TaskPaneConfig.clear();
				
		m_map_appId2ItemConfig.clear();
		m_map_ctxId2ContextConfig.clear();
		m_map_perspId2EclipsePerspConfig.clear();
		
		m_map_perspId2PerspDef.clear();
		
		m_mapCtxID2CtxActivation.clear();
		
	}
	
	/**
	 * Matches only definitions flagged as legacy app default. When several defaults share an app
	 * id, HashMap iteration order decides which one is returned. A null id returns null without
	 * scanning.
	 */
	@Override
	public IPerspectiveDef findByLegacyAppId(final String legacyAppId)
	{
		return legacyAppId != null ? StreamSupport.stream(m_map_perspId2PerspDef.values().spliterator(), false)
									.filter(p -> p.isLegacyAppDefault() && legacyAppId.equals(p.getLegacyAppId())).findFirst()
									.orElse(null) : null;			
	}
	
	/**
	 * A null descriptor returns null.
	 */
	@Override
	public IPerspectiveDef findByPerspective(IPerspectiveDescriptor perspectiveDesc)
	{
		IPerspectiveDef tarPers = null;
		
		if (perspectiveDesc != null)
		{
			final String perspectiveId = perspectiveDesc.getId();
			tarPers = findByPerspectiveId(perspectiveId);		
		}
		return tarPers;
	}
	
	@Override
	public IPerspectiveDef findByPerspectiveId(final String perspectiveId)
	{
		return findInMapByPerspectiveId(perspectiveId);
	}
	
	/**
	 * The map field is final and initialized, so the result is not null. It is the map's live
	 * values view: later additions show through it, and removals made through it alter the
	 * registry.
	 */
	@Override
	public Collection<IPerspectiveDef> getAllPerspectiveDefs()
	{
		Collection<IPerspectiveDef> allDefs = null;
		
		if (m_map_perspId2PerspDef != null)
		{
			allDefs = m_map_perspId2PerspDef.values();
		}
		
		return allDefs;
	}
	
	/**
	 * Live key set of the registry, not a copy.
	 */
	@Override
	public Collection<String> getAllPerspectiveIds()
	{
		return m_map_perspId2PerspDef.keySet();
	}
	
	/**
	 * Mode 3 is Tertiary. getDisplayModeValue also gives 3 for missing or unknown mode strings, so
	 * those definitions are included here too.
	 */
	@Override
	public List<IPerspectiveDef> getAllTertiaryDisplayMode()
	{
		final List<IPerspectiveDef> result = new ArrayList<>();
		
		for(IPerspectiveDef perspDef : m_map_perspId2PerspDef.values())
		{
			if(perspDef.getDisplayMode() == 3)
			{
				result.add(perspDef);
			}
		}
		return result;
	}
	
	/**
	 * A null argument falls back to the current definition. The OSGi service is looked up with the
	 * definition's service filter only when a legacy app id exists, and it is returned only if it
	 * is an AbstractAIFApplication; every other path returns null.
	 */
	@Override
	public AbstractAIFApplication getLegacyApplication(final IPerspectiveDef perspectiveDef)
	{
		IPerspectiveDef targetDef = perspectiveDef==null?m_currentPerspectiveDef:perspectiveDef;
		if (targetDef != null)
		{
			if (targetDef.getLegacyAppId() != null)
			{
		        final IAspectUIService aspectUIService = (IAspectUIService) OSGIUtil.getService(AifrcpPlugin.getDefault(), IAspectUIService.class,
						targetDef.getServiceFilter());
		        if (aspectUIService instanceof AbstractAIFApplication)
		        {
		            return (AbstractAIFApplication) aspectUIService;
		        }
			}
		}
		
		return null;
	}

	@Override
	public void handleEvent(Event busEvent)
	{
		final String eventType = busEvent.getTopic();
		// On part activation the current definition is recomputed from the part, its contexts are
		// aligned, and then the menu update is queued or the gate is opened.
		if (eventType.equals("org/eclipse/ui/Part/Activated"))
		{
			final IWorkbenchPartReference partRef = (IWorkbenchPartReference) busEvent.getProperty(IWorkbenchPartReference.class.getName());
			
			//  Update Perspective Definition
			setCurrentPerspectiveDefFromPart(partRef, false);
			alignContexts(m_currentPerspectiveDef);
			
			//  Menus are updated later, and not on the first part activation after a perspective deactivation.
			if (m_canUpdateMenus)
			{
				ClientEventDispatcher.fireEventLater(this, "com/teamcenter/rac/aifrcp/PerspectiveDef/PerspectiveUpdateMenuLater",
						IPerspectiveDef.class, m_currentPerspectiveDef,
						IWorkbenchPartReference.class, partRef);
			}
			else
			{
				// This also covers the very first part activation, because the gate starts false.
				m_canUpdateMenus = true;
			}
		}
		else if (eventType.equals("org/eclipse/ui/Perspective/Deactivated"))
		{
			// The part activation that follows a perspective switch must not queue a menu update.
			m_canUpdateMenus = false;
			
			// Clears the window's active part entries so that no part of the outgoing perspective
			// stays recorded as active during the switch.
			final MTrimmedWindow window = PlatformHelper.getTrimmedWindow();
			window.getContext().set("activePart", null);
			window.getContext().set("activePartId", null); 
			window.getContext().set("activeSite", null);
		}
		else if (eventType.equals("org/eclipse/ui/Perspective/Activated"))
		{
			IPerspectiveDescriptor descPerp = (IPerspectiveDescriptor)busEvent.getProperty(IPerspectiveDescriptor.class.getName());
			// The cast requires registry entries to be PerspectiveDef instances. An unknown
			// descriptor gives null, and alignContexts does nothing for null, so the previous
			// context activations remain.
			m_currentPerspectiveDef = (PerspectiveDef)findByPerspective(descPerp);
			alignContexts(m_currentPerspectiveDef);
			
			// Fired synchronously, after the contexts for the new definition are active.
			ClientEventDispatcher.fireEventNow(this, "com/teamcenter/rac/aifrcp/PerspectiveDef/UseChanged/Active",
					IPerspectiveDef.class, m_currentPerspectiveDef);
		}
		else if (eventType.equals("org/eclipse/e4/ui/LifeCycle/perpSaved"))
		{
			// A perspective saved under a new name. getOriginalId on the internal descriptor gives
			// the id of the perspective it was derived from.
			IPerspectiveDescriptor newNonSystemPersp = PlatformHelper.getCurrentPerspective();
	        final IPerspectiveDescriptor originalPerspDescriptor = PlatformUI.getWorkbench()
	        		.getPerspectiveRegistry().findPerspectiveWithId(((PerspectiveDescriptor)newNonSystemPersp).getOriginalId());
	        
	        //  Only when the label differs from the original perspective
	        if (!newNonSystemPersp.getLabel().equals(originalPerspDescriptor.getLabel()))
	        {
				IPerspectiveDef parentPers = this.findByPerspective(originalPerspDescriptor);
				// The clone gets the new id and label and is not a legacy default, so
				// findByLegacyAppId still returns the parent. If a definition with the new id
				// already exists, that one is returned instead.
				IPerspectiveDef newPers = cloneFromPerspectiveDef(parentPers, newNonSystemPersp);
				ClientEventDispatcher.fireEventNow(this, "com/teamcenter/rac/aifrcp/PerspectiveDef/UseChanged/Active",
						IPerspectiveDef.class, newPers);
	        }
		}
		else if (eventType.equals("org/eclipse/ui/Workbench/PreStartup"))
		{
			//  Create a PerspectiveDef for each perspective snippet of the application that is not
			//  already defined.
			final List<MUIElement> listSnippets = PlatformHelper.getApplication().getSnippets();
			
			// perspIcon is reset to "" for each snippet, so one snippet's icon never carries over
			// to the next.
			String perspElement, perspIcon="", perspLabel;
			for (MUIElement perspSnippet : listSnippets)
			{
				if (perspSnippet instanceof PerspectiveImpl)
				{
					PerspectiveImpl thePers = (PerspectiveImpl)perspSnippet;
					
					// The snippet's element id serves as the perspective id for the lookup and for
					// the new definition.
					perspElement = thePers.getElementId();
					
					//  We skip any perspective we already have defined.
					if (findInMapByPerspectiveId(perspElement) == null)
					{
						perspLabel = thePers.getLabel();
						perspElement = thePers.getElementId();
						// The plugin name is the text after the prefix, e.g.
						// "platform:/plugin/com.example.ui" gives "com.example.ui". Without the
						// prefix, split returns one element and index 1 throws out of handleEvent.
						String pluginName = thePers.getContributorURI().split("platform:/plugin/")[1];

						
						//  Icon path relative to the contributing plugin.
						perspIcon = "";
						if (thePers.getIconURI() != null)
						{
							String URI = thePers.getIconURI();
							String plgnURI = thePers.getContributorURI();
							// The contributor URI is used as a regular expression, and the icon
							// path is what follows it. Example:
							// "platform:/plugin/com.example.ui/icons/p.png" split on
							// "platform:/plugin/com.example.ui" gives "/icons/p.png".
							perspIcon = URI.split(plgnURI)[1];
						}
						
						//  Create.  Only take basic information for now.
						PerspectiveDef pd = new PerspectiveDef();
						pd.setId(perspElement);
						pd.setLabel(perspLabel);
						pd.setPluginName(pluginName);
						pd.setIconName16(perspIcon);
						
						// Also calls updateRegistry on the new definition, because its id is not
						// yet mapped.
						addPerspectiveDef(pd);
					}
				}
			}
		}
		else if (eventType.equals("org/eclipse/ui/Workbench/PostStartup"))
		{
			// The listener is registered only in this debug mode; otherwise PostStartup does
			// nothing.
			if (m_debug_ListContextMangerActivity)
			{
				IContextService cs = (IContextService) PlatformUI.getWorkbench().getAdapter(IContextService.class);
				cs.addContextManagerListener(new IC_ContextManagerListener());
			}
		}
		else
		{
			throw new IllegalArgumentException("Unexcepted event: " + busEvent);
		}

	}

	/**
	 * Returns false for a null definition or a definition without a legacy app id, even when
	 * desiredAppId is also null.
	 */
	@Override
	public boolean isTypeOfLegacyApp(IPerspectiveDef perspectiveDef, final String desiredAppId)
	{
		if (perspectiveDef != null)
		{
			final String appId = perspectiveDef.getLegacyAppId();
			if (appId != null)
			{
				return appId.equals(desiredAppId);
			}
		}
		
		return false;
	}
	
	@Override
	public boolean isTypeOfLegacyApp(final String appId, final String desiredAppId)
	{
		return Utilities.isEqual(appId, desiredAppId);
	}
	
	/**
	 * True when the ids match, or when the current definition's referenced contexts contain all of
	 * the desired definition's. Example: current refs {A,B,C} and desired refs {A,B} give true.
	 * Desired refs that are empty also give true, since containsAll of an empty list is true. An
	 * unknown desired id gives false.
	 */
	@Override
	public boolean isTypeOfPerspective(IPerspectiveDef perspectiveDef, final String desiredPerspectiveId)
	{
		if (perspectiveDef != null)
		{
			PerspectiveDef currPersDef = (PerspectiveDef)perspectiveDef;
			PerspectiveDef desPersDef = (PerspectiveDef)findByPerspectiveId(desiredPerspectiveId);			
			
			if (desPersDef != null)
			{
				if (desPersDef.getId().equals(currPersDef.getId()))
				{
					return true;
				}
				else if (currPersDef.getReferencedContextIDs().containsAll(desPersDef.getReferencedContextIDs()))
				{
					return true;
				}
			}

		}
		
		return false;
	}
	
	/**
	 * Uses the workbench's current perspective, not m_currentPerspectiveDef.
	 */
	@Override
	public boolean isTypeOfPerspectiveActive(String perspectiveId)
	{
		IPerspectiveDescriptor currPerspDesc = PlatformHelper.getCurrentPerspective();
		if(currPerspDesc != null)
		{
			IPerspectiveDef currPersDef = findByPerspective(currPerspDesc);
			return currPersDef != null ? isTypeOfPerspective(currPersDef, perspectiveId) : false;
		}

		return false;
	}
	
	/**
	 * Adds only definitions whose id is a registered Eclipse perspective. That includes those from
	 * the RAC extension points, which must match such an id, but excludes ids known only from
	 * snippets or the persisted file. The caller's collection must accept add.
	 */
	@Override
	public void loadAllExtPtDefinedPerspectiveDefs(Collection<IPerspectiveDef> allPerspectiveDefs)
	{
		for(IPerspectiveDef eachPerspectiveDef : m_map_perspId2PerspDef.values())
		{
			if(this.m_map_perspId2EclipsePerspConfig.containsKey(eachPerspectiveDef.getId()))
			{
				allPerspectiveDefs.add(eachPerspectiveDef);
			}
		}
	}
	
	/**
	 * A null id is ignored, and an id already mapped keeps its first definition. updateRegistry
	 * runs only on insertion, and the cast requires a PerspectiveDef.
	 */
	private void addPerspectiveDef(final IPerspectiveDef perspectiveDef)
	{
		final String perspectiveId = perspectiveDef.getId();
		if (perspectiveId != null)
		{
			if (!m_map_perspId2PerspDef.containsKey(perspectiveId))
			{
				m_map_perspId2PerspDef.put(perspectiveId, perspectiveDef);
				((PerspectiveDef)perspectiveDef).updateRegistry();
			}
		}
	}
	
	/**
	 * Builds the activation tree by walking each referenced id up its parentId chain. Example:
	 * refs [X], where X has parent Y and Y has no parent, give the tree [X, Y]. An id, or a parent
	 * id, with no org.eclipse.ui.contexts element stops the walk and is not added.
	 */
	private void alignContexts(final PerspectiveDef perspectiveDef)
	{
		//  Activates the contexts referenced by the perspective definition, together with their parent
		//  contexts, and deactivates the previously activated contexts no longer referenced.
		List<String> referencedCIDs = new ArrayList<>(); 
		List<String> activationTree = new ArrayList<>();
		List<String> activatedCIDs  = new ArrayList<>();
		List<String> deactivatedCIDs = new ArrayList<>();
		IContextService contextService = (IContextService) PlatformUI.getWorkbench().getAdapter(IContextService.class);
		
		if (perspectiveDef != null)
		{
			referencedCIDs = perspectiveDef.getReferencedContextIDs();
			if (!referencedCIDs.isEmpty())
			{
				// Both a visited set and the tree itself. It stops the walk on a cycle and on an
				// ancestor already reached from another referenced id, so every id appears once.
				List<String> circularPrevent = new ArrayList<>();
				String currCID, nextCID;
				IConfigurationElement currConfig;
				
				for (String ctxID : referencedCIDs)
				{
					currCID = ctxID;
					currConfig = m_map_ctxId2ContextConfig.get(currCID);
					while ((currConfig != null) && !circularPrevent.contains(currCID))
					{
						circularPrevent.add(currCID);
						
						nextCID = currConfig.getAttribute("parentId");
						if ((nextCID == null) || nextCID.isEmpty())
						{
							break;
						}
						else
						{
							currCID = nextCID;
							currConfig = m_map_ctxId2ContextConfig.get(currCID);
						}
					}
				}
				
				// Contexts already held in m_mapCtxID2CtxActivation stay active and are not
				// activated twice.
				for (String ctxID : circularPrevent)
				{
					if (!m_mapCtxID2CtxActivation.containsKey(ctxID))
					{
						activatedCIDs.add(ctxID);
					}
					
					activationTree.add(ctxID);
				}
			}
			
			// The JVM system property aifrcpListApplicationContextActivity turns on the activity
			// log below.
			boolean bListAll = Boolean.getBoolean("aifrcpListApplicationContextActivity");

			//	Deactivation
			IContextActivation contextActivation;
			// Walks a copy, so deactivating contexts during the loop does not alter the collection
			// being iterated.
			for (String oldActiveID : new ArrayList<>(contextService.getActiveContextIds()))
			{
				if (!activationTree.contains(oldActiveID))
				{
					// Only contexts this service activated have a stored handle, so only those are
					// deactivated.
					contextActivation = m_mapCtxID2CtxActivation.remove(oldActiveID);
					if(contextActivation != null)
					{
						if (bListAll)
						{
							deactivatedCIDs.add(oldActiveID);
						}
						
						contextService.deactivateContext(contextActivation);
					}
				}
			}
			
			//	Activation
			for (String newActiveID : activatedCIDs)
			{
				Context context = contextService.getContext(newActiveID);
				// A context not yet declared is defined with the perspective id as its name, so
				// activateContext has a defined context.
				if(!context.isDefined())
				{
					context.define(perspectiveDef.getId(), "com.teamcenter.rac.aifrcp.perspectiveDefs", null);
				}

				contextActivation = contextService.activateContext(newActiveID);
				// The handle is kept so that a later alignment can deactivate this context.
				m_mapCtxID2CtxActivation.put(newActiveID, contextActivation);
			}
			
			if (bListAll)
			{
				final StringBuilder dbgInfo = new StringBuilder();

				dbgInfo.append("Deactivated Contexts:");
				dbgInfo.append("\n");
				if (!deactivatedCIDs.isEmpty())
				{
					for (String activeCtxID : deactivatedCIDs)
					{
						appendContextInfo(activeCtxID, dbgInfo);
					}
				}
				else
				{
					dbgInfo.append("(none)");
					dbgInfo.append("\n");
				}
				
				dbgInfo.append("Activated Contexts:");
				dbgInfo.append("\n");
				if (!activatedCIDs.isEmpty())
				{
					for (String activeCtxID : activatedCIDs)
					{
						appendContextInfo(activeCtxID, dbgInfo);
					}
				}
				else
				{
					dbgInfo.append("(none)");
					dbgInfo.append("\n");
				}

				dbgInfo.append("Activation Tree:");
				dbgInfo.append("\n");
				if (!activationTree.isEmpty())
				{
					for (String activeCtxID : activationTree)
					{
						appendContextInfo(activeCtxID, dbgInfo);
					}
				}
				else
				{
					dbgInfo.append("(none)");
					dbgInfo.append("\n");
				}
				
				TcLogger.getLogger(PerspectiveDefService.class).info(dbgInfo.toString());
			}
		}
	}
	
	/**
	 * Appends "CtxID: x  ParentID: y". The parent part appears only when the context is mapped,
	 * and it prints "null" when that element has no parentId.
	 */
	private void appendContextInfo(final String ctxID, final StringBuilder buffer)
	{
		buffer.append("CtxID: "); buffer.append(ctxID);
		IConfigurationElement ctxConfig = m_map_ctxId2ContextConfig.get(ctxID);
		if (ctxConfig != null)
		{
			String parentID = ctxConfig.getAttribute("parentId");
			
			buffer.append("  ParentID: ");buffer.append(parentID);
		}
		buffer.append("\n");

	}

	/**
	 * Returns the incremented count, so successive calls number the entries 1), 2), 3) and so on.
	 */
	private int appendPerspectiveDefInfo(PerspectiveDef perspectiveDef, int iTotCount, final StringBuilder buffer)
	{
		int result = iTotCount + 1;
		
		buffer.append(result);
		buffer.append(")"); buffer.append(" ");
		buffer.append("\n");
		buffer.append("      Title: "); buffer.append(perspectiveDef.getLabel());
		buffer.append("\n");
		buffer.append("Perspective: "); buffer.append(perspectiveDef.getId());
		buffer.append("\n");
		buffer.append("Contributor: "); buffer.append(perspectiveDef.getPluginName());
		buffer.append("\n");
		buffer.append(" Legacy App: "); buffer.append(perspectiveDef.getLegacyAppId());
		buffer.append("\n");
		buffer.append("  # Ref Ctx: "); buffer.append(perspectiveDef.getReferencedContextIDs().size());
		buffer.append("\n");
		
		return result;
	}

	/**
	 * Uses the element's own displayMode first, then the legacy item's. When both are null,
	 * getDisplayModeValue yields 3 (Tertiary).
	 */
	private void assureDisplayMode(IPerspectiveDef perspectiveDef, final String legacyAppId, final IConfigurationElement persConfig)
	{
		String displayMode;

		//  displayMode: some implementations to not have a "displayMode" ... so in those cases we use a default value
		//  of "Tertiary"
		displayMode = persConfig.getAttribute("displayMode");
		if ((displayMode == null) && (legacyAppId != null))
		{
			displayMode = getLegacyAppItemAttribute(legacyAppId, "displayMode");
		}
		setDisplayModeByValue(perspectiveDef, displayMode);
	}

	/**
	 * Example: a definition "p.x" with no label, no legacy app and no Eclipse name gets the label
	 * "p.x". A label that is already set is never replaced.
	 */
	private void assureLabel(IPerspectiveDef perspectiveDef, final String legacyAppId)
	{
		String perspectiveLabel;
		
		//  If label is not defined we do these attempts:
		//      ... we take the label from the Legacy Application
		//      ... we take the label from the Eclipse Perspective
		//      ... we take the label from  the Perspective ID
		perspectiveLabel = perspectiveDef.getLabel();
		if (perspectiveLabel == null)
		{
			if (legacyAppId != null)
			{
				perspectiveLabel = getLegacyAppItemAttribute(legacyAppId, "name");
			}
			if (perspectiveLabel == null)
			{
				perspectiveLabel = getEclipsePerspectiveAttribute(perspectiveDef.getId(), "name");
				if (perspectiveLabel == null)
				{
					perspectiveLabel = perspectiveDef.getId();
				}
			}
			perspectiveDef.setLabel(perspectiveLabel);
		}
	}

	/**
	 * When neither source has a value, or the value does not parse, setOrdinalityByValue stores
	 * Integer.MAX_VALUE.
	 */
	private void assureOrdinality(PerspectiveDef perspectiveDef, final String legacyAppId, final IConfigurationElement persConfig)
	{
		String ordinality;

		//  ordinality: some implementations to not have a "ordinality" ... so in those cases we use a default value
		//  of "Integer.MAX_VALUE"
		ordinality = persConfig.getAttribute("ordinality");
		if ((ordinality == null) && (legacyAppId != null))
		{
			ordinality = getLegacyAppItemAttribute(legacyAppId, "ordinality");
		}
		setOrdinalityByValue(perspectiveDef, ordinality);
	}

	/**
	 * An existing tooltip is kept. Otherwise the legacy item's tooltip is used, and failing that
	 * the id.
	 */
	private void assureTooltip(IPerspectiveDef perspectiveDef, final String legacyAppId)
	{
		String perspectiveTooltip;
		
		//  If tooltip is not defined we do these attempts:
		//      ... we take the tooltip from the Legacy Application
		//      ... we use the ID
		perspectiveTooltip = perspectiveDef.getTooltip();
		if (perspectiveTooltip == null)
		{
			if (legacyAppId != null)
			{
				perspectiveTooltip = getLegacyAppItemAttribute(legacyAppId, "tooltip");
			}
			if (perspectiveTooltip == null)
			{
				perspectiveTooltip = perspectiveDef.getId();
			}
			perspectiveDef.setTooltip(perspectiveTooltip);
		}
	}
	
	/**
	 * parentDef must be a non-null PerspectiveDef for the clone, so the original perspective needs
	 * a registered definition.
	 */
	private IPerspectiveDef cloneFromPerspectiveDef(final IPerspectiveDef parentDef, final IPerspectiveDescriptor newNonSystemPersp)
	{
		final PerspectiveDef result = (PerspectiveDef)findByPerspectiveId(newNonSystemPersp.getId());
		
		if (result == null)
		{
			PerspectiveDef newPerspectiveDef = ((PerspectiveDef)parentDef).clone();
			newPerspectiveDef.setId(newNonSystemPersp.getId());
			newPerspectiveDef.setLabel(newNonSystemPersp.getLabel());
			newPerspectiveDef.setLegacyAppDefault(false);
			
			addPerspectiveDef(newPerspectiveDef);
			
			return newPerspectiveDef;
		}
		else
		{
			return result;
		}
	}
	
	private IPerspectiveDef findInMapByPerspectiveId(final String perspectiveId)
	{
		return m_map_perspId2PerspDef.get(perspectiveId);
	}

	/**
	 * Matching is exact and case-sensitive, so "primary" gives 3. Example: "Secondary" gives 2,
	 * and null gives 3.
	 */
	private int getDisplayModeValue(String displayMode)
	{
		int reqVal;
		
		if (MODE_STRING_PRIMARY.equals(displayMode))
		{
			reqVal = 1;
		}
		else if (MODE_STRING_SECONDARY.equals(displayMode))
		{
			reqVal = 2;
		}
		else if (MODE_STRING_TERYIARY.equals(displayMode))
		{
			reqVal = 3;
		}
		else
		{
			reqVal = 3;
		}
		
		return reqVal;
   }
	
	/**
	 * Returns null for a null id, an unknown perspective or a missing attribute.
	 */
	private String getEclipsePerspectiveAttribute(final String perspectiveId, final String attributeName)
	{
		if (perspectiveId != null)
		{
			IConfigurationElement config = getEclipsePerspectiveConfigurationElement(perspectiveId);
			if (config != null)
			{
				return config.getAttribute(attributeName);
			}
		}
		
		return null;
	}

	private IConfigurationElement getEclipsePerspectiveConfigurationElement(final String perspectiveId)
	{
		return m_map_perspId2EclipsePerspConfig.get(perspectiveId);
	}

	/**
	 * Returns null for a null id, an unknown app or a missing attribute.
	 */
	private String getLegacyAppItemAttribute(final String legacyAppId, final String attributeName)
	{
		if (legacyAppId != null)
		{
			IConfigurationElement config = getLegacyAppItemConfigurationElement(legacyAppId);
			if (config != null)
			{
				return config.getAttribute(attributeName);
			}
		}
		
		return null;
	}

	private IConfigurationElement getLegacyAppItemConfigurationElement(final String legacyAppId)
	{
		return m_map_appId2ItemConfig.get(legacyAppId);
	}

	/**
	 * Differs from setOrdinalityByValue: a missing or empty value gives 0 rather than
	 * Integer.MAX_VALUE, and a non-numeric value throws NumberFormatException instead of falling
	 * back.
	 */
	private int getOrdinalityValue(String ordinality)
	{
		int reqValue = 0;
		
		if ((ordinality != null) && (!ordinality.isEmpty()))
		{
			reqValue = Integer.parseInt(ordinality);
		}
   	
		return reqValue;
	}

	/**
	 * Example: ids a and b give "a,b" in HashMap order. An id that contains a comma would be read
	 * back as two ids by the StringTokenizer in loadPerspDefFromPersistence.
	 */
	private String getPerspectiveDefIDs()
	{
		StringBuilder perspectiveIDs = new StringBuilder();
		
		for (String currID : m_map_perspId2PerspDef.keySet())
		{
			if (perspectiveIDs.length() > 0)
			{
				perspectiveIDs.append(',');
			}
			perspectiveIDs.append(currID);
		}
		
		return perspectiveIDs.toString();
	}

	/**
	 * Example: the default locale de_DE gives "de_DE_perspectiveDef.properties" in the plugin's
	 * state folder.
	 */
	private File getPerspectiveDefPersistenceFile()
	{
		// Locale-specific persistence file in the plugin state location.
		return new File(AifrcpPlugin.getDefault().getStateLocation().toFile(), Locale.getDefault().toString() + "_" + PROPERTIES_FILE_NAME);
	}

	/**
	 * Only "context" elements are mapped, and a later duplicate id replaces an earlier one. An
	 * exception on one element is logged and the loop continues.
	 */
	private void loadEclipseContextMap()
	{
		// Get the Eclipse context definitions.
		IExtensionPoint extPt = Platform.getExtensionRegistry().getExtensionPoint("org.eclipse.ui.contexts");
		IConfigurationElement[] elements = extPt.getConfigurationElements();

		// Map each context ID to its configuration.
		for (IConfigurationElement persConfig : elements)
		{
			try
			{
				if (persConfig.getName().equals("context"))
				{
					final String persDefId = persConfig.getAttribute("id");
					m_map_ctxId2ContextConfig.put(persDefId, persConfig);
				}
			}
			catch (Exception exception)
			{
				TcLogger.getLogger(PerspectiveDefService.class).error(exception.getLocalizedMessage(), exception);
			}
		}
		
	}
	
	/**
	 * Only "perspective" elements are mapped, and a later duplicate id replaces an earlier one.
	 * Failures are logged per element.
	 */
	private void loadEclipsePerspectiveMap()
	{
		// Get the Perspective definitions.
		IExtensionPoint extPt = Platform.getExtensionRegistry().getExtensionPoint("org.eclipse.ui.perspectives");
		IConfigurationElement[] elements = extPt.getConfigurationElements();

		// Map each perspective ID to its configuration.
		for (IConfigurationElement persConfig : elements)
		{
			try
			{
				if (persConfig.getName().equals("perspective"))
				{
					final String persDefId = persConfig.getAttribute("id");
					m_map_perspId2EclipsePerspConfig.put(persDefId, persConfig);
				}
			}
			catch (Exception exception)
			{
				TcLogger.getLogger(PerspectiveDefService.class).error(exception.getLocalizedMessage(), exception);
			}
		}
	}
	
	/**
	 * Only "aif_app_item" elements are mapped, keyed by their id, and a later duplicate replaces
	 * an earlier one.
	 */
	private void loadLegacyAppItemMap()
	{
		// Get the legacy application item definitions.
		IExtensionPoint extPt = Platform.getExtensionRegistry().getExtensionPoint("com.teamcenter.rac.aifrcp.application");
		IConfigurationElement[] elements = extPt.getConfigurationElements();

		// Map each application ID to its configuration.
		for (IConfigurationElement persConfig : elements)
		{
			try
			{
				if (persConfig.getName().equals("aif_app_item"))
				{
					final String persDefId = persConfig.getAttribute("id");
					m_map_appId2ItemConfig.put(persDefId, persConfig);
				}
			}
			catch (Exception exception)
			{
				TcLogger.getLogger(PerspectiveDefService.class).error(exception.getLocalizedMessage(), exception);
			}
		}
	}
	
	/**
	 * Runs after the RAC loaders, so it creates definitions only for Eclipse perspectives none of
	 * them claimed.
	 */
	private void loadPerspDefFromEclipseExtensionPoint()
	{
		StringBuilder listDebug = null;
		PerspectiveDef newPerDef;
		int iTotCount = 0;
		
		if (m_debug_ListPerspectiveContribtors)
		{
			listDebug = new StringBuilder();
		}
		
		for (Map.Entry<String, IConfigurationElement> currPerspConfig : m_map_perspId2EclipsePerspConfig.entrySet())
		{
			newPerDef = (PerspectiveDef)m_map_perspId2PerspDef.get(currPerspConfig.getKey());
			if (newPerDef == null)
			{
				newPerDef = new PerspectiveDef();
				setFieldsFromEclipsePerspectiveConfig(newPerDef, currPerspConfig.getValue());
				addPerspectiveDef(newPerDef);
				
				if (m_debug_ListPerspectiveContribtors)
				{
					iTotCount = appendPerspectiveDefInfo(newPerDef, iTotCount, listDebug);
				}
			}
		}

		if (listDebug != null)
		{
			TcLogger.getLogger(PerspectiveDefService.class).info("extPointID: org.eclipse.ui.perspectives" + "\n" + listDebug.toString());
		}
	}

	/**
	 * A missing file is not an error and leaves the registry as built from extensions. Each
	 * persisted id either updates its existing definition or becomes a new one. updateRegistry
	 * runs for every id, so it runs a second time for new ones, since addPerspectiveDef has
	 * already called it.
	 */
	private void loadPerspDefFromPersistence()
	{
		final File fileManifest = getPerspectiveDefPersistenceFile();
		InputStream is = null;
		PerspectiveDef currPerspectiveDef;
		PerspectiveDef newPerSystem;
		
		//  Locate and process each persisted perspective definition.
		try
		{
			is = new FileInputStream(fileManifest);

			final Properties properties = new Properties();
			properties.load(is);
			
			final String perspectiveIDs = properties.getProperty(PROP_NAME_PERSPECTIVES);

			if (perspectiveIDs != null )
			{
				// StringTokenizer skips empty tokens, so "a,,b" yields only a and b.
				StringTokenizer stPerspectiveIDs = new StringTokenizer(perspectiveIDs, ",");
				String currPerspectiveID;
				
				while(stPerspectiveIDs.hasMoreTokens())
				{
					currPerspectiveID = stPerspectiveIDs.nextToken();
					
					currPerspectiveDef = (PerspectiveDef)findByPerspectiveId(currPerspectiveID);
					if (currPerspectiveDef != null)
					{
						currPerspectiveDef.updateFieldsFromProperties(properties);
					}
					else
					{
						newPerSystem = new PerspectiveDef();
						newPerSystem.setFieldsFromProperties(properties, currPerspectiveID);
						addPerspectiveDef(newPerSystem);
						
						currPerspectiveDef = newPerSystem;
					}
					
					currPerspectiveDef.updateRegistry();
				}
			}
		}
		catch (FileNotFoundException e)
		{
			//  No manifest...this is fine.
		}
		catch (IOException exception)
		{
			TcLogger.getLogger(PerspectiveDefService.class).error(exception.getLocalizedMessage(), exception);
		}
		finally
		{
			if (is != null)
			{
				try
				{
					is.close();
				}
				catch (IOException exception)
				{
					TcLogger.getLogger(PerspectiveDefService.class).error(exception.getLocalizedMessage(), exception);
				}
			}
		}

	}
	
	/**
	 * A missing extension point is skipped. aif_app_item elements name their perspective in
	 * perspective_id, and perspective elements name it in id. Both must name a registered Eclipse
	 * perspective, or they are logged and skipped.
	 */
	private void loadPerspDefFromRACExtensionPoint(final String extensionPointID)
	{
		// Get the Perspective definitions.
		IExtensionPoint extPt = Platform.getExtensionRegistry().getExtensionPoint(extensionPointID);
		
		if (extPt != null)
		{
			StringBuilder listDebug = null;
			PerspectiveDef newPerDef;
			int iTotCount = 0;

			if (m_debug_ListPerspectiveContribtors)
			{
				listDebug = new StringBuilder();
			}
			IConfigurationElement[] elements = extPt.getConfigurationElements();
			
			for (IConfigurationElement currContribution : elements)
			{
				try
				{
					final String childName = currContribution.getName();
					final String perspectiveID;
	
					newPerDef = null;
					
					if (childName.equals("aif_app_item"))
					{
						perspectiveID = currContribution.getAttribute("perspective_id");
						
						//  Perspective IDs unknown to Eclipse are reported and skipped.
						if (m_map_perspId2EclipsePerspConfig.containsKey(perspectiveID))
						{
							// In the duplicate branch newPerDef still holds the existing
							// definition, so the later addPerspectiveDef does nothing because the
							// id is already mapped.
							newPerDef = (PerspectiveDef)m_map_perspId2PerspDef.get(perspectiveID);
							if (newPerDef == null)
							{
								newPerDef = new PerspectiveDef();
								setFieldsFromAifAppItemConfig(newPerDef, currContribution);
							}
							else
							{
								StringBuilder msg = new StringBuilder();
								
								msg.append("Found duplicate legacy aplication definition in the '").append(extensionPointID).append("' extension point").append("\n");
								msg.append("in the '").append("aif_app_item").append("' elements.").append("\n");
								msg.append("This duplicate information will be ignored").append("\n");
								msg.append("Application ID: ").append(currContribution.getAttribute("id")).append("\n");
								msg.append("PerspectiveID : ").append(perspectiveID).append("\n");
								msg.append("Contributor   : ").append(currContribution.getContributor().getName());
								
								TcLogger.getLogger(PerspectiveDefService.class).error(msg.toString());
							}
						}
						else
						{
							StringBuilder msg = new StringBuilder();
							
							msg.append("Found a perspective ID unknown to Eclipse.").append("\n");
							msg.append("Defined in the '").append(extensionPointID).append("' extension point").append("\n");
							msg.append("in the '").append("aif_app_item").append("' elements.").append("\n");
							msg.append("This invalid information will be ignored").append("\n");
							msg.append("Application ID: ").append(currContribution.getAttribute("id")).append("\n");
							msg.append("PerspectiveID : ").append(perspectiveID).append("\n");
							msg.append("Contributor   : ").append(currContribution.getContributor().getName());
							
							TcLogger.getLogger(PerspectiveDefService.class).error(msg.toString());
							continue;
						}
					}
					else if (childName.equals("perspective"))
					{
						perspectiveID = currContribution.getAttribute("id");

						//  Perspective IDs unknown to Eclipse are reported and skipped.
						if (m_map_perspId2EclipsePerspConfig.containsKey(perspectiveID))
						{
							newPerDef = (PerspectiveDef)m_map_perspId2PerspDef.get(perspectiveID);
							if (newPerDef == null)
							{
								newPerDef = new PerspectiveDef();
								setFieldsFromPerspectiveConfig(newPerDef, currContribution);
							}
							else
							{
								StringBuilder msg = new StringBuilder();
								
								msg.append("Found duplicate perspective definition in the '").append(extensionPointID).append("' extension point").append("\n");
								msg.append("in the '").append("perspective").append("' elements.").append("\n");
								msg.append("This duplicate information will be ignored").append("\n");
								msg.append("Perspective ID: ").append(perspectiveID).append("\n");
								msg.append("Contributor   : ").append(currContribution.getContributor().getName());
								
								TcLogger.getLogger(PerspectiveDefService.class).error(msg.toString());
							}
						}
						else
						{
							StringBuilder msg = new StringBuilder();
							
							msg.append("Found a perspective ID unknown to Eclipse.").append("\n");
							msg.append("Defined in the '").append(extensionPointID).append("' extension point").append("\n");
							msg.append("in the '").append("perspective").append("' elements.").append("\n");
							msg.append("This invalid information will be ignored").append("\n");
							msg.append("PerspectiveID : ").append(perspectiveID).append("\n");
							msg.append("Contributor   : ").append(currContribution.getContributor().getName());
							
							TcLogger.getLogger(PerspectiveDefService.class).error(msg.toString());
							continue;
						}
					}
					
					// A null newPerDef means the element name matched neither branch. Only
					// perspectiveExtension elements pass without an error log.
					if (newPerDef != null)
					{
						addPerspectiveDef(newPerDef);
						
						if (m_debug_ListPerspectiveContribtors)
						{
							iTotCount = appendPerspectiveDefInfo(newPerDef, iTotCount, listDebug);
						}
					}
					else
					{
						if (!childName.equals("perspectiveExtension"))
						{
							StringBuilder msg = new StringBuilder();
							
							msg.append("Unable to form a new IPerspectiveDef from information in '").append(extensionPointID).append("' extension point").append("\n");
							msg.append("in the '").append(childName).append("' elements.").append("\n");
							msg.append("Contributor   : ").append(currContribution.getContributor().getName());
							
							TcLogger.getLogger(PerspectiveDefService.class).error(msg.toString());
						}
					}
				}
				catch (Exception exception)
				{
					// A failure on one contribution is logged, and the remaining contributions are
					// still processed.
					TcLogger.getLogger(PerspectiveDefService.class).error(exception.getLocalizedMessage(), exception);
				}
			}

			if (listDebug != null)
			{
				TcLogger.getLogger(PerspectiveDefService.class).info("extPointID: " + extensionPointID + "\n" + listDebug.toString());
			}
		}

	}

	/**
	 * Task panes are keyed by their uppercase "ID" attribute, unlike the other maps.
	 */
	private void loadTaskPaneDefMap()
	{
		// Get the application task pane definitions.
		IExtensionPoint extPt = Platform.getExtensionRegistry().getExtensionPoint("com.teamcenter.rac.aifrcp.ApplicationTaskPane");
		IConfigurationElement[] elements = extPt.getConfigurationElements();

		// Map each task pane ID to its configuration.
		for (IConfigurationElement persConfig : elements)
		{
			try
			{
				if (persConfig.getName().equals("ApplicationTaskPane"))
				{
					final String persDefId = persConfig.getAttribute("ID");
					m_map_taskPaneId2TaskPaneConfig.put(persDefId, persConfig);
				}
			}
			catch (Exception exception)
			{
				TcLogger.getLogger(PerspectiveDefService.class).error(exception.getLocalizedMessage(), exception);
			}
		}
	}
	
	/**
	 * Writes the comma-joined id list plus each definition's own properties, replacing the
	 * previous file. Write and close errors are logged, not thrown.
	 */
	private void persist()
	{
		final File fileManifest = getPerspectiveDefPersistenceFile();

		// Build container.
		final Properties properties = new Properties();

		//  First make a list of the currently known perspective definition IDs.
		final String perspectiveIDs = getPerspectiveDefIDs();
		properties.put(PROP_NAME_PERSPECTIVES, perspectiveIDs);
		
		//  Now serialize each perspectiveDef as a group of properties.
		for (IPerspectiveDef perspectiveDef : m_map_perspId2PerspDef.values())
		{
			((PerspectiveDef)perspectiveDef).persistToProperties(properties);
		}
		
		// Write container to serialized format.
		OutputStream os = null;
		try
		{
			os = new FileOutputStream(fileManifest);
			properties.store(os, "IPerspectiveDescriptor Meta Data");
		}
		catch (IOException e)
		{
			TcLogger.getLogger(PerspectiveDefService.class).error(e.getLocalizedMessage(), e);
		}
		finally
		{
			if (os != null)
			{
				try
				{
					os.close();
				}
				catch (IOException exception)
				{
					TcLogger.getLogger(PerspectiveDefService.class).error(exception.getLocalizedMessage(), exception);
				}
			}
		}
	}

	/**
	 * Logs at info level, and only when the two values differ according to Utilities.isEqual.
	 */
	private void reportVarience(final String refVal, final String cmpVal, final String attribName, final String perspID, final String appID, final String defBundle)
	{
		if (!Utilities.isEqual(refVal, cmpVal))
		{
			StringBuilder msg = new StringBuilder();
			
			msg.append("Mismatch: ").append(attribName).append("\n");
			msg.append("value 1: ").append(refVal).append("\n");
			msg.append("value 2: ").append(cmpVal).append("\n");
			msg.append("PersID: ").append(perspID).append("\n");
			msg.append("AppID: ").append(appID).append("\n");
			msg.append("Defined in: ").append(defBundle);
			
			TcLogger.getLogger(PerspectiveDefService.class).info(msg.toString());
		}
	}
	
	/**
	 * getPart(false) does not restore a part, so an unrestored part gives null and nothing
	 * changes. A part that adapts to an application selects that application's legacy default
	 * definition; otherwise the definition of the current perspective is used. Events fire only
	 * when the legacy app id changes. For example, moving between two perspectives that both have
	 * a null app id fires nothing.
	 */
	private void setCurrentPerspectiveDefFromPart(final IWorkbenchPartReference partRefer, final boolean bForceCurrent)
	{
		final IWorkbenchPart part = partRefer.getPart(false);
		
		//  If no current part there will be no perspective switch.
		if (part != null)
		{
			final AbstractAIFUIApplication currCurrentApp = (AbstractAIFUIApplication)part.getAdapter(AbstractAIFUIApplication.class);
			final String originalAppID = m_currentPerspectiveDef == null ? null : m_currentPerspectiveDef.getLegacyAppId();   
			
			if (currCurrentApp != null)
			{
				// The current definition becomes null when the application has no legacy default
				// definition.
				m_currentPerspectiveDef = (PerspectiveDef)findByLegacyAppId(currCurrentApp.getApplicationId());
			}
			else
			{
				m_currentPerspectiveDef = (PerspectiveDef)findByPerspective(PlatformHelper.getCurrentPerspective());
			}
			
			String currAppID = null;
			if (m_currentPerspectiveDef != null)
			{
				currAppID = m_currentPerspectiveDef.getLegacyAppId();
			}
	
			//  Only notify if there is a new application ID!
			if (!Utilities.isEqual(originalAppID, currAppID))
			{
				boolean bSwitchedApp = false;
				
				if (currCurrentApp != null)
				{
					//  Announce the application display, immediately only when forced.
					bSwitchedApp = true;
					try
					{
						if (bForceCurrent)
						{
							ClientEventDispatcher.fireEventNow(this, "com/teamcenter/rac/application/Display",
									AbstractAIFUIApplication.class, currCurrentApp);
						}
						else
						{
							ClientEventDispatcher.fireEventLater(this, "com/teamcenter/rac/application/Display",
									AbstractAIFUIApplication.class, currCurrentApp);
						}
					} 
					catch(Exception exception)
					{
						TcLogger.getLogger(PerspectiveDefService.class).error(exception.getLocalizedMessage(), exception);
					}
				}
				
				if (m_debug_ListCurrentPerspDefChanges)
				{
					StringBuilder debugInfo = new StringBuilder();
					
					debugInfo.append("Making Current:");
					debugInfo.append("\n");
					debugInfo.append("App  : ").append(currCurrentApp);
					debugInfo.append("\n");
					debugInfo.append("Persp: ").append(m_currentPerspectiveDef);
					
					TcLogger.getLogger(PerspectiveDefService.class).info(debugInfo.toString());
				}
				
				ClientEventDispatcher.fireEventLater(this, "com/teamcenter/rac/aifrcp/PerspectiveDef/UseChanged/Current",
						IPerspectiveDef.class, m_currentPerspectiveDef, Boolean.class, bSwitchedApp);
			}
		}
	}
	
	private void setDisplayModeByValue(IPerspectiveDef perspectiveDef, String reqValueString)
	{
		perspectiveDef.setDisplayMode(getDisplayModeValue(reqValueString));
	}

	/**
	 * One icon path is used for all three sizes, and the definition is marked as the legacy
	 * default. A missing displayMode becomes Tertiary, and a missing or bad ordinality becomes
	 * Integer.MAX_VALUE. If an exception occurs before setId, the id stays null and
	 * addPerspectiveDef drops the definition.
	 */
	private void setFieldsFromAifAppItemConfig(final PerspectiveDef perspDef, final IConfigurationElement appItemConfig)
	{
		try
		{
			perspDef.setLegacyAppId(appItemConfig.getAttribute("id"));
			perspDef.setLabel(appItemConfig.getAttribute("name"));
			perspDef.setTooltip(appItemConfig.getAttribute("tooltip"));
			perspDef.setLegacyAppClassName(appItemConfig.getAttribute("class"));
			String iconPath = appItemConfig.getAttribute("icon");
			perspDef.setIconName32(iconPath);	
			perspDef.setIconName16(iconPath);	
			perspDef.setIconName24(iconPath);
			perspDef.setId(appItemConfig.getAttribute("perspective_id"));
			perspDef.setLegacyAppDefault(true);
			
			String displayMode = appItemConfig.getAttribute("displayMode");
			if (displayMode == null)
			{
				displayMode = MODE_STRING_TERYIARY;
			}
			
			setDisplayModeByValue(perspDef, displayMode);
			perspDef.setPluginName(appItemConfig.getContributor().getName());
			setOrdinalityByValue(perspDef, appItemConfig.getAttribute("ordinality"));
		}
		catch (InvalidRegistryObjectException exception)
		{
			TcLogger.getLogger(PerspectiveDefService.class).error(exception.getLocalizedMessage(), exception);
		}
		catch (Exception exception)
		{
			TcLogger.getLogger(PerspectiveDefService.class).error(exception.getLocalizedMessage(), exception);
		}
	}
	
	/**
	 * Eclipse perspectives supply only "name" and "icon", so tooltip, legacy data and contexts are
	 * left unset.
	 */
	private void setFieldsFromEclipsePerspectiveConfig(final PerspectiveDef perspDef, final IConfigurationElement perspConfig)
	{
		try
		{
			perspDef.setPluginName(perspConfig.getContributor().getName());
			perspDef.setId(perspConfig.getAttribute("id"));
			perspDef.setLabel(perspConfig.getAttribute("name"));
			
			String tmp = perspConfig.getAttribute("icon");
			perspDef.setIconName16(tmp);	
			perspDef.setIconName32(tmp);	
			perspDef.setIconName24(tmp);		
		}
		catch (InvalidRegistryObjectException exception)
		{
			TcLogger.getLogger(PerspectiveDefService.class).error(exception.getLocalizedMessage(), exception);
		}
		catch (Exception exception)
		{
			TcLogger.getLogger(PerspectiveDefService.class).error(exception.getLocalizedMessage(), exception);
		}
	}
	
	/**
	 * Boolean.parseBoolean treats a missing attribute as false. Each contextRef child adds one
	 * referenced context id. The assure methods then fill gaps from the legacy item and Eclipse.
	 */
	private void setFieldsFromPerspectiveConfig(final PerspectiveDef perspDef, final IConfigurationElement perspConfig)
	{
		try
		{
			perspDef.setPluginName(perspConfig.getContributor().getName());
			perspDef.setId(perspConfig.getAttribute("id"));
			perspDef.setLabel(perspConfig.getAttribute("label"));
			perspDef.setTooltip(perspConfig.getAttribute("tooltip"));
			perspDef.setIconName16(perspConfig.getAttribute("icon16"));	
			perspDef.setIconName32(perspConfig.getAttribute("icon32"));	
			perspDef.setIconName24(perspConfig.getAttribute("icon24"));
			perspDef.setDescription(perspConfig.getAttribute("description"));
			perspDef.setLegacyAppId(perspConfig.getAttribute("legacyAppId"));
			perspDef.setLegacyAppClassName(perspConfig.getAttribute("legacyAppClass"));
			perspDef.setLegacyAppDefault(Boolean.parseBoolean(perspConfig.getAttribute("isLegacyAppDefault")));
			perspDef.setDataIntegritySupported(Boolean.parseBoolean(perspConfig.getAttribute("supportDataIntegrity")));
			
			IConfigurationElement[] refObjs = perspConfig.getChildren("contextRef");
			for (IConfigurationElement refObj : refObjs)
			{
				perspDef.addReferencedContextID(refObj.getAttribute("id"));
			}
			
			final String legacyAppId = perspDef.getLegacyAppId();

			//  The following assure the PerspectiveDef has the information it would have had
			//  is it came directly from the legacy "aif_app_item".
			//
			//  If labels are null collect up content from "aif_app_item" and from Eclipse.
			assureLabel(perspDef, legacyAppId);
			assureTooltip(perspDef, legacyAppId);
			assureDisplayMode(perspDef, legacyAppId, perspConfig);
			assureOrdinality(perspDef, legacyAppId, perspConfig);	
		}
		catch (InvalidRegistryObjectException exception)
		{
			TcLogger.getLogger(PerspectiveDefService.class).error(exception.getLocalizedMessage(), exception);
		}
		catch (Exception exception)
		{
			TcLogger.getLogger(PerspectiveDefService.class).error(exception.getLocalizedMessage(), exception);
		}
	}	
	
	/**
	 * Example: "5" gives 5, while "abc", " 5" and null give Integer.MAX_VALUE, since
	 * Integer.valueOf does not trim.
	 */
	private void setOrdinalityByValue(PerspectiveDef perspectiveDef, String reqValueString)
	{
		int ordinality = Integer.MAX_VALUE;
		
		if (reqValueString != null)
		{
			try
			{
				ordinality = Integer.valueOf(reqValueString);
			}
			catch (NumberFormatException nfe)
			{
			}
		}
		perspectiveDef.setOrdinality(ordinality);
	}
	
	private void validateLegacyAppItemData()
	{
		validateLegacyAppItem_V_NewPerspectiveDef();
		
		validateNewPerspectiveDef_V_LegacyAppItem();	
	}
	
	/**
	 * Items from the excluded incubator bundle are skipped. The lookup tries the legacy default
	 * for the app id first, then the item's perspective id, and the field comparison runs for
	 * whichever definition is found.
	 */
	private void validateLegacyAppItem_V_NewPerspectiveDef()
	{
		//  Validate legacy 'aif_app_item' items have corresponding 'perspectiveDef' items.
		//		The AppID is the only shared identification, so it is compared.
		
		//  Compare each legacy data element individually and compare/validate.
		String msg;
		IPerspectiveDef newDef;
		
		for (Map.Entry<String, IConfigurationElement> currPerspConfig : m_map_appId2ItemConfig.entrySet())
		{
			final String appID = currPerspConfig.getKey();
			final IConfigurationElement currAppItem = currPerspConfig.getValue();
			final String perspectiveID;
			
			final String definedInID = currPerspConfig.getValue().getContributor().getName();
			if (definedInID.equals("com.teamcenter.rac.incubator"))
			{
				continue;
			}
			
			newDef = null;
			perspectiveID = currAppItem.getAttribute("perspective_id");
			
			//  Search first on Application ID.  This should be true if there is a newly defined 'perspectiveDef'
			//  that was defined as a replacement for an existing Legacy 'aif_app_item' element, and the '@isLegacyAppDefault'
			//  property is set to 'true'.
			newDef = findByLegacyAppId(appID);
			if (newDef == null)
			{
				//  If we do not find the 'perspectiveDef' via AppID.  Then search on PerspectiveID not paying heed on
				//  if it is set or not on '@isLegacyAppDefault' value.
				newDef = findByPerspectiveId(perspectiveID);
				if (newDef == null)
				{
					msg = "Legacy 'aif_app_item' missing corresponding 'perspectiveDef'\n" +
							"AppID: " + appID + "\n" +
							"Defined in: " + definedInID;
					
					TcLogger.getLogger(PerspectiveDefService.class).info(msg);
				}
				else
				{
					msg = "Legacy 'aif_app_item' HAS A corresponding 'perspectiveDef'...but it is not the 'default'\n" +
							"AppID: " + appID + "\n" +
							"Defined in: " + definedInID;
					
					TcLogger.getLogger(PerspectiveDefService.class).info(msg);
				}
			}
			
			if (newDef != null)
			{
				final String currPerspectiveID = newDef.getId();

				reportVarience(newDef.getIconName32(), currAppItem.getAttribute("icon"),
						"icon", currPerspectiveID, appID, definedInID);
				
				reportVarience(newDef.getLabel(), currAppItem.getAttribute("name"),
						"label", currPerspectiveID, appID, definedInID);
		
				reportVarience(newDef.getTooltip(), currAppItem.getAttribute("tooltip"),
						"tooltip", currPerspectiveID, appID, definedInID);
			
				reportVarience(newDef.getLegacyAppClassName(), currAppItem.getAttribute("class"),
						"class", currPerspectiveID, appID, definedInID);
				
				final int currDispVal = newDef.getDisplayMode();
				// A legacy item without displayMode compares as 3.
				final int legacyDispVal = getDisplayModeValue(currAppItem.getAttribute("displayMode"));
				
				reportVarience(Integer.toString(currDispVal), Integer.toString(legacyDispVal),
						"displayMode", currPerspectiveID, appID, definedInID);		
			
				final int newSortVal = newDef.getOrdinality();
				final int legacySortVal = getOrdinalityValue(currAppItem.getAttribute("ordinality"));
				
				reportVarience(Integer.toString(newSortVal), Integer.toString(legacySortVal),
						"ordinality", currPerspectiveID, appID, definedInID);
			}
		}		
	}
	
	/**
	 * Checks that each definition's legacy app id exists in the legacy item map, and that each
	 * referenced context id is defined in the context map.
	 */
	private void validateNewPerspectiveDef_V_LegacyAppItem()
	{
		//  Validate new 'perspectiveDef' items have corresponding legacy 'aif_app_item' items and that
		//  their referenced context IDs are defined.
		//		The AppID is the only shared identification, so it is compared.
		String contextID;
		PerspectiveDef currDef;
		
		for (Map.Entry<String, IPerspectiveDef> currPerspConfig : m_map_perspId2PerspDef.entrySet())
		{
			currDef = (PerspectiveDef)currPerspConfig.getValue();
			final String appID = currDef.getLegacyAppId();
			final String definedInID = currDef.getPluginName();
			
			if (appID != null)
			{
				if (!m_map_appId2ItemConfig.containsKey(appID))
				{
					StringBuilder msg = new StringBuilder();
					
					msg.append("New 'perspectiveDef' missing corresponding Legacy 'aif_app_item'").append("\n").append("AppID: ").append(appID).append("\n").append("Defined in: ").append(definedInID);
					TcLogger.getLogger(PerspectiveDefService.class).info(msg.toString());
				}
			}
			
			for (String refCtxID : currDef.getReferencedContextIDs())
			{
				contextID = refCtxID;
				
				if (!m_map_ctxId2ContextConfig.containsKey(contextID))
				{
					StringBuilder msg = new StringBuilder();
					
					msg.append("New 'perspectiveDef' missing corresponding context ID").append("\n").append("AppID: ").append(appID).append("\n").append("CtxID: ").append(contextID).append("\n").append("Defined in: ").append(definedInID);
					TcLogger.getLogger(PerspectiveDefService.class).info(msg.toString());
				}
			}
		}		
	}
	
	@Override
	public boolean isDataIntegritySupportedByPerspective(String perspectiveId)
	{
		// An unknown perspective id gives false.
		final IPerspectiveDef perspectiveDef = findByPerspectiveId(perspectiveId);
		if(perspectiveDef != null)
		{
			return perspectiveDef.isDataIntegritySupportedByPerspectiveDef();
		}
		
		return false;
	}
	
	/**
	 * Registered only in debug mode. It logs the sizes of the previous and current active context
	 * sets, then every id that left or joined.
	 */
	private class IC_ContextManagerListener implements IContextManagerListener
	{
		@Override
		public void contextManagerChanged(ContextManagerEvent event)
		{
			if (event.isActiveContextsChanged())
			{
				final Set<String> activeContexts = event.getContextManager().getActiveContextIds();
				final Set<String> prevActiveContexts = event.getPreviouslyActiveContextIds();
				final StringBuilder log = new StringBuilder();
				
				log.append("PrevSize: ").append(prevActiveContexts.size()).append(" CurrSize: ").append(activeContexts.size());
				for (String contextID : prevActiveContexts)
				{
					if (!activeContexts.contains(contextID))
					{
						log.append("\n").append("Deactivated: ").append(contextID);
					}
				}
				
				for (String contextID : activeContexts)
				{
					if (!prevActiveContexts.contains(contextID))
					{
						log.append("\n").append("Activated  : ").append(contextID);
					}
				}
				
				TcLogger.getLogger(PerspectiveDefService.class).info(log.toString());
			}

		}		
	}
}
