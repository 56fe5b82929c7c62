package com.teamcenter.rac.psebase.common;
import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.aif.InterfaceAIFOperationListener;
import com.teamcenter.rac.aifrcp.AIFUtility;
import com.teamcenter.rac.cme.kernel.bvr.TCComponentMfgBvrPart;
import com.teamcenter.rac.common.tcviewer.JTViewer;
import com.teamcenter.rac.common.tcviewer.Viewable;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCPreferenceService;
import com.teamcenter.rac.pse.common.BOMEndItemStateUtil;
import com.teamcenter.rac.pse.common.BOMLineNode;
import com.teamcenter.rac.pse.operations.UnpackOperation;
import com.teamcenter.rac.psebase.productview.IMarkupPanelProvider;
import com.teamcenter.rac.treetable.TreeTableNode;
import com.teamcenter.rac.util.ConfirmationDialog;
import com.teamcenter.rac.util.InterfaceSignalOnClose;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Utilities;
import com.teamcenter.rac.util.viewer.IPartActivationListener;
import com.teamcenter.rac.util.viewer.JTViewerReadyInterface;
import com.ugs.plmvis.components.InvalidFileFormatException;
import com.ugs.plmvis.components.ToolbarButtonPressListener;
import com.ugs.plmvis.components.ViewerBase;
import java.awt.Frame;
import java.beans.PropertyChangeListener;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import org.apache.log4j.Logger;

public class BOMLineViewer extends AbstractBOMTreeViewPanel implements PropertyChangeListener, InterfaceSignalOnClose, ToolbarButtonPressListener, JTViewerReadyInterface, InterfaceGraphicsViewerPanel, IPartActivationListener {
   
   private static final Logger logger = Logger.getLogger(BOMLineViewer.class);
   
   private JTViewer jtViewer;
   private AbstractAIFUIApplication application;
   private Map<Viewable, String> pmiPLMap;
   private Map<AbstractViewableNode, String> sideCarMap;
   private IMarkupPanelProvider markupPanelProvider;
   private int loadType;
   private TCPreferenceService pService;
   private static boolean Use_NGID_API;
   
   protected List<AbstractViewableNode> allSideCars;
   
   private boolean m_bSelectionFromViewer = false;
   private boolean m_bUnpackAllFromViewer = false;
   protected ArrayList<BOMLineNode> selectedNodes = null;

   private HashMap<String, ArrayList<String>> selectedPMIMap;
   
   List<BOMLineNode> duplicaNodes = new ArrayList<>();
   public static boolean checkForDuplica;
   public static boolean keepDuplicaMap;
   public static boolean showConsumedPartOnly;
   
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
   
   HashMap<String, BOMLineNode> apn2NodeMap_Unlink = new HashMap<>();
   HashMap<String, BOMLineNode> apn2NodeMap_Link = new HashMap<>();
   HashMap<String, List<BOMLineNode>> apn2DuplicaNodes = new HashMap<String, List<BOMLineNode>>();
   HashMap<BOMLineNode, BOMLineNode> unLink2LinkMap = new HashMap<>();
   private BOMLineNode scopeNode = null;
   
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
    	   BOMLineNode parentNode = (BOMLineNode) selectedNode.getBOMParent();
    	   boolean foundParent = false;
    	   while (parentNode != null && !foundParent) {
    		   key = parentNode.getAPNUIDString();
    	       if (key == null || key.isEmpty()) {
    	    	   parentNode = (BOMLineNode) parentNode.getBOMParent();    	    	   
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
   
   private boolean m_unpackingSelectedLines = false;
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

}
