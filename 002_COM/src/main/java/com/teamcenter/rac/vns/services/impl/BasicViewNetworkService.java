/*
 * Keeps the bookkeeping that ties workbench views into networks. Each view is keyed by
 * perspective, view ID and secondary ID and classified as primary, secondary or composite.
 * Parallel maps on that key hold primary IDs, up IDs pointing a view at a primary, composite
 * contribution lists, a presentation cycle index (a color and pattern) and a selection-lock flag.
 * Classification and per-view settings are read lazily from extension-registry view definitions
 * and cached. Workbench events arrive through handleEvent, and hiding a primary clears its entries
 * and schedules a UI job that hides its dependents. activate must run first, restoring the maps
 * and style preferences from an XML session file through JAXB; pre-shutdown writes them back.
 */
package com.teamcenter.rac.vns.services.impl;

import com.teamcenter.rac.aifrcp.AppThemeHelper;
import com.teamcenter.rac.aifrcp.SelectionAndSource;
import com.teamcenter.rac.util.AdapterUtil;
import com.teamcenter.rac.util.Utilities;
import com.teamcenter.rac.vns.Activator;
import com.teamcenter.rac.vns.actions.SystemMenuRevealRelated;
import com.teamcenter.rac.vns.listeners.IViewNetworkLifeCycleListener;
import com.teamcenter.rac.vns.listeners.IViewNetworkPropertyChangeListener;
import com.teamcenter.rac.vns.model.CycleColor;
import com.teamcenter.rac.vns.model.CycleColorPatternSet;
import com.teamcenter.rac.vns.model.CyclePattern;
import com.teamcenter.rac.vns.model.IContentView;
import com.teamcenter.rac.vns.services.IContributionEntry;
import com.teamcenter.rac.vns.services.ICycleManagementService;
import com.teamcenter.rac.vns.services.IViewCompositeService;
import com.teamcenter.rac.vns.services.IViewDefinitionService;
import com.teamcenter.rac.vns.services.IViewKeyService;
import com.teamcenter.rac.vns.services.IViewLifeCycleService;
import com.teamcenter.rac.vns.services.IViewNetworkModelService;
import com.teamcenter.rac.vns.services.IViewOpenService;
import com.teamcenter.rac.vns.services.IViewPresentationService;
import com.teamcenter.rac.vns.services.IViewQueryService;
import com.teamcenter.rac.vns.services.IViewRelationService;
import com.teamcenter.rac.vns.services.IViewSelectionService;
import com.teamcenter.rac.vns.xml.session.vns.Contributors;
import com.teamcenter.rac.vns.xml.session.vns.ContributorsList;
import com.teamcenter.rac.vns.xml.session.vns.LayoutState;
import com.teamcenter.rac.vns.xml.session.vns.LayoutStateList;
import com.teamcenter.rac.vns.xml.session.vns.LocalInput;
import com.teamcenter.rac.vns.xml.session.vns.MapSet;
import com.teamcenter.rac.vns.xml.session.vns.NextID;
import com.teamcenter.rac.vns.xml.session.vns.NextIDList;
import com.teamcenter.rac.vns.xml.session.vns.ObjectFactory;
import com.teamcenter.rac.vns.xml.session.vns.PresentationStyle;
import com.teamcenter.rac.vns.xml.session.vns.PresentationStyleList;
import com.teamcenter.rac.vns.xml.session.vns.PresentationValue;
import com.teamcenter.rac.vns.xml.session.vns.PresentationValueList;
import com.teamcenter.rac.vns.xml.session.vns.PrimaryContribution;
import com.teamcenter.rac.vns.xml.session.vns.SessionStateVNS;
import com.teamcenter.rac.vns.xml.session.vns.UserPreferences;
import com.teamcenter.rac.vns.xml.session.vns.ViewKeyEntry;
import com.teamcenter.rac.vns.xml.session.vns.ViewKeyEntryList;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.DecimalFormat;
import java.text.MessageFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.TreeMap;
import java.util.Vector;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBElement;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;
import javax.xml.bind.PropertyException;
import javax.xml.bind.Unmarshaller;
import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.Assert;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.StructuredViewer;
import org.eclipse.swt.graphics.Color;
import org.eclipse.ui.IPartService;
import org.eclipse.ui.IPerspectiveDescriptor;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IViewReference;
import org.eclipse.ui.IViewSite;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.IWorkbenchPartReference;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.presentations.IStackPresentationSite;
import org.eclipse.ui.progress.UIJob;
import org.osgi.service.event.Event;
import org.osgi.service.event.EventHandler;

/**
 * One instance serves every interface listed, so all of them share the maps below. Locks are taken
 * only around the two ID allocators, the input-in-progress map and the perspective reset methods.
 * Every other map is read and written without synchronization.
 */
