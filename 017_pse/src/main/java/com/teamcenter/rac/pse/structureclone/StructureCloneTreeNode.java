/*
 * Models one node of a checkbox tree for choosing which BOM lines and related item revisions get
 * duplicated, and which new IDs and names they receive. Each node wraps a BOM line, or a bare item
 * revision for a dependent. It shares a StructureCloneRevisions record with every other node for
 * the same component, found through a static map keyed by UID, so clone flags, new IDs and names
 * written through one node are seen by all of them. getChildren builds children lazily in a
 * background Job, merges in dependents from the duplicate service's related-items list, then
 * refreshes the viewer and runs updateChildren on the UI thread. expandSubStructure builds the
 * whole subtree synchronously instead. reset must run before any node is constructed, and applyID
 * turns naming options into a proposed ID and a CloneStatus.
 */
package com.teamcenter.rac.pse.structureclone;

import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentGDE;
import com.teamcenter.rac.kernel.TCComponentGDELine;
import com.teamcenter.rac.kernel.TCComponentItem;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.kernel.bom.PendingEditHelper;
import com.teamcenter.rac.kernel.tcservices.TcBOMService;
import com.teamcenter.rac.pse.Messages;
import com.teamcenter.services.rac.structuremanagement._2011_06.Structure;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;

import javax.swing.tree.TreeNode;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.viewers.CheckboxTreeViewer;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;

/**
 * Swing's TreeNode methods are implemented only as empty stubs below. The checkbox viewer gets its
 * children through getChildren and getCachedChildrenOnly instead.
 */
public class StructureCloneTreeNode implements TreeNode
{

	/* Duplicate status values */
	public enum CloneStatus {
		/**
		 * setStatus treats OK and AUTO_ASSIGN as valid and clears the invalid-children flag on
		 * every ancestor. Any other value sets that flag.
		 */
		OK, DUPLICATE, INVALID, ALREADY_PROPOSED, SUBSTRING_ABSENT, AUTO_ASSIGN 
	};
	/**
	 * Read in the expansion job. When its logical value is true, each child line's substitute
	 * property is checked and substitute lines get no node.
	 */
	private static final String PSE_SHOW_SUBSTITUTES_PREF = "PSEShowSubstitutesPref"; // Prefs for substitutes
    private static final String FND0BL_IS_SUBSTITUTE = "fnd0bl_is_substitute";
    private static final Logger logger = Logger.getLogger(StructureCloneTreeNode.class);
    /**
     * Maps a UID to its shared record. It is static, so it spans every node built since the last
     * reset. It stays null until reset runs, and initialize calls get on it.
     */
    private static HashMap<String, StructureCloneRevisions> cloneRevs = null;
    private TCComponentBOMLine bomLine;
    private AIFComponentContext bomLineContext;
    private StructureCloneRevisions cloneRev;
    private StructureCloneTreeNode parent;
    private String relationType;
    /**
     * State of the default column. setDefaultColumnValue copies it to every node that shares this
     * node's record.
     */
    private boolean defaultBool;
    /**
     * Holds the value from the most recent setStatus call on any descendant, so a later valid
     * descendant clears a flag set by an earlier invalid one.
     */
    private boolean hasInvalidChildren;
    private boolean uncertainSmartSelection;
    private boolean toBeExcludedFromBOM;
	public static String[] duplicateStatusDescriptors = 
    { "Valid", "Invalid", "Duplicate" };
	/**
	 * Index 0 marks a plain BOM child. setNodeType picks the highest index found in a node's
	 * dependency map as its type. Selecting index 2 also admits index 6 entries.
	 */
	public final static String[] dependencyTypes =
    { "NoDep", "Drawing", "Required", "AllDep", "PartFamilyMaster", "PartFamilyMember", "ExcludeFromBom"};
	
	/**
	 * The duplicate service's option names for dependencyTypes, in the same order. Only the
	 * options sent to that service use these; nodes are typed with dependencyTypes.
	 */
	public final static String[] dependencyTypes4 =
    { "NoDep4", "Drawing4", "Required4", "AllDep4", "PartFamilyMaster4",
			"PartFamilyMember4", "ExcludeFromBom4"};
	
	public final static String[] namingPattern =
    { "autogen", "prefix", "suffix", "replace", "with" };
	
	/* Defaults - BOM relationship type. */
	public final static String DEFAULT_RELTYPE = "BOM";		
		
	/**
	 * Joins the relationship names in relationType. For example, a BOM child with one extra
	 * relation named X gets "BOM/X".
	 */
	public static final String RELTYPE_SEPERATOR = "/";
	
	private static final String OBJECT_NAME = "object_name";
		
	private static final String ITEM_ID = "item_id";
	
	/**
	 * Replaces the shared map rather than clearing it. Only nodes built after the same reset can
	 * share a record.
	 */
	public static void reset()
    {
        StructureCloneTreeNode.cloneRevs = new HashMap<String, StructureCloneRevisions >();
    }
	
	private CloneStatus status;
	
	// Cache of StructureCloneTreeNode's for a node.
    // Since the expansion of the tree is lazy, this cache only acts as back storage for when a user expands the node.
	private StructureCloneTreeNode[] children = null;
		
    /**
     * Every constructor that takes a viewer overwrites this field, so all nodes use the viewer
     * passed most recently.
     */
    private static CheckboxTreeViewer treeViewer=null;
    /**
     * Collects children built from BOM lines by the expansion job and expandSubStructure.
     * updateBasedOnDependencies starts from this list when it rebuilds children.
     */
    private ArrayList<StructureCloneTreeNode> childrenArray =  new ArrayList<StructureCloneTreeNode>();
    /**
     * Volatile because the job clears it on a worker thread while getChildren reads it on the
     * caller's thread. While it is set, no second expansion job is scheduled.
     */
    private volatile boolean expansionScheduled = false;

    
    private String dependencyType;
    private boolean mandatory;
    /**
     * Snapshot of the proposed ID and status. It is taken in initialize and again whenever the
     * default column leaves the false state.
     */
    private String previousItemID;
	private StructureCloneTreeNode.CloneStatus previousItemStatus;
	/**
	 * Dependents created from related-items entries whose type matched a selected dependency type.
	 * getNewDependents exposes it.
	 */
	private ArrayList<StructureCloneTreeNode> newDependentsList = new ArrayList<StructureCloneTreeNode>();
	/**
	 * Maps a dependency type to its relationship name. BOM children start with NoDep mapped to
	 * "BOM". setNodeType prunes this map and derives relationType and dependencyType from it.
	 */
	private HashMap<String, String> dependencyMap = new HashMap<String, String>();
	private StructureCloneTreeProvider provider;
	
