/*
 * Shows the project hierarchy in a workbench tree view and keeps it in step with project events,
 * and looks up and removes access-manager tree nodes for the "in project" rule. ProjectManager's
 * project listener callbacks (projectCreated, projectModified, projectCopied, projectDeleted) feed
 * projectChanged, which refreshes the tree on the UI thread and then selects and expands the
 * affected node through selectAndExpand. The nested toolbar contribution holds the search field
 * and its buttons. Its viewer filter keeps projects whose id or name matches the search text, or
 * that have a direct child project that matches, and records each matching parent/child pair so
 * the search can expand down to those children. Setup depends on call order: createViewer
 * registers the project listener, fillLocalToolBar creates ptcContrib, and postCreateContent sets
 * the root input and publishes the static instance; dispose removes both listeners.
 */
package com.teamcenter.rac.project.views;

import com.teamcenter.rac.aif.kernel.AIFComponentChildCountChangeEvent;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.aif.kernel.AIFComponentCreateEvent;
import com.teamcenter.rac.aif.kernel.AIFComponentDeleteEvent;
import com.teamcenter.rac.aif.kernel.AIFComponentEvent;
import com.teamcenter.rac.aif.kernel.AIFComponentPropertyChangeEvent;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.aifrcp.AppThemeHelper;
import com.teamcenter.rac.kernel.RuleInfo;
import com.teamcenter.rac.kernel.SessionChangedEvent;
import com.teamcenter.rac.kernel.SessionChangedListener;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentAMTree;
import com.teamcenter.rac.kernel.TCComponentAMTreeType;
import com.teamcenter.rac.kernel.TCComponentProject;
import com.teamcenter.rac.kernel.TCComponentPseudoFolder;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCPreferenceService;
import com.teamcenter.rac.kernel.TCProperty;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.project.IProjectAdminApplicationPanel;
import com.teamcenter.rac.project.Messages;
import com.teamcenter.rac.project.common.ProjectConstants;
import com.teamcenter.rac.project.common.ProjectManager;
import com.teamcenter.rac.project.nodes.ProjectRootNode;
import com.teamcenter.rac.project.providers.ProjectContentProvider;
import com.teamcenter.rac.project.providers.ProjectLabelProvider;
import com.teamcenter.rac.providers.node.MultipleObjectsRootNode;
import com.teamcenter.rac.ui.views.AbstractStructuredViewPart;
import com.teamcenter.rac.util.AdapterUtil;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Pair;
import com.teamcenter.rac.util.SWTUIUtilities;
import com.teamcenter.rac.util.log.Debug;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.log4j.Logger;
import org.eclipse.jface.action.ControlContribution;
import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.jface.viewers.ColumnViewer;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.ITreeViewerListener;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.StructuredViewer;
import org.eclipse.jface.viewers.TreeExpansionEvent;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.KeyListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.swt.widgets.Widget;
import org.eclipse.ui.IPerspectiveDescriptor;
import org.eclipse.ui.IPerspectiveListener4;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchPartReference;

/**
 * Class ProjectTreeView: This class handles operations to display and find
 * Projects in the Project Tree structure.
 *
 */

public class ProjectTreeView extends AbstractStructuredViewPart implements SessionChangedListener, IProjectAdminApplicationPanel,
        IPerspectiveListener4


