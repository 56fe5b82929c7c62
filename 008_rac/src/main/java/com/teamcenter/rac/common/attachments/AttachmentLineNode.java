/*
 * Wraps one configured attachment line from the server as a node in a Swing tree table, supplying
 * its display text, edit actions, composite icon and lazily loaded children. A node is built from
 * a line, registered in the AttachmentTreeTableModel under that line, and batch-caches the line's
 * properties up front. Expanding it reads the child lines through either the direct or the
 * descendant relation, chosen by the parenting state, then reuses or creates child nodes and
 * inserts them. The icon is cached in a field; the refresh and incremental-change setters clear
 * it, and getIcon rebuilds it on the next call. Whether incremental-change flags are read is
 * controlled by a static flag that every constructor sets from a session preference.
 */
package com.teamcenter.rac.common.attachments;

import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.aifrcp.AIFUtility;
import com.teamcenter.rac.common.TCTypeRenderer;
import com.teamcenter.rac.common.ic.IEffectivityChangeControl;
import com.teamcenter.rac.common.ic.IncrementalChangeUtil;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentCfgActivityLine;
import com.teamcenter.rac.kernel.TCComponentCfgAttachmentLine;
import com.teamcenter.rac.kernel.TCComponentMEAppearanceLine;
import com.teamcenter.rac.kernel.TCComponentType;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCProperty;
import com.teamcenter.rac.kernel.TCPropertyDescriptor;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.psebase.AbstractBOMLineViewerApplication;
import com.teamcenter.rac.treetable.ITreeTableNode;
import com.teamcenter.rac.treetable.TreeTableModel;
import com.teamcenter.rac.treetable.TreeTableNode;
import com.teamcenter.rac.util.AdapterUtil;
import com.teamcenter.rac.util.CompoundIcon;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.Utilities;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.List;

import javax.swing.Icon;
import javax.swing.SwingUtilities;
import javax.swing.tree.ExpandVetoException;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeNode;

import org.apache.log4j.Logger;

public class AttachmentLineNode extends TreeTableNode implements ITreeTableNode
{
    /**
     * Property name of the line's relation context, which holds the relation name and not its
     * display name.
     */
    private static final String AL_CONTEXT = "al_context";
    /**
     * Set once a loadChildren attempt has finished. It is cleared when the last child is removed
     * or the parenting state changes, so the next expansion loads again.
     */
    protected boolean childrenLoaded;
    protected Icon icon;
    private TCComponentCfgAttachmentLine attachmentLine;
    protected static Registry reg;
    private boolean haschildren_not_loaded; // true means we have no idea but might. False means we have no children
    private boolean is_descendant_child; // are we a child or a descendant child?
    /**
     * True once the model's column properties have been fetched for this line, so that getProperty
     * does not fetch them again.
     */
    private boolean cached;
    public static final int PARENT_DESCENDANT_CHILDREN = 2;
    public static final int PARENT_DIRECT_CHILDREN = 3;
    /**
     * Holds either PARENT_DIRECT_CHILDREN or PARENT_DESCENDANT_CHILDREN. It selects the relation
     * that loadChildren reads and whether getIcon adds the expansion overlay.
     */
    private int parentingState;
    protected static Icon unreadableChildrenIcon;
    protected static Icon overrideChildrenIcon;
    protected Icon attachmentLineIcon;
    protected static Icon directChildrenExpansionIcon;
    protected static Icon descendantChildIcon;
    protected static Icon checkedOutByMeIcon;
    protected static Icon checkedOutByOtherIcon;
    // Below is for ICM.
    protected static Icon isICAddIcon;
    protected static Icon isICRemoveIcon;
    protected static Icon isICAddRemoveIcon;
    protected static Icon isICCreateIcon;
    protected static Icon isICDeleteIcon;
    protected static Icon isICCreateDeleteIcon;
    /**
     * Incremental-change flags held locally. They are used when the icon level is 2, and are set
     * from bit 1 (add, create) and bit 2 (remove, delete) of the ice-type properties.
     */
    private boolean isAddIncrementalChange;
    private boolean isRemoveIncrementalChange;
    private boolean isCreateIncrementalChange;
    private boolean isDeleteIncrementalChange;
    /**
     * Static, so the value read by the most recently constructed node applies to every node,
     * including the static cacheInitialProperties.
     */
    private static boolean icmFlag;
    /**
     * Last icon level and hide-removes setting seen by icIconChanged. They start at -1 and false
     * so that the first comparison against a control with a real level reports a change.
     */
    private int lastIcIconLevel;
    private boolean lastHideIcRemoveIcon;

    /**
     * Session of the line, captured at construction and used by willExpand to queue its background
     * load.
     */
    private TCSession session;

    /**
     * Object the line points to, kept so it can be compared against a fresh value in
     * updateUnderlyingComponent.
     */
    private TCComponent underlyingComp;
    /**
     * Set by setNodeIsInvalid. Once set, getProperty returns a blank and the underlying component
     * and cache are no longer refreshed from the server.
     */
    private boolean nodeInvalid;

    /**
     * Resets every state field, then reads the ICM preference and caches the line's properties.
     * The ICM flag must be read first because the caching step adds the ice-type properties only
     * when it is set. Any failure posts a dialog and leaves underlyingComp null. The line argument
     * must not be null, because its session is read at once.
     */
    public AttachmentLineNode(TCComponentCfgAttachmentLine attachmentline)
    {
        childrenLoaded = false;
        haschildren_not_loaded = false;
        is_descendant_child = false;
        cached = false;
        parentingState = PARENT_DIRECT_CHILDREN;
        isAddIncrementalChange = false;
        isRemoveIncrementalChange = false;
        isCreateIncrementalChange = false;
        isDeleteIncrementalChange = false;
        lastIcIconLevel = -1;
        lastHideIcRemoveIcon = false;

        attachmentLine = attachmentline;
        session = attachmentLine.getSession();
        try
        {
            icmFlag = getSession_2().getPreferenceService().isTrue(4, "Incremental_Change_Management");
            // This runs before the four-argument constructor calls setModel. The static overload
            // copes with a null model by caching only the fixed property names.
            cacheInitialProperties();
            underlyingComp = attachmentLine.getUnderlyingComponent();
        }
        catch (Exception te)
        {
            MessageBox.post(te);
        }
    }

