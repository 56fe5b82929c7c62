package com.teamcenter.rac.psebase.productview;

import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.common.tcviewer.JTFileCache;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentBOMView;
import com.teamcenter.rac.kernel.TCComponentBOMViewRevision;
import com.teamcenter.rac.kernel.TCComponentBOMWindow;
import com.teamcenter.rac.kernel.TCComponentCfgAttachmentWindow;
import com.teamcenter.rac.kernel.TCComponentCfgAttachmentWindowType;
import com.teamcenter.rac.kernel.TCComponentConfigurationContext;
import com.teamcenter.rac.kernel.TCComponentDataset;
import com.teamcenter.rac.kernel.TCComponentDatasetType;
import com.teamcenter.rac.kernel.TCComponentIDCLine;
import com.teamcenter.rac.kernel.TCComponentIDCWindow;
import com.teamcenter.rac.kernel.TCComponentIDCWindowType;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCComponentTcFile;
import com.teamcenter.rac.kernel.TCComponentVisStructureContext;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.pse.AbstractPSEApplication;
import com.teamcenter.rac.pse.common.BOMTreeTable;
import com.teamcenter.rac.psebase.AbstractBOMLineViewerApplication;
import com.teamcenter.rac.psebase.common.AbstractViewableNode;
import com.teamcenter.rac.psebase.common.AbstractViewableTreeTable;
import com.teamcenter.rac.psebase.common.BOMLineViewer;
import com.teamcenter.rac.util.FileUtility;
import com.teamcenter.services.internal.rac.visualization._2008_06.DataManagement;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * The product views (3D snapshot datasets) of one line of the structure: finds, creates, updates
 * and applies them, and reads their named reference files. Product views are datasets of type
 * PV_DatasetTypeName related to the line's component by PV_RelationType; their view, thumbnail,
 * markup, motion and structure files are named references of the dataset.
 */
public class ProductViewDatasetHelper
{
    private static final Logger logger = Logger.getLogger(ProductViewDatasetHelper.class);

    public static final String PV_DatasetTypeName = "SnapShotViewData";
    public static final String PV_RelationType = "IMAN_3D_snap_shot";
    public static final String PV_RootContext = "RootContext";
    public static final String PV_TopLevelRef = "TopLevelRef";
    public static final String PV_NamedRef_ViewFile = "ViewFile";
    public static final String PV_namedRef_ThumbnailImage = "ThumbnailImage";
    public static final String PV_namedRef_Image = "Image";
    public static final String PV_namedRef_3DMarkup = "3DMarkup";
    public static final String PV_namedRef_3DGEOAsset = "3DGEOAsset";
    public static final String PV_namedRef_Motion = "Motion";
    public static final String PV_nameRef_VisStructureFile = "VisStructureFile";
    public static final String PV_namedRef_StructureFile = "StructureFile";
    public static final String PV_namedRef_StructureFileBin = "StructureFileBin";
    /** The named reference of the session file of a legacy snapshot dataset. */
    public static final String PV_namedRef_Session = "Session";
    public static final String[] PV_CACHE_PROPS = { "object_name", "object_desc", "last_mod_date", "checked_out", "checked_out_user" };

    /** Structure types of a product view: which uids its visible lines are stored by. */
    public static final int PV_ABSOCC = 0;
    public static final int PV_ABSOCC_STRUCTURE_FILE = 1;
    public static final int PV_CLONESTABLE = 2;
    public static final int PV_CLONESTABLE_STRUCTURE_FILE = 3;

    /** Root context line types: what the saved root context of a product view is. */
    public static final int RC_UNKNOWN = 0;
    public static final int RC_CONFIGURATION_CONTEXT = 1;
    public static final int RC_BOM_VIEW = 2;
    public static final int RC_VIS_STRUCTURE_CONTEXT = 3;

    /** Counts the files the viewer has written for the product view being saved. */
    public static int viewer_file_cnt;

    private static final long VIEWER_FILE_WAIT = 30000L;

    private final AbstractBOMLineViewerApplication application;
    private AbstractViewableTreeTable viewableTreeTable;
    public AbstractViewableNode associatedNode;
    private TCComponent associatedLine;
    private TCComponent lineComponent;
    private TCComponent topLevelLine;
    public String associatedLineName;
    private List<ProductViewDatasetInfo> dsetInfoList;
    private TCComponentCfgAttachmentWindow attachmentWindow;
    private TCComponent attachmentTopLine;
    private boolean useSavedConfiguration = true;

