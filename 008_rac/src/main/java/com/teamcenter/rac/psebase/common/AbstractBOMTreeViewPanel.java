/*
 * Abstract base for a Swing panel that shows BOM viewables in a viewer and keeps them in step with
 * a tree table and one or two selection models. Subclasses implement the rendering operations
 * declared abstract here; this class supplies the shared plumbing those operations rely on. The
 * inner Bimap links tree nodes, assembly objects and alignment objects to viewables in both
 * directions, and indexes viewables by CloneStable ID and abs-occ UID string. The selection
 * helpers walk each ViewerSelectionModel slot, look viewables up in that map, and call the
 * abstract setVisible/selectPart hooks between startGroup and endGroup. ViewableInformation
 * records per-viewable material, matrix and exploded state.
 */
package com.teamcenter.rac.psebase.common;

import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.common.tcviewer.Viewable;
import com.teamcenter.rac.common.tcviewer.ViewerReadyEvent;
import com.teamcenter.rac.common.tcviewer.ViewerReadyListenerInterface;
import com.teamcenter.rac.common.tcviewer.ViewerSelectionListener;
import com.teamcenter.rac.pse.common.BOMLineNode;
import com.teamcenter.rac.util.AdapterUtil;
import com.teamcenter.rac.util.viewer.AbstractViewPanel;
import com.teamcenter.rac.util.viewer.CameraPosition;

import java.awt.Color;
import java.awt.event.HierarchyEvent;
import java.awt.event.HierarchyListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.jface.viewers.ISelectionProvider;

/**
 * The panel registers itself as a ViewerSelectionListener on every model passed to
 * setSelectionModel, and exposes its tree table's selection provider through getAdapter.
 */
