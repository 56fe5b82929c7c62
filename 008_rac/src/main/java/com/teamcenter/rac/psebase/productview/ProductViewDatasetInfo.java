/*
 * Keeps one product-view dataset together with data loaded from it on demand: its name,
 * description, type, thumbnail, view file, markup, motion, geometry-asset, image and legacy
 * structure files, and the set of lines visible in the snapshot. Most getters fetch on the first
 * call and keep the result in a field. Many are guarded by an is...Set flag, so a null result can
 * stay cached. reset clears most of these caches, so the next call fetches again. Files are
 * downloaded into the directory chosen by getWorkingDiretory. mergeProductView loads the motion
 * files, view file and cached visible-line info into the tree table's BOMLineViewer, and the
 * remove methods delete named references from the dataset.
 */
package com.teamcenter.rac.psebase.productview;

import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentDataset;
import com.teamcenter.rac.kernel.TCComponentIDCLine;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCProperty;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.psebase.common.AbstractViewableNode;
import com.teamcenter.rac.psebase.common.AbstractViewableTreeTable;
import com.teamcenter.rac.psebase.common.BOMLineViewer;
import com.teamcenter.rac.util.FileUtility;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.services.internal.rac.visualization.DataManagementService;
import com.teamcenter.services.internal.rac.visualization._2008_06.DataManagement;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.eclipse.core.runtime.Assert;

/**
 * Wraps one dataset, and the constructors differ in what they fill. Only the two taking isReonfig
 * stamp loadDate and resolve the name up front. With the others, loadDate stays null, so
 * isModified returns false until setDate is called.
 */
@SuppressWarnings("deprecation")
public class ProductViewDatasetInfo
{
    /**
     * Read by getWorkingDiretory only when pvDs is null. The single-argument constructor leaves it
     * null.
     */
    private TCSession                                       session                       = null;
    /**
     * Nearly every getter dereferences this without a null check, so most methods need a dataset
     * to be set.
     */
    public TCComponentDataset                               pvDs                          = null;
    /**
     * Stays true for the constructors that take no reconfigure flag.
     */
    private boolean                                         isReconfig                    = true;
    private TCComponent                                     localTopLine                  = null;
    private AbstractViewableNode                            localTopNode                  = null;
    private File                                            thumbnailFile                 = null;
    private String                                          dsetName                      = null;
    private String                                          workingDir                    = null;
    private AbstractViewableTreeTable.VisibleLineInfo       visibleLineInfo               = null;
    private ArrayList<AbstractViewableNode>                 visibleNodeList               = null;
    private ArrayList<TCComponentIDCLine>                   idcLineList                   = null;
    private File                                            viewFile                      = null;
    private File[]                                          markup3dFiles                 = null;
    /**
     * Each file field is paired with a flag. A true flag means a lookup already ran, even when it
     * found nothing.
     */
    private boolean                                         isMarkup3dFilesSet            = false;
    private File[]                                          motionFiles                   = null;
    private boolean                                         isMotionFilesSet              = false;
    private File                                            geoAssetFile                  = null;
    private boolean                                         isGeoAssetFileSet             = false;
    private File                                            imageFile                     = null;
    private boolean                                         isImageFileSet                = false;
    /**
     * Guards isLegacyPVDataset below, which holds a meaningful value only once this flag is true.
     */
    private boolean                                         isLegacyPVDatasetCheck        = false;
    private boolean                                         isLegacyPVDataset;
    private String                                          legacyPVSessionFile           = null;
    private String                                          dsetDesc                      = null;

    private int                                             pvDatasetType;
    private boolean                                         isPVDatasetTypeSet            = false;

    /**
     * Root-context component read from the dataset's named reference and cached by getRootContext.
     */
    private TCComponent                                     rcLine                        = null;
    /**
     * Baseline for isModified: a server modification later than this instant counts as a change.
     */
    private Date                                            loadDate                      = null;
    /**
     * Root line of the window opened by getIDCLinList. It stays open until closeIDCWindow or the
     * next list rebuild closes it.
     */
    private TCComponentIDCLine                              rootLine                      = null;
    private File                                            legaStructFile                = null;
    private boolean                                         isLegaStructFileSet           = false;
    private File                                            legaStructBinFile             = null;
    private boolean                                         isLegaStructBinFileSet        = false;
    /**
     * Stays -1 until setProductConfigHandle is called. Nothing in this class reads it otherwise.
     */
    private int                                             productConfigHandle           = -1;
    /**
     * Supplies the message and title strings for the missing-view-file box in mergeProductView.
     */
    private Registry                                        registry                      = Registry.getRegistry(this);