    public ProductViewDatasetHelper(AbstractBOMLineViewerApplication application)
    {
        this.application = application;
    }

    public ProductViewDatasetHelper(AbstractBOMLineViewerApplication application, AbstractViewableTreeTable treeTable, AbstractViewableNode node, TCComponent associatedLine, TCComponent topLine)
    {
        this(application, treeTable, node, associatedLine, getLineComponent(associatedLine), topLine);
    }

    public ProductViewDatasetHelper(AbstractBOMLineViewerApplication application, AbstractViewableTreeTable treeTable, AbstractViewableNode node, TCComponent associatedLine, TCComponent lineComponent, TCComponent topLine)
    {
        this.application = application;
        this.viewableTreeTable = treeTable;
        this.associatedNode = node;
        this.associatedLine = associatedLine;
        this.lineComponent = lineComponent != null ? lineComponent : getLineComponent(associatedLine);
        this.topLevelLine = topLine;
        this.associatedLineName = getAssociatedLineName(associatedLine);
    }

    public TCComponent getAssociatedLine()
    {
        return associatedLine;
    }

    public AbstractViewableNode getAssociatedNode()
    {
        return associatedNode;
    }

    public TCComponent getLineComponent()
    {
        return lineComponent;
    }

    public TCComponent getTopLevelLine()
    {
        return topLevelLine != null ? topLevelLine : associatedLine;
    }

    public AbstractViewableNode getTopLevelNode()
    {
        if (viewableTreeTable != null && viewableTreeTable.getRootNode() != null)
            return viewableTreeTable.getRootNode();
        return associatedNode;
    }

    public AbstractViewableTreeTable getViewableTreeTable()
    {
        if (viewableTreeTable == null && application != null)
            viewableTreeTable = application.getAbstractViewableTreeTable();
        return viewableTreeTable;
    }

    public boolean getUseSavedConfiguration()
    {
        return useSavedConfiguration;
    }

    // ---------------------------------------------------------------- the line's product views

    /** The product view datasets related to the line's component, read once. */
    private synchronized List<ProductViewDatasetInfo> getDsetInfoList()
    {
        if (dsetInfoList == null)
        {
            dsetInfoList = new ArrayList<ProductViewDatasetInfo>();
            if (lineComponent != null)
            {
                try
                {
                    AIFComponentContext[] related = lineComponent.getRelated(PV_RelationType);
                    for (int i = 0; related != null && i < related.length; i++)
                    {
                        Object comp = related[i].getComponent();
                        if (comp instanceof TCComponentDataset)
                            dsetInfoList.add(new ProductViewDatasetInfo((TCComponentDataset) comp, associatedNode, associatedLine));
                    }
                }
                catch (TCException e)
                {
                    logger.error(e.getLocalizedMessage(), e);
                    List<ProductViewDatasetInfo> partial = dsetInfoList;
                    dsetInfoList = null;
                    return partial;
                }
            }
        }
        return dsetInfoList;
    }

    public int getNumberOfDatasetInfos()
    {
        return getDsetInfoList().size();
    }

    public ProductViewDatasetInfo getDatasetInfo(int index)
    {
        return getDsetInfoList().get(index);
    }

    /** Orders the product views by dataset name. */
    public void sortDsetInfoList()
    {
        Collections.sort(getDsetInfoList(), new Comparator<ProductViewDatasetInfo>()
        {
            public int compare(ProductViewDatasetInfo a, ProductViewDatasetInfo b)
            {
                String na = String.valueOf(a.getPVDatasetName());
                String nb = String.valueOf(b.getPVDatasetName());
                return na.compareToIgnoreCase(nb);
            }
        });
    }

    public void removeRelatedDatasetInfo(TCComponentDataset dataset)
    {
        List<ProductViewDatasetInfo> list = getDsetInfoList();
        for (int i = list.size() - 1; i >= 0; i--)
            if (list.get(i).getPvDs() == dataset)
                list.remove(i);
    }

