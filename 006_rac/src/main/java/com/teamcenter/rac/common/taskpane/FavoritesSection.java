package com.teamcenter.rac.common.taskpane;

import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.ComponentTransfer;
import com.teamcenter.rac.aif.IPerspectiveDef;
import com.teamcenter.rac.aif.IProxyProvider;
import com.teamcenter.rac.aif.common.AIFTreeNode;
import com.teamcenter.rac.aif.kernel.AIFComponentDeleteEvent;
import com.teamcenter.rac.aif.kernel.AIFComponentEvent;
import com.teamcenter.rac.aif.kernel.AIFComponentPropertyChangeEvent;
import com.teamcenter.rac.aif.kernel.AbstractAIFSession;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.aif.navigationpane.ITaskPane;
import com.teamcenter.rac.aif.navigationpane.dnd.LHNTreeDropAdapter;
import com.teamcenter.rac.aif.navigationpane.impl.TaskPaneSection;
import com.teamcenter.rac.aifrcp.AIFUtility;
import com.teamcenter.rac.common.Activator;
import com.teamcenter.rac.common.taskpane.favorites.Favorite;
import com.teamcenter.rac.common.taskpane.favorites.FavoritesChangeEvent;
import com.teamcenter.rac.common.taskpane.favorites.FavoritesHelper;
import com.teamcenter.rac.common.taskpane.favorites.FavoritesLabelProvider;
import com.teamcenter.rac.common.taskpane.favorites.FavoritesListener;
import com.teamcenter.rac.common.taskpane.favorites.FavoritesSectionTree;
import com.teamcenter.rac.common.taskpane.favorites.FavoritesTreeContentProvider;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.AdapterUtil;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.SWTUIUtilities;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.ITreeViewerListener;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeExpansionEvent;
import org.eclipse.jface.viewers.TreeSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.ui.forms.events.ExpansionAdapter;
import org.eclipse.ui.forms.events.ExpansionEvent;
import org.eclipse.ui.forms.widgets.Form;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.Section;
import org.osgi.service.event.Event;

/**
 * Task pane section that shows the favorites tree for the active session, accepts component drops
 * onto it, and keeps the stored favorites in step with component change and delete events.
 */
public class FavoritesSection extends TaskPaneSection
{
	private static final Logger logger = Logger.getLogger(FavoritesSection.class);
	private final static int ADD_BEFORE = 0;
	private final static int ADD_AFTER = 1;
	private FavoritesSectionTree m_favoritesTree;
	private TreeViewer m_favoritesTreeViewer;
	private boolean m_headerEnabled = false;	
	private final FavoritesHelper m_helper = FavoritesHelper.getInstance();
	public static String SECTION_ID = "FavoritesSection";
	private boolean m_isProxyRequired = false;
	private FavoritesListener m_favoritesListener;

	public void createPartControl(ITaskPane tp)
    {
        super.createPartControl(tp);
        final AbstractAIFSession activeSession = Activator.getDefault().getSessionService().getActivePerspectiveSession();
        m_headerEnabled = (activeSession instanceof TCSession && activeSession.isLoggedIn());
    }

	public boolean getHeaderEnabled()
    {
        return m_headerEnabled;
    }

	/**
	 * Returns the tree viewer used to display the favorites
	 * 
	 * @return the tree viewer used to display the favorites
	 */
	public TreeViewer getFavoritesTreeViewer()
	{
		return m_favoritesTreeViewer;
	}
	
