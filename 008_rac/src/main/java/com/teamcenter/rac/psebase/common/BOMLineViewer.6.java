package com.teamcenter.rac.psebase.common;
import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.commands.paste.PasteCommand;
import com.teamcenter.rac.common.tcviewer.JTViewer;
import com.teamcenter.rac.common.tcviewer.Viewable;
import com.teamcenter.rac.common.tcviewer.commands.newmarkup.NewMarkupDialog;
import com.teamcenter.rac.kernel.FmsFileCacheProxy;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentBOMWindow;
import com.teamcenter.rac.kernel.TCComponentCfgAttachmentLine;
import com.teamcenter.rac.kernel.TCComponentCfgAttachmentWindow;
import com.teamcenter.rac.kernel.TCComponentCfgAttachmentWindowType;
import com.teamcenter.rac.kernel.TCComponentDataset;
import com.teamcenter.rac.kernel.TCComponentRevisionRule;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.pse.common.BOMLineNode;
import com.teamcenter.rac.psebase.productview.IMarkupPanelProvider;
import com.teamcenter.rac.psebase.productview.ProductViewDialogHolder;
import com.teamcenter.rac.util.InterfaceSignalOnClose;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Utilities;
import com.teamcenter.rac.util.viewer.IPartActivationListener;
import com.teamcenter.rac.util.viewer.JTViewerReadyInterface;
import com.ugs.plmvis.components.ClearanceResultLoadListener;
import com.ugs.plmvis.components.ExportImageListener;
import com.ugs.plmvis.components.ExportProductViewListener;
import com.ugs.plmvis.components.ObjectsSelectedListener;
import com.ugs.plmvis.components.OutlineSavedListener;
import com.ugs.plmvis.components.PartContextListener;
import com.ugs.plmvis.components.PartHoverListener;
import com.ugs.plmvis.components.PartObserverListener;
import com.ugs.plmvis.components.PreSelectionChangedListener;
import com.ugs.plmvis.components.ToolbarButtonPressListener;
import com.ugs.plmvis.components.Viewer3DBean;
import com.ugs.plmvis.components.VisibilityChangeListener;
import com.ugs.plmvis.components.XFormDialogListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import org.apache.log4j.Logger;

public class BOMLineViewer extends AbstractBOMTreeViewPanel implements PropertyChangeListener, InterfaceSignalOnClose,
        ToolbarButtonPressListener, JTViewerReadyInterface, InterfaceGraphicsViewerPanel, IPartActivationListener
{
    private static final Logger logger = Logger.getLogger(BOMLineViewer.class);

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
    private AbstractAIFUIApplication application;
    private boolean compareImgCapture;
    private Viewer3DBean compare3DBean = null;
    private Map<Viewable, SubSolidTree> ssTMap;
    private Map<Viewable, String> pmiPLMap;
    private Map<AbstractViewableNode, String> sideCarMap;
    private IMarkupPanelProvider markupPanelProvider;
    private boolean closeNewMarkupDlg = true;

    /**
     * Counter used to build unique ids. It is seeded with a random value from 0 to 999 and
     * reseeded on every unloadAllParts. For example, a seed of 41 makes the next getId return
     * "JT42".
     */
    private int currentId = new Random().nextInt(1000);
    private boolean isBOMViewerExploded;

    private boolean isAssemblyUnitsSet = false;
    private boolean firstLoad = true;
    private boolean firstLoadFile = true;
    private String imageFileName;
    private int imageCapCmdIndex;
    private boolean isImageCapDataSetReady;
    private TCComponentDataset snapShotDataSet;
    private int imageCaptureType;
    /**
     * Static, so this flag is shared by every viewer instance. It decides whether unloadAllParts
     * also resets the sub-assembly nodes.
     */
    private static boolean Real_PS_Struct;
    protected List<AbstractViewableNode> allAssyNodes;
    protected List<Viewable> movedNodes;
    protected List<AbstractViewableNode> allSideCars;
    
    private int bkSolidCnt = 0;
    private static IC_BOMLineVisViewerCreatedListener compareVisViewerCreatedListener;
    private BOMLVEHandler bomLVHandler;
    private boolean firstSetSLS = true;
    /**
     * Static and public, so this flag applies to every viewer instance. When set, the duplicate
     * maps and selection map are cleaned on unload and on close.
     */
    public static boolean checkForDuplica;
    HashMap<String, BOMLineNode> apn2NodeMap_Unlink= new HashMap<String, BOMLineNode>();
    HashMap<String, BOMLineNode> apn2NodeMap_Link= new HashMap<String, BOMLineNode>();
    HashMap<String, List<BOMLineNode>> apn2DuplicaNodes = new HashMap<String, List<BOMLineNode>>();    
    HashMap<BOMLineNode, BOMLineNode> unLink2LinkMap = new HashMap<BOMLineNode, BOMLineNode>();
    
	List<BOMLineNode> duplicaNodes = new ArrayList<BOMLineNode>();
    private boolean m_resetInterval = false;
    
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
        Viewable v[] = (Viewable[]) vSet.toArray(new Viewable[vSet.size()]);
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

}
