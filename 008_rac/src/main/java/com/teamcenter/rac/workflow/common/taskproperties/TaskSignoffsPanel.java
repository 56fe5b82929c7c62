/*
 * Shows the signoff profiles of a select-signoff or perform-signoff task or template in a tree,
 * with quorum controls below it. For templates it adds an editing area to create, delete and
 * modify profiles. The constructor chosen sets the runtime flag, which decides whether the
 * inherited task or taskDef field is used and whether the editing area is built. initPanel builds
 * the UI, then initData points the tree at the component and fills the group and role lists.
 * Selecting a tree node loads that profile into the combos through a queued session operation and
 * stores its values in the groupDuplicate, roleDuplicate and subGroupDuplicate fields, which the
 * Modify path compares against later. The quorum is kept as one integer: a positive value is a
 * reviewer count and a negative value is a percentage, and profile updates and deletions check it
 * again against the summed reviewer counts.
 */
package com.teamcenter.rac.workflow.common.taskproperties;

import com.teamcenter.rac.aif.AIFDesktop;
import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.aifrcp.AIFUtility;
import com.teamcenter.rac.common.ExpansionRule;
import com.teamcenter.rac.common.TCTree;
import com.teamcenter.rac.common.TCTreeNode;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentGroup;
import com.teamcenter.rac.kernel.TCComponentGroupType;
import com.teamcenter.rac.kernel.TCComponentProfile;
import com.teamcenter.rac.kernel.TCComponentProfileType;
import com.teamcenter.rac.kernel.TCComponentRole;
import com.teamcenter.rac.kernel.TCComponentRoleType;
import com.teamcenter.rac.kernel.TCComponentSelectSignoffTaskTemplate;
import com.teamcenter.rac.kernel.TCComponentTask;
import com.teamcenter.rac.kernel.TCComponentTaskTemplate;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.util.FilterDocument;
import com.teamcenter.rac.util.InterfaceSignalOnClose;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.Separator;
import com.teamcenter.rac.util.log.Debug;
import com.teamcenter.rac.util.scombobox.SearchableComboBox;
import com.teamcenter.rac.workflow.processviewer.IProcessViewerApplication;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.lang.reflect.InvocationTargetException;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.ButtonModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import org.apache.log4j.Logger;

/**
 * Panel for displaying and modifying the properties of a Select Signoff Task or
 * Template. <BR>
 * <BR>
 * This panel uses the RAC Tree Framework. In the case where this panel is used
 * to modify a TCComponentTaskTemplate, the framework is hooked into a
 * specialized User Interface that allows the user to create, delete, and modify
 * TCComponentProfiles that are contained in a tree display. In the case where
 * this panel is used to display the properties of a TCComponentTask, only the
 * tree and the quorum settings are shown.
 */