{
    /**
     * Set by doSearch from the session preference before the filter is attached, and read by
     * ProjectTreeViewerFilter.select to choose between exact and upper-cased substring matching.
     */
    private boolean caseSesnsitveSearch = false;
    /**
     * Cached access-manager tree node returned by getProjectAMTree; removeInProjectAMRuleTreeNodes
     * sets it to null when it removes that node, and setProjectAMTree replaces it from outside.
     */
    private TCComponentAMTree projectAMTree;
    /**
     * Rule name passed to findNodes and compared with a node's rule name; it stays null until
     * setInProjectRuleName is called.
     */
    private String inProjectRuleName;
    /**
     * Captured in the constructor; findInProjectAMRuleTreeNodes and doSearch read it later.
     */
    private TCSession session;
    /**
     * Project whose project_id drives getProjectAMTree; clearOperation resets it to null, and
     * clearProjectsTreeSelection only selects the first tree item while it is null.
     */
    private Object currentSelection;
    /**
     * Null until fillLocalToolBar runs, so each caller that may run earlier checks it first;
     * setCurrentSelection relies on the toolbar having been filled.
     */
    private ProjectTreeControlContribution ptcContrib;
    /**
     * Input node built in postCreateContent; clearOperation and projectCreated set it back as the
     * viewer input instead of building a new one.
     */
    private MultipleObjectsRootNode rootNode;
    /**
     * Assigned at the end of postCreateContent, so getProjectTreeViewInstance returns null until
     * the first view has finished creating its content.
     */
    private static ProjectTreeView pTree;

    ProjectTreeControlContribution getPtcContrib()
    {
        return ptcContrib;
    }

    /**
     * Refreshes the application header each time the view becomes visible, after the superclass
     * has handled the event.
     */
    public void partVisible(IWorkbenchPartReference ref)
    {
        super.partVisible(ref);
        ProjectManager.getApp().setApplicationHeader();
    }

    /**
     * Configures a single-selection tree without drag and drop, without an initial input job and
     * without a scrolled form; the session is fetched here for the access-manager lookups and the
     * search preference.
     */
    public ProjectTreeView()
    {

        setMultiSelectionSupported(false);
        setDnDSupportEnabled(false);
        setUseInitialInputJobEnabled(false);
        setUseScrolledForm(false);
        session = getTCSession();
    }

    public static ProjectTreeView getProjectTreeViewInstance()
    {
        return pTree;
    }

    protected void setPartName(String partName)
    {
        super.setPartName(partName);
    }

    /**
     * Finds Element in Tree Viewer by innerObject
     */
    protected Object findObjectInViewer(StructuredViewer viewer, Object objectToFind, Class objectToFindClass)
    {

        // The lookup uses testFindItem to map an element to its tree widget and returns that
        // widget's data, which is the element as the viewer holds it. It returns null when either
        // argument is null, when the control is missing or disposed, or when no item exists;
        // objectToFindClass is only checked for null.
        Object object = null;

        if (objectToFind == null) // nothing to find?
        { return null; }

        if (objectToFindClass == null) // do we know how to find class?
        { return null; }

        if ((viewer != null) && (viewer.getControl() != null) && !viewer.getControl().isDisposed()) {
            Widget w = viewer.testFindItem(objectToFind);

            // do we actually find an item in the tree?
            if ((w != null) && !(w.isDisposed())) {
                object = w.getData();
            }
        }

        return object;
    }

    @Override
    protected StructuredViewer createViewer(Composite parent)
    {
        // Use a single column layout without margins.
        GridLayout layout = new GridLayout(1, true);
        layout.marginHeight = 0;
        layout.marginWidth = 0;
        parent.setLayout(layout);

        StructuredViewer viewer;

        // The tree fills the parent in both directions and takes its colours from the application
        // theme.
        final TreeViewer treeViewer = new TreeViewer(parent, this.getViewerStyleBits());
        GridData data = new GridData(SWT.FILL, SWT.FILL, true, true);
        Tree tree = treeViewer.getTree();
        tree.setLayoutData(data);
        SWTUIUtilities.setControlColors(tree, AppThemeHelper.getTreeForeground(), AppThemeHelper.getTreeBackground());

        viewer = treeViewer;

        // On each non-empty structured selection, the selection object itself goes to
        // selectAndExpand. When that object is not found as a tree element, selectAndExpand's
        // fallback refreshes it and records the first element as currentSelection if it is a
        // project.
        treeViewer.addSelectionChangedListener(new ISelectionChangedListener() {

            public void selectionChanged(SelectionChangedEvent event)
            {

                if (event.getSelection().isEmpty()) { return; }

                if (event.getSelection() instanceof IStructuredSelection) {
                    IStructuredSelection selection = (IStructuredSelection) event.getSelection();
                    selectAndExpand(selection, 1);
                }

            }
        });

        treeViewer.addTreeListener(new ITreeViewerListener() {

            public void treeCollapsed(TreeExpansionEvent event)
            {
                // On collapse, the viewer's own copy of the node is selected and revealed, and the
                // content provider is told the input changed from null to that node.
                if (event.getElement() != null) {
                    Object selectedNode = event.getElement();

                    selectedNode = findObjectInViewer(getViewer(), selectedNode, selectedNode.getClass());

                    if (selectedNode != null) {
                        IStructuredSelection selection = new StructuredSelection(selectedNode);
                        getViewer().setSelection(selection, true);

                        getViewer().getContentProvider().inputChanged(getViewer(), null, selectedNode);

                    }
                }

            }

            public void treeExpanded(TreeExpansionEvent event)
            {
                // Expanding a project refreshes its component through the toolbar contribution so
                // its children are reloaded. Any other node is selected and expanded one level
                // through syncExec, which runs the runnable at once when called on the display
                // thread.
                if (event.getElement() != null) {
                    final Object selectedNode = event.getElement();
                    if (selectedNode instanceof TCComponentProject) {
                        if (ptcContrib != null)
                            ptcContrib.doRefresh(selectedNode);

                    } else {

                        Display.getDefault().syncExec(new Runnable() {

                            public void run()
                            {
                                selectAndExpand(selectedNode, 1);
                            }
                        });
                    }
                }

            }

        });

        // Add a projects Listener
        ProjectManager.getInstance().addProjectChangeListener(this);

        return viewer;
    }

    @Override
    protected void fillLocalToolBar(IToolBarManager manager)
    {
        // create the search contribution
        ptcContrib = new ProjectTreeControlContribution(this.getClass().getName(), this.getTreeViewer(), manager);
        // The contribution is added before the superclass fills the toolbar, so the search
        // controls come ahead of the inherited items.
        manager.add(ptcContrib);
        super.fillLocalToolBar(manager);
    }

    @Override
    protected void postCreateContent()
    {
        super.postCreateContent();
        // Removing the listener before adding it keeps a single registration, because the refresh
        // button calls postCreateContent again.
        getTCSession().removeSessionChangeListener(this);
        getTCSession().addSessionChangeListener(this);
        // Each call builds a new root node and replaces the viewer input, which discards the
        // previous expansion and selection state.
        rootNode = new MultipleObjectsRootNode(new Object[] { new ProjectRootNode() });
        getViewer().setInput(rootNode);

        // auto expand the top level render root
        selectAndExpand(rootNode.getElements()[0], 1);
        pTree = this;
        // The view title is formatted with the session's display name for the project type.
        this.setPartName(Messages.getFormattedString("projectTree.TITLE",
                new Object[] { TCComponentProject.getDisplayName(getTCSession()) }));
    }

    @Override
    protected void setProviders(StructuredViewer viewer)
    {
        viewer.setContentProvider(new ProjectContentProvider());
        viewer.setLabelProvider(new ProjectLabelProvider());
    }

    @Override
    public void dispose()
    {

        // Remove the project Listener
        ProjectManager.getInstance().removeProjectChangeListener(this);
        // The session listener is removed only when a session is still available; the project
        // listener is removed first in any case.
        if (getTCSession() != null)
            getTCSession().removeSessionChangeListener(this);
        super.dispose();

    }

    /**
     * Selects a Project the ProjectTreeViewer
     */

    public void select(Object selectedObject)
    {

        // Resolves the viewer's copy of the object, then selects and reveals it; nothing happens
        // when it is not in the tree.
        Object objectToSelect = this.findObjectInViewer(this.getViewer(), selectedObject);

        if (objectToSelect != null) {
            IStructuredSelection structSelection = new StructuredSelection(objectToSelect);
            ((TreeViewer) getViewer()).setSelection(structSelection, true);
        }

    }

    /**
     * Selects and expands Project in the ProjectTreeViewer
     */

    public void selectAndExpand(final Object selectedObject, int nLevel)
    {

        // When the object is found as a tree element, this selects it and expands it nLevel
        // levels. When it is not found, it refreshes the object's component through the toolbar
        // contribution and, for a structured selection whose first element is a project, stores
        // that project as currentSelection.
        Object objectToSelect = findObjectInViewer(this.getViewer(), selectedObject);

        if (objectToSelect != null) {

            IStructuredSelection structSelection = new StructuredSelection(objectToSelect);

            TreeViewer fileTreeViewer = (TreeViewer) this.getViewer();

            // setSelection notifies the selection listener registered in createViewer, which calls
            // back into this method, so an equal selection is left alone to avoid that extra
            // round.
            if (!fileTreeViewer.getSelection().equals(structSelection)) {
                fileTreeViewer.setSelection(structSelection, true);
            }
            // setExpandedState opens the node itself whatever nLevel is, so callers that pass 0
            // still see the node expanded. Nothing is expanded while the viewer is busy.
            if (!fileTreeViewer.isBusy()) {
                fileTreeViewer.expandToLevel(objectToSelect, nLevel);
                fileTreeViewer.setExpandedState(objectToSelect, true);
            }

        } else {

            /*
             * Can not find the object in Top Only, Search Child
             */
            if (ptcContrib != null) {
                // Refreshing here lets a later lookup find children that the server has added
                // since the tree was last loaded.
                ptcContrib.doRefresh(selectedObject);
                if (selectedObject != null && selectedObject instanceof IStructuredSelection) {
                    IStructuredSelection selection = (IStructuredSelection) selectedObject;
                    if (selection.getFirstElement() instanceof TCComponentProject) {
                        currentSelection = selection.getFirstElement();
                    }
                }
            }

        }

    }

    public void selectAndExpandChildProject(TCComponentProject selectedObject, TCComponentProject childObject)
    {
        // Expands the parent, then looks among its content-provider children for a pseudo-folder
        // whose object_string is "Projects". That folder is expanded and refreshed, and the first
        // context in it that adapts to a project equal to childObject is selected. A TCException
        // is printed and the loop moves on to the next child.
        ITreeContentProvider contentProvider = null;

        selectAndExpand(selectedObject, 1);

        contentProvider = (ITreeContentProvider) ((TreeViewer) this.getViewer()).getContentProvider();
        Object[] parents = contentProvider.getChildren(selectedObject);

        for (Object obj : parents) {
            if (obj instanceof AIFComponentContext) {
                TCComponentPseudoFolder folder = AdapterUtil.getAdapter(obj, TCComponentPseudoFolder.class);

                try {
                    if ("Projects".equals(folder.getStringProperty("object_string"))) {
                        selectAndExpand(obj, 1);
                        folder.refresh();

                        // The folder is refreshed before its children are read so that a child
                        // project created just before this call is included.
                        AIFComponentContext[] projects = folder.getChildren();
                        for (AIFComponentContext context : projects) {
                            TCComponentProject project = AdapterUtil
                                    .getAdapter(context, TCComponentProject.class);
                            if (project.equals(childObject)) {
                                select(context);
                                break;
                            }
                        }
                    }

                } catch (TCException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @SuppressWarnings("rawtypes")
    protected void processEventsInTreeViewer(TreeViewer viewer, AIFComponentEvent[] events)
    {
        // Each event is handled by type. A delete rebuilds the whole input, a create refreshes the
        // tree and walks down to the new project, a property change collects the viewer nodes for
        // the component, and a child-count change adds to the set of nodes to reload. The whole
        // tree is then refreshed, followed by each collected node.
        final HashSet<Object> potentialDisposedNodes = new HashSet<Object>();

        Set<Object> treeElementsToRefresh = new HashSet<Object>();
        // This set grows across events, so each child-count event recomputes the refresh targets
        // for every component marked so far.
        Set<InterfaceAIFComponent> markedObjectsForChildCountChange = new HashSet<InterfaceAIFComponent>();

        // handle each event according to its type
        for (AIFComponentEvent event : events) {

            if (event instanceof AIFComponentDeleteEvent) {

                List<?> rubbish = ProjectManager.getInstance().getProjects();

                // A new root node replaces the input so that the deleted project drops out of the
                // rebuilt tree; level 0 still expands the top node through setExpandedState.
                MultipleObjectsRootNode node = new MultipleObjectsRootNode(new Object[] { new ProjectRootNode() });
                getViewer().setInput(node);

                // auto expand the top level render root
                selectAndExpand(node.getElements()[0], 0/* expandLevel */);

            } else if (event instanceof AIFComponentCreateEvent) {

                getViewer().refresh();

                // Select and Expand the added Project
                TCComponentProject project = (TCComponentProject) event.getSource();
                // The event source is cast to a project; a top-level project, whose parent is
                // null, gets only the tree refresh.
                if (project.getParent() != null) {
                    selectAndExpandChildProject(project.getParent(), project);
                }

            } else if (event instanceof AIFComponentPropertyChangeEvent) {
                InterfaceAIFComponent component = event.getComponent();
                ArrayList<Object> collectedNodes = new ArrayList<Object>();
                if (component != null) {
                    findObjectsInViewer(viewer, component, collectedNodes, potentialDisposedNodes);
                }
            } else if (event instanceof AIFComponentChildCountChangeEvent) {
                InterfaceAIFComponent markedObject = event.getComponent();
                markedObjectsForChildCountChange.add(markedObject);

                findObjectsToRefresh(viewer, markedObjectsForChildCountChange, treeElementsToRefresh,
                        new HashSet<Object>());

            }

        }

        // refresh the whole tree
        viewer.refresh();

        // for every element to refresh, load its children and then refresh
        // the tree for that specific node
        if (treeElementsToRefresh.isEmpty()) { return; }

        ITreeContentProvider provider = (ITreeContentProvider) viewer.getContentProvider();

        for (Object oi : treeElementsToRefresh) {
            // The content provider is asked for the node's children before that node is refreshed,
            // so the refresh shows them.
            Object[] children = provider.getChildren(oi);

            viewer.refresh(oi);

        }

        // The redraw makes the control repaint after the per-node refreshes.
        viewer.getControl().redraw();

    }

    public void sessionChanged(SessionChangedEvent evt)
    {
        // not needed
    }

    public void projectChanged(final Object[] selected)
    {
        // The work is queued on the display thread, so callers may come from any thread and the
        // tree updates later. A project is selected with level 0, so only the node itself is
        // opened; any other object is expanded one level. A null array or null first entry
        // rebuilds the input with a local root node that shadows the field, leaving the field at
        // the node set in postCreateContent.
        Display.getDefault().asyncExec(new Runnable() {

            @Override
            public void run()
            {

                ((TreeViewer) getViewer()).refresh();
                // Restore focus to TreeView
                getSite().getPage().activate(ProjectTreeView.this);

                /**
                 * Update the viewers selection
                 */
                if (selected != null && selected[0] != null) {
                    if (selected[0] instanceof TCComponentProject) {
                        selectAndExpand(selected[0], 0);
                    } else {
                        selectAndExpand(selected[0], 1);

                    }
                } else {
                    MultipleObjectsRootNode rootNode = new MultipleObjectsRootNode(new Object[] { new ProjectRootNode() });
                    ((TreeViewer) getViewer()).setInput(rootNode);

                    Object[] projects = rootNode.getElements();
                    // Expand Projects Node
                    selectAndExpand(projects[0], 1);

                }
            }
        });
    }

    public TCComponentAMTree getProjectAMTree()
    {
        // projectId comes from currentSelection when it is a project and is otherwise left empty.
        // The cached node is kept unless its rule is the in-project rule with an argument that
        // differs from projectId, ignoring case. For example, a cached argument "P1" with a
        // selected id "p1" keeps the cache, while "P2" triggers a new search for "P2", then a
        // second search with an empty argument. If both searches find nothing, the previous node,
        // which may be null, is returned.
        TCComponentAMTree[] projectAMTrees = null;
        boolean create = false;
        String projectId = "";
        if (currentSelection != null && currentSelection instanceof TCComponentProject) {

            try {
                projectId = ((TCComponentProject) currentSelection).getProperty("project_id");
            } catch (TCException e) {
                e.printStackTrace();
            }
        }

        if (projectAMTree != null) {
            RuleInfo ruleInfo = null;
            try {
                ruleInfo = projectAMTree.getRuleInfo();
            } catch (TCException e) {
                e.printStackTrace();
            }
            // A failed getRuleInfo leaves ruleInfo null, and the cached node is then kept.
            if (ruleInfo != null) {
                if (ruleInfo.getRuleName().equals(inProjectRuleName)
                        && !ruleInfo.getRuleArg().equalsIgnoreCase(projectId)) {
                    create = true;
                }
            }
        } else {
            create = true;
        }

        if (projectAMTree == null || create) {
            projectAMTrees = findInProjectAMRuleTreeNodes(projectId);
            if (projectAMTrees != null && projectAMTrees.length > 0) {
                projectAMTree = projectAMTrees[0];

            } else {
                projectAMTrees = findInProjectAMRuleTreeNodes("");
                if (projectAMTrees != null && projectAMTrees.length > 0) {
                    projectAMTree = projectAMTrees[0];

                }
            }
        }

        return projectAMTree;

    }

    public void setProjectAMTree(TCComponentAMTree projAMTree)
    {
        // The next getProjectAMTree call can replace this node if its rule argument does not match
        // the selected project.
        projectAMTree = projAMTree;
    }

    @Override
    public void projectCreated(TCComponentProject project)
    {

        // When the input root has exactly one element and ProjectManager reports at least one
        // project, a runnable is queued that resets the input, expands the top node and walks down
        // to the new project under its parent. projectChanged then queues its own runnable. SWT
        // runs asyncExec runnables in the order they are posted, so the reset runs before
        // projectChanged selects the project.
        Object[] selected = new Object[1];
        selected[0] = project;
        if (rootNode != null && rootNode.getElements() != null && rootNode.getElements().length == 1) {
            final List<?> rubbish = ProjectManager.getInstance().getProjects();
            if (rubbish != null && !rubbish.isEmpty()) {
                Display.getDefault().asyncExec(new Runnable() {

                    @Override
                    public void run()
                    {
                        getViewer().setInput(rootNode);
                        Object[] objs = rootNode.getElements();

                        // auto expand the top level node
                        selectAndExpand(objs[0], 1);
                        if (project.getParent() != null) {
                            getTreeViewer().refresh();
                            selectAndExpandChildProject(project.getParent(), project);
                        }
                    }
                });

            }
        }

        projectChanged(selected);

    }

    public TreeViewer getTreeViewer()
    {
        return ((TreeViewer) getViewer());
    }

    /**
     * The tree is refreshed first, then every access-manager node carrying the in-project rule for
     * the deleted project's id is removed.
     */
    @Override
    public void projectDeleted(TCComponentProject project, String projectID)
    {

        /**
         * A Project has been Deleted, on the tree
         */

        // Refresh the tree
        getTreeViewer().refresh();

        // Remove Rules
        removeInProjectAMRuleTreeNodes(projectID);

    }

    /**
     * Removes the in project security rule nodes from access manager tree when
     * to be deleted projects are removed.
     * 
     * @param pgCode
     *            id of the deleted project
     */
    private void removeInProjectAMRuleTreeNodes(String pgCode)
    {
        // Each node that findNodes returns for the id is removed, and the cache is cleared when it
        // is one of them (compared by identity). A cached node that remains is removed as well if
        // its rule is the in-project rule with an argument equal to the id; this check is
        // case-sensitive, whereas getProjectAMTree ignores case. Any exception is shown in a
        // message box, and a null search result skips the loop.
        try {

            TCComponentAMTree[] projectAMTreeNodes = findInProjectAMRuleTreeNodes(pgCode);

            // Diagnostics are printed only when the "project" debug flag is on.
            if (Debug.isOn("project")) {
                Debug.println("removeInProjectAMRuleTreeNodes: id= " + pgCode + " found nodes= "
                        + (projectAMTreeNodes != null ? Integer.toString(projectAMTreeNodes.length) : "null"));
            }

            for (int i = 0; (projectAMTreeNodes != null) && i < projectAMTreeNodes.length; i++) {
                if (projectAMTree == projectAMTreeNodes[i]) {
                    projectAMTree = null; // clear the reference.
                }
                projectAMTreeNodes[i].remove();
            }

            if (Debug.isOn("project")) {
                Debug.println(
                        "removeInProjectAMRuleTreeNodes: projectAMTree= " + (projectAMTree != null ? projectAMTree : "null"));
            }

            if (projectAMTree != null) {
                RuleInfo currentRuleInfo = projectAMTree.getRuleInfo();

                if (currentRuleInfo.getRuleName().equals(inProjectRuleName)
                        && currentRuleInfo.getRuleArg().equals(pgCode)) {
                    projectAMTree.remove();
                    projectAMTree = null; // clears the reference.
                }
            }

        } catch (Exception ex) {
            MessageBox.post(ex, true);
        }
    }

    /**
     * Returns "in project" security rule nodes in data management for given
     * project id.
     * 
     * @param pgCode
     *            id of the project
     *
     */
    private TCComponentAMTree[] findInProjectAMRuleTreeNodes(String pgCode)
    {
        // Looks up the AM_tree type from the session and asks it for nodes with the stored rule
        // name and the given argument. Errors are shown in a message box and null is returned,
        // which each caller checks before use.
        TCComponentAMTree[] nodes = null;

        try {
            TCComponentAMTreeType amTreeNodeType = (TCComponentAMTreeType) session.getTypeComponent("AM_tree");

            nodes = amTreeNodeType.findNodes(null, this.inProjectRuleName, pgCode);
        } catch (Exception ex) {
            MessageBox.post(ex, true);
        }

        return nodes;
    }

    public void projectModified(TCComponentProject project, String prop, String val)
    {
        // A modified project goes through the same refresh-and-select path as any other change.
        projectChanged(new Object[] { project });

    }

    public void projectCopied(TCComponentProject oldProject, TCComponentProject newProject)
    {
        // Only the new copy is selected; the old project is not looked at.
        projectChanged(new Object[] { newProject });

    }

    public void clearOperation()
    {
        // Resetting currentSelection first allows the queued work in clearProjectsTreeSelection to
        // select the first item. The tree input goes back to the existing root node, which is
        // expanded one level.
        currentSelection = null;
        if (rootNode != null) {
            getViewer().setInput(rootNode);

            // auto expand the top level node
            selectAndExpand(rootNode.getElements()[0], 1);
        }
        this.clearProjectsTreeSelection();

    }

    public void setIsPTA(boolean flag)
    {

    }

    public void clearProjectsTreeSelection()
    {
        // Runs later on the display thread. If the tree currently has a selection and
        // currentSelection is still null at that moment, the first top-level item is selected. The
        // tree is then refreshed unless the viewer is busy.
        Display.getDefault().asyncExec(new Runnable() {

            @Override
            public void run()
            {
                Tree tree = getTreeViewer().getTree();
                if (tree != null && !getTreeViewer().getControl().isDisposed()) {

                    if (tree.getSelection() != null && tree.getSelection().length > 0
                            && tree.getSelection()[0] != null) {
                        TreeItem selectedItem = tree.getItem(0);
                        if (selectedItem != null && currentSelection == null) {
                            tree.select(selectedItem);
                        }

                    }

                    List<?> ranBbish = ProjectManager.getInstance().getProjects();
                    if (!getTreeViewer().isBusy()) {
                        getTreeViewer().refresh();
                    }
                }

            }

        });

    }

    public void setInProjectRuleName(String ruleName)
    {
        // Must be called before the access-manager lookups take effect, since findNodes otherwise
        // receives a null rule name.
        inProjectRuleName = ruleName;
    }

    public void setCurrentSelection(Object selection)
    {
        // Requires fillLocalToolBar to have run, because the contribution is used to refresh the
        // component behind the new selection.
        currentSelection = selection;
        ptcContrib.doRefresh(currentSelection);
    }

    /**
     * Opening, closing, deactivating, saving, changing with a part reference, or activating a
     * perspective each resets the page's perspective layout.
     */
    public void perspectiveOpened(IWorkbenchPage page, IPerspectiveDescriptor perspectiveDescriptor)
    {
        page.resetPerspective();
    }

    public void perspectiveClosed(IWorkbenchPage page, IPerspectiveDescriptor perspectiveDescriptor)
    {
        page.resetPerspective();
    }

    public void perspectiveDeactivated(IWorkbenchPage page, IPerspectiveDescriptor perspectiveDescriptor)
    {
        page.resetPerspective();
    }

    public void perspectiveSavedAs(IWorkbenchPage page, IPerspectiveDescriptor oldPerspectiveDescriptor,
            IPerspectiveDescriptor newPerspectiveDescriptor)
    {
        page.resetPerspective();
    }

    public void perspectiveChanged(IWorkbenchPage page, IPerspectiveDescriptor perspectiveDescriptor,
            IWorkbenchPartReference partRef, String changeId)
    {
        page.resetPerspective();
    }

    public void perspectiveActivated(IWorkbenchPage page, IPerspectiveDescriptor perspectiveDescriptor)
    {
        page.resetPerspective();
    }

    /**
     * The two callbacks that follow only refresh the application header and leave the layout
     * untouched.
     */
    public void perspectivePreDeactivate(IWorkbenchPage page, IPerspectiveDescriptor perspectiveDescriptor)
    {
        ProjectManager.getApp().setApplicationHeader();
    }

    public void perspectiveChanged(IWorkbenchPage page, IPerspectiveDescriptor perspectiveDescriptor, String changeId)
    {
        ProjectManager.getApp().setApplicationHeader();

    }

    /**
     * Toolbar contribution holding the search field and the find, clear and
     * refresh buttons of the project tree.
     */
    class ProjectTreeControlContribution extends ControlContribution {
        /**
         * A single filter instance is reused across searches, so its text and matches carry over
         * until setText replaces them.
         */
        private ProjectTreeViewerFilter m_filter = new ProjectTreeViewerFilter();

        /**
         * Viewer the filter is attached to; setViewer moves the filter when this changes.
         */
        private StructuredViewer m_viewer;

        private int m_timeStamp;

        /**
         * The find and clear items are check-style tool items, so each click toggles their checked
         * state; their listeners run on every click regardless.
         */
        private ToolItem findButton = null;
        private ToolItem refreshButton = null;

        private ToolItem clearButton = null;

        protected ProjectTreeControlContribution(String id, StructuredViewer viewer, IToolBarManager toolbarManager)
        {
            super(id);
            m_viewer = viewer;
        }

        protected Control createControl(Composite parent)
        {
            Composite textControl = new Composite(parent, SWT.NONE);
            // Three equal-width columns hold the search text and the button toolbar with no
            // margins.
            GridLayout gridLayout = new GridLayout(3, true);
            gridLayout.marginHeight = 0;
            gridLayout.marginWidth = 0;
            textControl.setLayout(gridLayout);

            // create the text control
            final Text searchText = getToolkit().createText(textControl, "", SWT.BORDER);

            GridData data = new GridData(SWT.LEFT, SWT.CENTER, true, false);
            // A 100-pixel width hint keeps the search field from stretching across the toolbar.
            data.widthHint = 100;
            searchText.setLayoutData(data);
            searchText.setToolTipText(ProjectConstants.projectReg.getString("projectSearch.TIP"));
            searchText.addKeyListener(new KeyListener() {

                public void keyPressed(KeyEvent key)
                {
                    // "Enter" key
                    if (key.keyCode == 13) {
                        doSearch(searchText);
                    }
                }

                public void keyReleased(KeyEvent key)
                {

                }

            });

            // create search and clear buttons
            ToolBar searchToolBar = new ToolBar(textControl, SWT.FLAT);
            searchToolBar.setLayoutData(new GridData(16777228));

            findButton = new ToolItem(searchToolBar, SWT.CHECK);
            findButton.setEnabled(true);
            findButton.setImage(ProjectConstants.FIND_BUTTON_ICON);
            findButton.setToolTipText(ProjectConstants.FIND_TEXT_TIP);
            findButton.addSelectionListener(new SelectionListener() {

                public void widgetSelected(SelectionEvent e)
                {
                    doSearch(searchText);
                }

                public void widgetDefaultSelected(SelectionEvent e)
                {

                }

            });

            clearButton = new ToolItem(searchToolBar, SWT.CHECK);
            clearButton.setEnabled(true);
            clearButton.setImage(ProjectConstants.CLEAR_BUTTON_IMAGE);
            clearButton.setToolTipText(ProjectConstants.CLEAR_BUTTON_TEXT);
            clearButton.addSelectionListener(new SelectionListener() {

                public void widgetSelected(SelectionEvent e)
                {
                    // Clear the filter text and detach the filter, then empty the search field.
                    m_filter.setText(null);
                    // Removing the filter makes the viewer show every node again.
                    m_viewer.removeFilter(m_filter);
                    searchText.setText("");
                    searchText.setToolTipText(ProjectConstants.FIND_TEXT_TIP);

                }

                public void widgetDefaultSelected(SelectionEvent e)
                {

                }

            });

            refreshButton = new ToolItem(searchToolBar, SWT.PUSH);
            refreshButton.setEnabled(true);
            refreshButton.setImage(ProjectConstants.REFRESH_BUTTON_IMAGE);
            refreshButton.setToolTipText(ProjectConstants.REFRESH_TEXT);
            refreshButton.addSelectionListener(new SelectionListener() {

                public void widgetSelected(SelectionEvent e)
                {
                    // Apply the current text to the filter and rebuild the view.
                    m_filter.setText(searchText.getText());
                    // Setting the filter text also resets the recorded matches, although the
                    // filter only affects the view if an earlier search attached it.
                    // ProjectManager is refreshed before postCreateContent rebuilds the input, so
                    // the rebuilt tree sees current data.
                    ProjectManager.getInstance().doRefresh();
                    postCreateContent();
                    getTreeViewer().refresh();

                }

                public void widgetDefaultSelected(SelectionEvent e)
                {

                }

            });

            return textControl;
        }

        private void doSearch(Text searchText)
        {

            // The text is trimmed first, so input made only of spaces is treated as empty and
            // shows the prompt instead of searching.
            String text = searchText.getText().trim();
            // check to make sure there is text in the search box
            if ((text == null) || text.equals("") || text.isEmpty()) {
                MessageBox.post(ProjectConstants.projectReg.getString("enterSearchText.Msg"),
                        ProjectConstants.projectReg.getString("search.TITLE"), 2);

                return;

            }

            TCPreferenceService prefs = session.getPreferenceService();
            // If the preference is missing or "0", matching is case-sensitive; any other value,
            // for example "1", makes it compare upper-cased strings.
            String option = prefs.getStringValue("TC_ignore_case_on_search");
            if (option == null || option.equalsIgnoreCase("0")) {
                caseSesnsitveSearch = true;

            } else {
                caseSesnsitveSearch = false;
            }

            // setText strips each "*" and clears the old matches. addFilter refreshes the viewer,
            // which calls select on each element and fills the match set that is then expanded.
            m_filter.setText(text);
            m_viewer.addFilter(m_filter);
            expandAndSelectChildren(m_filter.getMatches());

        }

        private void expandAndSelectChildren(Set<Pair<TCComponentProject, TCComponentProject>> set)
        {
            // The loop runs over a copy because the expansions trigger filter calls that add pairs
            // to the same set while it is being iterated.
            getViewer().refresh();
            for (Pair<TCComponentProject, TCComponentProject> pair : new ArrayList<>(set)) {
                selectAndExpandChildProject(pair.getLeft(), pair.getRight());
            }
        }

        public void setViewer(StructuredViewer viewer)
        {
            // The filter is detached from the old viewer before it is attached to the new one, so
            // only one viewer holds it.
            if (m_viewer != null && m_filter != null) {
                m_viewer.removeFilter(m_filter);
            }
            m_viewer = viewer;

            if (m_viewer != null && m_filter != null) {
                m_viewer.addFilter(m_filter);
            }

        }

        private void doRefresh(final Object item)
        {
            // Refreshes the component behind item: a TCComponent only if it is still valid, or the
            // component wrapped by an AIFComponentContext if there is one. While the viewer is
            // busy, the refresh is queued on the display thread for a non-null item, and that
            // queued path skips the validity check. Refresh errors are logged, and other item
            // types are ignored.
            List<?> rubbish = ProjectManager.getInstance().getProjects();
            {
                if (!getTreeViewer().isBusy()) {

                    if (item instanceof TCComponent) {
                        TCComponent comp = (TCComponent) item;
                        try {
                            if (comp.isValid()) {
                                ((TCComponent) item).refresh();
                            }
                        } catch (TCException e) {
                            Logger.getLogger(ProjectTreeView.class).error(e.getLocalizedMessage(), e);
                        }
                    } else if (item instanceof AIFComponentContext) {
                        TCComponent comp = (TCComponent) ((AIFComponentContext) item).getComponent();

                        if (comp != null) {
                            try {
                                comp.refresh();
                            } catch (TCException e) {
                                Logger.getLogger(ProjectTreeView.class).error(e.getLocalizedMessage(), e);
                            }
                        }
                    }
                } else {
                    if (item != null) {
                        Display.getDefault().asyncExec(new Runnable() {

                            public void run()
                            {
                                if (item instanceof TCComponent) {
                                    try {
                                        ((TCComponent) item).refresh();
                                    } catch (TCException e) {
                                        Logger.getLogger(ProjectTreeView.class).error(e.getLocalizedMessage(), e);
                                    }
                                } else if (item instanceof AIFComponentContext) {
                                    TCComponent comp = (TCComponent) ((AIFComponentContext) item).getComponent();

                                    if (comp != null) {
                                        try {
                                            comp.refresh();
                                        } catch (TCException e) {
                                            Logger.getLogger(ProjectTreeView.class).error(e.getLocalizedMessage(), e);
                                        }
                                    }
                                }

                            }
                        });
                    }
                }
            }
        }

        class ProjectTreeViewerFilter extends ViewerFilter {

            /**
             * Search text with each "*" removed, or null when no search is active.
             */
            private String m_findText;
            /**
             * Parent/child project pairs found by select, created on the first project element
             * tested after each setText.
             */
            private Set<Pair<TCComponentProject, TCComponentProject>> m_matchingPairs;

            private void setText(String text)
            {
                // Matches are reset whenever the text changes. "*ABC*" is stored as "ABC", while
                // "***" becomes an empty string, which select treats like no filter.
                m_matchingPairs = null;
                if ((text == null) || text.isEmpty()) // clears the current
                                                      // search string.
                {
                    m_findText = null;
                } else {
                    m_findText = text.replace("*", "");
                }
            }

            public Set<Pair<TCComponentProject, TCComponentProject>> getMatches()
            {
                return m_matchingPairs;
            }

            private String getText()
            {
                return m_findText;
            }

            public boolean select(Viewer viewer, Object parentElement, Object element)
            {

                // With no search text every element passes. Outside a column viewer, the element's
                // toString is searched.
                if ((m_findText == null) || m_findText.trim().isEmpty()) {
                    return true;
                }

                if (viewer instanceof ColumnViewer) {
                    if (!(element instanceof TCComponentProject)) {
                        // In the tree, only elements that are projects are tested; folders and
                        // contexts always pass.
                        return true; // only TCComponentProjects are
                                     // filtered
                    }

                    if (m_matchingPairs == null) {
                        m_matchingPairs = new HashSet<>();
                    }
                    TCComponentProject project = (TCComponentProject) element;
                    String[] tcProperties = {"project_id", "project_name",
                            "fnd0Children" };

                    TCProperty[] properties = null;
                    try {
                        // The three properties come back in the order requested, so indexes 0, 1
                        // and 2 hold the id, the name and the child references.
                        properties = project.getTCProperties(tcProperties);
                    } catch (TCException e) {
                        Logger.getLogger(ProjectTreeView.class).error(e.getLocalizedMessage(), e);
                    }

                    if (properties != null) {
                        String projectId = properties[0].getStringValue();
                        String projectName = properties[1].getStringValue();
                        TCComponent[] children = properties[2].getReferenceValueArray();

                        boolean parentExists = false;
                        // A project is kept if its own id or name contains the text, or if any
                        // direct child project does; each matching child adds a pair. For example,
                        // a case-insensitive search for "ab" keeps a parent named "Main" that has
                        // a child "LAB-2", and records that pair.
                        if (caseSesnsitveSearch) {
                            parentExists = projectId.contains(m_findText) || projectName.contains(m_findText);
                            for (TCComponent child : children) {
                                if (child instanceof TCComponentProject) {
                                    TCComponentProject childProj = (TCComponentProject) child;
                                    if (childProj.getProjectID().contains(m_findText)
                                            || childProj.getProjectName().contains(m_findText)) {
                                        m_matchingPairs.add(new Pair<>(project, childProj));
                                        parentExists = true;
                                    }
                                }
                            }
                        } else {
                            String mText = m_findText.toUpperCase();
                            parentExists = projectId.toUpperCase().contains(mText)
                                    || projectName.toUpperCase().contains(mText);
                            for (TCComponent child : children) {
                                if (child instanceof TCComponentProject) {
                                    TCComponentProject childProj = (TCComponentProject) child;
                                    if (childProj.getProjectID().toUpperCase().contains(mText)
                                            || childProj.getProjectName().toUpperCase().contains(mText)) {
                                        m_matchingPairs.add(new Pair<>(project, childProj));
                                        parentExists = true;
                                    }
                                }
                            }

                        }

                        return parentExists;
                    } else {
                        // If the properties cannot be read, the project is hidden.
                        return false;
                    }
                } else {
                    return element.toString().contains(m_findText);
                }
            }
        }

    }
}