	/**
	 * Handles drop action.
	 * 
	 * @param dropObject the object which is being dropped
	 */
	public void handleDrop(Object dropObject)
	{
		final TCComponent object = AdapterUtil.getAdapter(dropObject, TCComponent.class);
		if(object != null)
		{
			final IProxyProvider iProxyProvider = AdapterUtil.getAdapter(object, IProxyProvider.class);
			if (iProxyProvider != null && iProxyProvider.isProxyObjectRequired(new InterfaceAIFComponent[] {object}) ) 
			{
				// Set before the proxy lookup is queued, so the direct call to
				// updateFavoritesSection below adds nothing; only the proxy target is added, once
				// the lookup finishes.
				m_isProxyRequired = true;
				AbstractAIFOperation proxyOperation = new AbstractAIFOperation() {
					public void executeOperation() throws Exception {                                
						List<TCComponent> found = null;
						try
						{
							found = iProxyProvider.getProxyObject(new TCComponent[] {object});
						}
						finally
						{
							if(found == null || found.isEmpty())
							{
								Display.getDefault().asyncExec(new Runnable() {
									public void run()
									{
										m_isProxyRequired = false;
									}
								});
							}
						}
						final List<TCComponent> proxyTargetObj = found;
						if(proxyTargetObj == null || proxyTargetObj.isEmpty())
						{
							return;
						}
						final Runnable r = new Runnable() {
							public void run()
							{
								// Cleared on the SWT thread just before the add, so this call
								// passes the flag check in updateFavoritesSection.
								m_isProxyRequired = false;
								updateFavoritesSection(proxyTargetObj.get(0));
							}
						};
						Display.getDefault().asyncExec(r);
					}
				};
				// The proxy lookup runs as a queued session operation; the add happens later
				// through the asyncExec above.
				object.getSession().queueOperation(proxyOperation);
			}
			updateFavoritesSection(object);
       }
	}

	/**
	 * Adds the dropped object at the current drop location.
	 * 
	 * @param dropObject the object being dropped
	 */
	private void updateFavoritesSection(final TCComponent dropObject) 
	{
		// While a proxy lookup is pending, the dropped object itself must not be added.
		if(!m_isProxyRequired)
		{
			// DROPTARGET and DROPLOCATION are read from the viewer's data. Locations 1 and 2
			// insert beside the target inside its parent folder, and 3 adds the object as a child
			// of the target. Any other value adds nothing.
			if(m_favoritesTreeViewer.getData("DROPTARGET") != null)
			{
				final Favorite favorite = AdapterUtil.getAdapter(m_favoritesTreeViewer.getData("DROPTARGET"), Favorite.class);
				if(favorite != null)
				{
					// 1 = before, 2 = after, 3 = on the target
					switch((Integer)m_favoritesTreeViewer.getData("DROPLOCATION"))
					{
					case 1:
						addDropObject(dropObject, favorite, ADD_BEFORE);
						break;
					case 2:
						addDropObject(dropObject, favorite, ADD_AFTER);
						break;
					case 3:
						addDropObject(dropObject, favorite);
						break;
					default:
						break;
					}
				}
			}
			else if(m_favoritesTreeViewer.getInput() != null)
			{
				// dropping on the tree, add it as last favorites node
				Favorite favorite = (Favorite) AdapterUtil.getAdapter(m_favoritesTreeViewer.getInput(), Favorite.class);
				if( favorite != null)
				{
					addDropObject(dropObject, favorite);
				}
			}
		}
	}

	/**
	 * Adds the dropped object to the parent folder of the current selection
	 * 
	 * @param dropObject the object to be added
	 * @param currentSelection the current selection
	 */
	private void addDropObject(TCComponent dropObject, Favorite currentSelection, int addBeforeAfter)
	{
		// The new favorite goes into the target's parent, so the parent is what must be a folder
		// and must not already hold the object.
		final Favorite parentFav = currentSelection.getParent();
		final Favorite newFavorite = getValidFavorite(dropObject, parentFav);
		if(newFavorite != null)
		{
			// addBeforeAfter is ADD_BEFORE (0) or ADD_AFTER (1), relative to currentSelection.
			parentFav.addChild(newFavorite, currentSelection, addBeforeAfter);
			
			final Favorite rootFav = (Favorite) m_favoritesTreeViewer.getInput();
			// Saving is queued as a session operation and the viewer refresh runs asynchronously,
			// so neither has finished when this method returns.
			persistFavorites(rootFav);
			updateTreeViewer(m_favoritesTreeViewer, rootFav);
		}
	}

