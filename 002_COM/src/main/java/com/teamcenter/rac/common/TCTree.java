package com.teamcenter.rac.common;

import com.teamcenter.rac.aif.common.AIFTree;
import com.teamcenter.rac.aif.common.AIFTreeNode;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.aif.kernel.AIFComponentPropertyChangeEvent;
import com.teamcenter.rac.aif.kernel.AbstractAIFSession;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.kernel.TCClass;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentDiscipline;
import com.teamcenter.rac.kernel.TCComponentForm;
import com.teamcenter.rac.kernel.TCComponentGroup;
import com.teamcenter.rac.kernel.TCComponentItem;
import com.teamcenter.rac.kernel.TCComponentPerson;
import com.teamcenter.rac.kernel.TCComponentRole;
import com.teamcenter.rac.kernel.TCComponentTCCalendar;
import com.teamcenter.rac.kernel.TCComponentType;
import com.teamcenter.rac.kernel.TCComponentUser;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCProperty;
import com.teamcenter.rac.kernel.TCPropertyDescriptor;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.Utilities;
import com.teamcenter.rac.util.log.Debug;

import java.awt.Cursor;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.swing.Icon;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultTreeCellEditor;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreePath;

/**
 * <PRE>
 * A tree to display hierarchical TCComponent data, with node icon rendering and
 * data loading on demand. The developer can extend from this class and apply
 * customized settings to support various application UI tasks.
 * Following is a simple example of creating TCTree for the root node.
 * <p>
 *
 * <UL>
 * TCSession tcsession = (TCSession)component.getSession();<br>
 * AIFComponentContext aifcomponentcontext[] = { new
 * AIFComponentContext(tcsession.getUser()) };<br>
 * TCTree tctree = new TCTree(aifcomponentcontext, tcsession);<br>
 * tctree.setSortable(true);
 *
 * @see InterfaceAIFComponent
 * @see TCTreeCellRenderer
 * </UL>
 * </PRE>
 */
public class TCTree extends AIFTree implements InterfaceTCDnD {

    /** whether to open the double-clicked node */
    private boolean m_doubleClickToOpen = false;

    /*
     * If true, a mouse press reselects the clicked row for the popup menu.
     * The default is false.
     */
    private boolean m_popupMenuEnabled = false;

    /**
     * If true, the TCTree will enable the DnD supports. The default is true.
     */
    private boolean m_dndEnabled = true;

    /**
     * If true, the TCTree will enable the MouseMovement support which will
     * change the mouse cursor to hand-cursor when entering a hyperlinked
     * node. The default is true.
     */
    private boolean m_mouseMotionEnabled = true;

    /**
     * The rule for expanding child nodes of the current tree node.
     */
    private ExpansionRule m_rules = new ExpansionRule();

    /**
     * The list of TCComponent type to be opened.
     */
    private final List<String> m_openRules = new ArrayList<String>();

    /**
     * The list of TCTreeOpenListener added into the tree.
     */
    private final List<TCTreeOpenListener> m_listeners =
        new ArrayList<TCTreeOpenListener>();

    /** second property for node cellRenderer */
    private String m_secondIconProperty;

    /** third property for node cellRenderer */
    private String m_thirdIconProperty;
    
    /** properties need to cache when loading children */
    private final Set<String> m_cachingProperties = new HashSet<String>();
    
    /** tc properties need to cache when loading children */
    private final Set<String> m_cachingTCProperties = new HashSet<String>(); 
    
    /** hierarchical setup flag */
    private boolean m_hierarchical = false;
    
    /** hierarchical map array */
    private int[] m_hierarchicalMap;
    
    /** hierarchical depth value */
    private int   m_hierarchicalDepth = 0;

    public TCTree() {
        // The untyped null resolves to the AbstractAIFSession overload, the more specific type.
        // Either way the tree starts with no object and no session.
        this(null);
    }

    public TCTree(boolean accessible, boolean needMenu) {
        this(null, accessible, needMenu);
    }

    public TCTree(AbstractAIFSession session) {
        this(null, session);
    }

    public TCTree(AbstractAIFSession session, boolean accessible,
        boolean needMenu) {
        this(null, session, accessible, needMenu);
    }

    public TCTree(Object o) {
        this(o, null);
    }

    public TCTree(Object o, boolean accessible, boolean needMenu) {
        this(o, null, accessible, needMenu);
    }

    public TCTree(Object o, AbstractAIFSession session) {
        // The defaults are no double-click open and no popup reselection, with drag and drop and
        // mouse motion support enabled.
        this(o, session, false, false);
    }

    public TCTree(Object o, AbstractAIFSession session, boolean accessible,
        boolean needMenu) {
        this(o, session, accessible, needMenu, true);
    }

    public TCTree(Object o, AbstractAIFSession session, boolean accessible,
        boolean needMenu, boolean dnd) {
        this(o, session, accessible, needMenu, dnd, true);
    }

