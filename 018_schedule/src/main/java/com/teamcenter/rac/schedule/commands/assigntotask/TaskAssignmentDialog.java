/*
 * Builds and runs a modal dialog in which resources from the organization, a project team or the
 * disciplines are assigned to tasks of the current schedule, and in which tasks are given required
 * qualifications. Widgets are placed with fixed bounds. Each task or resource selection re-runs
 * validation, which uses WidgetState to decide whether Add and the resource pool choices are on.
 * Add turns each selected actor into a component, using the workflow service to turn a role or
 * group into a resource pool. For each selected task it then builds an assignment proxy and tree
 * model and records the proxy in the shared UIAssignmentCache. Qualification changes go into the
 * cache's add and remove lists, and open() blocks in the event loop until the shell is disposed.
 */
package com.teamcenter.rac.schedule.commands.assigntotask;

import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentDiscipline;
import com.teamcenter.rac.kernel.TCComponentGroup;
import com.teamcenter.rac.kernel.TCComponentResourcePool;
import com.teamcenter.rac.kernel.TCComponentRole;
import com.teamcenter.rac.kernel.TCComponentSchedule;
import com.teamcenter.rac.kernel.TCComponentScheduleTask;
import com.teamcenter.rac.kernel.TCComponentType;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.schedule.ScheduleViewApplication;
import com.teamcenter.rac.schedule.commands.newtask.AssignToNewTaskDialog;
import com.teamcenter.rac.schedule.common.organization.DisciplineTreeContentProvider;
import com.teamcenter.rac.schedule.common.organization.DisciplineTreeLabelProvider;
import com.teamcenter.rac.schedule.common.organization.OrgTreeContentProvider;
import com.teamcenter.rac.schedule.common.organization.OrgTreeLabelProvider;
import com.teamcenter.rac.schedule.common.organization.ProjectTeamTreeContentProvider;
import com.teamcenter.rac.schedule.common.organization.ProjectTeamTreeLabelProvider;
import com.teamcenter.rac.schedule.common.organization.TaskActorInterface;
import com.teamcenter.rac.schedule.common.organization.TypeImageCache;
import com.teamcenter.rac.schedule.common.util.ScheduleUtil;
import com.teamcenter.rac.schedule.filteredTree.SMOrganizationTree;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.services.rac.workflow.WorkflowService;
import com.teamcenter.services.rac.workflow._2008_06.Workflow;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.BitSet;
import java.util.List;

import org.apache.log4j.Logger;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredViewer;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.FocusListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Dialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Monitor;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeColumn;
import org.eclipse.ui.dialogs.PatternFilter;

/**
 * Assigns resources to the tasks selected in the schedule view. The left side shows the schedule's
 * tasks, with their assignments, qualifications and privileged user; the right side offers the
 * resources: the organization, the project team and the disciplines, and the qualifications a
 * task requires. Changes go into the assignment cache; the command saves them when the dialog is
 * left with OK, which open() then returns.
 */
public class TaskAssignmentDialog extends Dialog implements Listener, FocusListener, SelectionListener
{
    private static final Logger logger = Logger.getLogger(TaskAssignmentDialog.class);
    /**
     * The load given to every assignment that Add creates; each of the three
     * ResourceAssignmentProxy constructions below receives it.
     */
    private static final double FULL_LOAD = 100.0;

    /**
     * Supplies every title, label, tooltip and message shown here, including the search hint text
     * that the search and focus handlers compare against.
     */
    protected Registry registry = Registry.getRegistry("com.teamcenter.rac.schedule.commands.assigntotask.properties.properties");
    protected TCSession tcSession;
    protected ScheduleViewApplication application;
    /**
     * When false, setReadOnlyMode hides Add and Remove and disables the qualification buttons, and
     * enableAddButton keeps Add off whatever is selected.
     */
    protected boolean scheduleModifiable;
    /**
     * Shared with the caller. This dialog only records added and removed assignments and
     * qualifications in it; nothing here saves them.
     */
    protected UIAssignmentCache assignmentCache;
    /**
     * Set to btnOk or btnCancel by handleEvent just before the shell closes. It stays null when
     * the shell is closed from its title bar, because no button event runs then.
     */
    protected Object result;
    /**
     * Assigned in open() just before the event loop, which reads and sleeps on it.
     */
    protected Display display;

    protected Shell shlTaskAssignment;
    protected Group grpAssignAllTasks;
    protected Group groupLeftPane;
    protected Group groupRightPane;
    protected TabFolder tabFolder;

    protected TreeViewer scheduleTaskTreeViewer;
    protected TreeColumn tasks;
    protected TreeColumn resourceLevelC;
    protected TreeColumn noteColumn;
    protected TreeColumn discColumn;
    protected TreeColumn placeholderColumn;
    protected TreeColumn privilegeUserC;
    protected TreeColumn taskQual;
    protected TreeColumn resourceGraphColumn;

    protected SMOrganizationTree filteredOrgTree;
    protected TreeViewer orgTreeViewer;
    protected OrgTreeContentProvider orgTreeContentProvider;
    protected TreeViewer teamTreeViewer;
    protected TreeViewer disciplineTreeViewer;
    /**
     * The resource tree that Add and the validation methods read their selection from:
     * orgTreeViewer, teamTreeViewer or disciplineTreeViewer, switched by the tab folder listener.
     */
    protected StructuredViewer selectedViewer;
    protected Combo projectsCombo;
    protected Text orgSearchText;

    protected QualificationChooser qualificationChooser;
    protected TableViewer assignQualificationTableViewer;
    protected Button addQualBtn;
    protected Button removeQualBtn;

    protected Button btnAdd;
    protected Button btnRemove;
    protected Button btnOk;
    protected Button btnCancel;
    protected Button btnPlaceHolderAssignment;
    protected Button btnAllMembers;
    protected Button btnAnyMember;
    protected Button btnAnyGroup;
    protected Button btnSpecificGroup;

    /**
     * Both flags are reset and recomputed by validateOrgAssignmentControls on each resource
     * selection change: the first is whether a user is selected, the second whether a role or
     * group is.
     */
    protected boolean isOrgGrpUserInSelection = false;
    protected boolean isOrgGrpRoleInSelection = false;

    /**
     * Only stores its arguments; no widget exists until open() runs createContents. The session is
     * read from application here, so application must not be null.
     */
    public TaskAssignmentDialog(Shell parent, int style, ScheduleViewApplication application, boolean scheduleModifiable, UIAssignmentCache cache)
    {
        super(parent, style);
        this.application = application;
        this.scheduleModifiable = scheduleModifiable;
        this.assignmentCache = cache;
        this.tcSession = application.getSession();
    }

