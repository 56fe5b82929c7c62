/*
 * Swing panel that embeds a 3D viewer bean and wraps it with part loading, unit conversion,
 * selection, visibility, camera, markup-layer and listener management. Construction queues a
 * TViewer through Utilities.invokeLater, so viewer and viewer3d are filled in only later. Both the
 * bean's addNotify and setInput call PrimaryViewerReady, which sets the ready flag under
 * readyLock, caches the bean's tool components, replays stored settings, opens the pending file
 * and wakes threads blocked in waitUntilReady. Parts come in through loadPart, importPart and
 * importPartWithNGID, which share firstTimeLoad, assemblyUnits, prefUnits and needsXformFix to
 * rescale translations, while startGroup and endGroup switch automatic drawing off and redraw on a
 * growing interval. Sub-solid names resolve through a two-way NameIdMap, and listeners go through
 * reflection-backed ViewerListener wrappers that reach the bean only once it is ready.
 */
package com.teamcenter.rac.common.tcviewer;

import com.teamcenter.rac.common.Activator;
import com.teamcenter.rac.kernel.TCComponentDataset;
import com.teamcenter.rac.kernel.TCPreferenceService;
import com.teamcenter.rac.util.AdapterUtil;
import com.teamcenter.rac.util.InterfaceSignalOnClose;
import com.teamcenter.rac.util.OSGIUtil;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.Utilities;
import com.teamcenter.rac.util.log.Debug;
import com.teamcenter.rac.util.viewer.CameraPosition;
import com.teamcenter.rac.util.viewer.JTViewerReadyInterface;
import com.teamcenter.rac.util.viewer.ViewerEvent;
import com.ugs.plmvis.components.Advanced3D;
import com.ugs.plmvis.components.Alignment3D;
import com.ugs.plmvis.components.Clearance;
import com.ugs.plmvis.components.FileLoadListener;
import com.ugs.plmvis.components.Markup3D;
import com.ugs.plmvis.components.MotionDocMgr;
import com.ugs.plmvis.components.NodeObject;
import com.ugs.plmvis.components.Outline;
import com.ugs.plmvis.components.OutlineSavedListener;
import com.ugs.plmvis.components.PLMVisContextMenu;
import com.ugs.plmvis.components.PSMDValue;
import com.ugs.plmvis.components.PickFeature3D;
import com.ugs.plmvis.components.TCMotionDocMgr;
import com.ugs.plmvis.components.VPCoordinateSystem;
import com.ugs.plmvis.components.VPXMan;
import com.ugs.plmvis.components.Viewer3DBean;
import com.ugs.plmvis.components.WPPPickManager;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Point;
import java.awt.event.MouseListener;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import javax.swing.JButton;
import javax.swing.JToggleButton;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.eclipse.core.runtime.Platform;

import com.teamcenter.rac.kernel.FmsFileCacheProxy;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentTcFile;
import com.teamcenter.rac.kernel.TCComponentTcFileType;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCPVViewerService;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.kernel.TicketFileType;
import com.teamcenter.rac.kernel.WriteTicketInfo;
import com.teamcenter.rac.util.FileUtility;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.iButton;
import com.teamcenter.rac.util.iToggleButton;
import com.teamcenter.rac.util.vecmath.Matrix4d;
import com.teamcenter.rac.util.vecmath.Vector3f;
import com.teamcenter.rac.util.viewer.HeavyViewerManager;
import com.teamcenter.rac.util.viewer.JTViewerToolBar;
import com.teamcenter.rac.util.viewer.MaterialInformation;
import com.ugs.plmvis.components.Appearance3D;
import com.ugs.plmvis.components.AssemblyNodeObject;
import com.ugs.plmvis.components.Compare3D;
import com.ugs.plmvis.components.DirectModelMemoryLimitException;
import com.ugs.plmvis.components.DuplicateKeyException;
import com.ugs.plmvis.components.FileLoadEvent;
import com.ugs.plmvis.components.InvalidFileFormatException;
import com.ugs.plmvis.components.InvalidFilenameException;
import com.ugs.plmvis.components.InvalidKeyException;
import com.ugs.plmvis.components.InvalidReturnArgumentException;
import com.ugs.plmvis.components.LoadPartException;
import com.ugs.plmvis.components.PMIEntityObject;
import com.ugs.plmvis.components.PartNodeObject;
import com.ugs.plmvis.components.TCEngineering;
import com.ugs.plmvis.components.ToolbarBase;
import com.ugs.plmvis.components.VPXForm;
import com.ugs.plmvis.components.Viewer3D;
import com.ugs.plmvis.components.VisView;
import com.ugs.plmvis.components.XFormDialogListener;
import java.awt.Component;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.HierarchyEvent;
import java.awt.event.HierarchyListener;
import java.io.FileNotFoundException;
import java.lang.reflect.Method;
import java.security.InvalidParameterException;
import java.security.KeyException;
import java.util.Calendar;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Set;
import java.util.StringTokenizer;
import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import org.eclipse.core.runtime.Assert;
import org.eclipse.swt.widgets.Display;

public class JTViewer extends AbstractVisViewPanel implements InterfaceSignalOnClose, IFocusable
{
  /**
   * Class logger; the static block below raises it to DEBUG when the JTViewer debug switch is on,
   * and DEBUG also turns on the caller stack-trace dump inside waitUntilReady.
   */
  private static final Logger logger = Logger.getLogger(JTViewer.class);

  public static final String ACCOUNTABILITY_ID_PROP = "accountabilityId";
  /**
   * Set in the finally block of the shutdown task in closeSignaled; the SWT dispatch loop started
   * there keeps running until this turns true, whether the shutdown succeeded or threw.
   */
  private boolean m_done_shutting_down_viewer;
  /**
   * Outer container built by the queued constructor task; it stays null when a viewer mismatch is
   * already flagged, and setComponentInternal sets it back to null on failure, which makes
   * PrimaryViewerReady return early.
   */
  private TViewer viewer = null;
  /**
   * Path of the file last passed in through setInput; PrimaryViewerReady compares it with the file
   * the bean reports and calls setFile only when they differ or the bean reports none.
   */
  private String m_pathName = null;

  /**
   * Makes setClearanceResultsColumns act once: after the first complete arrangement the method
   * returns at its first test.
   */
  private boolean clearanceColumnsArranged = false;
  /**
   * Monitor for ready, the camera snapshot and the custom context menu; PrimaryViewerReady calls
   * notifyAll on it and waitUntilReady waits on it, and ViewerListener takes it after its own
   * monitor.
   */
  private Object readyLock = new Object();
  /**
   * Image format codes handed unchanged to captureImage; the values are not contiguous, so each
   * must be used exactly as declared.
   */
  public static final int CAPTURE_BMP_24 = 1;
  public static final int CAPTURE_BMP_8 = 2;
  public static final int CAPTURE_BMP_1 = 3;
  public static final int CAPTURE_JPEG_24 = 4;
  public static final int CAPTURE_PNG_24 = 7;
  public static final int CAPTURE_PNG_8 = 8;
  public static final int CAPTURE_PNG_1 = 9;
  public static final int CAPTURE_TIFF_24 = 12;
  public static final int CAPTURE_TIFF_8 = 13;
  public static final int CAPTURE_TIFF_1 = 14;
  public static final long PO_EVENT_MATERIAL_MODIFY = 256L;
  public static final long PO_EVENT_ASSM_INSERT = 1L;
  public static final long PO_EVENT_NONE = 0L;
  public static final int ALL_TOOLBARS_OFF = -1;

  public static final int JT_INST_REFID_CAD = 4;
  public static final int JT_INST_REFID_PDM = 3;
  public static final int JT_CS_REFID_PDM = 7;
  public static final int JT_OCC_REFID_CAD = 6;
  public static final int JT_OCC_REFID_PDM = 5;
  public static final int VRML_FORMAT = 0;
  public static final int STL_FORMAT = 1;
  public static final int STEP_FORMAT = 2;
  public static final int ROBFACE_FORMAT = 3;
  public static final String DIRECT_MODEL_3D_MARKUP = "DirectModel3DMarkup";
  public static final String SUBTYPE = "Plain";
  public static final String MARKUP3D_FILE_EXT = ".vpl";
  public static final String MARKUP3D = "3DMarkup";
  public static final String toolbarCookieFile = "EmbeddedViewer3DToolbar";
  public static final int JT_GRAY_LIGHT = 1;
  public static final int JT_GRAY = 2;
  public static final int JT_GRAY_DARK = 3;
  /**
   * Names of the synthetic grouping nodes; constructTopLevel and constructIntermediateLevel build
   * the same strings inline with a numeric suffix, and constructAbsoluteOccuranceLevel uses the
   * third one as it stands.
   */
  private static final String TOP_LEVEL = "dmv_top_level";
  private static final String INTERMEDIATE_LEVEL = "dmv_intermediate_level";
  private static final String ABS_OCC_LEVEL = "anchor_group_level";
  /**
   * Name of the anchor node for non-leaf parts; null until constructAbsoluteOccuranceLevel
   * succeeds, set back to null on failure and by unloadAllParts, so the next loadPart retries the
   * creation.
   */
  private String AbsOccLevelName = null;

  /**
   * Static and therefore shared by every instance: isNavigatorViewer and set3DSnapshotViewer set
   * these before a viewer is built, and the next TViewer constructor reads them to pick its
   * toolbar set and clears them again.
   */
  private static boolean isPartViewer = false;
  private static boolean isSnapshotViewer = false;
  /**
   * Leaf parts per intermediate node; loadPart uses the literal 500 in its modulus test, so both
   * must change together.
   */
  private static final int INTERMEDIATE_ASSEMBLY_SIZE = 500;
  public static final int SEQ_NO_GROUP_SIZE = 19;
  /**
   * Counts leaf imports made through loadPart; whenever it is a multiple of 500 before an import,
   * loadPart opens a fresh intermediate node, so 0 opens level 0 and 500 opens level 1.
   */
  private int importCount = 0;
  private String topLevelName = null;
  private String intermediateName = null;
  /**
   * Suffix for the next intermediate node name; it advances even when node creation fails.
   */
  private int intermediateLevelCount = 0;
  /**
   * True once setAssemblyUnits has accepted a non-zero factor; while true, every further
   * setAssemblyUnits call is ignored, until unloadAllParts clears it.
   */
  private boolean isAssemblyUnitsSet = false;
  /**
   * Assembly unit as a factor from getFactorFromUnit; matrix translations are divided by it when
   * parts are placed and multiplied by it when matrices are read back in standard form.
   */
  private double assemblyUnits = 0.0;

  /**
   * True until the first part passes through importPart or importPartWithNGID; that first part
   * decides the assembly units, and unloadAllParts sets it again for the next model.
   */
  private boolean firstTimeLoad = true;
  private boolean firstTimeLoadFile = true;
  /**
   * Set when the assembly units chosen on the first load differ from prefUnits; later imports then
   * divide translations by prefUnits instead of assemblyUnits, and fixXformMatrixIfNeeded divides
   * by their ratio.
   */
  private boolean needsXformFix = false;

  /**
   * Preference unit factor, 1.0 until setPreferenceUnits; with usePrefUnits set, the first import
   * takes its assembly units from here instead of from the part.
   */
  private double prefUnits = 1.0;
  private boolean usePrefUnits = false;

  /**
   * Stored here and pushed to the bean by PrimaryViewerReady, so a value set before the viewer is
   * ready is not lost.
   */
  private boolean mouseHoverMode = false;
  private String rootNodeName = null;
  private String revRuleName = null;
  private boolean isMetaDataSetforCLDB = false;
  /**
   * The embedded viewer bean; assigned inside the TViewer constructor and set to null by
   * closeSignaled, so methods that use it without a null test fail after shutdown.
   */
  protected Viewer3DBean viewer3d = null;
  /**
   * Tool components taken from the bean: outline and clearance are fetched in TViewer once
   * toolVisible reaches 4 and 8, the rest in PrimaryViewerReady, so they are null before the
   * viewer is ready.
   */
  private Outline outline = null;
  private Markup3D markup3d = null;
  private Advanced3D advanced3d = null;
  private VPCoordinateSystem vpCoordinateSystem = null;

  private WPPPickManager wppPickManager = null;

  private VPXMan vpxman3d = null;
  private Clearance clearance = null;
  private MotionDocMgr motionDocMgr = null;
  private Alignment3D alignment3d=null;
  private PickFeature3D pickFeature3d=null;

  /**
   * Kept even before the viewer is ready so that PrimaryViewerReady can hand it to the bean;
   * setCustomContextMenu writes it under readyLock.
   */
  private PLMVisContextMenu customContextMenu = null;
  private boolean customContextMenuMode = false;
  private boolean treeVisible = true;
  /**
   * License level and tool threshold passed to TViewer; -1 until the main constructor's queued
   * task stores its toolVis argument.
   */
  private int toolVisible = -1;
  /**
   * Set after the first TViewer constructor run, so the license level is chosen at most once per
   * JTViewer.
   */
  private boolean isLicenseSet = false;
  /**
   * Becomes true only at the end of a TViewer constructor that finished without a link error;
   * getJTViewerEnable reports it.
   */
  private boolean constructedOK = false;
  /**
   * Volatile and written only under readyLock; true from the first PrimaryViewerReady call on, and
   * it gates listener attachment and context-menu hand-over.
   */
  private volatile boolean ready = false;
  /**
   * Camera captured by setComponentInternal before a new file replaces the scene;
   * PrimaryViewerReady puts it back once it checks out as valid.
   */
  private CameraPosition cmrPosition = null;
  private boolean isValidCameraPosition = false;
  /**
   * Counts PrimaryViewerReady calls since the last camera snapshot; the camera is restored when it
   * passes 1 and the counter is then set back to 0.
   */
  private int resetCameraPositionCnt = 0;
  private boolean saveCameraPostionEnabled = false;
  /**
   * Point recorded by setMouseHoverPosition and used by seek; null until the first
   * setMouseHoverPosition call.
   */
  private Point currentMousePoint;

  /**
   * Sub-solid name and key map; created by the queued constructor task, so the sub-solid lookups
   * need that task to have run.
   */
  private NameIdMap niMap = null;
  /**
   * Public flag set by constructTopLevel once the top grouping node exists; setViewerUnits and
   * setMetaDataForClearanceDB also test it.
   */
  public boolean isTopLevelCreated = false;
  /**
   * True once the bean reports a non-zero model unit code after units were applied; setViewerUnits
   * refuses further changes when it is set.
   */
  private boolean isViewerUnitSet = false;
  private boolean useDefaultToolbars = false;
  private boolean isImportUnitSet = false;
  /**
   * Set when a part import fails with the viewer's memory-limit exception, after the user has been
   * told.
   */
  public boolean viewerErrState = false;
  private JTViewerReadyInterface listenerViewerReady;

  private Vector motionLoadListeners = null;
  private JButton motionLoadBnt = null;
  private JToggleButton motionVTRBnt = null;
  private boolean isMotionEnabled = false;
  private boolean m_constraintEnabled = true;

  /**
   * Built once by buildListenerMap, mapping each listener type to its reflection wrapper; types
   * whose class cannot be loaded are missing from it.
   */
  private  Map<ListenerType, Viewer3DListenerMethods> listenerClasses = null;
  /**
   * One ViewerListener per type, created on first use by getViewerListener; its monitor also
   * serialises enableListeners, PrimaryViewerReady's enabling step and the restore in
   * executeListenerTask.
   */
  private  Map<ListenerType, ViewerListener> registeredListeners = new HashMap<ListenerType, ViewerListener>();

  /**
   * Becomes true once the wrappers have been bound to a non-null viewer3d; until then
   * initializeListenerMap tries the binding again on every lookup.
   */
  private  boolean listenerMethodsInitialized = false;

  /**
   * Two-way map between names and keys of assembly nodes made by the NGID creation methods;
   * addMetaData and setIDIC look names up here, and getNameFromDMUtilsKey falls back to the viewer
   * for unknown keys.
   */
  private final HashMap<Integer, String> m_DMUtilsKeyToNameMap = new HashMap<Integer, String>();
  private final HashMap<String, Integer> m_DMUtilsNameToKeyMap = new HashMap<String, Integer>();

  /**
   * Last coordinate system selected through setCoordinateSystemSelected; -1 until one is selected,
   * and deselection does not reset it.
   */
  private long cSysIdSelected = -1L;

  /**
   * Part nodes waiting for one bulk createNodes call; filled by importPartWithNGID and
   * addNodeToBatchArray and emptied, together with the visible list, whenever a batch flush runs.
   */
  private List<NodeObject> nodesToBeCreated = new ArrayList<NodeObject>();
  /**
   * Subset of the queued nodes to be switched visible right after the bulk creation; only enabled,
   * non-supplemental parts are added here.
   */
  private List<NodeObject> nodesToBeSetVisibleInViewer = new ArrayList<NodeObject>();

  /**
   * Holds at most one node, the first one createAssemblyNodeWithNGID_new created; unloadAllParts
   * does not empty it.
   */
  private List<NodeObject> rootNode = new ArrayList<NodeObject>();

  /**
   * Queue size that makes batchLoadNodes flush; the main constructor replaces this 2000 with the
   * preference value, never less than 1000.
   */
  private int tcVisJTLoaderNodesBatchMaxSize = 2000;
  private static final String TCVIS_JTLoader_max_batch_size = "TCVIS_JTLoader_max_batch_size";

  /**
   * 4x4 identity transform filled in the static block.
   */
  static float[] identity;
  /**
   * True between startGroup and endGroup; checkForDraw only does its periodic redraw while it is
   * set.
   */
  private boolean inGroup = false;
  /**
   * Draw policy saved by startGroup and restored by endGroup.
   */
  private int oldAutoDrawPolicy;
  /**
   * lastDrawTime, drawInterval and anythingToDraw drive the periodic redraw in checkForDraw while
   * a group is open; drawRequested, set after such a draw on unix, makes the next import or
   * selection time itself and widen drawInterval.
   */
  private long lastDrawTime;
  private long initialDrawInterval;
  private long delayMarkupLayerTime;
  private long drawInterval;
  private boolean anythingToDraw;
  private boolean anythingToLoad;
  private boolean drawRequested;
  /**
   * True on every OS that is not win32; computed once in the static block.
   */
  private static boolean unix;
  private static boolean removeMotionTbar;
  /**
   * autoDraw mirrors setAutoDraw, and autoDrawPolicy keeps the policy in force before drawing was
   * switched off so that it can be restored.
   */
  private boolean autoDraw = true;
  private int autoDrawPolicy;
  /**
   * Separate from ready: it reports that the file is open, is cleared by setInput and
   * unloadAllParts, and is set by setFile or by PrimaryViewerReady when no reload is needed.
   */
  private volatile boolean m_isViewerReady = false;
  /**
   * Last visibility reported to HeavyViewerManager; updateVisibility compares against it so each
   * change is counted once.
   */
  private boolean visibility = false;

   /**
    * Listener kinds accepted by addListener; apart from MouseListener and OutlineSavedListener,
    * each constant name is also the simple name of a listener interface in Viewer3D's package, and
    * its methods are found as add and remove plus that name.
    */
   public enum ListenerType
      {
      // @formatter:off
      ClearanceResultLoadListener,
      ContextMenuListener,
      Export3DListener,
      ExportImageListener, 
      ExportProductViewListener,
      FaceNormalListener,
      FileLoadListener,
      ICMCallbackListener,
      InteractionModeChangeListener,
      Layer3DChangeListener,
      MouseListener, 
      ObjectsSelectedListener,
      OutlineSavedListener,
      PartContextListener,
      PartHoverListener,
      PartObserverListener,
      PartsSelectedListener,
      SelectionChangedListener,
      ToolbarButtonPressListener,
      TreeRegionCreatedListener,
      URLSelectedListener,
      ViewerFocusListener,
      VisibilityChangeListener, 
      PreSelectionChangedListener,
      VolumeManipulatorListener,
      PMISelectionListener,
      CoordinateSystemListener
      // @formatter:on
      };

  static
  {
    if ((!logger.isDebugEnabled()) && (Debug.isOn("JTViewer")))
    {
      logger.setLevel(Level.DEBUG);
    }
    // 4x4 identity transform, row by row
    identity = new float[] { 1.0F, 0.0F, 0.0F, 0.0F, 0.0F, 1.0F, 0.0F, 0.0F, 0.0F, 0.0F, 1.0F, 0.0F, 0.0F, 0.0F, 0.0F,
        1.0F };
    // Any OS other than win32 counts as unix here; that lengthens the waits after a layer save,
    // turns on drawRequested after periodic draws and makes the geometry-asset methods do nothing.
    unix = !Platform.getOS().equals("win32");
  }

  /**
   * Builds a viewer without the tree at license level 1, which TViewer treats as base, and keeps
   * the default batch size of 2000. When a viewer mismatch is already flagged it returns with
   * nothing built. Otherwise the panel is assembled later through Utilities.invokeLater, so viewer
   * and viewer3d are still null when the constructor returns.
   */
  public JTViewer()
  {
    if (AbstractVisViewPanel.isSEVMismatch())
    {
      return;
    }
    Utilities.invokeLater(new Runnable()
    {
      @Override
      public void run()
      {
        JTViewer.this.viewer = new TViewer(false, 1);
        JTViewer.this.setLayout(new BorderLayout());
        JTViewer.this.add("Center", JTViewer.this.viewer);
        // Registry values with defaults: periodic draws start every 3000 ms and layer saves wait
        // 500 ms unless the registry sets other numbers.
        JTViewer.this.initialDrawInterval = Registry.getRegistry(JTViewer.this).getInt("initialDrawInterval", 3000);
        JTViewer.this.delayMarkupLayerTime = Registry.getRegistry(JTViewer.this).getInt("initialMKLayerTime", 500);
        JTViewer.this.firstTimeLoad = true;
        JTViewer.this.firstTimeLoadFile = true;
        JTViewer.this.needsXformFix = false;
        JTViewer.this.viewerErrState = false;
        JTViewer.this.niMap = new JTViewer.NameIdMap();
      }
    });
  }

  /**
   * Shortcut to the main constructor with the tree hidden and no dataset.
   */
  public JTViewer(int toolVis, boolean flag)
  {
    this(toolVis, flag, false, false, null);
  }

  /**
   * Reads the batch-size preference on the calling thread, then builds the panel later through
   * Utilities.invokeLater. toolVis serves both as the license level given to TViewer and as the
   * threshold for fetching outline (4 or more) and clearance (8 or more); treeVis decides whether
   * the tree starts visible. flag, flag2 and dataset are not read here.
   */
  public JTViewer(final int toolVis, final boolean flag, final boolean treeVis, boolean flag2, TCComponentDataset dataset)
  {
    if (AbstractVisViewPanel.isSEVMismatch())
    {
      return;
    }
    this.tcVisJTLoaderNodesBatchMaxSize = OSGIUtil.getService(Activator.getDefault(), TCPreferenceService.class).getIntegerValue("TCVIS_JTLoader_max_batch_size");
    // Floor of 1000: a preference of 500 becomes 1000, so batchLoadNodes then flushes when the
    // queue holds 1001 nodes.
    this.tcVisJTLoaderNodesBatchMaxSize = Math.max(this.tcVisJTLoaderNodesBatchMaxSize, 1000);

    Utilities.invokeLater(new Runnable()
    {
      @Override
      public void run()
      {
        JTViewer.this.toolVisible = toolVis;

        JTViewer.this.treeVisible = treeVis;
        JTViewer.this.viewer = new TViewer(treeVis, JTViewer.this.toolVisible);
        JTViewer.this.setLayout(new BorderLayout());
        JTViewer.this.add("Center", JTViewer.this.viewer);

        JTViewer.this.initialDrawInterval = Registry.getRegistry(JTViewer.this).getInt("initialDrawInterval", 3000);
        JTViewer.this.delayMarkupLayerTime = Registry.getRegistry(JTViewer.this).getInt("initialMKLayerTime", 500);
        JTViewer.this.firstTimeLoad = true;
        JTViewer.this.firstTimeLoadFile = true;
        JTViewer.this.needsXformFix = false;

        JTViewer.this.niMap = new JTViewer.NameIdMap();

        // The TViewer constructor on the line above assigns viewer3d, which is why the motion
        // manager can be asked for here.
        TCMotionDocMgr tcMotionDocMgr = JTViewer.this.viewer3d.getTCMotionDocMgr();
        if (tcMotionDocMgr != null)
          tcMotionDocMgr.setButtonVisibleByID(9338, false);
      }
    });
  }

  /**
   * Accepts only the first non-zero factor after construction or unloadAllParts; zero and every
   * later call are ignored. The factor becomes a unit code, the document units are unlocked and
   * relocked to it, the import units are set to the same code and isImportUnitSet turns true,
   * which stops the per-part rescaling in the import paths. Example: 0.001 locks code 1; a factor
   * such as 0.5 has no code and locks 0.
   */
  public void setAssemblyUnits(double units)
  {
    if ((units != 0.0D) && (!this.isAssemblyUnitsSet))
    {
      this.assemblyUnits = units;
      this.isAssemblyUnitsSet = true;

      this.viewer3d.unlockDocUnits();
      int unit = getUnitFromFactor(units);
      this.viewer3d.lockDocUnits(unit);

      this.viewer3d.setImportUnits(unit);
      this.isImportUnitSet = true;

      // Viewer units count as set only if the bean now reports a non-zero model unit code.
      this.isViewerUnitSet = (this.viewer3d.getModelUnits() != 0);
    }
  }

  /**
   * Factors other than the three known ones map to code 0; isImportUnitSet is left unchanged here.
   */
  public void setImportUnits(double factor)
  {
    int unit = getUnitFromFactor(factor);
    this.viewer3d.setImportUnits(unit);
  }

  /**
   * Unit code 0 or any unknown code comes back as assemblyUnits when those are set, else as 1.0.
   */
  public double getImportUnits()
  {
    return getFactorFromUnit(this.viewer3d.getImportUnits());
  }

  public void setJTViewerReadyInterface(JTViewerReadyInterface readyInterface)
  {
    this.listenerViewerReady = readyInterface;
  }

  /**
   * Only stored; the first import and setViewerUnits read it.
   */
  public void setPreferenceUnits(double units)
  {
    this.prefUnits = units;
  }

  public boolean isAssyUnitsSet()
  {
    return this.isAssemblyUnitsSet;
  }

  public double getAssemblyUnits()
  {
    return this.assemblyUnits;
  }

  /**
   * Clears the done flag so that new product and configuration strings are written again; if the
   * top node does not exist yet, nothing is written until setMetaDataForClearanceDB is called
   * after it does.
   */
  public void setNodeNameAndRevRule(String nodeName, String ruleName)
  {
    this.rootNodeName = nodeName;
    this.revRuleName = ruleName;
    this.isMetaDataSetforCLDB = false;
    setMetaDataForClearanceDB();
  }
  /**
   * Writes Product and Configuration metadata on the top node once per setNodeNameAndRevRule call,
   * and only after constructTopLevel has made that node.
   */
  public void setMetaDataForClearanceDB() {
    if ((!this.isMetaDataSetforCLDB) && (this.isTopLevelCreated))
    {
      addMetaData(this.topLevelName, "Product", this.rootNodeName);
      addMetaData(this.topLevelName, "Configuration", this.revRuleName);
      this.isMetaDataSetforCLDB = true;
    }
  }

  public void setTopLevelName(String name)
  {
    this.topLevelName = name;
  }

  /**
   * The point count is the array length over 3, so 12 floats give 4 points; the shape is always
   * named Polyline, and the returned id is what removePolyLine and removeShape take.
   */
  public long drawPolyLine(float[] points, Color color, float width, float transparency)
  {
    long shapeId = this.viewer3d.drawPolyline(points.length / 3, points, color, width, transparency, "Polyline");
    return shapeId;
  }

  /**
   * Same as drawPolyLine but the point count and shape name come from the caller, so the array may
   * hold more floats than are drawn.
   */
  public long drawPolylineAsJTPart(int pointCount, float[] points, Color color, float width, float transparency, String name)
  {
    long shapeId = this.viewer3d.drawPolyline(pointCount, points, color, width, transparency, name);
    return shapeId;
  }

  public void removePolyLine(long shapeId)
  {
    this.viewer3d.removeJtShape(shapeId);
  }

  public void showMotionToolbar()
  {
  }

  public void hideMotionToolbar()
  {
  }

  /**
   * Unloads the file first so loading the same file again replaces it; does nothing while
   * motionDocMgr is null, which is the case until PrimaryViewerReady fetches it.
   */
  public void loadMotionFile(String fileName)
  {
    if (this.motionDocMgr != null)
    {
      setBusy(true);
      this.motionDocMgr.unloadMotionFile(fileName);
      this.motionDocMgr.loadMotionFile(fileName);

      setBusy(false);
    }
  }

  public void loadMotionFile(String fileName, int mode)
  {
    if (this.motionDocMgr != null)
    {
      setBusy(true);
      this.motionDocMgr.unloadMotionFile(fileName);
      this.motionDocMgr.loadMotionFile(fileName, mode);
      setBusy(false);
    }
  }

  public void unloadMotionFile(String fileName)
  {
    if (this.motionDocMgr != null)
    {
      setBusy(true);
      this.motionDocMgr.unloadMotionFile(fileName);
      setBusy(false);
    }
  }

  /**
   * Fills the caller's two arrays with the minimum and maximum corners; each needs room for three
   * floats.
   */
  public void getViewerBBox(float[] minPoint, float[] maxPoint)
  {
    this.viewer3d.getViewerBBox(minPoint, maxPoint);
  }