	/**
	 * A GDE line supplies its GDE, and any other line supplies its item revision. If reading
	 * either one throws while the line is set, the constructor returns before initialize, so
	 * parent, cloneRev and status stay null.
	 */
	StructureCloneTreeNode(TCComponentBOMLine bomLine, 
			StructureCloneTreeNode parent, String relationType, boolean selectValue, CheckboxTreeViewer tree, String dependencyType) 
	{
		setBomLineContext(null);
		setBomLine(bomLine);
		StructureCloneTreeNode.treeViewer = tree;
		TCComponentItemRevision itemRevision = null;
		TCComponentGDE tcgde = null;
		this.dependencyType = dependencyType;
		
		try
		{
			if(getBomLine().isGDELine())
	    		tcgde = ((TCComponentGDELine)getBomLine()).getGDE();
			else
				itemRevision = getBomLine().getItemRevision(); 
			
		} catch (Exception e) {
			if(getBomLine() != null)
			{
				return;
			}
		}
		initialize(itemRevision, tcgde, parent, relationType, selectValue);
	}	
   
    /**
     * Used for expanded children. It keeps the context so that getItemId and getNewItemId can fall
     * back to the context's text.
     */
    private StructureCloneTreeNode(AIFComponentContext bomLineContext, StructureCloneTreeNode parent, String relationType,
    		boolean selectValue, CheckboxTreeViewer tree, String dependencyType)
	{	
    	setBomLineContext(bomLineContext);
    	setBomLine((TCComponentBOMLine) getBomLineContext().getComponent());
    	StructureCloneTreeNode.treeViewer = tree;
    	TCComponentItemRevision itemRevision = null;
    	TCComponentGDE tcgde = null;
    	this.dependencyType = dependencyType;
		
    	try
		{
			if(getBomLine().isGDELine())
	    		tcgde = ((TCComponentGDELine)getBomLine()).getGDE();
			else
				itemRevision = getBomLine().getItemRevision(); 
			
		} catch (Exception e) {
			if(getBomLine() != null)
			{
				return;
			}
		}
		initialize(itemRevision, tcgde, parent, relationType, selectValue);
	}
    
    /**
     * Builds a dependent node from a related item revision. It has no BOM line, so hasBomChildren
     * is false and it shows as a leaf until children is set.
     */
    private StructureCloneTreeNode(TCComponentItemRevision rev, StructureCloneTreeNode parent, String relationType,
    		boolean selectValue, CheckboxTreeViewer tree, String dependencyType, boolean mandatory)
    {
    	this.dependencyType = dependencyType;
    	this.mandatory = mandatory;
    	setBomLine(null);
    	initialize(rev, null, parent, relationType, selectValue);
    }
    
	
	/**
	 * Background State Node. The BOMLine is null
	 */
	private
	StructureCloneTreeNode()
	{
		// IC_TemporaryNode uses this constructor. initialize never runs, so cloneRev, parent and
		// status all stay null.
		setBomLine(null);
	}	
	
	/**
	 * If the item cannot be read, the BOM line is cleared and the method returns before parent,
	 * relationType or cloneRev are set.
	 */
	private void initialize(final TCComponentItemRevision itemRevision, final TCComponentGDE tcgde, 
			StructureCloneTreeNode parent, String relationType, boolean selectValue)
	{
		TCComponentItem itemRev = null;		
		try
		{
			if(itemRevision != null)
			{
				itemRev = itemRevision.getItem();
			}
		} 
	    catch (Exception e1) 
		{
	    	setBomLine(null);
			return;
		}
		this.parent = parent;
		this.relationType=relationType;
		String uidNumber ="";
		String objectName = "";
		try
		{
			if(itemRev != null)
			{
				// itemRev holds the item, not the revision. For a revision the key is therefore
				// the item's UID, and nodes for different revisions of one item share a record.
				uidNumber = itemRev.getUid();
				objectName = itemRev.getProperty(OBJECT_NAME);
			}
			else
			{
				uidNumber = tcgde.getUid();
				objectName = tcgde.getProperty(OBJECT_NAME);
			}
		} 
		catch (TCException e) 
		{
			// Logged, not rethrown. The map lookup below still runs with whatever values were
			// read.
			logger.error(e.getClass().getName(), e);
		}
		
		// The first node for a key creates the record and sets its clone flag from selectValue.
		// Later nodes only join the record's node list and keep the existing flag, whatever
		// selectValue they were given.
		cloneRev = cloneRevs.get(uidNumber);		
		/*  key is the uid number of the component, whether its an itemrevision or GDE (generally GDE mapped from item and revision)	  
		 */
		if (cloneRev == null) 
			cloneRevs.put(uidNumber, 
				cloneRev = new StructureCloneRevisions(selectValue, itemRevision, itemRev, tcgde, this, objectName));
		else
			cloneRev.getTreeNodes().add(this);
		
		/* Set the selection(checked=toClone, unchecked=ToSkip) */
		PlatformUI.getWorkbench().getDisplay().asyncExec(new Runnable() {
            public void run()
            {
				if( cloneRev == null){
					treeViewer.setChecked(StructureCloneTreeNode.this, false);
					treeViewer.setGrayed(StructureCloneTreeNode.this, false);
				}
				else
				{ 
					if(cloneRev.getGDE() != null)
						treeViewer.setChecked(StructureCloneTreeNode.this, cloneRev.isClone());
					else
						treeViewer.setChecked(StructureCloneTreeNode.this, cloneRev.isClone());
				}
				treeViewer.update(StructureCloneTreeNode.this, null);
            }
         });
			
		// The status is assigned directly rather than through setStatus, so building a node never
		// changes any ancestor's invalid-children flag.
		this.defaultBool= true;
		this.status=CloneStatus.AUTO_ASSIGN;
		this.previousItemID = cloneRev.getNewItemId();
		this.previousItemStatus = getStatus();
		this.uncertainSmartSelection = false;		
	}
	
