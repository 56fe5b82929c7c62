/*
 * Shows a workflow task or task template as a null-layout Swing panel of flow nodes, with the flow
 * lines between them painted into an off-screen image beneath the node components. The
 * two-argument constructor or setRoot calls initialize, which checks the root type, sets the
 * session and the isDBA flag, and fills nodeStore through refreshNodeStore with a start node, a
 * complete node and one node per child context. Later calls such as addFlowNodes, removeFlowNode,
 * refreshFlowNode and processAddFlowNodeRequest keep nodeStore, the ConditionFlowLine cache in
 * cond and the panel's child components in step, handing component adds and removes to
 * SwingUtilities.invokeLater. Mouse listeners hilite and select lines, pick the popup menu and
 * queue a new task on a double-click in empty space. Selection is published to Eclipse through
 * ISelectionProvider and IC_SelectionHelper.
 */
package com.teamcenter.rac.workflow.common;

import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.aif.AbstractAIFUIPopupMenu;
import com.teamcenter.rac.aif.LegacyHandlerMediator;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.aifrcp.AIFUtility;
import com.teamcenter.rac.aifrcp.SwingRCPSelectionHelper;
import com.teamcenter.rac.common.Activator;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentActionHandler;
import com.teamcenter.rac.kernel.TCComponentProcess;
import com.teamcenter.rac.kernel.TCComponentRuleHandler;
import com.teamcenter.rac.kernel.TCComponentTask;
import com.teamcenter.rac.kernel.TCComponentTaskTemplate;
import com.teamcenter.rac.kernel.TCComponentTaskTemplateType;
import com.teamcenter.rac.kernel.TCComponentType;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCProperty;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Painter;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.log.Debug;
import com.teamcenter.rac.workflow.common.condition.ConditionFlowLine;
import com.teamcenter.services.rac.administration.AuthorizationService;
import com.teamcenter.services.rac.administration._2007_06.Authorization;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeListener;

import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.ISelectionProvider;

public abstract class AbstractFlowView extends JPanel implements ISelectionProvider {
    /**
     * Size given to the panel in initialize before any node is added; because getPreferredSize
     * returns the current size, this is also the starting preferred size.
     */
    public static final Dimension DEFAULT_FLOW_PANEL_SIZE = new Dimension(400, 200);

    public static final int GROW_MARGIN = 200;

    public static final int NODE_NOT_UPDATED = 0;

    public static final int NODE_UPDATED = 1;

    public static final int NODE_CUT = 2;

    public static final String DESIGN_MODE_STRING = "WORKFLOWVIEWER_DESIGN_MODE";

    private static final String ADD_NEW_TASK_REG_KEY = "addNewTaskMessage";

    private static final String INVALID_COMPONENT_TYPE_MSG_REG_KEY = "invalidComponentType.MESSAGE";

    /**
     * Root context being shown; null when no root is set, and drawFlowLines, getSelectedFlowNodes,
     * getSelectedLine and both mouse handlers check it and do nothing in that case.
     */
    private AIFComponentContext parentContextCmp;

    /**
     * Component of the root context, a task or task template; processAddFlowNodeRequest casts it
     * to TCComponentTaskTemplate, so new nodes can only be created under a template root.
     */
    private TCComponent parentComponent;

    /**
     * Start and complete nodes are keyed by their node names, all other nodes by the UID of their
     * task definition, so a task and its template map to the same key; Hashtable enumeration order
     * is unspecified, so every "first found" search below depends on it.
     */
    protected Hashtable<String, AbstractFlowNode> nodeStore;

    /**
     * Off-screen image holding the background gradient and flow lines; rebuilt by initBuffer
     * whenever the panel size differs from offScreenImageSize.
     */
    private Image offScreenImage;

    private Dimension offScreenImageSize;

    private Graphics offScreenGraphics;

    protected AbstractProcessApplicationPanel taskViewManager;

    /**
     * The single line currently hilited under the pointer; mouseMoved and mouseExited switch it
     * off before replacing or clearing it, so at most one line stays hilited.
     */
    protected FlowLine currentHiliteLine;

    /**
     * Fetched lazily from the session the first time a task is added, then reused.
     */
    private TCComponentTaskTemplateType taskDefTypeCmp;

    /**
     * Menu chosen by the last mousePressed and shown by PopupListener; when it is null,
     * PopupListener asks the subclass for one through setPopupMenu.
     */
    protected AbstractAIFUIPopupMenu popupMenu;

    /**
     * Cache of condition tasks and successor paths; created on first need and emptied with
     * clearTables each time refreshNodeStore rebuilds the nodes.
     */
    private ConditionFlowLine cond = null;

    private Registry registry;

    protected TCSession session;

    /**
     * True when the user is a system administrator or, failing that, when the authorization
     * service grants the Workflow_Designer application right; it gates the flow-line popup menu in
     * edit modes.
     */
    protected boolean isDBA;

    private IC_SelectionHelper m_selectionHelper = new IC_SelectionHelper();

    /**
     * May return null; every caller treats null the same as an empty array.
     */
    protected abstract AIFComponentContext[] getChildContextComponents() throws TCException;

    /**
     * A null result means the child gets no node; callers skip it.
     */
    protected abstract AbstractFlowNode createFlowNode(AIFComponentContext paramAIFComponentContext);

    protected abstract void setPopupMenu();

    public AbstractProcessApplicationPanel getTaskViewManager() {
        return this.taskViewManager;
    }

    /**
     * Returns a shallow clone, so callers can't add or remove entries in the view's map, but the
     * node objects are shared.
     */
    public Hashtable getNodeStore() {
        return (Hashtable) this.nodeStore.clone();
    }