  public void fitAll()
  {
    this.viewer3d.fitAll();
  }

  public void removeShape(long shapeId)
  {
    this.viewer3d.removeJtShape(shapeId);
  }

  public void setFocus()
  {
  }

  /**
   * Wraps the string as a metadata value of type 4 and attaches it to the node whose key was
   * recorded by an NGID creation method. A null node name returns quietly; a name with no recorded
   * key fails on the null Integer, lands in the catch and only prints under the JTViewer debug
   * switch.
   */
  public void addMetaData(String nodeName, String key, String stringValue)
  {
    PSMDValue value = new PSMDValue();
    value.valueType = 4;
    value.stringVal = stringValue;
    try
    {
      if (nodeName == null)
        return;
      this.viewer3d.addMetaData(getkeyFromDMUtilsName(nodeName).intValue(), key, value, 0);
    } catch (Exception e) {
      if (Debug.isOn("JTViewer"))
        Debug.println("addMetaData failed!");
    }
  }

  /**
   * Clears m_isViewerReady, adapts the input to a FileViewerInput and then, through
   * Utilities.invokeNow, records its file, runs the ready sequence and clears the busy state. Any
   * exception from that block is dropped. Input that cannot be adapted queues a NoViewDataFound
   * viewer event instead.
   */
  @Override
  public void setInput(Object inputObject)
  {
    this.m_isViewerReady = false;
    if (AbstractVisViewPanel.isSEVMismatch())
    {
      return;
    }

    final FileViewerInput input = AdapterUtil.getAdapter(inputObject, FileViewerInput.class);
    if (input != null)
    {
      try
      {
        setBusy(true);

        Utilities.invokeNow(new Runnable()
        {
          @Override
          public void run()
          {
            JTViewer.this.setComponentInternal(input.getViewableObj());
            JTViewer.this.PrimaryViewerReady();

            JTViewer.this.setBusy(false);
          }
        });
      }
      catch (Exception e)
      {
      }
    } else {
      new ViewerEvent(this, "com/teamcenter/rac/util/viewer/NoViewDataFound").queueEvent();
    }
  }
  /**
   * Snapshots the camera before the new file replaces the scene, so PrimaryViewerReady can put it
   * back. The viewable must be a File: any other type fails in the cast, the catch nulls viewer,
   * and PrimaryViewerReady then returns early. A link error also sets the viewer mismatch flag.
   */
  private void setComponentInternal(Object viewable) {
    try {
      this.isValidCameraPosition = false;

      synchronized(this.readyLock)
        {
          // Called with true, so isValidCameraPosition records whether the read worked; restoring
          // is armed only for a snapshot that was actually read, and the counter restarts for the
          // next ready calls.
          this.cmrPosition = getViewerCameraPosition(true);
          this.saveCameraPostionEnabled = this.isValidCameraPosition;
          this.resetCameraPositionCnt = 0;
        }
      this.m_pathName = ((File)viewable).getPath();

      // Parts are kept when the viewer already holds this file, since no reload follows then.
      if ((this.viewer3d == null) || !this.m_pathName.equals(this.viewer3d.getFile()))
        unloadAllParts();
    }
    catch (Exception e)
    {
      this.viewer = null;
    } catch (UnsatisfiedLinkError e) {
      this.viewer = null;
      AbstractVisViewPanel.setIsSEVMismatch(true);
    }
  }

  /**
   * Element-wise widening copy; float to double is exact, so a float matrix survives the round
   * trip through toFloatArray unchanged.
   */
  public static double[] toDoubleArray(float[] values)
  {
    double[] result = new double[values.length];
    for (int i = 0; i < values.length; i++)
    {
      result[i] = values[i];
    }
    return result;
  }

  /**
   * Element-wise narrowing copy; each double is rounded to the nearest float, so 0.1 becomes a
   * slightly different value.
   */
  public static float[] toFloatArray(double[] values)
  {
    float[] result = new float[values.length];
    for (int i = 0; i < values.length; i++)
    {
      result[i] = ((float)values[i]);
    }
    return result;
  }

    /**
     * Imports one part under parentName and rescales its transform to the assembly unit. Returns
     * false for a null part name, occurrence string or parent and after a load failure; duplicate
     * keys, key errors and invalid keys are caught and still return true. The first call picks the
     * assembly units, prefUnits under usePrefUnits and otherwise the part's own, and under
     * usePrefUnits its import waits until that choice is made. Only elements 12 to 14 of the
     * row-major float copy, the translation, are divided.
     */
    public boolean importPart(String partName, String str1, String parentName, double matrix[],
    		boolean supplimentalRep, String symbolicGeometryName) 
    throws InvalidFileFormatException, FileNotFoundException, Exception
    {
        boolean isDebugInfo = logger.isDebugEnabled();
        
        if (isDebugInfo)
        	logger.debug("partName: " + partName + "   supplimentalRep: " + supplimentalRep); 
        
        if (partName == null || str1 == null || parentName == null)
            return false;
        try
        {
            if (isDebugInfo)
            	logger.debug("JTViewer: import: " + partName + " " + str1 + " under: " + parentName); 
            
            long millisBeforeImport = 0L;
            // Timing starts only when a periodic draw asked for it; the duration feeds
            // drawInterval further down.
            if (drawRequested)
                millisBeforeImport = System.currentTimeMillis();
            float localMatrix[] = toFloatArray(matrix);

            double partUnits = 1.0;
            // Later parts: translations are divided by the divisor fixed on the first load.
            // Example: with assemblyUnits 0.001 a translation of 0.25 becomes 250; when
            // needsXformFix holds, prefUnits is the divisor instead.
            if (!firstTimeLoad)
            {
                double scaler = 1.0;
                if (needsXformFix)
                    scaler = prefUnits;
                else
                    scaler = assemblyUnits;
                localMatrix[12] /= scaler;
                localMatrix[13] /= scaler;
                localMatrix[14] /= scaler;
            }
            // Runs for every call except the first one under usePrefUnits, whose import waits
            // until the units are settled in the first-load block below.
            if (!firstTimeLoad || !usePrefUnits)
            {
                // First call with units already fixed earlier, through setAssemblyUnits or
                // setViewerUnits: the block above skipped the first call, so the division happens
                // here.
                if (firstTimeLoad && isAssemblyUnitsSet)
                {
                    localMatrix[12] /= assemblyUnits;
                    localMatrix[13] /= assemblyUnits;
                    localMatrix[14] /= assemblyUnits;
                }
               
				try 
				{	
                // Supplemental representations use their own call with -1; regular parts use the
                // symbolic-geometry overload only when a name is given.
                if (supplimentalRep)
                	viewer3d.addSupplementalRepSetMatrix(partName, str1, parentName, localMatrix, -1);
				else if (symbolicGeometryName == null)
					viewer3d.importPartSetParentSetMatrix(partName, str1, parentName, localMatrix);
				else
				{
					viewer3d.importPartSetParentSetMatrix(partName, str1, parentName, localMatrix, symbolicGeometryName);
				}
				}
				catch (LoadPartException e) 
				{	logger.error("LoadPartException occurred", e);  
				
				// Memory-limit failures are also shown to the user and leave viewerErrState set;
				// any load failure returns false and leaves firstTimeLoad as it was, so the next
				// part is again treated as the first.
				if (e instanceof DirectModelMemoryLimitException)
				{	MessageBox.post(Registry.getRegistry(this).getString("JTViewer.OutOfMemory"),
								Registry.getRegistry(this).getString("error.TITLE"),
								1);
								viewerErrState = true;
				}
					return false;
				}
				
                // Read after the import because the lookup needs the part to exist in the viewer.
                partUnits = getPartUnits(partName);
             
            } 
            else 
            {
            	// Zero marks that the part's units are unknown; under usePrefUnits the first-load
            	// block takes prefUnits, so this value is not used for the choice.
            	partUnits = 0.0;
            }

            // Decides the assembly units once. Example: prefUnits 1.0, usePrefUnits false and a
            // part reporting 0.001 make assemblyUnits 0.001, setAssemblyUnits locks it and
            // needsXformFix turns true since 0.001 differs from 1.0. A zero prefUnits or units
            // already fixed leave needsXformFix false.
            if (firstTimeLoad)
            {
            	if (this.prefUnits != 0.0 && ! isAssemblyUnitsSet)
            	{	if (!isAssemblyUnitsSet)
					{
						if (usePrefUnits)
							assemblyUnits = prefUnits;
						else
							assemblyUnits = partUnits;
						setAssemblyUnits(assemblyUnits);
						if (assemblyUnits != prefUnits)
							needsXformFix = true;
						else
							needsXformFix = false;
					}
            	}
            	else
					needsXformFix = false;           
               

                // The import held back for usePrefUnits happens here, after the translation is
                // divided by prefUnits.
                if (usePrefUnits)
                {
                    localMatrix[12] /= prefUnits;
                    localMatrix[13] /= prefUnits;
                    localMatrix[14] /= prefUnits;
                    try {
                    	if (supplimentalRep)
                    		viewer3d.addSupplementalRepSetMatrix(partName, str1, parentName, localMatrix, -1);
                    	else
                    		viewer3d.importPartSetParentSetMatrix(partName, str1, parentName, localMatrix, symbolicGeometryName);

                    	} catch (LoadPartException e) 
                    	{
                    								logger.error("LoadPartException occurred", e);  
                    								if (e instanceof DirectModelMemoryLimitException)
                    								{	MessageBox.post(Registry.getRegistry(this).getString("JTViewer.OutOfMemory"),
                    												Registry.getRegistry(this).getString("error.TITLE"),
                    												1);
                    												viewerErrState = true;
                    								}
                    									return false;
                    	}
                    
                }

                // Cleared only after a successful first import; a failure above returns before
                // this line.
                firstTimeLoad = false;
            }
            // A successful setAssemblyUnits sets isImportUnitSet, so this rescale runs only while
            // no non-zero assembly unit has been accepted. The fix-up divides the caller's
            // translation by prefUnits over assemblyUnits, for example by 1000 with 1.0 over
            // 0.001, and setStandardMatrix then rescales it in place before setting it on the
            // part.
            if (partUnits != assemblyUnits)
                if (!isImportUnitSet)
                {
                if(needsXformFix && assemblyUnits != 0.0 && prefUnits != 0.0)
                {
                    matrix[12] /= prefUnits / assemblyUnits;
                    matrix[13] /= prefUnits / assemblyUnits;
                    matrix[14] /= prefUnits / assemblyUnits;
                }
            	setStandardMatrix(partName, matrix);
                }
            // Regular parts only: when a draw was requested, twice the import's duration becomes
            // the new interval if larger, so an 1800 ms import raises a 3000 ms interval to 3600
            // ms; checkForDraw then decides whether to redraw now.
            if (!supplimentalRep)
            {
                if (drawRequested)
                {
                    drawRequested = false;
                    long millis = System.currentTimeMillis() - millisBeforeImport;
                    if (millis * 2L > drawInterval)
                        drawInterval = millis * 2L;
                }
                checkForDraw(); 
            }
        }
        catch (DuplicateKeyException ex2)
        {
            // duplicate keys are ignored
        }
        catch (KeyException ex3)
        {
            MessageBox.post(ex3);
        }
        catch (InvalidKeyException ex4)
        {
        	// Invalid keys are only logged with the names involved, and the method still reports
        	// success.
        	logger.error(str1 + " :: InvalidKeyException in JTViewer.loadPart()", ex4);
        	logger.error("EAI Exception " + ex4.getMessage(), ex4);
        	logger.error("partName = " + partName, ex4);
        	logger.error("ParentName = " + parentName, ex4);
        }
            return true;
    }
    
    /* Queues the part as a node object; nodes are created in bulk by batchLoadNodes */
    public boolean importPartWithNGID(String partName, String str1, String parentName, double matrix[], boolean supplimentalRep,
            String symbolicGeometryName, String metaDataNameA, String metaDataValueA, 
            String metaDataNameB, String metaDataName, boolean isEnabled, String tcObjuid)
    {
        // Unlike importPart, a null parentName is allowed here. Nothing is created in the viewer
        // by this call itself; the node is queued and created by a later batch flush.
        if (partName == null || str1 == null)
            return false;
        try
        {
            long millisBeforeImport = 0L;
            if (drawRequested)
                millisBeforeImport = System.currentTimeMillis();
            // localMatrix is the caller's array itself, not a copy, so each division below also
            // changes the caller's matrix.
            double localMatrix[] = matrix;

            double partUnits = 1.0;
            if (!firstTimeLoad)
            {
                double scaler = 1.0;
                if (needsXformFix)
                    scaler = prefUnits;
                else
                    scaler = assemblyUnits;
                // A zero divisor is skipped, since dividing by it would turn the translation into
                // infinities or NaN.
                if (scaler > 0.0D)
                {
                localMatrix[12] /= scaler;
                localMatrix[13] /= scaler;
                localMatrix[14] /= scaler;
                }
            }
            
            // First call under usePrefUnits: queuing waits until the first-load block below has
            // settled the units.
            if ((firstTimeLoad && usePrefUnits))
            {                
            	partUnits = 0.0;
            }
            else
            {
            	// Same early division as in importPart when the units were fixed before the first
            	// part.
            	if (firstTimeLoad && isAssemblyUnitsSet)
                {
                    localMatrix[12] /= assemblyUnits;
                    localMatrix[13] /= assemblyUnits;
                    localMatrix[14] /= assemblyUnits;
                }
            	            	
                // The flag value given to the node constructor differs for supplemental
                // representations, 6000 instead of 2000; both are passed on as they stand.
                int optionalFlags = 2000;
               
                if (supplimentalRep)
                {
                	optionalFlags = 6000;
                }
                
                // a missing symbolic name is passed on as an empty string
               if (symbolicGeometryName == null)
                	symbolicGeometryName = "";
                
                // The node carries the two metadata name and value pairs; it is only queued here,
                // so the viewer sees it when a batch flush runs.
                PartNodeObject tempNode = new PartNodeObject(partName, str1, parentName, localMatrix, symbolicGeometryName, 5,
                		metaDataNameA, 3, metaDataValueA, metaDataNameB, metaDataName, optionalFlags);
                // A non-empty object uid is attached as a type-4 string value under TC_object_ID;
                // the last argument differs only for supplemental representations.
                if (tcObjuid != null && !tcObjuid.isEmpty())
                {	
                	PSMDValue metaValue = new PSMDValue();
                	metaValue.valueType = 4;
					metaValue.stringVal = tcObjuid;                	
					if (supplimentalRep)
						tempNode.setMetaData("TC_object_ID", metaValue, 0, true);
					else
						tempNode.setMetaData("TC_object_ID", metaValue, 0, false);
                }
					
                tempNode.setCountChildren(true);
                // Queued nodes start hidden; the flush shows only those in the visible list, so
                // disabled and supplemental parts stay hidden.
                tempNode.setVisibility(false);
                nodesToBeCreated.add(tempNode);
                
                // Only enabled, non-supplemental parts are shown after creation.
                if(isEnabled && !supplimentalRep)
                {                 
                	nodesToBeSetVisibleInViewer.add(tempNode);
                }
                
                // Part units are read only while import units are unlocked; otherwise partUnits
                // keeps 1.0.
                if(!isImportUnitSet)
                {
                	partUnits = getPartUnits(partName);                
                }
            } 


            // Same unit decision as in importPart: the first part fixes assemblyUnits and
            // needsXformFix.
            if (firstTimeLoad)
            {
            	if (this.prefUnits != 0.0 && ! isAssemblyUnitsSet)
            	{	if (!isAssemblyUnitsSet)
					{
						if (usePrefUnits)
							assemblyUnits = prefUnits;
						else
							assemblyUnits = partUnits;
						setAssemblyUnits(assemblyUnits);
						if (assemblyUnits != prefUnits)
							needsXformFix = true;
						else
							needsXformFix = false;
					}
            	}
            	else
					needsXformFix = false;  
            	
                // The node held back under usePrefUnits is built and queued here, after dividing
                // the translation by prefUnits.
                if (usePrefUnits)
                {
                    localMatrix[12] /= prefUnits;
                    localMatrix[13] /= prefUnits;
                    localMatrix[14] /= prefUnits;
                    
                    int optionalFlags = 2000;
                   
                    if (supplimentalRep)
                    {
                    	optionalFlags = 6000;
                    }
                                    
                    // a missing symbolic name is passed on as an empty string
                   if (symbolicGeometryName == null)
                    	symbolicGeometryName = "";
                    
                  PartNodeObject tempNode = new PartNodeObject(partName, str1, parentName, localMatrix, symbolicGeometryName, 5,
                		metaDataNameA, 3, metaDataValueA, metaDataNameB, metaDataName, optionalFlags);
                  if (tcObjuid != null && !tcObjuid.isEmpty())
                  {	
                  	PSMDValue metaValue = new PSMDValue();
                  	metaValue.valueType = 4;
  					metaValue.stringVal = tcObjuid;                	
  					if (supplimentalRep)
  						tempNode.setMetaData("TC_object_ID", metaValue, 0, true);
  					else
  						tempNode.setMetaData("TC_object_ID", metaValue, 0, false);
                  }
  					
                  tempNode.setCountChildren(true);                  
                  nodesToBeCreated.add(tempNode);
                  if(isEnabled && !supplimentalRep)
                  {                 
                  	nodesToBeSetVisibleInViewer.add(tempNode);
                  }

                }

                firstTimeLoad = false;
            }
            
            // Same rescale as in importPart, on the caller's array, and only while import units
            // are unlocked.
            if (partUnits != assemblyUnits)
            {
                if(!isImportUnitSet)
                {
                    if(needsXformFix && assemblyUnits != 0.0 && prefUnits != 0.0)
                    {
                        matrix[12] /= prefUnits / assemblyUnits;
                        matrix[13] /= prefUnits / assemblyUnits;
                        matrix[14] /= prefUnits / assemblyUnits;
                    }
                	setStandardMatrix(partName, matrix);
                }
            }
            if (!supplimentalRep)
            {
                if (drawRequested)
                {
                    anythingToDraw = true;
                    drawRequested = false;
                    long milliPassed = System.currentTimeMillis() - millisBeforeImport;
                    if (milliPassed * 2L > drawInterval)
                        drawInterval = milliPassed * 2L;
                }                               
            }
            // Set in every case so that endGroup redraws; the queue is then flushed if it has
            // grown past the batch size.
            anythingToDraw = true;
            batchLoadNodes();
        }
        catch(InvalidKeyException ex)
        {            
            return false;
        }
        catch(Exception ex)
        {           
            return false;
        }
        return true;
    }
    
    
    /**
     * Opens a bulk-load group: saves the current draw policy, starts the viewer's batch load,
     * switches drawing to policy 0 and disables the bean through a queued task. The draw timer
     * restarts, so the first periodic draw comes after initialDrawInterval, 3000 ms unless the
     * registry says otherwise. A second call while a group is open only logs.
     */
    public void startGroup()
    {
        if (inGroup)
        {	if (logger.isDebugEnabled())
        		logger.debug("Starting group when already in group");
        }
        else
        {
            inGroup = true;
            // Saved before policy 0 is set, so endGroup can return to whatever policy was active.
            oldAutoDrawPolicy = viewer3d.getAutoDrawPolicy();
            startBatchLoad();  
            viewer3d.setAutoDrawPolicy(0);
           
            setBusy(true);
            Utilities.invokeLater(new Runnable()

            {
                @Override
                public void run()
                {
                	viewer3d.setEnabled(false);
                    setBusy(false);
                }
            });
            // Delayed loading is turned off for the group, so imported parts are loaded as they
            // arrive.
            viewer3d.setDelayedLoading(false);
            lastDrawTime = System.currentTimeMillis();
            drawInterval = initialDrawInterval;
            anythingToDraw = false;
            drawRequested = false;
        }
    }
    
    /**
     * Closes the group: flushes queued NGID nodes, restores the saved draw policy and re-enables
     * the bean through a queued task. When anything changed, it draws once, switching to policy 1
     * just for that draw if needed, and then ends the viewer's batch load. Called without
     * startGroup, it restores oldAutoDrawPolicy, which starts as 0.
     */
    public void endGroup()
    {
        // anythingToLoad is set by batchLoadNodes and not cleared here, so once any NGID import
        // has run, every later endGroup attempts the flush, which does nothing on an empty queue.
        if (anythingToLoad)
            batchLoadRemainingNodes();
        inGroup = false;
        viewer3d.setAutoDrawPolicy(oldAutoDrawPolicy);
        setBusy(true);
        Utilities.invokeLater(new Runnable()
        {
            @Override
            public void run()
            {
                // The queued task may run after closeSignaled has nulled the bean, hence the test.
                if (viewer3d != null) 
                {
                	viewer3d.setEnabled(true);
                    setBusy(false);
                }
            }
        });
        // The temporary switch to policy 1 makes sure the final draw happens even if the restored
        // policy is 0.
        if (anythingToDraw)
        {
            boolean changedPolicy = false;
            if (viewer3d.getAutoDrawPolicy() != 1)
            {
            	viewer3d.setAutoDrawPolicy(1);
                changedPolicy = true;
            }
            viewer3d.draw(true);
            if (changedPolicy)
                viewer3d.setAutoDrawPolicy(oldAutoDrawPolicy);
        }
        endBatchLoad();
    }
    
    //BatchNodes Loading
    private void batchLoadNodes()
    {	    	
    	// Flushes only once the queue exceeds tcVisJTLoaderNodesBatchMaxSize: with 2000, the
    	// 2001st queued node triggers one createNodes call for all 2001. Keys are paired with
    	// nodes by array index, so the code relies on createNodes returning them in array order;
    	// the visible subset is then shown in one setPartsVisible call. Both queues are cleared
    	// afterwards even when creation failed, so failed nodes are dropped, not retried.
    	anythingToLoad = true;
    	if(nodesToBeCreated.size() > tcVisJTLoaderNodesBatchMaxSize)
    	{    		
    		HashMap<NodeObject, Integer> nodeIDs = new HashMap<>();
    		int[] visPartsArray = new int[nodesToBeSetVisibleInViewer.size()];
    		NodeObject[] tcOvvplNodes = nodesToBeCreated.toArray(new NodeObject[nodesToBeCreated.size()]);
    		try 
    		{
    			int[] ret = NodeObject.createNodes(tcOvvplNodes, (Viewer3D) viewer3d.getViewerBase()); //OneLiner to bulkLoad all TCParts

    			for(int i=0; i < ret.length; i++)
    			{
    				nodeIDs.put(tcOvvplNodes[i], ret[i]);
    			}
    			
				for(int i=0; i < nodesToBeSetVisibleInViewer.size(); i++)
				{
					visPartsArray[i] = nodeIDs.get(nodesToBeSetVisibleInViewer.get(i));
				}
				
				viewer3d.setPartsVisible(visPartsArray, true);
    			
    		} 
    		catch (InvalidKeyException e)
    		{
    			Logger.getLogger(JTViewer.class).error(e.getLocalizedMessage(), e);
    		}
    		catch (FileNotFoundException e)
    		{
    			Logger.getLogger(JTViewer.class).error(e.getLocalizedMessage(), e);
    		}
    		catch (KeyException e)
    		{
    			Logger.getLogger(JTViewer.class).error(e.getLocalizedMessage(), e);
    		}
    		catch (InvalidFileFormatException e)
    		{
    			Logger.getLogger(JTViewer.class).error(e.getLocalizedMessage(), e);
    		}
    		catch (InvalidFilenameException e)
    		{
    			Logger.getLogger(JTViewer.class).error(e.getLocalizedMessage(), e);
    		}
    		catch (DuplicateKeyException e)
    		{
    			Logger.getLogger(JTViewer.class).error(e.getLocalizedMessage(), e);
    		}
    		catch (LoadPartException e)
    		{
    			Logger.getLogger(JTViewer.class).error(e.getLocalizedMessage(), e);
    		}
    		catch (Exception e)
    		{
    			Logger.getLogger(JTViewer.class).error(e.getLocalizedMessage(), e);
    		}
    		
    		if(nodesToBeCreated.size() > 0)
    		{
    			nodesToBeCreated.clear();
    			nodesToBeSetVisibleInViewer.clear();
    		}
    	}
    }
    
    /**
     * Same flush as batchLoadNodes without the size threshold, followed by a forced redraw;
     * endGroup uses it to create whatever is still queued.
     */
    private void batchLoadRemainingNodes()
    {
    	if(nodesToBeCreated.size() > 0)
    	{
    		HashMap<NodeObject, Integer> nodeIDs = new HashMap<>();
    		int[] visPartsArray = new int[nodesToBeSetVisibleInViewer.size()];
    		NodeObject[] tcOvvplNodes = nodesToBeCreated.toArray(new NodeObject[nodesToBeCreated.size()]);
    		try 
    		{
    			int[] ret = NodeObject.createNodes(tcOvvplNodes, (Viewer3D) viewer3d.getViewerBase()); //OneLiner to bulkLoad all TCParts

    			for(int i=0; i < ret.length; i++)
    			{
    				nodeIDs.put(tcOvvplNodes[i], ret[i]);
    			}

				for(int i=0; i < nodesToBeSetVisibleInViewer.size(); i++)
				{
					visPartsArray[i] = nodeIDs.get(nodesToBeSetVisibleInViewer.get(i));
				}

				viewer3d.setPartsVisible(visPartsArray, true);
				// Forced redraw so the last batch shows even when the draw policy is 0 inside a
				// group.
				forceRedraw();
    			
    		} 
    		catch (InvalidKeyException e)
    		{
    			Logger.getLogger(JTViewer.class).error(e.getLocalizedMessage(), e);
    		}
    		catch (FileNotFoundException e)
    		{
    			Logger.getLogger(JTViewer.class).error(e.getLocalizedMessage(), e);
    		}
    		catch (KeyException e)
    		{
    			Logger.getLogger(JTViewer.class).error(e.getLocalizedMessage(), e);
    		}
    		catch (InvalidFileFormatException e)
    		{
    			Logger.getLogger(JTViewer.class).error(e.getLocalizedMessage(), e);
    		}
    		catch (InvalidFilenameException e)
    		{
    			Logger.getLogger(JTViewer.class).error(e.getLocalizedMessage(), e);
    		}
    		catch (DuplicateKeyException e)
    		{
    			Logger.getLogger(JTViewer.class).error(e.getLocalizedMessage(), e);
    		}
    		catch (LoadPartException e)
    		{
    			Logger.getLogger(JTViewer.class).error(e.getLocalizedMessage(), e);
    		}
    		catch (Exception e)
    		{
    			Logger.getLogger(JTViewer.class).error(e.getLocalizedMessage(), e);
    		}
    		
    		if(nodesToBeCreated.size() > 0)
    		{
    			nodesToBeCreated.clear();
    			nodesToBeSetVisibleInViewer.clear();
    		}
    	}
    }
    
    /**
     * Returns the live queue, not a copy; anything the caller adds or removes changes what the
     * next flush creates.
     */
    public java.util.List<NodeObject> getbatchLoadNodeArray()
    {
    	return nodesToBeCreated;
    }
    
    /**
     * Duplicates are detected by equals with a linear scan; nodes added here are not put on the
     * visible list, so the flush does not switch them on.
     */
    public void addNodeToBatchArray(NodeObject nodeToAdd)
    {
    	if(!nodesToBeCreated.contains(nodeToAdd))
    		nodesToBeCreated.add(nodeToAdd);
    }
    
    /**
     * Marks that something changed; outside a group that is all, and the viewer draws under its
     * own policy. Inside a group it redraws once more than drawInterval ms have passed since the
     * last draw, with policy 1 just for the draw, and raises the interval to the draw's own
     * duration when longer. Example: interval 3000 and a draw taking 4200 ms raise it to 4200.
     */
    private void checkForDraw()
    {	
    	anythingToDraw = true;
        if (!inGroup)
            return;
        long time = System.currentTimeMillis();
        if (time - lastDrawTime > drawInterval)
        {	if (logger.isDebugEnabled())
        		logger.debug("JTViewer: doing a draw...");
            viewer3d.setAutoDrawPolicy(1);
            viewer3d.draw(true);
           
            
            // On unix the next import or selection is asked to time itself, which can widen
            // drawInterval further.
            if(unix)
            {
            	drawRequested = true;
            }                
            viewer3d.setAutoDrawPolicy(0);
           
            lastDrawTime = System.currentTimeMillis();
            long delta = lastDrawTime - time;
            if (delta > drawInterval)
                drawInterval = delta;
        }
    }
    
    /**
     * Reapplies assemblyUnits; has effect only while no non-zero unit has been accepted yet.
     */
    public void setJTViewerUnit()
    {
    	setAssemblyUnits(assemblyUnits);
    }
    /**
     * Creates the top grouping node, trying dmv_top_level0 up to dmv_top_level4 until one is
     * accepted. A duplicate or key failure is shown to the user and the next name is tried; other
     * errors are shown only on the fifth try. If every name fails, isTopLevelCreated stays false
     * and loadPart returns without importing.
     */
    private void constructTopLevel()
    {
        for (int j = 0; j < 5 && !isTopLevelCreated; j++)
            try
            {
                String topNodeName = "dmv_top_level" + j;
                viewer3d.createAssemblyNode(topNodeName);
                topLevelName = topNodeName;
                isTopLevelCreated = true;
                if (isAssemblyUnitsSet)
                    setAssemblyUnits(assemblyUnits);
                break;
            }
            catch (DuplicateKeyException ex2)
            {
                MessageBox.post(ex2);
                continue;
            }
            catch (KeyException ex3)
            {
                MessageBox.post(ex3);
                continue;
            }
            catch (Exception ex)
            {
                if (j == 4)
                    MessageBox.post(ex);
                continue;
            }
    }

    
    /**
     * Opens the next intermediate node under the top node, named dmv_intermediate_level0, 1 and so
     * on. The counter advances even on failure, and a failure also sets intermediateName to null,
     * which makes loadPart return without importing.
     */
    private void constructIntermediateLevel()
    {
        intermediateName = "dmv_intermediate_level" + intermediateLevelCount;
        intermediateLevelCount++;
        try
        {
        	if (logger.isDebugEnabled())
        		logger.debug("JTViewer: construct intermediate node: " + intermediateName);
            viewer3d.createAssemblyNode(intermediateName);
            viewer3d.setParent(intermediateName, topLevelName);
        }
        catch (Exception ex)
        {
            MessageBox.post(ex);
            intermediateName = null;
        }
    }
    