	/**
	 * Dependent nodes have no BOM line, so this returns false for them.
	 */
	public boolean hasBomChildren()
	{
		boolean bReturn = false;		
	    if((getBomLine() != null) && (getBomLine().hasChildren()))
	    {
	    	bReturn = true;
	    }
		return bReturn;
	}
	
	public StructureCloneTreeNode getParent() {
		return parent;
	}
	
	/**
	 * Never triggers an expansion. It returns an empty array until some path has filled children.
	 */
	public StructureCloneTreeNode[] getCachedChildrenOnly()
	{
		if(children != null)
		{
			return children;
		}
		return new StructureCloneTreeNode[0];
	}
	
	
	/**
	 * Returns an empty array when there are no BOM children and no related items. Otherwise the
	 * first call schedules the job and returns a single IC_TemporaryNode. Later calls get the same
	 * placeholder until the job stores children, and the real array after that. The job reads
	 * newNodesList and depTypes as they are when it runs.
	 */
	public StructureCloneTreeNode[] getChildren(List newNodesList, String[] depTypes) 
	{			
		if(!hasBomChildren() && newNodesList.size() <= 0)
		{
			return new StructureCloneTreeNode[0];
		}
		ArrayList arrAllChildren = new ArrayList();
		ArrayList arrAllItemRevs = new ArrayList();
		if(children == null && !expansionScheduled)
		{			
			// Read here, before the job starts, because SWT allows widget access only on the UI
			// thread.
			final Shell shell = StructureCloneTreeNode.treeViewer.getTree().getShell();
			Job job = new Job(Messages.getString("duplicateDialog.ExpandingChildren"))
			{
				@Override
				protected IStatus run(IProgressMonitor monitor)
				{
					AIFComponentContext[] bomChildren = null;					
					try 
					{
						TCComponentBOMLine bomLine = getBomLine();						
						boolean showSubstitutes = false; // some code to check preferences.
						if(bomLine!=null)
						{
							// Asks the service to expand the line only when its child-line
							// property is not already cached, which saves a server round trip.
							if (!bomLine.hasTCPropertiesCached(new String[]{"bl_all_child_lines"}))      
							{
								TcBOMService.expand(bomLine.window().getSession(), bomLine);
							}
							
							bomChildren = getBomLine().getChildren();
							TCSession session = bomLine.getSession();				
						    showSubstitutes = session.getPreferenceService().getLogicalValue(PSE_SHOW_SUBSTITUTES_PREF);						    
						}
						else
						{
							bomChildren = new AIFComponentContext[0];
						}						
						for(AIFComponentContext child : bomChildren)
						{
							TCComponentBOMLine childLine = (TCComponentBOMLine)child.getComponent();
	    					if(childLine != null)
	    					{
	    						// Lines without an item revision and lines pending removal get no
	    						// node.
	    						if( childLine.getItemRevision() != null
	    									&& !PendingEditHelper.isPendingRemove(childLine) )
	    						{
	    							boolean isSubstitute = false;	    							
	    							if(showSubstitutes)
									{
										// If Show Substitutes preference is set, then look for our substitute
										// custom property
	    								try {
											isSubstitute = childLine.getLogicalProperty(FND0BL_IS_SUBSTITUTE);
										} catch (TCException e) {
											logger.error(e.getClass().getName(), e);
										}
									}
	    							// skip the substitute lines
	    							if(!isSubstitute)
	    							{
	    								
	    								// Each child is offered this node's clone flag as its
	    								// initial selection. That only takes effect if the child
	    								// is the first node for its key.
	    								StructureCloneTreeNode childNode = new StructureCloneTreeNode(child, StructureCloneTreeNode.this, DEFAULT_RELTYPE, 
	    										StructureCloneTreeNode.this.cloneRev.isClone(), StructureCloneTreeNode.treeViewer, dependencyTypes[0]);
	    								childNode.setProvider(provider);
	    								childNode.dependencyMap.put(dependencyTypes[0], DEFAULT_RELTYPE);
	    								childrenArray.add(childNode);
	    							}
	    						}
	    					}
						}
						// Published before the related-items merge, so the BOM children are
						// visible even when the list is empty.
						StructureCloneTreeNode.this.children = childrenArray.toArray(new StructureCloneTreeNode[0]);
						
						if(newNodesList.size() > 0 )
						{
							for(StructureCloneTreeNode node : childrenArray) 
			        		{		    
        						arrAllChildren.add(node);  						
        						arrAllItemRevs.add(node.getItemRevision());
        					}	
							for(int i=0; i < newNodesList.size(); i++)
							{							
								Structure.RelatedItemsInfo2 newItem = (Structure.RelatedItemsInfo2)newNodesList.get(i);
								// Matching uses equals on item revisions. A matched child and
								// every node of the same revision under the same parent gain the
								// entry's dependency type and relationship name.
								if(arrAllItemRevs.contains(newItem.relObj))
								{
									
									StructureCloneTreeNode existingNode = (StructureCloneTreeNode)arrAllChildren.get(arrAllItemRevs.indexOf(newItem.relObj));
			    					existingNode.dependencyMap.put(newItem.depType, newItem.relationshipName);
			    					
			    					// sync up the nodes of the same revision under the same parent
			    					for (StructureCloneTreeNode nodeWithSameRev : existingNode.getAllNodesWithSameRev())
			    					{		    					
		    							if (existingNode.getParent() == nodeWithSameRev.getParent()) 
		    							{
		    								nodeWithSameRev.dependencyMap.put(newItem.depType, newItem.relationshipName);
		    							}		    						
			    					}
								} 
								else
								{
									// A node is built for every unmatched entry and registers
									// itself in the shared record. It becomes a child only when
									// its type is a selected non-NoDep type, or when Required is
									// selected and the entry is ExcludeFromBom. For example, with
									// depTypes {"Drawing"}, a Drawing entry is kept and an
									// ExcludeFromBom entry is dropped.
									StructureCloneTreeNode createdChildNode = new StructureCloneTreeNode(newItem.relObj, StructureCloneTreeNode.this, newItem.relationshipName, 
									StructureCloneTreeNode.this.cloneRev.isClone(), StructureCloneTreeNode.treeViewer, newItem.depType, newItem.mandatory);
					
									createdChildNode.setProvider(provider);					
									for(String dependencyType : depTypes)
									{	
										if((!dependencyType.equals(dependencyTypes[0]) && dependencyType.equals(newItem.depType))
												|| (dependencyType.equals(dependencyTypes[2]) && newItem.depType.equals(dependencyTypes[6])))
										{																	
											
											arrAllChildren.add(createdChildNode);		
											newDependentsList.add(createdChildNode);
											createdChildNode.dependencyMap.put(createdChildNode.dependencyType, createdChildNode.relationType);								
										}
									}
									
								}
							}
		        			// children now holds the BOM children plus the accepted dependents.
		        			// Each node's relation text and dependency type are then recomputed
		        			// against depTypes.
		        			StructureCloneTreeNode.this.children = (StructureCloneTreeNode[]) arrAllChildren.toArray(new StructureCloneTreeNode[0]);	
		        			for(StructureCloneTreeNode nodeObject : StructureCloneTreeNode.this.children) 
		        			{		        				
		        				nodeObject.setNodeType(depTypes);
		        			}	
						}
					} 
					catch (Exception e) 
					{
						// Clearing both the array and the list lets the next getChildren call
						// start a fresh expansion once expansionScheduled is reset below.
						StructureCloneTreeNode.this.children = null;
						childrenArray.clear();
						logger.error(e.getClass().getName(), e);
					}
					
					// Checked here and again on the UI thread, because the dialog can close
					// between posting the task and running it.
					if(!shell.isDisposed()) 
					{
						shell.getDisplay().asyncExec(new Runnable() 
						{
							public void run() 
							{
								if(!shell.isDisposed()) 
								{
									StructureCloneTreeNode.treeViewer.refresh(StructureCloneTreeNode.this);
									
									if( (StructureCloneTreeNode.treeViewer != null) && (provider != null) )
									{
										updateChildren();
									}			
								}								
							}
						});
					}
					// Cleared after the refresh is posted but before it runs, so another job
					// cannot start until this one has finished its work.
					expansionScheduled = false;
					return Status.OK_STATUS;
				}
			};
			// The session's job rule makes this job wait for other session operations. provider
			// must be set before getChildren is called.
			job.setRule(provider.getSession().getOperationJobRule());
			expansionScheduled = true;
			job.schedule();
		}
    	if(children == null)
    	{
    		// Placeholder that lets the viewer show a loading row. Its isLoading returns true.
    		return (new IC_TemporaryNode[] { new IC_TemporaryNode()});    		
    	}
		return children;
	}
	
