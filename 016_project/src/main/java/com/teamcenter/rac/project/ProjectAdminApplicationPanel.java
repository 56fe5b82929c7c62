/*
 * Builds a project administration view: a project tree with a search field and find and refresh
 * buttons on the left, and tabs for project definition, AM rules and libraries on the right.
 * Selecting a tree node runs loadNodePanel, which sets project, projectID and projectAMTree from
 * the node and hands them to the definition and AM panels. The isSA flag, together with AM tree
 * component events, decides whether the AM panel shows the root in-project node or the selected
 * project's own node. Searches run as operations queued on the session and rebuild the tree on the
 * event thread. The listeners registered in initializePanel are removed again in closeSignaled.
 */
package com.teamcenter.rac.project;

import com.teamcenter.rac.accessmanager.AMTreeModifiedEvent;
import com.teamcenter.rac.accessmanager.AMTreeModifiedListener;
import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.RACPerspectiveHeader;
import com.teamcenter.rac.aif.kernel.AIFComponentAddChildEvent;
import com.teamcenter.rac.aif.kernel.AIFComponentChildCountChangeEvent;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.aif.kernel.AIFComponentDeleteEvent;
import com.teamcenter.rac.aif.kernel.AIFComponentEvent;
import com.teamcenter.rac.aif.kernel.AIFComponentPropertyChangeEvent;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponentEventListener;
import com.teamcenter.rac.common.TCTreeNode;
import com.teamcenter.rac.common.amrule.AMRuleTree;
import com.teamcenter.rac.kernel.RuleInfo;
import com.teamcenter.rac.kernel.TCClassService;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentAMTree;
import com.teamcenter.rac.kernel.TCComponentAMTreeType;
import com.teamcenter.rac.kernel.TCComponentProject;
import com.teamcenter.rac.kernel.TCComponentPseudoFolder;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCProperty;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.project.plugin.Activator;
import com.teamcenter.rac.util.ConfirmationDialog;
import com.teamcenter.rac.util.HorizontalLayout;
import com.teamcenter.rac.util.InterfaceSignalOnClose;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.SplitPane;
import com.teamcenter.rac.util.VerticalLayout;
import com.teamcenter.rac.util.log.Debug;
import com.teamcenter.services.rac.administration.AuthorizationService;
import com.teamcenter.services.rac.administration._2007_06.Authorization;
import com.teamcenter.services.rac.core.DataManagementService;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.DefaultTreeSelectionModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import org.apache.log4j.Logger;
import org.eclipse.swt.widgets.Display;

/**
 * Serves as the application's AM tree listener and as a session component event listener;
 * initializePanel registers both and closeSignaled removes them.
 */
