package com.teamcenter.rac.pse.common;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponentEventListener;
import com.teamcenter.rac.common.InterfaceTCDnD;
import com.teamcenter.rac.common.findwithproperties.InterfaceFindWithProperties;
import com.teamcenter.rac.common.table.TableColumnCustomizationListener;
import com.teamcenter.rac.common.tcviewer.Viewable;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentBOMLineType;
import com.teamcenter.rac.kernel.TCComponentBOMWindow;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCComponentRevisionRule;
import com.teamcenter.rac.kernel.TCComponentType;
import com.teamcenter.rac.kernel.TCComponentVariantRule;
import com.teamcenter.rac.kernel.TCComponentVariantRuleType;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.bom.BOMMarkupHelper;
import com.teamcenter.rac.kernel.bom.PendingEditHelper;
import com.teamcenter.rac.pse.operations.OpenSessionLoadViewables;
import com.teamcenter.rac.psebase.common.AbstractBOMTreeViewPanel;
import com.teamcenter.rac.psebase.common.AbstractViewableNode;
import com.teamcenter.rac.psebase.common.AbstractViewableTreeTable;
import com.teamcenter.rac.psebase.common.BOMLineViewer;
import com.teamcenter.rac.psebase.common.SubSolidLineNode;
import com.teamcenter.rac.psebase.common.SubSolidTree;
import com.teamcenter.rac.treetable.ExpansionCompleteListener;
import com.teamcenter.rac.treetable.TreeTableNode;
import com.teamcenter.rac.util.InterfaceSignalOnClose;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Utilities;
import com.teamcenter.rac.util.event.ClientEventDispatcher;
import com.teamcenter.rac.util.log.Debug;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeSelectionListener;
import org.apache.log4j.Logger;

/**
 * Tree table that shows the product structure of a BOM window.
 *
 */