    /**
     * Shows the dialog and returns, once it is closed, the button that closed it.
     */
    public Object open()
    {
        // The contents must exist first, so that the shell's size is known for centering.
        createContents();
        TypeImageCache.registerDialog(this);
        Monitor monitor = getParent().getDisplay().getPrimaryMonitor();
        Rectangle bounds = monitor.getBounds();
        Rectangle rect = shlTaskAssignment.getBounds();
        // Centers on the primary monitor. Example: a 1920x1080 monitor at 0,0 with the 1170x720
        // shell gives x = (1920 - 1170) / 2 = 375 and y = (1080 - 720) / 2 = 180.
        shlTaskAssignment.setLocation(bounds.x + (bounds.width - rect.width) / 2, bounds.y + (bounds.height - rect.height) / 2);
        shlTaskAssignment.open();
        shlTaskAssignment.layout();
        // The first tab's page took the folder's client area before the shell was shown (empty on GTK).
        tabFolder.getItem(tabFolder.getSelectionIndex()).getControl().setBounds(tabFolder.getClientArea());
        display = getParent().getDisplay();
        // Shell.close() also sends SWT.Close, so this cleanup runs for OK, Cancel and the title
        // bar alike. It releases the widget states and the images cached for this dialog since
        // registerDialog.
        shlTaskAssignment.addListener(SWT.Close, new Listener()
        {
            public void handleEvent(Event event)
            {
                WidgetState.disposeAll();
                TypeImageCache.disposeImageMap(TaskAssignmentDialog.this);
            }
        });
        // Blocks the caller until the shell is disposed, so result is final by the time it is
        // returned.
        while (!shlTaskAssignment.isDisposed())
        {
            if (!display.readAndDispatch())
            {
                display.sleep();
            }
        }
        return result;
    }

    private void createContents()
    {
        // Application modal: the rest of the application takes no input while the dialog is open.
        shlTaskAssignment = new Shell(getParent(), SWT.DIALOG_TRIM | SWT.APPLICATION_MODAL);
        // The size leaves room for the outer group, whose form attachments end at 1155 by 680.
        shlTaskAssignment.setSize(1170, 720);
        shlTaskAssignment.setLayout(new FormLayout());
        shlTaskAssignment.setText(registry.getString("TaskAssignmentDialog.TITLE"));
        shlTaskAssignment.setImage(Registry.getRegistry(AbstractAIFDialog.class).getImage("aifDesktop.ICON"));
        // The right panel makes Add, Remove, the trees and the qualification buttons.
        // setReadOnlyMode needs those buttons, so it must come after both panels are built.
        createRightPanel();
        createBottomPanel();
        if (!scheduleModifiable)
        {
            setReadOnlyMode();
        }
        // A hook for subclasses, run after read-only mode is applied and before the collected
        // widget states are shown.
        createContentsPost();
        // Applies the states recorded through WidgetState while the widgets were built, such as
        // Add and the pool choices starting off.
        WidgetState.showCorrectCascadedStates();
    }

    /**
     * The task tree on the left, the resources on the right.
     */
    protected void createRightPanel()
    {
        // Only this outer group is placed by the FormLayout; everything inside it uses absolute
        // bounds, because its layout is null.
        grpAssignAllTasks = new Group(shlTaskAssignment, SWT.NONE);
        grpAssignAllTasks.setLayout(null);
        FormData data = new FormData();
        data.top = new FormAttachment(0, 10);
        data.left = new FormAttachment(0, 10);
        data.right = new FormAttachment(0, 1155);
        data.bottom = new FormAttachment(0, 680);
        grpAssignAllTasks.setLayoutData(data);
        grpAssignAllTasks.setText(registry.getString("TaskAssignmentDialog.Group.AssignAllTasks"));

        groupLeftPane = new Group(grpAssignAllTasks, SWT.NONE);
        groupLeftPane.setBounds(10, 20, 600, 580);
        groupLeftPane.setLayout(null);

        // Add and Remove sit in the gap between the left pane (which ends at x 610) and the right
        // pane (which starts at x 680).
        btnAdd = new Button(grpAssignAllTasks, SWT.NONE);
        btnAdd.setBounds(620, 250, 50, 27);
        btnAdd.setText(registry.getString("TaskAssignmentDialog.Add.TITLE"));
        btnAdd.setToolTipText(registry.getString("TaskAssignmentDialog.Add.ToolTip.TEXT"));
        btnAdd.addListener(SWT.Selection, new AssignmentAddButtonListener());
        // Add starts off; only enableAddButton turns it on, once both a task and an assignable
        // resource are selected.
        WidgetState.addState(btnAdd, false);
        btnRemove = new Button(grpAssignAllTasks, SWT.NONE);
        btnRemove.setBounds(620, 290, 50, 27);
        btnRemove.setText(registry.getString("TaskAssignmentDialog.Remove.TITLE"));
        btnRemove.setToolTipText(registry.getString("TaskAssignmentDialog.Remove.ToolTip.TEXT"));
        btnRemove.setEnabled(false);
        // The label providers of the task tree take over the Remove button, so it comes first.
        createScheduleTaskTree();

        groupRightPane = new Group(grpAssignAllTasks, SWT.NONE);
        groupRightPane.setBounds(680, 20, 455, 580);
        groupRightPane.setLayout(null);
        createTabPanel(groupRightPane);
        createOrgTeamGroup();
    }

    /**
     * The tree of the schedule's tasks, with the tasks selected in the schedule view selected.
     */
    protected void createScheduleTaskTree()
    {
        // MULTI lets one Add apply to several tasks at once; the Add listener walks the whole
        // selection.
        Tree tree = new Tree(groupLeftPane, SWT.MULTI | SWT.FULL_SELECTION | SWT.BORDER | SWT.V_SCROLL | SWT.H_SCROLL);
        tree.setBounds(10, 20, 580, 550);
        tree.setHeaderVisible(true);
        tree.setLinesVisible(true);
        addColumns(tree);
        scheduleTaskTreeViewer = new TreeViewer(tree);
        // A task still being created brings its own content.
        if (!(this instanceof AssignToNewTaskDialog))
        {
            // The provider is also registered as a selection listener of the tree, so it sees each
            // task selection change.
            AssignmentTreeContentProvider provider = new AssignmentTreeContentProvider(this);
            scheduleTaskTreeViewer.setContentProvider(provider);
            scheduleTaskTreeViewer.addSelectionChangedListener(provider);
            TCComponentSchedule schedule = application.getScheduleViewApplicationPanel().getCurrentProject();
            ScheduleTreeRoot root = new ScheduleTreeRoot(schedule, tcSession, assignmentCache);
            // The tasks selected in the schedule view are passed to the root, so that the tree can
            // start with them selected.
            root.setSelectedTasks(application.getSelectedComponents());
            scheduleTaskTreeViewer.setInput(root);
            // Runs after setInput, because the items it selects only exist once the input is set.
            provider.setInitalSelectedTreeItems();
            // It takes over the Remove button and the cell editing.
            scheduleTaskTreeViewer.setLabelProvider(new AssignmentTreeLabelProvider(this));
        }
        // Registered for every dialog, including the new-task one: each task selection refreshes
        // the qualification table and re-checks Add.
        scheduleTaskTreeViewer.addSelectionChangedListener(new ISelectionChangedListener()
        {
            public void selectionChanged(SelectionChangedEvent event)
            {
                setQualificationsInSearchTab();
                validateAddButton();
            }
        });
    }