    /**
     * Create a TCTree with given objects
     * 
     * @param o
     *            the object to construct a TCTree
     * @param session
     *            the session used by the tree to load the data from the data
     *            server
     * @param accessible
     *            whether to open the double-clicked node
     * @param needMenu
     *            whether to show the pop-up menu for the selected nodes
     * @param dnd
     *            whether to enable the DnD support for this tree
     * @param motionEvent
     *            whether to enable the Mouse Motion Support for the tree node
     *            that is hyperlinked
     */
    public TCTree(Object o, AbstractAIFSession session, boolean accessible,
        boolean needMenu, boolean dnd, boolean motionEvent) {
        super(o, session);
        m_doubleClickToOpen = accessible;
        m_popupMenuEnabled = needMenu;
        m_dndEnabled = dnd;
        m_mouseMotionEnabled = motionEvent;
        initialize();
    }

    /**
     * Create a TCTree with given expansion rules
     * 
     * @param ruleTypes
     *            the array of rule types to expand nodes
     * @param ruleValues
     *            the array of rule values to expand nodes
     */
    public TCTree(String[] ruleTypes, String[] ruleValues) {
        this();
        // The rules are set after full initialisation, so they replace the default ExpansionRule.
        m_rules.setRules(ruleTypes, ruleValues);
    }

    /**
     * Create a TCTree with given context and expansion rules
     * 
     * @param context
     *            the AIFComponentContext to put on the tree
     * @param ruleTypes
     *            the array of rule types to expand nodes
     * @param ruleValues
     *            the array of rule values to expand nodes
     */
    public TCTree(AIFComponentContext context, String[] ruleTypes,
        String[] ruleValues) {
        this(context);
        m_rules.setRules(ruleTypes, ruleValues);
    }

    /**
     * Returns current session. If the tree is initialized with a different
     * session, it returns that one.
     * 
     * @return the current TCSession
     */
    @Override
    public TCSession getSession() {
        // The cast fails if the tree was built with a session that is not a TCSession.
        return (TCSession) super.getSession();
    }

    /**
     * Return current expansion rules.
     * 
     * @return the current expansion rule
     */
    public ExpansionRule getExpansionRule() {
        return m_rules;
    }

    /**
     * Sets the expansion rules when expanding the nodes.
     * 
     * @param rules the expansion rules to set to the tree
     */
    public void setExpansionRule(ExpansionRule rules) {
        // A null rule is allowed, and children then come straight from each component.
        m_rules = rules;
    }

    /**
     * Add a TCComponent type which is checked before the component is opened.
     * 
     * @param typeName
     *            the name of the type in the server that may be opened
     */
    public void addOpenRule(String typeName) {
        // Duplicates are kept, and removeOpenRule removes one occurrence per call.
        m_openRules.add(typeName);
    }

    /**
     * Remove a TCComponent type which is checked before the component is
     * opened.
     * 
     * @param typeName
     *            the name of the type in the server to remove
     */
    public void removeOpenRule(String typeName) {
        m_openRules.remove(typeName);
    }

    /**
     * Register the string property to be rendered in the second icon area of
     * renderer. Make sure the property you register is not a null.
     * 
     * @param property
     *            the property to be rendered
     */
    public void registerSecondaryIconProperty(String property) {
        // Null or blank names are ignored. The trimmed name is also added to the properties cached
        // when children load. This requires the current cell renderer to be a TCTreeCellRenderer.
        if (property != null) {
            String downCase = property.trim();
            if (downCase.length() > 0) {
                ((TCTreeCellRenderer) getCellRenderer())
                    .registerSecondaryIcon(downCase);
                m_secondIconProperty = downCase;
            }
        }
    }

    /**
     * Register the string property to be rendered in the third icon area of
     * renderer. Make sure that the property you register is not a null.
     * 
     * @param property
     *            the property to be rendered
     */
    public void registerThirdIconProperty(String property) {
        // Same rules as registerSecondaryIconProperty, for the third icon area.
        if (property != null) {
            String downCase = property.trim();
            if (downCase.length() > 0) {
                ((TCTreeCellRenderer) getCellRenderer()).registerThirdIcon(downCase);
                m_thirdIconProperty = downCase;
            }
        }
    }

    /**
     * Cache the properties for the objects. Pre-fetching property could improve
     * the tree display speed. Override this method and insert the properties
     * you need and fetch for the given objects.
     * 
     * @param objects
     *            The given objects to fetch properties from.
     */
    @Override
    protected void cacheProperties(Object objects[]) {
        if (objects == null || objects.length == 0) {
            return;
        }
        
        // These calls run on every invocation. They restore the default names and pick up icon
        // properties registered after construction; the sets ignore repeats.
        addCachingProperties(null);
        setCachingTCProperties(null);
        if(m_cachingProperties.isEmpty()){
            return;
        }
        List<TCComponent> ver = new ArrayList<TCComponent>(objects.length);
        for (Object object : objects) {
            if (object instanceof AIFComponentContext) {
                object = ((AIFComponentContext) object).getComponent();
            }
            // Contexts are unwrapped to their components, and type components are left out of the
            // batch fetch.
            if (object instanceof TCComponent && !(object instanceof TCComponentType)) {
                ver.add((TCComponent) object);
            }
        }

        if (!ver.isEmpty()) {
            TCComponentType.cachePropertiesSet(
                    ver.toArray(), 
                    m_cachingProperties.toArray(new String[m_cachingProperties.size()]), 
                    true);
            TCComponentType.cacheTCPropertiesSet(
                    ver.toArray(), 
                    m_cachingTCProperties.toArray(new String[m_cachingTCProperties.size()]), 
                    false);
        }
    }
    
