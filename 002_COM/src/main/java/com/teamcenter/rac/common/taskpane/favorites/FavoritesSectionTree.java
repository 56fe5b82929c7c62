package com.teamcenter.rac.common.taskpane.favorites;

import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.common.AIFTreeNode;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.aif.kernel.AbstractAIFSession;
import com.teamcenter.rac.aif.kernel.IOperationService;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.aifrcp.AIFUtility;
import com.teamcenter.rac.common.Activator;
import com.teamcenter.rac.common.TCTree;
import com.teamcenter.rac.common.TCTreeNode;
import com.teamcenter.rac.explorer.common.FavoritesTreeCellRenderer;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.util.OSGIUtil;
import com.teamcenter.rac.util.Registry;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.plaf.basic.BasicTreeUI;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.DefaultTreeSelectionModel;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.IAdaptable;

/**
 * <p>Displays the favorite objects of the current user.  Favorite objects and groups of
 * favorite objects (folders) may be added, removed, and moved from within tree.
 * </p>
 */
public class FavoritesSectionTree extends TCTree implements FavoritesListener 
{
    private static final Logger logger = Logger.getLogger(FavoritesSectionTree.class);
    private DefaultTreeModel favTreeModel = null;
    private FavoritesHelper helper = null;
    private boolean includeTCComponents = true;
    
    /**
     * Create the tree given the current session.
     * 
     * @param session The current session.
     */
    public FavoritesSectionTree(AbstractAIFSession session)
    {
        this(session, null);
    }
           
    /**
     * Create the tree given the current session.
     * 
     * @param session The current session.
     * @param model The model associated with this tree.
     */
    public FavoritesSectionTree(AbstractAIFSession session, TreeModel model) 
    {
        this(session, model, true);
    }
	
    /**
     * Create the tree given the current session.
     * 
     * @param session The current session.
     * @param model The model associated with this tree.
     * @param isIncludeTCComponents true if the favorites nodes may include
     * TC objects (excluding PseudoFolders), false if not.
     */
    public FavoritesSectionTree(AbstractAIFSession session, TreeModel model, boolean isIncludeTCComponents) 
    {
        // JTree construction calls updateUI before any field here is assigned, which is why
        // updateUI uses no fields.
        super(session, false, true);
        
        if( model != null )
        {
            // Any supplied model must be a DefaultTreeModel; another TreeModel fails this cast.
            favTreeModel = (DefaultTreeModel)model;
        }
        
        helper = FavoritesHelper.getInstance();
        includeTCComponents = isIncludeTCComponents;

        // This must follow the assignments of helper and includeTCComponents, because
        // initializeTree creates the root through helper and queues a load that reaches
        // getChildren.
        initializeTree();
    }
    
    /**
     *  Override to provide the AIFTreeNode's children.
     * 
     * @param node The AIFTreeNode whose children are needed.  If the node is an
     * AIFTreeNode whose UserObject is a Favorite, the Favorite children of
     * the Favorite are returned.
     * @return The children of node or null if no children or if node if not an AIFTreeNode whose
     * UserObject is a Favorite.
     */
    protected Object[] getChildren(AIFTreeNode node)
    {
        Object[] children = null;
        Favorite favorite = getFavorite(node);
    	
        if( favorite != null )
        {
            List<Favorite> favoriteChildren = favorite.getChildren();
            if( favoriteChildren != null )
            {
                if (includeTCComponents)
                {
               	 // All children are returned, folders and objects alike, in the Favorite's own
               	 // order. An empty child list gives an empty array here.
               	 children = favoriteChildren.toArray();
                }
                else
                {
               	 // Show only Pseudo Folders
               	 List<Favorite> folders = new ArrayList<Favorite>(0);
               	 for( Favorite child : favoriteChildren )
               	 {
               		 if( child.isFavoriteFolder() )
               		 {
               			 folders.add(child);
               		 }
               	 }
                    
               	 // With includeTCComponents false, null is returned instead of an empty array when
               	 // no child is a folder.
               	 if( folders.size() > 0 )
               	 {
               		 children = folders.toArray();
               	 }
                }
            }
        }
    	
        return children;
    } 
    