	/**
	 * Adds the dropped object as a child of the current selection
	 * 
	 * @param dropObject the object to be added
	 * @param currentSelection the current selection
	 */
	private void addDropObject(TCComponent dropObject, Favorite currentSelection)
	{
		final Favorite newFavorite = getValidFavorite(dropObject, currentSelection);
		if(newFavorite != null)
		{
		currentSelection.addChild(newFavorite);
		
		final Favorite rootFav = (Favorite) m_favoritesTreeViewer.getInput();	
		persistFavorites(rootFav);
		updateTreeViewer(m_favoritesTreeViewer, rootFav);
		}
	}

	/**
	 * Verifies that the dropped object can be added to a favorites folder
	 * 
	 * @param dropObject the object to be added
	 * @param currentSelection the favorites folder
	 * @return the favorite created from the dropped object; returns <code>null</code> if cannot be added
	 */
	private Favorite getValidFavorite(TCComponent dropObject, Favorite currentSelection)
	{
		Registry reg = Registry.getRegistry(this);
		if(currentSelection.isFavoriteFolder() == false)
		{
			postMessageBox(MessageFormat.format(reg.getString("favoritesInvalidDropTarget.MESSAGE"), getTitle()), reg.getString("invalidDropTarget.TITLE"), 1);
			
			return null;
		}
		final List<Favorite> currentSelectionChildren = currentSelection.getChildren();
		if( currentSelectionChildren != null)
		{
			final TCComponent validDrop = getValidComponent(dropObject);
			for(final Favorite favItem : currentSelectionChildren)
			{
				// The duplicate test compares against the dropped component as given and against
				// the component that would be stored for it.
				if(favItem.getObject().equals(dropObject) == true || (validDrop != null && favItem.getObject().equals(validDrop)))
				{			
					// display an message stating the object is already a favorite				
					postMessageBox(MessageFormat.format(reg.getString("favoritesDropObjectAlreadyPresent.MESSAGE"), dropObject.toString(), currentSelection.toString()), reg.getString("dropObjectAlreadyPresent.TITLE"), 1);					
					return null;
				}
			}
		}
		if( dropObject.isHistorical() )
		{
			postMessageBox(reg.getString("favoritesDropObjectHistorical.MESSAGE"), reg.getString("invalidDropObject.TITLE"), 1);
			
			return null;
		} else {
			final TCComponent item = getValidComponent(dropObject);
			final Favorite switchedFavorite = 
					item != null ?	m_helper.createFavorite(item.getType(), item.toString(), item) : null;
		    return switchedFavorite;
		}
	}

	public void handleEvent(Event event)
	{
    	super.handleEvent(event);
        // If current section does not have any favorites then no need to update.
		if(!hasFavorites())
		{
			return;
		}
        if("com/teamcenter/rac/aif/kernel/AIFComponentEvent".equals(event.getTopic()))
        {
            final List<AIFComponentEvent> events = (List<AIFComponentEvent>)event.getProperty("com/teamcenter/rac/aif/kernel/AIFComponentEvents");
            for (AIFComponentEvent nextEvent : events) 
            {
                final InterfaceAIFComponent nextCompnent = nextEvent.getComponent();
                if( nextCompnent != null)
                {
	                // A property change only saves and refreshes the tree. A delete also removes
	                // the matching favorites.
	                if(nextEvent instanceof AIFComponentPropertyChangeEvent)
	                {
	                	updateFavorites(nextCompnent, false);            		                		                	
                	}
	                else if(nextEvent instanceof AIFComponentDeleteEvent)
	                {
	                	updateFavorites(nextCompnent, true);
	                }
                }
            }
    	}
    }
	
