/*
 * Moves the selected schedule tasks one level up the schedule tree, so they become children of
 * their grandparent. executeOperation picks up the tree from the schedule view panel, sets the
 * shared static mode flags and calls handleOutdent. handleOutdent first has validateSelections
 * drop nested picks and demand a continuous run. isScheduleSummaryTask then fills the node array
 * and rejects flagged task types, and findExpanded records expanded descendants in the tree
 * table's path vector. After the first node's parent and grandparent pass their checks,
 * IndentTaskOperation.moveTasks does the move; allElements carries the trimmed selection between
 * these steps, so validateSelections must run first.
 */
package com.teamcenter.rac.schedule.commands.outdenttask;

import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.common.AIFTreeLine;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentSchedule;
import com.teamcenter.rac.kernel.TCComponentScheduleTask;
import com.teamcenter.rac.schedule.ScheduleManagerService;
import com.teamcenter.rac.schedule.ScheduleViewApplication;
import com.teamcenter.rac.schedule.ScheduleViewApplicationPanel;
import com.teamcenter.rac.schedule.commands.indenttask.IndentTaskOperation;
import com.teamcenter.rac.schedule.common.tree.ScheduleTreeTable;
import com.teamcenter.rac.schedule.scheduler.componentutils.TaskHelper;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

public class OutdentTaskOperation extends AbstractAIFOperation {
    /**
     * Tree of the schedule view's tree table; it stays null, and the operation does nothing, when
     * the panel has no tree table.
     */
    private JTree tree = null;
    Registry r = Registry.getRegistry("com.teamcenter.rac.schedule.schedule");
    /**
     * Static, so all instances share it; executeOperation sets it, and isScheduleSummaryTask reads
     * it together with IndentTaskOperation.isIndent.
     */
    private static boolean isoutdent = false;
    /**
     * Result of the last continuity check in validateSelections, held statically and read by
     * handleOutdent right after that call.
     */
    private static boolean isValidateSelections = false;
    /**
     * Selected nodes left once validateSelections drops nested picks, possibly in reversed order;
     * handleOutdent, isScheduleSummaryTask and findExpanded all read it.
     */
    private Vector allElements = null;
    private ScheduleViewApplicationPanel schAppPanel = null;
    /**
     * Set by validateSelectedNode when an ancestor of the selected task is a schedule node at the
     * tree root; validateDestinationNode then refuses a schedule as destination.
     */
    private boolean sourceInProjectTreeState;

    public OutdentTaskOperation() {
    }

    public void executeOperation() throws Exception {
        // Compares exact classes, so an application of a subclass of ScheduleManagerService does
        // not run the outdent.
        if (((Object) ScheduleViewApplication.getApplication()).getClass() == ScheduleManagerService.class) {
            this.schAppPanel = (ScheduleViewApplicationPanel)ScheduleViewApplication.getApplication().getApplicationPanel();
            if (this.schAppPanel.getTreeTable() != null) {
                this.tree = this.schAppPanel.getTreeTable().getTree();
            }

            if (this.tree != null) {
                // Putting the shared flags into outdent mode makes isScheduleSummaryTask check
                // task types during this run.
                IndentTaskOperation.isIndent = false;
                isoutdent = true;
                this.handleOutdent();
            }

        }
    }

    /**
     * Copies the nodes of nodePath into selectedNodes, which needs at least nodePath.size() slots.
     * For each node whose row the tree table finds by its lower-cased text and whose path is
     * expanded, it appends the last node of every expanded descendant path to the tree table's
     * path vector. Nodes not found or collapsed add nothing, and neither does a null path vector.
     */
    public void findExpanded(Vector nodePath, DefaultMutableTreeNode[] selectedNodes, JTree tree) {
        ScheduleTreeTable tt = this.schAppPanel.getTreeTable();

        for(int i = 0; i < nodePath.size(); ++i) {
            selectedNodes[i] = (DefaultMutableTreeNode)nodePath.get(i);
            int pathbuffering = 0;
            Object e = null;
            AIFTreeLine currentNode = tt.findNode(selectedNodes[i].toString().toLowerCase());
            if (currentNode != null) {
                TreePath currentSelectedPath = currentNode.getTreePath();
                if (currentSelectedPath != null && tree.isExpanded(currentSelectedPath)) {
                    Enumeration expandedPaths = tree.getExpandedDescendants(currentSelectedPath);
                    if (expandedPaths != null) {
                        while(expandedPaths.hasMoreElements()) {
                            TreePath node = (TreePath)expandedPaths.nextElement();
                            if (tt.getPathVector() != null) {
                                tt.getPathVector().addElement((DefaultMutableTreeNode)node.getLastPathComponent());
                            }
                        }
                    }
                }
            }
        }

    }

