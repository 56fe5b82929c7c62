/*
 * Shows the handlers of one workflow task or task template as a tree on the left and a display
 * area on the right, and for templates writes additions, edits, deletions and reorderings back
 * through the kernel components. A user selection in the tree reaches TreeListener, which copies
 * it into selectedTreePath, selectedTreeNode and selectedTreeLevel and queues
 * configureDisplayArea. That sets currType and calls populateDisplayArea, which reads name, quorum
 * and arguments in a queued session operation and then fills the combo box or text field, quorum
 * field and argument table on the event thread. Create and the arrow buttons call updateTask to
 * rebuild the tree, and updateTask reselects using the row in cachedSelectionRow or the folder in
 * cachedParentNode, which Create, Modify and the nudge code set beforehand. The runtime flag picks
 * between the task and its template, and editable swaps read-only fields for editable combo boxes
 * and enables the editing buttons.
 */
package com.teamcenter.rac.workflow.common.taskproperties;

import com.teamcenter.rac.aif.AIFClipboard;
import com.teamcenter.rac.aif.AIFPortal;
import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.aifrcp.AppThemeHelper;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentActionHandler;
import com.teamcenter.rac.kernel.TCComponentActionHandlerType;
import com.teamcenter.rac.kernel.TCComponentRule;
import com.teamcenter.rac.kernel.TCComponentRuleHandler;
import com.teamcenter.rac.kernel.TCComponentRuleHandlerType;
import com.teamcenter.rac.kernel.TCComponentRuleType;
import com.teamcenter.rac.kernel.TCComponentTask;
import com.teamcenter.rac.kernel.TCComponentTaskTemplate;
import com.teamcenter.rac.kernel.TCComponentTaskTemplateType;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCHandlerType;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.kernel.TCTypeService;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.Separator;
import com.teamcenter.rac.util.combobox.iComboBox;
import com.teamcenter.rac.util.iTextField;
import com.teamcenter.rac.util.scombobox.SearchableComboBox;
import com.teamcenter.rac.workflow.common.condition.ConditionFlowLine;

import java.awt.BorderLayout;
import java.awt.Canvas;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.DefaultCellEditor;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import org.apache.log4j.Logger;
import org.eclipse.core.commands.Command;
import org.eclipse.core.commands.IParameter;
import org.eclipse.core.commands.Parameterization;
import org.eclipse.core.commands.ParameterizedCommand;
import org.eclipse.swt.awt.SWT_AWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.commands.ICommandService;
import org.eclipse.ui.handlers.IHandlerService;

/**
 * Its ClipboardOwner role is limited to an empty lostOwnership; pasting reads the application
 * clipboard from AIFPortal instead of the system clipboard.
 */
public class TaskHandlersPanel extends AbstractTaskPropertiesPanel implements InterfaceTaskProperties, ClipboardOwner
{

	/**
	 * Supplies every label, icon, tooltip and message used below; it must stay declared before the
	 * fields that follow, because instance initializers run in textual order and those fields call
	 * it.
	 */
	private Registry registry = Registry.getRegistry(this);

	// the following is used to display the
	// Action/Rule Handler Name: [ label
	private JLabel handlerNameLabel = new JLabel(registry.getString("actionHandlerName.LABEL"));

	/**
	 * Text that setHandlerNameLabel puts on handlerNameLabel while currType is ACTION.
	 */
	private String actionHandlerString = registry.getString("actionHandlerName.LABEL");

	/**
	 * Text that setHandlerNameLabel puts on handlerNameLabel while currType is RULE.
	 */
	private String ruleHandlerString = registry.getString("ruleHandlerName.LABEL");

	// the following is used to display the
	// Task Action: [
	private JLabel taskActionLabel = new JLabel(registry.getString("taskAction.LABEL"));

	/**
	 * Header of the first argument column; it also serves as that column's identifier in
	 * getArgTable's getColumn lookup.
	 */
	private String argumentLabel = registry.getString("argumentHeader.LABEL");

	/**
	 * Header of the second argument column, which holds the part after the first equals sign of
	 * each argument.
	 */
	private String valueLabel = registry.getString("valueHeader.LABEL");

	/**
	 * Editable combo of registered action handler names, created only when not runtime and filled
	 * lazily by getHandlerNames.
	 */
	private iComboBox actionHandlerComboBox = null;

	/**
	 * Wrapper that getHandlerNames and updateLine_handlerName swap into and out of the centre of
	 * handlerNamePanel.
	 */
	private JPanel actionHandlerComboBoxPanel;


	/**
	 * Editable combo of registered rule handler names, created only when not runtime and filled
	 * the first time getHandlerNames runs with currType RULE.
	 */
	private iComboBox ruleHandlerComboBox = null;



	/**
	 * Counterpart of actionHandlerComboBoxPanel for the rule combo; only one of the two sits in
	 * handlerNamePanel at a time.
	 */
	private JPanel ruleHandlerComboBoxPanel;

	/**
	 * Toggle that switches currType to RULE; it shares a ButtonGroup with actionButton and exists
	 * only when not runtime.
	 */
	private JToggleButton ruleButton;

	/**
	 * Toggle that switches currType to ACTION; getHandlerNames and populateDisplayAreaRequest
	 * select it to match currType.
	 */
	private JToggleButton actionButton;

	/**
	 * Task action chooser shown only for templates; its label is mapped by getTaskAction into
	 * taskActionComboBoxAction, the action under which Create adds new handlers and rules.
	 */
	private SearchableComboBox taskActionComboBox;

	/**
	 * Quorum of the selected rule, or of the rule owning a selected rule handler; it can be typed
	 * only in an editable panel with a rule node selected, and is read by Create for new rule
	 * handlers and by Modify.
	 */
	private JTextField quorumText;

	/**
	 * Read-only name field used in place of the combo boxes when the panel is not editable.
	 */
	private JTextField handlerNameText;

	/*
	 * This is the label which displays an icon which signifies if the currently
	 * selected type is for an Action Handler as opposed to a Rule
	 */
	private JLabel handlerTypeLabel = new JLabel();

	/**
	 * Icon of the read-only type label for rule handlers; a disabled copy is derived from it in
	 * line_handlerTypeQuorum.
	 */
	private Icon ruleHandlerTypeIcon = registry.getImageIcon("ruleHandler.ICON");

	/**
	 * Icon of the read-only type label for action handlers, and the label's initial icon before
	 * anything is selected.
	 */
	private Icon actionHandlerTypeIcon = registry.getImageIcon("actionHandler.ICON");

	// listener for the tree
	private TreeListener treeListener;

	// these are used to determine what a selected node's level is in the tree
	private final int TREE_LEVEL_root = 0;// root node

	private final int TREE_LEVEL_action = 1;// action nodes(assign,
											// start, complete)

	private final int TREE_LEVEL_type = 2;// type(handler or rule) nodes

	/**
	 * Only rule handlers sit this deep, so getSelectedNodeType maps this depth straight to
	 * TREE_NODE_rule_handler.
	 */
	private final int TREE_LEVEL_rule_handler = 3;// rule handlers belonging
													// to a RULE node.

	// the following defines the types that can be selected in the tree.
	/*
	 * will equal 0 if root node is selected, 1 if a task action folder
	 * is selected, 2 if an action handler is selected, 3 if a rule is
	 * selected and 4 if a rule handler is selected.
	 */
	private final int TREE_NODE_root = 0;

	private final int TREE_NODE_task_action = 1;

	private final int TREE_NODE_action_handler = 2;

	private final int TREE_NODE_rule = 3;

	private final int TREE_NODE_rule_handler = 4;

	/**
	 * Preferred width of the display area; iconButtons and iconButtonHelp also use it to centre
	 * the bottom button row.
	 */
	static final int displayAreaPreferredWidth = 480;

	/**
	 * Preferred height given to the tree's scroll pane in addSplitPane.
	 */
	static final int displayAreaPreferredHeight = 150;

	static final int comboBoxPreferredWidth = 220;

	static final int lineWidth = 220;


	/**
	 * Built from argumentLabel and valueLabel, which are declared earlier and so already hold
	 * their texts when this initializer runs.
	 */
	private final String columnHeaders[] = { argumentLabel, valueLabel };

	/**
	 * Cell count of each blank row added to the argument table model.
	 */
	static final int ARGUMENT_COLUMNS = 2;

	/**
	 * Direction passed to nudgeRows to move the selected argument rows towards row 0.
	 */
	static final int UP = 0;


	/**
	 * Direction passed to nudgeRows to move the selected argument rows towards the last row.
	 */
	static final int DOWN = 1;


	/**
	 * Rule handler name that ModifyListener compares with the selected handler's text to decide
	 * whether to refresh the ConditionFlowLine path cache.
	 */
	private static final String checkConditionHandlerName = "EPM-check-condition";

	/**
	 * Registry key for the description of the queued operation that reads handler data for the
	 * display area.
	 */
	private static final String POPULATING_HANDLERS_DISPLAY_AREA_MSG_REG_KEY = "populatingHandlersDisplayAreaMessage";

	/**
	 * Registry key for the description of the queued operation that reconfigures the display area
	 * after a selection change.
	 */
	private static final String UPDATING_HANDLERS_DISPLAY_AREA_MSG_REG_KEY = "updatingHandlersDisplayAreaMessage";

	/**
	 * Each constant pair from here down holds the registry keys for the text and the title of one
	 * modal warning dialog.
	 */
	private static final String HANDLER_NAME_CANNOT_BE_BLANK_MSG_REG_KEY = "handlerNameCannotBeBlank.MESSAGE";
	private static final String HANDLER_NAME_CANNOT_BE_BLANK_TITLE_REG_KEY = "handlerNameCannotBeBlank.TITLE";

	private static final String NO_DELETE_HANDLER_SELECTED_MSG_REG_KEY = "noDeleteHandlerSelected.MESSAGE";
	private static final String NO_DELETE_HANDLER_SELECTED_TITLE_REG_KEY = "noDeleteHandlerSelected.TITLE";

	private static final String NO_MODIFY_HANDLER_SELECTED_MSG_REG_KEY = "noModifyHandlerSelected.MESSAGE";
	private static final String NO_MODIFY_HANDLER_SELECTED_TITLE_REG_KEY = "noModifyHandlerSelected.TITLE";

	private static final String HANDLER_INCOMPATIBLE_WITH_RH_MSG_REG_KEY = "handlerIncompatibleWithRH.MESSAGE";
	private static final String HANDLER_INCOMPATIBLE_WITH_RH_TITLE_REG_KEY = "handlerIncompatibleWithRH.TITLE";

	private static final String HANDLER_INCOMPATIBLE_WITH_R_MSG_REG_KEY = "handlerIncompatibleWithR.MESSAGE";
	private static final String HANDLER_INCOMPATIBLE_WITH_R_TITLE_REG_KEY = "handlerIncompatibleWithR.TITLE";

	private static final String HANDLER_INCOMPATIBLE_WITH_ACTION_MSG_REG_KEY = "handlerIncompatibleWithAction.MESSAGE";
	private static final String HANDLER_INCOMPATIBLE_WITH_ACTION_TITLE_REG_KEY = "handlerIncompatibleWithAction.TITLE";

	private static final String HANDLER_NAME_UNMODIFIABLE_MSG_REG_KEY = "handlerNameUnmodifiable.MESSAGE";
	private static final String HANDLER_NAME_UNMODIFIABLE_TITLE_REG_KEY = "handlerNameUnmodifiable.TITLE";

	private static final String INVALID_HANDLER_QUORUM_MSG_REG_KEY = "invalidHandlerQuorum.MESSAGE";
	private static final String INVALID_HANDLER_QUORUM_TITLE_REG_KEY = "invalidHandlerQuorum.TITLE";

	private static final String CUT_NOT_IMPLEMENTED_MSG_REG_KEY = "cutNotImplemented.MESSAGE";
	private static final String CUT_NOT_IMPLEMENTED_TITLE_REG_KEY = "cutNotImplemented.TITLE";

	private static final String COPY_NOT_IMPLEMENTED_MSG_REG_KEY = "copyNotImplemented.MESSAGE";
	private static final String COPY_NOT_IMPLEMENTED_TITLE_REG_KEY = "copyNotImplemented.TITLE";

	private static final String PASTE_NOT_IMPLEMENTED_MSG_REG_KEY = "pasteNotImplemented.MESSAGE";
	private static final String PASTE_NOT_IMPLEMENTED_TITLE_REG_KEY = "pasteNotImplemented.TITLE";

	private static final String ACTION_HANDLER_OR_RULE_NOT_SELECTED_MSG_REG_KEY = "actionHandlerOrRuleNotSelected.MESSAGE";
	private static final String ACTION_HANDLER_OR_RULE_NOT_SELECTED_TITLE_REG_KEY = "actionHandlerOrRuleNotSelected.TITLE";

	private static final String TASK_NODES_CANNOT_BE_REORDERED_MSG_REG_KEY = "taskNodesCannotBeReordered.MESSAGE";
	private static final String TASK_NODES_CANNOT_BE_REORDERED_TITLE_REG_KEY = "taskNodesCannotBeReordered.TITLE";

	private static final String FOLDERS_CANNOT_BE_REORDERED_MSG_REG_KEY = "foldersCannotBeReordered.MESSAGE";
	private static final String FOLDERS_CANNOT_BE_REORDERED_TITLE_REG_KEY = "foldersCannotBeReordered.TITLE";

	/**
	 * Preferred size of the handler name label, widened by 5 pixels in initUI; every row of the
	 * display area sizes its label or padding strut from it so the editors line up.
	 */
	private Dimension longest = handlerNameLabel.getPreferredSize();

	/**
	 * Registered action handler names, fetched once by getHandlerNames and then kept for the
	 * panel's lifetime.
	 */
	private String[] actionHandlerList = null;

	/**
	 * Registered rule handler names, fetched the first time getHandlerNames runs with currType
	 * RULE.
	 */
	private String[] ruleHandlerList = null;

	/**
	 * Handler type the display area is editing; set by the tree selection, the type toggles and
	 * Paste, and read by Create, Modify, Help and the label and combo code.
	 */
	private TCHandlerType currType = TCHandlerType.ACTION;

	/**
	 * Type of the combo currently placed in handlerNamePanel; null until getHandlerNames first
	 * swaps one in, and while null the combo helpers below act on the action combo.
	 */
	private TCHandlerType handlerComboBoxType = null;

	/**
	 * Tree of the task's action folders, their rules and action handlers, and the rules' handlers.
	 */
	private TaskHandlersTree tree;

	/**
	 * Scroll pane around the tree; the expansion listener relayouts its viewport after each expand
	 * or collapse.
	 */
	private JScrollPane scrollableTreePane;

	/**
	 * Depth of the selected tree node, -1 when nothing is selected; compared with the TREE_LEVEL
	 * constants throughout.
	 */
	private int selectedTreeLevel = -1;

	/**
	 * Selected path, kept together with selectedTreeNode and selectedTreeLevel by
	 * setSelectionProperties and cleared by clearTreeSelection.
	 */
	private TreePath selectedTreePath = null;

	/**
	 * Last component of selectedTreePath; processHandlerButtonsInt also refreshes it from the
	 * path.
	 */
	private TaskHandlersTreeNode selectedTreeNode = null;

	private JButton createButton;

	private JButton deleteButton;

	private JButton modifyButton;

	private JButton helpButton;

	private JButton cutButton;

	private JButton copyButton;

	private JButton pasteButton;

	private JButton upButton;

	private JButton downButton;

	private JButton expandButton;

	private JButton collapseButton;

	private JButton clearButton;

	private JButton addButton;

	private JButton argUpButton;

	private JButton argDownButton;

	private JTable argTable;

	private DefaultTableModel argTableModel;

	private DefaultCellEditor cellEditor1;

	private DefaultCellEditor cellEditor2;

	private TableColumn column1;

	private TableColumn column2;

	/**
	 * Action code of the label shown in taskActionComboBox, as returned by getTaskAction;
	 * line_taskAction replaces this initial value before the panel is shown.
	 */
	private int taskActionComboBoxAction = 1;

	private JSplitPane splitPane;

	private JPanel handlerNamePanel = null;

	private JPanel handlerTypeQuorumPanel = null;

	/**
	 * Whether the read-only type label last showed the action icon, so a blank read-only display
	 * can show the matching disabled icon.
	 */
	private boolean actionIcon = true;

	/**
	 * Disabled look of the rule icon, taken from a scratch JLabel in line_handlerTypeQuorum.
	 */
	private Icon disabledRuleHandlerTypeIcon;

	/**
	 * Disabled look of the action icon, taken the same way as disabledRuleHandlerTypeIcon.
	 */
	private Icon disabledActionHandlerTypeIcon;

	/**
	 * Read-only type label wrapper, swapped with typeButtonPanel by updateLine_handlerTypeQuorum.
	 */
	private JPanel typePanel = null;

