package com.teamcenter.rac.workflow.common.condition;

import com.teamcenter.rac.aif.AIFDesktop;
import com.teamcenter.rac.aif.AIFUIEvent;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.common.InterfaceUIViewManager;
import com.teamcenter.rac.common.TCTree;
import com.teamcenter.rac.common.TCTreeNode;
import com.teamcenter.rac.kernel.TCComponentActionHandler;
import com.teamcenter.rac.kernel.TCComponentActionHandlerType;
import com.teamcenter.rac.kernel.TCComponentTask;
import com.teamcenter.rac.kernel.TCComponentTaskTemplate;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.kernel.TCTypeService;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.VerticalLayout;
import com.teamcenter.rac.util.log.Debug;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collections;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

/**
 * The condition query panel is the main panel used in the condition query
 * builder application. This class initializes the TCTree, query edit fields,
 * and onwards. The class takes the passed in TCSession and AIFDesktop and
 * supplies it to the panel instantiators.
 * 
 */
public class ConditionQueryPanel extends JPanel implements InterfaceUIViewManager
{
    /** The local registry. */
    private Registry localRegistry = Registry.getRegistry(this);
    
    /** The registry. */
    private Registry registry = Registry.getRegistry("com.teamcenter.rac.querybuilder.querybuilder");
    
    /** The condition query builder panel. */
    private ConditionQueryBuilderPanel conditionQueryBuilderPanel;
    
    /** The all button. */
    private JRadioButton allButton;
    
    /** The any button. */
    private JRadioButton anyButton;
    
    /** The none button. */
    private JRadioButton noneButton;
    
    /** The current query field. */
    private JLabel currentQueryField;
    
    /** The new query field. */
    private JTextField newQueryField;
    
    /** The task radio button. */
    private JRadioButton taskRadioButton;
    
    /** The target radio button. */
    private JRadioButton targetRadioButton;
    
    /** The subprocess radio button. */
    private JRadioButton subprocessRadioButton;
    
    /** The include replica check box. */
    private JCheckBox includeReplicaCheckBox;
    
    /** The task def. */
    private TCComponentTaskTemplate taskDef;
    
    /** The task. */
    private TCComponentTask task;
    
    /** The runtime. */
    private boolean runtime = true;
    
    /** The query condition. */
    private QueryCondition queryCondition = null;
    
    /** The desktop. */
    private AIFDesktop desktop;
    
    /** The session. */
    private TCSession session;
    
    /** The clear button. */
    private JButton clearButton;
    
    /** The select query panel. */
    private JPanel selectQueryPanel;
    
    /** The build query panel. */
    private JPanel buildQueryPanel;
    private JLabel longestLabel = null;
    private JLabel scopeLabel = new JLabel(localRegistry.getString("scope.LABEL"));
    
    /** The assign query string. */
    private String assignQueryString = localRegistry.getString("assignQuery.TEXT");
    
    /** The build query string. */
    private String buildQueryString = localRegistry.getString("buildQuery.TEXT");
    
    /** The all string. */
    private String allString = localRegistry.getString("all.TEXT");
    
    /** The any string. */
    private String anyString = localRegistry.getString("any.TEXT");
    
    /** The none string. */
    private String noneString = localRegistry.getString("none.TEXT");
    
    /** The task ui string. */
    private String taskUIString = localRegistry.getString("task.TEXT");
    
    /** The target ui string. */
    private String targetUIString = localRegistry.getString("target.TEXT");
    
    /** The include replica ui string. */
    private String includeReplicaUIString = localRegistry.getString("includeReplica.TEXT");
    
    /** The subprocess ui string. */
    private String subprocessUIString = localRegistry.getString("subprocess.TEXT");
    
    /** The current query label. */
    private JLabel currentQueryLabel = new JLabel(this.localRegistry.getString("currentQuery.LABEL"));
    
    /** The new query label. */
    private JLabel newQueryLabel = new JLabel(this.localRegistry.getString("newQuery.LABEL"));
    
    /** The no query. */
    private String noQuery = localRegistry.getString("noQuery.TEXT");
    
    /** The Constant ROOT_IS_NOT_A_QUERY_MSG_REG_KEY. */
    private static final String ROOT_IS_NOT_A_QUERY_MSG_REG_KEY = "rootIsNotAQuery.MESSAGE";
    
    /** The Constant ROOT_IS_NOT_A_QUERY_TITLE_REG_KEY. */
    private static final String ROOT_IS_NOT_A_QUERY_TITLE_REG_KEY = "rootIsNotAQuery.TITLE";
    
    /** The clear button text. */
    private String clearButtonText = localRegistry.getString("clearButton.TEXT");
    
    /** The clear button tip. */
    private String clearButtonTip = localRegistry.getString("clearQuery.TIP");
    
    /** The Constant PAD. */
    private static final int PAD = 5;
    
    /** The Constant setConditionHandler. */
    private static final String setConditionHandler = "EPM-set-condition";
    
    /** The Constant QUERY_ARG. */
    private static final String QUERY_ARG = "-query=";
    
    /** The Constant QUERY_SCOPE. */
    private static final String QUERY_SCOPE = "-check_targets=";
    
    /** The Constant emptyString. */
    private static final String emptyString = "";
    
    /** The Constant all scope. */
    // Scope Constants used for the handler arguments
    private static final String allScope = "all";
    
    /** The Constant any scope. */
    private static final String anyScope = "any";
    
    /** The Constant none scope. */
    private static final String noneScope = "none";
    
    /** The Constant task argument. */
    private static final String taskArgument = "task";
    
    /** The Constant target argument. */
    private static final String targetArgument = "target";
    
    /** The Constant subprocess argument. */
    private static final String subprocessArgument = "sub-process";
    
    /** The Constant INCLUDE_REPLICA_ARG. */
    private static final String INCLUDE_REPLICA_ARG = "-include_replica";
    