	/**
	 * This and the next two getters return null for nodes without a record, such as ones whose
	 * constructor returned early.
	 */
	public TCComponentItemRevision getItemRevision() {
		if (cloneRev != null)
			return cloneRev.getItemRevision();
		return null;
	}
	
	public TCComponentItem getItem() {
		if (cloneRev != null)
			return cloneRev.getItem();
		return null;
	}
	
	public TCComponentGDE getGDE() {
		if (cloneRev != null)
			return cloneRev.getGDE();
		return null;
	}

	public CloneStatus getStatus() {
		return status;
	}

	/**
	 * Pushes the validity flag up through every ancestor, not just the direct parent.
	 */
	public void setStatus(CloneStatus status) 
	{
		this.status = status;
		
		if(this.status == CloneStatus.OK || this.status == CloneStatus.AUTO_ASSIGN )
		{
			makeParentsWithInvalidChildren(false);
		}
		else 
		{
			makeParentsWithInvalidChildren(true);
		}
	}
	
	public void setUncertainSmartSelection(boolean uncertainSmartSelection) {
		this.uncertainSmartSelection = uncertainSmartSelection;
	}
	
	public boolean isUncertainSmartSelection() {
		return uncertainSmartSelection;
	}

	/**
	 * Recurses to the root and sets the same flag on each ancestor.
	 */
	public void makeParentsWithInvalidChildren(boolean hasInvalidChildren)
	{
		StructureCloneTreeNode parent = getParent();		
		if( parent != null)
		{
			parent.setHasInvalidChildren(hasInvalidChildren);
			parent.makeParentsWithInvalidChildren(hasInvalidChildren);
		}
	}	

	public StructureCloneRevisions getCloneRev() {
		return cloneRev;
	}	
	/**
	 * Prefers the BOM line's text, then the GDE's, then the revision's.
	 */
	@Override
	public String toString() {
		
		if (getBomLine() != null) {
			return getBomLine().toString();
		}
		
		if (cloneRev != null) {
			if (cloneRev.getGDE() != null) {
				return cloneRev.getGDE().toString();
			}
			
			return cloneRev.getItemRevision().toString();
		}
		return Messages.getString("duplicateDialog.ErrorMsgNoItemRevisionAvailable");
	}	
	
	/**
	 * GDE nodes have an empty item ID. Any failure, including a missing record, falls back to the
	 * BOM line context's text.
	 */
	public String getItemId() {
		
		try {
			if(cloneRev.getGDE() != null)
				return "";
			return cloneRev.getItemRevision().getItem().getProperty(ITEM_ID);
		} catch (Exception e) {
			if (getBomLineContext() != null) {
				return getBomLineContext().toString();
			}
			return "";
		}
	}
	public String getRelationType() {		
		try {
			return relationType;
		} catch (Exception e) {
			return "";
		}
	}
	
	/**
	 * The ID lives in the shared record, so every node for the same key reports the same value.
	 */
	public String getNewItemId() 
	{
		if (cloneRev != null) {
			return cloneRev.getNewItemId();
		}		
		if (getBomLineContext() != null) {
			return getBomLineContext().toString();
		}
		return "";
	}
	
	/**
	 * Writes to the shared record, so all nodes that share it see the change. The node must have a
	 * record.
	 */
	public void setNewItemId(String newId) 
	{
		cloneRev.setNewItemId(newId);
	}
	
	public void setNewItemRevisionId(String newId) 
	{
		cloneRev.setNewItemRevId(newId);
	}
	
	/**
	 * Includes this node itself. A node without a record yields an empty array.
	 */
	public StructureCloneTreeNode[] getAllNodesWithSameRev() {
		if (cloneRev != null) 
			return cloneRev.getTreeNodes().toArray(new StructureCloneTreeNode[0]);
		return new StructureCloneTreeNode[0];
	}
	