    /**
     * Get the selected InterfaceAIFComponents.  If multiple
     * favorites are selected, all available adaptations to InterfaceAIFComponent
     * are returned.
     * 
     * @return The selected IterfaceAIFComponents or null if none.  The IterfaceAIFComponents
     * will be those available by adapting the UserObjects to InterfaceAIFComponent.  This
     * method makes the assumption that all selected nodes have associated Favorites which
     * adapt to InterfaceAIFComponent.  Selected nodes that are not Favorites are ignored.
     */
    public InterfaceAIFComponent[] getSelectedComponents()
    {
        InterfaceAIFComponent[] components = null;
    	
        AIFTreeNode nodes[] = getSelectedNodes();
        if( nodes != null && nodes.length > 0 )
        {
            List<InterfaceAIFComponent> comps = new ArrayList<InterfaceAIFComponent>(0);
     	      
            for( AIFTreeNode node : nodes )
            {
                Favorite favorite = getFavorite(node);
                if( favorite != null )
                {
                    // Favorites that do not adapt to InterfaceAIFComponent are skipped, so the
                    // result can be shorter than the selection.
                    InterfaceAIFComponent comp = (InterfaceAIFComponent) favorite.getAdapter(InterfaceAIFComponent.class);
                    if( comp != null )
                    {
                        comps.add( comp );
                    }
                }
            }
    		
            if( comps.size() > 0 )
            {
                // null is returned instead of an empty array, so callers must check for null.
                components = comps.toArray(new InterfaceAIFComponent[comps.size()]);
            }
        }
    	
        return components;
    }
    
    /**
     * Get the selected AIFComponentContexts of the selected InterfaceAIFComponents obtained from the selected
     * objects.  If nodes with Favorites are selected and these Favorites adapt to InterfaceAIFComponent,
     * contexts are generated from the InterfaceAIFComponents.  Other types are ignored.
     * 
     * @return The AIFContexts of the selected Favorites which adapt to InterfaceAIFComponent or
     * null if none.
     */
    public AIFComponentContext[] getSelectedContexts()
    {
        AIFComponentContext[] contexts = null;
        InterfaceAIFComponent[] components = getSelectedComponents();

        if( components != null && components.length > 0 )
        {
            contexts = new AIFComponentContext[components.length];

            int i = 0;
            for( InterfaceAIFComponent comp : components )
            {
                // Each context has a null parent and an empty relation string, one per component
                // in the same order.
                contexts[i++] = new AIFComponentContext(null, comp, "");
            }
        }
        
        return contexts;
    }
    
    /**
     * Add new TCObjects as favorites given an array of InterfaceAIFComponent and an AIFTreeNode
     * whose UserObject is a Favorite.  If the UserObject of the AIFTreeNode is a Pseudo Folder, the new
     * favorites are added to the Pseudo Folder.  This method automatically updates the display
     * of the tree.
     * 
     * @param components The TCComponents to add.
     * @param node The AIFTreeNode to which to add the favorites to the children of this node.
     * If this argument is null, the favorites are added to the root node of the tree.
     */
    public void addComponentNodes(InterfaceAIFComponent[] components, final AIFTreeNode node)
    {        
        // If specified node is null, use the root node
        AIFTreeNode expandNode = node;
        if( expandNode == null )
            expandNode = getRootNode();

        // Nothing happens when there is no root, when the node's user object is not a Favorite, or
        // when that Favorite is not a folder.
        if( expandNode != null && expandNode.getUserObject() instanceof Favorite )
        {
            final Favorite parent = (Favorite)expandNode.getUserObject();

            // Favorites may only be added to a Pseudo Folder or the root of the tree.
            if( parent.isFavoriteFolder() )
            {
                // Every entry may be filtered out, in which case the tree and the parent Favorite
                // are left unchanged.
                List<InterfaceAIFComponent> validComponents = getValidComponents(components);
            
                if( validComponents != null && validComponents.size() > 0 )
                {
                    List<Favorite> newFavs = new ArrayList<Favorite>(validComponents.size());
        
                    // Create Favorite objects of the new components
                    for( InterfaceAIFComponent comp : validComponents )
                    {
                        // The component's type and its toString text become the Favorite's type
                        // and display name, and the component itself is wrapped.
                        Favorite newFav = helper.createFavorite(comp.getType(), comp.toString(), comp);
                        newFavs.add(newFav);
                    }
        
                    if( newFavs.size() > 0 )
                    {
                        // Add the Favorites to the specified node parent.
                        parent.addChildren(newFavs);
    	   
                        // Add nodes representing the new Favorites to the specified node.
                        for( Favorite nFav : newFavs )
                        {
                           // Nodes are appended at the end, in the same order the Favorites were
                           // passed to addChildren.
                           insertNode(createNode(nFav), expandNode, expandNode.getChildCount(), false);
                        }
        
                        // Expand the parent node.
                        final AIFTreeNode parentNode = expandNode;
                        // Expansion is posted to a later event-thread pass, so it runs after the
                        // inserted nodes are in place.
                        SwingUtilities.invokeLater(new Runnable()
                        {
                           public void run()
                           {
                              expandPath(parentNode.getTreePath());
                           }
                        });
                    }
                }
            }
         }
     }
    