public abstract class AbstractBOMTreeViewPanel
        extends AbstractViewPanel
        implements ViewerSelectionListener, LoadListener, IAdaptable
{
    private final static Logger logger = Logger.getLogger(AbstractBOMTreeViewPanel.class);
    /**
     * Raw list of ViewerReadyListenerInterface objects; the add method keeps it free of
     * duplicates.
     */
    private final List viewerReadyListeners = new ArrayList();
    /**
     * Viewer type codes 0 to 3, public and not final; the viewerType field's default 0 equals
     * BOMViewer_3D.
     */
    public static int BOMViewer_3D = 0;
    public static int GBC_BOMViewer_3D = 1;
    public static int BOMViewer_2D = 2;
    public static int GBC_BOMViewer_2D = 3;
    /**
     * Decides the selection-model array size in constructselectionModel: two slots when true, one
     * otherwise.
     */
    protected boolean isGBCViewerType = false;
    protected boolean is2DViewer = false;
    protected int viewerType = 0;

    /**
     * Created lazily by addPanelHierarchyListener; this class only stores and removes entries and
     * never fires them.
     */
    protected List hierarchChangeListeners;
    /**
     * Must be assigned before setSelected, showSelected or hasViewableLoaded run, since those
     * dereference it without a null check.
     */
    protected Bimap map;
    /**
     * Array of selection models indexed by slot, built on the first setSelectionModel call; slots
     * may hold null.
     */
    protected ViewerSelectionModel[ ]  selectionModel;
    protected AbstractViewableTreeTable absVbTreeTable;

    public AbstractBOMTreeViewPanel()
    {
        super();
        // AWT hierarchy changes, such as the panel being added to or removed from a parent, are
        // forwarded to the subclass through the abstract viewerHierarchyChanged.
        this.addHierarchyListener(new HierarchyListener()
        {
            @Override
            public void hierarchyChanged(final HierarchyEvent e)
            {
                AbstractBOMTreeViewPanel.this.viewerHierarchyChanged(e);
            }
        });
    }

    public void addViewerReadyListenerInterface(final ViewerReadyListenerInterface vrli)
    {
        // The contains check makes a second registration of the same listener a no-op, so it is
        // notified once per ready event.
        if (!this.viewerReadyListeners.contains(vrli))
        {
            this.viewerReadyListeners.add(vrli);
        }
    }

    public void removeViewerReadyListenerInterface(final ViewerReadyListenerInterface vrli)
    {
        // List.remove(Object) already tolerates absent items; the check just skips the call.
        if (this.viewerReadyListeners.contains(vrli))
        {
            this.viewerReadyListeners.remove(vrli);
        }
    }

    /**
     * Notifies listeners in registration order, creating a fresh ViewerReadyEvent for each one
     * rather than sharing a single instance.
     */
    public void performWhenViewerReady()
    {
        // Indexed loop over the live list: a listener that adds or removes listeners while being
        // notified changes what later iterations see.
        for (int i = 0; i < this.viewerReadyListeners.size(); i++)
        {
            ((ViewerReadyListenerInterface) this.viewerReadyListeners.get(i))
                    .fireViewerReady(new ViewerReadyEvent());
        }
    }

    public abstract boolean isViewerEnabled();

    public abstract void drawChildren();

    public abstract void breakDownSelectedSolids(ArrayList<Viewable> list);

    public abstract void uniteSolid();

    public abstract void viewerHierarchyChanged(final HierarchyEvent evt);

    /**
     * Select a specific object in AbstractBOMTreeViewPanel
     *
     * @param object   the object to be selected
     * @param setToSel
     */
    protected abstract void selectPart(Object object, boolean setToSel);

    /**
     * This method load a specific object to AbstractBOMTreeViewPanel
     */
    @Override
    public abstract void load(Viewable view, boolean autoDraw, boolean flag);

    public abstract void setStandardMatrix(Viewable view, double[ ]  standardMatrix);

    /**
     * This method set Explored state for a model item to
     * AbstractBOMTreeViewPanel
     *
     * @param view  the model item
     * @param state The state of Exploded state.
     */
    public abstract void setViewableExploredState(Viewable view, boolean state);

    /**
     * To set Material information of viewable parts
     *
     * @param view         The model item
     * @param ambientMat	4 float ambient material refractive values
     * @param specularMat	4 float specular refractive values.
     * @param shininess	1 shininess value
     * @param alpha		transparency of parts 0.0-1.0--- turn of culling.
     */
    public abstract void setMaterialInformation(Viewable view, float[ ]  ambientMat, float diffuseMat[ ]  , float emissionMat[ ]  , float specularMat[ ]  ,
                                                int shininess, float alpha);

    @Override
    public abstract void setVisible(Viewable view, boolean setVisible);

    public abstract void blankAll();

    public abstract void editDisplayProps();

    public abstract void reverseBlankAll();

    public abstract void reverseSelection();

    public abstract void selectAll();

    public abstract void showPropertiesDialog();

    public abstract void showSelectedJTPropertiesDialog(final InterfaceAIFComponent object);

    public abstract void unblankAll();

    public abstract void unloadSelected();

    public abstract void enableViewControl();

    public abstract List getLoadedViewNames();

    public abstract void invokeClearanceReqtsComps();

    public abstract void invokeClearanceResultsComps();

    public abstract void invokeClearanceCalcSettings();

    public abstract void applyView(String view);

    public abstract void setViewerActive(boolean setActive);

    public abstract void unloadAllParts();

    /**
     * To get the list of loaded parts
     *
     */
    @Deprecated
    public abstract Viewable[ ]  getLoadedParts();

    public abstract boolean isVisible(Viewable part);

    /**
     * This method set color to a part to AbstractBOMTreeViewPanel
     *
     * @param part  the part to be changed color
     * @param color The color of part
     */
    public abstract void setColor(Viewable part, Color color);

    /**
     * This method restores default materials to a part to AbstractBOMTreeViewPanel
     *
     * @param part the part to be changed material
     */
    public abstract void restoreDefaultMaterial(Viewable part);

    /**
     * This method set Transparency to a part to AbstractBOMTreeViewPanel
     *
     * @param part  the part to be changed Transparency
     * @param alpha The setting Transparency of part
     */
    public abstract void setPartTransparency(Viewable part, float alpha);

    /**
     * This method set Transparency to a list of parts to AbstractBOMTreeViewPanel
     *
     * @param partArray
     * @param alpha
     */
    public abstract void setPartsTransparency(Viewable[ ]  partArray, float alpha);

    /**
     * This method set visible to a list of parts to AbstractBOMTreeViewPanel
     *
     * @param partArray
     * @param visible
     */
    public abstract void setPartsVisible(Viewable[ ]  partArray, boolean visible);

    public abstract void fitAll();

    /**
     * Refresh the visual display of AbstractBOMTreeViewPanel.
     */
    public abstract void refresh();

    public abstract CameraPosition getCameraPosition();

    /**
     * Sets the position for the camera to the specified Cameraposition.
     *
     * @param cp
     */
    public abstract void setCameraPosition(CameraPosition cp);

    /**
     * Clear selection in AbstractBOMTreeViewPanel
     */
    public abstract void clearSelection();

    /**
     * Get the Auto Draw Attribute of AbstractBOMTreeViewPanel
     *
     * @return
     */
    public abstract boolean getAutoDraw();

    /**
     * Set the Auto Draw Attribute of AbstractBOMTreeViewPanel
     *
     * @param autoDraw
     */
    public abstract void setAutoDraw(boolean autoDraw);

    /**
     * To check whether part is loaded to AbstractBOMTreeViewPanel.
     *
     * @param part the part to be judged
     * @return
     */
    public abstract boolean isLoaded(Viewable part);

    public abstract void setRotation(boolean flag);

    public abstract int getTableIndex();

    /**
     * To set result window visible or not..
     */
    public abstract void toggleResultsWindowVisible();

    /**
     * Return if the result window is visible or not..
     *
     * @return
     */
    public abstract boolean isResultsWindowVisible();

    /**
     * Adds a <code>HierarchyListener</code> that's notified each time a
     * change to the BOMTree panel hierarchy occurs.
     *
     * @param listener
     *        the <code>HierarchyListener</code> to be added
     */
    public void addPanelHierarchyListener(final HierarchyListener listener)
    {
        // Lazy creation keeps panels that never register a listener from allocating the list.
        if (this.hierarchChangeListeners == null)
        {
            this.hierarchChangeListeners = new ArrayList();
        }
        // No duplicate check here, unlike the viewer-ready list; registering the same listener
        // twice stores it twice.
        this.hierarchChangeListeners.add(listener);
    }

    /**
     * Remove a <code>HierarchyListener</code> to this component.
     * If listener is null, no exception is thrown and no action is performed.
     *
     * @param listener
     *        the <code>HierarchyListener</code> to be removed
     */
    public void removePanelHierarchyListener(final HierarchyListener listener)
    {
        if (this.hierarchChangeListeners != null)
        {
            // List.remove(Object) drops only the first matching entry, so a listener added twice
            // needs two removals.
            this.hierarchChangeListeners.remove(listener);
        }
    }

    /**
     * set ViewerSelectionModel For selectionModel.
     */
    public void setSelectionModel(final ViewerSelectionModel selectionModel, final int index)
    {
        // Any failure, such as an index outside the array or a null model, is logged rather than
        // thrown. Example: a non-GBC panel gets a one-slot array, so index 1 throws
        // ArrayIndexOutOfBoundsException, which is caught and logged.
        try
        {
            if(this.selectionModel == null)
            {
                // The array size is fixed by isGBCViewerType at this first call; a later change to
                // that flag does not resize it.
                this.constructselectionModel();
            }
            if(this.selectionModel[index] != null)
            {
                // Detaching from the outgoing model stops selection events from a model the panel
                // no longer uses from reaching it.
                this.selectionModel[index].removeViewerSelectionListener(this);
            }
            // The slot is assigned before the listener is added, so with a null argument the slot
            // ends up null and the NullPointerException from the next line is logged.
            this.selectionModel[index] = selectionModel;
            this.selectionModel[index].addViewerSelectionListener(this);
        }
        catch (final Exception e)
        {
            logger.error(e.getLocalizedMessage(), e);
        }
    }

    /**
     * set ViewerSelectionModel For selectionModel.
     */
    public void setSelectionModel(final ViewerSelectionModel selectionModel)
    {
        // Convenience for single-model panels; always targets slot 0.
        this.setSelectionModel(selectionModel, 0);
    }

    /**
     * Constructs selectionModel Instance for this
     */
    private void constructselectionModel()
    {
        // Two slots for GBC viewers, one for all others; the explicit nulls match Java's array
        // defaults.
        if (this.isGBCViewerType)
        {
            this.selectionModel = new ViewerSelectionModel[2];
            this.selectionModel[0] = null;
            this.selectionModel[1] = null;
        }
        else
        {
            this.selectionModel = new ViewerSelectionModel[1];
            this.selectionModel[0] = null;
        }

    }

    /**
     * This method return if given AbstractBOMTreeViewPane is 2D schematic viewer
     *
     */
    public boolean isSchematic2DViewer()
    {
        return this.is2DViewer;
    }

    /*
     * Returns the selection Models which will manage the multiple selection on tree and preferably 3D scene
     */
    public ViewerSelectionModel[ ]  getViewerSelectionModel()
    {
        // Returns the internal array itself, null until setSelectionModel has been called.
        return this.selectionModel;
    }

    /**
     * Get selected items.
     *
     * @return
     */
    @Deprecated
    public Viewable[ ]  getSelected()
    {
        // Collects the union of every non-null model's selection, keeping only viewables that have
        // a node in the main map; a viewable selected in both slots appears twice.
        final List list = new ArrayList();
        if (this.selectionModel != null)
        {
            for (final ViewerSelectionModel element : this.selectionModel)
            {
                if (element != null)
                {
                    for (final Iterator iterator = element.iterator(); iterator.hasNext();)
                    {
                        final Viewable viewable = (Viewable) iterator.next();
                        // With a Viewable argument this resolves to Bimap.get(Viewable), a v2nMap
                        // lookup, so assembly-only and alignment-only viewables are filtered out.
                        if (this.map != null && this.map.get(viewable) != null)
                        {
                            list.add(viewable);
                        }
                    }
                }
            }
        }
        return (Viewable[ ])  list.toArray(new Viewable[list.size()]);
    }

    /**
     * Selects the part mapped to the viewable and adds the viewable to the selection models.
     */
    public void setSelected(final Viewable view, final boolean setToSel)
    {
        if (view == null)
        {
            return;
        }
        // Resolves to Bimap.get(Viewable), returning the node paired with the view; views with no
        // node are ignored entirely, including by the selection models.
        final Object temp = this.map.get(view);
        if (temp != null)
        {
            // The subclass selects the node object (for example the tree row), not the viewable.
            this.selectPart(temp, setToSel);

            for (final ViewerSelectionModel element : this.selectionModel)
            {
                if (element != null)
                {
                    // The view is added to each non-null slot; setToSel is passed to selectPart
                    // only.
                    element.add(view);
                }
            }

        }
    }

    /**
     * Shows only selected viewables, one slot at a time inside a startGroup/endGroup bracket;
     * requires selectionModel to be non-null.
     */
    public void showSelected()
    {
        for (int j = 0; j < this.selectionModel.length; j++)
        {
            if (this.selectionModel[j] != null)
            {
                try
                {
                    this.startGroup(j);
                    // First pass covers every viewable in the main map: visible exactly when slot
                    // j has it selected.
                    for (final Iterator it = this.map.iterator(); it.hasNext();)
                    {
                        final Viewable viewable = (Viewable) it.next();
                        this.setVisible(viewable, this.selectionModel[j].isSelected(viewable));
                    }

                    // Second pass makes every selected viewable visible, which also reaches
                    // selected viewables absent from the main map (for example assembly or
                    // alignment ones) that the first pass never touched.
                    final Iterator it2 = this.selectionModel[j].iterator();
                    while (it2.hasNext())
                    {
                        final Viewable viewable2 = (Viewable) it2.next();
                        synchronized (this.map)
                        {
                            this.setVisible(viewable2, true);
                        }
                    }
                }
                finally
                {
                    // In finally so the group begun by startGroup is always closed, even if a
                    // setVisible call throws.
                    this.endGroup(j);
                }
            }
        }

    }

    /**
     * Hides each viewable selected in each non-null slot, grouped per slot like showSelected;
     * unselected viewables keep their current visibility.
     */
    public void blankSelected()
    {
        for (int i = 0; i < this.selectionModel.length; i++)
        {
            if (this.selectionModel[i] != null)
            {
                try
                {
                    this.startGroup(i);

                    // Relies on ViewerSelectionModel being iterable over Viewable.
                    for (final Viewable view : this.selectionModel[i])
                    {
                        this.setVisible(view, false);
                    }
                }
                finally
                {
                    this.endGroup(i);
                }
            }
        }
    }

    public void setAbsViewableTreeTable(final AbstractViewableTreeTable table)
    {
        this.absVbTreeTable = table;
    }

    public AbstractViewableTreeTable getAbsViewableTreeTable()
    {
        return this.absVbTreeTable;
    }

    /**
     * Only ISelectionProvider is supported, delegated to the tree table through AdapterUtil; every
     * other requested class returns null.
     */
    @Override
    public Object getAdapter(final Class required)
    {

        if (required == ISelectionProvider.class)
        {
            return AdapterUtil.getAdapter(this.getAbsViewableTreeTable(), required);
        }

        return null;

    }

    /**
     * Returns false if any visible line has no mapped viewable node, or has a rendering that is not loaded yet.
     */
    public boolean hasViewableLoaded(final AbstractViewableTreeTable.VisibleLineInfo vlInfo)
    {
        // A null info object counts as not loaded; an empty visible-line list passes the loop and
        // returns true.
        if (vlInfo != null)
        {
            boolean useCloneStable = false;
            // The UID type chooses which Bimap index the line IDs are looked up in.
            if (vlInfo.getUIDType() == AbstractViewableTreeTable.VisibleLineInfo.UIDType.CloneStable)
            {
                useCloneStable = true;
            }

            for (final Object line : vlInfo.getVisibleLineList())
            {
                final String id = (String) line;
                Viewable viewable = null;
                AbstractViewableNode node = null;
                // Abs-occ IDs are taken from the last path segment. Example: "a/b/c" gives "c"; an
                // ID with no '/' has lastIndexOf -1, so substring(0) keeps the whole ID.
                if (useCloneStable == false && id.length() > 0)
                {
                    final String absOccId = id.substring(id.lastIndexOf('/') + 1);
                    viewable = this.map.getViewableFromAbsOcc(absOccId);
                }
                else
                {
                    // Reached for CloneStable lists and for empty IDs; the whole ID is the key
                    // into cs2vMap.
                    viewable = this.map.getViewableFromCS(id);
                }

                if (viewable != null && viewable instanceof AbstractViewableNode)
                {
                    node = (AbstractViewableNode) viewable;
                    // A node with no rendering counts as loaded, so only nodes that have geometry
                    // but have not loaded it fail the check.
                    if (node.hasRendering() && node.getLoaded() == false)
                    {
                        return false;
                    }

                }
                else
                {
                    // A line that maps to nothing, or to a viewable that is not an
                    // AbstractViewableNode, makes the whole check fail.
                    return false;
                }
            }
            return true;
        }
        else
        {
            return false;
        }
    }

    public boolean isGBCViewerType()
    {
        return this.isGBCViewerType;
    }

    /**
     * This is a class to maintain the bimap among the models.
     *
     */
    public class Bimap
    {
        /**
         * Every map is wrapped with Collections.synchronizedMap, so single calls are synchronized
         * but iteration over a view is not covered by that lock.
         */
        Map<Object, Viewable> n2vMap = Collections.synchronizedMap(new HashMap<Object, Viewable>());
        Map<Viewable, Object> v2nMap = Collections.synchronizedMap(new HashMap<Viewable, Object>());
        Map<Viewable, ViewableInformation> v2InfoMap;
        Map<Viewable, Object> v2assyMap;
        Map<Object, Viewable> assy2vMap = Collections.synchronizedMap(new HashMap<Object, Viewable>());
        Map<Viewable, Object> v2algMap;
        Map<Object, Viewable> alg2vMap;
        Map<String, Viewable> absOcc2vMap;
        Map<String, Viewable> cs2vMap;

        /**
         * Constructor
         */
        public Bimap()
        {
            this.v2assyMap = Collections.synchronizedMap(new HashMap<Viewable, Object>());
            this.alg2vMap = Collections.synchronizedMap(new HashMap<Object, Viewable>());
            this.v2algMap = Collections.synchronizedMap(new HashMap<Viewable, Object>());
            this.v2InfoMap = Collections.synchronizedMap(new HashMap<Viewable, ViewableInformation>());
            this.cs2vMap = Collections.synchronizedMap(new HashMap<String, Viewable>());
            this.absOcc2vMap = Collections.synchronizedMap(new HashMap<String, Viewable>());
        }

        /**
         * Empties every map and then sets it to null, so after this call any put, get, contains or
         * iterator call on this instance hits a null map.
         */
        public void clearAll()
        {
            if (this.n2vMap != null)
            {
                this.n2vMap.clear();
                this.n2vMap = null;
            }
            if (this.v2nMap != null)
            {
                this.v2nMap.clear();
                this.v2nMap = null;
            }
            if (this.assy2vMap != null)
            {
                this.assy2vMap.clear();
                this.assy2vMap = null;
            }
            if (this.v2assyMap != null)
            {
                this.v2assyMap.clear();
                this.v2assyMap = null;
            }
            if (this.alg2vMap != null)
            {
                this.alg2vMap.clear();
                this.alg2vMap = null;
            }
            if (this.v2algMap != null)
            {
                this.v2algMap.clear();
                this.v2algMap = null;
            }
            if (this.v2InfoMap != null)
            {
                this.v2InfoMap.clear();
                this.v2InfoMap = null;
            }
            if (this.cs2vMap != null)
            {
                this.cs2vMap.clear();
                this.cs2vMap = null;
            }
            if (this.absOcc2vMap != null)
            {
                this.absOcc2vMap.clear();
                this.absOcc2vMap = null;
            }
        }

        /**
         * Calls destroy on each BOMLineNode in the set; other Viewable types and nulls are
         * skipped. The set itself is not modified.
         */
        void cleanUpViewables(final Set<Viewable> viewableList)
        {
            for (Viewable v : viewableList)
            {
                if (v != null && v instanceof BOMLineNode)
                {
                    ((BOMLineNode) v).destroy();
                    v = null;
                }
            }
        }

        /**
         * Overwrites on key clash in both directions; an earlier pairing for p or v1 is not
         * removed from the opposite map.
         */
        public void put(final Object p, final Viewable v1)
        {
            this.n2vMap.put(p, v1);
            this.v2nMap.put(v1, p);
            // Also indexes v1 by its CloneStable ID and abs-occ UID when it is an
            // AbstractViewableNode with non-empty IDs.
            this.addToCSMap(v1);
        }

        public void putAssy(final Object p, final Viewable v1)
        {
            this.assy2vMap.put(p, v1);
            this.v2assyMap.put(v1, p);
            this.addToCSMap(v1);
        }

        public void putAlg(final Object p, final Viewable v1)
        {
            this.alg2vMap.put(p, v1);
            this.v2algMap.put(v1, p);
            this.addToCSMap(v1);
        }

        /**
         *
         * @param p
         * @return Viewable
         */
        public Viewable get(final Object p)
        {
            return this.n2vMap.get(p);
        }

        /**
         *
         * @param p
         * @return Viewable
         */
        public Viewable getAssy(final Object p)
        {
            return this.assy2vMap.get(p);
        }

        public Viewable getAlg(final Object p)
        {
            return this.alg2vMap.get(p);
        }

        public Object get(final Viewable v1)
        {
            return this.v2nMap.get(v1);
        }

        public Object getAssy(final Viewable v1)
        {
            return this.v2assyMap.get(v1);
        }

        public Object getAlg(final Viewable v1)
        {
            return this.v2algMap.get(v1);
        }

        public Viewable getViewableFromCS(final String clone)
        {
            return this.cs2vMap.get(clone);
        }

        public Viewable getViewableFromAbsOcc(final String absOccId)
        {
            return this.absOcc2vMap.get(absOccId);
        }

        public void remove(final Object p)
        {
            // Only acts when p is mapped, so an unknown key leaves the string indexes untouched as
            // well.
            final Viewable v = this.n2vMap.get(p);
            if (v != null)
            {
                this.n2vMap.remove(p);
                this.v2nMap.remove(v);
                this.removeFromCSMap(v);
            }
        }

        public void removeAssy(final Object p)
        {
            final Viewable v = this.assy2vMap.get(p);
            if (v != null)
            {
                this.assy2vMap.remove(p);
                this.v2assyMap.remove(v);
                this.removeFromCSMap(v);
            }
        }

        public void removeAlg(final Object p)
        {
            final Viewable v = this.alg2vMap.get(p);
            if (v != null)
            {
                this.alg2vMap.remove(p);
                this.v2algMap.remove(v);
                this.removeFromCSMap(v);
            }
        }

        /**
         * Reverse-direction removal; unlike remove(Object), removeFromCSMap runs even when v1 has
         * no node, clearing its string keys whichever put method indexed it.
         */
        public void remove(final Viewable v1)
        {
            final Object p = this.v2nMap.get(v1);
            if (p != null)
            {
                // Locks the synchronized wrapper explicitly around a single remove, which the
                // wrapper already synchronizes by itself.
                synchronized (this.n2vMap)
                {
                    this.n2vMap.remove(p);
                }
                this.v2nMap.remove(v1);
            }
            this.removeFromCSMap(v1);
        }

        public void removeAssy(final Viewable v1)
        {
            final Object p = this.v2assyMap.get(v1);
            if (p != null)
            {
                synchronized (this.assy2vMap)
                {
                    this.assy2vMap.remove(p);
                }
                this.v2assyMap.remove(v1);
            }
            this.removeFromCSMap(v1);
        }

        public void removeAlg(final Viewable v1)
        {
            final Object p = this.v2algMap.get(v1);
            if (p != null)
            {
                synchronized (this.alg2vMap)
                {
                    this.alg2vMap.remove(p);
                }
                this.v2algMap.remove(v1);
            }
            this.removeFromCSMap(v1);
        }

        public boolean contains(final Object p)
        {
            return this.n2vMap.containsKey(p);
        }

        public boolean containsAssy(final Object p)
        {
            return this.assy2vMap.containsKey(p);
        }

        public boolean containsAlg(final Object p)
        {
            return this.alg2vMap.containsKey(p);
        }

        public boolean contains(final Viewable v1)
        {
            return this.v2nMap.containsKey(v1);
        }

        public boolean containsAssy(final Viewable v1)
        {
            return this.v2assyMap.containsKey(v1);
        }

        public boolean containsAlg(final Viewable v1)
        {
            return this.v2algMap.containsKey(v1);
        }

        /**
         * Looks up the viewable paired with the node key first; the info is stored under whatever
         * that lookup returns.
         */
        public void putInfo(final String node, final ViewableInformation info)
        {
            this.v2InfoMap.put(this.n2vMap.get(node), info);
        }

        public void putInfo(final Viewable object, final ViewableInformation info)
        {
            this.v2InfoMap.put(object, info);
        }

        public ViewableInformation getInfo(final Viewable object)
        {
            return this.v2InfoMap.get(object);
        }

        public void removeInfo(final Viewable object)
        {
            final ViewableInformation info = this.v2InfoMap.get(object);
            // Only removes when a non-null info is present under the key.
            if (info != null)
            {
                this.v2InfoMap.remove(object);
            }
        }

        public boolean containsInfo(final Viewable object)
        {
            return this.v2InfoMap.containsKey(object);
        }

        /**
         * Iterates the viewables of the main pairing through v2nMap's key set; removal through the
         * returned iterator keeps both directions in step.
         */
        public Iterator iterator()
        {
            final Iterator vIt = this.v2nMap.keySet().iterator();
            return new Iterator()
            {
                private Viewable current;

                @Override
                public Object next()
                {
                    this.current = (Viewable) vIt.next();
                    return this.current;
                }

                @Override
                public boolean hasNext()
                {
                    return vIt.hasNext();
                }

                @Override
                public void remove()
                {
                    // The node must be read from v2nMap before vIt.remove() drops the viewable
                    // key. Unlike remove(Viewable), this does not touch cs2vMap or absOcc2vMap.
                    Bimap.this.n2vMap.remove(Bimap.this.v2nMap.get(this.current));
                    vIt.remove();
                }
            };
        }

        /**
         * Same scheme as iterator(), over the assembly pairing.
         */
        public Iterator iteratorAssy()
        {
            final Iterator vIt = this.v2assyMap.keySet().iterator();
            return new Iterator()
            {
                private Viewable current;

                @Override
                public Object next()
                {
                    this.current = (Viewable) vIt.next();
                    return this.current;
                }

                @Override
                public boolean hasNext()
                {
                    return vIt.hasNext();
                }

                @Override
                public void remove()
                {
                    Bimap.this.assy2vMap.remove(Bimap.this.v2assyMap.get(this.current));
                    vIt.remove();
                }
            };
        }

        /**
         * Same scheme as iterator(), over the alignment pairing.
         */
        public Iterator iteratorAlg()
        {
            final Iterator vIt = this.v2algMap.keySet().iterator();
            return new Iterator()
            {
                private Viewable current;

                @Override
                public Object next()
                {
                    this.current = (Viewable) vIt.next();
                    return this.current;
                }

                @Override
                public boolean hasNext()
                {
                    return vIt.hasNext();
                }

                @Override
                public void remove()
                {
                    Bimap.this.alg2vMap.remove(Bimap.this.v2algMap.get(this.current));
                    vIt.remove();
                }
            };
        }

        /**
         * Add a viewable to the CS and abs-occ maps.
         * @param v1
         */
        private void addToCSMap(final Viewable v1)
        {
            // Viewables that are not AbstractViewableNode yield null and are never indexed; empty
            // IDs are skipped too. A later viewable with the same ID replaces the earlier entry.
            String uidChain = this.getUIDChainForNode(v1, true);
            if (uidChain != null && uidChain.length() > 0)
            {
                this.cs2vMap.put(uidChain, v1);
            }
            uidChain = this.getUIDChainForNode(v1, false);
            if (uidChain != null && uidChain.length() > 0)
            {
                this.absOcc2vMap.put(uidChain, v1);
            }
        }

        /**
         * Remove a viewable from the CS and abs-occ maps.
         * @param v1
         */
        private void removeFromCSMap(final Viewable v1)
        {
            String uidChain = this.getUIDChainForNode(v1, true);
            // Empty IDs are passed to remove here, unlike in addToCSMap; removing a key that was
            // never stored is a no-op.
            if (uidChain != null)
            {
                this.cs2vMap.remove(uidChain);
            }
            uidChain = this.getUIDChainForNode(v1, false);
            if (uidChain != null)
            {
                this.absOcc2vMap.remove(uidChain);
            }
        }

        /**
         * Get the CloneStable uid chain (useCS) or the abs-occ uid string for a viewable.
         * @param v1
         * @return
         */
        private String getUIDChainForNode(final Viewable v1, final boolean useCS)
        {
            // The instanceof test also returns null for a null viewable.
            if (!(v1 instanceof AbstractViewableNode))
            {
                return null;
            }

            final AbstractViewableNode node = (AbstractViewableNode) v1;
            if (useCS)
            {
                return node.getCloneStableID();
            }
            else
            {
                return node.getAOUIDString();
            }
        }

        /**
         * Counts main and alignment pairings only; assembly entries are not included.
         */
        public int sizeOfLoadedParts()
        {
            return this.v2nMap.size() + this.alg2vMap.size();
        }
    }

    /**
     * Mutable per-viewable record stored in Bimap.v2InfoMap: exploded flag, previous matrix and
     * material values. Arrays are kept by reference, so later changes to a caller's array show up
     * here.
     */
    public class ViewableInformation
    {
        private boolean exploded;
        private double[ ]  prevMatrix;
        private float[ ]  ambientColor;
        private float[ ]  diffuseColor;
        private float[ ]  emissionColor;
        private float[ ]  specularColor;
        private int shininess;
        private float transparency;

        /**
         * Default record: not exploded, no material arrays, shininess and transparency 0;
         * prevMatrix stays null until setPrevMatrix.
         */
        public ViewableInformation()
        {
            this.exploded = false;
            this.ambientColor = null;
            this.diffuseColor = null;
            this.emissionColor = null;
            this.specularColor = null;
            this.shininess = 0;
            this.transparency = 0;
        }

        /**
         * Leaves exploded false and prevMatrix null through Java field defaults.
         */
        public ViewableInformation(final float[ ]  ambientColor, final float diffuseColor[ ]  , final float emissionColor[ ]  ,
                                   final float specularColor[ ]  , final int shininess, final float transparency)
        {
            this.ambientColor = ambientColor;
            this.diffuseColor = diffuseColor;
            this.emissionColor = emissionColor;
            this.specularColor = specularColor;
            this.shininess = shininess;
            this.transparency = transparency;
        }

        /**
         * Replaces all material values together; exploded state and prevMatrix are left unchanged.
         */
        public void setMatrialInfomation(final float[ ]  ambientColor, final float diffuseColor[ ]  , final float emissionColor[ ]  ,
                                         final float specularColor[ ]  , final int shininess, final float transparency)
        {
            this.ambientColor = ambientColor;
            this.diffuseColor = diffuseColor;
            this.emissionColor = emissionColor;
            this.specularColor = specularColor;
            this.shininess = shininess;
            this.transparency = transparency;
        }

        public void setPrevMatrix(final double[ ]  prevMatrix)
        {
            this.prevMatrix = prevMatrix;
        }

        public double[ ]  getPrevMatrix()
        {
            return this.prevMatrix;
        }

        public void setExplodedState(final boolean exploded)
        {
            this.exploded = exploded;
        }

        public boolean getExplodedState()
        {
            return this.exploded;
        }

        public float[ ]  getAmbient()
        {
            return this.ambientColor;
        }

        public float[ ]  getDiffuse()
        {
            return this.diffuseColor;
        }

        public float[ ]  getEmission()
        {
            return this.emissionColor;
        }

        public float[ ]  getSpecular()
        {
            return this.specularColor;
        }

        public int getShininess()
        {
            return this.shininess;
        }

        public float getTransparency()
        {
            return this.transparency;
        }
    }
}