    /**
     * Full constructor used when building the tree. has_children and is_descendant may be null, in
     * which case the values are read from the line's own properties, which the one-argument
     * constructor has already batch-cached. The static registry and its icons are loaded on the
     * first construction only.
     */
    public AttachmentLineNode(AttachmentTreeTableModel model, TCComponentCfgAttachmentLine attachmentline, Boolean has_children,
            Boolean is_descendant)
    {
        this(attachmentline);
        try
        {
            // Registers this node in the model's line-to-node map, so loadChildren can find and
            // reuse it later. A RuntimeException here is logged and construction continues.
            model.putNode(attachmentline, this);
        }
        catch (RuntimeException e)
        {
            if (attachmentline != null)
            {
                Logger.getLogger(AttachmentLineNode.class)
                        .error("Failed to register attachement line node for line " + attachmentline.toString() + " uid " + attachmentline.getUid(),
                                e);
            }

        }

        setModel(model);
        // The registry and all the shared icons are static, so this block runs once for the whole
        // class.
        if (reg == null)
        {
            reg = Registry.getRegistry(this);
            directChildrenExpansionIcon = reg.getImageIcon("directChildrenExpansion.ICON");
            descendantChildIcon = reg.getImageIcon("descendantChild.ICON");
            // Below is for ICM.
            isICAddIcon = reg.getImageIcon("incrementalChangeAdd.ICON");
            isICRemoveIcon = reg.getImageIcon("incrementalChangeRemove.ICON");
            isICAddRemoveIcon = reg.getImageIcon("incrementalChangeAddRemove.ICON");
            isICCreateIcon = reg.getImageIcon("incrementalChangeCreate.ICON");
            isICDeleteIcon = reg.getImageIcon("incrementalChangeDelete.ICON");
            isICCreateDeleteIcon = reg.getImageIcon("incrementalChangeCreateDelete.ICON");
            checkedOutByMeIcon = reg.getImageIcon("checkedOutByMeState.ICON");
            checkedOutByOtherIcon = reg.getImageIcon("checkedOutByOtherState.ICON");
        }
        try
        {

            // Type icon of the underlying object. If it cannot be read here, updateIcons retries
            // when the node is refreshed.
            if (attachmentline != null)
            {
                final TCComponent underlyingObj = attachmentline.getUnderlyingComponent();

                if (underlyingObj != null)
                {
                    attachmentLineIcon = TCTypeRenderer.getIcon(underlyingObj, false);
                }
            }
            if (icmFlag)
            {
                updateIcProps(false);
            }

            // A known value from the parent's batch (see loadChildren) avoids one property read
            // per child. When the value is null, the server property is read instead.
            if (has_children != null)
            {
                haschildren_not_loaded = has_children.booleanValue();
            }
            else
            {
                haschildren_not_loaded = attachmentLine.getLogicalProperty("me_cl_has_children");
            }

            if (is_descendant != null)
            {
                is_descendant_child = is_descendant.booleanValue();
            }
            else
            {
                is_descendant_child = attachmentLine.getLogicalProperty("me_cl_is_descendant");
            }
        }
        catch (Exception te)
        {
            final Logger logger = Logger.getLogger(AttachmentLineNode.class);
            logger.error(te.getLocalizedMessage(), te);
        }
    }
    
    /**
     * A node counts as a leaf only when no children are loaded and the server gives no hint that
     * it has any, so unexpanded nodes with children still show an expand handle.
     */
    @Override
	public boolean isLeaf() 
	{
		if (getChildCount() == 0 && !hasChildren()) {return true;}
		return false;
	}

    public TCComponentCfgAttachmentLine getAttachmentLine()
    {
        return attachmentLine;
    }

    public TCComponent getComponent()
    {
        return attachmentLine;
    }

    public TCComponent getUnderlyingComponent()
    {
        return underlyingComp;
    }

    /**
     * Re-reads the underlying object unless the node is invalid. When ICM is on and the object
     * reference changed, it recomputes the create and delete flags from child_has_ice_types and
     * maps the new object to this line in the model's line source map. For example, a value of 2
     * sets delete to true and create to false. The icon is cleared in every case, so the next
     * getIcon rebuilds it.
     */
    public void updateUnderlyingComponent()
    {
        try
        {
            final TCComponent oldUnderlyingComp = underlyingComp;
            if (!isNodeInvalid())
            {
                underlyingComp = attachmentLine.getUnderlyingComponent();
            }
            // The comparison is by reference, so a newly fetched object that equals the old one
            // still counts as changed.
            if (icmFlag && oldUnderlyingComp != underlyingComp)
            {
                int child_has_ice_types = getAttachmentLine().getIntProperty("child_has_ice_types");
                boolean isCreateIncrementalChangeTemp = (child_has_ice_types & 1) != 0;
                boolean isDeleteIncrementalChangeTemp = (child_has_ice_types & 2) != 0;
                setCreateIncrementalChangeStatus(isCreateIncrementalChangeTemp);
                setDeleteIncrementalChangeStatus(isDeleteIncrementalChangeTemp);
                AttachmentTreeTableModel aModel = (AttachmentTreeTableModel) getModel();
                // The new object is added to the map only if the model has no entry for it yet, so
                // an existing mapping is kept.
                if (aModel != null && !aModel.containsKey(underlyingComp))
                {
                    aModel.getLineSourceMap().put(underlyingComp, attachmentLine);
                }
            }
        }
        catch (final TCException tce)
        {
            final Logger logger = Logger.getLogger(AttachmentLineNode.class);
            logger.error(tce.getLocalizedMessage(), tce);
        }
        icon = null;
    }

    public boolean hasUnreadableChildren()
    {
        return false;
    }

    /**
     * Loads the type icon of the underlying object if it is still missing and resets the cached node icon.
     */
    private void updateIcons()
    {
        try
        {
            if (attachmentLineIcon == null && attachmentLine != null)
            {
                final TCComponent underlyingObj = attachmentLine.getUnderlyingComponent();
                if (underlyingObj != null)
                {
                    attachmentLineIcon = TCTypeRenderer.getIcon(underlyingObj, false);
                }
            }
        }
        catch (final TCException tce)
        {
            final Logger logger = Logger.getLogger(AttachmentLineNode.class);
            logger.error(tce.getLocalizedMessage(), tce);
        }
        icon = null;
    }

