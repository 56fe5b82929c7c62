/*
 * Shows the session's saved favorites as a tree in a task-pane section, adds components dropped
 * onto it, and keeps it in step with component changes. A drop enters handleDrop, which may first
 * queue a proxy lookup. updateFavoritesSection then places the item using the target and location
 * stored on the viewer's data, getValidFavorite rejects non-folder targets, duplicates and
 * historical objects, and the whole tree is saved through the shared helper and redrawn.
 * Property-change and delete events arrive in handleEvent and trigger a walk of the tree for
 * favorites holding the changed component. The viewer is made in buildSectionInternal, which drop
 * handling needs first since it dereferences m_favoritesTreeViewer, and close removes the
 * listeners registered with the helper.
 */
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
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;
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
 * The Favorites section.
 */
public class FavoritesSection extends TaskPaneSection
{
    /**
     * Used only by getValidComponent, to log a TCException raised while resolving a runtime
     * component.
     */
    private static final Logger logger = Logger.getLogger(FavoritesSection.class);
    /**
     * Passed as the position argument of Favorite.addChild; updateFavoritesSection maps drop
     * location 1 to this and 2 to ADD_AFTER.
     */
    private static final int ADD_BEFORE = 0;
    private static final int ADD_AFTER = 1;

    /** The favorites section tree. */
    private FavoritesSectionTree m_favoritesTree;

    /** The favorites section tree viewer. */
    private TreeViewer m_favoritesTreeViewer;

    /** The flag indicating if the main section header is enabled. */
    private boolean m_headerEnabled = false;

    /** The favorites helper. */
    private final FavoritesHelper m_helper = FavoritesHelper.getInstance();

    public static String SECTION_ID = "FavoritesSection" ; //$NON-NLS-1$

    /** Flag for asynchronous load of proxies. */
    private boolean m_isProxyRequired = false;

    /** The listener this section adds to the favorites helper. */
    private FavoritesListener m_favoritesListener;

    /**
     * Kept so that a rebuild can remove the previous listener before adding a new one, so repeated
     * builds do not stack redraw listeners on the form section.
     */
    private ExpansionAdapter m_expansionListener;


    /**
     * The header flag is computed once here and only read afterwards, so it reflects the session
     * state at the time the part control is created.
     */
    @Override
    public void createPartControl(ITaskPane taskPane)
    {
        super.createPartControl(taskPane);
        AbstractAIFSession session = Activator.getDefault().getSessionService().getActivePerspectiveSession();

        // The header is enabled only when the active perspective session is a TCSession and is
        // logged in; a null session fails the instanceof test and gives false.
        m_headerEnabled = session instanceof TCSession && session.isLoggedIn();
    }
    /**
     * @see com.teamcenter.rac.aif.navigationpane.impl.TaskPaneSection#getHeaderEnabled()
     */
    @Override
    public boolean getHeaderEnabled()
    {
        return m_headerEnabled;
    }

    /**
     * Gets the favorites section tree viewer.
     * 
     * @return the favorites tree viewer.
     */
    public TreeViewer getFavoritesTreeViewer()
    {
        return m_favoritesTreeViewer;
    }

