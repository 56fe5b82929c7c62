package com.teamcenter.rac.aif.impl;

import com.teamcenter.rac.aif.AIFDesktop;
import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.aif.IPerspectiveDef;
import com.teamcenter.rac.aif.IPerspectiveDefService;
import com.teamcenter.rac.aif.LeftHandNavigationPane;
import com.teamcenter.rac.aif.navigationpane.ITaskPane;
import com.teamcenter.rac.aifrcp.AifrcpPlugin;
import com.teamcenter.rac.aifrcp.event.ClientEventDispatcher;
import com.teamcenter.rac.services.IAspectUIService;
import com.teamcenter.rac.util.OSGIUtil;
import com.teamcenter.rac.util.PlatformHelper;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.Utilities;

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
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.StringTokenizer;

import org.apache.log4j.Logger;
import org.eclipse.core.commands.contexts.Context;
import org.eclipse.core.commands.contexts.ContextManagerEvent;
import org.eclipse.core.commands.contexts.IContextManagerListener;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtensionPoint;
import org.eclipse.core.runtime.InvalidRegistryObjectException;
import org.eclipse.core.runtime.Platform;
import org.eclipse.ui.IPerspectiveDescriptor;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.IWorkbenchPartReference;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.contexts.IContextActivation;
import org.eclipse.ui.contexts.IContextService;
import org.osgi.service.event.Event;
import org.osgi.service.event.EventHandler;

/**
 * OSGi service that maps Eclipse perspectives to perspective definitions built from extension
 * points and from saved state. It also follows workbench events to track the current definition
 * and its contexts.
 */
public class PerspectiveDefService extends Object implements IPerspectiveDefService, EventHandler
{
	/**
	 * Properties file name (saved from previous usage to the plug-in instance information location)
	 */
	private final static String PROPERTIES_FILE_NAME = "perspectiveDef.properties";
	/**
	 * Propert name for the listing of IPerspectiveDef IDs
	 */
	private final static String PROP_NAME_PERSPECTIVES = "PERSPECTIVES";
	/**
	 * Supported <code>displayMode</code> 'Primary' designation
	 */
	private final static String MODE_STRING_PRIMARY = "Primary";
	/**
	 * Supported <code>displayMode</code> 'Secondary' designation
	 */
	private final static String MODE_STRING_SECONDARY = "Secondary";
	/**
	 * Supported <code>displayMode</code> 'Tertiary' designation
	 */
	private final static String MODE_STRING_TERYIARY = "Tertiary";

	/* Logging Service */
	private Logger m_logger;
	/* Internal Support - Data Maps */
	// Populated during #activate()
	private final Map<String, IConfigurationElement> m_map_appId2ItemConfig = new HashMap<String, IConfigurationElement>();
	/**
	 * Keyed by context ID and read when walking parentId chains.
	 */
	private final Map<String, IConfigurationElement> m_map_ctxId2ContextConfig = new HashMap<String, IConfigurationElement>();
	private final Map<String, IConfigurationElement> m_map_perspId2EclipsePerspConfig = new HashMap<String, IConfigurationElement>();
	/**
	 * Primary store keyed by perspective ID. Every lookup uses it, and except through
	 * createPerspectiveDefFromRegistry the first definition stored for an ID is kept.
	 */
	private final Map<String, IPerspectiveDef> m_map_perspId2PerspDef = new HashMap<String, IPerspectiveDef>();
	private final Map<String, IConfigurationElement> m_map_taskPaneId2TaskPaneConfig = new HashMap<String, IConfigurationElement>();
	// Updated when the application context changes
	private Map<String, IContextActivation> m_mapCtxID2CtxActivation = new HashMap<String, IContextActivation>();

	/* Debugging Support Data */
	private boolean m_debug_ListContextMangerActivity = false;
	/**
	 * These debug switches are fixed by their initial values here.
	 */
	private boolean m_debug_ListPerspectiveContribtors = false;
	private boolean m_debug_ValidateOldVsNew = false;
	private boolean m_debug_ListCurrentPerspDefChanges = false;

	/**
	 * When false, definitions from the legacy application extension point are not loaded.
	 */
	private boolean m_includeLegacyExtentionPoint = true;
	/* Internal Support - Data Values */
	private PerspectiveDef m_currentPerspectiveDef;

	/**
	 * Startup order matters. Eclipse perspectives load first because every RAC entry is checked
	 * against them. Contexts must be loaded before alignContexts runs. Legacy app items must be
	 * loaded before the assure* fallbacks in setFieldsFromPerspectiveConfig need them. Perspective
	 * definitions then load from three sources, and addPerspectiveDef keeps the first entry for
	 * each ID. So perspectiveDefs entries win over aif_app_item entries, which win over plain
	 * Eclipse perspectives.
	 */
	public void activate()
	{
		m_logger = Logger.getLogger(PerspectiveDefService.class);
		// Any exception here skips all the remaining loads, and the service runs with whatever
		// maps were filled up to that point.
		try
		{
			loadEclipsePerspectiveMap();
			loadEclipseContextMap();
			loadLegacyAppItemMap();

			if (m_debug_ValidateOldVsNew)
			{
				loadTaskPaneDefMap();
			}

			// Loaded before the legacy and plain Eclipse sources so that its entries claim their
			// perspective IDs first.
			loadPerspDefFromRACExtensionPoint("com.teamcenter.rac.aifrcp.perspectiveDefs");

			if (m_includeLegacyExtentionPoint)
			{
				loadPerspDefFromRACExtensionPoint("com.teamcenter.rac.aifrcp.application");
			}

			// Creates definitions only for IDs still without one, so it must come after both RAC
			// loads or it would take their IDs.
			loadPerspDefFromEclipseExtensionPoint();

			if (m_debug_ValidateOldVsNew)
			{
				validateLegacyAppItemData();
				validateTaskPaneDefData();
			}

			// NOTE: The method called should be the LAST method invoked in the
			// initialization sequence
			loadPerspDefFromPersistence();

		}
		catch (Exception e)
		{
			m_logger.error("Exception while activating service", e);
		}
	}

	@Override
	public String buildCompositePerspectiveLabel(IPerspectiveDescriptor psDescriptor, boolean showPrivelegeInfo)
	{
		StringBuilder sb = new StringBuilder();

		IPerspectiveDef psDef = findByPerspective(psDescriptor);
		if (psDef != null)
		{
			sb.append(psDef.getLabel());
			// Append the legacy application name
			String legacyAppID = psDef.getLegacyAppId();
			if (legacyAppID != null)
			{
				IPerspectiveDef legacyPSDef = findByLegacyAppId(legacyAppID);
				// The bracketed legacy label is added only when psDef is not itself the default
				// for its app. For example, a saved-as copy "My Setup" shows "My Setup
				// [Original]".
				if (legacyPSDef != null && !legacyPSDef.getId().equals(psDef.getId()))
				{
					sb.append(" [").append(legacyPSDef.getLabel()).append("]");
				}
			}
			// Append the DBA/Process information....if requested
			if (showPrivelegeInfo && psDef.getDBAPrivilegeInfo() != null)
				sb.append(psDef.getDBAPrivilegeInfo());
		}
		else
		{
			// if no PerspectiveDef is defined, then rely on the Eclipse
			// provided information
			sb.append(psDescriptor.getLabel());
		}

		return sb.toString();
	}

	@Override
	public IPerspectiveDef createPerspectiveDefFromRegistry(Registry perspRegistry, String resourceKey)
	{
		IPerspectiveDef perspDef = new PerspectiveDef();
		((PerspectiveDef) perspDef).setFieldsFromRegistry(perspRegistry, resourceKey);
		// Unlike addPerspectiveDef, put replaces an existing definition with the same ID, and
		// updateRegistry is not called.
		m_map_perspId2PerspDef.put(perspDef.getId(), perspDef);
		return perspDef;
	}

	public void deactivate()
	{
		// Must run before the maps are cleared, because persist writes the IDs and fields from
		// m_map_perspId2PerspDef; clearing first would save an empty PERSPECTIVES list.
		persist();

		// elimnate references of content added in #activate()
		m_map_taskPaneId2TaskPaneConfig.clear();
		m_map_appId2ItemConfig.clear();
		m_map_ctxId2ContextConfig.clear();
		m_map_perspId2EclipsePerspConfig.clear();
		m_map_perspId2PerspDef.clear();
		m_mapCtxID2CtxActivation.clear();
	}