    /**
     * pvds must be non-null because its session is read at once. The thumbnail and name are
     * fetched eagerly here, so both server calls happen during construction.
     */
    public ProductViewDatasetInfo(TCComponentDataset pvds, AbstractViewableNode localTopNode, TCComponent localTopLine, boolean isReonfig)
    {
        this.isReconfig = isReonfig;
        this.pvDs = pvds;
        this.session = this.pvDs.getSession();
        this.localTopLine = localTopLine;
        this.localTopNode = localTopNode;
        getThumbnailFile();
        getPVDatasetName();
        loadDate = new Date();
    }

    /**
     * Uses the given thumbnail instead of fetching one. getThumbnailFile still fetches a new one
     * later if this file is null or unreadable.
     */
    public ProductViewDatasetInfo(TCComponentDataset pvds, AbstractViewableNode localTopNode, TCComponent localTopLine, File thumbnail2, boolean isReonfig)
    {
        this.isReconfig = isReonfig;
        this.pvDs = pvds;
        this.session = this.pvDs.getSession();
        this.localTopLine = localTopLine;
        this.localTopNode = localTopNode;
        this.thumbnailFile = thumbnail2;
        getPVDatasetName();
        loadDate = new Date();
    }

    /**
     * Leaves isReconfig at its default of true and loadDate null, and fetches nothing yet.
     */
    public ProductViewDatasetInfo(TCComponentDataset pvds, AbstractViewableNode localTopNode, TCComponent localTopLine)
    {
        this.pvDs = pvds;
        this.localTopLine = localTopLine;
        this.localTopNode = localTopNode;
        this.session = this.pvDs.getSession();
    }

    /**
     * Builds an instance with no dataset, taking the session from the node. getWorkingDiretory
     * then creates a session temp directory, but most other getters need pvDs and cannot be used.
     */
    public ProductViewDatasetInfo(AbstractViewableNode localTopNode, TCComponent localTopLine)
    {
        this.localTopLine = localTopLine;
        this.localTopNode = localTopNode;
        this.session = localTopNode.getSession_2();
    }

    /**
     * Sets only the dataset, leaving session, top line and top node null.
     */
    public ProductViewDatasetInfo(TCComponentDataset pvds)
    {
        this.pvDs = pvds;
    }

    /**
     * Fetched once from the dataset's root-context named reference. If the lookup throws, rcLine
     * stays null and the next call tries again.
     */
    public TCComponent getRootContext()
    {
        if (rcLine == null)
        {
            try
            {
                rcLine = ProductViewDatasetHelper.getNamedRefComponent(pvDs, ProductViewDatasetHelper.PV_RootContext);
            }
            catch (Exception e)
            {
            }
        }
        return rcLine;
    }

    public boolean isReconfig()
    {
        return this.isReconfig;
    }

    public void setLocalTopLevelInfo(TCComponent localTopLine, AbstractViewableNode localTopNode, boolean isReconfig)
    {
        this.localTopLine = localTopLine;
        this.localTopNode = localTopNode;
        this.isReconfig = isReconfig;
    }

    public TCComponentDataset getPvDs()
    {
        return this.pvDs;
    }

    /**
     * Replaces the dataset and, only when dsinfo is non-null, its cached name and description.
     * Cached files and visible lines from the previous dataset are not cleared.
     */
    public void setDsInfo(TCComponentDataset tcds, DataManagement.DatasetInfo dsinfo)
    {
        this.pvDs = tcds;
        if (dsinfo != null)
        {
            this.dsetName = dsinfo.datasetName;
            this.dsetDesc = dsinfo.datasetDesc;
        }
    }

    /**
     * Returns null when the service gave no visible-line data. Otherwise it returns the UID
     * strings held in the cached VisibleLineInfo.
     */
    public List<String> getVisibleNGIDList(AbstractViewableTreeTable cstable)
    {
        if (getVisibleLineInfo_SOA(cstable) == null)
        {
            return null;
        }
        return getVisibleLineInfo_SOA(cstable).getVisibleLineList();
    }