	/**
	 * Holder of the two type toggles; it is built only when not runtime.
	 */
	private JPanel typeButtonPanel = null;

	/**
	 * Quorum label and field, removed and re-added with quorumStrut and quorumGlue so they stay
	 * last in the row.
	 */
	private JPanel quorumTextPanel = null;

	/**
	 * Fixed gap between the type widget and the quorum field, kept as a field so
	 * updateLine_handlerTypeQuorum can remove and re-add it.
	 */
	private Component quorumStrut = null;

	/**
	 * Stretchable space that pushes the quorum field to the right end of the row.
	 */
	private Component quorumGlue = null;


	/**
	 * Tree row to reselect after the next updateTask, -1 for none; set by Create, Modify and
	 * nudgeComponent, and reset by every user selection change and at the start of Create and
	 * Delete.
	 */
	private int cachedSelectionRow = -1;


	/**
	 * Folder of a rule just created; when set and no row is cached, updateTask selects that rule's
	 * last child through selectNewlyCreatedRule.
	 */
	private TaskHandlersTreeNode cachedParentNode = null;

	/**
	 * Constructor, used if the task being displayed is a <code>TCTask</code>
	 * 
	 * @param task
	 *            <code>TCTask</code> instance who's handlers will be assigned
	 */
    public TaskHandlersPanel(TCComponentTask task, boolean panelMode)
    {
        super();
        DEBUG("CONSTRUCTOR: TaskHandlersPanel    - TCComponentTask");
        this.task = task;
        this.panelMode = panelMode;
        // The task view starts read-only; setEdit can change this later.
        editable = false;
        // Queued display operations for this panel run on this session.
        session = task.getSession();
        // Runs last because the widgets it builds depend on editable and runtime.
        initUI();
    }

    /**
     * Constructor, used if the task being displayed is a
     * <code>TCTaskTemplate</code>
     * 
     * @param taskDef
     *            <code>TCTaskTemplate</code> instance who's handlers will be
     *            assigned
     * @param editable
     *            <code>true</code> to make this an editable panel, 
     *            <code>false</code> to view only
     */
    public TaskHandlersPanel(TCComponentTaskTemplate taskDef, boolean panelMode, boolean editable)
    {
        super();
        DEBUG("CONSTRUCTOR: TaskHandlersPanel      - TCComponentTaskTemplate");
        // Template mode: initUI adds the type toggles, task action row, edit buttons and reorder
        // arrows only when runtime is false.
        this.runtime = false;
        this.taskDef = taskDef;
        this.panelMode = panelMode;
        this.editable = editable;
        session = this.taskDef.getSession();
        initUI();
    }

    // creates an editable panel for the given task template
    public TaskHandlersPanel(TCComponentTaskTemplate taskDef, boolean panelMode)
    {
        // Same as the three-argument constructor with editing enabled.
        this(taskDef, panelMode, true);
    }


    /**
     * Replaces the runtime task and rebuilds the tree with nothing selected and a blank display
     * area.
     */
    public void setTask(TCComponentTask task)
    {
        this.task = task;
        reloadTask();
    }

    /**
     * Passing the template already shown while a node is selected is ignored, so the user's
     * selection and display survive; any other template rebuilds the tree.
     */
    public void setTask(TCComponentTaskTemplate taskDef)
    {
        //as long as we are not changing the taskDef
        //and the taskDef is already open in the display area
        if (this.taskDef.equals(taskDef) && selectedTreeLevel > -1)
        {
            //only treat as if this is new workflow if the taskDef is really new
            return;
        }
        this.taskDef = taskDef;
        reloadTask();
    }

    /**
     * Component whose handlers the tree shows: the runtime task or the template.
     */
    public TCComponent getTask()
    {
        if (runtime)
        {
            return task;
        }
        else
        {
            return taskDef;
        }
    }

    /**
     * A call with the current mode returns at once; otherwise setEditableMode swaps the read-only
     * and editable widgets.
     */
    public void setEdit(boolean editable)
    {
        if (editable == this.editable)
        {
            return;
        }
        this.editable = editable;
        setEditableMode();
    }

    /**
     * Rebuilds the tree from its component and restores a selection: the cached row if one was
     * recorded, else the last child of a newly created rule, else nothing with a blank display
     * area.
     */
    protected void updateTask()
    {
        // The listeners are detached so the programmatic selection below does not reach
        // valueChanged, which would reset both caches and queue a second display update.
        tree.removeTreeSelectionListener(treeListener);
        tree.removeTreeExpansionListener(treeListener);
        tree.updateRoot();

        if (cachedSelectionRow != -1)
        {
            tree.setSelectionRow(cachedSelectionRow);
            tree.grabFocus();
            // The listener is detached, so the selection fields must be copied from the tree by
            // hand.
            treeListener.setSelectionProperties();
        }
        else if (cachedParentNode != null)
        {
            selectNewlyCreatedRule();
        }
        else
        {
            clearTreeSelection();
            // Nothing to reselect, so the display area is blanked to match the cleared selection.
            populateDisplayArea(null, null);
        }
        tree.addTreeSelectionListener(treeListener);
        tree.addTreeExpansionListener(treeListener);
    }

	private void initUI()
	{
		// Widened before any row is built, because every row reads longest while being laid out.
		longest.width += 5;
		handlerNameLabel.setPreferredSize(longest);

		// now begin initialization of graphical components of the panel
		setLayout(new BorderLayout());
		add(addSplitPane(), BorderLayout.CENTER);
		// Must follow addSplitPane, which creates the buttons and fields whose enabled state this
		// sets.
		setDisplayAreaEditabilityMode();
	}

	private JSplitPane addSplitPane()
	{
		// The false argument turns off continuous relayout while the divider is dragged.
		splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, false);

