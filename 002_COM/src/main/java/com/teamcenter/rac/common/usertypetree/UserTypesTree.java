/*
 * Swing tree that lists user types grouped under category nodes. At startup the root gets one
 * category node per option name, plus an "others" node when all types are requested. When a
 * category is expanded, `getChildren` loads its type names, honouring a subclass preference, an
 * IDC filter and optional display names. It also leaves the `category` and `typeInfo` fields set
 * for the next `createNode` calls, so `getChildren` must run before the child nodes are built.
 * Session component events keep the tree in step: a new type is inserted in sorted order under an
 * already loaded category, a deleted one is removed, and a changed one has its label refreshed.
 * The subclass preference that `getChildren` caches is reused when deciding whether a create
 * event's type is shown.
 */
package com.teamcenter.rac.common.usertypetree;

import com.teamcenter.rac.aif.common.AIFTreeNode;
import com.teamcenter.rac.aif.kernel.AIFComponentCreateEvent;
import com.teamcenter.rac.aif.kernel.AIFComponentDeleteEvent;
import com.teamcenter.rac.aif.kernel.AIFComponentEvent;
import com.teamcenter.rac.aif.kernel.AIFComponentPropertyChangeEvent;
import com.teamcenter.rac.common.TCTree;
import com.teamcenter.rac.common.TCUtilities;
import com.teamcenter.rac.common.create.DisplayTypeInfo;
import com.teamcenter.rac.kernel.TCClass;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentAIType;
import com.teamcenter.rac.kernel.TCComponentDatasetType;
import com.teamcenter.rac.kernel.TCComponentType;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.kernel.TypeInfo;
import com.teamcenter.rac.util.Utilities;
import com.teamcenter.rac.util.VectorHelper;
import com.teamcenter.rac.util.log.Debug;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.DefaultTreeSelectionModel;
import javax.swing.tree.TreeSelectionModel;

import org.apache.log4j.Logger;

public class UserTypesTree extends TCTree
{

    private static final Logger logger = Logger.getLogger(UserTypesTree.class);

    /**
     * Type data from the most recent `getChildren` call; `createNode` hands it to new leaf nodes
     * so they can resolve their type component later. It is null after a failed load.
     */
    private TypeInfo typeInfo;
    /**
     * Category of the node most recently expanded; "IDCType" is stored here as "AppInterfaceType".
     */
    private String category;
    /**
     * Names of the top-level category nodes, taken from the constructor argument or from the
     * "type.OPTIONS" key.
     */
    private String[] options;
    /**
     * Class names whose event components are processed even when they are not `TCComponentType`
     * instances.
     */
    private String[] componentOptions;
    /**
     * When true, a trailing "others" category lists every type name.
     */
    private boolean addAllTypes = false;
    /**
     * Preference listing the categories whose types should include the types of subclasses.
     */
    private static final String INCLUDESUBCLASS_PREF = "TYPE_DISPLAY_RULES_list_types_of_subclasses";
    /**
     * Category to include-subclass flag, written by `getChildren` only when the preference returns
     * a non-empty array.
     */
    final private Map<String, Boolean> preferenceTable = new HashMap<String, Boolean>();

    private static final String DEBUG_TYPE = "TCTYPE";

    /**
     * When true, children are returned as `DisplayTypeInfo` objects instead of plain type names.
     */
    private boolean showDisplayNamesForTypes = false;

    public UserTypesTree(TCSession tcsession)
    {
        super(null, tcsession, false, false, false, false);

        initializeTree();
    }

    public UserTypesTree(TCSession tcsession, String[] aoptions)
    {
        super(null, tcsession, false, false, false, false);
        initializeTree(aoptions);
    }

    public UserTypesTree(TCSession tcsession, String[] aoptions, boolean showAllTypes)
    {
        super(null, tcsession, false, false, false, false);
        // Must be set before `initializeTree`, whose queued runnable reads it when adding the
        // "others" node.
        addAllTypes = showAllTypes;
        initializeTree(aoptions);
    }

    public UserTypesTree(TCSession tcsession, String[] aoptions, boolean showAllTypes, boolean showDisplayNameForTypes)
    {
        super(null, tcsession, false, false, false, false);
        addAllTypes = showAllTypes;
        // Read by `getChildren` on each expansion.
        showDisplayNamesForTypes = showDisplayNameForTypes;
        initializeTree(aoptions);
    }

