/*
 * Shows a non-modal dialog where the user picks a new responsible party for a workflow task and
 * queues an AssignOperation to apply it. The new party is either a user or a resource pool built
 * from a selected group and role. The constructor reads the task's current responsible party,
 * derives a group, role and user from it, and queues a search that preselects the matching node in
 * the organization tree. A tree selection listener attached to both selection tabs turns the
 * resource pool controls on or off. The optional TaskList panel shows the process's task tree so
 * one assignment can go to several tasks; the dialog listens to the queued operation, disabling OK
 * when it starts and closing when it ends.
 */
package com.teamcenter.rac.workflow.commands.assign;

import com.teamcenter.rac.aif.AIFDesktop;
import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.InterfaceAIFOperationListener;
import com.teamcenter.rac.aif.common.AIFTreeNode;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.common.ExpansionRule;
import com.teamcenter.rac.common.GenericUserSelectionPanel;
import com.teamcenter.rac.common.TCTree;
import com.teamcenter.rac.common.TCTreeNode;
import com.teamcenter.rac.common.organization.OrgObject;
import com.teamcenter.rac.common.organization.OrgTreePanel;
import com.teamcenter.rac.common.organization.OrgUserSelectionPanel;
import com.teamcenter.rac.common.organization.ProjectTeamSelectionPanel;
import com.teamcenter.rac.kernel.TCAttachmentScope;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentGroup;
import com.teamcenter.rac.kernel.TCComponentGroupMember;
import com.teamcenter.rac.kernel.TCComponentGroupMemberType;
import com.teamcenter.rac.kernel.TCComponentResourcePool;
import com.teamcenter.rac.kernel.TCComponentRole;
import com.teamcenter.rac.kernel.TCComponentTask;
import com.teamcenter.rac.kernel.TCComponentType;
import com.teamcenter.rac.kernel.TCComponentUser;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.ButtonLayout;
import com.teamcenter.rac.util.HorizontalLayout;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.VerticalLayout;
import com.teamcenter.rac.util.iToggleButton;
import com.teamcenter.services.rac.workflow.WorkflowService;
import com.teamcenter.services.rac.workflow._2008_06.Workflow;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreePath;

import org.apache.log4j.Logger;

/**
 * Acts as operation listener for each AssignOperation it queues, and as property change listener
 * on the selection panel, where propertyChange does nothing.
 */
public class AssignDialog extends AbstractAIFDialog implements InterfaceAIFOperationListener, PropertyChangeListener {

    /**
     * Preferred width of the task list panel.
     */
    private int PREFERED_WIDTH = 340;

    /**
     * Height of the task list panel; the same amount is added to or taken from the dialog height
     * when the list is shown or hidden.
     */
    private int PREFERED_HIGHT = 300;

    private static final String COMMAND_TITLE_REG_KEY = "command.TITLE";

    private static final String ASSIGN_ICON_REG_KEY = "assign.ICON";

    private static final String OK_BUTTON_REG_KEY = "ok.BUTTON";

    private static final String CANCEL_BUTTON_REG_KEY = "cancel.BUTTON";

    protected TCSession session = null;

    protected Registry appReg = null;

    protected TCComponentTask task = null;

    protected GenericUserSelectionPanel genericUserSelectionPanel = null;

    protected OrgUserSelectionPanel orgUserSelectionPanel = null;

    protected JPanel taskLabelPanel = null;

    /**
     * Set on each OK press; endOperation needs it to unregister this dialog.
     */
    private AssignOperation assignOp;

    private AIFDesktop desktop = null;

    private JPanel dialogPanel = null;

    /**
     * Created on the first toggle press and kept afterwards; while null, assignment goes only to
     * the dialog's own task.
     */
    private TaskList taskListPanel = null;

    private JPanel middlePanel = null;

    private JButton okButton = null;

    private OrgTreePanel orgTreePanel;

    private ProjectTeamSelectionPanel projTeamSelPanel;

    private final static Logger logger = Logger.getLogger(AssignDialog.class);