    /**
     * The columns in the order of the assignment label provider: task, resource level, note,
     * discipline, place holder, privileged user, qualification, resource graph.
     */
    protected void addColumns(Tree tree)
    {
        // The widths add up to 160+60+70+70+75+80+70+40 = 625, wider than the 580 wide tree, so
        // the tree scrolls horizontally.
        tasks = column(tree, "TaskAssignmentDialog.ScheduleTaskTreeViewer.ScheduleTaskColumn.TEXT", 160);
        resourceLevelC = column(tree, "TaskAssignmentDialog.ScheduleTaskTreeViewer.ResourceLevelColumn.TEXT", 60);
        noteColumn = column(tree, "TaskAssignmentDialog.ScheduleTaskTreeViewer.AssignmentNoteColumn.TEXT", 70);
        discColumn = column(tree, "TaskAssignmentDialog.ScheduleTaskTreeViewer.Discipline.TEXT", 70);
        placeholderColumn = column(tree, "TaskAssignmentDialog.ScheduleTaskTreeViewer.PlaceHolder.TEXT", 75);
        privilegeUserC = column(tree, "TaskAssignmentDialog.ScheduleTaskTreeViewer.PrivilegeUserColumn.TEXT", 80);
        taskQual = column(tree, "TaskAssignmentDialog.ScheduleTaskTreeViewer.TaskQualificationColumn.TEXT", 70);
        resourceGraphColumn = column(tree, "TaskAssignmentDialog.ScheduleTaskTreeViewer.ResourceGraphColumn.TEXT", 40);
    }

    /**
     * Makes one resizable column titled from the registry key at the given width; columns appear
     * in the order of the calls.
     */
    private TreeColumn column(Tree tree, String key, int width)
    {
        TreeColumn column = new TreeColumn(tree, SWT.NONE);
        column.setText(registry.getString(key));
        column.setResizable(true);
        column.setWidth(width);
        return column;
    }

    /**
     * The resource tabs: organization, project team, disciplines and qualifications. The tab shown
     * decides which tree the Add button takes its resources from.
     */
    protected void createTabPanel(Composite parent)
    {
        // Tab order matters: the tab listener maps index 1 to the team tree and 2 to the
        // discipline tree, and any other index to the organization tree.
        tabFolder = new TabFolder(parent, SWT.NONE);
        tabFolder.setBounds(10, 20, 435, 420);

        TabItem orgTab = new TabItem(tabFolder, SWT.NONE);
        orgTab.setText(registry.getString("TaskAssignmentDialog.Organization.Tab.TITLE"));
        Composite orgComposite = new Composite(tabFolder, SWT.NONE);
        orgComposite.setLayout(null);
        orgTab.setControl(orgComposite);
        // Starts with the hint text. The focus handlers clear and restore it, and the search
        // button ignores it.
        orgSearchText = new Text(orgComposite, SWT.BORDER);
        orgSearchText.setBounds(5, 5, 330, 24);
        orgSearchText.setText(registry.getString("TaskAssignmentDialog.OrganizationTreeViewer.SearchInitialText"));
        orgSearchText.addFocusListener(this);
        Button searchButton = new Button(orgComposite, SWT.NONE);
        searchButton.setBounds(340, 4, 80, 26);
        searchButton.setText(registry.getString("TaskAssignmentDialog.Assign.Tab.TITLE"));
        searchButton.addListener(SWT.Selection, new Listener()
        {
            public void handleEvent(Event event)
            {
                // A search with the hint still showing does nothing. Otherwise the text is
                // trimmed, so "  design " searches for "design".
                if (orgSearchText.getText().equals(registry.getString("TaskAssignmentDialog.OrganizationTreeViewer.SearchInitialText")))
                {
                    return;
                }
                filteredOrgTree.searchOrganization(orgSearchText.getText().trim());
            }
        });
        // The filtered organization tree owns its viewer, and that viewer becomes orgTreeViewer
        // for all later selection reads.
        filteredOrgTree = new SMOrganizationTree(orgComposite, SWT.BORDER | SWT.MULTI | SWT.V_SCROLL | SWT.FULL_SELECTION, new PatternFilter(), true, tcSession);
        filteredOrgTree.setBounds(5, 35, 415, 350);
        orgTreeViewer = filteredOrgTree.getViewer();
        createOrgTree();

        TabItem teamTab = new TabItem(tabFolder, SWT.NONE);
        teamTab.setText(registry.getString("TaskAssignmentDialog.ProjectTeam.Tab.TITLE"));
        Composite teamComposite = new Composite(tabFolder, SWT.NONE);
        teamComposite.setLayout(null);
        teamTab.setControl(teamComposite);
        // Read only, so only projects that the team provider puts in are choosable; the provider
        // reads this combo to know which project's team to show.
        projectsCombo = new Combo(teamComposite, SWT.READ_ONLY);
        projectsCombo.setBounds(5, 5, 415, 24);
        Tree teamTree = new Tree(teamComposite, SWT.BORDER | SWT.MULTI | SWT.V_SCROLL);
        teamTree.setBounds(5, 35, 415, 350);
        teamTreeViewer = new TreeViewer(teamTree);
        final ProjectTeamTreeContentProvider teamProvider = new ProjectTeamTreeContentProvider(tcSession, projectsCombo);
        teamTreeViewer.setContentProvider(teamProvider);
        // Combo changes reach widgetSelected, which reloads the team tree.
        projectsCombo.addSelectionListener(this);

        TabItem disciplineTab = new TabItem(tabFolder, SWT.NONE);
        disciplineTab.setText(registry.getString("TaskAssignmentDialog.Discipline.Tab.TITLE"));
        // The discipline tree is the tab's control itself, with no surrounding composite, so it
        // fills the page.
        Tree disciplineTree = new Tree(tabFolder, SWT.BORDER | SWT.MULTI | SWT.V_SCROLL);
        disciplineTab.setControl(disciplineTree);
        disciplineTreeViewer = new TreeViewer(disciplineTree);
        disciplineTreeViewer.setContentProvider(new DisciplineTreeContentProvider(tcSession));

        TabItem qualificationTab = new TabItem(tabFolder, SWT.NONE);
        qualificationTab.setText(registry.getString("TaskAssignmentDialog.Qualification.Tab.TITLE"));
        Composite qualComposite = new Composite(tabFolder, SWT.NONE);
        qualComposite.setLayout(null);
        qualificationTab.setControl(qualComposite);
        createQualificationPanel(qualComposite);

        // The label providers of the resource trees work on the tree selected at their making,
        // so each one is made while its tree is the selected one.
        selectedViewer = teamTreeViewer;
        teamTreeViewer.setLabelProvider(new ProjectTeamTreeLabelProvider(tcSession, this));
        selectedViewer = disciplineTreeViewer;
        disciplineTreeViewer.setLabelProvider(new DisciplineTreeLabelProvider(tcSession, this));
        // The discipline tree gets its input right away; the team tree only gets one below, when
        // there is a schedule.
        disciplineTreeViewer.setInput("Root");
        // The organization tree is selected last because tab 0 is the page shown first.
        selectedViewer = orgTreeViewer;

        // Shared by the team and discipline trees; the organization tree gets its own equal
        // listener in createOrgTree.
        ISelectionChangedListener resourceListener = new ISelectionChangedListener()
        {
            public void selectionChanged(SelectionChangedEvent event)
            {
                validateOrgAssignmentControls();
            }
        };
        teamTreeViewer.addSelectionChangedListener(resourceListener);
        disciplineTreeViewer.addSelectionChangedListener(resourceListener);
        tabFolder.addListener(SWT.Selection, new Listener()
        {
            public void handleEvent(Event event)
            {
                int index = tabFolder.getSelectionIndex();
                // Index 3, the qualification tab, also falls to the organization tree, so Add
                // keeps judging the organization selection there.
                selectedViewer = index == 1 ? teamTreeViewer : index == 2 ? disciplineTreeViewer : orgTreeViewer;
                validateAddButton();
            }
        });
        TCComponentSchedule schedule = application.getScheduleViewApplicationPanel().getCurrentProject();
        // Without a current schedule the project combo stays empty and the team tree gets no
        // input.
        if (schedule != null)
        {
            teamProvider.populateComboAndSetDefault(schedule);
            teamTreeViewer.setInput("Root");
        }
    }