	/**
	 * Nodes without a record report false.
	 */
	public boolean toBeCloned() {
		if (cloneRev != null) 
			return cloneRev.isClone();
		return false; 
	}
	
	public void setClone(boolean isClone)
	{
		if(cloneRev != null)
		{
			cloneRev.setClone(isClone);
		}
	}
	/**
	 * Reads the name from the GDE, or else from the revision's item. Any failure gives an empty
	 * string.
	 */
	public String getName() {		
		try {
			if(cloneRev.getGDE() != null)
				return cloneRev.getGDE().getProperty(OBJECT_NAME);
			return cloneRev.getItemRevision().getItem().getProperty(OBJECT_NAME);
		} catch (Exception e) {
			return "";
		}
	}
	
	/**
	 * Keys are the proposed new IDs. When two nodes propose the same ID, the one later in the
	 * array wins. A non-node element stops the loop, and the partial map is returned.
	 */
	public static HashMap<String, StructureCloneTreeNode> getAllItemIds (Object[] nodes) {		
			HashMap<String, StructureCloneTreeNode> map = new HashMap<String, StructureCloneTreeNode>();
			StructureCloneTreeNode childNode =null;String newItemId="";
			try{
			for(Object obj :nodes)
			{				
				newItemId = ((StructureCloneTreeNode)obj).getNewItemId();
				map.put(newItemId, (StructureCloneTreeNode)obj);				
			}
		}
		catch(Exception e)
		{
			logger.error(e.getClass().getName(), e);
		}
		return map;
	}
	
	public boolean getDefaultColumnValue() {
		
		return defaultBool;
	}
	
	/**
	 * The previous id and status are snapshotted only when leaving the false state. The value is
	 * copied to every node in the shared list.
	 */
	public void setDefaultColumnValue(boolean defaultVal) {
		
			// Taken before the flag is overwritten, so the snapshot holds the ID and status from
			// the moment the column was unchecked.
			if(!this.defaultBool)
			{
				this.previousItemID=this.getNewItemId();
				this.previousItemStatus=this.getStatus();
			}
			this.defaultBool = defaultVal;
			StructureCloneTreeNode nodes[]=this.getAllNodesWithSameRev();
			for(int i=0;i<nodes.length;i++)
			{
				nodes[i].defaultBool=this.getDefaultColumnValue();
			}
			
	}
	

	public CloneStatus getPreviousnNewItemIDStatus() {
		
		return this.previousItemStatus;
	}
	
	public void setPreviousnNewItemIDStatus(CloneStatus prevStatus) {

		this.previousItemStatus = prevStatus;
	}
	
	public String getPreviousNewItemID() 
	{
		return previousItemID;
	}

	public void setPreviousNewItemID(String previousItemID) {
		this.previousItemID = previousItemID;
	}

	/**
	 * This and the following TreeNode methods report no children. Tree contents come from
	 * getChildren.
	 */
	public Enumeration children() {
		return null;
	}

	public boolean getAllowsChildren() {
		return false;
	}

	public TreeNode getChildAt(int arg0) {
		return null;
	}

	public int getChildCount() {
		return 0;
	}

	public int getIndex(TreeNode arg0) {
		return 0;
	}

	/**
	 * Once children is set, the node is not a leaf, even if the array is empty.
	 */
	public boolean isLeaf() 
	{
		if(this.children != null)
		{
			return false;
		}
		return hasBomChildren() ? false : true;
	}
	
	public String getNewItemName() {
	if (cloneRev != null)
		return cloneRev.getNewItemName();
	return "";
	}
	
	/**
	 * A null or empty name rewrites the current shared name, which leaves it unchanged.
	 */
	public void setNewItemName(String newName) {
	if(newName == null || "".equals(newName))
		newName = getNewItemName();
	cloneRev.setNewItemName(newName);
	}
	
	/**
	 * A keepIDs request resets the node to the auto-assign token. Otherwise a non-blank custom ID
	 * wins. Failing that, the current item ID gets the prefix, then the suffix, then
	 * search-and-replace. For example, "A100" with prefix "X-", suffix "-1" and "100" replaced by
	 * "200" gives "X-A200-1". If the search text is absent, the status becomes SUBSTRING_ABSENT
	 * and the stored ID is left as it was.
	 */
	public String applyID(boolean keepIDs, String prefix,
			String suffix, String strSearch, String strReplace, String customIDrevised, boolean chkFlag) {
		
		StructureCloneTreeNode node = this;		
		String strOldID = node.getNewItemId();
		String newId = StructureCloneTreeProvider.autoAssign;

		if (keepIDs) 
		{
			node.setStatus(StructureCloneTreeNode.CloneStatus.AUTO_ASSIGN);
			node.setDefaultColumnValue(chkFlag);
			node.setNewItemId(StructureCloneTreeProvider.autoAssign);
			return StructureCloneTreeProvider.autoAssign;
		}
		else {
			if((customIDrevised!= null) && (customIDrevised.trim().length()>0) ){
				newId=customIDrevised;
			}
			else{
			if (keepIDs) 
			{
				node.setStatus(StructureCloneTreeNode.CloneStatus.AUTO_ASSIGN);
				node.setDefaultColumnValue(chkFlag);
				node.setNewItemId(StructureCloneTreeProvider.autoAssign);
				
				return StructureCloneTreeProvider.autoAssign;
				// invalid condition
			}
			else {
				
				newId = node.getItemId();
				if (prefix != null)
					newId = prefix + newId;
				if (suffix != null)
					newId = newId + suffix;
				if (strSearch != null && !"".equals(strSearch)
						&& strReplace != null) {
					if (!newId.contains(strSearch)) {
						node.setStatus(StructureCloneTreeNode.CloneStatus.SUBSTRING_ABSENT);
						node.setDefaultColumnValue(chkFlag);
						return newId.trim();
					} else {
						newId = newId.replace(strSearch, strReplace);
						node.setStatus(StructureCloneTreeNode.CloneStatus.OK);
					}
				} 
			}
			}
			// A custom ID equal to the auto-assign token is handled as an auto-assign request.
			if (newId.equals(StructureCloneTreeProvider.autoAssign)) {
				node.setDefaultColumnValue(chkFlag);
				node.setNewItemId(StructureCloneTreeProvider.autoAssign);
				node.setStatus(StructureCloneTreeNode.CloneStatus.AUTO_ASSIGN);
				return StructureCloneTreeProvider.autoAssign;
			}
		}

		// check for duplicate
		HashMap<String, StructureCloneTreeNode> dups = StructureCloneTreeNode
				.getAllItemIds(treeViewer.getCheckedElements());
		if (!dups.containsKey(newId)) {
			node.setStatus(StructureCloneTreeNode.CloneStatus.OK);
		} else {
			if (newId.equals(strOldID)
					|| newId.equals(StructureCloneTreeProvider.autoAssign))
				;// dup with self OK
			else if (dups.get(newId).getStatus() != StructureCloneTreeNode.CloneStatus.OK) ;// dup with invalid
			else 
			{
				node.setStatus(StructureCloneTreeNode.CloneStatus.ALREADY_PROPOSED);
				node.setNewItemId(newId.trim());
				node.setDefaultColumnValue(chkFlag);
				return newId.trim();
			}
		}							
		// Stores the trimmed ID and marks it OK. The checks below then turn empty IDs, and IDs
		// equal to the existing item ID, back into auto-assign.
		node.setDefaultColumnValue(chkFlag);
		node.setNewItemId(newId.trim());	
		node.setStatus(StructureCloneTreeNode.CloneStatus.OK);	
		
		if (newId.length() == 0)
		{
			node.setStatus(StructureCloneTreeNode.CloneStatus.AUTO_ASSIGN);		
			node.setDefaultColumnValue(chkFlag);
			node.setNewItemId(StructureCloneTreeProvider.autoAssign);
		}
		else if (newId.equals (node.getItemId()))
		{
			node.setStatus(StructureCloneTreeNode.CloneStatus.AUTO_ASSIGN);		
			node.setDefaultColumnValue(chkFlag);
			node.setNewItemId(StructureCloneTreeProvider.autoAssign);					
		}
		return newId.trim();
	}
	public boolean hasInvalidChildren() {
		return hasInvalidChildren;
	}

