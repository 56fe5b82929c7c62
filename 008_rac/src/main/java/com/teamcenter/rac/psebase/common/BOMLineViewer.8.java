package com.teamcenter.rac.psebase.common;

import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.aif.kernel.AbstractAIFSession;
import com.teamcenter.rac.common.tcviewer.JTViewer;
import com.teamcenter.rac.common.tcviewer.Viewable;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentBOMViewRevision;
import com.teamcenter.rac.kernel.TCComponentType;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCProperty;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.pse.common.BOMLineNode;
import com.teamcenter.rac.pse.common.BOMTreeTable;
import com.teamcenter.rac.util.InterfaceSignalOnClose;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.log.Debug;
import com.teamcenter.rac.util.vecmath.Vector3d;
import com.teamcenter.rac.util.viewer.IPartActivationListener;
import com.teamcenter.rac.util.viewer.JTViewerReadyInterface;
import com.ugs.plmvis.components.FaceNormalListener;
import com.ugs.plmvis.components.ToolbarButtonPressListener;
import java.awt.event.InputEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.ArrayList;
import java.util.Map;
import javax.swing.Timer;
import org.apache.log4j.Logger;

/**
 * 
 * This is a GUI class that displays a graphical represented assembly from
 * BOM view.
 * 
 */

public class BOMLineViewer extends AbstractBOMTreeViewPanel implements 
PropertyChangeListener,InterfaceSignalOnClose,ToolbarButtonPressListener,JTViewerReadyInterface, InterfaceGraphicsViewerPanel, IPartActivationListener
{
   
    private static final Logger logger = Logger.getLogger(BOMLineViewer.class);

    private JTViewer jtViewer;
    
    private TCSession session;
    private AbstractAIFUIApplication application;
 
    private Map<Viewable, SubSolidTree> ssTMap;
    private Viewable    sbdViewable;
    private double      vbUnits = 0;
    private double      prefUnits = 0;
    

    private final Object readyLock = new Object();
    private int loadType;
    private boolean isAssemblyUnitsSet = false;
    private boolean firstLoadFile = true;
    
  
    private int bkSolidCnt = 0;

    /**
     * A <code>List</code> to hold the solid shapes broken down.
     */
    ArrayList<Viewable> m_brokenDownSolids = null;
    
    /**
     * Face Normal is the surface normal of the picked triangle on a part.
     */
    private Vector3d Normal;
    
    /**
     * While pointing a part, mouse pointer position is defined by 3 dimension coordinate.
     */
    private Vector3d Point;
    
    /**
     * A direction line is a line representing the face normal to be shown in the viewer. One simple line. 
     */
    private long dirLine;
    
    /**
     * A flag that records whether a direction line is visible or not.
     */
    private boolean isNormalVisible;
    
    /**
     * A bounding box around a part.
     */
    private long jtBoxId;
    
    
    /**
     * A appearance set box around a part. 
     */
    private double[] apprSetBox;
    
    /**
     * A int ID representing each manipulator box.
     */
    private int manipulatorId;

    /**
     * A flag that records whether a box is visible or not.
     */
    private boolean isBoxVisible;
    
  private PropertyChangeSupport propertySupport;
    
    /**
     * If a bounding box around a part changed, this flag will be true;
     */
    private boolean isBoxMod;

    private boolean isHoverEnable = false;
    private Timer hoverTimer;
    private boolean isICSEnable = false;
    private String PROP_STRS = "bl_item_item_id";
    private String[] propStrs;
    private boolean fileReady = false;
    private boolean PopupItemsEnable = true;
    private boolean isActive = true;

    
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
}
