/*
 * Wraps a Nebula gallery in an Eclipse view part and passes its events to the registered
 * SnapshotDialogManager objects, which do the work and call back into the view to add, rename,
 * re-image and remove items. createPartControl must run first: it stores the parent composite and
 * installs the toolbar actions and the selection provider. createControlsOnView then builds the
 * gallery and its single group, and every item method works on that group. The view shares the
 * current selection with the workbench through its own listener list. It owns each Image it
 * creates and disposes them when the gallery is rebuilt, cleared or closed. Calls from other
 * threads go through runInUI.
 */
package com.teamcenter.rac.psebase.snapshots2D.dialogs;

import com.teamcenter.rac.kernel.TCComponentDataset;
import com.teamcenter.rac.psebase.snapshots2D.SnapshotDialogManager;
import com.teamcenter.rac.psebase.snapshots2D.SnapshotGalleryData;
import com.teamcenter.rac.util.Registry;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.e4.ui.model.application.ui.basic.MPart;
import org.eclipse.e4.ui.workbench.modeling.EModelService;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.nebula.widgets.gallery.Gallery;
import org.eclipse.nebula.widgets.gallery.GalleryItem;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.ui.IViewReference;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.part.ViewPart;

/**
 * The view of the 2D snapshots of an item revision: a gallery with one group (labelled with the
 * revision) holding an item per snapshot (its name and image). Selecting an item, double-clicking
 * it (apply) and the view's add, delete and update actions are handed to the snapshot manager of
 * the viewer the view was opened for; the selected snapshot dataset is the view's selection.
 */
public class SnapshotView extends ViewPart
{
    /**
     * Workbench id of the view; dispose uses it to find the view's reference on the page.
     */
    public static String ID = "com.teamcenter.rac.psebase.snapshots2D.dialogs.SnapshotView";

    /** The view last created (the manager takes it right after showing the view). */
    public static SnapshotView instance;

    public Action applyItemAction;

    public Action addItemAction;

    public Action deleteItemAction;

    /**
     * Managers to notify. addSnapshotListener keeps each one at most once, and every loop walks a
     * copy taken by listeners().
     */
    private final List<SnapshotDialogManager> snapshotListeners = new ArrayList<SnapshotDialogManager>();

    /**
     * Workbench listeners added through the provider set in createPartControl; setSelection
     * notifies them itself.
     */
    private final List<ISelectionChangedListener> selectionListeners = new ArrayList<ISelectionChangedListener>();

    /**
     * Every Image made by setImage, kept so disposeImages can free the native handles; an item
     * going away does not dispose the image it shows.
     */
    private final List<Image> images = new ArrayList<Image>();

    private final Registry registry = Registry.getRegistry(SnapshotDialogManager.class);

    /**
     * Set once by createPartControl; createControlsOnView, detachView and runInUI depend on it.
     */
    private Composite parent;

    private Gallery gallery;

    /**
     * The single top-level item. Snapshot items are its children, and the selection and
     * double-click handlers never treat it as a snapshot.
     */
    private GalleryItem group;

    /**
     * Kept apart from userName so either one can change and the group text is rebuilt from both.
     */
    private String label = "";

    private String userName = "";

    /**
     * Copied to the group's data only if the group exists when setBaseImageUID is called.
     */
    private String baseImageUID;

    /**
     * Never null: it starts empty, and setSelection maps null to empty.
     */
    private ISelection selection = StructuredSelection.EMPTY;

    /**
     * Set by the first dispose, so a second call, whether from a manager or from the workbench,
     * returns at once.
     */
    private boolean disposed;

    public SnapshotView()
    {
        // Publishes the newest view for the managers. A later view replaces it, and dispose clears
        // it only if it still points to this view.
        instance = this;
    }

    @Override
    public void createPartControl(Composite parentComposite)
    {
        parent = parentComposite;
        // Each action only forwards to all registered managers; add passes null as its argument.
        addItemAction = new Action(registry.getString("snapshot_menu_add", "Add"))
        {
            @Override
            public void run()
            {
                for (SnapshotDialogManager manager : listeners())
                {
                    manager.addSnapshot(null);
                }
            }
        };
        deleteItemAction = new Action(registry.getString("snapshot_menu_delete", "Delete"))
        {
            @Override
            public void run()
            {
                for (SnapshotDialogManager manager : listeners())
                {
                    manager.deleteSelectedSnapshot();
                }
            }
        };
        applyItemAction = new Action(registry.getString("snapshot_menu_update", "Update"))
        {
            @Override
            public void run()
            {
                for (SnapshotDialogManager manager : listeners())
                {
                    manager.updateSelectedSnapshot();
                }
            }
        };
        // Delete and update start disabled because nothing is selected yet; nothing in this class
        // enables them again, and they are public fields.
        deleteItemAction.setEnabled(false);
        applyItemAction.setEnabled(false);
        IToolBarManager toolBar = getViewSite().getActionBars().getToolBarManager();
        toolBar.add(addItemAction);
        toolBar.add(deleteItemAction);
        toolBar.add(applyItemAction);
        getViewSite().getActionBars().updateActionBars();
        // A hand-made provider backed by the selection field and selectionListeners, so the
        // workbench sees the chosen snapshot. A non-structured selection set from outside becomes
        // empty.
        getSite().setSelectionProvider(new ISelectionProvider()
        {
            @Override
            public void addSelectionChangedListener(ISelectionChangedListener listener)
            {
                selectionListeners.add(listener);
            }

            @Override
            public ISelection getSelection()
            {
                return selection;
            }

            @Override
            public void removeSelectionChangedListener(ISelectionChangedListener listener)
            {
                selectionListeners.remove(listener);
            }

            @Override
            public void setSelection(ISelection newSelection)
            {
                SnapshotView.this.setSelection(newSelection instanceof StructuredSelection ? (StructuredSelection) newSelection
                        : StructuredSelection.EMPTY);
            }
        });
    }