    /**
     * The organization tree and the assignment menu of its users, roles and groups.
     */
    protected void createOrgTree()
    {
        // Set before the label provider is made below, because the resource label providers work
        // on the tree selected at their making.
        selectedViewer = orgTreeViewer;
        // The provider, label provider, input and listener are made only once; a later call only
        // resets selectedViewer.
        if (orgTreeContentProvider == null)
        {
            orgTreeContentProvider = new OrgTreeContentProvider(tcSession);
            orgTreeViewer.setContentProvider(orgTreeContentProvider);
            orgTreeViewer.setLabelProvider(new OrgTreeLabelProvider(tcSession, this));
            orgTreeViewer.setInput("Root");
            filteredOrgTree.setOrgTreeContentProvider(orgTreeContentProvider);
            orgTreeViewer.addSelectionChangedListener(new ISelectionChangedListener()
            {
                public void selectionChanged(SelectionChangedEvent event)
                {
                    validateOrgAssignmentControls();
                }
            });
        }
    }

    /**
     * How a role or group is assigned: as a resource pool of any member or of all members, of
     * any group or of the group it is in, and whether the pool stands as a place holder.
     */
    protected void createOrgTeamGroup()
    {
        Group group = new Group(groupRightPane, SWT.NONE);
        // Placed under the tab folder, which ends at y 440 (20 + 420).
        group.setBounds(10, 450, 435, 120);
        group.setText(registry.getString("TaskAssignmentDialog.ResourcePool.Group.TITLE"));
        group.setLayout(null);
        // Any member is the default, so getResourcePoolOptions returns options until the user
        // changes the choice.
        btnAnyMember = radio(group, SWT.RADIO, "TaskAssignmentDialog.AnyMember.TITLE", 10, 20);
        btnAllMembers = radio(group, SWT.RADIO, "TaskAssignmentDialog.AllMembers.TITLE", 220, 20);
        btnAnyMember.setSelection(true);
        // SWT radio buttons exclude one another among siblings. The group choice therefore has its
        // own composite, so picking a group choice does not clear the member choice.
        Composite groupChoice = new Composite(group, SWT.NONE);
        groupChoice.setBounds(5, 45, 425, 30);
        groupChoice.setLayout(null);
        btnAnyGroup = radio(groupChoice, SWT.RADIO, "TaskAssignmentDialog.AnyGroup.TITLE", 5, 5);
        btnSpecificGroup = radio(groupChoice, SWT.RADIO, "TaskAssignmentDialog.SpecificGroup.TITLE", 215, 5);
        btnSpecificGroup.setSelection(true);
        // This is a check box that shares the parent but is not part of the member radio set; Add
        // reads it to decide whether a resource pool becomes a place holder assignment.
        btnPlaceHolderAssignment = radio(group, SWT.CHECK, "TaskAssignmentDialog.PlaceHolder.TITLE", 10, 85);
        // All five start off; validateOrgAssignmentControls turns them on to match the resource
        // selection.
        WidgetState.addState(btnAnyMember, false);
        WidgetState.addState(btnAllMembers, false);
        WidgetState.addState(btnAnyGroup, false);
        WidgetState.addState(btnSpecificGroup, false);
        WidgetState.addState(btnPlaceHolderAssignment, false);
    }

    /**
     * Used for both radio buttons and the check box; each one gets a fixed 200 by 20 area at the
     * given point.
     */
    private Button radio(Composite parent, int style, String key, int x, int y)
    {
        Button button = new Button(parent, style);
        button.setBounds(x, y, 200, 20);
        button.setText(registry.getString(key));
        return button;
    }