    /**
     * Set caching properties.
     *
     * @param properties the new caching property names
     */
    public void setCachingProperties(String[] properties){
        // Only the added names are replaced. The three defaults and any registered icon properties
        // are added back by addCachingProperties.
        m_cachingProperties.clear();
        addCachingProperties(properties);
    }
    
    /**
     * Sets the caching TC properties.
     *
     * @param properties the new caching TC properties
     */
    public void setCachingTCProperties(final String[] properties){
        // These five defaults are always present, and this set is never cleared, so names passed
        // here accumulate across calls.
        m_cachingTCProperties.add("is_vi");
        m_cachingTCProperties.add("is_template");
        m_cachingTCProperties.add("has_variant_module");
        m_cachingTCProperties.add("has_global_alternates");
        m_cachingTCProperties.add("is_composition");
        if(properties!=null){
            Collections.addAll(m_cachingTCProperties, properties);
        }
    }
    /**
     * Adds the caching properties.
     *
     * @param properties the properties
     */
    public void addCachingProperties(String[] properties){
        m_cachingProperties.add("view_type");
        m_cachingProperties.add("bom_view");     
        m_cachingProperties.add("owning_site");
        if(m_secondIconProperty!=null){
            m_cachingProperties.add(m_secondIconProperty);
        }
        if(m_thirdIconProperty!=null){
            m_cachingProperties.add(m_thirdIconProperty);
        }
        // Null and blank names are skipped, and the rest are trimmed before being stored.
        if(properties!=null){
            for(String property : properties){
                if(property!=null){
                    String trim = property.trim();
                    if(trim.length()>0){
                        m_cachingProperties.add(trim);
                    }
                }
            }
        }
    }

    @Override
    public Object[] getChildren(Object obj, Object userData) {
        if (obj == null) {
            return null;
        }

        TCComponent comp = null;
        if (obj instanceof TCComponent) {
            comp = (TCComponent) obj;
        } else if (obj instanceof AIFComponentContext) {
            comp = (TCComponent) ((AIFComponentContext) obj).getComponent();
        }

        if (comp == null) {
            return null;
        }

        AIFComponentContext aifCompContexts[] = null;
        try {
            // A null expansion rule falls back to the component's own children.
            if (m_rules != null) {
                aifCompContexts = m_rules.getChildren(comp);
            } else {
                aifCompContexts = comp.getChildren();
            }
        } catch (Exception ex) {
            Debug.printStackTrace("TCTree", ex);
            Debug.println("*****TCTree.getChildren: exception ignored.");
        }

        // When partial loading applies, the "more" marker string is appended after the real
        // children. Three children give an array of four with the marker at index 3. No children,
        // or a failed fetch, give a one-element array holding only the marker.
        if (addDummyNode(comp)) {
            Object allChildren[] = null;
            if (aifCompContexts != null && aifCompContexts.length != 0) {
                allChildren = new Object[aifCompContexts.length + 1];
                System.arraycopy(aifCompContexts, 0, allChildren, 0, aifCompContexts.length);
            } else {
                allChildren = new Object[1];
            }
            allChildren[allChildren.length - 1] = r.getString("more");
            return allChildren;
        }

        return aifCompContexts;
    }

    /**
     * Creates a tree node with the specified user object.
     * 
     * @param userObject
     *            used to create a tree node which contains the logical structure
     *            and data shown in the tree node.
     * @param userData
     *            used to assist the creation of tree node.
     */
    @Override
    public AIFTreeNode createNode(Object userObject, Object userData) {
        // Marker nodes are recognised by string equality, so userObject must not be null. The
        // marker node is always a leaf.
        if (userObject.equals(Registry.getRegistry(TCTree.class).getString(
            "more"))) {
            return new TCTreeNode(userObject, userData, Boolean.TRUE) {
                @Override
                public boolean isLeaf() {
                    return true;
                }
            };
        }
        // In hierarchical mode, form contexts are never shown as leaves, so they stay expandable.
        if (isHierarchical() && userObject instanceof AIFComponentContext) {
            InterfaceAIFComponent thisComp = ((AIFComponentContext) userObject).getComponent();
            if (thisComp instanceof TCComponentForm) {
                return new TCTreeNode(userObject, userData) {
                    @Override
                    public boolean isLeaf() {
                        return false;
                    }
                };
            }
        }
        return new TCTreeNode(userObject, userData);
    }

    /**
     * Creates a hierarchical tree leaf node.
     * 
     * @param userObject
     *            used to create a tree leaf node which contains the logical
     *            structure and data shown in the tree node.
     * @param userData
     *            used to assist the creation of tree node.
     */
    public AIFTreeNode createHierarhicalLeafNode(Object userObject,
        Object userData) {
        if (userObject.equals(r.getString("more"))) {
            return new TCTreeNode(userObject, userData, Boolean.TRUE) {
                @Override
                public boolean isLeaf() {
                    return true;
                }
            };
        }

        return new TCTreeNode(userObject, userData) {
            @Override
            public boolean isLeaf() {
                return true;
            }
        };
    }