    /**
     * Asks the visualization service for the snapshot's 3D info, keyed by the dataset UID. It
     * gathers the UID string of each non-null visible line and obtains read tickets for the
     * related dataset files. From these it builds a VisibleLineInfo with the parsed UID type. The
     * result is cached only on success. On a null answer or an exception the field stays null, so
     * the next call sends the request again. cstable is not read.
     */
    public AbstractViewableTreeTable.VisibleLineInfo getVisibleLineInfo_SOA(AbstractViewableTreeTable cstable)
    {
        if (this.visibleLineInfo == null)
        {
            TCSession tse = this.pvDs.getSession();

            com.teamcenter.services.internal.rac.visualization._2010_09.DataManagement.Snapshot3DInfoInput[] input = new com.teamcenter.services.internal.rac.visualization._2010_09.DataManagement.Snapshot3DInfoInput[1];
            input[0] = new com.teamcenter.services.internal.rac.visualization._2010_09.DataManagement.Snapshot3DInfoInput();
            // The UID is used as client id so the answer can be found in snapshot3DInfoMap with
            // the same key.
            input[0].clientId = this.pvDs.getUid();
            input[0].snapshot3DDataset = this.pvDs;

            DataManagementService dmService = DataManagementService.getService(tse);
            try
            {
                com.teamcenter.services.internal.rac.visualization._2010_09.DataManagement.Snapshot3DInfoOutput ret = dmService.getSnapshot3DInfo(input).snapshot3DInfoMap.get(input[0].clientId);

                // Any missing level of the answer means the snapshot has no visible-line data, and
                // nothing is cached.
                if ((ret == null) || (ret.snapshot3DVisibleLines == null) || (ret.snapshot3DVisibleLines.visibleLinesMap == null))
                {
                    return null;
                }

                List uidStrs = new ArrayList();
                for (Object line : ret.snapshot3DVisibleLines.visibleLinesMap.values())
                {
                    if (line != null)
                    {
                        uidStrs.add(((com.teamcenter.services.internal.rac.visualization._2010_09.DataManagement.VisibleLine) line).uidString);
                    }
                }
                // Each StaticFileInfo is handed to the helper, which returns the ticket map kept
                // in the VisibleLineInfo for later file reads.
                ArrayList fileTickets = new ArrayList(ret.snapshot3DVisibleLines.relDatasetInfoMap.size());
                for (com.teamcenter.services.internal.rac.visualization._2010_09.DataManagement.StaticFileInfo info : (Collection<com.teamcenter.services.internal.rac.visualization._2010_09.DataManagement.StaticFileInfo>) (Collection) ret.snapshot3DVisibleLines.relDatasetInfoMap.values())
                {
                    fileTickets.add(info);
                }
                Map fileTicketMap = ProductViewDatasetHelper.getReadTicketsForVisibleLines(tse, fileTickets);

                String uidtypeStr = ret.snapshot3DVisibleLines.uidType;

                this.visibleLineInfo = new AbstractViewableTreeTable.VisibleLineInfo(AbstractViewableTreeTable.VisibleLineInfo.parseUIDType(uidtypeStr), uidStrs, fileTicketMap);
            }
            catch (Exception exe)
            {
                exe.printStackTrace();
            }
        }
        return this.visibleLineInfo;
    }

    /**
     * On the first call after construction or reset, any earlier window is closed, a new window is
     * opened for the dataset, and its visible lines are collected into the list. reset drops the
     * list but leaves the window open. The next call here closes it.
     */
    public ArrayList<TCComponentIDCLine> getIDCLinList(AbstractViewableTreeTable cstable)
    {
        if (this.idcLineList == null)
        {
            closeIDCWindow();
            this.rootLine = ProductViewDatasetHelper.createIDCWindow(cstable, this.pvDs, getPVDatasetType());
            this.idcLineList = new ArrayList();
            ProductViewDatasetHelper.getVisibleLineList(this.rootLine, this.idcLineList, getPVDatasetType());
        }
        return this.idcLineList;
    }

    /**
     * Picks the mapping by dataset type. Types 2 and 0 map the service's UID list onto tree nodes.
     * Any other type maps the lines of an opened window. A successful result is cached until
     * reset.
     */
    public ArrayList<AbstractViewableNode> getVisibleNodeList(AbstractViewableTreeTable cstable)
    {
        if (this.visibleNodeList == null)
        {
            int snapshotType = getPVDatasetType();
            if ((snapshotType == 2) || (snapshotType == 0))
            {
                getVisibleNGIDList(cstable);
                // Checks the field because getVisibleNGIDList fills it as a side effect. A null
                // field means the service gave nothing, so no node list is built.
                if (this.visibleLineInfo == null)
                {
                    return null;
                }
                this.visibleNodeList = cstable.getCSVisibleNodesInViewableTree_SOA(this.visibleLineInfo.getVisibleLineList(), snapshotType);
            }
            else
            {
                getIDCLinList(cstable);
                this.visibleNodeList = cstable.getVisibleNodesInViewableTree(this.idcLineList);
            }
        }
        return this.visibleNodeList;
    }