    /**
     * Add a new Pseudo Folder as a favorite given a String name and an AIFTreeNode
     * whose UserObject is a Favorite.  If the UserObject of the AIFTreeNode is a Pseudo Folder, the new
     * favorite is added to the Pseudo Folder.  This method automatically updates the display
     * of the tree.
     * 
     * @param name The display name of the Pseudo Folder to create.
     * @param node The AIFTreeNode to which to add the favorites to the children of this node.
     * If this argument is null, but the root is not, the Pseudo Folder is added to the root node of the tree.
     */
    public void addFolderNode(String name, final AIFTreeNode node)
    {        
        // If specified node is null, use the root node
        AIFTreeNode expandNode = node;
        if( expandNode == null )
            expandNode = getRootNode();
        
        if( expandNode != null && expandNode.getUserObject() instanceof Favorite )
        {
            Favorite parent = (Favorite)expandNode.getUserObject();
        
            // Create a Favorite with a type of Container
            if( parent.isFavoriteFolder() )
            {
                // This uses the same "Container" type as the root built in initializeTree, with
                // the name serving as both the display name and the wrapped object.
                Favorite cFav = helper.createFavorite("Container", name, name);
                parent.addChildren(Arrays.asList(new Favorite[]{cFav}));
                // Add nodes representing the new Favorites to the specified node.
                insertNode(createNode(cFav), expandNode, expandNode.getChildCount(), true);
        		
                // Expand the parent node.
                final AIFTreeNode parentNode = expandNode;
                SwingUtilities.invokeLater(new Runnable()
                {
                    public void run()
                    {
                        expandPath(parentNode.getTreePath());
                    }
                });
            }
        }
    }
    
    /**
     * Remove favorite AIFTreeNode objects from this tree if the UserObject
     * is a Favorite.  If nodes are specified whose UserObject is not a Favorite, they
     * are ignored.
     * 
     * @param nodes The nodes whose UserObjects are favorites.
     * @param isSelectNeighbor true if a neighbor should be selected in this tree, false if not.
     */
    public void removeFavoriteNodes(AIFTreeNode[] nodes, boolean isSelectNeighbor)
    {
        if( nodes != null && nodes.length > 0 )
        {
            // Remove FavoriteNode objects from the Tree.
            AIFTreeNode node = null;
            AIFTreeNode parentNode = null;
            TreeNode preselNode = null;

            for( AIFTreeNode n : nodes )
            {
                if( n != null )
                {
                    // Get the parent node
                    parentNode = (AIFTreeNode)n.getParent();
                    Favorite parent = getFavorite(parentNode);
                    Favorite dFav = getFavorite(n);
        
                    // Nodes whose own Favorite or whose parent's Favorite cannot be resolved are
                    // left in the tree untouched.
                    if( parent != null && dFav != null )
                    {
                        // Remove favorite from within Parent node.
                        parent.removeChildren(Arrays.asList(new Favorite[]{dFav}));
    
                        // Determine which node to select if specified.
                        node = n;
                        if( isSelectNeighbor && node != null )
                        {
                            // The neighbour is looked up before removeNode detaches n, because
                            // getChildAfter and getChildBefore need n still under parentNode. The
                            // order of preference is next sibling, then previous sibling, then the
                            // parent, but never the root.
                            preselNode = parentNode.getChildAfter(node);
                            if( preselNode == null )
                            {
                                preselNode = parentNode.getChildBefore(node);
                            }
                            if( preselNode == null && parentNode != getRootNode() )
                            {
                                preselNode = parentNode;
                            }
                        }                        

                        // Remove node from UI.
                        removeNode(n);
                    }
                }
            }

            // Select the preselected node if not null.
            if( preselNode instanceof AIFTreeNode)
            {
                // preselNode is reassigned for every removed node, so only the choice made for the
                // last removed node is selected.
                final AIFTreeNode preselN = (AIFTreeNode)preselNode;
                // Select the preselected node.
                SwingUtilities.invokeLater(new Runnable()
                {
                    public void run()
                    {
                        setSelectionPath(preselN.getTreePath());
                    }
                });
            }
        }
    }
    