    /**
     * @see com.teamcenter.rac.aif.navigationpane.impl.TaskPaneSection#handleDrop(java.lang.Object)
     */
    @Override
    public void handleDrop(Object obj)
    {
        // Dropped objects that cannot be adapted to a TCComponent are ignored.
        TCComponent target = AdapterUtil.getAdapter(obj, TCComponent.class);
        if (target != null)
        {
            final IProxyProvider iProxyProvider = AdapterUtil.getAdapter(target, IProxyProvider.class);
            // If the provider says a proxy object is needed, the proxy is looked up on a queued
            // operation and the proxy, not the dropped component, is what ends up in the
            // favorites.
            if (iProxyProvider != null && iProxyProvider.isProxyObjectRequired(new InterfaceAIFComponent[] { target }))
            {
                // Setting the flag makes the direct updateFavoritesSection call at the end of this
                // method do nothing, so the original component is not added alongside its proxy.
                m_isProxyRequired = true;
                final TCComponent dropObject = target;
                AbstractAIFOperation async = new AbstractAIFOperation()
                {

                    @Override
                    public void executeOperation() throws Exception
                    {
                        // found stays null when getProxyObject throws; the finally block still
                        // schedules the flag reset, and the exception then leaves
                        // executeOperation.
                        List<InterfaceAIFComponent> found = null;
                        try
                        {
                            found = iProxyProvider.getProxyObject(new TCComponent[] { dropObject });
                        }
                        finally
                        {
                            final List<InterfaceAIFComponent> aifComponents = found;
                            // The viewer and the favorites tree must be touched on the SWT display
                            // thread, so the flag is cleared and the proxy added there rather than
                            // on the operation's thread. A failed or empty lookup only clears it.
                            Display.getDefault().asyncExec(new Runnable()
                            {
                                public void run()
                                {
                                    m_isProxyRequired = false;
                                    // Only the first proxy returned is added.
                                    if (aifComponents != null && !aifComponents.isEmpty())
                                        updateFavoritesSection((TCComponent) aifComponents.get(0));
                                }
                            });
                        }

                    }
                };
                // The lookup is queued on the dropped component's own session.
                target.getSession().queueOperation(async);
            }
            // Adds the target directly when no proxy is needed; when one is needed the flag is
            // already true here and the call returns without adding anything.
            updateFavoritesSection(target);
        }
    }


    /**
     * Update favorites section.
     * 
     * @param target
     *            component to be updated.
     */
    private void updateFavoritesSection(TCComponent target)
    {
        // This if has no braces, so the else below belongs to the inner if, and both the
        // drop-target branch and the root fallback run only while no proxy lookup is pending.
        if (!m_isProxyRequired)
        if (m_favoritesTreeViewer.getData("DROPTARGET") != null)
        {
            // The drop target and location are not passed in; they are read from the viewer's data
            // under the DROPTARGET and DROPLOCATION keys.
            Favorite dropTarget = AdapterUtil
                    .getAdapter(m_favoritesTreeViewer.getData("DROPTARGET"), Favorite.class);
            if (dropTarget != null)
            {
                // Location 3 adds the item as a child of the target favorite, 1 inserts it before
                // the target among the target's parent's children, and 2 after it; any other value
                // adds nothing.
                switch ((Integer) m_favoritesTreeViewer.getData("DROPLOCATION"))
                {
                    case 3:
                        addDropObject(target, dropTarget);
                        break;
                    case 1:
                        addDropObject(target, dropTarget, ADD_BEFORE);
                        break;
                    case 2:
                        addDropObject(target, dropTarget, ADD_AFTER);
                        break;
                }
            }
        }
        else
        {
            // With no stored drop target, the item goes directly under the root favorite that is
            // the viewer's input.
            if (m_favoritesTreeViewer.getInput() != null)
            {
                Favorite target1 = AdapterUtil.getAdapter(m_favoritesTreeViewer.getInput(), Favorite.class);
                if (target1 != null)
                {
                    addDropObject(target, target1);
                }
            }
        }
    }

    /**
     * Adds an object being dragged over the targeted favorite.
     * 
     * @param dragObject
     *            object being dragged.
     * @param targetFavorite
     *            favorite that is the target for the drop operation.
     * @param position
     *            whether to add before or after the target favorite.
     */
    private void addDropObject(TCComponent dragObject, Favorite targetFavorite, int position)
    {
        // Before/after inserts go into the target's parent, so validation checks that the parent
        // is a folder and looks for duplicates among the target's siblings.
        Favorite parent = targetFavorite.getParent();
        Favorite child = getValidFavorite(dragObject, parent);
        if (child != null)
        {
            parent.addChild(child, targetFavorite, position);
            // The whole tree from the root input is saved, not just the changed folder, and the
            // viewer refresh is posted asynchronously.
            Favorite rootFav = (Favorite) m_favoritesTreeViewer.getInput();
            persistFavorites(rootFav);
            updateTreeViewer(m_favoritesTreeViewer, rootFav);
        }
    }

    /**
     * Adds an object being dragged over the targeted favorite.
     * 
     * @param dragObject
     *            object being dragged.
     * @param targetFavorite
     *            favorite that is the target for the drop operation.
     */
    private void addDropObject(TCComponent dragObject, Favorite targetFavorite)
    {
        // Here the target itself must be a folder; the new favorite is added to its children.
        Favorite fav = getValidFavorite(dragObject, targetFavorite);
        if (fav != null)
        {
            targetFavorite.addChild(fav);
            Favorite rootFav = (Favorite) m_favoritesTreeViewer.getInput();
            persistFavorites(rootFav);
            updateTreeViewer(m_favoritesTreeViewer, rootFav);
        }
    }