    /**
     * Components go to the superclass. Plain names and `DisplayTypeInfo` objects become leaf nodes
     * tagged with the `category` and `typeInfo` fields from the latest `getChildren` call.
     */
    public AIFTreeNode createNode(Object obj, Object obj1)
    {
        if (obj instanceof TCComponent)
        {
            return super.createNode(obj, obj1);
        }
        else if (obj instanceof String)
        {
            return new UserTypesTreeNode((String) obj, category, typeInfo);
        }
        else if (obj instanceof DisplayTypeInfo)
        {
            return new UserTypesTreeNode((DisplayTypeInfo) obj, category, typeInfo);
        }
        else
        {
            return super.createNode(obj, obj1);
        }
    }

    private void initializeTree()
    {
        initializeTree(null);
    }

    private void initializeTree(String[] aoptions)
    {
        // The root label comes from the "typesTreeRootText" key.
        final AIFTreeNode aifTreeNode = new AIFTreeNode(r.getString("typesTreeRootText"));
        final DefaultTreeModel model = (DefaultTreeModel) getModel();
        model.setRoot(aifTreeNode);
        if (aoptions != null)
        {
            options = aoptions;
        }
        else
        {
            options = r.getStringArray("type.OPTIONS");
        }

        componentOptions = r.getStringArray("typeComponent.OPTIONS");
        if (options != null)
        {
            // Category nodes are added later on the event thread, each at the end, so their order
            // follows the options array, with "others" last.
            SwingUtilities.invokeLater(new Runnable()
            {
                public void run()
                {
                    for (String option : options)
                    {
                        final UserTypesTreeNode userTypesTreeNode = new UserTypesTreeNode(option);
                        model.insertNodeInto(userTypesTreeNode, aifTreeNode, aifTreeNode.getChildCount());
                    }

                    if (addAllTypes)
                    {
                        final UserTypesTreeNode userTypesTreeNode = new UserTypesTreeNode("others");
                        model.insertNodeInto(userTypesTreeNode, aifTreeNode, aifTreeNode.getChildCount());
                    }
                }
            });
        }

        final DefaultTreeSelectionModel defaulttreeselectionmodel = new DefaultTreeSelectionModel();
        defaulttreeselectionmodel.setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
        setSelectionModel(defaulttreeselectionmodel);
        setCellRenderer(new UserTypesTreeCellRenderer());
        setRootVisible(true);
        // Registers the tree for component events, which reach
        // `processComponentEventsInSwingThread`.
        getSession().addAIFComponentEventListener(this);
    }