    private void createQualificationPanel(Composite parent)
    {
        // The chooser's labels and combos take the top of the page (y 5 to 64), above the buttons
        // at 75 and the table at 110.
        qualificationChooser = new QualificationChooser(parent, tcSession);
        addQualBtn = new Button(parent, SWT.NONE);
        addQualBtn.setBounds(5, 75, 100, 26);
        addQualBtn.setText(registry.getString("TaskAssignmentDialog.Add.TITLE"));
        addQualBtn.addListener(SWT.Selection, new Listener()
        {
            public void handleEvent(Event event)
            {
                assignQualificationObject();
            }
        });
        removeQualBtn = new Button(parent, SWT.NONE);
        removeQualBtn.setBounds(115, 75, 100, 26);
        removeQualBtn.setText(registry.getString("TaskAssignmentDialog.Remove.TITLE"));
        removeQualBtn.setEnabled(false);
        removeQualBtn.addListener(SWT.Selection, new Listener()
        {
            public void handleEvent(Event event)
            {
                removeQualificationObject();
            }
        });
        Table table = new Table(parent, SWT.BORDER | SWT.MULTI | SWT.FULL_SELECTION);
        table.setBounds(5, 110, 415, 275);
        table.setHeaderVisible(true);
        TableColumn nameColumn = new TableColumn(table, SWT.NONE);
        nameColumn.setText(registry.getString("TaskAssignmentDialog.Qualification.Column.TEXT"));
        nameColumn.setWidth(250);
        TableColumn levelColumn = new TableColumn(table, SWT.NONE);
        levelColumn.setText(registry.getString("TaskAssignmentDialog.QualificationLevel.Column.TEXT"));
        levelColumn.setWidth(150);
        assignQualificationTableViewer = new TableViewer(table);
        // The input is an array of TaskQualificationModel, set by setQualificationsInSearchTab
        // each time the task selection changes.
        assignQualificationTableViewer.setContentProvider(new ArrayContentProvider());
        assignQualificationTableViewer.setLabelProvider(new QualificationLabelProvider());
        assignQualificationTableViewer.addSelectionChangedListener(new ISelectionChangedListener()
        {
            public void selectionChanged(SelectionChangedEvent event)
            {
                // Tied to addQualBtn, which read-only mode disables, so Remove can only turn on
                // while adding is allowed and a row is selected.
                removeQualBtn.setEnabled(addQualBtn.getEnabled() && !event.getSelection().isEmpty());
            }
        });
    }

    protected void createBottomPanel()
    {
        Group commandGroup = new Group(grpAssignAllTasks, SWT.NONE);
        // Placed under the two panes, whose groups end at y 600.
        commandGroup.setBounds(10, 604, 1125, 55);
        commandGroup.setLayout(null);
        btnOk = new Button(commandGroup, SWT.NONE);
        btnOk.setBounds(900, 18, 100, 27);
        btnOk.setText(registry.getString("TaskAssignmentDialog.OK.TITLE"));
        btnOk.setToolTipText(registry.getString("TaskAssignmentDialog.OK.ToolTip.TEXT"));
        // The dialog handles both OK and Cancel in handleEvent.
        btnOk.addListener(SWT.Selection, this);
        btnCancel = new Button(commandGroup, SWT.NONE);
        btnCancel.setBounds(1010, 18, 100, 27);
        btnCancel.setText(registry.getString("TaskAssignmentDialog.Cancel.TITLE"));
        btnCancel.setToolTipText(registry.getString("TaskAssignmentDialog.Cancel.ToolTip.TEXT"));
        btnCancel.addListener(SWT.Selection, this);
    }

    /**
     * Hook run once the contents are made.
     */
    protected void createContentsPost()
    {
    }

    /**
     * A user who may not change the schedule sees the assignments but cannot add or remove.
     */
    protected void setReadOnlyMode()
    {
        // Add and Remove are hidden rather than disabled, so a later enable call does not bring
        // them back into view.
        btnAdd.setVisible(false);
        btnRemove.setVisible(false);
        addQualBtn.setEnabled(false);
        removeQualBtn.setEnabled(false);
    }

    public void handleEvent(Event event)
    {
        // Events from any other widget are ignored. result is set before close(), so open()
        // returns the button once the shell is disposed.
        if (event.widget == btnOk || event.widget == btnCancel)
        {
            result = event.widget;
            shlTaskAssignment.close();
        }
    }

    public void fireCancelEvent()
    {
        // Lets other code cancel as if Cancel were pressed: the event reaches handleEvent, which
        // sets result and closes the shell. Nothing happens when the button is null or already
        // disposed.
        Event event = new Event();
        event.type = SWT.Selection;
        event.widget = btnCancel;
        if (btnCancel != null && !btnCancel.isDisposed())
        {
            btnCancel.notifyListeners(SWT.Selection, event);
            result = btnCancel;
        }
    }

    // The search text shows its hint until it gets the focus.
    public void focusGained(FocusEvent event)
    {
        // The field is cleared only while it still holds the hint, so text the user typed survives
        // a focus change.
        if (event.widget == orgSearchText && orgSearchText.getText().equals(registry.getString("TaskAssignmentDialog.OrganizationTreeViewer.SearchInitialText")))
        {
            orgSearchText.setText("");
        }
    }

    public void focusLost(FocusEvent event)
    {
        // Text made only of spaces counts as empty and brings the hint back.
        if (event.widget == orgSearchText && orgSearchText.getText().trim().length() == 0)
        {
            orgSearchText.setText(registry.getString("TaskAssignmentDialog.OrganizationTreeViewer.SearchInitialText"));
        }
    }

    // Another project shows its team.
    public void widgetSelected(SelectionEvent event)
    {
        if (event.widget == projectsCombo)
        {
            // Setting the input again makes the provider read the project now chosen in the combo.
            teamTreeViewer.setInput("Root");
            teamTreeViewer.refresh();
        }
    }

    public void widgetDefaultSelected(SelectionEvent event)
    {
        widgetSelected(event);
    }

    /**
     * Resource pool choices are offered for roles and groups only, the group choice for roles
     * only.
     */
    public void validateOrgAssignmentControls()
    {
        // Both flags and the role flag are recomputed from scratch on every call, so a deselected
        // kind does not stay counted.
        isOrgGrpUserInSelection = false;
        isOrgGrpRoleInSelection = false;
        boolean role = false;
        // Example: a user and a group selected together give a user flag of true, a role/group
        // flag of true and role false. The member choices and place holder are then on, but both
        // group choices are off.
        for (TaskActorInterface actor : getSelectedActors())
        {
            if (actor.isUser())
            {
                isOrgGrpUserInSelection = true;
            }
            else if (actor.isRole() || actor.isGroup())
            {
                isOrgGrpRoleInSelection = true;
                role |= actor.isRole();
            }
        }
        WidgetState.addState(btnAnyMember, isOrgGrpRoleInSelection);
        WidgetState.addState(btnAllMembers, isOrgGrpRoleInSelection);
        WidgetState.addState(btnAnyGroup, role);
        WidgetState.addState(btnSpecificGroup, role);
        WidgetState.addState(btnPlaceHolderAssignment, isOrgGrpRoleInSelection);
        // Add depends on the pool choices too (getResourcePoolOptions), so it is re-judged before
        // the states are shown.
        validateAddButton();
        WidgetState.showCorrectCascadedStates();
    }