    /**
     * Gets the valid favorite being dragged.
     * 
     * @param object
     *            dragged object.
     * @param targetFavorite
     *            target favorite.
     * @return the new favorite, or null if the drop is not allowed.
     */
    private Favorite getValidFavorite(TCComponent object, Favorite targetFavorite)
    {
        Favorite fav = null;
        // Message texts come from the registry for this class.
        Registry reg = Registry.getRegistry(this);
        // A non-folder target is refused with a message and null is returned.
        if (targetFavorite.isFavoriteFolder() == false)
        {
            String msg = MessageFormat.format(reg.getString("favoritesInvalidDropTarget.MESSAGE"), getTitle()); //$NON-NLS-1$
            String title = reg.getString("invalidDropTarget.TITLE"); //$NON-NLS-1$
            postMessageBox(msg, title, 1);
        }
        else
        {
            List<Favorite> children = targetFavorite.getChildren();
            if (children != null)
            {
                // Each child is compared with both the dropped object and its resolved non-runtime
                // component, so dropping a runtime object whose underlying component is already a
                // favorite in this folder is also refused.
                TCComponent validObject = getValidComponent(object);
                for (Iterator<Favorite> iter = children.iterator(); iter.hasNext();)
                {
                    Favorite child = iter.next();
                    if (child.getObject().equals(object) || child.getObject().equals(validObject))
                    {
                        String msg = MessageFormat.format(
                                reg.getString("favoritesDropObjectAlreadyPresent.MESSAGE"), object.toString(), //$NON-NLS-1$
                                targetFavorite.toString());
                        String title = reg.getString("dropObjectAlreadyPresent.TITLE"); //$NON-NLS-1$
                        postMessageBox(msg, title, 1);
                        // Returns at the first duplicate, after posting the message.
                        return null;
                    }
                }
            }
            if (fav == null)
            {
                // Historical objects are refused with a message.
                if (object.isHistorical())
                {
                    String msg = reg.getString("favoritesDropObjectHistorical.MESSAGE"); //$NON-NLS-1$
                    String title = reg.getString("invalidDropObject.TITLE"); //$NON-NLS-1$
                    postMessageBox(msg, title, 1);
                }
                else
                {
                    // A runtime object with no non-runtime underlying component resolves to null,
                    // and null is returned without a message.
                    TCComponent target = getValidComponent(object);
                    if (target != null)
                    {
                        // The favorite takes its type, name and object from the resolved
                        // component, not from the dropped object.
                        fav = m_helper.createFavorite(target.getType(), target.toString(), target);
                    }
                }
            }
        }
        return fav;
    }

    /**
     * @see com.teamcenter.rac.aif.navigationpane.impl.TaskPaneSection#handleEvent(org.osgi.service.event.Event)
     */
    @Override
    public void handleEvent(Event event)
    {
        // The base handling runs first; the rest is skipped while the tree is unbuilt or has no
        // favorites, since nothing could match.
        super.handleEvent(event);
        if (!hasFavorites())
        {
            return;
        }
        else if ("com/teamcenter/rac/aif/kernel/AIFComponentEvent".equals(event.getTopic())) //$NON-NLS-1$
        {
            // The event list comes from an untyped event property and is cast without checking;
            // every entry is processed in order.
            @SuppressWarnings("unchecked")
            List<AIFComponentEvent> eventList = (List<AIFComponentEvent>) event
                    .getProperty("com/teamcenter/rac/aif/kernel/AIFComponentEvents"); //$NON-NLS-1$
            for (AIFComponentEvent aifCompEvent : eventList)
            {
                InterfaceAIFComponent component = aifCompEvent.getComponent();
                if (component != null)
                {
                    // A property change saves and redraws matching favorites, a delete removes
                    // them first; other component event types are ignored.
                    if (aifCompEvent instanceof AIFComponentPropertyChangeEvent)
                    {
                        updateFavorites(component, false);
                    }
                    else if (aifCompEvent instanceof AIFComponentDeleteEvent)
                    {
                        updateFavorites(component, true);
                    }
                }
            }
        }
    }