	/**
	 * Checks if current section has favorites or not.
	 * 
	 * @return Boolean value
	 */
	private boolean hasFavorites()
	{
		boolean hasFavorites = false;
		if (m_favoritesTreeViewer != null)
		{
			final Favorite rootFav = (Favorite) m_favoritesTreeViewer.getInput();
			if(rootFav != null)
			{
				final List<Favorite> children = rootFav.getChildren();
				if(children != null && !children.isEmpty())
				{
					hasFavorites = true;
				}
			}
		}
		return hasFavorites;
	}
	
	/**
	 * Updates the favorites section, if brought in here after change in TC
	 * Based on boolean ( true / false) will decide whether to removeChild or fireFavoritesChangeEvent
	 * 
	 * @param component The component used for validation and update
	 * @param removeChild Boolean for remove operation
	 */
	private void updateFavorites(InterfaceAIFComponent component, boolean removeChild)
	{
		/*
		 *  For now, only interested in TCComponent not other classes that implement InterfaceAIFComponent
		 *  such as InterfaceAIFOperationalComponent and InterfaceAIFSession.
		 */
		final TCComponent comp = getValidComponent(component);
		if(comp != null && m_favoritesTreeViewer != null)
		{
			// Maps each containing folder to one matching favorite. If the same component appears
			// twice in one folder, the second put overwrites the first, so only one of them is
			// removed.
			final Map<Favorite,Favorite> map = new HashMap<Favorite,Favorite>();
			final Favorite rootFav = (Favorite) m_favoritesTreeViewer.getInput();
			getFavorites(rootFav, comp, map);
			
			if(!map.isEmpty())
			{
				// Removing the child favorite item
				if(removeChild)
				{
					for(Map.Entry<Favorite, Favorite> favoriteItem : map.entrySet())
					{
						Favorite favoritesList = favoriteItem.getKey();
						final Favorite favoriteObject = favoriteItem.getValue();
						favoritesList.removeChild(favoriteObject);
					}
				}
				// Runs for property changes as well, so a renamed component is saved and redrawn.
				persistFavorites(rootFav);
				updateTreeViewer(m_favoritesTreeViewer, rootFav);
			}
		}
	}

	/**
	 * Walks the tree depth first, descending into every folder. Folders are never matched
	 * themselves; only non-folder favorites whose object equals the component are recorded, keyed
	 * by their direct parent.
	 */
	private void getFavorites(Favorite rootFav, final InterfaceAIFComponent component,
			final Map<Favorite, Favorite> map)
	{
		//						 Favorites.xml
		//						 ┯	 
		//						 ├	 Container "Favorites"--> InterfaceAIFComponent '
		//						 │		 ┯
		//						 │		 ├	 Favorite folder--> TCComponentFolder 'Dynamic'
		//						 │		 ┃	 ┯
		//						 │		 ┃	 ├	 Favorite item--> TCComponentItem 'Quote'
		//						 │		 ┃	 └	 Favorite item--> Dataset References|WordDocument
		//						 │		 ├	 Favorite folder--> TCComponentFolder 'Static'
		//						 │		 ┃	 ┯
		//						 │		 ┃	 ├	 Favorite item--> TCComponentItem 'Quote'
		//						 │		 ┃	 └	 Favorite item--> Dataset References|WordDocument
		//						 │		 └	 Favorite item--> TCComponentBomLine

		if(rootFav != null)
		{
			final List<Favorite> itr = rootFav.getChildren();				
			if(itr != null)
			{
				for(Favorite nextFav : itr)
				{
					if(nextFav.isFavoriteFolder())
					{
						getFavorites(nextFav, component, map);
					}
					else if( nextFav.getObject().equals(component))
					{		
						map.put(rootFav, nextFav);
					}
				}
			}
		}
	}

	/**
	 * Verifies that all the dropped objects can be added to a favorites folder.
	 * 
	 * @param dropSelections the objects to be added
	 * @return the valid objects that can be added; returns <code>null</code>
	 *         if no objects are given
	 */
	protected List<InterfaceAIFComponent> getValidComponents(InterfaceAIFComponent[] dropSelections)
	{
		List<InterfaceAIFComponent> validComponents = null;
		if(dropSelections != null && dropSelections.length > 0)
		{
			validComponents = new ArrayList<InterfaceAIFComponent>(1);
			for(final InterfaceAIFComponent component : dropSelections)
			{
				if(getValidComponent(component) != null)
				{
					validComponents.add(component);
				}
			}
		}
		return validComponents;
	}
	