    public AssignDialog(Frame frame, InterfaceAIFComponent targetObject) {
        super(frame, false);
        session = (TCSession) targetObject.getSession();
        appReg = Registry.getRegistry(this);
        // For any other frame desktop stays null, and AssignOperation then throws its errors
        // without showing a message box.
        if (frame instanceof AIFDesktop)
            desktop = (AIFDesktop) frame;
        if (targetObject instanceof TCComponentTask)
            task = (TCComponentTask) targetObject;
        try {
            setTitle(appReg.getString(COMMAND_TITLE_REG_KEY));
            dialogPanel = new JPanel();
            dialogPanel.setLayout(new BoxLayout(dialogPanel, BoxLayout.Y_AXIS));
            getContentPane().add(dialogPanel);
            JLabel assignLabel = new JLabel(appReg.getImageIcon(ASSIGN_ICON_REG_KEY), SwingConstants.CENTER);
            assignLabel.setText(appReg.getString("selectResponsibleParty"));
            TCComponentUser user = null;
            TCComponentGroup group = null;
            TCComponentRole role = null;
            // Clears the cached responsible_party so getResponsibleParty reads the current value
            // instead of a cached one.
            task.clearCache("responsible_party");
            TCComponent resource = task.getResponsibleParty();
            // For a user party, group and role come from the user's first group membership; with
            // no membership both stay null and only the user is preselected.
            if (resource instanceof TCComponentUser) {
                user = (TCComponentUser) resource;
                TCComponentGroupMemberType type = (TCComponentGroupMemberType) session.getTypeComponent("GroupMember");
                TCComponentGroupMember[] mem = type.findByUser(user);
                if (mem != null && mem.length > 0) {
                    group = mem[0].getGroup();
                    role = mem[0].getRole();
                }
            } else if (resource instanceof TCComponentResourcePool) {
                // For a pool party, group and role are taken from the pool itself.
                TCComponentResourcePool pool = (TCComponentResourcePool) resource;
                group = pool.getGroup();
                role = pool.getRole();
                TCComponentGroup sGroup = session.getGroup();
                TCComponentRole sRole = session.getRole();
                TCComponentGroup pGroup = pool.getGroup();
                TCComponentRole pRole = pool.getRole();
                // The logged-in user is preselected too only when the session's group and role are
                // the same objects as the pool's, or the pool leaves them null; otherwise user
                // stays null and the search stops at group and role.
                if (sGroup == pGroup || pGroup == null) {
                    if (sRole == pRole || pRole == null)
                        user = session.getUser();
                }
            }
            genericUserSelectionPanel = new GenericUserSelectionPanel(session);
            orgUserSelectionPanel = genericUserSelectionPanel.getOrgUserSelectionPanel();
            orgTreePanel = orgUserSelectionPanel.getOrgTreePanel();
            projTeamSelPanel = genericUserSelectionPanel.getProjectTeamSelectionPanel();
            // Filled with the target attachments of the nearest task that has any, and handed to
            // the selection panel.
            ArrayList targetObjects = new ArrayList();
            try {
                // Walk up to the nearest task that has target attachments.
                TCComponentTask compTask = task;
                TCComponent[] attachedTargets = compTask.getAttachments(TCAttachmentScope.GLOBAL, 1);
                // Stops at the first task whose lookup returns a non-empty array, or after the
                // root when getParent returns null; in that case nothing is copied and
                // targetObjects stays empty.
                while(attachedTargets == null || attachedTargets.length == 0)
                {
                    compTask = compTask.getParent();
                    if(compTask == null)
                        break;
                    attachedTargets = compTask.getAttachments(TCAttachmentScope.GLOBAL, 1);
                }
                int i = 0;
                while(attachedTargets != null && i < attachedTargets.length) 
                    targetObjects.add(attachedTargets[i++]);
                
            }
            catch(TCException e)
            {
                logger.error("Exception", e);
            }
            genericUserSelectionPanel.setTargetObjects(targetObjects);
            genericUserSelectionPanel.addPropertyChangeListener(this);
            genericUserSelectionPanel.setPreferredSize(new Dimension(380, 350));
            // Pool controls start disabled on both tabs; the tree listener below enables them only
            // when a group or role is picked.
            orgUserSelectionPanel.enableResourcePoolSection(false);
            orgUserSelectionPanel.setAllowAllTypeResoucePoolSelection(false);
            projTeamSelPanel.setAllowAllOrAnyTypeResoucePoolSelection(false);
            projTeamSelPanel.enableResourcePoolSection(false);
            TreeSelectionListener treeSelectionListener = new TreeSelectionListener() {

                public void valueChanged(TreeSelectionEvent event) {
                    OrgObject objArray[] = genericUserSelectionPanel.getSelectedObjects();
                    if (objArray == null || objArray.length == 0)
                        return;
                    InterfaceAIFComponent comp = objArray[0].getComponent();
                    // Tab 0 is served by orgUserSelectionPanel and tab 1 by projTeamSelPanel; any
                    // other index changes nothing.
                    int panelIndex = genericUserSelectionPanel.getActiveTabIndex();
                    if (comp instanceof TCComponentRole || comp instanceof TCComponentGroup) {
                        if (panelIndex == 0) {
                            orgUserSelectionPanel.enableResourcePoolSection(true);
                            // A group alone can only form a pool for that specific group, so the
                            // any-group option is disabled and the specific-group option selected.
                            if (comp instanceof TCComponentGroup) {
                                orgTreePanel.getAnyGrpResourcePoolButton().setEnabled(false);
                                orgTreePanel.getSpecificGrpResourcePoolButton().setSelected(true);
                            }
                        } else if (panelIndex == 1) {
                            projTeamSelPanel.enableResourcePoolSection(true);
                            if (comp instanceof TCComponentGroup) {
                                projTeamSelPanel.getAnyGrpResourcePoolButton().setEnabled(false);
                                projTeamSelPanel.getSpecificGrpResourcePoolButton().setSelected(true);
                            }
                        }
                    } else if (panelIndex == 0)
                        orgUserSelectionPanel.enableResourcePoolSection(false);
                    else if (panelIndex == 1) {
                        projTeamSelPanel.enableResourcePoolSection(false);
                    }
                }
            };
            // One listener instance serves both trees; it reads the selection through
            // genericUserSelectionPanel rather than from the event.
            orgTreePanel.getOrgTree().addTreeSelectionListener(treeSelectionListener);
            projTeamSelPanel.getTeamRoleUserTree().addTreeSelectionListener(treeSelectionListener);
            // The listener is attached before the preselection is queued, so the node it selects
            // can enable the pool section.
            orgTreePanel.getOrgTree().clearSelection();
            // Final copies let the anonymous operation read the derived group, role and user.
            final TCComponentGroup selGroup = group;
            final TCComponentRole selRole = role;
            final TCComponentUser selUser = user;
            // The search runs as a queued session operation, not inline in the constructor.
            session.queueOperation(new AbstractAIFOperation() {

                public void executeOperation() throws Exception {
                    orgTreePanel.findAndSelectMatchingNode(selGroup, selRole, selUser);
                }
            });
            JPanel buttonPanel = new JPanel(new ButtonLayout());
            okButton = new JButton(appReg.getString(OK_BUTTON_REG_KEY));
            okButton.setMnemonic(appReg.getString("ok.MNEMONIC").charAt(0));
            okButton.addActionListener(new ActionListener() {

                public void actionPerformed(ActionEvent e) {
                    startAssignOperation();
                }
            });
            JButton cancelButton = new JButton(appReg.getString(CANCEL_BUTTON_REG_KEY));
            cancelButton.setMnemonic(appReg.getString("cancel.MNEMONIC").charAt(0));
            cancelButton.addActionListener(new IC_DisposeActionListener(this));
            buttonPanel.add(okButton);
            buttonPanel.add(cancelButton);

            middlePanel = new JPanel(new VerticalLayout());
            final iToggleButton toggleTaskListButton = new iToggleButton(appReg.getString("showTaskList"));
            toggleTaskListButton.setFlatLook(false);
            toggleTaskListButton.setToolTipText(appReg.getString("toggleTaskList.TOOLTIP"));
            toggleTaskListButton.addActionListener(new ActionListener() {

                public void actionPerformed(ActionEvent e) {
                    // The TaskList is built once, on the first press; later presses only show or
                    // hide it.
                    if (taskListPanel == null)
                        taskListPanel = new TaskList(task);
                    if (taskListPanel != null)
                        setTaskPanelVisible(toggleTaskListButton.isSelected(), toggleTaskListButton);
                }
            });
            JPanel topPanel = new JPanel(new VerticalLayout());
            topPanel.add("top.nobind.left", assignLabel);
            JPanel middleMainPanel = new JPanel();
            middleMainPanel.setLayout(new BoxLayout(middleMainPanel, BoxLayout.Y_AXIS));
            middleMainPanel.add(genericUserSelectionPanel);
            dialogPanel.add(topPanel);
            dialogPanel.add(middleMainPanel);
            dialogPanel.add(middlePanel);
            dialogPanel.add(buttonPanel);
            middlePanel.add("top.nobind.left", toggleTaskListButton);
            // Packs to the preferred sizes before centering, so the dialog is centered at its
            // packed size.
            pack();
            centerToScreen();
        } catch (TCException e) {
            // Any TCException while building stops the remaining layout steps and is shown in a
            // message box.
            new MessageBox(e).setVisible(true);
        }
    }

