package com.teamcenter.rac.psebase.common;
import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.common.tcviewer.JTViewer;
import com.teamcenter.rac.common.tcviewer.Viewable;
import com.teamcenter.rac.common.tcviewer.commands.newmarkup.NewMarkupDialog;
import com.teamcenter.rac.kernel.FmsFileCacheProxy;
import com.teamcenter.rac.kernel.TCComponentDataset;
import com.teamcenter.rac.kernel.TCComponentTcFile;
import com.teamcenter.rac.kernel.TCComponentTcFileType;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCPVViewerService;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.kernel.TicketFileType;
import com.teamcenter.rac.kernel.WriteTicketInfo;
import com.teamcenter.rac.pse.common.BOMEndItemStateUtil;
import com.teamcenter.rac.pse.common.BOMLineNode;
import com.teamcenter.rac.treetable.TreeTableNode;
import com.teamcenter.rac.util.FileUtility;
import com.teamcenter.rac.util.InterfaceSignalOnClose;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.Utilities;
import com.teamcenter.rac.util.viewer.IPartActivationListener;
import com.teamcenter.rac.util.viewer.JTViewerReadyInterface;
import com.teamcenter.rac.util.viewer.ViewerEvent;
import com.ugs.plmvis.components.Outline;
import com.ugs.plmvis.components.ToolbarButtonPressListener;
import java.awt.Color;
import java.awt.event.ActionEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.Vector;
import org.apache.log4j.Logger;
import org.eclipse.core.runtime.Assert;

/**
 * Panel that mirrors the BOM tree into JT viewer assembly nodes, keeping the viewer node names in
 * the map so that loads, unloads and resets stay in step with the tree.
 */
public class BOMLineViewer extends AbstractBOMTreeViewPanel implements PropertyChangeListener, InterfaceSignalOnClose, ToolbarButtonPressListener,
        JTViewerReadyInterface, InterfaceGraphicsViewerPanel, IPartActivationListener
{
    private static final Logger logger = Logger.getLogger(BOMLineViewer.class);

    /**
     * Gates every loadPMIData call made while assembly nodes are being built.
     */
    private boolean LoadPMIData = true;

    private JTViewer jtViewer;
    private TCSession session;
    private boolean compareImgCapture;
    private Outline cmprOutline;
    private Map<Viewable, String> pmiPLMap;
    private Map<AbstractViewableNode, String> sideCarMap;
    private NewMarkupDialog newMarkupDlg;
    private boolean closeNewMarkupDlg = true;
    private String imageFileName;
    private int imageCapCmdIndex;
    private String imageDataSetName;
    private String imageDataSetDesc;
    private boolean isImageCapDataSetReady;
    private boolean doDataSet = false;
    private int imageCaptureType;
    /**
     * Static, so one setting picks the node-creation path for every viewer:
     * createAssemblyNodeWithNGID when true, or createAssemblyNode plus setNGIDNodeName when false.
     */
    private static boolean Use_NGID_API;
    protected List<AbstractViewableNode> allAssyNodes;

    protected List<AbstractViewableNode> allSideCars;

    /**
     * Keyed by the BOMLineNode's toString(); unloadPart removes an entry under the same key.
     */
    public final HashMap<String, Vector<ProxyJTComponentNode>> blToJTs =
                new HashMap<String, Vector<ProxyJTComponentNode>>();

    private List<AbstractViewableNode> suppressedEndItemNodes;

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
                        if (absNode != absVbTreeTable.getRootNode_2())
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

}
