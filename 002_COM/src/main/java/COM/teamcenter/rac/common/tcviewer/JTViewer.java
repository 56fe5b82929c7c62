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

/**
 * Panel that hosts a TViewer in its centre and forwards units, shapes, motion files and metadata
 * to viewer3d.
 */
public class JTViewer extends AbstractVisViewPanel implements InterfaceSignalOnClose, IFocusable
{
  private static final Logger logger = Logger.getLogger(JTViewer.class);

  public static final String ACCOUNTABILITY_ID_PROP = "accountabilityId";
  private boolean m_done_shutting_down_viewer;
  private TViewer viewer = null;
  private String m_pathName = null;

  private boolean clearanceColumnsArranged = false;
  private Object readyLock = new Object();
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
  private static final String TOP_LEVEL = "dmv_top_level";
  private static final String INTERMEDIATE_LEVEL = "dmv_intermediate_level";
  private static final String ABS_OCC_LEVEL = "anchor_group_level";
  private String AbsOccLevelName = null;

  private static boolean isPartViewer = false;
  private static boolean isSnapshotViewer = false;
  private static final int INTERMEDIATE_ASSEMBLY_SIZE = 500;
  public static final int SEQ_NO_GROUP_SIZE = 19;
  private int importCount = 0;
  private String topLevelName = null;
  private String intermediateName = null;
  private int intermediateLevelCount = 0;
  private boolean isAssemblyUnitsSet = false;
  private double assemblyUnits = 0.0;

  private boolean firstTimeLoad = true;
  private boolean firstTimeLoadFile = true;
  private boolean needsXformFix = false;

  private double prefUnits = 1.0;
  private boolean usePrefUnits = false;

  private boolean mouseHoverMode = false;
  private String rootNodeName = null;
  private String revRuleName = null;
  private boolean isMetaDataSetforCLDB = false;
  protected Viewer3DBean viewer3d = null;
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

  private PLMVisContextMenu customContextMenu = null;
  private boolean customContextMenuMode = false;
  private boolean treeVisible = true;
  private int toolVisible = -1;
  private boolean isLicenseSet = false;
  private boolean constructedOK = false;
  /**
   * Volatile because readiness is read outside the thread that sets it.
   */
  private volatile boolean ready = false;
  private CameraPosition cmrPosition = null;
  private boolean isValidCameraPosition = false;
  private int resetCameraPositionCnt = 0;
  private boolean saveCameraPostionEnabled = false;
  private Point currentMousePoint;

  private NameIdMap niMap = null;
  public boolean isTopLevelCreated = false;
  private boolean isViewerUnitSet = false;
  private boolean useDefaultToolbars = false;
  private boolean isImportUnitSet = false;
  public boolean viewerErrState = false;
  private JTViewerReadyInterface listenerViewerReady;

  private Vector motionLoadListeners = null;
  private JButton motionLoadBnt = null;
  private JToggleButton motionVTRBnt = null;
  private boolean isMotionEnabled = false;
  private boolean m_constraintEnabled = true;

  private  Map<ListenerType, Viewer3DListenerMethods> listenerClasses = null;
  private  Map<ListenerType, ViewerListener> registeredListeners = new HashMap<ListenerType, ViewerListener>();

  private  boolean listenerMethodsInitialized = false;

  private final HashMap<Integer, String> m_DMUtilsKeyToNameMap = new HashMap<Integer, String>();
  private final HashMap<String, Integer> m_DMUtilsNameToKeyMap = new HashMap<String, Integer>();

  private long cSysIdSelected = -1L;

  private List<NodeObject> nodesToBeCreated = new ArrayList<NodeObject>();
  private List<NodeObject> nodesToBeSetVisibleInViewer = new ArrayList<NodeObject>();

  private List<NodeObject> rootNode = new ArrayList<NodeObject>();

  /**
   * Upper bound on loader nodes per batch.
   */
  private int tcVisJTLoaderNodesBatchMaxSize = 2000;
  private static final String TCVIS_JTLoader_max_batch_size = "TCVIS_JTLoader_max_batch_size";

