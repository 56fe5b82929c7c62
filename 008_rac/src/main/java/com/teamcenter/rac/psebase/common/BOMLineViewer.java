package com.teamcenter.rac.psebase.common;
import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.common.tcviewer.JTViewer;
import com.teamcenter.rac.common.tcviewer.Viewable;
import com.teamcenter.rac.common.tcviewer.commands.newmarkup.NewMarkupDialog;
import com.teamcenter.rac.kernel.TCComponentDataset;
import com.teamcenter.rac.kernel.TCPreferenceService;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.pse.common.BOMLineNode;
import com.teamcenter.rac.pse.dialogs.BOMLineViewerPopupMenu;
import com.teamcenter.rac.psebase.productview.IMarkupPanelProvider;
import com.teamcenter.rac.psebase.productview.ProductViewDialogHolder;
import com.teamcenter.rac.util.InterfaceSignalOnClose;
import com.teamcenter.rac.util.log.Debug;
import com.teamcenter.rac.util.vecmath.Vector3d;
import com.teamcenter.rac.util.viewer.IPartActivationListener;
import com.teamcenter.rac.util.viewer.JTViewerReadyInterface;
import com.ugs.plmvis.components.ClearanceResultLoadListener;
import com.ugs.plmvis.components.CoordinateSystemListener;
import com.ugs.plmvis.components.ExportImageListener;
import com.ugs.plmvis.components.ExportProductViewListener;
import com.ugs.plmvis.components.ObjectsSelectedListener;
import com.ugs.plmvis.components.Outline;
import com.ugs.plmvis.components.OutlineSavedListener;
import com.ugs.plmvis.components.PMISelectionListener;
import com.ugs.plmvis.components.PartContextListener;
import com.ugs.plmvis.components.PartHoverListener;
import com.ugs.plmvis.components.PartObserverListener;
import com.ugs.plmvis.components.PreSelectionChangedListener;
import com.ugs.plmvis.components.ToolbarButtonPressListener;
import com.ugs.plmvis.components.Viewer3DBean;
import com.ugs.plmvis.components.VisibilityChangeListener;
import com.ugs.plmvis.components.XFormDialogListener;
import java.awt.Component;
import java.awt.Point;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Vector;
import javax.swing.Timer;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

/**
 * Panel that shows BOM lines in a graphics viewer. It also implements the viewer callbacks it
 * needs: property changes, close signalling, toolbar presses, viewer-ready notice and part
 * activation.
 */