    /**
     * Move a node in the tree if its UserObject is a Favorite to be the child of the target node
     * if its UserObject is also a Favorite.  The node's Favorite is removed from the current parent
     * and added to the target parent, and the node is moved in the tree.
     * 
     * @param sourceNode The node to move.
     * @param target The target node which will be added used as the parent in the move.
     */
    public void move(AIFTreeNode sourceNode, AIFTreeNode target)
    {
        if( sourceNode != null && target != null )
        {
            // Find the parent node and favorites
            AIFTreeNode pNode = (AIFTreeNode)sourceNode.getParent();
            // The parent is read before removeNode detaches sourceNode. The Favorite model is
            // updated first, then the node is removed and re-inserted as the last child of target.
            Favorite parent = getFavorite(pNode);
            Favorite droppedOn = getFavorite(target);
            Favorite dFav = getFavorite(sourceNode);
            
            // Parent the dFav to droppedOn
            if( parent != null )
            {
                parent.removeChildren(Arrays.asList(new Favorite[]{dFav}));
            }
            if( droppedOn != null )
            {
                droppedOn.addChildren(Arrays.asList(new Favorite[]{dFav}));
            }
    
            // Display the change in the Tree
            // Remove from old node
            removeNode(sourceNode);
            
            // Add to new node
            insertNode(sourceNode, target, target.getChildCount(), true);
        }
    }
    
    /**
     * Returns null for null or empty input, otherwise a list that may be empty. Entries that are
     * not TCComponents are dropped. Runtime-type components are replaced by their underlying
     * component and dropped if it is null. A TCException skips only that entry.
     */
    public List<InterfaceAIFComponent> getValidComponents(InterfaceAIFComponent[] components)
    {
        List<InterfaceAIFComponent> valid = null;

        if( components != null && components.length > 0 )
        {
            valid = new ArrayList<InterfaceAIFComponent>(1);
    
            for( InterfaceAIFComponent comp : components )
            {
                if( comp instanceof TCComponent )
                {
                    TCComponent tcComp = (TCComponent)comp;
                    try
                    {
                        if( tcComp.isRuntimeType() )
                        {
                            TCComponent delegate = tcComp.getUnderlyingComponent();
                            if( delegate != null )
                            {
                                valid.add(delegate);
                            }
                        }
                        else
                        {
                            valid.add(comp);
                        }
                    }
                    catch (TCException td )
                    {
                    	// The exception class name is logged as the message, and the loop goes on
                    	// with the next component.
                    	logger.error(td.getClass().getName(), td);
                    }
                }
            }
        }
        
        return valid;
    }
    
    /**
     * Update the ui.
     */
    public void updateUI()
    {
        // super.updateUI installs the default UI, which is then replaced by the custom one.
        super.updateUI();
    
        FavoritesSectionTreeUI gui = new FavoritesSectionTreeUI();
        setUI(gui);
    
        // Don't paint default icons
        gui.setCollapsedIcon(null);
        // With both icons null, no expand or collapse handles are drawn.
        gui.setExpandedIcon(null);
        
        // reload assumes the installed model is a DefaultTreeModel.
        if( this.getModel() != null )
        {
            ((DefaultTreeModel)this.getModel()).reload();
        }
    }

    /**
     * The Favorite is obtained by IAdaptable adaptation, not by a direct cast. The result is null
     * for a null node, for a user object that is not IAdaptable, or when the adaptation yields
     * nothing.
     */
    public Favorite getFavorite(AIFTreeNode node)
    {
        Favorite favorite = null;
        if( node != null && node.getUserObject() instanceof IAdaptable )
        {
            favorite = ((IAdaptable)node.getUserObject()).getAdapter(Favorite.class);
        }
        
        return favorite;
    }
    