    /**
     * Determines if there are favorites.
     * 
     * @return <code>true</code> if there are favorites, <code>false</code> otherwise.
     */
    private boolean hasFavorites()
    {
        // True only when the viewer exists, its input is a root favorite, and that root has at
        // least one child.
        boolean hasFavs = false;
        if (m_favoritesTreeViewer != null)
        {
            Favorite rootFav = (Favorite) m_favoritesTreeViewer.getInput();
            if (rootFav != null)
            {
                List<Favorite> children = rootFav.getChildren();
                if (children != null && children.isEmpty() == false)
                {
                    hasFavs = true;
                }
            }
        }
        return hasFavs;
    }

    /**
     * Deletes or updates matching favorites.
     * 
     * @param object
     *            component to be deleted or updated.
     * @param doDeletes
     *            <code>true</code> to delete matching favorites, <code>false</code> to update matching favorites.
     */
    private void updateFavorites(InterfaceAIFComponent object, boolean doDeletes)
    {
        // Events are matched through the resolved non-runtime component, the same form
        // getValidFavorite stores, so events on a runtime wrapper still find the stored favorite.
        TCComponent target = getValidComponent(object);
        if (target != null && m_favoritesTreeViewer != null)
        {
            // Filled by getFavorites with each containing folder mapped to its matching child.
            Map<Favorite, Favorite> map = new HashMap<Favorite, Favorite>();
            Favorite fav = (Favorite) m_favoritesTreeViewer.getInput();
            getFavorites(fav, target, map);
            if (map.isEmpty() == false)
            {
                // For updates nothing is removed; saving and refreshing the unchanged tree lets
                // the viewer show the changed properties.
                if (doDeletes)
                {
                    for (Map.Entry<Favorite, Favorite> entry : map.entrySet())
                    {
                        Favorite parent = entry.getKey();
                        Favorite child = entry.getValue();
                        parent.removeChild(child);
                    }
                }
                // Reached only when at least one favorite matched, so unrelated events cause no
                // save or redraw.
                persistFavorites(fav);
                updateTreeViewer(m_favoritesTreeViewer, fav);
            }
        }
    }

    /**
     * Gets the child favorites for a specified object.
     * 
     * @param fav
     *            root favorite.
     * @param target
     *            component.
     * @param map
     *            the map populated with parent-child entries.
     */
    private void getFavorites(Favorite fav, InterfaceAIFComponent target, Map<Favorite, Favorite> map)
    {
        // Walks the tree depth first: folders are searched recursively but never matched
        // themselves, and leaf favorites are matched with equals on their object.
        if (fav != null)
        {
            List<Favorite> children = fav.getChildren();
            if (children != null)
            {
                for (Favorite child : children)
                {
                    if (child.isFavoriteFolder())
                    {
                        getFavorites(child, target, map);
                    }
                    else
                    {
                        if (child.getObject().equals(target))
                        {
                            // Keyed by the containing folder, so for one folder the map holds only
                            // the last matching child found.
                            map.put(fav, child);
                        }
                    }
                }
            }
        }
    }

    /**
     * Gets the valid components.
     * 
     * @param components
     *            components to validate.
     * @return the valid components, or null if none were given.
     */
    protected List<InterfaceAIFComponent> getValidComponents(InterfaceAIFComponent[] components)
    {
        // Returns null for a null or empty array; otherwise a list, possibly empty, of the
        // original components (not their resolved forms) that resolve to a non-runtime component.
        List<InterfaceAIFComponent> validComponents = null;
        if (components != null && components.length > 0)
        {
            validComponents = new ArrayList<InterfaceAIFComponent>(1);
            for (InterfaceAIFComponent component : components)
            {
                if (getValidComponent(component) != null)
                {
                    validComponents.add(component);
                }
            }
        }
        return validComponents;
    }