    /**
     * Shows or hides the task list and resizes the dialog by PREFERED_HIGHT in the same direction,
     * so a show followed by a hide returns to the start height; for example 400 becomes 700 and
     * then 400 again. It also syncs the toggle text and selected state, then revalidates and
     * repaints so the layout change appears.
     */
    void setTaskPanelVisible(boolean isVisible, final iToggleButton toggleTaskListButton) {
        if (isVisible) {
            setSize(new Dimension(getWidth(), getHeight() + PREFERED_HIGHT));
            middlePanel.add("bottom.bind", taskListPanel);
            toggleTaskListButton.setText(appReg.getString("hideTaskList"));
        } else {
            middlePanel.remove(taskListPanel);
            toggleTaskListButton.setText(appReg.getString("showTaskList"));
            setSize(new Dimension(getWidth(), getHeight() - PREFERED_HIGHT));
        }
        toggleTaskListButton.setSelected(isVisible);
        middlePanel.repaint();
        middlePanel.revalidate();
        dialogPanel.revalidate();
        dialogPanel.repaint();
        validate();
        repaint();
    }

    public void run() {
        setVisible(true);
    }

    /**
     * Disables OK while the assignment runs so a second press cannot queue another operation.
     */
    public void startOperation(String s) {
        okButton.setEnabled(false);
    }