    public void addProductViewInfoToPane_SOA(ProductViewDatasetInfo info)
    {
        if (info != null && info.getPvDs() != null)
        {
            removeRelatedDatasetInfo(info.getPvDs());
            getDsetInfoList().add(info);
        }
    }

    /** Relates a new product view dataset to the line's component and lists it. */
    public void addDatasetToAssociatedLine(TCComponentDataset dataset) throws TCException
    {
        if (lineComponent != null)
            lineComponent.add(PV_RelationType, dataset);
        addProductViewInfoToPane_SOA(new ProductViewDatasetInfo(dataset, associatedNode, associatedLine));
    }

    /**
     * The top line of the attachment window of the line, created on first use; the product
     * views show as its child lines.
     */
    public TCComponent getOrCreateAttachmentTopLine(TCComponentBOMLine bomLine) throws TCException
    {
        if (attachmentTopLine == null && bomLine != null)
        {
            TCSession session = bomLine.getSession();
            TCComponentCfgAttachmentWindowType type = (TCComponentCfgAttachmentWindowType) session.getTypeComponent("CfgAttachmentWindow");
            TCComponentBOMWindow bomWindow = bomLine.window();
            attachmentWindow = type.createAttachmentWindow(bomWindow.getRevisionRule(), bomWindow);
            attachmentTopLine = attachmentWindow.createTopLine(bomLine.getItemRevision());
        }
        return attachmentTopLine;
    }

    // ---------------------------------------------------------------- creating and updating

    public static String newDatasetName()
    {
        return PV_DatasetTypeName + "_" + new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
    }

    private TCSession getSession()
    {
        return application.getSession();
    }

    /** Creates an empty product view dataset for the line component; the files come later. */
    public TCComponentDataset createOrUpdateProductViewDatasetOperation(String name, TCComponent endItem) throws TCException
    {
        TCComponentDatasetType type = (TCComponentDatasetType) getSession().getTypeComponent("Dataset");
        TCComponentDataset dataset = type.create(name != null ? name : newDatasetName(), "", PV_DatasetTypeName);
        if (endItem != null && lineComponent == null)
            lineComponent = getLineComponent(endItem);
        return dataset;
    }

    /**
     * Creates the product view dataset described by datasetInfo, relates it to the line's
     * component and saves the current view into it; namedRefs receives the files saved.
     */
    public TCComponentDataset createOrUpdateProductViewDatasetOperation_SOA(ProductViewDatasetInfo info, DataManagement.DatasetInfo datasetInfo, TCComponentBOMLine bomLine, ArrayList<DataManagement.NamedRefsInDataset> namedRefs) throws Exception
    {
        TCComponentDatasetType type = (TCComponentDatasetType) getSession().getTypeComponent("Dataset");
        String dsType = datasetInfo.datasetType != null && datasetInfo.datasetType.length() > 0 ? datasetInfo.datasetType : PV_DatasetTypeName;
        TCComponentDataset dataset = type.create(datasetInfo.datasetName, datasetInfo.datasetDesc, dsType);
        if (lineComponent == null && bomLine != null)
            lineComponent = getLineComponent(bomLine);
        if (lineComponent != null)
            lineComponent.add(PV_RelationType, dataset);
        saveViewerFiles(dataset, getViewer(), namedRefs);
        return dataset;
    }

    /** Saves the current view into the product view dataset of info again. */
    public void updateProductViewDatasetOperation_SOA(ProductViewDatasetInfo info, TCComponentBOMLine bomLine, ArrayList<DataManagement.NamedRefsInDataset> namedRefs, TCComponent topLine) throws Exception
    {
        TCComponentDataset dataset = info.getPvDs();
        if (topLine != null)
            topLevelLine = topLine;
        removeNamedRef(dataset, PV_NamedRef_ViewFile);
        removeNamedRef(dataset, PV_namedRef_ThumbnailImage);
        saveViewerFiles(dataset, getViewer(), namedRefs);
        info.reset();
    }