	/**
	 * Retrieves the valid component from the dropped object. Some components
	 * cannot be added to a favorites folder.
	 * 
	 * @param component the dropped component
	 * @return the valid component, if any; returns <code>null</code> if not
	 *         valid component can be retrieved
	 */
	private TCComponent getValidComponent(InterfaceAIFComponent component)
	{
		TCComponent validComponent = null;
		final TCComponent item = AdapterUtil.getAdapter(component, TCComponent.class); 
		if(item != null)
		{
			try
			{
				if(item.isRuntimeType() == false)
				{
					validComponent = item;
				}
				else
				{
					final TCComponent underlyingComponent = item.getUnderlyingComponent();
					if ((underlyingComponent != null) && (underlyingComponent.isRuntimeType() == false))
					{
						validComponent =  underlyingComponent;
					}
				}
			}
			catch (TCException e)
			{
				logger.error(e.getLocalizedMessage(), e);
			}
		}
		return validComponent;
	}

	public void close()
	{
		final FavoritesHelper helper = FavoritesHelper.getInstance();
		helper.removeFavoritesListener(m_favoritesTree);
		if(m_favoritesListener != null)
		{
			helper.removeFavoritesListener(m_favoritesListener);
			m_favoritesListener = null;
		}
		super.close();
	}
	
	/**
	 * Displays a message to the user
	 * @param message the message to display
	 * @param title the title of the message
	 * @param messageType the message type
	 */
	private void postMessageBox(final String message, final String title, final int messageType)
	{
		SwingUtilities.invokeLater(new Runnable()
		{
			public void run()
			{
				MessageBox.post(message,
								title,
								messageType);
			}
		});
	}
	
	/**
	 * Update the tree viewer with the root favorite
	 * @param tv the tree viewer
	 * @param rootFav the root favorite
	 */
	private void updateTreeViewer(final TreeViewer tv, final Favorite rootFav)
	{
		final Runnable asyncRunnable = new Runnable()
		{
			public void run()
			{
				tv.setInput(rootFav);
				tv.refresh();
			}
		};
		SWTUIUtilities.asyncExec(asyncRunnable);
	}
	
