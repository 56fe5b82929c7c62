/*
 * Builds and keeps up to date a Swing tree of the session's types, their properties and,
 * optionally, classification classes under one root node. Each constructor stores its options and
 * then calls initializeTree. That method registers listeners, installs a fresh model and queues
 * background operations that fill in the children: a flat sorted list of type names, or a class
 * hierarchy starting at POM_object. Expanding a node directly under the root queues a load of that
 * type's property descriptors. Component and class events update the tree that is already loaded,
 * and the cell renderer chooses icons and labels by user object and depth.
 */
package com.teamcenter.rac.common;

import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.kernel.AIFComponentCreateEvent;
import com.teamcenter.rac.aif.kernel.AIFComponentDeleteEvent;
import com.teamcenter.rac.aif.kernel.AIFComponentEvent;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponentEventListener;
import com.teamcenter.rac.kernel.InterfaceTCClassEventListener;
import com.teamcenter.rac.kernel.TCClass;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentType;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCICSClass;
import com.teamcenter.rac.kernel.TCPropertyDescriptor;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.kernel.TCTypeService;
import com.teamcenter.rac.util.ArraySorter;
import com.teamcenter.rac.util.InterfaceSignalOnClose;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.log.Timing;

import java.awt.Component;
import java.awt.Cursor;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JTree;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import org.apache.log4j.Logger;

/**
 * Class for providing a hierarchial tree view of all of the Type objects in the database
 * loaded into a JTree component.
 */