    /**
     * Saves the viewer's current view into the dataset, creating a product view dataset first
     * when none is given. Returns the dataset.
     */
    public TCComponentDataset CreateOrUpdateProductView(TCComponentDataset dataset, String name, String description, BOMLineViewer viewer) throws Exception
    {
        if (dataset == null)
        {
            dataset = createOrUpdateProductViewDatasetOperation(name, lineComponent);
            addDatasetToAssociatedLine(dataset);
        }
        else
        {
            removeNamedRef(dataset, PV_NamedRef_ViewFile);
            removeNamedRef(dataset, PV_namedRef_ThumbnailImage);
        }
        saveViewerFiles(dataset, viewer, null);
        for (ProductViewDatasetInfo info : getDsetInfoList())
            if (info.getPvDs() == dataset)
                info.reset();
        return dataset;
    }

    private BOMLineViewer getViewer()
    {
        AbstractViewableTreeTable table = getViewableTreeTable();
        return table != null && table.getViewer() instanceof BOMLineViewer ? (BOMLineViewer) table.getViewer() : null;
    }

    private static void removeNamedRef(TCComponentDataset dataset, String namedRef) throws TCException
    {
        String[] names = dataset.getFileNames(namedRef);
        if (names != null && names.length > 0)
            dataset.removeNamedReference(namedRef);
    }

    /**
     * Has the viewer write the view file and the thumbnail of the current view; the viewer
     * attaches each to the dataset when it is written. Waits for both, then lists them in
     * namedRefs when given.
     */
    private void saveViewerFiles(TCComponentDataset dataset, BOMLineViewer viewer, ArrayList<DataManagement.NamedRefsInDataset> namedRefs) throws TCException
    {
        if (viewer == null)
            return;
        File dir = new File(FileUtility.getExportDir());
        String base = "pv_" + dataset.getUid() + "_" + System.currentTimeMillis();
        viewer.setProductViewDataset(dataset);
        viewer_file_cnt = 0;
        viewer.exportProductView(new File(dir, base + ".plmxml").getAbsolutePath());
        viewer.setImageCaptureType(1);
        viewer.captureImage(new File(dir, base + ".jpg").getAbsolutePath(), 128, 128, 3);
        long end = System.currentTimeMillis() + VIEWER_FILE_WAIT;
        while (viewer_file_cnt < 2 && System.currentTimeMillis() < end)
        {
            try
            {
                Thread.sleep(100L);
            }
            catch (InterruptedException e)
            {
                Thread.currentThread().interrupt();
                break;
            }
        }
        if (namedRefs != null)
        {
            for (String ref : new String[] { PV_NamedRef_ViewFile, PV_namedRef_ThumbnailImage })
            {
                TCComponent[] files = dataset.getNamedRefComponents(ref);
                for (int i = 0; files != null && i < files.length; i++)
                {
                    if (!(files[i] instanceof TCComponentTcFile))
                        continue;
                    DataManagement.NamedRefsInDataset entry = new DataManagement.NamedRefsInDataset();
                    entry.uploadedFile = (TCComponentTcFile) files[i];
                    entry.uploadedFileRefNames = ref;
                    namedRefs.add(entry);
                }
            }
        }
    }

    /** Attaches a local file to the dataset as a named reference of the given format. */
    public static void addNamedReferenceFile(TCComponentDataset dataset, String filePath, String format, String namedRef) throws TCException
    {
        if (dataset == null || filePath == null)
            return;
        dataset.setFiles(new String[] { filePath }, new String[] { format }, new String[] { "Plain" }, new String[] { namedRef });
    }

    // ---------------------------------------------------------------- applying and loading

    /** Shows the product view in the viewer: its view file merged over the current structure. */
    public void ApplyProductView(ProductViewTabbedDialog dialog, TCComponentDataset dataset, AbstractViewableTreeTable treeTable, BOMLineViewer viewer)
    {
        ProductViewDatasetInfo info = new ProductViewDatasetInfo(dataset, associatedNode, associatedLine);
        info.applySavedRootContext(treeTable);
        info.mergeProductView(treeTable, true);
    }

    /** Loads the product view in the operation thread of the session. */
    public void loadProductViewOperation(ProductViewTabbedDialog dialog, final ProductViewDatasetInfo info, BOMLineViewer viewer)
    {
        final AbstractViewableTreeTable table = getViewableTreeTable();
        getSession().queueOperation(new com.teamcenter.rac.aif.AbstractAIFOperation()
        {
            public void executeOperation() throws Exception
            {
                loadProductViewInformation(info);
                info.mergeProductView(table, true);
            }
        });
    }