    /**
     * <p>Reload the Favorites Tree.</p>
     */
    public void reload()
    {
        AIFTreeNode rootNode = getRootNode();
        if( rootNode != null )
        {
        	Favorite rootFav = getFavorite(rootNode);
        	// The root's children are cleared first because the load operation appends with
        	// addChildren. Without the clear, every reload would duplicate the entries.
        	if( rootFav != null )
        	{
        		// Remove all children from the Favorites
        		rootFav.removeAllChildren();
        		
        		// Reload the Favorites from the persistence layer.
        		loadFavorites();
        	}
        }
    }

    
    /**
     * <p>The FavoritesListener implementation method.
     * Reloads the favorites tree unless this tree sent the event.</p>
     * @param event The change event.
     */
    public void favoritesChanged(FavoritesChangeEvent event)
    {
    	// Events fired by this tree's own persistFavorites carry this tree as their source.
    	// Skipping them keeps the tree from clearing and reloading the favorites it has just
    	// saved, while other trees still reload.
    	if (event.getSource() != this)
    	{
    		reload();    		
    	}
    }
    
    /**
     * Rebuild the Favorites Tree
     */
    private void initializeTree()
    {
        String rootKey = "favoritesTree.NAME";
        
        Registry registry = Registry.getRegistry(this);

        // The root's display name comes from the registry, with "Favorites" as the fallback.
        String fRoot = registry.getString(rootKey, "Favorites");
        Favorite rootFav = helper.createFavorite("Container", fRoot, fRoot);
        
        AIFTreeNode rootNode = new AIFTreeNode(rootFav);
        
        DefaultTreeSelectionModel selModel = new DefaultTreeSelectionModel();
        // Only one node can be selected at a time, although the selection getters still handle
        // arrays.
        selModel.setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
        setSelectionModel(selModel);

        setCellRenderer(new FavoritesTreeCellRenderer()
        {
            public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded, boolean leaf, int row, boolean hasFocus)
            {
                FavoritesTreeCellRenderer comp = (FavoritesTreeCellRenderer)super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);
        
                if( value instanceof AIFTreeNode )
                {
                    Object userObj = ((AIFTreeNode)value).getUserObject();
                    if( userObj instanceof Favorite )
                    {
                        comp.setIcon(((Favorite)userObj).getIcon(expanded));
                        comp.setText(((Favorite)userObj).getDisplayName());
                    }
                }
                    
                return comp;					
            }
        });

        // A model passed to the constructor is reused; a new one is created only when none was
        // given.
        if( favTreeModel == null )
        {
            favTreeModel = new DefaultTreeModel(rootNode);
        }
        
        setModel(favTreeModel);
        // The root is set even on a supplied model, so any root it held before is replaced.
        favTreeModel.setRoot(rootNode);
        
        addMouseMotionListener(new MouseMotionAdapter()
        {
            public void mouseMoved(MouseEvent e)
            {
                int x = e.getX();
                int y = e.getY();
                TreePath curTP = getPathForLocation(x, y);
        
                // The hovered node is held in static state on FavoritesTreeCellRenderer, not in
                // this tree.
                AIFTreeNode curAIFNode = FavoritesTreeCellRenderer.getCursorInNode();
                TreePath oldTP = null;
                Rectangle ocBnds = null;

                if( curAIFNode != null )
                    oldTP = curAIFNode.getTreePath();
                if( oldTP != null )
                {
                    // The old hovered row's bounds are taken before the hover state changes, so
                    // that row can be repainted afterwards.
                    ocBnds = getPathBounds(oldTP);
                }
        
                if( curTP == null )
                {
                    setCursor(Cursor.getDefaultCursor());
                    FavoritesTreeCellRenderer.setCursorInNode(null);
                    if( ocBnds != null )
                        repaint(ocBnds);
                    return;
                }
        
                AIFTreeNode curNode = (AIFTreeNode)curTP.getLastPathComponent();
                // Only the default cursor is switched to the hand, so any other cursor already set
                // is left alone.
                if( getCursor().getType() == Cursor.DEFAULT_CURSOR )
                {
                    setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
                }
                
                FavoritesTreeCellRenderer.setCursorInNode(curNode);
        
                Rectangle bnds = getPathBounds(curTP);
                if( ocBnds != null )
                {
                    repaint(ocBnds);
                }
                repaint(bnds);
            }
        });

        addMouseListener(new MouseAdapter()
        {
            // Leaving the tree clears the hover state and repaints the whole tree.
            public void mouseExited(MouseEvent e)
            {
                FavoritesTreeCellRenderer.setCursorInNode(null);
                repaint();
            }					
            
            public void mousePressed(MouseEvent e)
            {
                // Only a single left press on a TCTreeNode holding a Favorite acts. Folders are
                // never opened. Component favorites go through fireOpenCommand, and other
                // favorites open themselves on the active desktop.
                if( e.getClickCount() == 1 )
                {
                    if( SwingUtilities.isLeftMouseButton(e) )
                    {
                        FavoritesSectionTree rTree = (FavoritesSectionTree)e.getSource();
                        TreePath tp = rTree.getPathForLocation(e.getX(), e.getY());
                        if( tp != null && tp.getLastPathComponent() instanceof TCTreeNode )
                        {
                            TCTreeNode node = (TCTreeNode)tp.getLastPathComponent();
                            if( node != null && node.getUserObject() instanceof Favorite )
                            {
                                Favorite nFav = (Favorite)node.getUserObject();
                                if( !nFav.isFavoriteFolder() )
                                {
                                    // Open the object represented by the Favorite.
                                    TCComponent target = (TCComponent) nFav.getAdapter(TCComponent.class);
                                    if( target != null )
                                    {
                            	 fireOpenCommand(FavoritesSectionTree.this, target);
                                    }
                                    else
                                    {
                            	 nFav.open(AIFUtility.getActiveDesktop());
                                    }
                                }
                            }
                        }
                    }
                }
            }
        });
        
        getSession().addAIFComponentEventListener(this);
        
        // The load is queued as an operation, so the tree shows only the root until it completes.
        loadFavorites();
    }
    
    private void loadFavorites()
    {
        Registry registry = Registry.getRegistry(this);
        
        // Create operation to reload the favorites from the persistence layer.
        AbstractAIFOperation loadFavsOp = new AbstractAIFOperation(registry.getString("loadingFavorites.MESSAGE"))
        {
            public void executeOperation()
            {
                // This runs off the event thread. The Favorite children are added here, but
                // building the tree nodes and refreshing are posted back to the event thread.
                List<Favorite> favs = helper.getFavorites(getSession());
        
                final AIFTreeNode rootNode = getRootNode();
                if( rootNode.getUserObject() instanceof Favorite )
                {
                    ((Favorite)rootNode.getUserObject()).addChildren(favs);
                }
                    
                SwingUtilities.invokeLater(new Runnable()
                {
                    public void run()
                    {
                        // Nodes are built from the root Favorite's children on the event thread,
                        // and the tree is refreshed after that.
                        loadNode(rootNode, true, 99);
                        FavoritesSectionTree.this.refresh();
                    }
                });
            }
        };
            
        // The operation service is looked up again on every load.
        IOperationService opService = OSGIUtil.getService(Activator.getDefault(), IOperationService.class);
        opService.queueOperation(loadFavsOp);
    }
    
    /**
     * Persist the Favorites in the persistence layer.
     */
    public void persistFavorites()
    {        
        Registry registry = Registry.getRegistry(this);
        
        // Get rootFav
        final Favorite rootFav = (Favorite)getRootNode().getUserObject();

        // Create operation to save the favorites to the persistence layer.
        AbstractAIFOperation persistFavsOp = new AbstractAIFOperation(registry.getString("saveFavorites.MESSAGE"))
        {
            public void executeOperation() throws Exception
            {
        	 // This runs inside the queued operation, not on the event thread. The change event
        	 // and the refresh are posted only after setFavorites returns, so if saving throws, no
        	 // event is fired.
        	 helper.setFavorites(getSession(), rootFav);

               SwingUtilities.invokeLater( new Runnable()
               {
                    public void run()
                    {
                 	   // This tree is passed as the event source so that its own favoritesChanged
                 	   // ignores the event and only other listeners reload.
                 	   helper.fireFavoritesChangeEvent(FavoritesSectionTree.this);
                 	   FavoritesSectionTree.this.refresh();
                    }
               });

            }
        };
        
        IOperationService opService = OSGIUtil.getService(Activator.getDefault(), IOperationService.class);
        opService.queueOperation(persistFavsOp);
    }
    
    public static class FavoritesSectionTreeUI extends BasicTreeUI
    {
        
        /**
         * A single point is drawn in place of the vertical connecting line.
         */
        protected void paintVerticalLine(Graphics g, JComponent c, int x, int top, int bottom)
        {
            // NOP
            g.drawLine(0,0,0,0);
        }
        
        /**
         * A single point is drawn in place of the horizontal connecting line.
         */
        protected void paintHorizontalLine(Graphics g, JComponent c, int y, int left, int right)
        {
            // NOP
            g.drawLine(0,0,0,0);
        }
        
    }
}