	public void setHasInvalidChildren(boolean hasInvalidChildren) {
		this.hasInvalidChildren = hasInvalidChildren;
	}
	
	public void setExcludeFromBOM(boolean exclude)
	{
		toBeExcludedFromBOM = exclude;
	}
	
	public boolean toBeExcludedFromBOM()
	{
		return toBeExcludedFromBOM;
	}

	public String getDependencyType() {
		return dependencyType;
	}

	public void setDependencyType(String dependencyType) {		
		this.dependencyType = dependencyType;
	}
	
	public void setBomLine(TCComponentBOMLine bomLine) 
	{
		this.bomLine = bomLine;
	}

	public TCComponentBOMLine getBomLine() {
		return bomLine;
	}
	
	public void setBomLineContext(AIFComponentContext bomLineContext) {
		this.bomLineContext = bomLineContext;
	}

	public AIFComponentContext getBomLineContext() {
		return bomLineContext;
	}
	
	public ArrayList<StructureCloneTreeNode> getNewDependents()
	{
		return newDependentsList;
	}

	
	/**
	 * Allowed types are NoDep, the given types, and ExcludeFromBom when Required is given, and all
	 * other entries are removed. For example, {NoDep:"BOM", Drawing:"X", AllDep:"Y"} with depTypes
	 * {"Drawing"} gives relationType "BOM/X" and type "Drawing". If the map ends up empty,
	 * relationType and dependencyType are left unchanged.
	 */
	public void setNodeType(String[] depTypes) 
	{
		
		 
		ArrayList<String> depsToRemove = new ArrayList<String>();
		ArrayList<String> depTypeList = new ArrayList<String>();
		depTypeList.add(dependencyTypes[0]);
		for(String type : depTypes)
		{
			depTypeList.add(type);
			if(type.equals(dependencyTypes[2]))
			{
				depTypeList.add(dependencyTypes[6]);
			}
		}
		/* Below lines will find out the list of dependencyTypes that needs to be removed */
		for(String type : dependencyMap.keySet())
		{ 
			if(!depTypeList.contains(type))
			{
				depsToRemove.add(type);
			}
		}
		for(String removedDep : depsToRemove)
		{
			dependencyMap.remove(removedDep);
		}
		StringBuffer buffer = new StringBuffer("");
		String separator = "";
		if(dependencyMap.size() > 0)
		{
			ArrayList<String> relations = new ArrayList<String>();
			
			for(String dep : dependencyMap.values())
			{
				relations.add(dep);
			}
			
			// "BOM" goes first. The other names follow the HashMap's iteration order.
			if(relations.contains(DEFAULT_RELTYPE))
			{
				relations.remove(DEFAULT_RELTYPE);
				relations.add(0, DEFAULT_RELTYPE);
			}
			
			for(int i=0; i< relations.size(); i++)
			{
				buffer.append(separator);//Prepend the separator
				buffer.append(relations.get(i));//Then append the current element
				separator = RELTYPE_SEPERATOR;//Set the separator for the next element
			}
			relationType = buffer.toString();
			// Picks the type with the highest index in dependencyTypes. NoDep is used only when
			// nothing else remains.
			if(dependencyMap.containsKey(dependencyTypes[6]))
			{
				setDependencyType(dependencyTypes[6]);
			}
			else if(dependencyMap.containsKey((dependencyTypes[5])))
			{
				setDependencyType(dependencyTypes[5]);
			}
			else if(dependencyMap.containsKey((dependencyTypes[4])))
			{
				setDependencyType(dependencyTypes[4]);
			}
			else if(dependencyMap.containsKey((dependencyTypes[3])))
			{
				setDependencyType(dependencyTypes[3]);
			}		
			else if(dependencyMap.containsKey((dependencyTypes[2])))
			{
				setDependencyType(dependencyTypes[2]);
			}
			else if(dependencyMap.containsKey((dependencyTypes[1])))
			{
				setDependencyType(dependencyTypes[1]);
			}
			else
			{
				setDependencyType(dependencyTypes[0]);
			}
		}
	}
	
	public void setProvider(StructureCloneTreeProvider provider){
		this.provider = provider;
	}	
	