    /**
     * Creates an array of tree nodes by the user objects and the given user
     * data.
     * 
     * @param objects
     *            The array of Object to be shown on the tree.
     * @param data
     *            The array of user data loaded or extracted from the contained
     *            user object during creating a tree node.
     */
    @Override
    public AIFTreeNode[] createNodes(Object objects[], Object data[]) {
        if (objects == null) {
            return null;
        }
        AIFTreeNode nodes[] = new AIFTreeNode[objects.length];
        Object userData = null;
        for (int i = 0; i < objects.length; i++) {
            // When data is shorter than objects, the later objects reuse the last user data that
            // was read, not null.
            if (data != null && i < data.length) {
                userData = data[i];
            }
            // The map is indexed by position in objects, so in hierarchical mode with a non-empty
            // map it must be at least as long as objects.
            if (m_hierarchical && isHierarchicalLeaf(i)) {
                nodes[i] = createHierarhicalLeafNode(objects[i], userData);
            } else {
                nodes[i] = createNode(objects[i], userData);
            }
        }
        return nodes;
    }

    /**
     * Processes open command.
     */
    protected void processOpen() {
        try {
            TreePath treepath = getSelectionPath();
            if (treepath == null) {
                return;
            }
            TCTreeNode tctreenode =
                (TCTreeNode) treepath.getLastPathComponent();
            TCComponent tccomponent = tctreenode.getComponent();
            // Only components whose type matches one of the open rules are passed to listeners.
            // Failures are logged and nothing is fired.
            if (isOpenable(tccomponent)) {
                fireOpenCommand(this, tccomponent);
            }
        } catch (Exception ex) {
            Debug.printStackTrace("TCTree", ex);
        }
    }

    /**
     * Adds a TCTreeOpenListener to this object.
     * 
     * @param listener
     *            the TCTreeOpenListener to add to this object.
     */
    public synchronized void addTreeOpenListener(TCTreeOpenListener listener) {
        // A listener already registered is not added twice.
        if (!m_listeners.contains(listener)) {
            m_listeners.add(listener);
        }
    }

    /**
     * Removes a TCTreeOpenListener to this object.
     * 
     * @param listener
     *            the TCTreeOpenListener to remove to this object.
     */
    public synchronized void removeTreeOpenListener(TCTreeOpenListener listener) {
        m_listeners.remove(listener);
    }

    /**
     * Fires openCommand. Notify the TCTreeOpenListeners that an open command
     * happens.
     * 
     * @param tctree
     *            the source of the event.
     * @param tccomponent
     *            the selected component to be opened.
     */
    public void fireOpenCommand(TCTree tctree, TCComponent tccomponent) {
        fireOpenEvent(new TCTreeOpenEvent(tctree, tccomponent));
    }

    /**
     * Sets whether the tree will open the item by double clicking.
     * 
     * @param flag
     *            true if support double-click to open node.
     */
    public void setDoubleClickToOpen(boolean flag) {
        m_doubleClickToOpen = flag;
    }

    /**
     * Sets whether the tree will pop up the default menu.
     * 
     * @param flag
     *            true if support popup menu by right-click.
     */
    public void setPopupMenuEnabled(boolean flag) {
        m_popupMenuEnabled = flag;
    }

    /**
     * Returns the TCComponent selected
     * 
     * @param point
     *            the location where the TCComponent is identified.
     * @return the TCComponent being selected.
     */
    @Override
    public TCComponent getComponentForLocation(Point point) {
        // point must not be null. Empty space returns null, and a node whose component is not a
        // TCComponent fails the cast.
        TreePath treepath = getPathForLocation(point.x, point.y);
        InterfaceAIFComponent comp = null;
        AIFTreeNode tctreenode =
            treepath == null ? null
                : (AIFTreeNode) treepath.getLastPathComponent();
        if (tctreenode != null) {
            comp = tctreenode.getComponent();
        }
        return (TCComponent) comp;
    }

    /**
     * Returns the TCClass for the currently selected node;
     * <p>
     * If multiple selections are allowed, the TCClass for the lead selection.
     * 
     * @return the TCClass for the currently selected node.
     */
    public TCClass getSelectedClass() {
        TCTreeNode tctreenode = (TCTreeNode) getSelectedNode();
        return tctreenode == null ? null : tctreenode.getTCClass();
    }

    /**
     * Returns the the component for the currently selected node;
     * <p>
     * If multiple selections are allowed, the component for the lead selection.
     * 
     * @return the the component for the currently selected node.
     */
    public TCComponent getSelectedTCComponent() {
        TCTreeNode tctreenode = (TCTreeNode) getSelectedNode();
        return tctreenode == null ? null : tctreenode.getComponent();
    }

    /**
     * Returns the type component for the currently selected node;
     * <p>
     * If multiple selections are allowed, the one for the lead selection.
     * 
     * @return the type component for the currently selected node.
     */
    public TCComponentType getSelectedTypeComponent() {
        TCTreeNode tctreenode = (TCTreeNode) getSelectedNode();
        return tctreenode == null ? null : tctreenode.getTypeComponent();
    }

