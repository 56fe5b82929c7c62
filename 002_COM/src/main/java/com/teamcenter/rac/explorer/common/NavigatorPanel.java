/*
 * Shows one opened component, saved query or task inbox as a tree on the left and a set of data
 * tabs on the right: summary, properties table, viewer, referencers and a PFF display-data table.
 * Selecting in the tree or table queues work that refills the property table, viewer, referencers
 * pane and summary, and Swing updates are posted back with invokeLater. For a query, openComponent
 * queues a search: isValidSearchResult runs the query once into queryResults and resultsIterator,
 * processSearch pulls a page into loadedObjs, and the tree's overridden getChildren returns that
 * page under a text root. The display-data tab runs RunPffOp batches that share theTuplesArray,
 * numTuples, numInTuple and numTuplesDone with the paging buttons. Session listeners added in the
 * constructor are removed again in closeSignaled.
 */
package com.teamcenter.rac.explorer.common;

import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.aif.InterfaceAIFOperationListener;
import com.teamcenter.rac.aif.common.AIFTreeNode;
import com.teamcenter.rac.aif.common.QueryCondition;
import com.teamcenter.rac.aif.kernel.AIFComponentAddChildEvent;
import com.teamcenter.rac.aif.kernel.AIFComponentChildCountChangeEvent;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.aif.kernel.AIFComponentContextListIterator;
import com.teamcenter.rac.aif.kernel.AIFComponentCreateEvent;
import com.teamcenter.rac.aif.kernel.AIFComponentDeleteEvent;
import com.teamcenter.rac.aif.kernel.AIFComponentEvent;
import com.teamcenter.rac.aif.kernel.AIFComponentPropertyChangeEvent;
import com.teamcenter.rac.aif.kernel.AbstractAIFComponentContextList;
import com.teamcenter.rac.aif.kernel.IOperationService;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponentEventListener;
import com.teamcenter.rac.aifrcp.AIFUtility;
import com.teamcenter.rac.common.AbstractTCApplication;
import com.teamcenter.rac.common.Activator;
import com.teamcenter.rac.common.ExpansionRule;
import com.teamcenter.rac.common.HierarchicalContextList;
import com.teamcenter.rac.common.HierarchicalContextListIterator;
import com.teamcenter.rac.common.MRUButton;
import com.teamcenter.rac.common.TCTable;
import com.teamcenter.rac.common.TCTransientPane;
import com.teamcenter.rac.common.TCTree;
import com.teamcenter.rac.common.TCTreeCellRenderer;
import com.teamcenter.rac.common.TCTreeNode;
import com.teamcenter.rac.common.TCTreeOpenEvent;
import com.teamcenter.rac.common.TCTreeOpenListener;
import com.teamcenter.rac.common.TCTypeRenderer;
import com.teamcenter.rac.common.findwithproperties.FindWithPropertiesPopupButton;
import com.teamcenter.rac.common.findwithproperties.TCAdhocQueryClause;
import com.teamcenter.rac.common.referencers.ReferencersPanel;
import com.teamcenter.rac.common.table.AutoFilterListener;
import com.teamcenter.rac.common.tcviewer.ITCViewerPanel;
import com.teamcenter.rac.common.tcviewer.TCViewerPanel;
import com.teamcenter.rac.kernel.TCClass;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentContextList;
import com.teamcenter.rac.kernel.TCComponentItem;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCComponentPff;
import com.teamcenter.rac.kernel.TCComponentPffType;
import com.teamcenter.rac.kernel.TCComponentPseudoFolder;
import com.teamcenter.rac.kernel.TCComponentQuery;
import com.teamcenter.rac.kernel.TCComponentTaskInBox;
import com.teamcenter.rac.kernel.TCComponentType;
import com.teamcenter.rac.kernel.TCComponentUser;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCPreferenceService;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.kernel.TypeInfo;
import com.teamcenter.rac.officeliveservices.ExcelExportOption;
import com.teamcenter.rac.query.QueryService;
import com.teamcenter.rac.query.TCComponentSearchList;
import com.teamcenter.rac.stylesheet.SummaryPanel;
import com.teamcenter.rac.util.AbstractPopupButton;
import com.teamcenter.rac.util.ConfirmationDialog;
import com.teamcenter.rac.util.Cookie;
import com.teamcenter.rac.util.HorizontalLayout;
import com.teamcenter.rac.util.Instancer;
import com.teamcenter.rac.util.InterfaceSignalOnClose;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.OSGIUtil;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.SignalOnClose;
import com.teamcenter.rac.util.SplitPane;
import com.teamcenter.rac.util.TablePrinter;
import com.teamcenter.rac.util.UIUtilities;
import com.teamcenter.rac.util.Utilities;
import com.teamcenter.rac.util.VerticalLayout;
import com.teamcenter.rac.util.balloon.Balloon;
import com.teamcenter.rac.util.combobox.iComboBox;
import com.teamcenter.rac.util.event.ClientEventDispatcher;
import com.teamcenter.rac.util.scrollpage.ScrollPagePane;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.File;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.table.TableCellEditor;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.Assert;
import org.eclipse.core.runtime.Platform;
import org.eclipse.swt.widgets.Display;

/**
 * Registers itself as a listener in several places. It gets session component events
 * (processComponentEvents), mouse presses on both trees and the property table, tree selection
 * (the TreeSelectionEvent valueChanged) and table row selection (the ListSelectionEvent
 * valueChanged). Teardown is reached through closeSignaled from InterfaceSignalOnClose, not
 * through close, whose body is empty.
 */
public class NavigatorPanel extends JPanel implements InterfaceSignalOnClose, InterfaceAIFComponentEventListener, MouseListener, TreeSelectionListener, ListSelectionListener {

    /**
     * Same text as the key getComponentString returns for task inbox components, so every inbox
     * panel reads and writes one shared cookie entry for its selected tab and divider position.
     */
    private static final String INBOX_STRING = "___inbox___";
    /**
     * Suffix joined to a component's cookie key with a dot to store the split-pane divider
     * position, giving keys of the form "<componentKey>.SLIDER_LOCATION". The constructor reads it
     * and saveToCookie and saveQuery write it.
     */
    private static final String SLIDER_LOCATION = "SLIDER_LOCATION";
    /**
     * Static, so every NavigatorPanel in the process shares one "Navigator" cookie. closeCookie
     * closes it for all of them, and getCookie hands out the same instance.
     */
    private static Cookie cookie = Cookie.getCookie("Navigator", true);
    /**
     * Fallback preference keys for visible columns and column widths. They are used when
     * getPropertyTableDisplayKey finds no type or query name, and for a query whose result type is
     * unknown.
     */
    public static final String COLUMN_SHOWN_KEY = "InBoxColumnShow";
    public static final String COLUMN_SHOWN_WIDTH_KEY = "InBoxColumnWidths";
    /**
     * Created lazily by addUpdateTreeListener. processComponentEvents fires TREE_MODEL_PROPERTY
     * only when this exists and has at least one listener.
     */
    private PropertyChangeSupport m_propertySupport;
    /**
     * Static cache of the search load-limit preference, shared by all panels, with -1 meaning not
     * read yet. getLoadLimitPreference reads it at most once after a value is found and maps
     * non-positive values to a page size of 30.
     */
    public static int loadLimitPreference = -1;
    public static String TREE_MODEL_PROPERTY = "TREE_MODEL_PROPERTY";
    /**
     * Page-direction codes passed to processSearch. The previous-page button passes the literal
     * -1, which matches PREVIOUS, and ALL is 0.
     */
    private final int PREVIOUS = -1;
    private final int NEXT = 1;
    private final int ALL = 0;
    /**
     * Cached page threshold used by getLoadingThreshHold, with -1 meaning not read yet.
     */
    private int loadingThreshHold = -1;
    private final TCSession m_session;
    protected Registry appReg;
    protected AbstractAIFUIApplication explorerApp;
    protected TCTree navigatorTree;
    protected ScrollPagePane navigatorTreeScrollPane;
    protected TCTree itemRevisionTree;
    protected TCTable propertyTable;
    protected TCViewerPanel viewerPanel;
    protected ReferencersPanel referencersPanel;
    protected SummaryPanel summaryPanel;
    protected JPanel treePanel;
    protected JPanel findInDisplayPanel;
    protected SplitPane splitPane;
    /**
     * openComponent is what the panel should show and openedComponent is what has been loaded into
     * it. openComponent() copies one to the other and does nothing when they are already the same
     * object, and isLoaded compares the two. refresh and rightMouseClick clear openedComponent to
     * force or allow a reload.
     */
    protected TCComponent openComponent;
    protected TCComponent openedComponent;
    /**
     * Parallel arrays of query criteria: names[i] pairs with values[i]. Loops index values by
     * names.length, so both arrays must be the same length. getPreferenceSavingInfo may save a
     * shorter prefix of them.
     */
    protected String[] names;
    protected String[] values;
    /**
     * Flat tuple list fetched for the PFF display data. Tuple k occupies indices k*numInTuple up
     * to (k+1)*numInTuple-1, numTuples is the tuple count, and numTuplesDone is how many tuples
     * the display table already holds. The next batch therefore starts at index
     * numTuplesDone*numInTuple.
     */
    private String[] theTuplesArray;
    private int numTuples = 0;
    private int numInTuple = 0;
    private int numTuplesDone = 0;
    /**
     * Copies of the criteria panel's limit lists, taken by setLimitContentLists.
     * getSearchCriteriaPanel pushes them back into the criteria panel so a reopened criteria view
     * shows the same limits.
     */
    private TCComponent limitClip[];
    private TCComponent limitAppl[];
    private String limitPrior[];
    private TCComponent limitRefrs[];
    private TCComponent limitWkfl[];
    private String limitPse[];
    /**
     * Static holder for the last item list loaded into any panel's PFF combo box. Index 0 is
     * always the blank placeholder entry.
     */
    private static Object comboLoad[] = null;
    protected JLabel tableLabelPart1;
    protected JLabel tableLabelPart2;
    protected MRUButton mruButton;
    protected SearchCriteriaPanel criteriaPanel;
    /**
     * Null until a query has produced results. isValidSearchResult returns true at once while this
     * is set, so the query is not re-executed. The queued search in openComponent clears it first
     * so that a fresh query runs.
     */
    protected AIFComponentContextListIterator resultsIterator;
    /**
     * Cached total-hit limit, with -1 meaning not read. getTotalLimitPreference returns 0 under
     * bypass, and callers treat any value of 0 or less as no limit.
     */
    protected int totalLimitPreference = -1;
    protected JButton previousButton;
    protected JButton nextButton;
    protected JButton allButton;
    protected String panelTitle;
    protected TCDataPaneManager dataPaneMgr;
    protected Icon panelIcon;
    /**
     * Current page of query results. The tree's getChildren override returns this array for the
     * root row of a query panel, so replacing it and then resetting the root changes what the tree
     * shows.
     */
    protected AIFComponentContext loadedObjs[];
    /**
     * Static, so the tab-switching balloon is posted once per process, not once per panel.
     */
    public static boolean shown = false;
    /**
     * Placeholder used as the combo's first item. Selecting it is ignored by updateSelectionAction
     * because it is not a TCComponentPff, and the ad-hoc run selects index 0 to show that no saved
     * PFF is active.
     */
    private static final String FIFTEEN_BLANKS = "               ";
    protected JPanel appPanel;
    protected DisplayDataTable displaydataTable;
    protected ScrollPagePane dataDisplayScrollPane;
    protected JPanel innerPanel;
    protected JPanel buttonPanel;
    protected iComboBox pffComboBox;
    protected AbstractPopupButton editPff;
    protected JButton adHocButton;
    protected TCComponentPff selectedPff;
    protected JButton dd_previousButton;
    protected JButton dd_nextButton;
    protected JButton dd_allButton;
    /**
     * When true, the display-data next and all buttons re-read the clause string from the edit
     * button and rerun ad hoc. When false they rerun the selected PFF.
     */
    protected boolean adHocState = false;
    protected JLabel dispalyTableSumery;
    /**
     * Full result list from the last executed query. It is cast to HierarchicalContextList when
     * multi-level results are on, and getAllFoundUids reads UIDs from it.
     */
    protected AbstractAIFComponentContextList queryResults;
    private TCAdhocQueryClause m_adhocQueryClauses[];
    private TCComponentType queryResultTypeComp;
    /**
     * Tab index constants. DISPLAYDATA_TAB 4 assumes summary, properties, browse and referencers
     * come before the display-data tab.
     */
    public static short SUMMARY_TAB = 0;
    public static short DISPLAYDATA_TAB = 4;
    private boolean enableSummaryTab;
    /**
     * Equals DISPLAYDATA_TAB, or DISPLAYDATA_TAB - 1 when the referencers tab is left out. The
     * summary tab is handled separately by subtracting one more at each use.
     */
    private int displayDataTab = DISPLAYDATA_TAB;
    private static final String REFERENCERSPANE_SHOWN_PREF = "ReferencersPane_Shown";
    private TCTransientPane transientTreePane;
    private Component navPanelContainer;
    private JPanel activeNavigationPanel;
    /**
     * Multi-level flag saved in getPreferenceSavingInfo and handed to a new criteria panel.
     * setMultiLevelResults also switches the tree to hierarchical mode when it is set to true.
     */
    private boolean multiLevelSearch = false;

    /**
     * Builds the panel for the criteria panel's query. setSearchCriteriaPanel then copies the
     * criteria and limits and starts the search.
     */
    public NavigatorPanel(AbstractAIFUIApplication explorerapp, SearchCriteriaPanel searchcriteriapanel) {
        this(explorerapp, searchcriteriapanel.getQuery());
        setSearchCriteriaPanel(searchcriteriapanel);
    }