    /** Reads what applying the product view needs: its visible lines and the files. */
    public void loadProductViewInformation(ProductViewDatasetInfo info) throws ProductViewException
    {
        AbstractViewableTreeTable table = getViewableTreeTable();
        if (table == null)
            throw new ProductViewException(com.teamcenter.rac.util.Registry.getRegistry(this).getString("ProductViewPane.NoStructure", "No structure is open to apply the product view to."));
        info.cacheInformation(table, true);
    }

    public static void openProductView_AWT(AbstractPSEApplication application, TCComponentDataset dataset)
    {
        AbstractViewableTreeTable table = application.getAbstractViewableTreeTable();
        if (table == null)
            return;
        ProductViewDatasetInfo info = new ProductViewDatasetInfo(dataset, table.getRootNode(), table.getBOMRoot());
        info.mergeProductView(table, true);
    }

    /** Loads the motion files of the product view into the viewer; false when it has none. */
    public static boolean loadProductViewMotionFiles(BOMLineViewer viewer, ProductViewDatasetInfo info)
    {
        File[] motions = info.getPVDatasetMotionFiles();
        if (motions == null || motions.length == 0)
            return false;
        viewer.loadMotionFiles(info.getLocalTopNode(), motions);
        return true;
    }

    /** The session file of a legacy snapshot dataset, fetched to a local file. */
    public String getSessionFile(TCComponentDataset dataset) throws TCException
    {
        File[] files = dataset.getFiles(PV_namedRef_Session);
        return files != null && files.length > 0 ? files[0].getAbsolutePath() : null;
    }

    /** Product views require the viewer's product view licence level. */
    public static boolean checkForViewerProductViewLicenseLevel(BOMLineViewer viewer)
    {
        return viewer != null && viewer.getLicenseLevel() > 1;
    }

    /** Applies the saved root context (configuration) of a product view to the BOM window. */
    public static void applyProductViewRootContext(TCComponent rootContext, TCComponentBOMLine bomLine, TCComponentBOMWindow bomWindow) throws TCException
    {
        TCComponent config = rootContext;
        if (rootContext instanceof TCComponentVisStructureContext)
            config = rootContext.getReferenceProperty("configuration_context");
        if (config instanceof TCComponentConfigurationContext)
            applyProductViewRootContext((TCComponentConfigurationContext) config, bomLine, bomWindow);
    }

    public static void applyProductViewRootContext(TCComponentConfigurationContext context, TCComponentBOMLine bomLine, TCComponentBOMWindow bomWindow) throws TCException
    {
        if (context == null || bomWindow == null)
            return;
        bomWindow.setConfigurationContext(context);
    }

    /** Configures the BOM window the way the product view was saved. */
    public static void displayPVConfiguration(TCComponentDataset dataset, TCComponentBOMWindow bomWindow) throws TCException
    {
        TCComponent rootContext = getNamedRefComponent(dataset, PV_RootContext);
        if (rootContext != null)
            applyProductViewRootContext(rootContext, bomWindow.getTopBOMLine(), bomWindow);
    }

    // ---------------------------------------------------------------- reading a product view

    public static TCComponent getNamedRefComponent(TCComponentDataset dataset, String namedRef) throws TCException
    {
        return dataset == null ? null : dataset.getNamedRefComponent(namedRef);
    }

    /** The file of the named reference, fetched to a local file; null when the dataset has none. */
    public static File getNamedReferencedFile(TCComponentDataset dataset, String namedRef) throws TCException
    {
        if (dataset == null)
            return null;
        File[] files = dataset.getFiles(namedRef);
        return files != null && files.length > 0 ? files[0] : null;
    }

    public static File getPVViewFile(TCComponentDataset dataset) throws TCException
    {
        return getNamedReferencedFile(dataset, PV_NamedRef_ViewFile);
    }

    public static File getThumbnail(TCComponentDataset dataset)
    {
        try
        {
            return getNamedReferencedFile(dataset, PV_namedRef_ThumbnailImage);
        }
        catch (TCException e)
        {
            logger.error(e.getLocalizedMessage(), e);
            return null;
        }
    }