    /**
     * Refetches when nothing was loaded yet, when the cached array is null or empty, or when any
     * cached file can no longer be read. Because an empty cache also forces a refresh, a dataset
     * without motion references is queried again on every call.
     */
    public File[] getPVDatasetMotionFiles()
    {
        boolean refresh = false;
        if (this.isMotionFilesSet)
        {
            if ((this.motionFiles == null) || (this.motionFiles.length <= 0))
            {
                refresh = true;
            }
            else
            {
                for (File ff : this.motionFiles)
                {
                    if (!ff.canRead())
                    {
                        refresh = true;
                        break;
                    }
                }
            }
        }
        else
        {
            refresh = true;
        }
        if ((!this.isMotionFilesSet) || (refresh))
        {
            try
            {
                String mNameRef = ProductViewDatasetHelper.PV_namedRef_Motion;
                String[] nameRefs = this.pvDs.getFileNames(mNameRef);
                // Set before the empty check, so hasMotionFiles sees the lookup as done even when
                // the dataset has no motion references.
                this.isMotionFilesSet = true;
                if ((nameRefs == null) || (nameRefs.length < 1))
                {
                    return null;
                }
                // Motion files are downloaded into the shared working directory.
                String wdir = getWorkingDiretory();
                this.motionFiles = this.pvDs.getFiles(mNameRef, wdir);
            }
            catch (Exception e)
            {
                e.printStackTrace();
                return null;
            }
        }
        return this.motionFiles;
    }

    /**
     * Loads only if no lookup has run yet. After that it trusts the cached array, even if its
     * files have since become unreadable.
     */
    public boolean hasMotionFiles()
    {
        if (!this.isMotionFilesSet)
        {
            getPVDatasetMotionFiles();
        }
        if ((this.motionFiles != null) && (this.motionFiles.length > 0))
        {
            return true;
        }
        return false;
    }

    /**
     * Package-private so setProductViewInfoNamedRefFiles can install already-downloaded files and
     * mark them loaded.
     */
    void setPVDatasetMotionFiles(File[] motionFs)
    {
        this.motionFiles = motionFs;
        this.isMotionFilesSet = true;
    }

    /**
     * No flag guards this getter, so a null or unreadable file triggers a new download on every
     * call.
     */
    public File getPVDatasetViewFile()
    {
        if ((this.viewFile == null) || (!this.viewFile.canRead()))
        {
            try
            {
                this.viewFile = ProductViewDatasetHelper.getNamedReferencedFile(this.pvDs, ProductViewDatasetHelper.PV_NamedRef_ViewFile);
            }
            catch (Exception e)
            {
                e.printStackTrace();
                return null;
            }
        }
        return this.viewFile;
    }

    public void setPVDatasetViewFile(File file)
    {
        this.viewFile = file;
    }

    public int getProductConfigHandle()
    {
        return this.productConfigHandle;
    }

    public void setProductConfigHandle(int handle)
    {
        this.productConfigHandle = handle;
    }

    /**
     * If reading object_name throws, "" is stored. Since "" is not null, later calls return it
     * without asking again.
     */
    public String getPVDatasetName()
    {
        if (getDatasetName() == null)
        {
            try
            {
                setDatasetName(this.pvDs.getProperty("object_name"));
            }
            catch (Exception e)
            {
                setDatasetName("");
            }
        }
        return getDatasetName();
    }

    /**
     * The helper is called whenever the cached thumbnail is null or unreadable, including after
     * reset.
     */
    public File getThumbnailFile()
    {
        if ((this.thumbnailFile == null) || (!this.thumbnailFile.canRead()))
        {
            this.thumbnailFile = ProductViewDatasetHelper.getThumbnail(this.pvDs);
        }
        return this.thumbnailFile;
    }

    /**
     * Computed once per reset. The flag, not the int value, records whether the type is known.
     */
    public int getPVDatasetType()
    {
        if (!this.isPVDatasetTypeSet)
        {
            this.pvDatasetType = ProductViewDatasetHelper.getStructurePLMXMLType(this.pvDs);
            this.isPVDatasetTypeSet = true;
        }
        return this.pvDatasetType;
    }

    /**
     * Unlike the motion getter, a loaded but empty or null array is returned as is, without a
     * refresh. The flag is set only when getFiles returns non-null, so a null result makes the
     * next call try again.
     */
    public File[] getMarkup3DFiles()
    {
        boolean refresh = false;
        if (this.isMarkup3dFilesSet)
        {
            if ((this.markup3dFiles != null) && (this.markup3dFiles.length > 0))
            {
                for (File ff : this.markup3dFiles)
                {
                    if (!ff.canRead())
                    {
                        refresh = true;
                        break;
                    }
                }
            }
        }
        else
        {
            refresh = true;
        }
        if (refresh)
        {
            try
            {
                String wdir = getWorkingDiretory();
                this.markup3dFiles = this.pvDs.getFiles("3DMarkup", wdir);
                if (this.markup3dFiles != null)
                {
                    this.isMarkup3dFilesSet = true;
                }
            }
            catch (Exception e)
            {
                // Returns null but keeps any earlier array and flag, so a later call can still
                // return a stale cache.
                return null;
            }
        }
        return this.markup3dFiles;
    }