  static float[] identity;
  private boolean inGroup = false;
  private int oldAutoDrawPolicy;
  private long lastDrawTime;
  private long initialDrawInterval;
  private long delayMarkupLayerTime;
  private long drawInterval;
  private boolean anythingToDraw;
  private boolean anythingToLoad;
  private boolean drawRequested;
  private static boolean unix;
  private static boolean removeMotionTbar;
  private boolean autoDraw = true;
  private int autoDrawPolicy;
  /**
   * Volatile for the same reason as ready; setInput resets it on every call.
   */
  private volatile boolean m_isViewerReady = false;
  private boolean visibility = false;

  public enum ListenerType
  {
    ClearanceResultLoadListener, ContextMenuListener, Export3DListener, ExportImageListener, 
    ExportProductViewListener, FaceNormalListener, FileLoadListener, ICMCallbackListener, 
    InteractionModeChangeListener, Layer3DChangeListener, MouseListener, ObjectsSelectedListener, 
    OutlineSavedListener, PartContextListener, PartHoverListener, PartObserverListener,
    PartsSelectedListener, SelectionChangedListener, ToolbarButtonPressListener, 
    TreeRegionCreatedListener, URLSelectedListener, ViewerFocusListener, VisibilityChangeListener, 
    PreSelectionChangedListener, VolumeManipulatorListener, PMISelectionListener, CoordinateSystemListener;
  }

  static
  {
    // Debug output for this class can be enabled through the JTViewer debug flag without changing
    // the logger configuration.
    if ((!logger.isDebugEnabled()) && (Debug.isOn("JTViewer")))
    {
      logger.setLevel(Level.DEBUG);
    }
    // 4x4 identity transform, row by row
    identity = new float[] { 1.0F, 0.0F, 0.0F, 0.0F, 0.0F, 1.0F, 0.0F, 0.0F, 0.0F, 0.0F, 1.0F, 0.0F, 0.0F, 0.0F, 0.0F,
        1.0F };
    // Every OS other than win32 counts as unix here.
    unix = !Platform.getOS().equals("win32");
  }