    /**
     * Rebuilds nodeStore from scratch: bulk-loads template properties, adds the start and complete
     * nodes, adds one node per child, registers condition tasks in cond, then refreshes lines.
     */
    private void refreshNodeStore() throws TCException {
        // The root's task definition is the template itself for a template root, or the task's
        // template for a task root; it joins the prefetch list with the children's templates.
        TCComponent taskCmp = (TCComponent) this.parentContextCmp.getComponent();
        TCComponentTaskTemplate taskDefinition = null;
        if (taskCmp instanceof TCComponentTaskTemplate) {
            taskDefinition = (TCComponentTaskTemplate) taskCmp;
        } else if (taskCmp instanceof TCComponentTask) {
            taskDefinition = ((TCComponentTask) taskCmp).getTaskDefinition();
        }
        AIFComponentContext[] children = getChildContextComponents();
        int count = 0;
        if (children != null)
            count = children.length;
        // Loads the listed properties for all templates in bulk so the node constructors below
        // read them from cache; any exception here is ignored and the build goes on without the
        // prefetch.
        try {
            ArrayList<TCComponent> templateVector = new ArrayList();
            for (int i = 0; i < count; i++) {
                TCComponent taskComp = (TCComponent) children[i].getComponent();
                if (taskComp instanceof TCComponentTask) {
                    templateVector.add(((TCComponentTask) taskComp).getTaskDefinition());
                }
                if (taskComp instanceof TCComponentTaskTemplate) {
                    templateVector.add(taskComp);
                }
            }
            templateVector.add(taskDefinition);
            if (!templateVector.isEmpty()) {
                String[] propList = {"owning_site", "object_name", "complete_node_location", "icon_key", "location1", "has_subtask_template", "path_type", "parent_predecessor", "object_desc", "task_type", "root_task_template", "start_node_location", "complete_predecessors"};

                String[] propListTC = {"predecessors", "parent_predecessor", "parent_task_template1", "subtask_template", "complete_predecessors"};

                TCComponentType.cachePropertiesSet(templateVector.toArray(), propList, true);

                TCComponentType.cacheTCPropertiesSet(templateVector.toArray(), propListTC, true);
            }
        } catch (Exception e) {
        }
        // A new map replaces the old one rather than clearing it, so any clone returned earlier by
        // getNodeStore keeps the old nodes.
        this.nodeStore = new Hashtable<>();
        AbstractFlowNode newNode = new StartFlowNode(this.parentContextCmp, this);
        this.nodeStore.put(newNode.getNodeName(), newNode);
        // The same ConditionFlowLine is reused across rebuilds, with its tables emptied so no node
        // from the previous root stays cached.
        if (this.cond == null) {
            this.cond = new ConditionFlowLine();
        } else {
            this.cond.clearTables();
        }
        if (this.cond.isConditionTask(newNode))
            this.cond.cacheTask(newNode);
        newNode = new CompleteFlowNode(this.parentContextCmp, this);
        this.nodeStore.put(newNode.getNodeName(), newNode);
        if (this.cond.isConditionTask(newNode))
            this.cond.cacheTask(newNode);
        if (count != 0) {
            for (int i = 0; i < count; i++) {
                // Children whose component has an empty string form are left out of the view.
                if (!((Object) children[i].getComponent()).toString().equalsIgnoreCase("")) {
                    AbstractFlowNode node = createFlowNode(children[i]);
                    if (node != null) {
                        TCComponent taskDef = node.getTaskDefinitionComponent();
                        String taskDefName = taskDef.getUid();
                        // Keyed by task definition UID; a second child with the same definition
                        // replaces the first in the map.
                        this.nodeStore.put(taskDefName, node);
                        if (this.cond.isConditionTask(node))
                            this.cond.cacheTask(node);
                    }
                }
            }
            // Lines are refreshed only when there is at least one child; with none, the start and
            // complete nodes are stored without this refresh.
            refreshAllFlowLines();
        }
    }

    /**
     * Clears the shared custom-results cache of ConditionFlowLine first so each node's
     * refreshFlowLines rebuilds its lines from current data, then switches off every path-type
     * menu toggle.
     */
    public void refreshAllFlowLines() {
        Enumeration keyEnum = this.nodeStore.keys();
        if (keyEnum == null)
            return;
        Object key = null;
        ConditionFlowLine.clearCustomResultsCache();
        while (keyEnum.hasMoreElements()) {
            AbstractFlowNode node = this.nodeStore.get(keyEnum.nextElement());
            node.refreshFlowLines();
        }
        setMenuTogglePropertiesClose();
    }

    /**
     * The Eclipse selection is built from the selected nodes' contexts, or from the task tree view
     * when no node is selected.
     */
    public ISelection getSelection() {
        return SwingRCPSelectionHelper.createSelection(getSelectedContextObjects());
    }

    /**
     * Selection can't be set from outside; the view only reports it.
     */
    public void setSelection(ISelection selection) {
    }

    public void addSelectionChangedListener(ISelectionChangedListener listener) {
        this.m_selectionHelper.addSelectionChangedListener(listener);
    }

    public void removeSelectionChangedListener(ISelectionChangedListener listener) {
        this.m_selectionHelper.removeSelectionChangedListener(listener);
    }