    /** The Constant queryType. */
    private static final String queryType = "-query_type";
    
    /** The Constant openScopeBracket. */
    private static final String openScopeBracket = "     [ ";
    
    /** The Constant closeScopeBracket. */
    private static final String closeScopeBracket = " ]";
    
    /** The Constant EPMActions. */
    private static final int[] EPMActions = { 1, 2, 4, 5, 6, 7, 8, 9, 100 };
    
    /**
     * Instantiates a new condition query panel.
     *
     * @param desktop
     *            the desktop
     * @param session
     *            the session
     * @param taskDef
     *            the task def
     */
    public ConditionQueryPanel(AIFDesktop desktop, TCSession session, TCComponentTaskTemplate taskDef)
    {
        this.taskDef = taskDef;
        this.desktop = desktop;
        this.session = session;
        this.runtime = false;
        initialize();
    }

    /**
     * Instantiates a new condition query panel.
     *
     * @param desktop
     *            the desktop
     * @param session
     *            the session
     * @param task
     *            the task
     */
    public ConditionQueryPanel(AIFDesktop desktop, TCSession session, TCComponentTask task)
    {
        this.task = task;
        this.desktop = desktop;
        this.session = session;
        this.runtime = true;
        initialize();
    }

    /**
     * This method is overridden here to pass any custom events (such as double
     * click) received by this panel up to the TCTree in the
     * ConditionQueryBuilderPanel class. The ConditionQueryBuilderPanel class
     * receives the active commands and is required in order to take care of the
     * double click performed on the desired query item.
     * 
     * @param event
     *            the event
     */
    @Override
    public void receive(AIFUIEvent event)
    {
        // Events are passed straight to the builder panel, which must already exist, since
        // initialize runs in both constructors.
        conditionQueryBuilderPanel.receive(event);
    }

    /**
     * This method returns the current query name bound to the
     * EPM-set-condition, if any.
     *
     * @return the condition query name
     */
    public String getConditionQueryName()
    {
        // The handler is read on first use. clearQuery resets the flag, so the next call reads it
        // again.
        if (!queryCondition.QC_conditionQueryRead)
            setQueryVars();

        String queryString = "";

        // An empty name, or one equal to the "none" text ignoring case, returns "". Any other name
        // loses its seven-character "-query=" prefix. For example, "-query=Q1" returns "Q1".
        if ((queryCondition.QC_conditionQueryName.equals(queryString)) || (queryCondition.QC_conditionQueryName.equalsIgnoreCase(noneString)))
        {
            return queryString;
        }
        else
        {
            return queryCondition.QC_conditionQueryName.substring("-query=".length());
        }
    }

    /**
     * Gets the query name argument for the action handler argument, if any.
     *
     * @return the query name arg
     */
    public String getQueryNameArg()
    {
        String handlerArg = "";
        TCComponentActionHandler handler = getSetConditionHandler();
        String[] args;

        if (handler != null)
        {
            try
            {
                args = handler.getArguments();
            }
            catch (TCException e)
            {
                new MessageBox(e).setVisible(true);
                return "";
            }

            // Only the first two arguments are checked. The first one that is not a bare scope
            // word is returned with its leading seven characters ("-query=") cut off. With no
            // handler, or no such argument, the result is "".
            int maxArgs = args.length < 2 ? args.length : 2;

            for (int argIndex = 0; argIndex < maxArgs; argIndex++)
            {
                if (!isScope(args[argIndex]))
                {
                    return args[argIndex].substring("-query=".length());
                }
            }
            return handlerArg;
        }
        return handlerArg;
    }

    /**
     * Gets the desktop.
     *
     * @return the desktop
     */
    public AIFDesktop getDesktop()
    {
        return desktop;
    }

    /**
     * Reinitialize.
     *
     * @param desktop
     *            the desktop
     * @param session
     *            the session
     * @param taskDef
     *            the task def
     */
    public void reInitialize(AIFDesktop desktop, TCSession session, TCComponentTaskTemplate taskDef)
    {
        // The state is cleared before the task or template is swapped so that setQueryVars reads
        // the new one. runtime keeps the value set by the constructor, so the matching overload
        // must be used.
        queryCondition.clearQuery();
        this.taskDef = taskDef;
        this.desktop = desktop;
        this.session = session;
        setQueryVars();
    }

    /**
     * Reinitialize.
     *
     * @param desktop
     *            the desktop
     * @param session
     *            the session
     * @param task
     *            the task
     */
    public void reInitialize(AIFDesktop desktop, TCSession session, TCComponentTask task)
    {
        // The state is cleared before the task is swapped so that setQueryVars reads it again.
        // runtime is not changed here.
        queryCondition.clearQuery();
        this.task = task;
        this.desktop = desktop;
        this.session = session;
        setQueryVars();
    }

    /**
     * Controls the editable status of the components within this panel.
     *
     * @param editable
     *            the editable
     */
    public void setEditable(boolean editable)
    {
        newQueryField.setEditable(editable);

        // Scope buttons are only enabled for target or sub-process. For the task type they stay
        // locked whatever editable is.
        if (targetRadioButton.isSelected() || subprocessRadioButton.isSelected())
        {
            allButton.setEnabled(editable);
            anyButton.setEnabled(editable);
            noneButton.setEnabled(editable);
        }
        clearButton.setEnabled(editable);
        conditionQueryBuilderPanel.setEditable(editable);
        conditionQueryBuilderPanel.validateButtons();
        taskRadioButton.setEnabled(editable);
        targetRadioButton.setEnabled(editable);
        // The replica option applies only to the target type.
        includeReplicaCheckBox.setEnabled(editable && targetRadioButton.isSelected());
        subprocessRadioButton.setEnabled(editable);
    }

    /**
     * This method is used to clear the property objects that are allocated
     * extensively to support the application in memory.
     */
    public void close()
    {
        conditionQueryBuilderPanel.close();
    }