    /**
     * Unregisters from the finished operation and closes the dialog.
     */
    public void endOperation() {
        assignOp.removeOperationListener(this);
        disposeDialog();
    }

    /**
     * Removes the task tree from session component events, where createTreeView registered it,
     * before normal disposal.
     */
    public void dispose() {
        if (taskListPanel != null && taskListPanel.taskTreeView != null)
            session.removeAIFComponentEventListener(taskListPanel.taskTreeView);
        super.dispose();
    }

    /**
     * Does nothing when getNewMember finds no party. With the task list open, the selected tasks
     * are assigned, or the dialog's own task when none is selected; without the list only the
     * dialog's task is assigned.
     */
    private void startAssignOperation() {
        TCComponent resource = getNewMember();
        if (resource == null)
            return;
        TCComponentTask tasks[] = null;
        if (taskListPanel != null) {
            tasks = taskListPanel.getSelectedTasks();
            if (tasks == null || tasks.length == 0) {
                tasks = new TCComponentTask[1];
                tasks[0] = task;
            }
        } else {
            tasks = new TCComponentTask[1];
            tasks[0] = task;
        }
        // A new operation each press; it is kept in assignOp so endOperation can unregister from
        // it.
        assignOp = new AssignOperation(session, desktop, tasks, resource);
        assignOp.addOperationListener(this);
        session.queueOperation(assignOp);
    }

    /**
     * Registered on the selection panel in the constructor but ignores every event.
     */
    public void propertyChange(PropertyChangeEvent evt) {
    }