	/**
	 * Sets up the tree viewer
	 * 
	 * @param tv the tree viewer to be configured
	 */
	private void setFavoritesTreeInput(final TreeViewer tv)
	{
		final Registry reg = Registry.getRegistry("com.teamcenter.rac.common.taskpane.favorites.favorites"); //$NON-NLS-1$

        // set up the tree viewer
		m_favoritesTreeViewer = tv;
		final String favoritesRootName = reg.getString("favoritesTree.NAME"); //$NON-NLS-1$
		// The root "Container" favorite is built here, and the session's stored favorites become
		// its top-level children.
		final Favorite rootFav = 
		                    m_helper.createFavorite("Container", //$NON-NLS-1$
					                                       favoritesRootName, 
		                                              favoritesRootName);
		
		final AbstractAIFSession activeSession = Activator.getDefault().getSessionService().getActivePerspectiveSession();
		final List<Favorite> favorites = m_helper.getFavorites(activeSession);
		rootFav.addChildren(favorites);
        tv.setContentProvider(new FavoritesTreeContentProvider());
        tv.setLabelProvider(new FavoritesLabelProvider());
        tv.setInput(rootFav);
		
		tv.addTreeListener(new ITreeViewerListener()
		{
			public void treeCollapsed(TreeExpansionEvent event)
			{
				// Clearing the selection on expand or collapse leaves the mouse-up handler below
				// with nothing to open after a toggle click.
				tv.setSelection(TreeSelection.EMPTY);
			}

			public void treeExpanded(TreeExpansionEvent event)
			{
				tv.setSelection(TreeSelection.EMPTY);
			}
		});

		final Tree nativetree = tv.getTree();
		nativetree.addMouseListener(new MouseAdapter()
		{
			public void mouseUp(MouseEvent e)
			{
				// ignore clicks with the right mouse button
				if ((e.stateMask & 0x200000) == 0)
				{
					// One-shot listener: it is invoked directly with the current selection, and
					// openFavorites removes it again afterwards.
					IC_ISelectionChangedListener listener = new IC_ISelectionChangedListener();
					tv.addSelectionChangedListener(listener);
					listener.selectionChanged(new SelectionChangedEvent(tv, tv.getSelection()));
				}
			}
		});

		// add a favorites listener
		final FavoritesListener listener = new FavoritesListener()
        {
            public void favoritesChanged(FavoritesChangeEvent event)
            {
                // The helper still holds this listener after the tree is disposed, so events
                // arriving then are ignored.
                if(tv.getTree().isDisposed() == false)
                {
                    final Object source = event.getSource();
                    // Only a FavoritesSectionTree source is handled; its root node's user object
                    // becomes the new viewer input.
                    if(source instanceof FavoritesSectionTree)
                    {
                        final FavoritesSectionTree fTree = (FavoritesSectionTree) source;
        				final AIFTreeNode rootNode = fTree.getRootNode();
        				if(rootNode != null)
        				{
        					final Favorite rootFav = (Favorite) rootNode.getUserObject();
        					updateTreeViewer(tv, rootFav);
        				}
                    }
                }
            }
        };
		if(m_favoritesListener != null)
		{
			m_helper.removeFavoritesListener(m_favoritesListener);
		}
		m_favoritesListener = listener;
		m_helper.addFavoritesListener(listener);
    }
	
	/**
	 * Persist the favorites object to the dataset.
	 * @param rootFav root of the favorites tree
	 */
	public void persistFavorites(final Favorite rootFav)
	{
		final AbstractAIFSession session = 
			Activator.getDefault().getSessionService().getActivePerspectiveSession();
		// With no active perspective session, nothing is saved and no change event is fired.
		if(session != null)
		{
			final Registry reg = Registry.getRegistry(FavoritesSectionTree.class);	
			final AbstractAIFOperation operation = new AbstractAIFOperation(reg.getString("saveFavorites.MESSAGE")) //$NON-NLS-1$
			{
				public void executeOperation() throws Exception 
				{
					m_helper.setFavorites(session, rootFav);
					// The change event fires on the Swing thread, and only after setFavorites has
					// finished in the operation.
					SwingUtilities.invokeLater(new Runnable()
					{
                        public void run() 
                        {
                        	
                        	// Fire an event for the favorites.  This will trigger the Favorites Section to update.
                        	m_helper.fireFavoritesChangeEvent(FavoritesSection.this);
                        	
                        }
					});
				}
			};
			session.queueOperation(operation);
		}
	}
	
    public void buildSectionInternal() 
    {
    	// The viewer is created later in this method; the listener only uses it once the section
    	// is expanded or collapsed.
    	formSection.addExpansionListener(new ExpansionAdapter()
    	{
    		public void expansionStateChanged(ExpansionEvent event) 
    		{
    			m_favoritesTreeViewer.getTree().redraw();
    		}
    	});

    	buildSecondaryTitle(formSection);

    	// Any existing client is disposed before a new one is built, so rebuilding the section
    	// does not leave the old composite behind.
    	Composite taskPaneMainClient = (Composite)formSection.getClient();
    	if (taskPaneMainClient != null)
    		taskPaneMainClient.dispose();

    	taskPaneMainClient = toolkit.createComposite(formSection);
    	setStandardSectionAttributes(taskPaneMainClient);

    	// use the layout of 0 margins, 0 spaces between controls
    	taskPaneMainClient.setLayout(SWTUIUtilities.tightGridLayout(1));
    	formSection.setText(getTitle());
    	formSection.setClient(taskPaneMainClient);
    	buildFavoritesSectionComponents(taskPaneMainClient);
    }
    