    /**
     * Imports under a caller-given parent instead of the synthetic levels: VisDataName becomes the
     * part name, Occ_name_string the occurrence string and actualModelid the parent. A null matrix
     * or data name returns false without importing.
     */
    public boolean loadPartInStructure(String actualModelid, String VisDataName, String Occ_name_string, double Matrix[], String hashkey) 
    throws InvalidFileFormatException, FileNotFoundException, Exception 
    {
    	if ((Matrix != null) && (VisDataName != null))
    	{
    	return importPart(VisDataName, Occ_name_string, actualModelid, Matrix,false, hashkey);
    	}else 
    	  {
    		return false;
    	}
    }
    
    /**
     * Imports a supplemental representation, with tag as part name, key as occurrence string and
     * absoluteOcc as parent; importPart's result is not passed back.
     */
    public void addSupplimentalRep(
    		String absoluteOcc, String tag, String key, double[] matrix, String hashkey) 
    		throws InvalidFileFormatException, FileNotFoundException, Exception
    {
    	if ((matrix != null) && (absoluteOcc != null) && (tag != null) && (key != null))
    	{
    		importPart(tag, key, absoluteOcc, matrix, true, hashkey);
    	}
    }


    /**
     * Places a part in the synthetic hierarchy: blocks until the viewer is ready, creates the top
     * node on first use, then puts leaf parts, named with a JT prefix and shorter than 12
     * characters, under intermediate nodes of 500 parts each, and every other part under the
     * single anchor node. Example: the 1st leaf opens dmv_intermediate_level0 and the 501st opens
     * dmv_intermediate_level1. A null name, occurrence string or matrix is ignored.
     */
    public void loadPart(String partName, String str1, double matrix[], String hashkey)
    throws InvalidFileFormatException, FileNotFoundException, Exception
    {
    	if (matrix == null || str1 == null || partName == null)
    	{	
    		if (logger.isDebugEnabled())
    			logger.debug("JTViewer: ignoring import with null transform!");
    		return;
    	}
    	else
    	{	
    		// Blocks the calling thread until PrimaryViewerReady has run, because node creation
    		// needs a ready bean.
    		waitUntilReady();

    		if (!isTopLevelCreated)
    		{    		
    			constructTopLevel();
    			if (!isTopLevelCreated)
    			{   
    				return;   
    			}
    		}
    	//This flag is true for load normal part and false for the absoluteOcc
    	boolean leafNode = partName.startsWith("JT") && partName.length() < 12; 
    	if (leafNode)
    	{
    		if (importCount % 500 == 0)
    		{	
    			constructIntermediateLevel();
    			if (intermediateName == null)
    				return;
    		}
    	}
    	else
    	{
    		if (AbsOccLevelName == null)
    		{
    			constructAbsoluteOccuranceLevel();
    			if (AbsOccLevelName == null)
    				return;
    		}
    	}
    	
    	if (leafNode)
    	{
    		importPart(partName, str1, intermediateName, matrix, false, hashkey);/*Passing hashkey for geometry part*/
    		// Counted whatever importPart returned, so a failed import still uses a slot in the
    		// current intermediate node.
    		importCount++;
    	}
    	else
    	{
    		importPart(partName, str1, AbsOccLevelName, matrix, false, hashkey);/*Passing hashkey for absolute occurrence*/
    	}
      }
    }

    /**
     * creates the anchor node that holds absolute occurrences
     */
    private void constructAbsoluteOccuranceLevel()
    {
    	// The name is set before the creation attempt so that it can be used for the node; on
    	// failure it returns to null, and the next non-leaf loadPart tries again.
    	AbsOccLevelName = "anchor_group_level";
    	try
    	{
    		if (logger.isDebugEnabled())
    			logger.debug("JTViewer: construct intermediate node: " + AbsOccLevelName);
    		viewer3d.createAssemblyNode(AbsOccLevelName);
    		viewer3d.setParent(AbsOccLevelName, topLevelName);
    	}
    	catch (Exception ex)
    	{
    		MessageBox.post(ex);
    		AbsOccLevelName = null;
    	}
    }

    /**
     * Sub-solid names go by their registered key, which is -1 when unregistered; other names go by
     * name. Errors are only printed, and checkForDraw runs either way.
     */
    public void unloadPart(String occurrenceId)
    {

        try
        {
            if (isSubSolidPartName(occurrenceId))
            {
                int subLocation = getSubSolidId(occurrenceId);

                viewer3d.deletePart(subLocation);
            } else
           {

                viewer3d.deletePart(occurrenceId);
            }
        }
        catch (Exception ex1)
        {
            ex1.printStackTrace();
        }
        checkForDraw();
    }
    
        /**
         * Resolves the name to a key in the viewer and deletes by key; a null id returns early,
         * without the draw check.
         */
        public void unloadRoute(String occurrenceId)
    {

        try
        {	
        	if(occurrenceId == null)
        		return;
            int subLocation = viewer3d.findPart(occurrenceId); 

                viewer3d.deletePart(subLocation);
        }
        catch (Exception ex1)
        {
            ex1.printStackTrace();
        }
        checkForDraw();
    }
	
    /**
     * 
     * This method creates Assembly Node.
     * 
     * @param name Assembly name
     */
    public boolean createAssemblyNode(String name)
    {
        // A duplicate name returns false quietly; any other failure shows a modal message box
        // before returning false.
        try
        {
        	viewer3d.createAssemblyNode(name);
        }
        catch (DuplicateKeyException dke)
        {
        	return false;
        }    
        catch (Exception e)
        {
        	MessageBox badFileMessage = new MessageBox(e);
            badFileMessage.setModal(true);
            badFileMessage.setVisible(true);  
            return false;
        } 
        return true;       
    }

    /**
     * 
     * This method creates Assembly Node under a parent with a transformation matrix.
     * 
     * @param childName name of the node to create
     * @param parentName name of the parent node
     * @param matrix transformation matrix
     */
    public boolean createAssemblySetParentSetMatrix(String childName, String parentName,
    		double[] matrix)
    {
        // The matrix is narrowed to float before the call; every failure, duplicate or not,
        // returns false without telling the user.
        try
        {
        	float[] values = toFloatArray(matrix);
        	viewer3d.createAssemblyNodeSetParentSetMatrix(childName, parentName, values);
        }
        catch (DuplicateKeyException dke)
        {
            return false;
        }    
        catch (Exception e)
        {
            return false;
        } 
        return true;       
    }
    
    /**
     * Creates an assembly node carrying item and revision data and records its key in both DMUtils
     * maps, so addMetaData and getNameFromDMUtilsKey can find it. The constructor form depends on
     * which of matrix and parent are given; without a parent the matrix is ignored. On any failure
     * it returns false and the maps stay untouched.
     */
    public boolean createAssemblyNodeWithNGID(String name, String parent, double[] matrix, 
    		String id, String type, String revid, String revname, String revtype)
    {
        try
        {
        	AssemblyNodeObject partInfo = null;
        	
        	if (matrix != null && parent != null)
        		// matrix and parent not null
        		partInfo = new AssemblyNodeObject(name, 
        				parent, matrix, 5, 
        				id, 3, type, revid, revname, revtype);
        	else if (parent != null)
        		// matrix null but parent not null
        		partInfo = new AssemblyNodeObject(name, 
                parent, 5, 
                id, 3, type, revid, revname, revtype);
        	else
        		// matrix null and parent null
        		partInfo = new AssemblyNodeObject(name, 
                5, 
                id, 3, type, revid, revname, revtype);
        	
        	partInfo.createAssemblyNode(viewer3d);
        	m_DMUtilsKeyToNameMap.put(partInfo.getPartKey(), name);
			m_DMUtilsNameToKeyMap.put(name, partInfo.getPartKey());        	
        }
        catch (DuplicateKeyException dke)
        {
            return false;
        }    
        catch (Exception e)
        {
        	return false;
        } 
        return true;       
    }
    
    /**
     * Same as createAssemblyNodeWithNGID but returns the created node, or null on failure; the
     * first node created through this method is kept as the root that getRootnode returns.
     */
    public NodeObject createAssemblyNodeWithNGID_new(String name, String parent, double[] matrix, 
    		String id, String type, String revid, String revname, String revtype)
    {
    	AssemblyNodeObject partInfo = null;
        try
        {   	
        	if (matrix != null && parent != null)
        		// matrix and parent not null
        		partInfo = new AssemblyNodeObject(name, 
        				parent, matrix, 5, 
        				id, 3, type, revid, revname, revtype);
        	else if (parent != null)
        		// matrix null but parent not null
        		partInfo = new AssemblyNodeObject(name, 
                parent, 5, 
                id, 3, type, revid, revname, revtype);
        	else
        		// matrix null and parent null
        		partInfo = new AssemblyNodeObject(name, 
                5, 
                id, 3, type, revid, revname, revtype);
        	
        	partInfo.createAssemblyNode(viewer3d);
        	// Only the first success is stored, so later nodes never replace the root.
        	if (rootNode.isEmpty()) {
    			rootNode.add(partInfo);
    		}
        	m_DMUtilsKeyToNameMap.put(partInfo.getPartKey(), name);
			m_DMUtilsNameToKeyMap.put(name, partInfo.getPartKey());        	
        }
        catch (DuplicateKeyException dke)
        {
            return null;
        }    
        catch (Exception e)
        {
        	return null;
        } 
        return partInfo;       
    }
    
    /**
     * Null until createAssemblyNodeWithNGID_new has succeeded once.
     */
    public NodeObject getRootnode() {
    	if (!rootNode.isEmpty()) {
    		return rootNode.get(0);
    	}
		return null;
	}

	/**
     * 
     * This method allows user to set parent node name.
     * 
     * @param nodename
     * @param parentname
     */
    public boolean setParentNode(String nodename, String parentname)
    {
        // The arguments reach the viewer in swapped order, as the comment below notes; a
        // duplicate-key failure returns false quietly, other failures show a modal message box.
        try
        {
        	// The viewer takes the child first; callers pass the parent name first, so the
        	// arguments are handed on in reverse.
        	viewer3d.setParent(parentname, nodename);
        }
        catch (DuplicateKeyException dke)
        {
        	return false;
        }    
        catch (Exception e)
        {
        	MessageBox badFileMessage = new MessageBox(e);
            badFileMessage.setModal(true);
            badFileMessage.setVisible(true);   
            return false;
        }
        
        return true;
    }

    /**
     * Sets the color of a specified part.
     * 
     * @param partName the name of the part
     * @param color the color of the part
     */
    public void setColor(String partName, java.awt.Color color) {
        // A null name throws instead of being ignored; sub-solid names are addressed by their
        // registered key, and the change counts towards the periodic redraw.
        if (partName == null) {
            throw new RuntimeException("Method setColor was passed a null string");
            
        }
        
        if (isSubSolidPartName(partName)) {
            int partKey = getSubSolidId(partName);
            viewer3d.setColor(partKey, color);
        } else {
            // Default case:
            viewer3d.setColor(partName, color);
        }
        this.checkForDraw();
    }

    /**
     * Picks the highlight colour used for graying out: mode 0 and every unlisted mode give dark
     * gray, 1 light gray and 2 gray. JT_GRAY_DARK, which is 3, therefore takes the default branch
     * and also yields dark gray.
     */
    public void setGrayOutColor(int mode)
    {
        java.awt.Color window_color ;
        if( mode == 0 )
        {
            window_color = java.awt.Color.DARK_GRAY;
        }
        else if( mode == 1 )
        {
            window_color = java.awt.Color.LIGHT_GRAY;
        }
        else if( mode == 2 )
        {
            window_color = java.awt.Color.GRAY;
        }
        else
        {
            window_color = java.awt.Color.DARK_GRAY;
        }
        
        viewer3d.setHighlightColor( window_color );
    }
    
    /**
     * Graying out is the viewer's highlight state for the name, so this reports the same flag that
     * highlightPart sets.
     */
    public boolean isGrayedOut( String partName )
    {
        return viewer3d.isHighlighted( partName );
    }
    
    /**
     * Shares the highlight flag with highlightPart; one call can undo the other.
     */
    public void setGrayOut( String partName, boolean b )
    {
        viewer3d.setHighlighted( partName, b );
    }

    /**
     * Sets the transparency value of a specified part.
     * 
     * @param partName the name of the part
     * @param val the transparency value of the part
     */
    public void setPartTransparency(String partName, float val) {

        // A null name throws; other names are resolved to a key, through the sub-solid map when
        // the name looks like a sub-solid.
        if (partName == null) {
            throw new RuntimeException("Method setPartTransparency was passed a null string");
            
        }

        if (isSubSolidPartName(partName)) {
            // Use the corresponding part key:
            int partKey = getSubSolidId(partName);
            viewer3d.setTransparency(partKey, val);
            
        } else {
            // Default case:
            int id = viewer3d.findPart(partName);
            viewer3d.setTransparency(id, val);            
        }
    }

    /**
     * Sets the transparency value for list of parts.
     * 
     * @param parts the names of the parts to set the transparency value
     * @param transparencyValue the transparency value of the parts
     */
    public void setPartsTransparency(String[] parts, float transparencyValue) {
        // A null or empty array throws; names are resolved one by one and then set in a single
        // call.
        if (parts == null || parts.length < 1) {
            throw new RuntimeException("Method setPartsTransparency was passed an empty array");
        }
        
        int[] ids = new int[parts.length];
        
        for (int i = 0; i < parts.length; i++) {
            if (isSubSolidPartName(parts[i])) {
                ids[i] = getSubSolidId(parts[i]);
            } else {
                ids[i] = viewer3d.findPart(parts[i]);
            }
        }
        viewer3d.setPartsTransparent(ids, transparencyValue);
    }

    /**
     * Gets the transparency value of a specified part.
     * 
     * @param partName the name of the part
     * 
     * @return the transparency of the part
     */
    public float getPartTransparency(String partName) {
        // A null name throws; the value comes from the key the name resolves to.
        if (partName == null) {
            throw new RuntimeException("Method getPartTransparency was passed a null string");
            
        }
        
        if (isSubSolidPartName(partName)) {
            int partKey = getSubSolidId(partName);
            return viewer3d.getTransparency(partKey);
        } else {
            // Default case:
            return viewer3d.getTransparency(viewer3d.findPart(partName));
        }
    }


    /**
     * Highlights the named part.
     * 
     * @param partName the name of the part to be highlighted
     * @param highlight if part is to be highlighted
     */
    public void highlightPart(String partName, boolean highlight) {
        
        // A null name throws; besides the periodic check, a draw is forced at once, even inside a
        // group.
        if (partName == null) {
            throw new RuntimeException("Method highlightPart was passed a null string");
            
        }

        if (isSubSolidPartName(partName)) {
            int partKey = getSubSolidId(partName);
            viewer3d.setHighlighted(partKey, highlight);
        } else {
            // Default case:
            viewer3d.setHighlighted(partName, highlight);
        }
        
        this.checkForDraw();
        viewer3d.draw(true);
    }

    /**
     * True whenever the bean holds a custom context menu.
     */
    public boolean isViewerContextMenuEnabled() {
    	if (viewer3d.getCustomContextMenu() != null) {
    		return true;
    	}
    	return false;
    }
    /**
     * Deselect all parts
     */
    public void deselectAll() {
    	// Null-safe, so it can be called after closeSignaled.
    	if (viewer3d != null) {
    		viewer3d.deselectAll();
    	}
    }

    /**
     * Sets Transparent parts to be excluded from the rubberband selection
     * 
     * @param filter filter value
     */
    public void setRubberbandSelectionFilter(boolean filter) {
        // Null-safe; the flag is passed to the bean unchanged.
        if (viewer3d != null) {
        	viewer3d.setRubberbandSelectionFilter(filter);
        }
    }
    
    /**
     * Sets the selection state of the specified part.
     * 
     * @param partName the string field with part name
     * @param add selection flag passed to the viewer
     */
    public void setSelectedPart(String partName, boolean add) {
        // Resolves the name through the sub-solid map and then the viewer, and passes add on
        // unchanged. Timing follows importPart: after a requested draw, twice the selection's
        // duration can widen drawInterval.
        if (partName == null) {
            throw new RuntimeException("Method setSelectedPart was passed a null string");
        } 
        
        long start = drawRequested ? System.currentTimeMillis() : 0;
        
        int partKey;
        
        if (isSubSolidPartName(partName)) {
            partKey = getSubSolidId(partName);
        } else {
            partKey = partNameToID(partName);
        }
        
        viewer3d.setSelected(partKey, add);

        if (drawRequested) {
            this.drawRequested = false;
            long delta = System.currentTimeMillis() - start;
            if (delta*2 > drawInterval) drawInterval = 2*delta;
        }
        
        this.checkForDraw();
    }
    
    
    /**
     * 
     * This method enables/disables the selection notification of a part.
     * 
     * @param state true->enable, false->disable
     */
    public void setSelectionNotificationEnabled(boolean state)
    {
    	// true maps to notification policy 2 and false to 0.
    	viewer3d.setSelectionNotificationPolicy ( state ? 2 : 0 );
    }


    /**
     * Checks if a specified part is loaded.
     * 
     * @param part the name of the part
     * 
     * @return true if part is loaded in the viewer else return false
     */
    public boolean isLoaded(String part) {
        // A key of 0 counts as not found, the same value this class's findPart returns for null; a
        // sub-solid counts as loaded when the viewer still has a name for its key.
        if (part == null) {
            return false;
        }    

        if (isSubSolidPartName(part)) {
            // Use the corresponding part key:
            int partKey = getSubSolidId(part);
            if (viewer3d.findPartName(partKey) != null) {
                return true;                
            }            
        } else {
            // Default case:
            if (viewer3d.findPart(part) != 0) {
                return true;
            }
        }
        
        return false;
    }

    /**
     * Checks if a part is visible.
     * 
     * @param partName the name of the part
     * 
     * @return if the part is visible
     */
    public boolean isVisible(String partName) {
        // A null name skips the sub-solid branch and goes to the viewer's name lookup.
        if (isSubSolidPartName(partName)) {
            // Use the corresponding part key:
            int partKey = getSubSolidId(partName);
            return viewer3d.isVisible(partKey);       
        } else {
            // Default case:
            return viewer3d.isVisible(partName);
        }
    }

    /**
     * Returns the screen location of a point; the point is returned unchanged.
     * 
     * @param point the point
     * 
     * @return the same point
     */
    public java.awt.Point getScreenLocation(java.awt.Point point)
    {
            // No conversion is done; the caller gets its own point back.
            return point;
    }

    /**
     * Gets the viewer bounding box, after it has been adjusted by the
     * percentAdjustment argument amount.
     * 
     * @param percentAdjustment the percent adjustment of the viewer bounding box
     * 
     * @return The viewer bounding box. Otherwise returns null
     */
    public double[] getViewerPercentBoundingBox(float percentAdjustment) {
        // Shrinks the viewer box about its centre to the given percentage of its size per axis,
        // returned as xmin, xmax, ymin, ymax, zmin, zmax. Example: x from 0 to 10 at 20 percent
        // gives scale 0.2, so xmin = 0.5 * (0.8 * 10 + 1.2 * 0) = 4 and xmax = 0.5 * (1.2 * 10 +
        // 0.8 * 0) = 6. Values above 100 are clamped to 100, which returns the full box; any
        // failure returns null.
        float[] ll = new float[3];
        float[] ur = new float[3];
        double[] tmpbound = new double[6];
        float scale;

        if (percentAdjustment > 100) {
            percentAdjustment = 100;
        }

        scale = percentAdjustment * 0.01f;
        try
        {	
        	viewer3d.getViewerBBox(ll, ur);

        	for (int i = 0; i < 3; i++)
        	{
        		tmpbound[2 * i + 0] = 0.5 * ((1.0f - scale) * ur[i] + (1.0f + scale) * ll[i]);
        		tmpbound[2 * i + 1] = 0.5 * ((1.0f + scale) * ur[i] + (1.0f - scale) * ll[i]);
        	}
        	return tmpbound;
        }
        catch(Exception e)
        {
            return null;
        }
    }
    
    /**
     * Gets the bounding box surrounding the loaded parts.
     * 
     * @return the bounding box surrounding the loaded parts. Otherwise returns null
     */
    public double[] getLoadedPartsBoundingBox() {
        // Null when the viewer reports no parts; names come from the viewer, not from the
        // sub-solid map.
        int[] ids = viewer3d.getAllParts();
        
        if (ids == null) {
            return null;
        }
        
        String[] parts = new String[ids.length];
        for (int i = 0; i < parts.length; i++) {
            parts[i] = viewer3d.findPartName(ids[i]);
        }
        
        return getPartsBoundingBox(parts);
    }
    
    /**
     * Gets the center of the bounding box surrounding the selected parts.
     * 
     * @return the center of the bounding box.
     */
    public com.teamcenter.rac.util.vecmath.Point3d getSelectedPartsCenterPoint() {
        // Centre of the union box of all selected parts, each axis taken as the mean of its
        // minimum and maximum; null when nothing is selected or the box cannot be built.
        int[] selected = viewer3d.getSelectedPartKeys();
        String partID = "";
        Vector<String> partList = new Vector<String>();
        
        if (selected == null) {
            return null;
        }     
        
        for (int i = 0; i <  selected.length; i++) {
            if (isSubSolidId(selected[i])) {
                partID = getSubSolidPartName(selected[i]);
            } else {
                partID = viewer3d.findPartName(selected[i]);
            }
            
            partList.addElement(partID);
        }
        double[] bbox = getPartsBoundingBox(
                partList.toArray(new String[partList.size()]));

        if (bbox != null && bbox.length >= 6) {
            try {
                return new com.teamcenter.rac.util.vecmath.Point3d(0.5*(bbox[0] + bbox[1]),
                        0.5*(bbox[2] + bbox[3]),
                        0.5*(bbox[4] + bbox[5]));
            } catch (Exception e) {
                return null;
            }
        }
        return null;
    }

    /**
     * Unites the part boxes: the first part seeds each axis's minimum and maximum, and every later
     * part lowers minimums and raises maximums. Returns null for an empty list and when a later
     * part throws IllegalArgumentException, so one bad name voids the whole box; a failure on the
     * first part is not caught here.
     */
    private double[] getPartsBoundingBox(String[] partList) {
        float[] tmplowerleftpoint = new float[3];
        float[] tmpupperrightpoint = new float[3];
        double[] rbbox = null;
        int j;

        if (partList.length < 1) {
            return rbbox;
        }
                
        if (isSubSolidPartName(partList[0])) {
            int partKey = getSubSolidId(partList[0]);
            viewer3d.getPartBBox(partKey, tmplowerleftpoint, tmpupperrightpoint);
        } else {
            viewer3d.getPartBBox(partList[0], tmplowerleftpoint, tmpupperrightpoint);
        }

        rbbox = new double[]{tmplowerleftpoint[0], tmpupperrightpoint[0],
                             tmplowerleftpoint[1], tmpupperrightpoint[1],
                             tmplowerleftpoint[2], tmpupperrightpoint[2]};

        for (j = 1; j < partList.length; j++) {
            try {
                if (isSubSolidPartName(partList[j])) {
                    int partKey = getSubSolidId(partList[j]);
                    viewer3d.getPartBBox(partKey, tmplowerleftpoint, tmpupperrightpoint);
                } else {
                    viewer3d.getPartBBox(partList[j], tmplowerleftpoint, tmpupperrightpoint);
                }
                for (int i = 0; i < 3; i++) {
                    if (tmplowerleftpoint[i] < rbbox[2 * i]) {
                        rbbox[2 * i] = tmplowerleftpoint[i];
                    }
                    if (tmpupperrightpoint[i] > rbbox[2 * i + 1]) {
                        rbbox[2 * i + 1] = tmpupperrightpoint[i];
                    }
                }
            } catch (IllegalArgumentException e) {
                return null;
            }
        }
        return rbbox;
    }


    /**
     * Forces a redraw of the viewer.
     */
    public void forceRedraw() {
    	// Logs the current draw policy under debug, then asks the bean for a redraw.
    	if(logger.isDebugEnabled())
    		logger.debug("JTViewer: Forcing a redraw :: draw policy is :: " + viewer3d.getAutoDrawPolicy());
    	viewer3d.forceRedraw();
    }
 

    /**
     * A null name is ignored; sub-solid names are addressed by key, and the change counts towards
     * the periodic redraw.
     */
    public void setPartVisible(String partName, boolean visible)
    {
        if (partName == null) {
            return;
        }

        if (isSubSolidPartName(partName)) {
            int partKey = getSubSolidId(partName);
            viewer3d.setVisible(partKey, visible);
        } else {
            viewer3d.setVisible(partName, visible);
        }
        this.checkForDraw();
    }

    /**
     * Null or empty input is ignored; all names are resolved first and switched in one call.
     */
    public void setPartsVisible(String[] partNames, boolean visible) {
        if (partNames == null || partNames.length < 1) {
            return;        
        }
        
        int[] ids = new int[partNames.length];
        
        for (int i = 0; i < partNames.length; i++) {
            if (isSubSolidPartName(partNames[i])) {
                ids[i] = getSubSolidId(partNames[i]);
            } else {
                ids[i] = viewer3d.findPart(partNames[i]);
            }
        }
        viewer3d.setPartsVisible(ids, visible);
        
        this.checkForDraw();
    }
    
    public void setFaceNormalMode(boolean b)
    {
        viewer3d.setFaceNormalMode(b);
    }

    /**
     * Returns names in the viewer's key order, with registered sub-solid names replacing the
     * viewer's names; empty when nothing is loaded.
     */
    public Vector getAllLoadedParts() {

        int[] partKeys = viewer3d.getAllParts();
        Vector<String> partNames = new Vector<String>();

        if (partKeys != null) {
            for (int i = 0; partKeys != null && i < partKeys.length; i++) {
                String partName = "";
                if (isSubSolidId(partKeys[i])) {
                    partName = getSubSolidPartName(partKeys[i]);
                } else {
                    partName = viewer3d.findPartName(partKeys[i]);
                }
                partNames.addElement(partName);
            }
        }
        return partNames;
    }

    
    /**
     * Maps a part key to its part name.
     * 
     * @param partID The part key
     * 
     * @return The part name associated with the part key
     */
    public String partIDToName(int partID) {
        // Registered sub-solid keys return their registered name; everything else asks the viewer.
        if (isSubSolidId(partID)) {
            return getSubSolidPartName(partID);
        } else {
            return viewer3d.findPartName(partID);
        }
    }

    /**
     * Extended name lookup with the flag set to true.
     */
    public String componentIDToName(int componentID)
    {
        return viewer3d.findPartNameExt(componentID, true);
    }
    
    /**
     * Maps a part name to its part key.
     * 
     * @param partName
     * @return The part key associated with the part name
     */
    public int partNameToID(String partName) {
        // Any name registered in the sub-solid map wins whatever its prefix; -1 means
        // unregistered, and then the viewer is asked.
        int partID = getSubSolidId( partName );
        if (partID != -1) {
            return partID;
        } else {
            return viewer3d.findPart(partName);
        }
    }