    /**
     * The icon is rebuilt when nothing is cached or the incremental-change display settings have
     * moved. Overlays are stacked in a fixed order: descendant marker, expansion marker, type
     * icon, checkout state, then the add/remove and create/delete markers.
     */
    @Override
    public Icon getIcon()
    {
        // Because of short-circuiting, icIconChanged, and with it the stored level, runs only when
        // a cached icon exists.
        if (icon == null || icIconChanged())
        {
            if (hasUnreadableChildren())
            {
                icon = unreadableChildrenIcon;
            }
            else
                
            {
                CompoundIcon new_icon = new CompoundIcon();
                if (isDescendantChild())
                {
                    new_icon.add(descendantChildIcon);
                }
                // The expansion overlay marks a parent whose children come from the descendant
                // relation.
                if (getParentingState() == PARENT_DESCENDANT_CHILDREN)
                {
                    new_icon.add(directChildrenExpansionIcon);
                }
  
                if (attachmentLineIcon != null)
                {
                    new_icon.add(attachmentLineIcon);
                }
                // Both checkout checks compare the me_cl_checked_out_user string with the session
                // user, so a node checked out by someone else gets the other-user icon.
                if (shouldShowCheckedOutIcon(getSession_2()))
                {
                    if (isCheckedOutByMe())
	                {
	                    new_icon.add(checkedOutByMeIcon);
	                }
	                else if (isCheckedOutByOther())
	                {
	                    new_icon.add(checkedOutByOtherIcon);                	
	                }
                }
                // Below is for ICM.
                if (showAddIncrementalChange() && showRemoveIncrementalChange())
                {
                    // When both add and remove apply, one combined icon replaces the two single
                    // icons. The create/delete group below follows the same rule. For example, a
                    // relation ice value of 3 sets both bits and shows only the add-remove icon.
                    new_icon.add(isICAddRemoveIcon);
                }
                else if (showAddIncrementalChange())
                {
                    new_icon.add(isICAddIcon);
                }
                else if (showRemoveIncrementalChange())
                {
                    new_icon.add(isICRemoveIcon);
                }
                if (showCreateIncrementalChange() && showDeleteIncrementalChange())
                {
                    new_icon.add(isICCreateDeleteIcon);
                }
                else if (showCreateIncrementalChange())
                {
                    new_icon.add(isICCreateIcon);
                }
                else if (showDeleteIncrementalChange())
                {
                    new_icon.add(isICDeleteIcon);
                }
                icon = new_icon;
            }
        }
        return icon;
    }

    /**
     * This is called by the object of this node when it has recieved an event from the server that it has just gained a
     * child.
     */
    public void childWasAdded()
    {
        // Only a change from false to true schedules a model event. Repeated notices for a node
        // already marked as having children do nothing.
        boolean changed = !haschildren_not_loaded;
        haschildren_not_loaded = true;
        if (changed)
        {
            /*
             * The structure of the model has really changed. We do this later when we hope the object actually decided
             * it has children.
             */
            SwingUtilities.invokeLater(new Runnable()
            {
                @Override
                public void run()
                {
                    ((AttachmentTreeTableModel) getModel()).fireTreeStructureChanged(getModel(), AttachmentLineNode.this.getPath(), null, null);
                }
            });
        }
    }

    /**
     * True when the server hint is set or children are already loaded. isLeaf and childWasAdded
     * depend on this pairing.
     */
    public boolean hasChildren()
    {
        return (haschildren_not_loaded || getChildCount() > 0);
    }

    /** Refreshes the underlying line
     * @throws TCException
     */
    public boolean refresh() throws TCException
    {
        // The finally block clears the icon and property cache and notifies the model even when
        // the server refresh throws. The exception still propagates, so true is returned only on
        // success.
        try
        {
            attachmentLine.refresh();
        }
        finally
        {
            icon = null;
            cached = false;
            updateIcons();
            getModel().fireNodeUpdated(this);
        }
        return true;
    }

    /**
     * Same as refreshNode(true), so the incremental-change properties are re-read only if the
     * line's uid is still valid.
     */
    public void refreshNode()
    {
        refreshNode(true);
    }

    /**
     * Refreshes display of this node.
     * 
     * @param preloadPerformer
     *            whether or not preload was performed.
     */
    public void refreshNode(boolean preloadPerformer)
    {
        // The icon must be cleared before updateIcons and updateIcProps, so the node update fired
        // at the end redraws with a rebuilt icon.
        icon = null;
        cached = false;
        updateIcons();
        updateIcProps(preloadPerformer);
        getModel().fireNodeUpdated(this);
    }