public class BOMLineViewer extends AbstractBOMTreeViewPanel implements PropertyChangeListener, InterfaceSignalOnClose, ToolbarButtonPressListener, JTViewerReadyInterface, InterfaceGraphicsViewerPanel, IPartActivationListener
{
    private static final Logger logger = Logger.getLogger(BOMLineViewer.class);
    private String bv_uid_str;
    private boolean LoadPMIData = true;
    private boolean pmiTreeContextItemEnable = false;
    private JTViewer jtViewer;
    private TCSession session;
    private ObjectsSelectedListener objectsSelectedHandler;
    private PreSelectionChangedListener preSelectionHandler;
    private VisibilityChangeListener visibilityChangeHandler;
    private ClearanceResultLoadListener clearanceResultLoadHandler;
    private ExportImageListener exportImageListener;
    private OutlineSavedListener outlineSavedListener;
    private PartObserverListener partObserverListener;
    private ProductViewDialogHolder productViewHolder;
    private ExportProductViewListener exportProductViewListener;
    private PartContextListener partContextHandler;
    private PartHoverListener partHoverHandler;
    private XFormDialogListener xformDialogListener;
    private PMISelectionListener m_pmiSelectedHandler;
    private HashMap<String, ArrayList<String>> selectedPMIMap;
    private AbstractAIFUIApplication application;
    private boolean compareImgCapture;
    private Viewer3DBean compare3DBean = null;
    /**
     * Static, so it is shared by every BOMLineViewer in the JVM rather than reset per instance.
     */
    private static boolean cmprInitialized = false;
    private Outline cmprOutline;
    private boolean updatingSelection = false;
    private Map<Viewable, SubSolidTree> ssTMap;
    private Map<Viewable, String> pmiPLMap;
    private Viewable pmiParentContext = null;
    private boolean isPMIBOPContext = false;
    private Map<AbstractViewableNode, String> sideCarMap;
    private Viewable sbdViewable;
    /**
     * Both unit values start at 0.0 until they are assigned.
     */
    private double vbUnits = 0.0;
    private double prefUnits = 0.0;
    protected int licLevel = 0;
    private IMarkupPanelProvider markupPanelProvider;
    /**
     * Final so that every thread synchronizing on it locks the same monitor for the life of the
     * viewer.
     */
    private final Object readyLock = new Object();
    public static final String COORDINATE_SYSTEM_SELECTION = "COORDINATE_SYSTEM_SELECTION";
    public static final String SECTION_DIALOGMGR_EXIT = "SECTION_DIALOGMGR_EXIT";
    public static final String COORDINATE_SYSTEM_PREDELETE = "COORDINATE_SYSTEM_PREDELETE";
    private int loadType;
    private static final int LOAD_TYPE_PART = 0;
    private static final int LOAD_TYPE_FILE = 1;
    private static final int LOAD_TYPE_FILE_ONLY = 2;
    /**
     * Image capture kinds. Only the thumbnail and product view values are public.
     */
    private static final int CAPTURE_IMAGE_DATASET = 0;
    public static final int CAPTURE_THUMBNAIL = 1;
    public static final int CAPTURE_PV_IMAGE = 2;
    private NewMarkupDialog newMarkupDlg;
    private static final String HLR_PREF_OK = "HIDDEN LINE REMOVAL PREFERENCE OK OPERATION";
    public static final String IMPORT_FILE_OK = "IMPORT_FILE_OK";
    private boolean closeNewMarkupDlg = true;
    /**
     * Size of the range that the random starting currentId is drawn from.
     */
    private static final int uniqueIDRange = 1000;
    /**
     * The bound is the literal 1000, not uniqueIDRange, so the two must be changed together. Each
     * instance starts at an independent random value from 0 to 999 inclusive.
     */
    private int currentId = new Random().nextInt(1000);
    private boolean isBOMViewerExploded;
    private boolean isAssemblyUnitsSet = false;
    private boolean firstLoad = true;
    private boolean firstLoadFile = true;
    private boolean isJTViewerEnable;
    private BOMLineViewerPopupMenu bomPopupMenu;
    private String imageFileName;
    private int imageCapCmdIndex;
    private String imageDataSetName;
    private String imageDataSetDesc;
    private boolean isImageCapDataSetReady;
    /**
     * Static, so a value set by one viewer is seen by all others.
     */
    private static boolean addOutline = false;
    private boolean doDataSet = false;
    private boolean isMANMode = false;
    private Vector3d Normal;
    private Vector3d Point;
    private long dirLine;
    private boolean isNormalVisible;
    private long jtBoxId;
    private boolean isBoxMod;
    private double apprSetBox[];
    private boolean isBoxVisible;
    private int manipulatorId;
    private TCPreferenceService pService;
    private PropertyChangeSupport propertySupport;
    private TCComponentDataset snapShotDataSet;
    private String workingDir;
    private boolean legacySnapShotDatasetLoaded = false;
    private final boolean migrateLegacyMKLayer = false;
    public static boolean isDakServerSetupOk = false;
    private int imageCaptureType;
    private final boolean TEST_SCENCE = false;
    private String scenceFileName;
    /**
     * Raw, unsynchronized static map shared by all instances, so concurrent access from several
     * viewers needs outside locking.
     */
    private static HashMap cachedUsgServerParts = new HashMap();
    private static boolean Real_PS_Struct = true;
    private static boolean Use_NGID_API = true;
    private String topLevelNodeName = null;
    protected List<AbstractViewableNode> allAssyNodes;
    protected List<Viewable> movedNodes;
    protected List<AbstractViewableNode> allSideCars;
    public static final String ALIGNMENT_OK = "ALIGNMENT_OK";
    public static final String ALIGNMENT_ENABLE = "ALIGNMENT_ENABLE";
    public static final String BOMLINEVIEWER_READY = "BOMLINEVIEWER_READY";
    public static final String ACCOUNTABILITY_ID_PROPERTY = "mci0AccountabilityID";
    public static final String PMI_IS_COMPOSITE_FCF_PROPERTY = "PMI Is Composite FCF";
    public static final String JT_FILE_PRIORITY_REFSETS = "JT_File_Priority_Refsets";
    public boolean isLastSavedRefsetNameAtTop = false;
    private static final String PRO_XFORM_NAME = "bl_plmxml_abs_xform";
    private int bkSolidCnt = 0;
    ArrayList<Viewable> m_brokenDownSolids = null;
    protected AbstractViewableNode bomLineNodes[];
    /**
     * The final reference cannot be reassigned, but the map contents stay mutable and
     * unsynchronized.
     */
    public final HashMap<String, Vector<ProxyJTComponentNode>> blToJTs = new HashMap<>();
    private String jtPrefSetOrder[] = null;
    public static final String BOMLINE_JTVIEWER_VISIBLE = "BOMLINE_JTVIEWER_VISIBLE";
    public static final String GRAPHICS_REPOSITION_VISIBLE = "GRAPHICS_REPOSITION_VISIBLE";
    public static final String BOMLINE_EXPORT3D_LICENSELEVEL = "BOMLINE_EXPORT3D_LICENSELEVEL";
    public static final String GRAPHICS_TRANSFORMATION_VISIBLE = "GRAPHICS_TRANSFORMATION_VISIBLE";
    public static final String BOMLINE_IS_NOT_PACKED = "BOMLINE_IS_NOT_PACKED";
    private static final String BOMLINE_CLEARANCE_ENABLED = "BOMLINE_CLEARANCE_ENABLED";
    /**
     * Public static flags, so a change affects every viewer instance at once.
     */
    public static boolean TransformationEnable = false;
    public static boolean repositionEnable = false;
    private static IC_BOMLineVisViewerCreatedListener compareVisViewerCreatedListener;
    private BOMLVEHandler bomLVHandler;
    private boolean m_debug_ListViewerComponentActivity = false;
    private boolean m_bSelectionFromViewer = false;
    private boolean m_bUnpackAllFromViewer = false;
    private List<AbstractViewableNode> suppressedEndItemNodes;
    private boolean m_allowNGCExpandFlag = true;
    private boolean m_enableNGCFeatureFlag = true;
    private CoordinateSystemListener coordinateSystemHandler;
    private boolean firstSetSLS = true;
    /**
     * The partObserverPolicySet flag below tells "no value stored yet" apart from a stored policy
     * that happens to be 0.
     */
    private long oldPartObserverPolicy = 0L;
    private boolean partObserverPolicySet = false;
    private boolean isHoverEnable = false;
    private Timer hoverTimer;
    private boolean isICSEnable = false;
    /**
     * A single property name used by default.
     */
    private String PROP_STRS = "bl_item_item_id";
    private String propStrs[];
    private boolean fileReady = false;
    private boolean PopupItemsEnable = true;
    private boolean isActive = true;
    private int rootID = 0;
    boolean isInOpThread = false;
    private boolean isInAlignmentMode = false;
    int progressRet;
    protected ArrayList<BOMLineNode> selectedNodes = null;
    /**
     * Static, so these duplicate-handling options apply to every viewer instance.
     */
    public static boolean checkForDuplica = false;
    public static boolean keepDuplicaMap = false;
    public static boolean showConsumedPartOnly = false;
    private BOMLineNode scopeNode = null;
    /**
     * These plain HashMaps are not thread-safe, so access from more than one thread needs outside
     * locking.
     */
    HashMap<String, BOMLineNode> apn2NodeMap_Unlink = new HashMap<>();
    HashMap<String, BOMLineNode> apn2NodeMap_Link = new HashMap<>();
    HashMap<String, List<BOMLineNode>> apn2DuplicaNodes = new HashMap<>();
    HashMap<BOMLineNode, BOMLineNode> unLink2LinkMap = new HashMap<>();
    List<BOMLineNode> duplicaNodes = new ArrayList<>();
    private boolean m_resetInterval = false;
    private static final int LinesForLongInterval = 6000;
    private boolean m_unpackingSelectedLines = false;

    /**
     * This only ever raises the level to DEBUG. A logger that is already debug-enabled is left as
     * is, and the flag never lowers the level.
     */
    static 
    {
        // Turn on debug logging when the "BOMLineViewer" debug flag is set
        if(!logger.isDebugEnabled() && Debug.isOn("BOMLineViewer"))
            logger.setLevel(Level.DEBUG);
    }

    @Override
    public String toString()
    {
        // Same format as Object.toString, the class name and the hash code in hex, for example
        // "com.teamcenter.rac.psebase.common.BOMLineViewer@1b6d3586". It stays stable even if a
        // superclass overrides toString.
        return new StringBuilder(String.valueOf(((Object) this).getClass().getName())).append("@")
                .append(Integer.toHexString(((Object) this).hashCode())).toString();
    }

    /**
     * Convenience constructor that always opens the viewer in the 3D mode.
     */
    public BOMLineViewer(AbstractAIFUIApplication application, Component component, AbstractViewableTreeTable table)
    {
        this(application, component, table, AbstractBOMTreeViewPanel.BOMViewer_3D);
    }
}