    /**
     * Returns the property descriptor for the currently selected node;
     * <p>
     * If multiple selections are allowed, the one for the lead selection.
     * 
     * @return the property descriptor for the currently selected node.
     */
    public TCPropertyDescriptor getSelectedDescriptor() {
        TCTreeNode tctreenode = (TCTreeNode) getSelectedNode();
        return tctreenode == null ? null : tctreenode.getPropertyDescriptor();
    }

    /**
     * Returns the property for the currently selected node;
     * <p>
     * If multiple selections are allowed, the one for the lead selection.
     * 
     * @return the property for the currently selected node.
     */
    public TCProperty getSelectedProperty() {
        TCTreeNode tctreenode = (TCTreeNode) getSelectedNode();
        return tctreenode == null ? null : tctreenode.getProperty();
    }

    /**
     * Checks if the notification requires extra information of the old value...
     * for the the given notification.
     */
    public Object needOldValueForPropChange(
        AIFComponentPropertyChangeEvent aifcomponentpropertychangeevent) {
        // The first matching type and property decides the result, so a group whose name and
        // parent both changed yields the old name. Every other change yields null.
        InterfaceAIFComponent ifc =
            aifcomponentpropertychangeevent.getComponent();
        if ((ifc instanceof TCComponentGroup)
            && aifcomponentpropertychangeevent.isChangedProperty("name")) {
            return aifcomponentpropertychangeevent.getFromValue("name");
        }
        if ((ifc instanceof TCComponentGroup)
            && aifcomponentpropertychangeevent.isChangedProperty("parent")) {
            return aifcomponentpropertychangeevent.getFromValue("parent");
        }
        if ((ifc instanceof TCComponentRole)
            && aifcomponentpropertychangeevent.isChangedProperty("role_name")) {
            return aifcomponentpropertychangeevent.getFromValue("role_name");
        }
        if ((ifc instanceof TCComponentDiscipline)
            && aifcomponentpropertychangeevent
                .isChangedProperty("discipline_name")) {
            return aifcomponentpropertychangeevent
                .getFromValue("discipline_name");
        }
        if ((ifc instanceof TCComponentPerson)
            && aifcomponentpropertychangeevent.isChangedProperty("user_name")) {
            return aifcomponentpropertychangeevent.getFromValue("user_name");
        }
        if ((ifc instanceof TCComponentUser)
            && aifcomponentpropertychangeevent.isChangedProperty("user_id")) {
            return aifcomponentpropertychangeevent.getFromValue("user_id");
        }
        if ((ifc instanceof TCComponentUser)
            && aifcomponentpropertychangeevent.isChangedProperty("person")) {
            return aifcomponentpropertychangeevent.getFromValue("person");
        }
        if ((ifc instanceof TCComponentTCCalendar)
            && aifcomponentpropertychangeevent
                .isChangedProperty(TCComponentTCCalendar.ATTR_NAME)) {
            return aifcomponentpropertychangeevent
                .getFromValue(TCComponentTCCalendar.ATTR_NAME);
        } else {
            return null;
        }
    }

    /**
     * Add a dummy node for the more_revisions support to load the partial data
     * of the component
     * 
     * @param comp
     *            the component used to check whether the dummy node is needed
     * @return true if the dummy node should be added.
     * 
     */
    protected boolean addDummyNode(TCComponent comp) {
        boolean supportLoadPartialData = false;
        try {
            if (comp instanceof TCComponentItem) {
                // The test compares the class name exactly, so subclasses of TCComponentItem never
                // get the dummy node.
                if (comp.getClass().getName()
                    .equals("com.teamcenter.rac.kernel.TCComponentItem")) {
                    // Retrieves any preference property values
                    String prefProps[] =
                        comp.getSession().getPreferenceService()
                            .getStringValues(comp.getType()
                                + "_DefaultChildProperties");
                    if (!(prefProps == null || prefProps.length <= 0)) {
                        if (Utilities.convertArrayToVector(prefProps)
                            .contains("displayable_revisions")) {
                            TCComponent aTCComponent[] = null;
                            // Gets the related components "more_revisions"
                            aTCComponent =
                                comp.getRelatedComponents("more_revisions");
                            if (aTCComponent != null && aTCComponent.length > 0) {
                                supportLoadPartialData = true;
                            }
                        }
                    }
                }
            }
        } catch (TCException ex) {
            Debug.printStackTrace("TCTree", ex);
        }
        return supportLoadPartialData;
    }

    /**
     * Fire the event to notify all listeners
     * 
     * @param event
     *            the event to notify all of the listeners that were registered
     *            to receive it.
     */
    private void fireOpenEvent(TCTreeOpenEvent event) {
        // Copy the list for safe iteration
        List<TCTreeOpenListener> v =
            new ArrayList<TCTreeOpenListener>(m_listeners);
        // The loop runs over a copy, so a listener may add or remove listeners while being
        // notified.
        for (Iterator<TCTreeOpenListener> iterator = v.iterator(); iterator
            .hasNext();) {
            TCTreeOpenListener aifabstracttreeopenlistener =
                iterator.next();
            aifabstracttreeopenlistener.openTreeNode(event);
        }
    }