	@Override
	public IPerspectiveDef findByLegacyAppId(String legacyAppId)
	{
		// Only definitions flagged as the legacy app default match. Clones from
		// cloneFromPerspectiveDef are non-default and never shadow the original. If several
		// defaults share an app ID, HashMap iteration order decides which one is returned.
		if (legacyAppId != null)
		{
			// Need to check the primary maps only....
			for (IPerspectiveDef psDef : m_map_perspId2PerspDef.values())
			{
				if (psDef.isLegacyAppDefault() && legacyAppId.equals(psDef.getLegacyAppId()))
				{
					return psDef;
				}
			}
		}
		return null;
	}

	@Override
	public IPerspectiveDef findByPerspective(IPerspectiveDescriptor psDescriptor)
	{
		// psDescriptor must not be null; only its ID is used.
		return findByPerspectiveId(psDescriptor.getId());
	}

	@Override
	public IPerspectiveDef findByPerspectiveId(String perspectiveId)
	{
		IPerspectiveDef psDef = findInMapByPerspectiveId(perspectiveId);
		return psDef;
	}

	@Override
	public Collection<IPerspectiveDef> getAllPerspectiveDefs()
	{
		// The map is final and never null. The result is the live values view, so later additions
		// and removals show through.
		Collection<IPerspectiveDef> allPerspDef = null;
		if (m_map_perspId2PerspDef != null)
		{
			allPerspDef = m_map_perspId2PerspDef.values();
		}
		return allPerspDef;
	}

	@Override
	public Collection<String> getAllPerspectiveIds()
	{
		// The live key view, backed by the map.
		return m_map_perspId2PerspDef.keySet();
	}

	@Override
	public List<IPerspectiveDef> getAllTertiaryDisplayMode()
	{
		List<IPerspectiveDef> list = new ArrayList<IPerspectiveDef>();
		// Mode 3 also covers definitions whose mode string was missing or unrecognised when set by
		// this service.
		for (IPerspectiveDef psDef : m_map_perspId2PerspDef.values())
		{
			// 3 is the tertiary display mode
			if (psDef.getDisplayMode() == 3)
			{
				list.add(psDef);
			}
		}
		return list;
	}

	@Override
	public AbstractAIFApplication getLegacyApplication(IPerspectiveDef psDef)
	{
		AbstractAIFApplication app = null;
		// Null means the definition most recently made current through part activation.
		if (psDef == null)
		{
			psDef = m_currentPerspectiveDef;
		}
		if (psDef != null && psDef.getLegacyAppId() != null)
		{
			// Returns an app only when the service found through the definition's filter is an
			// AbstractAIFApplication; otherwise null.
			IAspectUIService service = (IAspectUIService) OSGIUtil.getService(AifrcpPlugin.getDefault(), IAspectUIService.class, psDef.getServiceFilter());
			if (service instanceof AbstractAIFApplication)
			{
				app = (AbstractAIFApplication) service;
			}
		}

		return app;
	}

	/**
	 * Monitors within the Eclipse desktop those items of interest that it can offer up to the outside world. Such
	 * events enable other services to be notified of the changes taking place.
	 * 
	 * @param event
	 *            Event being dispatched by the OSGI services framework
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void handleEvent(Event event)
	{
		// Any topic other than these four throws, so the subscription must cover only these
		// topics.
		String topic = event.getTopic();

		if (topic.equals("org/eclipse/ui/Part/Activated"))
		{
			setCurrentPerspectiveDefFromPart((IWorkbenchPartReference) event.getProperty(IWorkbenchPartReference.class.getName()), false);
		}
		else if (topic.equals("org/eclipse/ui/Perspective/Activated"))
		{
			@SuppressWarnings("unused")
			IWorkbenchPage page = (IWorkbenchPage) event.getProperty(IWorkbenchPage.class.getName());
			IPerspectiveDescriptor descriptor = (IPerspectiveDescriptor) event.getProperty(IPerspectiveDescriptor.class.getName());
			IPerspectiveDef perspectiveDef = findByPerspective(descriptor);

			// The definition may be null for a perspective without one. alignContexts then leaves
			// contexts unchanged, and the event carries a null definition.
			PerspectiveDef perspDef = (PerspectiveDef) perspectiveDef;
			alignContexts(perspDef);
			ClientEventDispatcher.fireEventNow(this, "com/teamcenter/rac/aifrcp/PerspectiveDef/UseChanged/Active", IPerspectiveDef.class, perspDef);
		}
		else if (topic.equals("org/eclipse/ui/Perspective/SavedAs"))
		{
			IPerspectiveDescriptor oldDescriptor = (IPerspectiveDescriptor) event.getProperty(IPerspectiveDescriptor.class.getName() + ":old");
			IPerspectiveDescriptor newDescriptor = (IPerspectiveDescriptor) event.getProperty(IPerspectiveDescriptor.class.getName());

			// Only a save under a different label creates a cloned definition. Saving with the
			// same label fires nothing.
			if (!newDescriptor.getLabel().equals(oldDescriptor.getLabel()))
			{
				LeftHandNavigationPane navPane = AIFDesktop.getActiveDesktop().getLeftHandNavigationPane();
				IPerspectiveDef oldPerspDef = findByPerspective(oldDescriptor);
				// oldPerspDef must exist; a saved-as perspective without a definition fails here.
				IPerspectiveDef newPerspDef = cloneFromPerspectiveDef(oldPerspDef, oldPerspDef.getTaskPane(navPane), newDescriptor);
				ClientEventDispatcher.fireEventNow(this, "com/teamcenter/rac/aifrcp/PerspectiveDef/UseChanged/Active", IPerspectiveDef.class, newPerspDef);
			}
		}
		else if (topic.equals("org/eclipse/ui/Workbench/PostStartup"))
		{
			// The listener is registered only when the debug flag is set.
			if (m_debug_ListContextMangerActivity)
			{
				IContextService ctxService = (IContextService) PlatformUI.getWorkbench().getAdapter(IContextService.class);
				ctxService.addContextManagerListener(new IC_ContextManagerListener());
			}
		}
		else
		{
			// should not get here....
			String msg = "Unexcepted event: " + event;
			throw new IllegalArgumentException(msg);
		}
	}

	@Override
	public boolean isTypeOfLegacyApp(IPerspectiveDef psDef, String legacyAppId)
	{
		if (psDef != null)
		{
			String otherId = psDef.getLegacyAppId();
			if (otherId != null)
			{
				return otherId.equals(legacyAppId);
			}
		}
		return false;
	}

	@Override
	public boolean isTypeOfLegacyApp(String legacyAppNum1, String legacyAppNum2)
	{
		return Utilities.isEqual(legacyAppNum1, legacyAppNum2);
	}

	@Override
	public boolean isTypeOfPerspective(IPerspectiveDef psDefA, String perspectiveId)
	{
		// True when the IDs match. Also true when psDefA references every context that
		// perspectiveId's definition references. For example, A with {c1,c2} is a type of B with
		// {c1}, but not the reverse. A definition with no referenced contexts is matched by every
		// definition.
		if (psDefA != null)
		{
			PerspectiveDef psDef1 = (PerspectiveDef) psDefA;
			PerspectiveDef psDef2 = (PerspectiveDef) findByPerspectiveId(perspectiveId);
			if (psDef2 != null)
			{
				// check identity
				if (psDef2.getId().equals(psDef1.getId()))
					return true;
				// check context matching
				if (psDef1.getReferencedContextIDs().containsAll(psDef2.getReferencedContextIDs()))
					return true;
			}
		}
		return false;
	}

	@Override
	public boolean isTypeOfPerspectiveActive(String perspectiveId)
	{
		IPerspectiveDescriptor perspDescriptor = PlatformHelper.getCurrentPerspective();
		if (perspDescriptor != null)
		{
			IPerspectiveDef activePerspID = findByPerspective(perspDescriptor);
			if (activePerspID != null && isTypeOfPerspective(activePerspID, perspectiveId))
			{
				return true;
			}
		}
		return false;
	}

	@Override
	public void loadAllExtPtDefinedPerspectiveDefs(Collection<IPerspectiveDef> perspectiveDef)
	{
		// Only definitions whose ID is registered with org.eclipse.ui.perspectives are added.
		// Entries are appended to the caller's collection, which is not cleared first.
		for (IPerspectiveDef psDef : m_map_perspId2PerspDef.values())
		{
			String perspectiveId = psDef.getId();
			if (m_map_perspId2EclipsePerspConfig.containsKey(perspectiveId))
			{
				perspectiveDef.add(psDef);
			}
		}
	}

	/**
	 * Add the {@link IPerspectiveDef} to the internal maps if and only if an entry does not already exist with the same
	 * perspective identifier
	 * 
	 * @param perspDef
	 *            IPerspectiveDef to add
	 */
	private void addPerspectiveDef(IPerspectiveDef perspDef)
	{
		// A null ID is silently dropped. For a duplicate ID the existing definition stays, and the
		// new one is neither stored nor registered.
		String perspectiveId = perspDef.getId();
		if (perspectiveId != null)
		{
			if (!m_map_perspId2PerspDef.containsKey(perspectiveId))
			{
				m_map_perspId2PerspDef.put(perspectiveId, perspDef);
				((PerspectiveDef) perspDef).updateRegistry();
			}
		}
	}