	/**
	 * Runs on the UI thread after children change. It either asks the provider to fetch dependents
	 * again, or rebuilds the listener's maps and pushes clone flags down. It then aligns each
	 * child with another node of the same record and applies default naming to the children left
	 * over.
	 */
	public void updateChildren()
    {
        try
        {
        	 
        	StructureCloneTreeNode node = this;
            TCComponentItemRevision rev = node.getItemRevision();
            // This local array hides the static one. The qualified name
            // StructureCloneTreeNode.dependencyTypes below still refers to the static constants.
            String[] dependencyTypes = provider.getListener().getDependencyTypes();
            ArrayList<TCComponentItemRevision> depModifiedComponents = new ArrayList<TCComponentItemRevision>();
            // Collect the children whose dependents are not yet known to the provider.
            StructureCloneTreeNode[] children = node.getCachedChildrenOnly();
            if (provider.getListener().modelChanged())
            {
            	for(StructureCloneTreeNode child : children){
		            // When the first selected type is Drawing, each child's own revision is
		            // checked. Otherwise this node's revision is checked, and every child is
		            // collected when that revision is unknown to the provider.
		            if(dependencyTypes[0].equals(StructureCloneTreeNode.dependencyTypes[1])){
		            	if(!provider.dependentsAllContains(child.getItemRevision())){
		            		if(child.getBomLine() != null)
		            		{
		            			if(!provider.getUpdatedComponents().contains(child.getItemRevision())){
		                			depModifiedComponents.add(child.getItemRevision());
		                		}
		            		}
		            	}
		            }else
		            {
		            	if(!provider.dependentsAllContains(rev)){
		            		depModifiedComponents.add(child.getItemRevision());
		            	}
		            }
		         }
            	// If any child's dependents are unknown, the provider updates the dependent nodes
            	// for this BOM line instead of propagating flags here.
            	if(depModifiedComponents.size()>0){
            		provider.updateDependentNodes(node.getBomLine(),new TCComponentItemRevision[0], true);
            	}
            	else{
		             provider.getListener().resetMaps();
		             provider.getListener().getAllTreeItemsMap(StructureCloneTreeNode.treeViewer.getTree().getItem(0));
		             provider.getListener().validationChanged();
		             for(StructureCloneTreeNode child : children)
		             {
		            	 for(StructureCloneTreeNode currentChild : child.getAllNodesWithSameRev())
		            	 {
		            		 // The first node of the record that is not cloned, PartFamilyMember
		            		 // excepted, marks the child as not cloned and ends the walk.
		            		 // Otherwise each node takes this node's clone flag, passes it to its
		            		 // descendants, and the viewer refreshes.
		            		 if(!currentChild.toBeCloned() && !currentChild.getDependencyType().equals(StructureCloneTreeNode.dependencyTypes[5])) { // PartFamilyMember
		            			 provider.updateBasedOnDependencyType(child, false);
		            			 break;
		            		 }else{		            			 
		            			 provider.updateBasedOnDependencyType(currentChild, node.toBeCloned());
		                     	 provider.propagateToChildren(currentChild, currentChild.toBeCloned());
		                     	 StructureCloneTreeNode.treeViewer.refresh();
		            		 }
		            	 }
		             }
            	}
            }else
            {
            	// Same propagation as above, but without the PartFamilyMember exception.
            	provider.getListener().resetMaps();
	             provider.getListener().getAllTreeItemsMap(StructureCloneTreeNode.treeViewer.getTree().getItem(0));
	             provider.getListener().validationChanged();
	             for(StructureCloneTreeNode child : children)
	             {
	            	 for(StructureCloneTreeNode currentChild : child.getAllNodesWithSameRev())
	            	 {
	            		 if(!currentChild.toBeCloned()){  
	            			 provider.updateBasedOnDependencyType(child, false);
	            			 break;
	            		 }else{		            			 
	            			 provider.updateBasedOnDependencyType(currentChild, node.toBeCloned());
	                     	 provider.propagateToChildren(currentChild, currentChild.toBeCloned());
	                     	 StructureCloneTreeNode.treeViewer.refresh();
	            		 }
	            	 }
	             }
            }
            // Read again because the propagation above may have replaced children.
            children = node.getCachedChildrenOnly();
            ArrayList<StructureCloneTreeNode> nodesWithoutMatch = new ArrayList<StructureCloneTreeNode>();
            // For all children ensure that the status of the duplicate/invalid/etc is
            // synced up for common item revisions
            for (StructureCloneTreeNode child : children)
            {
            	boolean noMatchingItemRev = true;
            	for (StructureCloneTreeNode validNodes : child.getAllNodesWithSameRev())
                {
                	if (child == validNodes)
                	{
                		continue;
                	}
                	// The new ID lives in the shared record, so this test passes when the shared
                	// ID is not the auto-assign token and another node exists. In practice what
                	// gets copied is that node's status and default-column value.
                	if (!validNodes.getNewItemId().equals(StructureCloneTreeProvider.autoAssign))
                	{
                		noMatchingItemRev = false;
                		// set our node to this node's status.
                		child.setNewItemId(validNodes.getNewItemId());
                		child.setStatus(validNodes.getStatus());
                		child.setDefaultColumnValue(validNodes.getDefaultColumnValue());
                       
                        
                        StructureCloneTreeNode.treeViewer.update(child, null);
                        break;
                	}
                	
                }
            	if (noMatchingItemRev)
            	{
            		nodesWithoutMatch.add(child);
            	}          
            }
            // Apply default naming and ID to those children that had no matching
            // item revision.
            if (provider.getListener().isDefaultIDApplied())
            {
                // Only children that found no partner get the default naming.
                provider.getListener().applyDefaultNaming(null, nodesWithoutMatch, true);
            }
        }
        catch (Exception e)
        {
            logger.error(e.getClass().getName(), e);
        }
    }
	
	/**
	 * Real nodes are never loading. Only IC_TemporaryNode returns true.
	 */
	public boolean isLoading()
	{
		return false;
	}
	
	/**
	 * Loading placeholder built through the private no-arg constructor, so it has no BOM line and
	 * no record. Its getParent returns null, so a setStatus call on it reaches no ancestor.
	 */
	private class IC_TemporaryNode extends StructureCloneTreeNode
	{
		IC_TemporaryNode()
		{
		}
		
		public StructureCloneTreeNode getParent()
		{
			return null;
		}
		
		public boolean isLoading()
		{
			return true;
		}
		
		public boolean isLeaf()
		{
			return true;
		}
		
		public Enumeration children() {
			return null;
		}

		public boolean getAllowsChildren() {
			return false;
		}