public class BasicViewNetworkService
  implements ICycleManagementService, IViewCompositeService, IViewDefinitionService, IViewKeyService, IViewLifeCycleService, IViewNetworkModelService, IViewOpenService, IViewPresentationService, IViewQueryService, IViewRelationService, IViewSelectionService, EventHandler
{
  /**
   * Debug switches, each 0 or false unless edited here. Raising a level turns on info or warning
   * logging at the matching call sites; an allocate level above 1 also dumps the calling stack
   * whenever an ID is allocated or a view's info is removed.
   */
  private int m_debug_ListActivityLevel = 0;  
  private int m_debug_ListPartActivityLevel = 0; 
  private int m_debug_ListAllocateLevel = 0;
  private int m_debug_ListWarningLevel = 0;
  private boolean m_debug_ListMissingMapEntries = false;
  /**
   * While false, the selection-lock map is still written to the session file but skipped on
   * restore, so after a restart every view starts from its registry default lock state.
   */
  private boolean m_debug_RestoreSelectionLock = false;
  /**
   * Same text that buildSessionStateDocument writes as the document's schema version.
   */
  private static final String CURRENT_SCHEMA_VERSION = "VersionA";
  
  /**
   * Only the life-cycle listener list is created here; the other collections come from field
   * initializers. The style cycle and the available color and pattern arrays stay null until
   * activate restores or defaults them, so the cycle methods need activate to have run first.
   */
  public BasicViewNetworkService()
  {
    this.m_lifeCycleListeners = new Vector<IViewNetworkLifeCycleListener>();
  }

  private static final Logger logger = Logger.getLogger(BasicViewNetworkService.class);
  /**
   * Both listener lists are Vectors, so add and remove are synchronized, and every fire method
   * iterates a copy so a listener may unregister itself inside its callback. The available
   * pattern-set list is built lazily by getAvailableCycleColorPatternSets.
   */
  private List<IViewNetworkLifeCycleListener> m_lifeCycleListeners; private List<IViewNetworkPropertyChangeListener> m_propertyChangeListeners = new Vector<IViewNetworkPropertyChangeListener>(); private List<CycleColorPatternSet> m_availableCycleColorPatternSets;
  /**
   * The style cycle is the ordered list that a cycle index points into; its size is the
   * round-robin modulus. The next-cycle map holds, per perspective, the index the round-robin will
   * hand out next.
   */
  private List<PresentationStyle> m_presentationStyleCycle; private String[] m_availableCycleColorValues; private String[] m_availableCyclePatternPaths; private Map<String, Integer> m_mapPerspective2NextCycleIndex = new TreeMap<String, Integer>();
  private Map<String, Integer> m_mapPerspective2NextCycleIndexSaved = new TreeMap<String, Integer>();
  /**
   * Per perspective and per view ID, the last number handed out by allocatePrimaryID. This map,
   * like every map with a Saved twin, has a second copy reachable through the mapSet accessors
   * with any value other than 0, and both copies are saved and restored together.
   */
  private Map<String, Map<String, Integer>> m_mapPerspective2PrimaryIDMap = new HashMap<String, Map<String, Integer>>();
  private Map<String, Map<String, Integer>> m_mapPerspective2PrimaryIDMapSaved = new HashMap<String, Map<String, Integer>>();
  /**
   * Per perspective and view ID, the last secondary-ID number actually taken by
   * allocateViewSecondaryID; numbers skipped because a view already used them are never stored.
   */
  private Map<String, Map<String, Integer>> m_mapPerspective2SecondaryIDMap = new HashMap<String, Map<String, Integer>>();
  private Map<String, Map<String, Integer>> m_mapPerspective2SecondaryIDMapSaved = new HashMap<String, Map<String, Integer>>();
  /**
   * Per view ID caches filled on first lookup from the registry. Once an ID has been looked up its
   * answer is fixed for the rest of the session, even if the registry would answer differently
   * later.
   */
  private Map<String, Boolean> m_mapViewId2AlwaysUseSetRootInputObjectEnabled = new HashMap<String, Boolean>();
  private Map<String, Boolean> m_mapViewId2AutoCloseEnabled = new HashMap<String, Boolean>();
  private Map<String, SelectionAndSource> m_mapViewId2InitialInputObject = new HashMap<String, SelectionAndSource>();
  private Map<String, Boolean> m_mapViewId2InitialSelectionLockEnabled = new HashMap<String, Boolean>();
  private Map<String, Boolean> m_mapViewId2dataIntegritySupported = new HashMap<String, Boolean>();
  private Map<String, Boolean> m_mapViewId2IsComposite = new HashMap<String, Boolean>();
  private Map<String, Boolean> m_mapViewId2IsPrimary = new HashMap<String, Boolean>();
  private Map<String, Boolean> m_mapViewId2IsSecondary = new HashMap<String, Boolean>();
  private Map<String, Boolean> m_mapViewId2MultipleViewInstanceEnabled = new HashMap<String, Boolean>();
  /**
   * Built in one pass over the view-association extension point on the first call of
   * getViewIDsForValidAssociations; null until then.
   */
  private Map<String, Set<String>> m_mapViewId2ValidAssociationSet = null;
  /**
   * Per-view state keyed by the full view key. The TreeMaps keep keys sorted, which fixes the
   * order in which the find methods return matching views and the order entries are written to the
   * session file.
   */
  private Map<String, List<IContributionEntry>> m_mapViewKey2ContributionEntryList = new TreeMap<String, List<IContributionEntry>>();
  private Map<String, List<IContributionEntry>> m_mapViewKey2ContributionEntryListSaved = new TreeMap<String, List<IContributionEntry>>();
  private Map<String, Integer> m_mapViewKey2CycleIndex = new TreeMap<String, Integer>();
  private Map<String, Integer> m_mapViewKey2CycleIndexSaved = new TreeMap<String, Integer>();
  /**
   * Holds the token of the job currently setting a view's input. A key is present exactly while a
   * job holds it, and every access in this class is synchronized on this map itself.
   */
  private Map<String, Object> m_mapViewKey2InputInProgressMutex = new HashMap<String, Object>();
  private Map<String, Boolean> m_mapViewKey2IsComposite = new TreeMap<String, Boolean>();
  private Map<String, Boolean> m_mapViewKey2IsCompositeSaved = new TreeMap<String, Boolean>();
  private Map<String, Boolean> m_mapViewKey2IsPrimary = new TreeMap<String, Boolean>();
  private Map<String, Boolean> m_mapViewKey2IsPrimarySaved = new TreeMap<String, Boolean>();
  private Map<String, Boolean> m_mapViewKey2IsSecondary = new TreeMap<String, Boolean>();
  private Map<String, Boolean> m_mapViewKey2IsSecondarySaved = new TreeMap<String, Boolean>();
  private Map<String, String> m_mapViewKey2MainLocalID = new TreeMap<String, String>();
  private Map<String, String> m_mapViewKey2MainLocalIDSaved = new TreeMap<String, String>();
  private Map<String, String> m_mapViewKey2PrimaryID = new TreeMap<String, String>();
  private Map<String, String> m_mapViewKey2PrimaryIDSaved = new TreeMap<String, String>();
  private Map<String, String> m_mapViewKey2PrimaryUpID = new TreeMap<String, String>();
  private Map<String, String> m_mapViewKey2PrimaryUpIDSaved = new TreeMap<String, String>();
  /**
   * Lock flags and selection times are HashMaps, so their iteration order carries no meaning;
   * getViewsSortedByMostRecentSelection orders by the stored times instead.
   */
  private Map<String, Boolean> m_mapViewKey2SelectionLockEnabled = new HashMap<String, Boolean>();
  private Map<String, Boolean> m_mapViewKey2SelectionLockEnabledSaved = new HashMap<String, Boolean>();
  private Map<String, Long> m_mapViewKey2SelectionTime = new HashMap<String, Long>();
  /**
   * Perspective IDs marked active through setPerspectiveActive, seeded on restore from the
   * perspectives that had a next-cycle index.
   */
  private Set<String> m_setOfActivePerspectives = new HashSet<String>();
  /**
   * Zero-pads allocated numbers to at least three digits: 7 becomes 007 and 1234 stays 1234.
   */
  private NumberFormat m_numberFormat_AllocatedID = new DecimalFormat("000");

  /**
   * Must run before the other services are used: it restores both map sets and the style cycle,
   * and without it getCycleCount and the color lookups meet a null style list.
   */
  public void activate()
  {
    processSessionMapsRestore();
  }

  /**
   * Returns whatever the adapter utility yields for IContentView; the callers here treat a null
   * result as a part without content-view behavior.
   */
  public IContentView adaptToContentView(IWorkbenchPart workbenchPart) {
    return AdapterUtil.getAdapter(workbenchPart, IContentView.class);
  }

  public void addLifeCycleListener(IViewNetworkLifeCycleListener listener)
  {
    this.m_lifeCycleListeners.add(listener);
  }

  /**
   * Resolves the composite's view key and records primaryUpID as a contributor with mainLocalID
   * added to its local ID set. Nothing is stored when the view is not composite; only an error is
   * logged.
   */
  public void addPrimaryContribution(IViewPart compositeViewPart, String primaryUpID, String mainLocalID)
  {
    if (this.m_debug_ListActivityLevel > 0) {
      logger.info("compositeViewPart: " + compositeViewPart);
    }
    String viewKey = buildViewKey(compositeViewPart);
    addViewKeyPrimaryContribution(viewKey, primaryUpID, mainLocalID);
  }

  public void addPropertyChangeListener(IViewNetworkPropertyChangeListener listener)
  {
    this.m_propertyChangeListeners.add(listener);
  }

  /**
   * Increments the per-perspective, per-view-ID counter under the map's lock and builds P_, the
   * last dotted segment of each ID and the padded count. For perspective a.b.Persp and view
   * x.y.Tree the first call gives P_Persp_Tree_001 and the second P_Persp_Tree_002. Counters only
   * grow; closing a view frees nothing, and only resetPerspectiveViewPrimaryIDMap starts a
   * perspective over.
   */
  public String allocatePrimaryID(String perspectiveID, String viewID)
  {
    Object logValue = null;
    int nextID = -1;
    String allocatedID = null;
    synchronized (this.m_mapPerspective2PrimaryIDMap) {
      Map perspectivePrimaryIDMap = (Map)this.m_mapPerspective2PrimaryIDMap.get(perspectiveID);
      if (perspectivePrimaryIDMap == null)
      {
        perspectivePrimaryIDMap = new HashMap();
        this.m_mapPerspective2PrimaryIDMap.put(perspectiveID, perspectivePrimaryIDMap);
      }
      Integer nextIDI = (Integer)perspectivePrimaryIDMap.get(viewID);
      // A view ID never seen in this perspective starts at 1.
      if (nextIDI == null) {
        nextID = 1;
      }
      else {
        nextID = nextIDI.intValue() + 1;
      }
      perspectivePrimaryIDMap.put(viewID, Integer.valueOf(nextID));

      allocatedID = "P_" + getLastPartOfPackageString(perspectiveID) + "_" + getLastPartOfPackageString(viewID) + "_" + this.m_numberFormat_AllocatedID.format(nextID);
    }

    if (this.m_debug_ListAllocateLevel > 0) {
      logger.info("PerspID: " + perspectiveID + "\n" + 
        "ViewID : " + viewID + "\n" + 
        "primID : " + allocatedID);
      if (this.m_debug_ListAllocateLevel > 1) {
        Thread.dumpStack();
      }
    }

    return allocatedID;
  }

  /**
   * Collects the compound IDs of every view reference on the page so the allocator below can skip
   * secondary IDs already in use. The page must be non-null and have a perspective.
   */
  public String allocateViewSecondaryID(IWorkbenchPage workbenchPage, String viewID)
  {
    Assert.isNotNull(workbenchPage);

    IViewReference[] viewRefArray = workbenchPage.getViewReferences();

    Set openViewIDSet = new HashSet();
    for (IViewReference vRef : viewRefArray) {
      openViewIDSet.add(buildCompoundViewID(vRef.getId(), vRef.getSecondaryId()));
    }

    return allocateViewSecondaryID(workbenchPage.getPerspective().getId(), viewID, openViewIDSet);
  }

  /**
   * Under the lock, starts one past the last stored number for the view ID and keeps counting
   * until the compound ID is not in openViewIDSet. The winning ID is added to that set, so the
   * caller's set changes and repeated calls with the same set never return the same ID twice.
   */
  public String allocateViewSecondaryID(String perspectiveID, String viewID, Set<String> openViewIDSet)
  {
    Object logValue = null;
    int nextID = -1;
    String allocatedSecondaryID = null;
    synchronized (this.m_mapPerspective2SecondaryIDMap) {
      Map perspectiveSecondaryIDMap = (Map)this.m_mapPerspective2SecondaryIDMap.get(perspectiveID);
      if (perspectiveSecondaryIDMap == null)
      {
        perspectiveSecondaryIDMap = new HashMap();
        this.m_mapPerspective2SecondaryIDMap.put(perspectiveID, perspectiveSecondaryIDMap);
      }

      // Prefix example: perspective a.b.Persp and view x.y.Tree give Persp_Tree_, so the first
      // candidate is Persp_Tree_001.
      String secondaryIDPrefix = getLastPartOfPackageString(perspectiveID) + "_" + getLastPartOfPackageString(viewID) + "_";
      Integer usedSecondaryIDI = (Integer)perspectiveSecondaryIDMap.get(viewID);

      // Skip IDs that are already taken by open views
      boolean unusedSecondaryIDFound = false;
      while (!unusedSecondaryIDFound) {
        if (usedSecondaryIDI == null)
          nextID = 1;
        else {
          nextID = usedSecondaryIDI.intValue() + 1;
        }
        allocatedSecondaryID = secondaryIDPrefix + this.m_numberFormat_AllocatedID.format(nextID);
        // Set.add answers false when the compound ID is already present, which is the taken
        // signal. With 2 stored and Persp_Tree_003 open, 003 is rejected, 004 is accepted and 4 is
        // stored.
        unusedSecondaryIDFound = openViewIDSet.add(buildCompoundViewID(viewID, allocatedSecondaryID));
        if (!unusedSecondaryIDFound) {
          // A taken number is only remembered in this local variable; the stored counter moves
          // only when a free number is found.
          usedSecondaryIDI = Integer.valueOf(nextID);
        }
        else {
          perspectiveSecondaryIDMap.put(viewID, Integer.valueOf(nextID));
        }
      }
    }

    if (this.m_debug_ListAllocateLevel > 0) {
      logger.info("PerspID: " + perspectiveID + "\n" + 
        "ViewID : " + viewID + "\n" + 
        "newID  : " + allocatedSecondaryID);
      if (this.m_debug_ListAllocateLevel > 1) {
        Thread.dumpStack();
      }

    }

    return allocatedSecondaryID;
  }

  /**
   * Returns the view's existing cycle index. Otherwise, and only for a view holding a primary ID,
   * it reuses the index of another open view with the same primary ID, else takes the next unused
   * index of the perspective, and stores it through the page so listeners hear cycleIndexChanged.
   * A view without a primary ID keeps -1 and nothing is stored.
   */
  public int assurePresentationCycleIndex(IViewPart viewPart)
  {
    int cycleIndex = getCycleIndex(viewPart);

    if (cycleIndex == -1)
    {
      String primaryID = getPrimaryID(viewPart);

      if (primaryID != null)
      {
        IViewSite viewSite = viewPart.getViewSite();
        IWorkbenchPage workbenchPage = viewSite.getPage();

        cycleIndex = getCommonPrimaryCycleIndex(workbenchPage, primaryID, viewSite.getId(), viewSite.getSecondaryId());

        if (cycleIndex == -1) {
          cycleIndex = getNextUnusedCycleIndex(workbenchPage.getPerspective().getId());
        }

        setCycleIndex(viewPart, cycleIndex);
      }

    }

    return cycleIndex;
  }

  /**
   * Same steps as the part overload, with the view key and the page taken from the reference
   * instead of a part's site.
   */
  public int assurePresentationCycleIndex(IWorkbenchPage workbenchPage, IViewReference viewRef)
  {
    int cycleIndex = getCycleIndex(workbenchPage, viewRef);
    if (cycleIndex == -1)
    {
      String primaryID = getPrimaryID(workbenchPage, viewRef);

      if (primaryID != null)
      {
        cycleIndex = getCommonPrimaryCycleIndex(workbenchPage, primaryID, viewRef.getId(), viewRef.getSecondaryId());

        if (cycleIndex == -1) {
          cycleIndex = getNextUnusedCycleIndex(workbenchPage.getPerspective().getId());
        }

        setCycleIndex(workbenchPage, viewRef, cycleIndex);
      }

    }

    return cycleIndex;
  }

  /**
   * Key-based form: no primary-ID check and no sharing with sibling views. The result is stored
   * through the page-less setter, so no cycle-index event is fired.
   */
  public int assurePresentationCycleIndex(String perspectiveID, String viewKey)
  {
    int cycleIndex = getViewKeyCycleIndex(viewKey);

    if (cycleIndex == -1)
    {
      cycleIndex = getNextUnusedCycleIndex(perspectiveID);

      setCycleIndex(viewKey, cycleIndex);
    }

    return cycleIndex;
  }

  /**
   * Does nothing for a view key not classified primary. A primary without an ID gets one allocated
   * and then passes through establishViewNetwork4PrimaryView, which finds the ID already set and
   * assures a cycle index unless the view is composite. The last call covers primaries that
   * already had an ID.
   */
  public void assurePrimaryViewSetup(String perspectiveID, String primaryViewID, String primaryViewSecondaryID)
  {
    String viewKey = buildViewKey(perspectiveID, primaryViewID, primaryViewSecondaryID);
    boolean primaryView = isViewKeyPrimary(viewKey);

    if (primaryView)
    {
      String primaryID = getViewKeyPrimaryID(viewKey);

      if (primaryID == null)
      {
        primaryID = allocatePrimaryID(perspectiveID, primaryViewID);

        setViewKeyPrimaryID(viewKey, primaryID);

        establishViewNetwork4PrimaryView(perspectiveID, primaryViewID, primaryViewSecondaryID);
      }

      assurePresentationCycleIndex(perspectiveID, viewKey);
    }
  }

  /**
   * Delegates the compound-ID format to VNSUtils; every map lookup here depends on these builders
   * producing identical strings for the same view.
   */
  public String buildCompoundViewID(String viewID, String secondaryID)
  {
    return VNSUtils.buildCompoundViewID(viewID, secondaryID);
  }

  /**
   * All buildViewKey overloads delegate to VNSUtils; the full key they build is what every
   * per-view map in this class is keyed by.
   */
  public String buildViewKey(IViewPart viewPart)
  {
    StringBuilder scratchStringBuilder = new StringBuilder();
    return VNSUtils.buildFullViewKey(viewPart.getViewSite(), scratchStringBuilder);
  }

  public String buildViewKey(IWorkbenchPage workbenchPage, IViewReference viewRef)
  {
    return VNSUtils.buildFullViewKey(workbenchPage, viewRef, new StringBuilder());
  }

  /**
   * Lets loops such as generateViewKeys reuse one StringBuilder instead of allocating one per key.
   */
  public String buildViewKey(IWorkbenchPage workbenchPage, IViewReference viewRef, StringBuilder scratchStringBuilder)
  {
    return VNSUtils.buildFullViewKey(workbenchPage, viewRef, scratchStringBuilder);
  }

  public String buildViewKey(String perspectiveID, String viewID)
  {
    return VNSUtils.buildFullViewKey(perspectiveID, viewID);
  }

  public String buildViewKey(String perspectiveID, String viewID, String secondaryID)
  {
    return VNSUtils.buildFullViewKey(perspectiveID, viewID, secondaryID);
  }

  /**
   * Hands out the registered initial input only to the holder of the input-in-progress token. The
   * test is by object identity, so the very object returned by claimInputInProgressMutex must be
   * passed back. A wrong or absent holder logs an error with a stack trace and gets null.
   */
  public SelectionAndSource claimInitialInput(String perspectiveID, String viewID, String secondaryID, Object performingJobMutex)
  {
    Assert.isNotNull(performingJobMutex);

    synchronized (this.m_mapViewKey2InputInProgressMutex)
    {
      String lookupViewKey = buildViewKey(perspectiveID, viewID, secondaryID);
      Object lookupMutex = this.m_mapViewKey2InputInProgressMutex.get(lookupViewKey);

      if (lookupMutex == performingJobMutex) {
        SelectionAndSource selection = this.m_mapViewId2InitialInputObject.get(lookupViewKey);

        return selection;
      }

      logger.error("Attempt to claim 'Input' with invalid mutex holder: " + performingJobMutex, new Exception("Stack trace"));

      return null;
    }
  }

  /**
   * Works as a try-lock per view key: the first caller gets a fresh token and later callers get
   * null until the holder releases it. Each token is a newly concatenated String, so the identity
   * checks in claim and release tell it apart from any equal-valued string.
   */
  public Object claimInputInProgressMutex(String perspectiveID, String viewID, String secondaryID)
  {
    synchronized (this.m_mapViewKey2InputInProgressMutex) {
      String lookupViewKey = buildViewKey(perspectiveID, viewID, secondaryID);
      Object mutex = this.m_mapViewKey2InputInProgressMutex.get(lookupViewKey);

      if (mutex == null) {
        mutex = "MTX_" + lookupViewKey;
        this.m_mapViewKey2InputInProgressMutex.put(lookupViewKey, mutex);
      }
      else {
        mutex = null;
      }

      return mutex;
    }
  }

  /**
   * Dropping the stamp removes the view from getViewsSortedByMostRecentSelection until it is
   * selected again; a null part is ignored.
   */
  public void clearSelectionTime(IViewPart viewPart)
  {
    if (viewPart != null) {
      String viewKey = buildViewKey(viewPart);

      this.m_mapViewKey2SelectionTime.remove(viewKey);
    }
  }

  /**
   * Holds no teardown; state is written on the pre-shutdown event instead.
   */
  public void deactivate()
  {
  }

  /**
   * Registers the part's adapters, if it has any, as life-cycle and property-change listeners;
   * processPartClosed removes the same adapters when the part closes.
   */
  public void establishViewLifeCycleSupport(IViewPart newViewPart)
  {
    if (this.m_debug_ListActivityLevel > 0) {
      logger.info("newViewPart : " + newViewPart);
    }

    IViewNetworkLifeCycleListener lifeCycleListener = AdapterUtil.getAdapter(newViewPart, IViewNetworkLifeCycleListener.class);

    if (lifeCycleListener != null) {
      addLifeCycleListener(lifeCycleListener);
    }

    IViewNetworkPropertyChangeListener primaryIDListener = AdapterUtil.getAdapter(newViewPart, IViewNetworkPropertyChangeListener.class);

    if (primaryIDListener != null)
      addPropertyChangeListener(primaryIDListener);
  }

  /**
   * Reads the new view's ID and secondary ID from its site and continues with the page-based
   * overload.
   */
  public void establishViewNetwork(IViewPart sourceViewPart, IViewPart newViewPart)
  {
    if (this.m_debug_ListActivityLevel > 0) {
      logger.info("sourceViewPart: " + sourceViewPart + "\n" + 
        "newViewPart : " + newViewPart);
    }

    IViewSite newViewSite = newViewPart.getViewSite();
    String newViewID = newViewSite.getId();
    String newViewSecondaryID = newViewSite.getSecondaryId();

    establishViewNetwork(newViewSite.getPage(), sourceViewPart, newViewID, newViewSecondaryID);
  }

  /**
   * Turns the source part into a compound ID, null when there is no source, and continues with the
   * ID of the page's current perspective.
   */
  public String establishViewNetwork(IWorkbenchPage workbenchPage, IViewPart sourceViewPart, String newViewID, String newViewSecondaryID)
  {
    if (this.m_debug_ListActivityLevel > 0)
    {
      logger.info("sourceViewPart: " + sourceViewPart + "\n" + 
        "newViewPart : " + newViewID + ":" + newViewSecondaryID);
    }

    String sourceCompoundID = null;
    if (sourceViewPart != null)
    {
      sourceCompoundID = VNSUtils.buildCompoundViewID(sourceViewPart);
    }

    return establishViewNetwork(workbenchPage.getPerspective().getId(), sourceCompoundID, newViewID, newViewSecondaryID);
  }

  /**
   * Links a new view into its source's network and returns the new view's compound ID. A new
   * primary gets an ID if it lacks one and, unless composite, a cycle index. A source that is
   * neither primary nor secondary is promoted to primary with a fresh ID and index. When the
   * source is primary, a secondary new view takes the source's ID as up ID, a composite takes it
   * as a contributor, and a secondary or uncolored view takes the source's cycle index.
   */
  public String establishViewNetwork(String perspectiveID, String sourceViewID, String newViewID, String newViewSecondaryID)
  {
    if (this.m_debug_ListActivityLevel > 0) {
      logger.info("sourceViewPart: " + sourceViewID + "\n" + 
        "newViewPart : " + newViewID);
    }

    String newViewCompoundID = buildCompoundViewID(newViewID, newViewSecondaryID);

    String newViewKey = buildViewKey(perspectiveID, newViewID, newViewSecondaryID);

    if (isPrimaryView(perspectiveID, newViewID, newViewSecondaryID)) {
      String newPrimaryID = getViewKeyPrimaryID(newViewKey);
      if (newPrimaryID == null) {
        newPrimaryID = allocatePrimaryID(perspectiveID, newViewID);

        setViewKeyPrimaryID(newViewKey, newPrimaryID);
      }
      // Composites get no color of their own here; they receive one from a source further down,
      // when they have none.
      boolean newCompositeView = isViewKeyComposite(newViewKey);

      if (!newCompositeView) {
        assurePresentationCycleIndex(perspectiveID, newViewKey);
      }

    }

    if (sourceViewID != null) {
      // sourceViewID is a compound ID, so it is expanded to a full key and split again to recover
      // the plain view ID and the secondary ID.
      String sourcePartViewKey = VNSUtils.buildFullViewKey(perspectiveID, sourceViewID);
      String sourceViewID2 = VNSUtils.extractViewID(sourcePartViewKey);
      String sourceViewSecondaryID = VNSUtils.extractViewSecondaryID(sourcePartViewKey);

      // A source view outside the network becomes a primary view
      if ((!isPrimaryView(perspectiveID, sourceViewID2, sourceViewSecondaryID)) && (!isSecondaryView(perspectiveID, sourceViewID2, sourceViewSecondaryID)))
      {
        // The promotion pins the key's type as primary, overriding whatever the registry says for
        // this key.
        setNetworkType(perspectiveID, sourceViewID2, sourceViewSecondaryID, "primary");
        String newPrimaryID = allocatePrimaryID(perspectiveID, sourceViewID2);
        setViewKeyPrimaryID(sourcePartViewKey, newPrimaryID);
        assurePresentationCycleIndex(perspectiveID, sourcePartViewKey);
      }

      // Tested again after the promotion above, so a freshly promoted source passes here.
      if (isPrimaryView(perspectiveID, sourceViewID2, sourceViewSecondaryID))
      {
        String primaryUpID = getViewKeyPrimaryID(sourcePartViewKey);
        // Covers a source classified primary that never got an ID.
        if (primaryUpID == null)
        {
          primaryUpID = allocatePrimaryID(perspectiveID, sourceViewID2);

          setViewKeyPrimaryID(sourcePartViewKey, primaryUpID);
        }

        if (primaryUpID != null) {
          boolean secondaryView = isSecondaryView(perspectiveID, newViewID, newViewSecondaryID);

          if (secondaryView) {
            // No page is passed, so the up ID is stored without firing primaryUpIDChanged.
            setPrimaryUpID(null, newViewKey, primaryUpID);
          }

          boolean newCompositeView = isViewKeyComposite(newViewKey);

          if (newCompositeView)
          {
            // The literal PlaceHolderRoot serves as the local ID until a real one is added for
            // this contributor.
            addViewKeyPrimaryContribution(newViewKey, primaryUpID, "PlaceHolderRoot");
          }

          // Secondaries always follow the source's color; other views take it only when they have
          // none yet. A source at index 2 gives a secondary index 2 even if it held 4 before.
          if ((secondaryView) || (getViewKeyCycleIndex(newViewKey) == -1))
          {
            int cycleColor = assurePresentationCycleIndex(perspectiveID, sourcePartViewKey);

            // The page-less setter stores the index without a cycle-index event.
            setCycleIndex(newViewKey, cycleColor);
          }

        }

      }

    }

    return newViewCompoundID;
  }

  /**
   * Runs establishViewNetwork with no source, so only the view's own primary setup happens.
   */
  public String establishViewNetwork4PrimaryView(String perspectiveID, String viewID, String viewSecondaryID)
  {
    if (this.m_debug_ListActivityLevel > 0) {
      logger.info("newViewPart : " + viewID + ":" + viewSecondaryID);
    }

    String newViewCompoundID = establishViewNetwork(perspectiveID, null, viewID, viewSecondaryID);

    return newViewCompoundID;
  }

  /**
   * Scans every composite's contribution list for an entry whose up ID equals primaryIDToFind and
   * returns the matching composites open on this page, in view-key order. A null page or ID gives
   * an empty list.
   */
  public List<IViewReference> findCompositeViewReferences(IWorkbenchPage workbenchPage, String primaryIDToFind)
  {
    if (this.m_debug_ListActivityLevel > 0) {
      logger.info("primaryIDToFind: " + primaryIDToFind);
    }

    List viewRefList = new ArrayList();

    if ((workbenchPage != null) && (primaryIDToFind != null)) {
      Set entrySet = this.m_mapViewKey2ContributionEntryList.entrySet();
      Iterator entrySetIter = entrySet.iterator();

      while (entrySetIter.hasNext()) {
        Map.Entry testEntry = (Map.Entry)entrySetIter.next();
        List<IContributionEntry> contributionEntryList = (List)testEntry.getValue();

        for (IContributionEntry testContributionEntry : contributionEntryList) {
          String primaryUpIDtoTest = testContributionEntry.getPrimaryUpID();
          if ((primaryUpIDtoTest != null) && (primaryUpIDtoTest.equals(primaryIDToFind))) {
            String viewKeyToFind = (String)testEntry.getKey();

            IViewReference viewRef = findViewReferenceByViewKey(workbenchPage, viewKeyToFind);

            if (viewRef != null) {
              viewRefList.add(viewRef);

              // Stops after the first match in one composite's list so a composite is never added
              // twice.
              break;
            }
          }

        }

      }

    }

    return viewRefList;
  }

  /**
   * A non-composite logs an error and gets null; a null primaryUpID also gives null.
   */
  public IContributionEntry findPrimaryContribution(IViewPart compositeViewPart, String primaryUpID)
  {
    if (!isCompositeView(compositeViewPart)) {
      logger.error("Attempt to find a IContributionEntry on a non-composite view: " + compositeViewPart);
    }
    else if (primaryUpID != null) {
      String compositeViewKey = buildViewKey(compositeViewPart);

      return findViewKeyPrimaryContribution(compositeViewKey, primaryUpID);
    }

    return null;
  }

  /**
   * Resolves the secondary's up ID and lists the open views that carry it as their primary ID; a
   * secondary without an up ID gets an empty list.
   */
  public List<IViewReference> findPrimaryViewReferences(IViewPart secondaryViewPart)
  {
    if (this.m_debug_ListActivityLevel > 0) {
      logger.info("secondaryViewPart: " + secondaryViewPart);
    }

    IWorkbenchPage workbenchPage = getWorkbenchPage(secondaryViewPart);
    String primaryUpID = getPrimaryUpID(secondaryViewPart);

    return findPrimaryViewReferences(workbenchPage, primaryUpID, null);
  }

  public List<IViewReference> findPrimaryViewReferences(IWorkbenchPage workbenchPage, IViewReference secondaryViewRef)
  {
    if (this.m_debug_ListActivityLevel > 0) {
      logger.info("sourceViewRef: " + secondaryViewRef);
    }

    String primaryUpID = getPrimaryUpID(workbenchPage, secondaryViewRef);

    return findPrimaryViewReferences(workbenchPage, primaryUpID, null);
  }

  /**
   * Walks the primary-ID map for entries equal to primaryIDToFind, keeping references open on this
   * page except viewRefToIgnore. Several instances may share one primary ID, so the list can hold
   * more than one. A null page or ID gives an immutable empty list, so callers must not add to the
   * result.
   */
  public List<IViewReference> findPrimaryViewReferences(IWorkbenchPage workbenchPage, String primaryIDToFind, IViewReference viewRefToIgnore)
  {
    if (this.m_debug_ListActivityLevel > 0) {
      logger.info("primaryIDToFind: " + primaryIDToFind);
    }

    if ((workbenchPage == null) || (primaryIDToFind == null)) {
      return Collections.emptyList();
    }

    List viewRefList = new ArrayList(1);
    Set entrySet = this.m_mapViewKey2PrimaryID.entrySet();
    Iterator entrySetIter = entrySet.iterator();

    while (entrySetIter.hasNext()) {
      Map.Entry testEntry = (Map.Entry)entrySetIter.next();
      String mapPrimaryID = (String)testEntry.getValue();

      if (primaryIDToFind.equals(mapPrimaryID)) {
        String viewKeyToFind = (String)testEntry.getKey();
        IViewReference viewRef = findViewReferenceByViewKey(workbenchPage, viewKeyToFind);

        // Keys from other perspectives resolve to null on this page and are skipped.
        if ((viewRef != null) && ((viewRefToIgnore == null) || (!Utilities.isSameViewReference(viewRef, viewRefToIgnore))))
        {
          viewRefList.add(viewRef);
        }
      }
    }

    return viewRefList;
  }

  /**
   * Tests only views already created, since getView(false) does not instantiate parts, and only
   * those adapting to the given class. The reference is returned when isRelatedToView links the
   * adapted part to primaryID; a null primaryID gives an empty list.
   */
  public List<IViewReference> findRelatedViews(IWorkbenchPage workbenchPage, String primaryID, Class<? extends IViewPart> primaryViewAdaptorClass)
  {
    if (this.m_debug_ListActivityLevel > 0) {
      logger.info("primaryIDToFind: " + primaryID + "adaptorClass: " + primaryViewAdaptorClass);
    }

    List viewRefList = new ArrayList();

    if (primaryID != null)
    {
      IViewReference[] viewRefArray = workbenchPage.getViewReferences();

      for (IViewReference viewRef : viewRefArray) {
        IViewPart testViewPart = viewRef.getView(false);

        if (testViewPart != null) {
          IViewPart primaryViewPart = (IViewPart)AdapterUtil.getAdapter(testViewPart, primaryViewAdaptorClass);

          if ((primaryViewPart != null) && (isRelatedToView(primaryViewPart, primaryID)))
          {
            viewRefList.add(viewRef);
          }
        }
      }
    }

    return viewRefList;
  }

  public List<IViewReference> findSecondaryViewReferences(IViewPart primaryViewPart)
  {
    if (this.m_debug_ListActivityLevel > 0) {
      logger.info("primaryViewPart: " + primaryViewPart);
    }

    IWorkbenchPage workbenchPage = getWorkbenchPage(primaryViewPart);
    String primaryID = getPrimaryID(primaryViewPart);

    return findSecondaryViewReferences(workbenchPage, primaryID);
  }

  /**
   * Returns the open views whose up ID equals primaryIDToFind, in view-key order; a null page or
   * ID gives an empty list.
   */
  public List<IViewReference> findSecondaryViewReferences(IWorkbenchPage workbenchPage, String primaryIDToFind)
  {
    if (this.m_debug_ListActivityLevel > 0) {
      logger.info("primaryIDToFind: " + primaryIDToFind);
    }

    List viewRefList = new ArrayList();

    if ((workbenchPage != null) && (primaryIDToFind != null)) {
      Set entrySet = this.m_mapViewKey2PrimaryUpID.entrySet();
      Iterator entrySetIter = entrySet.iterator();

      while (entrySetIter.hasNext()) {
        Map.Entry testEntry = (Map.Entry)entrySetIter.next();
        String mapPrimaryUpID = (String)testEntry.getValue();

        if (mapPrimaryUpID.equals(primaryIDToFind)) {
          String viewKeyToFind = (String)testEntry.getKey();

          IViewReference viewRef = findViewReferenceByViewKey(workbenchPage, viewKeyToFind);

          if (viewRef != null) {
            viewRefList.add(viewRef);
          }
        }
      }
    }

    return viewRefList;
  }

  /**
   * Returns null when the key's perspective is not the page's current one or the page has no
   * perspective. A secondary token spelled null selects the single-ID lookup. A key with fewer
   * than three colon-separated parts makes nextToken throw NoSuchElementException.
   */
  public IViewReference findViewReference(IWorkbenchPage workbenchPage, String viewKey)
  {
    // View key format: perspectiveID:viewID:secondaryID
    StringTokenizer strTokenizer = new StringTokenizer(viewKey, ":");
    String perspectiveID = strTokenizer.nextToken();
    String viewID = strTokenizer.nextToken();
    String viewSecondaryID = strTokenizer.nextToken();

    IPerspectiveDescriptor perspective = workbenchPage.getPerspective();
    if ((perspective != null) && (perspectiveID.equals(perspective.getId())))
    {
      if (viewSecondaryID.equals("null")) {
        return workbenchPage.findViewReference(viewID);
      }
      return workbenchPage.findViewReference(viewID, viewSecondaryID);
    }
    return null;
  }

  /**
   * Iterates a copy of the listener list so a listener can unregister during its callback; the
   * copy is made only when a listener exists.
   */
  public void fireCycleIndexChanged(IWorkbenchPage workbenchPage, IViewReference viewRef, int cycleIndex)
  {
    if (!this.m_propertyChangeListeners.isEmpty()) {
      List listeners = new ArrayList(this.m_propertyChangeListeners);
      Iterator itr = listeners.iterator();
      while (itr.hasNext()) {
        ((IViewNetworkPropertyChangeListener)itr.next()).cycleIndexChanged(workbenchPage, viewRef, cycleIndex);
      }
    }
  }

  /**
   * Notifies every life-cycle listener, from a copy of the list, that the referenced view is
   * closing.
   */
  public void fireViewClosing(IWorkbenchPage workbenchPage, IViewReference viewRefToTest)
  {
    if (!this.m_lifeCycleListeners.isEmpty()) {
      List<IViewNetworkLifeCycleListener> copyListenerList = new ArrayList<IViewNetworkLifeCycleListener>();
      copyListenerList.addAll(this.m_lifeCycleListeners);
      for (IViewNetworkLifeCycleListener listener : copyListenerList)
        listener.viewClosing(viewRefToTest);
    }
  }

  /**
   * Keys come back in the same order as the references, all built with one shared StringBuilder.
   */
  public List<String> generateViewKeys(IWorkbenchPage workbenchPage, List<IViewReference> viewRefList)
  {
    List viewKeyList = new ArrayList();
    StringBuilder scratchStringBuilder = new StringBuilder();
    for (IViewReference viewRef : viewRefList) {
      String viewKey = VNSUtils.buildFullViewKey(workbenchPage, viewRef, scratchStringBuilder);
      viewKeyList.add(viewKey);
    }

    return viewKeyList;
  }

  /**
   * Returns the live set, so callers see later changes and their own changes affect the service.
   */
  public Set<String> getActivePerspectives()
  {
    return this.m_setOfActivePerspectives;
  }

  /**
   * A view counts here only while it holds a primary ID, not merely when classified primary.
   */
  public List<IViewReference> getAllPrimaryViewReferences(IWorkbenchPage workbenchPage)
  {
    List viewRefList = new ArrayList();

    IViewReference[] viewRefArray = workbenchPage.getViewReferences();

    for (IViewReference viewRef : viewRefArray) {
      String primaryID = getPrimaryID(workbenchPage, viewRef);

      if (primaryID != null) {
        viewRefList.add(viewRef);
      }
    }
    return viewRefList;
  }

  /**
   * Keeps views with no composite contributions that either hold a primary ID or have no up ID. A
   * secondary attached to a primary, or a composite fed by one, is left out. Non-composites always
   * get an empty contribution list, so they pass the first test.
   */
  public List<IViewReference> getAllRootViewReferences(IWorkbenchPage workbenchPage)
  {
    List viewRefList = new ArrayList();

    IViewReference[] viewRefArray = workbenchPage.getViewReferences();

    for (IViewReference viewRef : viewRefArray) {
      List primaryContributionList = getPrimaryContributionList(workbenchPage, viewRef);

      if ((primaryContributionList == null) || (primaryContributionList.isEmpty()))
      {
        String primaryID = getPrimaryID(workbenchPage, viewRef);
        String primaryUpID;
        if (primaryID != null)
          viewRefList.add(viewRef);
        else {
          primaryUpID = getPrimaryUpID(workbenchPage, viewRef);
          if (primaryUpID == null)
            viewRefList.add(viewRef);
        }
      }
    }
    return viewRefList;
  }

  /**
   * Built once and cached: for each available color one plain entry named Color n, then one entry
   * per non-empty pattern path named Color n Pattern m. With two colors and paths p and empty, the
   * list is Color 1, Color 1 Pattern 1, Color 2, Color 2 Pattern 1. Later changes to the available
   * arrays do not rebuild it.
   */
  public List<CycleColorPatternSet> getAvailableCycleColorPatternSets()
  {
    if (this.m_availableCycleColorPatternSets == null) {
      this.m_availableCycleColorPatternSets = new ArrayList();
      for (int i = 0; i < this.m_availableCycleColorValues.length; i++) {
        String rgbColor = this.m_availableCycleColorValues[i];
        String colorName = MessageFormat.format("Color {0}", new Object[] { Integer.valueOf(i + 1) });
        this.m_availableCycleColorPatternSets.add(new CycleColorPatternSet(new CycleColor(rgbColor), null, colorName));

        for (int j = 0; j < this.m_availableCyclePatternPaths.length; j++) {
          String pathElement = this.m_availableCyclePatternPaths[j];
          // Empty pattern paths are skipped but still advance j, so pattern numbers follow
          // positions in the array, not the count of usable patterns.
          if (pathElement.length() > 0) {
            String patternName = MessageFormat.format("Pattern {0}", new Object[] { Integer.valueOf(j + 1) });
            this.m_availableCycleColorPatternSets.add(new CycleColorPatternSet(new CycleColor(rgbColor), new CyclePattern(pathElement), colorName + " " + patternName));
          }
        }

      }

    }

    return this.m_availableCycleColorPatternSets;
  }

  public String getCompoundViewID(IViewPart viewPart)
  {
    return VNSUtils.buildCompoundViewID(viewPart);
  }

  /**
   * The number of styles is the modulus of the round-robin; with no styles getNextCycleIndex
   * divides by zero and throws ArithmeticException.
   */
  public int getCycleCount()
  {
    return this.m_presentationStyleCycle.size();
  }

  public int getCycleIndex(IViewPart viewPart)
  {
    String viewKey = buildViewKey(viewPart);
    return getViewKeyCycleIndex(viewKey);
  }

  public int getCycleIndex(IWorkbenchPage workbenchPage, IViewReference viewRef)
  {
    String viewKey = buildViewKey(workbenchPage, viewRef);
    return getViewKeyCycleIndex(viewKey);
  }

  /**
   * cycleIndex must lie within 0 and the cycle count minus one; -1 or a larger value makes the
   * list throw IndexOutOfBoundsException. A style without color values falls back to 0,0,0.
   */
  public Color getCycleIndexColor(int cycleIndex)
  {
    PresentationStyle presentationStyle = this.m_presentationStyleCycle.get(cycleIndex);

    Color color = null;
    if (presentationStyle.isSetColorValues())
      color = AppThemeHelper.getColorFromValues(presentationStyle.getColorValues());
    else {
      color = AppThemeHelper.getColorFromValues("0,0,0");
    }
    return color;
  }

  public Color getCycleIndexColor(IViewPart viewPart)
  {
    if (this.m_debug_ListActivityLevel > 0) {
      logger.info("viewPart: " + viewPart);
    }

    String viewKey = buildViewKey(viewPart);
    return getViewKeyCycleIndexColor(viewKey);
  }

  public Color getCycleIndexColor(IWorkbenchPage workbenchPage, IViewReference viewRef)
  {
    if (this.m_debug_ListActivityLevel > 0) {
      logger.info("viewRef: " + viewRef);
    }

    String viewKey = buildViewKey(workbenchPage, viewRef);
    return getViewKeyCycleIndexColor(viewKey);
  }

  /**
   * Out-of-range indexes, including -1, return null, and so does an in-range style without a
   * pattern. The pattern sets are rebuilt from the style cycle on each call.
   */
  public ImageDescriptor getCycleIndexPattern(int cycleIndex)
  {
    ImageDescriptor imageDescription = null;

    if ((cycleIndex < 0) || (cycleIndex >= getCycleCount())) {
      return null;
    }
    CycleColorPatternSet colorPS = getSelectedCycleColorPatternSets().get(cycleIndex);

    if (colorPS.isSetCyclePattern()) {
      imageDescription = colorPS.getCyclePattern().getImageDescriptor();
    }

    return imageDescription;
  }

  /**
   * Fills the available arrays from the theme helper if they are still null and returns one
   * color-only set per available color, with no pattern and no name. Nothing is cached and the
   * style cycle is left alone.
   */
  public List<CycleColorPatternSet> getDefaultCycleColorPatternSets()
  {
    if (this.m_availableCycleColorValues == null) {
      this.m_availableCycleColorValues = AppThemeHelper.getCycleColorValues();
    }
    if (this.m_availableCyclePatternPaths == null) {
      this.m_availableCyclePatternPaths = AppThemeHelper.getCyclePatternPaths();
    }

    List presentationStyleList = new ArrayList(this.m_availableCycleColorValues.length);

    for (String styleValue : this.m_availableCycleColorValues) {
      CycleColor dColor = new CycleColor(styleValue);
      presentationStyleList.add(new CycleColorPatternSet(dColor, null, null));
    }

    return presentationStyleList;
  }

  /**
   * Offers a single reveal-related action bound to the given presentation site.
   */
  public List<IAction> getExtraSystemMenuActions(IStackPresentationSite presentationSite)
  {
    List systemMenuActions = new ArrayList(1);

    SystemMenuRevealRelated revealRelatedAction = new SystemMenuRevealRelated(presentationSite);
    systemMenuActions.add(revealRelatedAction);

    return systemMenuActions;
  }

  /**
   * Returns null for a null part, for a part without an up ID, or when no open view carries that
   * ID.
   */
  public IViewReference getFirstPrimaryViewReference(IViewPart viewPart)
  {
    IViewReference primaryViewRef = null;

    if (viewPart != null) {
      String primaryUpID = getPrimaryUpID(viewPart);

      if (primaryUpID != null) {
        IWorkbenchPage workbenchPage = viewPart.getSite().getPage();
        primaryViewRef = getFirstPrimaryViewReference(workbenchPage, primaryUpID);
      }

    }

    return primaryViewRef;
  }

  /**
   * Takes the first match, in view-key order, from findPrimaryViewReferences.
   */
  public IViewReference getFirstPrimaryViewReference(IWorkbenchPage workbenchPage, String primaryID)
  {
    List viewRefList = findPrimaryViewReferences(workbenchPage, primaryID, null);

    if (!viewRefList.isEmpty()) {
      return (IViewReference)viewRefList.get(0);
    }

    return null;
  }

  /**
   * Reads the registered input without the holder check that claimInitialInput applies.
   */
  public SelectionAndSource getInitialInput(String perspectiveID, String viewID, String secondaryID)
  {
    String lookupViewKey = buildViewKey(perspectiveID, viewID, secondaryID);
    SelectionAndSource selection = this.m_mapViewId2InitialInputObject.get(lookupViewKey);

    return selection;
  }

  /**
   * Returns the composite's main local ID, or null when none was set.
   */
  public String getMainLocalID(IViewPart compositeViewPart)
  {
    if (this.m_debug_ListActivityLevel > 0) {
      logger.info("compositeViewPart: " + compositeViewPart);
    }

    String viewKey = buildViewKey(compositeViewPart);
    String mainLocalID = this.m_mapViewKey2MainLocalID.get(viewKey);

    return mainLocalID;
  }

  public String getMainLocalID(IWorkbenchPage workbenchPage, IViewReference compositeViewRef)
  {
    if (this.m_debug_ListActivityLevel > 0) {
      logger.info("compositeViewRef: " + compositeViewRef);
    }

    String viewKey = buildViewKey(workbenchPage, compositeViewRef);

    String mainLocalID = this.m_mapViewKey2MainLocalID.get(viewKey);

    return mainLocalID;
  }

  /**
   * Round-robin step: returns the current index and stores the following one modulo the cycle
   * count. With 5 styles and current 4 it returns 4 and stores 0.
   */
  public int getNextCycleIndex(String perspectiveID)
  {
    int prevCycleIndex = getCurrentCycleIndex(perspectiveID);
    int nextCycleIndex = prevCycleIndex + 1;

    setCurrentCycleIndex(perspectiveID, nextCycleIndex % getCycleCount());

    return prevCycleIndex;
  }

  /**
   * Hands out a cycle index no view of the perspective uses, and moves the round-robin pointer
   * past it. If the current index is free it is returned and the pointer advances one. Otherwise
   * the loop steps through the cycle. Example with 3 styles, current 0 and indexes 0 and 1 in use:
   * the steps yield 0, 1, then 2, which is free, so 2 is returned and the pointer is left at 0.
   */
  public int getNextUnusedCycleIndex(String perspectiveID)
  {
    int nextUnusedCycleIndex = -1;

    // Walk the cycle once; fall back to the first index seen when all are used
    int currentCycleIndex = getCurrentCycleIndex(perspectiveID);
    if (isCycleIndexUsed(perspectiveID, currentCycleIndex, false)) {
      boolean foundCurrent = true;
      // getNextCycleIndex returns the current index itself, so this first call always matches and
      // currentCycleIndex becomes -1; the loop then records the first index it tests as the stop
      // marker.
      int nextCycleIndex = getNextCycleIndex(perspectiveID);
      if (nextCycleIndex == currentCycleIndex) {
        currentCycleIndex = -1;
      }
      boolean foundUnused = false;

      while (foundCurrent) {
        if (!isCycleIndexUsed(perspectiveID, nextCycleIndex, false)) {
          foundUnused = true;
          nextUnusedCycleIndex = nextCycleIndex;

          break;
        }

        // Meeting the stop marker again means every index was tested once. With all 3 in use and
        // start 0, the steps yield 0, 1, 2, 0; the method returns 0 and leaves the pointer at 1.
        if (nextCycleIndex == currentCycleIndex) {
          foundCurrent = false;
        }
        else
        {
          if (currentCycleIndex == -1) {
            currentCycleIndex = nextCycleIndex;
          }

          nextCycleIndex = getNextCycleIndex(perspectiveID);
        }
      }

      if (!foundUnused)
        nextUnusedCycleIndex = currentCycleIndex;
    }
    else {
      // The free current index is taken and the pointer is moved past it for the next caller.
      nextUnusedCycleIndex = currentCycleIndex;
      getNextCycleIndex(perspectiveID);
    }

    return nextUnusedCycleIndex;
  }

  /**
   * mapSet 0 selects the active map and any other value the saved copy. The same rule holds for
   * every get...Map(int) accessor below, and each returns the live map, not a copy.
   */
  public Map<String, Integer> getPerspective2NextCycleIndexMap(int mapSet)
  {
    return (mapSet == 0) ? this.m_mapPerspective2NextCycleIndex : this.m_mapPerspective2NextCycleIndexSaved;
  }

  public Map<String, Map<String, Integer>> getPerspective2PrimaryIDMap(int mapSet)
  {
    return (mapSet == 0) ? this.m_mapPerspective2PrimaryIDMap : this.m_mapPerspective2PrimaryIDMapSaved;
  }

  public Map<String, Map<String, Integer>> getPerspective2SecondaryIDMap(int mapSet)
  {
    return (mapSet == 0) ? this.m_mapPerspective2SecondaryIDMap : this.m_mapPerspective2SecondaryIDMapSaved;
  }

  /**
   * Lists the up IDs of the composite's contributions in stored order; an entry without an up ID
   * contributes null. A non-composite logs an error and gets an empty list.
   */
  public List<String> getPrimaryContributionIDs(IViewPart compositeViewPart)
  {
    if (this.m_debug_ListActivityLevel > 0) {
      logger.info("compositeViewPart: " + compositeViewPart);
    }

    List primaryUpIDList = new ArrayList();

    List<IContributionEntry> contribEntryList = getPrimaryContributionList(compositeViewPart);
    for (IContributionEntry contribEntry : contribEntryList)
    {
      String primaryID = contribEntry.getPrimaryUpID();
      primaryUpIDList.add(primaryID);
    }
    return primaryUpIDList;
  }

  public List<String> getPrimaryContributionIDs(IWorkbenchPage workbenchPage, IViewReference compositeViewRef)
  {
    if (this.m_debug_ListActivityLevel > 0) {
      logger.info("compositeViewRef: " + compositeViewRef);
    }

    List primaryUpIDList = new ArrayList();

    List<IContributionEntry> contribEntryList = getPrimaryContributionList(workbenchPage, compositeViewRef);
    for (IContributionEntry contribEntry : contribEntryList)
    {
      String primaryUpID = contribEntry.getPrimaryUpID();
      primaryUpIDList.add(primaryUpID);
    }
    return primaryUpIDList;
  }

  /**
   * Non-composite parts log an error and get an immutable empty list. Composites get the stored
   * list itself, created empty on first access, so changes made by the caller change the service's
   * state.
   */
  public List<IContributionEntry> getPrimaryContributionList(IViewPart compositeViewPart)
  {
    if (this.m_debug_ListActivityLevel > 0) {
      logger.info("compositeViewPart: " + compositeViewPart);
    }

    if (!isCompositeView(compositeViewPart))
    {
      logger.error("Attempt to access a IContributionEntry on a non-composite view: " + compositeViewPart);

      return Collections.emptyList();
    }

    String compositeViewKey = buildViewKey(compositeViewPart);

    List contributionEntryList = getViewKeyPrimaryContributionList(compositeViewKey);

    return contributionEntryList;
  }

  /**
   * Unlike the part overload, a non-composite reference gets the empty list without an error log.
   */
  public List<IContributionEntry> getPrimaryContributionList(IWorkbenchPage workbenchPage, IViewReference compositeViewRef)
  {
    if (this.m_debug_ListActivityLevel > 0) {
      logger.info("compositeViewRef: " + compositeViewRef);
    }

    String partViewKey = buildViewKey(workbenchPage, compositeViewRef);

    List contributionEntryList = getViewKeyPrimaryContributionList(partViewKey);

    return contributionEntryList;
  }

  /**
   * Returns the stored ID or null; no ID is allocated here.
   */
  public String getPrimaryID(IViewPart viewPart)
  {
    if (this.m_debug_ListActivityLevel > 0) {
      logger.info("primaryViewPart: " + viewPart);
    }

    String viewKey = buildViewKey(viewPart);
    String primaryID = getViewKeyPrimaryID(viewKey);

    return primaryID;
  }

  public String getPrimaryID(IWorkbenchPage workbenchPage, IViewReference primaryViewRef)
  {
    if (this.m_debug_ListActivityLevel > 0) {
      logger.info("primaryViewRef: " + primaryViewRef);
    }

    String viewKey = buildViewKey(workbenchPage, primaryViewRef);
    String primaryID = getViewKeyPrimaryID(viewKey);

    return primaryID;
  }

  /**
   * Returns the up ID linking a secondary to its primary, or null when none is stored.
   */
  public String getPrimaryUpID(IViewPart secondaryViewPart)
  {
    if (this.m_debug_ListActivityLevel > 0) {
      logger.info("secondaryViewPart: " + secondaryViewPart);
    }

    String viewKey = buildViewKey(secondaryViewPart);
    String primaryUpID = this.m_mapViewKey2PrimaryUpID.get(viewKey);
    return primaryUpID;
  }

  public String getPrimaryUpID(IWorkbenchPage workbenchPage, IViewReference secondaryViewRef)
  {
    if (this.m_debug_ListActivityLevel > 0) {
      logger.info("secondaryViewRef: " + secondaryViewRef);
    }

    String viewKey = buildViewKey(workbenchPage, secondaryViewRef);
    String primaryUpID = this.m_mapViewKey2PrimaryUpID.get(viewKey);

    return primaryUpID;
  }

  /**
   * Rebuilt from the style cycle on each call in cycle order, so list position equals cycle index.
   * A style without color gets 0,0,0, one without a pattern gets none, and every entry has an
   * empty name.
   */
  public List<CycleColorPatternSet> getSelectedCycleColorPatternSets()
  {
    List presentationStyleList = new ArrayList();
    for (PresentationStyle presentationStyle : this.m_presentationStyleCycle) {
      CycleColor cycleColor = null;
      if (presentationStyle.isSetColorValues())
        cycleColor = new CycleColor(presentationStyle.getColorValues());
      else {
        cycleColor = new CycleColor("0,0,0");
      }
      CyclePattern cyclePattern = null;
      if (presentationStyle.isSetPatternPath()) {
        cyclePattern = new CyclePattern(presentationStyle.getPatternPath());
      }
      CycleColorPatternSet cycleColorPatternSet = new CycleColorPatternSet(cycleColor, cyclePattern, "");
      presentationStyleList.add(cycleColorPatternSet);
    }
    return presentationStyleList;
  }

  /**
   * On first call reads every secondaryView element of the view-association extension point and
   * maps its id to the ids of its associateView children; repeated ids merge into one set. Later
   * calls only look up the part's site ID. Unknown IDs get an immutable empty set, known ones the
   * cached set itself.
   */
  public Set<String> getViewIDsForValidAssociations(IViewPart baseView)
  {
    if (this.m_mapViewId2ValidAssociationSet == null) {
      this.m_mapViewId2ValidAssociationSet = new HashMap();
      IExtensionRegistry registry = Platform.getExtensionRegistry();
      IConfigurationElement[] configElements = registry.getConfigurationElementsFor("com.teamcenter.rac.aifrcp.viewAssociationDefs");
      for (IConfigurationElement config : configElements) {

        if (config.getName().equals("secondaryView")) {
          String primaryViewID = config.getAttribute("id");
          Set viewIDSet = (Set)this.m_mapViewId2ValidAssociationSet.get(primaryViewID);

          if (viewIDSet == null) {
            viewIDSet = new HashSet();
            this.m_mapViewId2ValidAssociationSet.put(primaryViewID, viewIDSet);
          }

          IConfigurationElement[] secondaryViewChildren = config.getChildren();
          for (IConfigurationElement secondaryViewChild : secondaryViewChildren) {

            if (secondaryViewChild.getName().equals("associateView")) {
              String associateViewID = secondaryViewChild.getAttribute("id");

              viewIDSet.add(associateViewID);
            }
          }
        }
      }
    }

    String baseViewID = baseView.getSite().getId();

    Set associateViewIDSet = (Set)this.m_mapViewId2ValidAssociationSet.get(baseViewID);

    if (associateViewIDSet == null) {
      associateViewIDSet = Collections.emptySet();
    }
    return associateViewIDSet;
  }

  public Map<String, List<IContributionEntry>> getViewKey2ContributionEntryListMap(int mapSet)
  {
    return (mapSet == 0) ? this.m_mapViewKey2ContributionEntryList : this.m_mapViewKey2ContributionEntryListSaved;
  }

  public Map<String, Integer> getViewKey2CycleIndexMap(int mapSet)
  {
    return (mapSet == 0) ? this.m_mapViewKey2CycleIndex : this.m_mapViewKey2CycleIndexSaved;
  }

  public Map<String, Boolean> getViewKey2IsCompositeMap(int mapSet)
  {
    return (mapSet == 0) ? this.m_mapViewKey2IsComposite : this.m_mapViewKey2IsCompositeSaved;
  }

  public Map<String, Boolean> getViewKey2IsPrimaryMap(int mapSet)
  {
    return (mapSet == 0) ? this.m_mapViewKey2IsPrimary : this.m_mapViewKey2IsPrimarySaved;
  }

  public Map<String, Boolean> getViewKey2IsSecondaryMap(int mapSet)
  {
    return (mapSet == 0) ? this.m_mapViewKey2IsSecondary : this.m_mapViewKey2IsSecondarySaved;
  }

  public Map<String, String> getViewKey2MainLocalIDMap(int mapSet)
  {
    return (mapSet == 0) ? this.m_mapViewKey2MainLocalID : this.m_mapViewKey2MainLocalIDSaved;
  }

  public Map<String, String> getViewKey2PrimaryIDMap(int mapSet)
  {
    return (mapSet == 0) ? this.m_mapViewKey2PrimaryID : this.m_mapViewKey2PrimaryIDSaved;
  }

  public Map<String, String> getViewKey2PrimaryUpIDMap(int mapSet)
  {
    return (mapSet == 0) ? this.m_mapViewKey2PrimaryUpID : this.m_mapViewKey2PrimaryUpIDSaved;
  }

  public Map<String, Boolean> getViewKey2SelectionLockEnabledMap(int mapSet)
  {
    return (mapSet == 0) ? this.m_mapViewKey2SelectionLockEnabled : this.m_mapViewKey2SelectionLockEnabledSaved;
  }

  /**
   * Orders open, created views by their last selection time, newest first. Keys whose perspective
   * is not the page's current one are skipped by findViewReference, and views not yet created are
   * skipped by getView(false).
   */
  public List<IViewPart> getViewsSortedByMostRecentSelection(IWorkbenchPage workbenchPage)
  {
    Map sortedViewPartMap = new TreeMap();
    Set<Map.Entry<String, Long>> entrySet = this.m_mapViewKey2SelectionTime.entrySet();
    for (Map.Entry<String, Long> entry : entrySet) {
      String viewKey = entry.getKey();
      IViewReference viewRef = findViewReference(workbenchPage, viewKey);

      if (viewRef != null) {
        IViewPart viewPart = viewRef.getView(false);

        if (viewPart != null) {
          sortedViewPartMap.put((Long)entry.getValue(), viewPart);
        }
      }
    }

    // Fill the array backwards so the most recent selection comes first
    IViewPart[] viewArray = new IViewPart[sortedViewPartMap.size()];
    // The TreeMap yields times in ascending order and the array is filled from its end: times 100,
    // 300 and 200 become 300, 200, 100.
    int index = sortedViewPartMap.size();
    Collection viewPartCollection = sortedViewPartMap.values();
    for (Iterator iterator = viewPartCollection.iterator(); iterator.hasNext(); ) { IViewPart viewPart = (IViewPart)iterator.next();
      viewArray[(--index)] = viewPart;
    }

    // Arrays.asList gives a fixed-size list: elements may be replaced but not added or removed.
    return Arrays.asList(viewArray);
  }

  /**
   * Dispatches on the OSGi event topic: selection changes stamp the selecting view's time, a view
   * hide runs the cleanup, part close and open notify listeners, and pre-shutdown saves the
   * session. Any other topic throws IllegalArgumentException, so the handler must be registered
   * only for these five topics.
   */
  public void handleEvent(Event event)
  {
    String eventTopic = event.getTopic();
    if (eventTopic.equals("org/eclipse/ui/Selection/Changed"))
    {
      // Event properties are keyed by the interface's class name; only view parts get a selection
      // time.
      String selectionKey = IWorkbenchPart.class.getName();
      Object eventObject = event.getProperty(selectionKey);

      if ((eventObject instanceof IViewPart))
        setSelectionTime((IViewPart)eventObject, System.currentTimeMillis());
    }
    else if (eventTopic.equals("org/eclipse/ui/Perspective/Changed/viewHide")) {
      String partRefKey = IWorkbenchPartReference.class.getName();
      IWorkbenchPartReference partRef = (IWorkbenchPartReference)event.getProperty(partRefKey);

      if (partRef != null) {
        processPartBeingHidden(partRef);
      }
    }
    else if (eventTopic.equals("org/eclipse/ui/Part/Closed"))
    {
      String partRefKey = IWorkbenchPartReference.class.getName();
      IWorkbenchPartReference partRef = (IWorkbenchPartReference)event.getProperty(partRefKey);

      if (partRef != null) {
        processPartClosed(partRef);
      }
    }
    else if (eventTopic.equals("org/eclipse/ui/Part/Opened"))
    {
      String partRefKey = IWorkbenchPartReference.class.getName();
      IWorkbenchPartReference partRef = (IWorkbenchPartReference)event.getProperty(partRefKey);

      // Passed on without a null check; processPartOpened's instanceof test rejects null.
      processPartOpened(partRef);
    }
    else if (eventTopic.equals("org/eclipse/ui/Workbench/PreShutdown"))
    {
      processSessionMapsSave();
    }
    else
      throw new IllegalArgumentException("Unexpected event: " + event);
  }

  /**
   * Null parts answer false; otherwise the flag comes from the per-view-ID cache, read from the
   * registry on first use.
   */
  public boolean isAlwaysUseSetRootInputObjectEnabled(IViewPart viewPart)
  {
    if (viewPart == null) {
      return false;
    }
    String viewID = viewPart.getSite().getId();

    boolean alwaysUseSetRootInputObjectEnabled = isAlwaysUseSetRootInputObjectEnabledViewID(viewID);

    return alwaysUseSetRootInputObjectEnabled;
  }

  /**
   * Null references answer false. Views without a definition, or whose definition lacks the
   * attribute, answer true.
   */
  public boolean isAutoCloseEnabled(IViewReference viewRef)
  {
    if (viewRef == null) {
      return false;
    }
    String viewID = viewRef.getId();
    return isAutoCloseEnabledViewId(viewID);
  }

  /**
   * Classification goes through the per-key cache, then the per-view-ID cache, then the registry;
   * setNetworkType overrides all of them for a single key.
   */
  public boolean isCompositeView(IViewPart viewPart)
  {
    if (viewPart == null) {
      return false;
    }
    String viewKey = buildViewKey(viewPart);

    boolean compositeView = isViewKeyComposite(viewKey);
    return compositeView;
  }

  public boolean isCompositeView(IWorkbenchPage workbenchPage, IViewReference viewRef)
  {
    if (this.m_debug_ListActivityLevel > 0) {
      logger.info("viewRef: " + viewRef);
    }

    if ((workbenchPage != null) && (viewRef != null)) {
      String viewKey = buildViewKey(workbenchPage, viewRef);
      boolean compositeView = isViewKeyComposite(viewKey);
      return compositeView;
    }

    return false;
  }

  public boolean isCompositeView(String perspectiveID, String viewID, String viewSecondaryID)
  {
    if ((perspectiveID != null) && (viewID != null)) {
      String viewKey = buildViewKey(perspectiveID, viewID, viewSecondaryID);

      boolean compositeView = isViewKeyComposite(viewKey);
      return compositeView;
    }
    return false;
  }

  public boolean isInitialSelectionLockEnabled(String viewID)
  {
    return isInitialSelectionLockEnabledViewId(viewID);
  }

  /**
   * True while any job holds the token for this view key.
   */
  public boolean isInputInProgressEnabled(String perspectiveID, String viewID, String secondaryID)
  {
    boolean inProgress = false;
    synchronized (this.m_mapViewKey2InputInProgressMutex) {
      String lookupViewKey = buildViewKey(perspectiveID, viewID, secondaryID);

      inProgress = this.m_mapViewKey2InputInProgressMutex.containsKey(lookupViewKey);
    }

    return inProgress;
  }

  public boolean isMultipleViewInstanceEnabled(String viewID)
  {
    if (viewID == null) {
      return false;
    }
    return isMultipleViewInstanceEnabledViewID(viewID);
  }

  /**
   * A view is in the network when it is primary, secondary or composite; each test it evaluates
   * caches its flag for the key.
   */
  public boolean isNetworkView(IViewPart viewPart)
  {
    String viewKey = buildViewKey(viewPart);

    boolean networkView = isViewKeyNetwork(viewKey);
    return networkView;
  }

  public boolean isNetworkView(IWorkbenchPage workbenchPage, IViewReference viewRef)
  {
    String viewKey = buildViewKey(workbenchPage, viewRef);

    boolean networkView = isViewKeyNetwork(viewKey);
    return networkView;
  }

  /**
   * Matches any secondary ID: true when an initial input is registered for any instance of the
   * view in the perspective.
   */
  public boolean isPendingInitialInput(String perspectiveID, String viewID)
  {
    Iterator iter = this.m_mapViewId2InitialInputObject.keySet().iterator();
    while (iter.hasNext()) {
      String viewKey = (String)iter.next();
      String testPerspectiveID = VNSUtils.extractPerspectiveID(viewKey);
      String testViewID = VNSUtils.extractViewID(viewKey);

      if ((testPerspectiveID.equals(perspectiveID)) && 
        (testViewID.equals(viewID))) {
        return true;
      }

    }

    return false;
  }

  /**
   * A null secondaryID widens the test to every instance; otherwise perspective, view ID and
   * secondary ID must all match.
   */
  public boolean isPendingInitialInput(String perspectiveID, String viewID, String secondaryID)
  {
    if (secondaryID == null) {
      return isPendingInitialInput(perspectiveID, viewID);
    }
    Iterator iter = this.m_mapViewId2InitialInputObject.keySet().iterator();
    while (iter.hasNext()) {
      String viewKey = (String)iter.next();
      String testPerspectiveID = VNSUtils.extractPerspectiveID(viewKey);
      String testViewID = VNSUtils.extractViewID(viewKey);
      String testViewSecondaryID = VNSUtils.extractViewSecondaryID(viewKey);

      if ((testPerspectiveID.equals(perspectiveID)) && 
        (testViewID.equals(viewID)) && 
        (secondaryID.equals(testViewSecondaryID))) {
        return true;
      }

    }

    return false;
  }

  public boolean isPerspectiveActive(String perspectiveID)
  {
    return this.m_setOfActivePerspectives.contains(perspectiveID);
  }

  public boolean isPrimaryView(IViewPart viewPart)
  {
    if (viewPart == null) {
      return false;
    }
    String viewKey = buildViewKey(viewPart);

    boolean primaryView = isViewKeyPrimary(viewKey);
    return primaryView;
  }

  public boolean isPrimaryView(IWorkbenchPage workbenchPage, IViewReference viewRef) {
    if (this.m_debug_ListActivityLevel > 1) {
      logger.info("viewRef: " + viewRef);
    }

    if ((workbenchPage != null) && (viewRef != null)) {
      String viewKey = buildViewKey(workbenchPage, viewRef);
      boolean primaryView = isViewKeyPrimary(viewKey);
      return primaryView;
    }
    return false;
  }

  public boolean isPrimaryView(String perspectiveID, String viewID, String viewSecondaryID)
  {
    if ((perspectiveID != null) && (viewID != null)) {
      String viewKey = buildViewKey(perspectiveID, viewID, viewSecondaryID);

      boolean primaryView = isViewKeyPrimary(viewKey);
      return primaryView;
    }
    return false;
  }

  /**
   * A view is related when it is primary with that primary ID, secondary with that up ID, or
   * composite with a contribution from that ID; any one match is enough. A null ID is never
   * related.
   */
  public boolean isRelatedToView(IViewPart viewPartToTest, String primaryIDToTest)
  {
    if (this.m_debug_ListActivityLevel > 0) {
      logger.info("viewPartToTest: " + viewPartToTest + "\n" + 
        "primaryIDToTest: " + primaryIDToTest);
    }

    if (primaryIDToTest == null) {
      return false;
    }
    boolean primaryViewPrimaryIDMatch = false;
    boolean primaryViewPrimaryUpIDMatch = false;
    boolean primaryViewContributionMatch = false;

    if (isPrimaryView(viewPartToTest)) {
      String primaryID = getPrimaryID(viewPartToTest);

      primaryViewPrimaryIDMatch = (primaryID != null) && (primaryID.equals(primaryIDToTest));
    }
    if (isSecondaryView(viewPartToTest)) {
      String primaryUpID = getPrimaryUpID(viewPartToTest);

      primaryViewPrimaryUpIDMatch = (primaryUpID != null) && (primaryUpID.equals(primaryIDToTest));
    }

    if (isCompositeView(viewPartToTest)) {
      List<String> contributorPrimaryIDList = getPrimaryContributionIDs(viewPartToTest);

      primaryViewContributionMatch = contributorPrimaryIDList.contains(primaryIDToTest);
    }

    if ((primaryViewPrimaryIDMatch) || (primaryViewPrimaryUpIDMatch) || (primaryViewContributionMatch))
    {
      return true; }
    return false;
  }

  public boolean isSecondaryView(IViewPart viewPart)
  {
    if (viewPart == null) {
      return false;
    }
    String viewKey = buildViewKey(viewPart);
    boolean secondaryView = isViewKeySecondary(viewKey);
    return secondaryView;
  }

  public boolean isSecondaryView(IWorkbenchPage workbenchPage, IViewReference viewRef)
  {
    if (this.m_debug_ListActivityLevel > 0) {
      logger.info("viewRef: " + viewRef);
    }

    if ((workbenchPage != null) && (viewRef != null)) {
      String viewKey = buildViewKey(workbenchPage, viewRef);
      boolean secondaryView = isViewKeySecondary(viewKey);
      return secondaryView;
    }
    return false;
  }

  public boolean isSecondaryView(String perspectiveID, String viewID, String viewSecondaryID)
  {
    if ((perspectiveID != null) && (viewID != null)) {
      String viewKey = buildViewKey(perspectiveID, viewID, viewSecondaryID);

      boolean secondaryView = isViewKeySecondary(viewKey);
      return secondaryView;
    }
    return false;
  }

  /**
   * An explicit per-key value wins. Without one, the view ID's registry default is used and is not
   * stored for the key, so it keeps following the default until a value is set.
   */
  public boolean isSelectionLockEnabled(IViewPart viewPart)
  {
    if (this.m_debug_ListActivityLevel > 0) {
      logger.info("viewPart: " + viewPart);
    }

    String viewKey = buildViewKey(viewPart);

    Boolean lockEnabledNotInitialized = this.m_mapViewKey2SelectionLockEnabled.get(viewKey);

    boolean lockEnabled = false;

    if (lockEnabledNotInitialized == null) {
      IViewSite viewSite = viewPart.getViewSite();
      String viewID = viewSite.getId();
      lockEnabled = isInitialSelectionLockEnabled(viewID);

    }
    else
    {
      lockEnabled = lockEnabledNotInitialized.booleanValue();
    }

    return lockEnabled;
  }

  /**
   * Only view parts can feed a composite. A composite with no contributions accepts any view part;
   * otherwise the source must be a primary whose ID is a contributor, or a composite sharing at
   * least one contributor ID. Non-composite targets always answer false.
   */
  public boolean isValidSelectionSourceForCompositeView(IWorkbenchPart workbenchPart, IViewPart viewPartToTest)
  {
    if (!(workbenchPart instanceof IViewPart)) {
      return false;
    }
    IViewPart otherViewPart = (IViewPart)workbenchPart;

    if (isCompositeView(viewPartToTest)) {
      List<String> contributorPrimaryIDList = getPrimaryContributionIDs(viewPartToTest);
      if (contributorPrimaryIDList.isEmpty()) {
        return true;
      }
      if (isPrimaryView(otherViewPart))
      {
        String otherPrimaryID = getPrimaryID(otherViewPart);

        if (contributorPrimaryIDList.contains(otherPrimaryID))
          return true;
      }
      if (isCompositeView(otherViewPart))
      {
        List<String> otherContributorPrimaryIDList = getPrimaryContributionIDs(otherViewPart);
        for (String otherContributorPrimaryIDElement : otherContributorPrimaryIDList) {
          if (contributorPrimaryIDList.contains(otherContributorPrimaryIDElement))
            return true;
        }
      }
    }
    return false;
  }

  /**
   * Accepts a view-part source only for a secondary target that has no up ID, one not attached to
   * any primary.
   */
  public boolean isValidSelectionSourceForMiscellaneousView(IWorkbenchPart workbenchPart, IViewPart viewPartToTest)
  {
    if ((!(workbenchPart instanceof IViewPart)) || (!isSecondaryView(viewPartToTest))) {
      return false;
    }

    String primaryUpID = getPrimaryUpID(viewPartToTest);

    if (primaryUpID == null) {
      return true;
    }
    return false;
  }

  /**
   * Only for a primary target. One without a primary ID accepts any view part. Otherwise a related
   * primary or composite source is accepted. Other sources that do not adapt to IContentView are
   * accepted too, while one that does is accepted only when its input root source part is this
   * very view, compared by view ID and secondary ID.
   */
  public boolean isValidSelectionSourceForPrimaryView(IWorkbenchPart workbenchPart, IViewPart viewPartToTest)
  {
    if ((!(workbenchPart instanceof IViewPart)) || (!isPrimaryView(viewPartToTest))) {
      return false;
    }

    IViewPart otherViewPart = (IViewPart)workbenchPart;

    String primaryID = getPrimaryID(viewPartToTest);

    boolean test = true;
    if (primaryID != null)
    {
      if ((isPrimaryView(otherViewPart)) && 
        (isRelatedToView(otherViewPart, primaryID)))
      {
        test = true;
      }
      else if ((isCompositeView(otherViewPart)) && 
        (isRelatedToView(otherViewPart, primaryID)))
      {
        test = true;
      } else {
        test = false;
        IContentView contentView = adaptToContentView(workbenchPart);
        if (contentView != null) {
          IWorkbenchPage workbenchPage = viewPartToTest.getViewSite().getPage();
          IViewReference testViewRef = contentView.getInputRootSourcePart(workbenchPage);
          if (testViewRef != null) {
            IViewSite testViewSite = viewPartToTest.getViewSite();
            String testSecondaryID = testViewRef.getSecondaryId();
            String primarySecondaryID = testViewSite.getSecondaryId();
            String testViewId = testViewRef.getId();
            String primaryViewIsd = testViewSite.getId();

            // Both secondary IDs null, or equal, identify the same view instance.
            if (testViewId.equals(primaryViewIsd)) {
              if ((testSecondaryID == null) && (primarySecondaryID == null))
              {
                test = true;
              }
              else if ((testSecondaryID != null) && (testSecondaryID.equals(primarySecondaryID)))
              {
                test = true;
              }
            }
          }
        } else {
          test = true;
        }
      }
    }

    return test;
  }

  /**
   * A secondary with an up ID accepts only primary or composite sources related to that ID; a
   * secondary without one accepts nothing.
   */
  public boolean isValidSelectionSourceForSecondaryView(IWorkbenchPart workbenchPart, IViewPart viewPartToTest)
  {
    if ((!(workbenchPart instanceof IViewPart)) || (!isSecondaryView(viewPartToTest))) {
      return false;
    }
    IViewPart otherViewPart = (IViewPart)workbenchPart;

    String primaryUpID = getPrimaryUpID(viewPartToTest);

    if (primaryUpID != null)
    {
      if ((isPrimaryView(otherViewPart)) && 
        (isRelatedToView(otherViewPart, primaryUpID)))
      {
        return true;
      }
      if ((isCompositeView(otherViewPart)) && 
        (isRelatedToView(otherViewPart, primaryUpID)))
      {
        return true;
      }
    }
    return false;
  }

  /**
   * Accepts another secondary that shares the target's up ID; a target without an up ID, or a
   * non-view source, answers false.
   */
  public boolean isValidSelectionSourceForSiblingView(IWorkbenchPart workbenchPart, IViewPart viewPartToTest)
  {
    if (!isSecondaryView(viewPartToTest)) {
      return false;
    }

    String primaryUpID = getPrimaryUpID(viewPartToTest);

    if ((primaryUpID != null) && ((workbenchPart instanceof IViewPart))) {
      IViewPart otherViewPart = (IViewPart)workbenchPart;

      if ((isSecondaryView(otherViewPart)) && 
        (isRelatedToView(otherViewPart, primaryUpID)))
      {
        return true;
      }
    }
    return false;
  }

  /**
   * Shows the primary views the part hangs under; when there are none, falls back to the root
   * source part its content view reports. The possibly immutable empty list is replaced, not added
   * to. A failing showView ends the loop, and the exception is logged.
   */
  public void makeInputSourceViewVisible(IViewPart viewPart)
  {
    IWorkbenchPage workbenchPage = viewPart.getSite().getPage();

    List<IViewReference> visibleViewRefList = findPrimaryViewReferences(viewPart);

    if (visibleViewRefList.isEmpty()) {
      IContentView contentView = adaptToContentView(viewPart);

      if (contentView != null) {
        IViewReference testViewRef = contentView.getInputRootSourcePart(workbenchPage);

        if (testViewRef != null) {
          visibleViewRefList = new ArrayList<IViewReference>(1);
          visibleViewRefList.add(testViewRef);
        }
      }
    }
    try {
      for (IViewReference viewRef : visibleViewRefList) {
        String viewID = viewRef.getId();
        String secondaryID = viewRef.getSecondaryId();

        workbenchPage.showView(viewID, secondaryID, 2);
      }
    } catch (PartInitException e) {
      logger.error(e.getLocalizedMessage(), e);
    }
  }

  /**
   * Reference form of the same steps; the content-view fallback uses the part as currently
   * created, since getView(false) does not instantiate it.
   */
  public void makeInputSourceViewVisible(IWorkbenchPage workbenchPage, IViewReference viewRef)
  {
    List<IViewReference> visibleViewRefList = findPrimaryViewReferences(workbenchPage, viewRef);

    if (visibleViewRefList.isEmpty()) {
      IViewPart targetViewPart = viewRef.getView(false);
      IContentView contentView = adaptToContentView(targetViewPart);

      if (contentView != null) {
        IViewReference testViewRef = contentView.getInputRootSourcePart(workbenchPage);

        if (testViewRef != null) {
          visibleViewRefList = new ArrayList<IViewReference>(1);
          visibleViewRefList.add(testViewRef);
        }
      }
    }
    try {
      for (IViewReference visibleViewRef : visibleViewRefList) {
        String viewID = visibleViewRef.getId();
        String secondaryID = visibleViewRef.getSecondaryId();

        workbenchPage.showView(viewID, secondaryID, 2);
      }
    } catch (PartInitException e) {
      logger.error(e.getLocalizedMessage(), e);
    }
  }

  /**
   * For each ID, refreshes the structured viewer of every created view holding it; parts without a
   * StructuredViewer adapter are skipped.
   */
  public void refreshPrimaryViews(IWorkbenchPage workbenchPage, List<String> primaryIDList)
  {
    if (this.m_debug_ListActivityLevel > 0) {
      logger.info("primaryIDs: " + primaryIDList.size());
    }

    for (String primaryID : primaryIDList) {
      List<IViewReference> viewRefList = findPrimaryViewReferences(workbenchPage, primaryID, null);

      for (IViewReference viewRef : viewRefList) {
        IViewPart viewPart = viewRef.getView(false);

        if (viewPart != null) {
          StructuredViewer structuredViewer = viewPart.getAdapter(StructuredViewer.class);

          if (structuredViewer != null)
            structuredViewer.refresh();
        }
      }
    }
  }

  /**
   * Stored under the full view key; releasing the input token for the same key removes it again.
   */
  public void registerInitialInput(String perspectiveID, String viewID, String secondaryID, SelectionAndSource selection)
  {
    String lookupViewKey = buildViewKey(perspectiveID, viewID, secondaryID);

    this.m_mapViewId2InitialInputObject.put(lookupViewKey, selection);
  }

  /**
   * Releases the token only for the identical holder object, and clears the pending initial input
   * with it. A mismatch logs an error and leaves both in place.
   */
  public void releaseInputInProgressMutex(String perspectiveID, String viewID, String secondaryID, Object performingJobMutex)
  {
    Assert.isNotNull(performingJobMutex);

    synchronized (this.m_mapViewKey2InputInProgressMutex)
    {
      String lookupViewKey = buildViewKey(perspectiveID, viewID, secondaryID);
      Object lookupMutex = this.m_mapViewKey2InputInProgressMutex.get(lookupViewKey);

      if (lookupMutex == performingJobMutex) {
        this.m_mapViewKey2InputInProgressMutex.remove(lookupViewKey);
        this.m_mapViewId2InitialInputObject.remove(lookupViewKey);
      }
      else
      {
        logger.error("Attempt to release 'Input In Progress' lock with invalid mutex holder.", new Exception("Stack trace"));
      }
    }
  }

  /**
   * Removes and returns the whole contribution list, or null if none was stored.
   */
  public List<IContributionEntry> removeAllPrimaryContributions(IViewPart compositeViewPart)
  {
    if (this.m_debug_ListActivityLevel > 0) {
      logger.info("compositeViewPart: " + compositeViewPart);
    }

    String viewKey = buildViewKey(compositeViewPart);

    return removeViewKeyAllPrimaryContributions(viewKey);
  }

  public List<IContributionEntry> removeAllPrimaryContributions(IWorkbenchPage workbenchPage, IViewReference compositeViewRef)
  {
    if (this.m_debug_ListActivityLevel > 0) {
      logger.info("compositeViewRef: " + compositeViewRef);
    }

    String viewKey = buildViewKey(workbenchPage, compositeViewRef);

    return removeViewKeyAllPrimaryContributions(viewKey);
  }

  public void removeLifeCycleListener(IViewNetworkLifeCycleListener listener)
  {
    this.m_lifeCycleListeners.remove(listener);
  }

  /**
   * Removes and returns the composite's main local ID, or null when none was stored.
   */
  public String removeMainLocalID(IViewPart compositeViewPart)
  {
    if (this.m_debug_ListActivityLevel > 0) {
      logger.info("compositeViewPart: " + compositeViewPart);
    }

    String viewKey = buildViewKey(compositeViewPart);

    return removeViewKeyMainLocalID(viewKey);
  }

  public String removeMainLocalID(IWorkbenchPage workbenchPage, IViewReference compositeViewRef)
  {
    if (this.m_debug_ListActivityLevel > 0) {
      logger.info("compositeViewRef: " + compositeViewRef);
    }

    String viewKey = buildViewKey(workbenchPage, compositeViewRef);

    return removeViewKeyMainLocalID(viewKey);
  }

  /**
   * Forgets the view's cycle index and returns it, or -1 when none was set; no event is fired.
   */
  public int removeNetworkPresentation(IViewPart networkViewPart)
  {
    if (this.m_debug_ListActivityLevel > 0) {
      logger.info("viewPart: " + networkViewPart);
    }

    String viewKey = buildViewKey(networkViewPart);

    return removeViewKeyCycleIndex(viewKey);
  }

  public int removeNetworkPresentation(IWorkbenchPage workbenchPage, IViewReference networkViewRef)
  {
    if (this.m_debug_ListActivityLevel > 0) {
      logger.info("viewRef: " + networkViewRef);
    }

    String viewKey = buildViewKey(workbenchPage, networkViewRef);

    return removeViewKeyCycleIndex(viewKey);
  }

  /**
   * Removes the first contribution whose up ID matches and returns its local ID set, or null when
   * nothing matches.
   */
  public Set<String> removePrimaryContribution(IViewPart compositeViewPart, String primaryUpID)
  {
    if (this.m_debug_ListActivityLevel > 0) {
      logger.info("compositeViewPart: " + compositeViewPart);
    }

    String viewKey = buildViewKey(compositeViewPart);

    return removeViewKeyPrimaryContribution(viewKey, primaryUpID);
  }

  /**
   * Removes the primary ID without firing primaryIDChanged and returns it, or null.
   */
  public String removePrimaryID(IViewPart primaryViewPart)
  {
    if (this.m_debug_ListActivityLevel > 0) {
      logger.info("primaryViewPart: " + primaryViewPart);
    }

    String viewKey = buildViewKey(primaryViewPart);

    return removeViewKeyPrimaryID(viewKey);
  }

  public String removePrimaryID(IWorkbenchPage workbenchPage, IViewReference primaryViewRef)
  {
    if (this.m_debug_ListActivityLevel > 0) {
      logger.info("primaryViewRef: " + primaryViewRef);
    }

    String viewKey = buildViewKey(workbenchPage, primaryViewRef);

    return removeViewKeyPrimaryID(viewKey);
  }

  /**
   * Removes the up ID without firing primaryUpIDChanged and returns it, or null.
   */
  public String removePrimaryUpID(IViewPart secondaryViewPart)
  {
    if (this.m_debug_ListActivityLevel > 0) {
      logger.info("secondaryViewPart: " + secondaryViewPart);
    }

    String viewKey = buildViewKey(secondaryViewPart);

    return removeViewKeyPrimaryUpID(viewKey);
  }

  public String removePrimaryUpID(IWorkbenchPage workbenchPage, IViewReference secondaryViewRef)
  {
    if (this.m_debug_ListActivityLevel > 0) {
      logger.info("secondaryViewRef: " + secondaryViewRef);
    }
    String viewKey = buildViewKey(workbenchPage, secondaryViewRef);

    return removeViewKeyPrimaryUpID(viewKey);
  }

  public void removePropertyChangeListener(IViewNetworkPropertyChangeListener listener)
  {
    this.m_propertyChangeListeners.remove(listener);
  }

  public Boolean removeSelectionLockEnabled(IViewPart viewPart)
  {
    if (this.m_debug_ListActivityLevel > 0) {
      logger.info("viewPart: " + viewPart);
    }

    String viewKey = buildViewKey(viewPart);

    return removeViewKeySelectionLockEnabled(viewKey);
  }

  public Boolean removeSelectionLockEnabled(IWorkbenchPage workbenchPage, IViewReference viewRef)
  {
    if (this.m_debug_ListActivityLevel > 0) {
      logger.info("viewRef: " + viewRef);
    }

    String viewKey = buildViewKey(workbenchPage, viewRef);

    return removeViewKeySelectionLockEnabled(viewKey);
  }

  /**
   * Removing a perspective's entry restarts its round-robin; the next getCurrentCycleIndex seeds
   * 0.
   */
  public void resetPerspectiveNextCycleIndex(int mapSet, String perspectiveID)
  {
    Map caseMap = getPerspective2NextCycleIndexMap(mapSet);
    synchronized (caseMap) {
      caseMap.remove(perspectiveID);
    }
  }

  /**
   * After this reset the next primary ID allocated in the perspective is numbered 001 again.
   */
  public void resetPerspectiveViewPrimaryIDMap(int mapSet, String perspectiveID)
  {
    Map caseMap = getPerspective2PrimaryIDMap(mapSet);
    synchronized (caseMap) {
      caseMap.remove(perspectiveID);
    }
  }

  /**
   * After this reset secondary-ID numbering restarts at 001, still skipping IDs of open views.
   */
  public void resetPerspectiveViewSecondaryIDMap(int mapSet, String perspectiveID)
  {
    Map caseMap = getPerspective2SecondaryIDMap(mapSet);
    synchronized (caseMap) {
      caseMap.remove(perspectiveID);
    }
  }

  /**
   * Answers false for every part.
   */
  public boolean selectionInPrimaryEffectsInvisbleSecondary(IViewPart primaryPart)
  {
    return false;
  }

  /**
   * Answers false for every part.
   */
  public boolean selectionInSecondaryEffectsPrimary(IViewPart siblingPart)
  {
    return false;
  }

  /**
   * Asserts a part and an index of -1 or within the cycle, then stores it with the part's page, so
   * a changed value fires cycleIndexChanged.
   */
  public void setCycleIndex(IViewPart contributorViewPart, int cycleIndex)
  {
    if (this.m_debug_ListActivityLevel > 0) {
      logger.info("viewPart: " + contributorViewPart);
    }

    Assert.isNotNull(contributorViewPart);
    Assert.isTrue((cycleIndex >= -1) && (cycleIndex < getCycleCount()));

    String viewKey = buildViewKey(contributorViewPart);

    IWorkbenchPage workbenchPage = contributorViewPart.getSite().getPage();
    setViewKeyCycleIndex(workbenchPage, viewKey, cycleIndex);
  }

  /**
   * The reference form does no range check before storing.
   */
  public void setCycleIndex(IWorkbenchPage workbenchPage, IViewReference contributorViewRef, int cycleIndex)
  {
    if (this.m_debug_ListActivityLevel > 0) {
      logger.info("viewRef: " + contributorViewRef);
    }

    String viewKey = buildViewKey(workbenchPage, contributorViewRef);

    setViewKeyCycleIndex(workbenchPage, viewKey, cycleIndex);
  }

  /**
   * Page-less form: stores the value without firing any event.
   */
  public void setCycleIndex(String viewKey, int cycleIndex)
  {
    setViewKeyCycleIndex(null, viewKey, cycleIndex);
  }

  /**
   * Overwrites any previous main local ID; no composite check is made.
   */
  public void setMainLocalID(IViewPart compositeViewPart, String mainLocalID)
  {
    if (this.m_debug_ListActivityLevel > 0) {
      logger.info("compositeViewPart: " + compositeViewPart);
    }

    String viewKey = buildViewKey(compositeViewPart);

    this.m_mapViewKey2MainLocalID.put(viewKey, mainLocalID);
  }

  /**
   * Pins one view key to exactly one of composite, primary or secondary, overriding the registry
   * classification for that key. A null or unknown type logs an error and changes nothing.
   */
  public void setNetworkType(String perspectiveID, String viewID, String secondaryID, String networkType)
  {
    String viewKey = buildViewKey(perspectiveID, viewID, secondaryID);

    if (networkType != null)
    {
      if (networkType.equals("composite")) {
        setViewKeyIsComposite(viewKey, true);
        setViewKeyIsPrimary(viewKey, false);
        setViewKeyIsSecondary(viewKey, false);
      }
      else if (networkType.equals("primary")) {
        setViewKeyIsComposite(viewKey, false);
        setViewKeyIsPrimary(viewKey, true);
        setViewKeyIsSecondary(viewKey, false);
      }
      else if (networkType.equals("secondary")) {
        setViewKeyIsComposite(viewKey, false);
        setViewKeyIsPrimary(viewKey, false);
        setViewKeyIsSecondary(viewKey, true);
      }
      else {
        logger.error("Unknown view type specified: " + networkType); } 
    }
    else { logger.error("Invalid view type specified: 'null'");
    }
  }

  /**
   * Adds or removes the perspective ID in the active set.
   */
  public void setPerspectiveActive(String perspectiveID, boolean isActive)
  {
    if (isActive)
      this.m_setOfActivePerspectives.add(perspectiveID);
    else
      this.m_setOfActivePerspectives.remove(perspectiveID);
  }

  public void setPrimaryID(IViewPart primaryViewPart, String primaryID)
  {
    if (this.m_debug_ListActivityLevel > 0) {
      logger.info("primaryViewPart: " + primaryViewPart);
    }

    IWorkbenchPage workbenchPage = primaryViewPart.getSite().getPage();
    String primaryViewKey = buildViewKey(primaryViewPart);
    setPrimaryID(workbenchPage, primaryViewKey, primaryID);
  }

  /**
   * A null ID removes the entry; any other ID replaces it. The change event fires only when a page
   * is given, the new ID is non-null and differs, and the view is open on that page; removals
   * never fire. Setting P_A_B_002 over P_A_B_001 fires with old 001 and new 002.
   */
  public void setPrimaryID(IWorkbenchPage workbenchPage, String primaryViewKey, String primaryID)
  {
    if (this.m_debug_ListActivityLevel > 0) {
      logger.info("primaryViewKey: " + primaryViewKey);
    }

    Object priorPrimaryID = null;
    if (primaryID == null)
      priorPrimaryID = this.m_mapViewKey2PrimaryID.remove(primaryViewKey);
    else {
      priorPrimaryID = this.m_mapViewKey2PrimaryID.put(primaryViewKey, primaryID);
    }

    if (workbenchPage != null) {
      if ((priorPrimaryID == null) && (primaryID == null))
      {
        return;
      }if ((primaryID == null) || (primaryID.equals(priorPrimaryID)))
      {
        return;
      }

      IViewReference primaryViewRef = findViewReference(workbenchPage, primaryViewKey);

      if (primaryViewRef != null)
        firePrimaryIDChanged(workbenchPage, primaryViewRef, (String)priorPrimaryID, primaryID);
    }
  }

  public void setPrimaryUpID(IViewPart secondaryViewPart, String primaryUpID)
  {
    if (this.m_debug_ListActivityLevel > 0) {
      logger.info("secondaryViewPart: " + secondaryViewPart);
    }

    String secondaryViewKey = buildViewKey(secondaryViewPart);

    IWorkbenchPage workbenchPage = secondaryViewPart.getSite().getPage();

    setPrimaryUpID(workbenchPage, secondaryViewKey, primaryUpID);
  }

  /**
   * Same rules as setPrimaryID, applied to the up-ID map and primaryUpIDChanged.
   */
  public void setPrimaryUpID(IWorkbenchPage workbenchPage, String secondaryViewKey, String primaryUpID)
  {
    if (this.m_debug_ListActivityLevel > 0) {
      logger.info("secondaryViewKey: " + secondaryViewKey);
    }

    Object priorPrimaryUpID = null;

    if (primaryUpID == null)
      priorPrimaryUpID = this.m_mapViewKey2PrimaryUpID.remove(secondaryViewKey);
    else {
      priorPrimaryUpID = this.m_mapViewKey2PrimaryUpID.put(secondaryViewKey, primaryUpID);
    }

    if (workbenchPage != null) {
      if ((priorPrimaryUpID == null) && (primaryUpID == null))
      {
        return;
      }if ((primaryUpID == null) || (primaryUpID.equals(priorPrimaryUpID)))
      {
        return;
      }

      IViewReference secondaryViewRef = findViewReference(workbenchPage, secondaryViewKey);

      if (secondaryViewRef != null) {
        firePrimaryUpIDChanged(workbenchPage, secondaryViewRef, (String)priorPrimaryUpID, primaryUpID);
      }
    }
  }

  /**
   * Replaces the style cycle with one style per set, indexed by position, copying color and
   * pattern only when present. Existing cycle indexes are kept as they are.
   */
  public void setSelectedCycleColorPatternSets(IWorkbenchWindow workbenchWindow, List<CycleColorPatternSet> cycleColorPatternSets)
  {
    this.m_presentationStyleCycle = new ArrayList(cycleColorPatternSets.size());

    for (int i = 0; i < cycleColorPatternSets.size(); i++) {
      CycleColorPatternSet ps = cycleColorPatternSets.get(i);
      PresentationStyle style = new PresentationStyle();
      style.setIndex(i);
      if (ps.isSetCycleColor()) {
        style.setColorValues(ps.getCycleColor().getColorValues());
      }
      if (ps.isSetCyclePattern()) {
        style.setPatternPath(ps.getCyclePattern().getPath());
      }
      this.m_presentationStyleCycle.add(style);
    }

    // Cycle focus through the visible views so they repaint with the new styles
    IWorkbenchPage workbenchPage = workbenchWindow.getActivePage();
    IPartService ps = workbenchWindow.getPartService();
    IWorkbenchPart activePart = ps.getActivePart();

    IViewReference[] viewRefArray = workbenchPage.getViewReferences();
    for (IViewReference viewRef : viewRefArray) {
      IViewPart viewPart = viewRef.getView(false);
      // A view not yet created yields a null part.
      if (workbenchPage.isPartVisible(viewPart)) {
        viewPart.setFocus();
      }
    }
    // Focus returns to the part that was active before the loop.
    activePart.setFocus();
  }

  /**
   * Stores the flag and fires selectionLockChanged only when the stored value changed and the view
   * is open on its page. The first explicit set counts as a change even when it equals the
   * registry default.
   */
  public void setSelectionLockEnabled(IViewPart viewPart, boolean lockEnabled)
  {
    String viewKey = buildViewKey(viewPart);

    if (setViewKeySelectionLockEnabled(viewKey, lockEnabled)) {
      IWorkbenchPage workbenchPage = viewPart.getViewSite().getPage();
      IViewReference viewRef = findViewReferenceByViewKey(workbenchPage, viewKey);

      if (viewRef != null)
        fireSelectionLockChanged(workbenchPage, viewRef, lockEnabled);
    }
  }

  /**
   * This form stores the flag without firing any event.
   */
  public void setSelectionLockEnabled(String perspectiveID, String viewID, String secondaryID, boolean enabled)
  {
    String viewKey = buildViewKey(perspectiveID, viewID, secondaryID);

    setViewKeySelectionLockEnabled(viewKey, enabled);
  }

  /**
   * handleEvent passes the current time in milliseconds.
   */
  public void setSelectionTime(IViewPart viewPart, long time)
  {
    String viewKey = buildViewKey(viewPart);
    this.m_mapViewKey2SelectionTime.put(viewKey, Long.valueOf(time));
  }

  /**
   * Same copy-then-iterate pattern as fireCycleIndexChanged.
   */
  void firePrimaryIDChanged(IWorkbenchPage workbenchPage, IViewReference viewRef, String oldID, String newID)
  {
    if (!this.m_propertyChangeListeners.isEmpty()) {
      List listeners = new ArrayList(this.m_propertyChangeListeners);
      Iterator itr = listeners.iterator();
      while (itr.hasNext())
        ((IViewNetworkPropertyChangeListener)itr.next()).primaryIDChanged(workbenchPage, viewRef, oldID, newID);
    }
  }

  void firePrimaryUpIDChanged(IWorkbenchPage workbenchPage, IViewReference viewRef, String oldID, String newID)
  {
    if (!this.m_propertyChangeListeners.isEmpty()) {
      List listeners = new ArrayList(this.m_propertyChangeListeners);
      Iterator itr = listeners.iterator();
      while (itr.hasNext())
        ((IViewNetworkPropertyChangeListener)itr.next()).primaryUpIDChanged(workbenchPage, viewRef, oldID, newID);
    }
  }

  void fireSelectionLockChanged(IWorkbenchPage workbenchPage, IViewReference viewRef, boolean lockEnabled)
  {
    if (!this.m_propertyChangeListeners.isEmpty()) {
      List listeners = new ArrayList(this.m_propertyChangeListeners);
      Iterator itr = listeners.iterator();
      while (itr.hasNext())
        ((IViewNetworkPropertyChangeListener)itr.next()).selectionLockChanged(workbenchPage, viewRef, lockEnabled);
    }
  }

  /**
   * First use for a perspective seeds 0 and stores it, which also places the perspective in the
   * next-cycle map that save writes and restore reads back as active.
   */
  int getCurrentCycleIndex(String perspectiveID)
  {
    Integer currentCycleIndexI = this.m_mapPerspective2NextCycleIndex.get(perspectiveID);

    if (currentCycleIndexI == null) {
      currentCycleIndexI = Integer.valueOf(0);
      setCurrentCycleIndex(perspectiveID, currentCycleIndexI.intValue());
    }

    return currentCycleIndexI.intValue();
  }

  /**
   * Finds or creates the contribution entry for primaryUpID and adds mainLocalID to its local ID
   * set; a repeated up ID adds no second entry. A non-composite key logs an error and stores
   * nothing.
   */
  private void addViewKeyPrimaryContribution(String viewKey, String primaryUpID, String mainLocalID)
  {
    if (this.m_debug_ListActivityLevel > 0) {
      logger.info("compositeViewKey: " + viewKey);
    }

    if (!isViewKeyComposite(viewKey)) {
      logger.error("Attempt to add an IContributionEntry to a non-composite view: " + viewKey);
    }
    else
    {
      IContributionEntry contributionEntry = findViewKeyPrimaryContribution(viewKey, primaryUpID);

      if (contributionEntry == null) {
        contributionEntry = new BasicContributionEntry(primaryUpID);
        // Reached only for composites, so this is the stored, modifiable list and never the
        // immutable empty one.
        List contributionEntryList = getViewKeyPrimaryContributionList(viewKey);
        contributionEntryList.add(contributionEntry);
      }

      Set mainLocalIDSet = contributionEntry.getLocalIDSet();
      mainLocalIDSet.add(mainLocalID);
    }
  }

  /**
   * Copies the active and the saved map sets into two MapSet elements of one document and appends
   * the style preferences; the maps are read in place.
   */
  private SessionStateVNS buildSessionStateDocument()
  {
    SessionStateVNS sessionState = new SessionStateVNS();
    SessionStateVNS.ActiveMaps activeViewNetworkMaps = new SessionStateVNS.ActiveMaps();
    SessionStateVNS.SavedMaps savedViewNetworkMaps = new SessionStateVNS.SavedMaps();

    sessionState.setSchemaVersion("VersionA");
    sessionState.setActiveMaps(activeViewNetworkMaps);
    sessionState.setSavedMaps(savedViewNetworkMaps);

    saveViewNetworkMaps(activeViewNetworkMaps, this.m_mapViewKey2IsComposite, this.m_mapViewKey2IsPrimary, this.m_mapViewKey2IsSecondary, this.m_mapViewKey2PrimaryID, this.m_mapViewKey2PrimaryUpID, this.m_mapViewKey2CycleIndex, this.m_mapViewKey2MainLocalID, this.m_mapViewKey2SelectionLockEnabled, this.m_mapViewKey2ContributionEntryList, this.m_mapPerspective2NextCycleIndex, this.m_mapPerspective2PrimaryIDMap, this.m_mapPerspective2SecondaryIDMap);

    saveViewNetworkMaps(savedViewNetworkMaps, this.m_mapViewKey2IsCompositeSaved, this.m_mapViewKey2IsPrimarySaved, this.m_mapViewKey2IsSecondarySaved, this.m_mapViewKey2PrimaryIDSaved, this.m_mapViewKey2PrimaryUpIDSaved, this.m_mapViewKey2CycleIndexSaved, this.m_mapViewKey2MainLocalIDSaved, this.m_mapViewKey2SelectionLockEnabledSaved, this.m_mapViewKey2ContributionEntryListSaved, this.m_mapPerspective2NextCycleIndexSaved, this.m_mapPerspective2PrimaryIDMapSaved, this.m_mapPerspective2SecondaryIDMapSaved);

    saveUserPreferences(sessionState);

    return sessionState;
  }

  /**
   * Collects, on this page, every secondary whose up ID equals the removed primary ID, then every
   * composite whose only contribution comes from it. Composites fed by several primaries stay
   * open.
   */
  private void findRelatedPartsToHide(IWorkbenchPage workbenchPage, String primaryIDToRemove, List<IViewReference> viewRefsToHide)
  {
    Set entrySet = this.m_mapViewKey2PrimaryUpID.entrySet();
    Iterator entrySetIter = entrySet.iterator();

    while (entrySetIter.hasNext()) {
      Map.Entry testEntry = (Map.Entry)entrySetIter.next();
      String testPrimaryUpID = (String)testEntry.getValue();

      if (testPrimaryUpID.equals(primaryIDToRemove)) {
        String testViewKey = (String)testEntry.getKey();

        IViewReference testViewRef = findViewReferenceByViewKey(workbenchPage, testViewKey);
        if (testViewRef != null) {
          viewRefsToHide.add(testViewRef);
        }

      }

    }

    // Composite views fed only by the removed primary are hidden too
    entrySet = this.m_mapViewKey2ContributionEntryList.entrySet();

    entrySetIter = entrySet.iterator();
    while (entrySetIter.hasNext()) {
      Map.Entry entry = (Map.Entry)entrySetIter.next();
      List<IContributionEntry> entryList = (List)entry.getValue();

      if (entryList.size() == 1) {
        IContributionEntry testContributionEntry = entryList.get(0);

        String primaryUpID = testContributionEntry.getPrimaryUpID();

        if ((primaryUpID != null) && 
          (primaryUpID.equals(primaryIDToRemove))) {
          String viewKey = (String)entry.getKey();

          IViewReference viewRef = findViewReferenceByViewKey(workbenchPage, viewKey);
          if (viewRef != null)
            viewRefsToHide.add(viewRef);
        }
      }
    }
  }

  /**
   * Linear search of the composite's contribution list for the first entry with an equal up ID. A
   * null ID, a non-composite key or no match gives null. On a composite the list is created empty
   * if none was stored.
   */
  private IContributionEntry findViewKeyPrimaryContribution(String viewKey, String primaryUpID)
  {
    if ((primaryUpID == null) || (!isViewKeyComposite(viewKey))) {
      return null;
    }
    IContributionEntry contribWithMatchingPrimary = null;

    List<IContributionEntry> contributionEntryList = getViewKeyPrimaryContributionList(viewKey);

    for (IContributionEntry testContribEntry : contributionEntryList) {
      String testPrimaryUpID = testContribEntry.getPrimaryUpID();

      if ((testPrimaryUpID != null) && (primaryUpID.equals(testPrimaryUpID))) {
        contribWithMatchingPrimary = testContribEntry;
        break;
      }
      if (this.m_debug_ListActivityLevel > 1) {
        logger.warn("'Composite' View has an IContributionEntry with no 'Primary' View 'up' ID.\n" + 
          "This probably indicates a IViewPart outside the view network supplied the contribution.\n" + 
          "While not terrible, that view should be 'brought into the fold' eventually'\n" + 
          "'Composite' view : " + viewKey + "\n" + 
          "Entry.getLocalIDSet: " + testContribEntry.getLocalIDSet());
      }
    }

    return contribWithMatchingPrimary;
  }

  /**
   * Stricter sibling of findViewReference: asserts a page, compares the key's perspective with the
   * page's before reading the other tokens, and resolves a null secondary token to the single-ID
   * lookup.
   */
  private IViewReference findViewReferenceByViewKey(IWorkbenchPage workbenchPage, String viewKey)
  {
    Assert.isNotNull(workbenchPage);

    StringTokenizer strTokenizer = new StringTokenizer(viewKey, ":");
    String perspectiveID = strTokenizer.nextToken();
    IPerspectiveDescriptor perspective = workbenchPage.getPerspective();
    if (!perspective.getId().equals(perspectiveID))
    {
      return null;
    }
    String viewID = strTokenizer.nextToken();
    String secondaryID = strTokenizer.nextToken();

    IViewReference viewRef = null;
    if (secondaryID.equals("null")) {
      viewRef = workbenchPage.findViewReference(viewID);
    }
    else {
      viewRef = workbenchPage.findViewReference(viewID, secondaryID);
    }

    return viewRef;
  }

  /**
   * Called for every closed view reference, whether or not it belongs to the network.
   */
  private void fireClosedNetworkView(IViewReference closedViewRef)
  {
    if (!this.m_lifeCycleListeners.isEmpty()) {
      List<IViewNetworkLifeCycleListener> copyListenerList = new ArrayList<IViewNetworkLifeCycleListener>();
      copyListenerList.addAll(this.m_lifeCycleListeners);
      for (IViewNetworkLifeCycleListener listener : copyListenerList)
        listener.closedNetworkView(closedViewRef);
    }
  }

  /**
   * Fired from the hide handler before the view's entries are removed, so listeners can still
   * query its network state.
   */
  private void fireClosingNetworkView(IViewReference viewRef)
  {
    if (!this.m_lifeCycleListeners.isEmpty()) {
      List<IViewNetworkLifeCycleListener> copyListenerList = new ArrayList<IViewNetworkLifeCycleListener>();
      copyListenerList.addAll(this.m_lifeCycleListeners);
      for (IViewNetworkLifeCycleListener listener : copyListenerList)
        listener.closingNetworkView(viewRef);
    }
  }

  /**
   * Fired from the open handler only for network views.
   */
  private void fireOpenedNetworkView(IViewReference newViewRef)
  {
    if (!this.m_lifeCycleListeners.isEmpty()) {
      List<IViewNetworkLifeCycleListener> copyListenerList = new ArrayList<IViewNetworkLifeCycleListener>();
      copyListenerList.addAll(this.m_lifeCycleListeners);
      for (IViewNetworkLifeCycleListener listener : copyListenerList)
        listener.openedNetworkView(newViewRef);
    }
  }

  /**
   * Returns the cycle index of the first other open view sharing primaryIDToFind that has one, so
   * instances of the same primary share a color; -1 when none does.
   */
  private int getCommonPrimaryCycleIndex(IWorkbenchPage workbenchPage, String primaryIDToFind, String viewID, String secondaryID)
  {
    int cycleIndex = -1;

    List<IViewReference> viewRefList = findPrimaryViewReferences(workbenchPage, primaryIDToFind, null);

    for (IViewReference testViewRef : viewRefList) {
      String testViewID = testViewRef.getId();
      String testSecondaryID = testViewRef.getSecondaryId();

      // Skip the view being set up itself
      if ((testViewID.equals(viewID)) && 
        (((testSecondaryID == null) && (secondaryID == null)) || ((testSecondaryID != null) && (testSecondaryID.equals(secondaryID)))))
      {
        continue;
      }

      cycleIndex = getCycleIndex(workbenchPage, testViewRef);

      // The first colored instance decides; later ones are not examined.
      if (cycleIndex != -1) {
        break;
      }

    }

    return cycleIndex;
  }

  /**
   * Builds the JAXB context from the package of SessionStateVNS, which must hold the generated
   * classes and their ObjectFactory.
   */
  private JAXBContext getJAXBContextForSession()
    throws JAXBException
  {
    String sessionFactoryClassName = SessionStateVNS.class.getName();
    int periodIndex = sessionFactoryClassName.lastIndexOf(".");
    String packageName = sessionFactoryClassName.substring(0, periodIndex);
    JAXBContext jaxbcontext = JAXBContext.newInstance(packageName);
    return jaxbcontext;
  }

  /**
   * a.b.Tree gives Tree; a string without a dot is returned whole, and one ending in a dot gives
   * an empty string.
   */
  private String getLastPartOfPackageString(String packageString)
  {
    String typeName = packageString;
    int periodIndex = packageString.lastIndexOf('.');
    if (periodIndex != -1) {
      typeName = packageString.substring(periodIndex + 1);
    }
    return typeName;
  }

  /**
   * Returns the perspective's LayoutState, creating it with a fixed category name and appending it
   * to the MapSet's list on first request. The local map ensures one element per perspective
   * although three maps call in.
   */
  private LayoutState getLayoutState(String perspectiveID, MapSet mapSet, Map<String, LayoutState> layoutStateMap)
  {
    LayoutState layoutState = layoutStateMap.get(perspectiveID);
    if (layoutState == null) {
      layoutState = new LayoutState();
      layoutState.setName(perspectiveID);
      layoutState.setApplicationCategoryID("MyAppCat");
      layoutStateMap.put(perspectiveID, layoutState);
      mapSet.getLayoutStateMap().getLayoutState().add(layoutState);
    }
    return layoutState;
  }

  /**
   * Lives in the plug-in's state location under a fixed name, so save and restore always agree on
   * it.
   */
  private File getSessionFile()
  {
    Activator plugin = Activator.getDefault();
    String workspacePath = Platform.getStateLocation(plugin.getBundle()).toString();
    String sessionFileName = workspacePath + File.separator + "session_vns.xml";
    File sessionFile = new File(sessionFileName);
    return sessionFile;
  }

  /**
   * -1 means no cycle index assigned.
   */
  private int getViewKeyCycleIndex(String viewKey)
  {
    Integer cycleIndexI = this.m_mapViewKey2CycleIndex.get(viewKey);

    if (cycleIndexI != null) {
      return cycleIndexI.intValue();
    }
    return -1;
  }

  /**
   * Null when the key has no cycle index; otherwise the stored index must still lie within the
   * current cycle.
   */
  private Color getViewKeyCycleIndexColor(String viewKey)
  {
    Color color = null;
    Integer setCyclieIndexI = this.m_mapViewKey2CycleIndex.get(viewKey);
    if (setCyclieIndexI != null) {
      color = getCycleIndexColor(setCyclieIndexI.intValue());
    }
    return color;
  }

  /**
   * Non-composites get an immutable empty list. A composite's list is created empty and stored on
   * first access, so an empty entry may be saved for it.
   */
  private List<IContributionEntry> getViewKeyPrimaryContributionList(String viewKey)
  {
    List contributionEntryList = null;

    if (!isViewKeyComposite(viewKey)) {
      return Collections.emptyList();
    }
    contributionEntryList = (List)this.m_mapViewKey2ContributionEntryList.get(viewKey);

    if (contributionEntryList == null) {
      contributionEntryList = new ArrayList();
      this.m_mapViewKey2ContributionEntryList.put(viewKey, contributionEntryList);
    }

    return contributionEntryList;
  }

  private String getViewKeyPrimaryID(String viewKey)
  {
    String primaryID = this.m_mapViewKey2PrimaryID.get(viewKey);
    return primaryID;
  }

  /**
   * Asserts a part and a site before returning the site's page.
   */
  private IWorkbenchPage getWorkbenchPage(IViewPart viewPart)
  {
    Assert.isNotNull(viewPart);
    IViewSite viewSite = viewPart.getViewSite();

    Assert.isNotNull(viewSite);

    return viewSite.getPage();
  }

  /**
   * Hides the collected views in a UI job, so it runs on the UI thread after the current hide
   * event has finished. Views with auto-close enabled are hidden; the rest stay open and only get
   * their trim refreshed. setUser(true) marks the job as user-initiated.
   */
  private void hideRelatedParts(final IWorkbenchPage wbPage, final List<IViewReference> viewRefsToHide)
  {
    if (!viewRefsToHide.isEmpty()) {
      String jobName = "Hiding " + viewRefsToHide.size() + " related views";
      if (this.m_debug_ListActivityLevel > 0) {
        logger.info(jobName);
      }

      Job hideRelatedViewsJob = new UIJob(jobName)
      {
        public IStatus runInUIThread(IProgressMonitor progressMonitor)
        {
          progressMonitor.beginTask("Hiding related views", viewRefsToHide.size());
          for (IViewReference viewRef : viewRefsToHide) {
            // Read before hideView; a view never created gives null here and raises no hide event
            // of its own.
            IWorkbenchPart hidingPart = viewRef.getPart(false);
            boolean autoCloseEnabled = BasicViewNetworkService.this.isAutoCloseEnabled(viewRef);
            if (autoCloseEnabled) {
              wbPage.hideView(viewRef);

              // Views never instantiated produce no hide event, so clean up here
              if (hidingPart == null) {
                BasicViewNetworkService.this.removeViewKeyViewInfo(BasicViewNetworkService.this.buildViewKey(wbPage, viewRef));
              }
            } else {
              // A view that stays open only redraws its trim, if it is a content view.
              IContentView contentView = BasicViewNetworkService.this.adaptToContentView(hidingPart);
              if (contentView != null) {
                contentView.refreshTrim();
              }
            }
            progressMonitor.worked(1);
          }
          return Status.OK_STATUS;
        }
      };
      hideRelatedViewsJob.setUser(true);
      hideRelatedViewsJob.schedule();
    }
  }

  /**
   * Cached per view ID after the first registry scan.
   */
  private boolean isAlwaysUseSetRootInputObjectEnabledViewID(String viewID)
  {
    Boolean lockEnabled = this.m_mapViewId2AlwaysUseSetRootInputObjectEnabled.get(viewID);

    if (lockEnabled == null)
    {
      lockEnabled = Boolean.valueOf(testForAlwaysUseSetRootInputObjectEnabled(viewID));
      this.m_mapViewId2AlwaysUseSetRootInputObjectEnabled.put(viewID, lockEnabled);
    }

    return lockEnabled.booleanValue();
  }

  private boolean isAutoCloseEnabledViewId(String viewID)
  {
    Boolean lockEnabled = this.m_mapViewId2AutoCloseEnabled.get(viewID);

    if (lockEnabled == null)
    {
      lockEnabled = Boolean.valueOf(testForAutoCloseEnabled(viewID));
      this.m_mapViewId2AutoCloseEnabled.put(viewID, lockEnabled);
    }

    return lockEnabled.booleanValue();
  }

  /**
   * Cached per view ID; views without a definition or without the attribute report false.
   */
  public boolean isDataIntegritySupportedByView(String viewID)
  {
    Boolean dataIntegritySupported = this.m_mapViewId2dataIntegritySupported.get(viewID);

    if (dataIntegritySupported == null)
    {
      dataIntegritySupported = Boolean.valueOf(checkForDataIntegritySupport(viewID));
      this.m_mapViewId2dataIntegritySupported.put(viewID, dataIntegritySupported);
    }

    return dataIntegritySupported.booleanValue();
  }

  /**
   * Registry type answer, cached per view ID; keys inherit it through isViewKeyComposite.
   */
  private boolean isCompositeViewID(String viewID)
  {
    Boolean compositeViewIDFlag = this.m_mapViewId2IsComposite.get(viewID);

    if (compositeViewIDFlag == null)
    {
      compositeViewIDFlag = Boolean.valueOf(testForViewType(viewID, "composite"));
      this.m_mapViewId2IsComposite.put(viewID, compositeViewIDFlag);
    }

    return compositeViewIDFlag.booleanValue();
  }

  /**
   * True when any view key of the perspective holds testIndex; with checkPrimaryViewsOnly only
   * primary keys count. Both calls in getNextUnusedCycleIndex pass false.
   */
  private boolean isCycleIndexUsed(String perspectiveID, int testIndex, boolean checkPrimaryViewsOnly)
  {
    Set entrySet = this.m_mapViewKey2CycleIndex.entrySet();
    Iterator entrySetIter = entrySet.iterator();

    while (entrySetIter.hasNext()) {
      Map.Entry testEntry = (Map.Entry)entrySetIter.next();
      String viewKey = (String)testEntry.getKey();
      if (VNSUtils.isViewKeyForThePerspective(viewKey, perspectiveID))
      {
        if ((!checkPrimaryViewsOnly) || 
          (isViewKeyPrimary(viewKey)))
        {
          if (((Integer)testEntry.getValue()).intValue() == testIndex) {
            return true;
          }
        }
      }
    }
    return false;
  }

  private boolean isInitialSelectionLockEnabledViewId(String viewID)
  {
    Boolean lockEnabled = this.m_mapViewId2InitialSelectionLockEnabled.get(viewID);

    if (lockEnabled == null)
    {
      lockEnabled = Boolean.valueOf(testInitialSelectionLockEnabled(viewID));
      this.m_mapViewId2InitialSelectionLockEnabled.put(viewID, lockEnabled);
    }

    return lockEnabled.booleanValue();
  }

  private boolean isMultipleViewInstanceEnabledViewID(String viewID)
  {
    Boolean multipleViewInstanceEnabled = this.m_mapViewId2MultipleViewInstanceEnabled.get(viewID);

    if (multipleViewInstanceEnabled == null)
    {
      multipleViewInstanceEnabled = Boolean.valueOf(testForMultipleViewInstanceEnabled(viewID));
      this.m_mapViewId2MultipleViewInstanceEnabled.put(viewID, multipleViewInstanceEnabled);
    }

    return multipleViewInstanceEnabled.booleanValue();
  }

  private boolean isPrimaryViewID(String viewID)
  {
    Boolean primaryViewIDFlag = this.m_mapViewId2IsPrimary.get(viewID);

    if (primaryViewIDFlag == null)
    {
      primaryViewIDFlag = Boolean.valueOf(testForViewType(viewID, "primary"));
      this.m_mapViewId2IsPrimary.put(viewID, primaryViewIDFlag);
    }

    return primaryViewIDFlag.booleanValue();
  }

  private boolean isSecondaryViewID(String viewID)
  {
    Boolean secondaryViewIDFlag = this.m_mapViewId2IsSecondary.get(viewID);

    if (secondaryViewIDFlag == null)
    {
      secondaryViewIDFlag = Boolean.valueOf(testForViewType(viewID, "secondary"));
      this.m_mapViewId2IsSecondary.put(viewID, secondaryViewIDFlag);
    }

    return secondaryViewIDFlag.booleanValue();
  }

  /**
   * Two-level lazy lookup: the per-key flag, else the view ID's registry type, which is then
   * copied into the per-key map. Once stored, the per-key value wins until removed.
   */
  private boolean isViewKeyComposite(String viewKey)
  {
    Boolean compositeFlag = this.m_mapViewKey2IsComposite.get(viewKey);

    if (compositeFlag == null)
    {
      String viewID = VNSUtils.extractViewID(viewKey);

      compositeFlag = Boolean.valueOf(isCompositeViewID(viewID));
      this.m_mapViewKey2IsComposite.put(viewKey, compositeFlag);
    }

    return compositeFlag.booleanValue();
  }

  private boolean isViewKeyNetwork(String viewKey)
  {
    if ((isViewKeyPrimary(viewKey)) || (isViewKeySecondary(viewKey)) || (isViewKeyComposite(viewKey)))
    {
      return true;
    }
    return false;
  }

  /**
   * Same lazy two-level lookup as isViewKeyComposite, for the primary flag.
   */
  private boolean isViewKeyPrimary(String viewKey)
  {
    Boolean primaryFlag = this.m_mapViewKey2IsPrimary.get(viewKey);

    if (primaryFlag == null)
    {
      String viewID = VNSUtils.extractViewID(viewKey);

      primaryFlag = Boolean.valueOf(isPrimaryViewID(viewID));
      this.m_mapViewKey2IsPrimary.put(viewKey, primaryFlag);
    }

    return primaryFlag.booleanValue();
  }

  /**
   * Same lazy two-level lookup as isViewKeyComposite, for the secondary flag.
   */
  private boolean isViewKeySecondary(String viewKey)
  {
    Boolean secondaryFlag = this.m_mapViewKey2IsSecondary.get(viewKey);

    if (secondaryFlag == null)
    {
      String viewID = VNSUtils.extractViewID(viewKey);

      secondaryFlag = Boolean.valueOf(isSecondaryViewID(viewID));
      this.m_mapViewKey2IsSecondary.put(viewKey, secondaryFlag);
    }

    return secondaryFlag.booleanValue();
  }

  /**
   * Handles a view leaving the page; non-view parts and pages without a perspective are ignored.
   * Listeners hear closingNetworkView while the maps still describe the view. A primary's ID is
   * removed, and only when no other view of the perspective still carries it are its dependents
   * collected. Then all of the view's entries are dropped and the collected views hidden by a
   * later UI job.
   */
  private void processPartBeingHidden(IWorkbenchPartReference partRef)
  {
    if (this.m_debug_ListPartActivityLevel > 0) {
      logger.info("Hidden : " + VNSUtils.partRefToString(partRef));
    }

    IWorkbenchPage workbenchPage = partRef.getPage();
    if ((!(partRef instanceof IViewReference)) || (workbenchPage == null) || (workbenchPage.getPerspective() == null))
    {
      return;
    }
    IViewReference viewRef = (IViewReference)partRef;

    String viewKey = buildViewKey(workbenchPage, viewRef);

    if (isViewKeyNetwork(viewKey)) {
      fireClosingNetworkView(viewRef);
    }
    List viewRefsToHide = new ArrayList();
    if (isViewKeyPrimary(viewKey)) {
      // Removing first means the scan below sees only the other holders of this ID.
      String primaryID = removeViewKeyPrimaryID(viewKey);

      if (primaryID != null) {
        // Related views are hidden only when no other view in the perspective shares the primary ID
        boolean samePrimaryIDHasBeenClosed = true;
        String perspectiveID = workbenchPage.getPerspective().getId();
        Set<Map.Entry<String, String>> primaryIDEntrySet = this.m_mapViewKey2PrimaryID.entrySet();

        for (Map.Entry<String, String> testEntry : primaryIDEntrySet) {
          String testViewKey1 = testEntry.getKey();
          if ((VNSUtils.isViewKeyForThePerspective(testViewKey1, perspectiveID)) && 
            (!testViewKey1.equals(viewKey)) && 
            (testEntry.getValue().equals(primaryID)))
          {
            samePrimaryIDHasBeenClosed = false;
            break;
          }
        }

        if (samePrimaryIDHasBeenClosed) {
          findRelatedPartsToHide(workbenchPage, primaryID, viewRefsToHide);
        }
      }
    }

    // Runs for every hidden view, network member or not.
    removeViewKeyViewInfo(viewKey);

    if (!viewRefsToHide.isEmpty())
      hideRelatedParts(workbenchPage, viewRefsToHide);
  }

  /**
   * Life-cycle listeners are told about every closed view, then the closed part's own listener
   * adapters are unregistered. Map cleanup happens on the hide event, not here.
   */
  private void processPartClosed(IWorkbenchPartReference partRef)
  {
    IWorkbenchPage workbenchPage = partRef.getPage();
    if ((!(partRef instanceof IViewReference)) || (workbenchPage == null) || (workbenchPage.getPerspective() == null))
    {
      return;
    }
    IViewReference viewRef = (IViewReference)partRef;

    fireClosedNetworkView(viewRef);

    IViewPart viewPart = viewRef.getView(false);
    if (viewPart != null) {
      removeViewNetworkListeners(viewPart);
    }

  }

  /**
   * Non-view parts are ignored; only network views produce openedNetworkView.
   */
  private void processPartOpened(IWorkbenchPartReference partRef)
  {
    if (this.m_debug_ListPartActivityLevel > 0) {
      logger.info("Opened : " + VNSUtils.partRefToString(partRef));
    }

    if ((partRef instanceof IViewReference)) {
      IViewReference viewRef = (IViewReference)partRef;
      IWorkbenchPage workbenchPage = partRef.getPage();

      if (isNetworkView(workbenchPage, viewRef))
        fireOpenedNetworkView(viewRef);
    }
  }

  /**
   * Without a session file, or when reading fails, only the default style cycle is set up and the
   * maps stay empty. Otherwise both map sets are loaded, perspectives with a next-cycle index are
   * marked active, and the style preferences are restored with defaults filling any gaps.
   */
  private void processSessionMapsRestore()
  {
    File sessionFile = getSessionFile();
    if (sessionFile.exists()) {
      // try-with-resources closes the stream after unmarshalling, on success or failure.
      try (InputStream sessionStream = new FileInputStream(sessionFile)) {
        JAXBContext jaxbcontext = getJAXBContextForSession();
        Unmarshaller unmarshaller = jaxbcontext.createUnmarshaller();
        // The session file needs neither DTDs nor external entities
        XMLInputFactory inputFactory = XMLInputFactory.newInstance();
        inputFactory.setProperty(XMLInputFactory.SUPPORT_DTD, Boolean.FALSE);
        inputFactory.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, Boolean.FALSE);
        XMLStreamReader sessionReader = inputFactory.createXMLStreamReader(sessionStream);
        Object unmarshalledObject = unmarshaller.unmarshal(sessionReader);
        if ((unmarshalledObject instanceof JAXBElement))
        {
          // The root element arrives wrapped in a JAXBElement whose value is the session document.
          JAXBElement sessionRootElement = (JAXBElement)unmarshalledObject;

          SessionStateVNS sessionState = (SessionStateVNS)sessionRootElement.getValue();

          SessionStateVNS.ActiveMaps activeMaps = sessionState.getActiveMaps();
          restoreViewNetworkMaps(activeMaps, this.m_mapViewKey2IsComposite, this.m_mapViewKey2IsPrimary, this.m_mapViewKey2IsSecondary, this.m_mapViewKey2PrimaryID, this.m_mapViewKey2PrimaryUpID, this.m_mapViewKey2CycleIndex, this.m_mapViewKey2MainLocalID, this.m_mapViewKey2SelectionLockEnabled, this.m_mapViewKey2ContributionEntryList, this.m_mapPerspective2NextCycleIndex, this.m_mapPerspective2PrimaryIDMap, this.m_mapPerspective2SecondaryIDMap);

          // A perspective gets a next-cycle entry on its first cycle use, so these keys stand for
          // the perspectives that used the network.
          Set activePerpectiveIDSet = this.m_mapPerspective2NextCycleIndex.keySet();
          this.m_setOfActivePerspectives.addAll(activePerpectiveIDSet);

          SessionStateVNS.SavedMaps savedMaps = sessionState.getSavedMaps();
          restoreViewNetworkMaps(savedMaps, this.m_mapViewKey2IsCompositeSaved, this.m_mapViewKey2IsPrimarySaved, this.m_mapViewKey2IsSecondarySaved, this.m_mapViewKey2PrimaryIDSaved, this.m_mapViewKey2PrimaryUpIDSaved, this.m_mapViewKey2CycleIndexSaved, this.m_mapViewKey2MainLocalIDSaved, this.m_mapViewKey2SelectionLockEnabledSaved, this.m_mapViewKey2ContributionEntryListSaved, this.m_mapPerspective2NextCycleIndexSaved, this.m_mapPerspective2PrimaryIDMapSaved, this.m_mapPerspective2SecondaryIDMapSaved);

          restoreUserPreferences(sessionState);
        }
      }
      catch (JAXBException e)
      {
        logger.error("Unable to restore View Network Service (VNS) state", e);
        setupDefaultPresentationStyleCycle();
      }
      catch (XMLStreamException | IOException e)
      {
        logger.error("Unable to restore View Network Service (VNS) state", e);
        setupDefaultPresentationStyleCycle();
      }
    }
    else
      setupDefaultPresentationStyleCycle();
  }

  /**
   * Called on pre-shutdown; a JAXB failure is logged and not rethrown, so shutdown continues.
   */
  private void processSessionMapsSave()
  {
    try
    {
      SessionStateVNS sessionState = buildSessionStateDocument();

      writeSessionStateDocument(sessionState);
    } catch (JAXBException e) {
      logger.error("Exception occurred while trying to save View Network Service (VNS) state", e);
    }
  }

  /**
   * Returns the removed list or null; the warning prints only with m_debug_ListMissingMapEntries
   * set.
   */
  private List<IContributionEntry> removeViewKeyAllPrimaryContributions(String viewKey)
  {
    List contributionEntryList = (List)this.m_mapViewKey2ContributionEntryList.remove(viewKey);
    if ((contributionEntryList == null) && (this.m_debug_ListMissingMapEntries)) {
      logger.warn("Attempt to remove missing " + viewKey);
    }

    return contributionEntryList;
  }

  /**
   * Returns the removed index or -1 when the key had none.
   */
  private int removeViewKeyCycleIndex(String viewKey) {
    Integer cycleIndexI = this.m_mapViewKey2CycleIndex.remove(viewKey);
    if (cycleIndexI == null) {
      if (this.m_debug_ListActivityLevel > 0) {
        logger.warn("Attempt to remove missing " + viewKey);
      }
      return -1;
    }
    return cycleIndexI.intValue();
  }

  private Boolean removeViewKeyIsComposite(String viewKey)
  {
    Boolean removedFlag = this.m_mapViewKey2IsComposite.remove(viewKey);
    if ((removedFlag == null) && 
      (this.m_debug_ListWarningLevel > 0)) {
      logger.warn("Attempt to remove missing " + viewKey);
    }

    return removedFlag;
  }

  private Boolean removeViewKeyIsPrimary(String viewKey)
  {
    Boolean removedFlag = this.m_mapViewKey2IsPrimary.remove(viewKey);
    if ((removedFlag == null) && 
      (this.m_debug_ListWarningLevel > 0)) {
      logger.warn("Attempt to remove missing " + viewKey);
    }

    return removedFlag;
  }

  private Boolean removeViewKeyIsSecondary(String viewKey)
  {
    Boolean removedFlag = this.m_mapViewKey2IsSecondary.remove(viewKey);
    if ((removedFlag == null) && 
      (this.m_debug_ListWarningLevel > 0)) {
      logger.warn("Attempt to remove missing " + viewKey);
    }

    return removedFlag;
  }

  private String removeViewKeyMainLocalID(String viewKey)
  {
    String mainLocalID = this.m_mapViewKey2MainLocalID.remove(viewKey);
    if ((mainLocalID == null) && 
      (this.m_debug_ListActivityLevel > 0)) {
      logger.warn("Attempt to remove missing " + viewKey);
    }

    return mainLocalID;
  }

  /**
   * Iterator.remove deletes the matched entry in place, and the method returns on the first match.
   */
  private Set<String> removeViewKeyPrimaryContribution(String viewKey, String primaryUpID)
  {
    List contributionEntryList = (List)this.m_mapViewKey2ContributionEntryList.get(viewKey);

    if (contributionEntryList != null) {
      for (Iterator entryIter = contributionEntryList.iterator(); entryIter.hasNext(); ) {
        IContributionEntry contributionEntry = (IContributionEntry)entryIter.next();
        String entryPrimaryUpID = contributionEntry.getPrimaryUpID();

        if ((entryPrimaryUpID != null) && (entryPrimaryUpID.equals(primaryUpID))) {
          entryIter.remove();
          return contributionEntry.getLocalIDSet();
        }
      }
    }
    if (this.m_debug_ListActivityLevel > 0) {
      logger.warn("Attempt to remove missing " + viewKey);
    }

    return null;
  }

  private String removeViewKeyPrimaryID(String viewKey)
  {
    String primaryID = this.m_mapViewKey2PrimaryID.remove(viewKey);
    if ((primaryID == null) && (this.m_debug_ListMissingMapEntries)) {
      logger.warn("Attempt to remove missing " + viewKey);
    }

    return primaryID;
  }

  private String removeViewKeyPrimaryUpID(String viewKey)
  {
    String primaryUpID = this.m_mapViewKey2PrimaryUpID.remove(viewKey);
    if ((primaryUpID == null) && (this.m_debug_ListMissingMapEntries)) {
      logger.warn("Attempt to remove missing " + viewKey);
    }

    return primaryUpID;
  }

  private Boolean removeViewKeySelectionLockEnabled(String viewKey) {
    Boolean removedFlag = this.m_mapViewKey2SelectionLockEnabled.remove(viewKey);
    if ((removedFlag == null) && 
      (this.m_debug_ListWarningLevel > 0)) {
      logger.warn("Attempt to remove missing " + viewKey);
    }

    return removedFlag;
  }

  /**
   * Drops every per-key entry of a view: network members lose cycle index and lock flag, primaries
   * their type flag, secondaries their type flag and up ID, composites their type flag,
   * contributions and main local ID. The primary ID itself is removed by the hide handler.
   */
  private void removeViewKeyViewInfo(String viewKey)
  {
    if (this.m_debug_ListAllocateLevel > 0) {
      logger.info("Removing all VNS view info for: " + viewKey);
      if (this.m_debug_ListAllocateLevel > 1) {
        Thread.dumpStack();
      }
    }
    // Determine the view type before any type flags are removed
    boolean needNetworkInfoRemoval = isViewKeyNetwork(viewKey);
    // Each check caches a flag for a key not yet classified, and the removals below delete it
    // again.
    boolean needPrimaryInfoRemoval = isViewKeyPrimary(viewKey);
    boolean needSecondaryInfoRemoval = isViewKeySecondary(viewKey);
    boolean needCompositeInfoRemoval = isViewKeyComposite(viewKey);

    if (needNetworkInfoRemoval) {
      removeViewKeyViewInfo4Network(viewKey);
    }
    if (needPrimaryInfoRemoval) {
      removeViewKeyViewInfo4Primary(viewKey);
    }
    if (needSecondaryInfoRemoval) {
      removeViewKeyViewInfo4Secondary(viewKey);
    }
    if (needCompositeInfoRemoval)
      removeViewKeyViewInfo4Composite(viewKey);
  }

  private void removeViewKeyViewInfo4Composite(String viewKey)
  {
    removeViewKeyIsComposite(viewKey);
    removeViewKeyAllPrimaryContributions(viewKey);
    removeViewKeyMainLocalID(viewKey);
  }

  private void removeViewKeyViewInfo4Network(String viewKey)
  {
    removeViewKeyCycleIndex(viewKey);
    removeViewKeySelectionLockEnabled(viewKey);
  }

  private void removeViewKeyViewInfo4Primary(String viewKey) {
    removeViewKeyIsPrimary(viewKey);
  }

  private void removeViewKeyViewInfo4Secondary(String viewKey) {
    removeViewKeyIsSecondary(viewKey);
    removeViewKeyPrimaryUpID(viewKey);
  }

  /**
   * Undoes establishViewLifeCycleSupport for the same adapters.
   */
  private void removeViewNetworkListeners(IWorkbenchPart viewPart)
  {
    IViewNetworkLifeCycleListener listener = AdapterUtil.getAdapter(viewPart, IViewNetworkLifeCycleListener.class);

    if (listener != null) {
      removeLifeCycleListener(listener);
    }

    IViewNetworkPropertyChangeListener propertyChangeListener = AdapterUtil.getAdapter(viewPart, IViewNetworkPropertyChangeListener.class);

    if (propertyChangeListener != null)
      removePropertyChangeListener(propertyChangeListener);
  }

  /**
   * Rebuilds, per perspective, the next cycle index and fresh view-ID counter maps; a LayoutState
   * without a counter list leaves any existing counter map for that perspective untouched.
   */
  private void restorePerspectiveMaps(LayoutStateList perspectiveMapsSet, Map<String, Integer> nextCycleIndexMap, Map<String, Map<String, Integer>> nextPrimaryIDMap, Map<String, Map<String, Integer>> nextSecondaryIDMap)
  {
    List<LayoutState> layoutStateList = perspectiveMapsSet.getLayoutState();

    for (LayoutState layoutState : layoutStateList) {
      String perspectiveID = layoutState.getName();

      nextCycleIndexMap.put(perspectiveID, layoutState.getNextCycleIndex());

      NextIDList nextIDListPrimaryID = layoutState.getNextIDMap4PrimaryID();

      if (nextIDListPrimaryID != null) {
        Map viewID2PrimaryIDMap = new HashMap();
        nextPrimaryIDMap.put(perspectiveID, viewID2PrimaryIDMap);

        List<NextID> nextIDList = nextIDListPrimaryID.getNextID();
        for (NextID nextID : nextIDList) {
          viewID2PrimaryIDMap.put(nextID.getViewID(), nextID.getNextID());
        }
      }

      NextIDList nextIDListSecondaryID = layoutState.getNextIDMap4ViewSecondaryID();

      if (nextIDListSecondaryID != null) {
        Map viewID2SecondaryIDMap = new HashMap();
        nextSecondaryIDMap.put(perspectiveID, viewID2SecondaryIDMap);

        List<NextID> nextIDList = nextIDListSecondaryID.getNextID();
        for (NextID nextID : nextIDList)
          viewID2SecondaryIDMap.put(nextID.getViewID(), nextID.getNextID());
      }
    }
  }

  /**
   * Takes the style cycle, color list and pattern list from the file when each is present. If any
   * one is still null afterwards, all three are replaced by the theme defaults, discarding the
   * ones just read.
   */
  private void restoreUserPreferences(SessionStateVNS sessionState)
  {
    UserPreferences userPrefs = sessionState.getUserPreferences();
    if (userPrefs != null) {
      if (userPrefs.isSetCycleStyles()) {
        PresentationStyleList styleList = userPrefs.getCycleStyles();
        if (styleList.isSetStyleEntry()) {
          this.m_presentationStyleCycle = styleList.getStyleEntry();
        }
      }

      if (userPrefs.isSetAvailableColors()) {
        PresentationValueList valueList = userPrefs.getAvailableColors();
        if (valueList.isSetEntry()) {
          List<PresentationValue> valueEntryList = valueList.getEntry();
          this.m_availableCycleColorValues = new String[valueEntryList.size()];
          for (int i = 0; i < valueEntryList.size(); i++) {
            this.m_availableCycleColorValues[i] = valueEntryList.get(i).getValue();
          }
        }

      }

      if (userPrefs.isSetAvailablePatterns()) {
        PresentationValueList valueList = userPrefs.getAvailablePatterns();
        if (valueList.isSetEntry()) {
          List<PresentationValue> valueEntryList = valueList.getEntry();
          this.m_availableCyclePatternPaths = new String[valueEntryList.size()];
          for (int i = 0; i < valueEntryList.size(); i++) {
            this.m_availableCyclePatternPaths[i] = valueEntryList.get(i).getValue();
          }
        }

      }

    }

    if ((this.m_presentationStyleCycle == null) || (this.m_availableCycleColorValues == null) || (this.m_availableCyclePatternPaths == null))
    {
      setupDefaultPresentationStyleCycle();
    }
  }

  /**
   * Boolean.valueOf yields true only for true in any letter case; every other text becomes false.
   */
  private void restoreViewKeyMapBoolean(List<ViewKeyEntry> xmlViewKeyEntryList, Map<String, Boolean> mapViewKey2TypedValue)
  {
    if ((xmlViewKeyEntryList == null) || (xmlViewKeyEntryList.isEmpty())) {
      return;
    }
    for (ViewKeyEntry viewKeyEntry : xmlViewKeyEntryList) {
      String viewKey = viewKeyEntry.getViewKey();
      String value = viewKeyEntry.getValue();

      mapViewKey2TypedValue.put(viewKey, Boolean.valueOf(value));
    }
  }

  /**
   * Keeps only composites that have both a key and contributions, and within them only
   * contributions with local inputs; such a composite can still end up with an empty list.
   */
  private void restoreViewKeyMapContribution(ContributorsList xmlContributorsList, Map<String, List<IContributionEntry>> mapViewKey2ContribValueList)
  {
    List<Contributors> xmlContributorsEntryList = xmlContributorsList.getContributors();
    for (Contributors contributorsEntry : xmlContributorsEntryList) {
      if ((contributorsEntry.isSetPrimaryContribution()) && (contributorsEntry.isSetViewKey()))
      {
        List primaryContributionList = new ArrayList();

        List<PrimaryContribution> contributionList = contributorsEntry.getPrimaryContribution();
        for (PrimaryContribution contribution : contributionList) {
          if (contribution.isSetLocalInput()) {
            String primaryID = contribution.getPrimaryUpId();
            IContributionEntry contributionEntry = new BasicContributionEntry(primaryID);
            Set mainLocalIDSet = contributionEntry.getLocalIDSet();
            List<LocalInput> mainLocalInputList = contribution.getLocalInput();
            for (LocalInput mainLocalInput : mainLocalInputList) {
              mainLocalIDSet.add(mainLocalInput.getID());
            }

            primaryContributionList.add(contributionEntry);
          }

        }

        String viewKey = contributorsEntry.getViewKey();

        mapViewKey2ContribValueList.put(viewKey, primaryContributionList);
      }
    }
  }

  /**
   * A non-numeric value makes Integer.valueOf throw NumberFormatException.
   */
  private void restoreViewKeyMapInteger(List<ViewKeyEntry> xmlViewKeyEntryList, Map<String, Integer> mapViewKey2TypedValue)
  {
    if ((xmlViewKeyEntryList == null) || (xmlViewKeyEntryList.isEmpty())) {
      return;
    }
    for (ViewKeyEntry viewKeyEntry : xmlViewKeyEntryList) {
      String viewKey = viewKeyEntry.getViewKey();
      String value = viewKeyEntry.getValue();

      mapViewKey2TypedValue.put(viewKey, Integer.valueOf(value));
    }
  }

  private void restoreViewKeyMapString(List<ViewKeyEntry> xmlViewKeyEntryList, Map<String, String> mapViewKey2TypedValue)
  {
    if ((xmlViewKeyEntryList == null) || (xmlViewKeyEntryList.isEmpty())) {
      return;
    }
    for (ViewKeyEntry viewKeyEntry : xmlViewKeyEntryList) {
      String viewKey = viewKeyEntry.getViewKey();
      String value = viewKeyEntry.getValue();

      mapViewKey2TypedValue.put(viewKey, value);
    }
  }

  /**
   * Each map is filled only when its section is present, adding to what it already holds; a null
   * MapSet changes nothing.
   */
  private void restoreViewNetworkMaps(MapSet viewNetworkMaps, Map<String, Boolean> mapViewKey2IsComposite, Map<String, Boolean> mapViewKey2IsPrimary, Map<String, Boolean> mapViewKey2IsSecondary, Map<String, String> mapViewKey2PrimaryID, Map<String, String> mapViewKey2PrimaryUpID, Map<String, Integer> mapViewKey2CycleIndex, Map<String, String> mapViewKey2MainLocalID, Map<String, Boolean> mapViewKey2SelectionLockEnabled, Map<String, List<IContributionEntry>> mapViewKey2ContribValueList, Map<String, Integer> nextCycleIndexMap, Map<String, Map<String, Integer>> nextPrimaryIDMap, Map<String, Map<String, Integer>> nextSecondaryIDMap)
  {
    if (viewNetworkMaps != null) {
      if (viewNetworkMaps.isSetIsCompositeMap()) {
        ViewKeyEntryList viewKeyEntryList = viewNetworkMaps.getIsCompositeMap();
        List<ViewKeyEntry> xmlViewKeyEntryList = viewKeyEntryList.getEntry();
        restoreViewKeyMapBoolean(xmlViewKeyEntryList, mapViewKey2IsComposite);
      }

      if (viewNetworkMaps.isSetIsPrimaryMap()) {
        ViewKeyEntryList viewKeyEntryList = viewNetworkMaps.getIsPrimaryMap();
        List<ViewKeyEntry> xmlViewKeyEntryList = viewKeyEntryList.getEntry();
        restoreViewKeyMapBoolean(xmlViewKeyEntryList, mapViewKey2IsPrimary);
      }

      if (viewNetworkMaps.isSetIsSecondaryMap()) {
        ViewKeyEntryList viewKeyEntryList = viewNetworkMaps.getIsSecondaryMap();
        List<ViewKeyEntry> xmlViewKeyEntryList = viewKeyEntryList.getEntry();
        restoreViewKeyMapBoolean(xmlViewKeyEntryList, mapViewKey2IsSecondary);
      }

      if (viewNetworkMaps.isSetPrimaryIdMap()) {
        ViewKeyEntryList viewKeyEntryList = viewNetworkMaps.getPrimaryIdMap();
        List<ViewKeyEntry> xmlViewKeyEntryList = viewKeyEntryList.getEntry();
        restoreViewKeyMapString(xmlViewKeyEntryList, mapViewKey2PrimaryID);
      }

      if (viewNetworkMaps.isSetPrimaryUpIdMap()) {
        ViewKeyEntryList viewKeyEntryList = viewNetworkMaps.getPrimaryUpIdMap();
        List<ViewKeyEntry> xmlViewKeyEntryList = viewKeyEntryList.getEntry();
        restoreViewKeyMapString(xmlViewKeyEntryList, mapViewKey2PrimaryUpID);
      }

      if (viewNetworkMaps.isSetCycleIndexMap()) {
        ViewKeyEntryList viewKeyEntryList = viewNetworkMaps.getCycleIndexMap();
        List<ViewKeyEntry> xmlViewKeyEntryList = viewKeyEntryList.getEntry();
        restoreViewKeyMapInteger(xmlViewKeyEntryList, mapViewKey2CycleIndex);
      }

      if (viewNetworkMaps.isSetMainLocalIdMap()) {
        ViewKeyEntryList viewKeyEntryList = viewNetworkMaps.getMainLocalIdMap();
        List<ViewKeyEntry> xmlViewKeyEntryList = viewKeyEntryList.getEntry();
        restoreViewKeyMapString(xmlViewKeyEntryList, mapViewKey2MainLocalID);
      }

      if ((viewNetworkMaps.isSetLockEnabledMap()) && 
        (this.m_debug_RestoreSelectionLock)) {
        ViewKeyEntryList viewKeyEntryList = viewNetworkMaps.getLockEnabledMap();
        List<ViewKeyEntry> xmlViewKeyEntryList = viewKeyEntryList.getEntry();
        restoreViewKeyMapBoolean(xmlViewKeyEntryList, mapViewKey2SelectionLockEnabled);
      }

      if (viewNetworkMaps.isSetContributionMap()) {
        ContributorsList contribEntryList = viewNetworkMaps.getContributionMap();
        restoreViewKeyMapContribution(contribEntryList, mapViewKey2ContribValueList);
      }

      if (viewNetworkMaps.isSetLayoutStateMap()) {
        LayoutStateList perspectiveMapsSet = viewNetworkMaps.getLayoutStateMap();
        restorePerspectiveMaps(perspectiveMapsSet, nextCycleIndexMap, nextPrimaryIDMap, nextSecondaryIDMap);
      }
    }
  }

  /**
   * Merges three perspective-keyed maps into one LayoutState per perspective; a missing next cycle
   * index is written as 0 and null counters are skipped.
   */
  private void savePerspectiveMaps(MapSet mapSet, Map<String, Integer> nextCycleIndexMap, Map<String, Map<String, Integer>> nextPrimaryIDMap, Map<String, Map<String, Integer>> nextSecondaryIDMap)
  {
    Map layoutStateMap = new HashMap();

    Set<Map.Entry<String, Integer>> cycleIndexEntrySet = nextCycleIndexMap.entrySet();
    for (Map.Entry<String, Integer> mapEntry : cycleIndexEntrySet) {
      String perspectiveID = mapEntry.getKey();
      LayoutState layoutState = getLayoutState(perspectiveID, mapSet, layoutStateMap);
      Integer nextCycleIndexI = mapEntry.getValue();

      if (nextCycleIndexI != null)
        layoutState.setNextCycleIndex(nextCycleIndexI.intValue());
      else {
        layoutState.setNextCycleIndex(0);
      }
    }

    Set<Map.Entry<String, Map<String, Integer>>> primaryIDEntrySet = nextPrimaryIDMap.entrySet();
    for (Map.Entry<String, Map<String, Integer>> entry : primaryIDEntrySet)
    {
      String perspectiveID = entry.getKey();
      LayoutState layoutState = getLayoutState(perspectiveID, mapSet, layoutStateMap);

      NextIDList nextIDListPrimaryID = new NextIDList();
      layoutState.setNextIDMap4PrimaryID(nextIDListPrimaryID);

      Map<String, Integer> viewID2PrimaryIDMap = entry.getValue();
      Set<Map.Entry<String, Integer>> viewID2PrimaryIDMapEntrySet = viewID2PrimaryIDMap.entrySet();
      for (Map.Entry<String, Integer> idEntry : viewID2PrimaryIDMapEntrySet) {
        Integer nextPrimaryIDI = idEntry.getValue();
        if (nextPrimaryIDI != null) {
          NextID nextID = new NextID();
          nextID.setViewID(idEntry.getKey());
          nextID.setNextID(nextPrimaryIDI.intValue());
          nextIDListPrimaryID.getNextID().add(nextID);
        }
      }
    }

    Set<Map.Entry<String, Map<String, Integer>>> secondaryIDEntrySet = nextSecondaryIDMap.entrySet();
    for (Map.Entry<String, Map<String, Integer>> entry : secondaryIDEntrySet)
    {
      String perspectiveID = entry.getKey();
      LayoutState layoutState = getLayoutState(perspectiveID, mapSet, layoutStateMap);

      NextIDList nextIDListSecondaryID = new NextIDList();
      layoutState.setNextIDMap4ViewSecondaryID(nextIDListSecondaryID);

      Map<String, Integer> viewID2SecondaryIDMap = entry.getValue();
      Set<Map.Entry<String, Integer>> viewID2SecondaryIDMapEntrySet = viewID2SecondaryIDMap.entrySet();
      for (Map.Entry<String, Integer> idEntry : viewID2SecondaryIDMapEntrySet) {
        Integer nextSecondaryIDI = idEntry.getValue();
        if (nextSecondaryIDI != null) {
          NextID nextID = new NextID();
          nextID.setViewID(idEntry.getKey());
          nextID.setNextID(nextSecondaryIDI.intValue());
          nextIDListSecondaryID.getNextID().add(nextID);
        }
      }
    }
  }

  /**
   * Writes the style cycle and both available lists; all three must be non-null, which activate's
   * restore or defaults ensure.
   */
  private void saveUserPreferences(SessionStateVNS sessionState)
  {
    UserPreferences userPrefs = new UserPreferences();
    sessionState.setUserPreferences(userPrefs);

    PresentationStyleList styleList = new PresentationStyleList();
    userPrefs.setCycleStyles(styleList);

    List<PresentationStyle> styleEntryList = styleList.getStyleEntry();
    for (PresentationStyle psEntry : this.m_presentationStyleCycle) {
      styleEntryList.add(psEntry);
    }

    PresentationValueList valueList = new PresentationValueList();
    userPrefs.setAvailableColors(valueList);

    List<PresentationValue> valueEntryList = valueList.getEntry();
    for (String colorValue : this.m_availableCycleColorValues) {
      PresentationValue presentationValue = new PresentationValue();
      presentationValue.setValue(colorValue);
      valueEntryList.add(presentationValue);
    }

    valueList = new PresentationValueList();
    userPrefs.setAvailablePatterns(valueList);

    valueEntryList = valueList.getEntry();
    for (String patternPath : this.m_availableCyclePatternPaths) {
      PresentationValue presentationValue = new PresentationValue();
      presentationValue.setValue(patternPath);
      valueEntryList.add(presentationValue);
    }
  }

  /**
   * Values are written with toString, which the matching restore methods parse back.
   */
  private void saveViewKeyMapBoolean(List<ViewKeyEntry> xmlViewKeyEntryList, Map<String, Boolean> mapViewKey2TypedValue)
  {
    Set<Map.Entry<String, Boolean>> set = mapViewKey2TypedValue.entrySet();
    for (Map.Entry<String, Boolean> mapEntry : set) {
      ViewKeyEntry viewKeyEntry = new ViewKeyEntry();
      viewKeyEntry.setViewKey(mapEntry.getKey());
      viewKeyEntry.setValue(mapEntry.getValue().toString());
      xmlViewKeyEntryList.add(viewKeyEntry);
    }
  }

  /**
   * Writes each composite with its contributions and, under each contribution, its local IDs in
   * set order.
   */
  private void saveViewKeyMapContribution(List<Contributors> xmlContributorsEntryList, Map<String, List<IContributionEntry>> mapViewKey2ContribValueList)
  {
    Set<Map.Entry<String, List<IContributionEntry>>> set = mapViewKey2ContribValueList.entrySet();
    for (Map.Entry<String, List<IContributionEntry>> mapEntry : set) {
      Contributors contributorsEntry = new Contributors();
      contributorsEntry.setViewKey(mapEntry.getKey());
      List<IContributionEntry> contributionEntryList = mapEntry.getValue();
      for (IContributionEntry contributionEntry : contributionEntryList) {
        PrimaryContribution contribution = new PrimaryContribution();
        contribution.setPrimaryUpId(contributionEntry.getPrimaryUpID());

        Set<String> localIDSet = contributionEntry.getLocalIDSet();
        for (String mainLocalID : localIDSet) {
          LocalInput mainLocalInput = new LocalInput();
          mainLocalInput.setID(mainLocalID);
          contribution.getLocalInput().add(mainLocalInput);
        }
        contributorsEntry.getPrimaryContribution().add(contribution);
      }
      xmlContributorsEntryList.add(contributorsEntry);
    }
  }

  private void saveViewKeyMapInteger(List<ViewKeyEntry> xmlViewKeyEntryList, Map<String, Integer> mapViewKey2TypedValue)
  {
    Set<Map.Entry<String, Integer>> set = mapViewKey2TypedValue.entrySet();
    for (Map.Entry<String, Integer> mapEntry : set) {
      ViewKeyEntry viewKeyEntry = new ViewKeyEntry();
      viewKeyEntry.setViewKey(mapEntry.getKey());
      viewKeyEntry.setValue(mapEntry.getValue().toString());
      xmlViewKeyEntryList.add(viewKeyEntry);
    }
  }

  private void saveViewKeyMapString(List<ViewKeyEntry> xmlViewKeyEntryList, Map<String, String> mapViewKey2TypedValue)
  {
    Set<Map.Entry<String, String>> set = mapViewKey2TypedValue.entrySet();
    for (Map.Entry<String, String> mapEntry : set) {
      ViewKeyEntry viewKeyEntry = new ViewKeyEntry();
      viewKeyEntry.setViewKey(mapEntry.getKey());
      viewKeyEntry.setValue(mapEntry.getValue());
      xmlViewKeyEntryList.add(viewKeyEntry);
    }
  }

  /**
   * Replaces every section of the MapSet with fresh lists, so each save writes a complete snapshot
   * of the given maps.
   */
  private void saveViewNetworkMaps(MapSet viewNetworkMaps, Map<String, Boolean> mapViewKey2IsComposite, Map<String, Boolean> mapViewKey2IsPrimary, Map<String, Boolean> mapViewKey2IsSecondary, Map<String, String> mapViewKey2PrimaryID, Map<String, String> mapViewKey2PrimaryUpID, Map<String, Integer> mapViewKey2CycleIndex, Map<String, String> mapViewKey2MainLocalID, Map<String, Boolean> mapViewKey2SelectionLockEnabled, Map<String, List<IContributionEntry>> mapViewKey2ContribValueList, Map<String, Integer> nextCycleIndexMap, Map<String, Map<String, Integer>> nextPrimaryIDMap, Map<String, Map<String, Integer>> nextSecondaryIDMap)
  {
    viewNetworkMaps.setIsCompositeMap(new ViewKeyEntryList());
    viewNetworkMaps.setIsPrimaryMap(new ViewKeyEntryList());
    viewNetworkMaps.setIsSecondaryMap(new ViewKeyEntryList());
    viewNetworkMaps.setPrimaryIdMap(new ViewKeyEntryList());
    viewNetworkMaps.setPrimaryUpIdMap(new ViewKeyEntryList());
    viewNetworkMaps.setCycleIndexMap(new ViewKeyEntryList());
    viewNetworkMaps.setMainLocalIdMap(new ViewKeyEntryList());
    viewNetworkMaps.setLockEnabledMap(new ViewKeyEntryList());
    viewNetworkMaps.setContributionMap(new ContributorsList());
    viewNetworkMaps.setLayoutStateMap(new LayoutStateList());

    List xmlIsCompositeList = viewNetworkMaps.getIsCompositeMap().getEntry();
    List xmlIsPrimaryList = viewNetworkMaps.getIsPrimaryMap().getEntry();
    List xmlIsSecondaryList = viewNetworkMaps.getIsSecondaryMap().getEntry();
    List xmlPrimaryIDList = viewNetworkMaps.getPrimaryIdMap().getEntry();
    List xmlPrimaryUpIDList = viewNetworkMaps.getPrimaryUpIdMap().getEntry();
    List xmlCycleIndexList = viewNetworkMaps.getCycleIndexMap().getEntry();
    List xmlMainLocalIDList = viewNetworkMaps.getMainLocalIdMap().getEntry();
    List xmlSelectionLockEntryList = viewNetworkMaps.getLockEnabledMap().getEntry();

    List contributorsEntryList = viewNetworkMaps.getContributionMap().getContributors();

    saveViewKeyMapBoolean(xmlIsCompositeList, mapViewKey2IsComposite);
    saveViewKeyMapBoolean(xmlIsPrimaryList, mapViewKey2IsPrimary);
    saveViewKeyMapBoolean(xmlIsSecondaryList, mapViewKey2IsSecondary);
    saveViewKeyMapString(xmlPrimaryIDList, mapViewKey2PrimaryID);
    saveViewKeyMapString(xmlPrimaryUpIDList, mapViewKey2PrimaryUpID);
    saveViewKeyMapInteger(xmlCycleIndexList, mapViewKey2CycleIndex);
    saveViewKeyMapString(xmlMainLocalIDList, mapViewKey2MainLocalID);
    saveViewKeyMapBoolean(xmlSelectionLockEntryList, mapViewKey2SelectionLockEnabled);
    saveViewKeyMapContribution(contributorsEntryList, mapViewKey2ContribValueList);

    savePerspectiveMaps(viewNetworkMaps, nextCycleIndexMap, nextPrimaryIDMap, nextSecondaryIDMap);
  }

  private void setCurrentCycleIndex(String perspectiveID, int nextCycleIndex)
  {
    this.m_mapPerspective2NextCycleIndex.put(perspectiveID, Integer.valueOf(nextCycleIndex));
  }

  /**
   * Reloads both available lists from the theme and builds one color-only style per color, indexed
   * from 0; patterns are available but none is selected.
   */
  private void setupDefaultPresentationStyleCycle()
  {
    this.m_availableCycleColorValues = AppThemeHelper.getCycleColorValues();
    this.m_availableCyclePatternPaths = AppThemeHelper.getCyclePatternPaths();

    this.m_presentationStyleCycle = new ArrayList(this.m_availableCycleColorValues.length);

    for (int i = 0; i < this.m_availableCycleColorValues.length; i++) {
      PresentationStyle presentationStyle = new PresentationStyle();
      presentationStyle.setIndex(i);
      presentationStyle.setColorValues(this.m_availableCycleColorValues[i]);
      this.m_presentationStyleCycle.add(presentationStyle);
    }
  }

  /**
   * Stores only a changed value; an event follows only when a page is given and the view is open
   * on it.
   */
  private void setViewKeyCycleIndex(IWorkbenchPage workbenchPage, String viewKey, int cycleIndex)
  {
    Integer setCyclieIndexI = this.m_mapViewKey2CycleIndex.get(viewKey);

    // Integer.equals(int) boxes the argument, so a stored 3 equals a new 3 and nothing is
    // rewritten.
    if ((setCyclieIndexI == null) || (!setCyclieIndexI.equals(cycleIndex))) {
      this.m_mapViewKey2CycleIndex.put(viewKey, Integer.valueOf(cycleIndex));

      if (workbenchPage != null) {
        IViewReference viewRef = findViewReferenceByViewKey(workbenchPage, viewKey);

        if (viewRef != null)
          fireCycleIndexChanged(workbenchPage, viewRef, cycleIndex);
      }
    }
  }

  private void setViewKeyIsComposite(String viewKey, boolean compositeFlag)
  {
    if (viewKey != null)
      this.m_mapViewKey2IsComposite.put(viewKey, Boolean.valueOf(compositeFlag));
  }

  private void setViewKeyIsPrimary(String viewKey, boolean primaryFlag)
  {
    if (viewKey != null)
      this.m_mapViewKey2IsPrimary.put(viewKey, Boolean.valueOf(primaryFlag));
  }

  private void setViewKeyIsSecondary(String viewKey, boolean secondaryFlag)
  {
    if (viewKey != null)
      this.m_mapViewKey2IsSecondary.put(viewKey, Boolean.valueOf(secondaryFlag));
  }

  private void setViewKeyPrimaryID(String primaryViewKey, String primaryID)
  {
    this.m_mapViewKey2PrimaryID.put(primaryViewKey, primaryID);
  }

  /**
   * Returns whether the stored value changed; an absent entry counts as a change.
   */
  private boolean setViewKeySelectionLockEnabled(String viewKey, boolean enabledFlag)
  {
    boolean valueChanged = false;
    Boolean lockEnabledNotInitialized = this.m_mapViewKey2SelectionLockEnabled.get(viewKey);

    if ((lockEnabledNotInitialized == null) || (!lockEnabledNotInitialized.equals(enabledFlag)))
    {
      valueChanged = true;

      if (enabledFlag)
        this.m_mapViewKey2SelectionLockEnabled.put(viewKey, Boolean.TRUE);
      else {
        this.m_mapViewKey2SelectionLockEnabled.put(viewKey, Boolean.FALSE);
      }
    }

    return valueChanged;
  }

  /**
   * The first view definition with a matching id decides; a missing attribute or an unknown view
   * gives false.
   */
  private boolean testForAlwaysUseSetRootInputObjectEnabled(String viewID)
  {
    IExtensionRegistry registry = Platform.getExtensionRegistry();
    IConfigurationElement[] configElements = registry.getConfigurationElementsFor("com.teamcenter.rac.aifrcp.viewDefs");
    for (IConfigurationElement config : configElements) {

      if (config.getName().equals("view")) {
        String testID = config.getAttribute("id");

        if (viewID.equals(testID)) {
          String alwaysUseActiveSelectionEnablesValue = config.getAttribute("alwaysUseSetRootInputObject");

          return Boolean.parseBoolean(alwaysUseActiveSelectionEnablesValue);
        }
      }
    }

    return false;
  }

  /**
   * Defaults to true both when the attribute is absent and when no definition matches.
   */
  private boolean testForAutoCloseEnabled(String viewID)
  {
    IExtensionRegistry registry = Platform.getExtensionRegistry();
    IConfigurationElement[] configElements = registry.getConfigurationElementsFor("com.teamcenter.rac.aifrcp.viewDefs");
    for (IConfigurationElement config : configElements) {

      if (config.getName().equals("view")) {
        String testID = config.getAttribute("id");

        if (viewID.equals(testID)) {
          String autoCloseEnablesValue = config.getAttribute("autoCloseEnabled");

          if (autoCloseEnablesValue == null) {
            return true;
          }
          return Boolean.parseBoolean(autoCloseEnablesValue);
        }
      }
    }

    return true;
  }

  /**
   * The first matching definition decides; an absent attribute or an unknown view gives false.
   */
  private boolean checkForDataIntegritySupport(String viewID)
  {
    IExtensionRegistry registry = Platform.getExtensionRegistry();
    IConfigurationElement[] configElements = registry.getConfigurationElementsFor("com.teamcenter.rac.aifrcp.viewDefs");
    for (IConfigurationElement config : configElements) {

      if (config.getName().equals("view")) {
        String testID = config.getAttribute("id");

        if (testID.equals(viewID)) {
          String isDataIntegritySupported = config.getAttribute("supportDataIntegrity");

          if (isDataIntegritySupported == null) {
            return Boolean.FALSE.booleanValue();
          }
          return Boolean.parseBoolean(isDataIntegritySupported);
        }
      }
    }

    return false;
  }

  /**
   * Reads the platform's standard views extension point rather than the view definitions; a
   * missing allowMultiple or an unknown view gives false.
   */
  private boolean testForMultipleViewInstanceEnabled(String viewID)
  {
    IExtensionRegistry registry = Platform.getExtensionRegistry();
    IConfigurationElement[] configElements = registry.getConfigurationElementsFor("org.eclipse.ui.views");
    for (IConfigurationElement config : configElements) {

      if (config.getName().equals("view")) {
        String testID = config.getAttribute("id");

        if (testID.equals(viewID)) {
          String multipleViewInstancesEnabledValue = config.getAttribute("allowMultiple");

          if (multipleViewInstancesEnabledValue == null) {
            return Boolean.FALSE.booleanValue();
          }
          return Boolean.parseBoolean(multipleViewInstancesEnabledValue);
        }
      }
    }

    return false;
  }

  /**
   * True only when the first definition with the id has exactly this type; any other type, or no
   * definition, gives false. From the registry a view therefore classifies as at most one kind.
   */
  private boolean testForViewType(String viewID, String viewType)
  {
    IExtensionRegistry registry = Platform.getExtensionRegistry();
    IConfigurationElement[] configElements = registry.getConfigurationElementsFor("com.teamcenter.rac.aifrcp.viewDefs");
    for (IConfigurationElement config : configElements) {

      if (config.getName().equals("view")) {
        String testID = config.getAttribute("id");

        if (viewID.equals(testID)) {
          String testViewType = config.getAttribute("type");

          if (viewType.equals(testViewType)) {
            return true;
          }
          return false;
        }
      }
    }

    return false;
  }

  /**
   * An absent attribute means unlocked, but a view without any definition starts locked.
   */
  private boolean testInitialSelectionLockEnabled(String viewID)
  {
    IExtensionRegistry registry = Platform.getExtensionRegistry();
    IConfigurationElement[] configElements = registry.getConfigurationElementsFor("com.teamcenter.rac.aifrcp.viewDefs");
    for (IConfigurationElement config : configElements) {

      if (config.getName().equals("view")) {
        String testID = config.getAttribute("id");

        if (viewID.equals(testID)) {
          String selectionInitiallyLockedValue = config.getAttribute("selectionIntiallyLocked");

          if (selectionInitiallyLockedValue == null) {
            return Boolean.FALSE.booleanValue();
          }
          return Boolean.parseBoolean(selectionInitiallyLockedValue);
        }
      }
    }

    return true;
  }

  /**
   * Wraps the document in its root element, marshals with indented output and writes to the fixed
   * session file; a failed delete of the old file is logged and writing still proceeds.
   */
  private void writeSessionStateDocument(SessionStateVNS sessionState)
    throws JAXBException, PropertyException
  {
    ObjectFactory factory = new ObjectFactory();
    JAXBElement sessionStateElement = factory.createSessionStateVNS(sessionState);
    JAXBContext jaxbcontext = getJAXBContextForSession();
    Marshaller marshaller = jaxbcontext.createMarshaller();
    marshaller.setProperty("jaxb.formatted.output", Boolean.TRUE);
    File sessionFile = getSessionFile();
    if ((sessionFile.exists()) && 
      (!sessionFile.delete()))
      logger.error("Unable to delete previous XML session file...Continuing");
    marshaller.marshal(sessionStateElement, sessionFile);
  }
}