	/**
	 * Makes the active contexts match the perspective: every referenced context plus its parentId
	 * ancestors. Contexts this service activated earlier and no longer needs are deactivated.
	 */
	private void alignContexts(PerspectiveDef resolvedPerspectiveDef)
	{
		List<String> activationTree = new ArrayList<String>();
		List<String> contextsToActivate = new ArrayList<String>();
		List<String> contextsToDeactivate = new ArrayList<String>();

		IContextService ctxService = (IContextService) PlatformUI.getWorkbench().getAdapter(IContextService.class);
		// A null definition changes nothing, so the contexts from the previous perspective stay
		// active.
		if (resolvedPerspectiveDef != null)
		{
			// Create the context activation listing
			List<String> activeContextIDs = resolvedPerspectiveDef.getReferencedContextIDs();
			if (!activeContextIDs.isEmpty())
			{
				// create the full activation tree (including parents)
				List<String> ctxTemp = new ArrayList<String>();
				for (String ctxID : activeContextIDs)
				{
					// A referenced ID missing from the org.eclipse.ui.contexts map never enters
					// the loop, so it is neither activated nor counted in the tree.
					IConfigurationElement ctxDef = m_map_ctxId2ContextConfig.get(ctxID);
					while (ctxDef != null && !ctxTemp.contains(ctxID))
					{
						// Child comes before its ancestors. For example, "c" with parent "b",
						// whose parent is "a", gives c, b, a. The walk stops at an empty parentId,
						// at an ID already in the tree, or at a parent absent from the map, and that
						// absent parent is not added.
						ctxTemp.add(ctxID);
						String parentID = ctxDef.getAttribute("parentId");
						if (parentID != null && !parentID.isEmpty())
						{
							ctxDef = m_map_ctxId2ContextConfig.get(parentID);
							ctxID = parentID;
						}
						else
						{
							break;
						}
					}
				}
				// used ctxTemp to create correct activation order
				for (String ctxID : ctxTemp)
				{
					// Contexts already held in m_mapCtxID2CtxActivation are not activated a second
					// time, but they still count as needed in activationTree.
					if (!m_mapCtxID2CtxActivation.containsKey(ctxID))
					{
						contextsToActivate.add(ctxID);
					}
					activationTree.add(ctxID);
				}
			}

			final String debugProperty = "aifrcpListApplicationContextActivity";
			// Reads the JVM system property, for example
			// -DaifrcpListApplicationContextActivity=true. Any other value or absence turns the
			// listing off.
			boolean debugFlag = Boolean.getBoolean(debugProperty);

			// LCP: Collect the old context activation list for display
			// purposes
			List<String> previouslyActiveContextIDs = new ArrayList<String>(ctxService.getActiveContextIds());

			// Align the context activation to the perspective's needs
			for (String ctxID : previouslyActiveContextIDs)
			{
				// Only activations held by this service can be removed. Contexts activated
				// elsewhere have no entry here and stay active.
				if (!activationTree.contains(ctxID))
				{
					IContextActivation ca = m_mapCtxID2CtxActivation.remove(ctxID);
					if (ca != null)
					{
						if (debugFlag)
						{
							// Filled only for the debug listing. The deactivation itself happens
							// regardless.
							contextsToDeactivate.add(ctxID);
						}
						ctxService.deactivateContext(ca);
					}
				}
			}

			for (String ctxID : contextsToActivate)
			{
				Context context = ctxService.getContext(ctxID);
				// A context not declared through the extension point is defined here. Its name is
				// the perspective definition ID, its description is the extension point ID, and it
				// has no parent.
				if (!context.isDefined())
				{
					context.define(resolvedPerspectiveDef.getId(), "com.teamcenter.rac.aifrcp.perspectiveDefs", null);
				}
				IContextActivation ca = ctxService.activateContext(ctxID);
				// The activation handle is kept so that a later alignment can deactivate exactly
				// this activation.
				m_mapCtxID2CtxActivation.put(ctxID, ca);
			}

			// LCP: Display the active and previously active context
			// activation listings
			if (debugFlag)
			{
				StringBuilder sb = new StringBuilder();
				sb.append("Deactivated Contexts:").append("\n");
				if (contextsToDeactivate.isEmpty())
				{
					sb.append("(none)").append("\n");
				}
				else
				{
					for (String ctxID : contextsToDeactivate)
					{
						appendContextInfo(ctxID, sb);
					}
				}

				sb.append("Activated Contexts:").append("\n");
				if (contextsToActivate.isEmpty())
				{
					sb.append("(none)").append("\n");
				}
				else
				{
					for (String ctxID : contextsToActivate)
					{
						appendContextInfo(ctxID, sb);
					}
				}

				sb.append("Activation Tree:").append("\n");
				if (activationTree.isEmpty())
				{
					sb.append("(none)").append("\n");
				}
				else
				{
					for (String ctxID : activationTree)
					{
						appendContextInfo(ctxID, sb);
					}
				}
				m_logger.info(sb.toString());
			}
		}
	}

	/**
	 * Append the provide context ID information to the display buffer
	 * 
	 * @param ctxID
	 *            Context ID being output
	 * @param sb
	 *            Buffer being appened to
	 */
	private void appendContextInfo(String ctxID, StringBuilder sb)
	{
		sb.append("CtxID: ").append(ctxID);
		IConfigurationElement ce = m_map_ctxId2ContextConfig.get(ctxID);
		if (ce != null)
		{
			String parentID = ce.getAttribute("parentId");
			sb.append("  ParentID: ").append(parentID);
		}
		sb.append("\n");
	}

	/**
	 * Append a description of the given perspective definition to the contribution listing
	 * 
	 * @param perspectiveDef
	 *            Perspective definition being listed
	 * @param contributionNumber
	 *            Previous listing index
	 * @param sb
	 *            Buffer used for display construction
	 * @return Listing index of the appended entry
	 */
	private int appendPerspectiveDefInfo(PerspectiveDef perspectiveDef, int contributionNumber, StringBuilder sb)
	{
		// Pre-increment, so a first call with 0 lists the entry as "1)" and returns 1.
		contributionNumber++;
		sb.append(contributionNumber).append(") ").append("\n");
		sb.append("      Title: ").append(perspectiveDef.getLabel()).append("\n");
		sb.append("Perspective: ").append(perspectiveDef.getId()).append("\n");
		sb.append("Contributor: ").append(perspectiveDef.getPluginName()).append("\n");
		sb.append(" Legacy App: ").append(perspectiveDef.getLegacyAppId()).append("\n");
		sb.append("  # Ref Ctx: ").append(perspectiveDef.getReferencedContextIDs().size()).append("\n");
		return contributionNumber;
	}

	/**
	 * Ensure that the display mode information in {@code resolvedPerspDef} is set
	 * 
	 * @param resolvedPerspectiveDef
	 *            Perspective being resolved
	 * @param legacyAppId
	 *            Legacy application identifier
	 * @param perspectiveExtConfigElement
	 *            perspective extension point configuration element
	 */
	private void assureDisplayMode(IPerspectiveDef resolvedPerspectiveDef, String legacyAppId, IConfigurationElement perspectiveExtConfigElement)
	{
		// The extension element's own attribute wins. The legacy item is consulted only when the
		// element has none. If both are missing, the mode is 3.
		String mode = perspectiveExtConfigElement.getAttribute("displayMode");
		if (mode == null && legacyAppId != null)
		{
			mode = getLegacyAppItemAttribute(legacyAppId, "displayMode");
		}
		setDisplayModeByValue(resolvedPerspectiveDef, mode);
	}

	/**
	 * Ensure that the label information in {@code resolvedPerspDef} is not <code>null</code>
	 * 
	 * @param resolvedPerspectiveDef
	 *            Perspective being resolved
	 * @param legacyAppId
	 *            Legacy application identifier
	 */
	private void assureLabel(IPerspectiveDef resolvedPerspectiveDef, String legacyAppId)
	{
		// The label falls back in this order: legacy item "name", then the Eclipse perspective
		// "name", then the definition ID.
		String label = resolvedPerspectiveDef.getLabel();
		if (label == null)
		{
			if (legacyAppId != null)
			{
				label = getLegacyAppItemAttribute(legacyAppId, "name");
			}
			if (label == null)
			{
				// try to use the standard Eclipse information
				label = getEclipsePerspectiveAttribute(resolvedPerspectiveDef.getId(), "name");
				if (label == null)
				{
					label = resolvedPerspectiveDef.getId();
				}
			}
			resolvedPerspectiveDef.setLabel(label);
		}
	}

