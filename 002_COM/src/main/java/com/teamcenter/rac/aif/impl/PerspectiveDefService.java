/*
 * Builds and keeps a table of perspective definitions keyed by Eclipse perspective ID. The sources
 * are Eclipse perspectives and contexts, aif_app_item and perspective elements from two
 * application extension points, and a per-locale properties file in the plugin state location.
 * activate() has to run first: it fills the raw configuration maps before any definitions are
 * built, because the definition loaders check perspective IDs against those maps and take fallback
 * attributes from them. addPerspectiveDef keeps the first definition stored for an ID. Afterwards,
 * workbench events arrive in handleEvent, which tracks the current definition, turns on its
 * referenced contexts and their parents while turning off contexts it turned on earlier, and fires
 * client events. deactivate() writes every definition back to the properties file and then clears
 * all maps.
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

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Properties;
import java.util.Set;
import java.util.StringTokenizer;

import org.apache.log4j.Logger;
import org.eclipse.core.commands.contexts.Context;
import org.eclipse.core.commands.contexts.ContextManagerEvent;
import org.eclipse.core.commands.contexts.IContextManagerListener;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtensionPoint;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.InvalidRegistryObjectException;
import org.eclipse.core.runtime.Platform;
import org.eclipse.ui.IPerspectiveDescriptor;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.IWorkbenchPartReference;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.contexts.IContextActivation;
import org.eclipse.ui.contexts.IContextService;
import org.osgi.service.event.Event;
import org.osgi.service.event.EventHandler;

public class PerspectiveDefService implements IPerspectiveDefService, EventHandler {

	/*
	 * Mode Strings used for table in the ui 
	 * Or in the 'displayMode' attribute in the extension definition
	 */
	public static final String MODE_STRING_PRIMARY = "Primary";
	public static final String MODE_STRING_SECONDARY = "Secondary";
	/**
	 * getDisplayModeValue maps this to mode 3. It is also written in when an aif_app_item gives no
	 * displayMode, which yields the same 3 that any unrecognized string or null would.
	 */
	private static final String MODE_STRING_TERYIARY = "Tertiary";

	private static final String PROPERTIES_FILE_NAME = "perspectiveDef.properties";
	/**
	 * Property key for the comma-separated list of perspective IDs. persist writes it and
	 * loadPerspDefFromPersistence reads it; each definition writes its own other properties.
	 */
	private static final String PROP_NAME_PERSPECTIVES = "PERSPECTIVES";

	/**
	 * The definition picked by the last part or perspective activation, or null when nothing
	 * matched. getLegacyApplication uses it when passed null, and setCurrentPerspectiveDefFromPart
	 * compares its legacy app ID with the new one to detect a change.
	 */
	private PerspectiveDef m_currentPerspectiveDef;
	
    
    /*
     * Diagnostic Flags
     * m_debug_*
     */
	private boolean m_debug_ListContextMangerActivity = false;
	/**
	 * When true, both extension point loaders build and log a numbered summary of each definition
	 * they create, through appendPerspectiveDefInfo.
	 */
	private boolean m_debug_ListPerspectiveContribtors = false;
	/**
	 * When true, activate also fills the task pane map and runs validateLegacyAppItemData, which
	 * only logs mismatches between aif_app_item elements and definitions.
	 */
	private boolean m_debug_ValidateOldVsNew = false; 
	/**
	 * When true, setCurrentPerspectiveDefFromPart logs the app and definition each time the legacy
	 * app ID changes.
	 */
	private boolean m_debug_ListCurrentPerspDefChanges = false;
    
    /*
     * Data gathering flags
     * m_*
     */
	private boolean m_includeLegacyExtentionPoint = true;

	/*
	 * Maps sources of information into working maps
	 */
	private final Map<String, IConfigurationElement> 	m_map_appId2ItemConfig = new HashMap<String, IConfigurationElement>();
	/**
	 * Eclipse context elements by id. alignContexts follows parentId chains through it, and
	 * validation checks referenced contexts against it.
	 */
	private final Map<String, IConfigurationElement> 	m_map_ctxId2ContextConfig = new HashMap<String, IConfigurationElement>();
	/**
	 * Eclipse perspective elements by id. Definitions from the application extension points are
	 * dropped unless their perspective ID is a key here, and loadPerspDefFromEclipseExtensionPoint
	 * creates a fallback definition for every key not already covered.
	 */
	private final Map<String, IConfigurationElement> 	m_map_perspId2EclipsePerspConfig = new HashMap<String, IConfigurationElement>();
	
	/*
	 * Adaptation of sources of data into the D in DMV
	 */
	private final Map<String, IPerspectiveDef>   		m_map_perspId2PerspDef = new HashMap<String, IPerspectiveDef>();
	
	/*
	 * For only for diagnostic purposes
	 */
	private final Map<String, IConfigurationElement>	m_map_taskPaneId2TaskPaneConfig = new HashMap<String, IConfigurationElement>(); 

	/*
	 * Keep track of the context activation
	 * So they can be removed when no longer needed
	 */
	private Map<String, IContextActivation> 			m_mapCtxID2CtxActivation = new HashMap<String, IContextActivation>();

	/**
	 * Order matters. The three raw maps must be filled before the loaders, because
	 * loadPerspDefFromRACExtensionPoint rejects IDs missing from the Eclipse perspective map and
	 * the assure helpers read the legacy item map. Since addPerspectiveDef keeps the first
	 * definition per ID, perspectiveDefs entries win over legacy application entries, and those
	 * win over plain Eclipse perspectives. An exception at any step skips all later steps and is
	 * only logged.
	 */
	public void activate() {
		try {
			/*
			 * Takes two loops.  First, collect all the Eclipse definitions
			 */
			loadEclipsePerspectiveMap();
			loadEclipseContextMap();
			loadLegacyAppItemMap();
				
			/*
			 * Don't build a map unless it is being used for diagnostic purposes
			 */
			if (m_debug_ValidateOldVsNew) {
				loadTaskPaneDefMap();
			}
			
			/*
			 * Next, collect all the perspectiveDefs
			 */
			loadPerspDefFromRACExtensionPoint("com.teamcenter.rac.aifrcp.perspectiveDefs");
									
			// Legacy aif_app_item elements become definitions only for perspective IDs the
			// perspectiveDefs point did not already claim; those it did claim are logged as
			// duplicates.
			if (m_includeLegacyExtentionPoint) {
				loadPerspDefFromRACExtensionPoint("com.teamcenter.rac.aifrcp.application");
			}
			
			// Runs last among the extension loaders, so it only covers Eclipse perspectives that
			// have no definition yet.
			loadPerspDefFromEclipseExtensionPoint();
			
			if (m_debug_ValidateOldVsNew) {
				validateLegacyAppItemData();
			}
			
			/*
			 * Then load items from persistence.
			 * These may be loading items not in extension points
			 */
			loadPerspDefFromPersistence();
			
		} catch (Exception e) {
			Logger.getLogger(PerspectiveDefService.class).error(e.getLocalizedMessage(), e);
		}		

	}

	/**
	 * Example: a Save As copy labelled "Layout B", whose legacy app ID has "Viewer" as its default
	 * definition, yields "Layout B [Viewer]". The default definition "Viewer" itself yields just
	 * "Viewer", because the bracket is added only when the two IDs differ.
	 */
	@Override
	public String buildCompositePerspectiveLabel(IPerspectiveDescriptor inPerspectiveDescriptor, boolean includeDBAInfo) {
		
		IPerspectiveDef perspectiveDef;
		StringBuilder sb = new StringBuilder();		

		perspectiveDef = findByPerspective(inPerspectiveDescriptor);
		if (perspectiveDef != null) {	
			
			sb.append(perspectiveDef.getLabel());
			
			String legacyAppID = perspectiveDef.getLegacyAppId();
			if (legacyAppID != null) {
				IPerspectiveDef legacyAppPerspectiveDef = findByLegacyAppId(legacyAppID);
				if (legacyAppPerspectiveDef != null && !legacyAppPerspectiveDef.getId().equals(perspectiveDef.getId())) {
					sb.append(" [").append(legacyAppPerspectiveDef.getLabel()).append("]");  
				}
			}
			// DBA privilege text is appended directly after the label, with no separator.
			if (includeDBAInfo) {
				if (perspectiveDef.getDBAPrivilegeInfo() != null) {
					sb.append(perspectiveDef.getDBAPrivilegeInfo());
				}
			}
		} else {
			// Perspectives with no definition fall back to the Eclipse descriptor's own label.
			sb.append(inPerspectiveDescriptor.getLabel());
		}
		return sb.toString();
	}
	
	/**
	 * The definition is returned even when it has no ID and so was not stored; lookups by ID will
	 * then not find it. Unlike addPerspectiveDef, this path does not call updateRegistry.
	 */
	@Override
	public IPerspectiveDef createPerspectiveDefFromRegistry(Registry inReg, String entryName) {
		PerspectiveDef perspectiveDef = new PerspectiveDef();
		perspectiveDef.setFieldsFromRegistry(inReg, entryName);
		// This puts the definition directly, replacing any existing one with the same ID, unlike
		// addPerspectiveDef which keeps the first. A definition read from a registry names no
		// perspective; as in addPerspectiveDef, one without an ID is not stored under a perspective ID.
		if (perspectiveDef.getId() != null) {
			m_map_perspId2PerspDef.put(perspectiveDef.getId(), perspectiveDef);
		}
		return perspectiveDef;
	}
	
	/**
	 * Persists before clearing, because persist reads the definition map. Calling this before
	 * activate would replace the file with an empty PERSPECTIVES list. The activation map is
	 * cleared without calling deactivateContext on its handles.
	 */
	public void deactivate() {
		persist();
		//
		// Clean up collections
		//
		m_map_taskPaneId2TaskPaneConfig.clear();
		m_map_appId2ItemConfig.clear();
		m_map_ctxId2ContextConfig.clear();
		m_map_perspId2EclipsePerspConfig.clear();
		m_map_perspId2PerspDef.clear();
		m_mapCtxID2CtxActivation.clear();
		
	}

	/**
	 * Linear scan over all definitions. Only definitions flagged as their legacy app's default can
	 * match, so Save As clones, which have the flag cleared, are never returned. If several
	 * defaults share one app ID, HashMap iteration order decides which one is returned.
	 */
	@Override
	public IPerspectiveDef findByLegacyAppId(String legacyAppId) {
		if (legacyAppId != null) {
			for (IPerspectiveDef perspectiveDef : m_map_perspId2PerspDef.values()) {
				if (perspectiveDef.isLegacyAppDefault() && legacyAppId.equals(perspectiveDef.getLegacyAppId())) {
					return perspectiveDef;
				}
			}
		}
		return null;
	}

	@Override
	public IPerspectiveDef findByPerspective(IPerspectiveDescriptor perspectiveDescriptor) {
		// A null descriptor yields null without a map lookup.
		return perspectiveDescriptor == null ? null : findByPerspectiveId(perspectiveDescriptor.getId());
	}

	@Override
	public IPerspectiveDef findByPerspectiveId(String perspectiveId) {
		// 
		// Look up an Perspective Definition in a map first
		// Old style are included in the same map
		// 
		return findInMapByPerspectiveId(perspectiveId);
	}

	/**
	 * Returns the map's live values view, so definitions added later, such as Save As clones, show
	 * up in it.
	 */
	@Override
	public Collection<IPerspectiveDef> getAllPerspectiveDefs() {
		return m_map_perspId2PerspDef != null ? m_map_perspId2PerspDef.values() : null;
	}

	@Override
	public Collection<String> getAllPerspectiveIds() {
		return m_map_perspId2PerspDef.keySet();
	}

	/**
	 * Collects definitions whose display mode is 3. For definitions whose mode went through
	 * getDisplayModeValue, that covers an explicit Tertiary as well as a missing or unrecognized
	 * displayMode string.
	 */
	@Override
	public List<IPerspectiveDef> getAllTertiaryDisplayMode() {
		List<IPerspectiveDef> list = new ArrayList<IPerspectiveDef>();
		for (IPerspectiveDef perspectiveDef : m_map_perspId2PerspDef.values()) {
			// 3 is the tertiary display mode
			if (perspectiveDef.getDisplayMode() == 3) {
				list.add(perspectiveDef);
			}
		}
		return list;
	}
	
	
	/**
	 * A null argument means the current definition. The OSGi service is looked up with the
	 * definition's service filter and returned only if it is also an AbstractAIFApplication. A
	 * definition without a legacy app ID always yields null.
	 */
	@Override
	public AbstractAIFApplication getLegacyApplication(IPerspectiveDef inPerspectiveDef) {
		AbstractAIFApplication legacyApp = null;
		if (inPerspectiveDef == null) {
			inPerspectiveDef = m_currentPerspectiveDef;
		}
		if (inPerspectiveDef != null) {
			String legacyAppID = inPerspectiveDef.getLegacyAppId();
			if (legacyAppID != null) {
				IAspectUIService aspectUIService = (IAspectUIService) OSGIUtil.getService(AifrcpPlugin.getDefault(), IAspectUIService.class, inPerspectiveDef.getServiceFilter());
				if (aspectUIService instanceof AbstractAIFApplication) {
					legacyApp = (AbstractAIFApplication) aspectUIService;  
				}
			}
		}
		return legacyApp;
	}
	
	/**
	 * Accepts exactly four workbench topics; any other topic throws IllegalArgumentException, so
	 * the service must be subscribed only to these.
	 */
	@Override
	public void handleEvent(Event inEvent) {

		String topicName = inEvent.getTopic();
		if (topicName.equals("org/eclipse/ui/Part/Activated")) {

			IWorkbenchPartReference inWbPartRef = (IWorkbenchPartReference) inEvent.getProperty(IWorkbenchPartReference.class.getName());
			// The definition is resolved from the part: the legacy app's default definition, or
			// else the current perspective's. Contexts are realigned on every part activation,
			// even when the definition did not change.
			setCurrentPerspectiveDefFromPart(inWbPartRef, false);
			alignContexts(m_currentPerspectiveDef);

		} else if (topicName.equals("org/eclipse/ui/Perspective/Activated")) {

			// Replaces the current definition directly. It is null for perspectives with no
			// definition, in which case alignContexts does nothing and the Active event carries
			// null.
			m_currentPerspectiveDef = (PerspectiveDef) findByPerspective((IPerspectiveDescriptor) inEvent.getProperty(IPerspectiveDescriptor.class.getName()));
			alignContexts(m_currentPerspectiveDef);
			ClientEventDispatcher.fireEventNow(this, "com/teamcenter/rac/aifrcp/PerspectiveDef/UseChanged/Active", IPerspectiveDef.class, m_currentPerspectiveDef);
			
		} else if (topicName.equals("org/eclipse/ui/Perspective/SavedAs")) {

			// The ":old" suffixed property holds the perspective that was copied; the plain key
			// holds the new copy.
			IPerspectiveDescriptor oldPerspectiveDescriptor = (IPerspectiveDescriptor) inEvent.getProperty(IPerspectiveDescriptor.class.getName() + ":old");
			IPerspectiveDescriptor newPerspectiveDescriptor = (IPerspectiveDescriptor) inEvent.getProperty(IPerspectiveDescriptor.class.getName());

			// A Save As that keeps the label is ignored: no clone is made and no event fires.
			if (newPerspectiveDescriptor.getLabel().equals(oldPerspectiveDescriptor.getLabel())) {
				return;
			}
			
			IPerspectiveDef oldPerspectiveDef = findByPerspective(oldPerspectiveDescriptor);
			// The clone is keyed by the new descriptor's ID, and an existing definition under that
			// ID is reused instead of being copied again.
			IPerspectiveDef newPerspectiveDef = cloneFromPerspectiveDef(oldPerspectiveDef, newPerspectiveDescriptor);
			ClientEventDispatcher.fireEventNow(this, "com/teamcenter/rac/aifrcp/PerspectiveDef/UseChanged/Active", IPerspectiveDef.class, newPerspectiveDef);
			
		} else if (topicName.equals("org/eclipse/ui/Workbench/PostStartup")) {

			// Installs the logging context listener only when the diagnostic flag is set;
			// otherwise this topic is accepted and ignored.
			if (m_debug_ListContextMangerActivity) {
				IContextService contextService = PlatformUI.getWorkbench().getAdapter(IContextService.class);			
				contextService.addContextManagerListener(new IC_ContextManagerListener());
			}
			
		} else {
			throw new IllegalArgumentException("Unexcepted event: " + inEvent);
		}

	}

	/**
	 * False for a null definition or one with no legacy app ID. Otherwise it is a plain equals
	 * against appId, so a null appId gives false.
	 */
	@Override
	public boolean isTypeOfLegacyApp(IPerspectiveDef perspectiveDef, String appId) {
		if (perspectiveDef != null) {
			String legacyAppID = perspectiveDef.getLegacyAppId();
			if (legacyAppID != null) {
				return legacyAppID.equals(appId);
			}
		}
		return false;
	}

	/**
	 * <p>
	 * This method determines whether an appId matches the given legacy app ID.
	 * </p>
	 */
	@Override
	public boolean isTypeOfLegacyApp(String appId, String legacyAppId) {
		return Utilities.isEqual(appId, legacyAppId);
	}

	/**
	 * A target is of the tested type when it is that very definition, or when its referenced
	 * context IDs include all of the tested definition's. For example, a target referencing [a, b,
	 * c] is of type test referencing [a, b]. A tested definition with no contexts therefore
	 * matches every non-null target, and an unknown tested ID gives false.
	 */
	@Override
	public boolean isTypeOfPerspective(IPerspectiveDef inTarget, String inTestPerspectiveID) {
		
		if (inTarget != null) {
		
			PerspectiveDef target = (PerspectiveDef) inTarget;
			PerspectiveDef testPerspectiveDef = (PerspectiveDef) findByPerspectiveId(inTestPerspectiveID);
			
			if (testPerspectiveDef != null) {
				if (testPerspectiveDef.getId().equals(target.getId())) {
					return true;
				} else {
					if (target.getReferencedContextIDs().containsAll(testPerspectiveDef.getReferencedContextIDs())) {
						return true;
					}
				}
			}
		}
		return false;
	}

	@Override
	public boolean isTypeOfPerspectiveActive(String inTestPerspectiveID) {
		
		boolean isActive = false;
		// Uses the workbench's current perspective rather than m_currentPerspectiveDef, so the
		// answer does not depend on the last event handled.
		IPerspectiveDescriptor currentPerspectiveDescriptor = PlatformHelper.getCurrentPerspective();
		if (currentPerspectiveDescriptor != null) {
			IPerspectiveDef currentPerspectiveDef =  findByPerspective(currentPerspectiveDescriptor);
			if (currentPerspectiveDef != null) {
				isActive = isTypeOfPerspective(currentPerspectiveDef, inTestPerspectiveID);
			}
		}
		return isActive;
	}
	
	/**
	 * Adds only definitions whose ID names an Eclipse perspective, skipping ones built from
	 * persistence or registries for IDs Eclipse does not define. Appends to the caller's
	 * collection without clearing it.
	 */
	@Override
	public void loadAllExtPtDefinedPerspectiveDefs(Collection<IPerspectiveDef> inList) {
		for (IPerspectiveDef perspectiveDef : m_map_perspId2PerspDef.values()) {
			if (m_map_perspId2EclipsePerspConfig.containsKey(perspectiveDef.getId())) {
				inList.add(perspectiveDef);
			}
		}
	}

	/**
	 * First writer wins. A definition whose ID is null or already mapped is dropped without
	 * notice, and updateRegistry is not called for it. Every definition passed in must be a
	 * PerspectiveDef, because of the cast.
	 */
	private void addPerspectiveDef(IPerspectiveDef perspectiveDef) {

		String key = perspectiveDef.getId();
		
		if (key != null) {
			if (!m_map_perspId2PerspDef.containsKey(key)) {
				m_map_perspId2PerspDef.put(key, perspectiveDef);
				((PerspectiveDef) perspectiveDef).updateRegistry();
			} 
		}
	}

	/**
	 * This method enforces that only the active contexts defined in the new
	 * PerspectiveDef are active.
	 * 
	 * When the current perspective is changed, all contexts not in the new
	 * PerspectiveDef are deactivated.
	 * 
	 * @param perspectiveDef
	 */
	private void alignContexts(PerspectiveDef perspectiveDef) {
		
		List<String> contextIDs = new ArrayList<String>();
		List<String> activatedIDs =  new ArrayList<String>();
		List<String> deactivatedIDs =  new ArrayList<String>();
		IContextService contextService = PlatformUI.getWorkbench().getAdapter(IContextService.class);
			
		if (perspectiveDef != null) {
			List<String> perspectiveDefContextFileIDs = perspectiveDef.getReferencedContextIDs();
			if (!perspectiveDefContextFileIDs.isEmpty()) { 
				
				// Expands each referenced context into its chain of ancestors through parentId.
				// For example, a reference to c with parents c to b to a adds c, b, a. The
				// contains check ends a walk on a cycle or when it reaches a context already
				// collected from an earlier reference. A referenced ID missing from the Eclipse
				// context map is skipped, along with its parents.
				List<String> allContextIDs = new ArrayList<String>();
				
				for (String contextID : perspectiveDefContextFileIDs) {
					IConfigurationElement contextElement = m_map_ctxId2ContextConfig.get(contextID);
					
					while (contextElement != null && !allContextIDs.contains(contextID)) {
						allContextIDs.add(contextID);
						String parentID = contextElement.getAttribute("parentId");
						if (parentID != null && !parentID.isEmpty()) {
							contextID = parentID;
							contextElement = m_map_ctxId2ContextConfig.get(contextID);
						} else {
							break;
						}						
					
					}
				}
				// Only contexts this service has not already activated are queued. A context that
				// stays in the tree across a switch therefore keeps its existing activation
				// handle, and contextIDs still lists it so it is not deactivated below.
				for (String contextID : allContextIDs) {
					if (!m_mapCtxID2CtxActivation.containsKey(contextID) && !activatedIDs.contains(contextID)) {
						activatedIDs.add(contextID);
					}
					contextIDs.add(contextID);
				}
			}

			// Make ready to turn off all active contexts not in our context file list.
			
			boolean listContexts = Boolean.getBoolean("aifrcpListApplicationContextActivity");
			
			// Iterates over a copy, so deactivations made inside the loop do not alter the
			// collection being walked. A definition with no contexts leaves contextIDs empty, so
			// every context this service activated is turned off.
			Collection<String> activeContextIDs = new ArrayList<String>(contextService.getActiveContextIds());
			for (String activeContextID : activeContextIDs) {	
				if (!contextIDs.contains(activeContextID)) {
					// Only contexts with a stored handle, meaning ones this service activated, are
					// deactivated. Contexts activated from elsewhere stay active even when they
					// are outside the tree.
					IContextActivation ca = m_mapCtxID2CtxActivation.remove(activeContextID);
									
					if (ca != null) {
						if (listContexts) {
							deactivatedIDs.add(activeContextID);
						}
						contextService.deactivateContext(ca);
					}
				}
			}
			
			// Turn on all contexts required by this perspective						
			
			for (String contextID : activatedIDs) {

				// A context ID with no definition is defined before activation, using the
				// perspective ID as its name and the perspectiveDefs extension point ID as its
				// description.
				Context context = contextService.getContext(contextID);
				if (!context.isDefined()) {
					context.define(perspectiveDef.getId(), "com.teamcenter.rac.aifrcp.perspectiveDefs", null);
				}
				
				IContextActivation contextActivation = contextService.activateContext(contextID);

				// The handle is stored so a later alignment can deactivate exactly this activation
				// and can tell that the context is already on.
				m_mapCtxID2CtxActivation.put(contextID, contextActivation);

			}
			
			if (listContexts) {
				StringBuilder sb = new StringBuilder();
				sb.append("Deactivated Contexts:");
				sb.append("\n");
				if (!deactivatedIDs.isEmpty()) {
					for (String contextId : deactivatedIDs) {
						appendContextInfo(contextId, sb);
					}
				} else {
					sb.append("(none)");
					sb.append("\n");
				}	
				
				sb.append("Activated Contexts:");
				sb.append("\n");
				if (!activatedIDs.isEmpty()) {
					for (String contextId : activatedIDs) {
						appendContextInfo(contextId, sb);
					}
				} else {
					sb.append("(none)");
					sb.append("\n");
				}	
								
				sb.append("Activation Tree:");
				sb.append("\n");
				if (!contextIDs.isEmpty()) {
					for (String contextId : contextIDs) {
						appendContextInfo(contextId, sb);
					}
				} else {
					sb.append("(none)");
					sb.append("\n");
				}	
								
				Logger.getLogger(PerspectiveDefService.class).info(sb.toString());
			}
		} 
	}

	/**
	 * Writes one line per context. The parent is shown only for contexts in the Eclipse context
	 * map, and it prints as null when that context has no parentId.
	 */
	private void appendContextInfo(String ctxId, StringBuilder sb) {
		sb.append("CtxID: ");
		sb.append(ctxId);
		
		IConfigurationElement contextElement = m_map_ctxId2ContextConfig.get(ctxId);
		if (contextElement != null) {
			String parentCtxId = contextElement.getAttribute("parentId");
			sb.append("  ParentID: "); 
			sb.append(parentCtxId);
		}
		sb.append("\n");
		
	}

	/**
	 * Pre-increments so numbering starts at 1, and returns the new count for the caller to pass
	 * back in. For example, index 0 writes "1) " and returns 1.
	 */
	private int appendPerspectiveDefInfo(PerspectiveDef perspectiveDef, int index, StringBuilder sb) {
		sb.append(++index);
		sb.append(") ");
		sb.append("\n");
		sb.append("      Title: ");
		sb.append(perspectiveDef.getLabel());
		sb.append("\n");
		sb.append("Perspective: "); 
		sb.append(perspectiveDef.getId());
		sb.append("\n");
		sb.append("Contributor: ");
		sb.append(perspectiveDef.getPluginName());
		sb.append("\n");
		sb.append(" Legacy App: ");
		sb.append(perspectiveDef.getLegacyAppId());
		sb.append("\n");
		sb.append("  # Ref Ctx: ");
		sb.append(perspectiveDef.getReferencedContextIDs().size());
		sb.append("\n");
		return index;
	}
	
	/**
	 * The element's own displayMode wins; otherwise the aif_app_item with the same legacy app ID
	 * supplies it. If both are missing, null reaches getDisplayModeValue and becomes 3.
	 */
	private void assureDisplayMode(IPerspectiveDef perspectiveDef, String legacyAppId, IConfigurationElement inPerspectiveConfig) {
		
		String displayMode = inPerspectiveConfig.getAttribute("displayMode");
		if (displayMode == null) {		
			if (legacyAppId != null) {
				displayMode = getLegacyAppItemAttribute(legacyAppId, "displayMode");
			}
		}
		setDisplayModeByValue(perspectiveDef, displayMode);
	
	}

	/**
	 * This method will validate that a name has been assigned to perspective
	 * being worked on.
	 * 
	 * The order of naming resolution:
	 * 
	 * 1. Label already assigned to the perspective definition
	 * 2. Name explicitly assigned to item in Legacy app model
	 * 3. Name used for Eclipse title
	 * 4. ID of the perspective
	 * 
	 * @param perspectiveDef
	 * @param legacyAppId
	 */
	private void assureLabel(IPerspectiveDef perspectiveDef, String legacyAppId) {
		
		String label = perspectiveDef.getLabel();
		
		if (label == null) {
			if (legacyAppId != null) {
				label = getLegacyAppItemAttribute(legacyAppId, "name");
			}
			
			if (label == null) {
				label = getEclipsePerspectiveAttribute(perspectiveDef.getId(), "name");
				if (label == null) {
					label = perspectiveDef.getId();
				}
			}
			perspectiveDef.setLabel(label);
		}
	}
	
	/**
	 * Same precedence as the display mode. A missing or non-numeric value ends up as
	 * Integer.MAX_VALUE in setOrdinalityByValue.
	 */
	private void assureOrdinality(PerspectiveDef perspectiveDef, String legacyAppId, IConfigurationElement perspectiveConfig) {
		
		String ordinality = perspectiveConfig.getAttribute("ordinality");
		if (ordinality == null) {		
			if (legacyAppId != null) {
				ordinality = getLegacyAppItemAttribute(legacyAppId, "ordinality");
			}
		}
		setOrdinalityByValue(perspectiveDef, ordinality);
	}
	
	/**
	 * Keeps an existing tooltip. Otherwise it falls back to the legacy item's tooltip and then to
	 * the perspective ID, so the tooltip is never left null; unlike assureLabel, it never reads
	 * the Eclipse perspective element.
	 */
	private void assureTooltip(IPerspectiveDef perspectiveDef, String legacyAppId) {
		
		String tooltip = perspectiveDef.getTooltip();
		
		if (tooltip == null) {
			
			if (legacyAppId != null) {
				tooltip = getLegacyAppItemAttribute(legacyAppId, "tooltip");
			}
			
			if (tooltip == null) {
				tooltip = perspectiveDef.getId();
			}
			
			perspectiveDef.setTooltip(tooltip);
		}
	}

	/**
	 * Reuses any definition already stored under the new descriptor's ID. Otherwise it copies the
	 * base, gives the copy the new ID and the descriptor's label, and clears the legacy default
	 * flag so that findByLegacyAppId keeps returning the base. The copy is stored, so persist
	 * writes it at deactivation and a later session reloads it from the file.
	 */
	private IPerspectiveDef cloneFromPerspectiveDef(IPerspectiveDef inBasePerspectiveDef, IPerspectiveDescriptor inClonePerspectiveDescriptor) {
		PerspectiveDef clonePerspectiveDef = (PerspectiveDef) findByPerspectiveId(inClonePerspectiveDescriptor.getId());
		if (clonePerspectiveDef == null) {
		
			PerspectiveDef basePerspectiveDef = (PerspectiveDef)  inBasePerspectiveDef;		
			clonePerspectiveDef = basePerspectiveDef.clone();		
			clonePerspectiveDef.setId(inClonePerspectiveDescriptor.getId());
			clonePerspectiveDef.setLabel(inClonePerspectiveDescriptor.getLabel());	
			clonePerspectiveDef.setLegacyAppDefault(false);
			addPerspectiveDef(clonePerspectiveDef);
		}
		return clonePerspectiveDef;
	}
	
	private IPerspectiveDef findInMapByPerspectiveId(String perspectiveId) {
		return m_map_perspId2PerspDef.get(perspectiveId);
	}
	
	/**
	 * Comparison is exact and case-sensitive. For example, "Secondary" gives 2, while "secondary"
	 * or null gives 3.
	 */
	private int getDisplayModeValue(String inDisplayModeStr) {
		final int retval;
		
		// 1 = primary, 2 = secondary, 3 = tertiary (also the default)
		if (MODE_STRING_PRIMARY.equals(inDisplayModeStr)) {
			retval = 1;
		} else if (MODE_STRING_SECONDARY.equals(inDisplayModeStr)) {
			retval = 2;
		} else if (MODE_STRING_TERYIARY.equals(inDisplayModeStr)) {
			retval = 3;
		} else {
			retval = 3;
		}
		
		return retval;
		
	}

	/**
	 * Will return null if a value is not defined
	 * 
	 * 
	 * @param aPerspectiveId
	 * @param attributeName
	 * @return
	 */
	private String getEclipsePerspectiveAttribute(String aPerspectiveId, String attributeName) {

		String eclipsePerspectiveAttribute = null;

		if (aPerspectiveId != null) {
	
			IConfigurationElement eclipsePerspectiveElement = getEclipsePerspectiveConfigurationElement(aPerspectiveId);
			if (eclipsePerspectiveElement != null) {
				eclipsePerspectiveAttribute = eclipsePerspectiveElement.getAttribute(attributeName);
			}
		}

		return eclipsePerspectiveAttribute;
	}

	private IConfigurationElement getEclipsePerspectiveConfigurationElement(String aPerspectiveId) {
		return m_map_perspId2EclipsePerspConfig.get(aPerspectiveId);
	}
	
	/**
	 * Will return null if a value is not defined
	 * 
	 * 
	 * @param legacyApplicationId
	 * @param attributeName
	 * @return
	 */
	private String getLegacyAppItemAttribute(String legacyApplicationId, String attributeName) {

		String legacyAppItemAttribute = null;

		if (legacyApplicationId != null) {
	
			IConfigurationElement legacyAppItemElement = getLegacyAppItemConfigurationElement(legacyApplicationId);
			if (legacyAppItemElement != null) {
				legacyAppItemAttribute = legacyAppItemElement.getAttribute(attributeName);
			}
		}

		return legacyAppItemAttribute;
	}

	private IConfigurationElement getLegacyAppItemConfigurationElement(String legacyApplicationId) {
		return m_map_appId2ItemConfig.get(legacyApplicationId);
	}

	/**
	 * Used only by the validation report. It maps null or an empty string to 0, and a non-numeric
	 * string throws NumberFormatException, which leaves validateLegacyAppItemData and is logged by
	 * activate's handler, skipping the later steps.
	 */
	private int getOrdinalityValue(String ordinalityStr) {
		if (ordinalityStr == null || ordinalityStr.isEmpty()) {
			return 0;
		} else {
			return Integer.parseInt(ordinalityStr);
		}
	}

	/**
	 * Joins the keys with commas in HashMap order, so keys a and b give "a,b" or "b,a", and an
	 * empty map gives an empty string. IDs must not contain commas, because the StringTokenizer in
	 * loadPerspDefFromPersistence splits on them.
	 */
	private String getPerspectiveDefIDs() {
		
		StringBuilder sb = new StringBuilder();
		
		for (String perspectiveId : m_map_perspId2PerspDef.keySet()) {
			if (sb.length() > 0) {
				sb.append(',');
			}
			sb.append(perspectiveId);
		}
		return sb.toString();
	}

	/**
	 * The file lives in the plugin's state location, and its name starts with the default locale.
	 * For en_US it is en_US_perspectiveDef.properties, so a different locale reads and writes a
	 * different file.
	 */
	private File getPerspectiveDefPersistenceFile() {
		return new File(AifrcpPlugin.getDefault().getStateLocation().toFile(), Locale.getDefault().toString() + "_" + PROPERTIES_FILE_NAME);
	}

	/**
	 * Indexes every "context" element by its id. A later element with the same id replaces an
	 * earlier one, and an error on one element is logged without stopping the rest.
	 */
	private void loadEclipseContextMap() {
		
		IConfigurationElement[] eclipseContextExtensions;
		IExtensionRegistry extRegistry = Platform.getExtensionRegistry();
		IExtensionPoint eclipseContextExt = extRegistry.getExtensionPoint("org.eclipse.ui.contexts");			
		eclipseContextExtensions = eclipseContextExt.getConfigurationElements();
		
		for (IConfigurationElement element : eclipseContextExtensions) {	
			try {			
				String name = element.getName();
				
				if (name.equals("context")) {
					String ctxId = element.getAttribute("id");			
					m_map_ctxId2ContextConfig.put(ctxId, element);
				}
			} catch (Exception e) {
				Logger.getLogger(PerspectiveDefService.class).error(e.getLocalizedMessage(), e);
			}
		}
	}

	/**
	 * Indexes every "perspective" element by its id, with the same replace-on-duplicate and
	 * log-and-continue behaviour as the context map.
	 */
	private void loadEclipsePerspectiveMap() {
		
		IConfigurationElement[] eclipsePerspecExts;
		IExtensionRegistry extRegistry = Platform.getExtensionRegistry();
		IExtensionPoint eclipsePerspecExt = extRegistry.getExtensionPoint("org.eclipse.ui.perspectives");			
		eclipsePerspecExts = eclipsePerspecExt.getConfigurationElements();	
		for (IConfigurationElement element : eclipsePerspecExts) {	
			try {			
				String name = element.getName();
				if (name.equals("perspective")) {
					String perspectiveID = element.getAttribute("id");			
					m_map_perspId2EclipsePerspConfig.put(perspectiveID, element);
				}		
			} catch (Exception e) {
				Logger.getLogger(PerspectiveDefService.class).error(e.getLocalizedMessage(), e);
			}
		}
	}
		
	/**
	 * Indexes aif_app_item elements by their own id, the legacy app ID.
	 * loadPerspDefFromRACExtensionPoint instead keys the definitions it builds from the same
	 * elements by perspective_id.
	 */
	private void loadLegacyAppItemMap() {
		IConfigurationElement[] appItemExts;
		IExtensionRegistry extRegistry = Platform.getExtensionRegistry();
		IExtensionPoint appExt = extRegistry.getExtensionPoint("com.teamcenter.rac.aifrcp.application");			
		appItemExts = appExt.getConfigurationElements();
		for (IConfigurationElement element : appItemExts) {			
			try {
				String name = element.getName();				
				if (name.equals("aif_app_item")) {						
					String legacyAppID = element.getAttribute("id");					
					m_map_appId2ItemConfig.put(legacyAppID, element);
				}
			} catch (Exception e) {					
				Logger.getLogger(PerspectiveDefService.class).error(e.getLocalizedMessage(), e);
			}
		}
	}
	
	/**
	 * Creates a definition for each Eclipse perspective that has none yet, taking contributor, id,
	 * name and icon only. No tooltip, display mode, ordinality, contexts or legacy app are set.
	 * The debug builder is allocated only when the flag is set, and the same flag guards every use
	 * of it.
	 */
	private void loadPerspDefFromEclipseExtensionPoint() {
		StringBuilder perspectiveSb = null;
		int perspectiveCnt = 0;
		if (m_debug_ListPerspectiveContribtors) {
			perspectiveSb = new StringBuilder();		
		}
		
		for (Entry<String, IConfigurationElement> entry : m_map_perspId2EclipsePerspConfig.entrySet()) {
			
			PerspectiveDef perspectiveDef = (PerspectiveDef) m_map_perspId2PerspDef.get(entry.getKey());
			
			if (perspectiveDef == null) {			
				perspectiveDef =  new PerspectiveDef();
				setFieldsFromEclipsePerspectiveConfig(perspectiveDef, entry.getValue());	
				addPerspectiveDef(perspectiveDef);
				if (m_debug_ListPerspectiveContribtors) {
					perspectiveCnt = appendPerspectiveDefInfo(perspectiveDef, perspectiveCnt, perspectiveSb);
				}
			} 			
		}
		if (m_debug_ListPerspectiveContribtors) {
			Logger.getLogger(PerspectiveDefService.class).info("extPointID: org.eclipse.ui.perspectives\n" +
					perspectiveSb.toString());
		}
		
	}

	/**
	 * For each listed ID, an existing definition takes the saved values through
	 * updateFieldsFromProperties. An unknown ID, such as a clone stored in an earlier session,
	 * becomes a new definition built from the properties. updateRegistry runs for both, so a new
	 * definition gets it twice, once inside addPerspectiveDef.
	 */
	private void loadPerspDefFromPersistence() {
		
		File perspectivePersistFile = getPerspectiveDefPersistenceFile();	
		InputStream is = null;
		
		try {
			is = new FileInputStream(perspectivePersistFile);
			Properties properties = new Properties();
			properties.load(is);
			String perspTxt = properties.getProperty(PROP_NAME_PERSPECTIVES);
			if (perspTxt != null) {
				StringTokenizer stringTokenizer = new StringTokenizer(perspTxt, ",");
				while (stringTokenizer.hasMoreTokens()) {
					String perspectiveId = stringTokenizer.nextToken();
					PerspectiveDef perspectiveDef = (PerspectiveDef) findByPerspectiveId(perspectiveId);
					if (perspectiveDef != null) {
						perspectiveDef.updateFieldsFromProperties(properties);
					} else {
						perspectiveDef = new PerspectiveDef();
						perspectiveDef.setFieldsFromProperties(properties, perspectiveId);
						addPerspectiveDef(perspectiveDef);
					}
					perspectiveDef.updateRegistry();
				}
			}
		} catch (FileNotFoundException fnfe) {
			// Nothing has been persisted yet
		} catch (IOException ioe) {
			Logger.getLogger(PerspectiveDefService.class).error(ioe.getLocalizedMessage(), ioe);
		} finally {
			 if (is != null) {
				 try {
					is.close();
				} catch (IOException e) {
					Logger.getLogger(PerspectiveDefService.class).error(e.getLocalizedMessage(), e);
				}
			 }
		}
	}

	/**
	 * Handles aif_app_item elements, keyed by perspective_id, and perspective elements, keyed by
	 * id, from the given point. An element whose perspective ID Eclipse does not define is skipped
	 * with an error. perspectiveExtension elements are passed over without a message, any other
	 * element name logs that no definition could be formed, and a missing extension point does
	 * nothing.
	 */
	private void loadPerspDefFromRACExtensionPoint(String inExtPntID) {
		
		PerspectiveDef perspectiveDef;
		StringBuilder sb = null;
		int count = 0;

		if (m_debug_ListPerspectiveContribtors) {
			sb = new StringBuilder();
		}

		IConfigurationElement[] extensions;
		IExtensionRegistry extRegistry = Platform.getExtensionRegistry();
		IExtensionPoint ext = extRegistry.getExtensionPoint(inExtPntID);

		if (ext != null) {
			extensions = ext.getConfigurationElements();
			for (IConfigurationElement element : extensions) {
				try {
					// Reset for each element, so a skipped or unrecognized element is never added
					// with the previous element's definition.
					perspectiveDef = null;
					String name = element.getName();
					if (name.equals("aif_app_item")) {

						String perspecId = element.getAttribute("perspective_id");
						if (!m_map_perspId2EclipsePerspConfig.containsKey(perspecId)) {
							Logger.getLogger(PerspectiveDefService.class).error(	
									"Found a perspective ID unknown to Eclipse.\n" + 
									"Defined in the '" + inExtPntID + "' extension point" + "\n" +
									"in the '" + "aif_app_item" + "' elements.\n" +
									"This invalid information will be ignored\n" +
									"Application ID: " + element.getAttribute("id") + "\n" +
									"PerspectiveID : " + perspecId + "\n" +
									"Contributor   : " + element.getContributor().getName());
							continue;
						}

						// For a duplicate, perspectiveDef keeps the stored definition, so the
						// addPerspectiveDef call below leaves the map unchanged, while the debug
						// listing still counts it.
						perspectiveDef = (PerspectiveDef) m_map_perspId2PerspDef.get(perspecId);
						
						if (perspectiveDef == null) {
							perspectiveDef = new PerspectiveDef();
							setFieldsFromAifAppItemConfig(perspectiveDef, element);
						} else {
							Logger.getLogger(PerspectiveDefService.class).error(	
									"Found duplicate legacy aplication definition in the '" + inExtPntID + "' extension point" + "\n" +
									"in the '" + "aif_app_item" + "' elements.\n" +
									"This duplicate information will be ignored\n" +
									"Application ID: " + element.getAttribute("id") + "\n" +
									"PerspectiveID : " + perspecId + "\n" +
									"Contributor   : " + element.getContributor().getName());
						}
						
					} else if (name.equals("perspective")) {

						String perspecId = element.getAttribute("id");

						if (!m_map_perspId2EclipsePerspConfig.containsKey(perspecId)) {
							Logger.getLogger(PerspectiveDefService.class).error(	
								"Found a perspective ID unknown to Eclipse.\n" + 
								"Defined in the '" + inExtPntID + "' extension point" + "\n" +
								"in the '" + "perspective" + "' elements.\n" +
								"This invalid information will be ignored\n" +
								"PerspectiveID : " + perspecId + "\n" +
								"Contributor   : " + element.getContributor().getName());
							continue;
						}
				
						perspectiveDef = (PerspectiveDef) m_map_perspId2PerspDef.get(perspecId);
						if (perspectiveDef == null) {
							perspectiveDef = new PerspectiveDef();
							setFieldsFromPerspectiveConfig(perspectiveDef, element);
						} else {
							Logger.getLogger(PerspectiveDefService.class).error(	
									"Found duplicate perspective definition in the '" + inExtPntID + "' extension point" + "\n" +
									"in the '" + "perspective" + "' elements.\n" +
									"This duplicate information will be ignored\n" +
									"Perspective ID: " + perspecId + "\n" +
									"Contributor   : " + element.getContributor().getName());
						}
					}
					
					if (perspectiveDef != null) {
						addPerspectiveDef(perspectiveDef);
						if (m_debug_ListPerspectiveContribtors) {
							count = appendPerspectiveDefInfo(perspectiveDef, count, sb);
						}
					} else if (!name.equals("perspectiveExtension")) {
						Logger.getLogger(PerspectiveDefService.class).error(	
								"Unable to form a new IPerspectiveDef from information in '" + inExtPntID + "' extension point" + "\n" +
								"in the '" + name + "' elements.\n" +
								"Contributor   : " + element.getContributor().getName());
					}
					
				} catch (Exception e) {
					Logger.getLogger(PerspectiveDefService.class).error(e.getLocalizedMessage(), e);
				}
			}
			if (m_debug_ListPerspectiveContribtors) {
				Logger.getLogger(PerspectiveDefService.class).info("extPointID: " + inExtPntID + "\n" +
						sb.toString());
			}
		}
	}

	/**
	 * This method builds a map of the ApplicationTaskPane extensions.
	 * It is only used to compare old vs new definitions
	 * (see m_debug_ValidateOldVsNew).
	 */
	private void loadTaskPaneDefMap() {

		IConfigurationElement[] taskPaneExts;
		IExtensionRegistry extRegistry = Platform.getExtensionRegistry();
		IExtensionPoint taskPaneExtensionPoint = extRegistry.getExtensionPoint("com.teamcenter.rac.aifrcp.ApplicationTaskPane");			
		taskPaneExts = taskPaneExtensionPoint.getConfigurationElements();
		for (IConfigurationElement element : taskPaneExts) {			
			try{
				String name = element.getName();				
				if (name.equals("ApplicationTaskPane")) {						
					// Task pane elements are keyed by an upper-case "ID" attribute, unlike the
					// lower-case "id" used by the other maps.
					String taskPaneAppID = element.getAttribute("ID");					
					m_map_taskPaneId2TaskPaneConfig.put(taskPaneAppID, element);
				}
			} catch (Exception e) {					
				Logger.getLogger(PerspectiveDefService.class).error(e.getLocalizedMessage(), e);
			}
		}
	}

	/**
	 * Writes PERSPECTIVES plus whatever each definition adds through persistToProperties. Opening
	 * the FileOutputStream truncates any existing file, and I/O errors are only logged.
	 */
	private void persist() {

		File outFile = getPerspectiveDefPersistenceFile();
		Properties props = new Properties();
		props.put(PROP_NAME_PERSPECTIVES, getPerspectiveDefIDs());
				
		for (IPerspectiveDef perspectiveDef : m_map_perspId2PerspDef.values()) {
			((PerspectiveDef) perspectiveDef).persistToProperties(props);
		}

		FileOutputStream fos = null;

		try {
			fos = new FileOutputStream(outFile);
			props.store(fos, "IPerspectiveDescriptor Meta Data");
		} catch (IOException ioe) {
			Logger.getLogger(PerspectiveDefService.class).error(ioe.getLocalizedMessage(), ioe);
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
					Logger.getLogger(PerspectiveDefService.class).error(e.getLocalizedMessage(), e);
				}
			}
		}
	
	}
	
	/**
	 * Logs only when Utilities.isEqual reports the two values unequal; validateLegacyAppItemData
	 * is its only caller.
	 */
	private void reportVarience(String value1, String value2, String fieldName, String perspectiveID, String appID, String contributorInfo) {

		if (!Utilities.isEqual(value1, value2)) {
			Logger.getLogger(PerspectiveDefService.class).info("Mismatch: " + fieldName + "\n" +
					"value 1: " + value1 + "\n" +
					"value 2: " + value2 + "\n" +
					"PersID: " + perspectiveID + "\n" +
					"AppID: " + appID + "\n" +
					"Defined in: " + contributorInfo);
		}
	}
	
	/**
	 * This is the main controller code for making the current perspective
	 * the active one for use in things like menu actions, toolbar buttons, 
	 * popup menu actions.
	 *
	 * @param wpr
	 * @param doProviders
	 */
	private void setCurrentPerspectiveDefFromPart(IWorkbenchPartReference wpr, boolean doProviders) {
		IWorkbenchPart part;
		
		// getPart(false) does not restore the part, so a reference whose part has not been created
		// yet is ignored and the current definition stays as it was.
		part = wpr.getPart(false);
		if (part != null) {	
			
			boolean isLegacyPart = false;
			// A part that adapts to AbstractAIFUIApplication is a legacy app part. Its definition
			// is the default one for its application ID; for any other part it is the definition
			// of the workbench's current perspective.
			AbstractAIFUIApplication app = part.getAdapter(AbstractAIFUIApplication.class);

			// Captured before the current definition is overwritten, so the change test below
			// compares the old legacy app ID with the new one.
			String currentLegacyAppID = (m_currentPerspectiveDef == null) ? null : m_currentPerspectiveDef.getLegacyAppId();
			
			if (app != null) {	
				m_currentPerspectiveDef = (PerspectiveDef) findByLegacyAppId(app.getApplicationId());
			} else {
				m_currentPerspectiveDef = (PerspectiveDef) findByPerspective(PlatformHelper.getCurrentPerspective());
			}
			
			String newLegacyAppID = null;
				
			if (m_currentPerspectiveDef != null) {
				newLegacyAppID = m_currentPerspectiveDef.getLegacyAppId();
            }
			
			// Events fire only when the legacy app ID changes. Switching between two parts of the
			// same app, or between two perspectives that both lack a legacy app ID (null to null),
			// fires nothing even if the current definition changed.
			if (!Utilities.isEqual(currentLegacyAppID, newLegacyAppID)) {
				if (app != null) {
					isLegacyPart = true;
					try {
						// handleEvent passes false, so from there the Display event is queued with
						// fireEventLater; fireEventNow is used only when doProviders is true.
						if (doProviders)
							ClientEventDispatcher.fireEventNow(this, "com/teamcenter/rac/application/Display", AbstractAIFUIApplication.class, app);
						else
							ClientEventDispatcher.fireEventLater(this, "com/teamcenter/rac/application/Display", AbstractAIFUIApplication.class, app);
					} catch (Exception e) {
						Logger.getLogger(PerspectiveDefService.class).error(e.getLocalizedMessage(), e);
					}

				}
				
				if (m_debug_ListCurrentPerspDefChanges) {
					Logger.getLogger(PerspectiveDefService.class).info("Making Current:\n" +
							"App  : " + app + "\n" +
							"Persp: " + m_currentPerspectiveDef);
				}

				// isLegacyPart is true only when the change came from a legacy app part.
				ClientEventDispatcher.fireEventLater(this, "com/teamcenter/rac/aifrcp/PerspectiveDef/UseChanged/Current", IPerspectiveDef.class, m_currentPerspectiveDef, Boolean.class, isLegacyPart);
			}
			
		}
	}
	
	private void setDisplayModeByValue(IPerspectiveDef perspectiveDef, String displayMode) {
		perspectiveDef.setDisplayMode(getDisplayModeValue(displayMode));
	}
	
	/**
	 * This method is used by legacy initialization code
	 * While those items are being merged into the new Perspective model
	 * 
	 * @param perspectiveDef
	 * @param configElement
	 */
	private void setFieldsFromAifAppItemConfig(PerspectiveDef perspectiveDef, IConfigurationElement configElement) {
		try {
			perspectiveDef.setLegacyAppId(configElement.getAttribute("id"));
			perspectiveDef.setLabel(configElement.getAttribute("name"));
			perspectiveDef.setTooltip(configElement.getAttribute("tooltip"));
			perspectiveDef.setLegacyAppClassName(configElement.getAttribute("class"));
			// One icon attribute serves all three icon sizes.
			String iconName = configElement.getAttribute("icon");
			perspectiveDef.setIconName32(iconName);
			perspectiveDef.setIconName16(iconName);
			perspectiveDef.setIconName24(iconName);
			perspectiveDef.setId(configElement.getAttribute("perspective_id"));	
			// Definitions built from aif_app_item are always the default for their legacy app ID,
			// which is what findByLegacyAppId matches on.
			perspectiveDef.setLegacyAppDefault(true);
			
			// A missing displayMode is set to Tertiary, which maps to 3, the same result null
			// would give.
			String displayMode = configElement.getAttribute("displayMode");
			if (displayMode == null) {
				displayMode = MODE_STRING_TERYIARY;
			}
			setDisplayModeByValue(perspectiveDef, displayMode);
			
			perspectiveDef.setPluginName(configElement.getContributor().getName());

			// Ordinality comes only from this element, with no fallback; a missing value becomes
			// Integer.MAX_VALUE.
			String ordinality = configElement.getAttribute("ordinality");
			setOrdinalityByValue(perspectiveDef, ordinality);
			
		} catch (InvalidRegistryObjectException ie) {
			// On an error the definition stays partly filled, and the caller still passes it to
			// addPerspectiveDef.
			Logger.getLogger(PerspectiveDefService.class).error(ie.getLocalizedMessage(), ie);
		} catch (Exception e) {
			Logger.getLogger(PerspectiveDefService.class).error(e.getLocalizedMessage(), e);
		}
	}
	
	/*
	 * Pull data only from the Eclipse part that is missing from the RAC part
	 */
	private void setFieldsFromEclipsePerspectiveConfig(PerspectiveDef perspectiveDef, IConfigurationElement perspectiveConfig) {
		try {
			perspectiveDef.setPluginName(perspectiveConfig.getContributor().getName());
			perspectiveDef.setId(perspectiveConfig.getAttribute("id"));
			// The Eclipse "name" attribute becomes the label; no tooltip, display mode, ordinality
			// or contexts are set here.
			perspectiveDef.setLabel(perspectiveConfig.getAttribute("name"));
			String iconName = perspectiveConfig.getAttribute("icon");
			perspectiveDef.setIconName16(iconName);
			perspectiveDef.setIconName32(iconName);
			perspectiveDef.setIconName24(iconName);
			
		} catch (InvalidRegistryObjectException ie) {
			Logger.getLogger(PerspectiveDefService.class).error(ie.getLocalizedMessage(), ie);
		} catch (Exception e) {
			Logger.getLogger(PerspectiveDefService.class).error(e.getLocalizedMessage(), e);
		}
	}

	/**
	 * Reads a perspectiveDefs "perspective" element: label, tooltip, per-size icons, description,
	 * legacy link, the two flags and every contextRef child. The assure helpers then fill any
	 * gaps.
	 */
	private void setFieldsFromPerspectiveConfig(PerspectiveDef perspectiveDef, IConfigurationElement configElement) {
		try {
			perspectiveDef.setPluginName(configElement.getContributor().getName());
			perspectiveDef.setId(configElement.getAttribute("id"));	
			perspectiveDef.setLabel(configElement.getAttribute("label"));
			perspectiveDef.setTooltip(configElement.getAttribute("tooltip"));
			perspectiveDef.setIconName16(configElement.getAttribute("icon16"));
			perspectiveDef.setIconName32(configElement.getAttribute("icon32"));
			perspectiveDef.setIconName24(configElement.getAttribute("icon24"));
			
			perspectiveDef.setDescription(configElement.getAttribute("description"));
			
			perspectiveDef.setLegacyAppId(configElement.getAttribute("legacyAppId"));
			perspectiveDef.setLegacyAppClassName(configElement.getAttribute("legacyAppClass"));

			// Boolean.parseBoolean gives false for a missing attribute and for anything other than
			// "true" in any case.
			boolean isLegacyAppDefault = Boolean.parseBoolean(configElement.getAttribute("isLegacyAppDefault"));
			perspectiveDef.setLegacyAppDefault(isLegacyAppDefault);
			
			boolean supportDataIntegrity = Boolean.parseBoolean(configElement.getAttribute("supportDataIntegrity"));
			perspectiveDef.setDataIntegritySupported(supportDataIntegrity);
						
			// Each contextRef child's id is added in document order; alignContexts later expands
			// these with their parent contexts.
			IConfigurationElement[] referenceContextElements = configElement.getChildren("contextRef");
			for (IConfigurationElement refContextElement : referenceContextElements) {
				perspectiveDef.addReferencedContextID(refContextElement.getAttribute("id"));	
			}
			
			// The assure steps run after the legacy app ID is set because they use it to find the
			// matching aif_app_item. For example, a missing label comes from that item's name,
			// then from the Eclipse perspective name, then from the ID.
			String legacyAppId = perspectiveDef.getLegacyAppId();
			
			assureLabel(perspectiveDef, legacyAppId);
			assureTooltip(perspectiveDef, legacyAppId);
			assureDisplayMode(perspectiveDef, legacyAppId, configElement);
			assureOrdinality(perspectiveDef, legacyAppId, configElement);
			
		} catch (InvalidRegistryObjectException ie) {
			Logger.getLogger(PerspectiveDefService.class).error(ie.getLocalizedMessage(), ie);
		} catch (Exception e) {
			Logger.getLogger(PerspectiveDefService.class).error(e.getLocalizedMessage(), e);
		}	
	}
	
	private void setOrdinalityByValue(PerspectiveDef perspectiveDef, String ordinalityValue) {
		
		// Missing or non-numeric values leave Integer.MAX_VALUE. For example, "5" gives 5, while
		// "x" or null gives 2147483647.
		int 	ordinality = Integer.MAX_VALUE;
			
		if (ordinalityValue != null) {
			try {
				ordinality = Integer.valueOf(ordinalityValue);
			} catch (NumberFormatException e) {
				//
				// Something in the xml def was corrupt...so make a note...but keep on moving...
				//
			}
		}
		perspectiveDef.setOrdinality(ordinality);
	}

	/**
	 * Diagnostic only: it logs and never changes state. The first pass takes each aif_app_item not
	 * contributed by the incubator plugin and compares it with its default definition, or else the
	 * definition under its perspective_id. It checks icon against the 32-pixel icon name, label,
	 * tooltip, class, display mode and ordinality. The second pass reports definitions whose
	 * legacy app ID has no aif_app_item or whose referenced contexts Eclipse does not define.
	 */
	private void validateLegacyAppItemData() {

		// 
		// Roll through all defined legacy aif_app_items and check for correspoding data
		// 
		for (Entry<String, IConfigurationElement> entry : m_map_appId2ItemConfig.entrySet()) {
			String legacyAppId = entry.getKey();
			IConfigurationElement legacyAppItemElement = entry.getValue(); 
			
			String contributorInfo = entry.getValue().getContributor().getName(); 
			
			if (contributorInfo.equals("com.teamcenter.rac.incubator")) {
				continue;
			}
			
			IPerspectiveDef perspectiveDef;
			
			/*
			 * See if this app matches what we think should be the default...
			 */
			perspectiveDef = findByLegacyAppId(legacyAppId);
			
			if (perspectiveDef == null) {
				/*
				 * See if this legacy item ID is defined as something other than the "default"
				 */
				perspectiveDef = findByPerspectiveId(legacyAppItemElement.getAttribute("perspective_id"));	
				
				if (perspectiveDef == null) {
					Logger.getLogger(PerspectiveDefService.class).info("Legacy 'aif_app_item' missing corresponding 'perspectiveDef'\n" +
							"AppID: " + legacyAppId + "\n" +
							"Defined in: " + contributorInfo);
				} else {
					Logger.getLogger(PerspectiveDefService.class).info("Legacy 'aif_app_item' HAS A corresponding 'perspectiveDef'...but it is not the 'default'\n" +
							"AppID: " + legacyAppId + "\n" +
							"Defined in: " + contributorInfo);
				} 
			}
			
			if (perspectiveDef != null) {
				
				String perspectiveID = perspectiveDef.getId(); 
				
				reportVarience(perspectiveDef.getIconName32(), legacyAppItemElement.getAttribute("icon"), "icon", perspectiveID, legacyAppId, contributorInfo);
				reportVarience(perspectiveDef.getLabel(), legacyAppItemElement.getAttribute("name"), "label", perspectiveID, legacyAppId, contributorInfo);
				reportVarience(perspectiveDef.getTooltip(), legacyAppItemElement.getAttribute("tooltip"), "tooltip", perspectiveID, legacyAppId, contributorInfo);
				reportVarience(perspectiveDef.getLegacyAppClassName(), legacyAppItemElement.getAttribute("class"), "class", perspectiveID, legacyAppId, contributorInfo);
				
				// Display modes are compared as numbers turned into strings, with a missing
				// attribute counted as 3.
				int displayMode = perspectiveDef.getDisplayMode();
				int displayModeValue = getDisplayModeValue(legacyAppItemElement.getAttribute("displayMode"));
				reportVarience(Integer.toString(displayMode), Integer.toString(displayModeValue), "displayMode", perspectiveID, legacyAppId, contributorInfo);
				
				int ordinality = perspectiveDef.getOrdinality();
				// A missing ordinality attribute counts as 0 here, and each value is compared as
				// its decimal string.
				int ordinalityValue = getOrdinalityValue(legacyAppItemElement.getAttribute("ordinality"));
				reportVarience(Integer.toString(ordinality), Integer.toString(ordinalityValue), "ordinality", perspectiveID, legacyAppId, contributorInfo);
			} 
		}
		
		// 
		// Roll through all perspectiveDef defined legacy items
		// Validate that they have a defined aif_app_item
		// Validate that they have a defined context file	
		// 
		for (Entry<String, IPerspectiveDef> entry : m_map_perspId2PerspDef.entrySet()) {
			PerspectiveDef perspectiveDef = (PerspectiveDef) entry.getValue();
			String legacyAppId = perspectiveDef.getLegacyAppId();
			
			String contributorInfo = perspectiveDef.getPluginName();
			
			if (legacyAppId != null) {			
				if (!m_map_appId2ItemConfig.containsKey(legacyAppId)) {
					Logger.getLogger(PerspectiveDefService.class).info("New 'perspectiveDef' missing corresponding Legacy 'aif_app_item'\n" +
								"AppID: " + legacyAppId + "\n" +
								"Defined in: " + contributorInfo);
				}
			}
			
			List<String> contextIDs = perspectiveDef.getReferencedContextIDs();
			for (String contextID : contextIDs) {
				if (!m_map_ctxId2ContextConfig.containsKey(contextID)) {
					Logger.getLogger(PerspectiveDefService.class).info("New 'perspectiveDef' missing corresponding context ID\n" +
							"AppID: " + legacyAppId + "\n" +
							"CtxID: " + contextID + "\n" +
							"Defined in: " + contributorInfo);
				}
			}
		}
	}
	
	/**
	 * Unknown IDs give false; otherwise the definition's own flag is returned, which for
	 * perspectiveDefs elements comes from supportDataIntegrity.
	 */
	@Override
	public boolean isDataIntegritySupportedByPerspective(String perspectiveID) {
		
		boolean isDataIntegritySupported = false;
		
		IPerspectiveDef perspectiveDef = findByPerspectiveId(perspectiveID);
		
		if (perspectiveDef != null) {			
			isDataIntegritySupported = perspectiveDef.isDataIntegritySupportedByPerspectiveDef();			
		}
		
		return isDataIntegritySupported;
	}

	/** 
	 * Convenience listener for tracking down problems with our activate/deactivate (alignContexts) methodology.
	 * 
	 */
	private class IC_ContextManagerListener implements IContextManagerListener {

		/**
		 * On any change to the active contexts, logs the sizes before and after, plus each ID that
		 * left or joined, found by checking the two sets against each other. For example, previous
		 * {a, b} and current {b, c} log "Deactivated: a" and "Activated  : c".
		 */
		@Override
		public void contextManagerChanged(ContextManagerEvent inEvent) {
			
			StringBuilder sb = new StringBuilder();
			
			if (inEvent.isActiveContextsChanged()) {
				
				Set<?> currentContextIDs = inEvent.getContextManager().getActiveContextIds();
				Set<?> previousContextIds = inEvent.getPreviouslyActiveContextIds();
						
				sb.append("PrevSize: ");
				sb.append(previousContextIds.size());
				sb.append(" ");
				sb.append("CurrSize: "); 
				sb.append(currentContextIDs.size());
				
				for (Object id : previousContextIds) {
					
					if (!currentContextIDs.contains(id)) {
						sb.append("\n");
						sb.append("Deactivated: ");
						sb.append(id);
					}
				}

				for (Object id : currentContextIDs) {
					
					if (!previousContextIds.contains(id)) {
						sb.append("\n");
						sb.append("Activated  : ");
						sb.append(id);
					}

				}
				
				Logger.getLogger(PerspectiveDefService.class).info(sb.toString());
			} 			
		}		
	}

}
