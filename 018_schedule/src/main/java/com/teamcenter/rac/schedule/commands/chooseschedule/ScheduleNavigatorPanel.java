/*
 * Shows a chooser tree of schedules, or of templates when isTemplate is set, and fills the tree's
 * top level in one of two ways selected by loadSchedulesViaSOA. In query mode a saved query runs
 * once per opening, and its hits are paged through resultsIterator by the previous, next and
 * load-all buttons, with the current page kept in loadedObjs. In SOA mode a schedule management
 * service call plus sub-schedule and master-schedule lookups fill objsToInsert. The tree's
 * overridden getChildren returns whichever array is active for the root level, optionally dropping
 * the component marked by removeNodeFromTree. Construction builds the widgets first, then
 * openComponent queues the search on the session's operation queue, so the loading work runs as a
 * queued operation.
 */
package com.teamcenter.rac.schedule.commands.chooseschedule;

import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.aif.common.AIFTreeNode;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.aif.kernel.AIFComponentContextListIterator;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.common.ExpansionRule;
import com.teamcenter.rac.common.MRUButton;
import com.teamcenter.rac.common.TCTransientPane;
import com.teamcenter.rac.common.TCTree;
import com.teamcenter.rac.common.TCTreeCellRenderer;
import com.teamcenter.rac.common.TCTreeNode;
import com.teamcenter.rac.common.TCTreeOpenEvent;
import com.teamcenter.rac.common.TCTreeOpenListener;
import com.teamcenter.rac.explorer.common.AbstractOptionPanel;
import com.teamcenter.rac.kernel.ServiceData;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentForm;
import com.teamcenter.rac.kernel.TCComponentPseudoFolder;
import com.teamcenter.rac.kernel.TCComponentQuery;
import com.teamcenter.rac.kernel.TCComponentSchedule;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCPreferenceService;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.kernel.services.IPropertyPolicyService;
import com.teamcenter.rac.query.QueryService;
import com.teamcenter.rac.query.TCComponentSearchList;
import com.teamcenter.rac.schedule.ScheduleViewApplication;
import com.teamcenter.rac.schedule.ScheduleViewApplicationPanel;
import com.teamcenter.rac.schedule.commands.insertscheduletemplate.InsertScheduleTemplateCommand;
import com.teamcenter.rac.schedule.commands.pgmView.ProgramviewCreatePanel;
import com.teamcenter.rac.schedule.plugin.Activator;
import com.teamcenter.rac.schedule.scheduler.componentutils.ComponentHelper;
import com.teamcenter.rac.schedule.scheduler.componentutils.ScheduleHelper;
import com.teamcenter.rac.schedule.scheduler.componentutils.TaskHelper;
import com.teamcenter.rac.util.ArraySorter;
import com.teamcenter.rac.util.ConfirmationDialog;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.OSGIUtil;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.SplitPane;
import com.teamcenter.rac.util.Utilities;
import com.teamcenter.rac.util.VerticalLayout;
import com.teamcenter.rac.util.scrollpage.ScrollPagePane;
import com.teamcenter.services.internal.rac.projectmanagement.ScheduleManagementService;
import com.teamcenter.soa.common.ObjectPropertyPolicy;
import com.teamcenter.soa.common.PolicyProperty;
import com.teamcenter.soa.common.PolicyType;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.Collection;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.ToolTipManager;
import javax.swing.border.Border;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import org.apache.log4j.Logger;

/**
 * AWT panel holding a caption label over a tree panel; the tree, its scroll pane and the paging
 * buttons are shared by every search and reused across openings.
 */
public class ScheduleNavigatorPanel extends Panel{
	private static final Logger logger = Logger.getLogger(ScheduleNavigatorPanel.class);
    /**
     * Created on the first addUpdateTreeListener call, so it stays null until a listener is
     * registered.
     */
    public PropertyChangeSupport propertySupport;
    /**
     * Static, so one cached value serves every instance; -1 means the preference has not been read
     * yet.
     */
    public static int loadLimitPreference = -1; 
    public static String TREE_MODEL_PROPERTY = "TREE_MODEL_PROPERTY";
    /**
     * Amount codes passed to processSearch: PREVIOUS and NEXT page through the results, and ALL
     * loads every hit at once.
     */
    protected final int PREVIOUS = -1;
    protected final int NEXT = 1;
    protected final int ALL = 0;
    protected int loadingThreshHold = -1;
    protected TCSession session; 
    protected Registry appReg;
	protected AbstractAIFUIApplication explorerApp;
    protected TCTree navigatorTree; 
    protected ScrollPagePane navigatorTreeScrollPane;
    protected JPanel treePanel;
    protected JPanel findInDisplayPanel;
    protected SplitPane splitPane;
    protected TCComponent openComponent;
    protected TCComponent openedComponent; 
    protected String[] names;
    protected String[] values;
    /**
     * Tuple results are fetched in isValidSearchResult only when theTuplesArray is already
     * non-null; numTuples and numInTuple then receive the two counts returned by that call.
     */
    TCComponent[] theTuples = null;
    String[] theTuplesArray = null;
    int numTuples = 0;
    int numInTuple = 0;
    int numTuplesDone = 0;
    protected MRUButton mruButton;
    /**
     * Null until a query returns hits; openComponent resets it so the next processSearch runs a
     * fresh query instead of paging the old one.
     */
    protected AIFComponentContextListIterator resultsIterator = null;
    /**
     * Cached site-wide result cap; -1 means unread or unset, and any value that is not positive
     * means no cap is applied.
     */
    protected int totalLimitPreference = -1;
    protected JButton previousButton;
    protected JButton nextButton; 
    protected JButton allButton;
    /**
     * Current page of query hits, which the tree's getChildren returns for the root level in query
     * mode.
     */
    protected AIFComponentContext[] loadedObjs = null;
    protected JPanel appPanel;
    private TCTransientPane transientTreePane = null;
    private JLabel availableColLabel = null;
    private boolean isTemplate = false;
    /**
     * Candidates gathered in SOA mode; an empty array triggers the no-objects message in
     * getChildren.
     */
    private TCComponent[] objsToInsert;
    private Registry reg = Registry.getRegistry(this);
    /**
     * Component hidden from the query page by getChildren and subtracted from the count shown in
     * getSearchRootName.
     */
    private AIFTreeNode nodeToRemove=null;
    private Frame parent;
    private boolean loadSchedulesViaSOA = false;
    /**
     * Cleared after the first no-objects message, so that message appears at most once for this
     * panel.
     */
    private boolean noObjectToInsertMsg=true;
    /**
     * Static, so the property policy is built once and then reused by every instance and every
     * search.
     */
    private static String m_propertyPolicyName;
    /**
     * Static and shared; when it holds an InsertScheduleTemplateCommand, createNode builds
     * leaf-only nodes.
     */
    public static Object comandContext;
    private TCComponent[] entries;
    private boolean isProxyDialog=false;
    