    /**
     * Returns the chosen user directly; otherwise asks the workflow service for the resource pool
     * of the selected group and role. Returns null when nothing is selected or the service call
     * fails, which makes startAssignOperation do nothing.
     */
    private TCComponent getNewMember() {
        OrgObject objArray[] = genericUserSelectionPanel.getSelectedObjects();
        if (objArray == null || objArray.length == 0)
            return null;
        OrgObject newItem = objArray[0];
        TCComponentGroup group = newItem.getGroup();
        TCComponentRole role = newItem.getRole();
        TCComponentUser user = newItem.getUser();
        if (user != null)
            return user;
        try {
            int panelIndex = genericUserSelectionPanel.getActiveTabIndex();
            boolean isAnyGrpPool = false;
            if (panelIndex == 0)
                isAnyGrpPool = genericUserSelectionPanel.getOrgUserSelectionPanel().getOrgTreePanel().isAnyGroupResourcePool();
            else if (panelIndex == 1)
                isAnyGrpPool = genericUserSelectionPanel.getProjectTeamSelectionPanel().getAnyGrpResourcePoolButton().isSelected();
            // With the any-group option on and a role chosen, the group is dropped so the pool is
            // requested for the role alone; for example role R under group G gives a request with
            // group null and role R.
            if (role != null && isAnyGrpPool)
                group = null;
            Workflow.GroupRoleRef groupRoleRef[] = new Workflow.GroupRoleRef[1];
            groupRoleRef[0] = new Workflow.GroupRoleRef();
            groupRoleRef[0].groupTag = group;
            groupRoleRef[0].roleTag = role;
            groupRoleRef[0].allowSubGroup = 1;
            WorkflowService resourceService = WorkflowService.getService(session);
            // Only the first pool of the response is used.
            return resourceService.getResourcePool(groupRoleRef).resourcePoolInfo[0].resourcePoolTag;
        } catch (Exception e) {
            logger.error("Exception", e);
        }
        return null;
    }

    /**
     * Panel listing the process's task tree for multi-task selection; getSelectedTasks feeds
     * startAssignOperation.
     */
    public class TaskList extends JPanel {

        protected TCTree taskTreeView;

        protected JScrollPane treeScrollPane;