    /**
     * Shows the standard views on the event thread.
     */
    public void enableViewControl() {
        
        // Queued on the Swing event thread; advanced3d is null until PrimaryViewerReady has cached
        // it.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                advanced3d.StandardViews();
                
            }
        });
    }

    /**
     * Gets an array of view cube view names.
     * 
     * @return view Vector of view cube view names
     */
    public Vector getLoadedViewNames() {
        // Forwards to the advanced component cached in PrimaryViewerReady; null before that.
        return advanced3d.GetViewNames();
    }

    
    /**
     * Applies the viewName to the current view parts.
     * @param viewName the viewName to be applied
     */
    public void applyView(String viewName) {
        advanced3d.showView(viewName);

    }

    public void flyToSelected() {
        viewer3d.flyToSelected();
    }

    /**
     * Manipulator calls forward to the component cached in PrimaryViewerReady, which is null
     * before the viewer is ready.
     */
    public void enableManipulator(){
        vpxman3d.enableManipulator();
    }

    public void addManipulator(){
        vpxman3d.addManipulator();
    }

    public void removeManipulator(){
        vpxman3d.removeManipulator();
    }

    public void resetManipulatorPosition(){
        vpxman3d.resetManipulatorPosition();
    }

    public void resetManipulatorCenter(){
        vpxman3d.resetManipulatorCenter();
    }
    
    public boolean isManipulatorScaleOn()
    {
        return vpxman3d.getScaleFlag();
    }

    public void enableManipulatorScale(boolean enable){
        vpxman3d.setScaleFlag(enable);
        
    }
    /**
     * Starts the bean's own export.
     */
    public void export3DFile()
    {
        viewer3d.exportFile();
    }

    public void exportProductStructure( String partName )
    {
        viewer3d.exportProductStructure( partName );
    }
    
    public boolean getFlyToState()
    {
        return viewer3d.getFlyToState();
    }

    public boolean getFaceNormalMode()
    {
        return viewer3d.getFaceNormalMode();
    }
    
    public void setPartObserverNotificationPolicy( long policy )
    {
        viewer3d.setPartObserverNotificationPolicy( policy );
    }
    
    public long getPartObserverNotificationPolicy()
    {
        long define = 256L; 
        return viewer3d.getPartObserverNotificationPolicy();
    }
    
    /**
     * Draw an axis aligned box within the view
     *
     * @param bbox the box bounds
     * @param color of the box 
     * @param lineWidth width of the line
     * @param name name of the box
     *
     * @return the key of the drawn box
     */
    public long drawBox(float[] bbox, java.awt.Color color, float lineWidth, String name) {        
        // The bean's extra flag is always passed as true; the returned key identifies the drawn
        // box.
        return viewer3d.drawBox(bbox, color, lineWidth, true, name);
    }
    
    /**
     * Group of functions to work directly on shape node
     */
    public void setJtShapeMatrix(long key, float[] shapeMatrix) {
        // Shape keys are those returned by the draw methods; the matrix is passed on unchanged.
        viewer3d.setJtShapeMatrix(key, shapeMatrix);
    }

    public void setJtShapeVisible(long key, boolean visible) {
    	viewer3d.setJtShapeVisible(key, visible);
    }
    
    /**
     * Get the name of the part at the given screen point.
     * @return The part name of the part at the point.
     */
    public String getPartAtPoint(int x, int y) {
    	// When the name at the point looks like a sub-solid, the key at the same point is looked
    	// up and mapped back through the sub-solid map, so the registered name is returned rather
    	// than the viewer's.
    	String part = viewer3d.getPartAtPoint(x,y);
    	if (isSubSolid(part)) {
    		return partIDToName(viewer3d.getPartKeyAtPoint( x, y));
    	} else {
    		return part;
    	}
    }
    
    public void showPropertiesDialog() {
    	viewer3d.showPropertiesDialog();
    }
    
    public void showPerformanceDialog() {
    	viewer3d.showPerformanceDialog();
    }
    
    public void showLayerFilterDialog() {
    	viewer3d.showLayerFilterDialog();
    }

    /**
     * Reports the flag kept by setAutoDraw, not the bean's current draw policy.
     */
    public boolean getAutoDraw() {
        return this.autoDraw;
    }
    
    /**
     * Switching off saves the current policy, turns delayed loading off and sets policy 0;
     * switching on restores the saved policy and draws. Repeating the current state does nothing,
     * and since autoDraw starts true, a policy is saved only after a call with false.
     */
    public void setAutoDraw(boolean flag) {
        if (this.autoDraw == flag) return;
        
        this.autoDraw = flag;
        if (!this.autoDraw) {
            this.autoDrawPolicy = viewer3d.getAutoDrawPolicy();
            viewer3d.setDelayedLoading(false);
        }
        viewer3d.setAutoDrawPolicy(this.autoDraw ? this.autoDrawPolicy : 0);
        if (this.autoDraw) {
            viewer3d.draw(true);            
        }
    }

    public void addMotionLoadListener(ActionListener listener)
    {
    	
    }

	public void removeMotionLoadListener(ActionListener listener)
    {
    	
    }
  
    /**
     * When hiding while the alignment button is pressed, enableAlignment is called before the
     * toolbars are hidden.
     */
    public void enableViewerAligmentToolbars(boolean param) {
        if (((alignment3d != null) && (!param)) && (isAlignment3DToolbarButtonEnabled())) {
            alignment3d.enableAlignment();
        }
        
        showAligmentToolbars(param);
    }
    
    
    /**
     * Alignment and pick-feature toolbars are shown or hidden together; either may be null before
     * the viewer is ready.
     */
    public void showAligmentToolbars(boolean param) {
        if (alignment3d != null) {
            alignment3d.setToolbarVisible(param);
        }
        if(pickFeature3d != null) {
            pickFeature3d.setToolbarVisible(param);
        }
    }

    /**
     * Puts the view in focus before reading button 0; false when the alignment component is
     * missing.
     */
    public boolean isAlignment3DToolbarButtonEnabled() {
        boolean param = false;        
        if (alignment3d != null) {
            if (viewer3d != null) {
                viewer3d.setViewInFocus();
            }
            param = alignment3d.isButtonPressed(0);
        }
        return param;
    }

    /**
     * 
     * This method allows capture of an image in a specified format.
     * 
     * @param fileName file name
     * @param format image format
     */
    public void captureImage(String fileName, int format)
    {
        // The format is one of the CAPTURE_ constants above.
        viewer3d.captureImage(fileName, format);
    }
    
    /**
     * This method allows capture of an image in a specified format and resolution.
     * 
     * @param fileName file name
     * @param format image format
     * @param width width of the image
     * @param height height of the image	
     */
    public void captureImage(String fileName, int format, int width, int height)
    {
        viewer3d.captureImage(fileName, format, width, height);
    }
    
    /**
     * 
     * This method allows capture of an image in a specified format.
     * 
     * @param bean Viewer3DBean
     * @param fileName file name
     * @param format image format
     */
    public static void captureImageOnBean(Viewer3DBean bean, String fileName, int format)
    {
    	// Static so that any bean can be captured, not just this panel's.
    	bean.captureImage(fileName, format );
    }
    
    /**
     * 
     * This method allows capture of an image in a specified format, resolution and aspect ratio.
     * 
     * @param fileName file name
     * @param format image format
     * @param width width of the image
     * @param height height of the image
     * @param aspectRatio aspect ratio of the image		
     * @throws Exception exception telling any error was occurred during image capture operation
     */
    public void captureImage(String fileName, int format, int width, int height, float aspectRatio)
    		throws Exception
    {
        viewer3d.captureImage(fileName, format, width, height, aspectRatio );
    }
    
    /**
     * Asks the viewer to export an image to the given file.
     * 
     * @param fileName file name
     * @return the result returned by the viewer
     */
	public String exportImage(String fileName)
    {
        return viewer3d.exportImage( fileName );
    }

	/**
	 * Perform Hidden Line Removal
	 */
	public void performHiddenLineRemoval(String executablePath, int outputFormat)
	{

		// Needs the outline component, which exists only when toolVisible was 4 or more;
		// outputFormat is not passed on.
		if(outline != null)
		{
			if(logger.isDebugEnabled())
                       logger.debug("Perform Outline ...");
			outline.performOutline(executablePath);
		}
	}


	/**
	 * Launch HiddenLine Remove UI
	 */
	public void launchHiddenLineRemovalPrefs()
	{
        // Shows the outline preferences only when the outline component exists.
        if(outline!=null)
        {   
        	outline.showPreferencesDialog();
        }
	}


	/**
	 * Stores the flag read by PrimaryViewerReady and SymFileLoad; hiding also loads every part,
	 * but the tree panel itself is switched only through setTreePanelVisible.
	 */
	public void setTreeVisible(boolean isTreeVisible)
	{
		this.treeVisible = isTreeVisible;

		if ( !this.treeVisible )
			viewer3d.loadAll();
	}
	
	/**
	 * Queues a full reset: level names and counters, first-load flags and the unit lock are
	 * cleared before every part is unloaded. assemblyUnits keeps its value, but with
	 * isAssemblyUnitsSet false the next non-zero setAssemblyUnits replaces it; isImportUnitSet and
	 * the sub-solid map are left as they are. Unload errors are only logged.
	 */
	public void unloadAllParts() {
		
		Utilities.invokeLater(new Runnable() {
			public void run() 
			{	
				m_isViewerReady = false;
	        	importCount = 0;
				topLevelName = null;
	        	isTopLevelCreated = false;
				intermediateName = null;
				AbsOccLevelName = null;
				intermediateLevelCount = 0;
				firstTimeLoad = true;
				firstTimeLoadFile = true;
				isAssemblyUnitsSet = false;
				isMetaDataSetforCLDB = false;
				needsXformFix = false;
				try {
					viewer3d.unloadAll();
				} catch (Exception  e) {
					logger.error(e.getLocalizedMessage());
				}
				
			}
		});
	}

    /**
     * Queued through Utilities.invokeLater; the tree index given to the bean is 1.
     */
    public void showTree(final int treeType, final boolean visible)
    {
    	Utilities.invokeLater(new Runnable() {
			public void run() 
			{
				viewer3d.showTree(1, visible);
			}
		});
    }

    /**
     * Queued through Utilities.invokeLater; shows or hides tree 2.
     */
    public void showPMITree(final boolean visible)
    {
    	Utilities.invokeLater(new Runnable() {
			public void run() 
			{
				viewer3d.showTree(2, visible);
			}
		});
    }
	
	/**
	 * Blocks until the viewer has signalled that it is ready.
	 */
	public void waitUntilReady() {
		// Loops because wait can return while ready is still false; an interrupt is caught and
		// waiting continues. Under debug logging each waiting round also prints a stack trace of
		// the caller.
		synchronized (readyLock) {
			while (!ready) {
               try {
            	   if(logger.isDebugEnabled()){
                       logger.debug("Waiting until ready...");
                       new Exception().printStackTrace();
            	   }
					readyLock.wait();
				} catch (InterruptedException e) {
				}
			}
		}
	}

    /**
     * Loads all parts once the file is opened and shows the tree panel
     * when the model holds more than one part.
     */
    class SymFileLoad implements FileLoadListener
    {
        /**
         * Ignores events from other sources; on the first event from this bean it loads everything
         * and unregisters itself, so each setFile call gets one reaction. With the tree hidden, a
         * model of two or more parts brings the tree panel back.
         */
        public void fileLoaded(FileLoadEvent fileloadevent)
        {
            Object obj = fileloadevent.getSource();
            if(obj == viewer3d)
            {
                viewer3d.loadAll();
                viewer3d.removeFileLoadListener(this);
                if(!treeVisible)
                {
                    int allParts[] = viewer3d.getAllParts();

                    if(allParts != null && allParts.length > 1)
                    {
                        setTreePanelVisible(true);
                    }
                }
            }
        }

    }

    //this is called to signal that we need to shut down this panel -
    //free up resources, remove listeners, or whatever makes sense.
    public void closeSignaled()
    {

        // Shuts the bean down on the Swing event thread, running the task inline when already
        // there and queuing it otherwise. Meanwhile an SWT loop keeps dispatching until the task's
        // finally block sets m_done_shutting_down_viewer, run directly on the SWT UI thread or
        // through asyncExec from other threads. viewer3d ends as null, and removeAll empties the
        // panel even if shutdown threw. A null bean returns at once.
        if(logger.isDebugEnabled())
        {
            logger.debug("JTViewer: closeSignaled: " + viewer3d);
        }
        if (viewer3d == null)
        {
            return;
        }
        Runnable rn = new Runnable(){
            public void run() {
                try {
                    if(viewer3d==null) return;
                    viewer3d.shutdown();
                    viewer3d=null;
                    if (logger.isDebugEnabled()) logger.debug("JTViewer viewer3d shutdown");
                }
                catch(Throwable e)
                {
                    logger.error(e.getClass().getName(), e);
                }
                finally
                {
                    m_done_shutting_down_viewer = true;
                    removeAll();
                }
            }
        };

        if (SwingUtilities.isEventDispatchThread()) {
            rn.run();
        } else {
            SwingUtilities.invokeLater(rn);
        }


        boolean not_gui_thread = (Display.getCurrent() == null);
        final Display display = not_gui_thread ? Display.getDefault() : Display.getCurrent();
        Runnable r = new Runnable(){
            public void run() {
                while(!m_done_shutting_down_viewer) {
                    if (!display.readAndDispatch ()) display.sleep ();
                }
            }};

        if (not_gui_thread) {
            Display.getDefault().asyncExec(r);
        }
        else {
            r.run();
        }


    }

    /**
     * Null when the bean is gone or has no such component.
     */
    public TCEngineering getTcEngToolbar()
    {
        TCEngineering tceng = null;
        if(viewer3d != null)
        {
            tceng = viewer3d.getTCEngineering();
        }
        return tceng;
    }

    /**
     * Rebuild and repaint the scene.
     */

    public void refresh()
    {
        // Draws under whatever policy is active.
        viewer3d.draw(true);
    }

    /**
     * Rebuild and repaint the scene immediately.
     */

    public void drawImmediately()
    {
        // With policy 0 the draw is made under policy 1 and 0 is put back afterwards; every other
        // policy is kept during the draw.
        boolean turnOffManualScene = false;
        int origDrawPolicy = viewer3d.getAutoDrawPolicy();
        if (origDrawPolicy == 0) {
            //set draw policy to auto, so that the scene can be forced to draw
            viewer3d.setAutoDrawPolicy(1);
            turnOffManualScene = true;
        }
        viewer3d.draw(true);
        if (turnOffManualScene) viewer3d.setAutoDrawPolicy(origDrawPolicy);
    }

    /**
     * Reads all material values of the key; shininess is truncated to int, and any failure returns
     * null.
     */
    public MaterialInformation getMaterialInformation(int currentLeaf)
    {
        try
        {
            Color color = viewer3d.getAmbientColor(currentLeaf);
            Color color1 = viewer3d.getDiffuseColor(currentLeaf);
            Color color2 = viewer3d.getEmissionColor(currentLeaf);
            Color color3 = viewer3d.getSpecularColor(currentLeaf);
            int i = (int)viewer3d.getShininess(currentLeaf);
            float f = viewer3d.getTransparency(currentLeaf);
            return new MaterialInformation(color, color1, color2, color3, i, f);
        }
        catch(IllegalArgumentException _ex)
        {
            return null;
        }
        catch(Exception _ex)
        {
            return null;
        }
    }

    /**
     * Writes all six material values to the resolved key; a null name returns and every failure,
     * including a null materialInformation, is swallowed.
     */
    public void setMaterialInformation(String name, MaterialInformation materialInformation)
    {
        try
        {
            if(name == null) {
                return;
            }
            if(isSubSolidPartName(name))
            {
                int j = getSubSolidId(name);
                viewer3d.setAmbientColor(j, materialInformation.getAmbientColor());
                viewer3d.setDiffuseColor(j, materialInformation.getDiffuseColor());
                viewer3d.setEmissionColor(j, materialInformation.getEmissionColor());
                viewer3d.setSpecularColor(j, materialInformation.getSpecularColor());
                viewer3d.setShininess(j, materialInformation.getShininess());
                viewer3d.setTransparency(j, materialInformation.getTransparency());
            } else
            {
                int j = viewer3d.findPart(name);
                viewer3d.setAmbientColor(j, materialInformation.getAmbientColor());
                viewer3d.setDiffuseColor(j, materialInformation.getDiffuseColor());
                viewer3d.setEmissionColor(j, materialInformation.getEmissionColor());
                viewer3d.setSpecularColor(j, materialInformation.getSpecularColor());
                viewer3d.setShininess(j, materialInformation.getShininess());
                viewer3d.setTransparency(j, materialInformation.getTransparency());
            }
        }
        catch(Exception _ex)
        {
        }
    }

    /**
     * Leaves isValidCameraPosition untouched, unlike the snapshot taken by setComponentInternal.
     */
    public CameraPosition getCameraPosition()
    {
        return getViewerCameraPosition(false);
    }

    //when bflag is set, records whether the camera position could be read
    private CameraPosition getViewerCameraPosition(boolean bflag)
    {
        // On failure a default CameraPosition is returned, never null; with bflag the outcome is
        // also kept in isValidCameraPosition, which isCameraPositionValid requires.
        float af[] = new float[3];
        float af1[] = new float[3];
        float af2[] = new float[3];
        try
        {
            viewer3d.getCameraPosition(af, af1, af2);
            if(bflag) {
                isValidCameraPosition = true;
            }
            return new CameraPosition(af, af1, af2, viewer3d.getFieldOfView());
        }
        catch(IllegalArgumentException _ex)
        {
            if(bflag) {
                isValidCameraPosition = false;
            }
            return new CameraPosition();
        }
        catch(Exception _ex)
        {
            if(bflag) {
                isValidCameraPosition = false;
            }
            return new CameraPosition();
        }
    }

    /**
     * Blocks until the viewer is ready; a field of view below 0 or above 180 degrees is replaced
     * by CameraPosition.FIELD_OF_VIEW.
     */
    public void setCameraPosition(CameraPosition cameraposition)
    {
        waitUntilReady();
        viewer3d.setCameraPosition(cameraposition.getUp(), cameraposition.getLook(), cameraposition.getPos());
        if(cameraposition.getFieldOfView() < 0.0F || cameraposition.getFieldOfView() > 180F) {
            viewer3d.setFieldOfView(CameraPosition.FIELD_OF_VIEW);
        } else {
            viewer3d.setFieldOfView(cameraposition.getFieldOfView());
        }
    }

    /**
     * Sets the matrix as given, without unit conversion; invalid keys are logged, other errors are
     * posted through MessageBox.
     */
    public void setMatrix(int i, double aadouble[])
    {
        try
        {
            viewer3d.setMatrix(i, aadouble);
            checkForDraw();
        }
        catch(InvalidKeyException _ex)
        {
            logger.error("InvalidKeyException Setting Matrices", _ex);
            _ex.printStackTrace();
        }
        catch(Exception exception)
        {
            MessageBox.post(exception);
        }
    }

    /**
     * Like setMatrix by key, with sub-solid names resolved through the map first.
     */
    public void setMatrix(String name, double[] matrix)
    {
        try
        {
            if(isSubSolidPartName(name))
            {
                int j = getSubSolidId(name);
                viewer3d.setMatrix( j, matrix );
            }
            else
            {
                viewer3d.setMatrix(name, matrix);
            }
            checkForDraw();
        }
        catch(InvalidKeyException _ex)
        {
            logger.error("InvalidKeyException Setting Matrices", _ex);
            _ex.printStackTrace();
        }
        catch(Exception exception)
        {
            MessageBox.post(exception);
        }
    }

    /**
     * Converts the caller's array in place from standard units to viewer units, then sets it; the
     * caller sees the converted values afterwards.
     */
    public void setStandardMatrix(String name, double[] fullmatrix) {
        try
        {
            convertFromStandardMatrix(name, fullmatrix);

            if(isSubSolidPartName(name))
            {
                int j = getSubSolidId(name);
                viewer3d.setMatrix( j, fullmatrix );
            }
            else
            {
                viewer3d.setMatrix(name, fullmatrix);
            }
            checkForDraw();
        }
        catch(InvalidKeyException _ex)
        {
            logger.error("InvalidKeyException Setting Matrices", _ex);
            _ex.printStackTrace();
        }
        catch(Exception exception)
        {
            MessageBox.post(exception);
        }

    }

    /**
     * Conversion uses the given unit factor instead of the part's units, and no draw check
     * follows.
     */
    public void setStandardMatrix(int i, double dValue, double[] fullmatrix)
    {
        try
        {
            convertFromStandardMatrix(dValue, fullmatrix);
            viewer3d.setMatrix(i, fullmatrix);
        }

        catch(InvalidKeyException _ex)
        {
            logger.error("InvalidKeyException Setting Matrices", _ex);
            _ex.printStackTrace();
        }
        catch(Exception exception)
        {
            MessageBox.post(exception);
        }
    }

    /**
     * Divides the translation by prefUnits over assemblyUnits when needsXformFix is set: with 1.0
     * over 0.001, a translation of 500 becomes 0.5.
     */
    public void fixXformMatrixIfNeeded(double[] afMat)
    {
        if(needsXformFix)
        {
            afMat[12] /= prefUnits/assemblyUnits;
            afMat[13] /= prefUnits/assemblyUnits;
            afMat[14] /= prefUnits/assemblyUnits;
        }
    }

    public boolean isXformFixNeeded()
    {
        return(needsXformFix);
    }

    /**
     * Converts a standard matrix in place to viewer units: the translation is divided by
     * assemblyUnits and, while import units are unlocked and the part units differ, the scale is
     * multiplied by partUnits over assemblyUnits. Example: assemblyUnits 0.001 and partUnits 1.0
     * turn a translation of 0.25 into 250 and a scale of 1 into 1000. Unset assembly units are
     * first taken from the part.
     */
    public void convertFromStandardMatrix(String name, double[] afMat)
    {
        double partUnits = getPartUnits(name);

        // Check part Units set as assy units if it hasn't been
        if(isAssemblyUnitsSet == false)
        {
            setAssemblyUnits(partUnits);
        }

        afMat[12] = afMat[12]/assemblyUnits;
        afMat[13] = afMat[13]/assemblyUnits;
        afMat[14] = afMat[14]/assemblyUnits;

        if(partUnits != assemblyUnits && !isImportUnitSet)
        {
            Matrix4d matx = new Matrix4d(afMat);
            double scale = matx.getScale();
            scale = (scale * partUnits) / assemblyUnits;
            matx.setScale(scale);
            matx.get(afMat);
        }
    }

    /**
     * Same conversion with dValue as the part unit, applied whatever isImportUnitSet says.
     */
    public void convertFromStandardMatrix(double dValue, double[] afMat)
    {
        afMat[12] = afMat[12]/assemblyUnits;
        afMat[13] = afMat[13]/assemblyUnits;
        afMat[14] = afMat[14]/assemblyUnits;

        if(dValue != assemblyUnits)
        {
            Matrix4d matx = new Matrix4d(afMat);
            double scale = matx.getScale();
            scale = (scale * dValue) / assemblyUnits;
            matx.setScale(scale);
            matx.get(afMat);
        }
    }

    /**
     * Inverse of convertFromStandardMatrix: with assemblyUnits 0.001 a translation of 250 becomes
     * 0.25, and a dValue of 1.0 divides the scale by 1000.
     */
    public void convertToStandardMatrix(double dValue, double[] afMat)
    {
        afMat[12] = afMat[12]*assemblyUnits;
        afMat[13] = afMat[13]*assemblyUnits;
        afMat[14] = afMat[14]*assemblyUnits;

        if(dValue != assemblyUnits)
        {
            Matrix4d matx = new Matrix4d(afMat);
            double scale = matx.getScale();
            scale = (scale / (dValue / assemblyUnits));
            matx.setScale(scale);
            matx.get(afMat);
        }
    }

    /**
     * Inverse of the name-based conversion; the scale is touched only while import units are
     * unlocked and the part units differ.
     */
    public void convertToStandardMatrix(String name, double[] afMat)
    {
        double partUnits = getPartUnits(name);
        afMat[12] = afMat[12]*assemblyUnits;
        afMat[13] = afMat[13]*assemblyUnits;
        afMat[14] = afMat[14]*assemblyUnits;

        if(partUnits != assemblyUnits && !isImportUnitSet)
        {
            Matrix4d matx = new Matrix4d(afMat);
            double scale = matx.getScale();
            scale = (scale / (partUnits / assemblyUnits));
            matx.setScale(scale);
            matx.get(afMat);
        }
    }

    public boolean isImportUnitSet()
    {
        return(isImportUnitSet);
    }

    public void usePrefUnitsValue(boolean b) {
        usePrefUnits = b;
    }

    /**
     * A null name returns 0.0; otherwise the part's unit code is turned into a factor, code 1
     * giving 0.001.
     */
    public double getPartUnits(String name)
    {
        int nUnits = 0;

        if(name== null)
        {
            return (0.0);
        }

        if(isSubSolidPartName(name))
        {
            int j = getSubSolidId(name);
            nUnits = viewer3d.getPartUnits(j);
        }
        else
        {
            nUnits = viewer3d.getPartUnits(viewer3d.findPart(name));
        }

        // convert the part unit to its factor in meters
        return(getFactorFromUnit(nUnits));
    }

    /**
     * Same code-to-factor mapping as getFactorFromUnit, written out here; unknown codes fall back
     * to assemblyUnits when set, else 1.0.
     */
    public double getPartUnits(int id)
    {
        int nUnits = viewer3d.getPartUnits(id);
        if (nUnits == 4) return 0.0254;
        else if (nUnits == 1) return 0.001;
        else if (nUnits == 3) return 1;
        else
        {
            if(logger.isDebugEnabled()) {
                logger.debug("Can't find part unit, use assy units");
            }
            //unknown part unit: fall back to the assembly unit
            if(isAssemblyUnitsSet)
            {
                return(assemblyUnits);
            }
            else
            {
                if(logger.isDebugEnabled()) {
                    logger.debug("There is not assembly unit, use meter");
                }
                return(1.0);
            }
        }
    }

    /**
     * Exact double comparison: only the literals 0.0254, 0.001 and 1 map to codes 4, 1 and 3; any
     * other factor, including a computed value that differs in its last bit, gives 0.
     */
    private int getUnitFromFactor(double dFactor)
    {
        int units = 0;
        if (dFactor == 0.0254) {
            units = 4;
        } else if (dFactor == 0.001) {
            units = 1;
        } else if (dFactor == 1) {
            units = 3;
        } else {
            units = 0;
        }
        return(units);
    }
    /**
     * Inverse of getUnitFromFactor; code 0 or any unknown code falls back to assemblyUnits when
     * set and to 1.0 otherwise.
     */
    private double getFactorFromUnit(int unit)
    {
        double factor = 1.0;
        if (unit == 4) factor = 0.0254;
        else if (unit == 1) factor = 0.001;
        else if (unit == 3) factor = 1.0;
        else
        {
            if(isAssemblyUnitsSet)
            {
                if(logger.isDebugEnabled()) {
                    logger.debug("WARNING!!!!, no unit found for the part loaded, use assembly unit");
                }
                factor = assemblyUnits;
            }
            else
            {
                if(logger.isDebugEnabled()) {
                    logger.debug("WARNING!!!!, no unit found, use Meter as default");
                }
                factor = 1.0;
            }
        }
        return(factor);
    }

    /**
     * Get the matrix for the specified part. The matrix
     * returned in this method will be standarized with meter unit.
     * @param i int - the part id.
     * @return double[]
     */

    public double[] getStandardMatrix(int i, double dValue)
    {
        // Null when the viewer has no global matrix for the key or an error occurs; otherwise a
        // double copy converted to standard units with dValue as the part unit.
        float matrix[] = null;
        double newmatrix[] = null;
        try
        {
            matrix = viewer3d.getGlobalMatrix(i);

            if(matrix != null)
            {
                newmatrix = toDoubleArray(matrix);
                if(newmatrix != null) {
                    convertToStandardMatrix(dValue,newmatrix);
                }
            }
        }
        catch(InvalidKeyException _ex)
        {
            logger.error("InvalidKeyException Setting Matrices", _ex);
        }
        catch(Exception exception)
        {
            MessageBox.post(exception);
        }
        return newmatrix;
    }

    /**
     * Get the global matrix of the named part, standardized with meter unit.
     *
     * @param str String
     * @return float[]
     */
    public float[] getStandardMatrix(String str) {

        // Global matrix of the named part converted to standard units and handed back as floats,
        // so it passes through double and back; null on failure.
        float[]matrix = null;

        try
        {
            if(isSubSolidPartName(str))
            {
                int j = getSubSolidId(str);
                matrix = viewer3d.getGlobalMatrix( j );
            }
            else
            {

                matrix = viewer3d.getGlobalMatrix(str);
            }

            if(matrix != null) {

                double d_matrix[] = toDoubleArray(matrix);

                convertToStandardMatrix(str, d_matrix);

                matrix = toFloatArray(d_matrix);
            }
        }
        catch(InvalidKeyException _ex)
        {
            logger.error("InvalidKeyException Setting Matrices", _ex);
        }
        catch(Exception exception)
        {
            MessageBox.post(exception);
        }
        return matrix;
    }

    /**
     * Matrix as stored in the viewer, without unit conversion; null on failure.
     */
    public double[] getMatrix(String name) {
        double[]matrix = null;
        try
        {
            if(isSubSolidPartName(name))
            {
                int j = getSubSolidId(name);
                matrix = viewer3d.getMatrix( j );
            }
            else
            {
                matrix = viewer3d.getMatrix(name);
            }


        }
        catch(InvalidKeyException _ex)
        {
            logger.error("InvalidKeyException Setting Matrices", _ex);
        }
        catch(Exception exception)
        {
            MessageBox.post(exception);
        }
        return matrix;
    }

    public boolean isBaseViewerReady() {
        return true;
    }

    /**
     * Global matrix as doubles, without the unit conversion that getStandardMatrix applies; null
     * on failure.
     */
    public double[] getMatrix(int i)
    {
        float matrix[] = null;
        double newmatrix[] = null;
        try
        {
            matrix = viewer3d.getGlobalMatrix(i);

            if(matrix != null)
            {
                newmatrix = toDoubleArray(matrix);
            }
        }
        catch(InvalidKeyException _ex)
        {
            logger.error("InvalidKeyException Setting Matrices", _ex);
        }
        catch(Exception exception)
        {
            MessageBox.post(exception);
        }
        return newmatrix;
    }

    /**
     * Relative matrix as the viewer returns it; null on failure.
     */
    public float[] getRelativeMatrix(String name)
    {
        float []matrix = null;
        try
        {
            if(isSubSolidPartName(name))
            {
                int j = getSubSolidId(name);
                matrix = viewer3d.getRelativeMatrix( j );
            }
            else
            {
                matrix = viewer3d.getRelativeMatrix(name);
            }

        }
        catch(InvalidKeyException _ex)
        {
            logger.error("InvalidKeyException Setting Matrices", _ex);
        }
        catch(Exception exception)
        {
            MessageBox.post(exception);
        }
        return matrix;
    }

    // This code is to obtain the centroid point value of
    // each and every part. This method is responsible to return
    // the float array containing the centroid point value of the
    // part to the caller.
    public float[] getPartCentroidPoint(String name)
    {
        // The point is the bounding-box midpoint: minimum (0,0,0) and maximum (2,4,6) give
        // (1,2,3); null on any failure.
        int id = 0;
        //variable to store the mid-point of the bbox of the part
        float[] midpoint = new float[3];

        float minpt[] = new float[3];
        float maxpt[] = new float[3];

        try
        {
            if(isSubSolidPartName(name))
            {
                id = getSubSolidId(name);
            }
            else
            {
                id = viewer3d.findPart(name);
            }
            viewer3d.getPartBBox(id, minpt, maxpt);

            //obtaining the mid point of the bbox of the part
            //and storing in the array for the centroid point value
            for (int i=0; i < 3; i++)
            {
                midpoint[i] = (float) 0.5 * (( minpt[i] + maxpt[i]));
            }
        }
        catch(IllegalArgumentException _ex)
        {
            return null;
        }
        catch(Exception _ex)
        {
            return null;
        }
        return midpoint;
    }

    /**
     * Obtain the min and max x,y,z point of the bounding box
     * of the part.
     * @param name String
     * @return Vector
     */
    public Vector getPartMinMaxPoint(String name)
    {
        // Element 0 holds the minimum corner and element 1 the maximum, each a three-float array;
        // null on failure.
        Vector ptVec = new Vector();

        float minpt[] = new float[3];
        float maxpt[] = new float[3];

        try
        {
            // check to see if we need to address the sub-part in the viewer
            if(isSubSolidPartName(name))
            {
                int j = getSubSolidId(name);
                viewer3d.getPartBBox( j, minpt ,maxpt);
            }
            else
            {
                viewer3d.getPartBBox(name ,minpt, maxpt);
            }

            //store the minpt, maxpt at index 0,1 resp.
            ptVec.addElement(minpt);
            ptVec.addElement(maxpt);
        }
        catch(IllegalArgumentException _ex)
        {
            return null;
        }
        catch(Exception _ex)
        {
            return null;
        }
        return ptVec;
    }


    /**
     * The bean itself is the component popups open on.
     */
    public Component getPopupInvoker()
    {
        return viewer3d;
    }

    // This sets the custom context menu to JTViewer control.
    public void setCustomContextMenu(PLMVisContextMenu contextMenu)
    {
        // Written under readyLock, so a menu set while PrimaryViewerReady runs is not lost: either
        // the ready sequence or this method hands it to the bean.
        synchronized(readyLock) {
            this.customContextMenu = contextMenu;
            if (ready) {
                viewer3d.setCustomContextMenu(contextMenu);
            }
        }
    }

    // This launches the context menu at the given position, for the named part if one is given.
    public void launchPopupContextMenu(int x, int y, String name)
    {
        // Without a name the menu opens for the position only.
        if(name == null) {
            viewer3d.launchPopupContextMenu( x, y);
        } else  {
            viewer3d.launchPopupContextMenu( x, y, name);
        }

    }



    // Sets the mouse hover mode flag.
    public void setMouseHoverMode(boolean mouseHoverval)
    {
        // Stored only; PrimaryViewerReady hands it to the bean.
        mouseHoverMode = mouseHoverval;
    }

    // This method calls the function which updates the
    // mouse hover text.
    public void setMouseHoverText(int id,int tool, String text) {
        // Null text is ignored.
        if(text != null) {
            viewer3d.setMouseHoverText(id,tool, text);
        }
    }


    // Sets the custom context menu mode; passed to the viewer once it is ready.
    public void setCustomContextMenuMode(boolean data)
    {
        // Stored for PrimaryViewerReady, which passes it on only when it is true; once the viewer
        // is ready it goes straight to the bean.
        customContextMenuMode = data;
        if (ready) {
            viewer3d.setCustomContextMenuMode(data);
        }
    }
    
    /**
     * Maps the flag to the bean's separate enable and disable calls.
     */
    public void setSelectionEnabled(boolean isEnable){
        if(isEnable){
            viewer3d.enableSelection();
        }else {
            viewer3d.disableSelection();
        }
    }
    
    /**
     * Edit display properties.
     */
    public void editDisplayProps() {
        // Opens the material editor only when the appearance component exists.
        Appearance3D app = viewer3d.getAppearance3D();
        if (app != null) {
            app.editMaterials();
        }
    }

    /**
     * Creates a coordinate system and ties it to the named part or assembly; vpCoordinateSystem is
     * null before the viewer is ready.
     */
    public long createCoordinateSystem(String name)  {
        long id = vpCoordinateSystem.createCoordinateSystem();
        vpCoordinateSystem.setAssociatedPartAssemblyName(id, name);
        return id;
    }

    public long createCoordinateSystem() {
        return vpCoordinateSystem.createCoordinateSystem();
    }

    public void setActiveLocalCoordinateSystem( long id) {
        vpCoordinateSystem.setActiveLocalCoordinateSystem( id);
    }

    public void setCoordinateSystemMatrix(long id, double[] fMatrix) {
        vpCoordinateSystem.setMatrix(id, fMatrix);
    }

    public double[] getCoordinateSystemMatrix(long id) {
        return toDoubleArray(vpCoordinateSystem.getMatrix(id));
    }

    public void deleteCoordinateSystem(long id) {
        vpCoordinateSystem.destroyCoordinateSystem( id);
    }

    public void manipulateCoordinateSystem(long id, boolean on) {
        vpCoordinateSystem.manipulate(id, on);
    }

    public void showCoordinateSystem(long id, boolean on) {
        vpCoordinateSystem.show(id, on);
    }


    public WPPPickManager getWppPickManager()
    {
        return wppPickManager;
    }

    public int getToolbarVisible()
    {
        return toolVisible;
    }

    // Returns whether the JTViewer was constructed successfully.
    public boolean getJTViewerEnable()
    {
        // True only if the TViewer constructor finished without a link error.
        return constructedOK;
    }

    // Here we determine whether JTViewer is started
    private void updateVisibility(boolean bIsVisible)
    {
        // Reports only real changes to HeavyViewerManager, +1 when shown and -1 when hidden, so
        // the count stays balanced across repeated hierarchy events.
        if(bIsVisible != visibility) {
			// notify visibility change
            HeavyViewerManager.adjustCount(this, bIsVisible ? 1 : -1);
			this.visibility = bIsVisible;
        }
    }
    // builds the list of allowable PartViewer toolbars
    private static Vector get3DToolbarsPartViewer() {

        // Toolbar set for part viewers, applied when isNavigatorViewer was set before
        // construction.
        Vector buttonV = new Vector();

        buttonV.add(ToolbarBase.ID_Printing);
        buttonV.add(ToolbarBase.ID_3D_Selection_Filter);
        buttonV.add(ToolbarBase.ID_3D_Navigation);
        buttonV.add(ToolbarBase.ID_3D_Section);
        buttonV.add(ToolbarBase.ID_3D_PMI);
        buttonV.add(ToolbarBase.ID_3D_Standard_Views);
        buttonV.add(ToolbarBase.ID_3D_Measurement);
        buttonV.add(ToolbarBase.ID_3D_Markup);
        buttonV.add(ToolbarBase.ID_3D_CAE_Viewing);

        return buttonV;
    }

    protected void setFile(final String file) {

        // Registers a one-shot SymFileLoad before queueing the open, so it is in place when the
        // load event arrives. m_isViewerReady turns true right after openFile, before loadAll. A
        // link error sets the viewer mismatch flag, a NullPointerException is ignored, and file
        // problems are posted through MessageBox.
        SymFileLoad symLoad = new SymFileLoad();
        viewer3d.addFileLoadListener(symLoad);
        Utilities.invokeLater(new Runnable() {
            public void run() {
                try
                {
                    viewer3d.openFile(file);
                    m_isViewerReady = true;
                    viewer3d.loadAll();
                }
                catch (UnsatisfiedLinkError unsatlinkerr) {
                    // flag the viewer version mismatch instead of logging it
                    setIsSEVMismatch(true);
                }
                catch (NullPointerException npe) {
                }
                catch(InvalidFilenameException _ex)
                {
                    MessageBox.post(_ex);
                }
                catch(FileNotFoundException _ex)
                {
                    MessageBox.post(_ex);
                }
                catch(InvalidFileFormatException _ex)
                {
                    MessageBox.post(_ex);
                }
                catch(ClassCastException _ex)
                {
                    MessageBox.post(_ex);
                }
                catch(KeyException _ex)
                {
                    _ex.printStackTrace();
                }
                catch(Exception _ex)
                {
                    _ex.printStackTrace();
                }
            }
        });
    }

    public JTViewerToolBar getJtViewerToolBar() {
        return null;
    }

    /**
     * Any non-null array counts as loaded, even an empty one; failures count as not loaded.
     */
    public boolean isAnyPartLoaded() {
        try {
            Object o = viewer3d.getAllParts();
            if (o == null)
                return false;
            else
                return true;
            }
        catch(Exception ex)
            {
            return false;
        }

    }

	/**
	 * Stops at the first visible key; false when nothing is loaded.
	 */
	public boolean isAnyPartVisible()
	{
		int[] parts = viewer3d.getAllParts();
		if (parts == null) {
			return false;
		}

		for (int i = 0; i < parts.length; ++i) {
			if (viewer3d.isVisible(parts[i])) {
				return true;
			}
		}

		return false;
	}


	/**
	 * Needs the clearance component, which is null unless fetched in TViewer or by
	 * setClearanceResultsColumns.
	 */
	public void updateClearanceColumnsData() {
	clearance.updateColumnData();
	}

	/**
	 * set Clearance Result and any additional (from
	 * PSEClearanceColumnsNeeded preference) 
	 * columns to viewer properly.
	 * Remove unwanted columns.
	 *
	 */
	public void setClearanceResultsColumns() {

		// Runs once: removes displayed columns listed in PSEClearanceColumnsRemoved, appends
		// columns from PSEClearanceColumnsNeeded that are not displayed but are available, then
		// moves the needed ones to the front. Example: displayed C and A, needed A and B, removed
		// C: C goes, B is appended, and the result is A then B. Missing viewer, clearance
		// component or available columns end it without setting the done flag.
		if ((clearanceColumnsArranged != false) || (viewer3d == null))
		{
			return;
		}
 
		clearance = viewer3d.getClearance();
		if (clearance == null) {
			return;
		}

		int numCols = clearance.getNumAvailableColumns();
		if (numCols == 0) {
			return;
		}

		// Snapshot taken before any removal; the needed-column check below uses this list, so a
		// needed column removed in the step above is not appended again.
		String[] currentCols = clearance.getDisplayedColumns(); //columns listed in JTpanel

		//get PSEClearanceColumnsNeeded preference values to be added to clearance column list
		String[] colsNeeded = Registry.getRegistry(this).
		getStringArray("PSEClearanceColumnsNeeded");
		Vector colsToAdd = new Vector();
		boolean found = false;

		//remove unwanted PSEClearanceColumnsRemoved preference values
		String[] colsRemoved = Registry.getRegistry(this).
		getStringArray("PSEClearanceColumnsRemoved");
		if ((colsRemoved != null) && (currentCols != null))
		for(String columnNeeded : currentCols) {
			for (String col : colsRemoved) {
				if (col.equals(columnNeeded)) {
					clearance.removeColumn(columnNeeded);
				}
			}
		}


		//check to see if current clearance display properties contain those from
		//preference PSEClearanceColumnsNeeded
		if((colsNeeded != null) && (currentCols != null)) {
			for (String colName : colsNeeded) {
				found = false;
				for (String cc : currentCols ) {
					if (colName.equals(cc)) {
						found=true;
						break;
					}

				}

				if (found == false) colsToAdd.add(colName);
			}

		}

		
		// add the missing needed columns that clearance offers after the last displayed column
		String[] availCols = clearance.getAvailableColumns();
		if ((colsToAdd != null) && (availCols != null)) {
			for (int i=0; i< colsToAdd.size(); i++) {
				for (String col : availCols) {
					if (colsToAdd.get(i).toString().equals(col)) {
						// Re-read on each pass, so every appended column goes after the one added
						// before it and the preference order is kept.
						int last= clearance.getNumDisplayedColumns();       	
						clearance.addColumn(col, last+1);
						break;
					}
				}
			}
		}

		//reorder the needed columns
		arrangeClearanceResultsColumns();
      
		clearanceColumnsArranged =true;
		return;
	}



	/**
	 * Moves each displayed needed column to the next front position in preference order: with
	 * needed B and A and displayed A, X and B, B goes to 0 and A to 1.
	 */
	private void arrangeClearanceResultsColumns() {
		if (clearance.getNumDisplayedColumns() <  1) {
			return;
		}

		String[] currentCols = clearance.getDisplayedColumns(); //columns listed in JTpanel

		//get PSEClearanceColumnsNeeded preference values
		String[] colsNeeded = Registry.getRegistry(this).
		getStringArray("PSEClearanceColumnsNeeded");

		//move the displayed PSEClearanceColumnsNeeded columns to the front, in preference order
		int i = 0;
		boolean found = false;
		if ((currentCols != null) && (colsNeeded != null)) {
			for( String colName : colsNeeded) {
				found = false;
				for (String col : currentCols) {
					if (colName.equals(col)) {
						found = true;
						break;
					}
				}
				if (found == true) {
					clearance.moveColumn(colName, i);
					i = i + 1;
				}
			}
		}

	}
	/**
	  Invoke clearance calculator settings.
	*/
	public void invokeClearanceCalcSettings()
	{
		// clearance is null unless toolVisible was 8 or more or setClearanceResultsColumns has
		// fetched it.
		clearance.invokePreferencesDialog(Clearance.PREF_CALCULATOR_SETTINGS);
	}





	/**
	  Invoke clearance requirement components.
	*/
	public void invokeClearanceReqtsComps()
	{
		clearance.invokeRequirementComponents();
	}

	/**
	  Invoke clearance result components.
	*/
	public void invokeClearanceResultsComps()
	{
		clearance.invokeResultComponents();
	}


	/**
	 * Maps mode 1 to dialog mode 2, mode 2 to 256 and every other value to 1.
	 */
	public void setXFormDialogMode(int mode) {
		if (mode == 1) {
			viewer3d.setXFormDialogMode(2);
		} else if (mode == 2) {
			viewer3d.setXFormDialogMode(256);
		} else {
			viewer3d.setXFormDialogMode(1);
		}
	}
	/**
	 * Does nothing when the bean has no transform component.
	 */
	public void showTransformationDialog() {

		VPXForm vpxForm = viewer3d.getVPXForm();
		if (vpxForm != null)
			vpxForm.showTransformationDialog();
	}


	public void addXformListener(XFormDialogListener listener) {
		viewer3d.addXFormDialogListener(listener);

	}

	public void removeXformListener(XFormDialogListener listener) {
		viewer3d.removeXFormDialogListener(listener);
	}


	public static final void addViewerDefaultFeatures()
	{
	}

	/**
	 * Runs each time the bean is added to a container and at the end of setInput. Under
	 * registeredListeners and then readyLock it marks the viewer ready, sets notification policy
	 * 257 and broadcast events, caches the tool components, replays camera, context menu, hover
	 * mode, tree visibility and default toolbars, and wakes every thread in waitUntilReady.
	 * Listeners are enabled afterwards, the file from setInput is opened only when the bean holds
	 * a different one, and the ready callback fires last.
	 */
	public void PrimaryViewerReady()
	{
		if(logger.isDebugEnabled())
			logger.debug("JTViewer: ready: " + viewer+" "+viewer3d + " " + isValid());

		// A mismatch flag or a missing panel or bean leaves ready false, so threads in
		// waitUntilReady keep waiting.
		if ( (AbstractVisViewPanel.isSEVMismatch() != false) ||
			( (viewer == null) || (viewer3d == null)) ) {
			return;
		    }

			viewer3d.resizeToContainer();

			synchronized (registeredListeners) {
			    synchronized (readyLock) {
				ready = true;
				viewer3d.setPartObserverNotificationPolicy(257L);

				if (!viewer3d.getBroadcastProductObserverEvents()) {
					viewer3d.setBroadcastProductObserverEvents(true);
				}
				vpxman3d = viewer3d.getVPXMan();
				vpCoordinateSystem = viewer3d.getVPCoordinateSystem();
				wppPickManager = viewer3d.getWPPPickManager();
				advanced3d = viewer3d.getAdvanced3D();
				alignment3d = viewer3d.getAlignment3D();
				pickFeature3d = viewer3d.getPickFeature3D();
				motionDocMgr = viewer3d.getMotionDocMgr();

				// A valid snapshot is restored on the second ready call after
				// setComponentInternal, not the first; fitAll follows, and the counter and enable
				// flag are cleared so later calls leave the camera alone.
				if ((saveCameraPostionEnabled != false) && (isCameraPositionValid(this.cmrPosition))) {
				    this.resetCameraPositionCnt += 1;

				    if (this.resetCameraPositionCnt > 1) {
						setCameraPosition(this.cmrPosition);
						viewer3d.fitAll();
						saveCameraPostionEnabled = false;
						resetCameraPositionCnt = 0;
				    }
				}


				// Only a true mode is passed on here; false leaves the bean as it is.
				if (customContextMenuMode !=false) {
				    viewer3d.setCustomContextMenuMode(customContextMenuMode);
				}


				if (customContextMenu != null) {
				    viewer3d.setCustomContextMenu(customContextMenu);
				}


				viewer3d.setMouseHoverMode(mouseHoverMode);
				if (logger.isDebugEnabled()) {
				    logger.debug("visible=" + treeVisible);
				}
				setTreePanelVisible(treeVisible);
				viewer3d.repaint();


				if (useDefaultToolbars != false) {
				    setDefaultToolbars();
				}

				readyLock.notifyAll();
			    }
			    // Each listener's own lock is taken before readyLock, so listeners are enabled
			    // only after readyLock is released.
			    enableAllListeners(true);
			}

			// Example: m_pathName a.jt while the bean reports b.jt, or no file, opens a.jt; a
			// matching name, or no path at all, marks the viewer ready at once.
			boolean loadIt = false;
			String newname = viewer3d.getFile();
			if (m_pathName != null)
			{
				//compare to what was last set into or might be in viewer.

				if (newname != null)
					loadIt = !m_pathName.equals(newname);
				else loadIt = true;

			}
			if (loadIt)
			{
				setFile(m_pathName);
			}
			else
			{
				m_isViewerReady = true;
			}



			// Fired even when setFile has only queued the open, so the file may still be loading.
			if (listenerViewerReady != null)
				listenerViewerReady.fireJTViewerReady();
	}

	/**
	 * Falls back to the standard alignment toolbar id before the component is cached.
	 */
	public String getAlignment3DToolbarName()
	{
		return alignment3d != null ? alignment3d.getToolbarName() : ToolbarBase.ID_3D_Alignment;
	}

	public String getPMI3DToolbarName()
	{
		return ToolbarBase.ID_3D_PMI;
	}
	
    public String[] getAssemblyLevelJtPartReferences(String subSolidName) {
    	return viewer3d.getAssemblyLevelJtPartReferences(subSolidName);
    }

	public String getClearanceToolbarName()
	{
		return clearance != null ? clearance.getToolbarName() : ToolbarBase.ID_3D_Clearance;
	}

	/**
	 * Null gives 0, the key value the other lookups here treat as not found.
	 */
	public int findPart(String partName)
	{
		if(partName == null)
			return 0;
		else
			return viewer3d.findPart(partName);
	}

	/**
	 * Accepts a snapshot only if look and up both have length of at least 5e-6, are perpendicular
	 * within 5e-6 on their unnormalised dot product, and the snapshot was really read from the
	 * viewer. Example: look (0,0,-1) with up (0,1,0) gives dot 0 and passes; up (0,1,-1) gives dot
	 * 1 and fails.
	 */
	private boolean isCameraPositionValid(CameraPosition cmrPos)
	{
		if(cmrPos == null)return false;
		Vector3f vecLook = new Vector3f(cmrPos.getLook());
		if(vecLook.length() < 5.0E-006F)return false;
		Vector3f vecUp = new Vector3f(cmrPos.getUp());
		if(vecUp.length() < 5.0E-006F)return false;
		float ufDot = Math.abs(vecUp.dot(vecLook));
		if(ufDot > 5.0E-006F)return false;
		else
			return isValidCameraPosition;
	}

	/**
	 <p>Returns the number of child parts in the
	 part [assembly] tree, given a part index.
	 <p>
	 @param	partKey a valid part identifier.
	 @return int	number of child parts in the
	 part tree, given a part key; 0 on failure.
	 */
	public int getNumChildren(int partKey)
	{
		// Failures are printed and give 0, the same value as a part with no children.
		try {
			return viewer3d.getNumChildren(partKey);
		} catch (InvalidKeyException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}
	/**
	 * Any failure inside getNumChildren reads as no sub-solids.
	 */
	public boolean hasSubSolid(int partKey)
	{
		int nums = getNumChildren(partKey);
		return nums > 0;
	}

	/**
	 <p>Returns the array of part identifiers for the specified
	 part's children in the part tree.
	 <p>
	 @param	partKey a valid part identifier.
	 @return arrayOfPartKey, or null on failure
	 */
	public int[] getChildren(int partKey) {
		// Null on failure; errors are only printed.
		try {
		return viewer3d.getChildren(partKey);
		} catch (InvalidKeyException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 <p>Returns the number of subsolids or components of the given part,
	 treating subsolids as the lowest level.
	 <p>
	 @param	partKey	a valid part identifier.
	 @return the number of subsolids or components; 0 on failure.
	 */
	public int getNumChildrenComponents(int partKey)
	{


		// Extended count with the flag set to true; 0 on failure.
		try {
			return viewer3d.getNumChildrenExt(partKey, true);
		} catch (InvalidKeyException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}

	/**
	 <p>Returns the array of part identifiers for the specified part's children in the part tree,
	 treating subsolids as the lowest level; null on failure.
	 */
	public int[] getChildrenComponents(int ssKey) {

		// Extended children with the flag set to true; null on failure.
		try {
			return viewer3d.getChildrenExt(ssKey, true);
		} catch (InvalidKeyException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 Imports the file specified by pathName into the viewer and redraws it.
	 <p>
	 @param pathName
	 the name of the part file to be imported.
	 */
	public void importFile(String pathName) {
		// Before importing, viewer units are applied from assemblyUnits unless already set, and
		// isViewerUnitSet is recomputed from the bean's model unit code; the import is drawn at
		// once and errors are only printed.
		try {
			if (!this.isViewerUnitSet)
			{
				setViewerUnits(this.assemblyUnits);
				this.isViewerUnitSet =	(viewer3d.getModelUnits() != 0);
			}
			viewer3d.importFile(pathName);
			viewer3d.draw(true);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 <p>Loads a layer file given its file name, later on the UI thread.
	 <p>
	 @param filePath
	 path and name of the layer file
	 */
	public void loadLayerFile3D(final String filePath) {
		// Queued through Utilities.invokeLater, so the layer is not loaded yet when this returns;
		// errors are only logged.
		Utilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				try {
					viewer3d.loadLayerFile3D(filePath);
				} catch (Exception e) {
					JTViewer.logger.error(e.getLocalizedMessage());
				}
		}
	});
	}

	/**
	 <p>Makes the specified part (partKey) visible or not,
	 depending on the value of vis.
	 <p>
	 @param partKey
	 part identifier
	 @param vis
	 true=visible;
	 false=not visible.
	 */
	public void setVisible(int partKey, boolean vis) {
		// Inside a group the redraw is left to the periodic check; otherwise it is drawn at once.
		viewer3d.setVisible(partKey, vis);
		// redraw now unless a group of changes is in progress
		if(inGroup)
			checkForDraw();
		else
			viewer3d.draw(true);
	}

	/**
	 <p>Unloads a part from the viewer
	 given a part identifier key.
	 <p>
	 @param partKey
	 part identifier
	 */
	public void unloadPart(int partKey) {
		// Unlike the name-based unloadPart, no draw check follows; errors are only printed.
		try {
			viewer3d.deletePart(partKey);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Prefers the registered sub-solid name for every key found in the map. No names, or a single
	 * empty one, give an empty array; a null key array or a length mismatch is logged and the
	 * viewer's names come back unchanged.
	 */
	private String[] fixupSubSolidNames(String[] partnames, int[] partKeys) {
		if( partnames == null || partnames.length == 0 ||
		( partnames.length == 1 && partnames[0].length() == 0 ) )
		{
			return new String[0];
		}
		else if( partKeys == null || partKeys.length != partnames.length )
		{
			String errorMsg = "The partnames doesn't match the partKeys array";
			logger.error( errorMsg, new Throwable( errorMsg ) );
			return partnames;
		}
		else
		{
			String[] names = new String[ partnames.length ];

			for( int ii=0; ii < partKeys.length; ii++ )
			{
				Integer partKey = partKeys[ ii ];

				// Ensure that we return the part name associated with this part key, not the one
				// given by the viewer since this might be a sub-solid (sub sub-solid)
				if( containsPartId( partKey ) )
				{
					names[ ii ] = getPartName( partKey );
				}
				else
				{
					names[ ii ] = partnames[ ii ];
				}
			}

			return names;
		}
	}

	/**
	 <p>Returns an array of the names of currently selected parts.
	 If no parts are selected, then
	 an array of zero length is returned.
	 <p>
	 */
	public String[] getSelectdPartNames() {
		// Both arrays come from the viewer so that each name can be paired with its key.
		return fixupSubSolidNames( viewer3d.getSelectedParts(), viewer3d.getSelectedPartKeys() );
	}

	/**
	 <p>Returns an array containing the names of all currently visible parts.
	 If no parts are visible, then
	 an array of zero length is returned.
	 <p>
	 @return String[]
	 */
	public String[] getVisiblePartNames() {
		return fixupSubSolidNames( viewer3d.getVisibleParts(), viewer3d.getVisiblePartKeys() );
	}

	/**
	 <p>Returns a String[] array of all component visible parts.
	 These are the 'real' parts that show up in the tree when when the
	 tree is configured to hide subassemblies (system parts).
	 @return String[]
	 */
	public String[] getVisibleComponentNames() {
		// Visible component names, paired with their keys through the extended calls.
		return fixupSubSolidNames( viewer3d.getVisiblePartsExt(true), viewer3d.getVisiblePartKeysExt( true ));
	}

	/**
	 <p>returns the int[] array of part identifiers for all component
	 visible parts.
	 <p>
	 These are the 'real' parts that show up in the tree when when the
	 tree is configured to hide subassemblies (system parts).
	 @return int[]
	 */
	public int[] getVisibleComponentKeys() {
		return viewer3d.getVisiblePartKeysExt(true);
	}

	/**
	 Returns the part identifier of the parent part of a part given
	 a part identifier.
	 <p>
	 @param partKey
	 a part node
	 @return
	 the parent identifier
	 */
	public int getParentId(int partKey) {
		return viewer3d.getParent(partKey);
	}

	/**
	 <p>Returns the pathname of the selected objects.
	 @return  String[]  selected object names, or null on failure
	 */
	public String[] getSelectdObjectNames()
	{
		try {
			return viewer3d.getSelectedObjs();
		} catch (Exception ex) {
			return null;
		}
	}
	/**
	 <p>Returns the int[] array of object identifiers for all selected objects.</p>
	 @return  int[]  selected object identifiers
	 */
	public int[] getSelectedObjectKeys() {
		return viewer3d.getSelectedObjKeys();
	}
	/**
	 <p>Returns true if the object with the name specified by pName is selected.
	 <p>
	 @param pName
	 node path + name
	 @return
	 true=selected;
	 false=not selected. 
	 */
	public boolean isSelected(String pName) {
		try {
			return viewer3d.isSelected(pName);
		} catch (Exception ex) {
			return false;
		}
	}

	/**
	 * Null or empty names are not sub-solids.
	 */
	public boolean isSubSolid(String partName)
	{
		if((partName == null) || (partName.length() < 1))
			return false;
		else
			return isSubSolidPartName(partName);
	}


	/**
	 * Sub-solid names start with SS and are shorter than 12 characters: SS123 qualifies,
	 * SS0123456789 with 12 characters does not.
	 */
	private boolean isSubSolidPartName(String partName)
	{
		if(partName == null)
			return false;
		else
			return (partName.startsWith("SS")) && (partName.length() < 12);
	}


	/**
	 * -1 for a name with no registered key.
	 */
	private int getSubSolidId(String partName)
	{
		Integer pk = niMap.getPartId(partName);
		return pk == null ? -1 : pk.intValue();
	}

	/**
	 * Only keys registered in the sub-solid map count.
	 */
	private boolean isSubSolidId(int partKey)
	{
		Integer partId = Integer.valueOf(partKey);
		return niMap.containsPartId(partId);
	}

	private String getSubSolidPartName(int partKey)
	{
		Integer partId = Integer.valueOf(partKey);
		String partName = null;
		if(niMap.containsPartId(partId) != false)
			partName = niMap.getPartName(partId);
		else
			partName = null;
		return partName;
	}


	/**
	 * This Maps a sub solid ID to a sub solid Name
	 * @param subSolidName
	 * @param subSolidId
	 */
	public void put(String subSolidName, Integer subSolidId)
	{
		// Records both directions of the pairing in the sub-solid map.
		niMap.put(subSolidName, subSolidId);
	}

	/**
	 *  Method getPartName.
	 * @param subSolidId
	 * @return String sub solid name
	 */
	public String getPartName(Integer subSolidId)
	{
		return niMap.getPartName(subSolidId);
	}

	/**
	 * Method removePartName.
	 * Will remove a part name
	 * @param subSolidName
	 */
	public void removePartName(String subSolidName)
	{
		niMap.removePartName(subSolidName);
	}

	/**
	 * Remove a part based on key
	 *@param subSolidId  sub solid ID
	 */
	public void removePartId(Integer subSolidId)
	{
		niMap.removePartId(subSolidId);
	}

	/**
	 * return True if the name maps to a key
	 * @param subSolidName sub solid name
	 * @return boolean true if found
	 */
	public boolean containsPartName(String subSolidName)
	{
		return niMap.containsPartName(subSolidName);

	}

	/**
	 * return True if the id maps to a name
	 * @param subSolidId sub solid ID
	 * @return boolean true if found
	 */
	public boolean containsPartId(Integer subSolidId)
	{
		return niMap.containsPartId(subSolidId);

	}
	
	/**
	 * Shows the visibility and appearance toolbars; PrimaryViewerReady calls this when
	 * useDefaultToolbars is set.
	 */
	public void setDefaultToolbars() {
		viewer3d.setToolbarVisibility(ToolbarBase.ID_3D_Visibility, true);
		viewer3d.setToolbarVisibility(ToolbarBase.ID_3D_Appearance, true);
	}
		
	/**
	 * Refuses once units are locked and either the top node exists or the viewer units took;
	 * otherwise it acts only on the first file since construction or unloadAllParts. Example:
	 * under usePrefUnits with prefUnits 0.001 the argument is ignored and 0.001 is used. It
	 * returns true whenever it applied a value, even if setAssemblyUnits ignored a zero.
	 */
	public boolean setViewerUnits(double units) {
		if(this.isAssemblyUnitsSet && (this.isTopLevelCreated || this.isViewerUnitSet))
		{
			return false;
		}
		
		if(firstTimeLoadFile) {
			if(usePrefUnits && prefUnits != 0) {
				assemblyUnits = prefUnits;
			}
			else {
				assemblyUnits = units;
			}
			setAssemblyUnits(assemblyUnits);
			firstTimeLoadFile = false;
			return true;
		}
		return false;
	}
	
	/******************************************************************************************/
	/* Vis Layer Functions
	/******************************************************************************************/
	
	public String getActiveLayer() {
		 // The active layer's name; getLayerIndex turns it into an index.
		 return viewer3d.getActiveLayer();
	}
	
	public int getLayerIndex(String layerName){
		return viewer3d.getLayerIndex(layerName);
	}
	
	/**
	 * Negative indices, such as a failed lookup, are ignored.
	 */
	public void setActiveLayer(int index) {
		
		if (index > -1) {
			viewer3d.setActiveLayer(index);
		}
	}
	
	/**
	 * True only when the name resolved to an index.
	 */
	public boolean setActiveLayer(String layerName) {
		
		int index = getLayerIndex(layerName);
		if (index > -1) {
			viewer3d.setActiveLayer(index);
			return true;
		}
		
		return false;
	}
	
	public void setLayerVisibility(int index, boolean mkVisible) {
		viewer3d.setLayerVisibility(index, mkVisible);
	}
	
	/**
	 * Unknown names are ignored.
	 */
	public void setLayerVisibility(String markupName, boolean mkVisible) {

		int index = getLayerIndex(markupName);
		if (index > -1) {
			viewer3d.setLayerVisibility(index, mkVisible);
		}
	}
	
	/**
	 * Unknown names are ignored and failures are swallowed.
	 */
	public void removeLayer(String layerName) {
		try {
			int index = viewer3d.getLayerIndex(layerName);
			if (index > -1) {
				viewer3d.removeLayer(index);
			}
		} catch (Exception ex1) {
		}
	}
	
	public void saveAllLayers(){
		viewer3d.saveAllLayers();
	}
	
	/**
	 * False with no bean; stops at the first dirty layer.
	 */
	public boolean isAnyUnSavedLayer() {
		boolean isDirty = false;
		int numOfLayers = viewer3d == null? 0 : viewer3d.getNumberOfLayers();
		for (int i = 0; i < numOfLayers; i++) {
			isDirty = viewer3d.getDirtyLayer(i);
			if (isDirty) {
				break;
			}
		}
		return isDirty;		
	}
	
	/**
	 * Removes layers until none are left, each time deriving a .vpl file name from the last
	 * layer's name, removing the active layer and deleting that file from dirPath if present. The
	 * count is re-read after each removal, and any failure ends the loop silently.
	 */
	public void removeAllMarkupLayers(String dirPath) {
		try {
			int numOfLayers = viewer3d.getNumberOfLayers();
			
			while (numOfLayers > 0)
			{            
				String name = viewer3d.getLayerName(numOfLayers-1);
				String fName=null;
				if(name != null) {
					fName=modifyFileNameExt(name);
				}

				viewer3d.removeActiveLayer();

				if (fName != null) {
					String fPath = dirPath + File.separator + fName;
					Assert.isTrue(FileUtility.isValidPathString(fPath), Registry.getRegistry(FileUtility.class).getString(FileUtility.getInvalidPathMessage()) + " - " + fPath);		
					File f = new File (fPath);

					if (f.exists()) {
						f.delete();
						if (logger.isDebugEnabled())
							logger.debug("Deleting :" + f.getPath());
						f = null;
					}
				}
				numOfLayers = viewer3d.getNumberOfLayers();
				if (logger.isDebugEnabled())
					logger.debug("successful unloaded Layer: " + numOfLayers);
			}
		} catch (Exception ex1) {
		}                
	}
	
	/**
	 * Failures are swallowed.
	 */
	public void removeLayer(int index) {

		try {
			viewer3d.removeLayer(index);

		} catch (Exception ex1) {
		}
	}	
	
	public int getNumberOfLayers() {
		
		return viewer3d.getNumberOfLayers();
	}
	
	public boolean getDirtyLayer(int index) {
		
		return viewer3d.getDirtyLayer(index);
	}
	
	/**
	 * Unknown names report not dirty.
	 */
	public boolean getDirtyLayer(String layerName) {
		
		int index = getLayerIndex(layerName);
		if (index > -1) {
			return viewer3d.getDirtyLayer(index);
		}
		
		return false;
	}
	
	public String getLayerName(int index) {
		
		return viewer3d.getLayerName(index);
	}
	
	/**
	 * Null-safe.
	 */
	public void setPersistLayers(boolean setPersist) {
		
		if (viewer3d != null) {
			viewer3d.setPersistLayers(setPersist);
		}
	}
	
	public void setRotation(boolean rotate) {
		viewer3d.setRotation(rotate);
	}
	
	/*
	 * Save Layer
	 */
	public void saveLayer(String layerName, String filePath) { 
		
		// Unknown layer names return without saving. The sleep afterwards gives the viewer time to
		// write the file: delayMarkupLayerTime, 500 ms by default, or five times that, 2500 ms, on
		// unix.
		int index = getLayerIndex(layerName);
		if (index < 0) {
			return;
		}
			
		viewer3d.saveLayer(index, filePath);
		
		try {
			//wait longer on unix
			if (unix) {
				Thread.sleep(5 * delayMarkupLayerTime);
			}
			else
        		Thread.sleep(delayMarkupLayerTime);
        } catch (Exception e) {
        }
	}
	
	/**
	 * Same wait as the name-based save; an interrupted sleep is logged under debug.
	 */
	public void saveLayer(int index, String filePath) { 
		
		viewer3d.saveLayer(index, filePath);
		
		try {
            //wait longer on unix
		    if (unix) {
		    	Thread.sleep(5 * delayMarkupLayerTime);
		    } else {
		    	Thread.sleep(delayMarkupLayerTime);
		    }
        } catch (Exception e) {
        	if (logger.isDebugEnabled()) {
        		logger.debug("Timing Error - When creating VPL file"+filePath, e);
        	}
        }
	}
	
	public void createNewLayer(String layerName) {
		viewer3d.createNewLayer(layerName);
	}
	
	/**
	 * Queued through Utilities.invokeLater, so the rename happens later.
	 */
	public void setLayerName(final int i, final String n) {
	
		Utilities.invokeLater  (
				new Runnable() {
					@Override
					public void run() {
							viewer3d.setLayerName(i, n);
					}
		});
		
	}
	
	/**
	 * Walks from the highest index down so that removing a layer does not shift the indices still
	 * to be visited.
	 */
	public void removeAllVisibleMarkupLayers() {
		
		int numberOfLayers = getNumberOfLayers();

		for (int i = numberOfLayers - 1; i >= 0; i--) {
			if(getLayerVisibility(i)) {
				removeLayer(i);
			}
		}
	}
	
	/**
	 * Highest index first for the same reason, so every index stays valid as layers go.
	 */
	public void removeAllMarkupLayers(){
		
		int numberOfLayers = getNumberOfLayers();

		for (int i = numberOfLayers - 1; i >= 0; i--) {
				removeLayer(i);
		}
	
	}

	/**
	 * Descending order keeps the remaining indices valid while dirty layers are removed.
	 */
	public void removeAllDirtyMarkupLayers() {
		
		int numberOfLayers = getNumberOfLayers();

		for (int i = numberOfLayers - 1; i >= 0; i--) {
				if(getDirtyLayer(i)) {
					removeLayer(i);
				}
		}
	}

    /**
     * Queued; the active layer is looked up when the task runs, not when this is called.
     */
    public void renameActiveMarkupLayer(final String layereName)
	{
		Utilities.invokeLater(new Runnable()
		{
			@Override
			public void run()
			{
				String layer = viewer3d.getActiveLayer();
				int index = viewer3d.getLayerIndex(layer);
				viewer3d.setLayerName(index, layereName);
			}
		});
	}
    
    /**
     * A layer counts as new when none exist, the index is negative or it is past the end: with 3
     * layers, index 3 is new and index 2 is not.
     */
    public boolean isNewLayer(int layerindex)
    {
        int size = viewer3d.getNumberOfLayers();
        if(size < 1 || layerindex < 0)
            return true;
        return layerindex >= size ? true : false;
    }

    public void setMarkupDataSet(TCComponentDataset markupdataset)
    {
    }

    /**
     * Saves layer i into the working directory and attaches it to the markup dataset. For an
     * existing layer the old file is first removed from the dataset; a stale local file is
     * deleted, the layer is saved and the file is polled for. After the upload attempt the local
     * copy is deleted.
     */
    public synchronized void v91_saveLayerToMarkupDataSet(int i, String workingDir, String oldFileName, String fileName, TCComponentDataset markupdataset)
    {
        String fileTypes[] = {
        	      "3DMarkup"
        	 };
         String fileNames[] = {oldFileName};
         // Only layers that already exist have an old file in the dataset to remove.
         if(!isNewLayer(i))
             try
             {
                 markupdataset.removeFiles(fileNames, fileTypes);
             }
             catch(TCException e)
             {
                 e.printStackTrace();
             }
        String newFname = workingDir + File.separator + fileName;
         Assert.isTrue(FileUtility.isValidPathString(newFname), Registry.getRegistry(FileUtility.class).getString(FileUtility.getInvalidPathMessage()) + " - " + newFname);
         File file1 = new File(newFname);
         if(file1.exists())
         {
             file1.delete();
             file1 = null;
         }
        saveLayer(i, newFname);
        // Polls every 250 ms for up to 30 s for a non-empty file. Finding it breaks out of the
        // labelled block and falls through to the upload; timing out or an interrupt returns
        // without touching the dataset.
        long waitTime = 30000L; 
        long currentTime = System.currentTimeMillis();
         long startTime = currentTime;
         // deleteOnExit is registered only when a stale file was deleted first.
         if(file1 == null)
         {
              file1 = new File(newFname);
            file1.deleteOnExit();
         }
        // wait for the viewer to write the layer file
        waitForFile:
        try
        {
            do {
            	      if(file1.exists()  && file1.length() >= 1L)
            	      break waitForFile;
            	      Thread.sleep(250L); 
            	} while(System.currentTimeMillis() - currentTime <= waitTime);
            if(logger.isDebugEnabled())
                logger.debug("Can not create temporary file :" + newFname);
            return;
        }
        catch(Exception e)
        {
            if(logger.isDebugEnabled())
                logger.debug("Timing Error - Can not create temporary file" + newFname, e);
            return;
        }
         String names[] = {
             newFname
         };
         String fType[] = {
             markupdataset.getType()
         };
         String refs[] = {
             "Plain"
         };
         String types[] = {
             "3DMarkup"
         };
         // The file goes in with reference Plain, type 3DMarkup and status value 512 as given;
         // upload failures are posted through MessageBox.
         int datasetDataStatus = 512;
         try
         {
             markupdataset.setFiles(names, fType, refs, types, datasetDataStatus);
         }
         catch(Exception e)
         {
         	MessageBox.post(e);
         }
        if(file1.exists())
            file1.delete();
    }

    /**
     * Same flow as the index-based version, but the layer is picked by name and no old file is
     * removed from the dataset.
     */
    public synchronized void v91_saveLayerToMarkupDataSet(String s, String s1, String s2, TCComponentDataset markupdataset)
    {
        String s3 = s1 + File.separator + s2;
         Assert.isTrue(FileUtility.isValidPathString(s3), Registry.getRegistry(FileUtility.class).getString(FileUtility.getInvalidPathMessage()) + " - " + s3);
         File file = new File(s3);
         if(file.exists())
         {
             file.delete();
             file = null;
         }
        saveLayer(s, s3);
        long l = 30000L; 
        long l1 = System.currentTimeMillis();
         long l2 = l1;
         if(file == null)
         {
              file = new File(s3);
            file.deleteOnExit();
         }
        // wait for the viewer to write the layer file
        waitForFile:
        try
        {
            do {
            	      if(file.exists()  && file.length() >= 1L)
            	      break waitForFile;
            	      Thread.sleep(250L);
            	} while(System.currentTimeMillis() - l1 <= l);
            if(logger.isDebugEnabled())
                logger.debug("Can not create temporary file :" + s3);
            return;
        }
        catch(Exception exception)
        {
            if(logger.isDebugEnabled())
                logger.debug("Timing Error - Can not create temporary file" + s3, exception);
            return;
        }
         String as[] = {
             s3
         };
         String as1[] = {
             markupdataset.getType()
         };
         String as2[] = {
             "Plain"
         };
         String as3[] = {
             "3DMarkup"
         };
         int i = 512;
         try
         {
             markupdataset.setFiles(as, as1, as2, as3, i);
         }
         catch(Exception e)
         {
         	MessageBox.post(e);
         }
        if(file.exists())
            file.delete();
    }

    /**
     * Saves the layer and waits up to 30 s for a non-empty file; returns its path, or null on
     * timeout or interruption, without touching any dataset.
     */
    public synchronized String v91_saveLayerToMarkupDataSet_SOA(String s, String s1, String s2)
    {
        String s3 = s1 + File.separator + s2;
         Assert.isTrue(FileUtility.isValidPathString(s3), Registry.getRegistry(FileUtility.class).getString(FileUtility.getInvalidPathMessage()) + " - " + s3);
         File file = new File(s3);
         if(file.exists())
         {
             file.delete();
             file = null;
         }
        saveLayer(s, s3);
        long l = 30000L; 
        long l1 = System.currentTimeMillis();
         long l2 = l1;
         if(file == null)
         {
              file = new File(s3);
            file.deleteOnExit();
         }
        try
        {
            do {
            	      if(file.exists()  && file.length() >= 1L)
            	      return s3;
            	      Thread.sleep(250L); 
            	} while(System.currentTimeMillis() - l1 <= l);
            return null;
        }
        catch(Exception exception)
        {
        }
        return null;
    }

    /**
     * Creates a new markup dataset from a saved layer. It reads the current description and the
     * next revision number, writes the layer to disk, requests write tickets, uploads the file and
     * asks the viewer service to create the dataset, then refreshes it. Failures to read the
     * description leave desc null and revision 0 but carry on; upload and service failures are
     * posted through MessageBox.
     */
    public synchronized void saveLayerToMarkupDataSet(int index, String s, String s1, String s2, TCComponentDataset ds)
    {
        String desc = null;
        int maxRevision = 0;
        String fileNames[] = new String[1];
        TCComponentDataset markupdataset = ds;
        String datasetName = markupdataset.toString();
        try
        {
            desc =  ds.getStringProperty("current_desc");
            maxRevision = ds.getHighestRevision() + 1;
        }
        catch(TCException e)
        {
        	MessageBox.post(e);
        }
        String rev = ds.toString();
        fileNames[0] = s2;
        try
        {
            File file = saveLayerFileOnOs(index, s, s1, s2);
            if(file == null)
            {
                if(logger.isDebugEnabled())
                    logger.debug("Can not create temporary file.");
                return;
            }
            String fileName = file.getName();
             String names[] = {
             	      file.toString()
             };
             TCSession tcsession = ds.getSession();
             TCPVViewerService service = tcsession.getPVViewerService();
             TCComponentTcFile files[] = ds.getTcFiles();
             TCComponentTcFile file1 = files[0];
             TCComponentTcFile images[] = null;
             WriteTicketInfo wtis[] = new WriteTicketInfo[1];
             // Looks for an existing dataset file whose original name equals s2; the first match
             // is passed on, otherwise that argument stays null.
             TCComponentTcFile aTCComponentTcFile[];  int j = (aTCComponentTcFile = files).length;
    		 for(int i = 0; i < j; i++)
             {
                 TCComponentTcFile tccomponenttcfile = aTCComponentTcFile[i];
                 if(tccomponenttcfile.getProperty("original_file_name").equals(s2))
                 {
                     images = new TCComponentTcFile[1];
                     images[0] = tccomponenttcfile;
                     break;
                 }
             }

             // The extension is taken after the last dot, with vpl as the default: layer1.vpl
             // gives vpl, while layer1 and layer1. both fall back to vpl.
             int ext_idx = fileName.lastIndexOf('.');
             String fileExt = null;
             if(ext_idx == -1 || ext_idx == fileName.length() - 1)
                 fileExt = "vpl";
             else
                 fileExt = fileName.substring(ext_idx + 1);
             WriteTicketInfo wti = new WriteTicketInfo(TicketFileType.BINARY, fileName, rev, "3DMarkup", fileExt);
             wtis[0] = wti;
             String codes2[] = null;
             try
             {
                 // Tickets are requested for the next revision; any failure in requesting or
                 // uploading is rethrown as TCException.
                 codes2 = TCComponentTcFileType.getWriteFileTickets(tcsession, "DirectModel3DMarkup", maxRevision, wtis);
                 FmsFileCacheProxy.uploadFilesToPlm(FmsFileCacheProxy.RegisterTickets(codes2), null,null, names);
                 file.deleteOnExit();
             }
             catch(Exception e)
             {
                 throw new TCException(e);
             }
             TCComponent tccomponent = service.pvCreateDataset("Markup3D", markupdataset, ds, file1, images, fileNames, datasetName, desc, codes2);
             tccomponent.refresh();
        }
        catch(TCException e)
        {
        	MessageBox.post(e);
        }
    }

    /**
     * Saves the layer to directory s under name s2 and waits up to 30 s for a non-empty file;
     * returns the file, marked for deletion on exit, or null on timeout or interruption.
     */
    public synchronized File saveLayerFileOnOs(int i, String s, String s1, String s2)
    {
        String s3 = s + File.separator + s2;
         Assert.isTrue(FileUtility.isValidPathString(s3), Registry.getRegistry(FileUtility.class).getString(FileUtility.getInvalidPathMessage()) + " - " + s3);
         File file = new File(s3);
        saveLayer(i, s3);
        long l = 30000L; 
        long l1 = System.currentTimeMillis();
         long l2 = l1;
        // wait for the viewer to write the layer file
        waitForFile:
        try
        {
            do {
            	      if(file.exists()  && file.length() >= 1L)
            	      break waitForFile;
            	      Thread.sleep(250L);
            	} while(System.currentTimeMillis() - l1 <= l);
            if(logger.isDebugEnabled())
                logger.debug("Can not create temporary file :" + s3);
            return null;
        }
        catch(Exception exception)
        {
            if(logger.isDebugEnabled())
                logger.debug("Timing Error - Can not create temporary file" + s3, exception);
            return null;
        }
        if(file.exists())
            file.deleteOnExit();
        return file;
    }

    /**
     * Keeps only the text before the first dot and appends .vpl: Layer.v2.vpl and Layer both give
     * Layer.vpl. StringTokenizer skips leading dots, so .Layer also gives Layer.vpl.
     */
    public static String modifyFileNameExt(String strLayerName)
    {
        String s1 = null;
        StringTokenizer stk = new StringTokenizer(strLayerName, ".");
        String tempToken;
        for(tempToken = null; stk.hasMoreTokens();)
        {
            String tmptk = stk.nextToken();
            tempToken = tmptk;
            break;
        }

        if(tempToken != null)
            s1 = tempToken.concat(".vpl");
        else
            s1 = strLayerName.concat(".vpl");
        return s1;
    }

    /**
     * Same first-token rule without an extension: Layer.v2.vpl gives Layer.
     */
    public static String getFileNameOnly(String strLayerName)
    {
        String s = null;
        StringTokenizer stk = new StringTokenizer(strLayerName, ".");
        String tempToken;
        for(tempToken = null; stk.hasMoreTokens();)
        {
            String tmptk = stk.nextToken();
            tempToken = tmptk;
            break;
        }

        if(tempToken != null)
            s = tempToken;
        else
            s = strLayerName;
        return s;
    }

    /**
     * Only dirty layers are saved, each as a new dataset named after the layer with a .vpl ending.
     */
    public void saveAllModifiedMarkupLayers(String s, TCComponentDataset tccomponentdataset)
    {
        int i = getNumberOfLayers();
        for(int j = 0; j < i; j++)
            if(getDirtyLayer(j))
            {
                String s1 = getLayerName(j);
                if(s1 != null)
                {
                    String s2 = modifyFileNameExt(s1);
                    saveLayerToMarkupDataSet(j, s, s2, s2, tccomponentdataset);
                }
            }

    }

    /**
     * Dirty layers only; the same derived name serves as both the old and the new file name.
     */
    public void v91_saveAllModifiedMarkupLayers(String s, TCComponentDataset tccomponentdataset)
    {
        int i = getNumberOfLayers();
        for(int j = 0; j < i; j++)
            if(getDirtyLayer(j))
            {
                String s1 = getLayerName(j);
                if(s1 != null)
                {
                    String s2 = modifyFileNameExt(s1);
                    v91_saveLayerToMarkupDataSet(j, s, s2, s2, tccomponentdataset);
                }
            }

    }

    /**
     * Removes the layers and deletes their files from the dataset's working directory.
     */
    public void removeAllMarkupLayerFromViewer(String s, TCComponentDataset tccomponentdataset)
    {
        String s1 = creatMarkupFileWorkingDir(s, tccomponentdataset);
        removeAllMarkupLayers(s1);
    }

    public void removeAllMarkupLayerFromViewer(String s)
    {
        removeAllMarkupLayers(s);
    }

    /**
     * A null dataset returns s unchanged, without a trailing separator; otherwise a directory
     * named after the dataset's object string is created if missing, marked for deletion on exit
     * and returned with a trailing separator. A failed mkdir is only logged.
     */
    public static String creatMarkupFileWorkingDir(String s, TCComponentDataset dataset)
    {
        if(dataset == null)
            return s;
        String s1 = s + File.separator + dataset.getObjectString();
         Assert.isTrue(FileUtility.isValidPathString(s1), Registry.getRegistry(FileUtility.class).getString(FileUtility.getInvalidPathMessage()) + " - " + s1);
         File file = new File(s1);
         if(!file.exists())
         {
             file.mkdir();
             file.deleteOnExit();
         }
         if(!file.isDirectory())
         {
             if(logger.isDebugEnabled())
                logger.debug(" Can not create a subDirector for " + s1);
         }
        return s1 + File.separator;
    }

    /**
     * Pads single digits with a leading zero: 7 becomes 07, 12 stays 12.
     */
    private static String sanitizeNumberForName(int i)
    {
        if(i < 10)
            return "0" + Integer.toString(i);
        else
            return Integer.toString(i);
    }

    /**
     * Builds year, month, day, a dash, then hour, minute and second, each padded to two digits;
     * Calendar months count from 0, so 1 is added.
     */
    private static String newTempDirectoreName()
    {
        Calendar calendar = Calendar.getInstance();
         int i = calendar.get(1);
         int j = calendar.get(2) + 1;
         int k = calendar.get(5);
         int l = calendar.get(11);
         int i1 = calendar.get(12);
         int j1 = calendar.get(13);
        return sanitizeNumberForName(i) + sanitizeNumberForName(j) + sanitizeNumberForName(k) + "-" + sanitizeNumberForName(l) + sanitizeNumberForName(i1) + sanitizeNumberForName(j1);
    }

    /**
     * Creates a fresh time-stamped directory under s and returns it with a trailing separator;
     * failure to create it is only logged.
     */
    public static String creatMarkupFileWorkingDir(String s)
    {
        String s1 = s + File.separator + newTempDirectoreName();
         Assert.isTrue(FileUtility.isValidPathString(s1), Registry.getRegistry(FileUtility.class).getString(FileUtility.getInvalidPathMessage()) + " - " + s1);
         File file = new File(s1);
         if(!file.exists())
         {
             file.mkdir();
            file.deleteOnExit();
         }
         if(!file.isDirectory())
         {
             if(logger.isDebugEnabled())
                logger.debug(" Can not create a subDirector for " + s1);
         }
        return s1 + File.separator;
    }

    public boolean getLayerVisibility(int i)
    {
        return viewer3d.getLayerVisibility(i);
    }

    /**
     * Null while no markup component is held.
     */
    public String[] getPartsWithAnchoredMarkups()
    {
         String as[] = null;
        if(markup3d != null)
            as = markup3d.getPartsWithAnchoredMarkups();
        return as;
    }

    /**
     * Six planes of four floats each, filled by the bean.
     */
    public float[][] getViewFrustum()
    {
        float af[][] = new float[6][4];
        viewer3d.getViewFrustum(af);
        return af;
    }

    /**
     * Queued; tree 12 is shown only when constraints are enabled and the tree is visible, and
     * trees 1 and 2 follow the flag.
     */
    public void setTreePanelVisible(boolean vtreeVisible)
    {
    	Utilities.invokeLater(new Runnable()
		{
			@Override
			public void run()
			{
				if(viewer3d != null)
				{
					treeVisible = vtreeVisible;
					viewer3d.showTree(1, vtreeVisible);
					viewer3d.showTree(2, vtreeVisible);
					boolean temp = m_constraintEnabled & vtreeVisible;
					viewer3d.showTree(12, temp);
					viewer3d.showTree(1, vtreeVisible);
				}
			}
		});
    }

    /**
     * Queued; flips tree 2 from whatever the bean reports when the task runs.
     */
    public void togglePMITree()
    {
    	Utilities.invokeLater(new Runnable()
		{
			@Override
			public void run()
			{
				boolean currentPMITreeVisbility = viewer3d.getShowTree(2);
				currentPMITreeVisbility = !currentPMITreeVisbility;
				viewer3d.showTree(2, currentPMITreeVisbility);
			}
		});
    }

    /**
     * Returns the last stored flag, not the bean's state.
     */
    public boolean getTreePanelVisible()
    {
        return treeVisible;
    }

    public void setPreferenceService(TCPreferenceService tcpreferenceservice)
    {
    }

    public void exportProductView(String s)
    {
        viewer3d.exportProductView(s, true);
    }

    /**
     * Merges on the Swing event thread, directly or queued, and forces a redraw so the merged
     * content shows.
     */
    public void mergeProductView(final String pVFName, final String scopeList[])
    {
        if(SwingUtilities.isEventDispatchThread())
        {
            viewer3d.mergeProductView(pVFName, scopeList);
            viewer3d.forceRedraw();
        } else
        {
            SwingUtilities.invokeLater(new Runnable() {

                @Override
				public void run()
                {
                    viewer3d.mergeProductView(pVFName, scopeList);
                    viewer3d.forceRedraw();
                }

            }
);
        }
    }

    /**
     * Passes the two names on to setJtPropName; originOff is not used, and failures are only
     * printed.
     */
    public void replaceJTxWithAbsOccUIDString(String partName, 
            String planeFeaturePartName, int originOff)
    {
    	try{
    		if(viewer3d != null)
    		{
    			viewer3d.setJtPropName(partName, planeFeaturePartName);
    		}
    	}
    	catch(Exception e)
    	{
    		e.printStackTrace();
    	}
        
    }

    public void setJtPropName(String s, String s1)
    {
        viewer3d.setJtPropName(s, s1);
    }

    public void setJtPropName(int i, String s)
    {
        viewer3d.setJtPropName(i, s);
    }

    /**
     * Only on win32; queued, with file errors posted through MessageBox.
     */
    public void setGeomAssetFile(final String geoFile)
    {
		if(!unix)
		{
			Utilities.invokeLater(new Runnable()
			{
				@Override
				public void run()
				{
					try
					{
						viewer3d.openFile(geoFile);
					}
					catch(NullPointerException e)
					{
					}
					catch(InvalidFilenameException iffe)
					{
						MessageBox.post(iffe);
					}
					catch(FileNotFoundException fnfe)
					{
						MessageBox.post(fnfe);
					}
					catch(InvalidFileFormatException iffe2)
					{
						MessageBox.post(iffe2);
					}
					catch(ClassCastException cce)
					{
						MessageBox.post(cce);
					}
					catch(KeyException tnae)
					{
						tnae.printStackTrace();
					}
					catch(Exception e)
					{
						e.printStackTrace();
					}
				}
			});
		}
    }

    /**
     * Only on win32; waits delayMarkupLayerTime afterwards so the viewer can finish.
     */
    public void createGeomAsset(String fullGeomFileName, boolean parsing, int geomNum)
    {
    	if(!unix)
    	{
    		viewer3d.createGeomAsset(fullGeomFileName, parsing, geomNum);
    		try
    		{
    			Thread.sleep(delayMarkupLayerTime);
    		}
    		catch(Exception e)
    		{
    			if(logger.isDebugEnabled())
    		                logger.debug("Timing Error - When creating VPL file" + fullGeomFileName, e);
    		}
    	}
    }

    /**
     * Downloads every 3DMarkup file of the dataset into its working directory and queues each for
     * loading. Since both the load and the visibility step are queued, every layer's visibility is
     * set after its own load. Dataset errors are only printed.
     */
    public void v91_loadAllMarkupLayer(String s, TCComponentDataset dataset, boolean flag)
    {
        try
        {
            if(dataset.getFileNames("3DMarkup").length > 0)
            {
                File afile[] = dataset.getFiles("3DMarkup", creatMarkupFileWorkingDir(s, dataset));
                File afile1[];
                int j = (afile1 = afile).length;
                for(int i = 0; i < j; i++)
                {
                	File file = afile1[i];
                    loadLayerFile3D(file.getAbsoluteFile().getAbsolutePath());
                    // Queued after the load so the loaded layer is active when visibility is set.
                    Utilities.invokeLater(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            int k = getLayerIndex(getActiveLayer());
                            setLayerVisibility(k, flag);
                            if(logger.isDebugEnabled())
                                logger.debug("loading Layer : " + k);
                        }
                    });
                }

            }
        }
        catch(TCException e)
        {
        	Debug.printStackTrace(e);
        }
    }

    /**
     * Saves every layer, dirty or not, unlike v91_saveAllModifiedMarkupLayers.
     */
    public void v91_saveAllMarkupLayers(String s, TCComponentDataset tccomponentdataset)
    {
        int i = getNumberOfLayers();
        for(int j = 0; j < i; j++)
        {
            String s1 = getLayerName(j);
            if(s1 != null)
            {
                String s2 = modifyFileNameExt(s1);
                v91_saveLayerToMarkupDataSet(j, s, s2, s2, tccomponentdataset);
            }
        }

    }

    public Vector getMotionLoadListeners()
    {
        return motionLoadListeners;
    }

    /**
     * Each listener gets a Motion Load action event, and after each one the VTR toggle is set
     * selected.
     */
    private void fireMotionLoadEvent()
    {
        Enumeration enumeration = motionLoadListeners.elements();
         ActionEvent actionevent = null;
        for(; enumeration.hasMoreElements(); motionVTRBnt.setSelected(true))
        {
            ActionListener actionlistener = (ActionListener)enumeration.nextElement();
            actionlistener.actionPerformed(new ActionEvent(this, 0, "Motion Load"));
        }

    }

    /**
     * The event source must be a JToggleButton; each listener gets VTR ON or OFF depending on
     * whether it is selected.
     */
    private void fireMotionVTREvent(ActionEvent e)
    {
        Enumeration enumeration = motionLoadListeners.elements();
         ActionEvent actionevent = null;
         JToggleButton jtogglebutton = (JToggleButton)e.getSource();
        for(; enumeration.hasMoreElements();)
        {
            ActionListener actionlistener = (ActionListener)enumeration.nextElement();
            if(jtogglebutton.isSelected())
            {
                actionlistener.actionPerformed(new ActionEvent(this, 0, "Motion VTR ON"));
            } else
            {
                actionlistener.actionPerformed(new ActionEvent(this, 0, "Motion VTR OFF"));
            }
        }

    }

    void motionLoadBnt_actionPerformed(ActionEvent actionevent)
    {
        fireMotionLoadEvent();
    }

    void motionVTRBnt_actionPerformed(ActionEvent actionevent)
    {
        fireMotionVTREvent(actionevent);
    }

    public void setMotionEnabled(boolean flag)
    {
    }

    public boolean isMotionEnabled()
    {
        return isMotionEnabled;
    }

    /**
     * Icon from the registry key with .ICON appended, falling back to defaultaction.ICON; tooltip
     * from the .TIP key or none, with 2-pixel margins.
     */
    public JButton createToolBarButton(String s)
    {
         ImageIcon icon = null;
        String s1;
         s1 = s + ".ICON";
         icon = Registry.getRegistry(this).getImageIcon(s1);
         if(icon == null)
            icon = Registry.getRegistry(this).getImageIcon("defaultaction.ICON");
         String s2 = Registry.getRegistry(this).getString(s + ".TIP", null);
         JButton ibutton = new iButton(icon);
        ibutton.setToolTipText(s2);
        ibutton.setMargin(new Insets(2, 2, 2, 2));
        return ibutton;
    }

   /**
    * Task run by {@link #executeListenerTask(ListenerTask)}; the registered listeners
    * are restored to their previous state once the task has run.
    */
   public abstract class ListenerTask
      {
      /**
       * Optional payload for subclasses, set by the one-argument constructor.
       */
      protected Object userObject = null;

      public ListenerTask()
      {
      }

      public ListenerTask(Object userObject)
      {
         this.userObject = userObject;
      }

      /**
       * Hooks around executeTask; postExecute is skipped if executeTask throws, while the listener
       * restore in executeListenerTask still runs.
       */
      public void preExecute()
      {
      }

      public abstract void executeTask();

      public void postExecute()
      {
      }
      }


   
   /**
    * Same registry lookups as createToolBarButton, with 3-pixel margins.
    */
   public JToggleButton createToolBarToggleButton(String idenifier)
   {
        String iconName = idenifier + ".ICON";
        ImageIcon icon = Registry.getRegistry(this).getImageIcon(iconName);
        if(icon == null)
            icon = Registry.getRegistry(this).getImageIcon("defaultaction.ICON");
        String strToolTip = Registry.getRegistry(this).getString(idenifier + ".TIP", null);
        JToggleButton button = new iToggleButton(icon);
        button.setToolTipText(strToolTip);
        button.setMargin(new Insets(3, 3, 3, 3));
        return button;
   }
   
   
   public boolean isDetachableByReparent()
       {
       return false;
       }
   
   public void outputSceneGraph(String s)
   {
      viewer3d.outputSceneGraph(s);
   }
   
   public Compare3D getCompare3D()
   {
      return viewer3d.getCompare3D();
   }
   
   public Outline getOutline()
   {
      return viewer3d.getOutline();
   }
   
   public void setTCToolbarButtonVisible(int i, boolean flag)
   {
      TCEngineering tcengineering = null;
      tcengineering = viewer3d.getTCEngineering();
      if(tcengineering != null)
         tcengineering.setButtonVisibleByID(i, flag);
   }
   
   /**
    * Sets the static flag read by the next TViewer constructor and returns it; the part-viewer
    * toolbar set takes precedence over the snapshot set.
    */
   public static boolean isNavigatorViewer(boolean flag)
   {
      isPartViewer = flag;
      return isPartViewer;
   }
   
   /**
    * Static; consumed and cleared by the next TViewer constructor unless isNavigatorViewer was
    * also set.
    */
   public static void set3DSnapshotViewer(boolean flag)
   {
      isSnapshotViewer = flag;
   }
   
   /**
    * Full toolbar set used for structure viewers, the default when neither static flag is set.
    */
   private static Vector get3DTbarsStructureViewer()
      {
       Vector svTbarsList;
      svTbarsList = new Vector();
      svTbarsList.add(ToolbarBase.ID_3D_Part_Manipulation);
      svTbarsList.add(ToolbarBase.ID_TCPrinting);
      svTbarsList.add(ToolbarBase.ID_3D_GDT_Markup);
      svTbarsList.add(ToolbarBase.ID_3D_Manipulators);
      svTbarsList.add(ToolbarBase.ID_3D_Clearance);
      svTbarsList.add(ToolbarBase.ID_3D_Movie_Capture);
      svTbarsList.add(ToolbarBase.ID_Printing);
      svTbarsList.add(ToolbarBase.ID_3D_Selection_Filter);
      svTbarsList.add(ToolbarBase.ID_3D_Thrustline_Editor);
      svTbarsList.add(ToolbarBase.ID_3D_Viewer_Extended);
      svTbarsList.add(ToolbarBase.ID_3D_Navigation);
      svTbarsList.add(ToolbarBase.ID_3D_Visibility);
      svTbarsList.add(ToolbarBase.ID_3D_Section);
      svTbarsList.add(ToolbarBase.ID_3D_Coordinate_System);
      svTbarsList.add(ToolbarBase.ID_3D_Appearance);
      svTbarsList.add(ToolbarBase.ID_3D_Alignment);
      svTbarsList.add(ToolbarBase.ID_3D_PMI);
      svTbarsList.add(ToolbarBase.ID_3D_Standard_Views);
      svTbarsList.add(ToolbarBase.ID_3D_Measurement);
      svTbarsList.add(ToolbarBase.ID_3D_Markup );
      svTbarsList.add(ToolbarBase.ID_3D_Comparison);
      svTbarsList.add(ToolbarBase.ID_3D_Display_Modes);      
      svTbarsList.add(ToolbarBase.ID_3D_Constraints);
      svTbarsList.add(ToolbarBase.ID_3D_Visual_Report);
      return svTbarsList;
      }
   
   
   /**
    * Failures are swallowed.
    */
   public void addNGIDData(String sPartName, int pkey, String id, String sNGID)
   {
	    try
	    {
		    viewer3d.addNGIDData(sPartName, pkey, id, sNGID );
	    }
	    catch(Exception e)
	    {
	    	// do nothing
	    }
   }
   
   public void addOccNGIDData(String sPartName, int pkey, String id)
   {
	    try
	    {
	    	viewer3d.addNGIDData(sPartName, pkey, id);
	    }
	    catch(Exception e)
	    {
	    	// do nothing
	    }
   }
   
   ////////////////////////////////////////////////////////////////
   ////////////[BEGIN]Clearance API's/////////////////////
   ///////////////////////////////////////////////////////////////
   public void toggleResultsWindowVisible()
   {
      // Does nothing without the clearance component.
      if(null!=clearance)
      {
    	  clearance.toggleResultsWindowVisible();
      }
   }
   
   public boolean isResultsWindowVisible()
   {
      return false;
   }
   ////////////////////////////////////////////////////////////////
   ////////////[END]Clearance API's/////////////////////
   ///////////////////////////////////////////////////////////////
   public void displayJTProperties(String FullPartName)
   {
      // A null name is ignored.
      if(FullPartName!=null)
         viewer3d.displayPropertiesDialog(FullPartName);
   }

   /**
    * True only for a part found by name (key not 0) that has children; failures give false.
    */
   public boolean isAssemblyNode(String PartName)
   {
     boolean retVal=false;
     try
     {
        if(PartName!=null)
        {
           int key = viewer3d.findPart(PartName);		   
           if(key!=0)
           {
              int numChildren = viewer3d.getNumChildren(key);
              if(numChildren>0)
                 retVal= true;
           }
         }
     }
     catch(Exception e)
     {
         retVal= false;
     }
   return retVal;
   }
   
   /**
    * Null for a null name, for a part without children and on any failure; otherwise the viewer
    * names of the direct children in key order.
    */
   protected String [] getChildrenNames(String PartName)
   {
     String [] nameArray=null;
     try
     {
        if(PartName!=null)
        {
           int key = viewer3d.findPart(PartName);
           int [] ChildKeys=viewer3d.getChildren(key);
           if(ChildKeys==null)
              return nameArray;
           nameArray = new String[ChildKeys.length];
           for(int i=0;i<ChildKeys.length;i++)
           {
              nameArray[i]=viewer3d.findPartName(ChildKeys[i]);
           }
         }
     }
     catch(Exception e)
     {
           nameArray=null;
     }
     return nameArray;
   }
   /**
    * Appends to the caller's list with the extended flag false.
    */
   public void getAllChildrenNames(String PartName, ArrayList<String> PartNames)
   {
     getAllChildrenNamesExt(PartName, false, PartNames);
   }
   /**
    * Failures count as not hidden.
    */
   public boolean isSideCarJT(String PartName)
   {
   try
   {
    return viewer3d.isHiddenSupplementalRep(PartName);
   }
   catch(Exception e)
   {
    return false;
   }
	
   }

   /***********************************************************************************
   * [BEGIN] ADIT support
   *****************/
   public void SetActiveRefSetByName(String sPartName, String sRefSetName)
   {
       // Draws at once so the new reference set shows.
       viewer3d.setActiveRefSetByName(sPartName,sRefSetName);
       viewer3d.draw(true);
   }
   public String[] GetPartRefSets(String sPartName)
   {
       return viewer3d.getPartRefSets(sPartName);
   }

   public String getRefSetInUse(String sPartName)
   {
	   return viewer3d.getActiveRefSet(sPartName);	   
   }
   
   public void SetRefSetLoadOrder(String [] sPartNames)
   {
       viewer3d.setRefSetLoadOrder(sPartNames);
   }
   
   /** ADIT support [END]
   /****************************************************************/
   
   /** For Clearance support		********[BEGIN]*****************************
     * 
     * @return double unit conversion factor of viewer	
   /****************************************************************/
   public double getViewerUnitsConversionFactor()
   {
	   // Turns the bean's model unit code into a factor, with the usual fallbacks for unknown
	   // codes.
	   return getFactorFromUnit(viewer3d.getModelUnits());
   }
   /** For Clearance support		********[END]*****************************/


   // Methods to support seek functionality
   public void seek() {
	   // currentMousePoint is null until setMouseHoverPosition has been called.
	   viewer3d.seek(currentMousePoint);
   }
   
   /**
    * Stores and returns a point built from nodeRow and x in that order.
    */
   public Point setMouseHoverPosition(int nodeRow, int x) {
      currentMousePoint = new Point(nodeRow,x);
	  return currentMousePoint;
   }
   /**This method adds or removes the named nativegui toolbar on the viewer based on visibility yes or no
    * @param visibility
    * @param toolBarName
    */
   public void setToolbarVisibility(java.lang.String toolBarName, boolean visibility)
   {
	   // The toolbar is also taken out of the context menu, whatever visibility was requested.
	   if(viewer3d!=null)
	   {
		   viewer3d.setToolbarVisibility(toolBarName, visibility);
		   viewer3d.removeToolbarFromContextMenu(toolBarName);
	   }
   }
   
	/**
	 * Acts only when the bean is showing and not already the focus owner; the focus request is
	 * queued.
	 */
	@Override
	public void setViewInFocus() {
		if (viewer3d != null && !(viewer3d.isFocusOwner())
				&& viewer3d.isShowing()) {
			
	        Utilities.invokeLater(new Runnable(){
	            @Override
	            public void run()
	            {
			viewer3d.setViewInFocus();
	            }
	        });
	
		}
	}

	public boolean isViewInFocus() {
		if (viewer3d != null) {
			return viewer3d.isViewInFocus();
		}
		return false;

	}
	/**
	 * Queued through Utilities.invokeLater; null-safe.
	 */
	@Override
	public void deActivateViewInFocus() {
		if (viewer3d != null) {
            Utilities.invokeLater(new Runnable(){
                @Override
                public void run()
                {
    				viewer3d.DeactivateViewInFocus();
                }
            });
		}
		
	}
    /**
     * Add a custom listener to provide it with callback notifications
     * @param listenerType Listener type
     *         This value should be one of the values of the JTViewer.ListenerType enum
     * @param listener More generic parameter because of several different listener types
     *         This parameter should be a concrete listener class
     * @return True if the listener was added successfully.  False if the listener could not be added
     */
    public boolean addListener(ListenerType listenerType, Object listener)
    {
        // Finds or creates the wrapper for the type and hands it the object; fails with an error
        // log when the type's listener class could not be resolved or the object is not an
        // instance of it. Adding an object already held still counts as success.
        boolean succeeded = false;
        ViewerListener vl = getViewerListener(listenerType);
        if (vl != null)
        {
            succeeded = vl.add(listener);
        }
        if (!succeeded)
        {
            logger.error("Failed to add listener (type: " + listenerType.toString() + ") using the following object: " + listener);
        }
        return succeeded;
    }
    /**
     * Remove a custom listener so it no longer receives callback notifications
     * @param listenerType Listener type
     *         This value should be one of the values of the JTViewer.ListenerType enum
     * @param listener More generic parameter because of several different listener types
     *         This parameter should be a concrete listener class
     * @return True if the listener was removed successfully.  False if the listener could not be removed
     */
    public boolean removeListener(ListenerType listenerType, Object listener)
    {
        // Same rules as addListener; removing an object that was never added still counts as
        // success when its class matches.
        boolean succeeded = false;
        ViewerListener vl = getViewerListener(listenerType);
        if (vl != null)
        {
            succeeded = vl.remove(listener);
        }
        if (!succeeded)
        {
            logger.error("Failed to remove listener (type: " + listenerType.toString() + ") using the following object: " + listener);
        }
        return succeeded;
    }
    /**
     * Enables or disables callback notifications to the listener
     * @param listenerType Listener type
     *         This value should be one of the values of the JTViewer.ListenerType enum
     * @param enable Enable state as true to enable the listener, false to disable the listener
     * @return True if the listener could be enabled.  False if the listener could not be found
     */
    public boolean enableListener(ListenerType listenerType, boolean enable)
    {
        // Before the viewer is ready this returns true but changes nothing, because the wrapper
        // only acts once ready.
        ViewerListener vl = getViewerListener(listenerType);
        if (vl != null)
        {
            return vl.enableListener(enable);
        }
        return false;
    }
    /**
     * Provides the enabled state of the listener
     * @param listenerType Listener type
     *         This value should be one of the values of the JTViewer.ListenerType enum
     * @return Enabled state true if the listener is enabled.  False if the listener is not enabled or could not be found.  
     */
    public boolean isListenerEnabled(ListenerType listenerType)
    {
        ViewerListener vl = getViewerListener(listenerType);
        if (vl != null)
        {
            return vl.isEnabled();
        }
        return false;
    }
    /**
     * Enables or disables callback notifications for the listeners of all the listener types
     *   in the specified array.
     * @param listenerList Array of listener types
     * @param enable Enable state as true to enable the listeners, false to disable them
     * @return True if all the listeners could be enabled.  False if a listener could not be found or one or more listeners could not be enabled
     */
    public boolean enableListeners(ListenerType[] listenerList, boolean enable)
    {
        // Every type is tried even after a failure; any unresolved type or failed add or remove
        // makes the result false.
        boolean succeeded = true;
        if (listenerList != null)
        {
            synchronized (registeredListeners)
            {
                for (ListenerType listenerType : listenerList)
                {
                    ViewerListener vl = getViewerListener(listenerType);
                    if (vl != null)
                    {
                        if (!vl.enableListener(enable))
                        {
                            succeeded = false;
                        }
                    }
                    else
                    {
                        succeeded = false;
                    }                        
                }
            }
        }
        return succeeded;
    }
    /**
     * Enables or disables callback notifications for the listeners of all supported listener types.  
     * @param enable Enable state as true to enable all of the listeners, false to disable them all
     * @return True if all listeners were enabled.  False if ones or more listeners were not enabled
     */
    public boolean enableAllListeners(boolean enable)
    {
        // Creates a wrapper for every resolvable type as a side effect.
        return enableListeners(ListenerType.values(), enable);
    }

   private ViewerListener getViewerListener(ListenerType listenerType)
   {
      // Null when the type's class could not be resolved; the wrapper is created under the
      // registeredListeners lock, so each type gets exactly one.
      ViewerListener listener = null;
      // Get listener class
      Viewer3DListenerMethods listenerMethods = lookupListenerMethods(listenerType);
      Class<?> listenerClass = null;
      if (listenerMethods != null)
      {
         listenerClass = listenerMethods.getListenerClass();
      }
      if (listenerClass != null)
      {
         synchronized (registeredListeners)
         {
            // Lookup viewer listener
            listener = registeredListeners.get(listenerType);
            if (listener == null)
            {
               // Create viewer listener if it does not yet exist.
               listener = new ViewerListener(listenerMethods);
               registeredListeners.put(listenerType, listener);
            }
         }
      }
      return listener;
   }

   /**
    * Synchronised on this, so the map is built and bound by one thread at a time.
    */
   private synchronized Viewer3DListenerMethods lookupListenerMethods(ListenerType listenerType)
   {
      // Initialize the listener map if necessary
      initializeListenerMap();
      // Provide the registered listener methods for the specified listenerType
      return (listenerClasses != null) ? listenerClasses.get(listenerType): null; 
   }

   // @formatter:off
   // Load the listener classes if necessary
   private void buildListenerMap()
   {
      // Only build it once
      if (listenerClasses == null)
      {
         // Adds an entry for every enum constant; a class that cannot be loaded is logged and left
         // out, so addListener for that type fails. Example: PartsSelectedListener resolves to the
         // class of that simple name in Viewer3D's package, with methods addPartsSelectedListener
         // and removePartsSelectedListener.
         listenerClasses = new HashMap<JTViewer.ListenerType, Viewer3DListenerMethods>(ListenerType.values().length);
         for (ListenerType listenerType : ListenerType.values())
         {
            // Get each listener class from the viewer and create a wrapper for each listener
            if (listenerType == ListenerType.MouseListener)
            {
               listenerClasses.put(ListenerType.MouseListener, new Viewer3DListenerMethods(MouseListener.class, "addMouseListener", "removeMouseListener"));
            }
            else if (listenerType == ListenerType.OutlineSavedListener)
            {
               listenerClasses.put(ListenerType.OutlineSavedListener, new Viewer3DListenerMethods(OutlineSavedListener.class, "addOutlineSavedListener", "removeOutlineSavedListener"));
            }
            else
            {
               String viewerClassName = Viewer3D.class.getName();
               // The prefix keeps the trailing dot, so appending the simple name gives a full
               // class name.
               String listenerClassNamePrefix = viewerClassName.substring(0, viewerClassName.lastIndexOf('.') + 1);
               String listenerClassSimpleName = listenerType.name();
               String listenerClassName = listenerClassNamePrefix + listenerClassSimpleName;
               try
               {
                  // Use reflection to obtain the Class instance
                  Class<?> listenerClass = Class.forName(listenerClassName);
                  // Cache the listener method wrapper for future use
                  listenerClasses.put(listenerType, 
                                      new Viewer3DListenerMethods(listenerClass, 
                                                                  "add" + listenerClassSimpleName, 
                                                                  "remove" + listenerClassSimpleName));
               }
               catch (Exception e)
               {
                  logger.error("Unable the lookup the listener class for: " + listenerClassSimpleName, e);
               }
            }
         }
      }
   }
   // @formatter:on
   
   private void initializeListenerMap()
   {
      // Binding waits until viewer3d exists; before that, the map is built but left unbound and a
      // later lookup tries again. Wrappers created meanwhile share these method objects, so they
      // work once binding happens. OutlineSavedListener binds to the outline component instead of
      // the bean.
      buildListenerMap();
      if (listenerClasses != null && !listenerMethodsInitialized && (viewer3d != null))
      {
         for (ListenerType type : listenerClasses.keySet())
         {
            Viewer3DListenerMethods listenerMethods = listenerClasses.get(type);
            if (type == ListenerType.OutlineSavedListener)
            {
               listenerMethods.initialize(viewer3d.getOutline());
            }
            else
            {
               listenerMethods.initialize(viewer3d);
            }
         }
         listenerMethodsInitialized = true;
      }
   }
   public static ListenerType[] getSupportedListenerTypes()
   {
      return ListenerType.values();
   }
   
   /**
    * Snapshots every wrapper's set, runs the task, then restores the snapshot: listeners added
    * during the task are removed, removed ones are added back and each type's enabled state is
    * reset. Returns true only when all three task phases completed; an exception from the task
    * still propagates after the restore.
    */
   public boolean executeListenerTask(ListenerTask task)
   {
      boolean succeeded = false;      
      if (task != null)
      {
         Map<ListenerType, ViewerListener> listeners = new HashMap<JTViewer.ListenerType, JTViewer.ViewerListener>();
         synchronized (registeredListeners)      
         {
            for (ListenerType type : registeredListeners.keySet())
            {
               // The clone copies the set, so changes made during the task do not reach the
               // snapshot.
               listeners.put(type, (ViewerListener)registeredListeners.get(type).clone());
            }            
         }   
         try
         {
            task.preExecute();
            task.executeTask();
            task.postExecute();
            succeeded = true;
         }
         finally
         {
            synchronized (registeredListeners)      
            {
               for (ListenerType type : getSupportedListenerTypes())
               {
                  // Remove listeners not in the clone map
                  if (registeredListeners.containsKey(type))
                  {
                     // getAll returns a copied array, so removeListener can change the set while
                     // this loop runs.
                     for (Object listener : registeredListeners.get(type).getAll())
                     {
                        // Remove listener if not in the clone version of the map
                        if (!listeners.containsKey(type) || !listeners.get(type).contains(listener))
                        {
                           removeListener(type, listener);
                        }
                     }
                  }
                  // Add anything in the clone map that is not in the active map
                  if (listeners.containsKey(type))
                  {
                     ViewerListener listener = listeners.get(type);
                     for (Object clonedListener : listener.getAll())
                     {
                        // Add listener if not in the active map
                        if (!registeredListeners.containsKey(type) || !registeredListeners.get(type).contains(clonedListener))
                        {
                           addListener(type, clonedListener);
                        }
                     }
                     // Restores the enabled state the type had before the task.
                     enableListener(type, listener.isEnabled());
                  }
               }                            
            }
         }
      }
      return succeeded;
   }

    public boolean applyProductConfig(int lcRuleId[], String keyedRuleIds[],boolean showConfig)
    {
        return false;
    }

    public int captureProductConfig(String captureName[])
    {
        return -1;
    }

	/**
	 * The bean argument is not used; the structure-viewer set minus comparison, motion and
	 * visual-report toolbars goes to VisView's filter.
	 */
	public static void hideToolbarForCompare(Viewer3DBean view3D)
	{
        Vector vector = get3DTbarsStructureViewer();
        vector.remove(ToolbarBase.ID_3D_Comparison);
        vector.remove(ToolbarBase.ID_MotionDocMgr);
        vector.remove(ToolbarBase.ID_3D_Visual_Report);
        VisView.setToolbarFilterGroup(vector);		
	}	
	/**
	 * Toolbar set for snapshot viewers, applied when set3DSnapshotViewer was set before
	 * construction.
	 */
	public static Vector getToolbarsFor3DSnapshotViewer()
    {
        Vector vToolbars;
        vToolbars = new Vector();                 
        vToolbars.add(ToolbarBase.ID_Printing);
        vToolbars.add(ToolbarBase.ID_3D_Selection_Filter);
        vToolbars.add(ToolbarBase.ID_3D_Navigation);
        vToolbars.add(ToolbarBase.ID_3D_Section);
        vToolbars.add(ToolbarBase.ID_3D_PMI);
        vToolbars.add(ToolbarBase.ID_3D_Standard_Views);
        vToolbars.add(ToolbarBase.ID_3D_Measurement);
        vToolbars.add(ToolbarBase.ID_3D_Movie_Capture);
        vToolbars.add(ToolbarBase.ID_3D_Coordinate_System);
        vToolbars.add(ToolbarBase.ID_3D_Appearance);
        vToolbars.add(ToolbarBase.ID_3D_Alignment);
        vToolbars.add(ToolbarBase.ID_3D_Display_Modes);        
        return vToolbars;
    }
	
	public int getAutoDrawPolicy()
	{
		return viewer3d.getAutoDrawPolicy();
	}

	public void setAutoDrawPolicy(int iPolicy)
	{
		viewer3d.setAutoDrawPolicy(iPolicy);
	}
	/**
	 * Paired with endBatchLoad; startGroup and endGroup call them.
	 */
	public void startBatchLoad()
	{
		viewer3d.startBatchLoad();
	}

	public void endBatchLoad()
	{
		viewer3d.endBatchLoad();
	}
   public Viewer3DBean getViewer3DBean()
      {
      return viewer3d;
      }
   /**
    * Unlike getSelectedPartsCenterPoint, names come straight from the viewer, not from the
    * sub-solid map; null without a bean or selection.
    */
   public double[] getSelectedPartsBoundingBox() 
   {
       double[] ret = null;
       if(null!=viewer3d)
	   {
    	   int selectedPartKeys[] = viewer3d.getSelectedPartKeys();
    	   if ( null!=selectedPartKeys)
    	   {
    		   String partsNames[]= new String[selectedPartKeys.length];
    		   for (int i=0;i<partsNames.length; i++)
    		   {
    			   partsNames[i] =viewer3d.findPartName(selectedPartKeys[i]);
    		   }
    		   ret = getPartsBoundingBox(partsNames);
    	   }
	   }
	   return ret;	   
   }

   /**
    * -1 without a bean.
    */
   public int createVolumeManipulators(float ftData1[], float ftData2[]) 
   {
	   int result = -1;
	   if ( null!=viewer3d)
	   {
		   result = viewer3d.createVolumeManipulator(ftData1, ftData2);
	   }
	   return result;
   }
   public void deleteVolumeManipulator(int manipulatorKey)
   {
	   if( viewer3d!= null)
	   {
		   viewer3d.deleteVolumeManipulator(manipulatorKey);
	   }
   }   
    public void setVolumeManipulatorTransform(int manipulatorKey, float[] ftPosition, float ftOrientation[])
    {
		if( viewer3d!= null)
		{
			viewer3d.setVolumeManipulatorTransform(manipulatorKey, ftPosition, ftOrientation);
		}
    }

    public void setFaceHighlight(int faceTagHit, boolean flag, int i)
    {
		if( viewer3d!= null)
		{
			viewer3d.SetFaceHighlight(faceTagHit, flag, i);
		}
    }
    
    /**
     * Null without a bean.
     */
    public Map<float[],float[]> getVolumeManipulatorTransform(int i){
		if( viewer3d!= null)
		{
			return viewer3d.getVolumeManipulatorTransform(i);
		}
    	return null;
    }

	public void setManipulatorVisible(int i, boolean flag)
	{
		if(viewer3d!=null)
		{
			viewer3d.setManipulatorVisible(i,flag);
		}
	}
	public void setManipulatorBoxVisible(int i, boolean flag)
	{
		if(viewer3d!=null)
		{
			viewer3d.setManipulatorBoxVisible(i,flag);
		}
	}

	/**
	 * Reports the file-open state, not the ready flag used by waitUntilReady.
	 */
	public boolean isViewerReady()
	{
		return m_isViewerReady;
	}
	
	
    /**
     * Makes sure ShowLeafStructure is enabled in the viewer, effectively enabling expansion
     * of the part nodes.
     */
    public void ensureShowLeafStructure()
	{
		// if ShowLeafStructure not enabled, enable it
		if (!viewer3d.getShowLeafStructure())
		{
			viewer3d.setShowLeafStructure(true);
		}		
	}
    // Part constraint related methods---->
    /**
     * sets if constraint tree should be enabled/disabled
     */
    public void setConstraintTreeEnabled(boolean enable)
    {
    	// Read by setTreePanelVisible, so it applies on the next call there.
    	m_constraintEnabled = enable;
    }
    
	/**
	 * Returns the part node name mapped to the given DM utils object key.
	 * If no mapping exists, the name is looked up in the viewer by the key.
	 * 
	 * @param Obj_Key
	 *            object key of the part
	 * @return part node name
	 */
	public String getNameFromDMUtilsKey(int Obj_Key)
	{
		// Names recorded by the NGID creation methods win; other keys are looked up in the viewer.
		String returnValue = m_DMUtilsKeyToNameMap.get(Obj_Key);

		if (returnValue == null)
		{
			returnValue = viewer3d.findPartName(Obj_Key);
		}
		return returnValue;
	}
	
	/**
	 * Null for names never recorded, which makes callers that unbox the result fail.
	 */
	public Integer getkeyFromDMUtilsName(String s)
	{
		return m_DMUtilsNameToKeyMap.get(s);
	}
	
    /**
     * Returns whether command 8910 is pressed in this viewer, or false without a bean.
     */
    public boolean isPMIEnabled() {
		boolean isCompareMode = false;
		if(viewer3d!=null){
	    	isCompareMode = VisView.isCmdIDPressed(8910,
					viewer3d.getViewerBase(), "{4B4F77DF-41DF-11D2-9249-006097D41DAE}");
		}
		return isCompareMode;
	}
    
    /**
     * Queued execution of command 8919.
     */
    public void showPMI() {
        Utilities.invokeLater(new Runnable(){
            @Override
            public void run()
            {
                VisView.executeCmdID(8919,viewer3d.getViewerBase(), "{4B4F77DF-41DF-11D2-9249-006097D41DAE}");
            }
        });
	}
    
    /**
     * Queued execution of command 8892.
     */
    public void toggleInPMITree() {
        Utilities.invokeLater(new Runnable(){
            @Override
            public void run()
            {
		VisView.executeCmdID(8892,viewer3d.getViewerBase(), "{4B4F77DF-41DF-11D2-9249-006097D41DAE}");
            }
        });
	}
    
    /**
     * Reports whether tree 2 is shown.
     */
    public boolean isPMITreePanelEnabled(){
    	return viewer3d.getShowTree(2);

    }
    
    
    /** 
     * @param partId id of the part whose end item status needs to be changed.
     * @param value Whether part needs to be an end item node or not.   
     */
	public void setEndItem(int partId, boolean value)
	{
		viewer3d.setEndItem(partId, value);
	}
	
	/** 
	 * @param partName fullpath of the jt part node whose end item status needs to be changed.
	 * @param value Whether part needs to be an end item node or not.   
	 */	
	public void setEndItem(String partName, boolean value)
	{
    	viewer3d.setEndItem(partName, value);
	}

	/** 
	 * @param id of the part whose end item status is checked.	  
	 */	
	public boolean isEndItem(int id)
	{
		return viewer3d.isEndItem(id);
	}
	
	/** 
	 * @param partName fullpath of the jt part node whose end item status is checked.
	 */	
	public boolean isEndItem(String partName)
	{
		// A null name reports false.
		if(null!=partName)
		{
			return viewer3d.isEndItem(partName);
		}
		return false;
	}

  {
    // Instance initializer, run during construction before the constructor body; it sets these
    // tool fields and motion buttons to null.
    outline = null;
    vpCoordinateSystem = null;
    clearance = null;
    motionLoadBnt = null;
    motionVTRBnt = null;
  }

  public void setEndItemSuppressExpansion(int partID, boolean suppressExpantion)
  {
    this.viewer3d.setEndItemSuppressExpansion(partID, suppressExpantion);
  }

  public void setEndItemSuppressExpansion(String partName, boolean suppressExpantion)
  {
    this.viewer3d.setEndItemSuppressExpansion(partName, suppressExpantion);
  }

  public boolean isEndItemExpansionSuppressed(int partID)
  {
    return this.viewer3d.isEndItemExpansionSuppressed(partID);
  }

  public boolean isEndItemExpansionSuppressed(String partName)
  {
    // A null name reports false.
    if (partName != null)
    {
      return this.viewer3d.isEndItemExpansionSuppressed(partName);
    }
    else
    {
      return false;
    }
  }

  /**
   * Appends to the caller's list without clearing it and skips null or empty names; without a bean
   * or children it adds nothing.
   */
  public void getAllChildrenNamesExt(String nodeName, boolean flag, ArrayList<String> childNames)
  {
    String[] children = null;
    if (this.viewer3d != null)
    {
      children = this.viewer3d.getAllChildrenForAssemblyNodeExt(nodeName, flag);
    }
    if (children == null)
    {
      return;
    }
    for (String str : children)
    {
      if ((str == null) || (str.length() <= 0))
      {
        continue;
      }
      childNames.add(str);
    }
  }

  /**
   * Finds the PMI entity with the given accountability id whose part matches the occurrence URN,
   * then selects or deselects it. Entities with the id as a direct attribute are searched first;
   * if that search returns null, all PMI on the model are scanned for an FCF[0].accountabilityId
   * match ignoring case. Selecting is skipped when a PMI of the same type is already selected;
   * deselecting always goes through.
   */
  public void setSelectedPMI(String pmiID, String pmiOccURN, boolean selected)
  {
    if(this.viewer3d != null && pmiID != null && pmiOccURN != null)
    {
      PMIEntityObject[] pmiObjs = viewer3d.filterPMIAttrOfString("accountabilityId", pmiID);
      PMIEntityObject pmiObj = null;

      if( pmiObjs != null )
      {
        String pmiOccURN1 = "";

        // URNs are trimmed before comparing: Bracket (View) becomes Bracket, the character before
        // (View) also being dropped, and Bracket^3 becomes Bracket. Once (View) is found the URN
        // is cleared, so the ^ rule cannot override it.
        if (pmiOccURN.contains("(View)"))
        {
          pmiOccURN1 = pmiOccURN.substring(0, pmiOccURN.indexOf("(View)")-1);
          pmiOccURN = "";
        }
        if (pmiOccURN.contains("^"))
        {
          pmiOccURN1 = pmiOccURN.substring(0, pmiOccURN.indexOf("^"));
        }

        for( int i = 0; i < pmiObjs.length; i++ )
        {
          int occKey = pmiObjs[i].getOccurrenceKey();
          String partName = this.viewer3d.findPartName(occKey);
          String pmiP2OccURN = "";

          // The part name is trimmed by the same rules, so both sides compare on the same form.
          if (partName != null )
          {
            if(partName.contains("(View)"))
            {
              pmiP2OccURN = partName.substring(0, partName.indexOf("(View)")-1);
            }
            else if(partName.contains("^"))
            {
              pmiP2OccURN = partName.substring(0, partName.indexOf("^"));
            }
          }
          if( pmiOccURN1 != null && pmiOccURN1.equals(pmiP2OccURN))
          {
            pmiObj = pmiObjs[i];
            break;
          }
        }
      }
      else
      {
        PMIEntityObject[] allPMIObjs = this.viewer3d.getAllPMIOnModel();
        for (int i = 0; i < allPMIObjs.length; i++)
        {
          PMIEntityObject pmiEntity = allPMIObjs[i];

          // The fallback considers only entities without a direct accountabilityId, which the
          // first search would have found.
          if (this.viewer3d.getPMIProperties(pmiEntity, "accountabilityId").isEmpty())
          {
            Hashtable allProp = this.viewer3d.getAllPMIProperties(pmiEntity);
            if (allProp.containsKey("FCF[0].accountabilityId")) 
            {
              String accountabilityId = (String)allProp.get("FCF[0].accountabilityId");

              if (!accountabilityId.isEmpty() && accountabilityId.equalsIgnoreCase(pmiID))
              {
                String pmiOccURN1 = "";

                if (pmiOccURN.contains("(View)"))
                {
                  pmiOccURN1 = pmiOccURN.substring(0, pmiOccURN.indexOf("(View)")-1);
                  pmiOccURN = "";
                }
                if (pmiOccURN.contains("^"))
                {
                  pmiOccURN1 = pmiOccURN.substring(0, pmiOccURN.indexOf("^"));
                }

                int occKey = pmiEntity.getOccurrenceKey();
                String partName = this.viewer3d.findPartName(occKey);
                String pmiP2OccURN = "";

                if (partName != null)
                {
                  if (partName.contains("(View)"))
                  {
                    pmiP2OccURN =  partName.substring(0, partName.indexOf("(View)")-1);
                  } 
                  else if (partName.contains("^"))
                  {
                    pmiP2OccURN = partName.substring(0, partName.indexOf("^"));
                  }
                }

                if ((pmiOccURN1 != null) && (pmiOccURN1.equals(pmiP2OccURN)))
                {
                  pmiObj = pmiEntity;
                  break;
                }
              }
            }
          }
        }
      }

      if( pmiObj != null)
      {
        // Only the PMI type is compared, so any selected PMI of the same type prevents the
        // selection.
        if( selected )
        {
          PMIEntityObject[] pmiSelectedObjs = viewer3d.getSelectedPMI();

          boolean selectedFlag = false;
          PMIEntityObject selectedPMIObj = null;
          if (pmiSelectedObjs != null && pmiSelectedObjs.length > 0)
          {
            for (int i = 0; i < pmiSelectedObjs.length; i++)
            {
              selectedPMIObj = pmiSelectedObjs[i];
              if( selectedPMIObj != null && selectedPMIObj.getType() == pmiObj.getType() )
              {
                selectedFlag = true;
                break;
              }
            }
          }
          if( !selectedFlag )
            viewer3d.selectPMIEntity(pmiObj,selected);
        }
        else
          viewer3d.selectPMIEntity(pmiObj,selected);
      }
    }
  }

  /**
   * Triples the current interval, so 3000 ms becomes 9000 ms; the next startGroup resets it to
   * initialDrawInterval.
   */
  public void setToLongDrawInterval()
  {
    this.drawInterval *= 3L;
  }

  /**
   * Returns 0 when the coordinate-system component is missing.
   */
  public long createCoordinateSystemWithName(String coordName)
  {
    long id = 0L;
    if (this.vpCoordinateSystem != null) {
      id = this.vpCoordinateSystem.createCoordinateSystem();

      this.vpCoordinateSystem.setCoordinateSystemName(id, coordName);
    }
    return id;
  }

  /**
   * Acts only on ids in the component's current list, the long being boxed to Long for contains;
   * selecting records the id in cSysIdSelected, deselecting leaves it. Lookup errors are logged.
   */
  public void setCoordinateSystemSelected(long id, boolean selected)
  {
    if (this.vpCoordinateSystem != null)
      try {
        Vector vect = this.vpCoordinateSystem.getAllCoordinateSystems();

        if ((vect != null) && (vect.size() > 0))
        {
          if (vect.contains(id))
          {
            this.vpCoordinateSystem.setCoordinateSystemSelected(id, selected);
            if (selected)
            {
              setcSysIdSelected(id);
            }
          }
        }
      }
      catch (InvalidParameterException e)
      {
        Logger.getLogger(JTViewer.class).error(e.getLocalizedMessage(), e);
      }
      catch (InvalidReturnArgumentException e) {
        Logger.getLogger(JTViewer.class).error(e.getLocalizedMessage(), e);
      }
  }

  public long getcSysIdSelected()
  {
    return this.cSysIdSelected;
  }

  public void setcSysIdSelected(long selectedname)
  {
    this.cSysIdSelected = selectedname;
  }

  /**
   * Empty when the coordinate-system component is missing.
   */
  public String getCoordinateSystemName(long id)
  {
    String coordName = "";
    if (this.vpCoordinateSystem != null) {
      coordName = this.vpCoordinateSystem.getCoordinateSystemName(id);
    }

    return coordName;
  }

  public void setIDIC(String nameArg, String value)
  {
    // The key is looked up but not applied to the viewer.
    getkeyFromDMUtilsName(nameArg).intValue();
  }

  /**
   * A null name throws with a registry message; sub-solid names go by key, and the change counts
   * towards the periodic redraw.
   */
  public void restoreDefaultMaterial(String nodeName)
  {
    if (nodeName == null){
      String message = String.format(Registry.getRegistry(this).getString("JTViewer.nullParameter.MSG"),
          "restoreDefaultMaterial");
      throw new RuntimeException(message);
    }

    //Sub solid
    if (isSubSolidPartName(nodeName))
    {
      int subSolidId = getSubSolidId(nodeName);
      this.viewer3d.restoreDefaultMaterial(subSolidId);
    }
    else
    {
      this.viewer3d.restoreDefaultMaterial(nodeName);
    }

    this.checkForDraw();
  }

  /**
   * Inner panel that creates and configures the viewer bean; the outer panel adds it at its
   * centre.
   */
  private class TViewer extends JPanel {
    private boolean showing = false;

    /**
     * Sets the license level once, picks the toolbar filter from the static flags, creates the
     * bean and sets its colours, draw policy, tree and tool components. level is the license
     * selector; showTree false hides the tree through a queued call.
     */
    public TViewer(boolean showTree, int level) {
      try {
        setLayout(new BorderLayout());

        JTViewer.addViewerDefaultFeatures();

        // Level 2, 4 and 8 select standard, pro and mockup licensing; anything else, including the
        // 1 from the no-argument constructor and the default -1, selects base.
        if (!JTViewer.this.isLicenseSet) {
          switch (level) {
          case 2:
            VisView.setLicenseLevelToStandard();

            break;
          case 4:
            VisView.setLicenseLevelToPro();

            break;
          case 8:
            VisView.setLicenseLevelToMockup();

            break;
          default:
            VisView.setLicenseLevelToBase();
          }
        }

        JTViewer.this.isLicenseSet = true;

        VisView.useTCEngineeringToolbars();
        @SuppressWarnings({ "unchecked", "rawtypes" })
        Vector tbarsVector = null;

        // Static flags are read and cleared here, so each applies to one construction only.
        if (isPartViewer) {
          tbarsVector = get3DToolbarsPartViewer();
          isPartViewer = false;
          removeMotionTbar = true;
        }
        else if (isSnapshotViewer) {
          tbarsVector = getToolbarsFor3DSnapshotViewer();
          isSnapshotViewer = false;
          removeMotionTbar = true;
        }
        else {
          tbarsVector = get3DTbarsStructureViewer();
          // Every branch sets removeMotionTbar, so the motion toolbar is hidden and taken out of
          // the context menu for each viewer built here.
          removeMotionTbar = true;
        }

        VisView.setToolbarFilterGroup(tbarsVector);

        // addNotify reruns the ready sequence every time the bean is added to a container, so
        // moving the panel to a new parent repeats PrimaryViewerReady.
        JTViewer.this.viewer3d = new Viewer3DBean() {
          public void addNotify() {
            super.addNotify();

            if (JTViewer.logger.isDebugEnabled()) {
              JTViewer.logger.debug("Notified");
            }

            if (JTViewer.this.isBaseViewerReady()) {
              if (logger.isDebugEnabled())
                logger.debug(
                    "+++++++++++++++++ Base viewer ready +++++++++++++++");
            }

            JTViewer.this.PrimaryViewerReady();
          }

          public void removeNotify() {
            super.removeNotify();
          }
        };

        if (removeMotionTbar) {
          if (JTViewer.this.viewer3d != null) {
            JTViewer.this.viewer3d.setToolbarVisibility(
                ToolbarBase.ID_TCMotionDocMgr, false);
            JTViewer.this.viewer3d.removeToolbarFromContextMenu(
                ToolbarBase.ID_TCMotionDocMgr);
          }
          removeMotionTbar = false;
        }

        add(JTViewer.this.viewer3d, "Center");

        Utilities.invokeLater(new Runnable() {
          public void run() {
            // Queued colour setup: black foreground and the fixed background colour.
            JTViewer.this.viewer3d.setForeground(new Color(0));
            JTViewer.this.viewer3d.setBackground(new Color(0x427D7B));
          }
        });

        // Starting draw policy; startGroup saves and restores whatever policy is active later.
        JTViewer.this.viewer3d.setAutoDrawPolicy(2);

        if (!showTree) {
          JTViewer.this.setTreePanelVisible(false);
        }

        JTViewer.this.viewer3d.resizeToContainer();

        JTViewer.this.viewer3d.setPersistLayers(false);

        // toolVisible thresholds: 4 or more fetches the outline component, 8 or more also the
        // clearance component.
        if (JTViewer.this.toolVisible >= 4)
          JTViewer.this.outline = JTViewer.this.viewer3d.getOutline();
        if (JTViewer.this.toolVisible >= 8) {
          JTViewer.this.clearance = JTViewer.this.viewer3d.getClearance();
        }

        JTViewer.this.setSelectionNotificationEnabled(true);

        // The hierarchy handler keeps the bean's visibility in step with its parent's.
        addHierarchyListener(new HierarchyHandler());
        if (JTViewer.logger.isDebugEnabled()) {
          JTViewer.logger.debug("JTViewer: constructed: "
              + JTViewer.this.viewer3d);
        }
        JTViewer.this.constructedOK = true;
      } catch (UnsatisfiedLinkError ule) {
        // A missing native library sets the mismatch flag, which makes later constructors and
        // setInput return early, and queues an event about checking the viewer version.
        setIsSEVMismatch(true);
        new ViewerEvent(JTViewer.this, "com/teamcenter/rac/util/viewer/CheckPortalViewerVersion").queueEvent();
      }
    }

    /**
     * Repaints the bean along with the panel; a NullPointerException during repaint is ignored.
     */
    public void repaint()
    {
      try {
        super.repaint();
        if (JTViewer.this.viewer3d != null)
          JTViewer.this.viewer3d.repaint();
      }
      catch (NullPointerException e)
      {
      }
    }

    /**
     * Keeps the bean's visibility and the heavy-viewer count in step with whether the parent is
     * showing.
     */
    private class HierarchyHandler implements HierarchyListener {

        /**
         * Handled in a queued task. Displayability or showing changes sync the bean with the
         * parent; in other events, a component that is no longer displayable makes the changed
         * child validate.
         */
        public void hierarchyChanged(final HierarchyEvent e) {
            Utilities.invokeLater(new Runnable() {
                public void run() {
                    if ((e.getChangeFlags() & (HierarchyEvent.DISPLAYABILITY_CHANGED | HierarchyEvent.SHOWING_CHANGED)) != 0)
                    {
                        if (viewer != null) {
                            Component parent = JTViewer.this.getParent();
                            boolean showing = (parent != null) && parent.isShowing();

                            // Acts when the showing state changed, and also when the parent is
                            // hidden but the bean still reports itself visible.
                            if ((TViewer.this.showing != showing) || (!showing && (viewer3d != null) && viewer3d.isVisible())) {
                                TViewer.this.showing = showing;

                                if (viewer3d != null) {
                                    viewer3d.setVisible(TViewer.this.showing);

                                    if (!TViewer.this.showing && viewer3d.isVisible()) {
                                        waitUntilReady();
                                    }
                                }

                                updateVisibility(TViewer.this.showing);
                            }
                        }
                    } else if (!e.getComponent().isDisplayable()) {
                        Component child = e.getChanged();

                        if (child != null) {
                            child.validate();
                        }
                    }
                }
            });
        }
    }
  }

  /**
   * Reflection wrapper holding the add and remove method for one listener interface on one target;
   * until initialize succeeds both methods are null, so every call through it fails inside its
   * catch and returns false.
   */
  private static class Viewer3DListenerMethods {

    private Object viewerObject = null;
    private Class listenerClass = null;
    private String addListenerMethodName;
    private Method addListenerMethod;
    private String removeListenerMethodName;
    private Method removeListenerMethod;

    // Constructor
    public Viewer3DListenerMethods(Class listenerClass,
                                   String listenerAddName,
                                   String listenerRemoveName) {
      // A null class leaves the method names unset as well, so getListenerClass then stays null
      // and the type cannot be used.
      if( listenerClass != null) {
        this.listenerClass = listenerClass;
        addListenerMethodName = listenerAddName;
        removeListenerMethodName = listenerRemoveName;
      }
    }

    /**
     * Looks up public methods taking exactly the listener class; on failure the error is logged
     * and any earlier binding is kept.
     */
    @SuppressWarnings("unchecked")
    public void initialize(Object viewerObject) {
      try {
        Method listenerAddMethod=null;
        Method listenerRemoveMethod=null;

        listenerAddMethod =
            viewerObject.getClass().getMethod(addListenerMethodName,
                new Class[] {listenerClass});
        listenerRemoveMethod =
            viewerObject.getClass().getMethod(removeListenerMethodName,
                new Class[] {listenerClass});
        if( listenerAddMethod != null && listenerRemoveMethod != null) {
          this.viewerObject = viewerObject;
          addListenerMethod = listenerAddMethod;
          removeListenerMethod = listenerRemoveMethod;
        }
      }
      catch(Exception e) {
        logger.error("Unable the lookup the add/remove methods for class : " +
                     listenerClass.getName(), e);
        // don't initialize because there were problems
      }
    }

    /**
     * Normally the constructor's class; only when that is null is it taken from the bound methods,
     * and then only if both take one parameter of the same type.
     */
    public Class getListenerClass() {
      if( listenerClass == null &&
          addListenerMethod != null &&
          removeListenerMethod != null ) {
        Class[] addListenerMethodArgs = addListenerMethod.getParameterTypes();
        Class[] removeListenerMethodArgs = removeListenerMethod.getParameterTypes();

        if( addListenerMethodArgs != null &&
            addListenerMethodArgs.length == 1 &&
            removeListenerMethodArgs != null &&
            removeListenerMethodArgs.length == 1 &&
            addListenerMethodArgs[0] == removeListenerMethodArgs[0]) {
          listenerClass = addListenerMethodArgs[0];
        }
      }
      return listenerClass;
    }

    /**
     * Errors are logged and reported as false.
     */
    public boolean callAddListenerMethod(Object listener) {
      try {
        addListenerMethod.invoke(viewerObject, new Object[] {listener});
        return true;
      } catch (Exception e) {
        logger.error(e.getClass().getName(), e);
      }
      return false;
    }

    public boolean callRemoveListenerMethod(Object listener) {
      try {
        removeListenerMethod.invoke(viewerObject, new Object[] {listener});
        return true;
      } catch (Exception e) {
        logger.error(e.getClass().getName(), e);
      }
      return false;
    }

  }

  /**
   * Holds the listener objects of one type and mirrors them onto the viewer: objects are attached
   * only while the viewer is ready and this wrapper is enabled.
   */
  private class ViewerListener implements Cloneable{
    private Class listenerClass = null;
    private Viewer3DListenerMethods viewer3DListenerMethods = null;
    private boolean isEnabled = false;
    private Set<Object> listeners = new HashSet<Object>();

    public ViewerListener(Viewer3DListenerMethods viewer3DListenerMethods) {
      if( viewer3DListenerMethods != null ) {
        Class listenerClazz = viewer3DListenerMethods.getListenerClass();
        if( listenerClazz != null) {
          listenerClass = listenerClazz;
          this.viewer3DListenerMethods = viewer3DListenerMethods;
        }
      }
    }

    /**
     * Add a listener object if it is of the correct class for this listener
     */
    public synchronized boolean add(Object listener) {
      // Duplicates are ignored by the set but still return true; the object reaches the viewer now
      // only if ready and enabled, otherwise enableListener attaches it later.
      if( listenerClass != null && listener != null &&
          listenerClass.isInstance(listener)) {
        if( listeners.add(listener)) {
          synchronized(readyLock) {
            if( JTViewer.this.ready && isEnabled ) {
              viewer3DListenerMethods.callAddListenerMethod(listener);
            }
          }
        }
        return true;
      }
      return false;
    }

    /**
     * Remove a listener object if it is of the correct class for this listener
     */
    public synchronized boolean remove(Object listener) {
      // Detaches from the viewer only when the object was held and the wrapper is live; an object
      // of the right class that was never added still returns true.
      if( listenerClass != null && listener != null &&
          listenerClass.isInstance(listener)) {
        if( listeners.remove(listener)) {
          synchronized(readyLock) {
            if( JTViewer.this.ready && isEnabled ) {
              viewer3DListenerMethods.callRemoveListenerMethod(listener);
            }
          }
        }
        return true;
      }
      return false;
    }

    /**
     * Whether the listener object is held by this listener
     */
    public boolean contains(Object listener) {
      return listeners.contains(listener);
    }

    /**
     * Synchronises on the set itself, not on this wrapper, and returns a copy that callers may
     * walk while the set changes.
     */
    public Object[] getAll() {
      synchronized( listeners ) {
        Object listenerObjs[] = new Object[listeners.size()];
        listenerObjs = listeners.toArray(listenerObjs);
        return listenerObjs;
      }
    }

    /**
     * Before the viewer is ready nothing happens and isEnabled stays as it was, yet the result is
     * true. Once ready, switching on attaches every held object and switching off detaches them;
     * asking for the current state touches nothing. isEnabled takes the new value even when some
     * calls failed, and the false result reports that.
     */
    public synchronized boolean enableListener(boolean enable)    {
      boolean success = true;
      synchronized (readyLock) {
        // a listener can't be enable or disabled until the 3d Viewer is ready
        if( JTViewer.this.ready ) {
          Iterator<Object> iter = listeners.iterator();
          while (iter.hasNext()) {
            Object listener = iter.next();
            if( enable && isEnabled == false ) {
              if( viewer3DListenerMethods.callAddListenerMethod(listener) == false ) {
                success = false;
              }
            }
            else if ( enable == false && isEnabled == true) {
              if( viewer3DListenerMethods.callRemoveListenerMethod(listener) == false ) {
                success = false;
              }
            }
          }
          isEnabled = enable;
        }
      }
      return success;
    }

    public boolean isEnabled() {
      return isEnabled;
    }

    /**
     * Copies the listener set but shares the reflection wrapper and copies the enabled flag.
     */
    public Object clone() {
      try {
        ViewerListener clone = (ViewerListener)super.clone();
        clone.listeners = new HashSet<Object>(this.listeners);
        return clone;
      }
      catch (CloneNotSupportedException ex) {
        logger.error(ex.getClass().getName(), ex);
      }
      return null;
    }
  }

  /**
   * Sends actions from the motion load and VTR buttons to their handlers by comparing the event
   * source.
   */
  class toolBtnAction implements ActionListener
  {
    public void actionPerformed(ActionEvent e) {
      Object object = e.getSource();
      if (object == JTViewer.this.motionLoadBnt)
        JTViewer.this.motionLoadBnt_actionPerformed(e);
      else if (object == JTViewer.this.motionVTRBnt)
        JTViewer.this.motionVTRBnt_actionPerformed(e);
    }
  }

  /**
   * Two-way map between sub-solid names and viewer keys, held as two raw HashMaps. put overwrites
   * both directions but does not remove an earlier pairing: putting SS1 with key 7 and then SS1
   * with key 9 leaves key 7 still mapped to SS1. The two remove methods drop both directions of a
   * pairing at once.
   */
  public static class NameIdMap
  {
    private HashMap n2idMap = new HashMap();
    private HashMap id2nMap = new HashMap();

    public void put(String partName, Integer id) {
      this.id2nMap.put(id, partName);
      this.n2idMap.put(partName, id);
    }

    public Integer getPartId(String name) {
      return (Integer)this.n2idMap.get(name);
    }

    public String getPartName(Integer id) {
      return (String)this.id2nMap.get(id);
    }

    public void removePartName(String partName) {
      Integer id = (Integer)this.n2idMap.get(partName);
      if (id != null) {
        this.n2idMap.remove(partName);
        this.id2nMap.remove(id);
      }
    }

    public void removePartId(Integer id) {
      String partName = (String)this.id2nMap.get(id);
      if (partName != null) {
        this.id2nMap.remove(id);
        this.n2idMap.remove(partName);
      }
    }

    public boolean containsPartName(String partName) {
      return this.n2idMap.containsKey(partName);
    }

    public boolean containsPartId(Integer id) {
      return this.id2nMap.containsKey(id);
    }
  }
}