public class ProjectAdminApplicationPanel extends JPanel 
								implements AMTreeModifiedListener,
								InterfaceSignalOnClose, InterfaceAIFComponentEventListener,
								IProjectAdminApplicationPanel
{
	private static final Logger logger = Logger.getLogger( ProjectAdminApplicationPanel.class );
    /**
     * Tab positions follow the order in which constructDefiningProjectPanel adds the tabs:
     * definition first, AM rules second.
     */
    private static int PROJ_DATA_PANEL_INDEX = 0;	
    private static int PROJ_AM_PANEL_INDEX = 1;	
    
    private ProjectAdminApplication app;
    private com.teamcenter.rac.kernel.TCSession session;
    private Registry reg;
    
    private SplitPane lrSplitPane;
    private JPanel leftPanel;
    private JPanel rightPanel;
    private ProjectTree projTree;

    private TCComponentProject project;
    private String projectID;
    
    private ProjectDataPanel projDataPanel;
    private ProjectAMPanel projAMPanel;
    /**
     * Updated by the tab change listener. expandBelow and getTargetContexts read it to decide
     * whether a call goes to the AM panel.
     */
    private int activePanelIndex = 0;
 
    /**
     * AM tree node whose rule is the in-project rule with an empty argument. It is looked up
     * lazily, cached, and set to null when a delete event names it.
     */
    private TCComponentAMTree rootProjectAMTree;
    /**
     * AM tree node with the in-project rule whose argument equals projectID, or null when the root
     * is selected or the project has no such node.
     */
    private TCComponentAMTree projectAMTree;
    /**
     * isPA and isPTA come from the setIsPA and setIsPTA methods. isSA is set once in the
     * constructor from an authorization check and widens every AM visibility and edit check in
     * this class.
     */
    private boolean isPA = false;
    private boolean isPTA = false;
    private boolean isSA = false;
    /**
     * Rule name text read in the constructor and used both to search AM tree nodes and to match
     * the rule names carried by events. It stays null if the constructor's try block fails before
     * it is read.
     */
    private String inProjectRuleName;

    /**
     * Keys of toggle properties held by the plugin Activator. Only the tree visibility key is
     * public.
     */
    public static final String PROJECT_TREE_VISIBLE_PROPERTY    = "PROJECT_TREE_VISIBLE"; 
    private static final String PROJECT_AM_MENU_VISIBLE   = "PROJECT_AM_MENU_VISIBLE";
    private static final String PROJECT_CLASS_DETAILS_VISIBLE   = "PROJECT_CLASS_DETAILS_VISIBLE";
    private static final String PROJECT_IS_PA   = "PROJECT_IS_PA";

    private JTextField searchText;
	private JButton findButton;
	
	private static final String PROJECT              		= "tc_Project";
	
	private Frame parentFrame;
	/**
	 * Scratch field shared by the find and refresh handlers. It holds the trimmed search text
	 * while a handler runs.
	 */
	String strtxt;
	
	// Variables for the Project Dictionary Tab
	private static int DATA_DICTONAY_PANEL_INDEX = 2;
	private ProjectDictionaryPanel projDictionaryPanel;
	private TCComponent selProject;
	private JTabbedPane projTabs;
	/**
	 * Kept in a field so that closeSignaled removes the same instance that initializePanel added.
	 */
	private IC_TogglePropertyChangeListener toggleListener;
    
/**
 * Takes the session from the application, runs an authorization check to set isSA and reads
 * inProjectRuleName, then builds the UI under a wait cursor. A failure in the try block is only
 * logged, so construction continues with isSA false.
 */
public ProjectAdminApplicationPanel(ProjectAdminApplication app)
{
	super(true);
	this.app = app;
    reg = Registry.getRegistry(this);
    session = this.app.getSession();

    try
    {
        Object[] name = null;

        TCSession userSession = app.getSession();

        // put the project display name into attrs
        name = new Object[1];
        name[0] = TCComponentProject.getDisplayName(session);

        // A single NameInfo entry carries the project display name in the application rule domain.
        // The check asks whether the session's user, group and role pass it.
        Authorization.NameInfo[] attrs = new Authorization.NameInfo[1];
        int i=0;
        {
            Authorization.NameInfo info = new Authorization.NameInfo();
            attrs[i] = info;
            if (name != null)
            {
                attrs[i].name = name[0].toString();
    	    }
            attrs[i].ruleDomain = "application";
        }

        // check for access with the session User, Group and Role
        AuthorizationService accessService = AuthorizationService.getService(userSession);
        // Only the verdict of the first output is read, which matches the single entry sent.
        isSA = accessService.checkAuthorizationAccess(userSession.getUser(), userSession.getGroup(),
                userSession.getRole(), attrs).output[0].verdict;
        inProjectRuleName = session.getTextService().getTextValue("k_am_rule_in_project");
        // initializePanel later sets this same toggle back to false, because the definition tab is
        // the one shown first.
        setAMMenuVisible(true);
    }
    catch (Exception e)
    {
    	logger.error( e.getClass(), e );
    }
    // The tree selection listener resets the cursor to default. That listener runs when
    // initializePanel selects the root.
    setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
    initializePanel();
}

/**
 * Ignore project access hints and load all projects
 */
private boolean loadAllProjects()
{
	// Only a value equal to FALSE, ignoring case, returns false. A missing value or any other text
	// returns true.
	String prefName = session.getPreferenceService().getString(4, "TC_Load_All_Projects");
	
	if ((prefName!=null) && prefName.equalsIgnoreCase("FALSE"))
		return false;

	return true;
}


/**
 * Initialize the Panel
 */
private void initializePanel()
{
	// Builds the split pane first, then selects the tree root so that the selection listener loads
	// the root into the definition and AM panels.
	setLayout(new BorderLayout());
	JPanel panel = constructDefiningProjectPanel();
	add("Center", panel);
	// The desktop may be absent, so idle is reset only when a desktop exists.
	if( app.getDesktop() != null )
	{
		app.getDesktop().setIdle(null);
	}
	DefaultMutableTreeNode rootNode = (DefaultMutableTreeNode)projTree.getRootNode();
	TreeNode[] treeNode = rootNode.getPath();
	TreePath rootPath = new TreePath(treeNode);
	projTree.addSelectionPath(rootPath);
	// closeSignaled removes these three listeners and the toggle listener added below.
	app.addAMTreeModifiedListener(this);
	session.addAIFComponentEventListener(this);
	session.addAIFComponentEventListener(projTree);
    // All three toggles start off to match the definition tab, which is selected first.
    Activator.getDefault().setToggleProperty(PROJECT_AM_MENU_VISIBLE, false, this);
    Activator.getDefault().setToggleProperty(PROJECT_TREE_VISIBLE_PROPERTY, false, this);
    Activator.getDefault().setToggleProperty(PROJECT_CLASS_DETAILS_VISIBLE, false, this);
    toggleListener = new IC_TogglePropertyChangeListener();
    Activator.getDefault().addTogglePropertyChangeListener(toggleListener);
}

/**
 * Construct the panel used for defining projects
 */
private JPanel constructDefiningProjectPanel()
{
	JPanel panelStub = new JPanel( new VerticalLayout() );
	leftPanel = new JPanel( new VerticalLayout() );
	
	// The same preference is read again in buildTreeForProject to decide which projects may appear
	// after a search.
	boolean allProjectsFlag = loadAllProjects();
	projTree = new ProjectTree( session, allProjectsFlag );
    // Single selection keeps exactly one node as the source of project, projectID and
    // projectAMTree.
    DefaultTreeSelectionModel  sm = new DefaultTreeSelectionModel();
    sm.setSelectionMode(DefaultTreeSelectionModel.SINGLE_TREE_SELECTION);
    projTree.setSelectionModel(sm);
	JScrollPane scrollPane = new JScrollPane(projTree);
	JPanel treePanel = new JPanel( new VerticalLayout( 5, 2, 2, 2, 2 ) );
	treePanel.add( "unbound.bind.center.center", scrollPane );
	
	JPanel searchPanel = new JPanel(new HorizontalLayout(1));
	
	searchText = new JTextField(10);
	searchText.setToolTipText( reg.getString ("projectSearch.TIP"));
	// Pressing Enter in the field acts as a click on the find button.
	searchText.addActionListener(new ActionListener()
	{
		public void actionPerformed(ActionEvent e)
		{
			findButton.doClick();
		}			    	
	}
	);

	// Clearing the selection gives the selection listener a null lead path, which it skips.
	searchText.addMouseListener(new MouseAdapter()
	{
		public void mousePressed(MouseEvent e)
		{
			projTree.clearSelection();
		}
	});

	findButton = new JButton(reg.getImageIcon("findButton.ICON"));
	findButton.setMargin(new Insets(0, 0, 0, 0));
	findButton.setFocusPainted(false);			
	findButton.setToolTipText( reg.getString ("projectSearchButton.TIP"));
	findButton.addActionListener(new ActionListener()
	{
		public void actionPerformed(ActionEvent e)
		{
			// Empty text posts a prompt instead of searching. Non-empty text calls search with the
			// ID attribute, and search also matches project names.
			strtxt = searchText.getText().trim();
		
			if( (strtxt == "") || (strtxt == null) || (strtxt.equals("")) )
			{
				String msg = reg.getString("enterSearchText.Msg");
				MessageBox.post(parentFrame, msg, reg.getString("search.TITLE"), 2);
			}
			else
			{
				if (strtxt.length() > 0)
				{
					search(PROJECT, "project_id", strtxt);
				}
				strtxt = null;
			}
		}
	});
	
	JButton refreshButton = new JButton(reg.getImageIcon("UserReset.ICON"));
	refreshButton.setMargin(new Insets(0, 0, 0, 0));
	refreshButton.setFocusPainted(false);
	refreshButton.setToolTipText( reg.getString ("refreshButton.TIP"));
	refreshButton.addActionListener(new ActionListener() 
		{
			public void actionPerformed(ActionEvent e) 
			{
				// Refresh turns empty text into "*", so every project is searched by ID. Any other
				// text is searched the same way find does.
				strtxt = searchText.getText().trim();
			
				if( (strtxt == "") || (strtxt == null) || (strtxt.equals("")) )
				{
					strtxt = "*";
				} 
				search(PROJECT, "project_id", strtxt);
				
			}
		});
	
	searchPanel.add("unbound.top.center.center", searchText);
	searchPanel.add("right.nobind", refreshButton);
	searchPanel.add("right.nobind", findButton);
	leftPanel.add("unbound.bind.center.center", treePanel);
	panelStub.add("unbound.bind.center.center", leftPanel);
	panelStub.add("bottom.bind.center.center", searchPanel);
	
	rightPanel = new JPanel( new VerticalLayout( 5, 2, 2, 2, 2 ) );
	
	// Add the tabbed pane for Project Data panel and AM panel
	projTabs = new JTabbedPane(JTabbedPane.TOP);
	
	projDataPanel = new ProjectDataPanel( session, this );
	
	projAMPanel = new ProjectAMPanel( session, this, app );
	
	// The order in which tabs are added sets their indices: definition at 0 and AM rules at 1,
	// matching PROJ_DATA_PANEL_INDEX and PROJ_AM_PANEL_INDEX.
	projTabs.addTab(reg.getString("projectDefinitionTab.TITLE", "Definition"),
            reg.getImageIcon("projectDefinitionTab.ICON"),
            projDataPanel,
            reg.getString("projectDefinitionTab.TIP"));
	
	projTabs.addTab(reg.getString("projectAMPanelTab.TITLE", "AM Rules"),
            reg.getImageIcon("projectAMPanelTab.ICON"),
            projAMPanel,
            reg.getString("projectAMPanelTab.TIP"));
	
	try
	{
		// The libraries panel is built and added on a later event thread turn, so it lands at
		// index 2 after the two tabs above. Until then projDictionaryPanel is null, which the
		// selection listener checks.
		SwingUtilities.invokeLater(new Runnable()
	        {
	            public void run()
	            {
	            	projDictionaryPanel = new ProjectDictionaryPanel(session,app);
	                if( projDictionaryPanel != null )
	                {
	                    {
	                    	projTabs.addTab(reg.getString("projectDDPanelTab.TITLE",
	                                      "Libraries"),
	                                      reg.getImageIcon("projectDDPanelTab.ICON"),
	                                      projDictionaryPanel,
	                                      reg.getString("projectDDPanelTab.TIP"));
	                    }
	                }
	            }
		});		
	}
	catch( Exception exception )
	{
		logger.error( exception.getClass().getName(), exception);
	}

	// Keeps activePanelIndex in step with the selected tab and sets the menu toggles. The
	// definition tab hides both menus. The AM tab shows the AM menu only when isSA and isPA are
	// both true. The libraries tab shows class details only for a selected non-root node while the
	// library tree also has a selection.
	projTabs.addChangeListener(new ChangeListener()
	{

		public void stateChanged(ChangeEvent e)
		{
			int sindex = ((JTabbedPane)e.getSource()).getSelectedIndex();
			activePanelIndex = sindex;
			if (sindex == PROJ_DATA_PANEL_INDEX)
			{
				setAMMenuVisible(false);
				setClassDeatilsVisible(false);
			}
			else if (sindex == PROJ_AM_PANEL_INDEX)
			{
				setAMMenuVisible(isSA && isPA);
				setClassDeatilsVisible(false);
			}
			else if( sindex == DATA_DICTONAY_PANEL_INDEX )
			{
			    // Workaround to stop class details menu to appear always
			    Boolean isClassRoot = false;
				// isClassRoot becomes true whenever the library tree has any selected node,
				// whatever its kind.
				if (projDictionaryPanel.getTree().getSelectedNode() != null)
				{
					isClassRoot = true;
				}

				DefaultMutableTreeNode selectedNode = projTree.getSelectedNode();
				setClassDeatilsVisible (selectedNode != null && !selectedNode.isRoot() && isClassRoot);
			}

		}
		
	});
	
	rightPanel.add("unbound.bind.center.center", projTabs);
	// The left side holds the tree and search bar; the right side holds the tabs.
	lrSplitPane = new SplitPane(0);
	lrSplitPane.setLeftComponent(panelStub);
	lrSplitPane.setRightComponent(rightPanel);
	
	// For each new lead selection, under a wait cursor, this updates the libraries tab's enabled
	// state, hands a selected project to the libraries panel, and then loads the node into the
	// definition and AM panels.
	projTree.addTreeSelectionListener( new TreeSelectionListener()
		{
		public void valueChanged( TreeSelectionEvent evt )
		{
			TreePath treePath = evt.getNewLeadSelectionPath();
			if( treePath != null )
			{
				setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
				DefaultMutableTreeNode node = (DefaultMutableTreeNode)treePath.getLastPathComponent();
				if (projDictionaryPanel != null)
				{
					setDDMenuVisible ();

					// Only real project nodes are passed to the libraries panel; the root and
					// other node kinds leave its current project as it is.
					if (!node.isRoot() && node.getUserObject() instanceof TCComponentProject)
					{
						selProject = (TCComponent) node.getUserObject();
						projDictionaryPanel.setProject(selProject);
						projDictionaryPanel.populatedLibraries();
					}
				}
				loadNodePanel(node);
				setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			}
		}
	});
	
	return lrSplitPane;
}

public void setAMMenuVisible(boolean visible)
{
    Activator.getDefault().setToggleProperty(PROJECT_AM_MENU_VISIBLE, visible, this);
}

/**
 * Only sets the toggle property. The two-argument overload is the one that stores the flags and
 * updates the panels.
 */
public void setIsPA(boolean pa)
{
    Activator.getDefault().setToggleProperty(PROJECT_IS_PA, pa, this);
}

/**
 * Stores both flags, makes the definition panel editable and the AM panel writable only when pa is
 * true, then adjusts mouse handling on the AM rule tree.
 */
public void setIsPA(boolean pa, boolean pta)
{
	isPA = pa;
	isPTA = pta;
	projDataPanel.setIsPA(isPA);
	projAMPanel.setReadOnlyFlag(!isPA);
	
	AMRuleTree ruleTree = projAMPanel.getAMRuleTree();
	
	// Without isSA, every existing mouse listener of the rule tree is removed first, so only the
	// listener added below stays active.
	if( !isSA )
	{
		MouseListener listeners[] = ruleTree.getMouseListeners();
		for( int i = 0; i < listeners.length; i++ )
		{
			ruleTree.removeMouseListener( listeners[i] );
		}
	}
	
	// Handles right presses only when isSA is set. A single right click on a row selects just that
	// row, and a press outside any row clears the selection. The test is exact equality with
	// BUTTON3_MASK, so a right press with a modifier key held is ignored.
	ruleTree.addMouseListener(new MouseAdapter()
    {
        public void mousePressed(MouseEvent e)
        {
    		int modifier = e.getModifiers();
		    if (modifier == InputEvent.BUTTON3_MASK)
		    {
		    	if (!isSA)
		    		return;
		        AMRuleTree tree = (AMRuleTree) e.getSource();
		        
	            int row = tree.getRowForLocation(e.getX(), e.getY());
	            if (row != -1)
	            {
	            	if (e.getClickCount() == 1)
	            	{
	            		tree.clearSelection();
            			tree.addSelectionRow(row);
	            	}
	            }        
	            else
	            {
	            	tree.clearSelection();
	            }		                
            }		            
        }
	});

}

/**
 * Stores the new value, then appends a read-only suffix to the application header name only when
 * isPA is false, the value changed, and the new value is false. Example: with isPA false and isPTA
 * true, a call with false adds the suffix; a second call with false returns early because nothing
 * changed.
 */
public void setIsPTA(boolean pta)
{
	boolean wasPTA = isPTA;
	isPTA = pta;
	if(	isPA || wasPTA == isPTA || isPTA)
	{
		return;
	}
	String pname = app.getTitle();
	pname += reg.getString("readOnlyApplicationAccess");
	app.getApplicationHeader().setName(pname);
}

private void setProjectTreePanelVisible(boolean visible)
{
	// Returns early when the split pane's presence already matches visible, so repeated calls do
	// not add components again.
	if( (lrSplitPane.getParent() == this ) == visible )
			return;

	if (visible)
	{
		// Adding rightPanel directly to this panel while the tree was hidden took it out of the
		// split pane, so it must be set back as the right component before the pane is shown
		// again.
		lrSplitPane.setRightComponent(rightPanel);
		add("Center", lrSplitPane);
	}
	else
	{
		remove(lrSplitPane);
		add("Center", rightPanel);
	}
	// validate and repaint apply the change of children to a container that is already shown.
	validate();
	repaint();
}


/**
 * Method projectCreated.
 * @param project
 */
public void projectCreated(TCComponentProject project)
{
    // Shows a hidden tree through the toggle, so IC_TogglePropertyChangeListener swaps the layout,
    // then adds the new project's node.
    if ((Boolean)Activator.getDefault().getToggleProperty(PROJECT_TREE_VISIBLE_PROPERTY) == false)
    {
      Activator.getDefault().setToggleProperty(PROJECT_TREE_VISIBLE_PROPERTY, true, this);
    }
	projTree.addNode( project );
}


/**
 * Method projectDeleted.
 * @param project
 * @param id
 */
public void projectDeleted(TCComponentProject project, String id)
{
	// Removes the deleted project's in-project AM nodes, but only while the tree is shown.
	if(projTree != null && projTree.isVisible())
	{
        removeInProjectAMRuleTreeNodes(id);
    }
}

/**
 * Method projectModified.
 * @param project
 * @param oldID
 * @param updatedProjectID
 */
public void projectModified(TCComponentProject project, String oldID, String updatedProjectID)
{
	// Acts only when the selected node holds this same project object, compared by identity. The
	// node repaint is deferred to the event thread. When the ID changed, AM nodes whose argument
	// was the old ID are pointed at the new one.
	final DefaultMutableTreeNode n = (DefaultMutableTreeNode)projTree.getLastSelectedPathComponent();
	if(n == null || n.isRoot())
	{
		return;
	}
	else if (n.getUserObject() == project)
	{
		final DefaultTreeModel treeModel = (DefaultTreeModel)projTree.getModel();
		 SwingUtilities.invokeLater(new Runnable()
		        {
		            public void run()
		            {
		            	if(n != null)
		                treeModel.nodeChanged(n);
		            }
		        });
        if (!oldID.equals(updatedProjectID))
        {
            updateInProjectAMRuleTreeNodes(oldID, updatedProjectID);
        }
	}
}

/**
 * Method projectCopied.
 * @param fromProject
 * @param newProject
 */
public void projectCopied(TCComponentProject fromProject, TCComponentProject newProject)
{
	if(projTree != null && projTree.isVisible())
	{
		projTree.addNode( newProject );
	}
}

public void clearOperation()
{
	// Returns the view to the root. If the root is not selected, selecting it fires the selection
	// listener, which loads it. If it already is selected no event would fire, so the root is
	// loaded directly.
	DefaultMutableTreeNode rootNode = projTree.getRootNode();
	TreePath selectedPath = projTree.getSelectionPath();

	if (selectedPath == null || rootNode != selectedPath.getLastPathComponent())
	{
		TreeNode[] treeNode = rootNode.getPath();
		TreePath treePath = new TreePath(treeNode);
		projTree.addSelectionPath(treePath);
	}
	else
	{
		loadNodePanel(rootNode);
	}
}

	
/**
 * Sets project, projectID and projectAMTree from the node and then loads both right-hand panels.
 * For the root, the project fields are cleared and rootProjectAMTree is looked up once. For a
 * project node, project_id is read and the first AM node whose argument matches it is used. Any
 * other node kind returns without changing anything.
 */
private void  loadNodePanel(DefaultMutableTreeNode node)
{
	if (node.isRoot())
	{
		project = null;
		projectID = null;
		projectAMTree = null;
		if (rootProjectAMTree == null)
		{
            // An empty rule argument selects the root in-project node.
            TCComponentAMTree trees[] = findInProjectAMRuleTreeNodes("");
            if( trees != null && trees.length > 0 )
            {
        		rootProjectAMTree = trees[0];
            }
        }
	}
	else
	{
		if (!(node.getUserObject() instanceof TCComponentProject))
			return;
		project = (TCComponentProject) node.getUserObject();
		try
		{
			projectID = project.getStringProperty("project_id");
			TCComponentAMTree trees[] = findInProjectAMRuleTreeNodes(projectID);
            if( trees != null && trees.length > 0)
            {
        		projectAMTree = trees[0];
            }
            else
            {
        		projectAMTree = null;
            }
		}
		catch (Exception e1)
		{
		}
	}
	
	projDataPanel.loadData( project );
	
	// With isSA, or when the project has no node of its own, the AM panel shows the root node;
	// otherwise it shows only the project's node. Example: a user without isSA selects project P1,
	// which has a P1 node, so that node is loaded.
	if( isSA || projectAMTree == null )
	{
		projAMPanel.loadTree( rootProjectAMTree );
	}
	else
	{
		projAMPanel.loadTree( projectAMTree );
	}    
}

/**
 * Rewrites the rule argument of each node matching oldID to updatedProjectID, keeping the rule
 * name and ACL. Errors are shown in a message box.
 */
private void updateInProjectAMRuleTreeNodes(String oldID, String updatedProjectID)
{
    try
    {
        TCComponentAMTree trees[] = findInProjectAMRuleTreeNodes(oldID);

        for( int i = 0; trees != null && i < trees.length; i++ )
        {
            RuleInfo oldRuleInfo = trees[i].getRuleInfo();
            RuleInfo ruleInfo = new RuleInfo( oldRuleInfo.getRuleName(), updatedProjectID, oldRuleInfo.getACL() );
            trees[i].setRuleInfo(ruleInfo);
        }
    }
    catch( Exception e )
    {
        MessageBox.post(e);
    }
}

/**
 * Removes every in-project node whose argument is projID, and clears projectAMTree if it is one of
 * them.
 */
private void removeInProjectAMRuleTreeNodes(String projID)
{
    try
    {
        TCComponentAMTree trees[] = findInProjectAMRuleTreeNodes(projID);
        
        if (Debug.isOn("project"))
            Debug.println("removeInProjectAMRuleTreeNodes: id= " + projID + " found nodes= " + (trees != null ? Integer.toString(trees.length) : "null") );
        
        for( int i = 0; trees != null && i < trees.length; i++ )
        {
        	if(projectAMTree == trees[i])
        	{
        		projectAMTree = null;
        	}
        	trees[i].remove();
        }
        if (Debug.isOn("project"))
            Debug.println("removeInProjectAMRuleTreeNodes: projectAMTree= " + (projectAMTree != null ? projectAMTree.toString() : "null"));

        // A projectAMTree still set after the loop is checked again by rule name and argument, and
        // is removed if it belongs to projID.
        if (projectAMTree != null)
        {
            RuleInfo ruleInfo = projectAMTree.getRuleInfo();
            if (ruleInfo.getRuleName().equals(inProjectRuleName) &&
                ruleInfo.getRuleArg().equals(projID))
            {
                projectAMTree.remove();
                projectAMTree = null;
            }
        }
    }
    catch( Exception e )
    {
        MessageBox.post(e, true);
    }
}

/**
 * Searches AM tree nodes by the in-project rule name and the given argument; an empty string finds
 * the root in-project node. If the type lookup or the search throws, the error is posted and null
 * is returned, so callers test for null as well as for an empty result.
 */
private TCComponentAMTree[] findInProjectAMRuleTreeNodes(String ruleArgument)
{
	TCComponentAMTreeType treeType = null;
    TCComponentAMTree trees[] = null;
    
	try
    {
		treeType = (TCComponentAMTreeType) session.getTypeComponent("AM_tree");
        trees = treeType.findNodes(null, inProjectRuleName, ruleArgument);
    }
    catch (Exception e)
    {
        MessageBox.post(e, true);
    }

    return trees;
}

/**
 * Uses the same lazy lookup as the root branch of loadNodePanel. It can still return null when no
 * root node exists.
 */
public TCComponentAMTree getAMRuleTreeRootObject()
{
	if (rootProjectAMTree == null)
	{
        TCComponentAMTree trees[] = findInProjectAMRuleTreeNodes("");
        if( trees != null && trees.length > 0 )
        {
    		rootProjectAMTree = trees[0];
        }
	}
	return rootProjectAMTree;
}

/**
 * Decides whether an AM node is shown. With isSA every node is shown. Otherwise, under
 * rootProjectAMTree, only projectAMTree or a node with the in-project rule and the current
 * projectID is shown, and a rule info error hides the node. Under any other root every node is
 * shown.
 */
public boolean showAMRuleTreeNode(TCComponentAMTree treeRootObject, TCComponentAMTree amNode)
{
	boolean scb = isSA;
	
	if( !isSA )
	{
		if (treeRootObject == rootProjectAMTree)
		{
			scb = (amNode == projectAMTree);
			if (!scb) 
			{
				if (project != null)
				{
					try
					{
						RuleInfo ruleInfo = amNode.getRuleInfo();
						if (ruleInfo.getRuleName().equals(inProjectRuleName) && ruleInfo.getRuleArg().equals(projectID))
						{
							scb = true;
						}
					}
					catch (TCException e)
					{
					}					
				}
			}
		}
		else
		{
			scb = true;
		}								
	}           

	return scb;
}

/**
 * With isSA, creation is always allowed. Otherwise a project must be selected. Under
 * rootProjectAMTree, only an in-project rule whose argument equals projectID is allowed, with both
 * compared ignoring case; under any other root, isRuleModifiable decides. Example: projectID P1
 * and argument p1 give true.
 */
public boolean enableRuleCreate(TCComponentAMTree obj[], TCComponentAMTree treeRootObject, String ruleName, String ruleArgument)
{

	boolean scb = isSA;

	if (!isSA && (project != null))
	{
		if (treeRootObject == rootProjectAMTree)
		{
			if (ruleName.equalsIgnoreCase(inProjectRuleName) && ruleArgument != null && ruleArgument.equalsIgnoreCase(projectID))
			{
				scb = true;
			}
		}
		else
		{
			scb = isRuleModifiable(obj, treeRootObject);
		}
	}
	
	return scb;
}

/**
 * With isSA, everything may be modified. Otherwise the result is true when treeRootObject is
 * projectAMTree itself, or when any node in obj is projectAMTree. obj is iterated in the first
 * case, so it must not be null there.
 */
public boolean isRuleModifiable(TCComponentAMTree obj[], TCComponentAMTree treeRootObject)
{
	boolean scb = isSA;

	if (!isSA)
	{
		if (treeRootObject != projectAMTree)
		{
			for( TCComponentAMTree node : obj)
			{
				if (node == projectAMTree)
				{
					return true;
				}
			}
		}
		else
		{
			scb = true;
		}								
	}
	
	return scb;
}

/**
 * Deletion follows exactly the modification rule.
 */
public boolean isRuleDeletable(TCComponentAMTree obj[], TCComponentAMTree treeRootObject)
{
	return isRuleModifiable(obj, treeRootObject);
}

public void initializeDisplay()
{
	// Gives the tree side 30 percent of the split pane.
	lrSplitPane.setDividerLocation(0.3);
	if( projAMPanel != null )
    {
		projAMPanel.initializeDisplay();
    }
	return;
}

/** 
 * Expands the AM rule tree below the selection when the AM panel is active.
 */
public void expandBelow()
{
   	if( activePanelIndex == PROJ_AM_PANEL_INDEX )
    {
   		projAMPanel.expandBelow();
    }
}

/**
 * Reselects the root, then fires a child count change with a null argument on every pseudo folder
 * child of each project in the tree, and finally refreshes the AM panel. A project whose children
 * fail to load is logged and skipped.
 */
public void refresh()
{
	clearOperation();
	TCComponentProject[] projects = projTree.getProjects();
	for( TCComponentProject project : projects )
	{
        AIFComponentContext contexts[] = null;
        try
		{
			contexts = project.getChildren();
		}
		catch (Exception e)
		{
			logger.error( e.getClass().getName(), e);
		}
 		
 		if( contexts != null )
 		{
	 		for( AIFComponentContext context : contexts )
			{
				if( context.getComponent() != null && context.getComponent() instanceof TCComponentPseudoFolder )
				{
					TCComponentPseudoFolder pfolder =  (TCComponentPseudoFolder)context.getComponent();
					pfolder.fireChildCountChange(null);
				}
			}
 		}
	}
    projAMPanel.refresh();
}

/**
 * On the AM tab, the AM panel's selection is the target. On other tabs, the tree's selected
 * contexts are used. The result is null only when the tree is missing and the AM tab is not
 * active.
 */
public AIFComponentContext[] getTargetContexts()
{
	if( activePanelIndex == PROJ_AM_PANEL_INDEX )
	    {
	   		return projAMPanel.getTargetContexts();
	    }
		else if (projTree != null)
		{
			return projTree.getSelectedContexts();
		}
		return null;
}

/**
 * Dispose the panel
 */
public void closeSignaled()
{
	app.removeAMTreeModifiedListener(this);
	session.removeAIFComponentEventListener(this);
	session.removeAIFComponentEventListener(projTree);
	Activator.getDefault().removeTogglePropertyChangeListener(toggleListener);
}

/**
 * Adds a trailing asterisk to the perspective header title while the event reports the tree as
 * modified, and restores the plain title otherwise. The update is posted with asyncExec to the SWT
 * display thread, so the caller does not wait for it.
 */
public void treeModified(AMTreeModifiedEvent e)
{
	Runnable runnable = new Runnable()
	{
		public void run()
		{
 			RACPerspectiveHeader header = app.getPerspectiveHeader();
		    if (e.isTreeModified())
		    {
			    header.setHeaderName(app.getTitle() + "*");
		    }
 		    else
		    {
			    header.setHeaderName(app.getTitle());
		    }		            
		}
	};
    Display.getDefault().asyncExec(runnable);
}

/**
 * Tracks the root and project AM nodes from AM tree events, then reloads the AM panel only when
 * needed. An added child with the in-project rule becomes rootProjectAMTree when its argument is
 * empty, or projectAMTree when the argument equals projectID. A delete event clears whichever
 * cached node was deleted. Property and child count changes only mark a change.
 */
public void processComponentEvents(AIFComponentEvent events[])
{
    try
    {
    	// The saved values let the final step tell whether either cached node changed during this
    	// batch of events.
    	TCComponentAMTree saveProjectAMTree = projectAMTree;
    	TCComponentAMTree saveRootProjectAMTree = rootProjectAMTree;
    	boolean propertyChanged = false;
	    for (AIFComponentEvent evt : events)
	    {
            InterfaceAIFComponent target = evt.getComponent();
            if (target instanceof TCComponentAMTree)
            {
                if (evt instanceof AIFComponentAddChildEvent)
                {
                    AIFComponentAddChildEvent ev = (AIFComponentAddChildEvent)evt;
                    TCComponentAMTree child = (TCComponentAMTree)ev.getAddedChild();
                    RuleInfo ruleInfo = child.getRuleInfo();
                    if (ruleInfo.getRuleName().equals(inProjectRuleName))
                    {
                        String ruleArg = ruleInfo.getRuleArg();
                        propertyChanged = true;
                        if (ruleArg.length() == 0)
                        {
                            rootProjectAMTree = child;
                        }
                        else if (projectID != null && ruleArg.equals(projectID))
                        {
                            projectAMTree = child;
                        }
                    }
                }
                else if (evt instanceof AIFComponentDeleteEvent)
                {
                    if (target == rootProjectAMTree)
                    {
                        rootProjectAMTree = null;
                    }
                    else if (target == projectAMTree)
                    {
                        projectAMTree = null;
                    }
                }
                else if (evt instanceof AIFComponentPropertyChangeEvent)
                {
                    propertyChanged = true;
                }
                else if (evt instanceof AIFComponentChildCountChangeEvent)
                {
                    propertyChanged = true;
                }
                else
                {
                    // Other events leave propertyChanged as it is.
                }
            }
       }
	   // With isSA, the root view is reloaded on a root change or any marked change. Otherwise a
	   // reload happens only when the node being shown changed: a new or cleared project node, or
	   // a new root while no project node exists. Example: without isSA, the project node is
	   // deleted, projectAMTree becomes null, and the root node is loaded.
	   if (isSA)
	   {
		   if (saveRootProjectAMTree != rootProjectAMTree || propertyChanged)
	       {
	    	   projAMPanel.loadTree(rootProjectAMTree);
	       }
	   }				
	   else if (saveProjectAMTree != projectAMTree)
	   {
		   if (projectAMTree == null)
		   {
			   projAMPanel.loadTree(rootProjectAMTree);
		   }
		   else if (projectAMTree != null)
		   {
			   projAMPanel.loadTree(projectAMTree);
		   }						
	   }
	   else if (saveRootProjectAMTree != rootProjectAMTree)
	   {
		   if (projectAMTree == null)
		   {
			   projAMPanel.loadTree(rootProjectAMTree);
		   }
	   }
    }
    catch (Exception e)
    {
        MessageBox.post(e);
    }
}

protected void search( String searchClass, final String searchAttr, final String searchTxt)
{
    // Returns at once for null or empty text. Otherwise it queues an operation on the session that
    // finds projects, asks for confirmation when there are many results, and rebuilds the tree on
    // the event thread.
    if ((searchTxt == null) || (searchTxt.length() == 0)) return;

	final String searchClass1 = searchClass;
    StringBuffer buff = new StringBuffer(reg.getString("searchingFor")).append(" ").append(reg.getString(searchClass)).append(" ").append(searchTxt).append(" ").append(reg.getString("inProjectTree"));
    
    AbstractAIFOperation op = new AbstractAIFOperation(buff.toString()) 
    {
    	public void executeOperation()
		{
    		try
    		{
    			TCComponent[] comp = null;
    	        TCComponent[] comp_PROJ_NAME = null;

	            TCSession session = app.getSession();
	            TCClassService cs = session.getClassService();
	            try
	            {
	                // "*" searches the ID attribute alone. Any other text searches the given
	                // attribute and project_name and joins both results, IDs first. Example: 2 ID
	                // matches and 1 name match give an array of 3. A project matching both appears
	                // twice, and insertNode later reuses the node for the repeat.
	                if ((searchTxt == "*") || (searchTxt.equals("*")))
	                {
	                    comp = cs.findByClass(searchClass1, searchAttr, searchTxt);
	                }
	                else
	                {
	                    comp = cs.findByClass(searchClass, searchAttr, searchTxt);
	                    comp_PROJ_NAME = cs.findByClass(searchClass1, "project_name", searchTxt);
	                    TCComponent[] dummy_comp =  new TCComponent[comp.length + comp_PROJ_NAME.length];
	                    if(comp.length > 0)
	                    {
	                    	System.arraycopy(comp, 0, dummy_comp, 0, comp.length);
	                        if(comp_PROJ_NAME.length > 0)
	                        {
	                        	System.arraycopy(comp_PROJ_NAME, 0, dummy_comp, comp.length, comp_PROJ_NAME.length);
	                        }
	                    }
	                    else 
	                    {
	                    	if(comp_PROJ_NAME.length > 0)
	                    	{
	                    		System.arraycopy(comp_PROJ_NAME, 0, dummy_comp, 0, comp_PROJ_NAME.length);
	                    	}
	                    }
	                    comp = dummy_comp;
	                }
	            }
	            catch (Exception ioe)
	            {
                    logger.error( ioe.getClass().getName(), ioe);
                    return;
	            }

                if ((comp != null) && (comp.length != 0))
	            {
	                // see if we really want to load the results
	                int loadLimit = reg.getInt("searchLoadLimit", 100);
	                // do this safety check if the number of returned values is more than loadLimit
	                if (comp.length > loadLimit)
	                {
		                StringBuffer buff2 = new StringBuffer(reg.getString("thereAre"));
		                buff2.append(" ").append(comp.length).append(" ").append(reg.getString("confirmLoad"));
	                    int ret = ConfirmationDialog.post(
	                    		parentFrame,
	                            reg.getString("search.TITLE"), buff2.toString());
	                    if (ret == 1)
	                    {
	                        return;
	                    }
	                }
	                final TCComponentProject[] projs =  new TCComponentProject[comp.length];
	                // Copying into a TCComponentProject array checks the type of each element. A
	                // result that is not a project would throw, and the outer catch would log it.
	                System.arraycopy(comp, 0, projs, 0, projs.length);

	                try
	                {
	                	// Blocks this operation while the event thread clears and rebuilds the tree.
	                	SwingUtilities.invokeAndWait( new Runnable()
	                	{
	                		public void run()
	                		{
	                			// The tree is emptied before rebuilding, so it shows only the
	                			// search results and their ancestors.
	                			projTree.removeAllChildren( projTree.getRootNode() );
	                			try
	                			{
	                				buildTreeForProject(projs);
	                			}
	                			catch (Exception e)
	                			{
	                				logger.error( e.getClass().getName(), e);
	                			}
	                		}
	                	});
	                }
	                catch (Exception e) {}
	                
    			}
	            else
	            {
	                String msg = reg.getString("projectNotFound");
	                MessageBox.post(parentFrame, msg, reg.getString("search.TITLE"), 2);
	            }
	        }
	        catch (Exception pE)
	        {
            	logger.error( pE.getClass().getName(), pE);
            }	  
         }
    };

	session.queueOperation(op);
}

/**
 * For each found project that is in the allowed list, walks the parent references up to the top,
 * then inserts that chain top-down under the root, reusing nodes that already exist. Found
 * projects that are not in the list are left out.
 */
protected void buildTreeForProject( TCComponentProject[] projs ) throws TCException
{
	if(projs == null || projs.length == 0)
		return;
	
	TCProperty parentProperty = null;
	TCComponentProject parentProject = null;
	ArrayList<TCComponentProject> projectList = new ArrayList<TCComponentProject>();
	// With the all-projects preference, the allowed list is the projects the tree reports, loaded
	// together in one service call. Otherwise it is the user's accessible projects.
	if (loadAllProjects())
	{
        // load all projects of the tree in one call
        TCComponentProject[] containers = projTree.getProjects();
        if (containers != null)
        {
            int len = containers.length;
            DataManagementService dmService = DataManagementService.getService(session);
            String[] uids = new String[len];
            for(int i=0; i<len; i++)
            {
                uids[i] = containers[i].getUid();
            }      
            dmService.loadObjects(uids);
            if ( containers != null )
            {
                for( int inx = 0; inx < containers.length ; inx++)
            {
                	projectList.add(containers[inx]);
                }
            }
        }				
	}
	else
	{
        projectList = getAccessibleProjects();
	}
	
	TCTreeNode rootTreeNode = (TCTreeNode)projTree.getRootNode();
	DefaultTreeModel treeModel = (DefaultTreeModel)projTree.getModel();
	
    for (int i=0; i<projs.length; i++)
	{
		TCComponentProject project = projs[i];
		if(projectList.contains(project))
		{
			ArrayList<TCComponentProject> projectParents = new ArrayList<TCComponentProject>();
			projectParents.add(project);
			// Example: found project C has parent B, whose parent is A. projectParents becomes [C,
			// B, A], and the insert loop adds A, then B under A, then C under B.
			while(true)
			{
				parentProperty = project.getTCProperty("parent");
				if (parentProperty != null)
					parentProject = (TCComponentProject)parentProperty.getReferenceValue();
                else
                	parentProject = null;
                if(parentProject == null)
                	break;
                else
                	projectParents.add(parentProject);
                
                
                project = parentProject;
			}
			// insert the chain from the top level project down to the found project
			TCTreeNode tmpNode = rootTreeNode;
			for( int i1 = projectParents.size() - 1; i1>= 0 ; i1--)
			{
				tmpNode = insertNode((TCTreeNode)projTree.createNode(projectParents.get(i1)), tmpNode, treeModel);
			}
			//set the selection mode
			DefaultTreeSelectionModel  sm = new DefaultTreeSelectionModel();
			sm.setSelectionMode(DefaultTreeSelectionModel.SINGLE_TREE_SELECTION);
			projTree.setSelectionModel(sm);
			projTree.repaint();
			projTree.revalidate();
		}
	}
}

/**
 * Returns the user's projects after loading them and their object_string, owning_site, fnd0Parent
 * and fnd0Children properties in bulk, followed by the top-level projects that ProjectUtil
 * computes from them. Errors are logged, and the caller gets whatever was gathered so far.
 */
private ArrayList getAccessibleProjects()
{
	ArrayList<TCComponentProject> projListAll = new ArrayList<TCComponentProject>();
	
	try
	{
		TCComponentProject[] projs = ProjectSelectionPanel.getProjectsForUser(session.getUser(), false, true, false, session);
		
		if (projs==null || projs.length==0)
			return projListAll;
		int len = projs.length;
        String[] uids = new String[len];
        for(int i = 0; i<len; i++)
        {
            uids[i] = projs[i].getUid();
        }
        ProjectDataPanel.loadObjectsInBulk(uids, session);				
		String[] properties = {"object_string", "owning_site", "fnd0Parent", "fnd0Children"};
		for(int i = 0; i<projs.length; i++)
        {
            projListAll.add(projs[i]);
        }
		ProjectDataPanel.loadPropertiesInBulk(projListAll, properties);
		projs = ProjectUtil.getTopLevelProjects(projs);
		for(int i = 0; i<projs.length; i++)
        {
            projListAll.add(projs[i]);
        }
		
	}
	catch (Exception e)
	{
		logger.error( e.getClass().getName(), e);
	}
	
	return projListAll;
}
/**
 * Returns the existing child that holds the same component, if there is one, so that chains from
 * different results share nodes. Otherwise it appends node as the last child under the tree lock
 * and expands the parent so the new child is visible.
 */
private TCTreeNode insertNode(TCTreeNode node, TCTreeNode parent, DefaultTreeModel treeModel )
{	
	int childCount = parent.getChildCount();
	
	boolean bAlreadyExists = false;
	
	for( int i = 0; i < childCount; i++ )
	{
		TCTreeNode child = (TCTreeNode)parent.getChildAt( i );
		
		if( child.getComponent() == node.getComponent())
		{
			bAlreadyExists = true;
			node = child;
			break;
		}
	}

	if( !bAlreadyExists )
	{
		synchronized( projTree.getTreeLock() )
		{
			treeModel.insertNodeInto( node, parent, childCount );
			projTree.expandPath( parent.getTreePath() );			
		}
	}
	
	return node;
}

public void clearProjectsTreeSelection()
{
	projTree.clearSelection();
}

// Set the visibility of DD menu
private void setDDMenuVisible()
{
	// Disables the libraries tab while the root is selected. It is called only from the selection
	// listener after the libraries panel exists, so the tab at index 2 is present.
	if (((DefaultMutableTreeNode) projTree.getSelectedNode()).isRoot())
	{
		projTabs.setEnabledAt(DATA_DICTONAY_PANEL_INDEX, false);	
	}
	else 
	{
		projTabs.setEnabledAt(DATA_DICTONAY_PANEL_INDEX, true);
	}
}
private void setClassDeatilsVisible(boolean visible)
{
	// Toggles the "Class Details" menu in the menubar.
	Activator.getDefault().setToggleProperty(PROJECT_CLASS_DETAILS_VISIBLE, visible, this);
}

/**
 * Reacts only to the tree visibility toggle and applies its new Boolean value to the layout; other
 * toggles are ignored here.
 */
private class IC_TogglePropertyChangeListener implements PropertyChangeListener 
{
    public void propertyChange(PropertyChangeEvent pce)
    {
      if (pce.getPropertyName().equals(PROJECT_TREE_VISIBLE_PROPERTY))
      {
        Boolean b = (Boolean)pce.getNewValue();
        setProjectTreePanelVisible(b);
      }
    }
  }

}