    /** The top of the structure the product view was saved for (a BOM view or a revision). */
    public static TCComponent getTopLevelRefComponent(TCComponentDataset dataset, String namedRef) throws TCException
    {
        return getNamedRefComponent(dataset, namedRef != null ? namedRef : PV_TopLevelRef);
    }

    /** Which uids the product view keeps its visible lines by (see the PV_ constants). */
    public static int getStructurePLMXMLType(TCComponentDataset dataset)
    {
        if (hasNamedRef(dataset, PV_nameRef_VisStructureFile))
            return PV_CLONESTABLE;
        if (hasNamedRef(dataset, PV_namedRef_StructureFileBin))
            return PV_CLONESTABLE_STRUCTURE_FILE;
        if (hasNamedRef(dataset, PV_namedRef_StructureFile))
            return PV_ABSOCC_STRUCTURE_FILE;
        return PV_ABSOCC;
    }

    private static boolean hasNamedRef(TCComponentDataset dataset, String namedRef)
    {
        try
        {
            String[] names = dataset.getFileNames(namedRef);
            return names != null && names.length > 0;
        }
        catch (TCException e)
        {
            logger.error(e.getLocalizedMessage(), e);
            return false;
        }
    }

    /** A snapshot dataset of the older kind, which keeps a session file instead of a view file. */
    public static boolean isLegacySnapshotDataset(TCComponentDataset dataset)
    {
        return dataset != null && !PV_DatasetTypeName.equals(dataset.getType()) && hasNamedRef(dataset, PV_namedRef_Session);
    }

    public static int getRootContextLineType(TCComponent rootContext)
    {
        if (rootContext instanceof TCComponentVisStructureContext)
            return RC_VIS_STRUCTURE_CONTEXT;
        if (rootContext instanceof TCComponentConfigurationContext)
            return RC_CONFIGURATION_CONTEXT;
        if (rootContext instanceof TCComponentBOMView || rootContext instanceof TCComponentBOMViewRevision)
            return RC_BOM_VIEW;
        return RC_UNKNOWN;
    }

    /** Opens an IDC window on the structure the product view was saved for; returns its top line. */
    public static TCComponentIDCLine createIDCWindow(AbstractViewableTreeTable treeTable, TCComponentDataset dataset, int structureType)
    {
        try
        {
            TCSession session = dataset.getSession();
            TCComponentIDCWindowType type = (TCComponentIDCWindowType) session.getTypeComponent("IDCWindow");
            TCComponentIDCWindow window = type.create(null);
            TCComponent top = getTopLevelRefComponent(dataset, null);
            if (top == null && treeTable != null && treeTable.getBOMRoot() != null)
                top = treeTable.getBOMRoot().getItemRevision();
            String absOcc = null;
            if (treeTable != null && treeTable.getBOMRoot() != null && structureType != PV_CLONESTABLE && structureType != PV_CLONESTABLE_STRUCTURE_FILE)
                absOcc = treeTable.getBOMRoot().getUid();
            return window.setWindowTopLine(absOcc, top);
        }
        catch (TCException e)
        {
            logger.error(e.getLocalizedMessage(), e);
            return null;
        }
    }

    /** All lines of the IDC window below and including the root, depth first. */
    public static void getVisibleLineList(TCComponentIDCLine root, ArrayList<TCComponentIDCLine> lines, int structureType)
    {
        if (root == null)
            return;
        lines.add(root);
        try
        {
            TCComponentIDCLine[] children = root.listChildren();
            for (int i = 0; children != null && i < children.length; i++)
                getVisibleLineList(children[i], lines, structureType);
        }
        catch (TCException e)
        {
            logger.error(e.getLocalizedMessage(), e);
        }
    }

    /** As getVisibleLineList, below the node's line. */
    public static void getVisibleLineList(AbstractViewableNode node, TCComponentIDCLine root, ArrayList<TCComponentIDCLine> lines, int structureType)
    {
        getVisibleLineList(root, lines, structureType);
    }

    /** The uids of the lines: absolute occurrence uids or clone stable chains, by structure type. */
    public static void getUidList(List<String> uids, List<TCComponentIDCLine> lines, int structureType)
    {
        boolean absOcc = structureType == PV_ABSOCC || structureType == PV_ABSOCC_STRUCTURE_FILE;
        for (TCComponentIDCLine line : lines)
        {
            String uid = absOcc ? line.getAOUIDString() : line.getCloneStablePSOccThreadUIDChain();
            if (uid != null && uid.length() > 0)
                uids.add(uid);
        }
    }