    /**
     * For each event the component is first mapped to an existing category node, climbing
     * superclasses if needed, and then the create, delete or change is applied. A class that
     * cannot be found, a class without a superclass, or a `TCException` returns at once. Any later
     * events in the batch and the superclass handling are then not reached.
     */
    @Override
    protected void processComponentEventsInSwingThread(final AIFComponentEvent[] aaifcomponentevent)
    {
        if (aaifcomponentevent == null || aaifcomponentevent.length == 0)
        {
            return;
        }

        DefaultTreeModel model = (DefaultTreeModel) getModel();
        if (Debug.isOn(DEBUG_TYPE))
        {
            Debug.println(this + ".processComponentEvents(" + aaifcomponentevent.length + " events)");
        }
        for (int i = 0; i < aaifcomponentevent.length; i++)
        {
            // Assumes every event component is a `TCComponent`.
            TCComponent tccomponent = (TCComponent) aaifcomponentevent[i].getComponent();
            if (Debug.isOn(DEBUG_TYPE))
            {
                Debug.println(" processing " + aaifcomponentevent[i].getClass().getName() + "[" + i + "] " + aaifcomponentevent[i]);
            }
            if (tccomponent == null)
            {
                if (Debug.isOn(DEBUG_TYPE))
                {
                    Debug.println(" NULL component for event");
                }
            }
            else
            {
                if (Debug.isOn(DEBUG_TYPE))
                {
                    Debug.println(" event for comp [" + tccomponent + "] of class: " + tccomponent.getClass().getName());
                }

                UserTypesTreeNode parentNode = null;
                UserTypesTreeNode existingNode = null;
                String categoryName = null;
                boolean checkPreferences = false;
                try
                {
                    TCComponent typeCmp = tccomponent;
                    if (tccomponent instanceof TCComponentDatasetType)
                    {
                        // dataset types are handled through the generic DatasetType type component
                        typeCmp = getSession().getTypeComponent("DatasetType");
                    }

                    if (Debug.isOn(DEBUG_TYPE))
                    {
                        Debug.println("Got " + typeCmp.getClass().getName() + " [" + typeCmp + "] ");
                    }
                    // Anything that is neither a type component nor of one of the
                    // `componentOptions` classes is ignored.
                    if (!(typeCmp instanceof TCComponentType) && !typeCmp.isTypeOf(componentOptions))
                    {
                        if (Debug.isOn(DEBUG_TYPE))
                        {
                            Debug.println("typeCmp " + typeCmp.getClass().getName() + " [" + typeCmp + "] ");
                        }
                        continue;
                    }

                    categoryName = typeCmp.getTCClass().toString();
                    if (Debug.isOn(DEBUG_TYPE))
                    {
                        Debug.println("categoryName [" + categoryName + "] for " + aaifcomponentevent[i].getClass().getName() + "[" + i + "] "
                                + aaifcomponentevent[i]);
                    }

                    if (tccomponent instanceof TCComponentAIType)
                    {
                        TCComponentAIType idcType = (TCComponentAIType) tccomponent;
                        // Interface types flagged for IDC are filed under the separate "IDCType"
                        // category node.
                        if (idcType.getLogicalProperty("isUsedForIDC"))
                        {
                            categoryName = "IDCType";
                        }
                    }

                    // true when one of the super class of the component is requested
                    checkPreferences = false;
                    TCClass baseClass = null;
                    // Climbs the class hierarchy until a category node matches. For example, a
                    // type of class X with no X node but an "Item" node for its superclass ends
                    // with `categoryName` "Item" and `checkPreferences` true.
                    while ((existingNode = findCategoryNode(categoryName)) == null)
                    {
                        baseClass = getSession().getClassService().find(categoryName);
                        if (Debug.isOn(DEBUG_TYPE))
                        {
                            Debug.println("TCClassService.find(" + categoryName + ") return [" + baseClass + "]");
                        }
                        if (baseClass == null)
                        {
                            return;
                        }
                        TCClass superClass = baseClass.getSuperClass();
                        if (Debug.isOn(DEBUG_TYPE))
                        {
                            Debug.println(baseClass + ".getSuperClass() returns [" + superClass + "]");
                        }
                        if (superClass == null)
                        {
                            return;
                        }
                        categoryName = superClass.toString();
                        checkPreferences = true;
                        if (Debug.isOn(DEBUG_TYPE))
                        {
                            Debug.println("categoryName [" + categoryName + "] for " + aaifcomponentevent[i].getClass().getName() + "[" + i + "] "
                                    + aaifcomponentevent[i]);
                        }
                    }
                }
                catch (TCException tcexception)
                {
                    Debug.printStackTrace(tcexception);
                    return;
                }

                if (aaifcomponentevent[i] instanceof AIFComponentCreateEvent)
                {
                    if (Debug.isOn(DEBUG_TYPE))
                    {
                        Debug.println("categoryName [" + categoryName + "] for " + aaifcomponentevent[i].getClass().getName() + "[" + i + "] "
                                + aaifcomponentevent[i]);
                    }
                    if (categoryName != null)
                    {
                        // Only a category whose children are already loaded gets the node inserted
                        // directly. An unloaded one is left to fetch the new type itself; if it is
                        // selected it is expanded and selected again.
                        if (existingNode != null && existingNode.isLoaded())
                        {
                            parentNode = existingNode;
                        }
                        else
                        {
                            if (existingNode != null && isPathSelected(existingNode.getTreePath()))
                            {
                                expand(existingNode.getTreePath());
                                clearSelection();
                                setSelectionPath(existingNode.getTreePath());
                            }

                            continue;
                        }
                    }
                    else
                    {
                        continue;
                    }

                    // The new leaf's category is the parent node's user object text.
                    final UserTypesTreeNode userTypesTreeNode = new UserTypesTreeNode(tccomponent, parentNode.getUserObject().toString());
                    // Selection is cleared before the preference check, so it stays cleared when
                    // the insert is skipped.
                    clearSelection();
                    if (checkPreferences)
                    {
                        // For a type reached through a superclass, only a cached FALSE skips it; a
                        // category with no cached entry still gets the node.
                        Boolean preference = getCachedPreference(categoryName);
                        if (preference != null && !preference)
                        {
                            continue;
                        }
                    }
                    // Sorted position, so the new node lands in order among its loaded siblings.
                    int index = parentNode.getNodeSortedIndex(userTypesTreeNode, true);
                    model.insertNodeInto(userTypesTreeNode, parentNode, index);
                    setSelectionPath(userTypesTreeNode.getTreePath());
                }
                else if (aaifcomponentevent[i] instanceof AIFComponentDeleteEvent)
                {
                    parentNode = null;
                    if (categoryName != null)
                    {
                        // The node is matched by the same component instance under its category.
                        parentNode = findComponentNode(categoryName, tccomponent);
                    }
                    else
                    {
                        parentNode = (UserTypesTreeNode) findNode(tccomponent);
                    }

                    if (parentNode != null)
                    {
                        AIFTreeNode aiftreenode1 = parentNode.getSibling();
                        TypeInfo tf = parentNode.getTypeInfo();
                        if (tf != null)
                        {
                            // Refreshes the type cache for this type name before the tree paths
                            // are deleted.
                            tf.updateCacheTable(parentNode.getUserObject().toString());
                        }
                        Utilities.deletePaths(this, null, aiftreenode1 == null ? null : aiftreenode1.getTreePath(), true);
                    }
                }
                else if (aaifcomponentevent[i] instanceof AIFComponentPropertyChangeEvent)
                {
                    UserTypesTreeNode node = null;
                    if (categoryName != null)
                    {
                        node = findComponentNode(categoryName, tccomponent);
                    }
                    if (node != null)
                    {
                        final DefaultTreeModel modelx = (DefaultTreeModel) getModel();
                        // The label refresh is queued on the event thread through `UpdateNode`.
                        SwingUtilities.invokeLater(new UpdateNode(node, modelx));
                        setSelectionPath(node.getTreePath());
                    }
                }
            }
        }

        // All events are still passed on to the base tree handling.
        super.processComponentEventsInSwingThread(aaifcomponentevent);
    }