    /**
     * Gets the valid component.
     * 
     * @param component
     *            component to validate.
     * @return a valid component or null if none exists.
     */
    private TCComponent getValidComponent(InterfaceAIFComponent component)
    {
        // Resolves to a component fit to store as a favorite: a non-runtime component is returned
        // as is, a runtime one is replaced by its underlying component if that is non-runtime, and
        // anything else, or a TCException, gives null.
        TCComponent target = null;
        TCComponent targetComp = AdapterUtil.getAdapter(component, TCComponent.class);
        if (targetComp != null)
        {
            try
            {
                if (!targetComp.isRuntimeType())
                {
                    target = targetComp;
                }
                else
                {
                    TCComponent comp = targetComp.getUnderlyingComponent();
                    if (comp != null && !comp.isRuntimeType())
                    {
                        target = comp;
                    }
                }
            }
            catch (TCException e)
            {
                logger.error(e.getLocalizedMessage(), e);
            }
        }
        return target;
    }

    /**
     * @see com.teamcenter.rac.aif.navigationpane.impl.TaskPaneSection#close()
     */
    @Override
    public void close()
    {
        // Both the tree's listener and this section's listener are removed from the singleton
        // helper before the base close, so the helper no longer calls into this section.
        FavoritesHelper helper = FavoritesHelper.getInstance();
        helper.removeFavoritesListener(m_favoritesTree);
        helper.removeFavoritesListener(m_favoritesListener);
    	super.close();
    }

    /**
     * Posts the message box.
     * 
     * @param message
     *            the message.
     * @param title
     *            the title.
     * @param type
     *            the type.
     */
    private void postMessageBox(final String message, final String title, final int type)
    {
        // The message box is posted on the Swing event thread, since callers run on the SWT
        // thread.
        SwingUtilities.invokeLater(new Runnable()
        {
            @Override
            public void run()
            {
                MessageBox.post(message, title, type);
            }
        });
    }

    /**
     * Updates the tree viewer.
     * 
     * @param tv
     *            tree viewer to update.
     * @param rootFav
     *            root favorite.
     */
    private void updateTreeViewer(final TreeViewer tv, final Favorite rootFav)
    {
        // Posted to the SWT thread because callers include queued operations and helper listeners;
        // setting the input again before refresh lets the viewer pick up a root object that was
        // modified or replaced.
        SWTUIUtilities.asyncExec(new Runnable()
        {
            @Override
            public void run()
            {
                tv.setInput(rootFav);
                tv.refresh();
            }
        });
    }

    /**
     * Populates the favorites tree with input.
     * 
     * @param tv
     *            <code>TreeViewer</code> to set input.
     */
    private void setFavoritesTreeInput(final TreeViewer tv)
    {
        // Loads texts from the named favorites registry rather than from this class's registry.
        final Registry reg = Registry.getRegistry("com.teamcenter.rac.common.taskpane.favorites.favorites"); //$NON-NLS-1$
        // Stores the viewer here too, so code below and the listeners use the same viewer as the
        // field.
        m_favoritesTreeViewer = tv;
        String name = reg.getString("favoritesTree.NAME"); //$NON-NLS-1$
        // The root is a Container favorite built on the spot, with the registry name as both its
        // name and object; the saved favorites of the active session become its children.
        Favorite rootFav = m_helper.createFavorite("Container", name, name); //$NON-NLS-1$
        AbstractAIFSession session = Activator.getDefault().getSessionService().getActivePerspectiveSession();
        List<Favorite> children = m_helper.getFavorites(session);
        rootFav.addChildren(children);
        tv.setContentProvider(new FavoritesTreeContentProvider());
        tv.setLabelProvider(new FavoritesLabelProvider());
        tv.setInput(rootFav);
        tv.addTreeListener(new ITreeViewerListener()
        {
            /**
             * @see org.eclipse.jface.viewers.ITreeViewerListener#treeCollapsed(org.eclipse.jface.viewers.TreeExpansionEvent)
             */
            @Override
            public void treeCollapsed(TreeExpansionEvent event)
            {
                tv.setSelection(TreeSelection.EMPTY);
            }

            /**
             * @see org.eclipse.jface.viewers.ITreeViewerListener#treeExpanded(org.eclipse.jface.viewers.TreeExpansionEvent)
             */
            @Override
            public void treeExpanded(TreeExpansionEvent event)
            {
                tv.setSelection(TreeSelection.EMPTY);
            }
        });
        // Each left-button release opens the current selection: a fresh listener is added, called
        // directly, and removed again inside openFavorites.
        tv.getTree().addMouseListener(new MouseAdapter()
        {
            public void mouseUp(MouseEvent me)
            {
                // Ignore releases while the right mouse button is held
                if ((me.stateMask & 0x200000) == 0)
                {
                    ISelectionChangedListener listener = new IC_ISelectionChangedListener();
                    tv.addSelectionChangedListener(listener);
                    listener.selectionChanged(new SelectionChangedEvent(tv, tv.getSelection()));
                }
            }
        });
        // The helper is a singleton; this listener is removed at close, and until then the
        // disposed check keeps late events from touching a dead widget.
        m_helper.removeFavoritesListener(m_favoritesListener);
        // Refreshes the viewer from the root node's favorite of the FavoritesSectionTree that
        // fired the event; events whose source is not a FavoritesSectionTree, or that arrive after
        // the tree is disposed, are ignored.
        m_favoritesListener = new FavoritesListener()
        {
            /**
             * @see com.teamcenter.rac.common.taskpane.favorites.FavoritesListener#favoritesChanged(com.teamcenter.rac.common.taskpane.favorites.FavoritesChangeEvent)
             */
            @Override
            public void favoritesChanged(FavoritesChangeEvent fce)
            {
                if (!tv.getTree().isDisposed())
                {
                    Object change = fce.getSource();
                    if (change instanceof FavoritesSectionTree)
                    {
                        FavoritesSectionTree tree = (FavoritesSectionTree) change;
                        AIFTreeNode rootNode = tree.getRootNode();
                        if (rootNode != null)
                        {
                            Favorite favorite = (Favorite) rootNode.getUserObject();
                            updateTreeViewer(tv, favorite);
                        }
                    }
                }
            }
        };
        // Registered last, after the viewer has its providers and input.
        m_helper.addFavoritesListener(m_favoritesListener);
    }