    private boolean handleOutdent() {
        // A null selection ends the operation without any message.
        TreePath[] selectedNodes = this.schAppPanel.getTreeTable().getSelectedTreePaths();
        if (selectedNodes == null) {
            return false;
        } else {
            // After this call allElements holds the trimmed selection; the returned array only
            // sets the length of the node array below.
            selectedNodes = this.validateSelections(selectedNodes);
            if (!isValidateSelections) {
                return false;
            } else {
                DefaultMutableTreeNode[] selectedNodeArray = new DefaultMutableTreeNode[selectedNodes.length];
                // Besides the type check, this call fills selectedNodeArray from allElements.
                if (isScheduleSummaryTask(this.allElements, selectedNodeArray)) {
                    MessageBox msgBox = new MessageBox(this.r.getString("indent.SEL_SCHED_SUMMARY_TASK_TYPE"), this.r.getString("warningMSB.TITLE"), 1);
                    msgBox.setModal(true);
                    msgBox.setVisible(true);
                    return false;
                } else {
                    // Runs before the move so the expanded state of the selected branches is on
                    // record in the tree table.
                    this.findExpanded(this.allElements, selectedNodeArray, this.tree);
                    DefaultMutableTreeNode selectedNode;
                    switch(selectedNodeArray.length) {
                    case 0:
                        return false;
                    default:
                        // Only the first node's type and position are checked; the whole array
                        // goes to moveTasks with this node's parent and grandparent.
                        selectedNode = selectedNodeArray[0];
                        if (!this.validateSelectedNode(selectedNode)) {
                            return false;
                        } else {
                            DefaultMutableTreeNode parentNode = (DefaultMutableTreeNode)selectedNode.getParent();
                            if (parentNode != null) {
                                DefaultMutableTreeNode grandParentNode = (DefaultMutableTreeNode)parentNode.getParent();
                                // A parent without a parent is the tree root, so there is no level
                                // to move up into.
                                if (grandParentNode == null) {
                                    MessageBox scheduleUid = new MessageBox(this.r.getString("outdent.MSG"), this.r.getString("warningMSB.TITLE "), 4);
                                    scheduleUid.setModal(true);
                                    scheduleUid.setVisible(true);
                                    return false;
                                }

                                TCComponent parentComp = (TCComponent)parentNode.getUserObject();
                                // Tasks sitting directly under a schedule summary task are
                                // refused.
                                if (TaskHelper.isScheduleSummaryTask(parentComp)) {
                                    MessageBox parentTCTaskType = new MessageBox(this.r.getString("outdent.MSG"), this.r.getString("warningMSB.TITLE "), 4);
                                    parentTCTaskType.setModal(true);
                                    parentTCTaskType.setVisible(true);
                                    return false;
                                }

                                if (selectedNode == grandParentNode) {
                                    return false;
                                }

                                try {
                                    // Any exception from the move is posted to the user and
                                    // reported as false.
                                    IndentTaskOperation.moveTasks(this.tree, selectedNodeArray, parentNode, grandParentNode, null);
                                    return true;
                                } catch (Exception e) {
                                    MessageBox.post(e);
                                    return false;
                                }
                            }

                            // Reached when the first selected node has no parent.
                            MessageBox msgBox = new MessageBox(this.r.getString("outdent.MSG"), this.r.getString("warningMSB.TITLE "), 4);
                            msgBox.setModal(true);
                            msgBox.setVisible(true);
                            return false;
                        }
                    }
                }
            }
        }
    }

    protected boolean validateSelectedNode(DefaultMutableTreeNode selectedNode) {
        // Only schedule tasks can be outdented; a null node or any other user object gets the
        // warning. For a task the method always returns true. It only records in
        // sourceInProjectTreeState whether climbing the ancestors reaches a TCComponentSchedule
        // node that has no parent.
        if (selectedNode != null && selectedNode.getUserObject() instanceof TCComponentScheduleTask) {
            DefaultMutableTreeNode currentNode = (DefaultMutableTreeNode)selectedNode.getParent();
            this.sourceInProjectTreeState = false;

            while(true) {
                if (currentNode != null) {
                    // Keeps climbing past nodes that are not schedules and past schedules that
                    // still have a parent.
                    if (!(currentNode.getUserObject() instanceof TCComponentSchedule) || currentNode.getParent() != null) {
                        currentNode = (DefaultMutableTreeNode)currentNode.getParent();
                        continue;
                    }

                    this.sourceInProjectTreeState = true;
                }

                return true;
            }
        } else {
            MessageBox msgBox = new MessageBox(this.r.getString("outdent.MSG"), this.r.getString("warningMSB.TITLE "), 4);
            msgBox.setModal(true);
            msgBox.setVisible(true);
            return false;
        }
    }

