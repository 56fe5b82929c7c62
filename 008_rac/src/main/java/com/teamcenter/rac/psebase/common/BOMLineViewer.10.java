package com.teamcenter.rac.psebase.common;

import com.teamcenter.rac.aif.AIFDesktop;
import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.common.idc.IDCBOMLineNode;
import com.teamcenter.rac.common.tcviewer.JTViewer;
import com.teamcenter.rac.common.tcviewer.Viewable;
import com.teamcenter.rac.common.tcviewer.commands.newmarkup.NewMarkupDialog;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentDataset;
import com.teamcenter.rac.pse.AbstractPSEApplication;
import com.teamcenter.rac.pse.AbstractPSEApplicationPanel;
import com.teamcenter.rac.pse.common.BOMEndItemStateUtil;
import com.teamcenter.rac.pse.common.BOMLineNode;
import com.teamcenter.rac.pse.common.BOMTreeTable;
import com.teamcenter.rac.psebase.AbstractBOMLineViewerApplication;
import com.teamcenter.rac.psebase.productview.ProductViewDialogHolder;
import com.teamcenter.rac.util.InterfaceSignalOnClose;
import com.teamcenter.rac.util.Utilities;
import com.teamcenter.rac.util.viewer.IPartActivationListener;
import com.teamcenter.rac.util.viewer.JTViewerReadyInterface;
import com.ugs.plmvis.components.InvalidKeyException;
import com.ugs.plmvis.components.ToolbarButtonPressEvent;
import com.ugs.plmvis.components.ToolbarButtonPressListener;
import java.awt.event.ActionEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import javax.swing.SwingUtilities;
import org.apache.log4j.Logger;

public class BOMLineViewer extends AbstractBOMTreeViewPanel implements PropertyChangeListener, InterfaceSignalOnClose, ToolbarButtonPressListener, JTViewerReadyInterface, InterfaceGraphicsViewerPanel, IPartActivationListener
{
    private static final Logger logger = Logger.getLogger(BOMLineViewer.class);
    private JTViewer jtViewer;
    private ProductViewDialogHolder productViewHolder;
    private int rootID = 0;
    private AbstractAIFUIApplication application;
    private boolean compareImgCapture;
    private NewMarkupDialog newMarkupDlg;
    private static boolean addOutline = false;
    private TCComponentDataset snapShotDataSet;
    boolean isInOpThread = false;
    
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
       		List<Viewable> alreadyLoadedParts = new ArrayList<Viewable>();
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
    
}