    /**
     * Stores the query arguments only for query components, then opens the component at once;
     * openComponent reads names and values, so they must be set before that call.
     */
    public ScheduleNavigatorPanel(Frame parent,
    		AbstractAIFUIApplication app, TCComponent component, String names[], String values[],boolean isTemplate,boolean loadSchedulesViaSOA)
    {
    	this(app, component,isTemplate,loadSchedulesViaSOA);
    	this.parent=parent;
    	
        if(component instanceof TCComponentQuery)
        {
            this.names = names;
            this.values = values;
        }
        openComponent();
    }
    
    public ScheduleNavigatorPanel(AbstractAIFUIApplication app, TCComponent component,boolean isTemplate,boolean loadSchedulesViaSOA)
    {
    	// Starts with no layout manager; initialize installs a VerticalLayout later.
    	super(null);
    	this.isTemplate=isTemplate;
        initialize(app, component);
        // Assigned after initialize, which works because the tree reads this field only when it
        // asks getChildren for nodes, not while it is being built.
        this.loadSchedulesViaSOA=loadSchedulesViaSOA;
    }
    
    public ScheduleNavigatorPanel(Frame parent,
    		AbstractAIFUIApplication app, TCComponent component, String names[], String values[],boolean isTemplate,boolean isProxyDialog,boolean loadSchedulesViaSOA)
    {
    	this(parent,app,component,names,values,isTemplate,loadSchedulesViaSOA);
    	// Set after the delegated constructor has queued the search; processSearch reads it only
    	// when the SOA branch executes.
    	this.isProxyDialog=isProxyDialog;
    	
    }
    