    /**
     * Fetches this line's child lines, batch-caches their properties, and then inserts a node for
     * each one that the model does not filter out. Child nodes that already exist in the model are
     * reused, and a node is inserted only if it is not already a child of this node. A failure
     * while fetching or while firing the window event returns before childrenLoaded is set, so the
     * next expansion tries again.
     */
    public void loadChildren()
    {
        // Returns early if the children are already loaded or the node is a leaf.
        if (childrenLoaded || isLeaf())
        {
            return;
        }
        try
        {
            TCComponent child_lines[] = null;
            Boolean[] has_children;
            Boolean[] is_descendant_boolean;
            try
            {
                // State 2 is PARENT_DESCENDANT_CHILDREN, so descendant lines are read instead of
                // the direct child lines.
                if (getParentingState() == 2)
                {
                    child_lines = attachmentLine.getRelatedComponents("me_cl_descendant_lines");
                }
                else
                {
                    child_lines = attachmentLine.getRelatedComponents("me_cl_child_lines");
                }
                // If child_lines is not empty, cache its properties explicitly in order to optimize
                // loading.
                if (child_lines != null && child_lines.length > 0)
                {
                    // One batch call caches the properties of all children, so the per-child reads
                    // in the loop below come from the cache.
                    cacheInitialProperties(getModel(), child_lines);
                }
                has_children = new Boolean[child_lines.length];
                is_descendant_boolean = new Boolean[child_lines.length];
                for (int i = 0; i < child_lines.length; i++)
                {
                    TCComponent tccomponent = child_lines[i];
                    // Ordinary lines take the server's has-children hint. An activity line counts
                    // as having children only if one of its cached child lines is itself an
                    // activity line. If those child lines are not cached, the entry stays null and
                    // the child's constructor falls back to reading me_cl_has_children.
                    if (!(tccomponent instanceof TCComponentCfgActivityLine))
                    {
                        has_children[i] = tccomponent.getLogicalProperty("me_cl_has_children");
                    }
                    else
                    {
                        if (tccomponent != null && tccomponent.hasPropertyCached("me_cl_child_lines"))
                        {
                            try
                            {
                                TCComponent nextLevelLines[] = tccomponent.getRelatedComponents("me_cl_child_lines");
                                boolean hasActivityChild = false;
                                for (TCComponent comp : nextLevelLines)
                                {
                                    if (comp instanceof TCComponentCfgActivityLine)
                                    {
                                        hasActivityChild = true;
                                        break;
                                    }
                                }
                                has_children[i] = hasActivityChild;
                            }
                            catch (final TCException tce)
                            {
                                final Logger logger = Logger.getLogger(AttachmentLineNode.class);
                                logger.error(tce.getLocalizedMessage(), tce);
                            }
                        }
                    }
                    is_descendant_boolean[i] = tccomponent.getLogicalProperty("me_cl_is_descendant");
                }
            }
            catch (TCException te)
            {
                final Logger logger = Logger.getLogger(AttachmentLineNode.class);
                logger.error(te.getLocalizedMessage(), te);
                return;
            }

            try
            {
                // Fires a component change event on the line's window after the child lines are
                // read and before any child nodes are built.
                attachmentLine.window().fireComponentChangeEvent();
            }
            catch (TCException te)
            {
                final Logger logger = Logger.getLogger(AttachmentLineNode.class);
                logger.error(te.getLocalizedMessage(), te);
                return;
            }
            TCComponentCfgAttachmentLine childAttachmentLine;
            AttachmentTreeTableModel model = (AttachmentTreeTableModel) getModel();
            AttachmentLineNode childNode = null;
            for (int i = 0; i < child_lines.length; i++)
            {
                childAttachmentLine = (TCComponentCfgAttachmentLine) child_lines[i];
                // Filtered-out lines get no node. Their entries in has_children are simply
                // skipped, so the arrays stay indexed by the original child_lines positions.
                if (!(model.shouldComponentFilteredOut(childAttachmentLine)))
                    {
                    childNode = (AttachmentLineNode) model.getNode(childAttachmentLine);
                    
                    if (childNode == null)
                    {
                        childNode = new AttachmentLineNode(model, childAttachmentLine, has_children[i], is_descendant_boolean[i]);
                    }
                    // Each child takes its descendant marker from this parent's state, overriding
                    // the value passed to the constructor.
                    childNode.setAsDescendantChild(getParentingState() == 2);
                    if (childNode.getParent() != this)
                    {
                        // super.insert skips this class's insert override, so no per-child
                        // insertion event is fired and the parenting state is not re-evaluated
                        // here.
                        super.insert(childNode, getInsertLocation(childNode));
                    }
                }
            }
        }
        catch (Exception te)
        {
            // A failure at this stage posts a dialog and still marks the children as loaded, so
            // the next expansion does not reload them automatically.
            icon = null;
            MessageBox.post(Utilities.getCurrentFrame(), te);
        }
        childrenLoaded = true;
    }

    /**
     * Returns 0 for appearance lines so they are placed before the other children, otherwise the end of the list.
     */
    public int getInsertLocation(AttachmentLineNode newLine)
    {
        // Appearance lines go to index 0 and all other lines are appended. For example, inserting
        // appearance line A and then appearance line B gives the order B, A, followed by the other
        // lines.
        int location = 0;
        if (!(newLine.getComponent() instanceof TCComponentMEAppearanceLine))
        {
            location = getChildCount();
        }
        return location;
    }

    /**
     * Loads the model's properties for all child lines of this node.
     */
    public void loadChildProperties()
    {
        // Batch-loads the model's column properties for every direct child node in one server
        // call, instead of one call per child.
        final String propNames[] = getModel().getPropertyNames();
        if (propNames == null)
        {
            return;
        }
        final List<TCComponentCfgAttachmentLine> objectsToLoad = new ArrayList<TCComponentCfgAttachmentLine>();
        final List<AttachmentLineNode> nodesToMark = new ArrayList<AttachmentLineNode>();
        // The loop walks the children from last to first, so the load list is in reverse child
        // order. Children that are not AttachmentLineNode are skipped.
        for (int i = (getChildCount() - 1); i >= 0; i--)
        {
            final TreeTableNode object = (TreeTableNode) getChildAt(i);
            if (object instanceof AttachmentLineNode)
            {
                final AttachmentLineNode node = (AttachmentLineNode) object;
                nodesToMark.add(node);
                final TCComponent tcComp = node.getComponent();
                objectsToLoad.add((TCComponentCfgAttachmentLine) tcComp);
            }
        }
        try
        {
            if (!objectsToLoad.isEmpty())
            {
                TCComponentType.getPropertiesSet(objectsToLoad, propNames);
            }
        }
        catch (TCException tce)
        {
            MessageBox.post(Utilities.getCurrentFrame(), tce);
        }
        // The flag is set after the try block, so it is set even when the batch load reports an
        // error.
        for (AttachmentLineNode node : nodesToMark)
        {
            node.cached = true;
        }
    }