    /**
     * Select current query.
     */
    public void selectCurrentQuery()
    {
        try
        {
            if (!queryCondition.QC_conditionQueryRead)
                setQueryVars();

            int childCount;

            // Begin by determining if the query that is set for the EPM handler
            // exists in
            // the query_def workspace object panel.
            String queryName = extractTaskName(queryCondition.QC_conditionQueryName);

            // Attempt to select the query in the query workspace object panel.
            // If this query does not exist, then clear the fields instead.

            int queryRowIndex = -1;
            TCTree tree = conditionQueryBuilderPanel.getTree();
            TCTreeNode rootNode = (TCTreeNode) tree.getRootNode();

            childCount = rootNode.getChildCount();

            for (int nodeIndex = 0; nodeIndex < childCount; nodeIndex++)
            {
                TCTreeNode childNode = (TCTreeNode) rootNode.getChildAt(nodeIndex);
                // Matching is exact and case-sensitive against the component's toString. When
                // nothing matches, the builder fields are cleared instead.
                if (queryName.equals(childNode.getContextComponent().getComponent().toString()))
                {
                    queryRowIndex = rootNode.getIndex(childNode);
                    break;
                }
            }

            if (queryRowIndex != -1)
            {
                // Row 0 of the tree holds the root, so the child at index n sits at row n + 1. For
                // example, the first query is at row 1.
                tree.scrollRowToVisible(queryRowIndex + 1);
                tree.setSelectionRow(queryRowIndex + 1);
            }
            else
            {
                conditionQueryBuilderPanel.clearFields(true);

                if (childCount > 0)
                    tree.scrollRowToVisible(0);
            }
        }
        catch (Exception e)
        {
            Debug.println(e.getClass().getName(), e);
        }
    }

    /**
     * Register widest label for standard width fix.
     *
     * @param labelJL
     *            the label jl
     */
    private void registerLabel(JLabel labelJL)
    {
        // The first label seeds the widest width, and any later label that is wider replaces it.
        if (longestLabel == null)
        {
            longestLabel = labelJL;
        }

        if (longestLabel.getPreferredSize().width < labelJL.getPreferredSize().width)
        {
            longestLabel = labelJL;
        }
    }

    /**
     * Sets the query names and scope.
     */
    private void setQueryVars()
    {
        String queryName = null;
        TCComponentActionHandler handler = getSetConditionHandler();

        if (handler != null)
        {
            queryCondition.QC_conditionQueryExists = true;
            queryCondition.QC_actionHandler = handler;

            setQueryName(handler);
        }
        // The flag is set even when no handler exists, so callers do not search again until
        // clearQuery resets it.
        queryCondition.QC_conditionQueryRead = true;

        populatePanel();
    }

    /**
     * Sets the new query.
     *
     * @param queryName
     *            the new new query
     */
    protected void setNewQuery(String queryName)
    {
        newQueryField.setText(queryName);
    }

    /**
     * Gets the sets the condition handler.
     *
     * @return the sets the condition handler
     */
    private TCComponentActionHandler getSetConditionHandler()
    {
        String queryName = null;
        TCComponentActionHandler handler = null;
        boolean handlerExists = false;

        try
        {
            // In runtime the handlers come from the task's definition,
            // otherwise from the task template.

            if (runtime)
            {
                if (task == null)
                    return null;
            }
            else
            {
                if (taskDef == null)
                    return null;
            }

            // The search returns the first handler, in action order, whose display name is
            // EPM-set-condition. The scan covers the action codes listed in EPMActions.
            // The result is null when there is no task or template, when nothing matches, or after
            // a TCException has been shown.
            for (int i = 0; i < EPMActions.length; i++)
            {
                TCComponentActionHandler[] handlers;

                // At runtime the handlers are read from the task's definition, not from the task
                // instance.
                if (runtime)
                    handlers = task.getTaskDefinition().getActionHandlers(EPMActions[i]);
                else
                    handlers = taskDef.getActionHandlers(EPMActions[i]);

                for (int j = 0; j < handlers.length; j++)
                {
                    if (handlers[j].toString().equals(setConditionHandler))
                    {
                        handler = handlers[j];
                        handlerExists = true;
                        break;
                    }
                }
                if (handlerExists)
                    break;
            }
        }
        catch (TCException e)
        {
            new MessageBox(e).setVisible(true);
        }
        return handler;
    }

    /**
     * This method provides the contents to populate the data fields to initial
     * defaults. This method employs the fetching of property values from an
     * object and the filling in of specific field settings based upon those
     * object properties.
     */
    private void populatePanel()
    {
        // If a condition query exists, then perform the population of the
        // values in the panel components. If these do not exist, then the
        // default values or empty strings should suffice.

        if (queryCondition.QC_conditionQueryExists)
        {
            String queryName = queryCondition.QC_conditionQueryName;

            // The stored name still carries the "-query=" prefix, which is seven characters long
            // and is cut here. For example, "-query=Q1" with scope any shows "Q1     [ any ]". An
            // empty name shows the no-query text with scope all.
            if ((queryName != null) && (!queryName.equals("")))
            {
                // Scope is read from the buttons rather than the handler, so setScopeButton must
                // already have run. With no scope button selected, the brackets hold an empty
                // scope.
                String scopeString = getCurrentSelectedScope();

                queryName = queryName.substring(QUERY_ARG.length());

                queryName += (openScopeBracket + scopeString + closeScopeBracket);
                currentQueryField.setText(queryName);
            }
            else
            {
                currentQueryField.setText(noQuery + openScopeBracket + allString + closeScopeBracket);
            }
        }
        else
        {
            currentQueryField.setText(noQuery + openScopeBracket + allString + closeScopeBracket);
            // Without a handler, the builder tree is refreshed as well as the label.
            conditionQueryBuilderPanel.refresh();
        }
    }