    /** The nodes of the tree that show the product view's visible lines. */
    public static List<AbstractViewableNode> getPVViewableNodesInTree(BOMTreeTable table, TCComponentDataset dataset)
    {
        ProductViewDatasetInfo info = new ProductViewDatasetInfo(dataset, table.getRootNode(), table.getBOMRoot());
        List<AbstractViewableNode> nodes = info.getVisibleNodeList(table);
        return nodes != null ? nodes : new ArrayList<AbstractViewableNode>();
    }

    /** Read tickets of the files of the visible lines' datasets, by TcFile uid. */
    public static Map<String, String> getReadTicketsForVisibleLines(TCSession session, List<com.teamcenter.services.internal.rac.visualization._2010_09.DataManagement.StaticFileInfo> fileInfos)
    {
        List<TCComponent> files = new ArrayList<TCComponent>();
        for (com.teamcenter.services.internal.rac.visualization._2010_09.DataManagement.StaticFileInfo info : fileInfos)
            if (info != null && info.tcFile != null)
                files.add(info.tcFile);
        Map<String, String> tickets = new HashMap<String, String>();
        if (files.isEmpty())
            return tickets;
        String[] read = JTFileCache.getReadFileTickets(files);
        for (int i = 0; read != null && i < read.length && i < files.size(); i++)
            if (read[i] != null)
                tickets.put(files.get(i).getUid(), read[i]);
        return tickets;
    }

    /** Clone stable chains of lines in occurrence groups start with "Group:/"; drops that. */
    public static String cleanupOccGroupDecoration(String chain)
    {
        String prefix = "Group:/";
        return chain != null && chain.startsWith(prefix) ? chain.substring(prefix.length()) : chain;
    }

    // ---------------------------------------------------------------- lines and components

    /** The component product views of a line hang on: its BOM view, else its item revision. */
    public static TCComponent getLineComponent(TCComponent line)
    {
        if (line instanceof TCComponentBOMLine)
            return getLineComponent((TCComponentBOMLine) line);
        return line;
    }

    public static TCComponent getLineComponent(TCComponentBOMLine line)
    {
        try
        {
            TCComponent bomView = line.getBOMView();
            return bomView != null ? bomView : line.getItemRevision();
        }
        catch (TCException e)
        {
            logger.error(e.getLocalizedMessage(), e);
            return null;
        }
    }

    /** The BOM view of a line or revision, or null when it has none. */
    public static TCComponent getBOMView(TCComponent component)
    {
        try
        {
            return bomViewOf(component);
        }
        catch (TCException e)
        {
            logger.error(e.getLocalizedMessage(), e);
            return null;
        }
    }

    private static TCComponent bomViewOf(TCComponent component) throws TCException
    {
        if (component instanceof TCComponentBOMLine)
            return ((TCComponentBOMLine) component).getBOMView();
        if (component instanceof TCComponentItemRevision)
        {
            TCComponent bvr = ((TCComponentItemRevision) component).getRelatedComponent("structure_revisions");
            if (bvr instanceof TCComponentBOMViewRevision)
                return bvr.getRelatedComponent("bom_view");
        }
        return component instanceof TCComponentBOMView ? component : null;
    }

    public static String getAssociatedLineName(TCComponent line)
    {
        if (line == null)
            return "";
        try
        {
            return line instanceof TCComponentBOMLine ? line.getProperty("bl_indented_title") : line.toString();
        }
        catch (TCException e)
        {
            return line.toString();
        }
    }

    /** Product views of the component show under it in the tree when it has any. */
    public static boolean arePVsDisplayedUnderComponent(TCComponent component) throws TCException
    {
        if (component == null)
            return false;
        AIFComponentContext[] related = component.getRelated(PV_RelationType);
        return related != null && related.length > 0;
    }

    /** Product views of a line without its own component show under a pseudo folder. */
    public static boolean arePVsDisplayedUnderPseudoFolder(TCComponent component) throws TCException
    {
        return component != null && !(component instanceof TCComponentBOMView) && arePVsDisplayedUnderComponent(component);
    }
}