    /**
     * Builds every child component and tab but loads no content. open, openComponent or
     * setSearchCriteriaPanel must run afterwards. openComponentIn must be non-null, because its
     * toString becomes the title for anything that is not a query.
     */
    public NavigatorPanel(AbstractAIFUIApplication explorerapp, TCComponent openComponentIn) {
        super(null);
        openComponent = openComponentIn;
        explorerApp = explorerapp;
        appPanel = explorerapp.getApplicationPanel();
        appReg = Registry.getRegistry(this);
        enableSummaryTab = appReg.getBoolean("enableSummaryTab", true);
        m_session = (TCSession) explorerapp.getSession();
        // The override makes a query panel's root show the current result page (loadedObjs) in
        // place of the root component's own children.
        if(navigatorTree == null)
            navigatorTree = new TCTree(m_session, true, true) {

                @Override
                protected Object[] getChildren(AIFTreeNode aiftreenode)
                {
                    // Level 0 is the root. For a query, processSearch sets the root to a text
                    // node, so its children have to come from loadedObjs.
                    if(aiftreenode.getLevel() == 0 && getComponentToOpen() instanceof TCComponentQuery)
                        return loadedObjs;
                    else
                        return super.getChildren(aiftreenode);
                }

            };
        final ImageIcon userIcon = appReg.getImageIcon("User.ICON");
        // Row 0 shows the panel icon when the root has no component or is a pseudo folder. Row 1
        // shows the user icon when the opened component's type is "User_Inbox". All other rows
        // keep the default TCTreeCellRenderer icon.
        navigatorTree.setCellRenderer(new TCTreeCellRenderer() {

            @Override
            public Component getTreeCellRendererComponent(JTree jtree, Object obj, boolean flag, boolean flag1, boolean flag2, int i, boolean flag3)
            {
                super.getTreeCellRendererComponent(jtree, obj, flag, flag1, flag2, i, flag3);
                if(i == 0 && (obj instanceof AIFTreeNode))
                {
                    InterfaceAIFComponent interfaceaifcomponent = ((AIFTreeNode)obj).getComponent();
                    if((interfaceaifcomponent == null || (interfaceaifcomponent instanceof TCComponentPseudoFolder)) && getPanelIcon() != null)
                        setIcon(getPanelIcon());
                } else
                if(i == 1 && userIcon != null && openedComponent != null && openedComponent.getType() != null && openedComponent.getType().equals("User_Inbox"))
                    setIcon(userIcon);
                return this;
            }
        });
        // Adds per-node extra icons that come from these two properties of each row's component.
        navigatorTree.registerSecondaryIconProperty("release_status_list");
        navigatorTree.registerThirdIconProperty("process_stage_list");
        // The tree's expansion rule object is filled with EPM task relations below and is then
        // also given to the property table, so both expand task objects the same way.
        ExpansionRule expansionrule = navigatorTree.getExpansionRule();
        TypeInfo typeinfo = null;
        try
        {
            // If the task type info cannot be read, the error box is shown and no task expansion
            // rules are added.
            Assert.isNotNull(m_session);
            typeinfo = m_session.getTypeService().getTypesInfoForClass("EPMTask");
        }
        catch(TCException tcexception)
        {
            (new MessageBox(tcexception)).setVisible(true);
        }
        // typeinfo stays null when the lookup threw. In that case no task expansion rules are
        // added, and the tree and table keep the rule's existing content.
        String as[] = typeinfo != null ? typeinfo.getTypeNames() : null;
        if(as != null)
        {
            String as1[] = as;
            int i = as.length;
            for(int j = 0; j < i; j++)
            {
                String s1 = as1[j];
                // Each type name of the EPMTask class gets the same seven expandable relations, so
                // any task subtype opens onto its targets, references, statuses, subprocesses and
                // similar relations.
                expansionrule.addRule(s1, "root_target_attachments");
                expansionrule.addRule(s1, "root_reference_attachments");
                expansionrule.addRule(s1, "release_status_attachments");
                expansionrule.addRule(s1, "work_context");
                expansionrule.addRule(s1, "interprocess_task_dependencies");
                expansionrule.addRule(s1, "epm_subprocesses");
                expansionrule.addRule(s1, "project_task_attachments");
            }

        }
        // Opening a node, for example by double-click, asks the session for its open command for
        // that component and runs it modelessly. Any failure is shown on the desktop and does not
        // propagate.
        navigatorTree.addTreeOpenListener(new TCTreeOpenListener() {

            @Override
            public void openTreeNode(TCTreeOpenEvent tctreeopenevent)
            {
                TCComponent tccomponent = tctreeopenevent.getComponentToOpen();
                try
                {
                    AbstractAIFCommand abstractaifcommand = m_session.getOpenCommand(new Object[] {
                        explorerApp.getDesktop(), tccomponent
                    });
                    abstractaifcommand.executeModeless();
                }
                catch(Exception exception)
                {
                    MessageBox.post(explorerApp.getDesktop(), exception);
                }
            }

        });
        // Registry value split on commas, with each entry becoming an open rule of the tree. A
        // missing key gives null and adds no rules.
        String as2[] = appReg.getStringArray("explorer.OPEN", ",");
        if(as2 != null)
        {
            String as3[] = as2;
            int k = as2.length;
            for(int l = 0; l < k; l++)
            {
                String s3 = as3[l];
                navigatorTree.addOpenRule(s3);
            }

        }
        navigatorTree.setSortable(true);
        navigatorTree.addTreeSelectionListener(this);
        navigatorTree.addMouseListener(this);
        navigatorTreeScrollPane = new ScrollPagePane(navigatorTree);
        // as4[0] is the column-visibility preference key and as4[1] the column-width key. Both are
        // derived from the component by getPropertyTableDisplayKey.
        String as4[] = getPropertyTableDisplayKey(openComponent);
        // A query panel types its table by the query's result type when one exists, and otherwise
        // uses the fixed inbox keys. queryResultTypeComp is still null for the non-query branch
        // below.
        if(openComponent instanceof TCComponentQuery)
        {
            queryResultTypeComp = ((TCComponentQuery)openComponent).getQueryResultType();
            if(queryResultTypeComp != null)
                propertyTable = new TCTable(m_session, as4[0], as4[1], queryResultTypeComp);
            else
                propertyTable = new TCTable(m_session, "InBoxColumnShow", "InBoxColumnWidths");
        } else
        {
            propertyTable = new TCTable(m_session, as4[0], as4[1], queryResultTypeComp);
        }
        navigatorTree.addCachingProperties(null);
        propertyTable.getSelectionModel().addListSelectionListener(this);
        propertyTable.addMouseListener(this);
        propertyTable.setExpansionRule(expansionrule);
        // Defaults to true, so the referencers tab is added when the preference service or its
        // value cannot be read.
        boolean flag1 = true;
        // These registrations are undone in closeSignaled. A panel that is dropped without
        // closeSignaled keeps receiving session events.
        m_session.addAIFComponentEventListener(navigatorTree);
        try
        {
            TCPreferenceService tcpreferenceservice = OSGIUtil.getService(Activator.getDefault(), TCPreferenceService.class);
            tcpreferenceservice.addPropertyChangeListener(navigatorTree);
            navigatorTree.setDisplayingOrder(tcpreferenceservice.getStringValue("treeDisplayOrder"));
            flag1 = tcpreferenceservice.getLogicalValue("ReferencersPane_Shown");
        }
        catch(Exception exception1)
        {
            Logger.getLogger(NavigatorPanel.class).error(exception1.getLocalizedMessage(), exception1);
        }
        m_session.addAIFComponentEventListener(this);
        m_session.addAIFComponentEventListener(propertyTable);
        // obj is the application only when it is an AbstractTCApplication, and null otherwise. The
        // null is passed on to the viewer and summary panels.
        Object obj = null;
        if(explorerApp instanceof AbstractTCApplication)
            obj = (AbstractTCApplication)explorerApp;
        viewerPanel = new TCViewerPanel(((AbstractTCApplication) (obj)));
        referencersPanel = new ReferencersPanel(explorerApp, false, false, true, false);
        dispalyTableSumery = new JLabel();
        dispalyTableSumery.setText(appReg.getString("PFF.select"));
        displaydataTable = new DisplayDataTable(m_session);
        dataDisplayScrollPane = new ScrollPagePane(displaydataTable);
        dataDisplayScrollPane.setUpDownVisible(true);
        dd_previousButton = dataDisplayScrollPane.getPageUp();
        dd_nextButton = dataDisplayScrollPane.getPageDown();
        // Loads the next batch of display-data tuples, getLoadLimitPreference tuples in size. The
        // batch start is not this argument: RunPffOp reads numTuplesDone when it runs.
        dd_nextButton.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent actionevent)
            {
                try
                {
                    RunPffOp runpffop;
                    if(adHocState)
                    {
                        String s4 = null;
                        try
                        {
                            // The edit button's clause text is read reflectively and split on
                            // commas, for example "a,b,c" gives {"a","b","c"}. Reflection or
                            // service errors are logged only.
                            s4 = (String)Utilities.invokeMethod(editPff, "getClauses", new Object[0]);
                        }
                        catch(Exception exception2)
                        {
                            Logger.getLogger(NavigatorPanel.class).error(exception2.getLocalizedMessage(), exception2);
                        }
                        StringTokenizer stringtokenizer = new StringTokenizer(s4, ",");
                        String as5[] = new String[stringtokenizer.countTokens()];
                        int l1 = 0;
                        for(; stringtokenizer.hasMoreElements(); l1++)
                            as5[l1] = stringtokenizer.nextToken();

                        int i2 = getLoadLimitPreference();
                        runpffop = new RunPffOp(as5, numTuplesDone, i2);
                    } else
                    {
                        int j1 = getLoadLimitPreference();
                        runpffop = new RunPffOp(numTuplesDone, j1);
                    }
                    OSGIUtil.getService(Activator.getDefault(), IOperationService.class).queueOperation(runpffop, false);
                }
                catch(Exception exception1)
                {
                    Logger.getLogger(NavigatorPanel.class).error(exception1.getLocalizedMessage(), exception1);
                }
            }

        });
        dd_allButton = dataDisplayScrollPane.getLoadAll();
        dd_allButton.setVisible(true);
        // Loads all remaining tuples. Passing numTuples as the count lets RunPffOp clamp it. For
        // example, with 100 tuples and 30 done, it loads 70.
        dd_allButton.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent actionevent)
            {
                try
                {
                    RunPffOp runpffop;
                    if(adHocState)
                    {
                        String s4 = null;
                        try
                        {
                            s4 = (String)Utilities.invokeMethod(editPff, "getClauses", new Object[0]);
                        }
                        catch(Exception exception2)
                        {
                            Logger.getLogger(NavigatorPanel.class).error(exception2.getLocalizedMessage(), exception2);
                        }
                        StringTokenizer stringtokenizer = new StringTokenizer(s4, ",");
                        String as5[] = new String[stringtokenizer.countTokens()];
                        int l1 = 0;
                        for(; stringtokenizer.hasMoreElements(); l1++)
                            as5[l1] = stringtokenizer.nextToken();

                        runpffop = new RunPffOp(as5, numTuplesDone, numTuples);
                    } else
                    {
                        runpffop = new RunPffOp(numTuplesDone, numTuples);
                    }
                    OSGIUtil.getService(Activator.getDefault(), IOperationService.class).queueOperation(runpffop, false);
                }
                catch(Exception exception1)
                {
                    Logger.getLogger(NavigatorPanel.class).error(exception1.getLocalizedMessage(), exception1);
                }
            }

        });
        // All three display-data buttons start disabled. RunPffOp enables them only while
        // numTuples is greater than numTuplesDone.
        dd_previousButton.setEnabled(false);
        dd_nextButton.setEnabled(false);
        dd_allButton.setEnabled(false);
        buttonPanel = new JPanel(new HorizontalLayout(2));
        // Lists the PFFs whose class is the query's class or one of its superclasses, tested by
        // isInClass. A blank entry comes first. Any failure is logged and leaves the combo empty.
        pffComboBox = new iComboBox() {

            @Override
            public void loadSelectionItems()
            {
                try
                {
                    removeAllItems();
                    ArrayList arraylist = new ArrayList();
                    arraylist.add(NavigatorPanel.FIFTEEN_BLANKS);
                    TCComponent atccomponent[] = ((TCComponentPffType)m_session.getTypeComponent(appReg.getString("PFF.TcPFF")))
                        .extent();
                    TCClass tcclass = null;
                    // Uses the opened query when there is one, else the query still waiting to
                    // open. Without a query tcclass stays null, isInClass returns false, and only
                    // the blank entry is listed.
                    if(openedComponent instanceof TCComponentQuery)
                    {
                        String s5 = ((TCComponentQuery)openedComponent).getProperty(appReg.getString("PFF.queryClass"));
                        tcclass = m_session.getClassService().find(s5);
                    } else
                    if(openComponent instanceof TCComponentQuery)
                    {
                        String s6 = ((TCComponentQuery)openComponent).getProperty(appReg.getString("PFF.queryClass"));
                        tcclass = m_session.getClassService().find(s6);
                    }
                    TCComponent atccomponent1[] = atccomponent;
                    int i2 = atccomponent.length;
                    for(int l2 = 0; l2 < i2; l2++)
                    {
                        TCComponent tccomponent6 = atccomponent1[l2];
                        String s7 = tccomponent6.getProperty(appReg.getString("PFF.pffClass"));
                        if(isInClass(tcclass, m_session.getClassService().find(s7)))
                            arraylist.add(tccomponent6);
                    }

                    comboLoad = arraylist.toArray();
                    setItems(comboLoad);
                }
                catch(Exception exception2)
                {
                    Logger.getLogger(NavigatorPanel.class).error(exception2.getLocalizedMessage(), exception2);
                }
            }

            // Runs only for a real PFF that differs from the one already selected. It resets the
            // batch counter, queues the first batch in non-ad-hoc mode, then hands the PFF to the
            // edit button.
            @Override
            public void updateSelectionAction()
            {
                if(!(getSelectedItem() instanceof TCComponentPff))
                    return;
                TCComponentPff tccomponentpff1 = (TCComponentPff)pffComboBox.getSelectedItem();
                // Reselecting the same PFF does nothing. The refresh button is the way to rerun
                // it.
                if(selectedPff == tccomponentpff1)
                    return;
                selectedPff = tccomponentpff1;
                numTuplesDone = 0;
                try
                {
                    int j1 = getLoadLimitPreference();
                    RunPffOp runpffop = new RunPffOp(0, j1);
                    adHocState = false;
                    OSGIUtil.getService(Activator.getDefault(), IOperationService.class).queueOperation(runpffop, false);
                }
                catch(Exception exception2)
                {
                    Logger.getLogger(NavigatorPanel.class).error(exception2.getLocalizedMessage(), exception2);
                }
                try
                {
                    Utilities.invokeMethod(editPff, "setPff", new Object[] {
                        tccomponentpff1
                    });
                }
                catch(Exception exception1)
                {
                    Logger.getLogger(NavigatorPanel.class).error(exception1.getLocalizedMessage(), exception1);
                }
            }
        };
        pffComboBox.setMultipleSelect(false);
        pffComboBox.setEditable(false);
        // The edit button is created by class name and is reached only through reflective calls:
        // getClauses, setPff, setAdHoc and selectedItem.
        editPff = (AbstractPopupButton)Instancer.newInstance("com.teamcenter.rac.querybuilder.EditPffPopupButton", new Object[] {
            explorerApp.getDesktop(), m_session
        });
        // Ad-hoc run button. It starts disabled and is given to the edit button through setAdHoc
        // below.
        JButton jbutton = new JButton(appReg.getString("PFF.RunAdHoc"));
        jbutton.setEnabled(false);
        jbutton.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent actionevent)
            {
                String s4 = null;
                try
                {
                    s4 = (String)Utilities.invokeMethod(editPff, "getClauses", new Object[0]);
                }
                catch(Exception exception2)
                {
                    Logger.getLogger(NavigatorPanel.class).error(exception2.getLocalizedMessage(), exception2);
                }
                StringTokenizer stringtokenizer = new StringTokenizer(s4, ",");
                String as5[] = new String[stringtokenizer.countTokens()];
                int l1 = 0;
                for(; stringtokenizer.hasMoreElements(); l1++)
                    as5[l1] = stringtokenizer.nextToken();

                try
                {
                    // An ad-hoc run starts again from tuple 0 and sets adHocState before queuing,
                    // so later next and all clicks reuse the clauses. Selecting the blank entry
                    // starts no PFF run.
                    numTuplesDone = 0;
                    int j1 = getLoadLimitPreference();
                    RunPffOp runpffop = new RunPffOp(as5, 0, j1);
                    adHocState = true;
                    pffComboBox.setSelectedIndex(0);
                    OSGIUtil.getService(Activator.getDefault(), IOperationService.class).queueOperation(runpffop, false);
                }
                catch(Exception exception1)
                {
                    Logger.getLogger(NavigatorPanel.class).error(exception1.getLocalizedMessage(), exception1);
                }
            }

        });
        nextButton = navigatorTreeScrollPane.getPageDown();
        try
        {
            Utilities.invokeMethod(editPff, "setAdHoc", new Object[] {
                jbutton
            });
        }
        catch(Exception exception2)
        {
            Logger.getLogger(NavigatorPanel.class).error(exception2.getLocalizedMessage(), exception2);
        }
        // Reruns the selected PFF from tuple 0 even when the selection has not changed, and leaves
        // ad-hoc mode.
        JButton jbutton1 = AbstractOptionPanel.createButton(appReg.getImageIcon("refreshButton.ICON"), appReg.getString("refreshButton.TIP"));
        jbutton1.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent actionevent)
            {
                if(!(pffComboBox.getSelectedItem() instanceof TCComponentPff))
                    return;
                TCComponentPff tccomponentpff1 = (TCComponentPff)pffComboBox.getSelectedItem();
                if(selectedPff != tccomponentpff1)
                {
                    selectedPff = tccomponentpff1;
                    try
                    {
                        Utilities.invokeMethod(editPff, "selectedItem", new Object[0]);
                    }
                    catch(Exception exception2)
                    {
                        Logger.getLogger(NavigatorPanel.class).error(exception2.getLocalizedMessage(), exception2);
                    }
                }
                try
                {
                    numTuplesDone = 0;
                    int l1 = getLoadLimitPreference();
                    RunPffOp runpffop = new RunPffOp(0, l1);
                    adHocState = false;
                    OSGIUtil.getService(Activator.getDefault(), IOperationService.class).queueOperation(runpffop, false);
                }
                catch(Exception exception1)
                {
                    Logger.getLogger(NavigatorPanel.class).error(exception1.getLocalizedMessage(), exception1);
                }
            }

        });
        // Display-data tab layout: PFF controls on top, the scrolling table in the centre and the
        // tuple summary label at the bottom.
        JPanel jpanel = new JPanel(new BorderLayout());
        buttonPanel.add("left.nobind", new JLabel(appReg.getString("PFF.select")));
        buttonPanel.add("left.nobind", pffComboBox);
        buttonPanel.add("left.nobind", jbutton1);
        buttonPanel.add("right.nobind", jbutton);
        buttonPanel.add("right.nobind", editPff);
        jpanel.add(buttonPanel, "North");
        jpanel.add(dataDisplayScrollPane, "Center");
        JPanel jpanel1 = new JPanel(new HorizontalLayout(2));
        jpanel1.add("left.nobind", dispalyTableSumery);
        jpanel.add(jpanel1, "South");
        findInDisplayPanel = navigatorTree.getFindInDisplayPanel(false, false);
        findInDisplayPanel.setBorder(BorderFactory.createLoweredBevelBorder());
        previousButton = navigatorTreeScrollPane.getPageUp();
        previousButton.setToolTipText(appReg.getString("previousButton.TIP"));
        // The previous, next and all buttons each queue processSearch with the current criteria on
        // the opened query, passing -1, NEXT or ALL. openedComponent must be a TCComponentQuery by
        // then.
        previousButton.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent actionevent)
            {
                OSGIUtil.getService(Activator.getDefault(), IOperationService.class).queueOperation(new AbstractAIFOperation(appReg.getString("loading.MSG")) {

                    @Override
                    public void executeOperation()
                        throws Exception
                    {
                        processSearch((TCComponentQuery)openedComponent, names, values, -1);
                    }

                }, false);
            }

        });
        nextButton = navigatorTreeScrollPane.getPageDown();
        nextButton.setToolTipText(appReg.getString("nextButton.TIP"));
        nextButton.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent actionevent)
            {
                OSGIUtil.getService(Activator.getDefault(), IOperationService.class).queueOperation(new AbstractAIFOperation(appReg.getString("loading.MSG")) {

                    @Override
                    public void executeOperation()
                        throws Exception
                    {
                        processSearch((TCComponentQuery)openedComponent, names, values, NEXT);
                    }

                }, false);
            }

        });
        allButton = navigatorTreeScrollPane.getLoadAll();
        allButton.setToolTipText(appReg.getString("allButton.TIP"));
        allButton.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent actionevent)
            {
                OSGIUtil.getService(Activator.getDefault(), IOperationService.class).queueOperation(new AbstractAIFOperation(appReg.getString("loading.MSG")) {

                    @Override
                    public void executeOperation()
                        throws Exception
                    {
                        processSearch((TCComponentQuery)openedComponent, names, values, ALL);
                    }

                }, false);
            }

        });
        // Tree panel on the left and the data-pane tabs on the right. The tree sits inside a
        // TCTransientPane together with the split pane.
        splitPane = new SplitPane(0);
        treePanel = new JPanel(new BorderLayout());
        treePanel.setMinimumSize(new Dimension(0, 0));
        treePanel.add(findInDisplayPanel, "South");
        transientTreePane = new TCTransientPane(navigatorTreeScrollPane, splitPane);
        treePanel.add(transientTreePane, "Center");
        JPanel jpanel2 = new JPanel(new HorizontalLayout(15, 5, 2, 2, 2));
        jpanel2.setBorder(BorderFactory.createLoweredBevelBorder());
        tableLabelPart1 = new JLabel(appReg.getString("tableLabel"));
        tableLabelPart2 = new JLabel();
        jpanel2.add("left", tableLabelPart1);
        jpanel2.add("left", tableLabelPart2);
        // The right-hand label switches between the table's unfiltered and filtered texts. An
        // array holding one null condition means the filter was cleared, which is the form used
        // when a query root row is selected.
        final String notFiltered = propertyTable.getNoFilteredText();
        final JLabel tableLabelOther = new JLabel(notFiltered, 4);
        jpanel2.add("right", tableLabelOther);
        propertyTable.addAutoFilterListener(new AutoFilterListener() {

            @Override
            public void autoFiltered(TCTable tctable, QueryCondition aquerycondition[])
            {
                if(aquerycondition == null)
                    return;
                if(aquerycondition.length == 1 && aquerycondition[0] == null)
                    tableLabelOther.setText(notFiltered);
                else
                    tableLabelOther.setText(propertyTable.getFilteredText());
            }

        });
        // The properties tab is the table's threshold-manager panel with a find-with-properties
        // button pinned at the bottom left.
        JPanel jpanel3 = propertyTable.getThreshHoldManagerPanel();
        FindWithPropertiesPopupButton findwithpropertiespopupbutton = new FindWithPropertiesPopupButton(propertyTable);
        JPanel jpanel4 = new JPanel(new VerticalLayout(0, 0, 0, 0, 0));
        jpanel4.setBackground(Color.white);
        jpanel4.add("unbound", jpanel3);
        jpanel4.add("bottom.nobind.left", findwithpropertiespopupbutton);
        dataPaneMgr = new TCDataPaneManager();
        // Tabs are added in this fixed order: optional summary, properties, browse, optional
        // referencers, display data. The displayDataTab arithmetic depends on this order.
        if(enableSummaryTab)
        {
            summaryPanel = new SummaryPanel(((AbstractTCApplication) (obj)), openComponent);
            m_session.addAIFComponentEventListener(summaryPanel);
            dataPaneMgr.addPane(appReg.getString("summaryTab", "Summary"), appReg.getImageIcon("referencersTab.ICON"), summaryPanel, appReg.getString("summaryTab.TIP", null));
        }
        dataPaneMgr.addPane(appReg.getString("propertiesTab"), appReg.getImageIcon("propertiesTab.ICON"), jpanel4, appReg.getString("propertiesTab.TIP", null));
        // The Excel export button is added to the properties tab only on Windows. It runs the
        // registry action "exportToExcelAction" when that action exists.
        if(Platform.getOS().equals("win32"))
        {
            JButton jbutton2 = new JButton(appReg.getImageIcon("MSExcel.ICON"));
            jbutton2.setToolTipText(appReg.getString("exportToExcelAction.TIP"));
            jbutton2.setOpaque(false);
            jbutton2.setMargin(new Insets(0, 0, 0, 0));
            jbutton2.addActionListener(new ActionListener() {

                @Override
                public void actionPerformed(ActionEvent actionevent)
                {
                    ActionListener actionlistener = AIFUtility.getAction("exportToExcelAction", appReg);
                    if(actionlistener != null)
                        actionlistener.actionPerformed(null);
                }

            });
            dataPaneMgr.addCustomControlToPane(appReg.getString("propertiesTab"), jbutton2);
        }
        dataPaneMgr.addPane(appReg.getString("browseTab"), appReg.getImageIcon("browseTab.ICON"), viewerPanel, appReg.getString("browseTab.TIP", null));
        viewerPanel.setViewDataPaneManager(dataPaneMgr, appReg.getString("browseTab"));
        // With the referencers tab left out, every later tab shifts left by one, so displayDataTab
        // is lowered to match.
        if(flag1)
            dataPaneMgr.addPane(appReg.getString("referencersTab"), appReg.getImageIcon("referencersTab.ICON"), referencersPanel, appReg.getString("referencersTab.TIP", null));
        else
            displayDataTab = DISPLAYDATA_TAB - 1;
        String s = appReg.getString("PFF.TIPNOTON", null);
        s = Utilities.getToolTipHTML(s, 2);
        dataPaneMgr.addPane(appReg.getString("PFF.displaydata"), appReg.getImageIcon("pff.ICON"), jpanel, s);
        // The index follows the tab order built above: summary, properties, browse, referencers,
        // then display data. Without the referencers tab displayDataTab is one lower. Without the
        // summary tab every index drops by one, hence displayDataTab - 1.
        if(enableSummaryTab)
            dataPaneMgr.setEnabledAt(displayDataTab, false);
        else
            dataPaneMgr.setEnabledAt(displayDataTab - 1, false);
        // On the first tab change anywhere in the process while this panel is showing, a balloon
        // about tab precedence is posted through the SWT display thread. The static shown flag
        // stops later posts.
        dataPaneMgr.addChangeListener(new ChangeListener() {

            @Override
            public void stateChanged(ChangeEvent changeevent)
            {
                final Component c = ((TCDataPaneManager)changeevent.getSource()).getSelectedComponent();
                if(!shown && isShowing())
                {
                    final Registry r = Registry.getRegistry(this);
                    shown = true;
                    try
                    {
                        Display.getDefault().asyncExec(new Runnable() {

                            @Override
                            public void run()
                            {
                                Balloon.post(c, r.getString("tabSelectionPrecedence.TITLE"), r.getString("tabSelectionPrecedence.MESSAGE"), 1, true, "TabSwitching", Display.getCurrent().getActiveShell());
                            }

                        });
                    }
                    catch(Exception exception2)
                    {
                        Logger.getLogger(NavigatorPanel.class).error(exception2.getLocalizedMessage(), exception2);
                    }
                }
            }

        });
        splitPane.setLeftComponent(treePanel);
        splitPane.setRightComponent(dataPaneMgr);
        // Default split of one quarter. A saved divider position above 0.01 replaces it at the end
        // of the constructor.
        splitPane.setDividerLocation(0.25D);
        setLayout(new BorderLayout());
        add("Center", (splitPane));
        String s2 = getComponentString(openComponent);
        // The saved tab index is used only when it is less than the pane count. For example, a
        // saved 4 with only 4 panes falls back to tab 0.
        if(dataPaneMgr.getPaneCount() > cookie.getNumber(s2))
            dataPaneMgr.setSelectedIndex(cookie.getNumber(s2));
        else
            dataPaneMgr.setSelectedIndex(0);
        String s4;
        if(openComponent instanceof TCComponentQuery)
            s4 = Registry.getRegistry(this).getString("openedQuery.TITLE");
        else
            s4 = openComponent.toString();
        dataPaneMgr.setTitle(s4, TCTypeRenderer.getIcon(openComponent));
        // Reads "<key>.SLIDER_LOCATION". A stored value of 0.01 or less leaves the default split.
        double d1 = cookie.getDoubleNumber((new StringBuilder(String.valueOf(s2))).append(".").append("SLIDER_LOCATION").toString());
        if(d1 > 0.01D)
            splitPane.setDividerLocation(d1);
    }

    /**
     * Expands the navigator tree's selection, or the item revision tree's selection when the
     * navigator tree has none.
     */
    public void expand()
    {
        TreePath atreepath[] = navigatorTree.getSelectionPaths();
        if(atreepath != null)
            navigatorTree.expand(atreepath);
        else
        if(itemRevisionTree != null)
        {
            atreepath = itemRevisionTree.getSelectionPaths();
            if(atreepath != null)
                itemRevisionTree.expand(atreepath);
        }
    }

    /**
     * Same choice of tree as expand, but expands the whole subtree below each selected path.
     */
    public void expandBelow()
    {
        TreePath atreepath[] = navigatorTree.getSelectionPaths();
        if(atreepath != null)
            navigatorTree.expandBelow(atreepath);
        else
        if(itemRevisionTree != null)
        {
            atreepath = itemRevisionTree.getSelectionPaths();
            if(atreepath != null)
                itemRevisionTree.expandBelow(atreepath);
        }
    }

    /**
     * Resets the divider to 30 percent. Both open methods call it after switching the component.
     */
    public void initializeDisplay()
    {
        splitPane.setDividerLocation(0.3D);
    }

    public AIFTreeNode getSelectedNode()
    {
        return navigatorTree.getSelectedNode();
    }

    /**
     * Takes targets from whichever tab is showing: referencers, viewer, or otherwise the property
     * table's selection. When that gives null it tries the item revision tree. When the result is
     * still null or empty it uses the navigator tree's valid selection.
     */
    public AIFComponentContext[] getTargetContexts()
    {
        AIFComponentContext aaificomponentcontext[] = null;
        Component component = dataPaneMgr.getSelectedComponent();
        if(component == referencersPanel)
            aaificomponentcontext = referencersPanel.getTargetContexts();
        else
        if(component == viewerPanel)
            aaificomponentcontext = viewerPanel.getTargetContexts();
        else
            aaificomponentcontext = propertyTable.getSelectedContextObjects();
        if(aaificomponentcontext == null && itemRevisionTree != null)
            aaificomponentcontext = itemRevisionTree.getSelectedContexts();
        if(aaificomponentcontext == null || aaificomponentcontext.length == 0)
            aaificomponentcontext = navigatorTree.getValidSelectedContexts();
        return aaificomponentcontext;
    }

    /**
     * Returns the first context whose component is a TCComponent, or null when there are no
     * targets or none of them is a TCComponent.
     */
    public TCComponent getTargetComponent()
    {
        AIFComponentContext aaificomponentcontext[] = getTargetContexts();
        TCComponent tccomponent = null;
        if(aaificomponentcontext != null && aaificomponentcontext.length > 0)
        {
            AIFComponentContext aaificomponentcontext1[] = aaificomponentcontext;
            int i = aaificomponentcontext.length;
            int j = 0;
            do
            {
                if(j >= i)
                    break;
                AIFComponentContext aificomponentcontext2 = aaificomponentcontext1[j];
                if(aificomponentcontext2.getComponent() instanceof TCComponent)
                    return (TCComponent)aificomponentcontext2.getComponent();
                j++;
            } while(true);
        }
        return tccomponent;
    }

    /**
     * A null argument posts an invalid-type message and changes nothing. Otherwise the component
     * is set as the one to open, loaded at once, and the divider reset.
     */
    public void open(InterfaceAIFComponent interfaceaifcomponent)
    {
        TCComponent tccomponent = (TCComponent)interfaceaifcomponent;
        if(tccomponent != null)
        {
            openComponent = tccomponent;
            openComponent();
            initializeDisplay();
        } else
        {
            String s = appReg.getString("invalidComponentType.MESSAGE");
            MessageBox.post(explorerApp.getDesktop(), s, appReg.getString("invalidComponentType.TITLE"), 4);
        }
    }

    /**
     * Stores new criteria and rebuilds the table's extra-data text, but does not itself run the
     * search. The text looks like "<qname label> = <query_name>\n<name> = <value>\n...". A null
     * query is ignored.
     */
    public void open(TCComponentQuery componentqueryToUse, String as[], String as1[])
    {
        if(componentqueryToUse == null)
            return;
        openComponent = componentqueryToUse;
        TCDataPaneManager datapanemanager = (TCDataPaneManager)getNavigatorPanelContainer();
        if(datapanemanager != null)
            datapanemanager.setTitle(toString(), getPanelIcon());
        names = as;
        values = as1;
        initializeDisplay();
        String s = appReg.getString("queryTable.title");
        StringBuilder stringbuilder = new StringBuilder(appReg.getString("queryTable.qname"));
        stringbuilder.append(" = ");
        try
        {
            stringbuilder.append(componentqueryToUse.getTCProperty("query_name").toString()).append("\n");
        }
        catch(Exception exception1)
        {
            Logger.getLogger(NavigatorPanel.class).error(exception1.getLocalizedMessage(), exception1);
        }
        // Assumes names and values were both given and have equal length, since values is indexed
        // by names.length.
        for(int i = 0; i < names.length; i++)
            stringbuilder.append(names[i]).append(" = ").append(values[i]).append("\n");

        // Limit-list sources are added to the text and copied into the panel's own fields only
        // when the criteria panel reports at least one limit tag.
        if(criteriaPanel != null && criteriaPanel.getLimitListTagCnt() > 0)
        {
            stringbuilder = addLimitContent(stringbuilder);
            setLimitContentLists();
        }
        propertyTable.setExtraData(stringbuilder.toString());
        propertyTable.setExtraDataTitle(s);
    }

    /**
     * Synchronized so that two callers cannot both pass the openComponent/openedComponent check. A
     * query queues the search and enables the display-data tab. Anything else disables that tab,
     * leaves it if it is showing, and sets the tree root in place.
     */
    public synchronized void openComponent()
    {
        if(openComponent == null || openComponent == openedComponent)
            return;
        openedComponent = openComponent;
        if(openComponent instanceof TCComponentQuery)
        {
            OSGIUtil.getService(Activator.getDefault(), IOperationService.class).queueOperation(new AbstractAIFOperation((new StringBuilder(String.valueOf(appReg.getString("search.MSG")))).append(openComponent).toString()) {

                @Override
                public void executeOperation()
                    throws Exception
                {
                    // Clearing the iterator makes isValidSearchResult execute the query again. The
                    // start-message root stays visible until processSearch replaces it.
                    resultsIterator = null;
                    TCTreeNode tctreenode = new TCTreeNode(getStartMessage());
                    navigatorTree.setRoot(tctreenode);
                    navigatorTree.validate();
                    navigatorTree.repaint();
                    // NEXT starting from a fresh iterator loads the first page, with offset 0.
                    processSearch((TCComponentQuery)openComponent, names, values, NEXT);
                    NavigatorPanel.this.setToolTip();
                    String s = Registry.getRegistry(NavigatorPanel.this).getString("openedQuery.TITLE");
                    dataPaneMgr.setTitle(s, TCTypeRenderer.getIcon(openComponent));
                    TCDataPaneManager datapanemanager = (TCDataPaneManager)getNavigatorPanelContainer();
                    if(datapanemanager != null)
                        if(criteriaPanel != null && criteriaPanel.hasTargetList())
                            datapanemanager.setDataPaneIcon(NavigatorPanel.this, appReg.getImageIcon("targetQuery.ICON"));
                        else
                            datapanemanager.setDataPaneIcon(NavigatorPanel.this, getPanelIcon());
                }

            }, false);
            if(enableSummaryTab)
            {
                dataPaneMgr.setEnabledAt(displayDataTab, true);
                dataPaneMgr.setToolTipTextAt(displayDataTab, appReg.getString("PFF.TIPON"));
            } else
            {
                dataPaneMgr.setEnabledAt(displayDataTab - 1, true);
                dataPaneMgr.setToolTipTextAt(displayDataTab - 1, appReg.getString("PFF.TIPON"));
            }
        } else
        {
            // When the display-data tab is showing it is about to be disabled, so tab 0 is
            // selected first. The summary-less layout checks the index one lower.
            boolean flag = dataPaneMgr.getSelectedIndex() == displayDataTab;
            if(enableSummaryTab && flag)
                dataPaneMgr.setSelectedIndex(0);
            else
            if(!enableSummaryTab && dataPaneMgr.getSelectedIndex() == displayDataTab - 1)
                dataPaneMgr.setSelectedIndex(0);
            String s = appReg.getString("PFF.TIPNOTON", null);
            s = Utilities.getToolTipHTML(s, 2);
            if(enableSummaryTab)
            {
                dataPaneMgr.setEnabledAt(displayDataTab, false);
                dataPaneMgr.setToolTipTextAt(displayDataTab, s);
            } else
            {
                dataPaneMgr.setEnabledAt(displayDataTab - 1, false);
                dataPaneMgr.setToolTipTextAt(displayDataTab - 1, s);
            }
            if(appPanel instanceof InterfaceAIFOperationListener)
                ((InterfaceAIFOperationListener)appPanel).startOperation("");
            navigatorTree.clearSelection();
            // The inbox gets extra cached properties and inbox-only rendering. Its root becomes
            // the session user's inbox, expanded to level 2. If that fails, the inbox component
            // itself becomes the root.
            if(openedComponent.getType().equals("User_Inbox"))
            {
                navigatorTree.addCachingProperties(new String[] {
                    "object_string", "object_name", "job_name", "iconKey", "late_flag", "viewed_by_me", "task_type", "object_desc"
                });
                navigatorTree.setCachingTCProperties(new String[] {
                    "due_date", "active_surrogate", "state", "responsible_party", "signoff_quorum", "secure_task", "task_template", "has_surrogate"
                });
                navigatorTree.setInboxTreeOnly(true);
                navigatorTree.setInboxTreeIcon(appReg.getImageIcon("surrogateTask.ICON"));
                try
                {
                    TCComponentUser tccomponentuser = openedComponent.getSession().getUser();
                    navigatorTree.setRoot(tccomponentuser.getUserInBox());
                    navigatorTree.expandToLevel(2);
                }
                catch(Exception exception1)
                {
                    setRoot(openedComponent);
                }
            } else
            {
                setRoot(openedComponent);
            }
            TCDataPaneManager datapanemanager1 = (TCDataPaneManager)getNavigatorPanelContainer();
            if(datapanemanager1 != null)
                datapanemanager1.setDataPaneIcon(this, getPanelIcon());
            if(appPanel instanceof InterfaceAIFOperationListener)
                ((InterfaceAIFOperationListener)appPanel).endOperation();
        }
    }

    /**
     * Sets the HTML tooltip from getToolTip on this panel's own tab in its container, when a
     * container has been set.
     */
    public void setToolTip()
    {
        TCDataPaneManager datapanemanager = (TCDataPaneManager)getNavigatorPanelContainer();
        if(datapanemanager != null)
            datapanemanager.setToolTipTextAt(datapanemanager.indexOfComponent(this), getToolTip());
    }

    /**
     * Left empty. Listener removal and viewer closing happen in closeSignaled.
     */
    public void close()
    {
    }

    public static void closeCookie()
    {
        try
        {
            cookie.close();
        }
        catch(Exception exception)
        {
            Logger.getLogger(NavigatorPanel.class).error(exception.getLocalizedMessage(), exception);
        }
    }

    public static Cookie getCookie()
    {
        return cookie;
    }

    /**
     * Saves the selected tab index and divider position under the component's cookie key. Nothing
     * is saved when no component is set.
     */
    public void saveToCookie()
    {
        if(openComponent != null)
        {
            String s = getComponentString(openComponent);
            cookie.setString(s, dataPaneMgr.getSelectedIndex(false));
            cookie.setString((new StringBuilder(String.valueOf(s))).append(".").append("SLIDER_LOCATION").toString(), Double.toString(splitPane.getDividerLocation()));
        }
    }

    /**
     * Builds the data used to save an open query, or returns null for non-query panels. i counts
     * the query panels before this one in the container. For example, with two earlier query
     * panels the keys are "<userId>_query_2", "<userId>_query_2_names" and
     * "<userId>_query_2_values".
     */
    public Object[] getPreferenceSavingInfo()
    {
        if(!(openComponent instanceof TCComponentQuery))
            return null;
        TCDataPaneManager datapanemanager = (TCDataPaneManager)getNavigatorPanelContainer();
        int i = 0;
        // Casts every earlier tab in the container to NavigatorPanel and assumes the container is
        // set.
        for(int i1 = datapanemanager.indexOfComponent(this) - 1; i1 >= 0; i1--)
            if(((NavigatorPanel)datapanemanager.getComponentAt(i1)).getComponentToOpen() instanceof TCComponentQuery)
                i++;

        Object aobj[] = null;
        try
        {
            String s = (new StringBuilder(String.valueOf(m_session.getUser().getUserId()))).append("_query_").append(i).toString();
            String s1 = (new StringBuilder(String.valueOf(s))).append("_names").toString();
            String s2 = (new StringBuilder(String.valueOf(s))).append("_values").toString();
            String as[] = {
                m_session.componentToString(openComponent), toString(), String.valueOf(multiLevelSearch)
            };
            String as1[] = names;
            String as2[] = values;
            if(names != null)
            {
                int j1 = -1;
                for(int l1 = 0; l1 < names.length; l1++)
                    if(names[l1].equalsIgnoreCase(TCComponentQuery.ADHOC_ICSCLASS_ENTRY))
                    {
                        j1 = l1;
                        break;
                    }

                // Criteria stop before the first name equal to ADHOC_ICSCLASS_ENTRY, ignoring
                // case. For example, names {A, B, <entry>, C} save only {A, B} and the first two
                // values.
                if(j1 >= 0)
                {
                    as1 = new String[j1];
                    as2 = new String[j1];
                    System.arraycopy(names, 0, as1, 0, j1);
                    System.arraycopy(values, 0, as2, 0, j1);
                }
            }
            String as3[] = {
                s, s1, s2
            };
            Object aobj1[] = {
                as, as1, as2
            };
            aobj = (new Object[] {
                as3, aobj1
            });
        }
        catch(Exception exception)
        {
            Logger.getLogger(NavigatorPanel.class).error(exception.getLocalizedMessage(), exception);
        }
        return aobj;
    }

    /**
     * Saves cookie state, then writes a query panel's identity and criteria into preferences. It
     * returns false when there is no container. It returns true without writing when an earlier
     * query panel has a target list, and returns true after writing. Non-query panels return
     * false.
     */
    public boolean saveQuery()
        throws TCException
    {
        if(openComponent != null)
        {
            String s = getComponentString(openComponent);
            cookie.setString(s, dataPaneMgr.getSelectedIndex());
            cookie.setString((new StringBuilder(String.valueOf(s))).append(".").append("SLIDER_LOCATION").toString(), Double.toString(splitPane.getDividerLocation()));
        }
        boolean flag = openComponent instanceof TCComponentQuery;
        if(flag)
        {
            TCDataPaneManager datapanemanager = (TCDataPaneManager)getNavigatorPanelContainer();
            if(datapanemanager == null)
                return false;
            int i = 0;
            // Same counting as getPreferenceSavingInfo, so both name the same "_query_<i>" slot.
            // Counting stops at the first earlier query panel whose criteria have a target list.
            for(int i1 = datapanemanager.indexOfComponent(this) - 1; i1 >= 0; i1--)
                if(((NavigatorPanel)datapanemanager.getComponentAt(i1)).getComponentToOpen() instanceof TCComponentQuery)
                {
                    SearchCriteriaPanel searchcriteriapanel = ((NavigatorPanel)datapanemanager.getComponentAt(i1)).getSearchCriteriaPanel();
                    if(searchcriteriapanel != null && searchcriteriapanel.hasTargetList())
                        return flag;
                    i++;
                }

            String s1 = (new StringBuilder(String.valueOf(m_session.getUser().getUserId()))).append("_query_").append(i).toString();
            String s2 = (new StringBuilder(String.valueOf(s1))).append("_names").toString();
            String s3 = (new StringBuilder(String.valueOf(s1))).append("_values").toString();
            TCPreferenceService tcpreferenceservice = OSGIUtil.getService(Activator.getDefault(), TCPreferenceService.class);
            tcpreferenceservice.setStringValues(s1, new String[] {
                m_session.componentToString(openComponent), toString()
            });
            tcpreferenceservice.setStringValues(s2, names);
            tcpreferenceservice.setStringValues(s3, values);
        }
        return flag;
    }

    /**
     * Gives the inbox key for a task inbox, the session's string form for other components, and
     * null for null. If the string conversion throws, the inbox key is returned as well.
     */
    private String getComponentString(TCComponent tccomponent)
    {
        if(tccomponent == null)
            return null;
        String s = "___inbox___";
        if(!(tccomponent instanceof TCComponentTaskInBox))
            try
            {
                s = tccomponent.getSession().componentToString(tccomponent);
            }
            catch(Exception exception1)
            {
                Logger.getLogger(NavigatorPanel.class).error(exception1.getLocalizedMessage(), exception1);
            }
        return s;
    }

    @Override
    public void closeSignaled()
    {
        closeSignaled(true);
    }

    /**
     * Removes the session and preference listeners and closes the viewer. When flag is true it
     * also fires a Close event for the navigator perspective. For a query that event carries the
     * panel title and criteria, and for anything else the extra info is null.
     */
    public void closeSignaled(boolean flag)
    {
        TCSession tcsession = (TCSession)explorerApp.getSession();
        if(tcsession != null)
        {
            tcsession.removeAIFComponentEventListener(navigatorTree);
            try
            {
                tcsession.getPreferenceService().removePropertyChangeListener(navigatorTree);
            }
            catch(Exception exception)
            {
                Logger.getLogger(NavigatorPanel.class).error(exception.getLocalizedMessage(), exception);
            }
            if(itemRevisionTree != null)
            {
                tcsession.removeAIFComponentEventListener(itemRevisionTree);
                try
                {
                    tcsession.getPreferenceService().removePropertyChangeListener(navigatorTree);
                }
                catch(Exception exception1)
                {
                    Logger.getLogger(NavigatorPanel.class).error(exception1.getLocalizedMessage(), exception1);
                }
            }
            tcsession.removeAIFComponentEventListener(propertyTable);
            tcsession.removeAIFComponentEventListener(this);
            if(enableSummaryTab)
                tcsession.removeAIFComponentEventListener(summaryPanel);
        }
        if(viewerPanel != null)
            SignalOnClose.close(viewerPanel);
        // Callers pass false when the pane is being removed because its component was deleted, or
        // after a declined empty search, so no Close event is fired in those cases.
        if(flag)
        {
            Object aobj[] = null;
            TCComponent tccomponent = getComponentToOpen();
            if(tccomponent instanceof TCComponentQuery)
            {
                String s = getPanelTitle();
                String as[] = getQueryNames();
                String as1[] = getQueryValues();
                aobj = (new Object[] {
                    s, as, as1
                });
            }
            ClientEventDispatcher.fireEventLater(this, "com/teamcenter/rac/aifrcp/component/Close", InterfaceAIFComponent.class, tccomponent, "perspectiveId", "com.teamcenter.rac.ui.perspectives.navigatorPerspective", "additionalInfo", aobj);
        }
    }

    /**
     * Only a visible query panel refreshes. Clearing openedComponent lets openComponent queue the
     * search again, and the summary refresh is queued later, after that search.
     */
    public void refresh()
    {
        if(isVisible() && (getOpenedComponent() instanceof TCComponentQuery))
        {
            openedComponent = null;
            openComponent();
            OSGIUtil.getService(Activator.getDefault(), IOperationService.class).queueOperationLater(new AbstractAIFOperation((new StringBuilder(String.valueOf(appReg.getString("search.MSG")))).append(openComponent).toString()) {

                @Override
                public void executeOperation()
                    throws Exception
                {
                    if(summaryPanel != null)
                        summaryPanel.refresh();
                }

            }, false);
        }
    }

    /**
     * Handles each event in the batch independently, then notifies update-tree listeners once for
     * the whole batch.
     */
    @Override
    public void processComponentEvents(AIFComponentEvent aaificomponentevent[])
    {
        AIFComponentEvent aaificomponentevent1[] = aaificomponentevent;
        int i = aaificomponentevent.length;
        for(int j = 0; j < i; j++)
        {
            AIFComponentEvent aificomponentevent1 = aaificomponentevent1[j];
            InterfaceAIFComponent interfaceaifcomponent = aificomponentevent1.getComponent();
            // Deleting the component this panel shows closes the panel without a Close event and
            // removes its tab.
            if((aificomponentevent1 instanceof AIFComponentDeleteEvent) && openComponent == interfaceaifcomponent)
            {
                closeSignaled(false);
                TCDataPaneManager datapanemanager = (TCDataPaneManager)getNavigatorPanelContainer();
                if(datapanemanager != null)
                    datapanemanager.removeDataPane(this);
            }
            TCComponent tccomponent = null;
            if(interfaceaifcomponent instanceof TCComponent)
            {
                tccomponent = (TCComponent)interfaceaifcomponent;
                // Creating or deleting any PFF reloads the combo's PFF list.
                if((tccomponent instanceof TCComponentPff) && ((aificomponentevent1 instanceof AIFComponentDeleteEvent) || (aificomponentevent1 instanceof AIFComponentCreateEvent)))
                    try
                    {
                        pffComboBox.loadSelectionItems();
                    }
                    catch(Exception exception1)
                    {
                        Logger.getLogger(NavigatorPanel.class).error(exception1.getLocalizedMessage(), exception1);
                    }
            }
            // A BOM line property change that carries exactly one event string clears the cache of
            // every component already loaded in the navigator tree.
            if(tccomponent != null && (tccomponent instanceof TCComponentBOMLine) && (aificomponentevent1 instanceof AIFComponentPropertyChangeEvent) && aificomponentevent1.getEventStrings().length == 1)
                clearComponentCaches();
            // Adding a child to an item or item revision refreshes that component from the server.
            if(((tccomponent instanceof TCComponentItem) || (tccomponent instanceof TCComponentItemRevision)) && (aificomponentevent1 instanceof AIFComponentAddChildEvent))
                try
                {
                    tccomponent.refresh();
                }
                catch(TCException tcexception)
                {
                    Logger.getLogger(NavigatorPanel.class).error(tcexception.getLocalizedMessage(), tcexception);
                }
            // A child-count change on any component other than a query retitles the data pane with
            // that component's text and icon.
            if(!(tccomponent instanceof TCComponentQuery) && (aificomponentevent1 instanceof AIFComponentChildCountChangeEvent))
            {
                String s = tccomponent.toString();
                dataPaneMgr.setTitle(s, TCTypeRenderer.getIcon(tccomponent));
            }
        }

        if(m_propertySupport != null && m_propertySupport.getPropertyChangeListeners().length > 0)
            fireUpdateTreeEvent(TREE_MODEL_PROPERTY);
    }

    /**
     * Starts at the root's children, so the root's own component cache is left as it is.
     */
    private void clearComponentCaches()
    {
        if(navigatorTree != null)
        {
            AIFTreeNode aiftreenode = navigatorTree.getRootNode();
            if(aiftreenode != null)
                clearComponentCache(aiftreenode.children());
        }
    }

    /**
     * Recursive depth-first walk that clears children before their parent. Only nodes already
     * created in the tree are reached, so nodes that were never expanded are not loaded.
     */
    private void clearComponentCache(Enumeration enumeration)
    {
        if(enumeration == null)
            return;
        do
        {
            if(!enumeration.hasMoreElements())
                break;
            Object obj = enumeration.nextElement();
            if(obj instanceof AIFTreeNode)
            {
                AIFTreeNode aiftreenode = (AIFTreeNode)obj;
                clearComponentCache(aiftreenode.children());
                if(aiftreenode.getComponent() instanceof TCComponent)
                    ((TCComponent)aiftreenode.getComponent()).clearCache();
            }
        } while(true);
    }

    /**
     * Both old and new values are null, so PropertyChangeSupport fires the event every time and
     * does not suppress it as unchanged.
     */
    private void fireUpdateTreeEvent(String s)
    {
        if(m_propertySupport != null)
        {
            PropertyChangeEvent propertychangeevent = new PropertyChangeEvent(this, s, null, null);
            m_propertySupport.firePropertyChange(propertychangeevent);
        }
    }

    /**
     * Creates the support object on the first registration. Removing listeners never discards it.
     */
    public void addUpdateTreeListener(PropertyChangeListener propertychangelistener)
    {
        if(m_propertySupport == null)
            m_propertySupport = new PropertyChangeSupport(this);
        m_propertySupport.addPropertyChangeListener(propertychangelistener);
    }

    public void removeUpdateTreeListener(PropertyChangeListener propertychangelistener)
    {
        if(m_propertySupport != null)
            m_propertySupport.removePropertyChangeListener(propertychangelistener);
    }

    /**
     * Walks from tcclass up through its superclasses and returns true as soon as one equals
     * tcclass1. If class A has superclass B, isInClass(A, B) is true but isInClass(B, A) is false.
     * A null first class or any exception gives false.
     */
    public static boolean isInClass(TCClass tcclass, TCClass tcclass1)
    {
        boolean flag;
        try
        {
            if(tcclass == null)
                return false;
            while(tcclass != null) 
            {
                if(tcclass.equals(tcclass1))
                    return true;
                tcclass = tcclass.getSuperClass();
            }
            flag = false;
        }
        catch(Exception exception)
        {
            return false;
        }
        return flag;
    }

    /**
     * Queues one operation that points both the tree and the property table at the same context. A
     * null context queues nothing.
     */
    protected void setRoot(final AIFComponentContext contextComponent)
    {
        if(contextComponent != null)
            OSGIUtil.getService(Activator.getDefault(), IOperationService.class).queueOperation(new AbstractAIFOperation((new StringBuilder(String.valueOf(appReg.getString("openString")))).append(" ").append(contextComponent.getComponent()).toString()) {

                @Override
                public void executeOperation()
                    throws Exception
                {
                    navigatorTree.setRoot(contextComponent);
                    propertyTable.setRoot(contextComponent);
                }

            }, false);
    }

    /**
     * Wraps the component in a context with a null parent and empty context text. A null component
     * is ignored.
     */
    protected void setRoot(TCComponent tccomponent)
    {
        if(tccomponent != null)
            setRoot(new AIFComponentContext(null, tccomponent, ""));
    }

    /**
     * Prints the first match in this order: a showing summary, a showing referencers panel, the
     * table through the print command when flag is true, a showing viewer that supports printing,
     * and otherwise the table through TablePrinter.
     */
    public void print(boolean flag, Frame frame)
    {
        if(enableSummaryTab && summaryPanel.isVisible() && summaryPanel.isShowing())
            summaryPanel.print(flag, frame);
        else
        if(referencersPanel.isVisible() && referencersPanel.isShowing())
            referencersPanel.print(flag, frame);
        else
        if(flag)
        {
            AbstractAIFCommand abstractaifcommand = (AbstractAIFCommand)Registry.getRegistry("com.teamcenter.rac.common.actions.actions").newInstanceFor("printCommand", new Object[] {
                frame, propertyTable
            });
            abstractaifcommand.executeModeless();
        } else
        if(viewerPanel.isVisible() && viewerPanel.isShowing() && viewerPanel.isPrintSupported())
            viewerPanel.print(flag, frame);
        else
            TablePrinter.print(propertyTable);
    }

    /**
     * Stops any table cell edit, gathers the selected contexts, and queues an operation that
     * chooses between four cases: several rows, one row, the query root alone, or nothing usable.
     * The viewer and referencers inputs are then updated on the Swing thread.
     */
    @Override
    public void valueChanged(TreeSelectionEvent treeselectionevent)
    {
        try
        {
            TableCellEditor tablecelleditor = propertyTable.getCellEditor();
            if(tablecelleditor != null)
                tablecelleditor.stopCellEditing();
        }
        catch(Exception exception1)
        {
            Logger.getLogger(NavigatorPanel.class).debug(exception1.getLocalizedMessage(), exception1);
        }
        // The previous lead path lets the single-row case tell whether the table's column
        // preferences must be reloaded.
        final TreePath oldTreePath = treeselectionevent.getOldLeadSelectionPath();
        try
        {
            AIFComponentContext aaificomponentcontext[] = navigatorTree.getSelectedContexts();
            if(aaificomponentcontext == null && itemRevisionTree != null)
                aaificomponentcontext = itemRevisionTree.getSelectedContexts();
            final AIFComponentContext contexts[] = aaificomponentcontext;
            if(navigatorTree.getSelectionCount() >= 0)
            {
                OSGIUtil.getService(Activator.getDefault(), IOperationService.class).queueOperation(new AbstractAIFOperation() {

                    @Override
                    public void executeOperation()
                        throws Exception
                    {
                        // With two or more rows selected, the table lists all of them while the
                        // title and summary use the first.
                        if(contexts != null && contexts.length >= 2)
                        {
                            final ImageIcon imageicon2 = TCTypeRenderer.getIcon(contexts[0].getComponent(), false);
                            final String s2 = contexts[0].toString();
                            SwingUtilities.invokeLater(new Runnable() {

                                @Override
                                public void run()
                                {
                                    tableLabelPart1.setText(appReg.getString("tableLabel"));
                                    tableLabelPart2.setText("");
                                    tableLabelPart2.setIcon(null);
                                    dataPaneMgr.setTitle("", null);
                                    propertyTable.clearRoot();
                                    propertyTable.addRows(contexts);
                                    if(enableSummaryTab)
                                    {
                                        if(dataPaneMgr.getSelectedIndex() == SUMMARY_TAB)
                                            dataPaneMgr.setTitle(s2, imageicon2);
                                        summaryPanel.setTargetContext(contexts[0]);
                                    }
                                }

                            });
                        } else
                        if(contexts != null && contexts.length == 1 && contexts[0].getComponent() != null)
                        {
                            final ImageIcon imageicon = TCTypeRenderer.getIcon(contexts[0].getComponent(), false);
                            final String s = appReg.getString("tableLabelOneSelection");
                            final String s1 = contexts[0].getComponent().toString();
                            final Object property = contexts[0].getContext();
                            // Non-null only when the column layout must change. Otherwise the
                            // table keeps its current columns.
                            final TCComponent tccomponent2 = getTCComponentForTableUpdate(oldTreePath, contexts[0]);
                            TCComponentType tccomponenttype = null;
                            if(tccomponent2 != null)
                                tccomponenttype = tccomponent2.getTypeComponent();
                            final TCComponentType tccomponenttype1 = tccomponenttype;
                            SwingUtilities.invokeLater(new Runnable() {

                                @Override
                                public void run()
                                {
                                    tableLabelPart1.setText(s);
                                    tableLabelPart2.setText(s1);
                                    tableLabelPart2.setIcon(imageicon);
                                    dataPaneMgr.setTitle(s1, imageicon);
                                    // A "query_result" context is a top-level search hit, and the
                                    // table root is cleared before it is set.
                                    if(property.equals("query_result"))
                                        propertyTable.clearRoot();
                                    propertyTable.setRoot(contexts[0]);
                                    if(tccomponent2 != null)
                                        loadTableColumnPreference(tccomponent2, tccomponenttype1);
                                    if(enableSummaryTab)
                                        summaryPanel.setTargetContext(contexts[0]);
                                }

                            });
                        } else
                        if(navigatorTree.isRowSelected(0) && navigatorTree.getSelectionCount() == 1 && (openComponent instanceof TCComponentQuery))
                            SwingUtilities.invokeLater(new Runnable() {

                                @Override
                                public void run()
                                {
                                    propertyTable.clearRoot();
                                    propertyTable.removeAllRows();
                                    propertyTable.filteringTable(new QueryCondition[1], true);
                                    TCTreeNode tctreenode = (TCTreeNode)navigatorTree.getRootNode();
                                    tableLabelPart1.setText(appReg.getString("tableLabel"));
                                    tableLabelPart2.setText(tctreenode.toString());
                                    tableLabelPart2.setIcon(getPanelIcon());
                                    dataPaneMgr.setTitle(tctreenode.toString(), getPanelIcon());
                                    TCComponentType tccomponenttype2 = ((TCComponentQuery)openComponent).getQueryResultType();
                                    if(tccomponenttype2 != null)
                                        loadTableColumnPreference(openComponent, tccomponenttype2);
                                    int i = tctreenode.getChildCount();
                                    if(i > 0)
                                    {
                                        Vector vector = new Vector();
                                        for(int j = 0; j < i; j++)
                                        {
                                            AIFComponentContext aificomponentcontext2 = ((TCTreeNode)tctreenode.getChildAt(j)).getContextComponent();
                                            if(aificomponentcontext2 != null)
                                                vector.add(aificomponentcontext2);
                                        }

                                        if(!vector.isEmpty())
                                        {
                                            AIFComponentContext aaificomponentcontext1[] = new AIFComponentContext[vector.size()];
                                            aaificomponentcontext1 = (AIFComponentContext[])vector.toArray(aaificomponentcontext1);
                                            propertyTable.addRows(aaificomponentcontext1);
                                        }
                                    }
                                    if(enableSummaryTab)
                                        summaryPanel.setTargetComponent(openComponent);
                                }

                            });
                        else
                        {
                            // Nothing usable is selected: the labels and table are cleared. A
                            // query panel keeps its summary on the query itself, and other panels
                            // clear the summary target.
                            final String tableLabel = appReg.getString("tableLabel");
                            String openedQueryTitle = null;
                            ImageIcon titleIcon = null;
                            if(enableSummaryTab && (openComponent instanceof TCComponentQuery) && dataPaneMgr.getSelectedIndex() == SUMMARY_TAB)
                            {
                                openedQueryTitle = Registry.getRegistry(NavigatorPanel.this).getString("openedQuery.TITLE");
                                titleIcon = TCTypeRenderer.getIcon(openComponent);
                            }
                            final String openedQueryTitle1 = openedQueryTitle;
                            final ImageIcon titleIcon1 = titleIcon;
                            SwingUtilities.invokeLater(new Runnable() {

                                @Override
                                public void run()
                                {
                                    tableLabelPart1.setText(tableLabel);
                                    tableLabelPart2.setText("");
                                    tableLabelPart2.setIcon(null);
                                    propertyTable.clearRoot();
                                    dataPaneMgr.setTitle("", null);
                                    if(enableSummaryTab)
                                        if(openComponent instanceof TCComponentQuery)
                                        {
                                            if(dataPaneMgr.getSelectedIndex() == SUMMARY_TAB)
                                                dataPaneMgr.setTitle(openedQueryTitle1, titleIcon1);
                                            summaryPanel.setTargetComponent(openComponent);
                                        } else
                                        {
                                            summaryPanel.setTargetContext(null);
                                        }
                                }

                            });
                        }
                    }

                }, false);
                // The viewer gets every selected component. The referencers pane gets the first
                // one, cast to TCComponent.
                if(contexts != null && contexts.length >= 1)
                {
                    final InterfaceAIFComponent components[] = new InterfaceAIFComponent[contexts.length];
                    for(int i = 0; i < contexts.length; i++)
                        components[i] = contexts[i].getComponent();

                    SwingUtilities.invokeLater(new Runnable() {

                        @Override
                        public void run()
                        {
                            viewerPanel.setInput(components);
                            referencersPanel.setComponent((TCComponent)components[0]);
                        }

                    });
                } else
                {
                    SwingUtilities.invokeLater(new Runnable() {

                        @Override
                        public void run()
                        {
                            viewerPanel.setInput(null);
                            referencersPanel.setComponent(null);
                        }

                    });
                }
            }
        }
        catch(Exception exception)
        {
            Logger.getLogger(NavigatorPanel.class).error(exception.getLocalizedMessage(), exception);
        }
    }

    /**
     * Returns the newly selected component when its column layout may differ from the old
     * selection, and null otherwise. That is when there is no old node, when both are pseudo
     * folders with different property_name values or the lookup fails, or when the type components
     * differ. Two selections of the same type give null.
     */
    private TCComponent getTCComponentForTableUpdate(TreePath treepath, AIFComponentContext aificomponentcontext)
    {
        TCComponent tccomponent = null;
        TCComponent tccomponent1 = null;
        if(treepath != null)
        {
            Object obj = treepath.getLastPathComponent();
            if(obj instanceof TCTreeNode)
            {
                TCTreeNode tctreenode = (TCTreeNode)obj;
                tccomponent = tctreenode.getComponent();
            }
        }
        boolean flag = false;
        if((tccomponent instanceof TCComponentPseudoFolder) && (aificomponentcontext.getComponent() instanceof TCComponentPseudoFolder))
            try
            {
                String s = ((TCComponentPseudoFolder)tccomponent).getTCProperty("property_name").getStringValue();
                String s1 = ((TCComponentPseudoFolder)aificomponentcontext.getComponent()).getTCProperty("property_name").getStringValue();
                if(s != null && s1 != null && !s.equals(s1))
                    flag = true;
            }
            catch(Exception exception)
            {
                flag = true;
            }
        // The type components are compared by reference, not with equals.
        if(tccomponent == null || flag || tccomponent.getTypeComponent() != ((TCComponent)aificomponentcontext.getComponent()).getTypeComponent())
            tccomponent1 = (TCComponent)aificomponentcontext.getComponent();
        return tccomponent1;
    }

    /**
     * Skips intermediate events while a selection is being dragged. A non-empty table selection
     * drives the viewer, referencers and summary. An empty one falls back to the tree selections.
     */
    @Override
    public void valueChanged(ListSelectionEvent listselectionevent)
    {
        if(listselectionevent.getValueIsAdjusting())
            return;
        InterfaceAIFComponent aifcomponents[] = propertyTable.getSelectedComponents();
        AIFComponentContext aaificomponentcontext[] = propertyTable.getSelectedContextObjects();
        boolean flag = false;
        if(aifcomponents == null && aaificomponentcontext == null)
            flag = true;
        try
        {
            TCComponent tccomponent = null;
            // No table rows are selected, so the contexts and components are rebuilt from the
            // navigator tree, or from the item revision tree when the navigator tree has nothing
            // selected.
            if(aifcomponents == null || aifcomponents.length < 1)
            {
                aaificomponentcontext = navigatorTree.getSelectedContexts();
                if(aaificomponentcontext == null && itemRevisionTree != null)
                    aaificomponentcontext = itemRevisionTree.getSelectedContexts();
                if(aaificomponentcontext != null && aaificomponentcontext.length >= 1)
                    tccomponent = (TCComponent)aaificomponentcontext[0].getComponent();
                if(aaificomponentcontext != null)
                {
                    aifcomponents = new InterfaceAIFComponent[aaificomponentcontext.length];
                    for(int i = 0; i < aaificomponentcontext.length; i++)
                        aifcomponents[i] = aaificomponentcontext[i].getComponent();

                }
            } else
            {
                tccomponent = (TCComponent)aifcomponents[0];
            }
            if(aifcomponents != null)
                viewerPanel.setInput(aifcomponents);
            referencersPanel.setComponent(tccomponent);
            if(enableSummaryTab)
                summaryPanel.setTargetContext(aaificomponentcontext != null && aaificomponentcontext.length > 0 ? aaificomponentcontext[0] : null);
            if(flag)
            {
                TreePath atreepath[] = navigatorTree.getSelectionPaths();
                boolean aflag[] = new boolean[atreepath.length];
                for(int j = 0; j < atreepath.length; j++)
                    aflag[j] = true;

            }
        }
        catch(Exception exception)
        {
            Logger.getLogger(NavigatorPanel.class).error(exception.getLocalizedMessage(), exception);
        }
    }

    /**
     * A single click on one tree clears the other tree's selection, so only one tree drives the
     * panes. A double click on a non-editable table cell opens the first selected component.
     * Errors are logged.
     */
    @Override
    public void mousePressed(MouseEvent mouseevent)
    {
        try
        {
            int i = mouseevent.getClickCount();
            if(i == 1 && mouseevent.getSource() == navigatorTree)
            {
                if(navigatorTree.getSelectionPath() == null)
                    return;
                if(itemRevisionTree != null)
                    itemRevisionTree.getSelectionModel().clearSelection();
            } else
            if(i == 1 && mouseevent.getSource() == itemRevisionTree)
            {
                if(itemRevisionTree.getSelectionPath() == null)
                    return;
                navigatorTree.getSelectionModel().clearSelection();
            } else
            if(i == 1 && mouseevent.getSource() == propertyTable)
            {
                if(propertyTable.getSelectedComponents() == null)
                    return;
            } else
            if(i >= 2 && mouseevent.getSource() == propertyTable)
            {
                InterfaceAIFComponent aifcomponents[] = propertyTable.getSelectedComponents();
                Point point = mouseevent.getPoint();
                int j = propertyTable.rowAtPoint(point);
                int l = propertyTable.columnAtPoint(point);
                TCComponent tccomponent = (TCComponent)aifcomponents[0];
                // Clicks outside any cell give -1 and are ignored, and editable cells keep their
                // editor instead of opening the object.
                if(j >= 0 && l >= 0 && !propertyTable.isCellEditable(j, l))
                {
                    AbstractAIFCommand abstractaifcommand = m_session.getOpenCommand(new Object[] {
                        explorerApp.getDesktop(), tccomponent
                    });
                    abstractaifcommand.executeModeless();
                }
            }
        }
        catch(Exception exception)
        {
            Logger.getLogger(NavigatorPanel.class).error(exception.getLocalizedMessage(), exception);
        }
    }

    @Override
    public void mouseClicked(MouseEvent mouseevent)
    {
    }

    @Override
    public void mouseReleased(MouseEvent mouseevent)
    {
    }

    @Override
    public void mouseEntered(MouseEvent mouseevent)
    {
    }

    @Override
    public void mouseExited(MouseEvent mouseevent)
    {
    }

    /**
     * Takes the criteria panel's query as the component to open and clears openedComponent so that
     * openComponent runs. It copies the criteria, limits and ad-hoc clauses, starts the search,
     * then rebuilds the table's extra-data text. A null panel is ignored.
     */
    public void setSearchCriteriaPanel(SearchCriteriaPanel searchcriteriapanel)
    {
        if(searchcriteriapanel == null)
            return;
        criteriaPanel = searchcriteriapanel;
        openComponent = criteriaPanel.getQuery();
        openedComponent = null;
        Vector vector = new Vector();
        Vector vector1 = new Vector();
        searchcriteriapanel.getEntryValues(vector, vector1);
        names = (String[])vector.toArray(new String[vector.size()]);
        values = (String[])vector1.toArray(new String[vector1.size()]);
        setLimitContentLists();
        m_adhocQueryClauses = searchcriteriapanel.getAdhocQueryClauses();
        openComponent();
        String s = appReg.getString("queryTable.title");
        StringBuilder stringbuilder = new StringBuilder(appReg.getString("queryTable.qname"));
        stringbuilder.append(" = ");
        try
        {
            stringbuilder.append(((TCComponentQuery)openComponent).getTCProperty("query_name").toString()).append("\n");
        }
        catch(Exception exception1)
        {
            Logger.getLogger(NavigatorPanel.class).error(exception1.getLocalizedMessage(), exception1);
        }
        for(int i = 0; i < names.length; i++)
            stringbuilder.append(names[i]).append(" = ").append(values[i]).append("\n");

        if(criteriaPanel != null && criteriaPanel.getLimitListTagCnt() > 0)
            stringbuilder = addLimitContent(stringbuilder);
        propertyTable.setExtraData(stringbuilder.toString());
        propertyTable.setExtraDataTitle(s);
    }

    /**
     * Adds one line per limit source that has a count above zero. For example, 3 clipboard objects
     * add "   3 from Clipboard\n". Sources with zero are left out.
     */
    private StringBuilder addLimitContent(StringBuilder stringbuilder)
    {
        stringbuilder.append("The Search was limited by: \n");
        int i = criteriaPanel.getLimitListClipboardCnt();
        if(i > 0)
            stringbuilder.append("   ").append(Integer.toString(i)).append(" from Clipboard\n");
        int j = criteriaPanel.getLimitListApplnsCnt();
        if(j > 0)
            stringbuilder.append("   ").append(Integer.toString(j)).append(" from Applications\n");
        int k = criteriaPanel.getLimitListPriorSrchCnt();
        if(k > 0)
            stringbuilder.append("   ").append(Integer.toString(k)).append(" from Prior search\n");
        int l = criteriaPanel.getLimitListRefersCnt();
        if(l > 0)
            stringbuilder.append("   ").append(Integer.toString(l)).append(" from Referencers \n");
        int i1 = criteriaPanel.getLimitListWorkflowCnt();
        if(i1 > 0)
            stringbuilder.append("   ").append(Integer.toString(i1)).append(" from Workflow \n");
        int j1 = criteriaPanel.getLimitListPSECnt();
        if(j1 > 0)
            stringbuilder.append("   ").append(Integer.toString(j1)).append(" from PSE \n");
        return stringbuilder;
    }

    /**
     * Requires criteriaPanel to be set.
     */
    private void setLimitContentLists()
    {
        limitClip = criteriaPanel.getLimitListClipboard();
        limitAppl = criteriaPanel.getLimitListApplns();
        limitPrior = criteriaPanel.getLimitListPriorSrchTags();
        limitRefrs = criteriaPanel.getLimitListRefers();
        limitWkfl = criteriaPanel.getLimitListWorkflow();
        limitPse = criteriaPanel.getLimitListPSETags();
    }

    /**
     * For query panels, returns a criteria panel filled with the stored criteria, limits and
     * ad-hoc clauses, reusing the existing one or creating one. Returns null for anything else.
     */
    public SearchCriteriaPanel getSearchCriteriaPanel()
    {
        if(openComponent instanceof TCComponentQuery)
        {
            if(criteriaPanel != null)
            {
                criteriaPanel.initializeCriteria(names, values, m_adhocQueryClauses);
                criteriaPanel.setLimitListClipboard(limitClip);
                criteriaPanel.setLimitListApplns(limitAppl);
                criteriaPanel.setLimitListPriorSrch(limitPrior);
                criteriaPanel.setLimitListRefers(limitRefrs);
                criteriaPanel.setLimitListWorkflow(limitWkfl);
                criteriaPanel.setLimitListPSE(limitPse);
                criteriaPanel.showLimitSearchSelections();
            } else
            {
                criteriaPanel = new SearchCriteriaPanel((TCComponentQuery)openComponent, names, values);
                criteriaPanel.setMultiLevelResults(multiLevelSearch);
                criteriaPanel.setLimitListClipboard(limitClip);
                criteriaPanel.setLimitListApplns(limitAppl);
                criteriaPanel.setLimitListPriorSrch(limitPrior);
                criteriaPanel.setLimitListRefers(limitRefrs);
                criteriaPanel.setLimitListWorkflow(limitWkfl);
                criteriaPanel.setLimitListPSE(limitPse);
                criteriaPanel.showLimitSearchSelections();
            }
            return criteriaPanel;
        } else
        {
            return null;
        }
    }

    /**
     * Runs a query panel's search ahead of time with the UI prompts switched off. Non-query panels
     * always report true.
     */
    public boolean preLoad()
    {
        if(getComponentToOpen() instanceof TCComponentQuery)
            return isValidSearchResult((TCComponentQuery)getComponentToOpen(), names, values, false);
        else
            return true;
    }

    /**
     * Executes the query only when no iterator exists yet. flag decides whether errors and the
     * no-results prompt are shown. It returns false on a TCException, or when the user answers the
     * empty-result dialog with 2, and true in every other case.
     */
    public boolean isValidSearchResult(final TCComponentQuery queryComp, final String queryNames[], final String queryValues[], boolean flag)
    {
        boolean flag1 = false;
        if(criteriaPanel != null)
            flag1 = criteriaPanel.isMultiLevelResultsSelected();
        else
        if(navigatorTree != null)
            flag1 = navigatorTree.isHierarchical();
        if(resultsIterator != null)
            return true;
        try
        {
            TCComponent atccomponent[] = null;
            if(criteriaPanel != null && criteriaPanel.getLimitListTagCnt() > 0)
                atccomponent = criteriaPanel.getLimitList();
            else
                atccomponent = new TCComponent[0];
            // 0 means no total limit. This applies under bypass and when no positive preference is
            // set.
            int i = 0;
            if(getTotalLimitPreference() > 0)
                i = getTotalLimitPreference();
            // result list kind: 1 for hierarchical results, 0 for a flat list
            if(flag1)
            {
                queryResults = (new QueryService()).executeQuery(getSession(), queryComp.getComponentManager(), queryComp, queryNames, queryValues, atccomponent, 1, i);
                navigatorTree.setHierarchical(true);
            } else
            {
                queryResults = (new QueryService()).executeQuery(getSession(), queryComp.getComponentManager(), queryComp, queryNames, queryValues, atccomponent, 0, i);
            }
            if(criteriaPanel != null)
                criteriaPanel.storeQueryToCookie();
            SearchHistoryManager.getInstance(m_session).addSearchHistory(toString(), queryComp, queryNames, queryValues, flag1);
        }
        catch(final TCException ex)
        {
            Logger.getLogger(NavigatorPanel.class).error(ex.getLocalizedMessage(), ex);
            if(flag)
                SwingUtilities.invokeLater(new Runnable() {

                    @Override
                    public void run()
                    {
                        Frame frame = null;
                        try
                        {
                            frame = (Frame)SwingUtilities.getAncestorOfClass(Frame.class, NavigatorPanel.this);
                        }
                        catch(Exception exception1)
                        {
                            Logger.getLogger(NavigatorPanel.class).error(exception1.getLocalizedMessage(), exception1);
                        }
                        if(frame != null)
                            MessageBox.post(frame, ex);
                        else
                            MessageBox.post(explorerApp.getDesktop(), ex);
                    }

                });
            return false;
        }
        catch(Exception exception1)
        {
            Logger.getLogger(NavigatorPanel.class).error(exception1.getLocalizedMessage(), exception1);
        }
        // Column preferences are set from the query's result type only the first time it becomes
        // known.
        if(queryResults != null && queryResults.getListCount() > 0)
        {
            if(queryResultTypeComp == null && queryComp != null)
            {
                queryResultTypeComp = queryComp.getQueryResultType();
                loadTableColumnPreference(queryComp, queryResultTypeComp);
            }
            // Hierarchical results page by top-level count, and flat results use the load limit as
            // page size.
            if(flag1)
                resultsIterator = ((HierarchicalContextList)queryResults).getIterator(getTotalLimitPreference(), getLoadLimitPreference());
            else
            {
                resultsIterator = queryResults.getIterator();
                resultsIterator.setPageSize(getLoadLimitPreference());
            }
            // Warns when hits exceed the total limit. For example, 5000 hits with a limit of 1000
            // gives a message citing 5000 and then 1000, compared against the top-level count when
            // results are hierarchical.
            if(getTotalLimitPreference() > 0)
                if(flag1)
                {
                    if(((HierarchicalContextList)queryResults).getTopLevelCount() > getTotalLimitPreference())
                    {
                        StringBuilder stringbuilder = new StringBuilder();
                        String s = appReg.getString("search.siteLimitMSG1");
                        stringbuilder.append(((HierarchicalContextList)queryResults).getTopLevelCount()).append(" ").append(s).append(" \n");
                        s = appReg.getString("search.siteLimitMSG2");
                        stringbuilder.append(s).append(" ").append(totalLimitPreference).append("\n");
                        stringbuilder.append(totalLimitPreference);
                        stringbuilder.append(" ").append(appReg.getString("search.siteLimitMSG3"));
                        s = appReg.getString("search.siteLimitMSG4");
                        MessageBox.post(explorerApp.getDesktop(), stringbuilder.toString(), s, appReg.getString("search.TITLE"), 2);
                    }
                } else
                if(queryResults.getListCount() > getTotalLimitPreference())
                {
                    StringBuilder stringbuilder = new StringBuilder();
                    String s = appReg.getString("search.siteLimitMSG1");
                    stringbuilder.append(queryResults.getListCount()).append(" ").append(s).append(" \n");
                    s = appReg.getString("search.siteLimitMSG2");
                    stringbuilder.append(s).append(" ").append(totalLimitPreference).append("\n");
                    stringbuilder.append(totalLimitPreference);
                    stringbuilder.append(" ").append(appReg.getString("search.siteLimitMSG3"));
                    s = appReg.getString("search.siteLimitMSG4");
                    MessageBox.post(explorerApp.getDesktop(), stringbuilder.toString(), s, appReg.getString("search.TITLE"), 2);
                }
            try
            {
                // The tuple array is fetched again only when a PFF run has already fetched one, so
                // display data follows the new query. numTuplesDone is not reset here.
                if(theTuplesArray != null)
                {
                    int ai[] = new int[2];
                    String as[] = null;
                    if(criteriaPanel != null)
                        as = criteriaPanel.getLimitListTags();
                    if(as != null)
                        theTuplesArray = queryComp.execute_tuples_noload(queryNames, queryValues, as, ai);
                    else
                        theTuplesArray = queryComp.execute_tuples_noload(queryNames, queryValues, ai);
                    numTuples = ai[0];
                    numInTuple = ai[1];
                }
            }
            catch(Exception exception)
            {
                Logger.getLogger(NavigatorPanel.class).error(exception.getLocalizedMessage(), exception);
            }
        } else
        {
            String s1 = appReg.getString("noObjectFound");
            s1 = (new StringBuilder(String.valueOf(s1))).append(" ").append(appReg.getString("noObjectFoundConfirm")).toString();
            // With prompts off, an empty result still returns true and leaves the panel open.
            if(flag)
            {
                Frame frame = UIUtilities.getParentFrame(this);
                // When the dialog returns 2, the panel is closed without a Close event and its tab
                // removed on the Swing thread, and the method returns false.
                if(ConfirmationDialog.post(frame, appReg.getString("search.TITLE"), s1) == 2)
                {
                    SwingUtilities.invokeLater(new Runnable() {

                        @Override
                        public void run()
                        {
                            NavigatorPanel navigatorpanel = NavigatorPanel.this;
                            navigatorpanel.closeSignaled();
                            TCDataPaneManager datapanemanager = (TCDataPaneManager)getNavigatorPanelContainer();
                            if(datapanemanager != null)
                                datapanemanager.removeDataPane(navigatorpanel);
                        }

                    });
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Builds the preference key pair from a prefix: the query name for a query,
     * "<type>.<property_name>" for a pseudo folder (the type alone if that read fails), and the
     * type otherwise. For a type T the keys are "T_ColumnPreferences" and
     * "T_ColumnWidthPreferences". With no prefix the inbox keys are used.
     */
    private String[] getPropertyTableDisplayKey(TCComponent tccomponent)
    {
        String as[] = new String[2];
        String s = null;
        if(tccomponent instanceof TCComponentQuery)
            s = tccomponent.toString();
        else
        if(tccomponent instanceof TCComponentPseudoFolder)
            try
            {
                String s1 = ((TCComponentPseudoFolder)tccomponent).getTCProperty("property_name").getStringValue();
                s = (new StringBuilder(String.valueOf(tccomponent.getType()))).append(".").append(s1).toString();
            }
            catch(TCException tcexception)
            {
                s = tccomponent.getType();
            }
        else
        if(tccomponent != null)
            s = tccomponent.getType();
        if(s != null && s.length() > 0)
        {
            String s2 = (new StringBuilder(String.valueOf(s))).append("_").toString();
            as[0] = (new StringBuilder(String.valueOf(s2))).append("ColumnPreferences").toString();
            as[1] = (new StringBuilder(String.valueOf(s2))).append("ColumnWidthPreferences").toString();
        } else
        {
            as[0] = "InBoxColumnShow";
            as[1] = "InBoxColumnWidths";
        }
        return as;
    }

    // i selects the page to load: PREVIOUS, NEXT or ALL
    private void processSearch(final TCComponentQuery queryComp, final String queryNames[], final String queryValues[], int i)
    {
        // The startOperation call here is matched by endOperation in the finally block, including
        // on the early returns.
        if(appPanel instanceof InterfaceAIFOperationListener)
            ((InterfaceAIFOperationListener)appPanel).startOperation("");
        try
        {
            boolean flag1 = false;
            if(criteriaPanel != null)
            {
                criteriaPanel.populateComponents();
                flag1 = criteriaPanel.isMultiLevelResultsSelected();
            } else
            if(navigatorTree != null)
                flag1 = navigatorTree.isHierarchical();
            // j is the number of rows already under the root, used as the offset for the next flat
            // page. It stays 0 when no iterator existed before this call.
            int j = 0;
            if(resultsIterator != null)
                j = navigatorTree.getRootNode().getChildCount();
            String s = null;
            // May execute the query and may prompt. A false result abandons the page load.
            if(!isValidSearchResult(queryComp, queryNames, queryValues, true))
                return;
            // The summary receives the criteria and the hit count: the top-level count for
            // hierarchical results and the list count otherwise.
            if(enableSummaryTab && summaryPanel != null && criteriaPanel != null)
                if(flag1)
                    summaryPanel.setQueryCriteria(queryNames, queryValues, panelTitle, criteriaPanel.getLimitList(), ((HierarchicalContextList)queryResults).getTopLevelCount());
                else
                    summaryPanel.setQueryCriteria(queryNames, queryValues, panelTitle, criteriaPanel.getLimitList(), queryResults.getListCount());
            navigatorTreeScrollPane.setUpDownVisible(true);
            loadedObjs = null;
            if(resultsIterator != null)
            {
                // ALL loads every hit, capped at the total limit for flat results, and disables
                // all three paging buttons.
                if(i == ALL)
                {
                    if(flag1)
                    {
                        HierarchicalContextListIterator.SearchContext searchcontext = ((HierarchicalContextListIterator)resultsIterator).getAll();
                        loadedObjs = searchcontext.getContexts();
                        navigatorTree.setHierarchicalMap(searchcontext.getMap());
                    } else
                    if(getTotalLimitPreference() > 0)
                        loadedObjs = resultsIterator.toArray(getTotalLimitPreference());
                    else
                        loadedObjs = resultsIterator.toArray();
                    previousButton.setEnabled(false);
                    nextButton.setEnabled(false);
                    allButton.setEnabled(false);
                } else
                {
                    if(i == PREVIOUS)
                    {
                        if(flag1)
                        {
                            if(((HierarchicalContextListIterator)resultsIterator).hasPrevious())
                            {
                                HierarchicalContextListIterator.SearchContext searchcontext1 = ((HierarchicalContextListIterator)resultsIterator).getPrevious();
                                loadedObjs = searchcontext1.getContexts();
                                navigatorTree.setHierarchicalMap(searchcontext1.getMap());
                            }
                        } else
                        if(resultsIterator.hasPrevious())
                            loadedObjs = resultsIterator.previousPage();
                    } else
                    if(i == NEXT)
                        if(flag1)
                        {
                            if(((HierarchicalContextListIterator)resultsIterator).hasNext())
                            {
                                HierarchicalContextListIterator.SearchContext searchcontext2 = ((HierarchicalContextListIterator)resultsIterator).getNext();
                                loadedObjs = searchcontext2.getContexts();
                                navigatorTree.setHierarchicalMap(searchcontext2.getMap());
                            }
                        } else
                        if(resultsIterator.hasNextPage(j))
                            if(getTotalLimitPreference() > 0)
                                loadedObjs = resultsIterator.nexPage(j, getTotalLimitPreference());
                            else
                                loadedObjs = resultsIterator.nexPage(j);
                    // Previous and next follow the iterator. Load-all is enabled only when one of
                    // them is enabled.
                    if(flag1)
                        previousButton.setEnabled(((HierarchicalContextListIterator)resultsIterator).hasPrevious());
                    else
                        previousButton.setEnabled(resultsIterator.hasPrevious());
                    if(flag1)
                        nextButton.setEnabled(((HierarchicalContextListIterator)resultsIterator).hasNext());
                    else
                    if(getTotalLimitPreference() > 0)
                        nextButton.setEnabled(resultsIterator.hasNextPage(loadedObjs != null ? loadedObjs.length : 0, getTotalLimitPreference()));
                    else
                        nextButton.setEnabled(resultsIterator.hasNextPage(loadedObjs != null ? loadedObjs.length : 0));
                    allButton.setEnabled(previousButton.isEnabled() || nextButton.isEnabled());
                }
                // No page was loaded, for example when stepping past the last page, so the tree
                // and table keep the page they showed.
                if(loadedObjs == null)
                    return;
                s = getSearchRootName(i == ALL, loadedObjs);
            } else
            {
                // No iterator means no results. The root shows "0 <rootNodeName>" and the table is
                // cleared.
                s = (new StringBuilder("0 ")).append(appReg.getString("rootNodeName")).toString();
                propertyTable.clear();
            }
            // The new text root makes the tree call getChildren again, which returns loadedObjs
            // for this root.
            TCTreeNode tctreenode = new TCTreeNode(s);
            navigatorTree.setRoot(tctreenode);
            if(loadedObjs == null)
                return;
            // The table is refilled in a separate queued operation. A failure to add rows is
            // logged and leaves the table cleared.
            OSGIUtil.getService(Activator.getDefault(), IOperationService.class).queueOperation(new AbstractAIFOperation() {

                @Override
                public void executeOperation()
                    throws Exception
                {
                    propertyTable.clear();
                    try
                    {
                        propertyTable.addRows(loadedObjs);
                    }
                    catch(Exception exception)
                    {
                        Logger.getLogger(NavigatorPanel.class).error(exception.getLocalizedMessage(), exception);
                    }
                }

            }, false);
        }
        catch(Exception exception1)
        {
            Logger.getLogger(NavigatorPanel.class).error(exception1.getLocalizedMessage(), exception1);
        }
        finally
        {
            if(appPanel instanceof InterfaceAIFOperationListener)
                ((InterfaceAIFOperationListener)appPanel).endOperation();
        }
    }

    /**
     * Builds "<query>( first ~ last / total )" for the root row. In flat paging, if nextIndex()
     * returns 30 and the page holds 30 objects, the label reads "31 ~ 60 / <total>". With flag set
     * the start is 1, and without an iterator the result is "".
     */
    protected String getSearchRootName(boolean flag, Object aobj[])
    {
        String s = "";
        int i = 0;
        boolean flag1 = false;
        if(criteriaPanel != null)
            flag1 = criteriaPanel.isMultiLevelResultsSelected();
        else
        if(navigatorTree != null)
            flag1 = navigatorTree.isHierarchical();
        // A negative nextIndex is treated as 0.
        if(resultsIterator != null)
        {
            if(!flag)
                if(flag1)
                    i = ((HierarchicalContextListIterator)resultsIterator).getCurrentIndex();
                else
                    i = resultsIterator.nextIndex() >= 0 ? resultsIterator.nextIndex() : 0;
            int l = ++i;
            int j = 0;
            if(aobj != null)
                if(flag1)
                    if(flag)
                        j = ((HierarchicalContextListIterator)resultsIterator).getTotalLimit();
                    else
                        j = ((HierarchicalContextListIterator)resultsIterator).getCurrentPage().getTopLevelCount();
                else
                    j = aobj.length;
            else
                j = ((TCTreeNode)navigatorTree.getRootNode()).getChildCount();
            // last = first + count - 1. For example, first 1 with 25 objects gives 25.
            int k = l + j - 1;
            int i1 = 0;
            String s1 = "";
            int i2;
            // The total is the top-level count for hierarchical results and the flat list count
            // otherwise.
            i2 = flag1 ? ((HierarchicalContextList)queryResults).getTopLevelCount() : resultsIterator.getListCount();
            s1 = (new StringBuilder(String.valueOf(l))).append(" ~ ").append(k).append(" / ").append(i2).toString();
            s = (new StringBuilder(String.valueOf(getComponentToOpen()))).append("( ").append(s1).append(" )").toString();
        }
        return s;
    }

    /**
     * Collects the components of the root's direct children, skipping contexts without one.
     * Returns null when the root is not a TCTreeNode.
     */
    public Vector getCurrentLoadingObjects()
    {
        AIFTreeNode aiftreenode = navigatorTree.getRootNode();
        if(aiftreenode instanceof TCTreeNode)
        {
            TCTreeNode tctreenode = (TCTreeNode)aiftreenode;
            Vector vector = new Vector();
            Enumeration enumeration = tctreenode.children();
            do
            {
                if(!enumeration.hasMoreElements())
                    break;
                TCTreeNode tctreenode1 = (TCTreeNode)enumeration.nextElement();
                AIFComponentContext aificomponentcontext = tctreenode1.getContextComponent();
                if(aificomponentcontext.getComponent() != null)
                    vector.add(aificomponentcontext.getComponent());
            } while(true);
            return vector;
        } else
        {
            return null;
        }
    }

    /**
     * Only acts before a query has results. true marks the query as already opened so
     * openComponent does nothing, and false clears that mark so the next openComponent runs.
     */
    public void rightMouseClick(boolean flag)
    {
        if(flag)
        {
            if(resultsIterator == null && openComponent != openedComponent)
                openedComponent = openComponent;
        } else
        if(resultsIterator == null)
            openedComponent = null;
    }

    /**
     * A query returns every hit from the iterator, or null before it has run. A loaded component
     * returns the root's children, and an unloaded one fetches its children directly. It returns
     * an empty vector when none of these apply.
     */
    public Vector getAllFoundObjects()
    {
        Vector vector = new Vector();
        if(openComponent instanceof TCComponentQuery)
        {
            if(resultsIterator == null)
                return null;
            AIFComponentContext aaificomponentcontext[] = resultsIterator.toArray();
            AIFComponentContext aaificomponentcontext1[] = aaificomponentcontext;
            int j = aaificomponentcontext.length;
            for(int l = 0; l < j; l++)
            {
                AIFComponentContext aificomponentcontext = aaificomponentcontext1[l];
                InterfaceAIFComponent interfaceaifcomponent = aificomponentcontext.getComponent();
                if(interfaceaifcomponent != null)
                    vector.add(interfaceaifcomponent);
            }

        } else
        if(openComponent != null)
            if(isLoaded())
            {
                // A null root falls through and returns the empty vector.
                TreeNode treenode = navigatorTree.getRootNode();
                if(treenode != null)
                {
                    int i = treenode.getChildCount();
                    for(int k = 0; k < i; k++)
                        vector.add(((TCTreeNode)treenode.getChildAt(k)).getComponent());

                    return vector;
                }
            } else
            {
                try
                {
                    AIFComponentContext aificomponentcontext1[] = openComponent.getChildren();
                    if(aificomponentcontext1 != null)
                    {
                        AIFComponentContext aaificomponentcontext2[] = aificomponentcontext1;
                        int i1 = aificomponentcontext1.length;
                        for(int j1 = 0; j1 < i1; j1++)
                        {
                            AIFComponentContext aificomponentcontext2 = aaificomponentcontext2[j1];
                            vector.add(aificomponentcontext2.getComponent());
                        }

                        return vector;
                    }
                }
                catch(Exception exception)
                {
                    Logger.getLogger(NavigatorPanel.class).error(exception.getLocalizedMessage(), exception);
                }
            }
        return vector;
    }

    public void setPanelIcon(Icon icon)
    {
        panelIcon = icon;
    }

    /**
     * Rejects null or empty names. Query panels also reject a name equal to any tab's current
     * title, including this panel's own, and restore the previous title. Only a query panel
     * updates its tab and fires a title-change event.
     */
    @Override
    public void setName(String s)
    {
        if(s == null || s.isEmpty())
        {
            MessageBox.post(explorerApp.getDesktop(), appReg.getString("emptyName.MSG"), appReg.getString("invalidName.TITLE"), 4);
            return;
        }
        String s1 = panelTitle;
        panelTitle = s;
        if(summaryPanel != null && (openComponent instanceof TCComponentQuery))
            summaryPanel.setQueryName(panelTitle);
        TCDataPaneManager datapanemanager = (TCDataPaneManager)getNavigatorPanelContainer();
        if(datapanemanager != null && (openComponent instanceof TCComponentQuery))
        {
            int i = datapanemanager.getPaneCount();
            for(int j = 0; j < i; j++)
            {
                String s2 = datapanemanager.getDataPaneTitleAt(j);
                if(s2 == null || !s.equals(s2))
                    continue;
                MessageBox.post(explorerApp.getDesktop(), appReg.getString("duplicateName.MSG"), appReg.getString("invalidName.TITLE"), 4);
                panelTitle = s1;
                return;
            }

            datapanemanager.setDataPaneTitle(this, s);
            ClientEventDispatcher.fireEventLater(this, "com/teamcenter/rac/aifrcp/lhn/QueryTitleChange", InterfaceAIFComponent.class, getOpenedComponent(), "newName", s, "oldName", s1);
        }
    }

    public TCComponent getOpenedComponent()
    {
        return openedComponent;
    }

    public TCComponent getComponentToOpen()
    {
        return openComponent;
    }

    public TCSession getSession()
    {
        return m_session;
    }

    public String getPanelTitle()
    {
        return panelTitle;
    }

    public Icon getPanelIcon()
    {
        return panelIcon;
    }

    public String[] getQueryNames()
    {
        return names;
    }

    public String[] getQueryValues()
    {
        return values;
    }

    public ITCViewerPanel getViewerPanel()
    {
        return viewerPanel;
    }

    public TCDataPaneManager getDataPaneManager()
    {
        return dataPaneMgr;
    }

    @Override
    public String toString()
    {
        // Uses the panel title when set, otherwise the component's text, which is "null" when no
        // component is set.
        return panelTitle != null ? panelTitle : (new StringBuilder()).append(openComponent).toString();
    }

    public boolean isQueryPanel()
    {
        return getComponentToOpen() instanceof TCComponentQuery;
    }

    public boolean isLoaded()
    {
        if(getComponentToOpen() == getOpenedComponent())
            return true;
        else
            return false;
    }

    public AbstractAIFUIApplication getApplication()
    {
        return explorerApp;
    }

    /**
     * Query panels get an HTML tooltip with the query name, a found count or a not-executed
     * status, the criteria with the last pair first, and any limit-list counts. Other panels get
     * an empty string.
     */
    public String getToolTip()
    {
        StringBuilder stringbuilder = new StringBuilder();
        if(openComponent instanceof TCComponentQuery)
        {
            String s = appReg.getString("status");
            stringbuilder.append("<P align=center><STRONG><EM><FONT size=3>").append(openComponent).append("</FONT></EM></STRONG><br>");
            if(isLoaded())
                stringbuilder.append("<STRONG><FONT size=2>").append(s).append("&nbsp;").append(resultsIterator != null ? resultsIterator.getListCount() : 0).append(" ").append(appReg.getString("foundObjects")).append("</FONT></STRONG>");
            else
                stringbuilder.append("<STRONG><FONT size=2>").append(s).append("&nbsp;").append(appReg.getString("notExecuted")).append("</FONT></STRONG>");
            stringbuilder.append("<TABLE>");
            if(names != null && names.length > 0)
            {
                // Walks the criteria backwards, so the last name/value pair appears at the top of
                // the table.
                for(int i = names.length - 1; i >= 0; i--)
                    stringbuilder.append("<TR><TD><P align=right><FONT size=2>").append(names[i]).append("</FONT></P></TD><TD><FONT size=2>=</FONT></TD><TD><FONT size=2>").append(values[i]).append("</FONT></TD></TR>");

            }
            stringbuilder.append("</TABLE>");
            if(criteriaPanel != null && criteriaPanel.getLimitListTagCnt() > 0)
            {
                stringbuilder.append("<P align=center><STRONG><EM><FONT size=3>The Search was limited by:</FONT></EM></STRONG>");
                stringbuilder.append("<TABLE>");
                int j = criteriaPanel.getLimitListClipboardCnt();
                if(j > 0)
                    stringbuilder.append("<TR><TD><P align=right><FONT size=2>   ").append(Integer.toString(j)).append(" objects from Clipboard </FONT></TD></TR>");
                int k = criteriaPanel.getLimitListApplnsCnt();
                if(k > 0)
                    stringbuilder.append("<TR><TD><P align=right><FONT size=2>   ").append(Integer.toString(k)).append(" objects from Application </FONT></TD></TR>");
                int l = criteriaPanel.getLimitListPriorSrchCnt();
                if(l > 0)
                    stringbuilder.append("<TR><TD><P align=right><FONT size=2>   ").append(Integer.toString(l)).append(" objects from Prior Search </FONT></TD></TR>");
                int i1 = criteriaPanel.getLimitListRefersCnt();
                if(i1 > 0)
                    stringbuilder.append("<TR><TD><P align=right><FONT size=2>   ").append(Integer.toString(i1)).append(" objects from Referencers </FONT></TD></TR>");
                int j1 = criteriaPanel.getLimitListWorkflowCnt();
                if(j1 > 0)
                    stringbuilder.append("<TR><TD><P align=right><FONT size=2>   ").append(Integer.toString(j1)).append(" objects from Workflows </FONT></TD></TR>");
                int k1 = criteriaPanel.getLimitListPSECnt();
                if(k1 > 0)
                    stringbuilder.append("<TR><TD><P align=right><FONT size=2>   ").append(Integer.toString(k1)).append(" objects from PSE </FONT></TD></TR>");
                stringbuilder.append("</TABLE>");
            }
            // The html and body tags are inserted at the front only after all rows are appended.
            stringbuilder.insert(0, "<html><body>").append("</P></body></html>");
        }
        return stringbuilder.toString();
    }

    protected TCComponent getInboxComponent()
    {
        TCComponent tccomponent = null;
        try
        {
            tccomponent = getSession().getUser().getUserInBox();
        }
        catch(TCException tcexception)
        {
            Logger.getLogger(NavigatorPanel.class).error(tcexception.getLocalizedMessage(), tcexception);
        }
        return tccomponent;
    }

    /**
     * When the preference is absent, the cache stays -1 and is read again on each call. A stored 0
     * is cached and then maps to the default. In both cases the page size is 30.
     */
    protected int getLoadLimitPreference()
    {
        if(loadLimitPreference < 0)
        {
            Integer integer = OSGIUtil.getService(Activator.getDefault(), TCPreferenceService.class).getIntegerValue(AbstractOptionPanel.SEARCH_LIMIT_PREF);
            loadLimitPreference = integer != null ? integer.intValue() : loadLimitPreference;
        }
        return loadLimitPreference > 0 ? loadLimitPreference : 30;
    }

    /**
     * Bypass always gives 0, meaning unlimited. An absent preference leaves -1 cached and
     * returned, which callers treat as unlimited because they test for values above 0.
     */
    protected int getTotalLimitPreference()
    {
        try
        {
            if(m_session.hasBypass())
                return 0;
        }
        catch(Exception exception)
        {
            Logger.getLogger(NavigatorPanel.class).error(exception.getLocalizedMessage(), exception);
        }
        if(totalLimitPreference < 0)
            try
            {
                Integer integer = OSGIUtil.getService(Activator.getDefault(), TCPreferenceService.class).getIntegerValue("WSOM_find_set_total_limit");
                if(integer != null)
                    totalLimitPreference = integer.intValue();
            }
            catch(Exception exception1)
            {
                Logger.getLogger(NavigatorPanel.class).error(exception1.getLocalizedMessage(), exception1);
            }
        return totalLimitPreference;
    }

    /**
     * Reads the same preference as the load limit but falls back to 50. Any value of 0 or less
     * becomes 50 and stays cached.
     */
    protected int getLoadingThreshHold()
    {
        if(loadingThreshHold < 0)
        {
            Integer integer = OSGIUtil.getService(Activator.getDefault(), TCPreferenceService.class).getIntegerValue(AbstractOptionPanel.SEARCH_LIMIT_PREF);
            loadingThreshHold = integer != null ? integer.intValue() : 50;
        }
        loadingThreshHold = loadingThreshHold > 0 ? loadingThreshHold : 50;
        return loadingThreshHold;
    }

    /**
     * Selects the tree node for the component. Lookup or selection errors reach the caller.
     */
    public void selectComponent(TCComponent tccomponent)
        throws Exception
    {
        AIFTreeNode aiftreenode = navigatorTree.findNode(tccomponent);
        navigatorTree.setSelectedNode(aiftreenode);
    }

    /**
     * Uses every context the referencers pane holds, falling back to the tree's valid selection
     * when it has none.
     */
    public AIFComponentContext[] getAllContextsFromReferencePanel()
    {
        AIFComponentContext aaificomponentcontext[] = referencersPanel.getAllContexts();
        if(aaificomponentcontext == null)
            aaificomponentcontext = navigatorTree.getValidSelectedContexts();
        return aaificomponentcontext;
    }

    /**
     * Returns UIDs only for the two result list kinds that expose them. Otherwise, and before any
     * query, it returns an empty array.
     */
    public String[] getAllFoundUids()
    {
        if(queryResults != null)
        {
            if(queryResults instanceof TCComponentSearchList)
                return ((TCComponentSearchList)queryResults).getUidList();
            if(queryResults instanceof TCComponentContextList)
                return ((TCComponentContextList)queryResults).getUidList();
        }
        return new String[0];
    }

    /**
     * True only when this is a query panel and its query has been executed.
     */
    public boolean isExecutedQueryPanel()
    {
        if(queryResults != null && getComponentToOpen() instanceof TCComponentQuery)
            return true;
        else
            return false;
    }

    public JPanel getApplicationPanel()
    {
        return appPanel;
    }

    public JPanel getActiveNavigationPanel()
    {
        return activeNavigationPanel;
    }

    /**
     * Applies the component's column-visibility and width keys to the table and reassigns
     * renderers. Errors are shown in a message box.
     */
    private void loadTableColumnPreference(TCComponent tccomponent, TCComponentType tccomponenttype)
    {
        try
        {
            String as[] = getPropertyTableDisplayKey(tccomponent);
            propertyTable.getTablePreferences().setTablePreferences(as);
            propertyTable.loadColumnPreferenceValue(tccomponent.getSession(), as[0], as[1], tccomponenttype, false);
            propertyTable.assignColumnRenderer();
        }
        catch(Exception exception)
        {
            MessageBox.post(exception);
        }
    }

    /**
     * Returns the selected rows or every row in the table, depending on the option. Any other
     * option gives null.
     */
    public AIFComponentContext[] getExportTargetContext(ExcelExportOption excelexportoption)
    {
        Object obj = null;
        if(ExcelExportOption.UserSelected == excelexportoption)
            obj = propertyTable.getSelectedContextObjects();
        if(ExcelExportOption.AllinView == excelexportoption)
        {
            int i = propertyTable.getRowCount();
            obj = propertyTable.getRows(0, i);
        }
        return ((AIFComponentContext []) (obj));
    }

    public String[] getDisplayedPropertyNames()
    {
        return propertyTable.getColumnPropertyNames();
    }

    public void setNavigatorPanelContainer(Component component)
    {
        navPanelContainer = component;
    }

    public Component getNavigatorPanelContainer()
    {
        return navPanelContainer;
    }

    /**
     * Setting true also makes the tree hierarchical. Setting false leaves the tree's mode as it
     * was.
     */
    public void setMultiLevelResults(boolean flag)
    {
        multiLevelSearch = flag;
        if(multiLevelSearch)
            if(navigatorTree != null)
                navigatorTree.setHierarchical(multiLevelSearch);
    }

    /**
     * Clearing and then restoring the selection makes the tree fire selection events again, so the
     * panes rebuild for the same selection. A null selection stays cleared.
     */
    public void fireCurrentSelection()
    {
        TreePath atreepath[] = navigatorTree.getSelectionPaths();
        navigatorTree.setSelectionPaths(new TreePath[0]);
        navigatorTree.setSelectionPaths(atreepath);
    }

    /**
     * Operation that loads one batch of display-data tuples. It fetches the tuple list once,
     * copies the batch's slice, has a PFF write it to an XML file, and loads or appends that file
     * into the display table. It updates the shared counters, paging buttons and summary label.
     */
    private class RunPffOp extends AbstractAIFOperation
    {

        /**
         * clauses is null for a saved-PFF run and holds the ad-hoc clauses otherwise. numToDo is
         * the batch size in tuples, where a negative value means all tuples.
         */
        private String clauses[];
        private int numToDo;

        /**
         * Not stored: the batch start is read from numTuplesDone when the operation runs, not from
         * this argument.
         */
        private RunPffOp(int i, int j)
        {
            this(((String []) (null)), i, j);
        }

        private RunPffOp(String as[], int i, int j)
        {
            super(appReg.getString("PFF.runningPff"));
            numToDo = -1;
            clauses = as;
            numToDo = j;
        }

        @Override
        public void executeOperation()
            throws Exception
        {
            // A run starting at tuple 0 clears the table first, so the first batch replaces it.
            if(numTuplesDone == 0)
            {
                displaydataTable.clear();
                displaydataTable.removeAll();
            }
            int i = numToDo;
            TCComponentQuery tccomponentquery = (TCComponentQuery)openedComponent;
            File file = null;
            TCComponentPff tccomponentpff1 = selectedPff;
            try
            {
                // Tuples are fetched once per query, limited by the criteria panel's limit tags
                // when there are any, and reused by later batches.
                if(theTuplesArray == null)
                {
                    setStatus(appReg.getString("PFF.gatheringTupleInfo"));
                    int ai[] = new int[2];
                    String as[] = null;
                    if(criteriaPanel != null)
                        as = criteriaPanel.getLimitListTags();
                    if(as != null)
                        theTuplesArray = tccomponentquery.execute_tuples_noload(names, values, as, ai);
                    else
                        theTuplesArray = tccomponentquery.execute_tuples_noload(names, values, ai);
                    numTuples = ai[0];
                    numInTuple = ai[1];
                }
                int j = numTuplesDone;
                if(i < 0)
                    i = numTuples;
                // The batch is clamped to the tuples that remain. For example, 45 tuples with 30
                // done and a size of 30 gives 15.
                if(i + numTuplesDone > numTuples)
                    i = numTuples - numTuplesDone;
                // Copies the batch's slice. With 3 strings per tuple, 30 done and 15 to load,
                // indices 90 through 134 are copied, 45 strings in all.
                String as1[] = new String[i * numInTuple];
                int k = 0;
                int l = j * numInTuple;
                for(int j1 = l; j1 < i * numInTuple + l; j1++)
                {
                    as1[k] = theTuplesArray[j1];
                    k++;
                }

                setStatus(appReg.getString("PFF.generatingPffInfo"));
                // Without clauses the selected PFF writes the file. With clauses the selected PFF
                // is used, or the first PFF of the type when none is selected.
                if(clauses == null)
                    file = selectedPff.write_xml(i, numInTuple, as1);
                else
                {
                    if(tccomponentpff1 == null)
                        tccomponentpff1 = (TCComponentPff)((TCComponentPffType)m_session.getTypeComponent(appReg.getString("PFF.TcPFF"))).extent()[0];
                    file = tccomponentpff1.write_xml_with_clauses(i, numInTuple, as1, clauses);
                }
            }
            catch(Exception exception)
            {
                // On any failure the error is logged and shown, and the operation ends.
                // numTuplesDone and the paging buttons stay as they were.
                Logger.getLogger(NavigatorPanel.class).error(exception.getLocalizedMessage(), exception);
                MessageBox.post(explorerApp.getDesktop(), exception);
                return;
            }
            setStatus(appReg.getString("PFF.loadingTable"));
            // The first batch replaces the table and later batches append to it. Both read the
            // component manager from the PFF that wrote the file, which for an ad-hoc run may be
            // the first PFF in the extent.
            if(numTuplesDone == 0)
            {
                if(displaydataTable.loadTable(tccomponentpff1.getComponentManager(), file) != 0)
                    MessageBox.post(explorerApp.getDesktop(), appReg.getString("PFF.loadError"), appReg.getString("PFF.loadingTable"), 1);
                // The counter becomes the batch size after a first batch and grows by it
                // afterwards, so the next click continues where this batch ended.
                numTuplesDone = i;
            } else
            {
                Assert.isNotNull(tccomponentpff1);
                if(displaydataTable.addToTable(tccomponentpff1.getComponentManager(), file) != 0)
                    MessageBox.post(explorerApp.getDesktop(), appReg.getString("PFF.loadError"), appReg.getString("PFF.loadingTable"), 1);
                numTuplesDone = i + numTuplesDone;
            }
            // The buttons are enabled while tuples remain, for example 30 of 45, and disabled once
            // every tuple is shown. The load-all button stays visible in both cases.
            if(numTuples > numTuplesDone)
            {
                dd_previousButton.setEnabled(true);
                dd_nextButton.setEnabled(true);
                dd_allButton.setEnabled(true);
                dd_allButton.setVisible(true);
            } else
            {
                dd_previousButton.setEnabled(false);
                dd_nextButton.setEnabled(false);
                dd_allButton.setEnabled(false);
                dd_allButton.setVisible(true);
            }
            displaydataTable.invalidate();
            displaydataTable.repaint();
            SwingUtilities.invokeLater(new Runnable() {

                @Override
                public void run()
                {
                    dataDisplayScrollPane.doLayout();
                }

            });
            // The label reads "  <done> <of> <total> <tuples><rows> <lines>", using registry words
            // and the table's current row count.
            int k1 = displaydataTable.getRowCount();
            String s = (new StringBuilder("  ")).append(String.valueOf(numTuplesDone)).append(" ").append(appReg.getString("PFF.of")).append(" ").append(String.valueOf(numTuples)).append(" ").append(appReg.getString("PFF.tuples")).append(String.valueOf(k1)).append(" ").append(appReg.getString("PFF.linesdip")).toString();
            dispalyTableSumery.setText(s);
        }

    }

}