        public TaskList(InterfaceAIFComponent comp) {
            session = (TCSession) comp.getSession();
            appReg = Registry.getRegistry(this);
            setLayout(new VerticalLayout());
            // The preferred height is the same amount the dialog grows by when this panel is
            // shown.
            setPreferredSize(new Dimension(PREFERED_WIDTH, PREFERED_HIGHT));
            treeScrollPane = new JScrollPane(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
            createTreeView();
            setTreeViewContents();
            JPanel buttonPanel = new JPanel(new HorizontalLayout(2, 80, 0, 0, 0));
            JButton selectAllButton = new JButton(appReg.getImageIcon("selectall.ICON"));
            selectAllButton.addActionListener(new ActionListener() {

                public void actionPerformed(ActionEvent e) {
                    // Selects every visible row and then deselects row 0; for example with 5
                    // visible rows, rows 1 to 4 stay selected.
                    int rowCount = taskTreeView.getRowCount();
                    TreePath[] rowPaths = new TreePath[rowCount];
                    for (int i = 0; i < rowCount; i++)
                        rowPaths[i] = taskTreeView.getPathForRow(i);

                    taskTreeView.setSelectionPaths(rowPaths);
                    taskTreeView.removeSelectionRow(0);
                }
            });
            selectAllButton.setPreferredSize(new Dimension(25, 21));
            selectAllButton.setMargin(new Insets(0, 0, 0, 0));
            selectAllButton.setToolTipText(appReg.getString("selectAll.TOOLTIP"));
            buttonPanel.add(selectAllButton);
            JButton clearAllButton = new JButton(appReg.getImageIcon("clearall.ICON"));
            clearAllButton.addActionListener(new ActionListener() {

                public void actionPerformed(ActionEvent e) {
                    taskTreeView.clearSelection();
                }
            });
            clearAllButton.setPreferredSize(new Dimension(25, 21));
            clearAllButton.setMargin(new Insets(0, 0, 0, 0));
            clearAllButton.setToolTipText(appReg.getString("clearAll.TOOLTIP"));
            buttonPanel.add("right.unbound", clearAllButton);
            buttonPanel.add("right.bind", selectAllButton);
            setBorder(BorderFactory.createLoweredBevelBorder());
            add("unbound.bind.center", treeScrollPane);
            add("bottom.bind.center", buttonPanel);
        }

        /**
         * Builds the tree once, installs its filters and registers it for session component
         * events, which dispose later removes. Setting the root and expanding are deferred to the
         * event queue with invokeLater, so they run after construction.
         */
        private void createTreeView() {
            if (taskTreeView == null) {
                taskTreeView = new TCTree(session, false, true);
                setTreeFilterProperties();
                session.addAIFComponentEventListener(taskTreeView);
            }
            if (taskTreeView != null)
                SwingUtilities.invokeLater(new Runnable() {

                    public void run() {
                        setTreeContents();
                        TreePath selectedPath[] = new TreePath[1];
                        // Expansion starts from row 0, the first row once the root is set.
                        selectedPath[0] = taskTreeView.getPathForRow(0);
                        taskTreeView.expandBelow(selectedPath);
                    }
                });
        }

        /**
         * Roots the tree at the top task of the dialog task's process; a failure is printed and
         * shown in a modal message box.
         */
        private synchronized void setTreeContents() {
            try {
                taskTreeView.setRoot(task.getRoot(), true);
            } catch (Exception e) {
                System.out.println((new StringBuilder("failed to get RootTask for ..")).append(task.toString()).toString());
                MessageBox mbox = new MessageBox(e);
                mbox.setModal(true);
                mbox.setVisible(true);
            }
        }

        /**
         * A child is shown only if it is a task the user has WRITE privilege on, it has a parent,
         * the parent's definition type is none of the three listed, and its state differs from the
         * registry's taskCompleted text. Any exception during the check leaves that child hidden.
         */
        protected void setTreeFilterProperties() {
            ExpansionRule expandRule = new ExpansionRule() {

                public boolean isValidChild(InterfaceAIFComponent comp) {
                    boolean isValidChild = false;
                    if (comp instanceof TCComponentTask) {
                        try {
                            TCComponentTask compTask = (TCComponentTask) comp;
                            boolean writeAccessAllowed = session.getTCAccessControlService().checkPrivilege(compTask, "WRITE");
                            if (writeAccessAllowed) {
                                TCComponentTask parent = compTask.getParent();
                                if (parent != null) {
                                    String parentTaskType = parent.getTaskDefinition().getType();
                                    if (parentTaskType.compareTo("EPMRouteTaskTemplate") == 0 || parentTaskType.compareTo("EPMReviewTaskTemplate") == 0 || parentTaskType.compareTo("EPMAcknowledgeTaskTemplate") == 0)
                                        isValidChild = false;
                                    else if (compTask.getTaskState().compareTo(appReg.getString("taskCompleted")) != 0)
                                        isValidChild = true;
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    return isValidChild;
                }

                public AIFComponentContext[] getFilteredChildren(AIFComponentContext children[]) {
                    // Loads the two named properties for all children in one call before the
                    // per-child checks run.
                    TCComponentType.cacheTCPropertiesSet(children, new String[] { "parent_task_template1", "task_state" }, true);
                    return super.getFilteredChildren(children);
                }
            };
            taskTreeView.setExpansionRule(expandRule);
            TCComponentType allEPMTaskTypes[] = (TCComponentType[]) null;
            // Every EPMTask type expands through child_tasks; if the type lookup fails, the error
            // is shown and no rules are added.
            try {
                allEPMTaskTypes = session.getTypeService().getTypes("EPMTask");
            } catch (TCException e) {
                MessageBox mbox = new MessageBox(e);
                mbox.setVisible(true);
                return;
            }
            for (int i = 0; i < allEPMTaskTypes.length; i++) {
                expandRule.addRule(allEPMTaskTypes[i].getTypeName(), "child_tasks");
                expandRule.addRule(allEPMTaskTypes[i].getTypeName(), "child_tasks");
            }

        }

        private void setTreeViewContents() {
            if (taskTreeView != null)
                treeScrollPane.getViewport().setView(taskTreeView);
            // Scrolls the viewport back to its top-left corner.
            treeScrollPane.getViewport().setViewPosition(new Point(0, 0));
            treeScrollPane.revalidate();
            treeScrollPane.repaint();
        }

        /**
         * Maps each selected node to its task; returns null when getSelectedNodes does, which
         * startAssignOperation treats as no selection.
         */
        public TCComponentTask[] getSelectedTasks() {
            AIFTreeNode selectedNodeObjects[] = taskTreeView.getSelectedNodes();
            TCComponentTask tasks[] = null;
            if (selectedNodeObjects != null) {
                tasks = new TCComponentTask[selectedNodeObjects.length];
                for (int i = 0; i < selectedNodeObjects.length; i++)
                    tasks[i] = (TCComponentTask) ((TCTreeNode) selectedNodeObjects[i]).getComponent();

            }
            return tasks;
        }
    }

}