public class TCTypesTree extends JTree
    implements InterfaceAIFComponentEventListener,
               InterfaceSignalOnClose
{
    private static final Logger logger = Logger.getLogger(TCTypesTree.class);
    private TCSession session;
    private Registry appReg;
    /**
     * -1 (the same value as ALL_TYPES) loads every property when a node is expanded. Any other
     * value keeps only descriptors whose getType() matches, with 9, 10 and 11 accepted as one
     * group.
     */
    private int propertyType = -1;
    /**
     * Also passed as allowsChildren for flat type nodes, so when it is false those nodes report
     * isLeaf true. In that case no expansion listener is installed.
     */
    private boolean allowPropertyExpansion = true;
    /**
     * False gives a flat, sorted list of type names directly under the root; true gives a class
     * hierarchy built from POM_object. The handling of create and delete events branches on the
     * same flag.
     */
    private boolean constructTypeHierarchy = false;
    /**
     * When true, a descriptor becomes a property node only if its isDisplayable() returns true. It
     * is read when properties are loaded, not when they are drawn.
     */
    private boolean showDisplayablePropertiesOnly = true;
    /**
     * Read by the renderer for every property label, and by LoadPropertyNamesOperation to choose
     * the sort key.
     */
    private boolean useDisplayableName = false;
    /**
     * Keeps a second expansion listener from being added when initializeTree runs again through
     * setSession.
     */
    private boolean propertyExpansionListenerAdded = false;

    /**
     * Used only by sortList. DESCENDING_ORDER shares the value -1 with ALL_TYPES, but the two
     * constants are used by different members.
     */
    private static final int ASCENDING_ORDER = 1;
    private static final int DESCENDING_ORDER = -1;
    private static final int ALL_TYPES = -1;
    /**
     * These three icons are static, so every tree instance shares them, and each initializeTree
     * call reassigns them from that instance's registry.
     */
    private static ImageIcon typeIcon;
    private static ImageIcon classIcon;
    private static ImageIcon propertyIcon;
    /**
     * Label of the root node. When it is null, initializeTree uses the registry string
     * TCTypesTreeRootName, with "Tc Types" as the fallback.
     */
    private String rootName;

    private static String TIMING_TAG = "class";
    /**
     * 0 shows only type names. 1 appends a classification root and its subclasses after the type
     * names. 2 makes the classification root the tree root, loads only its subclasses and ignores
     * component events.
     */
    private int addICSClass = 0;

    /**
     * Indexed in the order of nodeTypeList in the static block (Root, Group, Class, View); the
     * renderer maps askClassType() to the same indices.
     */
    private static ImageIcon[] ICSTreeIcons = new ImageIcon[4];

    /**
     * Loads the four classification icons once, when the class is loaded. A failing lookup is
     * logged and leaves that slot null, so nodes of that kind are drawn without an icon.
     */
    static
    {
        String[] nodeTypeList = { "Root", "Group", "Class", "View" };
        Registry registry = Registry.getRegistry("com.teamcenter.rac.classification.common.common");

        for (int i = 0; i < nodeTypeList.length; i++)
        {
            try
            {
                // The key is the prefix, the node type and "Node.ICON" joined, for example
                // "g4mTree.GroupNode.ICON" for the second entry.
                ImageIcon icon = registry.getImageIcon("g4mTree." + nodeTypeList[i] + "Node.ICON");

                ICSTreeIcons[i] = icon;

            }
            catch (Exception e)
            {
                logger.error(e.getClass().getName(), e);
            }
        }

    }

    /**
     * Uses the default rendering for the node's label, then replaces the icon, and for property
     * descriptors also the text, according to the user object. It tests in order: classification
     * class, component type, class, and finally node depth.
     */
    private class TCTypesTreeCellRenderer extends DefaultTreeCellRenderer
    {
        @Override
        public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded, boolean leaf, int row,
                                                      boolean hasFocus)
        {
            super.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, hasFocus);

            DefaultMutableTreeNode node = (DefaultMutableTreeNode) value;
            Object nodeObject = node.getUserObject();
            // This test must stay ahead of the TCClass branch: TCICSClass objects are also passed
            // where a TCClass is expected, so checking TCClass first would give them classIcon.
            if ((nodeObject != null) && (nodeObject instanceof TCICSClass))
            {
                String nodeType = ((TCICSClass) nodeObject).askClassType();
                // A class type outside the four known names leaves icon null, and setIcon(null)
                // then removes the default icon.
                ImageIcon icon = null;

                if (nodeType.equals("Root"))
                {
                    icon = ICSTreeIcons[0];
                }
                else if (nodeType.equals("Group"))
                {
                    icon = ICSTreeIcons[1];
                }
                else if (nodeType.equals("Class"))
                {
                    icon = ICSTreeIcons[2];
                }
                else if (nodeType.equals("View"))
                {
                    icon = ICSTreeIcons[3];
                }
                setIcon(icon);

            }
            else if ((nodeObject != null) && (nodeObject instanceof TCComponentType))
            {
                setIcon(TCTypeRenderer.getIcon(nodeObject));
            }
            else if ((nodeObject != null) && (nodeObject instanceof TCClass))
            {
                setIcon(classIcon);
            }
            else
            {
                // Only strings, descriptors or null reach this branch, so depth decides: level 1
                // holds flat type names, level 2 holds property entries, and the root at level 0
                // falls through to no icon.
                int level = node.getLevel();

                if (level == 1)
                {
                    setIcon(typeIcon);
                }
                else if (level == 2)
                {
                    // Sets the label explicitly for descriptors; otherwise the label would come
                    // from the node's toString.
                    if (nodeObject instanceof TCPropertyDescriptor)
                    {
                        setIcon(TCTypeRenderer.getIcon(nodeObject));
                        TCPropertyDescriptor pd = (TCPropertyDescriptor) nodeObject;
                        if (useDisplayableName)
                        {
                            setText(pd.getDisplayName());
                        }
                        else
                        {
                            setText(pd.getName());
                        }
                    }
                    else
                    {
                        // A null user object keeps the default empty text but still gets
                        // propertyIcon.
                        if (nodeObject != null)
                        {
                            setText(nodeObject.toString());
                        }
                        setIcon(propertyIcon);
                    }
                }
                else
                {
                    // Covers the string root at level 0 and any plain node deeper than level 2.
                    setIcon(null);
                }
            }
            return this;
        }
    }

    /**
     * Every constructor sets its options before calling initializeTree, because that method reads
     * them to choose the model layout and the listeners. This one shows all property types and
     * allows property expansion.
     */
    public TCTypesTree(TCSession session)
    {
        this.session = session;
        appReg = Registry.getRegistry(this);
        propertyType = ALL_TYPES;
        setRootVisible(true);
        initializeTree();
    }

    /**
     * Same as the session-only constructor, but the caller decides whether type nodes can be
     * expanded to show properties.
     */
    public TCTypesTree(TCSession session, boolean allowPropertyExpansion)
    {
        this.session = session;
        appReg = Registry.getRegistry(this);
        propertyType = ALL_TYPES;
        this.allowPropertyExpansion = allowPropertyExpansion;
        setRootVisible(true);
        initializeTree();
    }

    /**
     * Restricts loaded properties to propertyType; see the grouping rule in
     * LoadPropertyNamesOperation.
     */
    public TCTypesTree(TCSession session, int propertyType)
    {
        this.session = session;
        appReg = Registry.getRegistry(this);
        this.propertyType = propertyType;
        setRootVisible(true);
        initializeTree();
    }

    public TCTypesTree(TCSession session, int propertyType, boolean allowPropertyExpansion)
    {
        this.session = session;
        appReg = Registry.getRegistry(this);
        this.propertyType = propertyType;
        this.allowPropertyExpansion = allowPropertyExpansion;
        setRootVisible(true);
        initializeTree();
    }

    /**
     * propertyType is not assigned here, so it keeps its field default of -1, which matches
     * ALL_TYPES. addICSClass must be set before initializeTree, since that method chooses the root
     * from it.
     */
    public TCTypesTree(TCSession session, boolean allowPropertyExpansion, int addICSClass)
    {
        this.session = session;
        appReg = Registry.getRegistry(this);
        this.allowPropertyExpansion = allowPropertyExpansion;
        setRootVisible(true);
        this.addICSClass = addICSClass;
        initializeTree();
    }

    /**
     * Lets the caller choose the class hierarchy layout instead of the flat name list.
     */
    public TCTypesTree(   TCSession session, boolean allowPropertyExpansion, boolean constructTypeHierarchy)
    {
        this.session = session;
        appReg = Registry.getRegistry(this);
        propertyType = ALL_TYPES;
        this.allowPropertyExpansion = allowPropertyExpansion;
        this.constructTypeHierarchy = constructTypeHierarchy;
        setRootVisible(true);
        initializeTree();
    }

    /**
     * Like the previous constructor, but with a caller-supplied root label. A null rootName falls
     * back to the registry value.
     */
    public TCTypesTree(TCSession session, String rootName, boolean allowPropertyExpansion, boolean constructTypeHierarchy)
    {
        this.session = session;
        this.rootName = rootName;
        appReg = Registry.getRegistry(this);
        propertyType = ALL_TYPES;
        this.allowPropertyExpansion = allowPropertyExpansion;
        this.constructTypeHierarchy = constructTypeHierarchy;
        setRootVisible(true);
        initializeTree();
    }

    /**
     * Changing to the same value does nothing. With removeChildren false, the nodes that already
     * hold properties keep them, because loadPropertyNames skips any node that has children. Only
     * later first-time expansions use the new filter.
     */
    public void setPropertyType(int propertyType, boolean removeChildren)
    {
        if (this.propertyType != propertyType)
        {
            this.propertyType = propertyType;
            if (!removeChildren)
            {
                return;
            }

            DefaultMutableTreeNode model = (DefaultMutableTreeNode) ((DefaultTreeModel) getModel()).getRoot();

            int count = model.getChildCount();
            // Only the property lists under the flat type name nodes are cleared; the type nodes
            // under the root stay in place.
            for (int i = 0; i < count; i++)
            {
                // remove from the UI any properties that might already exist
                DefaultMutableTreeNode rootChild = (DefaultMutableTreeNode) model.getChildAt(i);
                // A String user object marks a flat type node. In hierarchy mode the root's
                // children hold class or type objects, so this loop removes nothing there.
                if (rootChild.getUserObject() instanceof String)
                {
                    rootChild.removeAllChildren();
                }
            }
            // removeAllChildren changes nodes without model events, so the reload below is what
            // refreshes the JTree. Selection is cleared first because the selected property paths
            // may just have been removed.
            clearSelection();
            ((DefaultTreeModel) getModel()).reload();
        }
    }    

    /**
     * Moves the component event listener from the old session to the new one and rebuilds the
     * model. With a null session the old listener is removed, and initializeTree returns at once,
     * leaving the current model in place.
     */
    public void setSession(TCSession s)
    {
        if (session != null)
        {
            session.removeAIFComponentEventListener(this);
        }
        session = s;
        initializeTree();
    }

    public boolean getUseDisplayableName()
    {
        return useDisplayableName;
    }

    /**
     * Takes effect in labels at the next repaint. Property nodes that are already loaded keep the
     * order they were sorted in.
     */
    public void setUseDisplayableName(boolean useDisplayableName)
    {
        this.useDisplayableName = useDisplayableName;
    }

    /**
     * Applies only to property lists loaded after this call.
     */
    public void setShowDisplayablePropertiesOnly(boolean displayablePropertiesOnly)
    {
        showDisplayablePropertiesOnly = displayablePropertiesOnly;
    }

    /**
     * Replaces the model with a fresh root and queues the operation that fills it, so the tree
     * first shows only the root. A TCException is shown in a message box, and whatever model was
     * set before the failure stays.
     */
    private void initializeTree()
    {
        if (session == null)
        {
            return;
        }
        // The listener is registered on every call; setSession first removes it from the previous
        // session, and closeSignaled from the current one.
        session.addAIFComponentEventListener(this);

        // These assignments overwrite the static icons that all instances share.
        typeIcon = appReg.getImageIcon("type.ICON");
        classIcon = TCTypeRenderer.getDefaultClassIcon();
        propertyIcon = appReg.getImageIcon("property.ICON");
        // A new renderer is installed on every call, so its reads of useDisplayableName always
        // refer to this tree.
        setCellRenderer(new TCTypesTreeCellRenderer());

        try
        {
            // Add listener to update tree objects when classes change.
            session.getClassService().getClassManager().addTCClassEventListener(new InterfaceTCClassEventListener()
            {
                @Override
                public void processTCClassEvent(TCClass tcc, int eventType)
                {
                    TCTypesTree.this.processTCClassEvent(tcc, eventType);
                }
            });



            // the root node
            String rootNodeName = rootName;

            if (rootNodeName == null)
            {
                rootNodeName = appReg.getString("TCTypesTreeRootName", "Tc Types");
            }

            // Modes 0 and 1 use a string root label; mode 2 uses the classification root class as
            // the root's user object.
            if (addICSClass != 2)
            {
                DefaultMutableTreeNode root = new DefaultMutableTreeNode(rootNodeName);
                setModel(new DefaultTreeModel(root));

                if (constructTypeHierarchy == false)
                {
                    String[] typeNames = session.getTypeService().getTypeNames();

                    // Sorted with String.compareTo, so the order is case-sensitive; for example
                    // "Zeta" sorts before "alpha". getNewTypeIndex assumes this same order when it
                    // inserts created types.
                    Arrays.sort(typeNames, new Comparator()
                    {
                        @Override
                        public int compare(Object obj1, Object obj2)
                        {
                            return ((String) obj1).compareTo((String) obj2);
                        }
                    });
                    loadTypeNames(root, typeNames);
                }
                else
                {
                    // The hierarchy starts at the class found under the name POM_object, and
                    // ExpandTypeOperation adds its subclasses recursively.
                    TCClass tcc = session.getClassService().find("POM_object");

                    expandTreeNode(root, tcc);
                }
            }
            else
            {
                Registry registry = Registry.getRegistry("com.teamcenter.rac.classification.common.common");
                String rootNodeID = registry.getString("g4mTree.root", "ICM");
                String rootNodeDesc = registry.getString("g4mTree.LABEL", "Classification Root");
                session.getClassificationService();
                // The root is requested with class type "Root" and with an ID and label from the
                // classification registry, which default to "ICM" and "Classification Root".
                TCICSClass icsclass = session.getClassService().getClassManager().getTCICSClass("Root", rootNodeID, rootNodeDesc);

                DefaultMutableTreeNode root = new DefaultMutableTreeNode(icsclass);
                setModel(new DefaultTreeModel(root));
                // Names are null here. In mode 2 LoadTypesNamesOperation then skips the name loop
                // and adds only the subclasses of the root's class.
                loadTypeNames(root, null);
            }
        }
        catch (TCException e)
        {
            MessageBox messagebox = new MessageBox(e);
            messagebox.setVisible(true);
        }

        // Installed at most once per tree, and only if property expansion is allowed when
        // initializeTree runs.
        if (allowPropertyExpansion && !propertyExpansionListenerAdded)
        {
            propertyExpansionListenerAdded = true;
            addTreeExpansionListener(new TreeExpansionListener()
            {
                @Override
                public void treeExpanded(TreeExpansionEvent event)
                {
                    TreePath path = event.getPath();
                    if (path == null)
                    {
                        return;
                    }
                    // A path count of 2 means the root plus one child, so only nodes directly
                    // under the root load properties. loadPropertyNames then skips any of them
                    // that already has children, such as hierarchy class nodes.
                    if (path.getPathCount() != 2)
                    {
                        return;
                    }

                    loadPropertyNames(path);
                }

                @Override
                public void treeCollapsed(TreeExpansionEvent event)
                {
                }
            });
        }
    }

    /**
     * Sorts the array in place by exchanging pairs and returns the same array; null or empty input
     * returns null, and any order other than the two constants leaves it unchanged. Example
     * (ascending) with [c, a, b]: j=0 swaps c and a to give [a, c, b]; j=1 swaps c and b to give
     * [a, b, c].
     */
    protected String[] sortList(String array[], int order)
    {
        if (array == null)
        {
            return null;
        }
        int length = array.length;
        if (length == 0)
        {
            return null;
        }
        for (int j = 0; j < length; j++)
        {
            for (int k = j + 1; k < length; k++)
            {
                boolean unused = false;
                boolean swap = false;
                // A null element throws NullPointerException here, so callers must pass non-null
                // strings.
                int result = array[j].compareTo(array[k]);
                if ((order == ASCENDING_ORDER) && (result > 0))
                {
                    swap = true;
                }
                else
                    if ((order == DESCENDING_ORDER) && (result < 0))
                    {
                        swap = true;
                    }
                if (swap)
                {
                    String s = array[j];
                    array[j] = array[k];
                    array[k] = s;
                }
            }
        }

        return array;
    }

    /**
     * Queues the work on the session instead of running it now, so the caller returns while the
     * root is still empty.
     */
    private void loadTypeNames(DefaultMutableTreeNode node, String[] typeNames)
    {
        LoadTypesNamesOperation operation = new LoadTypesNamesOperation(node, typeNames);
        session.queueOperation(operation);
    }

    /**
     * Returns early when the node already has children, so properties load only on the first
     * expansion unless setPropertyType has cleared them.
     */
    private void loadPropertyNames(TreePath treepath)
    {
        DefaultMutableTreeNode node = (DefaultMutableTreeNode) treepath.getLastPathComponent();
        if (node.getChildCount() != 0)
        {
            return;
        }

        LoadPropertyNamesOperation operation = new LoadPropertyNamesOperation(treepath, node);
        session.queueOperation(operation);
    }

    /**
     * The operation's name comes from the registry key loadingTypeNames.
     */
    private void expandTreeNode(DefaultMutableTreeNode node, TCClass tcclass)
    {
        ExpandTypeOperation operation = new ExpandTypeOperation(node, tcclass, appReg.getString("loadingTypeNames"));
        session.queueOperation(operation);
    }

    /**
     * Adds every subclass under node, depth first, so one call builds the whole subtree. It uses
     * add, which fires no model events.
     */
    private void addSubClassNodes(TCClass cls, DefaultMutableTreeNode node) throws TCException
    {
        TCClass subClasses[] = cls.getSubClasses();

        for (int i = 0; i < subClasses.length; i++)
        {
            DefaultMutableTreeNode subNode = new DefaultMutableTreeNode(subClasses[i]);
            node.add(subNode);
            addSubClassNodes(subClasses[i], subNode);
        }

    }

    /**
     * Copies type creations and deletions into the loaded tree. Events whose component is not a
     * TCComponentType are skipped, and in mode 2 every event is ignored.
     */
    @Override
    public void processComponentEvents(AIFComponentEvent events[])
    {
        if (addICSClass == 2)
        {
            return;
        }
        DefaultMutableTreeNode node = null;
        DefaultTreeModel model = (DefaultTreeModel) getModel();
        DefaultMutableTreeNode root = (DefaultMutableTreeNode) model.getRoot();

        TCComponent tc;

        for (int i = 0; i < events.length; i++)
        {
            tc = (TCComponent) events[i].getComponent();
            if (tc instanceof TCComponentType)
            {
                if (events[i] instanceof AIFComponentDeleteEvent)
                {
                    if (!constructTypeHierarchy)
                    {
                        // In flat mode only the root's direct children are searched, and they are
                        // matched by label.
                        int index = getTypeIndex(tc.toString());

                        if (index >= 0)
                        {
                            node = (DefaultMutableTreeNode) root.getChildAt(index);
                            model.removeNodeFromParent(node);
                        }
                    }
                    else
                    {
                        // In hierarchy mode the whole tree is searched depth first, and the first
                        // node whose label matches the type name is removed, whether it holds a
                        // type or a class.
                        node = getTypeComponentNode(root, ((TCComponentType) tc).getTypeName(), false);
                        if (node != null)
                        {
                            model.removeNodeFromParent(node);
                        }
                    }
                }
                else
                {
                    if (events[i] instanceof AIFComponentCreateEvent)
                    {
                        if (!constructTypeHierarchy)
                        {
                            // getNewTypeIndex returns -1 when a child already has the same label,
                            // so a repeated create event inserts nothing.
                            int index = getNewTypeIndex(root, tc.toString());

                            if (index >= 0)
                            {
                                // Created with allowsChildren true, so this node is expandable
                                // whatever allowPropertyExpansion says.
                                node = new DefaultMutableTreeNode(tc.toString())
                                {
                                    @Override
                                    public boolean isLeaf()
                                    {
                                        return !getAllowsChildren();
                                    }
                                };

                                // insertNodeInto fires the insert event, so the visible tree
                                // updates without a reload.
                                model.insertNodeInto(node, root, index);
                            }
                        }
                        else
                        {
                            //create node in correct spot.
                            //but compare name.
                            TCComponentType type = (TCComponentType) tc;
                            TCComponentType parentType = null;
                            String className = null;
                            // get the class for the new type
                            try
                            {
                                DefaultMutableTreeNode classNode = null;
                                // A type without a class leaves className and classNode null, and
                                // the new type is placed among the root's children.
                                TCClass cls = type.getTCClass();
                                if (cls != null)
                                {
                                    className = cls.getClassName();
                                    classNode = getTypeComponentNode(root, className, false);
                                }
                                // if the class node is a class with
                                // the same name as the new type,
                                // set the user object on that node to the new type
                                if ((classNode != null) && (classNode.getUserObject() instanceof TCClass)
                                        && (className.equals(type.getTypeName())))
                                {
                                    // Example: a new type named X whose class is also named X,
                                    // with an X node that holds the class, takes over that node's
                                    // user object instead of getting a child node.
                                    classNode.setUserObject(type);
                                }
                                else
                                {
                                    // if a class node matching the new type's
                                    // class could not be found, reset to top level node
                                    if (classNode == null)
                                    {
                                        // When no node matches the class name, the new type is
                                        // placed among the root's children in sorted position.
                                        classNode = root;
                                    }
                                    // search for the position of the new type
                                    int index = getNewTypeIndex(classNode, tc.toString());

                                    // A -1 index means a sibling with the same label already
                                    // exists, so nothing is inserted.
                                    if (index >= 0)
                                    {
                                        node = new DefaultMutableTreeNode(tc)
                                        {
                                            @Override
                                            public boolean isLeaf()
                                            {
                                                return !getAllowsChildren();
                                            }
                                        };

                                        model.insertNodeInto(node, classNode, index);
                                    }
                                }
                            }
                            catch (TCException e)
                            {
                                logger.error(e.getClass().getName(), e);
                            }
                        }
                    }
                }
            }
        }
    }

    private int getTypeIndex(String typeName)
    {
        int index = -1;

        if ((typeName != null) && (typeName.trim().length() > 0))
        {
            DefaultTreeModel model = (DefaultTreeModel) getModel();
            TreeNode root = (TreeNode) model.getRoot();
            int count = root.getChildCount();

            for (int i = 0; i < count; i++)
            {
                TreeNode node = root.getChildAt(i);
                String currTypeName = node.toString();
                if (typeName.equals(currTypeName))
                {
                    return i;
                }
            }
        }
        return index;
    }

    private DefaultMutableTreeNode getTypeComponentNode(DefaultMutableTreeNode node, String typeName, boolean isTCClass)
    {
        DefaultMutableTreeNode retNode = null;
        String currTypeName = node.toString();
        if (typeName.equals(currTypeName))
        {
            if (isTCClass == false || node.getUserObject() instanceof TCClass)
            {
                return node;
            }
        }

        Enumeration e = node.children();

        while (e.hasMoreElements())
        {
            DefaultMutableTreeNode childNode = (DefaultMutableTreeNode) e.nextElement();

            retNode = getTypeComponentNode(childNode, typeName, isTCClass);

            if (retNode != null)
            {
                return retNode;
            }
        }

        return null;
    }

    private int getNewTypeIndex(TreeNode root, String newTypeName)
    {
        int index = -1;

        if ((newTypeName != null) && (newTypeName.trim().length() > 0))
        {
            int newTypePos = 0;
            int count = root.getChildCount();

            for (int i = 0; i < count; i++)
            {
                TreeNode node = root.getChildAt(i);
                String currTypeName = node.toString();
                int stringPos = newTypeName.compareTo(currTypeName);

                if (stringPos > 0)
                {
                    newTypePos++;
                }
                else
                {
                    if (stringPos == 0)
                    {
                        return -1;
                    }
                    return newTypePos;
                }
            }

            return newTypePos;
        }

        return index;
    }

    /**
     * Receives callbacks from the class listener that initializeTree registers. Event types other
     * than the two handled here are ignored.
     */
    private void processTCClassEvent(TCClass cls, int eventType)
    {
        DefaultTreeModel model = (DefaultTreeModel) getModel();
        DefaultMutableTreeNode root = (DefaultMutableTreeNode) model.getRoot();
        DefaultMutableTreeNode node;

        try
        {
            // if the class is being deleted, remove the node
            if (eventType == 3)
            {
                // find the class node
                node = getTypeComponentNode(root, cls.getClassName(), true);
                // Only a node that still holds a TCClass matches (isTCClass is true). A class node
                // whose user object was replaced by a type at creation time is therefore left in
                // place.
                if (node != null)
                {
                    model.removeNodeFromParent(node);
                }
            }
            // if the class is being added, add the node to the tree
            else if (eventType == 1)
            {
                TCClass superClass;
                int index = -1;

                // Get the superClass of the class.  Nothing is added if there is none.
                superClass = cls.getSuperClass();

                // A class without a superclass is not added at all, as the comment above notes.
                if (superClass != null)
                {
                    // Any node labelled with the superclass name is accepted as the parent,
                    // whether it holds a class or a type. The search is depth first and takes the
                    // first match.
                    node = getTypeComponentNode(root, superClass.getClassName(), false);
                    // if the parent node does not exist, reset to the root node
                    if (node == null)
                    {
                        node = root;
                    }

                    // Example: under a parent with children [Alpha, Gamma], the class Beta gets
                    // index 1; a name equal to an existing label gives -1 and is skipped.
                    index = getNewTypeIndex(node, cls.getClassName());

                    if (index >= 0)
                    {
                        DefaultMutableTreeNode newClassNode = new DefaultMutableTreeNode(cls)
                        {
                            @Override
                            public boolean isLeaf()
                            {
                                return !getAllowsChildren();
                            }
                        };

                        model.insertNodeInto(newClassNode, node, index);
                    }
                }
            }
        }
        catch (TCException e)
        {
            logger.error(e.getClass().getName(), e);
        }
    }

    /**
     * Only the component event listener is removed; the model and its nodes stay as they are.
     */
    @Override
    public void closeSignaled()
    {
        if (session != null)
        {
            session.removeAIFComponentEventListener(this);
        }
    }

    /**
     * Runs on the session's operation queue. It shows a wait cursor and a loading status, adds the
     * nodes that addICSClass selects, then expands row 0. The cursor and status are reset after
     * success or after a caught exception.
     */
    private class LoadTypesNamesOperation extends AbstractAIFOperation
    {
        private DefaultMutableTreeNode parent;
        private String typeNames[];

        public LoadTypesNamesOperation(DefaultMutableTreeNode parent, String typeNames[])
        {
            this.parent = parent;
            this.typeNames = typeNames;
        }

        @Override
        public void executeOperation()
        {
            // With no names and addICSClass 0 or 1 there is nothing to add. Mode 2 continues with
            // null names because it never enters the name loop.
            if ((typeNames == null) && (addICSClass <= 1))
            {
                return;
            }
            try
            {
                setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                session.setStatus(appReg.getString("loadingTypeNames"));

                long start = Timing.start(TIMING_TAG);

                if (addICSClass <= 1)
                {
                    DefaultTreeModel model = (DefaultTreeModel) getModel();

                    for (int i = 0; i < typeNames.length; i++)
                    {
                        // allowsChildren follows allowPropertyExpansion, so with expansion
                        // disabled isLeaf returns true and the node shows no expand handle.
                        DefaultMutableTreeNode node = new DefaultMutableTreeNode(typeNames[i], allowPropertyExpansion)
                        {
                            @Override
                            public boolean isLeaf()
                            {
                                return !getAllowsChildren();
                            }
                        };
                        // Index i is valid because parent is the fresh root from initializeTree,
                        // with no children yet. The nodes keep the sorted order of typeNames.
                        model.insertNodeInto(node, parent, i);
                    }
                }

                TCClass cls = null;
                DefaultMutableTreeNode subNode = null;

                if (addICSClass == 1)
                {
                    Registry registry = Registry.getRegistry("com.teamcenter.rac.classification.common.common");
                    String rootNodeID = registry.getString("g4mTree.root", "ICM");
                    String rootNodeDesc = registry.getString("g4mTree.LABEL", "Classification Root");
                    session.getClassificationService();
                    TCICSClass icsclass = session.getClassService().getClassManager().getTCICSClass("Root", rootNodeID, rootNodeDesc);

                    DefaultMutableTreeNode root_node = new DefaultMutableTreeNode(icsclass);
                    // parent.add fires no model events for the classification nodes, unlike the
                    // insertNodeInto calls used for the type names above.
                    parent.add(root_node);
                    addSubClassNodes(icsclass, root_node);
                }
                else if (addICSClass == 2)
                {
                    // In mode 2, parent is the root made in initializeTree, whose user object is
                    // the classification root class.
                    addSubClassNodes((TCICSClass) parent.getUserObject(), parent);
                }

                Timing.stop(start, TIMING_TAG, "Loading Types");

                // expand the root node
                expandRow(0);
            }
            catch (TCException e)
            {
                MessageBox messagebox = new MessageBox(e);
                messagebox.setVisible(true);
            }
            catch (Exception e)
            {
                MessageBox messagebox = new MessageBox(e.toString(), appReg.getString("exception.MESSAGE"), MessageBox.ERROR);
                messagebox.setModal(true);
                messagebox.setVisible(true);
            }
            // Runs after success or after either catch, so the wait cursor and loading status do
            // not remain.
            setCursor(Cursor.getDefaultCursor());
            session.setReadyStatus();
        }
    }

    /**
     * Looks up the type by the expanded node's label and keeps the descriptors that pass the
     * propertyType and displayability filters. It sorts them by name and inserts each one as a
     * child of node.
     */
    private class LoadPropertyNamesOperation extends AbstractAIFOperation
    {
        private DefaultMutableTreeNode node;

        public LoadPropertyNamesOperation(TreePath treepath, DefaultMutableTreeNode node)
        {
            super();
            this.node = node;
        }

        @Override
        public void executeOperation()
        {
            setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            session.setStatus(appReg.getString("loadingPropertyNames"));

            TCComponentType compType = null;
            try
            {
                // A failed lookup is swallowed and handled like a missing type: status is reset
                // and nothing is added, so the node stays empty.
                compType = session.getTypeComponent(node.toString());
            }
            catch (TCException e)
            {
            }

            if (compType == null)
            {
                setCursor(Cursor.getDefaultCursor());
                session.setReadyStatus();
                return;
            }

            TCPropertyDescriptor[] propDescArray = compType.getPropertyDescriptors();
            List<TCPropertyDescriptor> tempList = new ArrayList<TCPropertyDescriptor>();
            // if all properties are to be loaded
            if (propertyType == ALL_TYPES)
            {
                for (int i = 0; i < propDescArray.length; i++)
                {
                    // Equivalent to !showDisplayablePropertiesOnly || isDisplayable(); the same
                    // test is repeated in the filtered branches.
                    if (!showDisplayablePropertiesOnly
                            || (showDisplayablePropertiesOnly && propDescArray[i].isDisplayable()))
                    {
                        tempList.add(propDescArray[i]);
                    }
                }
            }
            // else if certain types are to be loaded
            else
            {
                for (int i = 0; i < propDescArray.length; ++i)
                {
                    // Example: with propertyType 10, descriptors of types 9, 10 and 11 are all
                    // kept; with propertyType 5, only descriptors of type 5 pass.
                    int propType = propDescArray[i].getType();

                    // property types 9, 10 and 11 are treated as one group
                    if ((propertyType == 9)
                            || (propertyType == 10)
                            || (propertyType == 11))
                    {
                        if ((propType == 9)
                                || (propType == 10)
                                || (propType == 11))
                        {
                            if (!showDisplayablePropertiesOnly
                                    || (showDisplayablePropertiesOnly && propDescArray[i].isDisplayable()))
                            {
                                tempList.add(propDescArray[i]);
                            }
                        }
                    }
                    else if ((propType == propertyType)
                            && (!showDisplayablePropertiesOnly || (showDisplayablePropertiesOnly && propDescArray[i]
                                    .isDisplayable())))
                    {
                        tempList.add(propDescArray[i]);
                    }
                }
            }

            int size = tempList.size();
            // With nothing to show the node stays childless, so the next expansion runs this
            // operation again.
            if (size == 0)
            {
                setCursor(Cursor.getDefaultCursor());
                session.setReadyStatus();
                return;
            }

            TCPropertyDescriptor[] propDescs = new TCPropertyDescriptor[size];
            String[] names = new String[size];
            for (int i = 0; i < size; ++i)
            {
                propDescs[i] = tempList.get(i);
                // A display name is used as the sort key only for displayable descriptors. The
                // renderer, however, uses getDisplayName for every descriptor whenever
                // useDisplayableName is true.
                if (useDisplayableName && propDescs[i].isDisplayable())
                {
                    names[i] = propDescs[i].getDisplayName();
                }
                else
                {
                    names[i] = propDescs[i].getName();
                }
            }

            List<Object> values = new ArrayList<Object>();
            // propDescs and names go in together, and values receives the entries that are
            // inserted below, in list order.
            ArraySorter.sortByIndex(propDescs, names, true, values);

            DefaultTreeModel model = (DefaultTreeModel) getModel();
            for (int i = 0; i < values.size(); ++i)
            {
                // insertNodeInto fires events, so the expanded node shows its new children without
                // a reload.
                model.insertNodeInto(new DefaultMutableTreeNode(values.get(i)), node, i);
            }

            setCursor(Cursor.getDefaultCursor());
            session.setReadyStatus();
        }
    }

    /**
     * For each class it adds one node holding the type named like the class, or the class itself
     * if there is none. The class's other types go beneath that node, and subclasses recurse under
     * it. Nodes are added with add, so executeOperation reloads the model at the end.
     */
    private class ExpandTypeOperation extends AbstractAIFOperation
    {
        private DefaultMutableTreeNode parent;
        private TCClass cls;

        public ExpandTypeOperation(DefaultMutableTreeNode parent, TCClass cls,  String operationName)
        {
            super(operationName);
            this.parent = parent;
            this.cls = cls;
        }

        /**
         * Filled on the first getPersistentTypeComponent call and reused for the rest of this
         * operation, so the type name list is fetched at most once per run.
         */
        private String persistentTypes[] = null;

        /**
         * Returns a component only if name appears in the service's type name list. An unknown
         * name or a TCException gives null.
         */
        private TCComponentType getPersistentTypeComponent(String name)
        {
            TCComponentType compType = null;

            try
            {

                TCTypeService service = session.getTypeService();

                if (persistentTypes == null)
                {
                    persistentTypes = service.getTypeNames();
                }

                boolean typeExists = false;

                for (int ii = 0; ii < persistentTypes.length; ++ii)
                {
                    if (name.equals(persistentTypes[ii]))
                    {
                        typeExists = true;
                        break;
                    }
                }

                if (typeExists)
                {
                    compType = service.getTypeComponent(name);
                }
            }
            catch (TCException e)
            {
            }

            return compType;
        }

        /**
         * Builds the subtree for cls under parent, then recurses into its subclasses.
         */
        private void addSubTypeNodes(TCClass cls, DefaultMutableTreeNode parent) throws TCException
        {
            TCComponentType types[] = null;
            int defaultIndex = -1;

            DefaultMutableTreeNode newNode = null;

            String className = cls.getClassName();

            TCTypeService service = session.getTypeService();
            try
            {
                // Any failure while listing types is ignored. types stays null, and the class
                // itself becomes the node's user object.
                types = service.getTypes(className);
            }
            catch (Exception ex)
            {
            }

            TCComponentType requiredTypeObject = null;
            if ((types != null) && (types.length >= 1))
            {
                for (int i = 0; i < types.length; ++i)
                {
                    // Marks the type whose name equals the class name, so it can be used for the
                    // class node and left out of the child list.
                    if (types[i].getTypeName().equals(className))
                    {
                        defaultIndex = i;
                        break;
                    }
                }

                // The name-equal type is looked up only when some types were listed; with none
                // listed, requiredTypeObject stays null.
                if (defaultIndex < 0)
                {
                    // the type named like the class is not in the list,
                    // so look it up through the type service
                    requiredTypeObject = getPersistentTypeComponent(className);
                }
                else
                {
                    // take the type object straight out of the list
                    // returned by the type service
                    requiredTypeObject = types[defaultIndex];
                }
            }

            // When no type matches, the TCClass itself becomes the user object, and the renderer
            // draws it with classIcon.
            Object userObject = requiredTypeObject != null ? requiredTypeObject : cls;

            if (userObject != null)
            {
                newNode = new DefaultMutableTreeNode(userObject)
                {
                    @Override
                    public boolean isLeaf()
                    {
                        return !getAllowsChildren();
                    }
                };

                parent.add(newNode);
            }
            else
            {
                newNode = parent;
            }

            // add the remaining types of the class below the new node
            if (types != null)
            {
                for (int i = 0; i < types.length; ++i)
                {
                    // Example: class X with types [X, Y] gives node X (the type) with child Y. If
                    // X came from getPersistentTypeComponent instead, defaultIndex is -1 and every
                    // listed type becomes a child.
                    if (i != defaultIndex)
                    {
                        DefaultMutableTreeNode subNode = new DefaultMutableTreeNode(types[i])
                        {
                            @Override
                            public boolean isLeaf()
                            {
                                return !getAllowsChildren();
                            }
                        };
                        newNode.add(subNode);
                    }
                }
            }

            // Subclasses nest under newNode, so the tree's depth follows the class hierarchy.
            TCClass subClasses[] = cls.getSubClasses();
            for (int i = 0; i < subClasses.length; i++)
            {
                addSubTypeNodes(subClasses[i], newNode);
            }
        }

        /**
         * Unlike the other operations, this one sets only the cursor and never changes the session
         * status. An exception leaves whatever nodes were already added.
         */
        @Override
        public void executeOperation()
        {
            setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            try
            {
                addSubTypeNodes(cls, parent);
                DefaultTreeModel model = (DefaultTreeModel) getModel();
                // The reload is required because addSubTypeNodes changes nodes without model
                // events; without it the JTree would not update to show the new nodes.
                model.reload();
            }
            catch (TCException e)
            {
                MessageBox messagebox = new MessageBox(e);
                messagebox.setVisible(true);
            }
            catch (Exception e)
            {
                MessageBox messagebox = new MessageBox(e.toString(), appReg.getString("exception.MESSAGE"), MessageBox.ERROR);
                messagebox.setModal(true);
                messagebox.setVisible(true);
            }

            setCursor(Cursor.getDefaultCursor());
        }
    }
}