    /**
     * Builds the tree, tooltips, expansion rules, paging buttons and layout. The application given
     * by the caller supplies only the panel and session, while explorerApp is always the schedule
     * view application.
     */
    private void initialize(AbstractAIFUIApplication app, TCComponent component) {
    	openComponent = component;
		explorerApp = ScheduleViewApplication.getApplication();
		appPanel = app.getApplicationPanel();
        appReg = Registry.getRegistry(this);
        session = (TCSession)app.getSession();
        if(navigatorTree == null)
            navigatorTree = new TCTree(session, true, true)
            {

                 // Returns content only for the root level; deeper levels and absent arrays yield
                 // null. In query mode, a loadedObjs of [A, B, C] with nodeToRemove holding B
                 // yields [A, C].
                 public Object[] getChildren(AIFTreeNode treenode)
                 {
                     if(treenode.getLevel() == 0 )
                     {
                    	 if(!loadSchedulesViaSOA)
                    	 {
                    		 if(loadedObjs != null && loadedObjs.length > 0 && nodeToRemove!=null)
                    		 {
                    			 boolean containsNodeToRemove=false;
                    			 // First scans for a match, so that a copy is made only when the
                    			 // marked component is actually on the current page.
                    			 for(int a=0;a<loadedObjs.length;a++)
                    			 {
                    				 if(loadedObjs[a].getComponent().equals(nodeToRemove.getComponent()))
                    				 {
                    					 containsNodeToRemove=true;
                    				 }
                    			 }
                    			 if(containsNodeToRemove)
                    			 {
		                    		 // Sized one shorter on the assumption that the marked
		                    		 // component appears once in the page.
		                    		 AIFComponentContext[] temp=new AIFComponentContext[loadedObjs.length-1];
		                    		 int b=0;
		                    		 for(int a=0;a<loadedObjs.length;a++)
		                    		 {
		                    			 if(!loadedObjs[a].getComponent().equals(nodeToRemove.getComponent()))
		                    			 {
		                    				 temp[b]=loadedObjs[a];
		                    				 b++;
		                    			 }
		                    		 }
		                    		 return temp;
                    			 }
                    			 else
                    			 {
                    				 return loadedObjs;
                    			 }

                    		 }
                    		 else
                    		 {
                    			 return loadedObjs;
                    		 }
                    	 }
                    	 else
                    	 {
                    		 // SOA mode: null means nothing has been loaded yet. An empty array
                    		 // shows a modal notice once and is then returned, so the tree shows
                    		 // no children.
                    		 if(objsToInsert!=null)
                    		 {
	                    		 if(objsToInsert.length<=0 && noObjectToInsertMsg)
	                    		 {
	                        		 MessageBox messageBox=new MessageBox(parent,reg.getString("noObjectsToInsert.MSG"), reg.getString("noObjectsToInsert.TITLE"), 4);
	                        		 messageBox.setModal(true);
	                        		 messageBox.setVisible(true);
	                        		 // After the modal box closes, the parent frame is made
	                        		 // focusable and kept always on top.
	                        		 parent.setFocusable(true);
	                        		 parent.setAlwaysOnTop(true);
	                        		 noObjectToInsertMsg=false;
	                    		 }
                    		 return objsToInsert;
                    		 }
                    	 }
                     }
                     return null;
                 }
                 
                 
                 @Override
                 public String getToolTipText(MouseEvent event) {
                 	// The default tooltip is replaced by the node's own text whenever the pointer
                 	// is over a node. A blank result becomes null, which makes Swing show no
                 	// tooltip.
                 	String messageString=super.getToolTipText(event);
                 	AIFTreeNode node=getNodeForLocation(event.getX(), event.getY());
                 	if(null!=node)
                 	{
                 		messageString=getToolTipForNode(node);
                 		messageString=Utilities.getToolTipHTML(messageString, 3);
                 	}
                 	if(messageString==null || messageString.trim().length()<1)
                 		return null;
                 	
                 	return messageString;
                 }
                 
                 protected String getToolTipForNode(AIFTreeNode node)
                 {
                 	StringBuffer strBuffer=new StringBuffer();
                 // Nodes that do not carry a component, such as the text root of a search, get an
                 // empty string; getToolTipText then turns it into no tooltip.
                 if (!(node.getUserObject() instanceof TCComponent)) return strBuffer.toString();
         		TCComponent comp=(TCComponent)node.getUserObject();
   				try {
   					strBuffer.append("<html><body><ul><li><b>"+appReg.getString("schedule.name")+":</b> ");
   					strBuffer.append(ScheduleHelper.getName(comp));
   					strBuffer.append(". <li><b>"+appReg.getString("schedule.description")+":</b> ");
   					String description=ComponentHelper.getStringProperty(comp, "Schedule", "object_desc");
   					// Breaks the description into 30-character pieces joined by "- <br>". A
   					// 70-character text gives ceil(70/30) = 3 pieces (0–30, 30–60, 60–70) with two
   					// separators, and an empty description adds nothing.
   					int splitCommentIn=30;
   					int totalParts=(int)Math.ceil(description.length()/(double)splitCommentIn);
   					int currentPart=0;
   					while(currentPart<totalParts)
   					{
   						strBuffer.append(description.substring(currentPart*splitCommentIn, Math.min(description.length(),currentPart*splitCommentIn+splitCommentIn)));
   						if(totalParts-currentPart!=1)
   							strBuffer.append("- <br>");
   						currentPart++;
   					}
   					strBuffer.append(". </ul></body></html>");
   				} catch (TCException e) {
   					e.printStackTrace();
   				}
         		
         		
         		// The tooltip is wrapped by getToolTipHTML here, and again by getToolTipText.
         		return Utilities.getToolTipHTML(strBuffer.toString(), 3);
                 }

                 @Override
                 public AIFTreeNode createNode(Object obj, Object viewType)
                 {
                     // The "more" entry from TCTree's own registry is forced to be a leaf, so it
                     // can never be expanded.
                     if(obj.equals(Registry.getRegistry(com.teamcenter.rac.common.TCTree.class).getString("more")))
                         return new TCTreeNode(obj, viewType, Boolean.TRUE) {
                             public boolean isLeaf()
                             {
                                 return true;
                             }
                         };
                     // In hierarchical mode, forms are reported as non-leaves so they always show
                     // an expand handle.
                     if(isHierarchical() && (obj instanceof AIFComponentContext) && (((AIFComponentContext)obj).getComponent() instanceof TCComponentForm))
                         return new TCTreeNode(obj, viewType) {

                             public boolean isLeaf()
                             {
                                 return false;
                             }
                         };
                     // Leaf nodes when the command context is template insertion
                     if (comandContext instanceof InsertScheduleTemplateCommand){
                    	 return new CustomTCTreeNode(obj, viewType);
                     }else{
                     return new TCTreeNode(obj, viewType);
                     }
                 }

            };
        navigatorTree.setCellRenderer(new CustomTreeCellRenderer());
        // These settings go to the shared ToolTipManager singleton, so the 10 ms show delay, the
        // 60 s dismiss delay and the heavyweight popups apply to every component in the client,
        // not only this tree.
        ToolTipManager.sharedInstance().registerComponent(navigatorTree);
    	ToolTipManager.sharedInstance().setEnabled(true);
    	ToolTipManager.sharedInstance().setInitialDelay(10);
    	ToolTipManager.sharedInstance().setDismissDelay(60000);
    	ToolTipManager.sharedInstance().setLightWeightPopupEnabled(false);        
        // Registers the attachment relations to follow when expanding tasks of the base EPMTask
        // type.
        ExpansionRule expansionRule = navigatorTree.getExpansionRule();
        expansionRule.addRule("EPMTask", "root_target_attachments");
        expansionRule.addRule("EPMTask", "root_reference_attachments");
        expansionRule.addRule("EPMTask", "release_status_attachments");
        // Same rule object again; the loop below adds the wider relation set for every type name
        // the session reports for the EPMTask class.
        ExpansionRule expansionrule1 = navigatorTree.getExpansionRule();
        
		try {
			String typeNames[] = session.getTypeService().getTypesInfoForClass("EPMTask").getTypeNames();
			if(typeNames != null)
			{
			    int j = typeNames.length;
			    int k = 0;
			    for(; k < j; k++)
			    {
			        String typeName = typeNames[k];
			        expansionrule1.addRule(typeName, "root_target_attachments");
			        expansionrule1.addRule(typeName, "root_reference_attachments");
			        expansionrule1.addRule(typeName, "release_status_attachments");
			        expansionrule1.addRule(typeName, "work_context");
			        expansionrule1.addRule(typeName, "interprocess_task_dependencies");
			        expansionrule1.addRule(typeName, "epm_subprocesses");
			        expansionrule1.addRule(typeName, "project_task_attachments");
			    }
			}
		} catch (TCException tcexception) {
			// On failure the method returns here, so the open listener, scroll pane, paging
			// buttons and layout below are never created.
			new MessageBox(tcexception).setVisible(true);
			return;
		}
		
        // Double-opening a node runs the session's open command modelessly on the desktop; errors
        // are posted there rather than thrown.
        navigatorTree.addTreeOpenListener(new TCTreeOpenListener() {

            public void openTreeNode(TCTreeOpenEvent evt)
            {
                TCComponent selectedComp = evt.getComponentToOpen();
                try {
                	session.getOpenCommand(new Object[] {
                		explorerApp.getDesktop(), selectedComp
                	}).executeModeless();
				} catch (Exception ex) {
					MessageBox.post(explorerApp.getDesktop(), ex);
				}
            }
        });
        navigatorTree.setSortable(true);
        navigatorTreeScrollPane = new ScrollPagePane(navigatorTree);
        
        navigatorTreeScrollPane.setPreferredSize(new Dimension(370, 250)); //WIDTH - HEIGHT
      
        
        // The tree listens to component events and preference changes; closeSignaled removes both
        // registrations, so the two calls come as a pair.
        session.addAIFComponentEventListener(navigatorTree);
        TCPreferenceService prefService = null;
        try
        {
            prefService = session.getPreferenceService();
            prefService.addPropertyChangeListener(navigatorTree);
            if(navigatorTree.getRootNode() != null)
                navigatorTree.setSelectedNode(navigatorTree.getRootNode());
            // Reads the display-order preference at scope 1, defaulting to "ascending" when it is
            // absent.
            String order = prefService.getString(1, "treeDisplayOrder", "ascending");
            navigatorTree.setDisplayingOrder(order);
        }
        catch(Exception ex)
        {
        	logger.error("Exception",ex);
        }
        nextButton = navigatorTreeScrollPane.getPageDown();
        findInDisplayPanel = navigatorTree.getFindInDisplayPanel(false, false);
        Border compoundBorder = BorderFactory.createLoweredBevelBorder();
        findInDisplayPanel.setBorder(compoundBorder);
        previousButton= navigatorTreeScrollPane.getPageUp();
        previousButton.setToolTipText(appReg.getString("previousButton.TIP"));
	    // Each paging button queues processSearch as a session operation rather than running it on
	    // the event thread. It reuses openedComponent as the query, together with the names and
	    // values stored at construction.
	    previousButton.addActionListener(new ActionListener(){
                public void actionPerformed(ActionEvent evt)
                {
                	session.queueOperation(new AbstractAIFOperation(appReg.getString("loading.MSG")) {
                   		 public void executeOperation() throws Exception
                            {
                   			 processSearch((TCComponentQuery)openedComponent, names, values, PREVIOUS);
                            }
                   });
                }});
        nextButton = navigatorTreeScrollPane.getPageDown();
        nextButton.setToolTipText(appReg.getString("nextButton.TIP"));
        nextButton.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent evt)
            {
            	session.queueOperation(new AbstractAIFOperation(appReg.getString("loading.MSG")) {
               		 public void executeOperation() throws Exception
                        {
               			 processSearch((TCComponentQuery)openedComponent, names, values, NEXT);
                        }
               });
            }
        });
        allButton = navigatorTreeScrollPane.getLoadAll();
        allButton.setToolTipText(appReg.getString("allButton.TIP"));
        allButton.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent evt)
            {	
                session.queueOperation(new AbstractAIFOperation(appReg.getString("loading.MSG")) {
               		 public void executeOperation() throws Exception
                        {
                   			processSearch((TCComponentQuery)openedComponent, names, values, ALL);
                        }
               });
            }
        });
        // The tree panel becomes the split pane's left side; the panel itself is added through the
        // vertical layout below, under the caption label.
        splitPane = new SplitPane(0);
        treePanel = new JPanel(new BorderLayout());
        treePanel.add(findInDisplayPanel,BorderLayout.SOUTH);
        transientTreePane = new TCTransientPane(navigatorTreeScrollPane, splitPane, false);
        transientTreePane.remove(0);
        treePanel.add(transientTreePane, BorderLayout.CENTER);
		splitPane.setLeftComponent(treePanel);
		// Initial divider position; initializeDisplay moves it to 0.3 after each open.
		splitPane.setDividerLocation(0.25D);
    	setLayout(new VerticalLayout(5, 0, 0, 0, 0));
        setBackground(Color.WHITE);
        // The caption is the only part of the layout that depends on the template flag.
        if(isTemplate){
        	availableColLabel = new JLabel(appReg.getString("availableTemplates"));
        }
        else{
        	availableColLabel = new JLabel(appReg.getString("availableSchedules"));
        }
        add("top.nobind.left.top", availableColLabel);
        add("unbound.bind.left.top", treePanel);
	}

	public void expand() {
		// Nothing happens when no rows are selected, because getSelectionPaths then returns null.
		TreePath as[] = navigatorTree.getSelectionPaths();
		if(as != null)
			navigatorTree.expand(as);
	}

	public void expandBelow() {
		TreePath as[] = navigatorTree.getSelectionPaths();
		if(as != null)
			navigatorTree.expandBelow(as);
	}

	public void initializeDisplay() {
		splitPane.setDividerLocation(0.3000000000000000D);
	}

	public AIFTreeNode getSelectedNode() {
		return navigatorTree.getSelectedNode();
	}

	/**
	 * A null component only posts an invalid-type message and leaves the current tree untouched.
	 */
	public void open(InterfaceAIFComponent paramInterfaceAIFComponent) {
		TCComponent comp = (TCComponent)paramInterfaceAIFComponent;
		if(comp != null)
		{
			openComponent = comp;
		    openComponent();
		    initializeDisplay();
		} 
		else
        {
			MessageBox.post(explorerApp.getDesktop(), appReg.getString("invalidComponentType.MESSAGE"), appReg.getString("invalidComponentType.TITLE"), 4);
        }
	}

	/**
	 * Records what was opened so that isLoaded can compare the two references. A query is queued:
	 * it clears the iterator so isValidSearchResult re-runs the query, shows a placeholder root,
	 * and then loads the first page with NEXT. Any other component becomes the tree root directly.
	 */
	public synchronized void openComponent() {
		if(openComponent != null)
		{
			openedComponent = openComponent;
		    if(openComponent instanceof TCComponentQuery)
		    {
		    	explorerApp.getSession().queueOperation(new AbstractAIFOperation(appReg.getString("search.MSG")+openComponent)
		        {
		            public void executeOperation() throws Exception
		            {
		            	resultsIterator = null;
		                navigatorTree.setRoot(new TCTreeNode(getStartMessage()));
		                navigatorTree.validate();
		                navigatorTree.repaint();
		                processSearch((TCComponentQuery)openComponent, names, values, NEXT);
		            }
		        });
		    } else
		    {
		        try
		        {	
		            // startOperation and endOperation are called by reflection on the application
		            // panel; failures are only logged, so a panel without these methods still
		            // works.
		            Utilities.invokeMethod(appPanel, "startOperation", new Object[] {
		                ""
		            });
		        }
		        catch(Exception ex)
		        {
		        	logger.error("Exception",ex);
		        }
		        navigatorTree.clearSelection();
		        // A User_Inbox component is never made the root; the tree keeps whatever root it
		        // already had.
		        if(!openedComponent.getType().equals("User_Inbox"))        
		            setRoot(openedComponent);
		        try
		        {
		            Utilities.invokeMethod(appPanel, "endOperation", new Object[0]);
		        }
		        catch(Exception ex)
		        {
		        	logger.error("Exception",ex);
		        }
		    }
		}
	}

	public void close() {
		
	}

	public void addUpdateTreeListener(PropertyChangeListener propertychangelistener) {
		if(propertySupport == null)
			propertySupport = new PropertyChangeSupport(this);
		propertySupport.addPropertyChangeListener(propertychangelistener);
	}

	public void removeUpdateTreeListener(PropertyChangeListener propertychangelistener) {
		if(propertySupport != null)
			propertySupport.removePropertyChangeListener(propertychangelistener);
	}

	/**
	 * The root change is queued on the session, so it takes effect when the operation runs, not
	 * when this method returns; a null context does nothing.
	 */
	protected void setRoot(AIFComponentContext component)
	{
		if(component != null)
		{
			final AIFComponentContext rootComponent = component;
		    explorerApp.getSession().queueOperation(new AbstractAIFOperation((new StringBuilder()).append(appReg.getString("openString")).append(" ").append(rootComponent.getComponent()).toString())
		    {
		        public void executeOperation() throws Exception
		        {
		            navigatorTree.setRoot(rootComponent);
		        }
		    });
		}		
	}

	protected void setRoot(TCComponent component)
	{
		// Wraps the component in a context that has a null parent and an empty string.
		if(component != null)
		    setRoot(new AIFComponentContext(null, component, ""));
	}

	/**
	 * Undoes the listener registrations made in initialize; a failure to reach the preference
	 * service is ignored.
	 */
	public void closeSignaled() {
        TCSession tccsession = (TCSession)explorerApp.getSession();
        if(tccsession != null)
        {
            tccsession.removeAIFComponentEventListener(navigatorTree);
            try
            {
                TCPreferenceService preferenceservice = tccsession.getPreferenceService();
                preferenceservice.removePropertyChangeListener(navigatorTree);
            }
            catch(Exception exception) { }
        }
	}

	/**
	 * Does its work only when resultsIterator is null, which is the first call after
	 * openComponent; later paging calls just return true. It returns whether an iterator now
	 * exists.
	 */
	public boolean isValidSearchResult(TCComponentQuery tccomponentquery, String parameterName[], String parameterValue[], final boolean isinvokelater){
		TCComponentSearchList seachList = null;
        boolean valid = true;
        Object obj = null;
        if(resultsIterator == null)
        {            
            try{
            	QueryService queryService = new QueryService();
            	TCSession tcsession = getSession();
            	TCComponent atccomponent[] = new TCComponent[0];
            	// Runs the saved query with an empty component array and zero for both numeric
            	// arguments, producing the full search list that the iterator pages through.
            	seachList = 
	                queryService.runSavedQuery(tcsession, tccomponentquery.getComponentManager(), tccomponentquery, parameterName, parameterValue, atccomponent, 0, 0);
            }catch(TCException ex){
        		try{
        			// Rewraps and immediately catches the error so it is logged, and, when
        			// isinvokelater is set, posted on the event thread to the enclosing frame or
        			// else to the desktop; the search then reports false.
        			throw new TCException(ex);
        		}catch (TCException e) {                                                                              
                    logger.error("TCException",e);
                    if(isinvokelater)
                    {
                        SwingUtilities.invokeLater(new Runnable() {
                            public void run()
                            {
                                Frame frame = null;
                                try
                                {
                                     frame = (Frame)SwingUtilities.getAncestorOfClass(Class.forName("java.awt.Frame"), ScheduleNavigatorPanel.this);
                                }
                                catch(Exception exception) { }
                                if(frame != null)
                                    MessageBox.post(frame, e);
                                else
                                    MessageBox.post(explorerApp.getDesktop(), e);
                            }
                        });
                    }
        		}
        		return false;
        	}
            // No hits: unless the program-view create panel is active, the user is asked whether
            // to continue. An answer of 2 closes listeners on the event thread and returns false.
            // Otherwise it returns true with a null iterator, and processSearch shows a "0" root.
            if(seachList == null || seachList.getListCount() <= 0)
        	{
            	String message = appReg.getString("noObjectFound")+" "+appReg.getString("noObjectFoundConfirm");
            	int k = 0;
            	if(!ProgramviewCreatePanel.isProgramviewCreatePanel)
            	{
                	int answer = ConfirmationDialog.post(explorerApp.getDesktop(),appReg.getString("search.TITLE"), message);
                	if(answer == 2)
                		k = 1;
            	}
            	if(isinvokelater && k!=0)
                {
                    SwingUtilities.invokeLater(new Runnable() {
                        public void run()
                        {
                            closeSignaled();
                        }

                    });
                    valid = false;
                }
        		return valid;
        	}
        	else
            {   
            	resultsIterator = seachList.getIterator();
            	// The page size comes from the search-limit preference, which defaults to 30.
            	resultsIterator.setPageSize(getLoadLimitPreference());
            }            
            // The over-limit warning only informs the user; the cap itself is applied when pages
            // are read in processSearch.
            if(getTotalLimitPreference() > 0 && seachList.getListCount() > getTotalLimitPreference())
        	{
        		MessageBox.post(explorerApp.getDesktop(), (new StringBuilder()).append(seachList.getListCount()).append(" ").append(appReg.getString("search.siteLimitMSG1")).append(" \n").append(appReg.getString("search.siteLimitMSG2")).append(" ").append(totalLimitPreference).append("\n").append(totalLimitPreference).append(" ").append(appReg.getString("search.siteLimitMSG3")).toString(), appReg.getString("search.siteLimitMSG4"), appReg.getString("search.TITLE"), 2);
        	}
            try
        	{
                if(theTuplesArray != null)
        		{
        			int tupleCounts[] = new int[2];
        			theTuplesArray = tccomponentquery.execute_tuples_noload(parameterName, parameterValue, tupleCounts);
        			numTuples = tupleCounts[0];
        			numInTuple = tupleCounts[1];
        		}
        	} catch(Exception exception) {
        		logger.error(exception.getClass().getName(),exception);
        	}
		} 
		boolean hasIterator;
		if(resultsIterator == null)
		    hasIterator = false;
		else
			hasIterator = true;
		return hasIterator;
	}

	  private void processSearch(TCComponentQuery searchComp, String[] names, String[] values, int amount)
	  {
		  
		  // Both branches install the same cached policy, so schedules come back with their name,
		  // template flag, status, state and owning site. The policy is restored in the final
		  // block only on the query path.
		  if (!loadSchedulesViaSOA) {
			  IPropertyPolicyService propertyPolicyService = OSGIUtil.getService(Activator.getDefault(), IPropertyPolicyService.class);

			  if (m_propertyPolicyName == null)
			  {
				// property policy for the schedules shown in the tree
			    PolicyType schedulePolicyType = new PolicyType("Schedule");
			    PolicyProperty property = new PolicyProperty("object_string");
			    schedulePolicyType.addProperty(property);
			    property = new PolicyProperty("is_template");
			    schedulePolicyType.addProperty(property);
			    property = new PolicyProperty("fnd0status");
			    schedulePolicyType.addProperty(property);
			    property = new PolicyProperty("fnd0state");
			    schedulePolicyType.addProperty(property);
			    property = new PolicyProperty("owning_site");
			    schedulePolicyType.addProperty(property);
			    ObjectPropertyPolicy objectPropertyPolicy = new ObjectPropertyPolicy();
			    objectPropertyPolicy.addType(schedulePolicyType);
			    m_propertyPolicyName = propertyPolicyService.createPropertyPolicy(objectPropertyPolicy);
			  }
			  propertyPolicyService.setPropertyPolicy(m_propertyPolicyName);
		  }
		try {
			if (loadSchedulesViaSOA) {

				IPropertyPolicyService propertyPolicyService = OSGIUtil.getService(Activator.getDefault(), IPropertyPolicyService.class);

				if (m_propertyPolicyName == null)
				{
					// property policy for the schedules shown in the tree
					PolicyType schedulePolicyType = new PolicyType("Schedule");
					PolicyProperty property = new PolicyProperty("object_string");
					schedulePolicyType.addProperty(property);
					property = new PolicyProperty("is_template");
					schedulePolicyType.addProperty(property);
					property = new PolicyProperty("fnd0status");
					schedulePolicyType.addProperty(property);
					property = new PolicyProperty("fnd0state");
					schedulePolicyType.addProperty(property);
					property = new PolicyProperty("owning_site");
					schedulePolicyType.addProperty(property);
					ObjectPropertyPolicy objectPropertyPolicy = new ObjectPropertyPolicy();
					objectPropertyPolicy.addType(schedulePolicyType);
					m_propertyPolicyName = propertyPolicyService.createPropertyPolicy(objectPropertyPolicy);
				}
				propertyPolicyService.setPropertyPolicy(m_propertyPolicyName);

				this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
				TCComponentSchedule scheduleObj = (TCComponentSchedule) ((ScheduleViewApplication) explorerApp).getCurrentProject();
				ScheduleManagementService sms = ScheduleManagementService.getService(session);
				ServiceData serviceData = sms.getSchedulesToinsert(scheduleObj);
				// A set, so a schedule returned both by the service and by a sub-schedule lookup
				// appears only once.
				Set<Object> tempArray=new HashSet<Object>();
				for(int i=0;i<serviceData.sizeOfPlainObjects(); i++)
				{
					tempArray.add(serviceData.getPlainObject(i));
				}
				// For a proxy, the candidates are the sub-schedules of the selected task's
				// schedule, plus each master schedule's other sub-schedules and each master that
				// is not a baseline. Otherwise they are the current project's sub-schedules.
				if(isProxyDialog)// proxy dialog: also offer the sub schedules around the selected task's schedule
				{
					TCComponent selectedTask=((ScheduleViewApplicationPanel) explorerApp.getApplicationPanel()).getSelectedComponent();
					Collection subSchedules=ScheduleHelper.getSubSchedules(TaskHelper.getScheduleForTask(selectedTask),true);
					tempArray.addAll(subSchedules);
					Set masterSchedules=ScheduleHelper.getAllMasterSchedules((TCComponentSchedule) TaskHelper.getScheduleForTask(selectedTask));
					if(null!=masterSchedules && !masterSchedules.isEmpty())
					{
						Iterator it=masterSchedules.iterator();
						while(it.hasNext())
						{
							TCComponentSchedule masterschedule=(TCComponentSchedule) it.next();
							Collection subSchedules2=ScheduleHelper.getSubSchedules(masterschedule,true);
							// Keeps the task's own schedule out of the sibling list taken from
							// each master.
							subSchedules2.remove(TaskHelper.getScheduleForTask(selectedTask));
							tempArray.addAll(subSchedules2);
							boolean isBaseline=masterschedule.getLogicalProperty("is_baseline");
							if(!isBaseline)
							{
								tempArray.add(masterschedule);
							}
						}
					}
				}
				else
				{
					tempArray.addAll(ScheduleHelper.getSubSchedules(scheduleObj,false));
				}
				objsToInsert=new TCComponent[tempArray.size()];
				objsToInsert=tempArray.toArray(objsToInsert);

				// The refresh makes the tree fetch its root children again, and getChildren now
				// returns the new objsToInsert.
				navigatorTree.refresh();
				return;
			} 

		} catch (Exception e1) {
			logger.error("Exception",e1);
			MessageBox.post(explorerApp.getDesktop(), e1);
			return;
		} finally {
			this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		}
	    try
	    {
	    	this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
	    		   	
	    	// The number of rows already shown, passed to the iterator as the paging offset; it is
	    	// 0 before the first query creates the iterator.
	    	int nodeCount=resultsIterator==null?0:navigatorTree.getRootNode().getChildCount();
	        if(!isValidSearchResult(searchComp, names, values, true))
	        {
	            return;
	        }
	    	navigatorTreeScrollPane.setUpDownVisible(true);
	        loadedObjs = null;
	    	String rootName = null;
	    	if(resultsIterator != null)
	        {
	    		// Load-all reads every hit, capped by the total limit when one is set, and then
	    		// disables all three buttons because nothing is left to page through.
	    		if(amount == ALL)
	    		{
	    			if(getTotalLimitPreference() > 0){    				
	    				loadedObjs = resultsIterator.toArray(getTotalLimitPreference());
	    			}else{    			
	    				loadedObjs = resultsIterator.toArray();
	    			}
	    			previousButton.setEnabled(false);
	    			nextButton.setEnabled(false);
		            allButton.setEnabled(false);	            
	    		}
	    		else
	    		{
	    			// A request in a direction with no more pages leaves loadedObjs null, so the
	    			// method ends below without replacing the tree root.
	    			if(amount == PREVIOUS && resultsIterator.hasPrevious())
	    			{
	    				loadedObjs = resultsIterator.previousPage();
	    			}
	    			else if(amount == NEXT && resultsIterator.hasNextPage(nodeCount))
	    			{	
	    				if(getTotalLimitPreference() > 0){	    						
	    					loadedObjs = resultsIterator.nexPage(nodeCount , getTotalLimitPreference());
	    				}	    				
	    				else{
	    					loadedObjs = resultsIterator.nexPage(nodeCount);
	    				}
	    			}	            
	    			previousButton.setEnabled(resultsIterator.hasPrevious());	    				    				    			
	    			if(getTotalLimitPreference() > 0){
	    				nextButton.setEnabled(resultsIterator.hasNextPage(loadedObjs == null ? 0 : loadedObjs.length , getTotalLimitPreference()));
	    				
	    			}
	    			else{
	    				nextButton.setEnabled(resultsIterator.hasNextPage(loadedObjs == null ? 0 : loadedObjs.length));
	    				
	    			}
	    			// Load-all stays enabled only while paging in either direction is still
	    			// possible.
	    			allButton.setEnabled(previousButton.isEnabled() || nextButton.isEnabled());
	    		}
	    		if(loadedObjs == null)
                {
                    try
                    {
	                    Utilities.invokeMethod(appPanel, "endOperation", new Object[0]);
	                    return;
                    }
                    catch(Exception ex)
                    {
                    	logger.error("Exception",ex);
                    	return;
                    }
                }
	    		// With no iterator, that is a query with no hits the user chose to keep, the root
	    		// reads "0" followed by the root-node label and has no children.
	    		rootName = getSearchRootName(amount==ALL, loadedObjs);
	    	}else{
	    		rootName = new StringBuilder().append("0 ").append(appReg.getString("rootNodeName")).toString();
	    	}
	    	ArraySorter.sort(loadedObjs);
	    	TCTreeNode searchRoot = new TCTreeNode(rootName);
	    	// The new text root's children come from the overridden getChildren, which returns
	    	// loadedObjs for level 0.
	    	navigatorTree.setRoot(searchRoot);
	    	if(loadedObjs == null)
	        {
	    		return;
	    	}
	    } catch(Exception ex) {
	    	logger.error("Exception",ex);
	    } finally {
	    	this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	    	if(!loadSchedulesViaSOA) {
	    	IPropertyPolicyService propertyPolicyService = OSGIUtil.getService(Activator.getDefault(), IPropertyPolicyService.class);
	    	propertyPolicyService.restorePropertyPolicy();
	    	}
	    }
	  }
	
	
	/**
	 * Builds a label such as "Schedules( 31 ~ 60 / 75 )". With nextIndex 30, a 30-object page and
	 * 75 hits, startPt is 31 and the end is 31 + 30 - 1 = 60; a load-all (flag true) always starts
	 * at 1.
	 */
	protected String getSearchRootName(boolean flag, Object aobj[])
	{
		String rootName = "";
	    int startPt = 0;
	    if(resultsIterator != null)
	    {
	    	rootName = (new StringBuilder()).append(resultsIterator.getListCount()).append(" ").append(appReg.getString("rootNodeName")).toString();
	        int itemPresented = 0;
	        if(!flag)
	        {
	        	startPt = resultsIterator.nextIndex();
	        	if(startPt < 0)
		        	startPt = 0;
	        }
	        startPt++;
	        if(aobj != null)
	        	{	        		
	        		// One is subtracted while a node is marked for removal, to account for the
	        		// entry getChildren drops from the page.
	        		if(nodeToRemove!=null)
					{
						itemPresented = aobj.length-1;
					}
					else
					{	
						itemPresented = aobj.length;
					}
	        		
	        	}
	        else
	        	itemPresented = ((TCTreeNode)navigatorTree.getRootNode()).getChildCount();
	        String startRange = (new StringBuilder()).append(startPt).append(" ~ ").append((startPt + itemPresented) - 1).append(" / ").append(resultsIterator.getListCount()).toString();
	        String subSchedNodeLab = "";
	        //Define proper string
	        if(isTemplate)
	        	subSchedNodeLab = reg.getString("template.NAME");
	        else
	        	subSchedNodeLab = reg.getString("schedule.NAME");
			  	        rootName = (new StringBuilder()).append(subSchedNodeLab).append("( ").append(startRange).append(" )").toString();
	    }
	    return rootName;
	}

	/**
	 * Returns null when the root is not a TCTreeNode, for example before anything is loaded;
	 * otherwise it returns the components of the visible top-level rows.
	 */
	public Vector getCurrentLoadingObjects() {
        Vector vector = null;
        AIFTreeNode aiftreenode = navigatorTree.getRootNode();
        if(aiftreenode instanceof TCTreeNode)
        {
            TCTreeNode parent = (TCTreeNode)aiftreenode;
            vector = new Vector();
            Enumeration enumeration = parent.children();
            while(enumeration.hasMoreElements())
            {
                AIFTreeNode node = (AIFTreeNode)enumeration.nextElement();
                AIFComponentContext context = ((TCTreeNode)node).getContextComponent();
                if(context.getComponent() != null)
                    vector.add(context.getComponent());
            }
        }
        return vector;
	}

	/**
	 * While the right button is down and no query is active, openedComponent is synced to
	 * openComponent; on release it is cleared, but only when no query iterator exists.
	 */
	public void rightMouseClick(boolean isRightHtnDown) {
        if(isRightHtnDown)
        {
            if(resultsIterator == null && openComponent != openedComponent)
                openedComponent = openComponent;
        } else
        if(resultsIterator == null)
            openedComponent = null;
	}

	/**
	 * For a query this returns every hit through the iterator, not just the visible page, or null
	 * before any hits exist. For other components it uses the tree rows once loaded, and otherwise
	 * asks the server for children, ignoring failures.
	 */
	public Vector getAllFoundObjects()
	{
		Vector vector = new Vector();
	    if(openComponent instanceof TCComponentQuery)
	    {
	        if(resultsIterator == null)
	            return null;
	        AIFComponentContext aaifcomponentcontext[] = resultsIterator.toArray();
	        int k = 0;
	        for(int l = aaifcomponentcontext.length; k < l; k++)
	        {
	            InterfaceAIFComponent interfaceaifcomponent = aaifcomponentcontext[k].getComponent();
	            if(interfaceaifcomponent != null)
	                vector.add(interfaceaifcomponent);
	        }

	        return vector;
	    }
	    if(openComponent == null)
	        return vector;
	    if(isLoaded())
	    {
	        TreeNode treenode = (TreeNode)navigatorTree.getRootNode();
	        if(treenode == null)
	            return vector;
	        int i = treenode.getChildCount();
	        for(int j = 0; j < i; j++)
	            vector.add(((TCTreeNode)treenode.getChildAt(j)).getComponent());

	        return vector;
	    }
	    try
	    {
	        AIFComponentContext aaifcomponentcontext1[] = openComponent.getChildren();
	        if(aaifcomponentcontext1 != null)
	        {
	            int k1 = 0;
	            for(int l1 = aaifcomponentcontext1.length; k1 < l1; k1++)
	                vector.add(aaifcomponentcontext1[k1].getComponent());

	        }
	    }
	    catch(Exception exception) { }
	    return vector;
	}

	public TCComponent getOpenedComponent() {
		return openedComponent;
	}

	public TCComponent getComponentToOpen() {
		return openComponent;
	}

	public TCSession getSession() {
		return session;
	}

	public String[] getQueryNames() {
		return names;
	}

	public String[] getQueryValues() {
		return values;
	}

	public boolean isLoaded()
	{
	    // Compares references, so a different object with the same identity on the server still
	    // counts as not loaded.
	    if(getComponentToOpen() != getOpenedComponent())
	        return false;
	    else
	        return true;
	}

	public AbstractAIFUIApplication getApplication() {
		return explorerApp;
	}

	/**
	 * Reads the preference once into the shared static. A stored value of 0 or below is shown as
	 * the default page size of 30, and a result of -1 is re-read on the next call.
	 */
	protected int getLoadLimitPreference()
	{
	    if(loadLimitPreference < 0)
	        loadLimitPreference = session.getPreferenceService().getInt(1, AbstractOptionPanel.SEARCH_LIMIT_PREF, loadLimitPreference);
	    return loadLimitPreference <= 0 ? 30 : loadLimitPreference;
	}

	protected int getTotalLimitPreference()
	{
	    // Users with bypass get 0, which callers treat as no cap.
	    if(session.hasBypass())
	        return 0;
	    try
	    {
	        if(totalLimitPreference < 0)
	        {
	            // If the preference is missing, the field stays -1 and will be read again on the
	            // next call; -1 also counts as no cap.
	            Integer prefValue = session.getPreferenceService().getIntegerValue("WSOM_find_set_total_limit");
	            if(prefValue != null)
	                totalLimitPreference = prefValue.intValue();
	        }
	    }
	    catch(Exception exception) { }
	    return totalLimitPreference;
	}
	
	public JPanel getApplicationPanel(){
		return this.appPanel;
	}
	
	public TCTree getNavigatorTree(){
		return this.navigatorTree;
	}
	
	// Tree node that is always shown as a leaf, used for template insertion
	static class CustomTCTreeNode extends TCTreeNode{
		CustomTCTreeNode (Object obj, Object viewType)
		{
			super(obj, viewType);
		}
		
		public boolean isLeaf() {
			return true;
		}
	}

	class CustomTreeCellRenderer extends TCTreeCellRenderer{
	    /**
	     * Loaded once per renderer from the application registry; it may be null, in which case no
	     * icon is set.
	     */
	    final ImageIcon userIcon;
	    
		CustomTreeCellRenderer()
	    {
	        userIcon = appReg.getImageIcon("User.ICON");
	    }
	    /**
	     * Only one case changes the default look: row 1 gets the user icon when its value is not a
	     * node with a component and the opened component is a User_Inbox. Any error, such as a
	     * null openedComponent, is printed and the default component is still returned.
	     */
	    public Component getTreeCellRendererComponent(JTree tree, Object value, boolean isSelected, boolean isExpanded, boolean isLeaf, int row, boolean cellHasFocus)
	    {
	        Component component = super.getTreeCellRendererComponent(tree, value, isSelected, isExpanded, isLeaf, row, cellHasFocus);
			try{
				InterfaceAIFComponent comp = null;
				if (value instanceof AIFTreeNode && (comp = ((AIFTreeNode)value).getComponent()) != null){
					if (row == 0){
						boolean AdHocFolder;
						AdHocFolder = comp instanceof TCComponentPseudoFolder;
					}
				}
	            else if(row == 1 && openedComponent.getType().equals("User_Inbox") && userIcon != null)
	            	setIcon(userIcon);
	            
			}
			catch(Exception ex)
			{
				ex.printStackTrace();
			}
	        return component;		
	    }
	
	}
	
	/**
	 * Only records the node. The filtering happens the next time the tree asks getChildren for
	 * root children in query mode.
	 */
	public void removeNodeFromTree(AIFTreeNode nodeToRemove2)
	{
		nodeToRemove=nodeToRemove2;
	}
	/**
	 * Switches the path taken by later processSearch calls and by getChildren; it does not reload
	 * the tree.
	 */
	public void setLoadSchedulesViaSOA(boolean val)
	{
		this.loadSchedulesViaSOA = val;
	}
}