public class BOMTreeTable extends AbstractViewableTreeTable implements TableColumnCustomizationListener, InterfaceFindWithProperties, TreeSelectionListener, InterfaceTCDnD,
        ExpansionCompleteListener,InterfaceAIFComponentEventListener, InterfaceSignalOnClose 
{

	/** 
	 * Logger. 
	 */
    private static final Logger logger = Logger.getLogger(BOMTreeTable.class);
    
	private ViewerFileImportListener viewerFileImportListener;
    
	/**
	 * The BOM window shown in this table.
	 */    
    protected TCComponentBOMWindow bomWindow;
    
    /**
     * The configured-out <code>BOMLineNode</code>s of this table. 
     */
    private List<TreeTableNode> configuredOutBOMLineNodes = new ArrayList<TreeTableNode>();
    
    /**
     * Map that relates viewables to their <code>SubSolidTree</code>s. 
     */    
    private Map<Viewable,SubSolidTree> ssTMap;

    
    
    /**
     * If a subSolid tree is loaded the table fires the event to indicate that. 
     */    
    public static String LOADED_SUBSOLID_TREE;
    
    /**
     * Property change support that is used to notify listeners about subSolid tree loading.
     */
    private final OpenSessionPropertyChangeSupport propertySupport;
    
    /**
     * Custom implementation of property change support. The tree table uses this class to
     * associate a piece of data with a listener.
     *
     */
    public class OpenSessionPropertyChangeSupport extends PropertyChangeSupport 
    {
        /**
         * A mapping of listeners to their associated data (String). 
         */
        private Map<PropertyChangeListener, String> listenerToData;

        /**
         * Constructs a <code>OpenSessionPropertyChangeSupport</code> object.
         *
         * @param sourceBean
         *            The bean to be given as the source for any events.
         */
        OpenSessionPropertyChangeSupport(BOMTreeTable sourceBean) 
        {
            super(sourceBean);
        }

        /**
         * Set data to our specific support, which will have clients associate
         * data with listener.
         * 
         * @param data
         *            A String to use.
         * @param theListener
         *            The listener to use as the key to the data.
         */
        public void setData(final String data, final PropertyChangeListener theListener) 
        {
            // The map is created on first use, and getData returns null until some data has been
            // set.
            if (listenerToData == null) 
            {
                listenerToData = new HashMap<PropertyChangeListener, String>();
            }
            if (Debug.isOn("OpenSession")) 
            {
                logger.info("Put in Data :: " + data);

            }
            // Keyed by listener, so each listener has at most one data string.
            listenerToData.put(theListener, data);
        }

        /**
         * Get the data for a listener of this property change support.
         * 
         * @return The related data to the listener or NULL if a listener was
         *         not set.
         */
        public String getData(final PropertyChangeListener theListener) 
        {
            if (listenerToData == null) 
            {
                return null;
            }
            if (Debug.isOn("OpenSession")) 
            {
                logger.info("Got out Data :: " + listenerToData.get(theListener));

            }
            return listenerToData.get(theListener);
        }

        /**
         * Remove our data relationship to a listener.
         */
        public void removeData(final PropertyChangeListener theListener) 
        {
            if (listenerToData != null) 
            {
                listenerToData.remove(theListener);
            }
        }
    }
    
	
	/**
	 * Creates <code>BOMLineNode</code>s in the table for each line.
	 * If the flag is true these nodes will have their entire structure created below them.
	 * 
	 * If a list is specified the operation runs directly, the lines (and any master components) are added
	 * to the list and the resulting nodes are returned. Otherwise the operation is queued on the session.
	 * 
	 * @param lines the lines for which the <code>BOMLineNode</code>s need to created in the table
	 * @param outComponents out parameter to hold the lines and their master components, or null to queue the operation
	 * @param fullExpand flag if the entire structure should be created (if true) or if only the current level should be created (if false)
	 * @param showErrors boolean that controls if errors are to be shown to the user
	 * @return List of <code>TreeTableNode</code>s corresponding to the lines passed added
	 */
	public List<TreeTableNode> showNodesForLines(TCComponentBOMLine lines[], List<TCComponent> outComponents, boolean fullExpand, boolean showErrors)
	{
		// Errors are posted only when showErrors is true; otherwise they are dropped silently.
		List<TreeTableNode> theList = new ArrayList<TreeTableNode>();
		try
		{
		    final LoadBOMLineToTreeTableOperation addLinesOperation = new LoadBOMLineToTreeTableOperation(lines, fullExpand, showErrors);

		    // With a null list, the operation is only queued on the session and an empty list is
		    // returned at once.
		    if(outComponents != null)
		    {
			addLinesOperation.executeOperation();
		    	
			//Clear the pack master cache of the lines and their parents and collect them for property caching.
	        List<TCComponentBOMLine> linesToCache = new ArrayList<TCComponentBOMLine>();
	        for(TCComponentBOMLine line : lines)
	        {
	        	line.clearCache("bl_pack_master");
                linesToCache.add(line);
                TCComponentBOMLine parent = line.parent();
                // Stop climbing once a parent is already collected, because its ancestors were
                // collected with it. For lines A/B/C and A/B/D, C adds C, B and A, while D adds
                // only D.
                while (parent != null && !linesToCache.contains(parent))
                {
                    parent.clearCache("bl_pack_master");
                    linesToCache.add(parent);
                    parent = parent.parent();
                }

	        }
	        
	        //This code is needed to ensure that all the properties that are visible are in the cache.
	        //The following code gets a list of all of the properties that could be displayed for this call and them stuffs the cache for all of the lines
	        Set<String> theProps = new HashSet<String>();
	        if(lines.length > 0)
	        {
	        	BOMLineNode theFirstLine = getNode(lines[0]);
	        	
	            int startIndex = 0;
	            while (theFirstLine == null && startIndex < lines.length - 1)
	            {
	            	theFirstLine = getNode(lines[startIndex++]);
	            }
	        	
	        	// If no line has a node yet, only the extra properties are requested.
	        	if(theFirstLine != null)
	        	{
	        	    Collections.addAll(theProps, theFirstLine.getModel().getPropertyNames());
	        	    if(BOMMarkupHelper.inMarkupMode(theFirstLine.getBOMLine()))
	        	    {
	        	    	Collections.addAll(theProps, BOMLineNode.bomMarkupProperties);
	        	    }
	        	}
	            Collections.addAll(theProps, BOMLineNode.extraProperties);	        	
	        }
	        
	        // A single batch call caches every collected property for the lines and all of their
	        // ancestors.
	        TCComponentType.getTCPropertiesSet(linesToCache, theProps.toArray(new String[theProps.size()]));

		    
		    // The returned nodes are indexed in step with lines, so theResultNodes[i] belongs to
		    // lines[i].
		    TreeTableNode theResultNodes[] = addLinesOperation.returnNodes();
		    
		    for(int i = 0; i < lines.length; i++)
		    {
		       TCComponentBOMLine origLine =  lines[i];
		       outComponents.add(origLine);
		       
		       if(theResultNodes[i] instanceof AbstractViewableNode)
		       {
		    	   TCComponent bvr = ((AbstractViewableNode)theResultNodes[i]).getComponent();
		           // The node's component differs from the line when the node stands for a master
		           // line. The master is added to outComponents as well, and the original line is
		           // unpacked so that it has a node of its own.
		           if(origLine != bvr)
		           {
		               if(bvr == null)
		               {
		            	   // This exception is caught below, so processing stops at this line.
		            	   // outComponents and theList keep what was added before it, and the
		            	   // partial list is returned.
		            	   throw new TCException("Error finding master line.");
		               }
		           outComponents.add(bvr);
		           theList.add(unpackAndEnsureNodeExists(origLine));
		           }
		           else
		           {
		        	  theList.add(theResultNodes[i]);
		           }
		       }
		       else
		       {
		    	   // A line whose node cannot be ensured is skipped, so the returned list can be
		    	   // shorter than lines.
		    	   BOMLineNode theNode = ensureNodeExistsPartiallyExpanded(origLine, false);
		    	   if(theNode != null)
		    	   {
		    	     theList.add(theNode);
		    	   }	   
		       }
		    }
		    }
		    else
		    {
		      getSession().queueOperation(addLinesOperation);	
		    }
		}
		catch (Exception e)
		{
			if (showErrors)
			{
				MessageBox.post(e);
			}
		}
		return theList;
	}
	
    public List<BOMLineNode> findNodesForLines(List<TCComponentBOMLine> theInLines)
    {
        List<BOMLineNode> outList = new ArrayList<BOMLineNode>();
        
        getOrCreateBOMLineNode(theInLines, outList);
        
        return outList;
    }
	
	/**
	 * Finds the existing node for each line or creates a new one, then inserts the
	 * newly created nodes under their parents' nodes.
	 */
	void getOrCreateBOMLineNode(List<TCComponentBOMLine> theInLines, List<BOMLineNode> theOutLines)
	{
		List<TCComponent> theToBeCached = new ArrayList<TCComponent>();
	    Map<TCComponentBOMLine, BOMLineNode> theParentChild = new HashMap<TCComponentBOMLine, BOMLineNode>();
		
	    final BOMTreeTableModel theModel = (BOMTreeTableModel) getTreeTableModel();
	    // Every input line gives exactly one output node, in input order. Only lines without an
	    // existing node are batch cached and inserted.
	    for(TCComponentBOMLine theLine : theInLines)
	    {
	        BOMLineNode theExistingNode = getNode(theLine);
	        theParentChild.put(theLine, theExistingNode);
	        
	        if(theExistingNode == null)
	        {
	        	theExistingNode = theModel.createNode(theLine);
	            theOutLines.add(theExistingNode);
	        	theParentChild.put(theLine, theExistingNode);
	        	theToBeCached.add(theLine);
	        }
	        else
	        {
	        	theOutLines.add(theExistingNode);
	        }
	    }
	    
	    try
	    {
	    	if(theToBeCached.size() > 0)
	    	{
	    		TCComponentBOMLine.batchCacheInternalCache(getSession(), theToBeCached);
	    	}
	    }
	    catch(TCException theException)
	    {
	    	// A caching failure is only printed, and the new nodes are still inserted.
	    	theException.printStackTrace();
	    }
	    
	    for(TCComponent theToBeDone : theToBeCached)
	    {
    		try
    		{
    			// This check always passes, because theToBeCached only ever receives BOM lines.
    			if(theToBeDone instanceof TCComponentBOMLine)
    			{
	                TCComponentBOMLine theLine = (TCComponentBOMLine) theToBeDone;
	                TCComponentBOMLine theParent = theLine.parent();
	                try
	                {
	                	// The parent node is looked up only in this call's map, so a new node is
	                	// attached only when its parent line is also in theInLines.
	                	final BOMLineNode theParentNode = theParentChild.get(theParent);
	                	final BOMLineNode theNode = theParentChild.get(theLine);
		    		   	Utilities.invokeNow(new Runnable()
		    		   	{
		    		   		@Override
							public void run()
		    		   		{
	                	        // Each new node is inserted at index 0 under its parent, so new
	                	        // siblings end up in reverse order: if B and then C are new
	                	        // children of A, A shows C before B.
	                	        theParentNode.insert(theNode, 0);
		    		   		}
		    		   	});
					}
	                catch(Exception e1)
	                {
	                    logger.error(e1.getLocalizedMessage(), e1);
					}
    			}
    		}
    		catch(TCException theException)
    		{
    			theException.printStackTrace();
    		}
	    	
	    }
	}
    
	/**
	 * The viewer counts as visible only when a viewer panel exists and is showing.
	 */
	public void updateViewerVisibility()
	{
	    boolean visible = false;
	    
	    final AbstractBOMTreeViewPanel viewer = getViewer();
	    
	    if(viewer != null)
	    {
	        visible = viewer.isShowing();
	    }
	    
	    final BOMTreeTableModel theModel = (BOMTreeTableModel) this.getTreeTableModel();
	    if(theModel != null)
	      theModel.setViewerVisible(visible);
	}

    /**
     * loadSubSolidTree displays a line for each solid of the viewable.
     * 
     * @param viewer the viewer showing the viewable, may be null
     * @param viewable the node whose solids are loaded
     * @param subTree the sub solid tree of the viewable
     * @param fromPV true if the tree is being loaded from the context menu of PV
     */
    public void loadSubSolidTree(final BOMLineViewer viewer,
    							 final Viewable viewable, final SubSolidTree subTree,
            final boolean fromPV)
    {
        try
        {
            // The work runs later on the event dispatch thread. This catch covers only the
            // scheduling, not exceptions thrown inside run().
            SwingUtilities.invokeLater(new Runnable()
            {
                @Override
                public void run()
                {
                    // A null viewable returns before any event is fired. A viewable that is not an
                    // AbstractViewableNode skips the tree work but still fires the event.
                    if (viewable == null)
                    {
                        return;
                    }
                    
                    if (viewable instanceof AbstractViewableNode)
                    {
                        AbstractViewableNode rootNode = (AbstractViewableNode)viewable;
                        
                        SubSolidLineNode root = subTree.getRootNode();
                        if (root != null)
                        {
                            // insert nodes into view's nodes
                            
                           internalLoadSubSolidTree(rootNode, root, subTree);
                            
                            // Outside PV the node is always expanded. From PV it is expanded only
                            // when the tree has a single line.
                            if (!fromPV || (fromPV && isSingleLineTree()))
                            {
                                expandNode(rootNode);
                            }                        
                        }
                        
                        // Solids are loaded into the viewer only while that viewer shows the node,
                        // and the argument is true only when the load did not come from PV.
                        if(viewer != null && viewer.isVisible(rootNode))
                        {
                        	subTree.loadAllSubSolids(!fromPV);
                        	viewer.getJtViewer().refresh();
                        }
                        
                        rootNode.setSolidBreakDown(true);
                        rootNode.JTDatasetState = AbstractViewableNode.DatasetState.DOES_NOT_HAVE_DATASET;
                        rootNode.updateVisibility();
                        
                        if(viewer != null)
                        {
                        	// removeSolidLines reads this map, so it is filled only by a load that
                        	// had a viewer.
                        	ssTMap = viewer.getSolidTreeMap();
                        }
                        
                        
                    }
                    
                    // The event is built only when a listener exists. It carries the viewable as
                    // the old value and the sub tree as the new value.
                    if(propertySupport.getPropertyChangeListeners().length > 0)
                    {
                    	fireLoadTreeEvent(LOADED_SUBSOLID_TREE,  viewable, subTree);	
                    }
                }
            });
        }
        catch (Exception e) 
        {
            logger.error(e.getLocalizedMessage(), e);
        }
    }
    
    /**
     * Gets the property change support that is used to notify listeners about the data related to subSolid tree loading.
     * @return OpenSessionPropertyChangeSupport Returns the property change support.
     */
    public OpenSessionPropertyChangeSupport getPropertySupport() 
    {
        return propertySupport;
    }
    
	/**
	 * Fires the load tree event with the supplied data.
	 * 
	 * @param s the name of the property that changed
	 * @param obj1 the old value
	 * @param obj2 the new value
	 */
	private void fireLoadTreeEvent(final String s, final Object obj1,
			final Object obj2) 
	{
		PropertyChangeEvent propertychangeevent = new PropertyChangeEvent(
				this, s, obj1, obj2);
		if (Debug.isOn("OpenSession")) 
		{
			logger.info("Fire load sub solid tree done event");
		}
		propertySupport.firePropertyChange(propertychangeevent);
	}
    
    
    /**
     * Add the property change listener to listen when subSolid tree is loaded. Attaches the data to the listener into the property support.
     * @param data String data to associate with our listener
     * @param theListener the property change listener to be added.
     */
    public void addLoadTreeListener(final String data, final PropertyChangeListener theListener)
    {
    	if (propertySupport != null) 
        {
            // PropertyChangeSupport registers the same listener again on a repeated add, but the
            // data map keeps one entry per listener, and the latest data replaces the earlier one.
            propertySupport.addPropertyChangeListener(theListener);
            propertySupport.setData(data, theListener);
        }
    }
    
    /**
     * Removes the property change listener and remove it's attached data.
     *
     * @param theListener
     *            The property change listener to be removed.
     */
    public void removeLoadTreeListener(PropertyChangeListener theListener) 
    {
        if (propertySupport != null) 
        {
            // Removing takes out one registration of the listener, while removeData drops its data
            // completely.
            propertySupport.removePropertyChangeListener(theListener);
            propertySupport.removeData(theListener);
        }
    }
    
    /**
     * Helper method to recursively load subSolid trees
     * 
     * @param parent parent node of the nodes to be loaded
     * @param root the top-most node used to find the children of parent
     * @param subTree the subSolidTree used to find children of root
     */
    private void internalLoadSubSolidTree(final AbstractViewableNode parent, 
            final SubSolidLineNode root, final SubSolidTree subTree)
    {
    	SubSolidLineNode subTreeRoot = subTree.getRootNode();
    	// A single-solid root is inserted as the only solid node under parent, and no children are
    	// walked. This check uses the sub tree's root on every recursive call.
    	if (subTreeRoot.isSingleSolidNode())
        {
            parent.insert(subTreeRoot, 0);
            
            return;
        }
        SubSolidLineNode children[] = subTree.getChildren(root);              
        if (children == null)
        {
            return;
        }        
                
        for(int i = 0; i < children.length; i++)
        {
        	// Ids are compared through intValue(), so equal values match even when the id objects
        	// are different instances. Direct children of the sub tree root keep their index i,
        	// and deeper nodes are appended.
        	if (children[i].getParentId().intValue() == subTreeRoot.getNodeId().intValue())
        	{
        	    parent.insert(children[i], i);
        	}
        	else
        	{
        	    parent.add(children[i]);
        	}
        	
            // Non-leaf children recurse with the child serving as both the insertion parent and
            // the lookup root.
            if (children[i].getNodeType() != SubSolidLineNode.NodeType.TYPE_LEAF)
            {    
                internalLoadSubSolidTree(children[i], children[i], subTree);
            }
        }
    }
	
	public void addViewerImportFileListener(final AbstractBOMTreeViewPanel viewerPanel)
	{
		if(getLoadListener() instanceof BOMLineViewer)
		{  
			if(viewerFileImportListener == null)
			{
				viewerFileImportListener = new ViewerFileImportListener();
			}
			
			if(viewerPanel.equals(getLoadListener()))
			{
                ((BOMLineViewer)getLoadListener()).addPropertyChangeListener(viewerFileImportListener);
        		logger.debug("addViewerImportFileListener");
			}
			else
			{
        		logger.debug("Pass Wrong viewer");
			}
		}
		else
		{
    		logger.debug("No Viewer available!");
		}
	}
	
    /**
     * This method is called when to remove the solid lines from the tree table.
     * This method will be invoked by the action in the context menu of PV.
     * @param viewable
     */
	public void removeSolidLines(final Viewable viewable)
	{
		// A call off the event dispatch thread is only logged, and the removal still proceeds.
		if(!SwingUtilities.isEventDispatchThread())
		{
			logger.error("Called on wrong thread?", new Throwable("Stack trace"));
		}
		
		if (viewable instanceof AbstractViewableNode)
        {			
	    	AbstractViewableNode node = (AbstractViewableNode) viewable;
	    	// ssTMap must have been set by an earlier sub solid load with a viewer.
	    	SubSolidTree subTree = ssTMap.get(viewable);
	    	if (subTree != null)
	    	{	    	
		    	SubSolidLineNode root = subTree.getRootNode();
		    	if (!root.isSingleSolidNode())
		    	{	    	
			        List<?> nodes = node.getChildrenInTree();
			        for (int j = 0; j < nodes.size(); j++)
			        {
		                if (nodes.get(j) instanceof SubSolidLineNode)
		                {                
		                    SubSolidLineNode solidNode = (SubSolidLineNode)nodes.get(j);
		                    {
		                        if(solidNode.hasChildren())
		                        {
		                            solidNode.removeAllChildren();
		                        }
		                        node.remove(solidNode);		                      
		                    }
		                }
	            	}
	    		}	
		    	else
		    	{
		    		node.remove(root);
		    	}
	    		// The entry is removed only when a sub tree was found, so a repeated call for the
	    		// same viewable does nothing.
	    		ssTMap.remove(viewable);
	    	}	    	
        }
	}
	
    /**
     * Called when the session is resumed; tells the window change listeners
     * to clean up their invalid windows.
     */
    protected void sessionResumed()
    {
        logger.debug("Enter BOMTreeTable::sessionResumed!");
        try
        {
            // The listeners are iterated over a copy so they can add or remove listeners while
            // being called. The first exception ends the loop, so later listeners are not cleaned
            // up.
            List<InterfaceBOMTreeTableWindowChangeListener> tempList = new ArrayList<InterfaceBOMTreeTableWindowChangeListener>(windowListenerList);
            
            for(InterfaceBOMTreeTableWindowChangeListener listener : tempList)
            {
            	if (listener != null) listener.cleanupInvalidWindow();
            }

        }
        catch(Exception e)
        {
            logger.debug("Caught exception while trying to restore BOMWindow", e);
            MessageBox.post(e);
            e.printStackTrace();
        }
    }       
    
    /** The set of listeners to be notified when the new window is created. */
    private final Set<InterfaceBOMTreeTableWindowChangeListener>    windowListenerList      = new HashSet<InterfaceBOMTreeTableWindowChangeListener>();
    
    protected void addBOMWindowChangeListener(final InterfaceBOMTreeTableWindowChangeListener theListener)
    {
    	// A null listener is ignored.
    	if(theListener != null)
    	{
           windowListenerList.add(theListener);
    	}
    }
    
    protected void removeBOMWindowChangeListener(final InterfaceBOMTreeTableWindowChangeListener theListener)
    {
        windowListenerList.remove(theListener);
    }
    
    /**
     * Notifies the listeners that the BOMWindow was changed.
     */
    private void notifyWindowChangeListeners()
    {
    	List<InterfaceBOMTreeTableWindowChangeListener> tempList = new ArrayList<InterfaceBOMTreeTableWindowChangeListener>(windowListenerList);
    	
    	for(InterfaceBOMTreeTableWindowChangeListener listener : tempList)
    	{
    	    // Each listener has its own try block, so a TCException from one does not stop the
    	    // others.
    	    try
            {
                listener.bomWindowChanged(this.getBOMWindow());
            }
            catch (TCException e)
            {
                MessageBox.post(e);
            }
    	    
    	}
    	
    	TCComponentBOMLine topLine = getRoot();
    	if(topLine != null)
    	{
    	  // The event carries the top line when there is one, and otherwise an empty payload.
    	  ClientEventDispatcher.fireEventLater(this, "com/teamcenter/rac/bom/BOMWindowCreationCompleted", new Object [] { TCComponent.class, topLine });
    	}
    	else
    	{
          ClientEventDispatcher.fireEventLater(this, "com/teamcenter/rac/bom/BOMWindowCreationCompleted", new Object [] {  });
    	}
    }
    
    @Override
    protected boolean bomCompareSetStopLines(List<AbstractViewableNode> stopLines)
    {
    	boolean success = true;
    	TCComponentBOMLine rootLine = this.getRoot();
    	try
        {
    		TCComponentBOMLine[] theStopLines = null;
    		if(stopLines != null && !stopLines.isEmpty())
    		{
    			theStopLines = new TCComponentBOMLine[stopLines.size()];
    			
    			for(int i = 0; i < stopLines.size(); i++)
    			{
    				// Every stop line must be a BOMLineNode, because the cast is not guarded.
    				theStopLines[i] = (TCComponentBOMLine) ((BOMLineNode) stopLines.get(i)).getBOMLine();
    			}
    		}
    		else
    		{
    			// A null or empty list is passed on as an empty array, never as null.
    			theStopLines = new TCComponentBOMLine[0];
    		}
    		
			rootLine.bomCompareSetStopLines(theStopLines);
         }
        catch (TCException e)
        {
        	// Only a TCException turns the result false; other exceptions propagate.
        	success = false;
             MessageBox.post(e);
         }
    	
         return success;
    }

    /**
     * Clear the pending cuts for this BOM window
     */
    public void clearPendingCuts()
    {
    	TreeTableNode[] nodes = getAllNodes(BOMLineNode.class);
    	try 
    	{
    		List<TCComponentBOMLine> lines = new ArrayList<TCComponentBOMLine>();
    		for (TreeTableNode node : nodes) 
    		{
    			if (node instanceof BOMLineNode) 
    			{	
    				if (((BOMLineNode) node).getBOMLine().getPendingCut()) 
    				{
    					lines.add(((BOMLineNode) node).getBOMLine());
    				}
    			}
    		}
    		// All pending cuts are cleared with one batch call, which is skipped when there are
    		// none.
    		if (!lines.isEmpty())
    			((TCComponentBOMLineType) getSession().getTypeComponent("BOMLine")).setPendingCut(lines.toArray(new TCComponentBOMLine[lines.size()]), false);
    	} catch (TCException e) 
    	{
    		MessageBox.post(e);
    	}
    }
    
    /**
     * Checks the lines of the BOM window, including packed lines, for pending edits.
     *
     * @return has pending edit line or not 
     */
    public boolean hasAnyPendingEditLine()
    {
        //If BOM window is not in redlining mode, return false
        if(bomWindow != null && bomWindow.getRedliningMode())
        {
            // Only redlining mode can have pending edits. Unpacked nodes are checked first, and
            // packed lines are collected for a second pass.
            TreeTableNode[] nodes = this.getAllNodes(BOMLineNode.class);        
            TreeTableNode[] outLineNodes = getConfiguredOutBOMLineNodes();
            if(nodes.length <= 0 && outLineNodes.length <= 0)
            {
                return false;
            }
            List<TCComponentBOMLine> packedLines = new ArrayList<TCComponentBOMLine>();
            for(TreeTableNode node: nodes)
            {
                TCComponentBOMLine line = ((BOMLineNode)node).getBOMLine();
                if(PendingEditHelper.hasPendedEdit(line))
                {
                    return true;
                }
                //Store packed lines to be checked later 
                if(line.isPacked())
                {
                    packedLines.add(line);
                }
            }
            
            //Load the packed line sets
            if(!packedLines.isEmpty())
            {
                // The packed line sets are loaded in one call before getPackedLines is read per
                // line.
                TCComponentBOMLine.listPackedLineSet(packedLines);
            }
            
            //Check the every packed lines' edit info
            for(TCComponentBOMLine packLine: packedLines)
            {
                // A failure on one packed line is logged, and the remaining packed lines are still
                // checked.
                try
                {
                    TCComponentBOMLine[] distributes = packLine.getPackedLines();
                    
                    for(TCComponentBOMLine distribute: distributes)
                    {
                        if(PendingEditHelper.hasPendedEdit(distribute))
                        {
                            return true;
                        }
                    }
                }
                catch(TCException e)
                {
                    logger.error(e.getLocalizedMessage(), e);
                }
            }
    
        
        }
        return false;
    }

    /**
     * Apply given snapshot file parameters to BOM line
     * 
     * @param fileLocation
     *            String, the file to be restored
     * @param openDefaultRule
     *            boolean, true to apply the revision and variant rules stored in the snapshot
     */
    public void applySnapshot(final String fileLocation, boolean openDefaultRule)
    {
        BOMLineViewer viewer = (BOMLineViewer) getViewer();
        if (viewer == null)
        {
            return;
        }

        // The viewer is reset and blanked before the file is parsed, so it stays blanked if
        // parsing or rule lookup throws.
        viewer.resetViewerPosition();
        try
        {
            viewer.blankAll();

            SessionsXMLSAXParser fileHandler = new SessionsXMLSAXParser();
            fileHandler.parseURI(fileLocation);
            TCComponentBOMWindow tcWindow = getBOMWindow();

            if (openDefaultRule)
            {
                // The revision rule from the snapshot is applied before the variant rule is looked
                // up.
                String revRuleStr = fileHandler.getRevRuleXML(fileLocation);
                TCComponentRevisionRule revRule = getSession().getPVViewerService().getRevisionRuleFromXML(
                        new StringBuilder(revRuleStr));
                tcWindow.setRevisionRule(revRule);

                TCComponentBOMLine bomLine = getRoot();
                String ruleName = fileHandler.getVariantRule();
                if ((bomLine != null) && (ruleName != null))
                {
                    TCComponentItemRevision itemRev = bomLine.getItemRevision();
                    TCComponentVariantRule variantRule = tcWindow.askVariantRule();
                    TCComponentVariantRuleType varRuleType = (TCComponentVariantRuleType) variantRule
                            .getTypeComponent();
                    TCComponent[] varRuleObj = varRuleType.listVRules(itemRev);
                    TCComponent variantRuleToApply = null;
                    // The first rule whose object_name matches is used. With no match, the
                    // window's variant rule is left as it was.
                    for (TCComponent rule : varRuleObj)
                    {
                        if (ruleName.equals(rule.getProperty("object_name")))
                        {
                            variantRuleToApply = rule;
                            break;
                        }
                    }
                    if (variantRuleToApply != null)
                    {
                        // The stored rule is first loaded into the window's variant rule, which is
                        // then applied to the window.
                        variantRule.applyFullVRule(variantRuleToApply);
                        variantRule.apply(tcWindow);
                    }
                }
            }

            if (fileHandler.hasViewerInformation())
            {
                OpenSessionLoadViewables openSession = new OpenSessionLoadViewables(this, true, fileHandler);
                try
                {
                    getSession().performOperation(openSession);
                }
                catch (Exception e)
                {
                    // failures while loading the viewables are ignored
                }
            }
        }
        catch (TCException e)
        {            
            MessageBox.post(e);
        }
    }

    /**
     * the method to save session
     * @param theURI
     * @param theDesc
     */
    public void saveSession(String theURI, String theDesc)
    {
        try
        {
            // These stay empty when the window has no revision rule or no variant rule.
            String revisionRule = "";
            String varRuleString = "";
            TCComponentRevisionRule revisionRuleObj = null;
            TCComponentVariantRule varRule = null;
            TCComponentBOMWindow tcWindow = getBOMWindow();
            BOMLineViewer viewer = (BOMLineViewer) getViewer();
            if (viewer == null)
            {
                return;
            }
            TCComponentBOMLine topLine = tcWindow.getTopBOMLine();
            // For item id 000123 and revision A, this gives "@DB/000123/A".
            String configuredTopLine = "@DB/" + topLine.getProperty("bl_item_item_id") + "/"
                    + topLine.getProperty("bl_rev_item_revision_id");
            Viewable viewable[] = viewer.getLoadedParts();
            if (viewable != null)
            {
                List<Viewable> visibleLoadedParts = new ArrayList<Viewable>();
                for (Viewable part : viewable)
                {
                    if (viewer.isVisible(part))
                    {
                        visibleLoadedParts.add(part);
                    }
                }
                // Only visible loaded parts are saved. When none are visible, null is passed
                // instead of an empty array.
                viewable = visibleLoadedParts.isEmpty() ? null : visibleLoadedParts.toArray(new Viewable[visibleLoadedParts.size()]);
            }
            varRule = tcWindow.askVariantRule();
            
            revisionRuleObj = (TCComponentRevisionRule) tcWindow.getReferenceProperty("revision_rule");
            if (revisionRuleObj != null)
                revisionRule = revisionRuleObj.toString();
            if (varRule != null)
                varRuleString = varRule.getProperty("object_name");
            
            
            BookmarkGenerator bkg = new BookmarkGenerator(viewable, theURI, configuredTopLine, theDesc, 1, 3,
            		revisionRule, revisionRuleObj, varRuleString, viewer, getSession());
            bkg.generateBookmarkFile();
        }
        catch (TCException e)
        {
            MessageBox.post(e);
        }
    }
}