		public TreeNode getChildAt(int arg0) {
			return null;
		}

		public int getChildCount() {
			return 0;
		}

		public int getIndex(TreeNode arg0) {
			return 0;
		}
	}
	
	public boolean isMandatory()
	{
		return mandatory;
	}
	
	/**
	 * A lookup failure is logged and treated as having neither, so the line gets no node.
	 */
	private static boolean hasItemRevisionOrGDE(TCComponentBOMLine line)
	{
		try
		{
			if(line.isGDELine())
				return ((TCComponentGDELine)line).getGDE() != null;
			return line.getItemRevision() != null;
		}
		catch (Exception e)
		{
			logger.error(e.getClass().getName(), e);
			return false;
		}
	}
	
	/**
	 * Works synchronously on the caller's thread and descends depth-first into every descendant,
	 * so the recursion depth equals the tree depth. A node is built only when it is not a leaf and
	 * has no cached children. Nodes that already have children are recursed into without being
	 * rebuilt.
	 */
	public void expandSubStructure()
	{
		// 1. Is this node expandable.
		StructureCloneTreeNode[] nodeChildren = this.getCachedChildrenOnly();
		if( !this.isLeaf() && (nodeChildren.length == 0))
		{
			// Update children of this node
				
			AIFComponentContext[] bomChildren = null;					
			TCComponentBOMLine bomLine = getBomLine();							
			if(bomLine!=null)
			{
				try 
				{
					// Unlike the lazy path, no service expansion is requested. This relies on the
					// line's getChildren alone.
					bomChildren = bomLine.getChildren();
				} 
				catch (TCException e) 
				{
					logger.error(e.getClass().getName(), e);
					bomChildren = new AIFComponentContext[0];
				}
			}
			else
			{
				bomChildren = new AIFComponentContext[0];
			}						
			for(AIFComponentContext child : bomChildren)
			{
				TCComponentBOMLine component = (TCComponentBOMLine)child.getComponent();
				
				if(component != null)
				{
					// Unlike the lazy expansion, this keeps GDE lines and does not filter
					// substitutes; lines with neither an item revision nor a GDE are skipped.
					if( !PendingEditHelper.isPendingRemove(component) && hasItemRevisionOrGDE(component) )
					{
						StructureCloneTreeNode childNode = new StructureCloneTreeNode(child, StructureCloneTreeNode.this, DEFAULT_RELTYPE, 
								StructureCloneTreeNode.this.cloneRev.isClone(), StructureCloneTreeNode.treeViewer, dependencyTypes[0]);
						childNode.setProvider(provider);
						childNode.dependencyMap.put(dependencyTypes[0], DEFAULT_RELTYPE);
						childrenArray.add(childNode);
					}
				}
			}
			StructureCloneTreeNode.this.children = childrenArray.toArray(new StructureCloneTreeNode[0]);
			nodeChildren = children;
			
		}
		
		
				
		for( StructureCloneTreeNode child : nodeChildren )
		{
			child.expandSubStructure();
		}
	}
	
	/**
	 * Synchronous form of the merge done in the expansion job. A null or empty list changes
	 * nothing. children is rebuilt from childrenArray plus the dependents accepted in this call,
	 * so dependents added by an earlier merge are not carried into it.
	 */
	public void updateBasedOnDependencies(List newNodesList, String[] depTypes) 
	{
		if ( newNodesList == null || newNodesList.size() == 0 )
		{
			return;
		}
		
		ArrayList arrAllChildren = new ArrayList();
		ArrayList arrAllItemRevs = new ArrayList();
		try 
		{
			for(StructureCloneTreeNode node : childrenArray) 
    		{		    
				arrAllChildren.add(node);  						
				arrAllItemRevs.add(node.getItemRevision());
			}	
			for(int i=0; i < newNodesList.size(); i++)
			{							
				Structure.RelatedItemsInfo2 newItem = (Structure.RelatedItemsInfo2)newNodesList.get(i);
				
				if(arrAllItemRevs.contains(newItem.relObj))
				{
					
					StructureCloneTreeNode existingNode = (StructureCloneTreeNode)arrAllChildren.get(arrAllItemRevs.indexOf(newItem.relObj));
					existingNode.dependencyMap.put(newItem.depType, newItem.relationshipName);
					
					// sync up the nodes of the same revision under the same parent
					for (StructureCloneTreeNode nodeWithSameRev : existingNode.getAllNodesWithSameRev())
					{		    					
						if (existingNode.getParent() == nodeWithSameRev.getParent()) 
						{
							nodeWithSameRev.dependencyMap.put(newItem.depType, newItem.relationshipName);
						}		    						
					}
				} 
				else
				{
					StructureCloneTreeNode createdChildNode = new StructureCloneTreeNode(newItem.relObj, StructureCloneTreeNode.this, newItem.relationshipName, 
					StructureCloneTreeNode.this.cloneRev.isClone(), StructureCloneTreeNode.treeViewer, newItem.depType, newItem.mandatory);
	
					createdChildNode.setProvider(provider);					
					for(String dependencyType : depTypes)
					{	
						if((!dependencyType.equals(dependencyTypes[0]) && dependencyType.equals(newItem.depType))
								|| (dependencyType.equals(dependencyTypes[2]) && newItem.depType.equals(dependencyTypes[6])))
						{																	
							
							arrAllChildren.add(createdChildNode);		
							newDependentsList.add(createdChildNode);
							createdChildNode.dependencyMap.put(createdChildNode.dependencyType, createdChildNode.relationType);							
						}
					}
					
				}
			}
			StructureCloneTreeNode.this.children = (StructureCloneTreeNode[]) arrAllChildren.toArray(new StructureCloneTreeNode[0]);	
			
			for(StructureCloneTreeNode nodeObject : StructureCloneTreeNode.this.children) 
			{
				nodeObject.setNodeType(depTypes);
			}
		} 
		catch (Exception e) 
		{
			// Unlike the job path, childrenArray is kept, so the BOM children survive for a later
			// rebuild.
			StructureCloneTreeNode.this.children = null;
			logger.error(e.getClass().getName(), e);
		}
		
		// updateChildren touches the viewer, so this method must be called on the UI thread.
		if( (StructureCloneTreeNode.treeViewer != null) && (provider != null) )
		{
			updateChildren();
		}
	}	
}