    /**
     * Saves the favorites.
     * 
     * @param rootFavorite
     *            the root favorite to persist.
     */
    public void persistFavorites(final Favorite rootFavorite)
    {
        // With no active session nothing is saved and no change event is fired.
        final AbstractAIFSession session = Activator.getDefault().getSessionService().getActivePerspectiveSession();
        if (session != null)
        {

            Registry reg = Registry.getRegistry(FavoritesSectionTree.class);
            String msg = reg.getString("saveFavorites.MESSAGE"); //$NON-NLS-1$

            // Saving runs as a queued session operation showing the registry message; the change
            // event goes out on the Swing thread only after setFavorites returns, so a failed save
            // fires no event.
            AbstractAIFOperation async = new AbstractAIFOperation(msg)
            {
                @Override
                public void executeOperation() throws Exception
                {
                    m_helper.setFavorites(session, rootFavorite);
                    SwingUtilities.invokeLater(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            m_helper.fireFavoritesChangeEvent(FavoritesSection.this);
                        }
                    });
                }
            };
            session.queueOperation(async);
        }
    }

    /**
     * Builds the section internally.
     */
    @Override
    public void buildSectionInternal()
    {
        // Each build removes the previous expansion listener and disposes the previous client,
        // then makes a new container, tree and viewer and reloads the saved favorites from the
        // helper.
        if (m_expansionListener != null)
        {
            this.formSection.removeExpansionListener(m_expansionListener);
        }
        m_expansionListener = new ExpansionAdapter()
        {
            @Override
            public void expansionStateChanged(ExpansionEvent e)
            {
                // Redraws the tree when the section is expanded or collapsed.
                m_favoritesTreeViewer.getTree().redraw();
            }
        };
        this.formSection.addExpansionListener(m_expansionListener);
        buildSecondaryTitle(formSection);
        Composite client =(Composite) formSection.getClient();
        if(client != null)
        {
            // Disposing the old client also disposes the old tree and its widget listeners before
            // the new container replaces it.
            client.dispose();
        }
        Composite sectionContainer = toolkit.createComposite(formSection);

        setStandardSectionAttributes(sectionContainer);

        // Init sectionContainer GridLayout
        sectionContainer.setLayout(SWTUIUtilities.tightGridLayout(1));
        formSection.setText(getTitle());
        formSection.setClient(sectionContainer);
        buildFavoritesSectionComponents(sectionContainer);
    }


    /**
     * @see com.teamcenter.rac.aif.navigationpane.impl.TaskPaneSection#buildSection(org.eclipse.ui.forms.widgets.FormToolkit,
     *      org.eclipse.ui.forms.widgets.Form)
     */
    @Override
    public Section buildSection(FormToolkit child, Form parent)
    {
        // After the base build, the section is updated and laid out over all descendants.
        Section section = super.buildSection(child, parent);
        section.update();
        section.layout(true, true);
        return section;
    }

    /**
     * Build the components for a section. Note: this can be the tree or any other kind of SWT widget/control
     * appropriate for the section.
     */
    private void buildFavoritesSectionComponents(Composite sectionComp)
    {

        // Multi-selection is allowed, but opening uses only the first selected element.
        Tree tree = new Tree(sectionComp, SWT.MULTI | SWT.V_SCROLL);

        tree.setLinesVisible(false);
        m_favoritesTreeViewer = new TreeViewer(tree);
        m_favoritesTreeViewer.setData("ITaskPaneSection", this);
        // Add support for drag-and-drop to the tree
        int dndOptions = DND.DROP_MOVE | DND.DROP_COPY;
        Transfer[] transfers = new Transfer[] { ComponentTransfer.getInstance() };
        TreeViewer treeViewer = m_favoritesTreeViewer;
        LHNTreeDropAdapter dropListener = new LHNTreeDropAdapter(treeViewer);

        m_favoritesTreeViewer.addDropSupport(dndOptions, transfers, dropListener);

        Tree t = m_favoritesTreeViewer.getTree();

        setStandardNavSectionTreeColors(t);

        GridData gd = new GridData();

        gd.horizontalAlignment = GridData.FILL;
        gd.verticalAlignment = GridData.FILL;

        gd.grabExcessHorizontalSpace = true;
        gd.grabExcessVerticalSpace = true;

        // The preferred height is six tree rows.
        gd.heightHint = t.getItemHeight() * 6;

        t.setLayoutData(gd);

        // Input, providers and listeners are set after drop support and layout data are in place.
        setFavoritesTreeInput(m_favoritesTreeViewer);

        m_favoritesTreeViewer.getControl().addFocusListener(new IC_LHNSelectionMediator(m_favoritesTreeViewer));

        m_favoritesTreeViewer.addSelectionChangedListener(new IC_SelectionChangeListener());

        createContextMenu(m_favoritesTreeViewer);
    }

    /**
     * Handles a selection change in the favorites tree. Opens the favorite, if applicable.
     */
    private static class IC_ISelectionChangedListener implements ISelectionChangedListener
    {
        /**
         * @see org.eclipse.jface.viewers.ISelectionChangedListener#selectionChanged(org.eclipse.jface.viewers.SelectionChangedEvent)
         */
        @Override
        public void selectionChanged(SelectionChangedEvent event)
        {
            openFavorites(event, this);
        }

        /**
         * Opens the selected favorite.
         * 
         * @param event
         *            the selection event.
         * @param listener
         *            the listener removed from the tree viewer afterwards.
         */
        private void openFavorites(SelectionChangedEvent event, ISelectionChangedListener listener)
        {
            // A selected favorite that adapts to a TCComponent opens in the current perspective;
            // one that does not is opened on the active desktop; any other selection opens
            // nothing.
            TreeViewer tv = (TreeViewer) event.getSource();
            // The selection is assumed to be a StructuredSelection; its first element is null when
            // empty.
            StructuredSelection selection = (StructuredSelection) event.getSelection();
            Object firstElement = selection.getFirstElement();
            if (firstElement instanceof Favorite)
            {
                Favorite favorite = (Favorite) firstElement;
                TCComponent tcComp = (TCComponent) favorite.getAdapter(TCComponent.class);
                
                if(tcComp != null)
                {
                    IPerspectiveDef perspectiveDef = AIFUtility.getCurrentPerspectiveDef();
        
                    // With no current perspective definition, a component favorite opens nothing.
                    if (tcComp != null && perspectiveDef != null)
                    {
                        InterfaceAIFComponent[] components = {tcComp};
                        perspectiveDef.openPerspective(components);
                    }
                }
                else
                {
                    favorite.open(AIFUtility.getActiveDesktop());
                }
            }
            // The listener removes itself in every case, so it fires once per mouse release.
            if (tv != null)
            {
                tv.removeSelectionChangedListener(listener);
            }
        }
    }
}
