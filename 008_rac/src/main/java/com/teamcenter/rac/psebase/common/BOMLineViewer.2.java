package com.teamcenter.rac.psebase.common;

import com.teamcenter.rac.aif.AIFDesktop;
import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.aif.InterfaceAIFOperationListener;
import com.teamcenter.rac.aif.kernel.AbstractAIFSession;
import com.teamcenter.rac.common.Activator;
import com.teamcenter.rac.common.cme.DisconnectOperation;
import com.teamcenter.rac.common.cme.Messages;
import com.teamcenter.rac.common.tcviewer.JTViewer;
import com.teamcenter.rac.common.tcviewer.Viewable;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentBOMWindow;
import com.teamcenter.rac.kernel.TCComponentBOPWindow;
import com.teamcenter.rac.kernel.TCComponentDataset;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCPreferenceService;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.kernel.bom.BOMLineViewerHelper;
import com.teamcenter.rac.pse.common.BOMLineNode;
import com.teamcenter.rac.pse.common.BOMTreeTable;
import com.teamcenter.rac.pse.common.BOMTreeTableModel;
import com.teamcenter.rac.pse.dialogs.BOMLineViewerPopupMenu;
import com.teamcenter.rac.psebase.AbstractBOMLineViewerApplication;
import com.teamcenter.rac.psebase.productview.ProductViewDatasetHelper;
import com.teamcenter.rac.psebase.productview.ProductViewTabbedDialog;
import com.teamcenter.rac.psebase.viewerprops.BOMViewerClientModelContext;
import com.teamcenter.rac.treetable.TreeTableNode;
import com.teamcenter.rac.util.ConfirmationDialog;
import com.teamcenter.rac.util.InterfaceSignalOnClose;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.Utilities;
import com.teamcenter.rac.util.vecmath.Vector3d;
import com.teamcenter.rac.util.viewer.IPartActivationListener;
import com.teamcenter.rac.util.viewer.JTViewerReadyInterface;
import com.teamcenter.rac.util.viewer.ViewerEvent;
import com.teamcenter.rac.util.viewer.ViewerUtilities;
import com.ugs.plmvis.components.ClearanceResultLoadEvent;
import com.ugs.plmvis.components.ClearanceResultLoadListener;
import com.ugs.plmvis.components.CoordinateSystemEvent;
import com.ugs.plmvis.components.CoordinateSystemListener;
import com.ugs.plmvis.components.ExportImageEvent;
import com.ugs.plmvis.components.ExportImageListener;
import com.ugs.plmvis.components.ExportProductViewEvent;
import com.ugs.plmvis.components.ExportProductViewListener;
import com.ugs.plmvis.components.ObjectsSelectedEvent;
import com.ugs.plmvis.components.ObjectsSelectedListener;
import com.ugs.plmvis.components.OutlineSavedEvent;
import com.ugs.plmvis.components.OutlineSavedListener;
import com.ugs.plmvis.components.PMIEntityObject;
import com.ugs.plmvis.components.PMISelectionEvent;
import com.ugs.plmvis.components.PMISelectionListener;
import com.ugs.plmvis.components.PartContextListener;
import com.ugs.plmvis.components.PartHoverListener;
import com.ugs.plmvis.components.PartObserverListener;
import com.ugs.plmvis.components.PreSelectionChangedEvent;
import com.ugs.plmvis.components.PreSelectionChangedListener;
import com.ugs.plmvis.components.ToolbarBase;
import com.ugs.plmvis.components.ToolbarButtonPressListener;
import com.ugs.plmvis.components.Viewer3D;
import com.ugs.plmvis.components.ViewerBase;
import com.ugs.plmvis.components.VisibilityChangeEvent;
import com.ugs.plmvis.components.VisibilityChangeListener;
import com.ugs.plmvis.components.mps.IClientModelDoc;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Point;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.File;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import javax.swing.SwingUtilities;
import javax.swing.table.TableModel;
import org.apache.log4j.Logger;
import org.eclipse.core.runtime.Assert;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.PlatformUI;

public class BOMLineViewer extends AbstractBOMTreeViewPanel implements PropertyChangeListener, InterfaceSignalOnClose, ToolbarButtonPressListener, JTViewerReadyInterface, InterfaceGraphicsViewerPanel, IPartActivationListener
{
    private static final Logger                        logger                                 = Logger.getLogger(BOMLineViewer.class);