    /**
     * Runs inside the operation queued by a double-click: it creates a new subtask template under
     * the root template from the template chosen in taskViewManager, wraps it in a node at the
     * click point and selects it. Does nothing in mode 1, when no template is chosen or when the
     * EPMTaskTemplate type can't be found.
     */
    private void processAddFlowNodeRequest(Point pos) {
        if (getMode() == 1)
            return;
        try {
            TCComponentTaskTemplate addObj = this.taskViewManager.getNewTaskTemplate();
            if (addObj == null)
                return;
            if (this.taskDefTypeCmp == null)
                this.taskDefTypeCmp = (TCComponentTaskTemplateType) this.session.getTypeComponent("EPMTaskTemplate");
            if (this.taskDefTypeCmp == null)
                return;
            String addObjName = addObj.getName();
            // The chosen template's name with spaces replaced by underscores is the registry key
            // for the new name; a template named "Do Task" is looked up as "Do_Task", and
            // generateNewSubtaskName then derives a name not yet used under the root.
            addObjName = addObjName.replace(' ', '_');
            Registry resources = Registry.getRegistry(this);
            String templateName = resources.getString(addObjName);
            templateName = ((TCComponentTaskTemplate) this.parentComponent).generateNewSubtaskName(templateName);
            // Drops the root's cached subtask list before creating the child so later reads of
            // subtask_template include it.
            this.parentComponent.clearCache("subtask_template");
            final TCComponentTaskTemplate theTaskDef = (TCComponentTaskTemplate) this.taskDefTypeCmp.create((TCComponentTaskTemplate) this.parentComponent, templateName, "", addObj);
            if (theTaskDef == null)
                return;
            AIFComponentContext newContext = new AIFComponentContext(this.parentComponent, theTaskDef, "subtask_template");
            TaskDefinitionFlowNode theFlowNode = new TaskDefinitionFlowNode(newContext, this);
            // Stored under the new template's UID, the same key refreshNodeStore and addFlowNodes
            // use, so a later addFlowNodes skips this child.
            this.nodeStore.put(theFlowNode.getTaskDefinitionComponent().getUid(), theFlowNode);
            if (this.cond == null)
                this.cond = new ConditionFlowLine();
            if (this.cond.isConditionTask(theFlowNode))
                this.cond.cacheTask(theFlowNode);
            // Centres the node on the click point and clamps it into the panel: a click at (30,
            // 20) with a 100 by 40 node gives (-20, 0), which becomes (0, 0).
            pos = new Point(pos.x - theFlowNode.getWidth() / 2, pos.y - theFlowNode.getHeight() / 2);
            if (pos.x < 0)
                pos.x = 0;
            if (pos.y < 0)
                pos.y = 0;
            // The location is written both to the template, so it persists, and to the node, so it
            // shows at once.
            theTaskDef.setLocation(pos);
            theFlowNode.setLocation(pos);
            // The panel changes run on the event thread: the node is added, any predecessors the
            // new template came with are removed, and the new node becomes the only selection; a
            // TCException there is shown in a message box.
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    try {
                        AbstractFlowView.this.add(theFlowNode);
                        TCComponentTaskTemplate[] predCmps = theTaskDef.getPredecessors();
                        if (predCmps != null && predCmps.length > 0)
                            theTaskDef.removePredecessors(predCmps);
                        AbstractFlowView.this.deSelect();
                        theFlowNode.setSelected(true);
                    } catch (TCException tce) {
                        if (Debug.isOn("exception,taskdefinition"))
                            Debug.printStackTrace(tce);
                        new MessageBox(tce).setVisible(true);
                    }
                }
            });
        } catch (TCException tce) {
            if (Debug.isOn("exception,taskdefinition"))
                Debug.printStackTrace(tce);
            new MessageBox(tce).setVisible(true);
        }
    }

    /**
     * Removes the node whose key is the component's UID and returns true; if there is no such node
     * but the component is the root, the whole view is cleared through setRoot(null). Returns
     * false for null or for anything else.
     */
    public boolean removeFlowNode(TCComponent removeCmp) throws TCException {
        if (removeCmp == null)
            return false;
        String uid = removeCmp.getUid();
        final AbstractFlowNode theFlowNode = this.nodeStore.get(uid);
        if (theFlowNode != null) {
            if (this.cond == null) {
                this.cond = new ConditionFlowLine();
            }
            // A node is dropped either from the task cache or, when not cached as a task, from the
            // successor-path cache, never from both in one call.
            if (this.cond.isTaskCached(theFlowNode)) {
                this.cond.removeCachedTask(theFlowNode);
            } else if (this.cond.isSuccessorPathCached(theFlowNode)) {
                this.cond.removeCachedSuccessorPaths(theFlowNode);
            }
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    AbstractFlowView.this.remove(theFlowNode);
                }
            });
            // The map entry goes at once while the component is removed later on the event thread,
            // so lookups stop finding the node before it leaves the screen.
            this.nodeStore.remove(uid);
            return true;
        }
        if (removeCmp.equals(this.parentComponent)) {
            setRoot(null);
            return true;
        }
        return false;
    }

    /**
     * Adds a node for each child context that has none yet and returns true if at least one was
     * added; it does not refresh flow lines itself.
     */
    public boolean addFlowNodes() throws TCException {
        boolean refreshFlowLines = false;
        AIFComponentContext[] children = getChildContextComponents();
        int count = 0;
        if (children != null)
            count = children.length;
        if (count == 0)
            return refreshFlowLines;
        TCComponent saveComp = null;
        TCComponent node = null;
        for (int i = 0; i < count; i++) {
            final AbstractFlowNode theFlowNode;
            TCComponent comp = null;
            String compUid = null;
            AbstractFlowNode flowNode = null;
            comp = (TCComponent) children[i].getComponent();
            // Tasks are looked up by their template's UID, matching how nodes are keyed.
            if (comp instanceof TCComponentTask)
                comp = ((TCComponentTask) comp).getTaskDefinition();
            if (comp != null)
                compUid = comp.getUid();
            if (compUid != null) {
                flowNode = this.nodeStore.get(compUid);
                // Children already in nodeStore are skipped; a child whose component or UID is
                // null always goes on to createFlowNode.
                if (flowNode != null)
                    continue;
            }
            theFlowNode = createFlowNode(children[i]);
            if (theFlowNode != null) {
                TCComponent taskDef = theFlowNode.getTaskDefinitionComponent();
                String taskDefName = taskDef.getUid();
                this.nodeStore.put(taskDefName, theFlowNode);
                if (this.cond == null) {
                    this.cond = new ConditionFlowLine();
                }
                if (this.cond.isConditionTask(theFlowNode)) {
                    this.cond.cacheTask(theFlowNode);
                }
                // Each new node is added and marked selected on the event thread; earlier
                // selections are not cleared here.
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        AbstractFlowView.this.add(theFlowNode);
                        theFlowNode.setSelected(true);
                    }
                });
                refreshFlowLines = true;
            }
        }
        return refreshFlowLines;
    }

    /**
     * Schedules a redraw for the node matching the component and returns 1, or returns 0 when
     * nothing matched; the refresh itself runs later on the event thread.
     */
    public int refreshFlowNode(TCComponent comp) throws TCException {
        int returnV = 0;
        if (comp == null)
            return returnV;
        String compUid;
        if (comp instanceof TCComponentTask) {
            TCComponent taskTemplate = ((TCComponentTask) comp).getTaskDefinition();
            if (taskTemplate == null) // a task made from no template has no node here
                return returnV;
            compUid = taskTemplate.getUid();
        } else {
            compUid = comp.getUid();
        }
        final AbstractFlowNode flowNode = this.nodeStore.get(compUid);
        if (flowNode != null) {
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    flowNode.refresh();
                }
            });
            returnV = 1;
        } else if (comp.equals(this.parentComponent) || (Object) comp instanceof TCComponentRuleHandler || (Object) comp instanceof TCComponentActionHandler) {
            // The complete node is found under the name read from the registry key
            // completeNode.NAME, which has to equal the node name it was stored under in
            // refreshNodeStore.
            String completeNodeName = this.registry.getString("completeNode.NAME", null);
            final CompleteFlowNode node = (CompleteFlowNode) this.nodeStore.get(completeNodeName);
            if (node != null) {
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        node.refreshFlowLines();
                    }
                });
                returnV = 1;
            }
        }
        return returnV;
    }

    public Dimension getMinimumSize() {
        return new Dimension(100, 200);
    }

    /**
     * Preferred size follows whatever size was last set, so a scrolling parent tracks setSize
     * calls on this panel.
     */
    public Dimension getPreferredSize() {
        return getSize();
    }

    /**
     * Needs taskViewManager to be set; mode 1 blocks adding tasks and modes 2, 3 and 5 count as
     * edit modes in mousePressed.
     */
    public int getMode() {
        return this.taskViewManager.getMode();
    }

    public TCComponent getParentComponent() {
        return this.parentComponent;
    }

    public AIFComponentContext getRoot() {
        return this.parentContextCmp;
    }

    /**
     * In mode 1 with a task root, the task is refreshed and its properties are loaded in bulk
     * first; errors there are only logged. The panel is then hidden, emptied and reset, and shown
     * again only when a new root is given, so setRoot(null) leaves a hidden, empty view.
     */
    public void setRoot(AIFComponentContext rootCmp) throws TCException {
        try {
            boolean isDesignMode = (this.taskViewManager.getMode() == 1);
            if (isDesignMode && rootCmp != null) {
                TCComponent rootNode = (TCComponent) rootCmp.getComponent();
                if (rootNode != null && rootNode instanceof TCComponentTask) {
                    rootNode.refresh();
                    String[] propList = {"task_template", "child_tasks", "root_task", "parent_task", "owning_site", "task_state", "job_name", "release_status_list", "process_stage_list", "object_name", "location", "task_type", "viewed_by_me", "iconKey", "predecessors", "late_flag", "due_date", "state", "secure_task", "responsible_party"};

                    TCComponentType.cacheTCPropertiesSet(new Object[]{rootNode}, propList, true);
                }
            }
        } catch (Exception e) {
            Debug.println(e.getClass().getName(), e);
        }
        setVisible(false);
        removeAll();
        setSize(0, 0);
        this.parentContextCmp = null;
        this.parentComponent = null;
        if (this.nodeStore != null)
            this.nodeStore.clear();
        if (rootCmp != null) {
            // If initialize throws, the exception leaves this method and the panel stays hidden.
            initialize(rootCmp);
            setVisible(true);
        }
    }

    /**
     * Accepts only a task or task template root and throws a TCException with the
     * invalidComponentType message for anything else; a null root does nothing.
     */
    private void initialize(AIFComponentContext rootCmp) throws TCException {
        if (rootCmp == null)
            return;
        TCComponent rootComp = (TCComponent) rootCmp.getComponent();
        if (!(rootComp instanceof TCComponentTask) && !(rootComp instanceof TCComponentTaskTemplate)) {
            String errMessage = this.registry.getString("invalidComponentType.MESSAGE");
            throw new TCException(errMessage);
        }
        this.parentContextCmp = rootCmp;
        this.parentComponent = rootComp;
        this.session = this.parentComponent.getSession();
        this.isDBA = this.session.isUserSystemAdmin();
        if (!this.isDBA) {
            AuthorizationService authorizationService = AuthorizationService.getService(this.session);
            Authorization.NameInfo[] nameInfo = {new Authorization.NameInfo()};
            nameInfo[0].name = "Workflow_Designer";
            nameInfo[0].ruleDomain = "application";
            // Asks the authorization service whether the current user, group and role hold the
            // Workflow_Designer right in the application rule domain, and uses the verdict of the
            // first output.
            this.isDBA = authorizationService.checkAuthorizationAccess(this.session.getUser(), this.session.getGroup(), this.session.getRole(), nameInfo).output[0].verdict;
        }
        setSize(DEFAULT_FLOW_PANEL_SIZE);
        refreshNodeStore();
        Enumeration keyEnum = this.nodeStore.keys();
        if (keyEnum == null)
            return;
        while (keyEnum.hasMoreElements()) {
            AbstractFlowNode node = this.nodeStore.get(keyEnum.nextElement());
            add(node);
            // The start node is preselected only when the store holds just two nodes, the start
            // and complete nodes, that is when the root has no child nodes.
            if (node instanceof StartFlowNode && this.nodeStore.size() == 2)
                node.setSelected(true);
        }
        setMenuTogglePropertiesClose();
    }

    /**
     * Each node draws its own outgoing lines into the given graphics.
     */
    private void drawFlowLines(Graphics g) {
        if (this.parentContextCmp == null)
            return;
        Enumeration keyEnum = this.nodeStore.keys();
        if (keyEnum == null)
            return;
        while (keyEnum.hasMoreElements()) {
            AbstractFlowNode node = this.nodeStore.get(keyEnum.nextElement());
            node.drawFlowLines(g);
        }
    }

    /**
     * Makes an image the size of the panel and disposes the graphics of the previous image before
     * replacing it.
     */
    private void initBuffer() {
        Dimension d = getSize();
        this.offScreenImage = createImage(d.width, d.height);
        this.offScreenImageSize = d;
        if (this.offScreenGraphics != null)
            this.offScreenGraphics.dispose();
        this.offScreenGraphics = this.offScreenImage.getGraphics();
    }

    private void paintLines3(Graphics g) {
        g.drawImage(this.offScreenImage, 0, 0, this);
    }

    /**
     * Copies the buffered gradient and lines first so the node components paint on top of the
     * lines.
     */
    public void paintChildren(Graphics g) {
        paintLines3(g);
        super.paintChildren(g);
    }

    /**
     * Rebuilds the buffer on the first paint or after a size change, repaints the background
     * gradient and all lines into it, then lets super.paint draw the children, whose paintChildren
     * call copies the buffer.
     */
    public void paint(Graphics g) {
        Dimension d = getSize();
        if (this.offScreenImage == null) {
            initBuffer();
        } else if (d.width != this.offScreenImageSize.width || d.height != this.offScreenImageSize.height) {
            initBuffer();
        }
        Color clr = this.offScreenGraphics.getColor();
        this.offScreenGraphics.setColor(clr);
        Painter.paintHorizontalGradient(this, this.offScreenGraphics, new Color(212, 228, 253), Color.WHITE);
        drawFlowLines(this.offScreenGraphics);
        super.paint(g);
    }

    /**
     * Returns the first line any node reports at the point, or null; where lines overlap, the
     * winner depends on map order.
     */
    public FlowLine getFlowLineAtLocation(int x, int y) {
        Object nodeKey = null;
        FlowLine foundLine = null;
        Enumeration keyEnum = this.nodeStore.keys();
        if (keyEnum == null)
            return foundLine;
        while (keyEnum.hasMoreElements()) {
            AbstractFlowNode node = this.nodeStore.get(keyEnum.nextElement());
            if ((foundLine = node.getLineAt(x, y)) != null)
                break;
        }
        return foundLine;
    }

    /**
     * Clears the selection of every node but of at most one line, the first selected one found;
     * the path menu toggles are reset only when such a line was found.
     */
    public void deSelect() {
        Object nodeKey = null;
        AbstractFlowNode nodeAtPoint = null;
        boolean lineSelFound = false;
        Enumeration keyEnum = this.nodeStore.keys();
        if (keyEnum == null)
            return;
        while (keyEnum.hasMoreElements()) {
            AbstractFlowNode node = this.nodeStore.get(keyEnum.nextElement());
            if (node.getSelected())
                node.setSelected(false);
            FlowLine selectedFound = null;
            if (!lineSelFound && (selectedFound = node.getSelectedLine()) != null) {
                selectedFound.setSelected(false);
                lineSelFound = true;
                setMenuTogglePropertiesClose();
            }
        }
    }

    /**
     * Returns null when there is no root or no node, otherwise an array, possibly empty, of
     * selected nodes other than the start and complete nodes.
     */
    public AbstractFlowNode[] getSelectedFlowNodes() {
        int nodeCount = 0;
        AbstractFlowNode[] nodeArray = null;
        if (this.parentContextCmp == null)
            return nodeArray;
        Enumeration keyEnum = this.nodeStore.keys();
        if (keyEnum == null || this.nodeStore.size() < 1)
            return nodeArray;
        Vector<AbstractFlowNode> nodeVector = new Vector<>(this.nodeStore.size());
        while (keyEnum.hasMoreElements()) {
            AbstractFlowNode node = this.nodeStore.get(keyEnum.nextElement());
            if (node.getSelected() && !(node instanceof StartFlowNode) && !(node instanceof CompleteFlowNode))
                nodeVector.addElement(node);
        }
        nodeVector.trimToSize();
        nodeCount = nodeVector.size();
        nodeArray = new AbstractFlowNode[nodeCount];
        if (nodeCount > 0)
            nodeVector.copyInto(nodeArray);
        return nodeArray;
    }

    /**
     * Makes the given node the only selection and notifies the manager; the node must not be null.
     */
    public void setSelectedFlowNode(AbstractFlowNode node) {
        deSelect();
        node.setSelected(true);
        this.taskViewManager.confirmNodeSelectionChanged();
    }

    public ChangeListener getSelectionChangeListener() {
        return this.m_selectionHelper;
    }

    /**
     * Returns the contexts of the selected nodes; when none is selected it falls back to the task
     * tree view's selected contexts, and the result can be null.
     */
    public AIFComponentContext[] getSelectedContextObjects() {
        AIFComponentContext[] returnArray = null;
        AbstractFlowNode[] nodeArray = getSelectedFlowNodes();
        int selCount = 0;
        if (nodeArray != null)
            if ((selCount = nodeArray.length) > 0) {
                returnArray = new AIFComponentContext[selCount];
                for (int i = 0; i < selCount; i++)
                    returnArray[i] = nodeArray[i].getContextComponent();
            }
        if (selCount == 0 && this.taskViewManager != null && this.taskViewManager.taskTreeView != null)
            returnArray = this.taskViewManager.taskTreeView.getSelectedContexts();
        return returnArray;
    }

    /**
     * Returns the first selected line found in node order, or null when there is none or no root.
     */
    public FlowLine getSelectedLine() {
        FlowLine lineSelFound = null;
        Object nodeKey = null;
        AbstractFlowNode nodeAtPoint = null;
        if (this.parentContextCmp == null)
            return lineSelFound;
        Enumeration keyEnum = this.nodeStore.keys();
        if (keyEnum == null)
            return lineSelFound;
        while (keyEnum.hasMoreElements()) {
            FlowLine selectedFound = null;
            AbstractFlowNode node = this.nodeStore.get(keyEnum.nextElement());
            if ((selectedFound = node.getSelectedLine()) != null) {
                lineSelFound = selectedFound;
                break;
            }
        }
        return lineSelFound;
    }

    /**
     * Searches by node name, not by map key, so it can find template nodes by name; the first
     * match in enumeration order wins.
     */
    public AbstractFlowNode findFlowNode(String nodeName) {
        AbstractFlowNode foundNode = null;
        Enumeration elemEnum = this.nodeStore.elements();
        if (elemEnum == null || this.nodeStore.size() < 1)
            return null;
        while (elemEnum.hasMoreElements()) {
            AbstractFlowNode node = (AbstractFlowNode) elemEnum.nextElement();
            String theNodeName = node.getNodeName();
            if (theNodeName.equals(nodeName)) {
                foundNode = node;
                break;
            }
        }
        return foundNode;
    }

    /**
     * Same search as findFlowNode but only matches the start or complete node.
     */
    public AbstractFlowNode findStartOrCompleteFlowNode(String nodeName) {
        AbstractFlowNode foundNode = null;
        Enumeration elemEnum = this.nodeStore.elements();
        if (elemEnum == null || this.nodeStore.size() < 1)
            return null;
        while (elemEnum.hasMoreElements()) {
            AbstractFlowNode node = (AbstractFlowNode) elemEnum.nextElement();
            String theNodeName = node.getNodeName();
            if (theNodeName.equals(nodeName) && (node instanceof StartFlowNode || node instanceof CompleteFlowNode)) {
                foundNode = node;
                break;
            }
        }
        return foundNode;
    }

    /**
     * Null layout means nodes keep the positions set through setLocation; AMouseListener handles
     * selection and hiliting, and PopupListener shows the menu it picks.
     */
    protected AbstractFlowView() {
        if (this.registry == null) {
            this.registry = Registry.getRegistry(this);
        }
        setBackground(Color.white);
        setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));
        setDoubleBuffered(true);
        setLayout(null);
        AMouseListener mouseListener = new AMouseListener();
        addMouseListener(mouseListener);
        addMouseMotionListener(mouseListener);
        addMouseListener(new PopupListener());
        registerServiceListener();
    }

    private void registerServiceListener() {
    }

    /**
     * Sets taskViewManager before building the view; a TCException from initialize is shown in a
     * message box instead of being thrown, leaving the view without a root.
     */
    public AbstractFlowView(AbstractProcessApplicationPanel taskViewManager, AIFComponentContext rootCmp) {
        this();
        this.taskViewManager = taskViewManager;
        try {
            initialize(rootCmp);
        } catch (TCException tce) {
            if (Debug.isOn("exception,taskdefinition"))
                Debug.printStackTrace(tce);
            new MessageBox(tce).setVisible(true);
        }
    }

    public TCSession getSession() {
        return this.session;
    }

    /**
     * initialize overwrites this with the root component's session.
     */
    public void setSession(TCSession session) {
        this.session = session;
    }

    /**
     * Turns on the menu toggles that let the selected line be switched to another path type,
     * chosen by the type of its predecessor's template; lines leaving the start node and unknown
     * types turn on nothing.
     */
    private void setMenuToggleProperties(FlowLine lineObj) {
        if (lineObj == null)
            return;
        AbstractFlowNode predNode = lineObj.getPredecessorNode();
        String compType = predNode.getTaskDefinitionComponent().getType();
        if (compType == null)
            return;
        if (predNode instanceof StartFlowNode)
            return;
        // Condition lines can become true, false or custom paths, and also failure paths when they
        // are not failure lines already.
        if (compType.equals("EPMConditionTaskTemplate")) {
            Activator.getDefault().setToggleProperty("WORKFLOW_PATH_MENU_SET_TRUE", Boolean.TRUE, this);
            Activator.getDefault().setToggleProperty("WORKFLOW_PATH_MENU_SET_FALSE", Boolean.TRUE, this);
            Activator.getDefault().setToggleProperty("WORKFLOW_PATH_MENU_SET_CUSTOM", Boolean.TRUE, this);
            if (!(lineObj instanceof FailureFlowLine)) {
                Activator.getDefault().setToggleProperty("WORKFLOW_PATH_MENU_SET_FAILURE", Boolean.TRUE, this);
            }
        } else if (compType.equals("EPMDoTaskTemplate") || compType.equals("ECMChecklistTaskTemplate") || compType.equals("ECMPrepareECOTaskTemplate") || compType.equals("ECMImpactAnalysisTaskTemplate") || compType.equals("EPMTaskTemplate")) {
            if (lineObj instanceof FailureFlowLine) {
                Activator.getDefault().setToggleProperty("WORKFLOW_PATH_MENU_SET_SUCCESS", Boolean.TRUE, this);
            } else {
                Activator.getDefault().setToggleProperty("WORKFLOW_PATH_MENU_SET_FAILURE", Boolean.TRUE, this);
            }
        } else if (compType.equals("EPMReviewTaskTemplate") || compType.equals("EPMRouteTaskTemplate")) {
            if (lineObj instanceof FailureFlowLine) {
                Activator.getDefault().setToggleProperty("WORKFLOW_PATH_MENU_SET_APPROVE", Boolean.TRUE, this);
            } else {
                Activator.getDefault().setToggleProperty("WORKFLOW_PATH_MENU_SET_REJECT", Boolean.TRUE, this);
            }
        } else if (compType.equals("EPMValidateTaskTemplate")) {
            if (lineObj instanceof FailureFlowLine) {
                Activator.getDefault().setToggleProperty("WORKFLOW_PATH_MENU_SET_SUCCESS", Boolean.TRUE, this);
            } else {
                Activator.getDefault().setToggleProperty("WORKFLOW_PATH_MENU_SET_ERROR", Boolean.TRUE, this);
            }
            Activator.getDefault().setToggleProperty("WORKFLOW_PATH_MENU_SET_ERROR_CODE", Boolean.TRUE, this);
        }
    }

    /**
     * Switches off each of the nine path menu toggles, but only those currently set to
     * Boolean.TRUE, so toggles already off aren't set again.
     */
    private void setMenuTogglePropertiesClose() {
        if (Activator.getDefault().getToggleProperty("WORKFLOW_PATH_MENU_SET_SUCCESS") != null && Activator.getDefault().getToggleProperty("WORKFLOW_PATH_MENU_SET_SUCCESS") == Boolean.TRUE) {
            Activator.getDefault().setToggleProperty("WORKFLOW_PATH_MENU_SET_SUCCESS", Boolean.FALSE, this);
        }
        if (Activator.getDefault().getToggleProperty("WORKFLOW_PATH_MENU_SET_TRUE") != null && Activator.getDefault().getToggleProperty("WORKFLOW_PATH_MENU_SET_TRUE") == Boolean.TRUE) {
            Activator.getDefault().setToggleProperty("WORKFLOW_PATH_MENU_SET_TRUE", Boolean.FALSE, this);
        }
        if (Activator.getDefault().getToggleProperty("WORKFLOW_PATH_MENU_SET_FALSE") != null && Activator.getDefault().getToggleProperty("WORKFLOW_PATH_MENU_SET_FALSE") == Boolean.TRUE) {
            Activator.getDefault().setToggleProperty("WORKFLOW_PATH_MENU_SET_FALSE", Boolean.FALSE, this);
        }
        if (Activator.getDefault().getToggleProperty("WORKFLOW_PATH_MENU_SET_CUSTOM") != null && Activator.getDefault().getToggleProperty("WORKFLOW_PATH_MENU_SET_CUSTOM") == Boolean.TRUE) {
            Activator.getDefault().setToggleProperty("WORKFLOW_PATH_MENU_SET_CUSTOM", Boolean.FALSE, this);
        }
        if (Activator.getDefault().getToggleProperty("WORKFLOW_PATH_MENU_SET_FAILURE") != null && Activator.getDefault().getToggleProperty("WORKFLOW_PATH_MENU_SET_FAILURE") == Boolean.TRUE) {
            Activator.getDefault().setToggleProperty("WORKFLOW_PATH_MENU_SET_FAILURE", Boolean.FALSE, this);
        }
        if (Activator.getDefault().getToggleProperty("WORKFLOW_PATH_MENU_SET_APPROVE") != null && Activator.getDefault().getToggleProperty("WORKFLOW_PATH_MENU_SET_APPROVE") == Boolean.TRUE) {
            Activator.getDefault().setToggleProperty("WORKFLOW_PATH_MENU_SET_APPROVE", Boolean.FALSE, this);
        }
        if (Activator.getDefault().getToggleProperty("WORKFLOW_PATH_MENU_SET_REJECT") != null && Activator.getDefault().getToggleProperty("WORKFLOW_PATH_MENU_SET_REJECT") == Boolean.TRUE) {
            Activator.getDefault().setToggleProperty("WORKFLOW_PATH_MENU_SET_REJECT", Boolean.FALSE, this);
        }
        if (Activator.getDefault().getToggleProperty("WORKFLOW_PATH_MENU_SET_ERROR") != null && Activator.getDefault().getToggleProperty("WORKFLOW_PATH_MENU_SET_ERROR") == Boolean.TRUE) {
            Activator.getDefault().setToggleProperty("WORKFLOW_PATH_MENU_SET_ERROR", Boolean.FALSE, this);
        }
        if (Activator.getDefault().getToggleProperty("WORKFLOW_PATH_MENU_SET_ERROR_CODE") != null && Activator.getDefault().getToggleProperty("WORKFLOW_PATH_MENU_SET_ERROR_CODE") == Boolean.TRUE) {
            Activator.getDefault().setToggleProperty("WORKFLOW_PATH_MENU_SET_ERROR_CODE", Boolean.FALSE, this);
        }
    }

    class AMouseListener extends MouseAdapter implements MouseMotionListener {
        /**
         * Order matters here: everything is deselected, the line under the pointer is found, the
         * popup menu for this click is chosen, and only then is the line selected or a new task
         * queued.
         */
        public void mousePressed(MouseEvent e) {
            if (AbstractFlowView.this.parentContextCmp == null)
                return;
            AbstractFlowView.this.deSelect();
            int clickCnt = e.getClickCount();
            // The manager's disableSelectTask flag is held true only while a double-click is
            // handled and is cleared again at the end of this method.
            if (clickCnt == 2) {
                AbstractFlowView.this.taskViewManager.disableSelectTask = true;
            }
            FlowLine selectedLine = AbstractFlowView.this.getFlowLineAtLocation(e.getX(), e.getY());
            boolean lineSelected = false;
            int mode = AbstractFlowView.this.taskViewManager.getMode();
            boolean isEdit = (mode == 2 || mode == 3 || mode == 5);
            if (selectedLine != null) {
                lineSelected = selectedLine.getSelected();
                // In edit modes only isDBA users get a new line menu; for other users popupMenu
                // keeps whatever it held before.
                if (AbstractFlowView.this.isDBA && isEdit) {
                    AbstractFlowView.this.popupMenu = (AbstractAIFUIPopupMenu) new FlowLineViewPopupMenu(new FlowLineView(), Registry.getRegistry("com.teamcenter.rac.workflow.processdesigner.processdesigner"), isEdit);
                }
                // Outside edit modes a line menu appears only for lines leaving condition or
                // validate tasks; a null menu makes PopupListener fall back to setPopupMenu.
                if (!isEdit) {
                    String nodeType = selectedLine.getPredecessorNode().getTaskDefinitionComponent().getType();
                    if (nodeType.equals("EPMConditionTaskTemplate") || nodeType.equals("EPMValidateTaskTemplate")) {
                        AbstractFlowView.this.popupMenu = (AbstractAIFUIPopupMenu) new FlowLineViewPopupMenu(new FlowLineView(), Registry.getRegistry("com.teamcenter.rac.workflow.processdesigner.processdesigner"), isEdit);
                    } else {
                        AbstractFlowView.this.popupMenu = null;
                    }
                }
            } else {
                // Node selection was cleared by deSelect above, so a non-empty result here comes
                // from the task tree view fallback in getSelectedContextObjects.
                AIFComponentContext[] context = AbstractFlowView.this.getSelectedContextObjects();
                boolean hasNodesSelected = true;
                if (context == null || context.length == 0)
                    hasNodesSelected = false;
                AbstractFlowView.this.popupMenu = (AbstractAIFUIPopupMenu) new TaskDefinitionFlowViewPopupMenu(new TaskDefinitionFlowView(), Registry.getRegistry("com.teamcenter.rac.workflow.processdesigner.processdesigner"), hasNodesSelected);
            }
            if (selectedLine != null) {
                AbstractFlowView.this.deSelect();
                selectedLine.setSelected(true);
                // Double-clicking an ad hoc line opens the root task of the first parent process,
                // or of the first sub-process, of the predecessor's task; the open runs later on
                // the event thread and a TCException is only logged.
                if (clickCnt == 2 && selectedLine instanceof AdhocFlowLine) {
                    AbstractFlowNode predecessorNode = selectedLine.getPredecessorNode();
                    try {
                        TCComponentTask predTask = (TCComponentTask) predecessorNode.contextCmp.getComponent();
                        TCProperty processProperty;
                        if (((AdhocFlowLine) selectedLine).isParentProcess()) {
                            processProperty = predTask.getRoot().getTCProperty("parent_processes");
                        } else {
                            processProperty = predTask.getTCProperty("sub_processes");
                        }
                        final TCComponentTask tempTask = ((TCComponentProcess) processProperty.getReferenceValueArray()[0]).getRootTask();
                        final AbstractFlowNode finalNode = predecessorNode;
                        SwingUtilities.invokeLater(new Runnable() {
                            public void run() {
                                finalNode.viewManager.open(tempTask);
                            }
                        });
                    } catch (TCException tce) {
                        Debug.println(tce.getClass().getName(), tce);
                    }
                }
                // The successor node is published as the new selection, then the manager and path
                // menu toggles are updated for the selected line.
                AbstractFlowView.this.m_selectionHelper.fireSelectionChange(selectedLine.getSuccessorNode());
                AbstractFlowView.this.taskViewManager.confirmNodeSelectionChanged();
                AbstractFlowView.this.setMenuToggleProperties(selectedLine);
                AbstractFlowView.this.repaint();
            } else if (AbstractFlowView.this.getMode() != 1 && clickCnt == 2) {
                Point localLocation = e.getPoint();
                AbstractFlowView.this.session.setReadyStatus();
                String queuedOperationMsg = AbstractFlowView.this.registry.getString("addNewTaskMessage");
                AbstractFlowView.this.session.queueOperation(new AbstractAIFOperation(queuedOperationMsg) {
                    public void executeOperation() throws Exception {
                        AbstractFlowView.this.processAddFlowNodeRequest(localLocation);
                    }
                });
            }
            if (AbstractFlowView.this.taskViewManager.disableSelectTask)
                AbstractFlowView.this.taskViewManager.disableSelectTask = false;
        }

        /**
         * Looks the action up through the application when there is one, else through AIFUtility,
         * using the process viewer registry; with no application or a LegacyHandlerMediator
         * application the listener is called directly, otherwise the application performs the
         * action by key.
         */
        protected void doAction(String actionKey) {
            AbstractProcessApplicationPanel taskviewer = AbstractFlowView.this.taskViewManager;
            AbstractAIFUIApplication app = taskviewer.getApplication();
            Registry reg = Registry.getRegistry("com.teamcenter.rac.workflow.processviewer.processviewer");
            ActionListener al = (app == null) ? AIFUtility.getAction(actionKey, reg) : app.getAction(actionKey, reg);
            if (app == null || (Object) app instanceof LegacyHandlerMediator) {
                if (al != null)
                    al.actionPerformed(null);
            } else {
                app.performAction(actionKey);
            }
        }

        /**
         * Leaving the panel clears the hilited line except for right-button or popup-trigger
         * events, so a line stays hilited while its menu is open.
         */
        public void mouseExited(MouseEvent e) {
            if (!e.isPopupTrigger() && !SwingUtilities.isRightMouseButton(e)) {
                if (AbstractFlowView.this.currentHiliteLine != null) {
                    AbstractFlowView.this.currentHiliteLine.setHilited(false);
                    AbstractFlowView.this.currentHiliteLine = null;
                }
                AbstractFlowView.this.repaint();
            }
        }

        /**
         * Keeps exactly the line under the pointer hilited and switches off the previous one; with
         * the right button or popup trigger the hilited line also becomes selected.
         */
        public void mouseMoved(MouseEvent e) {
            if (AbstractFlowView.this.parentContextCmp == null)
                return;
            FlowLine selectedLine = AbstractFlowView.this.getFlowLineAtLocation(e.getX(), e.getY());
            if (selectedLine != null) {
                selectedLine.setHilited(true);
                if (selectedLine != AbstractFlowView.this.currentHiliteLine) {
                    if (AbstractFlowView.this.currentHiliteLine != null)
                        AbstractFlowView.this.currentHiliteLine.setHilited(false);
                    AbstractFlowView.this.currentHiliteLine = selectedLine;
                }
            } else if (AbstractFlowView.this.currentHiliteLine != null) {
                AbstractFlowView.this.currentHiliteLine.setHilited(false);
                AbstractFlowView.this.currentHiliteLine = null;
            }
            if ((e.isPopupTrigger() || SwingUtilities.isRightMouseButton(e)) && AbstractFlowView.this.currentHiliteLine != null) {
                AbstractFlowView.this.currentHiliteLine.setSelected(true);
            }
            AbstractFlowView.this.repaint();
        }

        public void mouseDragged(MouseEvent e) {
        }
    }

    /**
     * Gives the view access to processSelection so a chosen node can be published to selection
     * listeners.
     */
    private final class IC_SelectionHelper extends SwingRCPSelectionHelper {
        public IC_SelectionHelper() {
            super(AbstractFlowView.this);
        }

        private void fireSelectionChange(AbstractFlowNode newSelection) {
            processSelection(newSelection);
        }
    }

    /**
     * Checks for the popup trigger on both press and release because platforms differ on which of
     * the two carries it.
     */
    class PopupListener extends MouseAdapter {
        public void mousePressed(MouseEvent e) {
            maybeShowPopup(e);
        }

        public void mouseReleased(MouseEvent e) {
            maybeShowPopup(e);
        }

        public void maybeShowPopup(MouseEvent e) {
            if (e.isPopupTrigger()) {
                if (AbstractFlowView.this.popupMenu == null) {
                    AbstractFlowView.this.setPopupMenu();
                }
                if (AbstractFlowView.this.popupMenu != null)
                    AbstractFlowView.this.popupMenu.show(e.getComponent(), e.getX(), e.getY());
            }
        }
    }
}