    /**
     * Checks whether the given TCComponent is of one of the open rule types.
     * 
     * @param compo
     *            the TCComponent to be checked
     * @return true if the TCComponent is openable
     */
    private boolean isOpenable(TCComponent compo) {
        if (compo == null) {
            return false;
        }
        try {
            // Any exception from the type check means the component is not openable.
            return compo.isTypeOf(m_openRules.toArray(new String[m_openRules.size()]));
        } catch (Exception ex) {
            Debug.printStackTrace("TCTree", ex);
            return false;
        }
    }

    /**
     * Returns the current TC Session. If the tree is initialized with a
     * different session, it returns that one.
     * 
     * @return the current TCSession
     */
    public TCSession getTCSession() {
        return getSession();
    }

    private boolean isLastSelectedDummyNode() {
        // The lead selection is tested, not the clicked row. The match on the "more" text ignores
        // case and applies only to String user objects.
        int selected = getSelectionCount();
        boolean isDummes = false;
        if (selected > 0) {
            TreePath lastpath = getLeadSelectionPath();
            if (lastpath.getLastPathComponent() instanceof AIFTreeNode) {
                AIFTreeNode node =
                    (AIFTreeNode) lastpath.getLastPathComponent();
                if (node.getUserObject() instanceof String) {
                    if (node.toString().equalsIgnoreCase(
                        r.getString("more"))) {
                        isDummes = true;
                    }
                }
            }
        }
        return isDummes;
    }

    /**
     * Specifies if the "Inbox" tree is being used
     * 
     * @param flag
     *            if the "Inbox" tree is being used
     */
    public void setInboxTreeOnly(boolean flag) {
        TreeCellRenderer treecellrenderer = getCellRenderer();
        if (treecellrenderer instanceof TCTreeCellRenderer) {
            ((TCTreeCellRenderer) treecellrenderer).setInboxTree(flag);
        }
    }

    /**
     * Sets background icon for the root node of "Inbox" tree
     * 
     * @param icon
     *            the Icon set for inbox root node.
     */
    public void setInboxTreeIcon(Icon icon) {
        TreeCellRenderer treecellrenderer = getCellRenderer();
        if (treecellrenderer instanceof TCTreeCellRenderer) {
            ((TCTreeCellRenderer) treecellrenderer).setInboxTreeIcon(icon);
        }
    }