	/**
	 * Ensure that the ordinality information in {@code resolvedPerspDef} is set
	 * 
	 * @param resolvedPerspectiveDef
	 *            Perspective being resolved
	 * @param legacyAppId
	 *            Legacy application identifier
	 * @param perspectiveExtConfigElement
	 *            perspective extension point configuration element
	 */
	private void assureOrdinality(PerspectiveDef resolvedPerspectiveDef, String legacyAppId, IConfigurationElement perspectiveExtConfigElement)
	{
		// A missing value in both places ends up as Integer.MAX_VALUE.
		String ordinality = perspectiveExtConfigElement.getAttribute("ordinality");
		if (ordinality == null && legacyAppId != null)
		{
			ordinality = getLegacyAppItemAttribute(legacyAppId, "ordinality");
		}
		setOrdinalityByValue(resolvedPerspectiveDef, ordinality);
	}

	/**
	 * Ensure that the task pane information in <code>resolvedPerspectiveDef</code> is not null
	 * 
	 * @param resolvedPerspectiveDef
	 *            Perspective being resolved
	 * @param legacyAppId
	 *            Legacy application identifier
	 */
	private void assureTaskPaneID(PerspectiveDef resolvedPerspectiveDef, String legacyAppId)
	{
		String taskPaneID = resolvedPerspectiveDef.getTaskPaneId();
		// Only null triggers the fallback; an empty string is kept as it is.
		if (taskPaneID == null)
		{
			if (legacyAppId != null)
			{
				taskPaneID = getLegacyAppItemAttribute(legacyAppId, "taskpaneID");
			}
			if (taskPaneID == null)
			{
				taskPaneID = "DefaultTaskPane";
			}
			resolvedPerspectiveDef.setTaskPaneId(taskPaneID);
		}
	}

	/**
	 * Ensure that the tooltip information in {@code resolvedPerspDef} is not <code>null</code>
	 * 
	 * @param resolvedPerspectiveDef
	 *            Perspective being resolved
	 * @param legacyAppId
	 *            Legacy application identifier
	 */
	private void assureTooltip(IPerspectiveDef resolvedPerspectiveDef, String legacyAppId)
	{
		// The tooltip falls back to the legacy item "tooltip", then to the definition ID.
		String tooltip = resolvedPerspectiveDef.getTooltip();
		if (tooltip == null)
		{
			if (legacyAppId != null)
			{
				tooltip = getLegacyAppItemAttribute(legacyAppId, "tooltip");
			}
			if (tooltip == null)
			{
				tooltip = resolvedPerspectiveDef.getId();
			}
			resolvedPerspectiveDef.setTooltip(tooltip);
		}
	}

	/**
	 * If a definition already exists for the new ID, only its task pane is replaced. Otherwise the
	 * old definition is cloned under the new ID and label.
	 */
	private IPerspectiveDef cloneFromPerspectiveDef(IPerspectiveDef perspDef, ITaskPane taskPane, IPerspectiveDescriptor newDescriptor)
	{
		PerspectiveDef newPerspectiveDef = (PerspectiveDef)findByPerspectiveId(newDescriptor.getId());
		// Now configure the new PerspId2PerspDef - record an 'non-default' instance
		if( newPerspectiveDef == null )
		{
			// The task pane moves rather than being shared: the clone receives it and the old
			// definition is cleared.
			newPerspectiveDef = ((PerspectiveDef) perspDef).clone();
			if (taskPane != null)
			{
				newPerspectiveDef.setTaskPane(taskPane);
				((PerspectiveDef) perspDef).setTaskPane(null);
			}
			newPerspectiveDef.setId(newDescriptor.getId());
			newPerspectiveDef.setLabel(newDescriptor.getLabel());
			// Non-default, so findByLegacyAppId keeps resolving the app ID to the original
			// definition.
			newPerspectiveDef.setLegacyAppDefault(false);

			addPerspectiveDef(newPerspectiveDef);
		}
		else
		{
			if(taskPane != null )
			{
				newPerspectiveDef.setTaskPane(taskPane);
			}
		}
		return newPerspectiveDef;
	}

	/**
	 * Return the IPerspectiveDef associated to the provided ID....just in the primary map
	 * 
	 * @param perspectiveID
	 *            Identification used to find the associated IPerspectiveDef must be provided
	 * @return Assocaited IPerspectivePerspDef or null if not found
	 */
	private IPerspectiveDef findInMapByPerspectiveId(String perspectiveID)
	{
		return m_map_perspId2PerspDef.get(perspectiveID);
	}

	/**
	 * Return the integer value associated to the <code>displayMode</code> String value
	 * 
	 * @param displayModeString
	 *            displayMode value such as {@link #MODE_STRING_PRIMARY}
	 * @return Matching integer value; if no match is found then 3 (tertiary) is returned
	 */
	private int getDisplayModeValue(String displayModeString)
	{
		// Case-sensitive mapping: "Primary" gives 1, "Secondary" gives 2, "Tertiary" gives 3. Null
		// or any other string also gives 3.
		if (MODE_STRING_PRIMARY.equals(displayModeString))
		{
			return 1;
		}
		else if (MODE_STRING_SECONDARY.equals(displayModeString))
		{
			return 2;
		}
		else if (MODE_STRING_TERYIARY.equals(displayModeString))
		{
			return 3;
		}
		return 3;
	}

	/**
	 * Returns the Eclipse supplied perspective configuration value for the indicated attribute
	 * 
	 * @param perspectivId
	 *            Perspective ID being requested
	 * @param attrName
	 *            Attribute name for the name requested
	 * @return Specific attribute value
	 */
	private String getEclipsePerspectiveAttribute(String perspectivId, String attrName)
	{
		String attrValue = null;
		if (perspectivId != null)
		{
			IConfigurationElement perspCfg = getEclipsePerspectiveConfigurationElement(perspectivId);
			if (perspCfg != null)
			{
				attrValue = perspCfg.getAttribute(attrName);
			}
		}
		return attrValue;
	}

	/**
	 * Returns the IConfigurationElement for the Eclipse perspective extension for the indicated perspective ID
	 * 
	 * @param perspectiveId
	 *            perspective identifier
	 * @return Matching configuration element or <code>null</code>
	 */
	private IConfigurationElement getEclipsePerspectiveConfigurationElement(String perspectiveId)
	{
		return m_map_perspId2EclipsePerspConfig.get(perspectiveId);
	}

	/**
	 * Returns the requested legacy application item configuration element value for the indicated attribute
	 * 
	 * @param legacyAppId
	 *            Legacy Application ID being requested
	 * @param attrName
	 *            Attribute name for the name requested
	 * @return Specific attribute value
	 */
	private String getLegacyAppItemAttribute(String legacyAppId, String attrName)
	{
		String attrValue = null;
		if (legacyAppId != null)
		{
			IConfigurationElement cfgElement = getLegacyAppItemConfigurationElement(legacyAppId);
			if (cfgElement != null)
			{
				attrValue = cfgElement.getAttribute(attrName);
			}
		}
		return attrValue;
	}

	/**
	 * Returns the IConfigurationElement for the legacy application item extension for the indicated application ID
	 * 
	 * @param legacyAppId
	 *            Legay application identifier
	 * @return Matching configuration element or <code>null</code>
	 */
	private IConfigurationElement getLegacyAppItemConfigurationElement(String legacyAppId)
	{
		return m_map_appId2ItemConfig.get(legacyAppId);
	}

	/**
	 * A null or empty string gives 0. A non-numeric string throws NumberFormatException to the
	 * caller.
	 */
	private int getOrdinalityValue(String ordinalityString)
	{
		int ordinal = 0;
		if (ordinalityString != null && !ordinalityString.isEmpty())
		{
			ordinal = Integer.parseInt(ordinalityString);
		}
		return ordinal;
	}

	/**
	 * Return a comma delimited listing of the perspective definitions ID handled by this service
	 * 
	 * @return Comma delimited listing of perspective identifiers
	 */
	private String getPerspectiveDefIDs()
	{
		// Produces, for example, "a,b,c" in HashMap iteration order. loadPerspDefFromPersistence
		// splits this list on commas.
		StringBuilder sb = new StringBuilder();
		for (String key : this.m_map_perspId2PerspDef.keySet())
		{
			if (sb.length() > 0)
				sb.append(',');
			sb.append(key);
		}
		return sb.toString();
	}