public class TaskSignoffsPanel extends AbstractTaskPropertiesPanel implements InterfaceTaskProperties,
        InterfaceTaskSignoffsTree, InterfaceSignalOnClose {
    /** registry */
    private Registry reg = Registry.getRegistry(this);

    /**
     * The group, role and quorum labels are given one shared preferred width in initUI so that
     * their lines align.
     */
    private JLabel groupLabel = new JLabel(reg.getString("groupLabel"));

    private JLabel roleLabel = new JLabel(reg.getString("roleLabel"));

    private JLabel numberOfReviewersLabel = new JLabel(reg.getString("numberOfReviewersLabel"));

    private JLabel quorumLabel = new JLabel(reg.getString("performSignoffQuorumLabel"));

    /**
     * Holds the quorum label's preferred size; initUI widens it by 5 and hands this same Dimension
     * object to the group, role and quorum labels.
     */
    private Dimension longest = quorumLabel.getPreferredSize();

    /**
     * Built by initTree. Its root is the task or template, and its expansion rule makes the root's
     * children the signoff profiles, so the nodes at level 1 are the ones the listeners cast to
     * TCComponentProfile.
     */
    private TCTree tree;

    private JScrollPane scrollableTreePane;

    private SearchableComboBox groupComboBox;

    private SearchableComboBox roleComboBox;

    private JSplitPane splitPane;

    /**
     * Reviewer count for the profile being created or modified; getNumberOfReviewers parses it
     * into selectedNumberOfReviewers.
     */
    private IntegerDocument numberOfReviewersText;

    private JButton createButton;

    private JButton deleteButton;

    private JButton modifyButton;

    /**
     * Last value parsed from the reviewers field, or 0 when the field is empty.
     * enableDisableModifyButton, isDuplicateProfile and the Create and Modify listeners share it.
     * The queued Modify operation reads it at the time it runs, not at the time it is queued.
     */
    private int selectedNumberOfReviewers = 0;

    /**
     * Quorum as a number of reviewers; in use while quorumRadioButton is selected.
     */
    private IntegerDocument quorumText;

    /**
     * Quorum as a percentage limited to 1 to 100; in use while quorumPercentRadioButton is
     * selected, and stored as the negative of the value entered.
     */
    private IntegerDocument quorumPercentText;

    private JRadioButton quorumRadioButton;

    private JRadioButton quorumPercentRadioButton;

    /**
     * One instance serves both quorum fields. addQuorumListeners registers it and
     * removeQuorumListeners removes it, so this same object must be kept for the removal to find
     * it.
     */
    private QuorumListener quorumListener;

    /**
     * Wait for all reviewers check box.
     */
    protected JCheckBox waitForUndecidedReviewers;

    /**
     * Groups in the order the server extent returns them, filled by getGroupNames. The group combo
     * lists their names one place later, behind the wildcard entry, and the combo is then sorted,
     * so most lookups from the combo go by name through getGroupByName.
     */
    private TCComponentGroup[] groupComps = null;

    /**
     * Roles currently listed in the role combo. setRoles replaces them whenever the group changes,
     * and role lookups match the selected combo text against their toString values.
     */
    private TCComponentRole[] roleComps = null;

    /**
     * line_subGroupMembers replaces this with a new check box when the display area is built; only
     * template mode shows it.
     */
    private JCheckBox subGroupCheck = new JCheckBox();

    /**
     * Group, role and subgroup flag of the profile most recently loaded from the tree. They are
     * written by the queued operation in TreeListener and read by isDuplicateProfile in modify
     * mode to tell the edited profile apart from any other profile.
     */
    private TCComponentGroup groupDuplicate = null;

    private TCComponentRole roleDuplicate = null;

    private boolean subGroupDuplicate = false;

    /**
     * <code>TCTree</code> selection listener.
     */
    private TreeListener treeListener;

    /**
     * The path of the currently selected object in the tree.
     */
    private TreePath selectedTreePath = null;

    /**
     * Indicates if the quorum text fields listeners are attached or not.
     */
    private boolean quorumListenersAttached = false;

    /**
     * Indicates if the <code>TCTree</code> listeners are attached or not.
     */
    private boolean treeSelectionListenersAttached = false;

    /**
     * Set once initPanel finishes. setTask uses it to choose between building the panel and only
     * resetting the tree root. setWaitForUndecidedReviewersBox uses it so that its action listener
     * is registered only once.
     */
    private boolean panelInitialized = false;

    /**
     * Indicates wether or not the <code>TCTree</code> is registered as a
     * listener to its <code>TCSession</code> events.
     */
    private boolean listenerAttached = false;

    /**
     * Count of profiles contained in the <code>EPMSelectSignoffTaskTemplate</code> 
     * being managed.
     */
    private int profileCount = 0;

    /**
     * Preferred height of the tree pane; the combo sizes below are fixed in the same way.
     */
    private final int displayAreaPreferredHeight = 150;

    private final int comboBoxPreferredHeigth = 21;

    private final int comboBoxPreferredWidth = 175;

    /**
     * First entry of the group and role combos, meaning no group or no role. Create and Modify
     * reject a profile with the wildcard chosen in both combos.
     */
    private final String WILD_CARD = "*";

    // session.queueOperations messages
    private static final String INITIALIZING_TASK_SIGNOFFS_PANEL_MSG_REG_KEY = "initializingTaskSignoffsPanelMessage";

    private static final String UPDATING_TASK_SIGNOFFS_PANEL_MSG_REG_KEY = "updatingTaskSignoffsPanelMessage";

    private static final String UPDATING_TASK_SIGNOFFS_DISPLAY_AREA_MSG_REG_KEY = "updatingTaskSignoffsDisplayAreaMessage";

    // Dialog messages
    private static final String INVALID_NUMBER_OF_REVIEWERS_MSG_REG_KEY = "invalidNumberOfReviewers.MESSAGE";

    private static final String INVALID_NUMBER_OF_REVIEWERS_TITLE_REG_KEY = "invalidNumberOfReviewers.TITLE";

    private static final String INVALID_SIGNOFF_QUORUM_UPDATE_MSG_REG_KEY = "invalidSignoffQuorumUpdate.MESSAGE";

    private static final String INVALID_SIGNOFF_QUORUM_UPDATE_TITLE_REG_KEY = "invalidSignoffQuorumUpdate.TITLE";

    private static final String NO_PROFILE_SELECTED_DELETION_MSG_REG_KEY = "noProfileSelectedDeletion.MESSAGE";

    private static final String NO_PROFILE_SELECTED_DELETION_TITLE_REG_KEY = "noProfileSelectedDeletion.TITLE";

    private static final String INVALID_SIGNOFF_QUORUM_DELETION_MSG_REG_KEY = "invalidSignoffQuorumDeletion.MESSAGE";

    private static final String INVALID_SIGNOFF_QUORUM_DELETION_TITLE_REG_KEY = "invalidSignoffQuorumDeletion.TITLE";

    private static final String NO_PROFILE_SELECTED_MODIFICATION_MSG_REG_KEY = "noProfileSelectedModification.MESSAGE";

    private static final String NO_PROFILE_SELECTED_MODIFICATION_TITLE_REG_KEY = "noProfileSelectedModification.TITLE";

    private static final String INVALID_SIGNOFFS_QUORUM_STR_1_MSG_REG_KEY = "invalidSignoffsQuorumStr1.MESSAGE";

    private static final String INVALID_SIGNOFFS_QUORUM_STR_2_MSG_REG_KEY = "invalidSignoffsQuorumStr2.MESSAGE";

    private static final String INVALID_SIGNOFFS_QUORUM_STR_3_MSG_REG_KEY = "invalidSignoffsQuorumStr3.MESSAGE";

    private static final String INVALID_SIGNOFFS_QUORUM_TITLE_REG_KEY = "invalidSignoffsQuorum.TITLE";

    private static final String INVALID_SIGNOFF_COMBINATION_MSG_REG_KEY = "invalidSignoffCombination.MESSAGE";

    private static final String INVALID_SIGNOFF_COMBINATION_TITLE_REG_KEY = "invalidSignoffCombination.TITLE";

    private static final String SUB_GROUP_MEMBERS_MSG_REG_KEY = "subGroupMembers.MESSAGE";

    private static final String DUPLICATE_PROFILE_MSG_REG_KEY = "duplicateProfile.MESSAGE";

    private static final String DUPLICATE_PROFILE_TITLE_REG_KEY = "duplicateProfile.TITLE";

    /**
     * Property name for the 'Group' property.
     */
    public static final String PROP_GROUP = "group";

    /**
     * Property name for the 'Role' property.
     */
    public static final String PROP_ROLE = "role";

    /**
     * Constructor
     * 
     * @param task
     *            The EPMSelectSignoffTask or EPMPerformSignoffTask
     * @param panelMode
     *            The panel mode.
     */
    public TaskSignoffsPanel(TCComponentTask task, boolean panelMode) {
        DEBUG("CONSTRUCTOR: TaskSignoffsPanel - TCComponentTask");
        // Runtime mode shows only the tree and the quorum controls for a live task. validTask
        // reads this flag, so the flag is set before the check.
        runtime = true;
        this.task = task;
        this.panelMode = panelMode;
        editable = false;
        session = task.getSession();
        // A missing or wrongly typed task returns without building anything, which leaves the tree
        // and the controls null and panelInitialized false; most methods therefore begin with
        // validTask.
        if (!validTask())
            return;
        if (Debug.isOn("epm,signoff"))
            Debug.println("Constructed a TaskSignoffsPanel [" + this + "], given TCComponentTask [" + task
                    + "], type [" + (task != null ? task.getType() : "NULL") + "]");
        initPanel();
    }

    /**
     * Constructor
     * 
     * @param taskDef
     *            This argument should be a <code>TCComponentTaskTemplate</code> 
     *            of type <code>EPMSelectSignoffTaskTemplate</code>.
     * @param panelMode
     *            The panel mode.
     */
    public TaskSignoffsPanel(TCComponentTaskTemplate taskDef, boolean panelMode) {
        DEBUG("CONSTRUCTOR: TaskSignoffsPanel - TCComponentTaskTemplate");
        // Template mode builds the editing area beside the tree and allows profile changes.
        runtime = false;
        this.taskDef = taskDef;
        this.panelMode = panelMode;
        editable = false;
        session = this.taskDef.getSession();
        if (!validTask())
            return;
        if (Debug.isOn("epm,signoff"))
            Debug.println("Constructed a TaskSignoffsPanel [" + this + "], given TCComponentTaskTemplate [" + taskDef
                    + "], type [" + (taskDef != null ? taskDef.getType() : "NULL") + "]");
        initPanel();
    }

    /**
     * Sets the panel to display the passed TCComponentTask.
     * 
     * @param task
     *            The EPMSelectSignoffTask or EPMPerformSignoffTask
     */
    @Override
    public void setTask(TCComponentTask task) {
        this.task = task;
        // The field is assigned before the check because validTask reads it.
        if (!validTask())
            return;
        session = task.getSession();
        if (!panelInitialized)
            initPanel();
        else {
            // When the panel already exists, only the tree root changes. The selection listener,
            // if attached, is removed around setRoot so that the selection change from replacing
            // the root does not run TreeListener.
            AIFComponentContext context = new AIFComponentContext(null, task, "");
            if (!treeSelectionListenersAttached)
                tree.setRoot(context);
            else {
                tree.removeTreeSelectionListener(treeListener);
                tree.setRoot(context);
                tree.addTreeSelectionListener(treeListener);
            }
            // After the new root is loaded, everything below it is expanded so the profiles and
            // their children are visible.
            TCTreeNode rootNode = (TCTreeNode) tree.getRootNode();
            TreePath[] treePath = { rootNode.getTreePath() };
            tree.expandBelow(treePath);
            setQuorumText();
            setWaitForUndecidedReviewersBox();
        }
    }

    /**
     * Sets the panel to edit the passed TCComponentTaskTemplate.
     * 
     * @param taskDef
     *            The EPMSelectSignoffTaskTemplate
     */
    @Override
    public void setTask(TCComponentTaskTemplate taskDef) {
        this.taskDef = taskDef;
        if (!validTask())
            return;
        session = taskDef.getSession();
        try {
            // The profile count is cached before the tree is touched, so checkSignoffTreeState can
            // later notice when the tree's children no longer match the template. A read failure
            // returns before any UI work.
            TCComponentProfile[] profiles = ((TCComponentSelectSignoffTaskTemplate) this.taskDef).getSignoffProfiles();
            profileCount = profiles.length;
        } catch (TCException ex) {
            (new MessageBox(ex)).setVisible(true);
            return;
        }
        if (!panelInitialized)
            initPanel();
        else {
            AIFComponentContext context = new AIFComponentContext(null, taskDef, "");
            if (!treeSelectionListenersAttached)
                tree.setRoot(context);
            else {
                tree.removeTreeSelectionListener(treeListener);
                tree.setRoot(context);
                tree.addTreeSelectionListener(treeListener);
            }
            TCTreeNode rootNode = (TCTreeNode) tree.getRootNode();
            TreePath[] treePath = { rootNode.getTreePath() };
            tree.expandBelow(treePath);
            setQuorumText();
        }
        // Indexes of 0 make the combos show the wildcard and the reviewers field show 1, ready for
        // a new profile. When editing is off, indexes of -1 and an empty field clear the area.
        if (editable)
            populateDisplayArea(0, 0, "1", false);
        else
            populateDisplayArea(-1, -1, "", false);
        setQuorumText();
        setWaitForUndecidedReviewersBox();
    }

    /**
     * Reads the template's profile list again and stores its length in profileCount;
     * checkSignoffTreeState compares that count with the tree.
     */
    public void updateTask() {
        if (!validTask())
            return;
        try {
            TCComponentProfile[] profiles;
            profiles = ((TCComponentSelectSignoffTaskTemplate) taskDef).getSignoffProfiles();
            if (profileCount != profiles.length)
                profileCount = profiles.length;
        } catch (TCException ex) {
            (new MessageBox(ex)).setVisible(true);
            return;
        }
    }

    /**
     * Runs later on the event thread. If profileCount differs from the number of nodes under the
     * root, the root is set again from taskDef, with both the session event listener and the
     * selection listener detached during the reset and attached again afterwards. For example, if
     * updateTask recorded 3 profiles while the tree shows 2, the tree is rebuilt. Each profile
     * node that is not expanded is then expanded.
     */
    public void checkSignoffTreeState() {
        if (!validTask())
            return;
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                TCTreeNode rootNode = (TCTreeNode) tree.getRootNode();
                if (profileCount != rootNode.getChildCount()) {
                    AIFComponentContext context = new AIFComponentContext(null, taskDef, "");
                    if (!treeSelectionListenersAttached)
                        tree.setRoot(context);
                    else {
                        session.removeAIFComponentEventListener(tree);
                        tree.removeTreeSelectionListener(treeListener);
                        tree.setRoot(context);
                        tree.addTreeSelectionListener(treeListener);
                        session.addAIFComponentEventListener(tree);
                    }
                    tree.revalidate();
                    tree.repaint();
                    rootNode = (TCTreeNode) tree.getRootNode();
                    TreePath[] treePath = { rootNode.getTreePath() };
                    tree.expandBelow(treePath);
                }

                int count = rootNode.getChildCount();                
                for(int i=0; i < count; i++) {
                    TCTreeNode node = (TCTreeNode)rootNode.getChildAt(i); 
                    TreePath[] treePath = { node.getTreePath() };
                    if(!tree.isExpanded(treePath[0])) {
                        tree.expand(treePath);
                    }
                }
            }
        });
    }

    /**
     * Gets the underlying task component
     * 
     * @return The task component passed to this panel
     */
    @Override
    public TCComponent getTask() {
        if (!validTask())
            return null;
        // Returns the live task in runtime mode and the template otherwise.
        if (runtime)
            return task;
        else
            return taskDef;
    }

    /**
     * Allows this panel to be editable if passed true. Disables editing if
     * passed <code>false</code>.
     * 
     * @param editableField
     *            Boolean
     */
    @Override
    public void setEdit(final boolean editableField) {
        // The flag is stored at once, so listeners that check editable see the new value before
        // the controls are updated later on the event thread.
        this.editable = editableField;
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                if (!validTask())
                    return;
                // Only template mode creates the combos, reviewers field and buttons, and only
                // after initPanel. This check keeps runtime mode, where those fields stay null,
                // from touching them.
                if (!runtime && panelInitialized) {
                    groupComboBox.setEnabled(editableField);
                    roleComboBox.setEnabled(editableField);
                    numberOfReviewersText.setEditable(editableField);
                    subGroupCheck.setEnabled(editableField);
                    createButton.setEnabled(editableField);
                    deleteButton.setEnabled(editableField);
                    modifyButton.setEnabled(editableField);
                    waitForUndecidedReviewers.setEnabled(editableField);
                    setQuorumTextEnable(editableField);
                }
            }
        });
    }

    /**
     * This method initializes the panel.
     */
    private void initPanel() {
        // initUI must run first, because initData sets the root of the tree and fills the combos
        // that initUI creates.
        initUI();
        initData();
        panelInitialized = true;
    }

    /**
     * This method initializes the User Interface.
     */
    private void initUI() {
        // The padded size becomes the preferred size of all three labels, so their editors start
        // at the same x position.
        longest.width += 5;
        groupLabel.setPreferredSize(longest);
        roleLabel.setPreferredSize(longest);
        quorumLabel.setPreferredSize(longest);
        setLayout(new BorderLayout());
        // Runtime mode adds the bare tree pane. Template mode adds the split pane, whose
        // construction also builds the tree and the editing area.
        if (runtime) {
            initTree();
            add(scrollableTreePane, BorderLayout.CENTER);
        } else
            add(addSplitPane(), BorderLayout.CENTER);
        add(addQuorumPanel(), BorderLayout.SOUTH);
    }

    /**
     * To initialize the interface's data.
     */
    private void initData() {
        AIFComponentContext context;
        if (runtime)
            context = new AIFComponentContext(null, task, "");
        else
            context = new AIFComponentContext(null, taskDef, "");
        tree.setRoot(context);
        session.setReadyStatus();
        // Filling the combos and registering the listeners happen later on the event thread. The
        // group, role and reviewers listeners are added only after the lists are filled, so
        // filling them does not reload roles or run enableDisableModifyButton.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                if (!runtime) {
                    String[] groupNames = getGroupNames();
                    groupComboBox.addItems(groupNames);
                    groupComboBox.sort();
                    // A null group lists every role in the system, which matches the wildcard
                    // group.
                    setRoles(null);
                    addGroupComboBoxActionListener();
                    addRoleComboBoxActionListener();
                    // Any edit to the reviewers count checks again whether Modify should be
                    // enabled, but only while editing is on.
                    numberOfReviewersText.getDocument().addDocumentListener(new DocumentListener() {
                        public void changedUpdate(DocumentEvent e) {
                            if (editable)
                                enableDisableModifyButton();
                        }

                        public void removeUpdate(DocumentEvent e) {
                            if (editable)
                                enableDisableModifyButton();
                        }

                        public void insertUpdate(DocumentEvent e) {
                            if (editable)
                                enableDisableModifyButton();
                        }
                    });
                }
                // The quorum fields are loaded from the stored quorum, then the profiles are
                // expanded.
                setQuorumText();
                TCTreeNode rootNode = (TCTreeNode) tree.getRootNode();
                TreePath[] treePath = { rootNode.getTreePath() };
                tree.expandBelow(treePath);
            }
        });
    }

    /**
     * To enable / disable the <b>Modify</b> button.
     */
    private void enableDisableModifyButton() {
        TCComponentGroup group = null;
        int i = groupComboBox.getSelectedIndex();
        // Combo index 0 is the wildcard entry; any index of 0 or below means no group. The group is
        // found by its display name, because the combo is sorted and its indexes do not follow
        // groupComps.
        if (i > 0)
            group = getGroupByName((String) groupComboBox.getSelectedItem());

        TCComponentRole role = null;
        int j = roleComboBox.getSelectedIndex();
        // The role is found by its display name in roleComps for the same reason as the group.
        // When both combos show the wildcard, the button state is left unchanged, because that
        // pair cannot be saved.
        if (j > 0) {
            String __role = (String) roleComboBox.getSelectedItem();
            for (TCComponentRole rl : roleComps) {
                if (__role.equals(rl.toString())) {
                    role = rl;
                    break;
                }
            }
        }
        else if (j == 0 && i == 0)
            return;

        // The current selection is stored for the other listeners. Nothing changes unless a
        // profile node, at level 1, is selected.
        selectedTreePath = tree.getSelectionPath();
        if (selectedTreePath == null)
            return;

        TCTreeNode node = (TCTreeNode) selectedTreePath.getLastPathComponent();
        if (node.getLevel() != 1)
            return;

        TCComponentProfile profile = (TCComponentProfile) node.getContextComponent().getComponent();
        boolean subGroupsAllowed = false;
        try {
            subGroupsAllowed = profile.isSubgroupAllowed();
        } catch (TCException e) {
            Logger.getLogger(TaskSignoffsPanel.class).error(e.getLocalizedMessage(), e);
        }
        // Refreshes selectedNumberOfReviewers from the text field before the comparison.
        getNumberOfReviewers();
        try {
            // Modify is enabled when the group, role, subgroup flag or reviewer count differs from
            // the selected profile. For example, for a profile with 2 reviewers, typing 3 with the
            // same group and role enables it, and typing 2 again disables it.
            if (isProfilesEqual(profile, group, role, subGroupsAllowed)) {
                if (selectedNumberOfReviewers == profile.getNumberToSignoff()) {
                    modifyButton.setEnabled(false);
                    invalidate();
                } else {
                    modifyButton.setEnabled(true);
                    invalidate();
                }
            } else {
                modifyButton.setEnabled(true);
                invalidate();
            }
        } catch (TCException e) {
            Logger.getLogger(TaskSignoffsPanel.class).error(e.getLocalizedMessage(), e);
        }

    }

    /**
     * Add <code>ActionListener</code> to the Group <code>SearchableComboBox</code>.
     */
    private void addGroupComboBoxActionListener() {
        groupComboBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                SearchableComboBox cb = (SearchableComboBox) evt.getSource();
                // Index 0 is the wildcard and -1 means nothing is selected; in both cases every
                // role is listed.
                int i = cb.getSelectedIndex();
                TCComponentGroup group;
                if (i < 1)
                    group = null;
                else
                    group = getGroupByName((String) cb.getSelectedItem());
                // Changing the group reloads the role list with that group's roles, then checks
                // Modify again.
                setRoles(group);
                enableDisableModifyButton();
            }
        });
    }

    /**
     * Add <code>ActionListener</code> to the Role <code>SearchableComboBox</code>.
     */
    private void addRoleComboBoxActionListener() {
        // Role changes only affect the Modify button, and only while editing is on.
        roleComboBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                if (editable)
                    enableDisableModifyButton();
            }
        });
    }

    /**
     * To remove all the <code>ActionListener</code> from the Group <code>SearchableComboBox</code>.
     */
    private void removeGroupComboBoxActionListener() {
        // Removes every action listener on the combo, not only the one added here.
        // populateDisplayArea pairs this with addGroupComboBoxActionListener so it can set
        // selections without the listeners running.
        ActionListener[] actionListeners = groupComboBox.getActionListeners();
        for (int i = 0; i < actionListeners.length; i++) {
            groupComboBox.removeActionListener(actionListeners[i]);
        }
    }

    /**
     * To remove all the <code>ActionListener</code> from the Role <code>SearchableComboBox</code>.
     */
    private void removeRoleComboBoxActionListener() {
        ActionListener[] actionListeners = roleComboBox.getActionListeners();
        for (int i = 0; i < actionListeners.length; i++) {
            roleComboBox.removeActionListener(actionListeners[i]);
        }
    }

    /**
     * This method initializes the <code>JSplitPane</code>.
     * 
     * @return The <code>JSplitPane</code> to add to the UI.
     */
    private JSplitPane addSplitPane() {
        if (Debug.isOn("epm,signoff"))
            Debug.println("TaskSignoffsPanel: " + this + ".addSplitPane()");
        // Tree on the left and editing area on the right; only template mode builds this.
        splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, false);
        initTree();
        JPanel scrollPanel = new JPanel(new BorderLayout());
        scrollPanel.add(scrollableTreePane, BorderLayout.CENTER);
        splitPane.setLeftComponent(scrollPanel);
        splitPane.setRightComponent(addDisplayArea());
        return splitPane;
    }

    /**
     * Initializes the <code>TCTree</code>
     */
    private void initTree() {
        // When the tree is built again, the old tree is first detached from session events so it
        // stops receiving updates.
        if (tree != null && listenerAttached) {
            if (Debug.isOn("epm,signoff")) {
                Debug.println("Entered " + this + ".initTree() again");
                Debug.println("removing TCTree [" + tree + "] listerner");
            }
            session.removeAIFComponentEventListener(tree);
            listenerAttached = false;
        }

        tree = new TCTree();
        tree.setEditable(false);

        if (tree != null && !listenerAttached) {
            if (Debug.isOn("epm,signoff"))
                Debug.println(session + ".addAIFComponentEventListener(" + tree + ")");
            session.addAIFComponentEventListener(tree);
            listenerAttached = true;
        }

        // The expansion rule shows the signoff_profiles relation of the root, for the runtime task
        // type or for the template type.
        ExpansionRule expansionRule = tree.getExpansionRule();
        if (runtime)
            expansionRule.addRule("EPMSelectSignoffTask", "signoff_profiles");
        else
            expansionRule.addRule("EPMSelectSignoffTaskTemplate", "signoff_profiles");

        String[] properties = null;
        AIFComponentContext context;
        if (runtime)
            context = new AIFComponentContext(null, task, "");
        else
            context = new AIFComponentContext(null, taskDef, "");
        tree.setRoot(context);
        tree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);

        scrollableTreePane = new JScrollPane(tree);
        // A zero minimum size lets the split pane divider shrink the tree completely.
        scrollableTreePane.setMinimumSize(new Dimension(0, 0));
        Dimension prefSize = scrollableTreePane.getPreferredSize();
        prefSize.height = displayAreaPreferredHeight;
        prefSize.width = 250;
        scrollableTreePane.setPreferredSize(prefSize);

        session.setReadyStatus();
        // Children are loaded in a queued session operation, not on the calling thread. In
        // template mode the selection listener is attached there, after loading. The tree is then
        // registered for session events and listenerAttached is set.
        session.queueOperation(new AbstractAIFOperation(reg.getString(INITIALIZING_TASK_SIGNOFFS_PANEL_MSG_REG_KEY)) {
            public void executeOperation() {
                TCTreeNode rootNode = (TCTreeNode) tree.getRootNode();
                tree.processLoadChildren(rootNode, false);
                if (!runtime) {
                    treeListener = new TreeListener();
                    tree.addTreeSelectionListener(treeListener);
                    treeSelectionListenersAttached = true;
                }
                if (Debug.isOn("epm,signoff"))
                    Debug.println(session + ".addAIFComponentEventListener(" + tree + ")");
                session.addAIFComponentEventListener(tree);
                listenerAttached = true;
            }
        });
    }

    @Override
    public void closeSignaled() {
        if (!validTask())
            return;
        detachListeners();
    }

    /**
     * Registers the tree for session events unless listenerAttached shows it is already
     * registered.
     */
    protected void attachListeners() {
        if (!validTask())
            return;
        if (!listenerAttached && tree != null) {
            if (Debug.isOn("epm,signoff"))
                Debug.println(session + ".addAIFComponentEventListener(" + tree + ")");
            session.addAIFComponentEventListener(tree);
            listenerAttached = true;
        }
    }

    /**
     * Counterpart of attachListeners; clearing the flag lets attachListeners register the tree
     * again.
     */
    protected void detachListeners() {
        if (!validTask())
            return;
        if (listenerAttached && tree != null) {
            if (Debug.isOn("epm,signoff"))
                Debug.println(session + ".removeAIFComponentEventListener(" + tree + ")");
            session.removeAIFComponentEventListener(tree);
            listenerAttached = false;
        }
    }

    /**
     * Prepares the display area where profile is created or modified.
     * 
     * @return The prepared display area
     */
    private JPanel addDisplayArea() {
        // Stacks the group and role lines above the reviewers and subgroup lines, with the Create,
        // Delete and Modify buttons at the bottom.
        JPanel topGroupRoleLinePanel = new JPanel(new BorderLayout());
        topGroupRoleLinePanel.add(line_Group(), BorderLayout.NORTH);
        topGroupRoleLinePanel.add(line_Role(), BorderLayout.SOUTH);
        JPanel bottomGroupRoleLinePanel = new JPanel(new BorderLayout());
        bottomGroupRoleLinePanel.add(line_Reviewers(), BorderLayout.NORTH);
        bottomGroupRoleLinePanel.add(line_subGroupMembers(), BorderLayout.SOUTH);
        JPanel edits = new JPanel(new BorderLayout());
        edits.add(topGroupRoleLinePanel, BorderLayout.NORTH);
        edits.add(bottomGroupRoleLinePanel, BorderLayout.SOUTH);
        JPanel separatorPanel = new JPanel(new BorderLayout());
        JPanel headerPanel = new JPanel(new BorderLayout());
        headerPanel.add(edits, BorderLayout.NORTH);
        headerPanel.add(separatorPanel, BorderLayout.CENTER);
        headerPanel.add(iconButtons(), BorderLayout.SOUTH);
        headerPanel.setMinimumSize(new Dimension(0, 0));
        headerPanel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEtchedBorder(), BorderFactory
                .createEmptyBorder(0, 0, 5, 0)));
        return headerPanel;
    }

    /**
     * Group combo with a fixed preferred size beside its label; initData adds the items later.
     */
    private JPanel line_Group() {
        groupComboBox = new SearchableComboBox();
        Dimension prefSize = groupComboBox.getPreferredSize();
        prefSize.height = comboBoxPreferredHeigth;
        prefSize.width = comboBoxPreferredWidth;
        groupComboBox.setPreferredSize(prefSize);
        JPanel panel = new JPanel(new BorderLayout());
        panel.add(groupLabel, BorderLayout.WEST);
        panel.add(groupComboBox, BorderLayout.CENTER);
        panel.setBorder(BorderFactory.createEmptyBorder(15, 5, 15, 15));
        return panel;
    }

    /**
     * Built the same way as the group line; setRoles supplies the items.
     */
    private JPanel line_Role() {
        roleComboBox = new SearchableComboBox();
        Dimension prefSize = roleComboBox.getPreferredSize();
        prefSize.height = comboBoxPreferredHeigth;
        prefSize.width = comboBoxPreferredWidth;
        roleComboBox.setPreferredSize(prefSize);
        JPanel panel = new JPanel(new BorderLayout());
        panel.add(roleLabel, BorderLayout.WEST);
        panel.add(roleComboBox, BorderLayout.CENTER);
        panel.setBorder(BorderFactory.createEmptyBorder(0, 5, 15, 15));
        return panel;
    }

    private JPanel line_Reviewers() {
        Dimension preferredSize = numberOfReviewersLabel.getPreferredSize();
        preferredSize.width += 5;
        numberOfReviewersLabel.setPreferredSize(preferredSize);
        numberOfReviewersText = new IntegerDocument(4, 240);
        attachFocusInOutListener(numberOfReviewersText);
        // The field's document is given the ten digits and set to refuse a leading 0 and negative
        // values.
        FilterDocument filteredDocument = new FilterDocument("0123456789");
        filteredDocument.setUnacceptedBeginChars("0");
        filteredDocument.setNegativeAccepted(false);
        numberOfReviewersText.setDocument(filteredDocument);
        // New profiles default to one reviewer.
        numberOfReviewersText.setText("1");
        // The field is read-only until setEdit turns editing on.
        if (!editable)
            numberOfReviewersText.setEditable(false);
        JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
        panel.add(numberOfReviewersLabel);
        panel.add(numberOfReviewersText);
        panel.setBorder(BorderFactory.createEmptyBorder(0, 5, 15, 15));
        return panel;
    }

    private JPanel line_subGroupMembers() {
        subGroupCheck = new JCheckBox();
        JLabel subGroupLabel = new JLabel(reg.getString(SUB_GROUP_MEMBERS_MSG_REG_KEY));
        JPanel b = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
        b.add(subGroupCheck);
        b.add(subGroupLabel);
        b.setBorder(BorderFactory.createEmptyBorder(0, 5, 15, 15));

        // Compares the check box with the subgroup flag of the profile at selectedTreePath, the
        // path TreeListener stored last, and enables Modify only when they differ. Group, role and
        // reviewer edits are checked by enableDisableModifyButton instead.
        ActionListener subGroupListener = new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                if (editable) {
                    AbstractButton button = (AbstractButton) event.getSource();
                    ButtonModel model = button.getModel();

                    boolean checkState = model.isSelected();
                    if (selectedTreePath == null)
                        return;
                    TCTreeNode node = (TCTreeNode) selectedTreePath.getLastPathComponent();
                    if (node.getLevel() != 1)
                        return;
                    TCComponentProfile compProfile = (TCComponentProfile) node.getContextComponent().getComponent();
                    boolean subGroups = false;
                    try {
                        subGroups = compProfile.isSubgroupAllowed();
                    } catch (TCException e) {
                        Logger.getLogger(TaskSignoffsPanel.class).error(e.getLocalizedMessage(), e);
                    }
                    if (subGroups != checkState)
                        modifyButton.setEnabled(true);
                    else
                        modifyButton.setEnabled(false);
                }
            }
        };
        subGroupCheck.addActionListener(subGroupListener);

        return b;
    }

    /**
     * Populates the <b>Display Area</b> with the selected profile infos.
     * 
     * @param group
     * @param role
     * @param reviewers
     * @param subGroupsAllowed
     */
    private void populateDisplayArea(int group, int role, String reviewers, boolean subGroupsAllowed) {
        // Index 0 selects the wildcard by item. Any other value, including the -1 used when
        // editing is off, is passed to the combo as an index.
        if (group == 0)
            groupComboBox.setSelectedItem(WILD_CARD);
        else
            groupComboBox.setSelectedIndex(group);

        if (role == 0)
            roleComboBox.setSelectedItem(WILD_CARD);
        else
            roleComboBox.setSelectedIndex(role);

        numberOfReviewersText.setText(reviewers);
        subGroupCheck.setSelected(subGroupsAllowed);
    }

    /**
     * Populates the <b>Display Area</b> with the selected profile infos.
     * 
     * @param gIndex
     * @param __role
     * @param __reviewers
     * @param __subGroupsAllowed
     */
    private void populateDisplayArea(int gIndex, String __role, String __reviewers, boolean __subGroupsAllowed) {
        // Final copies of the arguments for use inside the Runnable below.
        final int groupIdx;
        final String roleStr;
        final String reviewersString;
        final boolean subGroupsString;
        groupIdx = gIndex;
        roleStr = __role;
        reviewersString = __reviewers;
        subGroupsString = __subGroupsAllowed;
        // The combo listeners are removed so that setting the selections below neither reloads the
        // roles nor recomputes Modify; they are added back at the end.
        removeGroupComboBoxActionListener();
        removeRoleComboBoxActionListener();
        // gIndex counts the wildcard as 0, so the group at position n of groupComps arrives as n +
        // 1; for example, groupComps[3] arrives as 4. Values below 1 list all roles.
        TCComponentGroup group;
        if (gIndex < 1)
            group = null;
        else
            group = groupComps[gIndex - 1];
        // The role list is rebuilt for the group before a role is selected, so that roleStr is
        // among the items.
        setRoles(group);
        try {
            // The selections are applied on the event thread, and this call waits for them because
            // TreeListener calls this method from a queued session operation. The wait keeps the
            // combo listeners detached until the selections are in place.
            SwingUtilities.invokeAndWait(new Runnable() {
                public void run() {
                    if (groupIdx == 0)
                        groupComboBox.setSelectedItem(WILD_CARD);
                    else {
                        // The group is selected by name, because the indexes of the sorted combo
                        // do not follow groupComps.
                        groupComboBox.setSelectedItem(groupComps[groupIdx - 1].toString());
                        groupComboBox.repaint();
                    }
                    roleComboBox.setSelectedItem(roleStr);
                    numberOfReviewersText.setText(reviewersString);
                    subGroupCheck.setSelected(subGroupsString);
                    roleComboBox.repaint();
                }
            });
        } catch (InterruptedException ex) {
            Debug.println(ex.getClass().getName(), ex);
        } catch (InvocationTargetException ex) {
            Debug.println(ex.getClass().getName(), ex);
        }

        addGroupComboBoxActionListener();
        addRoleComboBoxActionListener();
    }

    private JPanel addQuorumPanel() {
        quorumText = new IntegerDocument(4, 240);
        quorumPercentText = new IntegerDocument(4, 240);
        // The count field is set up like the reviewers field; the percent field takes digits
        // limited to 1 through 100.
        FilterDocument filteredDocument = new FilterDocument("0123456789");
        filteredDocument.setUnacceptedBeginChars("0");
        filteredDocument.setNegativeAccepted(false);
        quorumText.setDocument(filteredDocument);
        filteredDocument = new FilterDocument("0123456789");
        filteredDocument.setNegativeAccepted(false);
        filteredDocument.setNumberLimits(1d, 100d);
        quorumPercentText.setDocument(filteredDocument);

        // Both fields start empty; setQuorumText later fills the one that matches the stored
        // quorum.
        quorumText.setText("");
        quorumPercentText.setText("");
        quorumText.setEditable(true);
        quorumPercentText.setEditable(true);

        quorumRadioButton = new JRadioButton(reg.getString("quorumNumeric.LABEL"));
        // Choosing count mode enables only the count field and clears the percent field, so only
        // one form of the quorum holds text; the percent button does the reverse.
        quorumRadioButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                quorumText.setEnabled(true);
                quorumPercentText.setEnabled(false);
                quorumPercentText.setText("");
            }
        });
        quorumPercentRadioButton = new JRadioButton(reg.getString("quorumPercent.LABEL"));
        quorumPercentRadioButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                quorumText.setEnabled(false);
                quorumPercentText.setEnabled(true);
                quorumText.setText("");
            }
        });

        // The check box starts disabled; setEdit enables it.
        waitForUndecidedReviewers = new JCheckBox(reg.getString("waitForUndecidedReviewers"));
        setWaitForUndecidedReviewersBox();
        waitForUndecidedReviewers.setEnabled(false);

        // The button group makes the two quorum modes mutually exclusive.
        ButtonGroup bg = new ButtonGroup();
        bg.add(quorumRadioButton);
        bg.add(quorumPercentRadioButton);

        JLabel percentLabel = new JLabel(reg.getString("percentString.LABEL"));

        JPanel quorumPane = new JPanel(new FlowLayout(FlowLayout.CENTER, 0, 0));
        quorumPane.add(quorumLabel);
        quorumPane.add(quorumRadioButton);
        quorumPane.add(quorumText);
        quorumPane.add(new JLabel("     "));
        quorumPane.add(quorumPercentRadioButton);
        quorumPane.add(quorumPercentText);
        quorumPane.add(percentLabel);
        quorumPane.add(new JLabel("     "));
        quorumPane.add(waitForUndecidedReviewers);
        quorumPane.setBorder(BorderFactory.createEmptyBorder(5, 0, 5, 0));

        // Action and focus events from both fields feed QuorumListener.updateQuorum.
        quorumListener = new QuorumListener();
        addQuorumListeners();

        return quorumPane;
    }

    /**
     * The box is hidden when the task's parent template is an acknowledge template. Otherwise it
     * is shown and set from the wait_for_all_reviewers property: "0" clears it, "1" checks it, and
     * any other value leaves it as it was.
     */
    private void setWaitForUndecidedReviewersBox() {
        String propertyValue = "0";
        String type = "EPMReviewTaskTemplate";

        try {
            if (runtime)
                type = task.getTaskDefinition().getParent().getType();
            else
                type = taskDef.getParent().getType();

            if (type.compareTo("EPMAcknowledgeTaskTemplate") == 0) {
                waitForUndecidedReviewers.setVisible(false);
            }
            else {
                waitForUndecidedReviewers.setVisible(true);
                // In runtime mode taskDef is set here to the live task's definition, so the
                // listener below writes to that definition.
                if (runtime) {
                    taskDef = task.getTaskDefinition();
                    propertyValue = taskDef.getProperty("wait_for_all_reviewers");
                } else
                    propertyValue = taskDef.getProperty("wait_for_all_reviewers");

                if (propertyValue.equals("0")) {
                    waitForUndecidedReviewers.setSelected(false);
                } else if (propertyValue.equals("1")) {
                    waitForUndecidedReviewers.setSelected(true);
                }
            }
        } catch (TCException ex) {
            Debug.println(ex.getClass().getName(), ex);
        } catch (Exception ex) {
            Debug.println(ex.getClass().getName(), ex);
        }

        // The first call comes from addQuorumPanel during initUI, before panelInitialized is set,
        // so the listener is added once; later calls only refresh the check state.
        if (!panelInitialized) {
            // Writes the check state to taskDef as "1" or "0", then marks the process definition
            // modified when the process viewer is the current application.
            waitForUndecidedReviewers.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    String propertyValue = "0";

                    if (waitForUndecidedReviewers.isSelected())
                        propertyValue = "1";

                    try {
                        taskDef.setProperty("wait_for_all_reviewers", propertyValue);
                    } catch (TCException ex) {
                        Debug.println(ex.getClass().getName(), ex);
                    }

                    AIFDesktop desktop = AIFUtility.getActiveDesktop();
                    if (desktop != null) {
                        AbstractAIFUIApplication app = desktop.getCurrentApplication();

                        if (app instanceof IProcessViewerApplication) {
                            ((IProcessViewerApplication) app).setProcessDefinitionModified(true);
                        }
                    }
                }
            });
        }
    }

    /**
     * A null group loads every role from the Role type's extent; otherwise the group's own roles
     * are used. The combo is then refilled with the wildcard first and the role names after it,
     * and sorted.
     */
    private void setRoles(TCComponentGroup group) {
        try {
            // roleComps is cleared first; on a read failure the message is shown and the role
            // combo keeps its old items.
            roleComps = null;
            if (group == null) {
                TCComponentRoleType type = (TCComponentRoleType) session.getTypeComponent("Role");
                TCComponent[] list = type.extent();
                int len = list.length;
                if (len > 0)
                    roleComps = new TCComponentRole[len];
                for (int j = 0; j < len; j++)
                    roleComps[j] = (TCComponentRole) list[j];
            } else
                roleComps = group.getRoles();

        } catch (TCException e) {
            (new MessageBox(e)).setVisible(true);
            return;
        }
        roleComboBox.removeAllItems();
        int length = roleComps.length;
        String roleNames[] = new String[length + 1];
        roleNames[0] = WILD_CARD;
        for (int i = 0; i < length; i++) {
            roleNames[i + 1] = roleComps[i].toString();
        }
        roleComboBox.addItems(roleNames);
        roleComboBox.sort();
    }

    /**
     * A profile without a role gives the wildcard, which populateDisplayArea then selects as an
     * item.
     */
    private String getRoleName(TCComponentRole roleComp) {
        String roleName = WILD_CARD;
        if (roleComp == null)
            roleName = WILD_CARD;
        else
            roleName = roleComp.toString();
        return roleName;
    }

    /**
     * Finds a group by its display name; the first match wins, and null is returned when no group
     * matches.
     */
    private TCComponentGroup getGroupByName(String name) {
        for (TCComponentGroup grp : groupComps) {
            if (grp.toString().equals(name))
                return grp;
        }
        return null;
    }

    /**
     * Fills groupComps from the server and returns the combo names with the wildcard at index 0,
     * so name i + 1 belongs to groupComps[i]. On a failure it shows the error and returns null.
     */
    private String[] getGroupNames() {
        TCComponentGroupType type = null;
        try {
            type = (TCComponentGroupType) session.getTypeComponent("Group");
            TCComponent[] list = type.extent();

            int length = list.length;
            String groupNames[] = new String[length + 1];
            groupComps = new TCComponentGroup[length];
            groupNames[0] = WILD_CARD;
            for (int i = 0; i < length; i++) {
                groupComps[i] = (TCComponentGroup) list[i];
                groupNames[i + 1] = groupComps[i].toString();
            }
            return groupNames;
        } catch (TCException e) {
            (new MessageBox(e)).setVisible(true);
        }
        return null;
    }

    /**
     * The flag stops quorumListener from being registered twice on the same field.
     */
    private void addQuorumListeners() {
        if (!quorumListenersAttached) {
            quorumText.addActionListener(quorumListener);
            quorumText.addFocusListener(quorumListener);
            quorumPercentText.addActionListener(quorumListener);
            quorumPercentText.addFocusListener(quorumListener);
            quorumListenersAttached = true;
        }
    }

    /**
     * Counterpart of addQuorumListeners, used while an update is in progress.
     */
    private void removeQuorumListeners() {
        if (quorumListenersAttached) {
            quorumText.removeActionListener(quorumListener);
            quorumText.removeFocusListener(quorumListener);
            quorumPercentText.removeActionListener(quorumListener);
            quorumPercentText.removeFocusListener(quorumListener);
            quorumListenersAttached = false;
        }
    }

    /**
     * Builds the Create, Delete and Modify buttons in a centred row under a separator, each wired
     * to its listener class.
     */
    private JPanel iconButtons() {
        createButton = new JButton(reg.getString("createButton"));
        createButton.setToolTipText(reg.getString("create.TIP"));
        createButton.setMargin(new Insets(0, 0, 0, 0));
        createButton.addActionListener(new CreateListener());
        deleteButton = new JButton(reg.getString("deleteButton"));
        deleteButton.setToolTipText(reg.getString("delete.TIP"));
        deleteButton.setMargin(new Insets(0, 0, 0, 0));
        deleteButton.addActionListener(new DeleteListener());
        modifyButton = new JButton(reg.getString("modifyButton"));
        modifyButton.setToolTipText(reg.getString("modify.TIP"));
        modifyButton.setMargin(new Insets(-2, -2, -2, -2));
        modifyButton.addActionListener(new ModifyListener());

        JPanel buttonPanel = new JPanel();
        buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.X_AXIS));
        buttonPanel.add(createButton);
        buttonPanel.add(Box.createHorizontalStrut(15));
        buttonPanel.add(deleteButton);
        buttonPanel.add(Box.createHorizontalStrut(15));
        buttonPanel.add(modifyButton);

        JPanel container = new JPanel(new FlowLayout(FlowLayout.CENTER, 0, 0));
        container.add(buttonPanel);

        JPanel mainButtonPanel = new JPanel(new BorderLayout());
        mainButtonPanel.add(addSeparator(), BorderLayout.NORTH);
        mainButtonPanel.add(container, BorderLayout.SOUTH);

        return mainButtonPanel;
    }

    /**
     * Writes only the properties that differ from the profile; a null group or role removes that
     * property. Group and role are compared by reference here.
     */
    private void updateProfile(TCComponentProfile profile, TCComponentGroup group, TCComponentRole roleData,
            int numberReviewers, boolean subGroupsAllowed) {
        try {
            boolean dataModified = false;
            TCComponentGroup grp = profile.getGroup();
            if (group != grp) {
                if (group != null)
                    profile.setGroup(group);
                else {
                    profile.remove(PROP_GROUP, grp);
                }
                dataModified = true;
            }

            TCComponentRole roleComp = profile.getRole();
            if (roleData != roleComp) {
                if (roleData != null)
                    profile.setRole(roleData);
                else {
                    profile.remove(PROP_ROLE, roleComp);
                }
                dataModified = true;
            }

            if (profile.getNumberToSignoff() != numberReviewers) {
                profile.setNumberToSignoff(numberReviewers);
                dataModified = true;
            }

            if (profile.isSubgroupAllowed() != subGroupsAllowed) {
                profile.setSubgroupAllowed(subGroupsAllowed);
                dataModified = true;
            }

            // After any change, the reviewer counts of all profiles are summed again, and a count
            // quorum above that total triggers a warning and is lowered to the total. Example:
            // with profiles of 2 and 3 reviewers and a quorum of 4, lowering the 3 to 1 gives a
            // total of 3, so the quorum becomes 3. Percentage quorums are negative and never
            // exceed the total.
            if (dataModified) {
                int numYN = calculateTotalNumberOfReviewers();
                TCComponentSelectSignoffTaskTemplate tct = (TCComponentSelectSignoffTaskTemplate) taskDef;
                int numQ = tct.getQuorum();
                if (numQ > numYN) {
                    MessageBox mb = new MessageBox(reg.getString(INVALID_SIGNOFF_QUORUM_UPDATE_MSG_REG_KEY), reg
                            .getString(INVALID_SIGNOFF_QUORUM_UPDATE_TITLE_REG_KEY), 2);
                    mb.setModal(true);
                    mb.setVisible(true);
                    tct.setQuorum(numYN);
                }

                // Marks the process definition modified so the process viewer knows there are
                // unsaved changes.
                AIFDesktop desktop = AIFUtility.getActiveDesktop();
                if (desktop != null) {
                    final AbstractAIFUIApplication app = desktop.getCurrentApplication();
                    if (app instanceof IProcessViewerApplication) {
                        ((IProcessViewerApplication) app).setProcessDefinitionModified(true);
                    }
                }
            }

        } catch (TCException ex) {
            (new MessageBox(ex)).setVisible(true);
        }
    }

    /**
     * Accepts the select-signoff and perform-signoff task and template types; a null or empty type
     * is rejected.
     */
    private boolean verifySelectSignoff() {
        boolean valid = false;
        String taskType = getTaskType();
        if (taskType == null || taskType.length() < 1)
            return valid;
        if (taskType.equals("EPMSelectSignoffTask") || taskType.equals("EPMSelectSignoffTaskTemplate")
                || taskType.equals("EPMPerformSignoffTask") || taskType.equals("EPMPerformSignoffTaskTemplate"))
            valid = true;
        return valid;
    }

    /**
     * Runtime mode asks the task for its task type, and template mode uses the component type. The
     * result is an empty string when the component is null, and null after an error.
     */
    private String getTaskType() {
        String type = "";
        try {
            if (runtime) {
                if (task != null)
                    type = task.getTaskType();
            } else if (taskDef != null)
                type = taskDef.getType();
        } catch (TCException e) {
            (new MessageBox(e)).setVisible(true);
            return null;
        }
        return type;
    }

    /**
     * A negative stored quorum is a percentage. For example, -60 puts 60 in the percent field and
     * selects percent mode, while 3 puts 3 in the count field and selects count mode. The number
     * is turned into a string so that the sign can be stripped.
     */
    private void setQuorumText() {
        try {
            String quorumString;
            if (runtime)
                quorumString = String.valueOf(task.getQuorum());
            else
                quorumString = String.valueOf(((TCComponentSelectSignoffTaskTemplate) taskDef).getQuorum());
            int q = Integer.parseInt(quorumString);
            if (q < 0) {
                String qstr = quorumString.replace("-", "");
                quorumPercentText.setText(qstr);
                quorumText.setText("");
                quorumPercentRadioButton.setSelected(true);
            } else {
                quorumText.setText(quorumString);
                quorumPercentText.setText("");
                quorumRadioButton.setSelected(true);
            }
            // The enabled state of the fields then follows the current editable flag.
            setQuorumTextEnable(editable);
        } catch (TCException ex) {
            (new MessageBox(ex)).setVisible(true);
        }
    }

    /**
     * The radio buttons follow enable. Only the field of the selected mode can become enabled; the
     * other field is always disabled.
     */
    private void setQuorumTextEnable(boolean enable) {
        quorumRadioButton.setEnabled(enable);
        quorumPercentRadioButton.setEnabled(enable);
        if (quorumRadioButton.isSelected()) {
            quorumText.setEnabled(enable);
            quorumPercentText.setEnabled(false);
        } else if (quorumPercentRadioButton.isSelected()) {
            quorumPercentText.setEnabled(enable);
            quorumText.setEnabled(false);
        }
    }

    /**
     * An empty field counts as 0, which Create and Modify then reject.
     */
    private void getNumberOfReviewers() {
        Integer num;
        String test = numberOfReviewersText.getText();
        if (test.equals(""))
            num = new Integer("0");
        else
            num = new Integer(test);
        selectedNumberOfReviewers = num.intValue();
    }

    /**
     * Sums the reviewer counts of every profile of the task or template. After an error, the
     * message is shown and the sum reached so far is returned.
     */
    private int calculateTotalNumberOfReviewers() {
        int totalNumYN = 0;
        try {
            TCComponentProfile[] profiles = null;
            if (runtime)
                profiles = task.getSignoffProfiles();
            else
                profiles = ((TCComponentSelectSignoffTaskTemplate) taskDef).getSignoffProfiles();
            int len = profiles.length;
            for (int i = 0; i < len; i++)
                totalNumYN += profiles[i].getNumberToSignoff();
        } catch (TCException e) {
            (new MessageBox(e)).setVisible(true);
        }

        return totalNumYN;
    }

    private JPanel addSeparator() {
        JPanel panel = new JPanel();
        panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
        panel.add(Box.createVerticalStrut(0));
        panel.add(new Separator());
        panel.add(Box.createVerticalStrut(5));
        return panel;
    }

    /**
     * Requires that the component for the current mode is present and of a signoff type; most
     * public methods and listener methods return early when this check fails.
     */
    private boolean validTask() {
        boolean valid = true;
        if (runtime)
            valid = task != null;
        else
            valid = taskDef != null;
        if (!verifySelectSignoff())
            valid = false;
        return valid;
    }

    /**
     * Counts the profiles that match the group, role and subgroup flag, ignoring reviewer counts,
     * and reports a duplicate only when exactly one profile matches. Mode 0 is create, where that
     * one match is a duplicate. Mode 1 is modify: if the match is the profile loaded from the
     * tree, it is a duplicate only when the reviewer count is also unchanged; a match with a
     * different profile is a duplicate. For example, changing a profile's reviewers from 2 to 3
     * while keeping its group and role passes.
     */
    private boolean isDuplicateProfile(TCComponentGroup group, TCComponentRole roleComp, boolean subGroups,
            TCComponentProfile profiles[], int mode) {
        if (profiles == null)
            return false;
        int counter = 0;
        int index = 0;
        try {
            for (int i = 0; i < profiles.length; i++)
                if (isProfilesEqual(profiles[i], group, roleComp, subGroups)) {
                    counter++;
                    index = i;
                }

            if (counter == 1) {
                if (mode == 0)
                    return true;
                else if (isProfilesEqual(profiles[index], groupDuplicate, roleDuplicate, subGroupDuplicate)) {
                    if (selectedNumberOfReviewers == profiles[index].getNumberToSignoff())
                        return true;
                    else
                        return false;
                } else
                    return true;
            }

        } catch (TCException e) {
            (new MessageBox(e)).setVisible(true);
            return false;
        }

        return false;
    }

    /**
     * Matches group and role with null-safe equals and compares the subgroup flag; the reviewer
     * count is not compared. A read error shows a message and counts as no match.
     */
    private boolean isProfilesEqual(TCComponentProfile profile, TCComponentGroup group, TCComponentRole roleComp,
            boolean subGroups) {
        TCComponentGroup grp = null;
        TCComponentRole rl = null;
        boolean subGroupsAllowed;
        try {
            grp = profile.getGroup();
            rl = profile.getRole();
            subGroupsAllowed = profile.isSubgroupAllowed();
        } catch (TCException ex) {
            (new MessageBox(ex)).setVisible(true);
            return false;
        }
        boolean isGroup, isRole, isSubGroups;
        isGroup = isRole = isSubGroups = false;
        if (grp == null) {
            if (group == null)
                isGroup = true;
        } else if (grp.equals(group))
            isGroup = true;
        if (rl == null) {
            if (roleComp == null)
                isRole = true;
        } else if (rl.equals(roleComp))
            isRole = true;
        if (subGroupsAllowed == subGroups)
            isSubGroups = true;
        if (isGroup && isRole && isSubGroups)
            return true;
        else
            return false;
    }

    private class CreateListener implements ActionListener {
        private CreateListener() {
        }

        /**
         * Checks the display area, builds the new profile from it and adds the profile to the
         * template.
         */
        public void actionPerformed(ActionEvent e) {
            DEBUG("Create button pressed");
            getNumberOfReviewers();
            // Zero, which is also what an empty field gives, is rejected before any server call.
            if (selectedNumberOfReviewers <= 0) {
                MessageBox mb = new MessageBox(reg.getString(INVALID_NUMBER_OF_REVIEWERS_MSG_REG_KEY), reg
                        .getString(INVALID_NUMBER_OF_REVIEWERS_TITLE_REG_KEY), 2);
                mb.setModal(true);
                mb.setVisible(true);
                return;
            }
            TCComponentGroup group = null;
            int i = groupComboBox.getSelectedIndex();
            // The group is looked up by name because the combo is sorted; the role is matched
            // against roleComps the same way.
            if (i > 0) {
                group = getGroupByName((String) groupComboBox.getSelectedItem());
            }
            TCComponentRole roleComp = null;
            int j = roleComboBox.getSelectedIndex();
            if (j > 0) {
                String roleName = (String) roleComboBox.getSelectedItem();
                for (TCComponentRole rl : roleComps) {
                    if (roleName.equals(rl.toString())) {
                        roleComp = rl;
                        break;
                    }
                }
            } else if (j == 0 && i == 0) {
                // Choosing the wildcard in both combos is rejected, so a profile needs a group, a
                // role, or both.
                MessageBox mb = new MessageBox(reg.getString(INVALID_SIGNOFF_COMBINATION_MSG_REG_KEY), reg
                        .getString(INVALID_SIGNOFF_COMBINATION_TITLE_REG_KEY), 2);
                mb.setModal(true);
                mb.setVisible(true);
                return;
            }
            try {
                TCComponentSelectSignoffTaskTemplate task = (TCComponentSelectSignoffTaskTemplate) taskDef;
                TCComponentProfileType type = (TCComponentProfileType) task.getSession().getTypeComponent(
                        "EPMSignoffProfile");
                boolean subGroupsAllowed = subGroupCheck.isSelected();
                TCComponentProfile[] profiles = task.getSignoffProfiles();
                // Mode 0 treats any single existing profile with the same group, role and subgroup
                // flag as a duplicate.
                if (isDuplicateProfile(group, roleComp, subGroupsAllowed, profiles, 0)) {
                    MessageBox mb = new MessageBox(reg.getString(DUPLICATE_PROFILE_MSG_REG_KEY),
                            reg.getString(DUPLICATE_PROFILE_TITLE_REG_KEY), 2);
                    mb.setModal(true);
                    mb.setVisible(true);
                    return;
                }
                // The profile is created for the template, and then the full profile list is
                // written back to the signoff_profiles relation.
                type.create(group, roleComp, subGroupsAllowed, selectedNumberOfReviewers, task);
                TCComponentProfile[] allProfiles = task.getSignoffProfiles();
                taskDef.setRelated("signoff_profiles", allProfiles);
            } catch (TCException ex) {
                (new MessageBox(ex)).setVisible(true);
                return;
            }
            // DeleteListener makes the count field read-only when the last profile is removed;
            // adding a profile makes it editable again.
            if (!runtime)
                quorumText.setEditable(true);
            return;
        }
    }

    private class DeleteListener implements ActionListener {
        private DeleteListener() {
        }

        public void actionPerformed(ActionEvent e) {
            DEBUG("Delete button pressed");
            boolean validSelection = false;
            TCTreeNode node = null;
            // A missing tree selection, or a selected node that is not a profile, counts as an
            // invalid selection. The node itself comes from selectedTreePath, which TreeListener
            // stores, and that path is cleared afterwards.
            if (tree.getSelectionPath() == null)
                validSelection = true;
            if (!validSelection) {
                node = (TCTreeNode) selectedTreePath.getLastPathComponent();
                if (node.getLevel() != 1)
                    validSelection = true;
                selectedTreePath = null;
            }
            if (validSelection) {
                MessageBox mb = new MessageBox(reg.getString(NO_PROFILE_SELECTED_DELETION_MSG_REG_KEY), reg
                        .getString(NO_PROFILE_SELECTED_DELETION_TITLE_REG_KEY), 2);
                mb.setModal(true);
                mb.setVisible(true);
                return;
            }
            TCComponentProfile profile = (TCComponentProfile) node.getContextComponent().getComponent();
            try {
                TCComponentSelectSignoffTaskTemplate task = (TCComponentSelectSignoffTaskTemplate) taskDef;
                // Removes the profile from the template's signoff_profiles relation, then checks
                // the quorum against the reviewers that remain.
                task.remove("signoff_profiles", profile);
                int totalNumberOfReviewers = calculateTotalNumberOfReviewers();
                int numQuorum = task.getQuorum();
                if (numQuorum > totalNumberOfReviewers) {
                    MessageBox mb = new MessageBox(reg.getString(INVALID_SIGNOFF_QUORUM_DELETION_MSG_REG_KEY), reg
                            .getString(INVALID_SIGNOFF_QUORUM_DELETION_TITLE_REG_KEY), 2);
                    mb.setModal(true);
                    mb.setVisible(true);
                    // With no reviewers left, both quorum fields become read-only and the quorum
                    // is set to -100, which setQuorumText shows as 100 percent. Otherwise a count
                    // quorum is lowered to the new total; for example, a quorum of 4 with 5
                    // reviewers becomes 3 when a 2-reviewer profile is removed.
                    if (totalNumberOfReviewers == 0) {
                        quorumText.setEditable(false);
                        quorumPercentText.setEditable(false);
                        task.setQuorum(-100);
                    } else
                        task.setQuorum(totalNumberOfReviewers);
                }
            } catch (TCException ex) {
                (new MessageBox(ex)).setVisible(true);
                return;
            }
            return;
        }
    }

    private class ModifyListener implements ActionListener {
        private ModifyListener() {
        }

        public void actionPerformed(ActionEvent e) {
            DEBUG("Modify button pressed");
            boolean validSelection = false;
            TCTreeNode node = null;
            // Modify is disabled as soon as it is pressed; a later edit enables it again through
            // enableDisableModifyButton.
            if (editable) {
                modifyButton.setEnabled(false);
                invalidate();
            }
            if (tree.getSelectionPath() == null)
                validSelection = true;
            if (!validSelection) {
                node = (TCTreeNode) selectedTreePath.getLastPathComponent();
                if (node.getLevel() != 1)
                    validSelection = true;
            }
            if (validSelection) {
                MessageBox mb = new MessageBox(reg.getString(NO_PROFILE_SELECTED_MODIFICATION_MSG_REG_KEY), reg
                        .getString(NO_PROFILE_SELECTED_MODIFICATION_TITLE_REG_KEY), 2);
                mb.setModal(true);
                mb.setVisible(true);
                return;
            }
            // The reviewer count is read and checked before the group and role are resolved.
            getNumberOfReviewers();
            if (selectedNumberOfReviewers <= 0) {
                MessageBox mb = new MessageBox(reg.getString(INVALID_NUMBER_OF_REVIEWERS_MSG_REG_KEY), reg
                        .getString(INVALID_NUMBER_OF_REVIEWERS_TITLE_REG_KEY), 2);
                mb.setModal(true);
                mb.setVisible(true);
                return;
            }
            final TCComponentProfile profileComp = (TCComponentProfile) node.getContextComponent().getComponent();
            final TCComponentGroup group;
            int i = groupComboBox.getSelectedIndex();
            // Indexes below 1, meaning the wildcard or no selection, give no group or no role.
            if (i < 1)
                group = null;
            else {
                group = getGroupByName((String) groupComboBox.getSelectedItem());
            }
            final TCComponentRole roleData;
            int j = roleComboBox.getSelectedIndex();
            if (j < 1)
                roleData = null;
            else {
                String roleName = (String) roleComboBox.getSelectedItem();
                TCComponentRole roleComp = null;
                for (TCComponentRole rl : roleComps) {
                    if (roleName.equals(rl.toString())) {
                        roleComp = rl;
                        break;
                    }
                }
                roleData = roleComp;
            }
            if (j == 0 && i == 0) {
                MessageBox mb = new MessageBox(reg.getString(INVALID_SIGNOFF_COMBINATION_MSG_REG_KEY), reg
                        .getString(INVALID_SIGNOFF_COMBINATION_TITLE_REG_KEY), 2);
                mb.setModal(true);
                mb.setVisible(true);
                return;
            }

            final boolean LocalSubGroupsAllowed = subGroupCheck.isSelected();
            try {
                TCComponentProfile[] profiles = ((TCComponentSelectSignoffTaskTemplate) taskDef).getSignoffProfiles();
                // Mode 1 lets the selected profile keep its group, role and subgroup flag when
                // only its reviewer count changes.
                if (isDuplicateProfile(group, roleData, LocalSubGroupsAllowed, profiles, 1)) {
                    MessageBox mb = new MessageBox(reg.getString(DUPLICATE_PROFILE_MSG_REG_KEY),
                            reg.getString(DUPLICATE_PROFILE_TITLE_REG_KEY), 2);
                    mb.setModal(true);
                    mb.setVisible(true);
                    return;
                }
            } catch (TCException ex) {
                (new MessageBox(ex)).setVisible(true);
                return;
            }
            // The update runs as a queued session operation and reads selectedNumberOfReviewers
            // when it runs, not when it is queued.
            session.setReadyStatus();
            session.queueOperation(new AbstractAIFOperation(reg.getString(UPDATING_TASK_SIGNOFFS_PANEL_MSG_REG_KEY)) {
                public void executeOperation() throws Exception {
                    updateProfile(profileComp, group, roleData, selectedNumberOfReviewers, LocalSubGroupsAllowed);
                }
            });
            return;
        }
    }

    private class QuorumListener implements ActionListener, FocusListener {
        private QuorumListener() {
        }

        public void actionPerformed(ActionEvent e) {
            // The listener detaches itself while it updates, so the message box and the field
            // reset inside updateQuorum cannot start another update through the same fields.
            removeQuorumListeners();
            updateQuorum();
            addQuorumListeners();
        }

        public void focusGained(FocusEvent e) {
        }

        public void focusLost(FocusEvent e) {
            removeQuorumListeners();
            updateQuorum();
            addQuorumListeners();
        }

        /**
         * Applies only to an editable select-signoff template. Count mode gives a positive number
         * and percent mode gives the negated entry, so 40 percent is stored as -40.
         */
        public void updateQuorum() {
            String taskType = getTaskType();
            if (taskType == null || taskType.length() < 1)
                return;
            if (taskType.equals("EPMSelectSignoffTaskTemplate") && editable) {
                TCComponentSelectSignoffTaskTemplate tct = null;
                if (!runtime)
                    tct = (TCComponentSelectSignoffTaskTemplate) taskDef;
                Integer num;
                String str2;
                boolean numeric = quorumRadioButton.isSelected();
                if (numeric)
                    str2 = quorumText.getText();
                else
                    str2 = quorumPercentText.getText();
                // An empty field means a quorum of all reviewers
                if (str2.equals(""))
                    num = new Integer("-100");
                else if (str2.equals("All"))
                    num = new Integer("-100");
                else if (numeric)
                    num = new Integer(str2);
                else
                    num = Integer.parseInt("-" + str2);
                int i = num.intValue();
                int j = calculateTotalNumberOfReviewers();
                try {
                    // Values above the total reviewer count or below -100 are rejected, and the
                    // fields are reset from the stored quorum. For example, with 5 reviewers a
                    // count of 6 is rejected, while a percentage of 40, stored as -40, is
                    // accepted.
                    if (i > j || i < -100) {
                        Integer in = new Integer(i);
                        Integer yn = new Integer(j);
                        String str3 = reg.getString(INVALID_SIGNOFFS_QUORUM_STR_1_MSG_REG_KEY) + in.toString()
                                + reg.getString(INVALID_SIGNOFFS_QUORUM_STR_2_MSG_REG_KEY) + yn.toString()
                                + reg.getString(INVALID_SIGNOFFS_QUORUM_STR_3_MSG_REG_KEY);
                        MessageBox mb = new MessageBox(str3, reg.getString(INVALID_SIGNOFFS_QUORUM_TITLE_REG_KEY),
                                2);
                        mb.setModal(true);
                        mb.setVisible(true);
                        setQuorumText();
                    } else if (!runtime)
                        tct.setQuorum(num.intValue());
                } catch (TCException ex) {
                    (new MessageBox(ex)).setVisible(true);
                    return;
                }
            }
        }
    }

    private class TreeListener implements TreeSelectionListener {
        private TreeListener() {
        }

        public void valueChanged(TreeSelectionEvent e) {
            // Runtime mode has no editing area to fill.
            if (runtime)
                return;

            selectedTreePath = tree.getSelectionPath();
            if (selectedTreePath == null)
                return;

            TCTreeNode node = (TCTreeNode) selectedTreePath.getLastPathComponent();
            switch (node.getLevel()) {
            // Selecting the root resets the editing area for a new profile, or clears it when
            // editing is off.
            case 0:
                if (editable)
                    populateDisplayArea(0, 0, "1", false);
                else
                    populateDisplayArea(-1, -1, "", false);
                return;

            // Selecting a profile node disables Modify until something is edited, then reads the
            // profile's values in a queued operation.
            case 1:
                if (editable) {
                    modifyButton.setEnabled(false);
                    invalidate();
                }
                final TCComponentProfile profileComp = (TCComponentProfile) node.getContextComponent().getComponent();
                session.setReadyStatus();
                session.queueOperation(new AbstractAIFOperation(reg
                        .getString(UPDATING_TASK_SIGNOFFS_DISPLAY_AREA_MSG_REG_KEY)) {
                    public void executeOperation() throws Exception {
                        try {
                            TCComponentGroup group = profileComp.getGroup();
                            // getGroupIndex returns -1 for no group or a group not in the list, so
                            // adding 1 gives 0 and the wildcard is shown; a group found at
                            // position i becomes i + 1.
                            int groupIndex = getGroupIndex(group) + 1;
                            // These values are stored for isDuplicateProfile, so that a later
                            // Modify can recognise the profile it started from.
                            groupDuplicate = group;
                            TCComponentRole role = profileComp.getRole();
                            String roleStr = getRoleName(role);
                            roleDuplicate = role;
                            String reviewers = (new Integer(profileComp.getNumberToSignoff())).toString();
                            boolean subGroupsAllowed = profileComp.isSubgroupAllowed();
                            subGroupDuplicate = subGroupsAllowed;
                            populateDisplayArea(groupIndex, roleStr, reviewers, subGroupsAllowed);
                        } catch (TCException ex) {
                            (new MessageBox(ex)).setVisible(true);
                            return;
                        }
                        return;
                    }
                });
                return;
            }
        }

        /**
         * Linear search of groupComps using equals; returns -1 for null or when no group matches.
         */
        public int getGroupIndex(TCComponentGroup grp) {
            if (grp == null)
                return -1;
            int len = groupComps.length;
            for (int i = 0; i < len; i++)
                if (grp.equals(groupComps[i]))
                    return i;

            return -1;
        }
    }
}