  public JTViewer()
  {
    // On a mismatch the panel is left empty: no viewer, layout or name map is created.
    if (AbstractVisViewPanel.isSEVMismatch())
    {
      return;
    }
    // The viewer, layout, draw intervals and name map are set only inside this runnable, so they
    // stay at their defaults until it runs.
    Utilities.invokeLater(new Runnable()
    {
      @Override
      public void run()
      {
        JTViewer.this.viewer = new TViewer(false, 1);
        JTViewer.this.setLayout(new BorderLayout());
        JTViewer.this.add("Center", JTViewer.this.viewer);
        // Registry values are in the same units as their defaults, 3000 and 500.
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

  public JTViewer(int toolVis, boolean flag)
  {
    this(toolVis, flag, false, false, null);
  }

  public JTViewer(final int toolVis, final boolean flag, final boolean treeVis, boolean flag2, TCComponentDataset dataset)
  {
    if (AbstractVisViewPanel.isSEVMismatch())
    {
      return;
    }
    this.tcVisJTLoaderNodesBatchMaxSize = ((TCPreferenceService)OSGIUtil.getService(Activator.getDefault(), TCPreferenceService.class)).getIntegerValue("TCVIS_JTLoader_max_batch_size");
    // A preference below 1000 is raised to 1000, so a value of 200 gives 1000 and 5000 stays 5000.
    // Only this constructor reads the preference; the no-argument one keeps the field default of
    // 2000.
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

        TCMotionDocMgr tcMotionDocMgr = JTViewer.this.viewer3d.getTCMotionDocMgr();
        if (tcMotionDocMgr != null)
          tcMotionDocMgr.setButtonVisibleByID(9338, false);
      }
    });
  }

  public void setAssemblyUnits(double units)
  {
    // Zero is ignored and only the first nonzero value takes effect; later calls leave the locked
    // units unchanged.
    if ((units != 0.0D) && (!this.isAssemblyUnitsSet))
    {
      this.assemblyUnits = units;
      this.isAssemblyUnitsSet = true;

      // Units are unlocked before locking so the new unit replaces any unit locked earlier.
      this.viewer3d.unlockDocUnits();
      int unit = getUnitFromFactor(units);
      this.viewer3d.lockDocUnits(unit);

      this.viewer3d.setImportUnits(unit);
      this.isImportUnitSet = true;

      // True only when the model already reports a nonzero unit.
      this.isViewerUnitSet = (this.viewer3d.getModelUnits() != 0);
    }
  }

  /**
   * Unlike setAssemblyUnits, this neither sets isImportUnitSet nor checks for a zero factor.
   */
  public void setImportUnits(double factor)
  {
    int unit = getUnitFromFactor(factor);
    this.viewer3d.setImportUnits(unit);
  }

  public double getImportUnits()
  {
    return getFactorFromUnit(this.viewer3d.getImportUnits());
  }

  public void setJTViewerReadyInterface(JTViewerReadyInterface readyInterface)
  {
    this.listenerViewerReady = readyInterface;
  }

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

  public void setNodeNameAndRevRule(String nodeName, String ruleName)
  {
    this.rootNodeName = nodeName;
    this.revRuleName = ruleName;
    // Resetting the flag makes the new product and rule be written again once the top level
    // exists.
    this.isMetaDataSetforCLDB = false;
    setMetaDataForClearanceDB();
  }
  public void setMetaDataForClearanceDB() {
    // Writes the metadata at most once per reset and only after the top level is created; before
    // that the call does nothing.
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

  public long drawPolyLine(float[] points, Color color, float width, float transparency)
  {
    // Points are packed as x, y, z triples, so 12 floats give 4 points; one or two trailing floats
    // are not counted.
    long shapeId = this.viewer3d.drawPolyline(points.length / 3, points, color, width, transparency, "Polyline");
    return shapeId;
  }

  /**
   * The caller gives the point count, so points may hold more floats than 3 * pointCount.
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

  public void loadMotionFile(String fileName)
  {
    // With no motion manager every motion call is a no-op.
    if (this.motionDocMgr != null)
    {
      setBusy(true);
      // Unloading first means loading a file that is already loaded replaces it rather than adding
      // a second copy.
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

  public void addMetaData(String nodeName, String key, String stringValue)
  {
    PSMDValue value = new PSMDValue();
    value.valueType = 4;
    value.stringVal = stringValue;
    try
    {
      // A null node name returns without writing; any other failure, such as an unknown name, is
      // swallowed and reported only when the JTViewer debug flag is on.
      if (nodeName == null)
        return;
      this.viewer3d.addMetaData(getkeyFromDMUtilsName(nodeName).intValue(), key, value, 0);
    } catch (Exception e) {
      if (Debug.isOn("JTViewer"))
        Debug.println("addMetaData failed!");
    }
  }

  @Override
  public void setInput(Object inputObject)
  {
    // Cleared first, even when the mismatch check then returns, so a caller never sees the
    // previous input as ready.
    this.m_isViewerReady = false;
    if (AbstractVisViewPanel.isSEVMismatch())
    {
      return;
    }

    // An input that cannot be adapted queues NoViewDataFound instead of touching the viewer.
    final FileViewerInput input = (FileViewerInput)AdapterUtil.getAdapter(inputObject, FileViewerInput.class);
    if (input != null)
    {
      try
      {
        // Busy is cleared only inside the runnable, after the component and primary-ready steps;
        // exceptions from invokeNow are swallowed.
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
  private void setComponentInternal(Object viewable) {
    try {
      // Cleared before the capture so that saving is enabled only if this capture sets it again; a
      // stale true from an earlier input cannot carry over.
      this.isValidCameraPosition = false;

      // The camera position, its save flag and the reset counter change together under readyLock
      // so readers holding the lock never see a mix of old and new values.
      synchronized(this.readyLock)
        {
          this.cmrPosition = getViewerCameraPosition(true);
          this.saveCameraPostionEnabled = this.isValidCameraPosition;
          this.resetCameraPositionCnt = 0;
        }
      this.m_pathName = ((File)viewable).getPath();

      unloadAllParts();
    }
    catch (Exception e)
    {
      // Any failure here, including a viewable that is not a File, leaves viewer null.
      this.viewer = null;
    } catch (UnsatisfiedLinkError e) {
      this.viewer = null;
      // A missing native link marks the mismatch for every instance, so later constructors and
      // setInput return early instead of failing again.
      AbstractVisViewPanel.setIsSEVMismatch(true);
    }
  }

  /**
   * Widening is exact; a null array throws.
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
   * Narrowing loses precision, and magnitudes beyond float range become infinity.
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

}