    /**
     * Determines if the String passed in is an EPM query condition scope
     * argument. If the String is a scope argument, then return true. Otherwise,
     * return false.
     * 
     * @param arg
     *            the argument
     * @return isScope
     */
    private boolean isScope(String arg)
    {
        // The argument is compared whole after trimming, ignoring case, to "all", "any" or "none".
        // Prefixed forms such as "-check_targets=all" do not match.
        if ((arg.trim().equalsIgnoreCase(allScope)) || (arg.trim().equalsIgnoreCase(anyScope)) || (arg.trim().equalsIgnoreCase(noneScope)))
            return true;
        return false;
    }

    /**
     * This method provides the listener objects and action methods associated
     * with the GUI.
     */
    private void initialize()
    {
        // Specify the size of this panel by updating a dimension object
        Dimension appletSize = new Dimension(800, 700);

        setPreferredSize(appletSize);
        setMaximumSize(appletSize);

        // The following registerLabel calls implement a method to
        // determine the width to give all the label and text components such
        // that everything lines up nice and neat

        registerLabel(currentQueryLabel);
        registerLabel(newQueryLabel);
        registerLabel(scopeLabel);

        // All three labels get the widest label's preferred size so that the fields after them
        // line up.
        Dimension labelDimension = longestLabel.getPreferredSize();

        currentQueryLabel.setPreferredSize(labelDimension);
        newQueryLabel.setPreferredSize(labelDimension);
        scopeLabel.setPreferredSize(labelDimension);

        // Create condition query GUI
        queryCondition = new QueryCondition();
        // queryCondition must exist before initPanel, because createQueryPanel reads
        // QC_conditionQueryName as the starting text of the current query label.
        initPanel();
    }

    /**
     * Initializes the panel to contain objects to permit interaction with
     * results in the tree table. The tree table loads up with objects
     * associated with the main result set resulting in the latest query
     * execution.
     */
    private void initPanel()
    {
        // The order is fixed. createQueryPanel builds the type radio buttons before
        // createScopePanel runs, and setScopeButton reads taskRadioButton.isSelected().
        // combinePanels needs both finished panels.
        constructBuildQueryPanel();
        conditionQueryBuilderPanel.initializeDisplay();
        constructSelectQueryPanel();
        combinePanels();
    }

    /**
     * This method creates the panel containing the scope radio buttons for all,
     * none, and any.
     * 
     * @return the j panel
     */
    private JPanel createScopePanel()
    {
        JPanel firstColumnPanel;
        JPanel secondColumnPanel;
        JPanel mainPanel;

        allButton = new JRadioButton(allString);
        anyButton = new JRadioButton(anyString);
        noneButton = new JRadioButton(noneString);

        ButtonGroup scopeButtonGroup = new ButtonGroup();
        scopeButtonGroup.add(allButton);
        scopeButtonGroup.add(anyButton);
        scopeButtonGroup.add(noneButton);

        secondColumnPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
        secondColumnPanel.add(allButton);
        secondColumnPanel.add(Box.createHorizontalStrut(PAD));
        secondColumnPanel.add(anyButton);
        secondColumnPanel.add(Box.createHorizontalStrut(PAD));
        secondColumnPanel.add(noneButton);

        firstColumnPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
        firstColumnPanel.add(scopeLabel);

        mainPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
        mainPanel.add(Box.createHorizontalStrut(PAD));
        mainPanel.add(firstColumnPanel);
        mainPanel.add(Box.createHorizontalStrut(PAD));
        mainPanel.add(Box.createHorizontalStrut(PAD));
        mainPanel.add(secondColumnPanel);

        // The scope buttons are set from the handler as soon as they exist, based on the already
        // chosen type.
        setScopeButton();
        return mainPanel;
    }

