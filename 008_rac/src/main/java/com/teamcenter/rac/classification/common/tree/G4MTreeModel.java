/*
 * Tree model that loads classification hierarchy nodes lazily, using placeholder dummy children as
 * expand handles. expand removes a node's placeholder, then either queries the tree user for the
 * node's children or, for a filtered Library tree, fetches the whole library hierarchy once. The
 * hierarchy is fetched by a queued LoadDictionaryHierarchy operation whose endOperation builds and
 * links all nodes. That operation then reloads the tree on the Swing thread.
 * m_LoadingDictHierarchy and m_FilteredTreeIsLoaded are shared between expand and the operation,
 * so expands made during a fetch are ignored. m_g4mTree is taken from the node on every expand and
 * used by everything else.
 */
package com.teamcenter.rac.classification.common.tree;

import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.InterfaceAIFOperationExecutionListener;
import com.teamcenter.rac.kernel.ics.ICSHierarchyNodeDescriptor;
import com.teamcenter.rac.util.log.Debug;
import com.teamcenter.services.rac.classification.ClassificationService;
import com.teamcenter.services.rac.classification._2011_06.Classification;

import java.awt.Cursor;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.NoSuchElementException;

import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultTreeModel;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

public class G4MTreeModel extends DefaultTreeModel
{
    private static final Logger logger = Logger.getLogger(G4MTreeModel.class);
    
    static{
    	// Turns on debug output for this logger when the G4M debug switch is set.
    	if(Debug.isOn("G4M") && !logger.isDebugEnabled()){
    		logger.setLevel(Level.DEBUG);
    	}
    }
    public G4MTreeModel( InterfaceG4MTreeUser theTreeUser, G4MTreeNode theRoot,
			boolean isFilteredTree, String[] filterValue,
			String attNameFilter)
    {
        super( theRoot );

        m_treeUser = theTreeUser;
		m_isFilteredTree = isFilteredTree;
		m_filterValue = filterValue;
		m_attNameFilter = attNameFilter;
    }
    
    public void setExpandOnly( String expandOnly )
    {
        m_expandOnly = expandOnly;
    }

    public void expand( G4MTreeNode g4mTreeNode, boolean forceReload, int countOptions )
    {	
	    logger.debug( "G4MTreeMode.expand( theNode=" + g4mTreeNode + "   doForce=" +forceReload + "   theCountOptions=" + countOptions + " )" );
	        	
	    // The tree is read again from the node on each call, and loadChildren and the hierarchy
	    // operation use this field.
	    m_g4mTree = g4mTreeNode.getG4MTree();
	    
		if( forceReload == false )
		{
		    try
		    {
				// A false result means the node had no placeholder, so its children are already
				// loaded and nothing is reloaded. A NoSuchElementException is only logged, and
				// loading continues.
				if( g4mTreeNode.removeDummyNode() == false )
				    return;
		    }
		    catch( NoSuchElementException e )
		    {
		    	logger.debug( "NoSuchElementException in G4mTreeModel.expand( " +g4mTreeNode.getNodeName() + " )" );
		    	logger.debug( e );
		    }
		}
	    else
	    {
	    	// On a forced reload, the root's children are cleared only if a filtered hierarchy was
	    	// loaded. The loaded flag is then reset so the Library branch below fetches the
	    	// hierarchy again.
	    	if( m_FilteredTreeIsLoaded == true )
	    		m_g4mTree.getRootNode().removeAllChildren();
	    	
	    	setFilteredTreeIsLoaded( false );
	    }
	    	
	    // If we are currently downloading the dictionary hierarchy, we will abort for now
	    // If the hierarchy has already been downloaded and we need to expand a Library node, it implies
		// that we are using a filter to reduce the tree. We will then simply reveal the hidden subclasses.
		// Otherwise, we load the children of the node.

	    if (m_LoadingDictHierarchy) return;

	    if( m_isFilteredTree == true && m_attNameFilter.equals( "Library" ) )
		{
			if( m_FilteredTreeIsLoaded == false )
			{
				logger.debug( "loading data dictionary hierarchy ");			
				LoadDictionaryHierarchy cmd = new LoadDictionaryHierarchy( forceReload );
				// The operation registers itself as its own listener, so its startOperation and
				// endOperation callbacks run around the fetch.
				cmd.addOperationListener( cmd );

				// The flag is set before queueing, so any expand arriving before endOperation
				// returns early at the check above.
				m_LoadingDictHierarchy = true;				
				m_treeUser.getContext().getSession().queueOperation( cmd );

			}
			// If m_FilteredTreeIsLoaded is true, this is a request to expand a library node in the filter tree.
			else if( g4mTreeNode.hasChildren() == true )
			{
				logger.debug( "expanding data dictionary hierarchy node " + g4mTreeNode );
				loadChildren (g4mTreeNode, countOptions);
			}
		}
		else
		{
			loadChildren (g4mTreeNode, countOptions);
		}		
    }

