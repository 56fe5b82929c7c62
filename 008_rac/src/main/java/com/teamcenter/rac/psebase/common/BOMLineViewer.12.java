package com.teamcenter.rac.psebase.common;
import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.common.tcviewer.JTViewer;
import com.teamcenter.rac.common.tcviewer.Viewable;
import com.teamcenter.rac.kernel.InterfaceComponentLine;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentAppGroupBOPLine;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.pse.common.BOMEndItemStateUtil;
import com.teamcenter.rac.pse.common.BOMLineNode;
import com.teamcenter.rac.treetable.TreeTableNode;
import com.teamcenter.rac.util.ConfirmationDialog;
import com.teamcenter.rac.util.InterfaceSignalOnClose;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.viewer.IPartActivationListener;
import com.teamcenter.rac.util.viewer.JTViewerReadyInterface;
import com.ugs.plmvis.components.Compare3D;
import com.ugs.plmvis.components.PMIEntityObject;
import com.ugs.plmvis.components.ToolbarButtonPressListener;
import com.ugs.plmvis.components.Viewer3D;
import com.ugs.plmvis.components.Viewer3DBean;
import com.ugs.plmvis.components.ViewerBaseBean;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;
import javax.swing.SwingUtilities;
import org.apache.log4j.Logger;

/**
*   The 3D viewer panel for BOMLine view types.
*
*/
public class BOMLineViewer extends AbstractBOMTreeViewPanel implements PropertyChangeListener, InterfaceSignalOnClose, ToolbarButtonPressListener, JTViewerReadyInterface, InterfaceGraphicsViewerPanel, IPartActivationListener
{
	private static final Logger logger = Logger.getLogger(BOMLineViewer.class);

    //add boolean variable to enable PMI tab in context menu only if the tree table item is PMI.
    private boolean pmiTreeContextItemEnable = false;
	private JTViewer jtViewer;
	private TCSession session;
	private AbstractAIFUIApplication application;

	private Map<Viewable,String> pmiPLMap= null;
	private Map<AbstractViewableNode,String> sideCarMap = null;
    protected int licLevel = 0;
    protected List<AbstractViewableNode> allSideCars;
    private int bkSolidCnt = 0;
    int progressRet;
	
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
			rst = (Viewable) map.get(pIPViewerModelName);

			if (rst == null) {
				rst = (Viewable) map.getAlg(pIPViewerModelName);

				if (rst == null)
					rst = (Viewable) map.getAssy(pIPViewerModelName);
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
            List<AbstractViewableNode> lstNodes = treeTable.findLines(lines, true);
           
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
	
	 protected ArrayList<BOMLineNode>selectedNodes =  null;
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
    
}