    public void validateAddButtonForFilterQualTree()
    {
        validateAddButton();
    }

    private void validateAddButton()
    {
        // Returns quietly if called before the Add button exists.
        if (btnAdd == null)
        {
            return;
        }
        List<TaskActorInterface> actors = getSelectedActors();
        if (actors.isEmpty())
        {
            WidgetState.addState(btnAdd, false);
        }
        else
        {
            // Only the first selected actor is judged. With a user first and a role second, the
            // role's pool choices are not checked here.
            enableAddButton(actors.get(0));
        }
        WidgetState.showCorrectCascadedStates();
    }

    /**
     * Add is on while a task that may still be assigned is selected and the resource can be
     * assigned: a user, a discipline, or a role or group taken as a resource pool.
     */
    protected void enableAddButton(TaskActorInterface taskActor)
    {
        boolean taskSelected = false;
        // Tolerates a missing task tree, giving no task selected.
        ISelection selection = scheduleTaskTreeViewer == null ? null : scheduleTaskTreeViewer.getSelection();
        if (selection instanceof IStructuredSelection)
        {
            for (Object model : ((IStructuredSelection) selection).toList())
            {
                // A task whose workflow is launched does not count. One other selected task is
                // enough to allow Add.
                if (model instanceof ScheduleTaskTreeModel && !((ScheduleTaskTreeModel) model).isWorkflowLaunched())
                {
                    taskSelected = true;
                }
            }
        }
        // A role or group is assignable only while a member choice gives getResourcePoolOptions a
        // non-null value.
        boolean assignable = taskActor.isUser() || taskActor.isDiscipline() || ((taskActor.isRole() || taskActor.isGroup()) && getResourcePoolOptions() != null);
        WidgetState.addState(btnAdd, scheduleModifiable && taskSelected && assignable);
    }

    /**
     * Collects the actors selected in the current resource tree, dropping other objects and actors
     * whose type is null; with no viewer or selection the list is empty.
     */
    private List<TaskActorInterface> getSelectedActors()
    {
        List<TaskActorInterface> actors = new ArrayList<TaskActorInterface>();
        ISelection selection = selectedViewer == null ? null : selectedViewer.getSelection();
        if (selection instanceof IStructuredSelection)
        {
            for (Object object : ((IStructuredSelection) selection).toList())
            {
                if (object instanceof TaskActorInterface && ((TaskActorInterface) object).getType() != null)
                {
                    actors.add((TaskActorInterface) object);
                }
            }
        }
        return actors;
    }

    /**
     * Bit 0 any member, bit 1 all members, bit 2 the group the role is in, bit 3 any group; null
     * while no member choice is made.
     */
    public BitSet getResourcePoolOptions()
    {
        // Null while the pool buttons are missing or disposed, or while neither member radio is
        // selected.
        if (btnAnyMember == null || btnAnyMember.isDisposed() || (!btnAnyMember.getSelection() && !btnAllMembers.getSelection()))
        {
            return null;
        }
        // Example: any member with the specific group selected sets bits 0 and 2 and leaves bits 1
        // and 3 clear.
        BitSet options = new BitSet(4);
        options.set(0, btnAnyMember.getSelection());
        options.set(1, btnAllMembers.getSelection());
        options.set(2, btnSpecificGroup.getSelection());
        options.set(3, btnAnyGroup.getSelection());
        return options;
    }

    /**
     * The qualifications of the first selected task; none without one.
     */
    protected List<TaskQualificationModel> getQualificationsOfSelectedTask()
    {
        // Returns an empty list rather than null when no task is selected, so callers can call
        // toArray on it directly.
        ScheduleTaskTreeModel task = getSelectedTaskModel();
        return task == null ? new ArrayList<TaskQualificationModel>() : task.getQualifications();
    }

    /**
     * Returns the first task model in the selection order and skips any other kind of row; null
     * when there is none.
     */
    private ScheduleTaskTreeModel getSelectedTaskModel()
    {
        ISelection selection = scheduleTaskTreeViewer.getSelection();
        if (selection instanceof IStructuredSelection)
        {
            for (Object model : ((IStructuredSelection) selection).toList())
            {
                if (model instanceof ScheduleTaskTreeModel)
                {
                    return (ScheduleTaskTreeModel) model;
                }
            }
        }
        return null;
    }

    /**
     * Shows the qualifications that the selected task requires.
     */
    public void setQualificationsInSearchTab()
    {
        // Skipped when the table is missing or disposed, as the task tree listener may fire
        // without it.
        if (assignQualificationTableViewer != null && !assignQualificationTableViewer.getTable().isDisposed())
        {
            // The array suits the table's ArrayContentProvider.
            assignQualificationTableViewer.setInput(getQualificationsOfSelectedTask().toArray());
        }
    }

    /**
     * Requires the chosen qualification, at the chosen level, of the selected task.
     */
    public void assignQualificationObject()
    {
        ScheduleTaskTreeModel task = getSelectedTaskModel();
        // A task, a qualification and a level must all be chosen; otherwise nothing happens and no
        // message is shown.
        if (task == null || qualificationChooser.getSelectedQualification() == null || qualificationChooser.getSelectedQualificationLevel() == null)
        {
            return;
        }
        TCComponent qualification = qualificationChooser.getSelectedQualification().getComponent();
        // Matched on the qualification component alone, so the same qualification at another level
        // is still refused with a warning.
        for (TaskQualificationModel existing : task.getQualifications())
        {
            if (existing.getQualificationObject().equals(qualification))
            {
                String message = MessageFormat.format(registry.getString("AssignmentAddButtonListener.Qualification.Warning.TEXT"), qualification.toString(), task.toDisplayString());
                MessageDialog.openWarning(shlTaskAssignment, registry.getString("AssignmentAddButtonListener.AssignmentExists.Warning.Dialog.TITLE"), message);
                return;
            }
        }
        TaskQualificationModel model = new TaskQualificationModel(task.getUnderlyingObject(), tcSession);
        model.setQualificationObject(qualification);
        model.setQualName(qualification.toString());
        model.setQualLevel(qualificationChooser.getSelectedQualificationLevel().getDisplayName());
        task.addQualifications(model);
        // Recorded both on the task model, for display, and in the cache's add list, for the save.
        assignmentCache.getAssignQualList().add(model);
        setQualificationsInSearchTab();
        // The table and the task's row are both redrawn so the new qualification shows in each.
        scheduleTaskTreeViewer.refresh(task, true);
    }