    private void loadChildren( G4MTreeNode g4mTreeNode, int countOptions )
    {
		// The query key joins the node type and name with a semicolon, so a node of type Class
		// named ABC gives "Class;ABC". A null result adds nothing.
		ICSHierarchyNodeDescriptor[]   descriptors = m_treeUser.getChildren( g4mTreeNode.getNodeType() + ";" + g4mTreeNode.getNodeName(), countOptions );

		if( descriptors == null )
		    return;

		G4MTreeNode       childNode = null;
		for( int index = 0; index < descriptors.length; ++index )
		{
			// check if the current descriptor is part of the reduced class list
			boolean foundName = false;

			// When a reduced list is set, a descriptor is kept only if its id equals one of the
			// list's entries. A null list keeps all descriptors, and an empty list keeps none.
			if( m_reducedClassList != null )
			{
				for( int j=0; j<m_reducedClassList.length; j++)
				{
					if( descriptors[index].getId().equals( m_reducedClassList[j] ) )
					{
						foundName = true;
						break;
					}
				}
			}

			if( m_reducedClassList != null && foundName == false )
				// we don't add this class to the tree and we go to the next one
				continue;

		    if( m_g4mTree.isViewOnly() == true )
		    {
				// In view-only mode, only the descriptor whose id equals m_expandOnly is added.
				// The field is then cleared, so every later descriptor fails this test and at most
				// one child is added until setExpandOnly is called again.
				if( descriptors[index].getId().equals( m_expandOnly ) == false )
				    continue;	

				m_expandOnly = null;
		    }
			// The admin application adds every child node; otherwise views that are not subclasses are skipped
			if( m_treeUser.isAdminApp() == true )
			{
				childNode = new G4MTreeNode( m_g4mTree, descriptors[index] );
				// Inserting through the model at the current child count appends the node and
				// notifies the tree. The dummy child gives the node an expand handle and is
				// removed by the next expand.
				insertNodeInto( childNode, g4mTreeNode, g4mTreeNode.getChildCount() );
				if( descriptors[index].hasAnyChildren() == true )
					childNode.addDummyNode();
			}
			else if( descriptors[index].isView() == false || descriptors[index].isSubClass() == true )
			{
				childNode = new G4MTreeNode( m_g4mTree, descriptors[index] );
				insertNodeInto( childNode, g4mTreeNode, g4mTreeNode.getChildCount() );
				// Outside the admin application, a placeholder is added only for SML classes with
				// subclasses, or for descriptors that report class children.
				if( ( descriptors[index].isSMLClass() == true &&  descriptors[index].getSubClassCount() > 0 ) ||  descriptors[index].getClassChildrenCount() > 0 )
					childNode.addDummyNode();
			}
		}
    }

    public void setFilteredTreeIsLoaded( boolean set )
	{
		m_FilteredTreeIsLoaded = set;
	}

        /**
         * Searches only the parent's direct children and returns the first one whose name matches.
         * A null parent or no match gives null.
         */
        public G4MTreeNode findChildNode( G4MTreeNode parentNode, String childName )
        {
        logger.debug( "( " + parentNode + " --- " + childName + " )" );
        if( parentNode == null )
        {
        	logger.debug( "return null" );
            return null;
        }
        Enumeration       theEnums   = parentNode.children();
        G4MTreeNode  childNode   = null;
        while( theEnums.hasMoreElements() == true )
        {
            childNode   = (G4MTreeNode)theEnums.nextElement();
            if( childNode.getNodeName().equals( childName ) == true )        {
            	logger.debug( "return node: " + childNode );
                return childNode;
                }
        }
        logger.debug( "return null" );
        return null;
        }