    /**
     * Linear scan of the root's direct children only, returning the first exact category match or
     * null. Assumes every root child is a `UserTypesTreeNode`.
     */
    private UserTypesTreeNode findCategoryNode(String category)
    {
        UserTypesTreeNode userTypesTreeNode = null;
        DefaultTreeModel model = (DefaultTreeModel) getModel();
        DefaultMutableTreeNode root = (DefaultMutableTreeNode) model.getRoot();
        for (int i = 0; i < root.getChildCount(); i++)
        {
            UserTypesTreeNode utNode = (UserTypesTreeNode) root.getChildAt(i);
            if (utNode.getCategory().equals(category))
            {
                userTypesTreeNode = utNode;
                break;
            }
        }
        return userTypesTreeNode;
    }

    /**
     * Compares by identity (`==`), not `equals`. `getComponent` on a name-only node may resolve
     * its component from `typeInfo` during this scan.
     */
    private UserTypesTreeNode findComponentNode(String category, TCComponent comp)
    {
        UserTypesTreeNode typesTreeNode = findCategoryNode(category);
        UserTypesTreeNode result = null;
        if (typesTreeNode == null)
        {
            return result;
        }
        for (int i = 0; i < typesTreeNode.getChildCount(); i++)
        {
            UserTypesTreeNode utNode = (UserTypesTreeNode) typesTreeNode.getChildAt(i);
            TCComponent mcomp = utNode.getComponent();
            if (mcomp != null)
            {
                if (mcomp == comp)
                {
                    result = utNode;
                    break;
                }
            }
        }
        return result;
    }