	/**
	 * Load context ID details into the cache...with a primary key value of the context ID
	 */
	private void loadEclipseContextMap()
	{
		IExtensionPoint ctxEP = Platform.getExtensionRegistry().getExtensionPoint("org.eclipse.ui.contexts");
		for (IConfigurationElement cfgElement : ctxEP.getConfigurationElements())
		{
			try
			{
				String elementName = cfgElement.getName();
				if (elementName.equals("context"))
				{
					String perspectiveID = cfgElement.getAttribute("id");
					// A later element with the same id replaces the earlier one.
					m_map_ctxId2ContextConfig.put(perspectiveID, cfgElement);
				}
			}
			catch (Exception e)
			{
				m_logger.error(e.getLocalizedMessage(), e);
			}
		}
	}

	/**
	 * Load Eclipse perspective ID details into the maps internal data cache
	 */
	private void loadEclipsePerspectiveMap()
	{
		IExtensionPoint perspEP = Platform.getExtensionRegistry().getExtensionPoint("org.eclipse.ui.perspectives");
		for (IConfigurationElement cfgElement : perspEP.getConfigurationElements())
		{
			try
			{
				String elementName = cfgElement.getName();
				if (elementName.equals("perspective"))
				{
					String perspectiveID = cfgElement.getAttribute("id");
					// A later element with the same id replaces the earlier one.
					m_map_perspId2EclipsePerspConfig.put(perspectiveID, cfgElement);
				}
			}
			catch (Exception e)
			{
				m_logger.error(e.getLocalizedMessage(), e);
			}
		}
	}

	/**
	 * Load aif_app_item definitions into the internal data maps
	 */
	private void loadLegacyAppItemMap()
	{
		// Used in resolving legacy app ID references
		IExtensionPoint appEP = Platform.getExtensionRegistry().getExtensionPoint("com.teamcenter.rac.aifrcp.application");
		for (IConfigurationElement cfgElement : appEP.getConfigurationElements())
		{
			try
			{
				String elementName = cfgElement.getName();
				if (elementName.equals("aif_app_item"))
				{
					String appID = cfgElement.getAttribute("id");
					// A later element with the same id replaces the earlier one.
					m_map_appId2ItemConfig.put(appID, cfgElement);
				}
			}
			catch (Exception e)
			{
				m_logger.error(e.getLocalizedMessage(), e);
			}
		}
	}

	/**
	 * Using the perspectives registered with the application add entries for any not already loaded from the RAC
	 * extension point
	 */
	private void loadPerspDefFromEclipseExtensionPoint()
	{
		StringBuilder sb = null;
		if (m_debug_ListPerspectiveContribtors)
		{
			sb = new StringBuilder();
		}

		int contributionNumber = 0;
		// Only IDs with no definition yet get one here. These definitions come from plain Eclipse
		// perspective elements.
		for (Map.Entry<String, IConfigurationElement> entry : m_map_perspId2EclipsePerspConfig.entrySet())
		{
			String perspectiveID = entry.getKey();
			/* -- IPerspectiveDef -- */
			// Resolve an Eclipse perspective definition to an IPerspectiveDef
			PerspectiveDef validPerspDef = (PerspectiveDef) m_map_perspId2PerspDef.get(perspectiveID);
			if (validPerspDef == null)
			{
				IConfigurationElement perspectiveExtConfigElement = entry.getValue();
				validPerspDef = new PerspectiveDef();
				setFieldsFromEclipsePerspectiveConfig(validPerspDef, perspectiveExtConfigElement);
				addPerspectiveDef(validPerspDef);

				if (m_debug_ListPerspectiveContribtors)
				{
					contributionNumber = appendPerspectiveDefInfo(validPerspDef, contributionNumber, sb);
				}
			}
		}

		if (m_debug_ListPerspectiveContribtors)
		{
			m_logger.info("extPointID: " + "org.eclipse.ui.perspectives" + "\n" + sb.toString());
		}
	}

	/**
	 * Load the persistent properties of PerspectiveDef...which update already loaded PerspectiveDef instances or create
	 * new entries
	 */
	private void loadPerspDefFromPersistence()
	{
		File propertiesFile = new File(AifrcpPlugin.getDefault().getStateLocation().toFile(), PROPERTIES_FILE_NAME);
		InputStream in = null;
		try
		{
			in = new FileInputStream(propertiesFile);
			Properties props = new Properties();
			props.load(in);
			String perspectiveListString = props.getProperty(PROP_NAME_PERSPECTIVES);
			// A file without the PERSPECTIVES key loads nothing.
			if (perspectiveListString != null)
			{
				StringTokenizer st = new StringTokenizer(perspectiveListString, ",");
				while (st.hasMoreTokens())
				{
					// StringTokenizer skips empty tokens, so "a,,b" yields only a and b. IDs
					// containing commas cannot round-trip through this list.
					String nextLine = st.nextToken();
					PerspectiveDef perspDef = (PerspectiveDef) findByPerspectiveId(nextLine);
					// Check to see if we need to update or if we need to create
					// a new entry and add it
					if (perspDef != null)
					{
						// Existing definitions loaded from extension points are updated in place.
						// IDs without one become new definitions built only from the stored
						// properties.
						perspDef.updateFieldsFromProperties(props);
					}
					else
					{
						perspDef = new PerspectiveDef();
						perspDef.setFieldsFromProperties(props, nextLine);
						addPerspectiveDef(perspDef);
					}
					perspDef.updateRegistry();
				}
			}
		}
		catch (FileNotFoundException e)
		{
			// NOTE: Just ignore this since we are allow for the possibility
			// that the file may NOT exist....its important that it can be read
			// if it does exist
		}
		catch (IOException e)
		{
			// Definitions updated before a read error keep their changes.
			m_logger.error(e.getLocalizedMessage(), e);
		}
		finally
		{
			if (in != null)
			{
				try
				{
					in.close();
				}
				catch (IOException e)
				{
					m_logger.error(e.getLocalizedMessage(), e);
				}
			}
		}
	}

