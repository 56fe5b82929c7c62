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
import com.teamcenter.rac.aif.AIFDesktop;
import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.InterfaceAIFOperationListener;
import com.teamcenter.rac.aif.kernel.AbstractAIFSession;
import com.teamcenter.rac.common.Activator;
import com.teamcenter.rac.common.cme.DisconnectOperation;
import com.teamcenter.rac.common.cme.Messages;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentBOMWindow;
import com.teamcenter.rac.kernel.TCComponentBOPWindow;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.bom.BOMLineViewerHelper;
import com.teamcenter.rac.pse.common.BOMTreeTable;
import com.teamcenter.rac.pse.common.BOMTreeTableModel;
import com.teamcenter.rac.psebase.AbstractBOMLineViewerApplication;
import com.teamcenter.rac.psebase.productview.ProductViewDatasetHelper;
import com.teamcenter.rac.psebase.productview.ProductViewTabbedDialog;
import com.teamcenter.rac.psebase.viewerprops.BOMViewerClientModelContext;
import com.teamcenter.rac.treetable.TreeTableNode;
import com.teamcenter.rac.util.ConfirmationDialog;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.Utilities;
import com.teamcenter.rac.util.viewer.ViewerEvent;
import com.teamcenter.rac.util.viewer.ViewerUtilities;
import com.ugs.plmvis.components.ClearanceResultLoadEvent;
import com.ugs.plmvis.components.CoordinateSystemEvent;
import com.ugs.plmvis.components.ExportImageEvent;
import com.ugs.plmvis.components.ExportProductViewEvent;
import com.ugs.plmvis.components.ObjectsSelectedEvent;
import com.ugs.plmvis.components.OutlineSavedEvent;
import com.ugs.plmvis.components.PMIEntityObject;
import com.ugs.plmvis.components.PMISelectionEvent;
import com.ugs.plmvis.components.PreSelectionChangedEvent;
import com.ugs.plmvis.components.ToolbarBase;
import com.ugs.plmvis.components.Viewer3D;
import com.ugs.plmvis.components.ViewerBase;
import com.ugs.plmvis.components.VisibilityChangeEvent;
import com.ugs.plmvis.components.mps.IClientModelDoc;
import java.awt.BorderLayout;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.io.File;
import java.text.MessageFormat;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import javax.swing.SwingUtilities;
import javax.swing.table.TableModel;
import org.eclipse.core.runtime.Assert;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.PlatformUI;
import com.teamcenter.rac.util.viewer.CameraPosition;
import com.teamcenter.rac.util.viewer.MaterialInformation;
import java.awt.event.HierarchyEvent;
import java.awt.event.HierarchyListener;
import com.teamcenter.rac.common.tcviewer.ViewSelectionEvent;
import com.teamcenter.rac.pse.common.pmi.service.IPMIService;
import com.teamcenter.rac.pse.gbc.GBCViewableComponent;
import com.teamcenter.rac.tcapps.TcappsPlugin;
import com.teamcenter.rac.util.OSGIUtil;
import java.awt.Color;
import com.teamcenter.rac.kernel.FmsFileCacheProxy;
import com.teamcenter.rac.kernel.TCComponentTcFile;
import com.teamcenter.rac.kernel.TCComponentTcFileType;
import com.teamcenter.rac.kernel.TCPVViewerService;
import com.teamcenter.rac.kernel.TicketFileType;
import com.teamcenter.rac.kernel.WriteTicketInfo;
import com.teamcenter.rac.pse.common.BOMEndItemStateUtil;
import com.teamcenter.rac.util.FileUtility;
import java.awt.event.ActionEvent;
import java.util.StringTokenizer;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.commands.paste.PasteCommand;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentCfgAttachmentLine;
import com.teamcenter.rac.kernel.TCComponentCfgAttachmentWindow;
import com.teamcenter.rac.kernel.TCComponentCfgAttachmentWindowType;
import com.teamcenter.rac.kernel.TCComponentRevisionRule;
import java.beans.PropertyChangeEvent;
import com.teamcenter.rac.common.tcviewer.ViewerSelectionListener;
import com.teamcenter.rac.kernel.TCComponentBOMViewRevision;
import com.teamcenter.rac.kernel.TCComponentType;
import com.teamcenter.rac.kernel.TCProperty;
import com.ugs.plmvis.components.FaceNormalListener;
import java.awt.event.InputEvent;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.common.idc.IDCBOMLineNode;
import com.teamcenter.rac.kernel.TCComponentDatasetType;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.psebase.productview.ProductViewDatasetInfo;
import com.ugs.plmvis.components.InvalidKeyException;
import com.ugs.plmvis.components.WPPPickEvent;
import com.ugs.plmvis.components.WPPPickManager;
import com.teamcenter.rac.pse.AbstractPSEApplication;
import com.teamcenter.rac.pse.AbstractPSEApplicationPanel;
import com.ugs.plmvis.components.ToolbarButtonPressEvent;
import com.teamcenter.rac.kernel.InterfaceComponentLine;
import com.teamcenter.rac.kernel.TCComponentAppGroupBOPLine;
import com.ugs.plmvis.components.Compare3D;
import com.ugs.plmvis.components.ViewerBaseBean;
import com.teamcenter.rac.kernel.TCComponentIDCLine;
import com.teamcenter.rac.pse.common.PublishShapeDataHelper;
import com.ugs.plmvis.components.InvalidFileFormatException;
import java.io.FileNotFoundException;
import com.teamcenter.rac.aifrcp.AIFUtility;
import com.teamcenter.rac.cme.kernel.bvr.TCComponentMfgBvrPart;
import com.teamcenter.rac.pse.operations.UnpackOperation;
import java.awt.Frame;
import java.util.LinkedHashSet;
import com.teamcenter.rac.aif.kernel.AIFComponentEvent;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponentEventListener;
import com.teamcenter.rac.kernel.BOMEvent;
import com.ugs.plmvis.components.IViewerLite;
import com.ugs.plmvis.components.TCEngineering;
import com.ugs.plmvis.components.VisView;
import com.ugs.plmvis.components.VisViewerCreatedEvent;
import com.ugs.plmvis.components.VisViewerCreatedListener;
import java.awt.Dimension;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.WindowConstants;
import com.teamcenter.rac.aif.IPerspectiveDef;
import com.teamcenter.rac.aif.IPerspectiveDefService;
import com.teamcenter.rac.kernel.ics.ICSApplicationObject;
import com.teamcenter.rac.kernel.ics.ICSBaseObject;
import com.teamcenter.rac.kernel.ics.ICSProperty;
import com.teamcenter.rac.kernel.ics.ICSPropertyDescription;
import com.teamcenter.rac.services.IAspectUIService;
import com.teamcenter.rac.util.viewer.ISubViewer;
import com.ugs.plmvis.components.PartContextEvent;
import com.ugs.plmvis.components.PartHoverEvent;
import com.ugs.plmvis.components.PartObserverEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import javax.swing.JSplitPane;
import org.eclipse.ui.IPerspectiveDescriptor;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PerspectiveAdapter;

/**
 * Panel that shows BOM lines in a graphics viewer. It also implements the viewer callbacks it
 * needs: property changes, close signalling, toolbar presses, viewer-ready notice and part
 * activation.
 */
public class BOMLineViewer extends AbstractBOMTreeViewPanel implements PropertyChangeListener, InterfaceSignalOnClose, ToolbarButtonPressListener, JTViewerReadyInterface, InterfaceGraphicsViewerPanel, IPartActivationListener
{
    protected static final Logger logger = Logger.getLogger(BOMLineViewer.class);
    private String bv_uid_str;
    private boolean LoadPMIData = true;
    private boolean pmiTreeContextItemEnable = false;
    private JTViewer jtViewer;
    protected TCSession session;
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

    /** Attaches the exported product view file to the snapshot dataset. */
    private class ExportProductViewHandler implements ExportProductViewListener
    {
        /**
         * The ready flag and file counter are updated before the file is attached, so an attach
         * failure still counts the file as produced.
         */
        public void productViewExported(ExportProductViewEvent event)
        {
            try
            {
                fileReady = true;
                ProductViewDatasetHelper.viewer_file_cnt++;
                // The file is attached to the snapshot dataset only when product views use the PSE
                // session.
                if (ProductViewTabbedDialog.Product_View_Use_PSESession)
                {
                    String productViewFileName = event.getProductViewFileName();
                    ProductViewDatasetHelper.addNamedReferenceFile(snapShotDataSet, productViewFileName, "Text", "ViewFile");
                }
            }
            catch (Exception e)
            {
                logger.error(e.getClass().getName(), e);
            }
        }
    }

    /**
     * Builds the JT viewer panel, reads viewer preferences and license level, and wires viewer
     * events to the BOM tree, the session and the toolbars.
     */
    public BOMLineViewer(AbstractAIFUIApplication application, Component component, AbstractViewableTreeTable absVbTreeTable, int viewerType)
    {
        if (application instanceof AbstractBOMLineViewerApplication)
        {
            // The toggle is set only for BOM line viewer applications.
            Activator.getDefault().setToggleProperty("BOMLINE_JTVIEWER_VISIBLE", true, this);
        }
        // Workbench access is posted to the SWT display thread and runs later, not inside this
        // constructor.
        Display.getDefault().asyncExec(new Runnable()
        {
            @Override
            public void run()
            {
                PlatformUI.getWorkbench().getActiveWorkbenchWindow().addPerspectiveListener(new IC_PerspectiveListener());
            }
        });
        // The flag is false from its field initializer, so the logging listener is only added when
        // that default is changed.
        if (m_debug_ListViewerComponentActivity)
        {
            addComponentListener(new ComponentListener()
            {
                @Override
                public void componentHidden(ComponentEvent event)
                {
                    logger.info("componentHidden");
                }

                @Override
                public void componentMoved(ComponentEvent event)
                {
                    logger.info("componentMoved");
                }

                @Override
                public void componentResized(ComponentEvent event)
                {
                    logger.info("componentResized");
                }

                @Override
                public void componentShown(ComponentEvent event)
                {
                    logger.info("componentShown");
                }
            });
        }
        if (application instanceof InterfaceHasGraphicsViewerPanelCollection)
        {
            ((InterfaceHasGraphicsViewerPanelCollection) application).addGraphicsViewerPanel(this);
        }
        this.viewerType = viewerType;
        // Both GBC viewer types, 3D and 2D, count as GBC.
        if (this.viewerType != AbstractBOMTreeViewPanel.GBC_BOMViewer_3D && this.viewerType != AbstractBOMTreeViewPanel.GBC_BOMViewer_2D)
        {
            isGBCViewerType = false;
        }
        else
        {
            isGBCViewerType = true;
        }
        // Both the plain 2D and the GBC 2D types count as 2D.
        if (this.viewerType != AbstractBOMTreeViewPanel.BOMViewer_2D && this.viewerType != AbstractBOMTreeViewPanel.GBC_BOMViewer_2D)
        {
            is2DViewer = false;
        }
        else
        {
            is2DViewer = true;
        }
        this.absVbTreeTable = absVbTreeTable;
        m_allowNGCExpandFlag = BOMLineViewerHelper.getTcVisAllowNGCExpand();
        m_enableNGCFeatureFlag = BOMLineViewerHelper.getTcVisNGCFeatureEnabled();
        propertySupport = new PropertyChangeSupport(this);
        registry = Registry.getRegistry(this);
        // Ends with a separator so file names can be appended directly.
        workingDir = getWorkingDirectory() + File.separator;
        setLayout(new BorderLayout());
        this.application = application;
        // The session comes from the active desktop's current application, not from the
        // application passed in.
        session = (TCSession) AIFDesktop.getActiveDesktop().getCurrentApplication().getSession();
        map = new AbstractBOMTreeViewPanel.Bimap();
        ssTMap = new HashMap<>();
        pmiPLMap = new HashMap<>();
        sideCarMap = new HashMap<>();
        allAssyNodes = new ArrayList<>();
        allSideCars = new ArrayList<>();
        suppressedEndItemNodes = new ArrayList<>();
        isBOMViewerExploded = false;
        isMANMode = false;
        Normal = new Vector3d();
        Point = new Vector3d();
        dirLine = 0L;
        isNormalVisible = false;
        firstLoad = true;
        firstSetSLS = true;
        firstLoadFile = true;
        jtBoxId = 0L;
        isBoxMod = false;
        isBoxVisible = false;
        manipulatorId = 0;
        if (jtViewer == null && ViewerUtilities.isPortalViewerInstalled() && !ViewerUtilities.isPortalViewerLatest())
        {
            MessageBox.post(registry.getString("PortalViewer.viewerConfigErrorMsg"), registry.getString("error.TITLE"), 1);
        }
        else if (jtViewer == null)
        {
            try
            {
                isJTViewerEnable = true;
                licLevel = session.getPVViewerService().getPVModuleLevel();
                jtViewer = new JTViewer(licLevel, true);
                IClientModelDoc iClientModelDoc = jtViewer.getViewer3DBean().getIClientModelDoc();
                BOMViewerClientModelContext context = new BOMViewerClientModelContext(this);
                iClientModelDoc.openClientModel(jtViewer.getViewer3DBean(), context);
                pService = session.getPreferenceService();
                jtPrefSetOrder = pService.getStringArray(0, "JT_File_Priority_Refsets");
                // A leading "$LASTSAVED" entry is recorded separately; the whole list is still
                // passed on as the load order.
                if (jtPrefSetOrder != null && jtPrefSetOrder.length > 0 && jtPrefSetOrder[0].equals("$LASTSAVED"))
                {
                    isLastSavedRefsetNameAtTop = true;
                }
                // An empty or missing preference leaves the viewer's default reference set order.
                if (jtPrefSetOrder != null && jtPrefSetOrder.length > 0)
                {
                    jtViewer.SetRefSetLoadOrder(jtPrefSetOrder);
                }
                // Unlike the flags below, this one is true unless the preference is explicitly
                // false, so an unset preference enables it.
                Use_NGID_API = !pService.isFalse(0, "RAC_Use_NGID_API");
                // These flags are static, so every viewer shares the values read by the viewer
                // built last.
                checkForDuplica = pService.isTrue(0, "TCVIS_Check_For_Duplica");
                keepDuplicaMap = pService.isTrue(0, "TCVIS_Keep_Duplica_Map");
                showConsumedPartOnly = pService.isTrue(0, "TCVIS_Show_Consumed_Part_Only");
                m_bSelectionFromViewer = pService.isTrue(0, "TCVIS_Selection_From_Viewer");
                m_bUnpackAllFromViewer = pService.isTrue(0, "TCVIS_Unpack_All_From_Viewer");
                // Registered before the enable check, so the ready callback is set even for a
                // disabled viewer.
                jtViewer.setJTViewerReadyInterface(this);
                jtViewer.setPersistLayers(false);
                // A disabled viewer returns here: it is not added to the panel and none of the
                // listeners below are registered.
                if (!jtViewer.getJTViewerEnable())
                {
                    isJTViewerEnable = false;
                    return;
                }
                add("Center", jtViewer);
                // The repositioning toggle needs both a license level above 2 and the preference
                // set to true.
                if (licLevel > 2 && pService.isTrue(0, "TC_ENABLE_REPOSITION_DIALOG"))
                {
                    addOutline = true;
                    Activator.getDefault().setToggleProperty("GRAPHICS_REPOSITION_VISIBLE", true, this);
                    repositionEnable = true;
                }
                // An explicit false selects the transformation toggle instead; addOutline, being
                // static, stays true once any viewer sets it.
                if (licLevel > 2 && pService.isFalse(0, "TC_ENABLE_REPOSITION_DIALOG"))
                {
                    addOutline = true;
                    Activator.getDefault().setToggleProperty("GRAPHICS_TRANSFORMATION_VISIBLE", true, this);
                    TransformationEnable = true;
                }
                if (licLevel > 2)
                {
                    Activator.getDefault().setToggleProperty("BOMLINE_EXPORT3D_LICENSELEVEL", true, this);
                }
                if (licLevel == 8)
                {
                    Activator.getDefault().setToggleProperty("BOMLINE_CLEARANCE_ENABLED", true, this);
                }
                // The capture type decides what the exported image is used for
                exportImageListener = new ExportImageListener()
                {
                    public void exportedImage(ExportImageEvent event)
                    {
                        // The capture type selects what an exported image is for: 0 creates the
                        // capture dataset, 1 attaches a thumbnail, 2 only records that a file was
                        // produced.
                        if (BOMLineViewer.this.imageCaptureType == 0)
                        {
                            Utilities.invokeLater(new Runnable()
                            {
                                @Override
                                public void run()
                                {
                                    // Only the first export after the ready flag is cleared
                                    // creates the dataset; later exports do nothing until the flag
                                    // is cleared again.
                                    if (!BOMLineViewer.this.isImageCapDataSetReady)
                                    {
                                        BOMLineViewer.this.isImageCapDataSetReady = true;
                                        if (BOMLineViewer.this.doDataSet)
                                        {
                                            BOMLineViewer.this.createCaptureImageDataSet();
                                        }
                                    }
                                }
                            });
                        }
                        else if (BOMLineViewer.this.imageCaptureType == 1)
                        {
                            try
                            {
                                BOMLineViewer.this.fileReady = true;
                                // Counted even when the file is not attached to the dataset.
                                ProductViewDatasetHelper.viewer_file_cnt++;
                                if (ProductViewTabbedDialog.Product_View_Use_PSESession)
                                {
                                    String file = event.getFile();
                                    ProductViewDatasetHelper.addNamedReferenceFile(BOMLineViewer.this.snapShotDataSet, file, "Binary", "ThumbnailImage");
                                }
                            }
                            catch (Exception e)
                            {
                                logger.error(e.getClass().getName(), e);
                            }
                        }
                        else if (BOMLineViewer.this.imageCaptureType == 2)
                        {
                            BOMLineViewer.this.fileReady = true;
                            ProductViewDatasetHelper.viewer_file_cnt++;
                        }
                    }
                };
                jtViewer.addListener(JTViewer.ListenerType.ExportImageListener, exportImageListener);
                // Saving an outline follows the same one-shot dataset path as capture type 0.
                if (addOutline)
                {
                    outlineSavedListener = new OutlineSavedListener()
                    {
                        public void OutlineSaved(OutlineSavedEvent event)
                        {
                            Utilities.invokeLater(new Runnable()
                            {
                                @Override
                                public void run()
                                {
                                    if (!BOMLineViewer.this.isImageCapDataSetReady)
                                    {
                                        BOMLineViewer.this.isImageCapDataSetReady = true;
                                        if (BOMLineViewer.this.doDataSet)
                                        {
                                            BOMLineViewer.this.createCaptureImageDataSet();
                                        }
                                    }
                                }
                            });
                        }
                    };
                    jtViewer.addListener(JTViewer.ListenerType.OutlineSavedListener, outlineSavedListener);
                }
                partObserverListener = new PartObserverHandler();
                jtViewer.addListener(JTViewer.ListenerType.PartObserverListener, partObserverListener);
                // Registered under the same condition that shows toolbar button 9339 further down.
                if (application instanceof AbstractBOMLineViewerApplication && licLevel > 1)
                {
                    exportProductViewListener = new ExportProductViewHandler();
                    jtViewer.addListener(JTViewer.ListenerType.ExportProductViewListener, exportProductViewListener);
                }
            }
            catch (NoClassDefFoundError e1)
            {
                new ViewerEvent(this, "com/teamcenter/rac/util/viewer/NoPortalViewerInstalled").queueEvent();
            }
        }
        if (jtViewer != null)
        {
            // Created once and shared through a static field; every viewer built afterwards
            // registers its JT viewer with it.
            if (!cmprInitialized)
            {
                cmprInitialized = true;
                compareVisViewerCreatedListener = new IC_BOMLineVisViewerCreatedListener();
            }
            compareVisViewerCreatedListener.addJTViewer(jtViewer);
        }
        // Carries a selection made in the viewer over to the BOM tree
        objectsSelectedHandler = new ObjectsSelectedListener()
        {
            public void objectsSelected(ObjectsSelectedEvent event, String[] objects)
            {
                try
                {
                    Utilities.invokeNow(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            if (objects != null && objects.length != 0)
                            {
                                int[] selectedKeys = event.getSelectedKeys();
                                // Viewer keys and part names arrive as parallel arrays; index i
                                // pairs key i with name i, and the loop below depends on that
                                // pairing.
                                Assert.isTrue(selectedKeys != null && selectedKeys.length == objects.length);
                                Set<String> viewerPartNames = new HashSet<>(Arrays.asList(objects));
                                Set<String> syncedPartNames = new HashSet<>();
                                BOMLineViewer.this.groupSelectionStart();
                                for (int i = 0; i < selectedKeys.length; i++)
                                {
                                    int partKey = selectedKeys[i];
                                    String partName = objects[i];
                                    Viewable relatedViewable = BOMLineViewer.this.getRelatedViewable(partName);
                                    if (relatedViewable == null)
                                    {
                                        // Fallback for names that are not mapped: resolve the
                                        // viewable through the single-part key instead.
                                        relatedViewable = BOMLineViewer.this.getViewableForThisMonoPart(partKey);
                                    }
                                    if (relatedViewable instanceof SubSolidLineNode)
                                    {
                                        SubSolidLineNode subSolidNode = (SubSolidLineNode) relatedViewable;
                                        relatedViewable = subSolidNode.getBOMLineNode();
                                        // A sub solid stands for its owning BOM line node in the
                                        // tree, but its own part name is what gets synced.
                                        partName = subSolidNode.getPartName();
                                    }
                                    if (relatedViewable instanceof AbstractViewableNode)
                                    {
                                        AbstractViewableNode node = (AbstractViewableNode) relatedViewable;
                                        // Broken-down solids keep the viewer's part name; other
                                        // nodes are synced under the name of their part or
                                        // assembly node.
                                        if (!node.isBDSolid)
                                        {
                                            partName = BOMLineViewer.this.getPartOrAssyNodeName(relatedViewable);
                                            // Asks the viewer to select the resolved
                                            // assembly-level name only when the viewer did not
                                            // report it and an earlier entry of this event has not
                                            // already synced it, so duplicates are selected once.
                                            if (partName != null && !viewerPartNames.contains(partName) && !syncedPartNames.contains(partName))
                                            {
                                                BOMLineViewer.this.jtViewer.setSelectedPart(partName, true);
                                            }
                                        }
                                        if (node instanceof BOMLineLiteNode)
                                        {
                                            // Lightweight nodes are only reconciled when they sit
                                            // under an atomic end item and the tree table exists;
                                            // otherwise they stay as they are.
                                            AbstractViewableNode atomicEndItemAncestor = BOMLineViewer.this.getAtomicEndItemAncestor(node);
                                            BOMTreeTable viewableTreeTable = ((AbstractBOMLineViewerApplication) application).getViewableTreeTable();
                                            if (atomicEndItemAncestor != null && viewableTreeTable != null)
                                            {
                                                viewableTreeTable.ensureNodeIsVisible(node);
                                                updateBOMLineMapRecur(atomicEndItemAncestor);
                                            }
                                        }
                                    }
                                    // Added even when no viewable was found, so the tree sync also
                                    // receives names the viewer reported that have no mapped node.
                                    syncedPartNames.add(partName);
                                }
                                // The group is closed before synchronizing so the tree sees one
                                // finished selection rather than one per part.
                                BOMLineViewer.this.groupSelectionEnd();
                                BOMLineViewer.this.synchronizeSelection(syncedPartNames.toArray(new String[syncedPartNames.size()]));
                            }
                            else
                            {
                                // An empty or null viewer selection clears the tree selection.
                                BOMLineViewer.this.synchronizeSelection(null);
                            }
                            if (BOMLineViewer.this.isInAlignmentMode)
                            {
                                BOMLineViewer.this.validateAlignment3DPartSelection();
                            }
                        }
                    });
                    // Cleared only after the runnable has been handed to invokeNow, so the partial
                    // master line check below sees the flag reset.
                    BOMLineViewer.this.m_unpackingSelectedLines = false;
                    BOMLineViewer.this.checkForpartialSelectedMasterLines();
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }

            /* Replaces lightweight nodes in the map by the real line nodes below the given node */
            private void updateBOMLineMapRecur(AbstractViewableNode node)
            {
                Iterator iterator = node.allChildrenIterator(false);
                if (iterator != null)
                {
                    while (iterator.hasNext())
                    {
                        TreeTableNode treeNode = (TreeTableNode) iterator.next();
                        if (treeNode instanceof AbstractViewableNode)
                        {
                            AbstractViewableNode childNode = (AbstractViewableNode) treeNode;
                            String cloneStableID = childNode.getCloneStableID();
                            Viewable viewableFromCS = BOMLineViewer.this.map.getViewableFromCS(cloneStableID);
                            if (viewableFromCS != null && viewableFromCS instanceof BOMLineLiteNode)
                            {
                                BOMLineViewer.this.replaceLWBNodeWithNewLineNode((BOMLineLiteNode) viewableFromCS, childNode);
                            }
                            updateBOMLineMapRecur(childNode);
                        }
                    }
                }
            }
        };
        jtViewer.addListener(JTViewer.ListenerType.ObjectsSelectedListener, objectsSelectedHandler);
        m_pmiSelectedHandler = new PMISelectionListener()
        {
            public void PMISelection(PMISelectionEvent event)
            {
                boolean bIsPMIBOPContext = false;

                /* Reset here, set again once the node is selected */
                BOMLineViewer.this.pmiParentContext = null;

                // Without selection models there is nowhere to reflect PMI picks, so the window is
                // not even read.
                if (BOMLineViewer.this.selectionModel == null)
                {
                    return;
                }

                TCComponentBOMWindow bwindow = null;
                try
                {
                    if (BOMLineViewer.this.absVbTreeTable != null)
                    {
                        bwindow = BOMLineViewer.this.absVbTreeTable.getBOMWindow();
                    }

                    // Decides which of the two tree passes runs below; a TCException here leaves
                    // the BOM window pass selected.
                    if ((Object) bwindow instanceof TCComponentBOPWindow)
                    {
                        bIsPMIBOPContext = true;
                        ((TCComponentBOPWindow) (Object) bwindow).getTopBOMLine().getUnderlyingComponent();
                    }
                    else if (bwindow instanceof TCComponentBOMWindow)
                    {
                        bIsPMIBOPContext = false;
                        bwindow.getTopBOMLine().getUnderlyingComponent();
                    }
                }
                catch (TCException e)
                {
                    Logger.getLogger(BOMLineViewer.class).error(e.getLocalizedMessage(), e);
                }

                ViewerBase base1 = event.getIViewerBase().getViewerBase();
                if ((Object) base1 instanceof Viewer3D)
                {
                    Viewer3D viewer3dpmiselection = (Viewer3D) (Object) base1;
                    PMIEntityObject pmis[] = viewer3dpmiselection.getSelectedPMI();
                    ArrayList<PMIEntityObject> m_AssociatePMIEntityList = new ArrayList<PMIEntityObject>();
                    event.getOccurrenceKey();
                    // A null PMI array returns before the map is rebuilt and before the BOP
                    // context flag is updated, so both keep their previous values.
                    if (pmis == null)
                        return;
                    // Rebuilt on every event: component UID to its accountability IDs, followed by
                    // the IDs of stacked associated PMI not already in the list.
                    BOMLineViewer.this.selectedPMIMap = new HashMap<String, ArrayList<String>>();
                    for (int i = 0; i < pmis.length; i++)
                    {
                        PMIEntityObject currPMI = pmis[i];
                        String partName = viewer3dpmiselection.findPartName(currPMI.getOccurrenceKey());
                        String key = viewer3dpmiselection.getPMIProperties(currPMI, "accountabilityId");
                        // PMI with no accountability ID take no part in the map or in either tree
                        // pass.
                        if (key.isEmpty())
                            continue;
                        Viewable v = BOMLineViewer.this.getRelatedViewable(partName);
                        if (v != null)
                        {
                            String compUID = v.getComponent().getUid();
                            if (BOMLineViewer.this.selectedPMIMap.containsKey(compUID))
                            {
                                if (!key.isEmpty())
                                {
                                    ArrayList<String> m_Value = BOMLineViewer.this.selectedPMIMap.get(compUID);
                                    m_Value.add(key);
                                    ArrayList<PMIEntityObject> stackedPMIEntityList = new ArrayList<PMIEntityObject>();
                                    ArrayList<String> m_AssociatePMIPropertyList = new ArrayList<String>();
                                    BOMLineViewer.this.getStackedAssociatedPMI(currPMI, viewer3dpmiselection, stackedPMIEntityList, m_AssociatePMIPropertyList);
                                    if (m_AssociatePMIPropertyList.size() > 0)
                                    {
                                        for (String uid : m_AssociatePMIPropertyList)
                                        {
                                            if (!m_Value.contains(uid))
                                                m_Value.add(uid);
                                        }

                                        for (PMIEntityObject pmiEntObj : stackedPMIEntityList)
                                        {
                                            if (!m_AssociatePMIEntityList.contains(pmiEntObj))
                                                m_AssociatePMIEntityList.add(pmiEntObj);
                                        }
                                    }
                                    BOMLineViewer.this.selectedPMIMap.put(compUID, m_Value);
                                }
                            }
                            else
                            {
                                if (!key.isEmpty())
                                {
                                    ArrayList<String> m_Value = new ArrayList<String>();
                                    m_Value.add(key);
                                    ArrayList<PMIEntityObject> stackedPMIEntityList = new ArrayList<PMIEntityObject>();
                                    ArrayList<String> m_AssociatePMIPropertyList = new ArrayList<String>();
                                    BOMLineViewer.this.getStackedAssociatedPMI(currPMI, viewer3dpmiselection, stackedPMIEntityList, m_AssociatePMIPropertyList);
                                    if (m_AssociatePMIPropertyList.size() > 0)
                                    {
                                        for (String uid : m_AssociatePMIPropertyList)
                                        {
                                            if (!m_Value.contains(uid))
                                                m_Value.add(uid);
                                        }
                                    }
                                    BOMLineViewer.this.selectedPMIMap.put(compUID, m_Value);
                                }
                            }
                        }
                    }
                    // Stored only after the map is complete, so the map and the flag describe the
                    // same event.
                    BOMLineViewer.this.isPMIBOPContext = bIsPMIBOPContext;
                    // BOM window pass: the first PMI whose accountability ID matches a child node
                    // decides the selection and ends the handler; later PMI are not applied.
                    if (!bIsPMIBOPContext)
                    {
                        for (int i = 0; i < pmis.length; i++)
                        {
                            PMIEntityObject currPMI = pmis[i];
                            String partName = viewer3dpmiselection.findPartName(currPMI.getOccurrenceKey());
                            String key = viewer3dpmiselection.getPMIProperties(currPMI, "accountabilityId");
                            if (key.isEmpty())
                                continue;
                            Viewable v = BOMLineViewer.this.getRelatedViewable(partName);
                            if (v != null)
                            {
                                if (v instanceof TreeTableNode)
                                {
                                    TreeTableNode treeNode = (TreeTableNode) v;
                                    // Children are iterated next, so the node is expanded first to
                                    // make sure they are there.
                                    if (!treeNode.isNodeExpanded())
                                    {
                                        treeNode.expandNode();
                                    }
                                }

                                // Every viewable returned for a PMI part is taken to be an
                                // AbstractViewableNode; any other type throws here.
                                Iterator iterator = ((AbstractViewableNode) v).allChildrenIterator(false);
                                if (iterator != null)
                                {
                                    while (iterator.hasNext())
                                    {
                                        TreeTableNode treeNode = (TreeTableNode) iterator.next();
                                        if (treeNode instanceof AbstractViewableNode)
                                        {
                                            AbstractViewableNode node = (AbstractViewableNode) treeNode;
                                            try
                                            {
                                                String key1 = node.getComponent().getProperty("mci0AccountabilityID");
                                                // Matched case-insensitively; an empty or missing ID
                                                // on the node never matches.
                                                if ((key1 != null) && (!key1.isEmpty()) && (key1.equalsIgnoreCase(key)))
                                                {
                                                    // Only the first non-null selection model is
                                                    // updated; each branch inside returns.
                                                    for (int k = 0; k < BOMLineViewer.this.selectionModel.length; k++)
                                                    {
                                                        // Select the matching PMI node in the first available selection model
                                                        if (BOMLineViewer.this.selectionModel[k] != null)
                                                        {
                                                            Set<?> nodeset = BOMLineViewer.this.selectionModel[k].getSelectedObjects();
                                                            String bIsCompositeFcf = node.getComponent().getProperty("PMI Is Composite FCF");
                                                            // An already selected node keeps the current
                                                            // selection; only a composite feature control frame,
                                                            // flagged "1" or "True" in any case, adds its
                                                            // associated PMI.
                                                            if (nodeset.contains(node))
                                                            {
                                                                if (!bIsCompositeFcf.equals("1") && !bIsCompositeFcf.equalsIgnoreCase("True"))
                                                                {
                                                                    return;
                                                                }
                                                                for (AbstractViewableNode vAssociatePMI : BOMLineViewer.this.getAllCompositePMIViewables(key, v))
                                                                {
                                                                    if (!nodeset.contains(vAssociatePMI))
                                                                        BOMLineViewer.this.selectionModel[k].add(vAssociatePMI);
                                                                }
                                                                return;
                                                            }
                                                            // Otherwise the selection is replaced by this node
                                                            // before any composite associates are added.
                                                            BOMLineViewer.this.selectionModel[k].clearSelection();
                                                            BOMLineViewer.this.selectionModel[k].add(node);
                                                            if (!bIsCompositeFcf.equals("1") && !bIsCompositeFcf.equalsIgnoreCase("True"))
                                                            {
                                                                return;
                                                            }
                                                            for (AbstractViewableNode vAssociatePMI : BOMLineViewer.this.getAllCompositePMIViewables(key, v))
                                                            {
                                                                if (!nodeset.contains(vAssociatePMI))
                                                                    BOMLineViewer.this.selectionModel[k].add(vAssociatePMI);
                                                            }
                                                            return;
                                                        }
                                                    }
                                                    // A matching node ends the handler even when every
                                                    // selection model is null.
                                                    return;
                                                }
                                            }
                                            catch (TCException e)
                                            {
                                                Logger.getLogger(BOMLineViewer.class).error(e.getLocalizedMessage(), e);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        // The BOM window pass never falls through to the BOP pass.
                        return;
                    }

                    for (int i = 0; i < pmis.length; i++)
                    {
                        PMIEntityObject currPMI = pmis[i];
                        String partName = viewer3dpmiselection.findPartName(currPMI.getOccurrenceKey());
                        String key = viewer3dpmiselection.getPMIProperties(currPMI, "accountabilityId");
                        if (key.isEmpty())
                            continue;
                        Viewable v = BOMLineViewer.this.getRelatedViewable(partName);
                        // BOP pass: only checked viewables are considered, and the last one seen
                        // becomes the PMI parent context.
                        if (v != null && ((AbstractViewableNode) v).getChecked())
                        {
                            BOMLineViewer.this.pmiParentContext = v;
                            if (v instanceof TreeTableNode)
                            {
                                TreeTableNode treeNode = (TreeTableNode) v;
                                if (!treeNode.isNodeExpanded())
                                {
                                    treeNode.expandNode();
                                }
                            }
                            Iterator iterator = ((AbstractViewableNode) v).allChildrenIterator(false);
                            if (iterator != null)
                            {
                                while (iterator.hasNext())
                                {
                                    TreeTableNode treeNode = (TreeTableNode) iterator.next();
                                    if (treeNode instanceof AbstractViewableNode)
                                    {
                                        AbstractViewableNode node = (AbstractViewableNode) treeNode;
                                        try
                                        {
                                            String key1 = node.getComponent().getProperty("mci0AccountabilityID");
                                            if ((key1 != null) && (key1.equalsIgnoreCase(key)))
                                            {
                                                // Unlike the BOM window pass, every non-null
                                                // selection model is updated here; the loop goes on
                                                // after a match.
                                                for (int k = 0; k < BOMLineViewer.this.selectionModel.length; k++)
                                                {
                                                    if (BOMLineViewer.this.selectionModel[k] != null)
                                                    {
                                                        // The related viewable must have a parent; its
                                                        // siblings are searched for the same PMI under the
                                                        // same underlying component.
                                                        Viewable vParentViewable = (Viewable) (((TreeTableNode) v).getParent());
                                                        BOMLineViewer.this.pmiParentContext = v;
                                                        int iChildCount = ((TreeTableNode) vParentViewable).getChildCount();
                                                        boolean bNotFound = true;
                                                        int iChildIndex = 0;
                                                        // Look among the siblings for the same PMI of the same underlying part
                                                        while (iChildIndex < iChildCount)
                                                        {
                                                            Viewable currViewable = (Viewable) ((TreeTableNode) vParentViewable).getChildAt(iChildIndex);
                                                            String currVName = currViewable.getName();
                                                            String sCurrKey = currViewable.getComponent().getProperty("mci0AccountabilityID");
                                                            // A sibling matches only when its name, its
                                                            // accountability ID and its underlying component UID
                                                            // all agree with the child node.
                                                            if (!currVName.equalsIgnoreCase(node.getName())
                                                                    || !key1.equalsIgnoreCase(sCurrKey)
                                                                    || node.getComponent().getUnderlyingComponent().getUid() != currViewable.getComponent()
                                                                            .getUnderlyingComponent().getUid())
                                                            {
                                                                iChildIndex++;
                                                                continue;
                                                            }
                                                            String bIsCompositeFcf = node.getComponent().getProperty("PMI Is Composite FCF");
                                                            Set<?> nodeset = BOMLineViewer.this.selectionModel[k].getSelectedObjects();
                                                            if (nodeset.contains(currViewable))
                                                            {
                                                                if (!bIsCompositeFcf.equals("1") && !bIsCompositeFcf.equalsIgnoreCase("True"))
                                                                {
                                                                    return;
                                                                }
                                                                for (AbstractViewableNode vAssociatePMI : BOMLineViewer.this.getAllCompositePMIViewables(sCurrKey, vParentViewable, v))
                                                                {
                                                                    if (!nodeset.contains(vAssociatePMI))
                                                                        BOMLineViewer.this.selectionModel[k].add(vAssociatePMI);
                                                                }
                                                                return;
                                                            }
                                                            BOMLineViewer.this.selectionModel[k].clearSelection();
                                                            BOMLineViewer.this.selectionModel[k].add(currViewable);
                                                            if (bIsCompositeFcf.equals("1") || bIsCompositeFcf.equalsIgnoreCase("True"))
                                                            {
                                                                for (AbstractViewableNode vAssociatePMI : BOMLineViewer.this.getAllCompositePMIViewables(sCurrKey, vParentViewable, v))
                                                                {
                                                                    if (!nodeset.contains(vAssociatePMI))
                                                                        BOMLineViewer.this.selectionModel[k].add(vAssociatePMI);
                                                                }
                                                            }
                                                            bNotFound = false;
                                                            break;
                                                        }
                                                        // When no sibling matches, that model's selection is
                                                        // cleared rather than left showing an older pick.
                                                        if (bNotFound)
                                                        {
                                                            BOMLineViewer.this.selectionModel[k].clearSelection();
                                                        }
                                                    }
                                                }
                                                // Only the first child with a matching
                                                // accountability ID is acted on.
                                                return;
                                            }
                                        }
                                        catch (TCException e)
                                        {
                                            Logger.getLogger(BOMLineViewer.class).error(e.getLocalizedMessage(), e);
                                        }
                                    }
                                }
                            }
                        }
                    }
                    return;
                }
            }
        };
        jtViewer.addListener(JTViewer.ListenerType.PMISelectionListener, m_pmiSelectedHandler);
        preSelectionHandler = new PreSelectionChangedListener()
        {
            public void selectionChanged(PreSelectionChangedEvent event, String[] partNames)
            {
                AbstractAIFSession session = application.getSession();
                // Filtered on the calling thread before the operation is queued; the result is
                // captured by both the operation and its listener.
                String[] filteredObjects = BOMLineViewer.this.filterInputObjects(partNames);
                Registry registry = Registry.getRegistry(this);
                AbstractAIFOperation operation = new AbstractAIFOperation(registry.getString("selectingParts"))
                {
                    @Override
                    public void executeOperation() throws Exception
                    {
                        // An empty filtered list leaves the viewer untouched; the end listener
                        // still clears the tree selection.
                        if (filteredObjects != null && filteredObjects.length > 0)
                        {
                            // Auto draw is turned off while the selection is rebuilt in a batch,
                            // switched on for exactly one refresh, then put back to its saved
                            // value before the batch ends.
                            int autoDrawPolicy = BOMLineViewer.this.jtViewer.getAutoDrawPolicy();
                            BOMLineViewer.this.jtViewer.setAutoDrawPolicy(0);
                            BOMLineViewer.this.jtViewer.startBatchLoad();
                            BOMLineViewer.this.jtViewer.deselectAll();
                            BOMLineViewer.this.selectPartsInViewer(filteredObjects, true);
                            BOMLineViewer.this.jtViewer.setAutoDrawPolicy(1);
                            BOMLineViewer.this.jtViewer.refresh();
                            BOMLineViewer.this.jtViewer.setAutoDrawPolicy(autoDrawPolicy);
                            BOMLineViewer.this.jtViewer.endBatchLoad();
                        }
                    }
                };
                operation.addOperationListener(new InterfaceAIFOperationListener()
                {
                    public void endOperation()
                    {
                        try
                        {
                            Utilities.invokeLater(new Runnable()
                            {
                                @Override
                                public void run()
                                {
                                    if (filteredObjects != null && filteredObjects.length > 0)
                                    {
                                        BOMLineViewer.this.synchronizeSelection(filteredObjects);
                                        // With solid breakdown the viewer's own selected names can
                                        // differ from the filtered input, so the tree is synced a
                                        // second time with them.
                                        if (BOMLineViewer.this.isAnySolidBreakdown())
                                        {
                                            String[] selectdPartNames = BOMLineViewer.this.jtViewer.getSelectdPartNames();
                                            BOMLineViewer.this.synchronizeSelection(selectdPartNames);
                                        }
                                    }
                                    else
                                    {
                                        BOMLineViewer.this.synchronizeSelection(null);
                                    }
                                    if (BOMLineViewer.this.isInAlignmentMode)
                                    {
                                        BOMLineViewer.this.validateAlignment3DPartSelection();
                                    }
                                }
                            });
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                    }

                    public void startOperation(String s)
                    {
                    }
                });
                // Runs asynchronously; the tree is synced only when the operation ends, on the UI
                // thread.
                session.queueOperation(operation);
            }
        };
        jtViewer.addListener(JTViewer.ListenerType.PreSelectionChangedListener, preSelectionHandler);
        coordinateSystemHandler = new CoordinateSystemListener()
        {
            public void CoordinateSystemChanged(CoordinateSystemEvent event)
            {
                long csysId;
                // Only a selection event stores a new coordinate system id; every other event acts
                // on the id stored last.
                if (event.getEventType().equals("COORDINATE_SYSTEM_SELECTION"))
                {
                    csysId = event.getCoordinateSystemId();
                    BOMLineViewer.this.jtViewer.setcSysIdSelected(csysId);
                }
                else
                {
                    csysId = BOMLineViewer.this.jtViewer.getcSysIdSelected();
                }
                long csysIdUpdated = csysId;
                // The tree table must be a BOMTreeTable here, otherwise the cast throws.
                TableModel model = ((BOMTreeTable) BOMLineViewer.this.getAbsViewableTreeTable()).getModel();
                if (model instanceof BOMTreeTableModel)
                {
                    BOMLineNode node = ((BOMTreeTableModel) model).getNodeFromcSysId(csysIdUpdated);
                    if (node != null)
                    {
                        if (event.getEventType().equals("COORDINATE_SYSTEM_SELECTION"))
                        {
                            String partOrAssyNodeName = BOMLineViewer.this.getPartOrAssyNodeName(node);
                            if (partOrAssyNodeName != null && partOrAssyNodeName.length() > 0)
                            {
                                BOMLineViewer.this.synchronizeSelection(new String[] { partOrAssyNodeName });
                            }
                        }
                        else if (event.getEventType().equals("COORDINATE_SYSTEM_PREDELETE"))
                        {
                            TCComponentBOMLine bomLine = node.getBOMLine();
                            if (bomLine != null)
                            {
                                String message = MessageFormat.format(Messages.BOMLineViewer_Confirm_Frame_Deletion_Message, bomLine);
                                // Only a dialog result of 2 disconnects the line and removes the
                                // frame.
                                if (ConfirmationDialog.post(application.getDesktop().getFrame(), Messages.BOMLineViewer_Confirm_Frame_Deletion_Title, message) == 2)
                                {
                                    ArrayList<TCComponent> lines = new ArrayList<>();
                                    lines.add(bomLine);
                                    // The line is disconnected first; the viewer's coordinate
                                    // system is deleted and the stored id reset to -1 only after
                                    // the operation ends, on the Swing thread.
                                    AbstractAIFOperation operation = new DisconnectOperation(lines);
                                    operation.addOperationListener(new InterfaceAIFOperationListener()
                                    {
                                        public void startOperation(String s)
                                        {
                                        }

                                        public void endOperation()
                                        {
                                            SwingUtilities.invokeLater(new Runnable()
                                            {
                                                @Override
                                                public void run()
                                                {
                                                    BOMLineViewer.this.jtViewer.deleteCoordinateSystem(csysIdUpdated);
                                                    BOMLineViewer.this.jtViewer.setcSysIdSelected(-1L);
                                                }
                                            });
                                        }
                                    });
                                    BOMLineViewer.this.session.queueOperation(operation);
                                }
                            }
                        }
                        else if (event.getEventType().equals("SECTION_DIALOGMGR_EXIT"))
                        {
                            // Read on the event thread before the operation is queued; without a
                            // matrix nothing is saved.
                            double[] matrix = BOMLineViewer.this.jtViewer.getCoordinateSystemMatrix(csysId);
                            if (matrix != null)
                            {
                                try
                                {
                                    TCComponentBOMLine bLine = node.getBOMLine();
                                    if (bLine != null)
                                    {
                                        BOMLineViewer.this.session.queueOperation(new AbstractAIFOperation()
                                        {
                                            @Override
                                            public void executeOperation() throws TCException
                                            {
                                                String objectName = bLine.getTCProperty("bl_item_object_name").getStringValue();
                                                String nodeName = BOMLineViewer.this.getPartOrAssyNodeName(node);
                                                if (nodeName != null && nodeName.length() > 0)
                                                {
                                                    // Runs before the matrix is formatted, so any change
                                                    // it makes to the array is what gets saved.
                                                    BOMLineViewer.this.jtViewer.convertToStandardMatrix(nodeName, matrix);
                                                }
                                                // Matrix values as a comma separated list, without the brackets
                                                String matrixText = Arrays.toString(matrix);
                                                // Example: a matrix of {1.0, 0.0} formats as "[1.0,
                                                // 0.0]" and is saved as "1.0, 0.0".
                                                String xform = matrixText.substring(1, matrixText.length() - 1);
                                                // The transform and the occurrence name are written
                                                // in one call; the occurrence name is set to the
                                                // item's object name.
                                                bLine.setProperties(new String[] { "bl_plmxml_abs_xform", "bl_occurrence_name" }, new String[] { xform, objectName });
                                            }
                                        });
                                    }
                                }
                                catch (RuntimeException e)
                                {
                                    Logger.getLogger(getClass()).error(e.getLocalizedMessage(), e);
                                }
                            }
                        }
                    }
                    else if (event.getEventType().equals("COORDINATE_SYSTEM_PREDELETE"))
                    {
                        BOMLineViewer.this.jtViewer.deleteCoordinateSystem(csysId);
                    }
                }
            }
        };
        jtViewer.addListener(JTViewer.ListenerType.CoordinateSystemListener, coordinateSystemHandler);
        jtViewer.setRubberbandSelectionFilter(false);
        visibilityChangeHandler = new VisibilityChangeListener()
        {
            public void visibilityChanged(VisibilityChangeEvent event)
            {
                BOMLineViewer.this.synchronizeVisibility(event);
            }
        };
        jtViewer.addListener(JTViewer.ListenerType.VisibilityChangeListener, visibilityChangeHandler);
        jtViewer.addListener(JTViewer.ListenerType.ToolbarButtonPressListener, this);
        clearanceResultLoadHandler = new ClearanceResultLoadListener()
        {
            public void ClearanceResultLoaded(ClearanceResultLoadEvent event)
            {
                BOMLineViewer.this.loadClearanceResultPair(event);
            }
        };
        jtViewer.addListener(JTViewer.ListenerType.ClearanceResultLoadListener, clearanceResultLoadHandler);
        partContextHandler = new PartContextHandler();
        jtViewer.addListener(JTViewer.ListenerType.PartContextListener, partContextHandler);
        // A failure in hover setup is logged and does not stop the rest of the wiring.
        try
        {
            partHoverHandler = new PartHoverHandler();
            jtViewer.addListener(JTViewer.ListenerType.PartHoverListener, partHoverHandler);
            jtViewer.setMouseHoverMode(true);
            fetchMouseHoverPreferences();
        }
        catch (Exception e1)
        {
            logger.error(e1.getClass().getName(), e1);
        }
        bomLVHandler = new BOMLVEHandler();
        session.addAIFComponentEventListener(bomLVHandler);
        if (registry != null && jtViewer != null)
        {
            // Falls back to 3 when the registry has no entry for this key.
            jtViewer.setGrayOutColor(registry.getInt("AbsoccPortalViewerOutofScopeGrayout.COLORMODE", 3));
        }
        if (bomPopupMenu == null)
        {
            bomPopupMenu = new BOMLineViewerPopupMenu(0, this, application, new Point(0, 0));
        }
        // Custom menu mode is switched on before the menu is set; the same popup also listens for
        // context menu events.
        jtViewer.setCustomContextMenuMode(true);
        jtViewer.setCustomContextMenu(bomPopupMenu);
        jtViewer.addListener(JTViewer.ListenerType.ContextMenuListener, bomPopupMenu);
        jtViewer.setTCToolbarButtonVisible(9335, false);
        jtViewer.setTCToolbarButtonVisible(9336, false);
        jtViewer.setTCToolbarButtonVisible(9329, false);
        jtViewer.setTCToolbarButtonVisible(9330, true);
        // Hidden again below for GBC viewers; the later call wins.
        jtViewer.setTCToolbarButtonVisible(9339, licLevel > 1 && application instanceof AbstractBOMLineViewerApplication);
        jtViewer.setTCToolbarButtonVisible(9332, false);
        jtViewer.setTCToolbarButtonVisible(9342, false);
        // The visual report toolbar is shown only in BOM line viewer applications.
        if (!(application instanceof AbstractBOMLineViewerApplication))
        {
            jtViewer.setToolbarVisibility(ToolbarBase.ID_3D_Visual_Report, false);
        }
        // GBC viewers also lose clearance, visual report and the export buttons, whatever the
        // license level.
        if (isGBCViewerType)
        {
            jtViewer.setTCToolbarButtonVisible(9339, false);
            jtViewer.setTCToolbarButtonVisible(9337, false);
            jtViewer.setToolbarVisibility(ToolbarBase.ID_3D_Clearance, false);
            jtViewer.setToolbarVisibility(ToolbarBase.ID_3D_Visual_Report, false);
        }
    }
		
	    /**
	     * Enables or disables the rubberband selection filter of the viewer.
	     * 
	     * @param active - true to enable the filter; false to disable it
	     */
	    public void setFilterActive(boolean active)
	    {
	        // Does nothing until a viewer has been attached.
	        if(jtViewer != null)
	        {
	            jtViewer.setRubberbandSelectionFilter(active);
	        }
	    }
	    
	    /**
	     * Filters the input objects by the item types and occurrence types configured in the application.
	     * @param comps
	     * @return component names list which should be shown in viewer based on type filter.
	     */
	    private String[] filterInputObjects(String[] comps)
	    {
	        
	        // Null or empty input returns null, but input that matches nothing returns an empty
	        // array. Without an AbstractBOMLineViewerApplication no types are configured, so the
	        // result is empty. Item-type matches come before occurrence-type matches, and a name
	        // is added once for every type it matches. For example, a name matching one item type
	        // and one occurrence type appears twice.
	        if(comps == null || comps.length ==0)
	        {
	            return null;
	        }
	        
	        ArrayList <String> viewableParts = new ArrayList<String>(comps.length);
	        HashMap<TCComponentBOMLine, String> bomlines = convertPartNamesIntoBOMLines(comps);
	        
	        String[] itemType = null;
	        String[] occType = null;
	        
	        if(application != null && application instanceof AbstractBOMLineViewerApplication)
	        {
	            itemType = ((AbstractBOMLineViewerApplication)application).getItemTypes();
	            occType = ((AbstractBOMLineViewerApplication)application).getOccTypes();
	        }
	        
	        if(itemType != null && itemType.length > 0)
	        {
	            for (String type : itemType) 
	            {
	                if(bomlines != null && bomlines.size() > 0)
	                {
	                    Set<Map.Entry<TCComponentBOMLine,String>> bomlineEntrySet = bomlines.entrySet();
	                    
	                    for (Map.Entry<TCComponentBOMLine,String> entry : bomlineEntrySet) 
	                    {
	                        TCComponentBOMLine bl = entry.getKey(); 
	                        try 
	                        {
	                            String currentItemType = bl.getItem().getType();
	                            if(currentItemType.equals(type)){
	                                viewableParts.add(entry.getValue());
	                            }
	                        } 
	                        catch (TCException e) 
	                        {
	                            logger.error(e.getClass().getName(), e);
	                        }
	                    }
	                }
	            }
	        }
	        
	        if(occType != null && occType.length > 0)
	        {
	            for (String type : occType)
	            {
	                if(bomlines != null && bomlines.size() > 0)
	                {
	                    Set<Map.Entry<TCComponentBOMLine,String>> occEntrySet = bomlines.entrySet();
	                    
	                    for (Map.Entry<TCComponentBOMLine,String> entry : occEntrySet)
	                    {
	                        TCComponentBOMLine bl = entry.getKey(); 
	                        try
	                        {
	                            // Compared as the string form of the line's bl_occ_type property.
	                            String occName = bl.getTCProperty("bl_occ_type").getPropertyValue().toString();
	                            if(occName.equals(type))
	                            {
	                                viewableParts.add(entry.getValue());
	                            }
	                        } 
	                        catch (TCException e) 
	                        {
	                            logger.error(e.getClass().getName(), e);
	                        }
	                    }
	                }
	            }
	        }
	        
	        String[] temp = new String[viewableParts.size()];
	        return viewableParts.toArray(temp);
	    }
	    
	    /**
	     * Converts the part names passed by viewer into BOMLines.
	     * 
	     * @param comps
	     * @return map of BOMLine to part name
	     */
	    private HashMap <TCComponentBOMLine, String> convertPartNamesIntoBOMLines(String[] comps)
	    {
	        // Keyed by BOM line, so if two names resolve to the same line, only the later name
	        // survives. Names with no related viewable, or a viewable of another kind, are
	        // dropped.
	        HashMap <TCComponentBOMLine, String> bomlines = new HashMap <TCComponentBOMLine, String> ();
	        
	        for (String partName : comps) 
	        {
	            Viewable viewable = getRelatedViewable(partName);
	            TCComponentBOMLine line = null;
	            
	            if(viewable instanceof AbstractViewableNode)
	            {
	                line = ((AbstractViewableNode)viewable).getBOMLine();
	                
	                if(line != null)
	                {
	                    bomlines.put(line, partName);
	                }
	            }
	            else if(viewable instanceof ProxyJTComponentNode)
	            {
	                BOMLineNode bLineNode = ((ProxyJTComponentNode)viewable).getBOMLineNode();
	                
	                if (bLineNode != null && bLineNode.getBOMLine() != null) 
	                {
	                    bomlines.put(bLineNode.getBOMLine(), partName);
	                }
	            }
	        }  
	        return bomlines;
	    }
	    
	    /**
	     * Selects the parts in the viewer.
	     * 
	     * @param partNames - the names of the parts which are to be selected
	     * @param keepOtherSelected - true if the current selected part is to be kept selected; false if the current selection is to be removed.
	     * 
	     */
		private void selectPartsInViewer(String[] partNames, boolean keepOtherSelected) {
			if( partNames != null)
			{
				for(String partName : partNames)
					selectPart(partName, keepOtherSelected);
			}
		}  

		// Deferred with Utilities.invokeLater, so the isShowing check sees the state after the
		// hierarchy change. Listeners receive the event whether or not the panel is still showing.
		@Override
		public void viewerHierarchyChanged(final HierarchyEvent e){
			Utilities.invokeLater(new Runnable(){
				public void run() {
					if (!isShowing()) {
						if (application != null && application instanceof AbstractBOMLineViewerApplication)
							((AbstractBOMLineViewerApplication)application).closeXFormDialog();
						
						// Toggling off bom viewer should make the exploded sub parts unloaded.
						if(jtViewer !=  null && m_brokenDownSolids != null && m_brokenDownSolids.size() > 0){
							// Runs only when the panel has stopped showing and exploded
							// sub-assemblies are on record.
							hideSubComponentsIfNecessary();
						}
					}

					if ( hierarchChangeListeners != null )
					{
						for (int i = 0; i < hierarchChangeListeners.size(); i++) 
							((HierarchyListener) hierarchChangeListeners.get(i)).hierarchyChanged(e);

					} // end of if(hierarchChangeListeners!= null

				}}
			);
		}
		/** 
		 * Returns the state of BOM Viewer Explode State
		 *
		 */
		public boolean getBOMLineViewerExplodeState()
		{
			return isBOMViewerExploded;
		}

		/** 
		 * Sets the state of BOM Viewer Explode State
		 *
		 */
		public void setBOMLineViewerExplodeState(boolean state)
		{
			isBOMViewerExploded = state;
		}

	    /**
	     * Gets the Manipulator Mode
	     * 
	     * @return the manipulator mode
	     */
		public boolean getManipulatorMode() 
		{
		    return isMANMode;
		}

		/**
		 * Sets the manipulator state
		 * @param value - true if manipulator state is made on
		 */
		public void setManipulatorState(boolean value)
		{
		    isMANMode = value;
		}
		
		/**
		 * Redraw the viewer
		 */
	    public void draw() {
	        if (jtViewer != null) {
	            jtViewer.refresh();
	        }
	    }

	    /**
	     * Toggle the visibility of the pmi tree. If its not visible, display it.
	     * If it is visible, hide it.
	     */
	    public void togglePMITree() {
	        jtViewer.togglePMITree();
	    }
	    
	    /**
	     * Fit the viewer so all parts loaded are visible
	     */
	    @Override
	    public void fitAll() {
	        jtViewer.fitAll();
	    }
	    
		/**
		 * This is to get all loaded parts out of the viewer.
		 * 
		 * @return loadedParts[] - A list of loaded parts.
		 */
		@Override
		public Viewable[] getLoadedParts() {
			List allLoadedParts = jtViewer.getAllLoadedParts();

			// Returns null rather than an empty array when nothing is loaded.
			if (allLoadedParts == null || allLoadedParts.isEmpty()) {
				return null;
			}

			// One slot per loaded part name, in the viewer's order.
			Viewable[] loadedParts = new Viewable[allLoadedParts.size()];

			for (int i = 0; i < allLoadedParts.size(); i++) {
				loadedParts[i] = getRelatedViewable((String) allLoadedParts.get(i));
			}

			return loadedParts;
		}
		/**
		 * Get All Currently Loaded/visible Children
		 */
		public List getAllViewableChildren(Viewable pdsNode)
		{
			List allViewableChildren = new ArrayList();
			
			Iterator iterator = 
				((AbstractViewableNode)pdsNode).allChildrenIterator(true);
			
        	// A node whose iterator is null gives an empty list.
        	if(iterator == null)
            {
                return allViewableChildren;   
            }
        	
			while(iterator.hasNext())
            {
                AbstractViewableNode node = (AbstractViewableNode)iterator.next();
                
                boolean nodeHasChildren = node.hasChildren();
                
                // Leaves that are not loaded are skipped. A node with children is kept even when
                // it is not loaded itself.
                if((!isLoaded(node)) && (!nodeHasChildren)){
                	continue;
                }
           	
               	if (nodeHasChildren){
            	   // Descendants are collected before the node itself, so deeper nodes come first
            	   // in the list.
            	   allViewableChildren.addAll(getAllViewableChildren(node));
               	}
               	
               	if(node.isVisible())
               	{
               		allViewableChildren.add(node);
               	}

            }
			return allViewableChildren;
		}
	    
		/**
		 * Get All Currently Loaded Children
		 */
		public List getAllLoadedChildren(Viewable pdsNode)
		{
			// Collects descendants before their parent, like getAllViewableChildren, but keeps
			// only loaded nodes and ignores visibility.
			List allViewableChildren = new ArrayList();
			
			Iterator iterator = 
				((AbstractViewableNode)pdsNode).allChildrenIterator(true);

			while(iterator.hasNext())
            {
                AbstractViewableNode node = (AbstractViewableNode)iterator.next();
                
               	if (node.hasChildren()){
 
               		allViewableChildren.addAll(getAllLoadedChildren(node));

               	}
               	
               	if(isLoaded(node)){
               		allViewableChildren.add(node);
               	}
            }
			return allViewableChildren;
		}
		
	    /**
	     * Set the matrix of the named part.
	     * 
	     * @param part -  the part on which the matrix is applied upon
	     * @param matrix - the matrix values
	     */
	    public void setMatrix(Viewable part, double[] matrix)
	    {
	        if(matrix == null)
	        {      
	            // A null matrix means a reset: the 16 values are the 4x4 identity, one row after
	            // another.
	            double[] identity = { 1.0, 0.0, 0.0, 0.0,
	                                 0.0, 1.0, 0.0, 0.0,
	                                 0.0, 0.0, 1.0, 0.0,
	                                 0.0, 0.0, 0.0, 1.0 };
	            matrix = identity;
	        }

	        String partName = getPartNameOnly(part);
	        
	        if(partName != null)
	        {
	            jtViewer.setMatrix(partName, matrix);
	        }
	    }
	  
	    /**
	     * Set the transformation matrix of the named part using a standard matrix. 
	     * 
	     * @param   part        part to set transformation 
	     * @param   matrix      transformation matrix
	     */
	    @Override
	    public void setStandardMatrix(Viewable part, double matrix[])
	    {

	        if(matrix == null)
	        {            
	            double[] identity =  { 1.0, 0.0, 0.0, 0.0,
	                                  0.0, 1.0, 0.0, 0.0,
	                                  0.0, 0.0, 1.0, 0.0,
	                                  0.0, 0.0, 0.0, 1.0 };
	            matrix = identity;
	        }

	        String partName = getPartNameOnly(part);
	        
	        if(partName != null)
	        {
	            jtViewer.setStandardMatrix(partName, matrix);
	        }
	    }

	    /**
	     * Allow setting of multiple transforms
	     * @param parts[] - the parts to apply the matrices too
	     * @param matrices[] - the matrices that will be transformed upon the parts.
	     */
	    public void setMatrices(Viewable[] parts, double[][] matrices)
	    {
	        // A single part skips the auto-draw toggling. The matrices array must have at least as
	        // many entries as parts.
	        if(parts.length == 1)
	        {
	            setMatrix(parts[0], matrices[0]);
	            return;
	        }
	        
	        boolean autoDraw = jtViewer.getAutoDraw();

	        // Turns redrawing off so the viewer is not redrawn after every part, then restores the
	        // caller's setting rather than forcing it back on.
	        jtViewer.setAutoDraw(false);
	        for(int i = 0; i < parts.length; i++)
	        {
	            setMatrix(parts[i], matrices[i]);
	        }
	        jtViewer.setAutoDraw(autoDraw);
	    }
	    
	    
	    /**
	     * Return true if auto draw is enabled
	     */
	    @Override
	    public boolean getAutoDraw()
	    {
	        return jtViewer.getAutoDraw();
	    }
	    
	    @Override
	    public void setAutoDraw(boolean val)
	    {
	        jtViewer.setAutoDraw(val);
	    }

	    public void fixXformMatrixIfNeeded(double[] xform){
	    	jtViewer.fixXformMatrixIfNeeded(xform);
	    }
	    
	    public boolean isXformFixNeeded(){
	    	return jtViewer.isXformFixNeeded();
	    }

	    /**
	     * Convert the given standard matrix for the specified part.
	     * 
	     * @param   part        part to set transformation 
	     * @param   matrix      converted transformation matrix
	     */
	    public void convertFromStandardMatrix(Viewable part, double[] matrix)
	    {
	        String partName = getPartNameOnly(part);
	        
	        if(partName != null)
	        {
	            jtViewer.convertFromStandardMatrix(partName, matrix);
	        }
	    }  

	    /**
	     * Convert the given matrix to a standard matrix for the specified part.
	     * 
	     * @param   part        part to set transformation 
	     * @param   matrix      converted transformation matrix
	     */
	    public void convertToStandardMatrix(Viewable part, double[] matrix)
	    {
	        String partName = getPartNameOnly(part);
	        
	        if(partName != null)
	        {
	            jtViewer.convertToStandardMatrix(partName, matrix);
	        }
	    }
	    
	    public double getPartUnits(Viewable part)
	    {
	        String partName = getPartNameOnly(part);
	        
	        if(partName != null)
	        {
	            // A part without a name reports 1.0.
	            return jtViewer.getPartUnits(partName);
	        }
	        else
	            return 1.0;        
	    }

	    /**
	     * Return the matrix of the named part.
	     * 
	     * @param  part  part how transformation is retrieved
	     * @return  matrix
	     */
	    public double[] getMatrix(Viewable part)
	    {      
	    	String partName = null;
	    	if (part instanceof AbstractViewableNode)
	    	{
		    	// Parts with an assembly-level JT are looked up through the map's alg entry first.
		    	// Otherwise the name falls back to getPartOrAssyNodeName rather than
		    	// getPartNameOnly.
		    	if(((AbstractViewableNode)part).hasAssyLevelJT && this.map!=null)
		    	{
		    		partName = (String) this.map.getAlg(part);
		    	}
	    	}
	    	
	    	if(partName==null)
	    	{
	    		partName = getPartOrAssyNodeName(part);
	    	}
	    	
	        if(partName != null)    	
	        {

	            return jtViewer.getMatrix(partName);
	        }
	        else
	        {
	            return null;
	        }
	    }

	    /**
	     * Return the converted standard matrix for specified part.
	     * 
	     * @param  part  part how transformation is retrieved
	     * @return  matrix
	     */
	    public float[] getStandardMatrix(Viewable part)
	    {
	        String partName = getPartNameOnly(part);
	        
	        if(partName != null)
	        {
	            return jtViewer.getStandardMatrix(partName);
	        }
	        else
	        {
	            return null;
	        }
	    }  
	    
	    /**
	     * Return the relative matrix of the named part.
	     * 
	     * @param  part  part how transformation is retrieved
	     * @return  matrix
	     */
	    public float[] getRelativeMatrix(Viewable part)
	    {
	        String partName = getPartNameOnly(part);
	        
	        if(partName != null)
	        {
	            return jtViewer.getRelativeMatrix(partName);
	        }
	        else
	        {
	            return null;
	        }

	    }            
	    
	    /**
	     * Get the camera positions from the viewer
	     */
	    @Override
	    public CameraPosition getCameraPosition()
	    {
	        return jtViewer.getCameraPosition();
	    }
	    
	    /**
	     * Set the camera position in the viewer
	     * 
	     * @param position
	     */
	    @Override
	    public void setCameraPosition(CameraPosition position)
	    {
	        jtViewer.setCameraPosition(position);
	    }  
	    
	    @Deprecated
	    public float[] getPartCentroidPoint(Viewable part)
	    {
	        String name = getPartNameOnly(part);
	        
	        if(name != null)
	        {
	            return jtViewer.getPartCentroidPoint(name);
	        }
	        else
	        {
	            return null;
	        }
	    }

	    /**
	     * Get minimum and maximum coordinate of one part.
	     * 
	     * @param part
	     */
	    @Deprecated
	    public List getPartMinMaxPoint(Viewable part)
	    {
	        return jtViewer.getPartMinMaxPoint(getPartNameOnly(part));
	    }


		/**
		 * Get Viewable Information
		 */
		public ViewableInformation getViewableInformation(Viewable node)
		{
			if (this.map.containsInfo(node))
				return this.map.getInfo(node);
			else
			{
				return null;
			}
			
		}

	    /**
	     * Set Material information for provided part
	     * 
	     * @param part
	     * @param ambient
	     * @param diffuse
	     * @param specular
	     * @param emission
	     * @param rep
	     * @param alpha
	     */
	    @Override
	    public void setMaterialInformation(Viewable part, float[] ambient, float[] diffuse, 
			    float[] specular, float[] emission, 
			                int rep, float alpha)
	    {
			ViewableInformation info = getViewableInformation(part);
			if(info == null)
			{
				// The material is stored in the map even when the part is not yet known to the
				// viewer. It is only pushed to jtViewer when the map holds the part or its alg
				// entry.
				info = new ViewableInformation(ambient, diffuse, specular, emission, rep, alpha);
				this.map.putInfo(part, info);
			}
			else
			{
				info.setMatrialInfomation(ambient, diffuse, specular, emission, rep, alpha);
			}
			
	    	boolean mapContainsPart = this.map.contains(part);
	    	
	    	boolean mapContainsAlg = this.map.containsAlg(part);
	    	
			if(mapContainsPart || mapContainsAlg)
			{
			    MaterialInformation mInfo = new MaterialInformation(ambient, diffuse, 
										specular, emission, 
										rep, alpha);
				
			    jtViewer.setMaterialInformation(getPartNameOnly(part),mInfo);
			}
	    }
	    
	    /** 
	     * set assembly units to the current viewer
	     */
	    @Override
	    public void setAssemblyUnits(double units)
	    {
	        jtViewer.setAssemblyUnits(units);
	    }
	    
	    @Override
	    public void setPreferenceUnits(double units) {
	        // Cached before forwarding, so prefUnits holds the value even if the viewer call
	        // fails.
	        this.prefUnits = units;
	        jtViewer.setPreferenceUnits(units);
	        
	    }
	    
	    public double getAssemblyUnits() {
	        return jtViewer.getAssemblyUnits();
	    }
	    
		@Override
		public void setNodeNameAndRevRule(String nodeName, String revRule)
		{
			// The top ancestor JT node is created before the viewer receives the node name and
			// revision rule.
			createTopAncesterJTNode();
			jtViewer.setNodeNameAndRevRule(nodeName, revRule);
		}
	    
		@Override
		public void invokeClearanceCalcSettings(){
			jtViewer.invokeClearanceCalcSettings();
		}
		@Override
		public void invokeClearanceReqtsComps(){
			jtViewer.invokeClearanceReqtsComps();
		}
		@Override
		public void invokeClearanceResultsComps(){
			jtViewer.invokeClearanceResultsComps();
		}

		protected void synchronizeSelection(final String[] newAlternateSelection)
		{
			// Each non-null selection model is updated inside its own startGroup/endGroup pair.
			if(selectionModel == null)
				return;
					
			String[] newAlternateSelectionTrimmed = null;
			
			if(checkForDuplica)
			{
				newAlternateSelectionTrimmed = getDuplicateParts(newAlternateSelection);
			}
			else
			{
				newAlternateSelectionTrimmed = newAlternateSelection;
			}
			
			for(int i=0; i<selectionModel.length; ++i) {
				if(selectionModel[i] == null) {
					continue;
				}

				try {
					updatingSelection = true;
					selectionModel[i].startGroup();

					// nothing selected in the viewer: clear the selection
					if(newAlternateSelectionTrimmed == null) {
						// The continue still runs the finally block, so the group is closed and
						// the flag reset.
						selectionModel[i].clearSelection();
						continue;
					}

					// a single new selection replaces the current one
					if(newAlternateSelectionTrimmed.length == 1) {
						selectionModel[i].clearSelection();
					}

					Set selectedComponents = selectionModel[i].getSelectedObjects();

					for(String partName : newAlternateSelectionTrimmed)
					{							
						Viewable viewable = getRelatedViewable(partName);
						
						// Proxy nodes are replaced by their BOMLineNode, which may be null and is
						// then only logged.
						if(viewable instanceof ProxyJTComponentNode){
							BOMLineNode bomlineNode = ((ProxyJTComponentNode) viewable).getBOMLineNode();
							viewable = bomlineNode;
						}
						
						if (viewable == null) {
							if(logger.isDebugEnabled()) {
								logger.debug("select non-viewable: " + partName);
							}
						}
						else if (selectedComponents.contains(viewable)) {
							// An entry that is already selected is taken out of
							// selectedComponents. The removal pass below then leaves it selected.
							selectedComponents.remove(viewable);
						} else {
							if(logger.isDebugEnabled()) {
								logger.debug("new viewer selection: " + partName + " " + viewable);
							}
							
							if(viewable instanceof BOMLineNode && application instanceof AbstractBOMLineViewerApplication && ((AbstractBOMLineViewerApplication) application).isEnhanceIPASelection()){
								// With enhanced IPA selection on, a BOM line is replaced by its
								// nearest workpiece ancestor, or by itself if it is a workpiece.
								viewable = getRelevantViewable(viewable);
								}
							
							selectionModel[i].add(viewable);
						}
					}

					// remove the remaining selected componentsList
					Iterator iter = selectedComponents.iterator();
					// Whatever is left in selectedComponents was selected before but is not in the
					// new pick, so it is deselected. Entries without a part or assembly name are
					// kept.
					while(iter.hasNext()) {
						Viewable viewable = (Viewable) iter.next();
						String partName = getPartOrAssyNodeName(viewable);
						if(partName != null) {							
							if(logger.isDebugEnabled()) {
								logger.debug("remove viewer selection: "  + partName + " " + viewable);
							}
							selectionModel[i].remove(viewable);
						}
					}
					
				} catch (Exception e) {
					if(logger.isDebugEnabled()) {
						logger.debug("Exception thrown in: synchronizeSelection" ,e);
					}
				} finally {
					try {
						selectionModel[i].endGroup();
						updatingSelection = false;
					} catch (Exception e) {
						// If closing this model's group fails, the first model's group is closed
						// instead. The flag is reset on both paths.
						selectionModel[0].endGroup();
						updatingSelection = false;
					}
				}
			}		
		}
	
		// Returns the input unchanged when no workpiece is found on its parent chain. Every parent
		// met along the way must be a BOMLineNode.
		private Viewable getRelevantViewable(Viewable viewable) {
			Viewable relV=viewable;
			Viewable tv=viewable;
			boolean wPieceFound=false;

			// walk up from the node itself to the nearest workpiece
			while(tv!=null && wPieceFound==false) {
				if(isWorkpiece((BOMLineNode) tv)) {
					wPieceFound=true;
				}
				else
					tv=(BOMLineNode) ((BOMLineNode) tv).getNodeParent();
			}
			
			if(tv!=null && wPieceFound)
				relV=tv;

			return relV;

		}

		private boolean isWorkpiece(BOMLineNode node) {
			// A workpiece is a node whose occurrence type is MEWorkpiece.
			return (node.isNodeOfOccType("MEWorkpiece"));
		}

		private void loadClearanceResultPair(ClearanceResultLoadEvent e){
			try{
				final ClearanceResultLoadEvent event=e;
				// The pair is handled on the UI thread. The surrounding try covers only the
				// scheduling.
				Utilities.invokeLater(new Runnable()
				{
					@Override
					public void run()
					{
						final String partName1 = event.getPartName1();	
						final String partName2 = event.getPartName2();

						if(application instanceof AbstractBOMLineViewerApplication)
						{									
							Viewable part1V = getRelatedViewable(partName1);
							Viewable part2V = getRelatedViewable(partName2);
							if (part1V != null)
							{
								// Clearance parts already in the viewer are hidden. Names with no
								// viewable are treated as absolute occurrence UIDs and resolved
								// through the tree table.
								setVisible(part1V, false);
							}
							else
							{
								findAndLoadViewableNodesByAbsOccUID(partName1);
							}
		
							
							if (part2V != null)
							{
								setVisible(part2V, false);
							}
							else
							{
								findAndLoadViewableNodesByAbsOccUID(partName2);
							}
						}
					}});
			} catch (Exception ex){
				if(logger.isDebugEnabled()) {
					logger.debug("Exception thrown in: loadClearanceResultPair" ,ex);
				}
			}
		}
		
		private void findAndLoadViewableNodesByAbsOccUID(String absOccUID)
		{
			if(application instanceof AbstractBOMLineViewerApplication)
			{												
				BOMTreeTable navigatorTreeTable = ((AbstractBOMLineViewerApplication)application).getViewableTreeTable();
				if(navigatorTreeTable != null)
				{
					ArrayList list = new ArrayList();
					// Adds every matching appearance to the list.
					navigatorTreeTable.findAppearanceInTreeTable(absOccUID, list, true);
					
					for(int i=0; i<list.size(); ++i)
					{
						AbstractViewableNode viewableNode = (AbstractViewableNode) list.get(i);
						// Each match is loaded first and then hidden, so it ends up loaded but not
						// displayed.
						loadPart(viewableNode);
						setVisible(viewableNode, false);
					}
				}
			}
		}

    @Override
    protected void selectPart(Object partName, boolean doSelect) {
        if (logger.isDebugEnabled()) {
            logger.debug(
                    (new StringBuilder()).append("BOMLineViewer: selectPart: ").append(partName).append(" ").append(doSelect).toString());
        }
        // partName must be a String, otherwise the cast throws ClassCastException.
        jtViewer.setSelectedPart((String) partName, doSelect);
    }

    /**
     * Blank part names (null, empty or a single space) apply the visibility to every mapped
     * viewable and alignment viewable. Named parts affect only their own viewable. The change runs
     * later on the UI thread.
     */
    private void synchronizeVisibility(final VisibilityChangeEvent e) {
        if (isGBCViewerType)
            return;
        try {
            Utilities.invokeLater(new Runnable() {
                public void run() {
                    String partName = e.getPart();
                    if (partName == null || partName.length() <= 0 || partName.equals(" ")) {
                        // A blank-name event is ignored by an inactive panel, so hiding or showing
                        // everything doesn't reach it.
                        if (!isActive) {
                            logger.debug("InActive Panel or in product view");
                            return;
                        }
                        boolean showPart = e.getVisible();
                        Iterator<Viewable> iterator = map.v2nMap.keySet().iterator();
                        Viewable v = null;
                        while (iterator.hasNext()) {
                            v = iterator.next();
                            v.setVisible(showPart);
                        }
                        iterator = map.v2algMap.keySet().iterator();
                        while (iterator.hasNext()) {
                            v = iterator.next();
                            v.setVisible(showPart);
                        }
                    } else {
                        Viewable v = getRelatedViewable(partName);
                        if (v == null)
                            return;
                        if (v instanceof AbstractViewableNode) {
                            AbstractViewableNode node = (AbstractViewableNode) v;
                            boolean showPart = e.getVisible();
                            // Non-leaf nodes change only when the part is registered as an
                            // alignment entry. Otherwise assembly visibility is left as it is.
                            if (node.isLeaf()) {
                                v.setVisible(showPart);
                            } else if (map.containsAlg(partName)) {
                                node.setVisible(showPart);
                            }
                        } else {
                            boolean showPart = e.getVisible();
                            v.setVisible(showPart);
                        }
                    }
                }
            });
        } catch (Exception ex) {
            // Only exceptions raised while scheduling are caught here. Failures inside run()
            // happen later and are not handled by this block.
            if (logger.isDebugEnabled()) {
                logger.debug((new StringBuilder()).append("Exception occurred in synchronizeVisibility\n")
                        .append(e.getPart()).toString());
            }
        }
    }

    @Override
    public void setColor(Viewable viewable, Color color) {
        String partName = getPartNameOnly(viewable);
        // A viewable with no part name is skipped without error.
        if (partName != null)
            jtViewer.setColor(partName, color);
    }

    @Override
    public void setPartTransparency(Viewable viewable, float transparency) {
        String partName = getPartNameOnly(viewable);
        if (partName != null)
            jtViewer.setPartTransparency(partName, transparency);
    }

    @Override
    public void setPartsTransparency(Viewable[] viewables, float transparency) {
        List<String> partNames = new ArrayList<>();
        for (Viewable viewable : viewables) {
            String partName = getPartNameOnly(viewable);
            if (partName != null)
                partNames.add(partName);
        }
        // The viewer is not called when no viewable resolved to a part name.
        if (!partNames.isEmpty()) {
            String arrayOfPartNames[] = new String[partNames.size()];
            partNames.toArray(arrayOfPartNames);
            jtViewer.setPartsTransparency(arrayOfPartNames, transparency);
        }
    }

    @Override
    public void setPartsVisible(Viewable[] viewables, boolean select) {
        List<String> partNames = new ArrayList<>();
        for (Viewable viewable : viewables) {
            String partName = getPartNameOnly(viewable);
            if (partName != null)
                partNames.add(partName);
        }
        if (!partNames.isEmpty()) {
            String arrayOfPartNames[] = new String[partNames.size()];
            partNames.toArray(arrayOfPartNames);
            jtViewer.setPartsVisible(arrayOfPartNames, select);
        }
    }

    public float getPartTransparency(Viewable viewable) {
        String partName = getPartNameOnly(viewable);
        if (partName != null)
            return jtViewer.getPartTransparency(partName);
        // Returns -1 for a viewable with no part name, so callers can tell it apart from a value
        // reported by the viewer.
        return -1.0F;
    }

    public void highlightPart(Viewable viewable, boolean isSelected) {
        String partName = getPartNameOnly(viewable);
        if (partName != null)
            jtViewer.highlightPart(partName, isSelected);
    }

    /**
     * Must be paired with groupSelectionEnd. Until then the viewer sends no selection
     * notifications.
     */
    @Override
    public void groupSelectionStart() {
        if (jtViewer == null) {
            return;
        } else {
            jtViewer.startGroup();
            logger.debug("BOMLineViewer: disabling selection notification");
            jtViewer.setSelectionNotificationEnabled(false);
            return;
        }
    }

    @Override
    public void groupSelectionEnd() {
        if (jtViewer == null) {
            return;
        } else {
            jtViewer.endGroup();
            logger.debug("BOMLineViewer: re-enabling selection notification");
            jtViewer.setSelectionNotificationEnabled(true);
            return;
        }
    }

    @Override
    public void selectionChanged(ViewSelectionEvent evt) {
        if (updatingSelection)
            return;
        Viewable viewable = evt.getViewable();
        if (map == null) {
            logger.debug("Problem with map: the object is null");
            return;
        }
        updateSelection(viewable, evt.isAdded());
    }

    public void updateSelection(Viewable viewable, boolean select) {
        String partNameOnly = null;
        IPMIService pmiService = getPMIService();
        if (pmiService != null && pmiService.isPMILine(viewable)) {
            String accountabilityID = pmiService.getPMIAccountabilityID(viewable);
            AbstractViewableNode node = (AbstractViewableNode) viewable;
            AbstractViewableNode parentNode = (AbstractViewableNode) node.getParent();
            boolean found = false;
            // Assumes the parent of a PMI line is always an AbstractViewableNode with a BOM line;
            // any other parent fails the cast.
            String type = parentNode.getBOMLine().getType();
            // In a BOP context the PMI belongs to the checked BVR part that holds the same PMI component
            if ((isPMIBOPContext || (type.equalsIgnoreCase("Mfg0BvrOperation") || type.equalsIgnoreCase("Mfg0BvrProcess"))) && !parentNode.getChildrenInTree().isEmpty()) {
                Iterator<?> bvrPartNodeIterator = parentNode.getChildrenInTree().iterator();
                while (bvrPartNodeIterator.hasNext()) {
                    AbstractViewableNode bvrPartNode = (AbstractViewableNode) bvrPartNodeIterator.next();
                    if (bvrPartNode.getBOMLine().getType().equalsIgnoreCase("Mfg0BVRPart") && bvrPartNode.getChecked()) {
                        for (AbstractViewableNode bvrPartChild : (List<AbstractViewableNode>) bvrPartNode.getChildrenInTree()) {
                            if (bvrPartChild.getBOMLine().getType().equalsIgnoreCase("Mci0BvrBopPMI")) {
                                try {
                                    if (node.getBOMLine().getUnderlyingComponent().getUid()
                                            == bvrPartChild.getBOMLine().getUnderlyingComponent().getUid()) {
                                        pmiParentContext = bvrPartNode;
                                        parentNode = (AbstractViewableNode) pmiParentContext;
                                        pmiParentContext = null;
                                        found = true;
                                        break;
                                    }
                                } catch (TCException e) {
                                    Logger.getLogger(BOMLineViewer.class).error(e.getLocalizedMessage(), e);
                                }
                            }
                        }
                    }
                    if (found)
                        break;
                }
            }
            // PMI lines leave partNameOnly null, so they are never passed to selectPart. The PMI
            // is selected only when the resolved parent is checked.
            String parentPartName = getPartOrAssyNodeName(parentNode);
            if (parentNode.getChecked())
                jtViewer.setSelectedPMI(accountabilityID, parentPartName, select);
        } else {
            partNameOnly = getPartOrAssyNodeName(viewable);
        }

        if (partNameOnly != null && !partNameOnly.isEmpty()) {
            selectPart(partNameOnly, select);
            if (logger.isDebugEnabled())
                logger.debug((new StringBuilder()).append("BOMLineViewer: selectionChanged: ").append(viewable)
                        .append(" ").append(select ? "added" : "removed").toString());
        }
        // Only selection updates the packed toggle. Deselection leaves the toggle as it was, but
        // still runs the packed-appearance and proxy loops below.
        if (viewable instanceof BOMLineNode) {
            BOMLineNode node = (BOMLineNode) viewable;
            if (select)
                if (node.isPacked()) {
                    Activator.getDefault().setToggleProperty("BOMLINE_IS_NOT_PACKED", false, this);
                } else {
                    Activator.getDefault().setToggleProperty("BOMLINE_IS_NOT_PACKED", true, this);
                }
            if (node.isPackedSelectionEnabled()) {
                for (Iterator<?> i = node.packedAppearances(); i.hasNext(); ) {
                    Viewable appearance = (Viewable) i.next();
                    partNameOnly = getPartOrAssyNodeName(appearance);
                    if (partNameOnly != null) {
                        selectPart(partNameOnly, select);
                        if (logger.isDebugEnabled())
                            logger.debug((new StringBuilder()).append("BOMLineViewer: selectionChanged: ")
                                    .append(appearance).append(" ").append(select ? "added" : "removed").toString());
                    }
                    // This key must match the one loadSinglePart uses, the owning BOM line's
                    // toString(). Otherwise the proxy JT parts of an appearance are not selected
                    // with it.
                    String PABL = appearance.toString();
                    if (blToJTs.containsKey(PABL)) {
                        Vector<ProxyJTComponentNode> v = blToJTs.get(PABL);
                        for (int j = 0; j < v.size(); j++) {
                            String tmpPName = getPartNameOnly((Viewable) v.get(j));
                            if (tmpPName != null)
                                jtViewer.setSelectedPart(tmpPName, select);
                        }

                    }
                }

            }
            // Selecting a BOM line also selects every proxy JT component registered under its
            // string form in blToJTs.
            String BL = viewable.toString();
            if (blToJTs.containsKey(BL)) {
                Vector<ProxyJTComponentNode> v = blToJTs.get(BL);
                for (int j = 0; j < v.size(); j++) {
                    String tmpPName = getPartNameOnly((Viewable) v.get(j));
                    if (tmpPName != null)
                        jtViewer.setSelectedPart(tmpPName, select);
                }

                return;
            }
        }
    }

    private IPMIService getPMIService() {
        return (IPMIService) OSGIUtil.getService(TcappsPlugin.getDefault(), IPMIService.class.getName());
    }

    @Override
    public void setInput(Object input) {
        // The input object is ignored; this only starts the BOM line download.
        startBOMLineDownload();
    }

    /**
     * n indexes selectionModel and must be within its bounds. A null slot is skipped.
     */
    @Override
    public void startGroup(int n) {
        logger.debug("BOMLineViewer.startGroup");
        if (selectionModel[n] != null)
            selectionModel[n].startGroup();
    }

    @Override
    public void endGroup(int n) {
        logger.debug("BOMLineViewer.endGroup");
        if (selectionModel[n] != null)
            selectionModel[n].endGroup();
        // Suppressed end items are marked only after the model's group has ended. A pending
        // interval reset draws a new currentId from 0 to 999.
        markSuppressedEndItems();
        if (m_resetInterval) {
            m_resetInterval = false;
            currentId = (new Random()).nextInt(1000);
        }
    }

    @Override
    public void load(Viewable viewable, boolean load, boolean fromNGCIntf) {
        // Done once per viewer, on the first load or unload request, whichever path it takes.
        if (firstSetSLS) {
            firstSetSLS = false;
            jtViewer.ensureShowLeafStructure();
        }
        // Requests from the NGC interface skip the duplicate, NGC-filter and lite-node replacement
        // steps below.
        if (fromNGCIntf) {
            if (load)
                loadSinglePart(viewable, load);
            else
                unloadPart(viewable);
            return;
        }
        // Sub-solid lines are toggled later on the UI thread, inside a selection group so the
        // change is grouped. The table index is captured at call time.
        if (viewable instanceof SubSolidLineNode) {
            final int index = getTableIndex();
            final SubSolidLineNode sn = (SubSolidLineNode) viewable;
            Runnable worker = new Runnable() {
                public void run() {
                    startGroup(index);
                    sn.setNodeVisible(load);
                    sn.setVisible(load);
                    endGroup(index);
                }
            };
            SwingUtilities.invokeLater(worker);
            return;
        }
        if (load) {
            // checkForDuplica is static, so enabling it affects every viewer. A duplicate of a
            // node that is not yet loaded is skipped, and a first-seen node is recorded before the
            // duplica test.
            if (checkForDuplica && viewable instanceof BOMLineNode) {
                BOMLineNode node = (BOMLineNode) viewable;
                BOMLineNode duplicateViewableNode = getDuplicateViewableNode(node);
                if (duplicateViewableNode != null && duplicateViewableNode != node && !isPartOrAssyLoaded(node)) {
                    return;
                } else if (duplicateViewableNode == null) {
                    addToAPN2NodeMaps(node);
                    if (isDuplicaNode(node))
                        return;
                }
            }
            // With the NGC feature on and expansion disallowed, only UG geometry BOM lines are
            // loaded. Other viewables pass through.
            if (m_enableNGCFeatureFlag && !m_allowNGCExpandFlag) {
                if (viewable instanceof BOMLineNode && !((BOMLineNode) viewable).isUGGeometryNode()) {
                    return;
                }
            }
            // A lite node with the same clone stable ID is replaced by the full node before
            // loading, so both don't end up in the map.
            if (viewable instanceof BOMLineNode || viewable instanceof BOMLineLiteNode) {
                AbstractViewableNode node = (AbstractViewableNode) viewable;
                String cs = node.getCloneStableID();
                Viewable viewableFromMap = map.getViewableFromCS(cs);
                if (viewableFromMap != null && viewableFromMap instanceof BOMLineLiteNode)
                    replaceLWBNodeWithNewLineNode((BOMLineLiteNode) viewableFromMap, node);
            }

            // Order matters: children overrides are applied and the overriding parent unloaded
            // before this viewable loads.
            overrideChildrenIfNeeded(viewable);
            unloadOverrideParentIfNeeded(viewable);
            loadPart(viewable);
        } else {
            unloadPart(viewable);
        }
    }

    /**
     * BOM lines report their BOM parent. Other nodes report their tree parent.
     */
    public AbstractViewableNode getParentNode(AbstractViewableNode node) {
        if (node instanceof BOMLineNode) {
            BOMLineNode bomNode = (BOMLineNode) node;
            return bomNode.getBOMParent();
        } else {
            return node.getNodeParent();
        }
    }

    @Override
    public void transform(Viewable viewable) {
        // Viewables that are not loaded are ignored. The matrix is corrected before it is applied.
        if (isLoaded(viewable)) {
            double[] matrix = viewable.getTransform();
            jtViewer.fixXformMatrixIfNeeded(matrix);
            setStandardMatrix(viewable, matrix);
            // Lite children of an end item are re-placed from their own updated absolute
            // transforms.
            if (viewable instanceof BOMLineNode && ((BOMLineNode) viewable).isEndItemBOMLineNode()) {
                handleChildrenBLWNodeTransform((BOMLineNode) viewable);
            }
        }
    }

    private void handleChildrenBLWNodeTransform(BOMLineNode node) {
        Iterator childIter = node.childIterator();
        while (childIter.hasNext()) {
            TreeTableNode childNode = (TreeTableNode) childIter.next();
            if (childNode instanceof BOMLineLiteNode) {
                BOMLineLiteNode jtNode = (BOMLineLiteNode) childNode;
                double[] updatedAbsTransform = jtNode.getUpdatedAbsTransform();
                jtViewer.fixXformMatrixIfNeeded(updatedAbsTransform);
                setStandardMatrix(jtNode, updatedAbsTransform);
            }
        }
    }

    public void loadPart(Viewable viewable) {
        loadPart(viewable, true);
    }

    public void loadPart(Viewable viewable, boolean log) {
        loadPartwithHighLight(viewable, log, true);
    }

    public void loadPartwithHighLight(Viewable viewable, boolean log, boolean highlight) {
        Viewable.Type viewableType = viewable.getViewableType();
        ArrayList<String> pmi = new ArrayList<>();
        String partURL = getViewableInfo(viewable, viewableType);
        // The draw interval check runs before the first part load.
        checkToResetDrawInterval();
        loadPartwithHighLight_refactor(viewable, log, highlight, partURL);
        // After the main JT, a DATASET loads each non-null PMI JT URL through the same path, for
        // the same viewable.
        if (viewableType == Viewable.Type.DATASET) {
            if (viewable instanceof AbstractViewableNode) {
                AbstractViewableNode node = (AbstractViewableNode) viewable;
                pmi = node.getPmiJTUrls();
            }

            if (!pmi.isEmpty()) {
                for (int i = 0; i < pmi.size(); i++) {
                    partURL = pmi.get(i);
                    if (partURL != null)
                        loadPartwithHighLight_refactor(viewable, log, highlight, partURL);
                }

                return;
            }
        }
    }

    public void loadSinglePart(Viewable viewable, boolean load) {
        AbstractViewableNode node = null;
        String routeID = null;
        // A viewable already in the map is never loaded a second time. A load request only
        // re-shows it. With load false it is left unchanged.
        if (!map.contains(viewable)) {
            String partURL = null;
            double[] matrix = null;
            Viewable.Type viewableType = viewable.getViewableType();

            if (viewableType == Viewable.Type.DATASET) {
                partURL = viewable.getJTUrl();
                matrix = viewable.getTransform();
            } else if (viewableType == Viewable.Type.ROUTE) {
                partURL = viewable.getRoute();
                String key = getAOPathNode(viewable, true);
                map.put(key, viewable);
            }
            // Types other than DATASET and ROUTE leave partURL null, so nothing is loaded or
            // marked loaded.
            if (partURL != null) {
                if (viewable instanceof AbstractViewableNode) {
                    node = (AbstractViewableNode) viewable;
                } else if (viewable instanceof GBCViewableComponent) {
                    node = ((GBCViewableComponent) viewable).getViewableNode();
                } else if (viewable instanceof ProxyJTComponentNode) {
                    // Proxy JT components are grouped by their owning BOM line's string.
                    // updateSelection uses this to select them together with that line. Entries
                    // are appended without a duplicate check.
                    if (((ProxyJTComponentNode) viewable).getBOMLineNode() != null && blToJTs != null) {
                        String PABLn = ((ProxyJTComponentNode) viewable).getBOMLineNode().toString();
                        if (blToJTs.containsKey(PABLn)) {
                            Vector<ProxyJTComponentNode> v = blToJTs.get(PABLn);
                            v.add((ProxyJTComponentNode) viewable);
                        } else {
                            Vector<ProxyJTComponentNode> v = new Vector<>();
                            v.add((ProxyJTComponentNode) viewable);
                            blToJTs.put(PABLn, v);
                        }
                    }
                    // Preferred units are switched on by the first proxy or node load only.
                    // firstLoad then stays false for this viewer.
                    if (firstLoad) {
                        jtViewer.usePrefUnitsValue(true);
                        firstLoad = false;
                    }
                }
                if (node != null) {
                    if (firstLoad) {
                        jtViewer.usePrefUnitsValue(true);
                        firstLoad = false;
                    }
                }

                // The key is stored in the map only after the part is loaded under it. Later
                // lookups in the else branch read it back as the viewer node ID.
                String key = getUniqueViewableLineId(viewable, "^", false);
                loadPartInStructureWithNGID(node, null, key, partURL, matrix, false, routeID, false, false, true);
                map.put(key, viewable);
                viewable.setVisible(true);
                viewable.setLoaded(true);
                if (viewable instanceof AbstractViewableNode) {
                    if (hasMonoJT(viewable) && showMonolithicJTIcon(viewable)) {
                        ((AbstractViewableNode) viewable).showMonolithicJTIcon(true);
                        if (absVbTreeTable instanceof BOMTreeTable)
                            ((BOMTreeTable) absVbTreeTable).repaint();
                    }
                }
            }
        } else if (load) {
            String nodeID = (String) map.get(viewable);
            if (!jtViewer.isVisible(nodeID))
                jtViewer.setPartVisible(nodeID, true);
            viewable.setVisible(true);
            viewable.setLoaded(true);
        }
    }

    public void loadPartFromUsgDakServer(Viewable viewable) {
        loadPartFromUsgDakServer_refactor(viewable);
    }

    /**
     * Builds the top node only once. Any loaded parts are cleared first. Returns false when there
     * is no tree table, no root node, or an exception.
     */
    protected boolean createTopAncesterJTNode() {
        try {
            if (!jtViewer.isTopLevelCreated) {
                refreshViewer();
                AbstractViewableNode node = null;
                if (absVbTreeTable != null)
                    node = absVbTreeTable.getRootNode();
                else
                    return jtViewer.isTopLevelCreated;
                if (node != null) {
                    // Units are set before the sub-assembly node is created. The top-level name is
                    // recorded only when creation succeeds.
                    jtViewer.setJTViewerUnit();
                    jtViewer.isTopLevelCreated = createSubAssemblyNode(node);
                    if (jtViewer.isTopLevelCreated) {
                        topLevelNodeName = node.getJTAssemblyNodeName();
                        jtViewer.setTopLevelName(topLevelNodeName);
                    }
                }
                return jtViewer.isTopLevelCreated;
            }
            return jtViewer.isTopLevelCreated;
        } catch (Exception e) {
            logger.error(e.getClass().getName(), e);
        }
        return false;
    }

    private void refreshViewer() {
        if (jtViewer != null) {
            // unloadAllParts runs only when something is loaded.
            if (!jtViewer.getAllLoadedParts().isEmpty()) {
                unloadAllParts();
            }
        }
    }

    public void createAndSetParentJTNode(AbstractViewableNode node) {
        createAndSetParentJTNode(node, false);
    }

    /**
     * Builds the JT assembly node for absNode after first building every unbuilt ancestor, so the
     * parent's assembly name exists before the child is attached to it. Exceptions are logged and
     * swallowed, so a failure partway leaves the ancestors that were already built in place.
     */
    private void createAndSetParentJTNode(AbstractViewableNode absNode, boolean parentLoaded)
    {
        try
        {
            if (absNode == null)
            {
                logger.debug("Reach the top node to creat and setParent");
            }
            else
            {
                AbstractViewableNode node = absNode.getNodeParent();
                // The top ancestor must exist before any parent link below can resolve.
                if (!jtViewer.isTopLevelCreated)
                    createTopAncesterJTNode();

                // Recursive calls pass parentLoaded true, which is what lets ancestors built this
                // way load their PMI at the check further down.
                if ((node != null) && (!node.getJTAssyConstructed()))
                    createAndSetParentJTNode(node, true);
                // Leaves and nodes that override their children get an assembly node here only
                // when they have no parent. A parented leaf is left to its own loading path.
                if ((absNode.isLeaf()) || (absNode.overrideChildren()))
                {
                    if ((node == null) && (!absNode.getJTAssyConstructed()) && (!absNode.overrideChildren()))
                    {
                        absNode.setJTAssemblyNodeName(getUniqueViewableLineId(absNode, "^", true));
                        if (absNode.getJTAssemblyNodeName() != null)
                        {
                            if(!Use_NGID_API)
                            {
                            absNode.setJTAssyConstructed(jtViewer.createAssemblyNode(absNode.getJTAssemblyNodeName()));
                            setNGIDNodeName(absNode, absNode.getJTAssemblyNodeName(), true, true);
                            }
                            else
                            {
                                absNode.setJTAssyConstructed(createAssemblyNodeWithNGID(absNode, null, absNode.getJTAssemblyNodeName(), null, true, true));
                            }
                            if (absNode.getJTAssyConstructed())
                            {
                                allAssyNodes.add(absNode);

                                if (!map.containsAssy(absNode.getJTAssemblyNodeName()))
                                    map.putAssy(absNode.getJTAssemblyNodeName(), absNode);
                                if ((absNode.hasRendering()) && (LoadPMIData))
                                    loadPMIData(absNode);
                             logger.debug("Create Assembly Node = " + absNode.getJTAssemblyNodeName());
                            }
                        }
                    }
                }
                else if (!absNode.getJTAssyConstructed())
                {
                    absNode.setJTAssemblyNodeName(getUniqueViewableLineId(absNode, "^", true));
                    if ((absNode.getJTAssemblyNodeName() != null) && (node != null))
                    {
                        if (!Use_NGID_API)
                        {
                        absNode.setJTAssyConstructed(jtViewer.createAssemblySetParentSetMatrix(absNode.getJTAssemblyNodeName(), node.getJTAssemblyNodeName(), null));
                        // The AO UID goes into the node name only when the node has no rendering
                        // of its own.
                        setNGIDNodeName(absNode, absNode.getJTAssemblyNodeName(), true, !absNode.hasRendering());
                        }
                        else
                        {
                            absNode.setJTAssyConstructed(createAssemblyNodeWithNGID(absNode, node.getJTAssemblyNodeName(), absNode.getJTAssemblyNodeName(), null, true, !absNode.hasRendering()));
                        }
                    }
                    else
                    {
                        // No parent name is available, so the node is created unattached.
                        if ((absNode.getJTAssemblyNodeName() != null) && !Use_NGID_API)
                        {
                            absNode.setJTAssyConstructed(jtViewer.createAssemblyNode(absNode.getJTAssemblyNodeName()));
                            setNGIDNodeName(absNode, absNode.getJTAssemblyNodeName(), true, true);
                           }
                        else
                        {
                            absNode.setJTAssyConstructed(createAssemblyNodeWithNGID(absNode, null, absNode.getJTAssemblyNodeName(), null, true, true));
                        }   
                    }
                    if (absNode.getJTAssyConstructed())
                    {
                        // Marks the parent link as done so the setParentNode branch below is
                        // skipped for this node later.
                        absNode.isJTParentSet = absNode.getJTAssyConstructed();

                        allAssyNodes.add(absNode);

                        if (!map.containsAssy(absNode.getJTAssemblyNodeName()) && absNode.getJTAssemblyNodeName() != null)
                            map.putAssy(absNode.getJTAssemblyNodeName(), absNode);
                        // PMI is loaded here only when the node is being built as an ancestor
                        // (parentLoaded), not for the node first asked for.
                        if ((parentLoaded) && (absNode.hasRendering()) && (LoadPMIData))
                            loadPMIData(absNode);
                        // The root is never checked for end-item state. Plain end items are only
                        // collected in suppressedEndItemNodes, while overridden ones are flagged
                        // in the viewer at once.
                        if (absNode != absVbTreeTable.getRootNode())
                        {

                            BOMEndItemStateUtil.BOMEndItemStateEnum endItemState = BOMEndItemStateUtil.getEndItemState(absNode
                                    .getBOMLine());
                            if (endItemState != null)
                            {
                                if (endItemState == BOMEndItemStateUtil.BOMEndItemStateEnum.EndItem)
                                {
                                    suppressedEndItemNodes.add(absNode);
                                }
                                else if (endItemState == BOMEndItemStateUtil.BOMEndItemStateEnum.EndItemOverriden)
                                {
                                    jtViewer.setEndItem(absNode.getJTAssemblyNodeName(), true);
                                }
                            }
                        }
                      logger.debug("Create Assembly Node = " + absNode.getJTAssemblyNodeName());
                    }
                }
                else if ((!absNode.isJTParentSet) && (node != null) && (node.getJTAssemblyNodeName() != null))
                {
                    absNode.isJTParentSet = jtViewer.setParentNode(node.getJTAssemblyNodeName(), absNode.getJTAssemblyNodeName());
                }
            }
        }
        catch (Exception e)
        {
            logger.error(e.getClass().getName(), e);
        }

    }

    /**
     * Builds one assembly node without linking it to a parent. Returns false for null, otherwise
     * the node's constructed flag after the attempt.
     */
    protected boolean createSubAssemblyNode(AbstractViewableNode absNode)
    {
        if (absNode == null)
            return false;

        if ((absNode.getJTAssyConstructed()) || (absNode.isLeaf()) || (absNode.overrideChildren()))
        {
            AbstractViewableNode node = absNode.getNodeParent();
            // Among already built, leaf or override nodes, only a parentless leaf that is not yet
            // built gets a new node.
            if ((absNode.isLeaf()) && (node == null) && (!absNode.getJTAssyConstructed()) && (!absNode.overrideChildren()))
            {
                absNode.setJTAssemblyNodeName(getUniqueViewableLineId(absNode, "^", true));
                if ((absNode.getJTAssemblyNodeName() != null) && (!absNode.getJTAssyConstructed()))
                {
                    if(!Use_NGID_API)
                    {
                    absNode.setJTAssyConstructed(jtViewer.createAssemblyNode(absNode.getJTAssemblyNodeName()));
                    setNGIDNodeName(absNode, absNode.getJTAssemblyNodeName(), true, true);
                    }
                    else
                    {
                        absNode.setJTAssyConstructed(createAssemblyNodeWithNGID(absNode, null, absNode.getJTAssemblyNodeName(), null, true, true));
                    }
                    if (absNode.getJTAssyConstructed())
                    {
                        allAssyNodes.add(absNode);
                        if (!map.containsAssy(absNode.getJTAssemblyNodeName()))
                            map.putAssy(absNode.getJTAssemblyNodeName(), absNode);
                      logger.debug("Create Assembly Node = " + absNode.getJTAssemblyNodeName());
                    }
                    return absNode.getJTAssyConstructed();
                }
            }
        }
        else
        {
            absNode.setJTAssemblyNodeName(getUniqueViewableLineId(absNode, "^", true));
            if (absNode.getJTAssemblyNodeName() != null)
            {
                if (!Use_NGID_API)
                {
                absNode.setJTAssyConstructed(jtViewer.createAssemblyNode(absNode.getJTAssemblyNodeName()));
                setNGIDNodeName(absNode, absNode.getJTAssemblyNodeName(), true, !absNode.hasRendering());
                }
                else
                {
                    absNode.setJTAssyConstructed(createAssemblyNodeWithNGID(absNode, null, absNode.getJTAssemblyNodeName(), null, true, !absNode.hasRendering()));
                }
                if (absNode.getJTAssyConstructed())
                {
                    allAssyNodes.add(absNode);
                    if (!map.containsAssy(absNode.getJTAssemblyNodeName()))
                        map.putAssy(absNode.getJTAssemblyNodeName(), absNode);
                logger.debug("Create Assembly Node = " + absNode.getJTAssemblyNodeName());
                    if ((absNode.hasRendering()) && (LoadPMIData))
                        loadPMIData(absNode);
                }
                return absNode.getJTAssyConstructed();
            }
        }
        return absNode.getJTAssyConstructed();
    }
    
    /**
     * Passes empty strings for IDs that are not requested. The thread UID fills two argument
     * positions. For anything other than an AbstractViewableNode nothing is created and the result
     * is false. A null m passes no matrix.
     */
    protected boolean createAssemblyNodeWithNGID(Viewable viewable, String parentNodeName, String subAssybleNodeName, double[] m, boolean includeThreadUID, boolean includeAOUID)
    {
        String aoUID = "";
        String threadUID = "";
        String bomViewUID = "";

        if(viewable instanceof AbstractViewableNode)
        {
            AbstractViewableNode absNode = (AbstractViewableNode)viewable;
            if(includeThreadUID)
            {
                threadUID = absNode.getPSOccThreadUID();
                bomViewUID = absNode.getBOMViewUIDString();
            }

            if(includeAOUID)
                aoUID = absNode.getAOUIDString();

            return jtViewer.createAssemblyNodeWithNGID(subAssybleNodeName, parentNodeName, m, aoUID, threadUID, bomViewUID, threadUID, absNode.getPSAbsOccID());
        }
        return false;
    }

    /**
     * Clears construction state so the next load rebuilds every assembly node. Nodes that also had
     * a PMI (alg) entry are hidden as well.
     */
    protected void resetAllSubAssemblyNodes()
    {
        try
        {
            for (int i = 0; i < allAssyNodes.size(); i++)
            {
                AbstractViewableNode node = allAssyNodes.get(i);
                node.setJTAssyConstructed(false);
                node.isJTParentSet = false;
                map.removeAssy(node);
                if (map.containsAlg(node))
                {
                    map.removeAlg(node);
                    node.setVisible(false);
                }
                logger.debug("reset Assembly Node = " + node.getJTAssemblyNodeName());
            }
            allAssyNodes.clear();
            allSideCars.clear();
            sideCarMap.clear();
        }
        catch (Exception e)
        {
            logger.error(e.getClass().getName(), e);
        }
    }


    /**
     * Each point is an x, y, z triple, so the count is length / 3; for example "1,2;3,4" gives 6
     * floats, which is 2 points.
     */
    private void displayRoute(String msg, String points)
    {
        // An empty string yields an empty array and nothing is drawn.
        float[] line_points = getSequencePoint(points);
        if ((line_points != null) && (line_points.length > 0))
        {
            jtViewer.drawPolylineAsJTPart(line_points.length / 3, line_points, Color.black, 0.0F, 5.0F, msg);
        }
    }

    // Parses "x,y;x,y;..." into a flat array of x, y, z triples with z set to 0.
    private float[] getSequencePoint(String points)
    {
        List<Float> seq = new ArrayList<Float>();
        StringTokenizer st = new StringTokenizer(points, ";");
        while (st.hasMoreTokens())
        {
            String s = st.nextToken();
            // A token with no comma makes indexOf return -1 and substring throws. Non-numeric text
            // throws NumberFormatException.
            String x = s.substring(0, s.indexOf(','));
            String y = s.substring(s.indexOf(',') + 1);
            Float xf = new Float(x);
            Float yf = new Float(y);
            seq.add(xf);
            seq.add(yf);
        }

        // seq always holds x, y pairs, so size / 2 is the number of points, and each point takes 3
        // floats.
        float[] seqf = new float[seq.size() / 2 * 3];
        int c = 0;
        for (int i = 0; i < seq.size(); i += 2)
        {
            seqf[c] = seq.get(i).floatValue();
            seqf[(c + 1)] = seq.get(i + 1).floatValue();
            seqf[(c + 2)] = 0.0F;
            c += 3;
        }

        return seqf;
    }

    private void startBOMLineDownload()
    {
        repaint();
        // The reload runs later through the viewer event queue, after the repaint request.
        new ViewerEvent(this, "com/teamcenter/rac/util/viewer/ReloadView").queueEvent();
    }

    /**
     * Removes the viewable from the viewer and from every map. BD sub-solids are deleted first,
     * while the viewable is still registered.
     */
    public void unloadPart(final Viewable viewable)
    {
      if ((viewable instanceof AbstractViewableNode) && (((AbstractViewableNode)viewable).isBDSolid)) {
        deleteSubSolidsFromTree(viewable);
      }
      String assyNodeName = getPartOrAssyNodeName(viewable);
      if (assyNodeName != null)
      {
        if (viewable.getViewableType() == Viewable.Type.DATASET) {
          this.jtViewer.unloadPart(assyNodeName);
        }
        else if (viewable.getViewableType() == Viewable.Type.ROUTE) {
          this.jtViewer.unloadRoute(assyNodeName);
        }
        else {
          this.jtViewer.unloadPart(assyNodeName);
        }
        // A viewable is treated as either a part, an assembly or a PMI (alg) entry, in that order.
        // Clearing the constructed flag lets the next load rebuild the node.
        if (this.map.contains(viewable))
        {
          this.map.remove(viewable);
        }
        else if (this.map.containsAssy(viewable))
        {
          this.map.removeAssy(viewable);
          if ((viewable instanceof AbstractViewableNode)) {
            ((AbstractViewableNode)viewable).setJTAssyConstructed(false);
          }
          if (this.map.containsAlg(viewable))
          {
            this.map.removeAlg(viewable);
            this.pmiPLMap.remove(viewable);
          }
        }
        else if (this.map.containsAlg(viewable))
        {
          this.map.removeAlg(viewable);
          this.pmiPLMap.remove(viewable);
        }
        if ((viewable instanceof ProxyJTComponentNode))
        {
          String key = ((ProxyJTComponentNode)viewable).getBOMLineNode().toString();
          if (this.blToJTs.containsKey(key)) {
            this.blToJTs.remove(key);
          }
        }
        if ((viewable instanceof AbstractViewableNode))
        {
          AbstractViewableNode absVbNode = (AbstractViewableNode)viewable;
          BOMEndItemStateUtil.BOMEndItemStateEnum endItemState = BOMEndItemStateUtil.getEndItemState(absVbNode.getBOMLine());
          // Children loaded through an end item have no viewer nodes of their own, so their state
          // is reset recursively.
          if ((endItemState == BOMEndItemStateUtil.BOMEndItemStateEnum.EndItem) || (endItemState == BOMEndItemStateUtil.BOMEndItemStateEnum.EndItemOverriden)) {
            markLWBChildrenUnloaded(absVbNode);
          }
        }
        // Flags are reset later on the UI thread. The GBC viewer keeps its loaded and visible
        // flags.
        if (!this.isGBCViewerType) {
          Utilities.invokeLater(new Runnable()
          {
            public void run()
            {
              if (viewable != null)
              {
                viewable.setLoaded(false);
                viewable.setVisible(false);
              }
            }
          });
        }
      }
      // Info and the remaining maps are cleared even when no node name was found.
      if ((this.map != null) && (this.map.containsInfo(viewable))) {
        this.map.removeInfo(viewable);
      }
      removeViewableFromMaps(viewable);
    }
    
    /**
     * Depth-first reset of all descendants; a null child iterator means there are no children.
     */
    private void markLWBChildrenUnloaded(AbstractViewableNode absVbNodeParent)
    {
      Iterator chitr = absVbNodeParent.childIterator();
      if (chitr == null) {
        return;
      }
      while (chitr.hasNext())
      {
        TreeTableNode childNode = (TreeTableNode)chitr.next();
        if ((childNode instanceof AbstractViewableNode))
        {
          AbstractViewableNode absVbNode = (AbstractViewableNode)childNode;
          absVbNode.setLoaded(false);
          absVbNode.setVisible(false);
          if (this.map.contains(absVbNode))
          {
            this.map.remove(absVbNode);
          }
          else if (this.map.containsAssy(absVbNode))
          {
            this.map.removeAssy(absVbNode);
            absVbNode.setJTAssyConstructed(false);
            if (this.map.containsAlg(absVbNode))
            {
              this.map.removeAlg(absVbNode);
              this.pmiPLMap.remove(absVbNode);
            }
          }
          else if (this.map.containsAlg(absVbNode))
          {
            this.map.removeAlg(absVbNode);
            this.pmiPLMap.remove(absVbNode);
          }
          markLWBChildrenUnloaded(absVbNode);
        }
      }
    }


    /**
     * Unlike unloadPart, this leaves assembly entries alone, refreshes the viewer, and clears the
     * flags on the current thread.
     */
    public void unloadPartOnly(Viewable viewable)
    {
        if ((viewable instanceof AbstractViewableNode) && (((AbstractViewableNode)viewable).isBDSolid))
            deleteSubSolidsFromTree(viewable);
        String assyNodeName = getPartNameOnly(viewable);
        if (assyNodeName != null)
        {
            jtViewer.unloadPart(assyNodeName);
            if (map.contains(viewable))
                map.remove(viewable);
            else if (map.containsAlg(viewable))
                map.removeAlg(viewable);
            jtViewer.refresh();
        }
        if ((viewable instanceof BOMLineNode))
            ((BOMLineNode)viewable).setLoadedOnly(false);
        if (!isGBCViewerType)
        {
            viewable.setLoaded(false);
            viewable.setVisible(false);
        }
        if (map.containsInfo(viewable))
            map.removeInfo(viewable);
    }

    /**
     * Without a session nothing happens and the dialog is left as it is. An invalid path fails the
     * Assert, which is caught, reported, and the dialog buttons are re-enabled.
     */
    private void processImageCapture(ActionEvent evt)
    {
        if (session == null)
        {
            return;
        }
        try
        {
            String dsPath = getWorkingDirectory();
            int dSetFileTypeIndex = newMarkupDlg.getDatasetFileTypeIndex();
            String fileBaseName = getFileTypeNameFromIndex(dSetFileTypeIndex);

            imageCapCmdIndex = getFileTypeCmdFromIndex(dSetFileTypeIndex);

            imageDataSetName = newMarkupDlg.getDatasetName();
            imageFileName = dsPath + File.separator + imageDataSetName + fileBaseName;
            Assert.isTrue(
                    (FileUtility.isValidPathString(imageFileName)),
                    Registry.getRegistry(FileUtility.class).getString(FileUtility.getInvalidPathMessage()) + " - "
                            + imageFileName);

            imageDataSetDesc = newMarkupDlg.getDatasetDescription();
            // The buttons stay disabled until createCaptureImageDataSet finishes, whether it
            // succeeds or fails.
            enableNewMarkupDialog(false);
            doDataSet = true;
            // CGM output comes from hidden-line removal; every other type comes from image
            // capture.
            if (dSetFileTypeIndex == NewMarkupDialog.CGM_TYPE_INDEX)
            {
                fireHideLineRemovalOperation();
            }
            else
            {
                fireImageCapureOperation();
            }
        }
        catch (Exception e)
        {
            MessageBox.post(e);
            enableNewMarkupDialog(true);
        }
        // The dialog is disposed even after a failure when closeNewMarkupDlg is set.
        if (closeNewMarkupDlg)
        {
            newMarkupDlg.disposeDialog();
            newMarkupDlg = null;
        }
    }

    private void enableNewMarkupDialog(boolean isOK)
    {
        if (newMarkupDlg != null)
            newMarkupDlg.enableDialogButtons(isOK);
    }

    public void setImageCaptureType(int choice)
    {
        imageCaptureType = choice;
    }

    /**
     * Synchronized so two captures cannot share the image fields at the same time.
     */
    private synchronized void createCaptureImageDataSet()
    {
        try
        {
            TCPVViewerService pvService = session.getPVViewerService();
            String imageDataSetType = "Image";
            TCComponentDataset target = null;
            TCComponentDataset refRecipe = null;
            TCComponentTcFile refFile = null;
            TCComponentTcFile[] files = null;

            String[] namedReferenceNames = new String[1];
            WriteTicketInfo[] fileInfo = new WriteTicketInfo[1];
            File imageFile = new File(imageFileName);
            // The local image is removed only when the JVM exits.
            imageFile.deleteOnExit();

            int indexPos = imageFileName.lastIndexOf(File.separator);

            String originalFile = imageFileName.substring(indexPos + 1);

            String[] localFiles =
            { imageFileName };
            // With no dot, lastIndexOf gives -1 and the whole name becomes the extension. A
            // one-character extension becomes "dat", so "a.x" is stored with "dat".
            int dotPos = originalFile.lastIndexOf('.');
            String fileExt = originalFile.substring(dotPos + 1);
            if ((fileExt == null) || (fileExt.length() == 1))
            {
                fileExt = "dat";
            }
            fileInfo[0] = new WriteTicketInfo(TicketFileType.BINARY, originalFile, imageDataSetName, "Image", fileExt);
            String[] tickets = null;
            try
            {
                // Tickets are obtained and the file uploaded before the dataset is created from
                // those tickets. Upload failures become TCException so the outer handler reports
                // them.
                tickets = TCComponentTcFileType.getWriteFileTickets(session, imageDataSetType, 1, fileInfo);

                FmsFileCacheProxy.uploadFilesToPlm(FmsFileCacheProxy.RegisterTickets(tickets), null, null, localFiles);

            }
            catch (Exception excp)
            {
                throw new TCException(excp);
            }
            TCComponentDataset dataset = pvService.pvCreateDataset(imageDataSetType, target, refRecipe, refFile, files,
                    new String[]
                    { originalFile }, imageDataSetName, imageDataSetDesc, tickets);

            if (dataset != null)
            {
                // If the dataset could not be pasted to a target, it stays in the user's Newstuff
                // folder, which is refreshed so it shows up there.
                if (pasteDatasetToTarget(dataset))
                {
                    MessageBox.post(registry.getString("BOMLineViewer.DataSetInTargetCompMsg"),
                            registry.getString("BOMLineViewer.DoneTitle"), 2);
                }
                else
                {
                    session.getUser().getNewStuffFolder().refresh();
                    MessageBox.post(registry.getString("BOMLineViewer.DataSetInMsg"),
                            registry.getString("BOMLineViewer.DoneTitle"), 2);
                }
            }
        }
        catch (TCException tce)
        {
            MessageBox.post(registry.getString("BOMLineViewer.canNotCreateImageFileMsg"), registry.getString("BOMLineViewer.errorTitle"),
                    1);
            enableNewMarkupDialog(true);
            return;
        }
        enableNewMarkupDialog(true);
    }

    private void fireHideLineRemovalOperation()
    {
        // Runs asynchronously on the session operation queue. The ready flag is cleared before
        // output starts. A comparison capture with an outline uses that outline instead of
        // hidden-line removal.
        session.queueOperation(new AbstractAIFOperation(registry.getString("BOMLineViewer.OutlineTitle"))
        {
            public void executeOperation() throws TCException
            {
                try
                {
                    isImageCapDataSetReady = false;
                    if ((compareImgCapture) && (cmprOutline != null))
                    {
                        cmprOutline.performOutline(imageFileName);
                    }
                    else
                    {
                        jtViewer.performHiddenLineRemoval(imageFileName, 0);
                    }
                }
                catch (Exception e)
                {
                    throw new TCException(e);
                }
            }
        });
    }
    
    private void fireImageCapureOperation()
    {
        session.queueOperation(new AbstractAIFOperation(registry.getString("BOMLineViewer.ImageCaptureTitle"))
        {
            @Override
            public void executeOperation() throws TCException
            {
                try
                {
                    // The capture flag is reset before the capture starts. When compareImgCapture
                    // is set, the compare bean is captured and the main viewer's selection is left
                    // alone.
                    isImageCapDataSetReady = false;
                    imageCaptureType = 0;
                    if (compareImgCapture)
                    {
                        JTViewer.captureImageOnBean(compare3DBean, imageFileName, imageCapCmdIndex);
                    } else
                    {
                        // The selection is stored, cleared, and then restored around the capture.
                        // The capture is taken while nothing is selected, and the same nodes are
                        // reselected afterwards.
                        storeSelectedBOMLineNodes();
                        unselectedSelectedNodes();
                        jtViewer.captureImage(imageFileName, imageCapCmdIndex);
                        reselectedSelectedNodes();
                    }
                } catch (Exception e)
                {
                    // Any failure, including one from the capture itself, is rethrown as a
                    // TCException so the queued operation reports it.
                    throw new TCException(e);
                }
            }

        });
    }

    protected boolean pasteDatasetToTarget(TCComponentDataset tccomponentdataset)
    {
        return false;
    }

    protected boolean pasteDatasetToTCComponent(TCComponent tccomponent, TCComponentDataset tccomponentdataset)
    {
        InterfaceAIFComponent ainterfaceaifcomponent[] =
        { tccomponent };
        TCComponent atccomponent[] =
        { tccomponentdataset };
        PasteCommand pastecommand = new PasteCommand(atccomponent, ainterfaceaifcomponent, new Boolean(true));
        pastecommand.setFailBackFlag(false);
        try
        {
            pastecommand.executeModal();
            // The target is refreshed after the paste so it shows the new attachment. The result
            // is whether the progress dialog reported success, not just that no exception was
            // thrown.
            tccomponent.refresh();
            return pastecommand.isProgressDialogSuccessful();
        } catch (Exception exception)
        {
            logger.error(exception.getClass().getName(), exception);
            MessageBox.post(registry.getString("BOMLineViewer.DataSetInTargetCompErrorMsg"), exception,
                    registry.getString("BOMLineViewer.DoneTitle"), 1);
            return false;
        }
    }

    protected boolean pasteToBOMLine(TCComponentBOMLine tccomponentbomline, TCComponentDataset tccomponentdataset)
    {
        TCComponentCfgAttachmentWindow tccomponentcfgattachmentwindow = null;
        try
        {
            TCComponentBOMWindow tccomponentbomwindow = tccomponentbomline.window();
            if (tccomponentbomwindow != null)
            {
                // When the window has an incremental change revision, the dataset is pasted
                // through a temporary configured attachment window. That window carries the change
                // order and has ICM mode on. Otherwise the dataset goes straight onto the line's
                // item revision.
                TCComponent tccomponent = tccomponentbomwindow.getReferenceProperty("incr_change_rev");
                if (tccomponent != null)
                {
                    TCComponentRevisionRule tccomponentrevisionrule = (TCComponentRevisionRule) tccomponentbomwindow.getReferenceProperty("revision_rule");
                    TCComponentCfgAttachmentWindowType tccomponentcfgattachmentwindowtype = (TCComponentCfgAttachmentWindowType) getTCSession().getTypeComponent(
                            "CfgAttachmentWindow");
                    tccomponentcfgattachmentwindow = tccomponentcfgattachmentwindowtype.createAttachmentWindow(
                            tccomponentrevisionrule, tccomponentbomwindow);
                    tccomponentcfgattachmentwindow.setReferenceProperty("me_cfg_change_order", tccomponent);
                    tccomponentcfgattachmentwindow.setLogicalProperty("me_cfg_icm_mode", true);
                    return pasteDatasetToTCComponent((TCComponentCfgAttachmentLine) tccomponentcfgattachmentwindow.createTopLine(tccomponentbomline
                            .getItemRevision()), tccomponentdataset);
                }
            }
            return pasteDatasetToTCComponent(tccomponentbomline.getItemRevision(), tccomponentdataset);
        } catch (Exception exception)
        {
            logger.error(exception.getClass().getName(), exception);
            MessageBox.post(registry.getString("BOMLineViewer.DataSetInTargetCompErrorMsg"), exception,
                    registry.getString("BOMLineViewer.DoneTitle"), 1);
            return false;
        } finally
        {
            // The temporary attachment window is closed on success, on failure and on early
            // return. An error while closing is only logged, so it never replaces the paste
            // result.
            if (tccomponentcfgattachmentwindow != null)
            {
                try
                {
                    tccomponentcfgattachmentwindow.closeWindow();
                } catch (TCException tcexception)
                {
                    logger.error(tcexception.getClass().getName(), tcexception);
                }
            }
        }
    }

    /**
     * Maps a format index to a file extension: 0-2 give .bmp, 3 gives .jpg, 4-6 give .png, 7-9
     * give .tif and 10 gives .cgm. Any other index falls back to .jpg.
     */
    private String getFileTypeNameFromIndex(int i)
    {
        String s = ".jpg";
        switch (i)
        {
            case 0:
            case 1:
            case 2:
                s = ".bmp";
                break;

            case 3:
                s = ".jpg";
                break;

            case 4:
            case 5:
            case 6:
                s = ".png";
                break;

            case 7:
            case 8:
            case 9:
                s = ".tif";
                break;

            case 10:
                s = ".cgm";
                break;

            default:
                s = ".jpg";
                break;
        }
        return s;
    }

    /**
     * Maps a format index to a capture command code. Indexes 0-9 each have their own code; any
     * other index gives 4, the same code as index 3.
     */
    private int getFileTypeCmdFromIndex(int i)
    {
        int j = 4;
        switch (i)
        {
            case 0:
                j = 1;
                break;

            case 1:
                j = 2;
                break;

            case 2:
                j = 3;
                break;

            case 3:
                j = 4;
                break;

            case 4:
                j = 7;
                break;

            case 5:
                j = 8;
                break;

            case 6:
                j = 9;
                break;

            case 7:
                j = 12;
                break;

            case 8:
                j = 13;
                break;

            case 9:
                j = 14;
                break;

            default:
                j = 4;
                break;
        }
        return j;
    }

    @Override
    public void unloadAllParts()
    {
        hideSubComponentsIfNecessary();
        if (jtViewer != null)
        {
            jtViewer.setPersistLayers(false);
            jtViewer.unloadAllParts();
            jtViewer.setPersistLayers(false);
        }
        // Entries are removed through the iterator, which avoids a ConcurrentModificationException
        // while emptying the map. Viewable state flags are reset only when this is not the GBC
        // viewer type.
        for (Iterator iterator = map.iterator(); iterator.hasNext();)
        {
            Viewable viewable = (Viewable) iterator.next();
            iterator.remove();
            if (isGBCViewerType == false)
            {
                viewable.setVisible(false);
                viewable.setLoaded(false);
            }
        }
        // clean-up all references to the master part and it's sub-components.
        if (Real_PS_Struct == true)
            this.resetAllSubAssemblyNodes();
        pmiPLMap.clear();
        // These fields return to first-load state so that the next load behaves like the first.
        // The id counter is also reseeded.
        isBOMViewerExploded = false;
        isAssemblyUnitsSet = false;
        firstLoad = true;
        firstSetSLS = true;
        firstLoadFile = true;
        currentId = new Random().nextInt(1000);
        bkSolidCnt = 0;
        m_resetInterval=false;
        if (checkForDuplica)
    	{
	    	cleanAllDuplicaMaps();
	    	cleanSelectionMap();
    	}

    }

    @Override
    public void closeSignaled()
    {
        if (logger.isDebugEnabled())
        {
            logger.debug("BOMLineViewer: closeSignaled: " + this);
        }

        if (snapShotDataSet != null)
        {
            snapShotDataSet = null;
        }

        if (application instanceof InterfaceHasGraphicsViewerPanelCollection)
            ((InterfaceHasGraphicsViewerPanelCollection) application).removeGraphicsViewerPanel(this);

        // References are cleared before the viewer null check. This way they are released even
        // when no JT viewer was ever created.
        clearAllViewableReferences();

        if (jtViewer == null)
            return; // JT Viewer was not instantiated at all, nothing to do.

        if (bomLVHandler != null)
        {
            session.removeAIFComponentEventListener(bomLVHandler);
            bomLVHandler = null;
        }

        // Disable listeners
        jtViewer.enableAllListeners(false);

        if (xformDialogListener != null)
        {
            removeXformListener(xformDialogListener);
            xformDialogListener = null;
        }

        isBOMViewerExploded = false;

        removeAllExternalGraphics();
        if (productViewHolder != null)
            productViewHolder.closePanels();

        if (jtViewer != null)
        {
            jtViewer.setPersistLayers(false);
            jtViewer.closeSignaled(); // delegate to JT viewer
            if (compareVisViewerCreatedListener != null)
            {
                compareVisViewerCreatedListener.removeVisContentPart(jtViewer);
            }
        }
        
        if (checkForDuplica)
    	{
	    	cleanAllDuplicaMaps();
	    	cleanSelectionMap();
    	}

        // Once this is null, refresh becomes a no-op, and a repeated close returns early after
        // clearing references.
        jtViewer = null;
    }

    /**
     * Each collection is cleared before its field is dropped. Any other holder of the same
     * instance then also sees it empty.
     */
    private void clearAllViewableReferences()
    {
        if (ssTMap != null)
        {
            ssTMap.clear();
            ssTMap = null;
        }

        if (pmiPLMap != null)
        {
            pmiPLMap.clear();
            pmiPLMap = null;
        }

        if (sideCarMap != null)
        {
            sideCarMap.clear();
            sideCarMap = null;
        }
        
        if (apn2NodeMap_Unlink != null)
        {
        	apn2NodeMap_Unlink.clear();
        	apn2NodeMap_Unlink = null;
        }
        
        if (apn2NodeMap_Link != null)
        {
        	apn2NodeMap_Link.clear();
        	apn2NodeMap_Link = null;
        }
        
        if (apn2DuplicaNodes != null)
        {
        	apn2DuplicaNodes.clear();
        	apn2DuplicaNodes = null;
        }
        
        if (unLink2LinkMap != null)
        {
        	unLink2LinkMap.clear();
        	unLink2LinkMap = null;
        }

        if (duplicaNodes != null)
        {
        	duplicaNodes.clear();
        	duplicaNodes = null;
        }

        
        if (hierarchChangeListeners != null)
        {
            hierarchChangeListeners.clear();
            hierarchChangeListeners = null;
        }

        if (allAssyNodes != null)
        {
            allAssyNodes.clear();
            allAssyNodes = null;
        }

        if (movedNodes != null)
        {
            movedNodes.clear();
            movedNodes = null;
        }

        if (allSideCars != null)
        {
            allSideCars.clear();
            allSideCars = null;
        }

        // The selection models are dropped without being cleared; only this viewer's reference is
        // released.
        selectionModel = null;

        if (map != null)
        {
            map.clearAll();
            map = null;
        }

        objectsSelectedHandler = null;
        preSelectionHandler = null;
        visibilityChangeHandler = null;
        clearanceResultLoadHandler = null;
        exportImageListener = null;
        outlineSavedListener = null;
        partObserverListener = null;
        exportProductViewListener = null;
        partContextHandler = null;
        partHoverHandler = null;
    }

    @Override
    public void refresh()
    {
        if (jtViewer != null)
        {
            jtViewer.refresh();
        }
    }

    public JTViewer getJtViewer()
    {
        return jtViewer;
    }

    private String getId()
    {
        // The counter is pre-incremented, so the seed itself is never used as an id.
        return new StringBuilder("JT").append(++currentId).toString();
    }

    /**
     * With addUniqueId the id is name + linePosition + next counter. For example, name "A",
     * position "3" and counter 42 give "A343". Without it, the plain name is returned and the
     * counter is not advanced.
     */
    private String getUniqueViewableLineId(Viewable viewable, String linePosition, boolean addUniqueId)
    {
        String selectedId = viewable.getName();
        if (addUniqueId)
            selectedId = new StringBuilder(String.valueOf(selectedId)).append(linePosition).append(++currentId).toString();
        return selectedId;
    }

    /**
     * The "-geom" suffix keeps an assembly's geometry name apart from the line id built from the
     * same viewable name. For example, "A" with position "3" and counter 42 gives "A-geom343".
     */
    private String getUniqueAssyGeomName(Viewable viewable, String linePosition, boolean addUniqueId)
    {
        String selectedId = new StringBuilder(String.valueOf(viewable.getName())).append("-geom").toString();
        if (addUniqueId)
            selectedId = new StringBuilder(selectedId).append(linePosition).append(++currentId).toString();
        return selectedId;
    }

    @Override
    public void propertyChange(PropertyChangeEvent propertychangeevent)
    {
        // Every event is dropped, with a message, while the FMS client cache is disabled. This
        // check comes before the event name is looked at.
        if (!FmsFileCacheProxy.isFccEnabled())
        {
            MessageBox.post(registry.getString("Fms.NotEnabled"), registry.getString("Fms.Error"), 1);
            return;
        }

        String s = propertychangeevent.getPropertyName();
        if (s.equals("TC NEWDATASET OK OPERATION"))
        {
            // The new value must be an Integer for this event; any other type throws
            // ClassCastException.
            int i = ((Integer) propertychangeevent.getNewValue()).intValue();
            closeNewMarkupDlg = true;
            if (i == NewMarkupDialog.IMAGE_CAPTURE_TYPE)
            {
                processImageCapture(null);
                return;
            }

            if (i == NewMarkupDialog.MARKUP_3D_TYPE)
            {
                // A 3D markup needs a selected component. With none, nothing is created and no
                // panel is shown.
                TCComponent tccomponent = getSelectegsComponent();
                if (tccomponent == null)
                    return;

                String s1 = tccomponent.toString();

                snapShotDataSet = createDirectModel3DMarkupDataSet(tccomponent);
                IMarkupPanelProvider imarkuppanelprovider = getMarkupPanelProvider();
                if (imarkuppanelprovider != null)
                {
                    imarkuppanelprovider.showMarkupPanel(this, snapShotDataSet, s1, null, true);
                }
                return;
            }

        } else if (s.equals("HIDDEN LINE REMOVAL PREFERENCE OK OPERATION"))
        {
            jtViewer.launchHiddenLineRemovalPrefs();
        }
    }

    @Override
    public boolean isVisible(Viewable viewable)
    {
        // A viewable with no part name is reported as not visible, and the viewer is not queried.
        String s = getPartNameOnly(viewable);
        if (s == null)
            return false;
        else
            return jtViewer.isVisible(s);
    }

    @Override
    public boolean isLoaded(Viewable viewable)
    {
        if (map == null || viewable == null)
            return false;

        // A viewable counts as loaded when it resolves to a part or assembly node name. Nothing is
        // loaded when a null map or null viewable makes this return false.
        String s = getPartOrAssyNodeName(viewable);
        if (s != null)
            return true;
        else
            return false;
    }

    @Override
    public void setVisible(Viewable viewable, boolean flag)
    {
        String s = getPartNameOnly(viewable);
        if (s != null)
        {
        	// Viewables held in the alg map are not toggled in the viewer when they are side-car
        	// JTs. Other viewables are always toggled.
        	if (map.containsAlg(viewable))
        	{
        		if (!jtViewer.isSideCarJT(s))	
        			jtViewer.setPartVisible(s, flag);
        		
        	}
        	else
        	{
        		jtViewer.setPartVisible(s, flag);
        	}

            // The viewable's own visible flag is kept in step only when this is not the GBC viewer
            // type.
            if (isGBCViewerType == false)
            {
                viewable.setVisible(flag);
            }
        } else if (flag)
        {
            // need to load the component
            if (viewable instanceof AbstractViewableNode)
            {
                AbstractViewableNode avn = (AbstractViewableNode) viewable;
                // Breakdown solids are shown through their sub-solid tree from ssTMap. That tree
                // is null when the viewable has no entry.
                if (avn.isBDSolid)
                {
                    avn.setBreakdownNodeVisible(this, flag, ssTMap.get(avn));
                } else
                {
                    loadPart(viewable);
                }
            } else if (viewable instanceof ReferenceJTNode)
            {
                // Reference JT nodes are loaded as files and then marked checked, so their check
                // state matches the load.
                loadFile(viewable);
                ((ReferenceJTNode) viewable).setChecked(true);

            } else
            {
                loadPart(viewable);
            }
        }

    }

    public void setViewablesExploredState(Viewable aViewable[])
    {
        for (Viewable v : aViewable)
            setViewableExploredState(v, true);
    }

    public int getAllExploredViewablesListSize()
    {
        // This counts the keys of the explored-viewable map.
        return map.v2InfoMap.keySet().size();
    }

    public Viewable getViewableFromAllExploredList(int index)
    {

        // The index refers to a fresh array snapshot of the key set, so a given index points to
        // the same viewable only while the map is unchanged. An index outside 0 to size-1 throws
        // ArrayIndexOutOfBoundsException.
        Set<Viewable> vSet = map.v2InfoMap.keySet();
        Viewable v[] = vSet.toArray(new Viewable[vSet.size()]);
        return v[index];

    }

    /*
     * Removes invisible viewables from every selection model.
     */
    private void deselectInvisible()
    {
        for (ViewerSelectionModel vsm : selectionModel)
        {
            if (vsm != null)
            {
                // Removal goes through the iterator so each model can be pruned while it is being
                // walked.
                for (Iterator<Viewable> itr = vsm.iterator(); itr.hasNext();)
                {
                    if (isVisible(itr.next()) == false)
                        itr.remove();
                }
            }
        }
    }

    @Override
    public void selectAll()
    {
        for (ViewerSelectionModel vsm : selectionModel)
        {
            if (vsm != null)
            {
                try
                {
                    // Each model's changes are grouped, and the group is closed in finally even if
                    // selection throws.
                    vsm.startGroup();
                    deselectInvisible();
                    for (Viewable v : map.v2nMap.keySet())
                    {
                        if (isVisible(v))
                        {
							Viewable viewable = v;
							// A node under an atomic end item is replaced by that end item, so the
							// whole end item is selected instead of its child.
							AbstractViewableNode atomicEndItem = getAtomicEndItemAncestor(v); 
							if (atomicEndItem != null)
								viewable = atomicEndItem;
							
							vsm.add(viewable);
                        }
                    }
                    // Viewables from the alg map are added as they are, with no end-item lookup.
                    for (Viewable v : map.v2algMap.keySet())
                    {
                        if (isVisible(v))
                        {
                            vsm.add(v);
                        }             
                    }
                } finally
                {
                    vsm.endGroup();
                }
            }
        }
    }

    @Override
    public void reverseSelection()
    {
        for (ViewerSelectionModel vsm : selectionModel)
        {
            if (vsm != null)
            {
                try
                {
                    vsm.startGroup();
                    // Invisible viewables are removed first. The toggle below then only affects
                    // visible ones, so hidden items never become selected.
                    deselectInvisible();
                    for (Viewable v : map.v2nMap.keySet())
                    {
                        reverseSelection(vsm, v);
                    }

                    for (Viewable v : map.v2algMap.keySet())
                    {
                        reverseSelection(vsm, v);
                    }
                } finally
                {
                    vsm.endGroup();
                }
            }
        }
    }

    private void reverseSelection(ViewerSelectionModel vsm, Viewable v)
    {
        if (isVisible(v))
        {
            if (vsm.isSelected(v))
                vsm.remove(v);
            else
                vsm.add(v);
        }
    }

    /**
     * Clears the selection of every selection model of the viewer on the UI thread.
     */
    @Override
    public void clearSelection()
    {
        // This runs later on the UI thread, so selectionModel is read when the runnable executes,
        // not when it is called.
        Utilities.invokeLater(new Runnable()
        {
            @Override
            public void run()
            {
                for (int ix = 0; ix < selectionModel.length; ix++)
                    if (selectionModel[ix] != null)
                    {
                        startGroup(ix);
                        selectionModel[ix].clearSelection();
                        endGroup(ix);
                    }
            }
        });
    }

    /**
     * Hides every viewable in the viewer.
     */
    @Override
    public void blankAll()
    {
        // This runs on the caller's thread, unlike unblankAll. The hide loop runs once for each
        // non-null selection model, inside that model's group.
        int ix = 0;
        while (ix < selectionModel.length)
        {
            if (selectionModel[ix] != null)
            {
                try
                {
                    startGroup(ix);
                    for (Viewable v : map.v2nMap.keySet())
                        setVisible(v, false);
                    for (Viewable v : map.v2algMap.keySet())
                        setVisible(v, false);
                } finally
                {
                    endGroup(ix);
                }
            }
            ix++;
        }
    }

    @Override
    public void unblankAll()
    {
        // Deferred to the UI thread. Showing an unloaded viewable loads it through setVisible,
        // once for each non-null selection model.
        Utilities.invokeLater(new Runnable()
        {
            @Override
            public void run()
            {
                int ix = 0;
                while (ix < selectionModel.length)
                {
                    if (selectionModel[ix] != null)
                    {
                        try
                        {
                            startGroup(ix);
                            for (Viewable v : map.v2nMap.keySet())
                                setVisible(v, true);
                            for (Viewable v : map.v2algMap.keySet())
                                setVisible(v, true);
                        } finally
                        {
                            endGroup(ix);
                        }
                    }
                    ix++;
                }
            }
        });
    }

    // Records whether the selection changed while it was being walked.
    private static class UnloadSelectionHandler
            implements ViewerSelectionListener
    {

        boolean isChanged()
        {
            return changed;
        }

        void resetChanged()
        {
            changed = false;
        }

        @Override
        public void groupSelectionStart()
        {
        }

        @Override
        public void groupSelectionEnd()
        {
        }

        @Override
        public void selectionChanged(ViewSelectionEvent ev)
        {
            changed = true;
        }

        private boolean changed = false;

    }

    @Override
    public void reverseBlankAll() {
        for (int i = 0; i < selectionModel.length; i++) {
            if (selectionModel[i] != null) {
                try {
                    startGroup(i);
                    for (Iterator it = map.v2nMap.keySet().iterator(); it.hasNext();) {
                        Viewable v = (Viewable) it.next();
                        // A viewable is skipped only when it is an AbstractViewableNode with a
                        // mono JT that is also a broken-down solid. Every other viewable has its
                        // visibility flipped.
                        if (!(v instanceof AbstractViewableNode) || !hasMonoJT(v) || !((AbstractViewableNode) v).isBDSolid)
                        {
                            setVisible(v, !isVisible(v));
                        }
                    }

                    for (Iterator it = map.v2algMap.keySet().iterator(); it.hasNext();) {
                        Viewable v = (Viewable) it.next();
                        setVisible(v, !isVisible(v));
                    }
                }
                finally {
                    endGroup(i);
                }
            }
        }
    }

    /**
     * With no product view holder, reports false rather than failing.
     */
    public boolean isSnapshotDialogVisible() {
        if (productViewHolder != null) {
            return productViewHolder.isSnapshotDialogVisible();
        }
        return false;
    }

    /**
     * Returns null when there is no holder or no tabbed dialog.
     */
    public TCComponent getSelectedProductViewDataset() throws TCException {
        if (productViewHolder != null && productViewHolder.getProductViewTabbedDialog() != null) {
            return productViewHolder.getSelectedProductViewDataset();
        }
        return null;
    }

    public TCComponent getActiveTabAssociatedBOMLine() throws TCException {
        if (productViewHolder != null && productViewHolder.getProductViewTabbedDialog() != null) {
            return productViewHolder.getActiveTabAssociatedBOMLine();
        }
        return null;
    }

    /**
     * Reunites broken-down solids before unloading, so their sub-solid lines are gone and the
     * whole part is unloaded instead. When the static checkForDuplica flag is set, every instance
     * hands the work to unloadSelectedFromViewer instead.
     */
    @Override
    public void unloadSelected() {
        if (checkForDuplica) {
            unloadSelectedFromViewer();
            return;
        }
        syncSelectionFromViewer();
        uniteSolid();
        UnloadSelectionHandler handler = new UnloadSelectionHandler();
        for (int i = 0; i < selectionModel.length; i++) {
            if (selectionModel[i] != null) {
                try {
                    startGroup(i);
                    selectionModel[i].addViewerSelectionListener(handler);
                    // restart the walk whenever unloading changes the selection
                    scan:
                    while (true) {
                        // A fresh iterator is taken on each pass because the old one walked a
                        // selection that has since changed. The loop ends only after a pass
                        // reaches the end of the selection with no change reported after the last
                        // item.
                        Iterator it = selectionModel[i].iterator();
                        handler.resetChanged();
                        do {
                            if (!it.hasNext())
                                break scan;
                            Viewable v = (Viewable) it.next();
                            // Sub-solid lines are left loaded and visible; they go away only
                            // through uniteSolid.
                            if (v instanceof SubSolidLineNode) {
                                logger.debug("Can not unload solid this way");
                            } else {
                                setVisible(v, false);
                                unloadPart(v);
                            }
                        } while (!handler.isChanged());
                    }
                }
                finally {
                    // The listener is removed and the group closed even if unloading throws, so
                    // the handler does not outlive this call.
                    selectionModel[i].removeViewerSelectionListener(handler);
                    endGroup(i);
                }
            }
        }
    }

    /**
     * For a non-leaf node that overrides its children, marks the node and every viewable child
     * with the override type. It then hides the children already loaded, matching the log's "Load
     * X, unload its children".
     */
    public void overrideChildrenIfNeeded(Viewable viewable) {
        if (!(viewable instanceof AbstractViewableNode))
            return;

        AbstractViewableNode anode = (AbstractViewableNode) viewable;
        if (!anode.isLeaf() && anode.overrideChildren()) {
            if (logger.isDebugEnabled()) {
                logger.debug(new StringBuilder("Load ").append(anode.getName()).append("Unload its children").toString());
            }
            anode.setOverrideType(true);
            List allChildren = getAllViewableChildren(viewable);
            if (allChildren != null) {
                for (int idx = 0; idx < allChildren.size(); idx++) {
                    // Every child is assumed to be an AbstractViewableNode; any other type throws
                    // here.
                    AbstractViewableNode child = (AbstractViewableNode) allChildren.get(idx);
                    if (child != null)
                        child.setOverrideType(true);
                }
            }
            // hide the children that are already loaded
            List loadedChildren = getAllLoadedChildren(viewable);
            if (loadedChildren != null) {
                for (int idx = 0; idx < loadedChildren.size(); idx++) {
                    // Children not currently loaded are left as they are; only their override type
                    // changes.
                    if (isLoaded((Viewable) loadedChildren.get(idx)))
                        setVisible((Viewable) loadedChildren.get(idx), false);
                }
            }
        }
    }

    @Override
    public void enableViewControl()
    {
        jtViewer.enableViewControl();
    }

    @Override
    public List getLoadedViewNames()
    {
        return jtViewer.getLoadedViewNames();
    }

    public void loadJTFileRefset(String refSetName) {
        ViewerSelectionModel[] models = getViewerSelectionModel();
        String refSet = refSetName;
        for (int i = 0; i < models.length; i++) {
            ViewerSelectionModel model = models[i];
            if (model != null) {
                Set selected = model.getSelectedObjects();
                // Only the first selected object of each model is used. An empty selection throws
                // here, and every selection must be an AbstractViewableNode.
                AbstractViewableNode anode = (AbstractViewableNode) ((Viewable[]) selected.toArray(new Viewable[selected.size()]))[0];
                String partName = getPartNameOnly(anode);
                // "$LASTSAVED" resolves to the node's stored UG reference set. If the node has
                // none, the whole method returns and later models are not processed.
                if (refSetName != null && refSetName.equals("$LASTSAVED")) {
                    refSet = anode.getUgRefSet();
                    if (refSet == null)
                        return;
                }
                if (partName != null) {
                    String[] partRefSets = jtViewer.GetPartRefSets(partName);
                    // The viewer knows no reference sets for this part, so the only option is to
                    // swap in a JT file named by the reference set.
                    if (partRefSets == null || partRefSets.length < 1) {
                        if (anode.isFileNameRefset(refSet))
                            replaceJTFile(anode, refSet);
                        return;
                    }
                    for (int j = 0; j < partRefSets.length; j++) {
                        String partRefSet = partRefSets[j];
                        if (partRefSet.equals(refSet)) {
                            jtViewer.SetActiveRefSetByName(partName, refSetName);
                            if (anode != null && anode.isJtRefsetNameChanged(partRefSet))
                                updateJtRefSetName(anode, partRefSet);
                            // Returning on the first match also skips any remaining selection
                            // models.
                            return;
                        }
                    }
                }
                if (anode.isFileNameRefset(refSetName))
                    replaceJTFile(anode, refSet);
            }
        }
    }

    public void loadJTFileRefset(BOMLineNode lineNode, String refSetName) {
        String refSet = refSetName;
        String partName = getPartNameOnly(lineNode);
        if (refSetName != null && refSetName.equals("$LASTSAVED")) {
            refSet = lineNode.getUgRefSet();
            if (refSet == null)
                return;
        }
        if (partName != null) {
            String[] partRefSets = jtViewer.GetPartRefSets(partName);
            if (partRefSets == null || partRefSets.length < 1) {
                if (lineNode.isFileNameRefset(refSet))
                    replaceJTFile(lineNode, refSet);
                return;
            }
            for (int j = 0; j < partRefSets.length; j++) {
                String partRefSet = partRefSets[j];
                // Unlike the selection-based overload, matching here ignores case. The viewer's
                // own spelling (partRefSet) is the one activated and stored.
                if (partRefSet.toUpperCase().equals(refSet.toUpperCase())) {
                    jtViewer.SetActiveRefSetByName(partName, partRefSet);
                    if (lineNode != null && lineNode.isJtRefsetNameChanged(partRefSet))
                        updateJtRefSetName(lineNode, partRefSet);
                    return;
                }
            }
        }
        if (lineNode.isFileNameRefset(refSetName))
            replaceJTFile(lineNode, refSet);
    }

    /**
     * For a packed line, every sibling of the node it is packed with is updated, and then that
     * node itself. Otherwise anode is updated alone. Failures to write the BOM line property are
     * ignored, so the viewer-side node can still change when the property write fails.
     */
    protected void updateJtRefSetName(AbstractViewableNode anode, String refSet) {
        AbstractViewableNode packedWith = null;
        if (anode instanceof BOMLineNode) {
            packedWith = ((BOMLineNode) anode).getPackedWith();
            if (packedWith instanceof BOMLineNode && packedWith != null) {
                Iterator siblings = ((BOMLineNode) packedWith).getPackedSiblings();
                while (siblings.hasNext()) {
                    BOMLineNode packedSibling = (BOMLineNode) siblings.next();
                    packedSibling.updateJTReferenceSet(refSet);
                    try {
                        TCComponentBOMLine bomLine = packedSibling.getBOMLine();
                        if (bomLine != null)
                            bomLine.setProperty("bl_jt_refsetname", refSet);
                    } catch (Exception e) {
                    }
                }
            }
        }
        AbstractViewableNode target = packedWith == null ? anode : packedWith;
        target.updateJTReferenceSet(refSet);
        try {
            TCComponentBOMLine bomLine = target.getBOMLine();
            if (bomLine != null)
                bomLine.setProperty("bl_jt_refsetname", refSet);
        } catch (Exception e) {
        }
    }

    /**
     * Each part is unloaded before its reference set changes and reloaded after. This ensures the
     * load reads the new reference set. The same pattern as updateJtRefSetName covers packed
     * siblings.
     */
    protected void replaceJTFile(AbstractViewableNode anode, String refSet) {
        AbstractViewableNode packedWith = null;
        if (anode instanceof BOMLineNode) {
            packedWith = ((BOMLineNode) anode).getPackedWith();
            if (packedWith instanceof BOMLineNode && packedWith != null) {
                Iterator siblings = ((BOMLineNode) packedWith).getPackedSiblings();
                while (siblings.hasNext()) {
                    BOMLineNode packedSibling = (BOMLineNode) siblings.next();
                    unloadPartOnly(packedSibling);
                    packedSibling.updateJTReferenceSet(refSet);
                    loadPart(packedSibling);
                    try {
                        TCComponentBOMLine bomLine = packedSibling.getBOMLine();
                        if (bomLine != null) {
                            // The cached dataset tag is dropped so the next read of the line does
                            // not return the tag from before the swap.
                            bomLine.clearCache("bl_jt_dataset_tag");
                            bomLine.setProperty("bl_jt_refsetname", refSet);
                        }
                    } catch (Exception e) {
                    }
                }
            }
        }
        AbstractViewableNode target = packedWith == null ? anode : packedWith;
        unloadPartOnly(target);
        target.updateJTReferenceSet(refSet);
        loadPart(target);
        try {
            TCComponentBOMLine bomLine = target.getBOMLine();
            if (bomLine != null) {
                bomLine.clearCache("bl_jt_dataset_tag");
                bomLine.setProperty("bl_jt_refsetname", refSet);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Reads only the first model's first selection; an empty selection throws.
     */
    public String getRefsetInUse() {
        Set selected = getViewerSelectionModel()[0].getSelectedObjects();
        return ((AbstractViewableNode) ((Viewable[]) selected.toArray(new Viewable[selected.size()]))[0])
                .getReferenceSetInUse();
    }

    /**
     * Lists the reference sets the user can switch to, never including the one in use. Never
     * returns null; an empty or null selection, or a non-leaf first selection, gives an empty
     * array.
     */
    public String[] getJTReferenceSets() {
        Set selected = getViewerSelectionModel()[0].getSelectedObjects();
        if (selected != null && selected.size() >= 1) {
            Viewable selectedArray[] = (Viewable[]) selected.toArray(new Viewable[selected.size()]);
            ArrayList refSets = new ArrayList<>();
            if (selectedArray[0] instanceof AbstractViewableNode && !((AbstractViewableNode) selectedArray[0]).isLeaf())
                return new String[0];

            String partName = getPartNameOnly(selectedArray[0]);
            String inUse = null;
            if (partName != null) {
                if (selectedArray[0] instanceof AbstractViewableNode) {
                    // The viewer's active reference set takes precedence; the node's own value is
                    // used only when the viewer reports none.
                    inUse = getRefSetInUse(partName);
                    if (inUse == null)
                        inUse = ((AbstractViewableNode) selectedArray[0]).getReferenceSetInUse();
                }
                String[] partRefSets = GetPartRefSets(partName);
                if (partRefSets != null) {
                    for (int i = 0; i < partRefSets.length; i++) {
                        String refSet = partRefSets[i];
                        if (!refSet.equals(inUse))
                            refSets.add(refSet);
                    }
                    // "$LASTSAVED" is offered only when the viewer returned a list for the part.
                    // Example: viewer sets {A, B}, A in use, node JT sets {B, C} give {B,
                    // $LASTSAVED, C}.
                    if (!refSets.contains("$LASTSAVED"))
                        refSets.add("$LASTSAVED");
                }
            }
            if (selectedArray[0] instanceof AbstractViewableNode) {
                String[] jtRefsets = ((AbstractViewableNode) selectedArray[0]).getJTRefsets();
                if (jtRefsets != null) {
                    for (int i = 0; i < jtRefsets.length; i++) {
                        String refSet = jtRefsets[i];
                        if (!refSets.contains(refSet) && !refSet.equals(inUse))
                            refSets.add(refSet);
                    }
                }
            }
            if (refSets.size() > 0)
                return (String[]) refSets.toArray(new String[refSets.size()]);
            return new String[0];
        }
        return new String[0];
    }

    @Override
    public void applyView(String viewName)
    {
        jtViewer.applyView(viewName);
    }

    public void flyToSelected()
    {
        jtViewer.flyToSelected();
    }

    public void enableManipulator()
    {
        jtViewer.enableManipulator();
        // The flag flips on every call, so it follows the manipulator only if each
        // enableManipulator call toggles it.
        isMANMode = !isMANMode;
    }

    public void addManipulator()
    {
        jtViewer.addManipulator();
    }

    public void removeManipulator()
    {
        jtViewer.removeManipulator();
    }

    public void resetManipulatorPosition()
    {
        jtViewer.resetManipulatorPosition();
    }

    public void resetManipulatorCenter()
    {
        jtViewer.resetManipulatorCenter();
    }

    public void export3DFile()
    {
        jtViewer.export3DFile();
    }

    public void exportProductStructure(String fileName)
    {
        jtViewer.exportProductStructure(fileName);
    }

    public boolean getJTViewerEnable()
    {
        return isJTViewerEnable;
    }

    @Override
    public void showPropertiesDialog()
    {
        jtViewer.showPropertiesDialog();
    }

    public void showPerformanceDialog()
    {
        jtViewer.showPerformanceDialog();
    }

    public void showLayerFilterDialog()
    {
        jtViewer.showLayerFilterDialog();
    }

    public void setXFormDialogMode(int mode)
    {
        jtViewer.setXFormDialogMode(mode);
    }

    public void showTransformationDialog()
    {
        jtViewer.showTransformationDialog();
    }

    /**
     * At most one Xform listener is registered with the viewer. A different listener replaces the
     * current one, and passing the same one again does nothing.
     */
    public void addXformListener(XFormDialogListener xfdl)
    {
        if (xformDialogListener == null)
        {
            xformDialogListener = xfdl;
            jtViewer.addXformListener(xformDialogListener);
        } else
        if (xformDialogListener != xfdl)
        {
            jtViewer.removeXformListener(xformDialogListener);
            xformDialogListener = xfdl;
            jtViewer.addXformListener(xformDialogListener);
        }
    }

    public void removeXformListener(XFormDialogListener xfdl)
    {
        // Only the registered instance is removed. Any other listener is only reported on the
        // debug output.
        if (xformDialogListener != null && xformDialogListener == xfdl)
        {
            jtViewer.removeXformListener(xfdl);
            xformDialogListener = null;
        } else
        if (Debug.isOn())
            Debug.println("Trying to remove non-exist Xform dialog listener...");
    }

    public void forceRedraw()
    {
        jtViewer.forceRedraw();
    }

    /**
     * Auto-draw is off while each explored viewable gets its standard transform back, so the
     * viewer does not redraw once per element. Exceptions are only logged at debug level.
     */
    public void resetViewerPosition()
    {
        try {
            int listSize = getAllExploredViewablesListSize();
            boolean autoDraw = getJtViewer().getAutoDraw();
            getJtViewer().setAutoDraw(false);

            for (int cnt = 0; cnt < listSize; cnt++) {
                Viewable element = getViewableFromAllExploredList(cnt);
                double[] matrix = element.getTransform();
                convertFromStandardMatrix(element, matrix);
                setMatrix(element, matrix);
                setViewableExploredState(element, false);
            }

            setBOMLineViewerExplodeState(false);
            getJtViewer().setAutoDraw(autoDraw);

        } catch (Exception e) {
            if (logger.isDebugEnabled()) {
                logger.debug("Exception occurred in resetViewerPosition",e);
            }
        }
    }

    @Override
    public void editDisplayProps()
    {
        jtViewer.editDisplayProps();
    }

    /**
     * Reverses a solid breakdown for each selected node that has one. If any sub-solid was
     * checked, the whole part is reloaded so it stays shown. The viewer is then told not to expand
     * the end item again.
     */
    @Override
    public void uniteSolid() {
        String partName = "";

        for (int i = 0; i < selectionModel.length; i++) {
            if (selectionModel[i] == null)
                continue;

            Iterator it = selectionModel[i].iterator();

            try {
                startGroup(i);

                while (it.hasNext()) {
                    Viewable root = (Viewable) it.next();
                    if (!(root instanceof AbstractViewableNode))
                        continue;

                    AbstractViewableNode anode = (AbstractViewableNode) root;
                    if (anode.getSolidBreakDown()) {
                        boolean shouldBeLoaded = false;
                        SubSolidTree sst = ssTMap.get(root);
                        if (sst != null) {
                            // Must be read before deleteSubSolidTree, since the tree is gone
                            // afterwards.
                            shouldBeLoaded = sst.isAnySolidChecked();
                            sst.deleteSubSolidTree(map);
                        }
                        anode.setSolidBreakDown(false);
                        anode.JTDatasetState = AbstractViewableNode.DatasetState.HAS_DATASET;
                        anode.updateVisibility();
                        ((BOMTreeTable) absVbTreeTable).removeSolidLines(root);
                        if (shouldBeLoaded)
                            load(root, true, false);
                        partName = getPartNameOnly(root);
                        jtViewer.setEndItemSuppressExpansion(partName, true);

                        // The count is kept at zero or above.
                        if (bkSolidCnt > 0)
                            --bkSolidCnt;

                        if (m_brokenDownSolids != null &&
                                m_brokenDownSolids.size() > 0) {
                            if (m_brokenDownSolids.contains(root))
                                m_brokenDownSolids.remove(root);
                        }

                    }
                }
            } finally {
                endGroup(i);
            }
        }
    }

    /**
     * Reverses every recorded breakdown and then drops the list.
     */
    private void hideSubComponentsIfNecessary()
    {
         if(m_brokenDownSolids!=null && m_brokenDownSolids.size() >0)
         {
            // iterate over a copy, since deleteSubSolidsFromTree removes entries
            ArrayList<Viewable> brkSolids = (ArrayList<Viewable>)m_brokenDownSolids.clone();
            for (Viewable viewable : brkSolids)
            {
                deleteSubSolidsFromTree(viewable);
            }
           m_brokenDownSolids = null;
         }
    }

    /**
     * Same reversal as uniteSolid for a single node, but it opens no selection group and does not
     * change the viewer's end-item expansion.
     */
    private void deleteSubSolidsFromTree(Viewable root)
    {
        if( root == null)
            return;

        if(!(root instanceof  AbstractViewableNode))
        {
            return;
        }
        AbstractViewableNode anode = (AbstractViewableNode) root;
        if (anode.getSolidBreakDown())
        {
            boolean shouldBeLoaded = false;
            SubSolidTree sst = ssTMap.get(root);
            if (sst != null) {
                shouldBeLoaded = sst.isAnySolidChecked();
                sst.deleteSubSolidTree(map);
            }
            anode.setSolidBreakDown(false);
            anode.JTDatasetState = AbstractViewableNode.DatasetState.HAS_DATASET;
            anode.updateVisibility();
            ((BOMTreeTable) absVbTreeTable).removeSolidLines(root);
            if (shouldBeLoaded)
                load(root, true, false);
            if (bkSolidCnt > 0)
                --bkSolidCnt;

            if (m_brokenDownSolids != null &&
                    m_brokenDownSolids.size() > 0) {
                if (m_brokenDownSolids.contains(root))
                    m_brokenDownSolids.remove(root);
            }
        }
    }

    
    /**
     * Show sub components of parts. Expand part tree with sub components.
     * @param expandBOMTree
     * @param selected
     * 
     */
   private void showSubComponents(boolean expandBOMTree, ArrayList<Viewable> selected)
    {
        // Breaks down the selected solids into sub components. When expandBOMTree is false, the
        // selected argument is ignored and candidates come from every non-null selection model;
        // when true, selected is used as given without the checks below.
        ArrayList<Viewable>  toBeShown = new ArrayList<Viewable>();
        boolean savePackedInstance = false;
        boolean cannotLoad = false;
        boolean notValidNode = false;
        // Each kind of rejection only sets a flag, so the user gets at most one warning per kind
        // after the scan, not one per node.
        if (!expandBOMTree)
        {
        	
            for (int i = 0; i < selectionModel.length; i++)
            {
                if (selectionModel[i] != null)
                {
                    for (Viewable selPath : selectionModel[i])
                    {
                        // Sub solid nodes are already the result of a breakdown and cannot be
                        // broken down again.
                        if (selPath instanceof SubSolidLineNode)
                        {
                            notValidNode = true;
                        }
                        else if (selPath instanceof AbstractViewableNode)
                        {
                            AbstractViewableNode node = (AbstractViewableNode) selPath;
                            
                            if (!isLoaded(node))
                            {
                                // NOT LOAD YET
                                cannotLoad = true;
                            }
                            else if ( hasMonoJT(selPath) )
                            {
                                
                                TCComponentBOMLine line = node.getBOMLine();
                                // Packed lines are never broken down; they are left out of
                                // toBeShown and only trigger the packed-lines warning.
                                if (line != null && line.isPacked())
                                {
                                    savePackedInstance = true;
                                    continue;
                                }
                                
                                toBeShown.add(selPath);
                                
                            }
                            
                        }
                   
                    }
                }

            }
            
        }
        else
            toBeShown.addAll(selected);
        
        if (savePackedInstance)
            MessageBox
            .post(registry.getString("noSolidBreakDownForPackedLines"), registry
                    .getString("BOMLineViewer.SubComponentWarning"), 4);               
        if (cannotLoad)
            MessageBox.post(registry.getString("nodesNotLoaded"), registry
                    .getString("BOMLineViewer.SubComponentWarning"), 4);
        // Invalid nodes get no dialog; they are only logged, and only at debug level.
        if (notValidNode && logger.isDebugEnabled())
            logger.debug(registry.getString("notValidNodeForBreakdown"));
        
        // do batch get for sub component
        ArrayList<TCComponent> nodes = new ArrayList<TCComponent>();
        for (Viewable node : toBeShown )
        {
            if (node instanceof BOMLineNode)
            {
                BOMLineNode bl = (BOMLineNode) node;
                if (bl.getBOMLine() != null)
                    nodes.add(bl.getBOMLine());
            }
        }
        try
        {
            // Fetches bl_bomview_rev for all BOM lines in one batch call rather than one call per
            // line. Only the first property of each row is read; null or empty rows and references
            // that are not BOM view revisions are dropped.
            TCProperty[][] bvrs = TCComponentType.getTCPropertiesSet(nodes,new String[]{"bl_bomview_rev"});
            if ( bvrs != null && bvrs.length>0 )
            {
                ArrayList<TCComponent> bvrObj = new ArrayList<TCComponent>(bvrs.length);
                for (TCProperty[] p: bvrs)
                {
                    if( p != null && p.length >0 )
                    {
                        TCComponent refComp =  p[0].getReferenceValue();
                        if (refComp instanceof TCComponentBOMViewRevision)
                            bvrObj.add(refComp);
                    }
                }
                // The result is discarded; this batch call is kept only for its fetch of
                // assy_units on the collected BOM view revisions.
                TCComponentType.getTCPropertiesSet(bvrObj,new String[]{"assy_units"});

            }            
        }
        catch (TCException e1)
        {
          // A failed batch fetch is only logged; the breakdown below still runs.
          logger.error(e1.getLocalizedMessage(),e1);
        }
        if (!toBeShown.isEmpty())
        {
            // create List to hold solids broken down
            if (m_brokenDownSolids == null)
                m_brokenDownSolids = new ArrayList<Viewable>();
            
            for (Viewable viewable : toBeShown )
            {
                if (viewable instanceof AbstractViewableNode)
                {
                    if (viewable instanceof BOMLineNode)
                    {
                        BOMLineNode bvn = (BOMLineNode) viewable;
                        // vbUnits and sbdViewable must be set before constructSubTree, which reads
                        // both. A viewable that is not a BOMLineNode keeps the units left by the
                        // previous one.
                        vbUnits = bvn.getAssemblyUnits();
                        bvn.setBreakdownVisibility(bvn.getVisibility());
                    }
                    String partName = getPartNameOnly(viewable);
                    Integer parentId = jtViewer.partNameToID(partName);
                    // With no part ID there is no sub tree, but expansion suppression is still
                    // cleared and the viewable is still counted and recorded.
                    if (parentId != null)
                    {           
                        sbdViewable = viewable;
                        constructSubTree(parentId.intValue(), expandBOMTree);                        
                    }
                    jtViewer.setEndItemSuppressExpansion( partName, false);
                    bkSolidCnt++;
                    m_brokenDownSolids.add(viewable);                
                }
            }
            
        }
    }
    
    
	@Override
	public void breakDownSelectedSolids( final ArrayList<Viewable> viewables)
    {	
		// A non-empty list is broken down on the calling thread with the BOM tree expanded. Null
		// or empty queues an operation on the session that breaks down the viewer selection
		// instead.
		if( viewables != null && viewables.size() > 0)
		{
			showSubComponents(true, viewables);
		} 
		else 
		{ 
			AbstractAIFSession aaifSession = application.getSession(); 
			Registry registry = Registry.getRegistry(this); 
			aaifSession.queueOperation( new AbstractAIFOperation(registry.getString("breakDownSelectedSolids")) 
			{ 
				@Override
				public void executeOperation() throws Exception 
				{
					BOMLineViewer.this.showSubComponents(
							false, viewables);
				} 
			} 
			);
		} 
	}
	
	public void breakDownSolid( Viewable viewable )
	{		
		// Loads the file once for each non-null selection model, inside that model's group, and
		// counts one breakdown per group. Viewables that are not AbstractViewableNode only open
		// and close the groups.
		for (int i = 0; i < selectionModel.length; i++)
        {
            if (selectionModel[i] != null)
            {
            	try
            	{
            		startGroup(i);
                    if (viewable instanceof AbstractViewableNode)
                    {
                            loadFile(viewable);
                            bkSolidCnt++;
                    }
            	}
            	finally
            	{
            		// In finally so the group is closed even when loadFile throws.
            		endGroup(i);
            	}
            }           
        }
	}

	@Override
	public void drawChildren()
	{
		session.queueOperation( new DrawChildrenOperation());		
	}

    public boolean isPartSelectedInViewer()
    {
        boolean selected = false;
        if (this.selectionModel != null)
        {
            for (ViewerSelectionModel model : this.selectionModel)
            {
                if (model != null)
                {
                    try
                    {
                        // Any model with a selection makes the result true, but a
                        // NullPointerException from any model makes the whole answer false.
                        selected = selected || !model.isSelectionEmpty();
                    }
                    catch (NullPointerException e)
                    {
                        return false;
                    }
                }
            }
            return selected;
        }
        return selected;
    }

    public boolean isAnyViewableInViewer()
    {
        // True when either map has an entry.
        if (map.v2nMap.keySet().isEmpty() && map.v2algMap.keySet().isEmpty())
            return false;
        return true;
    }

    private void showPopupMenuOnScreen(int x, int y, String name)
    {
        jtViewer.launchPopupContextMenu(x, y, name);
    }

    void fetchMouseHoverPreferences()
    {
        isICSEnable = registry.getBoolean("ViewerICSInfoEnable", false);
        // Comma separated list; PROP_STRS is the default when the preference is absent.
        propStrs = registry.getStringArray("ViewerPartInfoProperties", ",", PROP_STRS);
    }

    public void setPVFileFlag(boolean fileReady)
    {
        this.fileReady = fileReady;
    }

    /**
     * Polls every 250 ms and returns once fileReady is set or timeout milliseconds have passed, so
     * the wait can overrun timeout by up to one poll. The caller is not told which case ended it.
     * A timeout of 0 or less still sleeps once.
     */
    public void waitUntilFileReady(int timeout)
    {
        final long startTime = System.currentTimeMillis();
        long cur = startTime;
        try
        {
            do
            {
                if (fileReady)
                    break;
                Thread.sleep(250);
                cur = System.currentTimeMillis();
                if ((cur - startTime) > timeout)
                    break;
            }
            while (true);
        }
        catch (Exception e)
        {
            // An interruption also ends the wait early and is only logged at debug level.
            if (logger.isDebugEnabled())
                logger.debug("Exception occurred in waitUntilFileReady", e);
        }
    }

    public void addFaceNormalListener(FaceNormalListener listener)
    {
        jtViewer.addListener(JTViewer.ListenerType.FaceNormalListener, listener);
    }

    public void removeFaceNormalListener(FaceNormalListener listener)
    {
        jtViewer.removeListener(JTViewer.ListenerType.FaceNormalListener, listener);
    }

    public boolean getFaceNormalMode()
    {
        return jtViewer.getFaceNormalMode();
    }

    public void setFaceNormalMode(boolean isSet)
    {
        jtViewer.setFaceNormalMode(isSet);
    }
    
    public void setTCToolbarVisibility(String name, boolean isVisible )
    {
    	jtViewer.setToolbarVisibility( name, isVisible );
    }
    
    public boolean isMouseHoverEnable()
    {
    	return isHoverEnable;
    }
    
    public boolean getHoverTimerRunningState()
    {    
        if (hoverTimer == null)    
            return false;    
        else   
            return hoverTimer.isRunning();
    }
    
    /**
     * Determines if left (BUTTON1), right (BUTTON3), or middle (BUTTON2)
     * mouse button was down.
     * 
     * @param modifiers
     *            Mouse button modifiers.
     * @return boolean
     *              
     */
    boolean mouseButtonDown(int modifiers)
    {
        if ((modifiers & InputEvent.BUTTON1_MASK) != 0
                || (modifiers & InputEvent.BUTTON2_MASK) != 0
                || (modifiers & InputEvent.BUTTON3_MASK) != 0)
            return true;
        return false;
    }
    
    /**
     * Set explored state of a JTNode.
     * @param viewable JTNode part name is the key to set state.
     * @param state the explored state.
     */
    @Override
    public void setViewableExploredState( Viewable viewable, boolean state ){
        // Creates the information entry on first use, so this never needs the viewable to be
        // registered beforehand.
        ViewableInformation info = getViewableInformation(viewable);
        if( info == null ){
            info = new AbstractBOMTreeViewPanel.ViewableInformation();
            info.setExplodedState(state);
            map.putInfo(viewable, info);
        }
        else
            info.setExplodedState(state);
    }

    public void setViewablePrevXFRMMatrix( Viewable viewable, double[] previousXFRM ){
        // Same create-on-first-use rule as setViewableExploredState.
        ViewableInformation info = getViewableInformation(viewable);
        if( info == null ){
            info = new AbstractBOMTreeViewPanel.ViewableInformation();
            info.setPrevMatrix(previousXFRM);
            map.putInfo(viewable, info);
            
        }
        else
            info.setPrevMatrix(previousXFRM);
    }
    
    public boolean isViewableExplored( Viewable viewable ){
        ViewableInformation info = getViewableInformation(viewable);
        // A viewable with no information entry counts as not explored.
        if( info == null )
            return false;
        return info.getExplodedState();
    }
    
    public void removeAllExternalGraphics()
    {
	    		// Only the stored IDs are reset. With jtBoxId at 0, showBoundingBox no longer
	    		// reaches the viewer.
	    		jtBoxId =0;
	    		dirLine=0;
    }
    
    /**
     * Get the surface normal of the picked triangle.
     * @return the face normal.
     */
    public Vector3d getFaceNormal()
    {
    	return this.Normal;
    }
    
    /**
     * Set the surface normal of the picked triangle.
     * @param Normal the face normal.
     */
    public void setFaceNormal(Vector3d Normal)
    {
    	// Updates the existing vector in place, so Normal must already be non-null.
    	this.Normal.set(Normal);
    }
    
    /**
     * Get mouse pointer as 3 dimension point in the viewer.
     * @return the 3 dimension point.
     */
    public Vector3d getFacePoint() {
		return Point;
	}
    
    /**
     * Set mouse pointer as 3 dimension point in the viewer.
     * @param point mouse pointer on the point of the visual model.
     */
	public void setFacePoint(Vector3d point) {
		// Updates the existing vector in place, so Point must already be non-null.
		this.Point.set(point);
	}
    
    /**
     * Get the ID of the direction line object in viewer.
     * @return the id of the line object with type of long integer.
     */
    public long getDirLineID()
    {
    	return this.dirLine;
    }
    
    /**
     * Set the ID of the direction line object in viewer.
     * @param id the id of the line object.
     */
    public void setDirLineID(long id)
    {
    	this.dirLine = id;
    }
    
    /**
     * Return the visible state of the Normal Line.
     * @return the state of visibility.
     */
    public boolean isNormalVisible()
    {
    	return this.isNormalVisible;
    }
    
    /**
     * Record the visible state of the Normal Line.
     * @param state The boolean state of a normal line visibility.
     */
    public void setNormalVisibleState(boolean state)
    {
    	this.isNormalVisible = state;
    }
    
    /**
     * Set ID of bounding box around a part. This ID is an object of box, not a corner point.
     * @param id a <code>long</code> number ID.
     */
    public void setBoundingBoxID(long id)
    {
    	this.jtBoxId = id;
    }
    /**
     * Get ID of bounding box around a part. This ID is an object of box, not a corner point.
     * @return the ID of a part, which is <code>long</code> number.
     */
    public long getBoundingBoxID()
    {
    	return this.jtBoxId;
    }
    
    /**
     * Save ID of the manipulator box around the part.
     * @param id ID of a box object.
     */
    public void setManipulatorBoxID(int id){
    	this.manipulatorId = id;
    }
    
    /**
     * Get ID of manipulator Box.
     * @return
     */
    public int getManipulatorBoxID(){
    	return this.manipulatorId;
    }

    
    /**
     * @return the isBoxMod
     */
    public boolean isBoundingBoxModified()
    {
        return isBoxMod;
    }

    /**
     * @param isBoxMod
     *            the isBoxMod to set
     */
    public void setBoundingBoxMoified(boolean isBoxMod)
    {
        this.isBoxMod = isBoxMod;
    }

    /**
     * @return the isBoxVisible.
     */
    public boolean isBoundingBoxVisible()
    {
        return isBoxVisible;
    }
    
    /**
     * Set the bounding box visible state.
     * @param isBoxVisible
     *            the isBoxVisible to set
     */
    public void setBoundingBoxVisible(boolean isBoxVisible)
    {
        this.isBoxVisible = isBoxVisible;
    }
    
    /**
     * Get the array of a transformed box.
     * @return array Array of box.
     */
    public double[] getAppearanceSetBox()
    {
    	return this.apprSetBox;
    }
    
    /**
     * Set the array of a transformed box.
     * @param array Array of box.
     */
    public void setAppearanceSetBox(double[] array)
    {
    	// Null clears the box. Otherwise an array must hold exactly six values; they are copied,
    	// so later changes to the caller's array do not reach this box.
    	if(array == null)
    		this.apprSetBox = null;
    	else
    	{
    		if(this.apprSetBox == null)
    			this.apprSetBox = new double[6];	
    		if(array.length != 6)
    			return;
            for(int i = 0; i < 6; i++)
            	this.apprSetBox[i] = array[i];
    	}
    }
    
    public void enableRightMousePopupItems(boolean isEnable)
    {
        this.PopupItemsEnable = isEnable;
    }
    
    public boolean isRightMousePopupItemsEnable()
    {
        return this.PopupItemsEnable;
    }
    
    /**
     * Display or hide bounding box.
     * @param isShow
     */
    public void showBoundingBox(boolean isShow)
    {
    			// An ID of 0 means no box shape exists. The visible flag is recorded either way.
    			if(this.jtBoxId != 0)
    				this.getJtViewer().setJtShapeVisible(this.jtBoxId, isShow);
    	this.isBoxVisible = isShow;
    }
    /**
     * Check if override parent should be unloaded. Walk up to previous node
     * until ( if parent is overridden parent -> unload it if it is loaded
     * otherwise -> search up ) elseif( no more parent ) return;
     * 
     * @param viewable
     *            A viewable node.
     */
    private void unloadOverrideParentIfNeeded(Viewable viewable)
    {

        // Only nodes in the viewable tree have an override parent.
        if (!(viewable instanceof AbstractViewableNode))
            return;
        AbstractViewableNode bvn = (AbstractViewableNode) viewable;
        if (logger.isDebugEnabled())
            logger.debug(new StringBuilder("UnLoad").append(bvn.getName())
                    .append("'s Parent").toString());
        AbstractViewableNode ovrNode = bvn.getNodeParent();

        // Walks up to the nearest ancestor that overrides its children; with none, nothing is
        // unloaded.
        while (ovrNode != null && !ovrNode.overrideChildren())
        {
            ovrNode = ovrNode.getNodeParent();
        }

        if (ovrNode == null)
            return;

        if (ovrNode.loaded)
        {
            // A broken-down parent is reverted through the tree table instead of being unloaded,
            // and override_children is left as it is.
            if( ovrNode.getSolidBreakDown() )
            {
                ((BOMTreeTable)absVbTreeTable).breakdownNodeChangeState( ( BOMLineNode )ovrNode, false, true );
                ovrNode.setOverrideType( false );
                return;
            }
            unloadPart(ovrNode);
        }
        // Reached also when the override parent was not loaded, so the override flags are cleared
        // in both cases.
        ovrNode.override_children = false;
        ovrNode.setOverrideType(false);
    }
    
    /**
     * Whether the PSE View is the active window.
     * 
     * @return the active flag
     */
    public boolean isViewerActive()
    {
    	return isActive;
    }
    
    
    /**
     * Set the flag if PSE View is the activate window
     */
    @Override
    public void setViewerActive(boolean active)
    {
    	this.isActive = active;
    }
    
    /**
     * Register the part names and IDs of a sub solid node and its
     * descendants with the JT viewer and the viewable map.
     */
    private void constructPartId2NameMap(SubSolidLineNode node, SubSolidTree subTree)
    {
        // Registers leaves under their own part name, and parent nodes under the name of the node
        // looked up in subTree by the same ID. Existing IDs and map entries are not overwritten,
        // so the first registered name wins.
        Integer nodeId = node.getNodeId();
        if (node.getNodeType() == SubSolidLineNode.NodeType.TYPE_LEAF)
        {
            String name = node.getPartName();
            
            if (!jtViewer.containsPartId(nodeId))
            {
                jtViewer.put(name, nodeId);
            }

            if (!map.contains(node))
            {              
                map.put(name, node);
            }
            
            if (Debug.isOn("BOMTreeTable"))
                logger.info(new StringBuilder("Put in SubSolid:").append(name)
                        .append("/").append(node.getNodeId()).append("/")
                        .append(node.getNodeName()).toString());
        }
        else if (node.getNodeType() == SubSolidLineNode.NodeType.TYPE_PARENT)
        {
            SubSolidLineNode parentNode = subTree.getNode(nodeId);
            if (parentNode != null)
            {
                String name = parentNode.getPartName();
               
                if (!jtViewer.containsPartId(nodeId))            
                    jtViewer.put(name, nodeId);
                
                if (!map.containsAssy(parentNode))
                    map.putAssy(name, parentNode);

                if (Debug.isOn("BOMTreeTable"))
                    logger.info(new StringBuilder("Put in Parent SubSolid:")
                            .append(name).append("/")
                            .append(parentNode.getNodeId()).append("/")
                            .append(parentNode.getNodeName()).toString());
            }
        }

        // Recurses depth first through every child.
        SubSolidLineNode[] nodeChildren = subTree.getChildren(node);
        if (nodeChildren != null && nodeChildren.length > 0)
        {
            for (SubSolidLineNode child: nodeChildren )
            {
                constructPartId2NameMap(child, subTree);
            }
        }
    }

    private void constructReferenceJTNode(int partId)
    {
        Integer id = Integer.valueOf(partId);
        if (!jtViewer.containsPartId(id))
        {
            // The name is built from the ID, so 42 becomes "SS42". It maps to the current
            // sbdViewable, which must be set before this call.
            String name = new StringBuilder("SS").append(partId).toString();
            jtViewer.put(name, id);
            map.put(name, sbdViewable);
        }
    }

    /**
     * Build the sub solid tree of the viewable being broken down and hand it
     * to the BOM tree table.
     */
    private void constructSubTree(int parentId, boolean expandBOMTree)
    {
        // Takes readyLock, the lock loadFile holds while writing sbdViewable and vbUnits, so both
        // are read as one consistent pair.
        synchronized (readyLock)
        {
            Viewable viewable = this.sbdViewable;
            if (viewable == null)
                return;
            double units = this.vbUnits;
            if (logger.isDebugEnabled())
                logger.debug(new StringBuilder("Setting viewable :: ").append(this.sbdViewable.toString())
                        .append("\nSetting loadType(1:File, 0:Part) :: ").append(loadType)
                        .append("\nSetting Units :: ").append(this.vbUnits).toString());
            double[] transform = viewable.getTransform();
            // The root sub solid node always gets node ID 0 under the given part ID.
            SubSolidLineNode root = new SubSolidLineNode(0, parentId, this, viewable, units, transform);
            SubSolidTree subTree = new SubSolidTree(root, viewable, this);
            constructPartId2NameMap(root, subTree);
            // Only the first tree built for a viewable is kept and handed to the tree table. Later
            // calls still register part names but otherwise leave it unchanged.
            if (!ssTMap.containsKey(viewable))
            {
                ssTMap.put(viewable, subTree);
                // The tree goes to the viewer that owns the table, which need not be this
                // instance.
                if (absVbTreeTable != null && absVbTreeTable instanceof BOMTreeTable)
                {
                    AbstractBOMTreeViewPanel viewer = absVbTreeTable.getViewer();
                    if (viewer != null && viewer instanceof BOMLineViewer)
                    {
                        BOMLineViewer lineViewer = (BOMLineViewer) viewer;
                        ((BOMTreeTable) absVbTreeTable).loadSubSolidTree(lineViewer, viewable, subTree, expandBOMTree);
                    }
                }
            }
        }
    }

    public void firePropertyChangeEvent(String propertyName, Object oldValue, Object newValue)
    {
        PropertyChangeEvent event = new PropertyChangeEvent(this, propertyName, oldValue, newValue);
        if (Debug.isOn("BOMTreeTable"))
            logger.info("Fire import file done event");
        propertySupport.firePropertyChange(event);
    }

    @Override
    public void addPropertyChangeListener(PropertyChangeListener listener)
    {
        if (propertySupport != null)
            propertySupport.addPropertyChangeListener(listener);
    }

    @Override
    public void removePropertyChangeListener(PropertyChangeListener listener)
    {
        if (propertySupport != null)
            propertySupport.removePropertyChangeListener(listener);
    }

	/**
	 * @return Map which associates UI nodes with sub-part nodes, which are
	 *         generated after break-down operation.
	 */
	public Map<Viewable, SubSolidTree> getSolidTreeMap()
	{
		return ssTMap;
	}

    private void loadFile(Viewable viewable)
    {
        String jtUrl = viewable.getJTUrl();
        // Without a JT file there is nothing to import. The user is warned, and loadType and the
        // units are left unchanged.
        if (jtUrl == null)
        {
            MessageBox
                    .post(registry.getString("BOMLineViewer.NoMonolithicFileFound"), registry
                            .getString("BOMLineViewer.SubComponentWarning"),
                            4);
            return;
        }

        AbstractViewableNode node = null;
        if (viewable instanceof AbstractViewableNode)
        {
            // loadType is 1 for tree nodes and 2 for reference JT nodes; any other viewable keeps
            // the previous value.
            loadType = 1;
            node = (AbstractViewableNode) viewable;
        }
        else if (viewable instanceof ReferenceJTNode)
            loadType = 2;
        
        synchronized (readyLock)
        {
            this.sbdViewable = viewable;
            // The units preference is decided once, on the first load of a tree node. Top-level
            // nodes and nodes whose ancestors carry units use their own units; others use the
            // preference. Reference nodes do not use up this first load.
            if(firstLoadFile && node != null)
            {
                if(node.getNodeParent() == null)
                {
                    jtViewer.usePrefUnitsValue(false);   
                }
                else if(node.doAncestorsHaveUnits())
                {
                    jtViewer.usePrefUnitsValue(false);
                }
                else
                {
                    jtViewer.usePrefUnitsValue(true);
                }                    
                firstLoadFile = false;
            }
            if (node instanceof BOMLineNode)
            {
                BOMLineNode bn = (BOMLineNode)node;
                vbUnits = bn.getAssemblyUnits();
                bn.setBreakdownVisibility(node.getVisibility());
                // Marks the node as broken down, which unloadOverrideParentIfNeeded checks.
                bn.setSolidBreakDown(true);
            }              
            isAssemblyUnitsSet = jtViewer.isAssyUnitsSet();
            // 0 means no units are known. Without assembly units in the viewer, 0 falls back to
            // prefUnits, or to 0.001 when prefUnits is also 0, so the viewer never receives 0 on
            // this path. With assembly units set, 0 is replaced by getAssemblyUnits().
            if ( !isAssemblyUnitsSet )
            {     		
                if ( vbUnits == 0.0 )
                {
                    if ( prefUnits != 0.0 )
                        vbUnits = prefUnits;
                    else
                        vbUnits = 0.001;
                }
            }
            else
            {
                if(vbUnits == 0.0)
                {
                    vbUnits = getAssemblyUnits();                    
                }
            }
            // Units must be set before importFile so the import uses them.
            jtViewer.setViewerUnits(vbUnits);
            if(logger.isDebugEnabled())
                logger.debug(new StringBuilder("import File ... ").append(jtUrl).toString());
            jtViewer.importFile(jtUrl);
        }
    }
    
    /**
     * Create a new coordinate system with the given name.
     *
     * @return the ID of the coordinate system
     */
    public long createCoordinateSystem(String name)
    {
    	return this.jtViewer.createCoordinateSystem(name);
    }
    
    /**
     * Create Coordinate System for PopUP Menu
     * @return
     */
    public long createCoordinateSystem()
    {
    	return this.jtViewer.createCoordinateSystem();
    }

    /**
     * Make the coordinate system active.
     *
     * @param coordId
     */
    public void setActiveLocalCoordinateSystem(long coordId)
    {
	    	// Coordinate ID 0 means no coordinate system, and the viewer is not called.
	    	if(coordId != 0)
	    	{
	    		this.jtViewer.setActiveLocalCoordinateSystem(coordId);
	    	}
    }
    
    /**
     * Update the matrix of the coordinate system.
     *
     * @param coordId
     *            = Coordinate ID
     * @param transformMatrix
     *            = 4x4 matrix
     */
    public void setCoordinateSystemMatrix(long coordId,double[] transformMatrix)
    {
    	if(coordId != 0)
    	{    	    		
    		this.jtViewer.setCoordinateSystemMatrix(coordId,transformMatrix);
    	}
    }
   
    /**
     * Get the transform matrix of the coordinate system.
     *
     * @param coordId
     *            = Coordinate ID
     * @return the matrix, or null if the ID is 0
     */
    public double[] getCoordinateSystemMatrix(long coordId)
    {
    	double[] tMatrix=null;
    	
    	// Returns null for ID 0 without calling the viewer.
    	if(coordId != 0)    	    	
    		tMatrix= this.jtViewer.getCoordinateSystemMatrix(coordId);
    		
    	return tMatrix;
    }
    
    /**
     * Delete the coordinate system.
     *
     * @param coordId
     */  
    public void deleteCoordinateSystem(long coordId)
    {
    	if(coordId != 0)
    		this.jtViewer.deleteCoordinateSystem(coordId);
    }

	public void manipulateCoordinateSystem(long srcViewID, boolean isAutoMode) {
		// A view ID of 0 is treated as no view and ignored.
		if (srcViewID != 0L) {
			jtViewer.manipulateCoordinateSystem(srcViewID, isAutoMode);
		}
	}
	
	public void showCoordinateSystem(long viewID, boolean isShow) {
		if (viewID != 0L && jtViewer != null) {
			jtViewer.showCoordinateSystem(viewID, isShow);
		}
	}
	
	public WPPPickManager getWppPickManager() {
		return jtViewer.getWppPickManager();
	}

	/**
	 * The occurrence name is tried first; if no viewable matches, the occurrence key is mapped to
	 * a part name and tried again. Returns null if both miss.
	 */
	public Viewable getViewable(WPPPickEvent evt) {
		String viewableName = evt.getOccurrenceName();
		Viewable viewable = getRelatedViewable(viewableName);

		if (viewable == null) {
			int nEventContext = evt.getOccurrenceKey();
			viewableName = jtViewer.partIDToName(nEventContext);
			viewable = getRelatedViewable(viewableName);
		}

		return viewable;
	}

	public boolean isAnySubSolidsSelected() {
		return false;
	}
	
	/*
	 * Always true: the BOMLine viewer always exists.
	 */
	@Override
	public boolean isViewerEnabled() {
		return true;
	}
	
	/**
	 * Identity comparison: renaming applies only to the loaded snapshot dataset.
	 */
	public void renameSnapshotViewMarkup(TCComponentDataset target) {
		if (target != snapShotDataSet)
			return;

		MarkupLayerTreePanel panel = getMarkupPanel();
		if (panel != null)
			panel.renameMarkupTreeName(target.toString());
	}

	/**
	 * to get root MKTree, then to refresh the mkTree name on the TCViewer panel
	 * even JTViewer snap shot view
	 * 
	 * @param productViewDatasetInfo
	 */
	public void renameSnapshotViewMarkup_AWT(ProductViewDatasetInfo productViewDatasetInfo) {

		// As in renameSnapshotViewMarkup, only the loaded snapshot dataset is renamed.
		if (productViewDatasetInfo.getProductViewDataset() != snapShotDataSet)
			return;

		MarkupLayerTreePanel panel = getMarkupPanel();
		if (panel != null)
			panel.renameMarkupTreeName(productViewDatasetInfo.getPVDatasetName());
	}

	
	/**
     * Saves the dirty markup layers into the target dataset, removes them from
     * the viewer and reloads the target as the current snapshot view.
     * 
     * @param target -
     *            target dataset
     */
	public void refreshMarkupDataLayers(TCComponentDataset target) {

		// Dirty layers must be saved into target before removeAllDirtyMarkupLayers runs, or their
		// edits are lost; the target is then reloaded as the snapshot view.
		if (jtViewer.isAnyUnSavedLayer()) {
			int layerNum = jtViewer.getNumberOfLayers();
			for (int i = 0; i < layerNum; i++) {
				if (jtViewer.getDirtyLayer(i))
					attachNewMarkupLayerToSnapshotView(i, target);
			}
		}

		jtViewer.removeAllDirtyMarkupLayers();

		setViewerCurrentDataSet(target);
	}

	/**
	 * Unlike refreshMarkupDataLayers, this saves every visible layer, dirty or not.
	 */
	public void createNewMarkupDataLayers(TCComponentDataset targetDataset) {
		int layerNum = jtViewer.getNumberOfLayers();
		for (int i = 0; i < layerNum; i++) {
			if (jtViewer.getLayerVisibility(i))
				attachNewMarkupLayerToSnapshotView(i, targetDataset);
		}
	}

	public ArrayList<String> createNewMarkupDataLayers_SOA(String targetDirPath) {
		int layerNum = jtViewer.getNumberOfLayers();

		ArrayList<String> layerFileNames = new ArrayList<String>();

		// One file name per visible layer, in layer order; hidden layers leave no entry.
		for (int i = 0; i < layerNum; i++) {
			if (jtViewer.getLayerVisibility(i)) {
				String fileName = attachNewMarkupLayerToSnapshotView_SOA(i, targetDirPath);
				layerFileNames.add(fileName);
			}
		}

		return layerFileNames;
	}
	
	public void setViewerCurrentDataSet(final TCComponentDataset target) {

		// A loaded snapshot is cleared through deleteSnapshotMarkupLayers so the markup panel is
		// emptied too; with none loaded, only the viewer's layers are dropped.
		if (snapShotDataSet != null) {
			deleteSnapshotMarkupLayers(snapShotDataSet);
		} else if (jtViewer != null) {
			jtViewer.setPersistLayers(false);
			jtViewer.removeAllMarkupLayers();
		}

		loadSnapShotViewDataset(target);
	}

	public void setViewerCurrentDataSet_AWT(final TCComponentDataset target, final File[] jtFiles, final String layerName) {

		if (snapShotDataSet != null) {
			deleteSnapshotMarkupLayers(snapShotDataSet);
		} else if (jtViewer != null) {
			jtViewer.setPersistLayers(false);
			jtViewer.removeAllMarkupLayers();
		}

		loadSnapShotViewDataset_AWT(target, layerName, jtFiles);
	}

	/**
	 * If target is the loaded snapshot view dataset, removes its markup layers
	 * from the viewer and the markup panel.
	 * 
	 */
	public void deleteSnapshotMarkupLayers(TCComponentDataset target) {
		logger.debug("BOMLineViewer::Delete MK Layers");
		// Identity comparison: only the currently loaded snapshot dataset is unloaded; any other
		// target, or no snapshot, is a no-op.
		if (target != snapShotDataSet || snapShotDataSet == null) {
			return;
		} else { // remove markuptree from the MarkupLayerPanel
			unloadMarkupDataSet();
			IMarkupPanelProvider provider = getMarkupPanelProvider();
			if (provider != null) {
				// The single-space name with show set to false clears the panel; the old dataset
				// is passed before the field is cleared below, so this call must come first.
				String nullDataSet = " ";
				provider.showMarkupPanel(jtViewer, snapShotDataSet, nullDataSet, null, false);
			}
			snapShotDataSet = null;
		}
	}

	/**
	 * Load markup layer datasets into snapshotview.
	 * 
	 */
	void loadSnapShotViewDataset(TCComponentDataset target) {
		// The field is set before the null check, so a null target leaves no snapshot loaded.
		this.snapShotDataSet = target;
		if (snapShotDataSet == null)
			return;

		// A dataset with no "3DMarkup" files, or whose file lookup fails, still becomes the
		// current snapshot but opens no markup panel.
		int layersNum = getSnapshotViewDatasetLayerNumber(target);
		if (layersNum > 0) {
			// The legacy flag is true only for the duration of the showMarkupPanel call below and
			// is reset right after it.
			if (ProductViewDatasetHelper.isLegacySnapshotDataset(target))
				legacySnapShotDatasetLoaded = true;
			IMarkupPanelProvider provider = getMarkupPanelProvider();
			if (provider != null)
				provider.showMarkupPanel(BOMLineViewer.this, snapShotDataSet, target.toString(), null, true);
			if (legacySnapShotDatasetLoaded)
				legacySnapShotDatasetLoaded = false;
		}
	}

	/**
	 * Load markup layer files into snapshotview.
	 * 
	 */
	public void loadSnapShotViewDataset_AWT(TCComponentDataset target, String layerName, File[] jtFiles) {
		this.snapShotDataSet = target;
		if (snapShotDataSet == null)
			return;

		if (jtFiles != null && jtFiles.length > 0) {
			IMarkupPanelProvider provider = getMarkupPanelProvider();
			if (provider != null) {
				provider.showMarkupPanel(BOMLineViewer.this, snapShotDataSet, layerName, jtFiles, true);
			}else{
				if(jtViewer != null && jtFiles != null){
					for (int i = 0; i < jtFiles.length; i++) {
						jtViewer.loadLayerFile3D(jtFiles[i].getAbsoluteFile().getAbsolutePath());
						jtFiles[i].deleteOnExit();
					}
				}
			}
		}
	}

	int getSnapshotViewDatasetLayerNumber(TCComponentDataset target) {
		try {
			// The layer count is the number of "3DMarkup" named-reference files; a TCException
			// counts as 0.
			String[] files = target.getFileNames("3DMarkup");
			return files.length;
		} catch (TCException e2) {
			if (logger.isDebugEnabled())
				logger.debug("Exception occurred in getSnapshotViewDatasetLayerNumber: default to 0", e2);
		}
		return 0;
	}

	private void unloadMarkupDataSet() {
		MarkupLayerTreePanel markupTreePanel = getMarkupPanel();
		// With a panel, only layers from the panel's temp directory are removed before its tree;
		// without one, every markup layer is removed.
		if (markupTreePanel != null) {
			String mkTempDirectory = markupTreePanel.getMKTree().getMKTempDirectory();
			if (jtViewer != null) {
				jtViewer.setPersistLayers(false);
				jtViewer.removeAllMarkupLayerFromViewer(mkTempDirectory);
			}
			markupTreePanel.removeMarkupTree();
		} else if (jtViewer != null) {
			jtViewer.setPersistLayers(false);
			jtViewer.removeAllMarkupLayers();
		}
	}
	
	private MarkupLayerTreePanel getMarkupPanel() {
		IMarkupPanelProvider provider = getMarkupPanelProvider();
		if (provider != null) {
			return provider.getMarkupPanel();
		} else {
			return null;
		}
	}
	private void attachNewMarkupLayerToSnapshotView(int layerIndex, TCComponentDataset target) {
		String layerName = null;
		if (jtViewer != null)
			layerName = jtViewer.getLayerName(layerIndex);

		// Unnamed layers get a positional name, so index 2 becomes "original_layer2".
		if (layerName == null)
			layerName = "original_layer" + layerIndex;

		String includeExt = JTViewer.modifyFileNameExt(layerName);
		String newWorkingDirectory = JTViewer.creatMarkupFileWorkingDir(workingDir);

		// markup save to disk and as layer file
		jtViewer.v91_saveLayerToMarkupDataSet(layerName, newWorkingDirectory, includeExt, target);
	}

	private String attachNewMarkupLayerToSnapshotView_SOA(int layerIndex, String targetDirPath) {
		String fullFileName = null;
		if (jtViewer == null)
			return fullFileName;

		String layerName = null;
		layerName = jtViewer.getLayerName(layerIndex);

		if (layerName == null)
			layerName = "original_layer" + layerIndex;

		String includeExt = JTViewer.modifyFileNameExt(layerName);
		String newWorkingDirectory = JTViewer.creatMarkupFileWorkingDir(targetDirPath);

		// markup save to disk and as layer file
		return jtViewer.v91_saveLayerToMarkupDataSet_SOA(layerName, newWorkingDirectory, includeExt);
	}
	
	public String getWorkingDirectory() {
		return FileUtility.getExportDir();
	}
	
	public TCComponentDataset getViewerCurrentDataSet() {
		return snapShotDataSet;
	}
	
	public void showMarkupLayerPanel(TCComponentDataset target) {
		// Only the loaded snapshot is refreshed: visible layers are dropped, then the dataset is
		// reloaded so the panel matches the viewer.
		if (target != snapShotDataSet || snapShotDataSet == null) {
			return;
		} else {
			// if markup layer overwrite , then markup panel should be
			// consistent
			jtViewer.removeAllVisibleMarkupLayers();
			// when delete markup, must update markup panel
			setViewerCurrentDataSet(target);
		}
	}
	
	private TCComponent getSelectegsComponent() {
		TCComponent rootComponent = null;
		// Exactly one selection model with a non-empty selection is required; otherwise an error
		// is posted and null is returned.
		if (selectionModel == null || selectionModel.length > 1 || selectionModel[0].isSelectionEmpty()) {
			MessageBox.post("No BOMLine is selected", "ERROR", 1);
			return rootComponent;
		} else {
			Set set = selectionModel[0].getSelectedObjects();
			Viewable[] selectedNodes = (Viewable[]) set.toArray(new Viewable[set.size()]);

			if (selectedNodes.length > 1) {
				MessageBox.post("No more than one BOMLines should be selected", "ERROR", 1);
				return rootComponent;
			}

			// A single selected node that is not a BOMLineNode yields null without a message.
			if (selectedNodes[0] instanceof BOMLineNode) {
				BOMLineNode aNode = (BOMLineNode) selectedNodes[0];
				try {
					rootComponent = aNode.getBOMLine().getItemRevision();
				} catch (TCException e) {
					logger.error(e.getClass().getName(), e);
				}

			}
		}

		return rootComponent;
	}
	
	/**
	 * Returns the first "DirectModel" dataset related through "IMAN_Rendering", or null if there
	 * is none or the lookup fails.
	 */
	private TCComponent getDirectModelDataSet(TCComponent itemRev) {
		TCComponent result = null;
		try {
			AIFComponentContext relatedComps[] = itemRev.getRelated("IMAN_Rendering");
			for (AIFComponentContext aifContext : relatedComps) {
				TCComponent component = (TCComponent) aifContext.getComponent();
				if (component instanceof TCComponentDataset && component.getType().equals("DirectModel")) {
					result = component;
					break;
				}
			}
		} catch (TCException e) {
			logger.error(e.getClass().getName(), e);
			return result;
		}

		return result;
	}
	
	/**
	 * A non-empty AO UID wins; otherwise the path depends on Real_PS_Struct, falling back to
	 * getId() when it is false.
	 */
	private String getAOPathNode(Viewable viewable, boolean useUIDOnly) {
		if (viewable instanceof AbstractViewableNode) {
			AbstractViewableNode abstractViewable = (AbstractViewableNode) viewable;
			String aoUIDStr = abstractViewable.getAOUIDString();
			if (aoUIDStr != null && aoUIDStr.length() > 0) {
				return aoUIDStr;
			}
		}

		if (Real_PS_Struct)
			return getUniqueViewableLineId(viewable, "^", useUIDOnly);
		else
			return getId();
	}
	
	protected void setNGIDNodeName(Viewable viewable, String bvName, boolean usePSTrunckId, boolean useAO) {
		String aoUidStr = null;
		String psOccThreadUidStr = null;
		String bomViewUidStr = null;

		if (viewable instanceof AbstractViewableNode) {
			AbstractViewableNode abstractViewable = (AbstractViewableNode) viewable;
			if (usePSTrunckId) {
				psOccThreadUidStr = abstractViewable.getPSOccThreadUID();
				bomViewUidStr = abstractViewable.getBOMViewUIDString();

				jtViewer.addNGIDData(bvName, 7, psOccThreadUidStr, bomViewUidStr);
				jtViewer.addNGIDData(bvName, 3, psOccThreadUidStr, bomViewUidStr);
			}
			if (useAO) {
				aoUidStr = abstractViewable.getAOUIDString();
				// The AO UID is registered only when it is longer than 10 characters; null or
				// shorter values are skipped.
				if (aoUidStr != null && aoUidStr.length() > 10) {
				 jtViewer.addOccNGIDData(bvName, 5, aoUidStr);
				}
			}
		}
	}
	
	protected boolean loadPartInStructureWithNGID(Viewable viewable, String fullPath, String url, String baseURL,
			double[] sect, boolean otFlag, String tcMask, boolean usePSTrunckId, boolean useAO, boolean useTopNameOnly) {
		boolean result = false;
		if (viewable == null || sect == null || url == null)
			return result;

		String aoNodePath = "";
		String psOccThreadPath = "";
		String bvPath = "";

		if (viewable instanceof AbstractViewableNode) {
			AbstractViewableNode abstractViewable = (AbstractViewableNode) viewable;

			if (usePSTrunckId) {
				psOccThreadPath = abstractViewable.getPSOccThreadUID();
				bvPath = abstractViewable.getBOMViewUIDString();
				// A line without its own BOM view UID falls back to the viewer-wide bv_uid_str.
				if (bvPath == null)
					bvPath = bv_uid_str;
			}

			if (useAO)
				aoNodePath = abstractViewable.getAOUIDString();
			
			// The import runs with identifiers if any one of the thread, BOM view or AO path is
			// non-empty; the object ID is then keyed by fullPath when otFlag is set, otherwise by
			// url.
			if ((psOccThreadPath != null && psOccThreadPath.length() > 0)
					|| (bvPath != null && bvPath.length() > 0)
					|| (aoNodePath != null && aoNodePath.length() > 0)){
				result = jtViewer.importPartWithNGID(url, baseURL, fullPath, sect, otFlag, tcMask, aoNodePath,
						psOccThreadPath, bvPath, psOccThreadPath, useTopNameOnly, null);
				if (result) {
					if (otFlag)
						addObjectIDToPart(abstractViewable, fullPath);
					else
						addObjectIDToPart(abstractViewable, url);
				}
				return result;
			}
			else {
				// With no identifiers, the AO path comes from the "bl_item" component UID for a
				// BOMLineNode or the "bl_uom" property for an IDCBOMLineNode; any failure is only
				// printed and the import still runs.
				try {
					if (abstractViewable instanceof BOMLineNode && useAO) {
						TCComponent aoComp = ((BOMLineNode) abstractViewable).getBOMLine().getRelatedComponent(
								"bl_item");
						if (aoComp != null) {
							String uidString = aoComp.getUid();
							aoNodePath = uidString;
						}
					} else if (abstractViewable instanceof IDCBOMLineNode && useAO) {
						String uidString = ((IDCBOMLineNode) abstractViewable).getIDCLine().getProperty("bl_uom");
						if (uidString != null)
							aoNodePath = uidString;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				result = jtViewer.importPartWithNGID(url, baseURL, fullPath, sect, otFlag, tcMask, aoNodePath,
						psOccThreadPath, bvPath, psOccThreadPath, useTopNameOnly, null);
				// Unlike the branch above, the object ID here is always keyed by url, whatever
				// otFlag is.
				if (result)
					addObjectIDToPart(abstractViewable, url);

				return result;
			}
		}

		return result;
	}
	
	
	private String findOrCreateAOPathNode(Viewable viewable) {
		if (viewable == null) {
			logger.debug("can not find the part on the Map");
			return null;
		}

		String aoNodePath = null;
		if (viewable instanceof AbstractViewableNode) {
			AbstractViewableNode abstractViewable = (AbstractViewableNode) viewable;
			aoNodePath = abstractViewable.findOrCreateAOUIDStr();
		}

		// An empty path becomes null, so callers need only a null check.
		if (aoNodePath == null || aoNodePath.length() == 0) {
			aoNodePath = null;
		}

		return aoNodePath;
	}
	
	private void reloadAnchoredPart(String partName) {
		// Only names passing isNotAbsOccUIStringPartName are reloaded; the part is unloaded before
		// it is loaded again.
		if (!isNotAbsOccUIStringPartName(partName)) {
			return;
		}

		Viewable viewable = getRelatedViewable(partName);
		unloadPart(viewable);
		loadPart(viewable);
	}
	
	public void reloadAnchorParts() {
		String partName = null;
		String aoNodePath = null;
		String[] allLoadedPartsWithAnchors = jtViewer.getPartsWithAnchoredMarkups();
		if (allLoadedPartsWithAnchors == null)
			return;

		for (String partid : allLoadedPartsWithAnchors) {
			partName = partid;
			if (!isNotAbsOccUIStringPartName(partName)) {
				continue;
			}

			Viewable viewable = getRelatedViewable(partName);
			aoNodePath = findOrCreateAOPathNode(viewable);

			// A part with anchored markups is reloaded only when findOrCreateAOPathNode yields a
			// non-empty path.
			if (aoNodePath != null) {
				reloadAnchoredPart(partName);
			}
		}
	}
	
	private void reloadPartsWithPrefix() {
		List<String> listOfLoadedParts = jtViewer.getAllLoadedParts();
		if (listOfLoadedParts == null)
			return;

		String realViewableName = null;
		for (int i = 0; i < listOfLoadedParts.size(); i++) {
			realViewableName = listOfLoadedParts.get(i);
			if (!isNotAbsOccUIStringPartName(realViewableName)) {
				// Names that fail isNotAbsOccUIStringPartName get the "AO_" prefix, so "abc"
				// becomes "AO_abc"; reloadPartsWithoutPrefix strips it back off.
				setJtPropName(realViewableName, "AO_" + realViewableName);
			}
		}
	}
	
	private void reloadPartsWithoutPrefix() {
		List<String> listOfLoadedParts = jtViewer.getAllLoadedParts();
		if (listOfLoadedParts == null)
			return;

		String realViewableName = null;
		for (int i = 0; i < listOfLoadedParts.size(); i++) {
			realViewableName = listOfLoadedParts.get(i);
			// substring(3) drops the three-character prefix that reloadPartsWithPrefix adds, so
			// "AO_abc" becomes "abc" again.
			if (isV91AbsOccUIStringPartName(realViewableName)) {
				setJtPropName(realViewableName, realViewableName.substring(3));
			}
		}
	}


	public TCComponentDataset createDirectModel3DMarkupDataSet(TCComponent dataset) {
		// Name and description are read before the dialog may be disposed.
		String markupName = newMarkupDlg.getDatasetName();
		String description = newMarkupDlg.getDatasetDescription();

		if (closeNewMarkupDlg)
			newMarkupDlg.disposeDialog();

		TCComponentDataset markupDataset = null;
		String MARKUP_TYPE_NAME = "DirectModel3DMarkup";

		// The markup dataset is created even when the selected revision has no DirectModel
		// dataset; it then carries no JT file and is not related to anything.
		TCComponent aComponent = getSelectegsComponent();
		TCComponent jtDirectModel = getDirectModelDataSet(aComponent);

		try {
			TCComponentDatasetType jtType = (TCComponentDatasetType) session.getTypeService().getTypeComponent(
					MARKUP_TYPE_NAME);
			markupDataset = jtType.create(markupName, description, MARKUP_TYPE_NAME);
			if (jtDirectModel != null) {
				// The first "JTPART" file of the DirectModel dataset is downloaded into workingDir
				// and attached to the new markup dataset.
				File jtFile = ((TCComponentDataset) jtDirectModel).getFiles("JTPART", workingDir)[0];

				String files[] = { jtFile.getPath() };
				String namerefs[] = { markupDataset.getType() };
				String formats[] = { "3DModel" };
				String[] namedRef = { "Plain" };

				markupDataset.setFiles(files, namerefs, namedRef, formats, 512);
			}
		} catch (TCException ex) {
			// A creation failure is shown to the user, and null is returned if the dataset itself
			// was not created.
			MessageBox.post(ex);
		}

		if (markupDataset != null) {
			List<TCComponent> markupDataSetList = new ArrayList<TCComponent>(1);
			markupDataSetList.add(markupDataset);
			try {
				if (jtDirectModel != null)
					jtDirectModel.insertRelated("3DMarkup", markupDataSetList, 0);
			} catch (Exception ex) {
				MessageBox.post(ex);
			}
		}
		return markupDataset;
	}
	
	public void exportProductViewStructure(TCComponent configRuleObj, TCComponent top, TCComponent occs,
			String fileName, String folderName) {
		try {
			session.getPIEService().exportProductViewStructure(folderName, configRuleObj, top, occs, fileName);

		} catch (TCException e) {
			logger.error(e.getClass().getName(), e);
		}
	}
	
	public TCSession getTCSession() {
		return session;
	}

	public boolean isSnapShotViewLoad() {
		if (snapShotDataSet != null) {
			return true;
		}

		return false;
	}

	public TCComponentDataset getSelectedSnapshotDataset() {
		if (productViewHolder == null) {
			return null;
		}

		return productViewHolder.getSelectedSnapshotDataset();
	}

	public ProductViewDialogHolder getProductViewDialogHolder() {
		if (productViewHolder == null) {
			// Created lazily on first request; the cast requires application to be an
			// AbstractBOMLineViewerApplication.
			productViewHolder = new ProductViewDialogHolder((AbstractBOMLineViewerApplication) application, this);
		}

		return productViewHolder;
	}
	
	public void refreshProductViewDialog() {
		if (productViewHolder != null) {
			productViewHolder.refreshDialog();
		}
	}
	
	public void exportProductView(String plmxml) {
		jtViewer.exportProductView(plmxml);
	}

	/**
	 * Merges with a null second argument; any failure is logged and not passed to the caller.
	 */
	public void mergeProductView(String plmxml) {
		try {
			mergeProductView(plmxml, null);
		} catch (InvalidKeyException e) {
			Logger.getLogger(BOMLineViewer.class).error(e.getLocalizedMessage(), e);
		} catch (Exception e) {
			Logger.getLogger(BOMLineViewer.class).error(e.getLocalizedMessage(), e);
		}
	}
    
    public String[] buildVisiblePartList(AbstractViewableTreeTable.VisibleLineInfo visLineInfo)
    {
        String[] visibleParts = null;
        if (visLineInfo == null) { return visibleParts; }
        // The set drops viewables reached through several lines, so the returned array has no
        // defined order.
        Set<Viewable> visibleViewables = new HashSet<Viewable>();
        boolean isCloneStable = visLineInfo.getUIDType() == AbstractViewableTreeTable.VisibleLineInfo.UIDType.CloneStable;
        List<String> visibleLines = visLineInfo.getVisibleLineList();

        for(String lineKey: visibleLines)
        {
        	// Empty keys skip normalisation and are looked up as they are.
        	if ( lineKey.length() > 0)
        	{       	
        		// For non-clone-stable keys only the text after the last '/' is kept, so "a/b/c"
        		// becomes "c". A key without '/' is kept whole, since lastIndexOf gives -1 and the
        		// substring starts at 0.
        		if (!isCloneStable)
        			lineKey = lineKey.substring(lineKey.lastIndexOf('/') + 1);
        		else if (lineKey.startsWith("Group:/")) {
                    if (getAbsViewableTreeTable() instanceof BOMTreeTable) {
                        lineKey = ((BOMTreeTable) getAbsViewableTreeTable()).cleanupOccGroupDecoration(lineKey);
                    }
                }
                //If the lineKey is pure parts (not a structure) then lineKey will not end with /
            	else if (!lineKey.endsWith("/"))
            	{
            		// Clone-stable part keys are stored with a trailing '/', so "X" becomes "X/"
            		// before the lookup.
            		lineKey = lineKey.concat("/");
            	}
        	}

            Viewable caddViewable = isCloneStable ? map.getViewableFromCS(lineKey) : map.getViewableFromAbsOcc(lineKey);
            if(caddViewable != null) 
            {
                visibleViewables.add(caddViewable);
            }
        }

        List<String> visiblePartStrs = new ArrayList<String>( visibleViewables.size());
        for(Viewable visViewable:visibleViewables) 
        {
            // Name lookup order: the plain mapping, then the assembly name for end items or orphan
            // lines, then the assembly-level name. A viewable with none of these is left out.
            String alg = (String) map.get(visViewable);
            if ( (alg == null) && (visViewable instanceof AbstractViewableNode )){
            	BOMEndItemStateUtil.BOMEndItemStateEnum state = BOMEndItemStateUtil.getEndItemState( ((AbstractViewableNode) visViewable).getBOMLine());
            	if ( (state != null) && (state != BOMEndItemStateUtil.BOMEndItemStateEnum.NotAnEndItem) ){
            		alg = (String) map.getAssy(visViewable);
            	}
            	else if ( (visViewable instanceof BOMLineNode ) && ((BOMLineNode) visViewable).isOrphanInStructureFile()){
	            		alg = (String) map.getAssy(visViewable);
            	}
            }
            if ( alg == null ){
            	alg = (String) map.getAlg(visViewable);
            }
            if(alg != null) 
            {
            	visiblePartStrs.add(alg);
            }
        }
        visibleParts = visiblePartStrs.toArray(new String[visiblePartStrs.size()]);

        return visibleParts;
    }
    private class MyMergeTask extends JTViewer.ListenerTask
    {   
    	public Set<String> visibleParts = new HashSet<String>();
    	private String[] scopePartList;
    	private String[] visiblePartNames = null;
    	private int [] visiblePartKeys = null;
    	private String productViewFileName = null; 
    	public MyMergeTask(AbstractViewableTreeTable.VisibleLineInfo scopeLineInfo)
    	{
    		// ListenerTask is an inner class of JTViewer, so its constructor needs this outer
    		// viewer instance. jtViewer must already be set.
    		BOMLineViewer.this.jtViewer.super();
    		// The scope is built when the task is constructed, before the listeners are turned
    		// off.
    		scopePartList = buildVisiblePartList(scopeLineInfo);
    	}
    	public void preExecute()
    	{
    		// Stop jtViewer listeners during the merge
            jtViewer.enableListener(JTViewer.ListenerType.PartObserverListener, false);
            jtViewer.enableListener(JTViewer.ListenerType.VisibilityChangeListener, false);
    	}
    	public void executeTask()
    	{
    		// Selection is cleared in the viewer and in the tree before merging, so no stale
    		// selection refers to parts the merge may replace.
    		jtViewer.deselectAll();
            synchronizeSelection(null);
            jtViewer.mergeProductView(productViewFileName, scopePartList);
            this.visiblePartNames = jtViewer.getVisibleComponentNames();
            this.visiblePartKeys = jtViewer.getVisibleComponentKeys();
            if ( this.visiblePartNames != null ){
                this.visibleParts.addAll(Arrays.asList(this.visiblePartNames));
            }           
    	}
    	
    }
    	/*
    	 * Merges products views into this viewer's view using scope obtained from the given VisibleLineInfo
    	 * 
    	 */
    public void mergeProductView(final String productViewFileName, AbstractViewableTreeTable.VisibleLineInfo scopeLineInfo) 
    {
    	// The file name is set on the task before it is handed to the viewer, because executeTask
    	// reads it.
    	final MyMergeTask mergeProductViewTask = new MyMergeTask(scopeLineInfo);
    		 mergeProductViewTask.productViewFileName = productViewFileName;  		 
       		 jtViewer.executeListenerTask(mergeProductViewTask);
       	
       		// Mono-parts whose viewables are broken down later
       		ArrayList<Viewable> alreadyLoadedParts = new ArrayList<Viewable>();
       		// Reads the names and keys the task stored; both arrays are indexed together, so entry
       		// i of the keys belongs to entry i of the names.
       		for (int i = 0; i < mergeProductViewTask.visiblePartNames.length; i++ )
       		{
       			Viewable childViewable = getRelatedViewable(mergeProductViewTask.visiblePartNames[i]);

        		if ( childViewable == null )
        		{
        			childViewable = getViewableForThisMonoPart(mergeProductViewTask.visiblePartKeys[i]);
        			if (childViewable instanceof IDCBOMLineNode )
        			{
        		        mergeProductViewTask.visibleParts.add((String)map.get(childViewable));
        			}
        			else 
        			{
        				String ViewableAssyLevelPartName = (String) map.get(childViewable);
        				// When expansion of this end item is suppressed, the leaf name is swapped
        				// for the assembly-level name, so the assembly shows as one visible entry.
        				if ( jtViewer.isEndItemExpansionSuppressed(ViewableAssyLevelPartName)){
            		        mergeProductViewTask.visibleParts.remove(mergeProductViewTask.visiblePartNames[i]);
            		        if ( !mergeProductViewTask.visibleParts.contains(ViewableAssyLevelPartName)){
            		        	mergeProductViewTask.visibleParts.add(ViewableAssyLevelPartName);
            		        }
            			}
        				else if ( !alreadyLoadedParts.contains(childViewable)){
        					alreadyLoadedParts.add(childViewable);
        				}
        			}
        		}
       		}
            Iterator<Viewable> itor = alreadyLoadedParts.iterator();
            while(itor.hasNext()){
            	Viewable aPart = itor.next();
            	// End items are resolved to their assembly-level name here and taken out of the
            	// breakdown list, so only the remaining mono-parts are broken down.
            	if ((aPart instanceof AbstractViewableNode) && 
            		(BOMEndItemStateUtil.getEndItemState( ((AbstractViewableNode) aPart).getBOMLine()) == BOMEndItemStateUtil.BOMEndItemStateEnum.EndItem) ){
            			String assyLoadedPart = (String)map.getAlg(aPart);
            			mergeProductViewTask.visibleParts.add(assyLoadedPart);
            			itor.remove();
        			}
            }
               boolean visiblePartsUpdated = false;
               if ( !alreadyLoadedParts.isEmpty() ){            
            	   breakDownSelectedSolids(alreadyLoadedParts);
                   visiblePartsUpdated = true;
               }
       		
	        /* breakDownSelectedSolids() can change the visible parts, so read them again. */
               if ( visiblePartsUpdated ){
	        	String []updatedViz  = jtViewer.getVisibleComponentNames();
	        	if (updatedViz != null ){
	        		mergeProductViewTask.visibleParts.clear();
	        		mergeProductViewTask.visibleParts.addAll(Arrays.asList(updatedViz));
	        	}
	        }
       		String lineParentPartName = null;

            // Uses the names captured by the task, not the re-read set, and adds each parent's
            // assembly-level name when that parent has an assembly-level JT.
            for (int i=0; i < mergeProductViewTask.visiblePartNames.length; i++)
            {
            	Viewable childViewable = getRelatedViewable(mergeProductViewTask.visiblePartNames[i]);
            	Viewable parentViewable = null;
            	if (childViewable != null){
            		// The cast relies on every non-null related viewable here being an
            		// AbstractViewableNode.
            		AbstractViewableNode parentViewableNode = ((AbstractViewableNode) childViewable).getNodeParent();
            		if ( parentViewableNode != null ){
            			if ( parentViewableNode.hasAssyLevelJT ){
            				parentViewable = parentViewableNode;
            				lineParentPartName = (String) map.getAlg(parentViewable);
            				if ( !mergeProductViewTask.visibleParts.contains(lineParentPartName)){
            					mergeProductViewTask.visibleParts.add(lineParentPartName);
            				}
            			}
            		}
            	}
            }


            // Visibility is pushed to the viewables on the Swing thread: first the assembly-level
            // map, then the main map. Suppressed end items are marked last so they see the final
            // state.
            SwingUtilities.invokeLater(new Runnable()
            {
                public void run()
                {
                	Iterator<Viewable> itor = map.iteratorAlg();
                	Viewable partNodeAlg = null;
                	while(itor.hasNext()) {
                		partNodeAlg = itor.next();
                		String algPartStr = (String) map.getAlg(partNodeAlg);
                		partNodeAlg.setVisible(mergeProductViewTask.visibleParts.contains(algPartStr));
                	}
                    for(itor = map.iterator(); itor.hasNext();) 
                    {
                        Viewable partNode = itor.next();
                        String partStr = (String) map.get(partNode);                        
                        partNode.setVisible(mergeProductViewTask.visibleParts.contains(partStr));
                    }
                    markSuppressedEndItems();
                }
            });
    	
    }
     private Viewable getViewableForThisMonoPart(int partKey) {
		Viewable visPartsViewable = getRelatedViewable(getJtViewer().partIDToName(partKey));
		String lineName = null;
		try
		{
			// Walks up the viewer's part hierarchy until some ancestor maps to a viewable. It
			// stops on a negative parent key, a part that is its own parent, or a parent with no
			// name, so the loop cannot spin forever. Example: part 57 with parent 12 that has no
			// name stops and returns null.
			while (visPartsViewable == null)
			{
			    int parentPartKey = getJtViewer().getParentId(partKey);
			    lineName = getJtViewer().partIDToName(parentPartKey);

			    if ( (parentPartKey < 0) || (parentPartKey == partKey) || (lineName == null) ){
			    	break;  // No usable parent for this mono-part
			    }
			    partKey = parentPartKey;
			    visPartsViewable = getRelatedViewable(lineName);
			}
		}
		catch(InvalidKeyException exp)
		{
			// Any lookup failure is only logged, and the viewable found so far is returned, which
			// is null if nothing matched.
			Logger.getLogger(BOMLineViewer.class).error(exp.getLocalizedMessage(), exp);
        }
		catch(Exception exp_unk)
		{
			Logger.getLogger(BOMLineViewer.class).error(exp_unk.getLocalizedMessage(), exp_unk);
        }
		return visPartsViewable;
	}
    public void setJtPropName(String name, String propName){
    	jtViewer.setJtPropName(name, propName);
    }
    public void setJtPropName(int key, String propName){
    	jtViewer.setJtPropName(key, propName);
    }

    public void createGeomAsset(String fileName, boolean absolute) 
    {
        // Incremented before use, so the first asset gets ID 1 and each call gets a new ID.
        rootID++;
        jtViewer.createGeomAsset(fileName,absolute,rootID);
    }
    public void loadMotionFiles(AbstractViewableNode assyNode, File[] selectedMotionFiles){
    	int partKey;
		// The assembly must be constructed in the viewer before its node name can be found.
		if ( !assyNode.getJTAssyConstructed()){
			loadPart(assyNode);
		}
		partKey = jtViewer.findPart(assyNode.getJTAssemblyNodeName());
        for(File file:selectedMotionFiles)
        {
            // A key of 0 or below is taken as not found, and the motion file is then loaded
            // without a target part.
            if ( partKey > 0 ){
                jtViewer.loadMotionFile(file.getAbsolutePath(), partKey);
            }
            else{
                jtViewer.loadMotionFile(file.getAbsolutePath());
            }
        }
    }
    /**
     * Implementation action listener for the toolbar events
     * 
     */
	public void toolbarButtonPress(ToolbarButtonPressEvent evt)
	{
		int buttonPressID = evt.getCommandID();
		String clickedToolbarName = evt.getEnglishToolbarName();
		String engToolbarName = this.jtViewer.getTcEngToolbar().getToolbarName();
		
		logger.debug("button index = " + buttonPressID);
		
		// Button IDs are only compared once the toolbar name matches, so the same ID on another
		// toolbar is ignored.
		if(clickedToolbarName.equals(this.jtViewer.getClearanceToolbarName()))
		{			
			if(buttonPressID == 9504)
			{
				this.jtViewer.setClearanceResultsColumns();
			}
			else if((buttonPressID == 9488) || 
							(buttonPressID == 9501))
			{
				this.jtViewer.updateClearanceColumnsData();
			}
		}
		else if ( clickedToolbarName.equals(engToolbarName) )
		{
			if(buttonPressID == 9330)
			{
				// Cleared before the dialog opens, so its result is handled as a plain image
				// capture.
				compareImgCapture = false;
				Utilities.invokeLater(new Runnable()
				{
					public void run()
					{
						newMarkupDlg = new NewMarkupDialog(NewMarkupDialog.IMAGE_CAPTURE_TYPE, addOutline, AIFDesktop.getActiveDesktop());
						newMarkupDlg.setTitle(BOMLineViewer.this.registry.getString("BOMLineViewer.ImageCaptureTitle"));
						newMarkupDlg.enableDialogButtons(true);
						newMarkupDlg.addPropertyChangeListener(BOMLineViewer.this);
						newMarkupDlg.enableFileTypeListEdit(false);
						newMarkupDlg.pack();
						newMarkupDlg.validate();
						newMarkupDlg.setVisible(true);						
					}});
			}
			else if (buttonPressID == 9339) 
			{
				ActionEvent awtActionEvent = new ActionEvent(this,buttonPressID,clickedToolbarName);
				// Created on first use and reused by later presses.
				if(productViewHolder==null){
					productViewHolder=new ProductViewDialogHolder((AbstractBOMLineViewerApplication) application, this);
				}
				
				productViewHolder.checkInitialBOMWindowConditions_AWT(awtActionEvent);
			}
		}
		else if(clickedToolbarName.equals(this.jtViewer.getAlignment3DToolbarName()))
		{
			if(buttonPressID == 10507)
			{
				Utilities.invokeLater(new Runnable()
				{
					public void run()
					{
						// Two distinct objects are passed, so the old and new values never compare
						// equal.
						Object oldValue = new Object();
						Object newValue = new Object();
						BOMLineViewer.this.firePropertyChangeEvent("ALIGNMENT_OK", oldValue, newValue);
					}
				});
			}
		}
		else if(clickedToolbarName.equals(this.jtViewer.getPMI3DToolbarName()))
        {
			if(buttonPressID == 11193)
			{
				logger.info("first button pressed");
				// The PMI tree is toggled only when PMI is off and the tree panel is on.
				if(!this.jtViewer.isPMIEnabled() && this.jtViewer.isPMITreePanelEnabled())
					togglePMITree();
				
				loadAllJTPartsReferencedbySideCars();
			}
		}
	}
    public void replaceProductViewPartString(AbstractViewableTreeTable bomTTab)
    {
		List<String> partsLoaded = jtViewer.getAllLoadedParts();
		if ( partsLoaded == null || partsLoaded.isEmpty() ){
			return;
		}
		String partName = null;
		String oldPartName = null;
		String newPartName = null;
		Viewable parentViewable = null;
		
		for ( int i=0; i < partsLoaded.size(); i++){
			partName = partsLoaded.get(i);
			// Only visible parts whose names start with "JT" and are shorter than 12 characters
			// get a new name.
			if ( jtViewer.isVisible(partName) && isNotAbsOccUIStringPartName(partName)){
				oldPartName = partName;
				parentViewable = getRelatedViewable(oldPartName);
				newPartName = findOrCreateAOPathNode(parentViewable);
				if ( (newPartName != null) && (parentViewable != null) ){
					jtViewer.setJtPropName(oldPartName, newPartName);
					// The viewable is remapped under its new name. If that name is already mapped,
					// the existing entry is left in place.
					map.remove(parentViewable);
					if (!map.contains(newPartName)){
						map.put(newPartName, parentViewable);
					}
					if ( parentViewable instanceof AbstractViewableNode){
						// Keeps the table's absolute-occurrence UID map in step with the new name.
						bomTTab.updateAbsOccUIDMap((AbstractViewableNode) parentViewable, true);
					}
				}
			}
		}

    }
    public List handleVisiblePartsForProductView(AbstractViewableTreeTable bomTTab, boolean needPickerInfo)
    {
    	AbstractViewableNode leafViewableNode = null;
    	List vizBomLinesList = new ArrayList();
    	List<String> partsLoaded = jtViewer.getAllLoadedParts();
    	if ( partsLoaded == null || partsLoaded.isEmpty() ){
    		return vizBomLinesList;
    	}
    	String partName;
		
		int partCount = partsLoaded.size();
		Viewable parentViewable = null;
		String absOccUIString = null;
		boolean leafIsVisible = false;
		for ( int i=0; i<partCount; i++ ){
			partName = partsLoaded.get(i);
			if ( jtViewer.isVisible(partName)){
				parentViewable = getRelatedViewable(partName);
				leafViewableNode = null;
				if ( parentViewable instanceof AbstractViewableNode){
					leafViewableNode = (AbstractViewableNode) parentViewable;

					// A non-leaf node is listed only when none of its children is visible.
					// Children are checked by their part name only.
					if ( !leafViewableNode.isLeaf() ){
						List<AbstractViewableNode> childNodeInTreeList = leafViewableNode.getChildrenInTree();

						// A non-leaf node is only listed when none of its children is visible
						String partNodeOnly;
						leafIsVisible = false;
						for (AbstractViewableNode childNode : childNodeInTreeList){
							partNodeOnly = getPartNameOnly(childNode);
							leafIsVisible = jtViewer.isVisible(partNodeOnly);
							if ( leafIsVisible)
								break;
						}
						if ( !leafIsVisible )
							vizBomLinesList.add(leafViewableNode);
					}
					else
						vizBomLinesList.add(leafViewableNode);
				}
				
				if ( needPickerInfo){
					absOccUIString = null;
					if ( leafViewableNode != null){
						absOccUIString = leafViewableNode.getAOUIDString();
					}
					// An AO UID string shorter than 12 characters counts as missing and is
					// rebuilt. The node is renamed only if the rebuilt string is longer than 12,
					// so exactly 12 leaves the name alone.
					if ( absOccUIString == null || absOccUIString.length() < 12){
						absOccUIString = findOrCreateAOPathNode(parentViewable);
						if ( absOccUIString != null && absOccUIString.length() > 12){
							setNGIDNodeName(parentViewable, partName, false, true);
						}
					}
				}
			}
		}

    	
    	if ( !vizBomLinesList.isEmpty()){
            AbstractViewableTreeTable.batchSetLinesVisibleStates(vizBomLinesList, true);
    	}
    	return vizBomLinesList;
    }
    public void handleVisiblePartsForProductView_PSES(AbstractViewableTreeTable bomTTab){
    	AbstractViewableNode leafViewableNode = null;
    	List<String> partsLoaded = jtViewer.getAllLoadedParts();
		if ( partsLoaded == null || partsLoaded.isEmpty() ){
			return;
		}
		String partName;
		
		int partCount = partsLoaded.size();
		Viewable parentViewable = null;
		String absOccUIString = null;
		for ( int i=0; i<partCount; i++ ){
			partName = partsLoaded.get(i);
			if ( jtViewer.isVisible(partName)){
				parentViewable = getRelatedViewable(partName);
				leafViewableNode = null;
				if ( parentViewable instanceof AbstractViewableNode){
					leafViewableNode = (AbstractViewableNode) parentViewable;
				}
				
				absOccUIString = null;
				if ( leafViewableNode != null){
					absOccUIString = leafViewableNode.getAOUIDString();
				}
				if ( absOccUIString == null || absOccUIString.length() < 12){
					absOccUIString = findOrCreateAOPathNode(parentViewable);
					if ( absOccUIString != null && absOccUIString.length() > 12){
						setNGIDNodeName(parentViewable, partName, false, true);
					}
				}
			}
		}
    }
    public ArrayList<TCComponentBOMLine> getVisibleBOMLinesForProductView_SOA(AbstractViewableTreeTable bomTTab) {
    	String []visibleParts = jtViewer.getVisibleComponentNames();
    	int []visibleKeys = jtViewer.getVisibleComponentKeys();
    	ArrayList<TCComponentBOMLine> vizBomLinesList =  new ArrayList<TCComponentBOMLine>();
    	// With nothing visible the BOM root stands for the whole view. A key array that does not
    	// match the names in length gives an empty list instead.
    	if  ((visibleParts == null ) || (visibleParts.length < 1))
    	{
    		// Nothing visible: use the BOM root
    		vizBomLinesList.add(bomTTab.getBOMRoot());
    		return vizBomLinesList;
    	}
    	else if ( (visibleKeys == null) || (visibleKeys.length != visibleParts.length) ){
    		if ( logger.isDebugEnabled() ){
    			logger.debug(registry.getString("InvalidKeys"));
    		}
    		return vizBomLinesList;
    	}
        
        Viewable parts;
        AbstractViewableNode bomLineNode = null;        
        TCComponentBOMLine bomLine = null;
        
        for(int partID=0; partID<visibleParts.length; partID++) 
        {
            parts = getRelatedViewable(visibleParts[partID]);
            if ( parts == null ) {
            	if ( partID < visibleKeys.length ){
            		parts = getViewableForThisMonoPart(visibleKeys[partID]);
            	}
            }
            // Each kind of viewable resolves to a different BOM line: a sub-solid to its owning
            // line, a lite node to its atomic end-item ancestor, and a proxy to its BOM line node.
            // The contains checks keep each BOM line in the list once.
            if(parts instanceof SubSolidLineNode) 
            {
                bomLine = ((AbstractViewableNode)((SubSolidLineNode)parts).getBOMLineNode()).getBOMLine();
                if (bomLine != null && !vizBomLinesList.contains(bomLine)){ 
                    vizBomLinesList.add(bomLine);
                }
            }
            else
            {
            	if (parts instanceof AbstractViewableNode){
            		bomLineNode = null;
            		if ( parts instanceof BOMLineLiteNode ){
            			bomLineNode = getAtomicEndItemAncestor(parts);	
            		}
            		else{
            			bomLineNode = (AbstractViewableNode) parts; 
            		}

            		if ( bomLineNode != null ){
                		bomLine = bomLineNode.getBOMLine();
						if (bomLine != null && !vizBomLinesList.contains(bomLine)) {
                    		vizBomLinesList.add(bomLine);
                		}
            		}
            	}
            	else {
            	       if(parts instanceof ProxyJTComponentNode) 
                       {
                           BOMLineNode proxyNode = ((ProxyJTComponentNode)parts).getBOMLineNode();
                           if (proxyNode != null && proxyNode.getBOMLine() != null && !vizBomLinesList.contains(proxyNode.getBOMLine())) 
                           {
                               vizBomLinesList.add(proxyNode.getBOMLine());
                           }
                       }
            	}
            }
        }
        return vizBomLinesList;
    }
    public void handlePackedLineForProductView(List<AbstractViewableNode> vizBomLines, List<AbstractViewableNode> packedNodes, boolean unpack)
    {
        boolean isPackedNodeInPV = false;
        // First unpack the packed lines
        if ( unpack) {
        	
            for (AbstractViewableNode viewableNode : vizBomLines)            
            {
                if (viewableNode instanceof BOMLineNode){
                    AbstractViewableNode packedNode = ((BOMLineNode) viewableNode).getPackedWith();
                    // Each packed partner is unpacked at most once. It is recorded in the caller's
                    // packedNodes list so a later call with unpack false can pack it again. If
                    // unpacking fails, the node is dropped from the list so it is not repacked.
                    if ( ((packedNode != null) && (!packedNodes.contains(packedNode))))
                    {
                    	isPackedNodeInPV = true;
                        if ( isPackedNodeInPV){
                        	packedNodes.add(packedNode);
                        	try{
        	                    if ( packedNode instanceof BOMLineNode ){
        	                    	if(packedNode instanceof BOMLineNode)
        	                    		((BOMLineNode)packedNode).getBOMLine().unpack();
        	                    }
                        	}
                            catch (Exception e) 
        	                {
                                packedNodes.remove(packedNode);
        	                }
                        }
                    }
                }
            }
        }
        else    {
        /* Pack again the lines that were unpacked before */

            for (AbstractViewableNode packedNode : packedNodes){
            	// Repacking failures are ignored, so the remaining nodes are still processed.
            	try{
	                if ( packedNode instanceof BOMLineNode ){
	                	if(packedNode instanceof BOMLineNode)
	                		((BOMLineNode)packedNode).getBOMLine().pack();
	                }
            	}
            	catch(Exception ex){
            		
            	}
            }
        }
        
    }

    private boolean isNotAbsOccUIStringPartName(String ptName){
    	// True only for names that start with "JT" and are shorter than 12 characters.
    	if ( ptName.startsWith("JT") &&
    			ptName.length() < 12){
    		return true;
    	}
    	return false;
    }
    private boolean isV91AbsOccUIStringPartName(String ptName){
    	// True only for names that start with "AO_" and are longer than 14 characters.
    	if ( ptName.startsWith("AO_") &&
    			ptName.length() > 14){
    		return true;
    	}
    	return false;
    }
    
	public void setProductViewDataset(TCComponentDataset snapShotDataSet) {
		this.snapShotDataSet=snapShotDataSet;
		
	}
	public void setProductViewCallingThread(boolean inOpThread){
		this.isInOpThread=inOpThread;
	}
	
	/**
	 * Runs whatever the base panel queued to happen once the viewer is ready.
	 */
	public void fireJTViewerReady() {
        super.performWhenViewerReady();
    }
	
	@Override
	public void setRotation(boolean isDataLoading) {

		jtViewer.setRotation(isDataLoading);
	}
	@Override
	public int getTableIndex() {
		int index=0;
		// Returns 0 unless the application is a PSE application with GBC active, in which case the
		// panel's active BOM tree table index is used.
		if (application instanceof AbstractPSEApplication && ((AbstractPSEApplication)application).isGBCActive) {
			AbstractPSEApplicationPanel appPanel = (AbstractPSEApplicationPanel)((AbstractPSEApplication)application).getApplicationPanel();
			index = appPanel.getIndexActiveBOMTreeTable();
		}
		return index;
	}
	

	public void unloadAllLoadedParts()
	{
		hideSubComponentsIfNecessary();
		
        // Entries are removed through the iterator, so every node leaves the map whether or not it
        // is an AbstractViewableNode.
        Iterator iterator = map.iterator();

        while(iterator.hasNext())
        {
            Viewable absviewablenode = (Viewable)iterator.next();
            if(absviewablenode instanceof AbstractViewableNode)
            {
	            logger.debug("LoadFile Now");
	            String s = getPartNameOnly(absviewablenode);
	            if(s != null)
	                jtViewer.unloadPart(s);
	            if(map.containsInfo(absviewablenode))
	                map.removeInfo(absviewablenode);	            
            }
            iterator.remove();
            // For the GBC viewer type the node keeps its visible and loaded flags. Only the map
            // entry and the viewer part are dropped.
            if (!isGBCViewerType) {
            	absviewablenode.setVisible(false);
            	absviewablenode.setLoaded(false);
            }
        }
        
        // The alignment entries are held apart from the main entries and need the same unloading.
        iterator = map.iteratorAlg();

        while(iterator.hasNext())
        {
            Viewable absviewablenode = (Viewable)iterator.next();
            if(absviewablenode instanceof AbstractViewableNode)
            {
	            logger.debug("LoadFile Now");
	            String s = getPartNameOnly(absviewablenode);
	            if(s != null)
	                jtViewer.unloadPart(s);
	            if(map.containsInfo(absviewablenode))
	                map.removeInfo(absviewablenode);	            
            }
            iterator.remove();
            if (!isGBCViewerType) {
            	absviewablenode.setVisible(false);
            	absviewablenode.setLoaded(false);
            }
        }
    }
	
	public void enableViewerAligmentToolbars(final boolean isEnabled)
    {
		if (jtViewer != null)
    	{
    		jtViewer.enableViewerAligmentToolbars(isEnabled);
    		// The flag only changes when a viewer exists, so a request made before the viewer is
    		// created leaves it unchanged.
    		isInAlignmentMode = isEnabled;
    	}
    }

    public void showAligmentToolbars(final boolean isVisible)
    {
    	if (jtViewer != null)
    	{
    		jtViewer.showAligmentToolbars(isVisible);
    	}
    }
	
	boolean okToModify(AbstractViewableNode viewableNode)
	{
        try {
            // Any failure, including a node that is not a BOMLineNode, counts as not modifiable.
            TCComponent comp = ((BOMLineNode)viewableNode).getBOMLine();

            if (comp.isModifiable("bl_plmxml_abs_xform"))
                return true;
        } catch (Exception e) { e.printStackTrace(); }

		return false;
	}

	void warn(String errorKey)
    {
        // 1 = error message box
        MessageBox.post(prop(errorKey), prop("errorTitle"), 1);
    }

	/**
	 *  Convert a viewable set to a viewable node list. Warns if the first
	 *  viewable does not allow BOM edits.
	 */
	ArrayList<AbstractViewableNode> findBomLineNodes(Set<Viewable> selectedViewableSet)
	{
		boolean firstNodeChecked = false;
		ArrayList<AbstractViewableNode> bomLineNodes = new ArrayList<AbstractViewableNode>();

		for (Viewable v: selectedViewableSet)
		{
			// Only the first viewable in the set's iteration order is tested for BOM edit rights.
			// The warning does not stop that viewable from being added.
			if(!firstNodeChecked)
			{
				try {
					if (v instanceof BOMLineNode && ((BOMLineNode)v).isBOMEditAllowed() == false)
					{
						warn("noValidXforms");
					}
				} catch(Exception e) {}
				firstNodeChecked = true;
			}

			try {
				// Sub solid lines are skipped, so the result can be shorter than the set, or
				// empty, but never null.
				if (v instanceof AbstractViewableNode && !(v instanceof SubSolidLineNode))
				{
					bomLineNodes.add((AbstractViewableNode)v);
				}
			}
			catch (ClassCastException e)
			{
				warn("onlyBOMLineNodeAllowed");
			}
		}

		return bomLineNodes;
	}
	
	/**
	 *  Adds the moveable nodes of the given BOM line nodes to the selection model:
	 *  all viewable children of non-leaf nodes (plus the node itself if it has a
	 *  visible JT dataset) and visible leaf nodes.
	 */
	void findMoveables(ViewerSelectionModel vsm, List<AbstractViewableNode> bomLineNodes)
	{
		ArrayList<AbstractViewableNode> allMoveableNodes = new ArrayList<AbstractViewableNode>();

		for (AbstractViewableNode n: bomLineNodes)
		{
			// Lines without a BOM parent are skipped, with one warning per such line.
			if (((BOMLineNode)n).getBOMParent() == null)
			{
				this.warn("notTopAssyNode");
				continue;
			}
			
			if (!n.isLeaf()) {
				@SuppressWarnings("unchecked")
				ArrayList<AbstractViewableNode> moveables = (ArrayList<AbstractViewableNode>)getAllViewableChildren(n);
				// An assembly node joins its own children only if it carries a visible JT dataset.
				if (n.hasJTDataset() && n.isVisible())
					moveables.add(n);

				for (AbstractViewableNode nn: moveables) {
					vsm.add(nn);
					allMoveableNodes.add(nn);
				}
			} else {
				// Each hidden leaf is skipped with its own warning.
				if (!n.isVisible()) {
					this.warn("selectOnlyVisibleParts");
					continue;
				} else {
					vsm.add(n);
					allMoveableNodes.add(n);
				}
			}
		}
	}
	
	/**
	 * Keys are read under the buttons prefix, so noPrivileges looks up buttons.noPrivileges.
	 */
	String prop(String key)
	{
		return Registry.getRegistry(this).getString("buttons." + key);
	}
	
	protected void validateAlignment3DPartSelection()
    {
		if (jtViewer.isAlignment3DToolbarButtonEnabled())
		{
			ViewerSelectionModel[] vsms = getViewerSelectionModel();
			Set<Viewable> selectedViewableSet = vsms[0].getSelectedObjectsWithPackLines();
	
			// Reject multi-selections whose nodes have different parents
			if (!haveSameParent(selectedViewableSet))
				return;
	
			// Convert selected viewables to a bomline list.
			ArrayList<AbstractViewableNode> bomlineNodes =  findBomLineNodes(selectedViewableSet);
			if (bomlineNodes != null)
			{
				// Check for privileges (all or nothing in multi selects)
				if (!this.checkPrivileges(bomlineNodes))
					return;
	
				// Both checks run before the selection is cleared, so a rejected selection leaves
				// the current one in place.
				vsms[0].clearSelection();
				// Grouping makes the clear and all additions a single selection change.
				vsms[0].startGroup();
	
				// Add all visible geom leaf nodes to the selection model.
				findMoveables(vsms[0], bomlineNodes);
	
				vsms[0].endGroup();
			}
		}
    }
	
    boolean haveSameParent(Set<Viewable> selectedViewableSet)
	{
		// With fewer than two viewables there is nothing to compare.
		if (selectedViewableSet.size() < 2)
			return true;

		BOMLineNode parent = null;
		for (Viewable node: selectedViewableSet)
		{
			// The reference parent comes from the first BOMLineNode. A top line has no parent, so
			// it leaves the reference unset and the next BOMLineNode is used instead. Parents are
			// compared by identity.
			if (parent == null)
			{
				if (node instanceof BOMLineNode)
				{
					parent = ((BOMLineNode)node).getBOMParent();
					continue;
				}
			}
			else if (node instanceof BOMLineNode)
			{
				// don't allow multi-selection if they don't have the same parents,
				// so, just return here
				if (((BOMLineNode)node).getBOMParent() != parent) 
				{
					this.warn("selectChildrenOfSameBOMLine");
					return false;
				}
			}
		}

		return true;
	}

	boolean checkPrivileges(List<AbstractViewableNode> viewableNodeList)
	{
		for (AbstractViewableNode node: viewableNodeList){
			// This stops at the first line that fails, so the whole list gets a single warning.
			if (okToModify(node)) {
			} else {
				this.warn("noPrivileges");
				return false;
			}
		}
		
		return true;
	}
    
    @Override
    public void toggleResultsWindowVisible()
    {
    	if (jtViewer != null)
    	{
    		jtViewer.toggleResultsWindowVisible();
    	}
    }
    
    @Override
    public boolean isResultsWindowVisible()
    {
    	if (jtViewer != null)
    	{
    		return jtViewer.isResultsWindowVisible();
    	}
    	
    	return false;
    }
    
    @Override
	public void blankSelected()
	{
		if(jtViewer == null || map == null)
			return;

		// The finally block closes the group and redraws even when hiding fails.
		try {
			jtViewer.startGroup();
			setSelectedVisibility(false);
		} finally {
			jtViewer.endGroup();
			jtViewer.refresh();
		}
	}
    
    public void displaySelectedJTProperties(String fileName)
    {
        if(fileName!=null)
        jtViewer.displayJTProperties(fileName);
    }
    
    @Override
    public void showSelectedJTPropertiesDialog(InterfaceAIFComponent selectedComp)
    {
        if(selectedComp==null || getAbsViewableTreeTable()==null)
            return;
    
        TCComponent bomLine = (TCComponent)selectedComp;
        if(bomLine instanceof TCComponentBOMLine)
        {
            TCComponentBOMLine[]  comps = new TCComponentBOMLine[] {(TCComponentBOMLine)bomLine};
            ArrayList lineInfoList = new ArrayList();
            if(getAbsViewableTreeTable() instanceof BOMTreeTable)
            {
                List nodelist = ((BOMTreeTable)getAbsViewableTreeTable()).showNodesForLines(comps,lineInfoList,false,false);
                if(nodelist!=null&&nodelist.size()>0)
                {
                    TreeTableNode tablenode = (TreeTableNode)nodelist.get(0);
                    if(tablenode instanceof AbstractViewableNode)
                    {
                        AbstractViewableNode viewablenode = (AbstractViewableNode)tablenode;
                        TCComponent bonline = null;
                        // A part loaded only to read its properties is hidden again if it is a
                        // leaf, so the display does not change.
                        if(viewablenode.loaded==false)
                        {
                            loadPart(viewablenode);
                            if(viewablenode.isLeaf())
                                setVisible(viewablenode, false);
                        }
                        
                        displaySelectedJTProperties(getPartOrAssyNodeName(viewablenode));
                    }
                }
            }
        }
    }

	/**
	 * Load all the given parts into the viewer. Auto drawing is turned off
	 * during the load and the viewer is refreshed in batches.
	 */
	public void loadViewableNodesToViewer(Set<? extends Viewable> viewableNodeSet, boolean updateSelection,
                                          boolean showAll, boolean showSelectedVisible)
	{
		// Policy 0 turns automatic drawing off and 1 turns it on. The caller's policy is saved
		// here so the finally block can put it back.
		int oldAutoDrawPolicy = jtViewer.getAutoDrawPolicy();
		// Turn off the auto draw policy.
		jtViewer.setAutoDrawPolicy(0);
		// The batch load is always closed by endBatchLoad in the finally block, including the
		// early return for a null or empty set.
		jtViewer.startBatchLoad();
		try {
			if (viewableNodeSet == null || viewableNodeSet.isEmpty())
			{
				if (showSelectedVisible) {
					setSelectedVisibility(true);
				}
				return;
			}

			if(showAll)
			{
				blankAll(); 
			}
			
			int batchCount = 100; // redraw at most once every 100 parts
			// With 500 parts draw is max(50, 100) = 100, so a redraw follows every 100 loaded or
			// shown parts. With 3000 parts it is max(300, 100) = 300, which keeps large loads to
			// about ten redraws.
			int draw = Math.max(viewableNodeSet.size()/10, batchCount);
			Viewable[]  viewableArr = viewableNodeSet.toArray(new Viewable[0]);
			
			// Loop through and load each part (in background) with requested locks, etc.
			List viewableNodesList = new ArrayList<Viewable>(viewableNodeSet);
			
			// Call batch JT property retrieval.
			AbstractViewableNode.getBatchJTProperties(viewableNodesList);
			// The list is reused. After the batch property fetch it only collects nodes loaded or
			// re-added in the loop below, and only those are selected afterwards.
			viewableNodesList.clear();
			
			// Now proceed as normal.
			int nonDrawnCount = 0;
			for (final Viewable v: viewableArr)
			{
				if (!(v instanceof AbstractViewableNode)) continue;

				final AbstractViewableNode bn = (AbstractViewableNode)v;
                                
				// Proxy JT nodes are not loaded here. The state icon click runs later on the event
				// thread and does not count toward a batch redraw.
				if(shouldViewableBeLoadedAsProxyJTNode(v))
				{
				    SwingUtilities.invokeLater(new Runnable() {
	                    @Override
	                    public void run()
	                    {
	                        if(!isVisible(bn))
	                        {
	                            ((AbstractViewableNode)v).stateIconClicked();
	                        }
	                    }
                    });
				    
				    continue;
				}
				
				if(bn.loaded != true) {
				    loadPartwithHighLight(bn, true, false);
					viewableNodesList.add(bn);
					nonDrawnCount++;
				}
				else if ( bn instanceof BOMLineLiteNode ) 
				{
				    viewableNodesList.add(bn);
					nonDrawnCount++;						    
				}
				else if (!bn.isVisible()) 
				{	
					setVisible(bn, true);
					nonDrawnCount++;
				}

				// Draw in batches
				if (nonDrawnCount>0 && (nonDrawnCount % draw) == 0){
					jtViewer.setAutoDrawPolicy(1);
					jtViewer.refresh();

					// Turn off the auto draw policy.
					jtViewer.setAutoDrawPolicy(0);					
					nonDrawnCount = 0;
				}
			}
			
			if (nonDrawnCount>0) {
				jtViewer.setAutoDrawPolicy(1);
				jtViewer.refresh();
				jtViewer.setAutoDrawPolicy(0);				
			}
			
			if (updateSelection && viewableNodesList!=null
					&& viewableNodesList.size() > 0) {
				List<String> partsSelected = new ArrayList<String>();

				for (Viewable viewable : (List<Viewable>) viewableNodesList) {
					// When the line lies under an atomic end item, the end item's name is selected
					// so the whole end item is picked rather than one of its parts.
					AbstractViewableNode rootEndItem = this.getAtomicEndItemAncestor(viewable);
					String partName;
					if (rootEndItem != null) {
						partName = this.getPartOrAssyNodeName(rootEndItem);
					} else {
						partName = this.getPartNameOnly(viewable);
					}

					if (partName != null) {
						selectPart(partName, true);
						partsSelected.add(partName);
					}
				}
				
				
				if(partsSelected.size()>0)
                {
				    synchronizeSelection(partsSelected.toArray(new String[partsSelected.size()]));
                }
			}

			if (showSelectedVisible) {
				setSelectedVisibility(true);
			}

		} catch (Exception e) {
		} finally {
			// Reset the old auto draw policy.
			jtViewer.setAutoDrawPolicy(1);
			// Any failure in the loop is dropped silently. The viewer still draws once with auto
			// draw on before the caller's policy is restored.
			jtViewer.refresh();

			jtViewer.setAutoDrawPolicy(oldAutoDrawPolicy);
			jtViewer.endBatchLoad();
		}
	}
	
	private List<AbstractViewableNode> listAllChildren(AbstractViewableNode view)
	{
        List<AbstractViewableNode> allChildren = (List<AbstractViewableNode>) view.getChildrenInTree();
        // The size is taken before the loop, so grandchildren appended below are not walked again
        // here. The recursion already covers them, and the result lists direct children first.
        int size = allChildren.size();
        for (int i = 0; i < size; i++)
        {
            AbstractViewableNode currentChild = allChildren.get(i);
            List<AbstractViewableNode> childChildren = listAllChildren(currentChild);
            allChildren.addAll(childChildren);
        }
        
        return allChildren;
	}
	
	private void setSelectedVisibility(boolean isVisible)
	{
		// Sets the visibility of every selected part in the viewer and of the
		// matching viewable nodes, including their children.
		int[] keyArray = jtViewer.getSelectedObjectKeys();
		// When the viewer returns no key array, nothing is changed.
		if (keyArray==null) return;
        for(int key: keyArray)
        {
        	jtViewer.setVisible(key, isVisible);
        	
        	// Get related viewable for the key.
    		String name = jtViewer.partIDToName(key);
    		Viewable vbn = getRelatedViewable(name);
        	if (vbn == null)
        		continue;

        	// For ADVANCED SOLID LOAD, we need to do this distinction for children 
        	// vs. parents.
        	if (vbn instanceof SubSolidLineNode ||  
        			(vbn instanceof AbstractViewableNode &&
        					hasMonoJT(vbn) && ((AbstractViewableNode)vbn).getSolidBreakDown())) 
        	{
        		SubSolidLineNode node = null;
    			SubSolidTree ssTree = null;

    			// Child nodes are instances of SubSolidLineNode.
        		if (vbn instanceof SubSolidLineNode)
        		{
        			node = (SubSolidLineNode) vbn;
        			ssTree = ssTMap.get(node.getBOMLineNode());
        		}
        		else
        		{
        			// Parent/root nodes are not instances of SubSolidLineNode
    				ssTree = ssTMap.get(vbn);
    				node = ssTree.getRootNode();
        		}

    			// Hiding a parent or root sub solid also hides every sub solid below it.
    			if (node.getNodeType() == SubSolidLineNode.NodeType.TYPE_PARENT
    					|| node.getNodeType() == SubSolidLineNode.NodeType.TYPE_ROOT)
    			{
    				SubSolidLineNode[] allChildren = ssTree.getAllChildren(node);
    				for (int s = 0; s < allChildren.length; s ++)
    					allChildren[s].setVisible(isVisible);
    			}
            	node.setVisible(isVisible);
        	}
        	else if (vbn instanceof AbstractViewableNode)
        	{
				ArrayList<String> allChildren = new ArrayList<String>();
				// Plain nodes update the flags of all children the viewer reports under the part
				// name.
				jtViewer.getAllChildrenNamesExt(name, true, allChildren);
				for (String childName: allChildren)
				{
					vbn = getRelatedViewable(childName);
					if (vbn instanceof AbstractViewableNode)
						((AbstractViewableNode) vbn).setVisible(isVisible);
				}
        	}
        }
	}
	
	/**
	 * Uses the Viewables map to see if the AbstractViewableNode is selected in
	 * the viewer.
	 */
	public boolean isSelected(Viewable vbn)
	{
		// First see if it was loaded.
		if (map == null || !map.contains(vbn)) 
		{
			return false;
		}
		try{
			// Any lookup or cast failure is reported as not selected.
			String key = (String) map.get(vbn);
			return jtViewer.isSelected(key);
		}catch(Exception e){
			return false;
		}
	}

	/**
	 * Blanks the viewer and loads the parts of the current selection.
	 */
	@Override
	public void showSelected()
	{
		// The work is queued on the session, so the null checks inside run when the operation
		// executes, not when it is queued.
		AbstractAIFSession aifsession = application.getSession();
		Registry registry = Registry.getRegistry(this);
		aifsession.queueOperation(new AbstractAIFOperation(registry.getString("loadingGraphics") ) {
							 public void executeOperation() throws Exception
							{
								if (jtViewer == null || map == null)
									return;
								
								// Remember whether search result lines are displayed, then reset the flag.
								boolean isDisplaySearchResultBOMLines = false;
								if (absVbTreeTable instanceof BOMTreeTable)
									isDisplaySearchResultBOMLines = ((BOMTreeTable) absVbTreeTable).isDisplaySearchResultBOMLines();
								
								((BOMTreeTable)absVbTreeTable).setDisplaySearchResultBOMLines(false);
								
								blankAll();
								
								// Get the list of ViewableNodes currently selected in the viewer
								ViewerSelectionModel[] vsms = getViewerSelectionModel();
								for (ViewerSelectionModel vsm: vsms) {			
									if (vsm==null) 
										continue;
									Set<Viewable> selectedViewableSet = vsm.getSelectedObjectsWithPackLines();
                                    List<Viewable> moveables = new ArrayList<Viewable>();
								    List<AbstractViewableNode> expandedBOMLineList = new ArrayList<AbstractViewableNode>();
                                    for(Viewable v: selectedViewableSet)
								    {
                                    	moveables.add(v);
								    	// Viewables that are not AbstractViewableNodes stay in the
								    	// list unchanged. The first one that is not UG geometry is
								    	// removed and ends the loop, so later viewables of this
								    	// model are not added.
								    	if (!(v instanceof AbstractViewableNode))
								    		continue;
								    	else if (!((AbstractViewableNode) v).isUGGeometryNode()) {
								    		moveables.remove(v);
								    		break;
								    	}
						                
								        // Outside search result mode this call does nothing, and
								        // the selection is loaded as it stands.
								        sortViewableNode(isDisplaySearchResultBOMLines, moveables, expandedBOMLineList, v);
								    }
                                    
                                    // Support for Search Results BOMLine nodes
                                    if (isDisplaySearchResultBOMLines) {
								        expandedBOMLines(moveables, expandedBOMLineList);
								    	
								    	loadViewableNodesToViewer(new HashSet<Viewable>(moveables), true, false, true);
								    } else if (absVbTreeTable instanceof BOMTreeTable) {
								        ((BOMTreeTable)absVbTreeTable).loadPartsViaThreadLoader(moveables.toArray(new Viewable[moveables.size()]));
								    }
                                    
								    // Mark the selected end items if applicable!
                                    markSuppressedEndItems();
								}
							}
						}
				);
	}
	
    private void loadAllChildren(AbstractViewableNode topNode)
    {
        Iterator it = topNode.allChildrenIterator(false);
        List<AbstractViewableNode> moveables = new ArrayList<AbstractViewableNode>();
        while (it.hasNext())
        {
            TreeTableNode n = (TreeTableNode) it.next();
            if (n instanceof BOMLineNode)
            {
                BOMLineNode blNode = (BOMLineNode) n;
                
                // End items are the exception.
                if (BOMEndItemStateUtil.getEndItemState(blNode.getBOMLine()) == BOMEndItemStateUtil.BOMEndItemStateEnum.EndItem)
                {
                	// End items are not descended into. Those whose children are not loaded yet
                	// are gathered and loaded in one thread loader call per level.
                	if (!blNode.areChildrenLoaded())
                		moveables.add(blNode);
                }
                else
                    loadAllChildren(blNode);
            }
        }
        
        if (absVbTreeTable instanceof BOMTreeTable && moveables.size() > 0)
		{
			((BOMTreeTable)absVbTreeTable).loadPartsViaThreadLoader(moveables.toArray(new Viewable[moveables.size()]));
		}
    }
    
    private void sortViewableNode(boolean isDisplaySearchResultBOMLines, List<Viewable> moveables, List<AbstractViewableNode> expandedBOMLineList, Viewable v)
    {
        if (!isDisplaySearchResultBOMLines) return;
        AbstractViewableNode topNode = null;
        if (v instanceof AbstractViewableNode)
            topNode = (AbstractViewableNode)v;
        
        // The cast needs v to be an AbstractViewableNode, which the caller ensures before calling.
        boolean isEndItem = BOMEndItemStateUtil.getEndItemState(((AbstractViewableNode)v).getBOMLine()) == BOMEndItemStateUtil.BOMEndItemStateEnum.EndItem ? true : false;
        // The tree root never takes the first two branches, even when it is an end item.
        boolean isNotRootNode = v == absVbTreeTable.getRootNode() ? false : true;
        boolean areChildrenLoaded = topNode != null ? topNode.areChildrenLoaded() : true;
        // An end item with loaded children adds its descendants now. One without loaded children
        // is deferred so that all such lines are loaded together in expandedBOMLines.
        if (isEndItem && isNotRootNode && areChildrenLoaded)
            moveables.addAll(listAllChildren(topNode));
        else if (isEndItem && isNotRootNode) 
            expandedBOMLineList.add(topNode);
        else
        {
            // Other lines load their children first, stopping at end items, then add all their
            // descendants.
            loadAllChildren(topNode);
            moveables.addAll(listAllChildren(topNode));
        }
    }
    
    private void expandedBOMLines(List<Viewable> moveables, List<AbstractViewableNode> expandedBOMLineList)
    {
        if (absVbTreeTable instanceof BOMTreeTable &&
                expandedBOMLineList.size() > 0)
        {
            ((BOMTreeTable)absVbTreeTable).loadPartsViaThreadLoader(expandedBOMLineList.toArray(new Viewable[expandedBOMLineList.size()]));
            
            for (AbstractViewableNode node : expandedBOMLineList)
            {
                moveables.addAll(listAllChildren(node));
            }
        }
    }
	
	/**
	 * Return an array of AbstractViewableNodes representing selected items.
	 */
	@Override
	public Viewable[] getSelected() {
		ArrayList<Viewable> list = new ArrayList<Viewable>();
		if (jtViewer == null || map == null) {
			// Without a viewer or map, and when the viewer reports no names, an empty array is
			// returned.
			return list.toArray(new Viewable[list.size()]);
		}

		String[] objList = jtViewer.getSelectdObjectNames();
		if(objList == null)
			return new Viewable[0];
		
		ArrayList<String> nameList = new ArrayList<String>();
		for (String objName : objList)
		{
			Viewable rv = getRelatedViewable(objName);
			if (rv instanceof AbstractViewableNode)
			{
				if (((AbstractViewableNode)rv).isLeaf())
					nameList.add(objName);
				else
				{
					// Assemblies and names with no related node are expanded to their child part
					// names.
					jtViewer.getAllChildrenNames(objName, nameList);
				}
			}
			else
				jtViewer.getAllChildrenNames(objName, nameList);
		}
			
		for (String part : nameList) {

            Viewable node = getRelatedViewable(part);
            // Duplicates are dropped, keeping the order of first occurrence.
            if (node != null && !list.contains(node) ){
            	// Add the viewable
            	list.add(node);
            }
        }

		return list.toArray(new Viewable[list.size()]);
	}
	
    public Viewable getSelectedPMIViewable()
    {
        if ((selectionModel == null) || (selectionModel.length <= 0)) return null;

        for (int i = 0; i < selectionModel.length; i++)
        {
            if (selectionModel[i] == null) continue;

            // This returns the first viewable of the first non-null selection model. Which one
            // comes first follows the set's iteration order.
            Iterator it = selectionModel[i].getSelectedObjectsWithPackLines().iterator();
            if (it.hasNext())
            {
                Viewable vb = (Viewable)it.next();
                return vb;
            }
        }
        return null;
    }
	
	/**
	 * Follows a chain of associated PMI: at each step the first associated PMI with a non-empty
	 * accountabilityId is appended to list and its id to names, so both lists grow together, one
	 * entry per step.
	 */
	public void getStackedAssociatedPMI(PMIEntityObject pmi,Viewer3D v3d,ArrayList<PMIEntityObject> list,ArrayList<String> names)
	{
		String a0id_source = v3d.getPMIProperties(pmi, "accountabilityId");
		
		PMIEntityObject[] temp = v3d.getAssociatedPMI(pmi);
		PMIEntityObject pmiTemp = null;
		boolean loop = false;
		
		for(int i=0; i<temp.length; i++)
	    {
	      pmiTemp = temp[i];
	      if (pmiTemp == null) {
				loop = false;
	      }
	      else {
	        String a0id_assoc = v3d.getPMIProperties(pmiTemp, "accountabilityId");
	        if (a0id_assoc == null || a0id_assoc.isEmpty()) {
				loop = false;
	        }
	        else {
	          list.add(pmiTemp);
	          loop = true;
	          names.add(a0id_assoc);
	          break;
	        }	
	      }
	    }
	   // The recursion stops when no associated PMI carries an id, or once the chain has come back
	   // to the source PMI's id; otherwise it continues from the PMI just added.
	   if(loop && !names.contains(a0id_source))
	     getStackedAssociatedPMI(pmiTemp, v3d, list, names);
	}
	
	/**
	 * Collects every descendant of top whose mci0AccountabilityID equals a0id, ignoring case. A
	 * null top or a null or empty id gives an empty list. A node whose property read fails is
	 * logged and skipped.
	 */
	public ArrayList<AbstractViewableNode> getAllCompositePMIViewables(String a0id,Viewable top)
	{
		ArrayList<AbstractViewableNode> ret = new ArrayList<AbstractViewableNode>();
		
		if(top == null)
			return ret;
		
		if(a0id == null || a0id.isEmpty())
			return ret;
		
		 
        if (top != null) {
		    Iterator iter = ((AbstractViewableNode)top).allChildrenIterator(false);
		    
		    if(iter == null)
		    	return ret;
		    
		    while(iter.hasNext())
		    {
		    	TreeTableNode tn = (TreeTableNode)iter.next();
		    	if(tn instanceof AbstractViewableNode)
		    	{
		    		AbstractViewableNode vn = (AbstractViewableNode)tn;
		    		try {
		    			String val = vn.getComponent().getProperty("mci0AccountabilityID");
		    			if(val != null)
		   	    		 {
		   	    			if(val.equalsIgnoreCase(a0id))
		   	    			 ret.add(vn);
		   	    		 }
		    		 }catch(TCException tce)
		    		 {
		    			 Logger.getLogger(BOMLineViewer.class).error(tce.getLocalizedMessage(),tce);
		    		 }
		    	}
		    }
        }
        
       
       return ret;
	}
	
/**
 * Returns descendants of top whose mci0AccountabilityID matches a0id (ignoring case) and whose
 * underlying component UID also appears among the matching descendants of selField. A node is
 * added once per matching selField entry, so it can appear more than once. A null selField or
 * empty a0id leaves selfAll empty, and the result is then empty.
 */
public ArrayList<AbstractViewableNode> getAllCompositePMIViewables(String a0id,Viewable top, Viewable selField)
{
	ArrayList<AbstractViewableNode> selfAll = new ArrayList<AbstractViewableNode>();
	if(selField != null && a0id != null && !a0id.isEmpty())
	{
		Iterator iter1 = ((AbstractViewableNode)selField).allChildrenIterator(false);
		    
	    if(iter1 != null)
	    {
	    	while(iter1.hasNext())
		    {
		    	TreeTableNode tn1 = (TreeTableNode)iter1.next();
		    	if(tn1 instanceof AbstractViewableNode)
		    	{
		    		AbstractViewableNode vn1 = (AbstractViewableNode)tn1;
		    		try {
		    			String val = vn1.getComponent().getProperty("mci0AccountabilityID");
		    			if(val != null)
		   	    		 {
		   	    			if(val.equalsIgnoreCase(a0id))
		   	    				selfAll.add(vn1);
		   	    		 }
		    		 }catch(TCException tce)
		    		 {
		    			 Logger.getLogger(BOMLineViewer.class).error(tce.getLocalizedMessage(),tce);
		    		 }
		    	}
		    }
	    }
	}
	
	ArrayList<AbstractViewableNode> ret = new ArrayList<AbstractViewableNode>();
	
    Iterator iter = ((AbstractViewableNode)top).allChildrenIterator(false);
    
    if(iter == null)
    	return ret;
    
    while(iter.hasNext())
    {
    	TreeTableNode tn = (TreeTableNode)iter.next();
    	if(tn instanceof AbstractViewableNode)
    	{
    		AbstractViewableNode vn = (AbstractViewableNode)tn;
    		try {
    			String val = vn.getComponent().getProperty("mci0AccountabilityID");
    			if(val != null)
   	    		 {
   	    			if(val.equalsIgnoreCase(a0id))
	   	    		{
   	    				
   	    				for(AbstractViewableNode self : selfAll) {
   	    					if(self.getBOMLine().getUnderlyingComponent().getUid() == vn.getBOMLine().getUnderlyingComponent().getUid())
   	    						ret.add(vn);
						}
	   	    		}
   	    		 }
    		 }catch(TCException tce)
    		 {
    			 Logger.getLogger(BOMLineViewer.class).error(tce.getLocalizedMessage(),tce);
    		 }
    	}
    }
    
   
   return ret;
}
	/**
	 * Returns the viewables of the parts currently visible in the viewer, in viewer order, without
	 * duplicates. Names with no viewable are skipped.
	 */
	public Viewable[] getSelectedMonoParts() {
		ArrayList<Viewable> list = new ArrayList<Viewable>();
		Viewable tmpVie = null;
		//Return the viewables of the parts visible in the viewer
		String[] parts = jtViewer.getVisibleComponentNames();
		for (int i = 0; i < parts.length; i++)
        {
            tmpVie = getRelatedViewable(parts[i]);
            if (tmpVie != null && !list.contains(tmpVie)) 
            	list.add(tmpVie);
        }
		
		Viewable aview[] = list.toArray(new Viewable[list.size()]);
		return aview;
	}
	
	//Sync. the selected parts
	protected void syncSelectionFromViewer()
	
    {
       if(jtViewer == null || map == null)
          return;
		int selected[] = jtViewer.getSelectedObjectKeys();
		 
		if (selected == null)
          return;
      
		ArrayList<String> lsMatchedModels = new ArrayList<String>();
		// Selected keys are turned into names and each is expanded to all its descendants, so
		// selecting an assembly in the viewer selects its whole subtree.
		for(int i : selected)
		{
			lsMatchedModels.add(jtViewer.partIDToName(i));
		}
        
        //get all the children
		ArrayList<String> allMatched = new ArrayList<String>();
		for(String model: lsMatchedModels)
			jtViewer.getAllChildrenNames(model,allMatched);
        
		synchronizeSelection(allMatched.toArray(new String[allMatched.size()]));
    }

	
	
	/**
	 * Get and unload the selected parts 
	 */
	protected void unloadSelectedFromViewer()
	{
       if(jtViewer == null || map == null)
          return;
		String[] selected = jtViewer.getSelectdObjectNames();
			 
		if (selected == null)
          return;
      
		ArrayList<String> lsMatchedModels = new ArrayList<String>();
		for(String str : selected)
		{
			jtViewer.getAllChildrenNamesExt(str,true,lsMatchedModels);
		}
        
        //get the viewables of all the children
		ArrayList<Viewable> allMatched = new ArrayList<Viewable>();
		Viewable tmpView = null;
		// Walked from last to first so entries appended later are hidden and unloaded first;
		// repeated viewables are handled only once.
		for(int i = lsMatchedModels.size()-1; i >=0; i--)
		{
			tmpView = getRelatedViewable(lsMatchedModels.get(i));
			if(!allMatched.contains(tmpView))
				allMatched.add(tmpView);
		}
        
		for(Viewable obj : allMatched)
		{
			setVisible(obj,false);
			unloadPart(obj);
		}

	}

    
	public String getPartNameOnly(Viewable aView)
	{
		// Falls back to the part or assembly name only when there is no direct name and the line
		// is an EndItem; otherwise the result stays null.
		String sFinalStr = getViewableName(aView);
		boolean beLeaf = false;
		if (sFinalStr == null && aView instanceof AbstractViewableNode)
		{
			AbstractViewableNode nde = (AbstractViewableNode) aView;
			BOMEndItemStateUtil.BOMEndItemStateEnum eienum = BOMEndItemStateUtil.getEndItemState(nde.getBOMLine());
			if (eienum == BOMEndItemStateUtil.BOMEndItemStateEnum.EndItem)
				beLeaf = true;
			else
				beLeaf = false;
			if (beLeaf)
			{
				sFinalStr = getPartOrAssyNodeName(aView);
			}
		}
		
		return sFinalStr;
	}
	
	public String getViewableName(Viewable aView)
	{
		String rst = null;
		try
		{
			
			// Looks in the main map first, then the Alg entries; Assy entries are not consulted
			// here. Any exception gives null.
			if (map.contains(aView))
				rst = (String) map.get(aView);
			else if (map.containsAlg(aView))
				rst = (String) map.getAlg(aView);
			
			return rst;
		} catch (Exception exception) {
			return null;
		}
	}

    public String getPartOrAssyNodeName(Viewable aView)
	{
		String rst = null;
		try
		{
			if (aView instanceof AbstractViewableNode)
			{
				AbstractViewableNode nde = (AbstractViewableNode) aView;
				// Leaves, breakdown solids and nodes that override their children prefer the part
				// name. Other nodes prefer the Assy name. Viewables that are not nodes use only
				// the main map.
				if (nde.isLeaf() || nde.isBDSolid ||  nde.overrideChildren())
				{						
						if (map.contains(aView))
							rst = (String) map.get(aView);
						else if (map.containsAlg(aView))
							rst = (String) map.getAlg(aView);
						else if (map.containsAssy(aView))
							rst = (String) map.getAssy(aView);
				}
				else
				{
						if (map.containsAssy(aView))
							rst = (String) map.getAssy(aView);
						else if (map.containsAlg(aView))
							rst = (String) map.getAlg(aView);
						else if (map.contains(aView))
							rst = (String) map.get(aView);
				}
			} else {
				rst = (String) map.get(aView);
			}
			return rst;
		} catch (Exception exception) {

			return null;
		}
	}

     /**
      * Reverse lookup from viewer name to viewable: main map, then Alg, then Assy. Null if none
      * match or the lookup throws.
      */
     public Viewable getRelatedViewable(String pIPViewerModelName) {
		Viewable rst = null;
		try
		{
			rst = map.get(pIPViewerModelName);

			if (rst == null) {
				rst = map.getAlg(pIPViewerModelName);

				if (rst == null)
					rst = map.getAssy(pIPViewerModelName);
			}
			
			return rst;
		} catch (Exception exception) {
			return rst;
		}
	}
     
    	//return license level
	public int getLicenseLevel()
	{
		return licLevel;
	}
	 
	//return whether any Solid Breakdown Model is loaded
	public boolean isAnySolidBreakdown()
	{
		if(bkSolidCnt > 0)
			return true;
		return false;
	}
      
	//for more than 1 pmi and JT, goes through each url and loads the pmi's  
	public void loadPMIData(Viewable aBomLineNode) {
		AbstractViewableNode absViewNode = null;
		
		//add boolean variable to enable PMI tab in context menu only if the tree table item is PMI.
		pmiTreeContextItemEnable = true;
		//get the url to access the pmi data on the server.
		ArrayList<String> rst = new ArrayList<String>();
		
		// pmiTreeContextItemEnable is already set by this point, so even a repeat call for a
		// viewable in pmiPLMap still enables the PMI menu item.
		if(pmiPLMap.containsKey(aBomLineNode))
		{
			//we have already processed this for this viewable
			return;
		}
		
		Viewable.Type viewType = aBomLineNode.getViewableType();
		if(viewType == Viewable.Type.DATASET)
		{
			// For non-dataset viewables, or ones that are not an AbstractViewableNode, rst stays
			// empty apart from the JT URL. In that case absViewNode is passed on as null.
			String datasetJT = aBomLineNode.getJTUrl();
			if(aBomLineNode instanceof AbstractViewableNode)
			{
				absViewNode = (AbstractViewableNode)aBomLineNode;
				rst = absViewNode.getPmiJTUrls();
			}
			//check for null...cause it not confirmed we will get non null JTUrl from aBOMLineNode
			if (datasetJT != null) {
				//add the jt url along with the PMI
				rst.add(0, datasetJT);
			}
		}
		
		//if this PMI exists for the above node..iterate through all the urls and proceed with processing of loading the pmi(s)/jt(s)
		if(!rst.isEmpty()) {
			for (String pmiUrl : rst) {
				//make a call here to do the processing
				processPMIDataForLoading(pmiUrl, aBomLineNode, absViewNode);
			}
		}
	}    

	public void loadAllJTPartsReferencedbySideCars()
	{
		ArrayList<AbstractViewableNode> alAllViewables = new ArrayList<AbstractViewableNode>();
		//load all parts referenced by all sidecars
		if(allSideCars == null || allSideCars.size() <1)
		{
			Logger.getLogger(BOMLineViewer.class).debug("No Sidecars found");
			return;
		}
		
		int size = allSideCars.size();
		List<Vector<String>> lsAbsoccArray = new ArrayList<Vector<String>>(size);
		List<Vector<String>> lsCSArray = new ArrayList<Vector<String>>(size);
		List<TCComponent> lsNGIDs = new ArrayList<TCComponent>(size);
		AbstractViewableTreeTable absTable =getAbsViewableTreeTable();
		if(absTable == null)
		{
			Logger.getLogger(BOMLineViewer.class).debug("TreeTable is null");
			return ;
		}
		TCComponentBOMLine bomRoot = absTable.getBOMRoot();
		
		Compare3D comp3D = jtViewer.getCompare3D();
		if(comp3D == null)
		{
			Logger.getLogger(BOMLineViewer.class).debug("Compare3D is null");
			return ;
		}
		
		ViewerBaseBean pViewerBean = comp3D.getViewerBaseBean();
		if(!(pViewerBean instanceof Viewer3DBean))
		{
			Logger.getLogger(BOMLineViewer.class).debug("Viewer3DBean not found");
			return;
		}
		
		Viewer3DBean pViewer3DBean = (Viewer3DBean)pViewerBean;
	    for(AbstractViewableNode node:allSideCars)
	    {
	    	String sidecarName = sideCarMap.get(node);
	    	Vector<String> absoccVector = new Vector<String> ();
	    	Vector<String> cstmVector = new Vector<String> ();
	    	//invoke viewer to detect
	    	pViewer3DBean.getPMIRefEx(sidecarName,0, absoccVector, cstmVector);
	    	
	    	
	    	// Absocc ids and CS ids are used as index-aligned pairs, so a sidecar whose two
	    	// vectors differ in length is skipped entirely.
	    	if(absoccVector.size() != cstmVector.size())
	    	{
	    		Logger.getLogger(BOMLineViewer.class).debug("AbsId array and CSId arrays do not match for sidecar:"+sidecarName);
	    		continue;
	    	}
	    	
	    	if(logger.isDebugEnabled()) {
		    	Logger.getLogger(BOMLineViewer.class).debug("SideCar:"+sidecarName);
		    	for(int i =0; i<absoccVector.size();i++)
		    	{
		    		Logger.getLogger(BOMLineViewer.class).debug("AbsoccId:");
		    		Logger.getLogger(BOMLineViewer.class).debug(absoccVector.get(i));
		    		Logger.getLogger(BOMLineViewer.class).debug("CsId:");
		    		Logger.getLogger(BOMLineViewer.class).debug(cstmVector.get(i));
		    	}
	    	}
	    	
	    	// The three lists are appended together, only after the size check, so index i in each
	    	// refers to the same sidecar.
	    	lsNGIDs.add(node.getComponent());
	    	lsAbsoccArray.add(absoccVector);
	    	lsCSArray.add(cstmVector);
	    }
	    
	    
	    //delegate matching to TreeTable
		List<AbstractViewableNode> lsMatchedNodes = absTable.findMatchedBOMLineNodesForNGIDs_SOA(bomRoot, lsNGIDs,lsAbsoccArray,lsCSArray);
		if(lsMatchedNodes == null)
		{
			Logger.getLogger(BOMLineViewer.class).debug("No Matched Nodes for NGID's");
			return;
		}
		
		for(AbstractViewableNode node:lsMatchedNodes)
		{
			try
			{
		      TCComponent abvComponent = node.getComponent();
		      if(abvComponent instanceof TCComponentBOMLine)
		      {
		    	  TCComponentBOMLine bLine = (TCComponentBOMLine) abvComponent;
		    	  //skip the lines without read access
		    	  if(bLine.loadState() != TCComponentBOMLine.LoadState.NO_READ_ACCESS)
		    		  alAllViewables.add(node);
		      }
		      else
		      {
		    	  Logger.getLogger(BOMLineViewer.class).debug("Component is either null or it is not of bomline type");
		    	  continue;
		      }
			}catch(Exception exp)
			{
				Logger.getLogger(BOMLineViewer.class).error(exp.getLocalizedMessage(),exp);
			}
		} 
		
		//now that we have all the viewables get the ones that are not yet loaded and show in ProgressBar
		 int aSize = alAllViewables.size();
		 if(aSize > 0)
		 {
			 LoadPartsToSEVOperation op = new LoadPartsToSEVOperation(this,alAllViewables);
			 // The operation is queued before the monitor is posted, so loading runs while the
			 // panel counts up to aSize with a 250 ms time value.
			 session.queueOperation(op);
			 int operationStatus = createAndShowProgressMonitor(250L,aSize,session.isInOperationThread());
		 	 // When the monitor returns 0 and the operation has not finished, abort is requested
		 	 // and any thread waiting on op's monitor is woken.
		 	 if(operationStatus == 0)
		 	 {
		 		boolean operationDone = op.isOperationDone();
		 		 if(op != null && !operationDone)
		 		 {
		 			op.setAbortRequested(true);
		 			synchronized (op) {
		 				op.notifyAll();
		 			}
		 		 }
		 	 }
		 }
	}
	
	/**
	 * On the event thread the panel is posted directly and its result returned. In the operation
	 * thread the post is queued with invokeLater, so that thread is not held waiting on the event
	 * thread. The method then returns progressRet as it stands, which starts at 1. From any other
	 * thread invokeAndWait returns the posted value. If an exception occurs, the current
	 * progressRet is returned.
	 */
	public int createAndShowProgressMonitor(final long time, final int max, boolean execInOperationThread)
	{
		 progressRet = 1;
			if(SwingUtilities.isEventDispatchThread())
			{
			    progressRet = ViewerProgressPanel.post(application.getDesktop(), time, max, 10);
			}
			else
			{
				try 
				{
					//in the operation thread the progress panel is posted asynchronously
					if(execInOperationThread)
					{
						SwingUtilities.invokeLater(new Runnable() {

							@Override
							public void run() {
							
								progressRet = ViewerProgressPanel.post(application.getDesktop(), time, max, 10);
							}
						});
					}
					else
					{
						SwingUtilities.invokeAndWait(new Runnable() {

							@Override
							public void run() {
							
								progressRet = ViewerProgressPanel.post(application.getDesktop(), time, max, 10);
							}
						});						
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		return progressRet;
	}	
		
	 public class LoadPartsToSEVOperation extends AbstractAIFOperation
	 {
		 ArrayList<AbstractViewableNode> refNodes = null;
		 BOMLineViewer bomViewer = null;
		 
		 public LoadPartsToSEVOperation(BOMLineViewer trans,ArrayList<AbstractViewableNode> sortedNodes)
		 {
			 super();
			 this.bomViewer = trans;
			 this.refNodes = sortedNodes;
		 }
		 
		 @Override
		public void executeOperation()
		{
			// The counter advances for every node, loaded or not, so it ends at refNodes.size(),
			// the same max given to the progress monitor.
			int i = 0;
			ViewerProgressPanel.initializeProgressValue();

			//load the parts that are not loaded yet, hidden
			for(AbstractViewableNode node : refNodes)
			{
				if(!node.getLoaded())
				{
					// Parts not yet loaded are loaded and then hidden, so they are present in the
					// viewer without being shown.
					bomViewer.loadPart(node, false);
					bomViewer.setVisible(node, false);
				}
				i++;
				ViewerProgressPanel.setProgressValue(i);
			}
		}

	 }
	
   //to get all the referenced sets in the part
    public String[] GetPartRefSets(String aPart)
    {
    	return jtViewer.GetPartRefSets(aPart);
    }
	
    //get current referenced set
    public String getRefSetInUse(String aPart)
    {
    	return jtViewer.getRefSetInUse(aPart);
    }
    
    //show Originally Assigned cmd from context menu
    public void showOriginallyAssigned()
    {
		if(jtViewer == null || map == null)
	          return;
			String[] selected = jtViewer.getSelectdObjectNames();
			 
			// Acts only when exactly one object is selected in the viewer.
			if (selected == null || selected.length != 1)
	          return;
	      
			Viewable rst = getRelatedViewable(selected[0]);
			
			if(rst instanceof BOMLineNode ){
				BOMLineNode ndeTemp = (BOMLineNode) rst;
				findOriginalLineForBOMLine(ndeTemp.getBOMLine());
			}
			
    }
    
    //get seleted treeTable node
    public List<Viewable> getSelectedNodes()
	{
    	List<Viewable>nodes = new ArrayList<Viewable>();
		if(jtViewer != null && map != null)
		{
			String[] viewableNames = jtViewer.getSelectdObjectNames();
			if(viewableNames != null) 
			{
				// Names with no related viewable add a null entry.
				for (String viewableName : viewableNames) 
					nodes.add(getRelatedViewable(viewableName));
			}
		}
		return nodes;
	}
    
    private void findOriginalLineForBOMLine(TCComponentBOMLine bomLine){
        try {
            TCComponentBOMLine targetLine = bomLine;
            // Climbs visible parents until the parent is an app group BOP line or there is no
            // parent, giving the topmost line under that group or the root line.
            while (targetLine != null 
                    && !(targetLine.visibleParent() instanceof TCComponentAppGroupBOPLine)
                    && targetLine.visibleParent() != null) {
                targetLine = targetLine.visibleParent();
            }
            AbstractViewableTreeTable treeTable = getAbsViewableTreeTable();
            treeTable.clearSelection();
            InterfaceComponentLine lines[] = new InterfaceComponentLine[] {
            		targetLine
            };
            List<AbstractViewableNode> lstNodes = (List) treeTable.findLines(lines, true);
           
            // If the line is not found in the loaded tree, the user is asked. When the dialog
            // returns 2, everything except MEWorkpiece occurrences is loaded under the root and
            // the search is repeated.
            if (lstNodes == null || lstNodes.size() == 0) {
        		String msg1 = registry
                        .getString("findInBOM.MSG");
                int returnCode = ConfirmationDialog.post(
                        registry.getString("showWhereOriginallyAssigned.NAME"), msg1, false);
                if (returnCode == 2) {
                    //load everything under top lvl
                	((BOMLineNode) treeTable.getRootNode()).loadAllChildrenExceptOcc("MEWorkpiece");
                    treeTable.findLines(lines, true);
                } 
            }
            
        } catch (TCException ex) {

           logger.error(ex.getClass().getName(), ex);
            
            String title = Registry.getRegistry("com.teamcenter.rac.cme.actions.actions").
                        getString("showWhereOriginallyAssigned.NAME");
            MessageBox msgBox = new MessageBox(ex.getMessage(), ex, title, 1);
            msgBox.setModal(true);
            msgBox.setVisible(true);
        }
    }

    @Override
    public boolean isGraphicsViewerVisible() {
        boolean isVisible = false;
        // Counts as visible only while the panel is showing and a viewer exists.
        if (this.isShowing() && jtViewer != null) {
            isVisible = true;
        }
        return isVisible;
    }

	public void seek3D() {
		jtViewer.seek();
		jtViewer.refresh();
	}
   
    public boolean isPMITreeContextItemEnable(){
		return pmiTreeContextItemEnable;
	}
    
    public AbstractAIFUIApplication getApplication()
    {
    	return application;
    }

	public void captureImage(String fileName, int width, int height,
			int channel) {
		jtViewer.captureImage(fileName, width, height, channel);
		
	}

	public boolean applyProductConfig(int[] conf, String[] filters, boolean preset) {
		
		// Both listeners are switched off while the configuration is applied, so the viewer's own
		// visibility changes are not reported back. They are restored to their earlier state
		// before the viewables are resynced.
		boolean psStatus = jtViewer.isListenerEnabled(JTViewer.ListenerType.PartObserverListener);
		if (psStatus == true) {
			jtViewer.enableListener(JTViewer.ListenerType.PartObserverListener, false);
		}
		boolean vcStatus = jtViewer.isListenerEnabled(JTViewer.ListenerType.VisibilityChangeListener);
		if (vcStatus == true) {
			jtViewer.enableListener(JTViewer.ListenerType.VisibilityChangeListener, false);
		}
		
		boolean ret =  jtViewer.applyProductConfig(conf, filters, preset);
		//resync the visibility of the nodes with the viewer
		Set<String> vnames = new HashSet<String> (Arrays.asList(jtViewer.getVisiblePartNames()));
		
		jtViewer.enableListener(JTViewer.ListenerType.PartObserverListener, psStatus);
		jtViewer.enableListener(JTViewer.ListenerType.VisibilityChangeListener, vcStatus);
		
		// Each mapped viewable is made visible only if its part name is among the viewer's visible
		// parts; all the others are hidden.
		for (Iterator it = map.iterator(); it.hasNext();) {
			Viewable v = (Viewable) it.next();
			v.setVisible(vnames.contains((String)map.get(v)));
		}
		
		return ret;
	}

	public int captureProductConfig(String[] filters) {
		
		return jtViewer.captureProductConfig(filters);
	}

	public String exportImage(String fileName) {
	
		return jtViewer.exportImage(fileName);
	}

	public void captureImage(String fileName, int width, int height,
			int channel, float jpegQuality) throws Exception {
		
		jtViewer.captureImage(fileName, width, height, channel, jpegQuality);
		
	}
	    public void unselectedSelectedNodes() {
	    	try {
        		// Deselection is done inside a batch; endBatchLoad is in finally so the batch is
        		// always closed, even if a name lookup throws.
        		jtViewer.startBatchLoad();
        		if(selectedNodes != null){
        		for (BOMLineNode bomLineNode : selectedNodes) {
        			String name =getPartOrAssyNodeName(bomLineNode);
        			if(name != null)
        				jtViewer.setSelectedPart(name,false);
	             }
        	 }
        } 
        finally 
        {
        			jtViewer.endBatchLoad();
        }
    }

	/**
	 * set the bomLineNode elements to what is selected in the 3D viewer
	 */
	public void storeSelectedBOMLineNodes()
	{
		if(selectedNodes==null)
			selectedNodes = new ArrayList<BOMLineNode>();
		else
			selectedNodes.clear();

		Iterator iterator = getViewerSelectionModel()[0].iterator();
		while (iterator.hasNext())
		{
			BOMLineNode aomv = null;
			Viewable viewable = (Viewable)iterator.next();
			if (viewable != null && (viewable instanceof BOMLineNode))
				selectedNodes.add((BOMLineNode)viewable);
		}
	}
	
	public void setBVUIDString(String s)
	{
		bv_uid_str = s;
	}

	/**
	 * Returns the JT URL for datasets and the route for routes. Any other type, or any exception
	 * from the viewable, gives null.
	 */
	protected String getViewableInfo(Viewable viewable, Viewable.Type type)
	{
		String s = null;
		try
		{
			if (type == Viewable.Type.DATASET)
				s =  viewable.getJTUrl();
			else if  (type == Viewable.Type.ROUTE)
				s =  viewable.getRoute();
		}
		catch (Exception exception)
		{
			s = null;
		}
		return s;
	}

	/**
	 * Proxy components resolve to their BOM line and are recorded in blToJTs as a side effect;
	 * other unknown types resolve to null.
	 */
	protected AbstractViewableNode getAbstractViewableNodeType(Viewable viewable)
	{
		AbstractViewableNode viewablenode = null;
		if ((viewable instanceof AbstractViewableNode))
			viewablenode = (AbstractViewableNode) viewable;
		else if ((viewable instanceof GBCViewableComponent))
			viewablenode = ((GBCViewableComponent)viewable).getViewableNode();
		else if ((viewable instanceof ProxyJTComponentNode))
		{
			BOMLineNode bomLineNode = ((ProxyJTComponentNode)viewable).getBOMLineNode();
			if (bomLineNode != null && blToJTs != null)
			{
				viewablenode = bomLineNode;
				String s = ((ProxyJTComponentNode)viewable).getBOMLineNode().toString();
				if (blToJTs.containsKey(s))
					blToJTs.get(s).add((ProxyJTComponentNode)viewable);
				else
				{
					Vector vector = new Vector();
					vector.add((ProxyJTComponentNode)viewable);
					blToJTs.put(s, vector);
				}
			}
			// The first proxy component forces preference units and clears firstLoad, so
			// handleViewerUnits will not choose units again.
			if (firstLoad)
			{
				jtViewer.usePrefUnitsValue(true);
				firstLoad = false;
			}
		}
		return viewablenode;
	}

	/**
	 * Only datasets carry a transform; routes and other types get null.
	 */
	protected double[] getNodeTransform(Viewable viewable, Viewable.Type type)
	{
		double ad[] = null;
		if (type == Viewable.Type.DATASET)
			ad = getTransform(viewable);
		return ad;
	}

	/**
	 * The transform a part is shown with: its own. Viewers that place parts differently override it.
	 */
	protected double[] getTransform(Viewable viewable)
	{
		return viewable.getTransform();
	}

	protected void handleViewerUnits(AbstractViewableNode abstractviewablenode)
	{
		// A root node uses preference units. A node whose ancestors carry units uses those, and
		// sets assembly units only if they are not set yet. Any other node uses preference units.
		if (firstLoad)
		{
			if (abstractviewablenode.getNodeParent() == null)
				jtViewer.usePrefUnitsValue(true);
			else if (abstractviewablenode.doAncestorsHaveUnits())
			{
				jtViewer.usePrefUnitsValue(false);
				if (!jtViewer.isAssyUnitsSet())
					setAssemblyUnits(abstractviewablenode.getAncestorsUnits());
			}
			else
				jtViewer.usePrefUnitsValue(true);
			firstLoad = false;
		}
	}

	public void replaceLWBNodeWithNewLineNode(BOMLineLiteNode bomlinelitenode, AbstractViewableNode oldViewableNodeIn)
	{
		boolean newViewableNodeObjectIsAnExistingAssembly = false;
		// Moves the map entries of a lightweight node onto its full node. The plain entry is tried
		// first, then the assembly entry; only the assembly case also moves the Alg entry and
		// applies end-item state.
		Object newViewableNodeObject = map.get(bomlinelitenode);

		if (newViewableNodeObject == null)
		{
			newViewableNodeObject = map.getAssy(bomlinelitenode);
			if (newViewableNodeObject != null)
				newViewableNodeObjectIsAnExistingAssembly = true;
		}
		if (newViewableNodeObject != null)
		{
			if (newViewableNodeObjectIsAnExistingAssembly)
			{
				map.removeAssy(bomlinelitenode);
				map.putAssy(newViewableNodeObject, oldViewableNodeIn);
				if (oldViewableNodeIn instanceof BOMLineNode)
				{
					BOMLineNode bomlinenode = (BOMLineNode)oldViewableNodeIn;
					// EndItem nodes are queued as suppressed, EndItemOverriden nodes are marked as
					// end items in the viewer, and a null state is ignored.
					com.teamcenter.rac.pse.common.BOMEndItemStateUtil.BOMEndItemStateEnum bomenditemstateenum = com.teamcenter.rac.pse.common.BOMEndItemStateUtil.getEndItemState(bomlinenode.getBOMLine());
					if (bomenditemstateenum != null)
						if (bomenditemstateenum == com.teamcenter.rac.pse.common.BOMEndItemStateUtil.BOMEndItemStateEnum.EndItem)
							suppressedEndItemNodes.add(bomlinenode);
						else if (bomenditemstateenum == com.teamcenter.rac.pse.common.BOMEndItemStateUtil.BOMEndItemStateEnum.EndItemOverriden)
							jtViewer.setEndItem(bomlinenode.getJTAssemblyNodeName(), true);
				}

				Object obj = map.getAlg(bomlinelitenode);
				if (obj != null)
				{
					map.removeAlg(bomlinelitenode);
					map.putAlg(obj, oldViewableNodeIn);
				}
			}
			else
			{
				map.remove(bomlinelitenode);
				map.put(newViewableNodeObject, oldViewableNodeIn);
			}

			// Ancestors are re-keyed from their lightweight entries the same way, walking up until
			// an ancestor the map already holds as an assembly, or the root.
			boolean flag2 = false;
			AbstractViewableNode absviewnode = oldViewableNodeIn.getNodeParent();
			if (map.containsAssy(absviewnode))
				flag2 = true;

			while (absviewnode != null && flag2 == false)
			{
				String s = absviewnode.getCloneStableID();
				Viewable viewable = map.getViewableFromCS(s);
				if (viewable != null && (viewable instanceof BOMLineLiteNode))
				{
					Object obj1 = map.getAlg(viewable);
					if (obj1 != null)
					{
						map.removeAlg(viewable);
						map.putAlg(obj1, absviewnode);
					}
					Object obj2 = map.getAssy(viewable);
					if (obj2 != null)
					{
						map.removeAssy(viewable);
						map.putAssy(obj2, absviewnode);
						if (absviewnode instanceof BOMLineNode)
						{
							BOMLineNode bomlinenode1 = (BOMLineNode)absviewnode;
							com.teamcenter.rac.pse.common.BOMEndItemStateUtil.BOMEndItemStateEnum bomenditemstateenum1 = com.teamcenter.rac.pse.common.BOMEndItemStateUtil.getEndItemState(bomlinenode1.getBOMLine());
							if (bomenditemstateenum1 != null)
								if (bomenditemstateenum1 == com.teamcenter.rac.pse.common.BOMEndItemStateUtil.BOMEndItemStateEnum.EndItem)
									suppressedEndItemNodes.add(bomlinenode1);
								else if (bomenditemstateenum1 == com.teamcenter.rac.pse.common.BOMEndItemStateUtil.BOMEndItemStateEnum.EndItemOverriden)
									jtViewer.setEndItem(bomlinenode1.getJTAssemblyNodeName(), true);
						}
					}
				}
				absviewnode = absviewnode.getNodeParent();
				if (absviewnode != null && map.containsAssy(absviewnode))
					flag2 = true;
			}

		}
	}

	/**
	 * A node counts as loaded if it has either a plain part entry or an assembly geometry entry.
	 */
	public boolean isLoadedInViewer(Viewable viewable)
	{
		if (map.contains(viewable))
			return true;
		return map.containsAlg(viewable);
	}

	/**
	 * Returns the viewer part name, or null for a null node or a failed load. Leaves, solid
	 * breakdowns and overriding nodes load as parts; other nodes load their assembly-level JT
	 * once, as Alg.
	 */
	protected String loadPartToViewer(AbstractViewableNode viewableNode, String fileName, double rotation[], String lodStr, boolean forceLoad)
	{
		Object obj = null;
		String name = null;

		try
		{
			if (viewableNode == null)
				return null;
			boolean flag1 = false;

			if( viewableNode.getJTAssyConstructed() == false )
				createAndSetParentJTNode(viewableNode,(viewableNode.getDirectModelFileList().size() > 0));

			AbstractViewableNode abstractViewableNodeParent = viewableNode.getNodeParent();

			if( viewableNode.isLeaf() || viewableNode.getSolidBreakDown() || viewableNode.overrideChildren() )
			{
				name  = getUniqueViewableLineId(viewableNode, "^", true);

				// Registered before loading so the failure handlers below can remove the entry
				// again.
				map.put(name, viewableNode );

				// The parent's assembly node is tried first, honouring forceLoad. Without one, the
				// node's own assembly node (defaulting to the part name) is tried with forced
				// loading. If both fail, the part goes under the top-level node.
				if( abstractViewableNodeParent != null && abstractViewableNodeParent.getJTAssyConstructed() )
				{
					flag1 = loadPartInStructureWithNGID(viewableNode, abstractViewableNodeParent.getJTAssemblyNodeName(), name, fileName, rotation,
							false, lodStr, true, true, forceLoad);
					if (flag1)
						return name;
				}
				else 
				{
					if(viewableNode.getJTAssemblyNodeName()==null)
						viewableNode.setJTAssemblyNodeName(name);

					if(viewableNode.getJTAssemblyNodeName() != null)
					{
						flag1 = loadPartInStructureWithNGID(viewableNode, viewableNode.getJTAssemblyNodeName(), name, fileName, rotation,
								false, lodStr, true, true, true);

						if (flag1)
							return name; 
					}
				} 

				// The top-level node is made lazily. "TOPLEVEL_NODE" is created only when
				// createTopAncesterJTNode returns false.
				if(topLevelNodeName == null && !(jtViewer.isTopLevelCreated))
				{
					if(!createTopAncesterJTNode()){
						topLevelNodeName = "TOPLEVEL_NODE";
						jtViewer.createAssemblyNode(topLevelNodeName);
					}
				}

				jtViewer.loadPartInStructure(topLevelNodeName,
						name, fileName, rotation, lodStr);
			}
			else
			{
				if( viewableNode.hasAssyLevelJT  && viewableNode.getJTAssyConstructed() )
				{
					// Assembly geometry already loaded is only shown again, and only when
					// forceLoad is set and it is not a side-car JT.
					if( map.containsAlg(viewableNode) )
					{
						name = getPartNameOnly(viewableNode);
						if(!jtViewer.isSideCarJT(name) && forceLoad)
						{
							jtViewer.setPartVisible( name, true );
						}

					}
					else 
					{						
						// A name already in pmiPLMap is reused without loading again.
						if (pmiPLMap.containsKey(viewableNode))
						{
							name = pmiPLMap.get(viewableNode);
						}
						else
						{
							name = getUniqueAssyGeomName(viewableNode, "^", true);

							if( viewableNode.isMRMNode() == false )
							{
								// GBC viewers pass false for the sixth argument, other viewers
								// true.
								if(this.isGBCViewerType)
								{
									flag1 = loadPartInStructureWithNGID(viewableNode, viewableNode.getJTAssemblyNodeName(), name, fileName, rotation,
											false, null, true, true, true); 
								}
								else
								{	
									flag1 = loadPartInStructureWithNGID(viewableNode, viewableNode.getJTAssemblyNodeName(), name, fileName, rotation,
											true, null, true, true, true); 
								}
							}
							else
							{
								// MRM nodes are imported directly; the NGID name is set only when
								// the result is not a side-car JT.
								jtViewer.importPart(name, fileName, viewableNode.getJTAssemblyNodeName(), rotation, false, null);

								if( jtViewer.isSideCarJT(name) == false )
									setNGIDNodeName(viewableNode, name, false, true);

							}

							// Each node loaded here is recorded once, along with its assembly node
							// name.
							if( allSideCars.contains(viewableNode) == false )
							{
								allSideCars.add( viewableNode);
								sideCarMap.put(viewableNode, viewableNode.getJTAssemblyNodeName()); 
							}

						}

						if( !jtViewer.isSideCarJT(name) )
							jtViewer.setPartVisible( name,true );                            

						// Registering as Alg sends the next call for this node down the
						// already-loaded branch.
						map.putAlg( name, viewableNode);
					} 
					viewableNode.setVisible(true);
				} 
			} 
		}
		catch(InvalidFileFormatException invalidfileformatexception)
		{
			map.remove(name);
			MessageBox.post(registry.getString("PortalViewer.invalidFileFormatErrorMsg"), registry.getString("error.TITLE"), 1);
			return null;
		}
		catch (FileNotFoundException filenotfoundexception)
		{
			map.remove(name);
			MessageBox.post(registry.getString("PortalViewer.fileNotFoundErrorMsg"), registry.getString("error.TITLE"), 1);
			return null;
		}
		catch (Exception exception)
		{
			logger.error(exception.getClass().getName(), exception);
			return null;
		}
		return name;
	}

	/**
	 * Only BOMLineNode with valid proxy shape data is handled. It is registered under its AO path
	 * name (or toString when that is null), selected, shown and checked. Anything else returns
	 * false and changes nothing.
	 */
	protected boolean loadViewableWithoutInfo(Viewable viewable)
	{
		if ((viewable instanceof BOMLineNode) && ((BOMLineNode)viewable).isValidProxyShapeData( ((BOMLineNode)viewable).proxyShapeDataFlag))
		{
			if(topLevelNodeName == null && !(jtViewer.isTopLevelCreated))
			{
				if(!createTopAncesterJTNode())
				{
					topLevelNodeName = "TOPLEVEL_NODE";
					jtViewer.createAssemblyNode(topLevelNodeName);
				}
			}

			if( (viewable instanceof AbstractViewableNode) )
			{
				AbstractViewableNode viewablenode = (AbstractViewableNode)viewable;			
				if( viewablenode.getJTAssyConstructed() == false && 
						viewablenode.isLeaf() )
				{
					createAndSetParentJTNode(viewablenode, (viewablenode.getDirectModelFileList().size() > 0));
				}
			}
			String name = getAOPathNode(viewable, true);
			if( name == null )
			{
				name = viewable.toString();
			}

			map.put(name, viewable);
			selectPart(name, true);
			((BOMLineNode)viewable).setVisible(true);
			((BOMLineNode)viewable).setChecked(true);
			return true;
		} else
		{
			return false;
		}
	}

	/**
	 * flag shows the part, flag1 selects it, s is its URL. Without a URL, or when a proxy is
	 * preferred, the node goes through loadViewableWithoutInfo. A node already loaded is only made
	 * visible again when flag is set.
	 */
	protected void loadPartwithHighLight_refactor(Viewable viewable, boolean flag, boolean flag1, String s)
	{
		String s1 = null;
		int i = 0;
		boolean flag2 = false;
		String s2 = null;
		double ad[] = null;

		if(!isLoadedInViewer(viewable))
		{				
			AbstractViewableNode viewablenode = getAbstractViewableNodeType(viewable);
			Viewable.Type type = viewable.getViewableType();

			boolean useProxyForViewable = shouldViewableBeLoadedAsProxyJTNode(viewable); 

			if (s != null && useProxyForViewable == false)
			{
				ad = getNodeTransform(viewable, type);
				if (viewablenode != null)
					handleViewerUnits(viewablenode);
				loadType = 0;
				if (type == Viewable.Type.DATASET)
				{
					if (viewablenode != null && ! (viewable instanceof ProxyJTComponentNode))
						s1 = loadPartToViewer(viewablenode, s, ad, viewablenode.getReferenceSetInUse(), flag);
					else
						s1 = loadGraphicsToViewer(viewable, s, ad, s2);
				} else if (type == Viewable.Type.ROUTE)
				{
					s1 = getAOPathNode(viewable, true);
					map.put(s1, viewable);
					flag2 = true;
					displayRoute(s1, s);
				}
			} 
			else 
			{
				flag2 = loadViewableWithoutInfo(viewable);
			}
		}  
		else if (flag)
		{
			if (flag2)
			{
				i = 1;
			}
			s1 = getPartNameOnly(viewable);
			if (s1 != null)
				jtViewer.setPartVisible(s1, true);
		}
		if (s1 != null && !(viewable instanceof ProxyJTComponentNode) && flag)
		{
			// GBC viewers leave node state untouched.
			if (!isGBCViewerType)
			{
				viewable.setVisible(true);
				viewable.setLoaded(true);
				if (viewable instanceof AbstractViewableNode)
				{
					AbstractViewableNode abstractviewablenode = (AbstractViewableNode)viewable;
					if (hasMonoJT(viewable) && showMonolithicJTIcon(viewable))
					{
						abstractviewablenode.showMonolithicJTIcon(true);
						if (absVbTreeTable instanceof BOMTreeTable)
							 ((BOMTreeTable)absVbTreeTable).repaint();
					}
				}
			}
			if (flag2 && i == 0)
			{
				if(!jtViewer.isVisible(s1))
					jtViewer.setPartVisible(s1,true);
				int i1 = 0;
			}
			// The part is selected if any selection model holds the viewable.
			if (selectionModel != null  && flag1)
			{
				ViewerSelectionModel aviewerselectionmodel[] = selectionModel;
				int j = aviewerselectionmodel.length;
				for (int k = 0; k < j; k++)
				{
					ViewerSelectionModel viewerselectionmodel = aviewerselectionmodel[k];
					if (viewerselectionmodel != null && viewerselectionmodel.isSelected(viewable))
					{
						selectPart(s1, true);
					}
				}
			}
		}
	}

	/**
	 * Metadata is added only for a non-empty object ID.
	 */
	private void addObjectIDToPart(AbstractViewableNode viewablenode, String s)
	{
		String s1 = viewablenode.getObjectID();
		if (s1 != null && !s1.isEmpty())
			jtViewer.addMetaData(s, "TC_object_ID", s1);
	}

	/**
	 * Monolithic means more than one child component, or exactly one child that itself has
	 * children; for example one child with zero children gives false. Lightweight nodes always
	 * give false. The result is stored on the node.
	 */
	private boolean hasMonoJT(Viewable viewable)
	{
		boolean flag = false;
		String s = null;
		AbstractViewableNode viewablenode = null;
		if ((viewable instanceof AbstractViewableNode))
		{
			viewablenode = (AbstractViewableNode)viewable;
			if (! (viewablenode instanceof BOMLineLiteNode))
				s = getPartNameOnly(viewablenode);
		}
		if (s != null)
		{
			Integer integer = jtViewer.partNameToID(s);
			if (integer != null)
			{
				int i = jtViewer.getNumChildrenComponents(integer);
				if (i == 1)
				{
					int ai[] = jtViewer.getChildrenComponents(integer);
					flag = jtViewer.getNumChildrenComponents(ai[0]) >= 1;
				} else
				if (i > 1)
					flag = true;
			}
		}
		if (viewablenode != null)
			viewablenode.hasMonoJT(flag);
		return flag;
	}

	/**
	 * Nodes that override their children always show the icon. Others follow the
	 * JT_File_Use_Monolithic_Icon preference, and get false without a session.
	 */
	private boolean showMonolithicJTIcon(Viewable viewable)
	{
		boolean flag = false;
		if ((viewable instanceof AbstractViewableNode))
			if (((AbstractViewableNode)viewable).overrideChildren())
				flag = true;
			else
			if (session != null)
				flag = session.getPreferenceService().getLogicalValue("JT_File_Use_Monolithic_Icon");
		return flag;
	}

	/**
	 * A proxy component goes under its tree parent's assembly node, else under its BOM line's
	 * parent, else under the top-level node. Returns null if the viewer refuses the load.
	 */
	protected String loadGraphicsToViewer(Viewable viewable, String as, double matrix[], String lod)
	{
		Object obj = null;

		if(topLevelNodeName == null && !(jtViewer.isTopLevelCreated))
		{
			if(!createTopAncesterJTNode()){
				topLevelNodeName = "TOPLEVEL_NODE";
				jtViewer.createAssemblyNode(topLevelNodeName);	
			}
		}

		String s0 = getAOPathNode(viewable,true);

		try
		{
			String parentPart = topLevelNodeName;
			if(viewable instanceof ProxyJTComponentNode)
			{
				ProxyJTComponentNode proxyJTComponentNode = (ProxyJTComponentNode) viewable;
				BOMLineNode bomLineNode = (BOMLineNode)(proxyJTComponentNode).getParent();
				if( bomLineNode == null )
				{
					bomLineNode = ((ProxyJTComponentNode)viewable).getBOMLineNode();
					if( bomLineNode != null )
					{
						bomLineNode = bomLineNode.getBOMParent();
					}
				}
				if( bomLineNode != null )
					parentPart = bomLineNode.getJTAssemblyNodeName();
			}

			if (!jtViewer.loadPartInStructure(parentPart,
					s0, as, matrix, lod))
				return null;
			map.put(s0, viewable);
			if( viewable instanceof ProxyJTComponentNode )
			{
				BOMLineNode bomlinenode = ((ProxyJTComponentNode)viewable).getBOMLineNode();
				map.put(s0, bomlinenode);
			}

		}
		catch (InvalidFileFormatException invalidfileformatexception)
		{
			map.remove(s0);
			MessageBox.post(registry.getString("PortalViewer.invalidFileFormatErrorMsg"), registry.getString("error.TITLE"), 1);
			return null;
		}
		catch (FileNotFoundException filenotfoundexception)
		{
			map.remove(s0);
			MessageBox.post(registry.getString("PortalViewer.fileNotFoundErrorMsg"), registry.getString("error.TITLE"), 1);
			return null;
		}
		catch (Exception exception)
		{
			logger.error(exception.getClass().getName(), exception);
			return null;
		}
		return s0;
	}

	/**
	 * With no DAK obid, or with the node already in all three maps, the existing part is only
	 * shown again. Otherwise the file path comes from the IDC line, and the method returns quietly
	 * if the path cannot be resolved.
	 */
	protected void loadPartFromUsgDakServer_refactor(Viewable viewable)
	{

		String s = null;
		TCComponentIDCLine tcComponentIDCLine = null;
		String s2 = null;
		String localFilePath = null;

		boolean flag1 = true;
		boolean flag2 = false;    	
		boolean flag3 = false;	

		String s1 = viewable.getDakObid();

		if ((s1 == null || s1.equals("") || (map.contains(viewable) &&
				map.containsAlg(viewable) && map.containsAssy(viewable))))
		{
			s = getPartOrAssyNodeName(viewable);
			if (s == null)
			{
				return;
			}
			else if( jtViewer.isVisible(s) == false)
			{
				jtViewer.setPartVisible(s, true);
			}
		}
		else
		{
			double ad[] = null;
			ad = viewable.getTransform();		
			// Assumes the component of such a viewable is an IDC line.
			tcComponentIDCLine = (TCComponentIDCLine)viewable.getComponent();
			try
			{
				s2 = PublishShapeDataHelper.getFilePathFromIDCLine(tcComponentIDCLine);
			}
			catch (TCException tcexception)
			{
				logger.error(tcexception.getClass().getName(), tcexception);
			}
			if (s2 == null)
			{
				return;
			}
			localFilePath = s2;
			// Cleared so loadPartToViewer receives no reference set.
			s2 = null;
			if ((viewable instanceof AbstractViewableNode))
			{
				AbstractViewableNode abstractviewablenode = (AbstractViewableNode)viewable;
				handleViewerUnits(abstractviewablenode);
				Viewable.Type type = viewable.getViewableType();
				loadType = 0;
				if (type == Viewable.Type.DATASET)
				{
					s = loadPartToViewer(abstractviewablenode, localFilePath, ad, s2, flag1);
				} 
				else if (type == Viewable.Type.ROUTE)
				{
					s = getAOPathNode(viewable, true);
					map.put(s, viewable);
					flag3 = true;
					displayRoute(s, localFilePath);
				}
			} 

		}   
		if (s != null)
		{
			viewable.setVisible(true);
			viewable.setLoaded(true);

			if (flag3 && !flag2)
			{
				if( jtViewer.isVisible(s) == false )
					jtViewer.setPartVisible(s, true);
				int i = 0;
			}
			if (selectionModel != null )
			{
				ViewerSelectionModel aviewerselectionmodel[] = selectionModel;
				int j = aviewerselectionmodel.length;
				for (int k = 0; k < j; k++)
				{
					ViewerSelectionModel viewerselectionmodel = aviewerselectionmodel[k];
					if (viewerselectionmodel != null && viewerselectionmodel.isSelected(viewable))
					{
						selectPart(s, true);
					}
				}
			}
		}
	}

	/**
	 * The list is created on first use and holds no duplicates.
	 */
	public void addMovedNode(Viewable viewable)
	{
		if(movedNodes == null)
			movedNodes = new ArrayList<Viewable>();
		if(!movedNodes.contains(viewable))
		{
			movedNodes.add(viewable);
		}
	}

	/**
	 * Only nodes still loaded are unloaded, but the whole list is cleared.
	 */
	public void unloadMovedNodes()
	{
		if(movedNodes == null || movedNodes.size() < 1)
			return ;
		for(Iterator<Viewable> iterator = movedNodes.iterator(); iterator.hasNext(); )
		{
			Viewable viewable = iterator.next();
			if(viewable instanceof AbstractViewableNode)
			{
				AbstractViewableNode viewablenode = (AbstractViewableNode) viewable;
				if( viewablenode.getLoaded() )
					unloadPart(viewablenode);
			}
		}

		movedNodes.clear();
	}
   
   public void reselectedSelectedNodes() {
       if (selectedNodes == null || selectedNodes.size() < 1) {
           return;
       }
       // Selection is replayed on the event thread. endGroup runs in finally, so a failing add
       // still closes the group.
       Utilities.invokeLater(new Runnable() {
           public void run() {
               for (ViewerSelectionModel selectionModel : BOMLineViewer.this.selectionModel) {
                   try {
                       if (selectionModel != null) {
                           selectionModel.startGroup();
                           deselectInvisible();
                           for (BOMLineNode selectedNode : selectedNodes) {
                               selectionModel.add(selectedNode);
                               String name= getPartOrAssyNodeName(selectedNode);
                               if (name!= null) {
                            	   jtViewer.setSelectedPart(name, true);
                               }
                            }
                      }
                   } finally {
                       if (selectionModel != null) {
                           selectionModel.endGroup();
                       }
                   }
               }
           }
       });
   }

   /**
    * This defaults to true. It is false only when the service exists and the preference is
    * explicitly false.
    */
   public boolean isTCPreferenceAllArrangement() {
       boolean flag = true;
       if (pService != null) {
           if(pService.isFalse(1, "TCVIS_reposition_all_arrangements")){
                flag = false;
           }
       }
       return flag;
   }
   
   private void setMarkupPanelProvider(IMarkupPanelProvider provider)
   {
       markupPanelProvider = provider;
   }
   
   /**
    * The provider is resolved lazily and then cached. The application is used when it implements
    * the interface, otherwise the default provider.
    */
   private IMarkupPanelProvider getMarkupPanelProvider()
   {
       // If not set, use application as provider, else use default one.
       if (markupPanelProvider == null)
       {
           if (application instanceof IMarkupPanelProvider)
           {
            setMarkupPanelProvider( (IMarkupPanelProvider) application); 
           }
           else
           {
               setMarkupPanelProvider( new MarkupPanelProvider());
           }
       }
       return markupPanelProvider;
   }
   
   
   /**
    * 
    * This method has to be called to set the document name , which is used in the print dialog 
    * by default.
    * @param docName
    */
   public void setPrintingDocumentName(String docName)
   {
     if(jtViewer!=null)
     {
     ViewerBase vb=jtViewer.getViewer3DBean().getViewerBase();
     if( vb != null){
         vb.SetPrintingDocumentName(docName);
     	}
     }
   }
   
   
   /**
    * The PMI file is attached to the part's own node if the part is one, else to parentNode. The
    * parent JT assembly node is built first when missing. Attachment happens only for nodes with
    * an assembly-level JT that do not override children. Each node is added to the side-car lists
    * once. File-format and missing-file errors are shown to the user. Any other exception is only
    * logged.
    */
   private void processPMIDataForLoading(String pmiFileName, Viewable part, AbstractViewableNode parentNode )
   {
       double transArray[] = null;
       AbstractViewableNode node = null;

       transArray = part.getTransform();
       if(part instanceof AbstractViewableNode)
       {
           node = (AbstractViewableNode)part;
       }
       else
       {
           node = parentNode;
       }
      
       try
       {
           loadType = 0;
           
           if(node != null)
           {
               if(! node.getJTAssyConstructed())
               {
                   createAndSetParentJTNode(node);
               }
               
               if(node.hasAssyLevelJT && node.getJTAssyConstructed() && !node.overrideChildren())
               {
            	   String pmiUFileName = getUniqueAssyGeomName(part, "^", true);
            	   if (Use_NGID_API) {
            		   if(!loadPartInStructureWithNGID(node, node.getJTAssemblyNodeName(), pmiUFileName, pmiFileName, transArray, true, null, true, true, true))
            			   return;
            	   } else {
            		   jtViewer.addSupplimentalRep(node.getJTAssemblyNodeName(), pmiUFileName, pmiFileName, transArray, null);
            	   	
            		   if (!jtViewer.isSideCarJT(pmiUFileName)) {
            			   setNGIDNodeName(part, pmiUFileName, false, true); 
            		   }
            	   }
            	   	
                    pmiPLMap.put(part, pmiUFileName);
                    if(!allSideCars.contains(node))
                    {
                        allSideCars.add(node);
                        sideCarMap.put(node, node.getJTAssemblyNodeName());
                    }
               
               }
           }
       }
       catch (InvalidFileFormatException i)
       {
           MessageBox.post(registry.getString("PortalViewer.invalidFileFormatErrorMsg"),registry.getString("error.TITLE"), 1);
           return;
       }
       catch (FileNotFoundException f)
       {
           MessageBox.post(registry.getString("PortalViewer.fileNotFoundErrorMsg"), registry.getString("error.TITLE"), 1);
           return;
       }
       
       catch (Exception e)
       {
           logger.error(e.getClass().getName(), e);
       }
       
   }
   
   public void setDuplicaScope(BOMLineNode node) {
       scopeNode = node;
   }
   
   private void removeViewableFromMaps(Viewable viewable) {
	   // Entries are removed only when duplicate checking and map retention are both on.
	   // consumedType chooses which APN map held the node.
	   if (checkForDuplica && keepDuplicaMap) {
		   if (viewable instanceof BOMLineNode) {
			   BOMLineNode node = (BOMLineNode) viewable;
			   boolean isConsumed = node.consumedType;
			   String uid = node.getAPNUIDString();
			   if (isConsumed) {
				   if (apn2NodeMap_Link.containsKey(uid))
					   apn2NodeMap_Link.remove(uid);
			   	} else {
			   		if (apn2NodeMap_Unlink.containsKey(uid))
			   			apn2NodeMap_Unlink.remove(uid);
			   	}
			   if (apn2DuplicaNodes.containsKey(uid)) {
				   List<BOMLineNode> lines = apn2DuplicaNodes.get(uid);
				   if (lines.contains(node))
					   lines.remove(node);
			   	}
			   
		   }
	   }
   }
   
   public HashMap<String, ArrayList<String>> getSelectedPMIMap() {
       return selectedPMIMap;
   }
   
   public void setSelectedPMIMap(HashMap<String, ArrayList<String>> selectedPMIMap) {
       this.selectedPMIMap = selectedPMIMap;
   }
   
   /**
    * Link entries win over unlink entries for the same APN UID. When only consumed parts are shown
    * and the node has an occurrence type, the unlinked entry is dropped. The method then returns
    * null so the caller treats the node as new. The old unlinked node is paired with this node in
    * unLink2LinkMap only when a scope is set and the node is outside it, the scope is a leaf, or
    * the node is the consumed scope itself. Empty or null keys never match.
    */
   public BOMLineNode getDuplicateViewableNode( BOMLineNode node ) {
       BOMLineNode returnNode = null;
       String key = node.getAPNUIDString();
       // Nodes without an APN UID never have a duplicate.
       if (key == null || key.isEmpty()) return returnNode;
       
       if(apn2NodeMap_Link.containsKey(key)){
          returnNode = apn2NodeMap_Link.get(key);
       } else if (apn2NodeMap_Unlink.containsKey(key)) {
    	   if (showConsumedPartOnly && node.hasOccType()) {
    		   BOMLineNode temp = apn2NodeMap_Unlink.get(key);
    		   if ( (node != scopeNode && scopeNode != null) || 
    				   (scopeNode != null && scopeNode.isLeaf()) ||
    				   (node == scopeNode && node != null && scopeNode.consumedType) ) {
    			   unLink2LinkMap.put(temp, node);
    		   }
    		   apn2NodeMap_Unlink.remove(key);
    		   returnNode = null;
    	   } else
    		   returnNode=apn2NodeMap_Unlink.get(key);
       }
      
       return returnNode;
   }
   
   private void addToAPN2DuplicaNodesMap( String key, BOMLineNode node ) {
	   List<BOMLineNode> lines = apn2DuplicaNodes.get(key);
	   if (lines == null) {
		   lines = new ArrayList<>();
		   lines.add(node);
		   apn2DuplicaNodes.put(key, lines);
	   } else {
		   if (!lines.contains(node)) {
			   lines.add(node);
			   apn2DuplicaNodes.put(key, lines);
		   }
	   }
   }
   
   /**
    * Consumed nodes go to the link map and always join the duplicate list. Unconsumed nodes go to
    * the unlink map. When only consumed parts are shown, leaf or MfgBvr part nodes other than the
    * scope are deferred to duplicaNodes instead. Loading them waits for loadAllDuplicaNodes, after
    * all linked counterparts are known.
    */
   public void addToAPN2NodeMaps( BOMLineNode node ) {
       boolean isConsumed = node.hasOccType();
       String key = node.getAPNUIDString();
       if (key == null || key.isEmpty()) return;
       if(isConsumed){
    	  apn2NodeMap_Link.put(key, node);
    	  addToAPN2DuplicaNodesMap(key, node);
       } else {
          apn2NodeMap_Unlink.put(key, node);
          if (showConsumedPartOnly) {
        	  if (scopeNode != null && node != scopeNode) {
        		  if (node.isLeaf() || isMfgBvrPartNode(node))
        			  duplicaNodes.add(node);
        	  }
          } else
        	  addToAPN2DuplicaNodesMap(key, node);
      }
       
    }
   
   public boolean isDuplicaNode(BOMLineNode node) {
	   return (duplicaNodes.contains(node));
   }
   
   /**
    * Only deferred nodes without a linked counterpart are loaded. A leaf is loaded as a part, and
    * an MfgBvr part is toggled through its state icon. The list is cleared afterwards, so each
    * batch is processed once.
    */
   public void loadAllDuplicaNodes() {
       for (BOMLineNode node : duplicaNodes ) {
           //the node will be either link or unlink type
    	   BOMLineNode linkNode = unLink2LinkMap.get(node);
    	   if (linkNode == null) {
    		   if(node.isLeaf()) {
    			   loadPart(node);
    			   addToAPN2DuplicaNodesMap(node.getAPNUIDString(), node);
    		   } else if (isMfgBvrPartNode(node)) {
    			   node.stateIconClicked();
    			   addToAPN2DuplicaNodesMap(node.getAPNUIDString(), node);
    		   }
    	   }
       }
       if (showConsumedPartOnly) {
    	   turnOffUnlinkParts();
       }
       duplicaNodes.clear();
   }
   
   /**
    * An unlinked node is hidden only while its linked counterpart is visible. Leaves are hidden
    * directly. MfgBvr parts are hidden with their whole subtree, and only if currently visible.
    */
   private void turnOffUnlinkParts() {
	   Set<BOMLineNode> sets = unLink2LinkMap.keySet();
	   for (BOMLineNode node : sets) {
		   BOMLineNode linkNode = unLink2LinkMap.get(node);
		   if (linkNode != null && isPartOrAssyVisible(linkNode)) {
			   if (node.isLeaf()) {
				   setVisible(node, false);
			   } else if (isMfgBvrPartNode(node)) {
				   if (isPartOrAssyVisible(node)) {
					   setPartOrAssyVisible(node, false);
				   }
			   }
		   }
	   }
   }
   
   
   private boolean isMfgBvrPartNode(BOMLineNode node) {
	   if (((Object) node.getBOMLine()) instanceof TCComponentMfgBvrPart) 
		   return true;
	   return false;
   }
   
   private void cleanSelectionMap() {
	   if (apn2DuplicaNodes != null) 
		   apn2DuplicaNodes.clear();
   }
   
   public void cleanAllDuplicaMaps() {
	   if (apn2NodeMap_Link != null)
		   apn2NodeMap_Link.clear();
	   if (apn2NodeMap_Unlink != null)
		   apn2NodeMap_Unlink.clear();	   
	   if (unLink2LinkMap != null)
		   unLink2LinkMap.clear();
   }
   
   /**
    * This returns the input names plus the names of visible duplicates. Those duplicates are also
    * selected in the viewer as a side effect. LinkedHashSet keeps input order and drops repeats.
    * Null input or an empty duplicate map returns the array unchanged.
    */
   private String[] getDuplicateParts(String[] selectedNames) {
	   if (selectedNames == null || apn2DuplicaNodes.isEmpty() )
		   return selectedNames;
	   Set<String> duplicateNameSet = new LinkedHashSet<String>();
	   for(String pname: selectedNames)
       {
		   duplicateNameSet.add(pname);
           Viewable viewable = getRelatedViewable(pname);
           if (viewable instanceof BOMLineNode) {
        	   BOMLineNode selectedNode = (BOMLineNode) viewable ;
        	   List<BOMLineNode> extNodes = getExtendedDuplicateNodes(selectedNode);
        	   // A size of 1 means the list holds only the selected node, so there is nothing
        	   // extra to select.
        	   if (extNodes != null && extNodes.size() > 1) {
        		   for(BOMLineNode node : extNodes) {
        			   String namei = getPartOrAssyNodeName(node);
        			   if (node != selectedNode && jtViewer != null  && jtViewer.isVisible(namei)) {
        				   jtViewer.setSelectedPart(namei, true);
        				   duplicateNameSet.add(namei);        				   
        			   }
        		   }
        	   }
           }
       }
	   
       return duplicateNameSet.toArray(new String[duplicateNameSet.size()]);
   }
   
   /**
    * A node with its own APN UID returns that key's duplicate list, which includes the node
    * itself. Otherwise the nearest ancestor with a UID is found. The node's position among that
    * ancestor's loaded children is reused in every duplicate of the ancestor. Example: the node is
    * at index 2 under ancestor P, and the key maps to [P, Q]. The result is [child 2 of P, child 2
    * of Q]. The return is null when no ancestor has a UID.
    */
   private List<BOMLineNode> getExtendedDuplicateNodes(BOMLineNode selectedNode) {
	   List<BOMLineNode> extDuplicaNodes = new ArrayList<>();
	   String key = selectedNode.getAPNUIDString();
       if (key == null || key.isEmpty()) {
    	   BOMLineNode parentNode = selectedNode.getBOMParent();
    	   boolean foundParent = false;
    	   while (parentNode != null && !foundParent) {
    		   key = parentNode.getAPNUIDString();
    	       if (key == null || key.isEmpty()) {
    	    	   parentNode = parentNode.getBOMParent();    	    	   
    	       } else {
    	    	   foundParent = true;
    	       }
    	   }
    	   if (foundParent &&  parentNode != null) {
    	    	 List<Viewable> siblingList =  getAllLoadedChildren(parentNode);
    	    	 int index = siblingList.indexOf(selectedNode);
    	    	 List<BOMLineNode> duplicaNodes = apn2DuplicaNodes.get(key);
    	    	 for(BOMLineNode node : duplicaNodes) {
    	    		 List<Viewable> children = getAllLoadedChildren(node) ;
    	    		 BOMLineNode child = (BOMLineNode) children.get(index);
    	    		 if (child !=null && !extDuplicaNodes.contains(child) )
    	    			 extDuplicaNodes.add(child);
    	    	 }
    	    	 
    	    	return extDuplicaNodes;
    	     }
       } else {
    	   return apn2DuplicaNodes.get(key);
       }
	   return null;
   }
   
   /**
    * A viewable with no viewer node name counts as not visible.
    */
   private boolean isPartOrAssyVisible(Viewable viewable) {
	   String partOrAssyName = getPartOrAssyNodeName(viewable);
	   if (partOrAssyName == null)
		   return false;   
       return jtViewer.isVisible(partOrAssyName);
   }
   
   /**
    * Visibility is applied to every child name the viewer reports under this node. The matching
    * node's flag is kept in step. endGroup runs in finally.
    */
   private void setPartOrAssyVisible(Viewable viewable, boolean visible) {
	   String name = getPartOrAssyNodeName(viewable);
	   if (jtViewer != null && map != null && name != null)	{
		   try {			   
			   jtViewer.startGroup();		
			   ArrayList<String> ar = new ArrayList<>();
			   jtViewer.getAllChildrenNames(name, ar);
			   for(String childname : ar) {
				   jtViewer.setPartVisible(childname, visible);
                   Viewable thisViewable = getRelatedViewable(childname);
                   if(thisViewable instanceof AbstractViewableNode)
                   {
                       ((AbstractViewableNode)thisViewable).setVisible(visible);
                   }			      
			   }
		   }  finally {
			   jtViewer.endGroup();
		   }
             
	   }
   }
   

   /**
    * This returns false before the loaded-part map exists.
    */
   public boolean isPartOrAssyLoaded(Viewable viewable)
   {
       if (map != null) {
       boolean bRet = map.contains(viewable) || map.containsAssy(viewable);
       return bRet;
       }
       return false;
   }
   
   public boolean getSelectionFromViewerFlag()
   {
      
       return m_bSelectionFromViewer;
   }
   
   public void parentActivated() {
	   if (getJtViewer()!= null) 
		   getJtViewer().setViewInFocus();
   }
   
   public void parentDeactivated() {
	   if (getJtViewer() != null)
		   getJtViewer().deActivateViewInFocus();
   }
   
   /**
    * The check runs only when the selection came from the viewer and some part is loaded.
    */
   private void checkForpartialSelectedMasterLines()
   {
       if (getSelectionFromViewerFlag())
       {
           if (isAnyPartLoaded() )
           {
               checkForPartialSelWithPackedMaster();
           }
           
       }
   }

   /**
    * This returns packed lines that are selected while at least one of their packed siblings is
    * not.
    */
   private List<BOMLineNode> getPartialSelWithPackedMasters(List<BOMLineNode> selectedLines)
   {
       List<BOMLineNode> ret = new ArrayList<BOMLineNode>();
       for (BOMLineNode bomLine : selectedLines)
       {
           if (bomLine.isPacked())
           {
               Iterator itr = bomLine.getPackedSiblings();
               List<TreeTableNode> nodes = new ArrayList<TreeTableNode>();
               while(itr.hasNext())
                   nodes.add((TreeTableNode)itr.next());
               
               if (!selectedLines.containsAll(nodes))
                   ret.add(bomLine);
           }
       }
       return ret;
   }
   /**
    * Packed lines are kept as they are. Other lines contribute the master they are packed with, if
    * that master is a BOMLineNode. Each master appears once.
    */
   private List<BOMLineNode> getPackedMasterNodes(List<BOMLineNode> selectedLines)
   {
       List<BOMLineNode> ret = new ArrayList<BOMLineNode>();
       for (BOMLineNode bomLine : selectedLines)
       {
           if (bomLine.isPacked())
           {
               if (!ret.contains(bomLine))
                   ret.add(bomLine);
           }
           else
           {
               AbstractViewableNode master = bomLine.getPackedWith();
               if (master instanceof BOMLineNode && !ret.contains(master))
                   ret.add((BOMLineNode)master);
           }
       }
       return ret;
   }
   /**
    * In unpack-all mode, every packed master touched by the selection is unpacked without asking.
    * Otherwise only packed lines whose packed siblings are not all selected qualify, and the user
    * must confirm. Only a dialog answer of 2 proceeds. Returns whether an unpack was queued.
    */
   private boolean checkForPartialSelWithPackedMaster()
   {
       boolean exec = false;
       List<BOMLineNode> selectedLines = getSelectedBOMLineNodesFromViewer();     
       List<BOMLineNode> packedMasterNodes = null;
       if (m_bUnpackAllFromViewer)
           packedMasterNodes = getPackedMasterNodes(selectedLines);
       else
           packedMasterNodes = getPartialSelWithPackedMasters(selectedLines);
       if (!packedMasterNodes.isEmpty())
       {
           if (!m_bUnpackAllFromViewer)
           {
               Frame desktop = AIFUtility.getActiveDesktop().getFrame();
               int request = ConfirmationDialog.post( desktop, registry.getString("BOMLineViewer.ConfirmUnpackOperation"), registry.getString("BOMLineViewer.UnpackMessages") , false, "BOMTreeTable");

               int unpackAnswer = 2;
               if(request == unpackAnswer)
                   exec =true;
               else
                   exec =false;
           }
           else
           {
               exec = true;
           }
       }

       if (exec)
       {
           List<TCComponentBOMLine> packedMasterLines = new ArrayList<TCComponentBOMLine>();

           for (BOMLineNode node : packedMasterNodes)
           {
               packedMasterLines.add(node.getBOMLine());
           }
           TCComponentBOMLine[] innerLinesArray = packedMasterLines.toArray(new TCComponentBOMLine[packedMasterLines.size()]);

           UnpackOperation pOp = new UnpackOperation( innerLinesArray );
           // Viewer selection names are captured before the operation is queued. Selection can
           // then be restored once unpacking has rebuilt the lines.
           final String[] selNames = jtViewer.getSelectdObjectNames();
           pOp.addOperationListener(new InterfaceAIFOperationListener() {
        		public void startOperation(String s) {
        		}
                public void endOperation()
                {
                    // Need to call synchronizeSelction() in the event thread
                    Utilities.invokeLater(new Runnable()
                    {
                        public void run()
                        {
                            synchronizeSelection(selNames);
                        }
                    });
                }
            });
           m_unpackingSelectedLines = true;
           // exec is true only when packedMasterNodes is non-empty, so element 0 exists.
           innerLinesArray[0].getSession().queueOperation(pOp);
       }
       return exec;
   }
   
   private List<BOMLineNode> getSelectedBOMLineNodesFromViewer()
   {
       List<BOMLineNode> selectedNodes = new ArrayList<BOMLineNode>();

       Viewable[] viewables = getSelected();
       for (Viewable viewable : viewables)
       {
           if (viewable instanceof BOMLineNode)
           {
               BOMLineNode node = (BOMLineNode) viewable;
               selectedNodes.add(node);
           }
       }
       
       return selectedNodes;
   }
   /**
    * ar1 collects the requested names without repeats, and ar3 is the seen set. ar2 holds current
    * selections that are not requested. Names already selected are removed from ar1, so only
    * changes are sent. Example: requested {A, B, B}, current {B, C}: C is deselected, then A is
    * selected.
    */
   private void resetViewerSelection(String[] names)
   {
       ArrayList ar1 = new ArrayList();
       ArrayList ar2 = new ArrayList();
       ArrayList ar3 = new ArrayList();
       
       String[] currentViewerNames = jtViewer.getSelectdObjectNames();

       for (String name: names)
       {
           if (!ar3.contains(name))
           {
               ar1.add(name);
               ar3.add(name);
           }
       }
       
       for (String currentlySelectedName: currentViewerNames)
       {
          if (ar3.contains(currentlySelectedName))
          {
              ar1.remove(currentlySelectedName);
          }
          else
          {
              ar2.add(currentlySelectedName);
          }
       }

       try
       {
           // Batching the selection changes gives a single viewer update. endBatchLoad in finally
           // keeps the viewer from staying in batch mode if a call throws.
           jtViewer.startBatchLoad();
           if(ar2.size() > 0)
           {
               for(int i = 0; i < ar2.size(); i++)
               {
                   jtViewer.setSelectedPart((String)ar2.get(i), false);
               }
           }
           if(ar1.size() > 0)
           {
               for(int i = 0; i < ar1.size(); i++)
               {
                   jtViewer.setSelectedPart((String)ar1.get(i), true);
               }
           }
       }
       finally
       {
           jtViewer.endBatchLoad();
       }
   }
   
   /**
    * Get the nearest ancestor that is consumed (into the current BOMLine) as an End Item.
    * @param viewable
    * @return the nearest consumed end item ancestor
    */
   public AbstractViewableNode getEndItemAncestor(AbstractViewableNode viewable)
   {
       // The search starts at the parent, not the node itself. It stops at the first ancestor in
       // any end-item state other than NotAnEndItem, and yields null if none is found.
       AbstractViewableNode result = viewable.getNodeParent();

       while (result != null && BOMEndItemStateUtil.getEndItemState(result.getBOMLine()) == BOMEndItemStateUtil.BOMEndItemStateEnum.NotAnEndItem)
           result = result.getNodeParent();

       return result;
   }

   /**
    * Get first ancestor atomic endItem
    * @param viewable
    * @return nearest parent atomic endItem
    */
   public AbstractViewableNode getAtomicEndItemAncestor(Viewable viewable )
   {
       // Only lite nodes are searched. Unlike getEndItemAncestor, the ancestor's state must be
       // exactly EndItem. Other viewables return null.
       if (viewable instanceof BOMLineLiteNode)
       {
           AbstractViewableNode result = ((AbstractViewableNode)viewable).getNodeParent( );

           while (result != null && 
                   BOMEndItemStateUtil.getEndItemState(result.getBOMLine()) != BOMEndItemStateUtil.BOMEndItemStateEnum.EndItem)
               result = result.getNodeParent();

           return result;
       }
       return null;
   }

	/**
	 * Sets the jtViewer with the given state based on node's BOMLine.  This state is one of the enums in {@link BOMEndItemStateUtil.BOMEndItemStateEnum}
	 * @param node The node that is displayed and whose BOMLine end item state is being attempted to be set.
	 */
	public void updateViewerEndItemState( BOMLineNode node )
	{
		// A null node, a node with no part in the map, or a BOM line with no end item state leaves
		// the viewer unchanged.
		if ( node != null )
		{
			String assy = (String) map.getAssy( node );
			if ( assy == null )
				return;
			// Both flags are read before any setter runs, because the cases below compare the old
			// viewer state with the BOM line state.
			boolean isEndItem = jtViewer.isEndItem( assy );
			boolean isEndItemExpansionSuppressed = jtViewer.isEndItemExpansionSuppressed( assy );
			
			BOMEndItemStateUtil.BOMEndItemStateEnum bomLineState = BOMEndItemStateUtil.getEndItemState( node.getBOMLine() );
			if ( bomLineState == null )
				return;
			
			switch ( bomLineState )
			{
			case NotAnEndItem:
				if ( isEndItem )
				{
					jtViewer.setEndItem( assy, false );
					jtViewer.setEndItemSuppressExpansion( assy, false );
					//the children were suppressed before, so reload them here manually
					if ( isEndItemExpansionSuppressed && node.areChildrenLoaded() )
					{
						// The checked state is read before the children are rebuilt and applied
						// again afterwards through the state icon.
						boolean checked = node.getChecked();
						node.removeAllChildren();
						node.setChildrenForReload();
						node.loadChildren();
						if ( checked )
							node.stateIconClicked();
					}
				}
				break;
			case EndItem:
				// Equivalent to "not already an end item with suppressed expansion"; it also
				// converts an end item whose expansion is still shown.
				if ( !isEndItem || ( isEndItem && !isEndItemExpansionSuppressed ) ) //also covers an end item whose expansion is not suppressed yet
				{
					jtViewer.setEndItem( assy, true );
					jtViewer.setEndItemSuppressExpansion( assy, true );
				}
				break;
			case EndItemOverriden:
				// Equivalent to "not already an end item with expansion shown"; it also releases
				// an end item whose expansion is still suppressed.
				if ( !isEndItem || ( isEndItem && isEndItemExpansionSuppressed ) ) //also covers an end item whose expansion is still suppressed
				{
					jtViewer.setEndItem( assy, true ); //set it to be an end item
					jtViewer.setEndItemSuppressExpansion( assy, false ); //set it to not suppress the expansion
				}
				break;
			}
		}
	}
	
	public void markSuppressedEndItems() 
	{
		// The list is cleared whether or not any node was marked; only BOM line nodes still in the
		// EndItem state with a mapped part are changed.
		if ( suppressedEndItemNodes.size() > 0 )
		{
			for ( AbstractViewableNode node : suppressedEndItemNodes )
			{
				if ( node instanceof BOMLineNode && BOMEndItemStateUtil.getEndItemState( ((BOMLineNode)node).getBOMLine() ) == BOMEndItemStateUtil.BOMEndItemStateEnum.EndItem )
				{
					String assy = (String) map.getAssy( node );
					if ( assy != null )
					{
						jtViewer.setEndItem( assy, true );
						jtViewer.setEndItemSuppressExpansion( assy, true );
					}
				}
			}
		}
		suppressedEndItemNodes.clear();
	}
	
	/**
	 * Tells whether the part of the given viewable is a side car JT.
	 * @param vblParentNode The Viewable 
	 * @return true if the viewer reports a side car JT for the part.
	 */
	public boolean hasSideCarJT( Viewable vblParentNode ){
		// With no part name the answer is false and the viewer is not asked.
		String partName = this.getPartNameOnly( vblParentNode );
		if ( partName != null )
			return jtViewer.isSideCarJT( partName );
		else
			return false;			
	}
	
	private void checkToResetDrawInterval()
	{
		// The long draw interval is set at most once per viewer; m_resetInterval latches after the
		// first switch.
		if ( !m_resetInterval && currentId > 6000 )
		{
			getJtViewer().setToLongDrawInterval();
			m_resetInterval = true;
		}
	}
	
	public boolean isAnyPartLoaded()
	{
		// False when there is no map yet.
		if ( map != null && map.sizeOfLoadedParts() > 0 )
			return true;
		return false;
	}
	
	protected boolean shouldViewableBeLoadedAsProxyJTNode( Viewable node )
	{
		boolean isProxy = false;
		// Anything that is not an AbstractViewableNode is never loaded as a proxy JT node.
		if ( node instanceof AbstractViewableNode )
			isProxy = ((AbstractViewableNode)node).viewableAsProxyJTNode();
		return isProxy;
	}
	
	public void unloadPartFromMapOnly( Viewable viewableNode )
	{
		// Only the map entry is dropped; the viewer itself is not called here.
		if ( map != null && map.contains( viewableNode ) )
			map.remove( viewableNode );			
	}

	public boolean isUnpackingSelectedLines()
	{
		return m_unpackingSelectedLines;
	}

	public void setIDIC( Viewable node, String idic )
	{
		String name = (String) map.get( node );
		jtViewer.setIDIC( name, idic );
	}    

	@Override
	public void restoreDefaultMaterial( Viewable node )
	{
		String assy = getPartNameOnly( node );
		if ( assy != null )
			jtViewer.restoreDefaultMaterial( assy );
	}
	
	private class BOMLVEHandler implements
			InterfaceAIFComponentEventListener
	{
		public void processComponentEvents( AIFComponentEvent aaifcomponentevent[] )
		{
			TCComponentBOMWindow bomWindow = null;
			try
			{
				// If the window lookup fails, bomWindow stays null and only events whose component
				// is also null pass the check below.
				bomWindow = absVbTreeTable.getBOMWindow();
			}
			catch ( TCException tce )
			{
				logger.error(tce.getClass().getName(),tce);
			}
			for ( AIFComponentEvent aifComponentEvent : aaifcomponentevent )
			{
				if ( aifComponentEvent instanceof BOMEvent.BOMAbsOccCtxtChanged &&
						aifComponentEvent.getComponent() == bomWindow )
				{
					// The gray-out handling is on unless the registry flag is set to false.
					if ( jtViewer != null &&
							registry.getBoolean( "enableAbsoccPortalViewerOutofScopeGrayoutMode.FLAG", true ) )
						processBomContextChangedForAbsocc( (BOMEvent.BOMAbsOccCtxtChanged)aifComponentEvent );//Processing the absocc event in viewer
				}
			}
		}
		
		private void processBomContextChangedForAbsocc( BOMEvent.BOMAbsOccCtxtChanged absoccContextChangeEvent )
		{
			Viewable[] viewableList = getLoadedParts();
			if ( viewableList == null || viewableList.length <= 0 )
				return;

			for ( Viewable modelView : viewableList )
			{
				if ( modelView instanceof BOMLineNode )
				{
					BOMLineNode modelNode = (BOMLineNode)modelView;
					String assy = getPartNameOnly( modelView );
					if ( assy == null )
						assy = "";
					if ( modelNode.isNodeAbsoccDisabled() )
						jtViewer.setGrayOut( assy, true );
					else if ( jtViewer.isGrayedOut( assy ) )
						jtViewer.setGrayOut( assy, false );
				}
			}
			jtViewer.refresh();
		}
	}


	private class DrawChildrenOperation extends AbstractAIFOperation
	{
		public DrawChildrenOperation()
		{
			super( registry.getString( "drawingChildren" ) );
		}
		
		// returns true when the operation was aborted
		private boolean showNode( AbstractViewableNode node )
		{
            // Abort is checked after each line is made visible, so at least one line is shown
            // before an abort takes effect.
            for (Iterator<TreeTableNode> iterator1 = node.jtLines(); iterator1.hasNext();)
            {
                AbstractViewableNode abstractviewablenode1 = (AbstractViewableNode)iterator1.next();
                setVisible(abstractviewablenode1, true);
                if(isAbortRequested())
                    return true;
            }
            
            return false;
		}

		@Override
		public void executeOperation()
		{
			for ( int i = 0; i < selectionModel.length; i++ )
			{
				if ( selectionModel[i] != null )
				{
					Iterator<?> iterator = selectionModel[i].iterator();
					try
					{
						// endGroup runs in the finally block, so each started group is closed even
						// when the loop quits early or throws.
						startGroup( i );
						boolean quit = false;
						// Setting quit ends only the current selection group; the outer loop still
						// moves on to the next group index.
						while ( iterator.hasNext() && !quit)
						{
							Viewable vbl = (Viewable) iterator.next();
							if ( vbl instanceof AbstractViewableNode )
							{
								AbstractViewableNode node = (AbstractViewableNode) vbl;
								node.loadChildren();
                                Iterator<TreeTableNode> iterator1 = node.childIterator();
                                if (iterator1.hasNext())
                                {
                                    // A node with children is hidden only if it was loaded, and
                                    // its children are shown in its place; a childless node is
                                    // left alone.
                                    if (node.loaded)
                                        setVisible(node, false);
                                    node.setOverrideType(false);
	                                while(iterator1.hasNext())
	                                {
	                                    AbstractViewableNode abstractviewablenode2 = (AbstractViewableNode)iterator1.next();
                                        if (abstractviewablenode2.isBDSolid){
                                        	//Solid node is a child of a solid node, so show its breakdown
                                        	AbstractViewableNode solidnode = abstractviewablenode2;
											SubSolidTree subsolidtree = ssTMap.get( solidnode );
                                            // A breakdown child with no sub-solid tree stops the
                                            // rest of this group, just as an abort does.
                                            if ( subsolidtree == null )
                                            {
                                            	quit = true;
                                            	break;
                                            }
											// The tree table's viewer is cast to BOMLineViewer, so
											// this operation expects that viewer type.
											BOMLineViewer jtviewer = (BOMLineViewer) absVbTreeTable.getViewer();
                                            solidnode.setBreakdownNodeVisible(jtviewer, true, subsolidtree);
                                            continue;
                                        } else {
                                            if ( showNode( abstractviewablenode2 ) )
                                            {
                                            	quit = true;
                                            	break;
                                            }
                                            // Packed siblings of a child are shown as well, with
                                            // the same abort check.
                                            for ( Iterator<? extends AbstractViewableNode> iterator2 = abstractviewablenode2.getPackedSiblings(); iterator2.hasNext(); )
											{
												AbstractViewableNode packedSibling = (AbstractViewableNode) iterator2.next();
												if ( showNode( packedSibling ) )
												{
													quit = true;
													break;
												}
											}
                                            if ( quit )
                                            	break;
                                        } 
	                                }

                                }
							}
						}

					}
					finally
					{
						endGroup( i );
					}
				}
			}
		}
	}

	private class IC_BOMLineVisViewerCreatedListener implements VisViewerCreatedListener
	{
			
		private List<JTViewer> m_listOfJTViewers = new ArrayList<JTViewer>();

		public void addJTViewer(JTViewer jTViewer)
		{
			// The list is guarded by its own lock in add, remove and continueToProcess; adding a
			// viewer already present is ignored.
			synchronized( m_listOfJTViewers )
			{
				if ( !m_listOfJTViewers.contains(jTViewer) )
				{
					m_listOfJTViewers.add( jTViewer );
				}
			}
		}
		
		public void removeVisContentPart( JTViewer jTViewer )
		{
			synchronized( m_listOfJTViewers)
			{
				if ( m_listOfJTViewers.contains (jTViewer) )
				{
					m_listOfJTViewers.remove( jTViewer );
				}
			}
		}
		
		private final Vector <String> TOOLBAR_LIST  = new Vector<String>(){
			{	add( ToolbarBase.ID_3D_Part_Manipulation );
					add( ToolbarBase.ID_TCPrinting );
					add( ToolbarBase.ID_3D_GDT_Markup );
					add( ToolbarBase.ID_3D_Manipulators );
					add( ToolbarBase.ID_3D_CAE_Viewing );
					add( ToolbarBase.ID_3D_Clearance );
					add( ToolbarBase.ID_3D_Movie_Capture );
					add( ToolbarBase.ID_Printing );
					add( ToolbarBase.ID_3D_Selection_Filter );
					add( ToolbarBase.ID_3D_Thrustline_Editor );
					add( ToolbarBase.ID_3D_Viewer_Extended );
					add( ToolbarBase.ID_3D_Navigation );
					add( ToolbarBase.ID_3D_Visibility );
					add( ToolbarBase.ID_3D_Section );
					add( ToolbarBase.ID_3D_Coordinate_System );
					add( ToolbarBase.ID_3D_Appearance );
					add( ToolbarBase.ID_3D_Alignment );
					add( ToolbarBase.ID_3D_PMI );
					add( ToolbarBase.ID_3D_Standard_Views );
					add( ToolbarBase.ID_3D_Measurement );
					add( ToolbarBase.ID_3D_Markup);
					add( ToolbarBase.ID_3D_Display_Modes);
					add( ToolbarBase.ID_TCIntegration);
					add( ToolbarBase.ID_3D_Constraints);
			}};
			
		public IC_BOMLineVisViewerCreatedListener()
		{
			// Registering in the constructor makes this listener receive every Vis viewer
			// creation, which is why continueToProcess filters them.
			VisView.addVisViewerCreatedListener(this);
		}
		
		public void ViewerCreatedFromVis(VisViewerCreatedEvent event)
		{			
			if (!continueToProcess(event)) 
			{
				// this doesn't belong to us
				return;
			}
			
			VisView.useTCEngineeringToolbars();
			// The toolbar filter group is set on VisView, not on this bean, before the bean is
			// configured.
			VisView.setToolbarFilterGroup(TOOLBAR_LIST );
			
			ViewerBaseBean viewerBaseBean = event.getViewerBaseBean();

			if (viewerBaseBean != null && viewerBaseBean instanceof Viewer3DBean)
			{
				// The listeners added below read this field when they run, not when they are
				// added, so a later accepted compare event changes the bean they all consult.
				compare3DBean = (Viewer3DBean) viewerBaseBean;

				ExportImageListener exportImageListener = new ExportImageListener()
				{
					@Override
					public void exportedImage(ExportImageEvent event)
					{
						// Only capture type 0, image capture, leads to the dataset being created.
						if (imageCaptureType == 0)
						{
							SwingUtilities.invokeLater(new Runnable() {
								@Override
								public void run()
								{
									// The export-image and outline-saved callbacks both run on the
									// Swing event thread and share this flag, so only the first of
									// them to arrive creates the dataset.
									if (!isImageCapDataSetReady)
									{
										isImageCapDataSetReady = true;
										if (doDataSet)
										{
											createCaptureImageDataSet();
										}
									}
								}
							});
						}
					}

				};

				compare3DBean.addExportImageListener(exportImageListener);
				// addOutline is static, so this choice is shared by every BOMLineViewer instance.
				if (addOutline)
				{
					OutlineSavedListener outlineSavedListener = new OutlineSavedListener()
					{
						@Override
						public void OutlineSaved(OutlineSavedEvent event)
						{
							SwingUtilities.invokeLater(new Runnable() {
								@Override
								public void run()
								{
									if (!isImageCapDataSetReady)
									{
										isImageCapDataSetReady = true;
										if (doDataSet)
										{
											createCaptureImageDataSet();
										}
									}
								}
							});
						}
					};
					cmprOutline = compare3DBean.getOutline();
					cmprOutline.addOutlineSavedListener(outlineSavedListener);

				}

				ToolbarButtonPressListener toolBarButtonPressListener = new ToolbarButtonPressListener()
				{
					@Override
					public void toolbarButtonPress(ToolbarButtonPressEvent event)
					{
						int commandId = event.getCommandID();

						// 9330 is the image capture button
						if (event.getEnglishToolbarName().equals(compare3DBean.getTCEngineering().getToolbarName())
								&& commandId == 9330)
						{
							compareImgCapture = true;
							// The dialog reports back through this viewer's propertyChange, and
							// its file type list cannot be edited.
							newMarkupDlg = new NewMarkupDialog(NewMarkupDialog.IMAGE_CAPTURE_TYPE, addOutline,
									application.getDesktop());
							newMarkupDlg.setTitle(registry.getString("BOMLineViewer.ImageCaptureTitle"));
							newMarkupDlg.addPropertyChangeListener(BOMLineViewer.this);
							newMarkupDlg.enableFileTypeListEdit(false);
							newMarkupDlg.pack();
							newMarkupDlg.validate();
							newMarkupDlg.setVisible(true);
						}
					}
				};
				compare3DBean.addToolbarButtonPressListener(toolBarButtonPressListener);

				// remove the compare toolbar in the vis viewer
				compare3DBean.setToolbarVisibility(compare3DBean.getCompare3D().getToolbarName(), false);
				compare3DBean.setToolbarVisibility(ToolbarBase.ID_TCMotionDocMgr, false);
				JTViewer.hideToolbarForCompare(compare3DBean);
				compare3DBean.removeToolbarFromContextMenu(compare3DBean.getCompare3D().getToolbarName());
				compare3DBean.removeToolbarFromContextMenu(ToolbarBase.ID_TCMotionDocMgr);

				// change tcengineering button bar for compare viewer: only image capture stays visible
				TCEngineering tcengineering = compare3DBean.getTCEngineering();
				tcengineering.setButtonVisibleByID(9335, false);
				tcengineering.setButtonVisibleByID(9336, false);
				tcengineering.setButtonVisibleByID(9329, false);
				tcengineering.setButtonVisibleByID(9330, true);
				tcengineering.setButtonVisibleByID(9339, false);
				tcengineering.setButtonVisibleByID(9337, false);
				tcengineering.setButtonVisibleByID(9342, false);
				tcengineering.setButtonVisibleByID(9343, false);

				compare3DBean.setPersistLayers(false);
				// hide the side bar trees of the compare viewer
				compare3DBean.showTree(1, false);
				compare3DBean.showTree(2, false);
				compare3DBean.showTree(12, false);
				compare3DBean.showTree(3, false);
				Utilities.invokeLater(new Runnable() {
					@Override
					public void run() {
						JDialog jdialog = new JDialog(application.getDesktop().getFrame(), "3D Comparison");
						// Container.add returns the component it was given, so the bean itself,
						// not the new JPanel, is what goes into the dialog's content pane.
						jdialog.getContentPane().add(new JPanel().add(compare3DBean));
						jdialog.setPreferredSize(new Dimension(500, 500));
						// This replaces the title given to the constructor with the compare bean's
						// view title.
						jdialog.setTitle(compare3DBean.getViewTitle());
						jdialog.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
						jdialog.pack();
						jdialog.setVisible(true);
					}
				});
			}
		}
		
		private boolean continueToProcess(VisViewerCreatedEvent event) 
		{
			boolean toTake = false;
			// the source viewer of the comparison
			IViewerLite compare3DBean = event.getCompareViewSource2();
			// An event is handled only when its second comparison source is, by reference, the 3D
			// bean of a registered JTViewer.
			synchronized (m_listOfJTViewers) {
				if (! m_listOfJTViewers.isEmpty() && compare3DBean != null)
				{
					for (JTViewer jtv : m_listOfJTViewers)
					{
						Viewer3DBean viewerBean = jtv.getViewer3DBean();
						if (viewerBean != null)
						{
							if (viewerBean == compare3DBean)
							{
								toTake = true;
								break;
							}
						}
					}
				} 
			}
			
			return toTake;
		}

		
	}
    
    private class MarkupPanelProvider implements IMarkupPanelProvider
    {
        MarkupLayerTreePanel markupLayerTreePanel = null;
        private JSplitPane splitPanel;
        private boolean mkKnowDivLocation;
        private int mkDivLocation;
        
        public MarkupLayerTreePanel getMarkupPanel()
        {
            return markupLayerTreePanel;
        }
        
        /**
         * The first call builds the markup panel whatever isShow is; later calls reload the tree
         * only when it is being shown.
         */
        public void showMarkupPanel(ISubViewer viewer, TCComponentDataset dataSet, String url, File[] texDirs, boolean isShow)
        {
            if(markupLayerTreePanel == null)
            {
                markupLayerTreePanel = new MarkupLayerTreePanel(viewer, dataSet, url, texDirs, MarkupLayerTree.TREE_3D_TYPE);
            }
            else
            {
                if(isShow)
                {
                    markupLayerTreePanel.loadMarkupTree(viewer, dataSet, url, texDirs);
                }
            }
            showMarkupPanel(isShow);
        }
        
        public void showMarkupPanel(boolean isShow)
        {
            if(isShow)
            {
                if(splitPanel == null)
                {
                    splitPanel = new JSplitPane(JSplitPane.VERTICAL_SPLIT, jtViewer, markupLayerTreePanel);
                }
                else
                {
                    splitPanel.setTopComponent(jtViewer);
                    splitPanel.setBottomComponent(markupLayerTreePanel);
                }
                // The divider location is worked out once, at the first show, as three quarters of
                // the viewer height (e.g. 800 pixels gives 600), and reused on every later show.
                if(!mkKnowDivLocation)
                {
                    mkDivLocation = (3 * jtViewer.getHeight()) / 4;
                    mkKnowDivLocation = true;
                }
                splitPanel.setDividerLocation(mkDivLocation);
                // The viewer moves into the split pane, and the split pane takes the CENTER slot
                // in its place.
                BOMLineViewer.this.remove(jtViewer);
                BOMLineViewer.this.add(splitPanel, BorderLayout.CENTER);
                markupLayerTreePanel.setVisible(true);
            }
            else
            {
                if(markupLayerTreePanel != null)
                {
                    markupLayerTreePanel.setVisible(false);
                    if(splitPanel != null)
                    {
                        splitPanel.remove(markupLayerTreePanel);
                    }
                }
                if(splitPanel != null)
                {
                    splitPanel.setVisible(false);
                    BOMLineViewer.this.remove(splitPanel);
                    // The split pane is discarded on hide, so the next show builds a new one and
                    // the viewer goes back to CENTER.
                    splitPanel = null;
                    BOMLineViewer.this.add(jtViewer, BorderLayout.CENTER);
                }
            }
            // Layout must be redone after swapping children, or the old arrangement stays on
            // screen.
            BOMLineViewer.this.validate();
            BOMLineViewer.this.repaint();
        }
    } // class MarkupPanelProvider
    
    class PartHoverHandler implements PartHoverListener
    {
        private final static String defaultStr = "<No Information>";
        private final static String EMPTY = "";
        private final static String ITEM_OBJ_PROP_NAME = "bl_item_object_name";
        
        private boolean licenseEnable;
        private boolean hoverEnable;

        /**
         * Both switches are read once here; a later change to licLevel or the registry flag is not
         * seen by this handler.
         */
        PartHoverHandler()
        {
            licenseEnable = licLevel > 1 ? true : false;
            hoverEnable = registry.getBoolean("ViewerMouseHoverEnable", false);
        }
        
    	public void partHover(final PartHoverEvent ph, boolean inside) 
    	{
    	    if (inside) 
    	    {
    	        final ArrayList<String> popupStrs = new ArrayList<String>();

    	        if (licenseEnable && hoverEnable)
    	        {
    	            try
    	            {
    	                // Property and classification lookups run as a queued session operation,
    	                // away from the caller's thread.
    	                AbstractAIFOperation operation = new AbstractAIFOperation()
    	                {
    	                    public void executeOperation()
    	                        throws Exception
    	                        {
    	                        try 
    	                        {
    	                            Viewable selectedNode = getRelatedViewable(ph.getPart());
    	                            String[] strs = null;
    	                            // When no viewable matches the hovered part, the raw part name
    	                            // is the only line shown.
    	                            if (selectedNode == null)
    	                            {
    	                                strs = new String[1];
    	                                strs[0] = ph.getPart();
    	                            }
    	                            else
    	                            {
                                        strs = getAllPartInfoStrings(BOMLineViewer.this.session, selectedNode, propStrs, isICSEnable);
    	                            }

    	                            if (strs != null)
    	                            {
    	                                for (String s : strs)
    	                                {
    	                                    popupStrs.add(s);
    	                                }
    	                            }
    	                        } 
    	                        catch (Exception e) 
    	                        {
    	                            //do nothing
    	                        }
    	                    }
    	                };
    	                
    	                operation.addOperationListener(new InterfaceAIFOperationListener()
    	                {
    	                    public void startOperation(String s)
    	                    {
    	                    }

    	                    // The hover text is set later on the UI thread, after the lookup
    	                    // finishes and popupStrs has been filled.
    	                    public void endOperation()
    	                    {
    	                        Utilities.invokeLater(new Runnable()
    	                        {
    	                            public void run()
    	                            {
    	                                String popupStr = addStrings(popupStrs.toArray(new String[popupStrs.size()]));
    	                                if(logger.isDebugEnabled())
    	                                {
    	                                    logger.info("popupStr=" + popupStr);
    	                                }
    	                                if (jtViewer != null)
    	                                    jtViewer.setMouseHoverText(ph.getPoint().x, ph.getPoint().y, popupStr);
    	                            }
    	                        });
    	                    }
    	                });
    	                session.queueOperation(operation);
    	            } catch (Exception e) 
    	            {
    	                //do nothing;
    	            }
    	        }
    	        
                // The hover position is updated on every hover inside a part, even when the
                // information lookup is disabled.
                jtViewer.setMouseHoverPosition(ph.getPoint().x, ph.getPoint().y);
    	    }
    	}

        private String[] filterEmptyStrings(String[] all)
        {
            if (all == null)
            {
                return all;
            }
            // The first pass counts non-empty entries so the result array is sized exactly, e.g.
            // {"a", "", "b"} gives {"a", "b"}; null input is returned unchanged.
            int len = 0;
            for (String item : all)
            {
                if (item.length() > 0)
                {
                    len++;
                }
            }
            String[] ss = new String[len];
            int i = 0;
            for (String item : all)
            {
                if (item.length() > 0)
                {
                    ss[i] = item;
                    i++;
                }
            }
            return ss;
        }

        private String[] getAllPartInfoStrings(TCSession session, Viewable
                selectedNode,final String[] props, boolean useICS) 
        {
            String[] partStrings = filterEmptyStrings(getPartsPropertiesStrings(selectedNode, props));
            if (!useICS)
            {
                return partStrings;
            }
            else
            {
                int partLen = partStrings.length;
                String subclassNameStr = null;
                try{
                    subclassNameStr = ((TCComponent) ((BOMLineNode) selectedNode).getBOMLine())
                            .getProperty("bl_item_ics_subclass_name");
                }catch(Exception ex){
                    if(logger.isDebugEnabled())
                    {
                        logger.debug("Exception occurred in getAllPartInfoStrings", ex);
                    }
                }
                int classLen = 0;
                String[] classificationStrings = filterEmptyStrings(getClassificationStrings(session, selectedNode));
                if (classificationStrings != null)
                {
                    classLen = classificationStrings.length;
                }
                String[] result = null;
                if (subclassNameStr != null && subclassNameStr.length() > 0)
                {
                    // The subclass name takes one extra slot between the part strings and the
                    // classification strings, e.g. 3 part strings, a subclass and 2 classification
                    // strings give 6 slots, with the subclass at index 3 and classification at 4
                    // and 5.
                    result = new String[partLen + classLen + 1];
                }
                else
                {
                    result = new String[partLen + classLen];
                }
                
                for(int i = 0; i < partLen; i++)
                {
                    result[i] = partStrings[i];
                }
                if (subclassNameStr != null && subclassNameStr.length() > 0)
                {
                    result[partLen] = subclassNameStr;
                    // Moving partLen past the subclass slot makes the classification loop below
                    // start after it.
                    partLen++;
                }
                for(int i = 0; i < classLen; i++)
                {
                    result[partLen + i] = classificationStrings[i];
                }
                return result;
            }
        }
        
        private String[] getPartsPropertiesStrings(Viewable selected, final String[] props)
        {
            try
            {
                final TCComponent bomline = ((BOMLineNode) selected).getBOMLine();
                // With no BOM line or no requested properties the hover shows a single placeholder
                // line.
                if ((bomline == null) || (props.length == 0))
                {
                    return new String[]
                    { defaultStr };
                }
                return bomline.getProperties(props);
            
            } catch (final TCException tce)
            {
                logger.error(tce.getClass().getName(), tce);
                return new String[]
                { tce.getError() };
            } catch (ClassCastException cce)
            {
                return new String[] {selected.getName()};
            }
        }
        
        private String[] getClassificationStrings(TCSession session, Viewable selected)
        {
            try
            {
                ICSApplicationObject classifyObj = session.getClassificationService().newICSApplicationObject(
                        "ICM");
                ICSBaseObject icsBaseObj = classifyObj.getICSBaseObject();
                String objName = ((TCComponent) ((BOMLineNode) selected).getBOMLine()).getProperty(ITEM_OBJ_PROP_NAME);
                int icsBaseId = classifyObj.searchById(objName, icsBaseObj.getClassifiedObjectUid());
                // searchById gives a 1-based position in the search cursor; anything outside 1 to
                // getCursorCount() counts as not classified.
                if (icsBaseId < 1 || icsBaseId > classifyObj.getCursorCount())
                {
                    return null;
                }
                classifyObj.read(icsBaseId);
                ICSProperty[] props = classifyObj.getProperties();
                icsBaseObj.loadICSDescriptionProperties();
                ICSPropertyDescription[] fmts = icsBaseObj.getICSPropertiesDescription();
                // Values and their descriptions are paired by index, so only as many as the
                // shorter array holds are shown.
                int length = fmts.length > props.length ? props.length : fmts.length;
                List<String> infos = new ArrayList<String>();
                for (int i = 0; i < length; i++)
                {
                    String result = props[i].getValue();
                    if (!result.equals(EMPTY))
                    {
                        // List-formatted values hold a key, which is replaced by its value from
                        // the key LOV before display.
                        if (fmts[i].getFormat().isList())
                        {
                            result = fmts[i].getFormat().getKeyLov().getKeyValueOfKey(result);
                        }
                        infos.add(fmts[i].getName() + "=" + result);
                    }
                }
                return infos.toArray(new String[infos.size()]);
            } catch (NullPointerException npe)
            {
                logger.debug(npe.getClass().getName(), npe);
                return null;
            } catch (TCException tce)
            {
                logger.debug(tce.getClass().getName(), tce);
                return null;
            } catch (ClassCastException cce){
                logger.debug(cce.getClass().getName(), cce);
                return null;
            }
        }

    	/**
    	 * Joins lines with '\n' and no trailing newline, e.g. {"a", "b"} gives "a\nb"; an empty
    	 * array gives "".
    	 */
    	public String addStrings(final String[] strs) 
    	{
    	    int numElements = strs.length;
    	    StringBuilder sb = new StringBuilder();
    	    for (int i = 0; i < numElements; i++)
    	    {
    	        if (i < numElements - 1)
    	        {
    	            sb.append(strs[i] + '\n');
    	        }
    	        else
    	        {
                    sb.append(strs[i]);
    	        }
    	    }
    	    return sb.toString();
    	}
    }
    
    private class PartObserverHandler implements PartObserverListener
    {
        
        public void notifyPartObserverEvent(PartObserverEvent partobserverevent)
        {
            // Types other than 256 and 1 are ignored.
            long type = partobserverevent.getType();
            // 256: material update, 1: part imported
            if(type == 256L)
            {
                int ai[] = partobserverevent.getParts();
                for(int i = 0; i < partobserverevent.getNumParts(); i++)
                {
                    int j = ai[i];
                    MaterialInformation materialinformation = jtViewer.getMaterialInformation(j);
                    String s = jtViewer.partIDToName(j);
                    // Material updates are cached per part name, so an existing entry is updated
                    // in place and a new entry is built from the same six material values.
                    com.teamcenter.rac.psebase.common.AbstractBOMTreeViewPanel.ViewableInformation viewableinformation = getViewableInformation(map.get(s));
                    if(viewableinformation == null)
                    {
                        viewableinformation = new ViewableInformation(materialinformation.getAmbient(), materialinformation.getDiffuse(), materialinformation.getEmission(), materialinformation.getSpecular(), materialinformation.getShininess(), materialinformation.getTransparency());
                    } else
                    {
                        viewableinformation.setMatrialInfomation(materialinformation.getAmbient(), materialinformation.getDiffuse(), materialinformation.getEmission(), materialinformation.getSpecular(), materialinformation.getShininess(), materialinformation.getTransparency());
                    }
                    map.putInfo(s, viewableinformation);
                }

            } else
            if(type == 1L)
            {
                // loadType 0 means imported parts are not linked into the tree; 1 builds a subtree
                // from the part and 2 shows it and builds a reference node.
                if (loadType == 0)
                {
                    return;
                }
            
                logger.debug("get Part Observer event...");
                int[] parts = partobserverevent.getParts();
                try 
                {

                    if (parts == null)
                    {
                        logger.debug("No Part imported ...");
                        return;
                    }
                    logger.debug("constructing subTree...");

                    if (loadType == 1)
                    {
                        // Only the first imported part is used; any other parts in the same event
                        // are ignored.
                        constructSubTree(parts[0], false);
                    } else if (loadType == 2)
                    {
                        jtViewer.setVisible(parts[0], true);
                        constructReferenceJTNode(parts[0]);
                    }
                } catch (Exception e) 
                {
                    logger.error(e.getClass().getName(), e);
                }
                finally{
                    // This runs for every import event that passes the loadType check, including
                    // the early return when no parts arrived, so the saved notification policy is
                    // restored exactly once and the flag is cleared.
                    if (partObserverPolicySet)
                    {
                        jtViewer.setPartObserverNotificationPolicy(oldPartObserverPolicy);
                        partObserverPolicySet = false;
                    }
                    logger.debug("Reset SetPartObserverPolicy");
                }
            }
        }
    }
    
    class PartContextHandler implements PartContextListener
    {

        public void partContext(PartContextEvent partcontextevent)
        {
            // Context menus are only offered inside BOM line viewer applications.
            if (!(application instanceof AbstractBOMLineViewerApplication))
                return;
            String s = partcontextevent.getPart();
            Viewable viewable = null;
            int flag = 0;
            viewable = getRelatedViewable(s);
            // The flag is 1 only when a non-empty part name maps to a viewable.
            flag = (s != null) && (s.length() > 0) && (viewable != null) ? 1 : 0;
            java.awt.Point point = partcontextevent.getPoint();
            // The popup menu is built once and reused, with its context refreshed on each request.
            if (bomPopupMenu == null)
            {
                bomPopupMenu = new BOMLineViewerPopupMenu(flag, BOMLineViewer.this, application, point);
                if (viewable != null)
                    bomPopupMenu.setPopupViewable(viewable);
            } else
            {
                if (viewable != null)
                    bomPopupMenu.setPopupViewable(viewable);
                bomPopupMenu.setContext(application, BOMLineViewer.this, flag, point);
            }
            if (viewable != null)
                showPopupMenuOnScreen(point.x, point.y, viewable.getName());
            else
                showPopupMenuOnScreen(point.x, point.y, null);
        }
    }
    class MouseEnteredListener extends MouseAdapter
    {
        /**
         * Entering the viewer stops the hover timer.
         */
        public void mouseEntered(MouseEvent me)
        {
            if(hoverTimer!=null){
                hoverTimer.stop();
                if(Debug.isOn("BOMPanel")){
                    logger.info("Mouse enter BOMLineViewer...");
                }
            }
        }
    }
    private class IC_PerspectiveListener extends PerspectiveAdapter
    {
        /**
         * Leaving the perspective turns off the viewer-visible toggle.
         */
        public void perspectiveDeactivated(IWorkbenchPage arg0, IPerspectiveDescriptor arg1)
        {
           Activator.getDefault().setToggleProperty("BOMLINE_JTVIEWER_VISIBLE", false, this);
        }
        
        public void perspectiveActivated(IWorkbenchPage paramIWorkbenchPage, IPerspectiveDescriptor paramIPerspectiveDescriptor)
        {
            IPerspectiveDef perspectivedef = OSGIUtil.getService( TcappsPlugin.getDefault(), IPerspectiveDefService.class ).findByPerspective(paramIPerspectiveDescriptor);
            if(perspectivedef != null)
            {
                IAspectUIService iaspectuiservice = (IAspectUIService) OSGIUtil.getService(Activator.getDefault(), IAspectUIService.class, perspectivedef.getServiceFilter());
                // Only aspect services that hold graphics viewer panels get their graphics menu
                // visibility refreshed.
                if(iaspectuiservice instanceof InterfaceHasGraphicsViewerPanelCollection)
                {
                    InterfaceHasGraphicsViewerPanelCollection hasgraphicsviewerpanelcollection = (InterfaceHasGraphicsViewerPanelCollection)iaspectuiservice;
                    hasgraphicsviewerpanelcollection.setGraphicsMenuVisibility();
                }
            }
        }
    }        
}