    public Section buildSection(FormToolkit tk, Form form)
    {
        Section newSection = super.buildSection(tk, form);
        newSection.update();
        newSection.layout(true, true);
        return newSection;
    }
    
	/**
	 * Build the favorites section components.
	 * 
	 * @param tkParent the parent composite
	 */
	private void buildFavoritesSectionComponents(Composite tkParent)
	{
		
		//tree
		final Tree tree = new Tree(tkParent, SWT.MULTI | SWT.V_SCROLL);
		tree.setLinesVisible(false);
		m_favoritesTreeViewer = new TreeViewer(tree);
		// Stores this section on the viewer so that code holding only the viewer can reach it.
		m_favoritesTreeViewer.setData("ITaskPaneSection",this);
		
		// Treeviewer section must be a drop target
	    int operations = DND.DROP_MOVE | DND.DROP_COPY;
		// Only ComponentTransfer data is accepted, with either move or copy.
		Transfer[] transferTypes = new Transfer[]{ ComponentTransfer.getInstance() };
		LHNTreeDropAdapter adapter = new LHNTreeDropAdapter(m_favoritesTreeViewer); 
		m_favoritesTreeViewer.addDropSupport(operations,transferTypes, adapter);		
		final Tree nativetree = m_favoritesTreeViewer.getTree();
		setStandardNavSectionTreeColors(nativetree);
	    final GridData gd = new GridData();
	    gd.horizontalAlignment = GridData.FILL;
	    gd.verticalAlignment = GridData.FILL;
	    gd.grabExcessHorizontalSpace = true;
	    gd.grabExcessVerticalSpace = true;
	    // For example, an item height of 18 pixels gives a hint of 108.
	    gd.heightHint = 6*(nativetree.getItemHeight()); // So that 6 rows
	      											  //  show up as the default.
	    nativetree.setLayoutData(gd);
		// set the input
		setFavoritesTreeInput(m_favoritesTreeViewer);
		
		m_favoritesTreeViewer.getControl().addFocusListener(
				new IC_LHNSelectionMediator(FavoritesSection.this, m_favoritesTreeViewer));
		m_favoritesTreeViewer.addSelectionChangedListener(
				new IC_SelectionChangeListener(FavoritesSection.this));
		createContextMenu(m_favoritesTreeViewer);
	}
	
	/**
	 * Opens the perspective.
	 */
    private static class IC_ISelectionChangedListener implements
            ISelectionChangedListener
    {
		public void selectionChanged(SelectionChangedEvent event)
		{
			openFavorites(event, this);

		}
		
		/**
		 * Opens only the first selected element. A TCComponent favorite is opened in the current
		 * perspective, when there is one, and any other favorite opens itself on the active
		 * desktop. The listener is removed even when nothing was opened.
		 */
		private void openFavorites(SelectionChangedEvent event, ISelectionChangedListener listener)
		{
			TreeViewer viewer = (TreeViewer)event.getSource();
			ISelection selection = event.getSelection();
			Object element = ((StructuredSelection)selection).getFirstElement();
			if(element instanceof Favorite)
			{
				Favorite fav = (Favorite)element;
				Object obj = fav.getObject();
				if(obj instanceof TCComponent)
				{
					TCComponent comp = (TCComponent)obj;
					IPerspectiveDef perspectiveDef = AIFUtility.getCurrentPerspectiveDef();
					if(comp != null && perspectiveDef != null)
					{
						perspectiveDef.openPerspective(new InterfaceAIFComponent[] {comp});
					}
				}
				else
				{
					fav.open(AIFUtility.getActiveDesktop());
				}
			}
			if(viewer != null)
			{
				viewer.removeSelectionChangedListener(listener);
			}
		}
    }
}