	/**
	 * Using the indicated extension point ID load all the perspective definitions (note that this may include
	 * <code>com.teamcenter.rac.aifrcp.application</code> data). This will add entries for discrete current entries,
	 * increasing the count of known perspective definitions.
	 * 
	 * @param extPointRAC
	 *            Extension point being traversed
	 */
	private void loadPerspDefFromRACExtensionPoint(String extPointRAC)
	{
		IExtensionPoint resolvedExtPoint = Platform.getExtensionRegistry().getExtensionPoint(extPointRAC);
		// A missing extension point yields no definitions and no log entry.
		if (resolvedExtPoint != null)
		{
			StringBuilder sb = null;
			if (m_debug_ListPerspectiveContribtors)
			{
				sb = new StringBuilder();
			}

			int contributionNumber = 0;
			IConfigurationElement[] allPerspectiveCfgItems = resolvedExtPoint.getConfigurationElements();
			for (IConfigurationElement cfgElement : allPerspectiveCfgItems)
			{
				try
				{
					// Check on the type of configuration element this is and
					// act accordingly
					PerspectiveDef newPerspectiveDef = null;
					String configElementName = cfgElement.getName();
					// Legacy items are keyed by perspective_id, not by their own id, and must name
					// a perspective known to Eclipse.
					if (configElementName.equals("aif_app_item"))
					{
						/* Legacy Application Contribution */
						String perspectiveID = cfgElement.getAttribute("perspective_id");
						// validate that the primary extension framework has
						// the perspective ID registered
						if (m_map_perspId2EclipsePerspConfig.containsKey(perspectiveID))
						{
							// Create new contribution
							newPerspectiveDef = (PerspectiveDef) m_map_perspId2PerspDef.get(perspectiveID);
							// For a duplicate, newPerspectiveDef holds the existing definition.
							// addPerspectiveDef then ignores it, but it still appears in the debug
							// listing. When the legacy point is read second, any of its items
							// already defined by perspectiveDefs is reported here.
							if (newPerspectiveDef == null)
							{
								newPerspectiveDef = new PerspectiveDef();
								setFieldsFromAifAppItemConfig(newPerspectiveDef, cfgElement);
							}
							else
							{
								String msg = new StringBuilder().append("Found duplicate legacy aplication definition in the '").append(extPointRAC)
										.append("' extension point").append("\n").append("in the '").append("aif_app_item")
										.append("' elements.").append("\n").append("This duplicate information will be ignored").append("\n")
										.append("Application ID: ").append(cfgElement.getAttribute("id")).append("\n")
										.append("PerspectiveID : ").append(perspectiveID).append("\n").append("Contributor   : ")
										.append(cfgElement.getContributor().getName()).toString();
								m_logger.error(msg);
							}
						}
						else
						{
							String msg = new StringBuilder().append("Found a perspective ID unknown to Eclipse.\n").append("Defined in the '").append(extPointRAC)
									.append("' extension point").append("\n").append("in the '").append("aif_app_item").append("' elements.")
									.append("\n").append("This invalid information will be ignored").append("\n").append("Application ID: ")
									.append(cfgElement.getAttribute("id")).append("\n").append("PerspectiveID : ")
									.append(perspectiveID).append("\n").append("Contributor   : ").append(cfgElement.getContributor().getName()).toString();
							m_logger.error(msg);
							// Skipping here avoids the listing and the "Unable to form" message
							// for an entry that was already reported.
							continue;
						}
					}
					else if (configElementName.equals("perspective"))
					{
						/* General Perspective Contribution */
						String perspectiveID = cfgElement.getAttribute("id");
						// validate that the primary extension framework has the
						// perspective ID registered
						if (m_map_perspId2EclipsePerspConfig.containsKey(perspectiveID))
						{
							// Create new contribution
							newPerspectiveDef = (PerspectiveDef) m_map_perspId2PerspDef.get(perspectiveID);
							if (newPerspectiveDef == null)
							{
								newPerspectiveDef = new PerspectiveDef();
								setFieldsFromPerspectiveConfig(newPerspectiveDef, cfgElement);
							}
							else
							{
								String msg = new StringBuilder().append("Found duplicate perspective definition in the '").append(extPointRAC)
										.append("' extension point").append("\n").append("in the '").append("perspective")
										.append("' elements.").append("\n").append("This duplicate information will be ignored").append("\n")
										.append("Perspective ID: ").append(perspectiveID).append("\n").append("Contributor   : ")
										.append(cfgElement.getContributor().getName()).toString();
								m_logger.error(msg);
							}
						}
						else
						{
							String msg = new StringBuilder().append("Found a perspective ID unknown to Eclipse.\n").append("Defined in the '").append(extPointRAC)
									.append("' extension point").append("\n").append("in the '").append("perspective").append("' elements.")
									.append("\n").append("This invalid information will be ignored").append("\n").append("PerspectiveID : ").append(perspectiveID)
									.append("\n").append("Contributor   : ").append(cfgElement.getContributor().getName()).toString();
							m_logger.error(msg);
							continue;
						}
					}

					if (newPerspectiveDef != null)
					{
						addPerspectiveDef(newPerspectiveDef);

						if (m_debug_ListPerspectiveContribtors)
						{
							contributionNumber = appendPerspectiveDefInfo(newPerspectiveDef, contributionNumber, sb);
						}
					}
					else
					{
						// 'perspectiveExtension' elements are skipped silently
						if (!configElementName.equals("perspectiveExtension"))
						{
							String msg = new StringBuilder().append("Unable to form a new IPerspectiveDef from information in '").append(extPointRAC)
									.append("' extension point").append("\n").append("in the '").append(configElementName).append("' elements.").append("\n")
									.append("Contributor   : ").append(cfgElement.getContributor().getName()).toString();
							m_logger.error(msg);
						}
					}
				}
				catch (Exception e)
				{
					m_logger.error(e.getLocalizedMessage(), e);
				}
			}

			if (m_debug_ListPerspectiveContribtors)
			{
				m_logger.info("extPointID: " + extPointRAC + "\n" + sb.toString());
			}

		}

	}

	/**
	 * Loaded only when m_debug_ValidateOldVsNew is set; it feeds only validateTaskPaneDefData.
	 */
	private void loadTaskPaneDefMap()
	{
		IExtensionPoint taskPaneEP = Platform.getExtensionRegistry().getExtensionPoint("com.teamcenter.rac.aifrcp.ApplicationTaskPane");
		for (IConfigurationElement cfgElement : taskPaneEP.getConfigurationElements())
		{
			try
			{
				String elementName = cfgElement.getName();
				if (elementName.equals("ApplicationTaskPane"))
				{
					// Task pane elements use the upper-case "ID" attribute.
					String taskPaneId = cfgElement.getAttribute("ID");
					m_map_taskPaneId2TaskPaneConfig.put(taskPaneId, cfgElement);
				}
			}
			catch (Exception e)
			{
				m_logger.error(e.getLocalizedMessage(), e);
			}
		}
	}

	/**
	 * Save the known set of perspective meta data to this plug-in instance information location
	 */
	private void persist()
	{
		File propertiesFile = new File(AifrcpPlugin.getDefault().getStateLocation().toFile(), PROPERTIES_FILE_NAME);
		Properties props = new Properties();
		// The ID list and each definition's own properties go into one file, which replaces the
		// previous file.
		props.put(PROP_NAME_PERSPECTIVES, getPerspectiveDefIDs());
		for (IPerspectiveDef psDef : m_map_perspId2PerspDef.values())
		{
			((PerspectiveDef) psDef).persistToProperties(props);
		}
		OutputStream out = null;
		try
		{
			out = new FileOutputStream(propertiesFile);
			// A write failure is only logged, so deactivate still goes on to clear the maps.
			props.store(out, "IPerspectiveDescriptor Meta Data");
		}
		catch (IOException e)
		{
			m_logger.error(e.getLocalizedMessage(), e);
		}
		finally
		{
			if (out != null)
			{
				try
				{
					out.close();
				}
				catch (IOException e)
				{
					m_logger.error(e.getLocalizedMessage(), e);
				}
			}
		}
	}

	/**
	 * Logs only when the two values differ.
	 */
	private void reportVarience(String value1, String value2, String nameOfVariant, String perspID, String appID, String nameOfDefinditionSide)
	{
		// Report a discrepancy
		if (!Utilities.isEqual(value1, value2))
		{
			StringBuilder sb = new StringBuilder().append("Mismatch: ").append(nameOfVariant).append("\n").append("value 1: ").append(value1).append("\n")
					.append("value 2: ").append(value2).append("\n").append("PersID: ").append(perspID).append("\n").append("AppID: ").append(appID).append("\n")
					.append("Defined in: ").append(nameOfDefinditionSide);
			m_logger.info(sb.toString());
		}
	}

	/**
	 * Monitor the workbench for the current part and make its perspective definition current when activated. This is
	 * done to bridge the classic rich client application model and the Eclipse perspective model.
	 * 
	 * @param aPartRef Eclipse workbench part reference
	 * @param immediateUIUpdate When true the classic application display event is fired immediately, otherwise later
	 */
	private void setCurrentPerspectiveDefFromPart(IWorkbenchPartReference aPartRef, boolean immediateUIUpdate)
	{
		// getPart(false) does not instantiate the part. When it returns null the current
		// definition is left unchanged and no events fire.
		IWorkbenchPart part = aPartRef.getPart(false);		// May return null
		if (part != null)
		{
			// First: try to pull an AbstractAIFUIApplication from the part
			// Second: use the AbstractAIFUIApplication ID to try to find a suitable matching perspective ID (classic aif_app_item)
			// Third: otherwise use the active perspective
			AbstractAIFUIApplication legacyApp = (AbstractAIFUIApplication) part.getAdapter(AbstractAIFUIApplication.class);
			// The previous legacy app ID is captured before m_currentPerspectiveDef is replaced,
			// so the change test below compares old with new.
			String currLegacyAppID = (m_currentPerspectiveDef == null ? null : m_currentPerspectiveDef.getLegacyAppId());
			if( legacyApp != null )
			{
				// The part's own application takes precedence. Only parts without an
				// AbstractAIFUIApplication adapter fall back to the active perspective.
				m_currentPerspectiveDef = (PerspectiveDef) findByLegacyAppId(legacyApp.getApplicationId());
			}
			else
			{
				m_currentPerspectiveDef = (PerspectiveDef) findByPerspective(PlatformHelper.getCurrentPerspective());
			}
			
			// Now test to see if we need to change up the application/DBA ID
			if (!Utilities.isEqual(currLegacyAppID, (m_currentPerspectiveDef == null ? null : m_currentPerspectiveDef.getLegacyAppId())))
			{
				boolean displayModelFired = false;
				if (legacyApp != null)
				{
					// Set as soon as a legacy app is present, even if firing the Display event
					// then throws.
					displayModelFired = true;
					try
					{
						if (immediateUIUpdate)
						{
							ClientEventDispatcher.fireEventNow(this, "com/teamcenter/rac/application/Display", AbstractAIFUIApplication.class, legacyApp);
						}
						else
						{
							ClientEventDispatcher.fireEventLater(this, "com/teamcenter/rac/application/Display", AbstractAIFUIApplication.class, legacyApp);
						}
					}
					catch (Exception e)
					{
						Logger logger = Logger.getLogger(PerspectiveDefService.class);
						logger.error(e.getLocalizedMessage(), e);
					}
				}

				if (m_debug_ListCurrentPerspDefChanges)
				{
					Logger.getLogger(PerspectiveDefService.class).info("Making Current:\n" + "App  : " + legacyApp + "\n" + "Persp: " + m_currentPerspectiveDef);
				}

				// Always queued for later, whatever immediateUIUpdate says. displayModelFired
				// tells listeners whether a Display event was also sent.
				ClientEventDispatcher.fireEventLater(this, "com/teamcenter/rac/aifrcp/PerspectiveDef/UseChanged/Current", IPerspectiveDef.class, m_currentPerspectiveDef, Boolean.class, displayModelFired);
			}
		}

	}