    /**
     * Loads the next level of children, in a background operation when called on the event dispatch thread.
     */
    @Override
    public void willExpand() throws ExpandVetoException
    {
        // On the event dispatch thread, the load is queued as a background session operation and
        // the synchronous expansion is vetoed. The queued operation loads the children and their
        // properties, then tells the model on the event dispatch thread that expansion is
        // complete. On any other thread, the load runs inline.
        if (isLeaf() || childrenLoaded)
        {
            return;
        }
        if (SwingUtilities.isEventDispatchThread())
        {
            AbstractAIFOperation op = new AbstractAIFOperation(reg.getString("expansionString") + " " + getTreeProperty())
            {
                @Override
                public void executeOperation()
                {
                    TreeTableNode node = (TreeTableNode) ((AttachmentTreeTableModel) (getModel())).getRoot();
                    // If the node was detached from the tree before the queued operation ran, no
                    // load is done.
                    if (!isNodeAncestor(node))
                    {
                        return;
                    }
                    loadChildren();
                    loadChildProperties();
                    // Tell the model that the expansion has finished.
                    SwingUtilities.invokeLater(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            getModel().fireExpansionComplete(AttachmentLineNode.this);
                        }
                    });
                }
            };
            session.queueOperation(op);
            // Throwing the veto stops Swing from expanding now. The tree is expanded by the
            // model's expansion-complete notice once the background load finishes.
            ExpandVetoException eve = new ExpandVetoException(null);
            throw eve;
        }
        loadChildren();
        loadChildProperties();
    }

    @Override
    public String getProperty(String propertyName)
    {
        // Uses the model's custom value if one exists.
        return getProperty(propertyName, true);
    }

    public String getProperty(String propertyName, boolean custom)
    {
        // An invalid node shows a single space, so no server call is made for a line that may be
        // stale or deleted.
        if (isNodeInvalid())
        {
            return " ";
        }
        // A non-null custom value from the model overrides the line's own value, and no server
        // call is made for it.
        if (custom)
        {
            String customValue = ((AttachmentTreeTableModel) getModel()).getCustomNodeProperty(this, propertyName);
            if (customValue != null)
            {
                return customValue;
            }
        }

        try
        {
            // The first read fetches every model column at once, so later reads for other columns
            // hit the cache.
            cacheProperties();
            return attachmentLine.getProperty(propertyName);
        }
        catch (TCException te)
        {
            Logger.getLogger(AttachmentLineNode.class).debug(te.getLocalizedMessage(), te);
            // On failure, the exception message is returned as the cell text instead of being
            // thrown.
            return te.getMessage();
        }
    }

    public void setProperty(String propertyName, Object value)
    {
        try
        {
            // Renaming through the display string writes me_cl_object_name, then clears the cached
            // object_name and display string, so the next read shows the new name.
            if (propertyName.equals("me_cl_display_string"))
            {
                attachmentLine.setProperty("me_cl_object_name", value.toString());
                if (attachmentLine.getUnderlyingComponent() != null)
                {
                    attachmentLine.getUnderlyingComponent().clearCache("object_name");
                }
                attachmentLine.clearCache("me_cl_display_string");
            }
            else if (propertyName.equals(AL_CONTEXT))
            {
                // A context edit passes a relation display name, which setRelation maps back to a
                // relation name.
                setRelation(value);

            }
            else
            {
                // value must not be null here; its string form is what gets written.
                attachmentLine.setProperty(propertyName, value.toString());
            }
        }
        catch (TCException te)
        {
            MessageBox.post(Utilities.getCurrentFrame(), te);
        }
    }

    protected void setRelation(Object displayName) throws TCException
    {

        String context_now = null;
        // Looks up the relation name whose display name matches among the parent object's paste
        // relations. If several descriptors share that display name, the last one wins.
        TCPropertyDescriptor descriptors[] = attachmentLine.parent().getUnderlyingComponent().getPasteRelations();
        if (descriptors != null && descriptors.length != 0)
        {
            for (TCPropertyDescriptor descriptor : descriptors)
            {
                if (displayName.equals(descriptor.getDisplayName()))
                {
                    context_now = descriptor.getName();
                }
            }
        }
        TCProperty context_prop = attachmentLine.getTCProperty(AL_CONTEXT);
        String current_context = context_prop.getPropertyValue().toString();
        // Nothing is changed when no relation matches or the line is already in that relation.
        // Otherwise the underlying object is moved from the current relation to the new one on the
        // parent, and the context property is updated to match.
        if (context_now != null && !current_context.equals(context_now))
        {
            attachmentLine.parent().getUnderlyingComponent()
                    .changeRelation(current_context, context_now, new TCComponent[] { attachmentLine.getUnderlyingComponent() });
            attachmentLine.setProperty(AL_CONTEXT, context_now);
        }
    }

    private void cacheProperties()
    {
        // Runs at most once per node until refresh or refreshNode clears the flag. Invalid nodes
        // are skipped, and a model with no property names leaves the flag unset.
        if (!cached && !isNodeInvalid())
        {
            try
            {
                final String propNames[] = getModel().getPropertyNames();
                if (propNames == null)
                {
                    return;
                }
                attachmentLine.getProperties(propNames);
            }
            catch (TCException se)
            {
                Logger.getLogger(AttachmentLineNode.class).error("invalid tag in :" + underlyingComp, se);
                MessageBox.post(Utilities.getCurrentFrame(), se);
            }
            // Set after the catch, so a failed fetch is not retried on the next read.
            cached = true;
        }
    }

    private void cacheInitialProperties()
    {
        try
        {
            // Caches this line's properties and its underlying object. Failures are only logged,
            // so construction continues.
            final TCComponent[] comps = { getComponent() };
            cacheInitialProperties(getModel(), comps);
            getComponent().getUnderlyingComponent();
        }
        catch (TCException e)
        {
            Logger.getLogger(AttachmentLineNode.class).error(e.getLocalizedMessage(), e);
        }

    }

    public static void cacheInitialProperties(TreeTableModel model, TCComponent[] comps)
    {
        // An empty or null array does nothing. In every other case, comps[0] must be non-null
        // because its type and session are read.
        if (comps == null || comps.length == 0)
        {
            return;
        }
        try
        {
            // A set is used so that model columns that overlap the fixed names below are requested
            // only once.
            final Collection<String> propNames = new HashSet<String>();
            if (model != null)
            {
                final String modelProps[] = model.getPropertyNames();
                if (modelProps != null)
                {
                    for (final String modelProp : modelProps)
                    {
                        propNames.add(modelProp);
                    }
                }
            }
            propNames.add("me_cl_window");
            propNames.add("al_object");
            propNames.add(AL_CONTEXT);
            propNames.add("me_cl_has_children");
            // If we have activity lines, be sure to cache the child lines as well
            if (comps[0] instanceof TCComponentCfgActivityLine)
            {
                // Only the first element's type is checked, so the child lines are cached for the
                // whole batch when it begins with an activity line.
                propNames.add("me_cl_child_lines");
            }
            propNames.add("me_cl_is_descendant");

            // The ice-type properties are cached only when ICM is on, matching the reads in
            // updateIcProps and updateUnderlyingComponent.
            if (icmFlag)
            {
                propNames.add("reln_has_ice_types");
                propNames.add("child_has_ice_types");
            }

            // The checkout properties are pre-cached under the same preference that decides
            // whether getIcon draws the checkout icons.
            if (shouldShowCheckedOutIcon(comps[0].getSession()))
            {
	            propNames.add("me_cl_checked_out");
	            propNames.add("me_cl_checked_out_user");
	        }
            TCComponentType.cacheTCPropertiesSet(comps, propNames.toArray(new String[propNames.size()]), false);
            final String uids[] = new String[comps.length];
            for (int i = 0; i < comps.length; i++)
            {
                // al_object holds the uid of each line's underlying object. Those uids are
                // resolved in a single call, and a fixed set of properties is then cached on the
                // resolved objects.
                uids[i] = (String) comps[i].getTCProperty("al_object").getPropertyData();
            }
            final TCComponent[] atts = comps[0].getComponentManager().getAccessibleComponentsGivenUids(uids, null);
            final String cachedProps[] = { "owning_site", "release_status_list", "process_stage_list", "is_vi", "has_variant_module",
                    "has_global_alternates" };
            TCComponentType.cacheTCPropertiesSet(atts, cachedProps, false);
        }
        catch (Exception te)
        {
            final Logger logger = Logger.getLogger(AttachmentLineNode.class);
            logger.error(te.getLocalizedMessage(), te);
        }
    }

    @Override
    public void insert(MutableTreeNode newchild, int index)
    {
        // Prints a stack trace when called off the event dispatch thread, then continues with the
        // insert anyway.
        if (!SwingUtilities.isEventDispatchThread())
        {
            new Exception("Called on wrong thread?").printStackTrace();
        }
        // While the node is in direct-children state, each inserted child's descendant property
        // decides the state. If a descendant child arrives, the node switches to
        // PARENT_DESCENDANT_CHILDREN, which drops all existing children before this child is
        // added.
        if (parentingState != PARENT_DESCENDANT_CHILDREN)
        {
            boolean is_descendant;
            try
            {
                is_descendant = ((AttachmentLineNode) newchild).getAttachmentLine().getLogicalProperty("me_cl_is_descendant");
            }
            catch (TCException te)
            {
                is_descendant = false;
            }
            if (is_descendant)
            {
                setParentingState(PARENT_DESCENDANT_CHILDREN);
            }
            else
            {
                setParentingState(PARENT_DIRECT_CHILDREN);
            }
        }
        // The model is notified with the requested index, so listeners see the insertion where it
        // was asked for.
        super.insert(newchild, index);
        TreeTableModel model = getModel();
        model.fireTreeNodesInserted(model, getPath(), new int[] { index }, new Object[] { newchild });
    }

    @Override
    public void remove(int index)
    {
        // Looks up the child's index in the parent again and removes it there. The removal event
        // reports the index the caller passed.
        final TreeNode node = getChildAt(index);
        final int childIndex = super.getIndex(node);
        super.remove(childIndex);
        TreeTableModel model = getModel();
        model.fireTreeNodesRemoved(model, getPath(), new int[] { index }, new Object[] { node });
        // Removing the last child clears childrenLoaded, so the next expansion reloads from the
        // server.
        if (super.getChildCount() == 0)
        {
            childrenLoaded = false;
        }
    }

    @Override
    public boolean areChildrenLoaded()
    {
        return (childrenLoaded);
    }

    public void setAsDescendantChild(boolean dchild)
    {
        // Does nothing when the value is unchanged. The cached icon is not cleared here.
        if (is_descendant_child == dchild)
        {
            return;
        }
        is_descendant_child = dchild;
    }

    public boolean isDescendantChild()
    {
        return (is_descendant_child);
    }

    public int getParentingState()
    {
        return parentingState;
    }

    public void setParentingState(int parentingState)
    {
        // parentingStateChanged runs only on an actual change, so setting the same state again
        // keeps the loaded children.
        if (this.parentingState != parentingState)
        {
            this.parentingState = parentingState;
            parentingStateChanged();
        }
    }

    protected void parentingStateChanged()
    {
        childrenLoaded = false;
        // A fresh enumeration is taken after each removal, so the loop keeps removing the first
        // child until none are left. super.remove fires no model event.
        for (Enumeration<?> enumeration = children(); enumeration.hasMoreElements(); enumeration = children())
        {
            super.remove((AttachmentLineNode) enumeration.nextElement());
        }
    }

    /**
     * @see IncrementalChangeUtil
     */
    public void setAddIncrementalChangeStatus(boolean isAddIncrementalChange)
    {
        // Each of the four setters clears the icon so that getIcon rebuilds it with the new flag.
        this.isAddIncrementalChange = isAddIncrementalChange;
        icon = null;
    }

    /**
     * @see IncrementalChangeUtil
     */
    public void setRemoveIncrementalChangeStatus(boolean isRemoveIncrementalChange)
    {
        this.isRemoveIncrementalChange = isRemoveIncrementalChange;
        icon = null;
    }

    /**
     * @see IncrementalChangeUtil
     */
    public void setCreateIncrementalChangeStatus(boolean isCreateIncrementalChange)
    {
        this.isCreateIncrementalChange = isCreateIncrementalChange;
        icon = null;
    }

    /**
     * @see IncrementalChangeUtil
     */
    public void setDeleteIncrementalChangeStatus(boolean isDeleteIncrementalChange)
    {
        this.isDeleteIncrementalChange = isDeleteIncrementalChange;
        icon = null;
    }

    /**
     * @returns the color code of the background color.
     */
    public Color getBackground()
    {
        // Returns the line's default background color, or null when the node has no line.
        return getBackgroundColor();
    }

    /**
     * @Sets the default background color.
     * @param newBackground
     *            -The Color object
     */
    public void setBackgroundColor(Color newBackground)
    {
        // The color is stored on the line, not on the node, so every node for the same line shares
        // it.
        if (attachmentLine != null)
        {
            this.attachmentLine.setDefaultBackgroundColor(newBackground);
        }
    }

    /**
     * @returns the background color for the node.
     */
    public Color getBackgroundColor()
    {
        Color color = null;
        if (attachmentLine != null)
        {
            color = attachmentLine.getDefaultBackgroundColor();
        }
        return color;
    }

    /**
     * @returns the color code of the foreground color.
     */
    public Color getForeground()
    {
        return getForegroundColor();
    }

    /**
     * @Sets the default for the foreground color.
     * @param newForeground
     *            -The Color object
     */
    public void setForegroundColor(Color newForeground)
    {
        if (attachmentLine != null)
        {

            this.attachmentLine.setDefaultForegroundColor(newForeground);
        }
    }

    /**
     * @returns the foreground color for the node.
     */
    public Color getForegroundColor()
    {
        Color color = null;
        if (attachmentLine != null)
        {
            color = attachmentLine.getDefaultForegroundColor();
        }
        return color;
    }

    /**
     * Returns the TCSession object for this node's attachment line.
     * 
     * @return session - The TCSession object.
     */
    public TCSession getSession_2()
    {
        // Returns null after posting a dialog if the session cannot be read.
        TCSession session = null;
        try
        {
            session = getComponent().getSession();
        }
        catch (Exception te)
        {
            MessageBox.post(te);
        }
        return session;
    }

    /**
     * @return true if the add incremental changes icon should be shown.
     */
    private boolean showAddIncrementalChange()
    {
        // ICM
        Integer ice = getICIconLevel();
        // Uses the global IncrementalChangeUtil level. Level 0 hides the marker, level 1 asks the
        // server on each call, level 2 uses the locally held flag, and a null or any other level
        // hides it.
        if (ice != null)
        {
            switch (ice)
            {
            case 0:
                return false;
            case 1:
                boolean showIcon = false;
                try
                {
                    showIcon = attachmentLine.getLogicalProperty("reln_added_by_current_ic");
                }
                catch (TCException e)
                {
                    showIcon = false;
                }
                return showIcon;
            case 2:
                return isAddIncrementalChange;
            default:
                return false;
            }
        }
        return false;
    }

    /**
     * @return true if the remove incremental changes icon should be shown.
     */
    private boolean showRemoveIncrementalChange()
    {
        // ICM
        Integer ice = getICIconLevel();
        // Same level rules as showAddIncrementalChange, except that the marker is also hidden
        // whenever remove icons are set to hidden.
        if (ice != null && !getICHideRemoveIcons())
        {
            switch (ice)
            {
            case 0:
                return false;
            case 1:
                boolean showIcon = false;
                try
                {
                    showIcon = attachmentLine.getLogicalProperty("reln_removed_by_current_ic");
                }
                catch (TCException e)
                {
                    showIcon = false;
                }
                return showIcon;
            case 2:
                return isRemoveIncrementalChange;
            default:
                return false;
            }
        }
        return false;
    }

    protected Integer getICIconLevel()
    {
        return IncrementalChangeUtil.getIconLevel();
    }

    protected boolean getICHideRemoveIcons()
    {
        return IncrementalChangeUtil.getHideRemoves();
    }

    /**
     * @return true if the create incremental changes icon should be shown.
     */
    private boolean showCreateIncrementalChange()
    {
        AbstractAIFUIApplication app = AIFUtility.getCurrentApplication();
        // Create and delete markers use the current application's effectivity change control
        // instead of IncrementalChangeUtil. They appear only in a BOM line viewer application with
        // ICM on.
        if (app != null && app instanceof AbstractBOMLineViewerApplication && icmFlag)
        {
            IEffectivityChangeControl ec = ((AbstractBOMLineViewerApplication) app).getEffectivityChangeControl();
            if (ec != null)
            {
                // Level 0 hides the marker, level 1 reads child_added_by_current_ic from the
                // server, level 2 uses the flag held on the node, and any other level hides it.
                switch (ec.getIconLevel())
                {
                case 0:
                    return false;
                case 1:
                    boolean showIcon = false;
                    try
                    {
                        showIcon = attachmentLine.getLogicalProperty("child_added_by_current_ic");
                    }
                    catch (TCException e)
                    {
                        showIcon = false;
                    }
                    return showIcon;
                case 2:
                    return isCreateIncrementalChange;
                default:
                    return false;
                }
            }
        }
        return false;
    }

    /**
     * @return true if the delete incremental changes icon should be shown.
     */
    private boolean showDeleteIncrementalChange()
    {
        AbstractAIFUIApplication app = AIFUtility.getCurrentApplication();
        if (app != null && app instanceof AbstractBOMLineViewerApplication && icmFlag)
        {
            IEffectivityChangeControl ec = ((AbstractBOMLineViewerApplication) app).getEffectivityChangeControl();
            if (ec != null)
            {
                int iceLevel = ec.getIconLevel();
                // The delete marker is also suppressed when the control hides remove icons.
                if (!ec.hideRemoveIcons())
                {
                    switch (iceLevel)
                    {
                    case 0:
                        return false;
                    case 1:
                        boolean showIcon = false;
                        try
                        {
                            showIcon = attachmentLine.getLogicalProperty("child_removed_by_current_ic");
                        }
                        catch (TCException e)
                        {
                            showIcon = false;
                        }
                        return showIcon;
                    case 2:
                        return isDeleteIncrementalChange;
                    default:
                        return false;
                    }
                }
            }
        }
        return false;
    }

    /**
     * @return true the the IC icon has changed
     */
    private boolean icIconChanged()
    {
        // Compares the control's current level and hide-removes setting with the last values seen,
        // and stores the new values as a side effect. Because of this, a single change is reported
        // only once per node.
        boolean retVal = false;
        AbstractAIFUIApplication app = AIFUtility.getCurrentApplication();
        if (app instanceof AbstractBOMLineViewerApplication)
        {
            boolean levelChanged = false;
            boolean removeIconChanged = false;
            IEffectivityChangeControl ec = ((AbstractBOMLineViewerApplication) app).getEffectivityChangeControl();
            if (ec != null)
            {
                int iconLevel = ec.getIconLevel();
                if (lastIcIconLevel != iconLevel)
                {
                    levelChanged = true;
                    lastIcIconLevel = iconLevel;
                }
                if (lastHideIcRemoveIcon != ec.hideRemoveIcons())
                {
                    removeIconChanged = true;
                    lastHideIcRemoveIcon = ec.hideRemoveIcons();
                }
                retVal = levelChanged || removeIconChanged;
            }
        }
        return retVal;
    }

    /**
     * @return true if a checkout icon should be shown for this node.
     */
	protected static boolean shouldShowCheckedOutIcon(TCSession session) 
    {
    	// Shared by getIcon and the static property caching, so the checkout properties are
    	// pre-cached only when the icons will use them.
    	return session.getPreferenceService().isTrue(0, "TC_show_checkedout_icon");
    }

    public boolean isCheckedOut() 
	{	
		// False when there is no line.
		return attachmentLine != null ? attachmentLine.isCheckedOut() : false;
	}
    
    /**
     * @return the fully qualified user name and group of the user
     *         that has checked out the underlying component.
     */
	public String getCheckedOutUser() 
	{
		// Returns an empty string if the property cannot be read.
		String user = "";
		try
		{
			user = attachmentLine.getStringProperty("me_cl_checked_out_user");
		}
        catch (Exception te)
        {
            Logger.getLogger(AttachmentLineNode.class).error(te.getLocalizedMessage(), te);
        }
		return user;
	}
	
	/**
     * @return true if this node represents an underlying object that is checked out
     *         by the same user and group as the current user.
     */
    public boolean isCheckedOutByMe()
    {
		// True only when the line is checked out and the checkout user string equals the session
		// user's string form. An unreadable checkout user gives an empty string, so that case
		// counts as checked out by someone else.
		if (isCheckedOut() && getCheckedOutUser().equals(getCurrentUserNameAndId()))
		{
			return true;
		}
    	return false;
    }
    
	/**
     * @return true if this node represents an underlying object that is checked out
     *         by a different user or group than the current user.
     */
    public boolean isCheckedOutByOther()
    {
		if (isCheckedOut() && !getCheckedOutUser().equals(getCurrentUserNameAndId()))
		{
			return true;
		}
    	return false;
    }
    
	/**
	 * @return fully qualified user name and group of current user.
     */
	private String getCurrentUserNameAndId()
	{
		// The string form of the session user, compared with me_cl_checked_out_user.
		return getSession_2().getUser().toString();
	}

    /**
     * Update the icm properties for this component if preload was performed.
     * 
     * @param preloadPerformed
     *            true if a deferredPreLoad was performed.
     */
    private void updateIcProps(boolean preloadPerformed)
    {
        try
        {
            // Does nothing when ICM is off, leaving the four flags at their current values.
            if (!icmFlag)
            {
                return; // ICM is off, nothing to do.
            }
            // After a preload, only read the properties while the line's uid is still valid.
            if (!preloadPerformed || attachmentLine.isValidUid())
            {
                // Without a preload the properties are always read. After a preload they are read
                // only while the uid is still valid.
                int reln_has_ice_types = attachmentLine.getIntProperty("reln_has_ice_types");
                int child_has_ice_types = attachmentLine.getIntProperty("child_has_ice_types");
                // Bit 1 means added or created and bit 2 means removed or deleted. For example,
                // reln_has_ice_types = 1 and child_has_ice_types = 2 give add true, remove false,
                // create false and delete true.
                isAddIncrementalChange = (reln_has_ice_types & 1) != 0;
                isRemoveIncrementalChange = (reln_has_ice_types & 2) != 0;
                isCreateIncrementalChange = (child_has_ice_types & 1) != 0;
                isDeleteIncrementalChange = (child_has_ice_types & 2) != 0;
            }
        }
        catch (TCException te)
        {
            Logger.getLogger(AttachmentLineNode.class).error(te.getLocalizedMessage(), te);
        }
    }

    @Override
    public Object getAdapter(Class c)
    {
        // A request for a component context returns one built from the parent line and this line.
        // If the parent cannot be read, the error is logged and the general adapter lookup below
        // runs instead.
        if (c.isAssignableFrom(AIFComponentContext.class))
        {
            try
            {
                return new AIFComponentContext(attachmentLine.parent(), attachmentLine, "MEView Line");
            }
            catch (final TCException tce)
            {
                final Logger logger = Logger.getLogger(AttachmentLineNode.class);
                logger.error(tce.getLocalizedMessage(), tce);
            }
        }
        // Other types are adapted from the line first, then from the superclass.
        final Object adapter = AdapterUtil.getAdapter(attachmentLine, c);
        if (adapter != null)
        {
            return adapter;
        }
        return super.getAdapter(c);
    }

    /**
     * Indicates that this node has become invalid but it's ui has not yet been updated.
     */
    public void setNodeIsInvalid()
    {
        // Marks this node and every loaded descendant node, recursively. Children that are not
        // loaded are not marked.
        nodeInvalid = true;
        final int children = getChildCount();
        for (int i = 0; i < children; i++)
        {
            TreeNode node = getChildAt(i);
            if (node instanceof AttachmentLineNode)
            {
                AttachmentLineNode compNode = (AttachmentLineNode) node;
                compNode.setNodeIsInvalid();
            }
        }
    }

    /**
     * @return has this become invalid but it's ui has not yet been updated.
     */
    public boolean isNodeInvalid()
    {
        // Also true when the line is missing or deleted on the server, even if setNodeIsInvalid
        // was never called.
        return (nodeInvalid || attachmentLine == null || attachmentLine.isDeleted());
    }

    public String getTooltipText(String columName)
    {
        final TreeTableModel model = getModel();
        if (model instanceof AttachmentTreeTableModel)
        {
            AttachmentTreeTableModel attModel = (AttachmentTreeTableModel) model;
            // The tooltip shows the value the model renders for this node's cell, so it matches
            // the table text.
            int row = attModel.rowForNode(this);
            int col = attModel.getIndexForProperty(columName);
            if (row >= 0 && col >= 0)
            {
                Object value = attModel.getValueAt(row, col);
                if (value != null)
                {
                    return value.toString();
                }
            }
        }
        // When the node has no row or the column is unknown, the tooltip falls back to
        // getProperty, which honours custom values and the invalid-node blank.
        return getProperty(columName);
    }

}