		tree = new TaskHandlersTree();
		// Everything below reads one path from getSelectionPath, so only one node may be selected.
		tree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);

		// add a listener to the tree so that we know when a handler is
		// selected
		treeListener = new TreeListener();
		tree.addTreeSelectionListener(treeListener);
		tree.addTreeExpansionListener(treeListener);

		/*
		 * Wrap the tree into a scroll pane so that if the tree grows larger
		 * than the splitpane can display, a vertical scroll bar will appear
		 */
		scrollableTreePane = new JScrollPane(tree);
		// A zero minimum size lets the divider be dragged all the way across the tree.
		scrollableTreePane.setMinimumSize(new Dimension(0, 0));
		Dimension preferredSize = scrollableTreePane.getPreferredSize();
		preferredSize.height = displayAreaPreferredHeight;
		preferredSize.width = 250;
		scrollableTreePane.setPreferredSize(preferredSize);

		// add the graphical tree components to this panel
		JPanel tmpPanel = new JPanel(new BorderLayout());
		tmpPanel.add(scrollableTreePane, BorderLayout.CENTER);
		tmpPanel.add(addTreeButtons(), BorderLayout.SOUTH);
		splitPane.setLeftComponent(tmpPanel);

		// add the graphical display components to this panel
		splitPane.setRightComponent(addDisplayArea());

		return splitPane;
	}

	/**
	 * Stacks, top to bottom, the type and quorum row, the task action row for templates, the
	 * handler name row and the argument table, with the full button bar for templates or only Help
	 * at runtime.
	 */
	private JPanel addDisplayArea()
	{
		JPanel tmpPanel = new JPanel(new BorderLayout());
		// The type row is always first; the task action row goes below it only in template mode.
		tmpPanel.add(line_handlerTypeQuorum(), BorderLayout.NORTH);
		if (!runtime)
		{
			JPanel tmpPanel2 = new JPanel(new BorderLayout());
			tmpPanel2.add(line_taskAction(), BorderLayout.NORTH);
			tmpPanel.add(tmpPanel2, BorderLayout.SOUTH);
		}

		JPanel tmpPanel2 = new JPanel(new BorderLayout());
		tmpPanel2.add(line_handlerName(), BorderLayout.NORTH);

		JPanel tmpPanel3 = new JPanel(new BorderLayout());
		tmpPanel3.add(tmpPanel, BorderLayout.NORTH);
		tmpPanel3.add(tmpPanel2, BorderLayout.CENTER);

		JPanel tmpPanel4 = new JPanel(new BorderLayout());
		tmpPanel4.add(line_arguments(), BorderLayout.CENTER);

		JPanel tmpPanel5 = new JPanel(new BorderLayout());
		tmpPanel5.add(tmpPanel3, BorderLayout.NORTH);
		tmpPanel5.add(tmpPanel4, BorderLayout.CENTER);

		JPanel tmpPanel6 = new JPanel(new BorderLayout());
		tmpPanel6.add(tmpPanel5, BorderLayout.CENTER);

		if (!runtime)
		{
			tmpPanel6.add(iconButtons(), BorderLayout.SOUTH);
		}
		else
		{
			tmpPanel6.add(iconButtonHelp(), BorderLayout.SOUTH);
		}

		tmpPanel6.setMinimumSize(new Dimension(0, 0));
		Dimension preferredSize = tmpPanel6.getPreferredSize();
		preferredSize.width = displayAreaPreferredWidth;
		tmpPanel6.setPreferredSize(preferredSize);
		tmpPanel6.setBorder(BorderFactory.createEmptyBorder(0, 0, 5, 0));

		return tmpPanel6;
	}

	// add a panel for assigning the handler name to the common panel
	private JPanel line_handlerName()
	{
		// Always builds the read-only name field; for templates it also builds one editable combo
		// per handler type, and only one of these editors is placed in the panel, chosen by
		// editable and handlerComboBoxType.
		handlerNameText = new JTextField();
		Dimension preferredSize = handlerNameText.getPreferredSize();
		handlerNameText.setEditable(false);

		if (!runtime)
		{
			actionHandlerComboBox = new iComboBox();

			Dimension actionComboSize = actionHandlerComboBox.getPreferredSize();
			// Each combo takes the text field's preferred height so both name editors line up in
			// the row.
			actionComboSize.height = preferredSize.height;

			actionHandlerComboBox.setPreferredSize(actionComboSize);
			actionHandlerComboBox.setEditable(true);
			actionHandlerComboBox.setAutoCompleteSuggestive(false);

			// Shared by both combo text fields; every edit recomputes Create and Modify, enabling
			// Create for a non-blank name.
			DocumentListener documentListener = new DocumentListener()
			{

				public void removeUpdate(DocumentEvent e)
				{
					processEvent(e);
				}

				public void insertUpdate(DocumentEvent e)
				{
					processEvent(e);
				}

				public void changedUpdate(DocumentEvent e)
				{
					processEvent(e);
				}

				void processEvent(DocumentEvent e)
				{
					String name;
					int selectedIndex = 0;
					name = getSelectedHandlerComboBoxName();
					// An empty or missing name counts as no name, so Create is disabled.
					processHandlerButtons(name != null && !name.equals(""));
				}
			};

			iTextField textField = actionHandlerComboBox.getTextField();
			textField.getDocument().addDocumentListener(documentListener);
			attachFocusInOutListener(textField);

			actionHandlerComboBoxPanel = new JPanel(new BorderLayout());
			actionHandlerComboBoxPanel.add(actionHandlerComboBox, BorderLayout.CENTER);

			ruleHandlerComboBox = new iComboBox();
			Dimension ruleComboSize = ruleHandlerComboBox.getPreferredSize();
			ruleComboSize.height = preferredSize.height;
			ruleHandlerComboBox.setPreferredSize(ruleComboSize);
			ruleHandlerComboBox.setEditable(true);
			ruleHandlerComboBox.setAutoCompleteSuggestive(false);
			iTextField textField1 = ruleHandlerComboBox.getTextField();
			textField1.getDocument().addDocumentListener(documentListener);
			attachFocusInOutListener(textField1);
			ruleHandlerComboBoxPanel = new JPanel(new BorderLayout());
			ruleHandlerComboBoxPanel.add(ruleHandlerComboBox, BorderLayout.CENTER);
		}

		handlerNamePanel = new JPanel();
		handlerNamePanel.setLayout(new BorderLayout());
		handlerNamePanel.add(handlerNameLabel, BorderLayout.WEST);
		setHandlerNameLabel();
		if (editable)
		{
			// handlerComboBoxType is still null here, so getHandlerComboBoxPanel returns the
			// action combo panel.
			handlerNamePanel.add(getHandlerComboBoxPanel(), BorderLayout.CENTER);
		}
		else
		{
			handlerNamePanel.add(handlerNameText, BorderLayout.CENTER);
		}

		handlerNamePanel.setBorder(BorderFactory.createEmptyBorder(0, 5, 5, 15));

		return handlerNamePanel;
	}

	/**
	 * Swaps the read-only field and the current combo panel after setEdit; in editable mode
	 * getHandlerNames then makes sure the combo shown is the one for currType and is filled.
	 */
	private void updateLine_handlerName()
	{
		if (editable)
		{
			handlerNamePanel.remove(handlerNameText);
			handlerNamePanel.add(getHandlerComboBoxPanel(), BorderLayout.CENTER);
			handlerNamePanel.revalidate();
			handlerNamePanel.repaint();
			getHandlerNames();
		}
		else
		{
			handlerNamePanel.remove(getHandlerComboBoxPanel());
			handlerNamePanel.add(handlerNameText, BorderLayout.CENTER);
			handlerNamePanel.revalidate();
			handlerNamePanel.repaint();
		}
	}

	/**
	 * Builds the row holding the handler type indicator and the quorum field; templates get two
	 * grouped toggles that change currType, read-only panels get a bordered label showing the type
	 * icon, and struts sized from longest align it with the name row.
	 */
	private JPanel line_handlerTypeQuorum()
	{
		// =========================== handler type
		if (!runtime)
		{
			ruleButton = new JToggleButton(registry.getImageIcon("ruleHandler.ICON"));
			ruleButton.setToolTipText(registry.getString("ruleHandler.TIP"));
			ruleButton.setMargin(new Insets(0, 2, 0, 2));
			ruleButton.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent evt)
				{
					// Clicking the type already active does nothing, so the display is not blanked
					// needlessly.
					if (currType != TCHandlerType.RULE)
					{
						currType = TCHandlerType.RULE;
						setHandlerNameLabel();
						setQuorumEditabilityMode();
						// Blanks the display area; with a handler-level node selected the new
						// combo then shows its first name, otherwise it is left empty.
						populateDisplayArea(null, null);
					}
				}
			});

			actionButton = new JToggleButton(registry.getImageIcon("actionHandler.ICON"));
			actionButton.setToolTipText(registry.getString("actionHandler.TIP"));
			actionButton.setMargin(new Insets(0, 2, 0, 2));
			actionButton.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent evt)
				{
					// Mirror of the rule toggle: switch to ACTION, relabel, recompute quorum
					// editability and blank the area.
					if (currType != TCHandlerType.ACTION)
					{
						currType = TCHandlerType.ACTION;
						setHandlerNameLabel();
						setQuorumEditabilityMode();
						populateDisplayArea(null, null);
					}
				}
			});

			new ButtonGroup();
			// Grouping makes the two toggles mutually exclusive, so selecting one deselects the
			// other.
			ButtonGroup group = new ButtonGroup();
			group.add(ruleButton);
			group.add(actionButton);

			typeButtonPanel = new JPanel();
			typeButtonPanel.setLayout(new BoxLayout(typeButtonPanel, BoxLayout.X_AXIS));
			typeButtonPanel.add(ruleButton);
			typeButtonPanel.add(Box.createHorizontalStrut(5));
			typeButtonPanel.add(actionButton);
		}

		handlerTypeLabel.setBorder(BorderFactory.createCompoundBorder
		(BorderFactory.createEtchedBorder(), BorderFactory.createEmptyBorder(1, 2, 0, 2)));

		/*
		 * First, handler type is set to be appropriate to that which is
		 * currently displayed
		 * this is necessary because the initial display pane is blank
		 */
		handlerTypeLabel.setIcon(actionHandlerTypeIcon);

		JLabel disabledLabel = new JLabel();
		disabledLabel.setIcon(actionHandlerTypeIcon);
		// Scratch labels yield the disabled look Swing derives for each icon;
		// populateDisplayAreaRequest shows these when nothing or a rule is selected.
		disabledActionHandlerTypeIcon = disabledLabel.getDisabledIcon();

		disabledLabel = new JLabel();
		disabledLabel.setIcon(ruleHandlerTypeIcon);
		disabledRuleHandlerTypeIcon = disabledLabel.getDisabledIcon();

		JPanel tmpPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
		tmpPanel.add(handlerTypeLabel);

		typePanel = new JPanel();
		typePanel.setLayout(new BoxLayout(typePanel, BoxLayout.Y_AXIS));
		typePanel.add(Box.createVerticalGlue());
		typePanel.add(tmpPanel);
		typePanel.add(Box.createVerticalGlue());

		// ========================================= type label and handler quorum
		JPanel tmpPanel2 = new JPanel();
		tmpPanel2.setLayout(new BoxLayout(tmpPanel2, BoxLayout.Y_AXIS));
		tmpPanel2.add(Box.createVerticalGlue());

		JLabel label = new JLabel(registry.getString("typeLabel"));
		tmpPanel2.add(label);
		tmpPanel2.add(Box.createVerticalGlue());

		JPanel tmpPanel3 = new JPanel();
		tmpPanel3.setLayout(new BoxLayout(tmpPanel3, BoxLayout.X_AXIS));
		tmpPanel3.add(tmpPanel2);
		Dimension preferredSize = label.getPreferredSize();
		// Pads the type caption out to the shared label width; for example, longest 125 pixels and
		// a 40-pixel caption give an 85-pixel strut.
		tmpPanel3.add(Box.createHorizontalStrut(longest.width - preferredSize.width));

		tmpPanel2 = new JPanel();
		tmpPanel2.setLayout(new BoxLayout(tmpPanel2, BoxLayout.Y_AXIS));
		tmpPanel2.add(Box.createVerticalGlue());
		tmpPanel2.add(new JLabel(registry.getString("quorumLabel")));
		tmpPanel2.add(Box.createVerticalGlue());
		tmpPanel2.setAlignmentY(Component.TOP_ALIGNMENT);

		JPanel tmpPanel4 = new JPanel();
		tmpPanel4.setLayout(new BoxLayout(tmpPanel4, BoxLayout.X_AXIS));
		tmpPanel4.add(tmpPanel2);
		tmpPanel4.add(Box.createHorizontalStrut(5));

		// Four columns wide, sized for a small whole number.
		quorumText = new JTextField(4);

		tmpPanel2 = new JPanel(new FlowLayout(FlowLayout.RIGHT, 0, 0));
		tmpPanel2.add(tmpPanel4);
		tmpPanel2.add(quorumText);

		quorumTextPanel = new JPanel();
		quorumTextPanel.setLayout(new BoxLayout(quorumTextPanel, BoxLayout.Y_AXIS));
		quorumTextPanel.add(Box.createVerticalGlue());
		quorumTextPanel.add(tmpPanel2);
		quorumTextPanel.add(Box.createVerticalGlue());

		// ================================= add handler type and quorum to panel
		handlerTypeQuorumPanel = new JPanel();
		handlerTypeQuorumPanel.setLayout(new BoxLayout(handlerTypeQuorumPanel, BoxLayout.X_AXIS));
		handlerTypeQuorumPanel.add(tmpPanel3);
		preferredSize = tmpPanel3.getPreferredSize();
		handlerTypeQuorumPanel.add(Box.createHorizontalStrut(longest.width - preferredSize.width));
		if (editable)
		{
			handlerTypeQuorumPanel.add(typeButtonPanel);
		}
		else
		{
			handlerTypeQuorumPanel.add(typePanel);
		}

		// Kept as fields so updateLine_handlerTypeQuorum can remove them and add them back after
		// the swapped type widget.
		quorumStrut = Box.createHorizontalStrut(30);
		quorumGlue = Box.createHorizontalGlue();
		handlerTypeQuorumPanel.add(quorumStrut);
		handlerTypeQuorumPanel.add(quorumGlue);
		handlerTypeQuorumPanel.add(quorumTextPanel);

		handlerTypeQuorumPanel.setBorder(BorderFactory.createEmptyBorder(10, 5, 15, 15));

		return handlerTypeQuorumPanel;
	}

	/**
	 * BoxLayout places children in the order they were added, so the quorum pieces are removed and
	 * re-added after the swapped type widget to keep them at the right end of the row.
	 */
	private void updateLine_handlerTypeQuorum()
	{
		handlerTypeQuorumPanel.remove(quorumStrut);
		handlerTypeQuorumPanel.remove(quorumGlue);
		handlerTypeQuorumPanel.remove(quorumTextPanel);
		if (editable)
		{
			handlerTypeQuorumPanel.remove(typePanel);
			handlerTypeQuorumPanel.add(typeButtonPanel);
		}
		else
		{
			handlerTypeQuorumPanel.remove(typeButtonPanel);
			handlerTypeQuorumPanel.add(typePanel);
		}

		handlerTypeQuorumPanel.add(quorumStrut);
		handlerTypeQuorumPanel.add(quorumGlue);
		handlerTypeQuorumPanel.add(quorumTextPanel);
		handlerTypeQuorumPanel.revalidate();
		handlerTypeQuorumPanel.repaint();
	}

	/**
	 * Builds the argument table with Add, Remove and up/down buttons beside it; every button first
	 * calls stopEditing so text still in an open cell editor is committed before rows change.
	 */
	private JPanel line_arguments()
	{

		JPanel tmpPanel = new JPanel(new BorderLayout());

		JPanel argTablePanel = getArgTable();
		argTablePanel.setBorder(BorderFactory.createEmptyBorder(0, 0, 10, 0));
		tmpPanel.add(argTablePanel, BorderLayout.CENTER);

		addButton = new JButton(registry.getString("addButton"));
		addButton.setToolTipText(registry.getString("addRow.TIP"));
		addButton.setMargin(new Insets(0, 0, 0, 0));
		addButton.setEnabled(editable);
		addButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				stopEditing();
				// Appends one blank row of ARGUMENT_COLUMNS cells at the end of the table.
				argTableModel.addRow(new Object[ARGUMENT_COLUMNS]);
			}
		});

		clearButton = new JButton(registry.getString("removeButton"));
		clearButton.setToolTipText(registry.getString("removeRow.TIP"));
		clearButton.setMargin(new Insets(0, 0, 0, 0));
		clearButton.setEnabled(editable);
		clearButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				stopEditing();
				int[] selectedRowList = argTable.getSelectedRows();
				// Removes from the highest selected index down so that earlier removals do not
				// shift rows still to be removed; selected rows 1 and 3 are removed as 3 then 1.
				for (int i = selectedRowList.length - 1; i >= 0; i--)
				{
					argTableModel.removeRow(selectedRowList[i]);
				}
			}
		});

		argUpButton = new JButton(registry.getImageIcon("up.ICON"));
		argUpButton.setToolTipText(registry.getString("argUp.TIP"));
		argUpButton.setMargin(new Insets(0, 0, 0, 0));
		argUpButton.setEnabled(editable);
		argUpButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				stopEditing();
				nudgeRows(UP);
			}
		});

		argDownButton = new JButton(registry.getImageIcon("down.ICON"));
		argDownButton.setToolTipText(registry.getString("argDown.TIP"));
		argDownButton.setMargin(new Insets(0, 0, 0, 0));
		argDownButton.setEnabled(editable);
		argDownButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				stopEditing();
				nudgeRows(DOWN);
			}
		});

		// lay these 4 button inside their own panel
		JPanel tmpPanel2 = new JPanel();
		tmpPanel2.setLayout(new BoxLayout(tmpPanel2, BoxLayout.Y_AXIS));
		tmpPanel2.add(Box.createVerticalStrut(5));
		tmpPanel2.add(addButton);
		tmpPanel2.add(Box.createVerticalStrut(1));
		tmpPanel2.add(clearButton);
		tmpPanel2.add(Box.createVerticalStrut(7));
		tmpPanel2.add(argUpButton);
		tmpPanel2.add(Box.createVerticalStrut(1));
		tmpPanel2.add(argDownButton);
		tmpPanel2.setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 0));
		tmpPanel.add(tmpPanel2, BorderLayout.EAST);// place the buttons
													// at the east of the
													// argument table

		tmpPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 0, 15));

		return tmpPanel;
	}

	/**
	 * Shifts the selected argument rows one place up or down, leaving them selected and scrolled
	 * into view.
	 */
	private void nudgeRows(int direction)
	{
		int[] selRows = argTable.getSelectedRows();
		int numRows = selRows.length;

		// Without a selection there is nothing to move.
		if (numRows < 1)
			return;

		int firstSelRow = selRows[0];
		int lastSelRow = selRows[numRows - 1];
		int firstRow = 0;
		int lastRow = argTable.getRowCount() - 1;

		// check to see if we have to move
		if ((direction == UP && firstSelRow <= firstRow) || (direction == DOWN && lastSelRow >= lastRow))
		{
			// A block already touching the first row cannot go up, and one touching the last row
			// cannot go down.
			return;
		}

		// Each moveRow takes the row at the far end of the selection and drops it in the
		// neighbour's slot, so after numRows calls the block has moved one place and the neighbour
		// sits on its other side. Example up, with rows 2 and 3 of A,B,C,D selected: to is 1, D
		// moves to give A,D,B,C, then C moves to give A,C,D,B.
		int from = direction == UP ? lastSelRow : firstSelRow;
		int to = direction == UP ? firstSelRow - 1 : lastSelRow + 1;

		for (int i = 0; i < numRows; i++)
		{
			argTableModel.moveRow(from, from, to);
		}

		argTable.clearSelection();

		// Going up the block now starts at to; going down, to is its new last row, so rows 1 and 2
		// moved down give to 3 and reselect rows 2 to 3.
		int startIndex = direction == UP ? to : to - (numRows - 1);
		int endIndex = startIndex + numRows - 1;
		argTable.addRowSelectionInterval(startIndex, endIndex);
		argTable.scrollRectToVisible(argTable.getCellRect(to, 0, true));
	}

	// add a panel for selecting the task action
	private JPanel line_taskAction()
	{

		// Labels are sorted, the first is selected and its code recorded, so
		// taskActionComboBoxAction matches the shown label before the user touches the combo.
		taskActionComboBox = new SearchableComboBox(getTaskActionLabels());
		taskActionComboBox.sort();
		taskActionComboBox.setEditable(false);
		taskActionComboBox.setEnabled(editable);
		taskActionComboBox.setSelectedIndex(0);
		taskActionComboBoxAction = getTaskAction((String) taskActionComboBox.getSelectedItem());

		taskActionLabel.setPreferredSize(longest);
		taskActionComboBox.addActionListener(new ActionListener()
		{
			// this is set to the task action code of the selected label
			public void actionPerformed(ActionEvent evt)
			{
				String selected = (String) ((SearchableComboBox) evt.getSource()).getSelectedItem();
				// Later selections, including those TreeListener makes to follow the selected
				// folder, update the action code that Create uses.
				taskActionComboBoxAction = getTaskAction(selected);
			}
		});

		JPanel tmpPanel = new JPanel();
		tmpPanel.setLayout(new BorderLayout());
		tmpPanel.add(taskActionLabel, BorderLayout.WEST);
		tmpPanel.add(taskActionComboBox, BorderLayout.CENTER);
		tmpPanel.setBorder(BorderFactory.createEmptyBorder(0, 5, 15, 15));

		return tmpPanel;
	}

	/**
	 * Points the tree at the current task or template and clears the selection and display area;
	 * listeners are detached so the rebuild does not reach TreeListener.
	 */
	private void reloadTask()
	{
		AIFComponentContext context;
		if (runtime)
		{
			context = new AIFComponentContext(null, task, "");
		}
		else
		{
			context = new AIFComponentContext(null, taskDef, "");
		}
		tree.removeTreeSelectionListener(treeListener);
		tree.removeTreeExpansionListener(treeListener);
		tree.setRoot(context);
		clearTreeSelection();
		populateDisplayArea(null, null);
		tree.addTreeSelectionListener(treeListener);
		tree.addTreeExpansionListener(treeListener);
	}

	/**
	 * Reads the handler data inside a queued session operation instead of on the caller's thread;
	 * a null handler blanks the area, and the widgets are filled later on the event thread by
	 * populateDisplayAreaRequest.
	 */
	private void populateDisplayArea(final TCComponent handler, final TCComponentRule rule)
	{
		final TCComponent localHandler = handler;
		final TCComponentRule localRule = rule;
		session.setReadyStatus();

		session.queueOperation(new AbstractAIFOperation(registry.getString(POPULATING_HANDLERS_DISPLAY_AREA_MSG_REG_KEY))
		{
			public void executeOperation() throws Exception
			{
				populateDisplayAreaRequest(localHandler, localRule);
			}
		});
	}


	/**
	 * Reads name, quorum and arguments for the given component, then fills the widgets on the
	 * event thread. A rule shows its quorum with a blank name and one empty argument; a rule
	 * handler shows the passed rule's quorum, or none without a rule; an action handler shows no
	 * quorum; any other non-null component leaves the display untouched.
	 */
	private void populateDisplayAreaRequest(TCComponent handler, final TCComponentRule rule)
	{
		//Handler name
		String name = null;
		//Rule quorum
		String quorum;
		//Handler arguments
		String[] arguments = { "" };

		// A null handler means a blank area: empty quorum and a single empty argument row.
		final boolean isBlank = (handler == null);

		try
		{
			if (isBlank)
			{
				quorum = "";
				// At handler levels the name stays null and is never used; the event-thread code
				// selects the first combo entry instead.
				if (selectedTreeLevel <= TREE_LEVEL_action)
				{
					// for cases when root node or Task Action level nodes are selected,
					// name field needs to be blank also
					name = "";
				}

			}
			else if (handler instanceof TCComponentActionHandler)
			{
				name = ((TCComponentActionHandler) handler).getName();
				quorum = "";
				arguments = ((TCComponentActionHandler) handler).getArguments();


			}
			else if (handler instanceof TCComponentRuleHandler)
			{
				name = ((TCComponentRuleHandler) handler).getName();
				if (rule != null)
				{
					quorum = String.valueOf(rule.getQuorum());
				}
				else
				{
					quorum = "";
				}
				arguments = ((TCComponentRuleHandler) handler).getArguments();

			}
			else if (handler instanceof TCComponentRule)
			{
				name = "";
				quorum = String.valueOf(((TCComponentRule) handler).getQuorum());
				arguments = new String[] { "" };

			}
			else
			{
				return; // neither a handler nor a rule
			}
			// the if-else above sets name, quorum and arguments


		}
		catch (TCException e)
		{
			// On a read failure the error is shown and the widgets keep their previous contents.
			new MessageBox(e).setVisible(true);
			return;
		}

		// this line needs to be final because of
		// its use in the following anonymous class
		final String handlerName = name;
		final String[] handlerArgs = arguments;

		SwingUtilities.invokeLater(new Runnable()
		{
			public void run()
			{

				// In edit mode getHandlerNames first makes sure the combo for currType is filled
				// and in place, so the name is set in the right combo.
				if (editable) {
					getHandlerNames();

					if (isBlank)
					{
						//select the top item only if a handler, rule or rule handler level is selected
						if (selectedTreeLevel != TREE_LEVEL_action
								&& selectedTreeLevel != TREE_LEVEL_root
								&& selectedTreeLevel != -1)
						{
							// Index 0 shows the first registered name, which also enables Create
							// through setHandlerComboBoxNameIndex.
							setHandlerComboBoxNameIndex(0);
						}
						else
						{
							//set the combo box name to blank
							setHandlerComboBoxNameIndex(-1);
						}
					}
					else
					{
						setHandlerComboBoxName(handlerName);
					}
				} else {
					if (isBlank) {
						handlerNameText.setText("");
					} else {
						handlerNameText.setText(handlerName);
					}
				}
				// Every branch above assigns quorum before it can reach here, so the field is
				// always updated.
				quorumText.setText(quorum);


				// Rebuilds the table to exactly the argument count; the blank case leaves one
				// empty row.
				formatAndDisplayArguments(handlerArgs);


				// A blank read-only display keeps the last type but shows it disabled; a selected
				// rule shows the disabled rule icon; otherwise the toggle, or in read-only mode
				// the icon and tooltip, follows currType.
				if (!editable && isBlank) {
					if (actionIcon) {
						handlerTypeLabel.setDisabledIcon(disabledActionHandlerTypeIcon);
					} else {
						handlerTypeLabel.setDisabledIcon(disabledRuleHandlerTypeIcon);
					}
					handlerTypeLabel.setEnabled(false);
					handlerTypeLabel.setToolTipText(null);
				} else if (getSelectedNodeType() == TREE_NODE_rule) {
					handlerTypeLabel.setDisabledIcon(disabledRuleHandlerTypeIcon);
					handlerTypeLabel.setEnabled(false);
					handlerTypeLabel.setToolTipText(null);
					actionIcon = false;
				} else {
					if (!handlerTypeLabel.isEnabled()) {
						handlerTypeLabel.setEnabled(true);
					}
					if (currType == TCHandlerType.RULE) {
						if (editable) {
							ruleButton.setSelected(true);
						} else {
							handlerTypeLabel.setIcon(ruleHandlerTypeIcon);
							handlerTypeLabel.setToolTipText(registry.getString("browseRuleHandler.TIP"));
							actionIcon = false;
						}
					} else {
						if (editable) {
							actionButton.setSelected(true);
						} else {
							handlerTypeLabel.setIcon(actionHandlerTypeIcon);
							handlerTypeLabel.setToolTipText(registry.getString("browseActionHandler.TIP"));
							actionIcon = true;
						}
					}
				}
			}
		});
	}

	private JPanel getArgTable()
	{

		// Cells are editable exactly while the panel is editable, so setEdit takes effect without
		// rebuilding the table.
		argTableModel = new DefaultTableModel(columnHeaders, 0)
		{
			public boolean isCellEditable(int row, int cols)
			{
				return editable;
			}
		};

		argTable = new JTable(argTableModel);
		argTable.setCellEditor(null);
		// Row height follows the application theme's optimal height for the table font.
		argTable.setRowHeight(AppThemeHelper.getOptimalRowHeight(argTable.getFont()));

		JTextField textField1 = new JTextField();

		// Each column gets its own text-field editor so stopEditing can commit whichever one is
		// open.
		cellEditor1 = new DefaultCellEditor(textField1);
		column1 = argTable.getColumn(columnHeaders[0]);
		column1.setCellEditor(cellEditor1);
		attachFocusInOutListener(textField1);

		JTextField textField2 = new JTextField();

		cellEditor2 = new DefaultCellEditor(textField2);
		column2 = argTable.getColumn(columnHeaders[1]);
		column2.setCellEditor(cellEditor2);
		attachFocusInOutListener(textField2);

		// Gives the table room for several rows before its scroll pane shows a scroll bar.
		argTable.setPreferredScrollableViewportSize(new Dimension(500, 110));

		JPanel panel = new JPanel(new BorderLayout());
		panel.add(new JScrollPane(argTable), BorderLayout.CENTER);

		return panel;
	}

	/**
	 * Moves the selected action handler, rule or rule handler one place within its own list by
	 * removing it from the owning property and adding it back at the new index, then rebuilds the
	 * tree with the moved node reselected.
	 */
	private void nudgeComponent(boolean up)
	{

		// errorCheck rejects an empty, root or folder selection with a message before anything
		// else runs.
		if (errorCheck())
			return;

		int index;
		if (runtime)
		{
			// Runtime tasks are never reordered.
			return;
		}

		// start of calculating where the component is in the properties file and
		// what value to give it
		TCHandlerType type = null;
		TCComponent component = selectedTreeNode.getComponent();
		// type stays null for a rule handler, whose list belongs to its rule rather than to a
		// folder.
		if (component instanceof TCComponentActionHandler)
		{
			type = TCHandlerType.ACTION;
		}
		else if (component instanceof TCComponentRule)
		{
			type = TCHandlerType.RULE;
		}
		// else type is null indicating a rule handler

		// start of calculating the new value for the component's property
		TaskHandlersTreeNode folderNode;
		if (type == null)
		{
			// A rule handler's parent node is its rule, whose component owns the rule_handlers
			// list.
			folderNode = (TaskHandlersTreeNode) selectedTreeNode.getParent();
		}
		else
		{
			folderNode = tree.getParentFolder(selectedTreeNode);
		}

		if (folderNode == null)
		{
			// Without an owning folder or rule node there is no list to reorder.
			return;
		}

		// if we reached this part, nothing went wrong
		// so we can proceed to nudge the component
		int positionInTree = folderNode.getIndex(selectedTreeNode);

		// Name of the list property on the template, or rule_handlers for a rule handler.
		String property = getComponentProperty(folderNode, type);

		TCComponentRule rule = null;

		if (type == TCHandlerType.ACTION)
		{
			// The folder lists rules first and then action handlers, so the handler's tree
			// position is converted to its position among action handlers.
			index = getActionHandlerIndex(up, positionInTree, folderNode.getEPMAction());
		}
		else if (type == TCHandlerType.RULE)
		{
			index = getRuleIndex(up, positionInTree, folderNode.getEPMAction());
		}
		else
		{
			// For a rule handler the parent node's component is the rule whose handler list is
			// reordered.
			rule = (TCComponentRule) folderNode.getComponent();
			index = getRuleHandlerIndex(up, positionInTree, rule);
		}

		// -1 means the component is already first or last in its list.
		if (index == -1)
		{
			return;
		}

		// at this point no error occurred and the component is ready to be
		// changed

		// get the cachedSelectionRow, so that it can be highlighted later by 
		// the updateTask method
		cachedSelectionRow = tree.getRowForPath(selectedTreePath);

		// A rule passes over the neighbouring rule together with that rule's children, so its
		// expected new row shifts by the neighbour's child count plus one. Example: moving a rule
		// up past a rule with 2 child nodes lowers the cached row by 3.
		if (type == TCHandlerType.RULE)
		{
			int siblings = folderNode.getChildCount();
			TaskHandlersTreeNode tempNode = null;
			int adjustment = 0;
			if (up)
			{
				// Going up, walks forward over the rule siblings, remembering the last rule seen
				// before reaching the selected one.
				for (int i = 0; i < siblings; i++)
				{
					TaskHandlersTreeNode sibling = (TaskHandlersTreeNode) folderNode.getChildAt(i);
					if (!(sibling.getComponent() instanceof TCComponentRule))
					{
						continue;
					}

					if (sibling.equals(selectedTreeNode))
					{
						if (tempNode != null)
						{
							adjustment = tempNode.getChildCount() + 1;
							break;
						}
					}
					else
					{
						tempNode = sibling;
					}
				}
			}
			else
			{
				// Going down, walks backward, so the remembered rule is the one just after the
				// selected rule.
				for (int i = siblings - 1; i >= 0; i--)
				{
					TaskHandlersTreeNode sibling = (TaskHandlersTreeNode) folderNode.getChildAt(i);
					if (!(sibling.getComponent() instanceof TCComponentRule))
					{
						continue;
					}

					if (sibling.equals(selectedTreeNode))
					{
						//if the next sibling rule is open
						if (tempNode != null)
						{
							adjustment = tempNode.getChildCount() + 1;
							break;
						}
					}
					else
					{
						tempNode = sibling;
					}
				}
			}
			cachedSelectionRow = (up) ? cachedSelectionRow - adjustment : cachedSelectionRow + adjustment;
		}
		else
		{
			// Action handlers and rule handlers are expected to move by exactly one row.
			cachedSelectionRow = up ? cachedSelectionRow - 1 : cachedSelectionRow + 1;
		}
		try
		{
			// Removing and adding back at index reorders the component within the same property
			// list.
			if (type != null)
			{
				taskDef.remove(property, component);
				taskDef.add(property, component, index);
			}
			else if (rule != null)
			{
				rule.remove(property, component);
				rule.add(property, component, index);
			}

			// Rebuilds the tree and reselects cachedSelectionRow.
			updateTask();
		}
		catch (TCException e)
		{
			new MessageBox(e).setVisible(true);
			return;
		}
	}

	/**
	 * Turns the node's position among all folder children into its position among action handlers,
	 * then finds its neighbour within 0 to count-1. Example: with 2 rules and 3 action handlers,
	 * tree position 3 is handler 1; up gives 0 and down gives 2.
	 */
	private int getActionHandlerIndex(boolean up, int indexAtLevel, int action)
	{

		int index = -1;

		int ruleCount = getRuleCount(action);// rules start at index 0
		int actionHandlerCount = getActionHandlerCount(action);// 1st action handler is after
											// the rules

		index = calculateNudgedComponentIndex(indexAtLevel - ruleCount, up, actionHandlerCount - 1);

		return index;
	}

	/**
	 * Rules come first in the folder, so the tree position is already the rule's index among
	 * rules.
	 */
	private int getRuleIndex(boolean up, int indexAtLevel, int action)
	{

		int index = -1;

		index = calculateNudgedComponentIndex(indexAtLevel, up, getRuleCount(action) - 1);

		return index;
	}

	/**
	 * Bounds the move by the rule's handler count; returns -1 after showing any read error.
	 */
	private int getRuleHandlerIndex(boolean up, int indexAtLevel, TCComponentRule rule)
	{

		int index = -1;

		TCComponentRuleHandler ruleHandlers[];
		try
		{
			ruleHandlers = rule.getRuleHandlers();
		}
		catch (TCException e)
		{
			new MessageBox(e).setVisible(true);
			return index;
		}

		index = calculateNudgedComponentIndex(indexAtLevel, up, ruleHandlers.length - 1);

		return index;
	}

	/**
	 * Maps the folder's action code and the handler type to the name of the list property, e.g.
	 * code 2 with an action handler gives start_action_handlers; a null type means a rule handler,
	 * whose list is rule_handlers, and an unlisted code leaves the result null.
	 */
	private String getComponentProperty(TaskHandlersTreeNode folderNode, TCHandlerType handlerType)
	{
		String property = null;
		if (handlerType == null)
		{// if rule handler
			property = "rule_handlers";
		}
		else
		{
			int action = folderNode.getEPMAction();
			boolean isActionHandler = (handlerType == TCHandlerType.ACTION);
			switch (action)
			{
			case 1:
				property = (isActionHandler) ? "assign_action_handlers" : "assign_action_rules";
				break;

			case 2:
				property = (isActionHandler) ? "start_action_handlers" : "start_action_rules";
				break;

			case 100:
				property = (isActionHandler) ? "perform_action_handlers" : "perform_action_rules";
				break;

			case 5:
				property = (isActionHandler) ? "skip_action_handlers" : "skip_action_rules";
				break;

			case 4:
				property = (isActionHandler) ? "complete_action_handlers" : "complete_action_rules";
				break;

			case 6:
				property = (isActionHandler) ? "suspend_action_handlers" : "suspend_action_rules";
				break;

			case 7:
				property = (isActionHandler) ? "resume_action_handlers" : "resume_action_rules";
				break;

			case 9:
				property = (isActionHandler) ? "abort_action_handlers" : "abort_action_rules";
				break;

			case 8:
				property = (isActionHandler) ? "undo_action_handlers" : "undo_action_rules";
				break;
			}
		}
		return property;
	}

	/**
	 * Number of rules the template defines for the action, reading the running task's template at
	 * runtime; -1 after showing a read error.
	 */
	private int getRuleCount(int action)
	{
		int count = 0;
		TCComponentRule rules[] = null;

		try
		{
			if (runtime)
			{
				rules = task.getTaskDefinition().getRules(action);
			}
			else
			{
				rules = taskDef.getRules(action);
			}
			if (rules.length > 0)
			{
				count = rules.length;
			}
		}
		catch (TCException e)
		{
			new MessageBox(e).setVisible(true);
			return -1;
		}

		return count;
	}

	/**
	 * Number of action handlers the template defines for the action; -1 after showing a read
	 * error.
	 */
	private int getActionHandlerCount(int action)
	{
		int count = 0;
		TCComponentActionHandler actionHandlers[] = null;

		try
		{
			if (runtime)
			{
				actionHandlers = task.getTaskDefinition().getActionHandlers(action);
			}
			else
			{
				actionHandlers = taskDef.getActionHandlers(action);
			}
			if (actionHandlers.length > 0)
			{
				count = actionHandlers.length;
			}
		}
		catch (TCException e)
		{
			new MessageBox(e).setVisible(true);
			return -1;
		}

		return count;
	}

	/**
	 * Returns the neighbouring index if it stays within 0..length, else -1; with length 2, index 2
	 * moved down gives -1 and moved up gives 1.
	 */
	private int calculateNudgedComponentIndex(int indexAtLevel, boolean up, int length)
	{
		int index = -1;
		final int FIRST = 0;
		if (up)
		{// trying to nudge up
			if (indexAtLevel - 1 >= FIRST)
			{
				index = indexAtLevel - 1;
			}
		}
		else
		{// trying to nudge down
			if (indexAtLevel + 1 <= length)
			{
				index = indexAtLevel + 1;
			}
		}
		return index;
	}

	/**
	 * Guards reordering: with nothing, the root or a task action folder selected it shows a modal
	 * message and returns true so the caller stops.
	 */
	private boolean errorCheck()
	{
		if (selectedTreePath == null)
		{
			MessageBox mb = new MessageBox(registry.getString(ACTION_HANDLER_OR_RULE_NOT_SELECTED_MSG_REG_KEY),
					registry.getString(ACTION_HANDLER_OR_RULE_NOT_SELECTED_TITLE_REG_KEY),
					2);
			mb.setModal(true);
			mb.setVisible(true);
			return true;
		}

		if (selectedTreeLevel == TREE_LEVEL_root)
		{
			MessageBox mb = new MessageBox(registry.getString(TASK_NODES_CANNOT_BE_REORDERED_MSG_REG_KEY),
					registry.getString(TASK_NODES_CANNOT_BE_REORDERED_TITLE_REG_KEY),
					2);
			mb.setModal(true);
			mb.setVisible(true);
			return true;
		}
		else if (selectedTreeLevel == TREE_LEVEL_action)
		{
			MessageBox mb = new MessageBox(registry.getString(FOLDERS_CANNOT_BE_REORDERED_MSG_REG_KEY),
					registry.getString(FOLDERS_CANNOT_BE_REORDERED_TITLE_REG_KEY),
					2);
			mb.setModal(true);
			mb.setVisible(true);
			return true;
		}
		else
		{
			return false;
		}
	}

	/**
	 * Returns the tree row below which Create places a new action handler; createActionHandler
	 * calls it after creating the handler and before the tree is rebuilt, then adds 1.
	 */
	private int getLastActionHandlerRow(int action)
	{
		int ndx;
		int ruleCount = getRuleCount(action);
		int actionHandlerCount = getActionHandlerCount(action);
		TCComponentRule rule;

		int handlerCount = ruleCount + actionHandlerCount;
		// ndx is the template's total child count for the action minus one; the node looked up is
		// child ndx-1, or the folder itself when the count is below 2.
		ndx = handlerCount - 1;

		TaskHandlersTreeNode folderNode = this.getFolderNode(action);
		TaskHandlersTreeNode node;
		if (ndx < 1)
		{
			//if this is selecting the folder
			node = folderNode;
		}
		else
		{
			if (folderNode == null)
			{
				// Without the folder no row can be found, so row 0 is returned.
				return 0;
			}
			node = (TaskHandlersTreeNode) folderNode.getChildAt(ndx - 1);
		}
		// A TreePath built from the node's ancestors is what getRowForPath needs.
		Object[] nodeArray = node.getPath();
		TaskHandlersTreeNode treeNodeArray[] = new TaskHandlersTreeNode[nodeArray.length];
		for (int i = 0; i < nodeArray.length; i++)
			treeNodeArray[i] = (TaskHandlersTreeNode) nodeArray[i];
		TreePath path = new TreePath(treeNodeArray);

		int row = (tree.getRowForPath(path));

		// When the action has fewer than 2 action handlers but other children exist, the node
		// found is a rule, so its handler count is added to land below them. Example: 2 rules and
		// 1 action handler give child 1, say row 5, plus 2 handlers gives 7, and Create selects
		// row 8.
		if (actionHandlerCount < 2 && ndx > 0)
		{
			try
			{
				rule = getLastRule(action);

				if (rule != null)
				{
					row += rule.getRuleHandlers().length;
				}
			}
			catch (TCException e)
			{
				new MessageBox(e).setVisible(true);
				return 0;
			}
		}
		return row;
	}

	/**
	 * Last rule defined for the action, or null when there are none or the read fails.
	 */
	private TCComponentRule getLastRule(int action)
	{
		TCComponentRule rules[] = null;
		try
		{
			if (runtime)
			{
				rules = task.getTaskDefinition().getRules(action);
			}
			else
			{
				rules = taskDef.getRules(action);
			}
			if (rules.length < 1)
			{
				return null;
			}
		}
		catch (TCException e)
		{
			new MessageBox(e).setVisible(true);
			return null;
		}
		return rules[rules.length - 1];
	}

	/**
	 * Called by updateTask after a rule was created; the rule is taken to be the folder's last
	 * rule child and its last child node is selected, with the selection fields copied by hand
	 * because the listener is detached.
	 */
	private void selectNewlyCreatedRule()
	{
		// the newly created rule is the last rule in the cached folder;
		// select its last rule handler
		int ruleIndex = getRuleCount(cachedParentNode.getEPMAction()) - 1;
		TaskHandlersTreeNode rule = (TaskHandlersTreeNode) cachedParentNode.getChildAt(ruleIndex);
		int index = rule.getChildCount();

		TaskHandlersTreeNode node = (TaskHandlersTreeNode) rule.getChildAt(index - 1);
		Object[] nodeArray = node.getPath();
		TaskHandlersTreeNode treeNodeArray[] = new TaskHandlersTreeNode[nodeArray.length];
		for (int i = 0; i < nodeArray.length; i++)
			treeNodeArray[i] = (TaskHandlersTreeNode) nodeArray[i];
		TreePath path = new TreePath(treeNodeArray);

		// get the row for the path and select it
		int row = (tree.getRowForPath(path));
		tree.setSelectionRow(row);
		tree.grabFocus();
		treeListener.setSelectionProperties();
	}

	/**
	 * Joins the arguments with comma and space for comparison only, so Modify can tell whether
	 * they changed; {"a=1","b"} gives "a=1, b" and an empty array gives "".
	 */
	private String convertArgsToString(String[] argValues)
	{
		boolean addSeparator = false;
		String separator = ", ";

		StringBuffer argsBuf = new StringBuffer();
		for (int i = 0; i < argValues.length; i++)
		{
			if (addSeparator)
			{
				argsBuf.append(separator);
			}
			argsBuf.append(argValues[i]);
			addSeparator = true;
		}
		return argsBuf.toString();
	}

	/**
	 * Resizes the table to one row per argument, blanks each row, then splits every name=value
	 * entry at its first equals sign into the two columns. Example: "-flag" and "-mode=a=b" give
	 * the rows (-flag, empty) and (-mode, a=b).
	 */
	private void formatAndDisplayArguments(String[] argValues)
	{
		//These are all the logic steps:
		//rowCount > number of arguments to be set
		//then set the arguments & remove the extra rows
		//number of arguments to be set > rowCount
		//then set the arguments & create more rows for the longer array
		int numberOfRows = argTableModel.getRowCount();
		int numberOfArguments = argValues.length;

		// An open cell editor is committed first so its text is not written into a row after the
		// table has changed.
		stopEditing();

		if (numberOfRows > numberOfArguments)
		{
			// Removes surplus rows from the bottom up so the indices still to be removed stay
			// valid.
			for (int i = numberOfRows - 1; i > numberOfArguments - 1; i--)
			{
				argTableModel.removeRow(i);
			}
		}
		else if (numberOfArguments > numberOfRows)
		{
			for (int i = 0; i < numberOfArguments - numberOfRows; i++)
			{
				argTableModel.addRow(new Object[ARGUMENT_COLUMNS]);
			}
		}
		argTable.setCellEditor(null);

		//now clear the arguments
		for (int i = 0; i < numberOfArguments; i++)
		{
			argTable.setValueAt("", i, 0);
			argTable.setValueAt("", i, 1);
		}
		//now populate the items
		for (int i = 0; i < argValues.length; i++)
		{
			// An argument with no equals sign goes into the name column and leaves the value
			// column blank.
			if (argValues[i].indexOf("=") == -1)
			{
				argTable.setValueAt(argValues[i], i, 0);
			}
			else
			{
				Object[] nav = getArgumentObject(argValues[i], "=");
				argTable.setValueAt(nav[0], i, 0);
				argTable.setValueAt(nav[1], i, 1);

			}
		}
	}

	/**
	 * Splits at the first separator only, so the value may itself contain the separator; without
	 * one the value slot stays null.
	 */
	private Object[] getArgumentObject(String nvPair, String separator)
	{
		Object[] argObj = new Object[2];
		int index = nvPair.indexOf(separator);
		if (index != -1)
		{
			argObj[0] = nvPair.substring(0, index);
			argObj[1] = nvPair.substring(index + 1, nvPair.length());
		}
		else
		{
			argObj[0] = nvPair;
		}
		return argObj;
	}

	private void stopEditing()
	{
		// With no column selected getSelectedColumn returns -1, so the value column's editor is
		// the one stopped.
		if (argTable.getSelectedColumn() == 0)
		{
			cellEditor1.stopCellEditing();
		}
		else
		{
			cellEditor2.stopCellEditing();
		}
		argTable.revalidate();
	}

	/**
	 * Rebuilds argument strings from the table rows; a blank value yields only the name and a null
	 * name becomes empty. Rows (-a, 1) and (-b, empty) give -a=1 and -b, and an empty table gives
	 * one empty string.
	 */
	private String[] getTableArgs()
	{
		String[] arguments = { "" };

		String argument = null;
		String name;
		String value;
		int length = argTable.getRowCount();
		if (length != 0)
		{
			Object argVal = null;
			arguments = new String[length];


			for (int i = 0; i < length; i++)
			{
				argVal = argTable.getValueAt(i, 0);
				name = (argVal == null) ? "" : (String) argVal;
				argVal = argTable.getValueAt(i, 1);
				value = (String) argVal;
				if (value == null || value.equals(""))
				{
					argument = name;
				}
				else
				{
					argument = name + "=" + value;
				}

				arguments[i] = argument;
			}
		}

		return arguments;
	}

	/**
	 * Builds the template button bar; Delete and Modify start disabled, and TreeListener and
	 * processHandlerButtons enable them later.
	 */
	private JPanel iconButtons()
	{
		// =========================== create button
		createButton = new JButton(registry.getString("createButton"));
		createButton.setToolTipText(registry.getString("create.TIP"));
		createButton.setMargin(new Insets(0, 0, 0, 0));// zero pixels
		createButton.addActionListener(new CreateListener());

		// =========================== delete button
		deleteButton = new JButton(registry.getString("deleteButton"));
		deleteButton.setToolTipText(registry.getString("delete.TIP"));
		deleteButton.setMargin(new Insets(0, 0, 0, 0));// zero pixels
		deleteButton.addActionListener(new DeleteListener());

		// =========================== modify button
		modifyButton = new JButton(registry.getString("modifyButton"));
		modifyButton.setToolTipText(registry.getString("modify.TIP"));
		modifyButton.setMargin(new Insets(-2, -2, -2, -2));

		modifyButton.addActionListener(new ModifyListener());

		deleteButton.setEnabled(false);
		modifyButton.setEnabled(false);

		// =========================== Help button
		helpButton = new JButton(registry.getString("helpButton"));
		helpButton.setToolTipText(registry.getString("help.TIP"));
		helpButton.setMargin(new Insets(0, 0, 0, 0));// zero pixels
		helpButton.addActionListener(new HelpListener());

		// =========================== cut button
		cutButton = new JButton(registry.getImageIcon("cut.ICON"));
		cutButton.setToolTipText(registry.getString("cut.TIP"));
		cutButton.setMargin(new Insets(0, 0, 0, 0));// zero pixels
		cutButton.addActionListener(new CutListener());

		// =========================== copy button
		copyButton = new JButton(registry.getImageIcon("copy.ICON"));
		copyButton.setToolTipText(registry.getString("copy.TIP"));
		copyButton.setMargin(new Insets(0, 0, 0, 0));// zero pixels
		copyButton.addActionListener(new CopyListener());

		// =========================== paste button
		pasteButton = new JButton(registry.getImageIcon("paste.ICON"));
		pasteButton.setToolTipText(registry.getString("paste.TIP"));
		pasteButton.setMargin(new Insets(0, 0, 0, 0));// zero pixels
		pasteButton.addActionListener(new PasteListener());

		JPanel iconButtonPanel = new JPanel();
		iconButtonPanel.setLayout(new BoxLayout(iconButtonPanel, BoxLayout.X_AXIS));
		iconButtonPanel.add(createButton);
		iconButtonPanel.add(Box.createHorizontalStrut(15));
		iconButtonPanel.add(deleteButton);
		iconButtonPanel.add(Box.createHorizontalStrut(15));
		iconButtonPanel.add(modifyButton);
		iconButtonPanel.add(Box.createHorizontalStrut(15));
		iconButtonPanel.add(helpButton);
		iconButtonPanel.add(Box.createHorizontalStrut(15));
		iconButtonPanel.add(copyButton);
		iconButtonPanel.add(Box.createHorizontalStrut(15));
		iconButtonPanel.add(pasteButton);
		// The left inset centres the bar within the display width; a 480-pixel width and a
		// 300-pixel bar give a 90-pixel inset.
		iconButtonPanel.setBorder(BorderFactory.createEmptyBorder(0, (displayAreaPreferredWidth - iconButtonPanel.getPreferredSize().width) / 2, 5, 5));

		JPanel tmpPanel2 = new JPanel(new BorderLayout());
		tmpPanel2.add(addSeparator(), BorderLayout.NORTH);
		tmpPanel2.add(iconButtonPanel, BorderLayout.SOUTH);

		return tmpPanel2;
	}

	/**
	 * Runtime version of the bottom bar, holding only Help.
	 */
	private JPanel iconButtonHelp()
	{

		// =========================== Help button
		helpButton = new JButton(registry.getString("helpButton"));
		helpButton.setToolTipText(registry.getString("help.TIP"));
		helpButton.setMargin(new Insets(0, 0, 0, 0));// zero pixels
		helpButton.addActionListener(new HelpListener());

		// =========================== other buttons
		JPanel iconButtonPanel = new JPanel();
		iconButtonPanel.setLayout(new BoxLayout(iconButtonPanel, BoxLayout.X_AXIS));
		iconButtonPanel.add(helpButton);
		iconButtonPanel.add(Box.createHorizontalStrut(15));

		iconButtonPanel.setBorder(BorderFactory.createEmptyBorder(0, (displayAreaPreferredWidth - iconButtonPanel.getPreferredSize().width) / 2, 5, 5));

		JPanel tmpPanel2 = new JPanel(new BorderLayout());
		tmpPanel2.add(addSeparator(), BorderLayout.NORTH);
		tmpPanel2.add(iconButtonPanel, BorderLayout.SOUTH);

		return tmpPanel2;
	}


	/**
	 * The reorder arrows are added only for templates; expand and collapse are added in both
	 * modes.
	 */
	private JPanel addTreeButtons()
	{
		upButton = new JButton(registry.getImageIcon("up.ICON"));
		upButton.setToolTipText(registry.getString("up.TIP"));
		upButton.setMargin(new Insets(0, 2, 0, 2));
		upButton.addActionListener(new UpArrowListener());


		downButton = new JButton(registry.getImageIcon("down.ICON"));
		downButton.setToolTipText(registry.getString("down.TIP"));
		downButton.setMargin(new Insets(0, 2, 0, 2));
		downButton.addActionListener(new DownArrowListener());

		//=========================================== up & down arrows
		JPanel tmpPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
		tmpPanel.add(upButton);
		tmpPanel.add(downButton);

		//=========================================== expand/collapse buttons
		expandButton = new JButton(registry.getImageIcon("expandtree.ICON"));
		expandButton.setToolTipText(registry.getString("expandtree.TIP"));
		expandButton.setMargin(new Insets(0, 2, 0, 2));
		expandButton.addActionListener(new ExpandListener());

		collapseButton = new JButton(registry.getImageIcon("collapsetree.ICON"));
		collapseButton.setToolTipText(registry.getString("collapsetree.TIP"));
		collapseButton.setMargin(new Insets(0, 2, 0, 2));
		collapseButton.addActionListener(new CollapseListener());

		JPanel tmpPanel2 = new JPanel(new FlowLayout(FlowLayout.RIGHT, 0, 0));
		tmpPanel2.add(expandButton);
		tmpPanel2.add(Box.createHorizontalStrut(5));
		tmpPanel2.add(collapseButton);

		//==========================================
		JPanel treeButtonsPanel = new JPanel();
		treeButtonsPanel.setLayout(new BoxLayout(treeButtonsPanel, BoxLayout.X_AXIS));

		if (!runtime)
		{
			treeButtonsPanel.add(tmpPanel);
		}
		treeButtonsPanel.add(Box.createHorizontalGlue());
		treeButtonsPanel.add(tmpPanel2);
		treeButtonsPanel.setBorder(BorderFactory.createEmptyBorder(5, 10, 5, 5));
		return treeButtonsPanel;
	}

	// ===============================================
	// HelpListener
	private class HelpListener implements ActionListener
	{
		/**
		 * Opens workbench help for the shown handler by running the workflow help command with the
		 * handler name and whether it is an action handler. In edit mode the name must be a
		 * registered name of currType, otherwise an invalid-handler message is shown; in read-only
		 * mode any non-blank shown name is accepted and the type comes from currType.
		 */
		public void actionPerformed(ActionEvent evt)
		{
			DEBUG("Help button pressed");
			String handlerName = null;
			String[] handlerActionList = null;
			String[] handlerRuleList = null;
			int selectedIndex;// result of the string array search
			Registry reg = Registry.getRegistry(this);
			boolean found = false;
			boolean isActionHandler = true;
			if (editable) {
				if (currType == TCHandlerType.ACTION) {
					handlerName = (String) actionHandlerComboBox.getSelectedItem();
				} else {
					handlerName = (String) ruleHandlerComboBox.getSelectedItem();
				}

				if (handlerName == null || handlerName.length() == 0) {
					found = false;
				} else {


					// Refreshes the shared session field from the displayed component before
					// querying registered names.
					if (runtime) {
						session = task.getSession();
					} else {
						session = taskDef.getSession();
					}

					try {
						TCComponentTaskTemplateType taskTemplateType = (TCComponentTaskTemplateType) session.getTypeService().getTypeComponent("EPMTaskTemplate");
						if (currType == TCHandlerType.ACTION) {
							handlerActionList = taskTemplateType.getRegisteredHandlerNames(TCHandlerType.ACTION);
						} else {
							handlerRuleList = taskTemplateType.getRegisteredHandlerNames(TCHandlerType.RULE);
						}
					} catch (TCException e) {
						new MessageBox(e).setVisible(true);
						return;
					}
					found = false;
					// Only the list for currType is fetched, so a found name's type always matches
					// currType.
					isActionHandler = true;//assume it is an action handler
					if (handlerActionList != null) {
						// binarySearch needs a sorted array, so the fetched names are sorted
						// first.
						Arrays.sort(handlerActionList);
						//check to see if the handler is an action handler
						selectedIndex = Arrays.binarySearch(handlerActionList, handlerName);
						if (selectedIndex >= 0) {
							isActionHandler = true;
							found = true;
						}
					}
					if (handlerRuleList != null) {
						Arrays.sort(handlerRuleList);
						//check to see if the handler is a rule handler
						selectedIndex = Arrays.binarySearch(handlerRuleList, handlerName);
						if (selectedIndex >= 0) {
							isActionHandler = false;
							found = true;
						}
					}

					if (!found) {
						// the handler is not among the registered handlers
						MessageBox mb = new MessageBox(reg.getString("invalidHandler.MESSAGE"), reg.getString("invalidHandler.TITLE"), 1);
						mb.setVisible(true);
						return;
					}
				}
			} else {
				handlerName = handlerNameText.getText();
				found = false;
				if (handlerName != null && handlerName.length() != 0) {
					found = true;
				}
				if (currType == TCHandlerType.ACTION) {
					isActionHandler = true;
				} else {
					isActionHandler = false;
				}
			}

			if (found) {
				ICommandService commandService = PlatformUI.getWorkbench().getService(ICommandService.class);
				IHandlerService handlerService = PlatformUI.getWorkbench().getService(IHandlerService.class);
				try {
					// The command takes its values as strings, so the boolean is passed as the
					// text true or false.
					Command myCommand = commandService.getCommand("com.teamcenter.rac.workflow.help");

					Parameterization[] params = new Parameterization[2];

					IParameter handlerNameParam = myCommand.getParameter("com.teamcenter.rac.workflow.help.handlerName");
					params[0] = new Parameterization(handlerNameParam, handlerName);

					IParameter isActionHandlerParam = myCommand.getParameter("com.teamcenter.rac.workflow.help.isActionHandler");
					String isHandlerString = Boolean.valueOf(isActionHandler).toString();
					params[1] = new Parameterization(isActionHandlerParam, isHandlerString);

					ParameterizedCommand myParameterizedCommand = new ParameterizedCommand(myCommand, params);

					handlerService.executeCommand(myParameterizedCommand, null);
				} catch (Exception e) {
					// A failure to run the help command is logged only; no dialog is shown.
					Logger.getLogger(getClass()).error(e.getLocalizedMessage(), e);
				}
			}
		}
	}

	/**
	 * Loads the registered names for currType once and caches them, then, if the combo in the
	 * panel belongs to the other type or none is in place yet, fills the combo for currType in
	 * sorted order while it is empty and swaps it into handlerNamePanel.
	 */
	private void getHandlerNames()
	{
		boolean update = false;
		if (currType == TCHandlerType.ACTION)
		{
			if (actionHandlerList == null)
			{
				update = true;
			}
		}
		else
		{
			if (ruleHandlerList == null)
			{
				update = true;
			}
		}
		if (update)
		{
			//Get all the handler names
			TCSession session;
			if (runtime)
			{
				session = task.getSession();
			}
			else
			{
				session = taskDef.getSession();
			}

			try
			{
				TCComponentTaskTemplateType taskTemplateType = (TCComponentTaskTemplateType) session.getTypeService().getTypeComponent("EPMTaskTemplate");
				if (currType == TCHandlerType.ACTION)
				{
					actionHandlerList = taskTemplateType.getRegisteredHandlerNames(TCHandlerType.ACTION);
				}
				else
				{
					ruleHandlerList = taskTemplateType.getRegisteredHandlerNames(TCHandlerType.RULE);
				}
			}
			catch (TCException e)
			{
				new MessageBox(e).setVisible(true);
				// On a fetch failure the error is shown and the combo shown stays as it was.
				return;
			}
		}

		// After the first swap, later calls with an unchanged currType skip straight past this
		// block.
		if (handlerComboBoxType != currType || handlerComboBoxType == null)
		{
			if (currType == TCHandlerType.RULE)
			{
				if (ruleHandlerComboBox.getItemCount() == 0 && ruleHandlerList != null)
				{
					Arrays.sort(ruleHandlerList);
					for (int i = 0; i < ruleHandlerList.length; i++)
					{
						ruleHandlerComboBox.addItem(ruleHandlerList[i]);
					}
				}
				handlerNamePanel.remove(actionHandlerComboBoxPanel);
				handlerNamePanel.add(ruleHandlerComboBoxPanel, BorderLayout.CENTER);
				handlerNamePanel.revalidate();
				handlerNamePanel.repaint();
			}
			else
			{
				if (actionHandlerComboBox.getItemCount() == 0 && actionHandlerList != null)
				{
					Arrays.sort(actionHandlerList);
					for (int i = 0; i < actionHandlerList.length; i++)
					{
						actionHandlerComboBox.addItem(actionHandlerList[i]);
					}
				}

				handlerNamePanel.remove(ruleHandlerComboBoxPanel);
				handlerNamePanel.add(actionHandlerComboBoxPanel, BorderLayout.CENTER);
				handlerNamePanel.revalidate();
				handlerNamePanel.repaint();
			}
			handlerComboBoxType = currType;

			//set the combo box's text to blank
			if (handlerComboBoxType == TCHandlerType.ACTION)
			{
				// The toggle is synced to currType; if it had to change, the new combo is also
				// blanked so no stale name appears.
				if (!actionButton.isSelected())
				{
					actionButton.setSelected(true);
					setHandlerComboBoxNameIndex(-1);
				}
				ruleHandlerComboBox.hideSelections();
			}
			else
			{
				if (!ruleButton.isSelected())
				{
					ruleButton.setSelected(true);
					setHandlerComboBoxNameIndex(-1);
				}
				actionHandlerComboBox.hideSelections();
			}
		}
	}

	/**
	 * Losing clipboard ownership needs no cleanup here.
	 */
	public void lostOwnership(Clipboard c, Transferable t)
	{}

	/**
	 * Climbs from the selected node to its depth-1 ancestor, the task action folder, and maps its
	 * text to an action code through getTaskAction; -1 when nothing is selected.
	 */
	private int getSelectedTaskAction()
	{
		if (selectedTreePath == null)
		{
			return -1;
		}

		TaskHandlersTreeNode node = selectedTreeNode;

		while (node.getLevel() != 1)
		{
			node = (TaskHandlersTreeNode) node.getParent();
		}
		return getTaskAction(node.toString());
	}

	/**
	 * Depth-1 folder containing the selected node, or null when nothing or the root is selected.
	 */
	private TaskHandlersTreeNode getSelectedTaskActionNode()
	{
		if (selectedTreePath == null || selectedTreeLevel < 1)
		{
			return null;
		}

		TaskHandlersTreeNode node = selectedTreeNode;

		while (node.getLevel() != 1)
		{
			node = (TaskHandlersTreeNode) node.getParent();
		}
		return node;
	}

	/**
	 * Maps a localized task action label to its action code; the codes agree with those in
	 * getComponentProperty's switch, and a blank or unknown label gives -1.
	 */
	private int getTaskAction(String actionName)
	{
		if (actionName == null || actionName.length() == 0)
		{
			return -1;
		}
		else if (actionName.equals(registry.getString("assign.LABEL")))
		{
			return 1;
		}
		else if (actionName.equals(registry.getString("start.LABEL")))
		{
			return 2;
		}
		else if (actionName.equals(registry.getString("complete.LABEL")))
		{
			return 4;
		}
		else if (actionName.equals(registry.getString("skip.LABEL")))
		{
			return 5;
		}
		else if (actionName.equals(registry.getString("suspend.LABEL")))
		{
			return 6;
		}
		else if (actionName.equals(registry.getString("resume.LABEL")))
		{
			return 7;
		}
		else if (actionName.equals(registry.getString("undo.LABEL")))
		{
			return 8;
		}
		else if (actionName.equals(registry.getString("abort.LABEL")))
		{
			return 9;
		}
        else if (actionName.equals(registry.getString("perform.LABEL")))
        {
            return 100;
        }
		else
		{
			return -1;
		}
	}

	/**
	 * This method is only to be used when the <code>selectedTreePath</code>
	 * is NOT <code>null</code>
	 * 
	 * @return the <code>TaskHandlersTree</code> node type of the
	 *         currently selected node as it relates to assigned handlers.
	 */
	private int getSelectedNodeType()
	{
		// At depth 2 any component that is not an action handler is treated as a rule.
		int type;
		switch (selectedTreeLevel)
		{
		case TREE_LEVEL_root:
			type = TREE_NODE_root;
			break;
		case TREE_LEVEL_action:
			type = TREE_NODE_task_action;
			break;
		case TREE_LEVEL_type:
			if (selectedTreeNode.getComponent() instanceof TCComponentActionHandler)
			{
				type = TREE_NODE_action_handler;
			}
			else
			{
				type = TREE_NODE_rule;
			}
			break;
		case TREE_LEVEL_rule_handler:
			type = TREE_NODE_rule_handler;
			break;
		default:
			type = -1;
		}
		return type;
	}

	/**
	 * Rule node for the selection: the parent of a rule handler, the rule itself, or null for
	 * anything else.
	 */
	private TaskHandlersTreeNode getSelectedRuleNode()
	{
		if (getSelectedNodeType() == TREE_NODE_rule_handler)
		{
			return (TaskHandlersTreeNode) selectedTreeNode.getParent();
		}
		else if (getSelectedNodeType() == TREE_NODE_rule)
		{
			return selectedTreeNode;
		}
		else
		{
			return null;
		}
	}

	/**
	 * Climbs to the depth-2 ancestor, so a rule handler reports RULE through its rule; null above
	 * depth 2 or when that ancestor is neither an action handler nor a rule.
	 */
	private TCHandlerType getSelectedHandlerType()
	{
		TCHandlerType type = null;
		TaskHandlersTreeNode node = selectedTreeNode;
		if (node == null || node.getLevel() < TREE_LEVEL_type)
		{
			return type;
		}
		while (node.getLevel() != TREE_LEVEL_type)
		{
			node = (TaskHandlersTreeNode) node.getParent();
		}
		if (node.getComponent() instanceof TCComponentActionHandler)
		{
			type = TCHandlerType.ACTION;
		}
		else if (node.getComponent() instanceof TCComponentRule)
		{
			type = TCHandlerType.RULE;
		}
		return type;
	}


	/**
	 * Linear search of the root's children by action code; if none matches, the last child is
	 * returned, or null when the root has none.
	 */
	private TaskHandlersTreeNode getFolderNode(int action)
	{

		TaskHandlersTreeNode root = tree.getRoot();
		int children = root.getChildCount();
		TaskHandlersTreeNode n = null;
		for (int i = 0; i < children; i++)
		{
			n = (TaskHandlersTreeNode) root.getChildAt(i);
			if (action == n.getEPMAction())
			{
				break;
			}
		}
		return n;
	}

	/**
	 * Spacer with a separator line between two 10-pixel gaps, placed above the bottom buttons.
	 */
	private JPanel addSeparator()
	{
		JPanel tmpPanel = new JPanel();
		tmpPanel.setLayout(new BoxLayout(tmpPanel, BoxLayout.Y_AXIS));
		tmpPanel.add(Box.createVerticalStrut(10));
		tmpPanel.add(new Separator());
		tmpPanel.add(Box.createVerticalStrut(10));
		return tmpPanel;
	}

	/**
	 * Queues the reconfiguration on the session, and from that operation posts
	 * configureDisplayAreaRequest to the event thread, because it reads the selection and changes
	 * widgets.
	 */
	private void configureDisplayArea()
	{
		session.setReadyStatus();

		session.queueOperation(new AbstractAIFOperation(registry.getString(UPDATING_HANDLERS_DISPLAY_AREA_MSG_REG_KEY))
		{
			public void executeOperation() throws Exception
			{
				SwingUtilities.invokeLater(new Runnable()
				{
					public void run()
					{
						configureDisplayAreaRequest();
					}
				});
			}
		});
	}

	/**
	 * Sets currType from the selected node and asks populateDisplayArea for matching data: the
	 * root or a folder blanks the area as ACTION, a rule shows its quorum as RULE, and an action
	 * handler or rule handler shows its own data, with the parent rule passed for a rule handler
	 * so its quorum appears.
	 */
	private void configureDisplayAreaRequest()
	{
		//Handler
		TCComponent handler;

		// case when root node or folder nodes are selected  
		if (selectedTreeLevel <= TREE_LEVEL_action)
		{
			// Root and folder selections reset the type to ACTION so the blank area offers action
			// handler names.
			currType = TCHandlerType.ACTION;
			populateDisplayArea(null, null);
		}//case when Rules are selected
		else if (selectedTreeLevel == TREE_LEVEL_type && selectedTreeNode.getComponent() instanceof TCComponentRule)
		{
			currType = TCHandlerType.RULE;
			handler = selectedTreeNode.getComponent();
			populateDisplayArea(handler, null);
			setQuorumEditabilityMode();
		}// case when an Action or Rule Handler is selected
		else if (
		/*
		 * if a Rule Handler is selected
		 * or if an Action Handler is selected
		 */

		selectedTreeLevel == TREE_LEVEL_rule_handler || (selectedTreeLevel == TREE_LEVEL_type && selectedTreeNode
				.getComponent() instanceof TCComponentActionHandler))
		{

			TCHandlerType handlerType = getSelectedHandlerType();
			AIFComponentContext context = (AIFComponentContext) selectedTreeNode.getUserObject();
			handler = (TCComponent) context.getComponent();

			currType = handlerType;
			setQuorumEditabilityMode();

			// A rule handler's quorum lives on its rule, so the parent component is passed along.
			if (getSelectedNodeType() == TREE_NODE_rule_handler)
			{
				populateDisplayArea(handler, (TCComponentRule) selectedTreeNode.getComponentParent());
			}
			else
			{
				populateDisplayArea(handler, null);
			}

		}
		// Relabels after currType may have changed above.
		setHandlerNameLabel();
	}

	/**
	 * Sets the enabled state of every template editing control from editable; Copy stays enabled
	 * in read-only mode, and the type toggles are only touched when editable.
	 */
	private void setDisplayAreaEditabilityMode()
	{

		setQuorumEditabilityMode();

		if (!runtime)
		{
			if (editable)
			{
				ruleButton.setEnabled(editable);
				actionButton.setEnabled(editable);
			}
			cutButton.setEnabled(editable);
			// Copy reads the template without changing it, so it stays available in read-only
			// mode.
			copyButton.setEnabled(true);
			pasteButton.setEnabled(editable);
			taskActionComboBox.setEnabled(editable);
			upButton.setEnabled(editable);
			downButton.setEnabled(editable);

			clearButton.setEnabled(editable);
			addButton.setEnabled(editable);
			argUpButton.setEnabled(editable);
			argDownButton.setEnabled(editable);

			if (editable)
			{
				ruleButton.setFocusPainted(editable);
				actionButton.setFocusPainted(editable);
			}
			createButton.setFocusPainted(editable);
			deleteButton.setFocusPainted(editable);
			modifyButton.setFocusPainted(editable);
			cutButton.setFocusPainted(editable);
			copyButton.setFocusPainted(editable);
			pasteButton.setFocusPainted(editable);
			upButton.setFocusPainted(editable);
			downButton.setFocusPainted(editable);
		}
		if (!editable)
		{
			// Clearing the selection keeps read-only tables from showing a leftover highlight.
			argTable.clearSelection();
		}
	}


	/**
	 * The quorum can be typed only in an editable panel with a rule node selected; a selected rule
	 * handler shows its rule's quorum read-only.
	 */
	private void setQuorumEditabilityMode()
	{
		boolean editableQuorum = false;
		if (editable)
		{
			if (getSelectedNodeType() == TREE_NODE_rule)
			{
				editableQuorum = true;
			}
		}

		if (editableQuorum)
		{
			quorumText.setEditable(true);
		}
		else
		{
			quorumText.setEditable(false);
		}
	}

	/**
	 * Swaps the name and type rows first so the widgets are in place before their enabled state
	 * and the Create and Modify buttons are recomputed.
	 */
	private void setEditableMode()
	{
		updateLine_handlerName();
		updateLine_handlerTypeQuorum();
		setHandlerNameLabel();
		setDisplayAreaEditabilityMode();
		if (!runtime)
		{
			// Delete needs a handler, rule or rule handler selected.
			deleteButton.setEnabled(editable && selectedTreeLevel >= TREE_LEVEL_type);
			processHandlerButtons(!getSelectedHandlerComboBoxName().equals(""));
		}
	}

	/**
	 * Labels in a fixed order; line_taskAction sorts its copy, so the combo's positions do not
	 * follow this order.
	 */
	protected String[] getTaskActionLabels()
	{

		return new String[] { registry.getString("assign.LABEL"), registry.getString("start.LABEL"),
				registry.getString("perform.LABEL"), registry.getString("complete.LABEL"), registry.getString("skip.LABEL"),
				registry.getString("suspend.LABEL"), registry.getString("resume.LABEL"), registry.getString("abort.LABEL"),
				registry.getString("undo.LABEL")};
	}

	/**
	 * Contexts in the same order as getTaskActionLabels, so index i of each names the same action.
	 */
	protected static String[] getTaskActionContexts()
	{

		return new String[] { "assign_action", "start_action", "perform_action", "complete_action", "skip_action",
				"suspend_action", "resume_action", "abort_action", "undo_action"};
	}



	/**
	 * Falls back to the action panel while handlerComboBoxType is null.
	 */
	private JPanel getHandlerComboBoxPanel()
	{
		if (handlerComboBoxType == TCHandlerType.RULE)
		{
			return ruleHandlerComboBoxPanel;
		}
		else
		{
			return actionHandlerComboBoxPanel;
		}
	}


	/**
	 * Index -1 clears the combo and disables Create; any real index enables it.
	 */
	private void setHandlerComboBoxNameIndex(int index)
	{
		if (handlerComboBoxType == TCHandlerType.RULE)
		{
			ruleHandlerComboBox.setSelectedIndex(index);
		}
		else
		{
			actionHandlerComboBox.setSelectedIndex(index);
		}

		processHandlerButtons(index >= 0);
	}
	
	/**
	 * Create is enabled for a non-blank name; Modify is enabled only in template mode, with a node
	 * at depth 1 or deeper selected, when the combo name equals the selected node's label.
	 */
	private void processHandlerButtonsInt(boolean newChar) {
		if (createButton != null) {
			createButton.setEnabled(newChar && editable);
		}
		if (modifyButton != null) {
			boolean enableModify = false;
			TaskHandlersTreeNode taskActionNode;
			String name = getSelectedHandlerComboBoxName();
			taskActionNode = getSelectedTaskActionNode();
			if (!runtime && taskActionNode != null) {
				// Refreshes selectedTreeNode from the path before comparing labels.
				selectedTreeNode = (TaskHandlersTreeNode) selectedTreePath.getLastPathComponent();
				if (selectedTreeNode != null) {
					enableModify = name.equals(selectedTreeNode.getLabel((AIFComponentContext) selectedTreeNode.getUserObject()));
				}
			}
			modifyButton.setEnabled(enableModify && editable);
		}
	}

	private void processHandlerButtons(final boolean newChar) {
		// Reached both from the event thread and from the queued populate path, so it runs inline
		// on the event thread and is posted there otherwise.
		if (SwingUtilities.isEventDispatchThread()) {
			processHandlerButtonsInt(newChar);
		} else {
			SwingUtilities.invokeLater(new Runnable() {

				public void run() {
					processHandlerButtonsInt(newChar);
				}
			});
		}
	}

	/**
	 * Selects the name in whichever combo handlerComboBoxType points at.
	 */
	private void setHandlerComboBoxName(String handlerName)
	{
		if (handlerComboBoxType == TCHandlerType.RULE)
		{
			ruleHandlerComboBox.setSelectedItem(handlerName);
		}
		else
		{
			actionHandlerComboBox.setSelectedItem(handlerName);
		}
	}

	/**
	 * Relabels the name row to match currType.
	 */
	private void setHandlerNameLabel()
	{
		if (currType == TCHandlerType.RULE)
		{
			handlerNameLabel.setText(ruleHandlerString);
		}
		else
		{
			handlerNameLabel.setText(actionHandlerString);
		}
	}

	/**
	 * Forgets the selection without changing the tree widget; Delete and Modify are disabled
	 * because nothing is selected.
	 */
	private void clearTreeSelection()
	{
		selectedTreePath = null;
		selectedTreeLevel = -1;
		selectedTreeNode = null;
		if (deleteButton != null)
		{
			deleteButton.setEnabled(false);
		}
		if (modifyButton != null)
		{
			modifyButton.setEnabled(false);
		}
	}

	// ===============================================
	// getSelectedHandlerComboBoxName
	private String getSelectedHandlerComboBoxName()
	{
		// Never returns null: a missing selection gives an empty string, and surrounding spaces
		// are trimmed.
		String retVal;
		if (handlerComboBoxType == TCHandlerType.RULE)
		{
			retVal = (String) ruleHandlerComboBox.getSelectedItem();
		}
		else
		{
			retVal = (String) actionHandlerComboBox.getSelectedItem();
		}
		if (retVal == null)
		{
			retVal = "";
		}

		return retVal.trim();
	}

	// ===============================================
	// getURLAddress
	private String getURLAddress(String urlAddress, String urlPath)
	{

		// Joins a base address and a path with a single slash; a leading slash is dropped only
		// when it is the path's only slash. A blank base or the bare file scheme returns the path
		// unchanged, a blank path returns null, and "host/help" with "/x.html" gives
		// "host/help/x.html".
		String tmpURLAddress = null;

		if (urlAddress == null || urlAddress.length() == 0 || urlAddress.equals("file://"))
		{
			return urlPath;
		}

		if (urlPath == null || urlPath.length() == 0)
		{
			return null;
		}
		if (!urlAddress.endsWith("/"))
		{
			urlAddress = urlAddress + "/";
		}
		if (urlPath.lastIndexOf("/") == 0)
		{
			urlPath = urlPath.substring(1);
		}
		tmpURLAddress = urlAddress + urlPath;

		return tmpURLAddress;
	}

	// ===============================================
	// getHandlerHelpFile
	private String getHandlerHelpFile(String handler, boolean isActionHandler)
	{

		// Builds the handler help index address from three registry values and hands it to
		// findHandler, returning the address that findHandler checked or null.
		String qualIndexPage = "";

		String webServer = Registry.getRegistry(this).getString("portalHelpWebServer");

		String indexPage = Registry.getRegistry(this).getString("portalHelpPage");
		indexPage = indexPage.trim();// gets rid of white space
		String anchorToPage = "";

		String handlerHelpDir = Registry.getRegistry(this).getString("handlerHelpDir");
		handlerHelpDir = handlerHelpDir.trim();// gets rid of white space

		// A trailing slash is dropped from the page value before the fixed index text is appended.
		if (indexPage.endsWith("/"))
		{// drop the trailing slash
			indexPage = indexPage.substring(0, indexPage.lastIndexOf("/"));
		}

		if (handlerHelpDir.startsWith("/"))
		{
			handlerHelpDir = handlerHelpDir.substring(1);
		}

		qualIndexPage = indexPage + "index.html#filename:" + handlerHelpDir;

		qualIndexPage = getURLAddress(webServer, qualIndexPage) + ":" + anchorToPage;


		return findHandler(handler, qualIndexPage);
	}

	// ===============================================
	// findHandler
	// checks that the help page of the handler can be opened
	private String findHandler(String handler, String qualifiedIndexPage)
	{

		// With no web server, or one using the file scheme, derives a local directory from the
		// index address up to its last slash and opens handler.html there as a file; otherwise
		// opens the index address plus the handler name as a URL. Opening only proves the page
		// exists; the reader is closed at once.
		BufferedReader reader = null;
		String newUrl = qualifiedIndexPage;

		Registry reg = Registry.getRegistry(this);
		String indexPage = qualifiedIndexPage;

		String handlerHelpDir = reg.getString("handlerHelpDir");

		if (handlerHelpDir.startsWith("/"))
		{
			handlerHelpDir = handlerHelpDir.substring(1);
		}


		String handlerUrl = qualifiedIndexPage + handler;

		try
		{
			String webServer = reg.getString("portalHelpWebServer");

			/*
			 * Test if a file:// url is used.
			 * If not we can read directly from the web server.
			 * Otherwise we have to strip the "file://", complete the name and read
			 * with one of the known File IO Readers
			 */
			if (webServer == null || webServer.length() == 0 || webServer.startsWith("file:"))
			{
				indexPage = indexPage.trim();// gets rid of white space
				String directory = indexPage.substring(0, indexPage.lastIndexOf("/"));
				directory = directory + "/";

				directory = directory + handler;

				directory = directory + ".html";

				newUrl = directory;

				if (directory.startsWith("file://"))
					directory = directory.substring(7);// the length of the word
														// "file://"
				else
				{
					// it is file: -> make it at least file://
					newUrl = "file://" + directory;
				}
				// opening the reader checks that the help file exists
				reader = new BufferedReader(new FileReader(directory));
			}
			else
			{

				URL url = new URL(handlerUrl);
				reader = new BufferedReader(new InputStreamReader(url.openStream()));
				newUrl = handlerUrl;

			}

			// Returns the address checked, or null after showing the error from the catch blocks
			// below.
			reader.close();
		}
		catch (MalformedURLException e)
		{// catches errors
			// with the string
			// passed to the URL
			// object
			new MessageBox(e).setVisible(true);
			return null;
		}
		catch (FileNotFoundException e)
		{// if the
			// fileReader
			// does not
			// find the
			// file
			new MessageBox(e).setVisible(true);
			return null;
		}
		catch (IOException e)
		{// if the reader
			// encounters an
			// unknown type of
			// error
			new MessageBox(e).setVisible(true);
			return null;
		}

		return newUrl;
	}

	private class CreateListener implements ActionListener
	{
		// ===============================================
		// CreateListener
		public void actionPerformed(ActionEvent evt)
		{
			// Creates a handler from the combo name and argument table and rebuilds the tree. An
			// action type adds an action handler under the chosen task action. A rule type adds a
			// new rule when a folder or action handler is selected or the chosen action differs
			// from the selection's; otherwise it adds a rule handler to the selected rule.
			DEBUG("Create button pressed");

			//reset the cached row and parent node
			cachedSelectionRow = -1;
			// With both caches cleared, updateTask clears the selection unless the create step
			// records where the new node lands.
			cachedParentNode = null;

			// Commits any open cell so the typed argument is included.
			stopEditing();

			String handlername = getSelectedHandlerComboBoxName();

			if (handlername.equals(""))
			{
				MessageBox mb = new MessageBox(registry.getString(HANDLER_NAME_CANNOT_BE_BLANK_MSG_REG_KEY),
						registry.getString(HANDLER_NAME_CANNOT_BE_BLANK_TITLE_REG_KEY),
						2);
				mb.setModal(true);
				mb.setVisible(true);
				return;
			}

			TCTypeService typeService = session.getTypeService();
			String[] arguments = getTableArgs();


			if (currType == TCHandlerType.ACTION)
			{
				createActionHandler(handlername, typeService, arguments);
				updateTask();
			}
			else
			{
				//if a different action, we need to create a rule that way
				boolean actionDifferent = (getSelectedTaskAction() != taskActionComboBoxAction);
				// With nothing selected getSelectedTaskAction returns -1, which differs from any
				// combo code, so a new rule is created.
				if (getSelectedNodeType() == TREE_NODE_task_action
						|| getSelectedNodeType() == TREE_NODE_action_handler
						|| actionDifferent)
				{
					createRule(handlername, typeService, arguments);
					updateTask();
				}
				else
				{
					createRuleHandler(handlername, typeService, arguments);
					updateTask();
				}
			}
			// A recorded row means the new node will be selected, so Create, Modify and Delete are
			// refreshed for it.
			if (cachedSelectionRow != -1)
			{
				processHandlerButtons(true);
				deleteButton.setEnabled(true);
			}
		}

		/**
		 * On success caches the row just after the action's last existing entry, where the new
		 * handler appears once the tree is rebuilt.
		 */
		public void createActionHandler(String handlerName, TCTypeService typeService, String[] arguments)
		{
			//Create new Action Handler
			TCComponentActionHandlerType actionHandlerType = null;
			try
			{
				actionHandlerType = (TCComponentActionHandlerType) typeService.getTypeComponent("EPMHandler");
				actionHandlerType.create(taskDef, taskActionComboBoxAction, handlerName, arguments);
				cachedSelectionRow = getLastActionHandlerRow(taskActionComboBoxAction) + 1;
				return;
			}
			catch (TCException e)
			{
				new MessageBox(e).setVisible(true);
				return;
			}
		}

		/**
		 * The rule is created from the handler name and arguments; caching its folder lets
		 * updateTask select the new rule's last child.
		 */
		public void createRule(String handlerName, TCTypeService typeService, String[] arguments)
		{
			//Create new Rule
			TCComponentRuleType ruleType;
			try
			{
				ruleType = (TCComponentRuleType) typeService.getTypeComponent("EPMBusinessRule");
				ruleType.create(taskDef, taskActionComboBoxAction, handlerName, arguments);
				cachedParentNode = getFolderNode(taskActionComboBoxAction);
				return;
			}
			catch (TCException e)
			{
				new MessageBox(e).setVisible(true);
				return;
			}
		}


		/**
		 * Adds a rule handler to the selected rule, or to the rule of the selected rule handler,
		 * and does nothing when neither is selected.
		 */
		public void createRuleHandler(String handlerName, TCTypeService typeService, String[] arguments)
		{
			//Create new Rule Handler
			TCComponentRuleHandlerType ruleHandlerType;
			try
			{
				ruleHandlerType = (TCComponentRuleHandlerType) typeService.getTypeComponent("EPMBRHandler");
				TaskHandlersTreeNode ruleNode = getSelectedRuleNode();

				if (ruleNode == null)
				{
					return;
				}

				TCComponentRule rule = (TCComponentRule) ruleNode.getComponent();

				int position = rule.getRuleHandlers().length;

				String quorumString = quorumText.getText();

				// A blank quorum defaults to the current handler count, and anything above that
				// count plus one is capped; with 2 handlers, quorum text 5 is passed as 3.
				Integer quorum = (quorumString.equals("") ? position
						: Integer.valueOf(quorumString));

				//default to this new handler being the last add to the rule
				int intQuorum = quorum.intValue();
				if (intQuorum > position + 1)
				{
					intQuorum = position + 1;
				}
				ruleHandlerType.create(rule, intQuorum, handlerName, arguments);
				// After the refresh, updateTask selects the new handler, which follows the rule's
				// existing handlers.
				cachedSelectionRow = tree.getRowForPath(new TreePath(ruleNode.getPath())) + position + 1;
				return;
			}
			catch (NumberFormatException e)
			{
				// Non-numeric quorum text ends here with a modal message and nothing created.
				MessageBox mb = new MessageBox(registry.getString(INVALID_HANDLER_QUORUM_MSG_REG_KEY),
						registry.getString(INVALID_HANDLER_QUORUM_TITLE_REG_KEY),
						2);
				mb.setModal(true);
				mb.setVisible(true);
				return;
			}
			catch (TCException e)
			{
				new MessageBox(e).setVisible(true);
				return;
			}
		}
	}

	private class ModifyListener implements ActionListener
	{
		/**
		 * Writes changed arguments, and for rules and rule handlers a changed quorum, back to the
		 * selected component after errorCheck validates the selection. Nothing is written when
		 * both match. For the condition-check handler it also refreshes the ConditionFlowLine path
		 * cache.
		 */
		public void actionPerformed(ActionEvent evt)
		{
			DEBUG("Modify button pressed");
			boolean updateQuorum = false;
			boolean updateArgument = false;
			int quorum;
			stopEditing();

			if (errorCheck())
			{
				return;
			}


			TCComponentRuleHandler checkConditionHandler = null;

			TCComponentRule rule = null;
			int type = getSelectedNodeType();
			// Only rules and rule handlers carry a quorum; for other nodes it stays 0.
			quorum = 0;
			if (type == TREE_NODE_rule || type == TREE_NODE_rule_handler)
			{
				quorum = Integer.valueOf(quorumText.getText());
			}

			String[] arguments = getTableArgs();
			String argumentString = convertArgsToString(arguments);

			try
			{
				if (type == TREE_NODE_rule || type == TREE_NODE_rule_handler)
				{
					rule = (TCComponentRule) getSelectedRuleNode().getComponent();
				}

				if (type == TREE_NODE_rule)
				{
					int count = rule.getRuleHandlers().length;
					//Handler tree count max size
					if (quorum > count)
					{
						quorum = count;
					}
					//Modify the node
					updateQuorum = (quorum != rule.getQuorum());
				}
				else if (currType == TCHandlerType.ACTION)
				{
					TCComponentActionHandler handler = (TCComponentActionHandler) selectedTreeNode.getComponent();
					//Modify the node

					updateArgument = !argumentString.equals
							(convertArgsToString(handler.getArguments()));
				}
				else if (currType == TCHandlerType.RULE)
				{
					TCComponentRuleHandler handler = (TCComponentRuleHandler) selectedTreeNode.getComponent();

					// The condition-check handler is recognised by its display text.
					if (handler.toString().equals(checkConditionHandlerName))
					{
						checkConditionHandler = handler;
					}

					String originalArgumentString = convertArgsToString(handler.getArguments());
					int originalQuorum = 0;
					if (rule != null)
					{
						originalQuorum = rule.getQuorum();
					}

					updateArgument = !argumentString.equals(originalArgumentString);

					// Capped at the rule's handler count; quorum 5 with 3 handlers becomes 3.
					int count = rule.getRuleHandlers().length;
					//Handler tree count max size
					if (quorum > count)
					{
						quorum = count;
					}
					//Modify the node
					updateQuorum = (quorum != originalQuorum);
				}

				// Unchanged values cause no server write and no cached row.
				if (updateQuorum || updateArgument)
				{
					if (updateQuorum)
					{
						rule.setQuorum(quorum);
					}

					if (updateArgument)
					{
						TCComponent handler = selectedTreeNode.getComponent();
						if (currType == TCHandlerType.ACTION)
						{
							((TCComponentActionHandler) handler).setArguments(arguments);
						}
						else
						{
							((TCComponentRuleHandler) handler).setArguments(arguments);

						}
					}

					//Queue start at row
					cachedSelectionRow = tree.getRowForPath(selectedTreePath);
				}

				if (checkConditionHandler != null)
				{
					//Update the cache
					String[] argumentConditionArray = checkConditionHandler.getArguments();
					// The condition comes from the first argument and the source task from a
					// -source_task argument; the cache key joins that task name and this
					// template's name with the ConditionFlowLine separator.
					String sourceTaskName = extractTaskName(argumentConditionArray);
					boolean condition = extractCondition(argumentConditionArray[0]);

					//Update the stored value
					sourceTaskName = sourceTaskName + ConditionFlowLine.KEY_SEPARATOR + taskDef.getName();
					new ConditionFlowLine().updateCachedPathObject(sourceTaskName, condition);
				}
			}
			catch (TCException e)
			{
				if (e.getSeverity() == 2)
				{
					//Queue start at row
					cachedSelectionRow = tree.getRowForPath(selectedTreePath);
				}
				new MessageBox(e).setVisible(true);
				return;
			}
		}

		/**
		 * Returns the trimmed value of the first argument whose name before the equals sign
		 * matches -source_task ignoring case; "-source_task= Review " gives "Review", and no match
		 * or a null array gives an empty string.
		 */
		private String extractTaskName(String[] argumentArray)
		{
			if (argumentArray == null)
			{
				return "";
			}
			String sourceTask = "-source_task";
			String name = "";

			for (int i = 0; i < argumentArray.length; i++)
			{
				String[] split = argumentArray[i].split("=", 2);
				if (split[0].equalsIgnoreCase(sourceTask))
				{
					name = split.length > 1 ? split[1].trim() : "";
					break;
				}
			}

			return name.trim();
		}

		/**
		 * Takes the text after the last equals sign within the trimmed length and treats anything
		 * except False, in any case, as true; "-decision=false" gives false and "-decision=true"
		 * gives true.
		 */
		private boolean extractCondition(String conditionString)
		{
			String searchString = "False";
			int length = conditionString.trim().length();
			int index = length;

			// search backwards for the last "="
			while (index > 0 && !conditionString.substring(index - 1, index).equals("="))
			{
				index--;
			}

			String condition = conditionString.substring(index, length);
			return !condition.equalsIgnoreCase(searchString);
		}

		/**
		 * Rejects, each with a modal message: nothing, the root or a folder selected; a combo type
		 * that does not fit the selected node; a combo name that differs from the selected
		 * handler's name; and, for a rule, a quorum that is not a number or exceeds the rule's
		 * handler count. Returns true when Modify must stop.
		 */
		public boolean errorCheck()
		{
			//Not called with any of the top level folders selected
			if (selectedTreeLevel == TREE_LEVEL_root || selectedTreeLevel == TREE_LEVEL_action || selectedTreePath == null)
			{
				MessageBox mb = new MessageBox(registry.getString(NO_MODIFY_HANDLER_SELECTED_MSG_REG_KEY),
						registry.getString(NO_MODIFY_HANDLER_SELECTED_TITLE_REG_KEY),
						2);
				mb.setModal(true);
				mb.setVisible(true);
				return true;
			}

			//Not called for an Action Handler when a rule handler is selected
			if (currType == TCHandlerType.ACTION && getSelectedNodeType() == TREE_NODE_rule_handler)
			{
				MessageBox mb = new MessageBox(registry.getString(HANDLER_INCOMPATIBLE_WITH_RH_MSG_REG_KEY),
						registry.getString(HANDLER_INCOMPATIBLE_WITH_RH_TITLE_REG_KEY),
						2);
				mb.setModal(true);
				mb.setVisible(true);
				return true;
			}
			//Not called for an Action Handler when a rule is selected
			if (currType == TCHandlerType.ACTION && getSelectedNodeType() == TREE_NODE_rule)
			{
				MessageBox mb = new MessageBox(registry.getString(HANDLER_INCOMPATIBLE_WITH_R_MSG_REG_KEY),
						registry.getString(HANDLER_INCOMPATIBLE_WITH_R_TITLE_REG_KEY),
						2);
				mb.setModal(true);
				mb.setVisible(true);
				return true;
			}

			//Not called for a Rule Handler when an action handler is selected
			if (currType == TCHandlerType.RULE && getSelectedNodeType() == TREE_NODE_action_handler)
			{
				MessageBox mb = new MessageBox(registry.getString(HANDLER_INCOMPATIBLE_WITH_ACTION_MSG_REG_KEY),
						registry.getString(HANDLER_INCOMPATIBLE_WITH_ACTION_TITLE_REG_KEY),
						2);
				mb.setModal(true);
				mb.setVisible(true);
				return true;
			}

			String handlerName = null;
			String comboName = getSelectedHandlerComboBoxName();
			TCComponent component = selectedTreeNode.getComponent();
			int componentType = getSelectedNodeType();
			
			//Not renaming rule handler
			try
			{
				if (componentType == TREE_NODE_action_handler)
				{
					handlerName = ((TCComponentActionHandler) component).getName();
				}
				else if (componentType == TREE_NODE_rule_handler)
				{
					handlerName = ((TCComponentRuleHandler) component).getName();
				}
				// A handler cannot be renamed here, so a different name in the combo is refused.
				if (handlerName != null && !handlerName.equals(comboName))
				{
					MessageBox mb = new MessageBox(registry.getString(HANDLER_NAME_UNMODIFIABLE_MSG_REG_KEY),
							registry.getString(HANDLER_NAME_UNMODIFIABLE_TITLE_REG_KEY),
							2);
					mb.setModal(true);
					mb.setVisible(true);
					return true;
				}
			}
			catch (TCException e)
			{
				new MessageBox(e).setVisible(true);
				return true;
			}

			//quorum is out of bounds
			if (getSelectedNodeType() == TREE_NODE_rule)
			{
				int length;
				TCComponentRule rule = (TCComponentRule) selectedTreeNode.getComponent();
				int quorum;
				try
				{
					length = rule.getRuleHandlers().length;
					quorum = rule.getQuorum();
					int newQuorum = Integer.valueOf(quorumText.getText());
					// The too-large message is shown through an SWT shell hosted in a canvas added
					// to this panel, on the SWT display thread; the field is reset to the stored
					// quorum right away without waiting for the dialog.
					if (newQuorum > length) {
						Display.getDefault().asyncExec(new Runnable() {

							public void run() {
								Display display = Display.getDefault();
								Canvas canvas = new Canvas();
								add(canvas);
								Shell shell = SWT_AWT.new_Shell(display, canvas);
								MessageBox mb = new MessageBox(shell, registry.getString(INVALID_HANDLER_QUORUM_MSG_REG_KEY), registry.getString(INVALID_HANDLER_QUORUM_TITLE_REG_KEY), 2);
								mb.setModal(true);
								mb.setVisible(true);
							}
						});
						//restore the current quorum
						quorumText.setText(String.valueOf(quorum));
						return true;
					}
				}
				catch (TCException e)
				{
					new MessageBox(e).setVisible(true);
					return true;
				}
				catch (NumberFormatException e)
				{
					MessageBox mb = new MessageBox(registry.getString(INVALID_HANDLER_QUORUM_MSG_REG_KEY),
							registry.getString(INVALID_HANDLER_QUORUM_TITLE_REG_KEY),
							2);
					mb.setModal(true);
					mb.setVisible(true);
					return true;
				}
			}

			return false;
		}
	}

	// =====================================
	// Copy, Cut, Paste Listeners
	// =====================================
	private class CutListener implements ActionListener
	{
		// ===============================================
		// CutListener
		public void actionPerformed(ActionEvent evt)
		{
			// Only tells the user, with a modal message, that cut is not available.
			DEBUG("Cut button pressed");
			MessageBox mb = new MessageBox(registry.getString(CUT_NOT_IMPLEMENTED_MSG_REG_KEY),
					registry.getString(CUT_NOT_IMPLEMENTED_TITLE_REG_KEY),
					2);
			mb.setModal(true);
			mb.setVisible(true);
			return;

		}
	}

	// ===============================================
	// CopyListener
	private class CopyListener implements ActionListener
	{
		public void actionPerformed(ActionEvent evt)
		{
			DEBUG("Copy execution beginning");
			// Nothing selected in the tree ends with a modal message.
			boolean nothingSelected= (tree.getSelectionPath() == null) ? true : false;
			//Action or rule handler must be selected to copy
			if (nothingSelected)
			{
				MessageBox mb = new MessageBox(registry.getString("noCopyObjectsSelected.MESSAGE"),
						registry.getString("noCopyObjectsSelected.TITLE"),
						2);
				mb.setModal(true);
				mb.setVisible(true);
				return;
			}
				// Only action handler and rule handler nodes are copied, through the registry's
				// copyCommand run modally on the node's context; a rule or folder selection does
				// nothing.
				if (selectedTreeLevel == TREE_LEVEL_rule_handler || (selectedTreeLevel == TREE_LEVEL_type && selectedTreeNode.getComponent() instanceof TCComponentActionHandler))
				{
				AIFComponentContext nodeContext = (AIFComponentContext) selectedTreeNode.getUserObject();

				try
				{
					AbstractAIFCommand command = (AbstractAIFCommand) registry.newInstanceFor("copyCommand", new Object[] { nodeContext });

					// The execute method to perform the command
					command.executeModal();
				}
				catch (Exception e)
				{
					new MessageBox(e).setVisible(true);
					return;
				}
			}
		}
	}

	private class TaskCommand extends AbstractAIFCommand
	{
		/**
		 * Plain command used as the requester when reading the application clipboard.
		 */
		public TaskCommand()
		{
			super();
		}
	}

	private class PasteListener implements ActionListener
	{
		// ===============================================
		// PasteListener
		// action for when the paste button is pushed
		public void actionPerformed(final ActionEvent evt)
		{
			// For each action handler or rule handler on the application clipboard, switches
			// currType to its kind, shows its name and arguments, and then runs the Create logic,
			// so the copy is added where Create would add it for the current selection; other
			// items are skipped.
			DEBUG("Paste button pressed");
			try
			{
				TaskCommand tc = new TaskCommand();
				AIFClipboard clipboard = AIFPortal.getClipboard();
				if (clipboard == null)
				{
					return;
				}
				Transferable contents = clipboard.getContents(tc);

				if (contents != null)
				{

					// The clipboard content is read in the Vector flavor as a list of components.
					List contentsList = (List) contents.getTransferData(new DataFlavor(Vector.class, "AIF Vector"));
					int size = 0;
					if (contentsList != null)
					{
						size = contentsList.size();
					}
					if (size > 0)
					{
						for (int i = 0; i < size; i++)
						{
							TCComponent object = (TCComponent) contentsList.get(i);
							String objectName = "";
							boolean success = false;
							if (object instanceof TCComponentActionHandler)
							{
								currType = TCHandlerType.ACTION;
								objectName = ((TCComponentActionHandler) object).getName();
								success = true;
							}
							else if (object instanceof TCComponentRuleHandler)
							{
								currType = TCHandlerType.RULE;
								objectName = ((TCComponentRuleHandler) object).getName();
								success = true;
							}
							if (success)
							{
								// populateDisplayArea fills the area later and asynchronously; the
								// combo and label are set directly here.
								populateDisplayArea(object, null);
		                        getHandlerNames();
								handlerComboBoxType = currType;
								setHandlerComboBoxName(objectName);
								setHandlerNameLabel();

								final String[] pastedArgs = (object instanceof TCComponentActionHandler)
										? ((TCComponentActionHandler) object).getArguments()
										: ((TCComponentRuleHandler) object).getArguments();
								//create the handler later on the event dispatch thread,
								//after the display area has been updated
								SwingUtilities.invokeLater(new Runnable()
								{
									public void run()
									{
										formatAndDisplayArguments(pastedArgs);
										// A fresh CreateListener reads the combo name and the
										// argument table just filled, as if Create had been
										// pressed.
										new CreateListener().actionPerformed(evt);
									}
								});
							}
						}
					}
				}
			}
			catch (Exception e)
			{
				MessageBox mb = new MessageBox(e);
				mb.setModal(true);
				mb.setVisible(true);
				return;
			}
		}
	}

	private class ExpandListener implements ActionListener
	{
		// ===============================================
		// ExpandListener
		public void actionPerformed(ActionEvent evt)
		{
			DEBUG("Expand button pressed");
			// Expands every node below the root.
			tree.expandAllBelow(tree.getRoot());
		}
	}

	private class CollapseListener implements ActionListener
	{
		// ===============================================
		// CollapseListener
		public void actionPerformed(ActionEvent evt)
		{
			DEBUG("Collapse button pressed");
			// Collapses every node in the tree.
			tree.collapseAll();
		}
	}

	// ===============================================
	// DeleteListener
	private class DeleteListener implements ActionListener
	{
		/**
		 * Removes the selected action handler, rule handler or rule from the template. Deleting a
		 * rule's only handler removes the whole rule; deleting one of several lowers the quorum if
		 * it would exceed the rest. The folder's manuallyExpanded flag and the selection are
		 * cleared; the tree is not rebuilt here.
		 */
		public void actionPerformed(ActionEvent evt)
		{
			DEBUG("Delete button pressed");

			//reset the cached row
			cachedSelectionRow = -1;
			//reset the cached parent node
			cachedParentNode = null;

			// Depth below 2 means nothing deletable is selected.
			if (selectedTreeLevel < TREE_LEVEL_type)
			{
				MessageBox mb = new MessageBox(registry.getString(NO_DELETE_HANDLER_SELECTED_MSG_REG_KEY),
						registry.getString(NO_DELETE_HANDLER_SELECTED_TITLE_REG_KEY),
						2);
				mb.setModal(true);
				mb.setVisible(true);
				return;
			}

			String handlerName;
			int nodeType = -1;
			TCHandlerType handlerType = getSelectedHandlerType();
			TaskHandlersTreeNode taskActionNode = getSelectedTaskActionNode();

			// For RULE the node type tells a rule from a rule handler; for ACTION it stays -1 and
			// the first branch handles it.
			if (handlerType == TCHandlerType.RULE)
			{
				nodeType = getSelectedNodeType();// distinguishes a rule from
													// a rule handler
			}

			try
			{
				if (handlerType == TCHandlerType.ACTION)
				{
					//Delete an Action Handler
					TCComponentActionHandler actionHandler = (TCComponentActionHandler) selectedTreeNode.getComponent();
					handlerName = actionHandler.getName();
					DEBUG("Action Handler to be DELETED: " + handlerName);
					taskDef.removeActionHandler(taskActionNode.getEPMAction(), actionHandler, true);

				}
				else if (nodeType == TREE_NODE_rule_handler)
				{
					TCComponentRule rule = (TCComponentRule) selectedTreeNode.getComponentParent();
					int length = rule.getRuleHandlers().length;//current length

					//If deleting the last Rule Handler then the Rule has to be deleted
					if (length == 1)
					{
						// A rule with one handler is removed entirely rather than left empty.
						taskDef.removeRule(rule);
					}
					else
					{
						//Delete a Rule Handler
						TCComponentRuleHandler ruleHandler = (TCComponentRuleHandler) selectedTreeNode.getComponent();
						handlerName = ruleHandler.getName();
						DEBUG("Rule Handler to be DELETED: " + handlerName);
						taskDef.removeRuleHandler(rule, ruleHandler, true);

						//Adjust the count if necessary
						if (rule.getQuorum() > length - 1)
						{
							// Example: quorum 3 with 3 handlers becomes 2 once one is removed.
							rule.setQuorum(length - 1);//length has changed
						}
					}
				}
				else
				{
					//Delete a Rule
					TCComponentRule rule = (TCComponentRule) selectedTreeNode.getComponent();
					taskDef.removeRule(rule);
				}

				if (taskActionNode != null)
				{
					taskActionNode.manuallyExpanded = false;
				}

				clearTreeSelection();
			}
			catch (TCException e)
			{
				new MessageBox(e).setVisible(true);
				return;
			}
		}
	}


	// =======================================
	// Tree Listeners
	// =======================================
	// ===============================================
	// TreeListener
	private class TreeListener implements TreeSelectionListener, TreeExpansionListener
	{
		/**
		 * Copies the user's selection into the panel fields, sets Delete and Modify, makes the
		 * task action combo follow the selected folder and queues the display update; expansion
		 * events only relayout the tree and its scroll pane.
		 */
		public TreeListener()
		{}


		public void valueChanged(TreeSelectionEvent evt)
		{
			// Any user selection change cancels a pending reselection.
			cachedSelectionRow = -1;
			cachedParentNode = null;
			setSelectionProperties();
			if (deleteButton != null)
			{
				// Delete and Modify need a node at depth 2 or deeper in an editable panel.
				deleteButton.setEnabled((selectedTreeLevel >= TREE_LEVEL_type) && editable);
			}
			if (modifyButton != null)
			{
				modifyButton.setEnabled((selectedTreeLevel >= TREE_LEVEL_type) && editable);
			}

			TaskHandlersTreeNode taskActionNode = getSelectedTaskActionNode();
			// Selecting the folder's label makes Create work under the selected node's action.
			if (!runtime && taskActionNode != null)
			{
				String taskActionName = taskActionNode.getLabel((AIFComponentContext) taskActionNode.getUserObject());
				taskActionComboBox.setSelectedItem(taskActionName);
			}

			configureDisplayArea();
		}

		public void treeExpanded(TreeExpansionEvent event)
		{
			DEBUG("[[[[ EXPAND ]]]]");
			// Relayout after expanding so the scroll pane adapts to the new height.
			tree.revalidate();
			tree.repaint();
			scrollableTreePane.getViewport().revalidate();
			scrollableTreePane.repaint();
		}

		public void treeCollapsed(TreeExpansionEvent event)
		{
			// Relayout after collapsing so the scroll pane shrinks to the new height.
			DEBUG("[[[[ COLLAPSE ]]]]");
			tree.revalidate();
			tree.repaint();
			scrollableTreePane.getViewport().revalidate();
			scrollableTreePane.repaint();
		}

		/**
		 * Copies the tree's current selection into selectedTreePath, selectedTreeNode and
		 * selectedTreeLevel, using -1 and null when nothing is selected; updateTask and
		 * selectNewlyCreatedRule call it directly while the listener is detached.
		 */
		public void setSelectionProperties()
		{
			selectedTreePath = tree.getSelectionPath();
			if (selectedTreePath == null)
			{
				selectedTreeLevel = -1;
				DEBUG("selectedTreeLevel has been set to: " + selectedTreeLevel);
				selectedTreeNode = null;
			}
			else
			{
				selectedTreeNode = (TaskHandlersTreeNode) (selectedTreePath.getLastPathComponent());
				selectedTreeLevel = selectedTreeNode.getLevel();
				DEBUG("selectedTreeLevel has been set to: " + selectedTreeLevel);
			}
		}
	}

	// ===============================================
	// UpArrowListener
	private class UpArrowListener implements ActionListener
	{
		/**
		 * Moves the selected node one place up through nudgeComponent.
		 */
		public void actionPerformed(ActionEvent evt)
		{
			DEBUG("Up arrow button pressed");
			nudgeComponent(true);
		}
	}

	// ===============================================
	// DownArrowListener
	private class DownArrowListener implements ActionListener
	{
		/**
		 * Moves the selected node one place down through nudgeComponent.
		 */
		public void actionPerformed(ActionEvent evt)
		{
			DEBUG("Down arrow button pressed");
			nudgeComponent(false);
		}
	}
}