	/**
	 * Sets the displayMode of {@code def} by resolving the String value into a integer field value
	 * 
	 * @param def
	 *            IPerspectiveDef for which to update
	 * @param displayModeAsString
	 *            String value indicating the categorization of perspective
	 * @see IPerspectiveDef#getDisplayMode()
	 */
	private void setDisplayModeByValue(IPerspectiveDef def, String displayModeAsString)
	{
		int dispMode = getDisplayModeValue(displayModeAsString);
		def.setDisplayMode(dispMode);
	}

	/**
	 * Extract the appropriate data from the provided {@code aif_app_item} configuration element found in Eclipse
	 * extension points
	 * 
	 * @param perspectiveDef
	 *            IPerspectiveDef to update
	 * @param aifAppItenDef
	 *            The IConfigurationElement to extract from
	 */
	private void setFieldsFromAifAppItemConfig(PerspectiveDef perspectiveDef, IConfigurationElement aifAppItenDef)
	{
		try
		{
			perspectiveDef.setLegacyAppId(aifAppItenDef.getAttribute("id"));
			perspectiveDef.setLabel(aifAppItenDef.getAttribute("name"));
			perspectiveDef.setTooltip(aifAppItenDef.getAttribute("tooltip"));
			perspectiveDef.setTaskPaneId(aifAppItenDef.getAttribute("taskpaneID"));
			perspectiveDef.setLegacyAppClassName(aifAppItenDef.getAttribute("class"));

			// Assign the indicated 'icon' to all new icon attributes
			String iconName = aifAppItenDef.getAttribute("icon");
			// The single legacy "icon" is used for all three icon sizes.
			perspectiveDef.setIconName32(iconName);
			perspectiveDef.setIconName16(iconName);
			perspectiveDef.setIconName24(iconName);

			perspectiveDef.setId(aifAppItenDef.getAttribute("perspective_id"));
			// Marks this as the default definition for its legacy app, which is what
			// findByLegacyAppId requires.
			perspectiveDef.setLegacyAppDefault(true);

			// Default the display mode to the tertiary category
			String dispModeString = aifAppItenDef.getAttribute("displayMode");
			// A missing mode is treated as "Tertiary", which gives 3.
			if (dispModeString == null)
			{
				dispModeString = MODE_STRING_TERYIARY;
			}
			setDisplayModeByValue(perspectiveDef, dispModeString);

			perspectiveDef.setPluginName(aifAppItenDef.getContributor().getName());

			String ordinality = aifAppItenDef.getAttribute("ordinality");
			setOrdinalityByValue(perspectiveDef, ordinality);
		}
		catch (InvalidRegistryObjectException e)
		{
			// After an exception the definition keeps whatever fields were set, and the caller
			// still adds it.
			String msg = "Exception";
			m_logger.error(msg, e);
		}
		catch (Exception e)
		{
			String msg = "Exception";
			m_logger.error(msg, e);
		}
	}

	/**
	 * Extract the appropriate data from the provided {@code perspective} configuration element found in Eclipse
	 * extension points
	 * 
	 * @param perspectiveDef
	 *            IPerspectiveDef to update
	 * @param perspectiveExtConfigElement
	 *            The IConfigurationElement to extract from
	 */
	private void setFieldsFromEclipsePerspectiveConfig(PerspectiveDef perspectiveDef, IConfigurationElement perspectiveExtConfigElement)
	{
		try
		{
			// Only the plugin, ID, label and icons are taken. The other fields stay as the new
			// PerspectiveDef has them.
			perspectiveDef.setPluginName(perspectiveExtConfigElement.getContributor().getName());
			perspectiveDef.setId(perspectiveExtConfigElement.getAttribute("id"));
			perspectiveDef.setLabel(perspectiveExtConfigElement.getAttribute("name"));
			String iconName = perspectiveExtConfigElement.getAttribute("icon");
			perspectiveDef.setIconName16(iconName);
			perspectiveDef.setIconName32(iconName);
			perspectiveDef.setIconName24(iconName);
		}
		catch (InvalidRegistryObjectException e)
		{
			m_logger.error(e.getLocalizedMessage(), e);
		}
		catch (Exception e)
		{
			m_logger.error(e.getLocalizedMessage(), e);
		}
	}

	/**
	 * Extract the appropriate data from the provided {@code perspective} configuration element found in Eclipse
	 * extension points
	 * 
	 * @param perspectiveDef
	 *            IPerspectiveDef to update
	 * @param perspectiveExtConfigElement
	 *            The IConfigurationElement to extract from
	 */
	private void setFieldsFromPerspectiveConfig(PerspectiveDef perspectiveDef, IConfigurationElement perspectiveExtConfigElement)
	{
		try
		{
			perspectiveDef.setPluginName(perspectiveExtConfigElement.getContributor().getName());
			perspectiveDef.setId(perspectiveExtConfigElement.getAttribute("id"));
			// This element uses "label", whereas the plain Eclipse perspective element uses
			// "name".
			perspectiveDef.setLabel(perspectiveExtConfigElement.getAttribute("label"));
			perspectiveDef.setTooltip(perspectiveExtConfigElement.getAttribute("tooltip"));
			perspectiveDef.setIconName16(perspectiveExtConfigElement.getAttribute("icon16"));
			perspectiveDef.setIconName32(perspectiveExtConfigElement.getAttribute("icon32"));
			perspectiveDef.setIconName24(perspectiveExtConfigElement.getAttribute("icon24"));
			perspectiveDef.setTaskPaneId(perspectiveExtConfigElement.getAttribute("taskpaneID"));
			perspectiveDef.setDescription(perspectiveExtConfigElement.getAttribute("description"));
			perspectiveDef.setLegacyAppId(perspectiveExtConfigElement.getAttribute("legacyAppId"));
			perspectiveDef.setLegacyAppClassName(perspectiveExtConfigElement.getAttribute("legacyAppClass"));
			String trueFalse = perspectiveExtConfigElement.getAttribute("isLegacyAppDefault");
			// parseBoolean gives true only for "true" in any letter case. A missing attribute
			// gives false.
			perspectiveDef.setLegacyAppDefault(Boolean.parseBoolean(trueFalse));

			// Extract the context IDs and add them to the list of referenced
			// values
			IConfigurationElement[] ctxRefElements = perspectiveExtConfigElement.getChildren("contextRef");
			// Context IDs keep their declared order, which alignContexts follows when building the
			// activation tree.
			for (IConfigurationElement ce : ctxRefElements)
			{
				perspectiveDef.addReferencedContextID(ce.getAttribute("id"));
			}

			// The fallbacks run after the explicit attributes and after setId, so they fill only
			// values still missing.
			String applicationId = perspectiveDef.getLegacyAppId();
			assureLabel(perspectiveDef, applicationId);
			assureTooltip(perspectiveDef, applicationId);
			assureTaskPaneID(perspectiveDef, applicationId);
			assureDisplayMode(perspectiveDef, applicationId, perspectiveExtConfigElement);
			assureOrdinality(perspectiveDef, applicationId, perspectiveExtConfigElement);
		}
		catch (InvalidRegistryObjectException e)
		{
			m_logger.error(e.getLocalizedMessage(), e);
		}
		catch (Exception e)
		{
			m_logger.error(e.getLocalizedMessage(), e);
		}
	}

	/**
	 * Sets the ordinality of {@code def} and handles possible conversion of String to numeric value
	 * 
	 * @param def
	 *            IPerspectiveDef to update
	 * @param ordinalityAsString
	 *            ordinality String to convert into a numeric equivalent
	 * @see IPerspectiveDef#getOrdinality()
	 */
	private void setOrdinalityByValue(PerspectiveDef def, String ordinalityAsString)
	{
		// A null or non-numeric string gives Integer.MAX_VALUE. For example, "12" gives 12, while
		// " 12" and "x" give MAX_VALUE because valueOf does not trim.
		int ordinalityValue = Integer.MAX_VALUE;
		if (ordinalityAsString != null)
		{
			try
			{
				ordinalityValue = Integer.valueOf(ordinalityAsString);
			}
			catch (NumberFormatException e)
			{
				ordinalityValue = Integer.MAX_VALUE;
			}
		}
		def.setOrdinality(ordinalityValue);
	}