		public G4MTreeNode getNode( String theUid )
		{
			G4MTreeNode node = null;
			// Walks the whole tree breadth-first from the root and skips placeholder nodes before
			// their descriptor is read. The first node with a matching uid wins.
			Enumeration   theEnums   = ((G4MTreeNode) root).breadthFirstEnumeration();
			while( theEnums.hasMoreElements() == true )
			{
				node = (G4MTreeNode)theEnums.nextElement();
				if ( node.getNodeType().equals( "Dummy" ) )
					continue;
				if( node.getICSDescriptor().getUid().equals( theUid ) == true )
					return node;
			}
			return null;
		}

		public G4MTreeNode findNode( String oldPath )
		{
			logger.debug( "G4mTreeModel.findNode( " +oldPath + " )");
			G4MTreeNode node = null;
			Enumeration   theEnums   = ((G4MTreeNode) root).breadthFirstEnumeration();
			while( theEnums.hasMoreElements() == true )
			{
				node = (G4MTreeNode)theEnums.nextElement();
				// Matches by node name only, so the argument must be a node name and the first
				// match in breadth-first order is returned.
				if( node.getNodeName().equals( oldPath ) == true )
					return node;
			}
			logger.debug("G4mTreeModel.findNode( " +oldPath + " ) node = " + node);
			return null;
		}

		public void setReducedClassList( String[] classList )
		{
			m_reducedClassList = classList;
		}

		public void setFilterValue( String[] myFilterValue )
		{
			m_filterValue = myFilterValue;
		}

		private ICSHierarchyNodeDescriptor getNodeDescriptorForClass( Classification.ClassInfo cls )
		{	
			// Maps a class from the service response to a descriptor. Groups become Group/Group,
			// abstract classes become Class/Class, and any other class becomes Class/StorageClass.
			ICSHierarchyNodeDescriptor descriptor = new ICSHierarchyNodeDescriptor (cls.classDefn.id, cls.classDefn.name);

			descriptor.setClassChildrenCount(cls.classDefn.childCount);
			descriptor.setInstanceCount(cls.classDefn.instanceCount);
			descriptor.setId(cls.classDefn.id);
			descriptor.setUid(cls.classBO.getUid());

			if (cls.classDefn.options.isGroup) 
			{
				descriptor.setType("Group");
				descriptor.setSubType("Group");	
			}
			else if (cls.classDefn.options.isAbstract) 
			{
				descriptor.setType("Class");
				descriptor.setSubType("Class");	
			}
			else if (!cls.classDefn.options.isAbstract )
			{
				descriptor.setType("Class");
				descriptor.setSubType("StorageClass");	
			}

			return descriptor;
		}

		@SuppressWarnings("unused")
		class LoadDictionaryHierarchy extends AbstractAIFOperation implements InterfaceAIFOperationExecutionListener			
		{
			Classification.GetLibraryHierarchyResponse m_libraryResponse;
			/**
			 * The service is resolved from the session when the operation is constructed.
			 */
			ClassificationService classificationService = ClassificationService.getService( m_treeUser.getContext().getSession() );
			String[] m_libraryFilter;
			G4MTreeNode m_refreshNode = null;
			boolean m_isForceReload = false;				

			public LoadDictionaryHierarchy( boolean forceReload )
			{ 
				m_isForceReload = forceReload;
			}

			public void exceptionThrown(Exception exception) 
			{
			}

			@Override
			public void executeOperation() throws Exception {				
				m_libraryFilter = m_filterValue;					
				// A null or empty filter is replaced by a single default filter expression, so the
				// service always receives at least one filter.
				if (m_filterValue == null || m_filterValue.length <=0)
					m_libraryFilter = new String[]{"-555 = *"};		
					
				m_libraryResponse = classificationService.getLibraryHierarchy(m_libraryFilter);	
			}

			public void startOperation(String arg0) 
			{
				m_refreshNode = m_g4mTree.getSelectedNode();
				if ( m_treeUser.getContext().getApplication().getApplicationPanel() != null )
					m_treeUser.getContext().getApplication().getApplicationPanel().setCursor( Cursor.getPredefinedCursor( Cursor.WAIT_CURSOR ) );
			}
			