    /**
     * Initialize TCTree. The method is called from the constructor to
     * initialize the TCTree.
     */
    private void initialize() {
        // m_dndEnabled and m_mouseMotionEnabled are read only here, during construction. Changing
        // them later does not add or remove these listeners.
        if (m_dndEnabled) {
            TCDnDAdapter.addDragListener(this);
            TCDnDAdapter.addDropListener(this);
        }
        // The default icon properties are registered only on the renderer. They are not added to
        // the cached properties unless they are registered again through
        // registerSecondaryIconProperty or registerThirdIconProperty.
        final TCTreeCellRenderer cellRenderer = new TCTreeCellRenderer();
        cellRenderer.registerSecondaryIcon("release_status_list");
        cellRenderer.registerThirdIcon("process_stage_list");
        setCellRenderer(cellRenderer);
        // The editor shares the renderer, so edited cells keep the same icons.
        setCellEditor(new DefaultTreeCellEditor(this, cellRenderer));
        if (m_mouseMotionEnabled) {
            addMouseMotionListener(new MouseMotionAdapter() {
                @Override
                public void mouseMoved(MouseEvent e) {
                    int x = e.getX();
                    int y = e.getY();
                    TreePath treeLoc = getPathForLocation(x, y);
                    AIFTreeNode nodeCurrInCursor =
                        cellRenderer.getCursorInNode();
                    TreePath oldLoc = null;
                    Rectangle oldBounds = null;
                    // The previously hovered node's bounds are kept only when it is hyperlinked.
                    // Only that row is repainted to clear its hover look.
                    if (nodeCurrInCursor != null
                        && nodeCurrInCursor.getHyperLinked() != null) {
                        oldLoc = nodeCurrInCursor.getTreePath();
                    }
                    if (oldLoc != null) {
                        oldBounds = getPathBounds(oldLoc);
                    }
                    // Over empty space, the hand cursor is reset, the hover node is cleared, and
                    // the old row is repainted.
                    if (treeLoc == null) {
                        if (getCursor().getType() == Cursor.HAND_CURSOR) {
                            setCursor(Cursor.getDefaultCursor());
                        }
                        TCTreeCellRenderer.setCursorInNode(null);
                        if (oldBounds != null) {
                            repaint(oldBounds);
                        }
                        return;
                    }

                    AIFTreeNode node =
                        (AIFTreeNode) treeLoc.getLastPathComponent();

                    // Only nodes whose user object is a String can show the hand cursor, and only
                    // when they carry a hyperlink.
                    if (node.getUserObject() instanceof String) {
                        Object compo = node.getHyperLinked();
                        TCTreeCellRenderer.setCursorInNode(node);

                        if (compo != null) {
                            setCursor(Cursor.getPredefinedCursor(
                                Cursor.HAND_CURSOR));
                        } else if (getCursor().getType() == Cursor.HAND_CURSOR) {
                            setCursor(Cursor.getDefaultCursor());
                        }
                    } else {
                        if (getCursor().getType() == Cursor.HAND_CURSOR) {
                            setCursor(Cursor.getDefaultCursor());
                        }
                        TCTreeCellRenderer.setCursorInNode(node);
                    }
                    // Both the old and the new rows are repainted so that the hover state moves
                    // with the pointer.
                    Rectangle newBounds = getPathBounds(treeLoc);
                    if (oldBounds != null) {
                        repaint(oldBounds);
                    }
                    repaint(newBounds);
                }
            });
        }

        addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent mouseevent) {
                // Opening on double-click needs a row under the pointer. The open itself works on
                // the current selection path.
                if (m_doubleClickToOpen && mouseevent.getClickCount() == 2) {
                    int selRow =
                        getRowForLocation(mouseevent.getX(), mouseevent.getY());
                    TreePath selPath =
                        getPathForLocation(mouseevent.getX(),
                            mouseevent.getY());
                    if (selRow != -1 && selPath != null) {
                        processOpen();
                    }
                } else if ((mouseevent.getClickCount() == 1)
                    && SwingUtilities.isLeftMouseButton(mouseevent)) {
                    TCTree aTCTree = (TCTree) mouseevent.getSource();
                    TreePath selectionPath =
                        aTCTree.getPathForLocation(mouseevent.getX(),
                            mouseevent.getY());
                    if (selectionPath == null) {
                        return;
                    }

                    // A single left click is handled here only when the lead selection is the
                    // "more" node. The popup lists the parent's "more_revisions" components. A
                    // failed fetch is logged and shows no popup.
                    if (aTCTree.isLastSelectedDummyNode()) {
                        TreePath parentPath = selectionPath.getParentPath();
                        if (parentPath != null) {
                            TCComponent parentComp =
                                ((TCTreeNode) parentPath
                                    .getLastPathComponent()).getComponent();
                            TCComponent[] relateComps = null;
                            try {
                                relateComps =
                                    parentComp
                                        .getRelatedComponents("more_revisions");
                            } catch (TCException ex) {
                                Debug.printStackTrace("TCTree", ex);
                            }
                            if (relateComps != null) {
                            String title =
                                Registry
                                    .getRegistry(this)
                                    .getString(
                                        "HiddenRevsPopupMenu.Title");
                            HiddenRevsPopupMenu hiddenRevPopupMenu =
                                new HiddenRevsPopupMenu(title, null,
                                    relateComps);
                            hiddenRevPopupMenu.showPopup(
                                mouseevent.getSource(), mouseevent.getX(),
                                mouseevent.getY());
                            }
                        }
                    }
                }

                int mods = mouseevent.getModifiers();
                if (m_popupMenuEnabled && mods <= 6) {
                    // Reselect the clicked row when at most one item is
                    // selected.
                    TCTree tree = (TCTree) mouseevent.getSource();

                    AIFComponentContext[] selectedObjs =
                        tree.getSelectedContexts();
                    // When nothing or exactly one context is selected, a single press on a row
                    // makes that row the only selection, and a press on empty space clears the
                    // selection. With several selected, the selection is kept.
                    if (selectedObjs == null || selectedObjs.length == 1) {
                        int row =
                            tree.getRowForLocation(mouseevent.getX(),
                                mouseevent.getY());
                        if (row != -1) {
                            // A double press on a row leaves the selection unchanged.
                            if (mouseevent.getClickCount() == 1) {
                                tree.clearSelection();
                                tree.addSelectionRow(row);
                            }
                        } else {
                            tree.clearSelection();
                        }
                    }
                    selectedObjs = tree.getSelectedContexts();
                }
            }
        });
    }

    /**
     * Sets whether the tree should allow the DnD actions.
     * 
     * @param dndEnabled
     *            true if supports the DnD support for this tree.
     */
    public void setDndEnabled(boolean dndEnabled) {
        m_dndEnabled = dndEnabled;
    }
    
    /**
     * Set TCTree hierarchical model enable
     * @param enable whether the hierarchical model is enabled
     */
    public void setHierarchical(boolean enable) {
        m_hierarchical = enable;
    }
    
    /**
     * @return TCTree hierarchical model state
     */
    public boolean isHierarchical() {
        return m_hierarchical;
    }

    /**
     * Initialize the hierarchical model map
     * @param hierarchicalMap the layer index of each child node
     */
    public void setHierarchicalMap(int[] hierarchicalMap) {
        m_hierarchicalMap = hierarchicalMap;
    }
    
    /**
     * Cache the max hierarchical layer index
     */
    public void setHierarchicalDepth() {
        // The depth is the largest value in the map. It is 0 for a null or empty map, or when no
        // entry is above 0.
        int depth = 0;
        if (m_hierarchicalMap != null && m_hierarchicalMap.length > 0) {
            for (int mapValue : m_hierarchicalMap) {
                if (mapValue > depth) {
                    depth = mapValue;
                }
            }
        }
        
        m_hierarchicalDepth = depth;
    }
    
    /**
     * 
     * @param num the index of the node in the hierarchical map
     * @return Boolean signed with the target number in the hierarchical tree is leaf item
     */
    public boolean isHierarchicalLeaf(int num) {
        if (m_hierarchicalMap == null || m_hierarchicalMap.length == 0) {
            return false;
        } else {
            // A leaf is an entry at the deepest layer. With map {0,1,2,1,2} the depth is 2, so
            // indexes 2 and 4 are leaves. num must be below the map length.
            if (m_hierarchicalMap[num] == m_hierarchicalDepth) {
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * This method is the real call which loads the children and inserts them in
     * the Tree. In hierarchical mode the children are placed under their
     * parents according to the hierarchical map.
     * 
     * @param parentNode
     *            the parent node to get the children.
     * @param inExpand
     *            whether to scroll the loaded children into view.
     * @param processInThread
     *            if false, the children are inserted later on the event
     *            dispatch thread; otherwise they are added directly.
     * @return an array of AIFTreeNode representing the children of the parent
     *         node
     */
    @Override
    public AIFTreeNode[] processLoadChildren(final AIFTreeNode parentNode,
        final boolean inExpand, boolean processInThread) {
        // Without hierarchical mode the inherited loading is used unchanged.
        if (!m_hierarchical) {
            return super.processLoadChildren(parentNode, inExpand, processInThread);
        }
        // The depth is recomputed on every load, so a map set after construction or between loads
        // takes effect here.
        setHierarchicalDepth();
        if (parentNode != null && !parentNode.isLoaded()) {

            // The node is marked loaded before its children are fetched. A repeated call for the
            // same node then returns null at once, and a node with no children stays marked as
            // loaded.
            parentNode.setLoaded(true);

            final Object[] childObjects = getChildren(parentNode);
            cacheProperties(childObjects);

            if ((childObjects != null) && (childObjects.length > 0)) {
                final DefaultTreeModel model =
                    (DefaultTreeModel) this.getModel();
                AIFTreeNode[] nodes = createNodes(childObjects);

                    Runnable runnable = new Runnable() {

                        public void run() {
                            AIFTreeNode lastAdded = null;
                            final int lastLayer = m_hierarchicalDepth;
                            for (int i = 0; i < nodes.length; i++) {
                                AIFTreeNode parent = null;
                                // Each entry of m_hierarchicalMap gives the layer of nodes[i], and
                                // layer 0 hangs directly under parentNode. The map must be at
                                // least as long as nodes, and map[0] must be 0, because a nonzero
                                // first entry reads map[-1].
                                if (m_hierarchicalMap[i] == 0) {
                                    parent = parentNode;
                                } else {
                                    // A node at a layer no deeper than the previous node's is a
                                    // sibling or an uncle of it. The loop searches back from i-2
                                    // for the nearest node one layer up, which becomes the parent.
                                    // It starts at 2 because, when this branch is taken,
                                    // nodes[i-1] is never exactly one layer up. For example, with
                                    // map {0,1,2,1}, index 3 skips index 1 (layer 1) and attaches
                                    // to index 0 (layer 0). An earlier entry at layer map[i]-1
                                    // must exist, or the index goes below zero.
                                    if (m_hierarchicalMap[i] <= m_hierarchicalMap[i - 1]) { 
                                        int fRownum = 2;
                                        while (m_hierarchicalMap[i - fRownum] != m_hierarchicalMap[i] - 1) {
                                            fRownum++;
                                        }
                                        parent = nodes[i - fRownum];
                                    } else {
                                        // A layer deeper than the previous node's makes that
                                        // previous node the parent, and the parent gets the add
                                        // icon.
                                        parent = lastAdded;
                                        if (parent != null) {
                                            parent.setNodeIcon(r.getImageIcon("ApprAdd.ICON"));
                                        }
                                    }
                                }
                                lastAdded = nodes[i];
                                // Every node is first inserted as not allowing children. Only
                                // nodes that later receive a child are switched back, so nodes
                                // with no deeper entry after them render as leaves.
                                lastAdded.setAllowsChildren(false);
                                parent.setAllowsChildren(true);
                                model.insertNodeInto(lastAdded, parent,
                                    parent.getChildCount());
                            }
                            // This expands one level past the deepest layer so that every inserted
                            // layer is shown. With depth 2 the level passed is 3.
                            expandToLevel(parentNode, lastLayer + 1);
                            if (inExpand) {
                                // The last child is scrolled to first, then the parent, so the
                                // parent ends up visible and the block below it as far as it fits.
                                // A single child skips both calls.
                                if (nodes.length > 1) {
                                    scrollPathToVisible(nodes[nodes.length - 1].getTreePath());
                                    scrollPathToVisible(parentNode.getTreePath());
                                }
                            }
                            TreePath[] paths = new TreePath[1];

                            paths[0] = parentNode.getTreePath();
                        }
                    };
                // Insert the children later on the event dispatch thread
                if (!processInThread) {
                    Utilities.invokeLater(runnable);
                } else {
                    // Insert the children directly
                    runnable.run();
                }

                return nodes;
            }

            return null;
        }
        return null;
    }

    public Image getDragImage(Point point) {
        return null;
    }

    public Point getDragImageOffset(Point point) {
        return null;
    }

    public void dropActionChanged(DropTargetDragEvent droptargetdragevent) {

    }

    public void dragEnter(DropTargetDragEvent droptargetdragevent) {

    }

    public void dragExit(DropTargetEvent droptargetevent) {

    }

    public void drop(DropTargetDropEvent droptargetdropevent) {

    }

    public void dragOver(DropTargetDragEvent droptargetdragevent) {

    }
}