    void setMarkup3DFiles(File[] files)
    {
        this.markup3dFiles = files;
        this.isMarkup3dFilesSet = true;
    }

    /**
     * Cached once non-null. A null property leaves the field null and is read again next time,
     * while an exception caches "".
     */
    public String getPVDatasetDescription()
    {
        if (this.dsetDesc != null)
        {
            return this.dsetDesc;
        }
        try
        {
            TCProperty prop = this.pvDs.getTCProperty("object_desc");
            if (prop != null)
            {
                this.dsetDesc = prop.getStringValue();
            }
        }
        catch (Exception e)
        {
            this.dsetDesc = "";
        }
        return this.dsetDesc;
    }

    public void setPVDatasetDescription(String desc)
    {
        this.dsetDesc = desc;
    }

    /**
     * The server check runs once until reset clears the flag.
     */
    public boolean isLegacyPVDataset()
    {
        if (!this.isLegacyPVDatasetCheck)
        {
            this.isLegacyPVDataset = ProductViewDatasetHelper.isLegacySnapshotDataset(this.pvDs);
            this.isLegacyPVDatasetCheck = true;
        }
        return this.isLegacyPVDataset;
    }

    /**
     * Only filled through setLegacyPVSessionFile, and cleared by reset.
     */
    public String getLegacyPVSessionFile()
    {
        return this.legacyPVSessionFile;
    }

    public void setLegacyPVSessionFile(String sfile)
    {
        this.legacyPVSessionFile = sfile;
    }

    public TCComponent getLocalTopLine()
    {
        return this.localTopLine;
    }

    public AbstractViewableNode getLocalTopNode()
    {
        return this.localTopNode;
    }

    public TCComponentDataset getProductViewDataset()
    {
        return this.pvDs;
    }

    /**
     * Returns the same value as isReconfig.
     */
    public boolean getReconfigState()
    {
        return this.isReconfig;
    }

    /**
     * Restamps the baseline, so changes saved before this call no longer count in isModified.
     */
    public void setDate()
    {
        this.loadDate = new Date();
    }

    /**
     * Returns true only when last_mod_date is strictly after loadDate. For example, a load at
     * 10:00 and a save at 10:05 give true. A missing date on either side, or a failing property
     * read, gives false.
     */
    public boolean isModified()
    {
        boolean isModifed = false;
        try
        {
            Date modifiedDate = this.pvDs.getDateProperty("last_mod_date");
            if ((modifiedDate == null) || (this.loadDate == null))
            {
                return isModifed;
            }
            return modifiedDate.after(this.loadDate);
        }
        catch (TCException e)
        {
        }
        return isModifed;
    }

    /**
     * Clears the derived caches and their flags so the next getters reload from the dataset. Name,
     * description, root context, legacy structure files, loadDate and productConfigHandle are
     * kept. Any open window on rootLine is left open.
     */
    public void reset()
    {
        this.visibleLineInfo = null;
        this.visibleNodeList = null;
        this.idcLineList = null;

        this.viewFile = null;
        this.thumbnailFile = null;
        this.geoAssetFile = null;
        this.imageFile = null;
        this.isGeoAssetFileSet = false;
        this.isImageFileSet = false;

        this.markup3dFiles = null;
        this.isMarkup3dFilesSet = false;

        this.motionFiles = null;
        this.isMotionFilesSet = false;

        this.isLegacyPVDatasetCheck = false;
        this.legacyPVSessionFile = null;
        this.isPVDatasetTypeSet = false;
        this.workingDir = null;
    }

    /**
     * If close throws, rootLine is kept, so a later call tries to close the same window again.
     */
    public void closeIDCWindow()
    {
        if (this.rootLine != null)
        {
            try
            {
                this.rootLine.window().close();
                this.rootLine = null;
            }
            catch (TCException localTCException)
            {
            }
        }
    }

    public void setDatasetName(String dsetName)
    {
        this.dsetName = dsetName;
    }

    public String getDatasetName()
    {
        return this.dsetName;
    }

    /**
     * Replaces the visible-line info with one that has no file-ticket map. visibleNodeList is not
     * cleared and keeps the nodes computed earlier.
     */
    public void setVisibleLineList(AbstractViewableTreeTable.VisibleLineInfo.UIDType uidtype, List<String> visiblelist)
    {
        this.visibleLineInfo = new AbstractViewableTreeTable.VisibleLineInfo(uidtype, visiblelist, null);
    }