	/**
	 * Debug-only consistency check. It only logs, and changes no definition.
	 */
	private void validateLegacyAppItemData()
	{
		// Discover deltas in the new vs. old metadata contributions

		// Validate that every defined legacy application has a corresponding
		// perspective definition and that the data within both holds
		// the same values
		for (Map.Entry<String, IConfigurationElement> entry : m_map_appId2ItemConfig.entrySet())
		{
			String appID = entry.getKey();
			IConfigurationElement aifAppItem = entry.getValue();
			String definedInSide = entry.getValue().getContributor().getName();

			// FILTER: Ignore the 'com.teamcenter.rac.incubator' contributions
			if (definedInSide.equals("com.teamcenter.rac.incubator"))
				continue;

			// Falls back to a lookup by perspective_id when no default definition claims the app
			// ID.
			IPerspectiveDef aifAppItemPerspectiveDef = findByLegacyAppId(appID);
			if (aifAppItemPerspectiveDef == null)
			{
				// Check to see if perspective exists with just the perspective
				// ID
				aifAppItemPerspectiveDef = findByPerspectiveId(aifAppItem.getAttribute("perspective_id"));
				if (aifAppItemPerspectiveDef == null)
				{
					StringBuilder sb = new StringBuilder().append("Legacy 'aif_app_item' missing corresponding 'perspectiveDef'").append("\n").append("AppID: ")
							.append(appID).append("\n").append("Defined in: ").append(definedInSide);
					m_logger.info(sb.toString());
				}
				else
				{
					StringBuilder sb = new StringBuilder().append("Legacy 'aif_app_item' HAS A corresponding 'perspectiveDef'").append("...but it is not the 'default'")
							.append("\n").append("AppID: ").append(appID).append("\n").append("Defined in: ").append(definedInSide);
					m_logger.info(sb.toString());
				}
			}

			// Go ahead and compare
			if (aifAppItemPerspectiveDef != null)
			{
				String perspectiveDefID = aifAppItemPerspectiveDef.getId();
				// New data is contained in m_map_perspId2PerspDef
				// Old data is contained as the values to m_map_appId2ItemConfig
				// keys

				// icon
				reportVarience(aifAppItemPerspectiveDef.getIconName32(), aifAppItem.getAttribute("icon"), "icon", perspectiveDefID, appID,
						definedInSide);

				// label
				reportVarience(aifAppItemPerspectiveDef.getLabel(), aifAppItem.getAttribute("name"), "label", perspectiveDefID, appID,
						definedInSide);

				// toolTip
				reportVarience(aifAppItemPerspectiveDef.getTooltip(), aifAppItem.getAttribute("tooltip"), "tooltip", perspectiveDefID, appID,
						definedInSide);

				// class
				reportVarience(aifAppItemPerspectiveDef.getLegacyAppClassName(), aifAppItem.getAttribute("class"), "class", perspectiveDefID,
						appID, definedInSide);

				// taskpaneId
				String newTaskPaneId = aifAppItemPerspectiveDef.getTaskPaneId();
				String oldTaskPaneId = aifAppItem.getAttribute("taskpaneID");
				if (oldTaskPaneId == null || oldTaskPaneId.isEmpty())
				{
					// Mirrors the "DefaultTaskPane" fallback in assureTaskPaneID.
					oldTaskPaneId = "DefaultTaskPane";
				}
				reportVarience(newTaskPaneId, oldTaskPaneId, "taskpaneID", perspectiveDefID, appID, definedInSide);

				// display mode...the translation from String 'Primary'
				int newDisplayMode = aifAppItemPerspectiveDef.getDisplayMode();
				// The legacy string goes through the same mapping, so "Primary" and 1 compare as
				// equal.
				int oldDisplayMode = getDisplayModeValue(aifAppItem.getAttribute("displayMode"));
				reportVarience(Integer.toString(newDisplayMode), Integer.toString(oldDisplayMode), "displayMode", perspectiveDefID, appID, definedInSide);

				// ordinality
				int newOrdinality = aifAppItemPerspectiveDef.getOrdinality();
				int oldOrdinality = getOrdinalityValue(aifAppItem.getAttribute("ordinality"));
				reportVarience(Integer.toString(newOrdinality), Integer.toString(oldOrdinality), "ordinality", perspectiveDefID, appID, definedInSide);
			}
		}

		// Validate that every com.teamcenter.rac.aifrcp.perspectiveDefs
		// definitions has a corresponding Legacy Aplication Definition
		for (Map.Entry<String, IPerspectiveDef> entry : m_map_perspId2PerspDef.entrySet())
		{
			PerspectiveDef perspectiveDef = (PerspectiveDef) entry.getValue();
			String legacyAppId = perspectiveDef.getLegacyAppId();
			String definedInSide = perspectiveDef.getPluginName();

			// Definitions without a legacy app ID are not checked against the legacy items.
			if (legacyAppId != null && !m_map_appId2ItemConfig.containsKey(legacyAppId))
			{
				StringBuilder sb = new StringBuilder().append("New 'perspectiveDef' missing corresponding Legacy 'aif_app_item'").append("\n").append("AppID: ")
						.append(legacyAppId).append("\n").append("Defined in: ").append(definedInSide);
				m_logger.info(sb.toString());
			}

			// Ensure referenced context IDs exists
			List<String> contextIds = perspectiveDef.getReferencedContextIDs();
			for (String ctxID : contextIds)
			{
				if (!m_map_ctxId2ContextConfig.containsKey(ctxID))
				{
					StringBuilder sb = new StringBuilder().append("New 'perspectiveDef' missing corresponding context ID").append("\n").append("AppID: ")
							.append(legacyAppId).append("\n").append("CtxID: ").append(ctxID).append("\n").append("Defined in: ").append(definedInSide);
					m_logger.info(sb.toString());
				}
			}
		}

	}

	// validate TaskPaneIDs

	private void validateTaskPaneDefData()
	{
		// Traverse and validate PerspectiveDef references against the Task Pane
		// maps
		StringBuilder sb = new StringBuilder();

		// Starts with every known task pane ID and removes each one referenced; what remains is
		// unused.
		Set<String> unusedTaskPaneDefMap = new HashSet<String>(m_map_taskPaneId2TaskPaneConfig.keySet());
		for (Map.Entry<String, IPerspectiveDef> entry : m_map_perspId2PerspDef.entrySet())
		{
			String perspId = entry.getKey();
			IPerspectiveDef perspDef = entry.getValue();
			String taskPaneId = perspDef.getTaskPaneId();
			if (m_map_taskPaneId2TaskPaneConfig.get(taskPaneId) == null)
			{
				// This is an error...let's log it
				sb.append("Perspective references missing TaskPaneID").append("\n");
				sb.append("PerspID     : ").append(perspId).append("\n");
				sb.append("TaskPaneID  : ").append(taskPaneId).append("\n");
				sb.append("Defined in  : ").append(perspDef.getPluginName()).append("\n");
				sb.append("\n");
			}
			// Remove the from the map SET of unused taskPaneIDs keys
			unusedTaskPaneDefMap.remove(taskPaneId);
		}

		if (!unusedTaskPaneDefMap.isEmpty())
		{
			sb.append("Unused TaskPaneIDs").append("\n");
			for (String key : unusedTaskPaneDefMap)
			{
				sb.append("TaskPaneID     : ").append(key).append("\n");
			}
		}

		if (sb.length() > 0)
		{
			m_logger.info(sb.toString());
		}
	}

	/**
	 * Debug listener that logs contexts deactivated and activated between the previous and current
	 * active sets.
	 */
	private class IC_ContextManagerListener implements IContextManagerListener
	{

		@Override
		public void contextManagerChanged(final ContextManagerEvent event)
		{
			StringBuilder sb = new StringBuilder();

			if (event.isActiveContextsChanged())
			{
				Set<?> currentActivatedCtxIDs = event.getContextManager().getActiveContextIds();
				Set<?> previouslyActivatedCtxIDs = event.getPreviouslyActiveContextIds();
				sb.append("PrevSize: ").append(previouslyActivatedCtxIDs.size()).append(" CurrSize: ").append(currentActivatedCtxIDs.size());

				// log the deactivation
				for (Object ctxID : previouslyActivatedCtxIDs)
				{
					// Just check if the known current actived CTX IDs contain
					// the given ctx
					if (!currentActivatedCtxIDs.contains(ctxID))
					{
						sb.append("\n");
						sb.append("Deactivated: ").append(ctxID);
					}
				}

				// log the activation
				for (Object ctxID : currentActivatedCtxIDs)
				{
					if (!previouslyActivatedCtxIDs.contains(ctxID))
					{
						sb.append("\n");
						sb.append("Activated  : ").append(ctxID);
					}
				}
				m_logger.info(sb.toString());
			}
		}
	}

}