    /**
     * Accepts any schedule task, and a schedule only when validateSelectedNode found the source
     * outside such a root schedule; rejects null and any other object.
     */
    protected boolean validateDestinationNode(DefaultMutableTreeNode destNode) {
        if (destNode == null) {
            return false;
        } else {
            Object lastSelectedTcComp = destNode.getUserObject();
            if (lastSelectedTcComp instanceof TCComponentScheduleTask) {
                return true;
            } else if (lastSelectedTcComp instanceof TCComponentSchedule) {
                return !this.sourceInProjectTreeState;
            } else {
                return false;
            }
        }
    }

    /**
     * Returns the paths left after nested picks are dropped, and sets allElements and
     * isValidateSelections as side effects.
     */
    protected TreePath[] validateSelections(TreePath[] selectedPath) {
        ArrayList pathList = null;
        Vector parentDSTEle = new Vector();
        this.allElements = new Vector();

        try {
            pathList = new ArrayList();

            int brk;
            Object gpnPath;
            for(brk = 0; brk < selectedPath.length; ++brk) {
                gpnPath = selectedPath[brk].getLastPathComponent();
                this.allElements.add(gpnPath);
                pathList.add(selectedPath[brk]);
            }

            // Drop selected nodes whose ancestor is also selected, until nothing changes
            do {
                // Each pass drops the first nested node it meets and goes on with the next index;
                // passes repeat until one drops nothing. Example: with task A, its child B and B's
                // child C selected, B is dropped because A is selected. C is dropped because its
                // ancestors are selected or already dropped. Only A is left.
                brk = 0;

                for(int i = 0; i < this.allElements.size(); ++i) {
                    DefaultMutableTreeNode gpn = (DefaultMutableTreeNode)this.allElements.elementAt(i);

                    for(TreeNode parent = gpn.getParent(); parent instanceof DefaultMutableTreeNode; parent = parent.getParent()) {
                        // parentDSTEle holds the nodes dropped so far, so a node under a dropped
                        // node is dropped too.
                        if (this.allElements.contains(parent) || parentDSTEle.contains(parent)) {
                            parentDSTEle.add(gpn);
                            this.allElements.remove(gpn);
                            pathList.remove(i);
                            brk = 1;
                            break;
                        }
                    }
                }
            } while(brk != 0);

            // The selection may come in either order; if only the reversed order passes,
            // allElements stays reversed and later steps see the nodes in that order.
            boolean retVal = IndentTaskOperation.isContinousSelections(this.allElements);
            if (!retVal) {
                Collections.reverse(this.allElements);
                retVal = IndentTaskOperation.isContinousSelections(this.allElements);
            }
            OutdentTaskOperation.isValidateSelections = retVal;

            if (!retVal) {
                MessageBox msgBox = new MessageBox(this.r.getString("outdent.INVALID_SELECTION_SELECT_CONTINUOUS"), this.r.getString("warningMSB.TITLE "), 4);
                msgBox.setVisible(true);
                // The empty array marks the invalid case; handleOutdent relies on the flag set
                // above to stop.
                TreePath[] emptyPaths = new TreePath[0];
                return emptyPaths;
            }
        } catch (Exception e) {
            ;
        }

        return (TreePath[])pathList.toArray(new TreePath[pathList.size()]);
    }

    /**
     * Copies allElements into selectedNodeArray slot by slot, so the array must be at least as
     * long. It returns true at the first schedule task whose task_type is 6, leaving later slots
     * unfilled. The check runs only while the indent or outdent flag is set. A failed property
     * read is posted on the Swing event thread, and the loop goes on with the next node.
     */
    public static boolean isScheduleSummaryTask(Vector allElements, DefaultMutableTreeNode[] selectedNodeArray) {
        for(int i = 0; i < allElements.size(); ++i) {
            selectedNodeArray[i] = (DefaultMutableTreeNode)allElements.get(i);
            if (selectedNodeArray[i].getUserObject() instanceof TCComponentScheduleTask) {
                final TCComponentScheduleTask selectedTcComp = (TCComponentScheduleTask)selectedNodeArray[i].getUserObject();
                if (IndentTaskOperation.isIndent || isoutdent) {
                    try {
                        if (selectedTcComp.getIntProperty("task_type") == 6) {
                            return true;
                        }
                    } catch (Exception ex) {
                        SwingUtilities.invokeLater(new Runnable() {
                            public void run() {
                                MessageBox.post(ex);
                            }
                        });
                    }
                }
            }
        }

        return false;
    }
}