    /**
     * A copy, so a manager can register, or trigger dispose (which clears the list), while the
     * loop is still running.
     */
    private List<SnapshotDialogManager> listeners()
    {
        return new ArrayList<SnapshotDialogManager>(snapshotListeners);
    }

    /**
     * Duplicate registrations are ignored, so each manager gets each event once.
     */
    public void addSnapshotListener(SnapshotDialogManager snapshotDialogManager)
    {
        if (!snapshotListeners.contains(snapshotDialogManager))
        {
            snapshotListeners.add(snapshotDialogManager);
        }
    }

    /** Builds the gallery (again), with one group labelled with the given text. */
    public void createControlsOnView(String text)
    {
        // On a rebuild the old gallery is disposed along with its items and listeners, and its
        // images are disposed after it.
        if (gallery != null && !gallery.isDisposed())
        {
            gallery.dispose();
        }
        disposeImages();
        // SINGLE allows at most one selected item, which fits the operations that act on one
        // snapshot.
        gallery = new Gallery(parent, SWT.V_SCROLL | SWT.SINGLE);
        group = new GalleryItem(gallery, SWT.NONE);
        setLabel(text);
        gallery.addListener(SWT.Selection, new Listener()
        {
            @Override
            public void handleEvent(Event event)
            {
                // A click on the group header counts as no selection, so managers get null rather
                // than the group.
                GalleryItem item = event.item instanceof GalleryItem && event.item != group ? (GalleryItem) event.item : null;
                for (SnapshotDialogManager manager : listeners())
                {
                    manager.setSelectedSnapshot(item);
                }
            }
        });
        gallery.addMouseListener(new MouseAdapter()
        {
            @Override
            public void mouseDoubleClick(MouseEvent e)
            {
                // Uses the item under the pointer rather than the selection; a double-click on
                // empty space or on the group does nothing.
                GalleryItem item = gallery.getItem(new Point(e.x, e.y));
                if (item != null && item != group)
                {
                    for (SnapshotDialogManager manager : listeners())
                    {
                        manager.applySnapshot(item);
                    }
                }
            }
        });
        // Lays out the whole subtree so the new gallery takes the space of the disposed one.
        parent.layout(true, true);
    }

    /** The gallery, which carries the context menu. */
    public Control getMenuControl()
    {
        return gallery;
    }

    /** Moves the view out of the workbench window into a window of its own. */
    public void detachView()
    {
        MPart part = getSite().getService(MPart.class);
        EModelService modelService = getSite().getService(EModelService.class);
        // Both services come from the e4 model; if either is missing, nothing happens.
        if (part != null && modelService != null)
        {
            Point location = parent.getShell().getLocation();
            // Opens a 420 by 360 window offset 50 pixels right and down from the shell: a shell at
            // (100, 80) gives a window at (150, 130).
            modelService.detach(part, location.x + 50, location.y + 50, 420, 360);
        }
    }

    /** Adds an item for the snapshot dataset at the end of the group; returns it. */
    public GalleryItem addSnapshot(TCComponentDataset dataset, String name, File imageFile)
    {
        // Needs the group built by createControlsOnView. The dataset and image file travel as
        // SnapshotGalleryData, which is how an item leads back to its snapshot.
        GalleryItem item = new GalleryItem(group, SWT.NONE);
        item.setData(new SnapshotGalleryData(dataset, imageFile));
        item.setText(name);
        setImage(item, imageFile);
        return item;
    }

    /** Shows the image file for the item (nothing when there is none). */
    public void setImage(GalleryItem item, File imageFile)
    {
        // The file is recorded even when it cannot be loaded below.
        if (item.getData() instanceof SnapshotGalleryData)
        {
            ((SnapshotGalleryData) item.getData()).setImageFile(imageFile);
        }
        // A null path, a missing file or a directory leaves the item's current image as it is.
        if (imageFile != null && imageFile.isFile())
        {
            Image image = new Image(gallery.getDisplay(), imageFile.getAbsolutePath());
            // Kept for disposal; an image that gets replaced stays in the list until the next
            // disposeImages.
            images.add(image);
            item.setImage(image);
        }
    }