    /**
     * This method creates the panel for the builder tree and the tree viewer.
     */
    private void constructBuildQueryPanel()
    {
        conditionQueryBuilderPanel = new ConditionQueryBuilderPanel(desktop, session, registry, this);

        conditionQueryBuilderPanel.refresh();

        conditionQueryBuilderPanel.setPreferredSize(new Dimension(725, 550));
        conditionQueryBuilderPanel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(),
                buildQueryString), BorderFactory.createEmptyBorder(10, 10, 10, 10)));

        buildQueryPanel = new JPanel(new BorderLayout());
        buildQueryPanel.add(conditionQueryBuilderPanel, BorderLayout.CENTER);
        buildQueryPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
    }

    /**
     * This method creates the panel for the query selection objects. These
     * objects have already been defined in a separate method.
     */
    private void constructSelectQueryPanel()
    {
        // Create all GUI components to be inserted into the select query panel

        JPanel queryPanel;
        JPanel mainPanel;
        JPanel scopePanel;
        JPanel holdPanel;

        // The query panel must come first, because createScopePanel's call to setScopeButton needs
        // taskRadioButton already built and set from the handler.
        queryPanel = createQueryPanel();
        scopePanel = createScopePanel();
        holdPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
        holdPanel.add(scopePanel);

        mainPanel = new JPanel();
        mainPanel.setLayout(new BoxLayout(mainPanel, BoxLayout.Y_AXIS));

        mainPanel.add(queryPanel);
        mainPanel.add(holdPanel);

        mainPanel.setBorder(new TitledBorder(BorderFactory.createEtchedBorder(), assignQueryString));

        selectQueryPanel = new JPanel(new BorderLayout());
        selectQueryPanel.add(mainPanel);
        selectQueryPanel.setBorder(BorderFactory.createEmptyBorder(5, 10, 0, 10));
    }

    /**
     * This method prepares the main layout for the combining of the panels
     * defined in the other methods.
     */
    private void combinePanels()
    {
        // Set the layout for the main panel
        setLayout(new BorderLayout());

        JPanel workPanel = new JPanel();

        workPanel.setLayout(new VerticalLayout());
        workPanel.setBorder(new EtchedBorder(EtchedBorder.LOWERED));

        workPanel.add("unbound.bind.top.left", buildQueryPanel);
        workPanel.add("bottom.bind.bottom.left", selectQueryPanel);
        add(new JScrollPane(workPanel));
    }

    /**
     * Creates the appropriate actions handler to be associated with the
     * appropriate task or process.
     */
    protected void createOrUpdateHandler()
    {
        String queryName = noQuery;
        String scope = null;
        String type = emptyString;

        // What is the current selection in the tree?
        AIFComponentContext[] contexts = conditionQueryBuilderPanel.getSelectedComponents();

        // Is the root selected?
        if (contexts != null && contexts[0].getComponent() == null)
        {
            MessageBox mb = new MessageBox(localRegistry.getString(ROOT_IS_NOT_A_QUERY_MSG_REG_KEY), localRegistry.getString(ROOT_IS_NOT_A_QUERY_TITLE_REG_KEY),
                    2);
            mb.setModal(true);
            mb.setVisible(true);
            return;
        }

        // If no query name is provided and no query selected in the
        // table, then just remove the
        // action handler associated with the EPM-set-condition.
        String queryNameText = newQueryField.getText();

        // The query name comes from the tree selection, not from the text field. The field's text
        // only gates whether a selection counts. With no selection or an empty field, queryName
        // stays noQuery and the existing handler is removed below.
        if (contexts != null && !queryNameText.isEmpty())
        {
            queryName = contexts[0].getComponent().toString();

        }

        if (!queryName.equals(emptyString) && !queryName.equals(noQuery))
        {
            // Determine what query scope is selected

            // Also, determine what EPMGraph object type the selected query
            // name is associated.

            if (taskRadioButton.isSelected())
            {
                type = taskArgument;
            }
            else if (targetRadioButton.isSelected())
            {
                type = targetArgument;
            }
            else if (subprocessRadioButton.isSelected())
            {
                type = subprocessArgument;
            }

            // A scope is computed even for the task type. updateHandler strips it again
            // afterwards.
            scope = getCurrentScopeString();
            updateHandler(queryName, scope, type);
        }
        else
        {
            try
            {
                TCComponentActionHandler handler = getSetConditionHandler();

                if (handler != null)
                {
                    handler.removeSelf();
                    queryCondition.clearQuery();
                }
            }
            catch (TCException e)
            {
                new MessageBox(e).setVisible(true);
            }
            return;
        }
    }

    /**
     * Extract task name.
     * 
     * @param taskName
     *            the task name
     * @return the string
     */
    private String extractTaskName(String taskName)
    {
        String extract;

        int loc = taskName.indexOf("=");
        int length = taskName.length();

        // The result is empty when there is no '=' or the '=' is the last character. For example,
        // "-query=" gives "" and "-query=Q1" gives "Q1". A null argument throws
        // NullPointerException.
        extract = ((loc == -1) || ((loc + 1) == length)) ? "" : taskName.substring(loc + 1);
        return extract;
    }

    /**
     * This method creates the panel that allows the user to make the query
     * selection. Additional buttons also allow clearing selections.
     * 
     * @return the j panel
     */
    private JPanel createQueryPanel()
    {
        JPanel firstLinePanel;
        JPanel currentQueryPanel;

        JPanel newQueryPanel;
        JPanel holdPanel;
        JPanel bottomPanel;
        JPanel groupOfPanel;
        Registry queryDefRegistry = Registry.getRegistry(this);

        // Set up the panel for all the radio buttons

        taskRadioButton = new JRadioButton(taskUIString);
        targetRadioButton = new JRadioButton(targetUIString);
        subprocessRadioButton = new JRadioButton(subprocessUIString);
        // Target is the default type until setTaskTargetButton reads the handler below.
        targetRadioButton.setSelected(true);
        includeReplicaCheckBox = new JCheckBox(includeReplicaUIString);

        // Set up the external panels for the fields and labels.
        firstLinePanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
        firstLinePanel.add(Box.createHorizontalStrut(PAD));
        firstLinePanel.add(currentQueryLabel);
        firstLinePanel.add(Box.createHorizontalStrut(PAD));
        currentQueryField = new JLabel(queryCondition.QC_conditionQueryName);
        firstLinePanel.add(currentQueryField);

        currentQueryPanel = new JPanel();
        currentQueryPanel.setLayout(new BoxLayout(currentQueryPanel, BoxLayout.Y_AXIS));
        currentQueryPanel.add(firstLinePanel);
        newQueryField = new JTextField(25);

        newQueryPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
        newQueryPanel.add(newQueryLabel);
        taskRadioButton.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                // The task type has no scope or replica option, so these controls are disabled and
                // the replica box is cleared.
                allButton.setEnabled(false);
                anyButton.setEnabled(false);
                noneButton.setEnabled(false);
                includeReplicaCheckBox.setEnabled(false);
                includeReplicaCheckBox.setSelected(false);
            }
        });

        targetRadioButton.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                allButton.setEnabled(true);
                anyButton.setEnabled(true);
                noneButton.setEnabled(true);
                includeReplicaCheckBox.setEnabled(true);
                try
                {
                    // The replica box is checked again only if the stored handler already carries
                    // "-include_replica". A TCException leaves the box as it is.
                    TCComponentActionHandler handler = getSetConditionHandler();
                    String[] arguments = handler == null ? null : handler.getArguments();
                    if (arguments != null)
                    {

                        for (String arg : arguments)
                        {
                            if (arg.equals(INCLUDE_REPLICA_ARG))
                            {
                                includeReplicaCheckBox.setSelected(true);
                                break;
                            }
                        }
                    }
                }
                catch (TCException tce)
                {
                    // No Arguments so do not set checkbox
                }

            }
        });

        subprocessRadioButton.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                allButton.setEnabled(true);
                anyButton.setEnabled(true);
                noneButton.setEnabled(true);
                // The replica option applies only to target, so it is turned off for sub-process
                // while the scope buttons stay usable.
                includeReplicaCheckBox.setEnabled(false);
                includeReplicaCheckBox.setSelected(false);
            }
        });

        ButtonGroup buttonGroup = new ButtonGroup();

        buttonGroup.add(targetRadioButton);
        buttonGroup.add(taskRadioButton);
        buttonGroup.add(subprocessRadioButton);

        bottomPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
        bottomPanel.add(targetRadioButton);
        bottomPanel.add(Box.createHorizontalStrut(PAD));
        bottomPanel.add(taskRadioButton);
        bottomPanel.add(Box.createHorizontalStrut(PAD));
        bottomPanel.add(subprocessRadioButton);

        groupOfPanel = new JPanel();

        groupOfPanel.setLayout(new BoxLayout(groupOfPanel, BoxLayout.PAGE_AXIS));
        bottomPanel.setAlignmentX(LEFT_ALIGNMENT);
        includeReplicaCheckBox.setAlignmentX(LEFT_ALIGNMENT);
        groupOfPanel.add(bottomPanel);
        groupOfPanel.add(includeReplicaCheckBox);

        JLabel queryAgainstLabel = new JLabel(queryDefRegistry.getString("queryAgainstString.TEXT"));

        queryAgainstLabel.setAlignmentY(TOP_ALIGNMENT);
        groupOfPanel.setAlignmentY(TOP_ALIGNMENT);

        // Create a subpanel to hold the query label and radio buttons
        JPanel queryPanel0 = new JPanel();

        queryPanel0.setLayout(new BoxLayout(queryPanel0, BoxLayout.X_AXIS));
        queryPanel0.add(queryAgainstLabel);
        queryPanel0.add(Box.createHorizontalStrut(PAD));
        queryPanel0.add(groupOfPanel);
        queryPanel0.add(Box.createHorizontalGlue());

        // This must run after all three type buttons and the replica box exist, because it selects
        // among them.
        setTaskTargetButton();

        // Combine resulting groups with appropriate input fields here.
        holdPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
        holdPanel.add(Box.createHorizontalStrut(PAD));
        holdPanel.add(newQueryPanel);
        holdPanel.add(Box.createHorizontalStrut(PAD));
        holdPanel.add(newQueryField);

        clearButton = new JButton(clearButtonText, this.registry.getImageIcon("clearButton.ICON"));

        clearButton.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                // The builder panel may not exist yet while the panels are still being built.
                if (conditionQueryBuilderPanel != null)
                {
                    conditionQueryBuilderPanel.clearFields(true);

                    TCTree tree = conditionQueryBuilderPanel.getTree();
                    TCTreeNode rootNode = (TCTreeNode) tree.getRootNode();

                    int childCount = rootNode.getChildCount();

                    if (childCount > 0)
                        tree.scrollRowToVisible(0);
                }
                allButton.setSelected(true);
                // setSelected fires no ActionEvent, so the radio listeners do not run here. The
                // enable states are therefore set by hand below.
                targetRadioButton.setSelected(true);
                if (!taskRadioButton.isSelected())
                {
                    allButton.setEnabled(true);
                    anyButton.setEnabled(true);
                    noneButton.setEnabled(true);
                    includeReplicaCheckBox.setEnabled(true);
                    targetRadioButton.setEnabled(true);
                }
            }
        });

        clearButton.setToolTipText(clearButtonTip);

        holdPanel.add(Box.createHorizontalStrut(PAD * 2));
        holdPanel.add(clearButton);

        // Add queryPanel0 and bottom panel to the query panel1
        JPanel queryPanel1 = new JPanel();

        queryPanel1.setLayout(new BoxLayout(queryPanel1, BoxLayout.Y_AXIS));
        queryPanel1.add(currentQueryPanel);
        queryPanel1.add(holdPanel);
        queryPanel1.add(queryPanel0);

        return queryPanel1;
    }

    /**
     * Updates the handler with revised argument queries or types.
     * 
     * @param queryName
     *            the query name
     * @param scope
     *            the scope
     * @param type
     *            the type
     */
    private void updateHandler(String queryName, String scope, String type)
    {
        if (queryCondition.QC_conditionQueryExists)
        {
            // This runs before the arguments are set, so a type change can replace
            // QC_actionHandler with a new handler. The setArguments call below then writes to the
            // new handler.
            moveSetConditionHandler();
            try
            {
                // Example: query Q1, scope any, type target gives {"-query=Q1",
                // "-check_targets=any", "-query_type=target"}. The "-include_replica" entry is
                // appended only for target with the box checked.
                String[] args = { QUERY_ARG + queryName, QUERY_SCOPE + scope, queryType + "=" + type };

                if (type.equals(targetArgument) && includeReplicaCheckBox.isSelected())
                {
                    java.util.List<String> argslist = new ArrayList<String>();
                    Collections.addAll(argslist, args);
                    argslist.add(INCLUDE_REPLICA_ARG);
                    args = argslist.toArray(new String[argslist.size()]);
                }

                queryCondition.QC_actionHandler.setArguments(args);
                setQueryVars();
            }
            catch (TCException e)
            {
                new MessageBox(e).setVisible(true);
                // On failure the method returns here, so the scope argument is not stripped for
                // the task type.
                return;
            }
        }
        else
        {
            createHandler(queryName, scope, type);
        }

        // Special case: If the item selected was the task object, then
        // remove the check_target argument altogether.

        if (taskRadioButton.isSelected())
            removeScopeArgument();
    }

    /**
     * Creates the handler.
     * 
     * @param queryName
     *            the query name
     * @param scope
     *            the scope
     * @param type
     *            the type
     */
    private void createHandler(String queryName, String scope, String type)
    {
        if (runtime)
        {
            if (task == null)
                return;
        }
        else
        {
            if (taskDef == null)
                return;
        }

        try
        {
            TCComponentTaskTemplate taskDefinition = null;

            TCTypeService typeService;

            if (runtime)
            {
                // At runtime the new handler is attached to the task's definition. Without a task
                // or template, nothing is created and the query state is left unchanged.
                taskDefinition = task.getTaskDefinition();
                typeService = taskDefinition.getSession().getTypeService();
            }
            else
            {
                typeService = taskDef.getSession().getTypeService();
            }

            TCComponentActionHandlerType handlerType = (TCComponentActionHandlerType) typeService.getTypeComponent("EPMHandler");

            String[] args = { QUERY_ARG + queryName, QUERY_SCOPE + scope, queryType + "=" + type };
            // This mirrors the argument building in updateHandler. Both places must produce the
            // same list.
            if (type.equals(targetArgument) && includeReplicaCheckBox.isSelected())
            {
                java.util.List<String> argslist = new ArrayList<String>();
                Collections.addAll(argslist, args);
                argslist.add(INCLUDE_REPLICA_ARG);
                args = argslist.toArray(new String[argslist.size()]);
            }
            if (runtime)
            {
                if (subprocessRadioButton.isSelected())
                {
                    // The action code is 4 when the sub-process type is chosen and 2 otherwise,
                    // for both the task definition and the template. moveSetConditionHandler
                    // depends on this split: it recreates the handler whenever the chosen type
                    // crosses between sub-process and task or target.
                    queryCondition.QC_actionHandler = (TCComponentActionHandler) handlerType.create(taskDefinition, 4,
                            setConditionHandler, args);
                }
                else
                {
                    queryCondition.QC_actionHandler = (TCComponentActionHandler) handlerType.create(taskDefinition, 2,
                            setConditionHandler, args);
                }
            }
            else
            {
                if (subprocessRadioButton.isSelected())
                {
                    queryCondition.QC_actionHandler = ((TCComponentActionHandler) handlerType.create(taskDef, 4,
                            setConditionHandler, args));
                }
                else
                {
                    queryCondition.QC_actionHandler = ((TCComponentActionHandler) handlerType.create(taskDef, 2,
                            setConditionHandler, args));
                }
            }
            // This flag is set only after create succeeds, so on a TCException the next update
            // still goes through createHandler.
            queryCondition.QC_conditionQueryExists = true;
        }
        catch (TCException e)
        {
            new MessageBox(e).setVisible(true);
            return;
        }
    }

    /**
     * Gets the current scope string.
     * 
     * @return the current scope string
     */
    private String getCurrentScopeString()
    {
        String scope;

        if (anyButton.isSelected())
        {
            scope = anyScope;
        }
        else if (noneButton.isSelected())
        {
            scope = noneScope;
        }
        else
        {
            // "all" is the default whenever neither any nor none is selected, so a handler
            // argument never gets an empty scope.
            scope = allScope;
        }
        return scope;
    }

    /**
     * Gets the current selected scope.
     * 
     * @return the current selected query scope
     */
    private String getCurrentSelectedScope()
    {
        // Determine what query scope is selected
        String scope = "";
        if (anyButton.isSelected())
        {
            scope = anyScope;
        }
        else if (noneButton.isSelected())
        {
            scope = noneScope;
        }
        else if (allButton.isSelected())
        {
            scope = allScope;
        }
        return scope;
    }

    /**
     * Removes the scope argument.
     */
    private void removeScopeArgument()
    {
        TCComponentActionHandler handler = getSetConditionHandler();

        try
        {
            String[] args = handler.getArguments();
            // The new array is exactly one entry shorter, so this expects exactly one
            // -check_targets= argument among the handler's arguments. Any exception, including
            // from a null handler, is only logged.
            String[] newArgs = new String[args.length - 1];
            int currentArg = 0;

            for (int index = 0; index < args.length; index++)
            {
                // Only the three exact scope forms are dropped. The relative order of the other
                // arguments is kept.
                if (!(args[index].equals(QUERY_SCOPE + allScope)) && !(args[index].equals(QUERY_SCOPE + anyScope))
                        && !(args[index].equals(QUERY_SCOPE + noneScope)))
                {
                    newArgs[currentArg] = args[index];
                    currentArg++;
                }
            }

            // Update the action handler with revised arguments list.
            handler.setArguments(newArgs);
        }
        catch (Exception e)
        {
            Debug.println(e.getClass().getName(), e);
        }
    }

    /**
     * Sets the query name.
     * 
     * @param handler
     *            the new query name
     */
    private void setQueryName(TCComponentActionHandler handler)
    {
        String queryName = "";

        try
        {
            if (handler != null)
            {
                String[] args = handler.getArguments();

                for (int index = 0; index < args.length; index++)
                {
                    // The prefix match ignores case. The full argument, prefix included, is
                    // stored, and the first match wins. If no argument matches,
                    // QC_conditionQueryName keeps its previous value.
                    if (args[index].toUpperCase().startsWith(QUERY_ARG.toUpperCase()))
                    {
                        queryName = args[index];
                        queryCondition.QC_conditionQueryName = queryName;
                        return;
                    }
                }
            }
        }
        catch (Exception e)
        {
            Debug.println(e.getClass().getName(), e);
        }
    }

    /**
     * Sets the task target button.
     */
    private void setTaskTargetButton()
    {
        TCComponentActionHandler handler = getSetConditionHandler();
        String argument = emptyString;
        boolean found = false;

        try
        {
            String[] args = handler.getArguments();

            for (int index = 0; index < args.length; index++)
            {
                // The type is found by suffix, tested in the order task, target, sub-process. For
                // example, "-query_type=sub-process" selects the sub-process button. With no
                // handler, the call above throws and is only logged, leaving the target default
                // from createQueryPanel.
                if (args[index].endsWith(taskArgument) || args[index].endsWith(targetArgument) || args[index].endsWith(subprocessArgument))
                {
                    argument = args[index];
                    found = true;
                    break;
                }
            }
            if (found)
            {
                if (argument.endsWith(taskArgument))
                {
                    taskRadioButton.setSelected(true);
                }
                else if (argument.endsWith(targetArgument))
                {
                    targetRadioButton.setSelected(true);
                }
                else if (argument.endsWith(subprocessArgument))
                {
                    subprocessRadioButton.setSelected(true);
                }
            }
            // The replica box is enabled and checked only when target is selected and the handler
            // carries "-include_replica". Otherwise it ends up cleared and disabled.
            includeReplicaCheckBox.setSelected(false);
            includeReplicaCheckBox.setEnabled(false);
            if (targetRadioButton.isSelected() && args != null)
            {
                for (String arg : args)
                {
                    if (arg.equals(INCLUDE_REPLICA_ARG))
                    {
                        includeReplicaCheckBox.setSelected(true);
                        includeReplicaCheckBox.setEnabled(true);
                        break;
                    }
                }
            }
        }
        catch (Exception e)
        {
            Debug.println(e.getClass().getName(), e);
        }
    }

    /**
     * Sets the scope button.
     */
    private void setScopeButton()
    {
        TCComponentActionHandler handler = getSetConditionHandler();
        String argument = emptyString;
        boolean found = false;

        // The task type takes no scope argument, so scope is forced to all and every scope button
        // is locked.
        if (taskRadioButton.isSelected())
        {
            allButton.setSelected(true);
            allButton.setEnabled(false);
            anyButton.setEnabled(false);
            noneButton.setEnabled(false);
        }
        else
        {
            allButton.setEnabled(true);
            anyButton.setEnabled(true);
            noneButton.setEnabled(true);
            try
            {
                if (handler != null)
                {
                    String[] args = handler.getArguments();

                    for (int index = 0; index < args.length; index++)
                    {
                        if (args[index].equals(QUERY_SCOPE + anyScope) || args[index].equals(QUERY_SCOPE + allScope) || args[index].equals(QUERY_SCOPE + noneScope))
                        {
                            argument = args[index];
                            found = true;
                            break;
                        }
                    }
                    // A handler without a -check_targets= argument, or no handler at all, shows
                    // all as the scope.
                    if (found)
                    {
                        if (argument.equals(QUERY_SCOPE + anyScope))
                        {
                            anyButton.setSelected(true);
                        }
                        else if (argument.equals(QUERY_SCOPE + allScope))
                        {
                            allButton.setSelected(true);
                        }
                        else if (argument.equals(QUERY_SCOPE + noneScope))
                        {
                            noneButton.setSelected(true);
                        }
                    }
                    else
                    // If no argument in the handler specifies the scope, then
                    // use "all" as the default.
                    {
                        allButton.setSelected(true);
                    }
                }
                else
                {
                    allButton.setSelected(true);
                }
            }
            catch (Exception e)
            {
                Debug.println(e.getClass().getName(), e);
            }
        }
    }

    /**
     * Move set condition handler.
     */
    private void moveSetConditionHandler()
    {
        String queryName;
        TCComponentActionHandler handler = getSetConditionHandler();

        if (handler != null)
        {
            try
            {
                String[] args = handler.getArguments();

                for (int i = 0; i < args.length; i++)
                {
                    // A stored sub-process handler no longer fits when task or target is chosen,
                    // and a task or target handler no longer fits when sub-process is chosen. In
                    // either case the handler is removed and created again under the other action
                    // code, keeping the query name and taking the scope from the buttons. The
                    // method returns after the first such argument.
                    if (args[i].endsWith(subprocessArgument) && (taskRadioButton.isSelected() || targetRadioButton.isSelected()))
                    {
                        queryName = extractTaskName(queryCondition.QC_conditionQueryName);
                        handler.removeSelf();
                        queryCondition.clearQuery();
                        if (taskRadioButton.isSelected())
                        {
                            createHandler(queryName, getCurrentScopeString(), taskArgument);
                        }
                        else
                        {
                            createHandler(queryName, getCurrentScopeString(), targetArgument);
                        }
                        setQueryVars();
                        return;
                    }
                    else if ((args[i].endsWith(taskArgument) || args[i].endsWith(targetArgument)) && subprocessRadioButton.isSelected())
                    {
                        queryName = extractTaskName(queryCondition.QC_conditionQueryName);
                        handler.removeSelf();
                        queryCondition.clearQuery();
                        createHandler(queryName, getCurrentScopeString(), subprocessArgument);
                        setQueryVars();
                        return;
                    }
                }

            }
            catch (TCException e)
            {
                new MessageBox(e).setVisible(true);
                return;
            }
        }
    }
    
    /**
     * The Class QueryCondition.
     */
    private class QueryCondition
    {
        
        /** The QC condition query read. */
        boolean QC_conditionQueryRead;
        
        /** The QC condition query exists. */
        boolean QC_conditionQueryExists;
        
        /** The QC condition query name. */
        String QC_conditionQueryName;
        
        /** The QC action handler. */
        TCComponentActionHandler QC_actionHandler;

        /**
         * Instantiates a new query condition.
         */
        public QueryCondition()
        {
            QC_conditionQueryRead = false;
            QC_conditionQueryExists = false;
            // Before the first read, the name is the localized no-query text. After clearQuery it
            // is "", which populatePanel also treats as no query.
            QC_conditionQueryName = noQuery;
            QC_actionHandler = null;
        }

        /**
         * Clear query.
         */
        public void clearQuery()
        {
            QC_conditionQueryRead = false;
            QC_conditionQueryExists = false;
            // An empty name and a cleared read flag make the next access reread the handler.
            QC_conditionQueryName = "";
            QC_actionHandler = null;
        }
    }
}