    /**
     * A required qualification already saved is deleted on OK; one added in this dialog is only
     * dropped.
     */
    public void removeQualificationObject()
    {
        ScheduleTaskTreeModel task = getSelectedTaskModel();
        ISelection selection = assignQualificationTableViewer.getSelection();
        if (task == null || !(selection instanceof IStructuredSelection))
        {
            return;
        }
        for (Object object : ((IStructuredSelection) selection).toList())
        {
            // The cast holds because the table's input only ever holds TaskQualificationModel
            // objects.
            TaskQualificationModel model = (TaskQualificationModel) object;
            task.removeQualifications(model);
            // A model with a relation is already saved, so it is queued for deletion. One made in
            // this dialog has none and only leaves the add list.
            if (model.getRelation() != null)
            {
                assignmentCache.getRemovequallist().add(model);
            }
            // Removing a model that is not in the add list leaves the list as it was.
            assignmentCache.getAssignQualList().remove(model);
        }
        // Remove turns off because the new input below clears the table selection.
        removeQualBtn.setEnabled(false);
        setQualificationsInSearchTab();
        scheduleTaskTreeViewer.refresh(task, true);
    }

    /**
     * The resource of an actor: a user or discipline as it is, a role or group as the resource
     * pool the pool choices describe; null when none.
     */
    private TCComponent resolveResource(TaskActorInterface actor)
    {
        // find() runs for every actor, before the type is checked.
        TCComponent component = actor.find();
        if (actor.isUser() || actor.isDiscipline())
        {
            return component;
        }
        BitSet options = getResourcePoolOptions();
        // With no member choice, a role or group has no resource; the Add listener then skips the
        // actor.
        if (options == null)
        {
            return null;
        }
        // One request, so the reply's first pool entry is the one for this actor.
        Workflow.GroupRoleRef[] requests = new Workflow.GroupRoleRef[] { new Workflow.GroupRoleRef() };
        requests[0].allowSubGroup = 0;
        // The value is 0 when any member is chosen and 1 otherwise.
        requests[0].isAllMembers = options.get(0) ? 0 : 1;
        if (actor.isRole() && component instanceof TCComponentRole)
        {
            requests[0].roleTag = (TCComponentRole) component;
            TaskActorInterface parent = actor.getParent();
            // With the specific-group choice and a group above the role in the tree, the pool is
            // limited to the role in that group; otherwise no group tag is set.
            if (options.get(2) && parent != null && parent.isGroup() && parent.find() instanceof TCComponentGroup)
            {
                requests[0].groupTag = (TCComponentGroup) parent.find();
            }
        }
        else if (actor.isGroup() && component instanceof TCComponentGroup)
        {
            requests[0].groupTag = (TCComponentGroup) component;
        }
        else
        {
            // Any other actor kind, or a component of an unexpected class, gives no resource.
            return null;
        }
        // A failing service call throws out of this method, and the Add listener reports it for
        // this actor.
        return WorkflowService.getService(tcSession).getResourcePool(requests).resourcePoolInfo[0].resourcePoolTag;
    }

    /**
     * Assigns the selected resources to every selected task, at full load. A resource already
     * assigned to a task is reported and left as it is.
     */
    private class AssignmentAddButtonListener implements Listener
    {
        public void handleEvent(Event event)
        {
            // Uses the same filter as enableAddButton: tasks with a launched workflow are left
            // out.
            List<ScheduleTaskTreeModel> taskModels = new ArrayList<ScheduleTaskTreeModel>();
            ISelection selection = scheduleTaskTreeViewer.getSelection();
            if (selection instanceof IStructuredSelection)
            {
                for (Object model : ((IStructuredSelection) selection).toList())
                {
                    if (model instanceof ScheduleTaskTreeModel && !((ScheduleTaskTreeModel) model).isWorkflowLaunched())
                    {
                        taskModels.add((ScheduleTaskTreeModel) model);
                    }
                }
            }
            // Duplicates from every actor and task are gathered so that one warning covers them
            // all.
            DuplicateAssignmentHandler duplicates = new DuplicateAssignmentHandler();
            for (TaskActorInterface actor : getSelectedActors())
            {
                TCComponent resource;
                try
                {
                    // A failure affects only this actor: its error is logged and shown, and the
                    // remaining actors are still assigned.
                    resource = resolveResource(actor);
                }
                catch (Exception e)
                {
                    logger.error("Exception resolving " + actor, e);
                    MessageDialog.openError(shlTaskAssignment, shlTaskAssignment.getText(), actor + ": " + e.getLocalizedMessage());
                    continue;
                }
                if (resource == null)
                {
                    continue;
                }
                TaskActorInterface parent = actor.getParent();
                // A user picked under a discipline node is assigned with that discipline; any
                // other user gets null.
                TCComponentDiscipline discipline = actor.isUser() && parent != null && parent.isDiscipline() && parent.find() instanceof TCComponentDiscipline
                        ? (TCComponentDiscipline) parent.find() : null;
                // Every actor is paired with every selected task. Example: two actors and three
                // tasks make up to six assignments, less any duplicates.
                for (ScheduleTaskTreeModel taskModel : taskModels)
                {
                    // A resource already on the task is only reported. This includes one added
                    // earlier in this same click, so two roles resolving to the same pool add it
                    // once.
                    if (isAssigned(taskModel, resource))
                    {
                        duplicates.addDuplicate(taskModel.toDisplayString(), resource.toString());
                        continue;
                    }
                    TCComponentScheduleTask task = taskModel.getUnderlyingObject();
                    ResourceAssignmentProxy proxy;
                    AssignmentTreeModel model;
                    if (resource instanceof TCComponentDiscipline)
                    {
                        // A discipline always becomes a place holder assignment, with no resource
                        // pool.
                        proxy = new ResourceAssignmentProxy(task, resource, FULL_LOAD, null, true);
                        model = new PlaceHolderAssignmentTreeModel(proxy, tcSession);
                    }
                    else if (resource instanceof TCComponentResourcePool && btnPlaceHolderAssignment.getSelection())
                    {
                        // A resource pool becomes a place holder only while the place holder box
                        // is checked; otherwise it falls through to a normal assignment.
                        proxy = new ResourceAssignmentProxy(task, resource, FULL_LOAD, (TCComponentResourcePool) resource, true);
                        model = new PlaceHolderAssignmentTreeModel(proxy, tcSession);
                    }
                    else
                    {
                        // Users, and pools without the place holder box, become normal
                        // assignments; the discipline may be null.
                        proxy = new ResourceAssignmentProxy(task, resource, discipline, FULL_LOAD);
                        model = new AssignmentTreeModel(proxy, tcSession);
                    }
                    // A task still being created keeps its assignments in its tree model only.
                    if (!(TaskAssignmentDialog.this instanceof AssignToNewTaskDialog))
                    {
                        assignmentCache.addAssignment(proxy);
                    }
                    // The tree model always takes the assignment, including in the new-task
                    // dialog.
                    taskModel.addAssignment(model);
                    scheduleTaskTreeViewer.refresh(taskModel, true);
                    // Opens the task one level so the new assignment row is visible.
                    scheduleTaskTreeViewer.expandToLevel(taskModel, 1);
                }
            }
            String warnings = duplicates.getWarnings();
            // The warning only appears when at least one duplicate was found.
            if (warnings.length() > 0)
            {
                MessageDialog.openWarning(shlTaskAssignment, registry.getString("AssignmentAddButtonListener.AssignmentExists.Warning.Dialog.TITLE"), warnings);
            }
        }