    public void removeSnapshot(GalleryItem item)
    {
        if (item != null && !item.isDisposed())
        {
            item.dispose();
            // Redraws so the gap left by the item closes at once.
            gallery.redraw();
        }
    }

    /** The items of the snapshots shown. */
    public GalleryItem[] getSnapshotItems()
    {
        // Returns an empty array, not null, before the gallery exists or after it is gone.
        return group == null || group.isDisposed() ? new GalleryItem[0] : group.getItems();
    }

    /** Runs the task on the view's display thread and waits for it. */
    public void runInUI(Runnable task)
    {
        // Falls back to the default display before the part control exists or after it is
        // disposed.
        Display display = parent != null && !parent.isDisposed() ? parent.getDisplay() : Display.getDefault();
        // On the UI thread the task runs directly; other threads block in syncExec until it ends,
        // so in both cases the change is done when runInUI returns.
        if (Display.getCurrent() == display)
        {
            task.run();
        }
        else
        {
            display.syncExec(task);
        }
    }

    /** Removes every snapshot item. */
    public void clear()
    {
        if (group != null && !group.isDisposed())
        {
            // Only the children go; the group and its label stay for new snapshots.
            for (GalleryItem item : group.getItems())
            {
                item.dispose();
            }
            gallery.deselectAll();
            gallery.redraw();
        }
        // Images are disposed after the items that showed them.
        disposeImages();
        // Listeners are told the selection is empty even if it already was.
        setSelection(new StructuredSelection());
    }

    private void disposeImages()
    {
        // Skips images that are already disposed, so repeated calls do not fail.
        for (Image image : images)
        {
            if (!image.isDisposed())
            {
                image.dispose();
            }
        }
        images.clear();
    }

    /**
     * Unlike clear, this keeps all items.
     */
    public void clearSelection()
    {
        if (gallery != null && !gallery.isDisposed())
        {
            gallery.deselectAll();
            gallery.redraw();
        }
        setSelection(new StructuredSelection());
    }

    public void setSelection(StructuredSelection structuredSelection)
    {
        selection = structuredSelection == null ? StructuredSelection.EMPTY : structuredSelection;
        // The source is the provider installed in createPartControl, so listeners see the same
        // object that answers getSelection.
        SelectionChangedEvent event = new SelectionChangedEvent(getSite().getSelectionProvider(), selection);
        // A copy, so a listener can remove itself while it is being notified.
        for (ISelectionChangedListener listener : new ArrayList<ISelectionChangedListener>(selectionListeners))
        {
            listener.selectionChanged(event);
        }
    }

    /** The group shows the revision's text and who works with the snapshots. */
    public void setLabel(String text)
    {
        label = text == null ? "" : text;
        if (group != null && !group.isDisposed())
        {
            // A label "X/1" with user "u1" gives "X/1 - u1"; an empty user name gives just "X/1".
            group.setText(userName.length() == 0 ? label : label + " - " + userName);
            gallery.redraw();
        }
    }

    public void setUserName(String text)
    {
        userName = text == null ? "" : text;
        // Reapplies the stored label so the group text picks up the new user name.
        setLabel(label);
    }

    /** The 2D document the snapshots belong to; kept as the group's data. */
    public void setBaseImageUID(String text)
    {
        baseImageUID = text;
        if (group != null && !group.isDisposed())
        {
            group.setData(baseImageUID);
        }
    }

    @Override
    public void setFocus()
    {
        if (gallery != null && !gallery.isDisposed())
        {
            gallery.setFocus();
        }
    }

    /**
     * Closes the view (the managers end a running compare first). Called by a manager, the view is
     * then taken off the page as well; called by the workbench closing it, that finds nothing to do.
     */
    @Override
    public void dispose()
    {
        if (disposed)
        {
            return;
        }
        disposed = true;
        // Managers are told before their list is cleared; after this point no event reaches them.
        for (SnapshotDialogManager manager : listeners())
        {
            manager.dialogClosing();
        }
        snapshotListeners.clear();
        disposeImages();
        if (instance == this)
        {
            instance = null;
        }
        // The page is taken before super.dispose so the deferred step below has it.
        final IWorkbenchPage page = getSite() == null ? null : getSite().getPage();
        super.dispose();
        if (page != null)
        {
            // Runs later on the UI thread and hides the reference only if it still holds this very
            // part, so a view the workbench already closed, or a newer instance, is left alone.
            Display.getDefault().asyncExec(new Runnable()
            {
                @Override
                public void run()
                {
                    IViewReference reference = page.findViewReference(ID);
                    if (reference != null && reference.getPart(false) == SnapshotView.this)
                    {
                        page.hideView(reference);
                    }
                }
            });
        }
    }
}