    private JTViewer                                   jtViewer;

    private TCSession                                  session;

    private ObjectsSelectedListener                    objectsSelectedHandler;

    private PreSelectionChangedListener                preSelectionHandler;

    private VisibilityChangeListener                   visibilityChangeHandler;

    private ClearanceResultLoadListener                clearanceResultLoadHandler;

    private ExportImageListener                        exportImageListener;

    private OutlineSavedListener                       outlineSavedListener;

    private PartObserverListener                       partObserverListener;

    private ExportProductViewListener                  exportProductViewListener;

    private PartContextListener                        partContextHandler;

    private PartHoverListener                          partHoverHandler;

    private PMISelectionListener                       m_pmiSelectedHandler;

    /**
     * Component UID to the accountability IDs of the PMI picked on that component in the viewer.
     */
    private HashMap<String, ArrayList<String>>         selectedPMIMap;

    private AbstractAIFUIApplication                   application;

    private static boolean                             cmprInitialized;

    private Map<Viewable, SubSolidTree>                ssTMap;

    private Map<Viewable, String>                      pmiPLMap;

    /**
     * Viewable whose children held the PMI matched last in a BOP window; null otherwise.
     */
    private Viewable                                   pmiParentContext                       = null;

    private boolean                                    isPMIBOPContext                        = false;

    private Map<AbstractViewableNode, String>          sideCarMap;

    protected int                                      licLevel                               = 0;

    private boolean                                    isBOMViewerExploded;

    private boolean                                    firstLoad                              = true;

    private boolean                                    firstLoadFile                          = true;

    private boolean                                    isJTViewerEnable;

    private BOMLineViewerPopupMenu                     bomPopupMenu;

    /**
     * One-shot guard; while true, further image exports and outline saves do not create a dataset.
     */
    private boolean                                    isImageCapDataSetReady;

    private static boolean                             addOutline;

    private boolean                                    doDataSet                              = false;

    private boolean                                    isMANMode                              = false;

    private Vector3d                                   Normal;

    private Vector3d                                   Point;

    private long                                       dirLine;

    private boolean                                    isNormalVisible;

    private long                                       jtBoxId;

    private boolean                                    isBoxMod;

    private boolean                                    isBoxVisible;

    private int                                        manipulatorId;

    private TCPreferenceService                        pService;

    private PropertyChangeSupport                      propertySupport;

    private TCComponentDataset                         snapShotDataSet;

    private String                                     workingDir;

    /**
     * 0, 1 or 2; the image export listener ignores any other value.
     */
    private int                                        imageCaptureType;

    /**
     * Static, so shared by all viewers and overwritten by each new one.
     */
    private static boolean                             Use_NGID_API;

    protected List<AbstractViewableNode>               allAssyNodes;

    protected List<AbstractViewableNode>               allSideCars;

    public boolean                                     isLastSavedRefsetNameAtTop             = false;

    private String[]                                   jtPrefSetOrder                         = null;

    /**
     * Static and only ever set to true by the constructor; one viewer with the right license and
     * preference turns it on for all.
     */
    public static boolean                              TransformationEnable;

    public static boolean                              repositionEnable;

    private static IC_BOMLineVisViewerCreatedListener  compareVisViewerCreatedListener;

    private BOMLVEHandler                              bomLVHandler;

    private boolean                                    m_debug_ListViewerComponentActivity    = false;

    private boolean                                    m_bSelectionFromViewer                 = false;

    private boolean                                    m_bUnpackAllFromViewer                 = false;

    private List<AbstractViewableNode>                 suppressedEndItemNodes;

    private boolean                                    m_allowNGCExpandFlag                   = true;

    private boolean                                    m_enableNGCFeatureFlag                 = true;

    private CoordinateSystemListener                   coordinateSystemHandler;

    private boolean                                    firstSetSLS                            = true;

    /**
     * Set by the image and product view export listeners once a file has been produced.
     */
    private boolean                                    fileReady                              = false;

    private boolean                                    isInAlignmentMode                      = false;

    public static boolean                              checkForDuplica;

    public static boolean                              keepDuplicaMap;

    public static boolean                              showConsumedPartOnly;

    private boolean                                    m_unpackingSelectedLines               = false;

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
                        ((TCComponentBOMWindow) bwindow).getTopBOMLine().getUnderlyingComponent();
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
                                    ArrayList<TCComponentBOMLine> lines = new ArrayList<>();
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
}