			@Override
			public void endOperation() 
			{
				if ( m_treeUser.getContext().getApplication().getApplicationPanel() != null )
					m_treeUser.getContext().getApplication().getApplicationPanel().setCursor( Cursor.getDefaultCursor() );
				
				// Without a stored response, only the loading flag is cleared, so a later expand
				// can queue the fetch again.
				if ( m_libraryResponse == null )
				{
					m_LoadingDictHierarchy = false;
					return;
				}

				// Two passes are used. The first creates a node for every class and records its
				// parent id. The second links each node, so a parent listed after its child is
				// still found. LinkedHashMap keeps the response order for the children.
				Map<String, G4MTreeNode> idNodes = new LinkedHashMap<String, G4MTreeNode>();
				G4MTreeNode currentNode = null;
				Map<String, String> idParents = new LinkedHashMap<String, String>();

				for (Classification.ClassInfo cls: m_libraryResponse.clsInfo)
				{
					ICSHierarchyNodeDescriptor descriptor = getNodeDescriptorForClass( cls );
					currentNode = new G4MTreeNode (m_g4mTree, descriptor );
					idNodes.put (cls.classDefn.id, currentNode);
					idParents.put (cls.classDefn.id, cls.classDefn.parent);
				}

				for (Map.Entry<String, G4MTreeNode> entry: idNodes.entrySet())
				{
					// We won't add the "ICM" and "SAM" classes in the tree
					if( entry.getKey().equals("ICM") || entry.getKey().equals("SAM") )
						continue;

					String parentId = idParents.get( entry.getKey() );
					// Children of the root are inserted through the model. All other nodes are
					// attached with add, which sends no event, and they appear when the root is
					// reloaded below.
					if( parentId.equals( m_g4mTree.getRootNode().getNodeName() ) )
						insertNodeInto (entry.getValue(), m_g4mTree.getRootNode(), m_g4mTree.getRootNode().getChildCount());
					else
						idNodes.get (parentId).add (entry.getValue());		    
				}

				// An empty response sets the root's class child count to 0.
				if ( idNodes.isEmpty() )
					m_g4mTree.getRootNode().getICSDescriptor().setClassChildrenCount(0);

				setFilteredTreeIsLoaded( true );					
				m_LoadingDictHierarchy = false;

				// Looking for library nodes in the tree to activate the 'plus' icon if any child under a library is not
				// visible in the filtered tree. 
				Enumeration theEnums = m_g4mTree.getRootNode().breadthFirstEnumeration();
				while( theEnums.hasMoreElements() == true )
				{
					G4MTreeNode node = (G4MTreeNode)theEnums.nextElement();
					if( node.isLeaf() )
					{
						if( node.getICSDescriptor().hasAnyNoneViewChildren() )
							node.addDummyNode();
					}
				}	

				// Tree changes run on the Swing event thread. The listener is off during reload,
				// so rebuilding the nodes does not start expansions. On a forced reload, the
				// expanded nodes are restored and the tree expands back to the class selected when
				// the fetch started.
				SwingUtilities.invokeLater( new Runnable() {
		            public void run()
		            {   
						if( m_g4mTree.getRootNode().getNodeName().equals("ICM") == false )
							m_g4mTree.setRootNode( m_g4mTree.getRootNode(), true );

						m_g4mTree.setTreeWillExpandListenerEnabled( false );
						reload( m_g4mTree.getRootNode() );
						m_g4mTree.setTreeWillExpandListenerEnabled( true );

						if( m_isForceReload == true )
						{
							m_g4mTree.restoreExpandedNodes();

							if( m_refreshNode != null )
								m_g4mTree.expandToClass( m_refreshNode.getNodeName(), true, true );
						}

						// Clears the session's busy state once the rebuilt tree is in place.
						m_treeUser.getContext().getSession().setReadyStatus();
		            }
		        } );
			}			

		}

    // instance members
    private G4MTree                        m_g4mTree;
    private InterfaceG4MTreeUser           m_treeUser;
    private String                         m_expandOnly;
	private String[] 					   m_reducedClassList = null;
	private boolean                        m_FilteredTreeIsLoaded = false;
	private boolean                        m_isFilteredTree;
	private String                         m_attNameFilter;
	private String[]					   m_filterValue;
	/**
	 * Set while a hierarchy fetch is queued or running; expand returns at once while it is true.
	 */
	private boolean                        m_LoadingDictHierarchy = false;
}