    /**
     * Returns null for nodes that are not `UserTypesTreeNode`. It also sets the `category` and
     * `typeInfo` fields that `createNode` uses for the children it returns.
     */
    protected Object[] getChildren(AIFTreeNode aiftreenode)
    {
        String[] displayableTypes = null;
        if (aiftreenode instanceof UserTypesTreeNode)
        {
            category = ((UserTypesTreeNode) aiftreenode).getCategory();
            boolean isIDCCategory = false;
            // "IDCType" is loaded as "AppInterfaceType" and then filtered down to the types
            // flagged for IDC.
            if (category.equalsIgnoreCase("IDCType"))
            {
                category = "AppInterfaceType";
                isIDCCategory = true;
            }
            else if (category.equalsIgnoreCase("others"))
            {
                // "others" skips the type component entirely and lists every type name, sorted.
                Object[] allTypes = getAllTypes();
                if (showDisplayNamesForTypes && allTypes != null)
                {
                    try
                    {
                        List<DisplayTypeInfo> otherTypeList = TCUtilities.getDisplayTypeInfoFromTypeNames(getSession(), (String[]) allTypes);
                        Collections.sort(otherTypeList);
                        return otherTypeList.toArray();
                    }
                    catch (TCException e)
                    {
                        logger.error(e.getLocalizedMessage(), e);
                        // If display info cannot be built, the sorted names are shown instead.
                        return allTypes;
                    }
                }
                else
                {
                    return allTypes;
                }
            }

            try
            {
                TCComponentType typeCmp = getSession().getTypeComponent(category);
                Boolean includeSubClass = Boolean.FALSE;
                // check if preferred to include subClass
                String[] subClasses = getSession().getPreferenceService().getStringArray(4, INCLUDESUBCLASS_PREF);
                if (subClasses != null && subClasses.length > 0)
                {
                    int index = VectorHelper.toVector(subClasses).indexOf(category);
                    if (index >= 0)
                    {
                        includeSubClass = Boolean.TRUE;
                    }
                    preferenceTable.put(category, includeSubClass);
                }
                typeInfo = typeCmp.getTcTypes(category, includeSubClass);
                if (typeInfo != null)
                {
                    displayableTypes = typeInfo.getTypeNames();
                }
                if (isIDCCategory)
                {
                    List<String> filtered = new ArrayList<String>();
                    if (displayableTypes != null)
                    {
                        for (String type : displayableTypes)
                        {
                            if (((TCComponentAIType) typeInfo.getTypeComponentFromName(type)).getLogicalProperty("isUsedForIDC"))
                            {
                                filtered.add(type);
                            }
                        }
                    }
                    // The IDC branch returns here, so its types are never converted to display
                    // info.
                    return filtered.toArray();
                }
            }
            catch (Exception e)
            {
                logger.error(e.getLocalizedMessage(), e);
                // On any failure `typeInfo` is cleared; whatever names were already read still go
                // through the display-name step below.
                typeInfo = null;
            }
            if (showDisplayNamesForTypes && displayableTypes != null)
            {
                try
                {
                    return TCUtilities.getDisplayTypeInfoFromTypeNames(getSession(), displayableTypes).toArray();
                }
                catch (Exception e)
                {
                    logger.error(e.getLocalizedMessage(), e);
                    // Falls back to the raw type names when display info cannot be built.
                    return displayableTypes;
                }
            }
        }
        return displayableTypes;
    }

    /**
     * Returns all type names sorted in place. A fetch failure or an empty list gives null.
     */
    protected Object[] getAllTypes()
    {
        String[] allTypes = null;

        try
        {
            allTypes = getSession().getTypeService().getTypeNames();
        }
        catch (TCException e)
        {
            logger.error(e.getLocalizedMessage(), e);
        }
        if (allTypes != null && allTypes.length != 0)
        {
            Arrays.sort(allTypes);
            return allTypes;
        }
        else
        {
            return null;
        }
    }

    private Boolean getCachedPreference(String category)
    {
        return preferenceTable.get(category);
    }

    /**
     * Refreshes a node's label from its component and tells the model, so the changed row is
     * redrawn.
     */
    private class UpdateNode implements Runnable
    {
        UserTypesTreeNode node;
        DefaultTreeModel model;

        public UpdateNode(UserTypesTreeNode node, DefaultTreeModel model)
        {
            this.node = node;
            this.model = model;
        }

        public void run()
        {
            node.updateNode();
            model.nodeChanged(node);
        }
    }
}