        /**
         * Compares the resource by equals with the resource of every assignment the task model
         * holds.
         */
        private boolean isAssigned(ScheduleTaskTreeModel taskModel, TCComponent resource)
        {
            for (AssignmentTreeModel assignment : taskModel.getAssignments())
            {
                if (resource.equals(assignment.getResource()))
                {
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * Text-only label provider for the qualification table; no column has an image.
     */
    private class QualificationLabelProvider extends LabelProvider implements ITableLabelProvider
    {
        public Image getColumnImage(Object element, int columnIndex)
        {
            return null;
        }

        public String getColumnText(Object element, int columnIndex)
        {
            TaskQualificationModel model = (TaskQualificationModel) element;
            // Column 0 shows the qualification name; any other column shows the level.
            return columnIndex == 0 ? model.getQualName() : model.getQualLevel();
        }
    }

    /**
     * The qualification to require and the level it is required at: the qualifications defined in
     * the database, the levels of the required-qualification relation.
     */
    public class QualificationChooser
    {
        private final Combo qualificationCombo;
        private final Combo levelCombo;
        /**
         * Both start empty, so a failed read below leaves empty combos instead of null arrays.
         */
        private TCComponent[] qualifications = new TCComponent[0];
        private String[] levels = new String[0];

        QualificationChooser(Composite parent, TCSession session)
        {
            Label qualLabel = new Label(parent, SWT.NONE);
            qualLabel.setBounds(5, 8, 100, 20);
            qualLabel.setText(registry.getString("TaskAssignmentDialog.Qualification.Column.TEXT"));
            qualificationCombo = new Combo(parent, SWT.READ_ONLY);
            qualificationCombo.setBounds(110, 5, 310, 24);
            Label levelLabel = new Label(parent, SWT.NONE);
            levelLabel.setBounds(5, 43, 100, 20);
            levelLabel.setText(registry.getString("TaskAssignmentDialog.QualificationLevel.Column.TEXT"));
            levelCombo = new Combo(parent, SWT.READ_ONLY);
            levelCombo.setBounds(110, 40, 310, 24);
            try
            {
                // Every instance of the qualification type is listed; a missing type leaves the
                // list empty.
                TCComponentType qualType = session.getTypeComponent("Fnd0Qualification");
                if (qualType != null)
                {
                    qualifications = qualType.extent();
                }
                TCComponentType relationType = session.getTypeComponent("Fnd0ReqdQual");
                // Levels come from the list of values on the relation's level property, and only
                // when that list exists.
                if (relationType != null && relationType.getPropertyDescriptor("fnd0LevelReqd").getLOV() != null)
                {
                    levels = ScheduleUtil.getLOVStrList(relationType.getPropertyDescriptor("fnd0LevelReqd").getLOV());
                }
            }
            catch (Exception e)
            {
                logger.error("Exception reading qualifications", e);
            }
            // Entries are added in array order, so a combo index maps straight back to the array.
            for (TCComponent qualification : qualifications)
            {
                qualificationCombo.add(qualification.toString());
            }
            for (String level : levels)
            {
                levelCombo.add(level);
            }
        }

        public Qualification getSelectedQualification()
        {
            int index = qualificationCombo.getSelectionIndex();
            // Returns null while nothing is chosen (index -1); otherwise it wraps the component at
            // the same index, making a new wrapper each call.
            return index < 0 ? null : new Qualification(qualifications[index]);
        }

        public QualificationLevel getSelectedQualificationLevel()
        {
            int index = levelCombo.getSelectionIndex();
            // Returns null while no level is chosen; otherwise it wraps the level text at the
            // combo's index.
            return index < 0 ? null : new QualificationLevel(levels[index]);
        }
    }

    /**
     * A plain holder for the chosen qualification component.
     */
    public static class Qualification
    {
        private final TCComponent component;

        Qualification(TCComponent component)
        {
            this.component = component;
        }

        public TCComponent getComponent()
        {
            return component;
        }
    }

    /**
     * A plain holder for the chosen level's display text, which assignQualificationObject stores
     * on the new model.
     */
    public static class QualificationLevel
    {
        private final String displayName;

        QualificationLevel(String displayName)
        {
            this.displayName = displayName;
        }

        public String getDisplayName()
        {
            return displayName;
        }
    }

    /**
     * Getters for the widgets and state that the label and content providers, which receive this
     * dialog, work with.
     */
    public TCSession getTcSession()
    {
        return tcSession;
    }

    public Shell getShlTaskAssignment()
    {
        return shlTaskAssignment;
    }

    public TabFolder getTabFolder()
    {
        return tabFolder;
    }

    public Button getBtnRemove()
    {
        return btnRemove;
    }

    public Button getBtnOk()
    {
        return btnOk;
    }

    public TreeViewer getScheduleTaskTreeViewer()
    {
        return scheduleTaskTreeViewer;
    }

    public UIAssignmentCache getAssignmentCache()
    {
        return assignmentCache;
    }

    /**
     * Read by the resource label providers when they are made, which is why createTabPanel sets
     * this field before each one.
     */
    public StructuredViewer getSelectedViewer()
    {
        return selectedViewer;
    }
}