    /**
     * Needs visibleLineInfo to be loaded or set first, because the field is dereferenced without a
     * check.
     */
    public List<String> getVisibleLineList()
    {
        return this.visibleLineInfo.getVisibleLineList();
    }

    /**
     * Loads the view file, visible lines, markup and optionally motion ahead of time. A later
     * mergeProductView then finds them cached, including the visible-line info it reads only from
     * the field.
     */
    public void cacheInformation(AbstractViewableTreeTable cstable, boolean loadMotion)
    {
        getPVDatasetViewFile();
        getVisibleNGIDList(cstable);
        getMarkup3DFiles();
        if (loadMotion)
        {
            getPVDatasetMotionFiles();
        }
    }

    /**
     * Always returns true. Whether it does any work depends only on applySavedRC.
     */
    public boolean ensureTreeState(AbstractViewableTreeTable cstable, boolean applySavedRC)
    {
        if (applySavedRC)
        {
            applySavedRootContext(cstable);
        }
        return true;
    }

    /**
     * Applies the saved root context to the table's BOM root and window. A null root context is
     * passed through to the helper unchanged.
     */
    public void applySavedRootContext(AbstractViewableTreeTable cstable)
    {
        try
        {
            ProductViewDatasetHelper.applyProductViewRootContext(getRootContext(), cstable.getBOMRoot(), cstable.getBOMWindow());
        }
        catch (TCException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Motion is loaded first. If the view file is then missing or unreadable, the method returns
     * quietly when motion was merged and otherwise shows a non-modal error box. The merge uses
     * getVisibleLineInfo(), which only returns the cached field. Without an earlier
     * cacheInformation or service call, it passes null.
     */
    public void mergeProductView(AbstractViewableTreeTable cstable, boolean loadMotion)
    {
        boolean isMotionMerged = false;
        // Assumes the table's viewer is a BOMLineViewer. Any other viewer type throws
        // ClassCastException here.
        BOMLineViewer cllv = (BOMLineViewer) cstable.getViewer();
        if (loadMotion)
        {
            File[] motions = getPVDatasetMotionFiles();
            if (motions != null)
            {
                isMotionMerged = true;
                cllv.loadMotionFiles(this.localTopNode, motions);
            }
        }
        File viewfile = getPVDatasetViewFile();
        if ((viewfile == null) || (!viewfile.canRead()))
        {
            if (isMotionMerged)
            {
                return;
            }
            MessageBox msb = new MessageBox(this.registry.getString("ProductViewPane.MissingViewPLMXMLFile"), this.registry.getString("ProductViewErrorTitle"), 1);

            msb.setModal(false);
            msb.setVisible(true);
            return;
        }
        cllv.mergeProductView(viewfile.getAbsolutePath(), getVisibleLineInfo());

        // Runs only after a successful view merge. It tells the viewer which dataset, markup files
        // and name are now current.
        cllv.setViewerCurrentDataSet_AWT(getPvDs(), getMarkup3DFiles(), getPVDatasetName());
    }

    /**
     * Builds a unique folder under the export directory from user name, open-shell count and
     * current milliseconds. For example, user u1 with 3 shells at 12345 ms gives tc_u1_3_12345. An
     * invalid path fails the Assert with the registry message. mkdir creates only the last level,
     * and its result is not checked.
     */
    protected File getSessionWorkingDir(TCSession session)
            throws TCException
    {
        long currentTime = new Date().getTime();
        String exportPath = FileUtility.getExportDir();

        String userId = session.getUserName();
        int counter = session.getAEShellManager().size();

        String tempDirName = "tc_" + userId + "_" + counter + "_" + currentTime;

        String workingDir = exportPath + File.separator + tempDirName;

        String invalidMsgKey = FileUtility.getInvalidPathMessage();
        Assert.isTrue(FileUtility.isValidPathString(workingDir),
                Registry.getRegistry(FileUtility.class).getString(invalidMsgKey) + " - " + workingDir);
        File tempUserDir = new File(workingDir);
        if (!tempUserDir.exists())
        {
            tempUserDir.mkdir();
        }
        return tempUserDir;
    }

    /**
     * Cached after the first success. With a dataset it uses the dataset's own working directory,
     * and without one it creates a session temp folder. An exception leaves null, so the next call
     * tries again.
     */
    public String getWorkingDiretory()
    {
        if (this.workingDir != null)
        {
            return this.workingDir;
        }
        try
        {
            if (this.pvDs != null)
            {
                this.workingDir = this.pvDs.getWorkingDir();
            }
            else
            {
                this.workingDir = getSessionWorkingDir(this.session).getAbsolutePath();
            }
        }
        catch (Exception e)
        {
            this.workingDir = null;
        }
        return this.workingDir;
    }

    /**
     * Overrides the directory for every later download. reset clears it again.
     */
    public void setWorkingDiretory(String dir)
    {
        this.workingDir = dir;
    }

    public void setThumbnailFile(File tf)
    {
        this.thumbnailFile = tf;
    }

    /**
     * Marks the value as known so getGeoAssetFile returns it without fetching, even when tf is
     * null.
     */
    public void setGeoAssetFile(File tf)
    {
        this.geoAssetFile = tf;
        this.isGeoAssetFileSet = true;
    }

    public void setImageFile(File tf)
    {
        this.imageFile = tf;
        this.isImageFileSet = true;
    }

    /**
     * The flag is set after any lookup that does not throw, so a dataset without this reference
     * caches null. Exceptions are not cached and lead to a retry.
     */
    public File getGeoAssetFile()
    {
        if (this.isGeoAssetFileSet)
        {
            return this.geoAssetFile;
        }
        try
        {
            this.geoAssetFile = ProductViewDatasetHelper.getNamedReferencedFile(this.pvDs, ProductViewDatasetHelper.PV_namedRef_3DGEOAsset);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return null;
        }
        this.isGeoAssetFileSet = true;
        return this.geoAssetFile;
    }
    /**
     * Not cached, so each call fetches the file again from the dataset.
     */
    public File getVisStructureFile()
    {
        File tf;
        try
        {
            tf = ProductViewDatasetHelper.getNamedReferencedFile(this.pvDs, ProductViewDatasetHelper.PV_nameRef_VisStructureFile);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return null;
        }
        return tf;
    }

    /**
     * Same caching as the geometry asset: a null found once stays cached, while an exception is
     * retried.
     */
    public File getImageFile()
    {
        if (this.isImageFileSet)
        {
            return this.imageFile;
        }
        try
        {
            this.imageFile = ProductViewDatasetHelper.getNamedReferencedFile(this.pvDs, ProductViewDatasetHelper.PV_namedRef_Image);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return null;
        }
        this.isImageFileSet = true;
        return this.imageFile;
    }

    /**
     * Writes each uploaded entry into the working directory and routes it by named-reference name
     * into the matching field. Markup and motion entries are gathered and stored as arrays at the
     * end. Entries with null or unmatched names are written but not kept. Any exception silently
     * stops the loop, keeping the fields set so far and skipping the array stores.
     */
    public void setProductViewInfoNamedRefFiles(ArrayList<DataManagement.NamedRefsInDataset> namedRefFiles)
    {
        try
        {
            if (namedRefFiles != null)
            {
                ArrayList markup3dList = new ArrayList();
                ArrayList motionList = new ArrayList();
                for (DataManagement.NamedRefsInDataset namedRefInfo : namedRefFiles)
                {
                    File tmpFile = namedRefInfo.uploadedFile.getFile(getWorkingDiretory());

                    // The local copy is removed when the JVM exits, so these cached files do not
                    // outlive the session.
                    tmpFile.deleteOnExit();
                    String namedRef = namedRefInfo.uploadedFileRefNames;
                    if (namedRef != null)
                    {
                        if (namedRef.equals(ProductViewDatasetHelper.PV_NamedRef_ViewFile))
                        {
                            this.viewFile = tmpFile;
                        }
                        else if (namedRef.equals(ProductViewDatasetHelper.PV_namedRef_ThumbnailImage))
                        {
                            this.thumbnailFile = tmpFile;
                        }
                        else if (namedRef.equals(ProductViewDatasetHelper.PV_namedRef_3DMarkup))
                        {
                            File tmpMU = tmpFile;
                            markup3dList.add(tmpMU);
                        }
                        else if (namedRef.equals(ProductViewDatasetHelper.PV_namedRef_3DGEOAsset))
                        {
                            this.geoAssetFile = tmpFile;
                            this.isGeoAssetFileSet = true;
                        }
                        else if (namedRef.equals(ProductViewDatasetHelper.PV_namedRef_Image))
                        {
                            this.imageFile = tmpFile;
                            this.isImageFileSet = true;
                        }
                        else if (namedRef.equals(ProductViewDatasetHelper.PV_namedRef_Motion))
                        {
                            File tmpMotion = tmpFile;
                            motionList.add(tmpMotion);
                        }
                    }
                }
                // An empty list leaves any existing markup cache unchanged instead of clearing it.
                if (!markup3dList.isEmpty())
                {
                    File[] markup3dFileArray = (File[]) markup3dList.toArray(new File[markup3dList.size()]);

                    setMarkup3DFiles(markup3dFileArray);
                }
                if (!motionList.isEmpty())
                {
                    File[] motionFileArray = (File[]) motionList.toArray(new File[motionList.size()]);

                    setPVDatasetMotionFiles(motionFileArray);
                }
            }
        }
        catch (Exception exce) {}
    }

    /**
     * Returns only the cached field and does not trigger the service call.
     */
    public AbstractViewableTreeTable.VisibleLineInfo getVisibleLineInfo()
    {
        return this.visibleLineInfo;
    }

    /**
     * Cached with its flag only when a dataset is present and the lookup does not throw. Otherwise
     * null is returned and the next call tries again.
     */
    public File getLegacyStructureFile()
    {
        try
        {
            if (this.isLegaStructFileSet)
            {
                return this.legaStructFile;
            }
            if (this.pvDs != null)
            {
                this.legaStructFile = ProductViewDatasetHelper.getNamedReferencedFile(this.pvDs, ProductViewDatasetHelper.PV_namedRef_StructureFile);

                this.isLegaStructFileSet = true;
            }
        }
        catch (Exception localException)
        {
        }
        return this.legaStructFile;
    }

    /**
     * Same caching rules as getLegacyStructureFile, for the binary structure reference.
     */
    public File getLegacyStructureBinFile()
    {
        try
        {
            if (this.isLegaStructBinFileSet)
            {
                return this.legaStructBinFile;
            }
            if (this.pvDs != null)
            {
                this.legaStructBinFile = ProductViewDatasetHelper.getNamedReferencedFile(this.pvDs, ProductViewDatasetHelper.PV_namedRef_StructureFileBin);

                this.isLegaStructBinFileSet = true;
            }
        }
        catch (Exception localException)
        {
        }
        return this.legaStructBinFile;
    }

    /**
     * Reads the isLegacyPVDataset field directly, so FormData and SessionFile are removed only if
     * isLegacyPVDataset() ran earlier. Only one structure reference is removed, the binary one if
     * present and else the text one. Returns true when no step throws.
     */
    public boolean removeLegacyNameRefs()
    {
        boolean result = false;
        if (this.pvDs == null)
        {
            return result;
        }
        try
        {
            if (this.isLegacyPVDataset)
            {
                this.pvDs.removeNamedReference("FormData");
                this.pvDs.removeNamedReference("SessionFile");
            }
            // The binary reference takes precedence, so when both exist the text structure
            // reference stays.
            if (getLegacyStructureBinFile() != null)
            {
                this.pvDs.removeNamedReference(ProductViewDatasetHelper.PV_namedRef_StructureFileBin);
            }
            else if (getLegacyStructureFile() != null)
            {
                this.pvDs.removeNamedReference(ProductViewDatasetHelper.PV_namedRef_StructureFile);
            }
            result = true;
        }
        catch (Exception localException)
        {
            return false;
        }
        return result;
    }
    /**
     * Returns isAllowToRemoveName unchanged on every path except an exception, which gives false.
     * Markup and image references are removed whenever present, regardless of the flag.
     * Geometry-asset and vis-structure references are removed only when the flag is true.
     */
    public boolean removeOptionlNameRef(boolean isAllowToRemoveName, String nameRef)
    {
        if ((this.pvDs == null) || (nameRef == null))
        {
            return isAllowToRemoveName;
        }
        try
        {
            if (nameRef.equals(ProductViewDatasetHelper.PV_namedRef_3DMarkup))
            {
                // Checking for markup may download the markup files into the working directory
                // before the reference is removed.
                if (getMarkup3DFiles() != null)
                {
                    this.pvDs.removeNamedReference(ProductViewDatasetHelper.PV_namedRef_3DMarkup);
                }
            }
            else if (nameRef.equals(ProductViewDatasetHelper.PV_namedRef_3DGEOAsset))
            {
                if ((getGeoAssetFile() != null) && (isAllowToRemoveName))
                {
                    this.pvDs.removeNamedReference(ProductViewDatasetHelper.PV_namedRef_3DGEOAsset);
                    isAllowToRemoveName = true;
                }
            }
            else if (nameRef.equals(ProductViewDatasetHelper.PV_namedRef_Image))
            {
                if (getImageFile() != null)
                {
                    this.pvDs.removeNamedReference(ProductViewDatasetHelper.PV_namedRef_Image);
                }
            }
            else if ((nameRef.equals(ProductViewDatasetHelper.PV_nameRef_VisStructureFile)) && (getVisStructureFile() != null) && (isAllowToRemoveName))
            {
                this.pvDs.removeNamedReference(ProductViewDatasetHelper.PV_nameRef_VisStructureFile);
                isAllowToRemoveName = true;
            }
        }
        catch (Exception localException)
        {
            return false;
        }
        return isAllowToRemoveName;
    }
}
